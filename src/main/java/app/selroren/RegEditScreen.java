/*
 * Builds the register/edit detail screen as an Android view tree. Labels come from a settings
 * JSON, and initial values come from contents data read off the parent activity. User actions go
 * back to the page by evaluating JavaScript on the activity. createPageView must run first: it
 * parses the three JSON objects and then builds the views, and most other methods dereference the
 * view fields it assigns. The display-type radios (pin or label) and the color radios are kept
 * mutually exclusive by hand, and each change redraws the preview. Template text and mode are read
 * from PoiTemplateStore, while setTemplate keeps a separate pair of fields that only the getters
 * return.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;
import poi.PoiTemplateStore;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登録・編集詳細画面を管理するクラス
 *
 */
public class RegEditScreen extends PoiListBase {

	/**
	 * ピンの表示方法。
	 */
	private enum DisplayType {
		/** ピン  */
		PIN(0),
		/** ラベル */
		TAG(1);

		/** 値 */
		private final int value;

		/**
		 * コンストラクタ
		 *
		 * @param value 値
		 */
		private DisplayType(int value) {
			this.value = value;
		}

		/**
		 * 値を取得。
		 *
		 * @return 値
		 */
		private int getValue() {
			return value;
		}

		/**
		 * ピン種別か否かを取得。
		 *
		 * @param value 値
		 * @return trueの場合、ピン種別である。
		 */
		private static boolean isPinValue(int value) {
			// Only 0 counts as a pin, so any other stored pintype, not just 1, makes
			// applyDisplayChoice pick the label display.
			return (PIN.value == value);
		}
	}

	/**
	 * 色パターン種別。
	 */
	private enum ColorPattern {
		/** 橙 */
		ORANGE(0, R.drawable.pin_reg, R.drawable.menu_ui_reg_edit_preview_orange),
		/** 青 */
		BLUE(2, R.drawable.pin_reg_blue, R.drawable.menu_ui_reg_edit_preview_blue),
		/** 緑 */
		GREEN(3, R.drawable.pin_reg_green, R.drawable.menu_ui_reg_edit_preview_green),
		/** 紫 */
		PURPLE(1, R.drawable.pin_reg_purple, R.drawable.menu_ui_reg_edit_preview_purple);

		/** 値 */
		private final int sortOrder;

		/** ピンDrawableのID */
		private final int pinDrawableId;

		/** プレビューのDrawableのID*/
		private final int previewDrawableId;

		/**
		 * コンストラクタ
		 *
		 * @param sortOrder 色の値
		 * @param pinDrawableId ピンDrawableのID
		 * @param previewDrawableId プレビューのDrawableのID
		 */
		private ColorPattern(int sortOrder, int pinDrawableId, int previewDrawableId) {
			// sortOrder is the numeric color code read from and sent to the page: orange 0, purple
			// 1, blue 2, green 3, matching the cases in applyDisplayChoice. Declaration order
			// differs from these codes, so ordinal() cannot replace it.
			this.sortOrder = sortOrder;
			this.pinDrawableId = pinDrawableId;
			this.previewDrawableId = previewDrawableId;
		}

		/**
		 * 色の値を取得。
		 *
		 * @return 値
		 */
		private int getSortOrder() {
			return sortOrder;
		}

		/**
		 * ピンかプレビューか指定してDrawableのIDを取得。
		 *
		 * @param isPin trueの場合、ピンDrawableのIDを取得する。
		 * @return isPinの値によりコンストラクタで指定されたいずれかのDrawableのID
		 */
		private int getDrawableId(boolean isPin) {
			// Callers pass true while the pin display is chosen and false for the label display,
			// so the preview background always matches the current display type.
			return (isPin)? pinDrawableId: previewDrawableId;
		}
	}

	/** Settings: Objectレベルのプロパティ */
	private JSONObject settings;

	/** DeviceInfo: Objectレベルのプロパティ */
	private JSONObject deviceInfo;

	/** ContentsData: Objectレベルのプロパティ */
	private JSONObject contentsData;

	/** テンプレート文字列 */
	private volatile String templateString;

	/** テンプレート反映タイプ */
	private volatile int templateType;

	/** 詳細画面名称入力欄 */
	private EditText nameInput;

	/** テンプレート表示欄 */
	private TextView templateTextView;

	/** テンプレート編集アイコン */
	private View templateEditIcon;

	/** テンプレート反映ボタン */
	private Button templateReflectionButton;

	/** 詳細画面電話番号入力欄 */
	private EditText telInput;

	/** 詳細画面備考入力欄 */
	private EditText commentInput;

	/** 詳細画面読み入力欄 */
	private TextView yomiText;

	/** 詳細画面グループ入力欄 */
	private TextView groupText;

	/** ピンラジオボタン */
	private RadioButton pinRadio;

	/** ラベルラジオボタン */
	private RadioButton tagRadio;

	/** 橙ラジオボタン */
	private RadioButton orangeRadio;

	/** 青ラジオボタン */
	private RadioButton blueRadio;

	/** 緑ラジオボタン */
	private RadioButton greenRadio;

	/** 紫ラジオボタン */
	private RadioButton purpleRadio;

	/** プレビュー */
	private TextView previewText;

	/**
	 * コンストラクタ
	 *
	 * @param activity 親アクティビティ
	 */
	RegEditScreen(AbstractActivity activity) {
		// Only hands the activity to the superclass; no view or JSON field exists until
		// createPageView runs.
		super(activity);
	}

