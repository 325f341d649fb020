/*
 * Sign label variant that paints its blocks with RouteArrowPainter, using one routine per style:
 * plain, outlined, shadowed, bordered, glow, stroked, faded and combined. Every method does
 * nothing when blocks is null. When blocks is not null it must hold at least one entry, since
 * blocks[0] is read without a check. Layout treats the width argument as a horizontal anchor and
 * height as the bottom edge. layoutAligned adds margins and spacing around the box that
 * layoutCentered produces.
 */
package map.tile;

import app.display.RenderCanvas;

class DrawableSignLeft extends PrimaryNameCodeBase {
   DrawableSignLeft(String[] texts) {
      super(texts);
   }

   @Override
   void drawPlain(RenderCanvas canvas, Bounds bounds, int x, int y) {
      if (this.blocks != null) {
         // The plain style uses drawStackUp, and the outlined, shadowed, bordered, stroked, faded
         // and combined styles use drawDiagonalLeftUp variants. Each routine takes the same
         // blocks, bounds and position plus that style's size arguments.
         RouteArrowPainter.drawStackUp(canvas, this.blocks, bounds, x, y);
      }
   }

   @Override
   void drawOutlined(RenderCanvas canvas, Bounds bounds, int x, int y, int outlineSize) {
      if (this.blocks != null) {
         RouteArrowPainter.drawDiagonalLeftUp(canvas, this.blocks, bounds, x, y, outlineSize);
      }
   }

   @Override
   void drawShadowed(RenderCanvas canvas, Bounds bounds, int x, int y, int shadowOffset) {
      if (this.blocks != null) {
         RouteArrowPainter.drawDiagonalLeftUpPlain(canvas, this.blocks, bounds, x, y, shadowOffset);
      }
   }

   @Override
   void drawBordered(RenderCanvas canvas, Bounds bounds, int x, int y, int outlineSize, int shadowOffset) {
      if (this.blocks != null) {
         RouteArrowPainter.drawDiagonalLeftUpOutlined(canvas, this.blocks, bounds, x, y, outlineSize, shadowOffset);
      }
   }

   @Override
   void drawGlow(RenderCanvas canvas, Bounds bounds, int x, int y, int glowSize) {
      if (this.blocks != null) {
         // The glow style is the only one that uses drawDownLeftBoxed.
         RouteArrowPainter.drawDownLeftBoxed(canvas, this.blocks, bounds, x, y, glowSize);
      }
   }

   @Override
   void drawStroked(RenderCanvas canvas, Bounds bounds, int x, int y, int strokeSize, int outlineSize) {
      if (this.blocks != null) {
         RouteArrowPainter.drawDiagonalLeftUpOutlinedBoxed(canvas, this.blocks, bounds, x, y, strokeSize, outlineSize);
      }
   }

   @Override
   void drawFaded(RenderCanvas canvas, Bounds bounds, int x, int y, int fadeOffset, int shadowSize) {
      if (this.blocks != null) {
         RouteArrowPainter.drawDiagonalLeftUpPlainBoxed(canvas, this.blocks, bounds, x, y, fadeOffset, shadowSize);
      }
   }

   @Override
   void drawCombined(
      RenderCanvas canvas, Bounds bounds, int x, int y, int fillSize, int outlineSize, int shadowOffset
   ) {
      if (this.blocks != null) {
         RouteArrowPainter.drawDiagonalLeftUpDoubleBoxed(canvas, this.blocks, bounds, x, y, fillSize, outlineSize, shadowOffset);
      }
   }

   @Override
   void layoutCentered(Bounds bounds, int width, int height, int scale) {
      if (this.blocks != null) {
         int count = this.blocks.length;
         // Sizes are scaled as a percentage. Example: a text width of 120 at scale 50 gives 60.
         int totalWidth = this.blocks[0].getTextWidth() * scale / 100;
         int maxHeight = this.blocks[0].getLineHeight() * scale / 100;
         // The right edge uses half of only the first block's width. The left edge is then the
         // right edge minus the summed width. Example: widths 40 and 60 at anchor 100 give right
         // 120 and left 20.
         bounds.right = width + totalWidth / 2;
         // The bottom edge is the height argument, and the top is the bottom minus the tallest
         // scaled block.
         bounds.bottom = height;

         for (int i = 1; i < count; i++) {
            int blockWidth = this.blocks[i].getTextWidth() * scale / 100;
            int blockHeight = this.blocks[i].getLineHeight() * scale / 100;
            totalWidth += blockWidth;
            if (maxHeight < blockHeight) {
               maxHeight = blockHeight;
            }
         }

         bounds.left = bounds.right - totalWidth;
         bounds.top = bounds.bottom - maxHeight;
      }
   }

   @Override
   void layoutAligned(Bounds bounds, int width, int height, int scale) {
      if (this.blocks != null) {
         int count = this.blocks.length;
         int totalWidth = this.blocks[0].getTextWidth() * scale / 100;
         int maxHeight = this.blocks[0].getLineHeight() * scale / 100;
         // Same box as layoutCentered, which is then padded below.
         bounds.right = width + totalWidth / 2;
         bounds.bottom = height;

         for (int i = 1; i < count; i++) {
            int blockWidth = this.blocks[i].getTextWidth() * scale / 100;
            int blockHeight = this.blocks[i].getLineHeight() * scale / 100;
            totalWidth += blockWidth;
            if (maxHeight < blockHeight) {
               maxHeight = blockHeight;
            }
         }

         bounds.left = bounds.right - totalWidth;
         bounds.top = bounds.bottom - maxHeight;
         // The left edge moves out by marginX plus spacingX for each gap between blocks, the top
         // rises by spacingY, and the right edge grows by marginX. Example: 3 blocks with marginX
         // 4 and spacingX 2 move the left edge out by 4 + 2 * 2 = 8.
         bounds.left = bounds.left - (RouteArrowPainter.marginX + RouteArrowPainter.spacingX * (count - 1));
         bounds.top = bounds.top - RouteArrowPainter.spacingY;
         bounds.right = bounds.right + RouteArrowPainter.marginX;
      }
   }
}
