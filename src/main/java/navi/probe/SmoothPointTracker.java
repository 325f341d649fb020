/*
 * Variant of the point tracker that keeps the newest point at index 0. It highlights that point
 * with a red circle whose size and stroke width are derived from screen density. Each added point
 * shifts the older ones back, and the bounds are rebuilt from the points still held.
 */
package navi.probe;

import android.graphics.Color;

import app.display.ImageTiles;
import app.display.RenderCanvas;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

class SmoothPointTracker extends PointTracker {

    private static int radius;
    private static int strokeWidth;

    static {
        radius = computeRadius();
        strokeWidth = computeStrokeWidth();
    }

    private static int computeStrokeWidth() {
        return (int) ScreenInfo.toMapPixels(1.5F);
    }

    private static int computeRadius() {
        return (int) ScreenInfo.toMapPixels(9.0F);
    }

    public static void refresh(int level) {
        radius = computeRadius();
        strokeWidth = computeStrokeWidth();
    }

    SmoothPointTracker(ImageTiles tiles, byte tileColor, byte capacity, int point[]) {
        super(tiles, tileColor, capacity, point);
    }

    /**
     * Inserts the point at the front, shifting older points back, and
     * recomputes the bounding rectangle over the stored points.
     */
    @Override
    public boolean addPoint(int point[]) {
        // Shifting from the end drops the value in the last slot, so the oldest point falls off
        // once the arrays are full.
        for (int k = xs.length - 1; k > 0; k--) {
            xs[k] = xs[k - 1];
            ys[k] = ys[k - 1];
        }

        xs[0] = point[0];
        ys[0] = point[1];
        count += 1;
        boolean success = true;
        // The new point is stored even when this fails. Past capacity, count is set to 5 and false
        // is returned. With capacity 5, a sixth point makes count 6, which is reset to 5, and the
        // oldest point is gone.
        if (count > xs.length) {
            count = 5;
            success = false;
        }
        // The bounds are rebuilt rather than widened, because a shift can drop the point that set
        // an edge.
        int right = xs[0];
        int bottom = ys[0];
        int left = xs[0];
        int top = ys[0];
        for (int l = 1; l < count; l++) {
            int x = xs[l];
            int y = ys[l];
            if (left > x) {
                left = x;
            }
            if (right < x) {
                right = x;
            }
            if (top > y) {
                top = y;
            }
            if (bottom < y) {
                bottom = y;
            }
        }

        bounds = new int[] {
            left, top, right, bottom
        };
        return success;
    }

    /**
     * Draws the older points from the back, skipping points too close to the
     * last drawn one, then draws the newest point with a circle around it.
     */
    @Override
    public int[] drawPoints(RenderCanvas canvas, ViewContext view, int i, int last[]) {
        drawn = false;
        if (!isTouchable(view)) {
            return null;
        }
        int halfWidth = drawer.getTileWidth() / 2;
        int halfHeight = drawer.getTileHeight() / 2;
        int screen[][] = view.transformPoints(xs, ys);
        canvas.setColor(Color.WHITE);
        int minDistSq = TabIconRouteLayer.touchRadius;
        minDistSq *= minDistSq;
        // Older points are drawn from oldest to newest, stopping before index 0, so spacing is
        // checked in path order.
        for (int n = count - 1; n > 0; n--) {
            int x = screen[0][n];
            int y = screen[1][n];
            if (last != null) {
                int dx = x - last[0];
                int dy = y - last[1];
                if (dx * dx + dy * dy < minDistSq) {
                    continue;
                }
            }
            drawer.drawTile(canvas, x - halfWidth, y - halfHeight, color);
            last = (new int[] {
                x, y
            });
        }

        int headX = screen[0][0];
        int headY = screen[1][0];
        // The head is drawn even when it is within the touch radius of the previous tile.
        drawer.drawTile(canvas, headX - halfWidth, headY - halfHeight, color);
        last = (new int[] {
            headX, headY
        });
        canvas.setColor(Color.RED);
        canvas.setStrokeWidth(strokeWidth);
        // The red ring around the head is drawn by drawPixel using the density-scaled radius.
        canvas.drawPixel(headX, headY, radius);
        drawn = true;
        return last;
    }
}
