/*
 * Traffic speed and value between start_distance and end_distance.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class GuideTrafficJamVICSRestrictionsLinkTraffic {
	public int start_distance;
	public int end_distance;
	public int traffic_speed;
	public int traffic_value;
}
