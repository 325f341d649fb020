/*
 * Decodes a tile's packed symbol records into SymbolItem objects and draws each one as one or more
 * texture symbols, optionally with a text label beside it. parseAll reads the byte stream from
 * position 0 and builds each item's position, texture offset, flag word, code list and label
 * object. When a later label-less item with only drawable codes lands on the same spot, it drops
 * the first earlier entry there. Every draw variant follows one path: canDrawAt gates the item,
 * the codes are remapped, a box centred on the projected point is registered with the MapRenderer,
 * fully off-screen boxes are skipped, then symbols and label are painted. The drawn flag is set on
 * every successful return and cleared through reset on every failed one.
 */
package map.tile;

import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

/**
 * 地図記号データ
 */
class SymbolItem extends RouteArrowPainter {
    /**
     * Set only by parseAll and read only by the draw methods; because the stored byte is doubled
     * it is always even, in the range 0..510.
     */
    int offset;
    /**
     * Little-endian 16-bit word from the record, or 0 when the record has no label bit. Bits 12-14
     * do double duty: in parseAll they pick the label class, at draw time they pick the side on
     * which the label anchor is placed. Bit 15 picks between the two families of label classes in
     * parseAll.
     */
    int flags;

    /**
     * Set by onStart when any code passes isSpecialCode and reported by isLargeScreen; it stays
     * false until onStart has run.
     */
    boolean hasStyleCodes = false;
    /**
     * Set by onFinish when any code passes MapRenderer.isAllowedType and reported by
     * isHighDensity; it stays false until onFinish has run.
     */
    boolean hasSpecialCodes = false;
    /**
     * Raw 16-bit symbol codes in record order, 0 to 31 of them. A code of 287, or any code above
     * RenderCache.getCachedLastIndex(), makes the item undrawable in canDrawAt and isReady.
     */
    int[] codes;
    /**
     * Null when the record has no label bit, a zero label length, or a label mode of 5 to 7 that
     * no switch case handles; the draw methods branch on null to take the symbol-only path.
     */
    private GlyphPainter label;
    /**
     * Symbol box later grown by the laid-out label corners; it is the box addLabel registers and
     * the label path culls against.
     */
    private RectOverlap bounds = new RectOverlap();
    /**
     * Symbol-only box that is never grown; registered through addSymbol and used for culling when
     * there is no label.
     */
    private RectOverlap clipBounds = new RectOverlap();
    /**
     * Filled by the label layout call on each draw; its four edges grow bounds, and the same
     * object is handed back to the label's draw call.
     */
    private Bounds corners = new Bounds();

    /**
     * Starts with drawn cleared, so the first addSymbol or addLabel call sees the item as not yet
     * drawn.
     */
    SymbolItem() {
        reset();
    }

    /**
     * Called on each symbol-only return that follows a successful addSymbol; with its empty body
     * those calls have no effect.
     */
    private void clearPending() {
        // intentionally empty
    }

