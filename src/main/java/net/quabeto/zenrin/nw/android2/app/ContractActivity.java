/*
 * Shows the contract pages as a MenuActivity with rotation lock, menu key, option menu, page-back
 * menu and in-activity transitions off, and with progress shown on the web view.
 */
package net.quabeto.zenrin.nw.android2.app;

public class ContractActivity extends MenuActivity {
	@Override
	protected boolean canSetRotationLock() {
		return false;
	}

	@Override
	public boolean isUnsupportedMenuKey() {
		return true;
	}

	@Override
	public boolean isUnsupportedOptionMenu() {
		return true;
	}

	@Override
	public boolean isSupportedPageBackMenu() {
		return false;
	}

	@Override
	protected void showProgressOnWebView() {
		showProgressOnUiThread(null, true);
	}
	
	@Override
	public boolean shouldShowProgressOnWebView() {
		return true;
	}

  @Override
  public boolean isSupportedTransitionInActivity() {
    return false;
  }
}
