package jp.braromex.navi02;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.notification.NonBootNotifications;
import app.notification.NotificationHelper;
import app.notification.NotificationScheduler;

import net.quabeto.zenrin.nw.android2.app.geofence.GeofenceTransitionsJobIntentService;

/**
 * Receives the app's own broadcasts: timed-notification alarms (extra "type" 1 from
 * NonBootNotifications, 2 from NotificationScheduler), dismissal of a grouped notification, and
 * geofence events.
 */
public class BraromexBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("jp.braromex.navi02.intent.action.BROADCAST_ALARM".equals(action)) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                NonBootNotifications.handleAlarm(intent);
            } else if (type == 2) {
                NotificationScheduler.showNotificationFromIntent(intent);
            }
        } else if ("jp.braromex.navi02.intent.action.GROUP_NOTIFICATION_DELETE".equals(action)) {
            NotificationHelper.scheduleCleanup(new Handler(Looper.getMainLooper()));
        } else if ("jp.braromex.navi02.intent.action.GEOFENCE_EVENT".equals(action)) {
            GeofenceTransitionsJobIntentService.startGeofenceWork(context, intent);
        }
    }
}
