/*
 * Inflates a small panel with a route-edit button and a condition-change button, adds it to a
 * fixed container, and places that container below the function button view for the current
 * orientation. updateLayout rebuilds the container's RelativeLayout params only when this view is
 * visible and the orientation differs from the one last applied. The constructor,
 * onConfigurationChanged and setVisible each call updateLayout. Taps are dispatched to the event
 * listener by view id, and setVisible shows or hides the container only when the state really
 * changes.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.display.NaviActionListener;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

public class NaviRouteEditView extends FrameLayout implements View.OnClickListener {
    private final FrameLayout container;                        // 表示コンテナ
    private NaviActionListener eventListener;                       // イベントリスナ

    /**
     * Starts as GONE; the constructor sets it to VISIBLE when it shows the container, so the first
     * setVisible(false) is not skipped.
     */
    private int visibilityState = View.GONE;                    // 表示状態（非表示：View.GONE, 表示：View.VISIBLE）
    private final NaviActivity activity;                                    // メインActivityインスタンス
    private int orientation;                                    // 表示方向(横向き 位置Bで表示：Configuration.ORIENTATION_LANDSCAPE, 縦向き 位置Aで表示：Configuration.ORIENTATION_PORTRAIT)
    /**
     * 0 equals Configuration.ORIENTATION_UNDEFINED, so the first updateLayout with a portrait or
     * landscape value always applies the params.
     */
    private int appliedOrientation = 0;                         // レイアウト反映済みの表示方向
	private final Configuration configuration;

	public NaviRouteEditView(NaviActivity activity, String mode) {
		super(activity);	
		
		// １．インスタンス取得
		this.activity = activity;
		// Copy of the starting configuration; onConfigurationChanged refreshes it when the
		// orientation changes.
		this.configuration = new Configuration(activity.getResources().getConfiguration());
		
		this.orientation = activity.getResources().getConfiguration().orientation;
		
		// ２．親コンテナ取得
		container = activity.findViewById(AppResources.id.navi_route_edit_view_layout);
		
		// ３．レイアウト作成
        View layout = activity.getLayoutInflater().inflate(AppResources.layout.navi_route_edit_view, null);
		
		// ４．コンテンツ追加
        TextView mNaviRouteEditButton = layout.findViewById(AppResources.id.route_edit_button);
		// Only the "car" mode wires the route-edit button; any other mode hides it, and a null
		// mode throws here.
		if(mode.equals("car")) {
            mNaviRouteEditButton.setOnClickListener(this);
        }
		else {
			mNaviRouteEditButton.setVisibility(View.GONE);
		}

        TextView mNaviChangeButton = layout.findViewById(AppResources.id.route_change_button);

        // The condition-change button is wired in every mode.
        mNaviChangeButton.setOnClickListener(this);

		// ５．配置の設定
		updateLayout();

		// ６．親コンテナに配置
		if(container != null){
			// The container is shown here and visibilityState follows it.
			container.setVisibility(View.VISIBLE);
			visibilityState = View.VISIBLE;
			container.addView(layout);
		}
	}
		
	// 横向きか判定する
	private boolean isLandscape() {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }else {
            return false;
        }
	}
	
	// 構成を変更する
	private void updateLayout(){
		// 画面向きの確定
		orientation = activity.getResources().getConfiguration().orientation;
		
		// Tests the visibility of this FrameLayout itself, which the class never changes, not the
		// visibility of the container that setVisible toggles.
		if(getVisibility()!=View.VISIBLE){
			return;
		}
		// Skips the rebuild when params for this orientation are already in place; for example, a
		// second call in portrait (1) after portrait was applied returns here.
		if(appliedOrientation == orientation){
			return;
		}
		
		Resources res = activity.getResources();

        // 画面向きによって配置を変更する
        final int leftMargin = res.getDimensionPixelSize(AppResources.dimen.navi_route_edit_view_margin_left);
        final int topMargin = res.getDimensionPixelSize(AppResources.dimen.navi_route_edit_view_margin_top);

        if (isLandscape()) {
            // 横画面 位置B
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.addRule(RelativeLayout.BELOW, AppResources.id.navi_function_button_view_land);
            lp.addRule(RelativeLayout.ALIGN_LEFT);
            lp.setMargins(leftMargin, topMargin, 0, 0);
            if (container != null) {
                container.setLayoutParams(lp);
            }
        } else {
            // 縦画面 位置A
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.addRule(RelativeLayout.BELOW, AppResources.id.navi_function_button_view_port);
            lp.addRule(RelativeLayout.ALIGN_LEFT);
            lp.setMargins(leftMargin, topMargin, 0, 0);
            if (container != null) {
                container.setLayoutParams(lp);
            }
        }

        // レイアウト反映済
        appliedOrientation = orientation;
	}
	
	// ルート編集ボタン・条件変更ボタンが押下されたイベント
	@Override
	public void onClick(View v) {		
		if(eventListener==null){
			return;
		}
		
		// Clicks are told apart by view id; a view with any other id is ignored.
		if(v.getId() == AppResources.id.route_edit_button){
			// ルート編集
			eventListener.onClickRouteEditAddButton();
		}
		else if(v.getId() == AppResources.id.route_change_button){
			// 条件変更ボタン
			eventListener.onClickChangeConditionButton();
		}		
	}

	// 画面の向きが変更された
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    // 画面向きの確定
		orientation = newConfig.orientation;	

		// The stored copy is refreshed only on an orientation change, but updateLayout runs either
		// way and re-reads the orientation from the activity's resources instead of using
		// newConfig.
		if(configuration.orientation!=orientation){
			configuration.setTo(newConfig);
		}

		updateLayout();
	}

	// イベントリスナを設定する
	public void setEventListener(NaviActionListener eventListener) {
		this.eventListener = eventListener;
	}

	// ルート編集UIの表示・非表示を変更する
	public void setVisible(boolean visible){
		if(visible==true){
			// 表示
			if(visibilityState!=View.VISIBLE){
				visibilityState= View.VISIBLE;
				if(container!=null){
					container.setVisibility(View.VISIBLE);
				}
				// Also refreshes the orientation field and applies new params if the orientation
				// changed while the container was hidden.
				updateLayout();
			}
		}else{
			// 非表示
			if(visibilityState!=View.GONE){
				visibilityState= View.GONE;
				if(container!=null){
					container.setVisibility(View.GONE);
				}
				updateLayout();
			}
		}
	}
}
