/*
 * Tracks the device location for the app through one shared manager, built by the static
 * initializer, that owns a "PlaceLooper" HandlerThread, an executor posting to it, a periodic GPS
 * refresher and a network provider. Incoming fixes arrive through the accept, store and update
 * methods, which file each one into a fine or coarse slot and into two LocationHistory caches.
 * Getters pick the coarse slot when MapApplication.isCoarseLocationOnly() is true. A one-off
 * request (usually from JavaScript through JsLocationCallback) is answered from the map centre or
 * a fresh stored fix, or else by a SingleLocationTask that polls the stored fixes until one is
 * usable or the timeout passes, optionally with a progress dialog. While only coarse location is
 * allowed, a PeriodicTask polls both providers on the location thread. initialize and shutdown are
 * synchronized on the class and toggle the same flag.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.selroren.DeviceActions;
import app.display.ToastUtil;
import navi.location.LocationConfigCache;
import navi.location.LocationEventListener;
import navi.location.NetworkLocationProvider;
import navi.location.PeriodicLocationRefresher;
import navi.location.RefreshableLocationListener;
import app.geo.MapController;
import app.navi.ui.SpeedTracker;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import navi.probe.LocationProbe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.dialog.BaseDialogFragment;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseNaviDialog;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.NamedThreadFactory;
import net.quabeto.zenrin.nw.android2.util.WakeLockManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives on the one instance; the static accessors read it without a null check, relying
 * on the static initializer having run initialize().
 */
public class PositionManager {
    /**
     * Set by initialize; shutdown leaves it in place, so static getters keep working afterwards
     * but return the nulled handler, executor and looper.
     */
    private static volatile PositionManager instance;
    /**
     * Guards initialize and shutdown alike, so an initialize after a shutdown builds a new manager
     * with a new thread.
     */
    private static volatile boolean initialized;
    private volatile RefreshableLocationListener navListener;
    private Navi navi;
    /**
     * Each Location/LiveLocation pair holds the latest fine and coarse fix of one kind, chosen by
     * MapLocation.coarse; this pair is written by acceptLocation, storeSecondaryLocation and
     * updateCachedLocation and read by getCachedLocation.
     */
    private volatile MapLocation cachedLocation;
    private volatile MapLocation cachedLiveLocation;
    /**
     * Has no coarse twin; holds the fix accepted by acceptNetworkLocation, updateCurrentLocation
     * or storePrimaryLocation, read by getCurrentPoint and hasAccurateLocation.
     */
    private volatile MapLocation currentLocation;
    /**
     * Written by storeNetworkLocation and read by getLastNetworkLocation; the fine slot also gates
     * acceptLocation and acceptNetworkLocation through its 10 s age check.
     */
    private volatile MapLocation recentLocation;
    private volatile MapLocation recentLiveLocation;
    /**
     * Written by storeGpsLocation, read by getLastGpsLocation and hasRecentLocation.
     */
    private volatile MapLocation lastLocation;
    private volatile MapLocation lastLiveLocation;
    /**
     * Only setLiveLocation writes this pair and only getRecentLocation reads it.
     */
    private volatile MapLocation tempLocation;
    private volatile MapLocation tempLiveLocation;
    /**
     * True from a LocationTask's construction until its onFinish; getGpsMode reports GPS_SINGLE
     * while it is set.
     */
    private volatile boolean singleRequesting;
    /**
     * The last SingleLocationTask started; each request replaces it, and cancelSingleTask only
     * flags it.
     */
    private SingleLocationTask pendingTask;
    /**
     * Set through setSingleMode; while true, acceptNetworkLocation takes only fixes carrying flag
     * 40.
     */
    private boolean keepUpdating;
    /**
     * Lets start() launch the providers once per manager.
     */
    private boolean started;
    private PeriodicLocationRefresher gpsController;
    private SpeedTracker speedTracker;
    private NetworkLocationProvider mapController;
    /**
     * Fed by storeNetworkLocation (primary) and storeGpsLocation (secondary); requestLocation
     * answers from its getBest before starting a task.
     */
    private final LocationHistory gpsHistory;
    /**
     * Fed by the current-location paths; its primary cache's point average is what getLastPoint
     * returns.
     */
    private final LocationHistory networkHistory;
    private volatile DebugLocationSimulator debugSimulator;
    private volatile LocationEventListener locationListener;
    /**
     * A request parked while the permission screen is shown; onPermissionResult replays it.
     */
    private PendingRequest pendingRequest;
    /**
     * Thread, handler, executor and debug handler are all nulled by shutdown after the looper
     * quits.
     */
    private volatile HandlerThread locationThread;
    private volatile Handler locationHandler;
    private volatile Executor executor;
    private volatile Handler debugHandler;
    /**
     * Non-null while a coarse-only poll is scheduled; schedulePeriodicCheck uses it to avoid
     * scheduling twice.
     */
    private volatile PeriodicTask periodicTask;

    static {
        // The manager exists as soon as the class loads, before any caller can reach getInstance.
        initialize();
    }

    private PositionManager() {
        keepUpdating = false;
        started = false;
        gpsController = new PeriodicLocationRefresher();
        speedTracker = new SpeedTracker();
        mapController = new NetworkLocationProvider();
        gpsHistory = new LocationHistory();
        networkHistory = new LocationHistory();
        debugSimulator = null;
        locationListener = null;
        pendingRequest = null;
        locationThread = new HandlerThread("PlaceLooper");
        // The thread is started before its looper is read, because HandlerThread.getLooper waits
        // for a running thread to prepare it.
        locationThread.start();
        locationHandler = new Handler(locationThread.getLooper());
        // Executor whose tasks run on the location thread by posting them to locationHandler.
        executor = PositionManager.this::postToLocationThread;
        // The debug handler exists only in debug mode, shares the location looper and routes
        // message 1 to handleDebugLocation.
        if (isDebugMode()) {
            debugHandler = new Handler(locationThread.getLooper(), PositionManager.this::handleMessage);
        }
    }

    /**
     * Grades accuracy in metres with inclusive bounds: 30 or 50 gives 2, 120 or 300 gives 1, 500
     * gives 0.
     */
    public static int accuracyLevel(float accuracy) {
        int level;
        if (isAccurate(accuracy)) {
            level = 2;
        } else if (accuracy <= accuracyThreshold()) {
            level = 1;
        } else {
            level = 0;
        }
        return level;
    }

    public static int accuracyThreshold() {
        return 300;
    }

