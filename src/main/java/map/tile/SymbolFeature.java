/*
 * Decodes point symbols from a tile and draws them as texture tiles. Each record holds a 16-bit
 * little-endian code, a flag byte whose top bit chooses absolute or origin-relative positions, and
 * an extra-count byte; 1 + extra positions follow. A position packs two 12-bit raw values, which
 * PixelStreamDecoder scales into offsetY and offsetX. When drawn, a symbol is projected through
 * the TileRenderer and sized from RenderCache metrics. Its box is registered with the MapRenderer,
 * and the tile is painted only if the box is accepted and overlaps the viewport.
 */
package map.tile;

import app.display.ImageTiles;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

class SymbolFeature extends RouteArrowPainter {
	/**
	 * Raw byte doubled at decode time, so it ranges from 0 to 510.
	 */
	int scale;
	int code;
	/**
	 * Set from MapRenderer.isAllowedType in onFinish.
	 */
	boolean labelable = false;
	/**
	 * Set from isSpecialCode in onStart.
	 */
	boolean outlined = false;
	/**
	 * One box per symbol, overwritten on every draw.
	 */
	private RectOverlap hitArea = new RectOverlap();

	SymbolFeature() {
		reset();
	}

	/**
	 * Returns all decoded symbols in a flat array, or null when there are none.
	 */
	static SymbolFeature[] decodeSymbols(DataReader reader, int firstDelta,
			int secondDelta, int thirdDelta, int fourthDelta, int referenceX,
			int referenceY) {
		ArrayList results = new ArrayList();
		reader.seek(0);
		int endOffset = (reader.headerShort & 1023) * 2;
		int cursor = 0;
		while (cursor + 1 < endOffset) {
			int rawLow = reader.readByte() & 255;
			int rawHigh = reader.readByte() & 255;
			// Low byte first, so bytes 0x34, 0x12 give code 0x1234.
			int symbolCode = rawLow | rawHigh << 8;
			int rawByte = reader.readByte();
			// set when the following points are stored relative to the first one
			int relativeFlag = (rawByte & 128) >> 7;
			// The record holds this many positions after the first one.
			int extraCount = reader.readByte() & 255;
			// Tracks the absolute layout: 4 header bytes plus 4 bytes per position.
			int nextCursor = cursor + 4;
			int totalCount = extraCount + 1;
			SymbolFeature[] symbols = new SymbolFeature[totalCount];
			if (relativeFlag == 0) {
				for (int idx = 0; idx < totalCount; ++idx) {
					symbols[idx] = new SymbolFeature();
					rawLow = (reader.readByte() & 255) << 16;
					rawHigh = (reader.readByte() & 255) << 8;
					// For example, bytes 0x12, 0x34, 0x56 give 0x123456. The upper 12 bits, 0x123,
					// feed offsetY and the lower 12 bits, 0x456, feed offsetX.
					int packedValue = rawLow | rawHigh | reader.readByte() & 255;
					symbols[idx].offsetY = PixelStreamDecoder.scaleUpper12(
							(packedValue & 16773120) >> 12, firstDelta,
							thirdDelta, referenceX, 11000);
					symbols[idx].offsetX = PixelStreamDecoder.scaleLower12(
							packedValue & 4095, secondDelta, fourthDelta,
							referenceY, 9000);
					symbols[idx].scale = reader.readByte() & 255;
					nextCursor += 4;
					SymbolFeature symbolFeature = symbols[idx];
					symbolFeature.scale *= 2;
					symbols[idx].code = symbolCode;
					// a drawable symbol replaces an earlier one at the same position
					if (symbolCode != 287
							&& symbolCode <= RenderCache.getCachedLastIndex()) {
						// Only the first earlier symbol at exactly the same offsets is removed,
						// whatever its code, and the scan stops there.
						int existingCount = results.size();
						if (existingCount > 0) {
							for (int replaceIdx = 0; replaceIdx < existingCount; ++replaceIdx) {
								SymbolFeature existing = (SymbolFeature) results
										.get(replaceIdx);
								if (existing.offsetY != symbols[idx].offsetY
										|| existing.offsetX != symbols[idx].offsetX)
									continue;
								results.remove(replaceIdx);
								break;
							}
						}
					}
					results.add(symbols[idx]);
				}
			} else if (relativeFlag == 1) {
				// In relative mode only the first position is fully packed; each follower adds two
				// unsigned byte offsets to its raw origin values.
				symbols[0] = new SymbolFeature();
				rawLow = (reader.readByte() & 255) << 16;
				rawHigh = (reader.readByte() & 255) << 8;
				int originPacked = rawLow | rawHigh | reader.readByte() & 255;
				int originYRaw = (originPacked & 16773120) >> 12;
				symbols[0].offsetY = PixelStreamDecoder.scaleUpper12(originYRaw,
						firstDelta, thirdDelta, referenceX, 11000);
				int originXRaw = originPacked & 4095;
				symbols[0].offsetX = PixelStreamDecoder.scaleLower12(originXRaw,
						secondDelta, fourthDelta, referenceY, 9000);
				symbols[0].scale = reader.readByte() & 255;
				// 4 header bytes plus the 4-byte origin position.
				cursor += 8;
				SymbolFeature symbolFeature = symbols[0];
				symbolFeature.scale *= 2;
				symbols[0].code = symbolCode;
				if (symbolCode != 287
						&& symbolCode <= RenderCache.getCachedLastIndex()) {
					int existingCount = results.size();
					if (existingCount > 0) {
						for (int replaceIdx = 0; replaceIdx < existingCount; ++replaceIdx) {
							SymbolFeature existing = (SymbolFeature) results
									.get(replaceIdx);
							if (existing.offsetY != symbols[0].offsetY
									|| existing.offsetX != symbols[0].offsetX)
								continue;
							results.remove(replaceIdx);
							break;
						}
					}
				}
				results.add(symbols[0]);
				for (int idx = 1; idx < totalCount; ++idx) {
					symbols[idx] = new SymbolFeature();
					// Offsets are added before scaling; for example, raw origin 0x123 plus byte
					// 0x10 gives 0x133.
					int dyRaw = (reader.readByte() & 255) + originYRaw;
					symbols[idx].offsetY = PixelStreamDecoder.scaleUpper12(dyRaw,
							firstDelta, thirdDelta, referenceX, 11000);
					int dxRaw = (reader.readByte() & 255) + originXRaw;
					symbols[idx].offsetX = PixelStreamDecoder.scaleLower12(dxRaw,
							secondDelta, fourthDelta, referenceY, 9000);
					symbols[idx].scale = reader.readByte() & 255;
					// Each follower uses 3 bytes: two offsets and the scale.
					cursor += 3;
					SymbolFeature symbolFeature2 = symbols[idx];
					symbolFeature2.scale *= 2;
					symbols[idx].code = symbolCode;
					if (symbolCode != 287
							&& symbolCode <= RenderCache.getCachedLastIndex()) {
						int existingCount = results.size();
						if (existingCount > 0) {
							for (int replaceIdx = 0; replaceIdx < existingCount; ++replaceIdx) {
								SymbolFeature existing = (SymbolFeature) results
										.get(replaceIdx);
								if (existing.offsetY != symbols[idx].offsetY
										|| existing.offsetX != symbols[idx].offsetX)
									continue;
								results.remove(replaceIdx);
								break;
							}
						}
					}
					results.add(symbols[idx]);
				}
				// Skips the assignment below, because this branch has already advanced the cursor
				// itself.
				continue;
			}
			// Reached only for absolute records, since the flag is always 0 or 1.
			cursor = nextCursor;
		}
		// Consumes the pad byte so the reader ends on a word boundary.
		if ((1 & cursor) != 0) {
			reader.readByte();
		}
		int featureCount = results.size();
		if (featureCount > 0) {
			SymbolFeature[] symbols = new SymbolFeature[featureCount];
			for (int symbolIndex = 0; symbolIndex < featureCount; ++symbolIndex) {
				symbols[symbolIndex] = (SymbolFeature) results.get(symbolIndex);
			}
			return symbols;
		}
		return null;
	}

