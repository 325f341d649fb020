/*
 * Wraps the array of sapa_map entries that pair codes with text.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class SAPACode2Text implements Marker {
    /** <sapa_map> コード変換列の指定 */
    public SAPAMap[] map;
}
