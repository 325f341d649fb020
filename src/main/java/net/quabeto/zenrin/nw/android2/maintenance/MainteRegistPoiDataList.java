/*
 * Groups the single myhome entry and the poi entries of the response body.
 */
package net.quabeto.zenrin.nw.android2.maintenance;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * list
 */
public class MainteRegistPoiDataList  implements Marker {

    public MainteRegistPoiDataMyHome myhome;
    public MainteRegistPoiDataPoi poi;

}
