/*
 * Builds a thinned route polyline for car navigation, anchored at the map centre. buildCarRoute
 * picks a route position: the current one when navigation is running and the map is centred on it,
 * otherwise the route point nearest the centre found by scanning section lines. buildRoute then
 * fetches nearby nodes from the NaviRoute and, for long lists, merges close points and drops
 * nearly collinear ones using MIN_DISTANCE. The constructor stores the first point and the rest as
 * offsets between consecutive points.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;

import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.util.GeoMath;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

/*
 * Thinned-out route polyline starting near the map centre.
 */
public class RouteBuilder {
  /**
   * Distance threshold, as measured by GeoMath.distance, for merging neighbours and for treating a
   * point as lying on a chord.
   */
  private static final long MIN_DISTANCE = 25;
  
  
  public GeoPoint start;
  public GeoPoint first;
  // offsets between consecutive points
  public GeoPoint[] segments;
  
  /**
   * Needs at least one point; a single point leaves segments null. For points (10,20), (15,18),
   * (15,30), first is (10,20) and segments are (5,-2) and (0,12).
   */
  private RouteBuilder(GeoPoint start, GeoPoint[] points) {
    this.start = start;
    this.first = points[0];
    final int count = points.length - 1;
    if (count == 0) { 
      this.segments = null;
      return;
    } 
    this.segments = new GeoPoint[count];
    GeoPoint last = first;
    for (int i = 0; i < count; ++i) {
      GeoPoint next = points[i + 1];
      segments[i] = new GeoPoint(next.xMilliSec - last.xMilliSec, 
                                 next.yMilliSec - last.yMilliSec);
      last = next;
    }
  }

  /**
   * Returns null when the route gives no node list; lists under 20 points are used unthinned,
   * longer ones are edited in place before conversion to an array.
   */
  private static RouteBuilder buildRoute(NaviRoute searcher,
                                         GeoPoint center,
                                         RoutePosition pos) {
    
    ArrayList<GeoPoint> geoPoints = searcher.getNodesWithin(pos, 20000);
    if (geoPoints == null) return null;
    
    int pointCount = geoPoints.size();
    if (pointCount < 20) {
      GeoPoint[] points = geoPoints.toArray(new GeoPoint[0]);
      return new RouteBuilder(center, points);
    }
    
    // merge points closer than MIN_DISTANCE and drop points lying
    // next to the segment between their neighbours
    GeoPoint prev = geoPoints.get(0);
    GeoPoint cur = geoPoints.get(1);
    GeoPoint next = geoPoints.get(2);
    int curIndex, nextIndex;
    if (isClose(prev, cur)) {
      geoPoints.remove(1);
      pointCount = geoPoints.size();
      prev = next;
      cur = geoPoints.get(2);
      next = geoPoints.get(3);
      curIndex = 2;
      nextIndex = 3;
    } else {
      curIndex = 1;
      nextIndex = 2;
    }
    
    // Slides a prev/cur/next window along the list; each pass either merges cur and next into
    // their midpoint, removes cur when it lies near the prev-next chord, or advances by one, and
    // stops early when too few points remain ahead.
    while (curIndex < pointCount - 1) {
      if (isClose(cur, next)) {
        pointCount -= 2;
        if (curIndex == pointCount) {
          geoPoints.remove(curIndex);
          break;
        }
        // Two close points collapse to one at their midpoint, e.g. (100,200) and (110,204) become
        // (105,202).
        geoPoints.set(curIndex, new GeoPoint((cur.xMilliSec + next.xMilliSec) / 2, 
                                             (cur.yMilliSec + next.yMilliSec) / 2));
        geoPoints.remove(nextIndex);
        pointCount = geoPoints.size();
        if (curIndex >= pointCount - 3) break;
        prev = geoPoints.get(nextIndex);
        curIndex = nextIndex + 1;
        cur = geoPoints.get(curIndex);
        nextIndex += 2;
        next = geoPoints.get(nextIndex);
      } else if (isNearSegment(prev, cur, next)) {
        // Removing cur shifts the list left, so the following point now sits at curIndex.
        geoPoints.remove(curIndex);
        pointCount = geoPoints.size();
        if (curIndex >= pointCount - 2) break;
        cur = geoPoints.get(nextIndex);
        prev = next;
        curIndex = nextIndex;
        nextIndex = nextIndex + 1;
        next = geoPoints.get(nextIndex);
      } else {
        if (curIndex >= pointCount - 2) break;
        prev = cur;
        cur = next;
        curIndex = nextIndex;
        nextIndex = nextIndex + 1;
        next = geoPoints.get(nextIndex);
      }
    }
    
    GeoPoint[] points = geoPoints.toArray(new GeoPoint[0]);
    return new RouteBuilder(center, points);
  }
  
