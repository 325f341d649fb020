/*
 * Decodes a section of fixed 7-byte icon records from a DataReader into IconSymbol objects and
 * draws each one as a text label centered on its decoded position. parseIcons fills in each
 * symbol's packed 12-bit offsets, iconIndex and iconSpan, plus a left- or right-sided label whose
 * text is the decimal form of the record's last byte. At draw time the stored offsets go through
 * tileRenderer.newArray to get screen coordinates. The label is then laid out into the reused
 * buffer and painted with an alpha scaled from the color mode. Every styled draw variant forwards
 * to drawSegment, passing its first extra argument as the color mode.
 */
package map.tile;

import app.display.RenderCanvas;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

class IconSymbol extends RouteArrowPainter {
    /**
     * Set by parseIcons to a LeftTextItem when bit 7 of the record's second byte is 1, and to a
     * RightTextItem otherwise; drawSegment needs it to be set.
     */
    GlyphPainter label;
    /**
     * Scratch layout box that each layoutCentered call overwrites and drawPlain then reads.
     */
    Bounds buffer = new Bounds();
    int iconIndex;
    int iconSpan;

    IconSymbol() {
        reset();
    }

    /**
     * Reports visible until the renderer says it is finished; unlike TextSymbol, it does not test
     * the symbol's position.
     */
    protected boolean isOnScreen(MapRenderer mapRenderer) {
        return !mapRenderer.isFinished();
    }

    // Reads 7-byte records; the position is packed as two 12-bit values in three bytes.
    static IconSymbol[] parseIcons(DataReader reader, int offX, int offY, int destX, int destY, int spanX, int spanY) {
        ArrayList items = new ArrayList();
        reader.seek(0);
        int pos = 0;
        // The low 10 bits give the section length in 16-bit words, so end is in bytes: a length of
        // 7 gives 14 bytes, which is exactly two 7-byte records and leaves pos at 14.
        int limit = reader.headerShort & 0x03FF;
        int end = limit * 2;
        while (pos + 1 < end) {
            IconSymbol icon = new IconSymbol();
            // The first byte of every record is consumed and ignored, which keeps the reader
            // aligned on the following fields.
            reader.readByte();
            int span = reader.readByte() & 0xFF;
            // iconIndex keeps all eight bits of this byte, including bit 7, which also picks the
            // label side below.
            icon.iconIndex = span & 0xFF;
            int hi = reader.readByte() & 0xFF;
            int mid = reader.readByte() & 0xFF;
            int lo = reader.readByte() & 0xFF;
            // Bytes 0x12, 0x34, 0x56 give 0x123456: 0x123 is scaled into offsetY and 0x456 into
            // offsetX.
            int value = (hi << 16) | (mid << 8) | lo;
            icon.offsetY = PixelStreamDecoder.scaleUpper12((value & 0xFFF000) >> 12, offX, destX, spanX, 0x2AF8);
            icon.offsetX = PixelStreamDecoder.scaleLower12(value & 0xFFF, offY, destY, spanY, 0x2328);
            int iconCode = reader.readByte() & 0xFF;
            // The byte is stored doubled, so a byte of 5 gives an iconSpan of 10.
            icon.iconSpan = iconCode * 2;
            int textCode = reader.readByte() & 0xFF;
            pos += 7;
            String txt = String.valueOf(textCode);
            if (((span & 0x80) >> 7) == 1) {
                icon.label = new LeftTextItem(txt);
            } else {
                icon.label = new RightTextItem(txt);
            }
            items.add(icon);
        }
        // Records are padded to an even byte count.
        if ((pos & 1) != 0) {
            reader.readByte();
        }
        int count = items.size();
        // An empty section yields null rather than an empty array, so callers must test for null.
        if (count <= 0) return null;
        IconSymbol[] approx = new IconSymbol[count];
        for (int i = 0; i < count; i++) {
            approx[i] = (IconSymbol)items.get(i);
        }
        return approx;
    }

    @Override
    public boolean drawSegment(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                               TileRenderer tileRenderer, int scale, int fontIndex, int colorMode) {
        // Once the renderer reports it is finished, the symbol resets itself and reports that
        // nothing was drawn.
        if (!isOnScreen(mapRenderer)) {
            reset();
            return false;
        }
        int[] pos = tileRenderer.newArray(this.offsetY, this.offsetX);
        int cx = pos[0];
        int cy = pos[1];
        label.setOffset(scale, fontIndex);
        label.layoutCentered(buffer, cx, cy, 100);
        int alpha = PixelStreamDecoder.scaleAlpha(colorMode, 255);
        label.drawPlain(canvas, buffer, 100, alpha);
        return true;
    }

    /**
     * This variant and the six after it ignore every argument past the first extra int, which
     * becomes drawSegment's colorMode.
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

    @Override
    public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                    TileRenderer tileRenderer, int scale, int fontIndex, int a, int b) {
        return drawSegment(canvas, viewContext, mapRenderer, tileRenderer, scale, fontIndex, a);
    }

    @Override
    public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                     TileRenderer tileRenderer, int scale, int fontIndex, int a, int b, int c) {
        return drawSegment(canvas, viewContext, mapRenderer, tileRenderer, scale, fontIndex, a);
    }

    @Override
    public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                      TileRenderer tileRenderer, int scale, int fontIndex, int a, int b, int c) {
        return drawSegment(canvas, viewContext, mapRenderer, tileRenderer, scale, fontIndex, a);
    }

    @Override
    public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer,
                                       TileRenderer tileRenderer, int scale, int fontIndex, int a, int b, int c, int d) {
        return drawSegment(canvas, viewContext, mapRenderer, tileRenderer, scale, fontIndex, a);
    }

    /**
     * Reports false in every case.
     */
    @Override
    public boolean isReady() {
        return false;
    }
}
