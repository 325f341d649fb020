package net.quabeto.zenrin.nw.android2.app.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.display.RenderCanvas;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.RouteServer;

/**
 * Guidance from the program's start: Main, the root map, js_startNavi to the navigation screen,
 * then the page's js_NaviMethod calls, on a car route from the route server (nodes 0, 1, 4, 5: the
 * departure, then three sections, turning left, then right, then the goal); the traffic proposal on
 * a longer one, from node 6; the closed B street and Bay road on to node 6; a walking route. The
 * platform's fixes and the probe upload are in NaviFixesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviGuidanceTest {
    @Rule
    public final AppServerRule server = new AppServerRule();
    private ActivityController<NaviActivity> screen;
    NaviActivity activity;
    NaviController navi;
    /** The scripts the screen ran on its page, in order. */
    private final List<String> scripts = new ArrayList<>();

    @Before
    public void openNaviFromTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a process sets the preference defaults on its main thread once; Robolectric clears the
        // preferences between tests but keeps the statics, so a threshold's first read in a later
        // test would set them on the tracker's thread
        MapApplication.getDefaultPreferences();
        // the user allowed location before
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the device's part: Robolectric creates no service for bindService, the system would create the manifest's
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class),
                Robolectric.buildService(NavigationService.class).create().get().onBind(null));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, AppServerRule.startMain()).setup().get();
        ShadowLooper.idleMainLooper();
        // the route result page keeps its result for the navigation screen, then starts it
        map.getAction().js_setSp("navi_result_data_sp", "{\"params\":{\"goal\":\"B street\"}}");
        map.getAction().js_startNavi("", "car", false);
        Intent naviIntent = null;
        for (int i = 0; i < 100 && naviIntent == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            naviIntent = shadowOf(map).getNextStartedActivity();
        }
        assertNotNull(naviIntent);
        screen = Robolectric.buildActivity(NaviActivity.class, naviIntent).setup();
        activity = screen.get();
        run();
        navi = activity.mNavi;
        page("loadNotSetMapPos", "'" + MapApplication.getBaseUrl() + "route.cgi?start=" + lonLat(0) + "&goal=" + lonLat(5) + "',false");
        assertTrue(scripts.toString(), scripts.contains("onLoadRoute('OK');"));
    }

    private static String lonLat(int node) {
        return RouteServer.NODES[node][0] + "," + RouteServer.NODES[node][1];
    }

    /** The page's js_NaviMethod call, with its callback. */
    void page(String func, String args) throws Exception {
        String callback = func.startsWith("load") ? ",\"callback_function\":\"onLoadRoute\"" : "";
        activity.getAction().js_NaviMethod("{\"func\":\"" + func + "\",\"args\":[" + args.replace('\'', '"') + "]" + callback + "}");
        run();
    }

    /** Runs the main looper's tasks one by one, keeping each script the screen runs. */
    private void run() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 10000 && !main.isIdle(); i++) {
            main.runOneTask();
            String js = shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
            if (js != null && (scripts.isEmpty() || !js.equals(scripts.get(scripts.size() - 1)))) {
                scripts.add(js);
            }
        }
    }

    /**
     * Runs the main looper a second ahead, to each task's time in turn so that each script is kept,
     * and gives the guidance threads their tick.
     */
    void tick(long sleep) throws InterruptedException {
        run();
        long end = SystemClock.uptimeMillis() + 1000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (Duration next; !(next = main.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end; run()) {
            ShadowSystemClock.advanceBy(next.minusMillis(SystemClock.uptimeMillis()));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        Thread.sleep(sleep);
        run();
    }

    /** Calls to the page's function name, in order. */
    private List<String> calls(String... names) {
        List<String> list = new ArrayList<>();
        for (String js : scripts) {
            for (String name : names) {
                if (js.startsWith(name) || js.contains(" " + name + "(")) {
                    list.add(name);
                }
            }
        }
        return list;
    }

    void startGuidance() throws Exception {
        page("start", "1000"); // the gps interval, as the page starts it
        for (int t = 0; t < 20 && calls("Android_onStartNavi").isEmpty(); t++) {
            tick(300); // the tracker's first tick starts the guidance
        }
    }

    /** The page's call that shows the guidance panels: the section panel, the status bar and the address. */
    void showGuidancePanels() {
        activity.getAction().js_setVisibleNaviRouteInfoViews(true);
        run();
    }

    /**
     * Gps fixes a second apart, about 22 m apart, from node a up to node b, handed on as the gps
     * provider does (the position manager, a static, keeps the first test's location service).
     */
    private void drive(int a, int b) throws InterruptedException {
        drive(a, b, () -> null);
    }

    /** The same, returning what {@code watch} reads after each fix. */
    private List<String> drive(int a, int b, Supplier<String> watch) throws InterruptedException {
        return drive(a, b, 20, watch);
    }

    /** The same in {@code steps} fixes a second apart. */
    List<String> drive(int a, int b, int steps, Supplier<String> watch) throws InterruptedException {
        int[] from = RouteServer.NODES[a];
        int[] to = RouteServer.NODES[b];
        List<String> seen = new ArrayList<>();
        for (int s = 0; s < steps; s++) {
            GeoPoint p = new GeoPoint(from[0] + (to[0] - from[0]) * s / steps, from[1] + (to[1] - from[1]) * s / steps);
            PositionManager.getInstance().pushLocation(new MapLocation(p, "gps"));
            tick(20);
            seen.add(watch.get());
        }
        return seen;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guidanceFollowsFixesToTheGoal() throws Exception {
        startGuidance();
        showGuidancePanels();
        List<Integer> sections = new ArrayList<>();
        String crossing = null;
        int[] path = {0, 1, 4, 5};
        for (int i = 0; i + 1 < path.length; i++) {
            drive(path[i], path[i + 1]);
            sections.add(navi.getCurrentPosIndex());
            for (int t = 0; i == 1 && t < 10 && (crossing == null || !crossing.endsWith("/true/true")); t++) {
                tick(100);
                crossing = activity.getCrossingView().getState().toString();
            }
        }
        drive(5, 5);
        assertEquals(Arrays.asList(1, 2, 3), sections);
        // each turn's crossing image was fetched, and the right turn's shown before the turn
        assertTrue(RouteServer.REQUESTS.contains("/crossing.cgi?node=1&from=0&to=4"));
        assertTrue(RouteServer.REQUESTS.contains("/crossing.cgi?node=4&from=1&to=5"));
        assertTrue(crossing, crossing.contains("Bitmap@") && crossing.endsWith("/true/true"));
        // at the start (the departure), then at each road
        assertEquals(Arrays.asList("Android_onChangeSection", "Android_onChangeSection", "Android_onChangeSection", "Android_onChangeSection", "Android_onGoal"),
                calls("Android_onChangeSection", "Android_onGoal"));
        for (int t = 0; t < 20 && RouteServer.CLIPS.size() < 3; t++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList("left.mp3", "right.mp3", "goal.mp3"), RouteServer.CLIPS.subList(0, 3));
        // the goal button shows at the goal, and a tap on it goes to the page
        View goal = activity.findViewById(R.id.navi_goal_button);
        assertEquals(View.VISIBLE, goal.getVisibility());
        goal.performClick();
        run();
        assertEquals(1, calls("Android_onClickGoalButton").size());
    }

    @Test
    public void aCarRouteTakesTheCarThresholdsAndRows() throws Exception {
        startGuidance();
        showGuidancePanels();
        // the crossing image shows from 300 m before the turn, as start.xml gives cars (on foot 50 m)
        List<String> crossing = drive(0, 1, () -> activity.getCrossingView().getState().toString());
        assertTrue(crossing.toString(), crossing.get(10).endsWith("/true"));
        // the page's highway mode opens the list of turns ahead: car rows, with their road names
        activity.getAction().js_setHighwayMode(true);
        tick(20);
        ListView list = activity.findViewById(R.id.navi_section_info_skewer);
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.navi_skewer_item_car).getVisibility());
        assertEquals("2nd avenue", ((TextView) row.findViewById(R.id.navi_skewer_item_car_caption)).getText().toString());
        // its parking area shows as the parking area's icon
        ImageView icon = row.findViewById(R.id.navi_skewer_item_direction);
        assertEquals(R.drawable.navi_ui_pa_s, shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void aWalkingRouteRunsWalkingGuidance() throws Exception {
        // the page's walking route (use 2): the walking panel counts down to the first turn
        page("loadNotSetMapPos", "'" + MapApplication.getBaseUrl() + "route.cgi?start=" + lonLat(0) + "&goal=" + lonLat(5) + "&use=2',false");
        startGuidance();
        showGuidancePanels();
        List<String> shown = drive(0, 1, () -> text(R.id.navi_section_info_walk_distance));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navi_section_info_walk).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.navi_section_info_car).getVisibility());
        assertTrue(shown.toString(), Integer.parseInt(shown.get(0)) > 400 && Integer.parseInt(shown.get(19)) < 50);
    }

    @Test
    public void theSectionPanelCountsDownToTheNextTurn() throws Exception {
        startGuidance();
        showGuidancePanels();
        // at the departure, the first turn: A street up to the 2nd avenue
        assertEquals("A street", text(R.id.navi_section_info_car_caption));
        assertEquals("2nd avenue", text(R.id.navi_ui_next_section_info_caption));
        drive(0, 1);
        List<String> shown = drive(1, 4, () -> text(R.id.navi_section_info_car_distance));
        // on the 2nd avenue, the panel counts the metres down to its end, where B street comes next
        assertEquals("2nd avenue", text(R.id.navi_section_info_car_caption));
        assertEquals("m", text(R.id.navi_section_info_car_distance_unit));
        assertEquals("B street", text(R.id.navi_ui_next_section_info_caption));
        assertTrue(shown.toString(), Integer.parseInt(shown.get(0)) > 400 && Integer.parseInt(shown.get(19)) < 50);
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.toString(), Integer.parseInt(shown.get(i)) < Integer.parseInt(shown.get(i - 1)));
        }
    }

    @Test
    public void aJamOnTheRouteBringsAProposalForTheWayAround() throws Exception {
        // a new route with the id its search gave, from the far east along the Bay road, a toll
        // road: more than 10 km to go, the next turn more than a highway's 2.2 km ahead, the jam on
        // B street on the way
        page("loadNotSetMapPos", "'" + MapApplication.getBaseUrl() + "route.cgi?start=" + lonLat(6) + "&goal=" + lonLat(0)
                + "&naviid=N_0123456789abcdef0123456789abcdef',false");
        startGuidance();
        drive(6, 6);
        for (int t = 0; t < 20 && calls("Android_onTrafficConsiderReroute").isEmpty(); t++) {
            tick(100);
        }
        // the jam costs two minutes: the proposal goes down the 3rd avenue
        assertEquals(1, calls("Android_onTrafficConsiderReroute").size());
        assertTrue(scripts.toString(), scripts.toString().contains("\"diff_time\":-2"));
        NaviSection[] proposal = navi.getTrafficJamRouteData().navi_data_opt.result_opt.navi_section;
        assertEquals("3rd avenue", proposal[2].caption);
    }

    @Test
    public void simulationRunsTheRouteToTheGoal() throws Exception {
        page("emuSetSpeed", "100");
        page("emuStart", "");
        List<Integer> sections = new ArrayList<>();
        for (int t = 0; t < 100 && calls("Android_onGoal").isEmpty(); t++) {
            tick(100);
            if (!sections.contains(navi.getCurrentPosIndex())) {
                sections.add(navi.getCurrentPosIndex());
            }
        }
        assertEquals(Arrays.asList(0, 1, 2, 3), sections);
        assertEquals(1, calls("Android_onGoal").size());
    }

    @Test
    public void aSimulationStartedAgainRunsAlone() throws Exception {
        List<Thread> before = simulationLoops();
        page("emuStart", "");
        page("emuStart", ""); // the page starts it again
        tick(600); // the first run's loop wakes from its 250 ms sleep
        List<Thread> loops = simulationLoops();
        loops.removeAll(before);
        for (int i = 0; i < 20 && loops.size() > 1; i++) { // and ends, however slow the machine
            tick(250);
            loops = simulationLoops();
            loops.removeAll(before);
        }
        assertEquals(1, loops.size());
    }

    /** The simulation loops running: each has its own SimulationLooper thread. */
    private static List<Thread> simulationLoops() {
        List<Thread> loops = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("SimulationLooper")) {
                loops.add(thread);
            }
        }
        return loops;
    }

    @Test
    public void leavingTheRouteAsksForARerouteThatLoads() throws Exception {
        startGuidance();
        showGuidancePanels();
        drive(0, 1);
        drive(1, 2); // straight on where the route turns left
        assertFalse(calls("Android_onReroute").isEmpty());
        // the page asks for the new route from here, as it does on Android_onReroute
        GeoPoint here = PositionManager.getInstance().getCurrentLocation().point;
        page("loadReroute", "'" + MapApplication.getBaseUrl() + "route.cgi?start=" + here.xMilliSec + "," + here.yMilliSec
                + "&goal=" + lonLat(5) + "',false");
        assertEquals(2, calls("onLoadRoute('OK');").size());
        assertEquals(RouteServer.NODES[2][0], navi.getStart().xMilliSec);
        // the departure, then the 3rd avenue to the goal: the panel shows that only turn
        assertEquals(2, navi.getNaviInfo().section.length);
        assertEquals("3rd avenue", text(R.id.navi_section_info_car_caption));
    }

    @Test
    public void theNotificationGuidesInTheBackground() throws Exception {
        startGuidance();
        showGuidancePanels();
        drive(0, 1);
        activity.getAction().js_setGlobal("isNaviStarting", "1"); // the page, when guidance starts
        screen.pause().stop();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = drive(1, 4, () -> shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(Notification.CATEGORY_NAVIGATION, shown.category);
        // the guidance, not the default text: the way to the next turn, and to the goal with its arrival time
        assertTrue(shown.extras.getString(Notification.EXTRA_TITLE).matches("[0-9]+m・.*"));
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).matches("B street [0-9]+m・[0-9:]+着"));
        assertEquals(2, navi.getCurrentPosIndex()); // and the guidance went on in the background
        // the way to the next turn follows the fixes
        assertTrue(titles.toString(), Integer.parseInt(titles.get(19).split("m")[0]) < Integer.parseInt(titles.get(0).split("m")[0]) - 300);
        screen.start().resume();
        run();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aWalkingRoutesNotificationShowsTheGoalOnArrival() throws Exception {
        page("loadNotSetMapPos", "'" + MapApplication.getBaseUrl() + "route.cgi?start=" + lonLat(0) + "&goal=" + lonLat(5) + "&use=2',false");
        assertFalse(navi.isCar() || navi.isBicycle());
        startGuidance();
        showGuidancePanels();
        activity.getAction().js_setGlobal("isNaviStarting", "1");
        screen.pause().stop();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Supplier<String> title = () -> shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE);
        // walking the route up to the goal, the last fix 22 m short of it, inside its 30 m radius; then fixes at it
        List<String> titles = drive(0, 1, title);
        titles.addAll(drive(1, 4, title));
        titles.addAll(drive(4, 5, title));
        List<String> atGoal = drive(5, 5, title);
        String goal = activity.getString(R.string.navi_notification_main_message_goal);
        assertFalse(titles.toString(), titles.subList(0, titles.size() - 1).contains(goal));
        assertEquals(atGoal.toString(), goal, atGoal.get(19));
        screen.destroy(); // the screen closes, and its panel posts to the notification no more
    }

    @Test
    public void theMapShowsTheLanesAndTheParkingAreasCrowd() throws Exception {
        // the lanes of A street at the left turn and of the 2nd avenue at the right turn
        OverlayItem[] lanes = activity.getMapView().getLayer(45).getItems();
        assertEquals(2, lanes.length);
        assertEquals(2, ((LaneBalloon) lanes[0]).getLaneCount());
        assertEquals(2, ((LaneBalloon) lanes[1]).getLaneCount());
        // the map's frame loop asks for the parking areas ahead, and the one on the 2nd avenue shows its crowd
        MapView view = activity.getMapView();
        view.surfaceCreated(view.getHolder()); // the surface callbacks Robolectric never makes
        view.surfaceChanged(view.getHolder(), 0, 480, 800);
        startGuidance();
        OverlayLayer sapa = view.getLayer(47);
        for (int t = 0; t < 50 && sapa.getItems() == null; t++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(600));
            view.tick();
            tick(50);
        }
        assertEquals(1, sapa.getItems().length);
        view.surfaceDestroyed(view.getHolder());
        // a fetch that finishes while the layer draws replaces the items it draws only after the draw
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        Thread fetch = new Thread((Runnable) sapa);
        sapa.setItems(new OverlayItem[] {new OverlayItem() {
            @Override
            public boolean draw(RenderCanvas canvas, ViewContext context, int mode) {
                fetch.start();
                try {
                    fetch.join(1000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                events.add("drawn");
                return false;
            }

            @Override
            public void release() {
                events.add("released");
            }

            @Override
            public boolean isTouchable(ViewContext context) {
                return false;
            }

            @Override
            public boolean hitTest(int x, int y, ViewContext context) {
                return false;
            }
        }});
        ViewContext context = new ViewContext();
        context.zoom = NaviSettings.getSapaPoiDispScale();
        sapa.draw(null, context);
        fetch.join();
        assertEquals(Arrays.asList("drawn", "released"), events);
        assertEquals(1, sapa.getItems().length);
    }

    @Test
    public void theOverviewsRouteLineRunsThroughEachOfItsPoints() throws Exception {
        MapView view = activity.getMapView();
        view.surfaceCreated(view.getHolder()); // the surface callbacks Robolectric never makes
        view.surfaceChanged(view.getHolder(), 0, 480, 800);
        // the nearest scale that still draws the route as one line, not section by section (the
        // session outlives the screen: the camera is put back after)
        long lon = view.getMapLongitude(), lat = view.getMapLatitude();
        int scale = view.getMapScale(), rotation = view.getMapRotation();
        view.setMapCenterAndScale(RouteServer.NODES[1][0], RouteServer.NODES[1][1], 5000, 0);
        for (int t = 0; t < 3; t++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(600));
            view.tick();
        }
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                drawn.add((int) x0 + "," + (int) y0 + "-" + (int) x1 + "," + (int) y1);
            }
        };
        Method drawFrame = MapView.class.getDeclaredMethod("drawCanvasFrame", Canvas.class);
        drawFrame.setAccessible(true);
        drawFrame.invoke(view, canvas);
        // the frame, then the line over it: a segment from each of nodes 0, 1, 4 and 5 to the next
        List<String> points = new ArrayList<>();
        for (int node : new int[] {0, 1, 4, 5}) {
            int[] at = MapApplication.getNaviSession().getProjection().transformScreen(RouteServer.NODES[node][0], RouteServer.NODES[node][1]);
            points.add(at[0] + "," + at[1]);
        }
        List<String> segments = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i + 1 < points.size(); i++) {
                segments.add(points.get(i) + "-" + points.get(i + 1));
            }
        }
        view.setMapCenterAndScale(lon, lat, scale, rotation);
        view.surfaceDestroyed(view.getHolder());
        assertEquals(segments, drawn);
    }

    /** The closure a regulation view shows: its level and time text, or none. */
    private static String closure(View regulation) {
        View one = regulation.findViewById(R.id.road_closed_level_1);
        View two = regulation.findViewById(R.id.road_closed_level_2);
        return regulation.getVisibility() != View.VISIBLE ? "none"
            : one.getVisibility() == View.VISIBLE && two.getVisibility() == View.GONE
                ? "1 " + ((TextView) one.findViewById(R.id.road_closed_level_1_regulation_text)).getText()
            : two.getVisibility() == View.VISIBLE && one.getVisibility() == View.GONE
                ? "2 " + ((TextView) two.findViewById(R.id.road_closed_level_2_regulation_text)).getText() : "both";
    }

    @Test
    public void theClosedRoadsAheadShowTheirLevelInThePanel() throws Exception {
        // B street, 884 m on, closes or opened on a half hour within 15 minutes of the 105 s the stand-in counts to it;
        // these fixes take seconds, and the panel counts from then: so the search waits out each quarter hour, from 116 s
        // before to 61 s after (up to a half hour's minute, which is still in it, B street would be closed, level 2;
        // before a quarter past, its closure more than 15 minutes off)
        while ((LocalTime.now(ZoneId.of("Asia/Tokyo")).toSecondOfDay() + 116) % 900 < 177) {
            Thread.sleep(1000);
        }
        page("loadNotSetMapPos", "'" + MapApplication.getBaseUrl() + "route.cgi?start=" + lonLat(0) + "&goal=" + lonLat(6) + "',false");
        MapView view = activity.getMapView();
        view.surfaceCreated(view.getHolder()); // the surface callbacks Robolectric never makes
        view.surfaceChanged(view.getHolder(), 0, 480, 800);
        startGuidance();
        showGuidancePanels();
        // the map's frames bring the closures up to the time
        Supplier<String> frames = () -> {
            view.tick();
            return null;
        };
        drive(0, 1, frames);
        // the page's highway mode opens the list; the host lays it out, as a device's frames would while its rows
        // have no height yet (Robolectric's are held up by the list's retries)
        activity.getAction().js_setHighwayMode(true);
        ListView list = activity.findViewById(R.id.navi_section_info_skewer);
        View root = activity.getWindow().getDecorView();
        int height = list.getLayoutParams().height;
        for (int t = 0; t < 20 && list.getLayoutParams().height == height; t++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            Thread.sleep(50);
            run();
        }
        assertTrue(list.getLayoutParams().height != height); // three rows high: the list settled
        tick(20);
        // each turn's row shows the closure after it: the 2nd avenue's B street, from or to a half hour, B street's
        // Bay road, closed for three hours
        String level1 = "1 (～[0-9]+:[03]0|[0-9]+:[03]0～)", level2 = "2 [0-9]+-[0-9]+";
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.navi_skewer_item_car_caption)).getText() + " "
                    + closure(row.findViewById(R.id.navi_section_info_regulation)));
        }
        assertTrue(rows.toString(), rows.toString().matches(".*, Bay road none, B street " + level2 + ", 2nd avenue " + level1 + "]"));
        // on the 2nd avenue, the panel shows the same after its turn and the next
        activity.getAction().js_setHighwayMode(false);
        drive(1, 4, frames);
        String now = closure(activity.findViewById(R.id.navi_section_info_regulation));
        assertTrue(now, now.matches(level1));
        String next = closure(activity.findViewById(R.id.navi_ui_next_section_info_regulation));
        assertTrue(next, next.matches(level2));
        view.surfaceDestroyed(view.getHolder());
    }

    @Test
    public void theParkingAreaOnTheRouteShowsItsFacilities() throws Exception {
        // the 2nd avenue's row opens it, as the page's js_showSAPADialog does; A street has none
        assertFalse(activity.getAction().js_showSAPADialog(1));
        assertTrue(activity.getAction().js_showSAPADialog(2));
        run();
        Dialog dialog = activity.getDialogInFragment();
        assertEquals("2nd avenue", ((TextView) dialog.findViewById(R.id.navi_sapa_detail_name)).getText().toString());
        assertEquals("トイレ\nレストラン\nOpen 24 hours",
                ((TextView) dialog.findViewById(R.id.navi_sapa_detail_text)).getText().toString());
    }
}
