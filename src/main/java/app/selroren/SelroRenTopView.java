/*
 * Builds the highway-charge search top screen from a JSON payload, and later applies partial JSON
 * updates to the same screen. createPageView stores the bridge and calls buildTopView, which
 * inflates the layout, then bindTopViews fills texts and keeps view references in fields,
 * bindAllViews registers click entries, applySearchTop switches between IC and point rows, and
 * applyRegHistMode shows either the main form or the history or registered-route list. The public
 * update and show methods take a JSON string, find views through the bridge's activity and post
 * the change through postSafely. The history list, the row decorator and the delete button share
 * histRoutes and deleteCheckedStates by row position, so createPageView has to run before any
 * method that reads the view fields.
 */
package app.selroren;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi02.R;

import app.navi.settings.DualRadioGroup;
import app.navi.settings.SelroRenRows;
import app.navi.settings.PointSettingViews;
import app.navi.settings.PulldownViews;
import app.navi.settings.TriRadioGroupAlt;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 料金検索トップ画面。
 */
public class SelroRenTopView extends NaviRouteUi {
	
	/** 履歴リストの行チェック状態。最大20件。true なら削除対象 */
	private final boolean deleteCheckedStates[] = new boolean[20] ;

	/** 現在の履歴データ */
	private JSONArray histRoutes ;
	
	/** jsBridge インスタンス */
	private JsBridge jsBridge = null;
	
	/** スクロール可能な最も外側のコンテナ。履歴モード時に非表示にする */
	private View topScrollView = null;
	/** 検索ボタン行。履歴モード時に非表示にする */
	private View searchButtonLayout = null;

	/** マイルートタイトルセクション */
	private View regRouteTitleView;
	/** 発着地／経由地設定(IC/Point切替ボタン)セクション */
	private View searchTopView;
	/** IC モード時のセットアップ。経由IC含む */
	private View icSettingView = null;
	/** 地点モード時のセットアップ。出発地・到着地・経由地の地点設定エリア */
	private View pointSettingView = null;
	/** 履歴削除ボタン */
	private View regHistDeleteButton ;
	/** ボトムバーのボタン */
	private View bottomBarButton;
	/**登録ルートメモ*/
	private View regHistMemoView;
	/** マイルート・履歴ルート一覧のコンテナ。表示切替の対象 */
	private View regHistListContainer;
	/** マイルート・履歴ルート一覧。ルート情報の内容を並べたリスト */
	private ListView regHistListView;
	/** 履歴ルート・登録ルート表示の切替ボタン */
	private View histEnableLeftButton ;
	/** 履歴ルート・登録ルート表示の切替ボタン */
	private View histEnableRightButton ;
	/** 出発日時選択のトグル(出発/到着) */
	private View whenToggleGroup;

