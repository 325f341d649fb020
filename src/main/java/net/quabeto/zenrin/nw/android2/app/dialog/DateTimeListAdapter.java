/*
 * Adapts a JSONArray of date-time choices to list rows for a dialog. Each element is an object
 * whose text is rendered through TextFormatter and whose optional checked flag gives the row a
 * highlighted background. getView records the position of a checked row, which getSelectedPosition
 * exposes.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import device.DeviceCapabilities;

import jp.braromex.navi02.AppResources;

import org.json.JSONArray;

import androidx.core.content.ContextCompat;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 日時選択リストのアダプター
 */
public class DateTimeListAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    /**
     * Stays -1 until getView binds a row whose checked flag is true.
     */
    int selectedPosition = -1;
    private int highlightColor = 0;
    JSONArray items;

    public DateTimeListAdapter(Dialog dialog, JSONArray items){
        this.items = items;
        inflater = dialog.getLayoutInflater();
        // The highlight colour is resolved once from the dialog's context and reused for every
        // checked row.
        highlightColor = ContextCompat.getColor(dialog.getContext(), AppResources.color.list_highlight);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public int getCount() {
        if(items == null){
            return 0;
        }

        return items.length();
    }

    @Override
    public Object getItem(int position) {
        if(items == null){
            return null;
        }
        try {
            // An out-of-range position makes JSONArray throw, which is turned into null.
            return items.get(position);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DateTimeViewHolder viewHolder;
        if (view == null) {
            // レイアウト読み込み
            view = inflater.inflate(AppResources.layout.dialog_datetime_listitem_layout, parent, false);

            viewHolder = new DateTimeViewHolder();
            viewHolder.textView = view.findViewById(AppResources.id.datetime_text);

            view.setTag(viewHolder);

            if(!DeviceCapabilities.isDrawingCacheDisabled()){
                // 描画キャッシュ取得許可
                view.setDrawingCacheEnabled(true);
            }
        } else {
            // 使いまわし
            viewHolder = (DateTimeViewHolder)view.getTag();
        }

        try {
            // A row lacking text throws here, and the empty catch leaves whatever text and
            // background the recycled view already had.
            Spanned text = TextFormatter.toSpanned(items.getJSONObject(position).getString("text"));
            boolean selected = items.getJSONObject(position).optBoolean("checked", false);

            viewHolder.textView.setText(text);
            // Both branches set the background, so a recycled view does not keep the highlight of
            // another row.
            if(selected) {
                view.setBackgroundColor(highlightColor);
                selectedPosition = position;
            }
            else{
                view.setBackgroundResource(AppResources.drawable.selector_dialog_listitem);
            }
        }catch (Exception e){ }

        return view;
    }

    /**
     * Keeps the row's text view in the view tag so recycled rows skip findViewById.
     */
    public static class DateTimeViewHolder{
        TextView textView;
    }
}
