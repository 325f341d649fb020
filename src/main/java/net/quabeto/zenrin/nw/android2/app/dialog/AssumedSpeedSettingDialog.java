/*
 * Builds the assumed-speed settings dialog from a JSON parameter string and relays each user
 * choice to page script through the activity's evaluateJavaScriptFunction. buildContent reads the
 * callback name and cancelable flag from the outer JSON, and the current mode and two speed values
 * from a nested "jsonstr" string. It then inflates the layout and wires the radio buttons, two
 * pulldown rows and two dialog buttons to static handlers that all share that one callback name.
 * The mode buttons keep the dialog open and only switch the speed rows between enabled and
 * inactive colors. The pulldown rows and the setting button call back, close the dialog and clear
 * the open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Objects;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.util.SelectLinearLayout;

import org.json.JSONObject;

import app.navi.settings.PulldownViews;
import androidx.core.content.ContextCompat;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 「仮条速度設定」用のダイアログ.
 */
public class AssumedSpeedSettingDialog extends JsonParamDialog {

    /**
     * コンストラクタ.
     *
     * @param activity 親アクテビティ
     * @param paramJson ダイアログ用JSON文字列
     */
    public AssumedSpeedSettingDialog(AbstractActivity activity, int theme, String paramJson) {
        super(activity, theme, paramJson);
    }

