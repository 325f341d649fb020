/*
 * Builds the list of stations near the current position. createPageView takes the station_list_gps
 * value from the transaction data, which is itself a JSON string and is parsed again. It sets the
 * title and first subtitle from the master JSON and a fixed second subtitle, then shows the rows
 * through ItemAdapter. decorateItemView fills each row's station name from poinm.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationListGpsPage extends BaseMenuPage {

	StationListGpsPage (AbstractActivity activity) {
		super(activity);
	}


	@Override
	public View createPageView(String masterData , JsBridge page) {

		try {
			JSONObject data = new JSONObject(getActivity2().getTranData());
			String stationListGps = data.getString("station_list_gps");
			JSONObject retx = new JSONObject(stationListGps);

			View stationListView = inflater.inflate(R.layout.station_list_gps,null);
			JSONObject json = new JSONObject(masterData);
			setTitle2(json.getString("title"));
			LinearLayout subTittleView1 = (LinearLayout) stationListView.findViewById(R.id.inc_part_subtitle1);
			this.setTextById(R.id.txt_subtitle1, json.getString("label"), subTittleView1);

			LinearLayout subTittleView2 = (LinearLayout) stationListView.findViewById(R.id.inc_part_subtitle2);
			this.setTextById(R.id.txt_subtitle2, "現在地付近の駅", subTittleView2);


			// getListData with null pulls the row array from the parsed station JSON. Any failure
			// here returns null for the whole page.
			JSONArray arr =  getListData(retx,null);
			List listItem = toObjectList(arr);
			ItemAdapter adapter = new ItemAdapter(this.getActivity2(),listItem, R.layout.station_list_gps_row);
			ListView lv = (ListView) stationListView.findViewById(R.id.layout_listview);
			lv.setAdapter(adapter);

			return stationListView;
		}
		catch (Exception e) {
			return null;
		}
	}



	@Override
	public View decorateItemView(View item, JSONObject obj, int pos){
		// A row without poinm keeps its layout text, because the exception is ignored and the row
		// is still returned.
		try {
			setTextById(R.id.station_name , obj.getString("poinm") , (ViewGroup) item);
		}catch (Exception e){
		}
		return item;
	}
}
