/*
 * Decodes a packed byte stream of map symbol records and draws each one as a tile-sheet icon with
 * text beside or over it. parseSymbols reads each record's fixed fields, anchor lines and text
 * lines, then picks a GlyphPainter for the item from the presentation bit and the style bits.
 * Every drawSegment* variant runs the same sequence: range check, projection to screen, an icon
 * box sized from cached dimensions, a text anchor shifted by the style code, text layout into the
 * shared Bounds, a placement request to MapRenderer.addLabel, and a draw only if the result
 * overlaps the viewport. Each item owns one RectOverlap and one Bounds that are overwritten on
 * every draw call. The drawn flag carries placement state from one frame to the next, and reset
 * clears it.
 */
package map.tile;

import app.display.RenderCanvas;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.geo.RenderCache;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

/**
 * Symbol item that overrides the RouteArrowPainter hooks. onStart and onFinish compute the two
 * flags that isLargeScreen and isHighDensity later report.
 */
class SymbolItem4 extends RouteArrowPainter
{
    int attributes;     // 属性 2
    int extraFlags;     // 追加属性 2
    int priority;       // 優先度 1
    int scaleLevel;     // 表伸率 2
    /**
     * Set only by onFinish, which copies MapRenderer.isAllowedType(scaleLevel). isHighDensity
     * reports it, so it stays false until onFinish has run.
     */
    boolean selectable = false;
    /**
     * Set only by onStart from isSpecialCode(scaleLevel). isLargeScreen reports it, so it reads
     * false before onStart runs.
     */
    boolean highlighted = false;
    /**
     * Screen-space box that is reused on every draw. Each draw sets it to the icon box, grows it
     * to cover the laid-out text, and then passes it to MapRenderer.addLabel.
     */
    private RectOverlap bounds = null;
    /**
     * Chosen in parseSymbols. Both switches there have a default branch, so every item that
     * parseSymbols returns has a painter.
     */
    private GlyphPainter style;
    /**
     * Output of layoutCentered or layoutAligned. Its left/top/right/bottom are read back to grow
     * bounds, and the same object is handed to the draw call so text is painted where it was
     * measured.
     */
    private Bounds transform = null;

    /**
     * Allocates the per-item rectangles once so repeated draw calls create no garbage. reset
     * leaves drawn false for the first placement.
     */
    SymbolItem4()
    {
        this.bounds = new RectOverlap();
        this.transform = new Bounds();
        reset();
    }

    /**
     * Always returns false for this symbol type.
     */
    @Override
    public boolean isReady()
    {
        return false;
    }

    /**
     * Reports the flag from onStart. Callers must run onStart first, or they get the initial
     * false.
     */
    @Override
    protected boolean isLargeScreen()
    {
        return this.highlighted;
    }

    /**
     * Reports the flag from onFinish. It reads false until onFinish has run.
     */
    @Override
    protected boolean isHighDensity()
    {
        return this.selectable;
    }

    @Override
    protected void onStart()
    {
        this.highlighted = isSpecialCode(scaleLevel);
    }

    @Override
    protected void onFinish()
    {
        if (MapRenderer.isAllowedType(scaleLevel))
        {
            this.selectable = true;
        }
        else
        {
            this.selectable = false;
        }
    }

    /**
     * True only when the renderer has not finished, scaleLevel is not 287, and scaleLevel does not
     * exceed RenderCache.getCachedLastIndex(). For example, with a last index of 300, scaleLevel
     * 120 passes, while 287 and 301 both fail. Every draw variant calls this first and resets on
     * failure.
     */
    protected boolean isInRange(MapRenderer mapRenderer)
    {
        if ((!mapRenderer.isFinished()) && (scaleLevel != 287 && scaleLevel <= RenderCache.getCachedLastIndex()))
        {
            return true;
        }
        return false;
    }

    /**
     * Clearing drawn makes the next addLabel call see the item as not previously placed. Each
     * rejection path in the draw methods calls this before returning false.
     */
    @Override
    public void reset()
    {
        drawn = false;
    }

