/*
 * Wraps the single optional myhome record, data_opt, which may be null.
 */
package net.quabeto.zenrin.nw.android2.maintenance;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * myhome
 */
public class MainteRegistPoiDataMyHome  implements Marker {

    public MainteRegistPoiDataData data_opt;

}
