/*
 * Schedules an exact alarm through AlarmManager.setExact, passing the caller's type, trigger time
 * and PendingIntent unchanged.
 */
package app.compat;

import android.app.AlarmManager;
import android.app.PendingIntent;

abstract class Api23Helper {

    static void setExactAlarm(AlarmManager alarmManager, int type, long triggerAt, PendingIntent operation) {
        alarmManager.setExact(type, triggerAt, operation);
    }

}
