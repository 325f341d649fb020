/*
 * Drives predictive-back feedback for a side container. While the gesture moves, it scales the
 * view around the edge it is anchored to: larger or smaller horizontally depending on which edge
 * the swipe starts from, and always smaller vertically. It counter-scales the children so their
 * content is not stretched. On commit, startTranslateOut slides the view past its edge and then
 * resets translation and scale. On cancel, resetScale animates the scales back to 1. Progress
 * calls stop early when the base class's matching call returns null.
 */
package ui.backanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.BackEventCompat;
import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;

import animation.AnimationUtils;
import interpolator.BackEasingInterpolator;

/**
 * BackAnimation which scales down the identified side's container and translate to the edge.
 */
public class SideContainerBackAnimator extends BackAnimatorBase {

  /**
   * Distances are in pixels from dimension resources; applyProgress turns them into fractions of
   * the view's size.
   */
  private final float maxYDistance;
  private final float growMaxXDistance;
  private final float shrinkMaxXDistance;

  public SideContainerBackAnimator(@NonNull View view) {
    super(view);
    Resources resources = view.getResources();
    this.shrinkMaxXDistance =
        resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
    this.growMaxXDistance =
        resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
    this.maxYDistance =
        resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
  }

  /**
   * Resolves relative START or END against the view's layout direction, and every bit of
   * absoluteGravity must match. Example: START under right-to-left resolves to RIGHT, so a check
   * for LEFT is false.
   */
  private boolean hasAbsoluteGravity(int gravity, int absoluteGravity) {
    int absoluteParentGravity =
        GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(view));
    return (absoluteParentGravity & absoluteGravity) == absoluteGravity;
  }

  /**
   * true selects leftMargin; layout params without margins give 0.
   */
  private int getSideMargin(boolean start) {
    int margin = 0;
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams marginLayoutParams =
          (ViewGroup.MarginLayoutParams) layoutParams;
      if (start) {
        margin = marginLayoutParams.leftMargin;
      } else {
        margin = marginLayoutParams.rightMargin;
      }
    }
    return margin;
  }

  /**
   * Children get only their vertical scale animated back.
   */
  public void resetScale() {
    if (super.onCancelBackProgress() == null) {
      return;
    }
    AnimatorSet resetAnimatorSet = new AnimatorSet();
    resetAnimatorSet.playTogether(
        ObjectAnimator.ofFloat(view, View.SCALE_X, 1f),
        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f));
    if (view instanceof ViewGroup) {
      ViewGroup parent = (ViewGroup) view;
      for (int i = 0; i < parent.getChildCount(); i++) {
        View child = parent.getChildAt(i);
        resetAnimatorSet.playTogether(ObjectAnimator.ofFloat(child, View.SCALE_Y, 1f));
      }
    }
    resetAnimatorSet.setDuration(cancelDuration);
    resetAnimatorSet.start();
  }

  public void startTranslateOut(
      @NonNull BackEventCompat backEvent,
      int sheetEdge,
      Animator.AnimatorListener translationOutListener,
      ValueAnimator.AnimatorUpdateListener updateListener) {
    boolean invertedX = backEvent.getSwipeEdge() == BackEventCompat.EDGE_LEFT;
    boolean onStart = hasAbsoluteGravity(sheetEdge, Gravity.LEFT);

    ObjectAnimator outTransXAnimator;
    // Uses the scaled width plus the margin so that the view clears its edge even while scaled.
    // Example: width 300, scaleX 0.9 and margin 16 give 286, so a left sheet moves to -286.
    float currentContainerWidth = view.getWidth() * view.getScaleX() + getSideMargin(onStart);
    float targetTransX = onStart ? -currentContainerWidth : currentContainerWidth;
    outTransXAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, targetTransX);
    if (updateListener != null) {
      outTransXAnimator.addUpdateListener(updateListener);
    }
    outTransXAnimator.setInterpolator(new BackEasingInterpolator());
    // The duration runs from the longest down to the shortest as progress grows, so a longer swipe
    // finishes faster.
    outTransXAnimator.setDuration(
        AnimationUtils.lerpInt(
            hideDurationMax,
            hideDurationMin,
            backEvent.getProgress()));
    outTransXAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Once off-screen, applyProgress(0) sets scaleX and scaleY back to 1 for the view and
            // its children, ready for the next show.
            view.setTranslationX(0);
            applyProgress(0f, invertedX, sheetEdge);
          }
        });
    if (translationOutListener != null) {
      outTransXAnimator.addListener(translationOutListener);
    }
    outTransXAnimator.start();
  }

  public void onBackStarted(BackEventCompat backEvent) {
    super.onStartBackProgress(backEvent);
  }

  public void applyProgress(float progress, boolean invertedX, int sheetEdge) {
    float easedProgress = interpolateProgress(progress);
    boolean onStart = hasAbsoluteGravity(sheetEdge, Gravity.LEFT);
    // Example: a left sheet swiped from the left edge grows; swiped from the right edge it
    // shrinks.
    boolean grow = invertedX == onStart;
    int containerWidth = view.getWidth();
    int containerHeight = view.getHeight();
    // Width or height is 0 before layout; returning here avoids dividing by zero below.
    if (containerWidth <= 0 || containerHeight <= 0) {
      return;
    }
    // Example: width 400, shrink distance 40 and eased progress 0.5 give -0.1 lerped to -0.05, so
    // scaleX is 0.95. Height 800 with a Y distance of 32 gives 0.04, so scaleY is 0.98.
    float relativeMaxXDiff = shrinkMaxXDistance / containerWidth;
    float relativeMaxYDiff = maxYDistance / containerHeight;
    float relativeXDiff = grow ? growMaxXDistance / containerWidth : -relativeMaxXDiff;
    float scaleXDiff = AnimationUtils.lerp(0, relativeXDiff, easedProgress);
    float scaleX = scaleXDiff + 1;
    view.setPivotX(onStart ? 0 : containerWidth);
    float scaleY = 1 - AnimationUtils.lerp(0, relativeMaxYDiff, easedProgress);
    view.setScaleX(scaleX);
    view.setScaleY(scaleY);
    if (view instanceof ViewGroup) {
      ViewGroup parent = (ViewGroup) view;
      for (int i = 0; i < parent.getChildCount(); i++) {
        View child = parent.getChildAt(i);
        child.setPivotX(onStart ? containerWidth - child.getRight() + child.getWidth() : -child.getLeft());
        // -top puts each child's vertical pivot at the container's top edge.
        child.setPivotY(-child.getTop());
        // Children counter-scale horizontally while the container grows.
        float childScaleX = grow ? 1 - scaleXDiff : 1;
        // Example when growing: scaleXDiff 0.05 gives scaleX 1.05 and childScaleX 0.95, so with
        // scaleY 0.98 the child's Y scale is about 1.018. The zero check guards the division.
        float childScaleY = scaleY != 0 ? scaleX / scaleY * childScaleX : 1;
        child.setScaleX(childScaleX);
        child.setScaleY(childScaleY);
      }
    }
  }

  public void onBackProgressed(@NonNull BackEventCompat backEvent, int sheetEdge) {
    if (super.onUpdateBackProgress(backEvent) == null) {
      return;
    }
    boolean invertedX = backEvent.getSwipeEdge() == BackEventCompat.EDGE_LEFT;
    applyProgress(backEvent.getProgress(), invertedX, sheetEdge);
  }
}
