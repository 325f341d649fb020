/*
 * A text input dialog with live suggestions that reports its result to a JavaScript callback in
 * the hosting web view. onBeforeShow reads the JSON options, inflates the layout, and wires the
 * clear button, suggestion list, text watcher, search action, voice button, focus handling and the
 * dismiss and cancel handlers. It also sets inputText and callbackName, which searchWithText and
 * the search action rely on. Typing is debounced on a main-looper Handler before IcSuggest is
 * queried, and results reach the adapter through postSafely. Results go out as URL-encoded JSON
 * decoded inside the script, while a cancel sends the plain string cancel.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.display.InputDialogAdapter;
import app.selroren.DeviceActions;
import app.input.TextSanitizer;
import app.suggest.IcSuggest;
import app.suggest.SearchResultCallback;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestInputDialog extends FwInputDialog
{
	public SuggestInputDialog(AbstractActivity activity, int theme, String jsonStr)
	{
		super(activity, theme, jsonStr);
	}

	/**
	 * Builds JSON with type 0, the quote-escaped text and an empty code, then has the page decode
	 * it before calling the callback; typing ab delivers {"type":0,"text":"ab","code":""}. An
	 * encoding failure clears the dialog-open flag.
	 */
	private void sendTextResult(AbstractActivity activity, String callbackName, String text)
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("type", 0);
			json.put("text", TextSanitizer.escapeQuotes(text));
			json.put("code", "");
			String jsParam = URLEncoder.encode(json.toString(), "UTF-8");
			// URLEncoder turns spaces into +, which decodeURIComponent leaves alone, so the script
			// maps + back to a space first; a literal + arrives as %2B and survives. The encoded
			// form holds no quote characters, so it fits inside the single-quoted literal.
			String jsFunc = "(function(){ var retval = new String('" + jsParam + "'); "
					+ callbackName + "(decodeURIComponent(retval.replace(/\\+/g, ' '))); })()";
			activity.evaluateJavaScriptFunction(jsFunc);
		}
		catch (Exception e)
		{
			DialogHelper.clearDialogOpenFlag(activity);
		}
	}

	/**
	 * Hides the keyboard if a manager exists, then sends the field's raw, untrimmed text.
	 */
	private void submitInputText(InputMethodManager inputMethodManager, AbstractActivity activity, String callbackName)
	{
		if (inputMethodManager != null)
		{
			inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
		}
		sendTextResult(activity, callbackName, inputText.getText().toString());
	}

	private boolean onEditorAction(AbstractActivity activity, InputMethodManager inputMethodManager,
	                               String callbackName, TextView v, int actionId, KeyEvent event)
	{
		// Only the search action submits, and it is posted rather than run inline. Returning false
		// leaves the action unconsumed, so the editor's default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			activity.postSafely(() -> submitInputText(inputMethodManager, activity, callbackName));
		}
		return false;
	}

	/**
	 * Puts the text into the map's search box when the host is a MapActivity and into this field,
	 * then dismisses and reports the text to the stored callbackName. With no activity it does
	 * nothing.
	 */
	@Override
	public void searchWithText(String text)
	{
		AbstractActivity activity = this.activity;
		if (activity == null) return;
		if (activity instanceof MapActivity)
		{
			((MapActivity) activity).setSearchBoxText(text);
		}
		setInputText(text);
		dismissSelf(activity);
		sendTextResult(activity, callbackName, text);
	}

	@Override
	public void onBeforeShow()
	{
		final AbstractActivity activity = this.activity;
		if (activity == null) return;
		// Without an activity or its bridge, no content is built.
		final JsBridge action = activity.getAction();
		if(action == null) return;
		// onInput is used unless the JSON names a callback, and the choice is stored in the field
		// for searchWithText.
		String callbackName = "onInput";
		try
		{
			final JSONObject jsonObject = new JSONObject(jsonStr);
			
			MapApplication.getSuggestDatabase().setBridge(action);

			if(jsonObject.has("callback"))
			{
				callbackName = jsonObject.getString("callback");
			}
			this.callbackName = callbackName;
			final String finalCallback = callbackName;
			
			setContentView(AppResources.layout.fw_input_dialog_layout);
			setCanceledOnTouchOutside(true);
			final Window window = getWindow();
			// Each missing window or view returns early, leaving the later wiring undone and the
			// open flag untouched.
			if(window == null) return;
			// The keyboard stays hidden on open and is shown later by the focus listener, after
			// its delay.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			final ImageView clearButton = (ImageView)findViewById(AppResources.id.fw_input_clear);
			if(clearButton == null) return;
			clearButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Emptying the field fires the text watcher, which hides this button and
					// resets the suggestions if the last text was non-empty.
					activity.postSafely(new Runnable()
					{
						@Override
						public void run()
						{
							if(inputText != null) inputText.setText("");
						}
					});
				}
			});

			final ArrayList<Object> list = new ArrayList<Object>();

			// リスト
			final InputDialogAdapter adapter = new InputDialogAdapter(this, list);
			final ListView listView = (ListView)findViewById(AppResources.id.genre_list);
			if(listView == null) return;
			listView.setAdapter(adapter);
			final InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			listView.setOnItemClickListener(new ListView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id)
				{
					// Only JSONObject rows produce a result; any other row is ignored.
					Object obj = listView.getAdapter().getItem(position);
					if(obj == null) return;
					if(!(obj instanceof JSONObject)) return;
					JSONObject map = (JSONObject)obj;
					String item_view_type = "";
					String name = "";
					String code = "";
					String lat = "";
					String lng = "";
					// The reads stop at the first absent key and leave it and the later fields
					// empty; for example, a row without lat also sends an empty lng.
					try
					{
						item_view_type = map.getString("item_view_type");
						name = map.getString("name");
						code = map.getString("id");
						lat = map.getString("lat");
						lng = map.getString("lng");
					}
					catch (JSONException e)
					{
					}
					dismiss();
					try
					{
						JSONObject json = new JSONObject();
						// A selection sends type, name, code, lat and lng as strings, wrapped in
						// the same URL-encoding script as sendTextResult.
						json.put("type", item_view_type);
						json.put("name", name);
						json.put("code", code);
						json.put("lat", lat);
						json.put("lng", lng);

						String jsParam = URLEncoder.encode(json.toString(), "UTF-8");
						String javascript = "(function(){ var retval = new String('" + jsParam + "'); "
								+ finalCallback + "(decodeURIComponent(retval.replace(/\\+/g, ' '))); })()";
						// JS関数呼び出し
						activity.evaluateJavaScriptFunction(javascript);
					}
					catch (Exception e)
					{
						DialogHelper.clearDialogOpenFlag(activity);
					}
				}
			});
			listView.setOnItemSelectedListener(new ListView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {}

				@Override
				public void onNothingSelected(AdapterView arg0) {}
			});
			listView.setOnScrollListener(new InputScrollListener(this, activity, inputMethodManager));

			inputText = (EditText)findViewById(AppResources.id.fw_input_text);
			if(inputText == null) return;
			// input_hint is required: if it is absent, getString throws and the catch clears the
			// open flag with the remaining wiring undone.
			inputText.setHint(jsonObject.getString("input_hint"));

			// 入力テキスト変更イベント
			final Object lock = new Object();
			// The delay debounces searches, because each change cancels the pending search and
			// restarts the wait; typing abc quickly sends a single search for abc.
			int delayTime = PreferenceCache.getInt("suggestion_post_delay_time");
			final AbstractActivity searchActivity = activity;
			TextWatcher textWatcher = new TextWatcher()
			{
				// 最後に入力された文字列を保持する
				private String lastText = "";
				final Handler handler = new Handler(Looper.getMainLooper());
			
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count){}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s)
				{
					// Spaces are trimmed for comparison and search, but the clear button follows
					// the raw text, so input of only spaces shows the button yet resets the
					// suggestions.
					final String text = TextFormatter.trimSpaces(s.toString());
					if (s.toString().length() == 0)
					{
						clearButton.setVisibility(View.GONE);
					}
					else
					{
						clearButton.setVisibility(View.VISIBLE);
					}

					// The comparison ignores case, so changing ab to AB neither searches again nor
					// updates the keyword.
					if (!text.equalsIgnoreCase(lastText))
					{
						lastText = text;
						// Empty text cancels any pending search and clears the filter, the
						// suggestion state and the keyword.
						if (text.length() == 0)
						{
							handler.removeCallbacksAndMessages(null);
							adapter.setFilterJson(null);
							IcSuggest.getInstance().reset();
							adapter.setKeyword("");
						}
						else
						{
							// The keyword updates at once, while the search waits for the delay.
							adapter.setKeyword(text);
							handler.removeCallbacksAndMessages(null);
							handler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									IcSuggest.getInstance().search(searchActivity, text, "-1", "-1", "normal",
											new SearchResultCallback()
											{
												@Override
												public void onResult(final JSONObject result)
												{
													// The result goes through postSafely, and the lock
													// guards setFilterJson, before anything touches the
													// adapter.
													searchActivity.postSafely(new Runnable()
													{
														@Override
														public void run()
														{
															synchronized (lock)
															{
																adapter.setFilterJson(result);
															}
														}
													});
												}
											});
								}
							}, delayTime);
						}
					}
				}
			};
			inputText.addTextChangedListener(textWatcher);

			inputText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(activity, inputMethodManager, finalCallback, v, actionId, event));
			
			final ImageButton voiceButton = (ImageButton)findViewById(AppResources.id.fw_input_voice_search);
			if(voiceButton == null) return;
			// show_onsei is required; if it is absent, getBoolean throws into the catch. Its value
			// decides whether gaining focus starts speech recognition or shows the keyboard.
			launchVoiceOnFocus = jsonObject.getBoolean("show_onsei");
			voiceButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DeviceActions.startSpeechRecognitionOnUi(activity, 65);
				}
			});

			setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					activity.closeDialog();
					DialogHelper.clearDialogOpenFlag(activity);
				}
			});
			
			// Cancelling dismisses the dialog and sends the plain string cancel, not JSON, to the
			// callback.
			setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					dismiss();
					String javascript = "(function(){ var retval = \"cancel\"; "
							+ finalCallback + "(retval); })()";
					activity.evaluateJavaScriptFunction(javascript);
				}
			});

			DialogRequests.applyInputType(inputText, jsonObject);

			if (jsonObject.has("maxlength"))
			{
				// maxlength arrives as a string and is parsed, so a non-numeric value throws
				// NumberFormatException into the catch.
				inputText.setFilters(new InputFilter[]
				{
					new InputFilter.LengthFilter(Integer.parseInt(jsonObject.getString("maxlength")))
				});
			}

			DialogRequests.applyImeOptions(inputText, jsonObject);

			if (jsonObject.has("defval"))
			{
				// The text watcher is already attached, so a default value starts a suggestion
				// search right away.
				inputText.setText(jsonObject.getString("defval"));
			}
			
			inputText.setSingleLine();
			// The cursor ends after any default text.
			inputText.setSelection(inputText.length());

			// This key listener never consumes a key.
			inputText.setOnKeyListener(new View.OnKeyListener()
			{
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});
			
			// フォーカス取得可能になったら表示する
			inputText.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View view, boolean hasFocus)
				{
					// Runs for every focus change and acts only when focus is gained. Either
					// branch acts after 300 ms.
					if(!hasFocus) return;
					if(launchVoiceOnFocus)
					{
						activity.postDelayedSafely(new Runnable()
						{
							@Override
							public void run()
							{
								DeviceActions.startSpeechRecognitionOnUi(activity, 65);
							}
						}, 300);
					}
					else
					{
						activity.postDelayedSafely(new Runnable()
						{
							@Override
							public void run()
							{
								if(inputMethodManager != null) inputMethodManager.showSoftInput(view, 0);
							}
						}, 300);
					} // else
				} //onFocusChange()
			});
			// Focus is requested only after the focus listener is installed, so gaining it here
			// can reach that listener.
			DialogRequests.requestEditFocus(inputText);
		}
		catch (Exception e)
		{
			DialogHelper.clearDialogOpenFlag(activity);
		}
	}

	/**
	 * An empty override: a configuration change triggers no action in this class.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	}
}
