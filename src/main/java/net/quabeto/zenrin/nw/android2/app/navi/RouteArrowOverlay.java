/*
 * Holds DirectionArrow items built from ItemData, each turned along the nearest route segment and
 * given a route-distance threshold at construction. draw hides every arrow at zoom 15000 or below
 * and tells the listener once per change: event 1 on entering that range, event 0 on leaving it.
 * onKeyEvent takes the route distance at the current cursor and, for each arrow whose checkReached
 * returns true, disables the layer and sends event 2. loadItems loads one balloon image shared by
 * all arrows, and reset recycles it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay.ItemData;
import app.map.overlay.ItemLayer;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

/**
 * Layer of direction arrows along the route. Notifies its listener
 * when the display scale state changes and when an arrow is reached.
 */
public class RouteArrowOverlay extends ItemLayer {
    /**
     * INIT matches neither display state, so the first draw always reports event 0 or 1.
     */
    private static enum ScaleState {
        INIT,
        DISP_SCALE,
        NOT_DISP_SCALE,
    }

    private NaviOverlay2 naviSource;  // source of navigation information
    private MapImage routeImage;
    private ScaleState scaleState = ScaleState.INIT;   // display scale state

    static {
        loadStatics();
    }

    public static void setScale(int scale) {
        loadStatics();
    }

    /**
     * Orients every DirectionArrow once; a later route change does not re-orient them.
     */
    public RouteArrowOverlay(final ItemData[] data, final NaviOverlay2 naviSource) {
        super(data);
        visible = false;
        touchable = false;
        this.naviSource = naviSource;
        for (OverlayItem overlayItem: items) {
            if (overlayItem instanceof DirectionArrow) {
                final DirectionArrow marker = (DirectionArrow)overlayItem;
                orientMarker(marker, this.naviSource);
            }
        }
    }

    /**
     * Fills the marker from ItemData: position from unwrapped scaleLevel and zoomMin, visible from
     * keepOnMap, filtered from visible, typeFilter from offsets and iconId from sortOrder, then
     * applies the icon.
     */
    private void initMarker(final DirectionArrow marker, final ItemData data, final int index) {
        marker.rowIndex = index;
        marker.left = CoordUtil.unwrapLon(data.scaleLevel);
        marker.top = CoordUtil.unwrapLat(data.zoomMin);
        marker.visible = data.keepOnMap;
        marker.filtered = data.visible;
        marker.typeFilter = data.offsets;
        marker.iconId = data.sortOrder;
        applyIcon(marker, data);
    }

