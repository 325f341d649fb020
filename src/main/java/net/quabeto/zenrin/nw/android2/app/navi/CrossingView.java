/*
 * Holds the crossing image state and shows or hides the crossing on the activity. The crossing
 * counts as shown only when the state has an image and is visible. setImage decodes bytes into a
 * bitmap, and apply stores it and calls the activity's doIt when the bitmap object changed.
 * hideUnlessReady hides the crossing whenever the state is not shown. A finished tap on a shown
 * crossing, or dismiss, clears the image, marks the crossing sticky and hides it. After release
 * the activity is null, and each call checks for that before use.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

public class CrossingView implements View.OnTouchListener {

  public class CrossingState {

    private Bitmap bitmap;
    private BitmapDrawable drawable;

    private boolean visible;
    private boolean hasImage;

    private boolean isShown() {
      return hasImage && visible;
    }

    /**
     * With no activity nothing is stored and false is returned, so apply then updates hasImage but
     * keeps the old bitmap.
     */
    private boolean setBitmap(Bitmap bitmap) {
      Context ctx = activity;
      if (ctx == null)
        return false;

      // Compares references; passing the same bitmap again gives false, and apply skips doIt.
      boolean changed = this.bitmap != bitmap;
      this.bitmap = bitmap;
      this.drawable = bitmap == null ? null : new BitmapDrawable(ctx.getResources(), this.bitmap);
      return changed;
    }

    @Override
    public String toString() {
      return "CrossingView.State: " + bitmap + "/" + hasImage + "/" + visible;
    }
  }

  private NaviActivity activity;
  private CrossingState state = new CrossingState();

  /**
   * Sets hasImage from the argument, stores the bitmap and hides the crossing when it is null.
   */
  private void apply(Bitmap crossingImage) {
    state.hasImage = crossingImage != null;
    boolean changed = state.setBitmap(crossingImage);

    NaviActivity activity = this.activity;
    if (activity == null)
      return;

    if (crossingImage == null)
      activity.hideCrossing();
    if (changed)
      activity.doIt();
  }

  public void setActivity(NaviActivity activity) {
    this.activity = activity;
  }

  public void clear() {
    apply(null);
  }

  public CrossingState getState() {
    return state;
  }

  public void dismiss() {
    apply(null);
    NaviActivity a = activity;
    if (a != null)
      a.setStickyCrossing();
    state.visible = false;
    hideUnlessReady();
  }

  public void hideUnlessReady() {
    if (state.isShown())
      return;
    NaviActivity a = activity;
    if (a != null)
      a.hideCrossing();
  }

  public void setImage(byte[] data) {
    if (data == null)
      apply(null);
    else
      apply(BitmapFactory.decodeByteArray(data, 0, data.length));
    hideUnlessReady();
  }

  void setVisible(boolean visible) {
    state.visible = visible;
    // Visibility also sets hasImage to the same value.
    setHasImage(visible);

    if (!visible)
      hideUnlessReady();

    NaviActivity a = activity;
    BitmapDrawable drawable = state.drawable;
    Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
    // The drawable is shown only when it wraps a bitmap and visible is true.
    if (a != null && bitmap != null && visible)
      a.showCrossing(drawable);
  }

  public void setState(CrossingState newState) {
    // A different bitmap clears the old state first, so the activity hides it before the new state
    // takes over.
    if (state.bitmap != newState.bitmap)
      apply(null);
    state = newState;
  }

  void setHasImage(boolean hasImage) {
    state.hasImage = hasImage;
    hideUnlessReady();
  }

  public void release() {
    clear();
    activity = null;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Returning false lets the touch reach other listeners while nothing is shown; a shown
    // crossing consumes every event and acts only on ACTION_UP.
    if (!state.isShown())
      return false;
    if (event.getAction() != MotionEvent.ACTION_UP)
      return true;

    apply(null);
    NaviActivity a = activity;
    if (a != null)
      a.setStickyCrossing();
    state.visible = false;
    hideUnlessReady();
    return true;
  }
}
