/*
 * Builds the end-of-navigation choice dialog from JSON, with up to three list rows (entries 1, 3
 * and 4) and a positive and a negative button (entries 2 and 5), each tied to a script callback
 * name and id. buildContent reads the required texts, lays optional callback and id overrides over
 * the defaults, then calls setupListItem to show and wire each row. The two buttons report through
 * DialogHelper.handleDialogResultAndClose. A missing required key throws, and the catch only
 * clears the dialog-open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 *  ナビ終了時の選択肢ダイアログ.
 */
public class NaviFinishDialog extends JsonParamDialog {

    /**
     * コンストラクタ.
     *
     * @param activity 親アクテビティ
     * @param paramJson ダイアログ用JSON文字列
     */
    NaviFinishDialog(AbstractActivity activity, int theme, String paramJson) {
        super(activity, theme, paramJson);
    }

    @Override
    public void buildContent() {
        // Without an activity there is nothing to report to, so the dialog is left empty.
        if (activity == null) return;

        try {
            JSONObject jsonObject = new JSONObject(this.paramJson);
            // getString throws on a missing key, so dialog_title and the texts for entries 2 and 5
            // here, and for 3 and 4 further down, are all required.
            String dialogTitle = jsonObject.getString("dialog_title");
            // Row 1 uses the map icon only when its text key exists and change_walk is not true.
            boolean hasDialogButonTxt1 = jsonObject.has("dialog_buton_1_txt");
            boolean dialogButonTxtWalk1 = false;
            // Default callback names and ids for the five entries; each can be overridden on its
            // own by a *_call_back or *_call_back_id key.
            String dialogButonCallBack1 = "onSelectDialog";
            String dialogButonCallBackId1 = "yes";
            String dialogButonCallBack2 = "onSelectDialog";
            String dialogButonCallBackId2 = "no";
            String dialogButonCallBack3 = "onSelectDialog";
            String dialogButonCallBackId3 = "show_housing_map";
            String dialogButonCallBack4 = "onSelectDialog";
            String dialogButonCallBackId4 = "continue_navi";
            String dialogButonCallBack5 = "onSelectDialog";
            String dialogButonCallBackId5 = "send_root_request";
            String txt5 = jsonObject.getString("dialog_buton_5_txt");
            String txt2 = jsonObject.getString("dialog_buton_2_txt");
            boolean cancelable;

            // A true change_walk switches row 1 to the on-foot icon and clears hasDialogButonTxt1.
            // The two flags can then never both be true, so line_item_1 is set up at most once.
            if (jsonObject.has("dialog_buton_1_change_walk")) {
                boolean change = jsonObject.getBoolean("dialog_buton_1_change_walk");
                if (change) {
                    dialogButonTxtWalk1 = true;
                    hasDialogButonTxt1 = false;
                }
            }

            if (jsonObject.has("dialog_buton_1_call_back")) {
                dialogButonCallBack1 = jsonObject.getString("dialog_buton_1_call_back");
            }

            if (jsonObject.has("dialog_buton_1_call_back_id")) {
                dialogButonCallBackId1 = jsonObject.getString("dialog_buton_1_call_back_id");
            }

            if (jsonObject.has("dialog_buton_2_call_back")) {
                dialogButonCallBack2 = jsonObject.getString("dialog_buton_2_call_back");
            }

            if (jsonObject.has("dialog_buton_2_call_back_id")) {
                dialogButonCallBackId2 = jsonObject.getString("dialog_buton_2_call_back_id");
            }

            if (jsonObject.has("dialog_buton_3_call_back")) {
                dialogButonCallBack3 = jsonObject.getString("dialog_buton_3_call_back");
            }

            if (jsonObject.has("dialog_buton_3_call_back_id")) {
                dialogButonCallBackId3 = jsonObject.getString("dialog_buton_3_call_back_id");
            }

            if (jsonObject.has("dialog_buton_4_call_back")) {
                dialogButonCallBack4 = jsonObject.getString("dialog_buton_4_call_back");
            }

            if (jsonObject.has("dialog_buton_4_call_back_id")) {
                dialogButonCallBackId4 = jsonObject.getString("dialog_buton_4_call_back_id");
            }

            if (jsonObject.has("dialog_buton_5_call_back")) {
                dialogButonCallBack5 = jsonObject.getString("dialog_buton_5_call_back");
            }

            if (jsonObject.has("dialog_buton_5_call_back_id")) {
                dialogButonCallBackId5 = jsonObject.getString("dialog_buton_5_call_back_id");
            }

            // Cancelable defaults to true when the key is absent; a value that is not a boolean
            // throws to the catch.
            if (jsonObject.has("cancelable")) {
                cancelable = jsonObject.getBoolean("cancelable");
            } else {
                cancelable = true;
            }

            // Only entries 2 and 5 need final copies, because the button lambdas capture them;
            // rows 1, 3 and 4 pass their values straight to setupListItem.
            final String finalDialogButonCallBack2 = dialogButonCallBack2;
            final String finalDialogButonCallBackId2 = dialogButonCallBackId2;
            final String finalDialogButonCallBack5 = dialogButonCallBack5;
            final String finalDialogButonCallBackId5 = dialogButonCallBackId5;

            setCancelable(cancelable);

            View dialogView = getLayoutInflater().inflate(AppResources.layout.dialog_navi_finish_layout, null);
            this.setView(dialogView);

            this.setTitle(TextFormatter.format(dialogTitle));
            Window window = this.getWindow();
            // Hides the soft keyboard when the dialog shows; the window can be null, so it is
            // checked first.
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

            // If neither row-1 flag is set, line_item_1 is never made visible here and keeps its
            // layout default.
            if (hasDialogButonTxt1) {
                setupListItem(
                    activity,
                    dialogView,
                    AppResources.id.line_item_1,
                    AppResources.id.txt_list_line_1,
                    jsonObject.getString("dialog_buton_1_txt"),
                    AppResources.id.left_image_1,
                    AppResources.drawable.dialog_navi_housing_map_icon,
                    AppResources.id.right_image_1,
                    AppResources.drawable.icon_disclosure_blue,
                    dialogButonCallBack1,
                    dialogButonCallBackId1
                );
            }

            // In walk mode dialog_buton_1_txt is still read with getString, so it must be present
            // or the whole build fails.
            if (dialogButonTxtWalk1) {
                setupListItem(
                    activity,
                    dialogView,
                    AppResources.id.line_item_1,
                    AppResources.id.txt_list_line_1,
                    jsonObject.getString("dialog_buton_1_txt"),
                    AppResources.id.left_image_1,
                    AppResources.drawable.icon_navi_on_foot,
                    AppResources.id.right_image_1,
                    AppResources.drawable.icon_disclosure_blue,
                    dialogButonCallBack1,
                    dialogButonCallBackId1
                );
            }
            // Rows 3 and 4 are always set up; passing 0 as the left image source hides that image
            // if the view is found.
            setupListItem(
                activity,
                dialogView,
                AppResources.id.line_item_3,
                AppResources.id.txt_list_line_3,
                jsonObject.getString("dialog_buton_3_txt"),
                0,
                0,
                AppResources.id.right_image_3,
                AppResources.drawable.icon_disclosure_blue,
                dialogButonCallBack3,
                dialogButonCallBackId3
            );
            setupListItem(
                activity,
                dialogView,
                AppResources.id.line_item_4,
                AppResources.id.txt_list_line_4,
                jsonObject.getString("dialog_buton_4_txt"),
                0,
                0,
                AppResources.id.right_image_4,
                AppResources.drawable.icon_disclosure_blue,
                dialogButonCallBack4,
                dialogButonCallBackId4
            );

            this.setOnDismissListener(DialogRequests.createDismissListener(activity));
            // Cancel is wired only for a cancelable dialog, and it always reports to
            // onSelectDialog, whatever overrides were given.
            if (cancelable == true) {
                this.setOnCancelListener(DialogRequests.createCancelListener(activity, "onSelectDialog"));
            }

            // The positive button shows entry 2's text and callback; with the defaults a tap
            // reports ("onSelectDialog", "no").
            this.setButton(
                DialogInterface.BUTTON_POSITIVE,
                TextFormatter.format(txt2),
                (dialog, which) -> invokeFirstButton(activity, finalDialogButonCallBack2, finalDialogButonCallBackId2, dialog, which)
            );
            // The negative button shows entry 5's text and callback; with the defaults a tap
            // reports ("onSelectDialog", "send_root_request").
            this.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                TextFormatter.format(txt5),
                (dialog, which) -> invokeSecondButton(activity, finalDialogButonCallBack5, finalDialogButonCallBackId5, dialog, which)
            );

        } catch (Exception e) {
            // Any parse or lookup failure ends here, clearing the open flag with whatever was
            // already set on the dialog.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

    /**
     * リストの1つ分の内容を設定
     */
    private void setupListItem(AbstractActivity activity, View parentView, int id, int textViewId, String text, int imageViewId1, int srcId1, int imageViewId2, int srcId2, final String dialogButonCallBack, final String dialogButonCallBackId) {

        // If the row id is not in the layout, the whole row is skipped: no text, no listener and
        // no images.
        View itemView = parentView.findViewById(id);
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);

            // The text view is looked up from the parent view, not from the row, so its id must be
            // unique in the whole dialog layout.
            TextView textView = parentView.findViewById(textViewId);
            if (textView != null) {
                textView.setText(text);
            }

            // A tap on the row reports its callback name and id through a listener from
            // DialogRequests.
            itemView.setOnClickListener(DialogRequests.createViewClickListener(activity, dialogButonCallBack, dialogButonCallBackId));

            ImageView imageView1 = itemView.findViewById(imageViewId1);
            if (imageView1 != null) {
                // A srcId of 0 hides the image instead of setting it; an image view that is not
                // found is simply skipped.
                if (srcId1 != 0) {
                    imageView1.setImageResource(srcId1);
                    imageView1.setVisibility(View.VISIBLE);
                } else {
                    imageView1.setVisibility(View.GONE);
                }
            }

            ImageView imageView2 =itemView.findViewById(imageViewId2);
            if (imageView2 != null) {
                if (srcId2 != 0) {
                    imageView2.setImageResource(srcId2);
                    imageView2.setVisibility(View.VISIBLE);
                } else {
                    imageView2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Both button wrappers do the same thing: DialogHelper reports the callback and parameter and
     * closes the dialog.
     */
    private static void invokeFirstButton(AbstractActivity activity, String callback, String callbackParameter, DialogInterface dialog, int i) {
        DialogHelper.handleDialogResultAndClose(activity, callback, callbackParameter);
    }

    private static void invokeSecondButton(AbstractActivity activity, String callback, String callbackParameter, DialogInterface dialog, int i) {
        DialogHelper.handleDialogResultAndClose(activity, callback, callbackParameter);
    }
}
