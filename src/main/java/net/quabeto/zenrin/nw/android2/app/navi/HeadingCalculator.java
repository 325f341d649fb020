/*
 * Derives route bearings in degrees from the loaded route polylines, for heading calculators that
 * extend this class. calculateBearing scans forward from the start of the given position's segment
 * to the first point that differs from it. If every later point is the same, it falls back to
 * calculateLastBearing, which scans backward from the end of the last loaded section for two
 * distinct points. Both report missing section data through reportSectionMissing and yield 0 in
 * that case.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

abstract class HeadingCalculator {

    protected int defaultDistance = 10;

    abstract int computeHeading(RouteLoader route, RoutePosition position, int smoothingDistance);

    /**
     * The bearing from the point at the start of the position's segment to the first later point
     * with different coordinates, scanning forward across loaded sections.
     */
    static int calculateBearing(RouteLoader route, RoutePosition position) {
        // Both are copies, so the scan below never moves the caller's position; start is pinned to
        // distance 0 to read the segment's starting point.
        RoutePosition start = position.copy();
        RoutePosition cursor = position.copy();
        start.distance = 0;
        cursor.distance = 1;
        GeoPoint origin = route.getCoordinateAt(start);
        if (origin == null) {
            return reportSectionMissing();
        }

        // Sections are scanned in order, and the cursor moves to offset 0 of the next section when
        // one runs out; if every remaining point equals the origin, the bearing is taken from the
        // route's tail instead.
        while (cursor.section < route.getLoadedCount()) {
            RouteLoader.RoutePolyline polyline = route.getPolyline(cursor.section);
            if (polyline == null) {
                return reportSectionMissing();
            }

            while (cursor.offset < polyline.xs.length) {
                GeoPoint target = route.getCoordinateAt(cursor);
                if (target == null) {
                    return reportSectionMissing();
                }

                // Coincident points are skipped because a zero displacement has no direction; the
                // bearing uses target minus origin.
                if (!origin.equals(target)) {
                    return RouteLoader.bearingDegrees(target.xMilliSec - origin.xMilliSec, target.yMilliSec - origin.yMilliSec);
                }

                cursor.offset += 1;
            }
            cursor.section += 1;
            cursor.offset = 0;
        }
        return calculateLastBearing(route);
    }

    static int calculateLastBearing(RouteLoader route) {
        int dx = 0;
        int dy = 0;
        // Walks backward from the last point of the last loaded section. The first point becomes a
        // fixed reference, and the first later-visited point that differs gives reference minus
        // that point. Example: points (90,50), (100,50), (100,50) at the end: the duplicate gives
        // 0,0 and is skipped, then (90,50) yields bearingDegrees(10, 0).
        for (int section = route.getLoadedCount() - 1; section >= 0; --section) {
            RouteLoader.RoutePolyline polyline = route.getPolyline(section);
            if (polyline == null) {
                reportSectionMissing();
                return 0;
            }
            for (int offset = polyline.xs.length - 1; offset >= 0; --offset) {
                int newDx = polyline.xs[offset];
                int newDy = polyline.ys[offset];
                // a zero x value marks that no reference point has been taken yet
                if (dx == 0) {
                    dx = newDx;
                    dy = newDy;
                } else {
                    int idx = dx - newDx;
                    int idy = dy - newDy;
                    if ((idx != 0) || (idy != 0)) {
                        return RouteLoader.bearingDegrees(idx, idy);
                    }
                }
            }
        }
        // Reached when the loaded sections hold no two distinct points, including when no section
        // is loaded.
        reportSectionMissing();
        return 0;
    }

    /**
     * Returns 0 so callers can log and supply their fallback bearing in a single return.
     */
    static int reportSectionMissing() {
        CommonUtils.logDebug("セクションが読めてません");
        return 0;
    }
}
