/*
 * Symbol built from RenderCache images slotY and slotZ, in that order.
 */
package app.map.overlay;

import app.geo.RenderCache;

public class GuideStyleB extends Symbol
{
    public GuideStyleB()
    {
        super( RenderCache.slotY, RenderCache.slotZ );
    }
}
