/*
 * Pairs a sapa_map code attribute with the text that the element contains.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class SAPAMap implements Marker {
    /** <sapa_map code="">*/
    public String attr_code;
    /** <sapa_map>～</sapa_map> */
    public String attr_text;
}
