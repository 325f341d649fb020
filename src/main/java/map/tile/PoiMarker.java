/*
 * Decodes point-of-interest marker records from a block into PoiMarker objects, each holding a
 * scaled position, a level and a text label, and draws those labels. parseAll reads records until
 * the byte length taken from the header is used up. drawSegment turns the stored position into a
 * box centre through the tile renderer, sizes the box from the label width, and asks the renderer
 * to reserve it against other labels. It paints only when the box overlaps the viewport. The
 * inherited drawn flag marks a successful placement, and reset clears it whenever the marker is
 * hidden or rejected.
 */
package map.tile;

import java.util.ArrayList;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;

class PoiMarker extends RouteArrowPainter {

    /**
     * Set by parseAll to a LeftTextItem for kind 0 or a LeftChainLayout for kind 1; since the kind
     * is a single bit, one of the two is always set.
     */
    GlyphPainter label;
    /**
     * Raw 16-bit value from the record; in drawSegment, values of 3 or more select the second page
     * size for the baseline.
     */
    int         level;

    /**
     * Screen box rebuilt on every draw and passed to renderer.addLabel for the collision check.
     */
    private RectOverlap  bounds     = new RectOverlap();
    /**
     * Reused layout target, filled by label.layoutCentered before each drawPlain call.
     */
    Bounds               textBuffer = new Bounds();

    PoiMarker() {
        reset();
    }

    /**
     * Parses the marker records of a block.
     * Per record: 3 bytes packed position (12 bits x, 12 bits y), 1 byte whose bit 7
     * selects the label kind, 2 bytes level, then either a 2-byte number (kind 0)
     * or a 1-byte count followed by that many strings (kind 1).
     * @return the markers, or null if there are none
     */
    static PoiMarker[] parseAll(DataReader r,
                                   int xStart, int yStart,
                                   int xRange, int yRange,
                                   int width, int height) {
        ArrayList<PoiMarker> list = new ArrayList<PoiMarker>();
        r.seek(0);
        // The low 10 bits of the header count 2-byte words, so end is a byte length; for example
        // header 0x0105 gives 261 words, which is 522 bytes.
        int end = (r.headerShort & 0x3FF) * 2;
        int pos = 0;
        // pos mirrors the bytes read so far, and the loop runs while at least two bytes of the
        // block remain.
        while (pos + 1 < end) {
            PoiMarker f = new PoiMarker();
            pos += 3;
            // 24-bit big-endian value; for example bytes 0x12 0x34 0x56 give 0x123 for x and 0x456
            // for y.
            int packed = (r.readByte() & 0xFF) << 16 | (r.readByte() & 0xFF) << 8 | r.readByte() & 0xFF;
            f.offsetX = PixelStreamDecoder.scaleUpper12((packed & 0xFFF000) >> 12, xStart, xRange, width, 11000);
            f.offsetY = PixelStreamDecoder.scaleLower12(packed & 0xFFF, yStart, yRange, height, 9000);
            pos++;
            // Only bit 7 survives the mask and shift, so flag is always 0 or 1.
            int flag = (r.readByte() & 0x80) >> 7;
            // Little-endian: the low byte comes first, so bytes 0x10 0x00 give level 16.
            int val16 = r.readByte() & 0xFF | (r.readByte() & 0xFF) << 8;
            pos += 2;
            f.level = val16;
            if (flag == 0) {
                int itemVal = r.readByte() & 0xFF | (r.readByte() & 0xFF) << 8;
                pos += 2;
                String str = String.valueOf(itemVal);
                f.label = new LeftTextItem(str);
            } else if (flag == 1) {
                int cnt = r.readByte() & 0xFF;
                pos++;
                String[] texts = r.readLines(cnt);
                pos += cnt;
                f.label = new LeftChainLayout(texts);
            }
            list.add(f);
        }
        int n = list.size();
        // An empty block yields null rather than an empty array, so callers must test for null.
        if (n <= 0) return null;
        PoiMarker[] result = new PoiMarker[n];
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
     * if it lies on screen, draws the label.
     * @return false if the marker is hidden or overlaps another label
     */
    @Override
    public boolean drawSegment(RenderCanvas g,
                               ViewContext context,
                               MapRenderer renderer,
                               TileRenderer tileRenderer,
                               int ax, int ay, int alpha) {
        // A hidden marker clears drawn before returning, so it is not counted as placed.
        if (!isVisible(renderer)) {
            reset();
            return false;
        }
        // The converted position is the centre of the label box and is compared against the
        // viewport below.
        int[] tileXY = tileRenderer.newArray(offsetX, offsetY);
        int cx = tileXY[0], cy = tileXY[1];
        label.setOffset(ax, ay);
        int worldW = label.getWidth();
        int sw = worldW * 100 / 100;
        // Box width scales the label width by the cached frame width over ax; for example frame
        // width 800, label width 40 and ax 400 give pixW 80 and halfW 40.
        int pixW = (int)((RenderCache.getCachedFrameWidth() * sw / ax));
        int pixH = (int)((RenderCache.getCachedLastIndexSource() * sw / ax));
        int halfW = pixW / 2;
        int halfH = pixH / 2;
        bounds.setBounds(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
        // When the renderer rejects the box, reset clears drawn and nothing is painted.
        if (!renderer.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int scrW = ViewportBounds.getWidth();
        int scrH = ViewportBounds.getHeight();
        // A box accepted but lying fully outside the viewport still counts as drawn; for example
        // max x of 0 or less means it lies entirely left of the screen.
        if (bounds.max[0] <= 0 || bounds.max[1] <= 0 || bounds.min[0] >= scrW || bounds.min[1] >= scrH) {
            drawn = true;
            return true;
        }
        g.setColor(0xFFFFFFFF);
        // Without a shader handle no text is painted, yet the marker is still marked drawn below.
        if (RenderCache.shaderHandle != null) {
            int shadowAlpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
            // centre the text horizontally in the box; the baseline comes from the glyph metrics
            int renderX = cx - halfW + (halfW - label.getAdvance() / 2);
            // Levels of 3 or more use page size index 1 and lower levels index 0.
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
     * Every variant forwards to drawSegment with ax, ay and alpha. alpha2 and the remaining
     * arguments are ignored.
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

    @Override
    public boolean drawSegmentPlain(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2) {
        return drawSegment(g, context, renderer, tileRenderer, ax, ay, alpha);
    }

    @Override
    public boolean drawSegmentMarked(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2, int flags) {
        return drawSegment(g, context, renderer, tileRenderer, ax, ay, alpha);
    }

    @Override
    public boolean drawSegmentLabeled(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2, int flags) {
        return drawSegment(g, context, renderer, tileRenderer, ax, ay, alpha);
    }

    @Override
    public boolean drawSegmentDetailed(RenderCanvas g, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int ax, int ay, int alpha, int alpha2, int flags, int pick) {
        return drawSegment(g, context, renderer, tileRenderer, ax, ay, alpha);
    }
}
