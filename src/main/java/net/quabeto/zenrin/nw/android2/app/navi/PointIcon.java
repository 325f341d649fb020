/*
 * Draws one icon at a fixed geographic point, with coordinates unwrapped at construction. The icon
 * is centred horizontally, and its bottom edge sits labelOffset pixels below the point.
 * labelOffset stays zero until initLabelOffset runs.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

class PointIcon extends TypedBoundsLayer {
	
	private MapImage icon;
	
	private static int labelOffset;
	
	PointIcon(int x, int y, MapImage icon) {
		this.left = CoordUtil.unwrapLon(x);
		this.top = CoordUtil.unwrapLat(y);
		this.icon = icon;
	}

	static void initLabelOffset() {
		labelOffset = (int)ScreenInfo.toMapPixels(7);
	}
	
	@Override
	public void release() {
		this.icon = null;
		super.release();
	}
	
	@Override
	public boolean draw(RenderCanvas g, ViewContext ctx, int count) {
		drawn = false;
		MapImage icon = this.icon;
		if (icon != null)
		{
			int point[] = ctx.toPixel(left, top);
			int x = point[0];
			int y = point[1];
			g.setColor(-1);
			// For example, a 20×30 icon at pixel (100, 200) with labelOffset 7 is drawn from (90,
			// 177).
			icon.drawAt(g, x - icon.getWidth() / 2, 
					y - icon.getHeight() + labelOffset);
			drawn = true;
		}
		return drawn;
	}
}
