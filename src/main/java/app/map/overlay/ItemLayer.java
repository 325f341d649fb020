/*
 * Builds overlay items from ItemData rows and routes drawing, touches and commands to them. Kinds
 * 0 and 5 become MapIconLabel items with label blocks, kind 1 becomes LabelMetrics, and other
 * kinds come from Symbol.create. Each item keeps its row index, so hit, pick and list calls can
 * return fresh ItemData copies built from the row plus the item's current flags. One focusItem is
 * tracked: draw skips it, and onTouchDown paints only it. Selection commands, hit calls and isBusy
 * change it. Loaded images are cached by path and recycled in reset.
 */
package app.map.overlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.ImageTiles;
import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.geo.MapRenderer;
import app.map.overlay2.Icon2;
import app.map.overlay2.ItemInfo;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

// マップアイテムレイヤ
public class ItemLayer extends OverlayLayer
{
	/**
	 * Source rows; each built item keeps its index here (rowIndex) so hits and
	 * commands can reach the original data.
	 */
	protected ItemData[] rows; // 入力項目データ
	/**
	 * Maps a path to its loaded MapImage. loadResource fills it. reset recycles every entry and
	 * drops the map.
	 */
	protected HashMap cache;

	protected ItemData[] altItems;

	public ItemLayer()
	{
		this.visible = true;
		this.touchable = true;
		this.cache = new HashMap();
		this.rows = null;
		this.altItems = null;
	}

	/**
	 * rows is stored before loadItems runs, because items reach back into it through rowIndex.
	 */
	public ItemLayer(ItemData[] items)
	{
		this.visible = true;
		this.touchable = true;
		this.cache = new HashMap();
		this.rows = items;
		this.altItems = null;
		loadItems(items);
	}

