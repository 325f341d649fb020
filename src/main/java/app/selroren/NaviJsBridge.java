/*
 * Static entry points that JavaScript reaches through a JsBridge to control and query turn-by-turn
 * guidance. Most methods cast the bridge's activity to NaviActivity and act on its Navi. They then
 * do one of three things: forward a command, post a page transition or reroute with postSafely, or
 * flatten route, section and position data into JSON strings. callNavi is a generic dispatcher: it
 * parses a function name and its arguments, runs invokeNaviMethod on the posted task or on a new
 * thread, and hands any result back through callJsFunction as a JavaScript call. When there is no
 * Navi, the query methods return null, -1, 0 or false instead of throwing.
 */
package app.selroren;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.navi.RouteBuilder;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Icon;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.POI;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Parameters;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ナビ専用JavaScript
 */
public abstract class NaviJsBridge {
    /**********************************************************************
     * JavaScriptに紐付く関数
     **********************************************************************/
    public static void startMovementDistanceCount(JsBridge action, int startcode){
        // getNaviActivity casts without checking the type, so calling this from an activity that
        // is not a NaviActivity throws ClassCastException to the caller; a null Navi is ignored.
        Navi navi = getNaviActivity(action).getNavi();
        if (navi != null) navi
                .startCountMovementDistance(startcode);
    }

    public static void stopMovementDistanceCount(JsBridge action){
        Navi navi = getNaviActivity(action).getNavi();
        if (navi != null) navi.stopCountMovementDistance();
    }

    public static void syncHighway2(JsBridge action) {
         getNaviActivity(action).syncHighway();
    }

    /**
     * 高速モード遷移用JavaScriptインターフェース
     * @param action
     */
    public static void setHighwayMode2(JsBridge action, boolean highwaymode){
        // No Navi or activity-type check is made here; the flag goes straight to the activity.
        getNaviActivity(action).setHighwayMode(highwaymode);
    }

    /**
     * NavinfoSection遷移
     * @param naviid
     * @param navimode_opt
     */
    private static void startNaviTransition(String naviid,  String navimode_opt, AbstractActivity activity){
        // Builds the payload for the navigation page with restart fixed to false and research to
        // true. It resolves the target from the navi_handler string resource and opens it only
        // when the activity still has a bridge. Errors are swallowed, so a failed transition has
        // no visible effect.
        try{
            JSONObject json = new JSONObject();
            json.put("transition_type", "navi");
            json.put("naviid", naviid);
            json.put("navimode", navimode_opt);
            json.put("restart", false);
            json.put("research", true);

            String next_page = MapApplication.getInstance().getString(
                    AppResources.string.navi_handler);

            JsBridge action = activity.getAction();
            if (action != null) {
                PageNavigator.openHref(action, next_page, json.toString());
            }
        }catch (Exception e) {}
    }

    /**
     * NavinfoSection遷移
     * @param naviid
     * @param navimode_opt
     * @param finish_all
     */
    private static void startNaviTransitionWithFinish(String naviid, String navimode_opt, boolean restart, boolean finish_all, AbstractActivity activity){

        // Differs from startNaviTransition in three ways: restart comes from the caller, no
        // "research" key is sent, and "finish_all" is written only when true, so the page sees the
        // key as absent rather than false.
        try{
            JSONObject json = new JSONObject();
            json.put("transition_type", "navi");
            json.put("naviid", naviid);
            json.put("navimode", navimode_opt);
            json.put("restart", restart);
            if (finish_all) {
                json.put("finish_all", true);
            }

            String next_page = MapApplication.getInstance().getString(
                    AppResources.string.navi_handler);

            JsBridge action = activity.getAction();
            if (action != null) {
                PageNavigator.openHref(action, next_page, json.toString());
            }
        }catch (Exception e) {}
    }

