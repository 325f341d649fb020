/*
 * Declares the operations a navigation route offers: loading by route IDs, locating and moving
 * positions along the route, measuring distance and heading, mapping positions to coordinates, and
 * reading sections and guidance info. Positions are RoutePosition values, and findPosition reports
 * its match through PositionResult. EmptyNaviRoute implements it for the case where no route is
 * held.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.util.Action;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

public interface NaviRoute {

  boolean isReady();

  void reset();

  int getSectionOffset(int section);

  RoutePosition posAtDistance(float traveled);

  float getOffset(RoutePosition position);

  float remaining(RoutePosition position);

  float getDistance(RoutePosition position);

  int getHeadingAt(RoutePosition position, int smoothingDistance);

  RoutePosition getPosOfSection(int section);

  void shutdown();

  boolean contains(RoutePosition position);

  void load(String[] routeIds, String[] waypoint_colors, int[] waypoints);

  float measure(RoutePosition position);

  boolean isValid(RoutePosition position);

  boolean isBehind(RoutePosition position);

  boolean isFinal(RoutePosition position);

  String getRouteName();

  boolean isBeyond(RoutePosition position);

  void setPosition(RoutePosition position);

  float getHeading(RoutePosition position);

  RoutePosition getNextPos(RoutePosition position);

  GeoPoint getCoordinate(int x, int y);

  boolean isLoaded();

  PositionResult findPosition(GeoPoint point, RoutePosition position, int radius, int forwardMeters, int backwardMeters);

  /**
   * RoutePosition.update calls this and copies the section, offset and distance of the result, so
   * a null return makes update throw.
   */
  RoutePosition offset(RoutePosition position, float distance);

  GeoPoint getCoordinateAt(RoutePosition position);

  NaviSection getNaviSection(int index);

  GeoPoint getCoordinateOf(int curv, int srce, int roundoff);

  /**
   * Named posFrom here but position in EmptyNaviRoute; only the order of arguments matters to
   * callers.
   */
  RoutePosition moveBy(RoutePosition posFrom, float delta);

  ArrayList getNodesWithin(RoutePosition position, float distance);

  RoutePosition snapTo(GeoPoint point);

  RoutePosition advance(RoutePosition position, float distance);

  int getSectionIndex(int offset);

  void setListener(Action h);

  /**
   * Result of findPosition, giving the matched position and distances.
   */
  public static interface PositionResult {

    RoutePosition get();

    boolean isFound();

    RoutePosition getPosition();

    float getDistance();

    float getBestDistance();
  }

  NaviInfo getNaviInfo();
}
