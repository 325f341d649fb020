package app.map.overlay2;

import app.display.RenderCanvas;

/**
 * <p>Base class for overlay drawables.</p>
 */
public abstract class OverlayItem {

    /**
     * draw implementations set this to false on entry and to true only after rendering, so it
     * tells whether the last draw painted the item.
     */
    protected boolean drawn = false;
    
    /**
     * <p>The visibility flag allows item to hidden or shown if necessary.</p>
     */
    public boolean visible = true;

    /**
     * <p>Drawing entry point.</p>
     *
     * @param canvas handle to drawing device.
     * @param context current information about MapView.
     * @param mode drawing mode; layers pass 0.
     * @return true if the item was successfully drawn. false is returned
     * if the item was not rendered.
     */
    public abstract boolean draw(RenderCanvas canvas, ViewContext context, int mode);

    /**
     * <p>Determines whether this item can be clicked.</p>
     *
     * @param context current information about MapView.
     * @return true if this item is visible and within the view, otherwise false.
     */
    public abstract boolean isTouchable(ViewContext context);

    /**
     * <p>Tests if this item contains such screen coords.</p>
     *
     * @param x screen x coordinate.
     * @param y screen y coordinate.
     * @param context current information about MapView.
     * @return true if this item had been (partially) drawn on such coordinates,
     * otherwise false.
     */
    public abstract boolean hitTest(int x, int y, ViewContext context);

    /**
     * <p>Releases all managed external objects.</p>
     */
    public void release() {
        // nothing
    }

}
