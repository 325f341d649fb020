/*
 * Lists a station's lines and directions. createPageView parses the transition JSON, sets the
 * title and station subtitle, loads the list data, sizes lineHeaders to it and binds the rows with
 * the line-row layout. decorateItemView fills in one row. It shows the line-name header with a
 * colored bullet only where the line name differs from the row above, so consecutive rows of one
 * line form a group.
 */
package app.selroren;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

//--------------------------------------------------------------------------
/**
 * 方向選択画面（路線一覧表示）
 */
public class LineListView extends BaseMenuPage{

	/**
	 * Holds one row object per list position, and only the first object seen at each position is
	 * kept. Each row is compared against the entry before it, so createPageView must allocate this
	 * array first.
	 */
	private JSONObject[] lineHeaders = null;

	LineListView( AbstractActivity act){
		super(act);
	}

	@Override
	public View decorateItemView(View vi, JSONObject obj, int position){
		try {
			// 小見出し
			if (lineHeaders[ position] == null) {
				// 現在の参照を保持しておく
				lineHeaders[ position] = obj;
			}
			View section = (LinearLayout)vi.findViewById( AppResources.id.layout_line_name);	// 小見出し領域
			// The previous position's entry must already be filled. Example: line names A, A, B
			// show the header at positions 0 and 2 and hide it at 1.
			if( position == 0 || lineHeaders[ position-1].getString("line_name").equals(obj.getString("line_name")) == false){
				// 新しく表示する見出し
				section.setVisibility(View.VISIBLE);
				// 場合に応じて色を設定
				String color = obj.getJSONObject("color_rgb").getJSONArray("data").getString( 0);
				TextView tv;
				tv = (TextView)vi.findViewById( AppResources.id.line_color);
				tv.setText( "●");
				tv.setTextColor( Color.parseColor( color));
				setTextById( AppResources.id.line_name, obj.getString("line_name"), (ViewGroup)vi);
			}else{
				// すでに表示されている場合
				section.setVisibility(View.GONE);
			}
			setTextById( AppResources.id.direction_name, obj.getString("direction_name"), (ViewGroup)vi);
		} catch (Exception e){
		}
		return vi;
	}
	/**
	 * 方向選択処理（路線一覧表示）
	 * @param tranData 画面遷移情報JSON文字列
	 * @param info JsBridge
	 * @return
	 */
	@Override
	public View createPageView(String tranData, JsBridge info){

		try {
			View vi = inflater.inflate( AppResources.layout.common_listview_title, null);
			JSONObject json_info = new JSONObject( tranData);
			JSONObject main_json_info = new JSONObject( json_info.getString( "trandata"));
			setTitle2("電車時刻表");

			LinearLayout sub1 = (LinearLayout)vi.findViewById( AppResources.id.inc_part_subtitle1);
			setTextById( AppResources.id.txt_subtitle1, json_info.getString("station_name"), sub1);

			JSONArray arr = getListData( main_json_info, null);
			// Allocates one slot per row and replaces the array each time the page is built.
			lineHeaders = new JSONObject[arr.length()];

			ItemAdapter adapter = new ItemAdapter( getActivity2(), toObjectList( arr), AppResources.layout.timetable_line_row);
			ListView lv = (ListView)vi.findViewById( AppResources.id.layout_listview);
			lv.setAdapter( adapter);

			return vi;
		} catch (Exception e){
			// Any parse or lookup failure yields null instead of a view.
			return null;
		}

	}

}
