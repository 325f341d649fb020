package app.selroren;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市区町村選択画面
 */
public class AreaSelectPage extends AddressListScreen {

	/**
	 * Screen for choosing a city, ward, town or village. It lists the selectable areas next to an
	 * index list built from the same data.
	 */
	AreaSelectPage(AbstractActivity activity) {
		super(activity);
	}
	
	/**
	 * ビューの生成(市町村選択)
	 * @param bridge
	 * @param list 選択可能リスト
	 * @param areaList インデックスリスト
	 * @return ビュー
	 */
	private View buildTopView(JsBridge bridge, List list, List areaList) {
		String beforeInf = (String)bridge.getActivity().getLocal().get("beforeInf");
		View baseView = inflater.inflate(R.layout.addr_top, null);
		//現在地ボタン
		View fullButton = baseView.findViewById(R.id.inc_full_btn);
		//現在地ボタンの文言を変更
		Button button =  (Button)fullButton.findViewById(R.id.button_full);
		button.setText("現在地付近の住所から選択");
		//各画面からの遷移時のみ、現在地ボタンを非表示にする
		if(beforeInf != null && (
				beforeInf.equals("ADD") ||
				beforeInf.equals("NAV") || 
				beforeInf.equals("SELROREN") || 
				beforeInf.equals("VCS")
				)){
			// The current-location button is hidden only when beforeInf is ADD, NAV, SELROREN
			// or VCS. A null or other value leaves it visible.
			fullButton.setVisibility(View.GONE);
		}
		//選択可能リスト
		ListView sellectionListview = (ListView)baseView.findViewById(R.id.sellection_list);
		sellectionListview.setAdapter(new AddressListAdapter(getActivity2(), list, R.layout.part_addr_list_link , 1));
		//インデックスリスト
		ListView listView =  (ListView)baseView.findViewById(R.id.index_list);
		listView.setAdapter(new AreaTextAdapter(getActivity2(), areaList, R.layout.part_addr_index, 1));	
		return baseView;
	}
	
	/************************************
	 * 以下インデックスリスト用の処理
	 ************************************/
	/**
	 * インデックスリストの生成
	 * @param array 住所情報データ
	 * @return インデックスリスト
	 * @throws JSONException
	 */
	private List collectAreaItems(List array) throws JSONException {
		List areaList = new ArrayList();
		JSONObject row;
		for (int i = 0; i < array.size(); i++) {
			row = (JSONObject) array.get(i);
			// Only rows with an empty areacd become index entries. "select" keeps the row's
			// position in the full list and kbn is always 0. Example: areacd values "", "13101",
			// "" give entries with select 0 and 2.
			if (row.getString("areacd").equals(""))  {
				JSONObject data = new JSONObject();
				data.put("areanm", row.getString("areanm"));
				data.put("areacd", row.getString("areacd"));
				data.put("select", i);
				data.put("kbn", 0);			
			    areaList.add(data);			
			}	
		}
		return areaList;
	}
	
	/**
	 * 住所情報配列の取得
	 * @param json 住所情報Jsonデータ
	 * @return 住所情報配列
	 * @throws JSONException
	 */
	private List parseAreaList(JSONObject json) throws JSONException {
		return toObjectList(json.getJSONArray("areadata"));
	}
	
	/************************************
	 * 以下オーバーライド用
	 ************************************/
	/**
	 * (親クラスオーバーライド用)市区町村選択画面生成
	 * @param data 前画面で保持したデータ
	 * @param bridge
	 * @return ビュー
	 */
	@Override
	public View createPageView(String data, JsBridge bridge) {
		// Any exception here, such as a missing "areadata" or "mst" key, makes the method return
		// null.
		try {
			//データのJson変換
			JSONObject json = new JSONObject(data);
			//駅情報の格納
			loadStationData(json);
			loadBeforeInf(json);
			//市町村リストの生成
			List list = parseAreaList(json);
			//インデックスリスト用の生成
			List areaList = collectAreaItems(list);
			//画面タイトル格納用
			String mst = json.getString("mst");
			//遷移前情報格納用
			String beforeInf = "";
			// beforeInf stays "" only when the activity or its local map is null. A map without
			// the key still gives null.
			if(bridge.getActivity() != null && bridge.getActivity().getLocal() != null){
				beforeInf = (String)bridge.getActivity().getLocal().get("beforeInf");
			}
			// A non-empty "title" takes priority over the title derived from mst and beforeInf.
			if (json.has("title") && !"".equals(json.getString("title"))) {
				setTitle2(json.getString("title"));
			} else {
				setSelectionTitle(mst,beforeInf);
			}
			//画面の生成
			return buildTopView(bridge,list, areaList);
		} catch (Exception e) {
		}
		return null;
	}
	 
}
