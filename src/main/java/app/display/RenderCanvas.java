/*
 * Defines the drawing-surface contract used by the display code: frame lifecycle, colour and clip
 * state, primitives, text and bitmap drawing, all left abstract. It also holds static helpers:
 * factories that return CanvasRenderer instances, ARGB packing, and creation of Paint objects with
 * anti-aliasing and dithering off unless requested. PaintHelper gets its Paint from createPaint
 * and then turns anti-aliasing back on for text.
 */
package app.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class RenderCanvas {

  public abstract void beginFrame();

  public abstract void endFrame();

  public abstract void flush();

  public abstract void present();

  public abstract void swapBuffers();

  public abstract void reset();

  public abstract void release();

  public abstract void clear();

  public abstract void fillColor(int p1);

  public abstract void setClearColor(int p1);

  public abstract void setColor(int p1);

  public abstract void setAntiAliasEnabled(boolean p1);

  /**
   * Last x passed to resize.
   */
  private int originX;
  /**
   * Stored by resize; no code in this class reads it.
   */
  private int originY;

  public abstract Canvas getCanvas();

  public abstract void drawCanvas(Canvas p1);

  public abstract PaintHelper getPaint();

  public abstract boolean isReady();

  public abstract boolean isTransparent();

  /**
   * Only stores the two values; nothing else in this class changes when it is called.
   */
  public void resize(int x, int y) {
    this.originX = x;
    this.originY = y;
  }

  public static int packArgb(int red, int green, int blue, int alpha) {
    // Each component is masked to 8 bits, so an out-of-range value wraps instead of spilling into
    // its neighbour. For example, packArgb(255, 128, 0, 255) gives 0xFFFF8000, and a red of 256
    // becomes 0. Any alpha of 128 or more makes the result a negative int.
    return (red & 255) << 16 | (alpha & 255) << 24 | (green & 255) << 8 | (blue & 255);
  }

  public static RenderCanvas createDefault(int height) {
    // Builds a CanvasRenderer with its no-argument constructor.
    RenderCanvas canvas = new CanvasRenderer();
    return canvas;
  }

  public static RenderCanvas createFromSource(int flags, MapImage mapImage) {
    Bitmap bitmap = mapImage.getBitmap();
    // Draws into the bitmap held by the given MapImage.
    RenderCanvas canvas = new CanvasRenderer(bitmap);
    return canvas;
  }

  public abstract void setPixel(int x, int y, int opacity);

  public abstract void moveTo(int dx, int dy);

  public abstract void translate(int dx, int dy, int dz);

  public abstract void rotate(int angle, int pivotX, int pivotY);

  public abstract void setStrokeWidth(float width);

  public abstract void drawPixel(int x, int y, int opacity);

  public abstract void drawPixels(int[] xCoords, int[] yCoords, int start, int count);

  public abstract void drawPixelsAlpha(int[] xCoords, int[] yCoords, int start, int count);

  public abstract void drawPoints(int[] xCoords, int[] yCoords, int start, int count);

  public abstract void drawString(String text, int x, int y);

  public abstract void drawTextLine(String text, int x, int y);

  public abstract void drawLines(int x1, int y1, int x2);

  public abstract void fillEllipse(int left, int top, int right, int bottom);

  public abstract void drawEllipse(int left, int top, int right);

  public abstract void drawPolygon(int[] x, int[] y);

  public abstract void clearClip();

  public abstract void intersectClipRect(int left, int top, int right, int bottom);

  public abstract void clipRect(int left, int top, int right, int bottom);

  public abstract void fillRect(int left, int top, int right, int bottom);

  public abstract void fillPolygon(int[] x, int[] y);

  public abstract void save();

  public abstract void restore();

  public abstract void drawRoundRect(int left, int top, int right, int bottom, int arc, int arc1);

  public abstract void drawCircle(int left, int top, int right);

  public abstract void fillCircle(int left, int top, int right);

  public abstract void setPaint(PaintHelper helper);

  public static Paint createPaint() {
    // Anti-aliasing and dithering are turned off explicitly, so shapes drawn with this paint have
    // hard edges.
    Paint paint = new Paint();
    paint.setAntiAlias(false);
    paint.setDither(false);
    return paint;
  }

  public static Paint createPaintWithFlags(int flags) {
    Paint paint = new Paint(flags);
    // Bit 1 is Paint.ANTI_ALIAS_FLAG and bit 4 is Paint.DITHER_FLAG. Flags of 5 keep both on,
    // while flags of 0 explicitly turn both off.
    if((flags & 1) == 0) {
      paint.setAntiAlias(false);
    }

    if((flags & 4) == 0) {
      paint.setDither(false);
    }

    return paint;
  }

  public abstract void drawBitmap(Bitmap bitmap, int srcLeft, int srcTop);

  public abstract void drawBitmapScaled(Bitmap bitmap, int x, int y, int width, int height);

  public abstract void drawBitmapRegion(Bitmap bitmap, int srcLeft, int srcTop, int srcRight, int srcBottom, int dstLeft, int dstTop, int dstRight, int dstBottom);

  public abstract void drawBitmapRotated(Bitmap bitmap, int x, int y, int srcData, int srcOffset, int scale);

  public abstract void drawBitmapMatrix(Bitmap bitmap, int srcX, int srcY, int srcWidth, int srcHeight, int scale, int translateX, int translateY);

  public abstract void drawBitmapFull(Bitmap bitmap, int srcLeft, int srcTop, int srcRight, int srcBottom, int dstLeft, int dstTop, int dstRight, int dstBottom, int srcOffset, int maskData, int maskOffset);
}
