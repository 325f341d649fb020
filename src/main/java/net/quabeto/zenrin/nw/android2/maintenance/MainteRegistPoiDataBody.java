/*
 * Response body made of page_info, which holds the counts, and list, which holds the myhome and
 * poi entries.
 */
package net.quabeto.zenrin.nw.android2.maintenance;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 *
 * body
 */
public class MainteRegistPoiDataBody implements Marker {

    public MainteRegistPoiDataPageinfo page_info;
    public MainteRegistPoiDataList list;

}
