/*
 * Decodes numbered point-of-interest records into PoiNumberMarker objects, each with a scaled
 * position, an icon index and a number label, and draws the icon with the number centred over it.
 * parseNumbered derives the icon index from a flag bit and the number's digit count. Every draw
 * path converts the stored position to a box centre and sizes the box from the label width, the
 * cached frame metrics and MapRenderer.textScale. It registers the box with the renderer's label
 * collision check and paints only when the box reaches the viewport. drawSegment paints the text
 * plainly with one alpha. drawSegmentPlain, which the Marked, Labeled and Detailed variants use,
 * paints it with a glow using a second alpha.
 */
package map.tile;

import java.util.ArrayList;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;

class PoiNumberMarker extends RouteArrowPainter {

    /**
     * Always a RightTextItem holding the decimal form of the record's number.
     */
    GlyphPainter label;
    /**
     * Icon index from 0 to 5, computed in parseNumbered and passed to drawTileAt; values of 3 or
     * more also select page size index 1.
     */
    int         level;

    /**
     * Screen box rebuilt on each draw and handed to renderer.addLabel.
     */
    private RectOverlap  bounds     = new RectOverlap();
    /**
     * Reused layout target that label.layoutCentered fills before the text is drawn.
     */
    Bounds               textBuffer = new Bounds();

    PoiNumberMarker() {
        reset();
    }

