/*
 * Tests a POI's rectangle and foot against other map items and records what kind of item it
 * overlaps. box holds the rectangle's two points and corners a three-point foot. Each check resets
 * the result to NONE and runs up to five tests, stopping at the first match: rectangle against
 * rectangle, this rectangle against the other's two foot edges, then the other's rectangle against
 * this foot's two edges. The checks differ only in the hit type they set, and getHitType returns
 * whatever the last call left.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

class PoiHitTester extends BoundingBox2 {
  /**
   * Two points passed as a pair wherever this POI's rectangle is tested.
   */
  final int[][] box = new int[2][2];
  /**
   * corners[0] is the shared end of the two foot edges tested: corners[0]-corners[1] and
   * corners[0]-corners[2].
   */
  final int[][] corners = new int[3][2];

  private NaviOverlay.HitResult m_hitType = NaviOverlay.HitResult.NONE;

  /**
   * Sets BOUNDING_BOX_OUT_SCREEN when the base box is off screen, otherwise NONE, so it also
   * clears an earlier check result.
   */
  @Override public boolean isOffScreen() {
    m_hitType = NaviOverlay.HitResult.NONE;
    if (super.isOffScreen()) {
      m_hitType = NaviOverlay.HitResult.BOUNDING_BOX_OUT_SCREEN;
      return true;
    }
    return false;
  }

  /**
   * For an entrance note, rectBounds plays the rectangle and footBounds the foot.
   */
  void checkEntrancePoi(NoteRectTester note) {
    m_hitType = NaviOverlay.HitResult.NONE;
    if (rectContains(box[0], box[1], note.rectBounds[0], note.rectBounds[1])) {
      m_hitType = NaviOverlay.HitResult.ENTRANCE_POI;
      return;
    }
    if (intersectsSegmentRect(box[0], box[1], note.footBounds[0], note.footBounds[1])) {
      m_hitType = NaviOverlay.HitResult.ENTRANCE_POI;
      return;
    }
    if (intersectsSegmentRect(box[0], box[1], note.footBounds[0], note.footBounds[2])) {
      m_hitType = NaviOverlay.HitResult.ENTRANCE_POI;
      return;
    }
    if (intersectsSegmentRect(note.rectBounds[0], note.rectBounds[1], corners[0], corners[1])) {
      m_hitType = NaviOverlay.HitResult.ENTRANCE_POI;
      return;
    }
    if (intersectsSegmentRect(note.rectBounds[0], note.rectBounds[1], corners[0], corners[2])) {
      m_hitType = NaviOverlay.HitResult.ENTRANCE_POI;
    }
  }

  /**
   * Another POI is tested through its own box and corners.
   */
  void checkOtherPoi(PoiHitTester other) {
    m_hitType = NaviOverlay.HitResult.NONE;
    if (rectContains(box[0], box[1], other.box[0], other.box[1])) {
      m_hitType = NaviOverlay.HitResult.OTHER_POI;
      return;
    }
    if (intersectsSegmentRect(box[0], box[1], other.corners[0], other.corners[1])) {
      m_hitType = NaviOverlay.HitResult.OTHER_POI;
      return;
    }
    if (intersectsSegmentRect(box[0], box[1], other.corners[0], other.corners[2])) {
      m_hitType = NaviOverlay.HitResult.OTHER_POI;
      return;
    }
    if (intersectsSegmentRect(other.box[0], other.box[1], corners[0], corners[1])) {
      m_hitType = NaviOverlay.HitResult.OTHER_POI;
      return;
    }
    if (intersectsSegmentRect(other.box[0], other.box[1], corners[0], corners[2])) {
      m_hitType = NaviOverlay.HitResult.OTHER_POI;
    }
  }

  /**
   * For a regulation item, its line pair plays the rectangle and its corners the foot.
   */
  void checkRegulationPoi(OtherPoiDetector opt) {
    m_hitType = NaviOverlay.HitResult.NONE;
    if (rectContains(box[0], box[1], opt.line[0], opt.line[1])) {
      m_hitType = NaviOverlay.HitResult.REGULATION_POI;
      return;
    }
    if (intersectsSegmentRect(box[0], box[1], opt.corners[0], opt.corners[1])) {
      m_hitType = NaviOverlay.HitResult.REGULATION_POI;
      return;
    }
    if (intersectsSegmentRect(box[0], box[1], opt.corners[0], opt.corners[2])) {
      m_hitType = NaviOverlay.HitResult.REGULATION_POI;
      return;
    }
    if (intersectsSegmentRect(opt.line[0], opt.line[1], corners[0], corners[1])) {
      m_hitType = NaviOverlay.HitResult.REGULATION_POI;
      return;
    }
    if (intersectsSegmentRect(opt.line[0], opt.line[1], corners[0], corners[2])) {
      m_hitType = NaviOverlay.HitResult.REGULATION_POI;
    }
  }

  /**
   * For a sharp-corner caution item, rectPoints plays the rectangle and trianglePoints the foot.
   */
  void checkSharpCornerPoi(PoiHitTester2 other) {
    m_hitType = NaviOverlay.HitResult.NONE;
    if (rectContains(box[0], box[1], other.rectPoints[0], other.rectPoints[1])) {
      m_hitType = NaviOverlay.HitResult.SHARP_CORNER_CAUTION_POI;
      return;
    }
    if (intersectsSegmentRect(box[0], box[1], other.trianglePoints[0], other.trianglePoints[1])) {
      m_hitType = NaviOverlay.HitResult.SHARP_CORNER_CAUTION_POI;
      return;
    }
    if (intersectsSegmentRect(box[0], box[1], other.trianglePoints[0], other.trianglePoints[2])) {
      m_hitType = NaviOverlay.HitResult.SHARP_CORNER_CAUTION_POI;
      return;
    }
    if (intersectsSegmentRect(other.rectPoints[0], other.rectPoints[1], corners[0], corners[1])) {
      m_hitType = NaviOverlay.HitResult.SHARP_CORNER_CAUTION_POI;
      return;
    }
    if (intersectsSegmentRect(other.rectPoints[0], other.rectPoints[1], corners[0], corners[2])) {
      m_hitType = NaviOverlay.HitResult.SHARP_CORNER_CAUTION_POI;
    }
  }

  /**
   * Result of the most recent isOffScreen or check call.
   */
  NaviOverlay.HitResult getHitType() {
    return m_hitType;
  }
}
