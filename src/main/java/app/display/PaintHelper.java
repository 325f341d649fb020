/*
 * Wraps an android.graphics.Paint for text drawing and tracks bold, italic and underline as one
 * bit mask (1, 16, 256), which setTextStyle applies and getStyleFlags reads back. Each
 * font-metrics query refills a single reused FontMetrics object before reading it. The stroke
 * width and paint style present at construction are remembered, so restoreStrokeWidth and
 * restoreStyle can return to them.
 */
package app.display;

import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintHelper {
  final Paint paint;
  /**
   * Stroke width and style as RenderCanvas.createPaint produced them, before any change made
   * through this helper.
   */
  private float strokeWidth;
  private Paint.Style style;
  /**
   * Shared by every metrics query; each query refills it first, so it carries nothing between
   * calls.
   */
  private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

  private PaintHelper() {
    Paint p = RenderCanvas.createPaint();
    paint = p;
    strokeWidth = p.getStrokeWidth();
    style = p.getStyle();
    paint.setAntiAlias(true);
    paint.setUnderlineText(false);
    paint.setFakeBoldText(false);
    paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
  }

  private float measureAscent() {
    paint.getFontMetrics(this.fontMetrics);
    // top is negative above the baseline, so negating it gives a positive ascent: a top of -12
    // returns 12.
    return -fontMetrics.top;
  }
  
  public static PaintHelper create() {
    return new PaintHelper();
  }
  
  private int measureLineHeight() {
    paint.getFontMetrics(this.fontMetrics);
    // Truncated to int: a top of -12.5 and a bottom of 3.2 give 15.7, returned as 15.
    return (int)(this.fontMetrics.bottom - this.fontMetrics.top);
  }  
  
  private void resetPlainStyle() {
    if(paint.isUnderlineText()) {
      paint.setUnderlineText(false);
    }
    if(paint.isFakeBoldText()) {
      paint.setFakeBoldText(false);
    }
    Typeface currentTypeface = paint.getTypeface();
    Typeface defaultTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    // Compares by identity with the shared default typeface, so setTypeface runs only when a
    // different instance is set.
    if(currentTypeface == null || currentTypeface != defaultTypeface) {
      paint.setTypeface(defaultTypeface);
    }
  }
  
  private void applyTypefaceStyle(int styleFlags) {
    Typeface currentTypeface = paint.getTypeface();
    // Bit 16 selects the default italic typeface; without it, the normal one is used.
    if((styleFlags & 16) != 16) {
      Typeface defaultTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
      if(currentTypeface == null || currentTypeface != defaultTypeface) {
        paint.setTypeface(defaultTypeface);
      }
    } else {
      Typeface italicTypeface = Typeface.defaultFromStyle(Typeface.ITALIC);
      if(currentTypeface == null || currentTypeface != italicTypeface) {
        paint.setTypeface(italicTypeface);
      }
    }
  }

  public float getAscent() {
    return this.measureAscent();
  }
  
  public float getFontDescent() {
    paint.getFontMetrics(this.fontMetrics);
    return this.fontMetrics.descent;
  }


  public int getLineHeight() {
    return this.measureLineHeight();
  }

  int getFontSpacing() {
    paint.getFontMetrics(this.fontMetrics);
    // Uses the recommended ascent and descent rather than the top and bottom that getLineHeight
    // uses.
    return (int)(this.fontMetrics.descent - this.fontMetrics.ascent);
  }

  public int getTextSize() {
    return (int)paint.getTextSize();
  }
  
  // Style flags: 1 = bold, 16 = italic, 256 = underline
  public int getStyleFlags() {
    boolean bold = paint.isFakeBoldText();
    int flags = bold ? 1 : 0;
    
    if(paint.isUnderlineText()) {
      flags |= 256;
    }

    // Italic is reported only when the typeface is the same instance as the default italic one, as
    // setTextStyle installs it.
    if(paint.getTypeface() == Typeface.defaultFromStyle(Typeface.ITALIC)) {
      flags |= 16;
    }
    
    return flags;
  }
  
  public void restoreStrokeWidth() {
    paint.setStrokeWidth(strokeWidth);
  }
  
  public void restoreStyle() {
    paint.setStyle(style);
  }
  
  public void setStrokeWidth(int width) {
    paint.setStrokeWidth(width);
  }
  
  public void setStyleFlags(int flags) {
    // The checks run in order and a later one wins: 0 gives FILL, 1 gives STROKE, 257 sets STROKE
    // and then returns to the original style, and 16 alone leaves the style unchanged.
    if(flags == 0) {
      paint.setStyle(Paint.Style.FILL);
    }
    if((flags & 1) != 0) {
      paint.setStyle(Paint.Style.STROKE);
    }
    if((flags & 256) != 0) {
      paint.setStyle(style);
    }
  }

  public void setTextSize(float size) {
    paint.setTextSize(size);
  }
  
  public void setTextStyle(int textStyle) {
    // 0 clears every style. A nonzero value always sets the typeface to normal or italic, but it
    // only adds underline and bold and never removes them.
    if(textStyle == 0) {
      this.resetPlainStyle();
    } else {
      this.applyTypefaceStyle(textStyle);
      if((textStyle & 256) != 0 && !paint.isUnderlineText()) {
        paint.setUnderlineText(true);
      }
      if((textStyle & 1) != 0 && !paint.isFakeBoldText()) {
        paint.setFakeBoldText(true);
      }
    }
  }
  
  public int measureTextWidth(String text) {
    return (int)paint.measureText(text);
  }

  int measureSubstringWidth(String text, int offset, int length) {
    // measureText takes start and end indices, so the end is offset plus length.
    return (int)paint.measureText(text, offset, offset + length);
  }

}
