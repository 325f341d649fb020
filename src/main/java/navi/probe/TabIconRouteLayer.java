/*
 * Keeps a trail of geographic points on the map as a chain of up to 34 point trackers, drawn with
 * tiles cut from one icon strip. Each new point goes first to the SmoothPointTracker in slot 0.
 * When slot 0 refuses the point, its entry at index 7 is passed to the tracker in slot 1. When
 * slot 1 also refuses, older trackers move back one slot and a new tracker takes slot 1. Drawing
 * walks the slots from oldest to newest and passes each tracker the last point drawn before it.
 */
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

public class TabIconRouteLayer extends OverlayLayer {
    private ImageTiles tabIcon;
    private int pointCount;
    private final int side;
    /**
     * Holds the value ScreenInfo.toMapPixels gives for 7.5, truncated to int; applyTouchRadius
     * computes it again.
     */
    static int touchRadius = computeTouchRadius();

    static {
        refreshTouchRadius();
    }

    private static int computeTouchRadius() {
        return (int) ScreenInfo.toMapPixels(7.5f);
    }

    public TabIconRouteLayer(int side) {
        String imagePath = MapApplication.getInstance().getActiveContext().getResources().getString(R.string.image_path_prefix);
        int density = MapApplication.getInstance().getActiveContext().getResources().getInteger(R.integer.image_density_dpi);
        // The strip is cut into 4 by 1 tiles at the configured density, and the tile indices 0 to
        // 3 used below choose among them.
        this.tabIcon = MapImage.splitTilesWithGapScaled(imagePath + "map/icons/tab.png", 4, 1, density);
        this.items = new PointTracker[34];
        for (int i = 0; i < 34; i++) {
            this.items[i] = null;
        }
        this.pointCount = 0;
        this.side = side;
    }

    /**
     * Recomputes touchRadius, then passes level on to SmoothPointTracker.refresh.
     */
    public static void applyTouchRadius(int level) {
        refreshTouchRadius();
        SmoothPointTracker.refresh(level);
    }

    private static void refreshTouchRadius() {
        touchRadius = computeTouchRadius();
    }

    public void addPoint(GeoPoint geoPoint) {
        // Both coordinates are unwrapped through CoordUtil before any tracker sees them.
        int[] point = {CoordUtil.unwrapLon(geoPoint.xMilliSec), CoordUtil.unwrapLat(geoPoint.yMilliSec)};
        OverlayItem[] items = this.items;
        ImageTiles imageTiles = this.tabIcon;
        // After reset, tabIcon is null, so from then on every point is ignored.
        if (items == null || imageTiles == null) {
            return;
        }
        int tileColor = 0;
        // The first point creates the SmoothPointTracker in slot 0, using tile 2 when side is 1
        // and tile 0 otherwise.
        if (this.pointCount == 0) {
            items[0] = new SmoothPointTracker(imageTiles, (byte) (this.side == 1 ? 2 : 0), (byte) 9, point);
            this.pointCount++;
            return;
        }
        PointTracker pointTracker = (PointTracker) items[0];
        // A true result means slot 0 took the point and no other slot changes.
        if (pointTracker.addPoint(point)) {
            return;
        }
        // What moves on to slot 1 is slot 0's entry at index 7, not the new point.
        int[] tailPoint = {pointTracker.xs[7], pointTracker.ys[7]};
        int count = this.pointCount;
        if (count == 1) {
            // Later trackers use tile 3 when side is 1 and tile 1 otherwise; the same choice is
            // made again below.
            tileColor = this.side == 1 ? 3 : 1;
            items[count] = new PointTracker(imageTiles, (byte) tileColor, (byte) 10, tailPoint);
            this.pointCount++;
            return;
        }
        if (((PointTracker) items[1]).addPoint(tailPoint)) {
            return;
        }
        tileColor = this.side != 1 ? 1 : 3;
        // shift older trackers back by one slot
        for (int slot = 33; slot > 1; slot--) {
            items[slot] = items[slot - 1];
        }
        // The new tracker starts from the carried point; the shift above drops whatever was in
        // slot 33.
        items[1] = new PointTracker(this.tabIcon, (byte) tileColor, (byte) 10, tailPoint);
        count = this.pointCount;
        // pointCount stops at 34, the array length, once the shift starts overwriting the last
        // slot.
        if (count < 34) {
            this.pointCount = count + 1;
        }
    }

    @Override
    public void reset() {
        // Recycles the icon tiles after the base reset, so any later addPoint call returns early.
        super.reset();
        this.tabIcon.recycle();
        this.tabIcon = null;
    }

    @Override
    public boolean drawItems(RenderCanvas renderCanvas, ViewContext viewContext) {
        OverlayItem[] items = this.items;
        int count = this.pointCount;
        // Nothing is drawn while there are no trackers or the layer is disabled.
        if (items == null || count == 0 || !this.enabled) {
            return false;
        }
        int[] last = null;
        boolean drawn = false;
        // Slots run from oldest to newest, so each tracker gets the last point returned before it
        // and the segments join.
        for (int slot = count - 1; slot >= 0; slot--) {
            PointTracker pointTracker = (PointTracker) items[slot];
            if (pointTracker != null) {
                try {
                    int[] found = pointTracker.drawPoints(renderCanvas, viewContext, 0, last);
                    // A null return keeps the earlier last point, so a tracker that drew nothing
                    // does not break the handoff.
                    if (found != null) {
                        drawn = true;
                        last = found;
                    }
                } catch (Exception unused) {
                    // Any drawing error switches the layer off for later draws; the call still
                    // reports whether anything was drawn before the error.
                    this.enabled = false;
                    return drawn;
                }
            }
        }
        return drawn;
    }
}
