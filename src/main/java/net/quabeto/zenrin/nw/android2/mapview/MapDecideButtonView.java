/*
 * An image button with a selector background that calls DecideListener.onClickDecide when clicked,
 * can be placed into a FrameLayout container, and can be shown or hidden. setVisible records the
 * requested state at once but applies it on the main thread through a handler, posting from a
 * short-lived thread. Each posted task rechecks the latest state, so only the most recent request
 * takes effect.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

import androidx.core.content.ContextCompat;


public class MapDecideButtonView extends ImageButton implements View.OnClickListener {
	/**
	 * Stays null until setEventListener is called; clicks do nothing while it is null.
	 */
	private DecideListener decideListener = null;
	protected MapActivity activity;
	private Handler handler = new Handler(Looper.getMainLooper());

	protected FrameLayout container = null;
	protected boolean visible;
	protected StateListDrawable stateDrawable;

	@Override
	public void onClick(final View view) {
		if (decideListener == null) {
			return;
		}
		if (view == MapDecideButtonView.this) {
			decideListener.onClickDecide();
		}
	}

	/** DecideListenerを設定する */
	public void setEventListener(final DecideListener decideListener) {
		this.decideListener = decideListener;
	}

	/**
	 * Removes every child of the previous container, not just this button, then adds the button to
	 * the new one; a null layout is ignored.
	 */
	public void setLayout(final FrameLayout layout) {
		if ((layout != null)) {
			ViewGroup vg = container;
			if (vg != null) {
				vg.removeAllViews();
			}
			this.container = layout;
			layout.addView(this);
			setPressed(false);
		}
	}

	public MapDecideButtonView(final MapActivity activity, final boolean visible) {
		super(activity);
		this.activity = activity;
		this.visible = visible;
        stateDrawable = (StateListDrawable) ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_selector_btn_decide);
        setOnClickListener(MapDecideButtonView.this);
        setFocusable(false);
        setClickable(true);
        
        // The button is sized to the selector drawable's intrinsic width and height.
        this.setLayoutParams(new FrameLayout.LayoutParams(
        		this.stateDrawable.getIntrinsicWidth(), this.stateDrawable.getIntrinsicHeight()));
        
        this.setAdjustViewBounds(true);
        this.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        MapDecideButtonView.this.setBackground(stateDrawable);
        if (this.visible) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
        this.setEnabled(true);
	}

	public void setVisible(final boolean visible) {
		// A call with the current value is ignored, so the same request is never posted twice in a
		// row.
		if (this.visible == visible) {
			return;
		}

		this.visible = visible;
		if (visible) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// the state may have changed again before this runs on the UI thread
							if (!MapDecideButtonView.this.visible) {
								return;
							}
							// The view is changed only once setLayout has given it a container;
							// before that the flag is stored but the visibility stays as it was.
							if (container != null) {
								if (getVisibility() != VISIBLE) {
									setVisibility(VISIBLE);
								}
							}
						}
					});
				}
			}, "MapDecideButtonViewVisible").start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (MapDecideButtonView.this.visible) {
								return;
							}
							if (container != null) {
								if (getVisibility() == VISIBLE) {
									setVisibility(GONE);
								}
							}
						}
					});
				}
			}, "MapDecideButtonViewGone").start();
		}
	}
}
