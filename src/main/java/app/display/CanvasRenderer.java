/*
 * Implements the RenderCanvas drawing operations on an Android Canvas, which is either one
 * wrapping an offscreen bitmap or one handed in through drawCanvas. Three pieces of state carry
 * over between calls. The current color is copied into the fill, stroke or text paint by each
 * draw. path is extended by the polygon and line methods and later drawn by present, release,
 * swapBuffers, setClearColor or drawTextLine. clipPath is built by drawCircle, fillCircle,
 * drawEllipse and clear, and applied to the canvas by flush or clearClip. Path-building calls must
 * come before the call that draws or clips, and endFrame empties both paths afterwards.
 */
package app.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import device.DeviceCapabilities;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public class CanvasRenderer extends RenderCanvas {
    private Canvas canvas;
    /**
     * Current color, set by setColor and copied into whichever shared paint a draw uses just
     * before that draw.
     */
    private int color;

    /**
     * Paint for outlines and paths; the constructor sets the stroke style, butt caps and round
     * joins.
     */
    private final Paint strokePaint = RenderCanvas.createPaintWithFlags(Paint.ANTI_ALIAS_FLAG);
    /**
     * One dash effect per pattern, picked by index 0 to 3 in setClearColor.
     */
    private DashPathEffect[] dashEffects = new DashPathEffect[4];
    /**
     * Paint for filled shapes and bitmaps; its anti-alias flag is switched by setAntiAliasEnabled.
     */
    private final Paint fillPaint = RenderCanvas.createPaint();

    static {
        // Builds the pattern arrays before any constructor reads them into dash effects.
        initDashIntervals();
    }

    public CanvasRenderer() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        // Effects are built from the static arrays as they stand at construction time, and
        // reinitDashEffects does not rebuild them.
        dashEffects[0] = new DashPathEffect(dashPattern10, 0);
        dashEffects[1] = new DashPathEffect(dashPattern34, 0);
        dashEffects[2] = new DashPathEffect(dashPattern9444, 0);
        dashEffects[3] = new DashPathEffect(dashPattern944444, 0);

        fillPaint.setStyle(Paint.Style.FILL);
    }

    public CanvasRenderer(Bitmap offscreenBitmap) {
        this();
        // Draws go into the given bitmap; the no-argument constructor leaves canvas null until
        // drawCanvas supplies one.
        this.canvas = new Canvas(offscreenBitmap);
    }

    private static float[] dashPattern10;
    private static float[] dashPattern34;
    private static float[] dashPattern9444;
    private static float[] dashPattern944444;

    /**
     * Each interval goes through ScreenInfo.toMapPixels and is truncated to an int before being
     * stored as a float, so a converted 10.8 is stored as 10.0; intervals alternate dash and gap.
     */
    private static float[] createDashIntervals10() {
        return new float[]{
                (int) ScreenInfo.toMapPixels(10f),
                (int) ScreenInfo.toMapPixels(10f)
        };
    }

    private static float[] createDashIntervals34() {
        return new float[]{
                (int) ScreenInfo.toMapPixels(3f),
                (int) ScreenInfo.toMapPixels(4f)
        };
    }

    private static float[] createDashIntervals9444() {
        return new float[]{
                (int) ScreenInfo.toMapPixels(9f),
                (int) ScreenInfo.toMapPixels(4f),
                (int) ScreenInfo.toMapPixels(4f),
                (int) ScreenInfo.toMapPixels(4f)
        };
    }

    private static float[] createDashIntervals944444() {
        return new float[]{
                (int) ScreenInfo.toMapPixels(9f),
                (int) ScreenInfo.toMapPixels(4f),
                (int) ScreenInfo.toMapPixels(4f),
                (int) ScreenInfo.toMapPixels(4f),
                (int) ScreenInfo.toMapPixels(4f),
                (int) ScreenInfo.toMapPixels(4f)
        };
    }

    /**
     * The scale argument is not read; the arrays are recomputed from ScreenInfo as it currently
     * stands.
     */
    public static void reinitDashEffects(int scale) {
        initDashIntervals();
    }

    private static void initDashIntervals() {
        dashPattern10 = createDashIntervals10();
        dashPattern34 = createDashIntervals34();
        dashPattern9444 = createDashIntervals9444();
        dashPattern944444 = createDashIntervals944444();
    }

    /**
     * Scratch objects are reused by every call, so the values set in one call last only until the
     * next call.
     */
    private RectF rectF = new RectF();
    private Path path = new Path();
    private Path clipPath = new Path();

    @Override
    public void fillRect(int x, int y, int width, int height) {
        fillPaint.setColor(this.color);
        // Width and height become right and bottom edges, so x=10 with width=30 gives a rectangle
        // from 10 to 40.
        rectF.set(x, y, x + width, y + height);
        canvas.drawRect(rectF, fillPaint);
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fillPaint.setColor(this.color);
        rectF.set(x, y, x + width, y + height);
        canvas.drawRoundRect(rectF, arcWidth, arcHeight, fillPaint);
    }

    @Override
    public Canvas getCanvas() {
        return this.canvas;
    }

    /**
     * Text paint wrapper used by drawString and drawTextLine; setPaint replaces it as a whole.
     */
    private PaintHelper textStyle = PaintHelper.create();

    @Override
    public PaintHelper getPaint() {
        return this.textStyle;
    }

    @Override
    public boolean isTransparent() {
        // Reports the fill paint's anti-alias flag as last set through setAntiAliasEnabled.
        return fillPaint.isAntiAlias();
    }

    @Override
    public void endFrame() {
        // Clears both paths and the dash effect so the next frame starts with nothing queued and
        // solid strokes.
        path.reset();
        clipPath.reset();
        strokePaint.setPathEffect(null);
    }

    @Override
    public void restore() {
        clipPath.reset();
    }

    @Override
    public void reset() {
        path.reset();
    }

    @Override
    public void setAntiAliasEnabled(boolean isAntiAlias) {
        fillPaint.setAntiAlias(isAntiAlias);
    }

    @Override
    public void drawCanvas(Canvas canvas) {
        // Replaces the target canvas; every later draw and clip goes to it.
        this.canvas = canvas;
    }

    @Override
    public void intersectClipRect(int x, int y, int width, int height) {
        // Delegates to clipRectClamped, so non-positive edges fall back to the canvas size; the
        // boolean result is dropped.
        clipRectClamped(x, y, width, height);
    }

    @Override
    public void drawCircle(int cx, int cy, int r) {
        // Adds a closed clockwise circle to clipPath; the canvas is affected only when flush or
        // clearClip runs.
        clipPath.addCircle(cx, cy, r, Path.Direction.CW);
    }

    @Override
    public void fillCircle(int type, int x, int y) {
        // Extends clipPath from its last point; with no prior move, Path starts the line at (0,0).
        clipPath.lineTo(x, y);
    }

    @Override
    public void drawEllipse(int type, int x, int y) {
        clipPath.moveTo(x, y);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void flush() {
        // Both branches intersect the canvas clip with clipPath, and the capability flag only
        // selects which Canvas overload is called.
        if (DeviceCapabilities.supportsClipOutPath()) {
            canvas.clipPath(clipPath);
        } else {
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        if (DeviceCapabilities.supportsClipOutPath()) {
            canvas.clipRect(x, y, width + x, height + y);
        } else {
            canvas.clipRect(x, y, x + width, y + height, Region.Op.INTERSECT);
        }
    }

    @Override
    public void setPaint(PaintHelper textStyle) {
        this.textStyle = textStyle;
    }

    @Override
    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
    }

    @Override
    public void clearClip() {
        if (DeviceCapabilities.supportsClipOutPath()) {
            // Removes the clipPath area from the current clip, so later draws skip that region.
            canvas.clipOutPath(clipPath);
        } else {
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        }
    }

    @Override
    public void drawPolygon(int[] xArray, int[] yArray) {
        // Both arrays need at least one element, and yArray needs at least as many elements as
        // xArray. The closed contour is only queued; a later present, release or swapBuffers draws
        // it.
        int i = xArray.length;
        path.moveTo(xArray[0], yArray[0]);
        for (int index = 1; index < i; index++) {
            path.lineTo(xArray[index], yArray[index]);
        }
        path.close();
    }

    @Override
    public void drawLines(int flag, int x, int y) {
        path.lineTo(x, y);
    }

    @Override
    public void fillPolygon(int[] xArray, int[] yArray) {
        int i = xArray.length;
        // The contour is left open. A fill through swapBuffers still treats it as closed, while a
        // stroke through present leaves the last edge out.
        path.moveTo(xArray[0], yArray[0]);

        for (int j = 1; j < i; j++) {
            path.lineTo(xArray[j], yArray[j]);
        }
    }

    @Override
    public void drawPoints(int[] xArray, int[] yArray, int offset, int count) {
        // Uses count points starting at offset; a count of 0 or 1 still reads xArray[offset] and
        // moves there.
        path.moveTo(xArray[offset], yArray[offset]);
        for (int i = 1; i < count; i++) {
            path.lineTo(xArray[offset + i], yArray[offset + i]);
        }
    }

    @Override
    public void translate(int type, int x, int y) {

    }

    @Override
    public void fillColor(int color) {
        // CLEAR mode erases every pixel inside the current clip to transparent, so the color
        // argument does not change the result.
        canvas.drawColor(color, PorterDuff.Mode.CLEAR);
    }

    @Override
    public void clear() {
        // Closes the current contour of clipPath so its last point joins its first.
        clipPath.close();
    }

    @Override
    public void rotate(int flag, int x, int y) {
        path.moveTo(x, y);
    }

    @Override
    public void beginFrame() {
        // Closes the current contour of path rather than emptying it; reset or endFrame empties
        // it.
        path.close();
    }

    @Override
    public void moveTo(int x, int y) {
        // Offsets add up across calls, because this class never restores the canvas matrix after a
        // move.
        canvas.translate(x, y);
    }

    private Rect clipBounds = new Rect();

    // A non-positive right or bottom edge falls back to the canvas size.
    public boolean clipRectClamped(int x, int y, int width, int height) {
        int right = x + width;
        int bottom = y + height;
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        // For example, x=20 and width=-20 give right=0, which becomes the canvas width, while y=5
        // and height=50 keep bottom=55.
        if (right <= 0) {
            right = canvasWidth;
        }
        if (bottom <= 0) {
            bottom = canvasHeight;
        }
        clipBounds.set(x, y, right, bottom);
        if (DeviceCapabilities.supportsClipOutPath()) {
            // Returns the Canvas clipRect result, which is false when the resulting clip is empty.
            return canvas.clipRect(clipBounds);
        } else {
            return canvas.clipRect(clipBounds, Region.Op.INTERSECT);
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap, int x, int y) {
        fillPaint.setColor(this.color);
        canvas.drawBitmap(bitmap, x, y, fillPaint);
    }

    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    @Override
    public void drawBitmapScaled(Bitmap bitmap, int x, int y, int width, int height) {
        // The whole bitmap is scaled into the destination rectangle.
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect.set(x, y, x + width, y + height);
        fillPaint.setColor(this.color);
        canvas.drawBitmap(bitmap, srcRect, dstRect, fillPaint);
    }

    @Override
    public void drawBitmapRegion(Bitmap bitmap, int left, int top, int right, int bottom, int startX, int startY, int endX, int endY) {
        // endX and endY are added to startX and startY as a width and height, and right and bottom
        // are added to left and top in the same way, so left=5 with right=20 spans 5 to 25.
        srcRect.set(startX, startY, startX + endX, startY + endY);
        dstRect.set(left, top, left + right, top + bottom);
        fillPaint.setColor(this.color);
        canvas.drawBitmap(bitmap, srcRect, dstRect, fillPaint);
    }

    @Override
    public void drawBitmapRotated(Bitmap bitmap, int x, int y, int angle, int offsetX, int offsetY) {
        // save and restore limit the rotation (angle in degrees about x,y) to this single bitmap.
        canvas.save();
        canvas.rotate(angle, x, y);
        fillPaint.setColor(this.color);
        canvas.drawBitmap(bitmap, offsetX, offsetY, fillPaint);
        canvas.restore();
    }

    @Override
    public void drawBitmapMatrix(Bitmap bitmap, int x, int y, int flag, int left, int top, int width, int height) {
        canvas.save();
        // flag is passed to rotate as degrees about (x,y).
        canvas.rotate(flag, x, y);
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect.set(left, top, left + width, top + height);
        fillPaint.setColor(this.color);
        canvas.drawBitmap(bitmap, srcRect, dstRect, fillPaint);
        canvas.restore();
    }

    @Override
    public void drawBitmapFull(Bitmap bitmap, int x, int y, int angle, int left, int top, int width, int height, int startX, int startY, int endX, int endY) {
        canvas.save();
        canvas.rotate(angle, x, y);
        srcRect.set(startX, startY, startX + endX, startY + endY);
        dstRect.set(left, top, left + width, top + height);
        fillPaint.setColor(this.color);
        canvas.drawBitmap(bitmap, srcRect, dstRect, fillPaint);
        canvas.restore();
    }

    @Override
    public void setPixel(int cx, int cy, int radius) {
        strokePaint.setColor(this.color);
        // Draws only the circle outline with the stroke paint; drawPixel draws the filled version.
        canvas.drawCircle(cx, cy, radius, strokePaint);
    }

    @Override
    public void save() {}

    @Override
    public void present() {
        strokePaint.setColor(this.color);
        // Strokes path without emptying it, so repeated calls redraw the same contours.
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void release() {
        // Closes the current contour first, so the stroke joins the last point back to the first.
        path.close();
        strokePaint.setColor(this.color);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void drawPixels(int[] xArray, int[] yArray, int offset, int count) {
        // Any contours already in path are stroked together with this one, and then path is
        // emptied.
        path.moveTo(xArray[offset], yArray[offset]);
        int endIndex = offset + count;
        for (int i = offset + 1; i < endIndex; i++) {
            path.lineTo(xArray[i], yArray[i]);
        }

        path.close();
        strokePaint.setColor(this.color);
        canvas.drawPath(path, strokePaint);
        path.reset();
    }

    @Override
    public void setClearColor(int index) {
        strokePaint.setColor(this.color);
        // index must be 0 to 3, or the array access throws. The effect is removed right after the
        // draw, so later strokes are solid.
        strokePaint.setPathEffect(dashEffects[index]);
        canvas.drawPath(path, strokePaint);
        strokePaint.setPathEffect(null);
    }

    @Override
    public void fillEllipse(int x, int y, int width, int height) {
        strokePaint.setColor(this.color);
        rectF.set(x, y, x + width, y + height);
        // Strokes the rectangle's outline with the stroke paint.
        canvas.drawRect(rectF, strokePaint);
    }

    @Override
    public boolean isReady() {
        int viewportWidth = ViewportBounds.getWidth();
        int viewportHeight = ViewportBounds.getHeight();
        // If the viewport has zero width or height, the method reports not ready and leaves the
        // clip untouched. Otherwise it clips the canvas to the viewport.
        if (viewportWidth == 0 || viewportHeight == 0) {
            return false;
        } else {
            this.intersectClipRect(0, 0, viewportWidth, viewportHeight);
            return true;
        }
    }

    @Override
    public void drawString(String text, int x, int y) {
        textStyle.paint.setColor(this.color);
        // For example, if getAscent returns -12.5 and y is 100, the sum 87.5 is truncated to a
        // baseline of 87.
        final int castedY = (int) (y + textStyle.getAscent());
        canvas.drawText(text, x, castedY, textStyle.paint);
    }

    @Override
    public void drawTextLine(String text, int x, int y) {
        textStyle.paint.setColor(this.color);
        final int castedY = (int) (y + textStyle.getAscent());
        // x and castedY serve as the horizontal offset along path and the vertical offset from it.
        canvas.drawTextOnPath(text, path, x, castedY, textStyle.paint);
    }

    @Override
    public void drawPixel(int cx, int cy, int radius) {
        fillPaint.setColor(this.color);
        canvas.drawCircle(cx, cy, radius, fillPaint);
    }

    @Override
    public void swapBuffers() {
        fillPaint.setColor(this.color);
        // Fills path as it stands, implicitly closing open contours, and does not empty it.
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public void drawPixelsAlpha(int[] xArray, int[] yArray, int offset, int count) {
        // Filled counterpart of drawPixels: it builds, closes, fills and then empties path.
        path.moveTo(xArray[offset], yArray[offset]);
        int endIndex = offset + count;

        for (int i = offset + 1; i < endIndex; i++) {
            path.lineTo(xArray[i], yArray[i]);
        }

        path.close();
        fillPaint.setColor(this.color);
        canvas.drawPath(path, fillPaint);
        path.reset();
    }
}
