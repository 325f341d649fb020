/*
 * Shows the list of bus stops for bus timetables. createPageView parses the saved data, in which
 * "trandata" is itself a JSON string that needs a second parse. It then writes the stop name into
 * the subtitle and binds busstops.data to an ItemAdapter with the two-line row layout. The
 * decorateItemView override fills each row's two lines from name and company. Any parse or lookup
 * failure makes the page return null.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * バス時刻表 バス停一覧画面
 *
 */
public class BusTimetablePage extends BaseMenuPage {

    BusTimetablePage(AbstractActivity activity) {
        super(activity);
    }

    /**
     * 表示内容の追加
     *
     * @param baseView リスト描画の単位となるビュー
     * @param jData 描画データ
     * @param position リストの位置
     * @return ビュー
     */
    @Override
    public View decorateItemView(View baseView, JSONObject jData, int position) {
        try {
            ViewGroup layout = (ViewGroup) baseView;
            setTextById(R.id.txt_list2line, jData.getString("name"), layout);
            // If "name" is missing, the exception also skips the company line, and the row is
            // still returned, possibly with stale text.
            setTextById(R.id.txt_list2line_sub, jData.getString("company"), layout);
        } catch (Exception e) {
        }
        return baseView;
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

            View baseView = inflater.inflate(R.layout.common_listview_title, null);
            JSONObject json = new JSONObject(data);
            // trandata holds a JSON string rather than an object, hence the second JSONObject
            // parse.
            JSONObject trandata = new JSONObject(json.getString("trandata"));

            setTitle2("バス時刻表");

            //バス停名称
            LinearLayout subTitle1Layout = (LinearLayout) baseView.findViewById(R.id.inc_part_subtitle1);
            // For example, a name of "East Gate" yields the subtitle "バス停名称-East Gate".
            String tex = "バス停名称-"+trandata.getString("name");
            super.setTextById(R.id.txt_subtitle1, tex, subTitle1Layout);

            // リストデータの生成
            JSONArray jsonArray= trandata.getJSONObject("busstops").getJSONArray("data");
            //アダプターの作成
            ItemAdapter adapter = new ItemAdapter(getActivity2(), toObjectList(jsonArray) , R.layout.part_list2line);
            //ビューにアダプター結合
            ListView listView = (ListView)baseView.findViewById(R.id.layout_listview);
            listView.setAdapter(adapter);

            return baseView;
        } catch (Exception e) {
        }

        return null;
    }
}
