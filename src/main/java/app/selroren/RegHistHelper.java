/*
 * Static helpers for the registration-history list screens. They sort JSON row arrays by update
 * date, field id or yomi row, track per-row check states keyed by "did", and forward user actions
 * to page JavaScript through the activity after sending an access log. Check states move from a
 * boolean array indexed like the rows into a HashMap via fillCheckStates, and the click handlers
 * join the map's checked ids into a comma list for the script. The list mode is one static value
 * shared by all callers. The static labels load from the application instance at class
 * initialization, so that instance must already exist.
 */
package app.selroren;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登録履歴画面の共通処理
 *
 */
public abstract class RegHistHelper {
    /**
     * IMEアダプター名称：その他
     */
    private static final String imeOtherLabel = MapApplication.getInstance().getString(AppResources.string.reg_hist_ime_other);

    /**
     * MODE変更 名称
     */
    static final String moveLabel = MapApplication.getInstance().getString(AppResources.string.reg_hist_move);

    /**
     * MODE変更 名称
     */
    static final String deleteLabel = MapApplication.getInstance().getString(AppResources.string.reg_hist_del);

    // ソート
    static final String[] sortOptions = {
        "更新日順（降順）",
        "更新日順（昇順）",
        "グループ順",
        "50音順",
    };

    /**
     * Because this field is static, one value is shared across every screen using this helper
     * until setListMode replaces it.
     */
    private static String listMode = "mode_list";

    /**
     * Compares the "update_date" strings lexicographically, which matches chronological order only
     * when both use the same fixed-width digit form. If reading fails, the side not yet read stays
     * empty; for example, a lhs lacking the key leaves both empty, and the pair compares equal.
     */
    private static int compareUpdateDateAsc(JSONObject lhs, JSONObject rhs) {
        String u1 = "";
        String u2 = "";
        try {
            u1 = lhs.getString("update_date");
            u2 = rhs.getString("update_date");
        } catch (Exception e) {
        }
        return u1.compareTo(u2);
    }

    /**
     * Copies src[i] into results under the "did" of row i. A null array leaves results untouched;
     * otherwise results is cleared first. A row without "did", or an index past the end of src, is
     * skipped through the catch, and a duplicate did keeps the later row's state.
     */
    static void fillCheckStates(boolean[] src, JSONArray arrayData, HashMap<String, Boolean> results) {
        if (null == arrayData) {
            return;
        }
        results.clear();
        for (int i = 0; i < arrayData.length(); i++) {
            try {
                JSONObject job = arrayData.getJSONObject(i);
                results.put(job.getString("did"), src[i]);
            } catch(Exception e) {
            }
        }
    }

    public static void setListMode(String listMode) {
        RegHistHelper.listMode = listMode;
    }

