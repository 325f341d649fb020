/*
 * Builds a route's markers from the NaviController: start and goal icons, numbered waypoint icons,
 * and one SectionIconLayer per usable section. Routes that are neither car nor bicycle count as
 * pedestrian. For those, every loadSections call rebuilds the section layers; otherwise they are
 * built once. selectedIndex feeds matchesSelection.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Icon;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

public class RouteMarkers  {
	
	static String waypointIconPrefix = "navi_icon_waypoint_0";
	
	IconMarker start;
	IconMarker goal;
	
	/**
	 * Waypoint markers in section order.
	 */
	final List waypoints = new ArrayList();
	OverlayItem[] sectionLayers = new OverlayItem[0];
	private boolean pedestrian;
	private boolean sectionsLoaded;
	
	/**
	 * -1 means no section index matches the selection until one is set.
	 */
	private int selectedIndex = -1;
	
	protected final NaviController source;

	public RouteMarkers(NaviController controller) {
		source = controller;
		initDrawables();
		if (controller.isCar() || controller.isBicycle()) 
		{
			pedestrian = false;
		}
		else 
		{
			pedestrian = true;
		}
		placeStartGoal();
		placeWaypoints();
	}
	
	/**
	 * Sections lacking a NaviSection or a summary are skipped, so an array position can differ
	 * from the section index. Each layer receives its own index i.
	 */
	private void buildSectionLayers(NaviRoute route, int sectionCount) {
		ArrayList layers = new ArrayList();
		for (int i = 0; i < sectionCount; ++i) 
		{
			NaviSection naviSection = route.getNaviSection(i);
			if (naviSection == null)
				continue;
			Section sectionSummary = source.getSectionSummary(i);
			if (sectionSummary == null)
				continue;
			layers.add(new SectionIconLayer(i, naviSection, sectionSummary, this));
		}
		sectionLayers = ((OverlayItem[]) CommonUtils
				.toTypedArray(layers, OverlayItem.class));
	}

	private void initDrawables() {
		IconMarker.initCache();
	}
	
	protected void placeStartGoal() {
		start = new IconMarker("navi_start");
		GeoPoint startPos = source.getStart();
		start.left = CoordUtil.unwrapLon(startPos.xMilliSec);
		start.top = CoordUtil.unwrapLat(startPos.yMilliSec);
		goal = new IconMarker("navi_goal");
		GeoPoint goalPos = source.getGoal();
		goal.left = CoordUtil.unwrapLon(goalPos.xMilliSec);
		goal.top = CoordUtil.unwrapLat(goalPos.yMilliSec);
	}

	protected void placeWaypoints() {
		NaviInfo info = source.getNaviInfo();
		if (info == null)
			return;
		NaviRoute route = source.getRoute();
		if (route == null)
			return;
		int sectionCount = info.section.length;
		// Counts only added markers, so numbering has no gaps. If sections 0 and 2 have waypoints,
		// they get "navi_icon_waypoint_01" and "navi_icon_waypoint_02".
		int markerIndex = 0;
		for (int i = 0; i < sectionCount; i++)
		{
			NaviSection naviSection = route.getNaviSection(i);
			if (naviSection == null) 
			{
				continue;
			}
			// one marker per section, at its first icon with attribute 114
			for (int j = 0; j < naviSection.icon.length; ++j)
			{
				Icon[] icons = naviSection.icon;
				if (icons[j].attr_id == 114) 
				{
					IconMarker marker = 
							new IconMarker(waypointIconPrefix
							+ ++markerIndex);
					marker.left = CoordUtil
							.unwrapLon(naviSection.icon[j].attr_lon);
					marker.top = CoordUtil
							.unwrapLat(naviSection.icon[j].attr_lat);
					waypoints.add(marker);
					break;
				}
			}
		}
	}
	
	/**
	 * Waypoints are drawn first, then start, then goal on top. Every marker is drawn even after
	 * one returns true.
	 */
	boolean draw(RenderCanvas g, ViewContext ctx) {
		Iterator iter = waypoints.iterator();
		boolean drawn = false;
		while (iter.hasNext()) 
		{
			IconMarker marker = (IconMarker) iter.next();
			if (marker.draw(g, ctx, 0))
				drawn = true;
		}
		if (start != null && start.draw(g, ctx, 0))
			drawn = true;
		if (goal != null && goal.draw(g, ctx, 0))
			drawn = true;
		return drawn;
	}
	
	IconMarker getGoalMarker() {
		return goal;
	}
	
	OverlayItem[] getSectionLayers() {
		return sectionLayers;
	}
	
	int getUiScale() {
		return source.getUI().getSkewerFocusSection();
	}
	
	/**
	 * True when the index is selected and som is 1, or neither holds. With selectedIndex 2: (2, 1)
	 * and (3, 0) give true; (2, 0) and (3, 1) give false.
	 */
	boolean matchesSelection(int index, int som) {
		return (index == selectedIndex) == (som == 1);
	}
	
	boolean isPedestrian() { return pedestrian; }
	
	void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/**
	 * Does nothing until the controller has both NaviInfo and a route.
	 */
	void loadSections() {
		NaviInfo info = source.getNaviInfo();
		if (info == null)
			return;
		NaviRoute route = source.getRoute();
		if (route == null)
			return;
		int sectionCount = info.section.length;
		if (pedestrian) 
		{
			buildSectionLayers(route, sectionCount);
		} 
		else if (!sectionsLoaded) 
		{
			buildSectionLayers(route, sectionCount);
			sectionsLoaded = true;
		}
	}
}
