/*
 * Decodes a packed run of map text labels from a DataReader into LabelItem objects and draws each
 * one through a layout chosen from its flag bits. readItems builds the items. Each drawSegment
 * variant then asks the TileRenderer for a screen point and lays the label out into a reused
 * Bounds. It registers that box with the MapRenderer, which can refuse it, and paints only when
 * the box touches the viewport.
 */
package map.tile;

import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.map.overlay2.ViewContext;

import java.util.ArrayList;

class LabelItem extends RouteArrowPainter {
  /**
   * Scratch rectangle reused by every draw call: filled from bounds, handed to addLabel, then read
   * for the on-screen test.
   */
  private RectOverlap rect = new RectOverlap();
  /**
   * Written by layoutCentered or layoutAligned on each draw and reused across calls.
   */
  private Bounds bounds = new Bounds();
  /**
   * Set only by readItems, from bits 15 and 14 of flags; the draw methods need it set, so items
   * are expected to come from readItems.
   */
  private GlyphPainter labelStyle;
  /**
   * 16-bit value built low byte first; bit 15 and bit 14 choose the layout class.
   */
  int flags;
  /**
   * Filled only when the header length exceeds 8; otherwise 0.
   */
  int extraFlags;
  /**
   * The read byte doubled, so always even, from 0 to 510.
   */
  int sizeBytes;
  
  /**
   * Starts from the state the inherited reset() establishes, the same state a refused or blocked
   * draw returns to.
   */
  LabelItem() {
    reset();
  }

  /**
   * Reads records from the start of the reader until the counter reaches the byte total from the
   * header, returning items in file order. Returns null, not an empty array, when none were read.
   * The min, max and scale arguments go straight to PixelStreamDecoder to turn each packed 12-bit
   * coordinate into offsetY and offsetX.
   */
  static LabelItem[] readItems(DataReader reader, int upperMin, int lowerMin, int upperMax, int lowerMax, int upperScale, int lowerScale) {
    ArrayList entries = new ArrayList();
    // Rewinds so parsing always starts at offset 0, whatever was read before.
    reader.seek(0);
    // Low 10 bits of headerShort count 2-byte units; a value of 10 gives totalBytes 20. With 0 or
    // 1 the loop never runs and null is returned.
    int totalBytes = (reader.headerShort & 1023) * 2;
    // Low 3 bits times 2, so 0 to 14; only 10, 12 or 14 add the extraFlags pair to each record.
    int headerLen = (reader.headerFlagB & 7) * 2;
    int pos = 0;
    while (pos + 1 < totalBytes) {
      LabelItem item = new LabelItem();
      // 24-bit position: upper 12 bits and lower 12 bits
      int b0 = reader.readByte() & 255;
      int b1 = reader.readByte() & 255;
      int b2 = reader.readByte() & 255;
      // E.g. bytes 0x12, 0x34, 0x56 give 0x123456, so upperPart is 0x123 (291) and lowerPart 0x456
      // (1110).
      int combined = b0 << 16 | b1 << 8 | b2;
      int upperPart = (combined & 16773120) >> 12;
      int lowerPart = combined & 4095;
      // The upper half becomes the vertical offset and the lower half the horizontal one.
      item.offsetY = PixelStreamDecoder.scaleUpper12(upperPart, upperMin, upperMax, upperScale, 11000);
      item.offsetX = PixelStreamDecoder.scaleLower12(lowerPart, lowerMin, lowerMax, lowerScale, 9000);
      item.sizeBytes = (reader.readByte() & 255) * 2;
      // Consumed but not stored; it must still be read to keep the following fields aligned.
      reader.readByte();
      int lineCount = reader.readByte() & 255;
      int flagsLow = reader.readByte() & 255;
      int flagsHigh = reader.readByte() & 255;
      // The second flag byte is the high byte.
      item.flags = flagsHigh << 8 | flagsLow;
      // Counts the eight bytes read so far: three position bytes, size, the skipped byte, line
      // count and two flag bytes.
      pos += 8;
      int anchorBit = (item.flags & 32768) >> 15;
      int styleBit = (item.flags & 16384) >> 14;
      item.extraFlags = 0;
      if (headerLen > 8) {
        int extraLow = reader.readByte() & 255;
        int extraHigh = reader.readByte() & 255;
        item.extraFlags = extraHigh << 8 | extraLow;
        pos += 2;
      }
      String[] lines = reader.readLines(lineCount);
      // The counter advances by lineCount, regardless of how many bytes readLines consumed.
      pos += lineCount;
      // the two top flag bits select the label layout
      if (anchorBit == 0) {
        if (styleBit == 1) {
          item.labelStyle = new CenterBothStrip(lines);
        } else {
          item.labelStyle = new RightAlignedStrip(lines);
        }
      } else if (styleBit == 1) {
        item.labelStyle = new MultiTextItem(lines);
      } else {
        item.labelStyle = new LeftChainLayout(lines);
      }
      entries.add(item);
    }
    // Copies into a typed array because the list is raw.
    int count = entries.size();
    if (count > 0) {
      LabelItem[] result = new LabelItem[count];
      for (int i = 0; i < count; i++) {
        result[i] = (LabelItem)entries.get(i);
      }
      return result;
    }
    return null;
  }

