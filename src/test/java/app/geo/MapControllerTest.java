package app.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.display.ViewportBounds;
import jp.braromex.navi.MapApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapControllerTest {

    private static final long LON = 503161560L, LAT = 128452320L; // Tokyo Station, in ms of arc

    @Test
    public void panZoomAndRotateMoveTheCamera() {
        MapController map = MapApplication.getNaviSession();
        map.setCenter(LON, LAT);
        // A drag of 100 px to the right and 50 px down moves the centre east and south.
        assertTrue(map.scrollBy(100f, 50f));
        assertTrue(map.getLongitude() > LON);
        assertTrue(map.getLatitude() < LAT);
        int zoom = map.getZoom();
        assertTrue(map.zoomTo(zoom - 5000));
        assertEquals(zoom - 5000, map.getZoom());
        assertTrue(map.rotateTo(-90));
        assertEquals(270, map.getDisplayFlag());
    }

    @Test
    public void scaleBarFollowsTheZoom() {
        MapController map = MapApplication.getNaviSession();
        map.setCenter(LON, LAT);
        int bar = ViewportBounds.getWidth() / 3;
        int near = map.computeZoomScale(bar);
        map.zoomTo(map.getZoom() - 10000);
        int far = map.computeZoomScale(bar);
        assertTrue(near > 0);
        assertTrue(far > near);
    }
}
