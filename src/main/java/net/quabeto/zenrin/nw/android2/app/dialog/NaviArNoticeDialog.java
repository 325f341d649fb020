/*
 * Notice dialog that builds its content from the JSON params. It has an image button that sends
 * "yes" to the page's onSelectDialog function and a positive button that sends "no_change". If the
 * dialog can be cancelled, cancelling sends "cancel". Any failure while building clears the
 * dialog-open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

public class NaviArNoticeDialog extends JsonParamDialog {

    NaviArNoticeDialog(AbstractActivity activity, int theme, String s) {
        super(activity, theme, s);
    }

    @Override
    public void buildContent() {
        if (activity == null) return;
        try {
            JSONObject json = new JSONObject(paramJson);

            // When the JSON has no "cancelable" key, the dialog can be cancelled.
            boolean cancelable = (json.has("cancelable")) ? json.getBoolean("cancelable") : true;
            this.setCancelable(cancelable);

            LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(
                    AppResources.layout.dialog_navi_notice_ar_layout, null);
            setView(layout);

            String ttl = getContext().getResources().getString(AppResources.string.dialog_title_notice_ar);
            setTitle(ttl);

            ImageButton btnYes = (ImageButton)layout.findViewById(
                    AppResources.id.dialog_btn_1);
            btnYes.setOnClickListener(DialogRequests.createViewClickListener(activity, "onSelectDialog", "yes"));

            // This dismiss listener comes from DialogRequests.
            setOnDismissListener(DialogRequests.createDismissListener(activity));

            // A cancel listener is attached only when the dialog can be cancelled, so a dialog
            // that cannot be cancelled never reports "cancel".
            if (cancelable) {
                setOnCancelListener(DialogRequests.createCancelListenerWithTag(activity, "onSelectDialog", "cancel"));
            }

            String btnName = getContext().getResources().getString(AppResources.string.dialog_notice_ar_no);
            setButton(Dialog.BUTTON_POSITIVE, btnName,
                    DialogRequests.createClickListener(activity, "onSelectDialog", "no_change"));

        } catch (Exception ex) {
            // A JSON parse error or a missing view lands here. The dialog-open flag is given back
            // so later dialogs are not blocked.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
