/*
 * Shows a list of search hits from the activity's transfer data under a header. The header gives
 * the genre from "p03" in the stored "cgi" JSON, the area name (or "全国" when there is none) and
 * the hit count. area_name, taken from cgi.name in createPageView, is also used by
 * decorateItemView to strip that text from each row label.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultScreen extends AddressListScreen {
	/**
	 * Assigned only when cgi has a "name" key and never reset, so a value from an earlier page on
	 * the same instance stays.
	 */
	private String area_name = null;

	SearchResultScreen(AbstractActivity act) {
		super(act);
	}

	/** 画面表示処理 */
	@Override
	public View createPageView(String data, JsBridge bridge) {
		try {
			JSONObject param = new JSONObject(data);

			loadStationData(param);
			loadBeforeInf(param);

			JSONObject trandata = new JSONObject(getActivity2().getTranData());

			JSONObject all = new JSONObject(bridge.js_getLocal_all());
			// "cgi" is a JSON string inside local storage; buildView parses it again.
			JSONObject search_cgi = new JSONObject(all.getString("cgi"));

			if (search_cgi.has("name")) {
				area_name = search_cgi.getString("name");
			}
			List<JSONObject> items = extractList(trandata);

			// "title" is required; an empty value derives the title from the response instead.
			String sub_title = param.getString("title");
			if ("".equals(sub_title)) {
				setTitleFromPage(trandata, all);
			} else {
				setTitle2(sub_title);
			}
			return buildView(bridge, items, trandata, all);

		} catch (Exception e) {
			// 失敗時は null を返す
		}
		return null;
	}

	/** レイアウト設定 */
	private View buildView(JsBridge bridge, List<JSONObject> items, JSONObject trandata, JSONObject all)
			throws JSONException {
		JSONObject search_cgi = new JSONObject(all.getString("cgi"));
		JSONObject page_info = trandata.getJSONObject("retx").getJSONObject("body").getJSONObject("page_info");

		View root = inflater.inflate(R.layout.common_listview, null);

		LinearLayout header_layout = (LinearLayout) inflater.inflate(
				R.layout.list_menu_header, null);
		setTextById(R.id.text_list_gnr,
				search_cgi.getString("p03"), header_layout);
		String area_name2 = area_name;
		if (area_name2 == null)
			area_name2 = "全国";

		setTextById(R.id.text_list_addr, area_name2, header_layout);
		// Japanese number formatting groups thousands, so a hit count of 12345 shows as "12,345件".
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.JAPAN);
		setTextById(R.id.text_list_cnt,
				nf.format(page_info.getInt("hit")) + "件", header_layout);

		LinearLayout s = (LinearLayout) header_layout
				.findViewById(R.id.btn_list_top_id);
		// The header's top button is hidden on this screen.
		s.setVisibility(View.GONE);

		ListView lv = (ListView) root.findViewById(R.id.layout_listview);
		// The header row cannot be selected.
		lv.addHeaderView(header_layout, null, false);
		lv.setAdapter(new BaseMenuPage.ItemAdapter(getActivity2(), items,
				R.layout.part_simple_list_link));
		return root;
	}

	/** リスト用JSON配列の抽出 */
	private List<JSONObject> extractList(JSONObject trandata)
			throws JSONException {
		JSONArray list = trandata.getJSONObject("retx").getJSONObject("body")
				.getJSONArray("list");

		return toObjectList(list);
	}

	/** リスト項目の飾り付け */
	@Override
	public View decorateItemView(View view, JSONObject data, int pos) {
		try {
			// A row without "a" throws JSONException, which leaves the view unchanged.
			String val = data.getString("a");
			String btnstr = null;
			if (area_name != null) {
				// replace treats area_name as literal text and removes every occurrence, so
				// rows show only the part after the area name.
				btnstr = val.replace(area_name, "");
			} else {
				btnstr = val;
			}
			setTextById(R.id.txt_listlink, btnstr, (ViewGroup)view);
			// The link text gets wrap-content layout params each time a row is bound.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			((TextView) view.findViewById(R.id.txt_listlink))
					.setLayoutParams(lp);
		} catch (JSONException e) {
			// 無視
		}
		return view;
	}

}
