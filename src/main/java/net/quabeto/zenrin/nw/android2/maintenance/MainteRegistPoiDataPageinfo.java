/*
 * Carries two counts: one for registered poi entries and one for myhome entries.
 */
package net.quabeto.zenrin.nw.android2.maintenance;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * page_info
 */
public class MainteRegistPoiDataPageinfo  implements Marker {

    public int poi_cnt;
    public int myhome_cnt;

}
