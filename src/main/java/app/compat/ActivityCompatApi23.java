/*
 * Forwards the rationale query unchanged to the activity, behind ActivityCompat's capability
 * check.
 */
package app.compat;

import android.app.Activity;

abstract class ActivityCompatApi23 {

    static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
