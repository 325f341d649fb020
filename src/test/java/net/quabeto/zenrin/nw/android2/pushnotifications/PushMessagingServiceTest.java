package net.quabeto.zenrin.nw.android2.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.selroren.SecureStorage;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message from the app's server becomes a notification on its channel, per the push flags. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    private static RemoteMessage message(String subType, String noticeId) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("CALL_TYPE", "fcm").addData("NOTIFICATON_TYPE", "braromex")
                .addData("NOTIFICATON_SUB_TYPE", subType).addData("TITLE", "Road open")
                .addData("MESSAGE", "The new road opens today").addData("NOTICE_ID", noticeId)
                .addData("EXEC_TYPE", "APPLI").build();
    }

    @Test
    public void messageShowsNotificationUnlessItsFlagIsOff() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        SecureStorage.putIn("notification_flg", "0", "push_info");
        SecureStorage.putIn("dmap_road_opening_flg", "1", "push_info");

        service.onMessageReceived(message("road_opening", "42"));
        Notification shown = shadowOf(manager).getNotification(42);
        assertEquals("Road open", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("information_channel_0500", shown.getChannelId());

        // campaign has no flag of its own and the general flag is off: nothing shown
        service.onMessageReceived(message("campaign", "43"));
        assertNull(shadowOf(manager).getNotification(43));
    }
}
