/*
 * Schedules an exact alarm where the platform gates exact alarms behind a permission, asking
 * AlarmManager first and otherwise using the inexact set.
 */
package app.compat;

import android.app.AlarmManager;
import android.app.PendingIntent;

import androidx.annotation.RequiresApi;

@RequiresApi(31)
abstract class Api31Helper {

    // Falls back to an inexact alarm when exact alarms are not allowed.
    static void setExactAlarm(AlarmManager alarmManager, int type, long triggerAt, PendingIntent operation) {
        if (alarmManager.canScheduleExactAlarms()) {
            // Any exception from setExact also drops to the inexact set, so the alarm is still
            // scheduled even when the earlier check passed but the call fails.
            try {
                alarmManager.setExact(type, triggerAt, operation);
            } catch (Exception e) {
                alarmManager.set(type, triggerAt, operation);
            }
        } else {
            alarmManager.set(type, triggerAt, operation);
        }
    }
}
