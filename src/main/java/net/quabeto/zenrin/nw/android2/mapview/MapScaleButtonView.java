/*
 * Creates the zoom-in and zoom-out buttons, each sized to its selector drawable, places them into
 * frames supplied by the caller and turns their touch events into press and release calls on a
 * MapScaleButtonListener. A press also calls a JavaScript hook when the activity is a navigation
 * activity. The bottom margin of the zoom-out frame comes from orientation and display mode and is
 * set only once both frames are attached, so attachToLayouts must run before setDisplayMode or
 * rotation affects layout. setEnabledState shows and enables, or hides and disables, the buttons
 * that have a frame.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

/**
 * スケール拡大縮小ボタンビュー.
 */
public class MapScaleButtonView implements View.OnTouchListener {

	/**
	 * スケール ボタン押下リスナ.
	 */
	private MapScaleButtonListener listener;

	/**
	 * 拡大ボタンフレーム.
	 */
	private FrameLayout largeButtonFrame;

	/**
	 * 拡大ボタン.
	 */
	private Button largeButton;

	/**
	 * Selector background for the zoom-in button; its intrinsic size also fixes the button's size.
	 */
	private StateListDrawable largeButtonDrawable;

	/**
	 * 縮小ボタンフレーム.
	 */
	private FrameLayout smallButtonFrame;

	/**
	 * 縮小ボタン.
	 */
	private Button smallButton;

	private StateListDrawable smallButtonDrawable;

	/**
	 * フェードインアニメーション.
	 */
	private AlphaAnimation fadeInAnimation;

	/**
	 * フェードアウトアニメーション.
	 */
	private AlphaAnimation fadeOutAnimation;

	/**
	 * 画面向き.
	 */
	private int orientation;

	/**
	 * Whether the buttons should be visible and usable; while false, rotation does not update
	 * margins.
	 */
	private boolean enabled;

	/**
	 * 表示モード（2:シミュレーション表示）.
	 */
	private int displayMode;

	/**
	 * マップアクティビティ.
	 */
	private final MapActivity activity;

	/**
	 * コンストラクタ.
	 * 
	 * @param activity
	 *            アクティビティ
	 * @param enabled
	 *            有効無効
	 */
	public MapScaleButtonView(MapActivity activity, boolean enabled) {
		this.listener = null;
		this.largeButtonFrame = null;
		this.smallButtonFrame = null;
		this.fadeInAnimation = null;
		this.fadeOutAnimation = null;
		// Starts at 1; only the value 2 selects the simulation bottom margins.
		this.displayMode = 1;
		this.activity = activity;

		this.orientation = activity.getResources().getConfiguration().orientation;

		// 拡大ボタン
		// リソース
		this.largeButtonDrawable =
				(StateListDrawable) androidx.core.content.ContextCompat.getDrawable(activity,
						AppResources.drawable.map_ui_selector_scale_large);

		// ボタン作成
		this.largeButton = new AppCompatButton(activity);
		// A touch listener is used instead of a click listener so that pressing and releasing
		// reach the listener as separate calls.
		this.largeButton.setOnTouchListener(this);
		this.largeButton.setFocusable(false);
		this.largeButton.setLayoutParams(new FrameLayout.LayoutParams(
				this.largeButtonDrawable.getIntrinsicWidth(), this.largeButtonDrawable.getIntrinsicHeight()));
		this.largeButton.setBackground(this.largeButtonDrawable);

		// 縮小ボタン
		// リソース
		this.smallButtonDrawable = (StateListDrawable) androidx.core.content.ContextCompat.
				getDrawable(activity, AppResources.drawable.map_ui_selector_scale_small);

		// ボタン
		this.smallButton = new AppCompatButton(activity);
		this.smallButton.setOnTouchListener(this);
		this.smallButton.setFocusable(false);
		this.smallButton.setLayoutParams(new FrameLayout.LayoutParams(
				this.smallButtonDrawable.getIntrinsicWidth(), this.smallButtonDrawable.getIntrinsicHeight()));
		this.smallButton.setBackground(this.smallButtonDrawable);

		// 有効化
		this.enabled = enabled;

		// Both frames are still null here, so updateMargins only re-reads the orientation.
		if (this.enabled) {
			this.largeButton.setVisibility(View.VISIBLE);
			this.largeButton.setEnabled(true);
			this.smallButton.setVisibility(View.VISIBLE);
			this.smallButton.setEnabled(true);

			// マージン設定
			updateMargins();
		} else {
			this.largeButton.setVisibility(View.INVISIBLE);
			this.largeButton.setEnabled(false);

			this.smallButton.setVisibility(View.INVISIBLE);
			this.smallButton.setEnabled(false);
		}

		// アニメーション
		this.fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		this.fadeInAnimation.setDuration(200);

		this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		this.fadeOutAnimation.setDuration(200);
	}

