/*
 * A lazily created singleton that requests updates from the Play services fused client and
 * forwards them to one ProviderLocationListener. requestUpdates first removes any current updates,
 * and once that task completes, startUpdates clears the state and registers again only when
 * permission is granted. Completion callbacks run on PositionManager's executor or the main
 * thread. They keep request, listener, requestedLevel and pendingRequest in step with what the
 * client actually holds. When only coarse location is allowed, live results are dropped and
 * refreshLastLocation pushes the client's last known location instead.
 */
package navi.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public class FusedLocationProvider extends LocationCallback implements LocationProvider {
    private static FusedLocationProvider instance;
    private final FusedLocationProviderClient fusedClient = LocationServices.getFusedLocationProviderClient(MapApplication.getInstance());
    private ProviderLocationListener listener;
    /**
     * Cached request, reused by buildRequest until startUpdates or a successful removal clears it.
     */
    private LocationRequest request;
    /**
     * Permission level of the last successful registration; 0 when nothing is registered.
     */
    private int requestedLevel;
    /**
     * Set when a non-immediate request found no usable permission, so that a later immediate
     * request is let through.
     */
    private boolean pendingRequest;

    private FusedLocationProvider() {}

    public static LocationRequest createLocationRequest(int intervalMs) {
        return getInstance().buildRequest(intervalMs);
    }

    /**
     * Returns the cached request if there is one, so a different interval is ignored until the
     * cache is cleared. Otherwise it builds a request with the given interval and no minimum
     * distance, and caches it.
     */
    private LocationRequest buildRequest(int intervalMs) {
        LocationRequest existing = getInstance().request;
        if (existing == null) {
            LocationRequest.Builder builder = new LocationRequest.Builder(100, intervalMs);
            builder.setMinUpdateDistanceMeters(0);
            existing = builder.build();
            getInstance().request = existing;
        }
        return existing;
    }

    /**
     * Completion callbacks prefer PositionManager's executor and fall back to the main thread when
     * it has none.
     */
    private static Executor callbackExecutor() {
        Executor executor = PositionManager.getExecutor();
        return executor != null ? executor : TaskExecutors.MAIN_THREAD;
    }

    /**
     * Forwards the cached fix only when PositionManager holds no GPS fix, or holds a coarse one
     * with a different timestamp. This keeps the same cached fix from being delivered twice.
     */
    private void deliverLastLocation(Task task) {
        if (!task.isSuccessful()) return;
        Location location = (Location) task.getResult();
        if (location == null) return;

        MapLocation current = PositionManager.getInstance().getLastGpsLocation();
        if (current == null || (current.coarse && current.time != location.getTime())) {
            LocationListener target = this.listener;
            if (target != null) {
                target.onLocationChanged(location);
            }
        }
    }

    /**
     * State is reset only when removal succeeds; after a failed removal the old listener stays
     * set, so hasListener still reports true.
     */
    private void onRemoveComplete(Task task) {
        if (task.isSuccessful()) {
            this.request = null;
            this.listener = null;
            this.requestedLevel = 0;
            this.pendingRequest = false;
        }
    }

    /**
     * Level and state are recorded only on success. A failed registration leaves requestedLevel at
     * 0, so the next request tries again.
     */
    private void onUpdatesRequested(int level, Task sourceTask, Task completedTask) {
        if (completedTask.isSuccessful()) {
            this.requestedLevel = level;
            this.pendingRequest = false;
            PositionManager.getInstance().onUpdatesStarted();
        }
    }

    /**
     * Runs after the previous updates were removed, so the state is cleared first and buildRequest
     * makes a fresh request with the new interval.
     */
    private Task startUpdates(int intervalMs, ProviderLocationListener target, boolean immediate, Task sourceTask) {
        this.request = null;
        this.listener = null;
        this.requestedLevel = 0;
        int permissionLevel = MapApplication.getLocationPermissionLevel();

        // requestedLevel was just set to 0, so this check passes for any positive permission
        // level. For example, level 2 gives 0 < 2, and registration goes ahead.
        if (MapApplication.hasLocationPermission() && this.requestedLevel < permissionLevel) {
            Looper looper = PositionManager.getLooper();
            if (looper != null) {
                LocationRequest locationRequest = buildRequest(intervalMs);
                this.listener = target;
                FusedLocationProvider self = this;
                return fusedClient.requestLocationUpdates(locationRequest, this, looper)
                        .addOnCompleteListener(callbackExecutor(), completed -> self.onUpdatesRequested(permissionLevel, sourceTask, completed));
            }
        } else if (!immediate) {
            this.pendingRequest = true;
        }

        // Every path that does not register returns an already completed task, so the
        // continueWithTask chain in requestUpdates still finishes.
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(null);
        return source.getTask();
    }

    public static FusedLocationProvider getInstance() {
        if (instance == null) {
            instance = new FusedLocationProvider();
        }
        return instance;
    }

    @Override
    public synchronized void removeListener(ProviderLocationListener target) {
        if (listener == target) {
            FusedLocationProvider self = this;
            fusedClient.removeLocationUpdates(this).addOnCompleteListener(callbackExecutor(), result -> self.onRemoveComplete(result));
        }
    }

    @Override
    public void requestUpdates(int intervalMs, ProviderLocationListener target, boolean immediate, boolean force) {
        // Immediate calls are skipped unless forced or a non-immediate call is pending. For
        // example, immediate=true, force=false and pendingRequest=false returns here.
        if (!force && immediate && !pendingRequest) return;
        FusedLocationProvider self = this;
        // continueWithTask runs startUpdates whether or not the removal succeeded.
        fusedClient.removeLocationUpdates(this).continueWithTask(callbackExecutor(), result -> self.startUpdates(intervalMs, target, immediate, result));
    }

    @Override
    public void onLocationResult(LocationResult result) {
        super.onLocationResult(result);
        // In coarse-only mode live results are ignored; only the last location of each batch is
        // forwarded.
        if (MapApplication.isCoarseLocationOnly()) return;
        Location location = result.getLastLocation();
        LocationListener target = this.listener;
        if (target != null && location != null) {
            target.onLocationChanged(location);
        }
    }

    void refreshLastLocation() {
        if (MapApplication.isCoarseLocationOnly()) {
            FusedLocationProvider self = this;
            fusedClient.getLastLocation().addOnCompleteListener(callbackExecutor(), result -> self.deliverLastLocation(result));
        }
    }

    boolean hasListener() {
        return listener != null;
    }
}
