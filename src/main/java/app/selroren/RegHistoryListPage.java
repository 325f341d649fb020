/*
 * Shows a paged list of registered points from which the user picks one to overwrite.
 * createPageView reads the activity's transfer data rather than its argument and takes the
 * page_info string and the list data array from it. buildRegHistoryView tags each item with kbn 1
 * and passes it to an ItemAdapter whose rows are filled by decorateItemView. A pager footer
 * appears only when a previous or next page exists, and any failure while building returns null.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登録履歴一覧
 */
public class RegHistoryListPage extends BaseMenuPage {

	/**
	 * コンストラクタ
	 *
	 * @param activity
	 */
	RegHistoryListPage(final AbstractActivity activity) {
		super(activity);
	}

	/**
	 * 配列に区分を追加
	 *
	 * @param array 配列
	 * @param kbn   区分
	 * @return 区分を追加した要素のリスト
	 */
	private List<JSONObject> tagJsonItems(final JSONArray array, int kbn) {

		// The kbn field is written into the array's own objects, not into copies. An exception
		// stops the loop and returns only the items tagged so far.
		final List<JSONObject> itemList = new ArrayList<>();

		try {
			for (int i = 0; i < array.length(); ++i) {
				final JSONObject jsonObject = array.getJSONObject(i);
				jsonObject.put("kbn", kbn);
				itemList.add(jsonObject);
			}
		} catch (final Exception e) {
		}

		return itemList;
	}

	/**
	 * 日付取得
	 *
	 * @param date 日付
	 * @return 成型後日付
	 */
	private String formatDate(String date) {
		// Expects at least eight characters in yyyyMMdd order and rearranges them as yyyy/MM/dd;
		// shorter input throws StringIndexOutOfBoundsException.
		final String year = date.substring(0, 4); // 年：(yyyy)
		final String month = date.substring(4, 6); // 月：(MM)
		final String day = date.substring(6, 8); // 日：(dd)
		return year + "/" + month + "/" + day;
	}

	/**
	 * 登録履歴一覧画面構築
	 *
	 * @param bridge 画面渡し情報
	 * @param jsonBody 取得データ
	 * @param jsonOffset ページ情報
	 * @return view
	 * @throws JSONException
	 */
	private View buildRegHistoryView(final JsBridge bridge, final JSONObject jsonBody, final JSONObject jsonOffset) throws JSONException {

		// hit is the total count, which is passed to createPager together with the offset, page
		// length and neighbour markers.
		int total = jsonOffset.getInt("hit");
		final JSONArray result = jsonBody.getJSONObject("list").getJSONArray("data");

		final ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.reg_hist_list, null);

		// 下部メニュー非表示
		layout.findViewById(R.id.inc_bottombar).setVisibility(View.GONE);

		bindClickListeners(layout, bridge);

		ListView listView = (ListView) layout.findViewById(R.id.reg_hist_listview);
		LinearLayout subTitle = (LinearLayout) inflater.inflate(R.layout.part_subtitle1, null);
		setTextById(R.id.txt_subtitle1, "上書きする地点を選択", subTitle);
		listView.addHeaderView(subTitle);

		int limit = jsonOffset.getInt("length");
		int pageOffset = jsonOffset.getInt("offset");
		int next = jsonOffset.getInt("next");
		int before = jsonOffset.getInt("prev");
		// prev and next use -1 to mean no page, so a single-page result gets no pager footer.
		if (before != -1 || next != -1) {
			View pager = createPager(total, pageOffset, next, before, limit);
			listView.addFooterView(pager);
		}

		final List<JSONObject> data = tagJsonItems(result, 1);

		final ItemAdapter adapter = new ItemAdapter(
				getActivity2(), data, R.layout.part_reg_hist_list);

		listView.setAdapter(adapter);

		return layout;
	}

	@Override
	public View decorateItemView(View convertView, final JSONObject json, int position) {
		try {

			int kbn = json.getInt("kbn");

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.part_reg_hist_list, null);
			}

			// 地点名
			final String poiname = json.getString("poinm");
			setTextById(R.id.reg_hist_name, poiname, (ViewGroup) convertView);
			((CheckBox) convertView.findViewById(R.id.chk_delete)).setVisibility(View.GONE);
			// The checkbox and second icon are hidden on every bind so that a recycled row does
			// not keep them; only kbn 1 rows turn the icon back on.
			ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
			image2.setVisibility(View.GONE);

			// 区分1の項目は更新日と登録アイコンを表示
			if (kbn == 1) {
				final String date = formatDate(json.getString("update_date"));
				setTextById(R.id.reg_hist_date, date, (ViewGroup) convertView);

				image2.setVisibility(View.VISIBLE);
				ImageView image1 = (ImageView) convertView.findViewById(R.id.image1);
				image1.setImageResource(R.drawable.icon_list_reg);
			}

		} catch (final JSONException e) {
		}
		return convertView;
	}

	@Override
	public View createPageView(final String jsonStr, final JsBridge bridge) {

		try {
			// The jsonStr argument is ignored. page_info arrives as a string and is parsed a
			// second time into its own object.
			final JSONObject jsonObject = new JSONObject(getActivity2().getTranData());
			final JSONObject jsonBody = jsonObject.getJSONObject("retx").getJSONObject("body");

			final JSONObject jsonOffset = new JSONObject(jsonBody.getString("page_info"));

			return buildRegHistoryView(bridge, jsonBody, jsonOffset);

		} catch (final Exception e) {
		}
		return null;
	}

	@Override
	public void updateTitle() {
		try {
			// Any failure here leaves the current title unchanged.
			setTitle2(getTitleOrDefault("reg_title_resist_list"));
		} catch (final Exception e) {
		}
	}

}
