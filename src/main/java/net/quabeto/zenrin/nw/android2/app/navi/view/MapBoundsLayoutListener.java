/*
 * Turns the positions of map-related views into map bounds and pushes them to NaviActivity through
 * setMapBounds, setMapBoundsOrNull and setMapBoundsForBeforeUdateMap. On each layout of a visible,
 * non-empty view, updateForView reads which of the section info, route summary, route tab and AR
 * views are visible and picks at most one of four apply methods. It then asks the view manager to
 * refresh the HUD and point direction offsets. Each apply method compares the anchor rect, plus
 * any panel heights it uses, with the last applied values and returns early when nothing changed.
 * updateSectionInfoBounds is a separate entry that computes bounds from the section info map area
 * and animator offsets, with no change check.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import app.display.NaviViewManager;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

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
   * Last anchor rect that was pushed to the activity. It starts empty, so the first non-empty rect
   * always counts as a change.
   */
  private Rect mAppliedMapBoundsOrNull = new Rect();
  /**
   * Scratch rect that holds the anchor's current position while it is compared with the applied
   * one.
   */
  private Rect mCurrentMapBoundsOrNull = new Rect();
  /**
   * The three remembered heights use -1 to mean "not applied in this mode". Because -1 differs
   * from any measured height of zero or more, a mode that was reset always reapplies on its next
   * layout.
   */
  private int mPrevRouteTabHeight = -1;
  private int mPrevFunctionHeight = -1;
  private int mPrevHeaderHeight = -1;
  private NaviActivity mActivity;
  private final NaviSectionInfoView mSectionInfoView;
  private final int mLandPaddingLeft;
  private final int mLandPaddingRight;
  private final int mLandPaddingTop;
  private final int mLandPaddingBottom;
  private final int mPaddingLeft;
  private final int mPaddingRight;
  private final int mPaddingTop;
  private final int mPaddingBottom;

  public MapBoundsLayoutListener(NaviActivity activity)
  {
    this.mActivity = activity;
    this.mSectionInfoView = ((NaviViewManager)activity.getUIController()).getSectionInfoView();
    // getDimension returns a float pixel size, and adding 0.5 before the int cast rounds to the
    // nearest pixel; for example, 12.6 becomes 13 and 12.4 becomes 12.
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
  private void updateForView(View view, int width, int height)
  {
    NaviViewManager manager = (NaviViewManager)this.mActivity.getUIController();
    if (manager == null)
      return;
    View summaryView = manager.getRouteSummaryView();
    if (summaryView == null)
      return;
    View sectionInfoView = manager.getSectionInfoView();
    if (sectionInfoView == null)
      return;
    View arView = manager.getArView();
    View routeTabView = manager.getRouteTabView();
    // The first matching case wins. For example, section info visible, summary hidden and AR
    // hidden or absent gives extension bounds. The second case needs the route tab view to exist
    // but be hidden. A visible or absent route tab falls to the third case, which also needs AR
    // hidden. The AR case applies only to the view with the AR map id. If no case matches, no
    // bounds change.
    if ((sectionInfoView.getVisibility() == View.VISIBLE) && (summaryView.getVisibility() != View.VISIBLE) && ((arView == null) || (arView.getVisibility() != View.VISIBLE)))
      applyExtensionBounds(view);
    else if ((sectionInfoView.getVisibility() != View.VISIBLE) && (summaryView.getVisibility() == View.VISIBLE) && (routeTabView != null) && (routeTabView.getVisibility() != View.VISIBLE))
      applyFunctionBounds(view);
    else if ((sectionInfoView.getVisibility() != View.VISIBLE) && (summaryView.getVisibility() == View.VISIBLE) && ((arView == null) || (arView.getVisibility() != View.VISIBLE)))
      applyRouteTabBounds(view);
    else if ((arView != null) && (arView.getVisibility() == View.VISIBLE) && (view.getId() == R.id.navi_ar_view_map))
      applyArMapBounds(view);
    // The offsets are refreshed after every qualifying layout, even when no branch applied or the
    // apply method returned early.
    NaviViewManager refreshedManager = (NaviViewManager)this.mActivity.getUIController();
    if (refreshedManager != null)
    {
      refreshedManager.updateHudOffset();
      refreshedManager.updatePointDirectionOffsets();
    }
  }

  private void applyArMapBounds(View view)
  {
    // The anchor is whichever view triggered the layout; later reads use the stored reference.
    if (!view.equals(this.mArMapView))
      this.mArMapView = view;
    int left = this.mArMapView.getLeft();
    int top = this.mArMapView.getTop();
    int right = this.mArMapView.getRight();
    int bottom = this.mArMapView.getBottom();
    this.mCurrentMapBoundsOrNull.set(left, top, right, bottom);
    Rect applied = this.mAppliedMapBoundsOrNull;
    Rect current = this.mCurrentMapBoundsOrNull;
    // The anchor did not move, so the activity keeps its current bounds.
    if ((applied.top == current.top) && (applied.left == current.left) && (applied.right == current.right) && (applied.bottom == current.bottom))
      return;
    // All three setters get the same unshifted, unpadded rect, each as its own Rect instance.
    this.mActivity.setMapBounds(new Rect(left, top, right, bottom));
    this.mActivity.setMapBoundsOrNull(new Rect(left, top, right, bottom));
    this.mActivity.setMapBoundsForBeforeUdateMap(new Rect(left, top, right, bottom));
    this.mAppliedMapBoundsOrNull.set(this.mCurrentMapBoundsOrNull);
    // The other modes' heights are reset so that switching back to them always reapplies.
    this.mPrevRouteTabHeight = -1;
    this.mPrevFunctionHeight = -1;
    this.mPrevHeaderHeight = -1;
  }

  private void applyExtensionBounds(View view)
  {
    // When the map extension is not shown, this returns before any state changes.
    if (!this.mActivity.isShowNaviViewMapExtension())
      return;
    if (!view.equals(this.mMapExtensionAnchor))
      this.mMapExtensionAnchor = view;
    // The header view is looked up until it is found and then kept.
    if (this.mSectionHeaderArea == null)
      this.mSectionHeaderArea = this.mActivity.findViewById(R.id.navi_section_info_header_area);
    int left = this.mMapExtensionAnchor.getLeft();
    int top = this.mMapExtensionAnchor.getTop();
    int right = this.mMapExtensionAnchor.getRight();
    int bottom = this.mMapExtensionAnchor.getBottom();
    this.mCurrentMapBoundsOrNull.set(left, top, right, bottom);
    int headerHeight;
    // Only in portrait is the section header height taken off.
    if ((this.mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) && (this.mSectionHeaderArea != null))
      headerHeight = this.mSectionHeaderArea.getBottom();
    else
      headerHeight = 0;
    Rect applied = this.mAppliedMapBoundsOrNull;
    Rect current = this.mCurrentMapBoundsOrNull;
    // The header height is part of the check, so a resized portrait header reapplies even when the
    // anchor did not move.
    if ((applied.top == current.top) && (applied.left == current.left) && (applied.right == current.right) && (applied.bottom == current.bottom) && (this.mPrevHeaderHeight == headerHeight))
      return;
    // The header height is subtracted only from the main bounds. For example, anchor
    // (0,300,1080,1900) with header bottom 200 gives (0,100,1080,1700), while setMapBoundsOrNull
    // gets the original rect. The before-update bounds are not set in this mode.
    this.mActivity.setMapBounds(new Rect(left, top - headerHeight, right, bottom - headerHeight));
    this.mActivity.setMapBoundsOrNull(new Rect(left, top, right, bottom));
    this.mAppliedMapBoundsOrNull.set(this.mCurrentMapBoundsOrNull);
    this.mPrevHeaderHeight = headerHeight;
    this.mPrevRouteTabHeight = -1;
    this.mPrevFunctionHeight = -1;
  }

  private void applyFunctionBounds(View view)
  {
    // The function button is looked up again only when a different anchor view arrives.
    if (!view.equals(this.mFunctionAnchor))
    {
      this.mFunctionAnchor = view;
      this.mFunctionButton = this.mActivity.findViewById(R.id.navi_function_button);
    }
    int left = this.mFunctionAnchor.getLeft();
    int top = this.mFunctionAnchor.getTop();
    int right = this.mFunctionAnchor.getRight();
    int bottom = this.mFunctionAnchor.getBottom();
    this.mCurrentMapBoundsOrNull.set(left, top, right, bottom);
    int functionHeight;
    if (this.mFunctionButton != null)
      functionHeight = this.mFunctionButton.getBottom();
    else
      functionHeight = 0;
    Rect applied = this.mAppliedMapBoundsOrNull;
    Rect current = this.mCurrentMapBoundsOrNull;
    if ((applied.top == current.top) && (applied.left == current.left) && (applied.right == current.right) && (applied.bottom == current.bottom) && (this.mPrevFunctionHeight == functionHeight))
      return;
    // The whole rect moves down by the function button's bottom; for example, anchor top 0 and
    // bottom 1500 with function bottom 180 give 180 and 1680.
    int shiftedTop = top + functionHeight;
    int shiftedBottom = bottom + functionHeight;
    this.mActivity.setMapBounds(new Rect(left, shiftedTop, right, shiftedBottom));
    this.mActivity.setMapBoundsOrNull(new Rect(left, shiftedTop, right, shiftedBottom));
    int orientation = this.mActivity.getResources().getConfiguration().orientation;
    int paddingLeft = this.mLandPaddingLeft;
    int paddingTop = this.mLandPaddingTop;
    int paddingRight = this.mLandPaddingRight;
    int paddingBottom = this.mLandPaddingBottom;
    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
    {
      paddingLeft = this.mPaddingLeft;
      paddingTop = this.mPaddingTop;
      paddingRight = this.mPaddingRight;
      paddingBottom = this.mPaddingBottom;
    }
    // Padding is inset inside the shifted rect. Landscape uses the land paddings; any other
    // orientation uses the portrait ones.
    this.mActivity.setMapBoundsForBeforeUdateMap(new Rect(left + paddingLeft, shiftedTop + paddingTop, right - paddingRight, shiftedBottom - paddingBottom));
    // setDispAllRoute runs after the padded before-update bounds are set.
    this.mActivity.setDispAllRoute();
    // The applied rect and function height are recorded only after all setters ran, and the header
    // height is reset for the extension mode.
    this.mAppliedMapBoundsOrNull.set(this.mCurrentMapBoundsOrNull);
    this.mPrevFunctionHeight = functionHeight;
    this.mPrevHeaderHeight = -1;
  }

  /**
   * This mode works like applyFunctionBounds but stacks the route tab below the function button.
   */
  private void applyRouteTabBounds(View view)
  {
    if (!view.equals(this.mRouteTabAnchor))
    {
      this.mRouteTabAnchor = view;
      // Both panel views are looked up again only when the anchor changes; either may stay null
      // and then counts as height 0.
      this.mFunctionButton = this.mActivity.findViewById(R.id.navi_function_button);
      this.mRouteTabScroll = this.mActivity.findViewById(R.id.route_tab_scroll);
    }
    int left = this.mRouteTabAnchor.getLeft();
    int top = this.mRouteTabAnchor.getTop();
    int right = this.mRouteTabAnchor.getRight();
    int bottom = this.mRouteTabAnchor.getBottom();
    this.mCurrentMapBoundsOrNull.set(left, top, right, bottom);
    int functionHeight;
    if (this.mFunctionButton != null)
      functionHeight = this.mFunctionButton.getBottom();
    else
      functionHeight = 0;
    int routeTabHeight = 0;
    if (this.mRouteTabScroll != null)
      routeTabHeight = this.mRouteTabScroll.getBottom();
    Rect applied = this.mAppliedMapBoundsOrNull;
    Rect current = this.mCurrentMapBoundsOrNull;
    if ((applied.top == current.top) && (applied.left == current.left) && (applied.right == current.right) && (applied.bottom == current.bottom) && (this.mPrevFunctionHeight == functionHeight) && (this.mPrevRouteTabHeight == routeTabHeight))
      return;
    // The shift adds both panel bottoms; for example, function bottom 180 and route tab bottom 120
    // move anchor top 0 to 300.
    int shiftedTop = top + functionHeight + routeTabHeight;
    int shiftedBottom = bottom + functionHeight + routeTabHeight;
    this.mActivity.setMapBounds(new Rect(left, shiftedTop, right, shiftedBottom));
    this.mActivity.setMapBoundsOrNull(new Rect(left, shiftedTop, right, shiftedBottom));
    int orientation = this.mActivity.getResources().getConfiguration().orientation;
    int paddingLeft = this.mLandPaddingLeft;
    int paddingTop = this.mLandPaddingTop;
    int paddingRight = this.mLandPaddingRight;
    int paddingBottom = this.mLandPaddingBottom;
    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
    {
      paddingLeft = this.mPaddingLeft;
      paddingTop = this.mPaddingTop;
      paddingRight = this.mPaddingRight;
      paddingBottom = this.mPaddingBottom;
    }
    // The padding choice matches applyFunctionBounds: land paddings in landscape, portrait
    // paddings otherwise.
    this.mActivity.setMapBoundsForBeforeUdateMap(new Rect(left + paddingLeft, shiftedTop + paddingTop, right - paddingRight, shiftedBottom - paddingBottom));
    this.mActivity.setDispAllRoute();
    this.mAppliedMapBoundsOrNull.set(this.mCurrentMapBoundsOrNull);
    // Both heights are remembered, so a change in either panel alone triggers a reapply.
    this.mPrevRouteTabHeight = routeTabHeight;
    this.mPrevFunctionHeight = functionHeight;
    this.mPrevHeaderHeight = -1;
  }

  /**
   * With ignoreOffsets true, the header height and animator offsets are both treated as 0. The
   * result is written without comparing to the applied rect, and the applied rect is not updated,
   * so later apply methods still compare against their own last values.
   */
  public void updateSectionInfoBounds(boolean ignoreOffsets)
  {
    SectionInfoAnimator animator = this.mActivity.getNaviViewMapExtensionAnimation();
    if (this.mSectionHeaderArea == null)
      this.mSectionHeaderArea = this.mActivity.findViewById(R.id.navi_section_info_header_area);
    int orientation = this.mActivity.getResources().getConfiguration().orientation;
    int left = 0;
    int top;
    if ((orientation == Configuration.ORIENTATION_PORTRAIT) && (this.mSectionHeaderArea != null) && (!ignoreOffsets))
      top = this.mSectionHeaderArea.getBottom();
    else
      top = 0;
    int[] offsets = { 0, 0 };
    if ((animator != null) && (!ignoreOffsets))
      offsets = animator.getOffsets();
    // If the manager, section info view or map area is missing, this returns without setting
    // bounds; only the header lookup has run by then.
    NaviViewManager manager = this.mActivity.getNaviUiController();
    if (manager == null)
      return;
    NaviSectionInfoView sectionInfoView = manager.getSectionInfoView();
    if (sectionInfoView == null)
      return;
    View mapArea = sectionInfoView.findCachedView(NaviSectionInfoView.mapAreaId);
    if (mapArea == null)
      return;
    int areaLeft = mapArea.getLeft();
    int areaTop = mapArea.getTop();
    int right = mapArea.getRight();
    int bottom = mapArea.getBottom();
    // When the extension is shown, landscape sets the left edge to the map area's left minus the
    // horizontal offset, and other orientations push the top down. For example, header 200, area
    // top 400 and vertical offset 50 give top 550. When the extension is not shown, left stays 0
    // and top is just the header bottom.
    if (this.mActivity.isShowNaviViewMapExtension())
    {
      if (this.mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        left = areaLeft - offsets[0];
      else
        top += areaTop - offsets[1];
    }
    this.mActivity.setMapBounds(new Rect(left, top, right, bottom));
    this.mActivity.setMapBoundsOrNull(new Rect(left, top, right, bottom));
    // The same HUD and direction offset refresh as in updateForView follows.
    NaviViewManager refreshedManager = (NaviViewManager)this.mActivity.getUIController();
    if (refreshedManager != null)
    {
      refreshedManager.updateHudOffset();
      refreshedManager.updatePointDirectionOffsets();
    }
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
  {
    int width = v.getWidth();
    int height = v.getHeight();
    // The layout coordinates passed in are not used; the apply methods read positions from the
    // view itself. Views with zero size or that are not visible are skipped.
    if ((width <= 0) || (height <= 0) || (v.getVisibility() != View.VISIBLE))
      return;
    updateForView(v, width, height);
  }
}
