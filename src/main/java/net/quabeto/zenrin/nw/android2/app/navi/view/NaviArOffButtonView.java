/*
 * The AR-off button: a NaviArButtonCommon with the off drawable and the AR_OFF script id, whose
 * clicks go to the listener's onClickArOffButton.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.view.View;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

public class NaviArOffButtonView extends NaviArButtonCommon {

	public NaviArOffButtonView(Context context) {
		super(context);
	}

	public NaviArOffButtonView(final NaviActivity activity) {
		super(activity, R.drawable.navi_ui_ar_button_off, R.id.ar_off_button_view );
		buttonId = "AR_OFF";
	}

	/**
	 * Clicks are ignored until setEventListener has been called, and clicks coming from other
	 * views are ignored too.
	 */
	@Override public void onClick(View v) {
        if (eventListener == null) 
		    return ;
		
        if (this == v)
        	eventListener.onClickArOffButton();
	}	


	@Override public void setVisibility(boolean visible) {
		this.visible = visible;
		refresh();
	}

}
