/*
 * A pass_info entry: attr_sect with longitude and latitude attribute values.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class PassInfo {
    public int attr_sect;
    public int attr_lon;
    public int attr_lat;
}
