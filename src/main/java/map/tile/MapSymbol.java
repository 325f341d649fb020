/*
 * Decodes the text labels of a map tile from a packed record and draws them through the map
 * renderer. parseSymbols reads a four-byte header and a set of text lines for each label from a
 * DataReader. It places the label with the PixelStreamDecoder scaling helpers and picks one of
 * four glyph layouts from two flag bits. Every drawSegment override then runs the same steps: a
 * visibility check, projection through the owning tile, layout, registration with the renderer
 * (which may refuse the label), a viewport test and finally a paint call. The overrides differ
 * only in the layout call, the paint call and how many opacities they scale. The layout result is
 * kept in per-instance Bounds and RectOverlap objects, which every draw call overwrites.
 */
package map.tile;

import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

/**
 * Each instance is one label; drawn, enabled, offsetX, offsetY and reset() are inherited from
 * RouteArrowPainter or above, and are used here without being declared.
 */
class MapSymbol extends RouteArrowPainter {
    /**
     * Layout and painter for the label's texts, set only by parseSymbols from bits 6 and 7 of the
     * style byte; the draw methods call it with no null check, so an instance must come from
     * parseSymbols before it is drawn.
     */
    private GlyphPainter shape;
    /**
     * Screen rectangle handed to the renderer's addLabel and used for the viewport test; it is
     * allocated once and overwritten by each draw.
     */
    private RectOverlap screenRect = new RectOverlap();
    /**
     * Receives the edges computed by the shape's layout; all four are copied into screenRect on
     * every draw.
     */
    private Bounds bounds = new Bounds();
    /**
     * Raw style byte, 0 to 255, still including the two flag bits that chose the shape.
     */
    int style;

    /**
     * Runs reset() so a new symbol starts in the same inherited state that a refused draw leaves
     * behind.
     */
    MapSymbol() {
        this.reset();
    }

    /**
     * Builds one MapSymbol per record, in input order. It returns null, not an empty array, when
     * the block holds no records, so callers must check for null. The scale and origin arguments
     * go straight to PixelStreamDecoder: the X group places the first coordinate byte and the Y
     * group the second.
     */
    static MapSymbol[] parseSymbols(DataReader data, int baseX, int baseY, int scaleX, int scaleY, int originX, int originY) {
        ArrayList symbols = new ArrayList();
        int i = 0;
        // Reading starts at the beginning of the block; i is reset to zero by the loop and then
        // serves as the progress counter checked against items.
        data.seek(i);
        // low 10 bits of the header give the record length in 16-bit units
        int items = (data.headerShort & 1023) * 2;
        // Two in the loop step and two in the body cover the four fixed bytes of a record, and
        // textCount more covers its lines. With items 10 and a first record holding 2 texts, i
        // goes 0, 2, 4, then 6 at the next check, so a second record is read because 7 < 10.
        for (i = 0; i + 1 < items; i += 2) {
            MapSymbol pos = new MapSymbol();
            // The first byte, scaled with the X arguments, is stored in offsetY, and the second,
            // scaled with the Y arguments, in offsetX. The draw methods and isVisibleIn always
            // pass them back as (offsetY, offsetX), so any change to this order must be made on
            // both sides.
            pos.offsetY = PixelStreamDecoder.scaleUpper12(data.readByte() & 255, baseX, scaleX, originX, 1020);
            pos.offsetX = PixelStreamDecoder.scaleLower12(data.readByte() & 255, baseY, scaleY, originY, 1020);
            // The byte is signed, but the masks below act on its sign-extended int value, so bit 7
            // still reads as 1 for a byte such as 0xC0.
            byte styleVal = data.readByte();
            pos.style = styleVal & 255;
            // Bit 6 (value 64) and bit 7 (value 128) together choose the layout class below.
            boolean useRight = (styleVal & 64) >> 6 == 1;
            int textCount = data.readByte() & 255;
            i += 2;
            // The counter grows by textCount however many bytes the lines actually take in the
            // reader.
            String[] texts = data.readLines(textCount);
            i += textCount;
            boolean vertical = (styleVal & 128) >> 7 == 1;
            // Example: style 0xC0 sets both bits and gives a MultiTextItem, 0x40 sets only bit 6
            // and gives a CenterBothStrip, 0x80 sets only bit 7 and gives a LeftChainLayout, and
            // 0x00 gives a RightAlignedStrip.
            if (!vertical) {
                if (useRight) {
                    pos.shape = new CenterBothStrip(texts);
                } else {
                    pos.shape = new RightAlignedStrip(texts);
                }
            } else if (useRight) {
                pos.shape = new MultiTextItem(texts);
            } else {
                pos.shape = new LeftChainLayout(texts);
            }

            symbols.add(pos);
        }

        // i is reused to hold the number of parsed records; zero records return null.
        i = symbols.size();
        if (i <= 0) {
            return null;
        } else {
            // The raw ArrayList is copied into a typed array, casting each entry.
            MapSymbol[] result = new MapSymbol[i];

            for(int j = 0; j < i; ++j) {
                result[j] = (MapSymbol)symbols.get(j);
            }

            return result;
        }
    }

