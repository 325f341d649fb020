package map.tile;

import app.display.TextBlock;

/**
 * Needs at least one part. Ascent, descent and width come from parts[0] only.
 */
abstract class MultiDelegateShape extends GlyphPainter {
    TextBlock[] parts;

    @Override
    float getScaleX() {
        return parts[0].getAscent();
    }

    @Override
    float getScaleY() {
        return parts[0].getDescent();
    }

    @Override
    int getWidth() {
        return parts[0].getWidth();
    }

    /**
     * Line heights are summed, so 12 and 14 give 26.
     */
    @Override
    int getHeight() {
        int total = 0;
        for (TextBlock part : parts) {
            total += part.getLineHeight();
        }
        return total;
    }

    @Override
    int getAdvance() {
        // The advance is the widest part's text width.
        int advance = parts[0].getTextWidth();
        int len = parts.length;
        for (int i = 1; i < len; i++)
            if (advance < parts[i].getTextWidth())
                advance = parts[i].getTextWidth();
        return advance;
    }

    @Override
    void setOffset(int x, int y) {
        for (TextBlock ts : parts) {
            ts.resize(x, y);
        }
    }
}
