/*
 * Tutorial dialogs chosen by the JSON "type": createTutorialDialog maps 70 to
 * IndoorNaviTutorialDialog and throws for anything else. On first show, onBeforeShow reads
 * isReLayout, isChkbox, spkey and isViewClickClose, then inflates the subclass layout through
 * showLayout. A configuration change inflates it again only when isReLayout was true. Closing by a
 * tap may save the checkbox state under spkey. It then runs onSelectDialog('0') through the
 * activity, closes the dialog and clears the open flag.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.selroren.SecureStorage;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.ConfigurationListener;

import org.json.JSONObject;

/**
 * チュートリアルダイアログ.
 */
public abstract class TutorialDialog extends ActivityDialog implements ConfigurationListener {
	/**
	 * Taken once in the constructor and reused by every showLayout call.
	 */
	protected LayoutInflater inflater;

	private boolean reLayout;
	private String spkey;
	private boolean chkbox;
	private boolean viewClickClose;

	private void setSpkey(String spkey){
		this.spkey = spkey;
	}

	private String getSpkey(){
		return spkey;
	}

	private boolean isChkbox(){
		return chkbox;
	}

	/**
	 * Captures isChkbox and spkey when the listener is made. showLayout makes a fresh listener on
	 * each inflate, so each one uses the values current at that point.
	 */
	View.OnClickListener createCloseListener(AbstractActivity activity){
		boolean isChkbox = isChkbox();
		String spkey = getSpkey();
		TutorialDialog dialog = this;

		return (v) -> TutorialDialog.onTutorialClosed(isChkbox,spkey,dialog,activity,v);
	}

	/**
	 * The checkbox is saved only when isChkbox is set and spkey is non-empty: checked writes
	 * "false" and unchecked writes "true". A layout without the checkbox skips the save but still
	 * closes.
	 */
	private static void onTutorialClosed(boolean isChkbox,String spkey, Dialog dialog, AbstractActivity activity, View v){
		// タップしたらダイアログを閉じる
		if (isChkbox && spkey != null && !spkey.equals("")) {
			CheckBox chk = dialog.findViewById(AppResources.id.dialog_tutorial_checkbox);
			if (chk != null) {
				if (chk.isChecked()) {
					SecureStorage.put(spkey, "false");
				} else {
					SecureStorage.put(spkey, "true");
				}
			}
		}
		activity.evaluateJavaScriptFunction("onSelectDialog('0')");
		activity.closeDialog();
		DialogHelper.clearDialogOpenFlag(activity);
	}

	TutorialDialog(AbstractActivity activity, int theme, String jsonStr) {
		super(activity, theme, jsonStr);
		inflater = getLayoutInflater();
	}

	public static TutorialDialog createTutorialDialog(AbstractActivity activity, int theme, String jsonStr) {
		// A malformed jsonStr leaves dialogParam null. That, or a missing "type" (optInt defaults
		// to 0), leads to the exception below.
		JSONObject dialogParam = null;
		try {
			dialogParam = new JSONObject(jsonStr);
		} catch (Exception e) {
		}
		int dialogType = 0;
		if (dialogParam != null) {
			dialogType = dialogParam.optInt("type");
		}

		switch (dialogType) {
		case 70:
			return new IndoorNaviTutorialDialog(activity, theme, jsonStr);
		default:
			// Callers must handle this for any type other than 70.
			throw new IllegalArgumentException("TutorialDialog:dialogTypeUnknown");
		}
	}

	/**
	 * Each call inflates a new view and replaces the content, so state in the old views, such as
	 * the checkbox, is lost on re-layout.
	 */
	public void showLayout(){
		if(activity==null){
			return;
		}

		// 本文Viewのレイアウトをインフレートする。
		View view = inflater.inflate(getLayoutResId(), null);
		// Dialogのレイアウトとして設定する。
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// When the JSON omits isViewClickClose, it is true, so a tap anywhere on the body closes
		// the dialog.
		if (isViewClickClose()) {
			view.setClickable(true);
			view.setOnClickListener(createCloseListener(activity));
		}

		// Subclass hook that runs after the close listener is attached.
		onViewInflated(view);
	}

	protected void onViewInflated(View view){

	}

	@Override
	public void onBeforeShow() {

		if( activity==null ){
			return;
		}
		// Any exception silently skips the remaining steps. For example, a malformed jsonStr
		// leaves no content view and no listeners.
		try {
			JSONObject dialogParam = new JSONObject(jsonStr);

			// These fields are set before showLayout, because showLayout and createCloseListener
			// read them.
			setReLayout(dialogParam.has("isReLayout") ? dialogParam.getBoolean("isReLayout") : false);
			setChkbox(dialogParam.has("isChkbox") ? dialogParam.getBoolean("isChkbox") : false);
			setSpkey(dialogParam.has("spkey") ? dialogParam.getString("spkey") : "");
			setViewClickClose(dialogParam.has("isViewClickClose") ? dialogParam.getBoolean("isViewClickClose") : true);

			showLayout();

      setOnDismissListener(DialogRequests.createDismissListener(activity));

			// Cancelling reports the same "0" tag that the tap-to-close path sends.
			setOnCancelListener(DialogRequests.createCancelListenerWithTag(activity, "onSelectDialog", "0"));
		} catch (Exception e) {}

	}

	@Override
	public void onAfterShow() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// reLayout stays false until onBeforeShow has parsed the JSON, so changes before the first
		// show do nothing here.
		if (isReLayout()) {
			showLayout();
		}
	}

	protected abstract int getLayoutResId();

	private boolean isReLayout() {
		return reLayout;
	}

	public void setReLayout(boolean reLayout) {
		this.reLayout = reLayout;
	}

	public boolean isViewClickClose() {
		return viewClickClose;
	}

	public void setViewClickClose(boolean viewClickClose) {
		this.viewClickClose = viewClickClose;
	}

	private void setChkbox(boolean chkbox){
		this.chkbox = chkbox;
	}
	/**
	 * The dialog for type 70, which only supplies its layout resource.
	 */
	public static class IndoorNaviTutorialDialog extends TutorialDialog {
		IndoorNaviTutorialDialog(AbstractActivity activity, int theme, String jsonStr) {
			super(activity, theme, jsonStr);
		}

		@Override
		protected int getLayoutResId() {
			return AppResources.layout.dialog_indoor_navi_tutorial;
		}
	}

}
