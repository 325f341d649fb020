package map.tile;

import app.display.TextBlock;

abstract class SingleDelegateShape extends GlyphPainter {
    TextBlock delegate;

    /**
     * Every getter but getText dereferences delegate, so delegate must be set first. getText
     * returns null while it is unset.
     */
    @Override
    float getScaleX() {
        return delegate.getAscent();
    }

    @Override
    float getScaleY() {
        return delegate.getDescent();
    }

    @Override
    int getWidth() {
        return delegate.getWidth();
    }

    @Override
    int getHeight() {
        return delegate.getLineHeight();
    }

    @Override
    int getAdvance() {
        return delegate.getTextWidth();
    }

    @Override
    void setOffset(int x, int y) {
        delegate.resize(x, y);
    }

    String getText() {
        return delegate == null ? null : delegate.getText();
    }
}
