/*
 * Parses fixed 6-byte numeric label records from a DataReader and draws each number over a
 * background tile image sized from cached frame metrics and the label's font. Both drawing paths
 * map the stored offsets to screen coordinates and build a bounding box around them. Each path
 * asks the renderer's addLabel to accept that box before painting anything. drawSegment paints
 * plain text, while drawSegmentPlain paints text with a glow that uses a second alpha. The drawn
 * flag is set once a box is accepted, whether or not it is visible, and the remaining styled
 * variants forward to one of these two paths.
 */
package map.tile;

import app.display.ImageTiles;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.RectOverlap;
import app.geo.MapRenderer;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

class TextSymbol extends RouteArrowPainter {
    GlyphPainter label;
    Bounds buffer = new Bounds();
    /**
     * Ranges 0-2 for the small set and 3-5 for the large one; it picks the tile image and, at 3 or
     * more, the second page size.
     */
    int sizeClass;
    /**
     * Screen box reused on every draw call and passed to addLabel for overlap testing.
     */
    private RectOverlap bounds = new RectOverlap();

    TextSymbol() {
        reset();
    }

    protected boolean isOnScreen(MapRenderer mapRenderer) {
        // Unlike IconSymbol, the symbol also counts as off screen when the renderer's
        // isWithinBounds returns true for its position.
        return !mapRenderer.isFinished() && !mapRenderer.isWithinBounds(this.offsetY, this.offsetX);
    }

    // Reads 6-byte records: x, y, a flags word and the numeric label value.
    static TextSymbol[] parseLabels(DataReader reader, int offX, int offY, int destX, int destY, int spanX, int spanY) {
        ArrayList items = new ArrayList();
        reader.seek(0);
        int limit = reader.headerShort & 0x03FF;
        int end = limit * 2;
        int pos = 0;
        while (pos + 1 < end) {
            TextSymbol ts = new TextSymbol();

            // Each coordinate is a single byte here, not a packed 12-bit value as in the icon
            // records.
            ts.offsetY = PixelStreamDecoder.scaleUpper12(reader.readByte() & 0xFF, offX, destX, spanX, 0x3FC);
            ts.offsetX = PixelStreamDecoder.scaleLower12(reader.readByte() & 0xFF, offY, destY, spanY, 0x3FC);

            int hi = reader.readByte() & 0xFF;
            int lo = reader.readByte() & 0xFF;
            // Little-endian flags word; only bit 0 is read, below.
            int flags = (hi | (lo << 8));
            int value = reader.readByte() & 0xFF;
            int value2 = reader.readByte() & 0xFF;
            // Little-endian, so bytes 0x2C, 0x01 give 300.
            int numVal = (value | (value2 << 8));
            pos += 6;

            String txt = String.valueOf(numVal);
            // Size class grows with the number of digits; bit 0 selects the large set.
            int large = (flags & 1) != 0 ? 3 : 0;
            ts.sizeClass = large;
            // With bit 0 set, 42 gives 3 + 1 = 4; without it, 7 gives 0 and 300 gives 2.
            if (numVal >= 100) ts.sizeClass = large + 2;
            else if (numVal >= 10) ts.sizeClass = large + 1;

            ts.label = new RightTextItem(txt);
            items.add(ts);
        }
        // No padding byte is read because pos grows by 6 per record and so always stays even.
        int count = items.size();
        if (count <= 0) return null;
        TextSymbol[] approx = new TextSymbol[count];
        for (int i = 0; i < count; i++) {
            approx[i] = (TextSymbol)items.get(i);
        }
        return approx;
    }

