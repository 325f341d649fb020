/*
 * A one-line label like LeftTextItem, with the same draw routing to RouteArrowPainter and the same
 * null check on the delegate. Its layout differs: (x, y) is the bottom-left corner of the box
 * rather than its centre, so the text extends right and up from that point.
 */
package map.tile;

import app.display.RenderCanvas;
import app.display.TextBlock;

class RightTextItem extends SingleDelegateShape {
   RightTextItem(String text) {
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
      // Example: width 80, line height 20 and scale 100 at (10, 50) give left 10, bottom 50, right
      // 90, top 30.
      if (this.delegate != null) {
         int width = this.delegate.getTextWidth() * scale / 100;
         int height = this.delegate.getLineHeight() * scale / 100;
         bounds.left = x;
         bounds.bottom = y;
         bounds.right = x + width;
         bounds.top = y - height;
      }
   }

   @Override
   void layoutAligned(Bounds bounds, int x, int y, int scale) {
      // Only the top and right edges are pushed out, by spacingY and spacingX, so the bottom-left
      // corner stays where layoutCentered puts it.
      if (this.delegate != null) {
         int width = this.delegate.getTextWidth() * scale / 100;
         int height = this.delegate.getLineHeight() * scale / 100;
         bounds.left = x;
         bounds.bottom = y;
         bounds.right = x + width;
         bounds.top = y - height;
         bounds.top -= RouteArrowPainter.spacingY;
         bounds.right += RouteArrowPainter.spacingX;
      }
   }
}
