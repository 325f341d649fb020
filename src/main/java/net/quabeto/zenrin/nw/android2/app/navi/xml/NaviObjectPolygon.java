/*
 * A polygon described as an array of points.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class NaviObjectPolygon {
	public NaviObjectPoint[] point;
}
