package app.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.display.RenderCanvas;
import app.display.TextBlock;
import app.display.ViewportBounds;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Proxy;
import jp.braromex.navi.MapApplication;
import map.tile.SymbolRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.AppServer;
import standin.MapServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileDrawTest {

    // The stand-in's main roads cross at the default centre; 中央通り's label stands 1300 ms north of it.
    private static final int LON = 503173155, LAT = 128440412;
    // Colours of day.nls: main road, ground.
    private static final int ROAD = 0xffffd27f, GROUND = 0xfff2efe9;

    @Test
    public void theMapDrawsRoadsAndLabelsFromTheStandInsTiles() throws Exception {
        HttpServer server = AppServer.start(18080);
        try {
            MapController map = MapApplication.getNaviSession();
            RenderCanvas rc = RenderCanvas.createDefault(1);
            map.setCanvas(rc);
            map.resizeView();
            map.setListener((MapEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {MapEventListener.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null));
            map.setCenter(LON, LAT);
            map.zoomTo(30000);
            int w = ViewportBounds.getWidth(), h = ViewportBounds.getHeight();
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            int[] road = null, beside = null, label = null;
            // MapView's loop: update the frame, then draw it, until the fetched tiles are on screen.
            for (int i = 0; i < 100; i++) {
                map.updateFrame(100);
                Thread.sleep(100);
                rc.drawCanvas(new Canvas(bmp));
                map.setDrawFlag(true);
                map.drawFrame();
                rc.endFrame();
                road = map.getProjection().transformScreen(LON, LAT - 1000).clone();
                beside = map.getProjection().transformScreen(LON - 1500, LAT - 1000).clone();
                label = map.getProjection().transformScreen(LON, LAT + 1300).clone();
                if (acrossFrom(bmp, road, ROAD) && textPixels(bmp, label) > 20) {
                    break;
                }
            }
            assertTrue(MapServer.requests.stream().anyMatch(r -> r.startsWith("/map_cmdn.cgi?B=i")));
            assertTrue("中央通り south of the crossing", acrossFrom(bmp, road, ROAD));
            assertEquals("ground beside it", GROUND, bmp.getPixel(beside[0], beside[1]));
            assertTrue("its label, drawn from its anchor up and to the right", textPixels(bmp, label) > 20);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aStyleForOneLevelWinsOverTheSheetsStyleAndOtherFilesAreRefused() {
        GuideTable table = new GuideTable();
        // NLS sheet: ground colour, one line style for code 3 (red), one override for code 3 on level 'i' (blue).
        byte[] sheet = {'N', 'L', 'S', 0, 1, 2, 3, 0, 1, 3, 0, 2, 0, 6, -1, 0, 0, 0, 9, 0, 0, 0,
            0, 1, 3, 'i', 2, 0, 6, 0, 0, -1, 0, 9, 0, 0, 0};
        assertTrue(table.load(sheet));
        assertEquals(0xffff0000, ((GuideRecord.TurnGuide) table.getEntry('k', 3, 2).body).turnDistance);
        assertEquals(0xff0000ff, ((GuideRecord.TurnGuide) table.getEntry('i', 3, 2).body).turnDistance);
        // A code without a style is not drawn.
        assertNull(table.getEntry('k', 4, 2));
        assertFalse(table.load(new byte[] {'P', 'N', 'G', 0, 0, 0, 0, 0, 0}));
        assertEquals(0xff0000ff, ((GuideRecord.TurnGuide) table.getEntry('i', 3, 2).body).turnDistance);
    }

    @Test
    public void aTileWithAnUnknownElementIsRejectedAndAnEmptyIndoorTileKeepsTheStreamInStep() throws Exception {
        // Format-0 tile 'i' (1, 1) with one element of kind 14, which no reader knows.
        byte[] unknown = {0, 'i', 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 10, 1, 0, 0, 0, 5, 14 << 3, 1, 0, 0, 0};
        try {
            SymbolRecord.read(new app.io.DataReader(unknown), 'i');
            throw new AssertionError("read");
        } catch (Exception expected) {
        }
        // "No data" indoor tile (format 254, 'z') with an empty key and value, then the next record.
        byte[] stream = {(byte) 254, 'z', 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 4, 0, 0, 0, 0,
            (byte) 254, 'z', 0, 0, 0, 0, 2, 0, 0, 0, 1, 0, 4, 0, 0, 0, 0};
        app.io.DataReader in = new app.io.DataReader(stream);
        assertEquals(1, SymbolRecord.read(in, 'z').tileX);
        assertEquals(2, SymbolRecord.read(in, 'z').tileX);
    }

    @Test
    public void aLabelsTextBlocksReachBelowTheBaseline() {
        // A label is placed from its blocks' ascent above and descent below the baseline.
        for (TextBlock block : new TextBlock[] {TextBlock.createLine("中央通り"), TextBlock.createVertical("中央通り")}) {
            assertTrue(block.getDescent() > 0);
        }
    }

    /** The colour is within 2 px left or right of the point (line edges are blended). */
    private static boolean acrossFrom(Bitmap bmp, int[] at, int colour) {
        for (int x = at[0] - 2; x <= at[0] + 2; x++) {
            if (bmp.getPixel(x, at[1]) == colour) {
                return true;
            }
        }
        return false;
    }

    /** Dark (label text) pixels in the part of the view above and right of a label's anchor. */
    private static int textPixels(Bitmap bmp, int[] anchor) {
        int n = 0;
        for (int y = Math.max(0, anchor[1] - bmp.getHeight() / 2); y <= Math.min(anchor[1], bmp.getHeight() - 1); y++) {
            for (int x = Math.max(0, anchor[0]); x < bmp.getWidth(); x++) {
                int c = bmp.getPixel(x, y);
                if ((c >> 16 & 0xff) < 0x50 && (c >> 8 & 0xff) < 0x50 && (c & 0xff) < 0x50) {
                    n++;
                }
            }
        }
        return n;
    }
}
