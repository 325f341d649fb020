/*
 * Provides a speed button that switches among four selector backgrounds and passes its own clicks
 * to a SimulateSpeedListener. It starts hidden, and on its first show it puts itself into a
 * FrameLayout container looked up in the NaviActivity. visibilityState caches the last requested
 * visibility, so setVisible acts only on a change, and pendingShow limits automatic attaching to
 * the first show. getNextPattern only advances the stored index; the caller has to pass that index
 * to setNextPattern, which swaps the background and resizes the layout params to the drawable's
 * intrinsic size.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import androidx.core.content.ContextCompat;

public class NaviSimulateButtonView extends Button implements android.view.View.OnClickListener {
	/** Receives the speed button's clicks. */
	public interface SimulateSpeedListener {
		void onClickSimulateSpeedBtn();
	}

	/** 表示状態が不定であるか否か */
	private boolean pendingShow = true;

	/** イベントリスナ */
	private SimulateSpeedListener eventListener = null;

	/** 表示状態の値 */
	private int visibilityState = -999;

	/** ボタン画像 */
	private StateListDrawable[] patterns = new StateListDrawable[4];

	/**
	 * Always one of the entries in patterns; its intrinsic size sets the button's layout size.
	 */
	private StateListDrawable currentPattern;

	/** ボタン画像パターンインデクス番号 */
	private int patternIndex = 0;

	private FrameLayout container;

	public NaviSimulateButtonView(Context context) {
		super(context);

		// The context must be a NaviActivity, or this cast throws.
		NaviActivity activity = (NaviActivity) context;

		// 追加先のcontainerを取得する
		container = (FrameLayout) activity.findViewById(R.id.navi_simulation_speed_button);

		// 画像リソース読込
		for (int i = 0; i <= this.patterns.length - 1; i++) {
			// Loads the selector drawables with suffixes 1 to 4 into indexes 0 to 3; each must be
			// a StateListDrawable, or the cast throws.
			this.patterns[i] = (StateListDrawable) ContextCompat.getDrawable(
					activity,
					NaviSectionDisplay.getDrawableId(activity, "navi_ui_selector_simulation_speed_" + (i + 1)));
		}

		this.currentPattern = this.patterns[this.patternIndex];

		this.setOnClickListener(this);
		this.setFocusable(false);
		this.setClickable(true);

		FrameLayout.LayoutParams
				params = new FrameLayout.LayoutParams(this.currentPattern.getIntrinsicWidth(), this.currentPattern.getIntrinsicHeight());
		this.setLayoutParams(params);
		this.setBackground(this.currentPattern);

		// デフォルトは表示しない
		this.setVisibility(View.GONE);
	}

	/**
	 * 表示中であればcontainer直下に追加します。
	 */
	public void attachToContainer() {
		// Nothing happens while hidden; setVisible sets VISIBLE before calling this.
		if (this.getVisibility() != View.VISIBLE) {
			return;
		}

		// A view can have only one parent, so it is detached first; otherwise addView would throw.
		if (this.getParent() != null) {
			((ViewGroup) this.getParent()).removeView(this);
		}

		// container直下に追加する
		container.setVisibility(View.VISIBLE);

		// Each attach re-enables the button and clears any pressed state left over from earlier.
		this.setEnable(true);
		this.setPressed(false);

		container.addView(this);

		this.pendingShow = false;
	}

	/**
	 * 引数のリスナを設定します。
	 */
	public void setEventListener(SimulateSpeedListener listener) {
		this.eventListener = listener;
	}

	/**
	 * クリックをリスナへ通知します。
	 */
	@Override
	public void onClick(View view) {
		// リスナが登録されていない場合は処理を行わない
		if (null == this.eventListener) {
			return;
		}

		// Only clicks on this button itself are passed on.
		if (this == view) {
			this.eventListener.onClickSimulateSpeedBtn();
		}
	}

	/**
	 * ボタンの表示、非表示を切り替えます。
	 */
	public void setVisible(boolean show) {
		if (show) {
			// Because visibilityState starts at -999, the first call always applies, whether it
			// shows or hides.
			if (this.visibilityState != View.VISIBLE) {
				this.visibilityState = View.VISIBLE;
				this.setVisibility(this.visibilityState);
				if (this.pendingShow) {
					this.attachToContainer();
				}
			}
		} else {
			if (this.visibilityState != View.GONE) {
				this.visibilityState = View.GONE;
				this.setVisibility(this.visibilityState);
			}
		}
	}

	/**
	 * ボタンの押下可否を設定します。
	 */
	public void setEnable(boolean enabled) {
		this.setEnabled(enabled);
	}

	/**
	 * 次のイメージパターンインデクスを取得します。
	 */
	public int getNextPattern() {
		// 次のパターンインデックス値
		int newIndex = ++this.patternIndex;
		if (newIndex < this.patterns.length) {
			return newIndex;
		} else {
			this.patternIndex = 0;
			return 0;
		}
	}

	/**
	 * イメージパターンインデクスをリセットします。
	 */
	public void resetPattern() {
		this.patternIndex = 0;
		this.setNextPattern(this.patternIndex);
	}

	/**
	 * イメージのパターンを変更します。
	 */
	public void setNextPattern(int indexNo) {
		// indexNo must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
		// patternIndex is not updated here.
		this.currentPattern = this.patterns[indexNo];
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		// Existing FrameLayout params are changed only when the size differs, which avoids
		// needless layout requests; params of any other kind are replaced.
		if (layoutParams instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
			if ((params.width != this.currentPattern.getIntrinsicWidth()) ||
					(params.height != this.currentPattern.getIntrinsicHeight())) {
				params.width = this.currentPattern.getIntrinsicWidth();
				params.height = this.currentPattern.getIntrinsicHeight();
				this.setLayoutParams(params);
			}
		} else {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.currentPattern.getIntrinsicWidth(), this.currentPattern.getIntrinsicHeight());
			this.setLayoutParams(params);
		}

		Drawable drawable = this.getBackground();
		// The background is set only when it differs, so calling again with the same index does
		// not reset the drawable.
		if (drawable != this.currentPattern) {
			this.setBackground(this.currentPattern);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
}
