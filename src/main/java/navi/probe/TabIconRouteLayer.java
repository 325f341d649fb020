package navi.probe;

import app.display.ImageTiles;
import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/**
 * Draws a route trail as a chain of trackers held in the fixed items array.
 */
public class TabIconRouteLayer extends OverlayLayer {
    private ImageTiles tabIcon;
    private int pointCount;
    private final int side;
    /**
     * Refreshed by applyTouchRadius so it follows the ScreenInfo conversion in effect at that
     * time.
     */
    static int touchRadius = computeTouchRadius();

    static {
        refreshTouchRadius();
    }

    private static int computeTouchRadius() {
        return (int) ScreenInfo.toMapPixels(7.5f);
    }

    public TabIconRouteLayer(int i) {
        String string = MapApplication.getInstance().getActiveContext().getResources().getString(R.string.image_path_prefix);
        int integer = MapApplication.getInstance().getActiveContext().getResources().getInteger(R.integer.image_density_dpi);
        this.tabIcon = MapImage.splitTilesWithGapScaled(string + "map/icons/tab.png", 4, 1, integer);
        // Fixed capacity of 34 trackers. Slot 0 is the head, slot 1 the newest tail, and slots 2
        // to 33 hold older ones.
        this.items = new PointTracker[34];
        for (int i2 = 0; i2 < 34; i2++) {
            this.items[i2] = null;
        }
        this.pointCount = 0;
        this.side = i;
    }

    public static void applyTouchRadius(int i) {
        refreshTouchRadius();
        SmoothPointTracker.refresh(i);
    }

    private static void refreshTouchRadius() {
        touchRadius = computeTouchRadius();
    }

    /**
     * Each point goes to the head tracker first. When the head rejects it, the head's eighth point
     * (index 7) is passed to slot 1. When slot 1 also rejects that, trackers shift back one slot
     * and a new tracker starts in slot 1.
     */
    public void addPoint(GeoPoint geoPoint) {
        int[] iArr = {CoordUtil.unwrapLon(geoPoint.xMilliSec), CoordUtil.unwrapLat(geoPoint.yMilliSec)};
        OverlayItem[] items = this.items;
        ImageTiles imageTiles = this.tabIcon;
        // After reset() tabIcon is null, so points are ignored.
        if (items == null || imageTiles == null) {
            return;
        }
        int i = 0;
        if (this.pointCount == 0) {
            // Only the head is a SmoothPointTracker. Side 1 uses tiles 2 and 3; any other side
            // uses tiles 0 and 1.
            items[0] = new SmoothPointTracker(imageTiles, (byte) (this.side == 1 ? 2 : 0), (byte) 9, iArr);
            this.pointCount++;
            return;
        }
        PointTracker pointTracker = (PointTracker) items[0];
        if (pointTracker.addPoint(iArr)) {
            return;
        }
        int[] iArr2 = {pointTracker.xs[7], pointTracker.ys[7]};
        int i2 = this.pointCount;
        if (i2 == 1) {
            i = this.side == 1 ? 3 : 1;
            items[i2] = new PointTracker(imageTiles, (byte) i, (byte) 10, iArr2);
            this.pointCount++;
            return;
        }
        if (((PointTracker) items[1]).addPoint(iArr2)) {
            return;
        }
        i = this.side != 1 ? 1 : 3;
        // shift older trackers back by one slot
        for (int i3 = 33; i3 > 1; i3--) {
            // The tracker that was in slot 33 is overwritten and lost.
            items[i3] = items[i3 - 1];
        }
        items[1] = new PointTracker(this.tabIcon, (byte) i, (byte) 10, iArr2);
        int i4 = this.pointCount;
        // pointCount stays at 34 once the array is full.
        if (i4 < 34) {
            this.pointCount = i4 + 1;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // With tabIcon null, later addPoint calls return early.
        this.tabIcon.recycle();
        this.tabIcon = null;
    }

    @Override
    public boolean drawItems(RenderCanvas renderCanvas, ViewContext viewContext) {
        OverlayItem[] items = this.items;
        int i = this.pointCount;
        if (items == null || i == 0 || !this.enabled) {
            return false;
        }
        int[] iArr = null;
        boolean z = false;
        // Walks from the oldest slot to slot 0, passing each tracker the last point found so far.
        for (int i2 = i - 1; i2 >= 0; i2--) {
            PointTracker pointTracker = (PointTracker) items[i2];
            if (pointTracker != null) {
                try {
                    int[] found = pointTracker.findPoint(renderCanvas, viewContext, 0, iArr);
                    if (found != null) {
                        z = true;
                        iArr = found;
                    }
                } catch (Exception unused) {
                    // Any drawing exception disables the layer, so later draws return false at
                    // once.
                    this.enabled = false;
                    return z;
                }
            }
        }
        return z;
    }
}
