package net.quabeto.zenrin.nw.android2.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import app.achievement.AchievementStorage;
import app.billing.BillingUtil;
import camera.CameraSupport;
import capability.DeviceCapabilities;
import app.device.LoginAuthenticator;
import app.geo.MapController;
import app.selroren.DeviceActions;
import app.selroren.SelroRenTopView;
import app.selroren.NaviJsBridge;
import app.selroren.PageNavigator;
import app.selroren.PoiListBase;
import app.selroren.RegisteredPointListScreen;
import app.selroren.RegistrationHistoryTab;
import app.selroren.RouteTopScreen;
import app.selroren.BaseMenuPage;
import app.notification.NotificationScheduler;
import session.SessionManager;
import tenant.TenantSupport;
import poi.PoiTemplateStore;
import jp.braromex.navi.Main;
import jp.braromex.navi.MapApplication;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;
import net.quabeto.zenrin.nw.android2.util.InternalFileHelper;
import net.quabeto.zenrin.nw.android2.util.Marker;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;
import net.quabeto.zenrin.nw.android2.util.UserAgent;
import net.quabeto.zenrin.nw.android2.util.ZdcLogger;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;
import positioning.service.PositioningSettings;

import org.json.JSONObject;

/**
 * JavaScript ↔ Java 双方向通信クラス
 */
public class JsBridge implements Marker{

	private volatile BaseMenuPage mAbstractAction;
    public volatile AbstractActivity mActivity = null;
    private volatile ReturnStateRunnable mOnChangeReturnBtnStateRunnable = null;

    // UIスレッドで戻るボタンの状態変更を通知する
    static class ReturnStateRunnable implements Runnable {
    	
        private final AbstractActivity activity;
        volatile boolean returnState;

        ReturnStateRunnable(AbstractActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ((NaviActivity)activity).onChangeReturnState(returnState);
        }
    }
    

    @JavascriptInterface
    public String js_getSpRegisterPoiTemplateText() {
        return PoiTemplateStore.getPoiText();
    }

    @JavascriptInterface
    public int js_getStateBottomSheetBehavior() {
        Activity activity = getMapActivity();
        if (activity == null){
            return 5;
        }

        return ((MapActivity)activity).getStateBottomSheetBehavior();
    }

    @JavascriptInterface
    public String js_getStatusIsStartNavi() {
        Activity activity = getMapActivity();
        if (activity == null){
            return "";
        }

        return ((MapActivity)activity).getStatusIsStartNavi();
    }

    @JavascriptInterface
    public String js_getStatusParkingEntranceButton() {
        Activity activity = getMapActivity();
        if (activity == null){
            return "";
        }

        return ((MapActivity)activity).getStatusParkingEntranceButton();
    }

    @JavascriptInterface
    public String js_getStreetPosWithMeter(int altitude) {
       return NaviJsBridge.getStreetPosJson(this, altitude);
    }

	@JavascriptInterface
	public int js_getTotalRest() {

		Activity activity = getNaviActivity();
		if (activity == null)
			return -1;

		return ((NaviActivity) activity).getTotalRest();
	}

    @JavascriptInterface
    public String js_getTrackingPos() {
        ShowHereController controller = ShowHereController.getInstance();
        if (controller == null) {
            return "";
        }
        GeoPoint geoPoint = controller.getLastLocation();
        if (geoPoint == null) {
            return "";
        }

        return "[" + geoPoint.xMilliSec + "," + geoPoint.yMilliSec + "]";
    }
    /**
     * 有効になっている文字列型の情報を取得
     * @param key
     * @return 存在しない場合、文字列型で空文字を返却
     */
    @JavascriptInterface
    public String js_getTranData(final String key) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(getActivity().getTranData());
            result = jsonObject.optString(key);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 有効になっているTranDataの情報を取得
     * @return
     */
    @JavascriptInterface
    public String js_getTranDataAll() {
        return getActivity().getTranData();
    }

