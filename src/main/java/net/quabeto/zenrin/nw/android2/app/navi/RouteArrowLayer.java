/*
 * Dims the map around the route by clipping out a shape for each GuideBuffer segment from
 * NaviOverlay2 and then filling the viewport with translucent grey. Each segment is drawn as
 * circles at its point and extent plus four grid shapes. The hidden, indoor and near flags decide
 * visibility, with near=false latching off until show(). setPosition raises a dirty flag that
 * forces drawing until the view's world position or floor differs from the stored one. sizePx is
 * static and is recomputed on density reload.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.CoordUtil;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public class RouteArrowLayer extends OverlayLayer {

    /**
     * While dirty is set, drawing goes ahead even when visible5 is false; drawItems clears it once
     * ctx differs from the stored position or floor.
     */
    private boolean dirty;
    private boolean visible5;
    private boolean enabled2;
    private boolean hidden;
    
    private NaviOverlay2 route;

    private int lastX;
    private int lastY;
    private int floor;

    /**
     * Circle radius in map pixels for 90 units, shared by every instance and recomputed by
     * reloadSize.
     */
    static int sizePx;
	static {
		computeSize();
	}

    static int getArrowSize() {
        // A fixed 10, independent of sizePx.
        return 10;
    }

    public RouteArrowLayer(NaviOverlay2 route) {
        this.route = route;
        this.dirty = true;
        this.visible5 = true;
        this.enabled2 = true;
        this.hidden = false;
    }

	public static void reloadSize(int newDensity) {
		computeSize();
	}

	private static void computeSize() {
        sizePx = (int)ScreenInfo.toMapPixels(90.0F);
	}

    public void setHidden(boolean flag) {
    	this.hidden = flag;
    }

    public void setPosition(int worldX, int worldY, int floor) {
        // Stored unwrapped; drawItems compares these values directly with ctx.worldX and
        // ctx.worldY.
        worldX = CoordUtil.unwrapLon(worldX);
        worldY = CoordUtil.unwrapLat(worldY);

        dirty = true;
        this.lastX = worldX;
        this.lastY = worldY;
        this.floor = floor;
    }

    /**
     * Once near is false, enabled2 stays false until show() is called.
     */
    void updateVisibility(boolean indoor, boolean near) {
    	if(!near) {
    		this.enabled2 = false;
    	}
        // E.g. hidden=false, indoor=false, near=true after an earlier near=false leaves enabled2
        // false, so visible5 stays false until show().
        visible5 = !hidden && !indoor && enabled2;
    }

	void show() {
		enabled2 = true;
	}
	
    @Override
	public void reset() {
		super.reset();
		this.route = null;
	}
	
   @Override
	public boolean drawItems(RenderCanvas screen, ViewContext ctx) {
        // 位置が変わったら強制描画を解除する
        if(dirty && (lastX != ctx.worldX || lastY != ctx.worldY || floor != ctx.floor)) {
        	dirty = false;
        }
        // ctx.inZone suppresses drawing regardless of the other flags.
        if(!enabled || (!visible5 && !dirty) || ctx.inZone) {
            return false;
        }
        
        NaviOverlay2 route = this.route;
        // Nothing is drawn while the route reports guiding.
        if(route == null || route.isGuiding()) {
        	return false;
        }
       
        ArrayList segments = route.getSegments();
        if(segments == null) {
        	return false;
        }

        int N = segments.size();
        if(N <= 0) {
        	return false;
        }

        Canvas canvas = screen.getCanvas();
        // Paired with canvas.restore at the end so the clip changes do not leak into later layers.
        canvas.save();

        screen.restore();

        
        int viewX = ViewportBounds.getLeft();
        int viewY = ViewportBounds.getTop();
        int viewX2 = ViewportBounds.getWidth() + viewX;
        int viewY2 = ViewportBounds.getHeight() + viewY;

        GuideBuffer first = (GuideBuffer)segments.get(0);
        
        int[] xy = first.point;
        screen.drawCircle(xy[0], xy[1], sizePx);
        
        // Uses grid[0] through grid[3] of each segment, so every GuideBuffer must hold at least
        // four grid points.
        int[] c0 = first.grid[0];
        screen.drawEllipse(0, c0[0], c0[1]);
        c0 = first.grid[1];
        screen.fillCircle(1, c0[0], c0[1]);
        c0 = first.grid[2];
        screen.fillCircle(2, c0[0], c0[1]);
        c0 = first.grid[3];
        screen.fillCircle(3, c0[0], c0[1]);
        screen.clear();

        xy = first.extent;
        screen.drawCircle(xy[0], xy[1], sizePx);
        int x = xy[0];
        int y = xy[1];
        
        for(int i = 1; i < N; i++) {
            GuideBuffer next = (GuideBuffer) segments.get(i);
            
            xy = next.point;
            int x2 = xy[0];
            // Later segments draw their start circle only when its x differs from and its y equals
            // the previous extent; the first segment always draws one.
            if(x != x2 && y == xy[1]) {
                screen.drawCircle(x2, xy[1], sizePx);
            }
            
            c0 = next.grid[0];
            screen.drawEllipse(0, c0[0], c0[1]);
            c0 = next.grid[1];
            screen.fillCircle(1, c0[0], c0[1]);
            c0 = next.grid[2];
            screen.fillCircle(2, c0[0], c0[1]);
            c0 = next.grid[3];
            screen.fillCircle(3, c0[0], c0[1]);
            screen.clear();

            xy = next.extent;
            screen.drawCircle(xy[0], xy[1], sizePx);
            x = xy[0];
            y = xy[1];
        }
        
        // The segment shapes are clipped out before the overlay fill, so the fill dims all but them.
        screen.clearClip();

        // ARGB with alpha 0x64 (100 of 255), so the map stays visible under the grey.
        screen.setColor(0x64141414);
        // Gets right and bottom as left+width and top+height, so the fill spans the whole
        // viewport.
        screen.fillRect(viewX, viewY, viewX2, viewY2);
        
        screen.restore();

        canvas.restore();

        // True whenever the dimming was drawn.
        return true;
    }
}