    /**
     * Synchronized on the class together with initialize(). It stops both providers and the
     * periodic check before quitting the looper, then nulls the handler and executor so
     * getHandler()/getExecutor() return null afterwards. cancelPeriodicCheck clears periodicTask
     * so a later schedulePeriodicCheck can create a new one.
     */
    public static synchronized void shutdown() {
        PositionManager m;
        if (initialized) {
            // Cleared first so the matching initialize can rebuild the manager once this finishes.
            initialized = false;
            ShowHereController.stop();
            m = instance;
            if (m != null) {
                m.gpsController.stop();
                m.mapController.stop();
                m.cancelPeriodicCheck();
                // Releases the wake lock alongside the providers being stopped.
                WakeLockManager.getInstance().release();
                m.locationThread.quit();
                m.locationHandler = null;
                m.executor = null;
                m.debugHandler = null;
                m.locationThread = null;
                // Drops any request parked for a permission answer, so a late onPermissionResult
                // finds nothing.
                m.clearPending();
            }
            // Runs after the debug handler is nulled, so a tick still in flight finds no handler
            // and its point is dropped by sendDebugLocation.
            stopSimulator();
        }
    }

    /**
     * Age limit for flag-121 fixes in isUsable, for LocationHistory freshness and for fine fixes
     * in getBestLocation, taken from the GPS valid period.
     */
    private static int getStaleLimit() {
        return LocationConfigCache.getGpsValidPeriod();
    }

    private static void stopSimulator() {
        DebugLocationSimulator simulator = instance.debugSimulator;
        instance.debugSimulator = null;
        if (simulator != null) {
            simulator.shutdown();
        }
    }

    public static Handler getHandler() {
        return instance.locationHandler;
    }

    /**
     * Keeps at most one PeriodicTask; the first run comes after 3 s, and nothing is scheduled once
     * shutdown has nulled the handler.
     */
    private synchronized void schedulePeriodicCheck() {
        Handler h;
        if (this.periodicTask == null) {
            h = getHandler();
            if (h != null) {
                this.periodicTask = new PeriodicTask();
                h.postDelayed(this.periodicTask, 3000L);
            }
        }
    }

    /**
     * Answers a one-off request in order: map centre when configured, then a fresh stored fix from
     * gpsHistory, then a background SingleLocationTask, else LOCATION_ERROR. The previous task is
     * flagged first; it then stops within one poll and reports LOCATION_CANCEL only if its
     * keepOnCancel was true.
     */
    private void requestLocation(AbstractActivity activity, LocationCallback callback, boolean keepOnCancel,
                                 boolean showDialog, String title) {
        cancelSingleTask();
        CurrentLocationOverlay overlay = getRouteOverlay();
        if (LocationConfigCache.isSinglePositioningOnMapCenter()) {
            // The map session's centre stands in for a fix here, so no device position is
            // consulted.
            MapLocation centerLocation = getGpsLocation();
            if (centerLocation != null) {
                callback.onLocation(LocationResult2.LOCATION_OK, centerLocation);
                if (activity.isMapActivity() && overlay != null) {
                    overlay.setPrimaryTarget(centerLocation);
                }
                return;
            }
        }
        MapLocation stored = gpsHistory.getBest();
        if (stored != null) {
            // Toasts the stored fix's provider and accuracy before using it.
            showMessage(activity, "\u904e\u53bb\u306e\u6e2c\u4f4d\u5024 " + stored.provider + " :" + stored.accuracy);
            // The callback and the overlay receive the same copy; the probe logs the stored
            // original.
            MapLocation copy = new MapLocation(stored);
            callback.onLocation(LocationResult2.LOCATION_OK, copy);
            logLocation(stored);
            if (activity.isMapActivity() && overlay != null) {
                overlay.setPrimaryTarget(copy);
            }
            return;
        }
        if (isPositioningAvailable()) {
            // Each request runs on a fresh single-thread executor named UIPosSingleThread, so the
            // polling loop never blocks the caller.
            SingleLocationTask task = pendingTask = new SingleLocationTask(this, activity, callback, keepOnCancel, showDialog, title);
            Executors.newSingleThreadExecutor(new NamedThreadFactory("UIPosSingleThread"))
                    .execute(task);
        } else {
            // Without permission or any provider the error reaches the callback synchronously on
            // the caller's thread.
            notifyError(callback);
        }
    }

    /**
     * Flags the task so a queued run does nothing; nulling the field lets a later
     * schedulePeriodicCheck create a new one.
     */
    private synchronized void cancelPeriodicCheck() {
        PeriodicTask task = this.periodicTask;
        if (task != null) {
            task.cancel();
            this.periodicTask = null;
        }
    }

    /**
     * Coarse fixes count as usable at any age; flag-121 fixes must be within the GPS valid period,
     * others within the network valid period. With a 30000 ms limit at now = 100000, a fix stamped
     * 75000 passes since 75000 >= 70000, while one stamped 65000 fails.
     */
    private static boolean isUsable(MapLocation loc) {
        boolean fresh = false;
        if (loc == null) {
            return false;
        }
        if (loc.coarse) {
            return true;
        }
        if (loc.hasFlag(121)) {
            if (loc.elapsedRealtime >= Clock.elapsedRealtime() - ((long) getStaleLimit())) {
                fresh = true;
            }
            return fresh;
        } else if (loc.elapsedRealtime >= Clock.elapsedRealtime() - ((long) getFreshThreshold())) {
            fresh = true;
        }
        return fresh;
    }

    private static int getFreshThreshold() {
        return LocationConfigCache.getNetworkValidPeriod();
    }

    /**
     * SingleLocationTask sleeps this long between polls, giving about ten passes per second.
     */
    private static int getPollIntervalMs() {
        return 100;
    }

    /**
     * Returns the first item of map layer 24 when it is a CurrentLocationOverlay; null when there
     * is no session, no layer, no items or another item type.
     */
    public static CurrentLocationOverlay getRouteOverlay() {
        MapController m = MapApplication.getNaviSession();
        if (m == null) {
            return null;
        }
        OverlayLayer layer = m.getLayer(24);
        if (layer == null) {
            return null;
        }
        OverlayItem[] items = layer.getItems();
        if (items == null || items.length < 1) {
            return null;
        }
        OverlayItem item = items[0];
        if (item instanceof CurrentLocationOverlay) {
            return (CurrentLocationOverlay) item;
        }
        return null;
    }

    private static void showMessage(Context context, String message) {
        ToastUtil.showToast(context, message);
    }

    private static long getCurrentTime() {
        return Clock.elapsedRealtime();
    }

    /**
     * Both this and getProgressMax read location_timeout_msec, so the dialog bar's maximum equals
     * the timeout and progress values are elapsed milliseconds.
     */
    public static int getLocationTimeout() {
        return PreferenceCache.getInt("location_timeout_msec");
    }

