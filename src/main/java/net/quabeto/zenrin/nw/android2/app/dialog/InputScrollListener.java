/*
 * A scroll listener for the suggestion list that hides the soft keyboard through the activity's
 * postSafely whenever the scroll state changes.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

class InputScrollListener implements AbsListView.OnScrollListener
{
	final SuggestInputDialog dialog;
	final AbstractActivity activity;
	final InputMethodManager manager;
	InputScrollListener(SuggestInputDialog dialog, AbstractActivity activity, InputMethodManager manager)
	{
		this.dialog = dialog;
		this.activity = activity;
		this.manager = manager;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {}

	/**
	 * Any state change, including a return to idle, posts a HideKeyboardRunnable, while the
	 * per-frame onScroll calls do nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		activity.postSafely(new HideKeyboardRunnable(this));
	}
}
