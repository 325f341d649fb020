/*
 * Builds one arrival-time balloon for each route section that has an arrival time and a matching
 * waypoint marker, plus one for the goal, and draws them when the navigation type is neither NAVI
 * nor SIMULATE and the zoom is at most maxScale. Each draw first clears the candidate list;
 * balloons drawn in that frame add their hit testers through addCandidate. collectHits tests a
 * tester against regulation items, sharp-corner items, this frame's candidates and entrance notes,
 * in that order, so earlier groups take priority. expandRect moves the edges of a screen rectangle
 * inward so the balloons fit inside it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay.ItemData;
import app.map.overlay.ItemLayer;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.navi.xml.BoundingBox;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;

/**
 * Layer of arrival time balloons for the waypoints and the goal
 * of the route; also tests hit areas against the other route items.
 */
public class NaviOverlay extends ItemLayer {
    /** Kind of item a hit test found. */
    enum HitResult { NONE, REGULATION_POI, SHARP_CORNER_CAUTION_POI, ENTRANCE_POI,
            /**
             * Zoom limit for drawing; it stays 0 until setMaxScale is called, so before then draw
             * returns false for any zoom above 0.
             */
            OTHER_POI, BOUNDING_BOX_OUT_SCREEN }
    private int maxScale;
    /**
     * Hit testers of balloons placed in the current frame; draw clears the list at its start, so
     * collectHits never sees testers from an earlier frame.
     */
    private final ArrayList candidates;  // hit testers added while drawing

    private NaviController naviInfoHolder; // ref to navi info holder
    private TrafficRestrictionLayer   routeData; // ref to regulation items

    private SharpCornerLayer routeSource;    // ref to sharp corner items
    private NaviLayerRoute destSource;      // ref to entrance items

    static {
        // Computes the TimeBalloon sizes when the class loads; the constructor and setScale run it
        // again so sizes follow later screen changes.
        loadStatics();
    }

    public NaviOverlay(final TrafficRestrictionLayer routeData,
                       final SharpCornerLayer routeSource, final NaviLayerRoute destSource,
                       final RouteMarkers arrows, final NaviController navi_info_holder) {
        super();
        candidates = new ArrayList();
        loadStatics();
        enabled = true;
        visible = false;
        touchable = false;
        naviInfoHolder = navi_info_holder;
        this.routeData = routeData;
        this.routeSource = routeSource;
        this.destSource = destSource;
        NaviInfo naviInfo = navi_info_holder.getNaviInfo();
        // Without navi info or a route, items stays null and draw draws nothing, but the
        // item-layer references set above are kept for collectHits.
        if (naviInfo == null) {
            items = null;
            return;
        }
        NaviRoute route = navi_info_holder.getRoute();
        if (route == null) {
            items = null;
            return;
        }
        ArrayList accm = new ArrayList();
        List baseArrows = arrows.waypoints;
        // a indexes waypoints and moves forward on every matching icon, even when no balloon
        // is made. The inner loop stops after the first balloon for a section.
        for (int i = 0, a = 0; i < naviInfo.section.length; i++) {
            final Section sect = naviInfo.section[i];
            final NaviSection nsect = route.getNaviSection(i);
            if (sect != null && nsect != null) {
                int pos;
                for (pos = 0; pos < nsect.icon.length; pos++)
                    if (nsect.icon[pos].attr_id == 114) {
                        final String time = sect.arrival_time_opt;
                        final IconMarker base = (IconMarker)baseArrows.get(a++);
                        // Without an arrival time or a marker, the scan goes on to the section's
                        // next matching icon, which takes the next waypoint.
                        if (time != null && base != null) {
                            accm.add(new TimeBalloon(this, base, time));
                            break;
                        }
                    }
            }
        }
        // The goal balloon is appended last, so it is drawn after all waypoint balloons.
        final String time = naviInfo.arrival_time;
        final IconMarker base = arrows.goal;
        if (time != null && base != null)
            accm.add(new TimeBalloon(this, base, time));
        // No balloons gives null rather than an empty array, matching the early returns above.
        final int length = accm.size();
        if (length == 0)
            items = null;
        else {
            items = new OverlayItem[length];
            for (int i = 0; i < length; i++)
                items[i] = (OverlayItem)accm.get(i);
        }
    }

    /**
     * Recomputes the balloon sizes; the scale argument is not read.
     */
    public static void setScale(int scale) {
        loadStatics();
    }

    private static void loadStatics() {
        TimeBalloon.initSizes();
    }

    /** Clears the icons at the end of routing. */
    @Override
    public void reset() {
        // Drops every source reference, so a later draw returns at the null holder check and
        // collectHits skips the regulation, sharp-corner and entrance groups.
        enabled = false;
        visible = false;
        touchable = false;
        super.reset();
        naviInfoHolder = null;
        routeData = null;
        routeSource = null;
        destSource = null;
    }

    @Override
    public ItemData[] listItems(ViewContext vc) { return null; }

    @Override
    public boolean onTap(int x, int y, ViewContext vc) { return false; }

    @Override
    public boolean onKeyEvent(int keyCode) {
        return false;
    }

