/*
 * Lays text out as a vertical column, one character per row, for CharTextBlock. resize sets size
 * and style on the private PaintHelper and caches the widest character and the stacked height; the
 * per-character draws use these to centre each glyph, and until resize runs the cached width is
 * zero. Every draw puts its style on the canvas and restores the canvas's previous paint
 * afterwards. The outlined variants also change flags and stroke width on the style and restore
 * them at the end.
 */
package app.display;

class CharTextRenderer extends TextRenderer {

    /**
     * Widest single-character width found by the last resize; zero until then.
     */
    private int maxWidth;
    /**
     * Line height of the first character plus one font spacing for each further character, set by
     * resize.
     */
    private int totalHeight;
    private String text;
    private PaintHelper style;

    CharTextRenderer(String str) {
        text = str;
        style = TextBlock.defaultStyle();
    }

    @Override
    void clear() {
        style = null;
        text = null;
    }

    @Override
    void drawAt(TextBlock block, RenderCanvas canvas, int x, int y) {
        PaintHelper saved = canvas.getPaint();
        canvas.setPaint(style);
        // Each character gets its own row: cumY grows by the font spacing, and x is shifted by
        // half the gap between maxWidth and that character's width. Example: maxWidth 14 and a
        // 10-wide character give an offset of 2; an 11-wide one gives 1, because integer division
        // drops the half.
        int cumY = 0;
        int n = text.length();
        int i = 0;
        while (i < n) {
            int next = i + 1;
            String ch = text.substring(i, next);
            int charWidth = style.measureTextWidth(ch);
            canvas.drawString(ch, x + (maxWidth - charWidth) / 2, y + cumY);
            cumY += style.getFontSpacing();
            i = next;
        }
        canvas.setPaint(saved);
    }

    @Override
    void drawInRect(TextBlock block, RenderCanvas canvas, int x, int y, int w, int h) {
        PaintHelper saved = canvas.getPaint();
        canvas.setPaint(style);
        int cumY = 0;
        int n = text.length();
        int i = 0;
        while (i < n) {
            int next = i + 1;
            String ch = text.substring(i, next);
            int charWidth = style.measureTextWidth(ch);
            canvas.drawString(ch, x + (maxWidth - charWidth) / 2, y + cumY);
            cumY += style.getFontSpacing();
            i = next;
        }
        canvas.setPaint(saved);
    }

    /**
     * Same column layout, but it first sets style flag value 1 and a stroke width of twice w. Both
     * are undone on the style after the canvas gets its old paint back, because the same style
     * object serves later draws.
     */
    @Override
    void drawAligned(TextBlock block, RenderCanvas canvas, int x, int y, int w) {
        PaintHelper saved = canvas.getPaint();
        style.setStyleFlags(1);
        style.setStrokeWidth(w * 2);
        canvas.setPaint(style);
        int cumY = 0;
        int n = text.length();
        int i = 0;
        while (i < n) {
            int next = i + 1;
            String ch = text.substring(i, next);
            int charWidth = style.measureTextWidth(ch);
            canvas.drawString(ch, x + (maxWidth - charWidth) / 2, y + cumY);
            cumY += style.getFontSpacing();
            i = next;
        }
        canvas.setPaint(saved);
        style.restoreStrokeWidth();
        style.restoreStyle();
    }

    @Override
    void drawWrapped(TextBlock block, RenderCanvas canvas, int x, int y, int w, int h, int thickness) {
        PaintHelper saved = canvas.getPaint();
        style.setStyleFlags(1);
        style.setStrokeWidth(thickness * 2);
        canvas.setPaint(style);
        int cumY = 0;
        int n = text.length();
        int i = 0;
        while (i < n) {
            int next = i + 1;
            String ch = text.substring(i, next);
            int charWidth = style.measureTextWidth(ch);
            canvas.drawString(ch, x + (maxWidth - charWidth) / 2, y + cumY);
            cumY += style.getFontSpacing();
            i = next;
        }
        canvas.setPaint(saved);
        style.restoreStrokeWidth();
        style.restoreStyle();
    }

    /**
     * Unlike the column draws, this writes the whole string as one line through drawTextLine.
     */
    @Override
    void drawClipped(TextBlock block, RenderCanvas canvas, int x, int y, int w, int h) {
        PaintHelper saved = canvas.getPaint();
        canvas.setPaint(style);
        canvas.drawTextLine(text, x, y);
        canvas.setPaint(saved);
    }

    @Override
    void drawScaled(TextBlock block, RenderCanvas canvas, int x, int y, int dx, int h, int thickness) {
        PaintHelper saved = canvas.getPaint();
        style.setStyleFlags(1);
        style.setStrokeWidth(thickness * 2);
        canvas.setPaint(style);
        canvas.drawTextLine(text, x, y);
        canvas.setPaint(saved);
        style.restoreStrokeWidth();
        style.restoreStyle();
    }

    @Override
    public float getAscent() {
        return style.getAscent();
    }

    @Override
    public float getDescent() {
        return style.getFontDescent();
    }

    @Override
    int getWidth() {
        return style.getTextSize();
    }

    @Override
    int getHeight() {
        return style.getStyleFlags();
    }

    @Override
    int getLineHeight() {
        return totalHeight;
    }

    @Override
    String getText() {
        return text;
    }

    @Override
    int getTextWidth() {
        return maxWidth;
    }

    /**
     * first is the text size and second the text style; style is set before size, and both are set
     * before measuring. Example: widths 10, 14 and 12, line height 20 and spacing 22 give maxWidth
     * 14 and totalHeight 20 + 22 + 22 = 64.
     */
    @Override
    void resize(int first, int second) {
        style.setTextStyle(second);
        style.setTextSize(first);
        int n = text.length();
        maxWidth = style.measureSubstringWidth(text, 0, 1);
        totalHeight = style.getLineHeight();
        int i = 1;
        while (i < n) {
            int size = style.measureSubstringWidth(text, i, 1);
            if (maxWidth < size) {
                maxWidth = size;
            }
            totalHeight += style.getFontSpacing();
            i++;
        }
    }
}
