/*
 * Tests one on-screen item's geometry against another item and records which kind of collision, if
 * any, was found. Each update method first runs the inherited rectContains test and then the
 * intersectsSegmentRect test in both directions, returning at the first hit. The caller reads the
 * outcome through getPoiType. line holds this item's pair of points, and corners holds three
 * points whose first is paired with each of the other two.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

/**
 * Hit state lives in poiType. Every isOffScreen or update call resets it to NONE first, so a miss
 * never keeps a kind left over from an earlier call.
 */
class NaviPoiDetector extends BoundingBox2 {
  /**
   * Two points passed to the inherited tests as this item's own pair; callers fill them before any
   * update call.
   */
  final int line[][] = new int[2][2];
  /**
   * Three points; corners[0] is paired with corners[1] and then with corners[2] when another
   * item's pair is tested against this item.
   */
  final int corners[][] = new int[3][2];
  private LaneGuideLayer.HitKind poiType = LaneGuideLayer.HitKind.NONE;

  @Override
  public boolean isOffScreen() {

    poiType = LaneGuideLayer.HitKind.NONE;
    // BOUNDING_BOX_OUT_SCREEN is set only when the inherited test reports true; otherwise the kind
    // stays NONE.
    if (super.isOffScreen()) {
      poiType = LaneGuideLayer.HitKind.BOUNDING_BOX_OUT_SCREEN;
      return true;
    }
    return false;
  }

  void updateEstimatedArrivalPoi(PoiHitTester hit) {

    poiType = LaneGuideLayer.HitKind.NONE;

    // Checks run in a fixed order and the first match returns, so later crossing tests are skipped
    // once a hit is found; every hit sets the same kind.
    if (rectContains(line[0], line[1], hit.box[0], hit
            .box[1])) {
      poiType = LaneGuideLayer.HitKind.ESTIMATED_ARRIVAL_TIME_POI;
      return;
    }

    // The other item's corners[0] is paired with corners[1] here and with corners[2] next, testing
    // the two sides that meet at that point.
    if (intersectsSegmentRect(line[0], line[1], hit.corners[0],
            hit.corners[1])) {
      poiType = LaneGuideLayer.HitKind.ESTIMATED_ARRIVAL_TIME_POI;
      return;
    }

    if (intersectsSegmentRect(line[0], line[1], hit.corners[0],
            hit.corners[2])) {
      poiType = LaneGuideLayer.HitKind.ESTIMATED_ARRIVAL_TIME_POI;
      return;
    }

    // Roles swap here: the other item's box pair is tested against this item's own corner pairs,
    // so a hit found only from that side is also caught.
    if (intersectsSegmentRect(hit.box[0],
            hit.box[1], corners[0], corners[1])) {
      poiType = LaneGuideLayer.HitKind.ESTIMATED_ARRIVAL_TIME_POI;
      return;
    }

    if (intersectsSegmentRect(hit.box[0],
            hit.box[1], corners[0], corners[2])) {
      poiType = LaneGuideLayer.HitKind.ESTIMATED_ARRIVAL_TIME_POI;
      return;
    }
  }

  void updateRegulationPoi(OtherPoiDetector other) {

    poiType = LaneGuideLayer.HitKind.NONE;

    // Same order as the arrival-time test, but the other item is an OtherPoiDetector, whose line
    // pair takes the place of the box.
    if (rectContains(line[0], line[1], other.line[0], other.line[1])) {
      poiType = LaneGuideLayer.HitKind.REGULATION_POI;
      return;
    }
    if (intersectsSegmentRect(line[0], line[1], other.corners[0],
            other.corners[1])) {
      poiType = LaneGuideLayer.HitKind.REGULATION_POI;
      return;
    }
    if (intersectsSegmentRect(line[0], line[1], other.corners[0],
            other.corners[2])) {
      poiType = LaneGuideLayer.HitKind.REGULATION_POI;
      return;
    }
    if (intersectsSegmentRect(other.line[0], other.line[1], corners[0],
            corners[1])) {
      poiType = LaneGuideLayer.HitKind.REGULATION_POI;
      return;
    }
    if (intersectsSegmentRect(other.line[0], other.line[1], corners[0],
            corners[2])) {
      poiType = LaneGuideLayer.HitKind.REGULATION_POI;
      return;
    }
  }

  /**
   * Tests the route icon m: its origin and its cursor with the hit radius against this item's line
   * pair, then two of its edges, corners[3] to corners[0] and corners[1] to corners[2].
   */
  void updateRoutePoi(NaviIconMetrics m, NaviIconMetrics prev) {

    poiType = LaneGuideLayer.HitKind.NONE;

    // The origin is only tested when there is no previous icon or it sits elsewhere
    if (prev == null) {
      if (isInsideExpanded(m.origin, m.getHitRadius(), m.getHitRadiusSquared(),
              line[0], line[1])) {
        poiType = LaneGuideLayer.HitKind.ROUTE;
        return;
      }
    }
    else if (!prev.equalsPosition(m)) {
      if (isInsideExpanded(m.origin, m.getHitRadius(), m.getHitRadiusSquared(),
              line[0], line[1])) {
        poiType = LaneGuideLayer.HitKind.ROUTE;
        return;
      }
    }

    // The cursor is tested whatever prev is, even when the origin check was skipped.
    if (isInsideExpanded(m.cursor, m.getHitRadius(), m.getHitRadiusSquared(), line[0],
            line[1])) {
      poiType = LaneGuideLayer.HitKind.ROUTE;
      return;
    }
    if (intersectsSegmentRect(line[0], line[1], m.corners[3], m.corners[0])) {
      poiType = LaneGuideLayer.HitKind.ROUTE;
      return;
    }
    if (intersectsSegmentRect(line[0], line[1], m.corners[1], m.corners[2])) {
      poiType = LaneGuideLayer.HitKind.ROUTE;
      return;
    }
  }

  /**
   * Reflects only the most recent isOffScreen or update call.
   */
  LaneGuideLayer.HitKind getPoiType() {

    return poiType;
  }

  /**
   * Same containment-then-crossing order, with PoiHitTester2's rectPoints as the pair and
   * trianglePoints[0] paired with trianglePoints[1] and trianglePoints[2].
   */
  void updateSharpCornerPoi(PoiHitTester2 hit) {

    poiType = LaneGuideLayer.HitKind.NONE;

    if (rectContains(line[0], line[1], hit.rectPoints[0], hit.rectPoints[1])) {
      poiType = LaneGuideLayer.HitKind.SHARP_CORNER_CAUTION_POI;
      return;
    }

    if (intersectsSegmentRect(line[0], line[1], hit.trianglePoints[0],
            hit.trianglePoints[1])) {
      poiType = LaneGuideLayer.HitKind.SHARP_CORNER_CAUTION_POI;
      return;
    }

    if (intersectsSegmentRect(line[0], line[1], hit.trianglePoints[0],
            hit.trianglePoints[2])) {
      poiType = LaneGuideLayer.HitKind.SHARP_CORNER_CAUTION_POI;
      return;
    }

    if (intersectsSegmentRect(hit.rectPoints[0], hit.rectPoints[1], corners[0],
            corners[1])) {
      poiType = LaneGuideLayer.HitKind.SHARP_CORNER_CAUTION_POI;
      return;
    }

    if (intersectsSegmentRect(hit.rectPoints[0], hit.rectPoints[1], corners[0],
            corners[2])) {
      poiType = LaneGuideLayer.HitKind.SHARP_CORNER_CAUTION_POI;
      return;
    }

  }
}
