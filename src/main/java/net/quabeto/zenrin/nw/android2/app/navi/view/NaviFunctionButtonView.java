/*
 * Places an inflated function button layout into a landscape or portrait container of the
 * activity, and keeps its buttons and icons in step with the route data and the route edit mode.
 * setVisibleFunctionButtonView, refreshAll and rotation each run attachLayout, which moves this
 * view into the container for the current orientation. updateCarTypeButton and
 * updateRouteEditIcons then set the layout's images. One layout is inflated per orientation and
 * reused on later attaches. Clicks call page JavaScript functions through the activity, and every
 * touch that reaches this view is consumed.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.navi.NaviDisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FunctionButton
 *
 */
public class NaviFunctionButtonView extends RelativeLayout 
implements View.OnClickListener {

	// resource id
    private static final int portViewId = AppResources.id.navi_function_button_view_port;
    private static final int landViewId = AppResources.id.navi_function_button_view_land;
    private static final int functionButtonLayoutId = AppResources.layout.navi_ui_function_button;

    // Parent Activity
    private final NaviActivity activity;

    // container views
    private final FrameLayout landContainer;
    private final FrameLayout portContainer;

	/**
	 * Each orientation keeps its own inflated layout, created on the first attach in that
	 * orientation.
	 */
	private View landLayout = null;
	private View portLayout = null;
	
	/** flag of configuration */
    private int orientation;

    /** orientation of the attached layout */
    private int attachedOrientation = 0;
    
    /** flag of visible state */
    private int visibleState = -999;


	/**
	 * constructor
	 * @param context
	 */
	public NaviFunctionButtonView(Context context) {
		super(context);

		// activity
		this.activity = (NaviActivity) context;
		this.orientation = this.activity.getResources().getConfiguration().orientation;

		// container view
        landContainer = activity.findViewById(landViewId);
        // Both containers are looked up once and then used without null checks, so both ids must
        // exist in the activity layout when this view is constructed.
        portContainer = activity.findViewById(portViewId);
	}

	/**
	 * update car type button
	 */
	private void updateCarTypeButton() {
        // Runs only while visible. The button is looked up in the container for the current
        // orientation, so attachLayout must have run first.
        if (getVisibility() != View.VISIBLE) return;
        
		try {
			View parent = isLandscape() ? landContainer : portContainer;
			ImageView img =
				(ImageView) parent.findViewById(AppResources.id.img_change_car_type);
	        // A missing params object throws JSONException, which is caught and leaves the button
	        // unchanged. A missing use reads as 0, which hides the button.
	        JSONObject params = activity.mNaviResultDataJson.getJSONObject("params");
	        int use = params.optInt("use");
	        // the car type button is shown only for use 1 and 15
	        if (1 == use || 15 == use) {
				int cartype = (params.optInt("cartype"));
				// Landscape also swaps a separate text image, which portrait does not set.
				if (NaviDisplayUtil.isMultiLane(cartype)) {
					if (isLandscape()) {
						img.setImageResource(AppResources.drawable.navi_ui_icon_car_type_large_s);
						ImageView txtImg = (ImageView)parent.findViewById(AppResources.id.txt_change_car_type);
						txtImg.setImageResource(AppResources.drawable.navi_ui_txt_car_type_large_s);
					} else {
						img.setImageResource(AppResources.drawable.navi_ui_icon_car_type_large);
					}
				} else {
					if (isLandscape()) {
	    				img.setImageResource(AppResources.drawable.navi_ui_icon_car_type_normal_s);
						ImageView txtImg = (ImageView)parent.findViewById(AppResources.id.txt_change_car_type);
						txtImg.setImageResource(AppResources.drawable.navi_ui_txt_car_type_normal_s);
	    			} else {
	    				img.setImageResource(AppResources.drawable.navi_ui_icon_car_type_normal);
	    			}
				}
				parent.findViewById(AppResources.id.btn_change_car_type).setVisibility(View.VISIBLE);
			} else {
				parent.findViewById(AppResources.id.btn_change_car_type).setVisibility(View.GONE);
			}
		} catch (JSONException ex) {}
	}

    /**
     * check is landscape
     * @return
     */
    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

	/**
	 * update route edit icons
	 */
	private void updateRouteEditIcons() {
		final View parent = isLandscape() ? landContainer : portContainer;
		final ImageView imageView = (ImageView) parent.findViewById(AppResources.id.img_route_edit);
        final ImageView imageTxtView = (ImageView) parent.findViewById(AppResources.id.txt_route_edit);
        final ImageView imageArrowView = (ImageView) parent.findViewById(AppResources.id.route_edit_arrow);
		// Any missing image ends the method. The text image is required only in landscape, the
		// only case that uses it.
		if (imageView == null) return;
		if (isLandscape() && imageTxtView == null) return;
		if (imageArrowView == null) return;
		// There are three states: mode off shows the edit icon, mode on shows the cancel icon, and
		// any other state shows the selected edit icon with the arrow visible.
		if (activity.isNaviRouteEditModeOff()) {
			if (isLandscape()) {
				imageView.setImageResource(AppResources.drawable.navi_ui_icon_route_edit_land);
				imageTxtView.setImageResource(AppResources.drawable.navi_ui_txt_route_edit_land);
				imageArrowView.setVisibility(View.GONE);
			} else {
				imageView.setImageResource(AppResources.drawable.navi_ui_icon_route_edit);
				imageArrowView.setVisibility(View.GONE);
			}
		} else {
			if (activity.isNaviRouteEditModeOn()) {
				if (isLandscape()) {
					imageView.setImageResource(AppResources.drawable.navi_ui_icon_cancel_land);
					imageTxtView.setImageResource(AppResources.drawable.navi_ui_txt_cancel_land);
					imageArrowView.setVisibility(View.GONE);
				} else {
					imageView.setImageResource(AppResources.drawable.navi_ui_icon_cancel);
					imageArrowView.setVisibility(View.GONE);
				}
			} else {
				if (isLandscape()) {
					imageView.setImageResource(AppResources.drawable.navi_ui_icon_route_edit_selected_land);
					imageTxtView.setImageResource(AppResources.drawable.navi_ui_txt_route_edit_selected_land);
					imageArrowView.setVisibility(View.VISIBLE);
		} else {
					imageView.setImageResource(AppResources.drawable.navi_ui_icon_route_edit_selected);
					imageArrowView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * call function;updateRouteEditIcons() on UI thread
	 */
	public void postRouteEditUpdate() {
		// Posting lets callers on any thread use this, since views must be changed on the UI
		// thread. On the UI thread, runOnUiThread runs the update at once.
		activity.runOnUiThread(() -> updateRouteEditIcons());
	}

	/**
	 * refresh All data on this view
	 */
	public void refreshAll() {
		/** attach layout */
		attachLayout();

		/** update car type button */
		updateCarTypeButton();

		/** update route edit icons */
        postRouteEditUpdate();
	}

	/**
	 * attach or switch layout on rotate
	 */
	public void attachLayout() {
		/** update current orietation */
    	orientation = this.activity.getResources().getConfiguration().orientation;
    	
    	/** not visible */
    	if (getVisibility() != View.VISIBLE) return;

		/**
		 * If the new orientation is already applied,
         * do nothing.
		 */
		if (attachedOrientation == orientation){
            return;
        }

		// detach from parent
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
        // Clearing this view's children frees the previous orientation's layout so it can be added
        // again later.
        removeAllViews();
		
		final FrameLayout parent;
		if (isLandscape()) {
			this.landContainer.setVisibility(View.VISIBLE);
			this.portContainer.setVisibility(View.GONE);
			parent = this.landContainer;
			// The other container is emptied and hidden so only one set of buttons is on screen.
			this.portContainer.removeAllViews();
			
			// landscape
			View landFunctionLayout = landLayout;
			
			// first time
			if (landFunctionLayout == null) {
				landFunctionLayout =
					activity.getLayoutInflater().inflate(functionButtonLayoutId, null);
                landLayout = landFunctionLayout;
			}
            
			// add function button view
			addView(landFunctionLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			portContainer.setVisibility(View.VISIBLE);
			this.landContainer.setVisibility(View.GONE);
			parent = portContainer;
			this.landContainer.removeAllViews();
			
			// portrait
			View portFunctionLayout = portLayout;
			
			// first time
			if (portFunctionLayout == null) {
				portFunctionLayout =
					activity.getLayoutInflater().inflate(functionButtonLayoutId, null);
                portLayout = portFunctionLayout;
			}
            
			// add function button view
			addView(portFunctionLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
        
		/** apply new orienation */
		attachedOrientation = this.orientation;
		// Listeners are set through the container on every attach. The inflated layout must
		// contain all four button ids, otherwise findViewById returns null and setting the
		// listener throws.
		parent.addView(this);
		
		// add click events
		parent.findViewById(AppResources.id.btn_route_edit).setOnClickListener(this);
		parent.findViewById(AppResources.id.btn_regist).setOnClickListener(this);
		parent.findViewById(AppResources.id.btn_change_car_type).setOnClickListener(this);
		parent.findViewById(AppResources.id.btn_simulation).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Route edit only calls the page function. The other three buttons also switch the
		// activity into route edit mode after calling theirs.
		if (v.getId() == AppResources.id.btn_route_edit) {
			activity.evaluateJavaScriptFunction("onClickRouteEdit()");
		} else if( v.getId() == AppResources.id.btn_regist) {
			activity.evaluateJavaScriptFunction("onclickRegist()");
			activity.changeToRouteEditMode();
		} else if( v.getId() == AppResources.id.btn_change_car_type) {
			activity.evaluateJavaScriptFunction("onClickCarType()");
			activity.changeToRouteEditMode();
		} else if( v.getId() == AppResources.id.btn_simulation) {
			activity.evaluateJavaScriptFunction("onClickSimulation()");
			activity.changeToRouteEditMode();
		}
	}
	
	 /**
     * apply configuration changes on rotating screen
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        /**
         * If the new orientation is already applied,
         * do nothing at here.
         */
        if (orientation == newConfig.orientation) return;
        
        /** update local flag */
        this.orientation = newConfig.orientation;
        
        /** check visible state */
        if (getVisibility() != View.VISIBLE) return;

		/** apply new configure */
		attachLayout();
		
		// attachLayout reads the orientation again from the activity resources and skips the work
		// when that orientation is already attached.
		updateCarTypeButton();
        
		/** update route edit icons */
        postRouteEditUpdate();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch on this view, so touches on its empty areas do not
		// reach the views below it.
		return true;
	}

	/**
	 * change visible state
	 */
	public void setVisibleFunctionButtonView(boolean visible) {
        if (visible) {
            // visibleState starts at -999, so the first call acts for either value. VISIBLE is set
            // before attachLayout and updateCarTypeButton because both return early while the view
            // is hidden. Hiding only sets GONE: the view stays attached and attachedOrientation is
            // kept, so showing it again in the same orientation skips reattaching.
            if (visibleState != View.VISIBLE) {
                visibleState = View.VISIBLE;
                setVisibility(View.VISIBLE);
                attachLayout();
                updateCarTypeButton();
                postRouteEditUpdate();
            }
        } else {
            if (visibleState != View.GONE) {
            	visibleState = View.GONE;
                setVisibility(View.GONE);
            }
        }
	}
}