    public static int getProgressMax() {
        return PreferenceCache.getInt("location_timeout_msec");
    }

    /**
     * The refresher's current interval, used as the debug simulator's minimum time between emitted
     * points.
     */
    private int getGpsState() {
        return gpsController.getCurrentInterval();
    }

    /**
     * Runs on the location thread via debugHandler; debug mode is checked again because the flag
     * is read live.
     */
    private void handleDebugLocation(Message message) {
        if (isDebugMode()) {
            GeoPoint point = (GeoPoint) message.obj;
            MapLocation location = new MapLocation(point, "debugLocation");
            // The point enters through applyLocation as a fix with provider "debugLocation".
            this.gpsController.applyLocation(location.toLocation());
        }
    }

    public static synchronized void initialize() {
        if (!initialized) {
            // The providers are enabled before the instance is published, and started after
            // initialized is set.
            PositionManager manager = new PositionManager();
            manager.gpsController.enable();
            instance = manager;
            initialized = true;
            // periodic positioning runs from the start; navigation and the map switch it to tracking
            manager.start();
        }
    }

    private static boolean isAccurate(float accuracy) {
        return accuracy <= 50.0f;
    }

    /**
     * Any exception from posting, including a null handler after shutdown, is dropped, so executor
     * callers never see a failure and the task simply does not run.
     */
    private void postToLocationThread(Runnable r) {
        try {
            this.locationHandler.post(r);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true for every message so the Handler does no further handling; only what == 1 has
     * an effect.
     */
    private boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                handleDebugLocation(message);
                break;
        }
        return true;
    }

    private static LocationProbe createLogger() {
        // Each call builds a new probe on the channel named by a string resource.
        String channel = MapApplication.getInstance().getBaseString(R.string.probe_single_cgi);
        return new LocationProbe(channel);
    }

    /**
     * Enables a probe just long enough to log one fix, for answers that skip the task's own probe.
     */
    private void logLocation(MapLocation location) {
        LocationProbe l = createLogger();
        l.enable();
        if (location != null) {
            l.requestProbe(location);
        }
        l.disable();
    }

    /**
     * Needs location permission plus any one of: a usable last network fix, a usable last GPS fix,
     * GPS enabled, or the network provider enabled.
     */
    private boolean isPositioningAvailable() {
        MapLocation netMapLocation = getLastNetworkLocation();
        MapLocation gpsMapLocation = getLastGpsLocation();
        return MapApplication.hasLocationPermission()
                && (isUsable(netMapLocation)
                || isUsable(gpsMapLocation)
                || DeviceActions.isGpsEnabled()
                || DeviceActions.isNetworkProviderEnabled());
    }

    private boolean isDebugMode() {
        return MapApplication.getInstance().getNaviConfig().debugEnabled;
    }

    public static PositionManager getInstance() {
        return instance;
    }

    /**
     * Coarse fixes go to the live slot, fine ones to lastLocation; every fix also enters
     * gpsHistory's secondary cache.
     */
    private void storeGpsLocation(MapLocation loc) {
        if (loc.coarse) {
            lastLiveLocation = loc;
        } else {
            lastLocation = loc;
        }
        gpsHistory.addSecondary(loc);
    }

    private static void notifyError(LocationCallback callback) {
        callback.onLocation(LocationResult2.LOCATION_ERROR, null);
    }

    public static Handler getDebugHandler() {
        return instance.debugHandler;
    }

    public static Executor getExecutor() {
        return instance.executor;
    }

    public void setNavi(Navi navi) {
        this.navi = navi;
    }

    public int getHeading() {
        return speedTracker.getHeading();
    }

    public void setLocationListener(LocationEventListener i) {
        locationListener = i;
    }

    public static Looper getLooper() {
        HandlerThread hTread = instance.locationThread;
        return hTread != null ? hTread.getLooper() : null;
    }

    public PositionListener getPrimaryListener() {
        return locationListener;
    }

    public PositionListener getSecondaryListener() {
        return navListener;
    }

    /**
     * Same storage as updateCurrentLocation but without the point check or the speed update.
     */
    public void storePrimaryLocation(MapLocation location) {
        currentLocation = location;
        networkHistory.addPrimary(location);
    }

    /**
     * Touches only the cached pair, not the histories.
     */
    public void storeSecondaryLocation(MapLocation location) {
        if (location.coarse) {
            cachedLiveLocation = location;
        } else {
            cachedLocation = location;
        }
    }

    /**
     * Fixes from the "network" provider (flag 2) go to the same slot as the gps ones, which the
     * providers compare their last known fix against.
     */
    public boolean acceptNetworkProviderLocation(MapLocation location) {
        // Rejects fixes lacking flag 2 or with an invalid point, leaving every slot unchanged.
        if (!location.hasFlag(2) || !location.point.isValid()) {
            return false;
        }
        storeNetworkLocation(location);
        return true;
    }

    public void onUpdatesStarted() {
        // These three hooks all re-evaluate coarse-only polling through refresh.
        refresh();
    }

    public void onProviderStateChanged() {
        refresh();
    }

    public void onContinuousTrackingStarted() {
        refresh();
    }

    public RefreshableLocationListener getNavListener() {
        return navListener;
    }

    public void pushLocation(MapLocation location) {
        // Injects the fix into the refresher as if the platform had delivered it.
        Location l = location.toLocation();
        gpsController.onLocationChanged(l);
    }

    public void setSingleMode(boolean mode) {
        keepUpdating = mode;
    }

    public int getSpeed() {
        return speedTracker.getSpeed();
    }

    void resetGps() {
        // Pauses updates on both providers.
        gpsController.pauseUpdates();
        mapController.pauseUpdates();
    }

    public MapLocation getGpsLocation() {
        MapController m = MapApplication.getNaviSession();
        if (m == null) {
            return null;
        }
        // Built from the map session's centre with provider "gps"; longitude is passed first as
        // the x coordinate.
        return new MapLocation(new GeoPoint(m.getLongitude(), m.getLatitude()), "gps");
    }

    public MapLocation getLastGpsLocation() {
        // Coarse-only mode reads the live slot even when a fine fix is stored.
        return MapApplication.isCoarseLocationOnly() ? lastLiveLocation : lastLocation;
    }

    public MapLocation getLastNetworkLocation() {
        return MapApplication.isCoarseLocationOnly() ? recentLiveLocation : recentLocation;
    }

    public MapLocation getNetworkLocation() {
        return getLastNetworkLocation();
    }

