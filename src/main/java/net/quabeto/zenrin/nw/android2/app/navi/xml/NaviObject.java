/*
 * Plain holder for a guidance object: ids, name, turn flag, section numbers, position, polygon and
 * address strings. NaviIndoorObject extends it.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class NaviObject {
	public String poiid_opt;
	public String name_opt;
	public String iconid_opt;
	public String gyoid_opt;	
	public int    turnobj_flg;
	public NaviObjectSectNum sect_num;
	public NaviObjectPosition position;
	public NaviObjectPolygon polygon;
	public String addr_opt;
	public String todnm_opt;
	public String shknm_opt;
}