	/**
	 * コンストラクタ
	 */
	SelroRenTopView (AbstractActivity act){
		super(act);
	}

	
	/**
	 * 料金検索トップ画面のViewを生成する。
	 */
	private View buildTopView(JSONObject dataTran) {
		// Only a JSONException returns null here. Any other exception, such as the
		// IllegalArgumentException thrown for an unknown search_top, passes up to createPageView,
		// which also returns null.
		try {
			final View v = inflater.inflate(R.layout.highway_charge_top, null);
			if (null == v) {
				return null;
			}

			// 各種Viewを見つける
			bindTopViews(v, dataTran);

			// クリックイベント用に各種Viewを登録
			bindAllViews();

			// 発着地／経由地設定
			applySearchTop(dataTran);

			// マイルート・履歴ルート画面の表示
			String showMode = "main_view";
			// show_mode 1 opens straight into the history-route list. A missing key or any other
			// value shows the main form.
			if(dataTran.has("show_mode")){
				if(dataTran.getInt("show_mode") == 1){
					showMode = "hist_route_btn";
				}
			}
			// fromDraw is true only when the history list is opened. The mode is always "list", so
			// the list opens in normal mode, not delete mode.
			applyRegHistMode(showMode, "list", showMode.equals("hist_route_btn") ? true : false);
			return v;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 引数 dataTran の情報に基づいて種々のビューに値を設定する。
	 */
	private void bindTopViews(View v, JSONObject dataTran) throws JSONException {

		final Resources res = getActivity2().getResources();

		topScrollView = v.findViewById(R.id.highway_charge_top_scroll);
		searchButtonLayout = v.findViewById(R.id.layout_btn_search_highway_charge_route);

		// マイルートタイトル
		regRouteTitleView = v.findViewById(R.id.inc_reg_route_title);

		{
			// 発着地／経由地設定。各ボタンのテキストを設定
			searchTopView = v.findViewById(R.id.inc_highway_charge_search_top);
			if(searchTopView != null){
				// Each text is set inside the given container, so ids that repeat across included
				// layouts resolve to the right child.
				setTextById(R.id.highway_charge_search_top_ic, res.getString(R.string.highway_charge_search_top_ic), (ViewGroup)searchTopView);
				setTextById(R.id.highway_charge_search_top_point, res.getString(R.string.highway_charge_search_top_point), (ViewGroup)searchTopView);
			}
			// IC 系
			icSettingView = v.findViewById(R.id.highway_charge_top_appoint_ic);
			if (icSettingView != null){
				// A missing disp_viaic or mn1ic key throws a JSONException from here, which makes
				// buildTopView return null.
				bindIcSetting(icSettingView, dataTran, res);
			}
			// 地点系
			pointSettingView = v.findViewById(R.id.highway_charge_top_appoint_point);
			if (pointSettingView != null){
				bindPointSetting(pointSettingView, dataTran, res);
			}
		}

		// 出発日時選択
		View datetimeView = v.findViewById(R.id.inc_highway_charge_datetime);
		// The whole dataTran is passed. updateDateTime reuses this method with its own smaller
		// payload.
		bindDateTime(datetimeView, dataTran);
		
		// 出発/到着指定
		whenToggleGroup = v.findViewById(R.id.inc_highway_charge_when_toggle);
		// whenToggleGroup must be assigned before this call. setWhenToggle parses the JSON text
		// again and quietly leaves the toggle unchanged when it fails.
		setWhenToggle(dataTran.toString());

		// 並び順指定
		{
			LinearLayout ordLayout = (LinearLayout) v.findViewById(R.id.inc_highway_charge_display_order);
			if(ordLayout != null){
				// nexco_priority 1 or 2 selects that option, and any other value or a missing key
				// selects 3. For example, 2 selects the centre (time) option and 7 selects the
				// right (distance) option.
				int priority = parsePriority(dataTran);

				TriRadioGroupAlt orderRadio = new TriRadioGroupAlt(ordLayout);
				orderRadio.setLeftText(res.getString(R.string.highway_charge_display_order_charge));
				orderRadio.setCenterText(res.getString(R.string.highway_charge_display_order_time));
				orderRadio.setRightText(res.getString(R.string.highway_charge_display_order_distance));
				orderRadio.select(priority);
			}
		}

		// 車種指定
		{
			// 車種指定
			View listLinkContainer = v.findViewById(R.id.inc_car_model);
			if (listLinkContainer != null) {
				setTextById(R.id.txt_listlink_title, res.getString(R.string.highway_charge_car_model_select), (ViewGroup)listLinkContainer);
				// getString throws when carModelText is missing, and that aborts the whole build,
				// so the page view comes back null.
				setTextById(R.id.txt_listlink, dataTran.getString("carModelText"), (ViewGroup)listLinkContainer);
			}
			// 料金区分
			View pullContainer = v.findViewById(R.id.pull_cartype);
			if (pullContainer != null) {
				PulldownViews cartype = new PulldownViews(pullContainer);
				cartype.setPulldownText(res.getString(R.string.highway_charge_charge_category_select));
				// A missing cartypetext throws in the same way as carModelText above.
				cartype.setPulldownItemText(dataTran.getString("cartypetext"));
			}
		}

		// 登録・履歴ルートリスト
		{
			// These references are kept in fields because loadHistList, setupListListeners and
			// applyRegHistMode use them later, outside this build pass.
			regHistListContainer = v.findViewById(R.id.inc_part_reg_hist_route_list);
			if(regHistListContainer != null){
				regHistDeleteButton = regHistListContainer.findViewById(R.id.navi_top_reg_hist_delete_btn);
				bottomBarButton = regHistListContainer.findViewById(R.id.bottombar_full);
				regHistMemoView = regHistListContainer.findViewById(R.id.navi_reg_hist_route_memo);
				regHistListView = (ListView)regHistListContainer.findViewById(R.id.navi_top_reg_hist_list_view);
				histEnableLeftButton = regHistListContainer.findViewById(R.id.button_half_enable_left);
				histEnableRightButton = regHistListContainer.findViewById(R.id.button_half_enable_right);
				setTextById(R.id.button_half_enable_left, res.getString(R.string.navi_hist_route), (ViewGroup)regHistListContainer);
				setTextById(R.id.button_half_enable_right, res.getString(R.string.navi_reg_route), (ViewGroup)regHistListContainer);
				setTextById(R.id.bottombar_full, res.getString(R.string.navi_reg_hist_delete_btn), (ViewGroup)regHistListContainer);
			}
		}

		// 料金検索ボタン
		{
			LinearLayout searchBtnLayout = (LinearLayout)v.findViewById(R.id.inc_btn_search_highway_charge);
			setTextById(R.id.button_full_with_icon_text, res.getString(R.string.highway_charge_serach_btn), searchBtnLayout);
		}
	}

	/**
	 * 地点モード時のセットアップ。出発地・到着地に各テキストを設定し、
	 * 経由地と経由地追加を非表示にする。
	 */
	private void bindPointSetting(View v, JSONObject dataTran, Resources res) throws JSONException {
		View pointSetting = v.findViewById(R.id.point_setting);
		PointSettingViews pointSettingRow = new PointSettingViews(activity, pointSetting, PointSettingViews.RouteMode.HIGHWAY_CHARGE);
		
		// buildPointInfo gives one of three texts: the error text when err_start is 1, the name
		// with a count suffix, or the hint when both the name and the count are empty.
		pointSettingRow.setPointText(PointSettingViews.PointSlot.START,buildPointInfo(dataTran, "start", "err_start", "count_start", res.getString(R.string.part_point_setting_start_hint), res.getString(R.string.navi_start_one_info)));
		pointSettingRow.setPointText(PointSettingViews.PointSlot.GOAL, buildPointInfo(dataTran, "goal", "err_goal", "count_goal", res.getString(R.string.part_point_setting_goal_hint), res.getString(R.string.navi_goal_one_info)));

		// In this screen's point mode only the start and goal rows are used, so all three via
		// slots and the add-via control are hidden.
		pointSettingRow.setPointVisible(PointSettingViews.PointSlot.VIA1, false);
		pointSettingRow.setPointVisible(PointSettingViews.PointSlot.VIA2, false);
		pointSettingRow.setPointVisible(PointSettingViews.PointSlot.VIA3, false);
		pointSettingRow.setAddViaVisible(false);

		// These run last, after every slot's text and visibility has been set.
		pointSettingRow.updatePoiLine();
		pointSettingRow.updateRouteLines();

	}

	/**
	 * IC モード時のセットアップ。出発IC・到着IC・経由ICに各テキストを設定し、
	 * 経由ICの表示状態と行線を整える。
	 */
	private void bindIcSetting(View v, JSONObject dataTran, Resources res) throws JSONException {
		// 出発IC/到着IC/経由IC指定
		View ic_setting = v.findViewById(R.id.highway_charge_ic_setting);
		// The row helper wraps the existing ic_setting view. The same wrapper is rebuilt later by
		// showIcSetting, hideIcSetting, updateIcPanel and updateViaCount.
		SelroRenRows selroRenRows = new SelroRenRows(activity, ic_setting, SelroRenRows.ViaAddKind.HIGHWAY_CHARGE);
		// 出発ICテキスト設定
		String start_ic_text = buildIcText(dataTran, "sic", "err_sic", "count_sic", 
				res.getString(R.string.part_ic_setting_start_hint),
				res.getString(R.string.highway_charge_start_ic_one_info));
		selroRenRows.setPointText(SelroRenRows.IcPoint.START_IC, start_ic_text);
		// 到着ICテキスト設定
		String goalText = buildIcText(dataTran, "gic", "err_gic", "count_gic", 
				res.getString(R.string.part_ic_setting_goal_hint),
				res.getString(R.string.highway_charge_goal_ic_one_info));
		selroRenRows.setPointText(SelroRenRows.IcPoint.GOAL_IC, goalText);
		// 経由ICテキスト設定
		String viaText = buildViaText(dataTran);
        selroRenRows.setPointText(SelroRenRows.IcPoint.VIA_IC, viaText);
		// 経由ICの表示指定に応じて切替
		if(dataTran.getBoolean("disp_viaic")) {
			selroRenRows.setPointVisible(SelroRenRows.IcPoint.VIA_IC, true);
			selroRenRows.setSettingLineVisible(true);
			selroRenRows.setViaSettingLineVisible(true);
		} else {
			selroRenRows.setPointVisible(SelroRenRows.IcPoint.VIA_IC, false);
			selroRenRows.setSettingLineVisible(true);
			selroRenRows.setSettingLineVisible(true);
		}
		// 経由IC追加
		selroRenRows.updateViaAdd();
	}

	
	/**
	 * ルート一覧データをセットする。
	 * @param tranIdName tran_data 内のルート一覧データのキー
	 */
	private void loadHistList(String showMode, boolean fromDraw, String tranIdName, int normalLayoutId, int deleteLayoutId) {
		// The activity's tran data holds, under the key tranIdName, a JSON string whose
		// retx.body.page_info.hit field is the row count. Any parse failure or missing key lands
		// in the empty catch, and the views stay as they were.
		try {
			// tran_data が存在しない場合は表示しない
			JSONObject obj = new JSONObject(getActivity2().getTranData());
			if(!obj.has(tranIdName)){
				return;
			}
			String tranJson = new JSONObject(activity.getTranData()).optString(tranIdName);
			JSONObject tranData = new JSONObject(tranJson);
			int total = tranData.getJSONObject("retx").getJSONObject("body").getJSONObject("page_info").getInt("hit");
			// The no-info message shows when the count is zero or less, unless the list was opened
			// from the drawer in list mode. In that case the list is still shown, so the
			// new-setting row can appear, for example with a count of 0 and fromDraw true, which
			// gives a one-row list.
			if(0 >= total && !(fromDraw && showMode.equals("list"))){
				// 情報なし
				if(null != regHistMemoView){
					regHistMemoView.setVisibility(View.VISIBLE);
					setTextById(R.id.txt_navi_reg_hist_route_memo, getActivity2().getResources().getString(R.string.navi_reg_hist_list_no_info), (ViewGroup)regHistMemoView);
				}
				if(null != regHistListView) regHistListView.setVisibility(View.GONE);
				if(null != regHistDeleteButton) regHistDeleteButton.setVisibility(View.GONE);
			} else {
				// list設定
				if(null != regHistMemoView) regHistMemoView.setVisibility(View.GONE);
				if(null != regHistListView){
					regHistListView.setVisibility(View.VISIBLE);
					// jsonに格納されているデータを取得
					histRoutes = 0 < total ? getListData(tranData, null) : null;
					// "list" picks the normal row layout, and any other mode picks the delete-row
					// layout with check boxes.
					int layoutId = showMode.equals("list") ? normalLayoutId : deleteLayoutId;
					List<JSONObject> list = 0 < total ? toObjectList(histRoutes) : new ArrayList<JSONObject>();

					// ドロワーから一覧表示する場合は「新しく設定する」行をリストに追加
					if(fromDraw && showMode.equals("list")) {
						// The row is appended last, so the data rows keep positions that match
						// histRoutes and deleteCheckedStates.
						list.add(new JSONObject("{new_setting:true ,title:'新しく設定する'}"));
					}

					BaseMenuPage.ItemAdapter adapter = new BaseMenuPage.ItemAdapter(getActivity2(), list, layoutId);
					// In list mode, row clicks go through BaseMenuPage with the bridge. In delete
					// mode, setupListListeners handles check toggling and the delete button.
					if(showMode.equals("list")){
						if (null != regHistDeleteButton) regHistDeleteButton.setVisibility(View.GONE);
						if (null != regHistListContainer && null != jsBridge) BaseMenuPage.bindClickListeners((ViewGroup)regHistListContainer, jsBridge);
					} else {
						if (null != regHistDeleteButton) regHistDeleteButton.setVisibility(View.VISIBLE);

						setupListListeners(regHistListView);
					}
					regHistListView.setAdapter(adapter);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 削除モード時のリスト行選択と削除ボタンのイベント登録。
	 */
	private void setupListListeners(final ListView lv) {
		// 履歴チェック状態の初期化
		for(int i = 0 ; i < deleteCheckedStates.length ; i++) deleteCheckedStates[i] = false ;

		// マイルート・履歴ルートリストクリック時
		lv.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// マイルート・履歴ルートリスト
				CheckBox check = (CheckBox)view.findViewById(R.id.chk_delete);
				if(null != check) {
					// The new check state is written to the array and to the box in one step, so
					// decorateItemView can restore it when the row view is reused.
					check.setChecked((deleteCheckedStates[pos] = !check.isChecked()));
				}
			}
		});

		// 削除ボタン
		if(null != bottomBarButton){
			bottomBarButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The field is read at click time, not when the listener is attached, so a
						// bridge stored later is still picked up.
						JsBridge jsBridge = SelroRenTopView.this.jsBridge;
						if( null == jsBridge ) return;

						StringBuilder buffer = new StringBuilder();
						// Checked rows are joined in position order. For example, rows 0 and 2
						// checked give "did0,did2" (their did values), and no checked rows give an
						// empty string.
						for(int i = 0 ; i < deleteCheckedStates.length ; i++) {
							if (deleteCheckedStates[i]) {
								if (0 < buffer.length()) buffer.append(",") ;
								buffer.append(histRoutes.getJSONObject(i).getString("did"));
							}
						}

						JSONObject data = new JSONObject();
						// The payload looks like {"dids":"a,b"}. Any failure, such as histRoutes
						// being null, is swallowed and no JS call is made.
						data.put("dids", buffer.toString());

						// JS文字列リテラル内で引用符が閉じないようにエスケープ
						jsBridge.js_function("Android_onClickDelete('"+data.toString().replace("'", "\\'")+"')");

					} catch (Exception e){
					}
				}
			});
		}

	}

	/**
	 * ルート情報ItemAdapterビューデータ加工
	 * @param v 行のView
	 * @param item 行データ
	 * @param row_idx rowのindex
	 * @return 加工後の行view
	 */
	@Override
	public View decorateItemView(View v, JSONObject item, int row_idx) {
		// The adapter calls this for each row. There are three kinds of row: the new_setting row,
		// history rows (they have access_date) and registered rows (name from title, date from
		// update_date). Any exception returns the row partly decorated.
		try {
			View view = v.findViewById(R.id.route_access_date);
			if(item.has("new_setting")){
				view.setVisibility(View.GONE);
				// When new_setting is false, the icons and name are left as the inflated layout
				// had them.
				if(item.getBoolean("new_setting")) {
					setHistIcons(v, true);
					setTextById(R.id.route_name, item.getString("title"), (ViewGroup)v);
				}
			} else {
				view.setVisibility(View.VISIBLE);
				setHistIcons(v, false);
				// 履歴データ
				if(item.has("access_date")){
					// 履歴ルート名
					String routeName = buildRouteName(item);
					setTextById(R.id.route_name, routeName, (ViewGroup)v);
					// アクセス日設定
					String accessDate = formatAccessDate(optStringOr(item, "access_date", ""));
					setTextById(R.id.route_access_date, accessDate, (ViewGroup)v);
				} else {
					// 登録ルート名
					String routeName = optStringOr(item, "title", "");
					setTextById(R.id.route_name, routeName, (ViewGroup)v);
					// 更新日設定
					String accessDate = formatAccessDate(optStringOr(item, "update_date", ""));
					setTextById(R.id.route_access_date, accessDate, (ViewGroup)v);
				}
			}
			CheckBox check = (CheckBox)v.findViewById(R.id.chk_delete);
			// Reapplies the stored check state so a reused row view does not show another row's
			// check.
			if(null != check) check.setChecked(deleteCheckedStates[row_idx]);
		} catch (Exception e) {
		}
		return v;
	}

	/** yyyyMMdd → yyyy/MM/dd */
	private String formatAccessDate(String accessDate) {
		// The input must hold at least 8 characters: 0–3 is the year, 4–5 the month and 6–7 the
		// day. A shorter string throws StringIndexOutOfBoundsException, which decorateItemView
		// catches.
		return accessDate.substring(0, 4) + "/" +	// yyyy
				accessDate.substring(4, 6) + "/" +	// MM
				accessDate.substring(6, 8);		// dd
	}

	/**
	 * {@code start → waypoint → goal} 形式の履歴ルート名を組み立てる。
	 * 経由点が2件以上ある場合は残りの件数を付ける。
	 */
	private String buildRouteName(JSONObject item) throws JSONException {
		// Example: stnm "A", ednm "B", waynm1 "C", waynm2 "D", waynm3 "" gives "A → C ", then the
		// other-points text, the count 1, the point suffix, then " → B". When waynm1 is empty the
		// result is just "A → B".
		String start  = optStringOr(item, "stnm", "");
		String goal   = optStringOr(item, "ednm", "");
		StringBuilder routeName = new StringBuilder();
		routeName.append(start).append(" \u2192 ");
		if (item.has("waynm1") && !"".equals(item.getString("waynm1"))) {
			// The first via name goes through TextFormatter.truncateWithEllipsis with a limit of
			// 10. waynm2 and waynm3 are only counted, and only when waynm1 is non-empty.
			routeName.append(TextFormatter.truncateWithEllipsis(optStringOr(item, "waynm1", ""), 10)).append(" ");
			int waycnt = 0;
			if (item.has("waynm2") && !"".equals(item.getString("waynm2"))) {
				waycnt++;
			}
			if (item.has("waynm3") && !"".equals(item.getString("waynm3"))) {
				waycnt++;
			}
			if(0 < waycnt) {
				Resources res = getActivity2().getResources();
				routeName.append(res.getString(R.string.navi_reg_hist_route_name_other))
						.append(waycnt)
						.append(res.getString(R.string.navi_reg_hist_route_name_point))
						.append(" ");
			}
			routeName.append("\u2192 ");
		}
		routeName.append(goal);
		return routeName.toString();
	}

	/** 件数が2以上なら base に件数表記を、1なら oneInfoSuffix を付けて返す。0以下なら base をそのまま返す。 */
	private String buildStartGoalInfo(String base, String oneInfoSuffix, int oneMore) {
		// Example: base "X" with count 3 gives "X" plus the more-info prefix, the formatted 3 and
		// the count suffix. A count of 1 gives "X" plus oneInfoSuffix.
		if(oneMore > 1){
			Resources res = getActivity2().getResources();
			return base + res.getString(R.string.navi_start_goal_one_more_info)
					+ TextFormatter.formatNumber(oneMore)
					+ res.getString(R.string.navi_start_goal_one_more_info_count);
		}
		return oneMore == 1 ? base.concat(oneInfoSuffix) : base;
	}

	/** 
	 * 地点モード時の行テキストを組み立てて返す。
	 * @param dataTran 料金検索トップデータ
	 * @param valueKey 地点名のキー
	 * @param errKey エラーフラグのキー
	 * @param countKey 地点の件数
	 */
	private String buildPointInfo(JSONObject dataTran, String valueKey, String errKey, String countKey, String hint, String oneInfoSuffix) throws JSONException {
		Resources res = getActivity2().getResources();

		// An error flag of 1 overrides the name and the count and returns the no-info text.
		if(dataTran.has(errKey) && dataTran.getInt(errKey) == 1){
			return res.getString(R.string.navi_start_goal_no_info);
		}
		String point = dataTran.has(valueKey) ? dataTran.getString(valueKey) : "";
		// Negative counts are treated as 0, so only 1 or more adds a suffix.
		int oneMore = dataTran.has(countKey) && dataTran.getInt(countKey) > 0 ? dataTran.getInt(countKey) : 0;
		String info = buildStartGoalInfo(point, oneInfoSuffix, oneMore);
		// An empty name with a count of 0 gives "" and falls back to the hint. A count of 1 with
		// an empty name still shows oneInfoSuffix alone, which is not empty.
		return !info.equals("") ? info : hint;
	}


	/** 件数が2以上なら base に件数表記を、1なら oneInfoSuffix を付けて返す。0以下なら base だけ返す。料金検索IC用 */
	private String buildIcInfo(String base, String oneInfoSuffix, int oneMore) {
		// Same rules as buildStartGoalInfo, using the IC-specific more-info strings.
		if(oneMore > 1){
			Resources res = getActivity2().getResources();
			return base + res.getString(R.string.highway_charge_start_ic_goal_ic_one_more_info)
					+ TextFormatter.formatNumber(oneMore)
					+ res.getString(R.string.highway_charge_start_ic_goal_ic_one_more_info_count);
		}
		return oneMore == 1 ? base.concat(oneInfoSuffix) : base;
	}

	/**
	 * IC種別に応じた表示テキストを組み立てる
	 */
	private String buildIcInfoForType(String icName, SelroRenRows.IcPoint id, int count){
		Resources res = getActivity2().getResources();
		// Only the start and goal ICs get count text. VIA_IC returns the name unchanged and
		// ignores the count.
		return switch (id) {
			case START_IC ->
					buildIcInfo(icName, res.getString(R.string.highway_charge_start_ic_one_info), count);
			case GOAL_IC ->
					buildIcInfo(icName, res.getString(R.string.highway_charge_goal_ic_one_info), count);
			default -> icName;
		};
	}

	/**
	 * IC モード時の行テキストを組み立てて返す。
	 */
	private String buildIcText(JSONObject dataTran, String valueKey, String errKey, String countKey, String hint, String oneInfoSuffix) throws JSONException {
		Resources res = getActivity2().getResources();

		// Mirrors buildPointInfo, with the IC no-info text for an error flag of 1.
		if(dataTran.has(errKey) && dataTran.getInt(errKey) == 1){
			return res.getString(R.string.highway_charge_start_ic_goal_ic_no_info);
		}

		String ic = dataTran.has(valueKey) ? dataTran.getString(valueKey) : "";
		int oneMore = dataTran.has(countKey) && dataTran.getInt(countKey) > 0 ? dataTran.getInt(countKey) : 0;
		String info = buildIcInfo(ic, oneInfoSuffix, oneMore);
		return !info.equals("") ? info : hint;
	}

	/**
	 * 経由ICの行テキストを組み立てて返す。空の場合はヒント文言を返す
	 */
	private String buildViaText(JSONObject dataTran) throws JSONException {
		Resources res = getActivity2().getResources();
		// getString throws when mn1ic is missing. An empty value shows the via hint.
		String viaIc = dataTran.getString("mn1ic");
		if("".equals(viaIc)){
			return res.getString(R.string.part_ic_setting_via_hint);
		}
		return viaIc;
	}

	// nexco_priority を並び順の選択値に変換（1,2 はそのまま、それ以外は3）
	private int mapPriority(int nexcoPriority){
		return switch(nexcoPriority){
			case 1 -> 1;
			case 2 -> 2;
			default -> 3;
		};
	}

	// dataのnexco_priorityを変換。取得できない場合は3
	private int parsePriority(JSONObject data){
		try {
			return mapPriority(data.getInt("nexco_priority"));
		} catch(Exception e) {
			// Any failure to read the key, whether it is missing or not an int, maps through -1 to
			// option 3.
			return mapPriority(-1);
		}
	}

	// 発着地設定（"ic" or "point"）を選択インデックス（IC:1, 地点:2）にマップ
	private int searchTopToIndex(String searchTop){
        // An unknown value throws, so a search_top other than "ic" or "point" stops applySearchTop
        // before any visibility changes.
        return switch (searchTop) {
            case "ic" -> 1;
            case "point" -> 2;
            default -> throw new IllegalArgumentException("unknown searchTop. searchTop=" + searchTop);
        };
	}

	// IC種別（0:出発IC 1:到着IC 2:経由IC）を SelroRenRows.IcPoint に変換
	private SelroRenRows.IcPoint toIcType(int type){
		// Unknown codes give null, and updateIcPanel stops on null.
		return switch (type){
			case 0 -> SelroRenRows.IcPoint.START_IC;
			case 1 -> SelroRenRows.IcPoint.GOAL_IC;
			case 2 -> SelroRenRows.IcPoint.VIA_IC;
			default -> null;
		};
	}

	/**
	 * トップ表示とマイルート・履歴ルート一覧表示の切替。listByBtn("main_view"/"hist_route_btn"/"reg_route_btn")で切替
	 * @param listByBtn 押されたボタン識別子（"main_view"/"hist_route_btn"/"reg_route_btn"）
	 * @param showMode リストをそのまま表示("list")するか、それ以外なら削除用に表示するか
	 * @param fromDraw ドロワーから呼ばれたかどうか
	 */
	private void applyRegHistMode(String listByBtn, String showMode, boolean fromDraw) {

		View viewLeftEnable = histEnableLeftButton;
		View viewRightEnable = histEnableRightButton;
		View regHistView = regHistListContainer;
		View scrollTop = topScrollView;
		View searchButton = searchButtonLayout;

		// Unknown identifiers match no case and change nothing.
		switch (listByBtn) {
			case "hist_route_btn" -> {
				// 履歴ルート
				if (viewLeftEnable != null) viewLeftEnable.setEnabled(false);
				if (viewRightEnable != null) viewRightEnable.setEnabled(true);
				if (regHistView != null) regHistView.setVisibility(View.VISIBLE);
				if (scrollTop != null) scrollTop.setVisibility(View.GONE);
				if (searchButton != null) searchButton.setVisibility(View.GONE);
				// The button identifier doubles as the tran-data key that holds that list's JSON.
				loadHistList(showMode, fromDraw, "hist_route_btn", R.layout.navi_history_row, R.layout.navi_history_delete_row);
			}
			case "reg_route_btn" -> {
				// マイルート
				if (viewLeftEnable != null) viewLeftEnable.setEnabled(true);
				if (viewRightEnable != null) viewRightEnable.setEnabled(false);
				if (regHistView != null) regHistView.setVisibility(View.VISIBLE);
				if (scrollTop != null) scrollTop.setVisibility(View.GONE);
				if (searchButton != null) searchButton.setVisibility(View.GONE);
				loadHistList(showMode, fromDraw, "reg_route_btn", R.layout.navi_regist_row, R.layout.navi_regist_delete_row);
			}
			// main_view only swaps visibility and leaves the tab buttons and list contents as they
			// were.
			case "main_view" -> {
				// トップ時の表示
				if (regHistView != null) regHistView.setVisibility(View.GONE);
				if (scrollTop != null) scrollTop.setVisibility(View.VISIBLE);
				if (searchButton != null) searchButton.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 料金検索トップのViewを作成
	 *
	 * @param userData 検索データ
	 * @param jsBridge JsBridge
	 * @return 料金検索トップのView
	 */
	@Override
	public View createPageView(String userData, JsBridge jsBridge){

		// Without a bridge, no state is touched and no view is built.
		if(jsBridge == null){
			return null;
		}

		try {
			JSONObject dataTran = new JSONObject(userData);
			// Stored before building, so loadHistList inside buildTopView can already bind row
			// clicks with it.
			this.jsBridge = jsBridge;

			// タイトル設定
			setTitle2(getActivity2().getResources().getString(R.string.highway_charge_title_all));

			return buildTopView(dataTran);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 行のアイコン表示を切り替える。isValue が true なら「新規」アイコンのみ表示する
	 */
	private void setHistIcons(View v, boolean isValue) {

		// Icons change only when all three views exist in the row layout. Otherwise the row is
		// left as inflated.
		ImageView iconReg = (ImageView) v.findViewById(R.id.reg_hist_left_image);
		ImageView iconNew = (ImageView) v.findViewById(R.id.reg_hist_new_image);
		LinearLayout layoutCheck = (LinearLayout) v.findViewById(R.id.reg_hist_right_image);

		if(iconReg != null && iconNew != null && layoutCheck != null){
			if(isValue){
				iconReg.setVisibility(View.GONE);
				iconNew.setVisibility(View.VISIBLE);
				layoutCheck.setVisibility(View.GONE);
			} else {
				iconReg.setVisibility(View.VISIBLE);
				iconNew.setVisibility(View.GONE);
				layoutCheck.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 料金検索TOPアクティビティの各種要素のクリックイベント登録
	 */
	private void bindAllViews() {

		// Replaced with a fresh array before the addSettingEntry calls below.
		pendingData = new JSONArray();

		// マイルートタイトル編集
		addSettingEntry("Button", R.id.inc_reg_route_title, R.id.btn_change_route_title);

		// IC/地点の設定切り替え
		addSettingEntry("Button", R.id.inc_highway_charge_search_top, R.id.highway_charge_search_top_ic);
		addSettingEntry("Button", R.id.inc_highway_charge_search_top, R.id.highway_charge_search_top_point);
		// 出発IC/到着IC/経由IC
		addSettingEntry("LinearLayout", R.id.inc_highway_charge_start_ic, R.id.layout_start_ic);
		addSettingEntry("LinearLayout", R.id.inc_highway_charge_goal_ic, R.id.layout_goal_ic);
		addSettingEntry("LinearLayout", R.id.inc_highway_charge_via_ic, R.id.layout_via_ic);
		addSettingEntry("ImageButton", R.id.inc_highway_charge_via_ic, R.id.btn_delete_via_ic);
		addSettingEntry("ImageButton", R.id.highway_charge_ic_setting, R.id.btn_reverse_ic);
		addSettingEntry("ImageButton", R.id.highway_charge_ic_setting, R.id.btn_add_via_ic);
		// 出発地指定/到着地指定
		addSettingEntry("LinearLayout", R.id.inc_navi_start, R.id.layout_start);
		addSettingEntry("LinearLayout", R.id.inc_navi_goal, R.id.layout_goal);
		addSettingEntry("ImageButton", R.id.point_setting, R.id.btn_reverse);

		// 履歴・登録ルートリスト（マイルート/履歴ルート）
		addSettingEntry("Button", R.id.inc_reg_hist_route_highway_charge_button, R.id.hist_route_btn);
		addSettingEntry("Button", R.id.inc_reg_hist_route_highway_charge_button, R.id.reg_route_btn);

		// 出発日時選択
		addSettingEntry("TextView", R.id.inc_highway_charge_datetime, R.id.navi_date);
		addSettingEntry("TextView", R.id.inc_highway_charge_datetime, R.id.navi_hour);
		addSettingEntry("TextView", R.id.inc_highway_charge_datetime, R.id.navi_minute);
		addSettingEntry("ImageButton", R.id.inc_highway_charge_datetime, R.id.btn_reload);

		// 料金検索ボタン
		addSettingEntry("LinearLayout", R.id.inc_btn_search_highway_charge, R.id.button_full_with_icon);

		// when_typeトグル(出発／到着)
		addSettingEntry("Button", R.id.inc_highway_charge_when_toggle, R.id.start_toggle);
		addSettingEntry("Button", R.id.inc_highway_charge_when_toggle, R.id.end_toggle);

		// 車種指定
		addSettingEntry("LinearLayout", R.id.inc_car_model, R.id.layout_list2line);
		// 料金区分
		addSettingEntry("LinearLayout", R.id.pull_cartype, R.id.layout_pulldown);
		// 料金・時間・距離優先
		addSettingEntry("Button", R.id.inc_highway_charge_display_order, R.id.radio_tri_left);
		addSettingEntry("Button", R.id.inc_highway_charge_display_order, R.id.radio_tri_center);
		addSettingEntry("Button", R.id.inc_highway_charge_display_order, R.id.radio_tri_right);
	}

	/**
	 * IC設定エリアの経由IC表示を行う
	 */
	public void showIcSetting(final JsBridge jsBridge) {
		// Each of these bridge methods looks the view up in the bridge's current activity rather
		// than in the stored fields, and posts the UI change through postSafely.
		final Activity activity = jsBridge.getActivity();
		if (activity == null){
			return;
		}
		try {
			final View dest = activity.findViewById(R.id.highway_charge_ic_setting);
			if (dest == null){
				return;
			}
			jsBridge.postSafely(new Runnable() {
				@Override public void run() {
					try {
						// A new SelroRenRows is wrapped around the existing view on every
						// call, so no row state is kept in this class.
						SelroRenRows rows = new SelroRenRows(activity, dest, SelroRenRows.ViaAddKind.HIGHWAY_CHARGE);
						rows.showVia();
					} catch (Exception e) { /* do nothing */ }
				}
			});
		} catch (Exception e) { /* do nothing */ }
	}

	/**
	 * マイルートのタイトル表示を消す。
	 */
	public void hideRegRouteTitle(JsBridge jsBridge) {
		// The field is read when the runnable runs, so before a page view is built there is
		// nothing to hide.
		try {
			jsBridge.postSafely(new Runnable() {
				@Override public void run() {
					try {
						View titleRow = regRouteTitleView;
						if(null != titleRow) titleRow.setVisibility(View.GONE);
					} catch (Exception e) { /* do nothing */ }
				}
			});
		} catch (Exception e) { /* do nothing */ }
	}

	/**
	 * IC設定エリアの経由IC表示を隠す
	 */
	public void hideIcSetting(final JsBridge jsBridge) {
		final Activity activity = jsBridge.getActivity();
		if (activity == null){
			return;
		}
		try {
			final View dest = activity.findViewById(R.id.highway_charge_ic_setting);
			if (dest == null){
				return;
			}
			jsBridge.postSafely(new Runnable() {
				@Override public void run() {
					try {
						SelroRenRows rows = new SelroRenRows(activity, dest, SelroRenRows.ViaAddKind.HIGHWAY_CHARGE);
						rows.hideVia();
					} catch (Exception e) { /* do nothing */ }
				}
			});
		} catch (Exception e) { /* do nothing */ }
	}

	/**
	 * IC 設定パネルの指定種別に応じたテキスト反映。
	 * {@link SelroRenRows.IcPoint} の各値が指定可能
	 */
	public void updateIcPanel(final JsBridge jsBridge, String userData){
		// Expects {"type":0|1|2,"name":...,"count":...}. For example type 0, name "N" and count 2
		// set the start-IC row to "N" plus the IC count text. The text is built before posting.
		final Activity activity = jsBridge.getActivity();
		if (activity == null){
			return;
		}
		try {
			final JSONObject data = new JSONObject(userData);
			if(!data.has("type") || !data.has("name")){
				return;
			}
			SelroRenRows.IcPoint id = toIcType(data.getInt("type"));
			if(id == null){
				return;
			}
			final int count = data.has("count") ? data.getInt("count") : 0;
			final String textSuffix = buildIcInfoForType(data.getString("name"), id, count);

			final View dest = activity.findViewById(R.id.highway_charge_ic_setting);
			if(dest == null){
				return;
			}
			jsBridge.postSafely(new Runnable() {
				@Override public void run() {
					try {
						SelroRenRows rows = new SelroRenRows(activity, dest, SelroRenRows.ViaAddKind.HIGHWAY_CHARGE);
						rows.setPointText(id, textSuffix);
					} catch (Exception e) { /* do nothing */ }
				}
			});
		} catch (Exception e) { /* do nothing */ }
	}

	/**
	 * 並び順（料金・時間・距離優先）を反映。
	 */
	public void updateDisplayOrder(final JsBridge jsBridge, String userData){
		try {
			final AbstractActivity activity = jsBridge.getActivity();
			if (activity == null){
				return;
			}
			final Resources res = activity.getResources();
			if(null == res){
				return;
			}

			final JSONObject data = new JSONObject(userData);
			// The value is only checked for presence here. It is parsed inside the runnable, where
			// a bad value still selects option 3.
			if( !data.has("nexco_priority") ) return;
			final LinearLayout ordLayout
					= (LinearLayout) activity.findViewById(R.id.inc_highway_charge_display_order);

			if(ordLayout == null){
				return;
			}

			jsBridge.postSafely(new Runnable() {
				@Override public void run() {
					try {
						int priority = parsePriority(data);

						TriRadioGroupAlt orderRadio = new TriRadioGroupAlt(ordLayout);
						orderRadio.setLeftText(res.getString(R.string.highway_charge_display_order_charge));
						orderRadio.setCenterText(res.getString(R.string.highway_charge_display_order_time));
						orderRadio.setRightText(res.getString(R.string.highway_charge_display_order_distance));

						orderRadio.select(priority);
					} catch (Exception e) { /* do nothing */ }
				}
			});
		} catch (Exception e) {
		}
	}

	/** 出発日時の表示を反映 **/
	public void updateDateTime(final JsBridge jsBridge, String userData){
		try {
			final Activity activity = jsBridge.getActivity();
			if (activity == null){
				return;
			}
			final JSONObject data = new JSONObject(userData);
			// Both date and time must be present. bindDateTime then reads the payload itself.
			if(!data.has("date") || !data.has("time")){
				return;
			}

			final View datetimeView = activity.findViewById(R.id.inc_highway_charge_datetime);
			if (datetimeView == null){
				return;
			}

			jsBridge.postSafely(new Runnable() {
				@Override public void run() {
					try {
						bindDateTime(datetimeView, data);
					} catch (Exception e) { /* do nothing */ }
				}
			});
		} catch (Exception e) {
			// do nothing
		}
	}

	/** when に応じて出発/到着トグルの表示を反映。"2" なら到着、それ以外は出発 **/
	public void setWhenToggle(String userData) {
		// Takes the raw JSON text. "2" checks the end toggle, and "1" or any other value checks
		// the start toggle. A null whenToggleGroup throws into the catch and changes nothing.
		try {
			if(activity.getResources() == null){
				return;
			}
			JSONObject data = new JSONObject(userData);
	    	if(!data.has("when")) return;

	    	String when_type = data.getString("when");
	    	RadioButton toggle;
	    	switch (when_type) {
				case "2" -> toggle = (RadioButton)whenToggleGroup.findViewById(R.id.end_toggle);
				case "1" -> toggle = (RadioButton)whenToggleGroup.findViewById(R.id.start_toggle);
				default -> toggle = (RadioButton)whenToggleGroup.findViewById(R.id.start_toggle);
	    	}
	    	toggle.setChecked(true);

	    } catch (Exception e) {
	    	// do_nothing
	    }
	}

	/** 経由IC数に応じて経由IC行の表示を切り替える **/
	public void updateViaCount(final JsBridge jsBridge, String userData){
		final Activity activity = jsBridge.getActivity();
		if (activity == null){
			return;
		}

		try {
			JSONObject data = new JSONObject(userData);
			if(!data.has("cnt")) return;

			// Any non-zero count, negative ones included, shows the via-IC row. Zero hides it.
			final int cnt = data.getInt("cnt");

			final LinearLayout icSetting = (LinearLayout) activity.findViewById(R.id.highway_charge_ic_setting);
			if(icSetting == null){
				return;
			}

			jsBridge.postSafely(new Runnable() {
				@Override public void run() {
					try {
						SelroRenRows icRows = new SelroRenRows(
								activity,
								icSetting,
								SelroRenRows.ViaAddKind.HIGHWAY_CHARGE);
						if(0 != cnt){
							icRows.setPointVisible(SelroRenRows.IcPoint.VIA_IC, true);
						} else {
							icRows.setPointVisible(SelroRenRows.IcPoint.VIA_IC, false);
						}
						// 該当条件により+ボタン表示非表示
						icRows.updateViaAdd();
					} catch (Exception e) { /* do nothing */ }
				}
			});
		} catch (JSONException e) { /* do nothing */ }
	}

	/** 車種指定リスト。最新の車種を反映する **/
	public void setCarTypeText(final JsBridge jsBridge, String json){
		final Activity activity = jsBridge.getActivity();
		if (activity == null){
			return;
		}

		try {
			JSONObject data = new JSONObject(json);
			if(!data.has("cartypetext")) {
				return;
			}
			// Only the pulldown's item text is replaced. Its title text set during the build
			// stays.
			final String cartype = data.getString("cartypetext");
			final View dest = activity.findViewById(R.id.pull_cartype);
			if(dest == null){
				return;
			}
			jsBridge.postSafely(new Runnable() {
				@Override public void run() {
					try {
						PulldownViews pullContainer = new PulldownViews(dest);
						pullContainer.setPulldownItemText(cartype);
					} catch (Exception e) { /* do nothing */ }
				}
			});
		} catch (Exception e) {
			// do nothing
		}
	}

	/** 発着地(IC or Point)設定を反映 **/
	public void applyTopInfo(final JsBridge jsBridge, String json) {
		try {
			if(jsBridge.getActivity() == null) return;

			final JSONObject obj = new JSONObject(json);
			// search_top is required. An unknown value throws inside the runnable and is swallowed
			// there.
			if(!obj.has("search_top")) return;

			jsBridge.postSafely(new Runnable() {
				@Override public void run() {
					try {
						applySearchTop(obj);
					} catch (Exception e) { /* do nothing */ }
				}
			});
		}catch(Exception e){
			/* do nothing */
		}
	}

	/** 発着地(IC or Point)設定を反映 **/
	private void applySearchTop(JSONObject dataTran) throws JSONException {
		// getString throws when search_top is missing. setSearchTop runs first, so an unknown
		// value throws before any visibility is changed.
		String searchTop = dataTran.getString("search_top");
		setSearchTop(searchTop);
		View icView = icSettingView;
		View pointView = pointSettingView;
		View regTitleView = regRouteTitleView;
        switch (searchTop) {
            // IC mode always hides the registered-route title.
            case "ic" -> {
                if (icView != null) icView.setVisibility(View.VISIBLE);
                if (pointView != null) pointView.setVisibility(View.GONE);
                if (regTitleView != null) regTitleView.setVisibility(View.GONE);
            }
            case "point" -> {
                if (icView != null) icView.setVisibility(View.GONE);
                if (pointView != null) pointView.setVisibility(View.VISIBLE);
                // マイルートタイトルは title が空でない場合のみ表示
                if (regTitleView != null) {
                    if (dataTran.has("title") && !"".equals(optStringOr(dataTran, "title", ""))) {
                        setTextById(R.id.txt_route_title, optStringOr(dataTran, "title", ""), (ViewGroup) regTitleView);
                        regTitleView.setVisibility(View.VISIBLE);
                    } else {
                        regTitleView.setVisibility(View.GONE);
                    }
                }
            }
        }
	}
	
	// 発着地設定を切替ボタンの選択（IC=1, 地点=2）に反映
	private void setSearchTop(String searchTop){
		// Does nothing before bindTopViews has found the switch section.
		if(searchTopView == null) return;
		DualRadioGroup radio = new DualRadioGroup(
				searchTopView,
				R.id.highway_charge_search_top_ic,
				R.id.highway_charge_search_top_point);
		radio.select(searchTopToIndex(searchTop));
	}
	
	/** 履歴・登録ルートイベント **/
	public void applyRegHistEvent(final JsBridge jsBridge, String json) {
		// All three keys must be present, or the event is ignored. The switch itself runs on the
		// posted runnable through applyRegHistMode.
		try {
			if(jsBridge.getActivity() == null) return;

			final JSONObject obj = new JSONObject(json);
			if(!obj.has("reg_hist_btn")) return;
			if(!obj.has("reg_hist_mode")) return;
			if(!obj.has("from_drawer")) return;

			final String listByBtn = obj.getString("reg_hist_btn");
			final String showMode = obj.getString("reg_hist_mode");
			final boolean fromDraw = obj.getBoolean("from_drawer");

			jsBridge.postSafely(new Runnable() {
				@Override public void run() {
					try {
						applyRegHistMode(listByBtn, showMode, fromDraw);
					} catch (Exception e) { /* do nothing */ }
				}
			});
		}catch(Exception e){
			/* do nothing */
		}
	}

	@Override
	public boolean isCacheable() {
		// Always returns true.
		return true;
	}

}
