/*
 * Shows an inflated step layout of fixed size that contains a genre text, and moves it into an
 * activity container found by one resource id in both orientations. setVisible shows or hides it.
 * Showing calls refreshLayout, which attaches through attachToContainer only when the orientation
 * differs from the one last attached. In portrait, attachToContainer first resets the container's
 * bottom margin from the display mode, so setDisplayMode should be called before the view is
 * attached. updateAndAttach attaches again regardless of the last orientation.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

/**
 * navi first step view.
 *
 */
public class NaviFirstStepView extends FrameLayout {
    /** resource id */
    private static final int stepViewId = AppResources.id.navi_first_step_view;
    private static final int stepLayoutId = AppResources.layout.navi_first_step_layout;
    
    /** view component */
    private View stepLayout;
    
    private FrameLayout landContainer;
    private FrameLayout portContainer;
    private TextView genreText;
    
    /** flags */
    private int orientation;
    private int attachedOrientation;
    private int visibleState;

    /** parent activity */
    private NaviActivity activity;
    
    /** step view width and height */
    private int stepWidth;
    private int stepHeight;
    
    /** displaymode */
    private int displayMode;
    
    /**
     * constructor
     */
    public NaviFirstStepView(Context context) {
        super(context);
        
        /** initialize all */
        landContainer = null;
        portContainer = null;
        stepLayout = null;
        activity = null;
        // 0 equals Configuration.ORIENTATION_UNDEFINED, so the first refreshLayout while visible
        // always attaches.
        attachedOrientation = 0;
        // -999 matches neither VISIBLE nor GONE, so the first setVisible call acts whichever value
        // it gets.
        visibleState = -999;
        stepWidth = 0;
        stepHeight = 0;
        displayMode = 0;
        
        /** activity */
        this.activity = (NaviActivity)context;
        // The context must be a NaviActivity, because the cast above throws for any other context.
        this.orientation = this.activity.getResources().getConfiguration().orientation;
        
        /** layout */
        stepLayout = (LinearLayout)this.activity.getLayoutInflater().inflate(stepLayoutId, null);
        
        /** layout params */
        stepWidth = this.activity.getResources().getDimensionPixelSize(AppResources.dimen.navi_first_step_layout_width);
        stepHeight = this.activity.getResources().getDimensionPixelSize(AppResources.dimen.navi_first_step_layout_height);
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(stepWidth, stepHeight);
        // The same LayoutParams object is given to the step layout and to this view, so both are
        // stepWidth by stepHeight pixels.
        stepLayout.setLayoutParams(params);
        
        /** step text */
        genreText = (TextView) stepLayout.findViewById(AppResources.id.navi_first_step_genre);
        genreText.setText("");
        
        /** add to view */
        setLayoutParams(params);
        addView(stepLayout);
        
        /** hide view at initialize */
        setVisibility(View.GONE);
    }
    
    private FrameLayout applyBottomMargin(FrameLayout parent) {
    	ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams)parent.getLayoutParams();
		// The container's layout params must be MarginLayoutParams. The existing margins are kept,
		// and only the bottom margin changes, only in portrait.
		int left = params.leftMargin;
		int top = params.topMargin;
		int right = params.rightMargin;
        int bottom = params.bottomMargin;
        if (!isLandscape()) {
        	// display mode 10 uses the AR bottom margin
        	bottom = (displayMode != 10) ?
        				activity.getResources().getDimensionPixelSize(AppResources.dimen.navi_first_step_layout_bottom_margin_port) :
                        activity.getResources().getDimensionPixelSize(AppResources.dimen.navi_first_step_layout_bottom_margin_port_ar);
        }
        params.setMargins(left, top, right, bottom);
        parent.setLayoutParams(params);
        
        return parent;
    }
    
    /**
     * attach to container
     */
    private void attachToContainer() {
    	ViewGroup parent;
    	/** attach into target container */
        if (isLandscape()) {
        	if (landContainer == null) {
    	        FrameLayout container =
    	            (FrameLayout) activity.findViewById(stepViewId);
    	        // A container is looked up once per orientation and then cached. If the activity
    	        // has no view with this id, the method returns before attachedOrientation is
    	        // updated, so a later refresh tries again.
    	        if (container == null) {
    	        	return;
    	        }
    	        landContainer = container;
        	}
            parent = landContainer;
        } else {
        	if (portContainer == null) {
        		FrameLayout container =
        	        (FrameLayout) activity.findViewById(stepViewId);
        		if (container == null) {
        			return;
        		}
        		portContainer = container;
        	}
        	/** apply bottom margin to port container */
        	portContainer = applyBottomMargin(portContainer);
        	// The bottom margin is applied again on every portrait attach, so a changed display
        	// mode takes effect on the next attach.
        	parent = portContainer;
        }
        // Recording the orientation here lets refreshLayout skip later calls in the same
        // orientation.
        this.attachedOrientation = this.orientation;
        
        /** detach from parent */
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
        
        // The view is removed from its old parent above because addView throws for a view that
        // already has a parent.
        parent.addView(this);
        requestLayout();
    }
    
    /**
     * is landscape
     * @return
     */
    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    /**
     * refresh layout
     */
    public void refreshLayout() {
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
        
        attachToContainer();
    }
    
    public void updateAndAttach() {
    	// Unlike refreshLayout, this attaches even when the view is hidden or already attached in
    	// this orientation, which also reapplies the portrait bottom margin.
    	orientation = this.activity.getResources().getConfiguration().orientation;
    	
        attachToContainer();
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
        
        // The orientation is stored before the visibility check, and refreshLayout then reads it
        // again from the activity resources.
        this.orientation = newConfig.orientation;
        if (getVisibility() != View.VISIBLE) return;
                
        refreshLayout();
    }
    
    /**
     * [override] call at update layout
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    /**
     * set display mode
     * @param mode
     */
    public void setDisplayMode(int mode) {
    	displayMode = mode;
    }
    
    /**
     * set genre information
     * @param genre
     */
    public void setGenreName(String genre) {
        // A null genre leaves the text unchanged, and a matching text is not set again.
        if (genre != null && !genre.equals(genreText.getText())) {
            genreText.setText(genre);
        }
    }

    /**
     * set visible
     * @param visible
     */
    public void setVisible(boolean visible) {
        if (visible) {
            // Showing sets VISIBLE before refreshLayout because refreshLayout returns early while
            // the view is hidden. Hiding sets GONE but leaves the view in its container.
            if (visibleState != View.VISIBLE) {
                visibleState = View.VISIBLE;
                setVisibility(View.VISIBLE);
                refreshLayout();
            }
        } else {
            if (visibleState != View.GONE) {
            	visibleState = View.GONE;
                setVisibility(View.GONE);
                requestLayout();
            }
        }
    }
}
