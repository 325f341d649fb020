/*
 * Declares the drawing and layout contract for a map label. It has eight draw variants that differ
 * in which scale and colour arguments they take. It also has queries for scale, size and advance,
 * an offset setter, and two layout methods that fill a Bounds for a point and scale instead of
 * drawing. All members are abstract, with no shared state.
 */
package map.tile;

import app.display.RenderCanvas;

abstract class GlyphPainter {
   abstract void drawPlain(RenderCanvas canvas, Bounds bounds, int x, int y);

   abstract void drawOutlined(RenderCanvas canvas, Bounds bounds, int x, int y, int scale);

   abstract void drawShadowed(RenderCanvas canvas, Bounds bounds, int x, int y, int scale);

   abstract void drawBordered(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color);

   abstract void drawGlow(RenderCanvas canvas, Bounds bounds, int x, int y, int scale);

   abstract void drawStroked(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color);

   abstract void drawFaded(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color);

   abstract void drawCombined(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color, int backColor);

   abstract float getScaleX();

   abstract float getScaleY();

   abstract int getWidth();

   abstract int getHeight();

   abstract int getAdvance();

   abstract void setOffset(int x, int y);

   abstract void layoutCentered(Bounds bounds, int x, int y, int scale);

   abstract void layoutAligned(Bounds bounds, int x, int y, int scale);
}
