package app.map.overlay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapController;
import app.geo.MapEventListener;
import app.map.overlay.ItemData;
import java.lang.reflect.Proxy;
import jp.braromex.navi.MapApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import poi.PoiJsonParser;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayManagerTest {

    @Test
    public void poisFromJsonAreDrawnAndATapReportsThePoiUnderIt() {
        MapController map = MapApplication.getNaviSession();
        RenderCanvas rc = RenderCanvas.createDefault(1);
        map.setCanvas(rc);
        map.resizeView();
        ItemData[][] clicked = new ItemData[1][];
        map.setListener((MapEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MapEventListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onClickPOIs")) clicked[0] = (ItemData[]) a[0];
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        // Two icon POIs, 0.01 degree apart (lat/lng in milliseconds of arc).
        ItemData[] pois = PoiJsonParser.parsePoiList("{\"poi\":["
                + "{\"id\":\"east\",\"lat\":128452320,\"lng\":503197560,\"text\":\"East\"},"
                + "{\"id\":\"station\",\"lat\":128452320,\"lng\":503161560,\"text\":\"Station\"}]}", true);
        assertEquals(2, pois.length);
        map.setCenter(503161560L, 128452320L);
        map.addPoiLayer(pois);

        int w = ViewportBounds.getWidth(), h = ViewportBounds.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Bitmap blank = bmp.copy(Bitmap.Config.ARGB_8888, true);
        rc.drawCanvas(new Canvas(bmp));
        assertTrue(rc.isReady());
        map.setDrawFlag(true);
        map.drawFrame();
        rc.endFrame();
        assertTrue("the POI labels are painted", !bmp.sameAs(blank));

        // Tap just above the view centre, where the centred POI's label points (it sits above).
        map.setPinCoords(w / 2, h / 2 - 5);
        assertTrue(map.handlePoiClick());
        assertNotNull(clicked[0]);
        assertEquals("station", clicked[0][0].label);
    }

    @Test
    public void anImageWithoutUrlAndAPassingPointPinAreParsedLikeTheRest() {
        ItemData[] pois = PoiJsonParser.parsePoiList("{\"poi\":["
                + "{\"id\":\"photo\",\"lat\":128452320,\"lng\":503197560,\"type\":\"image\"},"
                + "{\"id\":\"via\",\"lat\":128452320,\"lng\":503161560,"
                + "\"type\":\"navi_passing_point_additional_pin\",\"linelist\":[{\"text\":\"Via\"}]}]}", true);
        assertEquals(2, pois.length);
        assertEquals(41, pois[1].kind);
    }
}
