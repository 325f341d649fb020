/*
 * Draws a map label as a filled, outlined panel with a pointer under it at the anchor, and tests
 * taps against that shape. The static sizes are shared by all labels: each has a dp value and a
 * map-pixel int, and refreshSizes fills the ints through ScreenInfo.toMapPixels at class load and
 * again on refreshScale. draw first checks isTouchable (visible, blocks set, anchor on screen,
 * floor filter). layoutLabel then measures footerBlock, places the panel with computeBounds, draws
 * it with drawShape and paints the block inside it. hitTest reuses the content size stored by the
 * last layoutLabel, and LabelBlock lays out LayoutItem icons followed by one text line fitted to a
 * width.
 */
package app.map.overlay;

import app.display.ImageTiles;
import app.display.MapImage;
import app.display.PaintHelper;
import app.display.RenderCanvas;
import app.display.TextBlock;
import app.geo.MapRenderer;
import app.io.StringUtils;
import app.map.overlay2.ItemInfo;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public class MapIconLabel extends TypedBoundsLayer {

	/**
	 * Each int is a map-pixel size and the float beside it is its dp source; the int initializers
	 * equal dp times 4/3 (58.5 gives 78), but the static block replaces them with ScreenInfo's
	 * conversion before any use.
	 */
	protected static int smallIconSize = 78;
	protected static float smallIconSizeDp = 58.5f;
	protected static int mediumIconSize = 88;
	protected static float mediumIconSizeDp = 66f;
	protected static int largeIconSize = 160;
	protected static float largeIconSizeDp = 120f;
	protected static int pinWidth = 176;
	protected static float pinWidthDp = 132f;
	protected static int pinHeight = 196;
	protected static float pinHeightDp = 147f;
	protected static int shadowWidth = 212;
	protected static float shadowWidthDp = 159f;
	protected static int bannerWidth = 372;
	protected static float bannerWidthDp = 279f;
	protected static int defaultOffset;
	protected static int defaultOffsetDp;
	protected static int gap = 19;
	protected static float gapDp = 14.25f;
	protected static int tabWidth = 29;
	protected static float tabWidthDp = 21.75f;
	protected static int tabHeight = 75;
	protected static float tabHeightDp = 56.25f;
	protected static int labelHeight = 77;
	protected static float labelHeightDp = 57.75f;
	protected static int strokeWidth = 12;
	protected static float strokeWidthDp = 9f;
	protected static int strokeGap = 27;
	protected static float strokeGapDp = 20.25f;
	protected static int cornerRadius = 16;
	protected static float cornerRadiusDp = 12f;
	protected static int padding = 6;
	protected static float paddingDp = 4.5f;
	protected static int textHeight = 23;
	protected static float textHeightDp = 17.25f;
	/**
	 * Vertex count of the drawShape outline: eight for the cut-corner panel and three for the
	 * pointer; refreshSizes leaves it unchanged.
	 */
	protected static int slotCount = 11;
	protected static int gapSmall = 4;
	protected static float gapSmallDp = 3f;
	protected static int footerHeight = 24;
	protected static float footerHeightDp = 18f;
	protected static int footerWidth = 16;
	protected static float footerWidthDp = 12f;
	protected static int borderWidth = 3;
	protected static float borderWidthDp = 2.25f;
	protected static int borderGap = 14;
	protected static float borderGapDp = 10.5f;
	protected static int originX;
	protected static float originXDp;
	protected static int originY = -12;
	protected static float originYDp = -9f;
	protected static int offsetX = 6;
	protected static float offsetXDp = 4.5f;
	protected static int offsetY;
	protected static float offsetYDp;

	static {
		// Runs at class load so the pixel sizes follow the current screen conversion before any
		// label is laid out or hit-tested.
		refreshSizes();
	}

	/**
	 * Each helper converts one dp field to map pixels; the int cast truncates toward zero, so
	 * fractions are dropped and negative values such as originYDp move up toward zero.
	 */
	private static int pinWidthPx() {
		return (int) ScreenInfo.toMapPixels(pinWidthDp);
	}

	private static int shadowWidthPx() {
		return (int) ScreenInfo.toMapPixels(shadowWidthDp);
	}

	private static int bannerWidthPx() {
		return (int) ScreenInfo.toMapPixels(bannerWidthDp);
	}

	private static int smallIconSizePx() {
		return (int) ScreenInfo.toMapPixels(smallIconSizeDp);
	}

	private static int pinHeightPx() {
		return (int) ScreenInfo.toMapPixels(pinHeightDp);
	}

	private static int footerHeightPx() {
		return (int) ScreenInfo.toMapPixels(footerHeightDp);
	}

	private static int footerWidthPx() {
		return (int) ScreenInfo.toMapPixels(footerWidthDp);
	}

	private static int borderWidthPx() {
		return (int) ScreenInfo.toMapPixels(borderWidthDp);
	}

	private static int gapSmallPx() {
		return (int) ScreenInfo.toMapPixels(gapSmallDp);
	}

	private static int borderGapPx() {
		return (int) ScreenInfo.toMapPixels(borderGapDp);
	}

	private static int strokeWidthPx() {
		return (int) ScreenInfo.toMapPixels(strokeWidthDp);
	}

	private static int strokeGapPx() {
		return (int) ScreenInfo.toMapPixels(strokeGapDp);
	}

	private static int labelHeightPx() {
		return (int) ScreenInfo.toMapPixels(labelHeightDp);
	}

	private static int offsetXPx() {
		return (int) ScreenInfo.toMapPixels(offsetXDp);
	}

	private static int offsetYPx() {
		return (int) ScreenInfo.toMapPixels(offsetYDp);
	}

	private static int paddingPx() {
		return (int) ScreenInfo.toMapPixels(paddingDp);
	}

	private static int originXPx() {
		return (int) ScreenInfo.toMapPixels(originXDp);
	}

	private static int originYPx() {
		return (int) ScreenInfo.toMapPixels(originYDp);
	}

	private static int defaultOffsetPx() {
		return (int) ScreenInfo.toMapPixels(defaultOffsetDp);
	}

	private static int gapPx() {
		return (int) ScreenInfo.toMapPixels(gapDp);
	}

	private static int tabWidthPx() {
		return (int) ScreenInfo.toMapPixels(tabWidthDp);
	}

	private static int tabHeightPx() {
		return (int) ScreenInfo.toMapPixels(tabHeightDp);
	}

	private static int cornerRadiusPx() {
		return (int) ScreenInfo.toMapPixels(cornerRadiusDp);
	}

	private static int textHeightPx() {
		return (int) ScreenInfo.toMapPixels(textHeightDp);
	}

	private static int mediumIconSizePx() {
		return (int) ScreenInfo.toMapPixels(mediumIconSizeDp);
	}

	private static int largeIconSizePx() {
		return (int) ScreenInfo.toMapPixels(largeIconSizeDp);
	}

	protected boolean selected = false;
	protected boolean visible2 = true;
	public int rowIndex;
	public int iconId;
	protected int contentWidth = 0;
	protected int contentHeight = 0;
	protected int borderPadding = 0;
	protected int labelPadding = 0;
	public LabelBlock[] labelBlocks;
	public LabelBlock footerBlock;

	/**
	 * Returns {anchorX, anchorY, left, top, right, bottom} in screen pixels for a panel above the
	 * anchor, padded by gapSmall on each side, with footerHeight left below it for the pointer.
	 * With anchor (300, 500), width 100, height 40, gapSmall 4 and footerHeight 24: left 246,
	 * right 354, top 500 - 40 - 8 - 24 = 428, bottom 476.
	 */
	public static int[] computeBounds(int x, int y, int width, int height, ViewContext ctx) {
		int[] bounds = new int[6];
		int[] point = ctx.toPixel(x, y);
		int px = point[0];
		bounds[0] = px;
		int py = point[1];
		bounds[1] = py;
		int half = width / 2;
		bounds[2] = px - half - gapSmall;
		bounds[3] = py - height - gapSmall * 2 - footerHeight;
		bounds[4] = px + half + gapSmall;
		bounds[5] = py - footerHeight;
		return bounds;
	}

	/**
	 * Hit area for a selected label, built from the instance sizes and originY: a box above the
	 * anchor, plus a strip borderGap deep beneath it that counts only near the anchor's x, where
	 * the pointer is.
	 */
	private boolean hitTestRect(int x, int y, int anchorXPx, int anchorYPx) {
		int left = anchorXPx - contentWidth / 2 - borderPadding;
		int top = anchorYPx - originY - contentHeight - borderPadding;
		int bottom = top + contentHeight + borderPadding;
		if (x < left || x > left + contentWidth + borderPadding || y < top || y > bottom + borderGap)
			return false;
		// Inside the box any x passes; in the strip below it, x must lie within borderGap plus
		// borderPadding of the anchor.
		return y <= bottom
				|| (x >= anchorXPx - borderGap - borderPadding && x <= anchorXPx + borderGap + borderPadding);
	}

	/**
	 * Hit area for an unselected label, taken from a computeBounds array and widened by pad. The
	 * local named bottom holds the panel top (the smaller y) and top holds the anchor y. Below the
	 * anchor there is a further borderGap strip that only counts close to the anchor x.
	 */
	public static boolean hitTestRoute(int x, int y, int[] bounds, int pad) {
		int left = bounds[2] - pad;
		int right = bounds[4] + pad;
		int bottom = bounds[3] - pad;
		int top = bounds[1] + pad;
		if (x < left || x > right || y < bottom || y > top + borderGap)
			return false;
		return y <= top || (x >= bounds[0] - borderGap - pad && x <= bounds[0] + borderGap + pad);
	}

	/**
	 * The scale argument is not read; sizes are recomputed from ScreenInfo's current conversion,
	 * and because they are static every label picks up the change.
	 */
	public static void refreshScale(int scale) {
		refreshSizes();
	}

	/**
	 * Overwrites every pixel size except slotCount; until it runs again after a change in
	 * ScreenInfo's conversion, drawing and hit tests keep the old sizes.
	 */
	private static void refreshSizes() {
		originX = originXPx();
		originY = originYPx();
		offsetX = offsetXPx();
		offsetY = offsetYPx();
		smallIconSize = smallIconSizePx();
		mediumIconSize = mediumIconSizePx();
		largeIconSize = largeIconSizePx();
		pinWidth = pinWidthPx();
		pinHeight = pinHeightPx();
		shadowWidth = shadowWidthPx();
		bannerWidth = bannerWidthPx();
		defaultOffset = defaultOffsetPx();
		gap = gapPx();
		tabWidth = tabWidthPx();
		tabHeight = tabHeightPx();
		labelHeight = labelHeightPx();
		strokeWidth = strokeWidthPx();
		strokeGap = strokeGapPx();
		cornerRadius = cornerRadiusPx();
		padding = paddingPx();
		textHeight = textHeightPx();
		gapSmall = gapSmallPx();
		footerHeight = footerHeightPx();
		footerWidth = footerWidthPx();
		borderWidth = borderWidthPx();
		borderGap = borderGapPx();
	}

	// Draws the anchored shaped panel.
	public static void drawShape(RenderCanvas dc, int left, int top, int right, int bottom, int inset, int anchorX,
			int anchorWidth, int anchorHeight, int fillColor, int strokeColor, int frameWidth) {
		// Vertices 0–7 trace the panel with each corner cut by inset, starting at the bottom-left,
		// going up, across the top and down the right side; 8–10 form the pointer, its tip
		// anchorHeight below the panel under anchorX.
		int[] xs = new int[slotCount];
		int[] ys = new int[slotCount];
		int anchorHalf = anchorWidth / 2;
		xs[0] = left + inset;
		xs[1] = left;
		xs[2] = left;
		ys[2] = top + inset;
		xs[3] = xs[0];
		ys[3] = top;
		xs[4] = right - inset;
		ys[4] = top;
		xs[5] = right;
		ys[5] = top + inset;
		xs[6] = right;
		ys[6] = bottom - inset;
		xs[7] = right - inset;
		ys[7] = bottom;
		ys[0] = bottom;
		ys[1] = bottom - inset;
		xs[8] = anchorX + anchorHalf;
		ys[8] = bottom;
		xs[9] = anchorX;
		ys[9] = bottom + anchorHeight;
		xs[10] = anchorX - anchorHalf;
		ys[10] = bottom;
		dc.setColor(fillColor);
		// The fill is drawn as two polygons: the eight-vertex panel, then the three-vertex
		// pointer.
		dc.drawPixelsAlpha(xs, ys, 0, slotCount - 3);
		dc.drawPixelsAlpha(xs, ys, slotCount - 3, 3);
		dc.setColor(strokeColor);
		// The frame width is set only for the outline pass.
		dc.setStrokeWidth(frameWidth);
		// One outline over all eleven vertices in order, so the stroke runs from the bottom-right
		// corner into the pointer points.
		dc.drawPixels(xs, ys, 0, slotCount);
	}

	// Reports whether this label is the selected one.
	public boolean isSelected() {
		return selected;
	}

	// Marks the label selected or not.
	public boolean setSelected(boolean value) {
		// Returns true only when the state changes; zeroing the content size forces remeasurement,
		// and hit tests see a zero-size panel until the next layoutLabel.
		if (selected != value) {
			selected = value;
			contentWidth = 0;
			contentHeight = 0;
			return true;
		}
		return false;
	}

	// Releases the label’s cached blocks.
	@Override
	public void release() {
		// Nulling labelBlocks also makes isTouchable false, so a released label neither draws nor
		// hits; null entries in the array are skipped.
		if (labelBlocks != null) {
			for (LabelBlock block : labelBlocks)
				if (block != null)
					block.release();
			labelBlocks = null;
		}
		if (footerBlock != null) {
			footerBlock.release();
			footerBlock = null;
		}
	}

	// Draws the label if it is visible and touchable in the current viewport.
	@Override
	public boolean draw(RenderCanvas dc, ViewContext ctx, int phase) {
		// drawn is cleared first so a label skipped this frame is not left marked as drawn; phase
		// is not read.
		drawn = false;
		if (!isTouchable(ctx))
			return false;
		return drawn = layoutLabel(dc, ctx);
	}

	// Reports whether the label can be drawn or hit-tested in the current view.
	@Override
	public boolean isTouchable(ViewContext ctx) {
		// left and top are the anchor's map coordinates; every branch that returns true still
		// requires the anchor to be on screen.
		if (!visible)
			return false;
		if (labelBlocks == null)
			return false;
		// The floor filter applies only when the view is indoor with a non-zero floor.
		// Otherwise, being on screen is enough.
		if (!ctx.indoor || ctx.floor == 0) {
			if (ctx.containsPoint(left, top))
				return true;
			return false;
		}
		// A label that is unfiltered, has no type list, or is selected skips the floor check.
		if (!filtered) {
			if (ctx.containsPoint(left, top))
				return true;
			return false;
		}
		if (typeFilter == null) {
			if (ctx.containsPoint(left, top))
				return true;
			return false;
		}
		if (selected) {
			if (ctx.containsPoint(left, top))
				return true;
			return false;
		}
		// Touchable only if a filter type equals the view floor and the anchor is in view.
		for (int type : typeFilter)
			if (type == ctx.floor && ctx.containsPoint(left, top))
				return true;
		return false;
	}

	// Tests whether a point hits this label’s touchable area.
	@Override
	public boolean hitTest(int x, int y, ViewContext ctx) {
		if (!isTouchable(ctx))
			return false;
		// Selected labels use hitTestRect; others use the bounds array with borderPadding as
		// slack; both read the content size stored by the last layoutLabel.
		if (selected) {
			int[] point = ctx.toPixel(left, top);
			return hitTestRect(x, y, point[0], point[1]);
		}
		int[] bounds = computeBounds(left, top, contentWidth, contentHeight, ctx);
		return hitTestRoute(x, y, bounds, borderPadding);
	}

	// Measures the footer block and draws the panel with its contents.
	protected boolean layoutLabel(RenderCanvas dc, ViewContext ctx) {
		// footerBlock must be set before drawing; its measured size becomes the content size that
		// hitTest later reuses.
		ItemInfo info = MapRenderer.getItemInfo(iconId);
		contentWidth = footerBlock.getWidth();
		contentHeight = footerBlock.getHeight();
		borderPadding = (int) ScreenInfo.toMapPixels(info.borderPaddingDp);
		int[] b = computeBounds(left, top, contentWidth, contentHeight, ctx);
		// right and bottom keep the anchor's pixel position from this frame.
		right = b[0];
		bottom = b[1];
		// borderWidth serves as the corner inset and footerWidth by footerHeight as the pointer,
		// filling the footerHeight gap that computeBounds leaves under the panel.
		drawShape(dc, b[2], b[3], b[4], b[5], borderWidth, right, footerWidth, footerHeight, info.fillColor,
				info.strokeColor, (int) ScreenInfo.toMapPixels(info.frameWidthDp));
		// Content starts gapSmall inside the panel's top-left corner, the same padding
		// computeBounds added around the content size.
		int textX = b[2] + gapSmall;
		int textY = b[3] + gapSmall;
		footerBlock.drawItems(dc, textX, textY, info.textColor, ctx);
		return true;
	}

	// Common text/icon block.
	public static class LabelBlock {

		/**
		 * Both parts are optional: a null items array or text is skipped in drawing and measuring.
		 */
		public TextBlock text = null;
		public LayoutItem[] items = null;

		// Releases owned block resources.
		public void release() {
			// Releases each item and the text, then drops both references, so later measurements
			// return 0.
			if (items != null) {
				for (LayoutItem item : items)
					item.release();
				items = null;
			}
			if (text != null) {
				text.release();
				text = null;
			}
		}

		// Draws all icons and the text line for this block.
		public void drawItems(RenderCanvas dc, int x, int y, int color, ViewContext ctx) {
			// Line height is the tallest of the items and the text line, the same value getHeight
			// returns.
			int lineHeight = 0;
			if (items != null)
				for (LayoutItem item : items) {
					int h = item.getHeight();
					if (lineHeight < h)
						lineHeight = h;
				}
			int textHeight = 0;
			if (text != null) {
				textHeight = text.getLineHeight();
				if (lineHeight < textHeight)
					lineHeight = textHeight;
			}
			// Items go left to right with no spacing, each centered vertically, and the text
			// follows the last one. Example: item height 30 and text height 20 give lineHeight 30,
			// so the text sits 5 below y.
			int currentX = 0;
			if (items != null) {
				// Items are drawn with color -1; the caller's color is set only for the text.
				dc.setColor(-1);
				for (LayoutItem item : items) {
					item.draw(dc, x + currentX, y + (lineHeight - item.getHeight()) / 2);
					currentX += item.getWidth();
				}
			}
			if (text != null) {
				dc.setColor(color);
				int textY = y + (lineHeight - textHeight) / 2;
				text.drawAt(dc, x + currentX, textY);
			}

		}

		// Returns the combined block height.
		public int getHeight() {
			// Must match the line height used in drawItems so the panel fits what is drawn.
			int lineHeight = 0;
			if (items != null)
				for (LayoutItem item : items) {
					int h = item.getHeight();
					if (lineHeight < h)
						lineHeight = h;
				}
			if (text != null) {
				int textHeight = text.getLineHeight();
				if (lineHeight < textHeight)
					lineHeight = textHeight;
			}
			return lineHeight;
		}

		// Returns the combined block width.
		public int getWidth() {
			// Sum of item widths plus text width, with no spacing, matching how drawItems advances
			// x.
			int width = 0;
			if (items != null)
				for (LayoutItem item : items)
					width += item.getWidth();
			if (text != null)
				width += text.getTextWidth();
			return width;
		}

		// Sets text limited to the available width, counting full-width characters double.
		public void setTruncatedText(String value, int width, int size, int color) {
			if (StringUtils.isEmpty(value)) {
				text = null;
				return;
			}
			StringBuffer buffer = new StringBuffer();
			// The budget counts half-width units: width*2, minus 2 per item; characters above 255
			// and below U+FF61 cost 2, all others 1.
			int remaining = width * 2;
			int valueLength = value.length();
			if (items != null)
				remaining -= items.length * 2;
			if (remaining < 0) {
				text = null;
				return;
			}
			// When the budget falls to 1 or less before the last character, an ellipsis takes that
			// character's place and the loop stops. Example: width 3, no items, "ABCDEFG": the
			// budget of 6 drops to 1 at E, giving "ABCD…".
			for (int i = 0; i < valueLength; i++) {
				char ch = value.charAt(i);
				int code = 65535 & ch;
				if (code > 255 && '\uff61' > code) {
					remaining -= 2;
					if (remaining <= 1 && i != valueLength - 1) {
						buffer.append('\u2026');
						break;
					}
					// Reached only on the last character: a wide final character that overruns the
					// budget is dropped without an ellipsis.
					if (remaining == -1)
						break;
				} else if (--remaining <= 1 && i != valueLength - 1) {
					buffer.append('\u2026');
					break;
				}
				buffer.append(ch);
			}
			// Empty only when the sole character was a wide one that did not fit; the text is then
			// cleared.
			if (buffer.length() == 0) {
				text = null;
				return;
			}
			text = TextBlock.createSizedLine(buffer.toString(), size, color);
		}

		// Sets fitted text using measured string width.
		public void setFittedText(String value, int width, int size, int color) {
			if (StringUtils.isEmpty(value)) {
				text = null;
				return;
			}
			String ellipsis = String.valueOf('\u2026');
			int valueLength = value.length();
			// Here the budget is in measured pixels: width minus each item's width; with nothing
			// left, the text is a lone ellipsis.
			int remaining = width;
			if (items != null)
				for (LayoutItem item : items)
					remaining -= item.getWidth();
			if (remaining <= 0) {
				text = TextBlock.createSizedLine(ellipsis, size, color);
				return;
			}
			// The default style is set to the requested color and size, so measurements use that
			// size.
			PaintHelper paint = TextBlock.defaultStyle();
			paint.setTextStyle(color);
			paint.setTextSize(size);
			if (paint.measureTextWidth(value) <= remaining) {
				text = TextBlock.createSizedLine(value, size, color);
				return;
			}
			// Prefixes are tried from length minus 2 downward with an ellipsis appended, so the
			// length-1 prefix is never tried. Example: "ABCDE" tries "ABC…", "AB…" and "A…", then
			// falls back to the ellipsis alone.
			valueLength -= 2;
			while (valueLength > 0) {
				String candidate = value.substring(0, valueLength) + ellipsis;
				if (paint.measureTextWidth(candidate) <= remaining) {
					text = TextBlock.createSizedLine(candidate, size, color);
					return;
				}
				valueLength--;
			}
			text = TextBlock.createSizedLine(ellipsis, size, color);
		}

	}

	// Label block that always shows the map-center text.
	public static class MapCenterLabelBlock extends LabelBlock {

		// Draws the map-center text at the given point.
		@Override
		public void drawItems(RenderCanvas dc, int x, int y, int color, ViewContext ctx) {
			// Items are neither drawn nor measured in this block; only the text counts.
			if (text != null) {
				dc.setColor(color);
				text.drawAt(dc, x, y);
			}
		}

		// Returns the text height.
		@Override
		public int getHeight() {
			if (text != null)
				return text.getLineHeight();
			return 0;
		}

		// Returns the text width.
		@Override
		public int getWidth() {
			if (text != null)
				return text.getTextWidth();
			return 0;
		}

		// Sets the fixed map-center text label.
		@Override
		public void setTruncatedText(String value, int width, int size, int color) {
			// value and width are ignored, so the fixed text is never shortened, whatever the
			// space.
			text = TextBlock.createSizedLine("地図中心から", size, color);
		}

		@Override
		public void setFittedText(String value, int width, int size, int color) {
			text = TextBlock.createSizedLine("地図中心から", size, color);
		}

	}

	// Drawable item shown in a label block.
	public abstract static class LayoutItem {

		// Draws the label item at the given point.
		public abstract void draw(RenderCanvas dc, int x, int y);

		// Returns the item height.
		public abstract int getHeight();

		// Returns the item width.
		public abstract int getWidth();

		// Releases any owned drawables.
		public abstract void release();

	}

	// Bitmap-backed label item.
	public static class BitmapItem extends LayoutItem {

		/**
		 * Tile source; after release nulls it, the item draws nothing and measures 0 by 0.
		 */
		public ImageTiles bitmap;
		/**
		 * Passed unchanged to ImageTiles.drawTile.
		 */
		public int drawMode;

		// Creates a bitmap item from tiled bitmap data.
		public BitmapItem(ImageTiles value, int mode) {
			bitmap = value;
			drawMode = mode;
		}

		// Drops the bitmap reference.
		@Override
		public void release() {
			// Only drops the reference; the tiles themselves are not released here.
			bitmap = null;
		}

		// Draws the backed bitmap.
		@Override
		public void draw(RenderCanvas dc, int x, int y) {
			if (bitmap != null) {
				dc.setColor(-1);
				bitmap.drawTile(dc, x, y, drawMode);
			}
		}

		// Returns the bitmap tile height.
		@Override
		public int getHeight() {
			if (bitmap != null)
				return bitmap.getTileHeight();
			return 0;
		}

		// Returns the bitmap tile width.
		@Override
		public int getWidth() {
			if (bitmap != null)
				return bitmap.getTileWidth();
			return 0;
		}

	}

	// Graphic-backed label item.
	public static class GraphicItem extends LayoutItem {

		/**
		 * Image source; after release nulls it, the item draws nothing and measures 0 by 0.
		 */
		public MapImage graphic;

		// Creates an item from a map image.
		public GraphicItem(MapImage value) {
			graphic = value;
		}

		// Drops the graphic reference.
		@Override
		public void release() {
			graphic = null;
		}

		// Draws the backed graphic.
		@Override
		public void draw(RenderCanvas dc, int x, int y) {
			if (graphic != null) {
				dc.setColor(-1);
				graphic.drawAt(dc, x, y);
			}
		}

		// Returns the graphic height.
		@Override
		public int getHeight() {
			if (graphic != null)
				return graphic.getHeight();
			return 0;
		}

		// Returns the graphic width.
		@Override
		public int getWidth() {
			if (graphic != null)
				return graphic.getWidth();
			return 0;
		}

	}

}