    public static void showSnackbar(AbstractActivity activity, String message) {
        FrameLayout snackBarOutView = activity.findViewById(AppResources.id.reg_hist_snackbar_view);
        Snackbar.make(snackBarOutView, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Sorts a copy, so the input array is not modified, and any failure such as a non-object
     * element returns the input unchanged. Collections.sort is stable, so rows with equal dates
     * keep their input order. The other three sort methods follow this same pattern with a
     * different comparator.
     */
    static JSONArray sortByUpdateDateDesc(JSONArray arrayData) {
        if (null == arrayData) {
            return null;
        }
        try {
            JSONArray sortedData = new JSONArray();
            List<JSONObject> sortList = new ArrayList<>();
            for (int i = 0; i < arrayData.length(); i++) {
                sortList.add(arrayData.getJSONObject(i));
            }
            Collections.sort(sortList, (JSONObject lhs, JSONObject rhs) -> compareUpdateDateDesc(lhs, rhs));

            for (int i = 0; i < arrayData.length(); i++) {
                sortedData.put(sortList.get(i));
            }
            return sortedData;
        } catch(Exception e) {
            return arrayData;
        }
    }

    /**
     * Groups rows by numeric field id in ascending order, newest first within a field.
     */
    static JSONArray sortByFieldId(JSONArray arrayData) {
        if (null == arrayData) {
            return null;
        }
        try {
            JSONArray sortedData = new JSONArray();
            List<JSONObject> sortList = new ArrayList<>();
            for (int i = 0; i < arrayData.length(); i++) {
                sortList.add(arrayData.getJSONObject(i));
            }
            Collections.sort(sortList, (JSONObject lhs, JSONObject rhs) -> compareFieldIdThenDate(lhs, rhs));
            for (int i = 0; i < arrayData.length(); i++) {
                sortedData.put(sortList.get(i));
            }
            return sortedData;
        } catch(Exception e) {
            return arrayData;
        }
    }

    /**
     * Orders rows by yomi row number in ascending order, newest first within a row.
     */
    static JSONArray sortByYomiId(JSONArray arrayData) {
        if (null == arrayData) {
            return null;
        }
        try {
            JSONArray sortedData = new JSONArray();
            List<JSONObject> sortList = new ArrayList<>();
            for (int i = 0; i < arrayData.length(); i++) {
                sortList.add(arrayData.getJSONObject(i));
            }
            Collections.sort(sortList, (JSONObject lhs, JSONObject rhs) -> compareYomiIdThenDate(lhs, rhs));
            for (int i = 0; i < arrayData.length(); i++) {
                sortedData.put(sortList.get(i));
            }
            return sortedData;
        } catch(Exception e) {
            return arrayData;
        }
    }

    static JSONArray sortByUpdateDateAsc(JSONArray arrayData) {
        if (null == arrayData) {
            return null;
        }
        try {
            JSONArray sortedData = new JSONArray();
            List<JSONObject> sortList = new ArrayList<>();
            for (int i = 0; i < arrayData.length(); i++) {
                sortList.add(arrayData.getJSONObject(i));
            }
            Collections.sort(sortList, (JSONObject lhs, JSONObject rhs) -> compareUpdateDateAsc(lhs, rhs));

            for (int i = 0; i < arrayData.length(); i++) {
                sortedData.put(sortList.get(i));
            }
            return sortedData;
        } catch(Exception e) {
            return arrayData;
        }
    }

    /**
     * If every entry is checked, clears them all; otherwise checks them all, and the all-check box
     * mirrors the result. An empty array counts as all checked (0 of 0), so it takes the clearing
     * branch.
     */
    static void toggleAllChecks(boolean[] checks, CheckBox allCheck) {
        if (countChecked(checks) == checks.length) {
            Arrays.fill(checks, false);
            allCheck.setChecked(false);
        } else {
            Arrays.fill(checks, true);
            allCheck.setChecked(true);
        }
    }

    /**
     * Sends the access log first, then passes the comma-joined checked ids to the page's delete
     * handler, which is called only if the page defines it.
     */
    static void runDeleteClick(HashMap<String, Boolean> selection, AbstractActivity activity) {
        AccessLogSender.sendLogId("2320_firebase_04_05");
        // 削除ボタン
        activity.evaluateJavaScriptFunction(
                "(function(){ if(Android_onRegDelClick) Android_onRegDelClick('" +
                        joinCheckedIds(selection) + "'); })()");
    }

    /**
     * Same flow as runDeleteClick, sending the checked ids to the page's group-move handler under
     * a different log id.
     */
    static void runMoveGroupClick(HashMap<String, Boolean> selection, AbstractActivity activity) {
        AccessLogSender.sendLogId("2320_firebase_04_03");
        activity.evaluateJavaScriptFunction(
                "(function(){" +
                        "if(Android_onMoveGroupClick) Android_onMoveGroupClick('" +
                        joinCheckedIds(selection) + "');" +
                        "})()"
        );
    }

    /**
     * Logs the mode switch with set_number "2", hides the mode control container, then calls the
     * page's delete-mode handler; runModeControlMove does the same with "1" and the move handler.
     */
    static void runModeControlDelete(FrameLayout modeControlContainer, AbstractActivity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("set_number", "2");
        AccessLogSender.sendLogWithParams("2320_firebase_04_02", params);

        modeControlContainer.setVisibility(View.GONE);
        activity.evaluateJavaScriptFunction(
                "(function(){ if(window.Android_onRegModeControlViewDelButtonClick) " +
                        "Android_onRegModeControlViewDelButtonClick();})()"
        );
    }

    static void runModeControlMove(FrameLayout modeControlContainer, AbstractActivity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("set_number", "1");
        AccessLogSender.sendLogWithParams("2320_firebase_04_02", params);

        modeControlContainer.setVisibility(View.GONE);
        activity.evaluateJavaScriptFunction(
                "(function(){ if(window.Android_onRegModeControlViewMoveButtonClick) " +
                        "Android_onRegModeControlViewMoveButtonClick();})()"
        );
    }

    /**
     * String.valueOf turns the clicked item into text: a JSONObject gives its JSON form and a null
     * item gives "null". JSONObject.quote then wraps that text in double quotes with escaping, so
     * it is passed as a string literal.
     */
    static void onItemClick(ListView listView, AbstractActivity activity, int position) {
        AccessLogSender.sendLogId("2320_firebase_04_01");
        activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onItemClick) " +
                "Android_onItemClick(" + JSONObject.quote(String.valueOf(listView.getItemAtPosition(position))) + ");})()");
    }

    /**
     * Sends the checked ids to the page's yomi-move handler, in the same way as runMoveGroupClick.
     */
    static void runMoveYomiClick(HashMap<String, Boolean> selection, AbstractActivity activity) {
        AccessLogSender.sendLogId("2320_firebase_04_04");
        activity.evaluateJavaScriptFunction(
                "(function(){" +
                        "if(Android_onMoveYomiClick) Android_onMoveYomiClick('" +
                        joinCheckedIds(selection) + "');" +
                        "})()"
        );
    }

