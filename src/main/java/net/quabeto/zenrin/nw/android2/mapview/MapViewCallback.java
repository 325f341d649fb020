/*
 * Declares a per-update callback that receives the canvas, map controller, map centre, size,
 * level, longitude, latitude, dpc and mode, plus a reset.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import app.display.RenderCanvas;
import app.geo.MapController;

public interface MapViewCallback {
    void update(RenderCanvas canvas, MapController controller,
            int mapCenterX, int mapCenterY,
            int mapW, int mapH,
            int level, double longitude, double latitude,
            double dpc, int mode);

    void reset();
}
