/*
 * Provides a map menu button whose background is a state-list drawable and whose size is fixed to
 * that drawable's intrinsic width and height; clicks on the button itself go to a
 * MenuButtonListener. The owner places it with setLayout and changes it with setVisible.
 * setVisible records the wanted state in the visible field at once and applies it later on the
 * main thread. The posted task rechecks that field, so only the latest request takes effect.
 * removeFromLayout empties and forgets the layout.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.braromex.navi02.AppResources;

import androidx.core.content.ContextCompat;

public class MapMenuButtonView extends Button implements View.OnClickListener {
	/**
	 * Last requested visibility, set by the constructor and setVisible and read by the posted
	 * tasks to drop stale requests.
	 */
	private boolean visible;
	private StateListDrawable drawable;
	private MenuButtonListener eventListener = null;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Stays null until setLayout; while it is null the posted visibility tasks change nothing on
	 * screen.
	 */
	private FrameLayout layout = null;
	
	public MapMenuButtonView(Activity activity, boolean visible) {
		super(activity);
		drawable = (StateListDrawable) ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_selector_btn_menu);
		this.visible = visible;
		setOnClickListener(this);
		setFocusable(false);
		setClickable(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		setLayoutParams(params);		
		this.setBackground(drawable);
		// A hidden button is also disabled, and INVISIBLE keeps its space in the layout.
		if (this.visible) {
			setEnabled(true);
			setVisibility(View.VISIBLE);
		} else {
			setEnabled(false);
			setVisibility(View.INVISIBLE);
		}
	}

	public void removeFromLayout() {
		if (layout != null) {
			// Removes every child of the layout, not only this button.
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
			eventListener.onClickMenuBtn();
		}
	}

	public void setEventListener(MenuButtonListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * A null layout is ignored; passing the current layout again empties it and adds this button
	 * back. setPressed(false) clears any pressed look left over.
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
			return;
		}
		
		this.visible = visible;
		
		if (this.visible) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!MapMenuButtonView.this.visible) {
								return;
							}
							if (layout != null) {
								if (getVisibility() != View.VISIBLE) {
									setVisibility(View.VISIBLE);
								}
								setEnabled(true);
								setPressed(false);
							}
						}
					});
				}
			}, "MapMenuButtonViewVisible").start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (MapMenuButtonView.this.visible) {
								return;
							}
							if (layout != null) {
								if (getVisibility() == View.VISIBLE) {
									setVisibility(View.INVISIBLE);
								}
								setEnabled(false);
								setPressed(false);
							}
						}
					});
				}
			}, "MapGpsButtonViewinVisible").start();
		}
	}	
}
