/*
 * Shows one stop's departure times for a route direction and scrolls to the first departure at or
 * after the requested time. createPageView reads trandata and local_params from the path JSON,
 * fills the header labels and date/time block, and records the three date/time text views in
 * pendingData. It then either attaches an ItemAdapter whose rows are drawn by decorateItemView or,
 * when the list field is a plain string, shows a no-data header with no adapter.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [バス停停留所時刻表]
 */
public class BusStopTimetablePage extends NaviRouteUi
{

    BusStopTimetablePage(AbstractActivity activity)
    {
        super(activity);
    }

    @Override
    public View decorateItemView(View item, JSONObject jsonObject, int position)
    {
        try {
            // Zero-pads both parts, so hour 7 and min 5 display as "07:05".
            String time = String.format(Locale.JAPAN, "%1$02d", jsonObject.getInt("hour")) + ":"
                    + String.format(Locale.JAPAN, "%1$02d", jsonObject.getInt("min"));
            setTextById(R.id.timetable, time, (ViewGroup) item);
            setTextById(R.id.direction_name, jsonObject.getString("via"), (ViewGroup) item);
        } catch(Exception e) { /* nop */ }
        return item;
    }

    @Override
    public View createPageView(String path, JsBridge bridge)
    {
        try {
            final View view = inflater.inflate(R.layout.busstop_timetable, null);
            final JSONObject objTran = new JSONObject(path);
            final JSONObject jsonObject = new JSONObject(objTran.getString("trandata"));
            final JSONObject jsonLocalParam = new JSONObject(objTran.getString("local_params"));
            // Rebuilt on every page build and filled below with three TextView entries: date, hour
            // and minute under inc_navi_datetime.
            pendingData = new JSONArray();
            this.setTitle2("バス時刻表");
            ((TextView) view.findViewById(R.id.busstop_name)).setText(jsonLocalParam.getString("busstop_name"));
            ((TextView) view.findViewById(R.id.company_name)).setText(jsonLocalParam.getString("company_name"));
            ((TextView) view.findViewById(R.id.route_name)).setText("-" + jsonLocalParam.getString("route_name")); // 路線前に”-”必要
            ((TextView) view.findViewById(R.id.direction_name)).setText(jsonLocalParam.getString("direction_name") + "方面");
            final View layout = view.findViewById(R.id.inc_navi_datetime);
            // bindDateTime fills the inc_navi_datetime block from local_params before its three
            // text views are recorded.
            bindDateTime(layout, jsonLocalParam);
            JSONObject objMap = new JSONObject();
            objMap.put("className", "TextView");
            objMap.put("includeid", R.id.inc_navi_datetime);
            objMap.put("subid", R.id.navi_date);
            pendingData.put(objMap);
            objMap = new JSONObject();
            objMap.put("className", "TextView");
            objMap.put("includeid", R.id.inc_navi_datetime);
            objMap.put("subid", R.id.navi_hour);
            pendingData.put(objMap);
            objMap = new JSONObject();
            objMap.put("className", "TextView");
            objMap.put("includeid", R.id.inc_navi_datetime);
            objMap.put("subid", R.id.navi_minute);
            pendingData.put(objMap);
            LinearLayout part_subtitle2 = (LinearLayout)view.findViewById(R.id.inc_part_subtitle2);
            setTextById(R.id.txt_subtitle2, "方面タップでカウントダウン", part_subtitle2);
            final ListView list = (ListView) view.findViewById(R.id.layout_listview);
            // When retx.body.list holds a string the stop has no timetable; any other type is
            // treated as data.
            final String nodata_check = jsonObject.getJSONObject("retx").getJSONObject("body").get("list").getClass().getName();
            if ( nodata_check.equals("java.lang.String") == false ) { // データ有り
                final JSONArray array = getListData(jsonObject, null);
                final ItemAdapter adapter = new ItemAdapter(getActivity2(), toObjectList(array), R.layout.busstop_timetable_row);
                list.setAdapter(adapter);
                int selected_timetable = 0;
                // Compares times as HHmm integers. Local time "0930" is 930, and a row at 9:45
                // becomes "0945", or 945, the first row where 930 <= 945, so it is selected. If no
                // departure is at or after the time, the selection stays at row 0.
                for (int i = 0; i < array.length(); ++i) {
                    final JSONObject item = array.getJSONObject(i);
                    String time = String.format(Locale.JAPAN, "%1$02d", item.getInt("hour"))
                            + String.format(Locale.JAPAN, "%1$02d", item.getInt("min"));
                    if ( Integer.parseInt(jsonLocalParam.getString("time")) <= Integer.parseInt(time) ) {
                        selected_timetable = i;
                        break;
                    }
                }
                list.setSelection(selected_timetable);
            } else { // データ無し
                // The header is added before the adapter is set, and the null adapter leaves only
                // that header in the list.
                list.addHeaderView(this.inflater.inflate(R.layout.list_row_nodata_busstop_timetable, null));
                list.setAdapter(null);
            }
            return view;
        } catch(Exception e) {
            return null;
        }
    }

}
