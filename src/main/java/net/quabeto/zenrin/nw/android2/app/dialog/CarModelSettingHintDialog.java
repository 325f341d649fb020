/*
 * Builds a one-button hint dialog from a JSON parameter string. buildContent reads the title, the
 * cancelable flag, the callback name and an optional OK label from a nested "jsonstr" JSON. It
 * then inflates the hint layout and attaches the listeners. The cancel path and the OK button both
 * turn an empty callback into "onSelectDialog" and report to JavaScript in the activity, and any
 * exception during the build clears the dialog-open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 車種設定に関するヒントダイアログ
 */
public class CarModelSettingHintDialog extends JsonParamDialog {

    public CarModelSettingHintDialog(AbstractActivity activity, int theme, String paramJson) {
        super(activity, theme, paramJson);
    }

    @Override
    public void buildContent() {
        AbstractActivity activity = this.activity;
        if (activity == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(paramJson);
            Resources r = getContext().getResources();

            String title = json.has("title") ? json.getString("title") : "";
            // Defaults to true, and only then is the cancel listener registered.
            boolean cancelable = json.has("cancelable") ? json.getBoolean("cancelable"): true;

            // The nested JSON only supplies "labelok". A parse failure there is ignored and the
            // resource OK label stays.
            String jsonstr = json.has("jsonstr") ? json.getString("jsonstr") : null;
            String okLabel = r.getString(AppResources.string.dialog_ok_button_label_default);
            if (jsonstr != null) {
                try {
                    JSONObject dataObj = new JSONObject(jsonstr);
                    if (dataObj.has("labelok")) {
                        okLabel = dataObj.getString("labelok");
                    }
                } catch (Exception e) {
                    // no op
                }
            }

            // An absent "callback" leaves this empty, which each listener turns into
            // "onSelectDialog".
            StringBuilder sbCallback = new StringBuilder();
            if (json.has("callback")) {
                sbCallback.append(json.getString("callback"));
            }

            this.setCancelable(cancelable);

            LinearLayout contentLayout = (LinearLayout) this.getLayoutInflater()
                    .inflate(AppResources.layout.dialog_car_model_setting_hint_layout, null);

            this.setView(contentLayout);

            this.setTitle(TextFormatter.format(title));
            this.setOnDismissListener(DialogRequests.createDismissListener(activity));

            String callback = sbCallback.toString();

            if (cancelable) {
                this.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Example: with no callback the script is (function(){
                        // if(window.onSelectDialog)onSelectDialog('cancel'); })(). The dialog is
                        // then closed and the flag cleared.
                        String cb = callback.length() == 0 ? "onSelectDialog" : callback;
                        activity.evaluateJavaScriptFunction(
                                "(function(){ "
                                        + "if(window." + cb + ")" + cb + "('cancel'); "
                                        + "})()");
                        activity.closeDialog();
                        DialogHelper.clearDialogOpenFlag(activity);
                    }
                });
            }

            this.setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(okLabel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String cb = callback.length() == 0 ? "onSelectDialog" : callback;
                            // The OK button reports "yes" through DialogHelper, passing the
                            // resolved callback name.
                            DialogHelper.handleDialogResultAndClose(activity, cb, "yes");
                        }
                    });


        } catch (Exception e) {
            // Reached on any parse, type or layout failure in the block above.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

}
