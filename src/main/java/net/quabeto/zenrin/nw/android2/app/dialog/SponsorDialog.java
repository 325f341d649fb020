/*
 * Shows a sponsor message dialog with a title, a message, a sponsor text and one close button, all
 * texts taken from JSON parameters and passed through TextFormatter. The close button reports
 * "yes" and a cancel reports through onSelectDialog, both via DialogRequests listener factories.
 * Absent keys give empty texts and a cancelable dialog.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import org.json.JSONObject;

/** スポンサーダイアログクラス. */
public class SponsorDialog extends JsonParamDialog {

    /**
     * コンストラクタ.
     *
     * @param activity
     * @param theme
     * @param jsonStr
     */

    SponsorDialog(AbstractActivity activity, int theme, String jsonStr) {

        super(activity, theme, jsonStr);

    }

    @Override
    public void buildContent() {

        final AbstractActivity activity = this.activity;
        // Without an activity no listener could report back, so nothing is built.
        if (activity == null) {
            return;
        }

        try {

            JSONObject json = new JSONObject(this.paramJson);

            boolean cancelable = true;
            String message = "";
            String sponsor = "";
            String title = "";

            if (json.has("title")) {
                title = json.getString("title");
            }

            if (json.has("message")) {
                message = json.getString("message");
            }

            if (json.has("sponsor")) {
                sponsor = json.getString("sponsor");
            }

            if (json.has("cancelable")) {
                cancelable = json.getBoolean("cancelable");
            }

            Resources res = this.getContext().getResources();
            // The button label always comes from the default close string resource; the JSON
            // cannot override it.
            String closeBtnLabel = res.getString(R.string.dialog_list_close_button_label_default); //"閉じる"

            // 各種ダイアログ属性値を完了させる.
            setCancelable(cancelable);

            // レイアウト
            LayoutInflater inflater = getLayoutInflater();

            View contentLayout = (LinearLayout)inflater.inflate(R.layout.dialog_sponsor, null);
            setView(contentLayout);
            setTitle(TextFormatter.format(title));

            TextView msg = (TextView)contentLayout.findViewById(R.id.dialog_message);
            TextView space = (TextView)contentLayout.findViewById(R.id.dialog_sponsor);

            msg.setText(TextFormatter.format(message));
            space.setText(TextFormatter.format(sponsor));

            setOnDismissListener(DialogRequests.createDismissListener(activity));

            // Only cancelable dialogs get a cancel listener; the dismiss listener above is set
            // either way.
            if (cancelable) {
                setOnCancelListener(DialogRequests.createCancelListener(activity, "onSelectDialog"));
            }

            // The close button sends "yes" under onSelectDialog, the same function a cancel
            // reports to.
            setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(closeBtnLabel),
                DialogRequests.createClickListener(activity, "onSelectDialog", "yes"));
        } catch (Exception e) {
            // A parse or layout failure ends setup here and only clears the dialog-open flag.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
