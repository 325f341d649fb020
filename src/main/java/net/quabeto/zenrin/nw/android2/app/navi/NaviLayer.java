/*
 * Runs an overlay layer whose first item is a RouteSectionNavi built from the controller's
 * position state, followed by four SpeedIndicator items with fixed colour pairs. Drawing, change
 * checks, taps and queries all go through items[0] only. Drawing and change checks stop early when
 * the layer is disabled or navi.isRouteOn() is true. drawItems stores the navigating state in
 * wasActive, and onKeyEvent reports a change whenever the current state differs from it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.RenderCanvas;
import app.map.overlay.ItemData;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.SpeedIndicator;

public class NaviLayer extends OverlayLayer {
    private final NaviBase navi;

    void setIndicatorScale(float scale) {
        for (OverlayItem item : items) {
            ((SpeedIndicator) item).scale = scale;
        }
    }

    @Override
    public boolean drawItems(RenderCanvas canvas, ViewContext viewContext) {
        if (!enabled) {
            return false;
        }
        if (navi.isRouteOn()) {
            return false;
        }
        return drawNavigation(canvas, viewContext);
    }

    /**
     * wasActive is updated before the early return, so even an undrawn frame records the state
     * that hasChanged compares against. When not navigating, only live mode draws the initial
     * view; in simulation nothing is drawn.
     */
    private boolean drawNavigation(RenderCanvas canvas, ViewContext viewContext) {
        boolean drawn = false;
        OverlayItem item = items[0];
        if (item instanceof RouteSectionNavi) {
            RouteSectionNavi layer = (RouteSectionNavi) item;
            wasActive = navi.isNavigating();
            if (!wasActive) {
                if (!liveMode) {
                    return false;
                }
                drawn = layer.drawInitial(canvas, viewContext);
            } else {
                drawn = layer.draw(canvas, viewContext, 0);
            }
        }
        return drawn;
    }

    @Override
    public ItemData[] queryItems(int x, int y, ViewContext viewContext) {
        if (hitLayer(x, y, viewContext, 0)) {
            // A hit yields a one-element array with a fixed label; a miss returns null, not an
            // empty array.
            return new ItemData[]{newResult("akakun")};
        }
        return null;
    }

    private boolean hitLayer(int x, int y, ViewContext viewContext, int index) {
        return items[index].hitTest(x, y, viewContext);
    }

    private static ItemData newResult(String label) {
        ItemData result = new ItemData();
        result.label = label;
        return result;
    }

    @Override
    public boolean onTap(int x, int y, ViewContext viewContext) {
        return hitLayer(x, y, viewContext, 0);
    }

    @Override
    public boolean onKeyEvent(int keyCode) {
        if (!enabled) {
            return false;
        }
        if (navi.isRouteOn()) {
            return false;
        }
        return hasChanged();
    }

    /**
     * Returns true as soon as navigating has flipped since the last draw. Otherwise the layer
     * decides: needsRebuild when idle in live mode, needsRedraw while navigating, and false when
     * idle in simulation.
     */
    private boolean hasChanged() {
        OverlayItem item = items[0];
        if (item instanceof RouteSectionNavi) {
            RouteSectionNavi layer = (RouteSectionNavi) item;
            boolean currentState = navi.isNavigating();
            if (wasActive != currentState) {
                return true;
            }
            if (!currentState) {
                if (!liveMode) {
                    return false;
                }
                return layer.needsRebuild();
            }
            return layer.needsRedraw();
        }
        return false;
    }

    private boolean wasActive = false;
    private final boolean liveMode;

    NaviLayer(NaviController controller) {
        navi = controller.getPositionState();
        // liveMode is false only for the SIMULATE navigation type.
        liveMode = controller.getType() != Navi.Type.SIMULATE;
        this.visible = true;
        // The RouteSectionNavi must stay at index 0, because every draw, hit and change check
        // reads index 0.
        items = new OverlayItem[]{
            new RouteSectionNavi(navi),
            new SpeedIndicator(0xA6FFA6, 0x00FF00),
            new SpeedIndicator(0xFFA6FF, 0xFF00FF),
            new SpeedIndicator(0x0F0F0F, 0x000000),
            new SpeedIndicator(0xFFFFA6, 0xFFFF00),};
    }
}
