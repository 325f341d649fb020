/*
 * Classifies how a circle given by center and radius, with foot segments in footPoints, collides
 * with other map shapes, and keeps the outcome in result for getResult. isOffScreen and each judge
 * method first reset result to NONE. They then run inherited BoundingBox2 tests in a fixed order
 * and stop at the first match, so callers must read getResult before the next call overwrites it.
 * center, radius, radiusSquared and footPoints must be filled before judging. The other shape is
 * read from fields of PoiHitTester2, PoiHitTester, NaviPoiDetector, OtherPoiDetector or
 * NaviIconMetrics.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.navi.MapAlertLayer.MapAlertHitKind;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

class PoiCircleTester extends BoundingBox2 {

	/**
	 * Holds only the outcome of the latest isOffScreen or judge call; it stays NONE when no test
	 * in that call matched.
	 */
	private MapAlertHitKind result = MapAlertHitKind.NONE;
	
	int        radius;
	/**
	 * The point-to-point tests take radius and the segment tests take radiusSquared, and setRadius
	 * stores both without checking that, say, 10 is paired with 100, so a mismatched pair makes
	 * those tests disagree.
	 */
	int        radiusSquared;
	int[] center = new int[2];
	/**
	 * Three points, but every test uses only the segments from footPoints[0] to [1] and from [0]
	 * to [2], never [1] to [2].
	 */
	final int[][] footPoints = new int[3][2];
	
	/**
	 * Only radius and radiusSquared are written here; center keeps its value.
	 */
	void setRadius(int radius, int radiusSquared) {
		this.radius = radius;
		this.radiusSquared = radiusSquared;
	}

	@Override
	public boolean isOffScreen() {

		// Reset first so that a hit left by an earlier judge call does not survive when the box is
		// on screen.
		result = MapAlertHitKind.NONE;

		if(super.isOffScreen()) {
			result = MapAlertHitKind.BOUNDING_BOX_OUT_SCREEN;
			return true;
		}
		return false;
	}

	void judgeOtherPoi(PoiCircleTester target) {
		
		result = MapAlertHitKind.NONE;

		//POI同士
		//アイコン間
		if(isWithinDistance(center, radius, target.center, target.radius)) {
			// Both circle checks come before any foot check, so when this circle touches the
			// other's foot and the other's circle also touches this foot, POI_CIRCLE is reported.
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		
		//アイコン-足
		if(isNearSegment(center, radiusSquared, target.footPoints[0], target.footPoints[1])){
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		if(isNearSegment(center, radiusSquared, target.footPoints[0], target.footPoints[2])){
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		
		// The roles swap here: the other tester's circle is tested against this tester's foot
		// segments, and only this case yields POI_FOOT.
		if(isNearSegment(target.center, target.radiusSquared, footPoints[0], footPoints[1])){
			result = MapAlertHitKind.POI_FOOT;
			return;
		}
		if(isNearSegment(target.center, target.radiusSquared, footPoints[0], footPoints[2])){
			result = MapAlertHitKind.POI_FOOT;
			return;
		}
	}

	/**
	 * Follows the same order as judgeOtherPoi, but the other shape is a rectangle given by two
	 * corners plus trianglePoints, so the last two checks test this foot against that rectangle
	 * instead of a circle.
	 */
	void judgeOtherShape(PoiHitTester2 target) {
		
		result = MapAlertHitKind.NONE;

		//POI同士
		//アイコン間
		if(isInsideExpanded(center, radius, radiusSquared, target.rectPoints[0], target.rectPoints[1])) {
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		
		//アイコン-足
		if(isNearSegment(center, radiusSquared, target.trianglePoints[0], target.trianglePoints[1])){
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		if(isNearSegment(center, radiusSquared, target.trianglePoints[0], target.trianglePoints[2])){
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		
		if(intersectsSegmentRect(target.rectPoints[0], target.rectPoints[1], footPoints[0], footPoints[1])){
			result = MapAlertHitKind.POI_FOOT;
			return;
		}
		
		if(intersectsSegmentRect(target.rectPoints[0], target.rectPoints[1], footPoints[0], footPoints[2])){
			result = MapAlertHitKind.POI_FOOT;
			return;
		}
	}
	//通行規制
	void judgeRegulationArea(PoiHitTester target) {

		// Uses the same five-step order as judgeOtherShape, with target.box as the rectangle and
		// target.corners[0] to [1] and [0] to [2] as the segments.
		result = MapAlertHitKind.NONE;
		
		//通行規制POIにアイコンの中心が入る
		if(isInsideExpanded(center, radius, radiusSquared, target.box[0], target.box[1])) {
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		
		//接触
		if(isNearSegment(center, radiusSquared, target.corners[0], target.corners[1])){
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		
		//接触
		if(isNearSegment(center, radiusSquared, target.corners[0], target.corners[2])){
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		//通行規制POI足
		if(intersectsSegmentRect(target.box[0], target.box[1], footPoints[0], footPoints[1])){
			result = MapAlertHitKind.POI_FOOT;
			return;
		}
		
		if(intersectsSegmentRect(target.box[0], target.box[1], footPoints[0], footPoints[2])){
			result = MapAlertHitKind.POI_FOOT;
			return;
		}
	}
	
	//ルート線
	void judgeRouteArea(NaviPoiDetector ld) {
		
		result = MapAlertHitKind.NONE;
		
		//アイコンの中心がルートラインPOIに入る
		if(isInsideExpanded(center, radius, radiusSquared, ld.line[0], ld.line[1])) {
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		
		//接触
		if(isNearSegment(center, radiusSquared, ld.corners[0], ld.corners[1])){
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		
		//接触
		if(isNearSegment(center, radiusSquared, ld.corners[0], ld.corners[2])){
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		if(intersectsSegmentRect(ld.line[0], ld.line[1], footPoints[0], footPoints[1])){
			result = MapAlertHitKind.POI_FOOT;
			return;
		}

		if(intersectsSegmentRect(ld.line[0], ld.line[1], footPoints[0], footPoints[2])){
			result = MapAlertHitKind.POI_FOOT;
			return;
		}
	}
	
	//一般POI
	void judgeOtherArea(OtherPoiDetector od) {

		result = MapAlertHitKind.NONE;
		
		//アイコンの中心が一般POIに入る
		if(isInsideExpanded(center, radius, radiusSquared, od.line[0], od.line[1])) {
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		
		//接触
		if(isNearSegment(center, radiusSquared, od.corners[0], od.corners[1])){
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		
		//接触
		if(isNearSegment(center, radiusSquared, od.corners[0], od.corners[2])){
			result = MapAlertHitKind.POI_CIRCLE;
			return;
		}
		if(intersectsSegmentRect( od.line[0], od.line[1], footPoints[0], footPoints[1])){
			result = MapAlertHitKind.POI_FOOT;
			return;
		}
		
		if(intersectsSegmentRect( od.line[0], od.line[1], footPoints[0], footPoints[2])){
			result = MapAlertHitKind.POI_FOOT;
			return;
		}
	}
	
	/**
	 * The route point tests pass item.getHitRadius as their distance argument. This method never
	 * yields POI_FOOT.
	 */
	void judgeRouteFromPair(NaviIconMetrics item, NaviIconMetrics prev) {
			
			// For example, when prev sits at the same position as item, the origin check is
			// skipped and the cursor distance becomes the first test.
			result = MapAlertHitKind.NONE;
			
			//出発地点の判定は、直前と同じ位置なら行わない
			if(prev == null) {
					if(isWithinDistance(center, radius, item.origin, item.getHitRadius())) {
								result = MapAlertHitKind.POI_CIRCLE;
								return;
					}
			}else {
					if(!prev.equalsPosition(item)) {
						if(isWithinDistance(center, radius, item.origin, item.getHitRadius())) {
								result = MapAlertHitKind.POI_CIRCLE;
								return;
						}
					}
			}
	
			//cursorとの距離
		    if(isWithinDistance(center, radius, item.cursor, item.getHitRadius())) {
		    		result = MapAlertHitKind.POI_CIRCLE;
		    		return;
		    }
		    //接触
			if(isNearSegment(center, radiusSquared, item.corners[3], item.corners[0])){
					result = MapAlertHitKind.POI_CIRCLE;
					return;
			}
			//接触
			if(isNearSegment(center, radiusSquared, item.corners[1], item.corners[2])){
					result = MapAlertHitKind.POI_CIRCLE;
					return;
			}
	}

	MapAlertHitKind getResult() {
		return result;
	}
}
