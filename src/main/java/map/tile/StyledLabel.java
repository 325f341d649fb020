/*
 * Parses a packed list of text labels from a DataReader and draws each label through a
 * GlyphPainter chosen from its style bits. readLabels rewinds the reader, walks 6-byte headers
 * with their text, and scales the two position bytes with PixelStreamDecoder's 12-bit scalers.
 * Every draw variant then runs the same sequence: visibility check, projection through
 * TileRenderer.newArray, layout into the reused Bounds box, and registration with
 * MapRenderer.addLabel. Painting follows only if the box overlaps the viewport. The variants
 * differ only in layout call, paint call and number of colours. A refused label is reset and
 * reports false; an accepted one is marked drawn and reports true.
 */
package map.tile;

import java.util.ArrayList;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.map.overlay2.ViewContext;

/**
 * The inherited offsetY, offsetX, drawn and enabled fields hold this label's scaled position and
 * the placement flags that every draw variant passes to addLabel.
 */
class StyledLabel extends RouteArrowPainter {
    /**
     * Set once in readLabels from style bits 6 and 7; every draw variant lays out and paints
     * through it.
     */
    private GlyphPainter painter;
    /**
     * The whole unsigned style byte, including the two bits already used to pick the painter.
     */
    int flags;
    /**
     * Twice the stored byte; a stored 40 gives 80.
     */
    int extent;
    /**
     * Reused rectangle copied from box, passed to addLabel and tested against the viewport.
     */
    private RectOverlap bounds;
    /**
     * Reused layout target that the painter fills with left, top, right and bottom before they are
     * copied into bounds.
     */
    private Bounds box;

    /**
     * Allocates both reusable rectangles for this label, then runs the inherited reset to set its
     * starting state.
     */
    StyledLabel() {
        this.bounds = new RectOverlap();
        this.box = new Bounds();
        this.reset();
    }


    /**
     * The offset, step and origin arguments go straight to the 12-bit scalers for every label in
     * the block. Returns null, not an empty array, when no record is read, so callers must check
     * for null.
     */
    static StyledLabel[] readLabels(DataReader reader, int upperOffset, int lowerOffset, int upperStep, int lowerStep, int upperOrigin, int lowerOrigin) {
        ArrayList labels = new ArrayList();
        // Rewinds the reader so parsing starts at the first record regardless of earlier reads.
        reader.seek(0);
        int consumed = 0;

        // each record is 6 header bytes followed by its text bytes
        for (int total = (reader.headerShort & 1023) * 2; consumed + 1 < total; consumed += 6) {
            StyledLabel label = new StyledLabel();
            // The first byte is scaled with the upper parameters into offsetY, and the second with
            // the lower ones into offsetX. The draw variants pass them to newArray in that same
            // order.
            label.offsetY = PixelStreamDecoder.scaleUpper12(reader.readByte() & 255, upperOffset, upperStep, upperOrigin, 1020);
            label.offsetX = PixelStreamDecoder.scaleLower12(reader.readByte() & 255, lowerOffset, lowerStep, lowerOrigin, 1020);
            byte style = reader.readByte();
            label.flags = style & 255;
            // Bit 6 picks the alternate painter and bit 7, tested below, chooses between the strip
            // painters and the others; e.g. style 192 sets both bits and selects MultiTextItem.
            int alternate = (style & 64) >> 6;
            label.extent = (reader.readByte() & 255) * 2;
            // Fifth header byte is read and discarded so the 6-byte header stride holds.
            reader.readByte();
            // Sixth header byte is the text length, 0 to 255; readLines takes that many bytes and
            // yields the lines handed to the painter.
            int textLength = reader.readByte() & 255;
            String[] lines = reader.readLines(textLength);
            // Adds only the text bytes; the loop step adds the 6 header bytes.
            consumed += textLength;
            // Bit 7 clear selects CenterBothStrip or RightAlignedStrip. Bit 7 set selects
            // MultiTextItem or LeftChainLayout, again by bit 6.
            boolean stripLayout = (style & 128) >> 7 == 0;
            if (stripLayout) {
                if (alternate == 1) {
                    label.painter = new CenterBothStrip(lines);
                } else {
                    label.painter = new RightAlignedStrip(lines);
                }
            } else if (alternate == 1) {
                label.painter = new MultiTextItem(lines);
            } else {
                label.painter = new LeftChainLayout(lines);
            }

            labels.add(label);
        }

        // Copies the raw list into a typed array in reading order.
        int count = labels.size();
        if (count <= 0) {
            return null;
        } else {
            StyledLabel[] result = new StyledLabel[count];

            for (int index = 0; index < count; ++index) {
                result[index] = (StyledLabel)labels.get(index);
            }

            return result;
        }
    }

