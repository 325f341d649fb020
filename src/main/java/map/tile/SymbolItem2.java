/*
 * Decodes packed symbol records from a tile data block into items, then places each item as a
 * screen label and draws it. Each item carries a scaled anchor position, an attribute byte and a
 * text painter. parseItems builds the items in record order. Each draw method maps the anchor to
 * the screen through the TileRenderer and lays the painter out into the item's box. It copies that
 * box into labelRect and registers it with the MapRenderer, painting only when the renderer
 * accepts it and it overlaps the viewport. Every item reuses its own box and labelRect, so each
 * draw call overwrites the previous layout.
 */
package map.tile;

import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

/**
 * Holds one decoded symbol; the anchor lives in the inherited offsetY and offsetX fields, and the
 * drawn and enabled flags used during placement are inherited from RouteArrowPainter.
 */
class SymbolItem2 extends RouteArrowPainter {

    /**
     * Layout result written by the painter on each draw call and then copied into labelRect; the
     * same instance is reused on every call.
     */
    private Bounds box = new Bounds();

    /**
     * Set only by parseItems, chosen from bits 7 and 6 of the record's flag byte.
     */
    private GlyphPainter painter;

    /**
     * Screen rectangle handed to MapRenderer.addLabel; its min and max arrays are read afterwards
     * for the viewport test.
     */
    private RectOverlap labelRect = new RectOverlap();

    /**
     * Full unsigned flag byte of the record (0 to 255), still including the two bits that chose
     * the painter.
     */
    int attributes;

    /**
     * Starts from the same state reset() gives, which is also where the draw methods return an
     * item after a rejection.
     */
    SymbolItem2() {
        reset();
    }

    /**
     * Reads records from the start of the block until fewer than two payload bytes remain, and
     * returns them in file order, or null when none were read. The payload length is (headerShort
     * & 1023) * 2, so low bits of 10 give 20 bytes. Each record is a 6-byte header followed by
     * lineBytes of text; two records with 4 text bytes each move position 0, 10, 20 and the loop
     * stops.
     */
    static SymbolItem2[] parseItems(DataReader reader, int cellX, int cellY, int scaleX, int scaleY, int originX, int originY) {
        ArrayList list = new ArrayList();
        // Rewinds so parsing starts at the first record regardless of earlier reads on this
        // reader.
        reader.seek(0);
        int position = 0;
        int dataLength = (reader.headerShort & 1023) * 2;
        while (position + 1 < dataLength) {
            SymbolItem2 item = new SymbolItem2();
            // Three bytes form a big-endian 24-bit value: bytes 0x12 0x34 0x56 give packed
            // 0x123456.
            int high = ((reader.readByte() & 255) << 16) | ((reader.readByte() & 255) << 8);
            int packed = high | (reader.readByte() & 255);
            // The upper 12 bits (0x123 = 291 in that example) are scaled against the cell and
            // origin and stored in offsetY; the lower 12 bits (0x456 = 1110) go into offsetX
            // through the scaleLower12 arguments.
            item.offsetY = PixelStreamDecoder.scaleUpper12((packed & 16773120) >> 12, cellX, scaleX, originX, 11000);
            item.offsetX = PixelStreamDecoder.scaleLower12(packed & 4095, cellY, scaleY, originY, 9000);
            // This header byte is read and discarded.
            reader.readByte();
            byte flags = reader.readByte();
            item.attributes = flags & 255;
            // Bit 6 is the variant and bit 7, read below, is the kind; together they select one of
            // four painters.
            int variant = (flags & 64) >> 6;
            int lineBytes = reader.readByte() & 255;
            // The header is 6 bytes (three position bytes, the skipped byte, the flag byte and the
            // length byte); the next record starts after the header plus the text bytes.
            int next = position + 6;
            String[] lines = reader.readLines(lineBytes);
            position = next + lineBytes;
            int kind = (flags & 128) >> 7;
            // Kind 0 with variant 1 gives CenterBothStrip, kind 0 with variant 0
            // RightAlignedStrip, kind 1 with variant 1 MultiTextItem, and kind 1 with variant 0
            // LeftChainLayout; flags 0xC0 set both bits and pick MultiTextItem.
            if (kind == 0) {
                if (variant == 1) {
                    item.painter = new CenterBothStrip(lines);
                } else {
                    item.painter = new RightAlignedStrip(lines);
                }
            } else if (variant == 1) {
                item.painter = new MultiTextItem(lines);
            } else {
                item.painter = new LeftChainLayout(lines);
            }
            list.add(item);
        }
        int size = list.size();
        // Callers get null rather than an empty array when the block held no records.
        if (size <= 0) {
            return null;
        }
        SymbolItem2[] items = new SymbolItem2[size];
        for (int n = 0; n < items.length; n++) {
            items[n] = (SymbolItem2) list.get(n);
        }
        return items;
    }

