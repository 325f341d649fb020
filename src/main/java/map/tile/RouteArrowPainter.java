/*
 * Draws groups of text blocks on a RenderCanvas in several layouts and backdrop styles, and leaves
 * the painting of single indexed items to subclasses through a family of abstract drawSegment
 * methods. Pixel metrics shared by every helper are held in public static fields that initMetrics
 * fills from ScreenInfo when the class loads, so they hold screen-derived values before any helper
 * runs. Each multi-block helper scales a block's text width and line height by a percentage,
 * optionally paints a rectangle, ellipse or wrapped backdrop, then draws the text on top, moving a
 * cursor from one corner of a Bounds. The single-block helpers size their drawing from a Bounds or
 * from one block's scaled metrics and move no cursor. remapCode and getScalePercent adapt item
 * codes and scale to renderer state and to screen traits that subclasses may report.
 */
package map.tile;

import app.display.RenderCanvas;
import app.display.TextBlock;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/**
 * Abstract painter built on PixelStreamDecoder; its static helpers are package-visible, so
 * concrete painters in map.tile can share them, while the instance methods below give subclasses
 * default screen traits and empty start and finish methods to override.
 */
public abstract class RouteArrowPainter extends PixelStreamDecoder {

	/**
	 * Read only by remapCode; a code matching either entry is swapped while the renderer flag is
	 * set.
	 */
	private static final int[] ignoredCodes = { 0x15, 0x16 };

	/**
	 * Holds the two codes of ignoredCodes plus 0x34, the one code isSpecialCode answers true for;
	 * package-visible, so other classes in map.tile can read it.
	 */
	static final int[] excludedCodes = { 0x15, 0x16, 0x34 };

	int offsetY;

	int offsetX;

	/**
	 * Passed as the last argument to every drawWrapped and drawScaled call; initMetrics keeps it
	 * at 1 or more.
	 */
	public static int minGap;
	/**
	 * Set by initMetrics from toMapPixels(0.99f) truncated to int, so it is 0 wherever that call
	 * returns less than 1.
	 */
	public static int thinWidth;
	public static int thinHeight;
	/**
	 * Inset of text inside its backdrop; spacingX is twice this, so a backdrop is the text width
	 * plus one margin on each side.
	 */
	public static int marginX;
	public static int spacingX;
	/**
	 * Vertical counterparts of marginX and spacingX, kept in the same two-to-one ratio by
	 * initMetrics.
	 */
	public static int marginY;
	public static int spacingY;
	/**
	 * Stroke width applied before each ellipse fill; initMetrics sets it to 0 when one map unit is
	 * under two pixels.
	 */
	public static int shadowOffset;

	boolean enabled = false;

	static {
		// Runs once when the class loads, so the metric fields hold screen-derived values before
		// any subclass or helper reads them; a later call to initMetrics overwrites them all.
		initMetrics();
	}

	/**
	 * Every concrete subclass must provide its own isReady.
	 */
	public abstract boolean isReady();

	/**
	 * Concrete painters supply these overloads, each taking the same canvas, overlay, renderer,
	 * router, position and index and returning a boolean; the later variants add scale, flags and
	 * pick arguments.
	 */
	public abstract boolean drawSegment(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer router, int x, int y, int index);

	public abstract boolean drawSegmentStyled(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer router, int x, int y, int index, int scale);

	public abstract boolean drawSegmentOutlined(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer router, int x, int y, int index, int scale);

	public abstract boolean drawSegmentBordered(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer router, int x, int y, int index, int scale, int flags);

	public abstract boolean drawSegmentPlain(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer router, int x, int y, int index, int scale);

	public abstract boolean drawSegmentMarked(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer router, int x, int y, int index, int scale, int flags);

	public abstract boolean drawSegmentLabeled(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer router, int x, int y, int index, int scale, int flags);

	/**
	 * Widest overload: everything drawSegmentMarked takes plus a pick value.
	 */
	public abstract boolean drawSegmentDetailed(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer router, int x, int y, int index, int scale, int flags, int pick);