	/**
	 * Projects the symbol, builds a box centred on it, and asks the renderer to accept the box. It
	 * paints only if the box is accepted and reaches the viewport. On refusal the symbol is reset
	 * and false is returned.
	 */
	@Override
	public boolean drawSegment(RenderCanvas canvas, ViewContext overlay,
			MapRenderer renderer, TileRenderer mapview, int inCount, int addrLoc,
			int outCount) {
		if (!this.isDisplayable(renderer)) {
			this.reset();
			return false;
		}
		int cd = RouteArrowPainter.remapCode(this.code, renderer);
		// The returned array is read as screen x at index 0 and y at index 1.
		int[] pos = mapview.newArray(this.offsetY, this.offsetX);
		int x0 = pos[0];
		int y0 = pos[1];
		// For example, a max index of 32 with a 150 percent scale gives width 48, so the box spans
		// x0 - 24 to x0 + 24.
		int xRatio = this.getScalePercent();
		int width = RenderCache.getCachedMaxIndex() * xRatio / 100;
		int height = RenderCache.getCachedLevelCount() * xRatio / 100;
		int x = x0 - width / 2;
		int y = y0 - height / 2;
		this.hitArea.setBounds(x, y, x0 + width / 2, y0 + height / 2);
		// A refusal here means nothing is painted and the symbol's state is reset.
		boolean result = renderer.addSymbol(this.hitArea, this.drawn,
				this.enabled);
		if (!result) {
			this.reset();
			return false;
		}
		int rightEdge = ViewportBounds.getWidth();
		int bottomEdge = ViewportBounds.getHeight();
		// only draw when the symbol box overlaps the viewport
		if (this.hitArea.max[0] > 0 && this.hitArea.max[1] > 0
				&& this.hitArea.min[0] < rightEdge
				&& this.hitArea.min[1] < bottomEdge) {
			canvas.setColor(-1);
			ImageTiles ast = RenderCache.textureHandle;
			if (ast != null) {
				ast.drawTileAt(canvas, x, y, width, height, cd);
			}
		}
		// Marked as drawn even when the box is off-screen, as long as the renderer accepted it.
		this.drawn = true;
		return true;
	}

