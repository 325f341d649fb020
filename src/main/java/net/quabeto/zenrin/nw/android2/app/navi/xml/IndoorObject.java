/*
 * Plain holder for a parsed indoor object. NaviIndoorObject copies every one of its fields into
 * NaviObject form.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class IndoorObject {
	public String poiid_opt;
	public String name_opt;
	public String iconid_opt;
	public String gyoid_opt;
	public int    turnobj_flg;
	public NaviObjectSectNum sect_num;
	public NaviObjectPosition position;
	public NaviIndoorObjectInfo indoor_info;
}
