/*
 * Shows an explanation dialog with a "do not show again" checkbox and a single confirm button.
 * buildContent reads title, cancelable, callback and a nested "jsonstr" object that may override
 * the button label and the checkbox text, then wires the listeners. Pressing the button first
 * stores the checkbox choice through persistNeverShowAgain and then reports "yes" to the callback,
 * while a cancel reports 'cancel' to the same callback. Both fall back to onSelectDialog when no
 * callback name is given.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.selroren.SecureStorage;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

/**
 * 住宅地図定額説明ダイアログクラス.
 */
public class HousingMapUnlimitedExplanationDialog extends JsonParamDialog {

    /**
     * コンストラクタ.
     * @param activity
     * @param theme
     * @param jsonStr
     */

    public HousingMapUnlimitedExplanationDialog(AbstractActivity activity, int theme, String jsonStr) {

        super(activity, theme, jsonStr);

    }



    /**
     * 「このメッセージを次回から表示しないチェックボックス」の状態を保存する
     * @param checkbox
     */
    private void persistNeverShowAgain(CheckBox checkbox) {
        // Only a checked box writes "1" under the fixed key; an unchecked box writes nothing, so a
        // value stored earlier stays in place.
        String never_show_key =checkbox.isChecked() ? "never_show_housing_map_unlimited_explanation_dialog" : null;
        if (never_show_key != null) {
            SecureStorage.put(never_show_key, "1");
        }
    }

    /* 以下 @Override */

    @Override
    public void buildContent() {

        final AbstractActivity activity = this.activity;
        if (activity == null) {
            return;
        }

        try {

            JSONObject json = new JSONObject(this.paramJson);

            Resources res = this.getContext().getResources();

            String title = "";
            boolean cancelable = true;
            StringBuilder callback = new StringBuilder();
            String jsonstrStr = null;
            // This resource label stays unless the nested "jsonstr" object carries "label".
            String yesBtnLabel = res.getString(R.string.dialog_yes_button_label_default);//はい
            String checkBoxWord = "";

            if (json.has("title")) {
                title = json.getString("title");
            }

            if (json.has("cancelable")) {
                cancelable = json.getBoolean("cancelable");
            }

            if (json.has("jsonstr")) {
                jsonstrStr = json.getString("jsonstr");
            }

            // The nested parse has its own catch, so a malformed "jsonstr" keeps the default label
            // and empty checkbox text instead of aborting the whole dialog.
            try {
                if (jsonstrStr != null) {
                    JSONObject jsonstrJSON = new JSONObject(jsonstrStr);
                    if (jsonstrJSON.has("label")) {
                        yesBtnLabel = jsonstrJSON.getString("label");
                    }
                    if (jsonstrJSON.has("checkBoxWord")) {
                        checkBoxWord = jsonstrJSON.getString("checkBoxWord");
                    }
                }
            } catch (Exception e) {}

            if (json.has("callback")) {
                callback.append(json.getString("callback"));
            }


            // 各種ダイアログ属性値を完了させる.
            setCancelable(cancelable);
            // レイアウト
            LayoutInflater inflater = getLayoutInflater();
            LinearLayout contentLayout = (LinearLayout)inflater.inflate(R.layout.dialog_housing_map_unlimited_explanation_layout, null);
            setView(contentLayout);

            setTitle(TextFormatter.format(title));
            final CheckBox box = (CheckBox)contentLayout.findViewById(R.id.dialog_housing_map_unlimited_explanation_check);
            final TextView textView = (TextView)contentLayout.findViewById(R.id.dialog_housing_map_unlimited_explanation_check_message);
            textView.setText(TextFormatter.format(checkBoxWord));

            // Dismiss handling comes from DialogRequests in every case; the cancel listener below
            // is added only for cancelable dialogs.
            setOnDismissListener(DialogRequests.createDismissListener(activity));

            final String cb = callback.toString();

            if (cancelable) {
                setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The callback name goes into the script text as is; the wrapper checks
                        // that window has that function before calling it with 'cancel', so a page
                        // without it just skips the call.
                        String callbackFunc = (cb.length() != 0) ? cb : "onSelectDialog";
                        activity.evaluateJavaScriptFunction("(function(){ if(window." + callbackFunc + ")"+ callbackFunc +"('cancel'); })()");
                        activity.closeDialog();
                        DialogHelper.clearDialogOpenFlag(activity);
                    }
                });
            }

            // 「はい」コールバック実行
            setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(yesBtnLabel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogi, int which2) {
                        // 次回から表示しない場合、フラグ更新
                        persistNeverShowAgain(box);

                        // 「はい」ボタン操作時コールバック
                        String callbackFunc = (cb.length() != 0) ? cb
                            : "onSelectDialog";
                            DialogHelper.handleDialogResultAndClose(activity,
                                    callbackFunc,
                                    "yes");
                    }
                });
                /* 横をタップしてもチェックできるようリスナ追加 */
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the message text flips the checkbox too, so the whole label acts
                        // as the check target.
                        box.setChecked(!box.isChecked());
                    }
                });
        }catch(Exception e) {
            // An exception while reading parameters or building the layout skips the remaining
            // setup and only clears the dialog-open flag.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
