/*
 * Places the map-top toggle button in one of two host frames, one for portrait and one for
 * landscape, and moves it between them when the orientation changes. setLayout, setVisible and
 * onConfigurationChanged each end in updateLayout, which detaches the button, adds it to the frame
 * for the current orientation and hides the other frame. Clicks go to the listener's map-top
 * callback instead of the base class's one.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.FrameLayout;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

/**
 * タッチ登録箇所表示/非表示トグル
 */
public class MapRegistPoiDisplaySwitchButtonMapTopView extends MapRegistPoiDisplaySwitchButtonView {

	/**
	 * Host frames for each orientation; null until setLayout supplies one, and set back to null by
	 * clearLayouts.
	 */
	private FrameLayout portraitLayout = null;
	private FrameLayout landscapeLayout = null;
	/**
	 * Copy of the configuration, refreshed only when the orientation changes.
	 */
	private final Configuration lastConfiguration;

	/**
	 * Orientation used by isLandscape; holds a Configuration.ORIENTATION_* value.
	 */
	private int orientation;

	public MapRegistPoiDisplaySwitchButtonMapTopView(MapActivity activity, boolean visible) {
		super(activity, visible);
		lastConfiguration = new Configuration(activity.getResources()
				.getConfiguration());
		orientation = activity.getResources().getConfiguration().orientation;
	}

	private boolean isLandscape() {
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private void updateLayout() {

		FrameLayout portraitLayout = this.portraitLayout;
		FrameLayout landscapeLayout = this.landscapeLayout;

		// These early exits test the orientation stored before this call; it is refreshed from the
		// activity's current configuration only after them.
		if (isLandscape() && (landscapeLayout == null))
			return;
		if (!isLandscape() && (portraitLayout == null))
			return;
		orientation = activity.getResources().getConfiguration().orientation;

        // Detaching first lets addView below succeed when the button already has a parent, e.g.
        // when it moves from the portrait frame to the landscape one.
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
        	ViewManager pv = (ViewManager)parent;
        	pv.removeView(this);
        }

        if (!isLandscape()) {
			if (portraitLayout != null) {
		        // When hidden, the whole frame becomes GONE and the button is also made INVISIBLE,
		        // so showing it again restores both.
		        if (visible) {
		        	portraitLayout.setVisibility(View.VISIBLE);
		        	if (getVisibility() != View.VISIBLE) {
			        	setVisibility(View.VISIBLE);
		        	}
		        }
		        else {
		        	portraitLayout.setVisibility(View.GONE);
		        	if (getVisibility() == View.VISIBLE) {
			        	setVisibility(View.INVISIBLE);
		        	}
		        }

				portraitLayout.addView(this);
				setPressed(false);
				this.portraitLayout = portraitLayout;
			}
			if (landscapeLayout != null) {
		        // the other orientation's layout is hidden
				landscapeLayout.setVisibility(View.GONE);
				this.landscapeLayout = landscapeLayout;
			}
        }
        else {
			if (landscapeLayout != null) {
		        if (visible) {
		        	landscapeLayout.setVisibility(View.VISIBLE);
		        	if (getVisibility() != View.VISIBLE) {
			        	setVisibility(View.VISIBLE);
		        	}
		        }
		        else {
		        	landscapeLayout.setVisibility(View.GONE);
		        	if (getVisibility() == View.VISIBLE) {
			        	setVisibility(View.INVISIBLE);
		        	}
		        }
				landscapeLayout.addView(this);
				setPressed(false);
				this.landscapeLayout = landscapeLayout;
			}
			if (portraitLayout != null) {
				// the other orientation's layout is hidden
				portraitLayout.setVisibility(View.GONE);
				this.portraitLayout = portraitLayout;
			}
        }
	}

	public void clearLayouts() {
		ViewGroup portraitLayout = this.portraitLayout;
		// The fields are nulled before the children are removed, so later updateLayout calls
		// return early until setLayout supplies frames again.
		this.portraitLayout = null;
		if (portraitLayout != null) {
			portraitLayout.removeAllViews();
		}
		ViewGroup landscapeLayout = this.landscapeLayout;
		this.landscapeLayout = null;
		if (landscapeLayout != null) {
			landscapeLayout.removeAllViews();
		}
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

		if (this == view) {
			listener.onClickRegisterPoiDisplaySwitchMapTop();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		orientation = newConfig.orientation;
		// Other configuration changes leave lastConfiguration as it was but still trigger a
		// relayout.
		if (lastConfiguration.orientation != orientation) {
			lastConfiguration.setTo(newConfig);
		}
		updateLayout();
	}

	public void setLayout(FrameLayout portraitLayout, FrameLayout landscapeLayout) {
		// A null argument keeps the current frame for that orientation; a new frame starts GONE
		// until updateLayout shows it, and the old frame loses all its children, not only this
		// button.
		if (portraitLayout != null) {
			ViewGroup oldPortraitLayout = this.portraitLayout;
			if (oldPortraitLayout != null)
				oldPortraitLayout.removeAllViews();
			portraitLayout.setVisibility(View.GONE);
			this.portraitLayout = portraitLayout;
		}
		if (landscapeLayout != null) {
			ViewGroup oldLandspaceLyout = this.landscapeLayout;
			if (oldLandspaceLyout != null)
				oldLandspaceLyout.removeAllViews();
			landscapeLayout.setVisibility(View.GONE);
			this.landscapeLayout = landscapeLayout;
		}

		updateLayout();
	}

	/**
	 * 表示/非表示トグル
	 *
	 */
	@Override
	public void setVisible(boolean visible) {
		// Unlike the base class, the change is applied at once by updateLayout on the calling
		// thread instead of being posted.
		if (this.visible == visible)
			return;
		this.visible = visible;
		updateLayout();
	}
}
