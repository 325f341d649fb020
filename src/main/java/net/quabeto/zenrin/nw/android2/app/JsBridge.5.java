package net.quabeto.zenrin.nw.android2.app;

import android.webkit.JavascriptInterface;
import app.selroren.BaseScreen;
import app.selroren.CarModelScreen;
import app.selroren.DeviceActions;
import app.selroren.NaviRouteUi;
import app.selroren.RegEditScreen;
import app.selroren.RegularPositioningPage;
import app.selroren.SecureStorage;
import flywheel.FlywheelLogger;
import java.util.HashMap;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;
import net.quabeto.zenrin.nw.android2.util.InternalFileHelper;
import net.quabeto.zenrin.nw.android2.util.Marker;
import net.quabeto.zenrin.nw.android2.util.WakeLockManager;
import org.json.JSONObject;
import positioning.service.PositionHistoryStore;
import settings.AppSettingDefaults;
import poi.PoiTemplateStore;
import terms.SessionManager;
import app.input.TextSanitizer;

import information.InformationManager;

public class JsBridge implements Marker {
	public volatile AbstractActivity mActivity;
	private volatile BaseScreen mAbstractAction;

	@JavascriptInterface
	public void js_onScaleVICSInvisible()
	{
		js_function("onScaleVICSInvisible()");
	}

	@JavascriptInterface
	public void js_onScaleVICSPublicInvisible()
	{
	}

	@JavascriptInterface
	public void js_onSetPin()
	{
		js_function("onSetPin()");
	}

	@JavascriptInterface
	public void js_onUnload() {
		app.selroren.ActivityViewUtils.resetSubView(this);
	}

	@JavascriptInterface
	public void js_onsei() {
		DeviceActions.startSpeechRecognitionOnUi(getActivity(), 69);
	}

	@JavascriptInterface
	public void js_openNavigationDrawer()
	{
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (!isMapActivity() && !isNaviActivity()) {
			return; // マップ上でのみ対応
		}
		post(new Runnable() {

			@Override
			public void run() {
				// ドロワーを開く
				((MapActivity)activity).openNavigationDrawer();
			}
		});
	}

