/*
 * Stands in as the navigation mode when no route is being followed: every status query answers not
 * navigating, not guiding, guidance off and at the start, and heading, speed, progress and section
 * index are zero. Start and route points both come from PositionManager's current location, the
 * route is an EmptyNaviRoute, and onUpdate does nothing.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

class NullNaviMode extends NaviBase {
  
  NullNaviMode(NaviController navi) {
    super(navi);
  }
  
  @Override
  boolean isNavigating() { return false; }
  @Override
  boolean isGuidanceOff() { return true; }
  @Override
  boolean isGuiding() { return false; }
  @Override
  boolean isJustArrived() { return false; }
  @Override
  boolean isAtStart() { return true; }
  @Override
  int getHeading() { return 0; }
  @Override
  GeoPoint getLocation() { return null; }
  @Override
  float getDistancePercentage() { return 0; }
  @Override
  int getCurrentSpeed() { return 0; }
  @Override
  MapLocation getRoutePoint() { 
    PositionManager mgr = PositionManager.getInstance();
    return mgr.getCurrentLocation();
  }
    
  /**
   * One EmptyNaviRoute instance is shared by all NullNaviMode objects.
   */
  private final static NaviRoute emptySearcher = new EmptyNaviRoute();
  
  @Override
  protected NaviRoute getNaviController() { return emptySearcher; }
  
  @Override
  MapLocation getStartPoint() {
    PositionManager mgr = PositionManager.getInstance();
    return mgr.getCurrentLocation();
  }
  
  @Override
  public RoutePosition getCurrentPoint() {
    return RoutePosition.ZERO;
  }
  
  @Override
  int getSectionIndex() { return 0; }
  @Override
  void onUpdate() { }
  @Override
  Navi.Status getStatus() { return new Navi.Status(); }
  
}
