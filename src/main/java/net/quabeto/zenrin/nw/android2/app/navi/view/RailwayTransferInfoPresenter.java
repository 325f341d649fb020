/*
 * Shows a railway transfer message in one of two FrameLayouts, chosen by orientation; a click on
 * the shown one is forwarded as a close request. showTransferInfo fills the text of both layouts,
 * so an orientation change needs no refill, and accepts only a priority higher than any seen
 * before. setActive and applyConfiguration both lead to refreshViews. refreshViews shows the
 * current orientation's layout only while active, hides the other, and moves the click listener to
 * the shown layout.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.display.NaviActionListener;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

public class RailwayTransferInfoPresenter
  implements View.OnClickListener
{
  private static final int portLayoutId = R.id.navi_railway_transfer_info_view_port;
  private static final int landLayoutId = R.id.navi_railway_transfer_info_view_land;
  private static final int infoText1Id = R.id.navi_railway_transfer_info_text_1;
  private static final int infoText2Id = R.id.navi_railway_transfer_info_text_2;
  private static final int infoText3Id = R.id.navi_railway_transfer_info_text_3;
  private final NaviActivity activity;
  private final Configuration config;
  private FrameLayout landView;
  private NaviActionListener listener;
  private int orientation;
  /**
   * The priority starts at -1, so the first call with priority 0 or more is accepted. It is only
   * ever raised, so later calls at an equal or lower priority are ignored.
   */
  private int priority;
  private FrameLayout portView;
  private FrameLayout shownView;
  private boolean visible;

  public RailwayTransferInfoPresenter(NaviActivity activity)
  {
    this.priority = -1;
    this.config = new Configuration(activity.getResources().getConfiguration());
    this.orientation = activity.getResources().getConfiguration().orientation;
    this.activity = activity;
    this.visible = false;
    setViews((FrameLayout)activity.findViewById(portLayoutId), (FrameLayout)activity.findViewById(landLayoutId));
  }

  private boolean isLandscape()
  {
    return this.orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  private void setViews(FrameLayout newPortView, FrameLayout newLandView)
  {
    // A null argument keeps the existing view. A replaced view has its children removed, and the
    // new view starts hidden.
    if (newPortView != null)
    {
      if (this.portView != null)
        this.portView.removeAllViews();
      newPortView.setVisibility(View.GONE);
      this.portView = newPortView;
    }
    if (newLandView != null)
    {
      if (this.landView != null)
        this.landView.removeAllViews();
      newLandView.setVisibility(View.GONE);
      this.landView = newLandView;
    }
  }

  // Shows the view for the current orientation when active and hides the other one.
  private void refreshViews()
  {
    FrameLayout port = this.portView;
    FrameLayout land = this.landView;
    // This null check uses the orientation stored before the call; the current orientation is read
    // only after it passes.
    if ((isLandscape() && (land == null)) || (!isLandscape() && (port == null)))
      return;
    this.orientation = this.activity.getResources().getConfiguration().orientation;
    if (!isLandscape())
    {
      if (port != null)
      {
        if (this.visible)
        {
          port.setVisibility(View.VISIBLE);
          // The click listener is taken off the previously shown layout, so only one layout reacts
          // to clicks.
          View previous = this.shownView;
          if (previous != null)
            previous.setOnClickListener(null);
          port.setOnClickListener(this);
          this.shownView = port;
        }
        else
        {
          port.setVisibility(View.GONE);
        }
        this.portView = port;
      }
      if (land != null)
      {
        land.setVisibility(View.GONE);
        this.landView = land;
      }
    }
    else
    {
      if (land != null)
      {
        if (this.visible)
        {
          land.setVisibility(View.VISIBLE);
          View previous = this.shownView;
          if (previous != null)
            previous.setOnClickListener(null);
          land.setOnClickListener(this);
          this.shownView = land;
        }
        else
        {
          land.setVisibility(View.GONE);
        }
        this.landView = land;
      }
      if (port != null)
      {
        port.setVisibility(View.GONE);
        this.portView = port;
      }
    }
  }

  public void applyConfiguration(Configuration newConfig)
  {
    // The orientation is taken from newConfig, but refreshViews then reads it again from the
    // activity's resources.
    this.orientation = newConfig.orientation;
    if (this.config.orientation != this.orientation)
      this.config.setTo(newConfig);
    refreshViews();
  }

  public void setEventListener(NaviActionListener listener)
  {
    this.listener = listener;
  }

  public void setActive(boolean active)
  {
    // Repeated calls with the same state return without touching the views or listeners.
    if (this.visible == active)
      return;
    this.visible = active;
    refreshViews();
  }

  public void showTransferInfo(String transit, String company, String opePrev, int newPriority)
  {
    // For example, after priority 3 is accepted, another call at 3 is ignored and a call at 5 is
    // accepted.
    if (this.priority >= newPriority)
      return;
    this.priority = newPriority;
    // A null transit hides the message but still raises the priority, so later messages need a
    // higher priority to appear.
    if (transit == null)
    {
      setActive(false);
      return;
    }
    String directionText;
    // For example, opePrev "A" and company "B" give "AB方面", and only "B" gives "B方面". With neither,
    // the second line is hidden.
    if (opePrev != null)
    {
      // opePrev alone is shown as is, without the suffix.
      directionText = opePrev;
      if (company != null)
        directionText = opePrev + company + "方面";
    }
    else if (company != null)
    {
      directionText = company + "方面";
    }
    else
    {
      directionText = null;
    }
    View port = this.portView;
    View land = this.landView;
    if (port != null)
    {
      ((TextView)port.findViewById(infoText1Id)).setText(transit);
      TextView directionView = (TextView)port.findViewById(infoText2Id);
      if (directionText != null)
      {
        directionView.setText(directionText);
        directionView.setVisibility(View.VISIBLE);
      }
      else
      {
        directionView.setVisibility(View.GONE);
      }
      ((TextView)port.findViewById(infoText3Id)).setText("に乗り換えてください");
    }
    if (land != null)
    {
      Point displaySize = CommonUtils.getDisplaySize(this.activity);
      // The width limit uses the longer display side minus the landscape margins; for example, a
      // 1080x2340 display with 48 px margins on each side gives 2244.
      int maxWidth = Math.max(displaySize.x, displaySize.y) - this.activity.getResources().getDimensionPixelSize(R.dimen.navi_railway_transfer_info_view_margin_left_land) - this.activity.getResources().getDimensionPixelSize(R.dimen.navi_railway_transfer_info_view_margin_right_land);
      TextView transitView = (TextView)land.findViewById(infoText1Id);
      transitView.setMaxWidth(maxWidth);
      transitView.setText(transit);
      TextView directionView = (TextView)land.findViewById(infoText2Id);
      if (directionText != null)
      {
        directionView.setText(directionText);
        directionView.setMaxWidth(maxWidth);
        directionView.setVisibility(View.VISIBLE);
      }
      else
      {
        directionView.setVisibility(View.GONE);
      }
      ((TextView)land.findViewById(infoText3Id)).setText("に乗り換えてください");
    }
    // The view is shown only after both layouts have their text, so it never appears with stale
    // content.
    setActive(true);
  }

  @Override
  public void onClick(View v)
  {
    NaviActionListener eventListener = this.listener;
    if (eventListener == null)
      return;
    // Any click on the shown layout counts as a close request.
    eventListener.onClickRailwayTransferInfoViewCloseButton();
  }
}
