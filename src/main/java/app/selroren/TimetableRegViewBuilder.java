/*
 * Builds the registered train-timetable screen from a JSON string whose "trandata" field holds
 * nested JSON and whose "type" field picks the mode. When retx.body.list is a plain string, a
 * no-data row is shown and the bottom bar is hidden. With type 0, the rows use the normal layout
 * and the page gets its click listeners. With any other type, the rows use the delete layout and
 * tapping a row toggles its checkbox and a per-row flag. The delete button joins the "did" values
 * of flagged rows and sends them to JavaScript as escaped JSON.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 電車時刻表登録画面のViewBuilder
 *
 */

public class TimetableRegViewBuilder extends BaseMenuPage {

	/**
	 * コンストラクタ
	 */
	public TimetableRegViewBuilder(AbstractActivity a) {
		super(a);
	}

	/**
	 * itemを元にviewItemをデコレートします。
	 *
	 * @param viewItem
	 * @param dataItem
	 * @param position
	 * @return view
	 *            デコレートされたviewItem
	 *
	 */
	@Override
	public View decorateItemView(View viewItem, JSONObject dataItem, int position) {
		// Fields are set in order, so a missing key leaves the earlier labels filled and the later
		// ones at their inflated text.
		try {
			// 駅名
			String txt = dataItem.getString("station_nm");
			setTextById(AppResources.id.station_name, txt, (ViewGroup) viewItem);

			// 路線名
			txt = dataItem.getString("elnm");
			setTextById(AppResources.id.line_name, txt, (ViewGroup) viewItem);

			// 方面名
			txt = dataItem.getString("direction_nm");
			setTextById(AppResources.id.direction_name, txt, (ViewGroup) viewItem);

		} catch (JSONException jsone) {
			// 何もしない。
		}

		return viewItem;
	}

	@Override
	public View createPageView(String tranData, final JsBridge bridge) {

		try {

			View r = inflater.inflate(AppResources.layout.common_listview_title_bottombar, null);

			JSONObject jsonobj = new JSONObject(tranData);
			JSONObject jsonTranData = new JSONObject(jsonobj.getString("trandata"));
			setTitle2("電車時刻表");

			LinearLayout subview = (LinearLayout) r.findViewById(AppResources.id.inc_part_subtitle1);
			setTextById(AppResources.id.txt_subtitle1, "登録時刻表", subview);

			final ListView lv = (ListView) r.findViewById(AppResources.id.reg_hist_listview);

			final View bottombar_full = r.findViewById(AppResources.id.bottombar);

			JSONObject jsonRet = jsonTranData.getJSONObject("retx");
			JSONObject jsonBody = jsonRet.getJSONObject("body");
			Object listObj = jsonBody.get("list");
			// The list is treated as empty when its JSON value is a string rather than an array or
			// object. This check comes before "type" is read, so the no-data page does not need
			// that field.
			if(listObj.getClass().getName().equals("java.lang.String")){
				View tmpview_nodata = inflater.inflate(AppResources.layout.list_row_nodata, null);
				lv.setAdapter(null);
				lv.addHeaderView(tmpview_nodata);
				lv.setAdapter(null);
				bottombar_full.setVisibility(View.GONE);
				return r;
			}

			int type = jsonobj.getInt("type");

			int listlayout = AppResources.layout.timetable_reg_list_row;
			if (type == 0) {
				bindClickListeners((ViewGroup) r, bridge);
			} else {
				listlayout = AppResources.layout.timetable_reg_list_delete_row;
			}

			final JSONArray list = getListData(jsonTranData, null);
			ItemAdapter adapter = new ItemAdapter(getActivity2(), toObjectList(list),
					listlayout);

			if (type == 0) {
				bottombar_full.setVisibility(View.GONE);
			} else {
				// 時刻表削除用のライン反転フラグ配列  
				final int s = list.length();
				// Index is the row position. 1 means checked, 0 means unchecked. The size is the
				// number of rows.
				int[] deleteFlags = new int[s];
				for(int i=0; i<s ;i++){ deleteFlags[i]=0; }
						
				// Each tap toggles both the checkbox and the flag, which keeps the two in step.
				// For example, tapping row 2 twice gives 1 and then 0.
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CheckBox ck = (CheckBox)view.findViewById(AppResources.id.chk_delete);
						if (ck.isChecked()) {
							ck.setChecked(false);
							deleteFlags[position] = 0;
						} else {
							ck.setChecked(true);
							deleteFlags[position] = 1;
						}
					}});

				bottombar_full.setVisibility(View.VISIBLE);
				Button btn = (Button) bottombar_full.findViewById(AppResources.id.reg_hist_bottom_del_button);
				btn.setText("削除");
				btn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						// Joins flagged "did" values in row order with commas. For example, flags
						// [1,0,1] with dids "11","12","13" give "11,13", which is sent as
						// {"dids":"11,13"}. When no row is flagged, an empty "dids" is still sent.
						String sids = "";
						try {
							for(int i=0; i<deleteFlags.length ;i++){
								if(deleteFlags[i] == 1){
									if(!sids.equals("")){
										sids = sids.concat(",");
									}
									JSONObject data = list.getJSONObject(i);
									sids = sids.concat(data.getString("did"));
								}
							}
							
							JSONObject distJson = new JSONObject();
							distJson.put("dids", sids);
							getActivity2().getAction().js_function("Android_onClickDelete('" + escapeJsString(distJson.toString()) + "')");
							
						} catch (JSONException e) {
							// 何もしない
						}
					}});
				setRelayoutEnabled(false);

			}

			lv.setAdapter(adapter);

			return r;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * JavaScriptのシングルクォート文字列リテラル用にエスケープします。
	 */
	private static String escapeJsString(String s) {
		// Escapes each character on its own, so a backslash that is already in the text is doubled
		// rather than treated as the start of an escape. U+2028 and U+2029 are also escaped
		// because they end a line inside a JavaScript string literal. For example, it's becomes
		// it\'s.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
