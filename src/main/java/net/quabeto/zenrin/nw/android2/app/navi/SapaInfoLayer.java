/*
 * Shows SAPA entries fetched from a server as LabelBubble items on the navigation map, each with
 * an icon chosen by its crowd value. onKeyEvent, called per tick, decides from the navigation
 * type, GPS sync, map position and elapsed interval whether to call requestFetch, which records
 * the position and queues this object on a single-thread executor. run downloads and binds the
 * XML, builds the items, angles each through snapToRoute and swaps them into items under lock,
 * while draw renders them only in NAVI or SIMULATE mode with VICS available and at a high enough
 * zoom. Items are dropped once their update time passes the configured limit, and reset stops
 * fetching and recycles the icons. dispatchHit separately tests a PoiStateChecker against route
 * lines, shapes added through addPending and the other layers in a fixed order.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.util.Xml;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay.ItemData;
import app.map.overlay.ItemLayer;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.navi.xml.SAPAInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.SAPAInfoData;
import net.quabeto.zenrin.nw.android2.app.navi.xml.SAPAInfoHeaderStatus;
import net.quabeto.zenrin.nw.android2.app.navi.xml.SAPAInfoNameInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.NamedThreadFactory;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;

/**
 * Runs itself as the fetch task; pending, set in requestFetch before submission and cleared at
 * every return of run, keeps at most one fetch queued or running.
 */
public class SapaInfoLayer extends ItemLayer implements Runnable {
    /**
     * Copied from requestFetch's logAccess; run sends an access-log id only when this is true and
     * at least one item was built.
     */
    private boolean trackUsage;
    /**
     * Update time of the shown items; null when none are shown or the last fetch built none, which
     * makes expireIfStale do nothing.
     */
    private Calendar updateTime;
    /**
     * Makes onKeyEvent skip its first call after construction or clearAndReset without fetching.
     */
    private boolean firstFrame;
    private NaviController naviState;
    private NaviRouteLayer routeData;
    private TrafficRestrictionLayer poiSource;
    private SharpCornerLayer cityData;
    private NaviOverlay signData;
    private LaneGuideLayer landmarkData;
    private MapAlertLayer guideData;
    /**
     * Shapes added through addPending during the current frame; draw empties it first, even when
     * it then returns early.
     */
    private final ArrayList pendingHits = new ArrayList();
    /**
     * Guards executor and pending in requestFetch and reset, and items wherever they are swapped,
     * released or read: run swaps them on the fetch thread while draw reads them.
     */
    private final Object lock = new Object();
    private MapImage crowdIcon0;
    private MapImage crowdIcon1;
    private MapImage crowdIcon2;
    private MapImage crowdIcon3;
    private final String requestUrl;
    private ExecutorService executor;
    /**
     * Clock.elapsedRealtime at the start of the last fetch that returned a body or error code 1;
     * failed downloads leave it unchanged, so the next eligible tick retries.
     */
    private long lastFetchTime;
    /**
     * Position of the last accepted request, used for the URL in run and compared with the map
     * center in onKeyEvent.
     */
    private int lastLon;
    private int lastLat;
    /**
     * True from an accepted requestFetch until run returns.
     */
    private boolean pending;
    private static final int ICON_KU_RES = AppResources.drawable.map_ui_poi_info_ku;
    private static final int ICON_KON_RES = AppResources.drawable.map_ui_poi_info_kon;
    private static final int ICON_MAN_RES = AppResources.drawable.map_ui_poi_info_man;
    private static final int ICON_HEI_RES = AppResources.drawable.navi_ui_poi_info_hei;

    /**
     * States read through getPoiState in dispatchHit; any value other than NONE ends the search.
     */
    enum PoiHitType {
        NONE,
        ROUTE,
        REGULATION_POI,
        SHARP_CORNER_CAUTION_POI,
        ESTIMATED_ARRIVAL_TIME_POI,
        LANE_POI,
        STOP_SIGN_OFTEN_ACCIDENT_POINT_POI,
        OTHER_POI,
        BOUNDING_BOX_OUT_SCREEN;
    }

