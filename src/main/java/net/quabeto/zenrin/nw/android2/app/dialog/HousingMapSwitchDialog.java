/*
 * Builds the dialog asking whether to switch to the housing map, from a JSON parameter string.
 * buildContent reads every option with a default, then shows a message and a count line. It then
 * chooses which action rows appear: an optional last-map row, and either a direct switch row or a
 * web row with an optional image row, depending on how count compares with upper_limit_count.
 * Every row, the cancel path and the cancel-labelled positive button report through DialogRequests
 * using the same switch callback name, each with its own result id.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.MapImage;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 住宅地図の切替か否かの問い合わせ
 */
public class HousingMapSwitchDialog extends JsonParamDialog {

    public HousingMapSwitchDialog(AbstractActivity activity, int theme, String paramJson) {
        super(activity, theme, paramJson);
    }

    @Override
    public void buildContent() {
        AbstractActivity activity = this.activity;
        if (activity == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(paramJson);
            // Each key is optional, and a missing key keeps the default set just before its check.
            String title = "";

            if (json.has("title")) {
                title = json.getString("title");
            }

            String message = "";

            if (json.has("text")) {
                message = json.getString("text");
            }

            String countStr = "0";

            if (json.has("count")) {
                countStr = json.getString("count");
            }

            String upperLimitCountStr = "0";

            if (json.has("upper_limit_count")) {
                upperLimitCountStr = json.getString("upper_limit_count");
            }

            // cancelable defaults to true, and the cancel listener is attached only in that case.
            boolean cancelable = true;

            if (json.has("cancelable")) {
                cancelable = json.getBoolean("cancelable");
            }

            // Empty by default. This one name is shared by every row, the cancel path and the
            // positive button, each with its own id.
            String switchResultCallback = "";

            if (json.has("switch_housing_map_callback")) {
                switchResultCallback = json.getString("switch_housing_map_callback");
            }

            String switchResultCallbackId = "";

            if (json.has("switch_housing_map_callback_id")) {
                switchResultCallbackId = json.getString("switch_housing_map_callback_id");
            }

            String cancelResultCallbackId = "";

            if (json.has("cancel_housing_map_callback_id")) {
                cancelResultCallbackId = json.getString("cancel_housing_map_callback_id");
            }

            String webtoText = "";

            if (json.has("webto_housing_map_text")) {
                webtoText = json.getString("webto_housing_map_text");
            }

            String webtoResultCallbackId = "";

            if (json.has("webto_housing_map_callback_id")) {
                webtoResultCallbackId = json.getString("webto_housing_map_callback_id");
            }

            // Defaults to null, not empty: the presence of this key alone decides whether the
            // last-map row is shown, even if its value is empty.
            String lastResultCallbackId = null;

            if (json.has("disp_last_housing_map_callback_id")) {
                lastResultCallbackId = json.getString("disp_last_housing_map_callback_id");
            }

            String lastMapText = "";

            if (json.has("disp_last_housing_map_text")) {
                lastMapText = json.getString("disp_last_housing_map_text");
            }

            // The three last-map texts are used only when the last-map row is shown.
            String lastMapDialogEnableTime = "";

            if (json.has("disp_last_housing_map_dialog_enable_time")) {
                lastMapDialogEnableTime = json.getString("disp_last_housing_map_dialog_enable_time");
            }

            String lastMapMapAddress = "";

            if (json.has("disp_last_housing_map_address")) {
                lastMapMapAddress = json.getString("disp_last_housing_map_address");
            }

            String godoorLinkageResultCallbackId = "";

            if (json.has("godoor_linkage_callback_id")) {
                godoorLinkageResultCallbackId = json.getString("godoor_linkage_callback_id");
            }

            String godoorLinkageImageFile = "";

            if (json.has("godoor_linkage_image_file")) {
                godoorLinkageImageFile = json.getString("godoor_linkage_image_file");
            }

            this.setCancelable(cancelable);

            LinearLayout contentLayout = (LinearLayout) this.getLayoutInflater()
                    .inflate(AppResources.layout.dialog_switch_housing_map, null);

            this.setView(contentLayout);

            // The title is passed as given, without TextFormatter.format.
            this.setTitle(title);

            // count and upper_limit_count arrive as strings. A non-integer such as "3.5" makes
            // parseInt throw, so the rest of the build is skipped and the catch clears the
            // dialog-open flag.
            int count = Integer.parseInt(countStr);
            int upperLimitCount = Integer.parseInt(upperLimitCountStr);

            //メッセージを表示
            TextView countDeleteView = contentLayout.findViewById(
                    AppResources.id.dialog_message_check_upper_limit);

            countDeleteView.setText(message);

            // カウントメッセージを表示
            TextView countHalfView = contentLayout.findViewById(
                    AppResources.id.dialog_message_display_counter_second_half);

            // The count and the limit are formatted into the resource string, in that order.
            String halfText = MapApplication.getInstance().getString(
                    AppResources.string.dialog_switch_housing_map_show_count_second_half,
                    count, upperLimitCount);

            countHalfView.setText(halfText);

            this.setOnDismissListener(DialogRequests.createDismissListener(activity));

            // Cancelling reports through the switch callback name, with no result id passed.
            if (cancelable) {
                this.setOnCancelListener(
                        DialogRequests.createCancelListener(activity, switchResultCallback));
            }

            // Shows the last-map row and routes its tap to the switch callback with the last-map
            // id. Each of its three texts is replaced only when non-empty; otherwise the layout's
            // text stays.
            if (lastResultCallbackId != null) {
                LinearLayout lastMapButton = contentLayout.findViewById(
                        AppResources.id.disp_last_housing_map_button);

                lastMapButton.setOnClickListener(
                        DialogRequests.createViewClickListener(activity, switchResultCallback,
                                lastResultCallbackId));

                lastMapButton.setVisibility(View.VISIBLE);

                TextView lastMapTextView = contentLayout.findViewById(
                        AppResources.id.disp_last_housing_map_text);

                if (!lastMapText.isEmpty()) {
                    lastMapTextView.setText(TextFormatter.format(lastMapText));
                }

                TextView lastMapAddress = contentLayout.findViewById(
                        AppResources.id.disp_last_housing_map_address);

                if (!lastMapMapAddress.isEmpty()) {
                    lastMapAddress.setText(TextFormatter.format(lastMapMapAddress));
                }

                TextView lastMapEnableTime = contentLayout.findViewById(
                        AppResources.id.disp_last_housing_map_dialog_enable_time);

                if (!lastMapDialogEnableTime.isEmpty()) {
                    lastMapEnableTime.setText(TextFormatter.format(lastMapDialogEnableTime));
                }

            } else {
                ((LinearLayout) contentLayout.findViewById(AppResources.id.disp_last_housing_map))
                        .setVisibility(View.GONE);
            }

            // Below the limit, for example count 3 with limit 5, only the direct switch row is
            // active and the web and image rows are hidden. At or above it, for example 5 of 5, or
            // both keys absent so 0 and 0, the switch row's image is hidden and the web row and
            // image row are used instead.
            if (count < upperLimitCount) {
                ((LinearLayout) contentLayout.findViewById(AppResources.id.webto_housing_map))
                        .setVisibility(View.GONE);

                ((LinearLayout) contentLayout.findViewById(AppResources.id.disp_housing_map_button))
                        .setOnClickListener(DialogRequests.createViewClickListener(activity,
                                switchResultCallback, switchResultCallbackId));

                ((LinearLayout) contentLayout.findViewById(AppResources.id.godoor_linkage_button))
                        .setVisibility(View.GONE);
            } else {
                // Only the image inside the switch row is hidden here, and the row itself gets no
                // click listener in this branch.
                contentLayout.findViewById(AppResources.id.disp_housing_map_button_image)
                        .setVisibility(View.GONE);

                ((LinearLayout) contentLayout.findViewById(AppResources.id.webto_housing_map_button))
                        .setOnClickListener(DialogRequests.createViewClickListener(activity,
                                switchResultCallback, webtoResultCallbackId));

                TextView webtoButtonTextView = contentLayout.findViewById(
                        AppResources.id.webto_housing_map_button_text);

                // The web row keeps its layout text unless a non-empty label is given.
                if (!webtoText.isEmpty()) {
                    webtoButtonTextView.setText(TextFormatter.format(webtoText));
                }

                LinearLayout godoorLinkageButton = contentLayout.findViewById(
                        AppResources.id.godoor_linkage_button);

                ImageView godoorLinkageImageView = godoorLinkageButton.findViewById(
                        AppResources.id.godoor_linkage_image);

                // The image row appears only when the file or asset loads, and its click listener
                // is set on the image view, not on the row.
                MapImage mapImage = MapImage.loadFileOrAsset(godoorLinkageImageFile);

                if (mapImage != null) {
                    godoorLinkageButton.setVisibility(View.VISIBLE);
                    godoorLinkageImageView.setImageBitmap(mapImage.getBitmap());

                    godoorLinkageImageView.setOnClickListener(
                            DialogRequests.createViewClickListener(activity, switchResultCallback,
                                    godoorLinkageResultCallbackId));
                } else {
                    godoorLinkageButton.setVisibility(View.GONE);
                }
            }

            Resources r = getContext().getResources();

            // The positive button carries the cancel label and reports the cancel result id
            // through the switch callback.
            this.setButton(DialogInterface.BUTTON_POSITIVE,
                    r.getString(AppResources.string.dialog_cancel_button_label_default),
                    DialogRequests.createClickListener(activity, switchResultCallback,
                            cancelResultCallbackId));

        } catch (Exception e) {
            // Reached on any parse or lookup failure above, and clears the dialog-open flag.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

}
