/*
 * Lists traffic congestion entries from the transfer data, with a subtitle header and a sponsor
 * footer both taken from the word JSON. createPageView must call initJsonWrapper first, because
 * getJsonString and setTitleOrDefault read that wrapper. Any failure returns null, and
 * decorateItemView fills each three-line row.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渋滞画面
 */
public class TrafficInfoPage extends JsonTemplatePage {
	TrafficInfoPage(AbstractActivity activity) {
		super(activity);
	}

	private View buildTrafficListView(JsBridge jsBridge, List itemList) throws JSONException {
		View entity = inflater.inflate(R.layout.common_listview, null);
		ListView listView = (ListView) entity.findViewById(R.id.layout_listview);
		ViewGroup subtitle = (ViewGroup) inflater.inflate(R.layout.part_subtitle1, null);
		setTextById(R.id.txt_subtitle1, getJsonString("subtitle1"), subtitle);
		// The header and footer are added as non-selectable.
		listView.addHeaderView(subtitle, null, false);
		ViewGroup infoProvision = (ViewGroup) inflater.inflate(
			R.layout.part_poi_spnsr_info, null);
		setTextById(R.id.info_provision, getJsonString("sponsor"), infoProvision);
		listView.addFooterView(infoProvision, null, false);
		ItemAdapter adapter = new ItemAdapter(getActivity2(), itemList, R.layout.part_list3line);
		listView.setAdapter(adapter);
		return entity;
	}

	/**
	 * No layout is inflated here, so convertView must already hold the row's views. A failure
	 * partway through leaves the row partly filled.
	 */
	@Override
	public View decorateItemView(View convertView, JSONObject item, int position) {
		try {
			String direction = item.getString("rdnm");
			// The direction name is appended unless it is the placeholder 不明; for example, rdnm R
			// and directnm N give "R N".
			if (!item.getString("directnm").equals("不明")) {
				direction = direction + " " + item.getString("directnm");
			}

			// 路線名 表示
			setTextById(R.id.txt_list3line, direction, (ViewGroup) convertView);
			// State and distance are joined without a space; for example, state S and distance 2.5
			// give S2.5km.
			setTextById(R.id.txt_list3line_sub1, item.getString("state") + item.getString("distance") + "km", (ViewGroup) convertView);
			// The divider and second line are made visible first, so a recycled row that was
			// hidden earlier shows them again.
			convertView.findViewById(R.id.divider_2).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.txt_list3line_sub2).setVisibility(View.VISIBLE);
			// location is used only when both from and to are empty, and the line is hidden if
			// location is empty too. One nonempty end is still shown; for example, from A with an
			// empty to gives A～.
			if (item.getString("from").equals("") && item.getString("to").equals("")) {
				if (!item.getString("location").equals("")) {
					setTextById(R.id.txt_list3line_sub2, item.getString("location"), (ViewGroup) convertView);
				} else {
					convertView.findViewById(R.id.divider_2).setVisibility(View.GONE);
					convertView.findViewById(R.id.txt_list3line_sub2).setVisibility(View.GONE);
				}
			} else {
				String segment1 = item.getString("from");
				String segment2 = item.getString("to");
				setTextById(R.id.txt_list3line_sub2, segment1 + "～" + segment2, (ViewGroup) convertView);
			}

		} catch (Exception e) {
		}

		return convertView;
	}

	@Override
	public View createPageView(String jsonData, JsBridge jsBridge) {
		try {
			initJsonWrapper(jsonData);
			List<JSONObject> itemList = toObjectList(getListData(getTranDataJson(), null));
			setTitleOrDefault();
			return this.buildTrafficListView(jsBridge, itemList);
		} catch (Exception e) {
		}

		return null;
	}
}
