package net.quabeto.zenrin.nw.android2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import app.geo.MapController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.navi.NavigationService;
import net.quabeto.zenrin.nw.android2.mapview.MapView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.MapServer;
import standin.ServiceServer;

/** The top map screen on the map server stand-in: MapView's gestures, its frame loop and the views that follow the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenTest {
    @Rule
    public final AppServerRule server = new AppServerRule();
    private static final long CENTRE_LON = 503173155L, CENTRE_LAT = 128440412L; // ms of arc
    private ActivityController<MapActivity> screen;
    private MapActivity activity;
    private MapView view;
    /** Where the last test's clock stopped: Robolectric starts each test's clock again, the map's loaders keep their run times. */
    private static long clockEnd;

    /** A canvas that keeps the texts drawn and the rotations applied on it. */
    private static class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Float> rotations = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void rotate(float degrees) {
            rotations.add(degrees);
            super.rotate(degrees);
        }
    }

    @Before
    public void openTopMap() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(clockEnd)); // time goes on, as on the device
        Application app = RuntimeEnvironment.getApplication();
        while (MapApplication.initLatch.getCount() > 0) {
            MapApplication.initLatch.countDown(); // Main's four start steps
        }
        // Each test gets fresh preferences while the app's statics stay from the last: their defaults are filled
        // on the main thread, as at the app's first start, before a loader thread reads one.
        MapApplication.getDefaultPreferences();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class),
                Robolectric.buildService(NavigationService.class).create().get().onBind(null));
        HashMap<String, String> params = new HashMap<>();
        params.put("mapmode", "top");
        open(new Intent(app, MapActivity.class).putExtra("url", MapApplication.getBaseUrl() + "map.html")
                .putExtra("topMapActivity", true).putExtra("zdc_params", params)); // as Main starts the top map
    }

    /** Starts the app again from the launcher (which fetches the limit-management reply) and opens the map it starts. */
    private void restart() throws Exception {
        view.surfaceDestroyed(view.getHolder());
        Intent next = AppServerRule.startMain();
        assertNotNull(next);
        open(next);
    }

    private void open(Intent intent) {
        screen = Robolectric.buildActivity(MapActivity.class, intent).setup();
        activity = screen.get();
        activity.mJsBridge.js_setMapHandlerIntFinish(true); // the handler page, once loaded
        ShadowLooper.idleMainLooper();
        view = activity.getMapView();
        // and the surface callbacks Robolectric never makes
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 480, 800);
        // The session outlives the screen: each test starts from the view the map opens with (centre of the data set).
        view.setMapCenterAndScale(CENTRE_LON, CENTRE_LAT, 40900, 0);
    }

    @After
    public void closeSurface() {
        view.surfaceDestroyed(view.getHolder());
        clockEnd = SystemClock.elapsedRealtime();
        // The session outlives the screen: the next test starts without what this one added.
        MapController map = MapApplication.getNaviSession();
        for (int layer : new int[] {2, 5, 6, 9, 17}) { // 3D icons, traffic, housing map, address pin
            map.refreshLayer(layer);
        }
        map.setFloorLevel(false, 0);
        map.setAutoMode(0);
        map.zoomToLevel(0);
        ServiceServer.setHousingMapGrants(false, false, false);
    }

    /** Runs MapView's frame loop until the map server hears nothing new (its loaders run on their own threads). */
    private void settle() throws Exception {
        int heard = MapServer.requests.size();
        for (int quiet = 0, i = 0; quiet < 3 && i < 30; i++) {
            for (int f = 0; f < 3; f++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(600));
                view.tick();
            }
            Thread.sleep(400);
            ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
            quiet = heard == MapServer.requests.size() ? quiet + 1 : 0;
            heard = MapServer.requests.size();
        }
    }

    /** Settles until tiles besides those seen are asked for, or the wait ends: whether they are. */
    private boolean settlesWithNewTiles(Set<String> seen) throws Exception {
        for (int i = 0; i < 5; i++) {
            settle();
            if (!seen.containsAll(tileKeys())) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> tileKeys() {
        Set<String> keys = new HashSet<>();
        for (String r : new ArrayList<>(MapServer.requests)) {
            if (r.startsWith("/map_cmdn.cgi?B=")) {
                keys.add(r.substring(16));
            }
        }
        return keys;
    }

    /** Touches as the platform hands them to MapView.onTouch: one point per finger. */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        view.onTouch(view, MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    private void drag(float x0, float y0, float x1, float y1) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // no double tap with the last one
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /** Two fingers from (a0, b0) to (a1, b1); the first one stays at (200, 400). */
    private void twoFingers(float a0, float b0, float a1, float b1) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_DOWN, 200, 400);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400, a0, b0);
        touch(MotionEvent.ACTION_MOVE, 200, 400, (a0 + a1) / 2, (b0 + b1) / 2);
        touch(MotionEvent.ACTION_MOVE, 200, 400, a1, b1);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400, a1, b1);
        touch(MotionEvent.ACTION_UP, 200, 400);
    }

    /** The map's frame as MapView draws it on its surface. */
    private Bitmap frame() throws Exception {
        settle();
        Method drawFrame = MapView.class.getDeclaredMethod("drawCanvasFrame", Canvas.class);
        drawFrame.setAccessible(true);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        drawFrame.invoke(view, new Canvas(bmp));
        return bmp;
    }

    /** The screen point of a map point (ms of arc), as the map draws it. */
    private static int[] onScreen(long lon, long lat) {
        return MapApplication.getNaviSession().getProjection().transformScreen((int) lon, (int) lat).clone();
    }

    /** Whether the colour is drawn within r px of the point. */
    private static boolean near(Bitmap bmp, int[] at, int r, int colour) {
        for (int y = Math.max(0, at[1] - r); y <= Math.min(bmp.getHeight() - 1, at[1] + r); y++) {
            for (int x = Math.max(0, at[0] - r); x <= Math.min(bmp.getWidth() - 1, at[0] + r); x++) {
                if (bmp.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aLongPressPinsTheMapPointUnderTheFinger() throws Exception {
        frame(); // the view the finger presses on
        touch(MotionEvent.ACTION_DOWN, 360, 200);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(MotionEvent.ACTION_UP, 360, 200);
        // what the page does on onSetPin(): read the pin's point
        JSONObject pin = new JSONObject(activity.mJsBridge.js_getMapSelectPos());
        int[] at = onScreen(pin.getInt("lng"), pin.getInt("lat"));
        assertTrue(pin + " at " + at[0] + "," + at[1], Math.abs(at[0] - 360) <= 1 && Math.abs(at[1] - 200) <= 1);
    }

    @Test
    public void theMapLevelIsTheFloorNotTheScale() throws Exception {
        assertEquals(0, activity.mJsBridge.js_getMapLevel());
        activity.onSelectFloor(2); // the floor button's choice
        assertEquals(2, activity.mJsBridge.js_getMapLevel());
    }

    @Test
    public void theFloorButtonsGoUpAndDownTheBuildingsFloors() throws Exception {
        restart(); // the start's FirstContact reply holds the indoor areas: the stand-in's building, 1F and 2F
        view.setMapCenter(CENTRE_LON + 21000, CENTRE_LAT + 11000); // onto the building
        settle();
        activity.onSelectFloor(1); // the floor button's choice
        Bitmap first = frame();
        activity.mJsBridge.js_upMapFloor();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.mJsBridge.js_getMapLevel());
        Bitmap second = frame();
        // the stand-in's floor plans: 1F its outer walls (in a main road's colour), 2F a room in its middle (a minor road's)
        int[] wall = onScreen(CENTRE_LON + 21000, CENTRE_LAT + 10000), room = onScreen(CENTRE_LON + 21000, CENTRE_LAT + 10500);
        assertTrue("1F", near(first, wall, 2, 0xffffd27f) && !near(first, room, 2, 0xffffffff));
        assertTrue("2F", near(second, room, 2, 0xffffffff) && !near(second, wall, 2, 0xffffd27f));
        activity.mJsBridge.js_downMapFloor();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.mJsBridge.js_getMapLevel());
    }

    @Test
    public void theMapLayerTypeSetIsTheOneRead() throws Exception {
        for (int type : new int[] {1, 2}) {
            activity.mJsBridge.js_setMapLayerMapType(type);
            ShadowLooper.idleMainLooper();
            assertEquals(type, activity.mJsBridge.js_getMapLayerType());
        }
    }

    @Test
    public void withTheGrantTheHousingMapIsAskedForDrawnAtThePointAndTurnedOff() throws Exception {
        restart();
        assertFalse("not granted", activity.mJsBridge.js_getEnabledHousingMapShowMode());
        ServiceServer.setHousingMapGrants(true, false, false);
        restart(); // the grant comes with the next start's limit-management reply
        assertTrue(activity.mJsBridge.js_getEnabledHousingMapShowMode());
        assertFalse(MapServer.requests.stream().anyMatch(r -> r.startsWith("/housing_map")));
        // what the page does then: ask for the housing map at a point (lon, lat), and show it once it exists there
        long lon = CENTRE_LON + 300, lat = CENTRE_LAT + 200;
        activity.mJsBridge.js_addHousingMapShowMode(lon, lat);
        settle();
        assertTrue(MapServer.requests.stream().anyMatch(r -> r.startsWith("/housing_map_check.cgi?x=" + lon + "&y=" + lat + "&")));
        activity.mJsBridge.js_setVisibleHousingMapShowMode(true);
        Bitmap bmp = frame();
        assertTrue(MapServer.requests.stream().anyMatch(r -> r.startsWith("/housing_map_data.cgi?x=" + lon + "&y=" + lat)));
        int[] at = onScreen(lon, lat);
        assertEquals(Integer.toHexString(bmp.getPixel(at[0], at[1])), 0xffd0e4f8, bmp.getPixel(at[0], at[1]));
        assertTrue("shown", activity.mJsBridge.js_isShowHousingMap());
        screen.pause().stop(); // another screen in front, or the screen off
        screen.restart().resume(); // and back
        bmp = frame();
        assertEquals("drawn after resume", 0xffd0e4f8, bmp.getPixel(at[0], at[1]));
        assertTrue("shown after resume", activity.mJsBridge.js_isShowHousingMap());
        activity.mJsBridge.js_deleteHousingMapShowMode(); // and what it does to turn it off
        bmp = frame();
        assertFalse("off", activity.mJsBridge.js_isShowHousingMap());
        assertNotEquals(0xffd0e4f8, bmp.getPixel(at[0], at[1]));
    }

    @Test
    public void theThreeDIconsAreDrawnWhereTheListPutsThem() throws Exception {
        restart(); // the icon groups come in the limit-management reply
        activity.mJsBridge.js_show3DIcon();
        for (int i = 0; i < 5 && !MapServer.requests.contains("/icon3d/kyobashi.zip"); i++) {
            settle();
        }
        Bitmap bmp = frame();
        assertTrue(MapServer.requests.contains("/icon3d/kyobashi.zip"));
        // the stand-in's two icons, a plain square each, on the labels 京橋 and 日本橋
        assertTrue(near(bmp, onScreen(CENTRE_LON + 2500, CENTRE_LAT - 2000), 2, 0xffc03060));
        assertTrue(near(bmp, onScreen(CENTRE_LON + 3500, CENTRE_LAT + 2800), 2, 0xffc03060));
    }

    @Test
    public void trafficLinesAreDrawnForTheBoxOnScreen() throws Exception {
        frame(); // the map on screen
        activity.mJsBridge.js_startVICS(1);
        Bitmap bmp = frame();
        String asked = MapServer.requests.stream().filter(r -> r.startsWith("/cgi/GetTraffinfo.php?bbx=")).reduce("", (a, b) -> b);
        String[] box = asked.substring(asked.indexOf('=') + 1, asked.indexOf('&')).split(",");
        // south, west, north, east around the centre, a few km across
        assertTrue(asked, Long.parseLong(box[0]) < CENTRE_LAT && Long.parseLong(box[2]) > CENTRE_LAT
                && Long.parseLong(box[1]) < CENTRE_LON && Long.parseLong(box[3]) > CENTRE_LON
                && Long.parseLong(box[3]) - Long.parseLong(box[1]) < 600000);
        // 八重洲通り is slow: an orange line beside it
        assertTrue(near(bmp, onScreen(CENTRE_LON + 3000, CENTRE_LAT), 10, 0xffff6000));
    }

    @Test
    public void showModeTwoLoadsItsOwnSheet() throws Exception {
        Bitmap day = frame();
        int[] ground = onScreen(CENTRE_LON - 3000, CENTRE_LAT + 3000);
        activity.mJsBridge.js_setMapShowMode("{\"map_show_mode\":40}");
        Bitmap mode2 = frame();
        assertNotEquals(Integer.toHexString(day.getPixel(ground[0], ground[1])), day.getPixel(ground[0], ground[1]),
                mode2.getPixel(ground[0], ground[1]));
    }

    @Test
    public void panZoomAndRotateMoveTheCameraAndLoadTheNewTiles() throws Exception {
        MapController map = MapApplication.getNaviSession();
        view.setMapCenter(CENTRE_LON + 360000, CENTRE_LAT); // 0.1 degree east, where no other test went
        settle();
        Set<String> seen = tileKeys();
        assertFalse("tiles of the first view", seen.isEmpty());

        long lon = map.getLongitude(), lat = map.getLatitude();
        for (int i = 0; i < 10; i++) {
            drag(440, 400, 40, 400); // finger to the left, until the view leaves its block of tiles
        }
        assertTrue("the camera went east", map.getLongitude() > lon && map.getLatitude() == lat);
        assertTrue("tiles east of the first view", settlesWithNewTiles(seen));

        seen = tileKeys();
        twoFingers(280, 400, 260, 460); // the second finger turns by 45 degrees about the first
        assertTrue(view.getMapRotation() >= 40 && view.getMapRotation() <= 45);
        assertTrue("tiles the turned view covers", settlesWithNewTiles(seen));

        seen = tileKeys();
        for (int i = 0; i < 4; i++) {
            twoFingers(420, 400, 240, 400); // fingers close: zoom out, past the next tile level (30000)
        }
        assertTrue(view.getScale() < 30000);
        assertTrue("tiles of the wider level", settlesWithNewTiles(seen));
    }

    @Test
    public void theAddressUnderTheCrosshairShows() throws Exception {
        // what the top map page does: mark the top map mode, then show the address
        activity.mJsBridge.js_setActivityLocalImmediately("mapmode", "top");
        activity.mJsBridge.js_showMapAddress();
        settle();
        TextView first = activity.findViewById(AppResources.id.disp_address_first_text);
        TextView address = activity.findViewById(AppResources.id.disp_address_text);
        // The crosshair sits on the crossing of the data set: the block north-east of it.
        assertEquals("＋地点：", first.getText().toString());
        assertEquals("東京都中央区日本橋三丁目 付近 ", address.getText().toString());

        drag(240, 400, 260, 420); // finger right and down: the crosshair goes north-west
        settle();
        assertEquals("東京都中央区八重洲一丁目 付近 ", address.getText().toString());
    }

    @Test
    public void theScaleBarAndTheCompassFollowTheCamera() throws Exception {
        settle();
        Method drawFrame = MapView.class.getDeclaredMethod("drawCanvasFrame", Canvas.class); // what renderFrame draws on a locked surface
        drawFrame.setAccessible(true);
        RecordingCanvas frame = new RecordingCanvas();
        drawFrame.invoke(view, frame);
        String near = scaleLabel(frame);
        RecordingCanvas compass = new RecordingCanvas();
        activity.getMapCompassView().draw(compass);
        assertTrue("north up: the needle is not turned", compass.rotations.isEmpty());
        shadowOf(activity.getMapCompassView()).clearWasInvalidated();

        twoFingers(420, 400, 280, 400); // fingers close: zoom out
        twoFingers(280, 400, 200, 480); // and turn
        settle();
        frame = new RecordingCanvas();
        drawFrame.invoke(view, frame);
        String far = scaleLabel(frame);
        assertTrue(near + " -> " + far, metres(far) > metres(near));
        assertTrue("the turned map asks the compass to redraw", shadowOf(activity.getMapCompassView()).wasInvalidated());
        compass = new RecordingCanvas();
        activity.getMapCompassView().draw(compass);
        assertEquals(List.of((float) view.getMapRotation()), compass.rotations);
        assertNotEquals(0, view.getMapRotation());
    }

    private static String scaleLabel(RecordingCanvas canvas) {
        for (String t : canvas.texts) {
            if (t.matches("[0-9.]+k?m")) {
                return t;
            }
        }
        throw new AssertionError("no scale label in " + canvas.texts);
    }

    private static double metres(String label) {
        return label.endsWith("km") ? Double.parseDouble(label.replace("km", "")) * 1000 : Double.parseDouble(label.replace("m", ""));
    }
}
