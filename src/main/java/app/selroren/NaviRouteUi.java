/*
 * Fills route-search screens from route JSON and answers calls that the page's JavaScript makes
 * into Java. The bind* methods take an inflated View and a JSONObject and fill it at once. The
 * set*, open* and bindCheckbox/bindOption methods take a JsBridge and a JSON string: they validate
 * and parse first, then hand a Runnable to bridge.postSafely (or bridge.post) that rewrites views
 * found in the bridge's activity. Shared formatters turn fares, dates, times, distances, minutes
 * and weekdays into Japanese display text. Nearly all methods swallow exceptions, so bad input
 * leaves the affected views as they were. The holidayFlag field decides whether bindRouteItem
 * shows dashes instead of times and amounts.
 */
package app.selroren;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.braromex.navi02.AppResources;

import app.navi.settings.CheckBoxRow;
import app.navi.settings.PointSettingViews;
import app.navi.settings.PulldownViews;
import app.navi.settings.TriRadioGroup;
import app.navi.settings.TicketTypeRadio;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.util.SelectLinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 経路ページ系の JavaScript↔Java 間 I/F。
 */
public class NaviRouteUi extends BaseMenuPage {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the order must stay Sunday first through
     * Saturday; formatWeekday takes the first character of an entry for its short forms.
     */
    private static final String[] WEEKDAY_NAMES = {"日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日"};

    /**
     * Read only by isNewYearPeriod, where only the exact string "1" counts as set; null or any
     * other value makes qualifying routes show as tentative.
     */
    String holidayFlag;

    NaviRouteUi(AbstractActivity activity) { super(activity); }

    // 渋滞回避ルート（車）で休日フラグが立っていない場合は暫定表示とする
    private boolean isNewYearPeriod(int routeflgtype, int useid) {
        // routeflgtype 12 is also the value for which bindRouteItem shows the avoid-traffic icon.
        // useid 1 selects the car layout there. Because the test is "1".equals(holidayFlag), a
        // null holidayFlag still yields true for such a route, so its times, fare and distance
        // become dash placeholders.
        return routeflgtype == 12 && useid == 1 && !"1".equals(holidayFlag);
    }

    /**
     * Maps the JSON transit value to a radio index for TriRadioGroup. 1 and 2 pass through
     * unchanged, and every other value, including negatives, falls back to 0.
     */
    private int toTransitSortIndex(int transit) {
        switch (transit) {
        case 1:
            return 1;
        case 2:
            return 2;
        default:
            return 0;
        }
    }

    /**
     * A missing or non-integer "transit" throws inside getInt. The catch maps -1 through the same
     * switch, so the result is index 0 rather than an error.
     */
    private int parseTransitSort(JSONObject obj) {
        try {
            return toTransitSortIndex(obj.getInt("transit"));
        } catch (Exception e) {
            return toTransitSortIndex(-1);
        }
    }

    /**
     * Only 0, 1 and 2 map to a RouteMode. Any other value returns null, and every caller returns
     * early on null, so an unknown mode makes the JavaScript call do nothing.
     */
    private PointSettingViews.RouteMode toNaviMode(int mode) {
        PointSettingViews.RouteMode modeEnum = null;
        switch (mode) {
        case 0:
            modeEnum = PointSettingViews.RouteMode.NAVI;
            break;
        case 1:
            modeEnum = PointSettingViews.RouteMode.TRANSIT;
            break;
        case 2:
            modeEnum = PointSettingViews.RouteMode.NAVI_TRAIN_WALK;
            break;
        }
        return modeEnum;
    }

    /**
     * Two-way mapping: only 0 stays 0, and every other value, including the -1 used for parse
     * failures, becomes 1.
     */
    private int toTicketTypeIndex(int type) {
        return (type == 0) ? 0 : 1;
    }

    /**
     * When "tickettype" is missing or not an integer, the fallback -1 passes through
     * toTicketTypeIndex and yields index 1, not 0.
     */
    private int parseTicketType(JSONObject obj) {
        try {
            return toTicketTypeIndex(obj.getInt("tickettype"));
        } catch (Exception e) {
            return toTicketTypeIndex(-1);
        }
    }

    /**
     * Point type codes 0–4 map to START, GOAL, VIA1, VIA2 and VIA3. Any other code returns null,
     * which makes openPointSettingWithType and setPointName return without touching the views.
     */
    private PointSettingViews.PointSlot toPointType(int type) {
        PointSettingViews.PointSlot typeEnum = null;
        switch (type) {
            case 0:
                typeEnum = PointSettingViews.PointSlot.START;
                break;
            case 1:
                typeEnum = PointSettingViews.PointSlot.GOAL;
                break;
            case 2:
                typeEnum = PointSettingViews.PointSlot.VIA1;
                break;
            case 3:
                typeEnum = PointSettingViews.PointSlot.VIA2;
                break;
            case 4:
                typeEnum = PointSettingViews.PointSlot.VIA3;
                break;
            default:
                break;
        }
        return typeEnum;
    }

    // 日付・時刻を「月日」「時」「分」の表示文字列に分解する
    private String[] formatDateTimeParts(JSONObject obj) throws JSONException {
        // Expects "date" as at least eight digits (yyyyMMdd) and "time" as at least four (HHmm).
        // Integer.parseInt drops leading zeros, so month digits "03" and day digits "05" become
        // "3" and "5" followed by the resource suffixes, and time "0907" becomes 9 and 7. Strings
        // that are too short or not numeric throw StringIndexOutOfBoundsException or
        // NumberFormatException, which reach the callers' catch blocks.
        String[] val = new String[3];
        String date = obj.getString("date");
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        String time = obj.getString("time");
        int hour = Integer.parseInt(time.substring(0, 2));
        int minute = Integer.parseInt(time.substring(2, 4));
        Resources res = getActivity2().getResources();
        val[0] = month + res.getString(AppResources.string.navi_datetime_month) + day
                + res.getString(AppResources.string.navi_datetime_day);
        val[1] = hour + res.getString(AppResources.string.navi_datetime_hour);
        val[2] = minute + res.getString(AppResources.string.navi_datetime_minute);
        return val;
    }

    /**
     * Used as the calorie button's click handler in bindRouteSummary. If "distance" or
     * "total_time" is missing or not numeric, getDouble throws and no JavaScript is sent.
     */
    private void onCalorieClick(JSONObject obj, View v) {
        try {
            String distance2 = JSONObject.numberToString(obj.getDouble("distance"));
            String total_time2 = JSONObject.numberToString(obj.getDouble("total_time"));

            // numberToString yields plain JSON number text, so the values go into the script as
            // numeric arguments. The IIFE checks window.Android_onClickCalorie first, so a page
            // that lacks the function ignores the click instead of raising a script error.
            activity.evaluateJavaScriptFunction("(function(){ if (window.Android_onClickCalorie) Android_onClickCalorie(" +
                distance2 + ", " + total_time2 + "); })()");
        } catch (JSONException e) {
        }
    }

