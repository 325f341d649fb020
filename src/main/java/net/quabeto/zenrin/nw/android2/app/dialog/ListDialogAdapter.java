/*
 * Adapts a JSONArray of list-dialog choices to rows showing a title, optional subtext, an optional
 * right arrow, an optional on-map label and an optional status icon. Each element needs text,
 * while subtext, onMapText and checked are optional keys; the arrow and icon are switched for the
 * whole adapter by the constructor flags. getView highlights checked rows and stores the last
 * checked position, which ListDialogWithTwoSubTexts reads to uncheck the previous choice before
 * checking a new one.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import device.DeviceCapabilities;

import jp.braromex.navi02.AppResources;

import org.json.JSONArray;

import androidx.core.content.ContextCompat;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * リスト選択ダイアログリストアダプター
 */
public class ListDialogAdapter extends BaseAdapter {
	JSONArray items;
	LayoutInflater inflater = null;
	/**
	 * Stays -1 until getView binds a row whose checked flag is true.
	 */
	int selectedPosition = -1;
	boolean showArrow = false;
	boolean showIcon = false;
	private int highlightColor = 0;

	/**
	 * This constructor leaves showIcon false, so the icon view is hidden on every row.
	 */
	public ListDialogAdapter(Dialog dialog, JSONArray items, boolean showArrow){
		this.items = items;
		inflater = dialog.getLayoutInflater();
		highlightColor = ContextCompat.getColor(dialog.getContext(), AppResources.color.list_highlight);
        this.showArrow = showArrow;
	}

	/**
	 * ステータスアイコンを表示するかを指定するコンストラクタ
	 * @param dialog
	 * @param items
	 * @param showArrow
	 * @param showIcon
	 */
	public ListDialogAdapter(Dialog dialog, JSONArray items, boolean showArrow, boolean showIcon){
		this.items = items;
		inflater = dialog.getLayoutInflater();
		highlightColor = ContextCompat.getColor(dialog.getContext(), AppResources.color.list_highlight);
		this.showArrow = showArrow;
		this.showIcon = showIcon;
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
		ListItemViewHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppResources.layout.dialog_list_listitem_layout, parent, false);

			viewHolder = new ListItemViewHolder();
			viewHolder.titleView = view.findViewById(AppResources.id.dialog_listitem_text);
			viewHolder.subTextView = view.findViewById(AppResources.id.dialog_listitem_subtext);
			viewHolder.arrowView = view.findViewById(AppResources.id.dialog_listitem_arrow);
			viewHolder.onMapTextView = view.findViewById(AppResources.id.dialog_listitem_onMapText);
			viewHolder.iconView = view.findViewById(AppResources.id.dialog_listitem_icon);

			view.setTag(viewHolder);

			if(!DeviceCapabilities.isDrawingCacheDisabled()){
				// 描画キャッシュ取得許可
				view.setDrawingCacheEnabled(true);
			}
		} else {
			// 使いまわし
			viewHolder = (ListItemViewHolder)view.getTag();
		}

		try {
			Spanned title = TextFormatter.toSpanned(items.getJSONObject(position).getString("text"));
			CharSequence subText = TextFormatter.toSpanned(items.getJSONObject(position).optString("subtext",""));
			boolean selected = items.getJSONObject(position).optBoolean("checked", false);
			CharSequence onMapText = TextFormatter.toSpanned(items.getJSONObject(position).optString("onMapText",""));
			viewHolder.titleView.setText(title);
			// Empty subtext hides its view with GONE, so rows without the key take no space for
			// it.
			if(subText.length() > 0){
				viewHolder.subTextView.setVisibility(View.VISIBLE);
				viewHolder.subTextView.setText(subText);
			}else {
				viewHolder.subTextView.setVisibility(View.GONE);
			}

			// Both branches set the background, so a recycled view does not keep another row's
			// highlight.
			if(selected) {
				view.setBackgroundColor(highlightColor);
				selectedPosition = position;
			}
			else{
				view.setBackgroundResource(AppResources.drawable.selector_dialog_listitem);
			}

			// 右矢印表示処理
			if (showArrow) {
			    viewHolder.arrowView.setVisibility(View.VISIBLE);
			} else {
                viewHolder.arrowView.setVisibility(View.GONE);
			}

			// 地図表示中テキストの表示処理
			if(onMapText.length() > 0){
				viewHolder.onMapTextView.setVisibility(View.VISIBLE);
				viewHolder.onMapTextView.setText(onMapText);
				// Only the exact on-map label is shown bold; any other text is set back to normal,
				// since a recycled view may still be bold from another row.
				String onText = items.getJSONObject(position).optString("onMapText", "");
				if (onText.equals("地図に表示中")) {
					viewHolder.onMapTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				} else {
					viewHolder.onMapTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				}
				viewHolder.onMapTextView.requestLayout();
			}else{
				viewHolder.onMapTextView.setVisibility(View.GONE);
			}

			// ステータスアイコン表示処理
			if(showIcon == true){
				viewHolder.iconView.setVisibility(View.VISIBLE);
				// The icon is chosen from the plain text of the formatted title.
				int res = getStatusIconResource(title.toString());
				// On -1 the image view is cleared.
				if(res != -1){
					viewHolder.iconView.setImageResource(res);
				}else{
					viewHolder.iconView.setImageDrawable(null);
				}
			}else{
				viewHolder.iconView.setVisibility(View.GONE);
			}

		}catch (Exception e){ }

		return view;
	}

	private int getStatusIconResource(String status){
    	// Only the first two characters are compared: a title starting with the congestion label
    	// or the traffic-jam label maps to its icon, and any other start yields -1.
    	String statusLabel = status.substring(0,2);
		switch (statusLabel){
			case "混雑":
				return AppResources.drawable.icon_congestion;
			case "渋滞":
				return AppResources.drawable.icon_traffic_jam;
        }
		return -1;
	}

	/**
	 * Keeps the row's five views in the view tag so recycled rows skip findViewById.
	 */
	public static class ListItemViewHolder{
		TextView titleView;
		TextView subTextView;
		ImageView arrowView;
		TextView onMapTextView;
		ImageView iconView;
	}
}
