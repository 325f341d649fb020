/*
 * A ListView that records whether it has drawn since its last changed layout or visibility change,
 * which isDrawn reports. In orientations other than landscape, it also swaps an AT_MOST height
 * spec for an exact one based on its layout height.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class SkewerListView extends ListView
{
  /**
   * The flag is set in onDraw and cleared by a layout with changed bounds or a real visibility
   * change.
   */
  private boolean drawn = false;

  public SkewerListView(Context context)
  {
    super(context);
  }

  public SkewerListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SkewerListView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public boolean isDrawn()
  {
    return this.drawn;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    this.drawn = true;
    // The flag is set before the superclass draws.
    super.onDraw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    // Only a layout that changed the bounds clears the flag; an unchanged relayout keeps it.
    if (changed)
      this.drawn = false;
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // In landscape the height spec is passed through unchanged.
    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
    {
      // For example, a layout height of 600 px with a parent spec of AT_MOST 1200 measures at
      // exactly 600. UNSPECIFIED and EXACTLY specs pass through unchanged.
      int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
      // In portrait an AT_MOST height is replaced by the fixed layout height.
      if (heightMode == View.MeasureSpec.AT_MOST)
      {
        // The layout height must be a pixel size here, not MATCH_PARENT or WRAP_CONTENT.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getLayoutParams().height, View.MeasureSpec.EXACTLY);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setVisibility(int visibility)
  {
    // The current visibility is compared before the superclass call, so setting the same value
    // again keeps the flag.
    if (getVisibility() != visibility)
      this.drawn = false;
    super.setVisibility(visibility);
  }
}
