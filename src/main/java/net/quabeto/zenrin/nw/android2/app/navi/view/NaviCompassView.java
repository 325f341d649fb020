/*
 * Hosts the map compass inside a movable layout and places that layout in one of three container
 * frames, chosen by the showing mode (1 route summary, 2 section info, 3 AR) and the screen
 * orientation. Callers set the mode with setShowingMode and then call setVisible(true) or
 * attachToActivity. That re-parents the layout, applies margins for the orientation and mode, and
 * refreshes the floor UI. Each orientation's container lookup is cached until removeGroupViews
 * clears it, and a change of mode triggers that clear.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.display.NaviViewManager;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.mapview.MapCompassView;

public class NaviCompassView extends MapCompassView implements View.OnTouchListener {

	private static final int COMPASS_VIEW_ID = R.id.compass_view;
	private static final int COMPASS_RELATED_UI_ID = R.id.compass_related_ui;
	private static final int COMPASS_RELATED_UI_ROUTE_SUMMARY_ID = R.id.compass_related_ui_route_summary;
	private static final int COMPASS_RELATED_UI_SECTION_ID = R.id.compass_related_ui_section;
	private static final int COMPASS_RELATED_UI_AR_VIEW_ID = R.id.compass_related_ui_ar_view;

	private int orientation;
	/**
	 * Starts at -999, which matches neither VISIBLE nor GONE, so the first setVisible call always
	 * takes effect.
	 */
	private int visibleState = -999;
	private FrameLayout compassFrame = null;
	private RelativeLayout compassLayout = null;
	private FrameLayout portraitContainer = null;
	private FrameLayout landContainer = null;
	private int showingMode = 0;
	/**
	 * The constructor hides compassLayout, and it is shown only on the first updateCompassParent
	 * pass that gets past the visibility check.
	 */
	private boolean firstShow = true;

	private int portLeftMargin;
	private int previewLeftMarginLand;
	private int sectionLeftMarginLand;
	private int sectionTopMarginPort;
	private int sectionTopMarginAr;

	private NaviActivity activity4;
	private final NaviFloorRelatedUI floorUI;

	private NaviViewManager uiController = null;

	/**
	 * The activity must be a NaviActivity whose layout already holds the compass frame and the
	 * related UI, because both are looked up by id here.
	 */
	public NaviCompassView(Activity activity) {
		super(activity);
		activity4 = (NaviActivity) activity;
		compassLayout = (RelativeLayout) activity4.findViewById(COMPASS_RELATED_UI_ID);

		compassLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		compassLayout.setVisibility(View.GONE);

		compassFrame = (FrameLayout) activity4.findViewById(COMPASS_VIEW_ID);

		compassFrame.addView(this);
		compassFrame.setVisibility(View.VISIBLE);
		uiController = (NaviViewManager) activity4.getUIController();
		floorUI = new NaviFloorRelatedUI(activity4);

		portLeftMargin = activity4.getResources().getDimensionPixelSize(R.dimen.navi_compass_left_margin_port);
		previewLeftMarginLand = activity4.getResources().getDimensionPixelSize(R.dimen.navi_compass_preview_left_margin_land);
		sectionLeftMarginLand = activity4.getResources().getDimensionPixelSize(R.dimen.navi_compass_section_left_margin_land);
		sectionTopMarginPort = activity4.getResources().getDimensionPixelSize(R.dimen.navi_compass_section_top_margin_port);
		// The AR top margin is the portrait section top margin plus the extra AR height, for
		// example 40 px + 60 px = 100 px.
		sectionTopMarginAr = activity4.getResources().getDimensionPixelSize(R.dimen.navi_compass_section_top_margin_port)
				+ activity4.getResources().getDimensionPixelSize(R.dimen.ar_showing_ajust_height);
	}

	private boolean isLandscape() {
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Returns without moving anything unless this view is visible and the route summary and
	 * section info views exist; mode 3 also needs the AR view, and any mode other than 1 to 3
	 * leaves the parent as it is.
	 */
	private void updateCompassParent() {
		if (this.getVisibility() != View.VISIBLE)
			return;
		orientation = activity4.getResources().getConfiguration().orientation;
		if (firstShow) {
			compassLayout.setVisibility(View.VISIBLE);
			firstShow = false;
		}

		int showing = getShowingMode();
		if (uiController.getRouteSummaryView() == null)
			return;
		else if (uiController.getSectionInfoView() == null)
			return;
		NaviArView view = uiController.getArView();
		if (showing == 3 && view == null)
			return;
		int containerId;
		if (showing == 1)
			containerId = COMPASS_RELATED_UI_ROUTE_SUMMARY_ID;
		else if (showing == 2)
			containerId = COMPASS_RELATED_UI_SECTION_ID;
		else if (showing == 3)
			containerId = COMPASS_RELATED_UI_AR_VIEW_ID;
		else
			return;

		FrameLayout container;
		// A cached container keeps whatever the mode was when it was first looked up, so
		// setShowingMode clears the cache to make the next pass look up the new mode's id.
		if (isLandscape()) {
			if (landContainer == null) {
				landContainer = (FrameLayout) activity4.findViewById(containerId);
			}
			container = landContainer;
		} else {
			if (portraitContainer == null) {
				portraitContainer = (FrameLayout) activity4.findViewById(containerId);
			}
			container = portraitContainer;
		}
		ViewGroup parent = (ViewGroup) compassLayout.getParent();
		// The layout must leave its old parent before addView, because Android rejects a child
		// that already has a parent.
		if (parent != null)
			parent.removeView(compassLayout);
		if (container != null) {
			container.removeAllViews();
			container.addView(compassLayout);
		}
	}

	/**
	 * Portrait uses the portrait left margin, plus the AR top margin in mode 3. Landscape mode 1
	 * uses the preview left margin. Other landscape modes use the section left margin with the
	 * portrait section top margin. Relies on the orientation read by updateCompassParent.
	 */
	private void updateLayoutParams() {
		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!isLandscape()) {
			params.leftMargin = portLeftMargin;
			if(showingMode == 3)
				params.topMargin = sectionTopMarginAr;
		} else if (showingMode == 1) {
			params.leftMargin = this.previewLeftMarginLand;
		} else {
			params.leftMargin = this.sectionLeftMarginLand;
			params.topMargin = sectionTopMarginPort;
		}
		compassFrame.setLayoutParams(params);
	}

	@Override
	public void clearContainer() {
		if (compassLayout != null) {
			compassLayout.removeAllViews();
			compassLayout = null;
		}
		removeGroupViews();
	}

	@Override
	public void attachToActivity() {
		updateCompassParent();
		updateLayoutParams();
		floorUI.refresh();
		activity4.updateFloorButtonMargin();
	}

	/**
	 * 現在参照しているViewGroupの中身を空にして参照を削除する. 表示モードの切り替えなどで新しくViewGroupを参照したい場合に使用する.
	 */
	protected void removeGroupViews() {
		if (landContainer != null) {
			landContainer.removeAllViews();
			landContainer = null;
		}
		if (portraitContainer != null) {
			portraitContainer.removeAllViews();
			portraitContainer = null;
		}
	}

	public void reset() {
		this.setShowingMode(0);
		floorUI.refresh();
	}

	/**
	 * Returns the left margin that updateLayoutParams last set on the compass frame.
	 */
	public int getCompassLeftMargin() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) compassFrame.getLayoutParams();
		return params.leftMargin;
	}

	public int getShowingMode() {
		return showingMode;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * @param mode
	 *            利用する型. 1 ルート概要 2 区間情報 3 AR表示
	 */
	public void setShowingMode(int mode) {
		// Setting the same mode again keeps the cached containers.
		if (showingMode != mode) {
			removeGroupViews();
			showingMode = mode;
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			if (visibleState != View.VISIBLE) {
				visibleState = View.VISIBLE;
				this.setVisibility(View.VISIBLE);
				attachToActivity();
			}
		} else {
			if (visibleState != View.GONE) {
				visibleState = View.GONE;
				this.setVisibility(View.GONE);
			}
		}
	}
}
