/*
 * Shows the stops of one bus route direction, with the chosen stop highlighted. createPageView
 * must set both name fields before the adapter is attached, because decorateItemView, called for
 * each row by the ItemAdapter, compares each row's name against them. That comparison picks the
 * text colour and decides whether to draw a down arrow. The page also records its half-width
 * buttons in pendingData: one or two entries, depending on whether the chosen stop is the
 * direction's terminus.
 */
package app.selroren;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [バス時刻表 路線停留所一覧]
 */
public class BusStopRouteDetailPage extends BaseMenuPage
{
    /**
     * Set from local_params busstop_name; any row with an equal name is drawn red.
     */
    private String highlightedStopName = "";
    /**
     * Name of the final entry in the stop array; rows with this name get no arrow.
     */
    private String lastStopName = "";

    public BusStopRouteDetailPage(AbstractActivity activity)
    {
        super(activity);
    }

    /**
     * Every row except those named like the last stop gets a "↓", so a stop sharing the terminus
     * name also loses its arrow. Colour and arrow are set in both branches so no earlier value on
     * the view remains.
     */
    @Override
    public View decorateItemView(View item, JSONObject jsonObject, int position)
    {
        try {
            String stopName = jsonObject.getString("name");
            final TextView txtName = (TextView) item.findViewById(R.id.busstop_name);
            setTextById(R.id.busstop_name, stopName, (ViewGroup) item);
            if ( highlightedStopName.equals(stopName) ) {
                txtName.setTextColor(Color.RED); // 選択中の停留所名
            } else {
                txtName.setTextColor(Color.parseColor("#222222")); // 通常色
            }
            final TextView downArrow = (TextView) item.findViewById(R.id.down_arrow);
            if ( stopName.equals(lastStopName) == false ) {
                downArrow.setText("↓");
            } else {
                downArrow.setText("");
            }
        } catch(Exception e) { /* nop */ }
        return item;
    }

    @Override
    public View createPageView(String path, JsBridge bridge)
    {
        try {
            final View view = inflater.inflate(R.layout.busstop_route_detail, null);
            final JSONObject objTran = new JSONObject(path);
            final JSONObject jsonObject = new JSONObject(objTran.getString("trandata"));
            final JSONObject jsonLocalParam = new JSONObject(objTran.getString("local_params"));
            final JSONArray array = getListData(jsonObject, null).getJSONObject(0).getJSONObject("busstops").getJSONArray("data");
            // An empty stop array makes this index -1, which throws and makes createPageView
            // return null.
            lastStopName = array.getJSONObject(array.length() - 1).getString("name");
            this.setTitle2("バス時刻表");
            highlightedStopName = jsonLocalParam.getString("busstop_name");
            ((TextView) view.findViewById(R.id.busstop_name)).setText(highlightedStopName);
            ((TextView) view.findViewById(R.id.company_name)).setText(jsonLocalParam.getString("company_name"));
            ((TextView) view.findViewById(R.id.route_name)).setText("-" + jsonLocalParam.getString("route_name")); // 路線前に”-”必要
            ((TextView) view.findViewById(R.id.direction_name)).setText(jsonLocalParam.getString("direction_name") + "方面");
            LinearLayout part_button_half = ((LinearLayout)view.findViewById(R.id.inc_part_button_half));
            // Reset on each build. The left button entry is added only when that button is shown,
            // and the right one always follows; a stop equal to the direction gives a single
            // entry.
            pendingData = new JSONArray();
            // 停留所名が行き先と同じ場合は時刻表ボタン無し
            if ( jsonLocalParam.getString("busstop_name").equals(jsonLocalParam.getString("direction_name")) == false ) {
                setTextById(R.id.button_half_left, "時刻表を見る", part_button_half);
                JSONObject objMap = new JSONObject();
                objMap.put("className", "Button");
                objMap.put("includeid", R.id.inc_part_button_half);
                objMap.put("subid", R.id.button_half_left);
                pendingData.put(objMap);
            } else {
                Button btnHalfLeft = (Button)view.findViewById(R.id.button_half_left);
                // INVISIBLE rather than GONE keeps the right button in its place.
                btnHalfLeft.setVisibility(View.INVISIBLE);
            }
            // 地図上で確認ボタン
            setTextById(R.id.button_half_right, "地図上で確認", part_button_half);
            JSONObject objMap = new JSONObject();
            objMap.put("className", "Button");
            objMap.put("includeid", R.id.inc_part_button_half);
            objMap.put("subid", R.id.button_half_right);
            pendingData.put(objMap);
            ItemAdapter adapter = new ItemAdapter(getActivity2(),
                    toObjectList(array), R.layout.part_busstop_route_detail_row);
            final ListView list = (ListView) view.findViewById(R.id.layout_listview);
            list.setAdapter(adapter);
            return view;
        } catch(Exception e) {
            return null;
        }
    }

}
