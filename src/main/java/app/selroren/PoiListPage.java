/*
 * Lists nearby facilities. createPageView reads the "local_params" activity-local string, parses
 * its "poi_detail" field as a second JSON document, and extracts the facility list from it. It
 * then sends a display log with the hit count when one is present, sets the title from data, and
 * builds a list whose non-selectable header shows the p03 text. Each row shows its poinm name
 * through decorateItemView. Any exception along the way makes the page return null.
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
import net.quabeto.zenrin.nw.android2.app.accses.GeneralPurposeLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周辺施設一覧画面
 */
public class PoiListPage extends BaseMenuPage {

    PoiListPage(AbstractActivity activity) {
        super(activity);
    }

    /**
     * json配列からList変換
     * @param jArray json配列
     * @return json配列を変換したList
     * @throws JSONException
     */
    private List parseJsonList(JSONArray jArray) throws JSONException{

        List list = new ArrayList();

        for (int i = 0; i < jArray.length(); i++) {
            // getJSONObject throws if an element is not an object, which aborts the whole
            // conversion.
            list.add(jArray.getJSONObject(i));
        }

        return list;
    }

    /**
     * 周辺施設リスト画面ビュー生成
     * @param list リスト
     * @param json 住所情報Jsonデータ
     * @return ビュー
     * @throws JSONException
     */
    private View buildPoiListView(List list, JSONObject json) throws JSONException{

        //一覧画面のビュー
        View view = inflater.inflate(R.layout.common_listview, null);

        //リストビューのビュー
        ListView listView = (ListView)view.findViewById(R.id.layout_listview);

        //ヘッダーに表示する文言
        JSONObject reta = json.getJSONObject("reta");
        // Every level of this path must exist; a missing one throws JSONException up to
        // createPageView, which then returns null.
        String p03 = reta.getJSONObject("poilist_by_addr").getJSONObject("header").getJSONObject("args").getString("p03");

        //ヘッダー用ビュー
        View headerView = inflater.inflate(R.layout.part_subtitle1, null);
        ViewGroup layout = (ViewGroup) headerView;
        // The header is added with isSelectable false, so tapping it does not act as a list item.
        super.setTextById(R.id.txt_subtitle1, p03, layout);

        //リストにヘッダーを追加
        listView.addHeaderView(headerView, null, false);

        //リストの描画
        ItemAdapter testAdapter = new ItemAdapter(activity, list, R.layout.part_simple_list_link);
        listView.setAdapter(testAdapter);

        return view;

    }

    private List extractPoiData(JSONObject json) throws JSONException {
        // dataが配列でない場合は配列に詰め直す
        Object objectData = json.getJSONObject("reta").getJSONObject("poilist_by_addr").getJSONObject("body").getJSONObject("list").get("data");

        JSONArray jData = new JSONArray();
        if (objectData instanceof JSONArray) {
            jData = (JSONArray) objectData;
        } else {
            jData.put(objectData);
        }

        return parseJsonList(jData);
    }

    @Override
    public View decorateItemView(View itemView, JSONObject jData, int position) {
        try {
            // Only poinm is shown. A missing key leaves the row's previous text in place.
            String name = jData.getString("poinm");
            ViewGroup layout = (ViewGroup) itemView;
            setTextById(R.id.txt_listlink, name, layout);

        } catch (JSONException e) {
        }
        return itemView;
    }

    /**
     * ビューの生成
     *
     * @param data 前画面で保持したデータ
     * @param bridge
     * @return ビュー
     */
    @Override
    public View createPageView(String data, JsBridge bridge) {
        try {

            //アクティビティローカルから周辺情報を取り出す
            String localStr = activity.getActivityLocal("local_params");
            JSONObject jsonObject = new JSONObject(localStr);
            // poi_detail is stored as a string inside local_params, so it is parsed a second time
            // below.
            localStr = jsonObject.getString("poi_detail");


            JSONObject json = new JSONObject(localStr);

            List list = extractPoiData(json);

            // 周辺施設一覧画面 表示ログ送信
            // 2320_firebase_01_02 周辺施設一覧表示
            JSONObject jsonParam = new JSONObject(data);
            JSONObject logParams = new JSONObject();
            logParams.put("log_id", "2320_firebase_01_02");
            // count
            if(json.has("reta") && json.getJSONObject("reta").has("poilist_by_addr")
                    && json.getJSONObject("reta").getJSONObject("poilist_by_addr").has("body")
                    && json.getJSONObject("reta").getJSONObject("poilist_by_addr").getJSONObject("body").has("page_info")
                    && json.getJSONObject("reta").getJSONObject("poilist_by_addr").getJSONObject("body").getJSONObject("page_info").has("hit") ) {
                logParams.put("count",
                    json.getJSONObject("reta").getJSONObject("poilist_by_addr").getJSONObject("body").getJSONObject("page_info").getInt("hit")
                );
            }
            GeneralPurposeLog.sendAccessLog(activity, logParams.toString());

            //タイトルを渡されたものに変更
            setTitle2(jsonParam.getString("title"));

            return buildPoiListView(list, json);
        } catch (Exception e) {
        }
        return null;
    }
}
