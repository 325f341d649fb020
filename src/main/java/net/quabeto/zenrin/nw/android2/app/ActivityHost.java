/*
 * Declares what a main screen activity offers to other code: option menu setup, starting and
 * stopping a transaction thread, a local variable map, the web view, the bridge, the sub view,
 * page history and closing progress.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 画面アクティビティのインタフェース。メインの画面アクティビティが持つメソッドを抽出したもの。<br>
 */
public interface ActivityHost {

	/**
	 * アクティビティのメニュー構成情報を設定する。
	 * 
	 * @param optionMenuInfo		メニュー構成情報。
	 */
	void setOptionMenu(ArrayList optionMenuInfo);
	void startThreadTrans(String trans, HashMap args);
	void stopThreadTrans();
	HashMap getLocal();
	void setLocal(HashMap local);
	CustomWebView getWebView();
	JsBridge getAction();
	View getSubView();
	PageHistory getActivityState();
	public HashMap getSubViewOnClickListeners();
	public void closeProgress(boolean success);
}
