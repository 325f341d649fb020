/*
 * Decodes a packed block of map marker records into MarkerSymbol objects and draws each one as an
 * icon tile from the render cache, with a text shape placed on or beside it. readMarkers reads the
 * block from the reader's start. For each record it turns the two position bytes into offsets and
 * picks one of ten shape classes from bits 12-15 of the flags. Every draw variant first checks
 * isDrawable and builds an icon box sized from cached dimensions and the scale percent. Unless the
 * renderer reports finished, it then lays out the text, moved according to bits 12-14, and makes
 * one addLabel call that decides placement before anything is painted. The inherited drawn flag
 * carries each call's outcome into the next addLabel call, and reset clears it whenever a marker
 * is not drawable or is refused.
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

/**
 * Holds one decoded marker: its packed flags and kind, the text shape built for it, and two
 * scratch rectangles. Every draw call reuses and overwrites those rectangles.
 */
class MarkerSymbol extends RouteArrowPainter {

    /**
     * Calls reset so the inherited drawn flag starts false. shape stays null here and is filled in
     * only by readMarkers, which the text path of every draw method relies on.
     */
    MarkerSymbol() {
        reset();
    }

    /**
     * Raw 16-bit flag word from the record, low byte first. Bit 15 picks the shape family at load
     * time. Bits 12-14 pick both the shape variant and where the text sits relative to the icon
     * when drawn.
     */
    int flags;
    /**
     * 16-bit marker code, low byte first. isDrawable checks it against fixed limits, and remapCode
     * turns it into the tile code passed to drawTileAt.
     */
    int kind;
    /**
     * Written by onFinish from MapRenderer.isAllowedType(kind) and reported through isHighDensity.
     */
    boolean selected = false;
    /**
     * Written by onStart from isSpecialCode(kind) and reported through isLargeScreen.
     */
    boolean active = false;
    /**
     * Screen box handed to renderer.addLabel. Each draw call resets it to the icon square and,
     * when text is laid out, widens it to cover the text corners too.
     */
    private RectOverlap bounds = new RectOverlap();

    /**
     * Text shape chosen in readMarkers from the flag bits. The draw methods give it an offset, lay
     * it out into corners and then paint it.
     */
    private GlyphPainter shape;
    /**
     * Filled by the shape's layout call, read straight after to widen bounds, then passed back to
     * the shape's paint call.
     */
    private Bounds corners = new Bounds();

