/*
 * A traffic entry running from start_point to end_point, with a url.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class GuideTrafficJamVICSRestrictionsTraffic {
	public GuideTrafficJamVICSRestrictionsPoint start_point;
	public GuideTrafficJamVICSRestrictionsPoint end_point;
	public String url;
}
