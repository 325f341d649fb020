/*
 * Fills a dialog list from a JSON search response. parseResponse passes a non-null object to
 * parseMixedResults. That method copies each entry of ic_list into a new list when ic_page_info
 * reports a positive hit count, and tags each entry with item_view_type 10. getView then renders
 * the entry at a position of displayItems as a row with a left icon, a name, an optional road name
 * and a right disclosure icon.
 */
package app.display;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.braromex.navi02.AppResources;

import org.json.JSONArray;
import org.json.JSONObject;

public class InputDialogAdapter extends SearchSuggestionAdapter {
    public InputDialogAdapter(Dialog dialog, ArrayList list) {
        super(dialog, list, AppResources.layout.ic_fw_input_dialog_row);
    }

    @Override
    protected ArrayList parseResponse(JSONObject obj) {
        // A null response yields null here, whereas parseMixedResults returns an empty list.
        return obj != null ? this.parseMixedResults(obj) : null;
    }

    @Override
    ArrayList parseMixedResults(JSONObject obj) {
        ArrayList list = new ArrayList();

        if (obj != null) {
            // A missing key or wrong type is swallowed, and entries added before the failure stay
            // in the list.
            try {
                final int hit = obj.getJSONObject("ic_page_info").getInt("hit");
                if (hit > 0) {
                    JSONArray items = obj.getJSONArray("ic_list");
                    int i = 0;

                    while (i < items.length()) {
                        JSONObject item = items.getJSONObject(i);
                        // put changes the entry inside the response object itself, not a copy.
                        item.put("item_view_type", 10);
                        list.add(item);
                        ++i;
                    }
                }
            } catch (Exception e) {
            }
        }

        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is, so every field below is set again.
        if (convertView == null)
            convertView = inflater.inflate(AppResources.layout.ic_fw_input_dialog_row, null);

        int iconRes = AppResources.drawable.menu_ui_ico_searchlist_ic;
        String name = "";
        String roadName = "";
        // A missing name leaves both strings empty, because the road-name read is then skipped.
        try {
            final JSONObject jsonObject = (JSONObject) displayItems.get(position);
            name = jsonObject.getString("name");
            if (jsonObject.has("roadnm")) {
                roadName = jsonObject.getString("roadnm");
            }
        } catch (Exception e) {}

        ((ImageView) convertView.findViewById(AppResources.id.fw_input_dialog_left_icon)).setImageResource(iconRes);
        ((TextView) convertView.findViewById(AppResources.id.fw_input_dialog_row_text)).setText(name);
        TextView addressView = (TextView) convertView.findViewById(AppResources.id.fw_input_dialog_row_address);
        // The address is hidden first so that a recycled row does not keep a previous row's road
        // name.
        addressView.setVisibility(View.GONE);
        if (!"".equals(roadName)) {
            addressView.setText(roadName);
            addressView.setVisibility(View.VISIBLE);
        }

        // The right icon is fixed, whatever the entry contains.
        iconRes = AppResources.drawable.icon_disclosure_map;
        ((ImageView) convertView.findViewById(AppResources.id.fw_input_dialog_right_icon)).setImageResource(iconRes);
        return convertView;
    }
}
