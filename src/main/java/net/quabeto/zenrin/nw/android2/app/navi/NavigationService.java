/*
 * Foreground service that keeps navigation alive while a NaviActivity is bound to it. The activity
 * binds through NavigationBinder, registers itself with setActivity, and calls startNotification
 * to enter the foreground with notification id 1; stopNotification leaves the foreground and
 * clears the static isNavigating flag. Buttons on the notification arrive as start intents
 * carrying notificationAction, which onStartCommand forwards to the attached activity and logs.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi.MapApplication;

import device.DeviceCapabilities;
import app.notification.NotificationHelper;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.NaviNotificationController;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

public class NavigationService extends Service {
    /**
     * Static and volatile so other code can read it from any thread without a service reference;
     * set true only when startNotification succeeds with an activity attached.
     */
    public static volatile boolean isNavigating = false;
    private final IBinder binder = new NavigationBinder();
    private NaviActivity activity = null;


    public class NavigationBinder extends Binder {
        public NavigationService getService() {
            return NavigationService.this;
        }
    }

    public void stopNotification(){
        try {
            // Uses the flag form of stopForeground where supported and the boolean form otherwise.
            if (DeviceCapabilities.supportsStopForegroundFlags()) {
                stopForeground(Service.STOP_FOREGROUND_REMOVE);
            } else {
                stopForeground(true);
            }
            if (DeviceCapabilities.isNotificationSupported()) {
                Handler handler = new Handler(Looper.getMainLooper());
                NotificationHelper.cancelNotification(1);
                NotificationHelper.scheduleCleanup(handler);
            }

        } catch (Exception e) {
        }
        isNavigating = false;
    }

    public boolean startNotification() {
        try {
            NaviNotificationController.NotificationInfo notificationInfo = new NaviNotificationController.NotificationInfo();
            NaviNotificationController controller = NaviNotificationController.self();

            controller.setUpDefaultNotificationInfo(notificationInfo);
            Notification notification = controller.setUpNotificationBuilder(notificationInfo).build();
            startForeground(1, notification);
            // isNavigating stays false if setActivity has not been called yet, and the
            // notification is refreshed only when the configuration's mapEnabled is set.
            controller.setNotificationInfo(notificationInfo);
            if (activity != null) {
                isNavigating = true;
                // 通知の可否判定
                if (MapApplication.getInstance().getNaviConfig().mapEnabled) {
                    controller.updateNotification(activity, true);
                }
            }
            return true;
        } catch (Exception ignore){
            isNavigating = false;
            return false;
        }
    }
    public void setActivity(NaviActivity inActivity){
        activity = inActivity;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String BUTTON_NAME = "button";
        // Action 2 triggers a reroute and action 1 ends navigation; each logs which button was
        // pressed, and unknown actions log nothing.
        if (activity != null && intent != null) {
            int notificationAction = intent.getIntExtra("notificationAction", 0);
            Map<String, String> logParam = new HashMap<>();

            switch (notificationAction) {
                case 2:
                    activity.onNotificationActionReroute();
                    logParam.put(BUTTON_NAME, "1");
                    break;
                case 1:
                    activity.onNotificationActionNaviFinish(true);
                    logParam.put(BUTTON_NAME, "0");
                    break;
                default:
                    break;
            }
            if (!logParam.isEmpty()) {
                AccessLogSender.sendLogWithParams("1800_s104_01_05", logParam);
            }
        }
        // Always stops the started state; a bound service keeps running while clients remain
        // bound, and START_NOT_STICKY keeps it from being restarted after being killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Dropping the activity here makes later notification actions do nothing.
        activity = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
