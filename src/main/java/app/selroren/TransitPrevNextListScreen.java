/*
 * Lists the routes around the searched departure time. createPageView parses the route list from
 * the nested "trandata" string, converts it with toObjectList and hands it to an ItemAdapter with
 * the transit_prev_next_list_row layout. decorateItemView fills one row from one route object. Any
 * failure while building the page returns null.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransitPrevNextListScreen extends NaviRouteUi {

    TransitPrevNextListScreen(AbstractActivity activity) {
        super(activity);
    }

    @Override
    public View createPageView(String s, JsBridge jsBridge) {
        try {
            JSONObject o = new JSONObject(s);
            JSONObject tranData = new JSONObject(o.getString("trandata"));

            setTitle2("乗換案内");
            View view = inflater.inflate(AppResources.layout.common_listview_title, null);

            LinearLayout layoutSubtitle = (LinearLayout) view.findViewById(AppResources.id.inc_part_subtitle1);
            setTextById(AppResources.id.txt_subtitle1, "出発時刻前後３件", layoutSubtitle);

            final JSONArray routeList = getRouteList(tranData);

            ItemAdapter itemAdapter = new ItemAdapter(getActivity2(),
                    toObjectList(routeList),
                    AppResources.layout.transit_prev_next_list_row);

            ListView layoutListView = (ListView) view.findViewById(AppResources.id.layout_listview);
            layoutListView.setAdapter(itemAdapter);

            return view;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View decorateItemView(View layout, JSONObject obj, int position) {
        try {
            // 出発時刻・到着時刻を取得する。
            String depTime = "";
            String arrTime = "";

            depTime = obj.getJSONObject("attributes").getString("start") + "発　⇒　";
            setTextById(AppResources.id.departure_time, depTime, (ViewGroup) layout);

            arrTime = obj.getJSONObject("attributes").getString("end") + "着";
            setTextById(AppResources.id.arrival_time, arrTime, (ViewGroup) layout);

            // 前後の表示文言を設定する。
            String comment = "";
            if (obj.has("arrivalDepartureInfo") == true) {
                String nearState = obj.getJSONObject("arrivalDepartureInfo").getJSONObject("attributes").getString("type");
                // The types "before", "current" and "after" map to the three labels; any other
                // value gives an empty label.
                if (nearState.equals("before")) {
                    comment += "（１本前）";
                } else if (nearState.equals("current")) {
                    comment += "（検索結果）";
                } else if (nearState.equals("after")) {
                    comment += "（１本後）";
                }
                setTextById(AppResources.id.explanation, comment, (ViewGroup) layout);
            } else {
                // Rows without arrivalDepartureInfo get an empty explanation instead of keeping
                // the text the row view already holds.
                setTextById(AppResources.id.explanation, "", (ViewGroup) layout);
            }

        } catch (Exception e) {
            // 何もしない
        }

        return layout;
    }
}
