/*
 * Route overlay that rebuilds its per-frame lists on each drawItems. visibleSegments, routeLines,
 * pendingLines and overlayLines are cleared and the guide and object layers reset before drawing,
 * so the lists hold only what addArrow, addHighlight and addMarker add afterwards. Outside the
 * near scale, each SectionLayer2 draws an outline pass and then a line pass using the current
 * section's indoor flag and level; at near scale one RouteLineDrawer draws the route. onKeyEvent
 * refreshes the object filter and arrow visibility from the current section and map floor.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.mapview.MapView;

public class NaviOverlay2 extends NaviRouteLayer {

	private ArrayList visibleSegments = new ArrayList();

	public NaviOverlay2(NaviController ctrl) {
		super(ctrl);
	}

	@Override
	public void addArrow(GuideBuffer buf) {
		int px = buf.point[0];
		int py = buf.point[1];
		final int qx = buf.extent[0];
		final int qy = buf.extent[1];
		// A zero-length segment is dropped, which also keeps r below from being zero.
		if (px == qx && py == qy) {
			return;
		}
		final int s = RouteArrowLayer.sizePx;
		int x0, y0, x1, y1;
		// Segment bounding box grown by the arrow size s for the viewport test.
		if (px < qx) {
			x0 = px - s;
			x1 = qx + s;
		} else {
			x0 = qx - s;
			x1 = px + s;
		}
		if (py < qy) {
			y0 = py - s;
			y1 = qy + s;
		} else {
			y0 = qy - s;
			y1 = py + s;
		}
		if (ViewportBounds.isOutside(x0, y0, x1, y1)) {
			return;
		}
		final double dx = qx - px;
		final double dy = qy - py;
		final double r = Math.sqrt(dx * dx + dy * dy);
		final double cosA = dx / r;
		final double sinA = dy / r;
		final double ux = s * cosA;
		final double uy = s * sinA;
		// grid gets a band of half-width s around the segment along the normal (-sin, cos).
		// Example: p = (0,0), q = (10,0), s = 2 give ux = 2, uy = 0 and corners (0,2), (0,-2),
		// (10,-2), (10,2).
		final int lx = px - (int) uy;
		final int ly = py + (int) ux;
		final int rx = (int) (uy + uy);
		final int ry = (int) (ux + ux);
		final int[][] grid = buf.grid;
		grid[0][0] = lx;
		grid[0][1] = ly;
		grid[1][0] = lx + rx;
		grid[1][1] = ly - ry;
		grid[2][0] = qx + (int) uy;
		grid[2][1] = qy - (int) ux;
		grid[3][0] = grid[2][0] - rx;
		grid[3][1] = grid[2][1] + ry;
		// The segment is kept for getSegments even when its hit box below turns out offscreen.
		visibleSegments.add(buf);
		NaviIconMetrics m = buf.settings;
		// origin and cursor reference the buffer's own arrays, so later changes to buf.point or
		// buf.extent show through them.
		m.origin = buf.point;
		m.cursor = buf.extent;
		final int hp = NaviRouteLayer.hitRadius;
		int u = m.origin[0];
		int v = m.origin[1];
		// Start bounds: each endpoint padded by hitRadius.
		m.setBounds(u - hp, v - hp, u + hp, v + hp);
		m.expandLeft(m.cursor[0] - hp);
		m.expandTop(m.cursor[1] - hp);
		m.expandRight(m.cursor[0] + hp);
		m.expandBottom(m.cursor[1] + hp);
		// When the endpoint box reports isOffScreen(), no hit shape is added.
		if (m.isOffScreen()) {
			return;
		}
		// Hit quad of width hitSize centred on the segment, built like grid but with halved
		// offsets and merged into the bounds corner by corner.
		final int size = NaviRouteLayer.hitSize;
		final int dx2 = (int) (size * cosA);
		final int dy2 = (int) (size * sinA);
		final int dx3 = (dx2 / 2);
		final int dy3 = (dy2 / 2);
		int ax = px - dy3;
		int ay = py + dx3;
		m.corners[0][0] = ax;
		m.corners[0][1] = ay;
		m.setPoint(ax, ay);
		m.corners[1][0] = ax + dy2;
		m.corners[1][1] = ay - dx2;
		m.expandTo(m.corners[1][0], m.corners[1][1]);
		ax = qx + dy3;
		m.corners[2][0] = ax;
		m.corners[2][1] = ay = qy - dx3;
		m.expandTo(ax, ay);
		m.corners[3][0] = ax - dy2;
		m.corners[3][1] = ay + dx2;
		m.expandTo(m.corners[3][0], m.corners[3][1]);
		routeLines.add(m);
	}

	@Override
	protected void initLayers(NaviController ctrl) {
		// One layer per section of the navigation info, all sharing the four caches with the route
		// drawer.
		int n = view.getNaviInfo().section.length;
		sectionLayers = new SectionLayer[n];
		for (int i = 0; i < n; i++) {
			sectionLayers[i] = new SectionLayer2(ctrl, i, iconCache, labelCache,
					markerCache, textCache);
		}
		routeLayer = new RouteLineDrawer(ctrl, iconCache, labelCache,
				markerCache, textCache);
	}

	@Override
	ArrayList getOverlayLines() {
		return overlayLines;
	}

	void addHighlight(ScreenPoint sp) {
		pendingLines.add(sp);
	}

	void addMarker(BalloonHitTester m) {
		overlayLines.add(m);
	}

	ArrayList getSegments() {
		return visibleSegments;
	}

	NaviRoute getNaviState() {
		return view.getRoute();
	}

	RoutePosition getRouteCursor() {
		return view.getRoutePos();
	}

	boolean isGuiding() {
		return view.isMapReady();
	}

	@Override
	public boolean drawItems(RenderCanvas view, ViewContext render) {
		if (!enabled) {
			return false;
		}
		Canvas canvas = view.getCanvas();
		visibleSegments.clear();
		routeLines.clear();
		pendingLines.clear();
		overlayLines.clear();
		NaviLayerRoute layer1 = this.view.getGuideLayer();
		if (layer1 != null) {
			layer1.resetLabels();
		}
		NaviObjectLayer layer2 = this.view.getObjectLayer();
		if (layer2 != null) {
			layer2.resetObjects();
		}
		// Per-section drawing needs the current route position and its section summary; without
		// either, false is returned and nothing is drawn.
		if (!NaviRouteLayer.isNearScale(render.zoom)) {
			RoutePosition route = this.view.getRoutePos();
			if (route == null) {
				return false;
			}
			Section section = this.view.getSectionSummary(route.section);
			if (section == null) {
				return false;
			}
			boolean indoor = section.indoor != 0;
			int level = section.level;
			// All outlines are drawn before any line, so no section's outline is painted over
			// another section's line.
			for (SectionLayer layer : sectionLayers) {
				layer.drawOutlined(canvas, indoor, level, render, this);
			}
			for (SectionLayer layer : sectionLayers) {
				layer.drawLine(canvas, indoor, level, render);
			}
		} else {
			routeLayer.draw(canvas, render, this);
		}
		return true;
	}

	@Override
	public boolean onKeyEvent(int dir) {
		RoutePosition route = view.getRoutePos();
		if (route == null) {
			return false;
		}
		Section section = view.getSectionSummary(route.section);
		if (section == null) {
			return false;
		}
		boolean indoor = section.indoor != 0;
		MapView map = view.getUI().getMapView();
		if (map == null) {
			return false;
		}
		int floor = map.getMapFloor();
		NaviBase navi = view.getPositionState();
		int mapSize = view.getMapZoomValue(RouteArrowLayer.sizePx);
		int arrowSize = RouteArrowLayer.getArrowSize();
		// near is true when canProcess holds or isInSection fails for the zoomed arrow size plus
		// the arrow length.
		boolean near = navi.canProcess() || !navi.isInSection(mapSize + arrowSize);
		NaviObjectLayer layer = view.getObjectLayer();
		if (layer != null) {
			layer.setFilter(indoor, floor);
		}
		RouteArrowLayer arrow = view.getArrowLayer();
		if (arrow != null) {
			arrow.updateVisibility(indoor, near);
		}
		// Returns false on every path, after the filter and visibility updates.
		return false;
	}
}
