/*
 * Estimates a route heading by averaging the bearing of the stretch offsetUnit before the position
 * with the stretch offsetUnit after it. The previous result is kept while it still lies between
 * those two bearings, so small bends do not make the heading jitter. That result is held in
 * lastDirection between calls.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

class DirectionSmoother extends HeadingCalculator {
  /**
   * 10000 marks that no heading is stored yet, which turns off the keep-previous test below.
   */
  private int lastDirection = 10000;

  @Override
  int computeHeading(RouteLoader route, RoutePosition position, int offsetUnit) {
    if (offsetUnit <= 0) {
      return (lastDirection = HeadingCalculator.calculateBearing(route, position));
    }

    RoutePosition startPos = route.moveBy(position, -offsetUnit);
    RoutePosition endPos = route.moveBy(position, offsetUnit);
    int startBearing;
    int endBearing;
    try {
      GeoPoint origin = route.getCoordinateAt(position);
      // When stepping back lands on the position itself, the plain bearing at the position stands
      // in; a zero-length vector falls back the same way.
      if (position.equals(startPos)) {
        startBearing = HeadingCalculator.calculateBearing(route, position);
      } else {
        GeoPoint pA = route.getCoordinateAt(startPos);
        int dx = origin.xMilliSec - pA.xMilliSec;
        int dy = origin.yMilliSec - pA.yMilliSec;
        if (dx == 0 && dy == 0) {
          startBearing = HeadingCalculator.calculateBearing(route, position);
        } else {
          startBearing = RouteLoader.bearingDegrees(dx, dy);
        }
      }
      // At the far end of the route, the route's last bearing is used instead.
      if (position.equals(endPos)) {
        endBearing = HeadingCalculator.calculateLastBearing(route);
      } else {
        GeoPoint pB = route.getCoordinateAt(endPos);
        int dx = pB.xMilliSec - origin.xMilliSec;
        int dy = pB.yMilliSec - origin.yMilliSec;
        if (dx == 0 && dy == 0) {
          endBearing = HeadingCalculator.calculateBearing(route, position);
        } else {
          endBearing = RouteLoader.bearingDegrees(dx, dy);
        }
      }

      int startDiff = CommonUtils.normalizeDegrees(startBearing - lastDirection);
      int endDiff = CommonUtils.normalizeDegrees(endBearing - lastDirection);
      // Keeps the old heading when it lies between the two bearings (their differences from it
      // have opposite signs, or one is zero) and the bearings are at most defaultDistance apart.
      if (lastDirection != 10000 && startDiff * endDiff <= 0 && (endDiff - startDiff) >= -defaultDistance && (endDiff - startDiff) <= defaultDistance) {
        // keep the previous direction
      } else {
        int diff = CommonUtils.normalizeDegrees(endBearing - startBearing);
        // Midpoint: for example, start 40 and end 80 give diff 40 and a heading of 60.
        lastDirection = CommonUtils.normalizeDegrees(startBearing + (diff / 2));
      }
      return lastDirection;
    } catch (Throwable e) {
      HeadingCalculator.reportSectionMissing();
      return (lastDirection = 0);
    }

  }

}
