/*
 * Receives route guidance events from Navi and forwards each one to the page's JavaScript as a
 * guarded call to a matching window.Android_* function. Navi2Json turns the guidance state into a
 * JSON string escaped for single quotes, and isBackground supplies the flag that most calls pass
 * along. All output goes through invokeJS, which does nothing once detach has cleared the activity
 * reference. onRegularReroute differs from the other callbacks: in the foreground it drives the
 * activity's UI directly on the main thread.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.os.Handler;
import android.os.Looper;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * ルート誘導ライブラリのNavi.Handlerを実装し、ルート情報が変化したときに届くデータを画面側のJavaScriptに転送する。
 * </p>
 */
class NaviHandler implements Navi.Handler {
	/**
	 * 対応するアクティビティ。
	 */
	private NaviActivity mActivityOpt;

	/**
	 * コンストラクタ。
	 * 
	 * @param naviActivity 対応するアクティビティ。
	 */
	NaviHandler(NaviActivity naviActivity) {
		// May be null from the start or after detach. Every use checks for null first, so a
		// detached handler still accepts callbacks safely.
		mActivityOpt = naviActivity;
	}

	/**
	 * 案内情報をJSON文字列に変換する。
	 * 
	 * @param navi 案内情報。
	 * @return 案内情報のJSON文字列(JavaScriptの文字列リテラル用にエスケープ済み)。
	 */
	private static String Navi2Json(Navi navi) {
		// The order matters. The status is written first so that json.getInt("section") can read
		// back the section index and use it both to index naviinfo.section and to fetch the
		// NaviSection. For example, with status.section = 2, the fields of naviinfo.section[2] are
		// added, then "pay" from getNaviSection(2). Any exception, such as an index out of range,
		// is swallowed and ends the filling early, so the JSON built so far (possibly just "{}")
		// is still returned.
		JSONObject json = new JSONObject();
		
		try {
			addNavi2JsonParam(json, navi.getStatus());
			
			/*
			 * NaviInfoが返ってこなかったときは処理をスキップ
			 */
			NaviInfo naviinfo = navi.getNaviInfo();
			if (naviinfo != null) {
				// The Section keys do not clash with the status keys ("speed" versus "speed_opt"),
				// so nothing written earlier is overwritten.
				addNavi2JsonParam(json, naviinfo.section[json.getInt("section")]);
			}
			
			NaviSection naviSection = navi.getNaviSection(json.getInt("section"));
			if (naviSection != null){
				addNavi2JsonParam(json, naviSection);
			}
		} catch (Exception e) {;
		}

		// The result is always placed inside a single-quoted JavaScript literal by the callers, so
		// it must be escaped here.
		return escapeJsString(json.toString());
	}