	/**
	 * This and every other draw variant ignore their extra style arguments and delegate to
	 * drawSegment.
	 */
	@Override
	public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext overlay,
			MapRenderer renderer, TileRenderer mapview, int inCount, int addrLoc,
			int count, int extra) {
		return this.drawSegment(canvas, overlay, renderer, mapview, inCount,
				addrLoc, count);
	}

	@Override
	public boolean drawSegmentOutlined(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer mapview,
			int inCount, int addrLoc, int count, int extra) {
		return this.drawSegment(canvas, overlay, renderer, mapview, inCount,
				addrLoc, count);
	}

	@Override
	public boolean drawSegmentBordered(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer mapview,
			int inCount, int addrLoc, int count, int extraA, int extraB) {
		return this.drawSegment(canvas, overlay, renderer, mapview, inCount,
				addrLoc, count);
	}

	@Override
	public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext overlay,
			MapRenderer renderer, TileRenderer mapview, int inCount, int addrLoc,
			int count, int extra) {
		return this.drawSegment(canvas, overlay, renderer, mapview, inCount,
				addrLoc, count);
	}

	@Override
	public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext overlay,
			MapRenderer renderer, TileRenderer mapview, int inCount, int addrLoc,
			int count, int extraA, int extraB) {
		return this.drawSegment(canvas, overlay, renderer, mapview, inCount,
				addrLoc, count);
	}

	@Override
	public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext overlay,
			MapRenderer renderer, TileRenderer mapview, int inCount, int addrLoc,
			int count, int extraA, int extraB) {
		return this.drawSegment(canvas, overlay, renderer, mapview, inCount,
				addrLoc, count);
	}

	@Override
	public boolean drawSegmentDetailed(RenderCanvas canvas,
			ViewContext overlay, MapRenderer renderer, TileRenderer mapview,
			int inCount, int addrLoc, int count, int extraA, int extraB,
			int extraC) {
		return this.drawSegment(canvas, overlay, renderer, mapview, inCount,
				addrLoc, count);
	}

	/**
	 * Uses the same code test as decoding and isDisplayable, without the renderer-finished check.
	 */
	@Override
	public boolean isReady() {
		return this.code != 287
				&& this.code <= RenderCache.getCachedLastIndex();
	}

	@Override
	protected boolean isLargeScreen() {
		// Reflects the flag computed in onStart.
		return this.outlined;
	}

	@Override
	protected boolean isHighDensity() {
		// Reflects the flag computed in onFinish.
		return this.labelable;
	}

	@Override
	protected void onStart() {
		this.outlined = isSpecialCode(this.code);
	}

	@Override
	protected void onFinish() {
		this.labelable = MapRenderer.isAllowedType(this.code) ? true : false;
	}

	/**
	 * Checks the renderer first; after that the symbol is displayable only if its code is not 287
	 * and does not exceed the cached last index.
	 */
	protected boolean isDisplayable(MapRenderer renderer) {
		if (renderer.isFinished()) {
			return false;
		}
		if (this.code == 287) {
			return false;
		}
		return this.code <= RenderCache.getCachedLastIndex();
	}
}
