/*
 * Symbol built from RenderCache images slotW and slotX, in that order.
 */
package app.map.overlay;

import app.geo.RenderCache;

public class GuideStyleA extends Symbol
{
    public GuideStyleA()
    {
        super( RenderCache.slotW, RenderCache.slotX );
    }
}
