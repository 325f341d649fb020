/*
 * Builds a dialog with a text field for entering a car model name, configured from a JSON
 * parameter string. buildContent parses everything first in its own try block, so a bad parameter
 * clears the dialog-open flag and returns before any view is built. The second block inflates the
 * layout and optionally prefills the field. It then wires three paths to the JavaScript callback:
 * cancel sends 'cancel', the positive button sends 'register_name' with the entered text, and the
 * negative button reports 'close'.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class RegisterCarModelNameDialog extends JsonParamDialog {

    public RegisterCarModelNameDialog(AbstractActivity activity, int theme, String paramJson) {
        super(activity, theme, paramJson);
    }

    @Override
    public void buildContent() {
        AbstractActivity activity = this.activity;
        if (activity == null) {
            return;
        }

        // Declared outside the parsing try so the view-building block can read them. The defaults
        // apply when keys or the nested JSON are missing.
        String title;
        String callback;
        String yesLabel = null;
        String noLabel = null;
        boolean cancelable = true;
        String carModelName = null;

        try {
            JSONObject json = new JSONObject(paramJson);

            // JSONオブジェクトから、必要な項目を取得
            title = json.has("title") ? json.getString("title") : "";
            // A missing callback key becomes "onSelectDialog" here rather than in each listener.
            callback = json.has("callback") ? json.getString("callback") : "onSelectDialog";
            String optionStr = json.has("jsonstr") ? json.getString("jsonstr") : null;
            cancelable = json.has("cancelable") ? json.getBoolean("cancelable") : true;

            if (optionStr != null) {
                // A bad nested "jsonstr" is ignored, leaving the labels and the prefill name null.
                try {
                    JSONObject option = new JSONObject(optionStr);
                    yesLabel = option.has("labelyes") ? option.getString("labelyes") : null;
                    noLabel = option.has("labelno") ? option.getString("labelno") : null;
                    carModelName = option.has("carModelName") ? option.getString("carModelName"): null;
                } catch (Exception e) {
                    // no op
                }
            }
        } catch (Exception e) {
            DialogHelper.clearDialogOpenFlag(activity);
            return;
        }

        try {
            this.setCancelable(cancelable);

            LinearLayout contentLayout = (LinearLayout) this.getLayoutInflater().inflate(
                    AppResources.layout.dialog_register_car_model_name_layout, null);

            this.setView(contentLayout);

            // タイトルの設定
            this.setTitle(TextFormatter.format(title));

            EditText name = contentLayout.findViewById(
                    AppResources.id.dialog_register_car_mode_name);

            // The field is prefilled only when carModelName was supplied.
            if (carModelName != null) {
                name.setText(TextFormatter.format(carModelName));
            }

            this.setOnDismissListener(DialogRequests.createDismissListener(activity));

            final String callbackName = callback;

            // Registered whether or not the dialog is cancelable. It calls callback('cancel')
            // directly, without a window check, then closes the dialog and clears the flag.
            this.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    String javaScriptStr = callbackName + "('cancel')";
                    activity.evaluateJavaScriptFunction(javaScriptStr);
                    activity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(activity);
                }
            });

            this.setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(yesLabel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For callback "cb" and entered text t the script is
                            // if(window.cb)cb('register_name','<t after
                            // CommonUtils.toFullWidthSymbols>'). The dialog is then closed and the
                            // flag cleared.
                            String javaScriptStr = "if(window." + callbackName + ")" + callbackName
                                    + "('register_name','"
                                    + CommonUtils.toFullWidthSymbols(name.getText().toString())
                                    + "')";

                            activity.evaluateJavaScriptFunction(javaScriptStr);
                            activity.closeDialog();
                            DialogHelper.clearDialogOpenFlag(activity);
                        }
                    });

            this.setButton(DialogInterface.BUTTON_NEGATIVE, TextFormatter.format(noLabel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button reports "close" through DialogHelper with the
                            // same callback name.
                            DialogHelper.handleDialogResultAndClose(activity, callbackName, "close");
                        }
                    });
        } catch (Exception e) {
            // A failure while building views also clears the dialog-open flag.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

}
