/*
 * Decodes map text labels from a DataReader and places them each frame through a MapRenderer that
 * accepts or rejects each label's screen box. parseLabels turns each entry's raw bytes into a
 * scaled anchor, a priority and a LeftTextItem or RightTextItem painter. Every draw variant then
 * projects the anchor through the TileRenderer, lays out bbox, copies it into hitRect for
 * addLabel, and paints only when the box overlaps the viewport. bbox, hitRect and renderer belong
 * to the label and are overwritten on each call, and drawn, set on acceptance, is passed to the
 * next addLabel call.
 */
package map.tile;

import java.util.ArrayList;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.map.overlay2.ViewContext;

class MapLabel extends RouteArrowPainter {
    /**
     * Chosen in parseLabels; every draw variant calls it without a null check, so a label must
     * come from parseLabels before it is drawn.
     */
    private GlyphPainter renderer;
    /**
     * Mirror of bbox in the type addLabel takes; after acceptance its min and max arrays, not
     * bbox, decide whether anything is painted.
     */
    private RectOverlap hitRect = new RectOverlap();
    /**
     * Rewritten by the layout call on every draw, then read twice: once to fill hitRect and once
     * by the paint call.
     */
    private Bounds bbox = new Bounds();
    /**
     * The entry's attribute byte masked to 0 to 255; bit 6 of that same byte also chooses the
     * painter, so it is part of the priority value too.
     */
    int priority;


    /**
     * reset puts a new label in the same state a rejected draw leaves it in.
     */
    MapLabel() {
        reset();
    }

    /**
     * Each entry is four bytes (y, x, attribute, text length) followed by that many text bytes.
     * Labels come back in read order, or null when the loop reads none.
     */
    static MapLabel[] parseLabels(DataReader mapData, int loY, int loX, int hiY, int hiX, int screenW, int screenH) {
        ArrayList labels = new ArrayList();
        // Reading always restarts at offset 0, so any earlier position of the reader is ignored.
        mapData.seek(0);
        // The low 10 bits of the header give the limit, 0 to 1023; the loop compares it, doubled,
        // against the bytes read.
        int entryCount = mapData.headerShort & 1023;
        int padding = 0;
        // padding counts bytes consumed, and the loop stops once it reaches 2 * entryCount - 1.
        // With a limit of 6, entries with 3 and 4 text bytes consume 7 then 15 bytes: 8 < 12
        // continues, 16 < 12 ends, giving two labels. A limit of 0 skips the loop and yields null.
        while (padding + 1 < entryCount * 2) {
            MapLabel ml = new MapLabel();
            int yRaw = mapData.readByte() & 255;
            // Both coordinates are single unsigned bytes, 0 to 255, scaled by PixelStreamDecoder
            // with the given low and high bounds, one screen size and the constant 1020; y is
            // passed screenW and x is passed screenH.
            ml.offsetY = PixelStreamDecoder.scaleUpper12(yRaw, loY, hiY, screenW, 1020);
            int xRaw = mapData.readByte() & 255;
            ml.offsetX = PixelStreamDecoder.scaleLower12(xRaw, loX, hiX, screenH, 1020);
            // Kept unmasked here; priority masks it, and the bit-6 test below gives the same
            // result whether readByte sign-extends or not.
            int anchor = mapData.readByte();
            ml.priority = anchor & 255;
            int wordCount = mapData.readByte() & 255;
            padding += 4;
            // The length byte caps each text at 255 bytes, and padding advances by the same count
            // that readString was given.
            String str = mapData.readString(wordCount);
            padding += wordCount;
            // Bit 6 of the attribute byte picks the text item type.
            int anchorSide = (anchor & 64) >> 6;
            // For example, an attribute of 0x47 gives anchorSide 1 and a LeftTextItem, while 0x07
            // gives 0 and a RightTextItem.
            if (anchorSide == 1) {
                ml.renderer = new LeftTextItem(str);
            } else {
                ml.renderer = new RightTextItem(str);
            }
            labels.add(ml);
        }
        int cnt = labels.size();
        // Callers get null rather than an empty array when nothing was read, so they must check
        // before indexing.
        if (cnt <= 0) return null;
        MapLabel[] arr = new MapLabel[cnt];
        for (int i = 0; i < cnt; i++) {
            arr[i] = (MapLabel) labels.get(i);
        }
        return arr;
    }

