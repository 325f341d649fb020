/*
 * Hides the soft keyboard from the listener's dialog input field when run.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

class HideKeyboardRunnable implements Runnable
{
	final InputScrollListener scrollListener;
	HideKeyboardRunnable(InputScrollListener scrollListener)
	{
		this.scrollListener = scrollListener;
	}
	
	@Override
	public void run()
	{
		// The manager comes straight from getSystemService and may be null, in which case the run
		// does nothing.
		if (scrollListener.manager != null)
		{
			scrollListener.manager.hideSoftInputFromWindow(scrollListener.dialog.inputText.getWindowToken(), 0);
		}
	}
}
