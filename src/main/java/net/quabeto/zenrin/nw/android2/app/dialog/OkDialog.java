/*
 * Builds a single-button confirmation dialog whose result is sent to a JavaScript callback.
 * Top-level keys give the type, title, message, cancelable flag and callback name. An optional
 * nested "jsonstr" object can override the button label, switch the message to plain text and set
 * the value sent on OK. The OK handler turns the type and "close_value" into a result string,
 * except type 8, which ends the app instead.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class OkDialog extends JsonParamDialog {
    public OkDialog(final AbstractActivity activity, final int theme, final String param) {
        super(activity, theme, param);
    }

    @Override
    public void buildContent() {
        final AbstractActivity ownerActivity = activity;
        if (ownerActivity == null) {
            return;
        }
        try {
            final JSONObject jParam = new JSONObject(paramJson);
            // type defaults to 2; the OK handler treats only 99 and 8 specially.
            int type = jParam.has("type") ? jParam.getInt("type") : 2;

            String title = jParam.has("title") ? jParam.getString("title") : "";
            boolean cancelable = jParam.has("cancelable") ? jParam.getBoolean("cancelable") : true;
            String message = jParam.has("message") ? jParam.getString("message") : "";
            JSONObject jsonStrObj = null;
            String jsonstr = jParam.has("jsonstr") ? jParam.getString("jsonstr") : null;
            String okButtonLabel = getContext().getResources().getString(AppResources.string.dialog_ok_button_label_default);
            // A malformed "jsonstr" is ignored here: the label stays the default and jsonStrObj
            // becomes an empty object, but jsonstr itself stays non-null.
            if (jsonstr != null) {
                try {
                    JSONObject jsonstrParam = new JSONObject(jsonstr);
                    jsonStrObj = jsonstrParam;
                    if (jsonstrParam.has("label")) {
                        okButtonLabel = jsonstrParam.getString("label");
                    }
                } catch (Exception e) {
                    // 解析できなかった場合は既定のラベルのまま
                }
            }
            if (jsonStrObj == null) {
                jsonStrObj = new JSONObject();
            }
            StringBuilder callback = new StringBuilder();
            if (jParam.has("callback")) {
                callback.append(jParam.getString("callback"));
            }

            setCancelable(cancelable);
            LinearLayout rootLayout = (LinearLayout) getLayoutInflater().inflate(
                    AppResources.layout.dialog_ok_layout, null);
            setView(rootLayout);
            setTitle(TextFormatter.format(title));
            TextView messageTextView = (TextView) rootLayout.findViewById(AppResources.id.dialog_message);
            // With "isPlainText" the message is shown exactly as given, skipping both the
            // connection-error conversion and TextFormatter.
            if (jsonStrObj.optBoolean("isPlainText", false)) {
                // 渡された文字列をそのまま表示する
                messageTextView.setText(message);
            } else {
                if (DialogRequests.isConnectionErrorMessage(message)) {
                    message = DialogRequests.toHtmlLineBreaks(message);
                }
                messageTextView.setText(TextFormatter.format(message));
            }

            final String jsonstrFinal = jsonstr;
            final JSONObject jsonstrParamFinal = jsonStrObj;
            // Each dismissal closes through the activity and clears the open flag, whichever way
            // the dialog ended.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    ownerActivity.closeDialog();
                    DialogHelper.clearDialogOpenFlag(ownerActivity);
                }
            });
            final String callbackName = callback.toString();
            if (cancelable) {
                setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        // An empty "callback" falls back to "onSelectDialog". The function is
                        // called directly, with no window existence check.
                        final String cb = callbackName.length() != 0 ? callbackName : "onSelectDialog";
                        ownerActivity.evaluateJavaScriptFunction(cb + "('" + "cancel" + "')");
                        ownerActivity.closeDialog();
                        DialogHelper.clearDialogOpenFlag(ownerActivity);
                    }
                });
            }
            setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(okButtonLabel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Type 99 sends "error_back"; other types send "yes" unless jsonstr
                            // has "close_value". Example: type 2 with jsonstr
                            // {"close_value":"later"} sends "later", while type 99 with the same
                            // jsonstr still sends "error_back".
                            String data = (type == 99) ? "error_back" : "yes";
                            if (type != 99 && type != 8 && jsonstrFinal != null) {
                                try {
                                    if (jsonstrParamFinal != null && jsonstrParamFinal.has("close_value")) {
                                        data = jsonstrParamFinal.getString("close_value");
                                    }
                                } catch (Exception e) {
                                }
                            }
                            final String cb = callbackName.length() != 0 ? callbackName : "onSelectDialog";
                            // Type 8 terminates the app and logs, returning before any callback or
                            // handleDialogResultAndClose runs.
                            if (type == 8) {
                                ownerActivity.terminateApp();
                                AccessLogSender.sendLogId("1800_firebase_04_01");
                                return;
                            }
                            // Only the "close_only_cert_ng" result adds an extra log entry, with
                            // empty parameters, before the shared close path.
                            if ("close_only_cert_ng".equals(data)) {
                                AccessLogSender.sendLogWithParams("2300_firebase_07_02", new HashMap<>());
                            }
                            DialogHelper.handleDialogResultAndClose(ownerActivity, cb, data);
                        }
                    });
        } catch (final Exception e) {
            DialogHelper.clearDialogOpenFlag(ownerActivity);
        }
    }
}
