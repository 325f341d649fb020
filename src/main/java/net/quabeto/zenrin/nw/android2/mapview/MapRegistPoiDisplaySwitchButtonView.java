/*
 * Builds an image toggle button with no background, drawn from a state-list drawable, and forwards
 * its clicks to a DisplaySwitchListener. setLayout places it in a single host frame. setVisible
 * records the wanted state, then a short-lived thread posts the visibility change to the main
 * looper. The posted task re-reads the flag, so when calls overlap only the latest state takes
 * effect.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

/**
 * タッチ登録箇所表示/非表示トグル
 */
public class MapRegistPoiDisplaySwitchButtonView extends ImageButton implements View.OnClickListener {

	// 画像
	protected  StateListDrawable buttonDrawable;
	/**
	 * Host frame; while null, the posted visibility updates do nothing.
	 */
	protected FrameLayout layout = null;
	// 親Activity
	protected MapActivity activity;

    /**
     * Receives clicks; while null, clicks are ignored.
     */
    DisplaySwitchListener eventListener = null;

    // メインスレッドへ処理を渡す
    private Handler handler = new Handler(Looper.getMainLooper());

    // 表示するか
 	protected boolean visible;

 	/**
	 * コンストラクター
	 *
	 * @param activity 親Activity
	 * @param visible 表示有無
	 */
	public MapRegistPoiDisplaySwitchButtonView(MapActivity activity, boolean visible) {
		super(activity);
		this.activity = activity;
		this.visible = visible;
	    // The cast requires the resource to be a StateListDrawable; any other drawable type throws
	    // ClassCastException here.
	    buttonDrawable = (StateListDrawable)androidx.core.content.ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_selector_btn_regist_poi_display_switch);
		// リスナーにセット
        setOnClickListener(this);
        // 選択状態にさせないようにする
        setFocusable(false);
        setClickable(true);

       // レイアウトを決める
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setPadding(0, 0, 0, 0);
        setLayoutParams(layoutParams);
        setImageDrawable(buttonDrawable);
        setAdjustViewBounds(true);
        setScaleType(ImageView.ScaleType.CENTER);

		this.setBackground(null);

		// The starting state follows the flag; hidden means INVISIBLE, so the button still takes
		// up its space in the layout.
		if (this.visible) {
			setVisibility(View.VISIBLE);
		}
		else {
			setVisibility(View.INVISIBLE);
		}
		setEnabled(true);
	}

	/**
	 * クリック処理
	 */
	@Override
	public void onClick(View view) {
		DisplaySwitchListener listener = eventListener;
		if (listener == null){
			return;
		}

		// Only clicks on this button itself reach the listener.
		if (this == view) {
			listener.onClickDisplaySwitch();
		}
	}

	public void setEventListener(DisplaySwitchListener listener) {
		this.eventListener = listener;
	}

	public void setLayout(FrameLayout layout) {
		// A null layout is ignored; otherwise every child of the old frame is removed, the button
		// is added to the new one, and any pressed state is cleared.
		if (layout != null) {
			ViewGroup oldLayout = this.layout;
			if (oldLayout != null)
				oldLayout.removeAllViews();
			this.layout = layout;
			layout.addView(this);
			setPressed(false);
		}
	}

	/**
	 * 表示/非表示トグル
	 *
	 */
	public void setVisible(boolean visible) {
		// Repeating the current value does nothing, so no thread is started.
		if (this.visible == visible)
			return;

		this.visible = visible;

		// 表示にする
		if (this.visible) {
			// スレッド開始
		    new Thread(
		    		new Runnable() {
		    			@Override
		    			public void run() {
			        		handler.post(new Runnable() {
			        			@Override
			        			public void run() {
					        		// 非表示指定になっていれば処理をしない
					        		if (!MapRegistPoiDisplaySwitchButtonView.this.visible)
					        			return;
					        		if (layout == null)
					        			return;
					        		if (getVisibility() != View.VISIBLE) {
					        			setVisibility(View.VISIBLE);
					        		}
			        			}
			        		});
		    			}
		    		}, "MapRegistPoiDisplaySwitchButtonViewVisible").start();
		}
		// 非表示にする
		else {
			// スレッド開始
		    new Thread(
		    		new Runnable() {
		    			@Override
		    			public void run() {
			        		handler.post(new Runnable() {
			        			@Override
			        			public void run() {
					        		// 表示指定になっていれば処理をしない
					        		if (MapRegistPoiDisplaySwitchButtonView.this.visible)
					        			return;
					        		// Same as the show path: the visibility stays unchanged while
					        		// no host frame is set.
					        		if (layout == null)
					        			return;
					        		if (getVisibility() == View.VISIBLE) {
					        			setVisibility(View.INVISIBLE);
					        		}
			        			}
			        		});
		    			}
		    		}, "MapRegistPoiDisplaySwitchButtonViewinVisible").start();
		}
	}
}