    /**
     * Single-opacity path: lays the shape out centred on the projected point and paints it with
     * drawPlain. It returns false after reset() when the symbol is not visible or the renderer
     * refuses the label. It returns true once the label is accepted, whether or not it lies on
     * screen.
     */
    @Override
    public boolean drawSegment(RenderCanvas canvas, ViewContext view, MapRenderer info, TileRenderer ownerTile, int x, int y, int opacity) {
        if (!this.isVisibleIn(info)) {
            this.reset();
            return false;
        } else {
            // Projects the stored position through the owning tile; ptr[0] and ptr[1] are the
            // coordinates the layout is anchored to.
            int[] ptr = ownerTile.newArray(this.offsetY, this.offsetX);
            int CmnMapCBuf2my = ptr[0];
            int x1 = ptr[1];
            // The caller's x, y offset has to be set before the layout runs, because the layout
            // writes the final edges into bounds.
            this.shape.setOffset(x, y);
            this.shape.layoutCentered(this.bounds, CmnMapCBuf2my, x1, 100);
            this.screenRect.setBounds(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            // The current drawn and enabled flags go to the renderer with the rectangle; on a
            // refusal the symbol is reset and nothing is painted.
            if (!info.addLabel(this.screenRect, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int viewWidth = ViewportBounds.getWidth();
                int viewHeight = ViewportBounds.getHeight();
                // The label lies wholly outside the viewport when its right or bottom edge is at
                // or before 0, or its left or top edge is at or past the width or height. In that
                // case it still counts as drawn, but no paint call is made. Example: with a width
                // of 480, a left edge of 500 skips painting.
                if (this.screenRect.max[0] <= 0 || this.screenRect.max[1] <= 0 || this.screenRect.min[0] >= viewWidth || this.screenRect.min[1] >= viewHeight) {
                    this.drawn = true;
                    return true;
                } else {
                    // scaleAlpha maps the caller's opacity against 255 before painting; the
                    // literal 100 is the same value given to the layout call.
                    int alpha = PixelStreamDecoder.scaleAlpha(opacity, 255);
                    this.shape.drawPlain(canvas, this.bounds, 100, alpha);
                    this.drawn = true;
                    return true;
                }
            }
        }
    }

    /**
     * Same steps as drawSegment, but with the aligned layout and two opacities, each scaled on its
     * own and handed to drawOutlined.
     */
    @Override
    public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext view, MapRenderer info, TileRenderer ownerTile, int x, int y, int opacity1, int opacity2) {
        if (!this.isVisibleIn(info)) {
            this.reset();
            return false;
        } else {
            int[] ptr = ownerTile.newArray(this.offsetY, this.offsetX);
            int CmnMapCBuf2my = ptr[0];
            int x1 = ptr[1];
            this.shape.setOffset(x, y);
            this.shape.layoutAligned(this.bounds, CmnMapCBuf2my, x1, 100);
            this.screenRect.setBounds(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            if (!info.addLabel(this.screenRect, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int viewWidth = ViewportBounds.getWidth();
                int viewHeight = ViewportBounds.getHeight();
                if (this.screenRect.max[0] <= 0 || this.screenRect.max[1] <= 0 || this.screenRect.min[0] >= viewWidth || this.screenRect.min[1] >= viewHeight) {
                    this.drawn = true;
                    return true;
                } else {
                    int alpha1 = PixelStreamDecoder.scaleAlpha(opacity1, 255);
                    int alpha2 = PixelStreamDecoder.scaleAlpha(opacity2, 255);
                    this.shape.drawOutlined(canvas, this.bounds, 100, alpha1, alpha2);
                    this.drawn = true;
                    return true;
                }
            }
        }
    }

    /**
     * Aligned layout and two opacities, ending in drawShadowed. Apart from the paint call it
     * matches drawSegmentStyled line for line, so a change to the shared steps has to be repeated
     * in every draw method.
     */
    @Override
    public boolean drawSegmentOutlined(RenderCanvas canvas, ViewContext view, MapRenderer info, TileRenderer ownerTile, int x, int y, int opacity1, int opacity2) {
        if (!this.isVisibleIn(info)) {
            this.reset();
            return false;
        } else {
            int[] ptr = ownerTile.newArray(this.offsetY, this.offsetX);
            int CmnMapCBuf2my = ptr[0];
            int x1 = ptr[1];
            this.shape.setOffset(x, y);
            this.shape.layoutAligned(this.bounds, CmnMapCBuf2my, x1, 100);
            this.screenRect.setBounds(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            if (!info.addLabel(this.screenRect, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int viewWidth = ViewportBounds.getWidth();
                int viewHeight = ViewportBounds.getHeight();
                if (this.screenRect.max[0] <= 0 || this.screenRect.max[1] <= 0 || this.screenRect.min[0] >= viewWidth || this.screenRect.min[1] >= viewHeight) {
                    this.drawn = true;
                    return true;
                } else {
                    int alpha1 = PixelStreamDecoder.scaleAlpha(opacity1, 255);
                    int alpha2 = PixelStreamDecoder.scaleAlpha(opacity2, 255);
                    this.shape.drawShadowed(canvas, this.bounds, 100, alpha1, alpha2);
                    this.drawn = true;
                    return true;
                }
            }
        }
    }

    /**
     * Aligned layout with three opacities, scaled one by one and passed in order to drawBordered.
     */
    @Override
    public boolean drawSegmentBordered(RenderCanvas canvas, ViewContext view, MapRenderer info, TileRenderer ownerTile, int x, int y, int opacity1, int opacity2, int opacity3) {
        if (!this.isVisibleIn(info)) {
            this.reset();
            return false;
        } else {
            int[] ptr = ownerTile.newArray(this.offsetY, this.offsetX);
            int CmnMapCBuf2my = ptr[0];
            int x1 = ptr[1];
            this.shape.setOffset(x, y);
            this.shape.layoutAligned(this.bounds, CmnMapCBuf2my, x1, 100);
            this.screenRect.setBounds(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            if (!info.addLabel(this.screenRect, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int viewWidth = ViewportBounds.getWidth();
                int viewHeight = ViewportBounds.getHeight();
                if (this.screenRect.max[0] <= 0 || this.screenRect.max[1] <= 0 || this.screenRect.min[0] >= viewWidth || this.screenRect.min[1] >= viewHeight) {
                    this.drawn = true;
                    return true;
                } else {
                    int alpha1 = PixelStreamDecoder.scaleAlpha(opacity1, 255);
                    int alpha2 = PixelStreamDecoder.scaleAlpha(opacity2, 255);
                    int alpha3 = PixelStreamDecoder.scaleAlpha(opacity3, 255);
                    this.shape.drawBordered(canvas, this.bounds, 100, alpha1, alpha2, alpha3);
                    this.drawn = true;
                    return true;
                }
            }
        }
    }

    /**
     * Takes two opacities but shares the centred layout of drawSegment rather than the aligned
     * one, then paints with drawGlow.
     */
    @Override
    public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext view, MapRenderer info, TileRenderer ownerTile, int x, int y, int opacity1, int opacity2) {
        if (!this.isVisibleIn(info)) {
            this.reset();
            return false;
        } else {
            int[] ptr = ownerTile.newArray(this.offsetY, this.offsetX);
            int CmnMapCBuf2my = ptr[0];
            int x1 = ptr[1];
            this.shape.setOffset(x, y);
            this.shape.layoutCentered(this.bounds, CmnMapCBuf2my, x1, 100);
            this.screenRect.setBounds(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            if (!info.addLabel(this.screenRect, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int viewWidth = ViewportBounds.getWidth();
                int viewHeight = ViewportBounds.getHeight();
                if (this.screenRect.max[0] <= 0 || this.screenRect.max[1] <= 0 || this.screenRect.min[0] >= viewWidth || this.screenRect.min[1] >= viewHeight) {
                    this.drawn = true;
                    return true;
                } else {
                    int alpha1 = PixelStreamDecoder.scaleAlpha(opacity1, 255);
                    int alpha2 = PixelStreamDecoder.scaleAlpha(opacity2, 255);
                    this.shape.drawGlow(canvas, this.bounds, 100, alpha1, alpha2);
                    this.drawn = true;
                    return true;
                }
            }
        }
    }

    /**
     * Aligned layout with three scaled opacities, painted with drawStroked.
     */
    @Override
    public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext view, MapRenderer info, TileRenderer ownerTile, int x, int y, int opacity1, int opacity2, int opacity3) {
        if (!this.isVisibleIn(info)) {
            this.reset();
            return false;
        } else {
            int[] ptr = ownerTile.newArray(this.offsetY, this.offsetX);
            int CmnMapCBuf2my = ptr[0];
            int x1 = ptr[1];
            this.shape.setOffset(x, y);
            this.shape.layoutAligned(this.bounds, CmnMapCBuf2my, x1, 100);
            this.screenRect.setBounds(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            if (!info.addLabel(this.screenRect, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int viewWidth = ViewportBounds.getWidth();
                int viewHeight = ViewportBounds.getHeight();
                if (this.screenRect.max[0] <= 0 || this.screenRect.max[1] <= 0 || this.screenRect.min[0] >= viewWidth || this.screenRect.min[1] >= viewHeight) {
                    this.drawn = true;
                    return true;
                } else {
                    int alpha1 = PixelStreamDecoder.scaleAlpha(opacity1, 255);
                    int alpha2 = PixelStreamDecoder.scaleAlpha(opacity2, 255);
                    int alpha3 = PixelStreamDecoder.scaleAlpha(opacity3, 255);
                    this.shape.drawStroked(canvas, this.bounds, 100, alpha1, alpha2, alpha3);
                    this.drawn = true;
                    return true;
                }
            }
        }
    }

    /**
     * Identical to drawSegmentMarked up to the paint call, which here is drawFaded.
     */
    @Override
    public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext view, MapRenderer info, TileRenderer ownerTile, int x, int y, int opacity1, int opacity2, int opacity3) {
        if (!this.isVisibleIn(info)) {
            this.reset();
            return false;
        } else {
            int[] ptr = ownerTile.newArray(this.offsetY, this.offsetX);
            int CmnMapCBuf2my = ptr[0];
            int x1 = ptr[1];
            this.shape.setOffset(x, y);
            this.shape.layoutAligned(this.bounds, CmnMapCBuf2my, x1, 100);
            this.screenRect.setBounds(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            if (!info.addLabel(this.screenRect, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int viewWidth = ViewportBounds.getWidth();
                int viewHeight = ViewportBounds.getHeight();
                if (this.screenRect.max[0] <= 0 || this.screenRect.max[1] <= 0 || this.screenRect.min[0] >= viewWidth || this.screenRect.min[1] >= viewHeight) {
                    this.drawn = true;
                    return true;
                } else {
                    int alpha1 = PixelStreamDecoder.scaleAlpha(opacity1, 255);
                    int alpha2 = PixelStreamDecoder.scaleAlpha(opacity2, 255);
                    int alpha3 = PixelStreamDecoder.scaleAlpha(opacity3, 255);
                    this.shape.drawFaded(canvas, this.bounds, 100, alpha1, alpha2, alpha3);
                    this.drawn = true;
                    return true;
                }
            }
        }
    }

    /**
     * The widest variant: four opacities, each scaled with scaleAlpha, all handed to drawCombined
     * after an aligned layout.
     */
    @Override
    public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext view, MapRenderer info, TileRenderer ownerTile, int x, int y, int opacity1, int opacity2, int opacity3, int opacity4) {
        if (!this.isVisibleIn(info)) {
            this.reset();
            return false;
        } else {
            int[] ptr = ownerTile.newArray(this.offsetY, this.offsetX);
            int CmnMapCBuf2my = ptr[0];
            int x1 = ptr[1];
            this.shape.setOffset(x, y);
            this.shape.layoutAligned(this.bounds, CmnMapCBuf2my, x1, 100);
            this.screenRect.setBounds(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            if (!info.addLabel(this.screenRect, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int viewWidth = ViewportBounds.getWidth();
                int viewHeight = ViewportBounds.getHeight();
                // An off-screen label is accepted without scaling any of the four opacities.
                if (this.screenRect.max[0] <= 0 || this.screenRect.max[1] <= 0 || this.screenRect.min[0] >= viewWidth || this.screenRect.min[1] >= viewHeight) {
                    this.drawn = true;
                    return true;
                } else {
                    int alpha1 = PixelStreamDecoder.scaleAlpha(opacity1, 255);
                    int alpha2 = PixelStreamDecoder.scaleAlpha(opacity2, 255);
                    int alpha3 = PixelStreamDecoder.scaleAlpha(opacity3, 255);
                    int alpha4 = PixelStreamDecoder.scaleAlpha(opacity4, 255);
                    this.shape.drawCombined(canvas, this.bounds, 100, alpha1, alpha2, alpha3, alpha4);
                    this.drawn = true;
                    return true;
                }
            }
        }
    }

    /**
     * Always reports false for these labels.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Drawing is allowed only while the renderer is not finished and isWithinBounds reports false
     * for the stored (offsetY, offsetX) point. If either condition fails, every draw method resets
     * the symbol and returns false.
     */
    protected boolean isVisibleIn(MapRenderer info) {
        return !info.isFinished() && !info.isWithinBounds(this.offsetY, this.offsetX);
    }
}
