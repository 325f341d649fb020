/*
 * Creates a button with a state-list background, puts it straight into its container in the
 * constructor, and starts it invisible. While the button is shown, taps are forwarded to the
 * listener's onClickReturnBtn. setVisibleNaviReturnButtonView toggles between VISIBLE and
 * INVISIBLE only on a real change, setButtonDrawable swaps between two backgrounds, and
 * updateBottomMargin moves the container vertically.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;


import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.display.NaviActionListener;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

public class NaviReturnButtonView extends Button implements View.OnClickListener {
	private NaviActivity activity = null;
	private FrameLayout container = null;
	private static final int containerViewId = AppResources.id.navi_return_button_view;
	private NaviActionListener eventListener = null;
	private StateListDrawable buttonDrawable;
	/**
	 * Starts at -999, which matches neither VISIBLE nor INVISIBLE, so the first
	 * setVisibleNaviReturnButtonView call is applied whatever its value, even though the
	 * constructor already made the button invisible.
	 */
	private int visibilityState = -999;              // 表示状態（非表示：View.INVISIBLE, 表示：View.VISIBLE）

	public NaviReturnButtonView(Context context, NaviActionListener eventListener) {
		super(context);
		activity = (NaviActivity) context;

		this.eventListener = eventListener;
		buttonDrawable = (StateListDrawable) ContextCompat.getDrawable(activity, AppResources.drawable.navi_ui_selector_navi_return_on);
		setOnClickListener(this);
		setFocusable(false);
		setPressed(false);
		setClickable(true);
        // The button is sized to the drawable's intrinsic width and height; later
        // setButtonDrawable calls change the background but keep this size.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonDrawable.getIntrinsicWidth(), buttonDrawable.getIntrinsicHeight());
		setLayoutParams(lp);
		this.setBackground(buttonDrawable);

		container  = (FrameLayout) activity.findViewById(containerViewId);
		// Any earlier children of the container are removed, so this button is its only child.
		container.removeAllViews();
		container.addView(this);
		setVisibility(View.INVISIBLE);
		requestLayout();
	}


	// シミュレーションボタンを考慮するフラグに応じて、分離モードボタンの縦方向の位置を変更する
	public void updateBottomMargin(int simulationButtonMode) {
		// Edits the container's own layout params in place, so the container must sit in a
		// RelativeLayout or this cast throws.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Mode 2 uses the simulation-specific bottom margin; every other value falls back to the
        // default margin.
        if(simulationButtonMode == 2) {
            layoutParams.bottomMargin = (int)activity.getResources().getDimension(
                    AppResources.dimen.navi_return_button_bottom_for_simulation);
        } else {
            layoutParams.bottomMargin = (int)activity.getResources().getDimension(
                    AppResources.dimen.navi_return_button_bottom);
        }
		requestLayout();
	}

	// 分離モードボタンを押したイベント
	@Override
	public void onClick(View v) {
		if(eventListener==null){
			return;
		}
		// Taps that arrive while the button is not VISIBLE, including while it is INVISIBLE, are
		// ignored.
		if(getVisibility()!=View.VISIBLE){
			return;
		}

		if(this==v){
			eventListener.onClickReturnBtn();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	// ボタンのDrawableを設定する
	public void setButtonDrawable(boolean isForNormal) {
		if(isForNormal){
			buttonDrawable = (StateListDrawable) ContextCompat.getDrawable(activity, AppResources.drawable.navi_ui_selector_navi_default);
		}else{
			buttonDrawable = (StateListDrawable) ContextCompat.getDrawable(activity, AppResources.drawable.navi_ui_selector_navi_return_on);
		}
		this.setBackground(buttonDrawable);
	}

	// イベントリスナを設定する
	public void setEventListener(NaviActionListener eventListener) {
		this.eventListener = eventListener;
	}

	// ナビ画面分離モードボタン表示を設定する
    public void setVisibleNaviReturnButtonView(boolean visible){
        if(visible == true) {
            // 表示である
            if(visibilityState != View.VISIBLE) {
                // 現在の表示状態が非表示なので表示する
                visibilityState = View.VISIBLE;
                setVisibility(View.VISIBLE);
            }
        } else {
            // 非表示である
            if(visibilityState != View.INVISIBLE) {
                // 現在の表示が非表示でないので非表示にする
                visibilityState = View.INVISIBLE;
                setVisibility(View.INVISIBLE);
                requestLayout();
            }
        }
    }
}
