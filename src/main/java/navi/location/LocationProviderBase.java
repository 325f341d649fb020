/*
 * Base LocationListener that keeps a resumed flag and calls the subclass's onPause or onResume
 * only on a real transition. Each provider status callback notifies PositionManager. When a
 * provider is re-enabled on a device that supports restarts, while navigation is enabled or
 * starting, it posts a pause to the main looper and a resume one second later. This restarts the
 * updates.
 */
package navi.location;

import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import device.DeviceCapabilities;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.NaviNotificationController;
import net.quabeto.zenrin.nw.android2.app.PositionListener;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

abstract class LocationProviderBase implements LocationListener {
    /**
     * Starts true, so the first pauseUpdates acts and a resumeUpdates before any pause does
     * nothing.
     */
    private volatile boolean resumed = true;

    private static void notifyProviderOff() {
        PositionManager.getInstance().onProviderStateChanged();
    }

    static void notifyListener(PositionListener listener, MapLocation location) {
        if (listener != null) {
            listener.setPosition(location);
        }
    }

    /**
     * pauseIfAllowed and resumeIfAllowed check this again when they run. If navigation stops
     * during that second, the resume is skipped and updates stay paused.
     */
    private boolean canUseProvider() {
        return DeviceCapabilities.isProviderRestartSupported() && (MapApplication.isNaviEnabled() || NaviNotificationController.self().isNaviStarting());
    }

    private void pauseIfAllowed() {
        if (canUseProvider()) {
            pauseUpdates();
        }
    }

    private void resumeIfAllowed() {
        if (canUseProvider()) {
            resumeUpdates();
        }
    }

    public void pauseUpdates() {
        if (!resumed) return;
        resumed = false;
        onPause();
    }

    public void resumeUpdates() {
        if (resumed) return;
        resumed = true;
        onResume();
    }

    @Override
    public void onProviderDisabled(String provider) {
        notifyProviderOff();
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (canUseProvider()) {
            // Restart the updates: pause now, resume a second later.
            Handler handler = new Handler(Looper.getMainLooper());
            LocationProviderBase self = this;
            handler.post(() -> self.pauseIfAllowed());
            handler.postDelayed(() -> self.resumeIfAllowed(), 1000);
        }
        notifyProviderOff();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        notifyProviderOff();
    }

    abstract void onPause();

    abstract void onResume();
}
