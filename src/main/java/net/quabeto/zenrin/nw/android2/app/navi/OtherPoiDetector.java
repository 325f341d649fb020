/*
 * Holds one item's geometry and checks it against another OtherPoiDetector. It records OTHER_POI
 * on the first containment or crossing found, or BOUNDING_BOX_OUT_SCREEN from the off-screen test.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

/**
 * Mirrors NaviPoiDetector but reports TrafficRestrictionLayer kinds. poiType is reset to NONE at
 * the start of every isOffScreen or update call.
 */
class OtherPoiDetector extends BoundingBox2 {
  final int line[][] = new int[2][2];
  final int corners[][] = new int[3][2];
  private TrafficRestrictionLayer.HitResult poiType = TrafficRestrictionLayer.HitResult.NONE;

  @Override
  public boolean isOffScreen() {

    poiType = TrafficRestrictionLayer.HitResult.NONE;
    if (super.isOffScreen()) {
      poiType = TrafficRestrictionLayer.HitResult.BOUNDING_BOX_OUT_SCREEN;
      return true;
    }
    return false;
  }

  /**
   * Both items share the same layout: after the containment test, each line pair is tested against
   * the other item's corners[0]-corners[1] and corners[0]-corners[2] pairs, returning at the first
   * hit.
   */
  void updateOtherPoi(OtherPoiDetector other) {

    poiType = TrafficRestrictionLayer.HitResult.NONE;

    if (rectContains(line[0], line[1], other.line[0], other.line[1])) {
      poiType = TrafficRestrictionLayer.HitResult.OTHER_POI;
      return;
    }
    if (intersectsSegmentRect(line[0], line[1], other.corners[0],
            other.corners[1])) {
      poiType = TrafficRestrictionLayer.HitResult.OTHER_POI;
      return;
    }
    if (intersectsSegmentRect(line[0], line[1], other.corners[0],
            other.corners[2])) {
      poiType = TrafficRestrictionLayer.HitResult.OTHER_POI;
      return;
    }
    if (intersectsSegmentRect(other.line[0], other.line[1], corners[0],
            corners[1])) {
      poiType = TrafficRestrictionLayer.HitResult.OTHER_POI;
      return;
    }
    if (intersectsSegmentRect(other.line[0], other.line[1], corners[0],
            corners[2])) {
      poiType = TrafficRestrictionLayer.HitResult.OTHER_POI;
      return;
    }
  }

  /**
   * Before any check has run, this returns NONE, the field's starting value.
   */
  TrafficRestrictionLayer.HitResult getPoiType() {

    return poiType;
  }
}
