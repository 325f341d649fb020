/*
 * Sign label variant whose blocks are drawn by the drawRunLeft family of RouteArrowPainter
 * routines, one routine per style. Layout starts the box at a given left edge and places it
 * vertically around centerY. As in DrawableSignLeft, every method does nothing when blocks is
 * null. When blocks is not null it must hold at least one entry, because blocks[0] is read
 * directly. layoutAligned grows the basic box by marginY above and below and by spacingX for each
 * block on the right.
 */
package map.tile;

import app.display.RenderCanvas;

class DrawableSignRight extends PrimaryNameCodeBase {

    DrawableSignRight(String[] line) {
        super(line);
    }

    @Override
    void drawPlain(RenderCanvas graphics, Bounds rect, int x, int y) {
        if (this.blocks != null) {
            // The plain style is the only one that uses the NoBox routine. Every other style adds
            // its own size or offset arguments to the same blocks, bounds and position.
            RouteArrowPainter.drawRunLeftNoBox(graphics, this.blocks, rect, x, y);
        }
    }

    @Override
    void drawOutlined(RenderCanvas canvas, Bounds bounds, int x, int y, int outlineSize) {
        if (this.blocks != null) {
            RouteArrowPainter.drawRunLeftShifted(canvas, this.blocks, bounds, x, y, outlineSize);
        }
    }

    @Override
    void drawShadowed(RenderCanvas canvas, Bounds bounds, int x, int y, int shadowOffset) {
        if (this.blocks != null) {
            RouteArrowPainter.drawRunLeftShiftedPlain(canvas, this.blocks, bounds, x, y, shadowOffset);
        }
    }

    @Override
    void drawBordered(RenderCanvas canvas, Bounds bounds, int x, int y, int outlineSize, int shadowOffset) {
        if (this.blocks != null) {
            RouteArrowPainter.drawRunLeftShiftedOutlined(canvas, this.blocks, bounds, x, y, outlineSize, shadowOffset);
        }
    }

    @Override
    void drawGlow(RenderCanvas canvas, Bounds bounds, int x, int y, int glowSize) {
        if (this.blocks != null) {
            RouteArrowPainter.drawRunLeftBoxedSimple(canvas, this.blocks, bounds, x, y, glowSize);
        }
    }

    @Override
    void drawStroked(RenderCanvas canvas, Bounds bounds, int x, int y, int strokeSize, int outlineSize) {
        if (this.blocks != null) {
            RouteArrowPainter.drawRunLeftBoxedShifted(canvas, this.blocks, bounds, x, y, strokeSize, outlineSize);
        }
    }

    @Override
    void drawFaded(RenderCanvas canvas, Bounds bounds, int x, int y, int fadeOffset, int shadowSize) {
        if (this.blocks != null) {
            RouteArrowPainter.drawRunLeftBoxedShiftedPlain(canvas, this.blocks, bounds, x, y, fadeOffset, shadowSize);
        }
    }

    @Override
    void drawCombined(RenderCanvas canvas, Bounds bounds, int x, int y, int fillSize, int outlineSize, int shadowOffset) {
        if (this.blocks != null) {
            RouteArrowPainter.drawRunLeftShiftedDoubleBoxed(canvas, this.blocks, bounds, x, y, fillSize, outlineSize, shadowOffset);
        }
    }

    @Override
    void layoutCentered(Bounds bounds, int left, int centerY, int scale) {
        if (this.blocks != null) {
            int blockCount = this.blocks.length;
            // Widths and heights are scaled as a percentage. Example: a line height of 40 at scale
            // 75 gives 30.
            int totalWidth = this.blocks[0].getTextWidth() * scale / 100;
            int maxHeight = this.blocks[0].getLineHeight() * scale / 100;
            bounds.left = left;
            // The top uses half the first block's height, but the bottom uses the tallest block.
            // The box is therefore centered on centerY only when the first block is the tallest.
            // Example: heights 20 and 30 at centerY 100 give top 90 and bottom 120.
            bounds.top = centerY - maxHeight / 2;

            int blockWidth;
            int blockHeight;
            for(int i = 1; i < blockCount; ++i) {
                blockWidth = this.blocks[i].getTextWidth() * scale / 100;
                blockHeight = this.blocks[i].getLineHeight() * scale / 100;
                totalWidth += blockWidth;
                if (maxHeight < blockHeight) {
                    maxHeight = blockHeight;
                }
            }

            // The box extends right from the given left edge by the summed width of all blocks.
            bounds.right = bounds.left + totalWidth;
            bounds.bottom = bounds.top + maxHeight;
        }
    }

    @Override
    void layoutAligned(Bounds bounds, int left, int centerY, int scale) {
        if (this.blocks != null) {
            int blockCount = this.blocks.length;
            int totalWidth = this.blocks[0].getTextWidth() * scale / 100;
            int maxHeight = this.blocks[0].getLineHeight() * scale / 100;
            bounds.left = left;
            // Same box as layoutCentered, which is then padded below.
            bounds.top = centerY - maxHeight / 2;

            int blockWidth;
            int blockHeight;
            for(int i = 1; i < blockCount; ++i) {
                blockWidth = this.blocks[i].getTextWidth() * scale / 100;
                blockHeight = this.blocks[i].getLineHeight() * scale / 100;
                totalWidth += blockWidth;
                if (maxHeight < blockHeight) {
                    maxHeight = blockHeight;
                }
            }

            bounds.right = bounds.left + totalWidth;
            bounds.bottom = bounds.top + maxHeight;
            // The top rises and the bottom drops by marginY each, and the right edge grows by
            // spacingX for every block, not for every gap as in DrawableSignLeft. The left edge
            // stays where it was. Example: 2 blocks with spacingX 3 add 6 on the right.
            bounds.top -= RouteArrowPainter.marginY;
            // blockWidth and blockHeight are reused here to hold the new right and bottom edges.
            blockWidth = bounds.right + RouteArrowPainter.spacingX * blockCount;
            blockHeight = bounds.bottom + RouteArrowPainter.marginY;
            bounds.right = blockWidth;
            bounds.bottom = blockHeight;
        }
    }
}
