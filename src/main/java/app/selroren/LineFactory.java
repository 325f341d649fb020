package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONObject;

/**
 * Station list of a free-word search (FwSrchStationListAction). The stations come in the
 * transfer data as a CGI result, like StationListGpsPage's; the page JSON gives the title and the
 * subtitle "label".
 */
public class LineFactory extends BaseMenuPage {

	LineFactory(AbstractActivity activity) {
		super(activity);
	}

	@Override
	public View createPageView(String json, JsBridge bridge) {
		try {
			JSONObject data = new JSONObject(json);
			View view = inflater.inflate(AppResources.layout.fw_srch_station, null);
			setTitle2(data.getString("title"));
			LinearLayout subtitle = (LinearLayout) view.findViewById(AppResources.id.inc_part_subtitle1);
			setTextById(AppResources.id.txt_subtitle1, data.getString("label"), subtitle);

			List items = toObjectList(getListData(new JSONObject(getActivity2().getTranData()), null));
			ListView listView = (ListView) view.findViewById(AppResources.id.layout_listview);
			listView.setAdapter(new ItemAdapter(getActivity2(), items, AppResources.layout.station_list_gps_row));
			return view;
		} catch (Exception e) {
			// A missing key or unparsable data gives no view.
			return null;
		}
	}

	@Override
	public View decorateItemView(View item, JSONObject obj, int pos) {
		try {
			setTextById(AppResources.id.station_name, obj.getString("poinm"), (ViewGroup) item);
		} catch (Exception e) {
		}
		return item;
	}
}
