/*
 * Builds the route-detail screen for search results and the text used when a route is shared by
 * mail. Route JSON from the script side is parsed and reduced by buildNodeList to an ordered list
 * of display nodes. That list is stored in routeNodes under its route index, each node is stamped
 * with a "ridx" key, and it is handed to a list adapter whose rows decorateItemView fills
 * according to node type. The mail builders read the same list and look up routeNodes to find the
 * last node, so routeNodes must be filled before any mail text is built. buildNodeList also sets
 * totalTime and the start and goal coordinates, which row binding, mail text and map buttons read
 * later. Taps are not handled here: each listener builds a script call with escaped arguments and
 * runs it through the bridge.
 */
package app.selroren;

import app.input.TextSanitizer;

import androidx.core.content.ContextCompat;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result page for one route-search answer. It keeps per-route node arrays, the encoded place names
 * and the built mail texts in fields that each build overwrites, so the instance reflects the
 * route most recently passed through buildNodeList.
 */
public class NaviResultDetail extends NaviRouteUi {

    /**
     * 経路詳細ビューを生成する
     */
    public static View createRouteView(AbstractActivity activity, String data, int tickettype) {
        // Every @ is removed from the raw string before it is parsed, the same cleanup
        // buildRouteConfirmText applies to the stored search result. The page object comes from
        // the factory under a fixed key and is cast to this class. A null from the factory gives a
        // null view instead of an exception.
        data = Pattern.compile("@").matcher(data).replaceAll("");
        BaseMenuPage action = ActionScreenFactory.create("NaviResultDetailAction", activity);
        if (action == null) { return null; }
        return ((NaviResultDetail)action).buildRouteView(activity, data, tickettype);
    }

    /**
     * Bridge to the script side, used for resource strings, local values, layout replay and
     * callbacks. Each entry point assigns it before anything else runs, because the mail builders
     * call it without a null check.
     */
    private JsBridge jsBridge = null;

    /**
     * useid of the last route given to buildNodeList; buildRouteSegment receives it to tell
     * bicycle text from car text.
     */
    private int routeUseType = 0;
    /**
     * total_time of the last route given to buildNodeList. Node rows and mail lines use it as the
     * ride time when a node has no time_ride.
     */
    private int totalTime = 0;
    /**
     * Start and goal coordinates of the last route given to buildNodeList. The map-button
     * listeners read these fields when tapped, not when bound, so they always use the most
     * recently built route.
     */
    private String startLat = "";
    private String startLon = "";
    private String goalLat = "";
    private String goalLon = "";
    /**
     * Names shown in the first and last station rows, stored when those rows are bound and read by
     * the map-button listeners when tapped.
     */
    private String startMapName = "";
    private String goalMapName = "";
    /**
     * Indexed [route index][position], in display order. Rows use [ridx][i-1] for the arrival time
     * and the inner length to detect the last row, and formatNodeLine does the same, so each entry
     * must be filled before its route's rows or mail are built.
     */
    private JSONObject[][] routeNodes = null;
    private View[][] nodeViews = null;
    /**
     * Per-node expanded state of the stop-station list. It lets a recycled row come back open or
     * closed as the user left it; every entry starts false whenever a route's nodes are rebuilt.
     */
    private boolean[][] stopStationsExpanded;
    /**
     * When true, bindTrafficButtons hides the traffic search button. Set from blockline_cd in
     * createPageView and always in buildTransitView.
     */
    private boolean trafficSearchHidden = false;
    /**
     * Fare class. 1 together with a node or route ic_exist of 1 switches fares to the IC values;
     * every other combination uses the normal fares.
     */
    private int ticketType = 1;
    /**
     * 0 for the route-search screen, 1 for the transit screen. 1 chooses the prev/next footer in
     * bindFooterButtons and makes buildRouteConfirmText return without building the route
     * confirmation text.
     */
    private int displayMode = 0;

    /**
     * Scratch texts that the mail helpers overwrite on every call; buildMailBody and
     * buildMailBody2 concatenate them immediately afterwards.
     */
    private String routeSummaryText = "";
    private String routeConfirmText = "";
    private String nodeListText = "";
    /**
     * Mail body per route index, filled by buildMailBody2 and returned by getTitleFor. loadRoutes
     * allocates or grows it so that every route index returned by the search has a slot.
     */
    private String[] mailTexts = null;
    /**
     * Single mail body for the transit screen, built by buildMailBody and returned by
     * getDefaultTitle.
     */
    private String mailBody = "";
    /**
     * URL-encoded start, goal and up to three via names. They are set from "reta" or re-encoded
     * from the search params in createPageView, and appended as snm, gnm and mn1 to mn3 in the
     * route confirmation link.
     */
    private String startEncoded = "";
    private String goalEncoded = "";
    private String[] viaEncoded = {"", "", ""}; // 0:mn1_encoded 1:mn2_encoded 2:mn3_encoded
    /**
     * View from the last successful loadRoutes; createPageView returns it.
     */
    private View rootView = null;
    /**
     * Raw page JSON from createPageView, sent back through js_setLayout when the orientation
     * changes.
     */
    private String layoutSource = null;
    private int lastOrientation;
    /**
     * When true, decorateItemView hides the map and diagram buttons listed in hiddenButtonIds on
     * every row. Only buildRouteView turns it on.
     */
    private boolean hideMarkers = false;

    // 先頭・末尾に残すノード種別
    private String nodeTypeKey = "nodetypeid";
    /**
     * These values match the nodetypeid cases in bindStationNode: 2 train, 7 ferry, 5 airplane and
     * 6 bus. filterNodes keeps a first or last node only if it has one of them.
     */
    private int stationNodeType = 2;
    private int ferryNodeType = 7;
    private int airplaneNodeType = 5;
    private int busNodeType = 6;
    /**
     * Raw list of Integer view ids. hideHiddenViews calls contains with view.getId(), which boxes
     * the int and compares by equals.
     */
    private static List hiddenButtonIds = new ArrayList();
    static {
        hiddenButtonIds.add(R.id.btn_diagram_line);
        hiddenButtonIds.add(R.id.btn_diagram);
        hiddenButtonIds.add(R.id.btn_map_line);
        hiddenButtonIds.add(R.id.btn_map);
        hiddenButtonIds.add(R.id.btn_map_last_line);
        hiddenButtonIds.add(R.id.btn_map_last);
    }
    /**
     * Icon names that get the "icon_detail_" prefix in setNodeIcon; any other name gets "icon_".
     */
    private static List transportIconNames = new ArrayList();
    static {
        transportIconNames.add("airplane");
        transportIconNames.add("bicycle");
        transportIconNames.add("bus");
        transportIconNames.add("car");
        transportIconNames.add("shinkansen");
        transportIconNames.add("train");
        transportIconNames.add("walk");
        transportIconNames.add("ferry");
        transportIconNames.add("truck");
    }

    /**
     * コンストラクタ
     */
    NaviResultDetail(AbstractActivity activity) {
        // Package-private; instances are made through ActionScreenFactory, as in createRouteView.
        super(activity);
    }

    /**
     * メール本文（経路概要＋経路詳細）
     * @param routeData
     * @param nodes
     * @throws org.json.JSONException
     */
    private void buildMailBody(JSONObject routeData, JSONArray nodes) throws JSONException {
        // The helpers write routeSummaryText and nodeListText instead of returning text, so both
        // must run before the concatenation. Any JSONException they throw leaves mailBody partly
        // built.
        mailBody = "";
        appendRouteSummary(routeData);
        appendMailNodes(routeData, nodes);
        mailBody += routeSummaryText + nodeListText;

        // 本文が4900文字を超える場合、途中省略した旨を記載
        if (mailBody.length() > 4900) {
            // Only the first 4900 characters are kept, followed by an ellipsis and a boxed notice.
            // A 5200-character body keeps characters 0 to 4899 plus the notice. The footer is
            // added after the cut, so it is never removed.
            mailBody = mailBody.substring(0, 4900)
                    .concat("\n" + "…" + "\n")
                    .concat("－－－－－－－－－－－－" + "\n")
                    .concat("規定文字数を超えたため、途中省略されています。" + "\n")
                    .concat("－－－－－－－－－－－－" + "\n");
        }

        mailBody += "\n";

        // The footer comes from the script-side resource strings, so jsBridge must already be set.
        String footerText = jsBridge.js_getResourceString("mailfooter", true);
        mailBody += footerText;
    }

    /**
     * メール本文（経路概要＋ルート確認＋経路詳細）
     * @param routeData
     * @param nodes
     * @param rtIndex
     * @throws JSONException
     */
    private void buildMailBody2(JSONObject routeData, JSONArray nodes, int rtIndex) throws JSONException {
        // Same steps as buildMailBody, but the route confirmation text sits between the summary
        // and the node lines, and the result goes into mailTexts[rtIndex]. loadRoutes must have
        // sized mailTexts beyond rtIndex first.
        mailTexts[rtIndex] = "";
        appendRouteSummary(routeData);
        buildRouteConfirmText(routeData);
        appendMailNodes(routeData, nodes);
        mailTexts[rtIndex] = mailTexts[rtIndex] + routeSummaryText + routeConfirmText + nodeListText;

        // 本文が4900文字を超える場合、途中省略した旨を記載
        if (mailTexts[rtIndex].length() > 4900) {
            mailTexts[rtIndex] = mailTexts[rtIndex].substring(0, 4900)
                    .concat("\n" + "…" + "\n")
                    .concat("－－－－－－－－－－－－" + "\n")
                    .concat("規定文字数を超えたため、途中省略されています。" + "\n")
                    .concat("－－－－－－－－－－－－" + "\n");
        }

        mailTexts[rtIndex] += "\n";

        String footerText = jsBridge.js_getResourceString("mailfooter", true);
        mailTexts[rtIndex] += footerText;
    }

    /**
     * メール用 経路概要設定
     * @param routeData
     * @throws JSONException
     */
    private void appendRouteSummary(JSONObject routeData) throws JSONException {
        // Holds the bracketed road-preference label for car routes; it stays empty for other
        // preference values.
        String carfare_kome = "";
        routeSummaryText = "";

        int useid = routeData.getInt("useid");

        JSONObject jNode = routeData.getJSONObject("nodes");
        String start = "";
        String end = "";
        // "node" holds either a single object or an array. With an array, the start name comes
        // from the first element and the end name from the last.
        if (jNode.get("node").getClass().getName().equals("org.json.JSONObject")) {
            start = jNode.getJSONObject("node").getString("start");
            end = jNode.getJSONObject("node").getString("end");
        } else {
            JSONArray jNodes = jNode.getJSONArray("node");
            start = jNodes.getJSONObject(0).getString("start");
            end = jNodes.getJSONObject(jNodes.length() - 1).getString("end");
        }
        String start_time = routeData.getJSONObject("attributes").getString("start");
        String end_time = routeData.getJSONObject("attributes").getString("end");
        String total_time = formatMinutes(routeData.getInt("total_time"));

        // Builds the departure, arrival, time-span and total-time lines; the attributes start and
        // end values are shown as given.
        routeSummaryText += "出発：".concat(start).concat("\n")
                .concat("↓　　　↓" + "\n")
                .concat("到着：").concat(end).concat("\n")
                .concat("－－－－－－－－－－－－" + "\n")
                .concat("時間：").concat(start_time).concat("→")
                .concat(end_time).concat("\n")
                .concat("　　　[").concat(total_time).concat("]" + "\n");

        // The distance line appears only when "distance" exists and is above 0.
        if (routeData.has("distance") && routeData.getInt("distance") > 0) {
            String total_distance = net.quabeto.zenrin.nw.android2.util.TextFormatter.formatDistance(routeData.getInt("distance"));
            routeSummaryText += "距離：".concat(total_distance).concat("\n");
        }

        // useid 1 gets the toll amount and road-preference lines; useid 8 gets neither these nor
        // the fare and transfer lines of the other branch.
        if (useid == 1) {     // 車利用
            int roadflgtype = routeData.getInt("routeflgtype");
            int carfare = routeData.getInt("fare");
            // With no positive fare, full-width spaces take the place of the amount before the
            // label.
            if (carfare > 0) { // 有料道路あり
                routeSummaryText += "金額：￥".concat(net.quabeto.zenrin.nw.android2.util.TextFormatter.formatNumber(carfare)).concat("- ");
            } else {
                routeSummaryText += "　　　";
            }
            // Preference types 8 to 12 each open the bracket with their own label. Any other value
            // leaves it empty, so only cartype and the closing bracket are written.
            switch (roadflgtype) {
                case 8:
                    carfare_kome = "[推奨／";
                    break;
                case 9:
                    carfare_kome = "[一般優先／";
                    break;
                case 10:
                    carfare_kome = "[高速優先／";
                    break;
                case 11:
                    carfare_kome = "[距離優先／";
                    break;
                case 12:
                    carfare_kome = "[超渋滞回避／";
                    break;
                default:
                    break;
            }
            // cartype is required for useid 1. Without it getString throws, and the whole mail
            // build stops.
            carfare_kome += routeData.getString("cartype");
            carfare_kome += "]" + "\n";
            routeSummaryText += carfare_kome;

        } else if (useid != 8) { // 車・自転車以外
            // The fare line is written only for a positive route fare; the transfer line below
            // does not depend on it.
            if (routeData.getInt("fare") > 0) {
                int ic_exist = 0;

                if (routeData.has("ic_exist")) { ic_exist = routeData.getInt("ic_exist"); }

                int fare;
                // IC pricing applies only when ticketType is 1 and the route reports ic_exist 1.
                // It then prefers ic_fare and falls back to fare when ic_fare is absent.
                if (ticketType == 1 && ic_exist == 1) {
                    fare = routeData.has("ic_fare") ? routeData.getInt("ic_fare") : routeData.getInt("fare");
                } else {
                    fare = routeData.getInt("fare");
                }
                String transit_fare = "金額：".concat(formatFare(fare, 1)) + "-" + "\n";
                routeSummaryText += transit_fare;
            }

            if (routeData.has("transcnt")) {
                String transferCount = "乗換：".concat(net.quabeto.zenrin.nw.android2.util.TextFormatter.formatNumber(routeData.getInt("transcnt"))).concat("回"+"\n");
                routeSummaryText += transferCount;
            }
        }
    }

    /**
     * メール用 経路詳細設定
     * @param routeData
     * @param nodeList
     * @throws JSONException
     */
    private void appendMailNodes(JSONObject routeData, JSONArray nodeList) throws JSONException {
        // Node lines always start with a separator, even for an empty node list.
        nodeListText = "－－－－－－－－－－－－" + "\n";
        int useid = routeData.getInt("useid");
        for (int i = 0; i < nodeList.length(); i++) {
            JSONObject node = nodeList.getJSONObject(i);
            // mail_node_name
            if (node.has("mail_node_name") && !"".equals(node.getString("mail_node_name"))) {
                nodeListText += node.getString("mail_node_name");
            }
            // Car and bicycle nodes carry mail text prepared by buildNodeList, so they are only
            // concatenated here. Transit nodes are formatted field by field in formatNodeLine.
            if (useid == 1 || useid == 8) {
                // 自動車・自転車時は別フォーマット
                if (i == 0) {
                    // Added once, after the first node's name: the route "use" label with total
                    // distance and time. "distance" is required here, unlike in the summary.
                    String total_time = formatMinutes(routeData.getInt("total_time"));
                    String carDetail =
                            "↓" + routeData.getString("use") + "[" + net.quabeto.zenrin.nw.android2.util.TextFormatter.formatDistance(routeData.getInt("distance"))
                                    + "/" + total_time + "]" + "\n";
                    nodeListText += carDetail;
                }
                // mail_line_1
                if (node.has("mail_line_1") && !"".equals(node.getString("mail_line_1"))) {
                    nodeListText += node.getString("mail_line_1");
                }
                // mail_line_2
                if (node.has("mail_line_2") && !"".equals(node.getString("mail_line_2"))) {
                    nodeListText += node.getString("mail_line_2");
                }

                // mail_node_name_last
                if (node.has("mail_node_name_last") && !"".equals(node.getString("mail_node_name_last"))) {
                    nodeListText += node.getString("mail_node_name_last");
                }
            } else {
                // Transit nodes need "ridx", because formatNodeLine looks up routeNodes by it.
                nodeListText += formatNodeLine(i, node);
            }
        }
    }

