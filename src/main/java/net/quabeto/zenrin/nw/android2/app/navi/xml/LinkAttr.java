/*
 * A lane count together with an array of regulations.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class LinkAttr {
	public int lane_num;
	public Regulation[] regulation;
}
