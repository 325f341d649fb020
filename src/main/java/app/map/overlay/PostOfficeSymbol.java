/*
 * Symbol drawn with RenderCache.slotW normally and slotX when selected.
 */
package app.map.overlay;

import app.geo.RenderCache;

class PostOfficeSymbol extends Symbol {
    PostOfficeSymbol() {
        super(RenderCache.slotW, RenderCache.slotX);
    }
}
