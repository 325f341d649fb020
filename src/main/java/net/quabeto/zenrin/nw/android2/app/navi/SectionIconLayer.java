/*
 * Draws and hit-tests the icons and text labels of one route section. The constructor builds the
 * icons first and then the labels, because each label records the index of any icon at the same
 * position. Labels are drawn and hit-tested only when this section is the host's current one,
 * while icons are used in every matching section. The bounds come from the section's bounding box.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;
import java.util.List;

import app.geo.CoordUtil;
import app.display.RenderCanvas;
import app.map.overlay2.LabelData;
import app.map.overlay2.ShapeLayer;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.BoundingBox;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.POI;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

class SectionIconLayer extends ShapeLayer {
	final int sectionId;
	/**
	 * Host queried for pedestrian mode, the current section and the section selection.
	 */
	final RouteMarkers host;
	/**
	 * Built after icons; each label's iconIndex points into icons, or is -1 when no icon shares
	 * its position.
	 */
	private FilterTester labels[];
	IconMarker icons[];
	
	/**
	 * initIcons must run before initLabels because createLabel reads icons.
	 */
	SectionIconLayer(int sectionId, NaviSection naviSection, Section info, RouteMarkers host) {
		this.sectionId = sectionId;
		this.host = host;
		initIcons(naviSection);
		initLabels(naviSection, info);
	}

	private void createLabel(POI poi, List list, boolean indoor, int[] level) {
		// POIs with exactly this text get no label.
		if ("経由地".equals(poi.text))
			return;

		FilterTester label = new FilterTester();
		LabelData data = new LabelData();
		
		data.text = poi.text;
		data.index = -1;
		data.layerId = NaviLayer2.getLayerIndex();
		
		label.setData(data, null);
		label.left = CoordUtil.unwrapLon(poi.attr_lon);
		label.top = CoordUtil.unwrapLat(poi.attr_lat);
		label.filtered = indoor;
		label.typeFilter = level;
		label.iconIndex = -1;
		
		// 同じ位置にあるアイコンの番号を覚えておく
		for (int i = 0; i < icons.length; ++i) {
			if (label.left == icons[i].left) {
				if (label.top == icons[i].top) {
					label.iconIndex = i;
				}
			}
		}
		
		list.add(label);
	}
	
	/**
	 * Plain POI labels carry no indoor flag and a null level.
	 */
	private void addLabels(POI poi[], List list) {
		for (POI p: poi) {
			createLabel(p, list, false, null);
		}
	}

	private void addIndoorLabels(Section info, POI poi[], List list) {
		boolean indoor = info.indoor != 0;

		// A one-element array wraps the section level to serve as the label's typeFilter.
		int[] level = { info.level, };
		for (POI p: poi) {
			createLabel(p, list, indoor, level);
		}
	}

	private void initLabels(NaviSection naviSection, Section info) {
		List list = new ArrayList();
		addLabels(naviSection.poi, list);
		addIndoorLabels(info, naviSection.poiz, list);
		// Labels from poi come before labels from poiz.
		labels = (FilterTester[]) CommonUtils.toTypedArray(list, FilterTester.class);
		
		// Ordered as minimum longitude, minimum latitude, maximum longitude, maximum latitude.
		bounds = new int[4];
		BoundingBox bbox = info.bounding_box;
		bounds[0] = CoordUtil.unwrapLon(bbox.min_lon);
		bounds[1] = CoordUtil.unwrapLat(bbox.min_lat);
		bounds[2] = CoordUtil.unwrapLon(bbox.max_lon);
		bounds[3] = CoordUtil.unwrapLat(bbox.max_lat);
	}
	
	private boolean isVisibleAtZoom(int direction) {
		// Icons are hidden only in pedestrian mode below the 41000 threshold; every other case
		// shows them.
		if (host.isPedestrian() && direction < 41000) {
			return false;
		} else {
			return true;
		}
	}
	
	protected void initIcons(NaviSection naviSection) {
		List list = new ArrayList();
		for (int i = 0; i < naviSection.icon.length; ++i) {
			int iconId = naviSection.icon[i].attr_id;
			if (iconId == 118
			 || iconId == 119
			 || iconId == 114)
				continue;
			TypedBoundsLayer marker = new IconMarker(iconId);
			marker.left = CoordUtil.unwrapLon(naviSection.icon[i].attr_lon);
			marker.top = CoordUtil.unwrapLat(naviSection.icon[i].attr_lat);
			list.add(marker);
		}
		icons = (IconMarker[]) CommonUtils.toTypedArray(list, IconMarker.class);
	}

	boolean drawFocused(RenderCanvas canvas, ViewContext vcontext, int uiScale) {
		return false;
	}
	
	/** 表示位置にアイコンがあるか判定 */
	public boolean hasIconAt(int x, int y, ViewContext vcontext) {
		if (!isTouchable(vcontext)) {
			return false;
		}
		if (isCurrentSection()) {
			for (int i = 0; i < labels.length; ++i) {
				if (labels[i].hitTest(x, y, vcontext)) {
					int index = labels[i].iconIndex;
					if (index != -1 && "ico_115".equals(icons[index].iconName)) {
						return true;
					}
				}
			}
		}
		for (int i = 0; i < icons.length; ++i) {
			if (icons[i].hitTest(x, y, vcontext)) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isCurrentSection() {
		return sectionId == host.getUiScale();
	}
	
	@Override
	public boolean draw(RenderCanvas canvas, ViewContext vcontext, int uiScale) {
		if (!isTouchable(vcontext)) {
			return false;
		}
		if (!host.matchesSelection(sectionId, uiScale)) {
			return false;
		}
		
		boolean drawn = false;
		boolean visible = isVisibleAtZoom(vcontext.zoom);
		if (isCurrentSection()) {
			for (int i = 0; i < labels.length; ++i) {
				// Labels whose indoor flag and level filter reject the view's indoor state and
				// floor are skipped.
				if (false == labels[i].accepts(vcontext.indoor, vcontext.floor)) {
					continue;
				}
				if (labels[i].draw(canvas, vcontext, uiScale)) {
					drawn = true;
				}
			}
		}
		if (visible) {
			for (int i = 0; i < icons.length; ++i) {
				// "ico_114" icons are never drawn here, though they can still be hit-tested.
				if ("ico_114".equals(icons[i].iconName)) {
					continue;
				}
				if (icons[i].draw(canvas, vcontext, uiScale)) {
					drawn = true;
				}
			}
		}
		return drawn;
	}

	@Override
	public boolean hitTest(int px, int py, final ViewContext vcontext) {
		if (!isTouchable(vcontext)) {
			return false;
		}
		boolean hit = false;
		if (isCurrentSection()) {
			for (int i = 0; i < labels.length; ++i) {
				if (labels[i].hitTest(px, py, vcontext)) {
					hit = true;
				}
			}
		}
		for (int i = 0; i < icons.length; ++i) {
			if (icons[i].hitTest(px, py, vcontext)) {
				hit = true;
			}
		}
		return hit;
	}
}
