/*
 * Places an icon beside the last vertex of a route line, joined to it by a triangle, in a
 * direction 45 degrees off the last segment that is at least 16 units long. draw uses the large
 * icon through tryPlace, or the small icon through tryPlaceAlt in mode 2. Both try the remembered
 * angle first, then the base angle, then directions stepped alternately to either side of it. Each
 * accepted spot is drawn and registered with the SharpCornerLayer. angle carries the last
 * direction that fit from frame to frame while baseAngle stays fixed. Only a small-icon placement
 * sets placed, which hitTest requires, and margin stays zero until initMargin has run.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

class DirectionalLabel extends TypedBoundsLayer {

	/**
	 * Gap in map pixels between anchor and icon, shared by all instances and zero until initMargin
	 * runs.
	 */
	private static int margin;

	private final boolean clockwise;
	/**
	 * Fixed at construction; angle starts equal to it and afterwards holds the last direction that
	 * fit, so each frame's search begins there.
	 */
	private final double baseAngle;
	private double angle;
	private SharpCornerLayer layer;
	private final int lineIndex;

	/**
	 * Set only by tryPlaceAlt, so hitTest can answer true only after a small-icon placement in the
	 * current draw.
	 */
	private boolean placed;
	private final PoiHitTester2 boundingBox = new PoiHitTester2();

	private final int[] offset = new int[2];

	DirectionalLabel(SharpCornerLayer layer, int lineIndex, Vertex.Lines geom) {
		this.lineIndex = lineIndex;
		final int[] lon = geom.xs;
		final int[] lat = geom.ys;
		final int lastIndex = lon.length-1;
		this.left = CoordUtil.unwrapLon(lon[lastIndex]);
		this.top = CoordUtil.unwrapLat(lat[lastIndex]);

		this.layer = layer;
		// Index 0 subtracts π/4 from the segment direction and any other index adds it; the flag
		// also decides which side the search tries first.
		this.clockwise = toFlag(lineIndex);

		// Kept when no segment reaches the length limit, for example on a single-vertex line.
		this.angle = Math.PI / 4;
		// take the direction of the last segment that is long enough
		for (int i = lon.length - 2; i >= 0; i--) {
			int dx = this.left - CoordUtil.unwrapLon(lon[i]);
			int dy = this.top - CoordUtil.unwrapLat(lat[i]);
			// Segments under 16 units are skipped. From (100,100), a vertex at (110,100) gives 100
			// and is skipped, while (80,100) gives 400, atan2(0, 20) = 0, so angle π/4 when
			// clockwise.
			if ((dx * dx + dy * dy) < 256)
				continue;
			double a = Math.atan2(dy, dx);
			if (clockwise) {
				this.angle = a + Math.PI / 4;
			} else {
				this.angle = a - Math.PI / 4;
			}
			break;
		}

		this.baseAngle = angle;

		this.visible = false;
		this.placed = false;
	}

	private static boolean toFlag(int idx) {
		return idx != 0;
	}

	boolean tryPlace(RenderCanvas canvas, SharpCornerLayer layer, int level) {
		// With no large icon for this line nothing is placed.
		MapImage icon = layer.getLargeIcon(this.lineIndex);
		if (icon == null) {
			return false;
		}

		int iconWidth = icon.getWidth();
		int iconHeight = icon.getHeight();
		int labelWidth = margin + iconWidth;
		int labelHeight = margin + iconHeight;
		// When isOutside accepts the anchor box, padded by icon plus margin, nothing is
		// placed.
		if (BoundingBox2.isOutside(this.right - labelWidth, this.bottom - labelHeight, this.right
				+ labelWidth, this.bottom + labelHeight)) {
			return false;
		}
		int halfW = iconWidth / 2;
		int halfH = iconHeight / 2;
		int triW = (iconWidth * 3) / 10;
		int triH = (iconHeight * 3) / 10;
		double[] tempDir = new double[2];
		int[][] cornerBuf = new int[3][2];
		// level is the value draw passes from render.rotation, in degrees; each screen direction
		// is that angle minus the label's own angle.
		double rad = Math.toRadians(level);
		double baseRad = CommonUtils.normalizeRadians(rad - this.angle);


		if (tryCandidate(tempDir, cornerBuf, canvas, baseRad, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon)) {
			this.drawn = true;
			return true;
		}


		double alt = rad - this.baseAngle;
		double altRad = CommonUtils.normalizeRadians(alt);
		// Skipped when angle still equals baseAngle, since that direction was just tried.
		if (altRad != baseRad) {
			if (tryCandidate(tempDir, cornerBuf, canvas, altRad, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon)) {
				this.angle = this.baseAngle;
				this.drawn = true;
				return true;
			}
		}

		// search neighbouring directions in small steps on both sides
		if (this.clockwise) {
			// Steps a fixed amount, short of π on each side of baseAngle; clockwise labels try the
			// backward side first at each step.
			for (double delta = 0.14279966607226333; delta < Math.PI; delta += 0.14279966607226333) {
				// This candidate is rad - (baseAngle + delta), so on success angle becomes
				// baseAngle + delta; a candidate equal to the first try is not repeated.
				double shiftBack = alt - delta;
				shiftBack = CommonUtils.normalizeRadians(shiftBack);
				double shiftForward;

				if (shiftBack != baseRad) {
					if (tryCandidate(tempDir, cornerBuf, canvas, shiftBack, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon)) {
						this.angle = CommonUtils.normalizeRadians(this.baseAngle + delta);
						this.drawn = true;
						return true;
					}
				}

				shiftForward = alt + delta;
				shiftForward = CommonUtils.normalizeRadians(shiftForward);
				if (shiftForward != baseRad) {
					if (tryCandidate(tempDir, cornerBuf, canvas, shiftForward, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon)) {
						this.angle = CommonUtils.normalizeRadians(this.baseAngle - delta);
						this.drawn = true;
						return true;
					}
				}
			}
		} else {
			// Mirror of the branch above: counter-clockwise labels try the forward side first at
			// each step.
			for (double delta = 0.14279966607226333; delta < Math.PI; delta += 0.14279966607226333) {
				double shiftForward = alt + delta;
				shiftForward = CommonUtils.normalizeRadians(shiftForward);
				double shiftBack;

				if (shiftForward != baseRad) {
					if (tryCandidate(tempDir, cornerBuf, canvas, shiftForward, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon)) {
						this.angle = CommonUtils.normalizeRadians(this.baseAngle - delta);
						this.drawn = true;
						return true;
					}
				}

				shiftBack = alt - delta;
				shiftBack = CommonUtils.normalizeRadians(shiftBack);
				if (shiftBack != baseRad) {
					if (tryCandidate(tempDir, cornerBuf, canvas, shiftBack, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon)) {
						this.angle = CommonUtils.normalizeRadians(this.baseAngle + delta);
						this.drawn = true;
						return true;
					}
				}
			}
		}
		// drawn was cleared by draw, so this is false when no candidate fit.
		return this.drawn;
	}

	/**
	 * Same search as tryPlace but with the small icon, and each success also sets placed so
	 * hitTest can report this label.
	 */
	boolean tryPlaceAlt(RenderCanvas canvas, SharpCornerLayer layer, int val) {
		MapImage icon2 = layer.getSmallIcon(this.lineIndex);
		if (icon2 == null) {
			return false;
		}
		int iconWidth = icon2.getWidth();
		int iconHeight = icon2.getHeight();
		int labelWidth = margin + iconWidth;
		int labelHeight = margin + iconHeight;
		if (BoundingBox2.isOutside(this.right - labelWidth, this.bottom - labelHeight, this.right
				+ labelWidth, this.bottom + labelHeight)) {
			return false;
		}
		int halfW = iconWidth / 2;
		int halfH = iconHeight / 2;
		int triW = (iconWidth * 3) / 10;
		int triH = (iconHeight * 3) / 10;
		double[] tempDir = new double[2];
		int[][] cornerBuf = new int[3][2];
		double rad = Math.toRadians(val);
        double baseRad = CommonUtils.normalizeRadians(rad - this.angle);


		if (tryCandidate(tempDir, cornerBuf, canvas, baseRad, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon2)) {
			this.drawn = true;
            this.placed = true;
			return true;
		}


		double alt = rad - this.baseAngle;
		double altRad = CommonUtils.normalizeRadians(alt);
		if (altRad != baseRad) {
			if (tryCandidate(tempDir, cornerBuf, canvas, altRad, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon2)) {
				this.angle = this.baseAngle;
				this.drawn = true;
                this.placed = true;
				return true;
			}
		}

		if (this.clockwise) {
			for (double delta = 0.14279966607226333; delta < Math.PI; delta += 0.14279966607226333) {
				double shiftBack = alt - delta;
				shiftBack = CommonUtils.normalizeRadians(shiftBack);
				double shiftForward;

				if (shiftBack != baseRad) {
					if (tryCandidate(tempDir, cornerBuf, canvas, shiftBack, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon2)) {
						this.angle = CommonUtils.normalizeRadians(this.baseAngle + delta);
						this.drawn = true;
                        this.placed = true;
						return true;
					}
				}

				shiftForward = alt + delta;
				shiftForward = CommonUtils.normalizeRadians(shiftForward);
				if (shiftForward != baseRad) {
					if (tryCandidate(tempDir, cornerBuf, canvas, shiftForward, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon2)) {
						this.angle = CommonUtils.normalizeRadians(this.baseAngle - delta);
						this.drawn = true;
                        this.placed = true;
						return true;
					}
				}
			}
		} else {
			for (double delta = 0.14279966607226333; delta < Math.PI; delta += 0.14279966607226333) {
				double shiftForward = alt + delta;
				shiftForward = CommonUtils.normalizeRadians(shiftForward);
				double shiftBack;

				if (shiftForward != baseRad) {
					if (tryCandidate(tempDir, cornerBuf, canvas, shiftForward, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon2)) {
						this.angle = CommonUtils.normalizeRadians(this.baseAngle - delta);
						this.drawn = true;
                        this.placed = true;
						return true;
					}
				}

				shiftBack = alt - delta;
				shiftBack = CommonUtils.normalizeRadians(shiftBack);
				if (shiftBack != baseRad) {
					if (tryCandidate(tempDir, cornerBuf, canvas, shiftBack, iconWidth, iconHeight, halfW, halfH, triW, triH, layer, icon2)) {
						this.angle = CommonUtils.normalizeRadians(this.baseAngle + delta);
						this.drawn = true;
                        this.placed = true;
						return true;
					}
				}
			}
		}
		return this.drawn;
	}

	/**
	 * Paints the pointer triangle from points 0 to 2, then the icon with its top-left corner at
	 * px, py.
	 */
	private static void drawLabel(RenderCanvas canvas, int px, int py, int[][] points, MapImage icon) {
		canvas.setColor(-42496);

		canvas.rotate(0, points[0][0], points[0][1]);
		canvas.drawLines(1, points[1][0], points[1][1]);
		canvas.drawLines(2, points[2][0], points[2][1]);
		canvas.beginFrame();
		canvas.swapBuffers();
		canvas.reset();
		canvas.setColor(-1);
		icon.drawAt(canvas, px, py);
	}

	private boolean tryCandidate(double[] out, int[][] points, RenderCanvas canvas, double dir, int iconW, int iconH,
                                 int halfW, int halfH, int triW, int triH, SharpCornerLayer layer, MapImage icon) {
		// Order matters: the bounds come from the icon box before copyCorners widens them by the
		// triangle, so the offscreen and hit tests see both.
		setDirection(out, dir);
		computeCorner(this.offset, this.right, this.bottom, out, halfW, halfH);
		// offset holds the icon centre; subtracting the half sizes gives its top-left corner.
		int x = this.offset[0] - halfW;
		int y = this.offset[1] - halfH;
		setBounds(this.boundingBox, x, y, iconW, iconH);
		computeCorners(points, this.right, this.bottom, this.offset, out, triW, triH);
		copyCorners(this.boundingBox, points);
		// A candidate whose tester reports isOffScreen() is rejected before any hits are collected.
		if (this.boundingBox.isOffScreen()) {
			return false;
		}
		// Only a spot with no hit of any kind is drawn, and addExtraItem then registers its tester
		// with the layer.
		layer.collectHits(this.boundingBox);
		if (this.boundingBox.getResult() == SharpCornerLayer.SharpCornerHitKind.NONE) {
			drawLabel(canvas, x, y, points, icon);
			layer.addExtraItem(this.boundingBox);
            return true;
		}
		return false;
	}

	/**
	 * Pushes the icon centre out along dir by the diagonal of the half box plus margin, then
	 * clamps each axis to that half box. Example: halfW = halfH = 16 and margin 24 give w = h = 40
	 * and len ≈ 56.57; at angle 0, dx = 56 clamps to 40 and dy = 0; at π/4 both come to about 40.
	 */
	private static void computeCorner(int[] out, int baseX, int baseY, double[] dir, int halfW, int halfH) {
		int w = halfW + margin;
		int h = halfH + margin;
		double len = Math.sqrt((w * w) + (h * h));
		int dx = (int) (dir[0] * len);
		int dy = (int) (dir[1] * len);
		// clamp the offset to [-w, w] and [-h, h]
		if (dx > w) {
			dx = w;
		} else if (dx < -w) {
			dx = -w;
		}
		if (dy > h) {
			dy = h;
		} else if (dy < -h) {
			dy = -h;
		}
		out[0] = baseX + dx;
		out[1] = baseY + dy;
	}

	private static void setDirection(double[] out, double angle) {
		out[0] = Math.cos(angle);
		out[1] = Math.sin(angle);
	}

	/**
	 * The apex is the anchor; the other two points straddle the icon centre along the
	 * perpendicular (-dir[1], dir[0]) scaled by w and h. For dir (1, 0) and w = h = 9, deltaY = 9,
	 * so pt1 = centre + (0, 4) after truncating 4.5, and pt2 = centre - (0, 5).
	 */
	private static void computeCorners(int[][] points, int x, int y, int[] anchor, double[] dir, int w, int h) {
		double deltaX = -w * dir[1];
		double deltaY = h * dir[0];
		int[] pt0 = points[0];
		pt0[0] = x;
		pt0[1] = y;
		int[] pt1 = points[1];
		int[] pt2 = points[2];
		pt1[0] = anchor[0] + ((int) (0.5D * deltaX));
		pt1[1] = anchor[1] + ((int) (0.5D * deltaY));
		pt2[0] = pt1[0] - ((int) deltaX);
		pt2[1] = pt1[1] - ((int) deltaY);
	}

	private static void copyCorners(PoiHitTester2 tester, int[][] src) {
		int[] a = tester.trianglePoints[0];
		int[] b = tester.trianglePoints[1];
		int[] c = tester.trianglePoints[2];
		a[0] = src[0][0];
		a[1] = src[0][1];
		b[0] = src[1][0];
		b[1] = src[1][1];
		c[0] = src[2][0];
		c[1] = src[2][1];
		// Grows the tester's bounds so they include all three triangle points.
		for (int i = 0; i < 3; i++) {
			int[] pt = tester.trianglePoints[i];
			tester.expandTo(pt[0], pt[1]);
		}
	}

	/**
	 * Stores the icon box grown by NaviRouteLayer.padding on every side; hitTest compares taps
	 * against these same corners.
	 */
	private static void setBounds(PoiHitTester2 tester, int x, int y, int w, int h) {
		int pad = NaviRouteLayer.padding;
		int[] min = tester.rectPoints[0];
		int[] max = tester.rectPoints[1];
		min[0] = x - pad;
		min[1] = y - pad;
		max[0] = x + w + pad;
		max[1] = y + h + pad;
		tester.setBounds(min[0], min[1], max[0], max[1]);
	}

	static void initMargin() {
		margin = (int) ScreenInfo.toMapPixels(24.0F);
	}



	@Override
	public void release() {
		super.release();
		// draw treats a null layer as nothing to draw, so after release this label draws nothing.
		this.layer = null;
	}

	@Override
	public boolean draw(RenderCanvas view, ViewContext render, int mode) {
		// Both flags are cleared each frame, so a frame with no placement leaves hitTest returning
		// false.
		this.drawn = false;
		this.placed = false;
		SharpCornerLayer label = this.layer;
		if (!this.visible || label == null) {
			return false;
		}
		render.updateScreenPosition(this);
		// Mode 2 is the only path that sets placed and so enables hit testing.
		if (mode == 2) {
			return tryPlaceAlt(view, label, render.rotation);
		}
		return tryPlace(view, label, render.rotation);
	}

	@Override
	public boolean hitTest(int x, int y, ViewContext render) {
		// Inclusive test against the padded icon box; the triangle is not part of it.
		return this.visible && this.drawn && this.placed && (x >= this.boundingBox.rectPoints[0][0])
				&& (x <= this.boundingBox.rectPoints[1][0]) && (y >= this.boundingBox.rectPoints[0][1])
				&& (y <= this.boundingBox.rectPoints[1][1]);
	}

	void setActive(boolean active) {
		this.visible = active;
	}
}
