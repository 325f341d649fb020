/*
 * Shows a route search result. createPageView reads the result JSON from a bridge global when
 * beforeInf is "TRN", and from SecureStorage otherwise. It then fills the start, goal, date and
 * time labels, decides whether to show the traffic-info note, and lists the routes through an
 * ItemAdapter whose rows decorateItemView fills in. createPageView stores the bridge and
 * ticket_type fields, and decorateItemView reads them back, so rows are only decorated correctly
 * after a page has been created.
 */
package app.selroren;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaviResultScreen extends NaviRouteUi {
    NaviResultScreen(AbstractActivity activity) {
        super(activity);
    }

    /**
     * Kept from createPageView for use in decorateItemView.
     */
    private JsBridge bridge = null;

    /**
     * Defaults to 1 and is overwritten from the required "tickettype" parameter; it is passed to
     * every route row.
     */
    private int ticket_type = 1;

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public View createPageView(String data, JsBridge bridge) {
        try {
            this.bridge = bridge;
            JSONObject param = new JSONObject(data);
            String result_data;

            if ("TRN".equals(bridge.js_getLocal("beforeInf"))) {
                result_data = bridge.js_getGlobal("transit_result_data_g");
            } else {
                // 常にSharePreferenceから得る
                result_data = SecureStorage.getValue("navi_result_data_sp");
            }
            // The result must contain "params", used for the header, and "result", used for the
            // route list; either missing makes the page return null.
            JSONObject result = new JSONObject(result_data);
            View root = inflater.inflate(R.layout.navi_result, null);

            JSONObject print = result.getJSONObject("params");

            // Default title, replaced by a fixed label for "TRN" or by a use_top-specific
            // resource.
            String text = bridge.js_getResourceString("navi_title_all");
            if ("TRN".equals(this.bridge.js_getLocal("beforeInf"))) {
                text = "乗換案内";
            } else {
                // トップ画面から
                String local_params = bridge.js_getLocal("local_params");
                if (!"".equals(local_params)) {
                    JSONObject lparams = new JSONObject(local_params);
                    if (lparams.has("use_top")) {
                        // The resource key is built from the use_top value, so "2" selects
                        // "navi_title_r_2".
                        text = bridge.js_getResourceString("navi_title_r_"
                                + lparams.getString("use_top"));
                        // The chosen title is sent as the "contents" parameter of an access log
                        // event.
                        final Map<String, String> firebaseParams = new HashMap<String, String>();
                        firebaseParams.put("contents", text);
                        AccessLogSender.sendLogWithParams(
                                "2310_firebase_02_01", firebaseParams);
                    }
                }
            }
            setTitle2(text);

            TextView startName = (TextView) root
                    .findViewById(R.id.start_name);
            startName.setText(print.getString("start"));

            TextView goalName = (TextView) root
                    .findViewById(R.id.goal_name);
            goalName.setText(print.getString("goal"));

            String date = print.getString("date");

            String dateDiv = formatDate(date, 1);

            String dayOfWeek = formatWeekday(date, 2);
            TextView labelDate = (TextView) root
                    .findViewById(R.id.label_date);
            labelDate.setText(dateDiv + dayOfWeek);

            // when 0 and 1 both mean departure. 3 and 4 hide the time and put their label into
            // label_time. Any other value shows the time with an empty label.
            int when = print.getInt("when");
            boolean showTimeFlag = true;
            String stateText = "";
            switch (when) {
                case 0:
                case 1: // 出発
                    stateText = "出発";
                    break;
                case 2: // 到着
                    stateText = "到着";
                    break;
                case 3: // 終電
                    stateText = "終電";
                    showTimeFlag = false;
                    break;
                case 4: // 始発
                    stateText = "始発";
                    showTimeFlag = false;
                    break;
            }
            if (showTimeFlag) {
                String time = print.getString("time");
                String t1 = formatTime(time, 0);
                TextView t = (TextView) root.findViewById(R.id.label_time);
                t.setText("" + t1);

                t = (TextView) root.findViewById(R.id.label_when);
                t.setText(stateText);

            } else { // 始発、終電表示
                TextView t = (TextView) root
                        .findViewById(R.id.label_time);
                t.setText(stateText);
            }

            ticket_type = param.getInt("tickettype");

            String use = "";
            String vics = "";
            Calendar search_date_calendar = null;
            Calendar current_calendar = null;
            LinearLayout vics_note_layout = (LinearLayout) root
                    .findViewById(R.id.vics_note);
            if (!"TRN".equals(this.bridge.js_getLocal("beforeInf"))) {

                // Both calendars start at the current time. If any of use, vics, date or time is
                // missing, the search calendar stays at now and the difference is about zero, so
                // the note stays hidden.
                search_date_calendar = Calendar.getInstance(Locale.JAPAN);
                current_calendar = Calendar.getInstance(Locale.JAPAN);

                if (print.has("use") && print.has("vics") && print.has("date")
                        && print.has("time")) {
                    use = print.getString("use");
                    vics = print.getString("vics");
                    // vics is also stored in the inherited holidayFlag field.
                    this.holidayFlag = vics;
                    // 入力日時からカレンダーを設定
                    String s_date = print.getString("date"); // YYYYMMDD
                    String s_time = print.getString("time"); // HHMM
                    // Calendar months are zero-based, so month "03" becomes 2; time "1430" becomes
                    // hour 14, minute 30. Seconds and milliseconds keep the current time's values.
                    search_date_calendar.set(
                            Integer.parseInt(s_date.substring(0, 4)),
                            Integer.parseInt(s_date.substring(4, 6)) - 1,
                            Integer.parseInt(s_date.substring(6, 8)),
                            Integer.parseInt(s_time.substring(0, 2)),
                            Integer.parseInt(s_time.substring(2, 4)));
                }
                // 現在との時間差を取得
                long compareTime = (search_date_calendar.getTimeInMillis()
                        - current_calendar.getTimeInMillis()) / 1000;
                // The note shows only when use is "1" or "15", vics is "1", and the search time is
                // at least 1800 seconds from now in either direction; compareTime of -1800 shows
                // it, -1799 does not.
                if (("1".equals(use) || "15".equals(use)) && "1".equals(vics)
                        && Math.abs(compareTime) >= 60 * 30) {
                    vics_note_layout.setVisibility(View.VISIBLE);
                } else {
                    vics_note_layout.setVisibility(View.GONE);
                }
            } else {
                vics_note_layout.setVisibility(View.GONE);
            }

            // The routes come from result.result and become one list row each.
            JSONObject data2 = result.getJSONObject("result");

            JSONArray routes = getRouteList(data2);
            BaseMenuPage.ItemAdapter adapter = new BaseMenuPage.ItemAdapter(getActivity2(),
                    toObjectList(routes), R.layout.navi_result_row);

            ListView lv = (ListView) root
                    .findViewById(R.id.layout_listview);
            lv.setAdapter(adapter);

            return root;

        } catch (Exception e) {
            // 失敗時は null を返す
        }
        return null;
    }

    /** リスト項目の飾り付け */
    @Override
    public View decorateItemView(View view, JSONObject data, int pos) {
        try {
            // useid が無い項目は例外で飾り付けを省く
            data.getInt("useid");
            // idx is the 1-based route number and is passed for both numbering arguments.
            int idx = pos + 1;
            // Route rows are underlined except when the result came from the "TRN" path.
            boolean showUnderline = !"TRN".equals(bridge.js_getLocal("beforeInf"));
            bindRouteItem(view, data, idx, idx, showUnderline, false,
                    ticket_type);
        } catch (Exception e) {
            // 無視
        }
        return view;
    }

}
