/*
 * Wraps the Result for a reroute's navigation data in result_opt.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class GuideTrafficJamVICSRestrictionsDataRerouteNaviData {
	public Result result_opt;
}
