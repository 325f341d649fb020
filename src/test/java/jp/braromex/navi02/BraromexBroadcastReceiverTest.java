package jp.braromex.navi02;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.device.LoginAuthenticator;
import app.notification.NonBootNotifications;
import app.selroren.SecureStorage;

import java.util.Comparator;
import java.util.List;

import jp.braromex.navi.AppServerRule;

import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.MapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.ServiceServer;

/**
 * A server-timed notification of the start is armed as an alarm and shown when the alarm reaches the receiver;
 * a reminder after an update the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class BraromexBroadcastReceiverTest {

    @Rule
    public final AppServerRule server = new AppServerRule();

    /** The root map's page, once the app has started. */
    private static JsBridge startPage() throws Exception {
        return Robolectric.buildActivity(MapActivity.class, AppServerRule.startMain()).setup().get().getAction();
    }

    private static String flag(String spKey) {
        return SecureStorage.getValueIn(spKey + "_set_flg", "notification_timer");
    }

    @Test
    public void wizardEndTimerOfTheServerShowsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the page at the wizard's end, no one signed in: the limit-management reply's wizard-end timer is armed
        startPage().js_judgeSetTimerWizard();
        assertEquals("1", flag("wizard_end_1"));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getRequestCode() == 201).findFirst().get();

        // the alarm fires: its broadcast reaches the receiver
        new BraromexBroadcastReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(201);
        assertEquals("会員登録のご案内", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("2", flag("wizard_end_1"));
        assertEquals("N201", SecureStorage.getValueIn("notification_log_id", "notification_timer"));
    }

    @Test
    public void memberStartArmsTheMemberTimers() throws Exception {
        // a member who signed in on an earlier run
        LoginAuthenticator.updateSessionId("sid-member");
        ServiceServer.setPaidUntil("sid-member", "20991231");
        JsBridge page = startPage();
        for (int i = 0; i < 100 && !page.js_isFinishedCheckBillingInfoOnBoot(); i++) {
            Thread.sleep(50);
        }
        page.js_judgeSetTimerWizard();
        assertEquals("1", flag("auth_member_1"));
        assertEquals("nokey", flag("wizard_end_1"));
        assertEquals("nokey", flag("auth_non_member_1"));
        LoginAuthenticator.updateSessionId(""); // the sid is kept in a static: signed out for the next test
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