    /**
     * ユーザーエージェントを返します。
     *
     * @return ユーザーエージェント。
     */
    @JavascriptInterface
    public String js_getUserAgent() {
        return UserAgent.getUserAgent();
    }

    @JavascriptInterface
    public int js_getVICSMode() {
        MapController ns = MapApplication.getNaviSession();
        if(ns==null){
            return -1;
        }
        return ns.getLayerFlag();
    }

    /**
     * 自宅ルート選択ボタンの表示状態を取得する
     */
    @JavascriptInterface
    public boolean js_getVisibleMyHomeRouteSelectButton() {
        Activity activity = getMapActivity();
        if (activity == null) {
            return false;
        }

        return ((MapActivity) activity).getVisibleMyHomeRouteSelectButton();
    }

    /**
     * ３Ｄアイコン非表示コマンド
     */
    @JavascriptInterface
    public void js_hide3DIcon() {

        postSafely(new Runnable() {
            @Override
            public void run() {
                MapEngineUtil.unloadGroupIcons3D();
            }
        });

    }

    @JavascriptInterface
    public void js_hideNaviViewMapExtensionAnimation(final int id) {

        Activity activity = getNaviActivity();
        if(activity == null){
            return;
        }

        ((NaviActivity)activity).hideNaviViewMapExtensionAnimation(id);
    }

    @JavascriptInterface
    public void js_hideRegModeControlView() {
        final BaseMenuPage action = this.mAbstractAction;

        if(action==null) return;

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if( action instanceof RegistrationHistoryTab) {
            activity.runOnUiThread(()->{
                ((RegistrationHistoryTab)action).hideRegModeControlView();
            });
        }

        else if(action instanceof RegisteredPointListScreen) {
            activity.runOnUiThread(()->{
                ((RegisteredPointListScreen)action).hideRegModeControlView();
            });
        }
    }

    @JavascriptInterface
    public void js_hideRegMoveView() {
        final BaseMenuPage action = this.mAbstractAction;

        if(action==null) return;

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if( action instanceof RegistrationHistoryTab) {
            activity.runOnUiThread(()->{
                ((RegistrationHistoryTab)action).hideRegMoveView();
            });
        }

        else if(action instanceof RegisteredPointListScreen) {
            activity.runOnUiThread(()->{
                ((RegisteredPointListScreen)action).hideRegMoveView();
            });
        }
    }

    @JavascriptInterface
    public void js_href(final String url) {

    	PageNavigator.openNextUrl(this, url);
    }

