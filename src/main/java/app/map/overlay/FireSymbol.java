/*
 * Symbol drawn with RenderCache.slotY normally and slotZ when selected.
 */
package app.map.overlay;

import app.geo.RenderCache;

public class FireSymbol extends Symbol {
    public FireSymbol() {
        super(RenderCache.slotY, RenderCache.slotZ);
    }
}
