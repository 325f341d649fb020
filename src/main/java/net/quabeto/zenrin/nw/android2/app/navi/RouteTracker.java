/*
 * Tracks the device against the active route during navigation, combining fixes passed to
 * onLocationUpdate with a 250 ms timer that runs onTick. Each fix goes to the PositionTracker for
 * matching with a section-dependent radius and a speed-based search radius. The result drives
 * off-route state, map movement, reroute notices and speed sampling. Between fixes, onTick may
 * advance the position along the route by estimated speed when GPS is lost in car mode, refreshes
 * route state about once a second, and moves the map when matching or heading changes. Both entry
 * points are synchronized on the tracker, so timer work and fix handling never interleave;
 * onRelease stops the timer.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviNotificationController;
import net.quabeto.zenrin.nw.android2.app.OrientationProvider;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.NamedThreadFactory;
import net.quabeto.zenrin.nw.android2.util.Clock;

import navi.location.LocationConfigCache;

class RouteTracker extends NaviBase {
    private static final Pattern gpsLocationPattern = Pattern.compile("### gps: Location\\[mProvider=gps.*mLatitude=([.\\d]+),mLongitude=([.\\d]+),");
    private static final ThreadFactory sessionThreadFactory = new NamedThreadFactory("SessionRefresh");

    private boolean matched;
    private boolean offRoute;
    private long lastUpdateTime;
    private long startTime;
    private int lastHeading;
    /**
     * Starts 300000 ms in the past so the first report in reportDrivenDistance is not held back by
     * its five-minute gap.
     */
    private long lastAnalyticsTime = -300000L;
    /**
     * Starts 10000 ms in the past so the first car-mode reroute in handleOffRoute is not held back
     * by its ten-second gap.
     */
    private long lastOffRouteTime = -10000L;
    private boolean lastOnRoute;
    private int initialFixCount;
    /**
     * Raised on each handleOffRoute call where offRoute is false, lowered (never below 0) where it
     * is true, and reset to 0 after a reroute is signalled.
     */
    private int offRouteCount;
    private int lastSection;
    private int lastSectionIndex;
    private MapLocation lastPosition;
    private MapLocation matchedPosition;
    private final PositionTracker locationSource;
    /**
     * Volatile because isGuiding and isJustArrived read these flags without taking the tracker's
     * lock.
     */
    private volatile boolean deviating;
    private volatile boolean deviationStarted;
    /**
     * Squared distance between the latest fix and the tracker's position, stored by isNearRoute
     * and read by isInSection.
     */
    private long lastDistanceSq;
    /**
     * Hysteresis counter shared by shouldDeviate and shouldRecover, so one stray fix does not flip
     * the deviating state.
     */
    private int routeMatchCount;
    private int checkCount;
    private boolean lastCheckRan;
    private long lastCheckTime;
    private ScheduledExecutorService scheduler;
    private static int[] sectionIndexes = {};
    private static int[] sectionOffsets = {};
    private boolean inTunnel;
    private long tunnelStartTime;
    private long lastTunnelNotify;
    private SpeedEstimator speedTracker;

    RouteTracker(NaviController paramNaviController, PositionTracker paramPositionManager) {
        super(paramNaviController);
        this.locationSource = paramPositionManager;
        this.lastDistanceSq = 0L;
        // Tunnel and speed state exist only for car navigation; otherwise speedTracker stays null,
        // which disables tunnel movement and makes getDefaultSpeed return -1.
        if (this.naviContext.isCar()) {
            this.inTunnel = false;
            this.tunnelStartTime = now();
            this.lastTunnelNotify = now();
            this.speedTracker = new SpeedEstimator();
        }
        // The timer thread runs onTick first after 1 ms and then every 250 ms until onRelease
        // shuts the executor down.
        this.scheduler = Executors.newSingleThreadScheduledExecutor(sessionThreadFactory);
        this.scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                RouteTracker.this.onTick();
            }
        }, 1L, 250L, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends one access-log entry with the estimated speed times 3600 and a road-kind label, at
     * most once per 300000 ms. Example: speed 12.5 gives count 45000. Without a speed tracker
     * (speed -1) or a route string, nothing is sent.
     */
    private void reportDrivenDistance() {
        NaviController controller = this.naviContext;
        float speed = getDefaultSpeed();
        if (speed < 0.0F) {
            return;
        }
        long now = Clock.elapsedRealtime();
        if (now - this.lastAnalyticsTime < 300000L) {
            return;
        }
        String routeString = controller.getRouteString();
        if (routeString == null) {
            return;
        }
        // The time is stored only after every check has passed, so a skipped attempt does not use
        // up the five-minute window.
        this.lastAnalyticsTime = now;
        // Road type 2 selects the first label; every other type selects the second.
        String roadKind = controller.getRoadType(controller.getCurrentPosIndex()) == 2 ? "高速" : "一般";
        Map params = new HashMap();
        params.put("navigation_id", routeString);
        params.put("count", Integer.toString((int) (speed * 3600.0F)));
        params.put("type_id", roadKind);
        net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender.sendLogWithParams("2220_s201_01_01", params);
    }

    private void handleOffRoute() {
        if (this.offRoute) {
            if (this.offRouteCount > 0) {
                this.offRouteCount -= 1;
            }
            return;
        }
        // The threshold is the level value of the widget for the current index's road category.
        // Example: with level 3, the first two qualifying calls return early and the third goes on
        // to signal a reroute.
        int level = getSectionLevelValue(this.locationSource.getCurrentIndex());
        this.offRouteCount += 1;
        if (level > this.offRouteCount) {
            return;
        }
        // In car mode reroutes are also limited to one per 10000 ms; a call inside that window
        // keeps the count, so the next qualifying call tries again.
        if (this.naviContext.isCar()) {
            long now = Clock.elapsedRealtime();
            if (now - this.lastOffRouteTime < 10000L) {
                return;
            }
            this.lastOffRouteTime = now;
        }
        NaviNotificationController.self().setOffRoute(true);
        this.naviContext.notifyReroute();
        this.offRouteCount = 0;
    }

    /**
     * Returns true only when it pushed a synthetic location on this tick. Every failed
     * precondition goes through checkTunnelMoveEnd, which leaves tunnel mode and returns false.
     */
    private boolean checkTunnelMove(long currentTime) {
        boolean isForeground = this.naviContext.getUI().isForeground();
        if (this.speedTracker == null) {
            return checkTunnelMoveEnd();
        }
        if (this.naviContext.getType() != Navi.Type.NAVI) {
            return checkTunnelMoveEnd();
        }
        if (!this.naviContext.isDrawAkakunCircle()) {
            return checkTunnelMoveEnd();
        }
        if (PositionManager.getInstance().hasAccurateNetworkLocation()) {
            return checkTunnelMoveEnd();
        }
        // Proceeds only when the no-GPS icon is shown or the UI is in the background.
        if (!((this.naviContext.getUI().isNoGpsIconShown()) || !isForeground)) {
            return checkTunnelMoveEnd();
        }
        NaviRoute controller = this.naviContext.getRouteOrNull();
        if (controller == null) {
            return checkTunnelMoveEnd();
        }
        RoutePosition current = getCurrentPoint();
        if (current == null) {
            return checkTunnelMoveEnd();
        }
        MapLocation location = PositionManager.getInstance().getCurrentLocation();
        if (location == null) {
            return checkTunnelMoveEnd();
        }
        long elapsed = currentTime - this.tunnelStartTime;
        if (elapsed <= 0L) {
            return checkTunnelMoveEnd();
        }
        // The projected distance is the speed estimate times the elapsed milliseconds divided by
        // 1000, capped at 300. Example: an estimate of 20 over 5000 ms gives 100; over 20000 ms it
        // would give 400, so 300 is used.
        float distance = this.speedTracker.estimate() * elapsed * 0.001F;
        if (distance > 300.0F) {
            distance = 300.0F;
        }
        int currentSection = current.section;
        RoutePosition projected = controller.advance(current, distance);
        if (projected == null) {
            return checkTunnelMoveEnd();
        }
        int sectionIndex = projected.section;
        boolean isNewSection = false;
        // Walks sections backward from the projected one to the current one. A section with no
        // summary is skipped. A section not under construction moves the projected point to that
        // section's start, sets isNewSection and keeps walking. The first section under
        // construction ends the walk with a tunnel move.
        while (sectionIndex >= currentSection) {
            Section section = this.naviContext.getSectionSummary(sectionIndex);
            if (section == null) {
                sectionIndex -= 1;
            } else {
                if (!NaviDisplayUtil.isUnderConstruction(section)) {
                    projected.section = sectionIndex;
                    projected.offset = 0;
                    projected.distance = 0.0F;
                    isNewSection = true;
                    sectionIndex -= 1;
                    continue;
                }
                // A missing coordinate returns false without leaving tunnel mode.
                GeoPoint loc = controller.getCoordinateAt(projected);
                if (loc == null) {
                    return false;
                }
                // Entering tunnel mode stops the speed tracker, informs the controller, pushes the
                // projected point as a location and logs the entry event.
                if (!this.inTunnel) {
                    this.speedTracker.stop();
                    this.inTunnel = true;
                    this.naviContext.checkTunnelMode(isForeground, currentSection);
                    net.quabeto.zenrin.nw.android2.util.MapLocation tunnelLocation = new net.quabeto.zenrin.nw.android2.util.MapLocation(loc, "TunnelMoveMode");
                    PositionManager.getInstance().pushLocation(tunnelLocation);
                    this.lastTunnelNotify = currentTime;
                    AccessLogSender.sendLogId("1500_S005_01_001");
                    return true;
                }
                // Within 1000 ms of the last push and with no section reset, the tracker itself is
                // moved to the projected point instead. tunnelStartTime restarts so the next
                // projection is measured from now, and returning false lets onTick refresh.
                if ((currentTime - this.lastTunnelNotify < 1000L) && (!isNewSection)) {
                    int trackerSection = this.locationSource.getCurrentSection();
                    int rValue = getSectionRValue(trackerSection);
                    int correction = getCorrectionOffset(trackerSection);
                    this.locationSource.updatePosition(loc, toMeters(rValue), 0, correction, true);
                    this.tunnelStartTime = currentTime;
                    return false;
                }
                MapLocation pushLocation = new MapLocation(loc, "TunnelMoveMode");
                PositionManager.getInstance().pushLocation(pushLocation);
                this.lastTunnelNotify = currentTime;
                return true;
            }
        }
        return checkTunnelMoveEnd();
    }

    /**
     * The exit event is logged only once per tunnel stay, because the flag is cleared here.
     */
    private boolean checkTunnelMoveEnd() {
        if (this.inTunnel) {
            this.inTunnel = false;
            AccessLogSender.sendLogId("1500_S005_01_002");
        }
        return false;
    }

    /**
     * Debug-only movement from the route start by elapsed / 10 (integer division, one unit per 10
     * ms), sent as a debug location. Example: 2500 ms after the first call the position advances
     * 250.
     */
    private void updateSimulatedPosition() {
        long now = now();
        if (startTime == 0L) {
            startTime = now;
        }
        NaviRoute route = getNaviController();
        long elapsed = now - startTime;
        float t = elapsed / 10L;
        RoutePosition position = route.advance(new RoutePosition(0, 0, 0.0f), t);
        // return if could not find pos
        if (position == null) {
            return;
        }
        GeoPoint location = route.getCoordinateAt(position);
        onStateChanged(elapsed + ": " + t + " -> " + position + "/" + location);
        applyPosition(location);
    }

    private static void applyPosition(GeoPoint location) {
        PositionManager.getInstance().sendDebugLocation(location);
    }

    private void refreshRouteView() {
        naviContext.refreshUI();
    }

    /**
     * Recomputes the section change and the deviating state, then hands both to the controller.
     * section is the caller's index and is compared with the tracker's current section.
     */
    private synchronized void updateRouteState(int section, int unit, boolean force) {
        NaviGuideController uiController;
        int updatedSection;
        boolean newlyDeviating = false;
        PositionTracker tracker = this.locationSource;
        PositionManager positions = PositionManager.getInstance();
        // Remaining time is cost minus unit, and is only shown when the speed is positive.
        if (positions.getSpeed() > 0) {
            naviContext.getUI().updateRestTime((int) (tracker.getCost() - unit));
        }
        updatedSection = tracker.getCurrentSection();
        // A change counts when the caller's index differs from the tracker's section, or when the
        // tracker's section passed the last recorded one. It does not count when both values equal
        // the pair recorded by the previous call.
        boolean sectionChanged = (section != updatedSection) && (true);
        if (!sectionChanged && (updatedSection > this.lastSection)) {
            sectionChanged = true;
        }
        if ((this.lastSection == updatedSection) && (this.lastSectionIndex == section)) {
            sectionChanged = false;
        }
        this.lastSection = updatedSection;
        this.lastSectionIndex = section;
        // A section change forces the controller update even when the caller did not ask for one.
        force |= sectionChanged;
        if (sectionChanged) {
            uiController = getUI();
            uiController.setHighwayFocus(updatedSection);
        }
        // Once deviating, shouldDeviate stays true, so only shouldRecover can clear the state.
        boolean deviate = shouldDeviate();
        if (deviate && shouldRecover()) {
            deviate = false;
        }
        boolean wasDeviating = this.deviating;
        this.deviating = deviate;
        // deviationStarted is set on the first transition only and is never cleared in this class;
        // isJustArrived reports it.
        if (deviate && !wasDeviating) {
            this.deviationStarted = true;
            newlyDeviating = true;
        }
        this.naviContext.handleRouteMatch(sectionChanged, newlyDeviating, force);
    }

    /**
     * In head-up mode while not paused, the map follows the given heading; otherwise it keeps the
     * map's current rotation.
     */
    private int getDisplayDirection(int n) {
        NaviGuideController uiController = getUI();
        if (this.naviContext.config().headup && !this.naviContext.isPause()) {
            return n;
        }
        return uiController.getMapRotation();
    }

    /**
     * Chooses the matching radius value. When isStopped holds it uses the section's R value;
     * otherwise it uses 7 after arrival, or the orientation value of the section widget.
     */
    private int getRouteIndex(int index) {
        int rValue = 0;
        boolean z = isStopped();
        if (z) {
            rValue = getSectionRValue(index);
            return rValue;
        }
        boolean isArrivedAtPoint = isArrivedAtPoint();
        rValue = 7;
        if (!isArrivedAtPoint) {
            rValue = getSectionOrientation(index);
        }
        return rValue;
    }

    /**
     * Road type 0 gets a correction offset of 50; any other type gets 0.
     */
    private int getCorrectionOffset(int sectionIndex) {
        if (naviContext.getRoadType(sectionIndex) != 0) {
            return 0;
        }
        return 50;
    }

    private int getCurrentHeading() {
        return getRouteHeading();
    }

    /**
     * Heading comes from the tracker, smoothed over the distance the controller gives for the
     * current section.
     */
    private int getRouteHeading() {
        int smoothingDistance;
        int heading;
        RoutePosition currentPoint = getCurrentPoint();
        int section = currentPoint.section;
        smoothingDistance = naviContext.getSmoothingDistance(section);
        heading = locationSource.getHeadingAt(smoothingDistance);
        return heading;
    }

    private int getSectionOrientation(int paramInt) {
        int m = naviContext.getRoadCategory(paramInt);
        int n = naviContext.getWidgetByType(m).getOrientation();
        return n;
    }

    private int getSectionLevelValue(int index) {
        int j;
        j = naviContext.getRoadCategory(index);
        int p = naviContext.getWidgetByType(j).getLevelValue();
        return p;
    }

    /**
     * 12 after arrival; otherwise the R value of the widget for the section's road category.
     */
    private int getSectionRValue(int sectionIndex) {
        int i = 12;
        boolean isArrivedAtPoint = isArrivedAtPoint();
        if (isArrivedAtPoint) {
        } else {
            int j = naviContext.getRoadCategory(sectionIndex);
            i = naviContext.getWidgetByType(j).getRValue();
        }
        return i;
    }

    // ---------------------------------------------------------------------

    private static long now() {
        return Clock.elapsedRealtime();
    }

    /**
     * Stopped when the speed is not above 0. Otherwise it compares the normalized angle
     * difference against 55, since 55 * 55 = 3025.
     */
    private boolean isStopped() {
        boolean bool = true;
        int i = getHeading();
        PositionManager localPositionManager = PositionManager.getInstance();
        int j = localPositionManager.getSpeed();
        if (j <= 0) {
        } else {
            int k = localPositionManager.getHeading();
            int m = AngleUtil.normalizeAngle(i - k);
            // A difference under 55 degrees either way leaves the result true, so moving along the
            // route heading also counts here.
            if (m * m >= 3025) {
                bool = false;
            }
        }
        return bool;
    }

    static boolean isSameLevel(Section paramRouteSection1, Section paramRouteSection2) {
        return (paramRouteSection1.level == paramRouteSection2.level) && (paramRouteSection1.indoor == paramRouteSection2.indoor);
    }

    /**
     * Compares squared distances in coordinate units, so the limit toMeters(r) is squared as well.
     * Example: r 5 gives 200 and a squared limit of 40000; a fix 150 away in x and 100 in y
     * (32500) is near. A limit of 0 accepts any fix.
     */
    private boolean isNearRoute(int section, GeoPoint curPos) {
        GeoPoint position = this.locationSource.getPosition();
        if (position == null) {
            return false;
        }
        long currentDistStepX = curPos.xMilliSec - position.xMilliSec;
        long currentDistStepY = curPos.yMilliSec - position.yMilliSec;
        // Stored before the radius checks, so isInSection sees it even when the fix is judged far;
        // a missing tracker position leaves the old value.
        this.lastDistanceSq = currentDistStepX * currentDistStepX + currentDistStepY * currentDistStepY;
        int r = getRouteIndex(section);
        long maxDistSq = toMeters(r);
        if (maxDistSq == 0) {
            return true;
        }
        if (this.lastDistanceSq <= maxDistSq * maxDistSq) {
            return true;
        }
        // A second chance compares the fix with the tracker's nearest position under the same
        // squared limit.
        GeoPoint nearestPosition = this.locationSource.getNearestPosition();
        if (nearestPosition == null) {
            return false;
        }
        long currentNearestDistStepX = curPos.xMilliSec - nearestPosition.xMilliSec;
        long currentNearestDistStepY = curPos.yMilliSec - nearestPosition.yMilliSec;
        long nearestDistSq = currentNearestDistStepX * currentNearestDistStepX + currentNearestDistStepY * currentNearestDistStepY;
        if (nearestDistSq <= maxDistSq * maxDistSq) {
            return true;
        }
        return false;
    }

    /**
     * Counts fixes within the final section widget's radius of the goal and turns true once the
     * count reaches that widget's required count. Each fix outside lowers the count toward 0.
     * Example: with a required count of 3, the third fix near the goal returns true.
     */
    private boolean shouldDeviate() {
        if (this.deviating) {
            return true;
        }

        NaviInfo routeData = this.naviContext.getNaviInfo();
        if (routeData == null) {
            return false;
        }

        int sectionCount = routeData.section.length;
        if (sectionCount <= 0) {
            return false;
        }

        GeoPoint goal = this.naviContext.getGoal();
        GuidanceThresholds finalWidget = this.naviContext.getWidgetForRoadType(sectionCount - 1);
        int thresholdDistSq = finalWidget.getRadius() * finalWidget.getRadius();
        GeoPoint currentPos = this.naviContext.getCurrentPos();
        if (!isWithinRadius(thresholdDistSq, goal, currentPos)) {
            if (this.routeMatchCount > 0) {
                this.routeMatchCount -= 1;
            }
            return false;
        }

        int threshold = this.naviContext.getWidgetForRoadType(sectionCount - 1).getRequiredCount();
        this.routeMatchCount += 1;
        if (this.routeMatchCount < threshold) {
            return false;
        }

        return true;
    }

    /**
     * The reverse of shouldDeviate while deviating. Fixes inside the radius raise the count up to
     * the required count, each fix outside lowers it, and recovery happens when it reaches 0. When
     * the controller has no position, the tracker's position is used instead.
     */
    private boolean shouldRecover() {
        if (!this.deviating) {
            return false;
        }
        NaviInfo routeData = this.naviContext.getNaviInfo();
        if (routeData == null) {
            return false;
        }
        int sectionCount = routeData.section.length;
        if (sectionCount <= 0) {
            return false;
        }

        int threshold = this.naviContext.getWidgetForRoadType(sectionCount - 1).getRequiredCount();
        GeoPoint goal = this.naviContext.getGoal();
        GuidanceThresholds finalWidget = this.naviContext.getWidgetForRoadType(sectionCount - 1);
        int recoverDistSq = finalWidget.getRadius() * finalWidget.getRadius();
        GeoPoint currentPos = this.naviContext.getCurrentPos();
        if (currentPos == null) {
            currentPos = this.locationSource.getPosition();
        }

        if (isWithinRadius(recoverDistSq, goal, currentPos)) {
            if (this.routeMatchCount < threshold) {
                this.routeMatchCount += 1;
            }
            return false;
        }

        this.routeMatchCount -= 1;
        if (this.routeMatchCount <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Multiplies by 40; isNearRoute and isInSection square the result to compare it with squared
     * coordinate distances.
     */
    private static int toMeters(int section) {
        return section * 40;
    }

    /**
     * Records the matched location as both the route point and the start point, and stores the
     * heading so that onTick can detect the next change. It then animates the map there.
     */
    private void startRouteMatch(MapLocation mapLocation) {
        int heading = -this.getRouteHeading();
        int dir = this.getDisplayDirection(heading);
        this.lastPosition = mapLocation;
        this.matchedPosition = mapLocation;
        this.lastHeading = this.getHeading();
        naviContext.moveToPositionAnimated(mapLocation.point, dir, isArrivedAtPoint(), getRemainingDistance());
    }

    /**
     * paramInt is already a squared radius, and multiplying by 1600 (40 squared) scales it the
     * same way toMeters does. Example: radius 3 gives 9 * 1600 = 14400, so a point exactly 120
     * away in x passes. A null point on either side returns false.
     */
    private static boolean isWithinRadius(int paramInt, GeoPoint paramGeoPoint1, GeoPoint paramGeoPoint2) {
        if (paramGeoPoint1 == null) {
            return false;
        }
        if (paramGeoPoint2 == null) {
            return false;
        }
        long l1 = paramGeoPoint2.xMilliSec - paramGeoPoint1.xMilliSec;
        long l2 = paramGeoPoint2.yMilliSec - paramGeoPoint1.yMilliSec;
        long rangeLimit = paramInt * 1600L;
        long distSq = l1 * l1 + l2 * l2;
        long localPosition = distSq;
        return rangeLimit >= localPosition;
    }

    private synchronized void onTick() {
        // paused => nothing to do
        if (naviContext.isPause()) {
            return;
        }

        // rerouting => nothing to do
        if (naviContext.isReroute()) {
            return;
        }

        boolean refresh;
        boolean onRoute;
        int displayDirection;

        final long now = now();

        // the periodic refresh is skipped while the tunnel movement moved the position
        boolean tunnelMoved = checkTunnelMove(now);
        // onLocationUpdate also resets lastCheckTime, so this refresh only runs after more than a
        // second without a fix.
        refresh = !tunnelMoved && (now - lastCheckTime > 1000);

        // The map is redrawn when the controller's isEvenIndex accepts the tick count, or on the
        // tick right after a refresh.
        final boolean headingDraw = naviContext.isEvenIndex(checkCount) || lastCheckRan;
        checkCount++;

        boolean locationUpdated = refresh;
        if (locationUpdated) {
            lastCheckTime = now;
            updateRouteState(locationSource.getCurrentIndex(), (int) locationSource.getCost(), headingDraw);

            if (isRouteDebugMode()) {
                this.updateSimulatedPosition();
            }

            // refresh route
            refreshRouteView();
        }

        // force a map redraw
        if (headingDraw) {
            naviContext.getUI().doIt();
        }

        lastCheckRan = refresh;

        // onRoute here means the map need not move; a heading change below clears it.
        if (matched) {
            onRoute = locationSource.isStale();
        } else {
            onRoute = true;
        }

        if (refresh || matched) {
            final int currentHeading = getHeading();
            if (CommonUtils.isChanged(lastHeading, currentHeading)) {
                onRoute = false;
                lastHeading = currentHeading;
            }

            boolean driving = isDriving();
            // The map move is skipped only when onRoute is true and the device is driving, or was
            // not driving on the previous tick. A change in heading always forces a move.
            boolean skipMove = (driving || !lastOnRoute) ? onRoute : false;
            lastOnRoute = driving;
            if (!skipMove) {
                final MapLocation lastPos = lastPosition;
                final int heading = -getRouteHeading();
                displayDirection = getDisplayDirection(heading);
                // Without any earlier position, only the tunnel offset is set from the direction.
                if (lastPos == null) {
                    naviContext.setTunnelOffset(displayDirection);
                } else {
                    GeoPoint targetPoint = null;
                    // A matched tracker position is preferred over the last raw fix.
                    if (matched) {
                        targetPoint = locationSource.getPosition();
                    }
                    if (targetPoint == null) {
                        targetPoint = lastPos.point;
                    }
                    naviContext.moveToPosition(targetPoint, displayDirection);
                }
            }
        }
    }

    @Override
    public boolean isNavigating() {
        return matched;
    }

    @Override
    boolean isGuiding() {
        return this.deviating;
    }

    @Override
    boolean isJustArrived() {
        return this.deviationStarted;
    }

    // ---------------------------------------------------------------------
    // overrides
    // ---------------------------------------------------------------------

    @Override
    boolean canProcess() {
        return offRoute | matched;
    }

    @Override
    boolean isAtStart() {
        return locationSource.resolveLocation().isZero();
    }

    @Override
    boolean isInSection(int section) {
        // True when the last squared distance exceeds (40 * section) squared; for example, section
        // 2 gives 80 and 6400.
        long r = toMeters(section);
        boolean isBetween = this.lastDistanceSq > r * r;
        return isBetween;
    }

    @Override
    public boolean isPaused() {
        return inTunnel;
    }

    @Override
    boolean isSkipped() {
        return naviContext.updateHeading();
    }

    @Override
    boolean isReadyForDisplay() {
        // Ready only when walking (neither car nor bicycle) and once the map setup has finished.
        if (!naviContext.isCar() && !naviContext.isBicycle()) {
            if (!MapApplication.isMapSetupReady()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    void onRelease() {
        // Shutdown stops later timer runs; clearing the field makes a repeated call do nothing.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = null;
    }

    @Override
    void onContinue() {
        if (speedTracker != null) {
            speedTracker.clear();
        }
    }

    @Override
    int getHeading() {
        return getCurrentHeading();
    }

    @Override
    GeoPoint getLocation() {
        return locationSource.getPosition();
    }

    @Override
    float getDefaultSpeed() {
        // -1 signals that no speed tracker exists, and reportDrivenDistance skips on it.
        if (this.speedTracker == null) {
            return -1;
        }
        return this.speedTracker.getSpeed();
    }

    @Override
    int getDefaultCount() {
        return this.naviContext.getHeading();
    }

    /**
     * Converts the route heading through the map view. For the old sensor provider it subtracts 2
     * and truncates to a multiple of 4, for example -37 gives -39 and then -36. Values below -360
     * are then raised by 360 until they are not.
     */
    int getHeading2() {
        int routeHeading =getCurrentHeading();
        int localPosition;
        localPosition = -MapApplication.getInstance().getMapViewValue(-routeHeading);

        if (MapApplication.getInstance().getMapViewProvider() == OrientationProvider.SensorType.TYPE_OLD) {
            localPosition -= 2;
            localPosition = (localPosition / 4) * 4;
        }

        while (localPosition < -360) {
            localPosition += 360;
        }

        return localPosition;
    }

    @Override
    float getDistancePercentage() {
        return getNaviController().getOffset(getCurrentPoint());
    }

    @Override
    int getCurrentSpeed() {
        return PositionManager.getInstance().getSpeed();
    }

    @Override
    MapLocation getRoutePoint() {
        return lastPosition;
    }

    @Override
    protected NaviRoute getNaviController() {
        return locationSource.getRouteModel();
    }

    @Override
    MapLocation getStartPoint() {
        return matchedPosition;
    }

    @Override
    public RoutePosition getCurrentPoint() {
        return locationSource.resolveLocation();
    }

    @Override
    int getSectionIndex() {
        return locationSource.resolveLocation().section;
    }

    @Override
    Navi.Status getStatus() {
        Navi.Status status = new Navi.Status();
        PositionManager positions = PositionManager.getInstance();
        PositionTracker tracker = this.locationSource;
        status.section = tracker.getCurrentIndex();
        status.speed = positions.getSpeed();
        // Adding 360 before the modulo maps headings from -360 upward into 0 to 359; for example,
        // -90 gives 270.
        status.dir = (positions.getHeading() + 360) % 360;
        return status;
    }

    @Override
    void onUpdate() {
    }

    @Override
    boolean hasPendingRoute() {
        return true;
    }

    public boolean isDriving() {
        return PositionManager.getInstance().hasAccurateLocation();
    }

    synchronized void onLocationUpdate(MapLocation mapLocation) {
        // not started => nothing to do
        if (!isStarted()) {
            return;
        }
        if (naviContext.isLoading()) {
            return;
        }
        if (naviContext.isReroute()) {
            return;
        }

        // Both the one-second refresh in onTick and the tunnel projection are measured from this
        // fix.
        lastCheckTime = now();
        tunnelStartTime = lastCheckTime;

        // process point
        PositionTracker tracker = this.locationSource;

        int section = tracker.getCurrentSection();

        // update position
        final int r = this.getSectionRValue(section);
        final int offset = getCorrectionOffset(section);
        final GeoPoint location = mapLocation.point;
        final float directionality = tracker.getCost();
        final int travelSpeed = getTravelSpeed();

        // search radius grows with the time since the previous fix
        int estimateRadius = 0;
        // The search radius is travelSpeed times the elapsed ms divided by 3600000, doubled plus
        // 1, and at least 30. Example: 60 over 3000 ms gives 0, then 1, raised to 30; 100000 over
        // 3600 ms gives 100, then 201. The first fix skips this step because lastUpdateTime is
        // still 0.
        long currentTime = Clock.elapsedRealtime();
        if (this.lastUpdateTime > 0) {
            int speed = (int) (travelSpeed * (currentTime - lastUpdateTime) / 3600000);
            speed = speed * 200 / 100 + 1;
            if (speed < 30) {
                speed = 30;
            }
            estimateRadius = speed;
        }

        // the first fix gets no search radius
        if (this.initialFixCount < 1) {
            // The counter stops at 1, so only the first fix after start is affected.
            this.initialFixCount++;
            estimateRadius = 0;
        }

        // Flag 32 on the location and the GPS-touch setting also force the radius to 0; GPS touch
        // also forces isForward.
        if (mapLocation.hasFlag(32L)) {
            estimateRadius = 0;
        }

        this.lastUpdateTime = currentTime;
        boolean wasOffRoute = this.offRoute;

        boolean isForward = mapLocation.hasFlag(48L);

        if (LocationConfigCache.isGpsTouch()) {
            estimateRadius = 0;
            isForward = true;
        }

        // offRoute holds the negation of updatePosition's result, and onRoute below is the same
        // value. Both feed updateRouteState, the reroute notices, setRouteFlag and handleOffRoute.
        this.offRoute = !tracker.updatePosition(location, toMeters(r), estimateRadius, offset, isForward);
        boolean onRoute = this.offRoute;

        // move point
        if (onRoute) {
            updateRouteState(section, (int) directionality, false);
        }

        // When matched, the map follows the tracker's position with the route heading; otherwise
        // it follows the raw fix with the device heading.
        this.matched = isNearRoute(section, mapLocation.point);
        if (matched) {
            MapLocation startLocation = new MapLocation(tracker.getPosition(), "RouteMatch");
            this.startRouteMatch(startLocation);
        } else {
            this.lastPosition = mapLocation;

            int heading = -PositionManager.getInstance().getHeading();
            int dir2 = this.getDisplayDirection(heading);
            this.naviContext.moveToPosition(mapLocation.point, dir2);
        }
        // handle off route
        if (wasOffRoute != onRoute) {
            if (onRoute) {
                NaviNotificationController notificationController = NaviNotificationController.self();
                notificationController.setOffRoute(false);
            }
            this.naviContext.getUI().sendReroute(!onRoute);
        }

        this.naviContext.setRouteFlag(onRoute);

        // add sample
        if (this.speedTracker != null && mapLocation.hasFlag(1L)) {
            int section2 = tracker.getCurrentSection();
            int roadCategory = this.naviContext.getRoadType(section2);
            this.speedTracker.addSample(mapLocation, roadCategory);
        }
        // handle regular state updates
        handleOffRoute();
        reportDrivenDistance();
    }
}
