/*
 * Adapts an IndoorObject into a NaviObject by copying its fields and adding indoor_info. The
 * copied references are shared with the source, so sect_num, position and indoor_info point to the
 * same instances. NaviObject fields that IndoorObject lacks, such as polygon, keep their defaults.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class NaviIndoorObject extends NaviObject {
	public NaviIndoorObjectInfo indoor_info;
	
	public NaviIndoorObject(IndoorObject indoor) {
		poiid_opt = indoor.poiid_opt;
		name_opt = indoor.name_opt;
		iconid_opt = indoor.iconid_opt;
		gyoid_opt = indoor.gyoid_opt;
		turnobj_flg = indoor.turnobj_flg;
		sect_num = indoor.sect_num;
		position = indoor.position;
		indoor_info = indoor.indoor_info;
	}
}
