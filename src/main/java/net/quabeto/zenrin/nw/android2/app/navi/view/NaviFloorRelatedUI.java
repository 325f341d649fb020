/*
 * Moves the activity's floor_related_ui view into a container chosen from the compass view's
 * showing mode and the screen orientation. refresh runs updateLayout, which shows the view on the
 * first call, looks up the container for mode 1, 2 or 3 and swaps the view into it. Containers are
 * cached per orientation and dropped whenever the mode changes.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

import app.display.NaviViewManager;

/**
 * NaviFloorRelatedUI
 */
public class NaviFloorRelatedUI extends android.widget.RelativeLayout {

	/** 向き */
	private int orientation;
	
	/** 最初の更新か否か */
	private boolean firstRun = true;

	/** view */
	private FrameLayout portRoot = null;
	private FrameLayout landRoot = null;
	private final RelativeLayout floorRelatedUi;

	/** parent activity */
	private final NaviActivity activity;
	
	/** last showing mode */
	private int lastShowingMode = 0;
	/**
	 * constructor
	 */
	public NaviFloorRelatedUI(NaviActivity activity) {
		super(activity);
		this.activity = activity;

		/** 初期化処理 */
		// リソースIDからビューを取得
		floorRelatedUi = activity.findViewById(AppResources.id.floor_related_ui);
		// ビューサイズの設定
        floorRelatedUi.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 最初は非表示に設定しておく
        floorRelatedUi.setVisibility(View.GONE);
	}

	/**
	 * clear containers
	 */
	private void clearContainers() {
		// Emptying the cached roots also detaches floor_related_ui from the old mode's container.
		// Setting them to null makes updateLayout look up the new mode's ids.
		if (landRoot != null) {
			landRoot.removeAllViews();
			landRoot = null;
		}
		if (portRoot != null) {
			portRoot.removeAllViews();
			portRoot = null;
		}
	}
	
	/**
     * is landscape
     * @return
     */
    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

	/**
	 * update layout
	 */
	private void updateLayout() {
		this.orientation = this.activity.getResources().getConfiguration().orientation;
		
		NaviCompassView compass = this.activity.getNaviCompassView();

		/** 最初のみ表示 */
		if (firstRun) {
			// Visibility is set on the first call even when the method then returns early because
			// views are missing.
			this.floorRelatedUi.setVisibility(View.VISIBLE);
			firstRun = false;
		}
		
		int mode = compass.getShowingMode();
		if (lastShowingMode != mode) {
			clearContainers();
		}
		// The mode is recorded before the early returns, so a mode change is acted on only once,
		// by the call that first sees it.
		lastShowingMode = mode;
		
		/** 既に必要な情報がすべて取得できていなければ、表示処理は何もしない */
		NaviViewManager uiViews = this.activity.getNaviUiController();
		if (uiViews == null) {
			return;
		}
		
		if (uiViews.getRouteSummaryView() == null) {
			return;
		}

		if (uiViews.getSectionInfoView() == null) {
			return;
		}
		
		// mode 1: 案内情報, 2: セクション, 3: AR
		NaviArView arLayout = uiViews.getArView();
		// AR mode needs the AR view to exist. Modes other than 1 to 3 leave the UI in its current
		// container, or detached if a mode change just cleared it.
		if (mode == 3 && arLayout == null) {
			return;
		}

		/** 新しい親コンテナのid */
		int containerId;
		if (mode == 1) {
			/** 案内情報表示の場合 */
			containerId = AppResources.id.floor_related_ui_route_summary;
		} else if (mode == 2) {
			/** セクション表示の場合 */
			containerId = AppResources.id.floor_related_ui_section;
		} else if (mode == 3) {
			/** AR表示の場合 */
			containerId = AppResources.id.floor_related_ui_ar_view;
		} else {
			return;
		}

		/** 新しい親コンテナ */
		ViewGroup parent;
		if (isLandscape()) {
			if (landRoot == null) {
				// A cached root is reused only while the mode stays the same. If the id is
				// missing, the lookup gives null and the view stays detached.
				landRoot = activity.findViewById(containerId);
			}
			parent = landRoot;
		} else {
			if (portRoot == null) {
				portRoot = activity.findViewById(containerId);
			}
			parent = portRoot;
		}
		
		/** フロア関連UIを現在の親コンテナから削除 */
		ViewGroup present = (ViewGroup)floorRelatedUi.getParent();
		if (present != null) {
			present.removeView(floorRelatedUi);
		}
		
		/** 新しい親コンテナに追加する */
		if (parent != null) {
			// The container is emptied first so it holds only the floor UI.
			parent.removeAllViews();
			parent.addView(floorRelatedUi);
		}
	}
	
	/**
	 * refresh
	 */
	public void refresh() {
		updateLayout();
	}
}
