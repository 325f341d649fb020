/*
 * Shows a titled dialog with two message lines and one button, reading every key except
 * "cancelable" from the JSON string nested under "jsonstr". The button and back-press cancel share
 * one callback name: the button passes its ID (default "no") and cancel passes 'cancel'. Both
 * paths log the same ID, close through the activity and clear the open flag. A separate log ID is
 * sent once the content is built without error.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class RegulationPoiDetailDialog extends JsonParamDialog {
    public RegulationPoiDetailDialog(final AbstractActivity activity, final int theme, final String param) {
        super(activity, theme, param);
    }

    /**
     * Calls the callback name as a bare JavaScript function with 'cancel'. The name comes from the
     * button-1 callback key, so cancel and the button reach the same function.
     */
    private static void runCancelCallback(final AbstractActivity ownerActivity, final String callbackName, final DialogInterface dialog) {
        AccessLogSender.sendLogId("2330_firebase_04_05");
        ownerActivity.evaluateJavaScriptFunction(callbackName + "('cancel')");
        ownerActivity.closeDialog();
        DialogHelper.clearDialogOpenFlag(ownerActivity);
    }

    /**
     * callbackId is placed between single quotes, so the default values give onSelectDialog('no').
     */
    private static void runSelectCallback(final AbstractActivity ownerActivity, final String callbackName, final String callbackId, final DialogInterface dialog, final int id) {
        AccessLogSender.sendLogId("2330_firebase_04_05");
        ownerActivity.evaluateJavaScriptFunction(callbackName + "('" + callbackId + "')");
        ownerActivity.closeDialog();
        DialogHelper.clearDialogOpenFlag(ownerActivity);
    }

    @Override
    public void buildContent() {
        final AbstractActivity ownerActivity = activity;
        if (ownerActivity == null) {
            return;
        }
        try {
            final JSONObject jParam = new JSONObject(paramJson);

            // "cancelable" comes from the outer object and all other keys from the inner jsonstr
            // object. Without "jsonstr" the method returns before any content is set.
            boolean cancelable = jParam.has("cancelable") ? jParam.getBoolean("cancelable") : true;
            String jsonstr = jParam.has("jsonstr") ? jParam.getString("jsonstr") : null;
            JSONObject jParam2;
            if (jsonstr != null) {
                jParam2 = new JSONObject(jsonstr);
            } else {
                return;
            }
            // "dialog_title" is the only required inner key; getString throws without it, and the
            // catch clears the open flag.
            String dialog_title = jParam2.getString("dialog_title");

            final String dialog_button_1_txt = jParam2.has("dialog_buton_1_txt") ? jParam2.getString("dialog_buton_1_txt") : "";
            final String dialog_button_1_call_back = jParam2.has("dialog_buton_1_call_back") ? jParam2.getString("dialog_buton_1_call_back") : "onSelectDialog";
            final String dialog_button_1_call_back_id = jParam2.has("dialog_buton_1_call_back_id") ? jParam2.getString("dialog_buton_1_call_back_id") : "no";
            final String dialog_message1 = jParam2.has("dialog_message1") ? jParam2.getString("dialog_message1") : "";
            final String dialog_message2 = jParam2.has("dialog_message2") ? jParam2.getString("dialog_message2") : "";

            setCancelable(cancelable);
            LinearLayout rootLayout = (LinearLayout) getLayoutInflater().inflate(
                    AppResources.layout.dialog_navi_vics_regulation_poi_detail_layout, null);
            setView(rootLayout);
            setTitle(TextFormatter.format(dialog_title));
            setOnDismissListener(DialogRequests.createDismissListener(ownerActivity));
            // A non-cancelable dialog gets no cancel listener, so only the button reports a
            // result.
            if (cancelable) {
                final String cancelCallback = dialog_button_1_call_back;
                setOnCancelListener(dialog -> runCancelCallback(ownerActivity, cancelCallback, dialog));
            }
            final String finalCallback = dialog_button_1_call_back;
            final String finalCallbackId = dialog_button_1_call_back_id;
            setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(dialog_button_1_txt),
                    (dialog, which) -> runSelectCallback(ownerActivity, finalCallback, finalCallbackId, dialog, which));

            // The two messages go to separate TextViews, each passed through TextFormatter.format,
            // and a missing message defaults to an empty string.
            TextView textview = (TextView) rootLayout
                    .findViewById(AppResources.id.navi_vics_regulation_poi_detail_massage_1);
            textview.setText(TextFormatter.format(dialog_message1));
            textview = (TextView) rootLayout
                    .findViewById(AppResources.id.navi_vics_regulation_poi_detail_massage_2);
            textview.setText(TextFormatter.format(dialog_message2));

            // Sent last, so it is recorded only when every earlier step succeeded.
            AccessLogSender.sendLogId("2330_firebase_04_04");
        } catch (final Exception e) {
            DialogHelper.clearDialogOpenFlag(ownerActivity);
        }
    }
}
