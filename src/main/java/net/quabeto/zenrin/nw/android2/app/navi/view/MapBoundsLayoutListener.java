package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.graphics.Rect;
import android.view.View;

import app.display.NaviViewManager;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

/**
 * Recomputes the activity's map bounds from whichever anchor view was laid out. It skips pushes
 * when the bounds and the extra heights are unchanged.
 */
public class MapBoundsLayoutListener
  implements View.OnLayoutChangeListener
{
  private View mMapExtensionAnchor;
  private View mSectionHeaderArea;
  private View mFunctionAnchor;
  private View mRouteTabAnchor;
  private View mFunctionButton;
  private View mRouteTabScroll;
  private View mArMapView;
  /**
   * Starts as an empty rect. onLayoutChange ignores zero-sized views, so the first real layout
   * never matches it.
   */
  private Rect mAppliedMapBoundsOrNull = new Rect();
  private Rect mCurrentMapBoundsOrNull = new Rect();
  /**
   * -1 marks an unknown height. Each apply method resets the heights it does not use, so switching
   * modes forces the next push.
   */
  private int mPrevRouteTabHeight = -1;
  private int mPrevFunctionHeight = -1;
  private int mPrevHeaderHeight = -1;
  private NaviActivity mActivity;
  private final NaviSectionInfoView mSectiononInfoView;
  private final int mLandPaddingLeft;
  private final int mLandPaddingRight;
  private final int mLandPaddingTop;
  private final int mLandPaddingBottom;
  private final int mPaddingLeft;
  private final int mPaddingRight;
  private final int mPaddingTop;
  private final int mPaddingBottom;

  public MapBoundsLayoutListener(NaviActivity paramNaviActivity)
  {
    this.mActivity = paramNaviActivity;
    this.mSectiononInfoView = ((NaviViewManager)paramNaviActivity.getUIController()).getSectionInfoView();
    // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 12.6 becomes 13.
    this.mLandPaddingLeft = (int)(this.mActivity.getResources().getDimension(R.dimen.disp_all_route_land_padding_left) + 0.5F);
    this.mLandPaddingRight = (int)(this.mActivity.getResources().getDimension(R.dimen.disp_all_route_land_padding_right) + 0.5F);
    this.mLandPaddingTop = (int)(this.mActivity.getResources().getDimension(R.dimen.disp_all_route_land_padding_top) + 0.5F);
    this.mLandPaddingBottom = (int)(this.mActivity.getResources().getDimension(R.dimen.disp_all_route_land_padding_bottom) + 0.5F);
    this.mPaddingLeft = (int)(this.mActivity.getResources().getDimension(R.dimen.disp_all_route_padding_left) + 0.5F);
    this.mPaddingRight = (int)(this.mActivity.getResources().getDimension(R.dimen.disp_all_route_padding_right) + 0.5F);
    this.mPaddingTop = (int)(this.mActivity.getResources().getDimension(R.dimen.disp_all_route_padding_top) + 0.5F);
    this.mPaddingBottom = (int)(this.mActivity.getResources().getDimension(R.dimen.disp_all_route_padding_bottom) + 0.5F);
  }

  // Chooses the bounds calculation that matches the panels currently shown.
  private void updateForView(View paramView, int paramInt1, int paramInt2)
  {
    NaviViewManager localNaviViewManager1 = (NaviViewManager)this.mActivity.getUIController();
    if (localNaviViewManager1 == null)
      return;
    View localView1 = localNaviViewManager1.getRouteSummaryView();
    if (localView1 == null)
      return;
    View localView2 = localNaviViewManager1.getSectionInfoView();
    if (localView2 == null)
      return;
    View localView3 = localNaviViewManager1.getArView();
    View localView4 = localNaviViewManager1.getRouteTabView();
    // The branch order matters. Section info alone uses the extension rules. A summary with the
    // route tab hidden uses the function rules. A summary otherwise uses the route tab rules. The
    // AR rules come last and apply only to the AR map view.
    if ((localView2.getVisibility() == View.VISIBLE) && (localView1.getVisibility() != View.VISIBLE) && ((localView3 == null) || (localView3.getVisibility() != View.VISIBLE)))
      applyExtensionBounds(paramView);
    else if ((localView2.getVisibility() != View.VISIBLE) && (localView1.getVisibility() == View.VISIBLE) && (localView4 != null) && (localView4.getVisibility() != View.VISIBLE))
      applyFunctionBounds(paramView);
    else if ((localView2.getVisibility() != View.VISIBLE) && (localView1.getVisibility() == View.VISIBLE) && ((localView3 == null) || (localView3.getVisibility() != View.VISIBLE)))
      applyRouteTabBounds(paramView);
    else if ((localView3 != null) && (localView3.getVisibility() == View.VISIBLE) && (paramView.getId() == R.id.navi_ar_view_map))
      applyArMapBounds(paramView);
    // HUD and point-direction offsets are refreshed on every call, even when the bounds were
    // skipped as unchanged.
    NaviViewManager localNaviViewManager2 = (NaviViewManager)this.mActivity.getUIController();
    if (localNaviViewManager2 != null)
    {
      localNaviViewManager2.updateHudOffset();
      localNaviViewManager2.updatePointDirectionOffsets();
    }
  }

  private void applyArMapBounds(View paramView)
  {
    if (!paramView.equals(this.mArMapView))
      this.mArMapView = paramView;
    int i = this.mArMapView.getLeft();
    int j = this.mArMapView.getTop();
    int k = this.mArMapView.getRight();
    int m = this.mArMapView.getBottom();
    this.mCurrentMapBoundsOrNull.set(i, j, k, m);
    Rect localRect1 = this.mAppliedMapBoundsOrNull;
    Rect localRect2 = this.mCurrentMapBoundsOrNull;
    if ((localRect1.top == localRect2.top) && (localRect1.left == localRect2.left) && (localRect1.right == localRect2.right) && (localRect1.bottom == localRect2.bottom))
      return;
    this.mActivity.setMapBounds(new Rect(i, j, k, m));
    this.mActivity.setMapBoundsOrNull(new Rect(i, j, k, m));
    this.mActivity.setMapBoundsForBeforeUdateMap(new Rect(i, j, k, m));
    this.mAppliedMapBoundsOrNull.set(this.mCurrentMapBoundsOrNull);
    // These are reset so the next extension, function or route-tab call cannot match a stale
    // height.
    this.mPrevRouteTabHeight = -1;
    this.mPrevFunctionHeight = -1;
    this.mPrevHeaderHeight = -1;
  }

  private void applyExtensionBounds(View paramView)
  {
    if (!this.mActivity.isShowNaviViewMapExtension())
      return;
    if (!paramView.equals(this.mMapExtensionAnchor))
      this.mMapExtensionAnchor = paramView;
    if (this.mSectionHeaderArea == null)
      this.mSectionHeaderArea = this.mActivity.findViewById(R.id.navi_section_info_header_area);
    int i = this.mMapExtensionAnchor.getLeft();
    int j = this.mMapExtensionAnchor.getTop();
    int k = this.mMapExtensionAnchor.getRight();
    int m = this.mMapExtensionAnchor.getBottom();
    this.mCurrentMapBoundsOrNull.set(i, j, k, m);
    int n;
    // Orientation 1 is portrait. Only there is the section header height taken off.
    if ((this.mActivity.getResources().getConfiguration().orientation == 1) && (this.mSectionHeaderArea != null))
      n = this.mSectionHeaderArea.getBottom();
    else
      n = 0;
    Rect localRect1 = this.mAppliedMapBoundsOrNull;
    Rect localRect2 = this.mCurrentMapBoundsOrNull;
    if ((localRect1.top == localRect2.top) && (localRect1.left == localRect2.left) && (localRect1.right == localRect2.right) && (localRect1.bottom == localRect2.bottom) && (this.mPrevHeaderHeight == n))
      return;
    // The map bounds move up by the header bottom, while setMapBoundsOrNull keeps the raw anchor
    // rect. For example, top 300 and bottom 1200 with a header bottom of 200 give 100 and 1000.
    this.mActivity.setMapBounds(new Rect(i, j - n, k, m - n));
    this.mActivity.setMapBoundsOrNull(new Rect(i, j, k, m));
    this.mAppliedMapBoundsOrNull.set(this.mCurrentMapBoundsOrNull);
    this.mPrevHeaderHeight = n;
    this.mPrevRouteTabHeight = -1;
    this.mPrevFunctionHeight = -1;
  }

  private void applyFunctionBounds(View paramView)
  {
    if (!paramView.equals(this.mFunctionAnchor))
    {
      this.mFunctionAnchor = paramView;
      this.mFunctionButton = this.mActivity.findViewById(R.id.navi_function_button);
    }
    int i = this.mFunctionAnchor.getLeft();
    int j = this.mFunctionAnchor.getTop();
    int k = this.mFunctionAnchor.getRight();
    int m = this.mFunctionAnchor.getBottom();
    this.mCurrentMapBoundsOrNull.set(i, j, k, m);
    int n;
    if (this.mFunctionButton != null)
      n = this.mFunctionButton.getBottom();
    else
      n = 0;
    Rect localRect1 = this.mAppliedMapBoundsOrNull;
    Rect localRect2 = this.mCurrentMapBoundsOrNull;
    if ((localRect1.top == localRect2.top) && (localRect1.left == localRect2.left) && (localRect1.right == localRect2.right) && (localRect1.bottom == localRect2.bottom) && (this.mPrevFunctionHeight == n))
      return;
    // Both edges move down by the function button's bottom. For example, 0..800 with a button
    // bottom of 120 gives 120..920.
    int i1 = j + n;
    int i2 = m + n;
    this.mActivity.setMapBounds(new Rect(i, i1, k, i2));
    this.mActivity.setMapBoundsOrNull(new Rect(i, i1, k, i2));
    int i3 = this.mActivity.getResources().getConfiguration().orientation;
    int i4 = this.mLandPaddingLeft;
    int i5 = this.mLandPaddingTop;
    int i6 = this.mLandPaddingRight;
    int i7 = this.mLandPaddingBottom;
    if (i3 != 2)
    {
      i4 = this.mPaddingLeft;
      i5 = this.mPaddingTop;
      i6 = this.mPaddingRight;
      i7 = this.mPaddingBottom;
    }
    // Padding is inset inside the shifted rect. Landscape (2) uses the land paddings; any other
    // orientation uses the portrait ones.
    this.mActivity.setMapBoundsForBeforeUdateMap(new Rect(i + i4, i1 + i5, k - i6, i2 - i7));
    // Reached only when the bounds or the function height changed.
    this.mActivity.setDispAllRoute();
    this.mAppliedMapBoundsOrNull.set(this.mCurrentMapBoundsOrNull);
    this.mPrevFunctionHeight = n;
    this.mPrevHeaderHeight = -1;
  }

  private void applyRouteTabBounds(View paramView)
  {
    if (!paramView.equals(this.mRouteTabAnchor))
    {
      this.mRouteTabAnchor = paramView;
      this.mFunctionButton = this.mActivity.findViewById(R.id.navi_function_button);
      this.mRouteTabScroll = this.mActivity.findViewById(R.id.route_tab_scroll);
    }
    int i = this.mRouteTabAnchor.getLeft();
    int j = this.mRouteTabAnchor.getTop();
    int k = this.mRouteTabAnchor.getRight();
    int m = this.mRouteTabAnchor.getBottom();
    this.mCurrentMapBoundsOrNull.set(i, j, k, m);
    int n;
    if (this.mFunctionButton != null)
      n = this.mFunctionButton.getBottom();
    else
      n = 0;
    int i1 = 0;
    if (this.mRouteTabScroll != null)
      i1 = this.mRouteTabScroll.getBottom();
    Rect localRect1 = this.mAppliedMapBoundsOrNull;
    Rect localRect2 = this.mCurrentMapBoundsOrNull;
    if ((localRect1.top == localRect2.top) && (localRect1.left == localRect2.left) && (localRect1.right == localRect2.right) && (localRect1.bottom == localRect2.bottom) && (this.mPrevFunctionHeight == n) && (this.mPrevRouteTabHeight == i1))
      return;
    // The shift adds the function button bottom and the route tab scroll bottom. For example, top
    // 0 with 120 and 60 gives 180.
    int i2 = j + n + i1;
    int i3 = m + n + i1;
    this.mActivity.setMapBounds(new Rect(i, i2, k, i3));
    this.mActivity.setMapBoundsOrNull(new Rect(i, i2, k, i3));
    int i4 = this.mActivity.getResources().getConfiguration().orientation;
    int i5 = this.mLandPaddingLeft;
    int i6 = this.mLandPaddingTop;
    int i7 = this.mLandPaddingRight;
    int i8 = this.mLandPaddingBottom;
    if (i4 != 2)
    {
      i5 = this.mPaddingLeft;
      i6 = this.mPaddingTop;
      i7 = this.mPaddingRight;
      i8 = this.mPaddingBottom;
    }
    this.mActivity.setMapBoundsForBeforeUdateMap(new Rect(i + i5, i2 + i6, k - i7, i3 - i8));
    this.mActivity.setDispAllRoute();
    this.mAppliedMapBoundsOrNull.set(this.mCurrentMapBoundsOrNull);
    this.mPrevRouteTabHeight = i1;
    this.mPrevFunctionHeight = n;
    this.mPrevHeaderHeight = -1;
  }

  /**
   * Passing true ignores the header height and the animator offsets. The left edge stays 0 unless
   * the extension is shown in landscape.
   */
  public void updateSectionInfoBounds(boolean paramBoolean)
  {
    SectionInfoAnimator localSectionInfoAnimator = this.mActivity.getNaviViewMapExtensionAnimation();
    if (this.mSectionHeaderArea == null)
      this.mSectionHeaderArea = this.mActivity.findViewById(R.id.navi_section_info_header_area);
    int orientation = this.mActivity.getResources().getConfiguration().orientation;
    int i = 0;
    int j;
    if ((orientation == 1) && (this.mSectionHeaderArea != null) && (!paramBoolean))
      j = this.mSectionHeaderArea.getBottom();
    else
      j = 0;
    // Offset [0] is applied horizontally in landscape, and offset [1] vertically in portrait.
    int[] arrayOfInt = { 0, 0 };
    if ((localSectionInfoAnimator != null) && (!paramBoolean))
      arrayOfInt = localSectionInfoAnimator.getOffsets();
    NaviViewManager localNaviViewManager1 = this.mActivity.getNaviUiController();
    if (localNaviViewManager1 == null)
      return;
    NaviSectionInfoView localNaviSectionInfoView = localNaviViewManager1.getSectionInfoView();
    if (localNaviSectionInfoView == null)
      return;
    View localView = localNaviSectionInfoView.findCachedView(NaviSectionInfoView.mapAreaId);
    if (localView == null)
      return;
    int k = localView.getLeft();
    int m = localView.getTop();
    int n = localView.getRight();
    int i1 = localView.getBottom();
    if (this.mActivity.isShowNaviViewMapExtension())
    {
      if (this.mActivity.getResources().getConfiguration().orientation == 2)
        i = k - arrayOfInt[0];
      else
        j += m - arrayOfInt[1];
    }
    // There is no change check here, and mAppliedMapBoundsOrNull is not updated.
    this.mActivity.setMapBounds(new Rect(i, j, n, i1));
    this.mActivity.setMapBoundsOrNull(new Rect(i, j, n, i1));
    NaviViewManager localNaviViewManager2 = (NaviViewManager)this.mActivity.getUIController();
    if (localNaviViewManager2 != null)
    {
      localNaviViewManager2.updateHudOffset();
      localNaviViewManager2.updatePointDirectionOffsets();
    }
  }

  @Override
  public void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
    int i = paramView.getWidth();
    int j = paramView.getHeight();
    // Zero-sized or non-visible views are ignored, so the bounds come only from laid-out, visible
    // views.
    if ((i <= 0) || (j <= 0) || (paramView.getVisibility() != View.VISIBLE))
      return;
    updateForView(paramView, i, j);
  }
}
