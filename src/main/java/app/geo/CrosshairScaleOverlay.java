/*
 * Draws a crosshair and a scale bar with a text label onto a RenderCanvas. Sizes come from pixel
 * metrics held in static fields, so every instance shares them. The static initializer fills those
 * metrics once through ScreenInfo.toMapPixels, and reloadMetrics recomputes them. drawScaleLabel
 * paints each element twice, a white outline first and black on top, and returns early when
 * visible is false or the value is negative.
 */
package app.geo;

import app.display.PaintHelper;
import app.display.RenderCanvas;
import app.io.ScaleTextFormat;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public class CrosshairScaleOverlay {
  /**
   * Pixel sizes, truncated toward zero by the int casts; because they are static, reloadMetrics
   * changes them for all instances at once.
   */
  private static int arrowWidth, arrowHeight, margin, bottomGap, textRightPadding, textBottomPadding, leftOffset, textSize;
  private static int crosshairSize, crosshairThickness;
  private boolean visible = true;
  private boolean showScale = false;
  
  private static int dpArrowWidth() { return (int) ScreenInfo.toMapPixels(1.5f); }
  private static int dpArrowHeight() { return (int) ScreenInfo.toMapPixels(6.0f); }
  private static int dpMargin() { return (int) ScreenInfo.toMapPixels(1.5f); }
  private static int dpBottomGap() { return (int) ScreenInfo.toMapPixels(4.0f); }
  private static int dpTextRightPadding() { return (int) ScreenInfo.toMapPixels(3.0f); }
  private static int dpTextBottomPadding() { return (int) ScreenInfo.toMapPixels(0.75f); }
  private static int dpLeftOffset() { return (int) ScreenInfo.toMapPixels(20.0f); }
  private static int dpTextSize() { return (int) ScreenInfo.toMapPixels(9.0f); }

  static {
	textSize = CrosshairScaleOverlay.dpTextSize();
	initDimensions();
  }

  /**
   * Recomputes every static size from ScreenInfo.toMapPixels.
   */
  public static void reloadMetrics(int w) {
	initDimensions();
  }

  private static void initDimensions() {
	arrowWidth = CrosshairScaleOverlay.dpArrowWidth();
	arrowHeight = CrosshairScaleOverlay.dpArrowHeight();
	margin = CrosshairScaleOverlay.dpMargin();
	bottomGap = CrosshairScaleOverlay.dpBottomGap();
	textRightPadding = CrosshairScaleOverlay.dpTextRightPadding();
	textBottomPadding = CrosshairScaleOverlay.dpTextBottomPadding();
	leftOffset = CrosshairScaleOverlay.dpLeftOffset();
	textSize = CrosshairScaleOverlay.dpTextSize();
	crosshairSize = (int) ScreenInfo.toMapPixels(30.0f);
	crosshairThickness = (int) ScreenInfo.toMapPixels(4.0f);
  }

  /**
   * Fills two crossing bars centred on (i, j); with size 30 and thickness 4 at (100, 100), the
   * horizontal bar is (85, 98, 30, 4) and the vertical one is (98, 85, 4, 30).
   */
  void drawCrosshair(RenderCanvas paint, int i, int j) {
	paint.setColor(0xFF2D6394);
	paint.fillRect(i - crosshairSize / 2, j - crosshairThickness / 2, crosshairSize, crosshairThickness);
	paint.fillRect(i - crosshairThickness / 2, j - crosshairSize / 2, crosshairThickness, crosshairSize);
  }

  void drawScaleLabel(RenderCanvas paint, int i, int j, int k, int l, int i1) {
	if (!visible)
	  return;
	if (l < 0)
	  return;
	// The bar starts leftOffset to the right of i; k is its length in pixels and l is the value
	// passed to ScaleTextFormat.
	i += leftOffset;
	String s = ScaleTextFormat.format(l);
	PaintHelper paint1 = paint.getPaint();
	paint1.setTextStyle(1);
	paint1.setTextSize(textSize);
	int j1 = paint1.measureTextWidth(s);
	int k1 = paint1.getLineHeight();
	// Outline thickness, one margin on each side, used both as the text stroke width and as the
	// extra size of the white rectangles.
	int l1 = 2 * margin;
	// With arrowWidth 3, margin 3, bottomGap 8 and j 500, the white outline of the bar starts at
	// 486 and the black bar at 489.
	int barY = ((j - arrowWidth) - margin) - bottomGap;
	int right = i + k;
	// Right-aligns the text so that it ends textRightPadding to the left of the right tick, and
	// places it k1 plus textBottomPadding above barY.
	int textX = right - j1 - textRightPadding;
	int textY = (barY - k1) - textBottomPadding;
	paint.setPaint(paint1);
	paint.setColor(-1);
	// white outline stroke behind the black label text
	paint1.setStyleFlags(1);
	paint1.setStrokeWidth(l1);
	paint.drawString(s, textX, textY);
	// Resets the stroke style before the black pass, so the second drawString fills the text
	// inside the white outline.
	paint1.restoreStyle();
	paint1.restoreStrokeWidth();
	paint.setColor(-16777216);
	paint.drawString(s, textX, textY);
	// white outline of the scale bar and its end ticks
	paint.setColor(-1);
	// Each white rectangle is the black one below grown by margin on every side; drawing white
	// first keeps the black on top.
	paint.fillRect(i - margin, barY, k + arrowWidth + l1, arrowWidth + l1);
	paint.fillRect(i - margin, barY - arrowHeight, arrowWidth + l1, arrowHeight + l1);
	paint.fillRect(right - margin, barY - arrowHeight, arrowWidth + l1, arrowHeight + l1);
	paint.setColor(-16777216);
	paint.fillRect(i, barY + margin, k + arrowWidth, arrowWidth);
	paint.fillRect(i, (barY - arrowHeight) + margin, arrowWidth, arrowHeight);
	paint.fillRect(right, (barY - arrowHeight) + margin, arrowWidth, arrowHeight);
	// Placed right of the right tick and drawn with the black colour and the label paint still
	// set.
	if (showScale)
	  paint.drawString((MapRenderer.getLabelText(i1)) + " scale:" + i1, right + arrowWidth + margin + 2, (j - k1) - 5);
  }

  /**
   * Returns true only when the value changes, so callers can tell whether anything changed.
   */
  public boolean setShowScale(boolean b) {
	if (showScale != b) {
	  showScale = b;
	  return true;
	}
	return false;
  }

}
