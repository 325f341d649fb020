/*
 * Hosts the inflated AR navigation layout inside the ar_view_navi_top FrameLayout and switches the
 * rest of the navigation screen between AR and normal display. setVisibilityArView records the
 * wanted state, rebuild() re-parents the views for the current orientation, and then the compass
 * is set to a matching mode. In landscape the AR content is always torn down, and a pending
 * request is cancelled through the activity. applyVisibility also informs the UI controller and
 * toggles the current-address view.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

public class NaviArView extends RelativeLayout {
	
	private NaviActivity activity = null;
	
	private FrameLayout parentLayout = null;
	
	private Configuration lastConfiguration = null;
	
	private int orientation;
	
	private int visibilityState = View.GONE;
	private boolean visible = false;
	
	private View arView;


	private View mapView = null;
	private View.OnLayoutChangeListener mapBoundsListener = null;

	
	public NaviArView(Context context) {
		super(context);
		
		// The context must be a NaviActivity, or this cast fails.
		this.activity = (NaviActivity)context;
		orientation = this.activity.getResources().getConfiguration().orientation;
		lastConfiguration = new Configuration(this.activity.getResources().getConfiguration());
		
		parentLayout = (FrameLayout)this.activity.findViewById(R.id.ar_view_navi_top);

		// Inflated once with no parent; each rebuild() attaches or drops this same view tree.
		arView = this.activity.getLayoutInflater().inflate( R.layout.navi_ui_ar_view, null );

		updateHeight();
	}

	private void applyVisibility(boolean visible) {
		if (visible) {
			if (visibilityState != View.VISIBLE) {
				visibilityState = View.VISIBLE;
				parentLayout.setVisibility(View.VISIBLE);
			}
			
			setVisibility(View.VISIBLE);
		} else {
			if (visibilityState != View.GONE) {
				visibilityState = View.GONE;
				parentLayout.setVisibility(View.GONE);
			}
			
			setVisibility(View.GONE);
		}

		
		// Runs on every call, not only on a state change, so the controller and the address view
		// follow each rebuild.
		if (visible) {
			if(activity.getNaviUiController() != null) {
				activity.getNaviUiController().setArViewShown(true);
				activity.getNaviUiController().setBaseImageBackground(10);
			}
			activity.setVisibleNaviCurrentAddressView(false);
		} else {
			if(activity.getNaviUiController() != null) {
				activity.getNaviUiController().setArViewShown(false);
				activity.getNaviUiController().setBaseImageBackground(0);
			}
			activity.setVisibleNaviCurrentAddressView(true);
		}
	}

	
	private boolean isLandscape() {
		return Configuration.ORIENTATION_LANDSCAPE == orientation;
	}

	/**
	 * Sets the inner ar_view height to half the display height, for example 960 px on a 1920 px
	 * display. The new height takes effect at the next layout, which rebuild() requests.
	 */
	private void updateHeight() {
		int view_delta_height = CommonUtils.getDisplaySize(activity).y / 2;
	    ViewGroup.LayoutParams params = arView.findViewById( R.id.ar_view).getLayoutParams();
	    params.height = view_delta_height;
	}

	private void rebuild() {
		// The listener is removed first so it is not registered twice across rebuilds.
		if ( mapView != null && mapBoundsListener != null )
			mapView.removeOnLayoutChangeListener( mapBoundsListener );
		
		if (getParent() != null)
			((ViewGroup)getParent()).removeView(this);

		removeAllViews();
		
		// In landscape the view is hidden and the container emptied, and an AR request that is
		// still active becomes a cancel through the activity.
		if ( isLandscape() ) {
			applyVisibility(false);
			
			if (visible)
				activity.cancelArView();

			parentLayout.removeAllViews();
		} else {
			if (visible) {
				addView(arView, parentLayout.getLayoutParams().width, parentLayout.getLayoutParams().height);
				parentLayout.removeAllViews();
				parentLayout.addView(this);
			}

			applyVisibility(visible);
		}

		// The map view is only found when arView was added above, so the bounds listener is
		// attached only while AR is shown in portrait.
		if ( ( mapView = findViewById(R.id.navi_ar_view_map) ) != null ) {
			mapBoundsListener = activity.getNaviMapBoundsTracker();
			mapView.addOnLayoutChangeListener( mapBoundsListener );
		}
		
		requestLayout();
	}
	
	protected void showCompassFull() {
		NaviCompassView compassView = activity.getNaviCompassView();
		if(compassView != null) {
			compassView.setVisible(true);
			compassView.setShowingMode(3);
			compassView.attachToActivity();
		}
	}
	
	protected void showCompassCompact() {
		NaviCompassView compassView = activity.getNaviCompassView();
		if(compassView != null) {
			compassView.setVisible(true);
			compassView.setShowingMode(2);
			compassView.attachToActivity();
		}
	}
	
	/**
	 * Unlike the other AR views, this does not call the superclass. It reruns setVisibilityArView
	 * with the current request so the new orientation decides the layout and the compass mode.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		orientation = newConfig.orientation;
		if (lastConfiguration.orientation != orientation)
			lastConfiguration.setTo(newConfig);

		updateHeight();
		setVisibilityArView(visible);
	}

	public void setVisibilityArView(boolean visible) {
		this.visible = visible;
		rebuild();
		
		if (visible) {
			showCompassFull();
		}
		else {
			showCompassCompact();
		}
	}
}
