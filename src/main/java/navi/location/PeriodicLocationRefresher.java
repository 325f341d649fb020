/*
 * Coordinates the fused and GPS providers as one ProviderLocationListener in two modes.
 * startContinuous sets periodicActive and runs the providers at the GPS preference interval.
 * startTracking sets continuousActive and runs them at the caller's interval. enable() must come
 * first: it attaches the GPS provider and allows the fused one, and stop() detaches both and shuts
 * the scheduler down. From construction on, a single-thread scheduler calls run() every second,
 * and in continuous mode it checks each listener for updates that are overdue by
 * requestedIntervalMs. Incoming fixes pass PositionManager's acceptance checks and, during
 * continuous tracking, reach the primary and secondary listeners.
 */
package navi.location;

import android.location.Location;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.PositionListener;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.NamedThreadFactory;

public class PeriodicLocationRefresher extends LocationProviderBase implements Runnable, ProviderLocationListener {
    private static final ThreadFactory threadFactory = new NamedThreadFactory("PlacePeriodicRefresh");
    private static final int gpsIntervalMs = PreferenceCache.getCachedInt("gps_location_msec");
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(threadFactory);
    /**
     * Fields are volatile for the scheduler and callback threads, while attaching and dispatching
     * are done under this object's lock.
     */
    private volatile FusedLocationProvider fusedProvider;
    private volatile GpsLocationProvider gpsProvider;
    private volatile boolean continuousActive;
    private volatile boolean periodicActive;
    /**
     * Timeout for the staleness check; 0 or less turns the check off.
     */
    private volatile int requestedIntervalMs;
    private volatile int currentIntervalMs;
    /**
     * Elapsed realtime of the last fix, or of the start of tracking.
     */
    private volatile long lastUpdateTime;
    private volatile boolean servicesEnabled;

    public PeriodicLocationRefresher() {
        // First run after one second, then every second; run returns at once unless continuous
        // tracking is active.
        this.scheduler.scheduleAtFixedRate(this, 1, 1, TimeUnit.SECONDS);
    }

    private void restartIfActive() {
        if (continuousActive || periodicActive) {
            stopAllProviders();
        }
    }

    private void dispatchToProviders(int intervalMs, boolean immediate, boolean force) {
        sendToFused(intervalMs, immediate, force);
        sendToGps(intervalMs, immediate, force);
    }

    private void sendRequest(LocationProvider provider, int intervalMs, boolean immediate, boolean force) {
        provider.requestUpdates(intervalMs, this, immediate, force);
    }

    private synchronized void sendToFused(int intervalMs, boolean immediate, boolean force) {
        FusedLocationProvider provider = this.fusedProvider;
        if (provider != null) {
            sendRequest(provider, intervalMs, immediate, force);
        }
    }

    /**
     * Requests updates only when the fused provider holds no listener, for example after its
     * removal succeeded.
     */
    private synchronized void sendToFusedIfIdle(int intervalMs) {
        FusedLocationProvider provider = this.fusedProvider;
        if (provider != null && !provider.hasListener()) {
            sendRequest(provider, intervalMs, false, false);
        }
    }

    private synchronized void sendToGps(int intervalMs, boolean immediate, boolean force) {
        GpsLocationProvider provider = this.gpsProvider;
        if (provider != null) {
            sendRequest(provider, intervalMs, immediate, force);
        }
    }

    /**
     * Does nothing before enable() or after stop(), which keeps the fused provider detached then.
     */
    private synchronized void ensureFusedProvider() {
        if (!servicesEnabled) return;
        if (fusedProvider == null) {
            this.fusedProvider = FusedLocationProvider.getInstance();
        }
    }

    private void startPeriodic() {
        ensureFusedProvider();
        dispatchToProviders(gpsIntervalMs, false, false);
    }

    /**
     * The field is cleared before removal, so later dispatches skip the fused provider while its
     * asynchronous removal finishes.
     */
    private synchronized void releaseFused() {
        FusedLocationProvider provider = this.fusedProvider;
        if (provider != null) {
            this.fusedProvider = null;
            stopProvider(provider);
        }
    }

    /**
     * Always asks the listener to refresh, then calls onStop once the timeout has passed. Example:
     * an interval of 5000, last update at 10000, and now 15000 gives 5000 <= 5000, so onStop is
     * called each second until a new fix arrives.
     */
    private void refreshIfStale(PositionListener listener) {
        if (listener == null) return;
        listener.refreshLocation();
        if (requestedIntervalMs <= 0) return;
        if (requestedIntervalMs <= (currentTime() - lastUpdateTime)) {
            listener.onStop();
        }
    }

    private static long currentTime() {
        return Clock.elapsedRealtime();
    }

    private void stopAllProviders() {
        stopGps();
        stopFused();
    }

    private void stopProvider(LocationProvider provider) {
        provider.removeListener(this);
    }

    private synchronized void stopFused() {
        FusedLocationProvider provider = this.fusedProvider;
        if (provider != null) {
            this.stopProvider(provider);
        }
    }

    private synchronized void stopGps() {
        GpsLocationProvider provider = this.gpsProvider;
        if (provider != null) {
            this.stopProvider(provider);
        }
    }

