/*
 * Builds the address-search result screen: a list of addresses grouped under kana-row headings,
 * next to an index column of those rows. createPageView reads the area table from the master JSON,
 * the via-road name from the page's local params and the address list from the activity's
 * transaction data. populateAddressList then turns each address into a row, collects the distinct
 * kana rows, sorts both lists and lets groupByIndex put a heading in front of each row's
 * addresses. buildListView finally connects both lists to adapters. The fields areas, viaRoadName
 * and areaTitle are set during createPageView and read by the later steps, so the order of those
 * calls matters.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 住所検索　一覧画面
 *
 */
public class AddressListPage extends AddrListViewFactoryBase{

	/**
	 * Empty means a plain address search. When the local params carry a road name, it changes the
	 * subtitle, the fallback road name of each row and the adapter used for the list.
	 */
	private String viaRoadName = "";

	/* 対象エリアタイトル */
	private String areaTitle = null;

	/* Mastarから取得したエリア情報 */
	private ArrayList areas = new ArrayList();


	AddressListPage(AbstractActivity contactList) {
		super(contactList);
	}


	/**
	 * Any exception along the way, including a missing JSON key, makes this return null instead of
	 * a view.
	 */
	@Override
	public View createPageView(String masterData , JsBridge page) {

		try {
			JSONObject json = new JSONObject(masterData);
			/* 検索種別毎のエリアデータを退避 */
			areas = parseAreas(json);

			// Local storage holds local_params as a JSON string, so it is parsed a second time.
			// viaRoadName must be set here before populateAddressList and buildListView read it.
			JSONObject local = new JSONObject(page.js_getLocal_all());
			JSONObject paramObj = new JSONObject(local.getString("local_params"));
			viaRoadName = paramObj.getString("viaRoadName");

			/* 住所リストを取得 */
			JSONObject data = new JSONObject(this.getActivity2().getTranData());

			/* インデックスリストを作成 */
			ArrayList listItem = new ArrayList();
			ArrayList indexItem = new ArrayList();
			// Fills both lists in place. Afterwards listItem already contains the row-heading
			// entries, and each index entry holds its select position.
			populateAddressList(listItem, indexItem, data);

			/* タイトル設定 */
			if (json.has("title") == true && "".equals(json.getString("title")) == false) {
				// The title is replaced only when the master JSON has a non-empty title; otherwise
				// the current title stays.
				this.setTitle2(json.getString("title"));
			}

			return buildListView(listItem, indexItem);
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * 住所をペインに分けてリストアイテムにセットする
	 *
	 * @param listItem リスト情報が返る
	 * @param indexItem 索引情報が返る
	 * @param addr 住所データ
	 * @throws JSONException
	 */
	private void populateAddressList(ArrayList listItem, ArrayList indexItem, JSONObject addr) throws JSONException {

		/* リスト　*/
		ArrayList abstractList = toObjectList(getListArray(addr));

		/* タイトル名設定 */
		if ("".equals(viaRoadName) == true) {
			/* エリアコードからエリア名を取得 */
			String areaCode = addr.getJSONObject("retx").getJSONObject("header").getJSONObject("args").getString(
					"p09");
			// With no via-road name, the subtitle is the name of the area whose areacd matches the
			// request's p09 argument. It stays null when no area matches.
			areaTitle = lookupAreaName(areaCode);
		}
		else {
			areaTitle = viaRoadName;
		}
		/* インデックスリスト 作成 */
		for(Object _abstract: abstractList ){
			JSONObject anAbstract = (JSONObject)_abstract;
			/* 索引用情報 作成 */
			String current =  kanaRowOf(anAbstract.getString("yomi"));
			// The index entry is built from the reading before the name check below. So an address
			// skipped for an empty or '#' name can still add its kana row to the index.
			if (current != null && !"#".equals(current)){
				/* 索引 新規なら項目追加 */
				if(hasIndexKey(indexItem,current) == false){
					JSONObject indexObj = new JSONObject();
					indexObj.put("i" , current);
					indexObj.put("select" , 0);
					indexObj.put("kbn", 0);  //通常
					indexItem.add(indexObj);
				}
			}

			String name = anAbstract.getString("name");
			if("".equals(name)){
				continue;
			}else if("#".equals(name)){
				continue;
			}
			JSONObject listObj = new JSONObject();
			listObj.put("name", anAbstract.getString("name"));
			listObj.put("yomi", anAbstract.getString("yomi"));
			listObj.put("code", anAbstract.getString("code"));

			// Without a road number, the row falls back to viaRoadName, which is empty in a plain
			// address search.
			if(anAbstract.has("roadno")  == false ||
                    "".equals(anAbstract.getString("roadno"))){
                listObj.put("roadname", viaRoadName);
            }else {
                listObj.put("roadname", anAbstract.getString("roadname"));
            }

			listObj.put("lat", anAbstract.getString("lat"));
			listObj.put("lng", anAbstract.getString("lng"));
			// This key links the address to its heading. When kanaRowOf gave null, put with a null
			// value leaves no i key, so groupByIndex never places the entry.
			listObj.put("i" , current);
			listObj.put("kbn", 3);  //住所
			listItem.add(listObj);
		}
		/* 索引リストソート 五十音順 */
		sortByReading(indexItem);
		/* リストリスト ソート 読み順 */
		sortByYomi(listItem);

		/* 索引タイトル追加処理 */
		groupByIndex(indexItem, listItem);

		// At this point indexItem holds the kana rows in collation order, and listItem holds each
		// heading followed by its addresses sorted by reading.
		return;
	}

	/**
	 * 読みの先頭文字から五十音の行を返す
	 *
	 * @param yomi 読み
	 * @return 行の先頭文字、該当しなければnull
	 */
	private String kanaRowOf(String yomi) {
		// Only the first character counts, so an empty reading makes substring throw, and the
		// createPageView catch turns that into a null view. Hiragana and katakana, with or without
		// voicing marks, map to their row: 'ガ' gives 'か' and 'ぽ' gives 'は'. Small kana, long marks
		// and non-kana characters give null.
		String head = yomi.substring(0, 1);
		if ("あいうえおアイウエオ".contains(head)) {
			return "あ";
		}
		if ("かきくけこがぎぐげごカキクケコガギグゲゴ".contains(head)) {
			return "か";
		}
		if ("さしすせそざじずぜぞサシスセソザジズゼゾ".contains(head)) {
			return "さ";
		}
		if ("たちつてとだぢづでどタチツテトダヂヅデド".contains(head)) {
			return "た";
		}
		if ("なにぬねのナニヌネノ".contains(head)) {
			return "な";
		}
		if ("はひふへほばびぶべぼぱぴぷぺぽハヒフヘホバビブベボパピプペポ".contains(head)) {
			return "は";
		}
		if ("まみむめもマミムメモ".contains(head)) {
			return "ま";
		}
		if ("やゆよヤユヨ".contains(head)) {
			return "や";
		}
		if ("らりるれろラリルレロ".contains(head)) {
			return "ら";
		}
		if ("わをんワヲン".contains(head)) {
			return "わ";
		}
		return null;
	}

	/**
	 *@param addr 住所
	 *@return リストエリア(JSONArray)
	 */
	private JSONArray getListArray(JSONObject addr) {
		// A missing retx, body or list key leaves the result null instead of throwing.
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

		// Unlike getListArray, a missing areadata array throws here, which aborts the whole page
		// build.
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
		// Linear scan over areas, which parseAreas must have filled first. The first matching
		// areacd wins, and null is returned when none matches.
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
	 * @param index 索引情報
	 * @return Viewを返す
	 */
	private View buildListView(List list, List index) {
		/* リストView取得 */
		View listView = inflater.inflate(R.layout.addr_list, null);
		/* 検索窓 非表示 */
		listView.findViewById(R.id.inc_search_from).setVisibility(View.GONE);

		ListView ls = (ListView) listView.findViewById(R.id.sellection_list);
		/* サブタイトルの追加 */
		View listView1 = inflater.inflate(R.layout.part_subtitle1, null);
		this.setTextById(R.id.txt_subtitle1, areaTitle, (ViewGroup) listView1);
		// isSelectable false keeps the subtitle header from being clicked. The header takes
		// ListView position 0, which matches the 1 that groupByIndex adds to each select value.
		ls.addHeaderView(listView1, null, false);

		/* リストセット */
		if("".equals(viaRoadName) == true){
			// A plain address search uses the IC adapter. A via-road search uses the address
			// adapter and passes 3, the same value as each row's kbn.
			IcListAdapter adapter = new IcListAdapter(this.getActivity2(), list,R.layout.part_ic_list_link);
			ls.setAdapter(adapter);
		}else {
			AddrListAdapter addapter = new AddrListAdapter(getActivity2(), list, R.layout.part_addr_list_link
					, 3);
			ls.setAdapter(addapter);
		}

		/* 索引リストセット　*/
		ListView listIndex = (ListView) listView.findViewById(R.id.index_list);
		// The index column lists the kana rows; each row's select holds the list position of its
		// matching heading.
		IndexListAdapter indexAdapter = new IndexListAdapter(this.getActivity2(), index, R.layout.part_addr_index);
		listIndex.setAdapter(indexAdapter);

		return listView;

	}

	/**
	 * Sorts index entries by their i value with a Japanese collator, so kana rows come out in
	 * syllabary order, for example か before さ. An entry without i compares as the empty string.
	 */
	@SuppressWarnings("rawtypes")
	/**
	 * 五十音順にソート
	 */
	private void sortByReading(ArrayList items) {

		Collections.sort(items, new Comparator() {
				public int compareByIndex(JSONObject object1, JSONObject object2) {
					/* ロケール毎に違う文字コードを比較する */
					Collator comp = Collator.getInstance(Locale.JAPAN);

					String s1 = "";
					String s2 = "";
					try {
						s1 = object1.getString("i");
						s2 = object2.getString("i");
					}
					catch (JSONException e) {
					}

					return comp.compare(s1, s2);
				}

				@Override
				public int compare(Object object1, Object object2) {
					/* ObjectからJSONObjectに変換して比較メソッドを呼び出す */
					return compareByIndex((JSONObject) object1, (JSONObject) object2);
				}
		});
	}


	/**
	 * 読み順にソートする
	 */
	private void sortByYomi(ArrayList items) {
		// Orders address rows by full reading under the same Japanese collation. groupByIndex
		// keeps this order within each kana row.
		Collections.sort(items, new Comparator() {
			public int compareByYomi(JSONObject object1, JSONObject object2) {
				/* ロケール毎に違う文字コードを比較する */
				Collator comp = Collator.getInstance(Locale.JAPAN);

				String s1 = "";
				String s2 = "";
				try {
					s1 = object1.getString("yomi");
					s2 = object2.getString("yomi");
				}
				catch (JSONException e) {
				}

				return comp.compare(s1, s2);
			}

			@Override
			public int compare(Object object1, Object object2) {
				/* ObjectからJSONObjectに変換して比較メソッドを呼び出す */
				return compareByYomi((JSONObject) object1, (JSONObject) object2);
			}
        });
    }


    /**
     * インデックス情報の設定・追加処理
     *
     * @param indexItem Indexを指すリスト
     * @param listItem リストアイテム(JSONObject)
     * @throws JSONException
     */
    @SuppressWarnings("unchecked")
    private void groupByIndex(ArrayList indexItem, ArrayList listItem) throws JSONException{

        //記録用リストを設定
        ArrayList tempList = new ArrayList(listItem);
        // The caller's list is cleared and rebuilt from a copy, so the caller ends up holding the
        // grouped version.
        listItem.clear();

        //インデックスリスト取り出し
        String index;
        for (Object _indexItem : indexItem) {
            JSONObject anIndexItem = (JSONObject) _indexItem;
            // Before the heading is added, select becomes the heading's position counting the list
            // header. For example, the first row gets 1, and if it has three addresses the next
            // row gets 5.
            index = anIndexItem.getString("i");

            /* インデックスの末尾に行の一覧を追加する */
            anIndexItem.put("select", listItem.size() + 1); //フォーカス座標

            /* インデックスタイトルの追加 */
            JSONObject indexObj = new JSONObject();

            // The heading row shows the kana followed by 行, and kbn 2 marks it as an index
            // heading.
            indexObj.put("i", index+"行");
            indexObj.put("kbn", 2);  //索引
            listItem.add(indexObj);

            // Each pass scans the whole copy, so the cost is rows times addresses. Addresses whose
            // i matches no index row are left out of the rebuilt list.
            for (Object _anAbstractItem : tempList) {
                JSONObject anAbstractItem = (JSONObject) _anAbstractItem;

                String i = anAbstractItem.optString("i");
                if (index.equals(i)) {
                    listItem.add(anAbstractItem);
                }
            }
        }
    }



	/**
	 * 指定したキーを持つ索引があるか
	 *
	 * @param dataList 検索対象リスト
	 * @param key キー
	 * @return 見つかればtrue
	 */
	private boolean hasIndexKey(ArrayList dataList, String key) throws JSONException {
		// An empty list or a null key returns false without scanning. Otherwise, an entry lacking
		// i throws JSONException.
		if (dataList.isEmpty() == true) {
			return false;
		}
		if (key == null) {
			return false;
		}

		for(Object _data: dataList ){
			JSONObject data =(JSONObject)_data;
			if (data.getString("i").equals(key)) {
				return true;
			}
		}

		return false;
	}
}
