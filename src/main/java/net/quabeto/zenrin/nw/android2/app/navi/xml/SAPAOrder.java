/*
 * Wraps the array of sapa_icon entries as one plain public field.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class SAPAOrder implements Marker {
    /** <sapa_icon>～</sapa_icon> */
    public SAPAIcon[] icon;
}
