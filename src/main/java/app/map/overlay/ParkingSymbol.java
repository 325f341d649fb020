/*
 * Passes RenderCache.slotLowerK and slotLowerL to the GuideFactoryLayer constructor.
 */
package app.map.overlay;

import app.geo.RenderCache;

class ParkingSymbol extends GuideFactoryLayer {
    ParkingSymbol() {
        super(RenderCache.slotLowerK, RenderCache.slotLowerL);
    }
}
