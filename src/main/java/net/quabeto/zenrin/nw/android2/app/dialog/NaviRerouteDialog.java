/*
 * Shows the reroute-condition dialog for one of three travel modes chosen by the "use" value in
 * the JSON passed in: 2, 4 or 6 for walking, 8 for bicycle, and any other value or none for car.
 * bindRouteOptions fills the controls from that JSON and wires listeners that write into two maps
 * kept for the dialog's lifetime: condValueMap for route conditions and highwayMap for the current
 * road type. On OK, onOkClicked copies only the active mode's keys into a new JSON object, and
 * notifyDialogResult closes the dialog and hands that text to the page through
 * evaluateJavaScriptFunction.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.navi.NaviDisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.ToastUtil;

/**
 * 再ルーティング条件選択ダイアログ
 */
public class NaviRerouteDialog extends JsonParamDialog {
    /**
     * View IDs inside dialog_navi_reroute_layout. The *_ABOVE_NORMAL buttons are the five wired
     * when the car type is not multi-lane and the *_ABOVE_MEDIUM buttons the four wired when it
     * is. CAR_RADIO_6, WALK_RADIO_1 and WALK_RADIO_7 are looked up as RadioGroups.
     */
    private static final int CAR_TOP_LAYOUT = R.id.navi_reroute_cond_car_top;
    private static final int WALK_TOP_LAYOUT = R.id.navi_reroute_cond_walk_top;
    private static final int BICYCLE_TOP_LAYOUT = R.id.navi_reroute_cond_bicycle_top;
    private static final int CAR_RADIO_GROUP_BELOW_NORMAL = R.id.navi_reroute_cond_car_below_normal;
    private static final int CAR_RADIO_GROUP_ABOVE_MEDIUM = R.id.navi_reroute_cond_car_above_medium;
    private static final int CAR_RADIO_1_ABOVE_NORMAL = R.id.navi_reroute_cond_car_radio_priority_recommendation;
    private static final int CAR_RADIO_2_ABOVE_NORMAL = R.id.navi_reroute_cond_car_radio_priority_general;
    private static final int CAR_RADIO_3_ABOVE_NORMAL = R.id.navi_reroute_cond_car_radio_priority_highway;
    private static final int CAR_RADIO_4_ABOVE_NORMAL = R.id.navi_reroute_cond_car_radio_priority_distance;
    private static final int CAR_RADIO_5_ABOVE_NORMAL = R.id.navi_reroute_cond_car_radio_priority_avoid_traffic_jams;
    private static final int CAR_RADIO_1_ABOVE_MEDIUM = R.id.navi_reroute_cond_car_radio_priority_recommendation_above_medium;
    private static final int CAR_RADIO_2_ABOVE_MEDIUM = R.id.navi_reroute_cond_car_radio_priority_general_above_medium;
    private static final int CAR_RADIO_3_ABOVE_MEDIUM = R.id.navi_reroute_cond_car_radio_priority_highway_above_medium;
    private static final int CAR_RADIO_4_ABOVE_MEDIUM = R.id.navi_reroute_cond_car_radio_priority_road_width_above_medium;
    private static final int CAR_RADIO_6 = R.id.navi_reroute_cond_car_radio_2;
    private static final int CAR_CURRENT_HIGHWAY = R.id.navi_reroute_cond_car_radio_current_highway;
    private static final int CAR_CURRENT_ROAD = R.id.navi_reroute_cond_car_radio_current_road;
    private static final int CAR_SMARTIC = R.id.navi_reroute_cond_car_smartic;
    private static final int CAR_VICS = R.id.navi_reroute_cond_car_vics;
    private static final int CAR_ORBIS = R.id.navi_reroute_cond_car_orbis;
    private static final int CAR_NO_USE_FERRY = R.id.navi_reroute_cond_car_no_useferry;
    private static final int WALK_RADIO_1 = R.id.navi_reroute_cond_walk_radio_1;
    private static final int WALK_RADIO_ENTRUST = R.id.navi_reroute_cond_walk_radio_entrust;
    private static final int WALK_RADIO_ROOFS = R.id.navi_reroute_cond_walk_radio_roofs;
    private static final int WALK_RADIO_7 = R.id.navi_reroute_cond_walk_radio_2;
    private static final int WALK_RADIO_STAIRS = R.id.navi_reroute_cond_walk_radio_stairs;
    private static final int WALK_RADIO_STREET = R.id.navi_reroute_cond_walk_radio_street;
    private static final int BICYCLE_STRBY = R.id.navi_reroute_cond_bicycle_strby;


