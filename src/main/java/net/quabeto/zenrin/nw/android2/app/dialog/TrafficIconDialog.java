/*
 * Shows a fixed traffic icon layout under a title taken from the JSON, with a single close button.
 * cancelable defaults to true. The JSON's callback name is used both for the cancel listener and
 * for the close button, which reports "app_close".
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * 渋滞アイコン情報表示ダイアログ.
 */
public class TrafficIconDialog extends JsonParamDialog {

  TrafficIconDialog(AbstractActivity activity, int theme, String jsonStr) {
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

      // ダイアログ初期化パラメータ取得
      boolean cancelable = dialogParam.has("cancelable") ? dialogParam.getBoolean("cancelable") : true;
      // A missing "callback" leaves an empty name, and that empty name is still passed to the
      // listeners.
      StringBuilder callback = new StringBuilder();
      if (dialogParam.has("callback")) {
        callback.append(dialogParam.getString("callback"));
      }
      StringBuilder title = new StringBuilder();
      if (dialogParam.has("title")) {
        title.append(dialogParam.getString("title"));
      }
      String btnClose = getContext().getResources().getString(AppResources.string.dialog_traffic_icon_close_button_label);

      // 対話ダイアログ生成用設定
      setCancelable(cancelable);
      // The cast throws if the layout's root is not a LinearLayout, which sends control to the
      // catch.
      setView((LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_traffic_icon_layout, null));
      setTitle(TextFormatter.format(title.toString()));

      setOnDismissListener(DialogRequests.createDismissListener(activity));
      String sCallback = callback.toString();
      // No cancel listener is set when the JSON disables cancelling.
      if (cancelable) {
        setOnCancelListener(DialogRequests.createCancelListener(activity, sCallback));
      }
      setButton(BUTTON_POSITIVE, TextFormatter.format(btnClose),
          DialogRequests.createClickListener(activity, sCallback, "app_close"));

    } catch (Exception e) {
      //エラー
      DialogHelper.clearDialogOpenFlag(activity);
    }
  }
}
