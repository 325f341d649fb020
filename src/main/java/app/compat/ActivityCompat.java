/*
 * Answers two activity queries, returning false instead of calling the platform method when the
 * activity is null or a DeviceCapabilities check fails.
 */
package app.compat;

import android.app.Activity;

import device.DeviceCapabilities;

public abstract class ActivityCompat {

    public static boolean isActivityInMultiWindowMode(Activity activity) {
        if (activity == null)
            return false;

        // The null check runs first, so isInMultiWindowMode is reached only with a non-null
        // activity on a capable device.
        if (!DeviceCapabilities.supportsMultiWindow())
            return false;

        return activity.isInMultiWindowMode();
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (DeviceCapabilities.supportsPermissionRationale()) {
            return ActivityCompatApi23.shouldShowRationale(activity, permission);
        } else {
            return false;
        }
    }
}