	/**
	 * Stacks blocks downward from the top-left corner of box, each on an ellipse backdrop; left
	 * edges stay at box.left and each backdrop starts right under the previous one.
	 */
	static void drawRunRight(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.left;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			// Integer math truncates after scaling: a 37-pixel width at 120 percent gives 4440 /
			// 100 = 44.
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;

			canvas.setColor(shadowColor);
			// The stroke width is set to shadowOffset right before every ellipse fill in these
			// helpers. The rectangle and text calls never set it.
			canvas.setStrokeWidth(shadowOffset);
			// The backdrop is spacingX wider and spacingY taller than the scaled text, leaving one
			// margin on every side.
			canvas.fillEllipse(cursorX, cursorY, width + spacingX, height + spacingY);
			int textX = cursorX + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);
			// textX - marginX restores the old cursorX, and textY + marginY + height equals
			// cursorY + height + spacingY; with marginY 4 and height 20 the next block starts 28
			// pixels lower.
			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Same column geometry as drawRunRight, but the backdrop is a plain rectangle, so no stroke
	 * width is set.
	 */
	static void drawRunRightPlain(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.left;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;

			canvas.setColor(shadowColor);
			canvas.fillRect(cursorX, cursorY, width + spacingX, height + spacingY);

			int textX = cursorX + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Same column geometry as drawRunRight with two backdrop layers per block.
	 */
	static void drawRunRightOutlined(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int borderColor, int fillColor) {
		int cursorX = box.left;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;

			// The rectangle goes down first in borderColor and the ellipse in fillColor is painted
			// over it, so only the rectangle's corners keep the border color; swapping the order
			// would hide the ellipse.
			canvas.setColor(borderColor);
			canvas.fillRect(cursorX, cursorY, width + spacingX, height + spacingY);
			canvas.setColor(fillColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(cursorX, cursorY, width + spacingX, height + spacingY);

			int textX = cursorX + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Column from the top-left corner with no backdrop shape and no margins; blocks touch, since
	 * cursorY grows by the scaled height alone.
	 */
	static void drawRunRightBoxed(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.left;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;

			canvas.setColor(shadowColor);
			// drawWrapped runs first in shadowColor so the foreground text drawn next lands on top
			// of it.
			block.drawWrapped(canvas, cursorX, cursorY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, cursorX, cursorY, width, height);

			cursorY += height;
		}
	}

	/**
	 * Column from the top-left corner: ellipse in fillColor, then drawWrapped in borderColor, then
	 * the text, each later layer over the earlier one.
	 */
	static void drawRunRightOutlinedBoxed(RenderCanvas canvas,
			TextBlock[] blocks, Bounds box, int percent, int fgColor, int borderColor,
			int fillColor) {
		int cursorX = box.left;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;

			canvas.setColor(fillColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(cursorX, cursorY, width + spacingX, height + spacingY);

			int textX = cursorX + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(borderColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Like drawRunRightOutlinedBoxed but the bottom layer is a rectangle in fillColor, so no
	 * stroke width is set.
	 */
	static void drawRunRightPlainBoxed(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int borderColor, int fillColor) {
		int cursorX = box.left;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;

			canvas.setColor(fillColor);
			canvas.fillRect(cursorX, cursorY, width + spacingX, height + spacingY);

			int textX = cursorX + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(borderColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Four layers per block, bottom to top: rectangle in fillColor, ellipse in separatorColor,
	 * wrapped pass in borderColor, text in fgColor.
	 */
	static void drawRunRightDoubleBoxed(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int borderColor, int fillColor,
			int separatorColor) {
		int cursorX = box.left;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;

			canvas.setColor(fillColor);
			canvas.fillRect(cursorX, cursorY, width + spacingX, height + spacingY);

			canvas.setColor(separatorColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(cursorX, cursorY, width + spacingX, height + spacingY);

			int textX = cursorX + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(borderColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Right-aligned column with no backdrop: every block ends at box.right and blocks stack
	 * downward from box.top without gaps.
	 */
	static void drawRunLeftSimple(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			// Subtracting the width gives this block's left edge; adding it back afterwards
			// returns cursorX to box.right for the next block.
			cursorX -= width;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, cursorX, cursorY, width, height);
			cursorX += width;
			cursorY += height;
		}
	}

	/**
	 * Right-aligned column with ellipse backdrops: each backdrop's right edge sits at box.right
	 * and the next one starts right under it.
	 */
	static void drawRunLeftOutlined(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			// The backdrop's left edge: with cursorX 200, width 50 and spacingX 8 it starts at
			// 142.
			int bx = cursorX - (width + spacingX);

			canvas.setColor(shadowColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			// textX + width + marginX equals bx + width + spacingX, which is the old cursorX, so
			// the right edge holds for every block.
			cursorX = textX + width + marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Same right-aligned column as drawRunLeftOutlined but with a rectangle backdrop.
	 */
	static void drawRunLeftPlain(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			canvas.setColor(shadowColor);
			canvas.fillRect(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX + width + marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Right-aligned column; rectangle in borderColor with an ellipse in separatorColor painted
	 * over it, then the text.
	 */
	static void drawRunLeftPlainOutlined(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int borderColor, int separatorColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			canvas.setColor(borderColor);
			canvas.fillRect(bx, cursorY, width + spacingX, height + spacingY);

			canvas.setColor(separatorColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX + width + marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Right-aligned column with no margins: drawWrapped in shadowColor then text, blocks touching
	 * vertically.
	 */
	static void drawRunLeftBoxed(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			cursorX -= width;

			canvas.setColor(shadowColor);
			block.drawWrapped(canvas, cursorX, cursorY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, cursorX, cursorY, width, height);

			cursorX += width;
			cursorY += height;
		}
	}

	/**
	 * Right-aligned column with spacing: ellipse in separatorColor, wrapped pass in borderColor,
	 * then text.
	 */
	static void drawRunLeftOutlinedBoxed(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int borderColor, int separatorColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			canvas.setColor(separatorColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(borderColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX + width + marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Same as drawRunLeftOutlinedBoxed with a rectangle in separatorColor in place of the ellipse.
	 */
	static void drawRunLeftPlainBoxed(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int borderColor, int separatorColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			canvas.setColor(separatorColor);
			canvas.fillRect(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(borderColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX + width + marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Right-aligned column with four layers per block: rectangle, ellipse, wrapped pass and text.
	 */
	static void drawRunLeftDoubleBoxed(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int borderColor, int fillColor,
			int separatorColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			canvas.setColor(fillColor);
			canvas.fillRect(bx, cursorY, width + spacingX, height + spacingY);

			canvas.setColor(separatorColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(borderColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX + width + marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Lays blocks right to left along the bottom edge of box: each block's right edge meets the
	 * previous block's left edge and every bottom edge sits on box.bottom.
	 */
	static void drawStackUp(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor) {
		int cursorX = box.right;
		int cursorY = box.bottom;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			// cursorX is never restored, so it keeps moving left by each block's width.
			cursorX -= width;
			cursorY -= height;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, cursorX, cursorY, width, height);
			// Undoes the subtraction above, so every block uses box.bottom as its bottom edge.
			cursorY += height;
		}
	}

	/**
	 * Lays blocks right to left along box.bottom with ellipse backdrops; each backdrop's right
	 * edge meets the previous backdrop's left edge.
	 */
	static void drawDiagonalLeftUp(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.right;
		int cursorY = box.bottom;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);
			// The backdrop's top sits one full backdrop height above cursorY, so its bottom edge
			// lands on cursorY.
			int by = cursorY - (height + spacingY);

			canvas.setColor(shadowColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, by, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = by + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			// cursorX becomes this backdrop's left edge, while cursorY works back to its starting
			// value, so the row stays on the same baseline.
			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Same bottom-right row as drawDiagonalLeftUp, with rectangle backdrops.
	 */
	static void drawDiagonalLeftUpPlain(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.right;
		int cursorY = box.bottom;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);
			int by = cursorY - (height + spacingY);

			canvas.setColor(shadowColor);
			canvas.fillRect(bx, by, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = by + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Same bottom-right row as drawDiagonalLeftUp; rectangle in borderColor, then ellipse in
	 * fillColor over it, then the text.
	 */
	static void drawDiagonalLeftUpOutlined(RenderCanvas canvas,
			TextBlock[] blocks, Bounds box, int percent, int fgColor, int borderColor,
			int fillColor) {
		int cursorX = box.right;
		int cursorY = box.bottom;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);
			int by = cursorY - (height + spacingY);

			canvas.setColor(borderColor);
			canvas.fillRect(bx, by, width + spacingX, height + spacingY);
			canvas.setColor(fillColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, by, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = by + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Row right to left along box.bottom with no margins, as in drawStackUp, but each block first
	 * gets a drawWrapped pass in shadowColor.
	 */
	static void drawDownLeftBoxed(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.right;
		int cursorY = box.bottom;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			cursorX -= width;
			cursorY -= height;

			canvas.setColor(shadowColor);
			block.drawWrapped(canvas, cursorX, cursorY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, cursorX, cursorY, width, height);

			cursorY += height;
		}
	}

	/**
	 * Bottom-right row with spacing: ellipse in separatorColor, wrapped pass in borderColor, then
	 * text.
	 */
	static void drawDiagonalLeftUpOutlinedBoxed(RenderCanvas canvas,
			TextBlock[] blocks, Bounds box, int percent, int fgColor, int borderColor,
			int separatorColor) {
		int cursorX = box.right;
		int cursorY = box.bottom;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);
			int by = cursorY - (height + spacingY);

			canvas.setColor(separatorColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, by, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = by + marginY;
			canvas.setColor(borderColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Like drawDiagonalLeftUpOutlinedBoxed but with a rectangle backdrop in separatorColor.
	 */
	static void drawDiagonalLeftUpPlainBoxed(RenderCanvas canvas,
			TextBlock[] blocks, Bounds box, int percent, int fgColor, int borderColor,
			int separatorColor) {
		int cursorX = box.right;
		int cursorY = box.bottom;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);
			int by = cursorY - (height + spacingY);

			canvas.setColor(separatorColor);
			canvas.fillRect(bx, by, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = by + marginY;
			canvas.setColor(borderColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Bottom-right row with four layers per block: rectangle in fillColor, ellipse in
	 * separatorColor, wrapped pass in borderColor, then text.
	 */
	static void drawDiagonalLeftUpDoubleBoxed(RenderCanvas canvas,
			TextBlock[] blocks, Bounds box, int percent, int fgColor, int borderColor,
			int fillColor, int separatorColor) {
		int cursorX = box.right;
		int cursorY = box.bottom;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);
			int by = cursorY - (height + spacingY);

			canvas.setColor(fillColor);
			canvas.fillRect(bx, by, width + spacingX, height + spacingY);

			canvas.setColor(separatorColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, by, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = by + marginY;
			canvas.setColor(borderColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY + marginY + height;
		}
	}

	/**
	 * Row right to left along box.top with no spacing; cursorY never changes, so every block
	 * shares the top edge.
	 */
	static void drawRunLeftNoBox(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			cursorX -= width;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, cursorX, cursorY, width, height);
		}
	}

	/**
	 * Row right to left along box.top with ellipse backdrops that touch end to end.
	 */
	static void drawRunLeftShifted(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			canvas.setColor(shadowColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			// cursorX moves to this backdrop's left edge, and textY - marginY returns cursorY to
			// its old value, keeping every backdrop on box.top.
			cursorX = textX - marginX;
			cursorY = textY - marginY;
		}
	}

	/**
	 * Same top row as drawRunLeftShifted, with rectangle backdrops.
	 */
	static void drawRunLeftShiftedPlain(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			canvas.setColor(shadowColor);
			canvas.fillRect(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY - marginY;
		}
	}

	/**
	 * Same top row as drawRunLeftShifted; rectangle in borderColor with an ellipse in fillColor
	 * over it.
	 */
	static void drawRunLeftShiftedOutlined(RenderCanvas canvas,
			TextBlock[] blocks, Bounds box, int percent, int fgColor, int borderColor,
			int fillColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			canvas.setColor(borderColor);
			canvas.fillRect(bx, cursorY, width + spacingX, height + spacingY);
			canvas.setColor(fillColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY - marginY;
		}
	}

	/**
	 * Top row right to left with no margins, like drawRunLeftNoBox, with a drawWrapped pass in
	 * shadowColor under each block.
	 */
	static void drawRunLeftBoxedSimple(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			cursorX -= width;

			canvas.setColor(shadowColor);
			block.drawWrapped(canvas, cursorX, cursorY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, cursorX, cursorY, width, height);
		}
	}

	/**
	 * Top row with spacing: ellipse in fillColor, wrapped pass in shadowColor, then text.
	 */
	static void drawRunLeftBoxedShifted(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor, int shadowColor, int fillColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			// The text origin is worked out before painting; the ellipse still goes down first so
			// the later passes cover it.
			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(fillColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, cursorY, width + spacingX, height + spacingY);

			canvas.setColor(shadowColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY - marginY;
		}
	}

	/**
	 * Same top row as drawRunLeftBoxedShifted, with a rectangle in separatorColor as the backdrop.
	 */
	static void drawRunLeftBoxedShiftedPlain(RenderCanvas canvas,
			TextBlock[] blocks, Bounds box, int percent, int fgColor, int shadowColor,
			int separatorColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			canvas.setColor(separatorColor);
			canvas.fillRect(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(shadowColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY - marginY;
		}
	}

	/**
	 * Top row with four layers per block: rectangle in fillColor, ellipse in separatorColor,
	 * wrapped pass in borderColor, then text.
	 */
	static void drawRunLeftShiftedDoubleBoxed(RenderCanvas canvas,
			TextBlock[] blocks, Bounds box, int percent, int fgColor, int borderColor,
			int fillColor, int separatorColor) {
		int cursorX = box.right;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;
			int bx = cursorX - (width + spacingX);

			canvas.setColor(fillColor);
			canvas.fillRect(bx, cursorY, width + spacingX, height + spacingY);

			canvas.setColor(separatorColor);
			canvas.setStrokeWidth(shadowOffset);
			canvas.fillEllipse(bx, cursorY, width + spacingX, height + spacingY);

			int textX = bx + marginX;
			int textY = cursorY + marginY;
			canvas.setColor(borderColor);
			block.drawWrapped(canvas, textX, textY, width, height, minGap);
			canvas.setColor(fgColor);
			block.drawInRect(canvas, textX, textY, width, height);

			cursorX = textX - marginX;
			cursorY = textY - marginY;
		}
	}

	/**
	 * Uses drawClipped instead of drawInRect to place one block at an explicit point.
	 */
	static void drawSingleSymbol(RenderCanvas canvas, TextBlock block,
			int left, int top, int percent, int fgColor) {
		// Size comes from the block's own scaled metrics, as in the run helpers; no cursor or
		// spacing is involved.
		int width = block.getTextWidth() * percent / 100;
		int height = block.getLineHeight() * percent / 100;

		canvas.setColor(fgColor);
		block.drawClipped(canvas, left, top, width, height);
	}

	/**
	 * Draws one block at an explicit point with a drawScaled pass in shadowColor underneath, using
	 * minGap, before the clipped foreground text.
	 */
	static void drawSingleSymbolBoxed(RenderCanvas canvas, TextBlock block,
			int left, int top, int percent, int fgColor, int shadowColor) {
		int width = block.getTextWidth() * percent / 100;
		int height = block.getLineHeight() * percent / 100;

		canvas.setColor(shadowColor);
		block.drawScaled(canvas, left, top, width, height, minGap);
		canvas.setColor(fgColor);
		block.drawClipped(canvas, left, top, width, height);
	}

	/**
	 * Left-aligned column from the top-left corner with no backdrop; each block starts where the
	 * previous one's scaled height ends.
	 */
	static void drawColumn(RenderCanvas canvas, TextBlock[] blocks,
			Bounds box, int percent, int fgColor) {
		int cursorX = box.left;
		int cursorY = box.top;
		for (TextBlock block : blocks) {
			int width = block.getTextWidth() * percent / 100;
			int height = block.getLineHeight() * percent / 100;

			canvas.setColor(fgColor);
			block.drawInRect(canvas, cursorX, cursorY, width, height);
			cursorY += height;
		}
	}

	/**
	 * Single block sized by box itself: with box left 10 and right 110 the text gets 100 pixels of
	 * width, whatever the block's metrics.
	 */
	static void drawBox(RenderCanvas canvas, TextBlock block, Bounds box,
			int percent, int fgColor) {
		int left = box.left;
		int top = box.top;
		int width = box.right - left;
		int height = box.bottom - top;

		canvas.setColor(fgColor);
		block.drawInRect(canvas, left, top, width, height);
	}

	/**
	 * The ellipse covers the whole box and the text area is inset by one margin on each side.
	 */
	static void drawBoxShadowed(RenderCanvas canvas, TextBlock block, Bounds box,
			int percent, int fgColor, int shadowColor) {
		int left = box.left;
		int top = box.top;
		int width = box.right - left;
		int height = box.bottom - top;

		canvas.setColor(shadowColor);
		canvas.setStrokeWidth(shadowOffset);
		canvas.fillEllipse(left, top, width, height);

		int textX = left + marginX;
		int textY = top + marginY;
		// With a 100 by 40 box and margins of 4, the text gets 92 by 32; a box narrower than
		// spacingX yields a negative width, which is passed on unchanged.
		int textWidth = width - spacingX;
		int textHeight = height - spacingY;

		canvas.setColor(fgColor);
		block.drawInRect(canvas, textX, textY, textWidth, textHeight);
	}

	/**
	 * Same as drawBoxShadowed with a rectangle filling the box in place of the ellipse.
	 */
	static void drawBoxPlain(RenderCanvas canvas, TextBlock block, Bounds box,
			int percent, int fgColor, int shadowColor) {
		int left = box.left;
		int top = box.top;
		int width = box.right - left;
		int height = box.bottom - top;

		canvas.setColor(shadowColor);
		canvas.fillRect(left, top, width, height);

		int textX = left + marginX;
		int textY = top + marginY;
		int textWidth = width - spacingX;
		int textHeight = height - spacingY;

		canvas.setColor(fgColor);
		block.drawInRect(canvas, textX, textY, textWidth, textHeight);
	}

	/**
	 * Rectangle in borderColor fills the box, an ellipse in fillColor goes over it, then the inset
	 * text.
	 */
	static void drawBoxShadowedOutlined(RenderCanvas canvas, TextBlock block,
			Bounds box, int percent, int fgColor, int borderColor, int fillColor) {
		int left = box.left;
		int top = box.top;
		int width = box.right - left;
		int height = box.bottom - top;

		canvas.setColor(borderColor);
		canvas.fillRect(left, top, width, height);
		canvas.setColor(fillColor);
		canvas.setStrokeWidth(shadowOffset);
		canvas.fillEllipse(left, top, width, height);

		int textX = left + marginX;
		int textY = top + marginY;
		int textWidth = width - spacingX;
		int textHeight = height - spacingY;

		canvas.setColor(fgColor);
		block.drawInRect(canvas, textX, textY, textWidth, textHeight);
	}

	/**
	 * No backdrop and no inset: wrapped pass and text both use the full box.
	 */
	static void drawBoxBoxed(RenderCanvas canvas, TextBlock block, Bounds box,
			int percent, int fgColor, int borderColor) {
		int left = box.left;
		int top = box.top;
		int width = box.right - left;
		int height = box.bottom - top;

		canvas.setColor(borderColor);
		block.drawWrapped(canvas, left, top, width, height, minGap);
		canvas.setColor(fgColor);
		block.drawInRect(canvas, left, top, width, height);
	}

	/**
	 * Ellipse in fillColor over the whole box, then wrapped pass and text in the inset area.
	 */
	static void drawBoxShadowedBoxed(RenderCanvas canvas, TextBlock block, Bounds box,
			int percent, int fgColor, int borderColor, int fillColor) {
		int left = box.left;
		int top = box.top;
		int width = box.right - left;
		int height = box.bottom - top;

		canvas.setColor(fillColor);
		canvas.setStrokeWidth(shadowOffset);
		canvas.fillEllipse(left, top, width, height);

		int textX = left + marginX;
		int textY = top + marginY;
		int textWidth = width - spacingX;
		int textHeight = height - spacingY;

		canvas.setColor(borderColor);
		block.drawWrapped(canvas, textX, textY, textWidth, textHeight, minGap);
		canvas.setColor(fgColor);
		block.drawInRect(canvas, textX, textY, textWidth, textHeight);
	}

	/**
	 * Same as drawBoxShadowedBoxed with a rectangle backdrop.
	 */
	static void drawBoxPlainBoxed(RenderCanvas canvas, TextBlock block, Bounds box,
			int percent, int fgColor, int borderColor, int fillColor) {
		int left = box.left;
		int top = box.top;
		int width = box.right - left;
		int height = box.bottom - top;

		canvas.setColor(fillColor);
		canvas.fillRect(left, top, width, height);

		int textX = left + marginX;
		int textY = top + marginY;
		int textWidth = width - spacingX;
		int textHeight = height - spacingY;

		canvas.setColor(borderColor);
		block.drawWrapped(canvas, textX, textY, textWidth, textHeight, minGap);
		canvas.setColor(fgColor);
		block.drawInRect(canvas, textX, textY, textWidth, textHeight);
	}

	/**
	 * Four layers over the box: rectangle, ellipse, wrapped pass in the inset area, then text.
	 */
	static void drawBoxDoubleBoxed(RenderCanvas canvas,
			TextBlock block, Bounds box, int percent, int fgColor, int borderColor,
			int fillColor, int separatorColor) {
		int left = box.left;
		int top = box.top;
		int width = box.right - left;
		int height = box.bottom - top;

		canvas.setColor(fillColor);
		canvas.fillRect(left, top, width, height);

		canvas.setColor(separatorColor);
		canvas.setStrokeWidth(shadowOffset);
		canvas.fillEllipse(left, top, width, height);

		int textX = left + marginX;
		int textY = top + marginY;
		int textWidth = width - spacingX;
		int textHeight = height - spacingY;

		canvas.setColor(borderColor);
		block.drawWrapped(canvas, textX, textY, textWidth, textHeight, minGap);
		canvas.setColor(fgColor);
		block.drawInRect(canvas, textX, textY, textWidth, textHeight);
	}

	// While the renderer flag is set, codes listed in ignoredCodes are replaced by 0xAB.
	protected static int remapCode(int code, MapRenderer renderer) {
		// The loop returns on the first match; when the flag is clear, or for any code not in
		// ignoredCodes such as 0x34, the input comes back as is, so 0x16 turns into 0xAB only
		// while the flag is set.
		if (renderer.isDrawnFlag()) {
			for (int ignored : ignoredCodes) {
				if (code == ignored)
					return 0xAB;
			}
		}
		return code;
	}

	// Derives the pixel metrics used by the drawing helpers from ScreenInfo.
	public static void initMetrics() {
		// minGap never drops below 1: a value of 0.75 gives 1, while 3.5 truncates to 3.
		double scaleValue = ScreenInfo.toMapPixels(1.0f);
		int units = scaleValue >= 1.0 ? (int) ScreenInfo.toMapPixels(1.0f) : 1;
		minGap = units;

		// Both thin sizes come from the same call, so they are always equal.
		thinWidth = (int) ScreenInfo.toMapPixels(0.99f);
		thinHeight = (int) ScreenInfo.toMapPixels(0.99f);

		// Truncation happens before doubling: if toMapPixels(2.25f) returns 4.5, marginX is 4 and
		// spacingX 8, not 9.
		marginX = (int) ScreenInfo.toMapPixels(2.25f);
		spacingX = marginX * 2;
		marginY = (int) ScreenInfo.toMapPixels(2.25f);
		spacingY = marginY * 2;

		// shadowOffset stays 0 below two pixels per unit: 1.5 gives 0, while 2.5 gives 2.
		scaleValue = ScreenInfo.toMapPixels(1.0f);
		shadowOffset = scaleValue >= 2.0 ? (int) ScreenInfo.toMapPixels(1.0f) : 0;
	}

	/**
	 * Chooses the percentage for scaling block sizes; a large screen takes
	 * MapRenderer.getBaseSize() and skips the density check entirely.
	 */
	protected int getScalePercent() {
		if (isLargeScreen())
			return MapRenderer.getBaseSize();
		// With the defaults below, both screen checks are false, so this returns 100; a subclass
		// reporting high density gets 120 only while MapRenderer is in high zoom mode.
		return isHighDensity() && MapRenderer.isHighZoomMode() ? 120 : 100;
	}

	/**
	 * Defaults to false; a subclass overrides it to make getScalePercent use the renderer's base
	 * size.
	 */
	protected boolean isLargeScreen() {
		return false;
	}

	/**
	 * True only for 0x34, a code that is in excludedCodes but not in ignoredCodes, so remapCode
	 * never changes it.
	 */
	protected boolean isSpecialCode(int code) {
		return 0x34 == code;
	}

	/**
	 * Defaults to false, which keeps getScalePercent at 100 unless a subclass says otherwise.
	 */
	protected boolean isHighDensity() {
		return false;
	}

	/**
	 * Clears the drawn field inherited from PixelStreamDecoder; no other state is touched.
	 */
	public void reset() {
		this.drawn = false;
	}

	/**
	 * Empty here, as is onFinish; subclasses override either to add behavior.
	 */
	protected void onStart() {
	}

	protected void onFinish() {
	}

}
