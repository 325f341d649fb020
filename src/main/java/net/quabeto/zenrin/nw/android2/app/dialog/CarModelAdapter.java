/*
 * Binds a JSON array of row objects to the rows of the car model selection dialog list. Each row
 * object needs an int "value" and a string "text". The value picks which of three TextViews in the
 * row layout is shown, and that view receives the formatted text. getView inflates a row only when
 * no recycled view is passed in. It keeps the row's three TextViews in a holder stored as the
 * view's tag, so recycled rows skip the lookups.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import device.DeviceCapabilities;

import jp.braromex.navi02.AppResources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 車種選択ダイアログのリスト用アダプタ.
 *
 */
public class CarModelAdapter extends BaseAdapter {

    /** データ. */
    private JSONArray items;

    /** インフレータ. */
    private LayoutInflater inflater;

    /**
     * コンストラクタ.
     *
     * @param items 車種リスト
     * @param inflater インフレータ
     */
    public CarModelAdapter(JSONArray items, LayoutInflater inflater) {
        this.items = items;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            // Returns the raw array element, or null when position is outside the array and get
            // throws JSONException.
            return this.items.get(position);
        }
        catch (JSONException e) {
            // ignore
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            CarModelViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(AppResources.layout.part_select_car_model_dialog_item , parent, false);
                holder = new CarModelViewHolder();
                holder.text = (TextView) convertView.findViewById(AppResources.id.car_model_selection_text);
                holder.linkText = (TextView) convertView.findViewById(AppResources.id.car_model_selection_link_text);
                holder.hint = (TextView) convertView.findViewById(AppResources.id.car_model_selection_hint);
                convertView.setTag(holder);
                // Drawing cache is turned on for each newly inflated row unless the device
                // capability check reports it disabled.
                if (! DeviceCapabilities.isDrawingCacheDisabled()) {
                    convertView.setDrawingCacheEnabled(true);
                }
            }
            else {
                holder = (CarModelViewHolder) convertView.getTag();
            }

            JSONObject item = this.items.getJSONObject(position);
            int value = item.getInt("value");
            String text = item.getString("text");
            // Each branch sets the visibility of all three views, because a recycled row may have
            // held a different kind of item. For example, value 0 shows only text, 101 shows only
            // hint, and any other value such as 5 shows only linkText.
            if (value == 0) {
                // 通常項目
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(TextFormatter.format(text));
                holder.text.setBackgroundResource(AppResources.drawable.selector_car_model_selection);
                holder.linkText.setVisibility(View.GONE);
                holder.hint.setVisibility(View.GONE);
            }
            else if (value == 101) {
                // ヒント
                holder.text.setVisibility(View.GONE);
                holder.linkText.setVisibility(View.GONE);
                holder.hint.setVisibility(View.VISIBLE);
                holder.hint.setText(TextFormatter.format(text));
            }
            else {
                // 車種リンク
                holder.text.setVisibility(View.GONE);
                holder.linkText.setVisibility(View.VISIBLE);
                holder.linkText.setText(TextFormatter.format(text));
                holder.linkText.setBackgroundResource(AppResources.drawable.selector_car_model_selection);
                holder.hint.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            // アイテムを作れない場合はそのままのViewを返す
        }

        // A missing key or a non-object element lands in the catch above, and the view is returned
        // with whatever content it already had.
        return convertView;
    }

    /**
     * ViewHolder.
     *
     */
    private static class CarModelViewHolder {
        /** テキスト. */
        private TextView text;
        /** リンク用テキスト. */
        private TextView linkText;
        /** ヒントテキスト. */
        private TextView hint;
    }
}
