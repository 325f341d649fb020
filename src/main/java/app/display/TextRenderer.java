/*
 * Drawing strategy held by each TextBlock subclass; the block forwards its calls with itself as
 * the first argument. The blocks' resize uses getHeight in its comparison, and clear nulls the
 * text and style in both implementations.
 */
package app.display;

abstract class TextRenderer {

    abstract void clear();

    abstract void drawAt(TextBlock block, RenderCanvas canvas, int x, int y);

    abstract void drawInRect(TextBlock block, RenderCanvas canvas, int x, int y, int w, int h);

    abstract void drawAligned(TextBlock block, RenderCanvas canvas, int x, int y, int w);

    abstract void drawWrapped(TextBlock block, RenderCanvas canvas, int x, int y, int w, int h, int thickness);

    abstract void drawClipped(TextBlock block, RenderCanvas canvas, int x, int y, int w, int h);

    abstract void drawScaled(TextBlock block, RenderCanvas canvas, int x, int y, int dx, int h, int thickness);

    abstract float getAscent();

    abstract float getDescent();

    abstract int getWidth();

    abstract int getHeight();

    abstract int getLineHeight();

    abstract String getText();

    abstract int getTextWidth();

    /**
     * In both implementations first is the text size and second the text style.
     */
    abstract void resize(int first, int second);
}
