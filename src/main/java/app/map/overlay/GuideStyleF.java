/*
 * Symbol built from RenderCache images slotE and slotF, in that order.
 */
package app.map.overlay;

import app.geo.RenderCache;

class GuideStyleF extends Symbol
{
    GuideStyleF()
    {
        super( RenderCache.slotE, RenderCache.slotF );
    }
}