    /**
     * コンストラクタ
     *
     * @param activity
     * @param themeId
     * @param paramJson
     */
    NaviRerouteDialog(AbstractActivity activity, int themeId, String paramJson) {
        super(activity, themeId, paramJson);
    }

    /**
     * ダイアログの中身作成
     */
    @Override
    public void buildContent() {
        // Reads the field once into a local, so the listeners built below keep this activity even
        // after dispose() clears the field; with no activity nothing is built.
        AbstractActivity activity = this.activity;
        if (activity == null) {
            return;
        }

        try {
            // Malformed paramJson makes this throw, which lands in the catch below.
            JSONObject uiJson = new JSONObject(paramJson);

            setCancelable(true);
            View rootLayout = getLayoutInflater().inflate(R.layout.dialog_navi_reroute_layout, null);
            // Also sets the base class's contentViewSet, so the title padding adjustment in
            // onCreate is skipped for this dialog.
            setView(rootLayout);

            // ダイアログタイトル設定
            setTitle(getContext().getResources().getString(R.string.navi_reroute_dialog_title));

            // save a return value
            final Map<String, Object> condValueMap = new HashMap<String, Object>();
            // Both maps are made once per buildContent and captured by every listener and by the
            // OK handler. condValueMap collects con, walk, strby, smartic, vics, orbis and
            // no_useferry; highwayMap holds only on_highway.
            final Map<String, Object> highwayMap = new HashMap<String, Object>();

            // Listeners are installed before the initial checks inside bindRouteOptions, so some
            // of those checks already fire listeners and seed the maps.
            bindRouteOptions(activity, uiJson, rootLayout, condValueMap, highwayMap);

            setOnDismissListener(DialogRequests.createDismissListener(activity));
            setOnCancelListener(DialogRequests.createCancelListener(activity, "onSelectDialog"));

            // OKボタンの設定
            setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(R.string.navi_reroute_dialog_ok),
                    (dialog, which) -> onOkClicked(uiJson, condValueMap, highwayMap, activity, dialog, which));

            // キャンセルボタンの設定
            setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(R.string.navi_reroute_dialog_cancel),
                    DialogRequests.createClickListener(activity, "onSelectDialog", "cancel"));

        }
        catch (Exception e) {
            // Any failure while building clears the activity's dialog-open flag; whatever was set
            // on the dialog before the failure stays.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

    /**
     * Builds the result from the maps at click time, not from the controls. The mode test repeats
     * the one in bindRouteOptions, so only the visible section's keys are sent; e.g. use 8 sends
     * only strby. A key never written to the map, such as smartic while it stayed unchecked, comes
     * back from get as null, and that null is what is passed to put.
     */
    private void onOkClicked(JSONObject uiJson, Map<String, Object> condValueMap, Map<String, Object> highwayMap,
                             AbstractActivity activity, DialogInterface dialog, int which) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // 15 is the fallback when use is missing; it matches neither the walk nor the bicycle
            // codes, so the car keys are sent.
            int use = uiJson.has("use") ? uiJson.getInt("use") : 15;

            if (use == 2 || use == 4 || use == 6) {
                json.put("walk", condValueMap.get("walk"));
            }
            else if (use == 8) {
                json.put("strby", condValueMap.get("strby"));
            }
            else {
                json.put("con", condValueMap.get("con"));
                json.put("smartic", condValueMap.get("smartic"));
                json.put("vics", condValueMap.get("vics"));
                json.put("orbis", condValueMap.get("orbis"));
                // 現在のルートの種別(0:一般道を走行中、1:高速道路を走行中)
                json.put("on_highway", highwayMap.get("on_highway"));
                // フェリー不使用
                json.put("no_useferry", condValueMap.get("no_useferry"));
            }

        }
        catch (Exception e) {
            // The object is created first, so a failure in getInt or put still dispatches what was
            // filled so far (at least "{}"). The empty-string fallback below applies only if the
            // constructor itself failed.
            DialogHelper.clearDialogOpenFlag(activity);
        }

        dispatchDialogResult(activity, json != null ? json.toString() : "");
    }

    private void dispatchDialogResult(AbstractActivity activity, String value) {
        // Runs the close-and-notify step through activity.postSafely rather than directly inside
        // the button callback.
        activity.postSafely(() -> notifyDialogResult(activity, value));
    }

    private static void notifyDialogResult(AbstractActivity activity, String value) {
        // Order is close, clear the open flag, then call onSelectDialogResult with the JSON text.
        activity.closeDialog();
        DialogHelper.clearDialogOpenFlag(activity);
        // JavaScriptの文字列リテラルとして埋め込むためにエスケープする
        String escaped = value.replace("\\", "\\\\").replace("'", "\\'");
        activity.evaluateJavaScriptFunction("onSelectDialogResult('" + escaped + "')");
    }

    /**
     * Records the bicycle checkbox as 1 or 0. Nothing is recorded until the box first changes, so
     * a box left unchecked leaves strby absent.
     */
    private static void onStrbyToggled(Map<String, Object> cond, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            cond.put("strby", 1);
            return;
        }
        cond.put("strby", 0);
    }

    /**
     * Public entry that forwards its arguments unchanged to selectCarModeFive.
     */
    public static void selectCarModeFiveShort(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4,
                                              RadioButton r5, Map<String, Object> cond, View rootLayout, View clickedView) {
        selectCarModeFive(r1, r2, r3, r4, r5, cond, rootLayout, clickedView);
    }

    /**
     * RadioButtons here are not kept exclusive by a shared group, so exclusivity is done by hand:
     * r5 is the button being selected and r1 to r4 are cleared. con is set to 5 before VICS is
     * checked, so the VICS listener fired by that check records vics=1 and afterwards refuses to
     * turn VICS off while con stays 5. clickedView is not read.
     */
    private static void selectCarModeFive(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4,
                                          RadioButton r5, Map<String, Object> cond, View rootLayout, View clickedView) {
        r1.setChecked(false);
        r2.setChecked(false);
        r3.setChecked(false);
        r4.setChecked(false);
        r5.setChecked(true);
        cond.put("con", 5);
        // 渋滞回避を選択した場合はVICSをONにする
        if (!cond.containsKey("vics") || cond.containsKey("vics") && ((Integer) cond.get("vics")).intValue() == 0) {
            ((Checkable) rootLayout.findViewById(CAR_VICS)).setChecked(true);
        }
    }

    /**
     * Public entry that forwards its arguments unchanged to selectCarModeZero.
     */
    public static void selectCarModeZeroShort(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4,
                                              RadioButton r5, Map<String, Object> cond, View rootLayout) {
        selectCarModeZero(r1, r2, r3, r4, r5, cond, rootLayout);
    }

    /**
     * Same hand-made exclusivity with r5 selected; records con 0 and does not read rootLayout.
     */
    private static void selectCarModeZero(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4,
                                          RadioButton r5, Map<String, Object> cond, View rootLayout) {
        r1.setChecked(false);
        r2.setChecked(false);
        r3.setChecked(false);
        r4.setChecked(false);
        r5.setChecked(true);
        cond.put("con", 0);
    }

    /**
     * bindRouteOptions passes the clicked button last; e.g. car2's click calls this with (car1,
     * car3, car4, car5, car2), so car2 ends up checked and con becomes 1. The last parameter
     * receives the clicked View and is not read.
     */
    private static void selectCarModeOne(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4,
                                         RadioButton r5, Map<String, Object> cond, View rootLayout) {
        r1.setChecked(false);
        r2.setChecked(false);
        r3.setChecked(false);
        r4.setChecked(false);
        r5.setChecked(true);
        cond.put("con", 1);
    }

    /**
     * Same pattern as selectCarModeOne, used by car3's click, recording con 2.
     */
    private static void selectCarModeTwo(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4,
                                         RadioButton r5, Map<String, Object> cond, View rootLayout) {
        r1.setChecked(false);
        r2.setChecked(false);
        r3.setChecked(false);
        r4.setChecked(false);
        r5.setChecked(true);
        cond.put("con", 2);
    }

    /**
     * Same pattern as selectCarModeOne, used by car4's click, recording con 3.
     */
    private static void selectCarModeThree(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4,
                                           RadioButton r5, Map<String, Object> cond, View rootLayout) {
        r1.setChecked(false);
        r2.setChecked(false);
        r3.setChecked(false);
        r4.setChecked(false);
        r5.setChecked(true);
        cond.put("con", 3);
    }

    /**
     * Rebuilds on_highway as the new type digit followed by the unchanged tail from the input.
     * E.g. input "0,12,34" gives highwayExt ",12,34", and choosing the highway button stores
     * "1,12,34". Any other checkedId, such as -1 from clearCheck, leaves the map as it is.
     */
    private static void onCurrentRoadChanged(Map<String, Object> highwayMap, String highwayExt, RadioGroup group, int checkedId) {
        if (checkedId == CAR_CURRENT_HIGHWAY) {
            highwayMap.put("on_highway", "1" + highwayExt);
            return;
        }
        if (checkedId == CAR_CURRENT_ROAD) {
            highwayMap.put("on_highway", "0" + highwayExt);
        }
    }

    /**
     * Records the SMARTIC checkbox as 1 or 0; the key stays absent until the box first changes.
     */
    private static void onSmarticToggled(Map<String, Object> cond, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            cond.put("smartic", 1);
            return;
        }
        cond.put("smartic", 0);
    }

    /**
     * Turning VICS on always records 1. Turning it off records 0 unless con is 5, in which case a
     * toast is shown and the box is checked again; that re-check re-enters this listener with true
     * and keeps vics at 1.
     */
    private static void onVicsToggled(Map<String, Object> cond, AbstractActivity activity, View rootLayout, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            cond.put("vics", 1);
            return;
        }
        if (!cond.containsKey("con") || ((Integer) cond.get("con")) != 5) {
            cond.put("vics", 0);
            return;
        }
        // 渋滞回避を選択中はVICSをOFFにできない
        ToastUtil.showActivityToast(activity, activity.getResources().getString(R.string.dialog_reroute_vics_check_off));
        Checkable vics = (Checkable) rootLayout.findViewById(CAR_VICS);
        vics.setChecked(true);
    }

    /**
     * Records the ORBIS checkbox as 1 or 0; the key stays absent until the box first changes.
     */
    private static void onOrbisToggled(Map<String, Object> cond, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            cond.put("orbis", 1);
            return;
        }
        cond.put("orbis", 0);
    }

    /**
     * Records the no-ferry checkbox as 1 or 0; the default-on check in bindRouteOptions fires this
     * listener once the box changes.
     */
    private static void onNoUseFerryToggled(Map<String, Object> cond, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            cond.put("no_useferry", 1);
            return;
        }
        cond.put("no_useferry", 0);
    }

    /**
     * Four-button counterpart for multi-lane car types: r4 is the selected button and con becomes
     * 6. bindRouteOptions passes the clicked View as rootLayout, and it is not read.
     */
    private static void selectCarModeSix(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4, Map<String, Object> cond, View rootLayout) {
        r1.setChecked(false);
        r2.setChecked(false);
        r3.setChecked(false);
        r4.setChecked(true);
        cond.put("con", 6);
    }

    /**
     * Public entry that forwards its arguments unchanged to selectCarModeSeven.
     */
    public static void selectCarModeSevenShort(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4, Map<String, Object> cond, View rootLayout) {
        selectCarModeSeven(r1, r2, r3, r4, cond, rootLayout);
    }

    /**
     * Four-button pattern with r4 selected, recording con 7.
     */
    private static void selectCarModeSeven(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4, Map<String, Object> cond, View rootLayout) {
        r1.setChecked(false);
        r2.setChecked(false);
        r3.setChecked(false);
        r4.setChecked(true);
        cond.put("con", 7);
    }

    /**
     * Four-button pattern used by car3's click in the multi-lane layout, recording con 8.
     */
    private static void selectCarModeEight(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4, Map<String, Object> cond, View rootLayout) {
        r1.setChecked(false);
        r2.setChecked(false);
        r3.setChecked(false);
        r4.setChecked(true);
        cond.put("con", 8);
    }

    /**
     * Four-button pattern used by car4's click in the multi-lane layout, recording con 9.
     */
    private static void selectCarModeNine(RadioButton r1, RadioButton r2, RadioButton r3, RadioButton r4, Map<String, Object> cond, View rootLayout) {
        r1.setChecked(false);
        r2.setChecked(false);
        r3.setChecked(false);
        r4.setChecked(true);
        cond.put("con", 9);
    }

    /**
     * Maps the first walk group's selection to walk 0 or 1, then clears the second group, so only
     * one of the four walk options stays checked across both groups. The isChecked test skips a
     * callback for a button that is not checked. Any other checkedId, such as -1 when the second
     * group's handler clears this group, returns without posting, which stops the two handlers
     * from clearing each other in turn.
     */
    private static void onWalkFirstGroupChecked(RadioGroup walkFirstGroup, Map<String, Object> cond, AbstractActivity activity, RadioGroup walkSecondGroup, RadioGroup group, int checkedId) {
        if (checkedId == WALK_RADIO_ENTRUST) {
            if (!((Checkable) walkFirstGroup.findViewById(checkedId)).isChecked()) {
                return;
            }
            else {
                cond.put("walk", 0);
            }
        }
        else if (checkedId == WALK_RADIO_ROOFS) {
            if (!((Checkable) walkFirstGroup.findViewById(checkedId)).isChecked()) {
                return;
            }
            else {
                cond.put("walk", 1);
            }
        }
        else {
            return;
        }

        activity.postSafely(() -> clearWalkSecondGroup(walkSecondGroup));
    }

    /**
     * Clearing fires the second group's listener with -1, which onWalkSecondGroupChecked ignores.
     */
    private static void clearWalkSecondGroup(RadioGroup group) {
        group.clearCheck();
    }

    private static void clearWalkFirstGroup(RadioGroup group) {
        group.clearCheck();
    }

    /**
     * Mirror of onWalkFirstGroupChecked for the second group: records walk 2 or 3 and then clears
     * the first group; -1 from a clear is ignored.
     */
    private static void onWalkSecondGroupChecked(RadioGroup walkSecondGroup, Map<String, Object> cond, AbstractActivity activity, RadioGroup walkFirstGroup, RadioGroup group, int checkedId) {
        if (checkedId == WALK_RADIO_STAIRS) {
            if (!((Checkable) walkSecondGroup.findViewById(checkedId)).isChecked()) {
                return;
            }
            else {
                cond.put("walk", 2);
            }
        }
        else if (checkedId == WALK_RADIO_STREET) {
            if (!((Checkable) walkSecondGroup.findViewById(checkedId)).isChecked()) {
                return;
            }
            else {
                cond.put("walk", 3);
            }
        }
        else {
            return;
        }

        activity.postSafely(() -> clearWalkFirstGroup(walkFirstGroup));
    }

    /**
     * Splits the on_highway input into its leading type and the rest, shows one of the three
     * sections by use, wires that section's listeners, and then checks the controls named by the
     * JSON. The listeners are set before the checks, so checkbox and group listeners fire for the
     * initial state where it changes.
     */
    private void bindRouteOptions(AbstractActivity activity, JSONObject uiJson, View rootLayout,
                                  final Map<String, Object> condValueMap, final Map<String, Object> highwayMap) throws JSONException {
        final String highwayType;
        final String highwayExt;

        int use = uiJson.has("use") ? uiJson.getInt("use") : 15;

        if (uiJson.has("on_highway")) {
            // E.g. "1,20,5" gives highwayType "1" and highwayExt ",20,5", while "1" alone gives an
            // empty highwayExt. The tail keeps its leading comma so onCurrentRoadChanged can put a
            // new digit directly in front.
            String[] highwayArr = uiJson.getString("on_highway").split(",");
            highwayType = highwayArr[0];

            StringBuilder highwaySb = new StringBuilder();

            if (highwayArr.length > 1) {
                for (int idx = 1; idx < highwayArr.length; ++idx) {
                    highwaySb.append(",");
                    highwaySb.append(highwayArr[idx]);
                }

            }
            highwayExt = highwaySb.toString();
        }
        else {
            // Without on_highway, highwayType is null and the car section falls back to the
            // current-road button.
            highwayExt = "";
            highwayType = null;
        }

        // Walking section: two separate RadioGroups whose listeners clear each other.
        if (use == 2 || use == 4 || use == 6) {
            rootLayout.findViewById(CAR_TOP_LAYOUT).setVisibility(View.GONE);
            rootLayout.findViewById(WALK_TOP_LAYOUT).setVisibility(View.VISIBLE);
            rootLayout.findViewById(BICYCLE_TOP_LAYOUT).setVisibility(View.GONE);
            RadioGroup walkFirstGroup = (RadioGroup) rootLayout.findViewById(WALK_RADIO_1);
            RadioGroup walkSecondGroup = (RadioGroup) rootLayout.findViewById(WALK_RADIO_7);

            walkFirstGroup.setOnCheckedChangeListener((group, checkedId) ->
                    onWalkFirstGroupChecked(walkFirstGroup, condValueMap, activity, walkSecondGroup, group, checkedId));

            walkSecondGroup.setOnCheckedChangeListener((group, checkedId) ->
                    onWalkSecondGroupChecked(walkSecondGroup, condValueMap, activity, walkFirstGroup, group, checkedId));

            // Each check fires the group listener installed above, which records walk and clears
            // the other group. Values outside 0 to 3, or no walk key, leave both groups unchecked
            // and walk unrecorded, so OK sends walk as null unless the user picks one.
            if (uiJson.has("walk") && uiJson.getInt("walk") == 0) {
                ((Checkable) rootLayout.findViewById(WALK_RADIO_ENTRUST)).setChecked(true);
            }
            else if (uiJson.has("walk") && uiJson.getInt("walk") == 1) {
                ((Checkable) rootLayout.findViewById(WALK_RADIO_ROOFS)).setChecked(true);
            }
            else if (uiJson.has("walk") && uiJson.getInt("walk") == 2) {
                ((Checkable) rootLayout.findViewById(WALK_RADIO_STAIRS)).setChecked(true);
            }
            else if (uiJson.has("walk") && uiJson.getInt("walk") == 3) {
                ((Checkable) rootLayout.findViewById(WALK_RADIO_STREET)).setChecked(true);
            }
        }
        else if (use == 8) {
            rootLayout.findViewById(CAR_TOP_LAYOUT).setVisibility(View.GONE);
            rootLayout.findViewById(WALK_TOP_LAYOUT).setVisibility(View.GONE);
            rootLayout.findViewById(BICYCLE_TOP_LAYOUT).setVisibility(View.VISIBLE);

            ((CompoundButton) rootLayout.findViewById(BICYCLE_STRBY))
                    .setOnCheckedChangeListener((buttonView, isChecked) -> onStrbyToggled(condValueMap, buttonView, isChecked));

            // Only strby 1 checks the box, and its listener then records strby=1.
            if (uiJson.has("strby") && uiJson.getInt("strby") == 1) {
                ((Checkable) rootLayout.findViewById(BICYCLE_STRBY)).setChecked(true);
            }
        }
        else {
            rootLayout.findViewById(CAR_TOP_LAYOUT).setVisibility(View.VISIBLE);
            rootLayout.findViewById(WALK_TOP_LAYOUT).setVisibility(View.GONE);
            rootLayout.findViewById(BICYCLE_TOP_LAYOUT).setVisibility(View.GONE);
            // 車種によって表示する選択肢を切り替える
            if (uiJson.has("cartype") && NaviDisplayUtil.isMultiLane(uiJson.getInt("cartype"))) {
                // The four-button layout is used only when cartype is present and isMultiLane
                // accepts it; otherwise the five-button layout below is shown.
                rootLayout.findViewById(CAR_RADIO_GROUP_ABOVE_MEDIUM).setVisibility(View.VISIBLE);
                rootLayout.findViewById(CAR_RADIO_GROUP_BELOW_NORMAL).setVisibility(View.GONE);
                final RadioButton car1 = (RadioButton) rootLayout.findViewById(CAR_RADIO_1_ABOVE_MEDIUM);
                final RadioButton car2 = (RadioButton) rootLayout.findViewById(CAR_RADIO_2_ABOVE_MEDIUM);
                final RadioButton car3 = (RadioButton) rootLayout.findViewById(CAR_RADIO_3_ABOVE_MEDIUM);
                final RadioButton car4 = (RadioButton) rootLayout.findViewById(CAR_RADIO_4_ABOVE_MEDIUM);
                // In each handler the button being selected is passed last; car2 is handled by
                // RadioGroupClickListener instead of a lambda.
                car1.setOnClickListener(v -> selectCarModeSix(car2, car3, car4, car1, condValueMap, v));
                car2.setOnClickListener(new RadioGroupClickListener(car1, car3, car4, car2, condValueMap));
                car3.setOnClickListener(view1 -> selectCarModeEight(car1, car2, car4, car3, condValueMap, view1));
                car4.setOnClickListener(view1 -> selectCarModeNine(car1, car2, car3, car4, condValueMap, view1));
                // Codes 1 and 2 from the five-button layout are shown on car2 and car3 and
                // rewritten to 7 and 8. Codes 6 to 9 are kept. Any other value selects car1 and
                // stores 6, e.g. con 3 becomes 6. Without con, car1 is checked but no con is
                // recorded, because setChecked does not fire the click listeners.
                if (uiJson.has("con")) {
                    int con = uiJson.getInt("con");
                    condValueMap.put("con", con);
                    switch (con) {
                        case 1:
                            car2.setChecked(true);
                            condValueMap.put("con", 7);
                            break;
                        case 2:
                            car3.setChecked(true);
                            condValueMap.put("con", 8);
                            break;
                        case 6:
                            car1.setChecked(true);
                            break;
                        case 7:
                            car2.setChecked(true);
                            break;
                        case 8:
                            car3.setChecked(true);
                            break;
                        case 9:
                            car4.setChecked(true);
                            break;
                        default:
                            car1.setChecked(true);
                            condValueMap.put("con", 6);
                            break;
                    }
                }
                else {
                    car1.setChecked(true);
                }
            }
            else {
                rootLayout.findViewById(CAR_RADIO_GROUP_BELOW_NORMAL).setVisibility(View.VISIBLE);
                rootLayout.findViewById(CAR_RADIO_GROUP_ABOVE_MEDIUM).setVisibility(View.GONE);

                final RadioButton car1 = (RadioButton) rootLayout.findViewById(CAR_RADIO_1_ABOVE_NORMAL);
                final RadioButton car2 = (RadioButton) rootLayout.findViewById(CAR_RADIO_2_ABOVE_NORMAL);
                final RadioButton car3 = (RadioButton) rootLayout.findViewById(CAR_RADIO_3_ABOVE_NORMAL);
                final RadioButton car4 = (RadioButton) rootLayout.findViewById(CAR_RADIO_4_ABOVE_NORMAL);
                final RadioButton car5 = (RadioButton) rootLayout.findViewById(CAR_RADIO_5_ABOVE_NORMAL);

                // car1 and car5 use separate listener classes, while car2 to car4 call
                // selectCarModeOne to selectCarModeThree with the clicked button last.
                car1.setOnClickListener(new RadioSelectionListener(car2, car3, car4, car5, car1, condValueMap));
                car2.setOnClickListener(view12 -> selectCarModeOne(car1, car3, car4, car5, car2, condValueMap, view12));
                car3.setOnClickListener(view12 -> selectCarModeTwo(car1, car2, car4, car5, car3, condValueMap, view12));
                car4.setOnClickListener(view12 -> selectCarModeThree(car1, car2, car3, car5, car4, condValueMap, view12));
                car5.setOnClickListener(new RadioSelectListener(car1, car2, car3, car4, car5, condValueMap, rootLayout));
                // Codes 1, 2, 3 and 5 are kept; any other, e.g. 4 or 7, checks car1 and stores 0.
                // These are setChecked calls, not clicks, so none of the button handlers runs for
                // this initial selection.
                if (uiJson.has("con")) {
                    int con = uiJson.getInt("con");
                    condValueMap.put("con", con);
                    switch (con) {
                        case 1:
                            car2.setChecked(true);
                            break;
                        case 2:
                            car3.setChecked(true);
                            break;
                        case 3:
                            car4.setChecked(true);
                            break;
                        case 5:
                            car5.setChecked(true);
                            break;
                        default:
                            car1.setChecked(true);
                            condValueMap.put("con", 0);
                            break;

                    }
                }
                else {
                    car1.setChecked(true);
                }
            }

            ((RadioGroup) rootLayout.findViewById(CAR_RADIO_6))
                    .setOnCheckedChangeListener((group, checkedId) -> onCurrentRoadChanged(highwayMap, highwayExt, group, checkedId));

            ((CompoundButton) rootLayout.findViewById(CAR_SMARTIC))
                    .setOnCheckedChangeListener(((buttonView, isChecked) -> onSmarticToggled(condValueMap, buttonView, isChecked)));

            ((CompoundButton) rootLayout.findViewById(CAR_VICS))
                    .setOnCheckedChangeListener(((buttonView, isChecked) -> onVicsToggled(condValueMap, activity, rootLayout, buttonView, isChecked)));

            ((CompoundButton) rootLayout.findViewById(CAR_ORBIS))
                    .setOnCheckedChangeListener(((buttonView, isChecked) -> onOrbisToggled(condValueMap, buttonView, isChecked)));

            ((CompoundButton) rootLayout.findViewById(CAR_NO_USE_FERRY))
                    .setOnCheckedChangeListener(((buttonView, isChecked) -> onNoUseFerryToggled(condValueMap, buttonView, isChecked)));

            // Type "1" selects the highway button, and anything else, including a missing key,
            // selects the current-road button. The group listener set above records on_highway
            // with the saved tail when the check changes.
            if ("1".equals(highwayType)) {
                ((Checkable) rootLayout.findViewById(CAR_CURRENT_HIGHWAY)).setChecked(true);
            }
            else {
                ((Checkable) rootLayout.findViewById(CAR_CURRENT_ROAD)).setChecked(true);
            }

            // The checkbox listeners are already installed, so checking a box here also records 1;
            // a box left unchecked records nothing until the user toggles it.
            if (uiJson.has("smartic") && uiJson.getInt("smartic") == 1) {
                ((Checkable) rootLayout.findViewById(CAR_SMARTIC)).setChecked(true);
            }

            if (uiJson.has("vics") && uiJson.getInt("vics") == 1) {
                ((CheckBox) rootLayout.findViewById(CAR_VICS)).setChecked(true);
            }

            if (uiJson.has("orbis") && uiJson.getInt("orbis") == 1)
            {
                ((Checkable) rootLayout.findViewById(CAR_ORBIS)).setChecked(true);
            }

            // フェリー不使用パラメータが無い場合のデフォルト値はON
            if (uiJson.has("no_useferry"))
            {
                // A present no_useferry other than 1 leaves the box unchecked; only a missing key
                // defaults to checked.
                if (uiJson.getInt("no_useferry") == 1)
                {
                    ((Checkable) rootLayout.findViewById(CAR_NO_USE_FERRY)).setChecked(true);
                }
            }
            else
            {
                ((Checkable) rootLayout.findViewById(CAR_NO_USE_FERRY)).setChecked(true);
            }
        }
    }
}
