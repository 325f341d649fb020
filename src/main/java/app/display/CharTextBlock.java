/*
 * Vertical text block that forwards every drawing and metric call to a CharTextRenderer, passing
 * itself along as the block argument. The renderer is its only state: release clears it in place,
 * and resize swaps in a new renderer built from the same text.
 */
package app.display;

class CharTextBlock extends TextBlock {

    private TextRenderer renderer;

    /**
     * Private, so instances come only through newVertical, which TextBlock.createVertical calls.
     */
    private CharTextBlock(String text) {
        renderer = new CharTextRenderer(text);
    }

    static CharTextBlock newVertical(String text) {
        return new CharTextBlock(text);
    }

    @Override
    public void release() {
        // Clears the renderer's text and style but keeps the renderer object, so getText returns
        // null afterwards.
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
     * w becomes the renderer's text size and h its text style. If the renderer's getWidth and
     * getHeight already equal the pair, nothing changes. Otherwise the old renderer is cleared,
     * and a fresh one is built from the saved text and resized. The fresh renderer starts again
     * from TextBlock.defaultStyle, and its resize recomputes the column width and height.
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
        renderer = new CharTextRenderer(text);
        renderer.resize(w, h);
    }
}
