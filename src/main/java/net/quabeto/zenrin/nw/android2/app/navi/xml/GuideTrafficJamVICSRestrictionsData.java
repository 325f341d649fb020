/*
 * Plain data holder that groups regulation, section_link and traffic arrays with a
 * reroute_data_opt block and a not_reroute_opt string.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class GuideTrafficJamVICSRestrictionsData implements Marker {
	public String  not_reroute_opt;
	public GuideTrafficJamVICSRestrictionsRegulation[] regulation;
	public GuideTrafficJamVICSRestrictionsSectionLink[] section_link;
	public GuideTrafficJamVICSRestrictionsDataRerouteData reroute_data_opt;
	public GuideTrafficJamVICSRestrictionsTraffic[] traffic;
}