    // Each record: x byte, y byte, 16-bit flags, 16-bit kind, 16-bit text length, then the text.
    static MarkerSymbol[] readMarkers(DataReader reader, int x, int y, int width, int height, int mapWidth, int mapHeight) {
        // A plain list, because the record count is only known once the loop ends.
        ArrayList elements = new ArrayList();
        // Rewinds so the record block is read from its first byte, whatever position earlier reads
        // left behind.
        reader.seek(0);

        // Only the low 10 bits of the header count, in 2-byte units, so the block is at most 1023
        // * 2 = 2046 bytes. Low bits of 0x00A give a total of 20 bytes.
        int total = (reader.headerShort & 0x3ff) * 2;
        // Bytes consumed so far, compared against total to decide whether another record starts.
        int position = 0;

        // A new record starts while more than one byte of the total is left. With total 20, a
        // first record carrying 4 text bytes moves position from 0 to 12, and 13 < 20 lets a
        // second record begin. Each record is then read to its end as its own length field says.
        while (position + 1 < total) {
            MarkerSymbol marker = new MarkerSymbol();
            // The masked x byte, 0 to 255, is scaled with the tile's x, width and the map width
            // through scaleUpper12. The y byte goes through scaleLower12 with the matching
            // vertical values.
            marker.offsetX = PixelStreamDecoder.scaleUpper12(reader.readByte() & 0xff, x, width, mapWidth, 1020);
            marker.offsetY = PixelStreamDecoder.scaleLower12(reader.readByte() & 0xff, y, height, mapHeight, 1020);
            marker.flags = reader.readByte() & 0xff;
            // Low byte first, so the bytes 0x34 then 0x12 give flags 0x1234.
            marker.flags |= (reader.readByte() & 0xff) << 8;
            // Variant 0 to 7 from bits 12-14. Flags of 0x9000 have bit 15 set and give mode 1 in
            // the second family.
            int mode = (marker.flags & 0x7000) >> 12;
            marker.kind = reader.readByte() & 0xff;
            marker.kind |= (reader.readByte() & 0xff) << 8;
            // Text byte count, also low byte first, so it can be anywhere from 0 to 65535.
            int length = reader.readByte() & 0xff;
            length |= (reader.readByte() & 0xff) << 8;
            // Counts the eight fixed bytes just read. The text bytes are added separately after
            // readLines.
            position += 8;
            String[] lines = reader.readLines(length);
            // The position assumes readLines consumed exactly length bytes, keeping the loop test
            // in step with the reader.
            position += length;

            // bit 15 picks the shape family, bits 12-14 the variant
            if ((0x8000 & marker.flags) >> 15 == 0) {
                // In either family variants 0 to 4 each have their own shape. Variants 5 to 7 take
                // the variant 0 shape, matching the centred text they get when drawn.
                switch (mode) {
                    default:
                    case 0:
                        marker.shape = new MultiTextItem(lines);
                        break;
                    case 1:
                        marker.shape = new DrawableSignRight(lines);
                        break;
                    case 2:
                        marker.shape = new LeftAlignedStrip(lines);
                        break;
                    case 3:
                        marker.shape = new DrawableSignLeft(lines);
                        break;
                    case 4:
                        marker.shape = new CenterAlignedStrip(lines);
                        break;
                }
            } else {
                // Second family, chosen when bit 15 is set. It uses the same variant numbering,
                // and 5 to 7 again fall through to case 0.
                switch (mode) {
                    default:
                    case 0:
                        marker.shape = new CenterChainLayout(lines);
                        break;
                    case 1:
                        marker.shape = new HorizontalLayout(lines);
                        break;
                    case 2:
                        marker.shape = new RightAlignedLayout(lines);
                        break;
                    case 3:
                        marker.shape = new RightChainLayout(lines);
                        break;
                    case 4:
                        marker.shape = new VerticalLayout(lines);
                        break;
                }
            }

            // Records keep their order in the block, which is also their order in the returned
            // array.
            elements.add(marker);
        }

        int count = elements.size();
        // total is at least 2 whenever the low 10 header bits are non-zero, so the loop always
        // reads a record then. Null comes back only for a zero count, and callers must test for
        // null rather than an empty array.
        if (count <= 0) {
            return null;
        }
        // Copies the list into a typed array of exactly count entries.
        MarkerSymbol[] markers = new MarkerSymbol[count];
        for (int i = 0; i < count; i++) {
            markers[i] = (MarkerSymbol) elements.get(i);
        }
        return markers;
    }

    /**
     * Draws the icon and the text, laid out with layoutCentered and painted by drawPlain with one
     * alpha. Returns true whenever addLabel accepts the box, even if the box lies wholly off the
     * viewport and nothing is painted. Returns false and clears drawn when the marker is not
     * drawable or addLabel refuses it.
     */
    @Override
    public boolean drawSegment(RenderCanvas graphics, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int alphaBg) {
        // Not drawable: drawn is cleared and control falls to the final return false.
        if (!(this.isDrawable(renderer))) {
            this.reset();
        } else {
            // The tile code for this kind as remapCode maps it for this renderer, used by every
            // drawTileAt below.
            int code = RouteArrowPainter.remapCode(this.kind, renderer);
            // 28672 is 0x7000, the same bits 12-14 readMarkers used to pick the shape, so the text
            // position and the shape variant come from one field.
            int mode = (this.flags & 28672) >> 12;
            // newArray turns the stored offsets into a two-element screen point, x then y, taken
            // as the icon centre.
            int[] pts = tileRenderer.newArray(this.offsetX, this.offsetY);
            int centerX = pts[0];
            int centerY = pts[1];
            int scale = this.getScalePercent();

            // Icon size is a cached dimension scaled by a percent. A cached width of 32 at scale
            // 150 gives imgW 48 and halfW 24, and a centre x of 100 then gives drawX 76 and a box
            // from 76 to 124.
            int imgW = RenderCache.getCachedMaxIndex() * scale / 100;
            int imgH = RenderCache.getCachedLevelCount() * scale / 100;
            int halfW = imgW / 2;
            int halfH = imgH / 2;

            int drawX = centerX - halfW;
            int drawY = centerY - halfH;
            // The box starts as the icon square only. Text extents are added further down.
            this.bounds.setBounds(drawX, drawY,
                    centerX + halfW, centerY + halfH);

            // A finished renderer gets only the icon box: no text is laid out or painted and the
            // caller's alphas go unused.
            if (renderer.isFinished()) {
                if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                    int w = ViewportBounds.getWidth();
                    int h = ViewportBounds.getHeight();
                    // Paints only if the box overlaps the viewport from 0 to its width and height.
                    // On an 800-wide view a box spanning x -30 to 10 passes and one spanning -60
                    // to -20 does not. Either way the accepted label counts as drawn.
                    if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                        // -1 sets every bit of the colour value before the tile is drawn.
                        graphics.setColor(-1);

                        ImageTiles handle = RenderCache.textureHandle;
                        // With no texture handle the icon is skipped, but the label still counts
                        // as placed.
                        if (handle != null) {
                            handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                        }
                    }

                    // Recording acceptance here is what the next call hands back to addLabel as
                    // drawn.
                    this.drawn = true;
                    return true;
                } else {
                    this.reset();
                    return false;
                }
            }

