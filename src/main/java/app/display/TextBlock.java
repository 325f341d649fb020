/*
 * Public entry point for drawable text. The static factories choose a horizontal LineTextBlock or
 * a vertical, one-character-per-row CharTextBlock, and callers use only the abstract drawing and
 * metric methods. Renderers take their initial PaintHelper from defaultStyle.
 */
package app.display;

public abstract class TextBlock {

    public static TextBlock createLine(String text) {
        return LineTextBlock.newLine(text);
    }

    /**
     * The renderer's resize applies width as the text size and height as the text style.
     */
    public static TextBlock createSizedLine(String text, int width, int height) {
        return LineTextBlock.newSizedLine(text, width, height);
    }

    public static TextBlock createVertical(String text) {
        return CharTextBlock.newVertical(text);
    }

    public abstract void release();

    public abstract void drawAt(RenderCanvas canvas, int x, int y);

    public abstract void drawInRect(RenderCanvas canvas, int x, int y, int w, int h);

    public abstract void drawAligned(RenderCanvas canvas, int x, int y, int flags);

    public abstract void drawWrapped(RenderCanvas canvas, int x, int y, int w, int h, int flags);

    public abstract void drawClipped(RenderCanvas canvas, int x, int y, int w, int h);

    public abstract void drawScaled(RenderCanvas canvas, int x, int y, int dx, int h, int dy);

    public abstract float getAscent();

    public abstract float getDescent();

    public abstract int getWidth();

    public abstract int getLineHeight();

    public abstract String getText();

    public abstract int getTextWidth();

    /**
     * In both implementations the first argument sets the text size and the second the text style.
     * Both skip the work when the renderer's getWidth and getHeight already equal the pair.
     */
    public abstract void resize(int w, int h);

    public static PaintHelper defaultStyle() {
        return PaintHelper.create();
    }
}
