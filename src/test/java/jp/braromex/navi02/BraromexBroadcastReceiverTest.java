package jp.braromex.navi02;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.notification.NonBootNotifications;
import app.notification.NotificationScheduler;
import app.selroren.SecureStorage;

import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** A server-timed notification is armed as an alarm and shown when the alarm reaches the receiver. */
@RunWith(RobolectricTestRunner.class)
public class BraromexBroadcastReceiverTest {

    @Test
    public void scheduledAlarmShowsNotificationThroughReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String timer = "{\"sp_key\":\"wizard1\",\"kind\":\"info\",\"url\":\"https://example.com/info\","
                + "\"ticker\":\"ticker\",\"title\":\"Hello\",\"message\":\"body\",\"request_code\":\"7001\","
                + "\"log_id\":\"L1\",\"timer_time\":\"1\",\"timer_unit\":\"day\"}";
        // the same timer in every list, so it is armed whichever list session and membership pick
        NotificationScheduler.setServerSettings("{\"notificationWizardEnd\":[" + timer + "],"
                + "\"notificationAuthMember\":[" + timer + "],\"notificationAuthNonMember\":[" + timer + "]}");
        NotificationScheduler.applyServerSettings();
        NotificationScheduler.resetBootSchedule();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals("1", SecureStorage.getValueIn("wizard1_set_flg", "notification_timer"));

        // the alarm fires: its broadcast reaches the receiver
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        new BraromexBroadcastReceiver().onReceive(app, fired);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7001);
        assertEquals("Hello", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("2", SecureStorage.getValueIn("wizard1_set_flg", "notification_timer"));
        assertEquals("L1", SecureStorage.getValueIn("notification_log_id", "notification_timer"));
    }

    @Test
    public void reminderAfterUpdateFiresThroughReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        NonBootNotifications.saveAppUpdateTime();
        NonBootNotifications.scheduleNotifications();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // seven reminders, from 24 hours to 3 months after the update
        assertEquals(7, alarms.size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.stream()
                .min(Comparator.comparingLong(a -> a.triggerAtTime)).get();

        new BraromexBroadcastReceiver().onReceive(app, shadowOf(first.operation).getSavedIntent());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(101);
        assertEquals(app.getString(R.string.non_boot_notification_title_1),
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("2", SecureStorage.getValueIn("non_boot_notification_state_1", "notification_timer"));
    }
}
