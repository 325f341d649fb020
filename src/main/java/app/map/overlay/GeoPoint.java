package app.map.overlay;

import app.geo.RenderCache;

/**
 * Fixed image pair, passed to the superclass in upper-then-lower order. Record kind 28 of the
 * selection layer (selection.SelectionController) draws with it.
 */
public class GeoPoint extends Symbol
{
    public GeoPoint()
    {
        super( RenderCache.slotS, RenderCache.slotT );
    }
}
