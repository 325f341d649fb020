/*
 * Wraps the platform "network" provider as a LocationProviderBase. Its fixes are turned into
 * MapLocation values and handed to PositionManager, but only after start(). Every request goes
 * through requestUpdatesSafely, which turns any failure, or the debug preference that forces one,
 * into available=false. The base class's pause and resume hooks remove and register updates again
 * only once started.
 */
package navi.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

/**
 * Drives the platform network provider. Once a request fails, the provider is marked unavailable
 * and removal is skipped until a later request succeeds.
 */
public class NetworkLocationProvider extends LocationProviderBase {
    /**
     * Read once, when the class loads, from cached preferences.
     */
    private static final int netIntervalMs = PreferenceCache.getCachedInt("net_location_msec");
    /**
     * Registration is redone only when the permission level rises above this; removeListener
     * resets it to 0.
     */
    private int requestedLevel;
    /**
     * Set by a non-immediate request that lacked permission, so that a later immediate request is
     * let through.
     */
    private boolean pendingRestart;
    private boolean started;
    private boolean available = true;

    private static LocationManager getLocationManager() {
        return (LocationManager) MapApplication.getInstance().getSystemService("location");
    }

    private void logMessage(Context context, String message) {
    }

    private void removeListener() {
        // There is nothing to remove while the latest request has failed.
        if (available) {
            logMessage(MapApplication.getInstance(), "NetLocation#removeListener 測位停止/network");
            getLocationManager().removeUpdates(this);
            this.requestedLevel = 0;
            this.pendingRestart = false;
        }
    }

    private void startNetworkListening() {
        requestUpdatesSafely(false, false);
    }

    private void requestUpdates(int intervalMs, boolean immediate, boolean force) {
        // Example: immediate=true, force=false and pendingRestart=false returns without touching
        // the provider.
        if (!force && immediate && !pendingRestart) return;

        int permissionLevel = MapApplication.getLocationPermissionLevel();

        if (MapApplication.hasLocationPermission() && this.requestedLevel < permissionLevel) {
            Looper looper = PositionManager.getLooper();
            if (looper == null) return;
            try {
                // Earlier updates for this listener are removed first, so registering again does
                // not leave a second registration.
                getLocationManager().removeUpdates(this);
                getLocationManager().requestLocationUpdates("network", intervalMs, 0, this, looper);
                this.requestedLevel = permissionLevel;
                PositionManager.getInstance().onUpdatesStarted();
                this.pendingRestart = false;
                this.available = true;
            } catch (Exception ignored) {
                // Marks the provider unavailable, so removeListener skips removal until a later
                // request succeeds.
                this.available = false;
            }
        } else if (!immediate) {
            this.pendingRestart = true;
        }
    }

    private void requestUpdatesSafely(boolean immediate, boolean force) {
        try {
            // This debug preference simulates a failure through the same catch path.
            if (PreferenceCache.getCachedBoolean("debug_without_net_location")) {
                throw new Exception();
            }
            requestUpdates(netIntervalMs, immediate, force);
        } catch (Exception ignored) {
            this.available = false;
        }
    }

    @Override
    void onPause() {
        if (this.started) {
            removeListener();
        }
    }

    @Override
    void onResume() {
        if (this.started) {
            startNetworkListening();
        }
    }

    /**
     * Only in coarse-only mode. The cached network fix is fed through onLocationChanged, so it is
     * still dropped unless started.
     */
    public void pollLastLocation() {
        if (MapApplication.isCoarseLocationOnly()) {
            Location lastKnown = getLocationManager().getLastKnownLocation("network");
            if (lastKnown != null) {
                MapLocation current = PositionManager.getInstance().getLastNetworkLocation();
                if (current == null || (current.coarse && current.time != lastKnown.getTime())) {
                    onLocationChanged(lastKnown);
                }
            }
        }
    }

    /**
     * started stays true, so a later start() returns at once, while onResume would still register
     * again.
     */
    public void stop() {
        removeListener();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes arriving before start() are dropped.
        if (!this.started) return;
        boolean coarseOnly = MapApplication.isCoarseLocationOnly();
        MapLocation mapLocation = new MapLocation(location, coarseOnly);
        PositionManager.getInstance().acceptNetworkProviderLocation(mapLocation);
    }

    public void requestUpdatesForced(boolean force) {
        requestUpdatesSafely(true, force);
    }

    public void start() {
        if (this.started) return;
        startNetworkListening();
        // Set whether or not the request succeeded, so start() is never retried by itself.
        this.started = true;
    }
}
