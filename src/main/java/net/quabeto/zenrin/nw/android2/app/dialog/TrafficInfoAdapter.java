/*
 * ListView adapter that shows traffic notices from a JSON array. Each row shows a formatted date,
 * a line name and a text, and no row can be clicked or selected. Rows are recycled through a view
 * holder kept in the view's tag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import device.DeviceCapabilities;

import jp.braromex.navi02.AppResources;

import org.json.JSONArray;

public class TrafficInfoAdapter extends BaseAdapter {

    public static class TrafficInfoViewHolder {
        TextView lineName;
        TextView textInfo;
        TextView happenDate;
        ImageView lateIcon;
    }

    JSONArray items;
    LayoutInflater inflater = null;

    public TrafficInfoAdapter(Dialog dialog, JSONArray json) {
        super();

        items = json;

        inflater = dialog.getLayoutInflater();
    }

    /**
     * The input must be at least 12 characters laid out as year, month, day, hour and minute. For
     * example, "123456789012" becomes "1234/56/78 90:12". A shorter string throws, which getView
     * catches.
     */
    private static String formatDate(String datetime) {
        String year = datetime.substring(0, 4);
        String month = datetime.substring(4, 6);
        String day = datetime.substring(6, 8);

        String hour = datetime.substring(8, 10);
        String minute = datetime.substring(10, 12);

        return year + "/" + month + "/" + day + " " + hour + ":" + minute;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so no row responds to clicks or selection.
        return false;
    }

    @Override
    public int getCount() {
        // A null array yields zero rows, so getView is never reached with null items.
        return (items == null) ? 0 : items.length();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }

        try {
            // An index out of range gives null instead of an exception.
            return items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrafficInfoViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(AppResources.layout.part_dialog_traffic_info, parent, false);
            holder = new TrafficInfoViewHolder();
            holder.happenDate = convertView.findViewById(AppResources.id.happen_date);
            holder.lineName = convertView.findViewById(AppResources.id.line_name);
            holder.textInfo = convertView.findViewById(AppResources.id.text_info);
            holder.lateIcon = convertView.findViewById(AppResources.id.late);

            convertView.setTag(holder);

            // The drawing cache is turned on only on devices that DeviceCapabilities does not
            // report as low-end.
            if (!DeviceCapabilities.isLowEndDevice()) {
                convertView.setDrawingCacheEnabled(true);
            }
        } else {
            holder = (TrafficInfoViewHolder) convertView.getTag();
        }

        try {
            // Each entry needs "datetime", "line_nm" and "text". A missing key or a bad date ends
            // the binding at that field, and the fields after it keep whatever text the view
            // already held.
            String datetime = items.getJSONObject(position).getString("datetime");
            String dateStr = formatDate(datetime);
            holder.happenDate.setText(dateStr);

            String lineName = items.getJSONObject(position).getString("line_nm");
            holder.lineName.setText(lineName);
            String textData = items.getJSONObject(position).getString("text");
            holder.textInfo.setText(textData);
        } catch (Exception e) {
        }

        return convertView;
    }
}
