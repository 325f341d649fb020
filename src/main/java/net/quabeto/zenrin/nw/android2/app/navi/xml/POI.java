/*
 * A point-of-interest label: position, font size, colours, alpha, text and extra parameters.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class POI {
	public int attr_lon;
	public int attr_lat;
	public int attr_font_size;
	public int attrcolor_font_color;
	public int attrcolor_bg_color;
	public int attrcolor_focus_color;
	public int attr_alpha;
	public String text;
	public Parameters parameters_opt;
}
