/*
 * Back-to-list button that takes its size and style from a selector drawable and forwards its own
 * clicks to a BackToListListener. setLayout puts it into a frame. setVisible applies visibility
 * changes by starting a thread whose task posts to a main-looper handler. The visible, enabled,
 * layout and handler fields are shared with those task classes.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.braromex.navi02.AppResources;

/**
 * リストへ戻るボタン
 *
 */
public class MapBackToListButtonView extends Button implements View.OnClickListener {

	private BackToListListener eventListener;

	/**
	 * Frame holding the button; while null, the show and hide tasks change nothing.
	 */
	FrameLayout layout = null;

	/**
	 * Latest requested visibility; the update tasks compare against it to drop outdated requests.
	 */
	boolean visible;
	boolean enabled;

	/**
	 * Bound to the main looper so tasks posted from the worker threads touch the view on the UI
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	private StateListDrawable drawable;

	public MapBackToListButtonView(Activity context, boolean visible, boolean initialEnabled) {
		super(context);
		eventListener = null;
		layout = null;
		drawable = (StateListDrawable) androidx.core.content.ContextCompat.getDrawable(context, AppResources.drawable.map_ui_selector_btn_backtolist);

		this.visible = visible;

		this.setOnClickListener(this);

		this.setFocusable(false);
		this.setClickable(true);

		FrameLayout.LayoutParams lp =
				new FrameLayout.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		this.setLayoutParams(lp);
		this.setBackground(drawable);

		if (this.visible) {
            this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.INVISIBLE);
		}

		// 有効化
		if(this.visible) {
			// Enabled follows the visible argument: a visible button starts enabled, a hidden one
			// disabled.
			this.enabled = true;
			this.setEnabled(true);
			this.setVisibility(View.VISIBLE);
		} else {
			this.enabled = false;
			this.setEnabled(false);
			this.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * ボタン解除
	 */
	public void detachLayout() {
		if (this.layout != null) {
			// removeAllViews removes every child of the frame, not only this button.
			this.layout.removeAllViews();
			this.layout = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (eventListener == null) {
			return;
		}

		if (this == v) {
			// 戻るボタン押下
			eventListener.onClickBackToListBtn();
		} else {
			return;
		}
	}

	/**
	 * 有効化/無効化.
	 *
	 * @param enabled
	 *            有効化/無効化
	 */
	public void setEnable(boolean enabled) {
		if (enabled == this.enabled) {
			return;
		}

		this.enabled = enabled;
		this.setEnabled(enabled);
	}

	/**
	 * ボタンのタッチイベント登録.
	 *
	 * @param listener
	 *            タッチイベントListener
	 */
	public void setEventListener(BackToListListener listener) {
		this.eventListener = listener;
	}

	/**
	 * レイアウトを設定
	 * 
	 * @param layout
	 *            レイアウトの設定
	 */
	public void setLayout(FrameLayout layout) {
		if (layout != null) {
			FrameLayout oldLayouts = this.layout;

			if (oldLayouts != null) {
				// Empties the previous frame so the button has no parent before addView; passing
				// the same frame again removes and re-adds it.
				oldLayouts.removeAllViews();
			}
			this.layout = layout;
			layout.addView(this);
			this.setPressed(false);
		}
	}

	/**
	 * 表示状態を変更.
	 *
	 * @param visible
	 *            true:表示、false:非表示
	 * @param enable
	 *            true:有効無効
	 */
	public void setVisible(boolean visible, boolean enable) {
		// A call with unchanged visibility returns here, so the enable argument is not applied in
		// that case.
		if (this.visible == visible) {
			return;
		}

		this.visible = visible;

		// 別スレッドでVISIBLE/INVISIBLEを設定
		Thread task;
		if (this.visible) {
			task = new Thread(new ShowTask(this, enable), "MapBackToListButtonViewVisible");
		} else {
			task = new Thread(new HideTask(this, enable), "MapBackToListButtonViewinVisible");
		}

		// タスク実行
		task.start();
	}
}
