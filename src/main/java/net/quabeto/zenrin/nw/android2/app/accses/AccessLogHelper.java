/*
 * Turns access-log parameters, given as a JSON string or a map, into an Android Bundle and passes
 * it to the app's event logger under one fixed event name. Both entry points make a JSONObject and
 * call buildAndSend. That method runs only the first branch that matches: a DeadReckoning or
 * Information log, an indoor navigation start, a first-start id, a permission id, or else a copy
 * of the whitelisted keys. The two static key lists decide which keys that copy keeps and whether
 * each is stored as text or as an int. A JSONException is swallowed, and an empty bundle sends no
 * event.
 */
package net.quabeto.zenrin.nw.android2.app.accses;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;

import org.json.JSONException;
import org.json.JSONObject;

abstract class AccessLogHelper {

    /**
     * Keys copied as strings in the general branch, each value cut to at most 100 characters.
     */
    private static final List stringKeys = new ArrayList(){
        {
            this.add("area");
            this.add("car_type");
            this.add("center_latitude");
            this.add("center_longitude");
            this.add("check_traffic_jam");
            this.add("ckbn");
            this.add("genre");
            this.add("gnrnm");
            this.add("goal_navigation");
            this.add("goal_poi_category");
            this.add("goal_poi_ckbn");
            this.add("goal_poi_id");
            this.add("goal_poi_latitude");
            this.add("goal_poi_longitude");
            this.add("goal_poi_name");
            this.add("keyword");
            this.add("linetype");
            this.add("method");
            this.add("color");
            this.add("origin");
            this.add("poiid");
            this.add("poi_name");
            this.add("poi_category");
            this.add("start_navigation");
            this.add("start_poi_category");
            this.add("start_poi_ckbn");
            this.add("start_poi_id");
            this.add("start_poi_latitude");
            this.add("start_poi_longitude");
            this.add("start_poi_name");
            this.add("tr_poi_name01");
            this.add("tr_poi_category1");
            this.add("tr_poi_category2");
            this.add("charge_category_type");
            this.add("line");
            this.add("station");
            this.add("info_id");
            this.add("type_id");
            this.add("contents");
        	this.add("car_size");
        	this.add("utterance_status");
        	this.add("navigation_config");
            this.add("analysis_keyword");
            this.add("keyword2");
            this.add("navigation_id");
            this.add("contents2");
            this.add("contents3");
            this.add("assumption_speed");
            this.add("checkbox_all");
        }
    };
    /**
     * Keys copied with putInt in the general branch; stringKeys is checked first, so a key in both
     * lists would be stored as text.
     */
    private static final List intKeys = new ArrayList(){
        {
            this.add("imp");
            this.add("latitude");
            this.add("longitude");
            this.add("start_poi_latitude_int");
            this.add("start_poi_longitude_int");
            this.add("start_navigation_int");
            this.add("goal_poi_latitude_int");
            this.add("goal_poi_longitude_int");
            this.add("goal_navigation_int");
            this.add("check_traffic_jam_int");
            this.add("count");
            this.add("ferry_check");
            this.add("distance");
            this.add("set_number");
            this.add("set_number2");
            this.add("search_type_int");
            this.add("line_type_int");
            this.add("data_traffic");
            this.add("not_redisplay_check");
            this.add("count");
            this.add("tab");
            this.add("check_box");
            this.add("parking");
            this.add("analysis_logic_flag");
        }
    };

    /**
     * Null input is ignored, and a string that is not a JSON object fails in the constructor, so
     * no event is sent.
     */
    static void addFromJson(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject j = new JSONObject(json);
            buildAndSend(j);
        } catch (JSONException e) {
        }
    }

    /**
     * Null maps are ignored; the map's entries become JSON members, so the same branch rules apply
     * as for JSON input.
     */
    static void addFromMap(Map map) {
        if (map == null) {
            return;
        }
        try {
            buildAndSend(new JSONObject(map));
        } catch (JSONException e) {
        }
    }

    /**
     * Branches are tried in order; for example {"name":"DeadReckoning","log_id":"x"} yields only
     * log_id=DeadReckoning, and optString with an empty default keeps missing keys from throwing
     * in the tests.
     */
    private static void buildAndSend(JSONObject params) throws JSONException {
        Bundle bundle = new Bundle();
        if (params.optString("name", "").equals("DeadReckoning")) {
            bundle.putString("log_id", "DeadReckoning");
        } else if (params.optString("name", "").equals("Information") && params.optString("info_id", "").length() > 0) {
            bundle.putString("log_id", "Information");
            bundle.putString("info_id", params.getString("info_id"));
        } else if (params.has("indoor_navi_start")) {
        	String id = params.optString("indoor_navi_start", "");
        	// Any other indoor_navi_start value leaves the bundle empty, so nothing is sent.
        	if("11028".equals(id)){
            	bundle.putString("log_id", id);
        	}
        } else if (params.has(GeneralPurposeLog.ACCESS_LOG_KEY_FIRST_START)) {
            // 起動ログ
            String id = params.optString(GeneralPurposeLog.ACCESS_LOG_KEY_FIRST_START, "");
            // Only the listed ids are stored; any other id leaves the bundle empty and no event is
            // logged.
            switch (id) {
            case "11001":
            case "11002":
            case "11003":
            case "11004":
            case "11005":
            case "11006":
            case "11007":
            case "11008":
            case "11009":
            case "11010":
            case "11011":
            case "11012":
            case "11013":
            case "11032":
            case "11033":
            case "11034":
            case "11035":
            case "11036":
            case "11037":
            case "11040":
            case "11042":
            case "11043":
            case "11044":
        	    bundle.putString("log_id", id);
                break;
            }
        } else if (params.has(GeneralPurposeLog.ACCESS_LOG_KEY_PERMISSION)) {
            // 権限系のログ
            String id = params.optString(GeneralPurposeLog.ACCESS_LOG_KEY_PERMISSION, "");
            switch (id) {
            case "11038":
            case "11039":
            case "11041":
        	    bundle.putString("log_id", id);
                break;
            }
        } else {
            // General case: walk every key and copy only the known ones, ignoring the rest.
            String key;
            Iterator<String> jIt = params.keys();
            while (jIt.hasNext()) {
                key = jIt.next();
                if (key.equals("log_id")) {
                    String logId = params.optString("log_id", "");
                    if (logId.length() > 0) {
                        bundle.putString("log_id", logId);
                    }
                    continue;
                }
                if (stringKeys.contains(key)) {
                    // getString turns non-string values into text, so a number such as 35.6 is
                    // stored as "35.6".
                    String value = params.getString(key);
                    // 100文字を超える分は切り捨て
                    if (value.length() > 100) {
                        value = value.substring(0, 100);
                    }
                    bundle.putString(key, value);
                    continue;
                }
                if (intKeys.contains(key)) {
                    // getInt throws for a value it cannot coerce, and that exception leaves the
                    // method before any event is logged.
                    bundle.putInt(key, params.getInt(key));
                    continue;
                }
                // その他、個別対応
                if ("highway_start_check".equals(key)) {
                    String value = params.getString(key);
                    // Only the first comma-separated field counts: "1,0" gives 1, while "0,1" or
                    // "" gives 0.
                    int intValue = "1".equals(value.split(",")[0]) ? 1 : 0;
                    bundle.putInt(key, intValue);
                }
            }
        }
        // An empty bundle means nothing usable was found, so the event is skipped.
        if (!bundle.isEmpty()) {
            FirebaseEventLogger.logEvent("braromex_access_log", bundle);
        }
    }

}
