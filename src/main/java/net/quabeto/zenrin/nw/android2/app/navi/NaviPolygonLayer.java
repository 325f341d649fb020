/*
 * Overlay layer holding navigation polygon items. addPolygons wraps each NaviObjectPolygon in a
 * PolygonOverlay and appends it, and drawItems draws them all once the view is zoomed past a fixed
 * threshold. Both methods lock on the layer, so items can be added while a draw is running. The
 * inherited flags start hidden and untouchable, and drawing depends on enabled and the layer's own
 * visible3 flag. The icon size is static, computed at class load and again by refresh.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.RenderCanvas;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObjectPolygon;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/**
 * ナビ用ポリゴンのレイヤ.
 */
public class NaviPolygonLayer extends OverlayLayer {

    /**
     * Two map pixels as an int, or 0 when that is under 2; for example, 1.5 truncates to 1 and
     * becomes 0, while 3.2 becomes 3.
     */
    private static int iconSize;

    /**
     * Kept apart from the inherited visible flag; drawItems checks only this one, set through
     * setVisible.
     */
    private boolean visible3;

    public NaviPolygonLayer() {
        this.visible = false;
        this.touchable = false;
        this.enabled = true;
        visible3 = true;
    }

    static {
        initIconSize();
    }

    /**
     * アイコンサイズ初期化.
     *
     * @param mapMode 未使用
     */
    public static void refresh(int mapMode) {
        initIconSize();
    }

    private static void initIconSize() {
        iconSize = ((int)ScreenInfo.toMapPixels(2f) >= 2)? (int)ScreenInfo.toMapPixels(2f) : 0;
    }

    /**
     * 塗りつぶし色.
     */
    int getFillColor() {
        return 0xff587177;
    }

    /**
     * 枠線の色.
     */
    int getStrokeColor() {
        return 0xffb9d0d3;
    }

    /**
     * ラベル背景の色.
     */
    int getLabelColor() {
        return 0x20587177;
    }

    /**
     * 塗りつぶしアルファ値.
     */
    int getFillAlpha() {
        return 0x20b9d0d3;
    }

    /**
     * アイコンサイズを取得.
     *
     * @return アイコンサイズ
     */
    int getIconSize() {
        return iconSize;
    }

    /**
     * 描画に必要な閾値を取得.
     *
     * @return この値を超えた場合に描画する
     */
    int getMaxDistance() {
        // drawItems draws only when view.zoom exceeds this value.
        return 15000;
    }

    void setVisible(boolean b) {
        this.visible3 = b;
    }

    /**
     * 地図上にアイテムを追加.
     *
     * @param polygons 追加ポリゴン
     * @param sectionLayers セクションレイヤ
     */
    void addPolygons(NaviObjectPolygon[] polygons, SectionLayer[] sectionLayers) {
        // polygons must be non-null. Existing items keep their order and new ones are appended, so
        // passing the same array twice adds duplicates.
        int count = polygons.length;
        synchronized (this) {
            int b = 0;
            if (this.items != null) {
                b = this.items.length;
                OverlayItem[] newItems = new OverlayItem[b + count];
                for (int i = 0; i < b; ++i) {
                    newItems[i] = this.items[i];
                }
                for (int i = 0; i < count; ++i) {
                    NaviObjectPolygon p = polygons[i];
                    newItems[b + i] = new PolygonOverlay(p, sectionLayers, this);
                }
                this.items = newItems;
            }
            else {
                OverlayItem[] newItems = new OverlayItem[count];
                for (int i = 0; i < count; ++i) {
                    NaviObjectPolygon p = polygons[i];
                    newItems[i] = new PolygonOverlay(p, sectionLayers, this);
                }
                this.items = newItems;
            }
        }
    }

    @Override
    public boolean drawItems(RenderCanvas canvas, ViewContext view) {
        // Nothing is drawn when there are no items, the layer is disabled or hidden through
        // visible3, or view.inZone is set. Otherwise the result is true if any non-null item
        // reports drawing.
        synchronized (this) {
            if (this.items == null
                || !this.enabled
                || !visible3
                || view.inZone
            ) {
                return false;
            }
            if (view.zoom > getMaxDistance()) {
                boolean flag = false;
                for (OverlayItem item : this.items) {
                    if (item != null) {
                        flag |= item.draw(canvas, view, 0);
                    }
                }
                return flag;
            }
        }
        return false;
    }
}
