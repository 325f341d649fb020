/*
 * Base for shapes given as parallel xs and ys arrays. computeBounds fills bounds, which
 * isTouchable tests against the view; draw and hitTest always return false.
 */
package app.map.overlay2;

import app.display.RenderCanvas;

public abstract class ShapeLayer extends OverlayItem {
    public int[] xs;
    public int[] ys;
    public int[] bounds;

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext viewContext, int i) {
        return false;
    }

    @Override
    public boolean isTouchable(ViewContext vc) {
        if (!this.visible) {
            return false;
        }
        // bounds must already be set by computeBounds.
        return vc.overlapsRect(this.bounds);
    }

    @Override
    public boolean hitTest(int px, int py, ViewContext vc) {
        return false;
    }

    /**
     * Needs at least one point and ys no shorter than xs. The result is {minX, minY, maxX, maxY},
     * so xs {3,1,5} with ys {2,7,4} gives {1,2,5,7}.
     */
    public void computeBounds() {
        int minX = this.xs[0];
        int minY = this.ys[0];
        int maxX = minX;
        int maxY = minY;
        int n = this.xs.length;
        for (int i = 1; i < n; i++) {
            int x = this.xs[i];
            int y = this.ys[i];
            if (minX > x) {
                minX = x;
            }
            if (maxX < x) {
                maxX = x;
            }
            if (minY > y) {
                minY = y;
            }
            if (maxY < y) {
                maxY = y;
            }
        }
        this.bounds = new int[]{minX, minY, maxX, maxY};
    }
}
