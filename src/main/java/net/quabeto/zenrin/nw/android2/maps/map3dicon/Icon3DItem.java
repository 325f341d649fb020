/*
 * Holds one decoded icon image with its map anchor (left, top), its owning group and its zoom
 * range, and draws it. isTouchable does all the filtering: visibility flag, loaded image, zoom
 * range, anchor inside the view, then overlap of the image box with the view. draw calls it first
 * and uses the pixel size it stores. Touch hits are never reported.
 */
package net.quabeto.zenrin.nw.android2.maps.map3dicon;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/**
 * 3Dアイコン情報
 */
public class Icon3DItem extends TypedBoundsLayer {

    /**
     * このアイコンが属するグループのインデクス
     */
    public int groupIndex;

    /**
     * 表示するズーム範囲
     */
    public int minZoom, maxZoom;

    /**
     * 画像
     */
    public MapImage image;

    /**
     * Pixel width and height of the image, computed in isTouchable().
     */
    public int pixelWidth;
    public int pixelHeight;

    public boolean visible6 = true;

    @Override
    public boolean draw( final RenderCanvas g, final ViewContext context, final int option ) {
        // Cleared first so an item skipped this frame does not keep reporting itself as drawn.
        this.filtered = false;
        if (!isTouchable(context)) {
            return false;
        }

        /* 画面に表示されている場合のみ描画 */

        // Draw at three quarters of the image size
        final int w = (int)ScreenInfo.toMapPixels( this.pixelWidth * 0.75f );
        // For a 40x20 image, this asks toMapPixels for 30 by 15.
        final int h = (int)ScreenInfo.toMapPixels( this.pixelHeight * 0.75f );

        g.setColor( 0xffffffff );
        // Offsetting by half the scaled size centres the image on (right, bottom).
        this.image.drawScaledAt( g, this.right - w/2, this.bottom - h/2, w, h);
        this.filtered = true;
        return true;
    }


    public Icon3DItem(final int group_index, final MapImage image) {
        this.groupIndex = group_index;
        this.image = image;
    }

    @Override
    public boolean hitTest(final int px, final int py, final ViewContext map_context) {
        // レイヤのタッチ判定は不要
        return false;
    }

    @Override
    public boolean isTouchable(final ViewContext context) {
        if (!this.visible6) {
            return false;
        }

        if (this.image == null ) {
            /* Do not render the image while loading or if loading failed */
            return false;
        }

        /* 現在の地図ズーム値と最小/最大値を比較して、その範囲内に含まれていないものは処理しない */
        if (this.minZoom > context.zoom || this.maxZoom < context.zoom) {
            // Both zoom limits are inclusive.
            return false;
        }

        if (!context.containsPoint(this.left, this.top)) {
            return false;
        }

        context.updateScreenPosition(this);

        // Multiplying by 100 and then dividing by 100 leaves the size as the image reports it.
        this.pixelWidth = this.image.getWidth() * 100/100;
        this.pixelHeight = this.image.getHeight() * 100/100;
        final int hw = this.pixelWidth/2;
        final int hh = this.pixelHeight/2;

        // For a 40x20 image, hw is 20 and hh is 10, so the tested box spans 40 by 20 around
        // (right, bottom) at full size, not the three-quarter size that draw uses.
        return context.overlapsBox( this.right - hw , this.bottom - hh , this.right + hw, this.bottom + hh );
    }

    @Override
    public void release() {
        if (image != null) {
            // Nulling after recycle makes a later isTouchable stop at the null check, and makes a
            // second release do nothing.
            image.recycle();
            image = null;
        }
    }

}