    /**
     * メール用 車以外のノード詳細テキスト整形
     * @param nodeIndex
     * @param node
     * @return
     */
    private String formatNodeLine(int nodeIndex, JSONObject node) throws JSONException {
        // Only train nodes, type 2, get the station suffix on the departure and arrival names.
        String nodetypeid = node.getInt("nodetypeid") == 2 ? "駅" : "";
        // 出発
        String startstring = (nodeIndex == 0 ? "■" : "▼") + node.getString("start_datetime") + "発　" + node.getString("start") + nodetypeid + "\n";

        // 路線
        String trainstring = startstring + "↓" + (node.has("linenm") ? node.getString("linenm") + "　" : node.getString("nodetype") + " ");
        trainstring += (node.has("join") && node.getInt("join") == 1 ? "直通/" : "");
        trainstring += (node.has("trainkind") ? node.getString("trainkind") : "");
        trainstring += (node.has("dir_name") ? node.getString("dir_name") : "");

        // 乗車時間
        String timestring = formatMinutes(node.has("time_ride") ? node.getInt("time_ride") : totalTime);

        // 駅数
        String stopcountstring = node.has("stopcnt") ? "/" + (node.getInt("stopcnt") + 1) + "駅" : "";

        // 料金
        String fare_string = "";
        // optString gives "" for a missing key, so the fare section is skipped when fare is
        // absent, empty or 0. && keeps getInt from running on a missing value.
        if (!node.optString("fare").equals("") && node.getInt("fare") != 0) {
            int ic_exist = node.has("ic_exist") ? node.getInt("ic_exist") : 0;
            int nomal_fare = node.has("nomal_fare") ? node.getInt("nomal_fare") : 0;
            int ic_nomal_fare = node.has("ic_nomal_fare") ? node.getInt("ic_nomal_fare") : 0;
            int express_fare = node.has("express_fare") ? node.getInt("express_fare") : 0;
            // Sleeper fare is folded into the express amount, so a node with express_fare 1000 and
            // bed_fare 2000 shows 3000 as the express fare.
            express_fare += node.has("bed_fare") ? node.getInt("bed_fare") : 0;
            int fare = node.has("fare") ? node.getInt("fare") : 0;
            String nomal_fare_str = "";
            String express_fare_str = "";

            // With IC pricing the IC base fare wins, then the normal fare. There is no fallback to
            // the node's total fare in this branch, unlike the non-IC branch below.
            if (ticketType == 1 && ic_exist == 1) {
                if (ic_nomal_fare != 0) {
                    nomal_fare_str += "普通運賃・IC：" + formatFare(ic_nomal_fare, 1);
                } else if (nomal_fare != 0) {
                    nomal_fare_str += "普通運賃：" + formatFare(nomal_fare, 1);
                }

                if (express_fare != 0) {
                    express_fare_str += formatFare(express_fare, 1);
                }
            } else {
                if (nomal_fare != 0) {
                    nomal_fare_str += "普通運賃：" + formatFare(nomal_fare, 1);
                }

                if (express_fare != 0) {
                    express_fare_str += formatFare(express_fare, 1);
                }
                // When neither base nor express fare is known, the node's total fare is written
                // with no label.
                if (nomal_fare == 0 && express_fare == 0) {
                    nomal_fare_str = formatFare(fare, 1);
                }
            }
            // The leading slash is always written once the section runs. For example, a base of
            // 200 and an express of 500 give "/普通運賃：…、特急料金：…", and an express-only node gives
            // "/特急料金：…".
            fare_string = "/" + nomal_fare_str;
            if (express_fare_str != "") {
                if (nomal_fare_str != "") {
                    fare_string += "、";
                }
                fare_string += "特急料金：" + express_fare_str ;
            }
        }

        String passpointstr = "";
        // Type 3 nodes, which bindStationNode binds as walking, get the pass-point text from
        // PassInfoRows appended after the bracket.
        if (node.has("nodetypeid") && node.getInt("nodetypeid") == 3) {
            passpointstr = new PassInfoRows(node, jsBridge).buildRouteText();
        }

        String linestring = trainstring + "[" + timestring + stopcountstring + fare_string + "]" + passpointstr + "\n";
        // 乗車位置
        if (node.has("position")) {
            JSONObject detail = node.getJSONObject("position").getJSONObject("detail");
            String platformfrom = "";
            if (node.has("platformfrom")) { platformfrom = node.getString("platformfrom") + "："; }
            linestring += "↓乗車位置" + "\n" + platformfrom + detail.getString("car_ride") + "\n";
        }
        // 到着
        String stopstationstring = (nodeIndex == routeNodes[node.getInt("ridx")].length - 1 ? "■" : "▼") + node.getString("end_datetime") + "着　" + node.getString("end") + nodetypeid + "\n";
        stopstationstring = linestring + stopstationstring;

        // Wait time is written only between nodes, never after the last one.
        if (nodeIndex != routeNodes[node.getInt("ridx")].length - 1) {
            String wait_time = node.has("time_wait") ? "↓[" + formatMinutes(node.getInt("time_wait")) + "待]" + "\n" : "";
            stopstationstring += wait_time;
        }
        return stopstationstring;
    }

    /**
     * ルート確認用テキスト設定
     * @param routeData
     * @throws JSONException
     */
    private void buildRouteConfirmText(JSONObject routeData) throws JSONException {
        // Reset first, so an early return or exception leaves no link from an earlier route in the
        // mail.
        routeConfirmText = "";
        int useId = routeData.getInt("useid");
        JSONObject trandata;
        // The search conditions come from the stored local parameters when the previous screen is
        // "TRN", and otherwise from the saved search result with its @ characters removed. Either
        // source must parse, even when displayMode stops the method just below.
        if ("TRN".equals(jsBridge.js_getLocal("beforeInf"))) {
            String localall = jsBridge.js_getLocal_all();
            JSONObject dl = new JSONObject(localall);
            JSONObject dlp = new JSONObject(dl.getString("local_params"));
            trandata = new JSONObject(dlp.getString("trandata"));
        } else {
            // 探索時の条件入手
            String resultStr = SecureStorage.getValue("navi_result_data_sp").replaceAll("@", "");
            trandata = new JSONObject(resultStr);
        }

        JSONObject tran_param = new JSONObject(trandata.getString("params"));

        // Mode 1 leaves routeConfirmText empty, so the transit mail has no route confirmation
        // section.
        if (displayMode != 0) {
            return;
        }

        JSONObject startAttributes = routeData.getJSONObject("start").getJSONObject("attributes");
        JSONObject goalAttributes = routeData.getJSONObject("goal").getJSONObject("attributes");

        // Coordinates from the search params override the route's own attributes. A level (z) that
        // is missing or empty becomes "0".
        String goalX = tran_param.has("gx") ? tran_param.getString("gx") : goalAttributes.getString("lon");
        String goalY = tran_param.has("gy") ? tran_param.getString("gy") : goalAttributes.getString("lat");
        String goalZ = "0";
        if (tran_param.has("gz") && !"".equals(tran_param.getString("gz"))) {
            goalZ = tran_param.getString("gz");
        }

        String startX = tran_param.has("sx") ? tran_param.getString("sx") : startAttributes.getString("lon");
        String startY = tran_param.has("sy") ? tran_param.getString("sy") : startAttributes.getString("lat");
        String startZ = "0";
        if (tran_param.has("sz") && !"".equals(tran_param.getString("sz"))) {
            startZ = tran_param.getString("sz");
        }

        // The base link comes from a string resource; start, goal, level and use parameters follow
        // in a fixed order.
        String url = activity.getResources().getString(R.string.cyrofen_navi_url_dcm)
                + "&ae=" + goalX + "&an=" + goalY + "&gae=" + goalX + "&gan=" + goalY
                + "&gl=" + goalZ + "&sae=" + startX + "&san=" + startY + "&sl=" + startZ
                + "&ls=tokyo" + "&use=" + Integer.toString(useId);

        // Each optional search condition is copied under its short query name only when present.
        // Values are appended unencoded, unlike the place names below.
        if (tran_param.has("cartype")) {
            url += "&cty=" + tran_param.getString("cartype");
        }
        if (tran_param.has("smartic")) {
            url += "&sic=" + tran_param.getString("smartic");
        }
        if (tran_param.has("vics")) {
            url += "&tra=" + tran_param.getString("vics");
        }
        if (tran_param.has("str")) {
            url += "&str=" + tran_param.getString("str");
        }
        if (tran_param.has("orbis")) {
            url += "&orb=" + tran_param.getString("orbis");
        }
        if (tran_param.has("transit")) {
            url += "&tco=" + tran_param.getString("transit");
        }
        if (tran_param.has("express")) {
            url += "&exp=" + tran_param.getString("express");
        }
        if (tran_param.has("walk")) {
            url += "&fco=" + tran_param.getString("walk");
        }

        // nvm is 1 only for cars. nty is 3 for a car route with a positive fare, 2 for other car
        // routes, 1 for useid 2 and 0 for everything else.
        url += "&nvm=";
        url += (useId == 1 ? "1" : "0");
        boolean hasFare = routeData.getInt("fare") > 0;
        if (useId == 1 && hasFare) {
            url += "&nty=3";
        } else if (useId == 1) {
            url += "&nty=2";
        } else if (useId == 2) {
            url += "&nty=1";
        } else {
            url += "&nty=0";
        }
        JSONObject jn = routeData.getJSONObject("nodes");
        Object nodeObject = jn.get("node");
        String ymd = "";
        String hm = "";

        // Without explicit date and time, they come from a single node's start_date: characters 0
        // to 7 become ymd and 8 to 11 become hm. A node array leaves both empty.
        if (!tran_param.has("date") && !tran_param.has("time")) {
            String nd;
            if (nodeObject.getClass().getName().equals("org.json.JSONObject")) {
                nd = jn.getJSONObject("node").getString("start_date");
            } else {
                nd = "";
            }
            if (!"".equals(nd)) {
                ymd = nd.substring(0, 8);
                hm = nd.substring(8, 12);
            }
        } else {
            ymd = tran_param.getString("date");
            hm = tran_param.getString("time");
        }
        // Date and time are sent only when "when" exists and is not -1.
        if (tran_param.has("when")
                && tran_param.getInt("when") != -1) {
            url += "&ymd=" + ymd + "&hm=" + hm;
        }
        // For via points 1 to 3, coordinates are added only when both mx and my exist. A code and
        // name are added only when both svcd and svnm exist, with the name re-encoded and falling
        // back to the stored encoded name if encoding throws.
        for (int i = 1; i <= 3; i++) {
            if (tran_param.has("mx"+String.valueOf(i))
                    && tran_param.has("my"+String.valueOf(i))) {
                url += "&mx"+String.valueOf(i)+"="+tran_param.getString("mx"+String.valueOf(i))
                        +"&my"+String.valueOf(i)+"="+tran_param.getString("my"+String.valueOf(i));
            }
            if (tran_param.has("svcd"+String.valueOf(i))
                    && tran_param.has("svnm"+String.valueOf(i))) {
                String svnmstr;
                try {
                    svnmstr = URLEncoder.encode(net.quabeto.zenrin.nw.android2.util.TextFormatter.normalizeSjis(tran_param.getString("svnm"+String.valueOf(i))), "UTF-8");
                } catch (Exception e) {
                    svnmstr = this.viaEncoded[i-1];
                }
                url += "&svcd"+String.valueOf(i)+"="+tran_param.getString("svcd"+String.valueOf(i))
                        +"&svnm"+String.valueOf(i)+"="+svnmstr;
            }
        }
        if (tran_param.has("stcd")) {
            url += "&stcd=" + tran_param.getString("stcd");
        }
        if (tran_param.has("edcd")) {
            url += "&edcd=" + tran_param.getString("edcd");
        }

        // Each name parameter is added only while the whole "&snm=…" piece stays under 512
        // characters. A 600-character encoded start name is dropped and the link still goes out.
        String addStr = "&snm=" + startEncoded;
        if (addStr.length() < 512) {
            url += addStr;
        }
        addStr = "&gnm=" + goalEncoded;
        if (addStr.length() < 512) {
            url += addStr;
        }
        // Empty via slots are skipped; the same 512-character limit applies to each via name.
        for (int i = 1; i <= 3; i++) {
            String viaEnc = this.viaEncoded[i - 1];
            if (!"".equals(viaEnc)) {
                String addStr2 = "&mn" + String.valueOf(i) + "=" + viaEnc;
                if (addStr2.length() < 512) {
                    url += addStr2;
                }
            }
        }
        // The confirmation block is a separator, a heading, the link on its own line and a device
        // notice.
        if (!"".equals(url)) {
            routeConfirmText += "－－－－－－－－－－－－" + "\n";
            routeConfirmText += "▼ルート確認"+"\n";
            routeConfirmText += url + "\n";
            routeConfirmText += "※ご利用の端末によっては、表示される画面が異なる場合がございます。"+"\n";
        }
    }

    /**
     * 利用種別に応じたリストアダプタ生成
     * @param useId
     * @param items
     * @return
     */
    private BaseMenuPage.ItemAdapter createDetailAdapter(int useId, JSONArray items) {
        // useid 4 uses the transit row layout, 1 and 8 share the car and bicycle layout, and any
        // other value gets the third layout. buildTransitView always passes 4.
        if (4 == useId) {
            // トランジット
            return new BaseMenuPage.ItemAdapter(activity, toObjectList(items), R.layout.navi_result_detail_row);
        } else if (useId == 1 || useId == 8) {
            //自動車／自転車
            return new BaseMenuPage.ItemAdapter(activity, toObjectList(items), R.layout.navi_result_detail_row3);
        } else {
            return new BaseMenuPage.ItemAdapter(activity, toObjectList(items), R.layout.navi_result_detail_row2);
        }
    }

