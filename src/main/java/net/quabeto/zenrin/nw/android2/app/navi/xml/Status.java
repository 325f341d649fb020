/*
 * Holds a response's status code attribute, kept as a string.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class Status implements Marker {
    /** ステータス */
    public String attr_code;
}
