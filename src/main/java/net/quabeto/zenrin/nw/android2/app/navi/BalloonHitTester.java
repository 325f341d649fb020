/*
 * Tests one navigation balloon, given by a center in coords, a radius and a three-point foot in
 * corners, against the screen, other balloons and route markers. It records the outcome in two
 * hit-type fields. Every check method first resets both fields to NONE and then sets them from the
 * first test that matches. So each call overwrites the previous result, and getBalloonHit reports
 * only the latest one. Callers fill coords, corners and the radius pair before checking; the
 * geometric tests come from BoundingBox2.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

class BalloonHitTester extends BoundingBox2 {
  public int coords[];

  public int radius;
  /**
   * Used by the segment tests, while the distance tests use radius; setRadius stores it as passed
   * rather than squaring radius.
   */
  public int radiusSquared;

  /**
   * corners[0] is the shared end of the two foot edges that get tested: corners[0]-corners[1] and
   * corners[0]-corners[2].
   */
  public int[][] corners = new int[3][2];

  private RouteMarkerLayer.IconHitType iconHit = RouteMarkerLayer.IconHitType.NONE;
  private RouteMarkerLayer.BalloonHitType balloonHit = RouteMarkerLayer.BalloonHitType.NONE;

  /**
   * Marks both results BOUNDING_BOX_OUT_SCREEN when the base box is off screen; otherwise it
   * leaves them NONE, which also clears any earlier check.
   */
  @Override public boolean isOffScreen() {
    balloonHit = RouteMarkerLayer.BalloonHitType.NONE;
    iconHit = RouteMarkerLayer.IconHitType.NONE;
    if(super.isOffScreen()) {
      balloonHit = RouteMarkerLayer.BalloonHitType.BOUNDING_BOX_OUT_SCREEN;
      iconHit = RouteMarkerLayer.IconHitType.BOUNDING_BOX_OUT_SCREEN;
      return true;
    }
    return false;
  }

  public void checkIcon(ScreenPoint screen) {
    balloonHit = RouteMarkerLayer.BalloonHitType.NONE;
    iconHit = RouteMarkerLayer.IconHitType.NONE;

    if(isInsideExpanded(coords, radius, radiusSquared, screen.min, screen.max)) {
      balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_CIRCLE;
      iconHit = RouteMarkerLayer.IconHitType.OTHER_ICON;
    }
  }

  /** 是非、バルーン形状同士の重なりを確認 */
  public void checkOtherBalloon(BalloonHitTester other) {
    // リセット
    balloonHit = RouteMarkerLayer.BalloonHitType.NONE;
    iconHit = RouteMarkerLayer.IconHitType.NONE;

    // 半径で判定
    if(isWithinDistance(coords, radius, other.coords, other.radius)) {
      balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_CIRCLE;
      iconHit = RouteMarkerLayer.IconHitType.OTHER_ICON_BALLOON;
      return;
    }

    // Next, this circle is tested against the other balloon's two foot edges; a match still counts
    // as BALLOON_CIRCLE because this balloon's circle is the part that overlaps.
    if(isNearSegment(coords, radiusSquared, other.corners[0], other.corners[1])) {
      balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_CIRCLE;
      iconHit = RouteMarkerLayer.IconHitType.OTHER_ICON_BALLOON;
      return;
    }

    if(isNearSegment(coords, radiusSquared, other.corners[0], other.corners[2])) {
      balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_CIRCLE;
      iconHit = RouteMarkerLayer.IconHitType.OTHER_ICON_BALLOON;
      return;
    }

    // Finally the roles swap: the other circle against this balloon's foot edges, the only case
    // reported as BALLOON_FOOT. Because the first match returns, a circle overlap always wins over
    // a foot overlap.
    if(isNearSegment(other.coords, other.radiusSquared, corners[0], corners[1])) {
      balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_FOOT;
      iconHit = RouteMarkerLayer.IconHitType.OTHER_ICON_BALLOON;
      return;
    }
    if(isNearSegment(other.coords, other.radiusSquared, corners[0], corners[2])) {
      balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_FOOT;
      iconHit = RouteMarkerLayer.IconHitType.OTHER_ICON_BALLOON;
    }
  }

  /** こちらの判定リセットされるので注意！ */
  public void checkRoute(NaviIconMetrics route, NaviIconMetrics pre) {
    // リセット
    balloonHit = RouteMarkerLayer.BalloonHitType.NONE;
    iconHit = RouteMarkerLayer.IconHitType.NONE;

    // The route marker's origin is tested only when there is no previous marker or the previous
    // one is at a different position; the cursor and edge tests below run in every case.
    if (pre == null) {
      // 円の中に入っているかチェック
      if (isWithinDistance(coords, radius, route.origin, route.getHitRadius())) {
        balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_CIRCLE;
        iconHit = RouteMarkerLayer.IconHitType.ROUTE;
        return;
      }
    } else {
      if (!pre.equalsPosition(route)) {
        if (isWithinDistance(coords, radius, route.origin, route.getHitRadius())) {
          balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_CIRCLE;
          iconHit = RouteMarkerLayer.IconHitType.ROUTE;
          return;
        }
      }
    }

    // 円の中に入っているかチェック
    if(isWithinDistance(coords, radius, route.cursor, route.getHitRadius())) {
      balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_CIRCLE;
      iconHit = RouteMarkerLayer.IconHitType.ROUTE;
      return;
    }

    // Only edges corners[3]-corners[0] and corners[1]-corners[2] of the route marker are tested,
    // not the other two.
    if(isNearSegment(coords, radiusSquared, route.corners[3], route.corners[0])) {
      balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_CIRCLE;
      iconHit = RouteMarkerLayer.IconHitType.ROUTE;
      return;
    }

    if(isNearSegment(coords, radiusSquared, route.corners[1], route.corners[2])) {
      balloonHit = RouteMarkerLayer.BalloonHitType.BALLOON_CIRCLE;
      iconHit = RouteMarkerLayer.IconHitType.ROUTE;
    }
  }
  
  public RouteMarkerLayer.BalloonHitType getBalloonHit() {
    return balloonHit;
  }

  public void setRadius(int radius, int radiusSquared) {
    this.radius = radius;
    this.radiusSquared = radiusSquared;
  }

}
