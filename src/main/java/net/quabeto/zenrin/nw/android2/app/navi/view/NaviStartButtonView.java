/*
 * A start button whose background and size come from a state-list drawable and which moves between
 * a landscape container and a portrait container. It is placed only while it is visible:
 * setVisible(true) makes it visible and then calls reattach. reattach moves it only when the
 * orientation differs from the one it was last placed for. Clicks are forwarded to a
 * NaviActionListener once one has been set.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.display.NaviActionListener;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;


public class NaviStartButtonView extends Button implements View.OnClickListener {

	private NaviActivity activity;
	/**
	 * UNDEFINED matches no real orientation, so the first reattach while visible always places the
	 * button.
	 */
	private int placedOrientation = Configuration.ORIENTATION_UNDEFINED;
	private int orientation;

	private NaviActionListener eventListener = null;
	private FrameLayout landContainer;
	private FrameLayout portContainer;
	/**
	 * Starts as INVISIBLE, a value that setVisible never stores, so the first call with either
	 * true or false takes effect.
	 */
	private int visibilityState = View.INVISIBLE;

	public NaviStartButtonView(Context context) {
		super(context);
		this.activity = (NaviActivity) context;

		// XML から StateListDrawable を生成
		StateListDrawable btnBackground = (StateListDrawable) ContextCompat.getDrawable(this.activity,
				AppResources.drawable.navi_ui_selector_navi_start);
		
		this.orientation = this.activity.getResources().getConfiguration().orientation;
		this.landContainer = (FrameLayout) activity.findViewById(AppResources.id.navi_start_button_view_land);
		this.portContainer = (FrameLayout) activity.findViewById(AppResources.id.navi_start_button_view_port);
		
		this.setOnClickListener(this);
		this.setFocusable(false);
		this.setClickable(true);
		// Sized to the drawable's intrinsic size, so the button matches its artwork whatever text
		// it holds.
		this.setLayoutParams(new FrameLayout.LayoutParams(btnBackground.getIntrinsicWidth(), btnBackground.getIntrinsicHeight()));
		this.setBackground(btnBackground);
				
		// not show this view initial.
		this.setVisibility( View.GONE );
		
	}

	/**
	 * オリエンテーションに応じたコンテナのアタッチ／デタッチをする。<br>
	 * オリエンテーション変更時以外は何もしない。
	 */
	public void reattach() {
		// Reread from the resources so that a direct call uses the current orientation even if no
		// configuration callback has arrived.
		this.orientation = this.activity.getResources().getConfiguration().orientation;

		// A hidden button is not moved; setVisible(true) calls reattach again after making it
		// visible.
		if (this.getVisibility() != View.VISIBLE) {
			// 非表示のときは何もしない
			return;
		} else if (placedOrientation == orientation) {
			// 配置されている向きと一致している場合、移し替え不要
			return;
		}

		// Detaches the button from its current parent first, because a view cannot be added to a
		// second parent.
		if (this.getParent() != null) {
			((ViewGroup) this.getParent()).removeView(this);
		}
		
		// The target container is made VISIBLE and the other is made INVISIBLE and cleared, so
		// only one start button is ever on screen.
		FrameLayout addContainer = null;
		if ( isLandscape() ) {
			this.landContainer.setVisibility( View.VISIBLE);
			this.portContainer.setVisibility(View.INVISIBLE);
			addContainer = landContainer;
			this.portContainer.removeAllViews();
		} else {
			this.landContainer.setVisibility( View.INVISIBLE);
			this.portContainer.setVisibility(View.VISIBLE);
			this.landContainer.removeAllViews();
			addContainer = portContainer;
			this.landContainer.removeAllViews();
		}
		// Recorded so that repeated calls in the same orientation return early.
		this.placedOrientation = this.orientation;
		// Clears any pressed look that was carried over from before the move.
		this.setPressed(false);
		addContainer.addView(this);
	}
	
	/** 横向き判定（キャッシュ済み orientation フィールドを利用） */
	private boolean isLandscape() {
		return this.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks before setEventListener are ignored.
		if (this.eventListener == null) {
			return;
		}
		if (this == v) {
			this.eventListener.onClickStartBtn();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only a real change in orientation is acted on, and a hidden button just records the new
		// value, to be placed when it is next shown.
		if ( this.orientation != newConfig.orientation) {
			this.orientation = newConfig.orientation;
			if (this.getVisibility() != View.VISIBLE) {
				return;
			}
			this.reattach();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}


	public void setEnable(boolean enable) {
		this.setEnabled(enable);
	}

	public void setEventListener(NaviActionListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setVisible(boolean visible) {
		if ( visible ) {
			if ( this.visibilityState != View.VISIBLE ) {
				this.visibilityState = View.VISIBLE;
				// Visibility is set before reattach because reattach returns early for a hidden
				// button.
				setVisibility( View.VISIBLE );
				reattach();
			}
		} else {
			if ( this.visibilityState != View.GONE ) {
				this.visibilityState = View.GONE;
				setVisibility( View.GONE );
			}
		}
	}

}
