/*
 * Collision tests for a map balloon, modelled as a circle at center plus a foot given by three
 * corner points, against other balloons, notes, navigation icons, an icon balloon and the route.
 * Each check method first resets the stored part and kind to NONE. It then runs its tests in a
 * fixed order and stops at the first hit, recording which part of this balloon was involved and
 * what kind of object it touched. Callers set center, corners and the radii, run one check, then
 * read the result with getHitShape and getHitKind; the next check or isOffScreen overwrites it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

class BalloonHitArea extends BoundingBox2 {

	/**
	 * Result of the most recent check; NONE in both fields means nothing was hit.
	 */
	private NaviObjectLayer.PoiKind kind = NaviObjectLayer.PoiKind.NONE;
	private NaviObjectLayer.BalloonPart part = NaviObjectLayer.BalloonPart.NONE;
	/**
	 * Circle center as {x, y}; the checks on other instances also read it as other.center.
	 */
	int[] center = new int[2];
	/**
	 * Foot points as {x, y}; the foot is tested as the two edges corners[0] to corners[1] and
	 * corners[0] to corners[2].
	 */
	final int[][] corners = new int[3][2];
	/**
	 * radius is the radius for circle-to-circle distance tests. radiusSquared, its square, is for point
	 * and segment tests.
	 */
	int radius, radiusSquared;

	NaviObjectLayer.BalloonPart getHitShape() {
		return part;
	}

	NaviObjectLayer.PoiKind getHitKind() {
		return kind;
	}

	/**
	 * Point test against the circle only, using radiusSquared, so setRadius must have been given a
	 * matching pair such as 20 and 400.
	 */
	boolean containsPoint(int x, int y) {
		return BoundingBox2.isInsideCircle(center, radiusSquared, x, y);
	}

	void setRadius(int radius, int radiusSquared) {
		this.radius = radius;
		this.radiusSquared = radiusSquared;
	}

	/**
	 * Also resets the hit result. BOUNDING_BOX_OUT_SCREEN is set only when super.isOffScreen() returns
	 * true.
	 */
	@Override
	public boolean isOffScreen() {
		part = NaviObjectLayer.BalloonPart.NONE;
		kind = NaviObjectLayer.PoiKind.NONE;
		if (super.isOffScreen()) {
			part = NaviObjectLayer.BalloonPart.BOUNDING_BOX_OUT_SCREEN;
			kind = NaviObjectLayer.PoiKind.BOUNDING_BOX_OUT_SCREEN;
			return true;
		}
		return false;
	}

	/**
	 * Order is circle against circle, then this circle against the other balloon's two foot edges,
	 * then the other circle against this foot's two edges. The first stages record BALLOON_CIRCLE
	 * and the last BALLOON_FOOT, so when both the circle and the foot overlap, BALLOON_CIRCLE is
	 * reported.
	 */
	void checkBalloonOverlap(BalloonHitArea other) {
		part = NaviObjectLayer.BalloonPart.NONE;
		kind = NaviObjectLayer.PoiKind.NONE;
		if (BoundingBox2.isWithinDistance(center, radius, other.center, other.radius)) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.OTHER_BALLOON_POI;
			return;
		}
		if (BoundingBox2.isNearSegment(center, radiusSquared, other.corners[0], other.corners[1])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.OTHER_BALLOON_POI;
			return;
		}
		// scan circle
		if (BoundingBox2.isNearSegment(center, radiusSquared, other.corners[0], other.corners[2])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.OTHER_BALLOON_POI;
			return;
		}
		// scan foot
		if (BoundingBox2.isNearSegment(other.center, other.radiusSquared, corners[0], corners[1])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_FOOT;
			kind = NaviObjectLayer.PoiKind.OTHER_BALLOON_POI;
			return;
		}
		// scan foot
		if (BoundingBox2.isNearSegment(other.center, other.radiusSquared, corners[0], corners[2])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_FOOT;
			kind = NaviObjectLayer.PoiKind.OTHER_BALLOON_POI;
			return;
		}
	}

	/**
	 * This circle is tested against the note's text rectangle, expanded by the radius, and against
	 * the note's two foot edges, all recorded as BALLOON_CIRCLE; only after those fail is this
	 * foot tested against the text rectangle, recorded as BALLOON_FOOT.
	 */
	void checkNoteOverlap(NoteHitTester note) {
		part = NaviObjectLayer.BalloonPart.NONE;
		kind = NaviObjectLayer.PoiKind.NONE;
		if (BoundingBox2.isInsideExpanded(center, radius, radiusSquared, note.textRects[0],
				note.textRects[1])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.OTHER_NOTE_POI;
			return;
		}
		if (BoundingBox2.isNearSegment(center, radiusSquared, note.footRects[0], note.footRects[1])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.OTHER_NOTE_POI;
			return;
		}
		if (BoundingBox2.isNearSegment(center, radiusSquared, note.footRects[0], note.footRects[2])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.OTHER_NOTE_POI;
			return;
		}
		if (BoundingBox2.intersectsSegmentRect(note.textRects[0], note.textRects[1], corners[0], corners[1])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_FOOT;
			kind = NaviObjectLayer.PoiKind.OTHER_NOTE_POI;
			return;
		}
		if (BoundingBox2.intersectsSegmentRect(note.textRects[0], note.textRects[1], corners[0], corners[2])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_FOOT;
			kind = NaviObjectLayer.PoiKind.OTHER_NOTE_POI;
			return;
		}
	}

	/**
	 * Same circle-then-foot order against the icon's min/max rectangle, with kind NAVI_ICON.
	 */
	void checkNaviIconOverlap(ScreenPoint point) {
		part = NaviObjectLayer.BalloonPart.NONE;
		kind = NaviObjectLayer.PoiKind.NONE;
		if (BoundingBox2.isInsideExpanded(center, radius, radiusSquared, point.min, point.max)) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.NAVI_ICON;
			return;
		}
		if (BoundingBox2.intersectsSegmentRect(point.min, point.max, corners[0], corners[1])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_FOOT;
			kind = NaviObjectLayer.PoiKind.NAVI_ICON;
			return;
		}
		if (BoundingBox2.intersectsSegmentRect(point.min, point.max, corners[0], corners[2])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_FOOT;
			kind = NaviObjectLayer.PoiKind.NAVI_ICON;
			return;
		}
	}

	/**
	 * Mirrors checkBalloonOverlap, with the tester's coords, radius, radiusSquared and corners in
	 * place of another balloon's, and kind NAVI_ICON_BALLOON.
	 */
	void checkNaviIconBalloonOverlap(BalloonHitTester tester) {
		part = NaviObjectLayer.BalloonPart.NONE;
		kind = NaviObjectLayer.PoiKind.NONE;
		if (BoundingBox2.isWithinDistance(center, radius, tester.coords, tester.radius)) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.NAVI_ICON_BALLOON;
			return;
		}
		if (BoundingBox2.isNearSegment(center, radiusSquared, tester.corners[0], tester.corners[1])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.NAVI_ICON_BALLOON;
			return;
		}
		// scan circle
		if (BoundingBox2.isNearSegment(center, radiusSquared, tester.corners[0], tester.corners[2])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.NAVI_ICON_BALLOON;
			return;
		}
		// scan foot
		if (BoundingBox2.isNearSegment(tester.coords, tester.radiusSquared, corners[0], corners[1])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_FOOT;
			kind = NaviObjectLayer.PoiKind.NAVI_ICON_BALLOON;
			return;
		}
		// scan foot
		if (BoundingBox2.isNearSegment(tester.coords, tester.radiusSquared, corners[0], corners[2])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_FOOT;
			kind = NaviObjectLayer.PoiKind.NAVI_ICON_BALLOON;
			return;
		}
	}

	/**
	 * Every route hit records BALLOON_CIRCLE, and this balloon's foot is not tested here. The
	 * origin circle comes first, then the cursor circle, then the edges corners[3] to corners[0]
	 * and corners[1] to corners[2].
	 */
	void checkRouteOverlap(NaviIconMetrics metrics, NaviIconMetrics otherMetrics) {
		part = NaviObjectLayer.BalloonPart.NONE;
		kind = NaviObjectLayer.PoiKind.NONE;
		if (otherMetrics == null) {
			if (BoundingBox2.isWithinDistance(center, radius, metrics.origin, metrics.getHitRadius())) {
				part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
				kind = NaviObjectLayer.PoiKind.ROUTE;
				return;
			}
		} else {
			// When both metrics share a position the origin test is skipped, so a shared origin
			// alone does not count as a route hit.
			if (!otherMetrics.equalsPosition(metrics)) {
				if (BoundingBox2.isWithinDistance(center, radius, metrics.origin, metrics.getHitRadius())) {
					part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
					kind = NaviObjectLayer.PoiKind.ROUTE;
					return;
				}
			}
		}
		if (BoundingBox2.isWithinDistance(center, radius, metrics.cursor, metrics.getHitRadius())) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.ROUTE;
			return;
		}
		if (BoundingBox2.isNearSegment(center, radiusSquared, metrics.corners[3], metrics.corners[0])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.ROUTE;
			return;
		}
		if (BoundingBox2.isNearSegment(center, radiusSquared, metrics.corners[1], metrics.corners[2])) {
			part = NaviObjectLayer.BalloonPart.BALLOON_CIRCLE;
			kind = NaviObjectLayer.PoiKind.ROUTE;
			return;
		}
	}
}
