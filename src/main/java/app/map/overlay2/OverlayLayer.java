package app.map.overlay2;

import app.display.RenderCanvas;
import app.geo.MapController;
import app.map.overlay.ItemData;

/**
 * <p>Base class for an overlay layer holding drawable items.</p>
 */

public abstract class OverlayLayer {

    /**
     * listener for layer events.
     */
    protected LayerListener listener;

    /**
     * one item will have focus at a time.
     */
    protected OverlayItem focusItem;

    /**
     * the drawable items.
     */
    protected OverlayItem[] items;

    /**
     * flag showing the layer is enabled.
     */
    public boolean enabled = true;

    /**
     * flag showing the layer is clickable.
     */
    public boolean touchable;

    /**
     * visibility flag of the layer.
     */
    public boolean visible;

    /**
     * default constructor.
     */
    public OverlayLayer() {
    }

    /**
     * <p>Hook for when this layer becomes visible.</p>
     */
    public void onShow() {
        // nothing
    }

    /**
     * Hook for when this layer becomes invisible.
     */
    public void onHide() {
        // nothing
    }

    /**
     * <p>Draws the layer. Subclasses can override this for their own behavior.</p>
     *
     * @param canvas handle to any surface on the screen.
     * @param context state of the currently viewing map.
     * @return true if something is drawn on the canvas. Otherwise false.
     */
    public boolean draw(RenderCanvas canvas, ViewContext context) {
        return drawItems(canvas, context);
    }

    /**
     * <p>Draws all items, the focused item last.</p>
     *
     * @param canvas handle to any surface on the screen.
     * @param context state of the currently viewing map.
     * @return true if rendered successfully, otherwise false.
     */
    public boolean drawItems(RenderCanvas canvas, ViewContext context) {

        // A disabled layer, or one without items, draws nothing and reports false.
        if ((items != null) && enabled) {
            boolean success = false;

            // Null entries are skipped. The focus item is also skipped here so that it is drawn
            // last, on top of the others, even when it is not in items.
            for (final OverlayItem item : items) {
                if ((item != null) && (item != focusItem)) {
                    // The non-short-circuit | lets every item draw even after one has already
                    // succeeded.
                    success = success | item.draw(canvas, context, 0);
                }
            }
            if (focusItem != null) {
                success = success | focusItem.draw(canvas, context, 0);
            }
            return success;
        }

        return false;
    }

    /**
     * <P>Hook for subclasses; does nothing by default.</P>
     *
     * @param canvas handle to any surface on the screen.
     * @param context state
     * @return true if handled.
     */
    public boolean onTouchDown(RenderCanvas canvas, ViewContext context) {
        return false;
    }

    /**
     * <p>Hook for subclasses; returns no items by default.</p>
     *
     * @param x x-coord
     * @param y y-coord
     * @param context state
     * @return matched items.
     */
    public ItemData[] hitItems(int x, int y, ViewContext context) {
        return null;
    }

    /**
     * <p>Hook for subclasses; does nothing by default.</p>
     *
     * @param x x-coord
     * @param y y-coord
     * @param context state
     * @return true if handled.
     */
    public boolean onTap(int x, int y, ViewContext context) {
        return false;
    }

    /**
     * Hook for subclasses; does nothing by default.
     *
     * @return true if handled, otherwise false.
     */
    public boolean onLongPress() {
        return false;
    }

    /**
     * Gets the items containing the given point.
     *
     * @param x x-coord
     * @param y y-coord
     * @param context map state
     * @return matched items.
     */
    public ItemData[] pickItems(int x, int y, ViewContext context) {
        // Returns whatever queryItems gives, which is null unless a subclass overrides it.
        ItemData[] picks = queryItems(x, y, context);
        isBusy();
        return picks;
    }

    /**
     * <p>Lists the items of this layer; none by default.</p>
     *
     * @param context Current context, like location geometric, z-order, etc...
     * @return array of selected ItemData
     */
    public ItemData[] listItems(ViewContext context) {
        return null;
    }

    // NOTE: empty method
    public boolean isBusy() {
        return false;
    }

    /**
     * <p>Gets the items at the given point; none by default.
     *
     * @param screenX screen-x coord of press point
     * @param screenY screen-y coord of press point
     * @param context screen geometry
     * @return item details
     */
    public ItemData[] queryItems(int screenX, int screenY, ViewContext context) {
        return null;
    }


    public boolean onCommand(String id) {
        return false;
    }

    public boolean onKeyEvent(int keyCode) {
        return false;
    }


	public boolean onCommandWithArg(String key, String value) {
		return false;
	}

    /**
     * Sets the drawable items.
     *
     * @param items the drawable items
     */
    public void setItems(OverlayItem[] items) {
        // The array is stored as given and the previous one is not released. Call releaseItems
        // first if the old items must be freed.
        this.items = items;
    }

    /**
     * Sets the listener.
     *
     * @param value listener object.
     */
    public void setListener(LayerListener value) {
        listener = value;
    }

    /**
     * Initializes the layer's index, order and map controller.
     *
     * @param index index of the layer.
     * @param group order of the layer.
     * @param mapView the MapView in which it is used.
     */
    void init(int index, int group, MapController mapView) {
        this.index = index;
        this.order = group;
        this.mapView = mapView;
    }

    /**
     * Getter for the array of Item objects.
     */
    public OverlayItem[] getItems() {
        // Returns the stored array itself, not a copy, so a caller's changes affect drawing.
        return items;
    }

    int getIndex() {
        return index;
    }

    OverlayItem getFocusItem() {
        return focusItem;
    }

    int getOrder() {
        return order;
    }

    private MapController mapView;

    private int index = 0;

    int order = 0;

    /**
     * <p>Release all the drawables.</p>
     */
    protected void releaseItems() {
        // Each item is released and the array is dropped, so released items cannot be drawn again
        // through this layer.
        if (items != null) {
            for (final OverlayItem item : items) {
                if (item != null) {
                    item.release();
                }
            }
            items = null;
        }
    }

    /**
     * <p>Resets the layer for future re-use.</p>
     */
    public void reset() {
        // The focus is cleared together with the items, so a released item does not stay in focus.
        focusItem = null;
        releaseItems();
        listener = null;
        mapView = null;
    }

}