    /**
     * Used by bindOption. It sets only the selected item's text, not the pulldown label, and any
     * failure, including a null layout, is silently ignored.
     */
    private static void setSelectValue(SelectLinearLayout layout, String value) {
        try {
            PulldownViews pulldown = new PulldownViews(layout);
            pulldown.setPulldownItemText(value);
        } catch (Exception e) {
        }
    }

    /**
     * Called from setPointCount's Runnable. The via-point count decides how many of the three via
     * slots are visible, and the three update calls then refresh the point and route lines.
     */
    private static void applyPointSettings(Activity activity, LinearLayout layout, PointSettingViews.RouteMode mode, int count) {
        try {
            PointSettingViews views = new PointSettingViews(activity, layout, mode);
            // Counts outside 0–2 fall to default. Both 5 and -1 show all three via slots, so only
            // 0, 1 and 2 hide any.
            switch (count) {
            case 0:
                views.setPointVisible(PointSettingViews.PointSlot.VIA1, false);
                views.setPointVisible(PointSettingViews.PointSlot.VIA2, false);
                views.setPointVisible(PointSettingViews.PointSlot.VIA3, false);
                break;

            case 1:
                views.setPointVisible(PointSettingViews.PointSlot.VIA1, true);
                views.setPointVisible(PointSettingViews.PointSlot.VIA2, false);
                views.setPointVisible(PointSettingViews.PointSlot.VIA3, false);
                break;

            case 2:
                views.setPointVisible(PointSettingViews.PointSlot.VIA1, true);
                views.setPointVisible(PointSettingViews.PointSlot.VIA2, true);
                views.setPointVisible(PointSettingViews.PointSlot.VIA3, false);
                break;

            default:
                views.setPointVisible(PointSettingViews.PointSlot.VIA1, true);
                views.setPointVisible(PointSettingViews.PointSlot.VIA2, true);
                views.setPointVisible(PointSettingViews.PointSlot.VIA3, true);
                break;
            }
            views.updateAddViaAll();
            views.updatePoiLine();
            views.updateRouteLines();

        } catch (Exception e) {
        }
    }

    /**
     * Converts only full-width digits and leaves every other character, including full-width
     * letters, unchanged.
     */
    public static String toHalfWidthDigits(String text) {
        StringBuffer sb = new StringBuffer(text);
        for (int i = 0; i < sb.length(); ++i) {
            char current = sb.charAt(i);
            // Full-width '０' to '９' are contiguous (U+FF10–U+FF19), so one range test finds every
            // full-width digit.
            if (current < '０' || current > '９') {
                continue;
            }
            // 65248 is 0xFEE0, the offset between full-width and ASCII forms. '５' (U+FF15) minus
            // 0xFEE0 gives '5' (U+0035).
            sb.setCharAt(i, (char) (current - 65248));
        }
        return sb.toString();
    }

    private void setDateTimeViews(View view, String date, String hour, String minute) {
        ((TextView) view.findViewById(AppResources.id.navi_date)).setText(date);
        ((TextView) view.findViewById(AppResources.id.navi_hour)).setText(hour);
        ((TextView) view.findViewById(AppResources.id.navi_minute)).setText(minute);
    }

