/*
 * Pairs a canvas with a Viewport; apply() draws the viewport's contents into that canvas.
 */
package app.geo;

import app.display.RenderCanvas;

/**
 * \brief Collection of canvas resources.
 */
public final class RenderContext
{
   public RenderCanvas canvas;
   public Viewport cache;

   RenderContext(RenderCanvas canvas, Viewport cache)
   {
      this.canvas = canvas;
      this.cache = cache;
   }

   public void apply()
   {
      cache.drawInto(canvas);
   }
}

// EOF