    /**
     * The position the running guidance matched to the route, or null without guidance.
     */
    public MapLocation getMatchedLocation() {
        // Copies the field first so a concurrent setNavi cannot null it between check and call.
        Navi currentNavi = navi;
        return currentNavi != null ? currentNavi.getRouteMatchPos() : null;
    }

    public void start() {
        // Runs once per manager: continuous GPS plus the network provider.
        if (!started) {
            started = true;
            gpsController.startContinuous();
            mapController.start();
        }
    }

    /**
     * Prefers the map centre when configured, else the last network fix. A fine fix older than the
     * stale limit gives null: with a 30000 ms limit, a fix 45 s old returns null and one 20 s old
     * is returned; coarse fixes are returned at any age.
     */
    MapLocation getBestLocation() {
        MapLocation result;
        if (LocationConfigCache.isSinglePositioningOnMapCenter()) {
            result = getGpsLocation();
            if (result != null) {
                return result;
            }
        }
        result = getLastNetworkLocation();
        if (result == null) {
            return null;
        }
        long now = Clock.elapsedRealtime();
        if (!result.coarse && now - result.elapsedRealtime > getStaleLimit()) {
            return null;
        } else {
            return result;
        }
    }

    /**
     * callback is a JavaScript function name, wrapped in JsLocationCallback. cancelable becomes
     * keepOnCancel, deciding whether a cancelled request still reports LOCATION_CANCEL. Without
     * permission and with requestPermission false the request still runs and ends in
     * LOCATION_ERROR, since isPositioningAvailable needs permission.
     */
    public void requestLocationUpdate(AbstractActivity activity, String callback,
                                      boolean showDialog, boolean cancelable, String title, boolean requestPermission) {
        LocationCallback locationCallback = new JsLocationCallback(activity, callback);
        if (MapApplication.hasLocationPermission() || !requestPermission) {
            requestLocation(activity, locationCallback, cancelable, showDialog, title);
            return;
        }
        // The request waits here until onPermissionResult replays or refuses it.
        pendingRequest = new PendingRequest(activity, locationCallback, showDialog, cancelable, title);
        activity.startRequestPermissionUIActivity("android.permission-group.LOCATION", true, true, getCallbackJson());
    }

    public MapLocation getCachedLocation() {
        return MapApplication.isCoarseLocationOnly() ? cachedLiveLocation : cachedLocation;
    }

    public MapLocation getCurrentLocation() {
        return currentLocation;
    }

    public void updateGpsConfig(int id, int distance, boolean enabled) {
        // Passes id, distance and enabled to the refresher and restarts the network provider.
        gpsController.startTracking(id, distance, enabled);
        mapController.start();
    }

    public MapLocation getRecentLocation() {
        return MapApplication.isCoarseLocationOnly() ? tempLiveLocation : tempLocation;
    }

    GeoPoint getCurrentPoint() {
        MapLocation location = currentLocation;
        if (location == null) {
            return null;
        }
        return location.point;
    }

    void pauseGps() {
        // Resumes updates on both providers.
        this.gpsController.resumeUpdates();
        this.mapController.resumeUpdates();
    }

    public GeoPoint getLastPoint() {
        // Integer mean of up to the last four fine points added to networkHistory; null before any
        // fine fix.
        return networkHistory.getAverage();
    }

    public LocationEventListener getLocationListener() {
        return locationListener;
    }

    public GpsMode getGpsMode() {
        // Continuous tracking takes precedence over a running single request.
        if (gpsController.isContinuousActive()) {
            return GpsMode.GPS_TRACKING;
        }
        if (singleRequesting) {
            return GpsMode.GPS_SINGLE;
        }
        return GpsMode.GPS_STOP;
    }

    public synchronized void refresh() {
        // Coarse-only permission needs the 30 s poll; full permission cancels it.
        if (MapApplication.isCoarseLocationOnly()) {
            schedulePeriodicCheck();
        } else {
            cancelPeriodicCheck();
        }
    }

    public boolean hasAccurateLocation() {
        MapLocation location = currentLocation;
        long now = Clock.elapsedRealtime();
        // Needs a current fix at most 10 s old with accuracy within 300: 8 s and 250 gives true,
        // 12 s or 350 gives false.
        return location != null && now - location.elapsedRealtime <= 10000 && location.accuracy <= accuracyThreshold();
    }

    public void startTracking() {
        gpsController.markUpdateTime();
    }

    public boolean hasRecentLocation() {
        // Checks only the fine GPS slot, regardless of permission mode.
        MapLocation loc = lastLocation;
        long now = Clock.elapsedRealtime();
        return loc != null && (loc.coarse || now - loc.elapsedRealtime <= 10000);
    }

    public boolean hasFreshNetworkLocation() {
        MapLocation loc = getLastNetworkLocation();
        long now = Clock.elapsedRealtime();
        // Coarse fixes count as fresh at any age; fine ones only within 10 s.
        return loc != null && (loc.coarse || now - loc.elapsedRealtime <= 10000);
    }

    public boolean hasAccurateNetworkLocation() {
        MapLocation location = getLastNetworkLocation();
        if (location == null) {
            return false;
        }
        // The null check comes first because hasFreshNetworkLocation reads the slot again.
        return hasFreshNetworkLocation() && location.accuracy <= accuracyThreshold();
    }

    public void cancelSingleTask() {
        if (pendingTask != null) {
            // Only raises the task's flag; its loop sees it within one poll of about 100 ms.
            pendingTask.cancel();
        }
    }

    public void stopTracking() {
        // Calls resume() on the refresher.
        gpsController.resume();
    }

