/*
 * Extra attributes attached to a POI, from join_opt through platform_number_opt.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class Parameters {
	public int join_opt;
	public String datetime_opt;
	public String ttstcd_opt;
	public String dirnm_opt;
	public String linenm_opt;
	public String ttdir_opt;
	public String ttweek_opt;
	public String platform_number_opt;	
}