    /**
     * Uses aligned layout and drawShadowed with two alpha values. It resets the item and returns
     * false when the renderer has finished or addLabel refuses the box. It returns true once the
     * box is accepted, even if the box lies wholly outside the viewport and nothing is painted.
     */
    @Override
    public boolean drawSegmentOutlined( RenderCanvas canvas , ViewContext viewContext ,
            MapRenderer renderer , TileRenderer deviceInfo , int dx , int dy , int alpha , int alpha2 ) {
        // isClipped is true while the renderer is not finished, so a finished renderer ends
        // placement here.
        if ( !isClipped( renderer ) ) {
            reset();
            return false;
        }
        // Converts the stored anchor, offsetY first and offsetX second, into screen coordinates x
        // and y.
        int[] position = deviceInfo.newArray( offsetY , offsetX );
        int x = position[ 0 ];
        int y = position[ 1 ];
        // The offset is applied before layout so that the box written by layout, which placement
        // tests, already includes it.
        painter.setOffset( dx , dy );
        painter.layoutAligned( box , x , y, 100 );
        BoundingBox2 rect = labelRect;
        Bounds bounds = box;
        // addLabel works on labelRect, not on box, so the layout result is copied over first.
        rect.setBounds( bounds.left , bounds.top , bounds.right , bounds.bottom );
        // The item's drawn and enabled flags are passed along; a refusal returns the item to its
        // reset state.
        if ( !renderer.addLabel( labelRect , drawn , enabled ) ) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        BoundingBox2 placed = labelRect;
        // Paints only when the rectangle overlaps the screen: on a 480×800 viewport a box with min
        // (470, 10) and max (520, 40) is drawn, while one whose max x is 0 is skipped.
        if ( placed.max[ 0 ] > 0 && placed.max[ 1 ] > 0 && placed.min[ 0 ] < width && placed.min[ 1 ] < height ) {
            // Each alpha is rescaled through scaleAlpha against 255 before painting.
            int scaled = PixelStreamDecoder.scaleAlpha( alpha , 255 );
            int scaled2 = PixelStreamDecoder.scaleAlpha( alpha2 , 255 );
            painter.drawShadowed( canvas , box , 100 , scaled , scaled2 );
        }
        // Marked as placed even when off screen, because addLabel has already accepted the box.
        drawn = true;
        return true;
    }

    /**
     * Same sequence as drawSegmentOutlined, except that three alpha values are scaled and passed
     * to drawBordered.
     */
    @Override
    public boolean drawSegmentBordered( RenderCanvas canvas , ViewContext viewContext ,
            MapRenderer renderer , TileRenderer deviceInfo , int dx , int dy , int alpha , int alpha2 ,
            int alpha3 ) {
        if ( !isClipped( renderer ) ) {
            reset();
            return false;
        }
        int[] position = deviceInfo.newArray( offsetY , offsetX );
        int x = position[ 0 ];
        int y = position[ 1 ];
        painter.setOffset( dx , dy );
        painter.layoutAligned( box , x , y , 100 );
        BoundingBox2 rect = labelRect;
        Bounds bounds = box;
        rect.setBounds( bounds.left , bounds.top , bounds.right , bounds.bottom );
        if ( !renderer.addLabel( labelRect , drawn , enabled ) ) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        BoundingBox2 placed = labelRect;
        if ( placed.max[ 0 ] > 0 && placed.max[ 1 ] > 0 && placed.min[ 0 ] < width && placed.min[ 1 ] < height ) {
            int scaled = PixelStreamDecoder.scaleAlpha( alpha , 255 );
            int scaled2 = PixelStreamDecoder.scaleAlpha( alpha2 , 255 );
            int scaled3 = PixelStreamDecoder.scaleAlpha( alpha3 , 255 );
            painter.drawBordered( canvas , box , 100 , scaled , scaled2 , scaled3 );
        }
        drawn = true;
        return true;
    }

