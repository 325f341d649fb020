/*
 * Provides an image button for switching to the normal map. It shows a state-list drawable at its
 * own size with no background or padding and passes clicks on itself to a ShowNormalMapListener.
 * setLayout moves it into a FrameLayout. setVisible records the wanted state at once, then a
 * short-lived thread posts the change to the main thread. There the change is applied only if that
 * state is still current and the button has a layout.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

import androidx.core.content.ContextCompat;

public class MapNormalMapButtonView extends ImageButton implements View.OnClickListener {
	/**
	 * Last requested visibility, read by the posted tasks to skip superseded requests.
	 */
	protected boolean visible;
	protected MapActivity activity;
	protected StateListDrawable drawable;
	private ShowNormalMapListener eventListener = null;
	private Handler handler = new Handler(Looper.getMainLooper());
	protected FrameLayout layout = null;

	public MapNormalMapButtonView(MapActivity activity, boolean visible) {
		super(activity);
		this.activity = activity;
		this.visible = visible;
		drawable = (StateListDrawable) ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_selector_btn_normal_map);
		setOnClickListener(this);
		setFocusable(false);
		setClickable(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		setPadding(0, 0, 0, 0);
		setLayoutParams(params);
		setImageDrawable(drawable);
		setAdjustViewBounds(true);
		setScaleType(ImageView.ScaleType.CENTER);
		this.setBackground(null);
		if (this.visible) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.INVISIBLE);
		}
		// The enabled state is set once here; setVisible only changes visibility.
		setEnabled(true);
	}

	public void removeFromLayout() {
		if (layout != null) {
			// Removes every child of the layout, not just this button.
			layout.removeAllViews();
			layout = null;
		}
	}

	@Override
	public void onClick(View view) {
		if (eventListener == null) {
			return;
		}
		if (this == view) {
			eventListener.onClickShowNormalMap();
		}
	}

	public void setEventListener(ShowNormalMapListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Ignores null; the old layout is emptied before this button joins the new one, and
	 * setPressed(false) clears any pressed look left from before.
	 */
	public void setLayout(FrameLayout layout) {
		if (layout != null) {
			if (this.layout != null) {
				this.layout.removeAllViews();
			}
			this.layout = layout;
			this.layout.addView(this);
			setPressed(false);
		}
	}

	public void setVisible(boolean visible) {
		if (this.visible == visible) {
			return;		// 前回と同じ
		}

		this.visible = visible;

		if (this.visible) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!MapNormalMapButtonView.this.visible) {
								return;
							}
							// With no layout yet, a show request leaves the view as it is even
							// though the flag is already set.
							if ((layout != null) && (getVisibility() != View.VISIBLE)) {
								setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}, "MapNormalMapButtonViewVisible").start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (MapNormalMapButtonView.this.visible) {
								return;
							}
							if ((layout != null) && (getVisibility() == View.VISIBLE)) {
								setVisibility(View.INVISIBLE);
							}
						}
					});
				}
			}, "MapNormalMapButtonViewinVisible").start();
		}
	}
}