    @Override
    public boolean drawSegment(RenderCanvas canvas, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int color) {
        if (!this.isVisibleIn(renderer)) {
            this.reset();
            return false;
        } else {
            // Index 0 of the projected pair is used as screen x and index 1 as screen y.
            int[] screen = tileRenderer.newArray(this.offsetY, this.offsetX);
            int screenX = screen[0];
            int screenY = screen[1];
            this.painter.setOffset(dx, dy);
            // The box is laid out after setOffset, and it is this box that both addLabel and the
            // viewport test see.
            this.painter.layoutCentered(this.box, screenX, screenY, 100);
            this.bounds.setBounds(this.box.left, this.box.top, this.box.right, this.box.bottom);
            // addLabel receives the box plus the drawn and enabled flags. A refusal resets the
            // label and skips painting.
            if (!renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                // Overlap test against the viewport: a box from x -20 to -1 has max[0] <= 0, so it
                // is not painted, yet it is still marked drawn and returns true.
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < width && this.bounds.min[1] < height) {
                    // Each colour passes through scaleAlpha with 255 before painting; the other
                    // variants do the same for every colour they take.
                    int scaledColor = PixelStreamDecoder.scaleAlpha(color, 255);
                    this.painter.drawPlain(canvas, this.box, 100, scaledColor);
                }

                // drawn is set only after addLabel accepts, whether or not painting ran; the next
                // addLabel call receives it.
                this.drawn = true;
                return true;
            }
        }
    }

    @Override
    public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int color1, int color2) {
        if (!this.isVisibleIn(renderer)) {
            this.reset();
            return false;
        } else {
            int[] screen = tileRenderer.newArray(this.offsetY, this.offsetX);
            int screenX = screen[0];
            int screenY = screen[1];
            this.painter.setOffset(dx, dy);
            this.painter.layoutAligned(this.box, screenX, screenY, 100);
            this.bounds.setBounds(this.box.left, this.box.top, this.box.right, this.box.bottom);
            if (!renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < width && this.bounds.min[1] < height) {
                    int scaledColor1 = PixelStreamDecoder.scaleAlpha(color1, 255);
                    int scaledColor2 = PixelStreamDecoder.scaleAlpha(color2, 255);
                    this.painter.drawOutlined(canvas, this.box, 100, scaledColor1, scaledColor2);
                }

                this.drawn = true;
                return true;
            }
        }
    }

    @Override
    public boolean drawSegmentOutlined(RenderCanvas canvas, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int color1, int color2) {
        if (!this.isVisibleIn(renderer)) {
            this.reset();
            return false;
        } else {
            int[] screen = tileRenderer.newArray(this.offsetY, this.offsetX);
            int screenX = screen[0];
            int screenY = screen[1];
            this.painter.setOffset(dx, dy);
            this.painter.layoutAligned(this.box, screenX, screenY, 100);
            this.bounds.setBounds(this.box.left, this.box.top, this.box.right, this.box.bottom);
            if (!renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < width && this.bounds.min[1] < height) {
                    int scaledColor1 = PixelStreamDecoder.scaleAlpha(color1, 255);
                    int scaledColor2 = PixelStreamDecoder.scaleAlpha(color2, 255);
                    this.painter.drawShadowed(canvas, this.box, 100, scaledColor1, scaledColor2);
                }

                this.drawn = true;
                return true;
            }
        }
    }

    @Override
    public boolean drawSegmentBordered(RenderCanvas canvas, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int color1, int color2, int color3) {
        if (!this.isVisibleIn(renderer)) {
            this.reset();
            return false;
        } else {
            int[] screen = tileRenderer.newArray(this.offsetY, this.offsetX);
            int screenX = screen[0];
            int screenY = screen[1];
            this.painter.setOffset(dx, dy);
            this.painter.layoutAligned(this.box, screenX, screenY, 100);
            this.bounds.setBounds(this.box.left, this.box.top, this.box.right, this.box.bottom);
            if (!renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < width && this.bounds.min[1] < height) {
                    int scaledColor1 = PixelStreamDecoder.scaleAlpha(color1, 255);
                    int scaledColor2 = PixelStreamDecoder.scaleAlpha(color2, 255);
                    int scaledColor3 = PixelStreamDecoder.scaleAlpha(color3, 255);
                    this.painter.drawBordered(canvas, this.box, 100, scaledColor1, scaledColor2, scaledColor3);
                }

                this.drawn = true;
                return true;
            }
        }
    }

    @Override
    public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int color1, int color2) {
        if (!this.isVisibleIn(renderer)) {
            this.reset();
            return false;
        } else {
            int[] screen = tileRenderer.newArray(this.offsetY, this.offsetX);
            int screenX = screen[0];
            int screenY = screen[1];
            this.painter.setOffset(dx, dy);
            this.painter.layoutCentered(this.box, screenX, screenY, 100);
            this.bounds.setBounds(this.box.left, this.box.top, this.box.right, this.box.bottom);
            if (!renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < width && this.bounds.min[1] < height) {
                    int scaledColor1 = PixelStreamDecoder.scaleAlpha(color1, 255);
                    int scaledColor2 = PixelStreamDecoder.scaleAlpha(color2, 255);
                    this.painter.drawGlow(canvas, this.box, 100, scaledColor1, scaledColor2);
                }

                this.drawn = true;
                return true;
            }
        }
    }

    @Override
    public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int color1, int color2, int color3) {
        if (!this.isVisibleIn(renderer)) {
            this.reset();
            return false;
        } else {
            int[] screen = tileRenderer.newArray(this.offsetY, this.offsetX);
            int screenX = screen[0];
            int screenY = screen[1];
            this.painter.setOffset(dx, dy);
            this.painter.layoutAligned(this.box, screenX, screenY, 100);
            this.bounds.setBounds(this.box.left, this.box.top, this.box.right, this.box.bottom);
            if (!renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < width && this.bounds.min[1] < height) {
                    int scaledColor1 = PixelStreamDecoder.scaleAlpha(color1, 255);
                    int scaledColor2 = PixelStreamDecoder.scaleAlpha(color2, 255);
                    int scaledColor3 = PixelStreamDecoder.scaleAlpha(color3, 255);
                    this.painter.drawStroked(canvas, this.box, 100, scaledColor1, scaledColor2, scaledColor3);
                }

                this.drawn = true;
                return true;
            }
        }
    }

    @Override
    public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int color1, int color2, int color3) {
        if (!this.isVisibleIn(renderer)) {
            this.reset();
            return false;
        } else {
            int[] screen = tileRenderer.newArray(this.offsetY, this.offsetX);
            int screenX = screen[0];
            int screenY = screen[1];
            this.painter.setOffset(dx, dy);
            this.painter.layoutAligned(this.box, screenX, screenY, 100);
            this.bounds.setBounds(this.box.left, this.box.top, this.box.right, this.box.bottom);
            if (!renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < width && this.bounds.min[1] < height) {
                    int scaledColor1 = PixelStreamDecoder.scaleAlpha(color1, 255);
                    int scaledColor2 = PixelStreamDecoder.scaleAlpha(color2, 255);
                    int scaledColor3 = PixelStreamDecoder.scaleAlpha(color3, 255);
                    this.painter.drawFaded(canvas, this.box, 100, scaledColor1, scaledColor2, scaledColor3);
                }

                this.drawn = true;
                return true;
            }
        }
    }

    @Override
    public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext context, MapRenderer renderer, TileRenderer tileRenderer, int dx, int dy, int color1, int color2, int color3, int color4) {
        if (!this.isVisibleIn(renderer)) {
            this.reset();
            return false;
        } else {
            int[] screen = tileRenderer.newArray(this.offsetY, this.offsetX);
            int screenX = screen[0];
            int screenY = screen[1];
            this.painter.setOffset(dx, dy);
            this.painter.layoutAligned(this.box, screenX, screenY, 100);
            this.bounds.setBounds(this.box.left, this.box.top, this.box.right, this.box.bottom);
            if (!renderer.addLabel(this.bounds, this.drawn, this.enabled)) {
                this.reset();
                return false;
            } else {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                if (this.bounds.max[0] > 0 && this.bounds.max[1] > 0 && this.bounds.min[0] < width && this.bounds.min[1] < height) {
                    int scaledColor1 = PixelStreamDecoder.scaleAlpha(color1, 255);
                    int scaledColor2 = PixelStreamDecoder.scaleAlpha(color2, 255);
                    int scaledColor3 = PixelStreamDecoder.scaleAlpha(color3, 255);
                    int scaledColor4 = PixelStreamDecoder.scaleAlpha(color4, 255);
                    this.painter.drawCombined(canvas, this.box, 100, scaledColor1, scaledColor2, scaledColor3, scaledColor4);
                }

                this.drawn = true;
                return true;
            }
        }
    }

    /**
     * True only when the renderer is not finished and isWithinBounds returns false for this
     * label's offsetY, offsetX pair. Otherwise every draw variant resets the label and returns
     * false.
     */
    protected boolean isVisibleIn(MapRenderer renderer) {
        return !renderer.isFinished() && !renderer.isWithinBounds(this.offsetY, this.offsetX);
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
