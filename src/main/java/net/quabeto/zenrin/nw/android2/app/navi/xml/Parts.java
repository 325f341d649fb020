/*
 * A parts entry: id, file name, and the num_per_w and num_per_h counts.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class Parts {
	public String attr_id;
	public String attr_file;
	public int    attr_num_per_w;
	public int    attr_num_per_h;
}