    /**
     * Reads every symbol record of a tile and returns the items in stream order, minus evicted
     * ones. Each record is 4 fixed bytes, then 2 flag bytes if the label bit is set, then 2 bytes
     * per code, then, again only with the label bit, a 2-byte label length and the label text. All
     * multi-byte values are little-endian: the low byte is read first and the high byte is shifted
     * left by 8.
     */
    static SymbolItem[] parseAll(DataReader input, int offsetY, int offsetX, int offsetZ, int minBound, int maxBound, int clipAxis) {
        String[] labelLines;

        ArrayList list = new ArrayList();
        // Rewinds to the start whatever was read before, so the method can be called again on the
        // same reader.
        input.seek(0);
        // The record area length in bytes is twice the low 10 bits of headerShort; a header of
        // 0x0405 gives (1029 & 1023) * 2 = 5 * 2 = 10 bytes.
        int count = (input.headerShort & 1023) * 2;
        int offset = 0;
        // offset counts the bytes consumed and is advanced beside every read. The loop stops once
        // fewer than two bytes of the declared area remain; the bound is only checked between
        // records, so a record that runs past count is still read to its end.
        while (offset + 1 < count) {
            SymbolItem item = new SymbolItem();
            // Masking with 255 turns the signed Java byte into 0..255 before PixelStreamDecoder
            // scales it into tile coordinates.
            int yField = input.readByte() & 255;
            item.offsetY = PixelStreamDecoder.scaleLower12(yField, offsetY, offsetZ, maxBound, 1020);
            int xField = input.readByte() & 255;
            // The x field is scaled with offsetX, minBound and clipAxis, while the y field above
            // used offsetY, offsetZ and maxBound.
            item.offsetX = PixelStreamDecoder.scaleUpper12(xField, offsetX, minBound, clipAxis, 1020);
            // Stored doubled, so a byte of 5 gives 10. At draw time it is subtracted from
            // overlay.getLevelIndex() to give texIndex.
            item.offset = (input.readByte() & 255) * 2;
            byte headerByte = input.readByte();

            // Accounts for the four fixed bytes just read: y, x, texture offset and header byte.
            offset += 4;

            // Bit 7 of the header byte says whether a flag word and a label block follow.
            int hasLabel = (headerByte & 128) >> 7;

            // Bits 2 to 6 give a code count of 0..31. A header byte of 140 (binary 10001100) gives
            // hasLabel 1 and codeCount (140 & 124) >> 2 = 12 >> 2 = 3.
            int codeCount = (headerByte & 124) >> 2;

            // Label-less records keep flags at 0, so at draw time their label style is 0.
            item.flags = 0;

            int labelOverflow = 0;
            int labelMode = 0;
            if (hasLabel == 1) {
                item.flags = input.readByte() & 255;
                item.flags |= (input.readByte() & 255) << 8;

                // 1 << 15 binds before &, so this isolates bit 15, which chooses which family of
                // label classes is built below.
                labelOverflow = (item.flags & 1 << 15) >> 15;

                // Bits 12 to 14, range 0..7. A flag word of 0xA000 gives labelOverflow 1 and
                // labelMode (0xA000 & 0x7000) >> 12 = 2, which selects RightAlignedLayout.
                labelMode = (item.flags & 28672) >> 12;
                offset += 2;
            }

            // Allocated even for a count of 0, so later loops and checks see an empty array, not
            // null.
            item.codes = new int[codeCount];
            for (int i = 0; i < codeCount; i++) {
                item.codes[i] = input.readByte() & 255;
                item.codes[i] |= (input.readByte() & 255) << 8;
                offset += 2;
            }

            // The label length and text follow the code list in the stream, so they can only be
            // read after every code has been consumed.
            if (hasLabel == 1) {
                int labelLen = input.readByte() & 255;
                labelLen |= (input.readByte() & 255) << 8;
                offset += 2;
                // A zero length leaves the item without a label even though its flag word was
                // read, so it is treated as label-less below.
                if (labelLen != 0) {
                    labelLines = input.readLines(labelLen);
                    // Advancing by labelLen keeps the loop's byte count in step with the label
                    // block just consumed.
                    offset += labelLen;

                    // With bit 15 clear, modes 0..4 map to the first set of label classes; modes
                    // 5..7 match no case and leave label null.
                    if (labelOverflow == 0) {
                        switch (labelMode) {
                            case 0:
                                item.label = new MultiTextItem(labelLines);
                                break;
                            case 1:
                                item.label = new DrawableSignRight(labelLines);
                                break;
                            case 2:
                                item.label = new LeftAlignedStrip(labelLines);
                                break;
                            case 3:
                                item.label = new DrawableSignLeft(labelLines);
                                break;
                            case 4:
                                item.label = new CenterAlignedStrip(labelLines);
                                break;
                        }


                    } else {
                        // With bit 15 set, modes 0..4 map to the second set of layouts; modes 5..7
                        // again leave label null.
                        switch (labelMode) {
                            case 0:
                                item.label = new CenterChainLayout(labelLines);
                                break;
                            case 1:
                                item.label = new HorizontalLayout(labelLines);
                                break;
                            case 2:
                                item.label = new RightAlignedLayout(labelLines);
                                break;
                            case 3:
                                item.label = new RightChainLayout(labelLines);
                                break;
                            case 4:
                                item.label = new VerticalLayout(labelLines);
                                break;
                        }

                    }
                } else {
                    item.label = null;
                }
            } else {
                item.label = null;
            }
            // Only label-less items can evict an earlier entry; a labelled item is appended
            // without the list being searched.
            if (item.label == null) {

                // The same drawability test as canDrawAt and isReady: a code of 287, or any code
                // past the cached last index, blocks replacement.
                boolean canReplace = true;
                for (int i = 0; i < item.codes.length; i++) {
                    if (item.codes[i] == 287 || item.codes[i] > RenderCache.getCachedLastIndex()) {
                        canReplace = false;
                        break;
                    }


                }


                // A drawable label-less item replaces the first earlier entry with exactly the
                // same offsetY and offsetX, whether or not that entry has a label. Because of the
                // break, at most one entry is removed per incoming item.
                if (canReplace) {
                    int size = list.size();

                    if (size > 0)
                        for (int j = 0; j < size; j++) {
                            SymbolItem tmp = (SymbolItem) list.get(j);
                            if (tmp.offsetY == item.offsetY &&
                                    tmp.offsetX == item.offsetX) {

                                // The break right after the removal keeps the index loop from
                                // running over the shifted list.
                                list.remove(j);
                                break;

                            }
                        }
                }
            }

            // Every parsed record is appended, whether or not it evicted anything, so the output
            // keeps stream order.
            list.add(item);
        }

        int size = list.size();
        // Null is returned exactly when the low 10 bits of the header are 0: any nonzero count
        // enters the loop and appends at least one record.
        if (size <= 0) {
            return null;
        }

        SymbolItem[] array = new SymbolItem[size];
        for (int i = 0; i < size; i++) {
            array[i] = (SymbolItem) list.get(i);
        }

        return array;
    }