    /**
     * Turns the marker along the nearest route segment and sets the route
     * distance at which it is reached.
     */
    private static void orientMarker(final DirectionArrow marker,
                                     final NaviOverlay2 naviSource) {
        // Each fallback below gives angle pi/2 and threshold 0.
        if (naviSource == null) {
            marker.setAngle(Math.PI / 2);
            marker.setThreshold(0);
            return;
        }
        NaviRoute naviState = naviSource.getNaviState();
        if (naviState == null) {
            marker.setAngle(Math.PI / 2);
            marker.setThreshold(0);
            return;
        }
        SectionLayer[] sections = naviSource.getSectionLayers();
        if (sections == null) {
            marker.setAngle(Math.PI / 2);
            marker.setThreshold(0);
            return;
        }
        final int mx = marker.left, my = marker.top;
        final int sectionsLen = sections.length;
        // Finds the first section with both coordinate arrays; sectionsLen is left when none has
        // them.
        int sectionI = sectionsLen;
        for (int i = 0; i < sectionsLen; i++) {
            Vertex.Lines lines = sections[i].getLines();
            if (lines != null && lines.xs != null && lines.ys != null) {
                sectionI = i;
                break;
            }
        }
        if (sectionI == sectionsLen) {
            marker.setAngle(Math.PI / 2);
            marker.setThreshold(0);
            return;
        }
        Vertex.Lines lines = sections[sectionI].getLines();
        // The best point starts as the route's first vertex, and the segment scan below can only
        // lower minDistSq.
        int closestLon = CoordUtil.unwrapLon(lines.xs[0]);
        int closestLat = CoordUtil.unwrapLat(lines.ys[0]);
        int startLon = closestLon, startLat = closestLat;
        double dX = mx - startLon, dY = my - startLat;
        double minDistSq = dX * dX + dY * dY; // double to prevent overflow
        // startLon and startLat carry over between sections, so a later section's first segment
        // runs from the previous section's last point to its vertex 1; its vertex 0 is never used.
        for (int i = sectionI; i < sectionsLen; i++) {
            Vertex.Lines points = sections[i].getLines();
            if (points == null) continue;
            if (points.xs == null || points.ys == null) continue;
            for (int j = 1, max = points.xs.length; j < max; j++) {
                final int lon = CoordUtil.unwrapLon(points.xs[j]),
                        lat = CoordUtil.unwrapLat(points.ys[j]);
                double sX = lon - startLon, sY = lat - startLat;
                // Zero-length segments are skipped, but the start point still moves on below.
                if ((int)sX != 0 || (int)sY != 0) {
                    double tX = mx - startLon, tY = my - startLat;
                    double dotProduct = sX * tX + sY * tY;
                    double sDist = sX * sX + sY * sY;
                    // dDist is the marker's projection on the segment as a fraction of its length:
                    // at most 0 means before the start, at least 1 past the end. Example: start
                    // (0,0), end (10,0), marker (4,3) gives 40 / 100 = 0.4, point (4,0), squared
                    // distance 9.
                    double dDist = dotProduct / sDist;
                    if (dDist <= 0) {
                        double distSq = tX * tX + tY * tY;
                        if (distSq < minDistSq) {
                            closestLon = startLon;
                            closestLat = startLat;
                            dX = tX;
                            dY = tY;
                            minDistSq = distSq;
                        }
                    } else if (dDist >= 1) {
                        double eX = mx - lon, eY = my - lat;
                        double distSq = eX * eX + eY * eY;
                        if (distSq < minDistSq) {
                            closestLon = lon;
                            closestLat = lat;
                            dX = eX;
                            dY = eY;
                            minDistSq = distSq;
                        }
                    } else {
                        double pX = startLon + sX * dDist, pY = startLat + dDist * sY;
                        double qX = mx - pX, qY = my - pY;
                        double pointDistance = qX * qX + qY * qY;
                        if (pointDistance < minDistSq) {
                            closestLon = (int)pX;
                            closestLat = (int)pY;
                            dX = qX;
                            dY = qY;
                            minDistSq = pointDistance;
                        }
                    }
                    // dX and dY hold the best offset so far, so once the marker lies on the route
                    // this returns, taking the angle from the segment just tested.
                    if ((int)dX == 0 && (int)dY == 0) {
                        // the marker lies on the route: use the segment direction
                        marker.setAngle(Math.atan2(-sX, sY));
                        // The threshold is the route distance at the snapped closest point; a
                        // failed snap gives 0.
                        RoutePosition offset = naviState.snapTo(
                                new GeoPoint(CoordUtil.wrapLon(closestLon), CoordUtil.wrapLat(closestLat)));
                        if (offset == null) {
                            marker.setThreshold(0);
                            return;
                        }
                        marker.setThreshold(naviState.getDistance(offset));
                        return;
                    }
                }
                startLon = lon;
                startLat = lat;
            }
        }
        // Reached only when the marker equals the first vertex and no later segment returned
        // above.
        if ((int)dX == 0 && (int)dY == 0) {
            marker.setAngle(Math.PI / 2);
            marker.setThreshold(0);
            return;
        }
        // Off the route, the arrow points along the offset from the closest route point to the
        // marker.
        marker.setAngle(Math.atan2(dY, dX));
        RoutePosition offset = naviState.snapTo(
                new GeoPoint(CoordUtil.wrapLon(closestLon), CoordUtil.wrapLat(closestLat)));
        if (offset == null) {
            marker.setThreshold(0);
            return;
        }
        marker.setThreshold(naviState.getDistance(offset));
    }

    private static void loadStatics() {
        DirectionArrow.refreshSizes();
    }

    @Override
    protected void loadItems(final ItemData[] data) {
        // One image is shared by all arrows; reset recycles it and sets the field to null.
        routeImage = MapImage.loadResource("route_balloon_fs");
        final int max = data.length;
        items = new DirectionArrow[max];
        for (int i = 0; i < max; i++) {
            final ItemData cur = data[i];
            final DirectionArrow marker = new DirectionArrow(routeImage);
            initMarker(marker, cur, i);
            items[i] = marker;
        }
    }

    /** Clears the icons at the end of routing. */
    @Override
    public void reset() {
        super.reset();
        MapImage image = routeImage;
        routeImage = null;
        if (image != null) {
            image.recycle();
        }
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext vc) {
        if (items == null || enabled == false || vc.inZone) return false;
        // Zoom 15000 or below hides the arrows; the listener hears only changes of state, not
        // every frame.
        if (vc.zoom <= 15000) {
            if (scaleState != ScaleState.NOT_DISP_SCALE) {
                scaleState = ScaleState.NOT_DISP_SCALE;
                if (listener != null)
                    listener.onEvent(this, 1);
            }
            return false;
        } else {
            if (scaleState != ScaleState.DISP_SCALE) {
                scaleState = ScaleState.DISP_SCALE;
                if (listener != null)
                    listener.onEvent(this, 0);
            }
        }
        boolean drawn = false;
        for (final OverlayItem item: items)
            if (item != null)
                drawn |= item.draw(canvas, vc, 0);
        return drawn;
    }

    @Override
    public boolean onKeyEvent(final int code) {
        if (!enabled || naviSource == null) return false;
        final NaviRoute route = naviSource.getNaviState();
        if (route == null) {
            return false;
        }
        // Route distance at the current cursor, compared against each arrow's threshold.
        RoutePosition occPoint = naviSource.getRouteCursor();
        float distance = route.getDistance(occPoint);
        boolean notified = false;
        for (final OverlayItem arrow: items) {
            if (arrow instanceof DirectionArrow) {
                final DirectionArrow direction = (DirectionArrow)arrow;
                // The loop goes on after a reached arrow, so each arrow in the list calls
                // checkReached and each one reporting true sends event 2.
                if (direction.checkReached(distance)) {
                    enabled = false;
                    if (listener != null) listener.onEvent(this, 2);
                    notified = true;
                }
            }
        }
        return notified;
    }
}
