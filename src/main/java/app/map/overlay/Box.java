package app.map.overlay;

import app.geo.RenderCache;

/**
 * Fixed image pair, passed to the superclass in upper-then-lower order. Record kind 27 of the
 * selection layer (selection.SelectionController) draws with it.
 */
public class Box extends Symbol
{
    public Box()
    {
        super( RenderCache.slotQ, RenderCache.slotR );
    }
}
