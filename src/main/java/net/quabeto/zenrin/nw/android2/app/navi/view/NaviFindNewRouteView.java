/*
 * Holds an inflated panel with distance and time difference labels, a countdown label, and two
 * buttons whose clicks call page JavaScript handlers through the activity. setVisibility(boolean)
 * is the entry point. Showing sets the view visible, then relayout moves it into the landscape or
 * portrait container from the activity layout, and voice input starts when the microphone is
 * permitted. setFindNewRouteInfoAll fills the labels from a JSON object and runs the countdown
 * check, and setBeforeRouteCount can be called again to refresh the countdown. The panel is
 * inflated once and reattached on each relayout, and visibilityState turns repeated show or hide
 * calls into no-ops.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/**
 * Find New Route
 *
 */
public class NaviFindNewRouteView extends LinearLayout {
	/** view id */
	private static final int portViewId = AppResources.id.navi_find_new_route_view_port;
	private static final int landViewId = AppResources.id.navi_find_new_route_view_land;
	
	/** view status */
	protected int visibilityState = View.GONE;
	
	/** container view:port */
    protected FrameLayout portContainer;
	
	/** container view:land */
    protected FrameLayout landContainer;
	
	/** parent activity */
    protected NaviActivity activity;

	/** route views */
	private View routeView;
	private TextView diffDistanceText;
	private TextView diffTimeText;
	private TextView notChangeRouteIc;
	private TextView changeRouteButtonLabel;
	private TextView changeRouteIc;
	private TextView notChangeRouteButtonLabel;
	private TextView toBeforeRouteCountText;
	private TextView voiceInputText;
	private Drawable voiceInputIcon;

	/** background area */
    protected StateListDrawable changeRouteBackground; 
    /**
     * In this class both backgrounds are read only for their intrinsic size, which fixes the width
     * and height of each button area in the constructor.
     */
    protected StateListDrawable notChangeRouteBackground;
    
    /** latest orientation */
    protected int orientation;

    /** configuration */
    protected Configuration configuration;

	/** flag of dirty state */
    protected boolean dirty = false;
	
	/** flag of highway */
	private boolean highway = false;
	
    /**
     *  constructor
     * @param activity
     */
    public NaviFindNewRouteView(NaviActivity activity) {
        super(activity);
        
        /** activity */
        this.activity = activity;
        // The orientation is cached here, and relayout refreshes it from the activity resources
        // each time it runs. The Configuration is copied, so later changes to the activity's
        // configuration object do not alter it.
        this.orientation = activity.getResources().getConfiguration().orientation;
        this.configuration = new Configuration(this.activity.getResources().getConfiguration());
        
		/** container view */
        landContainer =
            (FrameLayout)this.activity.findViewById(landViewId);
        // relayout dereferences both containers without a null check, so both ids must exist in
        // the activity layout when this view is constructed.
        portContainer =
            (FrameLayout)this.activity.findViewById(portViewId);
        
        /** creating components */
        /** routeView */
        routeView = this.activity.getLayoutInflater().inflate(
							AppResources.layout.navi_ui_find_new_route, null);
        // The panel is inflated with no parent, so these lookups work before it is attached
        // anywhere, and the labels can be filled while the view is still hidden.
        diffDistanceText = (TextView)routeView.findViewById(AppResources.id.diff_distance);
        diffTimeText = (TextView)routeView.findViewById(AppResources.id.diff_time);
        notChangeRouteIc = (TextView)routeView.findViewById(AppResources.id.not_change_route_ic);
        changeRouteButtonLabel = (TextView)routeView.findViewById(AppResources.id.change_route_button_label);
        changeRouteIc = (TextView)routeView.findViewById(AppResources.id.change_route_ic);
        notChangeRouteButtonLabel = (TextView)routeView.findViewById(AppResources.id.not_change_route_button_label);
        toBeforeRouteCountText = (TextView)routeView.findViewById(AppResources.id.to_before_route_count);
        voiceInputText = (TextView)routeView.findViewById(AppResources.id.able_to_voice_input);
        voiceInputIcon = this.activity.getResources().getDrawable(AppResources.drawable.navi_ui_reroute_voice);
        // Bounds are set once here because setCompoundDrawables in setVisibilityAbleToVoiceInput
        // draws the drawable at its own bounds rather than its intrinsic size.
        voiceInputIcon.setBounds(0, 0, voiceInputIcon.getIntrinsicWidth(), voiceInputIcon.getIntrinsicHeight());

        /** change route area */
        RelativeLayout changeRouteArea = (RelativeLayout)routeView.findViewById(AppResources.id.change_route_area);
	    changeRouteBackground = (StateListDrawable) 
					ContextCompat.getDrawable(this.activity, AppResources.drawable.navi_ui_selector_btn_change_route_background);
	    // Each button area takes exactly the intrinsic width and height of its selector
	    // background, so the drawable's size sets the size of the button area.
	    changeRouteArea.setLayoutParams(new LinearLayout.LayoutParams(
					changeRouteBackground.getIntrinsicWidth(),
					changeRouteBackground.getIntrinsicHeight()));
        /** not change route area */
        RelativeLayout notChangeRouteArea = (RelativeLayout)routeView.findViewById(AppResources.id.not_change_route_area);
	    notChangeRouteBackground = (StateListDrawable) 
					ContextCompat.getDrawable(this.activity, AppResources.drawable.navi_ui_selector_btn_not_change_route_background);
	    notChangeRouteArea.setLayoutParams(new LinearLayout.LayoutParams(
					notChangeRouteBackground.getIntrinsicWidth(),
					notChangeRouteBackground.getIntrinsicHeight()));
		
        /** buttons */
        ImageButton notChangeRouteButton = (ImageButton)routeView.findViewById(AppResources.id.not_change_route_button);
		// Both handlers go through bindJsClick, so a tap runs the named page function only if the
		// page defines it.
		bindJsClick(notChangeRouteButton, "Android_onClickNotChangeRoute");
        ImageButton changeRouteButton = (ImageButton)routeView.findViewById(AppResources.id.change_route_button);
		bindJsClick(changeRouteButton, "Android_onClickChangeRoute");

        // view is gone at initialize
        setVisibility(View.GONE);
    }
    
