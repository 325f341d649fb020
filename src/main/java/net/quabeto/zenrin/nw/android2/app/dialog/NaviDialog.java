/*
 * Builds a general message dialog with up to two buttons from a flat JSON object, where each
 * button carries its own JavaScript callback name and ID. buildContent reads all keys first, then
 * sets the title, message and listeners, and picks the button layout from "dialog_button_type". A
 * missing "dialog_title" or "dialog_message" throws, and the catch then only clears the open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

public class NaviDialog extends JsonParamDialog {
    /**
     * The constructor is package-private, so only classes in this package, such as
     * NaviDialogFragment, can create the dialog.
     */
    NaviDialog(final AbstractActivity activity, final int theme, final String param) {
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

            String title = jParam.getString("dialog_title");
            // Keys are read with the "buton" spelling, so the incoming JSON must use that spelling
            // too. Absent keys fall back to button type 1, empty labels, callback
            // "onSelectDialog", and IDs "yes" for button 1 and "no" for button 2.
            int buttonType = jParam.has("dialog_button_type") ? jParam.getInt("dialog_button_type") : 1;
            String button1Text = jParam.has("dialog_buton_1_txt") ? jParam.getString("dialog_buton_1_txt") : "";
            String button2Text = jParam.has("dialog_buton_2_txt") ? jParam.getString("dialog_buton_2_txt") : "";
            String button1Callback = jParam.has("dialog_buton_1_call_back") ? jParam.getString("dialog_buton_1_call_back") : "onSelectDialog";
            String button1CallbackId = jParam.has("dialog_buton_1_call_back_id") ? jParam.getString("dialog_buton_1_call_back_id") : "yes";
            String button2Callback = jParam.has("dialog_buton_2_call_back") ? jParam.getString("dialog_buton_2_call_back") : "onSelectDialog";
            String button2CallbackId = jParam.has("dialog_buton_2_call_back_id") ? jParam.getString("dialog_buton_2_call_back_id") : "no";
            boolean cancelable = jParam.has("cancelable") ? jParam.getBoolean("cancelable") : true;
            String message = jParam.getString("dialog_message");
            String cancelCallback = jParam.has("dialog_cancel_callback") ? jParam.getString("dialog_cancel_callback") : null;

            setCancelable(cancelable);
            View rootLayout = getLayoutInflater().inflate(
                    AppResources.layout.dialog_navi_layout, null);
            setView(rootLayout);
            setTitle(TextFormatter.format(title));
            Window window = getWindow();
            if (window!=null) {
                window.setSoftInputMode(3);
            }
            TextView messageTextView = (TextView) rootLayout.findViewById(AppResources.id.navi_dialog_msg);
            // Connection-error messages have their line breaks turned into HTML breaks before
            // TextFormatter.format, which is applied to every message.
            if (DialogRequests.isConnectionErrorMessage(message)) {
                message = DialogRequests.toHtmlLineBreaks(message);
            }
            messageTextView.setText(TextFormatter.format(message));

            setOnDismissListener(DialogRequests.createDismissListener(ownerActivity));
            // A non-cancelable dialog gets no cancel listener. When present,
            // "dialog_cancel_callback" replaces the default "onSelectDialog" name.
            if (cancelable) {
                if (cancelCallback != null) {
                    setOnCancelListener(DialogRequests.createCancelListener(ownerActivity, cancelCallback));
                } else {
                    setOnCancelListener(DialogRequests.createCancelListener(ownerActivity, "onSelectDialog"));
                }
            }
            // Type 0 shows only button 1, as the positive button. Type 1 swaps sides: button 2
            // becomes positive and button 1 negative, so with default IDs the positive button
            // sends "no" and the negative sends "yes". Any other type shows no buttons.
            switch (buttonType) {
                case 0:
                    setButton(DialogInterface.BUTTON_POSITIVE, button1Text,
                            DialogRequests.createClickListener(ownerActivity, button1Callback, button1CallbackId));
                    break;
                case 1:
                    setButton(DialogInterface.BUTTON_POSITIVE, button2Text,
                            DialogRequests.createClickListener(ownerActivity, button2Callback, button2CallbackId));
                    setButton(DialogInterface.BUTTON_NEGATIVE, button1Text,
                            DialogRequests.createClickListener(ownerActivity, button1Callback, button1CallbackId));
                    break;
                default:
                    break;
            }
        } catch (final Exception e) {
            DialogHelper.clearDialogOpenFlag(ownerActivity);
        }
    }
}
