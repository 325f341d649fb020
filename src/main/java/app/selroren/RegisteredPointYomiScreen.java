/*
 * Builds the registered-point 50-sound index page. createPageView parses the initial parameters
 * and the activity's transfer JSON, sets the title, and then createYomiListView inflates a list
 * with a subtitle header and an ItemAdapter over retx.body.list.data. The two overrides shape each
 * row by its count: a zero count gets a non-selectable row showing only the name, and any other
 * count gets a link row with the name and a count label. Any exception while creating the page
 * gives null.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登録地点・50音一覧ページ。
 */
public class RegisteredPointYomiScreen extends BaseMenuPage {

    RegisteredPointYomiScreen(AbstractActivity activity) { super(activity); }

    // ----------------------------------------------------------------
    // コア処理
    // ----------------------------------------------------------------

    /**
     * 登録地点・50音用リストViewを生成する。
     * @param bridge    JS ブリッジ
     * @param items     表示するアイテムリスト
     * @return 生成されたルート View
     */
    private View createYomiListView(JsBridge bridge, List items) {
        View mainLayout = inflater.inflate(AppResources.layout.common_listview, null);
        ListView listView = (ListView) mainLayout.findViewById(AppResources.id.layout_listview);

        // ヘッダー: サブタイトル
        View subtitleView = inflater.inflate(AppResources.layout.part_subtitle1, null);
        setTextById(AppResources.id.txt_subtitle1, "登録地点・50音", (ViewGroup) subtitleView);
        // The subtitle header takes ListView position 0, ahead of the adapter rows.
        listView.addHeaderView(subtitleView);

        listView.setAdapter(new ItemAdapter(getActivity2(), items, AppResources.layout.part_simple_list_link_with_number));
        return mainLayout;
    }

    /**
     * JSON からアイテムリストを構築して返す。
     *
     * @param jsonObj  遷移データの JSON
     * @return ListView に渡すアイテムリスト
     */
    private List parseItems(JSONObject jsonObj) throws JSONException {
        // A missing key anywhere along retx.body.list.data throws, which createPageView turns into
        // null.
        return toObjectList(
                jsonObj.getJSONObject("retx").getJSONObject("body").getJSONObject("list").getJSONArray("data"));
    }

    @Override
    public View decorateItemView(View convertView, JSONObject obj, int position) {
        try {
            // A row with count 3 fills the link text with yominm and the second field with "3件";
            // count 0 fills only the not-select label.
            if (obj.getInt("count") == 0) {
                setTextById(AppResources.id.txt_listlabel_not_select, obj.getString("yominm"), (ViewGroup) convertView);
            } else {
                setTextById(AppResources.id.txt_listlink, obj.getString("yominm"), (ViewGroup) convertView);
                setTextById(AppResources.id.txt_listlink2, obj.getInt("count") + "件", (ViewGroup) convertView);
            }
        } catch (JSONException e) {
            // 個別アイテムのパースエラー → スキップ
        }
        return convertView;
    }
    @Override
    public View adjustItemView(View convertView, JSONObject obj) {
        try {
            // A new view is inflated on every call, replacing convertView, with the layout chosen
            // by count; on a parse error the incoming convertView is returned unchanged.
            if (obj.getInt("count") == 0) {
                convertView = inflater.inflate(AppResources.layout.part_simple_list_not_select, null);
            } else {
                convertView = inflater.inflate(AppResources.layout.part_simple_list_link_with_number, null);
            }
        } catch (JSONException e) {
            // 個別アイテムのパースエラー → スキップ
        }
        return convertView;
    }

    // ----------------------------------------------------------------
    // createPageView（ページ生成エントリ）
    // ----------------------------------------------------------------

    /**
     * 実際にビューを生成して返す。
     *
     * @param initParam 初期化パラメータ JSON
     * @param bridge    JS ブリッジ
     * @return 生成されたルート View（例外時は null）
     */
    @Override
    public View createPageView(String initParam, JsBridge bridge) {
        try {
            // initParam からタイトルを読み取る
            JSONObject paramObj = new JSONObject(initParam);
            // JSON 取得
            JSONObject jsonData = new JSONObject(getActivity2().getTranData());
            List items = parseItems(jsonData);
            // A missing or empty title falls back to the same default text as the list page.
            String pageTitle = (paramObj.has("title") && !"".equals(paramObj.getString("title")))
                    ? paramObj.getString("title") : "履歴地点・登録地点";
            setTitle2(pageTitle);
            return createYomiListView(bridge, items);
        } catch (Exception e) {
            return null;
        }
    }
}
