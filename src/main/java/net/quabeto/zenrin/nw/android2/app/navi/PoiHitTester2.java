/*
 * Classifies overlap between a rectangle whose two corners are in rectPoints, plus the triangle in
 * trianglePoints, and regulation, route or other POI shapes, keeping the outcome in result for
 * getResult. isOffScreen and each judge method reset result to NONE, then try inherited
 * BoundingBox2 tests in order until one matches. Within one method every match sets the same kind,
 * so the order only decides which tests run. PoiCircleTester.judgeOtherShape also reads rectPoints
 * and trianglePoints, so both arrays must be filled before either tester judges.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.navi.SharpCornerLayer.SharpCornerHitKind;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

class PoiHitTester2 extends BoundingBox2 {
	
	private SharpCornerHitKind result = SharpCornerHitKind.NONE;       //結果

	/**
	 * rectPoints[0] and [1] are passed as the two corners of the rectangle in every rectangle
	 * test, here and in PoiCircleTester.
	 */
	final int[][] rectPoints     = new int[2][2];                      //通行規制,他のPOI検索範囲
	/**
	 * Only the segments from point 0 to 1 and from 0 to 2 are ever tested.
	 */
	final int[][] trianglePoints = new int[3][2];
	
	@Override
	public boolean isOffScreen() {
		
		result = SharpCornerHitKind.NONE;
		
		if(super.isOffScreen()) {
			result = SharpCornerHitKind.BOUNDING_BOX_OUT_SCREEN;
			return true;
		}
		return false;
	}
	
	//通行規制
	void judgeRegulation(OtherPoiDetector pd) {
			
		// The tests run both ways: first the other shape's segments against this rectangle, then
		// this triangle's segments against pd.line as a rectangle; the else chain stops at the
		// first hit.
		result = SharpCornerHitKind.NONE;
		
		//通行規制POI長方形と重なる
		if(rectContains(rectPoints[0], rectPoints[1], pd.line[0], pd.line[1])) {
				result = SharpCornerHitKind.REGULATION_POI;
		}else				
        //通行規制POI長方形に接触
        if(intersectsSegmentRect(rectPoints[0], rectPoints[1], pd.corners[0], pd.corners[1])){
        		result = SharpCornerHitKind.REGULATION_POI;
        }else		        
         //通行規制POI長方形に接触
        if(intersectsSegmentRect(rectPoints[0], rectPoints[1], pd.corners[0], pd.corners[2])){
        		result = SharpCornerHitKind.REGULATION_POI;
        }else
        //通行規制POI長方形に接触
        if(intersectsSegmentRect(pd.line[0], pd.line[1], trianglePoints[0], trianglePoints[1])){
	        	result = SharpCornerHitKind.REGULATION_POI;
        }else
        if(intersectsSegmentRect(pd.line[0], pd.line[1], trianglePoints[0], trianglePoints[2])){
	        	result = SharpCornerHitKind.REGULATION_POI;
        }
	}
	
	//ルート線
	void judgeRoute(NaviIconMetrics item, NaviIconMetrics prev) {
			
			// As in PoiCircleTester.judgeRouteFromPair, the origin is checked only when prev is
			// null or sits at a different position; a hit there returns early, while the later
			// checks form an else chain.
			result = SharpCornerHitKind.NONE;
			
			//出発地点の判定は、直前と同じ位置なら行わない
			if(prev == null) {
					// Here the item's point and hit radius are tested against this tester's
					// rectangle, the reverse of PoiCircleTester, where the tester's own circle is
					// tested.
					if(isInsideExpanded(item.origin, item.getHitRadius(), item.getHitRadiusSquared(), rectPoints[0], rectPoints[1])) {
							result = SharpCornerHitKind.ROUTE;
							return;
					}
			}else {
					if(!prev.equalsPosition(item)) {
							if(isInsideExpanded(item.origin, item.getHitRadius(), item.getHitRadiusSquared(), rectPoints[0], rectPoints[1])) {
									result = SharpCornerHitKind.ROUTE;
									return;
							}
					}
			}
	
			//cursorが長方形に入る
		    if(isInsideExpanded(item.cursor, item.getHitRadius(), item.getHitRadiusSquared(), rectPoints[0], rectPoints[1])) {
		    		result = SharpCornerHitKind.ROUTE;
		    }else						    
			 //ルートラインPOI長方形に接触
			if(intersectsSegmentRect(rectPoints[0], rectPoints[1], item.corners[3], item.corners[0])){
					result = SharpCornerHitKind.ROUTE;
			}else
			if(intersectsSegmentRect(rectPoints[0], rectPoints[1], item.corners[1], item.corners[2])){
					result = SharpCornerHitKind.ROUTE;
			}
	}
	
	//他のPOI
	void judgeOtherPoi(PoiHitTester2 ht) {

		// Symmetric to judgeRegulation, but against another PoiHitTester2: its triangle is tested
		// against this rectangle, then this triangle against its rectangle.
		result = SharpCornerHitKind.NONE;
		
		//他のPOI長方形と重なる
		if(rectContains(rectPoints[0], rectPoints[1], ht.rectPoints[0], ht.rectPoints[1])) {
				result = SharpCornerHitKind.OTHER_POI;
		}else				
        //他のPOI長方形に接触
        if(intersectsSegmentRect(rectPoints[0], rectPoints[1], ht.trianglePoints[0], ht.trianglePoints[1])){
        		result = SharpCornerHitKind.OTHER_POI;
        }else		        
         //他のPOI長方形に接触
        if(intersectsSegmentRect(rectPoints[0], rectPoints[1], ht.trianglePoints[0], ht.trianglePoints[2])){
        		result = SharpCornerHitKind.OTHER_POI;
        }else
        //他のPOI長方形に接触
        if(intersectsSegmentRect(ht.rectPoints[0], ht.rectPoints[1], trianglePoints[0], trianglePoints[1])){
	        	result = SharpCornerHitKind.OTHER_POI;
	        }else
	     //他のPOI長方形に接触
	     if(intersectsSegmentRect(ht.rectPoints[0], ht.rectPoints[1], trianglePoints[0], trianglePoints[2])){
		      	result = SharpCornerHitKind.OTHER_POI;
		}
	}
		
	SharpCornerHitKind getResult() {
		return result;
	}
}
