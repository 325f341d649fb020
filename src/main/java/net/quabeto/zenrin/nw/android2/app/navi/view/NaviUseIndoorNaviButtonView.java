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

/**
 * Works like the switch button, but both containers are looked up once, and the unused container
 * is hidden and emptied.
 */
public class NaviUseIndoorNaviButtonView extends Button
  implements View.OnClickListener
{
  private NaviActionListener listener = null;
  private NaviActivity mActivity;
  private FrameLayout mLandView;
  private int mLastOrientation = 0;
  private int mOrientation;
  private FrameLayout mPortView;
  /**
   * 4 (INVISIBLE) matches neither 0 nor 8, so the first setVisible call always takes effect.
   */
  private int mVisibilityState = 4;

  public NaviUseIndoorNaviButtonView(Context paramContext)
  {
    super(paramContext);
    this.mActivity = ((NaviActivity)paramContext);
    StateListDrawable localStateListDrawable = (StateListDrawable)ContextCompat.getDrawable(this.mActivity, R.drawable.navi_ui_selector_use_indoor_navi);
    this.mOrientation = this.mActivity.getResources().getConfiguration().orientation;
    // Both lookups happen only here. updatePlacement uses them without null checks, so both
    // containers must exist when the button is built.
    this.mLandView = ((FrameLayout)this.mActivity.findViewById(R.id.navi_use_indoor_navibutton_view_land));
    this.mPortView = ((FrameLayout)this.mActivity.findViewById(R.id.navi_use_indoor_navibutton_view_port));
    setOnClickListener(this);
    setFocusable(false);
    setClickable(true);
    setLayoutParams(new FrameLayout.LayoutParams(localStateListDrawable.getIntrinsicWidth(), localStateListDrawable.getIntrinsicHeight()));
    this.setBackground(localStateListDrawable);
    setVisibility(View.GONE);
  }

  private boolean isLandscape()
  {
    return this.mOrientation == 2;
  }

  @Override
  public void onClick(View paramView)
  {
    NaviActionListener localListener = this.listener;
    if (localListener == null)
      return;
    if (this == paramView)
      localListener.onClickUseIndoorNaviButton();
  }

  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    // Only a real orientation change re-places the button. A hidden button is placed later, when
    // setVisible(true) calls updatePlacement.
    if (this.mOrientation != paramConfiguration.orientation)
    {
      this.mOrientation = paramConfiguration.orientation;
      if (getVisibility() != View.VISIBLE)
        return;
      updatePlacement();
    }
  }

  public void setEnable(boolean paramBoolean)
  {
    setEnabled(paramBoolean);
  }

  public void setEventListener(NaviActionListener paramNaviActionListener)
  {
    this.listener = paramNaviActionListener;
  }

  public void setVisible(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      if (this.mVisibilityState != 0)
      {
        this.mVisibilityState = 0;
        setVisibility(View.VISIBLE);
        updatePlacement();
      }
    }
    else if (this.mVisibilityState != 8)
    {
      this.mVisibilityState = 8;
      setVisibility(View.GONE);
    }
  }

  // Moves the button into the container that matches the current orientation.
  public void updatePlacement()
  {
    this.mOrientation = this.mActivity.getResources().getConfiguration().orientation;
    if (getVisibility() != View.VISIBLE)
      return;
    // mLastOrientation starts at 0, so the first visible call always places the button.
    if (this.mLastOrientation == this.mOrientation)
      return;
    // The button must be detached before addView, since a view can have only one parent.
    if (getParent() != null)
      ((ViewGroup)getParent()).removeView(this);
    Object localObject;
    if (isLandscape())
    {
      this.mLandView.setVisibility(View.VISIBLE);
      this.mPortView.setVisibility(View.GONE);
      localObject = this.mLandView;
      // removeAllViews drops every child of the unused container, not only this button.
      this.mPortView.removeAllViews();
    }
    else
    {
      this.mLandView.setVisibility(View.GONE);
      this.mPortView.setVisibility(View.VISIBLE);
      this.mLandView.removeAllViews();
      localObject = this.mPortView;
      this.mLandView.removeAllViews();
    }
    // Recorded only after a container has been chosen, so a hidden button keeps the old value.
    this.mLastOrientation = this.mOrientation;
    ((ViewGroup)localObject).addView(this);
  }
}