    static int countChecked(boolean[] checks) {
        int count = 0;
        for (boolean checked : checks) {
            if (checked) count++;
        }
        return count;
    }

    /**
     * 2つのチェックボックスのチェック状態からフィルタキーを取得する
     *
     * @param gpsCheck 1つ目のチェックボックス
     * @param normalCheck 2つ目のチェックボックス
     * @return "0"=1つ目のみ, "1"=2つ目のみ, それ以外は"-1"
     */
    static String getCheckFilter(CheckBox gpsCheck, CheckBox normalCheck) {
        boolean gpsChecked = gpsCheck.isChecked();
        boolean normalChecked = normalCheck.isChecked();

        if (gpsChecked && !normalChecked) {
            return "0";
        } else if (!gpsChecked && normalChecked) {
            return "1";
        }
        return "-1";
    }

    /**
     * Counts rows whose "did" maps to true in selection; Objects.equals treats a missing key
     * (null) as unchecked. The whole loop sits in one try, so the first failing row stops counting
     * and the count so far is returned.
     */
    static int countCheckedItems(JSONArray arrayData, HashMap<String, Boolean> selection) {
        int count = 0;
        if (null != arrayData) {
            try {
                for (int i = 0; i < arrayData.length(); i++) {
                    JSONObject job = arrayData.getJSONObject(i);
                    if (Objects.equals(selection.get(job.getString("did")), true)) {
                        count++;
                    }
                }
            } catch(Exception e) {
            }
        }
        return count;
    }

    /**
     * Joins the keys whose value is Boolean.TRUE with commas, with no trailing separator. The
     * order follows the HashMap's iteration order, not row order. For example, {a=true, b=false,
     * c=true} yields "a,c" or "c,a", and an empty or all-false map yields an empty string.
     */
    static String joinCheckedIds(HashMap<String, Boolean> checks) {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = checks.keySet();
        String[] keyArray = keys.toArray(new String[0]);
        for (String k : keyArray) {
            if (Boolean.TRUE.equals(checks.get(k))) {
                if (sb.length() == 0) {
                    sb.append(k);
                } else {
                    sb.append(",").append(k);
                }
            }
        }
        return sb.toString();
    }

