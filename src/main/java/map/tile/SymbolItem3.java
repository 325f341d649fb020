/*
 * Decodes a block of placed text symbols from a reader and draws them. Each item holds a scaled
 * position, a kind, a length and a glyph painter chosen from its attribute byte. readAll consumes
 * entries until the byte count taken from the header is used up. Every draw variant runs the same
 * sequence: a visibility check, projecting the stored offset to a screen point, laying the painter
 * out into the shared tile rectangle, copying that into the overlap bounds, registering it through
 * addLabel, and painting only if the bounds meet the viewport. A hidden or refused item is reset
 * and reports false; an accepted one sets drawn and reports true even when it lies off-screen.
 */
package map.tile;

import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

class SymbolItem3 extends RouteArrowPainter {
    /**
     * Overlap rectangle passed to addLabel; rewritten from tileRect on every draw, so it reflects
     * only the latest layout.
     */
    private RectOverlap bounds;
    /**
     * The whole unsigned attribute byte, so it still includes bits 6 and 7, which also choose the
     * painter.
     */
    int kind;
    /**
     * Twice the stored unsigned byte, so always even and between 0 and 510.
     */
    int length;
    /**
     * Set in readAll from bits 6 and 7 of the attribute byte; every draw variant lays out and
     * paints through it.
     */
    private GlyphPainter renderer;
    /**
     * Scratch rectangle filled by the painter's layout call and reused on each draw, so drawing
     * allocates no new rectangle.
     */
    private Bounds tileRect;

    /**
     * Allocates both scratch rectangles once and calls the inherited reset, the same call a hidden
     * or refused draw makes.
     */
    SymbolItem3() {
        this.bounds = new RectOverlap();
        this.tileRect = new Bounds();
        reset();
    }

    /**
     * Coordinates are single unsigned bytes, each scaled against its extent, origin and scale with
     * the constant 1020. The byte count is the header's low ten bits doubled, e.g. headerShort
     * 0x0405 gives 5 * 2 = 10 bytes. The loop continues while at least two bytes remain: after one
     * entry with 2 label bytes the offset is 8, and 9 < 10, so another entry starts.
     */
    static SymbolItem3[] readAll(DataReader reader, int extentX, int extentY, int originX, int originY, int scaleX, int scaleY) {
        ArrayList items = new ArrayList();
        // Positions the reader at 0 so the first entry is read from the start of the block.
        reader.seek(0);
        int byteCount = (reader.headerShort & 0x3ff) * 2;
        // Each entry: x, y, attribute byte, length, a skipped byte, label byte count, then the labels.
        for (int offset = 0; offset + 1 < byteCount; ) {
            SymbolItem3 item = new SymbolItem3();
            item.offsetX = PixelStreamDecoder.scaleUpper12(reader.readByte() & 0xFF, extentX, originX, scaleX, 1020);
            item.offsetY = PixelStreamDecoder.scaleLower12(reader.readByte() & 0xFF, extentY, originY, scaleY, 1020);
            byte attr = reader.readByte();
            item.kind = attr & 0xFF;
            // Bit 6 of the attribute; with attr 0xC5 it is 1, bit 7 is also 1, and kind becomes
            // 197.
            int alignFlag = (attr & 0x40) >> 6;
            // A stored byte of 0x20 gives a length of 64.
            item.length = (reader.readByte() & 0xFF) * 2;
            // This byte is read only to advance past it; the six-byte count below includes it.
            reader.readByte();
            int labelBytes = reader.readByte() & 0xFF;
            // The offset advances in step with the bytes the reader has consumed, so the loop ends
            // once the header's byte count is reached.
            offset += 6;
            String[] labels = reader.readLines(labelBytes);
            offset += labelBytes;
            // Bit 7 of the attribute picks the painter family, bit 6 the variant.
            if (((attr & 0x80) >> 7) == 0) {
                // With bit 7 clear, bit 6 set gives CenterBothStrip and bit 6 clear gives
                // RightAlignedStrip.
                if (alignFlag == 1) {
                    item.renderer = new CenterBothStrip(labels);
                } else {
                    item.renderer = new RightAlignedStrip(labels);
                }
            } else if (alignFlag == 1) {
                item.renderer = new MultiTextItem(labels);
            } else {
                item.renderer = new LeftChainLayout(labels);
            }
            items.add(item);
        }
        int size = items.size();
        // An empty block yields null rather than an empty array, so callers must test for null.
        if (size <= 0) {
            return null;
        }
        // The list is raw, so each element is cast while it is copied into a typed array.
        SymbolItem3[] result = new SymbolItem3[size];
        for (int index = 0; index < size; index++) {
            result[index] = (SymbolItem3) items.get(index);
        }
        return result;
    }

