/*
 * A MapSelectFloorButtonView for the navigation screen that repositions its parent container
 * whenever floors change. In landscape with the compass in showing mode 1, the bottom margin uses
 * the landscape preview dimension; in every other case it uses the standard one. The left margin
 * follows the compass's left margin, or is 0 when there is no compass.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.view.ViewGroup;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.mapview.MapSelectFloorButtonView;

/**
 * 屋内地図表示ボタンのViewクラス．
 */
public class NaviSelectFloorButtonView extends MapSelectFloorButtonView {

    private NaviActivity naviActivity;
    private int landBottomMargin;
    private int portBottomMargin;

    /**
     * Constructor.
     * ボタン，レイアウトの初期化を行う
     *
     * @param activity display activity
     */
    public NaviSelectFloorButtonView(NaviActivity activity) {
        super(activity);
        naviActivity = activity;

        // 下マージンの取得
        portBottomMargin = activity.getResources().getDimensionPixelSize(
                AppResources.dimen.select_floor_button_margin_bottom);
        landBottomMargin = naviActivity.getResources().getDimensionPixelSize(
                AppResources.dimen.select_floor_button_margin_bottom_preview_land);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onFloorsChanged() {
        // With no parent there is nothing to position. The parent's own layout params must be
        // MarginLayoutParams for the cast below.
        if (getParent() == null) {
            return;
        }
        ViewGroup buttonLayout = (ViewGroup)getParent();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)buttonLayout.getLayoutParams();
        NaviCompassView compassView = naviActivity.getNaviCompassView();

        // マージンの設定 (下マージン)
        if (isLandscape()) {
            if (compassView != null && compassView.getShowingMode() == 1) {
                params.bottomMargin = landBottomMargin;
            } else {
                params.bottomMargin = portBottomMargin;
            }
        } else {
            params.bottomMargin = portBottomMargin;
        }

        // マージンの設定 (左マージン)
        int leftMargin = 0;
        if (compassView != null) {
            leftMargin = compassView.getCompassLeftMargin();
        }
        params.leftMargin = leftMargin;

        // Setting the params again makes the parent's layout apply the changed margins.
        buttonLayout.setLayoutParams(params);
    }
}
