/*
 * Pairs a section number with the array of links that belong to it.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class GuideTrafficJamVICSRestrictionsSectionLink {
	public int section_no;
	public GuideTrafficJamVICSRestrictionsLink[] link;
}
