/*
 * Shows a list of map modes parsed from a JSON string. createPageView reads the "modelist" array
 * and the optional "title", and buildListView puts a "subtitle" header above a list backed by
 * MapModeAdapter. The adapter draws each row from its JSONObject: it picks an icon from the
 * entry's "value" code and uses a checked background when "checked" is true. A JSON error while
 * creating the page yields null instead of a view.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/** Map mode selection list screen. */
public class MapModeScreen extends BaseMenuPage {
    MapModeScreen(AbstractActivity activity) {
        super(activity);
    }

    /** Builds the list view with the map mode list and the subtitle. */
    private View buildListView(List listDataArr, JSONObject response) throws JSONException {
        View view = inflater.inflate(R.layout.select_map_mode_listview, null);

        ListView listView = (ListView) view.findViewById(R.id.layout_listview);

        View headerView = inflater.inflate(R.layout.part_subtext_for_select_map, null);
        TextView subTitle = (TextView) headerView.findViewById(R.id.select_map_mode_sub_title_text);
        subTitle.setText(TextFormatter.format(response.getString("subtitle")));
        // The header is added as not selectable, so taps on it are ignored. It also sits at list
        // position 0, which shifts list positions one ahead of adapter indexes.
        listView.addHeaderView(headerView, null, false);

        // ArrayAdapter gets resource 0 because the overridden getView inflates layoutRes itself,
        // so the default inflation path is never used.
        ListAdapter navAdp = new MapModeAdapter(activity, listDataArr, R.layout.part_map_mode_list_item);
        listView.setAdapter(navAdp);
        return view;
    }

    /** Extracts the map mode list from the input. */
    private List parseModeList(JSONObject response) throws JSONException {
        // getView casts each element back to JSONObject, so the list built here must hold
        // JSONObject items.
        return toObjectList(response.getJSONArray("modelist"));
    }

    @Override
    public View createPageView(String path, JsBridge jsParam) {
        try {
            JSONObject response = new JSONObject(path);
            List listDateArr = parseModeList(response);
            // The title is replaced only when it is present and non-empty, so an absent or ""
            // title keeps whatever title the page already shows.
            if (response.has("title") && !"".equals(response.getString("title"))) {
                setTitle2(response.getString("title"));
            }
            return buildListView(listDateArr, response);
        } catch (Exception e) {
        }
        return null;
    }

    /** List adapter for the map mode list. */
    protected class MapModeAdapter extends ArrayAdapter {

        /**
         * Row layout that getView inflates whenever it has no view to reuse.
         */
        private int layoutRes;

        MapModeAdapter(Context context, List items, int layoutResId) {
            super(context, 0, items);
            layoutRes = layoutResId;
        }

        /** Returns the map mode's icon resource ID. */
        private int iconForMode(int mode) {
            // Codes are matched exactly against 10 through 80 in steps of ten; any other code
            // returns -1, which getView treats as having no icon.
            switch (mode) {
                case 10:
                    return R.drawable.menu_ui_day_map_icon;
                case 20:
                    return R.drawable.menu_ui_night_map_icon;
                case 30:
                    return R.drawable.menu_ui_daynight_map_icon;
                case 40:
                    return R.drawable.menu_ui_destrict_map_icon;
                case 50:
                    return R.drawable.menu_ui_walk_map_icon;
                case 60:
                    return R.drawable.menu_ui_car_map_icon;
                case 70:
                    return R.drawable.menu_ui_delivery_map_icon;
                case 80:
                    return R.drawable.menu_ui_residents_map_icon;
                default:
                    return -1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder = null;

            try {
                // A new row is inflated, and its three child views are cached in a ViewHolder
                // stored as the tag, only when convertView is null; a reused row gets its holder
                // back from the tag.
                if (null == v) {
                    v = inflater.inflate(layoutRes, null);
                    ImageView imgView = (ImageView) v.findViewById(R.id.map_mode_list_icon);
                    TextView titleView = (TextView) v.findViewById(R.id.map_mode_list_name);
                    TextView subView = (TextView) v.findViewById(R.id.map_mode_list_subtext);
                    holder = new ViewHolder();
                    holder.icon = imgView;
                    holder.title = titleView;
                    holder.subtext = subView;
                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }

                JSONObject infoObj = (JSONObject) this.getItem(position);
                if (null != infoObj) {
                    // A missing "value", "title" or "subtext" throws JSONException; the catch
                    // below then returns the row with only the fields set before the failure.
                    int mode = infoObj.getInt("value");
                    int iconRes = iconForMode(mode);
                    // Both branches set the icon's visibility because a reused row may still carry
                    // the previous entry's state; the background choice below resets for the same
                    // reason.
                    if (iconRes != -1) {
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setImageResource(iconRes);
                        holder.icon.requestLayout();
                    } else {
                        holder.icon.setVisibility(View.GONE);
                    }
                    holder.title.setText(infoObj.getString("title"));
                    holder.title.requestLayout();

                    holder.subtext.setText(infoObj.getString("subtext"));
                    holder.subtext.requestLayout();

                    final boolean checked = infoObj.optBoolean("checked", false);
                    if (checked) {
                        v.setBackgroundResource(R.drawable.select_map_mode_checked_list_bg);
                    } else {
                        v.setBackgroundResource(R.drawable.selector_select_map_mode_listitem);
                    }
                }
            } catch (JSONException e) {

            }
            return v;
        }
    }

    /** View holder for the list item views. */
    private static class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView subtext;
    }

}
