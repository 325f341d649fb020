/*
 * Tracks the next stop on a car route, which is the next via section or the last section. It
 * notifies the navigator of parking once the position comes within 2000 of that section's siding
 * start coordinate. updateParking runs per position update and searches for a new target only
 * after the target section is passed. pending stops repeat notices until then, and resetPending
 * and resetAll clear that state.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.util.GeoMath;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

// 駐車場マーカー
class ParkingCarFollower {

    /**
     * Starts at 0, and resetAll sets it to -1; both are below the first section, so the next
     * update picks a target.
     */
    private int sectionNo;
    /**
     * Set once the position is in range. It is cleared when the position moves past the target
     * section or by the reset methods.
     */
    private boolean pending;
    /**
     * Siding start coordinate of the target, in GeoPoint's millisecond units.
     */
    private int sidingX;
    private int sidingY;

    private void findStopSection(NaviInfo ni, SectionLayer[] layers, int startSection) {
        // Takes the first via point in array order whose section is at or after startSection. With
        // no via points or none qualifying, it falls back to the last layer.
        if (ni.via_info == null || ni.via_info.via == null || ni.via_info.via.length == 0) {
            setTarget(layers, layers.length - 1);
            return;
        }
        for (int i = 0; i < ni.via_info.via.length; i++) {
            int viaSection = ni.via_info.via[i].attr_sect;
            if (viaSection >= startSection) {
                setTarget(layers, viaSection);
                return;
            }
        }
        setTarget(layers, layers.length - 1);
    }

    private void setTarget(SectionLayer[] layers, int sectionNumber) {
        Vertex.Lines line = layers[sectionNumber].getLines();
        // A section without lines leaves the previous target in place. Because sectionNo is
        // unchanged, the search runs again on the next update.
        if (line == null) return;
        sectionNo = sectionNumber;
        GeoPoint p = line.getSidingLineStartCoordinate();
        sidingX = p.xMilliSec;
        sidingY = p.yMilliSec;
    }

    void updateParking(NaviController navi, RoutePosition rp) {
        if (!navi.isCar()) {
            return;
        }
        if (navi.getType() != Navi.Type.NAVI) {
            return;
        }

        NaviInfo ni = navi.getNaviInfo();
        if (ni == null) return;
        NaviRouteLayer naviRoute = navi.getRouteLayer();
        if (naviRoute == null) return;
        SectionLayer[] layers = naviRoute.getSectionLayers();
        if (layers == null) return;
        MapLocation loc = navi.getNaviPos();
        if (loc == null) return;
        GeoPoint locPoint = loc.point;
        if (locPoint == null) return;

        int sectNo = rp.section;
        if (sectNo == 0) sectNo = 1;
        if (pending) {
            // While pending, nothing happens until the position moves past the target section.
            if (sectNo <= sectionNo) return;
            pending = false;
        }
        if (sectNo > sectionNo) {
            findStopSection(ni, layers, sectNo);
        }
        int dist = GeoMath.distance(sidingX, sidingY, locPoint.xMilliSec, locPoint.yMilliSec);
        if (2000 >= dist) {
            // pending is set even with auto parking display off. Turning the setting on gives no
            // notice until the position passes the target or resetPending runs.
            pending = true;
            if (!navi.config().parking_auto_disp_car) return;
            navi.notifyAutoParking(sidingX, sidingY);
        }
    }

    void resetPending(NaviController navi) {
        if (!navi.isCar()) return;
        pending = false;
    }

    void resetAll(NaviController navi) {
        if (!navi.isCar()) return;
        pending = false;
        // Also forgets the target, so the next update searches again.
        sectionNo = -1;
    }
}
