/*
 * Draws a map marker made of three filled shapes, an optional circle outline and an optional text
 * label at a map position, rotated by a base angle plus the view's rotation. The shapes are static
 * paths built once from one shared vertex table. Each instance owns its paints, alpha, scale and
 * position. draw converts the position to pixels and hands off to drawIndicator. The label offset
 * and text paints are static and are recomputed by reset.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.display.RenderCanvas;

import app.map.overlay2.OverlayItem;

import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public class SpeedIndicator extends OverlayItem {
	/**
	 * Shared by all instances; built in the static initializer and not changed afterwards.
	 */
	private static final Path needle = new Path();
	private static final Path tail = new Path();
	private static final Path body = new Path();
	protected final Paint borderPaint;
	protected final Paint innerPaint;
	protected final Paint needlePaint;
	protected final Paint tailPaint;
	private final boolean showLabel;
	public int alpha;
	public int baseAngle;
	public float scale;
	public int posX;
	public int posY;
	private static int labelOffset;
	private static Paint labelFillPaint;
	private static Paint labelOutlinePaint;

	/**
	 * colorType 0 and 1 pick preset needle and tail colors; any other value leaves those two
	 * paints at their default color.
	 */
	public SpeedIndicator(int colorType, boolean showPopup) {
		this.borderPaint = createStrokePaint();
		this.innerPaint = createFillPaint();
		this.needlePaint = createFillPaint();
		this.tailPaint = createFillPaint();
		switch (colorType) {
			case 0:
				this.needlePaint.setColor(255);
				this.tailPaint.setColor(10921727);
				break;
			case 1:
				this.needlePaint.setColor(16711680);
				this.tailPaint.setColor(16754431);
		}

		this.borderPaint.setColor(-16777216);
		this.innerPaint.setColor(0);
		this.scale = 1.0F;
		this.showLabel = showPopup;
	}

	public SpeedIndicator(int tailColor, int needleColor) {
		this.borderPaint = createStrokePaint();
		this.innerPaint = createFillPaint();
		this.needlePaint = createFillPaint();
		this.tailPaint = createFillPaint();
		this.needlePaint.setColor(needleColor);
		this.tailPaint.setColor(tailColor);
		this.borderPaint.setColor(-16777216);
		this.innerPaint.setColor(0);
		this.scale = 1.0F;
		this.showLabel = false;
	}

	/**
	 * Each path joins vertices from the xs/ys table by index; for example, needle indices 0,1,2
	 * give the triangle (0,0), (-21,66), (0,61). body gets two closed outlines appended to the
	 * same Path. The label offset and paints are set up here so they exist before the first draw.
	 */
	static
	{
		byte[] needleIndices =
				{ 0, 1, 2 };
		byte[] tailIndices =
				{ 0, 2, 3 };
		byte[] bodyIndices1 =
				{ 4, 5, 6, 2, 1, 0 };
		byte[] bodyIndices2 =
				{ 4, 0, 3, 2, 6, 7 };
		short[] xs =
				{ 0, -21, 0, 21, 0, -30, 0, 30 };
		short[] ys =
				{ 0, 66, 61, 66, -15, 73, 67, 73 };
		buildPath(needle, needleIndices, xs, ys);
		buildPath(tail, tailIndices, xs, ys);
		buildPath(body, bodyIndices1, xs, ys);
		buildPath(body, bodyIndices2, xs, ys);
		initLabelOffset();
		initLabelPaints();
	}

	// インデックス順に頂点を結んで閉じたパスを作る
	private static void buildPath(Path path, byte[] indices, short[] xs, short[] ys)
	{
		// Every index must be a valid position in xs and ys; the first vertex starts the subpath
		// and each later one adds a straight edge.
		byte j = indices[0];
		short x = xs[j];
		short y = ys[j];
		path.moveTo(x, y);
		int n = indices.length;
		for (int i1 = 1; i1 < n; i1++)
		{
			short k1 = indices[i1];
			x = xs[k1];
			y = ys[k1];
			path.lineTo(x, y);
		}
		path.close();
	}

	private void drawIndicator(Canvas canvas, int x, int y, int paintAlpha, int rotation) {
		boolean opaque;
		int saveCount;
		// The circle and the label are drawn only when alpha is exactly 255, so a translucent draw
		// shows just the three filled shapes.
		if (paintAlpha == 255) {

			opaque = true;
		} else {

			opaque = false;
		}
		// Translate, scale and rotate are applied in that order on a saved state, so the shapes
		// are rotated about their local origin, scaled, then moved to the pixel position, and
		// restoreToCount undoes all three.
		saveCount = canvas.save();

		canvas.translate(x, y);

		canvas.scale(this.scale, this.scale);

		canvas.rotate(rotation);

		this.innerPaint.setAlpha(paintAlpha);

		this.needlePaint.setAlpha(paintAlpha);

		this.tailPaint.setAlpha(paintAlpha);
		if (opaque) {

			// Radius 79 is in path units and scales with this.scale like the shapes.
			canvas.drawCircle(0.0F, 0.0F, 79.0F, this.borderPaint);
		}

		canvas.drawPath(needle, this.tailPaint);

		canvas.drawPath(tail, this.needlePaint);

		canvas.drawPath(body, this.innerPaint);

		canvas.restoreToCount(saveCount);
		// The label is drawn after the restore, so it is neither rotated nor scaled. Four copies
		// offset by one pixel in each direction in the outline paint, then one in the fill paint,
		// give outlined text placed labelOffset pixels from x.
		if ((opaque) && (this.showLabel)) {

			int labelX = x + labelOffset;

			String str = getLabel();

			canvas.drawText(str, labelX - 1, y, labelOutlinePaint);

			canvas.drawText(str, labelX + 1, y, labelOutlinePaint);

			canvas.drawText(str, labelX, y - 1, labelOutlinePaint);

			canvas.drawText(str, labelX, y + 1, labelOutlinePaint);

			canvas.drawText(str, labelX, y, labelFillPaint);
		}
	}

	private static int computeLabelOffset() {
		return (int)ScreenInfo.toMapPixels(24.0F);
	}

	private static Paint createFillPaint() {
		Paint paint = createPaint();
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}

	private static Paint createPaint() {
		return RenderCanvas.createPaintWithFlags(1);
	}

	private static Paint createStrokePaint() {
		Paint paint = createPaint();
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(1.0F);
		return paint;
	}

	private static Paint createTextPaint(int color) {
		Paint paint = createPaint();

		paint.setColor(color);

		paint.setTextSize((int)ScreenInfo.toMapPixels(12.0F));
		return paint;
	}

	/**
	 * The argument is unused; this recomputes the static label offset and text paints from
	 * ScreenInfo.
	 */
	public static void reset(int ignored) {
		initLabelOffset();
		initLabelPaints();
	}

	private static void initLabelOffset()
	{
		labelOffset = computeLabelOffset();
	}

	private static void initLabelPaints()
	{
		labelFillPaint = createTextPaint(-16776961);
		labelOutlinePaint = createTextPaint(-1);
	}

	@Override
	public boolean draw(RenderCanvas renderCanvas, ViewContext view, int mode) {
		if (!isTouchable(view)) {
			return false;
		}
		int[] pos = view.toPixel(this.posX, this.posY);
		int i = pos[0];
		int j = pos[1];

		Canvas canvas = renderCanvas.getCanvas();

		// The drawn angle is the indicator's base angle plus the view's rotation.
		drawIndicator(canvas, i, j, this.alpha, this.baseAngle + view.rotation);

		return true;
	}

	@Override
	public boolean isTouchable(ViewContext view) {
		if (!this.visible) {
			return false;
		}
		if (view.containsPoint(this.posX, this.posY)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean hitTest(int x, int y, ViewContext view) {
			return false;
	}

	/**
	 * Subclasses can override this to supply the label text; it is shown only when showLabel was
	 * set by the first constructor.
	 */
	protected String getLabel() {
		return "0km/h";
	}
}
