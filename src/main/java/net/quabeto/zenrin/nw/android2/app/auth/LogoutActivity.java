/*
 * A menu activity that turns off in-activity transitions and shows web-view progress with no
 * message and a false flag.
 */
package net.quabeto.zenrin.nw.android2.app.auth;

import net.quabeto.zenrin.nw.android2.app.MenuActivity;

public class LogoutActivity extends MenuActivity
{
	@Override
	public boolean isSupportedTransitionInActivity()
	{
		return false;
	}
	
	@Override
	public boolean shouldShowProgressOnWebView()
	{
		return true;
	}

	@Override
	protected void showProgressOnWebView()
	{
		showProgressOnUiThread(null, false);
	}
}
