/*
 * Draws a named bitmap icon centred on a map position. The bitmap and its source rectangle come as
 * a pair from a static IconResources cache. Both constructors turn the source size into
 * half-extents around that centre, which the getters return. draw and hitTest both require
 * isTouchable, and two names are handled specially: "ico_116" is hidden while the view is in a
 * zone, and only "ico_115" can be hit. initCache must run before any constructor or lookupIcon
 * call, because lookupIcon dereferences the static cache.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Pair;
import app.display.RenderCanvas;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import app.navi.ui.IconResources;

public class IconMarker extends TypedBoundsLayer {
    int left2 = 0;
    int top2 = 0;
    int right2 = 0;
    int bottom2 = 0;

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext viewContext, int level) {
        if (!isTouchable(viewContext)) {
            return false;
        }
        if (viewContext.inZone && "ico_116".equals(iconName)) {
            return false;
        }
        Pair iconEntry = lookupIcon(iconName);
        int[] screenPos = viewContext.toPixel(left, top);
        int cx = screenPos[0];
        int cy = screenPos[1];
        Rect src = (Rect) iconEntry.second;
        Rect dst = new Rect();
        int w = src.right - src.left;
        int h = src.bottom - src.top;
        // Integer halving drops a pixel on odd sizes: a 21-pixel-wide source gives halfW 10, so
        // the destination is 20 pixels wide.
        int halfW = w / 2;
        int halfH = h / 2;
        // Any positive level enlarges the icon by half again unless fixedSize is set. halfW 10
        // becomes 15, so a 20x20 source draws into 30x30.
        if (level > 0 && !fixedSize) {
            halfW = halfW * 3 / 2;
            halfH = halfH * 3 / 2;
        }
        dst.left = cx - halfW;
        dst.top = cy - halfH;
        dst.right = cx + halfW;
        dst.bottom = cy + halfH;
        canvas.getCanvas().drawBitmap((Bitmap) iconEntry.first, src, dst, null);
        return true;
    }

    @Override
    public boolean isTouchable(ViewContext viewContext) {
        if (!visible) {
            return false;
        }
        if (!viewContext.containsPoint(left, top)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean hitTest(int x, int y, ViewContext viewContext) {
        if (!isTouchable(viewContext)) {
            return false;
        }
        if (!"ico_115".equals(iconName)) {
            return false;
        }
        Pair iconEntry = lookupIcon(iconName);
        Rect src = (Rect) iconEntry.second;
        int[] center = viewContext.toPixel(left, top);
        int cx = center[0];
        int cy = center[1];
        int w = src.right - src.left;
        int h = src.bottom - src.top;
        // The hit box is the unscaled icon grown by 10 pixels on every side, whatever level draw
        // used. A 20x20 icon accepts points within 20 pixels of the centre on each axis.
        int threshold = 10;
        int halfW = w / 2 + threshold;
        int halfH = h / 2 + threshold;
        return x >= cx - halfW
                && x <= cx + halfW
                && y >= cy - halfH
                && y <= cy + halfH;
    }

    IconMarker(int id) {
        iconName = "ico_" + id;
        Rect dim = (Rect) lookupIcon(iconName).second;
        // The offsets are relative to the icon centre: a 21x15 source gives left2 -10, top2 -7,
        // right2 10 and bottom2 7.
        left2 = -((dim.right - dim.left) / 2);
        top2 = -((dim.bottom - dim.top) / 2);
        right2 = (dim.right - dim.left) / 2;
        bottom2 = (dim.bottom - dim.top) / 2;
        // Only id 117 keeps its size at positive draw levels; the name constructor never sets
        // fixedSize.
        fixedSize = id == 117;
    }
    final String iconName;

    IconMarker(String name) {
        this.iconName = name;
        Rect dim = (Rect) lookupIcon(name).second;
        left2 = -((dim.right - dim.left) / 2);
        top2 = -((dim.bottom - dim.top) / 2);
        right2 = (dim.right - dim.left) / 2;
        bottom2 = (dim.bottom - dim.top) / 2;
        fixedSize = false;
    }

    public int getBottom() {
        return bottom2;
    }

    public int getLeft() {
        return left2;
    }

    public int getRight() {
        return right2;
    }

    public int getTop() {
        return top2;
    }
    private final boolean fixedSize;
    private static IconResources iconCache;

    /**
     * Must run before any IconMarker is built or any icon is looked up.
     */
    static void initCache() {
        iconCache = new IconResources();
    }

    public static Pair lookupIcon(String name) {
        return iconCache.getIcon(name);
    }
}