  @Override
  public boolean drawSegment(RenderCanvas canvas, ViewContext viewCtx, MapRenderer mapRenderer,
      TileRenderer tileRenderer, int originX, int originY, int alpha) {
    if (!canDraw(mapRenderer)) {
      reset();
      return false;
    }
    // Converts the stored offsets to a screen point: element 0 is x and element 1 is y, with
    // offsetY passed first.
    int[] pos = tileRenderer.newArray(offsetY, offsetX);
    int x = pos[0];
    int y = pos[1];
    // The origin is set before each layout call, since the same labelStyle is laid out again on
    // every draw.
    labelStyle.setOffset(originX, originY);
    labelStyle.layoutCentered(bounds, x, y, 100);
    rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    // The current drawn and enabled values go with the box; a refusal resets the item.
    if (!mapRenderer.addLabel(rect, drawn, enabled)) {
      reset();
      return false;
    }
    int screenW = ViewportBounds.getWidth();
    int screenH = ViewportBounds.getHeight();
    // Paints only when rect overlaps the screen: right and bottom edges above 0, left and top
    // edges below width and height. A box whose max[0] is exactly 0 counts as off screen.
    if (rect.max[0] > 0 && rect.max[1] > 0 && rect.min[0] < screenW && rect.min[1] < screenH) {
      // The alpha passes through scaleAlpha with 255 before painting.
      int adjustedAlpha = PixelStreamDecoder.scaleAlpha(alpha, 255);
      labelStyle.drawPlain(canvas, bounds, 100, adjustedAlpha);
    }
    // Set even when painting was skipped, so the next addLabel call receives true.
    drawn = true;
    return true;
  }

  @Override
  public boolean isReady() {
    // Returns false in every state; no field affects it.
    return false;
  }