    public String getCallbackJson() {
        JSONObject json = new JSONObject();
        try {
            // Payload handed to the permission screen with the request; type 1 and callback_id 136
            // come back to the app with the answer.
            json.put("type", 1);
            json.put("callback_id", 136);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    public void initRoute() {
        speedTracker.reset();
    }

    public void clearPending() {
        // Also called by shutdown; it is the only place the parked request is dropped.
        pendingRequest = null;
    }

    public void setTracking(boolean enabled) {
        // Sends the flag to both providers: immediate requests on the refresher, forced updates on
        // the network provider.
        gpsController.requestImmediate(enabled);
        mapController.requestUpdatesForced(enabled);
    }

    public void onPermissionResult(int permissionGroup) {
        if (pendingRequest != null) {
            // Group 520 reports LOCATION_CANCEL_REQUEST_PERMISSION; any other value replays the
            // parked request. pendingRequest stays set afterwards, so a repeated call acts again.
            if (permissionGroup != 520) {
                requestLocation(pendingRequest.activity, pendingRequest.callback, pendingRequest.cancelable, pendingRequest.showDialog, pendingRequest.message);
            } else {
                pendingRequest.callback.onLocation(LocationResult2.LOCATION_CANCEL_REQUEST_PERMISSION, null);
            }
        }
    }

    public void updateCurrentLocation(MapLocation location) {
        // Invalid points are ignored without updating speed.
        if (location.point.isValid()) {
            currentLocation = location;
            networkHistory.addPrimary(location);
            speedTracker.update(navi);
        }
    }

    public void setForcedLocation(GeoPoint point) {
        final Location l = new MapLocation(point, "SetForcedLocation").toLocation();
        // Always passed through onLocationChanged; with the gps-touch setting it is also applied
        // directly.
        gpsController.onLocationChanged(l);
        if (LocationConfigCache.isGpsTouch()) {
            gpsController.applyLocation(l);
        }
    }

    public void refreshNavListener() {
        // Local copy so a concurrent setNavListener cannot null it between check and call.
        RefreshableLocationListener r = navListener;
        if (r != null) {
            r.onRefresh();
        }
    }

    void setNavListener(RefreshableLocationListener r) {
        navListener = r;
    }

    public void sendDebugLocation(GeoPoint point) {
        if (isDebugMode()) {
            Handler h = getDebugHandler();
            if (h != null) {
                // Message 1 is handled on the location thread by handleDebugLocation; the
                // simulator thread calls this on every emit.
                h.obtainMessage(1, point).sendToTarget();
            }
        }
    }

    /**
     * The first call builds the simulator with the refresher's current interval and starts it;
     * later calls only move the position. The position is set before start so the first tick
     * already has a point.
     */
    void startDebugSimulator(int lat, int lon) {
        if (isDebugMode()) {
            DebugLocationSimulator simulator = debugSimulator;
            if (simulator == null) {
                simulator = new DebugLocationSimulator(getGpsState());
                debugSimulator = simulator;
                simulator.setPosition(lat, lon);
                simulator.start();
            } else {
                simulator.setPosition(lat, lon);
            }
        }
    }

    /**
     * Flag 1 takes precedence: a valid point goes to the network slots and the cached pair. With
     * flag 8 the fix always goes to the GPS slots, but a fine one is cached only if no fine
     * network fix is under 10 s old and it is itself at most 10 s old; a network fix 4 s old makes
     * it return false although the GPS slots were updated. A flag-1 fix with an invalid point
     * returns false without the flag-8 check.
     */
    public boolean acceptLocation(MapLocation maplocation) {
        MapLocation location = maplocation;
        if (location.hasFlag(1)) {
            if (location.point.isValid()) {
                storeNetworkLocation(location);
                if (location.coarse) {
                    cachedLiveLocation = location;
                } else {
                    cachedLocation = location;
                }
                return true;
            }
        } else if (location.hasFlag(8) && location.point.isValid()) {
            storeGpsLocation(location);
            long now = Clock.elapsedRealtime();
            if (location.coarse) {
                cachedLiveLocation = location;
                return true;
            } else if ((recentLocation == null || now - recentLocation.elapsedRealtime > 10000) && now - location.elapsedRealtime <= 10000) {
                cachedLocation = location;
                return true;
            }
        }
        return false;
    }

    public boolean acceptNetworkLocation(MapLocation location) {
        if (!location.point.isValid()) {
            return false;
        }
        Navi currentNavi = navi;
        // Fixes lacking flag 57 are rejected in every mode.
        if (!location.hasFlag(57)) {
            return false;
        }
        // keepUpdating wins; otherwise, with fused updates active, a flag-8 fix must pass the same
        // 10 s gate as in acceptLocation. A fix without flag 8 falls through to the last branch
        // and is taken unconditionally.
        if (keepUpdating) {
            if (location.hasFlag(40)) {
                currentLocation = location;
                networkHistory.addPrimary(location);
                speedTracker.update(currentNavi);
                return true;
            }
        } else if (gpsController.isFusedActive() && location.hasFlag(8)) {
            long now = Clock.elapsedRealtime();
            if ((recentLocation == null || now - recentLocation.elapsedRealtime > 10000) && now - location.elapsedRealtime <= 10000) {
                currentLocation = location;
                networkHistory.addPrimary(location);
                speedTracker.update(currentNavi);
                return true;
            }
        } else {
            currentLocation = location;
            networkHistory.addPrimary(location);
            speedTracker.update(currentNavi);
            return true;
        }
        return false;
    }

    public void setLiveLocation(MapLocation location) {
        // Coarse fixes go to the live slot, fine ones to tempLocation.
        if (location.coarse) {
            tempLiveLocation = location;
        } else {
            tempLocation = location;
        }
    }

    private void storeNetworkLocation(MapLocation loc) {
        if (loc.coarse) {
            recentLiveLocation = loc;
        } else {
            recentLocation = loc;
        }
        // Enters gpsHistory's primary cache, which getBest prefers over the secondary.
        gpsHistory.addPrimary(loc);
    }

    /**
     * Writes the fine cached slot whatever the fix's coarse flag, then feeds networkHistory and
     * the speed tracker like updateCurrentLocation.
     */
    public void updateCachedLocation(MapLocation location) {
        if (location.point.isValid()) {
            cachedLocation = location;
            networkHistory.addPrimary(location);
            speedTracker.update(navi);
        }
    }

    public enum GpsMode {GPS_STOP, GPS_SINGLE, GPS_TRACKING}

    /**
     * In every call here, location is non-null with LOCATION_OK and null with every other result.
     */
    interface LocationCallback {
        void onLocation(LocationResult2 result, MapLocation location);
    }

    public enum LocationResult2 {
        LOCATION_CANCEL,
        LOCATION_TIMEOUT,
        LOCATION_OK,
        LOCATION_ERROR,
        LOCATION_CANCEL_REQUEST_PERMISSION }

    /**
     * message carries the dialog title that is replayed on the parked request.
     */
    static class PendingRequest {
        AbstractActivity activity;
        LocationCallback callback;
        boolean showDialog;
        boolean cancelable;
        String message;

        public PendingRequest(AbstractActivity activity,
                              LocationCallback callback, boolean showDialog,
                              boolean cancelable, String message) {
            this.activity = activity;
            this.callback = callback;
            this.showDialog = showDialog;
            this.cancelable = cancelable;
            this.message = message;
        }
    }

    /**
     * Two LocationCaches per history; getBest prefers the primary over the secondary.
     */
    static class LocationHistory {
        private final LocationCache primaryCache = new LocationCache();
        private final LocationCache secondaryCache = new LocationCache();

        GeoPoint getAverage() {
            return this.primaryCache.average();
        }

        MapLocation getBest() {
            // Permission level 1 takes the latest coarse fix at any age; any other level takes the
            // latest fine fix only within the stale limit.
            int mode = MapApplication.getLocationPermissionLevel();
            MapLocation primary = getPrimary(mode);
            MapLocation secondary = getSecondary(mode);
            if (primary == null) {
                if (secondary != null) {
                    primary = secondary;
                } else {
                    primary = null;
                }
            }
            return primary;
        }

        MapLocation getSecondary(int mode) {
            if (mode == 1) {
                return this.secondaryCache.getLatestLive();
            }
            return this.secondaryCache.getIfFresh(PositionManager.getStaleLimit());
        }

        MapLocation getPrimary(int mode) {
            if (mode == 1) {
                return this.primaryCache.getLatestLive();
            }
            return this.primaryCache.getIfFresh(PositionManager.getStaleLimit());
        }

        void addSecondary(MapLocation ml) {
            this.secondaryCache.add(ml);
        }

        void addPrimary(MapLocation ml) {
            this.primaryCache.add(ml);
        }
    }

    /**
     * Keeps the newest fine and coarse fix plus the last four fine points, newest first.
     */
    static class LocationCache {
        private volatile MapLocation recentLocation;
        private volatile MapLocation recentLiveLocation;
        private final GeoPoint[] history = new GeoPoint[4];

        LocationCache() {
        }

        /**
         * Sums in long so four large int coordinates cannot overflow; (100,200) and (300,400)
         * average to (200,300). Empty entries are skipped, and no points gives null.
         */
        GeoPoint average() {
            long x = 0;
            long y = 0;
            int count = 0;
            for (int i = 0; i < this.history.length; i++) {
                GeoPoint p = this.history[i];
                if (p != null) {
                    x += (long) p.xMilliSec;
                    y += (long) p.yMilliSec;
                    count++;
                }
            }
            if (count == 0) {
                return null;
            }
            return new GeoPoint((int) (x / ((long) count)), (int) (y / ((long) count)));
        }

        synchronized MapLocation getLatestLive() {
            return this.recentLiveLocation;
        }

        synchronized MapLocation getIfFresh(int staleLimit) {
            long now = Clock.elapsedRealtime();
            // With a 30000 ms limit at now = 100000, a fix stamped 69999 is stale and one stamped
            // 70000 is returned.
            if (this.recentLocation == null || now - ((long) staleLimit) > this.recentLocation.elapsedRealtime) {
                return null;
            }
            return this.recentLocation;
        }

        synchronized void add(MapLocation ml) {
            // Coarse fixes update only the live slot and never enter the point history.
            boolean co = ml.coarse;
            if (co) {
                this.recentLiveLocation = ml;
            } else {
                this.recentLocation = ml;
            }
            if (!co) {
                // shift older points back, newest point goes first
                for (int i = 2; i >= 0; i--) {
                    // Copies index 2 to 3, 1 to 2, then 0 to 1, so the oldest point falls off.
                    this.history[i + 1] = this.history[i];
                }
                this.history[0] = ml.point;
            }
        }
    }

    /**
     * Sends the result to JavaScript as callbackName('STATUS', x, y, accuracy, time, 'provider'),
     * with five nulls when there is no fix.
     */
    public static class JsLocationCallback implements LocationCallback {
        private final AbstractActivity activity;
        private final String callbackName;

        JsLocationCallback(AbstractActivity activity, String callbackName) {
            this.activity = activity;
            this.callbackName = callbackName;
        }

        public void onLocation(LocationResult2 status, MapLocation location) {
            String valueString = "null, null, null, null, null";
            if (location != null) {
                valueString = String.format(Locale.JAPAN, "%d, %d, %d, %d, '%s'", new Object[]{
                        location.point.xMilliSec,
                        location.point.yMilliSec,
                        location.accuracy,
                        location.time, location.provider
                });
                // In the map activity the nav listener is also told to redraw at the delivered
                // fix.
                if (activity.isMapActivity()) {
                    final ShowHereController.ShowHereListener listener = (ShowHereController.ShowHereListener)
                            getInstance().getNavListener();
                    if (listener != null) {
                        listener.forceRedraw(location);
                    }
                }
            }
            activity.evaluateJavaScriptFunction(
                    String.format(
                            Locale.JAPAN,
                            "%s('%s', %s)",
                            callbackName, status, valueString));
        }
    }

    /**
     * Worker lifecycle: the constructor marks the owner as single-requesting and enables a probe;
     * run() posts onStart to the main looper and waits for it, computes on the worker thread, then
     * posts onFinish to the main looper. Progress is posted to the main looper too.
     */
    abstract static class LocationTask implements Runnable {
        protected final CountDownLatch latch;
        protected final Handler handler;
        private volatile boolean cancelled;
        private PositionManager owner;
        private LocationProbe logger;

        LocationTask(PositionManager owner) {
            owner.singleRequesting = true;
            LocationProbe probe = PositionManager.createLogger();
            probe.enable();
            this.logger = probe;
            this.latch = new CountDownLatch(1);
            this.handler = createHandler();
            this.owner = owner;
        }

        private void deliver(TaskResult result) {
            onFinish(result);
        }

        private void notifyStarted() {
            onStart();
            // Counted down only after onStart returns, which is what releases awaitStart.
            this.latch.countDown();
        }

        private void deliverProgress(int percent) {
            onProgress(percent);
        }

        void logLocation(MapLocation location) {
            LocationProbe probe = this.logger;
            if (probe != null) {
                probe.requestProbe(location);
            }
        }

        Handler createHandler() {
            return new Handler(Looper.getMainLooper());
        }

        boolean isCancelled() {
            return this.cancelled;
        }

        /**
         * onFinish runs on the main thread, so subclasses may touch views there.
         */
        void postResult(TaskResult result) {
            LocationTask task = this;
            Runnable o = () -> task.deliver(result);
            handler.post(o);
        }

        /**
         * Subclasses must call this to clear singleRequesting and disable the probe; nulling the
         * logger makes later logLocation calls do nothing.
         */
        protected void onFinish(TaskResult taskResult) {
            this.owner.singleRequesting = false;
            LocationProbe probe = this.logger;
            this.logger = null;
            if (probe != null) {
                probe.disable();
            }
        }

        // runs onStart on the main thread and waits until it has finished
        void awaitStart() {
            LocationTask task = this;
            Runnable o = () -> task.notifyStarted();
            handler.post(o);
            try {
                // An interrupt is swallowed and the task goes on to computeResult.
                this.latch.await();
            } catch (Exception e) {
            }
        }

        protected void onStart() {
        }

        void setCancelled(boolean value) {
            this.cancelled = value;
        }

        void postProgress(int percent) {
            LocationTask task = this;
            Runnable o = () -> task.deliverProgress(percent);
            handler.post(o);
        }

        protected void onProgress(int percent) {
        }

        public void run() {
            awaitStart();
            postResult(computeResult());
        }

        protected abstract TaskResult computeResult();

        interface TaskResult {
        }
    }

    /**
     * Ticks every 16 ms on a daemon thread and emits only when setPosition was called after the
     * last emit and at least intervalMs has passed since that emit's update time. With interval
     * 1000, a point set at 5000 emits on the next tick; one set at 5200 waits until 6000.
     */
    class DebugLocationSimulator implements Runnable {
        private int lat;
        private int lon;
        private int intervalMs;
        private ScheduledExecutorService executorService;
        private long lastUpdate;
        private long lastEmit;

        DebugLocationSimulator(int intervalMillis) {
            this.intervalMs = intervalMillis;
            this.executorService = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
            // Backdating both stamps by one interval lets the first setPosition emit at once.
            this.lastUpdate = this.lastEmit = Clock.elapsedRealtime() - ((long) this.intervalMs);
        }

        void setPosition(int lat, int lon) {
            this.lat = lat;
            this.lon = lon;
            this.lastUpdate = Clock.elapsedRealtime();
        }

        public void shutdown() {
            try {
                this.executorService.shutdown();
                // Waits up to 1 s for a running tick, then forces a stop; any error also forces a
                // stop.
                if (!this.executorService.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                    this.executorService.shutdownNow();
                }
            } catch (Exception e) {
                try {
                    this.executorService.shutdownNow();
                } catch (Exception e1) {
                }
            }
        }

        void start() {
            this.executorService.scheduleAtFixedRate(this, 0, 16, TimeUnit.MILLISECONDS);
        }

        public void run() {
            long now = Clock.elapsedRealtime();
            long previousEmit = this.lastEmit;
            long latestUpdate = this.lastUpdate;
            int currentLat = this.lat;
            int currentLon = this.lon;
            if (latestUpdate > previousEmit && now - previousEmit >= ((long) this.intervalMs)) {
                // Records the update time rather than the tick time, so the next interval is
                // measured from the emitted point's setPosition.
                this.lastEmit = latestUpdate;
                GeoPoint point = new GeoPoint(currentLat, currentLon);
                sendDebugLocation(point);
            }
        }

        class DaemonThreadFactory implements ThreadFactory {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "DebugGpsLocationMoveThread");
                t.setDaemon(true);
                return t;
            }
        }
    }