            // Passes the caller's dx, dy shift to the shape before it is laid out.
            this.shape.setOffset(dx, dy);

            // Moves the text anchor off the icon. Modes 1 and 2 move it right and left by half the
            // icon width plus thinWidth, and 3 and 4 move it up and down by half the height plus
            // thinHeight. With halfW 24 and a thinWidth of 2, mode 1 moves a centre x of 100 to
            // 126. Modes 0 and 5-7 keep the text centred on the icon.
            switch (mode) {
                case 1:
                    centerX += halfW + RouteArrowPainter.thinWidth;
                    break;
                case 2:
                    centerX -= halfW + RouteArrowPainter.thinWidth;
                    break;
                case 3:
                    centerY -= halfH + RouteArrowPainter.thinHeight;
                    break;
                case 4:
                    centerY += halfH + RouteArrowPainter.thinHeight;
                    break;
            }
            // layoutCentered fills corners with the text extents around the moved anchor at 100
            // percent.
            this.shape.layoutCentered(this.corners, centerX, centerY, 100);

            // The box grows to cover icon and text together, so addLabel tests the whole marker
            // and not just its icon.
            this.bounds.expandLeft(this.corners.left);
            this.bounds.expandTop(this.corners.top);
            this.bounds.expandRight(this.corners.right);
            this.bounds.expandBottom(this.corners.bottom);

            // The one placement test on this path, made after the text is included.
            if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                int w = ViewportBounds.getWidth();
                int h = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                    graphics.setColor(-1);

                    ImageTiles handle = RenderCache.textureHandle;
                    if (handle != null) {
                        handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                    }

