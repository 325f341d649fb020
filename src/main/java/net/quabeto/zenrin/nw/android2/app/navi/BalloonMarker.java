package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Pair;

import app.display.RenderCanvas;
import app.map.overlay2.ViewContext;

/**
 * An icon marker that uses an icon resource and nominal size
 * of the bitmap to compute bounding boxes for screen touches.
 */
public class BalloonMarker extends IconMarker {
    /** Reusable object to place a hit box on the screen. */
    ScreenPoint touchArea;
    /** Layer notified of the drawn touch area. */
    RouteMarkerLayer owner;

    /**
     * Create an icon marker from an index.
     * @param index index passed to the icon marker
     * @param owner layer notified of the touch area
     */
    BalloonMarker(final int index, final RouteMarkerLayer owner) {
        super(index);
        // One ScreenPoint is reused for every draw of this marker.
        touchArea = new ScreenPoint();
        this.owner = owner;
    }

    /**
     * Constructs a balloon from an icon name.
     * @param icon_name icon name
     * @param owner layer notified of the touch area
     */
    BalloonMarker(final String icon_name, final RouteMarkerLayer owner) {
        super(icon_name);
        touchArea = new ScreenPoint();
        this.owner = owner;
    }

    /** Nothing to cache. */
    static void initCache() {}

    /**
     * Draw marker on the RenderCanvas.
     * <p>
     * Uses the icon and position; the icon is enlarged by half when
     * <code>showInfoId</code> is positive.
     * </p>
     * @param canvas canvas to draw on
     * @param vc view context
     * @param showInfoId enlarges the icon when positive
     * @return <code>true</code> if the icon was drawn
     */
    @Override
    public boolean draw(RenderCanvas canvas, ViewContext vc, int showInfoId) {
        if (!isTouchable(vc)) return false;
        Pair<Bitmap,Rect> bmp = lookupIcon(iconName);
        vc.updateScreenPosition(this);
        final Rect r_src = bmp.second;
        final Rect r_dst = new Rect();
        // The bounds are half the source icon size and are recomputed on every draw relative to
        // the screen position. For example, a 33-pixel icon gives 16, enlarged to 48 / 2 = 24.
        right2 = (r_src.right - r_src.left) / 2;
        bottom2 = (r_src.bottom - r_src.top) / 2;
        if (showInfoId > 0) {
            right2 *= 3;
            right2 /= 2;
            bottom2 *= 3;
            bottom2 /= 2;
        }
        left2 = - right2;
        top2 = - bottom2;
        r_dst.left = right + left2;
        r_dst.top = bottom + top2;
        r_dst.right = right + right2;
        r_dst.bottom = bottom + bottom2;
        // The touch area is the drawn icon widened by NaviRouteLayer.padding on each side.
        final int margin = NaviRouteLayer.padding;
        touchArea.setBounds(r_dst.left - margin,
                r_dst.top - margin, r_dst.right + margin, r_dst.bottom + margin);
        if (touchArea.isOffScreen()) {
            return false;
        }
        Canvas cvt = canvas.getCanvas();
        cvt.drawBitmap(bmp.first, r_src, r_dst, null);
        if (owner != null)
            owner.notifyLine(touchArea);
        return true;
    }
}