	/**
	 * 横画面か否かを判定
	 * 
	 * @return true：横画面、false：縦画面
	 */
	private boolean isLandscape() {
		return (this.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * マージンを更新
	 */
	private void updateMargins() {
		// 設定値取得
		this.orientation = this.activity.getResources().getConfiguration().orientation;

		// Needs both frames; only the zoom-out frame's bottom margin is changed, and its layout
		// params must be MarginLayoutParams for the cast.
		if (this.largeButtonFrame != null
				&& this.smallButtonFrame != null) {
			// 縮小ボタンフレームのマージン
			ViewGroup.MarginLayoutParams smallLp = 
					(ViewGroup.MarginLayoutParams) this.smallButtonFrame
							.getLayoutParams();

			// Four cases, landscape or portrait, each with displayMode 2 or any other value, and
			// each maps to its own dimension resource; for example portrait with mode 1 uses
			// scale_small_button_margin_bottom.
			int bottomMargin=0;
			// 縦か横かでボトムマージン値が異なる
			if (isLandscape()) {
				// 横画面
				if (this.displayMode == 2) {
					// シミュレーション表示時
					bottomMargin = this.activity.getResources().getDimensionPixelSize(
									AppResources.dimen.scale_small_button_land_margin_bottom_for_simulation);
				} else {
					bottomMargin = this.activity.getResources().getDimensionPixelSize(
									AppResources.dimen.scale_small_button_land_margin_bottom);
				}
			} else {
				// 縦画面
				if (this.displayMode == 2) {
					// シミュレーション表示時
					bottomMargin = this.activity.getResources().getDimensionPixelSize(
									AppResources.dimen.scale_small_button_margin_bottom_for_simulation);
				} else {
					bottomMargin = this.activity.getResources().getDimensionPixelSize(
									AppResources.dimen.scale_small_button_margin_bottom);
				}
			}

			// Keeps the existing left, top and right margins and replaces only the bottom one.
			smallLp.setMargins(smallLp.leftMargin, smallLp.topMargin,
					smallLp.rightMargin, bottomMargin);
		}
	}

	/**
	 * 表示モードを更新.
	 * 
	 * @param displayMode
	 *            表示モード
	 */
	public void setDisplayMode(int displayMode) {
		// Any value other than 2 gives the normal margins.
		this.displayMode = displayMode;
		updateMargins();
	}

	/**
	 * レイアウト再生成に先立ち、余分なVIEWの開放を実施.
	 */
	public void clearLayouts() {
		// フレーム内のVIEW開放
		if (this.largeButtonFrame != null) {
			// removeAllViews empties the whole frame, so any other children in it are removed too.
			this.largeButtonFrame.removeAllViews();
			this.largeButtonFrame = null;
		}

		if (this.smallButtonFrame != null) {
			this.smallButtonFrame.removeAllViews();
			this.smallButtonFrame = null;
		}
	}

	/**
	 * コンフィグレーション変更通知.
	 * 
	 * @param newConfig
	 *            コンフィグレーション
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		// Acts only when the orientation changes; the new value is stored even while disabled,
		// though updateMargins re-reads it from the activity anyway.
		if (this.orientation != newConfig.orientation) {
			this.orientation = newConfig.orientation;

			if (!this.enabled) {
				// 無効時は処理しない
				return;
			}

			// 画面向きが変わった時にマージンを再設定
			updateMargins();
		}
	}

	/**
	 * ボタン解除
	 */
	public void detachButtons() {
		// The frame references stay set, so setEnabledState still treats detached buttons as
		// attached.
		if (this.largeButton != null) {
			if (this.largeButton.getParent() != null) {
				((ViewGroup) this.largeButton.getParent()).
					removeView(this.largeButton);
			}
		}

		if (this.smallButton != null) {
			if (this.smallButton.getParent() != null) {
				((ViewGroup) this.smallButton.getParent()).
					removeView(this.smallButton);
			}
		}
	}

	/**
	 * リスナ登録.
	 * 
	 * @param listener
	 *            リスナ.
	 */
	public void setListener(MapScaleButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * スケールボタンを登録.
	 * 
	 * @param largeFrame
	 *            拡大ボタンフレーム
	 * @param smallFrame
	 *            縮小ボタンフレーム.
	 */
	public void attachToLayouts(FrameLayout largeFrame, FrameLayout smallFrame) {
		if (largeFrame != null) {
			// 既存の物をクリア
			if (this.largeButtonFrame != null) {
				// Emptying the old frame frees the button from its parent, since addView throws
				// for a view that still has one; passing the same frame again removes and re-adds
				// the button.
				this.largeButtonFrame.removeAllViews();
				this.largeButtonFrame = null;
			}

			// ボタン登録
			this.largeButtonFrame = largeFrame;
			largeFrame.addView(this.largeButton);
			// Clears any pressed look left from an earlier touch.
			this.largeButton.setPressed(false);
		}

		if (smallFrame != null) {
			// 既存の物をクリア
			if (this.smallButtonFrame != null) {
				this.smallButtonFrame.removeAllViews();
				this.smallButtonFrame = null;
			}

			// ボタン登録
			this.smallButtonFrame = smallFrame;
			smallFrame.addView(this.smallButton);
			this.smallButton.setPressed(false);
		}

		// マージンを更新
		updateMargins();
	}

	/**
	 * 有効状態を変更.
	 * 
	 * @param enabled
	 *            有効無効
	 */
	public void setEnabledState(boolean enabled) {
		// No-op when the state is unchanged.
		if (this.enabled == enabled) {
			return;
		}
		this.enabled = enabled;

		if (this.enabled) {
			// 拡大ボタン
			if (this.largeButtonFrame != null) {
				// Only buttons with a frame are changed, but the flag itself is updated
				// regardless, so a button attached later keeps whatever visibility it had.
				if (this.largeButton.getVisibility() != View.VISIBLE) {
					this.largeButton.setVisibility(View.VISIBLE);
				}
				this.largeButton.setEnabled(true);
			}

			// 縮小ボタン
			if (this.smallButtonFrame != null) {
				if (this.smallButton.getVisibility() != View.VISIBLE) {
					this.smallButton.setVisibility(View.VISIBLE);
				}
				this.smallButton.setEnabled(true);
			}
		} else {
			// 拡大ボタン
			if (this.largeButtonFrame != null) {
				if (this.largeButton.getVisibility() == View.VISIBLE) {
					this.largeButton.setVisibility(View.INVISIBLE);
				}
				this.largeButton.setEnabled(false);
			}

			// 縮小ボタン
			if (this.smallButtonFrame != null) {
				if (this.smallButton.getVisibility() == View.VISIBLE) {
					this.smallButton.setVisibility(View.INVISIBLE);
				}
				this.smallButton.setEnabled(false);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event to the button's own handling.
		if (this.listener == null) {
			return false;
		}

		int x;
		int y;

		if (this.largeButton == v) {
			switch (event.getAction()) {
			// 押下
			case MotionEvent.ACTION_DOWN:
				// JS通知
				if (this.activity.isNaviActivity()) {
					// Runs an immediately invoked script that calls Android_onTouchScaleButton
					// only if the page defines it on window.
					String jsFunc = "(function(){ if(window.Android_onTouchScaleButton) Android_onTouchScaleButton(); })()";
					activity.evaluateJavaScriptFunction(jsFunc);
				}

				this.listener.onPressedMapScaleLarge();
				v.setPressed(true);
				break;
			// 移動時
			case MotionEvent.ACTION_MOVE:
				// 矩形の外か否かを判定
				x = (int) event.getX();
				y = (int) event.getY();
				// Leaving the button's bounds counts as a release: on a 100-pixel-wide button x =
				// 120 or x = -1 triggers it, and each further move outside sends another release;
				// moving back in does not press again.
				if (x < 0 || x > v.getWidth() || y < 0
						|| y > v.getHeight()) {
					this.listener.onReleasedMapScaleLarge();
					v.setPressed(false);
				}
				break;
			// 離れた時、1回タップするイベント
			case MotionEvent.ACTION_UP:
			// Lifting or cancelling always releases, so after sliding out the listener may get a
			// second release call.
			case MotionEvent.ACTION_CANCEL:
				this.listener.onReleasedMapScaleLarge();
				v.setPressed(false);
				break;
			}
			// Returning true consumes every event for this button, so its default touch handling
			// is bypassed.
			return true;
		} else if (this.smallButton == v) {
			switch (event.getAction()) {
			// 押下
			case MotionEvent.ACTION_DOWN:
				// JS通知
				if (this.activity.isNaviActivity()) {
					String jsFunc = "(function(){ if(window.Android_onTouchScaleButton) Android_onTouchScaleButton(); })()";
					activity.evaluateJavaScriptFunction(jsFunc);
				}

				this.listener.onPressedMapScaleSmall();
				v.setPressed(true);
				break;
			// 移動時
			case MotionEvent.ACTION_MOVE:
				// 矩形の外か否かを判定
				x = (int) event.getX();
				y = (int) event.getY();
				if (x < 0 || x > v.getWidth() || y < 0
						|| y > v.getHeight()) {
					// Same bounds rule as the zoom-in button.
					this.listener.onReleasedMapScaleSmall();
					v.setPressed(false);
				}
				break;
			// 離れた時、1回タップするイベント
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.listener.onReleasedMapScaleSmall();
				v.setPressed(false);
				break;
			}
			return true;
		}
		// Touches on any other view are not consumed.
		return false;
	}
}
