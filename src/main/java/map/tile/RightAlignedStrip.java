/*
 * Lays out and draws a horizontal strip of label blocks that extends left and down from an anchor:
 * the right edge sits on the anchor x and the top edge on the anchor y. Block widths and line
 * heights are scaled by a percentage, the widths are summed and the tallest height is kept, and
 * layoutAligned then adds spacing to the left and below. The draw methods pass the blocks and the
 * bounds the caller supplies to RouteArrowPainter helpers after a null check on blocks.
 */
package map.tile;

import app.display.RenderCanvas;

/**
 * Label strip whose bounds end at the anchor x and start at the anchor y.
 *
 * @see LeftAlignedStrip
 */
class RightAlignedStrip extends PrimaryNameCodeBase {

    /**
     * The route names go to the base class; the blocks read below are inherited.
     */
    RightAlignedStrip(String[] routeNames) {
        super(routeNames);
    }

    // -----------------------------------------------------------------------
    // Bounds and drawing algorithms
    // -----------------------------------------------------------------------

    /**
     * Computes the text bounds at the given scale, without padding.
     * <p>The right edge lies at <code>centreX</code>, the top edge at
     * <code>centreY</code>.</p>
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
        // Widths 50 and 30 at ratio 80 scale to 40 and 24, so the strip spans 64 units left of
        // centreX.
        int textW = blocks[0].getTextWidth() * overlapRatio / 100;
        int textH = blocks[0].getLineHeight() * overlapRatio / 100;

        // The anchor is the top-right corner, so neither edge depends on block sizes.
        db.right = centreX;
        db.top = centreY;

        // Block 0 is already counted; with one block the box is just that block's scaled size, and
        // an empty non-null array fails at blocks[0].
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
     * Like {@link #layoutCentered}, then widens the bounds by one spacing unit
     * per block to the left and by the vertical spacing below.
     */
    @Override
    void layoutAligned(Bounds db, int centreX, int centreY, int dmin) {
        if (blocks == null) {
            return;
        }

        // Same computation as layoutCentered under other local names, with dmin as the percentage
        // scale.
        int nbln = blocks.length;
        int total = blocks[0].getTextWidth() * dmin / 100;
        int maxFact = blocks[0].getLineHeight() * dmin / 100;

        db.right = centreX;
        db.top = centreY;

        for (int i = 1; i < nbln; i++) {
            int pixelsize = blocks[i].getTextWidth() * dmin / 100;
            int cfact = blocks[i].getLineHeight() * dmin / 100;
            total += pixelsize;
            if (maxFact < cfact) {
                maxFact = cfact;
            }
        }

        db.left = db.right - total;
        db.bottom = db.top + maxFact;

        // Adds spacingX once per block, the first one included, and no horizontal margin, so three
        // blocks with spacingX 4 widen the left side by 12. The top stays on centreY and only the
        // bottom grows, by spacingY.
        db.left -= RouteArrowPainter.spacingX * nbln;
        db.bottom += RouteArrowPainter.spacingY;
    }

    /**
     * Each draw variant forwards its arguments unchanged to the painter helper for the same style,
     * using the bounds it is given rather than recomputing them.
     */
    @Override
    void drawPlain(RenderCanvas c, Bounds db, int dx, int dy) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftNoBox(c, blocks, db, dx, dy);
    }

    @Override
    void drawOutlined(RenderCanvas c, Bounds db, int dx, int dy, int shift) {
        if (blocks == null) {
            return;
        }
        RouteArrowPainter.drawRunLeftShifted(c, blocks, db, dx, dy, shift);
    }

    @Override
    void drawShadowed(RenderCanvas c, Bounds db, int dx, int dy, int shift) {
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

    /**
     * The glowRadius value is passed through without scaling as the helper's last argument.
     */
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
