/*
 * Keeps the map centred on the device position. One controller, built by start under the class
 * lock, registers a listener with PositionManager. The listener filters fixes and queues targets,
 * and a background interpolator thread takes them from a blocking queue and moves the map in steps
 * over one second per target. Listener and interpolator share the static volatile stopped flag,
 * and their callbacks return early while it is set. suspend ends the interpolator thread with an
 * end marker and unregisters the listener, resume registers a new listener and starts a new
 * thread, and stop disposes everything and clears the instance.
 */
package net.quabeto.zenrin.nw.android2.app;

import app.selroren.DeviceActions;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.MapApplication;

import navi.location.LocationConfigCache;
import navi.location.RefreshableLocationListener;
import navi.probe.TabIconRouteLayer;
import navi.probe.TrackRecorder;

import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public class ShowHereController {
  /**
   * The controller shared through the static methods; it is created only in start and cleared only
   * in stop.
   */
  private static volatile ShowHereController instance = null;
  private ShowHereInterpolator interpolator;
  private ShowHereListener listener;
  private ProximityCheck headingFilter;
  private volatile MapView mapView;
  private MapActivity activity;
  /**
   * mapX and mapY keep the two values last passed to start, so resumeTracking can hand them to
   * updateGpsConfig again.
   */
  private int mapX = 0;
  private int mapY = 0;
  /**
   * Last fix that passed the early return in updateTarget, or the cached location taken on resume;
   * isActive and refreshLocation read it.
   */
  private MapLocation lastLocation = null;
  private int heading = 0;
  private int speed = 0;
  private TrackRecorder trackMatcher;
  /**
   * Static and volatile, so the listener callbacks, the interpolator thread and the static entry
   * points all see one value; suspendTracking sets it and resumeTracking and dispose clear it.
   */
  private static volatile boolean stopped = false;

  /**
   * Starting the track recorder and registering the listener here means fixes can arrive as soon
   * as the constructor returns, before start has set the map view.
   */
  private ShowHereController(String appVer) {
    trackMatcher = new TrackRecorder(appVer);
    trackMatcher.start();
    PositionManager mgr = PositionManager.getInstance();
    listener = new ShowHereListener();
    mgr.setNavListener(listener);
  }

  static ShowHereController getInstance() {
    return instance;
  }

  /**
   * Can be called again while running. Only the first call builds the controller; later calls
   * replace the two GPS values, the activity and the map view, and a new interpolator thread
   * starts only when none exists.
   */
  static void start(MapActivity ma, int scaleMeters, int distKey, String version) {
    synchronized (ShowHereController.class) {
      if (instance == null) {
        instance = new ShowHereController(version);
        // initHeadingFilter writes through the static instance field, so it has to run after
        // instance is assigned, inside the same lock.
        initHeadingFilter();
      }
      instance.mapX = scaleMeters;
      instance.mapY = distKey;
      instance.activity = ma;
      instance.mapView = ma.getMapView();
      if (instance.interpolator == null) {
        instance.interpolator = new ShowHereInterpolator();
        Thread thread = new Thread(instance.interpolator, "ShowHereInterpolator1");
        thread.start();
      }
      instance.interpolator.activity = ma;
    }
    PositionManager mgr = PositionManager.getInstance();
    // Runs on every start call, outside the lock, with the values just given.
    mgr.updateGpsConfig(scaleMeters, distKey, true);
  }

  static void stop() {
    if (instance != null) {
      instance.dispose();
      instance = null;
    }
  }

  private static void initHeadingFilter() {
    MapLocation netLoc = PositionManager.getInstance().getLastNetworkLocation();
    // The filter is built from the last network position, or from null when PositionManager has
    // none.
    GeoPoint pos = netLoc != null ? netLoc.point : null;
    instance.headingFilter = new ProximityCheck(pos);
  }

  static boolean isActive() {
    // False until a location has been stored, even when the controller exists.
    return instance != null && instance.lastLocation != null;
  }

  private static boolean isHighAccuracy(MapLocation loc) {
    return loc.hasFlag(73L);
  }

  /**
   * Undoes the setup in order: set the stop flag, remove map layer 19, unregister the listener,
   * drop the filter, and send the end marker so the interpolator thread returns.
   */
  private void suspendTracking() {
    stopped = true;
    MapView mv = mapView;
    if (mv != null) {
      mv.removeLayer(19);
    }
    PositionManager.getInstance().setNavListener(null);
    headingFilter = null;
    interpolator.enqueue(new ShowHereTarget());
  }

  static void suspend() {
    if (instance != null) {
      instance.suspendTracking();
    }
  }

  static void notifyIdle() {
    // instance and listener are copied to locals so a concurrent stop that clears the field cannot
    // cause a null access halfway through.
    if (stopped) return;
    ShowHereController inst = instance;
    if (inst == null) return;
    ShowHereListener lst = inst.listener;
    if (lst != null) {
      lst.onIdle();
    }
  }

  /**
   * Reverses suspendTracking with a new listener and a new interpolator thread, because the old
   * thread returned on the end marker. The cached location is stored first so isActive is true
   * right away when one exists.
   */
  private void resumeTracking() {
    stopped = false;
    ShowHereListener listener = new ShowHereListener();
    this.listener = listener;
    PositionManager.getInstance().setNavListener(listener);
    synchronized (ShowHereController.class) {
      initHeadingFilter();
    }
    lastLocation = PositionManager.getInstance().getCachedLocation();
    PositionManager.getInstance().updateGpsConfig(mapX, mapY, true);
    instance.interpolator = new ShowHereInterpolator();
    instance.interpolator.activity = activity;
    Thread thread = new Thread(instance.interpolator, "ShowHereInterpolator2");
    thread.start();
  }

  static void resume() {
    ShowHereController ctrl = instance;
    if (ctrl != null) {
      ctrl.resumeTracking();
    }
  }

  public class ShowHereListener implements RefreshableLocationListener {
    private GeoPoint lastPosition;
    private int lastRotation;
    private float lastAccuracy;
    /**
     * True while the map should follow every fix with animation. onRefresh sets it from the
     * overlay's primary state, forceRedraw sets it, and setPosition clears it.
     */
    volatile boolean following = false;
    /**
     * Set after an animated send, so the next non-following update is sent once even if it is not
     * a significant change.
     */
    volatile boolean hasSentTarget = false;

    @Override
    public void refreshLocation() {
      if (stopped) return;
      // While following, refreshes wait until the map setup is ready.
      if (following && !MapApplication.isMapSetupReady()) return;
      MapLocation ml = ShowHereController.this.lastLocation;
      if (ml != null) {
        updateTarget(ml);
      }
    }

    @Override
    public void onStop() {
    }

    /**
     * Any one test is enough: acc moved more than 1.0 from lastAccuracy, rot moved more than 1 from
     * lastRotation, there is no previous position, or the squared offset exceeds 1600. Offsets of 30
     * and 30 give 1800, which returns true; offsets of 20 and 20 give 800, which returns false.
     */
    private boolean isSignificantChange(GeoPoint pos, int rot, float acc) {
      float accDiff = Math.abs(acc - lastAccuracy);
      if (accDiff > 1.0F) return true;
      if (CommonUtils.isAngleChanged(rot, lastRotation)) return true;
      GeoPoint prev = lastPosition;
      if (prev == null) return true;
      int dx = prev.xMilliSec - pos.xMilliSec;
      int dy = prev.yMilliSec - pos.yMilliSec;
      return dx * dx + dy * dy > 1600;
    }

    private void sendTarget(
        GeoPoint pos, int rotation, int yawDeg, boolean animate, float accuracy) {
      if (stopped) return;
      ShowHereInterpolator interp = ShowHereController.this.interpolator;
      interp.enqueue(
          new ShowHereTarget(pos, rotation, yawDeg, animate, accuracy));
    }

    private boolean updateIfChanged(GeoPoint pos, int rot, float acc) {
      if (stopped) return false;
      if (!isSignificantChange(pos, rot, acc)) return false;
      lastPosition = pos;
      lastRotation = rot;
      lastAccuracy = acc;
      return true;
    }

    @Override
    public void setPosition(MapLocation loc) {
      if (stopped) return;
      // Fixes carrying flag 64 are dropped unless LocationConfigCache.isGpsTouch() is true.
      if (!LocationConfigCache.isGpsTouch()
          && loc.hasFlag(64L)) {
        return;
      }
      boolean isFirstAfterStop = false;
      TrackRecorder tr = ShowHereController.this.trackMatcher;
      if (tr != null) {
        // Each fix is recorded, and any segment index other than -1 also updates the map overlay.
        int segIdx = tr.record(loc);
        isFirstAfterStop = (segIdx != -1);
      }
      if (isFirstAfterStop) {
        updateMapOverlay(loc);
      }
      // Clearing following sends this fix through the change filter in updateTarget instead of the
      // animated path.
      following = false;
      updateTarget(loc);
    }

    void updateMapOverlay(MapLocation loc) {
      if (stopped) return;
      MapView mv = ShowHereController.this.mapView;
      if (mv == null) return;
      // With the footmark setting off, layer 19 is removed instead of updated. When it is on, the
      // layer is created on the first point.
      if (MapApplication.getInstance().getNaviConfig().debugEnabled) {
        TabIconRouteLayer marker = (TabIconRouteLayer) mv.getLayer(19);
        if (marker == null) {
          marker = new TabIconRouteLayer(0);
          mv.addLayer(marker, 19, 84);
        }
        marker.addPoint(loc.point);
      } else {
        mv.removeLayer(19);
      }
    }

    @Override
    public void onRefresh() {
      if (stopped) return;
      CurrentLocationOverlay overlay =
          PositionManager.getRouteOverlay();
      if (overlay == null) return;
      // When the overlay offers no target, the GPS button is re-enabled and nothing is sent;
      // following is still updated from isPrimaryActive.
      MapLocation target = overlay.selectTarget();
      if (target == null) {
        MapActivity ma = ShowHereController.this.activity;
        if (ma != null) {
          ma.setEnableGpsBtn(true);
        }
      }
      if (overlay.isPrimaryActive()) {
        following = true;
      } else {
        following = false;
      }
      if (target != null) {
        updateTarget(target);
      }
    }

    void forceRedraw(MapLocation loc) {
      following = true;
      updateTarget(loc);
    }

    void onIdle() {
    }

    void updateTarget(MapLocation loc) {
      MapView mv = ShowHereController.this.mapView;
      if (mv == null) return;
      boolean precise = isHighAccuracy(loc);
      // A fix is ignored when not following, GPS is on and the fix lacks flag 73. Speed, heading
      // and lastLocation are updated only after this check passes.
      if (!following && DeviceActions.isGpsEnabled() && !precise) {
        return;
      }
      PositionManager mgr = PositionManager.getInstance();
      speed = mgr.getSpeed();
      heading = mgr.getHeading();
      lastLocation = loc;
      GeoPoint pos = loc.point;
      ProximityCheck filter = ShowHereController.this.headingFilter;
      int yaw = mv.getMapRotation();
      int scaleDeg =
          MapApplication.getInstance().getMapViewValue(0);
      // For precise fixes with a filter, yaw snaps to map-view value 0 when the fix is coarse or
      // when checkCondition holds after adjustment. Otherwise it comes from scaleIfEnabled with
      // the heading negated.
      if (filter != null && precise) {
        if (!loc.coarse) {
          yaw = filter.scaleIfEnabled(-heading, yaw);
          if (filter.checkCondition()) {
            yaw = scaleDeg;
          }
        } else {
          yaw = scaleDeg;
        }
      }
      // Following sends every fix animated. Otherwise updateIfChanged runs first and stores the
      // new values when it returns true; the change test uses scaleDeg, not yaw. For example,
      // after a following send, a fix 5 units away still goes out once because hasSentTarget is
      // true, and that flag is then cleared.
      if (following) {
        sendTarget(pos, yaw, scaleDeg, true, loc.accuracy);
        hasSentTarget = true;
      } else if (updateIfChanged(pos, scaleDeg, loc.accuracy) || hasSentTarget) {
        sendTarget(pos, yaw, scaleDeg, false, loc.accuracy);
        hasSentTarget = false;
      }
    }
  }

  /**
   * Runs on its own thread as a loop with two states. When idle it waits up to one second for a
   * target. While animating it checks the queue every 250 ms at most and moves the map to a point
   * between the previous and current target. A target that arrives mid-animation restarts the
   * one-second blend from the current target.
   */
  private static class ShowHereInterpolator implements Runnable {

    private static int getDuration() {
      return 1000;
    }

    /**
     * Blends from start to end by elapsed time, capped at the duration: start 0, end 2000, 400 ms
     * elapsed gives 0 + 2000 * 400 / 1000 = 800.
     */
    private int interpolate(int start, int end) {
      long current = CommonUtils.nowMillis();
      int dur = getDuration();
      return start + (end - start) * (int) Math.min(current - startTime, dur) / dur;
    }

    /**
     * The angle difference goes through CommonUtils.normalizeDegrees before it is scaled by
     * elapsed over duration and added to start.
     */
    private static float interpolateFraction(int start, int end, int elapsed, int duration) {
      return start + CommonUtils.normalizeDegrees(end - start) * elapsed / duration;
    }

    /**
     * When the headup setting is off, the map's current rotation replaces the given one, so only
     * the position changes.
     */
    private void moveMapTo(
        int x, int y, int rotation, boolean animate) {
      if (stopped) {
        return;
      }
      MapActivity ma = activity;
      if (ma == null) return;
      if (!MapApplication.getInstance().getNaviConfig().headup) {
        MapView mv = ma.getMapView();
        if (mv != null) {
          rotation = mv.getMapRotation();
        }
      }
      ma.moveMapSync(x, y, rotation, animate);
    }

    /**
     * An unbounded queue, so enqueue from the listener thread never blocks.
     */
    private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
    private ShowHereTarget previousTarget;
    private ShowHereTarget currentTarget;
    private long startTime;
    private boolean animating;
    private volatile MapActivity activity;

    private boolean processNextTarget() throws InterruptedException {
      ShowHereTarget ret =
          (ShowHereTarget) this.queue.poll(1L, TimeUnit.SECONDS);
      if (ret == null) return false;
      if (ret.isEnd) return true;
      advanceTarget(ret);
      // previousTarget is null only for the first target, which has nothing to blend from, so the
      // map jumps straight to it and the loop stays idle.
      if (previousTarget == null) {
        GeoPoint startPos = ret.position;
        if (startPos != null) {
          this.moveMapTo(
              startPos.xMilliSec,
              startPos.yMilliSec,
              ret.rotation,
              ret.animate);
        }
        animating = false;
      }
      return false;
    }

    private boolean animate() throws InterruptedException {
      ShowHereTarget tgt =
          (ShowHereTarget) queue.poll(250L, TimeUnit.MILLISECONDS);
      if (tgt != null) {
        if (tgt.isEnd) return true;
        advanceTarget(tgt);
      }
      int total = getDuration();
      int elapsed = (int) (CommonUtils.nowMillis() - startTime);
      // Clamping elapsed to the duration makes the last step land exactly on the current target
      // before the loop returns to idle.
      if (elapsed >= total) {
        animating = false;
        elapsed = total;
      }
      ShowHereTarget prev = previousTarget;
      ShowHereTarget curr = currentTarget;
      if (prev != null && curr != null) {
        GeoPoint prevPos = prev.position;
        GeoPoint currPos = curr.position;
        if (prevPos != null && currPos != null) {
          int xs = prevPos.xMilliSec;
          int xe = currPos.xMilliSec;
          // Example: xs 1000, xe 3000, 500 ms of 1000 gives 1000 + 2000 * 500 / 1000 = 2000.
          int xCur = xs + (xe - xs) * elapsed / total;
          int ys = prevPos.yMilliSec;
          int ye = currPos.yMilliSec;
          int yCur = ys + (ye - ys) * elapsed / total;
          int rotStart = prev.rotation;
          int rotEnd = curr.rotation;
          int rotCur =
              (int) interpolateFraction(rotStart, rotEnd, elapsed, total);
          boolean animateFlag = currentTarget.animate;
          moveMapTo(xCur, yCur, rotCur, animateFlag);
        }
      }
      return false;
    }

    private void advanceTarget(ShowHereTarget target) {
      previousTarget = currentTarget;
      currentTarget = target;
      animating = true;
      startTime = CommonUtils.nowMillis();
    }

    /**
     * An InterruptedException from either poll is caught inside the loop, so the loop simply goes
     * round again.
     */
    @Override
    public void run() {
      while (true) {
        try {
          boolean finished = false;
          if (animating) {
            finished = animate();
          } else {
            finished = processNextTarget();
          }
          if (finished) return;
        } catch (InterruptedException e) {
          // Interruptions are ignored; only the end marker stops this thread.
        }
      }
    }

    /**
     * Returns 0 before any target, and curr.accuracy when there is only one target. Otherwise it
     * blends linearly, capped at 1000 ms.
     */
    float getAccuracy() {
      ShowHereTarget curr = currentTarget;
      if (curr == null) return 0.0F;
      float result = curr.accuracy;
      ShowHereTarget prev = previousTarget;
      if (prev == null) return result;
      float prevAcc = prev.accuracy;
      long elapsed = CommonUtils.nowMillis() - startTime;
      int dur = getDuration();
      long cnt = Math.min(elapsed, dur);
      return prevAcc + (result - prevAcc) * cnt / (float) dur;
    }

    /**
     * Blends the targets' scale values, which hold map-view value 0, not their rotation fields;
     * before any target it returns 0.
     */
    float getRotation() {
      ShowHereTarget curr = currentTarget;
      if (curr == null) return 0.0F;
      int r = curr.scale;
      ShowHereTarget prev = previousTarget;
      if (prev == null) return r;
      long elapsed = CommonUtils.nowMillis() - startTime;
      int dur = getDuration();
      int cnt = (int) Math.min(elapsed, dur);
      return interpolateFraction(prev.scale, r, cnt, dur);
    }

    /**
     * Returns null before any target or when the current one has no position, and returns the
     * current position when there is nothing earlier to blend from.
     */
    GeoPoint getPosition() {
      ShowHereTarget curr = currentTarget;
      if (curr == null) return null;
      GeoPoint currPos = curr.position;
      if (currPos == null) return null;
      ShowHereTarget prev = previousTarget;
      if (prev != null) {
        GeoPoint prevPos = prev.position;
        if (prevPos != null) {
          int x = interpolate(prevPos.xMilliSec, currPos.xMilliSec);
          int y = interpolate(prev.position.yMilliSec, curr.position.yMilliSec);
          return new GeoPoint(x, y);
        }
      }
      return currPos;
    }

    void enqueue(ShowHereController.ShowHereTarget target) {
      queue.add(target);
    }
  }

  /**
   * These getters delegate to the interpolator and are read from threads other than the
   * interpolator thread while it updates the targets.
   */
  float getInterpolatedAccuracy() {
    return interpolator.getAccuracy();
  }

  GeoPoint getLastLocation() {
    MapLocation ml = lastLocation;
    return ml == null ? null : ml.point;
  }

  float getInterpolatedRotation() {
    return interpolator.getRotation();
  }

  GeoPoint getInterpolatedPosition() {
    return interpolator.getPosition();
  }

  /**
   * An immutable value passed from the listener to the interpolator thread through the queue.
   */
  private static class ShowHereTarget {
    final boolean isEnd;
    final GeoPoint position;
    final int rotation;
    final int scale;
    final boolean animate;
    final float accuracy;

    ShowHereTarget(
        GeoPoint pos, int rot, int scaleDeg, boolean anim, float acc) {
      isEnd = false;
      position = pos;
      rotation = rot;
      scale = scaleDeg;
      animate = anim;
      accuracy = acc;
    }

    // End marker that makes the interpolator thread return.
    ShowHereTarget() {
      isEnd = true;
      position = null;
      rotation = 0;
      scale = 0;
      animate = false;
      accuracy = 0.0F;
    }
  }

  /**
   * Stops and drops the track recorder, removes layer 19, unregisters the listener, ends the
   * interpolator thread and clears the references. Clearing the shared stopped flag lets a
   * controller created by a later start run its callbacks.
   */
  public void dispose() {
    stopped = false;
    if (trackMatcher != null) {
      trackMatcher.stop();
      trackMatcher = null;
    }
    MapView mv = mapView;
    if (mv != null) {
      mv.removeLayer(19);
    }
    PositionManager mgr = PositionManager.getInstance();
    mgr.setNavListener(null);
    mapView = null;
    headingFilter = null;
    interpolator.enqueue(new ShowHereTarget());
    activity = null;
  }
}
