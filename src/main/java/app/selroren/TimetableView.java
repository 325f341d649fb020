/*
 * Builds a three-tab train timetable (weekday, Saturday, Sunday/holiday) from transition JSON.
 * createPageView fills the station, line, direction and line-color header, then delegates to
 * createTimetableView. That method stores weekDiagrams, copies each day's rows into rows tagged
 * with their tab index, registers lazily built tab contents and calls onButtonTap last.
 * onButtonTap picks a tab from the target date's weekday, and selectTabAndScroll switches to it
 * and scrolls to the first departure at or after the target. Hours 0 to 3 count as 24 to 27 so
 * late-night trains order after evening ones.
 */
package app.selroren;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//--------------------------------------------------------------------------
/**
 * 電車時刻表画面（タブ切替<平日><土曜><日曜・祝日>）
 */
public class TimetableView extends BaseMenuPage{
	// 週のダイヤ情報（JSONArray）
	private JSONArray weekDiagrams = null;
	// 各日のダイヤ情報（JSONArray）
	private JSONObject[][] rows = null;
	// 対象日時（yyyyMMddHHmm形式）
	private String targetTime = "";

	TimetableView( AbstractActivity act){
		super(act);
	}
	/**
	 * 時を24時基準に変換する処理
	 * @param time 時
	 * @return
	 */
	private String toTwentyFourHour(String time){
		// Hours 0 to 3 become 24 to 27, so "1" and "01" both give "25". Other hours return the
		// input string unchanged, keeping any leading zero, so "05" followed by minute "30" later
		// parses as 530.
		int hour = Integer.parseInt(time);
		if( hour == 0 || hour == 1 || hour == 2 || hour == 3){
			// 0時～3時の場合、24時基準に変換
			return String.valueOf(Integer.parseInt(time) + 24);
		}else{
			// 0時～3時以外の場合、そのまま時をセット
			return time;
		}
	}
	/**
	 * 電車時刻表画面における電車名の色を設定する処理
	 * @param train_status 電車種別
	 * @param direction_flag 種別に続くカンマ区切りデータ
	 * @return 色コード
	 */
	private String statusColor(String train_status, String direction_flag){
		// Order matters here: 特急 contains 急, so it is tested first. Any type containing 急, such as
		// 快急, gets the express color before 快 is tried.
		if(train_status.contains("特急")){
			// 特急の場合
			return "#D90000";
		}else if( train_status.contains("急")){
			// 急行の場合
			return "#F85D00";
		}else if(train_status.contains("快")){
			// 快速の場合
			return "#004CD9";
		}else if(train_status.contains("各停")){
			// 各停の場合
			return "#555555";
		}else if(train_status.contains("新幹線") || direction_flag.equals("")){
			// Green is used for 新幹線 or an empty flag field; anything not matched above gets
			// purple.
			return "#169A00";
		}else{
			return "#7200FF";
		}
	}
	/**
	 * ダイヤ種別を取得する処理
	 * @param train_date yyyyMMdd形式の日付情報
	 * @return 0:平日 1:土曜 2:日曜
	 */
	private int dayTypeOf( String train_date){		// YYYYMMDDで指定

		// getInstance starts from the current moment and only year, month and day are replaced,
		// which is all the weekday lookup needs.
		Calendar cal = Calendar.getInstance(Locale.JAPAN);
		cal.set( Calendar.YEAR, Integer.parseInt(train_date.substring(0,4)));
		// Calendar months count from 0, so "03" becomes 2.
		cal.set( Calendar.MONTH, Integer.parseInt(train_date.substring(4,6)) -1);
		cal.set( Calendar.DATE, Integer.parseInt(train_date.substring(6,8)));

		// The results 0, 1 and 2 follow the weekday, Saturday and Sunday tab order. default shares
		// the Sunday branch, so an unexpected value also gives 2.
		switch( cal.get( Calendar.DAY_OF_WEEK)){
		default:
		case Calendar.SUNDAY:
			return 2;
		case Calendar.SATURDAY:
			return 1;
		case Calendar.MONDAY:
		case Calendar.TUESDAY:
		case Calendar.WEDNESDAY:
		case Calendar.THURSDAY:
		case Calendar.FRIDAY:
			return 0;
		}
	}
	/**
	 * タブを切り替え、対象時刻の行までスクロールする処理
	 * @param df_tab 遷移対象のタブ番号
	 * @param df_tgttime 対象日時（yyyyMMddHHmm形式）
	 */
	private void selectTabAndScroll(final int df_tab, final String df_tgttime){

		// The work is deferred through activity.postSafely. The TabHost is then looked up on the
		// activity, so the timetable view must be reachable from it by then.
		activity.postSafely( new Runnable(){
			public void run(){
				try{
					TabHost tl = (TabHost)activity.findViewById( AppResources.id.tabhost_timetable);
					tl.setCurrentTab( df_tab);
					// Stores the time so later tab changes scroll to the same moment.
					targetTime = df_tgttime;

					// 駅時刻表情報タブのリストビュー
					ListView lv;
					// Builds the target HHmm in the 24-to-27 scheme: hour 01 and minute 30 give
					// "2530".
					String target_time = toTwentyFourHour(targetTime.substring( 8, 10)) + targetTime.substring( 10, 12);
					int target_position = 0;
					JSONObject diagram = weekDiagrams.getJSONObject(df_tab);
					if( diagram.getJSONObject("week_info").getInt("count") != 0){
						JSONObject diagrams = diagram.getJSONObject("diagrams");
						JSONArray data = diagrams.getJSONArray("data");
						// Finds the first row departing at or after the target; if none does, the
						// else branch leaves the last index. Example: for departures 2250, 2310
						// and 2505, target 2300 selects index 1 and target 2600 selects index 2.
						for( int i = 0 ; i < data.length() ; i++){
							JSONObject obj = data.getJSONObject(i);
							String[] csv = obj.getString("csv").split(",", -1);
							String departure_time = toTwentyFourHour(csv[0]) + csv[1];
							if( Integer.parseInt(target_time) <= Integer.parseInt(departure_time)){
								target_position = i;
								break;
							}else{
								target_position = i;
							}
						}
						// The list is searched inside the current tab's content, so setCurrentTab
						// has to run before this lookup.
						lv = (ListView)tl.getCurrentView().findViewById( AppResources.id.layout_listview);
						lv.setSelection( target_position);
					}
				} catch (Exception e){
				}
			}
		});
	}

