/*
 * Holds the level value of an indoor object.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class NaviIndoorObjectInfo {
	public int level;
}
