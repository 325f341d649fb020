/*
 * Symbol drawn with RenderCache.slotLowerQ0 normally and slotLowerR0 when selected.
 */
package app.map.overlay;

import app.geo.RenderCache;

public class PoliceSymbol extends Symbol {
    public PoliceSymbol() {
        super(RenderCache.slotLowerQ0, RenderCache.slotLowerR0);
    }
}
