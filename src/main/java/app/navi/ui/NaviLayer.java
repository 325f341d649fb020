/*
 * A map item layer whose only item is a SpeedControlPanel placed at the given coordinates. It
 * routes hit tests and taps to the focus item, paints it from onTouchDown, and turns a hit into
 * one ItemData that reports which of the panel's two buttons is pressed. Panel size constants are
 * recomputed at class load and on every setScale call.
 */
package app.navi.ui;

import app.geo.CoordUtil;
import app.map.overlay.ItemData;
import app.map.overlay.ItemLayer;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.ViewContext;
import app.display.RenderCanvas;

public class NaviLayer extends ItemLayer {

    static {
        initStatics();
    }

    /**
     * The level argument is not used; sizes depend only on ScreenInfo at the moment of the call.
     */
    public static void setScale(int level) {
        initStatics();
    }

    private static void initStatics() {
        SpeedControlPanel.refreshSizes();
    }

    public NaviLayer(int lon, int lat) {
        items = new SpeedControlPanel[]{new SpeedControlPanel(this, lon, lat)};
        focusItem = items[0];
        visible = true;
    }

    public boolean isPinVisible() {
        return enabled;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onEvent(this, 0);
        }
    }

    public void refresh() {
        OverlayItem focus = focusItem;
        if (focus == null) {
            return;
        }
        if (focus instanceof SpeedControlPanel) {
            ((SpeedControlPanel) focus).resetSelection();
        }
    }

    @Override
    public ItemData[] hitItems(int x, int y, ViewContext ctx) {
        OverlayItem focus = focusItem;
        if (!visible || !enabled || !touchable || focus == null) {
            return null;
        }
        if (!(focus instanceof SpeedControlPanel)) {
            return null;
        }
        SpeedControlPanel panel = (SpeedControlPanel) focus;
        if (!panel.hitTest(x, y, ctx)) {
            return null;
        }
        ItemData item = new ItemData();
        item.kind = 41;
        // The panel's stored coordinates are converted back with wrapLon and wrapLat and carried
        // in the scaleLevel and zoomMin fields.
        item.scaleLevel = CoordUtil.wrapLon(panel.left);
        item.zoomMin = CoordUtil.wrapLat(panel.top);
        item.label = "0";
        // json encodes the button state: "1" for upper pressed, "2" for lower pressed, "0" for
        // neither. The upper button is checked first.
        if (panel.isUpPressed()) {
            item.json = "1";
        } else if (panel.isDownPressed()) {
            item.json = "2";
        } else {
            item.json = "0";
        }
        return new ItemData[]{item};
    }

    @Override
    public boolean onTap(int x, int y, ViewContext ctx) {
        OverlayItem focus = focusItem;
        if (!visible || !enabled || !touchable || focus == null) {
            return false;
        }
        if (!(focus instanceof SpeedControlPanel)) {
            return false;
        }
        return ((SpeedControlPanel) focus).hitTest(x, y, ctx);
    }

    @Override
    public boolean onTouchDown(RenderCanvas canvas, ViewContext ctx) {
        OverlayItem focus = focusItem;
        if (!visible || !enabled || !touchable || focus == null) {
            return false;
        }
        return focus.draw(canvas, ctx, 0);
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext ctx) {
        return false;
    }
}
