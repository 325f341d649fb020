/*
 * Alert icon for MapAlertLayer. Once a hit is found, it draws a base image rotated to the route
 * heading and the layer's stop image centred on the icon point. Both images come from the owning
 * layer, so nothing is drawn once that layer's bitmaps are null.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;
import app.display.RenderCanvas;

class RotatingArrowIcon extends ArrowHitLayer {

    RotatingArrowIcon(MapAlertLayer collector, int slot) {
        this.collector = collector;
        setSlot(slot);
        visible = false;
    }

    @Override
    void onHitFound(final RenderCanvas g, final int[] aOrg, final int aBgX, final int aBgY, double heading) {
        if (collector == null) {
            return;
        }

        final MapImage lAccImg = collector.getStopIcon();
        final MapImage lBgImg = collector.getBaseIcon();
        if (lAccImg == null || lBgImg == null) {
            return;
        }

        // heading is in radians; e.g. π/2 gives 90°, and with the added 90 the base image turns
        // 180°.
        int lAngleDeg = (int)Math.toDegrees(heading);
        final int lBgW = lBgImg.getWidth();
        final int lBgH = lBgImg.getHeight();

        // ベース画像を中央下辺基準で回転描画
        lBgImg.drawCropped(g, aBgX, aBgY, lAngleDeg+90, aBgX-lBgW/2, aBgY-lBgH);
        // アイコン画像を中央基準で描画
        lAccImg.drawAt(g, aOrg[0]-lAccImg.getWidth()/2, aOrg[1]-lAccImg.getHeight()/2);
    }

}
