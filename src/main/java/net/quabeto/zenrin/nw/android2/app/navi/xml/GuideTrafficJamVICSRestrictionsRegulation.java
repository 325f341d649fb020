/*
 * Plain holder for one regulation: its code, cause event fields, content detail, start and end
 * points, a url and a cause event voice id.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class GuideTrafficJamVICSRestrictionsRegulation {
	public int code;
	public int cause_event;
	public int cause_event_detail;
	public int regulation_content_detail;

	public GuideTrafficJamVICSRestrictionsPoint start_point;
	public GuideTrafficJamVICSRestrictionsPoint end_point;
	
	public String url;
	public String cause_event_voice_id;
}
