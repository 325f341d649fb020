/*
 * Decides whether a POI marker's hit area overlaps another on-screen shape and records which kind
 * of shape caused the hit. The marker's area is given by two points in segment and three points in
 * edges. Each check method first resets the stored state to NONE. It then runs a fixed sequence of
 * inherited geometry tests and stops at the first that succeeds, setting the hit type tied to that
 * method. getPoiState only reports the outcome of the most recent check or isOffScreen call, so it
 * must be read after that call and before the next one overwrites it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.navi.SapaInfoLayer.PoiHitType;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

class PoiStateChecker extends BoundingBox2 {
	/**
	 * Two points, each an int[2] pair, passed together as the first two arguments of rectContains
	 * and intersectsSegmentRect; checkOther reads another checker's copy directly.
	 */
	int segment[][] = new int[2][2];
	/**
	 * Three points; edges[0] is always paired with edges[1] or edges[2], giving the two lines
	 * tested against the other shape.
	 */
	int edges[][] = new int[3][2];

	/**
	 * Result of the last check; it starts as NONE, so reading it before any check reports no hit.
	 */
	private PoiHitType poiState = PoiHitType.NONE;

	/**
	 * Order: this box against the tester's rect, then this box against the two triangle lines that
	 * share trianglePoints[0], then the tester's rect against this marker's two edge lines; the
	 * first match yields SHARP_CORNER_CAUTION_POI.
	 */
	void checkSharpCorner(final PoiHitTester2 poiHitTester) {
		poiState = PoiHitType.NONE;

		if (rectContains(segment[0], segment[1], poiHitTester.rectPoints[0], poiHitTester.rectPoints[1])) {
			poiState = PoiHitType.SHARP_CORNER_CAUTION_POI;
			return;
		}

		if (intersectsSegmentRect(segment[0], segment[1], poiHitTester.trianglePoints[0], poiHitTester.trianglePoints[1])) {
			poiState = PoiHitType.SHARP_CORNER_CAUTION_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], poiHitTester.trianglePoints[0], poiHitTester.trianglePoints[2])) {
			poiState = PoiHitType.SHARP_CORNER_CAUTION_POI;
			return;
		}

		if (intersectsSegmentRect(poiHitTester.rectPoints[0], poiHitTester.rectPoints[1], edges[0], edges[1])) {
			poiState = PoiHitType.SHARP_CORNER_CAUTION_POI;
			return;
		}
		if (intersectsSegmentRect(poiHitTester.rectPoints[0], poiHitTester.rectPoints[1], edges[0], edges[2])) {
			poiState = PoiHitType.SHARP_CORNER_CAUTION_POI;
			return;
		}
	}

	/**
	 * Passes the circle's precomputed radiusSquared alongside radius, so both must agree, e.g.
	 * radius 10 with radiusSquared 100. The expanded-box test runs first, then the two edge lines
	 * against the center, then this box against the two foot-point lines.
	 */
	void checkStopSign(final PoiCircleTester shape) {
		poiState = PoiHitType.NONE;

		if (isInsideExpanded(shape.center, shape.radius, shape.radiusSquared, segment[0], segment[1])) {
			poiState = PoiHitType.STOP_SIGN_OFTEN_ACCIDENT_POINT_POI;
			return;
		}
		if (isNearSegment(shape.center, shape.radiusSquared, edges[0], edges[1])) {
			poiState = PoiHitType.STOP_SIGN_OFTEN_ACCIDENT_POINT_POI;
			return;
		}
		if (isNearSegment(shape.center, shape.radiusSquared, edges[0], edges[2])) {
			poiState = PoiHitType.STOP_SIGN_OFTEN_ACCIDENT_POINT_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], shape.footPoints[0], shape.footPoints[1])) {
			poiState = PoiHitType.STOP_SIGN_OFTEN_ACCIDENT_POINT_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], shape.footPoints[0], shape.footPoints[2])) {
			poiState = PoiHitType.STOP_SIGN_OFTEN_ACCIDENT_POINT_POI;
			return;
		}
	}

	PoiHitType getPoiState() {
		return poiState;
	}

	/**
	 * Unlike the check methods, this sets BOUNDING_BOX_OUT_SCREEN when the base box is off screen.
	 * When it is not, the state stays NONE and false is returned.
	 */
	@Override
	public boolean isOffScreen() {
		// Reset first, so a false result never leaves a hit type from an earlier check in place.
		poiState = PoiHitType.NONE;
		if (super.isOffScreen()) {
			poiState = PoiHitType.BOUNDING_BOX_OUT_SCREEN;
			return true;
		}
		return false;
	}

	/**
	 * Same five-step order as checkSharpCorner, with the tester's box and corners in place of
	 * rectPoints and trianglePoints; a hit yields ESTIMATED_ARRIVAL_TIME_POI.
	 */
	void checkEstimatedArrival(final PoiHitTester poiShape) {
		poiState = PoiHitType.NONE;
		if (rectContains(segment[0], segment[1], poiShape.box[0], poiShape.box[1])) {
			poiState = PoiHitType.ESTIMATED_ARRIVAL_TIME_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], poiShape.corners[0], poiShape.corners[1])) {
			poiState = PoiHitType.ESTIMATED_ARRIVAL_TIME_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], poiShape.corners[0], poiShape.corners[2])) {
			poiState = PoiHitType.ESTIMATED_ARRIVAL_TIME_POI;
			return;
		}
		if (intersectsSegmentRect(poiShape.box[0], poiShape.box[1], edges[0], edges[1])) {
			poiState = PoiHitType.ESTIMATED_ARRIVAL_TIME_POI;
			return;
		}
		if (intersectsSegmentRect(poiShape.box[0], poiShape.box[1], edges[0], edges[2])) {
			poiState = PoiHitType.ESTIMATED_ARRIVAL_TIME_POI;
			return;
		}
	}

	/**
	 * Same five-step order using the detector's line and corners; a hit yields LANE_POI.
	 */
	void checkLane(final NaviPoiDetector poiDetector) {
		poiState = PoiHitType.NONE;
		if (rectContains(segment[0], segment[1], poiDetector.line[0], poiDetector.line[1])) {
			poiState = PoiHitType.LANE_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], poiDetector.corners[0], poiDetector.corners[1])) {
			poiState = PoiHitType.LANE_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], poiDetector.corners[0], poiDetector.corners[2])) {
			poiState = PoiHitType.LANE_POI;
			return;
		}
		if (intersectsSegmentRect(poiDetector.line[0], poiDetector.line[1], edges[0], edges[1])) {
			poiState = PoiHitType.LANE_POI;
			return;
		}
		if (intersectsSegmentRect(poiDetector.line[0], poiDetector.line[1], edges[0], edges[2])) {
			poiState = PoiHitType.LANE_POI;
			return;
		}
	}

	/**
	 * Same five-step order as checkLane, reading an OtherPoiDetector's line and corners; a hit
	 * yields REGULATION_POI.
	 */
	void checkRegulation(final OtherPoiDetector poiDetector) {
		poiState = PoiHitType.NONE;
		if (rectContains(segment[0], segment[1], poiDetector.line[0], poiDetector.line[1])) {
			poiState = PoiHitType.REGULATION_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], poiDetector.corners[0], poiDetector.corners[1])) {
			poiState = PoiHitType.REGULATION_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], poiDetector.corners[0], poiDetector.corners[2])) {
			poiState = PoiHitType.REGULATION_POI;
			return;
		}
		if (intersectsSegmentRect(poiDetector.line[0], poiDetector.line[1], edges[0], edges[1])) {
			poiState = PoiHitType.REGULATION_POI;
			return;
		}
		if (intersectsSegmentRect(poiDetector.line[0], poiDetector.line[1], edges[0], edges[2])) {
			poiState = PoiHitType.REGULATION_POI;
			return;
		}
	}

	/**
	 * midrouteIcon must be non-null because every path dereferences it; crossingTextIcon may be
	 * null.
	 */
	void checkRoute(final NaviIconMetrics midrouteIcon, final NaviIconMetrics crossingTextIcon) {
		poiState = PoiHitType.NONE;

		// The origin test is skipped only when a crossing text icon exists at the same position as
		// midrouteIcon; with no crossing icon, or one elsewhere, the origin is tested first, and
		// both branches run the same test.
		if (crossingTextIcon == null) {
			if (isInsideExpanded(midrouteIcon.origin, midrouteIcon.getHitRadius(), midrouteIcon.getHitRadiusSquared(),
					segment[0], segment[1])) {
				poiState = PoiHitType.ROUTE;
				return;
			}
		} else if (!crossingTextIcon.equalsPosition(midrouteIcon)) {
			if (isInsideExpanded(midrouteIcon.origin, midrouteIcon.getHitRadius(), midrouteIcon.getHitRadiusSquared(),
					segment[0], segment[1])) {
				poiState = PoiHitType.ROUTE;
				return;
			}
		}

		// Reached when the origin test was skipped or missed; the cursor point uses the same hit
		// radius as the origin.
		if (isInsideExpanded(midrouteIcon.cursor, midrouteIcon.getHitRadius(), midrouteIcon.getHitRadiusSquared(),
				segment[0], segment[1])) {
			poiState = PoiHitType.ROUTE;
			return;
		}
		// Only the lines corners[3]-corners[0] and corners[1]-corners[2] are tested against this
		// box.
		if (intersectsSegmentRect(segment[0], segment[1], midrouteIcon.corners[3], midrouteIcon.corners[0])) {
			poiState = PoiHitType.ROUTE;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], midrouteIcon.corners[1], midrouteIcon.corners[2])) {
			poiState = PoiHitType.ROUTE;
			return;
		}
	}

	/**
	 * Compares two checkers of this class both ways: this box against the other's edge lines, then
	 * the other's box against this marker's edge lines. Only this checker's state changes, to
	 * OTHER_POI on a hit.
	 */
	void checkOther(final PoiStateChecker other) {
		poiState = PoiHitType.NONE;
		if (rectContains(segment[0], segment[1], other.segment[0], other.segment[1])) {
			poiState = PoiHitType.OTHER_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], other.edges[0], other.edges[1])) {
			poiState = PoiHitType.OTHER_POI;
			return;
		}
		if (intersectsSegmentRect(segment[0], segment[1], other.edges[0], other.edges[2])) {
			poiState = PoiHitType.OTHER_POI;
			return;
		}
		if (intersectsSegmentRect(other.segment[0], other.segment[1], edges[0], edges[1])) {
			poiState = PoiHitType.OTHER_POI;
			return;
		}
		if (intersectsSegmentRect(other.segment[0], other.segment[1], edges[0], edges[2])) {
			poiState = PoiHitType.OTHER_POI;
			return;
		}
	}
}
