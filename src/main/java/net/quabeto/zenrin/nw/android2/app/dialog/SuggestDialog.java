/*
 * Station search dialog. Typing in a text field filters a SuggestAdapter list seeded from the
 * JSON's default_suggest_list, and picking an entry sends the chosen name, its station code and
 * the request type to a JavaScript callback. onBeforeShow reads the JSON, inflates
 * suggest_dialog_layout and wires up the listeners. If the window or a view is missing it returns
 * early and later listeners stay unset, and any exception clears the dialog-open flag. Gaining
 * focus brings up the keyboard or voice recognition after a delay, and scrolling the list hides
 * the keyboard. Dismissing the dialog closes it in the activity and clears the flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.selroren.DeviceActions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import app.suggest2.SuggestAdapter;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestDialog extends ActivityDialog {
    private EditText inputText;
    private boolean showSpeech = false;
    /**
     * Guards against handling a second selection while one is being processed. It is reset both on
     * success and on failure.
     */
    private boolean submitting = false;

    public SuggestDialog(AbstractActivity activity, int theme, String newJsonStr) {
        super(activity, theme, newJsonStr);
    }

    @Override
    public void dispose() {
        super.dispose();
        this.inputText = null;
    }

    /**
     * The title falls back to the app name when the JSON cannot be parsed or has no "title". The
     * finally block applies the margins and the text in either case.
     */
    private void applyTitle() {
        String title = getContext().getResources().getString(AppResources.string.app_name);
        try {
            JSONObject json = new JSONObject(jsonStr);
            title = json.getString("title");
        } catch (JSONException e) {
        } finally {
            getTitleBar().setMargin(10, 10);
            getTitleBar().setText(title);
        }
    }

    /** The title row at the top of suggest_dialog_layout. */
    private TitleBar getTitleBar() {
        return new TitleBar((TextView) findViewById(AppResources.id.dialog_title));
    }

    /** Sets the title text and its left and right margins, given in dp. */
    private static final class TitleBar {
        private final TextView view;

        TitleBar(TextView view) {
            this.view = view;
        }

        void setMargin(int left, int right) {
            // The dp values are scaled by the display density. At density 3, a margin of 10
            // becomes 30 px on each side. The top and bottom margins are kept.
            float density = view.getResources().getDisplayMetrics().density;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins((int) (left * density), lp.topMargin, (int) (right * density), lp.bottomMargin);
            view.setLayoutParams(lp);
        }

        void setText(String text) {
            view.setText(text);
        }
    }

    private void selectSuggestion(SuggestAdapter adapter, Map stationMap, String stationType, String callback, AbstractActivity activity, AdapterView<?> l, View v, int position, long id) {
        try {
            if (submitting) return;
            submitting = true;

            String selectedStationName = (String) ((ListView)l).getItemAtPosition(position);

            // While the adapter shows the full default list, the code comes from the name-to-code
            // map built in onBeforeShow. Otherwise it is the first station_code found in
            // SUGGEST_STATION for that kanji name, with the name escaped by
            // DatabaseUtils.sqlEscapeString.
            final String stationCode = (adapter.isShowingAll()) ?
                (String)stationMap.get(selectedStationName) :
                (String)(MapApplication.getSuggestDatabase().queryStations(
                    "select station_code from SUGGEST_STATION where station_kanji = "
                    + DatabaseUtils.sqlEscapeString(selectedStationName) + ";")).get(0);

            // The dialog is dismissed before the result is sent, which also triggers onDismissed.
            dismiss();

            JSONObject suggestResultJson = new JSONObject();
            suggestResultJson.put("selected_string", selectedStationName);
            suggestResultJson.put("selected_arg1", stationCode);
            // Integer.valueOf throws when the "type" string is not an integer, and the catch below
            // then clears the flag.
            suggestResultJson.put("type", Integer.valueOf(stationType));

            // URLEncoder turns spaces into '+', and decodeURIComponent leaves '+' alone, so the
            // script first turns '+' back into spaces. For example "a b" is encoded as "a+b" and
            // decoded back to "a b".
            activity.evaluateJavaScriptFunction(
                "(function(){ var retval = new String('" + URLEncoder.encode(suggestResultJson.toString(), "UTF-8") + "'); " +
                callback + "(decodeURIComponent(retval.replace(/\\+/g, ' '))); })()");

            submitting = false;
        } catch (Exception e) {
            submitting = false;
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

    /**
     * Static entry point that forwards to the private selectSuggestion on the given dialog.
     */
    public static void dispatchSelection(SuggestDialog self, SuggestAdapter adapterArg, Map stationMap, String stationType, String callback, AbstractActivity a, AdapterView<?> l, View v, int p, long id) {
        self.selectSuggestion(adapterArg, stationMap, stationType, callback, a, l, v, p, id);
    }

    public void setInputText(CharSequence text) {
        // Null or empty text is ignored, as is any call before inputText exists. Otherwise the
        // cursor moves to the end of the new text.
        if (text != null && text.length() > 0 && inputText != null) {
            inputText.setText(text);
            inputText.setSelection(text.length());
        }
    }

    @Override
    public void onBeforeShow() {
        if (activity == null) return;
        JsBridge action = activity.getAction();
        if (action == null) return;

        try {
            JSONObject json = new JSONObject(jsonStr);

            MapApplication.getSuggestDatabase().setBridge(action);

            // With no "callback" in the JSON, results and cancellation go to onInput.
            String callback = json.has("callback") ? json.getString("callback") : "onInput";

            setContentView(AppResources.layout.suggest_dialog_layout);
            setCanceledOnTouchOutside(true);
            applyTitle();

            Window win = getWindow();
            if (win == null) return;

            // The keyboard starts hidden; scheduleFocus brings it up 300 ms after focus is gained.
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            Map stationMap = new HashMap();
            ArrayList adapterList = new ArrayList();

            JSONObject jsonstr = new JSONObject(jsonStr);
            // Each entry must have station_name and station_code. Names fill the adapter list, and
            // the map later resolves a selected name to its code. A repeated name keeps the last
            // code.
            JSONArray defaultSuggestList = jsonstr.getJSONArray("default_suggest_list");

            for (int i = 0; i < defaultSuggestList.length(); i++) {
                JSONObject obj = (JSONObject) defaultSuggestList.get(i);
                adapterList.add(obj.getString("station_name"));
                stationMap.put(obj.getString("station_name"), obj.getString("station_code"));
            }

            String stationType = jsonstr.getString("type");

            final SuggestAdapter adapter = new SuggestAdapter(this, adapterList);

            ListView l = ((ListView)findViewById(
                AppResources.id.suggest_list));
            if (l == null) return;

            l.setAdapter(adapter);

            final AbstractActivity act = activity;

            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            l.setOnItemClickListener(new DialogItemClickListener(
                this, adapter, stationMap, stationType, callback, activity));
            l.setOnItemSelectedListener(
                    new android.widget.AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        }

                        @Override
                        public void onNothingSelected(AdapterView parent) {
                        }
                    }
            );

            l.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    private void hideKeyboardOnScroll(InputMethodManager imm) {
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int a, int b, int c) {
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int a) {
                        // This fires on every scroll state change and posts a keyboard hide, so
                        // starting to scroll the list dismisses the keyboard.
                        AbsListView.OnScrollListener listener = this;
                        act.postSafely(() -> hideKeyboardOnScroll(imm));
                    }
                }
            );

            inputText = ((EditText)findViewById(
                AppResources.id.suggest_input_text));
            if (inputText == null) return;

            final ImageView clearButton = ((ImageView)findViewById(
                AppResources.id.station_suggest_input_clear));
            if (clearButton == null) return;

            clearButton.setOnClickListener((v) -> onClearClicked(v));

            inputText.setHint(
                jsonstr.getString("input_hint"));

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int a, int b, int c) { }

                @Override
                public void onTextChanged(CharSequence s, int a, int b, int c) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button is visible only while there is text. Every edit also
                    // re-filters the adapter with the full current text.
                    if (s.toString().length() == 0) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                    adapter.getFilter().filter(s.toString());
                }
            };

            inputText.addTextChangedListener(textWatcher);
            inputText.setOnEditorActionListener(
                (v, actionId, event) -> onEditorAction(act, imm, v, actionId, event)
            );

            ImageButton voiceSearch = (ImageButton)findViewById(
                AppResources.id.suggest_voice_search);
            if (voiceSearch == null) return;

            this.showSpeech = jsonstr.getBoolean("show_onsei");

            voiceSearch.setOnClickListener(
                (v) -> startVoiceSearch(act, v)
            );

            this.setOnDismissListener(
                (dialogInterface) -> onDismissed(act, dialogInterface)
            );

            this.setOnCancelListener(
                (dialogInterface) -> onCancelled(callback, act, dialogInterface)
            );

        // get input object
            DialogRequests.applyInputType(inputText, jsonstr);

        // get maxlength object
            if (jsonstr.has("maxlength")) {
                // "maxlength" is read as a string and parsed. A value that is not numeric throws,
                // and the catch clears the flag.
                InputFilter.LengthFilter filter = new InputFilter.LengthFilter(Integer.parseInt(jsonstr.getString("maxlength")));
                inputText.setFilters(new InputFilter[]{ filter });
            }

            DialogRequests.applyImeOptions(inputText, jsonstr);

        // get defval object
            if (jsonstr.has("defval")) {
                // Setting the default text here runs the TextWatcher, so the clear button and the
                // list filter match it before the dialog is shown.
                inputText.setText(jsonstr.getString("defval"));
            }

        // limit input to one line
            inputText.setSingleLine();

        // move cursor
            inputText.setSelection(inputText.length());

            inputText.setOnKeyListener(
                (view, i, keyEvent) -> onKey(view, i, keyEvent)
            );

            // The focus listener is attached before focus is requested below, so the first focus
            // also schedules the keyboard or voice search.
            inputText.setOnFocusChangeListener(
                (view, hasFocus) -> scheduleFocus(act, imm, view, hasFocus)
            );

        // request focus
            DialogRequests.requestEditFocus(inputText);
        } catch (Exception ex) {
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

    private static void showKeyboard(InputMethodManager imm, View view) {
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    private void hideKeyboard(InputMethodManager imm) {
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
    }

    private void clearInput() {
        if (inputText != null) {
            inputText.setText("");
        }
    }

    @Override
    public void onAfterShow() {
    }

    private static boolean onKey(View v, int keyCode, KeyEvent event) {
        // Always false, so key events are never consumed and keep their default handling.
        boolean keyHandled = false;
        return keyHandled;
    }

    private void onClearClicked(View v) {
        final SuggestDialog self = this;
        // The text is cleared through postSafely rather than directly, and the resulting
        // TextWatcher run hides the clear button and resets the filter.
        activity.postSafely(() -> self.clearInput());
    }

    private static void onDismissed(AbstractActivity activity, DialogInterface dialogInterface) {
        // The activity's dialog is closed before the flag is cleared.
        activity.closeDialog();
        DialogHelper.clearDialogOpenFlag(activity);
    }

    private static void launchVoiceSearch(AbstractActivity activity) {
        // 64 is passed to speech recognition unchanged.
        DeviceActions.startSpeechRecognitionOnUi(activity, 64);
    }

    private static void startVoiceSearch(AbstractActivity activity, View v) {
        DeviceActions.startSpeechRecognitionOnUi(activity, 64);
    }

    /**
     * This runs on both gaining and losing focus, and acts only on gaining it. With "show_onsei",
     * voice recognition starts instead of the keyboard.
     */
    private void scheduleFocus(AbstractActivity activity, InputMethodManager imm, View view, boolean hasFocus) {
        if (!hasFocus) return;
        if (this.showSpeech) {
            activity.postDelayedSafely(() -> launchVoiceSearch(activity), 300L);
        } else {
            activity.postDelayedSafely(() -> showKeyboard(imm, view), 300L);
        }
    }

    private boolean onEditorAction(AbstractActivity activity, InputMethodManager imm, TextView v, int actionId, KeyEvent event) {
        // Only the Done action hides the keyboard. Returning false lets the editor go on with its
        // default handling for every action.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.postSafely(() -> hideKeyboard(imm));
        }
        return false;
    }

    private void onCancelled(String callback, AbstractActivity activity, DialogInterface dialogInterface) {
        // Dismissing runs onDismissed first. The callback is then called with "cancel" and no
        // check that it exists in the page.
        this.dismiss();
        String js = "(function(){ var retval = \"cancel\"; " + callback + "(retval); })()";
        activity.evaluateJavaScriptFunction(js);
    }
}