    /**
     * POI・アイコンなどのオブジェクトを JSON 配列にして格納します。
     * @param section_info
     * @param name
     * @param naviObjects
     */
    private static void putNaviObjects(JSONObject section_info, String name, Object[] naviObjects) {
        // Converts a mixed array into a JSON array stored under name. Strings are copied as is,
        // POI and Icon become objects, and any other type is silently dropped. A null naviObjects
        // makes the loop throw; the exception is swallowed and no key is written.
        try {
            JSONArray json_obj = new JSONArray();
            for (Object naviObject : naviObjects) {

                if (naviObject instanceof String) {
                    json_obj.put(naviObject);
                    continue;
                }

                JSONObject json = null;
                if (naviObject instanceof POI) {
                    json = new JSONObject();
                    POI poi = (POI) naviObject;
                    json.put("attrcolor_font_color", poi.attrcolor_font_color);
                    json.put("attrcolor_bg_color", poi.attrcolor_bg_color);
                    json.put("attrcolor_focus_color", poi.attrcolor_focus_color);
                    json.put("attr_alpha", poi.attr_alpha);
                    json.put("attr_font_size", poi.attr_font_size);
                    json.put("attr_lat", poi.attr_lat);
                    json.put("attr_lon", poi.attr_lon);
                    json.put("text", poi.text);
                    // parameters_opt is always present on a POI entry; it stays an empty object
                    // when the POI has no Parameters.
                    JSONObject parameters_opt = new JSONObject();
                    Parameters temp_parameters = poi.parameters_opt;
                    if (temp_parameters != null) {
                        parameters_opt.put("ttstcd_opt", temp_parameters.ttstcd_opt);
                        parameters_opt.put("ttdir_opt", temp_parameters.ttdir_opt);
                        parameters_opt.put("datetime_opt", temp_parameters.datetime_opt);
                        parameters_opt.put("dirnm_opt", temp_parameters.dirnm_opt);
                        parameters_opt.put("linenm_opt", temp_parameters.linenm_opt);
                        parameters_opt.put("join_opt", temp_parameters.join_opt);
                        parameters_opt.put("ttweek_opt", temp_parameters.ttweek_opt);
                    }
                    // Each Parameters field is copied under its own field name, so the JavaScript
                    // side reads the same keys as the Java fields.
                    json.put("parameters_opt", parameters_opt);
                } else if (naviObject instanceof Icon) {
                    json = new JSONObject();
                    Icon icon = (Icon) naviObject;
                    json.put("attr_lat", icon.attr_lat);
                    json.put("attr_lon", icon.attr_lon);
                    json.put("attr_id", icon.attr_id);
                }

                if (json != null) {
                    json_obj.put(json);
                }
            }
            section_info.put(name, json_obj);
        } catch (Exception e) {
        }
    }


    /**
     * NavinfoSection遷移
     * @param naviid
     * @param navimode_opt
     *
     */
    public static void startNavi( final AbstractActivity activity, final String naviid,  final String navimode_opt){
        // A null activity is ignored. The transition is posted rather than run directly, so
        // callers on a bridge thread do not open pages themselves.
        if (activity == null) return;
        activity.postSafely(
                () -> startNaviTransition(naviid, navimode_opt, activity)
        );
    }

    public static boolean showSapaDialog(AbstractActivity action, int section_index) {
        // Returns false without showing anything unless the activity is a NaviActivity; otherwise
        // it returns the result of showSAPADialog with its second argument fixed to true.
        if(action instanceof NaviActivity){
            return ((NaviActivity)action).showSAPADialog( section_index, true);
        }
        return false;
    }

    /**
     * NavinfoSection遷移
     * @param naviid
     * @param navimode_opt
     *
     */
    public static void startNaviFull(final AbstractActivity activity, final String naviid,  final String navimode_opt, final boolean restart, final boolean finish_all){
        // Same posting pattern as startNavi, but forwards restart and finish_all to
        // startNaviTransitionWithFinish.
        if (activity == null) return;
        activity.postSafely(
                () -> startNaviTransitionWithFinish(naviid, navimode_opt, restart, finish_all, activity)
        );
    }

