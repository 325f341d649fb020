/*
 * Holds one platform NotificationChannel for NotificationChannelCompat. Instances come only from
 * wrap or create; create builds the channel via NotificationChannelFactory.
 */
package app.compat;

import android.app.NotificationChannel;

import app.notification.NotificationChannelFactory;

final class NotificationChannelWrapper {

    private NotificationChannel channel;

    private NotificationChannelWrapper(NotificationChannel channel) {
        this.channel = channel;
    }

    static NotificationChannelWrapper wrap(NotificationChannel channel) {
        return new NotificationChannelWrapper(channel);
    }

    static NotificationChannelWrapper create(String id, String name, int importance) {

        // Wraps whatever NotificationChannelFactory.create returns, without checking it.
        return wrap(NotificationChannelFactory.create(id, name, importance));
    }

    NotificationChannel getChannel() {
        return channel;
    }
}