    /**
     * Loads the four crowd icons, builds the request URL from the base URL and a string resource,
     * and backdates the fetch time so the first eligible onKeyEvent fetches at once.
     */
    public SapaInfoLayer(NaviRouteLayer routeData, TrafficRestrictionLayer regulationPoi,
            SharpCornerLayer sharpCorner, NaviOverlay eta, LaneGuideLayer lane,
            MapAlertLayer stopSign, NaviController naviState) {
        enabled = true;
        pending = false;
        trackUsage = false;
        updateTime = null;
        firstFrame = true;
        this.naviState = naviState;
        this.routeData = routeData;
        poiSource = regulationPoi;
        cityData = sharpCorner;
        signData = eta;
        landmarkData = lane;
        guideData = stopSign;
        crowdIcon0 = MapImage.loadResource(ICON_KU_RES);
        crowdIcon1 = MapImage.loadResource(ICON_KON_RES);
        crowdIcon2 = MapImage.loadResource(ICON_MAN_RES);
        crowdIcon3 = MapImage.loadResource(ICON_HEI_RES);
        String baseUrl = MapApplication.getBaseUrl();
        MapApplication app = MapApplication.getInstance();
        requestUrl = baseUrl +
                app.getResources().getString(AppResources.string.get_sapa_info_cgi);
        resetTimestamp();
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("LayerNaviSAPAInfoPOIThread"));
    }

    /**
     * Returns true only when the items were stale and there was an array to release; with no
     * update time nothing is checked.
     */
    private boolean expireIfStale() {
        Calendar time = updateTime;
        if (time == null) {
            return false;
        }
        if (isStale(time)) {
            updateTime = null;
            return releaseLayers();
        }
        return false;
    }

    /**
     * Detaches items under lock before releasing them, so draw and snapToRoute never see a
     * half-released array; returns true whenever an array was present, even an empty one.
     */
    private boolean releaseLayers() {
        synchronized (lock) {
            OverlayItem[] old = items;
            items = null;
            if (old != null) {
                for (OverlayItem item : old) {
                    item.release();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Reads a twelve-digit year, month, day, hour and minute text; lenient parsing is off, so
     * out-of-range fields such as month 13 raise ParseException and give null, as does any other
     * unparsable text.
     */
    private static Calendar parseUpdateTime(String text) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN);
        fmt.setLenient(false);
        try {
            Date date = fmt.parse(text);
            if (date != null) {
                Calendar cal = Calendar.getInstance(Locale.JAPAN);
                cal.setTime(date);
                return cal;
            }
        } catch (ParseException unused) {
        }
        return null;
    }

    /**
     * Ignored after reset (executor null) or while a fetch is pending; lastLon, lastLat and
     * trackUsage then keep their old values, so onKeyEvent sees a moved map again on its next call
     * and retries. The position is stored before execute, and pending keeps it fixed until run has
     * read it.
     */
    private void requestFetch(int lon, int lat, boolean logAccess) {
        synchronized (lock) {
            if (executor == null) {
                return;
            }
            if (pending) {
                return;
            }
            pending = true;
            lastLon = lon;
            lastLat = lat;
            trackUsage = logAccess;
            executor.execute(this);
        }
    }

    // Fetches around the route point up to 2000 ahead of the current position.
    private void fetchAtRoute(NaviController controller) {
        NaviRoute route = controller.getRouteOrNull();
        if (route == null) {
            return;
        }
        RoutePosition pos = controller.getRoutePos();
        // The measured amount is capped at 2000 before advancing; a missing route, look-ahead
        // position or coordinate skips the request, and these requests never log access.
        int genLeft = (int) route.measure(pos);
        if (genLeft >= 2000) {
            genLeft = 2000;
        }
        RoutePosition lookAhead = route.advance(pos, genLeft);
        if (lookAhead == null) {
            return;
        }
        GeoPoint geo = route.getCoordinateAt(lookAhead);
        if (geo == null) {
            return;
        }
        requestFetch(geo.xMilliSec, geo.yMilliSec, false);
    }

    private int getIntervalMillis() {
        // The setting is in minutes; a setting of 5 gives 300000 ms.
        return NaviSettings.getSapaGetInterval() * 60000;
    }

    private static boolean isStale(Calendar time) {
        // With this check disabled nothing ever counts as stale.
        if (NaviSettings.isSapaDeleteUpdateNotCheck()) {
            return false;
        }
        Calendar now = Calendar.getInstance(Locale.JAPAN);
        int limitMin = NaviSettings.getSapaDeleteUpdateInterval();
        long elapsed = now.getTimeInMillis() - time.getTimeInMillis();
        // Stale once the age reaches the limit; a limit of 30 gives 1800000 ms. A time in the
        // future gives a negative age and is not stale.
        return elapsed >= limitMin * 60000;
    }

    private boolean isIntervalElapsed(int intervalMillis) {
        // True once intervalMillis have passed since lastFetchTime.
        return Clock.elapsedRealtime() >= lastFetchTime + intervalMillis;
    }

    /**
     * A missing controller, UI or map view makes this do nothing.
     */
    private void refreshMap() {
        NaviController nctl = naviState;
        if (nctl == null) {
            return;
        }
        NaviGuideController ui = nctl.getUI();
        if (ui == null) {
            return;
        }
        MapView mapView = ui.getMapView();
        if (mapView == null) {
            return;
        }
        mapView.refresh();
    }

    // Sets the last fetch time so that the interval has already elapsed.
    private void resetTimestamp() {
        int interval = getIntervalMillis();
        // The extra 1 ms makes isIntervalElapsed(interval) true right away, since now >= (now -
        // interval - 1) + interval.
        lastFetchTime = Clock.elapsedRealtime() - interval - 1;
    }

    /**
     * Shapes placed this frame that later dispatchHit calls must avoid; the list is emptied at the
     * start of each draw.
     */
    void addPending(PoiStateChecker pending) {
        pendingHits.add(pending);
    }

    /**
     * Stops at the first candidate that leaves the checker's state other than NONE, so earlier
     * groups win: route lines, pending shapes, regulation items, sharp-corner items, arrival-time
     * candidates, lane items, then stop-sign alerts. A missing route layer skips every check,
     * while any other missing layer skips only its own group.
     */
    void dispatchHit(PoiStateChecker checker) {
        int i;
        NaviRouteLayer routeLayer = routeData;
        if (routeLayer == null) {
            return;
        }
        ArrayList list = routeLayer.getRouteLines();
        int listLen = list.size();
        NaviIconMetrics prev = null;
        for (i = 0; i < listLen; i++) {
            NaviIconMetrics curr = (NaviIconMetrics) list.get(i);
            if (checker.overlaps(curr)) {
                // prev is the entry just before curr in the list, whether or not it overlapped,
                // and null for the first.
                checker.checkRoute(curr, prev);
                if (checker.getPoiState() != PoiHitType.NONE) {
                    return;
                }
            }
            prev = curr;
        }
        int len = pendingHits.size();
        for (i = 0; i < len; i++) {
            PoiStateChecker anotherPoiLibData = (PoiStateChecker) pendingHits.get(i);
            if (checker.overlaps(anotherPoiLibData)) {
                checker.checkOther(anotherPoiLibData);
                if (checker.getPoiState() != PoiHitType.NONE) {
                    return;
                }
            }
        }
        TrafficRestrictionLayer poiLayer = poiSource;
        if (poiLayer != null) {
            list = poiLayer.getRegulationList();
            len = list.size();
            for (i = 0; i < len; i++) {
                OtherPoiDetector lib1 = (OtherPoiDetector) list.get(i);
                if (checker.overlaps(lib1)) {
                    checker.checkRegulation(lib1);
                    if (checker.getPoiState() != PoiHitType.NONE) {
                        return;
                    }
                }
            }
        }
        SharpCornerLayer cornerLayer = cityData;
        if (cornerLayer != null) {
            list = cornerLayer.getExtraItems();
            len = list.size();
            for (i = 0; i < len; i++) {
                PoiHitTester2 lib12 = (PoiHitTester2) list.get(i);
                if (checker.overlaps(lib12)) {
                    checker.checkSharpCorner(lib12);
                    if (checker.getPoiState() != PoiHitType.NONE) {
                        return;
                    }
                }
            }
        }
        NaviOverlay signLayer = signData;
        if (signLayer != null) {
            list = signLayer.getCandidates();
            len = list.size();
            for (i = 0; i < len; i++) {
                PoiHitTester lib2 = (PoiHitTester) list.get(i);
                if (checker.overlaps(lib2)) {
                    checker.checkEstimatedArrival(lib2);
                    if (checker.getPoiState() != PoiHitType.NONE) {
                        return;
                    }
                }
            }
        }
        LaneGuideLayer laneLayer = landmarkData;
        if (laneLayer != null) {
            list = laneLayer.getItems2();
            len = list.size();
            for (i = 0; i < len; i++) {
                NaviPoiDetector lib3 = (NaviPoiDetector) list.get(i);
                if (checker.overlaps(lib3)) {
                    checker.checkLane(lib3);
                    if (checker.getPoiState() != PoiHitType.NONE) {
                        return;
                    }
                }
            }
        }
        MapAlertLayer stopSignLayer = guideData;
        if (stopSignLayer != null) {
            list = stopSignLayer.getAlerts();
            len = list.size();
            for (i = 0; i < len; i++) {
                PoiCircleTester circleLib = (PoiCircleTester) list.get(i);
                if (checker.overlaps(circleLib)) {
                    checker.checkStopSign(circleLib);
                    if (checker.getPoiState() != PoiHitType.NONE) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns whether items were removed; with firstFrame set the next onKeyEvent call only clears
     * it, and the backdated timestamp lets the call after that fetch at once.
     */
    boolean clearAndReset() {
        boolean drawn = releaseLayers();
        resetTimestamp();
        firstFrame = true;
        return drawn;
    }

    @Override
    public void reset() {
        synchronized (lock) {
            // Nulling executor first makes any later requestFetch return; shutdown lets a queued
            // or running fetch finish. The layer references and icons are then dropped, the icons
            // recycled.
            ExecutorService pool = executor;
            executor = null;
            if (pool != null) {
                pool.shutdown();
            }
            enabled = false;
            visible = false;
            touchable = false;
            super.reset();
            naviState = null;
            routeData = null;
            poiSource = null;
            cityData = null;
            signData = null;
            landmarkData = null;
            guideData = null;
            MapImage old = crowdIcon0;
            crowdIcon0 = null;
            if (old != null) {
                old.recycle();
            }
            old = crowdIcon1;
            crowdIcon1 = null;
            if (old != null) {
                old.recycle();
            }
            old = crowdIcon2;
            crowdIcon2 = null;
            if (old != null) {
                old.recycle();
            }
            old = crowdIcon3;
            crowdIcon3 = null;
            if (old != null) {
                old.recycle();
            }
        }
    }

    @Override
    public boolean onTouchDown(RenderCanvas canvas, ViewContext view) {
        return false;
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext view) {
        pendingHits.clear();
        if (!enabled) {
            return false;
        }
        // Nothing is shown while view.zoom is below the SAPA display scale.
        if (view.zoom < NaviSettings.getSapaPoiDispScale()) {
            return false;
        }
        NaviController nctl = naviState;
        if (nctl == null) {
            return false;
        }
        // Both VICS availability and a NAVI or SIMULATE type are required; other types draw
        // nothing even if items remain.
        Navi.Type type = nctl.getType();
        if (!NaviDisplayUtil.isVicsAvailable(nctl)) {
            return false;
        }
        if (type != Navi.Type.NAVI && type != Navi.Type.SIMULATE) {
            return false;
        }
        synchronized (lock) {
            // Drawn while holding lock so run cannot swap the array mid-loop; the result is true
            // if any item reported drawing.
            OverlayItem[] layers = items;
            if (layers == null) {
                return false;
            }
            boolean drawn = false;
            for (OverlayItem item : layers) {
                if (item != null) {
                    drawn |= item.draw(canvas, view, 0);
                }
            }
            return drawn;
        }
    }

    /**
     * Items of this layer are not offered to hit or pick queries, and taps and touches are not
     * consumed.
     */
    @Override
    public ItemData[] hitItems(int x, int y, ViewContext view) {
        return null;
    }

    @Override
    public ItemData[] pickItems(int x, int y, ViewContext view) {
        return null;
    }

    @Override
    public boolean onTap(int x, int y, ViewContext view) {
        return false;
    }

    // Takes the angle from a shown label it matches, otherwise from the nearest route segment.
    private void snapToRoute(LabelBubble poi) {
        synchronized (lock) {
            // run calls this before releasing the old items, so the labels still shown are here to
            // match and copy from.
            OverlayItem[] labels = items;
            if (labels != null) {
                for (OverlayItem other : labels) {
                    if (other instanceof LabelBubble) {
                        LabelBubble svl = (LabelBubble) other;
                        if (poi.isSameLabel(svl)) {
                            poi.copyFrom(svl);
                            return;
                        }
                    }
                }
            }
        }
        NaviRouteLayer routeLayer = routeData;
        if (routeLayer == null) {
            return;
        }
        SectionLayer[] sectionLayers = routeLayer.getSectionLayers();
        if (sectionLayers == null) {
            return;
        }
        int len = sectionLayers.length;
        int poiLon = poi.left;
        int poiLat = poi.top;
        int idx = 0;
        // Finds the first section whose lines have both coordinate arrays; if none has, the angle
        // is left unset.
        while (true) {
            if (idx >= len) {
                idx = -1;
                break;
            }
            Vertex.Lines lines = sectionLayers[idx].getLines();
            if (lines != null && lines.xs != null && lines.ys != null) {
                break;
            }
            idx++;
        }
        if (idx < 0) {
            return;
        }
        Vertex.Lines lines = sectionLayers[idx].getLines();
        if (lines == null) {
            return;
        }
        int[] xs = lines.xs;
        if (xs != null && lines.ys != null) {
            // The first vertex of that section seeds the best offset, the vector from it to the
            // label.
            int segLon = CoordUtil.unwrapLon(xs[0]);
            int segLat = CoordUtil.unwrapLat(lines.ys[0]);
            double bestDx = poiLon - segLon;
            double bestDy = poiLat - segLat;
            double bestD2 = (bestDx * bestDx) + (bestDy * bestDy);
            // segLon and segLat carry over between sections, so each walk continues from the last
            // vertex reached.
            for (; idx < len; idx++) {
                Vertex.Lines sectionLines = sectionLayers[idx].getLines();
                if (sectionLines != null) {
                    int[] sectionXs = sectionLines.xs;
                    if (sectionXs != null && sectionLines.ys != null) {
                        int vertexCount = sectionXs.length;
                        int k = 1;
                        while (k < vertexCount) {
                            int nextLon = CoordUtil.unwrapLon(sectionLines.xs[k]);
                            int nextLat = CoordUtil.unwrapLat(sectionLines.ys[k]);
                            double Dx = nextLon - segLon;
                            double Dy = nextLat - segLat;
                            // Segments whose length truncates to zero on both axes are skipped, so
                            // the division below never divides by zero.
                            if ((int) Dx != 0 || (int) Dy != 0) {
                                double Lx = poiLon - segLon;
                                double Ly = poiLat - segLat;
                                // r places the label's projection on the segment: at most 0 means
                                // the start is nearest, at least 1 the end, otherwise the foot
                                // point seg + r·D. With seg (0, 0), next (10, 0) and label (4, 3):
                                // r = 40 / 100 = 0.4, foot (4, 0), offset (0, 3), squared distance
                                // 9.
                                double r = ((Dx * Lx) + (Dy * Ly)) / ((Dx * Dx) + (Dy * Dy));
                                double nearDx;
                                if (r <= 0.0) {
                                    double d2 = (Lx * Lx) + (Ly * Ly);
                                    if (d2 < bestD2) {
                                        bestDx = Lx;
                                        bestD2 = d2;
                                    } else {
                                        Ly = bestDy;
                                    }
                                    nearDx = bestDx;
                                } else if (r >= 1.0) {
                                    nearDx = poiLon - nextLon;
                                    double nearDy = poiLat - nextLat;
                                    double d2 = (nearDx * nearDx) + (nearDy * nearDy);
                                    if (d2 < bestD2) {
                                        bestDy = nearDy;
                                        bestD2 = d2;
                                    } else {
                                        nearDx = bestDx;
                                    }
                                    Ly = bestDy;
                                } else {
                                    nearDx = poiLon - (segLon + Dx * r);
                                    Ly = poiLat - (segLat + r * Dy);
                                    double d2 = (nearDx * nearDx) + (Ly * Ly);
                                    if (d2 < bestD2) {
                                        bestD2 = d2;
                                    } else {
                                        nearDx = bestDx;
                                        Ly = bestDy;
                                    }
                                }
                                // A label lying on the route, its offset truncating to zero, takes
                                // the direction of the current segment; for D (10, 0), atan2(-10,
                                // 0) is -π/2.
                                if (((int) nearDx) == 0 && ((int) Ly) == 0) {
                                    poi.setAngle(Math.atan2(-Dx, Dy));
                                    return;
                                }
                                // (nearDx, Ly) hold the best offset so far, whether or not this
                                // segment improved it.
                                bestDx = nearDx;
                                bestDy = Ly;
                            }
                            k++;
                            segLon = nextLon;
                            segLat = nextLat;
                        }
                    }
                }
            }
            // Otherwise the angle points from the nearest route point to the label; for the offset
            // (0, 3) above, atan2(3, 0) is π/2. A zero best offset leaves the angle unchanged.
            if (((int) bestDx) == 0 && ((int) bestDy) == 0) {
                return;
            }
            poi.setAngle(Math.atan2(bestDy, bestDx));
        }
    }

    @Override
    public void run() {
        String xmlText;
        // Uses the position stored by requestFetch; any download exception counts as no response,
        // after which only pending is cleared.
        String url = requestUrl + "&lat=" + lastLat + "&lon=" + lastLon;
        long startedAt = Clock.elapsedRealtime();
        try {
            xmlText = CommonUtils.getStringOffMainThread(url);
        } catch (Exception unused) {
            xmlText = null;
        }
        if (xmlText == null) {
            pending = false;
            return;
        }
        XmlPullParser parser = Xml.newPullParser();
        SAPAInfo container2 = null;
        try {
            StringReader reader = new StringReader(xmlText);
            parser.setInput(reader);
            // The header is bound first: error code 0 binds the body, 1 counts as a completed
            // fetch that removes all items and refreshes the map, and any other code changes
            // nothing, so a later tick retries.
            SAPAInfoHeaderStatus status = (SAPAInfoHeaderStatus) XmlBinder.bindRoot(parser,
                    new SAPAInfoHeaderStatus(), "header");
            if (status != null) {
                switch (status.err_cd) {
                    case 0:
                        container2 = (SAPAInfo) XmlBinder.bindRoot(parser, new SAPAInfo(), "body");
                        break;
                    case 1:
                        lastFetchTime = startedAt;
                        updateTime = null;
                        releaseLayers();
                        refreshMap();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // Any parsing failure discards the response like a failed download.
            container2 = null;
        }
        if (container2 == null) {
            pending = false;
            return;
        }
        // From here the fetch counts as done even if no items result.
        lastFetchTime = startedAt;
        updateTime = null;
        String rawTimestamp = container2.update;
        Calendar parsedTimestamp = null;
        if (rawTimestamp != null) {
            parsedTimestamp = parseUpdateTime(rawTimestamp);
            // An unparsable or already stale update time builds no items, so the release below
            // just clears the map.
            if (parsedTimestamp != null && isStale(parsedTimestamp)) {
                parsedTimestamp = null;
            }
        }
        SAPAInfoData[] entries = container2.sapa_list;
        ArrayList built = new ArrayList();
        if (container2.cnt > 0 && entries != null && parsedTimestamp != null) {
            for (SAPAInfoData entry : entries) {
                SAPAInfoNameInfo name = entry.name_info;
                if (name != null) {
                    String label = name.name;
                    if (label != null) {
                        MapImage icon;
                        int poiLon = entry.lon;
                        int poiLat = entry.lat;
                        // Crowd values 0 to 3 pick their own icons, 7 uses the fourth icon only
                        // when the unknown setting is on, and other values, like entries without a
                        // name, are left out.
                        switch (entry.crowd) {
                            case 0:
                                icon = crowdIcon0;
                                break;
                            case 1:
                                icon = crowdIcon1;
                                break;
                            case 2:
                                icon = crowdIcon2;
                                break;
                            case 3:
                                icon = crowdIcon3;
                                break;
                            case 7:
                                if (NaviSettings.isSapaInfoDispUnknown()) {
                                    icon = crowdIcon3;
                                    break;
                                }
                                icon = null;
                                break;
                            default:
                                icon = null;
                                break;
                        }
                        if (icon != null) {
                            LabelBubble item = new LabelBubble(this, label, icon, poiLon, poiLat);
                            snapToRoute(item);
                            built.add(item);
                        }
                    }
                }
            }
        }
        // Old items go first; the new array is published under lock, and updateTime and the access
        // log follow only when at least one item was built.
        releaseLayers();
        int finalCount = built.size();
        if (finalCount > 0) {
            LabelBubble[] newItems = new LabelBubble[finalCount];
            for (int i = 0; i < finalCount; i++) {
                newItems[i] = (LabelBubble) built.get(i);
            }
            synchronized (lock) {
                items = newItems;
            }
            updateTime = parsedTimestamp;
            if (trackUsage) {
                AccessLogSender.sendLogId("2100_s005_01_001");
            }
        }
        refreshMap();
        // Cleared only after publishing and refreshing, so no new fetch can be queued while
        // results are still being swapped in.
        pending = false;
    }

    @Override
    public boolean onKeyEvent(int keyCode) {
        if (!enabled) {
            return false;
        }
        NaviController nctl = naviState;
        if (nctl == null) {
            return false;
        }
        NaviGuideController ui = nctl.getUI();
        if (ui == null) {
            return false;
        }
        MapView mapView = ui.getMapView();
        if (mapView == null) {
            return false;
        }
        if (!NaviDisplayUtil.isVicsAvailable(nctl)) {
            // Without VICS everything is cleared and the schedule restarts.
            return clearAndReset();
        }
        Navi.Type type = nctl.getType();
        int scale = mapView.getMapScale();
        boolean updated = false;
        if (type == Navi.Type.NAVI) {
            if (firstFrame) {
                firstFrame = false;
            } else {
                updated = expireIfStale();
                // Below the display scale no fetch is made, though stale items are still expired.
                if (scale >= NaviSettings.getSapaPoiDispScale()) {
                    // While following GPS, the fetch targets a point ahead on the route once the
                    // interval has passed.
                    if (ui.isSyncGps()) {
                        int interval = getIntervalMillis();
                        if (isIntervalElapsed(interval)) {
                            fetchAtRoute(nctl);
                        }
                    } else {
                        int vlon = mapView.getMapLongitude();
                        int vlat = mapView.getMapLatitude();
                        // An unchanged map center refetches on the interval; a moved one backdates
                        // the timestamp and requests at once with access logging, the only case
                        // that logs.
                        if (lastLon == vlon && lastLat == vlat) {
                            int interval = getIntervalMillis();
                            if (isIntervalElapsed(interval)) {
                                requestFetch(vlon, vlat, false);
                            }
                        } else {
                            resetTimestamp();
                            requestFetch(vlon, vlat, true);
                        }
                    }
                }
            }
        } else if (type == Navi.Type.SIMULATE) {
            if (firstFrame) {
                firstFrame = false;
            } else {
                updated = expireIfStale();
                if (scale >= NaviSettings.getSapaPoiDispScale()) {
                    if (ui.isSyncGps()) {
                        // Interval shortened by the simulation speed.
                        int interval = 100 * getIntervalMillis() / nctl.getSimSpeed();
                        // An interval of 300000 ms at a simulation speed of 200 becomes 150000 ms.
                        if (isIntervalElapsed(interval)) {
                            fetchAtRoute(nctl);
                        }
                    } else {
                        int vlon = mapView.getMapLongitude();
                        int vlat = mapView.getMapLatitude();
                        if (lastLon == vlon && lastLat == vlat) {
                            int vInt = getIntervalMillis();
                            if (isIntervalElapsed(vInt)) {
                                requestFetch(vlon, vlat, false);
                            }
                        } else {
                            resetTimestamp();
                            requestFetch(vlon, vlat, true);
                        }
                    }
                }
            }
        } else {
            // Any other navigation type clears the items and restarts the schedule.
            updated = clearAndReset();
        }
        return updated;
    }

    static {
        // Label dimensions are loaded once, when this class is initialized.
        initStatics();
    }

    private static void initStatics() {
        LabelBubble.loadDimensions();
    }
}
