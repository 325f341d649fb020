/*
 * Chooses one alarm-scheduling strategy when the class is initialised and routes every setAlarm
 * call to it. The exact-alarm-permission path goes through Api31Helper, the exact-alarm path
 * through Api23Helper, and the base path calls AlarmManager.set. Both subclasses override
 * setAlarm, so BaseImpl's own body runs only when BaseImpl itself is chosen.
 */
package app.compat;

import android.app.AlarmManager;
import android.app.PendingIntent;

import device.DeviceCapabilities;

public abstract class AlarmManagerCompat {

    /**
     * Assigned once in the static initializer and never reassigned here, so the choice holds for
     * the life of the class.
     */
    private static AlarmSetter impl;

    // Picks the alarm strategy the platform supports.
    static {

        // Order matters: the first check that passes wins, so a device passing both checks gets
        // Api31Impl.
        if (DeviceCapabilities.supportsExactAlarmPermission())
            impl = new Api31Impl();
        else if (DeviceCapabilities.supportsExactAlarms())
            impl = new Api23Impl();
        else
            impl = new BaseImpl();
    }

    public static void setAlarm(AlarmManager alarmManager, int type, long triggerAt, PendingIntent operation) {
        impl.setAlarm(alarmManager, type, triggerAt, operation);
    }

    interface AlarmSetter {
        public void setAlarm(AlarmManager alarmManager, int type, long triggerAt, PendingIntent operation);
    }

    private static class Api31Impl extends BaseImpl {

        @Override
        public void setAlarm(AlarmManager alarmManager, int type, long triggerAt, PendingIntent operation) {
            Api31Helper.setExactAlarm(alarmManager, type, triggerAt, operation);
        }
    }

    private static class Api23Impl extends BaseImpl {

        @Override
        public void setAlarm(AlarmManager alarmManager, int type, long triggerAt, PendingIntent operation) {
            Api23Helper.setExactAlarm(alarmManager, type, triggerAt, operation);
        }
    }

    private static class BaseImpl implements AlarmSetter {

        @Override
        public void setAlarm(AlarmManager alarmManager, int type, long triggerAt, PendingIntent operation) {
            alarmManager.set(type, triggerAt, operation);
        }
    }

}