    /**
     * These are the steps every variant shares. First it returns early when isOnScreen fails. Then
     * it projects the anchor, lays out bbox and asks labelManager for space. Every rejection calls
     * reset and returns false. An acceptance sets drawn and returns true, even when the box is
     * outside the viewport and nothing is painted. This variant and drawSegmentPlain use
     * layoutCentered for layout, and the others use layoutAligned.
     */
    @Override
    public boolean drawSegment(RenderCanvas dopPanel, ViewContext dop, MapRenderer labelManager, TileRenderer tm, int zoomA, int zoomB, int alpha) {
        if (!this.isOnScreen(labelManager)) {
            reset();
            return false;
        } else {
            // newArray takes the stored y before x and returns x at index 0 and y at index 1.
            int[] tp = tm.newArray(offsetY, offsetX);
            int labelX = tp[0];
            int labelY = tp[1];
            // setOffset always runs before layout, so the painter holds this call's zoom pair when
            // layout computes bbox.
            MapLabel.this.renderer.setOffset(zoomA, zoomB);
            // The same constant 100 is passed to the layout call and to the paint call in every
            // variant.
            MapLabel.this.renderer.layoutCentered(MapLabel.this.bbox, labelX, labelY, 100);
            MapLabel.this.hitRect.setBounds(MapLabel.this.bbox.left, MapLabel.this.bbox.top, MapLabel.this.bbox.right, MapLabel.this.bbox.bottom);
            // addLabel gets the label's previous drawn state and its enabled flag along with the
            // box; a refusal discards the layout through reset.
            if (!labelManager.addLabel(MapLabel.this.hitRect, MapLabel.this.drawn, MapLabel.this.enabled)) {
                reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                // Strict overlap with the viewport: with width 800, a box whose min x is 799 is
                // painted, while one whose min x is 800 or whose max x is 0 is not.
                if (MapLabel.this.hitRect.max[0] > 0 && MapLabel.this.hitRect.max[1] > 0 && MapLabel.this.hitRect.min[0] < width && MapLabel.this.hitRect.min[1] < height) {
                    // Rescaling happens only for visible labels, so the arguments of hidden or
                    // rejected labels never reach scaleAlpha.
                    alpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
                    MapLabel.this.renderer.drawPlain(dopPanel, MapLabel.this.bbox, 100, alpha);
                }
                // Set whenever the manager accepted the box, painted or not, so true reaches the
                // next frame's addLabel call.
                MapLabel.this.drawn = true;
                return true;
            }
        }
    }

    /**
     * Same steps as drawSegment but laid out with layoutAligned; alpha and textDim both pass
     * through scaleAlpha and are painted by drawOutlined.
     */
    @Override
    public boolean drawSegmentStyled(RenderCanvas dopPanel, ViewContext dop, MapRenderer labelManager, TileRenderer tm, int zoomA, int zoomB, int alpha, int textDim) {
        if (!this.isOnScreen(labelManager)) {
            reset();
            return false;
        } else {
            int[] tp = tm.newArray(offsetY, offsetX);
            int labelX = tp[0];
            int labelY = tp[1];
            MapLabel.this.renderer.setOffset(zoomA, zoomB);
            MapLabel.this.renderer.layoutAligned(MapLabel.this.bbox, labelX, labelY, 100);
            MapLabel.this.hitRect.setBounds(MapLabel.this.bbox.left, MapLabel.this.bbox.top, MapLabel.this.bbox.right, MapLabel.this.bbox.bottom);
            if (!labelManager.addLabel(MapLabel.this.hitRect, MapLabel.this.drawn, MapLabel.this.enabled)) {
                reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (MapLabel.this.hitRect.max[0] > 0 && MapLabel.this.hitRect.max[1] > 0 && MapLabel.this.hitRect.min[0] < width && MapLabel.this.hitRect.min[1] < height) {
                    alpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
                    textDim = PixelStreamDecoder.scaleAlpha(textDim, 255);
                    MapLabel.this.renderer.drawOutlined(dopPanel, MapLabel.this.bbox, 100, alpha, textDim);
                }
                MapLabel.this.drawn = true;
                return true;
            }
        }
    }

    /**
     * Identical to drawSegmentStyled except that the paint call is drawShadowed.
     */
    @Override
    public boolean drawSegmentOutlined(RenderCanvas dopPanel, ViewContext dop, MapRenderer labelManager, TileRenderer tm, int zoomA, int zoomB, int alpha, int textDim) {
        if (!this.isOnScreen(labelManager)) {
            reset();
            return false;
        } else {
            int[] tp = tm.newArray(offsetY, offsetX);
            int labelX = tp[0];
            int labelY = tp[1];
            MapLabel.this.renderer.setOffset(zoomA, zoomB);
            MapLabel.this.renderer.layoutAligned(MapLabel.this.bbox, labelX, labelY, 100);
            MapLabel.this.hitRect.setBounds(MapLabel.this.bbox.left, MapLabel.this.bbox.top, MapLabel.this.bbox.right, MapLabel.this.bbox.bottom);
            if (!labelManager.addLabel(MapLabel.this.hitRect, MapLabel.this.drawn, MapLabel.this.enabled)) {
                reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (MapLabel.this.hitRect.max[0] > 0 && MapLabel.this.hitRect.max[1] > 0 && MapLabel.this.hitRect.min[0] < width && MapLabel.this.hitRect.min[1] < height) {
                    alpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
                    textDim = PixelStreamDecoder.scaleAlpha(textDim, 255);
                    MapLabel.this.renderer.drawShadowed(dopPanel, MapLabel.this.bbox, 100, alpha, textDim);
                }
                MapLabel.this.drawn = true;
                return true;
            }
        }
    }

