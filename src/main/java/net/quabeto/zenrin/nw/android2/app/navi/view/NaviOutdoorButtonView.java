/*
 * Outdoor button for navigation that resets its container's margins every time it is shown, so the
 * button lines up with the compass. In landscape with compass mode 1 it uses the preview-landscape
 * bottom margin; otherwise it uses the default bottom margin. The left margin follows the
 * compass's left margin, or 0 when there is no compass. Both bottom margins are read once from
 * dimension resources in the constructor.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.view.View;
import android.view.ViewGroup;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.mapview.MapOutdoorButtonView;

/**
 * 屋外ボタンView (ナビ用)
 */
public class NaviOutdoorButtonView extends MapOutdoorButtonView {

    private final NaviActivity naviActivity;
    private final int bottomMarginDefault;
    private final int bottomMarginPreviewLand;

    public NaviOutdoorButtonView(NaviActivity activity) {
        super(activity);

        this.naviActivity = activity;

        this.bottomMarginDefault = activity.getResources()
                .getDimensionPixelSize(AppResources.dimen.outdoor_button_margin_bottom);
        this.bottomMarginPreviewLand = activity.getResources()
                .getDimensionPixelSize(AppResources.dimen.outdoor_button_margin_bottom_preview_land);

    }

    @Override
    public void onShown() {
        // container is inherited. The cast assumes its parent supplies MarginLayoutParams.
        View container = this.container;
        if (container != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

            // 横向きでコンパスの表示モードが1の時のみ下のマージンを変える
            NaviCompassView compassView = naviActivity.getNaviCompassView();
            if (this.isLandscape()) {
                if (compassView != null && compassView.getShowingMode() == 1) {
                    params.bottomMargin = this.bottomMarginPreviewLand;
                } else {
                    params.bottomMargin = this.bottomMarginDefault;
                }
            } else {
                params.bottomMargin = this.bottomMarginDefault;
            }

            // コンパスがある場合は、その左マージンに合わせる
            if (compassView != null) {
                params.leftMargin = compassView.getCompassLeftMargin();
            } else {
                params.leftMargin = 0;
            }
            // The changed params are set back so the container is laid out again with the new
            // margins.
            container.setLayoutParams(params);
        }
    }
}
