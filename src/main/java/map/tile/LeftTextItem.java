/*
 * A one-line map label built from a single TextBlock. Each draw method passes the delegate and its
 * arguments to one fixed RouteArrowPainter routine, the same pairing RightTextItem uses. The two
 * layout methods compute a box centred on (x, y), dividing by 100 so scale acts as a percentage.
 * Every method does nothing when the delegate is null.
 */
package map.tile;

import app.display.RenderCanvas;
import app.display.TextBlock;

class LeftTextItem extends SingleDelegateShape {
   LeftTextItem(String text) {
      this.delegate = TextBlock.createLine(text);
   }

   @Override
   void drawPlain(RenderCanvas canvas, Bounds bounds, int x, int y) {
      if (this.delegate != null) {
         RouteArrowPainter.drawBox(canvas, this.delegate, bounds, x, y);
      }
   }

   @Override
   void drawOutlined(RenderCanvas canvas, Bounds bounds, int x, int y, int scale) {
      if (this.delegate != null) {
         RouteArrowPainter.drawBoxShadowed(canvas, this.delegate, bounds, x, y, scale);
      }
   }

   @Override
   void drawShadowed(RenderCanvas canvas, Bounds bounds, int x, int y, int scale) {
      if (this.delegate != null) {
         RouteArrowPainter.drawBoxPlain(canvas, this.delegate, bounds, x, y, scale);
      }
   }

   @Override
   void drawBordered(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color) {
      if (this.delegate != null) {
         RouteArrowPainter.drawBoxShadowedOutlined(canvas, this.delegate, bounds, x, y, scale, color);
      }
   }

   @Override
   void drawGlow(RenderCanvas canvas, Bounds bounds, int x, int y, int scale) {
      if (this.delegate != null) {
         RouteArrowPainter.drawBoxBoxed(canvas, this.delegate, bounds, x, y, scale);
      }
   }

   @Override
   void drawStroked(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color) {
      if (this.delegate != null) {
         RouteArrowPainter.drawBoxShadowedBoxed(canvas, this.delegate, bounds, x, y, scale, color);
      }
   }

   @Override
   void drawFaded(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color) {
      if (this.delegate != null) {
         RouteArrowPainter.drawBoxPlainBoxed(canvas, this.delegate, bounds, x, y, scale, color);
      }
   }

   @Override
   void drawCombined(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color, int backColor) {
      if (this.delegate != null) {
         RouteArrowPainter.drawBoxDoubleBoxed(canvas, this.delegate, bounds, x, y, scale, color, backColor);
      }
   }

   @Override
   void layoutCentered(Bounds bounds, int x, int y, int scale) {
      // Example: text width 80, line height 20 and scale 150 give a box 120 by 30. At (200, 100)
      // the box spans left 140, top 85, right 260, bottom 115. Halving with integer division puts
      // an odd extra pixel on the right and bottom.
      if (this.delegate != null) {
         int width = this.delegate.getTextWidth() * scale / 100;
         int height = this.delegate.getLineHeight() * scale / 100;
         bounds.left = x - width / 2;
         bounds.top = y - height / 2;
         bounds.right = bounds.left + width;
         bounds.bottom = bounds.top + height;
      }
   }

   @Override
   void layoutAligned(Bounds bounds, int x, int y, int scale) {
      // Builds the same centred box, then grows it by marginX on the left and right and by marginY
      // on top and bottom, so the width increases by twice marginX.
      if (this.delegate != null) {
         int width = this.delegate.getTextWidth() * scale / 100;
         int height = this.delegate.getLineHeight() * scale / 100;
         bounds.left = x - width / 2;
         bounds.top = y - height / 2;
         bounds.right = bounds.left + width;
         bounds.bottom = bounds.top + height;
         bounds.left -= RouteArrowPainter.marginX;
         bounds.top -= RouteArrowPainter.marginY;
         bounds.right += RouteArrowPainter.marginX;
         bounds.bottom += RouteArrowPainter.marginY;
      }
   }

   /**
    * Unlike the Bounds-based draws, this one shifts (x, y) back by half the scaled size, width *
    * scale / 200, so the text is centred on the given point. Width 80 at scale 150 moves x left by
    * 60.
    */
   void drawOutlined(RenderCanvas canvas, int x, int y, int scale, int color, int backColor) {
      if (this.delegate != null) {
         x -= this.delegate.getTextWidth() * scale / 200;
         y -= this.delegate.getLineHeight() * scale / 200;
         RouteArrowPainter.drawSingleSymbolBoxed(canvas, this.delegate, x, y, scale, color, backColor);
      }
   }

   void draw(RenderCanvas canvas, int x, int y, int scale, int color) {
      if (this.delegate != null) {
         // This uses the same centring shift as the outlined draw, but draws without the back colour.
         x -= this.delegate.getTextWidth() * scale / 200;
         y -= this.delegate.getLineHeight() * scale / 200;
         RouteArrowPainter.drawSingleSymbol(canvas, this.delegate, x, y, scale, color);
      }
   }
}