    /**
     * Runs on the location thread under the manager's lock, so cancel() from the synchronized
     * cancelPeriodicCheck cannot interleave with a run. When full location is allowed again, the
     * task cancels itself through cancelPeriodicCheck.
     */
    private class PeriodicTask implements Runnable {
        private boolean cancelled;

        PeriodicTask() {
        }

        public void cancel() {
            this.cancelled = true;
        }

        public void run() {
            synchronized (PositionManager.this) {
                if (!this.cancelled) {
                    if (MapApplication.isCoarseLocationOnly()) {
                        // Asks both providers for their last known fix every 30 s while only
                        // coarse location is allowed.
                        PositionManager.getInstance().mapController.pollLastLocation();
                        PositionManager.getInstance().gpsController.pollLastLocation();
                        Handler h = PositionManager.getInstance().locationHandler;
                        if (h != null) {
                            // Removing first keeps only one pending copy of this task on the
                            // handler.
                            h.removeCallbacks(this);
                            h.postDelayed(this, 30000);
                        }
                    } else {
                        cancelPeriodicCheck();
                    }
                }
            }
        }
    }

    class SingleLocationTask extends LocationTask {
        /**
         * Provider and accuracy of each accepted fix, shown as toasts once the task finishes.
         */
        final List messages = new ArrayList();
        private final AbstractActivity activity;
        private final LocationCallback callback;
        private final boolean showDialog;
        private final String title;
        private final boolean keepOnCancel;
        /**
         * Set by cancel() through cancelSingleTask, unlike the base cancelled flag set from the
         * dialog; both end the loop, but only this one suppresses the callback and turns the
         * result into LOCATION_CANCEL.
         */
        private volatile boolean cancelled2;
        private volatile ProgressBar progressBar;
        /**
         * Gates fix checks to about once per second: true at the start, then again each time
         * elapsed time crosses a whole second.
         */
        private boolean stable;
        private int lastSecond;

