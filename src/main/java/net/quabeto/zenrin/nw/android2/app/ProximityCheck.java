/*
 * Scale condition that holds while the latest network location stays within 200
 * xMilliSec/yMilliSec units of a reference point. Once that location leaves the range, the
 * condition switches off for good.
 */
package net.quabeto.zenrin.nw.android2.app;

import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

class ProximityCheck extends ScaleCondition {

  private boolean active = true;
  private GeoPoint target;

  ProximityCheck(GeoPoint target) {
    this.target = target;
  }

  @Override
  protected boolean checkCondition() {
    // Once active turns false, this returns false without reading the location again.
    if (!active) return false;
    MapLocation curr =
        PositionManager.getInstance().getLastNetworkLocation();
    // No location yet counts as in range and leaves active unchanged.
    if (curr == null) return true;
    // A null target takes the current point as reference. The squared distance below uses long so
    // coordinate differences cannot overflow int: offsets of 120 and 160 give 14400 + 25600 =
    // 40000, which is not under 200*200, so the check turns off.
    if (target == null) target = curr.point;
    // 基準点から200未満の距離にある間だけ有効
    active =
        200 * 200 > ((long) target.xMilliSec - curr.point.xMilliSec)
            * ((long) target.xMilliSec - curr.point.xMilliSec)
            + ((long) target.yMilliSec - curr.point.yMilliSec)
                * ((long) target.yMilliSec - curr.point.yMilliSec);
    return active;
  }
}
