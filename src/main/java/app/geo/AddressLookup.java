/*
 * Decides when to request an address for the current map position and keeps the resulting labels
 * for the MapController owner. It holds one pending fetch or clear task on otherDataCache queue 0
 * and releases the previous task before queuing the next. update() drives it: in GPS sync mode it
 * follows the last GPS target and throttles refreshes by distance, speed and time; otherwise it
 * follows the view center and clears the labels once when the user pans. Tasks call back into
 * setAddress, setDefaultLabels and publish.
 */
package app.geo;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;
import net.quabeto.zenrin.nw.android2.app.CurrentLocationOverlay;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.GeoMath;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public class AddressLookup
{
   /* Module for issuing and publishing location-based address requests. */

   private MapController owner;
   private boolean enabled;
   private final String addrUrl;

   private boolean suspended;
   private AbortableTask pending;

   private String[] labels;

   /**
    * dirty is set by setAddress and cleared by setDefaultLabels, so it tells whether non-default
    * labels are showing.
    */
   private boolean dirty;
   /**
    * nearMode holds the GPS mode of the last fetch started; forceRefresh makes the next update
    * fetch even if nothing moved.
    */
   private boolean nearMode;
   private boolean forceRefresh;

   /**
    * Parameters of the last fetch started, which update compares against to decide whether to
    * fetch again; lastTime -1 means no fetch yet and disables the speed check.
    */
   private int lastX;
   private int lastY;
   private int lastLevel;
   private boolean lastMode;
   private long lastTime;

   public AddressLookup(MapController owner)
   {
      this.owner = owner;

      addrUrl = MapApplication.getInstance().getBaseString(AppResources.string.get_addr_map_cgi);

      enabled = false;
      suspended = false;

      nearMode = owner.isGpsSyncActive();

      labels = new String[2];
      labels[0] = (nearMode ? "現在地：" : "＋地点：");
      labels[1] = "-";

      dirty = false;
      forceRefresh = true;

      pending = null;
      lastTime = -1;
   }

   /**
    * Clears queue 0 and also releases the pending task, so a task already taken off the queue
    * finds its owner detached.
    */
   private void cancelPending()
   {
      if (MapController.otherDataCache != null)
         MapController.otherDataCache.clearQueue(0);

      if (pending != null) {
         pending.release();
         pending = null;
      }
   }

   /**
    * Returns true only when the new array differs in length or in any entry. Each entry of
    * newLabels must be non-null, because equals is called on it.
    */
   private synchronized boolean setLabels(String[] newLabels)
   {
      if (labels.length == newLabels.length) {
         for (int i = 0; i < newLabels.length; ++i) {
            if (!newLabels[i].equals(labels[i])) {
               labels = newLabels;
               return true;
            }
         }
         return false;
      } else {
         labels = newLabels;
         return true;
      }
   }

   /**
    * The new fetch replaces any pending task and its parameters become the last-fetch state; force
    * is stored as forceRefresh for the next update.
    */
   private void startFetch(int x, int y, int lvl, boolean cacheMode, boolean gpsMode, boolean force, int hint, long time)
   {
      AbortableTask task = new AddressFetchTask(this, x, y, lvl, cacheMode, gpsMode, hint);
      cancelPending();
      pending = task;

      lastX = x;
      lastY = y;
      lastLevel = lvl;
      lastMode = cacheMode;
      nearMode = gpsMode;
      forceRefresh = force;
      lastTime = time;

      if (MapController.otherDataCache != null)
         MapController.otherDataCache.enqueue(task, 0);
   }

   private void startClear()
   {
      AbortableTask task = new AddressClearTask(this);
      cancelPending();
      pending = task;

      if (MapController.otherDataCache != null)
         MapController.otherDataCache.enqueue(task, 0);
   }

   void release()
   {
      cancelPending();
      owner = null;
   }

   String getUrl()
   {
      return addrUrl;
   }

   String[] getLabels()
   {
      if (enabled && !suspended)
         return labels;

      return null;
   }

   boolean isEnabled()
   {
      return enabled;
   }

   String lookupCached(int lvl, long x, long y)
   {
      if (owner != null)
         return owner.getLabel(lvl, x, y);

      return null;
   }

   void publish()
   {
      if (owner == null)
         return;

      if (enabled && !suspended) {
         owner.notifyAddress(labels);
      } else {
         owner.notifyAddress(null);
      }
   }

   boolean setAddress(String addr, boolean gpsMode, boolean sweepFlag)
   {
      String[] newLabels = (sweepFlag ? new String[3] : new String[2]);
      if (gpsMode)
         newLabels[0] = "現在地：";
      else
         newLabels[0] = "＋地点：";
      newLabels[1] = addr;
      if (sweepFlag) {
         newLabels[2] = "付近 ";
      }

      dirty = true;
      return setLabels(newLabels);
   }

   /**
    * Disabling cancels pending work. If an address was showing, it also reverts to the default
    * labels and forces a refetch later. Nothing is published here, and setSuspended handles the
    * start of a suspension the same way.
    */
   void setEnabled(boolean flag)
   {
      if (enabled == flag)
         return;

      enabled = flag;
      if (!enabled) {
         cancelPending();

         if (dirty) {
            forceRefresh = true;
            if (owner == null)
               return;

            boolean gpsLabel = owner.isGpsSyncActive();
            setDefaultLabels(gpsLabel);
         }
      }
   }

   void setSuspended(boolean flag)
   {
      if (suspended == flag)
         return;

      suspended = flag;
      if (suspended) {
         cancelPending();

         if (dirty) {
            forceRefresh = true;
            if (owner == null)
               return;

            boolean gpsLabel = owner.isGpsSyncActive();
            setDefaultLabels(gpsLabel);
         }
      }
   }

   boolean setDefaultLabels(boolean gpsMode)
   {
      String[] newLabels = new String[2];

      if (gpsMode)
         newLabels[0] = "現在地：";
      else
         newLabels[0] = "＋地点：";
      newLabels[1] = "-";

      dirty = false;
      return setLabels(newLabels);
   }

   void update(ViewState viewState, boolean changed)
   {
      if (!enabled || suspended)
         return;

      if (owner == null)
         return;
      boolean autoMode = owner.isGpsSyncActive();

      // userPan is possible only outside GPS sync, and only when the caller reports a change and
      // the view center differs from the last fetch point.
      boolean userPan = (!autoMode && changed && (lastX != viewState.x || lastY != viewState.y));

      long currentTime = Clock.elapsedRealtime();

      if (autoMode) {
         CurrentLocationOverlay gpsState = PositionManager.getRouteOverlay();
         // Without a GPS overlay or target there is nothing to look up, so pending work is
         // cancelled and a shown address reverts to the defaults.
         if (gpsState == null) {
            cancelPending();

            if (dirty) {
               if (setDefaultLabels(autoMode))
                  publish();
            }

            return;
         }

         MapLocation location = gpsState.getLastTarget();
         if (location == null) {
            cancelPending();

            if (dirty) {
               if (setDefaultLabels(autoMode))
                  publish();
            }

            return;
         }

         GeoPoint point = location.point;
         int new_x = CoordUtil.unwrapLon(point.xMilliSec);
         int new_y = CoordUtil.unwrapLat(point.yMilliSec);
         int new_z = viewState.floor;

         boolean cacheMode = viewState.indoor;

         // Movement speed check.
         int gpsMoveDist = GeoMath.distance(point.xMilliSec, point.yMilliSec, CoordUtil.wrapLon(lastX), CoordUtil.wrapLat(lastY));
         long deltaT_GPS = (currentTime - lastTime);

         boolean gpsAccelCheck = false;
         // Speed check: distance per millisecond times 1000 is compared with 30*1000/3600, about
         // 8.33. For example, moving 100 over 10000 ms gives 10, so the hint becomes 10 instead of
         // 9. The check applies only after a GPS-mode fetch has been made.
         if (nearMode && lastTime > 0 && gpsMoveDist * 1000.0f / deltaT_GPS >= 30 * 1000.0f / 3600)
            gpsAccelCheck = true;

         int gpsHint = 9;
         if (gpsAccelCheck)
            gpsHint = 10;

         // With an address showing or a fetch queued, this refetches on an indoor-mode or
         // indoor-floor change, after a non-GPS fetch or when forced, or else when slow and moved
         // at least 50, or when 20000 ms have passed and the position changed. With default labels
         // and nothing queued, it fetches at once. userPan is always false here, so these fetches
         // clear forceRefresh.
         if (dirty || pending != null) {
            if (lastMode != cacheMode || (cacheMode && lastLevel != new_z)) {
               startFetch(new_x, new_y, new_z, cacheMode, autoMode, userPan, gpsHint, currentTime);
            } else if (!nearMode || forceRefresh) {
               startFetch(new_x, new_y, new_z, cacheMode, autoMode, userPan, gpsHint, currentTime);
            } else {
               // Renew when moved far enough at low speed, or after a while if the location changed.

               if (!gpsAccelCheck && gpsMoveDist >= 50) {
                  startFetch(new_x, new_y, new_z, cacheMode, autoMode, userPan, gpsHint, currentTime);
               } else if (deltaT_GPS >= 20 * 1000 && (lastX != new_x || lastY != new_y)) {
                  startFetch(new_x, new_y, new_z, cacheMode, autoMode, userPan, gpsHint, currentTime);
               }
            }
         } else {
            startFetch(new_x, new_y, new_z, cacheMode, autoMode, userPan, gpsHint, currentTime);
         }
      } else {
         int new_x = (int)viewState.x;
         int new_y = (int)viewState.y;
         int new_z = viewState.floor;

         boolean cacheMode = viewState.indoor;

         // The first pan sets forceRefresh and queues one clear task. Further pans do nothing
         // until an update without a pan, which then fetches because forceRefresh is set.
         if (userPan) {
            // Panned by the user: clear the labels once.
            if (!forceRefresh) {
               forceRefresh = true;
               startClear();
            }
         } else {
            if (lastMode != cacheMode || (cacheMode && lastLevel != new_z)) {
               startFetch(new_x, new_y, new_z, cacheMode, autoMode, userPan, 9, currentTime);
            } else if (forceRefresh || nearMode) {
               startFetch(new_x, new_y, new_z, cacheMode, autoMode, userPan, 9, currentTime);
            }
         }
      }
   }
}

// EOF