    /**
     * Single-alpha variant that uses the centered layout and passes the alpha through scaleAlpha
     * against 255 to drawPlain. It returns false only when the item is hidden or addLabel refuses
     * it, and in both cases reset runs first.
     */
    @Override
    public boolean drawSegment(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alpha) {
        if (!isVisible(mapRenderer)) {
            reset();
            return false;
        }
        // The tile renderer maps the stored tile offset to a screen point, with x at index 0 and y
        // at index 1.
        int[] point = tileRenderer.newArray(this.offsetX, this.offsetY);
        int screenX = point[0];
        int screenY = point[1];
        // The caller's offset is given to the painter before its layout is computed.
        this.renderer.setOffset(offsetX, offsetY);
        this.renderer.layoutCentered(this.tileRect, screenX, screenY, 100);
        this.bounds.setBounds(this.tileRect.left, this.tileRect.top, this.tileRect.right, this.tileRect.bottom);
        // addLabel receives the current drawn and enabled flags. It runs before the viewport test,
        // so an item lying wholly off-screen is still registered and marked drawn.
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        // Skips painting when the bounds lie wholly outside the 0..width by 0..height viewport.
        // For example, with a width of 480 and a left edge of 480, nothing is painted but the item
        // still counts as drawn.
        if (this.bounds.max[0] <= 0 || this.bounds.max[1] <= 0 || this.bounds.min[0] >= width || this.bounds.min[1] >= height) {
            this.drawn = true;
            return true;
        }
        // The same value 100 is given to both the layout and the paint call.
        this.renderer.drawPlain(canvas, this.tileRect, 100, PixelStreamDecoder.scaleAlpha(alpha, 255));
        this.drawn = true;
        return true;
    }

