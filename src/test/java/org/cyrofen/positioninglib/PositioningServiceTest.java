package org.cyrofen.positioninglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.widget.ListView;

import app.selroren.PageTestSupport;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.MenuActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import positioning.service.PositionHistoryStore;
import standin.ServiceServer;

@RunWith(RobolectricTestRunner.class)
public class PositioningServiceTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    @Test
    public void startsInForegroundAndStopsWithoutLocationPermission() {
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

    @Test
    public void controlInfoSetStoresTheRequestAndRefusesABadSendUrl() throws Exception {
        MapActivity map = openRootMap();
        String url = MapApplication.getBaseUrl() + "atf_location.cgi";
        assertEquals(Activity.RESULT_OK, register(map, "{\"sendurl_high_rp\":\"" + url + "\",\"freefield\":\"member-1\"}"));
        JSONObject status = new JSONObject(map.getAction().js_getRegularPositioningControlInfo());
        assertEquals(1, status.getInt("status"));
        assertEquals(url, status.getJSONObject("info").getString("sendurl"));
        assertEquals("member-1", status.getJSONObject("info").getString("freefield"));

        assertEquals(Activity.RESULT_CANCELED, register(map, "{\"sendurl_high_rp\":\"ftp://127.0.0.1/atf\",\"freefield\":\"member-2\"}"));
        assertEquals(url, new JSONObject(map.getAction().js_getRegularPositioningControlInfo()).getJSONObject("info").getString("sendurl"));
    }

    @Test
    public void savedPositionIsSentKeptUntilTheServerAnswersListedAndCleared() throws Exception {
        MapActivity map = openRootMap();
        register(map, "{\"sendurl_high_rp\":\"" + MapApplication.getBaseUrl() + "atf_location.cgi\",\"freefield\":\"member-1\"}");
        // Play services are not on this host, so the service stops at once and the fused provider
        // delivers no fix: each fix is handed to the service as its location callback does.
        PositioningService service = Robolectric.buildService(PositioningService.class).create().get();
        long now = System.currentTimeMillis();
        service.saveLocation(fix(35.681236, 139.767125, now - 20000), 2);
        assertEquals(1, ServiceServer.locationReports.size());
        JSONObject sent = new JSONObject(ServiceServer.locationReports.get(0)).getJSONArray("data").getJSONObject(0);
        assertEquals("member-1", sent.getString("atffreearea"));
        assertEquals("+35.40.52.449", sent.getJSONObject("location").getString("lat"));

        server.stop();
        service.saveLocation(fix(35.682, 139.768, now - 10000), 2);
        server.restart();
        service.saveLocation(fix(35.683, 139.769, now), 2);
        assertEquals(2, ServiceServer.locationReports.size());
        JSONArray resent = new JSONObject(ServiceServer.locationReports.get(1)).getJSONArray("data");
        assertEquals(2, resent.length());
        assertEquals("+35.40.55.200", resent.getJSONObject(0).getJSONObject("location").getString("lat"));

        // the settings page's history lists them, newest first
        MenuActivity menu = PageTestSupport.openMenu();
        JSONObject texts = new JSONObject().put("regular_positioning_setting", 1).put("power_saving_mode", false);
        for (String key : ("about_suspension_third_party_provision background_positioning_note1 background_positioning_note2"
                + " background_positioning_note2_battery_off background_positioning_note3 background_positioning_note4 contents_header"
                + " detail_sub_title location_info_text_coarse location_info_text_rejection no_history regular_positioning_cooperation_title"
                + " regular_positioning_history regular_positioning_note1 regular_positioning_note2 regular_positioning_setting_note"
                + " service_dinosaur_button service_visit_button visit_and_dinosaur_detail").split(" ")) {
            texts.put(key, key);
        }
        PageTestSupport.showPage(menu, "SettingRegularPositioningAction", texts.toString());
        menu.getAction().js_showRegularPositioningHistory();
        ListView history = menu.findViewById(AppResources.id.regular_positioning_history);
        for (int i = 0; i < 100 && history.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("北緯 35度40分58.800秒", ((JSONObject) history.getAdapter().getItem(0)).getString("formatted_latitude"));
        assertTrue(map.getAction().js_requestRegularPositioningHistoryDelete());
        assertEquals(0, PositionHistoryStore.getHistory(map).size());
    }

    /** Main, then the root map it opens, for a user who has allowed location. */
    private static MapActivity openRootMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MapActivity.class, AppServerRule.startMain()).setup().get();
    }

    /** The page's register call, then the library's activity that it starts; returns that activity's result. */
    private static int register(MapActivity map, String options) {
        assertTrue(map.getAction().js_requestRegularPositioningControlInfoRegister(options));
        Intent request = shadowOf(map).getNextStartedActivityForResult().intent;
        return shadowOf(Robolectric.buildActivity(ControlInfoSetActivity.class, request).create().get()).getResultCode();
    }

    private static Location fix(double latitude, double longitude, long time) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        location.setAccuracy(10);
        return location;
    }
}
