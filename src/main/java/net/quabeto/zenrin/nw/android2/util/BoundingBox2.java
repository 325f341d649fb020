/*
 * Provides integer hit tests on points, circles, segments and axis-aligned rectangles, plus a
 * mutable box held as min and max corner arrays. The static tests take corners as two-element
 * arrays or as separate x and y values, and they compare inclusively, so shapes that only touch
 * still count as hitting. The instance methods set the box with setPoint or setBounds, grow it
 * with the expand methods, and test it against another box or the viewport.
 */
package net.quabeto.zenrin.nw.android2.util;

import app.display.ViewportBounds;

public abstract class BoundingBox2 {
	
	/**
	 * In both min and max, index 0 holds x and index 1 holds y.
	 */
	public int[] min = new int[2];
	public int[] max = new int[2];
	
	
	/**
	 * Compares squared distances, so no square root is needed. For centres (0,0) and (3,4) with
	 * radii 2 and 3, 25 <= 25 gives true, so circles that just touch count.
	 */
	public static boolean isWithinDistance(int[] c1, int r1, int[] c2, int r2) {
		int dx = c2[0] - c1[0];
		int dy = c2[1] - c1[1];
		int rSum = r1 + r2;
		return (dx * dx + dy * dy) <= (rSum * rSum);
	}
	
	public static boolean isNearSegment(int[] c, int r, int[] ls, int[] le) {
		if (isInsideCircleAt(c, r, ls)) return true;
		if (isInsideCircleAt(c, r, le)) return true;
		
		int dx = le[0] - ls[0];
		int dy = le[1] - ls[1];
		int fx = c[0] - ls[0];
		int fy = c[1] - ls[1];
		
		double a = dx * fx + dy * fy;
		double e = dx * dx + dy * dy;
		
		// t is where the centre's projection falls along the segment, 0 at ls and 1 at le. A foot
		// outside that range returns false, because both endpoints were already tested.
		double t = a / e;
		if (t < 0.0 || t > 1.0) return false;
		
		// This expression is the squared perpendicular distance, and it is compared directly with
		// r. When ls equals le, e is zero and t is NaN, which passes the range test, and this NaN
		// comparison then yields false.
		return (fx * fx + fy * fy - a * a / e) <= r;
	}
	
	public static boolean isInsideExpanded(int[] c, int r, int len, int[] tl, int[] br) {
		if (c[0] >= tl[0] && c[0] <= br[0] && c[1] >= (tl[1] - r) && c[1] <= (br[1] + r)) return true;
		if (c[0] >= (tl[0] - r) && c[0] <= (br[0] + r) && c[1] >= tl[1] && c[1] <= br[1]) return true;
		if (isInsideCircle(c, len, tl[0], tl[1])) return true;
		if (isInsideCircle(c, len, br[0], tl[1])) return true;
		if (isInsideCircle(c, len, br[0], br[1])) return true;
		if (isInsideCircle(c, len, tl[0], br[1])) return true;
		return false;
	}
	
	public static boolean segmentsIntersect(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		long d1 = (x2 - x1) * (long)(y4 - y1) - (y2 - y1) * (long)(x4 - x1);
		long d2 = (x2 - x1) * (long)(y3 - y1) - (y2 - y1) * (long)(x3 - x1);
		
		if (d1 * d2 > 0) return false;
		
		long d3 = (x4 - x3) * (long)(y1 - y3) - (y4 - y3) * (long)(x1 - x3);
		long d4 = (x4 - x3) * (long)(y2 - y3) - (y4 - y3) * (long)(x2 - x3);
		if (d3 * d4 > 0) return false;
		
		return true;
	}
	
