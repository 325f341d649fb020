/*
 * Shows a list of routes to choose from for overwriting during route registration. createPageView
 * reads the tran data from the activity rather than the path and picks a resource title from
 * local_params. buildListView then puts a fixed subtitle header above an ItemAdapter list whose
 * rows are drawn by decorateItemView. Any failure returns a null view.
 */
package app.selroren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "上書きルート選択"画面
 */
public class RouteOverwritePage extends BaseMenuPage
{
    public RouteOverwritePage(AbstractActivity activity)
    {
        super(activity);
    }

    private View buildListView(JsBridge bridge, List list, final JSONObject jsonObject) throws JSONException
    {
        jsonObject.getJSONObject("retx").getJSONObject("body").getJSONObject("page_info").getInt("hit");
        View view = inflater.inflate(R.layout.common_listview, null);
        ListView listView = (ListView)view.findViewById(R.id.layout_listview);
        View subtitle = inflater.inflate(R.layout.part_subtitle1, null);
        setTextById(R.id.txt_subtitle1, "ルート登録 - 上書きルート選択", (ViewGroup)subtitle);
        // The subtitle header is not selectable and is added before the adapter is set.
        listView.addHeaderView(subtitle, null, false);
        ItemAdapter adapter = new ItemAdapter(getActivity2(), list, R.layout.part_simple_list_link);
        listView.setAdapter(adapter);
        return view;
    }

    private List toList(JSONObject jsonObject)
    {
        return toObjectList(getListData(jsonObject, null));
    }

    @Override
    public View decorateItemView(View item, JSONObject jsonObject, int position)
    {
        try {
            // A null item is inflated here, so the method also works when no view is supplied.
            if (item == null) {
                item = inflater.inflate(R.layout.part_simple_list_link, null);
            }
            setTextById(R.id.txt_listlink, jsonObject.getString("title"), (ViewGroup)item);
            // WRAP_CONTENT sizing keeps the text view only as large as its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ((TextView)item.findViewById(R.id.txt_listlink)).setLayoutParams(params);
            ((ImageView)item.findViewById(R.id.image)).setVisibility(View.VISIBLE);
        } catch (JSONException e) {
        }
        return item;
    }

    @Override
    public View createPageView(String path, JsBridge bridge)
    {
        try {
            // path is not parsed here; the list comes from the activity's getTranData.
            final JSONObject jsonObject = new JSONObject(this.getActivity2().getTranData());
            List list = toList(jsonObject);
            // The title resource is navi_title_all unless local_params is non-empty and has
            // use_top; use_top "x" selects navi_title_x.
            String title = bridge.js_getResourceString("navi_title_all"); // デフォルトは"全件"
            String useTop = bridge.js_getLocal("local_params");
            if ( !("".equals(useTop)) ) {
                final JSONObject local = new JSONObject(useTop);
                if ( local.has("use_top") == true ) {
                    title = bridge.js_getResourceString("navi_title_" + local.getString("use_top"));
                }
            }
            this.setTitle2(title);

            return buildListView(bridge, list, jsonObject);
        } catch (Exception e) {
            return null;
        }
    }


}