    /**
     * Draws the item with a centred label layout and a single label colour. It returns false and
     * clears drawn when canDrawAt fails or the renderer refuses the box. It returns true with
     * drawn set both when the item is painted and when its box lies fully outside the viewport. On
     * the label path the symbols are painted first and the label over them.
     */
    @Override
    public boolean drawSegment(RenderCanvas canvas, ViewContext viewContext, MapRenderer pane, TileRenderer overlay, int shadowColor, int midColor, int outerColor) {
        // The gate runs before any geometry, so a rejected item registers nothing with pane.
        if (!canDrawAt(pane)) {
            reset();
            return false;
        }

        // Codes are remapped on each call because remapCode takes the current pane; the stored
        // codes are never overwritten.
        int n = codes.length;
        int[] mappedCodes = new int[n];
        for (int i = 0; i < n; i++) {
            mappedCodes[i] = remapCode(codes[i], pane);
        }

        // The same bits 12-14 that picked the label class in parseAll; here they choose where the
        // anchor goes.
        int labelStyle = (flags & 28672) >> 12;


        // Element 0 of the returned pair is used as screen x and element 1 as screen y.
        int[] pos = overlay.newArray(offsetY, offsetX);
        int x = pos[0];
        int y = pos[1];

        // Symbol size is the cached base size scaled by a percentage: a base of 40 at 150 percent
        // gives 40 * 150 / 100 = 60.
        int renderScale = getScalePercent();
        int w = RenderCache.getCachedMaxIndex() * renderScale / 100;
        int h = RenderCache.getCachedLevelCount() * renderScale / 100;

        // The box is centred on the point. Integer halving drops a pixel for odd sizes: w of 61
        // gives left x - 30 and right x + 30, a box 60 wide.
        int left = x - w / 2;
        int top = y - h / 2;
        int right = x + w / 2;
        int bottom = y + h / 2;

        // Both boxes start as the symbol box; only bounds is grown later, and only when a label
        // exists.
        bounds.setBounds(left, top, right, bottom);
        clipBounds.setBounds(left, top, right, bottom);
        int texIndex = overlay.getLevelIndex() - offset;

        // Symbol-only path: registration, culling and painting use clipBounds alone, and no colour
        // argument is used.
        if (label == null) {
            // addSymbol receives the current drawn flag; a false result means the symbol was not
            // placed, and the item is reset so it reports undrawn.
            if (!pane.addSymbol(clipBounds, drawn, enabled)) {
                reset();
                return false;
            }


            int vw = ViewportBounds.getWidth();
            int vh = ViewportBounds.getHeight();

            BoundingBox2 box = clipBounds;
            int[] mx = box.max;
            int[] mn = box.min;

            // Element 0 of max and min is compared with the viewport width and element 1 with the
            // height. A box whose right or bottom edge is at or before 0 is skipped, yet still
            // returns true with drawn set.
            if (mx[0] <= 0 || mx[1] <= 0) {
                clearPending();
                drawn = true;
                return true;
            }
            // A box starting at or past the right or bottom edge is skipped the same way; with a
            // viewport width of 480, a left edge of 480 is culled and 479 is kept.
            if (mn[0] >= vw || mn[1] >= vh) {
                clearPending();
                drawn = true;
                return true;
            }
            canvas.setColor(-1);
            // With no texture handle nothing is painted, but the item is still marked drawn.
            if (RenderCache.textureHandle != null) {
                // Every remapped code is drawn into the same box, so several codes stack at one
                // spot.
                for (int i = 0; i < n; i++) {
                    RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, mappedCodes[i]);
                }

            }

            clearPending();
            drawn = true;
            return true;
        }


        // setOffset receives the first two colour arguments before layout, so the layout below can
        // depend on them.
        label.setOffset(shadowColor, midColor);


        // The anchor starts at the symbol centre; label style 0 and styles 5 to 7 leave it there.
        int labelX = x;
        int labelY = y;

        // Style 1 puts the anchor right of the symbol, 2 left, 3 above and 4 below. Any other
        // style keeps it at the symbol centre. With x of 100, w of 60 and thinWidth of 4, style 1
        // gives 134.
        switch (labelStyle) {
            case 1:
                labelX = x + (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 2:
                labelX = x - (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 3:
                labelY = y - (h / 2 + RouteArrowPainter.thinHeight);

                break;

            case 4:
                labelY = y + (h / 2 + RouteArrowPainter.thinHeight);
                break;
        }

        // Fills corners with the label's edges around the anchor at scale 100; those edges then
        // grow bounds so that registration and culling cover symbol and label together.
        label.layoutCentered(this.corners, labelX, labelY, 100);
        bounds.expandLeft(this.corners.left);
        bounds.expandTop(this.corners.top);
        bounds.expandRight(this.corners.right);
        bounds.expandBottom(this.corners.bottom);


        // Registration uses the grown box, so a refused label blocks the whole item, symbol
        // included.
        if (!pane.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int viewportW = ViewportBounds.getWidth();
        int viewportH = ViewportBounds.getHeight();

        int[] max = bounds.max;
        int[] min = bounds.min;

        // Culling here uses the combined box, so a symbol just off-screen is still drawn when its
        // label reaches into view.
        if (max[0] <= 0 || max[1] <= 0) {
            drawn = true;
            return true;
        }
        if (min[0] >= viewportW || min[1] >= viewportH) {
            drawn = true;
            return true;
        }


        canvas.setColor(-1);

        if (RenderCache.textureHandle != null) {
            for (int i = 0; i < n; i++) {
                RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, mappedCodes[i]);
            }
        }

        // Each color passes through PixelStreamDecoder.toColor with 255 before reaching the label.
        label.drawPlain(canvas, this.corners, 100, PixelStreamDecoder.scaleAlpha(outerColor, 255));


        drawn = true;
        return true;
    }

    /**
     * Same gating, sizing, registration and culling as drawSegment, but the label is placed with
     * layoutAligned and painted with drawOutlined using outerColor and glowColor. The symbol-only
     * branch ignores every colour argument.
     */
    @Override
    public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext viewContext, MapRenderer pane, TileRenderer overlay, int shadowColor, int midColor, int outerColor, int glowColor) {
        if (!canDrawAt(pane)) {
            reset();
            return false;
        }

        // n is fixed here; an empty code list paints no symbols, yet a label still goes through
        // layout and registration.
        int n = codes.length;
        int[] mappedCodes = new int[n];
        for (int i = 0; i < n; i++) {
            mappedCodes[i] = remapCode(codes[i], pane);
        }

        int labelStyle = (flags & 28672) >> 12;


        // The screen point is recomputed on each call rather than stored, so it follows the
        // overlay's current state.
        int[] pos = overlay.newArray(offsetY, offsetX);
        int x = pos[0];
        int y = pos[1];


        int renderScale = getScalePercent();
        int w = RenderCache.getCachedMaxIndex() * renderScale / 100;
        int h = RenderCache.getCachedLevelCount() * renderScale / 100;

        int left = x - w / 2;
        int top = y - h / 2;
        int right = x + w / 2;
        int bottom = y + h / 2;

        bounds.setBounds(left, top, right, bottom);
        clipBounds.setBounds(left, top, right, bottom);
        // With overlay.getLevelIndex() of 12 and a stored byte of 5 (offset 10), texIndex is 12 -
        // 10 = 2.
        int texIndex = overlay.getLevelIndex() - offset;

        if (label == null) {
            if (!pane.addSymbol(clipBounds, drawn, enabled)) {
                reset();
                return false;
            }


            int vw = ViewportBounds.getWidth();
            int vh = ViewportBounds.getHeight();

            BoundingBox2 box = clipBounds;
            int[] mx = box.max;
            int[] mn = box.min;

            if (mx[0] <= 0 || mx[1] <= 0) {
                clearPending();
                drawn = true;
                return true;
            }
            if (mn[0] >= vw || mn[1] >= vh) {
                clearPending();
                drawn = true;
                return true;
            }
            canvas.setColor(-1);
            if (RenderCache.textureHandle != null) {
                for (int i = 0; i < n; i++) {
                    RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, mappedCodes[i]);
                }

            }

            clearPending();
            drawn = true;
            return true;
        }