  /**
   * Returns null when not in car mode or when the route, position, UI, map view, route coordinate,
   * route layer or usable section lines are missing.
   */
  static RouteBuilder buildCarRoute(NaviController navi) {
    if (!navi.isCar()) return null;
    
    NaviRoute searcher = navi.getRoute();
    if (searcher == null) return null;
    
    RoutePosition pos = navi.getRoutePos();
    if (pos == null) return null;
    
    NaviGuideController ctrl = navi.getUI();
    if (ctrl == null) return null;
    
    MapView mapView = ctrl.getMapView();
    if (mapView == null) return null;
    
    // Longitude is passed as x and latitude as y, so the centre compares directly with route
    // coordinates.
    GeoPoint center = new GeoPoint(mapView.getMapLongitude(),
                                   mapView.getMapLatitude());
    
    GeoPoint location = searcher.getCoordinateAt(pos);
    if (location == null) return null;
    
    // map centred on the current route position
    if (navi.isRunningNavi() && 
        center.xMilliSec == location.xMilliSec && 
        center.yMilliSec == location.yMilliSec) {
      return buildRoute(searcher, center, pos);
    } 
    
    // otherwise look for the route point nearest to the map centre
    
    NaviRouteLayer layer = navi.getRouteLayer();
    if (layer == null) return null;
    
    SectionLayer[] segments = layer.getSectionLayers();
    if (segments == null) return null;
    
    int sectionIndex = pos.section;
    // Section 0 is never searched; scanning starts at section 1 or later.
    if (sectionIndex == 0) sectionIndex = 1;
    
    final int count = segments.length;
    if (sectionIndex >= count) return null;
    
    Vertex.Lines lines = null;
    {
      // Advances to the first section at or after sectionIndex with both coordinate arrays
      // present; its first vertex seeds bestDist.
      int j = sectionIndex;
      int p0 = -1;
      for (; j < count; ++j) {
        if ((lines = segments[j].getLines()) != null &&
            lines.xs != null && lines.ys != null) {
          p0 = j;
          break;
        }
      }
      if (p0 < 0) return null;
      sectionIndex = p0;
    }
    
    int bestSection = sectionIndex;
    int best = 0;
    float fbest = 0;
    double bestDist, d, u, px, py, qx, qy, ux, uy, dx, dy, xc, yc;
    
    xc = center.xMilliSec;
    yc = center.yMilliSec;
    px = lines.xs[0];
    py = lines.ys[0];
    dx = xc - px; dy = yc - py; 
    bestDist = dx * dx + dy * dy;
    
    // Brute-force nearest-point search over every segment of every later section, comparing
    // squared distances so no square root is needed.
    for (int section = sectionIndex; section < count; ++section) {
      lines = segments[section].getLines();
      if (lines == null) continue;
      int[] xs = lines.xs;
      int[] ys = lines.ys;
      if (xs == null || ys == null) continue;
      for (int i = 1, N = xs.length; i < N; ++i, px = qx, py = qy) {
        
        qx = xs[i];
        qy = ys[i];
        ux = qx - px;
        uy = qy - py;
        if ((int)ux == 0 && (int)uy == 0) continue; // skip same point
        dx = xc - px;  
        dy = yc - py;
          
        // u is the centre's projection onto the segment as a fraction of its length: for p=(0,0),
        // q=(10,0) and centre (4,3), u=0.4, the foot is (4,0) and d=9.
        u = (ux * dx + uy * dy) / (ux * ux + uy * uy);
        if (u <= 0) {
          // nearest to the segment start
          d = dx * dx + dy * dy;
          if (d < bestDist) {
            best = i - 1;
            bestDist = d;
            bestSection = section;
            fbest = 0;
          }
        } else if (u >= 1) {
          // nearest to the segment end
          dx = xc - qx;
          dy = yc - qy;
          d = dx * dx + dy * dy;
          if (d < bestDist) {
            best = i - 1;
            bestDist = d;
            fbest = 1;
            bestSection = section;
          }
        } else {
          dx = xc - (px + ux * u); 
          dy = yc - (py + uy * u);
          d = dx * dx + dy * dy;
          if (d < bestDist) {
            bestDist = d;
            best = i - 1;
            fbest = (float)(u);
            bestSection = section;
          }
        }
        // the centre lies on the route
        if ((int)dx == 0 && (int)dy == 0) {
          // Once the offset to the nearest point truncates to zero in both axes, the centre counts
          // as on the route and the search ends with the current best.
          return buildRoute(searcher, center, 
              new RoutePosition(bestSection, best, fbest));
        }
      }
    }
    
    // fbest records where on segment best the nearest point lies, 0 at its start and 1 at its end.
    return buildRoute(searcher, center, 
        new RoutePosition(bestSection, best, fbest));
  }
  
  /*
   * True if p projects strictly inside the segment a-b and lies within
   * MIN_DISTANCE of it.
   */
  private static boolean isNearSegment(GeoPoint a, GeoPoint p, GeoPoint b) {
    double u, d, px, py, ax, ay, qx, qy, xb, yb, ux, uy;
    ax = a.xMilliSec;
    ay = a.yMilliSec;
    px = p.xMilliSec;
    py = p.yMilliSec;
    qx = b.xMilliSec;
    qy = b.yMilliSec;
    ux = qx - ax;
    uy = qy - ay;
    // A zero-length chord has no direction to project onto.
    if (((int)ux == 0) && ((int)uy == 0)) return false; // skip same point
    xb = px - ax;
    yb = py - ay;
      
    u = (xb * ux + yb * uy) / (ux * ux + uy * uy);
    // in range (0, 1)
    if (u <= 0) return false;
    if (u >= 1) return false;
    d = GeoMath.distance(
        (int)(ax + ux * u), (int)(ay + uy * u),
          (int)px, (int)py);
    return (d <= MIN_DISTANCE) ? true : false;
  }
  
  /**
   * Inclusive: points exactly MIN_DISTANCE apart count as close.
   */
  private static boolean isClose(GeoPoint a, GeoPoint p) {
    return GeoMath.distance(a.xMilliSec, a.yMilliSec,
                            p.xMilliSec, p.yMilliSec) <= MIN_DISTANCE;
  }

}
