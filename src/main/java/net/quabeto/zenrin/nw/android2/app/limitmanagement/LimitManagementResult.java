package net.quabeto.zenrin.nw.android2.app.limitmanagement;

import net.quabeto.zenrin.nw.android2.maps.map3dicon.ListGroupIcon3D;
import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * Marker result holder with public, mutable fields. All are strings except list_group_icon3d_opt,
 * which is a ListGroupIcon3D.
 */
public class LimitManagementResult implements Marker {

    public String   sid_hash_salt;
    public String   licenseinfo;
    public String   housing_map_extension;
    public String   resource_distribution_info;
    public String   notification_info;
    public String   holidays_csv_opt;
    public ListGroupIcon3D list_group_icon3d_opt;
    public String   housing_map_show_mode;
    public String   housing_map_unlimited;
    public String   device_setting;

}
