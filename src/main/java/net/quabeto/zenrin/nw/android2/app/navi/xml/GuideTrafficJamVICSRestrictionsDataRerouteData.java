/*
 * Plain holder for a reroute block: dif_min_opt, its section links and navigation data.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class GuideTrafficJamVICSRestrictionsDataRerouteData {
	public int dif_min_opt;
	public GuideTrafficJamVICSRestrictionsSectionLink[] section_link;
	public GuideTrafficJamVICSRestrictionsDataRerouteNaviData navi_data_opt;
}
