/*
 * Shows the AR navigation message text in the ar_message_view FrameLayout, with font size, text
 * colour and height taken from resources. Callers set the text with setArMessage, pick a
 * background palette with setArMessageBackgroundColor and request visibility with
 * setVisibility(boolean). refresh() applies these settings and keeps the view hidden in landscape.
 * Each refresh makes this view the container's only child and sets the container's top margin so
 * the text box ends at the vertical middle of the display.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

public class NaviArMessageView extends TextView {

	protected NaviActivity activity = null;
	
	protected FrameLayout parentLayout = null;
	
	protected Configuration lastConfiguration = null;
	
	protected int orientation;
	
	protected int visibilityState = View.GONE;
	protected boolean visible = false;

	/**
	 * The mode read by refresh(): 20 selects the wrong-route colours, and every other value,
	 * including this default, selects the right-route colours.
	 */
	private int backgroundColorMode = 10;
	
	public NaviArMessageView(NaviActivity activity) {
		super(activity);

		this.activity = activity;
		orientation = this.activity.getResources().getConfiguration().orientation;
		lastConfiguration = new Configuration(this.activity.getResources().getConfiguration());
		setTextSize( 
				TypedValue.COMPLEX_UNIT_PX, 
				this.activity.getResources().getDimensionPixelSize( R.dimen.ar_message_font_size ));
		setArMessage("");
		setGravity( Gravity.CENTER );
		setFocusable( false );
		setGravity( Gravity.CENTER );

		setTextColor(Color.rgb(
				this.activity.getResources().getInteger(R.integer.ar_message_red),
				this.activity.getResources().getInteger(R.integer.ar_message_green),
				this.activity.getResources().getInteger(R.integer.ar_message_blue)
				));

		parentLayout = (FrameLayout)this.activity.findViewById(R.id.ar_message_view);

		// Must be read before updateMargins below, which subtracts it from half the display
		// height.
		textHeight = this.activity.getResources().getDimensionPixelSize( R.dimen.ar_message_text_view_height);

		setHeight(textHeight);
		updateMargins();
		
		this.setVisibility(View.GONE);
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
			}
		} else {
			if (visibilityState != View.GONE) {
				visibilityState = View.GONE;
				setVisibility(View.GONE);
			}		
		}
	}

	private int textHeight;
	/**
	 * Example: a 1920 px display and a 120 px text height give a top margin of 960 - 120 = 840, so
	 * the box's bottom edge meets the middle of the screen. The params are set back on the
	 * container so the new margin is laid out.
	 */
	private void updateMargins() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)parentLayout.getLayoutParams();
		int view_delta_height = CommonUtils.getDisplaySize(activity).y / 2;

		
		params.setMargins(
				params.leftMargin, view_delta_height - textHeight,
				params.rightMargin, params.bottomMargin
				);

		parentLayout.setLayoutParams(params);
	}
	
	
	protected boolean isLandscape() {
		return Configuration.ORIENTATION_LANDSCAPE == orientation;
	}

	public void refresh() {

		// Clearing and then re-adding keeps this view as the container's only child. The
		// constructor does not attach it, so the first refresh does.
		if (parentLayout != null)
			parentLayout.removeAllViews();

		if (isLandscape() ) 
			applyVisibility(false);
		else {
			// The background is only recomputed here, in portrait, so a mode set by
			// setArMessageBackgroundColor shows at the next refresh.
			if(backgroundColorMode != 20) {
				// Right route
				this.setBackgroundColor( Color.argb( 
						this.activity.getResources().getInteger(R.integer.ar_message_background_alpha),
						activity.getResources().getInteger(R.integer.ar_right_message_background_red), 
						activity.getResources().getInteger(R.integer.ar_right_message_background_green), 
						activity.getResources().getInteger(R.integer.ar_right_message_background_blue )));
			}
			else {
				// Wrong route
				this.setBackgroundColor( Color.argb( 
						this.activity.getResources().getInteger(R.integer.ar_message_background_alpha),
						activity.getResources().getInteger(R.integer.ar_wrong_message_background_red), 
						activity.getResources().getInteger(R.integer.ar_wrong_message_background_green), 
						activity.getResources().getInteger(R.integer.ar_wrong_message_background_blue)));
			}
			applyVisibility(visible);
		}

		if (parentLayout != null)
			parentLayout.addView(this);

		updateMargins();
	}


	public void onConfigurationChanged(Configuration newConfig) {
		
		orientation = newConfig.orientation;
		if (lastConfiguration.orientation != orientation)
			lastConfiguration.setTo(newConfig);

		refresh();

		super.onConfigurationChanged(newConfig);
	}


	public void setArMessage(final String message) {
		this.setText(message);
	}


	/**
	 * Only stores the mode. Nothing is repainted until refresh() or setVisibility(boolean) runs.
	 */
	public void setArMessageBackgroundColor(int status) {
		backgroundColorMode = status;		
	}

}
