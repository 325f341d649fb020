/*
 * Draws an outdoor-mode button itself from a state-list drawable at the drawable's intrinsic size
 * and reports clicks to an OutdoorSelectListener. setVisibleMapOutdoorButtonView and
 * setOutdoorState both feed updateState, which marks the button shown only while it is both
 * requested and enabled. When the shown state, the view's visibility or the pressed look needs
 * changing, updateState stores a new StateSnapshot in the shared StateUpdater and runs it on the
 * UI thread. The updater then applies the pressed state and shows the view, or hides it if it is
 * no longer shown. onTouch keeps a separate finger-down flag that only affects drawing.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

import androidx.core.content.ContextCompat;

public class MapOutdoorButtonView extends View implements View.OnClickListener, View.OnTouchListener {
	private static final int outdoorButtonId = AppResources.id.outdoor_button_view;
	private final MapActivity activity;
	private int orientation;
	private int visibilityState = -999;		// VISIBLE GONE INVISIBLE
	private final StateUpdater updateTask;
	/**
	 * Finger-down state from onTouch, used only when drawing on the UI thread.
	 */
	private boolean pressed;
	private volatile boolean pressedFromMap = false;
	private volatile boolean enabledFlag = false;

	/**
	 * Map pressed state as last applied on the UI thread; updateState compares it with
	 * pressedFromMap to decide whether a redraw is needed.
	 */
	private volatile boolean pressedState = false;
	private OutdoorSelectListener outdoorListener = null;
	/**
	 * Result of the last updateState: true while the button is both requested and enabled.
	 */
	private volatile boolean shown;
	private volatile boolean visibleRequested;
	protected FrameLayout container;
	private final StateListDrawable drawable;

	static class StateSnapshot {
		public boolean pressedSnapshot;
		public boolean visibleChanged;
		public boolean hiddenChanged;
		public boolean pressedChanged;
		boolean active;

		public StateSnapshot() {
		}
	}

	/**
	 * One runnable is reused for every post. If updateState runs again before a posted run
	 * executes, both runs read the newest snapshot and the older one is never applied.
	 */
	static class StateUpdater implements Runnable {
		volatile StateSnapshot pendingState = new StateSnapshot();
		private final MapOutdoorButtonView owner;

		public StateUpdater(MapOutdoorButtonView owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			boolean active;
			boolean visibleChanged;
			boolean pressed;
			boolean hiddenChanged;
			boolean pressedChanged;

			synchronized (owner) {
				active = pendingState.active;
				visibleChanged = pendingState.visibleChanged;
				pressed = pendingState.pressedSnapshot;
				hiddenChanged = pendingState.hiddenChanged;
				pressedChanged = pendingState.pressedChanged;
			}

			if (active) {
				owner.applyState(pressed, visibleChanged, hiddenChanged, pressedChanged);
				return;
			}

			owner.hideIfNeeded();
		}
	}

	public MapOutdoorButtonView(MapActivity activity) {
		super(activity);
		this.activity = activity;
		orientation = this.activity.getResources().getConfiguration().orientation;
		container = (FrameLayout) this.activity.findViewById(outdoorButtonId);
		visibleRequested = false;
		drawable = (StateListDrawable) ContextCompat.getDrawable(this.activity, AppResources.drawable.map_ui_selector_outdoor_button);
		pressed = false;
		updateTask = new StateUpdater(this);
		setVisibleInner(false);
		attachToContainer();
		setOnTouchListener(this);
		setOnClickListener(this);
	}

	private void hideIfNeeded() {
		if (shown) {
			return;
		}
		if (getVisibility() != View.GONE) {
			setVisibleInner(false);
		}
	}

	private void updateState() {
		boolean active = visibleRequested && enabledFlag;

		// Nothing to do when the button is neither shown nor wanted.
		if (!shown && !active) {
			return;
		}

		boolean visibleChanged = (shown != active);

		shown = active;

		boolean hiddenChanged = false;
		boolean pressedChanged = false;
		boolean pressedSnapshot;
		boolean mapPressed;
		synchronized (this) {
			pressedSnapshot = pressedState;
			mapPressed = pressedFromMap;
		}

		// Example: after setVisibleMapOutdoorButtonView(true) with enabled true, the button is
		// shown. A later setOutdoorState(true, true) keeps active true and visibleChanged false,
		// but pressedState false differs from true, so a snapshot with pressedChanged is posted
		// and applyState only redraws.
		if (active) {
			if (pressedSnapshot != mapPressed) {
				pressedSnapshot = mapPressed;
				pressedChanged = true;
			}
			hiddenChanged = getVisibility() != View.VISIBLE;
			if (!visibleChanged && !hiddenChanged && !pressedChanged) {
				return;
			}
		}

		synchronized (this) {
			StateSnapshot snapshot = new StateSnapshot();
			snapshot.active = active;
			snapshot.visibleChanged = visibleChanged;
			snapshot.pressedSnapshot = pressedSnapshot;
			snapshot.hiddenChanged = hiddenChanged;
			snapshot.pressedChanged = pressedChanged;
			updateTask.pendingState = snapshot;
		}

		activity.runOnUiThread(updateTask);
	}

	private void applyState(boolean pressed, boolean visibleChanged, boolean hiddenChanged, boolean pressedChanged) {
		synchronized (this) {
			pressedState = pressed;
		}
		if (!visibleChanged && !hiddenChanged) {
			if (pressedChanged) {
				invalidate();
			}
			return;
		}
		// shown is rechecked because a later updateState may have turned it off before this ran.
		if (!shown) {
			return;
		}
		setVisibleInner(true);
	}

	/**
	 * Showing enables the view and calls onShown; hiding uses GONE and disables it, and onDraw
	 * draws nothing while disabled.
	 */
	private void setVisibleInner(boolean visible) {
		if (visible) {
			if (visibilityState != View.VISIBLE) {
				visibilityState = View.VISIBLE;
				setVisibility(View.VISIBLE);
				onShown();
				if (!isEnabled()) {
					setEnabled(true);
				}
			}
			return;
		}

		if (visibilityState != View.GONE) {
			visibilityState = View.GONE;
			setVisibility(View.GONE);
			if (isEnabled()) {
				setEnabled(false);
			}
		}
	}

	public void removeFromContainer() {
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
	}

	protected boolean isLandscape() {
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Removes only this view and keeps the container, so attachToContainer can add it back.
	 */
	public void detachFromContainer() {
		if (container != null) {
			container.removeView(this);
		}
	}

	public void attachToContainer() {
		orientation = activity.getResources().getConfiguration().orientation;

		if (container != null) {
			container.removeAllViews();
			container.setVisibility(View.VISIBLE);
			// The container is emptied first so it holds only this button, sized WRAP_CONTENT in
			// both directions.
			container.addView(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	public void setOutdoorState(boolean pressed, boolean enabled) {
		pressedFromMap = pressed;
		enabledFlag = enabled;
		updateState();
	}

	public void onShown() {
	}

	@Override
	public void onClick(View view) {
		if (view == this) {
			if (outdoorListener != null) {
				outdoorListener.onSelectOutdoor();
			}
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		if (orientation == newConfig.orientation) {
			return;
		}

		orientation = newConfig.orientation;

		if (getVisibility() != View.VISIBLE) {
			return;
		}

		onShown();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isEnabled()) {
			return;
		}
		if (getVisibility() != View.VISIBLE) {
			return;
		}
		if (drawable == null) {
			return;
		}

		// Without the map pressed state, the drawable is drawn with enabled and pressed both
		// absent, whatever the finger does; with it, the finger state chooses the pressed or
		// unpressed look.
		if (!pressedState) {
			drawable.setState(new int[] { -android.R.attr.state_enabled, -android.R.attr.state_pressed });
		} else if (pressed) {
			drawable.setState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed });
		} else {
			drawable.setState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed });
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (drawable == null) {
			return;
		}

		// The measured size is always the drawable's intrinsic size, whatever the parent's measure
		// specs allow.
		setMeasuredDimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view == this) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				{
					pressed = true;

					int x = (int) event.getX();
					int y = (int) event.getY();
					// A finger that moves outside the view's bounds drops the pressed look.
					if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
						pressed = false;
					}
					break;
				}
				case MotionEvent.ACTION_UP:
					pressed = false;
					break;
				case MotionEvent.ACTION_CANCEL:
					pressed = false;
					break;
			}
			invalidate();
		}
		// Returning false lets the click listener still receive the click.
		return false;
	}

	public void setEventListener(OutdoorSelectListener outdoorListener) {
		this.outdoorListener = outdoorListener;
	}

	public void setVisibleMapOutdoorButtonView(boolean visible) {
		visibleRequested = visible;
		updateState();
	}
}
