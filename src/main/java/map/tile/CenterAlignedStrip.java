package map.tile;

import app.display.RenderCanvas;

/**
 * Label strip horizontally centred on the anchor x (by its first block) with
 * its top edge on the anchor y.
 *
 * @see LeftAlignedStrip
 * @see RightAlignedStrip
 * @see CenterBothStrip
 */
class CenterAlignedStrip extends PrimaryNameCodeBase {

    CenterAlignedStrip(String[] routeNames) {
        super(routeNames);
    }

    /**
     * Computes the text bounds at the given scale, without padding.
     * <p>The right edge lies half the first block's width right of
     * <code>centreX</code>; the top edge lies at <code>centreY</code>.</p>
     *
     * @param db           output bounding rectangle
     * @param centreX      anchor x
     * @param centreY      anchor y (top edge)
     * @param overlapRatio scale in percent
     */
    @Override
    void layoutCentered(Bounds db, int centreX, int centreY, int overlapRatio) {
        // Null blocks leave db unchanged. A non-null array needs at least one block, because
        // blocks[0] is read.
        if (blocks == null) {
            return;
        }

        int count = blocks.length;
        // Scaled values truncate: a height of 25 at 90 percent gives 22.
        int textW = blocks[0].getTextWidth() * overlapRatio / 100;
        int textH = blocks[0].getLineHeight() * overlapRatio / 100;

        // Only the first block is centred: a width of 40 puts the right edge at centreX + 20.
        // Further blocks widen the box to the left only. Odd widths round down, so 41 also gives +
        // 20.
        db.right = centreX + textW / 2;
        // The anchor y is the top edge, and the box grows downward by the height of the tallest
        // block.
        db.top = centreY;

        for (int i = 1; i < count; i++) {
            int ww = blocks[i].getTextWidth() * overlapRatio / 100;
            int th = blocks[i].getLineHeight() * overlapRatio / 100;
            textW += ww;
            if (textH < th) {
                textH = th;
            }
        }

        db.left = db.right - textW;
        db.bottom = db.top + textH;
    }

    /**
     * Like {@link #layoutCentered}, then adds horizontal margins on both ends,
     * spacing between blocks and vertical spacing below.
     */
    @Override
    void layoutAligned(Bounds db, int centreX, int centreY, int overlapRatio) {
        if (blocks == null) {
            return;
        }

        int count = blocks.length;
        int textW = blocks[0].getTextWidth() * overlapRatio / 100;
        int textH = blocks[0].getLineHeight() * overlapRatio / 100;

        db.right = centreX + textW / 2;
        db.top = centreY;

        for (int i = 1; i < count; i++) {
            int ww = blocks[i].getTextWidth() * overlapRatio / 100;
            int th = blocks[i].getLineHeight() * overlapRatio / 100;
            textW += ww;
            if (textH < th) {
                textH = th;
            }
        }

        db.left = db.right - textW;
        db.bottom = db.top + textH;

        // Margins on both ends plus spacing between blocks; extra spacing below.
        db.left -= RouteArrowPainter.spacingX * (count - 1) + RouteArrowPainter.marginX;
        // Spacing counts the gaps between blocks (count - 1), plus one margin at each end. With 3
        // blocks, spacingX 4 and marginX 2, the left edge moves 10 and the right edge moves 2.
        db.right += RouteArrowPainter.marginX;
        // Vertical spacing is added below only, so the top stays on the anchor y.
        db.bottom += RouteArrowPainter.spacingY;
    }

    @Override
    void drawPlain(RenderCanvas c, Bounds db, int dx, int dy) {
        if (blocks == null) {
            return;
        }
        // The drawing routines match those of the other strips; the centring comes only from db.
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
    void drawGlow(RenderCanvas c, Bounds db, int dx, int dy, int sigma) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftBoxedSimple(c, blocks, db, dx, dy, sigma);
    }

    @Override
    void drawStroked(RenderCanvas c, Bounds db,
                     int dx, int dy, int shiftY, int sigma) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftBoxedShifted(c, blocks, db, dx, dy, shiftY, sigma);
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
