/*
 * Builds a yes/no confirmation dialog from paramJson. Title and cancelable come from the JSON, and
 * the message is chosen by navimode. Button labels can be overridden by a nested JSON string under
 * "jsonstr". The caution row and both buttons report under "onSelectDialog", while cancelling uses
 * the callback name from the JSON.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONException;
import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 再検索対話ダイアログ.
 */
public class NaviRestartDialog extends JsonParamDialog {

  NaviRestartDialog(AbstractActivity activity, int theme, String jsonStr) {
    super(activity, theme, jsonStr);
  }

  @Override
  public void buildContent() {
    AbstractActivity activity = this.activity;
    if (activity == null) {
      return;
    }

    try {
      // Malformed paramJson throws here, and the outer catch then only clears the open flag.
      JSONObject dialogParam = new JSONObject(paramJson);

      // A missing title gives an empty title, and a missing cancelable means the dialog can be
      // cancelled.
      String title = dialogParam.has("title") ? dialogParam.getString("title") : "";
      boolean cancelable = dialogParam.has("cancelable") ? dialogParam.getBoolean("cancelable") : true;

      String detail;
      try {
        // Only the string "1" selects the restart message. A missing navimode or any other value,
        // such as "0", selects the preview message.
        if (dialogParam.has("navimode") && "1".equals(dialogParam.getString("navimode"))) {
          detail = activity.getResources().getString(AppResources.string.message_navi_restart_confirm);
        } else {
          detail = activity.getResources().getString(AppResources.string.message_navi_preview_confirm);
        }
      } catch (JSONException e) {
        detail = "";
      }
      String caution = activity.getResources().getString(AppResources.string.dialog_navi_restart_caution);

      // The value is itself a JSON document stored as a string, and it is parsed separately below.
      String jsonstr = dialogParam.has("jsonstr") ? dialogParam.getString("jsonstr") : null;

      String vYes = getContext().getResources().getString(AppResources.string.dialog_yes_button_label_default);
      String vNo = getContext().getResources().getString(AppResources.string.dialog_no_button_label_default);

      if(jsonstr != null) {
        // If the nested document fails to parse, the default yes/no labels from resources stay in
        // place.
        try {
          JSONObject jsonparam = new JSONObject(jsonstr);
          if( jsonparam.has("labelyes")){
            vYes = jsonparam.getString("labelyes");
          }
          if( jsonparam.has("labelno")) {
            vNo = jsonparam.getString("labelno");
          }
        }catch(Exception e){

        }
      }

      // Stays empty when "callback" is absent, and is still passed to the cancel listener below.
      StringBuilder callback = new StringBuilder();
      if (dialogParam.has("callback")) {
        callback.append(dialogParam.getString("callback"));
      }

      setCancelable(cancelable);

      View contentView = getLayoutInflater().inflate(AppResources.layout.dialog_navi_restart_layout, null);
      setView(contentView);
      setTitle(TextFormatter.format(title));
      TextView messageText1 = contentView.findViewById(AppResources.id.dialog_message1);
      LinearLayout carution_layout = contentView.findViewById(AppResources.id.navi_restart_caution_layout);
      TextView cautionText = (TextView) contentView.findViewById(AppResources.id.dialog_message2);

      messageText1.setText(TextFormatter.format(detail));
      cautionText.setText(TextFormatter.format(caution));

      // The caution row reports "caution" under the same "onSelectDialog" name as the two buttons.
      carution_layout.setOnClickListener(DialogRequests.createViewClickListener(activity, "onSelectDialog", "caution"));

      setOnDismissListener(DialogRequests.createDismissListener(activity));
      // The cancel listener is only registered when the JSON left the dialog cancelable.
      if (cancelable) {
        setOnCancelListener(DialogRequests.createCancelListener(activity, callback));
      }
      setButton(BUTTON_POSITIVE, vYes, DialogRequests.createClickListener(activity, "onSelectDialog", "yes"));
      setButton(BUTTON_NEGATIVE, vNo, DialogRequests.createClickListener(activity, "onSelectDialog", "no"));
    } catch (Exception e) {
      //エラー
      DialogHelper.clearDialogOpenFlag(activity);
    }
  }
}
