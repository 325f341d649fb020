/*
 * Lists traffic entries from the JSON array string under "traffics" through a TrafficInfoAdapter.
 * There is always a close button, plus a positive "ukai" button when the JSON's "ukai" is "1".
 * Every button and the cancel path report under "onSelectDialog".
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 交通情報表示リストダイアログ.
 */
public class TransitTrafficDialog extends JsonParamDialog {

  TransitTrafficDialog(AbstractActivity activity, int theme, String jsonStr) {
    super(activity, theme, jsonStr);
  }

  @Override
  public void buildContent() {
    AbstractActivity activity = this.activity;
    if (activity == null) {
      return;
    }

    try {
      JSONObject dialogParam = new JSONObject(paramJson);

      String title = dialogParam.has("title") ? dialogParam.getString("title") : "";
      boolean cancelable = dialogParam.has("cancelable") ? dialogParam.getBoolean("cancelable") : true;
      // Both keys are optional and become null when absent.
      String traffics = dialogParam.has("traffics") ? dialogParam.getString("traffics") : null;
      String ukai = dialogParam.has("ukai") ? dialogParam.getString("ukai") : null;

      String vClose = getContext().getResources().getString(AppResources.string.dialog_list_close_button_label_default);
      String vUkai = getContext().getResources().getString(AppResources.string.dialog_transit_traffic_ukai_button_label_default);

      JSONArray trafficAry = null;
      // A missing or malformed traffics string leaves trafficAry null, and that null is handed to
      // the adapter.
      if (traffics != null) {
        try {
          trafficAry = new JSONArray(traffics);
        } catch (Exception e) {
        }
      }

      setCancelable(cancelable);
      LinearLayout contentView = (LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_transit_traffic_layout, null);
      setView(contentView);
      setTitle(TextFormatter.format(title));
      ListView dialogListView = (ListView) contentView.findViewById(AppResources.id.layout_listview);
      TrafficInfoAdapter adapter = new TrafficInfoAdapter(this, trafficAry);
      dialogListView.setAdapter(adapter);

      setOnDismissListener(DialogRequests.createDismissListener(activity));
      if (cancelable) {
        setOnCancelListener(DialogRequests.createCancelListener(activity, "onSelectDialog"));
      }

      // Only the exact string "1" adds the button. The null check keeps a missing key from
      // throwing.
      if ((ukai != null) && ukai.equals("1")) {
        setButton(BUTTON_POSITIVE, TextFormatter.format(vUkai), DialogRequests.createClickListener(activity, "onSelectDialog", "ukai"));
      }
      // The close button reports "cancel" under "onSelectDialog".
      setButton(BUTTON_NEGATIVE, TextFormatter.format(vClose), DialogRequests.createClickListener(activity, "onSelectDialog", "cancel"));

    } catch (Exception e) {
      //エラー
      DialogHelper.clearDialogOpenFlag(activity);
    }
  }
}
