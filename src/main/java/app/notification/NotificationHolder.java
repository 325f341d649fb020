package app.notification;

import android.app.Notification;

/**
 * Holder for a notification and an associated number.
 */
public class NotificationHolder {
    /**
     * Pairs a notification with an int. Both fields start as null and 0.
     */
    public Notification notification;
    public int value;
}