	/**
	 * ファイルを出力
	 *
	 * @param fileName ファイル名
	 * @param data データ
	 */
	@JavascriptInterface
	public void js_outputFile(String fileName, String data)
	{
		final AbstractActivity act = getActivity();
		if (act == null) {
			return;
		}
		try {
			InternalFileHelper internalFileHelper = new InternalFileHelper();
			internalFileHelper.writeInternalFile(act, fileName, data);
		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void js_partEdit(final String str)
	{
		try {
			if (this.mAbstractAction == null) {
				return;
			}
			this.mAbstractAction.onPageUpdate(str);
		} catch (Exception ex) {
		}
	}

	@JavascriptInterface
	public void js_phoneto(String phoneNumber) {
		DeviceActions.dial(this, phoneNumber);
	}

	@JavascriptInterface
	public void js_playSound(final String soundFilePath) {
		DeviceActions.invokeJs(this, soundFilePath);
	}

	/** 画面間の受け渡しデータにキーと値を追加し、現在の履歴にも反映する */
	@JavascriptInterface
	public void js_putTranData(String key, String docName)
	{
		try {
			AbstractActivity activity = getActivity();
			if (activity == null) return;
			JSONObject jo;
			if (activity.getTranData() == null) {
				jo = new JSONObject();
			}
			else if (activity.getTranData().length() == 0){
				jo = new JSONObject();
			}
			else {
				jo = new JSONObject(activity.getTranData());
			}
			jo.putOpt(key, docName);
			activity.setClearTranData(jo.toString());
			PageHistory ah = activity.getActivityState();
			if (ah == null) {
				return;
			}
			PageRequest ai;
			int index = ah.size()-1;
			if ((ai = ah.getRequest(index)) == null) {
				return;
			}
			ai.tranData = activity.getTranData();
			ah.update(ai, ah.getState(index));
		}
		catch (Exception e){
		}
	}

	@JavascriptInterface
	public void js_reflectRegisterPoiTemplate() {
		final BaseScreen ia = this.mAbstractAction;
		if (ia == null) {
			return;
		}
		if (!(ia instanceof RegEditScreen)) {
			return;
		}
		((RegEditScreen) ia).refreshTemplate();
	}

	/** ナビのルートプレビュー表示を更新する */
	@JavascriptInterface
	public void js_refreshNaviRoutePreviewView() {
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (!isNaviActivity()) {
			return;
		}
		((NaviActivity) activity).refreshNaviRoutePreviewView();
	}

	/** ナビゲーションドロワーの項目を更新する */
	@JavascriptInterface
	public void js_refreshNavigationDrawerListItem()
	{
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (!isMapActivity() && !isNaviActivity()) {
			return; // マップ上でのみ対応
		}
		post(new Runnable() {

			@Override
			public void run() {
				((MapActivity)activity).refreshNavigationDrawerListItem();
			}
		});
	}

	@JavascriptInterface
	public void js_registerTermsVersion() {
		SessionManager.registerTermsVersion();
	}

	/** 画面点灯維持を解除 */
	@JavascriptInterface
	public void js_releaseScreenKeepOn() {
		if (mActivity == null) {
			return;
		}
		post(new Runnable() {

			@Override
			public void run() {
				AbstractActivity.setScreenKeepOn(false);
				WakeLockManager.getInstance().release();
			}
		});
	}

	/**
	 * アクティビティローカル値から指定要素を削除
	 *
	 * @param formName フォーム名
	 */
	@JavascriptInterface
	public void js_removeActivityLocal(String formName) {
		AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.removeActivityLocal(formName);
	}

	/** js_removeActivityLocal の即時実行版 */
	@JavascriptInterface
	public void js_removeActivityLocalImmediately(String formName) {
		AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.removeActivityLocalImmediately(formName);
	}

	/**
	 * グローバル変数から指定要素を削除する。
	 * @param formName フォーム名
	 */
	@JavascriptInterface
	@Deprecated
	public void js_removeGlobal(String formName)
	{
		MapApplication.removeCacheValue(formName);
	}

	/** メニュー系アクティビティの場合、履歴を削除する */
	@JavascriptInterface
	public void js_removeHistory() {
		final AbstractActivity act = mActivity;
		if (act == null) {
			return;
		}
		if (!act.isMenuActivityOrSubClass()) {
			return;
		}
		this.postSafely(() -> removeLatestHistory(act));
	}

	/**
	 * 画面ローカル値から指定要素を削除
	 *
	 * @param keyName キー
	 */
	@JavascriptInterface
	@Deprecated
	public void js_removeLocal(String keyName)
	{
		final JsBridge me = this;
		me.post(new Runnable() {
			@Override
			@SuppressWarnings("deprecation")
			public void run() {
				me.js_removeLocalImmediately(keyName);
			}
		});
	}

	/** 画面ローカル値から指定要素を削除(即時処理版) */
	@JavascriptInterface
	@Deprecated
	public void js_removeLocalImmediately(String keyName)
	{
		try {
			ActivityHost activityHost= getActivity();
			if(activityHost==null)
			{
				return;
			}
			HashMap context= activityHost.getLocal();
			if(context==null) {
				return;
			}
			if(!context.containsKey(keyName)){
				return;
			}
			else {
				context.remove(keyName);
				activityHost.setLocal(context);
			}
		}
		catch (Exception ex){
		}
	}

	@JavascriptInterface
	public void js_removeRegHistData() {
		MapApplication.resetSessionValue();
	}

	/** 指定キーの保存値を削除する */
	@JavascriptInterface
	public void js_removeSp(String code) {
		SecureStorage.remove(code);
	}

	/** 保存値を全て削除する */
	@JavascriptInterface
	public void js_removeSpAll() {
		if(getActivity()==null)
			return;
		SecureStorage.clearAll();
	}

	@JavascriptInterface
	public void js_removeSpTemplateInfo() {
		PoiTemplateStore.clearPoiTemplate();
	}

	@JavascriptInterface
	public void js_removeUserInformationSpData() {
		InformationManager.resetDisplayed();
	}

	/** 再描画 */
	@JavascriptInterface
	public void js_repaint() {
		final AbstractActivity act = getActivity();
		if (act == null) {
			return;
		}
		try {
			post(new Runnable() {
				@Override
				public void run() {
					act.getWebView().repaint();
				}
			});
		} catch (Exception ex) {
		}
	}

	@JavascriptInterface
	public String js_replaceCommonEditText(String str)
	{
		try {
			return TextSanitizer.escapeQuotes(str);
		} catch (Exception ex) {
		}
		return str;
	}

	@JavascriptInterface
	public boolean js_requestNewVisitTownShortcut(String iconRectX, String iconRectY, String iconText, String rectNumber) {
		return DeviceActions.requestNewVisitTownShortcut(iconRectX, iconRectY, iconText, rectNumber);
	}

	/** スクリプトからの権限要求 */
	@JavascriptInterface
	public void js_requestPermission(String js_app_requestStateId, String js_app_permissionName) {
		AbstractActivity act = this.getActivity();
		if(act==null)
		{
			return;
		}
		act.requestPermissionOnScript(js_app_requestStateId, js_app_permissionName);
		return;
	}


	/** ショートカット作成
	 * @return true..成功
	 */
	@JavascriptInterface
	public boolean js_requestPinShortcut(String params, String polyLatLon, String iconText, String fileName,
			String Opt1, String Opt2, String Opt3, String Opt4, String Opt5, int RectX, String RectY) {
		return  DeviceActions.addShortcutFromParams(params, polyLatLon, iconText, fileName,
				Opt1, Opt2, Opt3, Opt4, Opt5, RectX, RectY);
	}

	@JavascriptInterface
	public boolean js_requestRegularPositioningControlInfoDelete() {
		final AbstractActivity act = mActivity;
		if (act == null) {
			return false;
		}
		
		return PositionHistoryStore.startSettingsActivity(act, 173);
	}

	@JavascriptInterface
	public boolean js_requestRegularPositioningControlInfoRegister(String phoneNumber) {
		final AbstractActivity act = mActivity;
		if (act == null) {
			return false;
		}

		return PositionHistoryStore.startSendActivity(act, phoneNumber, 170);
	}

	@JavascriptInterface
	public boolean js_requestRegularPositioningControlInfoUpdateForFreeField(String registFlag) {
		final AbstractActivity act = mActivity;
		if (act == null) {
			return false;
		}
		return PositionHistoryStore.startWithStoredFlag(act, registFlag, 172);
	}

	/**
	 *  定期位置情報送信履歴データ削除
	 */
	@JavascriptInterface
	public boolean js_requestRegularPositioningHistoryDelete() {
		final AbstractActivity act = mActivity;
		if (act == null) {
			return false;
		}
		return	PositionHistoryStore.clearHistory(act);
	}

	@JavascriptInterface
	public boolean js_requestRegularPositioningWaitControlInfoRegister() {
		final AbstractActivity act = mActivity;
		if (act == null) {
			return false;
		}
		return PositionHistoryStore.startWithDefaults(act, 171);
	}

	/** GPSタイムアウトをリセット */
	@JavascriptInterface
	public void js_resetGPSTimeout()
	{
		getNavi().resetGPSTimeout();
		GpsState.notifyIdle();
	}

	@JavascriptInterface
	public void js_resetGenreSearchFilterType() {
		MapApplication.getInstance().resetGenreFilter();
	}

	@JavascriptInterface
	public void js_resetNaviUIController() {
		final JsBridge bridge = this;
		this.postSafely(() -> bridge.resetNaviUIControllerOnUi());
	}

	@JavascriptInterface
	public void js_resetRestDistance() {
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!activity.isNaviActivity()){
			return;
		}
		activity.postSafely(new Runnable() {

			@Override
			public void run() {
				try {
					((NaviActivity) activity).resetRestDistance();
				} catch (Exception ex) {
				}
			}
		});
	}

	@JavascriptInterface
	public void js_resetSpAndReflectDefaultAppBasicSetting() {
		AppSettingDefaults.reset(false);
	}

	@JavascriptInterface
	public void js_resetSpAndReflectDefaultNaviSetting() {
		NaviSetting.resetSpAndReflectDefaultSetting(mActivity, false);
	}

	@JavascriptInterface
	public void js_restartNavi(String str1, String str2){
		app.selroren.NaviJsBridge.startNaviFull(getActivity(), str1, str2, true, false);
	}

	@JavascriptInterface
	public void js_saveDocument(String url) {
		PageHistory.saveDocument(this, url);
	}

	@JavascriptInterface
	public void js_saveSpTemplateInfo(String latlon, int flag) {
		PoiTemplateStore.savePoiTemplate(latlon, flag);
	}

	/**
	 * 画面回転のロックを設定する
	 */
	@JavascriptInterface
	public void js_screenRotationLock(final boolean bool)
	{
		post(new Runnable() {
			@Override
			public void run() {
				getActivity().setScreenRotationLock(bool);
			}
		});
	}

	@JavascriptInterface
	public void js_sendFlywheelLog(String accesslist, boolean issuccess) {
		FlywheelLogger.send(accesslist, issuccess);
	}

	/** ARナビの開始位置を設定 */
	@JavascriptInterface
	public void js_setARNaviStartPos(final long x, final long y)
	{
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!isNaviActivity()) {
			return;
		}
		postSafely(new Runnable() {

			@Override
			public void run() {
				((NaviActivity) activity).setARNaviStartPos(x, y);
			}
		});
	}

