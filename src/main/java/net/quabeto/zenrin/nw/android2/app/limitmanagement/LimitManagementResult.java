package net.quabeto.zenrin.nw.android2.app.limitmanagement;

import app.device.LoginAuthenticator;
import app.net.HttpCall;
import app.net.HttpRequester;
import app.notification.NotificationScheduler;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.maps.map3dicon.ListGroupIcon3D;
import net.quabeto.zenrin.nw.android2.util.Marker;
import net.quabeto.zenrin.nw.android2.util.ResourceUpdater;
import net.quabeto.zenrin.nw.android2.util.UserAgent;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import tenant.TenantSupport;

/**
 * Marker result holder with public, mutable fields. All are strings except list_group_icon3d_opt,
 * which is a ListGroupIcon3D. fetch() gets it from the limit-management server.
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

    /**
     * Fetches the limit-management reply (off the UI thread) and hands its settings to their keepers:
     * the sid hash salt, the web-resource distribution info, the notification timers, the housing-map grants
     * and the 3D-icon groups.
     * @return the reply, or null when it could not be fetched or read (the stored settings stay)
     */
    public static LimitManagementResult fetch() {
        try {
            String url = MapApplication.getBaseUrl() + MapApplication.getInstance().getString(AppResources.string.get_limit_management);
            url = HttpRequester.appendParam(url, "sid", LoginAuthenticator.getSessionId());
            byte[] bytes = new HttpCall(url, 30000, UserAgent.getUserAgent()).getBytes();
            LimitManagementResult result = (LimitManagementResult) XmlBinder.bindRoot(
                    XmlBinder.newParser(new String(bytes, "UTF-8")), new LimitManagementResult(), "result");
            LoginAuthenticator.setDeviceSalt(result.sid_hash_salt);
            ResourceUpdater.saveDistributionInfo(result.resource_distribution_info);
            NotificationScheduler.setServerSettings(result.notification_info);
            TenantSupport.saveHousingMapGrants(result.housing_map_show_mode, result.housing_map_extension, result.housing_map_unlimited);
            ListGroupIcon3D.loadListGroupIcon3D(result.list_group_icon3d_opt);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
