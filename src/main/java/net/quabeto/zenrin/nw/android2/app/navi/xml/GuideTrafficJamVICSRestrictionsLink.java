/*
 * Identifies a link by zlink_no and zlink_dir, along with its link_traffic entries.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class GuideTrafficJamVICSRestrictionsLink {
	public int zlink_no;
	public int zlink_dir;
	public GuideTrafficJamVICSRestrictionsLinkTraffic[] link_traffic;
}