	@Override
	public View decorateItemView(View vi, JSONObject obj, int position){
		try {
			// 時別リスト表示領域
			LinearLayout label_time = (LinearLayout)vi.findViewById( AppResources.id.layout_label_time);
			// Every part is set to its default first, so the result depends only on this row's
			// data, whichever view arrives.
			label_time.setVisibility( View.GONE);		// 時ラベル部を非表示
			// 電車区分リスト表示領域
			TextView line_type = (TextView)vi.findViewById( AppResources.id.line_type);
			line_type.setVisibility( View.INVISIBLE);	// 電車区分を非表示
			// 通常データの表示領域
			LinearLayout departure_time = (LinearLayout)vi.findViewById( AppResources.id.layout_departure_time);
			departure_time.setVisibility( View.VISIBLE);
			// 特記情報の表示領域
			LinearLayout special_info = (LinearLayout)vi.findViewById(  AppResources.id.layout_special_info);
			special_info.setVisibility( View.GONE);
			// 始発アイコン
			ImageView icon_shihatu = (ImageView)vi.findViewById(  AppResources.id.icon_shihatu);
			icon_shihatu.setVisibility( View.GONE);		// アイコン部を非表示
			// 行先表示領域
			TextView direction_name = (TextView)vi.findViewById(  AppResources.id.direction_name);
			direction_name.setVisibility( View.INVISIBLE);		// 行先を非表示

			// The fields are hour, minute, destination, train type, the flag for statusColor, and
			// the first-train marker. The -1 limit keeps trailing empty fields, so indexes up to 5
			// exist even when the last fields are blank.
			String[] csv = obj.getString("csv").split(",", -1);
			if( obj.getInt("special") == 0){	// 通常データ

				if( position == 0){				// 1行目の処理
					label_time.setVisibility( View.VISIBLE);
					// parseInt drops a leading zero, so "05" is labelled 5時.
					setTextById( AppResources.id.label_time , Integer.parseInt(csv[0])+"時", (ViewGroup)vi);

				}else{							// 2行目以降の処理
					// rows is indexed by the tab number stored as "type" in createTimetableView,
					// so the previous row comes from the same tab's list.
					JSONObject beforeObj = rows[obj.getInt("type")][position -1];	// 一つ前の行情報を取り出す
					String[] csv_before = beforeObj.getString("csv").split(",", -1);	// 一つ前の行データを取り出す（カンマ区切り）

					// Hours are compared as numbers. Example: a previous hour "05" and a current
					// hour "6" show the 6時 label, while "05" and "5" show none.
					if( Integer.parseInt(csv_before[0]) != Integer.parseInt(csv[0]) ){	// 一つ前の行と時が異なる場合
						label_time.setVisibility( View.VISIBLE);
						setTextById( AppResources.id.label_time , Integer.parseInt(csv[0])+"時", (ViewGroup)vi);
					}
				}
				setTextById( AppResources.id.departure_time , csv[0]+":"+csv[1], (ViewGroup)vi);	// 出発時刻のセット
				// 電車種別
				if( !csv[3].equals("")){
					line_type.setVisibility( View.VISIBLE);
					// 電車区分の取得および表示
					String train_status = csv[3];
					line_type.setTextColor( Color.parseColor( statusColor(train_status,csv[4])));
					line_type.setText(  train_status);
				}
				// 始発アイコン
				if( !csv[5].equals("")){
					// Only the value 1 shows the first-train icon.
					if( Integer.valueOf( csv[5]).intValue() == 1){
						icon_shihatu.setVisibility( View.VISIBLE);
					}
				}
				// 行先の表示
				if( !csv[2].equals("")){
					direction_name.setVisibility( View.VISIBLE);
					direction_name.setText( csv[2]+"行");
				}
			}else{	// 特記情報の表示処理

				// Special rows hide the departure block and reuse the hour label for csv[2], with
				// the note text in csv[3].
				departure_time.setVisibility( View.GONE);
				label_time.setVisibility( View.VISIBLE);
				setTextById( AppResources.id.label_time , csv[2], label_time);
				special_info.setVisibility( View.VISIBLE);
				setTextById( AppResources.id.special_info , csv[3], special_info);
			}
		} catch (JSONException e) {
		}

		return vi;
	}
	/**
	 * 電車時刻表画面処理
	 * @param obj 情報
	 * @param info 電車時刻表情報JSONデータ
	 * @param act_info JsBridge
	 */
	public View createTimetableView(JSONObject obj, JSONObject info, final JsBridge act_info){

		try {

			// 電車時刻表画面のView参照
			View vm = inflater.inflate( AppResources.layout.part_tab_timetable, null);

			// 対象日時（yyyyMMddHHmm形式）
			targetTime = obj.getString("tgttime");

			// タブホストを取得
			tabHost = (TabHost)vm.findViewById( AppResources.id.tabhost_timetable);
			// setup() must be called on a TabHost found by findViewById before tabs are added.
			tabHost.setup();

			// 週のダイヤ情報を取得
			weekDiagrams = info.getJSONObject("retx").getJSONObject("body").getJSONObject("list").getJSONObject("timetable").getJSONArray("data");

			// タブ構成（平日、土曜、日曜・祝日を構成）
			JSONArray tabs = new JSONArray();
			// The tab ids are added in the same 0, 1, 2 order used by dayTypeOf, weekDiagrams and
			// rows.
			tabs.put( new JSONObject("{contents:\"tab_weekday\"}"));
			tabs.put( new JSONObject("{contents:\"tab_saturday\"}"));
			tabs.put( new JSONObject("{contents:\"tab_sunday\"}"));

			// The outer index is the tab; each inner array is sized to that day's rows below.
			rows = new JSONObject[tabs.length()][];	// タブ数分の配列を用意する

			for( int row_info_index = 0 ; row_info_index < tabs.length() ; row_info_index++){

				// 各日のダイヤ情報を取得（平日なら平日、土曜なら土曜のダイヤを取得）
				final JSONObject dayData = weekDiagrams.getJSONObject( row_info_index);
				// 各日のダイヤ情報を配列で保持
				JSONArray rows_info = new JSONArray();
				// データ無しの場合
				if( dayData.getJSONObject("week_info").getInt("count") == 0){
					// アダプターが機能するように空JSONObjectを一つ追加
					rows_info.put( new JSONObject());
				}else{
					// データありの場合
					// ダイヤ情報のJSONArrayオブジェクトを取得
					rows_info = dayData.getJSONObject("diagrams").getJSONArray("data");
				}
				// ダイヤ情報を保持
				rows[ row_info_index] = new JSONObject[rows_info.length()];

				// データがある場合のみ各行情報にtype情報（平日、土曜、日曜のいずれか）を追加
				if( rows_info.length() > 0){
					// Each row gets its tab index under "type" so decorateItemView can reach the
					// previous row; the placeholder row of an empty day is tagged too.
					for( int i = 0 ; i < rows_info.length() ; i++){
						JSONObject df_row = rows_info.getJSONObject( i);
						df_row.put("type", row_info_index);
						rows[row_info_index][i] = df_row;
					}
				}

				final JSONObject tabInfo = tabs.getJSONObject( row_info_index);	// タブ情報を取得
				// This captured copy exists because rows_info is reassigned and cannot be used
				// inside the factory.
				final JSONArray fd_rows_info = rows_info;						// タブ毎のダイヤ情報（final）
				String series = tabInfo.getString("contents");
				TabHost.TabSpec tab_spec = tabHost.newTabSpec(series);

				// タブ－ビュー間接続処理
				tab_spec.setContent( new TabHost.TabContentFactory(){

					// Builds the tab's content on request: a no-data layout when count is 0,
					// otherwise a list whose row layout depends on the tab id.
					public View createTabContent( String arg0){
						try{
							// 電車時刻表画面のView参照
							View view;
							if( dayData.getJSONObject("week_info").getInt("count") == 0){
								view = inflater.inflate( AppResources.layout.list_row_nodata, null);
							}else{
								int layout_id = 0;
								// レイアウトを設定
								if( tabInfo.getString("contents").equals("tab_weekday")){
									layout_id = AppResources.layout.timetable_detail_row_weekly;
								}else if( tabInfo.getString("contents").equals("tab_saturday")){
									layout_id = AppResources.layout.timetable_detail_row_saturday;
								}else if( tabInfo.getString("contents").equals("tab_sunday")){
									layout_id = AppResources.layout.timetable_detail_row_sunday;
								}

								ItemAdapter adapter = new ItemAdapter( activity, toObjectList( fd_rows_info), layout_id);
								view = inflater.inflate( AppResources.layout.common_listview, null);	// リストビューのViewを設定
								ListView lv = (ListView)view.findViewById( AppResources.id.layout_listview);
								lv.setAdapter( adapter);												// アダプターセット
							}
							return view;
						} catch (Exception e){
							return null;
						}
					}
				});

				// Builds the tab's indicator view; its label and color are chosen from the tab id
				// below.
				View v = inflater.inflate( AppResources.layout.part_tab_layout, null);		// タブ部のViewを設定
				applyWrapLayout( v);														// タブ部のレイアウトを調整
				TextView tab_textview = (TextView)v.findViewById( AppResources.id.tab_textview);

				String tab_name = "　 平日 　";
				// The defaults are the weekday values and are overwritten for the Saturday and
				// Sunday ids.
				String tab_color = "#222222";		// デフォルト灰色。下記条件のいずれかに該当する場合、書き換える

				// タブ毎の設定処理
				if( tabInfo.getString("contents").equals("tab_weekday")){		// タブIDが平日の場合
					tab_name = "　 平日 　";
					tab_color = "#222222";	// 灰色

				}else if( tabInfo.getString("contents").equals("tab_saturday")){	// タブIDが土曜の場合
					tab_name = "　 土曜 　";
					tab_color = "#00519b";	// 青色

				}else if( tabInfo.getString("contents").equals("tab_sunday")){		// タブIDが日曜の場合
					tab_name = "日曜・祝日";
					tab_color = "#c34444";	// 赤色
				}

				tab_textview.setText( tab_name);
				tab_textview.setTextColor( Color.parseColor(tab_color));
				tab_spec.setIndicator( v);

				tabHost.setOnTabChangedListener( new TabHost.OnTabChangeListener(){
					public void onTabChanged( String tabId){

						// Maps the tab id back to its index; an unknown id falls back to 0.
						int df_tab = 0;
						if( tabId.equals("tab_weekday")){
							df_tab = 0;
						}else if( tabId.equals("tab_saturday")){
							df_tab = 1;
						}else if( tabId.equals("tab_sunday")){
							df_tab = 2;
						}

						// Scrolls the shown tab to the stored targetTime, keeping the same moment
						// across tab switches.
						selectTabAndScroll( df_tab, targetTime);
					}
				});

				tabHost.addTab( tab_spec);
			}

			// Runs after every tab is added and weekDiagrams is set, and chooses the starting tab
			// from the target.
			onButtonTap( act_info, targetTime);
			return vm;
		} catch (Exception e){
			return null;
		}
	}
	/**
	 * onButtonTap
	 * @param act_info JsBridge
	 * @param target 対象日時（yyyyMMddHHmm形式）
	 */
	@Override
	public void onButtonTap( final JsBridge act_info, String target){
		try{
			// target must hold at least 12 characters in yyyyMMddHHmm form. A shorter string
			// throws in substring, and no tab is selected.
			String targetYear = target.substring( 0, 4);
			String targetMonth = target.substring( 4, 6);
			String targetDay = target.substring( 6, 8);
			String targetHour = target.substring( 8, 10);
			String targetMinute = target.substring( 10, 12);
			String target_train_date = targetYear + targetMonth + targetDay;
			String target_time = targetHour + targetMinute;
			int df_tab = dayTypeOf( target_train_date);
			// For hours 0 to 3, the date's tab is kept only if its diagram has a departure at or
			// after target_time. target_time keeps its raw HHmm digits (0130 compares as 130),
			// while departures use the 24-to-27 scheme.
			if( Integer.parseInt( targetHour) == 0 || Integer.parseInt( targetHour) == 1 || Integer.parseInt( targetHour) == 2 || Integer.parseInt( targetHour) == 3){			// 0時～3時に該当する場合
				JSONObject diagram = weekDiagrams.getJSONObject(df_tab);
				boolean tab_change_flag = true;
				if( diagram.getJSONObject("week_info").getInt("count") != 0){			// データが存在する場合
					JSONObject diagrams = diagram.getJSONObject("diagrams");
					JSONArray data = diagrams.getJSONArray("data");
					for( int i = 0 ; i < data.length() ; i++){
						JSONObject obj = data.getJSONObject(i);
						String[] csv = obj.getString("csv").split(",", -1);
						String departure_time = toTwentyFourHour(csv[0]) + csv[1];				// 時刻情報を24時基準に変換し、取り出す
						if( Integer.parseInt(target_time) <= Integer.parseInt(departure_time)){
							tab_change_flag = false;
							break;
						}
					}
				}
				// When no such departure exists, or the diagram is empty, the tab type comes from
				// the next day instead. Example: 01:30 on a Friday gives Saturday, tab 1.
				if( tab_change_flag ){
					Calendar calendar = Calendar.getInstance(Locale.JAPAN);
					calendar.set(		// 0時～3時不在の場合。その日の翌日にタブIDを指定する
						Integer.parseInt( targetYear),
						Integer.parseInt( targetMonth) - 1, // -1は月が(0-11となっているため必要)
						Integer.parseInt( targetDay),
						Integer.parseInt( targetHour),
						Integer.parseInt( targetMinute));
					// add rolls over month and year ends, so the last day of a month becomes the
					// 1st of the next.
					calendar.add( Calendar.DAY_OF_MONTH, 1 );// 1日（次の日）に変更
					// Rebuilds the date as zero-padded yyyyMMdd, the fixed-position form dayTypeOf
					// parses.
					String target_tab_date = String.format( Locale.JAPAN, "%1$04d",       calendar.get( Calendar.YEAR))
					+ String.format( Locale.JAPAN, "%1$02d",       calendar.get( Calendar.MONTH) + 1 )// +1は月が(0-11となっているため必要)
					+ String.format( Locale.JAPAN, "%1$02d", calendar.get( Calendar.DATE));					 // 日
					df_tab = dayTypeOf( target_tab_date);
				}
			}
			// Passes the full original target, so scrolling uses its time even when the tab came
			// from the next day.
			selectTabAndScroll( df_tab, target);

		}catch (Exception e){
		}
	}
	/**
	 * 電車時刻表画面生成処理
	 * @param tranData 画面遷移情報JSON文字列
	 * @param info JsBridge
	 * @return
	 */
	@Override
	public View createPageView( String tranData, JsBridge info){
		try {
			// The outer object carries tgttime, and its trandata string is parsed again to get the
			// timetable payload.
			JSONObject json_tranData = new JSONObject( tranData);
			JSONObject obj = new JSONObject( json_tranData.getString("trandata"));

			JSONObject list = obj.getJSONObject("retx").getJSONObject("body").getJSONObject("list");
			JSONObject list_header = list.getJSONObject("header");	// 駅・線名・方向を取り出す
			JSONObject list_rosen = list.getJSONObject("rosen");	// 路線色情報を取り出す
			// タイトルセット
			setTitle2("電車時刻表");
			setRelayoutEnabled( false);

			// Gets the outer object for tgttime and the parsed payload for the retx diagrams. A
			// null result makes the lookups below throw, so this method returns null.
			View vi = createTimetableView( json_tranData, obj, info);// 電車時刻表画面を作成

			// Uses the first entry of rosen.ary_rgb.data for both the vertical and horizontal
			// color bars.
			String lineColor = list_rosen.getJSONObject("ary_rgb").getJSONArray("data").get(0).toString();	// 引数のJSONObjectから路線色を取り出す

			((LinearLayout)vi.findViewById( AppResources.id.line_color_tate)).setBackgroundColor( Color.parseColor( lineColor));	// 路線色（縦）のセット
			((LinearLayout)vi.findViewById( AppResources.id.line_color_yoko)).setBackgroundColor( Color.parseColor( lineColor));	// 路線色（横）のセット
			((TextView)vi.findViewById( AppResources.id.label_station_name)).setText(  list_header.getString("stationname"));		// 駅名のセット
			((TextView)vi.findViewById( AppResources.id.label_line_name)).setText(  list_header.getString("linename"));			// 線名のセット
			((TextView)vi.findViewById( AppResources.id.label_direction_name)).setText(  list_header.getString("directionname"));	// 方向のセット

			return vi;
		} catch (Exception e){
			return null;
		}
	}
}
