/*
 * Symbol drawn with RenderCache.slotK normally and slotL when selected.
 */
package app.map.overlay;

import app.geo.RenderCache;

class HospitalSymbol extends Symbol {
    HospitalSymbol() {
        super(RenderCache.slotK, RenderCache.slotL);
    }
}