        label.setOffset(shadowColor, midColor);

        int labelX = x;
        int labelY = y;

        switch (labelStyle) {
            // Style 2 example: x of 100, w of 60 and thinWidth of 4 put the anchor at 100 - (30 +
            // 4) = 66.
            case 1:
                labelX = x + (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 2:
                labelX = x - (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 3:
                labelY = y - (h / 2 + RouteArrowPainter.thinHeight);

                break;

            case 4:
                labelY = y + (h / 2 + RouteArrowPainter.thinHeight);
                break;
        }

        // The only layout difference from drawSegment; corners is overwritten on each call, so no
        // edges from an earlier frame survive.
        label.layoutAligned(this.corners, labelX, labelY, 100);
        bounds.expandLeft(this.corners.left);
        bounds.expandTop(this.corners.top);
        bounds.expandRight(this.corners.right);
        bounds.expandBottom(this.corners.bottom);


        // On refusal the item is reset and nothing is painted, even though layout has already run.
        if (!pane.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int viewportW = ViewportBounds.getWidth();
        int viewportH = ViewportBounds.getHeight();

        int[] max = bounds.max;
        int[] min = bounds.min;

        if (max[0] <= 0 || max[1] <= 0) {
            drawn = true;
            return true;
        }
        if (min[0] >= viewportW || min[1] >= viewportH) {
            drawn = true;
            return true;
        }


        canvas.setColor(-1);

        if (RenderCache.textureHandle != null) {
            for (int i = 0; i < n; i++) {
                RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, mappedCodes[i]);
            }

        }


        // The label is painted last so that it lies over the symbols.
        label.drawOutlined(canvas, this.corners, 100, PixelStreamDecoder.scaleAlpha(outerColor, 255), PixelStreamDecoder.scaleAlpha(glowColor, 255));


        drawn = true;
        return true;
    }

    /**
     * Places the label with layoutAligned and paints it with drawShadowed using outerColor and
     * glowColor; gating, sizing, registration and culling match the other variants.
     */
    @Override
    public boolean drawSegmentOutlined(RenderCanvas canvas, ViewContext viewContext, MapRenderer pane, TileRenderer overlay, int shadowColor, int midColor, int outerColor, int glowColor) {
        if (!canDrawAt(pane)) {
            reset();
            return false;
        }

        int n = codes.length;
        int[] renderedCodes = new int[n];
        for (int i = 0; i < n; i++) {
            renderedCodes[i] = remapCode(codes[i], pane);
        }

        int labelStyle = (flags & 28672) >> 12;


        int[] pos = overlay.newArray(offsetY, offsetX);
        int x = pos[0];
        int y = pos[1];


        int renderScale = getScalePercent();
        int w = RenderCache.getCachedMaxIndex() * renderScale / 100;
        int h = RenderCache.getCachedLevelCount() * renderScale / 100;

        int left = x - w / 2;
        int top = y - h / 2;
        int right = x + w / 2;
        int bottom = y + h / 2;

        bounds.setBounds(left, top, right, bottom);
        clipBounds.setBounds(left, top, right, bottom);
        // texIndex is computed before the label branch because both the symbol-only path and the
        // label path pass it to drawSymbol.
        int texIndex = overlay.getLevelIndex() - offset;

        if (label == null) {
            // Passing drawn lets the renderer tell an item already placed in an earlier pass from
            // a new one.
            if (!pane.addSymbol(clipBounds, drawn, enabled)) {
                reset();
                return false;
            }


            int vw = ViewportBounds.getWidth();
            int vh = ViewportBounds.getHeight();

            BoundingBox2 box = clipBounds;
            int[] mx = box.max;
            int[] mn = box.min;

            // Culling runs after registration, so an off-screen symbol still takes part in the
            // pane's collision bookkeeping.
            if (mx[0] <= 0 || mx[1] <= 0) {
                clearPending();
                drawn = true;
                return true;
            }
            if (mn[0] >= vw || mn[1] >= vh) {
                clearPending();
                drawn = true;
                return true;
            }
            canvas.setColor(-1);
            if (RenderCache.textureHandle != null) {
                for (int i = 0; i < n; i++) {
                    RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
                }

            }

            clearPending();
            drawn = true;
            return true;
        }

        label.setOffset(shadowColor, midColor);

        int labelX = x;
        int labelY = y;

        switch (labelStyle) {
            case 1:
                labelX = x + (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 2:
                labelX = x - (w / 2 + RouteArrowPainter.thinWidth);

                break;

            // Style 3 example: y of 200, h of 60 and thinHeight of 5 put the anchor at 200 - (30 +
            // 5) = 165, above the symbol.
            case 3:
                labelY = y - (h / 2 + RouteArrowPainter.thinHeight);

                break;

            case 4:
                labelY = y + (h / 2 + RouteArrowPainter.thinHeight);
                break;
        }

        label.layoutAligned(this.corners, labelX, labelY, 100);
        bounds.expandLeft(this.corners.left);
        bounds.expandTop(this.corners.top);
        bounds.expandRight(this.corners.right);
        bounds.expandBottom(this.corners.bottom);


        if (!pane.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int viewportW = ViewportBounds.getWidth();
        int viewportH = ViewportBounds.getHeight();

        int[] max = bounds.max;
        int[] min = bounds.min;

        // These checks read bounds, not clipBounds, because the label has already grown it.
        if (max[0] <= 0 || max[1] <= 0) {
            drawn = true;
            return true;
        }
        if (min[0] >= viewportW || min[1] >= viewportH) {
            drawn = true;
            return true;
        }


        canvas.setColor(-1);

        if (RenderCache.textureHandle != null) {
            for (int i = 0; i < n; i++) {
                RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
            }

        }


        label.drawShadowed(canvas, this.corners, 100, PixelStreamDecoder.scaleAlpha(outerColor, 255), PixelStreamDecoder.scaleAlpha(glowColor, 255));


        drawn = true;
        return true;
    }

    /**
     * Takes a rimColor as well: the label is placed with layoutAligned and painted with
     * drawBordered using the outer, glow and rim colours.
     */
    @Override
    public boolean drawSegmentBordered(RenderCanvas canvas, ViewContext viewContext, MapRenderer pane, TileRenderer overlay, int shadowColor, int midColor, int outerColor, int glowColor, int rimColor) {
        if (!canDrawAt(pane)) {
            reset();
            return false;
        }

        int n = codes.length;
        int[] renderedCodes = new int[n];
        for (int i = 0; i < n; i++) {
            renderedCodes[i] = remapCode(codes[i], pane);
        }

        int labelStyle = (flags & 28672) >> 12;


        int[] pos = overlay.newArray(offsetY, offsetX);
        int x = pos[0];
        int y = pos[1];


        int renderScale = getScalePercent();
        int w = RenderCache.getCachedMaxIndex() * renderScale / 100;
        int h = RenderCache.getCachedLevelCount() * renderScale / 100;

        int left = x - w / 2;
        int top = y - h / 2;
        int right = x + w / 2;
        int bottom = y + h / 2;

        bounds.setBounds(left, top, right, bottom);
        clipBounds.setBounds(left, top, right, bottom);
        // A negative result is possible when offset exceeds the overlay's level index; it reaches
        // drawSymbol as computed.
        int texIndex = overlay.getLevelIndex() - offset;

        if (label == null) {
            // Failure here resets drawn and returns before any viewport query or painting.
            if (!pane.addSymbol(clipBounds, drawn, enabled)) {
                reset();
                return false;
            }


            int vw = ViewportBounds.getWidth();
            int vh = ViewportBounds.getHeight();

            BoundingBox2 box = clipBounds;
            int[] mx = box.max;
            int[] mn = box.min;

            if (mx[0] <= 0 || mx[1] <= 0) {
                clearPending();
                drawn = true;
                return true;
            }
            if (mn[0] >= vw || mn[1] >= vh) {
                clearPending();
                drawn = true;
                return true;
            }
            canvas.setColor(-1);
            if (RenderCache.textureHandle != null) {
                for (int i = 0; i < n; i++) {
                    RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
                }

            }

            clearPending();
            drawn = true;
            return true;
        }
        // Only shadowColor and midColor go to setOffset; the later colours go to the draw call
        // after culling.
        label.setOffset(shadowColor, midColor);

        int labelX = x;
        int labelY = y;

        switch (labelStyle) {
            case 1:
                labelX = x + (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 2:
                labelX = x - (w / 2 + RouteArrowPainter.thinWidth);

                break;

            // Style 4 example: y of 200, h of 60 and thinHeight of 5 put the anchor at 200 + (30 +
            // 5) = 235, below the symbol.
            case 3:
                labelY = y - (h / 2 + RouteArrowPainter.thinHeight);

                break;

            case 4:
                labelY = y + (h / 2 + RouteArrowPainter.thinHeight);
                break;
        }


        label.layoutAligned(this.corners, labelX, labelY, 100);
        bounds.expandLeft(this.corners.left);
        bounds.expandTop(this.corners.top);
        bounds.expandRight(this.corners.right);
        bounds.expandBottom(this.corners.bottom);


        // The grown box is registered only after layout, so registration needs the label's real
        // extent.
        if (!pane.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int viewportW = ViewportBounds.getWidth();
        int viewportH = ViewportBounds.getHeight();

        int[] max = bounds.max;
        int[] min = bounds.min;

        if (max[0] <= 0 || max[1] <= 0) {
            drawn = true;
            return true;
        }
        if (min[0] >= viewportW || min[1] >= viewportH) {
            drawn = true;
            return true;
        }


        canvas.setColor(-1);

        if (RenderCache.textureHandle != null) {
            for (int i = 0; i < n; i++) {
                RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
            }

        }


        // Each of the three label colours is passed through PixelStreamDecoder.scaleAlpha with 255
        // before it reaches the label.
        label.drawBordered(canvas, this.corners, 100, PixelStreamDecoder.scaleAlpha(outerColor, 255), PixelStreamDecoder.scaleAlpha(glowColor, 255), PixelStreamDecoder.scaleAlpha(rimColor, 255));


        drawn = true;
        return true;
    }

    /**
     * Lays the label out with layoutCentered, as drawSegment does, and paints it with drawGlow
     * using outerColor and glowColor; the rest follows the other variants.
     */
    @Override
    public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext viewContext, MapRenderer pane, TileRenderer overlay, int shadowColor, int midColor, int outerColor, int glowColor) {
        if (!canDrawAt(pane)) {
            reset();
            return false;
        }

        int n = codes.length;
        int[] renderedCodes = new int[n];
        for (int i = 0; i < n; i++) {
            renderedCodes[i] = remapCode(codes[i], pane);
        }

        int labelStyle = (flags & 28672) >> 12;


        int[] pos = overlay.newArray(offsetY, offsetX);
        int x = pos[0];
        int y = pos[1];


        // w and h depend only on the cached sizes and the scale percent, so every symbol of the
        // item shares one box size.
        int renderScale = getScalePercent();
        int w = RenderCache.getCachedMaxIndex() * renderScale / 100;
        int h = RenderCache.getCachedLevelCount() * renderScale / 100;

        int left = x - w / 2;
        int top = y - h / 2;
        int right = x + w / 2;
        int bottom = y + h / 2;

        bounds.setBounds(left, top, right, bottom);
        clipBounds.setBounds(left, top, right, bottom);
        int texIndex = overlay.getLevelIndex() - offset;

        // A missing label means a symbol-only draw even when the flag word carries label bits,
        // since parseAll may have left label null.
        if (label == null) {
            if (!pane.addSymbol(clipBounds, drawn, enabled)) {
                reset();
                return false;
            }


            int vw = ViewportBounds.getWidth();
            int vh = ViewportBounds.getHeight();

            BoundingBox2 box = clipBounds;
            int[] mx = box.max;
            int[] mn = box.min;

            if (mx[0] <= 0 || mx[1] <= 0) {
                clearPending();
                drawn = true;
                return true;
            }
            if (mn[0] >= vw || mn[1] >= vh) {
                clearPending();
                drawn = true;
                return true;
            }
            canvas.setColor(-1);
            if (RenderCache.textureHandle != null) {
                for (int i = 0; i < n; i++) {
                    RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
                }

            }

            clearPending();
            drawn = true;
            return true;
        }
        label.setOffset(shadowColor, midColor);

        int labelX = x;
        int labelY = y;

        switch (labelStyle) {
            case 1:
                labelX = x + (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 2:
                labelX = x - (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 3:
                labelY = y - (h / 2 + RouteArrowPainter.thinHeight);

                break;

            case 4:
                labelY = y + (h / 2 + RouteArrowPainter.thinHeight);
                break;
        }

        // Centred layout, the same call drawSegment makes, unlike the aligned layout of the other
        // variants.
        label.layoutCentered(this.corners, labelX, labelY, 100);
        bounds.expandLeft(this.corners.left);
        bounds.expandTop(this.corners.top);
        bounds.expandRight(this.corners.right);
        bounds.expandBottom(this.corners.bottom);


        if (!pane.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int viewportW = ViewportBounds.getWidth();
        int viewportH = ViewportBounds.getHeight();

        int[] max = bounds.max;
        int[] min = bounds.min;

        // A label box that ends at or before 0 on either axis is skipped but still reported as
        // drawn.
        if (max[0] <= 0 || max[1] <= 0) {
            drawn = true;
            return true;
        }
        if (min[0] >= viewportW || min[1] >= viewportH) {
            drawn = true;
            return true;
        }


        canvas.setColor(-1);

        if (RenderCache.textureHandle != null) {
            for (int i = 0; i < n; i++) {
                RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
            }

        }


        label.drawGlow(canvas, this.corners, 100, PixelStreamDecoder.scaleAlpha(outerColor, 255), PixelStreamDecoder.scaleAlpha(glowColor, 255));


        drawn = true;
        return true;
    }

    /**
     * Places the label with layoutAligned and paints it with drawStroked using the outer, glow and
     * rim colours.
     */
    @Override
    public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext viewContext, MapRenderer pane, TileRenderer overlay, int shadowColor, int midColor, int outerColor, int glowColor, int rimColor) {
        // A finished pane, an undrawable code or a position rejected by isWithinBounds all end
        // here with drawn cleared.
        if (!canDrawAt(pane)) {
            reset();
            return false;
        }

        int n = codes.length;
        int[] renderedCodes = new int[n];
        for (int i = 0; i < n; i++) {
            renderedCodes[i] = remapCode(codes[i], pane);
        }

        int labelStyle = (flags & 28672) >> 12;


        int[] pos = overlay.newArray(offsetY, offsetX);
        int x = pos[0];
        int y = pos[1];


        int renderScale = getScalePercent();
        int w = RenderCache.getCachedMaxIndex() * renderScale / 100;
        int h = RenderCache.getCachedLevelCount() * renderScale / 100;

        int left = x - w / 2;
        int top = y - h / 2;
        int right = x + w / 2;
        int bottom = y + h / 2;

        bounds.setBounds(left, top, right, bottom);
        clipBounds.setBounds(left, top, right, bottom);
        // The level index is read at draw time, so the same item can choose a different texture
        // level under a different overlay.
        int texIndex = overlay.getLevelIndex() - offset;

        if (label == null) {
            if (!pane.addSymbol(clipBounds, drawn, enabled)) {
                reset();
                return false;
            }


            int vw = ViewportBounds.getWidth();
            int vh = ViewportBounds.getHeight();

            BoundingBox2 box = clipBounds;
            int[] mx = box.max;
            int[] mn = box.min;

            if (mx[0] <= 0 || mx[1] <= 0) {
                clearPending();
                drawn = true;
                return true;
            }
            if (mn[0] >= vw || mn[1] >= vh) {
                clearPending();
                drawn = true;
                return true;
            }
            canvas.setColor(-1);
            if (RenderCache.textureHandle != null) {
                for (int i = 0; i < n; i++) {
                    RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
                }

            }

            clearPending();
            drawn = true;
            return true;
        }

        label.setOffset(shadowColor, midColor);

        int labelX = x;
        int labelY = y;

        switch (labelStyle) {
            case 1:
                labelX = x + (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 2:
                labelX = x - (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 3:
                labelY = y - (h / 2 + RouteArrowPainter.thinHeight);

                break;

            case 4:
                labelY = y + (h / 2 + RouteArrowPainter.thinHeight);
                break;
        }

        // Aligned layout relative to the anchor chosen by the switch above.
        label.layoutAligned(this.corners, labelX, labelY, 100);
        bounds.expandLeft(this.corners.left);
        bounds.expandTop(this.corners.top);
        bounds.expandRight(this.corners.right);
        bounds.expandBottom(this.corners.bottom);


        if (!pane.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int viewportW = ViewportBounds.getWidth();
        int viewportH = ViewportBounds.getHeight();

        int[] max = bounds.max;
        int[] min = bounds.min;

        // Same viewport test as the symbol-only path, applied to the combined symbol and label
        // box.
        if (max[0] <= 0 || max[1] <= 0) {
            drawn = true;
            return true;
        }
        if (min[0] >= viewportW || min[1] >= viewportH) {
            drawn = true;
            return true;
        }


        canvas.setColor(-1);
        if (RenderCache.textureHandle != null) {
            for (int i = 0; i < n; i++) {
                RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
            }

        }


        label.drawStroked(canvas, this.corners, 100, PixelStreamDecoder.scaleAlpha(outerColor, 255), PixelStreamDecoder.scaleAlpha(glowColor, 255), PixelStreamDecoder.scaleAlpha(rimColor, 255));


        drawn = true;
        return true;
    }

    /**
     * Places the label with layoutAligned and paints it with drawFaded using the outer, glow and
     * rim colours.
     */
    @Override
    public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext viewContext, MapRenderer pane, TileRenderer overlay, int shadowColor, int midColor, int outerColor, int glowColor, int rimColor) {
        if (!canDrawAt(pane)) {
            reset();
            return false;
        }

        int n = codes.length;
        int[] renderedCodes = new int[n];
        for (int i = 0; i < n; i++) {
            renderedCodes[i] = remapCode(codes[i], pane);
        }

        // Reading these bits from flags means a label-less record, whose flags are 0, always
        // anchors at the centre; this branch is reached only when label is set.
        int labelStyle = (flags & 28672) >> 12;


        int[] pos = overlay.newArray(offsetY, offsetX);
        int x = pos[0];
        int y = pos[1];

        int renderScale = getScalePercent();
        int w = RenderCache.getCachedMaxIndex() * renderScale / 100;
        int h = RenderCache.getCachedLevelCount() * renderScale / 100;

        int left = x - w / 2;
        int top = y - h / 2;
        int right = x + w / 2;
        int bottom = y + h / 2;

        bounds.setBounds(left, top, right, bottom);
        clipBounds.setBounds(left, top, right, bottom);
        int texIndex = overlay.getLevelIndex() - offset;

        // This branch returns on every path, so nothing below it runs for a label-less item.
        if (label == null) {
            if (!pane.addSymbol(clipBounds, drawn, enabled)) {
                reset();
                return false;
            }


            int vw = ViewportBounds.getWidth();
            int vh = ViewportBounds.getHeight();

            BoundingBox2 box = clipBounds;
            int[] mx = box.max;
            int[] mn = box.min;

            if (mx[0] <= 0 || mx[1] <= 0) {
                clearPending();
                drawn = true;
                return true;
            }
            if (mn[0] >= vw || mn[1] >= vh) {
                clearPending();
                drawn = true;
                return true;
            }
            canvas.setColor(-1);
            if (RenderCache.textureHandle != null) {
                for (int i = 0; i < n; i++) {
                    RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
                }

            }

            clearPending();
            drawn = true;
            return true;
        }

        label.setOffset(shadowColor, midColor);

        int labelX = x;
        int labelY = y;

        // Styles 1 and 2 move only x and styles 3 and 4 move only y, so the anchor is shifted
        // along one axis at most.
        switch (labelStyle) {
            case 1:
                labelX = x + (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 2:
                labelX = x - (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 3:
                labelY = y - (h / 2 + RouteArrowPainter.thinHeight);

                break;

            case 4:
                labelY = y + (h / 2 + RouteArrowPainter.thinHeight);
                break;
        }

        label.layoutAligned(this.corners, labelX, labelY, 100);
        bounds.expandLeft(this.corners.left);
        bounds.expandTop(this.corners.top);
        bounds.expandRight(this.corners.right);
        bounds.expandBottom(this.corners.bottom);


        // Registration must follow the four expand calls; registering before them would cover only
        // the symbol.
        if (!pane.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int viewportW = ViewportBounds.getWidth();
        int viewportH = ViewportBounds.getHeight();

        int[] max = bounds.max;
        int[] min = bounds.min;

        if (max[0] <= 0 || max[1] <= 0) {
            drawn = true;
            return true;
        }
        if (min[0] >= viewportW || min[1] >= viewportH) {
            drawn = true;
            return true;
        }


        canvas.setColor(-1);
        if (RenderCache.textureHandle != null) {
            for (int i = 0; i < n; i++) {
                RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
            }

        }


        label.drawFaded(canvas, this.corners, 100, PixelStreamDecoder.scaleAlpha(outerColor, 255), PixelStreamDecoder.scaleAlpha(glowColor, 255), PixelStreamDecoder.scaleAlpha(rimColor, 255));


        drawn = true;
        return true;
    }

    /**
     * Takes a fourth label colour, markColor: the label is placed with layoutAligned and painted
     * with drawCombined using the outer, glow, rim and mark colours.
     */
    @Override
    public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext viewContext, MapRenderer pane, TileRenderer overlay, int shadowColor, int midColor, int outerColor, int glowColor, int rimColor, int markColor) {
        // The same gate as every other variant, so an item refused here never reaches the
        // renderer's collision calls.
        if (!canDrawAt(pane)) {
            reset();
            return false;
        }
        int n = codes.length;
        int[] renderedCodes = new int[n];
        for (int i = 0; i < n; i++) {
            renderedCodes[i] = remapCode(codes[i], pane);
        }


        int labelStyle = (flags & 28672) >> 12;


        int[] pos = overlay.newArray(offsetY, offsetX);
        int x = pos[0];
        int y = pos[1];


        // With a scale percent of 100 the box matches the cached sizes exactly: 40 by 40 stays 40
        // by 40.
        int renderScale = getScalePercent();
        int w = RenderCache.getCachedMaxIndex() * renderScale / 100;
        int h = RenderCache.getCachedLevelCount() * renderScale / 100;

        int left = x - w / 2;
        int top = y - h / 2;
        int right = x + w / 2;
        int bottom = y + h / 2;

        bounds.setBounds(left, top, right, bottom);
        clipBounds.setBounds(left, top, right, bottom);
        int texIndex = overlay.getLevelIndex() - offset;

        if (label == null) {
            if (!pane.addSymbol(clipBounds, drawn, enabled)) {
                reset();
                return false;
            }


            int vw = ViewportBounds.getWidth();
            int vh = ViewportBounds.getHeight();

            BoundingBox2 box = clipBounds;
            int[] mx = box.max;
            int[] mn = box.min;

            if (mx[0] <= 0 || mx[1] <= 0) {
                clearPending();
                drawn = true;
                return true;
            }
            if (mn[0] >= vw || mn[1] >= vh) {
                clearPending();
                drawn = true;
                return true;
            }
            canvas.setColor(-1);
            if (RenderCache.textureHandle != null) {
                for (int i = 0; i < n; i++) {
                    RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
                }

            }

            clearPending();
            drawn = true;
            return true;
        }
        label.setOffset(shadowColor, midColor);

        int labelX = x;
        int labelY = y;

        // With no matching case the anchor stays at the symbol centre, e.g. for a mode value of 0.
        switch (labelStyle) {
            case 1:
                labelX = x + (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 2:
                labelX = x - (w / 2 + RouteArrowPainter.thinWidth);

                break;

            case 3:
                labelY = y - (h / 2 + RouteArrowPainter.thinHeight);

                break;

            case 4:
                labelY = y + (h / 2 + RouteArrowPainter.thinHeight);
                break;
        }

        label.layoutAligned(this.corners, labelX, labelY, 100);
        bounds.expandLeft(this.corners.left);
        bounds.expandTop(this.corners.top);
        bounds.expandRight(this.corners.right);
        bounds.expandBottom(this.corners.bottom);


        // On refusal the item is reset and returns false, so the caller can tell a blocked item
        // from a culled one, which returns true.
        if (!pane.addLabel(bounds, drawn, enabled)) {
            reset();
            return false;
        }
        int viewportW = ViewportBounds.getWidth();
        int viewportH = ViewportBounds.getHeight();

        int[] max = bounds.max;
        int[] min = bounds.min;

        if (max[0] <= 0 || max[1] <= 0) {
            drawn = true;
            return true;
        }
        if (min[0] >= viewportW || min[1] >= viewportH) {
            drawn = true;
            return true;
        }


        canvas.setColor(-1);
        if (RenderCache.textureHandle != null) {
            for (int i = 0; i < n; i++) {
                RenderCache.textureHandle.drawSymbol(canvas, x, y, texIndex, left, top, w, h, renderedCodes[i]);
            }

        }


        // All four label colours go through PixelStreamDecoder.scaleAlpha with 255, in the order
        // outer, glow, rim, mark.
        label.drawCombined(canvas, this.corners, 100, PixelStreamDecoder.scaleAlpha(outerColor, 255), PixelStreamDecoder.scaleAlpha(glowColor, 255), PixelStreamDecoder.scaleAlpha(rimColor, 255), PixelStreamDecoder.scaleAlpha(markColor, 255));


        drawn = true;
        return true;
    }

    /**
     * True only for a label-less item whose codes all pass the same test canDrawAt uses; any
     * labelled item returns false. A label-less item with no codes returns true.
     */
    @Override
    public boolean isReady() {
        if (this.label == null) {


            for (int i = 0; i < this.codes.length; i++) {
                if (this.codes[i] == 287 || this.codes[i] > RenderCache.getCachedLastIndex()) {
                    return false;
                }


            }
            return true;
        }


        return false;
    }


    /**
     * Reports the flag computed in onStart; it is false until onStart has run.
     */
    @Override
    protected boolean isLargeScreen() {
        return this.hasStyleCodes;
    }


    /**
     * Reports the flag computed in onFinish; it is false until onFinish has run.
     */
    @Override
    protected boolean isHighDensity() {
        return this.hasSpecialCodes;
    }


    /**
     * Recomputes hasStyleCodes from scratch: it is cleared first, then set at the first code for
     * which isSpecialCode is true; an empty code list leaves it false.
     */
    @Override
    protected void onStart() {
        this.hasStyleCodes = false;

        for (int code : this.codes) {
            if (isSpecialCode(code)) {
                this.hasStyleCodes = true;
                break;
            }


        }
    }


    /**
     * Recomputes hasSpecialCodes the same way, using MapRenderer.isAllowedType; an empty code list
     * leaves it false.
     */
    @Override
    protected void onFinish() {
        this.hasSpecialCodes = false;

        for (int code : this.codes) {
            if (MapRenderer.isAllowedType(code)) {
                this.hasSpecialCodes = true;
                break;
            }

        }
    }


    /**
     * Clears only drawn; every failed draw path calls this, so the next addSymbol or addLabel call
     * sees the item as undrawn.
     */
    @Override
    public void reset() {
        drawn = false;
    }

    /**
     * Three checks in order: a finished pane rejects everything, any code of 287 or past
     * RenderCache.getCachedLastIndex() rejects the item, and a position for which
     * pane.isWithinBounds(offsetY, offsetX) returns true rejects it as well. Only an item that
     * passes all three returns true.
     */
    protected boolean canDrawAt(MapRenderer pane) {
        if (pane.isFinished()) {
            return false;
        }

        for (int code : this.codes) {
            if (code == 287 || code > RenderCache.getCachedLastIndex()) {
                return false;
            }
        }

        if (pane.isWithinBounds(this.offsetY, this.offsetX)) {
            return false;
        }

        return true;
    }
}
