/*
 * Builds a confirmation dialog from a JSON parameter string: a title, yes and no buttons, and a
 * checkbox whose label text also toggles it. buildContent parses the outer JSON and an optional
 * nested "jsonstr" JSON for the button labels and checkbox text. It then inflates the layout and
 * wires listeners that all share one captured callback name. Cancelling, or pressing either
 * button, reports the outcome to JavaScript in the activity and sends an access log, and both
 * buttons first store the checkbox state in SecureStorage. Any failure during the build clears the
 * dialog-open flag through DialogHelper.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONObject;

import app.selroren.SecureStorage;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 車種設定完了ダイアログ
 * =======================================================
 *  プリファレンス
 *      "is_redisplay_car_model_setting_confirmation_dialog"
 *      再表示チェックボックスが選択されていれば上記のキーに値を設定
 * =======================================================
 */
public class CarModelSettingConfirmationDialog extends JsonParamDialog {

    public CarModelSettingConfirmationDialog(AbstractActivity activity, int theme, String paramJson) {
        super(activity, theme, paramJson);
    }

    // 再表示チェックボックスが選択されていたらプリンファレンスに値を設定
    private void saveRedisplayPreference(CheckBox box) {
        // Writes "1" under the redisplay key only when the box is checked. An unchecked box writes
        // nothing, so a value stored earlier stays in place.
        boolean isChecked = box.isChecked();
        String value = isChecked ? "1" : null;
        if (value != null) {
            SecureStorage.put("is_redisplay_car_model_setting_confirmation_dialog", "1");
        }
    }

    @Override
    public void buildContent() {
        // With no activity the method returns before building anything and without clearing the
        // dialog-open flag.
        AbstractActivity activity = this.activity;
        if (activity == null) {
            return;
        }

        try {
            // A malformed outer JSON, or a wrong-typed value for any key read below, throws into
            // the catch at the end, which clears the dialog-open flag.
            JSONObject json = new JSONObject(paramJson);
            Resources r = getContext().getResources();

            // JSONから取得
            String paramTitle = json.has("title") ? json.getString("title") : "";
            // Cancelable unless the JSON says otherwise; when false, no cancel listener is
            // registered below.
            boolean cancelable = json.has("cancelable") ? json.getBoolean("cancelable") : true;
            // "jsonstr" holds a nested JSON string. If it fails to parse, the inner catch swallows
            // the error and the resource yes/no labels and the empty checkbox text are kept.
            String optionStr = json.has("jsonstr") ? json.getString("jsonstr") : null;
            String positiveButtonLabel = r.getString(AppResources.string.dialog_yes_button_label_default);
            String negativeButtonLabel = r.getString(AppResources.string.dialog_no_button_label_default);
            String checkBoxWord = "";
            // Stays empty when no "callback" key is given, and each listener then falls back to
            // "onSelectDialog".
            StringBuilder builder = new StringBuilder();
            if (optionStr != null) {
                try {
                    JSONObject option = new JSONObject(optionStr);
                    if (option.has("labelyes")) {
                        positiveButtonLabel = option.getString("labelyes");
                    }
                    if (option.has("labelno")) {
                        negativeButtonLabel = option.getString("labelno");
                    }
                    if (option.has("checkBoxWord")) {
                        checkBoxWord = option.getString("checkBoxWord");
                    }
                } catch (Exception e) {}
            }
            if (json.has("callback")) {
                builder.append(json.getString("callback"));
            }

            // ダイアログ構築
            this.setCancelable(cancelable);
            LinearLayout contentLayout = (LinearLayout) this.getLayoutInflater()
                    .inflate(AppResources.layout.dialog_car_model_setting_confirmation_layout, null);
            this.setView(contentLayout);
            this.setTitle(TextFormatter.format(paramTitle));

            // チェックボックスとメッセージの設定
            CheckBox box = contentLayout.findViewById(AppResources.id.dialog_car_model_setting_confirmation_check);
            TextView message = contentLayout.findViewById(AppResources.id.dialog_car_model_setting_confirmation_message);
            message.setText(TextFormatter.format(checkBoxWord));

            // アクセスログ送信(ダイアログ表示)
            AccessLogSender.sendLogId("1900_s102_02_05");

            setOnDismissListener(DialogRequests.createDismissListener(activity));
            // Copied into a final local so the anonymous listeners below can all read the same
            // callback name.
            String callback = builder.toString();

            // キャンセルリスナー設定
            if (cancelable) {
                // For callback "cb" the evaluated script is (function(){
                // if(window.cb)cb('cancel'); })(), so a function that is not defined is skipped
                // rather than called.
                setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        String callbackCancel = callback.length() == 0 ? "onSelectDialog" : callback;
                        // アクセスログ送信(キャンセルでダイアログを閉じる)
                        AccessLogSender.sendLogId("1900_s102_02_08");
                        activity.evaluateJavaScriptFunction(
                                "(function(){ "
                                        + "if(window." + callbackCancel + ")" + callbackCancel + "('cancel'); "
                                        + "})()");
                        activity.closeDialog();
                        DialogHelper.clearDialogOpenFlag(activity);
                    }
                });
            }

            // 「はい」ボタン設定
            setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(positiveButtonLabel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The preference is stored before the log and result are sent;
                    // "not_redisplay_check" records the box as "1" or "0".
                    saveRedisplayPreference(box);
                    String callbackYes = callback.length() == 0 ? "onSelectDialog" : callback;
                    Map<String, String> params = new HashMap<>();
                    params.put("not_redisplay_check", box.isChecked() ? "1" : "0");
                    // アクセスログ送信(はいを選択し、ダイアログを閉じる)
                    AccessLogSender.sendLogWithParams("1900_s102_02_07", params);
                    DialogHelper.handleDialogResultAndClose(activity, callbackYes, "yes");
                }
            });

            // 「いいえ」ボタン設定
            setButton(DialogInterface.BUTTON_NEGATIVE, TextFormatter.format(negativeButtonLabel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Mirrors the positive button but logs a different id and reports "no".
                    saveRedisplayPreference(box);
                    String callbackNo = callback.length() == 0 ? "onSelectDialog" : callback;
                    Map<String, String> params = new HashMap<>();
                    params.put("not_redisplay_check", box.isChecked() ? "1" : "0");
                    // アクセスログ送信(いいえを選択し、ダイアログを閉じる)
                    AccessLogSender.sendLogWithParams("1900_s102_02_06", params);
                    DialogHelper.handleDialogResultAndClose(activity, callbackNo, "no");
                }
            });

            // メッセージクリック時のチェックボックス切替
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox box2 = box;
                    // Tapping the message text flips the checkbox, so the text acts as part of the
                    // checkbox.
                    box2.setChecked(!box2.isChecked());
                }
            });

        } catch (Exception e) {
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

}