        SingleLocationTask(PositionManager owner, AbstractActivity activity, LocationCallback callback,
                           boolean keepOnCancel, boolean showDialog, String title) {
            super(owner);
            this.stable = true;
            this.lastSecond = 0;
            this.activity = activity;
            this.callback = callback;
            this.showDialog = showDialog;
            this.title = title;
            this.keepOnCancel = keepOnCancel;
        }

        /**
         * Null or unusable fixes return false. A usable one is logged and queued for a toast; when
         * cancelled it still returns true, which ends the loop without any callback.
         */
        private boolean tryAccept(LocationCallback callback, MapLocation location) {
            if (location == null) {
                return false;
            }
            if (!PositionManager.isUsable(location)) {
                return false;
            }
            logLocation(location);
            messages.add(location.provider + ": " + location.accuracy);
            if (callback == null || cancelled2) {
                return true;
            }
            callback.onLocation(LocationResult2.LOCATION_OK, location);
            CurrentLocationOverlay overlay = getRouteOverlay();
            if (overlay != null) {
                overlay.setPrimaryTarget(location);
            }
            return true;
        }

        private boolean tryAcceptCached(MapLocation location) {
            return tryAccept(this.callback, location);
        }

        private void notifyResult(LocationCallback callback, boolean timedOut) {
            if (callback == null) {
                return;
            }
            // Timeout outranks cancel, and cancel outranks error; a cancelled task stays silent
            // unless keepOnCancel. A loop ended only by the dialog's setCancelled reports
            // LOCATION_ERROR.
            LocationResult2 result = timedOut ? LocationResult2.LOCATION_TIMEOUT :
                    cancelled2 ? LocationResult2.LOCATION_CANCEL : LocationResult2.LOCATION_ERROR;
            if (cancelled2 && !keepOnCancel) {
                return;
            }
            callback.onLocation(result, null);
        }

        private boolean isTimedOut(long startMs) {
            // Compares elapsed milliseconds against the location_timeout_msec preference.
            return (int) (PositionManager.getCurrentTime() - startMs) > PositionManager.getLocationTimeout();
        }