    /**
     * Rewinds the reader to offset 0 and decodes records until the size from the header is used
     * up. Returns null, not an empty array, when no record was decoded, so callers must
     * null-check.
     */
    static SymbolItem4[] parseSymbols(DataReader dataReader, int offsetX, int offsetY, int unitX, int unitY, int baseX, int baseY)
    {
        ArrayList<SymbolItem4> symbols = new ArrayList<>();
        int temp;
        int numlines;

        dataReader.seek(0);
        // The low 10 bits of headerShort count 16-bit units, so size ranges from 0 to 2046 bytes.
        // For example, headerShort 0x0012 gives 18 * 2 = 36 bytes.
        int size = (dataReader.headerShort & 0x3FF) * 2;
        // The low 3 bits of headerFlagB times 2 give 0 to 14. Only raw values 4 to 7, which give
        // more than 6, enable the optional extra-flags word below.
        int headerBytes = (dataReader.headerFlagB & 0x7) * 2;

        int pos = 0;
        // pos counts consumed bytes, and a record starts only while at least two bytes remain. A
        // size of 0 or 2 with pos 0 still enters once, because 0 + 1 < 2, but a size of 0 does
        // not.
        while (pos + 1 < size)
        {
            SymbolItem4 item = new SymbolItem4();
            int a = dataReader.readByte() & 0xFF;
            int b = dataReader.readByte() & 0xFF;
            int c = dataReader.readByte() & 0xFF;
            // The three bytes form a big-endian 24-bit value split into two 12-bit coordinates.
            // For example, bytes 0x12, 0x34, 0x56 give 0x123456, with upper part 0x123 and lower
            // part 0x456.
            int coords = a << 16 | b << 8 | c;
            // The upper 12 bits are scaled with the X-named parameters into offsetY, and the lower
            // 12 bits with the Y-named parameters into offsetX. The draw methods pass offsetY then
            // offsetX to tileRenderer.newArray, matching this ordering.
            item.offsetY = PixelStreamDecoder.scaleUpper12((coords & 0xFFF000) >> 12, offsetX, unitX, baseX, 11000);
            item.offsetX = PixelStreamDecoder.scaleLower12(coords & 0xFFF, offsetY, unitY, baseY, 9000);
            item.priority = dataReader.readByte() & 0xFF;
            // attributes is little-endian, with the low byte read first. Bits 15 and 12 to 14
            // drive the painter choice here and the anchor shift when drawing.
            item.attributes = dataReader.readByte() & 0xFF;
            item.attributes |= (dataReader.readByte() & 0xFF) << 8;
            pos += 6;
            // Bit 15 selects the painter family, bits 12 to 14 give a style from 0 to 7, and bits
            // 4 and 5 give q. For example, attributes 0x9010 yields presentation 1, style 1 and q
            // 1.
            int presentation = (item.attributes & 0x8000) >> 15;
            int style = (item.attributes & 0x7000) >> 12;
            int q = (item.attributes & 0x30) >> 4;
            // Defaults to 0 so that records without the optional word carry no stale value.
            item.extraFlags = 0;
            // The optional word is present only when the header allows it and q is 1 or 2. When it
            // is absent, no bytes are consumed, so the fields that follow start two bytes earlier.
            if (headerBytes > 6 && (q == 1 || q == 2))
            {
                item.extraFlags = dataReader.readByte() & 0xFF;
                item.extraFlags |= (dataReader.readByte() & 0xFF) << 8;
                pos += 2;
            }
            // Little-endian 16-bit code. isInRange, remapCode, onStart and onFinish all key off
            // this one value.
            item.scaleLevel = dataReader.readByte() & 0xFF;
            item.scaleLevel |= (dataReader.readByte() & 0xFF) << 8;
            pos += 2;
            // skipped byte
            dataReader.readByte();
            pos += 2;
            // A single count byte gives the number of lines passed to readLines. pos then grows by
            // this count value.
            temp = dataReader.readByte() & 0xff;
            numlines = temp;
            String[] lines = dataReader.readLines(numlines);
            pos += temp;
            // Presentation 0 uses the label and sign painters and presentation 1 uses the layout
            // painters. In both, style codes 5 to 7 take the style 0 painter, matching the centred
            // text they get when drawn.
            if (presentation == 0)
            {
                switch (style)
                {
                    default:
                    case 0:
                        item.style = new MultiTextItem(lines);
                        break;
                    case 1:
                        item.style = new DrawableSignRight(lines);
                        break;
                    case 2:
                        item.style = new LeftAlignedStrip(lines);
                        break;
                    case 3:
                        item.style = new DrawableSignLeft(lines);
                        break;
                    case 4:
                        item.style = new CenterAlignedStrip(lines);
                        break;
                }
            }
            else switch (style)
            {
                default:
                case 0:
                    item.style = new CenterChainLayout(lines);
                    break;
                case 1:
                    item.style = new HorizontalLayout(lines);
                    break;
                case 2:
                    item.style = new RightAlignedLayout(lines);
                    break;
                case 3:
                    item.style = new RightChainLayout(lines);
                    break;
                case 4:
                    item.style = new VerticalLayout(lines);
                    break;
            }
            // Items are kept in stream order, and the returned array preserves that order.
            symbols.add(item);
        }
        // Copies the list into a fixed array. An empty list yields null instead of a zero-length
        // array.
        int size2 = symbols.size();
        if (size2 <= 0)
        {
            return null;
        }

        SymbolItem4[] array = new SymbolItem4[size2];
        for (int i = 0; i < size2; i++)
        {
            array[i] = symbols.get(i);
        }
        return array;
    }

