/*
 * Shows a free-word search input dialog configured by a JSON request string, and reports the
 * user's choice back to page JavaScript through the activity. onBeforeShow parses the request and
 * stores the callback name, callback function and route mode in fields. It then fills a suggestion
 * list from genre_list and wires the edit text, the clear, voice and quick-action buttons, and the
 * dialog listeners. SuggestTextWatcher debounces typing into suggestion searches, and
 * SuggestCallback applies their results to the same adapter under a shared lock. Picking a row,
 * pressing the search key or calling searchWithText dismisses the dialog and sends a URL-encoded
 * JSON payload to a JavaScript function. Typed text and view type 2 rows first try a matching
 * forced-genre entry.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import app.input.TextSanitizer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.display.SearchSuggestionAdapter;
import app.selroren.DeviceActions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.ConfigurationListener;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FwInputDialog extends ActivityDialog implements ConfigurationListener {
	/**
	 * Holds only the genre_list entries whose type is 1, as raw JSONObjects. trySearchGenre
	 * matches against these, so a type 1 entry can still force a genre search when showButton
	 * keeps its row out of the visible list.
	 */
	private final List genreItems;

	/**
	 * Sets the defaults that onBeforeShow later overwrites from the request JSON. Until then
	 * callbackName and callbackFunction are empty and route mode is off.
	 */
	public FwInputDialog(AbstractActivity activitySource, int dialogId, String jsonString) {
		super(activitySource, dialogId, jsonString);
		launchVoiceOnFocus = false;
		callbackName = "";
		callbackFunction = "";
		routeSearchMode = false;
		genreItems = new ArrayList();
	}

	/**
	 * Builds the result object, URL-encodes it and wraps it in a self-invoking script that decodes
	 * it and passes it to jsFunction. actual_search_type is left out when empty. Any failure,
	 * including the encoding, skips the script and only clears the dialog-open flag.
	 */
	private void sendSearchResult(
			AbstractActivity activitySource, String jsFunction, String itemType, String id, String inputStr,
			String code, String actualSearchType, String addr, String userInputText,
			String callbackFunction, boolean routeSearchMode) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("callback_function", callbackFunction);
			jsonObject.put("route_search_mode", routeSearchMode);
			jsonObject.put("type", itemType);
			jsonObject.put("id", id);
			jsonObject.put("text", inputStr);
			jsonObject.put("code", code);
			if (!"".equals(actualSearchType)) {
				jsonObject.put("actual_search_type", actualSearchType);
			}
			jsonObject.put("addr", addr);
			jsonObject.put("userInputText", userInputText);
			// URLEncoder escapes quotes as well as other characters, so the text can sit inside
			// the single-quoted JS literal. It writes spaces as '+', which is why the script turns
			// '+' back into a space before decodeURIComponent. For example "a b" becomes "a+b" and
			// then "a b" again, while a real plus travels as %2B and survives.
			String scriptVar = URLEncoder.encode(jsonObject.toString(), "UTF-8");
			StringBuilder scriptBuilder = new StringBuilder();
			scriptBuilder.append("(function(){");
			scriptBuilder.append(" var retval = new String('");
			scriptBuilder.append(scriptVar);
			scriptBuilder.append("'); ");
			scriptBuilder.append(jsFunction);
			scriptBuilder.append("(decodeURIComponent(retval.replace(/\\+/g, ' '))); ");
			scriptBuilder.append("})()");
			activitySource.evaluateJavaScriptFunction(scriptBuilder.toString());
		} catch (Exception e) {
			DialogHelper.clearDialogOpenFlag(activitySource);
		}
	}

	/**
	 * Used by the quick-action buttons: closes the dialog, then reports which button was pressed
	 * as callback_id. Any local_params from the request are attached only when present.
	 */
	private void sendCallbackWithParams(
			AbstractActivity activitySource, String type, String callbackFunction, boolean routeSearchMode,
			JSONObject localParams, String jsFunction, View dialogElement) {
		dismissSelf(activitySource);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("callback_id", type);
			jsonObject.put("callback_function", callbackFunction);
			jsonObject.put("route_search_mode", routeSearchMode);
			if (localParams != null) {
				jsonObject.put("local_params", localParams);
			}
		} catch (Exception e) {
			// Send whatever was put before the failure.
		}
		// Runs even after a JSONException, so the callback still receives the keys that were put
		// before the failure.
		DialogHelper.handleDialogResultAndClose(activitySource, jsFunction, jsonObject.toString());
	}

	/**
	 * Clears both the map activity's search box and the dialog's edit text. inputText is null
	 * after dispose, hence the check.
	 */
	private void clearSearchText(AbstractActivity activitySource) {
		if (activitySource.isMapActivity()) {
			((MapActivity) activitySource).setSearchBoxText("");
		}
		if (inputText != null) {
			inputText.setText("");
		}
	}

	private void onClearClicked(AbstractActivity activitySource, View view) {
		// Posted rather than run inline, so the clear happens on the activity's next loop pass.
		activitySource.postSafely(() -> clearSearchText(activitySource));
	}

	private static void showKeyboard(InputMethodManager imm, View view) {
		if (imm != null) {
			imm.showSoftInput(view, 0);
		}
	}

	/**
	 * Only gaining focus brings up input. The 300 ms delay applies to both the keyboard and voice
	 * input.
	 */
	private void onFocusChanged(AbstractActivity activitySource, InputMethodManager imm, View inputTextView, boolean hasFocus) {
		// launchVoiceOnFocus starts false in the constructor. Being protected, it can be set by a
		// subclass to open speech recognition instead of the keyboard.
		if (!hasFocus) return;
		if (launchVoiceOnFocus) {
			activitySource.postDelayedSafely(() -> startVoiceInput(activitySource), 300);
		} else {
			activitySource.postDelayedSafely(() -> showKeyboard(imm, inputTextView), 300);
		}
	}

	/**
	 * The adapter's view type for the row picks how the result fields are read. For types 1, 2 and
	 * 20 they come from the genreRows entry at the same position, laid out [type, text, code] by
	 * onBeforeShow. For types 3 to 9 they come from the adapter's JSONObject. Any other type sends
	 * a result with every field empty and does not dismiss the dialog.
	 */
	private void handleGenreItemClick(
		ListView genreList, ArrayList genreRows, AbstractActivity activitySource, String inputStr,
		String jsFunction, boolean routeSearchMode, AdapterView parent, View view, int position, long id) {
		String itemType;
		String itemId;
		String inputString;
		String code;
		String actualSearchType;
		String addr;
		int viewType = genreList.getAdapter().getItemViewType(position);
		Object itemObj = genreList.getAdapter().getItem(position);
		// Rows with no item are ignored, as are items of the wrong class for their view type.
		if (itemObj == null) {
			return;
		}
		switch (viewType) {
		case 1:
		case 2:
		case 20:
			if (!(itemObj instanceof String[])) {
				return;
			}
			// Reads from genreRows, not from itemObj, so the adapter positions for these view
			// types must line up with genreRows.
			String[] item1 = (String[]) genreRows.get(position);
			itemType = item1[0];
			inputString = item1[1];
			code = item1[2];
			if (activitySource.isMapActivity()) {
				((MapActivity) activitySource).setSearchBoxText(inputString);
			}
			dismissSelf(activitySource);
			itemId = "";
			actualSearchType = "";
			addr = "";
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			if (!(itemObj instanceof JSONObject)) {
				return;
			}
			// All fields start as empty strings. A JSONException stops reading at the failing key,
			// leaving that key and the keys after it empty.
			JSONObject item2 = (JSONObject) itemObj;
			actualSearchType = "";
			inputString = "";
			itemId = "";
			itemType = "";
			code = "";
			addr = "";
			try {
				itemType = item2.getString("item_view_type");
				inputString = item2.getString("name");
				// View type 9 takes its id from "did". Type 6 takes its code from "mst", and types
				// 4, 5, 7, 8 and 9 take it from "ckbn", so type 3 sends an empty code. Only type 7
				// may carry actual_search_type.
				if (viewType == 9) {
					itemId = item2.getString("did");
				} else {
					itemId = item2.getString("id");
				}
				if (viewType == 6) {
					code = item2.getString("mst");
				} else if (viewType == 4 || viewType == 5 || viewType == 7
						|| viewType == 8 || viewType == 9) {
					code = item2.getString("ckbn");
					if (viewType == 7 && item2.has("actual_search_type")) {
						actualSearchType = item2.getString("actual_search_type");
					}
				}
				if (item2.has("addr")) {
					addr = item2.getString("addr");
				}
			}
			catch (JSONException e) {
				// Keep the values read before the failure.
			}
			// Tells the page the chosen name through onFwTextChange, if the page defines it.
			// JSONObject.quote makes the name a valid JS string literal.
			activitySource.evaluateJavaScriptFunction("(function(){ if(window.onFwTextChange) onFwTextChange(" + JSONObject.quote(inputString) + "); })()");
			dismissSelf(activitySource);
			break;
		default:
			code = "";
			inputString = "";
			itemType = "";
			itemId = "";
			actualSearchType = "";
			addr = "";
			break;
		}
		String userInputText;
		// Rows of types 1 and 2 report their own text as the user input. Every other type reports
		// what was typed in the edit text.
		if (viewType != 2 && viewType != 1) {
			userInputText = inputText.getText().toString();
		} else {
			userInputText = inputString;
		}
		// Genre rows first try the forced genre search.
		if (viewType == 2) {
			// Takes the callback name, callback function and route mode from the fields set in
			// onBeforeShow, not from the parameters. A genre row "Cafe" matching a
			// forceGenreSearch entry with text "Cafe" sends type "3" with that entry's code as the
			// id.
			if (!trySearchGenre(activitySource, callbackName, inputString, userInputText, callbackFunction, this.routeSearchMode)) {
				sendSearchResult(activitySource, inputStr, itemType, itemId, inputString, code, actualSearchType, addr, userInputText, jsFunction, routeSearchMode);
			}
		} else {
			sendSearchResult(activitySource, inputStr, itemType, itemId, inputString, code, actualSearchType, addr, userInputText, jsFunction, routeSearchMode);
		}
	}

	/**
	 * Hides the keyboard and closes the dialog before reading the text, then searches with a
	 * quote-escaped copy. The raw text goes out as userInputText. With no forced-genre match the
	 * result has type "0" and empty id, code and addr.
	 */
	private void searchTypedText(
		InputMethodManager imm, AbstractActivity activitySource, String inputStr, String jsFunction, boolean routeSearchMode) {
		if (imm != null) {
			imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
		}
		dismissSelf(activitySource);
		String userInputText = inputText.getText().toString();
		String inputString = TextSanitizer.escapeQuotes(inputText.getText().toString());
		if (!trySearchGenre(activitySource, inputStr, inputString, userInputText, jsFunction, routeSearchMode)) {
			sendSearchResult(activitySource, inputStr, Integer.toString(0), "", inputString, "", "", "", userInputText, jsFunction, routeSearchMode);
		}
	}

	private boolean onEditorAction(
		AbstractActivity activitySource, InputMethodManager imm, String inputStr, String jsFunction,
		boolean routeSearchMode, TextView view, int actionId, KeyEvent event) {
		// Only the search action is handled, posted to run later. Returning false lets the
		// editor's default handling continue for every action.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activitySource.postSafely(() -> searchTypedText(imm, activitySource, inputStr, jsFunction, routeSearchMode));
		}
		return false;
	}

	/**
	 * Logs the access, then starts speech recognition with the same request code 65 that
	 * startVoiceInput uses.
	 */
	private static void onVoiceClicked(AbstractActivity activitySource, View view) {
		AccessLogSender.sendLogId("1800_firebase_01_02");
		DeviceActions.startSpeechRecognitionOnUi(activitySource, 65);
	}

	/**
	 * Runs for every dismissal, whether by code or by cancel, so the dialog-open flag is always
	 * cleared here.
	 */
	private void onDialogDismissed(AbstractActivity activitySource, DialogInterface dialog) {
		dismissSelf(activitySource);
		DialogHelper.clearDialogOpenFlag(activitySource);
	}

	/**
	 * Cancelling, for example by touching outside, calls the JS callback with the plain string
	 * "cancel" instead of a JSON payload.
	 */
	private void onDialogCancelled(AbstractActivity activitySource, String callbackName, DialogInterface dialog) {
		dismissSelf(activitySource);
		StringBuilder scriptBuilder = new StringBuilder();
		scriptBuilder.append("(function(){");
		scriptBuilder.append(" var retval = \"cancel\"; ");
		scriptBuilder.append(callbackName);
		scriptBuilder.append("(retval); ");
		scriptBuilder.append("})()");
		activitySource.evaluateJavaScriptFunction(scriptBuilder.toString());
	}

	/**
	 * Returning false leaves every key event to the edit text's default handling.
	 */
	private static boolean ignoreKey(View view, int keyCode, KeyEvent event) {
		return false;
	}

	private static void startVoiceInput(AbstractActivity activitySource) {
		DeviceActions.startSpeechRecognitionOnUi(activitySource, 65);
	}

	/**
	 * A missing button is skipped silently. The listener captures type, so each button reports its
	 * own fixed callback_id.
	 */
	private void bindButtonClick(
		AbstractActivity activitySource, View button, String callbackName, String type,
		String callbackFunction, boolean routeSearchMode, JSONObject localParams) {
		if (button != null) {
			button.setOnClickListener(view -> {
				sendCallbackWithParams(activitySource, type, callbackFunction, routeSearchMode, localParams, callbackName, view);
			});
		}
	}

	/**
	 * Static entry point that lets a separate listener object, such as the ItemClickForwarder set
	 * in onBeforeShow, reach the private row handler.
	 */
	public static void dispatchGenreItemClick(FwInputDialog fwInputDialog, ListView genreList, ArrayList genreRows, AbstractActivity activitySource, String inputStr, String jsFunction, boolean routeSearchMode, AdapterView parent, View view, int position, long id) {
		fwInputDialog.handleGenreItemClick(genreList, genreRows, activitySource, inputStr, jsFunction, routeSearchMode, parent, view, position, id);
	}

	/**
	 * Returns true after sending a type "3" result for the first type 1 entry that has
	 * forceGenreSearch set and text exactly equal to searchText. An entry missing "text" or "code"
	 * clears the dialog-open flag and the loop moves on. An empty list or no match returns false,
	 * so the caller sends its own result.
	 */
	private boolean trySearchGenre(
		AbstractActivity activitySource, String callbackName, String searchText, String userInputText,
		String callbackFunction, boolean routeSearchMode) {
		for (JSONObject jsonObject : (List<JSONObject>) genreItems) {
			try {
				String itemText = jsonObject.getString("text");
				if (jsonObject.optBoolean("forceGenreSearch") && itemText.equals(searchText)) {
					sendSearchResult(activitySource, callbackName, "3", jsonObject.getString("code"),
							itemText, "", "", "", userInputText, callbackFunction, routeSearchMode);
					return true;
				}
			} catch (JSONException exception) {
				DialogHelper.clearDialogOpenFlag(activitySource);
			}
		}
		return false;
	}

	/**
	 * Closes the dialog window and also tells the activity that its dialog is gone. Both steps are
	 * needed on every exit path.
	 */
	protected void dismissSelf(AbstractActivity activitySource) {
		dismiss();
		activitySource.closeDialog();
	}

	/**
	 * Runs a search as if the text had been typed. Text longer than 40 characters is cut to its
	 * first 40, so a 50-character string searches only its first 40. That cut text fills the
	 * search box and the edit text before the dialog closes.
	 */
	public void searchWithText(String searchText) {
		AbstractActivity activitySource = activity;
		if (activitySource == null) {
			return;
		}
		String inputStr = searchText;
		if (inputStr.length() > 40) {
			inputStr = inputStr.substring(0, 40);
		}
		if (activitySource instanceof MapActivity) {
			((MapActivity) activitySource).setSearchBoxText(inputStr);
		}
		setInputText(inputStr);
		dismissSelf(activitySource);
		// The escaped copy is what gets matched and sent as text. The unescaped copy goes out as
		// userInputText.
		String inputStr2 = TextSanitizer.escapeQuotes(inputStr);
		if (!trySearchGenre(activitySource, callbackName, inputStr2, inputStr, callbackFunction, routeSearchMode)) {
			sendSearchResult(activitySource, callbackName, Integer.toString(0), "", inputStr2, "", "", "", inputStr, callbackFunction, routeSearchMode);
		}
	}

	public void setInputText(CharSequence inputText) {
		// Null or empty text is ignored, so this method never clears the field. The cursor is
		// placed after the last character.
		if (inputText != null && inputText.length() > 0 && this.inputText != null) {
			this.inputText.setText(inputText);
			this.inputText.setSelection(inputText.length());
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Later callbacks such as clearSearchText check inputText for null.
		inputText = null;
	}

	@Override
	public void onAfterShow() {
	}

	@Override
	public void onBeforeShow() {
		// Without an activity or its JS bridge nothing is built, and the dialog shows with no
		// content set.
		AbstractActivity activitySource = activity;
		if (activitySource == null) {
			return;
		}
		JsBridge jsAction = activitySource.getAction();
		if (jsAction == null) {
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			MapApplication.getSuggestDatabase().setBridge(jsAction) ;
			// Defaults: callback "onInput", empty callback_function, lat and lng "-1",
			// suggest_type "normal", and route mode off unless route_search_mode is true.
			String callbackName = jsonObject.has("callback") ? jsonObject.getString("callback") : "onInput";
			String callbackFunction = jsonObject.has("callback_function") ? jsonObject.getString("callback_function") : "";
			JSONObject localParams = null;
			if (jsonObject.has("local_params")) {
				localParams = jsonObject.getJSONObject("local_params");
			}
			String lat = "-1";
			if (jsonObject.has("lat")) {
				lat = jsonObject.getString("lat");
			}
			String lng = "-1";
			if (jsonObject.has("lng")) {
				lng = jsonObject.getString("lng");
			}
			String suggestType = "normal";
			if (jsonObject.has("suggest_type")) {
				suggestType = jsonObject.getString("suggest_type");
			}
			boolean routeSearchMode = jsonObject.has("route_search_mode") && jsonObject.getBoolean("route_search_mode");
			// Stored before any view work, so the fields hold the request's values even if a later
			// step fails.
			this.callbackFunction = callbackFunction;
			this.routeSearchMode = routeSearchMode;
			this.callbackName = callbackName;
			setContentView(AppResources.layout.fw_input_dialog_layout);
			setCanceledOnTouchOutside(true);
			Window dialogWindow = getWindow();
			if (dialogWindow == null) {
				// Returning here, or below when the edit text is missing, leaves every listener
				// unbound.
				return;
			}
			dialogWindow.setSoftInputMode(3);
			ListView genreList = (ListView) findViewById(AppResources.id.genre_list);
			View buttonAreaParent = findViewById(AppResources.id.button_area_parent);
			View buttonArea1st = null;
			View buttonArea2nd = null;
			if (buttonAreaParent != null) {
				buttonArea1st = buttonAreaParent.findViewById(AppResources.id.button_area_1st);
				buttonArea2nd = buttonAreaParent.findViewById(AppResources.id.button_area_2nd);
				// Both bars are hidden first and shown again only as showButton allows. The second
				// bar appears only in route search mode.
				buttonArea1st.setVisibility(View.GONE);
				buttonArea2nd.setVisibility(View.GONE);
			}
			boolean showButton = jsonObject.optBoolean("showButton", false);
			if (showButton) {
				if (buttonAreaParent != null) {
					buttonAreaParent.setVisibility(View.VISIBLE);
				}
				if (buttonArea1st != null) {
					buttonArea1st.setVisibility(View.VISIBLE);
				}
				if (routeSearchMode && buttonArea2nd != null) {
					buttonArea2nd.setVisibility(View.VISIBLE);
				}
			} else if (buttonAreaParent != null) {
				buttonAreaParent.setVisibility(View.GONE);
			}
			inputText = (EditText) findViewById(AppResources.id.fw_input_text);
			if (inputText == null) {
				return;
			}
			ImageView clearInput = (ImageView) findViewById(AppResources.id.fw_input_clear);
			if (clearInput != null) {
				clearInput.setOnClickListener(view -> onClearClicked(activitySource, view));
			}
			ArrayList genreRows = new ArrayList();
			// A missing genre_list, or an entry without type, text or code, throws here. The outer
			// catch then only clears the dialog-open flag, leaving the dialog partly set up.
			JSONArray genreListArray = jsonObject.getJSONArray("genre_list");
			for (int i = 0; i < genreListArray.length(); i++) {
				JSONObject item = (JSONObject) genreListArray.get(i);
				int itemType = item.getInt("type");
				String[] row = new String[]{
					(new StringBuilder()).append(itemType).toString(), item.getString("text"), item.getString("code")
				};
				// With showButton, type 1 rows are kept out of the visible list. For example,
				// entries of types 1 and 2 show only the type 2 row, while the type 1 entry still
				// goes into genreItems below.
				if (showButton) {
					if (itemType != 1) {
						genreRows.add(row);
					}
				} else {
					genreRows.add(row);
				}
				if (itemType != 1) {
					continue;
				}
				genreItems.add(item);
			}
			SearchSuggestionAdapter adapter = new SearchSuggestionAdapter(this, genreRows, suggestType);
			if (genreList != null) {
				genreList.setAdapter(adapter);
			}
			InputMethodManager imm = (InputMethodManager) activitySource.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (showButton) {
				bindButtonClick(activitySource, findViewById(AppResources.id.history_poi_button), callbackName, "history_poi", callbackFunction, routeSearchMode, 	null);
				bindButtonClick(activitySource, findViewById(AppResources.id.registration_poi_button), callbackName, "registration_poi", callbackFunction, routeSearchMode,  null);
				bindButtonClick(activitySource, findViewById(AppResources.id.address_list_button), callbackName, "address_list", callbackFunction, routeSearchMode, null);
				bindButtonClick(activitySource, findViewById(AppResources.id.my_home_button), callbackName, "my_home", callbackFunction, routeSearchMode, null);
				bindButtonClick(activitySource, findViewById(AppResources.id.current_location_button), callbackName, "current_location", callbackFunction, routeSearchMode, null);
				bindButtonClick(activitySource, findViewById(AppResources.id.map_button), callbackName,  "map", callbackFunction,  routeSearchMode, localParams);
			}
			if (genreList != null) {
				// Forwards the callback name and callback function as the row handler's inputStr
				// and jsFunction.
				genreList.setOnItemClickListener(new ItemClickForwarder(this, genreList, genreRows, activitySource, callbackName, callbackFunction, routeSearchMode));
				genreList.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
					}

					public void onNothingSelected(AdapterView adapterview) {
					}

				});
				genreList.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
					private void hideKeyboard(InputMethodManager imm) {
						if (imm != null) {
							imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
						}
					}

					public void onScroll(AbsListView abslistview, int i, int j, int k) {
					}

					public void onScrollStateChanged(AbsListView abslistview, int i) {
						// Any change of scroll state hides the keyboard on the next loop pass.
						activitySource.postSafely(() -> hideKeyboard(imm));
					}

				});
			}
			inputText.setHint(jsonObject.getString("input_hint"));
			// Shared by the text watcher and its search callbacks, so adapter updates from
			// finished searches are serialized.
			Object lock = new Object();
			// The preference value is the debounce delay in milliseconds that the watcher waits
			// before starting a suggestion search.
			int delayTime = PreferenceCache.getInt("suggestion_post_delay_time");
			inputText.addTextChangedListener(new SuggestTextWatcher(this, clearInput, adapter, 	showButton, buttonAreaParent, buttonArea1st, 	routeSearchMode, buttonArea2nd, genreList, activitySource, lat, lng, 	suggestType, lock, delayTime));
			inputText.setOnEditorActionListener((textView, i, keyevent) -> onEditorAction(activitySource, imm, callbackName, callbackFunction, routeSearchMode, textView, i, keyevent));
			ImageButton voiceButton = (ImageButton) findViewById(AppResources.id.fw_input_voice_search);
			if (voiceButton != null) {
				voiceButton.setOnClickListener(view -> onVoiceClicked(activitySource, view));
			}
			setOnDismissListener(dialog -> onDialogDismissed(activitySource, dialog));
			setOnCancelListener(dialog -> onDialogCancelled(activitySource, callbackName, dialog));
			DialogRequests.applyInputType(inputText, jsonObject);
			if (jsonObject.has("maxlength")) {
				// maxlength arrives as a string. A non-numeric value throws, and the outer catch
				// ends setup here.
				inputText.setFilters((new InputFilter[]{
				        new android.text.InputFilter.LengthFilter(Integer.parseInt(jsonObject.getString("maxlength")))}));
			}
			DialogRequests.applyImeOptions(inputText, jsonObject);
			if (jsonObject.has("defval")) {
				// The watcher is already attached, so a default value immediately updates the
				// buttons and schedules a suggestion search.
				inputText.setText(jsonObject.getString("defval"));
			}
			inputText.setSingleLine();
			inputText.setSelection(inputText.length());
			inputText.setOnKeyListener((view, keyCode, event) -> ignoreKey(view, keyCode, event));
			inputText.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(activitySource, imm, view, hasFocus));
			// Gaining focus here runs onFocusChanged, which brings up the keyboard after 300 ms.
			DialogRequests.requestEditFocus(inputText);
		} catch (Exception exception) {
			DialogHelper.clearDialogOpenFlag(activitySource);
		}
	}

	@Override
	public void installKeyListener() {
		setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
				// Key 84 is always consumed. Key 82 on a down action is consumed only when the
				// activity reports it as unsupported, after showing a toast. Everything else
				// passes through.
				if (i == 84) {
					return true;
				}
				if (i == 82 && keyevent.getAction() == 0) {
					AbstractActivity abstractactivity = activity;
					if (abstractactivity != null && abstractactivity.isUnsupportedMenuKey()) {
						abstractactivity.showToastUnsupportedMenuKey();
						return true;
					}
				}
				return false;
			}

		});
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
	}

	protected boolean launchVoiceOnFocus;
	/**
	 * Null until onBeforeShow finds the view, and null again after dispose.
	 */
	protected EditText inputText;
	protected String callbackName;
	/**
	 * This field and routeSearchMode are filled from the request in onBeforeShow. They are used by
	 * searchWithText, trySearchGenre and the row handler.
	 */
	private String callbackFunction;
	private boolean routeSearchMode;
}
