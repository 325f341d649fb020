/*
 * Top-level response pairing a header, which holds the status, with a body, which holds the data.
 */
package net.quabeto.zenrin.nw.android2.maintenance;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class MainteRegistPoiDataResult implements Marker {

    public MainteRegistPoiDataHeader header;
    public MainteRegistPoiDataBody body;

}
