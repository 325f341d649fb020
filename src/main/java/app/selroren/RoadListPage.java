/*
 * Builds the expressway-IC road selection screen: a flat list of roads under an area subtitle,
 * with the kana index hidden. createPageView stores the area table from the master JSON.
 * populateRoads then reads the road list from the activity's transaction data, takes the subtitle
 * from the area matching the p21 request argument, and keeps each road that has a usable number
 * and name. buildRoadListView shows the rows through the address adapter. Rows keep the order they
 * arrive in; nothing here sorts them.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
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
 * 高速ＩＣ選択　路線選択リスト
 *
 */
public class RoadListPage extends AddrListViewFactoryBase{

	/* 対象エリアタイトル */
	private String areaTitle = null;

	/* Mastarから取得したエリア情報 */
	private ArrayList areas = new ArrayList();


	RoadListPage(AbstractActivity contactList) {
		super(contactList);
	}


	/**
	 * Any exception, such as a missing key in either JSON, returns null instead of a view.
	 */
	@Override
	public View createPageView(String masterData , JsBridge page) {

		try {
			JSONObject json = new JSONObject(masterData);
			/* 検索種別毎のエリアデータを退避 */
			areas = parseAreas(json);

			/* 路線リストを取得 */
			JSONObject data = new JSONObject(this.getActivity2().getTranData());
			ArrayList listItem = new ArrayList();
			populateRoads(listItem, data);
			/* タイトル設定 */
			if (json.has("title") == true && "".equals(json.getString("title")) == false) {
				this.setTitle2(json.getString("title"));
			}
			return buildRoadListView(listItem);
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * 路線をリストアイテムにセットする
	 *
	 * @param listItem リスト情報が返る
	 * @param addr 路線データ
	 * @throws JSONException
	 */
	private void populateRoads(ArrayList listItem, JSONObject addr) throws JSONException {

		/* リスト　*/
		ArrayList abstractList = toObjectList(getListArray(addr));

		/* タイトル名設定 */
        /* エリアコードからエリア名を取得 */
        String areaCode = addr.getJSONObject("retx").getJSONObject("header").getJSONObject("args").getString(
                "p21");
        // areaTitle stays null when no area's areacd equals p21. It must be set here before
        // buildRoadListView reads it.
        areaTitle = lookupAreaName(areaCode);

		/* 路線リスト 作成 */
		for(Object _abstract: abstractList ){
			JSONObject roadPref = (JSONObject)_abstract;
			String roadNo = roadPref.getString("roadno");
			String roadName = roadPref.getString("roadname");

			// Rows with an empty or '#' number or name are dropped, and every kept row gets kbn 3.
			if("".equals(roadNo) || "#".equals(roadNo)){
				continue;
			}else if("".equals(roadName) || "#".equals(roadName)){
				continue;
			}

			JSONObject listObj = new JSONObject();
			listObj.put("roadno", roadNo);
			listObj.put("roadname", roadName);
            listObj.put("kbn", 3);
            listItem.add(listObj);
		}
		return;
	}

	/**
	 *@param addr 住所
	 *@return リストエリア(JSONArray)
	 */
	private JSONArray getListArray(JSONObject addr) {
		// A missing retx, body or list key yields null instead of an exception.
		JSONArray array = null;
		try {
			array = addr.getJSONObject("retx").getJSONObject("body").getJSONArray("list");
		}catch (Exception e){

		}
		return array;
	}
	/**
	 * Mastarデータをエリアにセットする
	 * @param json
	 * @throws JSONException
	 */
	private ArrayList parseAreas(JSONObject json) throws JSONException {
		ArrayList items = null;

		// A missing areadata array throws and aborts the page build.
		items = toObjectList(json.getJSONArray("areadata"));

		return items;
	}

	/**
	 * エリアコードを元に、エリア名を取得・返却
	 * @param areacode
	 * @throws JSONException
	 */
	private String lookupAreaName(String areacode) throws JSONException {

		String areaName = null;
		// The first areacd match wins; areas must already have been filled by parseAreas.
		for(Object _area :areas){
			JSONObject area = (JSONObject)_area;
			String cd = area.getString("areacd");
			if (cd != null && cd.equals(areacode)) {
				areaName = area.getString("areanm");
				break;
			}
		}
		return areaName;
	}


	/**
	 * リストアイテムにレイアウトを組み込んで返す
	 * @param list リスト情報
	 * @return Viewを返す
	 */
	private View buildRoadListView(List list) {
		/* リストView取得 */
		View listView = inflater.inflate(R.layout.addr_list, null);
		/* 検索窓 非表示 */
		listView.findViewById(R.id.inc_search_from).setVisibility(View.GONE);
		/* 索引非表示 */
		View indexLayout = listView.findViewById(R.id.index_linear_layout);
		// The index column is hidden, because road rows carry no kana row key.
		indexLayout.setVisibility(View.GONE);
		ListView ls = (ListView) listView.findViewById(R.id.sellection_list);
		/* サブタイトルの追加 */
		View listView1 = inflater.inflate(R.layout.part_subtitle1, null);
		this.setTextById(R.id.txt_subtitle1, areaTitle, (ViewGroup) listView1);
		// isSelectable false keeps the subtitle header from being clicked.
		ls.addHeaderView(listView1, null, false);

        /* リストセット */
        AddrListAdapter roadListAdapter = new AddrListAdapter(getActivity2(), list, R.layout.part_addr_list_link
                , 2);
        // Passes 2 to the adapter, where the address page's via-road list passes 3.
        ls.setAdapter(roadListAdapter);

		return listView;

	}
}
