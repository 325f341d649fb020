/*
 * Overlay layer that shows a route's section icons from RouteMarkers, plus its start, goal and
 * waypoint markers. At zoom values up to 20000 only the markers are drawn, and queries and taps
 * find nothing. Above that, every section icon is drawn, then the markers, then the focused item
 * again on top. The hidden flag suppresses the markers and passes 1 as the count to each item's
 * draw. items stays unset until updateSections copies the section layers.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.RenderCanvas;
import app.map.overlay.ItemData;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;

public class NaviLayer2 extends OverlayLayer {
	
	final RouteMarkers markers;
	private final boolean hidden;
	
	public NaviLayer2(RouteMarkers markers, boolean hidden) {
		visible = true;
		touchable = true;
		this.markers = markers;
		this.hidden = hidden;
		loadSections();
	}
	
	private boolean passesMarkers(RenderCanvas g, ViewContext ctx) {
        // When hidden is true, markers.draw is not called at all.
        return !hidden && markers.draw(g, ctx);
    }
	
	static int getLayerIndex() {
		return 1;
	}

	private static boolean isWithinRange(int direction) {
		// Inclusive limit on ctx.zoom shared by drawing, queries and taps.
		return direction <= 20000;
	}
	
	public IconMarker getGoal() {
		return markers.getGoalMarker();
	}

	public void setSelectedIndex(int index) {
		markers.setSelectedIndex(index);
	}

	public void loadSections() {
		markers.loadSections();
	}

	public void updateSections() {
		items = markers.getSectionLayers();
	}

	@Override
	public boolean drawItems(RenderCanvas g, ViewContext ctx) {
		if (!enabled)
			return false;
		boolean drawn = false;
		OverlayItem[] icons = items;
		if (icons == null)
			return drawn;
		boolean editable = hidden;
		if (isWithinRange(ctx.zoom)) 
		{
			drawn = passesMarkers(g, ctx);
		} 
		else 
		{
			for (OverlayItem marker : icons) 
			{
				if (marker == null)
					continue;
				if (marker.draw(g, ctx, editable ? 1 : 0))
					drawn = true;
			}
			// passesMarkers is evaluated first so the markers are drawn even when an icon was
			// already drawn.
			drawn = passesMarkers(g, ctx) || drawn;
			if (focusItem != null) 
			{
				for (Object obj : icons) 
				{
					if (obj == focusItem) 
					{
						SectionIconLayer marker = (SectionIconLayer) obj;
						if (marker.drawFocused(g, ctx, editable ? 1 : 0))
							drawn = true;
					}
				}
			}
		}
		return drawn;
	}

	@Override
	public ItemData[] queryItems(int x, int y, ViewContext ctx) {
		OverlayItem[] items = this.items;
		if (items == null)
			return null;
		if (touchable && enabled) 
		{
			if (isWithinRange(ctx.zoom))
				return null;
			if (focusItem != null) 
			{
				SectionIconLayer focus = (SectionIconLayer) focusItem;
				if (focus.hasIconAt(x, y, ctx)) 
				{
					ItemData result = new ItemData();
					result.kind = 2;
					result.sortOrder = focus.sectionId;
					return new ItemData[] { result };
				}
			}
			for (int i = items.length - 1; i >= 0; --i) 
			{
				if (items[i] == focusItem)
					continue;
				SectionIconLayer marker = (SectionIconLayer) items[i];
				if (marker.hasIconAt(x, y, ctx)) 
				{
					ItemData result = new ItemData();
					result.kind = 2;
					result.sortOrder = marker.sectionId;
					return new ItemData[] { result };
				}
			}
		}
		return null;
	}

	@Override
	public boolean onTap(int x, int y, ViewContext ctx) {
		OverlayItem items[] = this.items;
		if (items == null || !visible || !enabled)
			return false;
		if (isWithinRange(ctx.zoom))
			return false;
		for (int i = 0; i < items.length; ++i) 
		{
			SectionIconLayer marker = (SectionIconLayer) items[i];
			if (marker.hasIconAt(x, y, ctx))
				return true;
		}
		return false;
	}
}
