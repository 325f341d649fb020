package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.compat.AlarmManagerCompat;

/**
 * Arms and cancels the broadcast alarms of the timed notifications. An alarm is keyed by its
 * request code and intent, so cancelAlarm with the intent given to setAlarm removes it.
 */
public abstract class AlarmScheduler {

    /** Spread, in milliseconds either side, added to each notification time. */
    private static final int JITTER_RANGE = 30 * 60 * 1000;

    private static Context context;
    private static AlarmManager alarmManager;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pendingIntent(int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setAlarm(long triggerTime, int requestCode, Intent intent) {
        AlarmManagerCompat.setAlarm(alarmManager, AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent(requestCode, intent));
    }

    public static void cancelAlarm(int requestCode, Intent intent) {
        alarmManager.cancel(pendingIntent(requestCode, intent));
    }

    public static int getJitterSeed() {
        return JITTER_RANGE;
    }

    public static int getJitterRange() {
        return JITTER_RANGE;
    }
}