	/**
     * detach from parent
     */
    private void detachFromParent() {
        // detach from parent
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
        // remove all attached views
    	removeAllViews();
    }

    /**
     * format distance
     * @param distance
     * @param textView
     * @param format
     */
    private void formatDistanceText(double distance, TextView textView, String format) {
    	// Locale.JAPAN keeps the decimal point as '.'. Example from setDiffDistance: 1.5 with
    	// "%+.1fkm" gives "+1.5km". A zero distance still sets its text but hides the label with
    	// INVISIBLE, which keeps its space in the layout; any other value makes it visible.
    	textView.setText(String.format(Locale.JAPAN, format, distance));
    	if (textView.getVisibility() != View.VISIBLE && distance != 0) {
    		textView.setVisibility(View.VISIBLE);
    	} else if(distance == 0) {
    		textView.setVisibility(View.INVISIBLE);
    	}
    }

    /**
     * format time
     * @param time
     * @param textView
     * @param format
     */
    private void formatTimeText(int time, TextView textView, String format) {
    	// Unlike formatDistanceText, every value makes the label visible, including zero and
    	// negative values. Both the time difference and the countdown label use this method.
    	textView.setText(String.format(Locale.JAPAN, format, time));
    	if (textView.getVisibility() != View.VISIBLE) {
    		textView.setVisibility(View.VISIBLE);
    	}
    }

