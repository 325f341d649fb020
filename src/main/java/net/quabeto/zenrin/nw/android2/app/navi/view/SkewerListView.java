package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that reports whether it has drawn since its last changed layout or visibility change.
 */
public class SkewerListView extends ListView
{
  private boolean drawn = false;

  public SkewerListView(Context paramContext)
  {
    super(paramContext);
  }

  public SkewerListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public SkewerListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  public boolean isDrawn()
  {
    return this.drawn;
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    this.drawn = true;
    super.onDraw(paramCanvas);
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    if (paramBoolean)
      this.drawn = false;
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // Orientation 2 is landscape. There the height spec is passed through unchanged.
    if (getResources().getConfiguration().orientation != 2)
    {
      View.MeasureSpec.getMode(paramInt1);
      int j = View.MeasureSpec.getMode(paramInt2);
      View.MeasureSpec.getSize(paramInt1);
      View.MeasureSpec.getSize(paramInt2);
      // In portrait an AT_MOST height is replaced by the fixed layout height.
      if (j == Integer.MIN_VALUE)
      {
        // 1073741824 is MeasureSpec.EXACTLY. The layout height must be a pixel size here, not
        // MATCH_PARENT or WRAP_CONTENT.
        paramInt2 = View.MeasureSpec.makeMeasureSpec(getLayoutParams().height, 1073741824);
      }
    }
    super.onMeasure(paramInt1, paramInt2);
  }

  @Override
  public void setVisibility(int paramInt)
  {
    // Only a real visibility change resets the drawn flag.
    if (getVisibility() != paramInt)
      this.drawn = false;
    super.setVisibility(paramInt);
  }
}