    @JavascriptInterface
    public void js_implicitIntent(String uri) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            Intent intent = MapApplication.createActionIntent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (intent == null) {
                return;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.closeProgress(true);
        } catch (ActivityNotFoundException e) {
        }
    }

    @JavascriptInterface
    public void js_initMapFloorButton(final boolean flag) {
        js_setVisibleMapFloorButton(flag);
    }
    
    @JavascriptInterface
    public String js_inputFile(String fileName) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return "";
        }

        String fileData = "";
        try {
            InternalFileHelper file = new InternalFileHelper();
            fileData = file.readInternalFile(activity, fileName);
        } catch (Exception e) {
        }

        return fileData;
    }

    @JavascriptInterface
    public void js_invisibleSelroRenTopRegRouteName() {
        final BaseMenuPage action = this.mAbstractAction;

        if(action==null) return;

        if (!(action instanceof SelroRenTopView)) {
            return;
        }

        try {
            ((SelroRenTopView)action).hideRegRouteTitle(this);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_invisibleRegRouteName() {
        if(mAbstractAction==null) return;
        if(!(mAbstractAction instanceof RouteTopScreen)) return;

        try {
            ((RouteTopScreen)mAbstractAction).hideTitle(this);
        } catch (Exception e) {
        }
    }
    
    @JavascriptInterface  
    public boolean js_isAchievementPoi(final String extPoiId) {
        return AchievementStorage.isPoiInFirstContactMonth(extPoiId);
    }

    @JavascriptInterface
    public boolean js_isAuthenticated() {

        if (LoginAuthenticator.hasSession()) {
            return true;

        } else {
            return false;
        }
    }

    @JavascriptInterface
    public boolean js_isAvailTrackingCoord() {
        return ShowHereController.isActive();
    }

    @JavascriptInterface
    public void js_isBrowserDisabled(final boolean flag) {
        final AbstractActivity activity = getActivity();
        if (activity != null) {

            if(activity.isWizardActivity()){

                final WizardActivity wizardActivity = (WizardActivity)activity;

                postSafely(new Runnable() {

                    @Override
                    public void run() {

                        wizardActivity.setErrorFallback(flag);
                    }
                });
            }
        }
    }

    /**
     * バックグランドナビ設定
     * @return true：設定をON/false：OFF
     */
    @JavascriptInterface
    public boolean js_isCheckBackGroundNavi() {

        return NaviSetting.isSpBackgroundNaviOn();
    }

    @JavascriptInterface
    public boolean js_isDebugMode() {
        return false;
    }

    @JavascriptInterface
    public boolean js_isDialogShowing() {
        return DialogHelper.isDialogShowing(getActivity());
    }

    @JavascriptInterface
    public boolean js_isDrawAkakunCircle() {

        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        Navi navi = ((NaviActivity) activity).getNavi();
        if (navi != null) {
            return navi.isDrawAkakunCircle();
        }

        return false;
    }

    // プライベート領域にファイルが存在するかを確認する
    @JavascriptInterface
    public boolean js_isExixtFile(String fileName) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        try {
            InternalFileHelper file = new InternalFileHelper();
            return file.fileExists(activity, fileName);
        } catch (Exception e) {
        }

        return false;
    }

    @JavascriptInterface
    public boolean js_isExtensionMapMode() {
        if (isMapActivity() || isNaviActivity()) {
            AbstractActivity activity = getActivity();
            if (activity == null) {
                return false;
            }

            MapView mapView = ((MapActivity)activity).getMapView();
            if(mapView != null) {
                return mapView.isExtensionMapMode();
            }
        }
        return false;
    }

    /**
     * 外部起動かどうか
     * @return
     */
    @JavascriptInterface
    public boolean js_isExternalStart() {
        return Main.isExternalStart();
    }

    @JavascriptInterface
    public boolean js_isFinishedCheckBillingInfoOnBoot() {
        return MapApplication.isFinishedCheckBillingInfoOnBoot();
    }

    @JavascriptInterface
    public boolean js_isFlightMode() {

    	return DeviceActions.isFlightMode();
    }

    // 経路案内で目的地に到着したかを返す
    @JavascriptInterface
    public boolean js_isGoal() {
        Activity activity = getNaviActivity();
        if (activity == null) {
            return false;
        }

        return ((NaviActivity) activity).isGoal();
    }

    @JavascriptInterface
    public boolean js_isGrantedCameraPermission() {
        return MapApplication.cameraPermitted;
    }

    /**
     * ロケーション権限状態を返す
     * @return true:利用許可となった false: 利用許可となっていない
     */
    @JavascriptInterface
    public boolean js_isGrantedLocationPermission() {
        return MapApplication.isLocationPermissionGranted();
    }

    /**
     * マイク権限状態を返す
     * @return true:利用許可となった false: 利用許可となっていない
     */
    @JavascriptInterface
    public boolean js_isGrantedMicrophonePermission() {
        return MapApplication.micPermitted;
    }

    /**
     * 通知権限状態を返す
     * @return 通知権限が不要な場合はtrue
     */
    @JavascriptInterface
    public boolean js_isGrantedNotificationsPermission() {

        if (!DeviceCapabilities.isNotificationPermissionRequired()) {
            return true;
        }

        return MapApplication.notificationPermitted;

    }

    @JavascriptInterface
    public boolean js_isHistChecks() {
        final BaseMenuPage action = this.mAbstractAction;

        if(action==null) return false;

        if(action instanceof RegistrationHistoryTab){
            return((RegistrationHistoryTab)action).hasHistSelection();
        }
        return false;
    }

    @JavascriptInterface
    public boolean js_isHousingMapExtensionMode() {
        return TenantSupport.isHousingMapExtension();
    }

    @JavascriptInterface
    public boolean js_isHousingMapUnlimitedMode() {
        return TenantSupport.isHousingMapUnlimited();
    }

    @JavascriptInterface
    public boolean js_isInHousingMapSearchAreaMeter(long resultX, long resultY) {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        return ((MapActivity) activity).isInHousingMapSearchAreaMeter(resultX, resultY);
    }

    @JavascriptInterface
    public boolean js_isLoaded() {

        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        try {
            PageHistory history = ((AbstractActivity)activity).getActivityState();
            if (history == null) {
                return false;
            }

            PageRequest req = history.getCurrentRequest();
            if(req==null) {
                return false;
            }

            return req.finished;

        } catch(Exception e) {
        }

        return false;

    }

    /**
     * @return true:マナーモード中 false:それ以外
     */
    @JavascriptInterface
    public boolean js_isMannerMode() {

        return DeviceActions.isMannerMode();
    }

    @JavascriptInterface
    public boolean js_isMemberStatusMember() {
        return MemberStatus.isMember();
    }

    /**
     * モバイルネットワーク接続中か*/
    @JavascriptInterface
    public boolean js_isMobileConnected() {

        return DeviceActions.isMobileConnected();

    }

    @JavascriptInterface
    public boolean js_isNaviPause() {

        return NaviJsBridge.isPause2(this);
    }

    @JavascriptInterface
    public boolean js_isNaviSpotDetailVisible() {

        AbstractActivity activity = getActivity();
        if(activity == null) {
            return false;
        }

        if(!activity.isNaviActivity()) {
            return false;
        }

        return ((NaviActivity)activity).isNaviSpotDetailVisible();
    }

    @JavascriptInterface
    public boolean js_isNetworkConnected() {
        return DeviceActions.isOnline();
    }

    @JavascriptInterface
    public boolean js_isNoGps() {

        Activity activity = getActivity();
        if(activity == null) {
            return false;
        }

        if(!isMapActivity() && !isNaviActivity()) {
            return false;
        }

        return ((MapActivity)activity).isShowNoGpsIcon();
    }

    @JavascriptInterface
    public boolean js_isNonMobileNetworkConnected() {
        return DeviceActions.isOnWifi();
    }

    @JavascriptInterface
    public boolean js_isOnRoute() {

        final Navi navi = ((NaviActivity)getActivity()).getNavi();

        return ((NaviController)navi).isRunningNavi();
    }

    @JavascriptInterface
    public String js_isParkingIconAndisLargeCarIcon(final String jsonString) {

        String returnString = "";

        try {
            JSONObject jObject = new JSONObject(jsonString);

            if (PoiListBase.isParkingAvailable(jObject) == true) {
                returnString += "1_";
            } else {
                returnString += "0_";
            }

            if (PoiListBase.isLargeCar(jObject) == true){
                returnString += "1";
            } else {
                returnString += "0";
            }

        } catch (Exception e) {
        }

        return returnString;
    }

    @JavascriptInterface
    public boolean js_isPosInHousingMapStartAreaMeter(long x, long y) {

        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        boolean ret = false;

        if (isNaviActivity()) {

            NaviActivity naviActivity = (NaviActivity) activity;

            if (naviActivity.isExistHousingMapData() == false) {
                return ret;
            }

            ret = naviActivity.isPosInHousingMapStartAreaMeter(x, y);
        }

        return ret;
    }

    /**
     * パワーセーブステータス判定
     * @return -1:使えない
     */
    @JavascriptInterface
    public int js_isPowerSavingMode() {
        AbstractActivity activity = this.mActivity;
        if(activity == null){
            return -1;
        }else{
            return PositioningSettings.getBatteryOptimizationState(activity);
        }
    }

    @JavascriptInterface
    public boolean js_isRegChecks() {
        final BaseMenuPage action = this.mAbstractAction;

        if(action==null) return false;

        if(action instanceof RegistrationHistoryTab) {
            return((RegistrationHistoryTab)action).hasRegSelection();
        }

        if(action instanceof RegisteredPointListScreen) {
            return((RegisteredPointListScreen)action).hasCheckedItems();
        }
        return false;
    }

    @JavascriptInterface
    public boolean js_isRegDbTermsVersion() {

        return SessionManager.isTermsVersionAccepted();
    }

    @JavascriptInterface
    public boolean js_isRegularPositioningConfigured() {
        return PositioningSettings.isRegistered();
    }

    @JavascriptInterface
    public boolean js_isReregistrationRegularPositioningControlInfo() {

    	return PositioningSettings.isStartupComplete();
    }

    @JavascriptInterface
    public boolean js_isRootMap() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        return activity.isRootMapActivity();
    }

    @JavascriptInterface
    public boolean js_isSectionOutdoorBeforeIndoor(int startSection, int goalSection) {
        return NaviJsBridge.isIndoorEntrance(this, startSection, goalSection);
    }

    @JavascriptInterface
    public boolean js_isSetAddressToAddressFukidasi() {

        return false;
    }

    @JavascriptInterface
    public boolean js_isSetAddressToPresentFukidasi() {

        return false;

    }

    @JavascriptInterface
    public boolean js_isShowHousingMap() {

    	return MapEngineUtil.isMapLoaded();
    }

    @JavascriptInterface
    public boolean js_isShowNaviViewMapExtension(final int id) {

        NaviActivity activity = getNaviActivity();
        if(activity == null){
            return false;
        }

        return activity.isShowNaviViewMapExtension(id);
    }

    @JavascriptInterface
    public boolean js_isSpVoiceGuidanceInSilentModeOn() {
        return NaviSetting.isSpVoiceGuidanceInSilentModeOn();
    }


    @JavascriptInterface
    public boolean js_isStartPosInHousingMapStartAreaMeter() {

        AbstractActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        if (isNaviActivity() == false) {
            return false;
        }

        NaviActivity naviActivity = (NaviActivity) activity;

        return naviActivity.isStartPosInHousingMapStartAreaMeter();

    }

    @JavascriptInterface
    public boolean js_isStartUpFlowDialog() {

        return PositioningSettings.isStartupDialogShown();
    }

    @JavascriptInterface
    public boolean js_isSupportedBackCameraHardware() {
        return CameraSupport.isBackCameraSupported();
    }

    @JavascriptInterface
    public boolean js_isSyncGPS() {
        return NaviJsBridge.isSyncGps(this);
    }

    @JavascriptInterface
    public boolean js_isTablet() {
        return ScreenInfo.isTablet();
    }

    @JavascriptInterface
    public boolean js_isTermsOfServiceCheck() {

        boolean b = PositioningSettings.isTermsOfServiceChecked();

        return b;
    }



    @JavascriptInterface
    public boolean js_isUseArFunction() {

        return MapApplication.getInstance().isArFunctionEnabled();
    }

    @JavascriptInterface
    public boolean js_isUseFLPRoute() {
        return NaviJsBridge.isFlpRoute(this);
    }

    @JavascriptInterface
    public boolean js_isUseRegularPositioning() {

        return PositioningSettings.isLocationReady();
    }

    @JavascriptInterface
    public boolean js_isUsedActualEnv() {
        return PreferenceCache.isMainServer();
    }

    @JavascriptInterface
    public boolean js_isUsedDevEnv() {

        return PreferenceCache.isDevelopmentBuild();
    }

    @JavascriptInterface
    public boolean js_isUsedInsEnv() {

        return PreferenceCache.isProductionServer();
    }

    @JavascriptInterface
    public boolean js_isValidDigitalCompass() {

        return MapApplication.isValidDigitalCompass();
    }


    @JavascriptInterface
    public boolean js_isVisibilityNaviFindNewRouteView() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        if (!activity.isNaviActivity()) {
            return false;
        }

        return ((NaviActivity)activity).isVisibilityNaviFindNewRouteView();
    }


    @JavascriptInterface
    public boolean js_isVisibleDetailInfo() {

        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        if (!isMapActivity()) {
            return false;
        }

        return ((MapActivity)activity).isVisibleDetailInfo();
    }

    @JavascriptInterface
    public boolean js_isVisibleMapGenreSearchFilterView() {

        MapActivity activity = (MapActivity)getMapActivity();
        if (activity != null) {

            return activity.isVisibleMapGenreSearchFilterView();

        } else {

            return false;
        }
    }


    @JavascriptInterface
    public boolean js_is_href_now() {

        return MapApplication.forceFlag;
    }

    @JavascriptInterface
    public void js_judgeSetTimerWizard() {

    	NotificationScheduler.resetBootSchedule();
    }


    @JavascriptInterface
    public void js_kickMusicChef() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent i =  new Intent("jp.chef_station.music_chef_android.EXECUTE.8APWWSX1NM8G11ZW");
        i.putExtra("from", "itsmonavi.NSBLSU3KS9YMD2DM");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
        activity.closeProgress(true);
    }

    /**
     * ログに追記する
     */
    @JavascriptInterface
    public void js_logAdd(String msg) {
        ZdcLogger.append(msg);
    }

    /**
     * Firebaseイベント連携処理
     *
     * eventName 	イベント種類
     * eventValue	イベント詳細
     */
    @JavascriptInterface
	public void js_logFirebaseEvent(String eventName, String eventValue) {

    	FirebaseEventLogger.logEventJson(eventName, eventValue);
    }

    /**
     * 地図の中心座標を移動する
     */
	@JavascriptInterface
	public void js_moveMapCenter(final int x, final int y) {

		final Activity activity = getActivity();
		if(activity == null || (!isMapActivity() && !isNaviActivity()))
			return;

		final NaviActivity naviActivity = getNaviActivity(); // may be null
		post(new Runnable() {
			@Override
			public void run() {
				MapActivity mapActivity = (MapActivity)activity;
				mapActivity.getMapView().setMapCenter(y, x);
				if (naviActivity != null) {
					naviActivity.updateSimulateIsPause();
				}
			}
		});
	}

    /**
     * @return true:処理が必要 false:処理の必要なし
     */
    @JavascriptInterface
    public boolean js_needServerBillingInfo() {

        return BillingUtil.isBillingExpired(mActivity, LoginAuthenticator.getSessionId());
    }


    @JavascriptInterface
    public void js_notify(String name, String[] array) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if ("Main".equals(name)) {
            ((Main)activity).notify(array);
        }
    }

    @JavascriptInterface
    public void js_onChangeReturnBtnState(final boolean state) {

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!isNaviActivity()) {
            return;
        }

        ReturnStateRunnable runnable = this.mOnChangeReturnBtnStateRunnable;
        if (runnable == null) {
            return;
        }

        runnable.returnState = state;
        activity.runOnUiThread(runnable);
    }

    @JavascriptInterface
    public void js_onClickRouteTab(final String type) {

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!isNaviActivity()) {
            return;
        }

       ((NaviActivity)activity).onClickRouteTab(type);

    }

    @JavascriptInterface
    public void js_onMoveAddressPinPOI() {

        js_function("onMoveAddressPinPOI()");

    }

    @JavascriptInterface
    public  void js_onMoveMapOutsideJapan() {
        js_function("(function(){ if(window.Android_onMoveMapOutsideJapan) Android_onMoveMapOutsideJapan(); })()");
    }


}