	/**
	 * 詳細画面を作成する。
	 *
	 * @return 作成した詳細画面オブジェクト
	 * @throws JSONException JSONライブラリ例外
	 */
	private View createDetailView() throws JSONException {

		// ***** 詳細画面作成開始 *****

		// ***** 詳細画面の表題欄を設定 *****

		View detailView = inflater.inflate(R.layout.reg_edit_detail, null);
		// parseSettings has already filled settings, contentsData and deviceInfo, so every
		// getString below can read them. A missing key throws JSONException, and createPageView
		// then returns null.
		setTitle2(getTitleOrDefault("reg_title_resist"));

		// ***** 詳細画面の表題(左)・表題(右)欄を設定 *****

		// 詳細画面の表題(左)・表題(右)欄の親レイアウトのIDを取得
		RelativeLayout nameTitle = (RelativeLayout) detailView.findViewById(R.id.reg_edit_name_title);
		// 詳細画面の表題(左)欄の表題文字列のIDを取得し、文字列を設定
		setTextById(R.id.reg_edit_name_left_title, settings.getString("labelRegNameLeft"), nameTitle);
		// 詳細画面の表題(右)欄の表題文字列のIDを取得し、文字列を設定
		setTextById(R.id.reg_edit_name_right_title, settings.getString("labelRegNameRight"), nameTitle);

		// ***** 詳細画面の名称入力欄を設定 *****

		// 詳細画面の名称入力欄の入力型フォームのIDを取得
		nameInput = (EditText)detailView.findViewById(R.id.reg_edit_input_form_input);

		// 詳細画面の名称入力欄のクリアアイコンを取得
		final ImageView nameImage = (ImageView)detailView.findViewById(R.id.reg_edit_input_form_image);

		// 詳細画面の名称入力欄のアイコンを取得
		final ImageView nameIcon = (ImageView) detailView.findViewById(R.id.reg_edit_input_form_image_icon);

		// 詳細画面名称入力欄のテキストに変化があった時の処理
		nameInput.addTextChangedListener(new TextWatcher() {

			// 変化後の処理
			@Override
			public void afterTextChanged(Editable s) {
				// Exceptions are swallowed here. initTextField sets the initial name before
				// tagRadio and previewText are assigned, so the first call throws and is ignored
				// rather than aborting the build.
				try {
					// While the label display is chosen, the preview mirrors the typed name; in
					// pin display the preview carries no text.
					if (tagRadio.isChecked()) {
						previewText.setText(s.toString());
					}
					// The clear icon shows only when the field has text and focus; the leading
					// icon hides while the field has focus.
					updateClearIcon(nameImage,nameInput);
					updateIconOnBlur(nameIcon, nameInput);
				} catch (Exception e) {}
			}

			// 変更前の処理
			@Override
			public void beforeTextChanged(CharSequence s, final int start, int count, int after) {
			}

			// 変更中の処理
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Loads the name from contents data key "addr" and caps later input at 30 characters. It
		// also wires the clear button and the leading icon. Its setText fires the watcher added
		// above.
		initTextField(nameInput, "addr", 30, nameImage, nameIcon, null);

		// ***** 詳細画面のテンプレート欄を設定 *****

		// 詳細画面のテンプレート欄のテキストを取得
		templateTextView = (TextView)detailView.findViewById(R.id.reg_edit_template_text);
		// Same priority_child_event tag that every interactive view on this screen receives.
		templateTextView.setTag("priority_child_event");

		// 詳細画面のテンプレート編集アイコンを取得
		templateEditIcon = detailView.findViewById(R.id.reg_edit_template_edit_icon);
		templateEditIcon.setTag("priority_child_event");

		// 詳細画面のテンプレート編集アイコンタップ時の処理
		templateEditIcon.setOnClickListener(v -> onTemplateEditClick(v));

		// 詳細画面のテンプレート反映ボタンを取得
		templateReflectionButton = (Button)detailView.findViewById(R.id.reg_edit_template_reflection_button);
		templateReflectionButton.setTag("priority_child_event");

		// 詳細画面のテンプレート反映ボタンタップ時の処理
		templateReflectionButton.setOnClickListener(v -> onTemplateReflectionClick(v));

		// 登録・編集テンプレート文字列のテキストを取得
		refreshTemplateView();

		// ***** 詳細画面の表示方法を設定 *****

		// 詳細画面の表示方法の親レイアウトを取得
		LinearLayout displayMethodLayout = (LinearLayout) detailView.findViewById(R.id.inc_display_method);

		// 詳細画面の表示方法の表題欄の表題文字列のIDを取得し、文字列を設定
		setTextById(R.id.reg_edit_display_method_title_text, settings.getString("labelDisplayMethod"), displayMethodLayout);

		// 詳細画面の表示方法のピン表示欄を設定
		// 詳細画面の表示方法のピン表示欄の見出し文字列のIDを取得し、文字列を設定
		setTextById(R.id.reg_edit_display_method_radio_button_pin_text, settings.getString("labelDisplayMethodPin"), displayMethodLayout);

		// 詳細画面の表示方法のラベル表示欄の見出し文字列のIDを取得し、文字列を設定
		setTextById(R.id.reg_edit_display_method_radio_button_tag_text, settings.getString("labelDisplayMethodTag"), displayMethodLayout);

		// 詳細画面の表示方法のピン表示欄のラジオボタンの親レイアウトのIDを取得
		LinearLayout pinRootLayout = (LinearLayout) displayMethodLayout.findViewById(R.id.reg_edit_display_method_radio_button_pin_root);

		// 詳細画面の表示方法のピン表示欄の親レイアウトにクリックリスナーを設定
		bindDisplayOption(pinRootLayout, DisplayType.PIN);

		// 詳細画面の表示方法のピン表示欄のラジオボタンのIDを取得
		pinRadio = (RadioButton) displayMethodLayout.findViewById(R.id.reg_edit_display_method_radio_button_pin);

		// 詳細画面の表示方法のピン表示欄のラジオボタンにクリックリスナーを設定
		bindDisplayOption(pinRadio, DisplayType.PIN);

		// 詳細画面の表示方法のラベル表示欄のラジオボタンの親レイアウトのIDを取得
		LinearLayout tagRootLayout = (LinearLayout) displayMethodLayout.findViewById(R.id.reg_edit_display_method_radio_button_tag_root);

		// 詳細画面の表示方法のラベル表示欄の親レイアウトにクリックリスナーを設定
		bindDisplayOption(tagRootLayout, DisplayType.TAG);

		// 詳細画面の表示方法のラベル表示欄のラジオボタンのIDを取得
		tagRadio = (RadioButton) displayMethodLayout.findViewById(R.id.reg_edit_display_method_radio_button_tag);

		// 詳細画面の表示方法のラベル表示欄のラジオボタンにクリックリスナーを設定
		bindDisplayOption(tagRadio, DisplayType.TAG);

		// 詳細画面の表示方法の橙色表示欄の親レイアウトのIDを取得
		LinearLayout orangeRootLayout = (LinearLayout) displayMethodLayout.findViewById(R.id.reg_edit_display_method_color_pattern_radio_button_orange_root);

		//  詳細画面の表示方法の橙色表示欄の親レイアウトにクリックリスナーを設定
		bindColorOption(orangeRootLayout, ColorPattern.ORANGE);

		// 詳細画面の表示方法の橙色表示欄のラジオボタンのIDを取得
		orangeRadio = (RadioButton) displayMethodLayout.findViewById(R.id.reg_edit_display_method_color_pattern_radio_button_orange);

		// 詳細画面の表示方法の橙色表示欄のラジオボタンにクリックリスナーを設定
		bindColorOption(orangeRadio, ColorPattern.ORANGE);

		// 詳細画面の表示方法の青色表示欄の親レイアウトのIDを取得
		LinearLayout blueRootLayout = (LinearLayout) displayMethodLayout.findViewById(R.id.reg_edit_display_method_color_pattern_radio_button_blue_root);

		// 詳細画面の表示方法の青色表示欄の親レイアウトにクリックリスナーを設定
		bindColorOption(blueRootLayout, ColorPattern.BLUE);

		// 詳細画面の表示方法の青色表示欄のラジオボタンのIDを取得
		blueRadio = (RadioButton) displayMethodLayout.findViewById(R.id.reg_edit_display_method_color_pattern_radio_button_blue);

		// 詳細画面の表示方法の青色表示欄のラジオボタンにクリックリスナーを設定
		bindColorOption(blueRadio, ColorPattern.BLUE);

		// 詳細画面の表示方法の緑色表示欄の親レイアウトのIDを取得
		LinearLayout greenRootLayout = (LinearLayout) displayMethodLayout.findViewById(R.id.reg_edit_display_method_color_pattern_radio_button_green_root);

		// 詳細画面の表示方法の緑色表示欄の親レイアウトにクリックリスナーを設定
		bindColorOption(greenRootLayout, ColorPattern.GREEN);

		// 詳細画面の表示方法の緑色表示欄のラジオボタンのIDを取得
		greenRadio = (RadioButton) displayMethodLayout.findViewById(R.id.reg_edit_display_method_color_pattern_radio_button_green);

		// 詳細画面の表示方法の緑色表示欄のラジオボタンにクリックリスナーを設定
		bindColorOption(greenRadio, ColorPattern.GREEN);

		// 詳細画面の表示方法の紫色表示欄の親レイアウトのIDを取得
		LinearLayout purpleRootLayout = (LinearLayout) displayMethodLayout.findViewById(R.id.reg_edit_display_method_color_pattern_radio_button_purple_root);

		// 詳細画面の表示方法の紫色表示欄の親レイアウトにクリックリスナーを設定
		bindColorOption(purpleRootLayout, ColorPattern.PURPLE);

		// 詳細画面の表示方法の紫色表示欄のラジオボタンのIDを取得
		purpleRadio = (RadioButton) displayMethodLayout.findViewById(R.id.reg_edit_display_method_color_pattern_radio_button_purple);

		// 詳細画面の表示方法の紫色表示欄のラジオボタンにクリックリスナーを設定
		bindColorOption(purpleRadio, ColorPattern.PURPLE);

		// ***** 詳細画面のプレビュー欄を設定 *****

		// 詳細画面のプレビュー欄の親レイアウトのIDを取得
		LinearLayout previewLayout = (LinearLayout) detailView.findViewById(R.id.reg_edit_preview);

		// 詳細画面のプレビュー欄の見出し文字列のIDを取得し、文字列を設定
		setTextById(R.id.reg_edit_preview_title_text, settings.getString("labelPreview"), previewLayout);

		// 詳細画面のプレビュー欄のIDを取得
		previewText = (TextView)previewLayout.findViewById(R.id.reg_edit_preview_text);

		// 詳細画面の表示方法とプレビューを保持値に基づき初期選択
		applyDisplayChoice();

		// ***** 詳細画面の電話番号・備考の開閉欄を設定 *****

		// 詳細画面の電話番号・備考の開閉欄の表題文字列のIDを取得
		TextView TelCommentTitle = (TextView) detailView.findViewById(R.id.reg_edit_tel_comment_open_close);

		// 電話番号・備考の開閉欄の表題文字列のIDを取得し、文字列を設定
		TelCommentTitle.setText(TextFormatter.format(settings.getString("labelTelComment")));

		// 詳細画面の電話番号・備考の開閉欄のレイアウトのIDを取得
		LinearLayout commentLayout = (LinearLayout)detailView.findViewById(R.id.reg_edit_tel_comment);

		// 電話番号・備考の開閉欄の表題文字列へのタッチ時の処理
		bindToggle(TelCommentTitle, commentLayout);

		// ***** 詳細画面の電話番号欄を設定 *****

		// 詳細画面の電話番号欄の親レイアウトのIDを取得
		LinearLayout telLayout = (LinearLayout)detailView.findViewById(R.id.inc_input_tel);

		// 詳細画面の電話番号欄の表題文字列のIDを取得し、文字列を設定
		setTextById(R.id.reg_edit_input_form_text, settings.getString("labelTel"), telLayout);

		// 詳細画面の電話番号欄の入力型フォームのIDを取得
		telInput = (EditText)telLayout.findViewById(R.id.reg_edit_input_form_input);

		// 詳細画面の電話番号欄のクリアアイコンを取得
		final ImageView telImage = (ImageView)telLayout.findViewById(R.id.reg_edit_input_form_image);

		// 詳細画面電話番号入力欄のテキストに変化があった時の処理
		telInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The phone field has no leading icon, so only the clear button's visibility is
				// updated.
				updateClearIcon(telImage,telInput);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		});

		// Phone number is loaded from key "tel" and capped at 13 characters, with a hint from
		// settings. The icon argument is null, so setupInputField wires only the clear button.
		initTextField(
			telInput,
			"tel",
			13,
			telImage,
			null,
			settings.getString("labelTelHint"));
		// Applied after initTextField, so this input type comes after the IME options and length
		// filter and asks the keyboard for its phone layout.
		telInput.setInputType(InputType.TYPE_CLASS_PHONE);

		// ***** 詳細画面の備考欄を設定 *****

		// 詳細画面の備考欄の親レイアウトのIDを取得
		LinearLayout commentLayoutForComment = (LinearLayout)detailView.findViewById(R.id.inc_input_comment);

		// 詳細画面の備考欄の表題文字列のIDを取得し、文字列を設定
		setTextById(R.id.reg_edit_input_form_text, settings.getString("labelComment"), commentLayoutForComment);

		// 詳細画面の備考欄の入力型フォームのIDを取得
		commentInput = (EditText)commentLayoutForComment.findViewById(R.id.reg_edit_input_form_input);

		// 詳細画面の備考欄のクリアアイコンを取得
		final ImageView commentImage = (ImageView)commentLayoutForComment.findViewById(R.id.reg_edit_input_form_image);

		// 詳細画面備考入力欄のテキストに変化があった時の処理
		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Like the phone field, only the clear button is tracked because the comment field
				// has no leading icon.
				updateClearIcon(commentImage,commentInput);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		});

		// The comment is loaded from key "comment" and capped at 60 characters, with a hint from
		// settings.
		initTextField(
			commentInput,
			"comment",
			60,
			commentImage,
			null,
			settings.getString("labelCommentHint"));

		// ***** 詳細画面の読み・グループを設定(詳細表示)欄を設定 *****

		// 詳細画面の読み・グループを設定欄の開閉欄のIDを取得
		TextView detailTitle = (TextView) detailView.findViewById(R.id.reg_edit_detail_setting_open_close);

		// 詳細画面の読み・グループを設定欄の開閉欄の表題文字列のIDを取得し、文字列を設定
		detailTitle.setText(TextFormatter.format(settings.getString("labelDetail")));

		// 詳細画面の読み・グループを設定開閉欄の親レイアウトのIDを取得
		LinearLayout detailLayout = (LinearLayout)detailView.findViewById(R.id.reg_edit_detail_setting);

		// 詳細画面の読み・グループを設定開閉欄の表題にクリックリスナーを設定
		bindToggle(detailTitle, detailLayout);

		// 詳細画面の読み欄の親レイアウトのIDを取得
		LinearLayout yomiLayout = (LinearLayout)detailLayout.findViewById(R.id.inc_input_on);

		// 詳細画面の読み欄の見出し文字列のIDを取得し、文字列を設定
		setTextById(R.id.reg_select_popup_title, settings.getString("labelYomi"), yomiLayout);

		// 詳細画面の読み欄の文字列のIDを取得
		yomiText = (TextView)yomiLayout.findViewById(R.id.reg_select_popup_text);

		// 詳細画面の読み欄の文字列のIDを取得し、保持文字列を設定(初期指定)
		yomiText.setText(contentsData.getString("yominm"));

		// 詳細画面のグループ欄の親レイアウトのIDを取得
		LinearLayout groupLayout = (LinearLayout)detailLayout.findViewById(R.id.inc_input_grp);

		// 詳細画面のグループ欄の見出し文字列のIDを取得し、文字列を設定
		setTextById(R.id.reg_select_popup_title, settings.getString("labelGroup"), groupLayout);

		// 詳細画面のグループ欄の文字列のIDを取得
		groupText = (TextView)groupLayout.findViewById(R.id.reg_select_popup_text);

		// 詳細画面のグループ欄の文字列のIDを取得し、保持文字列を設定(初期指定)
		groupText.setText(contentsData.getString("fldnm"));

		// 詳細画面の付近アラーム欄の親レイアウトのIDを取得
		LinearLayout nearAlarmLayout = (LinearLayout)detailLayout.findViewById(R.id.inc_input_alm);

		// 詳細画面の付近アラーム欄の見出し文字列のIDを取得し、文字列を設定
		setTextById(R.id.txt_chkbox, settings.getString("labelNearAlarm"), nearAlarmLayout);

		// 詳細画面の付近アラーム欄のチェックボックスを取得
		CheckBox nearCheck = (CheckBox)nearAlarmLayout.findViewById(R.id.chkbox);

		// 詳細画面の付近アラーム欄のチェックボックスに保持値を設定(初期指定)
		nearCheck.setChecked(contentsData.getString("nearalarm_flg").equals("1"));

		// 詳細画面の地図表示欄の親レイアウトのIDを取得
		LinearLayout mapPinLayout = (LinearLayout)detailLayout.findViewById(R.id.inc_input_mappin);

		// 詳細画面の地図表示欄の見出し文字列のIDを取得し、文字列を設定
		setTextById(R.id.txt_chkbox, settings.getString("labelOnMap"), mapPinLayout);

		// 詳細画面の地図表示欄のチェックボックスを取得
		CheckBox mapPinCheck =(CheckBox)mapPinLayout.findViewById(R.id.chkbox);

		// 詳細画面の地図表示欄のチェックボックスに保持値を設定(初期指定)
		mapPinCheck.setChecked(contentsData.getString("onmap_flg").equals("1"));

		// 詳細画面の連絡先欄を設定
		LinearLayout cnnctLayout = (LinearLayout)detailLayout.findViewById(R.id.inc_input_cnnct);
		// The contacts label is set even when the row is hidden below, so the row is ready if
		// shown.
		setTextById(R.id.txt_listlink, settings.getString("labelContact"), cnnctLayout);

		// DeviceInfoの"is_display_contacts"が"1"の場合のみ連絡先欄を表示する
		if (deviceInfo.getString("is_display_contacts").equals("1")){
			// Only the exact string "1" shows the contacts row. Any other value hides it with
			// GONE, which also frees its space in the layout.
			cnnctLayout.setVisibility(View.VISIBLE);
		} else {
			cnnctLayout.setVisibility(View.GONE);
		}

		// ***** 詳細画面の登録ボタンを設定 *****

		// 登録ボタンに表示する文字列
		String button_sentence = contentsData.getString("button_sentence");

		// 登録ボタン欄の親レイアウトのIDを取得
		LinearLayout inuputBtnLayout = (LinearLayout)detailView.findViewById(R.id.inc_input_btn_reg);

		// 詳細画面の登録ボタンのレイアウトのIDを取得
		LinearLayout btnLayout = (LinearLayout)inuputBtnLayout.findViewById(R.id.button_full_with_icon);

		// 詳細画面の登録ボタンのボタン文字列のIDを取得し、文字列を設定
		setTextById(R.id.button_full_with_icon_text, button_sentence, btnLayout);

		// The register button row is tagged and given its own click handler like the other
		// interactive views.
		btnLayout.setTag("priority_child_event");
		btnLayout.setOnClickListener(v -> onRegisterButtonClick(v));
		// Replaces pendingData with the IDs of the yomi, group, contacts and two checkbox rows. It
		// stores IDs only, so it needs no view lookups, but it must run once per build because it
		// starts a new array.
		registerPriorityViews();

		// The returned view has no parent yet; createPageView hands it to the caller.
		return detailView;
	}

	/**
	 * 詳細画面の表示方法とプレビューを保持値に基づき初期選択
	 *
	 * @throws JSONException JSONライブラリ内例外
	 */
	private void applyDisplayChoice() throws JSONException {
		// pintype 0 selects the pin display, and any other value selects the label display.
		boolean isPin = DisplayType.isPinValue(contentsData.getInt("pintype"));
		final int color;
		// All six radios are cleared first, so exactly one display radio and one color radio are
		// checked when this returns.
		pinRadio.setChecked(false);
		tagRadio.setChecked(false);
		orangeRadio.setChecked(false);
		blueRadio.setChecked(false);
		greenRadio.setChecked(false);
		purpleRadio.setChecked(false);
		// The label display reads labelcolor and copies the current name into the preview. The pin
		// display reads pincolor and sets no preview text.
		if (!isPin) {
			color = contentsData.getInt("labelcolor");
			tagRadio.setChecked(true);
			previewText.setText(nameInput.getText());
		} else {
			color = contentsData.getInt("pincolor");
			pinRadio.setChecked(true);
		}
		// For example, pintype 1 with labelcolor 3 checks label and green and sets green's preview
		// drawable. An unknown code such as 7 falls through to orange.
		switch (color) {
		case 2:
			blueRadio.setChecked(true);
			previewText.setBackgroundResource(ColorPattern.BLUE.getDrawableId(isPin));
			break;
		case 1:
			purpleRadio.setChecked(true);
			previewText.setBackgroundResource(ColorPattern.PURPLE.getDrawableId(isPin));
			break;
		case 3:
			greenRadio.setChecked(true);
			previewText.setBackgroundResource(ColorPattern.GREEN.getDrawableId(isPin));
			break;
		case 0:
		default:
			orangeRadio.setChecked(true);
			previewText.setBackgroundResource(ColorPattern.ORANGE.getDrawableId(isPin));
			break;
		}
	}

	/**
	 * 入力欄のクリアボタン・アイコン・フォーカス処理を設定する。
	 *
	 * @param contentsToInput クリアボタン
	 * @param contentsClearBtn アイコン(null可)
	 * @param contentsInput 入力欄
	 */
	private void setupInputField(
		ImageView contentsToInput,
		ImageView contentsClearBtn,
		EditText contentsInput) {
		// contentsToInput acts as the clear button: it is tagged, shown or hidden by
		// updateClearIcon, and tapping it empties the field.
		contentsToInput.setTag("priority_child_event");
		updateClearIcon(contentsToInput,contentsInput);
		contentsToInput.setOnClickListener(v -> onClearClicked(contentsInput, contentsToInput, v));
		// The leading icon is optional. Only the name field passes one; phone and comment pass
		// null. Tapping it focuses the field and opens the keyboard.
		if(contentsClearBtn!=null){
			contentsClearBtn.setTag("priority_child_event");
			contentsClearBtn.setOnClickListener(v -> focusAndShowKeyboard(contentsInput, v));
		}
		contentsInput.setTag("priority_child_event");
		// updateIconOnBlur checks for a null icon itself, so it is called without a guard.
		updateIconOnBlur(contentsClearBtn,contentsInput);
		// Each focus change reruns both visibility rules, because the clear button needs focus and
		// the leading icon shows only without it.
		contentsInput.setOnFocusChangeListener((v, hasFocus) -> onFieldFocusChanged(contentsToInput, contentsInput, contentsClearBtn, v, hasFocus));
	}

	/**
	 * Settings, DeviceInfo, ContentsData等のプロパティの解析
	 *
	 * @param data 解析元JSON文字列
	 * @throws JSONException JSONライブラリ実行時例外
	 */
	private void parseSettings(String data) throws JSONException {
		// jsParam is the settings object itself. DeviceInfo is an object inside the activity's
		// transfer data.
		settings = new JSONObject(data);

		deviceInfo = (new JSONObject(activity.getTranData()))
			.getJSONObject("DeviceInfo");

		// local_params and contents_data are stored as JSON strings, not nested objects, so each
		// layer is parsed again. A missing key throws, and createPageView then returns null.
		JSONObject changeActiviy = new JSONObject(activity.getActivityLocalAll());
		JSONObject localParams = new JSONObject(changeActiviy.getString("local_params"));
		contentsData = new JSONObject(localParams.getString("contents_data"));
	}

	/**
	 * 入力欄のフィルターを設定する。
	 *
	 * @param contentsInput 入力欄
	 * @param maxLength 最大文字数
	 * @throws JSONException JSONライブラリ例外
	 */
	private void configureInputFilters(EditText contentsInput, int maxLength) throws JSONException {
		// Combines the Done action with the no-extract flag, so in landscape the keyboard does not
		// open a full-screen editor.
		int YOUR_IME_OPTIONS = EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE;
		contentsInput.setImeOptions(YOUR_IME_OPTIONS);
		// The Done key's label comes from settings key labelEditTextImeAction.
		contentsInput.setImeActionLabel(settings.getString("labelEditTextImeAction"), EditorInfo.IME_ACTION_DONE);
		contentsInput.setSingleLine();
		// setFilters replaces any existing filters. LengthFilter then rejects input beyond
		// maxLength; for example, a 31st character in the name is dropped.
		contentsInput.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(maxLength) });
	}

	/**
	 * @param color 色
	 * @param view (不使用)
	 */
	private void onColorSelected(ColorPattern color, View view) {
		// Every color radio is set explicitly, so exactly one stays checked. The preview takes the
		// pin drawable if pin display is checked, otherwise the label drawable. Any exception is
		// swallowed.
		try {
			orangeRadio.setChecked(ColorPattern.ORANGE == color);
			blueRadio.setChecked(ColorPattern.BLUE == color);
			greenRadio.setChecked(ColorPattern.GREEN == color);
			purpleRadio.setChecked(ColorPattern.PURPLE == color);
			previewText.setBackgroundResource(color.getDrawableId(pinRadio.isChecked()));
		} catch (Exception e) {}
	}

	/**
	 * @param displayType 表示種別
	 * @param view (不使用)
	 */
	private void onDisplaySelected(DisplayType displayType, View view) {
		// The chosen color is kept across the switch by reading it back from the color radios
		// through getSelectedColor.
		try {
			pinRadio.setChecked(DisplayType.PIN == displayType);
			tagRadio.setChecked(DisplayType.TAG == displayType);
			// Switching to pin clears the preview text. Switching to label copies the current name
			// so the preview shows it at once.
			if (DisplayType.PIN == displayType) {
				previewText.setBackgroundResource(getSelectedColor().getDrawableId(true));
				previewText.setText(null);
			} else {
				previewText.setBackgroundResource(getSelectedColor().getDrawableId(false));
				previewText.setText(nameInput.getText().toString());
			}
		} catch (Exception e) {}
	}

	/**
	 * @param view (不使用)
	 */
	private void onTemplateEditClick(View view) {
		// The page's handler is called only if the page defines it, so a page without it ignores
		// the tap instead of raising a script error.
		activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClickRegEditTemplateEditIcon) Android_onClickRegEditTemplateEditIcon(); })()");
	}

	/**
	 * @param view (不使用)
	 */
	private void onTemplateReflectionClick(View view) {
		activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClickRegEditTemplateReflectionButton) Android_onClickRegEditTemplateReflectionButton(); })()");
	}

	/**
	 * @param v (不使用)
	 */
	private void onRegisterButtonClick(View v) {
		// Sends display type (0 pin, 1 label), pin color and label color as quoted strings. The
		// color for the unchosen display is always orange's 0. For example, label with blue
		// checked sends '1', '0', '2'. Name, phone and comment are not passed here; the public
		// getters expose them.
		activity.evaluateJavaScriptFunction(
			"(function(){ if(window.Android_onClickRegInputButton) "
				+ "Android_onClickRegInputButton('"
				+ getDisplayType()
				+ "' , '"
				+ getPinColorValue()
				+ "' , '"
				+ getTagColorValue()
				+ "'); })()");
	}

	/**
	 * フィールド消去。
	 *
	 * @param field フィールド
	 * @param image 画像
	 */
	private static void clearField(EditText field, ImageView image) {
		// The clear button is hidden right away because the field is now empty; the text watcher's
		// update also leaves it hidden.
		try {
			field.setText("");
			image.setVisibility(View.GONE);
		} catch (Exception e) {}
	}

	/**
	 * @param contentsInput 入力欄
	 * @param contentsToInput クリアボタン
	 * @param v (不使用)
	 */
	private void onClearClicked(EditText contentsInput, ImageView contentsToInput, View v) {
		// The clear runs as a task posted through the activity rather than inside the click
		// callback.
		activity.postSafely(() -> clearField(contentsInput, contentsToInput));
	}

	/**
	 * @param contentsInput 入力欄
	 * @param v (不使用)
	 */
	private void focusAndShowKeyboard(EditText contentsInput, View v) {
		try {
			contentsInput.requestFocus();
			// Puts the cursor after the existing text so typing appends to it. The keyboard
			// request is skipped if the input method service is unavailable.
			contentsInput.setSelection(contentsInput.getText().length());
			InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(contentsInput, 0);
			}
		} catch (Exception err) {}
	}

	/**
	 * @param contentsToInput クリアボタン
	 * @param contentsInput 入力欄
	 * @param contentsClearBtn アイコン
	 * @param v (不使用)
	 * @param hasFocus (不使用)
	 */
	private static void onFieldFocusChanged(
		ImageView contentsToInput,
		EditText contentsInput,
		ImageView contentsClearBtn,
		View v,
		boolean hasFocus) {
		// Both rules read the field's current focus and text, so the focus argument is not needed.
		updateClearIcon(contentsToInput,contentsInput);
		updateIconOnBlur(contentsClearBtn,contentsInput);
	}

	/**
	 * 名称欄へテンプレートを適用する。
	 * 反映タイプが1の場合は先頭に追加し、それ以外は上書きする。
	 */
	private void applyTemplateToName() {
		// This reads PoiTemplateStore, not the templateString and templateType fields set through
		// setTemplate.
		String template = PoiTemplateStore.getPoiText();
		int type = PoiTemplateStore.getPoiMode();
		// An empty template leaves the name untouched.
		if (template.length() == 0) {
			return;
		}
		// Mode 1 prepends: template "Home " and name "Cafe" give "Home Cafe". Any other mode
		// replaces the name. The result goes through setText, so the 30-character filter trims it,
		// and the name watcher refreshes the label preview.
		if (type == 1) {
			String name = nameInput.getText().toString();
			name = template + name;
			nameInput.setText(name);
		} else {
			nameInput.setText(template);
		}
	}

	/**
	 * @param v グループ名
	 */
	private void updateGroupText(String v) {
		// Exceptions, such as groupText not yet built, are swallowed.
		try {
			groupText.setText(v);
		} catch (Exception e) {}
	}

	/**
	 * @param v 読み
	 */
	private void updateYomiText(String v) {
		try {
			// Same pattern as the group text: failures are swallowed, and the value is not written
			// back to contentsData.
			yomiText.setText(v);
		} catch (Exception e) {}
	}

	/**
	 * テンプレートの表示を更新する。
	 */
	private void updateTemplateView() {
		String template = PoiTemplateStore.getPoiText();
		// With a template, shows its text and the edit icon, and labels the button with the
		// reflection string. Without one, empties the text, hides the icon and labels the button
		// with the setting string.
		if (template.length() > 0) {
			templateTextView.setText(template);
			templateEditIcon.setVisibility(View.VISIBLE);
			templateReflectionButton.setText(R.string.reg_edit_template_reflection);
		} else {
			templateTextView.setText("");
			templateEditIcon.setVisibility(View.GONE);
			templateReflectionButton.setText(R.string.reg_edit_template_setting);
		}
	}

	/**
	 * クリアボタンの表示状態を更新する
	 *
	 * @param icon クリアボタン
	 * @param field テキストフィールド
	 */
	private static void updateClearIcon(ImageView icon, EditText field) {
		// Both conditions must hold: a non-empty field that currently has focus.
		if(field.getText().toString().length()>0 && field.hasFocus()==true){
		  icon.setVisibility(View.VISIBLE);
	  }else{
		icon.setVisibility(View.GONE);
	  }
	}

	/**
	 * 色ラジオクリックリスナーを紐づける。
	 *
	 * @param linearLayout 受付レイアウト
	 * @param pattern 色種別
	 */
	private void bindColorOption(View linearLayout, final ColorPattern pattern) {
		// Applied to both a row layout and its radio, so tapping anywhere on the row selects that
		// color.
		linearLayout.setOnClickListener(colorClickListener(pattern));
		linearLayout.setTag("priority_child_event");
	}

	/**
	 * テキストフィールドを初期化する。
	 *
	 * @param contentsInput 入力欄
	 * @param contentsDocument 参照文書名
	 * @param maxLength 最大文字数
	 * @param contentsToInput クリアボタン
	 * @param contentsClearBtn アイコン
	 * @param hintStr Hint文字列
	 * @throws JSONException JSONライブラリ例外
	 */
	private void initTextField(
		EditText contentsInput,
		String contentsDocument,
		int maxLength,
		final ImageView contentsToInput,
		final ImageView contentsClearBtn,
		String hintStr)
		throws JSONException {
		// contentsDocument is the contents data key whose value is formatted and shown. A missing
		// key throws out of createDetailView.
		contentsInput.setText(TextFormatter.format(contentsData.getString(contentsDocument)));
		// Filters are set after the initial text, so a stored value longer than maxLength stays as
		// loaded; the limit applies only to later edits.
		configureInputFilters(contentsInput, maxLength);
		// A null clear button skips all icon and focus wiring for the field.
		if (contentsToInput != null) {
			setupInputField(contentsToInput, contentsClearBtn, contentsInput);
		}
		if (hintStr != null) {
			contentsInput.setHint(hintStr);
		}
	}

	/**
	 * フィールドフォーカス変化時アイコン状態更新
	 *
	 * @param contentsToInput アイコン
	 * @param contentsInput 入力欄
	 */
	private static void updateIconOnBlur(final ImageView contentsToInput
		, EditText contentsInput){
		// 入力中はアイコンを非表示
		if (contentsInput.hasFocus()) {
			// A null icon means the field has no leading icon, so there is nothing to hide or
			// show.
			if (contentsToInput != null) {
				contentsToInput.setVisibility(View.GONE);
			}

		// 非入力時はアイコンを表示
		} else {
			if (contentsToInput != null) {
				contentsToInput.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 詳細画面の開閉欄を紐づける。
	 *
	 * @param textview テキスト
	 * @param layout 開閉するレイアウト
	 */
	private void bindToggle(TextView textview, View layout) {
		textview.setTag("priority_child_event");
		textview.setOnClickListener(new View.OnClickListener() {

			// Each toggle keeps its own flag, starting false. The first tap therefore always makes
			// the layout visible and shows the close indicator, whatever the layout's initial
			// visibility.
			private boolean expanded = false;

			@Override
			public void onClick(View v) {
				try {
					// The flag flips before the check, so taps alternate between expanding and
					// collapsing.
					expanded = !expanded;
					if (expanded) {
						textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.menu_ui_indicator_close_blue, 0);
						layout.setVisibility(View.VISIBLE);
					} else {
						textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.menu_ui_indicator_open_blue, 0);
						layout.setVisibility(View.GONE);
					}
				} catch (Exception err) {
					/** 無処理 */
				}
			}
		});
	}

	/**
	 * 表示方法を紐づける。
	 *
	 * @param linearLayout 受付レイアウト
	 * @param displayType 表示種別
	 */
	private void bindDisplayOption(View linearLayout, final DisplayType displayType) {
		// Like bindColorOption, both the row and its radio get this listener, so either one
		// selects the display type.
		linearLayout.setOnClickListener(displayClickListener(displayType));
		linearLayout.setTag("priority_child_event");
	}

	/**
	 * 優先伝播イベント処理登録。
	 */
	private void registerPriorityViews() {
		// A new array on each call, so rebuilding the screen does not add duplicate entries.
		pendingData = new JSONArray();

		// 詳細画面の読み欄
		addPriorityView("LinearLayout", R.id.inc_input_on,  R.id.inc_input_on);
		// 詳細画面のグループ欄
		addPriorityView("LinearLayout", R.id.inc_input_grp,  R.id.inc_input_grp);
		// 詳細画面の連絡先欄
		addPriorityView("LinearLayout", R.id.inc_input_cnnct,  R.id.inc_input_cnnct);
		// 詳細画面の付近アラーム欄のチェックボックス
		addPriorityCheckView("CheckBox", R.id.inc_input_alm,  R.id.ll_chkbox,  R.id.chkbox);
		// 詳細画面の地図表示欄のチェックボックス
		addPriorityCheckView("CheckBox", R.id.inc_input_mappin,  R.id.ll_chkbox,  R.id.chkbox);
	}

	/**
	 * 詳細画面を生成する。
	 *
	 * @param jsParam 設定のJSON文字列
	 * @param jsBridge JsBridgeオブジェクト
	 * @return 詳細画面。失敗時はnull
	 */
	@Override
	public View createPageView(String jsParam, JsBridge jsBridge) {
		// Any failure, including a missing JSON key or a missing view, yields null instead of a
		// partly built screen.
		try {
			parseSettings(jsParam);
			return createDetailView();
		} catch (Exception err) {
			return null;
		}
	}

	/**
	 * 選択されている色パターンを取得。
	 *
	 * @return 色パターン
	 */
	private ColorPattern getSelectedColor() {

		// Orange is the fallback when no other color radio is checked, matching
		// applyDisplayChoice's default.
		ColorPattern ret = ColorPattern.ORANGE;
		if (blueRadio.isChecked()) {
			ret = ColorPattern.BLUE;
		} else if (greenRadio.isChecked()) {
			ret = ColorPattern.GREEN;
		} else if (purpleRadio.isChecked()) {
			ret = ColorPattern.PURPLE;
		}
		return ret;
	}

	/**
	 * 選択されている色の値を取得。
	 *
	 * @param isPin falseの場合は橙の値を返す。
	 * @return 色の値
	 */
	private int getColorValue(boolean isPin) {
		// Returns the checked color's code only when isPin is true. Otherwise it returns orange's
		// 0, even if another color is checked.
		int ret = ColorPattern.ORANGE.getSortOrder();
		if (isPin) {
			if (blueRadio.isChecked()) {
				ret = ColorPattern.BLUE.getSortOrder();
			} else if (greenRadio.isChecked()) {
				ret = ColorPattern.GREEN.getSortOrder();
			} else if (purpleRadio.isChecked()) {
				ret = ColorPattern.PURPLE.getSortOrder();
			}
		}
		return ret;
	}

	/**
	 * @param color 色
	 * @return 色選択時のクリックリスナー
	 */
	private View.OnClickListener colorClickListener(final ColorPattern color) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onColorSelected(color, v);
			}
		};
	}

	/**
	 * @param displayType 表示種別
	 * @return 表示方法選択時のクリックリスナー
	 */
	private View.OnClickListener displayClickListener(final DisplayType displayType) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDisplaySelected(displayType, v);
			}
		};
	}

	/**
	 * @return 選択されている表示方法の値
	 */
	private int getDisplayType() {
		// Anything other than a checked pin radio counts as label, so with neither checked this
		// returns 1.
		return (pinRadio.isChecked() ? DisplayType.PIN : DisplayType.TAG).getValue();
	}

	/**
	 * @return [タグ表示]
	 */
	private int getTagColorValue() {
		// Passes true only while the label display is chosen, so in pin display this yields 0.
		return getColorValue(tagRadio.isChecked());
	}

	/**
	 * @return [ピン表示]
	 */
	private int getPinColorValue() {
		// Passes true only while the pin display is chosen, so in label display this yields 0.
		return getColorValue(pinRadio.isChecked());
	}

	/**
	 * @return コメントの値
	 */
	public String getCommentText() {
		return commentInput.getText().toString();
	}

	/**
	 * @return 名称の値
	 */
	public String getNameText() {
		return nameInput.getText().toString();
	}

	/**
	 * @return 電話番号の値
	 */
	public String getTelText() {
		return telInput.getText().toString();
	}

	/**
	 * @return 反映タイプ
	 */
	public int getTemplateType() {
		// Returns what setTemplate stored, or 0 before any call. applyTemplateToName reads the
		// mode from PoiTemplateStore instead.
		return templateType;
	}

	/**
	 * @return テンプレートの値
	 */
	public String getTemplateText() {
		// The field is null until setTemplate runs, and it is reported as an empty string.
		return templateString == null
			? ""
			: templateString;
	}

	/**
	 * テンプレートを名称に反映する。
	 */
	public void refreshTemplate() {
		// Runs on the UI thread because it edits nameInput, so callers on other threads can use
		// it.
		activity.runOnUiThread(() -> applyTemplateToName());
	}

	/**
	 * テンプレートを設定します。
	 *
	 * @param templateString テンプレート
	 * @param type 反映タイプ
	 */
	public void setTemplate(String templateString, int type) {
		// Only stores the values. It does not change the name field, the template view or
		// PoiTemplateStore.
		this.templateString = templateString;
		this.templateType = type;
	}

	/**
	 * グループを設定します。
	 *
	 * @param cd グループ名
	 */
	public void setGroupText(String cd) {
		// The TextView update is posted through the activity, not run on the caller's thread.
		activity.postSafely(() -> updateGroupText(cd));
	}

	/**
	 * 読みを設定します。
	 *
	 * @param cd 読み
	 */
	public void setYomiText(String cd) {
		activity.postSafely(() -> updateYomiText(cd));
	}

	/**
	 * テンプレート表示域を更新します。
	 */
	public void refreshTemplateView() {
		// Rereads PoiTemplateStore on the UI thread. It is also called once while the view is
		// built, after the template views are assigned.
		activity.runOnUiThread(() -> updateTemplateView());
	}

	/**
	 * 優先イベント対象のビューを登録する。
	 *
	 * @param className クラス名
	 * @param includeid インクルードID
	 * @param subid サブID
	 */
	void addPriorityView(String className, int includeid, int subid) {
		JSONObject objtmp = new JSONObject();
		// The keys are non-null literals and the values are a string and ints, so the catch is not
		// expected to run; the entry is appended either way.
		try {
			objtmp.put("className", className);
			objtmp.put("includeid", includeid);
			objtmp.put("subid", subid);
		} catch (JSONException e) {
			// Ignore
		}
		// pendingData must already exist; registerPriorityViews creates it before the first call.
		pendingData.put(objtmp);
	}

	/**
	 * 優先イベント対象のチェックボックスを登録する。
	 *
	 * @param className クラス名
	 * @param includeid インクルードID
	 * @param subid サブID
	 * @param chekboxid チェックボックスID
	 */
	void addPriorityCheckView(String className, int includeid, int subid, int chekboxid) {
		JSONObject objtmp = new JSONObject();
		try {
			objtmp.put("className", className);
			objtmp.put("includeid", includeid);
			objtmp.put("subid", subid);
			// Readers of pendingData must use the key chekboxid spelled exactly as here.
			objtmp.put("chekboxid", chekboxid);
		} catch (JSONException e) {
			// Ignore
		}
		// Checkbox entries carry the row ID as subid and the checkbox ID separately, unlike plain
		// rows, which repeat the include ID.
		pendingData.put(objtmp);
	}
}
