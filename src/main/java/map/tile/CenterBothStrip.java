/*
 * Lays out and draws a horizontal strip of label blocks centred on an anchor point by the first
 * block's size. Both layout methods scale each block's width and line height by a percentage, sum
 * the widths and keep the tallest height, and layoutAligned then pads that box with the painter's
 * spacing and margins. The draw methods pass the blocks and the bounds the caller supplies to
 * matching RouteArrowPainter helpers, and every method returns early when blocks is null.
 */
package map.tile;

import app.display.RenderCanvas;

/**
 * Label strip centred on the anchor both horizontally (by its first block)
 * and vertically (by its first block's height).
 *
 * @see CenterAlignedStrip
 * @see LeftAlignedStrip
 */
class CenterBothStrip extends PrimaryNameCodeBase {

    /**
     * The route names go to the base class; the blocks array read below is inherited, not set
     * here.
     */
    CenterBothStrip(String[] routeNames) {
        super(routeNames);
    }

    /**
     * Computes the text bounds at the given scale, without padding.
     *
     * @param db           output bounding rectangle
     * @param centreX      anchor x
     * @param centreY      anchor y
     * @param overlapRatio scale in percent
     */
    @Override
    void layoutCentered(Bounds db, int centreX, int centreY, int overlapRatio) {
        if (blocks == null) {
            return;
        }

        int count = blocks.length;
        // Each value is multiplied before dividing by 100, so truncation happens once per block,
        // and width times ratio must fit in an int.
        int textW = blocks[0].getTextWidth() * overlapRatio / 100;
        int textH = blocks[0].getLineHeight() * overlapRatio / 100;

        // Only the first block's half-width lies right of centreX, and later blocks extend the
        // strip leftwards. Example: widths 40 and 30, heights 20 and 24, ratio 50, anchor
        // (100,100) give right 110 and top 95, then left 75 and bottom 107.
        db.right = centreX + textW / 2;
        // Vertical centring uses only the first block's height, so a taller later block only
        // pushes the bottom edge down.
        db.top = centreY - textH / 2;

        // Starts at 1 because block 0 seeded both totals; a single block skips the loop, and an
        // empty non-null array fails at blocks[0].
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
     * Like {@link #layoutCentered}, then adds margins on all four sides and
     * spacing between blocks.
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
        db.top = centreY - textH / 2;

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

        // Margins on all sides plus spacing between blocks.
        db.left -= (RouteArrowPainter.spacingX * (count - 1)) + RouteArrowPainter.marginX;
        // The left edge above takes count - 1 gaps plus marginX (three blocks, spacingX 4, marginX
        // 6: 14 units), while top, right and bottom each grow by one margin.
        db.top -= RouteArrowPainter.marginY;
        db.right += RouteArrowPainter.marginX;
        db.bottom += RouteArrowPainter.marginY;
    }

    /**
     * Each draw variant passes its extra arguments through unchanged; the caller chooses which
     * variant runs.
     */
    @Override
    void drawPlain(RenderCanvas c, Bounds db, int dx, int dy) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftNoBox(c, blocks, db, dx, dy);
    }

    @Override
    void drawOutlined(RenderCanvas c, Bounds db, int dx, int dy, int shiftY) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftShifted(c, blocks, db, dx, dy, shiftY);
    }

    @Override
    void drawShadowed(RenderCanvas c, Bounds db, int dx, int dy, int shiftY) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftShiftedPlain(c, blocks, db, dx, dy, shiftY);
    }

    @Override
    void drawBordered(RenderCanvas c, Bounds db,
                      int dx, int dy, int fontH, int fontSizeOffset) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftShiftedOutlined(c, blocks, db, dx, dy, fontH, fontSizeOffset);
    }

    @Override
    void drawGlow(RenderCanvas c, Bounds db, int dx, int dy, int blurRadius) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftBoxedSimple(c, blocks, db, dx, dy, blurRadius);
    }

    @Override
    void drawStroked(RenderCanvas c, Bounds db, int dx, int dy, int shiftY, int blurRadius) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftBoxedShifted(c, blocks, db, dx, dy, shiftY, blurRadius);
    }

    @Override
    void drawFaded(RenderCanvas c, Bounds db, int dx, int dy, int shiftY, int strokePx) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftBoxedShiftedPlain(c, blocks, db, dx, dy, shiftY, strokePx);
    }

    @Override
    void drawCombined(RenderCanvas c, Bounds db,
                      int dx, int dy, int shiftY, int fontSizeOffset, int blurRadius) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftShiftedDoubleBoxed(c, blocks, db, dx, dy, shiftY, fontSizeOffset, blurRadius);
    }

}
