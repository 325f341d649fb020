package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * The int fields default to 0 and name_info to null until assigned.
 */
public class SAPAInfoData implements Marker {
	/** lat = 緯度, lon = 経度 */
	public int lat;
	public int lon;
	
	/** 混雑状況 */
	public int crowd;
	
	/** <name_info>～</name_info> */
	public SAPAInfoNameInfo name_info;
}
