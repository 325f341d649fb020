/*
 * Shows a yes/no confirmation whose title, message and three callback values come from JSON
 * parameters. Yes, No and cancel all get listeners from DialogRequests built around the same
 * switch callback; yes and no differ only in the second value they pass, the webto id for yes and
 * the cancel id for no. Missing keys leave empty strings and a cancelable dialog.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import org.json.JSONObject;

/** HousingMapWebtoCheckDialog. */
public class HousingMapWebtoCheckDialog extends JsonParamDialog {

    /**
     * コンストラクタ.
     *
     * @param activity
     * @param theme
     * @param jsonStr
     */

    public HousingMapWebtoCheckDialog(AbstractActivity activity, int theme, String jsonStr) {
        super(activity, theme, jsonStr);
    }

    @Override
    public void buildContent() {

        // ActivityクラスAbstractActivityのインスタンス
        final AbstractActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        try {

            JSONObject json = new JSONObject(this.paramJson);

            boolean cancelable = true;

            // Cancelable is turned off only by an explicit false; an absent key keeps it on.
            if (json.has("cancelable") && !json.getBoolean("cancelable")) {
                cancelable = false;
            }

            String title = "";
            if (json.has("title")) {
                title = json.getString("title");
            }

            String message = "";
            if (json.has("text")) {
                message = json.getString("text");
            }

            // Each callback key is optional; an absent one becomes an empty string, which is still
            // handed to the listener factories.
            String switch_housing_map_util_callback = json.has("switch_housing_map_util_callback")
                    ? json.getString("switch_housing_map_util_callback") : "";
            String webto_housing_map_util_callback = json.has("webto_housing_map_util_callback_id") ? json.getString("webto_housing_map_util_callback_id") : "";
            String cancel_housing_map_util_callback = json.has("cancel_housing_map_util_callback_id") ? json.getString("cancel_housing_map_util_callback_id") : "";

            // 各種ダイアログ属性値を完了させる.
            setCancelable(cancelable);
            // レイアウト
            LayoutInflater inflater = getLayoutInflater();
            LinearLayout contentLayout = (LinearLayout) inflater.inflate(R.layout.dialog_yesno_layout, null);
            setView(contentLayout);
            // The title is set as given, while the message text goes through TextFormatter.
            setTitle(title);
            TextView messageView = (TextView) contentLayout.findViewById(R.id.dialog_message);
            messageView.setText(TextFormatter.format(message));

            setOnDismissListener(DialogRequests.createDismissListener(activity));

            if (cancelable) {
                // Cancel reports through the switch callback alone, without either id.
                setOnCancelListener(DialogRequests.createCancelListener(activity, switch_housing_map_util_callback));
            }

            // Both button labels come from the default yes and no string resources; the JSON
            // cannot change them.
            setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(R.string.dialog_yes_button_label_default),
                    DialogRequests.createClickListener(activity, switch_housing_map_util_callback, webto_housing_map_util_callback));
            setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(R.string.dialog_no_button_label_default),
                    DialogRequests.createClickListener(activity, switch_housing_map_util_callback, cancel_housing_map_util_callback));

        } catch (Exception e) {
            // A failure anywhere in setup skips the remaining wiring and only clears the
            // dialog-open flag.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
