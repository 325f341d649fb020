/*
 * The AR-on button: a NaviArButtonCommon with the on drawable and the AR_ON script id, whose
 * clicks go to the listener's onClickArOnButton.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.view.View;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

public class NaviArOnButtonView extends NaviArButtonCommon {

	public NaviArOnButtonView(Context context) {
		super(context);
	}

	public NaviArOnButtonView(final NaviActivity activity) {
		super(activity, R.drawable.navi_ui_ar_button_on, R.id.ar_on_button_view );
		buttonId = "AR_ON";
	}

	/**
	 * Clicks are ignored until setEventListener has been called, and clicks coming from other
	 * views are ignored too.
	 */
	@Override public void onClick(View v) {
        if (eventListener == null) 
		    return ;
		
        if (this == v)
        	eventListener.onClickArOnButton();
	}	


	@Override public void setVisibility(boolean visible) {
		this.visible = visible;
		refresh();
	}

}