    @Override
    public void buildContent() {
        // Without an activity there are no resources, colors or script bridge to use, so nothing
        // is built.
        if (this.activity == null) return;

        try {
            // A malformed paramJson throws here, and the outer catch then only clears the
            // dialog-open flag, so no content is built.
            JSONObject jsonObject = new JSONObject(this.paramJson);
            Resources r = this.activity.getResources();

            String title = r.getString(AppResources.string.assumed_speed_setting_dialog_title);
            // Defaults used when the outer JSON omits a key: the dialog is cancelable and reports
            // to onSelectDialog.
            boolean cancelable = true;
            String callback = "onSelectDialog";

            String jsonStr = null;
            // The mode stays null when absent, and the later check treats null as fixed mode; the
            // speeds default to empty, so a missing speed shows as just "km/h".
            String assumedSpeedMode = null;
            String assumedSpeed5 = "";
            String assumedSpeed6 = "";

            if (jsonObject.has("callback")) {
                callback = jsonObject.getString("callback");
            }

            if (jsonObject.has("jsonstr")) {
                jsonStr = jsonObject.getString("jsonstr");
            }

            if (jsonObject.has("cancelable")) {
                cancelable = jsonObject.getBoolean("cancelable");
            }

            String buton1Txt = r.getString(AppResources.string.assumed_speed_setting_dialog_setting_button_label);
            String buton2Txt = r.getString(AppResources.string.assumed_speed_setting_dialog_close_button_label);

            if (jsonStr != null) {
                // 解析に失敗した項目は既定値のまま表示する
                try {
                    JSONObject jsonParam = new JSONObject(jsonStr);

                    if (jsonParam.has("assumedSpeed")) {
                        assumedSpeedMode = jsonParam.getString("assumedSpeed");
                    }

                    if (jsonParam.has("speed5")) {
                        assumedSpeed5 = jsonParam.getString("speed5");
                    }

                    if (jsonParam.has("speed6")) {
                        assumedSpeed6 = jsonParam.getString("speed6");
                    }
                } catch (Exception e) {
                    // nop
                }
            }

            // Effectively final copies so the listener lambdas below can capture them.
            final String finalCallback = callback;
            final String finalAssumedSpeedMode = assumedSpeedMode;
            final String finalAssumedSpeed5 = assumedSpeed5;
            final String finalAssumedSpeed6 = assumedSpeed6;

            setCancelable(cancelable);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(AppResources.layout.dialog_assumed_speed_setting_layout, null);
            this.setView(dialogView);
            this.setTitle(TextFormatter.format(title));

            final RadioButton standardModeButton = (RadioButton) dialogView.findViewById(AppResources.id.dialog_assumed_speed_setting_mode_standard);
            final RadioButton fixedModeButton = (RadioButton) dialogView.findViewById(AppResources.id.dialog_assumed_speed_setting_mode_fixed);
            final View pullSpeed5LineView = dialogView.findViewById(AppResources.id.pull_speed5_line);
            // Each text view is looked up inside its own row because both rows use the same child
            // id, txt_pulldown_item.
            final TextView pullSpeed5Text = pullSpeed5LineView.findViewById(AppResources.id.txt_pulldown_item);
            // Fills the general-road row with its label and value; for example, speed5 "60" is
            // shown as "60km/h".
            bindSpeedPulldown(dialogView, AppResources.id.pull_speed5, finalAssumedSpeed5, r.getString(AppResources.string.assumed_speed_setting_dialog_general_road_speed_label));
            final View pullSpeed6LineView = dialogView.findViewById(AppResources.id.pull_speed6_line);
            final TextView pullSpeed6Text = pullSpeed6LineView.findViewById(AppResources.id.txt_pulldown_item);
            bindSpeedPulldown(dialogView, AppResources.id.pull_speed6, finalAssumedSpeed6, r.getString(AppResources.string.assumed_speed_setting_dialog_highway_speed_label));
            // Only the exact string "1" selects standard mode and greys out both speed rows; null,
            // "0" or any other value checks the fixed button and leaves the rows untouched.
            if (Objects.equals(finalAssumedSpeedMode, "1")) {
                standardModeButton.setChecked(true);
                pullSpeed5LineView.setEnabled(false);
                pullSpeed6LineView.setEnabled(false);
                pullSpeed5Text.setTextColor(ContextCompat.getColor(activity, AppResources.color.assumed_speed_setting_dialog_text_inactive_color));
                pullSpeed6Text.setTextColor(ContextCompat.getColor(activity, AppResources.color.assumed_speed_setting_dialog_text_inactive_color));
            } else {
                fixedModeButton.setChecked(true);
            }

            // All handlers receive the same widget references, so each one changes the shared
            // views directly instead of looking them up again.
            standardModeButton.setOnClickListener(v -> selectStandardSpeedMode(fixedModeButton, standardModeButton, pullSpeed5LineView, pullSpeed6LineView, pullSpeed5Text, activity, pullSpeed6Text, finalCallback, v));
            fixedModeButton.setOnClickListener(v -> selectFixedSpeedMode(standardModeButton, fixedModeButton, pullSpeed5LineView, pullSpeed6LineView, pullSpeed5Text, activity, pullSpeed6Text, finalCallback, v));
            pullSpeed5LineView.setOnClickListener(v -> selectPullSpeed5(activity, finalCallback, v));
            pullSpeed6LineView.setOnClickListener(v -> selectPullSpeed6(activity, finalCallback, v));

            this.setOnDismissListener(DialogRequests.createDismissListener(this.activity));
            // The cancel listener gets the callback name read from the JSON, so a cancel reports
            // to the same script function as the other controls.
            this.setOnCancelListener(DialogRequests.createCancelListener(this.activity, callback));

            // The setting button reports 'assumed_speed_setting' to the page, and the close button
            // hands the result "close" to DialogHelper.
            this.setButton(DialogInterface.BUTTON_POSITIVE, TextFormatter.format(buton1Txt), (dialogInterface, i) -> confirmAssumedSpeed(this.activity, finalCallback, dialogInterface, i));

            this.setButton(DialogInterface.BUTTON_NEGATIVE, TextFormatter.format(buton2Txt), (dialogInterface, i) -> closeSpeedDialog(this.activity, finalCallback, dialogInterface, i));

        } catch (Exception e) {
            // Clears the open flag when building fails partway, so the flag does not stay set for
            // a dialog that never finished building.
            DialogHelper.clearDialogOpenFlag(this.activity);
        }
    }

