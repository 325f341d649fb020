/*
 * Builds a dialog with two tappable list rows and a close button, all configured from a JSON
 * parameter string. buildContent reads the title, the row texts and each button's callback name
 * and id. setupButtonLine then fills each row's text and icon and routes its tap to
 * handleButtonClick. Each callback defaults to "onSelectDialog" with the id "yes". The title and
 * all three button texts are required keys, so a missing one throws and the catch clears the
 * dialog-open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 案内終了なダイアログ
 */
public class HousingMapFinishDialog extends JsonParamDialog {

    HousingMapFinishDialog(AbstractActivity activity, int themeResId, String paramJson) {
        super(activity, themeResId, paramJson);
    }

    /**
     * With a null callback only onClickWebto() is run and the dialog stays open. Otherwise the
     * dialog is closed and its flag cleared before the script callback('id') runs, for example
     * onSelectDialog('yes') with the defaults.
     */
    private static void handleButtonClick(String callback, AbstractActivity activity, String callBackId, View v) {
        if (callback == null) {
            String javaScriptStr = "onClickWebto()";  // 呼び出すJSメソッド名
            activity.evaluateJavaScriptFunction(javaScriptStr);

        } else {
            activity.closeDialog();
            DialogHelper.clearDialogOpenFlag(activity);
            String functionStr = callback + "('" + callBackId + "')";
            activity.evaluateJavaScriptFunction(functionStr);
        }
    }

    private void setupButtonLine(AbstractActivity activity, View contentLayout, int lineId,
                                 String title, int iconResId, String callback, String callbackId) {

        // Finds the row by lineId inside the content layout and looks up its title and icon views
        // inside that row, so each row must contain the txt_list_line and image views.
        View lineLayout = contentLayout.findViewById(lineId);
        TextView titleView = lineLayout.findViewById(AppResources.id.txt_list_line);
        titleView.setText(TextFormatter.format(title));
        lineLayout.setOnClickListener(v -> handleButtonClick(callback, activity, callbackId, v));

        ImageView iconView = lineLayout.findViewById(AppResources.id.image);

        iconView.setImageResource(iconResId);
        iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public void buildContent() {
        AbstractActivity activity = this.activity;
        if (activity == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(paramJson);

            // JSONオブジェクトから、必要な項目を取得
            boolean cancelable = json.has("cancelable") ? json.getBoolean("cancelable") : true;

            this.setCancelable(cancelable);
            LinearLayout contentLayout = (LinearLayout) this.getLayoutInflater().inflate(AppResources.layout.dialog_finish_housing_map_layout, null);

            this.setView(contentLayout);

            // getString throws if "dialog_title" is absent, which sends control to the catch.
            this.setTitle(TextFormatter.format(json.getString("dialog_title")));
            this.setOnDismissListener(DialogRequests.createDismissListener(activity));

            if (cancelable) {
                this.setOnCancelListener(DialogRequests.createCancelListener(activity, "onSelectDialog"));
            }

            // Keeps the soft keyboard hidden while this dialog is shown.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // callback and callBackId are reused for all three buttons, so each block resets them
            // to the defaults first. Without the reset, a later button would inherit an earlier
            // button's values. setupButtonLine receives the current values as parameters, which
            // its lambda keeps.
            String callback = "onSelectDialog";
            if (json.has("dialog_buton_1_call_back")) {
                callback = json.getString("dialog_buton_1_call_back");
            }
            String callBackId = "yes";
            if (json.has("dialog_buton_1_call_back_id")) {
                callBackId = json.getString("dialog_buton_1_call_back_id");
            }
            // ボタン1
            setupButtonLine(activity, contentLayout,
                    AppResources.id.inc_line_list1,
                    json.getString("dialog_buton_1_txt"),
                    AppResources.drawable.icon_web_to, callback, callBackId);
            callback = "onSelectDialog";
            if (json.has("dialog_buton_2_call_back")) {
                callback = json.getString("dialog_buton_2_call_back");
            }
            callBackId = "yes";
            if (json.has("dialog_buton_2_call_back_id")) {
                callBackId = json.getString("dialog_buton_2_call_back_id");
            }
            // ボタン2
            setupButtonLine(activity, contentLayout,
                    AppResources.id.inc_line_list2,
                    json.getString("dialog_buton_2_txt"),
                    AppResources.drawable.icon_disclosure_blue, callback, callBackId);

            // The close button uses DialogRequests.createClickListener instead of
            // handleButtonClick, with the same default callback and id.
            callback = "onSelectDialog";
            if (json.has("dialog_buton_close_call_back")) {
                callback = json.getString("dialog_buton_close_call_back");
            }
            callBackId = "yes";
            if (json.has("dialog_buton_close_call_back_id")) {
                callBackId = json.getString("dialog_buton_close_call_back_id");
            }

            // 閉じるボタン
            this.setButton(DialogInterface.BUTTON_POSITIVE, json.getString("dialog_buton_close_txt"),
                    DialogRequests.createClickListener(activity, callback, callBackId));

        } catch (Exception e) {
            // Any exception, including a missing required key, ends the build here and clears the
            // dialog-open flag.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

}
