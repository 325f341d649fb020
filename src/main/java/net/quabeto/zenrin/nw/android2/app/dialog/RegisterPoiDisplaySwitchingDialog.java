/*
 * Shows a checkbox list of registered-place groups: one "all" row plus eleven numbered groups,
 * each filled from a JSON object nested in the "jsonstr" string of the parameters. If any group
 * object is missing, the dialog is left unbuilt. When the positive button is pressed, each row's
 * "fldid" and current check state are collected into a JSON array in a fixed order. That array is
 * passed with the tag "setting" to the JavaScript callback, after which the dialog is closed and
 * the open flag cleared. Checking or unchecking the "all" row forces the same state onto the
 * eleven group rows.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 登録地点表示設定ダイアログ
 *
 */
public class RegisterPoiDisplaySwitchingDialog extends JsonParamDialog {

    /**
     * Package-private; the matching fragment's createDialog is what calls it.
     */
    RegisterPoiDisplaySwitchingDialog(AbstractActivity abstractActivity, int themeId, String jsonStr) {
        super(abstractActivity, themeId, jsonStr);
    }

    @Override
    public void buildContent() {
        final AbstractActivity abstractActivity = this.activity;
        if (abstractActivity == null) {
            return;
        }

        try {
            // paramJson must be JSON object text. Its "callback" is read with optString, so a
            // missing key falls back to "onSelectDialog".
            JSONObject json = new JSONObject(this.paramJson);

            Resources resources = getContext().getResources();

            // タイトル
            String title = json.has("title") ? json.getString("title") : "";
            // 背景キャンセル
            boolean cancelable = json.has("cancelable") ? json.getBoolean("cancelable") : true;
            // jsonstr
            String strJson = json.has("jsonstr") ? json.getString("jsonstr") : null;
            // A missing "jsonstr" returns here, before any title, view or button has been set.
            if (strJson == null) return;
            JSONObject jsonDisp = new JSONObject(strJson);
            // OK Button Label
            String buttonLabel = jsonDisp.has("label") ? jsonDisp.getString("label") : resources.getString(AppResources.string.dialog_yes_button_label_default);

            // Each group value must be a JSON object; getJSONObject throws on any other type,
            // which lands in the catch block.
            JSONObject objRegGroupAll = jsonDisp.has("reg_group_all") ? jsonDisp.getJSONObject("reg_group_all") : null;
            JSONObject objRegGroup0 = jsonDisp.has("reg_group0") ? jsonDisp.getJSONObject("reg_group0") : null;
            JSONObject objRegGroup1 = jsonDisp.has("reg_group1") ? jsonDisp.getJSONObject("reg_group1") : null;
            JSONObject objRegGroup2 = jsonDisp.has("reg_group2") ? jsonDisp.getJSONObject("reg_group2") : null;
            JSONObject objRegGroup3 = jsonDisp.has("reg_group3") ? jsonDisp.getJSONObject("reg_group3") : null;
            JSONObject objRegGroup4 = jsonDisp.has("reg_group4") ? jsonDisp.getJSONObject("reg_group4") : null;
            JSONObject objRegGroup5 = jsonDisp.has("reg_group5") ? jsonDisp.getJSONObject("reg_group5") : null;
            JSONObject objRegGroup6 = jsonDisp.has("reg_group6") ? jsonDisp.getJSONObject("reg_group6") : null;
            JSONObject objRegGroup7 = jsonDisp.has("reg_group7") ? jsonDisp.getJSONObject("reg_group7") : null;
            JSONObject objRegGroup8 = jsonDisp.has("reg_group8") ? jsonDisp.getJSONObject("reg_group8") : null;
            JSONObject objRegGroup9 = jsonDisp.has("reg_group9") ? jsonDisp.getJSONObject("reg_group9") : null;
            JSONObject objRegGroup10 = jsonDisp.has("reg_group10") ? jsonDisp.getJSONObject("reg_group10") : null;

            // 有効性確認
            if (objRegGroupAll == null || objRegGroup0 == null || objRegGroup1 == null || objRegGroup2 == null ||
                    objRegGroup3 == null || objRegGroup4 == null || objRegGroup5 == null || objRegGroup6 == null ||
                    objRegGroup7 == null || objRegGroup8 == null || objRegGroup9 == null || objRegGroup10 == null) {
                // All twelve objects are required. For example, a document that lacks only
                // "reg_group10" returns here with nothing built.
                return;
            }

            // コールバック
            final String callbackFn = json.optString("callback", "onSelectDialog");

            setCancelable(cancelable);

            // The layout must contain the twelve included rows with the ids looked up below, each
            // holding a dialog_checkbox and a dialog_checkbox_text.
            View layoutContent = getLayoutInflater().inflate(AppResources.layout.dialog_register_poi_display_switching_layout, null);
            setView(layoutContent);
            // The title, like the button label, passes through TextFormatter.format before
            // display.
            setTitle(TextFormatter.format(title));

            final View incAll = layoutContent.findViewById(AppResources.id.inc_reg_group_all);   // 登録地点全体
            final View incRegGrp0 = layoutContent.findViewById(AppResources.id.inc_reg_group0);
            final View incRegGrp1 = layoutContent.findViewById(AppResources.id.inc_reg_group1);
            final View incRegGrp2 = layoutContent.findViewById(AppResources.id.inc_reg_group2);
            final View incRegGrp3 = layoutContent.findViewById(AppResources.id.inc_reg_group3);
            final View incRegGrp4 = layoutContent.findViewById(AppResources.id.inc_reg_group4);
            final View incRegGrp5 = layoutContent.findViewById(AppResources.id.inc_reg_group5);
            final View incRegGrp6 = layoutContent.findViewById(AppResources.id.inc_reg_group6);
            final View incRegGrp7 = layoutContent.findViewById(AppResources.id.inc_reg_group7);
            final View incRegGrp8 = layoutContent.findViewById(AppResources.id.inc_reg_group8);
            final View incRegGrp9 = layoutContent.findViewById(AppResources.id.inc_reg_group9);
            final View incRegGrp10 = layoutContent.findViewById(AppResources.id.inc_reg_group10);

            setOnDismissListener(DialogRequests.createDismissListener(abstractActivity));

            if (cancelable) {
                // Cancel uses the same callback name as the setting result; the listener is
                // attached only when cancelable.
                setOnCancelListener(DialogRequests.createCancelListener(abstractActivity, callbackFn));
            }

            // On press, the checkbox states are read as they are at that moment, not as they were
            // bound at build time.
            setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(buttonLabel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    // Array order matches row order: index 0 is the "all" row, and indexes 1 to 11
                    // are groups 0 to 10.
                    final JSONArray arrayGroups = new JSONArray();
                    arrayGroups.put(readGroupSelection(incAll, objRegGroupAll));          // 登録地点全体
                    arrayGroups.put(readGroupSelection(incRegGrp0, objRegGroup0));
                    arrayGroups.put(readGroupSelection(incRegGrp1, objRegGroup1));
                    arrayGroups.put(readGroupSelection(incRegGrp2, objRegGroup2));
                    arrayGroups.put(readGroupSelection(incRegGrp3, objRegGroup3));
                    arrayGroups.put(readGroupSelection(incRegGrp4, objRegGroup4));
                    arrayGroups.put(readGroupSelection(incRegGrp5, objRegGroup5));
                    arrayGroups.put(readGroupSelection(incRegGrp6, objRegGroup6));
                    arrayGroups.put(readGroupSelection(incRegGrp7, objRegGroup7));
                    arrayGroups.put(readGroupSelection(incRegGrp8, objRegGroup8));
                    arrayGroups.put(readGroupSelection(incRegGrp9, objRegGroup9));
                    arrayGroups.put(readGroupSelection(incRegGrp10, objRegGroup10));

                    // With the default name the script is (function(){
                    // if(window.onSelectDialog)onSelectDialog('setting','[...]'); })(), passing
                    // the array as a JSON string inside single quotes.
                    String script = "" +
                            "(function(){ " +
                            "if(window." + callbackFn + ")" + callbackFn + "('" + "setting" + "'," + "'" + arrayGroups.toString() + "'); " +
                            "})()";
                    // A cancel goes through the DialogRequests listener, but this path closes the
                    // dialog and clears the open flag itself, in this order.
                    abstractActivity.evaluateJavaScriptFunction(script);
                    abstractActivity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(abstractActivity);
                }

                // Returns an object holding "fldid" and "isChecked" for one row. It returns null
                // when the group has no "fldid", or when the row's checkbox view is missing or is
                // not a CheckBox.
                private JSONObject readGroupSelection(View incRegGrp, JSONObject jsonGrp) {
                    try {
                        // getString coerces a numeric fldid to its text form.
                        final String fldId = jsonGrp.getString("fldid");
                        final CheckBox chk = (CheckBox) incRegGrp.findViewById(AppResources.id.dialog_checkbox);
                        final boolean isChecked = chk.isChecked();
                        final JSONObject rtn = new JSONObject();
                        rtn.put("fldid", fldId);
                        rtn.put("isChecked", isChecked);
                        return rtn;
                    } catch (Exception e) {
                        return null;
                    }
                }
            });

