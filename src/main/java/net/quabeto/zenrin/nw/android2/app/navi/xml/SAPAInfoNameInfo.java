/*
 * Holds the facility name string read from a name_info element.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class SAPAInfoNameInfo implements Marker {
	/** 施設名称 */
	public String name;
}
