/*
 * Builds the notice dialog that asks whether to take traffic jams into account. It reads only a
 * "cancelable" flag from the JSON parameter string and reports each choice through DialogRequests
 * listeners under the callback name "onSelectDialog". The yes image button sends "yes" and the
 * second image button sends "contract"; members do not see the second button. The positive text
 * button and a background cancel both send "cancel".
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;

import org.json.JSONObject;

/**
 * 渋滞考慮確認ダイアログ
 *
 */
public class AvoidTrafficJamsNoticeDialog extends JsonParamDialog {

    /**
     * Package-private, so only code in this package, such as the matching fragment's createDialog,
     * can construct it.
     */
    AvoidTrafficJamsNoticeDialog(AbstractActivity abstractActivity, int themeId, String jsonStr) {
        super(abstractActivity, themeId, jsonStr);
    }

    @Override
    public void buildContent() {
        final AbstractActivity abstractActivity = this.activity;
        if (abstractActivity == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(this.paramJson);

            boolean cancelable = true;
            // Cancelable stays true unless the key exists and holds false; a non-boolean value
            // makes getBoolean throw, which ends in the catch block.
            if (json.has("cancelable") && !json.getBoolean("cancelable")) {
                cancelable = false;
            }
            setCancelable(cancelable);

            LinearLayout layoutContent = (LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_navi_notice_avoid_traffic_jams_layout, null);
            setView(layoutContent);

            String title = getContext().getResources().getString(AppResources.string.dialog_title_notice_avoid_traffic_jams);
            setTitle(title);

            ImageButton btnYes = (ImageButton) layoutContent.findViewById(AppResources.id.dialog_btn_1);
            ImageButton btnNo = (ImageButton) layoutContent.findViewById(AppResources.id.dialog_btn_3);

            btnYes.setOnClickListener(DialogRequests.createViewClickListener(abstractActivity, "onSelectDialog", "yes"));
            btnNo.setOnClickListener(DialogRequests.createViewClickListener(abstractActivity, "onSelectDialog", "contract"));

            // Members see only the yes button; GONE also removes the hidden button's space from
            // the layout.
            if (MemberStatus.isMember()) {
                btnNo.setVisibility(View.GONE);
            }

            setOnDismissListener(DialogRequests.createDismissListener(abstractActivity));

            // The cancel listener is attached only when the back key and outside touches are
            // allowed to cancel the dialog.
            if (cancelable) {
                setOnCancelListener(DialogRequests.createCancelListenerWithTag(abstractActivity, "onSelectDialog", "cancel"));
            }

            String btnCancelLabel = getContext().getResources().getString(AppResources.string.dialog_notice_avoid_traffic_jams_button_cancel);
            setButton(DialogInterface.BUTTON_POSITIVE, btnCancelLabel, DialogRequests.createClickListener(abstractActivity, "onSelectDialog", "cancel"));

        } catch (Exception e) {
            // A parse or layout failure is not rethrown; the open flag is cleared through
            // DialogHelper instead.
            DialogHelper.clearDialogOpenFlag(abstractActivity);
        }
    }
}
