package app.map.overlay2;

/**
 * Overlay layer that loads its items as the view moves. OverlayManager hands it the view when a
 * move starts and the time accumulated while the map keeps moving.
 */
public abstract class LoaderBase extends OverlayLayer {

    public abstract void onViewChanged(ViewContext context);

    public abstract void onTick(ViewContext context, int elapsed);
}
