/*
 * Top-level holder for one route: id, times, distance, bounding box, line geometry, search
 * condition, via and pass info, sections and sub route.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class NaviInfo {
	public String naviid;
	public String orbiscnt_opt;
	public String arrival_time;
	public String start_date_opt;
	public String start_time_opt;
	public int    distance;
	public BoundingBox bounding_box;
	public LineDvc  line_dvc;
	public Condition condition;
	public ViaInfo via_info;
	public Section[] section;
	public PassInfo pass_info_opt;
	public SubRouteInfo sub_route;
}
