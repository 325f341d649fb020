/*
 * Process-wide holder of one screen-bright wake lock, created eagerly when the class loads, using
 * MapApplication's PowerManager. The held flag makes acquire and release idempotent. Repeated
 * acquire calls therefore need only one release, even though platform wake locks count references
 * by default.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import jp.braromex.navi.MapApplication;

public class WakeLockManager {
    private static final WakeLockManager INSTANCE = new WakeLockManager();

    private final PowerManager.WakeLock wakeLock;
    /**
     * volatile, so a change made on one thread is visible to acquire and release calls on other
     * threads.
     */
    private volatile boolean held;

    private WakeLockManager() {
        MapApplication app = MapApplication.getInstance();
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "example:wakelock");
    }

    public static WakeLockManager getInstance() {
        return INSTANCE;
    }

    @SuppressLint("WakelockTimeout")
    public void acquire() {
        if (held) {
            return;
        }
        // Acquired without a timeout, so the lock stays held until release is called.
        wakeLock.acquire();
        held = true;
    }

    public void release() {
        if (!held) {
            return;
        }
        wakeLock.release();
        held = false;
    }
}
