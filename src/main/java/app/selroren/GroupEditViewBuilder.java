/*
 * Builds one of two group-editing screens from a JSON parameter, transfer data held by the
 * activity and local data read through the bridge. The parameter's "viewid" is stored in viewType;
 * 0 gives a list of groups with an optional rename button, and any other value gives ten editable
 * group-name fields. Group rows come from retx.body.list.data of the transfer data. List rows are
 * inflated by adjustItemView and then filled by decorateItemView, and both choose a layout by the
 * row's "count". Button clicks are passed back to JavaScript through the bridge.
 */
package app.selroren;

import app.input.TextSanitizer;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupEditViewBuilder extends BaseMenuPage{
	
	// 0: 登録地点・グループ一覧、それ以外: グループ名称入力
	private int viewType = 0;
	
	GroupEditViewBuilder(AbstractActivity a){
		super(a);
	} 

	/**
	 * The row's "count" picks which label is filled, so it must agree with the layout that
	 * adjustItemView inflated for the same row. For example, count 3 writes "fldnm" to the link
	 * label and "3件" to the second label. A row without "count" or "fldnm" is returned with its
	 * text left as inflated.
	 */
	@Override
	public View decorateItemView(View viewItem, JSONObject item, int position) {
		
		try {
			int count = item.getInt("count");
			
			if(count == 0){
				String txt = item.getString("fldnm");
				setTextById(AppResources.id.txt_listlabel_not_select, txt, (ViewGroup)viewItem);
			}else{
				String txt = item.getString("fldnm");
				setTextById(AppResources.id.txt_listlink, txt, (ViewGroup)viewItem);
				
				String txtcount = item.getInt("count") + "件";
				setTextById(AppResources.id.txt_listlink2, txtcount, (ViewGroup)viewItem);
			}

		} catch (JSONException e) {
			// 何もしない。
		}

		return viewItem;
	}	
	
	/**
	 * Inflates a fresh row for each call and discards the passed view. A zero count gets the
	 * not-select layout and any other count gets the link-with-number layout. If "count" is
	 * missing, the passed view is returned unchanged.
	 */
	@Override
	public View adjustItemView(View viewItem, JSONObject item) {
		try {
			int count = item.getInt("count");
			if(count == 0){
				viewItem = inflater.inflate(AppResources.layout.part_simple_list_not_select, null);
			}else{
				viewItem = inflater.inflate(AppResources.layout.part_simple_list_link_with_number, null);
			}
		} catch (JSONException e) {
			// エラー処理は何もしない
		}

		return viewItem;
	}
	
	/**
	 * The title falls back to the fixed text when "title" is absent or empty. Any failure, such as
	 * a missing "viewid", malformed JSON or a short group list, makes this return null instead of
	 * a view.
	 */
	@Override
	public View createPageView(String param, final JsBridge bridge) {
		try {

			JSONObject jsonobj = new JSONObject(param);
			
			viewType = jsonobj.getInt("viewid");
			JSONObject jsonTranData = new JSONObject(getActivity2().getTranData());
			JSONObject jsonLocalData = new JSONObject(bridge.js_getLocal_all());

			List<JSONObject> predictList = parseGroupList(jsonTranData);
			String title = "履歴地点・登録地点";
			if (jsonobj.has("title") && !"".equals(jsonobj.getString("title"))) {
				title = jsonobj.getString("title");
			}
			setTitle2(title);

			return buildViewByType(bridge, predictList, jsonLocalData);

		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Throws JSONException when any level of retx.body.list.data is missing, and createPageView
	 * turns that into a null page.
	 */
	private List<JSONObject> parseGroupList(JSONObject jsonTranData) throws JSONException {
		
		return toObjectList(jsonTranData.getJSONObject("retx").getJSONObject("body").getJSONObject("list").getJSONArray("data"));
	}
	
	private View buildViewByType(final JsBridge bridge, List<JSONObject> groupList, JSONObject jsonBeforeInfo) throws JSONException {
		if (viewType == 0) {// 名称変更
			return buildNameChangeView(bridge, groupList, jsonBeforeInfo);
		} 
		else {// グループ名変更
			return buildGroupInputView(bridge, groupList);
		}
	}
	
	/**
	 * "beforeInf" is read from the bridge's local data and must be present, or the page fails. The
	 * header order is the subtitle, then the rename button when it is shown.
	 */
	private View buildNameChangeView(JsBridge bridge, List<JSONObject> predictsArray, JSONObject jsonBeforeInfo) throws JSONException {
		
		String beforeInf = jsonBeforeInfo.getString("beforeInf");
		
		View r = inflater.inflate(AppResources.layout.common_listview, null);
		ListView lv = (ListView) r.findViewById(AppResources.id.layout_listview);

		final View vgroup = inflater.inflate(AppResources.layout.part_subtitle1, null);
		setTextById(AppResources.id.txt_subtitle1, "登録地点・グループ", (ViewGroup) vgroup);
		lv.addHeaderView(vgroup);

		// The rename button is added only when beforeInf is neither "NAV" nor "SELROREN".
		if (!"NAV".equals(beforeInf) && !"SELROREN".equals(beforeInf)) {
			View button = inflater.inflate(AppResources.layout.part_button_full, null);
			setTextById(AppResources.id.button_full, "名称変更", (ViewGroup) button);
			lv.addHeaderView(button);

			// Clears text focus first, then reports the clicked view's resource name to
			// JavaScript. Failures are ignored, so a failed click does nothing.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						View currentFocus = bridge.getActivity().getWindow().getCurrentFocus();
						clearFocusIfText(currentFocus);
						bridge.js_function("Android_onClick('" + ResourceLoader.getResourceName(v.getId()) + "')");
					} catch (Exception e) {
					}
				}
			};
			Button button_full = (Button) button.findViewById(AppResources.id.button_full);
			button_full.setOnClickListener(onClickListener);
		}

		ItemAdapter adapter = new ItemAdapter(getActivity2(), predictsArray, AppResources.layout.part_simple_list_link);
		lv.setAdapter(adapter);

		return r;
	}
	
	/**
	 * Fills ten include blocks with names from groupArray indices 1 to 10, so element 0 is not
	 * shown here. The list needs at least 11 entries, or get(i) throws and the whole page becomes
	 * null.
	 */
	private View buildGroupInputView(final JsBridge bridge, List<JSONObject> groupArray) throws JSONException {
		// 表示テンプレート
		final View root = inflater.inflate(AppResources.layout.reg_grp_input, null);

		// サブタイトル
		View subtitle = root.findViewById(AppResources.id.inc_subtitle1);
		setTextById(AppResources.id.txt_subtitle1, "登録地点・グループ名称変更", (ViewGroup) subtitle);

		// サブタイトル2    最大文字数の表示
		subtitle = root.findViewById(AppResources.id.inc_subtitle2);
		setTextById(AppResources.id.txt_subtitle2, "最大文字数10文字まで", (ViewGroup) subtitle);

		// グループ数分のイベントを設定する。
		for (int i = 1; i <= 10; i++) {
			
			View grpView = root.findViewById(includeIdForGroup(i));
			
			// グループ名称を表示
			JSONObject grpArra = groupArray.get(i);
			String grpStr = grpArra.getString("fldnm");
			setTextById(AppResources.id.input_list, grpStr, (ViewGroup) grpView);

			// テキスト入力の設定
			final EditText editt = (EditText) grpView.findViewById(AppResources.id.input_list);
			editt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			editt.setImeActionLabel("入力", 6);
			// Limits each field to 10 characters, which matches the maximum shown in the second
			// subtitle.
			editt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			
			ImageView img = (ImageView)grpView.findViewById(AppResources.id.grp_input_clear);
			bindClearButton(img, editt);
		}

		// 設定ボタンのイベント定義
		View bottombar = root.findViewById(AppResources.id.inc_bottombar);
		setTextById(AppResources.id.bottombar_full, "設定", (ViewGroup) bottombar);
		Button bt = (Button) bottombar.findViewById(AppResources.id.bottombar_full);
		// Reads all ten fields in slot order and sends them as a single comma-separated argument.
		// Quotes are escaped and commas typed in a name become "、", so the only commas left are
		// the nine separators. For example, names "A", "B,C" and eight empty fields give
		// "A,B、C,,,,,,,,".
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// キーボードを非表示にする
					InputMethodManager inputMethodManager = (InputMethodManager) bridge.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			        
			        StringBuilder sb = new StringBuilder();

			        for(int i=1; i<=10; i++){
			        	
			        	View grpView = root.findViewById(includeIdForGroup(i));
						EditText editt = (EditText) grpView.findViewById(AppResources.id.input_list);
						String str = editt.getText().toString();
						str = TextSanitizer.escapeQuotes(str).replaceAll(",", "、");
						sb.append(str);
						if(i != 10) sb.append(",");	// 最後以外Commaの区切りを付加
					}
			        
					// The joined text is placed inside single quotes in the JavaScript call, so it
					// depends on escapeQuotes having escaped quotes in the names.
					bridge.js_function("Android_onClickUpdate('" + sb.toString() + "')");
				} catch (Exception e) {
				}
			}
		};
		bt.setOnClickListener(onClickListener);
		
		bt.setTag("priority_child_event");

		return root;
	}
	
	// 引数の順位番号から グループのレイアウトIDを取得するメソッド
	private int includeIdForGroup(int number){
		switch(number){
			case 1: return AppResources.id.inc_grp1;
			case 2: return AppResources.id.inc_grp2;
			case 3: return AppResources.id.inc_grp3;
			case 4: return AppResources.id.inc_grp4;
			case 5: return AppResources.id.inc_grp5;
			case 6: return AppResources.id.inc_grp6;
			case 7: return AppResources.id.inc_grp7;
			case 8: return AppResources.id.inc_grp8;
			case 9: return AppResources.id.inc_grp9;
			case 10: return AppResources.id.inc_grp10;
			default: return -1;
		}
	}
	
}