  @Override
  public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext viewCtx, MapRenderer mapRenderer,
      TileRenderer tileRenderer, int originX, int originY, int color1, int color2) {
    if (!canDraw(mapRenderer)) {
      reset();
      return false;
    }
    int[] pos = tileRenderer.newArray(offsetY, offsetX);
    int x = pos[0];
    int y = pos[1];
    labelStyle.setOffset(originX, originY);
    labelStyle.layoutAligned(bounds, x, y, 100);
    rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    if (!mapRenderer.addLabel(rect, drawn, enabled)) {
      reset();
      return false;
    }
    int screenW = ViewportBounds.getWidth();
    int screenH = ViewportBounds.getHeight();
    if (rect.max[0] > 0 && rect.max[1] > 0 && rect.min[0] < screenW && rect.min[1] < screenH) {
      int a1 = PixelStreamDecoder.scaleAlpha(color1, 255);
      int a2 = PixelStreamDecoder.scaleAlpha(color2, 255);
      labelStyle.drawOutlined(canvas, bounds, 100, a1, a2);
    }
    drawn = true;
    return true;
  }

  @Override
  public boolean drawSegmentOutlined(RenderCanvas canvas, ViewContext viewCtx, MapRenderer mapRenderer,
      TileRenderer tileRenderer, int originX, int originY, int color1, int color2) {
    if (!canDraw(mapRenderer)) {
      reset();
      return false;
    }
    int[] pos = tileRenderer.newArray(offsetY, offsetX);
    int x = pos[0];
    int y = pos[1];
    labelStyle.setOffset(originX, originY);
    labelStyle.layoutAligned(bounds, x, y, 100);
    rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    if (!mapRenderer.addLabel(rect, drawn, enabled)) {
      reset();
      return false;
    }
    int screenW = ViewportBounds.getWidth();
    int screenH = ViewportBounds.getHeight();
    if (rect.max[0] > 0 && rect.max[1] > 0 && rect.min[0] < screenW && rect.min[1] < screenH) {
      int a1 = PixelStreamDecoder.scaleAlpha(color1, 255);
      int a2 = PixelStreamDecoder.scaleAlpha(color2, 255);
      labelStyle.drawShadowed(canvas, bounds, 100, a1, a2);
    }
    drawn = true;
    return true;
  }

  @Override
  public boolean drawSegmentBordered(RenderCanvas canvas, ViewContext viewCtx, MapRenderer mapRenderer,
      TileRenderer tileRenderer, int originX, int originY, int color1, int color2, int color3) {
    if (!canDraw(mapRenderer)) {
      reset();
      return false;
    }
    int[] pos = tileRenderer.newArray(offsetY, offsetX);
    int x = pos[0];
    int y = pos[1];
    labelStyle.setOffset(originX, originY);
    labelStyle.layoutAligned(bounds, x, y, 100);
    rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    if (!mapRenderer.addLabel(rect, drawn, enabled)) {
      reset();
      return false;
    }
    int screenW = ViewportBounds.getWidth();
    int screenH = ViewportBounds.getHeight();
    if (rect.max[0] > 0 && rect.max[1] > 0 && rect.min[0] < screenW && rect.min[1] < screenH) {
      int a1 = PixelStreamDecoder.scaleAlpha(color1, 255);
      int a2 = PixelStreamDecoder.scaleAlpha(color2, 255);
      int a3 = PixelStreamDecoder.scaleAlpha(color3, 255);
      labelStyle.drawBordered(canvas, bounds, 100, a1, a2, a3);
    }
    drawn = true;
    return true;
  }

  @Override
  public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext viewCtx, MapRenderer mapRenderer,
      TileRenderer tileRenderer, int originX, int originY, int color1, int color2) {
    if (!canDraw(mapRenderer)) {
      reset();
      return false;
    }
    int[] pos = tileRenderer.newArray(offsetY, offsetX);
    int x = pos[0];
    int y = pos[1];
    labelStyle.setOffset(originX, originY);
    labelStyle.layoutCentered(bounds, x, y, 100);
    rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    if (!mapRenderer.addLabel(rect, drawn, enabled)) {
      reset();
      return false;
    }
    int screenW = ViewportBounds.getWidth();
    int screenH = ViewportBounds.getHeight();
    if (rect.max[0] > 0 && rect.max[1] > 0 && rect.min[0] < screenW && rect.min[1] < screenH) {
      int a1 = PixelStreamDecoder.scaleAlpha(color1, 255);
      int a2 = PixelStreamDecoder.scaleAlpha(color2, 255);
      labelStyle.drawGlow(canvas, bounds, 100, a1, a2);
    }
    drawn = true;
    return true;
  }

  @Override
  public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext viewCtx, MapRenderer mapRenderer,
      TileRenderer tileRenderer, int originX, int originY, int color1, int color2, int color3) {
    if (!canDraw(mapRenderer)) {
      reset();
      return false;
    }
    int[] pos = tileRenderer.newArray(offsetY, offsetX);
    int x = pos[0];
    int y = pos[1];
    labelStyle.setOffset(originX, originY);
    labelStyle.layoutAligned(bounds, x, y, 100);
    rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    if (!mapRenderer.addLabel(rect, drawn, enabled)) {
      reset();
      return false;
    }
    int screenW = ViewportBounds.getWidth();
    int screenH = ViewportBounds.getHeight();
    if (rect.max[0] > 0 && rect.max[1] > 0 && rect.min[0] < screenW && rect.min[1] < screenH) {
      int a1 = PixelStreamDecoder.scaleAlpha(color1, 255);
      int a2 = PixelStreamDecoder.scaleAlpha(color2, 255);
      int a3 = PixelStreamDecoder.scaleAlpha(color3, 255);
      labelStyle.drawStroked(canvas, bounds, 100, a1, a2, a3);
    }
    drawn = true;
    return true;
  }

  @Override
  public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext viewCtx, MapRenderer mapRenderer,
      TileRenderer tileRenderer, int originX, int originY, int color1, int color2, int color3) {
    if (!canDraw(mapRenderer)) {
      reset();
      return false;
    }
    int[] pos = tileRenderer.newArray(offsetY, offsetX);
    int x = pos[0];
    int y = pos[1];
    labelStyle.setOffset(originX, originY);
    labelStyle.layoutAligned(bounds, x, y, 100);
    rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    if (!mapRenderer.addLabel(rect, drawn, enabled)) {
      reset();
      return false;
    }
    int screenW = ViewportBounds.getWidth();
    int screenH = ViewportBounds.getHeight();
    if (rect.max[0] > 0 && rect.max[1] > 0 && rect.min[0] < screenW && rect.min[1] < screenH) {
      int a1 = PixelStreamDecoder.scaleAlpha(color1, 255);
      int a2 = PixelStreamDecoder.scaleAlpha(color2, 255);
      int a3 = PixelStreamDecoder.scaleAlpha(color3, 255);
      labelStyle.drawFaded(canvas, bounds, 100, a1, a2, a3);
    }
    drawn = true;
    return true;
  }

  @Override
  public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext viewCtx, MapRenderer mapRenderer,
      TileRenderer tileRenderer, int originX, int originY, int color1, int color2, int color3, int color4) {
    if (!canDraw(mapRenderer)) {
      reset();
      return false;
    }
    int[] pos = tileRenderer.newArray(offsetY, offsetX);
    int x = pos[0];
    int y = pos[1];
    labelStyle.setOffset(originX, originY);
    labelStyle.layoutAligned(bounds, x, y, 100);
    rect.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    if (!mapRenderer.addLabel(rect, drawn, enabled)) {
      reset();
      return false;
    }
    int screenW = ViewportBounds.getWidth();
    int screenH = ViewportBounds.getHeight();
    if (rect.max[0] > 0 && rect.max[1] > 0 && rect.min[0] < screenW && rect.min[1] < screenH) {
      int a1 = PixelStreamDecoder.scaleAlpha(color1, 255);
      int a2 = PixelStreamDecoder.scaleAlpha(color2, 255);
      int a3 = PixelStreamDecoder.scaleAlpha(color3, 255);
      int a4 = PixelStreamDecoder.scaleAlpha(color4, 255);
      labelStyle.drawCombined(canvas, bounds, 100, a1, a2, a3, a4);
    }
    drawn = true;
    return true;
  }

  /**
   * Every draw method checks this first; here it only requires that the renderer has not finished,
   * and subclasses can override it.
   */
  protected boolean canDraw(MapRenderer mapRenderer) {
    return !mapRenderer.isFinished();
  }
}
