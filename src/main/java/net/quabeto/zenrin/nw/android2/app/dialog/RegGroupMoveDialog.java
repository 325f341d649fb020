/*
 * Builds a picker that lists up to twelve registration groups as included rows, each with a text
 * and a count, and reports the tapped group's id to page script. buildContent reads the title,
 * cancelable flag and callback from the outer JSON, and the button label and reg_group entries
 * from the nested "jsonstr". bindRegGroupItem fills each row or hides it when its entry is absent.
 * A row tap runs invokeCallbackAndClose, which reports fldid, or yomiid when fldid is missing, and
 * closes the dialog. The positive button and cancel only close the dialog and clear the open flag,
 * with no callback.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 地点登録グループ選択ダイアログ.
 */
public class RegGroupMoveDialog extends JsonParamDialog {

    /**
     * コンストラクタ.
     *
     * @param activity 親アクテビティ
     * @param paramJson ダイアログ用JSON文字列
     */
    RegGroupMoveDialog(AbstractActivity activity, int theme, String paramJson) {
        super(activity, theme, paramJson);
    }

    @Override
    public void buildContent() {
        if (activity == null) return;
        try {
            JSONObject jsonObject = new JSONObject(this.paramJson);

            // Resources come from the dialog's own context and are used only for the default
            // button label.
            Resources r = getContext().getResources();
            String title = "";
            boolean cancelable = true;
            String jsonStr = null;
            String buton1Txt = "";
            JSONObject regGroup0 = null;
            JSONObject regGroup1 = null;
            JSONObject regGroup2 = null;
            JSONObject regGroup3 = null;
            JSONObject regGroup4 = null;
            JSONObject regGroup5 = null;
            JSONObject regGroup6 = null;
            JSONObject regGroup7 = null;
            JSONObject regGroup8 = null;
            JSONObject regGroup9 = null;
            JSONObject regGroup10 = null;
            JSONObject regGroup99999 = null;
            String callBack = "";

            if (jsonObject.has("title")) {
                title = jsonObject.getString("title");
            }

            if (jsonObject.has("cancelable")) {
                cancelable = jsonObject.getBoolean("cancelable");
            }

            if (jsonObject.has("jsonstr")) {
                jsonStr = jsonObject.getString("jsonstr");
            }

            // Without jsonstr the method returns before setting cancelable, the view, the title or
            // any button.
            if (jsonStr == null) {
                return;
            }

            // A malformed jsonstr throws here and goes to the outer catch.
            JSONObject param1 = new JSONObject(jsonStr);
            // The nested label names the positive button; without it the default yes label is
            // used.
            if (param1.has("label")) {
                buton1Txt = param1.getString("label");
            } else {
                buton1Txt = r.getString(AppResources.string.dialog_yes_button_label_default);
            }
            // getJSONObject throws if an entry is not an object, which aborts the whole build
            // rather than just one row.
            if (param1.has("reg_group0")) {
                regGroup0 = param1.getJSONObject("reg_group0");
            }

            if (param1.has("reg_group1")) {
                regGroup1 = param1.getJSONObject("reg_group1");
            }

            if (param1.has("reg_group2")) {
                regGroup2 = param1.getJSONObject("reg_group2");
            }

            if (param1.has("reg_group3")) {
                regGroup3 = param1.getJSONObject("reg_group3");
            }

            if (param1.has("reg_group4")) {
                regGroup4 = param1.getJSONObject("reg_group4");
            }

            if (param1.has("reg_group5")) {
                regGroup5 = param1.getJSONObject("reg_group5");
            }

            if (param1.has("reg_group6")) {
                regGroup6 = param1.getJSONObject("reg_group6");
            }

            if (param1.has("reg_group7")) {
                regGroup7 = param1.getJSONObject("reg_group7");
            }

            if (param1.has("reg_group8")) {
                regGroup8 = param1.getJSONObject("reg_group8");
            }

            if (param1.has("reg_group9")) {
                regGroup9 = param1.getJSONObject("reg_group9");
            }

            if (param1.has("reg_group10")) {
                regGroup10 = param1.getJSONObject("reg_group10");
            }

            // The key reg_group9999 fills the last row, inc_reg_group9999.
            if (param1.has("reg_group9999")) {
                regGroup99999 = param1.getJSONObject("reg_group9999");
            }

            // Falls back to onSelectDialog when no callback is given, so the empty initial value
            // is always replaced.
            callBack = jsonObject.optString("callback", "onSelectDialog");

            setCancelable(cancelable);

            View dialogView = this.getLayoutInflater().inflate(AppResources.layout.dialog_reg_group_move_layout, null);
            this.setView(dialogView);
            this.setTitle(TextFormatter.format(title));

            final View regGroup0IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group0);
            final View regGroup1IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group1);
            final View regGroup2IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group2);
            final View regGroup3IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group3);
            final View regGroup4IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group4);
            final View regGroup5IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group5);
            final View regGroup6IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group6);
            final View regGroup7IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group7);
            final View regGroup8IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group8);
            final View regGroup9IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group9);
            final View regGroup10IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group10);
            final View regGroup99999IncludeView = dialogView.findViewById(AppResources.id.inc_reg_group9999);

            this.setOnDismissListener(DialogRequests.createDismissListener(activity));
            // Cancel only closes the dialog and clears the open flag; nothing is reported to
            // script.
            if (cancelable == true) {
                AbstractActivity finalActivity = activity;
                this.setOnCancelListener(dialogInterface -> {
                    finalActivity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(finalActivity);
                });
            }

            // The positive button also just closes the dialog; a choice reaches script only
            // through a row tap.
            this.setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(buton1Txt), (dialog, which) -> {
                activity.closeDialog();
                DialogHelper.clearDialogOpenFlag(activity);
            });

            // Binding runs after the buttons are set, and each null group hides its row.
            bindRegGroupItem(regGroup0IncludeView, regGroup0, callBack);
            bindRegGroupItem(regGroup1IncludeView, regGroup1, callBack);
            bindRegGroupItem(regGroup2IncludeView, regGroup2, callBack);
            bindRegGroupItem(regGroup3IncludeView, regGroup3, callBack);
            bindRegGroupItem(regGroup4IncludeView, regGroup4, callBack);
            bindRegGroupItem(regGroup5IncludeView, regGroup5, callBack);
            bindRegGroupItem(regGroup6IncludeView, regGroup6, callBack);
            bindRegGroupItem(regGroup7IncludeView, regGroup7, callBack);
            bindRegGroupItem(regGroup8IncludeView, regGroup8, callBack);
            bindRegGroupItem(regGroup9IncludeView, regGroup9, callBack);
            bindRegGroupItem(regGroup10IncludeView, regGroup10, callBack);
            bindRegGroupItem(regGroup99999IncludeView, regGroup99999, callBack);
        } catch (Exception e) {
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

    /**
     * Sets the group text and count and makes the row tappable; a null entry hides the row
     * instead.
     */
    private void bindRegGroupItem(View includeView, JSONObject jsonObject, String callBack) {
        try {
            if (jsonObject != null) {
                TextView txtVw = includeView.findViewById(AppResources.id.dialog_text);
                txtVw.setText(jsonObject.getString("text"));

                TextView txtCount = includeView.findViewById(AppResources.id.dialog_count);
                // The count is shown with a suffix and two trailing spaces; for example, count "3"
                // shows as "3件  ".
                txtCount.setText(jsonObject.getString("count") + "件  ");

                includeView.setOnClickListener(view -> invokeCallbackAndClose(jsonObject, callBack, view));
            } else {
                includeView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            /* do nothing */
        }
    }

    /**
     * fldid wins over yomiid; when neither key exists nothing runs and the dialog stays open.
     */
    private void invokeCallbackAndClose(JSONObject jsonParams, String callBack, View view) {
        try {
            String fldId = null;
            String yomiId = null;
            if (jsonParams.has("fldid")) {
                fldId = jsonParams.getString("fldid");
            }

            if (jsonParams.has("yomiid")) {
                yomiId = jsonParams.getString("yomiid");
            }

            if (fldId != null) {
                // The id is inserted unquoted as a script literal; with callback onSelectDialog
                // and fldid "12" this runs (function(){if(onSelectDialog) onSelectDialog(12);})().
                activity.evaluateJavaScriptFunction("(function(){if("+callBack+") "+callBack+"("+fldId+");})()");
                activity.closeDialog();
                DialogHelper.clearDialogOpenFlag(activity);
            } else if (yomiId != null) {
                // Same call as the fldid branch, built from yomiid instead.
                activity.evaluateJavaScriptFunction("(function(){if("+callBack+") "+callBack+"("+yomiId+");})()");
                activity.closeDialog();
                DialogHelper.clearDialogOpenFlag(activity);
            }
        } catch (Exception e) {
            /* do nothing */
        }
    }
}
