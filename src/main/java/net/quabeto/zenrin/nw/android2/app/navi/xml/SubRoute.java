/*
 * Holds a sub-route's naviid string plus its integer type and sect attributes.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class SubRoute {
    public String attr_naviid;
    public int attr_type;
    public int attr_sect;
}
