/*
 * Symbol drawn with RenderCache.slotLowerY normally and slotLowerZ when selected.
 */
package app.map.overlay;

import app.geo.RenderCache;

class ConvenienceSymbol extends Symbol {
    ConvenienceSymbol() {
        super(RenderCache.slotLowerY, RenderCache.slotLowerZ);
    }
}
