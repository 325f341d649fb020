/*
 * A lon/lat position with a direction string and a line of points.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class NaviObjectPosition {
	public int attr_lon;
	public int attr_lat;
	public String attr_dir;
	public NaviObjectPoint line[];
}