    @Override
    public boolean drawSegment(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                               TileRenderer tileRenderer, int scale, int fontIndex, int colorMode) {
        if (!isOnScreen(mapRenderer)) {
            reset();
            return false;
        }
        int[] pos = tileRenderer.newArray(this.offsetY, this.offsetX);
        int cx = pos[0];
        int cy = pos[1];

        label.setOffset(scale, fontIndex);
        int fontSize = label.getWidth() * 100 / 100;
        // Division by scale is integer division and happens before textScale: a frame width of 40,
        // a font size of 12 and a scale of 4 give 120 times textScale.
        int w = (int)((RenderCache.getCachedFrameWidth() * fontSize) / scale * MapRenderer.textScale);
        int h = (int)((RenderCache.getCachedLastIndexSource() * fontSize) / scale * MapRenderer.textScale);
        int half = w / 2;
        int halfH = h / 2;
        // The box is centered on the point; half is truncated, so a width of 121 gives a box 120
        // wide.
        this.bounds.setBounds(cx - half, cy - halfH, cx + half, cy + halfH);

        // A rejected box resets the symbol and reports false, so nothing is painted for it.
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled)) {
            reset();
            return false;
        }

        int viewW = ViewportBounds.getWidth();
        int viewH = ViewportBounds.getHeight();
        // A box lying wholly outside the viewport is still marked drawn and reported as placed,
        // but nothing is painted.
        if (this.bounds.max[0] <= 0 || this.bounds.max[1] <= 0 || this.bounds.min[0] >= viewW || this.bounds.min[1] >= viewH) {
            this.drawn = true;
            return true;
        }

        canvas.setColor(-1);
        ImageTiles style = RenderCache.shaderHandle;
        // Without a shader handle no tile or text is painted, yet the label still counts as drawn.
        if (style != null) {
            style.drawTileAt(canvas, cx - half, cy - halfH, w, h, this.sizeClass);
            int alpha = PixelStreamDecoder.scaleAlpha(colorMode, 255);
            // The two half terms cancel, so dx is cx minus half the text advance: an advance of 30
            // puts the text 15 pixels left of cx.
            int dx = cx - half + (half - (label.getAdvance() / 2));
            int levelIdx = this.sizeClass >= 3 ? 1 : 0;
            // Likewise dy starts at cy and adds an offset from the label's metrics; its page size
            // term is scaled by 0.01 and uses page index 1 for the large set.
            int dy = cy - halfH + halfH + (int)(label.getHeight() - label.getScaleX() - label.getScaleY() * RenderCache.getPageSize(levelIdx) * 0.01F);
            label.layoutCentered(buffer, dx, dy, 100);
            label.drawPlain(canvas, buffer, 100, alpha);
        }
        this.drawn = true;
        return true;
    }

    /**
     * Styled, outlined and bordered draws use plain text, with the first extra argument as
     * colorMode.
     */
    @Override
    public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                     TileRenderer tileRenderer, int scale, int fontIndex, int a, int b) {
        return drawSegment(canvas, viewContext, mapRenderer, tileRenderer, scale, fontIndex, a);
    }

    @Override
    public boolean drawSegmentOutlined(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                       TileRenderer tileRenderer, int scale, int fontIndex, int a, int b) {
        return drawSegment(canvas, viewContext, mapRenderer, tileRenderer, scale, fontIndex, a);
    }

    @Override
    public boolean drawSegmentBordered(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                       TileRenderer tileRenderer, int scale, int fontIndex, int a, int b, int c) {
        return drawSegment(canvas, viewContext, mapRenderer, tileRenderer, scale, fontIndex, a);
    }

    /**
     * Follows the same placement and visibility rules as drawSegment, but draws the text with a
     * glow whose ring alpha comes from outlineColor.
     */
    @Override
    public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                    TileRenderer tileRenderer, int scale, int fontIndex, int colorMode, int outlineColor) {
        if (!isOnScreen(mapRenderer)) {
            reset();
            return false;
        }
        int[] pos = tileRenderer.newArray(this.offsetY, this.offsetX);
        int cx = pos[0];
        int cy = pos[1];

        label.setOffset(scale, fontIndex);
        int fontSize = label.getWidth() * 100 / 100;
        int w = (int)((RenderCache.getCachedFrameWidth() * fontSize) / scale * MapRenderer.textScale);
        int h = (int)((RenderCache.getCachedLastIndexSource() * fontSize) / scale * MapRenderer.textScale);
        int half = w / 2;
        int halfH = h / 2;
        this.bounds.setBounds(cx - half, cy - halfH, cx + half, cy + halfH);

        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled)) {
            reset();
            return false;
        }

        int viewW = ViewportBounds.getWidth();
        int viewH = ViewportBounds.getHeight();
        if (this.bounds.max[0] <= 0 || this.bounds.max[1] <= 0 || this.bounds.min[0] >= viewW || this.bounds.min[1] >= viewH) {
            this.drawn = true;
            return true;
        }

        canvas.setColor(-1);
        ImageTiles style = RenderCache.shaderHandle;
        if (style != null) {
            style.drawTileAt(canvas, cx - half, cy - halfH, w, h, this.sizeClass);
            int textAlpha = PixelStreamDecoder.scaleAlpha(colorMode, 255);
            int ringAlpha = PixelStreamDecoder.scaleAlpha(outlineColor, 255);
            int dx = cx - half + (half - (label.getAdvance() / 2));
            int levelIdx = this.sizeClass >= 3 ? 1 : 0;
            int dy = cy - halfH + halfH + (int)(label.getHeight() - label.getScaleX() - label.getScaleY() * RenderCache.getPageSize(levelIdx) * 0.01F);
            label.layoutCentered(buffer, dx, dy, 100);
            label.drawGlow(canvas, buffer, 100, textAlpha, ringAlpha);
        }
        this.drawn = true;
        return true;
    }

    /**
     * Marked, labeled and detailed draws use the glow path with the first two extra arguments; the
     * rest are ignored.
     */
    @Override
    public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                     TileRenderer tileRenderer, int scale, int fontIndex, int a, int b, int c) {
        return drawSegmentPlain(canvas, viewContext, mapRenderer, tileRenderer, scale, fontIndex, a, b);
    }

    @Override
    public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                      TileRenderer tileRenderer, int scale, int fontIndex, int a, int b, int c) {
        return drawSegmentPlain(canvas, viewContext, mapRenderer, tileRenderer, scale, fontIndex, a, b);
    }

    @Override
    public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                       TileRenderer tileRenderer, int scale, int fontIndex, int a, int b, int c, int d) {
        return drawSegmentPlain(canvas, viewContext, mapRenderer, tileRenderer, scale, fontIndex, a, b);
    }

    /**
     * Reports false in every case.
     */
    @Override
    public boolean isReady() {
        return false;
    }
}