    /**
     * 渋滞考慮ルートを再検索
     *
     * @param action
     */
    public static void startTrafficReroute(JsBridge action) {
        // The type check comes before the cast, so non-navigation screens do nothing; the reroute
        // itself runs later on the posted task.
        if (action.isNaviActivity()) {
            final NaviActivity naviActivity = getNaviActivity(action);
            naviActivity.postSafely(new Runnable() {
                @Override
                public void run() {
                    naviActivity.startTrafficConsiderReroute();
                }
            });
        }
    }

    /**
     * 渋滞考慮ルートを再検索をオフにする
     *
     * @param action
     */
    public static void cancelTrafficReroute(JsBridge action) {
        // Mirrors startTrafficReroute and is likewise a no-op outside a NaviActivity.
        if (action.isNaviActivity()) {
            final NaviActivity naviActivity = getNaviActivity(action);
            naviActivity.postSafely(new Runnable() {
                @Override
                public void run() {
                    naviActivity.cancelTrafficConsiderReroute();
                }
            });
        }
    }

    /**
     * 屋内セクションを一つ進める
     *
     * @param action
     */
    public static void forwardIndoorSection(JsBridge action) {
        // Both the activity type and a missing Navi are checked, so the call is silent when
        // guidance is not loaded.
        if (action.isNaviActivity()) {
            Navi navi = getNaviActivity(action).getNavi();
            if (navi != null) navi.forwardIndoorNowSection();
        }
    }

    /**
     * NaviActivityインスタンスを取得します。
     *
     * @return
     */
    private static NaviActivity getNaviActivity(JsBridge action) {
        // An unchecked cast shared by most entry points; callers that skip isNaviActivity rely on
        // the activity already being a NaviActivity.
        return (NaviActivity) action.getActivity();
    }

    /**
     * 指定位置に最も近いセクションIDを取得します。
     *
     * @param section_index セクションindex
     * @return
     */
    public static int getNearbyGuideSectionNo(AbstractActivity activity ,int section_index) {
        // -1 means no activity, a non-navigation activity or no Navi; otherwise the value comes
        // from Navi unchanged.
        int result = -1;
        if (activity != null && activity.isNaviActivity()) {
            NaviActivity a = (NaviActivity) activity;
            Navi navi = a.getNavi();
            if (navi != null) result = navi.getNearbyDisplayGuideSectionNo(section_index);
        }
        return result;
    }

