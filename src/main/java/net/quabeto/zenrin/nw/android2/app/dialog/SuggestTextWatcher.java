package net.quabeto.zenrin.nw.android2.app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.suggest.SuggestSearch;

import app.display.SearchSuggestionAdapter;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * One per dialog. Empty text restores the genre list and button bars. Other text hides the bars
 * and schedules a debounced search.
 */
class SuggestTextWatcher implements TextWatcher {

	/**
	 * Debounces text changes and drives suggestion search/UI state switching.
	 *
	 * @param dialog owner dialog
	 * @param clearButton clear-text button shown while typing
	 * @param adapter suggestion adapter to fill
	 * @param showButton whether quick-action buttons should be visible
	 * @param buttonArea button area container
	 * @param buttonArea1st first quick-action bar
	 * @param routeSearchMode whether route-search mode is active
	 * @param buttonArea2nd second quick-action bar
	 * @param genreList list that shows genres and suggestions
	 * @param activity current activity
	 * @param lat latitude passed to the suggestion search
	 * @param lng longitude passed to the suggestion search
	 * @param suggestType suggestion type passed to the suggestion search
	 * @param lock synchronization target for adapter updates
	 * @param delayMs debounce delay before posting a search
	 */
	SuggestTextWatcher(
			FwInputDialog dialog, ImageView clearButton, SearchSuggestionAdapter adapter, boolean showButton,
			View buttonArea, View buttonArea1st, boolean routeSearchMode, View buttonArea2nd,
			ListView genreList, AbstractActivity activity, String lat, String lng,
			String suggestType, Object lock, int delayMs) {
		this.dialog = dialog;
		this.clearButton = clearButton;
		this.adapter = adapter;
		this.showButton = showButton;
		this.buttonArea = buttonArea;
		this.buttonArea1st = buttonArea1st;
		this.routeSearchMode = routeSearchMode;
		this.buttonArea2nd = buttonArea2nd;
		this.genreList = genreList;
		this.activity = activity;
		this.lat = lat;
		this.lng = lng;
		this.suggestType = suggestType;
		this.lock = lock;
		this.delayMs = delayMs;
		// Starts empty, so blank input does nothing until some other text has been seen.
		lastQuery = "";
		debounceHandler = new Handler(Looper.getMainLooper());
	}

	private void requestSuggest(
			AbstractActivity activity, String query, String lat, String lng,
			String suggestType, Object lock, SearchSuggestionAdapter adapter) {
		SuggestSearch.getInstance().search(
				activity, query, lat, lng, suggestType,
				new SuggestCallback(this, activity, lock, adapter));
	}

	@Override
	/**
	 * Toggles the clear button and UI sections for the new text and schedules the next search.
	 *
	 * @param current edited editable state
	 */
	public void afterTextChanged(Editable current) {
		// The clear button follows the raw text, while the search follows the trimmed text. "  "
		// shows the clear button but counts as an empty query.
		String trimmed = TextFormatter.trimSpaces(current.toString());
		if (current.toString().length() == 0) {
			if (clearButton != null) {
				clearButton.setVisibility(View.GONE);
			}
		} else if (clearButton != null) {
			clearButton.setVisibility(View.VISIBLE);
		}
		// The comparison ignores case, so changing "abc" to "ABC" neither searches again nor
		// updates the map search box.
		if (trimmed.equalsIgnoreCase(lastQuery)) {
			return;
		}
		lastQuery = trimmed;
		// Clears the results and cancels the running load. The bars return as onBeforeShow set
		// them up.
		if (trimmed.length() == 0) {
			debounceHandler.removeCallbacksAndMessages(null);
			adapter.setFilterJson(null);
			SuggestSearch.getInstance().cancelLoader();
			adapter.setKeyword("");
			if (showButton) {
				if (buttonArea != null) {
					buttonArea.setVisibility(View.VISIBLE);
				}
				if (buttonArea1st != null) {
					buttonArea1st.setVisibility(View.VISIBLE);
				}
				if (routeSearchMode && buttonArea2nd != null) {
					buttonArea2nd.setVisibility(View.VISIBLE);
				}
			} else if (buttonArea != null) {
				buttonArea.setVisibility(View.GONE);
			}
			if (genreList != null) {
				genreList.setVisibility(View.VISIBLE);
			}
		} else {
			adapter.setKeyword(trimmed);
			if (buttonArea != null) {
				buttonArea.setVisibility(View.GONE);
			}
			if (buttonArea1st != null) {
				buttonArea1st.setVisibility(View.GONE);
			}
			if (buttonArea2nd != null) {
				buttonArea2nd.setVisibility(View.GONE);
			}
			if (genreList != null) {
				genreList.setVisibility(View.VISIBLE);
			}
			// Dropping earlier posts means only the last text within delayMs is searched. With
			// delayMs 300 and keys 100 ms apart, "a", "ab", "abc" give one search for "abc" 300 ms
			// after the last key.
			debounceHandler.removeCallbacksAndMessages(null);
			debounceHandler.postDelayed(
					() -> requestSuggest(activity, trimmed, lat, lng, suggestType, lock, adapter),
					delayMs);
		}
		// The map search box mirrors the trimmed text on every change that got past the equality
		// check.
		if (activity.isMapActivity()) {
			((MapActivity) activity).setSearchBoxText(trimmed);
		}
	}

	@Override
	/**
	 * Leaves no action in the callback.
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	/**
	 * Leaves no action in the callback.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	private String lastQuery;
	final FwInputDialog dialog;
	final ImageView clearButton;
	final SearchSuggestionAdapter adapter;
	final boolean showButton;
	final View buttonArea;
	final View buttonArea1st;
	final boolean routeSearchMode;
	final View buttonArea2nd;
	final ListView genreList;
	final AbstractActivity activity;
	final String lat;
	final String lng;
	final String suggestType;
	final Object lock;
	final int delayMs;
	final Handler debounceHandler;
}
