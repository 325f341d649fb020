/*
 * Lays out and draws a stack of text blocks that is horizontally centred on the first block and
 * hangs down from the anchor's y. Each draw variant returns early when blocks is null and
 * otherwise hands off to a RouteArrowPainter routine. The layout methods build a Bounds from block
 * sizes scaled by a percentage.
 */
package map.tile;

import app.display.RenderCanvas;

class VerticalLayout extends PrimaryNameBase {
	VerticalLayout(String[] text) {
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
		// z is a percentage: a 200-wide block at z 50 gives 100. The width is the widest block,
		// and the height is the sum of all heights.
		int wm = blocks[0].getTextWidth() * z / 100;
		int hm = blocks[0].getLineHeight() * z / 100;
		// Only the first block's width sets the centring, so a wider later block extends the box
		// to the right only.
		view.left = x0 - wm / 2;
		view.top = y0;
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
		view.left = x0 - wm / 2;
		view.top = y0;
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
		// The aligned box is padded by marginX on both sides and by spacingY once per block below,
		// so three blocks add three spacings.
		view.left -= RouteArrowPainter.marginX;
		view.right += RouteArrowPainter.marginX;
		view.bottom += RouteArrowPainter.spacingY * num;
	}
}
