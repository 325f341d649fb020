/*
 * A menu activity that turns on web-view progress display and shows it with the authentication
 * progress message and a true flag.
 */
package net.quabeto.zenrin.nw.android2.app.auth;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MenuActivity;

/**
 * authentication/login
 */
public class LoginActivity extends MenuActivity
{
	@Override
	public boolean shouldShowProgressOnWebView()
	{
		return true;
	}

	@Override
	protected void showProgressOnWebView()
	{
		showProgressOnUiThread(getString(AppResources.string.message_progress_authentication), true);
	}
}
