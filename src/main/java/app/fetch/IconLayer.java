/*
 * Holds icon markers for an overlay. createIcon turns a mesh position and an index key into a
 * marker with unwrapped coordinates. drawItems paints every marker with anti-aliasing switched on,
 * and skips drawing while on a route or on a negative indoor floor.
 */
package app.fetch;

import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.geo.RenderCache;
import app.map.overlay2.Icon2;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.mapview.MapConfig;

public class IconLayer extends OverlayLayer {
	public IconLayer() { }

	public IconMarker createIcon(int meshX, int meshY, int indexKey) {

		// The key carries an offset of 200, so a key of 205 selects node 5 in the shared mesh
		// handle.
		int nodeId = indexKey - 200;

		Icon2 dest = new Icon2(RenderCache.meshHandle, nodeId);

		IconMarker item = new IconMarker();
		item.setIcon(dest);

		item.left	= CoordUtil.unwrapLon(meshX);
		item.top	= CoordUtil.unwrapLat(meshY);

		return item;
	}
	@Override
	public boolean drawItems(RenderCanvas g, ViewContext ctx) {
		if (items == null || !enabled)
			return false;
		if (ctx.onRoute) return false;
		if (ctx.indoor && ctx.floor < 0) return false;

		// The canvas flag is read before anti-aliasing is forced on, and is written back after the
		// loop.
		boolean isAA = g.isTransparent();
		g.setAntiAliasEnabled(true);
		g.setColor(-1);
		boolean result = false;
		if (MapConfig.isLevel3())
			for (int i = 0, n = items.length; i < n; i++)
				result |= items[i].draw(g, ctx, 0);
		g.setAntiAliasEnabled(isAA);
		return result;
	}
}