                    // The alpha goes through scaleAlpha with 255 before the shape paints. The icon
                    // tile is drawn without it.
                    alphaBg = PixelStreamDecoder.scaleAlpha(alphaBg, 255);
                    this.shape.drawPlain(graphics, this.corners, 100, alphaBg);
                }

                this.drawn = true;
                return true;
            } else {
                // Refused: reset so the next call passes drawn as false.
                this.reset();
            }

            return false;
        }

        return false;
    }

    /**
     * Same flow as drawSegment, but the text is laid out with layoutAligned and painted by
     * drawOutlined with a background and a fill alpha. The finished-renderer path ignores both
     * alphas.
     */
    @Override
    public boolean drawSegmentStyled(RenderCanvas graphics, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int alphaBg, int alphaFill) {
        if (!(this.isDrawable(renderer))) {
            this.reset();
        } else {
            int code = RouteArrowPainter.remapCode(this.kind, renderer);
            int mode = (this.flags & 28672) >> 12;
            int[] pts = tileRenderer.newArray(this.offsetX, this.offsetY);
            int centerX = pts[0];
            int centerY = pts[1];
            int scale = this.getScalePercent();

            int imgW = RenderCache.getCachedMaxIndex() * scale / 100;
            int imgH = RenderCache.getCachedLevelCount() * scale / 100;
            int halfW = imgW / 2;
            int halfH = imgH / 2;

            int drawX = centerX - halfW;
            int drawY = centerY - halfH;
            this.bounds.setBounds(drawX, drawY,
                    centerX + halfW, centerY + halfH);

            // Icon-only placement, identical to the one in drawSegment.
            if (renderer.isFinished()) {
                if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                    int w = ViewportBounds.getWidth();
                    int h = ViewportBounds.getHeight();
                    if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                        graphics.setColor(-1);

                        ImageTiles handle = RenderCache.textureHandle;
                        if (handle != null) {
                            handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                        }
                    }

                    this.drawn = true;
                    return true;
                } else {
                    this.reset();
                    return false;
                }
            }

            this.shape.setOffset(dx, dy);

            // Same anchor shift as in drawSegment, applied before the aligned layout.
            switch (mode) {
                case 1:
                    centerX += halfW + RouteArrowPainter.thinWidth;
                    break;
                case 2:
                    centerX -= halfW + RouteArrowPainter.thinWidth;
                    break;
                case 3:
                    centerY -= halfH + RouteArrowPainter.thinHeight;
                    break;
                case 4:
                    centerY += halfH + RouteArrowPainter.thinHeight;
                    break;
            }
            // layoutAligned rather than layoutCentered, so corners come from the shape's aligned
            // layout at 100 percent.
            this.shape.layoutAligned(this.corners, centerX, centerY, 100);

            this.bounds.expandLeft(this.corners.left);
            this.bounds.expandTop(this.corners.top);
            this.bounds.expandRight(this.corners.right);
            this.bounds.expandBottom(this.corners.bottom);

            // Accepts or refuses the icon and text as one box.
            if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                int w = ViewportBounds.getWidth();
                int h = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                    graphics.setColor(-1);

                    ImageTiles handle = RenderCache.textureHandle;
                    if (handle != null) {
                        handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                    }

                    // Both alphas go through scaleAlpha with 255 in turn, then drawOutlined
                    // receives them in the same order.
                    alphaBg = PixelStreamDecoder.scaleAlpha(alphaBg, 255);
                    alphaFill = PixelStreamDecoder.scaleAlpha(alphaFill, 255);
                    this.shape.drawOutlined(graphics, this.corners, 100, alphaBg, alphaFill);
                }

                this.drawn = true;
                return true;
            } else {
                // A refusal clears drawn so the next frame starts unplaced.
                this.reset();
            }

            return false;
        }

        return false;
    }

    /**
     * Icon plus text laid out with layoutAligned and painted by drawShadowed with a background
     * alpha and alphaOutline. It returns exactly as drawSegment does.
     */
    @Override
    public boolean drawSegmentOutlined(RenderCanvas graphics, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int alphaBg, int alphaOutline) {
        if (!(this.isDrawable(renderer))) {
            this.reset();
        } else {
            int code = RouteArrowPainter.remapCode(this.kind, renderer);
            int mode = (this.flags & 28672) >> 12;
            int[] pts = tileRenderer.newArray(this.offsetX, this.offsetY);
            int centerX = pts[0];
            int centerY = pts[1];
            int scale = this.getScalePercent();

            int imgW = RenderCache.getCachedMaxIndex() * scale / 100;
            int imgH = RenderCache.getCachedLevelCount() * scale / 100;
            int halfW = imgW / 2;
            int halfH = imgH / 2;

            int drawX = centerX - halfW;
            int drawY = centerY - halfH;
            this.bounds.setBounds(drawX, drawY,
                    centerX + halfW, centerY + halfH);

            // When finished, only the icon square competes for space.
            if (renderer.isFinished()) {
                if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                    int w = ViewportBounds.getWidth();
                    int h = ViewportBounds.getHeight();
                    if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                        graphics.setColor(-1);

                        ImageTiles handle = RenderCache.textureHandle;
                        if (handle != null) {
                            handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                        }
                    }

                    this.drawn = true;
                    return true;
                } else {
                    this.reset();
                    return false;
                }
            }

            this.shape.setOffset(dx, dy);

            // Text offset from the icon centre by variant, as in the other draw methods.
            switch (mode) {
                case 1:
                    centerX += halfW + RouteArrowPainter.thinWidth;
                    break;
                case 2:
                    centerX -= halfW + RouteArrowPainter.thinWidth;
                    break;
                case 3:
                    centerY -= halfH + RouteArrowPainter.thinHeight;
                    break;
                case 4:
                    centerY += halfH + RouteArrowPainter.thinHeight;
                    break;
            }
            this.shape.layoutAligned(this.corners, centerX, centerY, 100);

            this.bounds.expandLeft(this.corners.left);
            this.bounds.expandTop(this.corners.top);
            this.bounds.expandRight(this.corners.right);
            this.bounds.expandBottom(this.corners.bottom);

            // Text and icon are placed or refused together.
            if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                int w = ViewportBounds.getWidth();
                int h = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                    graphics.setColor(-1);

                    ImageTiles handle = RenderCache.textureHandle;
                    if (handle != null) {
                        handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                    }

                    // Each alpha is scaled against 255 before drawShadowed paints the text.
                    alphaBg = PixelStreamDecoder.scaleAlpha(alphaBg, 255);
                    alphaOutline = PixelStreamDecoder.scaleAlpha(alphaOutline, 255);
                    this.shape.drawShadowed(graphics, this.corners, 100, alphaBg, alphaOutline);
                }

                this.drawn = true;
                return true;
            } else {
                this.reset();
            }

            return false;
        }

        return false;
    }

    /**
     * Takes three alphas for background, text and border and paints with drawBordered after
     * layoutAligned. The placement rules and return values match drawSegment.
     */
    @Override
    public boolean drawSegmentBordered(RenderCanvas graphics, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int alphaBg, int alphaText, int alphaBorder) {
        if (!(this.isDrawable(renderer))) {
            this.reset();
        } else {
            int code = RouteArrowPainter.remapCode(this.kind, renderer);
            int mode = (this.flags & 28672) >> 12;
            int[] pts = tileRenderer.newArray(this.offsetX, this.offsetY);
            int centerX = pts[0];
            int centerY = pts[1];
            int scale = this.getScalePercent();

            int imgW = RenderCache.getCachedMaxIndex() * scale / 100;
            int imgH = RenderCache.getCachedLevelCount() * scale / 100;
            int halfW = imgW / 2;
            int halfH = imgH / 2;

            int drawX = centerX - halfW;
            int drawY = centerY - halfH;
            this.bounds.setBounds(drawX, drawY,
                    centerX + halfW, centerY + halfH);

            // Icon-only path when the renderer is finished.
            if (renderer.isFinished()) {
                if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                    int w = ViewportBounds.getWidth();
                    int h = ViewportBounds.getHeight();
                    if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                        graphics.setColor(-1);

                        ImageTiles handle = RenderCache.textureHandle;
                        if (handle != null) {
                            handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                        }
                    }

                    this.drawn = true;
                    return true;
                } else {
                    this.reset();
                    return false;
                }
            }

            this.shape.setOffset(dx, dy);

            // Variant offsets from the icon centre, as in drawSegment.
            switch (mode) {
                case 1:
                    centerX += halfW + RouteArrowPainter.thinWidth;
                    break;
                case 2:
                    centerX -= halfW + RouteArrowPainter.thinWidth;
                    break;
                case 3:
                    centerY -= halfH + RouteArrowPainter.thinHeight;
                    break;
                case 4:
                    centerY += halfH + RouteArrowPainter.thinHeight;
                    break;
            }
            this.shape.layoutAligned(this.corners, centerX, centerY, 100);

            this.bounds.expandLeft(this.corners.left);
            this.bounds.expandTop(this.corners.top);
            this.bounds.expandRight(this.corners.right);
            this.bounds.expandBottom(this.corners.bottom);

            // Final placement test with the text extents included.
            if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                int w = ViewportBounds.getWidth();
                int h = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                    graphics.setColor(-1);

                    ImageTiles handle = RenderCache.textureHandle;
                    if (handle != null) {
                        handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                    }

                    // The three alphas are each scaled with 255, then handed to drawBordered in
                    // parameter order.
                    alphaBg = PixelStreamDecoder.scaleAlpha(alphaBg, 255);
                    alphaText = PixelStreamDecoder.scaleAlpha(alphaText, 255);
                    alphaBorder = PixelStreamDecoder.scaleAlpha(alphaBorder, 255);
                    this.shape.drawBordered(graphics, this.corners, 100, alphaBg, alphaText, alphaBorder);
                }

                this.drawn = true;
                return true;
            } else {
                this.reset();
            }

            return false;
        }

        return false;
    }

    /**
     * Uses layoutCentered like drawSegment, but paints with drawGlow and two alphas for background
     * and text. Placement and return values match drawSegment.
     */
    @Override
    public boolean drawSegmentPlain(RenderCanvas graphics, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int alphaBg, int alphaText) {
        if (!(this.isDrawable(renderer))) {
            this.reset();
        } else {
            int code = RouteArrowPainter.remapCode(this.kind, renderer);
            int mode = (this.flags & 28672) >> 12;
            int[] pts = tileRenderer.newArray(this.offsetX, this.offsetY);
            int centerX = pts[0];
            int centerY = pts[1];
            int scale = this.getScalePercent();

            int imgW = RenderCache.getCachedMaxIndex() * scale / 100;
            int imgH = RenderCache.getCachedLevelCount() * scale / 100;
            int halfW = imgW / 2;
            int halfH = imgH / 2;

            int drawX = centerX - halfW;
            int drawY = centerY - halfH;
            this.bounds.setBounds(drawX, drawY,
                    centerX + halfW, centerY + halfH);

            // A finished renderer skips the text and places the icon alone.
            if (renderer.isFinished()) {
                if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                    int w = ViewportBounds.getWidth();
                    int h = ViewportBounds.getHeight();
                    if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                        graphics.setColor(-1);

                        ImageTiles handle = RenderCache.textureHandle;
                        if (handle != null) {
                            handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                        }
                    }

                    this.drawn = true;
                    return true;
                } else {
                    this.reset();
                    return false;
                }
            }

            this.shape.setOffset(dx, dy);

            // Anchor shift by variant, as in the other draw methods.
            switch (mode) {
                case 1:
                    centerX += halfW + RouteArrowPainter.thinWidth;
                    break;
                case 2:
                    centerX -= halfW + RouteArrowPainter.thinWidth;
                    break;
                case 3:
                    centerY -= halfH + RouteArrowPainter.thinHeight;
                    break;
                case 4:
                    centerY += halfH + RouteArrowPainter.thinHeight;
                    break;
            }
            // The centred layout, as in drawSegment, not the aligned one the other variants use.
            this.shape.layoutCentered(this.corners, centerX, centerY, 100);

            this.bounds.expandLeft(this.corners.left);
            this.bounds.expandTop(this.corners.top);
            this.bounds.expandRight(this.corners.right);
            this.bounds.expandBottom(this.corners.bottom);

            // Placement test on the widened box.
            if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                int w = ViewportBounds.getWidth();
                int h = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                    graphics.setColor(-1);

                    ImageTiles handle = RenderCache.textureHandle;
                    if (handle != null) {
                        handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                    }

                    // Background and text alphas are scaled with 255 before drawGlow.
                    alphaBg = PixelStreamDecoder.scaleAlpha(alphaBg, 255);
                    alphaText = PixelStreamDecoder.scaleAlpha(alphaText, 255);
                    this.shape.drawGlow(graphics, this.corners, 100, alphaBg, alphaText);
                }

                this.drawn = true;
                return true;
            } else {
                this.reset();
            }

            return false;
        }

        return false;
    }

    /**
     * Lays text out with layoutAligned and paints with drawStroked, taking background, text and
     * outline alphas. The rest follows drawSegment.
     */
    @Override
    public boolean drawSegmentMarked(RenderCanvas graphics, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int alphaBg, int alphaText, int alphaOutline) {
        if (!(this.isDrawable(renderer))) {
            this.reset();
        } else {
            int code = RouteArrowPainter.remapCode(this.kind, renderer);
            int mode = (this.flags & 28672) >> 12;
            int[] pts = tileRenderer.newArray(this.offsetX, this.offsetY);
            int centerX = pts[0];
            int centerY = pts[1];
            int scale = this.getScalePercent();

            int imgW = RenderCache.getCachedMaxIndex() * scale / 100;
            int imgH = RenderCache.getCachedLevelCount() * scale / 100;
            int halfW = imgW / 2;
            int halfH = imgH / 2;

            int drawX = centerX - halfW;
            int drawY = centerY - halfH;
            this.bounds.setBounds(drawX, drawY,
                    centerX + halfW, centerY + halfH);

            // Icon-only placement when finished, ignoring all three alphas.
            if (renderer.isFinished()) {
                if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                    int w = ViewportBounds.getWidth();
                    int h = ViewportBounds.getHeight();
                    if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                        graphics.setColor(-1);

                        ImageTiles handle = RenderCache.textureHandle;
                        if (handle != null) {
                            handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                        }
                    }

                    this.drawn = true;
                    return true;
                } else {
                    this.reset();
                    return false;
                }
            }

            this.shape.setOffset(dx, dy);

            // Anchor shift by variant before layout.
            switch (mode) {
                case 1:
                    centerX += halfW + RouteArrowPainter.thinWidth;
                    break;
                case 2:
                    centerX -= halfW + RouteArrowPainter.thinWidth;
                    break;
                case 3:
                    centerY -= halfH + RouteArrowPainter.thinHeight;
                    break;
                case 4:
                    centerY += halfH + RouteArrowPainter.thinHeight;
                    break;
            }

            this.shape.layoutAligned(this.corners, centerX, centerY, 100);

            this.bounds.expandLeft(this.corners.left);
            this.bounds.expandTop(this.corners.top);
            this.bounds.expandRight(this.corners.right);
            this.bounds.expandBottom(this.corners.bottom);

            // Icon and text are placed as one box or not at all.
            if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                int w = ViewportBounds.getWidth();
                int h = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                    graphics.setColor(-1);

                    ImageTiles handle = RenderCache.textureHandle;
                    if (handle != null) {
                        handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                    }

                    // All three alphas are scaled with 255 before drawStroked.
                    alphaBg = PixelStreamDecoder.scaleAlpha(alphaBg, 255);
                    alphaText = PixelStreamDecoder.scaleAlpha(alphaText, 255);
                    alphaOutline = PixelStreamDecoder.scaleAlpha(alphaOutline, 255);
                    this.shape.drawStroked(graphics, this.corners, 100, alphaBg, alphaText, alphaOutline);
                }

                this.drawn = true;
                return true;
            } else {
                this.reset();
            }

            return false;
        }

        return false;
    }

    /**
     * Lays text out with layoutAligned and paints with drawFaded, taking background, text and
     * accent alphas. Placement and return values match drawSegment.
     */
    @Override
    public boolean drawSegmentLabeled(RenderCanvas graphics, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int alphaBg, int alphaText, int alphaAccent) {
        if (!(this.isDrawable(renderer))) {
            this.reset();
        } else {
            int code = RouteArrowPainter.remapCode(this.kind, renderer);
            int mode = (this.flags & 28672) >> 12;
            int[] pts = tileRenderer.newArray(this.offsetX, this.offsetY);
            int centerX = pts[0];
            int centerY = pts[1];
            int scale = this.getScalePercent();

            int imgW = RenderCache.getCachedMaxIndex() * scale / 100;
            int imgH = RenderCache.getCachedLevelCount() * scale / 100;
            int halfW = imgW / 2;
            int halfH = imgH / 2;

            int drawX = centerX - halfW;
            int drawY = centerY - halfH;
            this.bounds.setBounds(drawX, drawY,
                    centerX + halfW, centerY + halfH);

            // Finished renderer: only the icon square is offered to addLabel.
            if (renderer.isFinished()) {
                if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                    int w = ViewportBounds.getWidth();
                    int h = ViewportBounds.getHeight();
                    if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                        graphics.setColor(-1);

                        ImageTiles handle = RenderCache.textureHandle;
                        if (handle != null) {
                            handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                        }
                    }

                    this.drawn = true;
                    return true;
                } else {
                    this.reset();
                    return false;
                }
            }

            this.shape.setOffset(dx, dy);

            // Variant-based text anchor, as elsewhere.
            switch (mode) {
                case 1:
                    centerX += halfW + RouteArrowPainter.thinWidth;
                    break;
                case 2:
                    centerX -= halfW + RouteArrowPainter.thinWidth;
                    break;
                case 3:
                    centerY -= halfH + RouteArrowPainter.thinHeight;
                    break;
                case 4:
                    centerY += halfH + RouteArrowPainter.thinHeight;
                    break;
            }
            this.shape.layoutAligned(this.corners, centerX, centerY, 100);

            this.bounds.expandLeft(this.corners.left);
            this.bounds.expandTop(this.corners.top);
            this.bounds.expandRight(this.corners.right);
            this.bounds.expandBottom(this.corners.bottom);

            // Placement test including the text extents.
            if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                int w = ViewportBounds.getWidth();
                int h = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                    graphics.setColor(-1);

                    ImageTiles handle = RenderCache.textureHandle;
                    if (handle != null) {
                        handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                    }

                    // The three alphas are scaled with 255 before drawFaded receives them.
                    alphaBg = PixelStreamDecoder.scaleAlpha(alphaBg, 255);
                    alphaText = PixelStreamDecoder.scaleAlpha(alphaText, 255);
                    alphaAccent = PixelStreamDecoder.scaleAlpha(alphaAccent, 255);
                    this.shape.drawFaded(graphics, this.corners, 100, alphaBg, alphaText, alphaAccent);
                }

                this.drawn = true;
                return true;
            } else {
                this.reset();
            }

            return false;
        }

        return false;
    }

    /**
     * Four alphas for background, text, outline and shadow go to drawCombined after layoutAligned.
     * The flow and results otherwise match drawSegment.
     */
    @Override
    public boolean drawSegmentDetailed(RenderCanvas graphics, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int alphaBg, int alphaText, int alphaOutline, int alphaShadow) {
        if (!(this.isDrawable(renderer))) {
            this.reset();
        } else {
            int code = RouteArrowPainter.remapCode(this.kind, renderer);
            int mode = (this.flags & 28672) >> 12;
            int[] pts = tileRenderer.newArray(this.offsetX, this.offsetY);
            int centerX = pts[0];
            int centerY = pts[1];
            int scale = this.getScalePercent();

            int imgW = RenderCache.getCachedMaxIndex() * scale / 100;
            int imgH = RenderCache.getCachedLevelCount() * scale / 100;
            int halfW = imgW / 2;
            int halfH = imgH / 2;

            int drawX = centerX - halfW;
            int drawY = centerY - halfH;
            this.bounds.setBounds(drawX, drawY,
                    centerX + halfW, centerY + halfH);

            // Icon-only path when finished, with all four alphas unused.
            if (renderer.isFinished()) {
                if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                    int w = ViewportBounds.getWidth();
                    int h = ViewportBounds.getHeight();
                    if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                        graphics.setColor(-1);

                        ImageTiles handle = RenderCache.textureHandle;
                        if (handle != null) {
                            handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                        }
                    }

                    this.drawn = true;
                    return true;
                } else {
                    this.reset();
                    return false;
                }
            }

            this.shape.setOffset(dx, dy);

            // Same variant-based anchor shift.
            switch (mode) {
                case 1:
                    centerX += halfW + RouteArrowPainter.thinWidth;
                    break;
                case 2:
                    centerX -= halfW + RouteArrowPainter.thinWidth;
                    break;
                case 3:
                    centerY -= halfH + RouteArrowPainter.thinHeight;
                    break;
                case 4:
                    centerY += halfH + RouteArrowPainter.thinHeight;
                    break;
            }
            this.shape.layoutAligned(this.corners, centerX, centerY, 100);

            this.bounds.expandLeft(this.corners.left);
            this.bounds.expandTop(this.corners.top);
            this.bounds.expandRight(this.corners.right);
            this.bounds.expandBottom(this.corners.bottom);

            // One placement decision for the combined box.
            if (renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                int w = ViewportBounds.getWidth();
                int h = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h) {
                    graphics.setColor(-1);

                    ImageTiles handle = RenderCache.textureHandle;
                    if (handle != null) {
                        handle.drawTileAt(graphics, drawX, drawY, imgW, imgH, code);
                    }

                    // Each of the four alphas is scaled with 255 before drawCombined.
                    alphaBg = PixelStreamDecoder.scaleAlpha(alphaBg, 255);
                    alphaText = PixelStreamDecoder.scaleAlpha(alphaText, 255);
                    alphaOutline = PixelStreamDecoder.scaleAlpha(alphaOutline, 255);
                    alphaShadow = PixelStreamDecoder.scaleAlpha(alphaShadow, 255);
                    this.shape.drawCombined(graphics, this.corners, 100, alphaBg, alphaText, alphaOutline, alphaShadow);
                }

                this.drawn = true;
                return true;
            } else {
                this.reset();
            }

            return false;
        }

        return false;
    }

    /**
     * Always false for markers, whatever the decoded data.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Reports the flag onStart derives from kind.
     */
    @Override
    protected boolean isLargeScreen() {
        return active;
    }

    /**
     * Reports the flag onFinish derives from kind.
     */
    @Override
    protected boolean isHighDensity() {
        return selected;
    }

    /**
     * Recomputed from kind each time this hook runs, so a changed kind takes effect at the next
     * start.
     */
    @Override
    protected void onStart() {
        active = isSpecialCode(kind);
    }

    /**
     * Leaves selected equal to MapRenderer.isAllowedType(kind), overwriting any earlier value in
     * both branches.
     */
    @Override
    protected void onFinish() {
        if (MapRenderer.isAllowedType(kind)) {
            selected = true;
        } else {
            selected = false;
        }
    }

    /**
     * Clears only drawn. bounds, corners and the flags keep their values until a later draw call
     * overwrites them.
     */
    @Override
    public void reset() {
        drawn = false;
    }

    /**
     * Three gates. Kind 0x11F and any kind above the cache's last index are never drawable, so
     * with a last index of 300, kind 301 fails at once. With a finished renderer any kind listed
     * in excludedCodes is refused and the rest pass. Otherwise the marker is drawable only when
     * isWithinBounds reports false for its offsets.
     */
    protected boolean isDrawable(MapRenderer renderer) {
        if (kind == 0x11F || kind > RenderCache.getCachedLastIndex()) {
            return false;
        }
        if (renderer.isFinished()) {
            // Linear scan of the list. A code listed twice changes nothing.
            for (int code : RouteArrowPainter.excludedCodes) {
                if (kind == code) {
                    return false;
                }
            }
            return true;
        }
        // Unfinished renderer: drawable only if isWithinBounds rejects the stored offsets.
        return !renderer.isWithinBounds(offsetX, offsetY);
    }

}