    /**
     * Same sequence as drawSegment, but with the aligned layout and two scaled alphas passed to
     * drawOutlined.
     */
    @Override
    public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alpha1, int alpha2) {
        if (!isVisible(mapRenderer)) {
            reset();
            return false;
        }
        int[] point = tileRenderer.newArray(this.offsetX, this.offsetY);
        int screenX = point[0];
        int screenY = point[1];
        this.renderer.setOffset(offsetX, offsetY);
        this.renderer.layoutAligned(this.tileRect, screenX, screenY, 100);
        this.bounds.setBounds(this.tileRect.left, this.tileRect.top, this.tileRect.right, this.tileRect.bottom);
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        if (this.bounds.max[0] <= 0 || this.bounds.max[1] <= 0 || this.bounds.min[0] >= width || this.bounds.min[1] >= height) {
            this.drawn = true;
            return true;
        }
        this.renderer.drawOutlined(canvas, this.tileRect, 100, PixelStreamDecoder.scaleAlpha(alpha1, 255), PixelStreamDecoder.scaleAlpha(alpha2, 255));
        this.drawn = true;
        return true;
    }

    /**
     * Same sequence with the aligned layout; the two scaled alphas go to drawShadowed.
     */
    @Override
    public boolean drawSegmentOutlined(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alpha1, int alpha2) {
        if (!isVisible(mapRenderer)) {
            reset();
            return false;
        }
        int[] point = tileRenderer.newArray(this.offsetX, this.offsetY);
        int screenX = point[0];
        int screenY = point[1];
        this.renderer.setOffset(offsetX, offsetY);
        this.renderer.layoutAligned(this.tileRect, screenX, screenY, 100);
        this.bounds.setBounds(this.tileRect.left, this.tileRect.top, this.tileRect.right, this.tileRect.bottom);
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        if (this.bounds.max[0] <= 0 || this.bounds.max[1] <= 0 || this.bounds.min[0] >= width || this.bounds.min[1] >= height) {
            this.drawn = true;
            return true;
        }
        this.renderer.drawShadowed(canvas, this.tileRect, 100, PixelStreamDecoder.scaleAlpha(alpha1, 255), PixelStreamDecoder.scaleAlpha(alpha2, 255));
        this.drawn = true;
        return true;
    }

    /**
     * Same sequence with the aligned layout; the three scaled alphas go to drawBordered.
     */
    @Override
    public boolean drawSegmentBordered(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alpha1, int alpha2, int alpha3) {
        if (!isVisible(mapRenderer)) {
            reset();
            return false;
        }
        int[] point = tileRenderer.newArray(this.offsetX, this.offsetY);
        int screenX = point[0];
        int screenY = point[1];
        this.renderer.setOffset(offsetX, offsetY);
        this.renderer.layoutAligned(this.tileRect, screenX, screenY, 100);
        this.bounds.setBounds(this.tileRect.left, this.tileRect.top, this.tileRect.right, this.tileRect.bottom);
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        if (this.bounds.max[0] <= 0 || this.bounds.max[1] <= 0 || this.bounds.min[0] >= width || this.bounds.min[1] >= height) {
            this.drawn = true;
            return true;
        }
        this.renderer.drawBordered(canvas, this.tileRect, 100, PixelStreamDecoder.scaleAlpha(alpha1, 255), PixelStreamDecoder.scaleAlpha(alpha2, 255), PixelStreamDecoder.scaleAlpha(alpha3, 255));
        this.drawn = true;
        return true;
    }

    /**
     * One of only two variants that use the centered layout, like drawSegment; the two scaled
     * alphas go to drawGlow.
     */
    @Override
    public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alpha1, int alpha2) {
        if (!isVisible(mapRenderer)) {
            reset();
            return false;
        }
        int[] point = tileRenderer.newArray(this.offsetX, this.offsetY);
        int screenX = point[0];
        int screenY = point[1];
        this.renderer.setOffset(offsetX, offsetY);
        this.renderer.layoutCentered(this.tileRect, screenX, screenY, 100);
        this.bounds.setBounds(this.tileRect.left, this.tileRect.top, this.tileRect.right, this.tileRect.bottom);
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        if (this.bounds.max[0] <= 0 || this.bounds.max[1] <= 0 || this.bounds.min[0] >= width || this.bounds.min[1] >= height) {
            this.drawn = true;
            return true;
        }
        this.renderer.drawGlow(canvas, this.tileRect, 100, PixelStreamDecoder.scaleAlpha(alpha1, 255), PixelStreamDecoder.scaleAlpha(alpha2, 255));
        this.drawn = true;
        return true;
    }

    /**
     * Aligned layout; the three scaled alphas go to drawStroked.
     */
    @Override
    public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alpha1, int alpha2, int alpha3) {
        if (!isVisible(mapRenderer)) {
            reset();
            return false;
        }
        int[] point = tileRenderer.newArray(this.offsetX, this.offsetY);
        int screenX = point[0];
        int screenY = point[1];
        this.renderer.setOffset(offsetX, offsetY);
        this.renderer.layoutAligned(this.tileRect, screenX, screenY, 100);
        this.bounds.setBounds(this.tileRect.left, this.tileRect.top, this.tileRect.right, this.tileRect.bottom);
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        if (this.bounds.max[0] <= 0 || this.bounds.max[1] <= 0 || this.bounds.min[0] >= width || this.bounds.min[1] >= height) {
            this.drawn = true;
            return true;
        }
        this.renderer.drawStroked(canvas, this.tileRect, 100, PixelStreamDecoder.scaleAlpha(alpha1, 255), PixelStreamDecoder.scaleAlpha(alpha2, 255), PixelStreamDecoder.scaleAlpha(alpha3, 255));
        this.drawn = true;
        return true;
    }

    /**
     * Aligned layout; the three scaled alphas go to drawFaded.
     */
    @Override
    public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alpha1, int alpha2, int alpha3) {
        if (!isVisible(mapRenderer)) {
            reset();
            return false;
        }
        int[] point = tileRenderer.newArray(this.offsetX, this.offsetY);
        int screenX = point[0];
        int screenY = point[1];
        this.renderer.setOffset(offsetX, offsetY);
        this.renderer.layoutAligned(this.tileRect, screenX, screenY, 100);
        this.bounds.setBounds(this.tileRect.left, this.tileRect.top, this.tileRect.right, this.tileRect.bottom);
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        if (this.bounds.max[0] <= 0 || this.bounds.max[1] <= 0 || this.bounds.min[0] >= width || this.bounds.min[1] >= height) {
            this.drawn = true;
            return true;
        }
        this.renderer.drawFaded(canvas, this.tileRect, 100, PixelStreamDecoder.scaleAlpha(alpha1, 255), PixelStreamDecoder.scaleAlpha(alpha2, 255), PixelStreamDecoder.scaleAlpha(alpha3, 255));
        this.drawn = true;
        return true;
    }

    /**
     * Aligned layout; all four scaled alphas go to drawCombined.
     */
    @Override
    public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alpha1, int alpha2, int alpha3, int alpha4) {
        if (!isVisible(mapRenderer)) {
            reset();
            return false;
        }
        int[] point = tileRenderer.newArray(this.offsetX, this.offsetY);
        int screenX = point[0];
        int screenY = point[1];
        this.renderer.setOffset(offsetX, offsetY);
        this.renderer.layoutAligned(this.tileRect, screenX, screenY, 100);
        this.bounds.setBounds(this.tileRect.left, this.tileRect.top, this.tileRect.right, this.tileRect.bottom);
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        if (this.bounds.max[0] <= 0 || this.bounds.max[1] <= 0 || this.bounds.min[0] >= width || this.bounds.min[1] >= height) {
            this.drawn = true;
            return true;
        }
        this.renderer.drawCombined(canvas, this.tileRect, 100, PixelStreamDecoder.scaleAlpha(alpha1, 255), PixelStreamDecoder.scaleAlpha(alpha2, 255), PixelStreamDecoder.scaleAlpha(alpha3, 255), PixelStreamDecoder.scaleAlpha(alpha4, 255));
        this.drawn = true;
        return true;
    }

    /**
     * Always reports false for this item type.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * True only while the map renderer is not finished and isWithinBounds returns false for the
     * stored offset. Every draw variant resets and returns false when this is false.
     */
    protected boolean isVisible(MapRenderer mapRenderer) {
        return !mapRenderer.isFinished() && !mapRenderer.isWithinBounds(this.offsetX, this.offsetY);
    }
}