    @Override
    public int getPageType(final JsBridge bridge) {
        // Returns the selected tab index of tabhost_common. A missing activity or view
        // (NullPointerException) or a view of another type (ClassCastException) is caught and
        // reported as page 0.
        try {
            TabHost tabhost = (TabHost) bridge.getActivity().findViewById(AppResources.id.tabhost_common);
            return tabhost.getCurrentTab();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Needs a "mode" of 0–2 and a point_setting view. Parsing and lookups happen before anything
     * is posted, so malformed JSON or a missing view never queues UI work.
     */
    public void openPointSetting(final JsBridge bridge, String data) {
        final Activity activity = bridge.getActivity();
		if(activity == null){return;};
        try {
            final JSONObject pdic = new JSONObject(data);
            final PointSettingViews.RouteMode mode;
            if (pdic.has("mode")) {
                mode = toNaviMode(pdic.getInt("mode"));
            } else {
                return;
            }
            if (mode == null) {
                return;
            }

            final View layout2 = activity.findViewById(AppResources.id.point_setting);
            if (layout2 == null) {
                return;
            }
            // The view object is built inside the Runnable, so it wraps the layout at the time the
            // posted work runs. Exceptions thrown there are swallowed separately from the outer
            // catch.
            bridge.postSafely(new Runnable() {
                public void run() {
                    try {
                        new PointSettingViews(activity, layout2, mode).show();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same checks as openPointSetting, plus a "type" of 0–4. Instead of showing the panel, it
     * calls hidePoint for that single slot.
     */
    public void openPointSettingWithType(final JsBridge bridge, String data) {
        final Activity activity = bridge.getActivity();
		if(activity == null){return;};
        try {
            final JSONObject pdic = new JSONObject(data);
            final PointSettingViews.RouteMode mode;
            if (pdic.has("mode")) {
                mode = toNaviMode(pdic.getInt("mode"));
            } else {
                return;
            }
            if (mode == null) {
                return;
            }
            final PointSettingViews.PointSlot type;
            if (pdic.has("type")) {
                type = toPointType(pdic.getInt("type"));
            } else {
                return;
            }
            if (type == null) {
                return;
            }

            final View layout2 = activity.findViewById(AppResources.id.point_setting);
            if (layout2 == null) {
                return;
            }
            bridge.postSafely(new Runnable() {
                public void run() {
                    try {
                        PointSettingViews views = new PointSettingViews(activity, layout2, mode);
                        views.hidePoint(type);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Chooses how bindOption and bindSettingOption turn a JSON value into pulldown text: a
     * walk-speed label, a road-priority label, a "km/h" string, or a standard/fixed-speed choice.
     */
    public static enum OptionKind { WALK_SPEED, PREFERRED_ROUTE, SPEED, ASSUMED_SPEED }

    /**
     * fareprc 0 appends "円" and fareprc 1 prefixes "￥". Any other value returns an empty string.
     * Every caller in this class passes 0, so route lists always show the suffix form.
     */
    public String formatFare(int fare, int fareprc) {
        switch (fareprc) {
        case 0:
            // The %,3d pattern groups thousands and pads to at least three characters: 1234 gives
            // "1,234円", while 50 gives " 50円" with a leading space.
            return String.format(Locale.JAPAN, "%1$,3d円", Integer.valueOf(fare));
        case 1:
            return String.format(Locale.JAPAN, "￥%1$,3d", Integer.valueOf(fare));
        }
        return "";
    }

    // 日付文字列 (yyyyMMdd) を書式に従って整形する
    public String formatDate(String input, int mode) {
        // Unlike formatDateTimeParts, this keeps leading zeros. Mode 0 gives yyyy/MM/dd and mode 1
        // gives yyyy年MM月dd日; any other mode returns an empty string. Input shorter than eight
        // characters throws StringIndexOutOfBoundsException.
        StringBuffer sb = new StringBuffer();
        switch (mode) {
        case 0:
            sb.append(input.substring(0, 4) + "/");
            sb.append(input.substring(4, 6) + "/");
            sb.append(input.substring(6, 8));
            break;
        case 1:
            sb.append(input.substring(0, 4) + "年");
            sb.append(input.substring(4, 6) + "月");
            sb.append(input.substring(6, 8) + "日");
            break;
        }
        return sb.toString();
    }

    public String formatTime(String input, int mode) {
        // Input is HHmm. Mode 0 gives "09:07" and mode 1 gives "09時07分", keeping leading zeros;
        // other modes return "".
        StringBuffer sb = new StringBuffer();
        switch (mode) {
        case 0:
            sb.append(input.substring(0, 2) + ":");
            sb.append(input.substring(2, 4));
            break;
        case 1:
            sb.append(input.substring(0, 2) + "時");
            sb.append(input.substring(2, 4) + "分");
            break;
        }
        return sb.toString();
    }

    /**
     * Always returns four entries so the caller can place hours, the hour unit, minutes and the
     * minute unit in fixed slots. For example, 125 gives ["2", "時間", "05", "分"] and 45 gives ["",
     * "", "45", "分"].
     */
    public ArrayList toDurationParts(int minute) {
        ArrayList<String> strlist = new ArrayList<String>();
        // Below one hour the hour slots stay empty and minutes are not zero-padded. Negative
        // values also take this branch, so -5 gives "-5".
        if (minute < 60) {
            strlist.add("");
            strlist.add("");
            strlist.add(Integer.toString(minute));
        } else {
            strlist.add(Integer.toString(minute / 60));
            strlist.add("時間");
            strlist.add(String.format(Locale.JAPAN, "%1$02d", Integer.valueOf((minute % 60))));
        }
        strlist.add("分");
        return strlist;
    }

    /**
     * Below 1000 metres the value is shown as is, for example "950m". From 1000 up it becomes
     * kilometres with one decimal, rounded half-up.
     */
    public String formatDistance(int distance) {
        StringBuffer sb = new StringBuffer();
        if (distance < 1000) {
            sb.append(distance);
            sb.append("m");
        } else {
            // Builds the exact decimal text before rounding. The %03d keeps the metres as three
            // digits, so 1050 becomes "1.050" and not "1.50".
            String keisangoStr = String.valueOf(distance / 1000) + "." + String.format(Locale.JAPAN, "%03d", distance % 1000);
            // Rounding happens in BigDecimal on the decimal string, which avoids binary
            // floating-point error. 1250 rounds from "1.250" to "1.3" and 12049 from "12.049" to
            // "12.0"; setScale(1) keeps the trailing ".0".
            sb.append(new BigDecimal(keisangoStr).setScale(1, RoundingMode.HALF_UP));
            sb.append("km");
        }
        return sb.toString();
    }

    /**
     * The joined form of toDurationParts: 45 gives "45分" and 125 gives "2時間05分". Minutes are
     * zero-padded only when there is an hour part.
     */
    public String formatMinutes(int minute) {
        StringBuffer sb = new StringBuffer();
        if (minute < 60) {
            sb.append(minute);
        } else {
            sb.append(minute / 60);
            sb.append("時間");
            sb.append(String.format(Locale.JAPAN, "%1$02d", Integer.valueOf((minute % 60))));
        }
        sb.append("分");
        return sb.toString();
    }

    /**
     * Returns name unchanged; the type and count passed by setPointName do not affect the result.
     */
    public String decoratePointName(String name, PointSettingViews.PointSlot type, int count) {
        return name;
    }

    /**
     * dateval must start with yyyyMMdd. Mode 0 and any mode other than 1 or 2 return the full
     * name, such as "月曜日"; mode 1 returns "月" and mode 2 returns "(月)".
     */
    public String formatWeekday(String dateval, int mode) {
        Calendar cal = Calendar.getInstance(Locale.JAPAN);
        cal.set(Calendar.YEAR, Integer.parseInt(dateval.substring(0, 4)));
        // Calendar months are zero-based, so the month digits "03" must become 2 for March.
        cal.set(Calendar.MONTH, Integer.parseInt(dateval.substring(4, 6)) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(dateval.substring(6, 8)));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // WEEKDAY_NAMES directly.
        String StrRet = WEEKDAY_NAMES[cal.get(Calendar.DAY_OF_WEEK) - 1];
        switch (mode) {
        case 1:
            StrRet = StrRet.substring(0, 1);
            break;

        case 2:
            StrRet = "(" + StrRet.substring(0, 1) + ")";
            break;
        }

        return StrRet;
    }

    /**
     * Returns default1 when the key is absent or when getString throws, so the caller never has to
     * handle JSONException.
     */
    public String optStringOr(JSONObject obj, String key, String default1) {
        String val = default1;
        try {
            if (obj.has(key)) {
                val = obj.getString(key);
            }
        } catch (JSONException e) {
        }
        return val;
    }

    /**
     * Normalizes routelist.route into a JSONArray whether it holds one object or an array. A
     * missing "routelist" or "route", or any other failure, returns null, so callers must check
     * for null.
     */
    public JSONArray getRouteList(JSONObject obj) {
        try {
            JSONObject _obj_route = obj.getJSONObject("routelist");
            JSONArray _routelist = new JSONArray();
            // The test compares the exact class name. Only a value whose runtime class is
            // JSONObject is wrapped; any other value goes to getJSONArray, which throws unless it
            // is an array.
            if (_obj_route.get("route").getClass().getName().equals("org.json.JSONObject")) {
                // 要素が１つの場合JSONObjectとして格納されるため、JSONObject→JSONArrayに加工
                _routelist.put(_obj_route.getJSONObject("route"));
            } else {
                // JSONArray用処理
                _routelist = _obj_route.getJSONArray("route");
            }
            return _routelist;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Labels the CheckBoxRow found at includeId with the string resource subId. It is checked only
     * when the value under name is the integer 1; a missing key leaves it unchecked, and a
     * non-integer value throws before the label is set.
     */
    void bindCheckboxFromJson(View view, int includeId, int subId, JSONObject obj, String name) {
        try {
            LinearLayout layout = (LinearLayout) view.findViewById(includeId);
            boolean checked = false;
            if (obj.has(name)) {
                checked = (obj.getInt(name) == 1);
            }
            String str = getActivity2().getResources().getString(subId);
            CheckBoxRow check = new CheckBoxRow(layout);
            check.setLabel(str);
            check.setChecked(checked);
        } catch (Exception e) {
        }
    }

    /**
     * Shared body for the single-flag checkbox setters such as setNoUseFerry. It returns when the
     * key is absent or the layout at resId is not found; a value of 1 checks the box and any other
     * integer unchecks it.
     */
    public void bindCheckbox(final JsBridge bridge, String data, String jsonKey, int resId) {
        final Activity activity = bridge.getActivity();
		if(activity == null){return;};
        try {
            final JSONObject pdic = new JSONObject(data);
            if (!pdic.has(jsonKey)) {
                return;
            }
            // A non-integer value throws JSONException here, which the outer catch absorbs, so
            // nothing is posted.
            final boolean checked = (pdic.getInt(jsonKey) == 1);
            final LinearLayout layout2 = activity.findViewById(resId);
            if(layout2 == null){
                return;
            }
            bridge.postSafely(new Runnable() {
                public void run() {
                    try {
                        CheckBoxRow chkbox = new CheckBoxRow(layout2);
                        chkbox.setChecked(checked);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (JSONException je) {
        }
    }

    /**
     * Sets the three option labels and then selects the index from parseTransitSort. There is no
     * try/catch here, so a failed lookup or an exception from TriRadioGroup reaches the caller.
     */
    void bindTransitSort(View view, JSONObject obj) {
        LinearLayout layout = (LinearLayout) view.findViewById(AppResources.id.inc_navi_transit);
        int index = parseTransitSort(obj);
        TriRadioGroup group = new TriRadioGroup(layout);
        group.setLeftText(getActivity2().getResources().getString(AppResources.string.navi_display_order_early));
        group.setCenterText(getActivity2().getResources().getString(AppResources.string.navi_display_order_cheap));
        group.setRightText(getActivity2().getResources().getString(AppResources.string.navi_display_order_easy));
        group.select(index);
    }

    /**
     * Changes only the selection, not the labels, so it relies on bindTransitSort having labelled
     * the group earlier. A present but non-integer "transit" still selects index 0 through
     * parseTransitSort.
     */
    public void setTransitSort(final JsBridge bridge, String data) {
        try {
            final Activity activity = bridge.getActivity();
			if(activity == null){return;};
            final JSONObject pdic = new JSONObject(data);
            if (!pdic.has("transit")) {
                return;
            }
            // The index is computed before posting, so the Runnable only applies a fixed value.
            final int index = parseTransitSort(pdic);
            final LinearLayout layout2 = activity.findViewById(AppResources.id.inc_navi_transit);

            bridge.postSafely(new Runnable() {
                public void run() {
                    try {
                        TriRadioGroup group = new TriRadioGroup(layout2);
                        group.select(index);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Appends a descriptor with keys className, includeid and subid to pendingData. Entries
     * accumulate in call order, and nothing here removes duplicates.
     */
    void addSettingEntry(String name, int includeId, int subId) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("className", name);
            entry.put("includeid", includeId);
            entry.put("subid", subId);
        } catch (JSONException e) {
        }
        pendingData.put(entry);
    }

    /**
     * Same as addSettingEntry plus a checkbox id. The key is spelled "chekboxid", so whatever
     * reads pendingData must use that exact spelling.
     */
    void addSettingEntryWithCheckbox(String name, int includeId, int subId, int checkboxId) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("className", name);
            entry.put("includeid", includeId);
            entry.put("subid", subId);
            entry.put("chekboxid", checkboxId);
        } catch (JSONException e) {
        }
        pendingData.put(entry);
    }

    // 経路表示結果用日付時刻処理
    void bindDateTime(View view, JSONObject obj) {
        // Requires both "date" and "time". If either is missing, the three text views keep their
        // previous text.
        try {
            if (!obj.has("date")) {
                return;
            }
            if (!obj.has("time")) {
                return;
            }

            String[] val = formatDateTimeParts(obj);
            setDateTimeViews(view, val[0], val[1], val[2]);

        } catch (Exception e) {
        }
    }

    /**
     * Formats the parts before posting, so a malformed date or time throws here and nothing is
     * queued. layout2 is not checked for null: if inc_navi_datetime is absent, the resulting
     * exception inside the Runnable is caught and no text changes.
     */
    public void setDateTime(final JsBridge bridge, String data) {
        try {
            final Activity activity = bridge.getActivity();
			if(activity == null){return;};
            final JSONObject pdic = new JSONObject(data);
            if (!pdic.has("date")) {
                return;
            }
            if (!pdic.has("time")) {
                return;
            }
            final View layout2 = activity.findViewById(AppResources.id.inc_navi_datetime);

            final String[] val = formatDateTimeParts(pdic);

            bridge.postSafely(new Runnable() {
                public void run() {
                    try {
                        setDateTimeViews(layout2, val[0], val[1], val[2]);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Maps the JSON key "no_useferry" onto the checkbox at inc_navi_no_useferry through
     * bindCheckbox's 1-means-checked rule.
     */
    public void setNoUseFerry(final JsBridge bridge, String data) {
        bindCheckbox(bridge, data, "no_useferry", AppResources.id.inc_navi_no_useferry);
    }

    /**
     * Fills a route summary row in this order: total time, start–end times, before/after label,
     * fare, transfers, distance and calorie button. Any exception stops the sequence and leaves
     * the remaining views as they were, so "attributes" with "start" and "end" must be present or
     * none of the later rows are updated.
     */
    public void bindRouteSummary(View view,
            JSONObject obj,
            int resultcnt, 
            boolean navibtn, 
            int fareprc,
            boolean energy_effect_flag
            ) {
        try {
            // Removes every "@" from the serialized JSON before parsing it again, so a key written
            // as "@start" is read as "start". The removal also applies to characters inside
            // values.
            JSONObject sobj = new JSONObject( obj.toString().replaceAll("@" , "") );
            
            // 所要時分
            TextView total_time = (TextView) view.findViewById(AppResources.id.total_time);
            if (sobj.has("total_time")) {
                total_time.setText("約" + formatMinutes(sobj.getInt("total_time")));
            }
            
            // 発時着時
            JSONObject attr = sobj.getJSONObject("attributes");
            String str = "（" + attr.getString("start") + "-" + attr.getString("end") + "）";
            setTextById(AppResources.id.start_goal_time, str, (ViewGroup) view);
            
            //ラベル（その前・その後）の表示
            LinearLayout layoutlabelpnindex = (LinearLayout) view.findViewById(AppResources.id.layout_label_pnindex);
            // resultcnt 4 is the reference position and gets no label. For example, 2 gives "2本前"
            // and 6 gives "2本後". The label also stays hidden when navibtn is false.
            if(navibtn && resultcnt != 4){
                layoutlabelpnindex.setVisibility(View.VISIBLE);
                String labelstr = "";
                if(resultcnt < 4){
                    labelstr = String.valueOf(4 - resultcnt).concat("本前");
                }else{
                    labelstr = String.valueOf(resultcnt - 4).concat("本後");
                }
                TextView labelpnindex = (TextView) view.findViewById(AppResources.id.label_pnindex);
                labelpnindex.setText(labelstr);
            }else{
                layoutlabelpnindex.setVisibility(View.GONE);
            }
            
            // Reset to hidden first; the distance block below shows it again only when a distance
            // exists but no non-zero fare does.
            LinearLayout layout_dummy = (LinearLayout) view.findViewById(AppResources.id.layout_dummy);
            if (layout_dummy.getVisibility() == View.VISIBLE) {
                layout_dummy.setVisibility(View.GONE);
            }

            // _counter counts the fare and transfer rows shown so far, and the distance row is
            // shown only while fewer than three have been counted. _notuse carries each row's
            // hidden state into its setVisibility call.
            int _counter = 0;
            boolean _notuse = false;
            String _str = "";
            
            LinearLayout layout_fare = (LinearLayout) view.findViewById(AppResources.id.layout_fare);
            TextView fare = (TextView) view.findViewById(AppResources.id.fare);
            
            // A fare of zero or below hides the fare row. The text is still set to _str, which is
            // the empty string at this point.
            if (sobj.has("fare") && sobj.getInt("fare") > 0) {
                // ICカードフラグ ： ICカード優先表示時　且つICカードが利用可能
                boolean ic_flag = false;
                int _ic_exist = 0;
                if(sobj.has("ic_exist")){
                    _ic_exist = sobj.getInt("ic_exist");
                }
                
                // The IC-card fare is used only when fareprc is 1 and ic_exist is 1. Even then, a
                // missing "ic_fare" falls back to the normal fare.
                if(fareprc == 1 && _ic_exist == 1){
                    ic_flag = true;
                }else{
                    ic_flag = false;
                }
                
                _notuse = false;
                _counter++;
                
                if(ic_flag && sobj.has("ic_fare")){
                    _str = formatFare(sobj.getInt("ic_fare"), 0);
                }else{
                    _str = formatFare(sobj.getInt("fare"), 0);
                }
                
            } else {
                _notuse = true;
            }
            layout_fare.setVisibility((_notuse) ? View.GONE : View.VISIBLE);
            fare.setText(_str);
            
            LinearLayout layout_transcnt = (LinearLayout) view.findViewById(AppResources.id.layout_transcnt);
            TextView transcnt = (TextView) view.findViewById(AppResources.id.transcnt);
            if (sobj.has("transcnt")) {
                _str = "乗換：" + sobj.getString("transcnt") + "回";
                _counter++;
                _notuse = false;
            } else {
                _str = "";
                _notuse = true;
            }
            layout_transcnt.setVisibility((_notuse) ? View.GONE : View.VISIBLE);
            transcnt.setText(_str);
            
            LinearLayout layout_distance = (LinearLayout) view.findViewById(AppResources.id.layout_distance);
            TextView distance = (TextView) view.findViewById(AppResources.id.distance);
            // Every distance is formatted by formatDistance, for example 1250 as "1.3km". When
            // distance is shown, layout_dummy becomes visible only if "fare" is missing or zero.
            if(_counter < 3){
                if (sobj.has("distance")) {
                    _str = formatDistance(sobj.getInt("distance"));
                    if (sobj.has("fare") && sobj.getInt("fare") != 0) {
                        layout_dummy.setVisibility(View.GONE);
                    } else {
                        layout_dummy.setVisibility(View.VISIBLE);
                    }
                    _notuse = false;
                }else {
                    _str ="";
                    _notuse = true;
                }
            }else{
                _str = "";
                _notuse = true;
            }
            layout_distance.setVisibility((_notuse) ? View.GONE : View.VISIBLE);
            distance.setText(_str);
            
            //カロリー表示
			LinearLayout layout_calorie = (LinearLayout) view.findViewById(AppResources.id.button_calorie_layout);
			if(energy_effect_flag){
                
                final ImageButton button_calorie = (ImageButton) view.findViewById(AppResources.id.button_calorie);
    			button_calorie.setVisibility(View.VISIBLE);
    			// The listener captures sobj, the copy with "@" removed, so onCalorieClick reads
    			// distance and total_time from the same normalized data as the rest of this row.
    			button_calorie.setOnClickListener(v -> onCalorieClick(sobj, v));
				layout_calorie.setVisibility(View.VISIBLE);
			}else{
				layout_calorie.setVisibility(View.GONE);
			}
        } catch (Exception e) {
        }
    }
    
    /**
     * Fills one route-list row and returns the same view. On any exception, binding stops part-way
     * and the view is still returned, so the caller always gets a usable view even though some of
     * it may show older values.
     */
    View bindRouteItem(View view,
        JSONObject obj,
        int resultcnt, 
        int naviCount, 
        boolean transpath, 
        boolean all_departure,
        int fareprc
        ) {
        try {
            JSONObject sobj = new JSONObject( obj.toString().replaceAll("@" , "") );
            // The whole normalized route is kept as JSON text, and the navigation button later
            // passes it to JavaScript as a quoted string.
            final String index_text = sobj.toString();
            final int useid = sobj.getInt("useid");
            // naviCount is 1-based for the labels below, while Android_onStartNavi receives this
            // 0-based index; naviCount 1 sends 0.
            final int index = naviCount - 1;

            setTextById(AppResources.id.index_route, String.valueOf(resultcnt), (ViewGroup) view);

            int routeflgtype = sobj.getInt("routeflgtype");
            // useid 1 shows the car-route block and every other useid shows the public-transport
            // block; exactly one of the two is visible.
            if (useid == 1) {
                ((LinearLayout) view.findViewById(AppResources.id.layout_transit_sce)).setVisibility(View.GONE);
                ((LinearLayout) view.findViewById(AppResources.id.layout_car_route)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) view.findViewById(AppResources.id.layout_transit_sce)).setVisibility(View.VISIBLE);
                ((LinearLayout) view.findViewById(AppResources.id.layout_car_route)).setVisibility(View.GONE);
            }

            // Only useid 4 rows get either the before/after ear label or the
            // fastest/cheapest/easiest icons. All other rows hide those three icons as INVISIBLE,
            // which keeps their space in the layout.
            if (useid == 4) {
                // 耳ラベルあり、耳ラベルなしで整理
                if (all_departure) {                //耳ラベルあり
                    
                    String labelstr = "";
                    // Same reference position as bindRouteSummary, but counted from naviCount: 1
                    // gives "3本前", 4 gives "0本後" and 7 gives "3本後".
                    if(naviCount < 4){
                        labelstr = String.valueOf(4 - naviCount).concat("本前");
                    }else{
                        labelstr = String.valueOf(naviCount - 4).concat("本後");
                    }
                    
                    ((LinearLayout) view.findViewById(AppResources.id.layout_transit_ear_lat)).setVisibility(View.VISIBLE);
                    TextView labelPnindex = (TextView) view.findViewById(AppResources.id.icon_transit_ear_lat);
                    labelPnindex.setText(labelstr);
                    ((ImageView) view.findViewById(AppResources.id.icon_transit_short)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(AppResources.id.icon_transit_cheap)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(AppResources.id.icon_transit_easy)).setVisibility(View.GONE);

                } else {                        //耳ラベルなし
                    boolean short_icon = false;
                    boolean cheap_icon = false;
                    boolean easy_icon = false;
                    
                    // routeflgtype 1–7 acts as a bit set: 1 is short, 2 is cheap and 4 is easy. So
                    // 5 shows short and easy, and 7 shows all three. Any other value leaves all
                    // three INVISIBLE.
                    switch (routeflgtype) {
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
                    
                    ImageView icon_transit_sh = (ImageView) view.findViewById(AppResources.id.icon_transit_short);
                    if(short_icon){
                        icon_transit_sh.setVisibility(View.VISIBLE);
                    }else{
                        icon_transit_sh.setVisibility(View.INVISIBLE);
                    }
                    ImageView icon_transit_ch = (ImageView) view.findViewById(AppResources.id.icon_transit_cheap);
                    if(cheap_icon){
                        icon_transit_ch.setVisibility(View.VISIBLE);
                    }else{
                        icon_transit_ch.setVisibility(View.INVISIBLE);
                    }
                    ImageView icon_transit_ea = (ImageView) view.findViewById(AppResources.id.icon_transit_easy);
                    if(easy_icon){
                        icon_transit_ea.setVisibility(View.VISIBLE);
                    }else{
                        icon_transit_ea.setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                // 最安・楽々アイコンを非表示にする
                ((ImageView) view.findViewById(AppResources.id.icon_transit_short)).setVisibility(View.INVISIBLE);
                ((ImageView) view.findViewById(AppResources.id.icon_transit_cheap)).setVisibility(View.INVISIBLE);
                ((ImageView) view.findViewById(AppResources.id.icon_transit_easy)).setVisibility(View.INVISIBLE);
            }
            
            // ルート・公共交通機関それぞれで利用する交通機関アイコン
            ImageView icon_transit_car = (ImageView) view.findViewById(AppResources.id.icon_transit_car);
            ImageView icon_transit_trn = (ImageView) view.findViewById(AppResources.id.icon_transit_train);
            ImageView icon_transit_shinkansen = (ImageView) view.findViewById(AppResources.id.icon_transit_shinkansen);
            ImageView icon_transit_wlk = (ImageView) view.findViewById(AppResources.id.icon_transit_walk);
            ImageView icon_transit_bus = (ImageView) view.findViewById(AppResources.id.icon_transit_bus);
            ImageView icon_transit_plane = (ImageView) view.findViewById(AppResources.id.icon_transit_airplane);
            ImageView icon_transit_ferry = (ImageView) view.findViewById(AppResources.id.icon_transit_ferry);
            ImageView icon_transit_bic = (ImageView) view.findViewById(AppResources.id.icon_transit_bicycle);

            // ルートのみのアイコン
            ImageView icon_recommendation = (ImageView) view.findViewById(AppResources.id.icon_recommendation_road);
            ImageView icon_general = (ImageView) view.findViewById(AppResources.id.icon_general_road);
            ImageView icon_distance = (ImageView) view.findViewById(AppResources.id.icon_distance_road);
            ImageView icon_highway = (ImageView) view.findViewById(AppResources.id.icon_highway_road);
            ImageView icon_avoid_traffic = (ImageView) view.findViewById(AppResources.id.icon_avoid_traffic_jams_road);
            ImageView icon_road_width = (ImageView) view.findViewById(AppResources.id.icon_road_width);

            // アイコンを非表示にする
            ImageView icon_transit_truck = (ImageView) view.findViewById(AppResources.id.icon_transit_truck);
            // Every mode and road icon is set to GONE before the loop, so only icons matched by
            // the current route's names show. Without this reset, a reused view could keep icons
            // from an earlier route.
            icon_transit_car.setVisibility(View.GONE);
            icon_transit_trn.setVisibility(View.GONE);
            icon_transit_shinkansen.setVisibility(View.GONE);
            icon_transit_wlk.setVisibility(View.GONE);
            icon_transit_bus.setVisibility(View.GONE);
            icon_transit_plane.setVisibility(View.GONE);
            icon_transit_ferry.setVisibility(View.GONE);
            icon_transit_bic.setVisibility(View.GONE);
            // ルートのみ
            icon_recommendation.setVisibility(View.GONE);
            icon_general.setVisibility(View.GONE);
            icon_distance.setVisibility(View.GONE);
            icon_highway.setVisibility(View.GONE);
            icon_avoid_traffic.setVisibility(View.GONE);
            icon_road_width.setVisibility(View.GONE);
            icon_transit_truck.setVisibility(View.GONE);

            // 交通機関
            JSONArray name = new JSONArray();
            String route_name = null;

            // "icons.name" is either a single string or an array. A single string is wrapped so
            // that the loop below handles both shapes; a missing "icons" or "name" throws and
            // stops the binding.
            if (sobj.getJSONObject("icons").get("name").getClass().getName().equals("java.lang.String")) {
                // 要素が１つの場合文字列として格納されるため、JSONArrayに加工
                name.put(sobj.getJSONObject("icons").getString("name"));
            } else {
                // JSONArray用処理
                name = sobj.getJSONObject("icons").getJSONArray("name");
            }

            // アイコン名に特定の文字列（car, norikae, shinkansen, walk, bus, airplane, ferry, bicycle）が
            // 含まれていれば対応するアイコンを表示する（車はルート種別で分岐）
            for (int j = 0; j < name.length(); j++) {
                // Each name sets at most one branch of the chain below, and names only ever turn
                // icons on, so several names can together show several icons.
                route_name = name.getString(j);

                // Matching uses substrings in a fixed order. A name containing both "car" and
                // "bus" takes only the car branch, and one containing "norikae" and "shinkansen"
                // shows only the train icon.
                if (route_name.contains("car")) {
                    switch (routeflgtype) {
                    case 8:
                        icon_transit_car.setVisibility(View.VISIBLE);
                        icon_recommendation.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        icon_transit_car.setVisibility(View.VISIBLE);
                        icon_general.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        icon_transit_car.setVisibility(View.VISIBLE);
                        icon_highway.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        icon_transit_car.setVisibility(View.VISIBLE);
                        icon_distance.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        icon_transit_car.setVisibility(View.VISIBLE);
                        icon_avoid_traffic.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                        }
                    // Runs independently of the car switch above. routeflgtype 8–12 shows the car
                    // icon, 20–23 shows the truck icon, each with its road-type icon, and any
                    // other value shows neither for a car name.
                    switch (routeflgtype) {
                    case 20:
                        icon_transit_truck.setVisibility(View.VISIBLE);
                        icon_recommendation.setVisibility(View.VISIBLE);
                        break;
                    case 21:
                        icon_transit_truck.setVisibility(View.VISIBLE);
                        icon_general.setVisibility(View.VISIBLE);
                        break;
                    case 22:
                        icon_transit_truck.setVisibility(View.VISIBLE);
                        icon_highway.setVisibility(View.VISIBLE);
                        break;
                    case 23:
                        icon_transit_truck.setVisibility(View.VISIBLE);
                        icon_road_width.setVisibility(View.VISIBLE);
                        break;
                     default:
                        break;
                     }
                } else if (route_name.contains("norikae")) {
                    icon_transit_trn.setVisibility(View.VISIBLE);

                } else if (route_name.contains("shinkansen")) {
                    icon_transit_shinkansen.setVisibility(View.VISIBLE);

                } else if (route_name.contains("walk")) {
                    icon_transit_wlk.setVisibility(View.VISIBLE);

                } else if (route_name.contains("bus")) {
                    icon_transit_bus.setVisibility(View.VISIBLE);
                } else if (route_name.contains("airplane")) {
                    icon_transit_plane.setVisibility(View.VISIBLE);
                } else if (route_name.contains("ferry")) {
                    icon_transit_ferry.setVisibility(View.VISIBLE);
                } else if (route_name.contains("bicycle")) {
                    icon_transit_bic.setVisibility(View.VISIBLE);
                }
            }

            // 運行情報があればアイコンを表示する
            ImageView icon_transit_info = (ImageView) view.findViewById(AppResources.id.transit_info_icon);
            TextView icon_transit_info_string = (TextView) view.findViewById(AppResources.id.transit_info_string);
            
            // Only the presence of the "traffic" key matters; its value is never read.
            if (sobj.has("traffic")) {
                icon_transit_info.setVisibility(View.VISIBLE);
                icon_transit_info_string.setVisibility(View.VISIBLE);
            } else {
                icon_transit_info.setVisibility(View.GONE);
                icon_transit_info_string.setVisibility(View.GONE);
            }

            // 出発時刻
            boolean isTentative = isNewYearPeriod(routeflgtype, useid);
            // When tentative, start and goal times show "―:―" instead of the attributes values.
            // The attributes are then not read, so a route missing them still binds.
            if(isTentative){
                setTextById(AppResources.id.start_time, "\u2015:\u2015", (ViewGroup) view);
            }else{
                setTextById(AppResources.id.start_time, sobj.getJSONObject("attributes").getString("start"), (ViewGroup) view);
            }
            
            //　到着時刻
            if(isTentative){
                setTextById(AppResources.id.goal_time, "\u2015:\u2015", (ViewGroup) view);
            }else{
                setTextById(AppResources.id.goal_time, sobj.getJSONObject("attributes").getString("end"), (ViewGroup) view);
            }
            
            //　所要時間
            TextView total_time = (TextView) view.findViewById(AppResources.id.total_time);
            // The total time is formatted even when tentative, so a non-integer "total_time" still
            // throws here and stops the rest of the binding.
            String totalTimeStr = "";
            if (sobj.has("total_time")) {
                totalTimeStr = formatMinutes(sobj.getInt("total_time"));
            }
            
            if(isTentative){
                total_time.setText(" (\u2015分)");
            }else{
                total_time.setText(" (" + totalTimeStr + ")");
            }

            // Same reset-and-reconditional pattern as in bindRouteSummary: hidden here, and shown
            // below only for a route with a distance but no non-zero fare.
            LinearLayout layout_dummy = (LinearLayout) view.findViewById(AppResources.id.layout_dummy);
            if (layout_dummy.getVisibility() == View.VISIBLE) {
                layout_dummy.setVisibility(View.GONE);
            }

            int _counter = 0;
            boolean _notuse = false;
            String _str = "";

            // 料金
            LinearLayout layout_fare = (LinearLayout) view.findViewById(AppResources.id.layout_fare);
            TextView tv_fare = (TextView) view.findViewById(AppResources.id.fare);

            // Same fare rule as in bindRouteSummary. In tentative mode the row's visibility still
            // follows the real fare, so a zero fare hides the "―円" placeholder too.
            if (sobj.has("fare") && sobj.getInt("fare") > 0) {
                // ICカードフラグ ： ICカード優先表示時　且つICカードが利用可能
                boolean ic_flag = false;
                int _ic_exist = 0;
                if(sobj.has("ic_exist")){
                    _ic_exist = sobj.getInt("ic_exist");
                }
                
                if(fareprc == 1 && _ic_exist == 1){
                    ic_flag = true;
                }else{
                    ic_flag = false;
                }
                
                _notuse = false;
                _counter++;
                
                if(ic_flag && sobj.has("ic_fare")){
                    _str = formatFare(sobj.getInt("ic_fare"), 0);
                }else{
                    _str = formatFare(sobj.getInt("fare"), 0);
                }
                
            }else{
                _str = "";
                _notuse = true;
            }
            layout_fare.setVisibility((_notuse) ? View.GONE : View.VISIBLE);
            
			// Only the text is replaced by a placeholder; the layout visibility was already
			// decided from the data above.
			if(isTentative){
				tv_fare.setText("\u2015円");
			}else{
				tv_fare.setText(_str);
			}
                
            // 乗換回数表示
            LinearLayout layout_transcnt = (LinearLayout) view.findViewById(AppResources.id.layout_transcnt);
            TextView transcnt = (TextView) view.findViewById(AppResources.id.transcnt);
            if (sobj.has("transcnt")) {
                _str = "乗換：" + sobj.getString("transcnt") + "回";
                _counter++;
                _notuse = false;
            } else {
                _str = "";
                _notuse = true;
            }
            layout_transcnt.setVisibility((_notuse) ? View.GONE : View.VISIBLE);
            transcnt.setText(_str);

            //総距離
            LinearLayout layout_distance = (LinearLayout) view.findViewById(AppResources.id.layout_distance);
            TextView distance = (TextView) view.findViewById(AppResources.id.distance);
            
            // When tentative, the distance row shows "―km" only if it was made visible above, that
            // is, when "distance" exists.
            if(_counter < 3){
                if (sobj.has("distance")) {
                    _str = formatDistance(sobj.getInt("distance"));
                    if (sobj.has("fare") && sobj.getInt("fare") != 0) {
                        layout_dummy.setVisibility(View.GONE);
                    } else {
                        layout_dummy.setVisibility(View.VISIBLE);
                    }
                    _notuse = false;
                }else {
                    _str ="";
                    _notuse = true;
                }
            }else{
                _str = "";
                _notuse = true;
            }
            layout_distance.setVisibility((_notuse) ? View.GONE : View.VISIBLE);
            
			if(isTentative){
				distance.setText("\u2015km");
			}else{
				distance.setText(_str);
			}

            // ナビ開始ボタン
            LinearLayout layout3 = (LinearLayout) view.findViewById(AppResources.id.navi_button);
            final ImageButton but = (ImageButton) view.findViewById(AppResources.id.btn_navi_start);
            LinearLayout line_navi = (LinearLayout) view.findViewById(AppResources.id.line_navi);

            // transpath controls the button, its container and the divider line together. When it
            // is false, no click listener is attached.
            if (!transpath) {
                layout3.setVisibility(View.GONE);
                but.setVisibility(View.GONE);
                line_navi.setVisibility(View.GONE);
            } else {
                layout3.setVisibility(View.VISIBLE);
                but.setVisibility(View.VISIBLE);
                line_navi.setVisibility(View.VISIBLE);
                but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // JSONObject.quote escapes the route JSON into a valid JavaScript string
                        // literal, so quotes or backslashes in route text cannot break the call.
                        getActivity2().getAction().js_function("Android_onStartNavi(" + JSONObject.quote(index_text) + ", " + index + ")");
                    }
                });
            }
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Sets the IC-card and ticket labels, then selects the index from parseTicketType, which is 1
     * for any value other than 0. Like bindTransitSort, it has no try/catch.
     */
    void bindTicketType(View view, JSONObject obj) {
        LinearLayout layout = (LinearLayout) view.findViewById(AppResources.id.inc_navi_tickettype);
        int index = parseTicketType(obj);
        TicketTypeRadio radio = new TicketTypeRadio(layout);
        radio.setIcText(getActivity2().getResources().getString(AppResources.string.navi_ic_card_priority));
        radio.setTicketText(getActivity2().getResources().getString(AppResources.string.navi_ticket_priority));
        radio.select(index);
    }

    /**
     * Requires the "tickettype" key, but a non-integer value still selects index 1 through
     * parseTicketType's fallback.
     */
    public void setTicketType(final JsBridge bridge, String data) {
        try {
            final Activity activity = bridge.getActivity();
			if(activity == null){return;};
            final JSONObject pdic = new JSONObject(data);
            if (!pdic.has("tickettype")) {
                return;
            }
            final int index = parseTicketType(pdic);
            final LinearLayout layout2 = activity.findViewById(AppResources.id.inc_navi_tickettype);

            bridge.postSafely(new Runnable() {
                public void run() {
                    try {
                        TicketTypeRadio group = new TicketTypeRadio(layout2);
                        group.select(index);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Needs a valid mode (0–2), type (0–4) and name before it looks up point_setting. Any missing
     * piece returns without posting.
     */
    public void setPointName(final JsBridge bridge, String data) {
        final Activity activity = bridge.getActivity();
		if(activity == null){return;};
        try {
            final JSONObject pdic = new JSONObject(data);
            final PointSettingViews.RouteMode mode;
            if (pdic.has("mode")) {
                mode = toNaviMode(pdic.getInt("mode"));
            } else {
                return;
            }
            if (mode == null) {
                return;
            }

            final PointSettingViews.PointSlot type;
            if (pdic.has("type")) {
                type = toPointType(pdic.getInt("type"));
            } else {
                return;
            }
            if (type == null) {
                return;
            }

            final String name;
            if (pdic.has("name")) {
                // "count" is optional and defaults to 0; it is passed only to decoratePointName.
                final int count = pdic.has("count") ? pdic.getInt("count") : 0;
                name = decoratePointName(pdic.getString("name"), type, count);
            } else {
                return;
            }

            final View layout2 = activity.findViewById(AppResources.id.point_setting);
            if (layout2 == null) {
                return;
            }
            bridge.postSafely(new Runnable() {
                public void run() {
                    try {
                        PointSettingViews views = new PointSettingViews(activity, layout2, mode);
                        views.setPointText(type, name);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Formats one option value and writes both the pulldown label (string resource id) and the
     * selected item text into the SelectLinearLayout at includeId. Any failure, such as a missing
     * key or a non-integer index, leaves the pulldown unchanged.
     */
    void bindSettingOption(View view, int includeId, JSONObject obj, String name, int id, OptionKind kind) {
        try {
            int num;
            String format;

            switch (kind) {
            case WALK_SPEED:
                num = obj.getInt(name);
                format = (String) RouteTopScreen.speedLabels.get(num);
                break;
            case PREFERRED_ROUTE:
                // This kind always reads the "footroute" key and ignores name, unlike bindOption,
                // which reads jsonKey for the same kind.
                num = obj.getInt("footroute");
                format = (String) RouteTopScreen.roadPriorityLabels.get(num);
                break;
            case SPEED:
                format = obj.getString(name) + "km/h";
                break;
            case ASSUMED_SPEED:
                // Only the exact string "1" means 標準; any other value, including "0" or "", shows
                // 速度固定.
                format = (obj.getString(name).equals("1")) ? "標準" : "速度固定";
                break;
            default:
                return;
            }

            SelectLinearLayout layout = (SelectLinearLayout) view.findViewById(includeId);
            PulldownViews pulldown = new PulldownViews(layout);
            pulldown.setPulldownText(activity.getResources().getString(id));
            pulldown.setPulldownItemText(format);
        } catch (Exception e) {
        }
    }

    /**
     * The JavaScript counterpart of bindSettingOption. It requires jsonKey, formats the value by
     * kind before posting, and sets only the item text, not the pulldown label.
     */
    public void bindOption(final JsBridge bridge, String data, String jsonKey, int resId, final OptionKind kind) {
        final Activity activity = bridge.getActivity();
		if(activity == null){return;};
        try {
            final JSONObject pdic = new JSONObject(data);
            if (!pdic.has(jsonKey)) {
                return;
            }

            final String optionstr;
            switch (kind) {
                case WALK_SPEED:
                    optionstr = (String) RouteTopScreen.speedLabels.get(pdic.getInt(jsonKey));
                    break;
                case PREFERRED_ROUTE:
                    optionstr = (String) RouteTopScreen.roadPriorityLabels.get(pdic.getInt(jsonKey));
                    break;
                case SPEED:
                    optionstr = pdic.getString(jsonKey) + "km/h";
                    break;
                case ASSUMED_SPEED:
                    optionstr = (pdic.getString(jsonKey).equals("1")) ? "標準" : "速度固定";
                    break;
                default:
                    return;
            }

            // Not checked for null; setSelectValue catches the resulting failure, so a missing
            // view changes nothing.
            final SelectLinearLayout layout2 = (SelectLinearLayout) activity.findViewById(resId);
            bridge.postSafely(new Runnable() {
                public void run() {
                    setSelectValue(layout2,optionstr);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Requires both "mode" and "cnt". The count is passed unchanged to applyPointSettings, where
     * any value above 2 or below 0 shows all three via slots.
     */
    public void setPointCount(final JsBridge bridge, String data) {
        final Activity activity = bridge.getActivity();
		if(activity == null){return;};
        try {
            final JSONObject pdic = new JSONObject(data);
            if (!pdic.has("mode")) {
                return;
            }
            if (!pdic.has("cnt")) {
                return;
            }
            // A non-integer "cnt" or "mode" throws JSONException, which the catch absorbs, so
            // nothing is posted.
            final int count = pdic.getInt("cnt");

            final PointSettingViews.RouteMode mode = toNaviMode(pdic.getInt("mode"));
            if (mode == null) {
                return;
            }
            final LinearLayout layout2 = activity.findViewById(AppResources.id.point_setting);
            if(layout2 == null){
                return;
            }
            bridge.postSafely(new Runnable() {
                public void run() {
                    applyPointSettings(activity, layout2, mode, count);
                }
            });
        } catch (JSONException je) {

        }
    }

    @Override
    public void setCurrentTab(final JsBridge bridge, final String data) {
        // Unlike the other setters, parsing happens inside the Runnable given to bridge.post. Bad
        // JSON, a missing "tabindex" or a missing activity are therefore caught there, after the
        // work has already been queued.
        bridge.post(new Runnable() {
            public void run() {
                try {
                    JSONObject pdic = new JSONObject(data);
                    TabHost tabhost = (TabHost) bridge.getActivity().findViewById(AppResources.id.tabhost_common);
                    tabhost.setCurrentTab(pdic.getInt("tabindex"));
                } catch (Exception e) {
                }
            }
        });
    }

}
