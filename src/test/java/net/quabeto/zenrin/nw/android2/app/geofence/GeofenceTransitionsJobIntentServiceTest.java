package net.quabeto.zenrin.nw.android2.app.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import app.selroren.PageTestSupport;

import com.google.android.gms.location.Geofence;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A transition into a stored geofence becomes its notification once, with the notification setting
 * on; the record is then spent.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTransitionsJobIntentServiceTest {

    @Test
    public void enterTransitionShowsNotificationOnceWithSettingOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(GeofenceStore.PREF_NAME, Context.MODE_PRIVATE).edit().putString(GeofenceStore.KEY_LIST,
                "<result><version>1</version><data><id>gf1</id><latitude>35.681</latitude><longitude>139.767</longitude>"
                + "<radius>200</radius><event_type_enter>1</event_type_enter><event_type_exit>0</event_type_exit>"
                + "<event_type_dwell>0</event_type_dwell><loitering_delay>0</loitering_delay><start_date>0</start_date>"
                + "<end_date>0</end_date><start_hour>0</start_hour><end_hour>0</end_hour><notification_id>5001</notification_id>"
                + "<title>駅に着きました</title><ticker>駅に到着</ticker><message>お知らせがあります</message>"
                + "<activation_type>1</activation_type><activation_params><url>https://example.com/station</url></activation_params>"
                + "<count>0</count></data>"
                // an entry with an empty ticker is kept, and drops no other entry
                + "<data><id>gf2</id><latitude>35.69</latitude><longitude>139.70</longitude><radius>200</radius>"
                + "<event_type_enter>1</event_type_enter><event_type_exit>0</event_type_exit><event_type_dwell>0</event_type_dwell>"
                + "<loitering_delay>0</loitering_delay><start_date>0</start_date><end_date>0</end_date><start_hour>0</start_hour>"
                + "<end_hour>0</end_hour><notification_id>5002</notification_id><title>公園です</title><ticker></ticker>"
                + "<message>m</message><activation_type>1</activation_type><activation_params><url>https://example.com/park</url>"
                + "</activation_params><count>0</count></data></result>").commit();

        GeofenceTransitionsJobIntentService service = Robolectric.buildService(GeofenceTransitionsJobIntentService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the notification setting is not on yet: nothing is shown
        service.onHandleWork(geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "gf1"));
        assertNull(shadowOf(manager).getNotification(5001));

        // the settings page turns it on
        Robolectric.buildActivity(PageTestSupport.Host.class).setup().get().getAction().js_setIsSettingNotificationOn();
        service.onHandleWork(geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "gf1"));
        Notification shown = shadowOf(manager).getNotification(5001);
        assertEquals("駅に着きました", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("駅に到着", shown.tickerText.toString());

        service.onHandleWork(geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "gf2"));
        assertEquals("公園です", shadowOf(manager).getNotification(5002).tickerText.toString());

        // the notified record is gone: the same transition shows nothing more
        manager.cancelAll();
        service.onHandleWork(geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "gf1"));
        assertNull(shadowOf(manager).getNotification(5001));
    }

    /** The intent play-services sends for a transition (GeofencingEvent.fromIntent reads these extras). */
    private static Intent geofenceEvent(int transition, String requestId) {
        Geofence fence = new Geofence.Builder().setRequestId(requestId).setCircularRegion(35.681, 139.767, 200)
                .setTransitionTypes(transition).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        Location location = new Location("fused");
        location.setLatitude(35.681);
        location.setLongitude(139.767);
        return new Intent("jp.braromex.navi02.intent.action.GEOFENCE_EVENT")
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
    }
}
