/*
 * Derives glyph metrics from a stack of TextBlocks: the height is the sum of each block's line
 * height, the advance is the widest text width, and setOffset resizes every block with the same
 * values.
 */
package map.tile;

import app.display.TextBlock;

/**
 * Needs at least one part. Ascent, descent and width come from blocks[0] only.
 */
abstract class MultiDelegateShape extends GlyphPainter {
    TextBlock[] blocks;

    @Override
    float getScaleX() {
        return blocks[0].getAscent();
    }

    @Override
    float getScaleY() {
        return blocks[0].getDescent();
    }

    @Override
    int getWidth() {
        return blocks[0].getWidth();
    }

    @Override
    int getHeight() {
        int total = 0;
        for (TextBlock part : blocks) {
            total += part.getLineHeight();
        }
        return total;
    }

    @Override
    int getAdvance() {
        // Example: text widths 40, 55 and 30 give an advance of 55.
        int advance = blocks[0].getTextWidth();
        int len = blocks.length;
        for (int i = 1; i < len; i++)
            if (advance < blocks[i].getTextWidth())
                advance = blocks[i].getTextWidth();
        return advance;
    }

    @Override
    void setOffset(int x, int y) {
        for (TextBlock ts : blocks) {
            ts.resize(x, y);
        }
    }
}
