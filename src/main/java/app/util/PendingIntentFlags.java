package app.util;

import android.app.PendingIntent;
import android.os.Build;

/**
 * The mutability flag that PendingIntents need from Android 12 (and may carry from 6.0).
 */
public abstract class PendingIntentFlags {

    /** FLAG_MUTABLE or FLAG_IMMUTABLE where the platform has them, else 0. */
    public static int get(boolean mutable) {
        if (mutable) {
            return Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        }
        return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    public static int getFlags(boolean mutable) {
        return get(mutable);
    }
}
