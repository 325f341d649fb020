/*
 * Builds a terms-of-service consent page from the "word" object of the setting JSON and relays the
 * user's choices to the page's JavaScript. createPageView resets SessionManager and sets the
 * title, then createContentView inflates the layout, fills optional header texts, the agree row,
 * optional notification and regular-positioning rows, a note and one block per contentsList
 * category. The agree checkbox only changes the button's look; a button click passes the checkbox
 * state to Android_onClickAgreeButton, and the optional checkboxes report each change the same
 * way. An access log of which optional areas were shown is sent on every successful pass through
 * that section.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import android.graphics.drawable.LevelListDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import session.SessionManager;

import androidx.core.content.ContextCompat;

import app.device.LoginAuthenticator;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.accses.GeneralPurposeLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TermsOfServiceScreen extends BaseMenuPage {

	TermsOfServiceScreen(AbstractActivity activity) {
		super(activity);
	}

	@Override
	public View createPageView(String setting, JsBridge jsBridge) {
		try {
			// The session is reset on every build, before any parsing, so it happens even when the
			// JSON later fails.
			SessionManager.init();
			SessionManager.reset();
			// A missing "word" object or "title" throws JSONException, which the catch below turns
			// into a null view.
			JSONObject jsonObject = new JSONObject(setting);
			JSONObject jsonWord = jsonObject.getJSONObject("word");
			setTitle2(jsonWord.getString("title"));
			return createContentView(jsonWord);

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * ページを生成する
	 * 
	 * @throws JSONException
	 */
	private View createContentView(JSONObject jsonWord) throws JSONException {

		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.terms_of_service, null);

		// ヘッダタイトル
		String headerTitle = null;
		// Header title and explanation are optional: their views become visible only when the key
		// exists, otherwise the layout's default visibility stays.
		if (jsonWord.has("headerTitle")) {
			headerTitle = jsonWord.getString("headerTitle");
		}
		if (headerTitle != null) {
			TextView headerTitleTextView = (TextView) layout.findViewById(R.id.terms_of_service_header_title);
			headerTitleTextView.setVisibility(View.VISIBLE);
			headerTitleTextView.setText(TextFormatter.format(headerTitle));
		}
		// ヘッダ説明文
		String headerExplanation = null;
		if (jsonWord.has("headerExplanation")) {
			headerExplanation = jsonWord.getString("headerExplanation");
		}
		if (headerExplanation != null) {
			TextView headerExplanationTextView = (TextView) layout.findViewById(R.id.terms_of_service_header_explanation);
			headerExplanationTextView.setVisibility(View.VISIBLE);
			headerExplanationTextView.setText(TextFormatter.format(headerExplanation));
			// LinkMovementMethod lets clickable spans in the formatted text respond to taps; the
			// "priority_child_event" tag is set on each interactive child on this page.
			headerExplanationTextView.setMovementMethod(LinkMovementMethod.getInstance());
			headerExplanationTextView.setTag("priority_child_event");
		}
		// 同意文言
		String agreeText = null;
		if (jsonWord.has("agreeText")) {
			agreeText = jsonWord.getString("agreeText");
		}
		// Unlike the header texts, the agree text view is filled whether or not "agreeText"
		// exists.
		TextView agreeTextTextView = (TextView) layout.findViewById(R.id.terms_of_service_agree_checkbox_text);
		agreeTextTextView.setText(TextFormatter.format(agreeText));
		agreeTextTextView.setMovementMethod(LinkMovementMethod.getInstance());
		agreeTextTextView.setTag("priority_child_event");
		// チェックボックス
		final CheckBox agreeCheckBox = (CheckBox) layout.findViewById(R.id.terms_of_service_agree_checkbox);
		// 同意ボタン
		final Button agreeButton = (Button) layout.findViewById(R.id.terms_of_service_agree_button);
		// The cast requires a LevelListDrawable background; level 0 is the unchecked look and
		// level 1 the checked look, as set in updateAgreeButtonState.
		final LevelListDrawable agreeButtonBg = (LevelListDrawable) agreeButton.getBackground();
		// 同意ボタン background
		agreeButtonBg.setLevel(0);
		// 同意ボタン onClick
		agreeButton.setTag("priority_child_event");
		// The button is not disabled while unchecked; the click always runs and the JavaScript
		// side receives the checked flag.
		agreeButton.setOnClickListener(v -> onAgreeButtonClicked(agreeCheckBox, v));
		// チェックボックス onClick
		agreeCheckBox.setTag("priority_child_event");
		// Each check change only redraws the button; nothing is sent to JavaScript for the agree
		// box until the button is clicked.
		agreeCheckBox.setOnCheckedChangeListener((btn, isChecked) -> {
			updateAgreeButtonState(agreeButtonBg, agreeButton, btn, isChecked);
		});
		// 同意文言 onClick
		agreeTextTextView.setOnClickListener(v -> toggleAgreeCheckBox(agreeCheckBox, v));

		// The log payload is filled in step with the optional sections below and sent once they
		// are decided.
		JSONObject jsonLog = new JSONObject();
		jsonLog.put("log_id", "1710_s502_01_01"); //ログID
		jsonLog.put("sid", LoginAuthenticator.getSessionId()); //親機セッションID

		// 通知許諾項目の表示判定
		boolean isShowNotificationItem = jsonWord.getBoolean("isShowNotificationItem");
		// 通知許諾項目の表示区分(0:表示、1:非表示)
		jsonLog.put("push_setting_area", isShowNotificationItem == true ? "0":"1");
		// Logged as "0" when shown and "1" when hidden.
		if (isShowNotificationItem) {

			// 通知許諾項目のレイアウトを表示
			LinearLayout notificationRoot = (LinearLayout) layout.findViewById(R.id.terms_of_service_notification_root);
			notificationRoot.setVisibility(View.VISIBLE);

			// 通知許諾文言
			String notificationText = jsonWord.getString("notificationText");
			TextView notificationTextView = (TextView) layout.findViewById(R.id.terms_of_service_notification_checkbox_text);
			notificationTextView.setText(TextFormatter.format(notificationText));
			notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
			notificationTextView.setTag("priority_child_event");
			notificationTextView.setVisibility(View.VISIBLE);
			// 通知許諾文言説明
			String notificationExplanation = null;
			if (jsonWord.has("notificationExplanation")) {
				notificationExplanation = jsonWord.getString("notificationExplanation");
			}
			TextView notificationExplanationTextView = (TextView) layout.findViewById(R.id.terms_of_service_notification_explanation1);
			notificationExplanationTextView.setText(TextFormatter.format(notificationExplanation));
			notificationExplanationTextView.setMovementMethod(LinkMovementMethod.getInstance());
			notificationExplanationTextView.setTag("priority_child_event");
			notificationExplanationTextView.setVisibility(View.VISIBLE);

			final CheckBox notificationCheckBox = (CheckBox)layout.findViewById(R.id.terms_of_service_notification_checkbox);
			notificationCheckBox.setTag("priority_child_event");
			notificationTextView.setOnClickListener(v -> toggleNotificationCheckBox(notificationCheckBox, v));
			// Every change, including one made by tapping the text, is reported to
			// Android_onNotificationCheckedChanged.
			notificationCheckBox.setOnCheckedChangeListener((btn, isChecked) -> onNotificationCheckedChanged(btn, isChecked));
			notificationCheckBox.setVisibility(View.VISIBLE);

			// 通知関連のレイアウトを表示
			View notificationCommon = layout.findViewById(R.id.terms_of_service_notification);
			notificationCommon.setVisibility(View.VISIBLE);
		}

		// 定期測位項目の表示判定
		// 定期測位を利用し、かつ、定期測位項目を表示する場合、定期測位項目を表示
    	 boolean isUseRegularPositioning = jsonWord.getBoolean("isUseRegularPositioning");
		 // Short-circuit evaluation means "isShowRegularPositioningItem" is read only when
		 // "isUseRegularPositioning" is true; with use false the flag is false and the key may be
		 // absent.
		 boolean isShowRegularPositioningItem = isUseRegularPositioning && jsonWord.getBoolean("isShowRegularPositioningItem");
        // Since the flag above already includes isUseRegularPositioning, this is true exactly when
        // that flag is; for example use true and show false logs "1" and leaves the section
        // hidden.
        if (isUseRegularPositioning && isShowRegularPositioningItem) {
			// 定期測位項目の表示区分(0:表示、1:非表示)
			jsonLog.put("regular_positioning_setting_area", "0");

            // 定期測位項目のレイアウトを表示
            LinearLayout regularPositioningRoot = (LinearLayout) layout.findViewById(R.id.terms_of_service_regular_positioning_root);
            regularPositioningRoot.setVisibility(View.VISIBLE);

            // 定期測位項目文言
            String regularPositioningText = jsonWord.getString("regularPositioningText");
            TextView regularPositioningTextView = (TextView) layout.findViewById(R.id.terms_of_service_regular_positioning_checkbox_text);
            regularPositioningTextView.setText(TextFormatter.format(regularPositioningText));
            regularPositioningTextView.setMovementMethod(LinkMovementMethod.getInstance());
            regularPositioningTextView.setTag("priority_child_event");
            regularPositioningTextView.setVisibility(View.VISIBLE);
            
            // 定期測位項目文言・説明文
            String regularPositioningExplanation = null;
            if (jsonWord.has("regularPositioningExplanation")) {
            	regularPositioningExplanation = jsonWord.getString("regularPositioningExplanation");
            }
            TextView regularPositioningExplanationTextView = (TextView) layout.findViewById(R.id.terms_of_service_regular_positioning_explanation);
            regularPositioningExplanationTextView.setText(TextFormatter.format(regularPositioningExplanation));
            regularPositioningExplanationTextView.setMovementMethod(LinkMovementMethod.getInstance());
            regularPositioningExplanationTextView.setTag("priority_child_event");
            regularPositioningExplanationTextView.setVisibility(View.VISIBLE);
            
            // 定期測位項目チェックボックス
            final CheckBox regularPositioningCheckBox = (CheckBox)layout.findViewById(R.id.terms_of_service_regular_positioning_checkbox);
            regularPositioningCheckBox.setTag("priority_child_event");
            regularPositioningTextView.setOnClickListener(v -> toggleRegularPositioningCheckBox(regularPositioningCheckBox, v));
            // Each change is reported to Android_onRegularPositioningCheckedChanged, in the same
            // way as the notification box.
            regularPositioningCheckBox.setOnCheckedChangeListener((btn, isChecked) -> onRegularPositioningCheckedChanged(btn, isChecked));
            regularPositioningCheckBox.setVisibility(View.VISIBLE);
            
            // 定期測位関連のレイアウトを表示
            View regularPositioningCommon = layout.findViewById(R.id.terms_of_service_regular_positioning);
            regularPositioningCommon.setVisibility(View.VISIBLE);

        } else {
			jsonLog.put("regular_positioning_setting_area", "1"); //定期測位設定エリア(0:表示、1:非表示)
        }
        // The note appears if either optional item is shown, and then "noteText" is required.
        if (isShowRegularPositioningItem || isShowNotificationItem) {
        	// いずれかの項目を表示する場合、注意事項を表示
        	TextView noteTextView = (TextView) layout.findViewById(R.id.terms_of_service_note);
        	String note = jsonWord.getString("noteText");
			noteTextView.setText(TextFormatter.format(note));
			noteTextView.setMovementMethod(LinkMovementMethod.getInstance());
			noteTextView.setVisibility(View.VISIBLE);
        }
        // Sent before the category list is built, so an error in contentsList still leaves the log
        // sent while the page becomes null.
        GeneralPurposeLog.sendAccessLog(activity, jsonLog.toString());

		// コンテンツ一覧
		LinearLayout bodyLayout = (LinearLayout) layout.findViewById(R.id.terms_of_service_body);
		JSONArray contentsList = null;
		// The category list is optional; without it the body stays empty.
		if (jsonWord.has("contentsList")) {
			contentsList = jsonWord.getJSONArray("contentsList");
		}
		if (contentsList != null) {
			for (int i = 0; i < contentsList.length(); i++) {
				JSONObject mainCategoryItem = contentsList.getJSONObject(i);
				LinearLayout categoryItemLayout = (LinearLayout) inflater.inflate(R.layout.terms_of_service_category_item, null);
				// 大カテゴリタイトル
				String mainCategory = null;
				if (mainCategoryItem.has("mainCategory")) {
					mainCategory = mainCategoryItem.getString("mainCategory");
				}
				// Entries without "mainCategory" are skipped and their inflated layout is
				// discarded, so each added block has a title.
				if (mainCategory != null) {
					TextView mainCategoryTextView = (TextView) categoryItemLayout.findViewById(R.id.terms_of_service_main_category);
					mainCategoryTextView.setText(TextFormatter.format(mainCategory));
					mainCategoryTextView.setTag("priority_child_event");
					// 大カテゴリ説明文
					String mainCategoryExplanation = null;
					if (mainCategoryItem.has("mainCategoryExplanation")) {
						mainCategoryExplanation = mainCategoryItem.getString("mainCategoryExplanation");
					}
					if (mainCategoryExplanation != null) {
						TextView mainCategoryExplanationTextView = (TextView) categoryItemLayout.findViewById(R.id.terms_of_service_main_category_explanation);
						mainCategoryExplanationTextView.setVisibility(View.VISIBLE);
						mainCategoryExplanationTextView.setText(TextFormatter.format(mainCategoryExplanation));
						mainCategoryExplanationTextView.setMovementMethod(LinkMovementMethod.getInstance());
						mainCategoryExplanationTextView.setTag("priority_child_event");
					}
					bodyLayout.addView(categoryItemLayout);
				}
			}
		}
		return layout;
	}

	private void onAgreeButtonClicked(CheckBox agreeCheckBox, View v) {
		// The boolean concatenates as true or false, e.g. a checked box gives
		// "Android_onClickAgreeButton(true)"; the call runs only when the page defines that window
		// function.
		String js = "(function(){ if(window.Android_onClickAgreeButton) Android_onClickAgreeButton(" + agreeCheckBox.isChecked() + "); })()";
		activity.evaluateJavaScriptFunction(js);
	}

	private void updateAgreeButtonState(LevelListDrawable agreeButtonBg,
			Button agreeButton,
			CompoundButton btn,
			boolean isChecked) {
		// Checked sets level 1 and menu_black text; unchecked returns to level 0, the initial
		// level, with menu_gray text.
		if (isChecked) {
			agreeButtonBg.setLevel(1);
			int color = ContextCompat.getColor(activity, R.color.menu_black);
			agreeButton.setTextColor(color);
		} else {
			agreeButtonBg.setLevel(0);
			int color = ContextCompat.getColor(activity, R.color.menu_gray);
			agreeButton.setTextColor(color);
		}
	}

	/**
	 * Toggling through setChecked fires the checkbox's change listener, so text taps and box taps
	 * take the same path.
	 */
	private static void toggleAgreeCheckBox(CheckBox agreeCheckBox, View v) {
		boolean isChecked = agreeCheckBox.isChecked();
		agreeCheckBox.setChecked(!isChecked);
	}

	private static void toggleNotificationCheckBox(CheckBox notificationCheckBox, View v) {
		boolean isChecked = notificationCheckBox.isChecked();
		notificationCheckBox.setChecked(!isChecked);
	}
	private void onNotificationCheckedChanged(CompoundButton btn, boolean isChecked) {
		// Same guarded pattern as the agree call: nothing happens unless the page defines the
		// function.
		String js = "(function(){ if(window.Android_onNotificationCheckedChanged) Android_onNotificationCheckedChanged(" + isChecked + "); })()";
		activity.evaluateJavaScriptFunction(js);
	}
	
	private static void toggleRegularPositioningCheckBox(CheckBox regularPositioningCheckBox, View v) {
		boolean isChecked = regularPositioningCheckBox.isChecked();
		regularPositioningCheckBox.setChecked(!isChecked);
	}
	
	private void onRegularPositioningCheckedChanged(CompoundButton btn, boolean isChecked) {
		String js = "(function(){ if(window.Android_onRegularPositioningCheckedChanged) Android_onRegularPositioningCheckedChanged(" + isChecked + "); })()";
		activity.evaluateJavaScriptFunction(js);
	}
	
}
