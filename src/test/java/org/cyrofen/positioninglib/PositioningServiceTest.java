package org.cyrofen.positioninglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PositioningServiceTest {

    @Test
    public void startsInForegroundAndStopsWithoutLocationPermission() {
        // The manifest's initializer provider runs at process start on a device.
        Robolectric.setupContentProvider(PositioningLibInitializer.class, "jp.braromex.navi02.positioninglibinitializer");
        PositioningService service = Robolectric.buildService(PositioningService.class).create().get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("positioning_channel_001", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("http://app.navi.example/app/autogps?cpid=9999"), tap.getData());

        // No location permission is granted, so positioning is unavailable and the service ends.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
