package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.GpsWarningListener;

/**
 * This is a plain holder, and name stays null until something assigns it.
 */
public class SAPAInfoNameInfo implements GpsWarningListener {
	/** 施設名称 */
	public String name;
}