    public void markUpdateTime() {
        this.lastUpdateTime = currentTime();
    }

    public void resume() {
        resumeUpdates();
    }

    /**
     * Already continuous: it only logs and sets periodicActive. Already periodic: it logs and
     * returns. Otherwise it starts the providers at the GPS interval.
     */
    public void startContinuous() {
        if (continuousActive) {
            CommonUtils.logDebug("連続測位中: 連続測位を継続します");
        } else if (periodicActive) {
            CommonUtils.logDebug("定期測位中");
            return;
        } else {
            startPeriodic();
        }
        periodicActive = true;
    }

    /**
     * Once continuous, a later call only attaches or releases the fused provider and may
     * re-request it at currentInterval. The interval fields are not updated.
     */
    public void startTracking(int currentInterval, int requestedInterval, boolean useFused) {
        if (useFused) {
            ensureFusedProvider();
        } else {
            releaseFused();
        }

        if (continuousActive) {
            sendToFusedIfIdle(currentInterval);
            return;
        }

        requestedIntervalMs = requestedInterval;
        lastUpdateTime = currentTime();
        continuousActive = true;
        currentIntervalMs = currentInterval;

        // Providers are dispatched unless periodic mode already runs them at the same interval, and
        // are stopped first if periodic mode had them running.
        if (gpsIntervalMs != currentInterval || !periodicActive) {
            if (periodicActive) {
                restartIfActive();
            }
            // Example: with a GPS interval of 1000, currentInterval 1000 and periodic mode active,
            // this block is skipped and the running providers are kept.
            dispatchToProviders(currentIntervalMs, false, false);
        }

        PositionManager.getInstance().onContinuousTrackingStarted();
    }

    @Override
    void onPause() {
        if (continuousActive || periodicActive) {
            stopAllProviders();
        }
    }

    @Override
    void onResume() {
        if (continuousActive) {
            dispatchToProviders(currentIntervalMs, false, false);
        } else if (periodicActive) {
            startPeriodic();
        }
    }

    public void pollLastLocation() {
        if (MapApplication.isCoarseLocationOnly()) {
            GpsLocationProvider gps = this.gpsProvider;
            if (gps != null) {
                gps.deliverLastKnown();
            }
            FusedLocationProvider fused = this.fusedProvider;
            if (fused != null) {
                fused.refreshLastLocation();
            }
        }
    }

    public synchronized void stop() {
        // servicesEnabled is cleared, so ensureFusedProvider cannot attach the fused provider
        // again; the scheduler stops after shutdown.
        stopAllProviders();
        releaseFused();
        servicesEnabled = false;
        gpsProvider = null;
        this.scheduler.shutdown();
    }

    @Override
    public void onLocationChanged(Location location) {
        boolean coarseOnly = MapApplication.isCoarseLocationOnly();
        if (LocationConfigCache.isGpsTouch()) return;

        MapLocation mapLocation = new MapLocation(location, coarseOnly);
        PositionManager positionManager = PositionManager.getInstance();
        // acceptNetworkLocation is called only for non-coarse fixes, while acceptLocation runs for
        // every fix in either mode.
        boolean networkAccepted = !mapLocation.coarse && positionManager.acceptNetworkLocation(mapLocation);
        boolean accepted = positionManager.acceptLocation(mapLocation);

        if (continuousActive) {
            lastUpdateTime = currentTime();
            if (networkAccepted) {
                notifyListener(positionManager.getPrimaryListener(), mapLocation);
            }
            // The secondary listener is notified only for accepted fixes that have flag 73L.
            if (accepted && mapLocation.hasFlag(73L)) {
                notifyListener(positionManager.getSecondaryListener(), mapLocation);
            }
        }
    }

    public int getCurrentInterval() {
        return currentIntervalMs;
    }

    public synchronized void enable() {
        servicesEnabled = true;
        gpsProvider = GpsLocationProvider.getInstance();
    }

    @Override
    public void run() {
        if (!continuousActive) return;
        PositionManager positionManager = PositionManager.getInstance();
        refreshIfStale(positionManager.getPrimaryListener());
        refreshIfStale(positionManager.getSecondaryListener());
    }

    public boolean isContinuousActive() {
        return continuousActive;
    }

    public boolean isFusedActive() {
        return fusedProvider != null;
    }

    /**
     * Stores the fix in both slots without acceptance checks, resets the staleness timer and
     * notifies both listeners, whatever the mode.
     */
    public void applyLocation(Location location) {
        MapLocation mapLocation = new MapLocation(location);
        PositionManager positionManager = PositionManager.getInstance();
        positionManager.storePrimaryLocation(mapLocation);
        positionManager.storeSecondaryLocation(mapLocation);
        lastUpdateTime = currentTime();
        notifyListener(positionManager.getPrimaryListener(), mapLocation);
        notifyListener(positionManager.getSecondaryListener(), mapLocation);
    }

    public void requestImmediate(boolean force) {
        // Sends an immediate request, so each provider acts only when forced or when it has a
        // pending request.
        dispatchToProviders(gpsIntervalMs, true, force);
    }
}