    /**
     * True when the list was opened from the yomi list, that is when local_params holds
     * searchYomiId.
     */
    static boolean isYomiEventMode(JSONObject activityLocalData) {
        try {
            // A missing local_params key, or text that does not parse as a JSON object, throws
            // JSONException and yields false.
            return new JSONObject(activityLocalData.getString("local_params")).has("searchYomiId");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * A null array counts as nothing checked instead of being passed to countChecked.
     */
    static boolean hasChecked(boolean[] checked) {
        return null != checked && 0 != countChecked(checked);
    }

    /**
     * Inserts slashes after the fourth and sixth characters, so "12345678" becomes "1234/56/78".
     * The input needs at least eight characters, and any characters after the eighth are dropped.
     */
    static String formatDate(String yyyymmdd) {
        return yyyymmdd.substring(0, 4) + "/" + yyyymmdd.substring(4, 6) + "/" + yyyymmdd.substring(6, 8);
    }

    public static String getListMode() {
        return listMode;
    }

    /**
     * groupId 0 picks a plain list pin by dispColor and groupId 1 picks a tag pin by tagDispColor,
     * each accepting 0 to 3. Any other group id or color falls back to the orange list pin; for
     * example, groupId 1 with tagDispColor 5 yields icon_pin_list_orange, not a tag icon.
     */
    public static int getPinIconRes(int groupId, int dispColor, int tagDispColor) {
        if (groupId == 0) {
            if (dispColor == 0) {
                return AppResources.drawable.icon_pin_list_orange;
            } else if (dispColor == 1) {
                return AppResources.drawable.icon_pin_list_purple;
            } else if (dispColor == 2) {
                return AppResources.drawable.icon_pin_list_blue;
            } else if (dispColor == 3) {
                return AppResources.drawable.icon_pin_list_green;
            }
        } else if (groupId == 1) {
            if (tagDispColor == 0) {
                return AppResources.drawable.icon_pin_tag_list_orange;
            } else if (tagDispColor == 1) {
                return AppResources.drawable.icon_pin_tag_list_purple;
            } else if (tagDispColor == 2) {
                return AppResources.drawable.icon_pin_tag_list_blue;
            } else if (tagDispColor == 3) {
                return AppResources.drawable.icon_pin_tag_list_green;
            }
        }
        return AppResources.drawable.icon_pin_list_orange;
    }

    /**
     * 文字列から整数値に変換する。変換できない場合は0
     *
     * @return 整数値
     */
    public static int parseIntOrZero(String strInt) {
        int val = 0;
        try {
            // strInt must not be null, since only NumberFormatException is caught. For example,
            // "42" gives 42, while "" and "4x" give 0.
            if (!strInt.equals("")) {
                val = Integer.parseInt(strInt);
            }
        } catch (NumberFormatException e) {}
        return val;
    }

    /**
     * Returns the field name and the yomi row label separated by two spaces. An empty fldnm or
     * yomiid contributes an empty part, and a read or parse failure keeps the parts already set.
     */
    static String buildDisplayName(JSONObject job) {
        String fldnm = "";
        String name = "";

        try {
            if (!job.getString("fldnm").equals(""))
                fldnm = job.getString("fldnm");
            if (!job.getString("yomiid").equals("")) {
                int yomiid = job.getInt("yomiid");
                name = yomiRowName(yomiid);
            }
        }catch (Exception e) {
        }

        return fldnm + "  " + name;
    }

    public static String yomiRowName(int row) {
        String[] rows = {
                "",
                "あ行",
                "か行",
                "さ行",
                "た行",
                "な行",
                "は行",
                "ま行",
                "や行",
                "ら行",
                "わ行",
        };
        // Indexes 1 to 10 map to a kana row label and index 0 maps to the empty first entry; 11 or
        // more returns the IME other label. A negative row throws ArrayIndexOutOfBoundsException.
        if (rows.length <= row) {
            return imeOtherLabel;
        } else {
            return rows[row];
        }
    }

    /**
     * Reports whether local_params, stored as JSON text, contains a navi_cond key; an absent key
     * or unparsable text gives false.
     */
    static boolean hasNaviCond(JSONObject obj) {
        boolean has = false;
        String param;
        try {
            if (obj.has("local_params")) {
                param = obj.getString("local_params");

                JSONObject paramJsonObject = new JSONObject(param);
                if (paramJsonObject.has("navi_cond")) {
                    has = true;
                }
            }
        } catch (JSONException e) {
        }
        return has;
    }

    /**
     * Reverses the operands of compareUpdateDateAsc, so later update strings sort first.
     */
    private static int compareUpdateDateDesc(JSONObject lhs, JSONObject rhs) {
        String u1 = "";
        String u2 = "";
        try {
            u1 = lhs.getString("update_date");
            u2 = rhs.getString("update_date");
        } catch (Exception e) {
        }
        return u2.compareTo(u1);
    }

    /**
     * Sorts first by "fldid" as integers, so "2" comes before "10", unlike a string comparison; an
     * empty fldid counts as 0. Ties fall back to update_date in descending order. Reading stops at
     * the first exception, so an unparsable fldid leaves the later values at their defaults, for
     * instance both dates empty.
     */
    private static int compareFieldIdThenDate(JSONObject lhs, JSONObject rhs) {
        String fldid1 = "";
        String fldid2 = "";
        String u1 = "";
        String u2 = "";
        Integer fldidLhs = 0;
        int fldidRhs = 0;
        try {
            fldid1 = lhs.getString("fldid");
            fldid2 = rhs.getString("fldid");
            if (!fldid1.equals("")) {
                fldidLhs = Integer.parseInt(fldid1);
            }
            if (!fldid2.equals("")) {
                fldidRhs = Integer.parseInt(fldid2);
            }
            u1 = lhs.getString("update_date");
            u2 = rhs.getString("update_date");
        } catch(Exception e) {
        }

        int fldidResult = fldidLhs.compareTo(fldidRhs);
        if (0 == fldidResult) {
            // 分野ID昇順、更新年月日降順
            return u2.compareTo(u1);
        } else {
            return fldidResult;
        }
    }

    /**
     * Same rule as compareFieldIdThenDate, applied to "yomiid": ascending row number, then the
     * newest update first.
     */
    private static int compareYomiIdThenDate(JSONObject lhs, JSONObject rhs) {
        String yomiid1 = "";
        String yomiid2 = "";
        String u1 = "";
        String u2 = "";
        Integer yomiidLhs = 0;
        int yomiidRhs = 0;
        try {
            yomiid1 = lhs.getString("yomiid");
            yomiid2 = rhs.getString("yomiid");
            if (!yomiid1.equals("")) {
                yomiidLhs = Integer.parseInt(yomiid1);
            }
            if (!yomiid2.equals("")) {
                yomiidRhs = Integer.parseInt(yomiid2);
            }
            u1 = lhs.getString("update_date");
            u2 = rhs.getString("update_date");
        } catch(Exception e) {
        }

        int yomiidResult = yomiidLhs.compareTo(yomiidRhs);
        if (0 == yomiidResult) {
            // あいうえお昇順、更新年月日降順
            return u2.compareTo(u1);
        } else {
            return yomiidResult;
        }
    }
}
