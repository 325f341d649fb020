/*
 * Locates a point by a section_no and a distance value.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class GuideTrafficJamVICSRestrictionsPoint {
	public int section_no;
	public int distance;
}
