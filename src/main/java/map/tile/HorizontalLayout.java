/*
 * Lays out and draws a stack of text blocks whose box starts at the anchor's x and is vertically
 * centred on the first block. Each draw variant returns early when blocks is null and otherwise
 * hands off to a RouteArrowPainter routine. The two layout methods fill a Bounds from block sizes
 * scaled by a percentage.
 */
package map.tile;

import app.display.RenderCanvas;

class HorizontalLayout extends PrimaryNameBase {
	HorizontalLayout(String[] text) {
		super(text);
	}

	@Override
	void drawPlain(final RenderCanvas g, final Bounds view, final int x, final int y) {
		if (blocks == null) {
			return;
		}
		RouteArrowPainter.drawColumn(g, blocks, view, x, y);
	}

	@Override
	void drawOutlined(final RenderCanvas g, final Bounds view, final int x, final int y, final int ec) {
		if (blocks == null) {
			return;
		}
		RouteArrowPainter.drawRunRight(g, blocks, view, x, y, ec);
	}

	@Override
	void drawShadowed(final RenderCanvas g, final Bounds view, final int x, final int y, final int argb) {
		if (blocks == null) {
			return;
		}
		RouteArrowPainter.drawRunRightPlain(g, blocks, view, x, y, argb);
	}

	@Override
	void drawBordered(final RenderCanvas g, final Bounds view, final int x, final int y, final int argb, final int ec) {
		if (blocks == null) {
			return;
		}
		RouteArrowPainter.drawRunRightOutlined(g, blocks, view, x, y, argb, ec);
	}

	@Override
	void drawGlow(final RenderCanvas g, final Bounds view, final int x, final int y, final int argb) {
		if (blocks == null) {
			return;
		}
		RouteArrowPainter.drawRunRightBoxed(g, blocks, view, x, y, argb);
	}

	@Override
	void drawStroked(final RenderCanvas g, final Bounds view, final int x, final int y, final int bc, final int ec) {
		if (blocks == null) {
			return;
		}
		RouteArrowPainter.drawRunRightOutlinedBoxed(g, blocks, view, x, y, bc, ec);
	}

	@Override
	void drawFaded(final RenderCanvas g, final Bounds view, final int x, final int y, final int bc, final int argb) {
		if (blocks == null) {
			return;
		}
		RouteArrowPainter.drawRunRightPlainBoxed(g, blocks, view, x, y, bc, argb);
	}

	@Override
	void drawCombined(final RenderCanvas g, final Bounds view, final int x, final int y, final int bc, final int ec, final int argb) {
		if (blocks == null) {
			return;
		}
		RouteArrowPainter.drawRunRightDoubleBoxed(g, blocks, view, x, y, bc, ec, argb);
	}

	@Override
	void layoutCentered(final Bounds view, final int x0, final int y0, final int z) {
		if (blocks == null) {
			return;
		}
		// Expects at least one block, since blocks[0] is read unconditionally.
		int num = blocks.length;
		// z is a percentage: a 200-wide block at z 150 gives 300, and integer division truncates
		// per block. The width is that of the widest block, and the height is the sum of all block
		// heights.
		int wm = blocks[0].getTextWidth() * z / 100;
		int hm = blocks[0].getLineHeight() * z / 100;
		view.left = x0;
		// Only the first block's height sets the centring, so later blocks extend the box downward
		// below y0.
		view.top = y0 - hm / 2;
		for (int i = 1; i < num; i++) {
			int w1 = blocks[i].getTextWidth() * z / 100;
			int h1 = blocks[i].getLineHeight() * z / 100;
			if (wm < w1) {
				wm = w1;
			}
			hm += h1;
		}
		view.right = view.left + wm;
		view.bottom = view.top + hm;
	}

	@Override
	void layoutAligned(final Bounds view, final int x0, final int y0, final int z) {
		if (blocks == null) {
			return;
		}
		int num = blocks.length;
		int wm = blocks[0].getTextWidth() * z / 100;
		int hm = blocks[0].getLineHeight() * z / 100;
		view.left = x0;
		view.top = y0 - hm / 2;
		for (int i = 1; i < num; i++) {
			int w1 = blocks[i].getTextWidth() * z / 100;
			int h1 = blocks[i].getLineHeight() * z / 100;
			if (wm < w1) {
				wm = w1;
			}
			hm += h1;
		}
		view.right = view.left + wm;
		view.bottom = view.top + hm;
		// The aligned box adds RouteArrowPainter padding: marginY above and below, spacingX on the
		// right, and spacingY between neighbouring lines. Three blocks therefore add two spacings.
		view.top -= RouteArrowPainter.marginY;
		view.right += RouteArrowPainter.spacingX;
		view.bottom += RouteArrowPainter.marginY + RouteArrowPainter.spacingY * (num - 1);
	}
}
