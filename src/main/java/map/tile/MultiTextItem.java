/*
 * A multi-line label whose TextBlocks sit in the inherited blocks array. Each draw method passes
 * the blocks to a RouteArrowPainter column or run routine, and skips when blocks is null. Layout
 * stacks the lines: the box takes the widest scaled line and the sum of the scaled line heights,
 * and is placed from the first line's size.
 */
package map.tile;

import app.display.RenderCanvas;

class MultiTextItem extends PrimaryNameBase {
   MultiTextItem(String[] texts) {
      super(texts);
   }

   @Override
   void drawPlain(RenderCanvas canvas, Bounds bounds, int x, int y) {
      if (this.blocks != null) {
         RouteArrowPainter.drawColumn(canvas, this.blocks, bounds, x, y);
      }
   }

   @Override
   void drawOutlined(RenderCanvas canvas, Bounds bounds, int x, int y, int scale) {
      if (this.blocks != null) {
         RouteArrowPainter.drawRunRight(canvas, this.blocks, bounds, x, y, scale);
      }
   }

   @Override
   void drawShadowed(RenderCanvas canvas, Bounds bounds, int x, int y, int scale) {
      if (this.blocks != null) {
         RouteArrowPainter.drawRunRightPlain(canvas, this.blocks, bounds, x, y, scale);
      }
   }

   @Override
   void drawBordered(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color) {
      if (this.blocks != null) {
         RouteArrowPainter.drawRunRightOutlined(canvas, this.blocks, bounds, x, y, scale, color);
      }
   }

   @Override
   void drawGlow(RenderCanvas canvas, Bounds bounds, int x, int y, int scale) {
      if (this.blocks != null) {
         RouteArrowPainter.drawRunRightBoxed(canvas, this.blocks, bounds, x, y, scale);
      }
   }

   @Override
   void drawStroked(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color) {
      if (this.blocks != null) {
         RouteArrowPainter.drawRunRightOutlinedBoxed(canvas, this.blocks, bounds, x, y, scale, color);
      }
   }

   @Override
   void drawFaded(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color) {
      if (this.blocks != null) {
         RouteArrowPainter.drawRunRightPlainBoxed(canvas, this.blocks, bounds, x, y, scale, color);
      }

   }

   @Override
   void drawCombined(RenderCanvas canvas, Bounds bounds, int x, int y, int scale, int color, int backColor) {
      if (this.blocks != null) {
         RouteArrowPainter.drawRunRightDoubleBoxed(canvas, this.blocks, bounds, x, y, scale, color, backColor);
      }

   }

   @Override
   void layoutCentered(Bounds bounds, int x, int y, int scale) {
      // blocks must hold at least one entry, since the first one is read before the loop.
      if (this.blocks != null) {
         int count = this.blocks.length;
         int width = this.blocks[0].getTextWidth() * scale / 100;
         int height = this.blocks[0].getLineHeight() * scale / 100;
         // Only the first line is centred on (x, y); wider or later lines extend the box right and
         // down. Example at scale 100, with widths 60 and 100, heights 20 and 20, at (200, 100):
         // left 170, top 90, right 270, bottom 130.
         bounds.left = x - width / 2;
         bounds.top = y - height / 2;

         for(int i = 1; i < count; ++i) {
            int lineWidth = this.blocks[i].getTextWidth() * scale / 100;
            int lineHeight = this.blocks[i].getLineHeight() * scale / 100;
            if (width < lineWidth) {
               width = lineWidth;
            }

            height += lineHeight;
         }

         bounds.right = bounds.left + width;
         bounds.bottom = bounds.top + height;
      }
   }

   @Override
   void layoutAligned(Bounds bounds, int x, int y, int scale) {
      if (this.blocks != null) {
         int count = this.blocks.length;
         int width = this.blocks[0].getTextWidth() * scale / 100;
         int height = this.blocks[0].getLineHeight() * scale / 100;
         bounds.left = x - width / 2;
         bounds.top = y - height / 2;

         for(int i = 1; i < count; ++i) {
            int lineWidth = this.blocks[i].getTextWidth() * scale / 100;
            int lineHeight = this.blocks[i].getLineHeight() * scale / 100;
            if (width < lineWidth) {
               width = lineWidth;
            }

            height += lineHeight;
         }

         bounds.right = bounds.left + width;
         bounds.bottom = bounds.top + height;
         bounds.left -= RouteArrowPainter.marginX;
         bounds.top -= RouteArrowPainter.marginY;
         bounds.right += RouteArrowPainter.marginX;
         // Besides the margins, the bottom gains spacingY for each of the count - 1 gaps between
         // lines, so three lines add two spacings.
         bounds.bottom += RouteArrowPainter.marginY + RouteArrowPainter.spacingY * (count - 1);
      }
   }
}