    /**
     * Parses numbered marker records of a block.
     * Per record: 3 bytes packed position (12 bits x, 12 bits y), 1 skipped byte,
     * 2 bytes flags, 2 bytes number.
     * @return the markers, or null if there are none
     */
    static PoiNumberMarker[] parseNumbered(DataReader r,
                                   int xStart, int yStart,
                                   int xRange, int yRange,
                                   int width, int height) {
        ArrayList<PoiNumberMarker> list = new ArrayList<PoiNumberMarker>();
        r.seek(0);
        // The low 10 bits of the header count 2-byte words; for example 0x0010 gives 16 words,
        // which is 32 bytes.
        int end = (r.headerShort & 0x3FF) * 2;
        int pos = 0;
        // Each record takes 3 + 1 + 2 + 2 = 8 bytes, so a 32-byte block yields four markers.
        while (pos + 1 < end) {
            PoiNumberMarker f = new PoiNumberMarker();
            pos += 3;
            // Big-endian 24 bits, with x in the upper 12 bits and y in the lower 12 bits before
            // scaling.
            int packed = (r.readByte() & 0xFF) << 16 | (r.readByte() & 0xFF) << 8 | r.readByte() & 0xFF;
            f.offsetX = PixelStreamDecoder.scaleUpper12((packed & 0xFFF000) >> 12, xStart, xRange, width, 11000);
            f.offsetY = PixelStreamDecoder.scaleLower12(packed & 0xFFF, yStart, yRange, height, 9000);
            // This byte is read only to keep the reader in step with the record layout.
            r.readByte();
            pos++;
            // Little-endian flag word; only bit 0 is used below.
            int val16 = r.readByte() & 0xFF | (r.readByte() & 0xFF) << 8;
            pos += 2;
            // Little-endian number from 0 to 65535, shown as its decimal string.
            int itemVal = r.readByte() & 0xFF | (r.readByte() & 0xFF) << 8;
            pos += 2;
            String str = String.valueOf(itemVal);
            // icon index: flag bit 0 picks one of two groups of three, the digit count picks within it
            f.level = (val16 & 1) * 3;
            // For example, a flag with bit 0 set and the number 42 give 3 + 1 = 4, while bit 0
            // clear and the number 7 give 0.
            if (itemVal >= 100) f.level += 2;
            else if (itemVal >= 10) f.level += 1;
            f.label = new RightTextItem(str);
            list.add(f);
        }
        int n = list.size();
        // An empty block yields null instead of an empty array.
        if (n <= 0) return null;
        PoiNumberMarker[] result = new PoiNumberMarker[n];
        for (int i = 0; i < n; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /** Visible unless the renderer reports being finished. */
    protected boolean isVisible(MapRenderer renderer) {
        return !renderer.isFinished();
    }

    /**
     * Registers this marker's box with the renderer's label collision check and,
     * if it lies on screen, draws the icon and the number.
     * @return false if the marker is hidden or overlaps another label
     */
    @Override
    public boolean drawSegment(RenderCanvas g,
                               ViewContext context,
                               MapRenderer renderer,
                               TileRenderer tileRenderer,
                               int ax, int ay, int alpha) {
        // A hidden marker clears drawn and reports failure without touching the renderer's label
        // list.
        if (!isVisible(renderer)) {
            reset();
            return false;
        }
        int[] tileXY = tileRenderer.newArray(offsetX, offsetY);
        int cx = tileXY[0], cy = tileXY[1];
        label.setOffset(ax, ay);
        int worldW = label.getWidth();
        int sw = worldW * 100 / 100;
        // Unlike PoiMarker, the box is also scaled by MapRenderer.textScale, so the icon and its
        // collision box grow with the text scale.
        int pixW = (int)((RenderCache.getCachedFrameWidth() * sw / ax * MapRenderer.textScale));
        int pixH = (int)((RenderCache.getCachedLastIndexSource() * sw / ax * MapRenderer.textScale));
        int halfW = pixW / 2;
        int halfH = pixH / 2;
        bounds.setBounds(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
        // Rejection by the collision check clears drawn, so the marker is not reported as placed.
        if (!renderer.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int scrW = ViewportBounds.getWidth();
        int scrH = ViewportBounds.getHeight();
        // Accepted boxes that lie fully outside the viewport count as drawn without any painting.
        if (bounds.max[0] <= 0 || bounds.max[1] <= 0 || bounds.min[0] >= scrW || bounds.min[1] >= scrH) {
            drawn = true;
            return true;
        }
        g.setColor(0xFFFFFFFF);
        // Both the icon and the number need the shader handle; without it the marker is still
        // marked drawn.
        if (RenderCache.shaderHandle != null) {
            // The icon fills the whole box, and level selects which icon tile is drawn.
            RenderCache.shaderHandle.drawTileAt(g, cx - halfW, cy - halfH, pixW, pixH, level);
            int shadowAlpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
            int renderX = cx - halfW + (halfW - label.getAdvance() / 2);
            // Icons 3 to 5, the group chosen by flag bit 0, use the second page size when the
            // baseline is computed.
            int levelIdx = level >= 3 ? 1 : 0;
            int renderY = cy - halfH
                    + (halfH + (int)(label.getHeight() - label.getScaleX() - label.getScaleY() * RenderCache.getPageSize(levelIdx) * 0.01f));
            label.layoutCentered(textBuffer, renderX, renderY, 100);
            label.drawPlain(g, textBuffer, 100, shadowAlpha);
        }
        drawn = true;
        return true;
    }

    /**
     * Styled, Outlined and Bordered forward to drawSegment with alpha; alpha2 is ignored.
     */
    @Override
    public boolean drawSegmentStyled(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2) {
        return drawSegment(g, context, renderer, tileRenderer, ax, ay, alpha);
    }

    @Override
    public boolean drawSegmentOutlined(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2) {
        return drawSegment(g, context, renderer, tileRenderer, ax, ay, alpha);
    }

    @Override
    public boolean drawSegmentBordered(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2, int flags) {
        return drawSegment(g, context, renderer, tileRenderer, ax, ay, alpha);
    }

    /**
     * Like {@link #drawSegment}, but draws the number with a second alpha.
     * @return false if the marker is hidden or overlaps another label
     */
    @Override
    public boolean drawSegmentPlain(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2) {
        if (!isVisible(renderer)) {
            reset();
            return false;
        }
        int[] tileXY = tileRenderer.newArray(offsetX, offsetY);
        int cx = tileXY[0], cy = tileXY[1];
        label.setOffset(ax, ay);
        // The steps match drawSegment up to registration; only the painting below differs.
        int sw = label.getWidth() * 100 / 100;
        int pixW = (int)((RenderCache.getCachedFrameWidth() * sw / ax * MapRenderer.textScale));
        int pixH = (int)((RenderCache.getCachedLastIndexSource() * sw / ax * MapRenderer.textScale));
        int halfW = pixW / 2;
        int halfH = pixH / 2;
        // left and top are kept because both the icon and the text are positioned from the box
        // corner.
        int left = cx - halfW;
        int top = cy - halfH;
        bounds.setBounds(left, top, cx + halfW, cy + halfH);
        // Rejection clears drawn and leaves nothing painted.
        if (!renderer.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int scrW = ViewportBounds.getWidth();
        int scrH = ViewportBounds.getHeight();
        // An off-screen box keeps its collision slot and counts as drawn.
        if (bounds.max[0] <= 0 || bounds.max[1] <= 0 || bounds.min[0] >= scrW || bounds.min[1] >= scrH) {
            drawn = true;
            return true;
        }
        g.setColor(0xFFFFFFFF);
        if (RenderCache.shaderHandle != null) {
            // The icon is drawn first, so the glowing number lies on top of it.
            RenderCache.shaderHandle.drawTileAt(g, left, top, pixW, pixH, level);
            // alpha sets the text alpha and alpha2 the outline alpha.
            int textAlpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
            int outlineAlpha = PixelStreamDecoder.scaleAlpha(alpha2, 255);
            // Centres the text horizontally: for example left 100, halfW 40 and advance 20 give
            // renderX 130.
            int renderX = left + (halfW - label.getAdvance() / 2);
            int levelIdx = level >= 3 ? 1 : 0;
            int renderY = top
                    + (halfH + (int)(label.getHeight() - label.getScaleX() - label.getScaleY() * RenderCache.getPageSize(levelIdx) * 0.01f));
            label.layoutCentered(textBuffer, renderX, renderY, 100);
            // drawGlow takes both alphas, unlike drawPlain in drawSegment, which takes only one.
            label.drawGlow(g, textBuffer, 100, textAlpha, outlineAlpha);
        }
        drawn = true;
        return true;
    }

    @Override
    public boolean drawSegmentMarked(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2, int flags) {
        // Marked, Labeled and Detailed share drawSegmentPlain. flags and pick are
        // ignored.
        return drawSegmentPlain(g, context, renderer, tileRenderer, ax, ay, alpha, alpha2);
    }

    @Override
    public boolean drawSegmentLabeled(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2, int flags) {
        return drawSegmentPlain(g, context, renderer, tileRenderer, ax, ay, alpha, alpha2);
    }

    @Override
    public boolean drawSegmentDetailed(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2, int flags, int pick) {
        return drawSegmentPlain(g, context, renderer, tileRenderer, ax, ay, alpha, alpha2);
    }
}
