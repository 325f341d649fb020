/*
 * Lays out and draws a stack of text blocks held in the inherited blocks array, with the bounds
 * centred on the first block. Every draw variant returns at once when blocks is null. Otherwise it
 * hands blocks, the output bounds and the anchor to a matching static RouteArrowPainter method.
 * The two layout methods fill a Bounds from the blocks' widths and heights, each scaled by
 * lineSpace as a percentage. layoutAligned repeats layoutCentered and then widens the result by
 * RouteArrowPainter's margins and spacing.
 */
package map.tile;

import app.display.RenderCanvas;

class CenterChainLayout extends PrimaryNameBase {
	CenterChainLayout(String[] names) {
		super(names);
	}

	@Override
	void drawPlain(RenderCanvas surface, Bounds outBounds, int centerX, int centerY) {
		if (blocks == null) return;
		RouteArrowPainter.drawColumn(surface, blocks, outBounds, centerX, centerY);
	}

	@Override
	void drawOutlined(RenderCanvas surface, Bounds outBounds, int centerX, int centerY, int lineSpace) {
		if (blocks == null) return;
		RouteArrowPainter.drawRunRight(surface, blocks, outBounds, centerX, centerY, lineSpace);
	}

	@Override
	void drawShadowed(RenderCanvas surface, Bounds outBounds, int centerX, int centerY, int lineSpace) {
		if (blocks == null) return;
		RouteArrowPainter.drawRunRightPlain(surface, blocks, outBounds, centerX, centerY, lineSpace);
	}

	@Override
	void drawBordered(RenderCanvas surface, Bounds outBounds, int centerX, int centerY, int lineSpace, int argb) {
		if (blocks == null) return;
		RouteArrowPainter.drawRunRightOutlined(surface, blocks, outBounds, centerX, centerY, lineSpace, argb);
	}

	@Override
	void drawGlow(RenderCanvas surface, Bounds outBounds, int centerX, int centerY, int lineSpace) {
		if (blocks == null) return;
		RouteArrowPainter.drawRunRightBoxed(surface, blocks, outBounds, centerX, centerY, lineSpace);
	}

	@Override
	void drawStroked(RenderCanvas surface, Bounds outBounds, int centerX, int centerY, int lineSpace, int argb) {
		if (blocks == null) return;
		RouteArrowPainter.drawRunRightOutlinedBoxed(surface, blocks, outBounds, centerX, centerY, lineSpace, argb);
	}

	@Override
	void drawFaded(RenderCanvas surface, Bounds outBounds, int centerX, int centerY, int lineSpace, int argb) {
		if (blocks == null) return;
		RouteArrowPainter.drawRunRightPlainBoxed(surface, blocks, outBounds, centerX, centerY, lineSpace, argb);
	}

	@Override
	void drawCombined(RenderCanvas surface, Bounds outBounds, int centerX, int centerY, int lineSpace, int argbA, int argbB) {
		if (blocks == null) return;
		RouteArrowPainter.drawRunRightDoubleBoxed(surface, blocks, outBounds, centerX, centerY, lineSpace, argbA, argbB);
	}

	@Override
	void layoutCentered(Bounds out, int centerX, int centerY, int lineSpace) {
		if (blocks == null) return;
		int n = blocks.length;
		int totalHeight, maxW, h;
		// Sizes are scaled as a percentage with integer division, so a block 80 wide at lineSpace
		// 125 gives 80*125/100 = 100. blocks must hold at least one entry, since blocks[0] is read
		// without a length check.
		maxW = (blocks[0].getTextWidth() * lineSpace) / 100;
		totalHeight = (blocks[0].getLineHeight() * lineSpace) / 100;
		// centered on the first line
		out.left = centerX - maxW / 2;
		out.top = centerY - totalHeight / 2;
		// Left and top are fixed before this loop from the first block alone. Later blocks
		// therefore only add height below, and a wider later block widens the box to the right
		// only.
		for (h = 1; h < n; h++) {
			int lw = (blocks[h].getTextWidth() * lineSpace) / 100;
			int lh = (blocks[h].getLineHeight() * lineSpace) / 100;
			if (maxW < lw) maxW = lw;
			totalHeight += lh;
		}
		out.right = out.left + maxW;
		out.bottom = out.top + totalHeight;
	}

	@Override
	void layoutAligned(Bounds out, int centerX, int centerY, int lineSpace) {
		if (blocks == null) return;
		int n = blocks.length;
		int totalHeight, maxW, h;
		maxW = (blocks[0].getTextWidth() * lineSpace) / 100;
		totalHeight = (blocks[0].getLineHeight() * lineSpace) / 100;
		out.left = centerX - maxW / 2;
		out.top = centerY - totalHeight / 2;
		for (h = 1; h < n; h++) {
			int lw = (blocks[h].getTextWidth() * lineSpace) / 100;
			int lh = (blocks[h].getLineHeight() * lineSpace) / 100;
			if (maxW < lw) maxW = lw;
			totalHeight += lh;
		}
		out.right = out.left + maxW;
		out.bottom = out.top + totalHeight;
		// Margins go out on every side, and the bottom also gains spacingY for each gap between
		// blocks, so three blocks add marginY + 2 * spacingY there.
		out.left = out.left - RouteArrowPainter.marginX;
		out.top = out.top - RouteArrowPainter.marginY;
		out.right = out.right + RouteArrowPainter.marginX;
		out.bottom = out.bottom + (RouteArrowPainter.marginY + RouteArrowPainter.spacingY * (n - 1));
	}
}
