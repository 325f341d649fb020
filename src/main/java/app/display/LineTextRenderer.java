/*
 * Draws text as one horizontal line for LineTextBlock, using its own PaintHelper. Unlike the
 * column renderer it caches no measurements: line height and text width are read from the style on
 * each call, so resize only sets style and size. Every draw puts the style on the canvas and
 * restores the previous paint. The outlined variants also set flags and a doubled stroke width,
 * then restore both on the style.
 */
package app.display;

class LineTextRenderer extends TextRenderer {

    private String text;
    private PaintHelper style;

    LineTextRenderer(String str) {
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
        canvas.drawString(text, x, y);
        canvas.setPaint(saved);
    }

    @Override
    void drawInRect(TextBlock block, RenderCanvas canvas, int x, int y, int w, int h) {
        PaintHelper saved = canvas.getPaint();
        canvas.setPaint(style);
        canvas.drawString(text, x, y);
        canvas.setPaint(saved);
    }

    /**
     * Example: w of 3 sets a stroke width of 6. The canvas paint is restored first, then the
     * style's stroke width and flags, so the next plain draw finds the style as it was.
     */
    @Override
    void drawAligned(TextBlock block, RenderCanvas canvas, int x, int y, int w) {
        PaintHelper saved = canvas.getPaint();
        style.setStyleFlags(1);
        style.setStrokeWidth(w * 2);
        canvas.setPaint(style);
        canvas.drawString(text, x, y);
        canvas.setPaint(saved);
        style.restoreStrokeWidth();
        style.restoreStyle();
    }

    @Override
    void drawWrapped(TextBlock block, RenderCanvas canvas, int x, int y, int w, int h, int lines) {
        PaintHelper saved = canvas.getPaint();
        style.setStyleFlags(1);
        style.setStrokeWidth(lines * 2);
        canvas.setPaint(style);
        canvas.drawString(text, x, y);
        canvas.setPaint(saved);
        style.restoreStrokeWidth();
        style.restoreStyle();
    }

    /**
     * Uses drawTextLine instead of drawString; that is the only difference from drawInRect.
     */
    @Override
    void drawClipped(TextBlock block, RenderCanvas canvas, int x, int y, int w, int h) {
        PaintHelper saved = canvas.getPaint();
        canvas.setPaint(style);
        canvas.drawTextLine(text, x, y);
        canvas.setPaint(saved);
    }

    @Override
    void drawScaled(TextBlock block, RenderCanvas canvas, int x, int y, int dx, int h, int dy) {
        PaintHelper saved = canvas.getPaint();
        style.setStyleFlags(1);
        style.setStrokeWidth(dy * 2);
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
        return style.getLineHeight();
    }

    @Override
    String getText() {
        return text;
    }

    /**
     * Measured on each call from the current text and style, so it follows the latest resize.
     */
    @Override
    int getTextWidth() {
        return style.measureTextWidth(text);
    }

    /**
     * first is the text size and second the text style; the style is applied before the size.
     */
    @Override
    void resize(int first, int second) {
        style.setTextStyle(second);
        style.setTextSize(first);
    }
}
