/*
 * Builds a bus route list page from a JSON transition payload. createPageView parses the nested
 * trandata, titles the page and fills a subtitle from the header args p21 and p22, then hands the
 * route array to an ItemAdapter. The adapter calls decorateItemView for each row, which shows the
 * route name and its vias joined by hyphens. Any parse failure makes the page view null.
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
 * [バス系統一覧画面]
 */
public class BusRouteListPage extends BaseMenuPage
{
    BusRouteListPage(AbstractActivity activity)
    {
        super(activity);
    }

    /**
     * Joins each entry of vias.data with "-", so ["A","B","C"] gives "A-B-C". If vias or its data
     * array is missing, the exception is swallowed after the name is set, so the sub line keeps
     * whatever text it already had.
     */
    @Override
    public View decorateItemView(View item, JSONObject jsonObject, int position)
    {
        try {
            setTextById(R.id.txt_list2line, jsonObject.getString("name"), (ViewGroup) item);
            JSONObject vias = jsonObject.getJSONObject("vias");
            String via_name = "";
            for(int i = 0; i < vias.getJSONArray("data").length(); i++) {
                if ( via_name.equals("") == false ) {
                    via_name = via_name + "-";
                }
                via_name = via_name + vias.getJSONArray("data").getString(i);
            }
            setTextById(R.id.txt_list2line_sub, via_name, (ViewGroup) item);
        } catch(Exception e) { /* nop */ }
        return item;
    }

    @Override
    public View createPageView(String path, JsBridge bridge)
    {
        try {
            final View view = inflater.inflate(R.layout.common_listview_title, null);
            // path is a JSON object whose trandata field holds a second JSON document as a string,
            // hence the two parses.
            final JSONObject objTran = new JSONObject(path);
            final JSONObject jsonObject = new JSONObject(objTran.getString("trandata"));
            final JSONObject jsonParam = jsonObject.getJSONObject("reta").getJSONObject("header").getJSONObject("args");
            this.setTitle2("バス時刻表");
            LinearLayout part_subtitle1 = (LinearLayout)view.findViewById(R.id.inc_part_subtitle1);
            String strHit = "バス停名称-" + jsonParam.getString("p21") + "-" + jsonParam.getString("p22");
            setTextById(R.id.txt_subtitle1, strHit, part_subtitle1);
            final JSONArray array = jsonObject.getJSONObject("reta").getJSONObject("body").getJSONObject("list").getJSONArray("data");
            final ItemAdapter adapter = new ItemAdapter(getActivity2(), toObjectList(array), R.layout.part_list2line);
            final ListView list = (ListView) view.findViewById(R.id.layout_listview);
            list.setAdapter(adapter);
            return view;
        } catch(Exception e) {
            return null;
        }
    }

}