	@JavascriptInterface
	public int js_setAction(String fileName)
	{
		return setAction(fileName);
	}

	/**
	 * アクティビティローカル値に指定要素を追加
	 * @param formName フォーム名
	 * @param dataVal 値
	 */
	@JavascriptInterface
	public void js_setActivityLocal(String formName, String dataVal) {
		AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.setActivityLocal(formName,dataVal);
	}

	/**
	 * アクティビティローカル値をまとめてセット
	 * @param dataVal 値
	 */
	public void js_setActivityLocalAll(String dataVal) {
		AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.setActivityLocalAll(dataVal);
	}

	
	/**
	 * アクティビティローカル値に指定要素を追加（即時実行版）
	 */
	@JavascriptInterface
	public void js_setActivityLocalImmediately(String formName, String dataVal) {
		AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.setActivityLocalImmediately( formName, dataVal);
	}
	
	/** 戻れる／戻れないを設定する。 */
	@JavascriptInterface
	public void js_setAllowPageBack(final boolean bool)
	{
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		try {
			post(new Runnable() {
				@Override
				public void run() {
					PageHistory ah = activity.getActivityState();
					if(ah==null)
					{
						return;
					}
					ah.setAllowPageBack(bool);
				}
			});
		}
		catch (Exception ex) {
		}
	}

