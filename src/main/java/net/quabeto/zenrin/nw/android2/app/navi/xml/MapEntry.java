/*
 * Pairs an icon attribute with an id attribute for one map entry.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class MapEntry {
    public String attr_icon;
    public String attr_id;
}
