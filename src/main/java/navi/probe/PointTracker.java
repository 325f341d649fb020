/*
 * Map layer that keeps a fixed-capacity list of map points and their bounding rectangle, and draws
 * a tile at each point. Points are appended in order until the arrays are full. Drawing thins out
 * points that fall within the touch radius on screen of the previously drawn one. It returns the
 * last drawn position so that a later draw can continue the spacing from it.
 */
package navi.probe;

import android.graphics.Color;

import app.display.ImageTiles;
import app.display.RenderCanvas;
import app.map.overlay2.ShapeLayer;
import app.map.overlay2.ViewContext;

public class PointTracker extends ShapeLayer {

    public byte count;
    protected ImageTiles drawer;
    protected byte color;

    /**
     * Every slot is filled with the first point, so unused slots hold valid coordinates. Bounds
     * start as the degenerate box {x, y, x, y} in the order minX, minY, maxX, maxY.
     */
    public PointTracker(ImageTiles tiles, byte tileColor, byte capacity, int point[]) {
        drawer = tiles;
        color = tileColor;
        xs = new int[capacity];
        ys = new int[capacity];
        for (int i = 0; i < capacity; i++) {
            xs[i] = point[0];
            ys[i] = point[1];
        }

        bounds = new int[] { point[0], point[1], point[0], point[1] };
        count = 1;
    }

    /**
     * Returns false and stores nothing once count reaches capacity; otherwise it widens the bounds
     * to cover the new point.
     */
    public boolean addPoint(int point[]) {
        if (count >= xs.length) {
            return false;
        }
        xs[count] = point[0];
        ys[count] = point[1];
        count++;
        if (point[0] < bounds[0]) {
            bounds[0] = point[0];
        }
        if (point[0] > bounds[2]) {
            bounds[2] = point[0];
        }
        if (point[1] < bounds[1]) {
            bounds[1] = point[1];
        }
        if (point[1] > bounds[3]) {
            bounds[3] = point[1];
        }
        return true;
    }

    /**
     * Returns null without drawing when the layer is not touchable in this view.
     */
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
        // Compares squared distances so no square root is needed. With a radius of 10 the limit is
        // 100, so a point at offset (6, 8) gives 36 + 64 = 100, which is not below the limit, and
        // the point is drawn.
        minDistSq *= minDistSq;
        for (int n = 0; n < count; n++) {
            int x = screen[0][n];
            int y = screen[1][n];
            // skip points too close to the last drawn one
            if (last != null) {
                int dx = x - last[0];
                int dy = y - last[1];
                if (dx * dx + dy * dy < minDistSq) {
                    continue;
                }
            }
            drawer.drawTile(canvas, x - halfWidth, y - halfHeight, color);
            // Each drawn point becomes the reference for the next one, and the final value is
            // passed back for the caller to chain.
            last = (new int[] {
                x, y
            });
            drawn = true;
        }

        return last;
    }
}
