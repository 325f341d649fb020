/*
 * Response header holding the integer status, which is 0 until set.
 */
package net.quabeto.zenrin.nw.android2.maintenance;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 *
 * header
 */
public class MainteRegistPoiDataHeader implements Marker {

    public int status;

}
