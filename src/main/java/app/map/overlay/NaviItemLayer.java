/*
 * A map item layer that builds guide items instead of plain symbols and can check whether a
 * flagged item lies near a point. Kind 1 rows become GuidePathState items; other rows go through
 * GuideFactoryLayer.create, and the row's enabled flag is copied into the item. isWithinRadius
 * reads that flag. A NaviRouteLayer can be attached to supply route lines, and reset detaches it.
 */
package app.map.overlay;

import java.util.ArrayList;

import app.map.overlay2.OverlayItem;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRouteLayer;

// ルート表示対応マップアイテムレイヤ
public class NaviItemLayer extends ItemLayer
{
	private NaviRouteLayer navigation;

	static {
		initNaviLibrary();
	}

	public NaviItemLayer(ItemData[] items)
	{
		super(items);
	}

	// 指定座標から半径内にフラグ付きの項目が存在するか
	public boolean isWithinRadius(int lon, int lat, long scaleLevel)
	{
		GuideFactoryLayer mark;
		GuidePathState mesh;
		boolean exceed = false;
		// The radius is compared squared, in long arithmetic. For example, with scaleLevel 100, an
		// offset of (60, 80) gives 3600+6400=10000, which is within 10000, so the result is true.
		long limit = scaleLevel * scaleLevel;

		for (OverlayItem item : this.items) {
			if (item instanceof GuideFactoryLayer ) {
				mark = (GuideFactoryLayer)item;
				if (mark.pendingRedraw != false) {
					long dx = mark.left - lon;
					long dy = mark.top - lat;
					// This box test skips distant items before any product is formed.
					if (dx >  scaleLevel || dx < -scaleLevel) continue;
					if (dy >  scaleLevel || dy < -scaleLevel) continue;
					long distance = dx * dx + dy * dy;
					if (distance <= limit) {
						exceed = true;
						break;
					}
				}
			}
			else if (item instanceof GuidePathState ) {
				mesh = (GuidePathState)item;
				if (mesh.flagged != false) {
					long dx = mesh.left - lon;
					long dy = mesh.top - lat;
					if (dx >  scaleLevel || dx < -scaleLevel) continue;
					if (dy >  scaleLevel || dy < -scaleLevel) continue;
					long distance = dx * dx + dy * dy;
					if (distance <= limit) {
						exceed = true;
						break;
					}
				}
			}
		}

		return exceed;
	}

	private static void initNaviLibrary()
	{
		GuideCalloutOverlay.refreshSizes();
	}

	/**
	 * Hides ItemLayer.setScale. scale is ignored, and only the callout sizes are refreshed.
	 */
	public static void setScale(int scale)
	{
		initNaviLibrary();
	}

	ArrayList getNaviList() 
	{
		// With no route layer, or one that is disabled, this returns null.
		if (this.navigation == null) return null;
		if (this.navigation.enabled == false) return null;
		return this.navigation.getRouteLines();
	}

	public void setNavigation(NaviRouteLayer layer)
	{
		this.navigation = layer;
	}

	@Override
	public void reset()
	{
		super.reset();
		this.navigation = null;
	}

	// データ構造初期化
	@Override
	protected void loadItems(ItemData[] rows)
	{
		// This runs from ItemLayer's constructor, before this class's own fields are set. Unlike
		// the base version, it has no null check on rows.
		int count = rows.length;
		this.items = new OverlayItem[count];

		for (int i = 0; i < count; i++) {
			ItemData item = rows[i];
			// fillSimpleEntry has already set filtered from keepOnMap. flagged takes the row's
			// enabled flag, and isWithinRadius tests it.
			if (item.kind == 1) {
				GuidePathState one = new GuidePathState();
				fillSimpleEntry(one, item, i);
				one.filtered = item.keepOnMap;
				one.flagged = item.enabled;
				this.items[i] = one;
			}
			else {
				// Kinds 0 and 5 also come here, so this layer builds no MapIconLabel items of its
				// own.
				Symbol sym = GuideFactoryLayer.create(this, item);
				if (sym != null) {
					fillEntryBase(sym, item, i);
					if (sym instanceof GuideFactoryLayer ) {
						GuideFactoryLayer tmp = (GuideFactoryLayer)sym;
						tmp.visible = item.keepOnMap;
						// pendingRedraw takes the row's enabled flag, and isWithinRadius tests it.
						tmp.pendingRedraw = item.enabled;
					}
					this.items[i] = sym;
					if (item.selectable) {
						if (this.focusItem != null) {
							if (this.focusItem instanceof MapIconLabel ) {
								MapIconLabel tmp = (MapIconLabel)this.focusItem;
								tmp.setSelected(false);
							}
							this.focusItem = null;
						}
						sym.setSelected(true);
						this.focusItem = sym;
					}
				}
			}
		}
	}
}
