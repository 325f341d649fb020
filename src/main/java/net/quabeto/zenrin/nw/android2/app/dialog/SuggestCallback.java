package net.quabeto.zenrin.nw.android2.app.dialog;

import app.suggest.SearchResultCallback;

import app.display.SearchSuggestionAdapter;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

/**
 * One instance per search request. The result is posted to the UI thread and set on the adapter
 * under the lock it shares with the text watcher.
 */
class SuggestCallback implements SearchResultCallback {

	/**
	 * Delivers asynchronous search results back to the adapter on the UI thread.
	 *
	 * @param watcher parent text watcher that initiated the search
	 * @param activitySource activity used for UI-thread scheduling
	 * @param lock synchronization target for adapter mutation
	 * @param adapter adapter to update with the returned filter JSON
	 */
	SuggestCallback(SuggestTextWatcher watcher, AbstractActivity activitySource, Object lock, SearchSuggestionAdapter adapter) {
		this.watcher = watcher;
		activity = activitySource;
		this.lock = lock;
		this.adapter = adapter;
	}

	private static void applyResult(Object lock, SearchSuggestionAdapter adapter, JSONObject filterJson) {
		synchronized (lock) {
			adapter.setFilterJson(filterJson);
		}
	}

	@Override
	/**
	 * Posts the filtered suggestion result to the adapter on the UI thread.
	 *
	 * @param filterJson filtered suggestion JSON returned by the search layer
	 */
	public void onResult(JSONObject filterJson) {
		// Results arrive asynchronously, so the adapter update is posted rather than run here.
		activity.postSafely(() -> applyResult(lock, adapter, filterJson));
	}

	final SuggestTextWatcher watcher;
	final AbstractActivity activity;
	final Object lock;
	final SearchSuggestionAdapter adapter;
}
