package app.map.overlay2;

/**
 * Listens to events on an OverlayLayer.
 */

public interface LayerListener {

    /**
     * Called on a layer event.
     *
     * @param layer the layer
     * @param index event value
     */
    void onEvent(OverlayLayer layer, int index);

}