	/**
	 * JavaScriptの単一引用符の文字列リテラルに埋め込めるよう、バックスラッシュと単一引用符をエスケープする。
	 * 
	 * @param s 対象の文字列。
	 * @return エスケープ後の文字列。
	 */
	private static String escapeJsString(String s) {
		// Backslashes have to be doubled before quotes are escaped. Otherwise the backslash added
		// in front of a quote would be doubled as well. For example, it's becomes it\'s and a\b
		// becomes a\\b. In the reverse order, ' would turn into \\', which ends the literal.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * 誘導状況をJSONオブジェクトに追加する。
	 * 
	 * @param json       JSONオブジェクト。
	 * @param status     誘導状況記録用構造体。
	 * @throws JSONException
	 */
	private static void addNavi2JsonParam(JSONObject json, Navi.Status status) throws JSONException {
		// "section" is what Navi2Json reads back to select the section data, so this method must
		// run before the other addNavi2JsonParam overloads.
		json.put("section", status.section);
		json.put("speed", status.speed);
		json.put("dir", status.dir);
	}

	/**
	 * アクティビティに紐づいた画面に対し、JavaScript関数を指定し、実行させる。
	 * 
	 * @param javascript 実行対象となる JavaScriptの文字列。
	 */
	private void invokeJS(String javascript) {
		// Every callback in this class goes through this overload, so onBackground is always true.
		invokeJS(javascript, true);
	}

	private void invokeJS(String javascript, boolean onBackground) {
		if (mActivityOpt != null) {
			mActivityOpt.evaluateJavaScriptFunction(javascript, onBackground);
		}
	}

	/**
	 * 表示状態を調べるメソッド。
	 * 
	 * @return 表示中の場合False、隠蔽中またはアクティビティが無い場合はTrue。
	 */
	private boolean isBackground() {
		// True when detached or when the activity reports it is not in the foreground. Most
		// callbacks pass this value to the page as a boolean argument.
		if (mActivityOpt == null || !mActivityOpt.isForeGround()) {
			return true;
		}
		return false;
	}

	/**
	 * NaviActivityとの参照を切る。
	 */
	void detach() {
		// After this call, invokeJS does nothing and isBackground returns true, so later events
		// are dropped quietly.
		mActivityOpt = null;
	}

	/**
	 * 区間の誘導情報をJSONオブジェクトに展開する。
	 * 
	 * @param json        JSONオブジェクト。
	 * @param navisection 区間情報。
	 */
	private static void addNavi2JsonParam(JSONObject json, Section navisection) throws JSONException {
		/*
		 * 情報取得
		 */
		json.put("road_type", navisection.road_type);
		// JSON keys mirror the Section field names. For an object field that is null, org.json's
		// put removes the key instead of writing a null value.
		json.put("level", navisection.level);
		json.put("distance", navisection.distance);
		json.put("street_flag", navisection.street_flag);
		json.put("speed_opt", navisection.speed_opt);
		json.put("dir_code_opt", navisection.dir_code_opt);
		json.put("indoor", navisection.indoor);
		json.put("zlink_opt", navisection.zlink_opt);
		json.put("zlink_ver_opt", navisection.zlink_ver_opt);
		json.put("alerm_opt", navisection.alerm_opt);
		json.put("struct_type", navisection.struct_type);
		json.put("doorway_name_opt", navisection.doorway_name_opt);
		json.put("doorway_type_opt", navisection.doorway_type_opt);
		json.put("doorway_dir_opt", navisection.doorway_dir_opt);
		json.put("ticketgate_name_opt", navisection.ticketgate_name_opt);
		json.put("ticketgate_type_opt", navisection.ticketgate_type_opt);
		json.put("ticketgate_dir_opt", navisection.ticketgate_dir_opt);
		json.put("ticketgate_line_opt", navisection.ticketgate_line_opt);
		json.put("ticketgate_dirnm_opt", navisection.ticketgate_dirnm_opt);
		json.put("platform_number_opt", navisection.platform_number_opt);
		json.put("construction_opt", navisection.construction_opt);
		json.put("limit_speed_opt", navisection.limit_speed_opt);
	}

	/**
	 * 区間案内の料金情報をJSONオブジェクトに展開する。
	 * 
	 * @param json        JSONオブジェクト。
	 * @param naviSection 区間案内情報。
	 */

	private static void addNavi2JsonParam(JSONObject json, NaviSection naviSection)throws JSONException {
		/*
		 * 情報取得
		 */
		json.put("pay", naviSection.pay_opt);
	}

	/*===========================================================
	 * NaviHandler CallBack
	 *===========================================================*/
	/**
	 * 経路読み込み完了時に渡ってくるコールバック。
	 *
	 * @param naviInfo 案内情報。
	 * @param error    読み込み結果。
	 * @param shosai   画面へ渡すフラグ。
	 */
	@Override
	public void onLoad(Navi naviInfo, Navi.LoadResult error, boolean shosai) {
		// The whole-route display is set only when an activity is attached, loading succeeded and
		// doReplaceOriginalMapScale returns true.
		boolean doDispAllRoute = false;
		if (mActivityOpt != null) {
			if (error == Navi.LoadResult.OK) {
				/*
				 * 地図縮尺を置き換える場合は、ルート全体を表示
				 */
				doDispAllRoute = mActivityOpt.doReplaceOriginalMapScale();
				if (doDispAllRoute) {
					mActivityOpt.setDispAllRoute();
				}
			}
		}
		if (shosai) {
			// error is written through its toString without escaping. shosai becomes the second
			// argument. The call is attempted even when detached, in which case invokeJS does
			// nothing.
			invokeJS("(function(){ if(window.Android_onLoadRoute) Android_onLoadRoute('" + error + "', true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onLoadRoute) Android_onLoadRoute('" + error + "', false); })()");
		}
	}

	/**
	 * 定期ルート再探索の結果を読み込んだ際に渡ってくるコールバック。<br>
	 */
	@Override
	public void onLoadRegularReroute(int danger_part, int renewal_status, int danger_high) {
		// The three integers are passed as quoted strings, not as numbers.
		invokeJS("(function(){ if(window.Android_onLoadRegularReroute)"
				+ " Android_onLoadRegularReroute('" + danger_part + "', '" + renewal_status + "', '" + danger_high + "'); })()");
	}

	/**
	 * ルート誘導を開始した際に渡ってくるコールバック。<br>
	 *
	 * @param navi 案内情報。
	 */
	@Override
	public void onStartNavi(Navi navi) {
		// Both branches build the same JSON. Only the trailing boolean, which comes from
		// isBackground, differs.
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onStartNavi) Android_onStartNavi('" + Navi2Json(navi) + "', true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onStartNavi) Android_onStartNavi('" + Navi2Json(navi) + "', false); })()");
		}
	}

	/**
	 * ルートマッチ時に渡ってくるコールバック。<br>
	 *
	 * @param navi 案内情報。
	 */
	@Override
	public void onRouteMatch(Navi navi) {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onRouteMatch) Android_onRouteMatch('" + Navi2Json(navi) + "', true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onRouteMatch) Android_onRouteMatch('" + Navi2Json(navi) + "', false); })()");
		}
	}

	/**
	 * 区間更新時に渡ってくるコールバック。
	 *
	 * @param navi 案内情報。
	 */
	@Override
	public void onChangeSection(Navi navi) {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onChangeSection) Android_onChangeSection('" + Navi2Json(navi) + "', true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onChangeSection) Android_onChangeSection('" + Navi2Json(navi) + "', false); })()");
		}
	}

	/**
	 * リルート発生時に渡ってくるコールバック。
	 *
	 * @param navi 案内情報。
	 */
	@Override
	public void onReroute(Navi navi) {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onReroute) Android_onReroute('" + Navi2Json(navi) + "', true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onReroute) Android_onReroute('" + Navi2Json(navi) + "', false); })()");
		}
	}

	/**
	 * ゴールを検出した際に渡ってくるコールバック。
	 *
	 * @param navi       案内情報。
	 * @param isAutoStop 画面へ渡すフラグ。
	 */
	@Override
	public void onGoal(Navi navi, boolean isAutoStop) {
		if (isBackground()) {
			// isAutoStop is written as an unquoted boolean literal and becomes the third argument,
			// after the background flag.
			invokeJS("(function(){ if(window.Android_onGoal) Android_onGoal('" + Navi2Json(navi) + "', true, " + isAutoStop
					+ "); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onGoal) Android_onGoal('" + Navi2Json(navi) + "', false, " + isAutoStop
					+ "); })()");
		}
	}

	/**
	 * 30km/h道路を表示する際に渡ってくるコールバック。
	 */
	@Override
	public void onDisp30KMPerHourRoad() {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onDisp30KMPerHourRoad) Android_onDisp30KMPerHourRoad(true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onDisp30KMPerHourRoad) Android_onDisp30KMPerHourRoad(false); })()");
		}
	}

	/**
	 * 30km/h道路の表示をやめる際に渡ってくるコールバック。
	 */
	@Override
	public void onNotDisp30KMPerHourRoad() {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onNotDisp30KMPerHourRoad) Android_onNotDisp30KMPerHourRoad(true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onNotDisp30KMPerHourRoad) Android_onNotDisp30KMPerHourRoad(false); })()");
		}
	}

	/**
	 * 近距離ナビで屋内に入った際に渡ってくるコールバック。
	 */
	@Override
	public void onInNearNaviIndoor() {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onInNearNaviIndoor) Android_onInNearNaviIndoor(true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onInNearNaviIndoor) Android_onInNearNaviIndoor(false); })()");
		}
	}

	/**
	 * 近距離ナビで屋内から出た際に渡ってくるコールバック。
	 */
	@Override
	public void onOutNearNaviIndoor() {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onOutNearNaviIndoor) Android_onOutNearNaviIndoor(true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onOutNearNaviIndoor) Android_onOutNearNaviIndoor(false); })()");
		}
	}

	/**
	 * 駐車場の自動表示時に渡ってくるコールバック。<br>
	 *
	 * @param distance  画面へ渡す2番目の値。
	 * @param carMoveId 画面へ渡す1番目の値。
	 */
	@Override
	public void onAutoParkingDisplay(int distance, int carMoveId) {
		if (isBackground()) {
			// The JavaScript receives carMoveId first and distance second, the reverse of the Java
			// parameter order. Both go in as unquoted numbers.
			invokeJS("(function(){ if(window.Android_onAutoParkingDisplay)" + " Android_onAutoParkingDisplay(" + carMoveId + "," + distance
					+ ", true)})()");
		} else {
			invokeJS("(function(){ if(window.Android_onAutoParkingDisplay)" + " Android_onAutoParkingDisplay(" + carMoveId + "," + distance
					+ ", false)})()");
		}
	}

	/**
	 * 業種アイコンIDの配列をJSONにして画面へ渡す。
	 *
	 * @param companyArray 業種アイコンIDの配列。
	 */
	@Override
	public void onRequestCompanyIcon(String[] companyArray) {
		// Produces, for example, {"iconIds":["12","34"]} from {"12","34"}. If the array is null,
		// the exception is swallowed and "{}" is sent.
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();

		try {
			for (int i = 0; i < companyArray.length; i++) {
				array.put(i, companyArray[i]);
			}
			json.put("iconIds", array);

		} catch (Exception e) {
			;
		}

		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onRequestCompanyIcon) Android_onRequestCompanyIcon('" + escapeJsString(json.toString())
					+ "', true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onRequestCompanyIcon) Android_onRequestCompanyIcon('" + escapeJsString(json.toString())
					+ "', false); })()");
		}
	}

	/**
	 ********************* ここから下はARナビでの処理 ****************************
	 */

	/**
	 * ARナビで経路から外れたことを検知した場合に渡ってくるコールバック。<br>
	 */
	@Override
	public void onOffRouteARNavi() {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onOffRouteARNavi) Android_onOffRouteARNavi(true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onOffRouteARNavi) Android_onOffRouteARNavi(false); })()");
		}
	}

	/**
	 * カメラが使用できない状態でARナビを開始した場合に渡ってくるコールバック。<br>
	 */
	@Override
	public void onUnusableCameraARNavi() {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onUnusableCameraARNavi) Android_onUnusableCameraARNavi(true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onUnusableCameraARNavi) Android_onUnusableCameraARNavi(false); })()");
		}
	}

	/**
	 * ARナビで表示エリアの外に出た際に渡ってくるコールバック。<br>
	 */
	@Override
	public void onOutARNaviDispArea() {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onOutARNaviDispArea) Android_onOutARNaviDispArea(true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onOutARNaviDispArea) Android_onOutARNaviDispArea(false); })()");
		}
	}

	/**
	 * ARナビで角度範囲外になった際に渡ってくるコールバック。<br>
	 */
	@Override
	public void onOutARNaviAngleRange() {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onOutARNaviAngleRange) Android_onOutARNaviAngleRange(true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onOutARNaviAngleRange) Android_onOutARNaviAngleRange(false); })()");
		}
	}

	/**
	 * ARナビで角度範囲内に入った際に渡ってくるコールバック。<br>
	 */
	@Override
	public void onInARNaviAngleRange() {
		if (isBackground()) {
			invokeJS("(function(){ if(window.Android_onInARNaviAngleRange) Android_onInARNaviAngleRange(true); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onInARNaviAngleRange) Android_onInARNaviAngleRange(false); })()");
		}
	}

	/**
	 ********************* ここから下はSP規制迂回での処理 ****************************
	 */
	/**
	 * 規制再探索でルート情報を得られた際に渡ってくるコールバック。<br>
	 *
	 */
	@Override
	public void onRegularReroute(int distance) {
		// The background state is read once and that same value is used both for the branch and as
		// the argument to startRegularReroute.
		boolean isBackground = isBackground();
		// Copied into a final local so that the posted lambda keeps a stable reference even if
		// detach clears the field before the lambda runs.
		final NaviActivity activity = mActivityOpt;
		// If the screen is in the background or SP regulation avoidance is off, handling is handed
		// to the activity. Otherwise the UI steps are queued on the main thread.
		if (isBackground || !NaviSetting.isSpRegulationAvoidance()) {
			if (activity != null) {
				activity.startRegularReroute(isBackground);
			}
		} else if (activity != null) {
			Handler mainThreadHandler = new Handler(Looper.getMainLooper());
			try {
				// The three steps run later on the main looper, in this order. An exception thrown
				// inside the lambda happens on the main thread and is not caught by this try.
				mainThreadHandler.post(() -> {
					activity.setNavigationDrawerLockMode(1);
					activity.playRegularRerouteDistance(distance);
					activity.showRegulationAvoidanceView(true, distance);
				});
			} catch (Exception e) {
				// Reached only if posting itself throws. In that case the lock mode is set to 2
				// instead of the 1 that the lambda would have set.
				activity.setNavigationDrawerLockMode(2);
			}
		}

	}

	/**
	 * 再探索したが同一ルートとなった際に渡ってくるコールバック。<br>
	 *
	 */
	@Override
	public void onRegularRerouteSameRoute(int distance) {
		// The activity is notified whenever it is attached, even in the background. The JavaScript
		// call below is made only in the foreground.
		if (mActivityOpt != null) {
			mActivityOpt.playRegularRerouteDistanceSameRoute(distance);
		}
		if (!isBackground()) {
			invokeJS("(function(){ if(window.Android_onRegularRerouteSameRoute) Android_onRegularRerouteSameRoute('" + distance + "'); })()");
		}
	}

	/**
	 * 交通情報を考慮した迂回ルートを採用した際に渡ってくるコールバック。<br>
	 *
	 */
	@Override
	public void onTrafficConsiderReroute(int diffTime, int diffDistance, String beforeEnterICCode, String beforeExitICCode,
			String afterEnterICCode, String afterExitICCode, int longitude, int latitude) {
		// The four numeric fields are always present. An IC code is added only when it is
		// non-null, so the page sees a missing key rather than null.
		JSONObject json = new JSONObject();
		try {
			json.put("diff_distance", diffDistance);
			json.put("diff_time", diffTime);
			json.put("longitude", longitude);
			json.put("latitude", latitude);
			if (beforeEnterICCode != null) {
				json.put("before_enter_ic", beforeEnterICCode);
			}
			if (beforeExitICCode != null) {
				json.put("before_exit_ic", beforeExitICCode);
			}
			if (afterEnterICCode != null) {
				json.put("after_enter_ic", afterEnterICCode);
			}
			if (afterExitICCode != null) {
				json.put("after_exit_ic", afterExitICCode);
			}
		} catch (Exception e) {
			;
		}

		String icdata = escapeJsString(json.toString());
		if (isBackground()) {
			// Unlike the other callbacks, this one passes the background flag first and the
			// escaped JSON second.
			invokeJS("(function(){ if(window.Android_onTrafficConsiderReroute) Android_onTrafficConsiderReroute(true, '" + icdata
					+ "'); })()");
		} else {
			invokeJS("(function(){ if(window.Android_onTrafficConsiderReroute) Android_onTrafficConsiderReroute(false, '" + icdata
					+ "'); })()");
		}
	}
}