    /**
     * Adds a third value, mapColor, rescaled like the others and passed with alpha and textDim to
     * drawBordered after an aligned layout.
     */
    @Override
    public boolean drawSegmentBordered(RenderCanvas dopPanel, ViewContext dop, MapRenderer labelManager, TileRenderer tm, int zoomA, int zoomB, int alpha, int textDim, int mapColor) {
        if (!this.isOnScreen(labelManager)) {
            reset();
            return false;
        } else {
            int[] tp = tm.newArray(offsetY, offsetX);
            int labelX = tp[0];
            int labelY = tp[1];
            MapLabel.this.renderer.setOffset(zoomA, zoomB);
            MapLabel.this.renderer.layoutAligned(MapLabel.this.bbox, labelX, labelY, 100);
            MapLabel.this.hitRect.setBounds(MapLabel.this.bbox.left, MapLabel.this.bbox.top, MapLabel.this.bbox.right, MapLabel.this.bbox.bottom);
            if (!labelManager.addLabel(MapLabel.this.hitRect, MapLabel.this.drawn, MapLabel.this.enabled)) {
                reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (MapLabel.this.hitRect.max[0] > 0 && MapLabel.this.hitRect.max[1] > 0 && MapLabel.this.hitRect.min[0] < width && MapLabel.this.hitRect.min[1] < height) {
                    alpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
                    textDim = PixelStreamDecoder.scaleAlpha(textDim, 255);
                    mapColor = PixelStreamDecoder.scaleAlpha(mapColor, 255);
                    MapLabel.this.renderer.drawBordered(dopPanel, MapLabel.this.bbox, 100, alpha, textDim, mapColor);
                }
                MapLabel.this.drawn = true;
                return true;
            }
        }
    }

    /**
     * Layout uses layoutCentered, as in drawSegment. textDim is rescaled as well, and the label
     * is painted with drawGlow.
     */
    @Override
    public boolean drawSegmentPlain(RenderCanvas dopPanel, ViewContext dop, MapRenderer labelManager, TileRenderer tm, int zoomA, int zoomB, int alpha, int textDim) {
        if (!this.isOnScreen(labelManager)) {
            reset();
            return false;
        } else {
            int[] tp = tm.newArray(offsetY, offsetX);
            int labelX = tp[0];
            int labelY = tp[1];
            MapLabel.this.renderer.setOffset(zoomA, zoomB);
            MapLabel.this.renderer.layoutCentered(MapLabel.this.bbox, labelX, labelY, 100);
            MapLabel.this.hitRect.setBounds(MapLabel.this.bbox.left, MapLabel.this.bbox.top, MapLabel.this.bbox.right, MapLabel.this.bbox.bottom);
            if (!labelManager.addLabel(MapLabel.this.hitRect, MapLabel.this.drawn, MapLabel.this.enabled)) {
                reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (MapLabel.this.hitRect.max[0] > 0 && MapLabel.this.hitRect.max[1] > 0 && MapLabel.this.hitRect.min[0] < width && MapLabel.this.hitRect.min[1] < height) {
                    alpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
                    textDim = PixelStreamDecoder.scaleAlpha(textDim, 255);
                    MapLabel.this.renderer.drawGlow(dopPanel, MapLabel.this.bbox, 100, alpha, textDim);
                }
                MapLabel.this.drawn = true;
                return true;
            }
        }
    }

    /**
     * Same three-value path as drawSegmentBordered, painting through drawStroked.
     */
    @Override
    public boolean drawSegmentMarked(RenderCanvas dopPanel, ViewContext dop, MapRenderer labelManager, TileRenderer tm, int zoomA, int zoomB, int alpha, int textDim, int mapColor) {
        if (!this.isOnScreen(labelManager)) {
            reset();
            return false;
        } else {
            int[] tp = tm.newArray(offsetY, offsetX);
            int labelX = tp[0];
            int labelY = tp[1];
            MapLabel.this.renderer.setOffset(zoomA, zoomB);
            MapLabel.this.renderer.layoutAligned(MapLabel.this.bbox, labelX, labelY, 100);
            MapLabel.this.hitRect.setBounds(MapLabel.this.bbox.left, MapLabel.this.bbox.top, MapLabel.this.bbox.right, MapLabel.this.bbox.bottom);
            if (!labelManager.addLabel(MapLabel.this.hitRect, MapLabel.this.drawn, MapLabel.this.enabled)) {
                reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (MapLabel.this.hitRect.max[0] > 0 && MapLabel.this.hitRect.max[1] > 0 && MapLabel.this.hitRect.min[0] < width && MapLabel.this.hitRect.min[1] < height) {
                    alpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
                    textDim = PixelStreamDecoder.scaleAlpha(textDim, 255);
                    mapColor = PixelStreamDecoder.scaleAlpha(mapColor, 255);
                    MapLabel.this.renderer.drawStroked(dopPanel, MapLabel.this.bbox, 100, alpha, textDim, mapColor);
                }
                MapLabel.this.drawn = true;
                return true;
            }
        }
    }

