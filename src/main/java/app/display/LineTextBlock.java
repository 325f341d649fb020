/*
 * Single-line text block that forwards every call to a LineTextRenderer, with itself as the block
 * argument. Two private constructors back the factories: one leaves the style at its defaults, and
 * the other applies the given pair through the renderer's resize straight away. resize replaces
 * the renderer when the pair differs.
 */
package app.display;

class LineTextBlock extends TextBlock {

    private TextRenderer renderer;

    private LineTextBlock(String text) {
        renderer = new LineTextRenderer(text);
    }

    static LineTextBlock newLine(String text) {
        return new LineTextBlock(text);
    }

    /**
     * x becomes the text size and y the text style. This path calls the renderer directly, so it
     * skips the equality check that resize makes.
     */
    private LineTextBlock(String text, int x, int y) {
        renderer = new LineTextRenderer(text);
        renderer.resize(x, y);
    }

    static LineTextBlock newSizedLine(String text, int x, int y) {
        return new LineTextBlock(text, x, y);
    }

    @Override
    public void release() {
        // Clears the text and style on the renderer while keeping the renderer itself, so getText
        // returns null afterwards.
        TextRenderer tr = renderer;
        if (tr != null) {
            tr.clear();
        }
    }

    @Override
    public void drawAt(RenderCanvas canvas, int x, int y) {
        renderer.drawAt(this, canvas, x, y);
    }

    @Override
    public void drawInRect(RenderCanvas canvas, int x, int y, int w, int h) {
        renderer.drawInRect(this, canvas, x, y, w, h);
    }

    @Override
    public void drawAligned(RenderCanvas canvas, int x, int y, int flags) {
        renderer.drawAligned(this, canvas, x, y, flags);
    }

    @Override
    public void drawWrapped(RenderCanvas canvas, int x, int y, int w, int h, int flags) {
        renderer.drawWrapped(this, canvas, x, y, w, h, flags);
    }

    @Override
    public void drawClipped(RenderCanvas canvas, int x, int y, int w, int h) {
        renderer.drawClipped(this, canvas, x, y, w, h);
    }

    @Override
    public void drawScaled(RenderCanvas canvas, int x, int y, int dx, int h, int dy) {
        renderer.drawScaled(this, canvas, x, y, dx, h, dy);
    }

    @Override
    public float getAscent() {
        return renderer.getAscent();
    }

    @Override
    public float getDescent() {
        return renderer.getDescent();
    }

    @Override
    public int getWidth() {
        return renderer.getWidth();
    }

    @Override
    public int getLineHeight() {
        return renderer.getLineHeight();
    }

    @Override
    public String getText() {
        TextRenderer tr = renderer;
        return tr != null ? tr.getText() : null;
    }

    @Override
    public int getTextWidth() {
        return renderer.getTextWidth();
    }

    /**
     * Returns early when the renderer's getWidth and getHeight already equal w and h. Otherwise a
     * new renderer is built from the saved text before w and h are applied, so it starts from
     * TextBlock.defaultStyle rather than the old style.
     */
    @Override
    public void resize(int w, int h) {
        TextRenderer tr = renderer;
        if (tr == null) {
            return;
        }
        int curW = tr.getWidth();
        int curH = renderer.getHeight();
        if (curW == w && curH == h) {
            return;
        }
        String text = renderer.getText();
        renderer.clear();
        renderer = null;
        renderer = new LineTextRenderer(text);
        renderer.resize(w, h);
    }
}
