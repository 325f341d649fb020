/*
 * Plain holder for a chip icon's id, index and parts attributes.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class ChipIcon {
	public String attr_id;
	public int    attr_index;
	public String attr_parts;
}
