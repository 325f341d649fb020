package app.notification;

import android.app.NotificationChannel;

/**
 * Makes the platform channel behind app.compat.NotificationChannelCompat (API 26 and up only).
 */
public final class NotificationChannelFactory {
    private NotificationChannelFactory() {
    }

    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