    /**
     * Places and draws the symbol using layoutCentered and a single text alpha via drawPlain. It
     * returns false, with drawn cleared, when out of range or when addLabel refuses the box.
     * Otherwise it returns true and sets drawn, even if the symbol lies fully off screen.
     */
    @Override
    public boolean drawSegment(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alpha)
    {
        if (!this.isInRange(mapRenderer))
        {
            reset();
            return false;
        }

        // Maps scaleLevel through the renderer to the tile index used for the icon.
        int texture = RouteArrowPainter.remapCode(this.scaleLevel, mapRenderer);
        int style = (this.attributes & 0x7000) >> 12;
        // Projects the stored coordinates to screen, with element 0 as x and element 1 as y. Note
        // that offsetY is passed first, in line with how parseSymbols filled the fields.
        int[] pos = tileRenderer.newArray(this.offsetY, this.offsetX);
        int cx = pos[0];
        int cy = pos[1];
        // Fixed scale value of 100, passed to both layout and painting.
        int borderScale = 100;

        int scale = this.getScalePercent();
        // The icon size is the cached base dimensions scaled by getScalePercent. For example, 40
        // by 30 at 150 percent gives w = 60 and h = 45, and integer halving gives hw = 30 and hh =
        // 22.
        int w = app.geo.RenderCache.getCachedMaxIndex() * scale / 100;
        int h = app.geo.RenderCache.getCachedLevelCount() * scale / 100;
        int hw = w / 2;
        int hh = h / 2;
        // left and top are captured before the anchor shift, so the icon stays centred on the
        // point while only the text anchor moves.
        int left = cx - hw;
        int top = cy - hh;

        // Starts the placement box as the icon alone; the text extents are unioned in after
        // layout.
        this.bounds.setBounds(cx - hw, cy - hh, cx + hw, cy + hh);
        // The offset must be set before layout, so that the extents written into transform include
        // it.
        this.style.setOffset(offsetX, offsetY);

        // Style 1 puts the text right of the icon and 2 puts it left, each by half the icon width
        // plus thinWidth; 3 puts it above and 4 below, using thinHeight. Styles 0 and 5 to 7 keep
        // the anchor on the point. For example, cx = 100, hw = 30 and thinWidth 4 give cx = 134
        // for style 1.
        switch (style)
        {
            case 1:
                cx += hw + RouteArrowPainter.thinWidth;
                break;
            case 2:
                cx -= hw + RouteArrowPainter.thinWidth;
                break;
            case 3:
                cy -= hh + RouteArrowPainter.thinHeight;
                break;
            case 4:
                cy += hh + RouteArrowPainter.thinHeight;
                break;
        }

        // Fills transform with the text box around the shifted anchor. drawSegmentPlain also uses
        // layoutCentered, while the other variants use layoutAligned.
        this.style.layoutCentered(this.transform, cx, cy, borderScale);
        // The four expand calls grow bounds to the union of the icon box and the text box, so
        // placement covers both.
        this.bounds.expandLeft(this.transform.left);
        this.bounds.expandTop(this.transform.top);
        this.bounds.expandRight(this.transform.right);
        this.bounds.expandBottom(this.transform.bottom);

        // addLabel receives the combined box plus the previous drawn state and enabled. A false
        // result means the symbol is not placed this pass, so drawn is cleared and nothing is
        // painted.
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled))
        {
            reset();
            return false;
        }

        int screenW = app.display.ViewportBounds.getWidth();
        int screenH = app.display.ViewportBounds.getHeight();
        // Painting happens only when the box overlaps the viewport with strict comparisons, so a
        // box touching the edge at exactly 0 or at the screen width is skipped. The item still
        // counts as placed.
        if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < screenW && this.bounds.min[1] < screenH)
        {
            canvas.setColor(-1);
            // The icon is skipped when no texture handle is loaded, but the text below is still
            // painted.
            if (app.geo.RenderCache.textureHandle != null)
            {
                app.geo.RenderCache.textureHandle.drawTileAt(canvas, left, top, w, h, texture);
            }
            // Scales the caller's alpha against a full value of 255 before handing it to the
            // painter.
            int textAlpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
            this.style.drawPlain(canvas, this.transform, borderScale, textAlpha);
        }

        // Set on every accepted placement, including off-screen ones, so the next addLabel call
        // sees the item as already shown.
        this.drawn = true;
        return true;
    }

    /**
     * Same placement steps as drawSegment, but the text uses layoutAligned and is painted with
     * drawOutlined using two scaled alphas.
     */
    @Override
    public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int anchorX, int anchorY, int alpha1, int alpha2)
    {
        if (!this.isInRange(mapRenderer))
        {
            reset();
            return false;
        }

        int texture = RouteArrowPainter.remapCode(this.scaleLevel, mapRenderer);
        int layout = (this.attributes & 0x7000) >> 12;
        int[] pixels = tileRenderer.newArray(this.offsetY, this.offsetX);
        int cx = pixels[0];
        int cy = pixels[1];
        int scaleCode = 100;

        int scale = getScalePercent();
        int width = app.geo.RenderCache.getCachedMaxIndex() * scale / 100;
        int height = app.geo.RenderCache.getCachedLevelCount() * scale / 100;
        int halfW = width / 2;
        int halfH = height / 2;
        int left = cx - halfW;
        int top = cy - halfH;

        // Icon box first, then setOffset, then layout; the layout reads the offset, so these calls
        // stay in this order.
        this.bounds.setBounds(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
        this.style.setOffset(anchorX, anchorY);

        switch (layout)
        {
            case 1:
                cx += halfW + RouteArrowPainter.thinWidth;
                break;
            case 2:
                cx -= halfW + RouteArrowPainter.thinWidth;
                break;
            case 3:
                cy -= halfH + RouteArrowPainter.thinHeight;
                break;
            case 4:
                cy += halfH + RouteArrowPainter.thinHeight;
                break;
        }

        // The aligned layout writes into the same transform that drawOutlined later reads.
        this.style.layoutAligned(this.transform, cx, cy, scaleCode);
        this.bounds.expandLeft(this.transform.left);
        this.bounds.expandTop(this.transform.top);
        this.bounds.expandRight(this.transform.right);
        this.bounds.expandBottom(this.transform.bottom);

        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled))
        {
            reset();
            return false;
        }

        int screenW = app.display.ViewportBounds.getWidth();
        int screenH = app.display.ViewportBounds.getHeight();
        // Off-screen symbols keep their placement but skip both the icon and the text draw.
        if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < screenW && this.bounds.min[1] < screenH)
        {
            canvas.setColor(-1);
            if (app.geo.RenderCache.textureHandle != null)
            {
                app.geo.RenderCache.textureHandle.drawTileAt(canvas, left, top, width, height, texture);
            }
            int a1 = PixelStreamDecoder.scaleAlpha(alpha1, 255);
            int a2 = PixelStreamDecoder.scaleAlpha(alpha2, 255);
            this.style.drawOutlined(canvas, this.transform, scaleCode, a1, a2);
        }

        this.drawn = true;
        return true;
    }

    /**
     * Same placement steps as drawSegmentStyled, with the two scaled alphas going to drawShadowed
     * as foreground and background.
     */
    @Override
    public boolean drawSegmentOutlined(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int baseX, int baseY, int alphaFg, int alphaBg)
    {
        if (!this.isInRange(mapRenderer))
        {
            reset();
            return false;
        }

        int texture = RouteArrowPainter.remapCode(this.scaleLevel, mapRenderer);
        int anchor = (this.attributes & 0x7000) >> 12;
        int[] point = tileRenderer.newArray(this.offsetY, this.offsetX);
        int px = point[0];
        int py = point[1];
        int scale = 100;

        int scalePercent = this.getScalePercent();
        int boxW = app.geo.RenderCache.getCachedMaxIndex() * scalePercent / 100;
        int boxH = app.geo.RenderCache.getCachedLevelCount() * scalePercent / 100;
        int halfW = boxW / 2;
        int halfH = boxH / 2;
        int left = px - halfW;
        int top = py - halfH;

        this.bounds.setBounds(px - halfW, py - halfH, px + halfW, py + halfH);
        this.style.setOffset(baseX, baseY);

        // Only codes 1 to 4 move the anchor. The painter choice for codes 5 to 7 falls back to the
        // style 0 class, and here they add no offset.
        switch (anchor)
        {
            case 1:
                px += halfW + RouteArrowPainter.thinWidth;
                break;
            case 2:
                px -= halfW + RouteArrowPainter.thinWidth;
                break;
            case 3:
                py -= halfH + RouteArrowPainter.thinHeight;
                break;
            case 4:
                py += halfH + RouteArrowPainter.thinHeight;
                break;
        }

        this.style.layoutAligned(this.transform, px, py, scale);
        this.bounds.expandLeft(this.transform.left);
        this.bounds.expandTop(this.transform.top);
        this.bounds.expandRight(this.transform.right);
        this.bounds.expandBottom(this.transform.bottom);

        // A refused placement clears drawn before returning, so a later attempt is treated as a
        // first placement.
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled))
        {
            reset();
            return false;
        }

        int screenW = app.display.ViewportBounds.getWidth();
        int screenH = app.display.ViewportBounds.getHeight();
        if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < screenW && this.bounds.min[1] < screenH)
        {
            canvas.setColor(-1);
            if (app.geo.RenderCache.textureHandle != null)
            {
                app.geo.RenderCache.textureHandle.drawTileAt(canvas, left, top, boxW, boxH, texture);
            }
            int fg = PixelStreamDecoder.scaleAlpha(alphaFg, 255);
            int bg = PixelStreamDecoder.scaleAlpha(alphaBg, 255);
            this.style.drawShadowed(canvas, this.transform, scale, fg, bg);
        }

        this.drawn = true;
        return true;
    }

    /**
     * Same placement steps with layoutAligned; three alphas, each scaled against 255, go to
     * drawBordered as main, outer and inner.
     */
    @Override
    public boolean drawSegmentBordered(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int originX, int originY, int alphaMain, int alphaOuter, int alphaInner)
    {
        if (!this.isInRange(mapRenderer))
        {
            reset();
            return false;
        }

        int texture = RouteArrowPainter.remapCode(this.scaleLevel, mapRenderer);
        int position = (this.attributes & 0x7000) >> 12;
        int[] coords = tileRenderer.newArray(this.offsetY, this.offsetX);
        int x = coords[0];
        int y = coords[1];
        int zoom = 100;

        int sizePercent = this.getScalePercent();
        int symbolW = app.geo.RenderCache.getCachedMaxIndex() * sizePercent / 100;
        int symbolH = app.geo.RenderCache.getCachedLevelCount() * sizePercent / 100;
        int hw = symbolW / 2;
        int hh = symbolH / 2;
        int left = x - hw;
        int top = y - hh;

        // The box is rebuilt from the icon on every call, so no growth from an earlier frame
        // carries over.
        this.bounds.setBounds(x - hw, y - hh, x + hw, y + hh);
        this.style.setOffset(originX, originY);

        switch (position)
        {
            case 1:
                x += hw + RouteArrowPainter.thinWidth;
                break;
            case 2:
                x -= hw + RouteArrowPainter.thinWidth;
                break;
            case 3:
                y -= hh + RouteArrowPainter.thinHeight;
                break;
            case 4:
                y += hh + RouteArrowPainter.thinHeight;
                break;
        }

        this.style.layoutAligned(this.transform, x, y, zoom);
        this.bounds.expandLeft(this.transform.left);
        this.bounds.expandTop(this.transform.top);
        this.bounds.expandRight(this.transform.right);
        this.bounds.expandBottom(this.transform.bottom);

        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled))
        {
            reset();
            return false;
        }

        int w = app.display.ViewportBounds.getWidth();
        int h = app.display.ViewportBounds.getHeight();
        // Uses the current viewport size on each call, so the visibility test tracks any resize
        // between frames.
        if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h)
        {
            canvas.setColor(-1);
            if (app.geo.RenderCache.textureHandle != null)
            {
                app.geo.RenderCache.textureHandle.drawTileAt(canvas, left, top, symbolW, symbolH, texture);
            }
            int alpha = PixelStreamDecoder.scaleAlpha(alphaMain, 255);
            int outer = PixelStreamDecoder.scaleAlpha(alphaOuter, 255);
            int inner = PixelStreamDecoder.scaleAlpha(alphaInner, 255);
            this.style.drawBordered(canvas, this.transform, zoom, alpha, outer, inner);
        }

        this.drawn = true;
        return true;
    }

    /**
     * Same placement steps as drawSegment, including layoutCentered, but with two alphas painted
     * by drawGlow.
     */
    @Override
    public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext ctx, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alphaMain, int alphaSub)
    {
        if (!this.isInRange(mapRenderer))
        {
            reset();
            return false;
        }

        int texture = RouteArrowPainter.remapCode(this.scaleLevel, mapRenderer);
        int layout = (this.attributes & 0x7000) >> 12;
        int[] coords = tileRenderer.newArray(this.offsetY, this.offsetX);
        int screenX = coords[0];
        int screenY = coords[1];
        int scaleRate = 100;

        int sizePct = this.getScalePercent();
        int iconW = app.geo.RenderCache.getCachedMaxIndex() * sizePct / 100;
        int iconH = app.geo.RenderCache.getCachedLevelCount() * sizePct / 100;
        int halfIconW = iconW / 2;
        int halfIconH = iconH / 2;
        int left = screenX - halfIconW;
        int top = screenY - halfIconH;
        // Starts the placement box as the icon box before the text extents are added.
        this.bounds.setBounds(screenX - halfIconW, screenY - halfIconH, screenX + halfIconW, screenY + halfIconH);
        this.style.setOffset(offsetX, offsetY);

        switch (layout)
        {
            case 1:
                screenX += halfIconW + RouteArrowPainter.thinWidth;
                break;
            case 2:
                screenX -= halfIconW + RouteArrowPainter.thinWidth;
                break;
            case 3:
                screenY -= halfIconH + RouteArrowPainter.thinHeight;
                break;
            case 4:
                screenY += halfIconH + RouteArrowPainter.thinHeight;
                break;
        }

        this.style.layoutCentered(this.transform, screenX, screenY, scaleRate);
        this.bounds.expandLeft(this.transform.left);
        this.bounds.expandTop(this.transform.top);
        this.bounds.expandRight(this.transform.right);
        this.bounds.expandBottom(this.transform.bottom);
        // Rejection here resets drawn and returns false without painting anything.
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled))
        {
            reset();
            return false;
        }

        int screenW = app.display.ViewportBounds.getWidth();
        int screenH = app.display.ViewportBounds.getHeight();
        if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < screenW && this.bounds.min[1] < screenH)
        {
            canvas.setColor(-1);
            if (app.geo.RenderCache.textureHandle != null)
            {
                app.geo.RenderCache.textureHandle.drawTileAt(canvas, left, top, iconW, iconH, texture);
            }
            int alphaMainFinal = PixelStreamDecoder.scaleAlpha(alphaMain, 255);
            int alphaSubFinal = PixelStreamDecoder.scaleAlpha(alphaSub, 255);
            this.style.drawGlow(canvas, this.transform, scaleRate, alphaMainFinal, alphaSubFinal);
        }

        this.drawn = true;
        return true;
    }

    /**
     * Same placement steps with layoutAligned; three scaled alphas go to drawStroked. The value
     * from remapCode is used only as the icon tile index.
     */
    @Override
    public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int baseX, int baseY, int alphaMain, int alphaSub1, int alphaSub2)
    {
        if (!this.isInRange(mapRenderer))
        {
            reset();
            return false;
        }

        int langOffset = RouteArrowPainter.remapCode(this.scaleLevel, mapRenderer);
        int shape = (this.attributes & 0x7000) >> 12;
        int[] mapPos = tileRenderer.newArray(this.offsetY, this.offsetX);
        int mapX = mapPos[0];
        int mapY = mapPos[1];
        int scale = 100;

        int zoomLevel = this.getScalePercent();
        int maxIndex = RenderCache.getCachedMaxIndex();
        int numLevel = RenderCache.getCachedLevelCount();
        // Width and height come from the cached base dimensions scaled by the zoom percentage,
        // then halved with integer division.
        int w = maxIndex * zoomLevel / 100;
        int h = numLevel * zoomLevel / 100;
        int hw = w / 2;
        int hh = h / 2;
        int left = mapX - hw;
        int top = mapY - hh;

        this.bounds.setBounds(mapX - hw, mapY - hh, mapX + hw, mapY + hh);
        this.style.setOffset(baseX, baseY);

        switch (shape)
        {
            case 1:
                mapX += hw + RouteArrowPainter.thinWidth;
                break;
            case 2:
                mapX -= hw + RouteArrowPainter.thinWidth;
                break;
            case 3:
                mapY -= hh + RouteArrowPainter.thinHeight;
                break;
            case 4:
                mapY += hh + RouteArrowPainter.thinHeight;
                break;
        }

        this.style.layoutAligned(this.transform, mapX, mapY, scale);
        this.bounds.expandLeft(this.transform.left);
        this.bounds.expandTop(this.transform.top);
        this.bounds.expandRight(this.transform.right);
        this.bounds.expandBottom(this.transform.bottom);
        // Any refusal from addLabel skips painting and clears drawn.
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled))
        {
            reset();
            return false;
        }

        int screenW = app.display.ViewportBounds.getWidth();
        int screenH = app.display.ViewportBounds.getHeight();
        if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < screenW && this.bounds.min[1] < screenH)
        {
            canvas.setColor(-1);
            if (app.geo.RenderCache.textureHandle != null)
            {
                app.geo.RenderCache.textureHandle.drawTileAt(canvas, left, top, w, h, langOffset);
            }
            int alpha1 = PixelStreamDecoder.scaleAlpha(alphaMain, 255);
            int alpha2 = PixelStreamDecoder.scaleAlpha(alphaSub1, 255);
            int alpha3 = PixelStreamDecoder.scaleAlpha(alphaSub2, 255);
            this.style.drawStroked(canvas, this.transform, scale, alpha1, alpha2, alpha3);
        }

        this.drawn = true;
        return true;
    }

    /**
     * Same placement steps with layoutAligned; three scaled alphas go to drawFaded. The local
     * named language holds only the fixed scale value of 100.
     */
    @Override
    public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alphaMain, int alphaSub, int alphaAux)
    {
        if (!this.isInRange(mapRenderer))
        {
            reset();
            return false;
        }

        int texture = RouteArrowPainter.remapCode(this.scaleLevel, mapRenderer);
        int rotation = (this.attributes & 0x7000) >> 12;
        int[] location = tileRenderer.newArray(this.offsetY, this.offsetX);
        int posX = location[0];
        int posY = location[1];
        int language = 100;

        int scaleValue = this.getScalePercent();
        int iconW = app.geo.RenderCache.getCachedMaxIndex() * scaleValue / 100;
        int iconH = app.geo.RenderCache.getCachedLevelCount() * scaleValue / 100;
        int halfW = iconW / 2;
        int halfH = iconH / 2;
        int left = posX - halfW;
        int top = posY - halfH;
        this.bounds.setBounds(posX - halfW, posY - halfH, posX + halfW, posY + halfH);
        this.style.setOffset(offsetX, offsetY);

        // The anchor moves away from the icon for codes 1 to 4 only; other codes keep the text
        // centred on the point.
        switch (rotation)
        {
            case 1:
                posX += halfW + RouteArrowPainter.thinWidth;
                break;
            case 2:
                posX -= halfW + RouteArrowPainter.thinWidth;
                break;
            case 3:
                posY -= halfH + RouteArrowPainter.thinHeight;
                break;
            case 4:
                posY += halfH + RouteArrowPainter.thinHeight;
                break;
        }

        this.style.layoutAligned(this.transform, posX, posY, language);
        this.bounds.expandLeft(this.transform.left);
        this.bounds.expandTop(this.transform.top);
        this.bounds.expandRight(this.transform.right);
        this.bounds.expandBottom(this.transform.bottom);
        // A false result leaves the item unplaced for this pass.
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled))
        {
            reset();
            return false;
        }

        int w = app.display.ViewportBounds.getWidth();
        int h = app.display.ViewportBounds.getHeight();
        if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < w && this.bounds.min[1] < h)
        {
            canvas.setColor(-1);
            if (app.geo.RenderCache.textureHandle != null)
            {
                app.geo.RenderCache.textureHandle.drawTileAt(canvas, left, top, iconW, iconH, texture);
            }
            int alpha1 = PixelStreamDecoder.scaleAlpha(alphaMain, 255);
            int alpha2 = PixelStreamDecoder.scaleAlpha(alphaSub, 255);
            int alpha3 = PixelStreamDecoder.scaleAlpha(alphaAux, 255);
            this.style.drawFaded(canvas, this.transform, language, alpha1, alpha2, alpha3);
        }

        this.drawn = true;
        return true;
    }

    /**
     * The widest variant: same placement steps with layoutAligned, and four alphas, each scaled
     * against 255, passed in order to drawCombined.
     */
    @Override
    public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext viewContext, MapRenderer mapRenderer, TileRenderer tileRenderer, int offsetX, int offsetY, int alpha1, int alpha2, int alpha3, int alpha4)
    {
        if (!this.isInRange(mapRenderer))
        {
            reset();
            return false;
        }

        int texture = RouteArrowPainter.remapCode(this.scaleLevel, mapRenderer);
        int layout = (this.attributes & 0x7000) >> 12;
        int[] coords = tileRenderer.newArray(this.offsetY, this.offsetX);
        int cx = coords[0];
        int cy = coords[1];
        int scaleRate = 100;

        int sizePct = this.getScalePercent();
        int iconWidth = app.geo.RenderCache.getCachedMaxIndex() * sizePct / 100;
        int iconHeight = app.geo.RenderCache.getCachedLevelCount() * sizePct / 100;
        int halfW = iconWidth / 2;
        int halfH = iconHeight / 2;
        int left = cx - halfW;
        int top = cy - halfH;

        this.bounds.setBounds(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
        this.style.setOffset(offsetX, offsetY);

        // Shifts use half the icon size plus the thin spacing, so the text clears the icon edge.
        switch (layout)
        {
            case 1:
                cx += halfW + RouteArrowPainter.thinWidth;
                break;
            case 2:
                cx -= halfW + RouteArrowPainter.thinWidth;
                break;
            case 3:
                cy -= halfH + RouteArrowPainter.thinHeight;
                break;
            case 4:
                cy += halfH + RouteArrowPainter.thinHeight;
                break;
        }

        this.style.layoutAligned(this.transform, cx, cy, scaleRate);
        this.bounds.expandLeft(this.transform.left);
        this.bounds.expandTop(this.transform.top);
        this.bounds.expandRight(this.transform.right);
        this.bounds.expandBottom(this.transform.bottom);
        // The combined icon and text box is what gets registered, so neighbouring labels are
        // checked against both.
        if (!mapRenderer.addLabel(this.bounds, this.drawn, this.enabled))
        {
            reset();
            return false;
        }

        int screenW = app.display.ViewportBounds.getWidth();
        int screenH = app.display.ViewportBounds.getHeight();
        // Painting needs a real overlap with the viewport; otherwise only the placement state
        // changes.
        if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < screenW && this.bounds.min[1] < screenH)
        {
            canvas.setColor(-1);
            if (app.geo.RenderCache.textureHandle != null)
            {
                app.geo.RenderCache.textureHandle.drawTileAt(canvas, left, top, iconWidth, iconHeight, texture);
            }
            int alphaMain = PixelStreamDecoder.scaleAlpha(alpha1, 255);
            int alphaSub1 = PixelStreamDecoder.scaleAlpha(alpha2, 255);
            int alphaSub2 = PixelStreamDecoder.scaleAlpha(alpha3, 255);
            int alphaSub3 = PixelStreamDecoder.scaleAlpha(alpha4, 255);
            this.style.drawCombined(canvas, this.transform, scaleRate, alphaMain, alphaSub1, alphaSub2, alphaSub3);
        }

        // Marks the item placed so the next frame's addLabel call receives true.
        this.drawn = true;
        return true;
    }
}
