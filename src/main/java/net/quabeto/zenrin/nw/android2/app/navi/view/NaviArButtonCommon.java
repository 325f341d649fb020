/*
 * Base class for image buttons in the AR navigation UI. The constructor loads a drawable as the
 * button background, sizes the button to the drawable's intrinsic size and adds the button,
 * hidden, to a FrameLayout in the activity. Callers ask for a visibility with
 * setVisibility(boolean), and refresh() combines that request with the stored orientation so the
 * button only appears in portrait. Each switch to visible also runs a JavaScript hook in the
 * activity, passing the subclass's buttonId.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;


import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import app.display.NaviActionListener;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

import androidx.core.content.ContextCompat;

public class NaviArButtonCommon extends Button implements View.OnClickListener {


	/**
	 * Set by each subclass constructor after this class's constructor has run.
	 */
	protected String buttonId; // for evaluateJavaScriptFunction
	
	protected NaviActionListener eventListener = null;
	protected FrameLayout parentLayout = null;

	protected Configuration lastConfiguration = null;

	protected NaviActivity activity = null;
	protected int orientation;
	protected Drawable icon;

	/**
	 * The visibility last applied to the view, while visible holds the caller's request; comparing
	 * against it means applyVisibility changes the view and fires the script hook only on a real
	 * transition.
	 */
	protected int visibilityState = View.GONE;
	protected boolean visible = false;


	public NaviArButtonCommon(Context context) {
		super(context);
	}

	/**
	 * parentResId must name a FrameLayout that is already in the activity's layout, because the
	 * lookup result is cast and added to without a check.
	 */
	public NaviArButtonCommon( final NaviActivity activity, final int resId, final int parentResId ) {
		this(activity);

		this.activity = activity;
		orientation = this.activity.getResources().getConfiguration().orientation;
		lastConfiguration = new Configuration(this.activity.getResources().getConfiguration());
		
		icon = ContextCompat.getDrawable(this.activity, resId);
		setOnClickListener(this);
		setFocusable(false);
		setClickable(true);
		parentLayout = (FrameLayout)activity.findViewById(parentResId);

		setLayoutParams(new FrameLayout.LayoutParams(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
		this.setBackground(icon);
		setEnabled(true);
		setVisibility(View.GONE);

		parentLayout.addView(this);		
	}


	@Override public void onClick(View v) {
	}
	
	
	public void setEventListener(NaviActionListener listener) {
		this.eventListener = listener;
	}

	
	public void setVisibility(boolean visible) {
		this.visible = visible;
		refresh();
	}

	private void applyVisibility(boolean visible) {
		if (visible) {
			if (visibilityState != View.VISIBLE) {
				visibilityState = View.VISIBLE;
				setVisibility(View.VISIBLE);
				activity.evaluateJavaScriptFunction(
						"(function(){ if(window.onShowdArButton) onShowdArButton('"+buttonId+"'); })()"
				);
			}
		} else {
			if (visibilityState != View.GONE) {
				visibilityState = View.GONE;
				setVisibility(View.GONE);
			}		
		}
	}


	protected boolean isLandscape() {
		return Configuration.ORIENTATION_LANDSCAPE == orientation;
	}

	
	protected void refresh() {
		if (isLandscape() ) 
			applyVisibility(false);
		else
			applyVisibility(visible);
	}


	/**
	 * Copies the configuration only when the orientation differs, then reapplies visibility before
	 * passing the change to the superclass.
	 */
	public void onConfigurationChanged(Configuration newConfig) {

		orientation = newConfig.orientation;
		if (lastConfiguration.orientation != orientation)
			lastConfiguration.setTo(newConfig);

		refresh();

		super.onConfigurationChanged(newConfig);
	}



}