	/** 地図の向きを北向きにする */
	@JavascriptInterface
	public void js_setAngleNorth(){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		post(new Runnable() {

			@Override
			public void run() {
				try {
					if (isMapActivity() || isNaviActivity()) {
						((MapActivity) activity).setAngleNorth();
					}
				} catch (Exception ex) {
				}
			}
		});
	}

	/**
	 * 拡張現実表示時に表示するアイコン画像を設定する。
	 *
	 * @param ArIcon 設定値
	 */
	@JavascriptInterface
	public void js_setArIcon(final int ArIcon){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!activity.isNaviActivity()){
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((NaviActivity) activity).setArIconForJs(ArIcon);
			}
		});
	}

	/**
	 * 拡張現実表示時に表示するアイコンの表示可否を設定する。
	 *
	 * @param visible 可否
	 */
	@JavascriptInterface
	public void js_setArIconVisible(final boolean visible){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!activity.isNaviActivity()){
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((NaviActivity) activity).setVisibleArIcon(visible);
			}
		});
	}

	/**
	 * 拡張現実表示時に表示する文言を設定する。
	 *
	 * @param message 設定値
	 */
	@JavascriptInterface
	public void js_setArMessage(final String message){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!activity.isNaviActivity()){
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((NaviActivity) activity).setArMessage(message);
			}
		});
	}

	/**
	 * 拡張現実表示時に表示する文言の背景色を設定する。
	 *
	 * @param ArMessageBackgroundColor 設定値
	 */
	@JavascriptInterface
	public void js_setArMessageBackgroundColor(final int ArMessageBackgroundColor){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!activity.isNaviActivity()){
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((NaviActivity) activity).setArMessageBackgroundColor(ArMessageBackgroundColor);
			}
		});
	}
	/**
	 * 拡張現実表示時に表示する文言の表示可否を設定する。
	 *
	 * @param visible 可否
	 */
	@JavascriptInterface
	public void js_setArMessageVisible(final boolean visible){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!activity.isNaviActivity()){
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((NaviActivity) activity).setVisibleArMessage(visible);
			}
		});
	}

	/**
	 * 拡張現実OFFボタンの表示可否を設定する。
	 * @param visible 可否
	 */
	@JavascriptInterface
	public void js_setArOffButtonVisible(final boolean visible){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!activity.isNaviActivity()){
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((NaviActivity) activity).setVisibleArOffButton(visible);
			}
		});
	}

	/**
	 * 拡張現実ONボタンの表示可否を設定する。
	 *
	 * @param visible 可否
	 */
	@JavascriptInterface
	public void js_setArOnButtonVisible(final boolean visible){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!activity.isNaviActivity()){
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((NaviActivity) activity).setVisibleArOnButton(visible);
			}
		});
	}

	/**
	 * 拡張現実表示用ビューの表示可否を設定する。
	 *
	 * @param visible 可否
	 */
	@JavascriptInterface
	public void js_setArViewVisible(final boolean visible){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!activity.isNaviActivity()){
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((NaviActivity) activity).setVisibleArView(visible);
			}
		});
	}

	@JavascriptInterface
	public void js_setAssumedSpeed(String sAssumedSpeed) {
		final BaseScreen ia = this.mAbstractAction;
		if (ia == null) {
			return;
		}
		if (!(ia instanceof NaviRouteUi)) {
			return;
		}
		try {
			((NaviRouteUi) ia).setOptionValue(this,
					sAssumedSpeed,
					"arr_time_mode",
					R.id.pull_assumed_speed,
					NaviRouteUi.OptionKind.ASSUMED_SPEED);
		} catch (Exception ex) {
		}
	}

	/** 位置情報パーミッション案内ビューの表示状態を設定する */
	@JavascriptInterface
	public void js_setBackgroundPositioningPermissionViewVisibility(final int iperm, final boolean bVisibility) {
		final BaseScreen ia = this.mAbstractAction;
		if (ia == null) {
			return;
		}
		if (!(ia instanceof RegularPositioningPage)) {
			return;
		}
		this.postSafely(new Runnable() {

			@Override
			public void run() {
				((RegularPositioningPage) ia).applyPermissionState(iperm, bVisibility);
			}

		});
	}

	@JavascriptInterface
	public void js_setBasicPoint(int x, int y)
	{
		js_setBasicPoint(x, y, js_getMapLevel(),false);
	}

	@JavascriptInterface
	public void js_setBasicPointLocal(int x, int y)
	{
		js_setBasicPointLocal(x, y, js_getMapLevel(),false);
	}

	@JavascriptInterface
	public void js_setBeforeRouteCount() {
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!activity.isNaviActivity()){
			return;
		}
		activity.postSafely(new Runnable() {

			@Override
			public void run() {
				try {
					((NaviActivity) activity).setBeforeRouteCount();
				} catch (Exception ex) {
				}
			}
		});
	}

	/** ボトムシートのタブを選択する */
	@JavascriptInterface
	public void js_setBottomSheetTabSelected(String type) {
		MapActivity ma = this.getMapActivity();
		if (ma == null) {
			return;
		}
		ma.setBottomSheetTabSelected(type);
	}

	@JavascriptInterface
	public void js_setBusstopName(String sBusStopName) {
		try {
			this.mAbstractAction.onPageStart(sBusStopName);
		} catch (Exception ex) {
		}
	}

	@JavascriptInterface
	public void js_setCarModelEditMode(int sIdMode, String sIdNumber) {
		final BaseScreen ia = this.mAbstractAction;
		if (ia == null) {
			return;
		}
		if (!(ia instanceof CarModelScreen)) {
			return;
		}
		try {
			((CarModelScreen) ia).postSetEditMode(sIdMode, sIdNumber);
		} catch (Exception ex) {
		}
	}

	@JavascriptInterface
	public void js_setCarModelInfo(String title, String nodeId, String maker, String type, String class_name) {
		final BaseScreen ia = this.mAbstractAction;
		if (ia == null) {
			return;
		}
		if (!(ia instanceof CarModelScreen)) {
			return;
		}
		try {
			((CarModelScreen) ia).postSetAll(title, nodeId, maker, type, class_name);
		} catch (Exception ex) {
		}
	}

	/**
	 * 「ハウジング地図に変更」ボタンの表示可否を設定する。
	 *
	 * @param visible 可否
	 */
	@JavascriptInterface
	public void js_setChangeHousingMapButtonVisible(final boolean visible, final boolean optional){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!isMapActivity()&&!isNaviActivity())
		{
			return;
		}
		this.postSafely(new Runnable() { 
			@Override
			public void run() {
				((NaviActivity)activity).setVisibleChangeHousingMapButton(visible, optional);
			}
		});
	}

	/**
	 * 「通常地図に変更」ボタンの表示可否を設定する。
	 *
	 * @param visible 可否
	 */
	@JavascriptInterface
	public void js_setChangeNormalMapButtonVisible(final boolean visible, final boolean optional){
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(!isMapActivity()&&!isNaviActivity())
		{
			return;
		}
		this.postSafely(new Runnable() {
			@Override
			public void run() {
				((NaviActivity)activity).setVisibleChangeNormalMapButton(visible, optional);
			}
		});
	}

	@JavascriptInterface
	public void js_setChargeCategory(String sChargeCategory) {
		final BaseScreen ia = this.mAbstractAction;
		if (ia == null) {
			return;
		}
		if (!(ia instanceof CarModelScreen)) {
			return;
		}
		try {
			((CarModelScreen) ia).postSetChargeCategory(sChargeCategory);
		} catch (Exception ex) {
		}
	}

	@JavascriptInterface
	public void js_setCheckBox(String flag, boolean bool){
		try {
			if (this.mAbstractAction == null) {
				return;
			}
			this.mAbstractAction.onPageResult(flag, bool);
		} catch (Exception ex) {
		}
	}

	/** POIのクリック可否を設定する。
	 * @param z：true（有効）/false(無効)
	 */
	@JavascriptInterface
	public void js_setClickPOIEnabled(boolean z) {
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		if (!isMapActivity() && !isNaviActivity()) {
			return; // マップ上でのみ対応
		}
		((MapActivity) activity).setClickPOIEnabled(z);
	}

}