	// データ構造初期化
	protected void loadItems(ItemData[] rows)
	{
		// A null array leaves items as it was.
		if (rows == null) return;

		int count = rows.length;
		this.items = new OverlayItem[count];

		for (int i = 0; i < count; i++) {
			ItemData item = rows[i];
			int kind = item.kind;
			// When Symbol.create returns null, the slot stays null. draw and the hit loops skip
			// null slots.
			if (kind != 0 && kind != 5) {
				if (kind == 1) {
					LabelMetrics one = new LabelMetrics();
					fillSimpleEntry(one, item, i);
					this.items[i] = one;
				}
				else {
					Symbol sym = Symbol.create(kind);
					if (sym != null) {
						fillEntryBase(sym, item, i);
						this.items[i] = sym;
						// If several rows are selectable, each later one takes the focus. The old
						// focus has setSelected(false) called only when it is a MapIconLabel.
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
			else {
				MapIconLabel one = new MapIconLabel();
				fillEntry(one, item, i);
				this.items[i] = one;
				if (item.selectable) {
					if (this.focusItem != null) {
						if (this.focusItem instanceof MapIconLabel ) {
							MapIconLabel tmp = (MapIconLabel)this.focusItem;
							tmp.setSelected(false);
						}
						this.focusItem = null;
					}
					one.setSelected(true);
					this.focusItem = one;
				}
			}
		}
	}

	// 共通フィールド初期化
	public void fillEntryBase(Symbol one, ItemData item, int index)
	{
		// Flags are mapped across: keepOnMap goes to visible, visible to filtered, selectable to
		// selected, and flagged to visible2.
		one.rowIndex = index;
		one.left = CoordUtil.unwrapLon(item.scaleLevel);
		one.top = CoordUtil.unwrapLat(item.zoomMin);
		one.visible = item.keepOnMap;
		one.filtered = item.visible;
		one.typeFilter = item.offsets;
		one.iconId = item.sortOrder;
		one.selected = item.selectable;
		one.visible2 = item.flagged;

		// A MarkerLabel needs at least one segment. Segment 0 supplies the icon through applyIcon
		// and the digits through its iconName.
		if (one instanceof MarkerLabel) {
			MarkerLabel marker = (MarkerLabel)one;
			if (item.segments[0].labels != null) {
				applyIcon(marker, item);
			}
			marker.setDigits(item.segments[0].iconName);
		}
	}

	// アイコン用項目初期化
	private void fillEntry(MapIconLabel one, ItemData item, int index)
	{
		// With null segments, both labelBlocks and footerBlock end up null.
		MapIconLabel.LabelBlock[] blocks = null;
		MapIconLabel.LabelBlock footer = null;

		one.rowIndex = index;
		one.left = CoordUtil.unwrapLon(item.scaleLevel);
		one.top = CoordUtil.unwrapLat(item.zoomMin);
		one.visible = item.keepOnMap;
		one.filtered = item.visible;
		one.typeFilter = item.offsets;
		one.iconId = item.sortOrder;
		one.selected = item.selectable;
		one.visible2 = item.flagged;

		ItemData.Segment[] segs = item.segments;
		if (segs != null) {
			int segCount = segs.length;
			blocks = new MapIconLabel.LabelBlock[segCount];

			// The icon width and height from ItemInfo, converted to map pixels, bound the text of
			// every block.
			ItemInfo info = MapRenderer.getItemInfo(one.iconId);
			int mapWidth = (int)ScreenInfo.toMapPixels(info.widthDp);

			// A vertical segment uses MapCenterLabelBlock. Segment 0 also builds a footer of the
			// same block type.
			if (segs[0].vertical) {
				blocks[0] = new MapIconLabel.MapCenterLabelBlock();
				footer = new MapIconLabel.MapCenterLabelBlock();
			}
			else {
				blocks[0] = new MapIconLabel.LabelBlock();
				footer = new MapIconLabel.LabelBlock();
			}

			String[] lines = segs[0].labels;
			if (lines != null) {
				int labels = lines.length;
				blocks[0].items = new MapIconLabel.LayoutItem[labels];
				footer.items = new MapIconLabel.LayoutItem[labels];

				for (int j = 0; j < labels; j++) {
					ItemData.Segment seg = item.segments[0];
					String text = seg.labels[j];
					// codes must be at least as long as labels. A code of -1 loads the label as an
					// image using the segment's iconType. Any other code cuts the text into tiles.
					// When no tiles come back, the slot is left null.
					if (seg.codes[j] == -1) {
						MapImage image = loadResource(text, seg.iconType, MapImage.ScaleMode.MAP);
						blocks[0].items[j] = new MapIconLabel.GraphicItem(image);
						footer.items[j] = new MapIconLabel.GraphicItem(image);
					}
					else {
						ImageTiles tiles = MapImage.splitTilesWithGap(text, 8, 9);
						if (tiles != null) {
							blocks[0].items[j] = new MapIconLabel.BitmapItem(tiles, item.segments[0].codes[j]);
							footer.items[j] = new MapIconLabel.BitmapItem(tiles, item.segments[0].codes[j]);
						}
					}
				}
			}

			int height = (int)ScreenInfo.toMapPixels(info.heightDp);
			blocks[0].setFittedText(segs[0].iconName, height, mapWidth, 0);
			// The main block is fitted to the icon height, but the footer is truncated using the
			// row's zoomMax instead.
			footer.setTruncatedText(segs[0].iconName, item.zoomMax, mapWidth, 0);

			// Segments after the first get a main block only, with no footer.
			for (int k = 1; k < segCount; k++) {
				if (segs[k].vertical) {
					blocks[k] = new MapIconLabel.MapCenterLabelBlock();
				}
				else {
					blocks[k] = new MapIconLabel.LabelBlock();
				}

				lines = segs[k].labels;
				if (lines != null) {
					int labels = lines.length;
					blocks[k].items = new MapIconLabel.LayoutItem[labels];

					for (int j = 0; j < labels; j++) {
						ItemData.Segment seg = item.segments[k];
						String text = seg.labels[j];
						if (seg.codes[j] == -1) {
							MapImage image = loadResource(text, seg.iconType, MapImage.ScaleMode.MAP);
							blocks[k].items[j] = new MapIconLabel.GraphicItem(image);
						}
						else {
							ImageTiles tiles = MapImage.splitTilesWithGap(text, 8, 9);
							if (tiles != null) {
								blocks[k].items[j] = new MapIconLabel.BitmapItem(tiles, seg.codes[j]);
							}
						}
					}
				}

				height = (int)ScreenInfo.toMapPixels(info.heightDp);
				blocks[k].setFittedText(segs[k].iconName, height, mapWidth, 0);
			}
		}

		one.labelBlocks = blocks;
		one.footerBlock = footer;
	}

	// シンプル項目初期化
	public void fillSimpleEntry(LabelMetrics one, ItemData item, int index)
	{
		// Only the first label of segment 0 is used. Without segments or labels, the icon is set
		// to null.
		MapImage image;
		Icon2 icon;

		if (item.segments != null && item.segments[0].labels != null) {
			String text = item.segments[0].labels[0];
			if (hasImageRef(item) == false) {
				image = getResource(text, item.segments[0].iconType);
				icon = new Icon2(image);
			}
			else {
				ImageTiles tiles = MapImage.splitTilesWithGap(text, 8, 9);
				icon = new Icon2(tiles, item.segments[0].codes[0]);
			}
		}
		else {
			icon = null;
		}

		one.setIcon(icon);
		// cloneSimpleItem reads the row back through rowIndex.
		one.rowIndex = index;
		one.left = CoordUtil.unwrapLon(item.scaleLevel);
		one.top = CoordUtil.unwrapLat(item.zoomMin);
		// These two mappings are the reverse of fillEntryBase: here keepOnMap goes to filtered and
		// visible goes to visible.
		one.filtered = item.keepOnMap;
		one.visible = item.visible;
		one.typeFilter = item.offsets;
	}

	@Override
	public void onShow()
	{
	}

	@Override
	public void onHide()
	{
	}

	// アイコン設定
	protected void applyIcon(LabelledMarker marker, ItemData item)
	{
		// This uses the same choice as fillEntry: any code other than -1 selects tiles, and -1
		// selects an image loaded by iconType.
		String text = item.segments[0].labels[0];
		if (hasImageRef(item)) {
			marker.setBadge(MapImage.splitTilesWithGap(text, 8, 9), item.segments[0].codes[0]);
		}
		else {
			marker.setIcon(loadResource(text, item.segments[0].iconType, MapImage.ScaleMode.MAP));
		}
	}

	// 画像参照判定
	private static boolean hasImageRef(ItemData item)
	{
		return item.segments[0].codes[0] != -1;
	}

	/**
	 * This refreshes the shared scale state of both label classes. scale is passed on unchanged.
	 */
	public static void setScale(int scale)
	{
		MarkerLabel.refreshScale(scale);
		MapIconLabel.refreshScale(scale);
	}

	private MapImage getResource(String path, int size)
	{
		return loadResource(path, size, MapImage.ScaleMode.MAP);
	}

	// キャッシュになければ種別（２：リソース、３：ファイル）に応じて読み込む
	public MapImage loadResource(String path, int size, MapImage.ScaleMode mode)
	{
		// The cache key is the path alone. A later request for the same path gets the first image
		// cached, whatever kind or mode it asks for.
		MapImage image = (MapImage)this.cache.get(path);
		if (image == null) {
			// Only kinds 2 and 3 load anything. mode matters only for kind 3. Other kinds return
			// null.
			if (size == 2) {
				image = MapImage.loadResource(path);
			}
			else if (size == 3) {
				image = MapImage.loadFileOrAsset(path, mode);
			}
			// Failed loads are not cached, so the next request for that path tries again.
			if (image != null) this.cache.put(path, image);
		}
		return image;
	}

	@Override
	public void reset()
	{
		super.reset();

		// The keys are copied into an array before the loop, so the map is not walked while its
		// images are recycled.
		Set keys = this.cache.keySet();
		for (String key : (String[])keys.toArray(new String[keys.size()])) {
			MapImage image = (MapImage)this.cache.get(key);
			if (image != null) image.recycle();
		}
		this.cache.clear();
		this.cache = null;
	}

	@Override
	public boolean isBusy()
	{
		// Despite its name, this clears the focus. It returns true only when deselecting a
		// MapIconLabel focus asks for a redraw. Any other kind of focus is dropped without a
		// setSelected call.
		boolean invalidate = false;

		if (this.focusItem != null) {
			if (this.focusItem instanceof MapIconLabel ) {
				MapIconLabel tmp = (MapIconLabel)this.focusItem;
				invalidate = tmp.setSelected(false);
			}
			this.focusItem = null;
		}

		return invalidate;
	}

	@Override
	public boolean onTouchDown(RenderCanvas canvas, ViewContext ctx)
	{
		if (this.items == null) return false;
		if (this.enabled == false) return false;

		// Only the focused item is painted here. draw leaves it out, so the focus is drawn on its
		// own pass.
		if (this.focusItem != null) {
			return this.focusItem.draw(canvas, ctx, 0);
		}

		return false;
	}

	@Override
	public boolean draw(RenderCanvas canvas, ViewContext ctx)
	{
		if (this.items == null) return false;
		if (this.enabled == false) return false;

		// The return value is true if any item asked for a redraw.
		boolean invalidate = false;

		for (OverlayItem one : this.items) {
			if (one == null) continue;
			if (one != this.focusItem) {
				invalidate |= one.draw(canvas, ctx, 0);
			}
		}

		return invalidate;
	}

	@Override
	public ItemData[] hitItems(int x, int y, ViewContext ctx)
	{
		if (this.items == null) return null;
		if (this.visible == false) return null;
		if (this.enabled == false) return null;
		if (this.touchable == false) return null;

		// Only the focused item can be hit here, and layerVisible is checked only when there is
		// one. A hit returns a one-element array holding a copy. Any other case returns null.
		if (this.focusItem != null) {
			if (ctx.layerVisible == false) return null;

			if (this.focusItem instanceof MapIconLabel ) {
				MapIconLabel tmp = (MapIconLabel)this.focusItem;
				if (tmp.hitTest(x, y, ctx)) {
					ItemData item = cloneRouteItem(tmp);
					return new ItemData[]{item};
				}
			}
			else if (this.focusItem instanceof LabelMetrics ) {
				if (this.focusItem.hitTest(x, y, ctx)) {
					LabelMetrics tmp = (LabelMetrics)this.focusItem;
					ItemData item = cloneSimpleItem(tmp);
					return new ItemData[]{item};
				}
			}
		}

		return null;
	}

	@Override
	public ItemData[] pickItems(int x, int y, ViewContext ctx)
	{
		// Every return path, including these early exits, clears the focus through isBusy.
		if (this.items == null) { isBusy(); return null; }
		if (this.visible == false) { isBusy(); return null; }
		if (this.enabled == false) { isBusy(); return null; }
		if (this.touchable == false) { isBusy(); return null; }
		if (ctx.layerVisible == false) {
			isBusy();
			return null;
		}

		ArrayList<ItemData> list = new ArrayList<ItemData>();

		// Hits collect copies in array order, skipping the focused item. A hit item that is
		// neither MapIconLabel nor LabelMetrics adds nothing.
		for (OverlayItem one : this.items) {
			if (one == null) continue;
			if (one == this.focusItem) continue;
			if (one.hitTest(x, y, ctx)) {
				if (one instanceof MapIconLabel ) {
					MapIconLabel tmp = (MapIconLabel)one;
					ItemData item = cloneRouteItem(tmp);
					list.add(item);
				}
				else if (one instanceof LabelMetrics ) {
					LabelMetrics tmp = (LabelMetrics)one;
					ItemData item = cloneSimpleItem(tmp);
					list.add(item);
				}
			}
		}

		// The focus is cleared only after the loop, so the loop above still skipped the old focus.
		isBusy();

		int count = list.size();
		if (count == 0) return null;

		ItemData[] result = new ItemData[count];
		for (int i = 0; i < count; i++) result[i] = list.get(i);
		return result;
	}

	@Override
	public ItemData[] listItems(ViewContext ctx)
	{
		// This works like hitItems, except that the focus is returned whenever it is touchable,
		// with no position test.
		if (this.items == null) return null;
		if (this.visible == false) return null;
		if (this.enabled == false) return null;
		if (this.touchable == false) return null;

		if (this.focusItem != null) {
			if (ctx.layerVisible == false) return null;

			if (this.focusItem instanceof MapIconLabel ) {
				MapIconLabel tmp = (MapIconLabel)this.focusItem;
				if (tmp.isTouchable(ctx)) {
					ItemData item = cloneRouteItem(tmp);
					return new ItemData[]{item};
				}
			}
			else if (this.focusItem instanceof LabelMetrics ) {
				if (this.focusItem.isTouchable(ctx)) {
					LabelMetrics tmp = (LabelMetrics)this.focusItem;
					ItemData item = cloneSimpleItem(tmp);
					return new ItemData[]{item};
				}
			}
		}

		return null;
	}

	@Override
	public boolean onTap(int x, int y, ViewContext ctx)
	{
		if (this.items == null) return false;
		if (this.visible == false) return false;
		if (this.enabled == false) return false;

		// This stops at the first hit. Unlike pickItems, it also counts the focused item and
		// ignores touchable and layerVisible.
		for (OverlayItem one : this.items) {
			if (one == null) continue;
			if (one.hitTest(x, y, ctx)) {
				if (one instanceof MapIconLabel ) return true;
				if (one instanceof LabelMetrics ) return true;
			}
		}

		return false;
	}

	// 種別HOMEの項目を選択
	@Override
	public boolean onLongPress()
	{
		// rows must be non-null here, because every MapIconLabel looks up its row.
		if (this.items == null) return false;

		boolean invalidate = false;

		for (OverlayItem one : this.items) {
			if (one instanceof MapIconLabel ) {
				MapIconLabel item = (MapIconLabel)one;
				// Rows with malformed JSON are skipped silently. The first HOME row wins, and the
				// current focus is deselected when it is replaced.
				if (this.rows[item.rowIndex].json != null) {
					try {
						JSONObject json = new JSONObject(this.rows[item.rowIndex].json);
						if (json.has("type") && "HOME".equals(json.getString("type"))) {
							if (this.focusItem instanceof MapIconLabel && this.focusItem != item) {
								invalidate |= ((MapIconLabel)this.focusItem).setSelected(false);
							}
							invalidate |= item.setSelected(true);
							this.focusItem = item;
							break; // only one
						}
					}
					catch (JSONException ex) {
					}
				}
			}
		}

		return invalidate;
	}

	@Override
	public boolean onCommand(String param)
	{
		boolean invalidate = false;

		// The focus is cleared before the items check, so a call on an empty layer still
		// deselects.
		if (this.focusItem != null) {
			if (this.focusItem instanceof MapIconLabel ) {
				MapIconLabel tmp = (MapIconLabel)this.focusItem;
				if (this.rows[tmp.rowIndex].label != null) {
					// Asking again for the label already focused changes nothing and reports no
					// redraw.
					if (this.rows[tmp.rowIndex].label.equals(param)) return false; // 再選択しない
				}
				invalidate |= tmp.setSelected(false);
			}
			this.focusItem = null;
		}

		// With a null param, no label can match, so the call only clears the focus.
		if (this.items == null) return false;

		for (OverlayItem one : this.items) {
			if (one instanceof MapIconLabel ) {
				MapIconLabel item = (MapIconLabel)one;
				if (this.rows[item.rowIndex].label != null) {
					if (this.rows[item.rowIndex].label.equals(param)) {
						invalidate |= item.setSelected(true);
						this.focusItem = item;
						break; // only one
					}
				}
			}
		}

		return invalidate;
	}

	@Override
	public boolean onCommandWithArg(String param1, String param2)
	{
		// Unlike onCommand, a did that matches nothing leaves the current focus in place.
		if (param2 == null) return onCommand(param1);

		if (this.items == null) return false;

		boolean invalidate = false;

		for (OverlayItem one : this.items) {
			if (one instanceof MapIconLabel ) {
				MapIconLabel item = (MapIconLabel)one;
				if (this.rows[item.rowIndex].json != null) {
					try {
						JSONObject json = new JSONObject(this.rows[item.rowIndex].json);
						if (json.has("did") && param2.equals(json.getString("did"))) {
							if (this.focusItem instanceof MapIconLabel && this.focusItem != item) {
								invalidate |= ((MapIconLabel)this.focusItem).setSelected(false);
							}
							invalidate |= item.setSelected(true);
							this.focusItem = item;
							break; // only one
						}
					}
					catch (JSONException ex) {
					}
				}
			}
		}

		return invalidate;
	}

	private ItemData cloneSimpleItem(LabelMetrics one)
	{
		// kind is forced to 1 and segments are not copied. meta is shared with the row, not
		// copied.
		ItemData item2 = rows[one.rowIndex];
		ItemData item = new ItemData();
		item.kind = 1;
		item.label = item2.label;
		item.scaleLevel = item2.scaleLevel;
		item.zoomMin = item2.zoomMin;
		item.meta = item2.meta;
		item.keepOnMap = item2.keepOnMap;
		// visible and offsets come from the item's current state, not from the row.
		item.visible = one.visible;
		item.offsets = one.typeFilter;
		item.json = item2.json;
		// A copy made here never reports itself as selectable or flagged.
		item.selectable = false;
		item.flagged = false;
		return item;
	}

	// アイコンを複製
	// ※このタイプのフィールドは一部正しく保持できていないので注意
	private ItemData cloneRouteItem(MapIconLabel one)
	{
		ItemData item2 = rows[one.rowIndex];
		ItemData item = new ItemData();
		item.kind = item2.kind;
		item.label = item2.label;
		item.scaleLevel = item2.scaleLevel;
		item.zoomMin = item2.zoomMin;
		item.meta = item2.meta;
		item.keepOnMap = item2.keepOnMap;

		// Each Segment in the copy is new, but its labels, codes and sizes arrays are shared with
		// the row.
		int count = item2.segments != null ? item2.segments.length : 0;
		if (item2.segments != null) item.allocateSegments(count);
		for (int i = 0; i < count; i++) {
			ItemData.Segment segment = item.segments[i];
			ItemData.Segment segment2 = item2.segments[i];
			segment.iconName = segment2.iconName;
			segment.vertical = segment2.vertical;
			segment.labels = segment2.labels;
			segment.codes = segment2.codes;
			segment.sizes = segment2.sizes;
		}

		// These four fields give the item's live flags, so a copy shows its selection state at the
		// time of the call.
		item.visible = one.filtered;
		item.offsets = one.typeFilter;
		item.json = item2.json;
		item.selectable = one.selected;
		item.flagged = one.visible2;
		return item;
	}
}