    /**
     * 探索後に送信した測位点のデータを取得します。
     *
     * @param action
     * @return
     */
    public static String getSearchAlongRouteCarPointJson(JsBridge action) {
        if (action.isNaviActivity()) {
            try {
                Navi navi = getNaviActivity(action).getNavi();
                if (navi == null) return null;
                // The route builder holds the point sent with the search along the route. start
                // becomes the map point, first the polyline start, and segments the offset list.
                // In each pair, xMilliSec is written as longitude and yMilliSec as latitude.
                RouteBuilder route_builder = navi.getSearchAlongRouteCarPoint();
                if (route_builder == null) return null;
                JSONObject json = new JSONObject();
                json.put("map_point_longitude", route_builder.start.xMilliSec);
                json.put("map_point_latitude", route_builder.start.yMilliSec);
                json.put("polyline_start_longitude", route_builder.first.xMilliSec);
                json.put("polyline_start_latitude", route_builder.first.yMilliSec);
                // When segments is null, the "polyline_offset" key is omitted entirely rather than
                // sent as an empty array.
                if (route_builder.segments != null) {
                    JSONArray array = new JSONArray();
                    for (GeoPoint segment : route_builder.segments) {
                        JSONObject obj = new JSONObject();
                        obj.put("longitude", segment.xMilliSec);
                        obj.put("latitude", segment.yMilliSec);
                        array.put(obj);
                    }
                    json.put("polyline_offset", array);
                }
                // Any exception while building the JSON yields null, the same value as when no
                // route point exists.
                return json.toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 内部NAVIGATION関数と引数の数を検証
     *
     * @param args
     * @param length
     * @return 一致なら true
     */
    private static boolean isArrayLengthEqual(JSONArray args, int length) {
        // Used by invokeNaviMethod to check the exact argument count before calling a Navi method.
        return args.length() == length;
    }

    /**
     * 内部NAVIGATIONライブラリ関数
     *
     * @param navi
     * @param func
     * @param args
     * @return 戻り値のある関数の結果。それ以外は null
     * @throws JSONException
     */
    private static Object invokeNaviMethod(Navi navi, String func, JSONArray args) throws JSONException {
        // Dispatches a function name to the matching Navi method. A wrong argument count makes the
        // case do nothing and return null without an error, while an unknown name throws
        // IllegalStateException. Only loadReroute and loadNotSetMapPos produce a result; all other
        // cases return null. Integer arguments go through Integer.parseInt on their text form, so
        // 60 or "60" work but 60.5 throws NumberFormatException.
        Object result = null;
        switch (func) {
            case "loadRegularReroute":
                if (isArrayLengthEqual(args, 1)) {
                    navi.loadRegularReroute(args.get(0).toString());
                }
                break;
            case "loadReroute":
                if (isArrayLengthEqual(args, 2)) {
                    // The first argument is taken as text and the second must be a JSON boolean,
                    // or getBoolean throws JSONException.
                    result = navi.loadReroute(args.get(0).toString(), args.getBoolean(1));
                }
                break;
            case "loadNotSetMapPos":
                if (isArrayLengthEqual(args, 2)) {
                    result = navi.loadNotSetMapPos(args.get(0).toString(), args.getBoolean(1));
                }
                break;
            case "emuStart":
                if (isArrayLengthEqual(args, 0)) {
                    navi.emuStart();
                }
                break;
            case "emuTerminate":
                if (isArrayLengthEqual(args, 0)) {
                    navi.emuTerminate();
                }
                break;
            case "emuSetSpeed":
                if (isArrayLengthEqual(args, 1)) {
                    navi.emuSetSpeed(Integer.parseInt(args.get(0).toString()));
                }
                break;
            case "emuSetSection":
                if (isArrayLengthEqual(args, 1)) {
                    navi.emuSetSection(Integer.parseInt(args.get(0).toString()));
                }
                break;
            case "emuMoveSection":
                if (isArrayLengthEqual(args, 1)) {
                    navi.emuMoveSection(Integer.parseInt(args.get(0).toString()));
                }
                break;
            case "start":
                if (isArrayLengthEqual(args, 1)) {
                    navi.start(Integer.parseInt(args.get(0).toString()));
                }
                break;
            case "stop":
                if (isArrayLengthEqual(args, 0)) {
                    navi.stop();
                }
                break;
            case "pause":
                if (isArrayLengthEqual(args, 0)) {
                    navi.pause();
                }
                break;
            case "continue_":
                if (isArrayLengthEqual(args, 0)) {
                    navi.continue_();
                }
                break;
            case "dispose":
                if (isArrayLengthEqual(args, 0)) {
                    navi.dispose();
                }
                break;
            case "showCrossing":
                if (isArrayLengthEqual(args, 1)) {
                    navi.showCrossing(args.get(0).toString());
                }
                break;
            case "hideCrossing":
                if (isArrayLengthEqual(args, 0)) {
                    navi.hideCrossing();
                }
                break;
            case "setSectionURL":
                if (isArrayLengthEqual(args, 1)) {
                    navi.setSectionURL(args.get(0).toString());
                }
                break;
            default:
                // Thrown to callNavi, whose catch swallows it, so JavaScript sees no callback for
                // an unsupported name.
                throw new IllegalStateException("#####invokeNaviMethod : 未サポートの関数が指定");
        }
        return result;
    }

    /**
     * 静的に内部NAVIGATIONライブラリ呼ぶ場合に利用
     *
     * @param action
     * @param params
     */
    public static void callNavi(final JsBridge action, final String params) {
        // params is a JSON object, for example
        // {"func":"emuSetSpeed","args":[60],"callback_function":"cb"}. That call is posted to the
        // activity, runs navi.emuSetSpeed(60), then evaluates cb(''). Nothing happens when the
        // activity is missing or is not a navigation activity.
        if (action == null) return;
        AbstractActivity activity = action.getActivity();
        if (activity != null && activity.isNaviActivity()) {
            activity.postSafely(new Runnable() {
                @Override
                public void run() {
                    try {
                        Navi navi = action.getNavi();
                        JSONObject param = new JSONObject(params);
                        // A missing "func" ends the task quietly, before any argument parsing.
                        String func = param.has("func") ? param.getString("func") : null;
                        if (func == null) return;
                        String callback_function = param.has("callback_function") ? param.getString("callback_function") : null;
                        // Missing "args" becomes an empty array, which only the zero-argument
                        // functions accept.
                        JSONArray args = param.has("args") ? param.getJSONArray("args") : new JSONArray();
                        // When "asynchronus" is true, the method and its callback run on a new
                        // thread named "invokeNaviMethod" instead of the posted task. That thread
                        // fetches the Navi again itself, and its exceptions are swallowed
                        // separately.
                        if (param.has("asynchronus") && param.getBoolean("asynchronus")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Navi navi = action.getNavi();
                                        Object result = invokeNaviMethod(navi, func, args);
                                        callJsFunction(action, callback_function, result);
                                    } catch (Exception e) {
                                    }
                                }
                            }, "invokeNaviMethod").start();
                        } else {
                            // The synchronous path runs on the posted task, so the callback is
                            // issued before the task ends.
                            Object result = invokeNaviMethod(navi, func, args);
                            callJsFunction(action, callback_function, result);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * JSへ戻し値を返して処理を戻す
     *
     * @param action
     * @param func
     * @param result
     */
    private static void callJsFunction(final JsBridge action, String func, Object result) {
        // With no callback name, the result is discarded. Otherwise the result's toString is
        // placed between single quotes as is; a true result becomes "cb('true')" and a null result
        // becomes "cb('')".
        if (func != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(func).append("('") //
                    .append(result != null ? result.toString() : "") //
                    .append("')");

            action.js_function(sb.toString());
        }
    }

    /**
     * FLPルートを使用しているかどうかを調べる
     *
     * @param action
     * @return
     */
    public static boolean isFlpRoute(JsBridge action) {
        // False covers three cases: a non-navigation activity, no Navi, and a route that does not
        // use FLP.
        if (action.isNaviActivity()) {
            Navi navi = getNaviActivity(action).getNavi();
            if (navi != null) {
                return navi.isUseFLPRoute();
            }
        }
        return false;
    }

    /**
     * ナビゲーション情報を取得します。<br>
     * <p>
     * 【取得パラメータ】 ・naviid：ナビゲーションID ・arrival_time：到着時間 ・orbiscnt_opt：オービス数(Option)
     * ・condition：params で指定した条件名の条件 ・via_info：経由地情報（配列） ・pass_info：通過施設情報（配列）
     * ・sub_route：サブルート情報（配列）
     * </p>
     *
     * @param activity
     * @param params 条件名の JSON 配列
     * @return
     */
    public static String getNaviInfoJson(AbstractActivity activity, String params) {
        // Returns null for a non-navigation activity or a missing Navi or NaviInfo. Because
        // toString runs after the catch, an exception partway through returns the keys filled so
        // far instead of null.
        String result = null;

        if (activity != null && activity.isNaviActivity()) {
            NaviActivity act = (NaviActivity) activity;
            JSONObject json = new JSONObject();
            try {
                Navi navi = act.getNavi();
                if (navi == null) return null;
                NaviInfo naviInfo = navi.getNaviInfo();
                if (naviInfo == null) return null;
                json.put("naviid", naviInfo.naviid);
                json.put("arrival_time", naviInfo.arrival_time);
                json.put("orbiscnt_opt", naviInfo.orbiscnt_opt);
                JSONObject condition = new JSONObject();
                // params must be a JSON array of condition names. For each name, only the first
                // node is used, and a node whose text is "{}" is left out, so condition holds only
                // non-empty entries.
                JSONArray ja_emu = new JSONArray(params);
                XmlBinder.XmlNode[] conditionElement = null;
                for (int i = 0; i < ja_emu.length(); i++) {
                    conditionElement = naviInfo.condition.get(ja_emu.getString(i));
                    if (conditionElement != null && conditionElement.length >= 1) {
                        if (!conditionElement[0].toString().equals("{}")) {
                            condition.put(ja_emu.getString(i), conditionElement[0]);
                        }
                    }
                }

                json.put("condition", condition);
                JSONArray via_info_json = new JSONArray();
                // The via points are copied in order. attr_lon is sent as "lng", and the d2d
                // fields keep their own names.
                if (naviInfo.via_info.via != null && naviInfo.via_info.via.length >= 1) {
                    for (int i = 0; i < naviInfo.via_info.via.length; i++) {
                        JSONObject via_detail = new JSONObject();
                        via_detail.put("name", naviInfo.via_info.via[i].via_opt);
                        via_detail.put("sect", naviInfo.via_info.via[i].attr_sect);
                        via_detail.put("lat", naviInfo.via_info.via[i].attr_lat);
                        via_detail.put("lng", naviInfo.via_info.via[i].attr_lon);
                        via_detail.put("d2d_lat", naviInfo.via_info.via[i].attr_d2d_lat);
                        via_detail.put("d2d_lng", naviInfo.via_info.via[i].attr_d2d_lon);
                        via_detail.put("d2d_enable",
                                naviInfo.via_info.via[i].attr_d2d_enable);
                        via_info_json.put(via_detail);
                    }
                }
                json.put("via_info", via_info_json);
                JSONArray pass_info_json = new JSONArray();

                // Holds at most one entry, because NaviInfo carries a single optional pass point;
                // the array is empty when it is absent.
                if (naviInfo.pass_info_opt != null) {
                    JSONObject pass_info = new JSONObject();

                    pass_info.put("sect", naviInfo.pass_info_opt.attr_sect);
                    pass_info.put("lat", naviInfo.pass_info_opt.attr_lat);
                    pass_info.put("lng", naviInfo.pass_info_opt.attr_lon);
                    pass_info_json.put(pass_info);
                }

                json.put("pass_info", pass_info_json);
                JSONArray sub_route_json = new JSONArray();
                // Each sub-route entry carries only its id, type and section, copied in array
                // order.
                if (naviInfo.sub_route.route != null && naviInfo.sub_route.route.length >= 1) {
                    for (int i = 0; i < naviInfo.sub_route.route.length; i++) {
                        JSONObject sub_route_detail = new JSONObject();
                        sub_route_detail.put("naviid",
                                naviInfo.sub_route.route[i].attr_naviid);
                        sub_route_detail.put("type",
                                naviInfo.sub_route.route[i].attr_type);
                        sub_route_detail.put("sect",
                                naviInfo.sub_route.route[i].attr_sect);
                        sub_route_json.put(sub_route_detail);
                    }
                }
                json.put("sub_route", sub_route_json);

            }catch (Exception e) {
            }
            result = json.toString();
        }

        return result;
    }

    /**
     * 案内ポイント情報を取得します。<br>
     * <p>
     * 【取得パラメータ】 ・名称、画像、道路名などの案内情報 ・POI、アイコン ・付帯情報 ・緯度と経度
     * </p>
     *
     * @param activity
     * @param section_index
     * @return
     */
    public static String getSectionJson(AbstractActivity activity, int section_index) {
        // Returns "{}" when the activity is missing or not a navigation activity. It returns null
        // when the Navi, the summary or the section is missing. A swallowed exception gives the
        // keys filled so far.
        JSONObject result = new JSONObject();

        if (activity != null && activity.isNaviActivity()) {
            NaviActivity act = (NaviActivity) activity;
            try {
                Navi navi = act.getNavi();
                if (navi == null) return null;
                // The summary is fetched first, so a missing summary returns null even when the
                // section itself exists.
                Section summary = navi.getSectionSummary(section_index);
                if (summary == null) return null;
                NaviSection section = navi.getNaviSection(section_index);
                if (section == null) return null;
                result.put("attr_sect", section.attr_sect);
                result.put("caption", section.caption);
                result.put("image_url_opt", section.image_url_opt);
                result.put("terminal_text_opt", section.terminal_text_opt);
                result.put("terminal_opt", section.terminal_opt);
                result.put("roadname1_opt", section.roadname1_opt);
                result.put("roadname2_opt", section.roadname2_opt);
                result.put("popularroadname_opt", section.popularroadname_opt);
                result.put("officialroadname_opt", section.officialroadname_opt);
                result.put("pay_opt", section.pay_opt);

                // セクションの POI・アイコン
                putNaviObjects(result, "poi", section.poi);
                putNaviObjects(result, "icon", section.icon);

                // 付帯情報を追加
                result.put("road_type", summary.road_type);
                result.put("level", summary.level);
                result.put("indoor", summary.indoor);

                // セクションの座標を追加
                GeoPoint pos = navi.getSectionPos(section_index);
                result.put("lng", pos.xMilliSec);
                result.put("lat", pos.yMilliSec);

            } catch (Exception e) {
            }
        }

        return result.toString();
    }

    /**
     * セクションサマリ情報を取得します
     *
     * @param action
     * @param section_index
     * @return
     */
    public static String getSectionSummaryJson(JsBridge action, int section_index) {
        // Differs from getSectionJson: this returns null on any exception instead of partial JSON,
        // and it adds street_flag and distance.
        String result = null;

        if (action.isNaviActivity()) {
            try {
                JSONObject json = new JSONObject();
                Navi navi = getNaviActivity(action).getNavi();
                if (navi == null) return null;
                Section summary = navi.getSectionSummary(section_index);
                if (summary == null) return null;
                json.put("road_type", summary.road_type);
                json.put("level", summary.level);
                json.put("indoor", summary.indoor);
                json.put("street_flag", summary.street_flag);
                // セクション区間内距離を追加
                json.put("distance", summary.distance);

                // セクションの座標を追加
                GeoPoint pos = navi.getSectionPos(section_index);
                json.put("lng", pos.xMilliSec);
                json.put("lat", pos.yMilliSec);
                result = json.toString();

            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 詳細案内セクションの個数をとります
     *
     * @param action
     * @return
     */
    public static int getSectionCount(JsBridge action) {
        // Returns 0 when there is no Navi or NaviInfo. A non-navigation activity throws inside the
        // try, which also yields 0.
        int result = 0;

        try {
            Navi navi = getNaviActivity(action).getNavi();
            if (navi != null) {
                if (navi.getNaviInfo() != null) {
                    result = navi.getNaviInfo().section.length;
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 街かどセクションのポジションを取得します
     * @param action
     * @param section_id
     * @return
     */
    public static String getStreetPosJson(JsBridge action, int section_id) {
        // 街かどのポジション座標を取得します。
        // 経緯度情報が取得できない場合は経緯度情報に空文字を返却
        String result = null;
        // The "result" code says why coordinates are missing: 2 is a negative section id, 3 is a
        // non-navigation activity or no Navi, 1 is no position, 4 is a negative coordinate, and 0
        // is success. x and y are empty strings in every failure case. Null is returned only when
        // an exception occurs.
        try {
            JSONObject json = new JSONObject();
            if (section_id < 0) {
                json.put("x", "");
                json.put("y", "");
                json.put("result", 2);
                return json.toString();
            }
            if (!action.isNaviActivity()) {
                json.put("x", "");
                json.put("y", "");
                json.put("result", 3);
                return json.toString();
            }
            Navi navi = getNaviActivity(action).getNavi();
            if (navi == null) {
                json.put("x", "");
                json.put("y", "");
                json.put("result", 3);
                return json.toString();
            }

            GeoPoint pos = navi.getStreetPosWithMeter(section_id);
            if (pos == null) {
                json.put("x", "");
                json.put("y", "");
                json.put("result", 1);
                return json.toString();
            }
            // For example, a position with xMilliSec = -1 gives result 4 even though a point was
            // found.
            if (pos.xMilliSec < 0 || pos.yMilliSec < 0) {
                json.put("x", "");
                json.put("y", "");
                json.put("result", 4);
                return json.toString();
            }
            json.put("x", pos.xMilliSec);
            json.put("y", pos.yMilliSec);
            json.put("result", 0);
            result = json.toString();

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * ルート表示中のポーズ状態を取得します。
     * TRUEがポーズ中
     * @param action
     */
    public static boolean isPause2(JsBridge action) {
        // The Navi from the bridge is used when present. Without one, false is returned.
        Navi navi = action.getNavi();
        // The bridge's Navi is read directly, with no activity-type check, unlike most methods
        // here.
        if (navi == null) return false;
        return navi.isPause();
    }

    /**
     * 指定セクションから gap 先のセクションで屋内に入るかどうかを判定します
     *
     * @param action
     * @param from_section_index
     * @param gap
     */
    public static boolean isIndoorEntrance(JsBridge action, int from_section_index, int gap) {
        if (!action.isNaviActivity()) return false;
        NaviActivity naviact = getNaviActivity(action);
        Navi navi = naviact.getNavi();
        if (navi == null) return false;
        // getRouteOrEmpty is used, so sections can be an empty array rather than null, and the
        // bounds checks below then return false.
        Section[] sections = navi.getRouteOrEmpty().getNaviInfo().section;
        // Returns false when either index is negative or at or past the end of the array. A gap
        // of 0 always gives false.
        if (from_section_index < 0 || from_section_index >= sections.length) return false;
        int to_section_index = from_section_index + gap;
        if (to_section_index < 0 || to_section_index >= sections.length) return false;
        // The check is true only for the transition from not indoor to indoor. For example, from 3
        // with gap 2 when sections[3].indoor is 0 and sections[5].indoor is 1, it returns true; if
        // section 3 is already indoor, it returns false.
        return sections[from_section_index].indoor != 1 && sections[to_section_index].indoor == 1;
    }

    /**
     * GPS に同期しているかどうかを取得します。
     *
     * @return GPS に同期している場合 true
     */
    public static boolean isSyncGps(JsBridge action) {
        // Both navigation and map activities are treated as MapActivity here, so the cast relies
        // on that type relation; other screens get false.
        if (action.isNaviActivity() || action.isMapActivity()) {
            return ((MapActivity) action.getActivity()).isSyncGPS();
        }
        return false;
    }

    /**
     * ヘッドアップ表示モードを設定します。
     *
     * @param action
     * @param headup 有効な場合 true
     */
    public static void setHeadUp(JsBridge action, boolean headup) {
        // There is no isNaviActivity check, so a non-navigation activity throws
        // ClassCastException; a missing Navi is ignored. The flag is written straight into the
        // Navi configuration object.
        Navi navi = getNaviActivity(action).getNavi();
        if (navi == null) return;
        navi.config().headup = headup;
    }

    /**
     * GPS との同期中に、現在位置更新ごとに、マップの中心座標も現在位置の経緯度に変更するかどうかを設定します。
     *
     * @param action
     * @param enable マップの中心を設定する場合 true
     */
    public static void setSyncGps(JsBridge action, boolean enable) {
        // Other activity types are silently ignored, matching isSyncGps.
        if (action.isNaviActivity() || action.isMapActivity()) {
            ((MapActivity) action.getActivity()).setSyncGPS(enable);
        }
    }
}
