/*
 * Singleton that drives the platform "gps" provider through LocationManager for one
 * ProviderLocationListener. It uses the same immediate, force and pending gating as the other
 * providers. Registration runs on PositionManager's looper after removing the target's earlier
 * updates. Any exception from LocationManager is swallowed, and state is changed only as far as
 * the failing call got.
 */
package navi.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public class GpsLocationProvider implements LocationProvider {
    private static final GpsLocationProvider instance = new GpsLocationProvider();
    private ProviderLocationListener listener;
    private int requestedLevel;
    private boolean pendingStart;

    private static LocationManager getLocationManager() {
        return (LocationManager) MapApplication.getInstance().getSystemService("location");
    }

    public static GpsLocationProvider getInstance() {
        return instance;
    }

    @Override
    public void removeListener(ProviderLocationListener target) {
        // The state is reset only when removeUpdates does not throw.
        try {
            getLocationManager().removeUpdates(target);
            this.listener = null;
            this.requestedLevel = 0;
            this.pendingStart = false;
        } catch (Exception ignored) {}
    }

    @Override
    public void requestUpdates(int intervalMs, ProviderLocationListener target, boolean immediate, boolean force) {
        // Immediate requests go through only when forced or when an earlier non-immediate request
        // left pendingStart set.
        if (!force && immediate && !pendingStart) return;

        int permissionLevel = MapApplication.getLocationPermissionLevel();

        // Unlike the fused provider, requestedLevel is not reset before this check. A registration
        // made at level 1 is redone only after permission rises above 1, or after removeListener.
        if (MapApplication.hasLocationPermission() && this.requestedLevel < permissionLevel) {
            Looper looper = PositionManager.getLooper();
            if (looper == null) return;
            try {
                getLocationManager().removeUpdates(target);
                // If requestLocationUpdates throws, listener stays null and requestedLevel keeps
                // its old value.
                this.listener = null;
                getLocationManager().requestLocationUpdates("gps", intervalMs, 0, target, looper);
                this.listener = target;
                this.requestedLevel = permissionLevel;
                PositionManager.getInstance().onUpdatesStarted();
                this.pendingStart = false;
            } catch (Exception ignored) {}
        } else if (!immediate) {
            this.pendingStart = true;
        }
    }

    /**
     * Only in coarse-only mode. The cached GPS fix is forwarded when PositionManager holds no
     * network location, or holds a coarse one with a different timestamp.
     */
    void deliverLastKnown() {
        if (MapApplication.isCoarseLocationOnly()) {
            Location lastKnown = getLocationManager().getLastKnownLocation("gps");
            if (lastKnown != null) {
                MapLocation current = PositionManager.getInstance().getLastNetworkLocation();
                if (current == null || (current.coarse && current.time != lastKnown.getTime())) {
                    LocationListener target = this.listener;
                    if (target != null) {
                        target.onLocationChanged(lastKnown);
                    }
                }
            }
        }
    }
}
