package map.tile;

import app.display.RenderCanvas;

/**
 * Label strip whose bounds end at the anchor x and are vertically centred
 * on the anchor y.
 *
 * @see LeftAlignedStrip#layoutAligned
 */
class LeftAlignedStrip extends PrimaryNameCodeBase {

    LeftAlignedStrip(String[] routeNames) {
        super(routeNames);
    }

    /**
     * Computes the text bounds at the given scale, without padding.
     * <p>The right edge lies at <code>centreX</code>; the box is vertically
     * centred on <code>centreY</code> using the first block's height.</p>
     *
     * @param db           output bounding rectangle
     * @param centreX      anchor x
     * @param centreY      anchor y
     * @param overlapRatio scale in percent
     */
    @Override
    void layoutCentered(Bounds db, int centreX, int centreY, int overlapRatio) {
        // Null blocks leave db unchanged, so the caller keeps whatever bounds it held. A non-null
        // array must hold at least one block, because blocks[0] is read unconditionally.
        if (blocks == null) {
            return;
        }

        int count = blocks.length;
        // Scaling multiplies before dividing and truncates the result. A width of 57 at 150
        // percent gives 8550 / 100 = 85.
        int textW = blocks[0].getTextWidth() * overlapRatio / 100;
        int textH = blocks[0].getLineHeight() * overlapRatio / 100;

        db.right = centreX;
        // Only the first block's height centres the box, so a taller later block grows it downward
        // only. A first height of 20 at anchor y 100 gives top 90; a later height of 30 makes
        // bottom 120.
        db.top = centreY - textH / 2;

        // Blocks sit side by side: their widths add up and the height is that of the tallest
        // block.
        for (int i = 1; i < count; i++) {
            int ww = blocks[i].getTextWidth() * overlapRatio / 100;
            int th = blocks[i].getLineHeight() * overlapRatio / 100;
            textW += ww;
            if (textH < th) {
                textH = th;
            }
        }

        // Left is derived from the fixed right edge, so extra blocks extend the strip leftward
        // from the anchor.
        db.left = db.right - textW;
        db.bottom = db.top + textH;
    }

    /**
     * Like {@link #layoutCentered}, then widens the bounds by one spacing unit
     * per block to the left and by the vertical margin at top and bottom.
     */
    @Override
    void layoutAligned(Bounds db, int centreX, int centreY, int overlapRatio) {
        if (blocks == null) {
            return;
        }

        int count = blocks.length;
        int textW = blocks[0].getTextWidth() * overlapRatio / 100;
        int textH = blocks[0].getLineHeight() * overlapRatio / 100;

        db.right = centreX;
        db.top = centreY - textH / 2;

        for (int i = 1; i < count; i++) {
            int ww = blocks[i].getTextWidth() * overlapRatio / 100;
            int th = blocks[i].getLineHeight() * overlapRatio / 100;
            textW += ww;
            if (textH < th) {
                textH = th;
            }
        }

        // With 3 blocks and spacingX 4, the padding below moves the left edge 12 further left; the
        // right edge gets no padding.
        db.left = db.right - textW;
        db.bottom = db.top + textH;

        // One spacing unit per block on the left; vertical margin above and below.
        db.left -= RouteArrowPainter.spacingX * count;
        db.top -= RouteArrowPainter.marginY;
        db.bottom += RouteArrowPainter.marginY;
    }

    @Override
    void drawPlain(RenderCanvas c, Bounds db, int dx, int dy) {
        if (blocks == null) {
            return;
        }
        // Every strip kind calls the same left-run drawing routines; the alignment comes only from
        // how db was laid out.
        RouteArrowPainter.drawRunLeftNoBox(c, blocks, db, dx, dy);
    }

    @Override
    void drawOutlined(RenderCanvas c, Bounds db,
                      int dx, int dy, int shift) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftShifted(c, blocks, db, dx, dy, shift);
    }

    @Override
    void drawShadowed(RenderCanvas c, Bounds db,
                      int dx, int dy, int shift) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftShiftedPlain(c, blocks, db, dx, dy, shift);
    }

    @Override
    void drawBordered(RenderCanvas c, Bounds db,
                      int dx, int dy, int inset, int fontSizeOffset) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftShiftedOutlined(c, blocks, db, dx, dy, inset, fontSizeOffset);
    }

    @Override
    void drawGlow(RenderCanvas c, Bounds db, int dx, int dy, int glowRadius) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftBoxedSimple(c, blocks, db, dx, dy, glowRadius);
    }

    @Override
    void drawStroked(RenderCanvas c, Bounds db,
                     int dx, int dy, int shiftY, int glowRadius) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftBoxedShifted(c, blocks, db, dx, dy, shiftY, glowRadius);
    }

    @Override
    void drawFaded(RenderCanvas c, Bounds db,
                   int dx, int dy, int shiftY, int strokePx) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftBoxedShiftedPlain(c, blocks, db, dx, dy, shiftY, strokePx);
    }

    @Override
    void drawCombined(RenderCanvas c, Bounds db,
                      int dx, int dy, int inset, int fontSizeOffset, int sigma) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftShiftedDoubleBoxed(c, blocks, db, dx, dy, inset, fontSizeOffset, sigma);
    }

}
