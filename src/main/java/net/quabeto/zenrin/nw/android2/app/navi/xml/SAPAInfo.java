package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * SA・PAの混雑状況サーバーレスポンス <navi_sapa_crowd_info>
 */
public class SAPAInfo implements Marker {

	/** 最終更新日時 */
    public String update;
	/** データ数 */
	public int cnt;

	/** SAPAデータ<sapa_list>～</sapa_list> */
	public SAPAInfoData[] sapa_list;

}