        /**
         * At 0 ms the check runs, passes up to 900 ms keep stable false with second 0, and at 1000
         * ms second 1 minus 0 is 1, so the next pass checks again.
         */
        void updateStable(int elapsedMs) {
            this.stable = false;
            int second = elapsedMs / 1000;
            if (second - this.lastSecond >= 1) {
                this.stable = true;
            }
            this.lastSecond = second;
        }

        void reportProgress(int elapsedMs) {
            // Sleeps one poll interval each pass; progress is the elapsed ms, matching the bar's
            // timeout maximum.
            CommonUtils.sleepQuietly(getPollIntervalMs());
            if (this.showDialog) {
                postProgress(elapsedMs);
            }
        }

        protected PositionManager.LocationTask.TaskResult computeResult() {
            long startMs = PositionManager.getCurrentTime();
            SingleLocationTask.SingleResult singleResult = new SingleLocationTask.SingleResult();
            while (true) {
                if (!isCancelled() && !this.cancelled2) {
                    int i = (int) (PositionManager.getCurrentTime() - startMs);
                    if (this.stable) {
                        // Timeout is tested only on stable passes, so it can be noticed up to
                        // about a second late.
                        if (isTimedOut(startMs)) {
                            singleResult.timedOut = true;
                            break;
                        }
                        MapLocation gps = PositionManager.this.getLastGpsLocation();
                        MapLocation network = PositionManager.this.getLastNetworkLocation();

                        if (gps == null) {
                            singleResult.accepted = tryAcceptCached(network);
                        } else if (network == null) {
                            singleResult.accepted = tryAcceptCached(gps);
                        } else {
                            // Tries the older fix first and the other as fallback: a network fix
                            // stamped 1000 and a GPS fix stamped 2000 try network first. Equal
                            // stamps try GPS first.
                            if (network.elapsedRealtime < gps.elapsedRealtime) {
                                singleResult.accepted = tryAcceptCached(network);
                                if (!singleResult.accepted) {
                                    singleResult.accepted = tryAcceptCached(gps);
                                }
                            } else {
                                singleResult.accepted = tryAcceptCached(gps);
                                if (!singleResult.accepted) {
                                    singleResult.accepted = tryAcceptCached(network);
                                }
                            }
                        }
                        if (singleResult.accepted) {
                            break;
                        }
                    }
                    // Uses the elapsed time taken before the sleep, for both progress and the
                    // stable gate.
                    reportProgress(i);
                    updateStable(i);
                } else {
                    break;
                }
            }
            return singleResult;
        }

        protected void onFinish(PositionManager.LocationTask.TaskResult taskResult) {
            SingleLocationTask.SingleResult result = (SingleLocationTask.SingleResult) taskResult;
            if (showDialog) {
                activity.closeDialog();
            }
            // Only failures notify here; successes were delivered inside tryAccept.
            if (!result.accepted) {
                notifyResult(callback, result.timedOut);
            }
            // Toasts come after super.onFinish, once the probe is disabled and singleRequesting
            // cleared.
            super.onFinish(result);
            for (Object s: messages) {
                PositionManager.showMessage(activity, (String) s);
            }
        }

        protected void onStart() {
            // Toast shown on the main thread before polling starts, since the worker waits on the
            // latch.
            PositionManager.showMessage(activity, "単測位開始");
            super.onStart();
            if (showDialog) {
                // The dialog gets this task through a weak reference and hooks its bar and dismiss
                // listener.
                PositioningDialogFragment fragment = PositioningDialogFragment.create(this);
                activity.setDialog(fragment);
                activity.showDialog();
            }
        }

        protected void onProgress(int percent) {
            super.onProgress(percent);
            if (showDialog) {
                ProgressBar progressBar = getProgressBar();
                if (progressBar != null) {
                    progressBar.setProgress(percent);
                }
            }
        }

        void cancel() {
            this.cancelled2 = true;
        }

        void cancelPending() {
            PositionManager.this.cancelSingleTask();
        }

        ProgressBar getProgressBar() {
            return this.progressBar;
        }

        String getTitle() {
            return this.title;
        }

        void setProgressBar(ProgressBar bar) {
            this.progressBar = bar;
        }

        class SingleResult implements PositionManager.LocationTask.TaskResult {
            boolean accepted;
            boolean timedOut;

            SingleResult() {
            }
        }
    }

    public static class PositioningDialogFragment extends BaseDialogFragment {
        /**
         * Weak so the dialog does not keep a finished task alive; it is not saved in the
         * arguments.
         */
        private WeakReference callbackRef = null;

        public static PositioningDialogFragment create(SingleLocationTask task) {
            PositioningDialogFragment fragment = new PositioningDialogFragment();
            fragment.setArguments(new Bundle());
            fragment.setTask(task);
            return fragment;
        }

        private void setTask(SingleLocationTask task) {
            this.callbackRef = new WeakReference(task);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AbstractActivity activity = (AbstractActivity) requireActivity();
            SingleLocationTask local = null;
            // When the reference is null or cleared the dialog shows the layout only, without
            // title, bar hookup or dismiss handling.
            if (this.callbackRef != null) {
                local = (SingleLocationTask) this.callbackRef.get();
            }
            final SingleLocationTask callback = local;
            return new BaseNaviDialog(activity, R.style.MapAppAlertDialogTheme) {
                @Override
                public void buildContent() {
                    LinearLayout local = (LinearLayout) this.getLayoutInflater().inflate(R.layout.dialog_positioning_progress, null);
                    setView(local);
                    if (callback != null) {
                        String str = callback.getTitle();
                        if (str != null) {
                            setTitle(str);
                        }
                        ProgressBar progress = (ProgressBar) local.findViewById(R.id.progress);
                        if (progress != null) {
                            // Maximum equals location_timeout_msec, matching the elapsed-ms
                            // progress values.
                            progress.setMax(getProgressMax());
                        }
                        callback.setProgressBar(progress);
                        setOnDismissListener(new DialogInterface.OnDismissListener() {
                            SingleLocationTask task = callback;

                            public void onDismiss(DialogInterface dialog) {
                                // Dismissing flags the manager's current pending task and also
                                // this task's base flag, so the loop ends even if a newer task has
                                // replaced it.
                                this.task.cancelPending();
                                this.task.setCancelled(true);
                            }
                        });
                    }
                    return;
                }
            };
        }

        @Override
        public String getFragmentTag() {
            // The tag this dialog is registered under.
            return "RoamingDialogFragment";
        }
    }
}
