/*
 * A button that starts hidden and, once shown, places itself in a landscape or portrait
 * FrameLayout found by id in the activity. It forwards its own clicks to
 * NaviActionListener.onClickSwitchIndoor. setVisible remembers the last requested state, so
 * repeated calls do nothing, and showing triggers updatePlacement. updatePlacement reparents the
 * button only when the orientation differs from the one it was last placed for.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;


import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;

import app.display.NaviActionListener;

import androidx.core.content.ContextCompat;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

public class NaviSwitchIndoorButtonView extends Button
  implements View.OnClickListener
{
  private static final int landParentId = R.id.navi_switch_indoor_button_parent_land;
  private static final int portParentId = R.id.navi_switch_indoor_button_parent_port;
  private NaviActionListener listener = null;
  private NaviActivity mActivity;
  private FrameLayout mLandParent = null;
  /**
   * 0 equals Configuration.ORIENTATION_UNDEFINED, so the first placement never matches a real
   * orientation and always runs.
   */
  private int mLastOrientation = 0;
  private int mOrientation;
  private FrameLayout mPortParent = null;
  /**
   * -999 matches neither VISIBLE nor GONE, so the first setVisible call always takes effect.
   */
  private int mVisibilityState = -999;

  public NaviSwitchIndoorButtonView(Context context)
  {
    super(context);
    this.mActivity = ((NaviActivity)context);
    // The cast requires the drawable resource to be a StateListDrawable; the button's size is
    // taken from the drawable's intrinsic width and height.
    StateListDrawable background = (StateListDrawable)ContextCompat.getDrawable(this.mActivity, R.drawable.navi_ui_selector_navi_switch_indoor);
    setOnClickListener(this);
    setFocusable(false);
    setClickable(true);
    setLayoutParams(new FrameLayout.LayoutParams(background.getIntrinsicWidth(), background.getIntrinsicHeight()));
    this.setBackground(background);
    setVisibility(View.GONE);
  }

  private boolean isLandscape()
  {
    return this.mOrientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  @Override
  public void onClick(View v)
  {
    NaviActionListener eventListener = this.listener;
    if (eventListener == null)
      return;
    // Only clicks on this button reach the listener.
    if (this == v)
      eventListener.onClickSwitchIndoor();
  }

  public void setEventListener(NaviActionListener listener)
  {
    this.listener = listener;
  }

  public void setVisible(boolean visible)
  {
    if (visible)
    {
      if (this.mVisibilityState != View.VISIBLE)
      {
        this.mVisibilityState = View.VISIBLE;
        setVisibility(View.VISIBLE);
        updatePlacement();
      }
    }
    else if (this.mVisibilityState != View.GONE)
    {
      this.mVisibilityState = View.GONE;
      setVisibility(View.GONE);
    }
  }

  // Moves the button into the parent layout that matches the current orientation.
  public void updatePlacement()
  {
    // The orientation is refreshed before the visibility check, so a hidden button still tracks it
    // for isLandscape.
    this.mOrientation = this.mActivity.getResources().getConfiguration().orientation;
    if (getVisibility() != View.VISIBLE)
      return;
    if (this.mLastOrientation == this.mOrientation)
      return;
    FrameLayout container;
    if (isLandscape())
    {
      if (this.mLandParent == null)
      {
        FrameLayout parent = (FrameLayout)this.mActivity.findViewById(landParentId);
        // If the container is not in the current layout, this returns before recording the
        // orientation, so the next call tries again.
        if (parent == null)
          return;
        this.mLandParent = parent;
      }
      container = this.mLandParent;
    }
    else
    {
      if (this.mPortParent == null)
      {
        FrameLayout parent = (FrameLayout)this.mActivity.findViewById(portParentId);
        if (parent == null)
          return;
        this.mPortParent = parent;
      }
      container = this.mPortParent;
    }
    this.mLastOrientation = this.mOrientation;
    // The button is detached first, because a view can have only one parent and addView throws
    // when it already has one.
    ViewParent oldParent = getParent();
    if (oldParent != null)
      ((ViewGroup)oldParent).removeView(this);
    container.addView(this);
  }
}