            // 各登録グループのレイアウトを初期化
            bindRegGroup(incAll, objRegGroupAll, false);
            // Group rows use the display-setting check icon; the "all" row above keeps the default
            // checkbox drawable.
            bindRegGroup(incRegGrp0, objRegGroup0, true);
            bindRegGroup(incRegGrp1, objRegGroup1, true);
            bindRegGroup(incRegGrp2, objRegGroup2, true);
            bindRegGroup(incRegGrp3, objRegGroup3, true);
            bindRegGroup(incRegGrp4, objRegGroup4, true);
            bindRegGroup(incRegGrp5, objRegGroup5, true);
            bindRegGroup(incRegGrp6, objRegGroup6, true);
            bindRegGroup(incRegGrp7, objRegGroup7, true);
            bindRegGroup(incRegGrp8, objRegGroup8, true);
            bindRegGroup(incRegGrp9, objRegGroup9, true);
            bindRegGroup(incRegGrp10, objRegGroup10, true);

            // 登録地点全体を選択したとき、下位のチェックを追随させるリスナー
            final CheckBox chkAll = (CheckBox) incAll.findViewById(AppResources.id.dialog_checkbox);
            // Eleven slots hold groups 0 to 10; the "all" checkbox is kept apart in chkAll.
            final CheckBox[] checkBoxArray = new CheckBox[11];
            checkBoxArray[0] = (CheckBox) incRegGrp0.findViewById(AppResources.id.dialog_checkbox);
            checkBoxArray[1] = (CheckBox) incRegGrp1.findViewById(AppResources.id.dialog_checkbox);
            checkBoxArray[2] = (CheckBox) incRegGrp2.findViewById(AppResources.id.dialog_checkbox);
            checkBoxArray[3] = (CheckBox) incRegGrp3.findViewById(AppResources.id.dialog_checkbox);
            checkBoxArray[4] = (CheckBox) incRegGrp4.findViewById(AppResources.id.dialog_checkbox);
            checkBoxArray[5] = (CheckBox) incRegGrp5.findViewById(AppResources.id.dialog_checkbox);
            checkBoxArray[6] = (CheckBox) incRegGrp6.findViewById(AppResources.id.dialog_checkbox);
            checkBoxArray[7] = (CheckBox) incRegGrp7.findViewById(AppResources.id.dialog_checkbox);
            checkBoxArray[8] = (CheckBox) incRegGrp8.findViewById(AppResources.id.dialog_checkbox);
            checkBoxArray[9] = (CheckBox) incRegGrp9.findViewById(AppResources.id.dialog_checkbox);
            checkBoxArray[10] = (CheckBox) incRegGrp10.findViewById(AppResources.id.dialog_checkbox);
            // The listener is attached only after every row is bound. If it were set first,
            // binding the "all" row with display_status true would tick all eleven groups
            // regardless of their own values. It fires on any state change, so a later setChecked
            // on chkAll from code would cascade in the same way.
            chkAll.setOnCheckedChangeListener((buttonView, isChecked) -> setAllChecked(
                    checkBoxArray[0],
                    checkBoxArray[1],
                    checkBoxArray[2],
                    checkBoxArray[3],
                    checkBoxArray[4],
                    checkBoxArray[5],
                    checkBoxArray[6],
                    checkBoxArray[7],
                    checkBoxArray[8],
                    checkBoxArray[9],
                    checkBoxArray[10],
                    buttonView,
                    isChecked
            ));
        } catch (Exception e) {
            // Any parse or view error clears the open flag; the dialog keeps whatever title, view
            // and buttons were set before the failure.
            DialogHelper.clearDialogOpenFlag(abstractActivity);
            return;
        }
    }

    /**
     * 登録グループのラベルとチェック状態を設定する
     *
     * @param inc            グループのレイアウト
     * @param jsonGrp        グループのJSON
     * @param isUseCheckIcon 表示設定用のチェックアイコンを使うとき true
     */
    private void bindRegGroup(View inc, JSONObject jsonGrp, boolean isUseCheckIcon) {
        // A missing "text" or "display_status", or a non-boolean status, stops setup silently at
        // that step. As a result the label and icon may be set while the check state stays at its
        // layout default.
        try {
            final TextView txt = (TextView) inc.findViewById(AppResources.id.dialog_checkbox_text);
            final CheckBox chk = (CheckBox) inc.findViewById(AppResources.id.dialog_checkbox);

            // ラベル文字の設定
            txt.setText(jsonGrp.getString("text"));

            // チェックボックスのセットアップ
            chk.setBackground(null);
            if (isUseCheckIcon) {
                chk.setButtonDrawable(AppResources.drawable.selector_chkbox_display_setting);
            }
            chk.setChecked(jsonGrp.getBoolean("display_status"));
        } catch (Exception e) {
        }
    }

    /**
     * 全てのチェック状態を追随させる
     */
    private static void setAllChecked(CheckBox chk0, CheckBox chk1, CheckBox chk2, CheckBox chk3, CheckBox chk4, CheckBox chk5, CheckBox chk6, CheckBox chk7, CheckBox chk8, CheckBox chk9, CheckBox chk10, CompoundButton buttonView, boolean isChecked) {
        // Sets each of the eleven group checkboxes to isChecked, so turning the "all" row off
        // clears every group. Changing a single group afterwards does not update the "all" row.
        if (isChecked) {
            chk0.setChecked(true);
            chk1.setChecked(true);
            chk2.setChecked(true);
            chk3.setChecked(true);
            chk4.setChecked(true);
            chk5.setChecked(true);
            chk6.setChecked(true);
            chk7.setChecked(true);
            chk8.setChecked(true);
            chk9.setChecked(true);
            chk10.setChecked(true);
        } else {
            chk0.setChecked(false);
            chk1.setChecked(false);
            chk2.setChecked(false);
            chk3.setChecked(false);
            chk4.setChecked(false);
            chk5.setChecked(false);
            chk6.setChecked(false);
            chk7.setChecked(false);
            chk8.setChecked(false);
            chk9.setChecked(false);
            chk10.setChecked(false);
        }
    }
}
