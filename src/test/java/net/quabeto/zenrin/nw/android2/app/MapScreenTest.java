package net.quabeto.zenrin.nw.android2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.navi.NavigationService;
import net.quabeto.zenrin.nw.android2.mapview.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.MapServer;

/** The top map screen on the map server stand-in: MapView's gestures, its frame loop and the views that follow the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenTest {
    @Rule
    public final AppServerRule server = new AppServerRule();
    private static final long CENTRE_LON = 503173155L, CENTRE_LAT = 128440412L; // ms of arc
    private MapActivity activity;
    private MapView view;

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
        Application app = RuntimeEnvironment.getApplication();
        while (MapApplication.initLatch.getCount() > 0) {
            MapApplication.initLatch.countDown(); // Main's four start steps
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class),
                Robolectric.buildService(NavigationService.class).create().get().onBind(null));
        HashMap<String, String> params = new HashMap<>();
        params.put("mapmode", "top");
        Intent intent = new Intent(app, MapActivity.class).putExtra("url", MapApplication.getBaseUrl() + "map.html")
                .putExtra("topMapActivity", true).putExtra("zdc_params", params); // as Main starts the top map
        activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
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
        settle();
        assertFalse("tiles east of the first view", seen.containsAll(tileKeys()));

        seen = tileKeys();
        twoFingers(280, 400, 260, 460); // the second finger turns by 45 degrees about the first
        assertTrue(view.getMapRotation() >= 40 && view.getMapRotation() <= 45);
        settle();
        assertFalse("tiles the turned view covers", seen.containsAll(tileKeys()));

        seen = tileKeys();
        for (int i = 0; i < 4; i++) {
            twoFingers(420, 400, 240, 400); // fingers close: zoom out, past the next tile level (30000)
        }
        assertTrue(view.getScale() < 30000);
        settle();
        assertFalse("tiles of the wider level", seen.containsAll(tileKeys()));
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
