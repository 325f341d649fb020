/*
 * Draws the navigation route as an overlay, choosing between two drawing paths by zoom. At near
 * scale one RouteLineDrawer draws everything; otherwise every SectionLayer draws its outline and
 * then its line, and dashed regulation segments from the reroute layer are drawn on top. Each
 * SectionLayer and the drawer share the same four SparseArray caches. The static hit sizes depend
 * on SectionLayer widths, so updateScale must run whenever the scale changes. The routeLines,
 * pendingLines and overlayLines lists are emptied at the start of each draw and refilled during
 * it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.SparseArray;

import java.util.ArrayList;

import app.display.RenderCanvas;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public class NaviRouteLayer extends OverlayLayer {
	/**
	 * Derived from SectionLayer widths in initSizes, once when the class loads and again on each
	 * updateScale; hitRadiusSquared is precomputed so distance checks can skip a square root.
	 */
	public static int padding;
	static int margin;
	static int hitSize;
	static int hitRadius;
	static int hitRadiusSquared;

	SectionLayer sectionLayers[];

	final NaviController view;

	/**
	 * One instance of each cache is passed to every SectionLayer and to the RouteLineDrawer, so
	 * they all share cached entries.
	 */
	final SparseArray iconCache = new SparseArray();
	final SparseArray labelCache = new SparseArray();
	final SparseArray markerCache = new SparseArray();
	final SparseArray textCache = new SparseArray();

	RouteLineDrawer routeLayer;
	ArrayList routeLines = new ArrayList();

	static {
		initSizes();
	}

	public NaviRouteLayer(NaviController view) {
		this.view = view;
		initLayers(view);
	}
	
	/**
	 * True when the value is 5000 or less; drawItems then uses routeLayer instead of the
	 * per-section layers.
	 */
	static boolean isNearScale(int direction) {
		return direction <= 5000;
	}
	
	/**
	 * SectionLayer is updated first because initSizes reads its new base and minimum widths.
	 */
	public static void updateScale(int scale) {
		SectionLayer.updateScale(scale);
		initSizes();
	}

	private static void initSizes() {
		padding = (int) ScreenInfo.toMapPixels(2);
		margin = (int) ScreenInfo.toMapPixels(3);
		// The hit box spans the base line width plus a minimum width and a padding on each side.
		hitSize = SectionLayer.getBaseWidth() + SectionLayer.getMinWidth() * 2 + 2 * padding;
		hitRadius = hitSize / 2;
		hitRadiusSquared = hitRadius * hitRadius;
	}

	/**
	 * Builds a rectangle hitSize wide along the segment from guide.point to guide.extent and
	 * stores it in routeLines. For example, with hitSize 20, start (0,0) and end (100,0): lengthX
	 * is 20 and lengthY is 0, so the corners are (0,10), (0,-10), (100,-10) and (100,10).
	 */
	public void addArrow(GuideBuffer guide) {
		int[] cursor = guide.point;
		int[] end = guide.extent;

		// A zero-length segment returns early; otherwise d would be 0 and the division below would
		// give NaN.
		if (cursor[0] == end[0] && cursor[1] == end[1])
			return;

		NaviIconMetrics metrics = guide.settings;
		metrics.origin = cursor;
		metrics.cursor = end;
		metrics.setBounds(cursor[0] - hitRadius, cursor[1] - hitRadius, cursor[0]
				+ hitRadius, cursor[1] + hitRadius);

		metrics.setBounds(metrics.cursor[0] - hitRadius, metrics.cursor[1] - hitRadius,
				metrics.cursor[0] + hitRadius, metrics.cursor[1] + hitRadius);

		if (metrics.isOffScreen())
			return;

		double dx = end[0] - cursor[0];
		double dy = end[1] - cursor[1];

		double d = Math.sqrt(dx * dx + dy * dy);

		int lengthX = (int) (dx / d * hitSize);
		int lengthY = (int) (dy / d * hitSize);

		// Stepping by (-lengthY/2, lengthX/2) moves half of hitSize perpendicular to the segment,
		// putting the first corner beside the start point.
		int u = cursor[0] - lengthY / 2;
		int v = cursor[1] + lengthX / 2;
		metrics.corners[0][0] = u;
		metrics.corners[0][1] = v;
		metrics.setPoint(u, v);

		metrics.corners[1][0] = u + lengthY;
		metrics.corners[1][1] = v - lengthX;
		metrics.expandTo(u + lengthY, v - lengthX);

		u = end[0] + lengthY / 2;
		v = end[1] - lengthX / 2;
		metrics.corners[2][0] = u;
		metrics.corners[2][1] = v;
		metrics.expandTo(u, v);

		metrics.corners[3][0] = u - lengthY;
		metrics.corners[3][1] = v + lengthX;
		metrics.expandTo(u - lengthY, v + lengthX);

		routeLines.add(metrics);
	}
	
	/**
	 * Needs this.view to be set already, which is why the constructor assigns it first; one
	 * SectionLayer is created per section of the route.
	 */
	protected void initLayers(final NaviController view) {
		int length = this.view.getNaviInfo().section.length;

		sectionLayers = new SectionLayer[length];
		for (int i = 0; i < length; ++i) {
			sectionLayers[i] = new SectionLayer(view, i, iconCache, labelCache,
					markerCache, textCache);
		}

		routeLayer = new RouteLineDrawer(view, iconCache, labelCache,
				markerCache, textCache);
	}

	ArrayList overlayLines = new ArrayList();
	ArrayList pendingLines = new ArrayList();

	ArrayList getOverlayLines() {
		return overlayLines;
	}

	ArrayList getPendingLines() {
		return pendingLines;
	}

	public ArrayList getRouteLines() {
		return routeLines;
	}

	NaviController getView() {
		return view;
	}

	int getScreenHeight() {
		return view.getCurrentPosIndex();
	}

	SectionLayer[] getSectionLayers() {
		return sectionLayers;
	}

	@Override
	public boolean drawItems(RenderCanvas canvas, ViewContext vcontext) {
		if (!enabled)
			return false;

		Canvas g = canvas.getCanvas();

		routeLines.clear();
		pendingLines.clear();
		overlayLines.clear();

		final NaviObjectLayer objectLayer = view.getObjectLayer();
		if (objectLayer != null)
			objectLayer.reset();

		// At far scale, all sections use the indoor flag and level of the section holding the
		// current route position.
		if (!isNearScale(vcontext.zoom)) {
			// ポイント位置が設定されていない場合は描画しない
			RoutePosition pos = view.getRoutePos();
			if (pos == null) {
				return false;
			}
			Section info = view.getSectionSummary(pos.section);
			if (info == null) {
				return false;
			}
			boolean indoor = (info.indoor != 0);
			int level = info.level;
			// Every outline is drawn before any line, so one section's outline never covers
			// another section's line.
			for (int i = 0; i < sectionLayers.length; ++i) {
				sectionLayers[i].drawOutlined(g, indoor, level, vcontext, this);
			}
			for (int i = 0; i < sectionLayers.length; ++i) {
				sectionLayers[i].drawLine(g, indoor, level, vcontext);
			}
			TrafficRestrictionLayer trl = view.getRerouteLayer();
			if (trl == null) {
				return true;
			}
			RegulationBalloon[] balloons = trl.getMarkersOfKind();
			if (balloons == null) {
				return true;
			}
			ArrayList xlist = new ArrayList();
			ArrayList ylist = new ArrayList();
			for(RegulationBalloon balloon: balloons) {
				int from = balloon.getFromIndex();
				int to = balloon.getToIndex();
				// Balloons whose index range goes past the last section are skipped.
				if (from >= sectionLayers.length || to >= sectionLayers.length) {
					continue;
				}
				for (int i = from; i <= to; ++i) {
					sectionLayers[i].collectLinkPoints(xlist, ylist, vcontext, balloon.getLinkIds());
				}
			}
			final int XDATA_SIZE = xlist.size();
			// At least one start/end pair is needed, because indices 0 and 1 are read
			// unconditionally.
			if (XDATA_SIZE > 1) {
				Path path = new Path();
				
				Paint outline = RenderCanvas.createPaintWithFlags(Paint.ANTI_ALIAS_FLAG);
				outline.setStyle(Paint.Style.STROKE);
				outline.setStrokeCap(Paint.Cap.BUTT);
				outline.setStrokeJoin(Paint.Join.ROUND);
				outline.setColor(0xFF161946);
				outline.setStrokeWidth(SectionLayer.outlineWidth);
				
				Paint thin = RenderCanvas.createPaintWithFlags(Paint.ANTI_ALIAS_FLAG);
				thin.setStyle(Paint.Style.STROKE);
				thin.setStrokeCap(Paint.Cap.BUTT);
				thin.setStrokeJoin(Paint.Join.ROUND);
				thin.setColor(0xFFF4260D);
				thin.setStrokeWidth(SectionLayer.baseWidth);
				float[] dashes = {SectionLayer.dashLength, SectionLayer.dashGap};
				thin.setPathEffect(new DashPathEffect(dashes, 0));
				
				// 座標は始点・終点の組で並んでいる
				int count = 0;
				int px = ((Integer)xlist.get(0)).intValue();
				int py = ((Integer)ylist.get(0)).intValue();
				path.moveTo(px, py);
				px = ((Integer)xlist.get(1)).intValue();
				py = ((Integer)ylist.get(1)).intValue();
				path.lineTo(px, py);
				++count;
				// A pair whose start equals the previous end extends the current path. A gap
				// flushes the path and starts a new one. For example, (0,0)-(10,0) and
				// (10,0)-(10,5) become one path, while a following (20,20)-(30,20) starts another.
				for(int i = 2; i < XDATA_SIZE; i += 2) {
					int nx = ((Integer)xlist.get(i)).intValue();
					int ny = ((Integer)ylist.get(i)).intValue();
					if (px != nx || py != ny) {
						// The solid outline is stroked first so the thinner dashed line shows on
						// top of it.
						g.drawPath(path, outline);
						g.drawPath(path, thin);
						path.reset();
						path.moveTo(nx, ny);
						count = 0;
					}
					px = ((Integer)xlist.get(i + 1)).intValue();
					py = ((Integer)ylist.get(i + 1)).intValue();
					++count;
					path.lineTo(px, py);
				}
				if (count > 0) {
					g.drawPath(path, outline);
					g.drawPath(path, thin);
				}
				canvas.reset();
			}
		} else {
			routeLayer.draw(g, vcontext, this);
			
		}
		return true;
	}

}
