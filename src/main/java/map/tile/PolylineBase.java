package map.tile;

import java.util.ArrayList;
import app.display.RenderCanvas;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;

/**
 * Drawable item made of polylines ({@link Contour}s) in map coordinates.
 */
public abstract class PolylineBase extends PixelStreamDecoder {

    /**
     * May be null, in which case drawing returns false. merge reads both arrays without a null
     * check.
     */
    Contour[] segments;

    /**
     * Appends the other item's segments, joining them onto matching ends where possible.
     * @param other  another PolylineBase whose segments are merged in
     * @return false if the merged result is empty
     */
    public boolean merge(PolylineBase other) {
        Contour[] a = this.segments;
        int na = a.length;
        ArrayList<Contour> list = new ArrayList<Contour>(na);
        // The list is a copy, so joinContours can extend or append without touching the old array
        // until it is replaced.
        for (int i = 0; i < na; i++) list.add(a[i]);
        for (Contour b : other.segments) {
            Contour.joinContours(list, b);
        }
        int n = list.size();
        // If the merged list is empty, segments keeps its previous array.
        if (n <= 0) return false;
        this.segments = new Contour[n];
        for (int i = 0; i < n; i++) this.segments[i] = list.get(i);
        return true;
    }

    /**
     * Projects the segments; if more than one point results, draws them with the given colour.
     * @return false if there are no segments
     */
    public boolean drawPolyline(RenderCanvas g, ViewContext mapInfo, MapRenderer s, TileRenderer mc,
                                int strokeWidth, int lineColor, int renderSt) {
        if (segments == null) return false;
        int count = 0;
        for (Contour seg : segments) {
            int added = mc.projectAndCount(seg.xs, seg.ys, 2, renderSt);
            count += added;
        }
        // At least two projected points are needed to draw. With fewer, nothing is drawn, but the
        // method still returns true and sets initialized.
        if (count > 1) {
            g.setColor(lineColor);
            g.setStrokeWidth(strokeWidth);
            g.present();
        }
        // The canvas is reset whether or not anything was drawn.
        g.reset();
        drawn = true;
        return true;
    }

    /**
     * Like {@link #drawPolyline}, but finishes the path with a clear colour instead.
     * @return false if there are no segments
     */
    public boolean drawPolylineStroked(RenderCanvas g, ViewContext mapInfo, MapRenderer s, TileRenderer mc,
                                       int strokeWidth, int lineColor, int clearColor, int renderSt) {
        if (segments == null) return false;
        int count = 0;
        for (Contour seg : segments) {
            int added = mc.projectAndCount(seg.xs, seg.ys, 2, renderSt);
            count += added;
        }
        if (count > 1) {
            g.setColor(lineColor);
            g.setStrokeWidth(strokeWidth);
            // Passes one less than clearColor, for example 0xFF000001 becomes 0xFF000000.
            g.setClearColor((clearColor - 1));
        }
        g.reset();
        drawn = true;
        return true;
    }

    /** Clears the drawn flag. */
    public void reset() {
        drawn = false;
    }
}
