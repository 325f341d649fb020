/*
 * A button that starts hidden and, once shown, sits in a landscape or portrait FrameLayout, and
 * forwards its own clicks to onClickUseIndoorNaviButton. Both containers are looked up once in the
 * constructor. updatePlacement shows the container for the current orientation, hides the other
 * and clears its children. Placement runs when setVisible shows the button or when an orientation
 * change reaches onConfigurationChanged while the button is visible.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;


import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import app.display.NaviActionListener;

import androidx.core.content.ContextCompat;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

public class NaviUseIndoorNaviButtonView extends Button
  implements View.OnClickListener
{
  private NaviActionListener listener = null;
  private NaviActivity mActivity;
  private FrameLayout mLandView;
  /**
   * 0 equals Configuration.ORIENTATION_UNDEFINED, so the first placement always runs.
   */
  private int mLastOrientation = 0;
  private int mOrientation;
  private FrameLayout mPortView;
  /**
   * INVISIBLE matches neither VISIBLE nor GONE, so the first setVisible call always takes effect.
   */
  private int mVisibilityState = View.INVISIBLE;

  public NaviUseIndoorNaviButtonView(Context context)
  {
    super(context);
    this.mActivity = ((NaviActivity)context);
    StateListDrawable background = (StateListDrawable)ContextCompat.getDrawable(this.mActivity, R.drawable.navi_ui_selector_use_indoor_navi);
    this.mOrientation = this.mActivity.getResources().getConfiguration().orientation;
    // The containers are looked up only here, so they must already be in the activity's layout
    // when this view is constructed; updatePlacement uses them without a null check.
    this.mLandView = ((FrameLayout)this.mActivity.findViewById(R.id.navi_use_indoor_navibutton_view_land));
    this.mPortView = ((FrameLayout)this.mActivity.findViewById(R.id.navi_use_indoor_navibutton_view_port));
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
    if (this == v)
      eventListener.onClickUseIndoorNaviButton();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    // Only orientation changes matter. A hidden button skips placement now and is placed later,
    // when setVisible(true) calls updatePlacement.
    if (this.mOrientation != newConfig.orientation)
    {
      this.mOrientation = newConfig.orientation;
      if (getVisibility() != View.VISIBLE)
        return;
      updatePlacement();
    }
  }

  /**
   * This thin wrapper sets the enabled state, which the state-list background can reflect.
   */
  public void setEnable(boolean enabled)
  {
    setEnabled(enabled);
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

  // Moves the button into the container that matches the current orientation.
  public void updatePlacement()
  {
    this.mOrientation = this.mActivity.getResources().getConfiguration().orientation;
    if (getVisibility() != View.VISIBLE)
      return;
    // When the orientation has not changed since the last placement, the button stays where it is.
    if (this.mLastOrientation == this.mOrientation)
      return;
    // The button is detached before being added to a container, since a view can have only one
    // parent.
    if (getParent() != null)
      ((ViewGroup)getParent()).removeView(this);
    FrameLayout container;
    if (isLandscape())
    {
      // The container for the other orientation is hidden and emptied, which removes every child
      // it holds, not only this button.
      this.mLandView.setVisibility(View.VISIBLE);
      this.mPortView.setVisibility(View.GONE);
      container = this.mLandView;
      this.mPortView.removeAllViews();
    }
    else
    {
      this.mLandView.setVisibility(View.GONE);
      this.mPortView.setVisibility(View.VISIBLE);
      this.mLandView.removeAllViews();
      container = this.mPortView;
      this.mLandView.removeAllViews();
    }
    // The orientation is recorded before addView, so the next call with the same orientation
    // returns early.
    this.mLastOrientation = this.mOrientation;
    container.addView(this);
  }
}