    /**
     * Checks standard and unchecks fixed by hand, disables both speed rows with the inactive
     * color, then reports mode 1 while the dialog stays open.
     */
    private static void selectStandardSpeedMode(
        RadioButton fixedModeButton,
        RadioButton standardModeButton,
        View pullSpeed5LineView,
        View pullSpeed6LineView,
        TextView pullSpeed5Text, AbstractActivity activity,
        TextView pullSpeed6Text, String callback,
        View v
    ) {

        fixedModeButton.setChecked(false);
        standardModeButton.setChecked(true);

        pullSpeed5LineView.setEnabled(false);
        pullSpeed6LineView.setEnabled(false);
        pullSpeed5Text.setTextColor(ContextCompat.getColor(activity, AppResources.color.assumed_speed_setting_dialog_text_inactive_color));
        pullSpeed6Text.setTextColor(ContextCompat.getColor(activity, AppResources.color.assumed_speed_setting_dialog_text_inactive_color));

        // The window.<callback> guard makes the call a no-op when the page lacks that function;
        // with the default callback this runs
        // if(window.onSelectDialog)onSelectDialog('assumed_speed_mode',1).
        activity.evaluateJavaScriptFunction("if(window." + callback + ")" + callback + "('assumed_speed_mode',1)");
    }

    /**
     * Mirror of selectStandardSpeedMode: it re-enables both speed rows, restores the label color
     * and reports mode 0. This matches buildContent, where only "1" means standard mode.
     */
    private static void selectFixedSpeedMode(
        RadioButton standardModeButton,
        RadioButton fixedModeButton,
        View pullSpeed5LineView,
        View pullSpeed6LineView,
        TextView pullSpeed5Text, AbstractActivity activity,
        TextView pullSpeed6Text, String callback,
        View v
    ) {

        standardModeButton.setChecked(false);
        fixedModeButton.setChecked(true);

        pullSpeed5LineView.setEnabled(true);
        pullSpeed6LineView.setEnabled(true);
        pullSpeed5Text.setTextColor(ContextCompat.getColor(activity, AppResources.color.assumed_speed_setting_dialog_mode_label_color));
        pullSpeed6Text.setTextColor(ContextCompat.getColor(activity, AppResources.color.assumed_speed_setting_dialog_mode_label_color));

        activity.evaluateJavaScriptFunction("if(window." + callback + ")" + callback + "('assumed_speed_mode',0)");
    }

    /**
     * Tells the page that the general-road speed row was tapped; the speed value itself is not
     * sent. The dialog is then closed and the open flag cleared.
     */
    private static void selectPullSpeed5(AbstractActivity activity, String callback, View v) {
        activity.evaluateJavaScriptFunction("if(window." + callback + ")" + callback + "('pull_speed5')");
        activity.closeDialog();
        DialogHelper.clearDialogOpenFlag(activity);
    }

    /**
     * Same as selectPullSpeed5, but for the highway row, and it reports 'pull_speed6'.
     */
    private static void selectPullSpeed6(AbstractActivity activity, String callback, View v) {
        activity.evaluateJavaScriptFunction("if(window." + callback + ")" + callback + "('pull_speed6')");
        activity.closeDialog();
        DialogHelper.clearDialogOpenFlag(activity);
    }

    /**
     * Sends only the 'assumed_speed_setting' event with no values. Mode changes were already
     * reported as they happened, then the dialog closes and the flag is cleared.
     */
    private static void confirmAssumedSpeed(AbstractActivity activity, String callback, DialogInterface dialogInterface, int i) {
        activity.evaluateJavaScriptFunction("if(window." + callback + ")" + callback + "('assumed_speed_setting')");
        activity.closeDialog();
        DialogHelper.clearDialogOpenFlag(activity);
    }

    /**
     * Leaves both the reporting of "close" and the closing of the dialog to DialogHelper.
     */
    private static void closeSpeedDialog(AbstractActivity activity, String callback, DialogInterface dialogInterface, int i) {
        DialogHelper.handleDialogResultAndClose(activity, callback, "close");
    }

    /**
     * Wraps the row in PulldownViews to set its title and value text. Any exception is swallowed,
     * so a failing row leaves buildContent running.
     */
    void bindSpeedPulldown(View dialogView, int viewId, String assumedSpeed, String title) {
        try {
            SelectLinearLayout selectLinearLayout = dialogView.findViewById(viewId);
            PulldownViews pulldownView = new PulldownViews(selectLinearLayout);
            pulldownView.setPulldownText(title);
            pulldownView.setPulldownItemText(assumedSpeed + "km/h");
        } catch (Exception e) {
            // nop
        }
    }
}
