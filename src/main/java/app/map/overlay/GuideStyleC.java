/*
 * Symbol built from RenderCache images slotO and slotP, in that order.
 */
package app.map.overlay;

import app.geo.RenderCache;

class GuideStyleC extends Symbol
{
    GuideStyleC()
    {
        super( RenderCache.slotO, RenderCache.slotP );
    }
}
