/*
 * Shows the housing map notice dialog with a yes image button and a positive text button. The
 * choice goes to a JavaScript callback named in the JSON parameters, "onSelectDialog" by default.
 * "yes" and "no_change" are passed to DialogHelper.handleDialogResultAndClose. A cancel runs the
 * callback with "cancel" directly, closes the dialog and clears the open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

public class NaviHousingMapNoticeDialog extends JsonParamDialog {
    public NaviHousingMapNoticeDialog(AbstractActivity abstractActivity, int themeId, String jsonStr) {
        super(abstractActivity, themeId, jsonStr);
    }

    @Override
    public void buildContent() {
        final AbstractActivity abstractActivity = activity;
        if (abstractActivity == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(paramJson);

            boolean cancelable = true;
            String callback = "onSelectDialog";
            // A present key sets cancelable to its value, true or false; a non-boolean value
            // throws into the catch block.
            if(json.has("cancelable")){
                cancelable = json.getBoolean("cancelable");
            }
            if(json.has("callback")){
                callback = json.getString("callback");
            }
            // Copied into a final variable because the anonymous listeners below capture it.
            final String finalCallback = callback;

            setCancelable(cancelable);

            LinearLayout layoutContent = (LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_navi_notice_housing_map_layout, null);
            setView(layoutContent);

            String title = getContext().getResources().getString(AppResources.string.dialog_title_notice_housing_map);
            setTitle(title);

            ImageButton btnYes = (ImageButton) layoutContent.findViewById(AppResources.id.dialog_btn_1);

            setOnDismissListener(DialogRequests.createDismissListener(abstractActivity));

            if (cancelable) {
                setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        // With the default name this evaluates
                        // if(window.onSelectDialog)onSelectDialog('cancel'), so the call is
                        // skipped when the page has no such function.
                        abstractActivity.evaluateJavaScriptFunction("if(window."+finalCallback+")"+finalCallback+"('cancel')");
                        abstractActivity.closeDialog();
                        DialogHelper.clearDialogOpenFlag(abstractActivity);
                    }
                });
            }

            btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DialogHelper.handleDialogResultAndClose(abstractActivity, finalCallback, "yes");
				}
			});

            String labelCancel = getContext().getResources().getString(AppResources.string.dialog_notice_housing_no);
            // This positive button shows the "no" label string and reports "no_change", not
            // "cancel".
            setButton(DialogInterface.BUTTON_POSITIVE, labelCancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DialogHelper.handleDialogResultAndClose(abstractActivity, finalCallback, "no_change");
				}
			});

        } catch (Exception e) {
            // Parse or layout errors are not rethrown; only the open flag is cleared.
            DialogHelper.clearDialogOpenFlag(abstractActivity);
        }
    }
}
