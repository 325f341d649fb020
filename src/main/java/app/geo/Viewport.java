/*
 * Holds a screen rectangle as offset, size and center. The constructors and setBounds put the
 * center at the offset plus half the size, and setCenter overrides it. translated builds a resized
 * copy, and drawInto clips a canvas to the rectangle.
 */
package app.geo;

import app.display.RenderCanvas;
import app.display.ViewportBounds;

public final class Viewport {
    public int offsetX = 0;
    public int offsetY = 0;
    public int width;
    public int height;
    public int centerX;
    public int centerY;

    Viewport(int width, int height) {
        this.width = width;
        this.height = height;
        this.centerX = width / 2;
        this.centerY = height / 2;
    }

    int getCenterX() {
        return this.centerX;
    }

    int getCenterY() {
        return this.centerY;
    }

    int getHeight() {
        return this.height;
    }

    int getOffsetX() {
        return this.offsetX;
    }

    int getOffsetY() {
        return this.offsetY;
    }

    int getWidth() {
        return this.width;
    }

    int getX() {
        return getOffsetX();
    }

    int getY() {
        return getOffsetY();
    }

    /**
     * Copy grown by dx and dy that keeps the offset; the center moves by half the growth. For
     * example, width 100 and center 50 with dx 20 give width 120 and center 60.
     */
    Viewport translated(int dx, int dy) {
        Viewport viewport = new Viewport();
        viewport.width = this.getWidth() + dx;
        viewport.height = this.getHeight() + dy;
        viewport.offsetX = this.getOffsetX();
        viewport.offsetY = this.getOffsetY();
        viewport.centerX = this.getCenterX() + (dx / 2);
        viewport.centerY = this.getCenterY() + (dy / 2);
        return viewport;
    }

    void setCenter(int cx, int cy) {
        this.centerX = cx;
        this.centerY = cy;
    }

    public void drawInto(RenderCanvas canvas) {
        canvas.clipRect(getX(), getY(), getWidth(), getHeight());
    }

    void setBounds(int bx, int by, int width, int height) {
        this.offsetX = bx;
        this.offsetY = by;
        this.width = width;
        this.height = height;
        // For example, bx 10 with width 100 gives centerX 60.
        this.centerX = (width / 2) + bx;
        this.centerY = (height / 2) + by;
    }

    /**
     * Sizes come from ViewportBounds; the offsets are still 0 here because field initializers run
     * first.
     */
    private Viewport() {
        this.width = ViewportBounds.getWidth();
        this.height = ViewportBounds.getHeight();
        this.centerX = this.width / 2 + this.offsetX;
        this.centerY = this.height / 2 + this.offsetY;
    }
}