	/**
	 * bind click event
	 * @param target
	 * @param function
	 */
	private void bindJsClick(ImageButton target, final String function) {
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call is wrapped in an existence check. For "Android_onClickChangeRoute" the
				// script becomes (function(){ if(window.Android_onClickChangeRoute)
				// Android_onClickChangeRoute(); })(), so a tap does nothing when the page has not
				// defined the function.
				activity.evaluateJavaScriptFunction("(function(){ " +
					"if(window." + function + ") " + function + "(); })()");
			}
		});
	}

	/**
	 * set ic label
	 * @param ic
	 * @param label
	 * @param view
	 */
	private void setLabelWithIcon(String ic, String label, TextView view) {
		// The icon text is put before the label, so ic must not be null. An empty ic hides the
		// whole text, label included, with INVISIBLE, so the layout keeps its space.
		view.setText(ic.concat(label	));
		if (!"".equals(ic)) {
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
		} else {
			if (view.getVisibility() != View.INVISIBLE) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

    /**
     * check is landscape
     * @return
     */
    protected boolean isLandscape() {
        // Reads the cached orientation, so the answer is only as current as the last relayout or
        // applyConfiguration.
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reflects the View visibility, not visibilityState. The two agree as long as visibility is
     * changed only through setVisibility(boolean) after construction.
     */
    public boolean isRouteViewVisible() {
    	return this.getVisibility() == View.VISIBLE;
    }

    /**
     * apply configuration
     * @param configuration
     */
    public void applyConfiguration(Configuration configuration) {
        // update current orietation
        this.orientation = configuration.orientation;
        // The stored copy is replaced only when the orientation changed, so other configuration
        // changes leave it as it was.
        if (this.configuration.orientation != this.orientation) {
            this.configuration.setTo(configuration);
        }

        // relayout reads the orientation from the activity resources again, which overwrites the
        // value just taken from the argument. It does nothing while the view is hidden.
        relayout();
    }

    /**
     * relayout
     */
    public void relayout() {
        // The orientation is refreshed before the visibility check, so isLandscape stays current
        // even while the view is hidden.
        orientation = this.activity.getResources().getConfiguration().orientation;
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // detach from parent
        detachFromParent();

        // set container and relayout
        final FrameLayout container;
        
        // attach into target container
        if (isLandscape()) {
            /** forbid add view to port */
            portContainer.setVisibility(View.GONE);
            /** visible for land */
            landContainer.setVisibility(View.VISIBLE);
            // Landscape pads the left side by the controller's skewer left offset plus a dimension
            // resource. The padding is skipped when the activity has no controller yet.
            container = landContainer;
            if (activity != null && activity.getNaviUiController() != null) {
                container.setPadding(activity.getNaviUiController().getSkewerLeftOffset() +
                	activity.getResources().getDimensionPixelSize(AppResources.dimen.navi_find_new_route_view_padding_left), 0, 0, 0);
            }
        } else {
            /** forbid add view to land */
            landContainer.setVisibility(View.GONE);
            /** visible for port */
            portContainer.setVisibility(View.VISIBLE);
            // Portrait pads the top side the same way, using the skewer top offset and the top
            // padding dimension.
            container = portContainer;
            if (activity != null && activity.getNaviUiController() != null) {
                container.setPadding(0, activity.getNaviUiController().getSkewerTopOffset() +
                	activity.getResources().getDimensionPixelSize(AppResources.dimen.navi_find_new_route_view_padding_top), 0, 0);
            }
        }
        // The container is cleared so it holds only this view. detachFromParent has already
        // removed routeView from this view, which is required because Android throws when a child
        // that still has a parent is added.
        container.removeAllViews();

        // add route view
		addView(routeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
        /** add this view to container */
        container.addView(this);
        /** layout all of views */
        forceLayout();
        // Both this view and the container are marked for layout so the move takes effect on the
        // next layout pass.
        container.forceLayout();
        requestLayout();
        container.requestLayout();
    }

    /**
     * set before route count
     * @param navi
     */
    public void setBeforeRouteCount(Navi navi) {
        if (this.isRouteViewVisible()) {
            // navi must be a NaviController, otherwise the cast throws. Inside
            // setFindNewRouteInfoAll that exception is caught.
            int distance = ((NaviController)navi).getRouteDistance();
			int rerouteDist = ((NaviController)navi).getLastRerouteDist();
            
			// The allowance is 600 on a highway and 300 otherwise, minus rerouteDist - distance.
			// Example: not highway, rerouteDist 5000 and distance 4800 give 300 - 200 = 100. The
			// highway flag is set by setFindNewRouteInfoAll, so that call must come first.
			int count = ((highway) ? 600:300) - (rerouteDist - distance);
            if (count < 0) {
                // Once the difference exceeds the allowance, the page's Android_toBeforeRoute runs
                // if it is defined, and the label keeps its old text. A count of exactly 0 is
                // still shown.
                activity.
                	evaluateJavaScriptFunction("(function(){" + 
                	"if(window.Android_toBeforeRoute) Android_toBeforeRoute(); })()");
                return;
            }
            setToBeforeRouteCount(count);
        }
    }

    /**
     * set difference between old route
     * and new route.
     * @param diffDistance
     */
    public void setDiffDistance(double diffDistance) {
    	// setFindNewRouteInfoAll divides the JSON value by 1000 before calling, so a JSON value of
    	// 1500 shows as "+1.5km" and 0 hides the label.
    	formatDistanceText(diffDistance, diffDistanceText, "%+.1fkm");
    }

    /**
     * set difference time form old route
     * and new route.
     * @param diffTime
     */
    public void setDiffTime(int diffTime) {
    	// The format has no + flag, so a negative difference shows a minus sign and a positive one
    	// shows no sign, unlike the distance label.
    	formatTimeText(diffTime, diffTimeText, "%d分");
    }

    /**
     * set all of the render information
     * to view.
     * @param navi
     * @param json
     */
    public void setFindNewRouteInfoAll(Navi navi, JSONObject json) {
		// Missing keys default to 0, an empty string or false. Any exception, such as a value of
		// the wrong type or a failed cast, is caught silently and skips the remaining steps.
		// Fields already applied keep their new values, and later ones keep their old values.
		try {
			setDiffDistance((json.has("diff_distance") ? json.getDouble("diff_distance") : 0)/1000);
	
			setDiffTime((json.has("diff_time") ? json.getInt("diff_time") : 0));
			
			setOnOffIc(json.has("on_off_label") ? json.getString("on_off_label") : "", 
				json.has("not_change_ic") ? json.getString("not_change_ic") : "", 
				json.has("change_ic") ? json.getString("change_ic") : "");
			
			// This must be set before setBeforeRouteCount, which reads it to choose the allowance.
			this.highway = json.has("is_highway") ? json.getBoolean("is_highway") : false;
			setBeforeRouteCount(navi);
			
			/** is able to voice input */
			setVisibilityAbleToVoiceInput((json.has("able_to_voice_input")) ? 
					json.getBoolean("able_to_voice_input") : false);
			
		} catch (Exception ex) {
		}
    }

	/**
	 * Set Highway label
	 * @param onOffLabel
	 * @param notChangeIc
	 * @param changeIc
	 */
	public void setOnOffIc(String onOffLabel, String notChangeIc, String changeIc) {
			// The same on/off label is added after both icons, and each text is hidden when its
			// own icon string is empty.
			setLabelWithIcon(notChangeIc, onOffLabel, notChangeRouteIc);
			setLabelWithIcon(changeIc, onOffLabel, changeRouteIc);
	}

    /**
     * set 'before route count'.
     * @param count
     */
    public void setToBeforeRouteCount(int count) {
    	// This uses formatTimeText, so the countdown label becomes visible whenever a count is
    	// set, including 0.
    	formatTimeText(count, toBeforeRouteCountText, "あと、%dmで自動的に選択");
    }

    /**
     * set visibility
     */
    public void setVisibility(boolean visible) {
    	// visibilityState makes repeated calls with the same value no-ops. The View visibility is
    	// set before relayout because relayout returns early unless the view is visible.
    	if (visible) {
    		if (visibilityState != View.VISIBLE) {
    	        visibilityState = View.VISIBLE;
    	        setVisibility(View.VISIBLE);
    	        relayout();
				
				// Voice input is touched only when MapApplication.micPermitted is set. Otherwise
				// the voice hint keeps whatever state it had.
				if (MapApplication.micPermitted) {
					// start voice input
					if (activity.isMicrophoneAvailable()) {
						activity.setSpeechRecognizer();
						activity.startVoiceInput();
						setVisibilityAbleToVoiceInput(true);
					} else {
						/** is able to voice input */
						setVisibilityAbleToVoiceInput(false);
					}
				}
    	       }
    	} else {
    		// Hiding sets GONE but leaves the view in its container. The next show runs relayout,
    		// which detaches the view and attaches it again.
    		if (visibilityState != View.GONE) {
    			visibilityState = View.GONE;
    	        setVisibility(View.GONE);
				
				if (MapApplication.micPermitted) {
					// stop voice input
					activity.destroySpeechRecognizer();
				}
    		}
    	}
    }

	/**
	 * set visibility of Voice recognition
	 */
    public void setVisibilityAbleToVoiceInput(boolean visibility) {
    	// The icon goes at the right end of both button labels, drawn at the bounds set in the
    	// constructor. Hiding the hint uses GONE, so the hint text takes no space.
    	if (visibility) {
    		if (voiceInputText.getVisibility() != View.VISIBLE) {
        		voiceInputText.setVisibility(View.VISIBLE);
			}
    		changeRouteButtonLabel.setCompoundDrawables(null, null, voiceInputIcon, null);
    		notChangeRouteButtonLabel.setCompoundDrawables(null, null, voiceInputIcon, null);
    	} else {
    		if (voiceInputText.getVisibility() == View.VISIBLE) {
        		voiceInputText.setVisibility(View.GONE);
			}
    		changeRouteButtonLabel.setCompoundDrawables(null, null, null, null);
    		notChangeRouteButtonLabel.setCompoundDrawables(null, null, null, null);
    	}
	}
}
