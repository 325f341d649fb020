package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.display.NaviActionListener;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

/**
 * Shows the transfer banner in either a portrait or a landscape container. At most one of them is
 * visible and clickable at a time.
 */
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
   * Starts at -1, so any non-negative priority is accepted first. This class never lowers it.
   */
  private int priority;
  private FrameLayout portView;
  private FrameLayout shownView;
  private boolean visible;

  public RailwayTransferInfoPresenter(NaviActivity paramNaviActivity)
  {
    this.priority = -1;
    this.config = new Configuration(paramNaviActivity.getResources().getConfiguration());
    this.orientation = paramNaviActivity.getResources().getConfiguration().orientation;
    this.activity = paramNaviActivity;
    this.visible = false;
    setViews((FrameLayout)paramNaviActivity.findViewById(portLayoutId), (FrameLayout)paramNaviActivity.findViewById(landLayoutId));
  }

  private boolean isLandscape()
  {
    return this.orientation == 2;
  }

  private void setViews(FrameLayout paramFrameLayout1, FrameLayout paramFrameLayout2)
  {
    // A null argument keeps the current container. A replaced container is emptied, and the new
    // one starts GONE.
    if (paramFrameLayout1 != null)
    {
      ViewGroup localViewGroup1 = this.portView;
      if (localViewGroup1 != null)
        localViewGroup1.removeAllViews();
      paramFrameLayout1.setVisibility(View.GONE);
      this.portView = paramFrameLayout1;
    }
    if (paramFrameLayout2 != null)
    {
      ViewGroup localViewGroup2 = this.landView;
      if (localViewGroup2 != null)
        localViewGroup2.removeAllViews();
      paramFrameLayout2.setVisibility(View.GONE);
      this.landView = paramFrameLayout2;
    }
  }

  // Shows the view for the current orientation when active and hides the other one.
  private void refreshViews()
  {
    FrameLayout localFrameLayout1 = this.portView;
    FrameLayout localFrameLayout2 = this.landView;
    // This check uses the stored orientation, before the next line refreshes it.
    if ((isLandscape() && (localFrameLayout2 == null)) || (!isLandscape() && (localFrameLayout1 == null)))
      return;
    this.orientation = this.activity.getResources().getConfiguration().orientation;
    if (!isLandscape())
    {
      if (localFrameLayout1 != null)
      {
        if (this.visible)
        {
          localFrameLayout1.setVisibility(View.VISIBLE);
          View localView = this.shownView;
          // The click listener moves so that only the container being shown reacts to clicks.
          if (localView != null)
            localView.setOnClickListener(null);
          localFrameLayout1.setOnClickListener(this);
          this.shownView = localFrameLayout1;
        }
        else
        {
          localFrameLayout1.setVisibility(View.GONE);
        }
        this.portView = localFrameLayout1;
      }
      if (localFrameLayout2 != null)
      {
        localFrameLayout2.setVisibility(View.GONE);
        this.landView = localFrameLayout2;
      }
    }
    else
    {
      if (localFrameLayout2 != null)
      {
        if (this.visible)
        {
          localFrameLayout2.setVisibility(View.VISIBLE);
          View localView = this.shownView;
          if (localView != null)
            localView.setOnClickListener(null);
          localFrameLayout2.setOnClickListener(this);
          this.shownView = localFrameLayout2;
        }
        else
        {
          localFrameLayout2.setVisibility(View.GONE);
        }
        this.landView = localFrameLayout2;
      }
      if (localFrameLayout1 != null)
      {
        localFrameLayout1.setVisibility(View.GONE);
        this.portView = localFrameLayout1;
      }
    }
  }

  public void applyConfiguration(Configuration paramConfiguration)
  {
    this.orientation = paramConfiguration.orientation;
    // The stored configuration is replaced only when the orientation differs.
    if (this.config.orientation != this.orientation)
      this.config.setTo(paramConfiguration);
    refreshViews();
  }

  public void setEventListener(NaviActionListener paramNaviActionListener)
  {
    this.listener = paramNaviActionListener;
  }

  public void setActive(boolean paramBoolean)
  {
    // Repeating the current state does nothing.
    if (this.visible == paramBoolean)
      return;
    this.visible = paramBoolean;
    refreshViews();
  }

  public void showTransferInfo(String paramString1, String paramString2, String paramString3, int paramInt)
  {
    // Calls whose priority is not above the last accepted one are dropped. A null first line still
    // records its priority and hides the banner.
    if (this.priority >= paramInt)
      return;
    this.priority = paramInt;
    if (paramString1 == null)
    {
      setActive(false);
      return;
    }
    String str;
    // For example, text3 "A" and text2 "B" give "AB方面", and only "B" gives "B方面". With neither,
    // the second line is hidden.
    if (paramString3 != null)
    {
      str = paramString3;
      if (paramString2 != null)
        str = paramString3 + paramString2 + "方面";
    }
    else if (paramString2 != null)
    {
      str = paramString2 + "方面";
    }
    else
    {
      str = null;
    }
    View localView1 = this.portView;
    View localView2 = this.landView;
    if (localView1 != null)
    {
      ((TextView)localView1.findViewById(infoText1Id)).setText(paramString1);
      TextView localTextView2 = (TextView)localView1.findViewById(infoText2Id);
      if (str != null)
      {
        localTextView2.setText(str);
        localTextView2.setVisibility(View.VISIBLE);
      }
      else
      {
        localTextView2.setVisibility(View.GONE);
      }
      ((TextView)localView1.findViewById(infoText3Id)).setText("に乗り換えてください");
    }
    if (localView2 != null)
    {
      Point localPoint = CommonUtils.getDisplaySize(this.activity);
      // The landscape width is the longer display side minus both landscape margins, e.g. 1920 -
      // 32 - 32 = 1856.
      int i = Math.max(localPoint.x, localPoint.y) - this.activity.getResources().getDimensionPixelSize(R.dimen.navi_railway_transfer_info_view_margin_left_land) - this.activity.getResources().getDimensionPixelSize(R.dimen.navi_railway_transfer_info_view_margin_right_land);
      TextView localTextView4 = (TextView)localView2.findViewById(infoText1Id);
      localTextView4.setMaxWidth(i);
      localTextView4.setText(paramString1);
      TextView localTextView6 = (TextView)localView2.findViewById(infoText2Id);
      if (str != null)
      {
        localTextView6.setText(str);
        localTextView6.setMaxWidth(i);
        localTextView6.setVisibility(View.VISIBLE);
      }
      else
      {
        localTextView6.setVisibility(View.GONE);
      }
      ((TextView)localView2.findViewById(infoText3Id)).setText("に乗り換えてください");
    }
    // Both containers get the text before activation, so an orientation switch shows the same
    // content.
    setActive(true);
  }

  @Override
  public void onClick(View paramView)
  {
    NaviActionListener localListener = this.listener;
    if (localListener == null)
      return;
    // Any click on the shown container is reported as the close button.
    localListener.onClickRailwayTransferInfoViewCloseButton();
  }
}
