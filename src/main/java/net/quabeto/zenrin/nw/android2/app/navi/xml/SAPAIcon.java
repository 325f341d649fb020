/*
 * Holds one sapa icon's file attribute together with its nested sapa code entries.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class SAPAIcon implements Marker {
    /** <sapa_icon file="">*/
    public String attr_file;
    /** <sapa_code>～</sapa_code> */
    public SAPACode[] code;
}