    @Override
    public boolean onTouchDown(RenderCanvas canvas, ViewContext viewContext) {
        return false;
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext vc) {
        candidates.clear();
        // Clearing before the early returns means a skipped frame leaves no candidates behind for
        // collectHits.
        if (enabled == false || vc.zoom > maxScale) return false;
        NaviController naviInfo = naviInfoHolder;
        if (naviInfo == null) return false;
        Navi.Type type = naviInfo.getType();
        // the balloons are drawn only outside navigation and simulation
        if (type == Navi.Type.NAVI || type == Navi.Type.SIMULATE) return false;
        boolean drawn = false;
        if (items != null) {
            for (final OverlayItem item : items)
                if (item != null)
                    drawn |= item.draw(canvas, vc, 0);
        }
        return drawn;
    }

    /**
     * Called by balloons as they are placed, so each balloon drawn later in the frame is tested
     * against those drawn before it.
     */
    void addCandidate(PoiHitTester hitItem) {
        candidates.add(hitItem);
    }

    /**
     * Tests a hit tester against the regulation, sharp corner, candidate
     * and entrance items, stopping at the first hit.
     * @param hitItem hit tester to check
     */
    void collectHits(PoiHitTester hitItem) {
        // An overlap alone does not end the search: the check method sets the hit type, and only a
        // type other than NONE returns.
        if (routeData != null) {
            final ArrayList regulations = routeData.getRegulationList();
            final int regSize = regulations.size();
            for (int i = 0; i < regSize; i++) {
                final OtherPoiDetector item = (OtherPoiDetector)regulations.get(i);
                if (hitItem.overlaps(item)) {
                    hitItem.checkRegulationPoi(item);
                    if (hitItem.getHitType() != HitResult.NONE)
                        return;
                }
            }
        }
        if (routeSource != null) {
            final ArrayList cautions = routeSource.getExtraItems();
            final int cauSize = cautions.size();
            for (int i = 0; i < cauSize; i++) {
                final PoiHitTester2 item = (PoiHitTester2)cautions.get(i);
                if (hitItem.overlaps(item)) {
                    hitItem.checkSharpCornerPoi(item);
                    if (hitItem.getHitType() != HitResult.NONE)
                        return;
                }
            }
        }
        for (int i = 0, imax = candidates.size(); i < imax; i++) {
            final PoiHitTester candidate = (PoiHitTester)candidates.get(i);
            if (hitItem.overlaps(candidate)) {
                hitItem.checkOtherPoi(candidate);
                if (hitItem.getHitType() != HitResult.NONE)
                    return;
            }
        }
        if (destSource != null) {
            final ArrayList notices = destSource.getNoteList();
            final int noteSize = notices.size();
            for (int i = 0; i < noteSize; i++) {
                final NoteRectTester item = (NoteRectTester)notices.get(i);
                if (hitItem.overlaps(item)) {
                    hitItem.checkEntrancePoi(item);
                    if (hitItem.getHitType() != HitResult.NONE)
                        return;
                }
            }
        }
    }

    ArrayList getCandidates() {
        return candidates;
    }

    public void setMaxScale(int maxScale) { this.maxScale = maxScale; }

    /**
     * Each balloon's map position is mapped linearly from the bbox range onto the rect range, and
     * each rect edge then moves inward by as far as a balloon's extent passes it. Example: rect
     * left 100, right 300, bbox lon 0 to 1000, balloon at lon 500 with width 150 maps to x 200;
     * 200 - 150 = 50 is 50 past left, so rect.left becomes 150.
     */
    public void expandRect(Rect rect, BoundingBox bbox) {
        if (items == null) return;
        final long min_clon = bbox.min_lon;
        final long max_clon = bbox.max_lon;
        final long min_clat = bbox.min_lat;
        final long max_clat = bbox.max_lat;
        final long min_lon = rect.left;
        final long max_lon = rect.right;
        final long min_lat = rect.top;
        final long max_lat = rect.bottom;
        long nmin_lon = min_lon, nmin_lat = min_lat,
             nmax_lon = max_lon, nmax_lat = max_lat;

        for (final OverlayItem ovl : items) {
            if (ovl == null) continue;
            final TimeBalloon item = (TimeBalloon)ovl;
            final int c_lon = CoordUtil.wrapLon(item.left);
            final int c_lat = CoordUtil.wrapLat(item.top);
            final long width = item.getWidth();
            final long height = item.getHeight();
            // Integer division happens after the multiply, which the long type allows without
            // losing the fraction early.
            final long lon = (max_lon - min_lon) * (c_lon - min_clon) / (max_clon - min_clon) + min_lon;
            // screen y runs opposite to latitude
            final long lat = (min_lat - max_lat) * (c_lat - min_clat) / (max_clat - min_clat) + max_lat;
            long tmp;
            tmp = lon - width;
            if (nmin_lon > tmp) nmin_lon = tmp;
            tmp = lon + width;
            if (nmax_lon < tmp) nmax_lon = tmp;
            tmp = lat - height;
            if (nmin_lat > tmp) nmin_lat = tmp;
            tmp = lat + height;
            if (nmax_lat < tmp) nmax_lat = tmp;
        }
        // Edges that no balloon passes stay unchanged, because nmin and nmax start at the rect's
        // own edges.
        rect.left = (int)(min_lon + (min_lon - nmin_lon));
        rect.right = (int)(max_lon - (nmax_lon - max_lon));
        rect.top = (int)(min_lat + (min_lat - nmin_lat));
        rect.bottom = (int)(max_lat - (nmax_lat - max_lat));
    }

    @Override
    public ItemData[] hitItems(int mapX, int mapY, ViewContext vc) { return null; }
    @Override
    public ItemData[] pickItems(int mapX, int mapY, ViewContext vc) { return null; }
}
