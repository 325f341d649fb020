/*
 * A single point given by longitude and latitude attribute values.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class NaviObjectPoint {
	public int attr_lon;
	public int attr_lat;
}
