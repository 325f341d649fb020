/*
 * A NaviRoute that holds no route. Most queries answer with null, zero, false or the shared
 * RoutePosition.ZERO, and every command does nothing. Some methods differ: advance hands back the
 * position it was given, findPosition returns a result object wrapping ZERO, and getNaviInfo
 * builds a NaviInfo with no sections. Both isReady and isLoaded report false, so callers that
 * check them first can tell this route apart from a loaded one.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.Action;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

class EmptyNaviRoute implements NaviRoute {

  @Override
  public boolean isReady() {
    // Always false, since no route is held.
    return false;
  }

  @Override
  public void setPosition(RoutePosition position) {
  }

  @Override
  public RoutePosition getNextPos(RoutePosition position) {
    return null;
  }

  @Override
  public RoutePosition snapTo(GeoPoint point) {
    return null;
  }

  @Override
  public void reset() {
  }

  @Override
  public int getSectionOffset(int section) {
    return 0;
  }

  @Override
  public RoutePosition posAtDistance(float traveled) {
    // Returns the shared ZERO constant, not a new position.
    return RoutePosition.ZERO;
  }

  @Override
  public float remaining(RoutePosition position) {
    return 0;
  }

  @Override
  public void shutdown() {
  }

  @Override
  public RoutePosition getPosOfSection(int section) {
    return RoutePosition.ZERO;
  }

  @Override
  public boolean contains(RoutePosition position) {
    // No position lies on an empty route.
    return false;
  }

  @Override
  public float getDistance(RoutePosition position) {
    return 0;
  }

  @Override
  public void load(String[] routeIds, String[] waypoint_colors, int[] waypoints) {
  }

  @Override
  public float getOffset(RoutePosition position) {
    return 0;
  }

  @Override
  public String getRouteName() {
    return null;
  }

  @Override
  public int getHeadingAt(RoutePosition position, int smoothingDistance) {
    return 0;
  }

  @Override
  public boolean isBeyond(RoutePosition position) {
    return false;
  }

  @Override
  public float measure(RoutePosition position) {
    return 0;
  }

  @Override
  public float getHeading(RoutePosition position) {
    return 0;
  }

  @Override
  public GeoPoint getCoordinate(int x, int y) {
    return null;
  }

  @Override
  public GeoPoint getCoordinateAt(RoutePosition position) {
    return null;
  }

  @Override
  public RoutePosition moveBy(RoutePosition position, float distance) {
    return RoutePosition.ZERO;
  }

  @Override
  public RoutePosition offset(RoutePosition position, float distance) {
    return RoutePosition.ZERO;
  }

  @Override
  public PositionResult findPosition(GeoPoint point, RoutePosition position, int radius, int forwardMeters, int backwardMeters) {
    // Returns a result object rather than null, so callers always receive a result that holds
    // ZERO.
    return new RouteLoader.RouteMatch(RoutePosition.ZERO);
  }

  @Override
  public RoutePosition advance(RoutePosition position, float distance) {
    // Returns the same object it was given, unchanged.
    return position;
  }

  @Override
  public GeoPoint getCoordinateOf(int curv, int srce, int roundoff) {
    return null;
  }

  @Override
  public boolean isValid(RoutePosition position) {
    return false;
  }

  @Override
  public boolean isBehind(RoutePosition position) {
    return false;
  }

  @Override
  public ArrayList getNodesWithin(RoutePosition position, float distance) {
    // Returns null rather than an empty list.
    return null;
  }

  @Override
  public NaviSection getNaviSection(int index) {
    // No sections exist, so every index gives null.
    return null;
  }

  @Override
  public int getSectionIndex(int offset) {
    return 0;
  }

  @Override
  public boolean isFinal(RoutePosition position) {
    return false;
  }

  @Override
  public void setListener(Action h) {
  }

  @Override
  public NaviInfo getNaviInfo() {
    // A fresh NaviInfo on each call; its section array is empty, so code that loops over sections
    // does nothing.
    NaviInfo guide = new NaviInfo();
    guide.section = new Section[0];
    return guide;
  }

  @Override
  public boolean isLoaded() {
    // Stays false because load does nothing.
    return false;
  }
}
