/*
 * Symbol drawn with RenderCache.slotG normally and slotH when selected.
 */
package app.map.overlay;

import app.geo.RenderCache;

class StationSymbol extends Symbol {
    StationSymbol() {
        super(RenderCache.slotG, RenderCache.slotH);
    }
}