    /**
     * Uses centered layout and a single alpha for drawPlain; the renderer check, placement and
     * viewport steps match the other draw methods.
     */
    @Override
    public boolean drawSegment(RenderCanvas canvas, ViewContext viewContext,
                               MapRenderer renderer, TileRenderer deviceInfo, int dx, int dy,
                               int alpha) {
        if (!isClipped(renderer)) {
            reset();
            return false;
        }
        int[] position = deviceInfo.newArray(offsetY, offsetX);
        int x = position[0];
        int y = position[1];
        painter.setOffset(dx, dy);
        // Centered layout is used here and in drawSegmentPlain; the other draw methods use
        // layoutAligned.
        painter.layoutCentered(box, x, y, 100);
        BoundingBox2 rect = labelRect;
        Bounds bounds = box;
        rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (!renderer.addLabel(labelRect, drawn, enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        BoundingBox2 placed = labelRect;
        if (placed.max[0] > 0 && placed.max[1] > 0 && placed.min[0] < width && placed.min[1] < height) {
            painter.drawPlain(canvas, box, 100, PixelStreamDecoder.scaleAlpha(alpha, 255));
        }
        drawn = true;
        return true;
    }

    /**
     * Aligned layout, with two scaled alphas passed to drawOutlined.
     */
    @Override
    public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext viewContext,
                                     MapRenderer renderer, TileRenderer deviceInfo, int dx, int dy,
                                     int alpha, int alpha2) {
        if (!isClipped(renderer)) {
            reset();
            return false;
        }
        int[] position = deviceInfo.newArray(offsetY, offsetX);
        int x = position[0];
        int y = position[1];
        painter.setOffset(dx, dy);
        painter.layoutAligned(box, x, y, 100);
        BoundingBox2 rect = labelRect;
        Bounds bounds = box;
        rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (!renderer.addLabel(labelRect, drawn, enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        BoundingBox2 placed = labelRect;
        if (placed.max[0] > 0 && placed.max[1] > 0 && placed.min[0] < width && placed.min[1] < height) {
            int scaled = PixelStreamDecoder.scaleAlpha(alpha, 255);
            int scaled2 = PixelStreamDecoder.scaleAlpha(alpha2, 255);
            painter.drawOutlined(canvas, box, 100, scaled, scaled2);
        }
        drawn = true;
        return true;
    }

    /**
     * Aligned layout, with three scaled alphas passed to drawFaded.
     */
    @Override
    public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext viewContext,
                                      MapRenderer renderer, TileRenderer deviceInfo, int dx,
                                      int dy, int alpha, int alpha2, int alpha3) {
        if (!isClipped(renderer)) {
            reset();
            return false;
        }
        int[] position = deviceInfo.newArray(offsetY, offsetX);
        int x = position[0];
        int y = position[1];
        painter.setOffset(dx, dy);
        painter.layoutAligned(box, x, y, 100);
        BoundingBox2 rect = labelRect;
        Bounds bounds = box;
        rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (!renderer.addLabel(labelRect, drawn, enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        BoundingBox2 placed = labelRect;
        if (placed.max[0] > 0 && placed.max[1] > 0 && placed.min[0] < width && placed.min[1] < height) {
            painter.drawFaded(canvas, box, 100, PixelStreamDecoder.scaleAlpha(alpha, 255), PixelStreamDecoder.scaleAlpha(alpha2, 255), PixelStreamDecoder.scaleAlpha(alpha3, 255));
        }
        drawn = true;
        return true;
    }

    /**
     * Aligned layout, with three scaled alphas passed to drawStroked.
     */
    @Override
    public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext viewContext,
                                     MapRenderer renderer, TileRenderer deviceInfo, int dx, int dy,
                                     int alpha, int alpha2, int alpha3) {
        if (!isClipped(renderer)) {
            reset();
            return false;
        }
        int[] position = deviceInfo.newArray(offsetY, offsetX);
        int x = position[0];
        int y = position[1];
        painter.setOffset(dx, dy);
        painter.layoutAligned(box, x, y, 100);
        BoundingBox2 rect = labelRect;
        Bounds bounds = box;
        rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (!renderer.addLabel(labelRect, drawn, enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        BoundingBox2 placed = labelRect;
        if (placed.max[0] > 0 && placed.max[1] > 0 && placed.min[0] < width && placed.min[1] < height) {
            painter.drawStroked(canvas, box, 100, PixelStreamDecoder.scaleAlpha(alpha, 255), PixelStreamDecoder.scaleAlpha(alpha2, 255), PixelStreamDecoder.scaleAlpha(alpha3, 255));
        }
        drawn = true;
        return true;
    }

    /**
     * Centered layout like drawSegment, with two scaled alphas passed to drawGlow.
     */
    @Override
    public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext viewContext,
                                    MapRenderer renderer, TileRenderer deviceInfo, int dx, int dy,
                                    int alpha, int alpha2) {
        if (!isClipped(renderer)) {
            reset();
            return false;
        }
        int[] position = deviceInfo.newArray(offsetY, offsetX);
        int x = position[0];
        int y = position[1];
        painter.setOffset(dx, dy);
        painter.layoutCentered(box, x, y, 100);
        BoundingBox2 rect = labelRect;
        Bounds bounds = box;
        rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (!renderer.addLabel(labelRect, drawn, enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        BoundingBox2 placed = labelRect;
        if (placed.max[0] > 0 && placed.max[1] > 0 && placed.min[0] < width && placed.min[1] < height) {
            painter.drawGlow(canvas, box, 100, PixelStreamDecoder.scaleAlpha(alpha, 255), PixelStreamDecoder.scaleAlpha(alpha2, 255));
        }
        drawn = true;
        return true;
    }

    /**
     * Aligned layout, with four scaled alphas passed to drawCombined.
     */
    @Override
    public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext viewContext,
                                       MapRenderer renderer, TileRenderer deviceInfo, int dx, int dy,
                                       int alpha, int alpha2, int alpha3, int alpha4) {
        if (!isClipped(renderer)) {
            reset();
            return false;
        }
        int[] position = deviceInfo.newArray(offsetY, offsetX);
        int x = position[0];
        int y = position[1];
        painter.setOffset(dx, dy);
        painter.layoutAligned(box, x, y, 100);
        BoundingBox2 rect = labelRect;
        Bounds bounds = box;
        rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (!renderer.addLabel(labelRect, drawn, enabled)) {
            reset();
            return false;
        }
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        BoundingBox2 placed = labelRect;
        if (placed.max[0] > 0 && placed.max[1] > 0 && placed.min[0] < width && placed.min[1] < height) {
            int scaled = PixelStreamDecoder.scaleAlpha(alpha, 255);
            int scaled2 = PixelStreamDecoder.scaleAlpha(alpha2, 255);
            int scaled3 = PixelStreamDecoder.scaleAlpha(alpha3, 255);
            int scaled4 = PixelStreamDecoder.scaleAlpha(alpha4, 255);
            painter.drawCombined(canvas, box, 100, scaled, scaled2, scaled3, scaled4);
        }
        drawn = true;
        return true;
    }

    /**
     * This item type always reports false.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * True while the renderer has not finished, which every draw method requires before it
     * continues; being protected, subclasses can change this test.
     */
    protected boolean isClipped(MapRenderer renderer) {
        return !renderer.isFinished();
    }
}
