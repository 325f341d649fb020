/*
 * Abstract per-tile generator that Engine builds through RegionLayer.load. It renders into a
 * context, draws an indexed item onto a canvas, and answers hit and label queries for long x/y
 * coordinates.
 */
package app.codec;

import app.geo.MapRenderer;
import app.geo.RenderContext;
import app.map.overlay2.ViewContext;
import app.display.RenderCanvas;
import map.tile.TileRenderer;

public abstract class Generator {

    public int tileX;
    public int tileY;

    public abstract void render(RenderContext context, ViewContext viewContext);

    public abstract void draw(RenderCanvas canvas, MapRenderer renderer, TileRenderer tileRenderer, int index, int x, int y);

    public abstract int count();

    public abstract String label(int index, long x, long y);
    public abstract boolean matches(int position, long x, long y);
    public abstract boolean isWithin(long x, long y);
}
