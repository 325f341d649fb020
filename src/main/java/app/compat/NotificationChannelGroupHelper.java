/*
 * Builds a platform NotificationChannelGroup from an id and name, for API 26 and above only.
 */
package app.compat;

import android.app.NotificationChannelGroup;

import androidx.annotation.RequiresApi;

@RequiresApi(26)
public abstract class NotificationChannelGroupHelper {

    /**
     * Passes id and name straight to the platform constructor.
     */
    public static NotificationChannelGroup create(String id, CharSequence name) {
        return new NotificationChannelGroup(id, name);
    }
}
