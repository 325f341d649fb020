/*
 * Shows a route detail view built by NaviResultDetail.createRouteView from the "route_detail" and
 * "tickettype" values in paramJson, with the view's tab strip hidden. The dialog width comes from
 * DialogHelper's screen width. Cancelling and the close button both go through closeWithError,
 * which closes via the activity and clears the open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import app.selroren.NaviResultDetail;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

/**
  * ルート詳細表示ダイアログ
 */
public class NaviRouteDetailDialog extends JsonParamDialog {


	NaviRouteDetailDialog(AbstractActivity activity, int theme, String jsonStr) {
		super(activity, theme, jsonStr);
	}

	/**
	 * Closes through the activity first and then clears the open flag. It also runs when the route
	 * view cannot be built.
	 */
	private void closeWithError(AbstractActivity activity){
		activity.closeDialog();
		DialogHelper.clearDialogOpenFlag(activity);
	}

	private void onCancel(AbstractActivity activity,DialogInterface dummy){
		closeWithError(activity);
	}

	private void onCloseClick(AbstractActivity activity,DialogInterface dummy1,int dummy2){
		closeWithError(activity);
	}

	/**
	 * Overrides the width with DialogHelper's screen width instead of the base class's value.
	 */
	@Override
	public int getDialogWidth() {
		return DialogHelper.getScreenWidth();
	}

	@Override
	public void buildContent() {
		AbstractActivity activity = this.activity;
		if (activity == null) {
			return;
		}

		try {
			// パラメータの分析
			JSONObject dialogParam = new JSONObject(paramJson);

			// 引数を解析
			String routeDetail = dialogParam.getString("route_detail");
      // Both keys are required. A missing one makes getString or getInt throw, and the catch then
      // only clears the open flag.
      int ticketType = dialogParam.getInt("tickettype");

			setCancelable(true);
			View contentView = getLayoutInflater().inflate(
				AppResources.layout.dialog_navi_route_detail_layout, null);
			setView(contentView);
			setTitle(getContext().getResources().getString(
					AppResources.string.navi_dialog_route_detail_title));

      LinearLayout InfoView = (LinearLayout) contentView.findViewById(AppResources.id.navi_route_detail_dialog_detail_top);
			View detailView = NaviResultDetail.createRouteView(activity,routeDetail,ticketType);

			// With no route view, the dialog is closed and the flag cleared before any content or
			// listeners are added.
			if(detailView==null) {
        closeWithError(activity);
        return;
			}

      // タブは非表示にする
      View tabView = detailView.findViewById(AppResources.id.inc_linner_tab);
      // Throws if the route view has no inc_linner_tab child, and the outer catch handles that.
      tabView.setVisibility(View.GONE);

      InfoView.addView(detailView);

      setOnDismissListener(DialogRequests.createDismissListener(activity));

      // Cancelling takes the same path as the close button.
      setOnCancelListener((dialog)->this.onCancel(activity,dialog));

			setButton(BUTTON_POSITIVE, getContext().getResources().getString(
							AppResources.string.navi_dialog_route_detail_close_button),
							(dialog,which) -> this.onCloseClick(activity,dialog,which));
		} catch (Exception e) {
			//エラー
			DialogHelper.clearDialogOpenFlag(activity);
		}
	}
}
