package net.quabeto.zenrin.nw.android2.app.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.VoiceGuidancePlayer;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;
import standin.RouteServer;

/**
 * Guidance on the navigation screen, on a route from the route server (nodes 0, 1, 4, 5: three
 * sections, turning left, then right, then the goal): followed by fixes, or by the simulation.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviGuidanceTest {
    private static final int[] PATH = {0, 1, 4, 5};
    private HttpServer server;
    private ActivityController<NaviActivity> screen;
    private NavigationService service;
    private NaviActivity activity;
    private NaviController navi;
    /** The handler callbacks, by name (see openNaviScreen). */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void openNaviScreen() throws Exception {
        server = AppServer.start(18080);
        RouteServer.register(server);
        RouteServer.CLIPS.clear();
        RouteServer.REQUESTS.clear();
        Application app = RuntimeEnvironment.getApplication();
        while (MapApplication.initLatch.getCount() > 0) {
            MapApplication.initLatch.countDown(); // Main's four start steps
        }
        VoiceGuidancePlayer.init(); // as Main starts it
        // the setting that asks for a reroute with each traffic request (read once per process)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("v1800_navi_traffic_consider_reroute_flag_always", true).commit();
        service = Robolectric.buildService(NavigationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class), service.onBind(null));
        HashMap<String, String> params = new HashMap<>();
        params.put("transition_type", "navi");
        Intent intent = new Intent(app, NaviActivity.class).putExtra("url", MapApplication.getBaseUrl() + "navi.html")
                .putExtra("zdc_params", params);
        // location allowed before the start, as the app's permission check finds it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapApplication.updateLocationPermission(false);
        screen = Robolectric.buildActivity(NaviActivity.class, intent).setup();
        activity = screen.get();
        ShadowLooper.idleMainLooper();
        navi = activity.mNavi;
        navi.setHandler((Navi.Handler) Proxy.newProxyInstance(Navi.Handler.class.getClassLoader(),
                new Class[] {Navi.Handler.class}, (p, m, a) -> {
                    String name = m.getName();
                    // the load result, and the minutes a traffic reroute proposal saves
                    calls.add(name.equals("onLoad") ? name + a[1] : name.equals("onTrafficConsiderReroute") ? name + a[0] : name);
                    return null;
                }));
        assertEquals(Navi.LoadResult.OK, navi.loadNotSetMapPos(MapApplication.getBaseUrl() + "route.cgi?start="
                + RouteServer.NODES[0][0] + "," + RouteServer.NODES[0][1] + "&goal="
                + RouteServer.NODES[5][0] + "," + RouteServer.NODES[5][1] + "&naviid=N_0123456789abcdef0123456789abcdef", false));
    }

    @After
    public void stop() {
        server.stop(0);
        VoiceGuidancePlayer.shutdown();
        if (navi != null) {
            navi.stop();
        }
    }

    /** Runs the main looper a second ahead and gives the guidance threads their tick. */
    private static void tick(long sleep) throws InterruptedException {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(sleep);
        ShadowLooper.idleMainLooper();
    }

    /** Names of the section changes and the goal, in order. */
    private List<String> progress() {
        List<String> list = new ArrayList<>();
        synchronized (calls) {
            for (String call : calls) {
                if (call.equals("onChangeSection") || call.equals("onGoal")) {
                    list.add(call);
                }
            }
        }
        return list;
    }

    private void startGuidance() throws InterruptedException {
        navi.start(1000); // the gps interval, as the page starts it
        for (int t = 0; t < 20 && !calls.contains("onStartNavi"); t++) {
            tick(300); // the tracker's first tick starts the guidance
        }
    }

    /** Fixes a second apart, about 22 m apart, from node a up to node b. */
    private static void drive(int a, int b) throws InterruptedException {
        int[] from = RouteServer.NODES[a];
        int[] to = RouteServer.NODES[b];
        for (int s = 0; s < 20; s++) {
            GeoPoint p = new GeoPoint(from[0] + (to[0] - from[0]) * s / 20, from[1] + (to[1] - from[1]) * s / 20);
            PositionManager.getInstance().pushLocation(new MapLocation(p, "gps"));
            tick(20);
        }
    }

    @Test
    public void guidanceFollowsFixesToTheGoal() throws Exception {
        startGuidance();
        List<Integer> sections = new ArrayList<>();
        for (int i = 0; i + 1 < PATH.length; i++) {
            drive(PATH[i], PATH[i + 1]);
            sections.add(navi.getCurrentPosIndex());
        }
        PositionManager.getInstance().pushLocation(new MapLocation(new GeoPoint(RouteServer.NODES[5][0], RouteServer.NODES[5][1]), "gps"));
        tick(20);
        assertEquals(Arrays.asList(0, 1, 2), sections);
        assertEquals(Arrays.asList("onChangeSection", "onChangeSection", "onChangeSection", "onGoal"), progress());
        // each section's turn voice was fetched for the prompts before its end
        for (int t = 0; t < 20 && RouteServer.CLIPS.size() < 3; t++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList("left.mp3", "right.mp3", "goal.mp3"), RouteServer.CLIPS.subList(0, 3));
    }

    @Test
    public void gpsAndNetworkFixesReachThePositionsAndTheProbe() throws Exception {
        MemberStatus.setMemberStatus("1"); // probes are sent for members only
        startGuidance();
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        int[] a = RouteServer.NODES[0];
        int[] b = RouteServer.NODES[1];
        for (int s = 0; s <= 10; s++) {
            GeoPoint p = new GeoPoint(a[0] + (b[0] - a[0]) * s / 20, a[1] + (b[1] - a[1]) * s / 20);
            Location fix = new MapLocation(p, "gps").toLocation();
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            shadowOf(PositionManager.getLooper()).idle();
            tick(20);
        }
        // the gps fixes moved the guidance half way along the first section
        assertEquals(0, navi.getRoutePos().section);
        assertEquals(0.5f, navi.getRoutePos().distance, 0.05f);
        Location network = new MapLocation(new GeoPoint(b[0], b[1]), "network").toLocation();
        network.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(network);
        shadowOf(PositionManager.getLooper()).idle();
        assertEquals("network", PositionManager.getInstance().getNetworkLocation().provider);
        assertEquals(b[0], PositionManager.getInstance().getNetworkLocation().point.xMilliSec, 2);
        // a member's guidance uploads the track of its gps fixes when it ends
        navi.stop();
        for (int t = 0; t < 50 && !RouteServer.REQUESTS.toString().contains("/probe_navi_cgi.cgi?cnt="); t++) {
            Thread.sleep(100);
        }
        assertTrue(RouteServer.REQUESTS.toString(), RouteServer.REQUESTS.toString().contains("/probe_navi_cgi.cgi?cnt="));
    }

    @Test
    public void theCrossingImageShowsBeforeTheTurn() throws Exception {
        startGuidance();
        drive(0, 1);
        drive(1, 4); // up the 2nd avenue to its right turn at node 4
        // the section's crossing image was fetched and the crossing view holds and shows it
        assertEquals(Arrays.asList("/crossing.cgi?node=4&from=1&to=5"), RouteServer.REQUESTS);
        String crossing = activity.getCrossingView().getState().toString();
        for (int t = 0; t < 10 && !crossing.endsWith("/true/true"); t++) {
            tick(100);
            crossing = activity.getCrossingView().getState().toString();
        }
        assertTrue(crossing, crossing.contains("Bitmap@") && crossing.endsWith("/true/true"));
    }

    @Test
    public void theParkingAreaOnTheRouteShowsItsFacilities() throws Exception {
        // the 2nd avenue's row opens it, as the page's js_showSAPADialog does; A street has none
        assertFalse(activity.showSAPADialog(0, false));
        assertTrue(activity.showSAPADialog(1, false));
        ShadowLooper.idleMainLooper();
        Dialog dialog = activity.getDialogInFragment();
        assertEquals("2nd avenue", ((TextView) dialog.findViewById(R.id.navi_sapa_detail_name)).getText().toString());
        assertEquals("トイレ\nレストラン\nOpen 24 hours",
                ((TextView) dialog.findViewById(R.id.navi_sapa_detail_text)).getText().toString());
    }

    @Test
    public void aNotificationKeepsTheGuidanceGoingInTheBackground() throws Exception {
        startGuidance();
        drive(0, 1);
        MapApplication.putCacheValue("isNaviStarting", "1"); // the page's js_setGlobal when guidance starts
        screen.pause();
        ShadowLooper.idleMainLooper();
        // in the background the bound service keeps the guidance in the foreground with its notification
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(Notification.CATEGORY_NAVIGATION, shown.category);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        screen.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void leavingTheRouteAsksForARerouteThatLoads() throws Exception {
        startGuidance();
        drive(0, 1);
        drive(1, 2); // straight on where the route turns left
        assertTrue(calls.contains("onReroute"));
        GeoPoint here = PositionManager.getInstance().getCurrentLocation().point;
        // the page asks for the new route from here, as it does on onReroute
        assertEquals(Navi.LoadResult.OK, navi.loadReroute(MapApplication.getBaseUrl() + "route.cgi?start="
                + here.xMilliSec + "," + here.yMilliSec + "&goal=" + RouteServer.NODES[5][0] + "," + RouteServer.NODES[5][1], false));
        assertEquals(RouteServer.NODES[2][0], navi.getStart().xMilliSec);
        assertEquals(1, navi.getNaviInfo().section.length); // 3rd avenue to the goal
    }

    @Test
    public void aJamOnTheRouteBringsAProposalForTheWayAround() throws Exception {
        startGuidance();
        drive(0, 1);
        for (int t = 0; t < 20 && !calls.contains("onTrafficConsiderReroute-2"); t++) {
            Thread.sleep(100);
        }
        // the jam on B street costs two minutes: the proposal goes on along A street and up the 3rd avenue
        assertTrue(calls.toString(), calls.contains("onTrafficConsiderReroute-2"));
        NaviSection[] proposal = navi.getTrafficJamRouteData().navi_data_opt.result_opt.navi_section;
        assertEquals("3rd avenue", proposal[proposal.length - 1].caption);
    }

    @Test
    public void simulationRunsTheRouteToTheGoal() throws Exception {
        navi.emuSetSpeed(400);
        navi.emuStart();
        List<Integer> sections = new ArrayList<>();
        for (int t = 0; t < 100 && !calls.contains("onGoal"); t++) {
            tick(100);
            int section = navi.getCurrentPosIndex();
            if (!sections.contains(section)) {
                sections.add(section);
            }
        }
        assertEquals(Arrays.asList(0, 1, 2), sections);
        assertTrue(calls.contains("onGoal"));
    }
}