    /**
     * 経路詳細ビュー生成（注意書きヘッダ付き）
     * @param activity
     * @param data
     * @param tickettype
     */
    public View buildRouteView(AbstractActivity activity, String data, int tickettype) {
        // Builds a one-route view with a notice header and no tabs, route header or footer. It
        // turns on hideMarkers, so map and diagram buttons stay hidden on every row. A missing
        // bridge, a missing result and xml key, an empty adapter or any JSONException all give
        // null.
        try {
            JsBridge jsBridge = activity.getAction();
            if (jsBridge == null) { return null; }

            this.jsBridge = jsBridge;
            this.setHideMarkers(true);

            JSONObject res = new JSONObject(data);
            this.ticketType = tickettype;

            View rootView = this.inflateLayout(R.layout.navi_result_detail);

            JSONArray r = null;

            // The route list may arrive under "result" or "xml", each as a JSON string parsed
            // again here.
            if (res.has("result")) {
                r = getRouteList(new JSONObject(res.getString("result")));
            } else if (res.has("xml")) {
                r = getRouteList(new JSONObject(res.getString("xml")));
            } else {
                return null;
            }
            // Only the first route is used. Its end nodes are then filtered so that a walking
            // start or finish is dropped.
            JSONArray allNodes = buildNodeList(r.getJSONObject(0));
            allNodes = filterNodes(allNodes);

            // Sized for a single route, so every node gets ridx 0 and the row code indexes
            // routeNodes[0].
            this.routeNodes = new JSONObject[1][];
            this.routeNodes[0] = new JSONObject[allNodes.length()];
            this.nodeViews = new View[1][];
            this.nodeViews[0] = new View[allNodes.length()];
            this.stopStationsExpanded = new boolean[1][];
            this.stopStationsExpanded[0] = new boolean[allNodes.length()];

            for (int i = 0; i < allNodes.length(); i++) {
                JSONObject node = allNodes.getJSONObject(i);
                node.put("ridx", 0);
                this.routeNodes[0][i] = node;
                this.nodeViews[0][i] = null;
                this.stopStationsExpanded[0][i] = false;
            }
            JSONObject jns = r.getJSONObject(0);
            int useId = jns.getInt("useid");

            ArrayAdapter adapter = createDetailAdapter(useId, allNodes);
            // No view is returned when filtering leaves nothing. For example, a route whose only
            // node is a walk has that node removed as both first and last.
            if (adapter.getCount() == 0) { return null; }

            ListView listView = (ListView) rootView.findViewById(R.id.layout_listview);
            // The notice text, padding, colour and size all come from resources; the size is a
            // pixel dimension, hence COMPLEX_UNIT_PX.
            TextView notice = new AppCompatTextView(activity);
            notice.setText(activity.getString(R.string.navi_dialog_route_detail_layout_notice));
            Resources res2 = activity.getResources();
            notice.setPadding(
                    res2.getDimensionPixelSize(R.dimen.navi_dialog_route_detail_layout_notice_text_padding_left_right),
                    res2.getDimensionPixelSize(R.dimen.navi_dialog_route_detail_layout_notice_text_padding_top_bottom),
                    res2.getDimensionPixelSize(R.dimen.navi_dialog_route_detail_layout_notice_text_padding_left_right),
                    res2.getDimensionPixelSize(R.dimen.navi_dialog_route_detail_layout_notice_text_padding_top_bottom)
            );
            notice.setTextColor(ContextCompat.getColor(activity, R.color.dialog_navi_route_detail_notice_color));
            notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, res2.getDimensionPixelSize(R.dimen.navi_dialog_route_detail_layout_notice_font_size));
            // Added as a header before setAdapter, as every builder in this class does.
            listView.addHeaderView(notice);
            listView.setAdapter(adapter);

            return rootView;
        } catch (JSONException e) {
            // nop
        }
        return null;
    }

    /**
     * UI生成(乗換案内から)
     * @param startbrg
     * @param data
     */
    public View buildTransitView(JsBridge startbrg, String data) {
        // Builds the transit-screen variant: no tab strip, the full unfiltered node list, a route
        // header, traffic buttons and the prev/next footer. It returns null on any JSONException.
        try {
            jsBridge = startbrg;

            JSONObject res = new JSONObject(data);
            View rootView = this.inflateLayout(R.layout.navi_result_detail);

            // タブ選択を消す
            ((LinearLayout) rootView.findViewById(R.id.inc_part_route_tab)).setVisibility(View.GONE);

            // Unlike buildRouteView, only "result" is read and filterNodes is not applied, so
            // walking ends stay in the list.
            JSONArray r = getRouteList(new JSONObject(res.getString("result")));
            JSONArray allNodes = buildNodeList(r.getJSONObject(0));

            this.routeNodes = new JSONObject[1][];
            this.routeNodes[0] = new JSONObject[allNodes.length()];
            this.nodeViews = new View[1][];
            this.nodeViews[0] = new View[allNodes.length()];
            this.stopStationsExpanded = new boolean[1][];
            this.stopStationsExpanded[0] = new boolean[allNodes.length()];

            for (int i = 0; i < allNodes.length(); i++) {
                JSONObject node = allNodes.getJSONObject(i);
                node.put("ridx", 0);
                this.routeNodes[0][i] = node;
                this.nodeViews[0][i] = null;
                this.stopStationsExpanded[0][i] = false;
            }

            BaseMenuPage.ItemAdapter aixd = createDetailAdapter(4, allNodes);

            ListView listView = (ListView) rootView.findViewById(R.id.layout_listview);
            // Mode 1 must be set before bindFooterButtons, which picks the footer from it.
            this.displayMode = 1;

            JSONObject ncdata = r.getJSONObject(0);
            // ridx from the data is zero-based. The header gets ridx + 1, while the footer
            // receives it unchanged to choose the prev/next images.
            int ridx = res.getInt("ridx");
            this.ticketType = res.getInt("tickettype");
            addRouteHeader(listView, ncdata, ridx + 1, true, this.ticketType);
            // routeNodes[0] is already filled at this point, which formatNodeLine needs to find
            // the last node.
            buildMailBody(ncdata, allNodes);

            // The transit screen never offers the traffic search button.
            this.trafficSearchHidden = true;
            bindTrafficButtons(listView, ncdata);
            bindFooterButtons(rootView, ncdata, ridx, 1);

            listView.setAdapter(aixd);
            return rootView;
        } catch (JSONException e) {
            // nop
        }
        return null;
    }

 // ----------------------------------------------------------------
 // ヘッダ　ボタン
 // ----------------------------------------------------------------

    /**
     * ルートタブ
     * @param rootView
     * @param r
     * @param len
     */
    private void bindRouteTabs(View rootView, final JSONArray r, int len) {
        // The list tab sends 0, and route i sends i + 1, so script-side tab numbers start at 1 for
        // routes.
        LinearLayout incRouteTab = (LinearLayout) rootView.findViewById(R.id.inc_part_route_tab);

        if (len > 0) {
            LinearLayout routeTabBtn = (LinearLayout) incRouteTab.findViewById(R.id.inc_tab_btn_list);
            routeTabBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsBridge action = NaviResultDetail.this.getActivity2().getAction();
                    if (action == null) {
                        return;
                    }
                    String cb = "Android_onClickRouteTab('0')";
                    action.js_function(cb);
                }
            });
            routeTabBtn.setVisibility(View.VISIBLE);
            String tabName = "一覧";
            TextView t = (TextView) routeTabBtn.findViewById(R.id.tab_btn_textview);
            t.setText(tabName);
        }
        for (int i = 0; i < len; i++) {
            try {
                final int tabNumber = i + 1;
                final JSONObject ncdata = r.getJSONObject(i);
                // The button id is looked up by name at run time: route index 2 uses the view
                // named inc_tab_btn_route3.
                LinearLayout routeTabBtn = (LinearLayout) incRouteTab.findViewById(this.getActivity2().getResources().getIdentifier("inc_tab_btn_route"+tabNumber, "id", this.getActivity2().getPackageName()));
                routeTabBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsBridge action = NaviResultDetail.this.getActivity2().getAction();
                        if (action == null) {
                            return;
                        }
                        String cb = "Android_onClickRouteTab('" + tabNumber + "')";
                        action.js_function(cb);
                    }
                });
                // A JSONException here or below, such as a missing routeflgtype, goes to the
                // catch, which stops setting up the remaining tabs.
                bindTabIcons(routeTabBtn, ncdata);
                routeTabBtn.setVisibility(View.VISIBLE);
                String tabName = String.valueOf(tabNumber);

                TextView t = (TextView) routeTabBtn.findViewById(R.id.tab_btn_textview);
                t.setText(tabName);

                // The walking icon is the default. Car routes with preference types 20 to 23
                // switch to the truck icon, and useid 4 and 8 get the train and bicycle icons.
                int drawableId = R.drawable.navi_result_icon_tab_transit_walk;
                if (ncdata.has("useid")) {
                    if (ncdata.getInt("useid") == 1) {
                        drawableId = R.drawable.navi_result_icon_tab_transit_car;
                        if (ncdata.has("routeflgtype")) {
                            switch (ncdata.getInt("routeflgtype")) {
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                    drawableId = R.drawable.navi_result_icon_tab_transit_truck;
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (ncdata.getInt("useid") == 4) {
                        drawableId = R.drawable.navi_result_icon_tab_transit_train;
                    } else if (ncdata.getInt("useid") == 8) {
                        drawableId = R.drawable.navi_result_icon_tab_transit_bicycle;
                    }
                }

                Drawable d = ContextCompat.getDrawable(this.activity, drawableId);
                // setBounds is followed by setCompoundDrawablesWithIntrinsicBounds, which sets
                // bounds from the drawable's intrinsic size again.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                t.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                t.setCompoundDrawablePadding(this.activity.getResources().getDimensionPixelSize(R.dimen.navi_result_route_tab_btn_icon_padding_icon));
            } catch (JSONException e) {
                return;
            }
        }
    }

    /**
     * ルートタブアイコン設定
     * @param routeTabBtn
     * @param ncdata
     */
    private void bindTabIcons(View routeTabBtn, JSONObject ncdata) throws JSONException {
        ImageView icon;
        int useId = ncdata.getInt("useid");
        // routeflgtype is read for every route, so a route without it throws to bindRouteTabs.
        int routeFlgType = ncdata.getInt("routeflgtype");

        // Car tabs show the road-preference icon group and hide the other group; all other routes
        // do the reverse.
        if (useId == 1) {       // 自動車
            LinearLayout layout_sce_tab = (LinearLayout) routeTabBtn.findViewById(R.id.layout_tab_sce);
            layout_sce_tab.setVisibility(View.GONE);

            layout_sce_tab = (LinearLayout) routeTabBtn.findViewById(R.id.layout_tab_car_route);
            layout_sce_tab.setVisibility(View.VISIBLE);
        } else {
            LinearLayout layout_sce_tab = (LinearLayout) routeTabBtn.findViewById(R.id.layout_tab_sce);
            layout_sce_tab.setVisibility(View.VISIBLE);

            layout_sce_tab = (LinearLayout) routeTabBtn.findViewById(R.id.layout_tab_car_route);
            layout_sce_tab.setVisibility(View.GONE);
        }

        if (useId == 4) {

            boolean short_icon = false;
            boolean cheap_icon = false;
            boolean easy_icon = false;

            // For transit, the seven cases behave as three bits: 1 short, 2 cheap and 4 easy. For
            // example, 5 shows the short and easy icons. Icons that are off become INVISIBLE, so
            // the icon positions do not shift.
            switch(routeFlgType) {
                case 1:
                    short_icon = true;
                    break;
                case 2:
                    cheap_icon = true;
                    break;
                case 3:
                    short_icon = true;
                    cheap_icon = true;
                    break;
                case 4:
                    easy_icon = true;
                    break;
                case 5:
                    short_icon = true;
                    easy_icon = true;
                    break;
                case 6:
                    cheap_icon = true;
                    easy_icon = true;
                    break;
                case 7:
                    short_icon = true;
                    cheap_icon = true;
                    easy_icon = true;
                    break;
                default:
                    break;
            }

            icon = (ImageView) routeTabBtn.findViewById(R.id.icon_tab_short);
            if (short_icon) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }

            icon = (ImageView) routeTabBtn.findViewById(R.id.icon_tab_cheap);
            if (cheap_icon) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }

            icon = (ImageView) routeTabBtn.findViewById(R.id.icon_tab_easy);
            if (easy_icon) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }

        if (useId == 1) {    // 自動車
            ImageView iconRecommendation = (ImageView) routeTabBtn.findViewById(R.id.icon_tab_recommendation_road);
            ImageView iconGeneralroad = (ImageView) routeTabBtn.findViewById(R.id.icon_tab_general_road);
            ImageView iconDistance = (ImageView) routeTabBtn.findViewById(R.id.icon_tab_distance_road);
            ImageView iconHighway = (ImageView) routeTabBtn.findViewById(R.id.icon_tab_highway_road);
            ImageView iconAvoidTrafficJams = (ImageView) routeTabBtn.findViewById(R.id.icon_tab_avoid_traffic_jams_road);
            ImageView iconWidth = (ImageView) routeTabBtn.findViewById(R.id.icon_tab_road_width);

            // Every car icon is hidden first, so at most one shows. Types 8 and 20, 9 and 21, and
            // 10 and 22 share icons; 11, 12 and 23 each have their own, and other values show
            // none.
            iconRecommendation.setVisibility(View.GONE);
            iconGeneralroad.setVisibility(View.GONE);
            iconDistance.setVisibility(View.GONE);
            iconHighway.setVisibility(View.GONE);
            iconAvoidTrafficJams.setVisibility(View.GONE);
            iconWidth.setVisibility(View.GONE);

            switch(routeFlgType) {
                case 8:
                case 20:
                    iconRecommendation.setVisibility(View.VISIBLE);
                    break;
                case 9:
                case 21:
                    iconGeneralroad.setVisibility(View.VISIBLE);
                    break;
                case 10:
                case 22:
                    iconHighway.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    iconDistance.setVisibility(View.VISIBLE);
                    break;
                case 12:
                    iconAvoidTrafficJams.setVisibility(View.VISIBLE);
                    break;
                case 23:
                    iconWidth.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ルートヘッダ
     * @param listView
     * @param ncdata
     * @param ridx
     * @param bindGoToDiagram
     * @param tickettype
     */
    private void addRouteHeader(ListView listView, JSONObject ncdata, int ridx, boolean bindGoToDiagram, int tickettype) {
        // Each call adds a new header, so the header count grows with every call on the same
        // ListView. The bicycle flag is computed only when bindGoToDiagram is false and useid is
        // 8; lookup errors leave it false.
        View v = this.inflateLayout(R.layout.navi_result_detail_header);
        listView.addHeaderView(v);
        boolean blockBicycleFooter = false;
        if (!bindGoToDiagram) {
            try {
                if (ncdata.has("useid") && ncdata.getInt("useid") == 8) {
                    blockBicycleFooter = true;
                }
            } catch (Exception e) { }
        }
        bindRouteSummary(v, ncdata, ridx, bindGoToDiagram, tickettype, blockBicycleFooter);
    }

    /**
     * インフレーター
     * @param layoutId
     * @return
     */
    private View inflateLayout(int layoutId) {
        // Inflates with no parent, so the view stays detached until the caller adds it as content,
        // a header or a row.
        return this.inflater.inflate(layoutId, null);
    }

 // ----------------------------------------------------------------
 // 画面遷移関係
 // ----------------------------------------------------------------

    /**
     * フッタのボタンにJS側のコールバックを設定
     * @param view
     * @param ncdata
     * @param ridx
     * @param type
     */
    private void bindFooterButtons(View view, final JSONObject ncdata, int ridx, int type) {
        // The footer bar is always shown, and only one of its two footers is hidden: the route
        // footer in mode 1, the transit footer otherwise.
        LinearLayout layoutBottomToolBar = (LinearLayout) view.findViewById(R.id.navi_result_detail_footer);
        layoutBottomToolBar.setVisibility(View.VISIBLE);

        // 表示モードに合わないフッタを隠す
        View hiddenFooter = this.displayMode == 1
                ? layoutBottomToolBar.findViewById(R.id.inc_part_navi_detail_footer)
                : layoutBottomToolBar.findViewById(R.id.inc_part_transit_detail_footer);
        hiddenFooter.setVisibility(View.GONE);

        if (this.displayMode == 1) {
            LinearLayout layoutPrevRoute = (LinearLayout)layoutBottomToolBar.findViewById(R.id.layout_prev_route);
            layoutPrevRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsBridge action = NaviResultDetail.this.getActivity2().getAction();
                    if (action == null) {
                        return;
                    }
                    // Prev, list and next taps send fixed layout names to the script, which
                    // decides what to show.
                    action.js_function("Android_onClickPrevNext('layout_prev_route')");
                }
            });
            // Images are adjusted only for type 1. ridx 0 shows the disabled earlier image, ridx 3
            // the list icon instead of back, and ridx 6 the disabled later image.
            if (type == 1) {
                ImageView imgBGPrevRoute = (ImageView)layoutBottomToolBar.findViewById(R.id.img_btn_prev_route);
                if (ridx == 0) {
                    layoutPrevRoute.setBackgroundResource(R.drawable.transit_prevnext_bg);
                    imgBGPrevRoute.setImageResource(R.drawable.icon_bottombar_earlier_disable);
                } else {
                    layoutPrevRoute.setBackgroundResource(R.drawable.selector_transit_prevnext);
                    imgBGPrevRoute.setImageResource(R.drawable.selector_icon_bottombar_earlier);
                }
            }
            LinearLayout layoutPrevNextList = (LinearLayout)layoutBottomToolBar.findViewById(R.id.layout_prevnext_list);
            layoutPrevNextList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsBridge action = NaviResultDetail.this.getActivity2().getAction();
                    if (action == null) {
                        return;
                    }
                    action.js_function("Android_onClickPrevNext('layout_prevnext_list')");
                }
            });
            if (type == 1) {
                ImageView imgBGPrevNext = (ImageView)layoutBottomToolBar.findViewById(R.id.img_btn_prevnext_list);
                if (ridx == 3) {
                    imgBGPrevNext.setImageResource(R.drawable.selector_icon_bottombar_list);
                } else {
                    imgBGPrevNext.setImageResource(R.drawable.selector_icon_bottombar_back);
                }
            }
            LinearLayout layoutNextRoute = (LinearLayout)layoutBottomToolBar.findViewById(R.id.layout_next_route);
            layoutNextRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsBridge action = NaviResultDetail.this.getActivity2().getAction();
                    if (action == null) {
                        return;
                    }
                    action.js_function("Android_onClickPrevNext('layout_next_route')");
                }
            });
            if (type == 1) {
                ImageView imgBGNextRoute = (ImageView)layoutBottomToolBar.findViewById(R.id.img_btn_next_route);
                if (ridx == 6) {
                    layoutNextRoute.setBackgroundResource(R.drawable.transit_prevnext_bg);
                    imgBGNextRoute.setImageResource(R.drawable.icon_bottombar_later_disable);
                } else {
                    layoutNextRoute.setBackgroundResource(R.drawable.selector_transit_prevnext);
                    imgBGNextRoute.setImageResource(R.drawable.selector_icon_bottombar_later);
                }
            }
        } else {
            LinearLayout layoutList = (LinearLayout) layoutBottomToolBar.findViewById(R.id.layout_route);
            layoutList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // naviid and useid are read at tap time; a missing key leaves "" through the
                    // empty catch, and both values are escaped before going into the call.
                    String naviid = "";
                    String useid = "";
                    try {
                        naviid = ncdata.getJSONObject("attributes").getString("naviid");
                        useid = ncdata.getString("useid");
                    } catch (JSONException e) { }

                    JsBridge action = NaviResultDetail.this.getActivity2().getAction();
                    if (action == null) { return; }

                    String cb = "Android_onClickRoute('"  + escapeJsString(naviid) + "', '" + escapeJsString(useid) + "')";
                    action.js_function(cb);
                }
            });

            layoutList = (LinearLayout) layoutBottomToolBar.findViewById(R.id.layout_navi);
            layoutList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String naviid = "";
                    String useid = "";
                    try {
                        naviid = ncdata.getJSONObject("attributes").getString("naviid");
                        useid = ncdata.getString("useid");
                    } catch (JSONException e) { }

                    JsBridge action = NaviResultDetail.this.getActivity2().getAction();
                    if (action == null) { return; }

                    String cb = "Android_onClickNavi('"  + escapeJsString(naviid) + "', '" + escapeJsString(useid) + "')";
                    action.js_function(cb);
                }
            });

            layoutList = (LinearLayout) layoutBottomToolBar.findViewById(R.id.layout_share);
            layoutList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsBridge action = NaviResultDetail.this.getActivity2().getAction();
                    if (action == null) {
                        return;
                    }
                    String cb = "Android_onClickShare()";
                    action.js_function(cb);
                }
            });
        }
    }

    /**
     * ルートタブの横スクロール位置
     * @param jsBridge
     * @return
     */
    @Override
    public int getFooterCount(JsBridge jsBridge) {
        // Returns the route-tab bar's horizontal scroll offset in pixels. A missing activity or
        // any exception, such as a missing view, gives 0.
        try {
            AppCompatActivity activity = jsBridge.getActivity();
            if (activity == null) { return 0; }
            HorizontalScrollView scroll = (HorizontalScrollView)activity.findViewById(R.id.route_tab_scroll);
            return scroll.getScrollX();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 経路ごとのメール本文
     */
    @Override
    public String getTitleFor(int index) { return mailTexts[index]; }
    /**
     * 乗換案内のメール本文
     */
    @Override
    public String getDefaultTitle() { return mailBody; }

    @Override
    public boolean isCacheable() { return true; }

    /**
     * 画面回転時にレイアウトを再設定
     * @param configuration
     */
    @Override
    public void onConfigChanged(Configuration configuration) {
        // Acts only when the orientation differs from the one captured in createPageView. It
        // replays the stored layout JSON and calls the script hook only if that function exists.
        try {
            if (this.lastOrientation != configuration.orientation) {
                this.jsBridge.js_setLayout(this.layoutSource);
                this.jsBridge.js_function("(function(){ if(window.Android_onConfigurationChanged) Android_onConfigurationChanged(); })()");
            }
        } catch (Exception e) {
            // nop
        }
    }

    /**
     * 画面ビュー生成
     * @param str
     * @return View
     */
    @Override
    public View createPageView(String str, JsBridge jsBridge) {
        // The bridge and raw layout are stored first, so onConfigChanged can replay them even if
        // the build below fails.
        this.jsBridge = jsBridge;
        this.layoutSource = str;
        AppCompatActivity activity = jsBridge.getActivity();
        if (activity == null) { return null; }

        View view = null;
        try {
            // 画面の向きを保持
            this.lastOrientation = activity.getResources().getConfiguration().orientation;
            JSONObject json = new JSONObject(str);
            JSONObject tran_param;
            // When the previous screen is "TRN", params come from this page JSON; otherwise from
            // the saved search result. Unlike buildRouteConfirmText, this path does not remove @
            // characters.
            if ("TRN".equals(this.jsBridge.js_getLocal("beforeInf"))) {
                String param = json.getString("params");
                tran_param = new JSONObject(param);
            } else {
                // 探索時の条件入手
                String resultStr = SecureStorage.getValue("navi_result_data_sp");
                JSONObject dlp = new JSONObject(resultStr);
                String dlp_p = dlp.getString("params");
                tran_param = new JSONObject(dlp_p);
            }
            // "reta" supplies the encoded names ready-made, and all five keys are required when it
            // exists.
            if (json.has("reta")) {
                JSONObject retaobj = new JSONObject(json.getString("reta"));
                this.startEncoded = retaobj.getString("start_encoded");
                this.goalEncoded = retaobj.getString("goal_encoded");
                this.viaEncoded[0] = retaobj.getString("mn1_encoded");
                this.viaEncoded[1] = retaobj.getString("mn2_encoded");
                this.viaEncoded[2] = retaobj.getString("mn3_encoded");
            }
            // If either the start or goal name is still empty, each name present in the params is
            // encoded again: first normalized with TextFormatter.normalizeSjis, then URL-encoded
            // as UTF-8. A name absent from the params keeps its earlier value.
            if ("".equals(this.startEncoded) || "".equals(this.goalEncoded)) {
                if (tran_param.has("start") && !"".equals(tran_param.getString("start"))) {
                    this.startEncoded = URLEncoder.encode(net.quabeto.zenrin.nw.android2.util.TextFormatter.normalizeSjis(tran_param.getString("start")), "UTF-8");
                }
                if (tran_param.has("goal") && !"".equals(tran_param.getString("goal"))) {
                    this.goalEncoded = URLEncoder.encode(net.quabeto.zenrin.nw.android2.util.TextFormatter.normalizeSjis(tran_param.getString("goal")), "UTF-8");
                }
                for (int i = 0; i < 3; i++) {
                    if (tran_param.has("mn" + (i + 1)) && !"".equals(tran_param.getString("mn" + (i + 1)))) {
                        String viaEnc = URLEncoder.encode(net.quabeto.zenrin.nw.android2.util.TextFormatter.normalizeSjis(tran_param.getString("mn" + (i + 1))), "UTF-8");
                        this.viaEncoded[i] = viaEnc;
                    }
                }
            }
            // Any blockline_cd value other than the string "false" hides the traffic search
            // button.
            if (tran_param.has("blockline_cd") && !tran_param.getString("blockline_cd").equals("false")) {
                this.trafficSearchHidden = true;
            }

            // 料金区分
            this.ticketType = json.getInt("tickettype");
            // The title defaults to the generic resource. "TRN" replaces it with a fixed transit
            // title and sets mode 1; otherwise a use_top value in local_params selects a title
            // resource named after it.
            String title = this.jsBridge.js_getResourceString("navi_title_all");
            if ("TRN".equals(jsBridge.js_getLocal("beforeInf"))) {
                title = "乗換案内";
                this.displayMode = 1;
            } else {
                String local_params = this.jsBridge.js_getLocal("local_params");
                if (!"".equals(local_params)) {
                    JSONObject objLocalParams = new JSONObject(local_params);
                    if (objLocalParams.has("use_top")) {
                        title = this.jsBridge.js_getResourceString("navi_title_r_" + objLocalParams.getString("use_top"));
                    }
                }
            }
            setTitle2(title);
            // The page JSON serves both as the parameters (routeidx, scrollx) and as the data
            // holding "trandata". Any exception leaves the returned view null.
            this.loadRoutes(json, json, this.jsBridge);
            view = this.rootView;
        } catch (Exception e) {
            // nop
        }
        return view;
    }

    /**
     * 先頭・末尾は駅・空港・港・バス停のノードのみ残す
     * @param jarr
     * @return JSONArray
     */
    private JSONArray filterNodes(JSONArray jarr) {
        // Interior nodes are always kept; the first and last stay only when they are station,
        // ferry, airplane or bus nodes. For example, walk, train, walk becomes just train. On a
        // JSONException the unfiltered input is returned.
        JSONArray newarr = new JSONArray();
        try {
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj = jarr.getJSONObject(i);
                if ((i == 0 || i == jarr.length() - 1)) {
                    if (jobj.has(this.nodeTypeKey)
                            && (jobj.getInt(this.nodeTypeKey) == this.stationNodeType
                            || jobj.getInt(this.nodeTypeKey) == this.ferryNodeType
                            || jobj.getInt(this.nodeTypeKey) == this.airplaneNodeType
                            || jobj.getInt(this.nodeTypeKey) == this.busNodeType)) {
                        newarr.put(jobj);
                    }
                } else {
                    newarr.put(jobj);
                }
            }
        } catch (JSONException e) {
            return jarr;
        }
        return newarr;
    }

 // 個別ノード表示設定ここから

    /**
     * リスト行の表示設定
     * @param nodeView
     * @param entity
     * @param pos
     * @return
     */
    @Override
    public View decorateItemView(View nodeView, JSONObject entity, int pos) {
        // Nodes without nodetypeid are the synthetic car and bicycle rows from buildNodeList; they
        // are bound only when their useid is 1 or 8. All others go through bindStationNode.
        try {
            if (! entity.has("nodetypeid")) {
                int useid = entity.getInt("useid");
                if (useid == 1 || useid == 8) {
                    bindRideNode(nodeView, entity, pos);
                }
            } else {    // 駅 or 空港 or 港
                bindStationNode(nodeView, entity, pos);
            }
        } catch (JSONException e) {
            // nop
        }
        // Runs after binding, because binding may have just made the map and diagram buttons
        // visible.
        if (this.hideMarkers) {
            hideHiddenViews(nodeView, new StringBuilder());
        }
        return nodeView;
    }
    private void setHideMarkers(boolean flag) {
        this.hideMarkers = flag;
    }
    private void hideHiddenViews(View view, StringBuilder tree) {
        // INVISIBLE keeps the space each hidden button takes, so rows keep the same layout with
        // and without buttons. Child views are checked depth-first.
        if (hiddenButtonIds.contains(view.getId())) { view.setVisibility(View.INVISIBLE); }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup)view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                hideHiddenViews(parent.getChildAt(i), new StringBuilder(tree));
            }
        }
    }

    // ------------------------------------
    // 車ノード
    // ------------------------------------
    private void bindCarNode(View view, JSONObject node) {
        try {
            // Each section lookup is null-checked, because the three row layouts do not all
            // contain every section.
            LinearLayout carNodeLayout = (LinearLayout) view.findViewById(R.id.layout_car_node);
            if (carNodeLayout != null) { carNodeLayout.setVisibility(View.VISIBLE); }
            LinearLayout trainNodeLayout = (LinearLayout) view.findViewById(R.id.layout_train_node);
            if (trainNodeLayout != null) { trainNodeLayout.setVisibility(View.GONE); }
            LinearLayout variousNodeLayout = (LinearLayout) view.findViewById(R.id.layout_various_node);
            if (variousNodeLayout != null) { variousNodeLayout.setVisibility(View.GONE); }

            setNodeIcon(view, "car");

            LinearLayout lineColor = (LinearLayout) view.findViewById(R.id.line_color);
            // Any exception, such as a missing line_color view, is swallowed after the icon is
            // set.
            lineColor.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.navi_car_color));
        } catch (Exception e) {
            //nop
        }
    }

    // ------------------------------------
    // 飛行機ノード
    // ------------------------------------
    private void bindAirplaneNode(View itemView, JSONObject node) {
        try {
            setNodeIcon(itemView, "airplane");
            LinearLayout lineColor = (LinearLayout)itemView.findViewById(R.id.line_color);
            // Airplane and bus rows use the same fixed colour code.
            lineColor.setBackgroundColor(Color.parseColor("#FF6633"));

            String linename = node.getString("linenm");
            setTextById(R.id.line_name, linename, (ViewGroup)itemView);

            LinearLayout layout_fare_nomal = (LinearLayout)itemView.findViewById(R.id.layout_fare_nomal);
            TextView fare_nomal = (TextView)itemView.findViewById(R.id.fare_nomal);

            // The fare is hidden when missing, empty or 0; otherwise it is formatted as a normal
            // fare.
            if (node.optString("fare").equals("") || node.getInt("fare") == 0) {
                layout_fare_nomal.setVisibility(View.GONE);
                fare_nomal.setVisibility(View.GONE);
            } else {
                layout_fare_nomal.setVisibility(View.VISIBLE);
                fare_nomal.setVisibility(View.VISIBLE);

                String fare_s = formatFare(node.getInt("fare"), 1);
                setTextById(R.id.fare_nomal, fare_s, (ViewGroup)itemView);
            }
        } catch (JSONException e) {
            // nop
        }
    }

    // ------------------------------------
    // バスノード
    // ------------------------------------
    private void bindBusNode(View itemView, JSONObject node) {
        try {
            setNodeIcon(itemView, "bus");
            LinearLayout lineColor = (LinearLayout) itemView.findViewById(R.id.line_color);
            lineColor.setBackgroundColor(Color.parseColor("#FF6633"));

            String linename = node.getString("linenm");
            setTextById(R.id.line_name, linename, (ViewGroup) itemView);

            LinearLayout layout_fare_nomal = (LinearLayout)itemView.findViewById(R.id.layout_fare_nomal);
            TextView fare_nomal = (TextView)itemView.findViewById(R.id.fare_nomal);

            if (node.optString("fare").equals("") || node.getInt("fare") == 0) {
                layout_fare_nomal.setVisibility(View.GONE);
                fare_nomal.setVisibility(View.GONE);
            } else {
                layout_fare_nomal.setVisibility(View.VISIBLE);
                fare_nomal.setVisibility(View.VISIBLE);

                String fare_s = formatFare(node.getInt("fare"), 1);
                setTextById(R.id.fare_nomal, fare_s, (ViewGroup)itemView);
            }
        } catch (JSONException e) {
            // nop
        }
    }

    // ------------------------------------
    // 徒歩ノード
    // ------------------------------------
    private void bindWalkNode(View view, JSONObject node) {
        try {
            LinearLayout variousNodeLayout = (LinearLayout) view.findViewById(R.id.layout_various_node);
            if (variousNodeLayout != null) { variousNodeLayout.setVisibility(View.VISIBLE); }
            LinearLayout trainNodeLayout = (LinearLayout) view.findViewById(R.id.layout_train_node);
            if (trainNodeLayout != null) { trainNodeLayout.setVisibility(View.GONE); }
            LinearLayout carNodeLayout = (LinearLayout) view.findViewById(R.id.layout_car_node);
            if (carNodeLayout != null) { carNodeLayout.setVisibility(View.GONE); }

            setNodeIcon(view, "walk");

            LinearLayout line = (LinearLayout) view.findViewById(R.id.line_color);
            line.setBackgroundColor(Color.parseColor("#A7F700"));

            setTextById(R.id.line_1, node.getString("nodetype"), (ViewGroup) view);

            // 距離（0の場合は非表示）
            String distance = formatDistance(node.getInt("distance"));
            // The distance is shown only if the formatted text is a plain number ending in m or km
            // and that number is not 0. For example, "1.2km" is shown, while "0m" or text that
            // does not match hides the line.
            Pattern mp = Pattern.compile("^([0-9\\.]+)k?m$");
            Matcher ma = mp.matcher(distance);
            if (ma.find()) {
                float x = Float.parseFloat(ma.group(1));
                if (x == 0) {
                    ((TextView) view.findViewById(R.id.line_2)).setVisibility(View.GONE);
                } else {
                    setTextById(R.id.line_2, distance, (ViewGroup) view);
                    ((TextView) view.findViewById(R.id.line_2)).setVisibility(View.VISIBLE);
                }
            } else {
                ((TextView) view.findViewById(R.id.line_2)).setVisibility(View.GONE);
            }

            // The walking segment's pass points are rendered into layout_pass_info by
            // PassInfoRows.
            PassInfoRows rows = new PassInfoRows(node, jsBridge);
            LinearLayout passLayout = (LinearLayout) view.findViewById(R.id.layout_pass_info);
            rows.renderRows(passLayout);

            ImageView img = (ImageView) view.findViewById(R.id.icon_indoor);
            // ugflag is required; if it is missing, the exception is swallowed after everything
            // above has been bound.
            if (node.getInt("ugflag") == 1) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // nop
        }
    }

    // ------------------------------------
    // 自動車・自転車ノード
    // ------------------------------------
    private void bindRideNode(View view, JSONObject node, int i) {
        try {
            LinearLayout variousNodeLayout = (LinearLayout) view.findViewById(R.id.layout_various_node);
            if (variousNodeLayout != null) { variousNodeLayout.setVisibility(View.VISIBLE); }

            // Time, required time and cumulative distance each show only when their disp_ key
            // exists and is non-empty; otherwise the view is GONE.
            TextView tvDataTime = (TextView) view.findViewById(R.id.datatime);
            if (node.has("disp_datetime")) {
                String disp_datetime = node.getString("disp_datetime");
                if (! "".equals(disp_datetime)) {
                    tvDataTime.setVisibility(View.VISIBLE);
                    setTextById(R.id.datatime, disp_datetime, (ViewGroup)view);
                } else {
                    tvDataTime.setVisibility(View.GONE);
                }
            } else {
                tvDataTime.setVisibility(View.GONE);
            }

            TextView tvRequireTime = (TextView) view.findViewById(R.id.requiretime);
            if (node.has("disp_requiretime")) {
                String disp_requiretime = node.getString("disp_requiretime");
                if (! "".equals(disp_requiretime)) {
                    tvRequireTime.setVisibility(View.VISIBLE);
                    setTextById(R.id.requiretime, disp_requiretime, (ViewGroup)view);
                } else {
                    tvRequireTime.setVisibility(View.GONE);
                }
            } else {
                tvRequireTime.setVisibility(View.GONE);
            }

            TextView tvAccDist  = (TextView) view.findViewById(R.id.accdist);
            if (node.has("disp_accdist")) {
                String disp_accdist = node.getString("disp_accdist");
                if (! "".equals(disp_accdist)) {
                    tvAccDist.setVisibility(View.VISIBLE);
                    setTextById(R.id.accdist, disp_accdist, (ViewGroup)view);
                } else {
                    tvAccDist.setVisibility(View.GONE);
                }
            } else {
                tvAccDist.setVisibility(View.GONE);
            }

            LinearLayout layout_string_line = (LinearLayout) view.findViewById(R.id.string_line);
            layout_string_line.setVisibility(View.VISIBLE);

            LinearLayout lineColor = (LinearLayout) view.findViewById(R.id.line_color);
            LinearLayout lineColor_pre = (LinearLayout) view.findViewById(R.id.line_color_pre);
            LinearLayout lineColor_next = (LinearLayout) view.findViewById(R.id.line_color_next);

            // 線色が設定される場合は右側2段目を表示
            boolean hasLineColor = true;
            // Set when this row's own road kind is 1 to 3. Node types 72 and 73 below and rows
            // without a name then use the highway point style.
            boolean isNextRoadNodePointDisplayed = false;

            int newColor;

            // 前区間の線色
            if (node.has("disp_line_color_roadkind_pre")) {
                // The previous segment's colour uses the same rule as the current one: kinds 1 to
                // 3 take the highway colour and any other kind the road colour. Without the key
                // the strip is INVISIBLE and keeps its space.
                int pre_kind = node.getInt("disp_line_color_roadkind_pre");
                switch (pre_kind) {
                    case 1: // 道路種別が1 ~ 3の場合はhighway_colorへ
                    case 2:
                    case 3:
                        newColor = ContextCompat.getColor(activity, R.color.navi_result_detail_row3_node_highway_color);
                        break;
                    default:
                        newColor = ContextCompat.getColor(activity, R.color.navi_result_detail_row3_node_road_color);
                        break;
                }

                lineColor_pre.setBackgroundColor(newColor);
                lineColor_pre.setVisibility(View.VISIBLE);

            } else {
                lineColor_pre.setVisibility(View.INVISIBLE);
            }

            // 車線色
            if (node.has("disp_line_color_roadkind")) {
                int kind = node.getInt("disp_line_color_roadkind");
                switch (kind) {
                    case 1: // 道路種別が1 ~ 3の場合はhighway_colorへ
                    case 2:
                    case 3:
                        newColor = ContextCompat.getColor(activity, R.color.navi_result_detail_row3_node_highway_color);
                        // 高速道路の道沿いノード表示用
                        isNextRoadNodePointDisplayed = true;
                        break;
                    default:
                        newColor = ContextCompat.getColor(activity, R.color.navi_result_detail_row3_node_road_color);
                        break;
                }
                lineColor.setBackgroundColor(newColor);
                lineColor.setVisibility(View.VISIBLE);

                lineColor_next.setBackgroundColor(newColor);
                lineColor_next.setVisibility(View.VISIBLE);
            } else {
                // A row without a road kind, such as the final goal row, loses its line.
                // hasLineColor then hides the right-hand second block further down.
                lineColor.setVisibility(View.GONE);
                lineColor_next.setVisibility(View.INVISIBLE);
                hasLineColor = false;
            }

            FrameLayout frameNode = (FrameLayout)view.findViewById(R.id.node_name);
            frameNode.setVisibility(View.VISIBLE);

            TextView tvNodeNameDES = (TextView)view.findViewById(R.id.node_name_start_goal_via);
            LinearLayout linearNodeExitEntrance = (LinearLayout)view.findViewById(R.id.node_name_highway_exit_entrance);
            LinearLayout linearNodeHighway = (LinearLayout)view.findViewById(R.id.node_name_highway_point);
            LinearLayout linearNodeRoad = (LinearLayout)view.findViewById(R.id.node_name_road_point);
            String nodeName = "";
            // Default icon name. It stays in use for rows with a name and type 72 or 73 off the
            // highway, and for unnamed rows off the highway.
            String nodeIcon = "navi_result_detail_icon_road_route_S";

            if (node.has("disp_node_name")) {
                nodeName = node.getString("disp_node_name");
                // Types 10, 20 and 30 to 32 show one plain label with start, goal or numbered via
                // icons. Types 60 and 61 show the name with an entrance or exit tag, and 63 shows
                // the name alone. Types 70 and 71 are highway points, 72 and 73 depend on the road
                // kind, and any other type shows no icon.
                switch (node.getInt("disp_node_type")) {
                    case 10:  //出発
                        linearNodeExitEntrance.setVisibility(View.GONE);
                        linearNodeHighway.setVisibility(View.GONE);
                        linearNodeRoad.setVisibility(View.GONE);

                        setTextById(R.id.node_name_start_goal_via, nodeName, (ViewGroup)view);
                        tvNodeNameDES.setVisibility(View.VISIBLE);
                        nodeIcon = "navi_result_detail_icon_start_route";
                        break;
                    case 20:  //目的地
                        linearNodeExitEntrance.setVisibility(View.GONE);
                        linearNodeHighway.setVisibility(View.GONE);
                        linearNodeRoad.setVisibility(View.GONE);

                        setTextById(R.id.node_name_start_goal_via, nodeName, (ViewGroup)view);
                        tvNodeNameDES.setVisibility(View.VISIBLE);
                        nodeIcon = "navi_result_detail_icon_goal_route";
                        break;
                    case 30:  //経由地1
                        linearNodeExitEntrance.setVisibility(View.GONE);
                        linearNodeHighway.setVisibility(View.GONE);
                        linearNodeRoad.setVisibility(View.GONE);

                        setTextById(R.id.node_name_start_goal_via, nodeName, (ViewGroup)view);
                        tvNodeNameDES.setVisibility(View.VISIBLE);
                        nodeIcon = "navi_result_detail_icon_waypoint_no01_route";
                        break;
                    case 31:  //経由地2
                        linearNodeExitEntrance.setVisibility(View.GONE);
                        linearNodeHighway.setVisibility(View.GONE);
                        linearNodeRoad.setVisibility(View.GONE);

                        setTextById(R.id.node_name_start_goal_via, nodeName, (ViewGroup)view);
                        tvNodeNameDES.setVisibility(View.VISIBLE);
                        nodeIcon = "navi_result_detail_icon_waypoint_no02_route";
                        break;
                    case 32:  //経由地3
                        linearNodeExitEntrance.setVisibility(View.GONE);
                        linearNodeHighway.setVisibility(View.GONE);
                        linearNodeRoad.setVisibility(View.GONE);

                        setTextById(R.id.node_name_start_goal_via, nodeName, (ViewGroup)view);
                        tvNodeNameDES.setVisibility(View.VISIBLE);
                        nodeIcon = "navi_result_detail_icon_waypoint_no03_route";
                        break;
                    case 60:  // 入口
                        tvNodeNameDES.setVisibility(View.GONE);
                        linearNodeHighway.setVisibility(View.GONE);
                        linearNodeRoad.setVisibility(View.GONE);

                        TextView tvInGate1 = (TextView)linearNodeExitEntrance.findViewById(R.id.node_name_highway_exit_entrance_1);
                        TextView tvInGate2 = (TextView)linearNodeExitEntrance.findViewById(R.id.node_name_highway_exit_entrance_2);

                        // An empty name hides both texts as INVISIBLE, which keeps the row height,
                        // instead of showing a bare tag.
                        if (! "".equals(nodeName)) {
                            setTextById(R.id.node_name_highway_exit_entrance_2, "入口", linearNodeExitEntrance);
                            tvInGate2.requestLayout();
                            tvInGate2.setVisibility(View.VISIBLE);
                            setTextById(R.id.node_name_highway_exit_entrance_1, nodeName, linearNodeExitEntrance);
                            tvInGate1.requestLayout();
                            tvInGate1.setVisibility(View.VISIBLE);
                            linearNodeExitEntrance.setVisibility(View.VISIBLE);
                        } else {
                            tvInGate1.requestLayout();
                            tvInGate1.setVisibility(View.INVISIBLE);
                            tvInGate2.requestLayout();
                            tvInGate2.setVisibility(View.INVISIBLE);
                            linearNodeExitEntrance.setVisibility(View.INVISIBLE);
                        }
                        nodeIcon = "navi_result_detail_icon_highway_route_l";
                        break;
                    case 61:  // 出口
                        tvNodeNameDES.setVisibility(View.GONE);
                        linearNodeHighway.setVisibility(View.GONE);
                        linearNodeRoad.setVisibility(View.GONE);

                        TextView tvOutGate1 = (TextView)linearNodeExitEntrance.findViewById(R.id.node_name_highway_exit_entrance_1);
                        TextView tvOutGate2 = (TextView)linearNodeExitEntrance.findViewById(R.id.node_name_highway_exit_entrance_2);

                        if (! "".equals(nodeName)) {
                            setTextById(R.id.node_name_highway_exit_entrance_2, "出口", linearNodeExitEntrance);
                            tvOutGate2.requestLayout();
                            tvOutGate2.setVisibility(View.VISIBLE);
                            setTextById(R.id.node_name_highway_exit_entrance_1, nodeName, linearNodeExitEntrance);
                            tvOutGate1.requestLayout();
                            tvOutGate1.setVisibility(View.VISIBLE);
                            linearNodeExitEntrance.setVisibility(View.VISIBLE);
                        } else {
                            tvOutGate1.requestLayout();
                            tvOutGate1.setVisibility(View.INVISIBLE);
                            tvOutGate2.requestLayout();
                            tvOutGate2.setVisibility(View.INVISIBLE);
                            linearNodeExitEntrance.setVisibility(View.INVISIBLE);
                        }
                        nodeIcon = "navi_result_detail_icon_highway_route_l";
                        break;
                    case 63:
                        tvNodeNameDES.setVisibility(View.GONE);
                        linearNodeHighway.setVisibility(View.GONE);
                        linearNodeRoad.setVisibility(View.GONE);

                        TextView tvOutGate = (TextView)linearNodeExitEntrance.findViewById(R.id.node_name_highway_exit_entrance_2);
                        tvOutGate.setVisibility(View.GONE);
                        TextView tvExit = (TextView)linearNodeExitEntrance.findViewById(R.id.node_name_highway_exit_entrance_1);
                        setTextById(R.id.node_name_highway_exit_entrance_1, nodeName, linearNodeExitEntrance);
                        tvExit.requestLayout();
                        tvExit.setVisibility(View.VISIBLE);
                        linearNodeExitEntrance.setVisibility(View.VISIBLE);
                        nodeIcon = "navi_result_detail_icon_highway_route_l";
                        break;
                    case 70:
                    case 71:
                        tvNodeNameDES.setVisibility(View.GONE);
                        linearNodeExitEntrance.setVisibility(View.GONE);
                        linearNodeRoad.setVisibility(View.GONE);

                        if (!"".equals(nodeName)) {
                            setTextById(R.id.node_name_highway_point_1, nodeName, (ViewGroup)view);
                            linearNodeHighway.setVisibility(View.VISIBLE);
                        } else {
                            linearNodeHighway.setVisibility(View.INVISIBLE);
                        }
                        nodeIcon = "navi_result_detail_icon_highway_route_s";
                        break;
                    case 72:
                    case 73:
                        tvNodeNameDES.setVisibility(View.GONE);
                        linearNodeExitEntrance.setVisibility(View.GONE);

                        // Types 72 and 73 take the highway style only when this row's own road
                        // kind is 1 to 3; otherwise the name goes into the road-point label.
                        if (isNextRoadNodePointDisplayed) {
                            // 高速の車線色で塗られる場合は高速道路上のノードとして表示
                            linearNodeRoad.setVisibility(View.GONE);
                            if (!"".equals(nodeName)) {
                                setTextById(R.id.node_name_highway_point_1, nodeName, (ViewGroup)view);
                                linearNodeHighway.setVisibility(View.VISIBLE);
                            } else {
                                linearNodeHighway.setVisibility(View.INVISIBLE);
                            }
                            nodeIcon = "navi_result_detail_icon_highway_route_s";
                        } else {
                            linearNodeHighway.setVisibility(View.GONE);
                            if (!"".equals(nodeName)) {
                                setTextById(R.id.node_name_road_point_1, nodeName, (ViewGroup)view);
                                linearNodeRoad.setVisibility(View.VISIBLE);
                            } else {
                                linearNodeRoad.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    default:
                        nodeIcon = null;
                        break;
                }
            } else {
                // Rows without a name hide every label but keep the road-point space. They show
                // the small highway icon only on highway segments, and the default road icon
                // otherwise.
                tvNodeNameDES.setVisibility(View.GONE);
                linearNodeExitEntrance.setVisibility(View.GONE);
                linearNodeHighway.setVisibility(View.GONE);
                linearNodeRoad.setVisibility(View.INVISIBLE);
                // 高速道路上のノード
                if (isNextRoadNodePointDisplayed) {
                    nodeIcon = "navi_result_detail_icon_highway_route_s";
                }
            }

            TextView tvLine1 = (TextView)view.findViewById(R.id.line_1);
            if (node.has("disp_line_1") && !"".equals(node.getString("disp_line_1"))) {
                setTextById(R.id.line_1, node.getString("disp_line_1"), (ViewGroup)view);
                tvLine1.setVisibility(View.VISIBLE);
            } else {
                tvLine1.setVisibility(View.GONE);
            }

            ImageView icon = (ImageView)view.findViewById(R.id.node_icon);
            if (icon != null) {
                if (nodeIcon != null) {
                    // Icons come from IconCache by resource-style name; a name with no bitmap
                    // hides the icon instead of leaving the old image.
                    Bitmap icon_chizu = net.quabeto.zenrin.nw.android2.util.IconCache.getIcon(nodeIcon);
                    if (icon_chizu != null) {
                        icon.setImageBitmap(icon_chizu);
                        icon.setVisibility(View.VISIBLE);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                } else {
                    icon.setVisibility(View.GONE);
                }
            }

            // Rows marked as pass points, after a type 14 node in buildNodeList, hide their whole
            // node block. Other rows show the left and first right blocks, and the second right
            // block only when a line colour was set.
            if (node.has("is_pass_point") && "1".equals(node.getString("is_pass_point"))) {
                ((LinearLayout)view.findViewById(R.id.node_layout)).setVisibility(View.GONE);
            } else {
                ((LinearLayout)view.findViewById(R.id.node_layout)).setVisibility(View.VISIBLE);
                LinearLayout layout_node_left = (LinearLayout) view.findViewById(R.id.node_left);
                layout_node_left.setVisibility(View.VISIBLE);
                LinearLayout layout_node_right1 = (LinearLayout) view.findViewById(R.id.node_right1);
                layout_node_right1.setVisibility(View.VISIBLE);
                LinearLayout layout_node_right2 = (LinearLayout) view.findViewById(R.id.node_right2);
                if (hasLineColor) {
                    layout_node_right2.setVisibility(View.VISIBLE);
                } else {
                    layout_node_right2.setVisibility(View.GONE);
                }
            }

        } catch(Exception e){
            // nop
        }
    }

    // ------------------------------------
    // 船ノード
    // ------------------------------------
    private void bindFerryNode(View view, JSONObject node) {
        try {
            setNodeIcon(view, "ferry");

            LinearLayout line = (LinearLayout)view.findViewById(R.id.line_color);
            // Ferry rows use their own fixed colour code; the fare rule matches airplane and bus
            // rows.
            line.setBackgroundColor(Color.parseColor("#00CFC7"));

            String linename = node.getString("linenm");
            setTextById(R.id.line_name, linename, (ViewGroup)view);

            LinearLayout layout_fare_nomal = (LinearLayout)view.findViewById(R.id.layout_fare_nomal);
            TextView fare_nomal = (TextView)view.findViewById(R.id.fare_nomal);

            if (node.optString("fare").equals("") || node.getInt("fare") == 0) {
                layout_fare_nomal.setVisibility(View.GONE);
                fare_nomal.setVisibility(View.GONE);
            } else {
                layout_fare_nomal.setVisibility(View.VISIBLE);
                fare_nomal.setVisibility(View.VISIBLE);

                String fare_s = formatFare(node.getInt("fare"), 1);
                setTextById(R.id.fare_nomal, fare_s, (ViewGroup)view);
            }

        } catch(JSONException e){
            // nop
        }
    }

    // 駅などの乗車ノード
    private void bindStationNode(View view, final JSONObject node, final int i) {
        // Rows are recycled, so every optional part is hidden first and the type-specific bind
        // below reveals what applies. The catch takes all exceptions, including those
        // bindTrainNode does not catch itself.
        try {
            hideNodeDetails(view);

            final TextView nodeArrivalTimeView = (TextView)view.findViewById(R.id.arrival_time);
            if(i == 0){
                nodeArrivalTimeView.setVisibility(View.GONE);
            }else{
                nodeArrivalTimeView.setVisibility(View.VISIBLE);
                // The arrival time at a row's station is the previous node's end_datetime, so the
                // first row has none.
                setTextById(R.id.arrival_time, this.routeNodes[node.getInt("ridx")][i-1].getString("end_datetime"), (ViewGroup)view);
            }
            setTextById(R.id.departure_time, node.getString("start_datetime"), (ViewGroup)view);

            String nn = node.getString("start");
            if (node.getInt("nodetypeid") == 2) {
                nn += "駅";
            }
            setTextById(R.id.node_name, nn, (ViewGroup)view);
            if (i == 0) {
                // The first row also carries the start map button. Its listener reads startLat and
                // startLon when tapped, and the stored name goes through
                // TextSanitizer.stripLineBreaks first.
                startMapName = TextSanitizer.stripLineBreaks(nn);
                LinearLayout layoutLine = (LinearLayout) view.findViewById(R.id.btn_map_line);
                layoutLine.setVisibility(View.VISIBLE);
                ImageButton imgBtn = (ImageButton) view.findViewById(R.id.btn_map);
                imgBtn.setVisibility(View.VISIBLE);
                imgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsBridge jsBridge2 = NaviResultDetail.this.getActivity2().getAction();
                        if (jsBridge2 == null) { return; }
                        String cb = "Android_onClickMap('" + escapeJsString(startLat) + "', '" + escapeJsString(startLon) + "', '" + escapeJsString(startMapName) + "')";
                        jsBridge2.js_function(cb);
                    }
                });
                // When the route does not start with a train, the map and diagram block is resized
                // to a 50dp square. For example, density 2.0 gives 100 by 100 pixels.
                if (node.getInt("nodetypeid") != 2) {
                    float dp = this.getActivity2().getResources().getDisplayMetrics().density;
                    LinearLayout layoutLine2 = (LinearLayout) view.findViewById(R.id.layout_btn_map_diagram);
                    int base = (int) (dp * 50.0f);
                    layoutLine2.setLayoutParams(new LinearLayout.LayoutParams(base, base));
                }
            }

            // With no time_ride the route total is shown, the same fallback formatNodeLine uses.
            String xtm = "";
            if (node.has("time_ride")) {
                xtm = formatMinutes(node.getInt("time_ride"));
            } else {
                xtm = formatMinutes(totalTime);
            }
            setTextById(R.id.node_time, xtm, (ViewGroup)view);

            // Type 3 is walking and 4 car; 2, 5, 6 and 7 match the types filterNodes keeps at the
            // ends. Other types get no type-specific part.
            switch(node.getInt("nodetypeid")) {
                case 2:
                    bindTrainNode(view, node, i);
                    break;
                case 3:
                    bindWalkNode(view, node);
                    break;
                case 4:
                    bindCarNode(view, node);
                    break;
                case 5:
                    bindAirplaneNode(view, node);
                    break;
                case 6:
                    bindBusNode(view, node);
                    break;
                case 7:
                    bindFerryNode(view, node);
                    break;
                default:
                    break;
            }

            // 到着駅
            LinearLayout layoutNode3 = (LinearLayout) view.findViewById(R.id.node_row3);
            // Only the last row shows the arrival block: its end time, its end name with the
            // station suffix for trains, and the goal map button.
            if (i == this.routeNodes[node.getInt("ridx")].length - 1) {
                layoutNode3.setVisibility(View.VISIBLE);

                setTextById(R.id.arrival_time_last, node.getString("end_datetime"), (ViewGroup)view);

                String nn2 = node.getString("end");
                if (node.getInt("nodetypeid") == 2) {
                    nn2 += "駅";
                }

                setTextById(R.id.node_name_last, nn2, (ViewGroup)view);
                goalMapName = TextSanitizer.stripLineBreaks(nn2);
                LinearLayout layoutLine = (LinearLayout) view.findViewById(R.id.btn_map_last_line);
                layoutLine.setVisibility(View.VISIBLE);
                ImageButton imgBtn = (ImageButton) view.findViewById(R.id.btn_map_last);
                imgBtn.setVisibility(View.VISIBLE);
                imgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsBridge jsBridge2 = NaviResultDetail.this.getActivity2().getAction();
                        if (jsBridge2 == null) { return; }
                        String cb = "Android_onClickMap('" + escapeJsString(goalLat) + "', '" + escapeJsString(goalLon) + "', '" + escapeJsString(goalMapName) + "')";
                        jsBridge2.js_function(cb);
                    }
                });
            } else {
                layoutNode3.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // nop
        }
    }

    // 電車ノード
    private void bindTrainNode(View view, final JSONObject node, final int i) {
        try {
            LinearLayout trainNodeLayout = (LinearLayout) view.findViewById(R.id.layout_train_node);
            if (trainNodeLayout != null) { trainNodeLayout.setVisibility(View.VISIBLE); }
            LinearLayout carNodeLayout = (LinearLayout) view.findViewById(R.id.layout_car_node);
            if (carNodeLayout != null) { carNodeLayout.setVisibility(View.GONE); }
            LinearLayout variousNodeLayout = (LinearLayout) view.findViewById(R.id.layout_various_node);
            if (variousNodeLayout != null) { variousNodeLayout.setVisibility(View.GONE); }

            // image_id, when present, names the icon. setNodeIcon then adds the prefix, so a value
            // such as "train" still resolves.
            if (node.has("image_id")) {
                setNodeIcon(view, node.getString("image_id"));
            } else {
                setNodeIcon(view, "train");
            }

            String rgbColor = "";
            // color.rgb may be a string or an array; for an array the first entry is used. It is a
            // hex colour without the leading #.
            if (node.getJSONObject("color").get("rgb").getClass().getName().equals("java.lang.String")) {
                rgbColor = node.getJSONObject("color").getString("rgb");
            } else {
                rgbColor = node.getJSONObject("color").getJSONArray("rgb").get(0).toString();
            }

            LinearLayout line = (LinearLayout)view.findViewById(R.id.line_color);
            line.setBackgroundColor(Color.parseColor("#" + rgbColor));

            String linename = node.getString("linenm");
            setTextById(R.id.line_name, linename, (ViewGroup)view);

            TextView trainKind = (TextView)view.findViewById(R.id.train_kind);
            if (! node.optString("trainkind").equals("") ) {
                trainKind.setVisibility(View.VISIBLE);
                String trainKindStr = node.getString("trainkind");
                setTextById(R.id.train_kind, trainKindStr, (ViewGroup)view);
            } else {
                trainKind.setVisibility(View.GONE);
            }

            // 方面
            TextView trainDirection = (TextView)view.findViewById(R.id.train_direction);
            if (! node.optString("dir_name").equals("") ) {
                trainDirection.setVisibility(View.VISIBLE);
                String trainDirectionStr = node.getString("dir_name");
                setTextById(R.id.train_direction, trainDirectionStr, (ViewGroup)view);
            } else {
                trainDirection.setVisibility(View.GONE);
            }

            // 乗車位置文字列
            String trainRideStr = "";
            // The boarding text combines platformfrom, passed through toHalfWidthDigits, and
            // position.detail.car_ride, joined by a colon when both exist. optString on an object
            // returns its JSON text, so any "position" object counts as present.
            if (! node.optString("platformfrom").equals("") ) {
                trainRideStr = toHalfWidthDigits(node.getString("platformfrom"));
            }

            if (! node.optString("position").equals("") ) {
                if (!trainRideStr.equals("")) { trainRideStr  = trainRideStr + "："; }
                JSONObject position = node.getJSONObject("position").getJSONObject("detail");
                trainRideStr = trainRideStr + position.getString("car_ride");
            }
            TextView trainRide = (TextView)view.findViewById(R.id.train_position);
            if (!trainRideStr.equals("")) {
                trainRide.setVisibility(View.VISIBLE);
                setTextById(R.id.train_position, trainRideStr, (ViewGroup)view);
            } else {
                trainRide.setVisibility(View.GONE);
            }

            TextView stopCount = (TextView)view.findViewById(R.id.stop_count);
            if (! node.optString("stopcnt").equals("") ) {
                stopCount.setVisibility(View.VISIBLE);
                // Shown as the stop number, counting the boarding station, so stopcnt 3 gives
                // "4駅目".
                String stopCountStr = (node.getInt("stopcnt") + 1) + "駅目";
                setTextById(R.id.stop_count, stopCountStr, (ViewGroup)view);
            } else {
                stopCount.setVisibility(View.GONE);
            }

            // 料金
            LinearLayout layout_fare_nomal = (LinearLayout)view.findViewById(R.id.layout_fare_nomal);
            // All fare views are hidden first, so a recycled row never keeps another node's fare.
            layout_fare_nomal.setVisibility(View.GONE);
            TextView fare_nomal = (TextView)view.findViewById(R.id.fare_nomal);
            fare_nomal.setVisibility(View.GONE);
            ImageView icon_lim_normal = (ImageView)view.findViewById(R.id.icon_lim_normal);
            icon_lim_normal.setVisibility(View.GONE);
            ImageView icon_fare_ic = (ImageView)view.findViewById(R.id.icon_fare_ic);
            icon_fare_ic.setVisibility(View.GONE);
            LinearLayout layout_fare_express = (LinearLayout)view.findViewById(R.id.layout_fare_express);
            layout_fare_express.setVisibility(View.GONE);
            TextView fare_express = (TextView)view.findViewById(R.id.fare_express);
            fare_express.setVisibility(View.GONE);
            ImageView icon_lim_ex = (ImageView)view.findViewById(R.id.icon_lim_ex);
            icon_lim_ex.setVisibility(View.GONE);

            String fare_normal_str = "";
            String fare_express_str = "";
            if (!node.optString("fare").equals("") && node.getInt("fare") != 0) {
                int ic_exist = node.has("ic_exist") ? node.getInt("ic_exist") : 0;
                int nomal_fare = node.has("nomal_fare") ? node.getInt("nomal_fare") : 0;
                int ic_nomal_fare = node.has("ic_nomal_fare") ? node.getInt("ic_nomal_fare") : 0;
                int express_fare = node.has("express_fare") ? node.getInt("express_fare") : 0;
                express_fare += node.has("bed_fare") ? node.getInt("bed_fare") : 0;     // 寝台料金を特急料金に加算

                // Same choice as formatNodeLine, but with no fallback to the total fare: when
                // neither base nor express fare is known, the row shows no fare. The IC icon
                // appears only when the IC base fare is used.
                if (ticketType == 1 && ic_exist == 1) {
                    // ＩＣカード
                    if (ic_nomal_fare != 0) {
                        icon_fare_ic.setVisibility(View.VISIBLE);
                        fare_normal_str = formatFare(ic_nomal_fare, 1);
                    } else if (nomal_fare != 0) {
                        fare_normal_str = formatFare(nomal_fare, 1);
                    }
                    if (express_fare != 0) {
                        fare_express_str = formatFare(express_fare, 1);
                    }
                } else {
                    // ＩＣカード以外
                    if (nomal_fare != 0) {
                        fare_normal_str = formatFare(nomal_fare, 1);
                    }
                    if (express_fare != 0) {
                        fare_express_str = formatFare(express_fare, 1);
                    }
                }

                if (! fare_normal_str.equals("")) {
                    layout_fare_nomal.setVisibility(View.VISIBLE);
                    icon_lim_normal.setVisibility(View.VISIBLE);
                    fare_nomal.setVisibility(View.VISIBLE);
                    setTextById(R.id.fare_nomal, fare_normal_str, (ViewGroup)view);
                }

                if (! fare_express_str.equals("")) {
                    layout_fare_express.setVisibility(View.VISIBLE);
                    icon_lim_ex.setVisibility(View.VISIBLE);
                    fare_express.setVisibility(View.VISIBLE);
                    setTextById(R.id.fare_express, fare_express_str, (ViewGroup)view);
                }
            }

            // 時刻表
            LinearLayout btn_map_line = (LinearLayout)view.findViewById(R.id.btn_diagram_line);
            btn_map_line.setVisibility(View.VISIBLE);
            ImageButton diagram = (ImageButton)view.findViewById(R.id.btn_diagram);
            diagram.setVisibility(View.VISIBLE);
            diagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsBridge jsBridge2 = NaviResultDetail.this.getActivity2().getAction();
                    if (jsBridge2 == null) {
                        return;
                    }
                    // The whole node JSON is passed to the script, escaped for the single-quoted
                    // argument.
                    String cb = "Android_onClickDiagram('" + escapeJsString(node.toString()) + "')";
                    jsBridge2.js_function(cb);
                }
            });

            final LinearLayout stop_stations_layout = (LinearLayout) view.findViewById(R.id.layout_stop_stations);
            // The stop list is rebuilt on every bind, so cleared rows do not pile up in recycled
            // views.
            stop_stations_layout.removeAllViews();

            final ImageButton stop_stations_button = (ImageButton) view.findViewById(R.id.btn_stop_stations);
            if (node.has("stop_stations2")) {
                stop_stations_button.setVisibility(View.VISIBLE);
                stop_stations_button.setSelected(false);
                // Each toggle also records the state in stopStationsExpanded[ridx][i], so the row
                // reopens the same way when rebound.
                stop_stations_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stop_stations_button.isSelected()) {
                            stop_stations_button.setSelected(false);
                            stop_stations_layout.setVisibility(View.GONE);
                            try {
                                stopStationsExpanded[node.getInt("ridx")][i] = false;
                            } catch (JSONException e) { }
                        } else {
                            stop_stations_button.setSelected(true);
                            stop_stations_layout.setVisibility(View.VISIBLE);
                            try {
                                stopStationsExpanded[node.getInt("ridx")][i] = true;
                            } catch (JSONException e) { }
                        }
                    }
                });

                if (stopStationsExpanded[node.getInt("ridx")][i]) {
                    stop_stations_button.setSelected(true);
                    stop_stations_layout.setVisibility(View.VISIBLE);
                } else {
                    stop_stations_button.setSelected(false);
                    stop_stations_layout.setVisibility(View.GONE);
                }

                JSONArray info = new JSONArray();
                // info is a single object or an array; a lone object is wrapped so that one loop
                // handles both.
                if (node.getJSONObject("stop_stations2").get("info").getClass().getName().equals("org.json.JSONObject")) {
                    info.put(node.getJSONObject("stop_stations2").getJSONObject("info"));
                } else {
                    info = node.getJSONObject("stop_stations2").getJSONArray("info");
                }
                for (int j = 0; j < info.length(); j++) {
                    JSONObject stop_station = info.getJSONObject(j);
                    View stop_station_row = this.inflateLayout(R.layout.navi_result_detail_stop_stations_row);

                    LinearLayout stop_station_line = (LinearLayout)stop_station_row.findViewById(R.id.line_color_stop_stations);
                    // Each stop row takes the line colour of its train.
                    stop_station_line.setBackgroundColor(Color.parseColor("#" + rgbColor));

                    setTextById(R.id.stop_time, formatTime(stop_station.getString("arrive_time"), 0), (ViewGroup)stop_station_row);
                    setTextById(R.id.stop_station_name, stop_station.getString("stnm"), (ViewGroup)stop_station_row);

                    stop_stations_layout.addView(stop_station_row);
                }
            } else {
                stop_stations_button.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // nop
        }
    }

    private void hideNodeDetails(View view) {
        // Parts are hidden only when visible, and each lookup is null-checked because not every
        // row layout contains every part.
        LinearLayout trainNodeLayout = (LinearLayout) view.findViewById(R.id.layout_train_node);
        if (trainNodeLayout != null && trainNodeLayout.getVisibility() == View.VISIBLE) { trainNodeLayout.setVisibility(View.GONE); }
        LinearLayout variousNodeLayout = (LinearLayout) view.findViewById(R.id.layout_various_node);
        if (variousNodeLayout != null && variousNodeLayout.getVisibility() == View.VISIBLE) { variousNodeLayout.setVisibility(View.GONE); }
        LinearLayout carNodeLayout = (LinearLayout) view.findViewById(R.id.layout_car_node);
        if (carNodeLayout != null && carNodeLayout.getVisibility() == View.VISIBLE) { carNodeLayout.setVisibility(View.GONE); }
        LinearLayout mapLineView = (LinearLayout) view.findViewById(R.id.btn_map_line);
        if (mapLineView != null && mapLineView.getVisibility() == View.VISIBLE) { mapLineView.setVisibility(View.GONE); }
        ImageButton mapButtonView = (ImageButton) view.findViewById(R.id.btn_map);
        if (mapButtonView != null && mapButtonView.getVisibility() == View.VISIBLE) { mapButtonView.setVisibility(View.GONE); }
        LinearLayout diagramLineView = (LinearLayout) view.findViewById(R.id.btn_diagram_line);
        if (diagramLineView != null && diagramLineView.getVisibility() == View.VISIBLE) { diagramLineView.setVisibility(View.GONE); }
        ImageButton diagramButtonView = (ImageButton) view.findViewById(R.id.btn_diagram);
        if (diagramButtonView != null && diagramButtonView.getVisibility() == View.VISIBLE) { diagramButtonView.setVisibility(View.GONE); }
        ImageButton stopStationsButton = (ImageButton) view.findViewById(R.id.btn_stop_stations);
        if (stopStationsButton != null && stopStationsButton.getVisibility() == View.VISIBLE) { stopStationsButton.setVisibility(View.GONE); }
        LinearLayout stopStationsLayout = (LinearLayout) view.findViewById(R.id.layout_stop_stations);
        if (stopStationsLayout != null && stopStationsLayout.getVisibility() == View.VISIBLE) { stopStationsLayout.setVisibility(View.GONE); }
        LinearLayout passInfoLayout = (LinearLayout) view.findViewById(R.id.layout_pass_info);
        if (passInfoLayout != null && passInfoLayout.getVisibility() == View.VISIBLE) { passInfoLayout.setVisibility(View.GONE); }
        TextView trainKind = (TextView) view.findViewById(R.id.train_kind);
        if (trainKind != null && trainKind.getVisibility() == View.VISIBLE) { trainKind.setVisibility(View.GONE); }
        TextView trainDirection = (TextView) view.findViewById(R.id.train_direction);
        if (trainDirection != null && trainDirection.getVisibility() == View.VISIBLE) { trainDirection.setVisibility(View.GONE); }
        TextView trainPosition = (TextView) view.findViewById(R.id.train_position);
        if (trainPosition != null && trainPosition.getVisibility() == View.VISIBLE) { trainPosition.setVisibility(View.GONE); }
        TextView stopCount = (TextView) view.findViewById(R.id.stop_count);
        if (stopCount != null && stopCount.getVisibility() == View.VISIBLE) { stopCount.setVisibility(View.GONE); }
        LinearLayout fareNormalLayout = (LinearLayout) view.findViewById(R.id.layout_fare_nomal);
        if (fareNormalLayout != null && fareNormalLayout.getVisibility() == View.VISIBLE) { fareNormalLayout.setVisibility(View.GONE); }
        ImageView limNormal = (ImageView) view.findViewById(R.id.icon_lim_normal);
        if (limNormal != null && limNormal.getVisibility() == View.VISIBLE) { limNormal.setVisibility(View.GONE); }
        ImageView fareIc = (ImageView) view.findViewById(R.id.icon_fare_ic);
        if (fareIc != null && fareIc.getVisibility() == View.VISIBLE) { fareIc.setVisibility(View.GONE); }
        LinearLayout fareExpressLayout = (LinearLayout) view.findViewById(R.id.layout_fare_express);
        if (fareExpressLayout != null && fareExpressLayout.getVisibility() == View.VISIBLE) { fareExpressLayout.setVisibility(View.GONE); }
        ImageView limEx = (ImageView) view.findViewById(R.id.icon_lim_ex);
        if (limEx != null && limEx.getVisibility() == View.VISIBLE) { limEx.setVisibility(View.GONE); }
        TextView fare = (TextView) view.findViewById(R.id.fare);
        if (fare != null && fare.getVisibility() == View.VISIBLE) { fare.setVisibility(View.GONE); }
    }

    // ------------------------------------
    // サブルーチン
    // ------------------------------------

    // 左アイコン
    private void setNodeIcon(View itemView,String name) {
        // Hyphens become underscores, then the prefix is chosen. For example, "train" becomes
        // icon_detail_train and "x-y" becomes icon_x_y. A name with no cached bitmap leaves the
        // current image as it was.
        if (name.contains("-")) {
            name = name.replaceAll("-","_");
        }
        if (transportIconNames.contains(name)) {
            name = "icon_detail_" + name;
        } else {
            name = "icon_" + name;
        }
        Bitmap icon_chizu = net.quabeto.zenrin.nw.android2.util.IconCache.getIcon(name);
        if (icon_chizu != null) {
            ((ImageView)itemView.findViewById(R.id.node_icon)).setImageBitmap(icon_chizu);
        }
    }

    // JS文字列リテラル用エスケープ
    private static String escapeJsString(String s) {
        if (s == null) { return ""; }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

 // 個別ノード表示設定ここまで

    /**
     * 経路一覧を読み込み、選択中の経路の詳細ビューを生成
     */
    public View loadRoutes(JSONObject param, JSONObject data, JsBridge jsBridge) {
        // The bridge passed in replaces the stored one whenever they differ.
        if (this.jsBridge == null || this.jsBridge != jsBridge) {
            this.jsBridge = jsBridge;
        }
        try {
            // The routes come from the "trandata" JSON string. Only the selected route's entries
            // in the per-route arrays are filled below, and the others stay null until that route
            // is loaded.
            JSONArray r = getRouteList(new JSONObject(data.getString("trandata")));
            this.routeNodes = new JSONObject[r.length()][];
            this.nodeViews = new View[r.length()][];
            this.stopStationsExpanded = new boolean[r.length()][];
            // Allocated on the first load and grown when a later load returns more routes, keeping
            // the texts already built.
            if (this.mailTexts == null) {
                this.mailTexts = new String[r.length()];
            } else if (this.mailTexts.length < r.length()) {
                this.mailTexts = Arrays.copyOf(this.mailTexts, r.length());
            }

            int ridx = 0;
            // routeidx defaults to 0. An index past the route list throws and makes the method
            // return null.
            if (param.has("routeidx")) { ridx = param.getInt("routeidx"); }
            View rootView = this.inflateLayout(R.layout.navi_result_detail);
            // Tabs are wired first. The scroll restore and tab selection are posted through
            // postSafely around the build, and both look views up through the bridge's activity
            // when they run, not in rootView.
            bindRouteTabs(rootView, r, r.length());
            onBridgeEvent(this.jsBridge, param.toString());
            bindRouteView(rootView, r.getJSONObject(ridx), ridx);
            onSubmit(this.jsBridge, param.toString());

            // rootView changes only on success, so a failed load leaves the previous view for
            // createPageView.
            this.rootView = rootView;
            return rootView;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ルートタブのスクロール位置を復元
     */
    @Override
    public void onBridgeEvent(final JsBridge jsBridge, final String param) {
        jsBridge.postSafely(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = jsBridge.getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(param);

                    HorizontalScrollView scroll = (HorizontalScrollView) activity.findViewById(R.id.route_tab_scroll);
                    // A missing scrollx scrolls to 0; the vertical offset is kept.
                    int scrollX = obj.has("scrollx") ? obj.getInt("scrollx") : 0;
                    scroll.scrollTo(scrollX, scroll.getScrollY());

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 表示している経路のタブを選択状態にする
     */
    @Override
    public void onSubmit(final JsBridge jsBridge, final String param) {
        jsBridge.postSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(param);
                    ArrayList routeTabButtons = new ArrayList();

                    AppCompatActivity activity = jsBridge.getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Ten tab buttons exist. routeidx i selects the (i+1)-th button and clears all
                    // the others; a missing routeidx leaves every tab as it was.
                    routeTabButtons.add((LinearLayout) activity.findViewById(R.id.inc_tab_btn_route1));
                    routeTabButtons.add((LinearLayout) activity.findViewById(R.id.inc_tab_btn_route2));
                    routeTabButtons.add((LinearLayout) activity.findViewById(R.id.inc_tab_btn_route3));
                    routeTabButtons.add((LinearLayout) activity.findViewById(R.id.inc_tab_btn_route4));
                    routeTabButtons.add((LinearLayout) activity.findViewById(R.id.inc_tab_btn_route5));
                    routeTabButtons.add((LinearLayout) activity.findViewById(R.id.inc_tab_btn_route6));
                    routeTabButtons.add((LinearLayout) activity.findViewById(R.id.inc_tab_btn_route7));
                    routeTabButtons.add((LinearLayout) activity.findViewById(R.id.inc_tab_btn_route8));
                    routeTabButtons.add((LinearLayout) activity.findViewById(R.id.inc_tab_btn_route9));
                    routeTabButtons.add((LinearLayout) activity.findViewById(R.id.inc_tab_btn_route10));

                    int ridx = data.getInt("routeidx");
                    for (int i = 0; i < routeTabButtons.size(); i++) {
                        LinearLayout ll = (LinearLayout) routeTabButtons.get(i);
                        if (ridx == i) {
                            ll.setSelected(true);
                        } else {
                            ll.setSelected(false);
                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 経路詳細の表示設定
     * @param root
     * @param ncdata
     * @param ridx
     */
    private void bindRouteView(View root, final JSONObject ncdata, int ridx)
    {
        try {
            ListView listView = (ListView) root.findViewById(R.id.layout_listview);

            // The header shows ridx + 1, and bindGoToDiagram is false.
            addRouteHeader(listView, ncdata, ridx + 1, false, this.ticketType);

            // buildNodeList also resets totalTime and the coordinates for this route, and
            // routeNodes[ridx] is filled before buildMailBody2 because formatNodeLine reads it.
            JSONArray allNodes = buildNodeList(ncdata);
            this.routeNodes[ridx] = new JSONObject[allNodes.length()];
            this.nodeViews[ridx] = new View[allNodes.length()];
            this.stopStationsExpanded[ridx] = new boolean[allNodes.length()];
            for (int i = 0; i < allNodes.length(); i++) {
                JSONObject node = allNodes.getJSONObject(i);
                node.put("ridx", ridx);
                this.routeNodes[ridx][i] = node;
                this.nodeViews[ridx][i] = null;
                this.stopStationsExpanded[ridx][i] = false;
            }

            this.buildMailBody2(ncdata, allNodes, ridx);

            // The traffic header is added before the adapter, after the route header.
            this.bindTrafficButtons(listView, ncdata);

            listView.setAdapter(createDetailAdapter(ncdata.getInt("useid"), allNodes));

            // Type 0 leaves the prev/next images untouched.
            bindFooterButtons(root, ncdata, ridx, 0);

        } catch (Exception e) {
            // nop
        }
    }

    /**
     * 渋滞情報ボタン
     * @param listView
     * @param ncdata
     */
    private void bindTrafficButtons(ListView listView, final JSONObject ncdata) {
        // Routes without "traffic" get no traffic header. Both buttons send the whole route JSON,
        // escaped, with the button name as the first argument.
        if (ncdata.has("traffic")) {
            View h = inflateLayout(R.layout.navi_result_transit_traffic);
            listView.addHeaderView(h);
            LinearLayout layoutTraffic = (LinearLayout) h.findViewById(R.id.layout_transit_traffic);
            layoutTraffic.setVisibility(View.VISIBLE);
            Button btnTrafficDetail = (Button) h.findViewById(R.id.btn_traffic_detail);
            btnTrafficDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsBridge action = NaviResultDetail.this.getActivity2().getAction();
                    if (action == null) { return; }
                    String cb = "Android_onClickTraffic('btn_traffic_detail','" + escapeJsString(ncdata.toString()) + "')";
                    action.js_function(cb);
                }
            });
            Button btnTrafficSearch = (Button) h.findViewById(R.id.btn_traffic_search);
            if (! this.trafficSearchHidden) {
                btnTrafficSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsBridge action = NaviResultDetail.this.getActivity2().getAction();
                        if (action == null) { return; }
                        String cb = "Android_onClickTraffic('btn_traffic_search','" + escapeJsString(ncdata.toString()) + "')";
                        action.js_function(cb);
                    }
                });
            } else {
                btnTrafficSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 自動車・自転車経路の区間情報
     */
    public static class RouteSegment {
        /**
         * Display and mail fields for one car or bicycle row, filled by buildRouteSegment. type
         * comes from the segment's first node, and roadKind stays 0 unless a second node exists.
         */
        int type = 0;
        String datetime = "";
        String requireTime = "";
        String accDist = "";
        String nodeName = "";
        String mailNodeName = "";
        int roadKind = 0;
        String lineName = "";
        String mailLine = "";

        RouteSegment() {}
    }

    /**
     *
     * @param node
     * @return 表示用ノード名（一般道は区域距離付き）
     */
    private String formatStopName(JSONObject node) throws JSONException {
        // A node without "name" gives "". General-road types 50 and 51 get the area distance
        // appended. For entrance, exit and highway-point types, a name that reads back as "{}" (an
        // empty JSON object) becomes "".
        if (!node.has("name")) { return ""; }
        String nname = node.getString("name");
        int type = node.getInt("type");
        switch (type) {
            case 50: // 一般道
            case 51: // 一般道
                nname = nname + formatAreaDistance(node);
                break;
            case 60: // 入口
            case 61: // 出口
                if ("{}".equals(nname)) { nname = ""; }
                break;
            case 70:
            case 71:
            case 72:
            case 73:
                if ("{}".equals(nname)) { nname = ""; }
                break;
            default:
                break;
        }
        return nname;
    }

    /**
     * 表示用ノード一覧の生成
     * @param ncdata
     * @return
     * @throws JSONException
     */
    private JSONArray buildNodeList(JSONObject ncdata) throws JSONException {
        JSONArray buildedNodes = new JSONArray();
        // Besides returning the nodes, this sets totalTime, routeUseType and the start and goal
        // coordinates that row binding and map buttons read later.
        this.totalTime = ncdata.getInt("total_time");
        // 地図起動用
        this.startLat = ncdata.getJSONObject("start").getJSONObject("attributes").getString("lat");
        this.startLon = ncdata.getJSONObject("start").getJSONObject("attributes").getString("lon");
        this.goalLat = ncdata.getJSONObject("goal").getJSONObject("attributes").getString("lat");
        this.goalLon = ncdata.getJSONObject("goal").getJSONObject("attributes").getString("lon");

        int useId = ncdata.getInt("useid");
        this.routeUseType = useId;
        // Transit routes return the route's own node array; a lone object is wrapped. Because the
        // array is not copied, the "ridx" callers put into each node is written into ncdata
        // itself.
        if (useId != 1 && useId != 8) {
            // 通常詳細結果
            JSONObject jNodes = ncdata.getJSONObject("nodes");
            if (jNodes.get("node").getClass().getName().equals("org.json.JSONObject")) {
                buildedNodes.put(jNodes.getJSONObject("node"));
            } else {
                buildedNodes = jNodes.getJSONArray("node");
            }
        } else {
            // 自動車 自転車詳細結果
            String detail_key = "highway_info";
            // Car routes read highway_info and bicycle routes bikeway_info; for these uses "node"
            // must be a single object.
            if (useId == 8) { detail_key = "bikeway_info"; }

            JSONObject routeNode = ncdata.getJSONObject("nodes").getJSONObject("node");

            if (routeNode.has(detail_key)) {
                JSONObject dataJSON = routeNode.getJSONObject(detail_key);

                // A lone detail node yields just a start row and a goal row, each a shallow copy
                // of the route. Bicycle rows get road kind 9, and car rows take the detail node's
                // roadkind.
                if (dataJSON.get("node").getClass().getName().equals("org.json.JSONObject")) {
                    JSONObject newNode = this.copyJsonObject(ncdata);

                    JSONObject jNb = dataJSON.getJSONObject("node");
                    newNode.put("disp_datetime", routeNode.getString("start_datetime"));
                    newNode.put("disp_node_name", routeNode.getString("start"));
                    newNode.put("mail_node_name", "■"
                            .concat(ncdata.getJSONObject("attributes").getString("start"))
                            .concat("発　")
                            .concat(routeNode.getString("start"))
                            .concat("\n"));
                    newNode.put("disp_line_1", jNb.getString("name"));
                    JSONArray tmpNode = new JSONArray();
                    tmpNode.put(jNb);
                    RouteSegment rs = buildRouteSegment(tmpNode, this.routeUseType, false);

                    newNode.put("mail_line_1", rs.mailLine);
                    newNode.put("mail_line_2", "");

                    int roadkind;
                    if (this.routeUseType == 8) {
                        roadkind = 9;
                    } else {
                        roadkind = jNb.getInt("roadkind");
                    }
                    newNode.put("disp_line_color_roadkind", roadkind);

                    newNode.put("disp_node_type", 10);
                    buildedNodes.put(newNode);

                    newNode = this.copyJsonObject(ncdata);
                    newNode.put("disp_datetime", routeNode.getString("end_datetime"));
                    newNode.put("disp_node_name", routeNode.getString("end"));
                    newNode.put("mail_node_name_last", "■"
                            .concat(ncdata.getJSONObject("attributes").getString("end"))
                            .concat("着　")
                            .concat(routeNode.getString("end"))
                            .concat("\n"));
                    newNode.put("disp_node_type", 20);
                    buildedNodes.put(newNode);

                } else {
                    JSONArray tmpNodes = dataJSON.getJSONArray("node");

                    JSONArray pNodeList = new JSONArray();
                    int firstRow = 0;
                    // 種別14のノードは次の区切りノードを通過点として扱う
                    boolean is_type14 = false;
                    int last_roadkind = -1;

                    for (int j = 0; j < tmpNodes.length(); j++) {
                        JSONObject tmpNode = (JSONObject) tmpNodes.get(j);
                        int type = tmpNode.getInt("type");
                        if (type == 14) {
                            is_type14 = true;
                            continue;
                        }
                        pNodeList.put(tmpNode);

                        // 一般道ノードか最終ノードで区間を区切る
                        if ((type != 50 && type != 51) && j != tmpNodes.length() - 1) {
                            // firstRow goes to 1 when the first node is not a road node. The
                            // start-style branch below is then used only when the list begins with
                            // a road node or has a single node.
                            if ((type != 50 && type != 51) && j == 0) {
                                firstRow++;
                            }
                            continue;
                        }

                        JSONObject newNode = this.copyJsonObject(ncdata);
                        // Start row: the time and name come from the route node, and the line text
                        // from the current road node.
                        if (firstRow == 0) {
                            newNode.put("disp_datetime", routeNode.getString("start_datetime"));
                            newNode.put("disp_node_name", routeNode.getString("start"));
                            newNode.put("mail_node_name", "■"
                                    .concat(ncdata.getJSONObject("attributes").getString("start"))
                                    .concat("発　")
                                    .concat(routeNode.getString("start"))
                                    .concat("\n"));

                            newNode.put("disp_line_1", tmpNode.getString("name"));

                            RouteSegment rs = buildRouteSegment(pNodeList, this.routeUseType, false);

                            newNode.put("mail_line_1", rs.mailLine);
                            newNode.put("mail_line_2", "");

                            int nextRoadKind;
                            if (this.routeUseType == 8) {
                                nextRoadKind = 9;
                            } else {
                                nextRoadKind = tmpNode.getInt("roadkind");
                            }

                            newNode.put("disp_line_color_roadkind", nextRoadKind);

                            // 前区間の線色
                            if (last_roadkind != -1) {
                                newNode.put("disp_line_color_roadkind_pre", last_roadkind);
                            }

                            newNode.put("disp_node_type", 10);
                            last_roadkind = nextRoadKind;

                        } else if (j == tmpNodes.length() - 1) {
                            RouteSegment rs = buildRouteSegment(pNodeList, this.routeUseType, true);

                            newNode.put("disp_datetime", rs.datetime);
                            newNode.put("disp_requiretime", rs.requireTime);
                            newNode.put("disp_accdist", rs.accDist);
                            newNode.put("disp_node_name", rs.nodeName);
                            newNode.put("mail_node_name", rs.mailNodeName);

                            newNode.put("mail_line_1", rs.mailLine);
                            newNode.put("mail_line_2", "");

                            if (last_roadkind != -1) {
                                newNode.put("disp_line_color_roadkind_pre", last_roadkind);
                            }

                            newNode.put("disp_node_type", 20);

                            if(is_type14) {
                                newNode.put("is_pass_point", "1");
                                is_type14 = false;
                            }

                        } else {
                            // A middle row uses the first collected node for time, name and type,
                            // and the road node for line text and road kind. Bicycles always use
                            // road kind 9.
                            RouteSegment rs = buildRouteSegment(pNodeList, this.routeUseType, false);

                            newNode.put("disp_datetime", rs.datetime);
                            newNode.put("disp_requiretime", rs.requireTime);
                            newNode.put("disp_accdist", rs.accDist);
                            newNode.put("disp_node_name", rs.nodeName);
                            newNode.put("mail_node_name", rs.mailNodeName);

                            newNode.put("disp_line_1", rs.lineName);
                            newNode.put("mail_line_1", rs.mailLine);

                            newNode.put("mail_line_2", "");

                            int nextRoadKind;
                            if (this.routeUseType == 8) {
                                nextRoadKind = 9;
                            } else {
                                nextRoadKind = rs.roadKind;
                            }
                            newNode.put("disp_line_color_roadkind", nextRoadKind);
                            if (last_roadkind != -1) {
                                newNode.put("disp_line_color_roadkind_pre", last_roadkind);
                            }

                            newNode.put("disp_node_type", rs.type);

                            if(is_type14) {
                                newNode.put("is_pass_point", "1");
                                is_type14 = false;
                            }
                            last_roadkind = nextRoadKind;
                        }

                        // Every emitted row advances firstRow and starts a fresh collection.
                        buildedNodes.put(newNode);
                        firstRow++;
                        pNodeList = new JSONArray();
                    }
                }
            } else {
                // 区間情報なし：出発・到着のみ
                JSONObject newNode = this.copyJsonObject(ncdata);

                // Without segment data, only a start row and a goal row are built. Their mail
                // lines use the route node's date-time, while the branches above use the route
                // attributes.
                newNode.put("disp_datetime", routeNode.getString("start_datetime"));
                newNode.put("disp_node_name", routeNode.getString("start"));
                newNode.put("mail_node_name", "■"
                        .concat(routeNode.getString("start_datetime"))
                        .concat("発　")
                        .concat(routeNode.getString("start"))
                        .concat("\n"));
                newNode.put("disp_line_1", "");
                newNode.put("mail_line_1", "");
                newNode.put("mail_line_2", "");
                newNode.put("disp_line_color_roadkind", 0);

                newNode.put("disp_node_type", 10);
                buildedNodes.put(newNode);

                newNode = this.copyJsonObject(ncdata);

                newNode.put("disp_datetime", routeNode.getString("end_datetime"));
                newNode.put("disp_node_name", routeNode.getString("end"));
                newNode.put("mail_node_name_last", "■"
                        .concat(routeNode.getString("end_datetime"))
                        .concat("着　")
                        .concat(routeNode.getString("end"))
                        .concat("\n"));

                newNode.put("disp_node_type", 20);
                buildedNodes.put(newNode);
            }
        }
        return buildedNodes;
    }

    /**
     * 区間情報の生成
     * @param nodeList
     * @param useid
     * @param isLastItem
     * @return
     * @throws JSONException
     */
    private RouteSegment buildRouteSegment(JSONArray nodeList, int useid, boolean isLastItem) throws JSONException {
        RouteSegment rs = new RouteSegment();

        // A two-node segment is read as a point followed by the road leading on from it. Any other
        // length uses only the first node, leaving roadKind 0 and the line texts empty. A missing
        // roadkind on the road node becomes 9.
        if (nodeList.length() == 2) {
            JSONObject firstNode = nodeList.getJSONObject(0);
            rs.type = firstNode.getInt("type");
            rs.datetime = formatTime(firstNode);
            rs.requireTime = formatRequiredTime(firstNode);
            rs.accDist = formatAccDistance(firstNode);
            rs.nodeName = formatStopName(firstNode);
            rs.mailNodeName = formatNodeName(firstNode, useid, isLastItem);

            JSONObject wayNode = nodeList.getJSONObject(1);
            if (wayNode.has("roadkind")) {
                rs.roadKind = wayNode.getInt("roadkind");
            } else {
                rs.roadKind = 9;
            }
            rs.lineName = formatStopName(wayNode);
            rs.mailLine = formatNodeName(wayNode, useid, isLastItem);

        } else {
            JSONObject firstNode = nodeList.getJSONObject(0);
            rs.type = firstNode.getInt("type");
            rs.datetime = formatTime(firstNode);
            rs.requireTime = formatRequiredTime(firstNode);
            rs.accDist = formatAccDistance(firstNode);
            rs.nodeName = formatStopName(firstNode);
            rs.mailNodeName = formatNodeName(firstNode, useid, isLastItem);
        }

        return rs;
    }

    /**
     * メール用 ノード名整形
     * @param node
     * @param useid
     * @param isLastItem
     * @return
     * @throws JSONException
     */
    private String formatNodeName(JSONObject node, int useid, boolean isLastItem) throws JSONException {
        String nname  = node.getString("name");

        int type = node.getInt("type");

        // A road counts here when roadkind exists and is not 0. Its fare line is added only when
        // its fare is also above 0.
        boolean is_toll_road = node.has("roadkind") && node.getInt("roadkind") != 0;

        int fare = 0;
        if (node.has("fare")) {
            fare = node.getInt("fare");
        }

        String time;
        String stringFmt = "";
        // Start and goal lines get a filled marker and an optional time. Via types 30 to 32 become
        // numbers 1 to 3 (type - 29), so 31 gives "経由地2", with an optional pass time on a new
        // line.
        switch (type) {
            case 10: // 出発地
                stringFmt = "■";
                time = formatTime(node);
                if (!"".equals(time)) {
                    stringFmt = stringFmt + time + "発　";
                }
                stringFmt = stringFmt + nname + "\n";
                break;

            case 20: // 目的地
                stringFmt = "■";
                time = formatTime(node);
                if (!"".equals(time)) {
                    stringFmt = stringFmt + time + "着　";
                }
                stringFmt = stringFmt + nname + "\n";
                break;

            case 30: // 経由地
            case 31:
            case 32:
                stringFmt = "経由地" + (type - 29) + " " + nname;
                time = formatTime(node);
                if (!"".equals(time)) {
                    stringFmt = stringFmt + "\n" + time + "通過" + "\n";
                }
                break;
            case 50: // 一般道
            case 51:
                String wayPrecition = "";
                // A road named exactly with the general-road label gets a vehicle prefix: bicycle
                // for useid 8, car for all others. The final segment starts with a down arrow, and
                // others with a branch mark.
                if ("一般道".equals(nname)) {
                    if (useid != 8) {
                        wayPrecition += "自動車" + "/";
                    } else {
                        wayPrecition += "自転車" + "/";
                    }
                }
                if (isLastItem) {
                    stringFmt = "↓" + wayPrecition + nname + "\n";
                } else {
                    stringFmt =  " ┣" + wayPrecition + nname + "\n";
                }

                if (is_toll_road && fare > 0) {
                    stringFmt = stringFmt + " ┣" + net.quabeto.zenrin.nw.android2.util.TextFormatter.formatYen(fare) + "-\n";
                }

                break;

            case 60: // 入口
                // Entrance and exit lines are skipped when the name is empty or "{}"; type 63
                // always writes the name, even an empty one.
                if (!"".equals(nname) && !"{}".equals(nname)) {
                    stringFmt = "[入]" + nname + "\n";
                }
                break;

            case 61: // 出口
                if (!"".equals(nname) && !"{}".equals(nname)) {
                    stringFmt = "[出]" + nname + "\n";
                }
                break;
            case 63:
                stringFmt =  nname + "\n";
                break;
            case 70:
            case 71:
            case 72:
            case 73:
                if (!"".equals(nname) && !"{}".equals(nname)) {
                    stringFmt = nname + "\n";
                }
                break;

            default:
                break;
        }
        return stringFmt;
    }

    /**
     * 時刻整形（HH:mm）
     * @param node
     * @return
     */
    private String formatTime(JSONObject node) throws JSONException {
        // The hour is characters 8 and 9 and the minute characters 10 and 11, so the value needs
        // at least 12 characters. For example, a value whose characters 8 to 11 are 0930 gives
        // "09:30"; a missing datetime gives "".
        if (!node.has("datetime")) { return ""; }
        String datetime = node.getString("datetime");
        return datetime.substring(8, 10) + ":" + datetime.substring(10, 12);
    }

    /**
     * 所要時間整形
     * @param node
     * @return
     */
    private String formatRequiredTime(JSONObject node) throws JSONException {
        if (!node.has("requiretime")) { return ""; }
        // A missing requiretime gives "", which keeps the row's time view hidden.
        return formatMinutes(node.getInt("requiretime"));
    }

    /**
     * 累積距離整形（km、小数1桁）
     * @param node
     * @return
     */
    private String formatAccDistance(JSONObject node) throws JSONException {
        String accDist = "";

        if (!node.has("accdist")) { return ""; }
        int tmpDist = node.getInt("accdist");

        // Metres are shifted three places and rounded half-up to one decimal. For example, 12345
        // gives 12.3km, 12350 gives 12.4km and 0 gives 0.0km.
        accDist = new BigDecimal(tmpDist).movePointLeft(3).setScale(1, RoundingMode.HALF_UP) + "km";

        return accDist;

    }

    /**
     * 区域距離整形
     * @param node
     * @return
     */
    private String formatAreaDistance(JSONObject node) throws JSONException {
        if (!node.has("areadist")) { return ""; }
        // The formatted area distance is wrapped in parentheses with a leading space, ready to
        // follow the road name.
        return " (" + formatDistance(node.getInt("areadist")) + ")";
    }

    /**
     * JSONObjectの浅いコピー（値は文字列化、オブジェクト・配列はそのまま）
     * @param jarray
     * @return clone JSONObject
     */
    private JSONObject copyJsonObject(JSONObject jarray) {
        // Nested objects and arrays are shared with the source, not copied, so later puts on a
        // copy do not reach the source but edits inside a nested object do. Other values are
        // stored as strings, for example useid 1 as "1", which getInt still parses. A
        // JSONException stops the copy and returns what was copied so far.
        Iterator<?> keys;
        JSONObject jret = new JSONObject();
        keys = jarray.keys();
        try {
            while( keys.hasNext() ) {
                String key = keys.next().toString();

                Object node = jarray.get(key);
                if(( node.getClass().getName()).equals("org.json.JSONObject")) {
                    jret.put(key, jarray.getJSONObject(key));
                } else if(( node.getClass().getName() ).equals("org.json.JSONArray")) {
                    jret.put(key, jarray.getJSONArray(key));
                } else {
                    jret.put(key, jarray.getString(key));
                }
            }
        } catch (JSONException e) {
        }
        return jret;
    }

}
