/*
 * Builds and draws a lane-guidance balloon anchored at the last vertex of a route section. The
 * constructor turns each lane's id into a set of arrow-icon indices, shortens the label to fit,
 * and derives a preferred pointer angle from the section's final direction. draw sizes the balloon
 * from the blue background icon and the label, then tries several angles through tryPlace.
 * tryPlace computes the balloon centre (computeOffset), the pointer triangle (computeArrowPoints)
 * and the hit shape. It draws and registers the shape only when the shape is on screen and
 * LaneGuideLayer reports no overlap. The static sizes stay zero until initDimensions runs.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;

import app.display.MapImage;
import app.display.PaintHelper;
import app.display.RenderCanvas;
import app.display.TextBlock;
import app.geo.CoordUtil;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Lane;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

class LaneBalloon extends TypedBoundsLayer {
	
	private LaneGuideLayer mapView;
	private TextBlock label;
	private int sectionIndex;
	private boolean mirrored;
	/**
	 * Angle tried first on each draw. A successful fallback placement overwrites it, so the next
	 * frame starts from the angle that last fitted.
	 */
	private double arrowAngle;
	/**
	 * Angle from the constructor. It never changes and is the centre of the fallback sweep.
	 */
	private double baseAngle;

	/**
	 * Starts empty so getLaneCount returns 0 when the constructor returns early.
	 */
	private LaneGroup[] laneGroups = new LaneGroup[0];

	private static int labelGap;
	private static int borderWidth;
	private static int padding;
	private static int maxWidth;
	private static int marginLeft, marginRight, marginTop, marginBottom;
	private static int laneGap;
	private static int labelTextSize;
	private static int labelPaddingLeft, labelPaddingRight, labelPaddingTop;
	/**
	 * A single hit shape reused for every placement attempt. On success the same object is passed
	 * to mapView.addItem.
	 */
	private final NaviPoiDetector arrowShape = new NaviPoiDetector();
	private final int[] offsetBuf = new int[2];
	
	/**
	 * Arrow icon indices for one lane, plus whether the lane is drawn on the blue background
	 * (attrOn) or the black one.
	 */
	private static class LaneGroup {
		final int[] indices;
		final boolean attrOn;

		LaneGroup(int[] indices, boolean attrOn) {
			this.indices = indices;
			this.attrOn = attrOn;
		}
	}

	LaneBalloon(LaneGuideLayer mapView, Lane[] lanes, String label,
			SectionLayer section, int turnCode, int sectionIndex) {
		Vertex.Lines lines = section.getLines();
		// A section without lines leaves laneGroups empty and the anchor unset.
		if (lines == null)
			return;
		final int x[] = lines.xs;
		final int y[] = lines.ys;
		int last = x.length - 1;
		this.left = CoordUtil.unwrapLon(x[last]);
		this.top = CoordUtil.unwrapLat(y[last]);
		this.mapView = mapView;
		ArrayList list = new ArrayList();
		ArrayList buffer = new ArrayList();
		for (Lane lane : lanes) 
		{
			int id = lane.id;
			// Each set bit among the low 16 becomes an arrow index. For example, flag 5 (binary
			// 101) gives indices {0, 2}. Lanes whose flag is zero or negative are skipped.
			int flag = NaviDisplayUtil.mapRoadAttributes(id);
			if (flag > 0) 
			{
				for (int i = 0; i < 16; ++i) {
					if ((flag & (1 << i)) != 0) {
						buffer.add(Integer.valueOf(i));
					}
				}
				int size = buffer.size();
				if (size > 0) 
				{
					int[] a = new int[size];
					for (int i = 0; i < size; ++i) {
						a[i] = ((Integer) buffer.get(i)).intValue();
					}
					list.add(new LaneGroup(a, lane.attr_on));
				}
			}
			// Cleared after every lane, including skipped ones, so indices never carry over to the
			// next lane.
			buffer.clear();
		}
		int size = list.size();
		laneGroups = new LaneGroup[size];
		// With no usable lanes, the label, side and angle keep their defaults.
		if (size <= 0) {
			return;
		}
		for (int i = 0; i < size; ++i) {
			laneGroups[i] = ((LaneGroup) list.get(i));
		}
		this.label = ellipsizeLabel(label);
		this.mirrored = isLeftSide(turnCode);
		// Default used when no earlier vertex is at least 16 units from the end point.
		this.arrowAngle = Math.PI / 4;
		// direction from the last vertex that lies far enough from the end point
		for (int i = last - 1; i >= 0; --i) {
			int dx = left - CoordUtil.unwrapLon(x[i]);
			int dy = top - CoordUtil.unwrapLat(y[i]);
			// The squared distance must reach 256, i.e. a distance of 16. For example, dx = 10 and
			// dy = 10 gives 200, so that vertex is skipped.
			if (dx * dx + dy * dy < 256)
				continue;
			double angle = Math.atan2(dy, dx);
			if (mirrored) {
				arrowAngle = (angle + Math.PI / 4);
			} else {
				arrowAngle = (angle - Math.PI / 4);
			}
			break;
		}
		baseAngle = arrowAngle;
		setSectionIndex(sectionIndex);
		visible = false;
	}

	/**
	 * Returns null for a single ideographic space, which draw treats as no label row. Otherwise
	 * the text must fit maxWidth minus the horizontal label padding. When it does not fit, the
	 * text keeps its first length-2 characters plus an ellipsis, then drops one character at a
	 * time. "ABCDE" tries "ABC…", "AB…", then "A…". If nothing fits, the ellipsis is returned
	 * alone.
	 */
	private static TextBlock ellipsizeLabel(String text) {
		if ("\u3000".equals(text))
			return null;
		PaintHelper paint = TextBlock.defaultStyle();
		paint.setTextStyle(0);
		paint.setTextSize(labelTextSize);
		int textWidth = paint.measureTextWidth(text);
		int available = maxWidth - labelPaddingLeft - labelPaddingRight;
		if (textWidth <= available) {
			return TextBlock.createSizedLine(text, labelTextSize, 0);
		}
		String ellipsis = String.valueOf('…');
		for (int end = text.length() - 2; end > 0; end--) {
			String truncated = text.substring(0, end) + ellipsis;
			if (paint.measureTextWidth(truncated) <= available) {
				return TextBlock.createSizedLine(truncated, labelTextSize, 0);
			}
		}
		return TextBlock.createSizedLine(ellipsis, labelTextSize, 0);
	}

	/**
	 * Passes the three pointer points from poi to the canvas before the rounded body, then draws
	 * the label and a row of lane icons. Each lane gets its background first and then every arrow
	 * icon scaled into the same rectangle.
	 */
	private void drawBalloon(RenderCanvas g, int x, int y, int totalW,
			int totalH, int[][] poi, int laneW, int laneH) {
		g.setColor(-16777216);
		g.rotate(0, poi[0][0], poi[0][1]);
		g.drawLines(1, poi[1][0], poi[1][1]);
		g.drawLines(2, poi[2][0], poi[2][1]);
		g.beginFrame();
		g.swapBuffers();
		g.reset();
		g.drawRoundRect(x, y, totalW, totalH, borderWidth, borderWidth);
		if (label != null) {
			// Centres the label between the paddings. For example, totalW 100, paddings 4 + 4 and
			// text width 60 give lx = x + 4 + 16 = x + 20.
			int lx = x + labelPaddingLeft
					+ (totalW - labelPaddingLeft - labelPaddingRight 
							- label.getTextWidth()) / 2;
			int ly = y + labelPaddingTop;
			g.setColor(-1);
			label.drawAt(g, lx, ly);
			// Moves y below the label so the lane icons start under it.
			y = ly + label.getLineHeight() + labelGap;
		}
		if (mapView == null)
			return;
		int lanes = getLaneCount();
		MapImage blueBg = mapView.getBlueBackground();
		if (blueBg == null)
			return;
		MapImage blackBg = mapView.getBlackBackground();
		if (blackBg == null)
			return;
		// For example, totalW 100, margins 4 + 4, laneW 20 and 3 lanes give iconX = x + 4 + (92 -
		// 60) / 2 = x + 20.
		int iconX = x + marginLeft + (totalW - marginLeft - marginRight - laneW
				* lanes) / 2;
		int iconY = y + marginTop;
		g.setColor(-1);
		for (int i = 0; i < lanes; ++i) {
			LaneGroup group = laneGroups[i];
			if (group.attrOn) {
				blueBg.drawScaledAt(g, iconX, iconY, laneW, laneH);
			} else {
				blackBg.drawScaledAt(g, iconX, iconY, laneW, laneH);
			}
			for (int arrowId : group.indices) {
				MapImage arrow = mapView.getArrowIcon(arrowId);
				if (arrow != null) {
					arrow.drawScaledAt(g, iconX, iconY, laneW, laneH);
				}
			}

			iconX += laneW + laneGap;
		}
	}

	/**
	 * Tries one placement at the given screen angle, anchored at right and bottom. It returns
	 * false when the shape is off screen, mapView is gone, or collectHits finds an overlap. Only
	 * on success does it draw the balloon and register arrowShape.
	 */
	private boolean tryPlace(double diagAngle[], int poi[][], RenderCanvas g, double angle,
			int totalW, int totalH, int halfW, int halfH, int shadowX, int shadowY,
			int laneW, int laneH) {
		setDirection(diagAngle, angle);
		computeOffset(offsetBuf, right, bottom, diagAngle, halfW, halfH);
		int x = offsetBuf[0] - halfW;
		int y = offsetBuf[1] - halfH;
		// The rectangle bounds must be set before copyPolygon, which widens them to cover the
		// pointer.
		setBounds(arrowShape, x, y, totalW, totalH);
		computeArrowPoints(poi, right, bottom, offsetBuf, diagAngle, shadowX, shadowY);
		copyPolygon(arrowShape, poi);
		if (arrowShape.isOffScreen())
			return false;
		if (mapView == null)
			return false;
		mapView.collectHits(arrowShape);
		if (arrowShape.getPoiType() != LaneGuideLayer.HitKind.NONE)
			return false;
		drawBalloon(g, x, y, totalW, totalH, poi, laneW, laneH);
		mapView.addItem(arrowShape);
		return true;
	}

	/**
	 * Puts the balloon centre along diagAngle at the diagonal of the padded half-size, then clamps
	 * each axis to plus or minus its padded half-size. Example: halfW 50, halfH 20, padding 24
	 * give dx 74, dy 44 and diag about 86. At angle 0, px = 86 is clamped to 74, so the centre is
	 * (startX + 74, startY).
	 */
	private static void computeOffset(int out[], int startX, int startY,
			double[] diagAngle, int halfW, int halfH) {
		int dx = halfW + padding;
		int dy = halfH + padding;
		double diag = Math.sqrt(dx * dx + dy * dy);
		int px = (int) (diagAngle[0] * diag);
		int py = (int) (diagAngle[1] * diag);
		int rx = dx;
		int ry = dy;
		if (px <= dx) {
			rx = dx;
			if (px < -rx) {
				rx = -rx;
			} else {
				rx = px;
			}
		}
		if (py <= ry) {
			ry = dy;
			if (py < -ry) {
				ry = -ry;
			} else {
				ry = py;
			}
		}
		out[0] = (startX + rx);
		out[1] = (startY + ry);
	}

	private static void setDirection(double out[], double angle) {
		out[0] = Math.cos(angle);
		out[1] = Math.sin(angle);
	}

	/**
	 * out[0] is the anchor. out[1] and out[2] straddle the balloon centre, perpendicular to the
	 * direction. At angle 0, dx = 0 and dy = shadowY, so the two base points are centre ± shadowY
	 * / 2 vertically.
	 */
	private static void computeArrowPoints(int out[][], int startX, int startY,
			int offset[], double diagAngle[], int shadowX, int shadowY) {
		double dx = -shadowX * diagAngle[1];
		double dy = shadowY * diagAngle[0];
		out[0][0] = startX;
		out[0][1] = startY;
		out[1][0] = (offset[0] + (int) (0.5 * dx));
		out[1][1] = (offset[1] + (int) (0.5 * dy));
		out[2][0] = (out[1][0] - (int) dx);
		out[2][1] = (out[1][1] - (int) dy);
	}
	
	/**
	 * Copies the triangle into the detector and widens its bounds to include each vertex, so hit
	 * tests cover both the body and the pointer.
	 */
	private static void copyPolygon(NaviPoiDetector detector,
			int[][] points) {
		detector.corners[0][0] = points[0][0];
		detector.corners[0][1] = points[0][1];
		detector.corners[1][0] = points[1][0];
		detector.corners[1][1] = points[1][1];
		detector.corners[2][0] = points[2][0];
		detector.corners[2][1] = points[2][1];
		for (int i = 0; i < 3; ++i) {
			detector.expandTo(detector.corners[i][0], 
					detector.corners[i][1]);
		}
	}

	/**
	 * Grows the balloon rectangle by NaviRouteLayer.padding on every side before storing it as the
	 * detector's bounds.
	 */
	private static void setBounds(NaviPoiDetector bounds, int left,
			int top, int width, int height) {
		int gap = NaviRouteLayer.padding;
		int[][] corners = bounds.line;
		corners[0][0] = (left - gap);
		corners[0][1] = (top - gap);
		corners[1][0] = (left + width + gap);
		corners[1][1] = (top + height + gap);
		bounds.setBounds(corners[0][0], corners[0][1],
				corners[1][0], corners[1][1]);
	}

	private static boolean isLeftSide(int turnCode) {
		// Turn codes 1, 3, 5 and 8 set mirrored, which flips the sign of the constructor's
		// 45-degree offset and the order of the sweep in draw.
		if (turnCode == 1 || turnCode == 3 || turnCode == 5 || turnCode == 8)
			return true;
		return false;
	}

	private void setSectionIndex(int index) {
		sectionIndex = index;
	}

	/**
	 * Converts fixed sizes to map pixels. Must run before labels are measured or balloons drawn.
	 */
	static void initDimensions() {
		marginLeft = (int) ScreenInfo.toMapPixels(4);
		marginRight = (int) ScreenInfo.toMapPixels(4);
		marginTop = (int) ScreenInfo.toMapPixels(4);
		marginBottom = (int) ScreenInfo.toMapPixels(4);
		laneGap = (int) ScreenInfo.toMapPixels(1);
		labelTextSize = (int) ScreenInfo.toMapPixels(14);
		labelPaddingLeft = (int) ScreenInfo.toMapPixels(4);
		labelPaddingRight = (int) ScreenInfo.toMapPixels(4);
		labelPaddingTop = (int) ScreenInfo.toMapPixels(4);
		labelGap = (int) ScreenInfo.toMapPixels(0);
		borderWidth = (int) ScreenInfo.toMapPixels(3);
		padding = (int) ScreenInfo.toMapPixels(24);
		maxWidth = (int) ScreenInfo.toMapPixels(140);
	}

	@Override
	public void release() {
		super.release();
		// With mapView null, draw returns false from then on.
		mapView = null;
		TextBlock text = label;
		label = null;
		if (text != null) {
			text.release();
		}
	}

	/**
	 * Sizes the balloon, culls it if it is far off screen, then tries the stored angle, the base
	 * angle, and finally a sweep until one placement fits. It returns true only when something was
	 * drawn.
	 */
	@Override
	public boolean draw(RenderCanvas g, ViewContext ctx, int count) {
		drawn = false;
		if (!visible || mapView == null)
			return false;
		ctx.updateScreenPosition(this);
		int lanes = getLaneCount();
		boolean hasLabel = label != null;
		int contentW = hasLabel ? label.getTextWidth() : 0;
		int headerH = hasLabel ? label.getLineHeight() : 0;
		int labelRowW = hasLabel 
				? labelPaddingLeft + labelPaddingRight + contentW : 0;
		int labelRowH = hasLabel ? labelPaddingTop + labelGap 
				+ headerH : 0;
		int totalWidth = marginLeft + marginRight;
		int totalHeight = marginTop + marginBottom;
		MapImage blueBg = mapView.getBlueBackground();
		if (blueBg == null)
			return false;
		// Lane icons are the blue background scaled to 140%, e.g. 30×40 becomes 42×56.
		int scaledW = blueBg.getWidth() * 140 / 100;
		int scaledH = blueBg.getHeight() * 140 / 100;
		int laneW = scaledW;
		int laneH = scaledH;
		int iconTotalW = laneW * lanes + laneGap * (lanes - 1) + totalWidth;
		// shrink the lane icons when the balloon would exceed its maximum width
		if (iconTotalW > maxWidth) 
		{
			// Example with maxWidth 140, margins 8, laneGap 1, 4 lanes of 42×56: the width 168 + 3
			// + 8 = 179 is too wide. So laneW = (140 - 11) / 4 = 32, laneH = 56 × 32 / 42 = 42,
			// and the width becomes 140.
			iconTotalW = maxWidth - (laneGap * (lanes - 1) + totalWidth);
			laneW = iconTotalW / lanes;
			laneH = (scaledH * laneW / scaledW);
			iconTotalW = maxWidth;
		}
		iconTotalW = Math.max(iconTotalW, labelRowW);
		int totalH = totalHeight + laneH + labelRowH;
		int boundW = iconTotalW + padding;
		int boundH = totalH + padding;
		// Cheap cull using a box around the anchor as large as the balloon plus padding on each
		// side.
		if (BoundingBox2.isOutside(right - boundW, bottom - boundH, right
				+ boundW, bottom + boundH))
			return false;
		int halfW = iconTotalW / 2;
		int halfH = totalH / 2;
		// The pointer's base spans 30% of the balloon's width or height.
		int shadowX = iconTotalW * 3 / 10;
		int shadowY = totalH * 3 / 10;
		double diagAngle[] = new double[2];
		int poi[][] = new int[3][2];
		double current = Math.toRadians(ctx.rotation);
		// Screen angle equals map rotation minus the placement angle.
		double adjusted = CommonUtils.normalizeRadians(current - arrowAngle);
		if (tryPlace(diagAngle, poi, g, adjusted, iconTotalW, 
				totalH, halfW, halfH, shadowX, shadowY, laneW, laneH)) {
			drawn = true;
			return true;
		}
		current = current - baseAngle;
		double candidate = CommonUtils.normalizeRadians(current);
		// Angles equal to the first attempt are skipped because that placement already failed.
		if (candidate != adjusted) 
		{
			if (tryPlace(diagAngle, poi, g, candidate, iconTotalW, 
					totalH, halfW, halfH, shadowX, shadowY, laneW, laneH)) {
				arrowAngle = baseAngle;
				drawn = true;
				return true;
			}
		}
		// sweep alternately to both sides of the base angle, preferred side first
		if (mirrored) 
		{
			// The step is PI/22. On success, arrowAngle stores the opposite-signed offset, because
			// candidate = rotation - (baseAngle ± offset).
			for (double offset = 0.14279966607226333; offset 
					< Math.PI; offset += 0.14279966607226333) 
			{
				candidate = CommonUtils.normalizeRadians(current - offset);
				if (candidate != adjusted) 
				{
					if (tryPlace(diagAngle, poi, g, candidate, 
							iconTotalW, totalH, halfW, halfH, shadowX, 
							shadowY, laneW, laneH)) {
						arrowAngle = (CommonUtils
								.normalizeRadians(baseAngle + offset));
						drawn = true;
						return true;
					}
				}
				candidate = CommonUtils.normalizeRadians(current + offset);
				if (candidate != adjusted) 
				{
					if (tryPlace(diagAngle, poi, g, candidate, 
							iconTotalW, totalH, halfW, halfH, shadowX, 
							shadowY, laneW, laneH)) {
						arrowAngle = (CommonUtils
								.normalizeRadians(baseAngle - offset));
						drawn = true;
						return true;
					}
				}
			}
		} 
		else 
		{
			for (double offset = 0.14279966607226333; offset 
					< Math.PI; offset += 0.14279966607226333) 
			{
				candidate = CommonUtils.normalizeRadians(current + offset);
				if (candidate != adjusted) 
				{
					if (tryPlace(diagAngle, poi, g, candidate, 
							iconTotalW, totalH, halfW, halfH, shadowX, 
							shadowY, laneW, laneH)) {
						arrowAngle = (CommonUtils
								.normalizeRadians(baseAngle - offset));
						drawn = true;
						return true;
					}
				}
				candidate = CommonUtils.normalizeRadians(current - offset);
				if (candidate != adjusted) 
				{
					if (tryPlace(diagAngle, poi, g, candidate, 
							iconTotalW, totalH, halfW, halfH, shadowX, 
							shadowY, laneW, laneH)) {
						arrowAngle = (CommonUtils
								.normalizeRadians(baseAngle + offset));
						drawn = true;
						return true;
					}
				}
			}
		}
		// Always false here, since drawn was reset at the top.
		return drawn;
	}

	int getLaneCount() {
		return laneGroups.length;
	}

	int getSectionIndex() {
		return sectionIndex;
	}

	/**
	 * Returns true only when the visibility actually changes.
	 */
	boolean setActive(boolean value) {
		if (visible != value) {
			visible = value;
			return true;
		}
		return false;
	}
}