    /**
     * Same three-value path as drawSegmentBordered, painting through drawFaded.
     */
    @Override
    public boolean drawSegmentLabeled(RenderCanvas dopPanel, ViewContext dop, MapRenderer labelManager, TileRenderer tm, int zoomA, int zoomB, int alpha, int textDim, int mapColor) {
        if (!this.isOnScreen(labelManager)) {
            reset();
            return false;
        } else {
            int[] tp = tm.newArray(offsetY, offsetX);
            int labelX = tp[0];
            int labelY = tp[1];
            MapLabel.this.renderer.setOffset(zoomA, zoomB);
            MapLabel.this.renderer.layoutAligned(MapLabel.this.bbox, labelX, labelY, 100);
            MapLabel.this.hitRect.setBounds(MapLabel.this.bbox.left, MapLabel.this.bbox.top, MapLabel.this.bbox.right, MapLabel.this.bbox.bottom);
            if (!labelManager.addLabel(MapLabel.this.hitRect, MapLabel.this.drawn, MapLabel.this.enabled)) {
                reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (MapLabel.this.hitRect.max[0] > 0 && MapLabel.this.hitRect.max[1] > 0 && MapLabel.this.hitRect.min[0] < width && MapLabel.this.hitRect.min[1] < height) {
                    alpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
                    textDim = PixelStreamDecoder.scaleAlpha(textDim, 255);
                    mapColor = PixelStreamDecoder.scaleAlpha(mapColor, 255);
                    MapLabel.this.renderer.drawFaded(dopPanel, MapLabel.this.bbox, 100, alpha, textDim, mapColor);
                }
                MapLabel.this.drawn = true;
                return true;
            }
        }
    }

    /**
     * The widest variant: four values, each rescaled with scaleAlpha only when the box is visible,
     * go to drawCombined after an aligned layout.
     */
    @Override
    public boolean drawSegmentDetailed(RenderCanvas dopPanel, ViewContext dop, MapRenderer labelManager, TileRenderer tm, int zoomA, int zoomB, int alpha, int textDim, int mapColor, int mapColor2) {
        if (!this.isOnScreen(labelManager)) {
            reset();
            return false;
        } else {
            int[] tp = tm.newArray(offsetY, offsetX);
            int labelX = tp[0];
            int labelY = tp[1];
            MapLabel.this.renderer.setOffset(zoomA, zoomB);
            MapLabel.this.renderer.layoutAligned(MapLabel.this.bbox, labelX, labelY, 100);
            MapLabel.this.hitRect.setBounds(MapLabel.this.bbox.left, MapLabel.this.bbox.top, MapLabel.this.bbox.right, MapLabel.this.bbox.bottom);
            if (!labelManager.addLabel(MapLabel.this.hitRect, MapLabel.this.drawn, MapLabel.this.enabled)) {
                reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (MapLabel.this.hitRect.max[0] > 0 && MapLabel.this.hitRect.max[1] > 0 && MapLabel.this.hitRect.min[0] < width && MapLabel.this.hitRect.min[1] < height) {
                    alpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
                    textDim = PixelStreamDecoder.scaleAlpha(textDim, 255);
                    mapColor = PixelStreamDecoder.scaleAlpha(mapColor, 255);
                    mapColor2 = PixelStreamDecoder.scaleAlpha(mapColor2, 255);
                    MapLabel.this.renderer.drawCombined(dopPanel, MapLabel.this.bbox, 100, alpha, textDim, mapColor, mapColor2);
                }
                MapLabel.this.drawn = true;
                return true;
            }
        }
    }

    /**
     * Returns false for every label.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Passes only when the manager is not finished and isWithinBounds is false for the stored
     * anchor; if either check fails, every draw variant resets and returns false before any
     * layout.
     */
    protected boolean isOnScreen(MapRenderer labelManager) {
        return !labelManager.isFinished() && !labelManager.isWithinBounds(offsetY, offsetX);
    }
}