	public static boolean intersectsSegmentRect(int[] rTl, int[] rBr, int[] ls, int[] le) {
		// 線が長方形と交差するかをチェック
		
		// まず線の両端が長方形に含まれるかをチェック
		if (containsPointAt(rTl, rBr, ls) || containsPointAt(rTl, rBr, le)) {
			return true;
		}
		
		// 線の両端が長方形に含まれていない場合でも、線は長方形と交差している可能性がある
		// 長方形の各辺に対して線分を直接チェック
		// 上辺: (rTl[0], rTl[1]) から (rBr[0], rTl[1])
		if (segmentsIntersect(rTl[0], rTl[1], rBr[0], rTl[1],
			ls[0], ls[1], le[0], le[1])) {
			return true;
		}
		
		// 右辺: (rBr[0], rTl[1]) から (rBr[0], rBr[1])
		if (segmentsIntersect(rBr[0], rTl[1], rBr[0], rBr[1],
			ls[0], ls[1], le[0], le[1])) {
			return true;
		}
		
		// 下辺: (rBr[0], rBr[1]) から (rTl[0], rBr[1])
		if (segmentsIntersect(rBr[0], rBr[1], rTl[0], rBr[1],
			ls[0], ls[1], le[0], le[1])) {
			return true;
		}
		
		// 左辺: (rTl[0], rBr[1]) から (rTl[0], rTl[1])
		if (segmentsIntersect(rTl[0], rBr[1], rTl[0], rTl[1],
			ls[0], ls[1], le[0], le[1])) {
			return true;
		}
		
		return false;
	}
	
	public static boolean rectsOverlap(int min1x, int min1y, int max1x, int max1y,
		int min2x, int min2y, int max2x, int max2y) {
		return !(max1x < min2x || min1x > max2x || max1y < min2y || min1y > max2y || max2x < min1x || min2x > max1x || max2y < min1y || min2y > max1y);
	}
	
	/**
	 * Returns true whenever the rectangles share any point, edges included, not only when one
	 * encloses the other. For example, (0,0)-(5,5) and (5,5)-(9,9) give true.
	 */
	public static boolean rectContains(int[] rt1Tl, int[] rt1Br, int[] rt2Tl, int[] rt2Br) {
		return !(rt1Br[0] < rt2Tl[0] || rt1Tl[0] > rt2Br[0] || rt1Br[1] < rt2Tl[1] || rt1Tl[1] > rt2Br[1]);
	}
	
	/**
	 * The squared distance is compared with r itself, so for c=(0,0) the point (3,4) is inside
	 * only when r is at least 25.
	 */
	public static boolean isInsideCircle(int[] c, int r, int x, int y) {
		int dx = x - c[0];
		int dy = y - c[1];
		return (dx * dx + dy * dy) <= r;
	}
	
	public static boolean isInsideCircleAt(int[] c, int r, int[] p) {
		return isInsideCircle(c, r, p[0], p[1]);
	}
	
	public static boolean containsPoint(int[] tl, int[] br, int x, int y) {
		return x >= tl[0] && x <= br[0] && y >= tl[1] && y <= br[1];
	}
	
	public static boolean containsPointAt(int[] tl, int[] br, int[] p) {
		return containsPoint(tl, br, p[0], p[1]);
	}
	
	public static boolean isOutside(int minX, int minY, int maxX, int maxY) {
		return ViewportBounds.isOutside(minX, minY, maxX, maxY);
	}
	
	public boolean overlaps(BoundingBox2 box) {
		return rectContains(this.min, this.max, box.min, box.max);
	}
	
	public void setPoint(int x, int y) {
		this.min[0] = x; this.min[1] = y;
		this.max[0] = x; this.max[1] = y;
	}
	
	public void setBounds(int startX, int startY, int endX, int endY) {
		this.min[0] = startX;
		this.min[1] = startY;
		this.max[0] = endX;
		this.max[1] = endY;
	}
	
	public boolean isOffScreen() {
		return ViewportBounds.isOutside(this.min[0], this.min[1], this.max[0], this.max[1]);
	}
	
	/**
	 * Moves only the sides that the point lies beyond. After setPoint(2,2) and expandTo(5,-1), min
	 * is (2,-1) and max is (5,2).
	 */
	public void expandTo(int x, int y) {
		if (this.min[0] > x) this.min[0] = x;
		if (this.min[1] > y) this.min[1] = y;
		if (this.max[0] < x) this.max[0] = x;
		if (this.max[1] < y) this.max[1] = y;
	}
	
	public void expandRight(int x) {
		if (this.max[0] < x) this.max[0] = x;
	}
	
	public void expandBottom(int y) {
		if (this.max[1] < y) this.max[1] = y;
	}
	
	public void expandLeft(int x) {
		if (this.min[0] > x) this.min[0] = x;
	}
	
	public void expandTop(int y) {
		if (this.min[1] > y) this.min[1] = y;
	}
}
