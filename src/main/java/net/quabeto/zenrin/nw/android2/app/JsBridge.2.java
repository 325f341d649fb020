package net.quabeto.zenrin.nw.android2.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.webkit.JavascriptInterface;
import app.billing.BillingUtil;
import app.billing.MemberStatusHandler;
import app.billing2.BillingWebBridge;
import app.device.AuthCallback;
import app.device.LoginAuthenticator;
import app.geo.MapController;
import app.selroren.BaseMenuPage;
import app.selroren.CarModelListPage;
import app.selroren.SelroRenTopView;
import app.selroren.SelroRenView;
import app.selroren.NaviJsBridge;
import app.selroren.NaviRouteUi;
import app.selroren.PageNavigator;
import app.selroren.RouteTopScreen;
import app.selroren.SecureStorage;
import app.selroren.ActivityViewUtils;
import app.selroren.DisasterAppLauncher;
import app.selroren.ResourceLoader;
import app.input.VersionInfo;
import app.net.DeviceInfo;
import app.push.PushManager;
import campaign.CampaignSettings;
import information.InformationManager;
import java.util.HashMap;
import jp.braromex.navi.Main;
import jp.braromex.navi.MapApplication;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.mapview.AreaBoundCache;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.InternalFileHelper;
import net.quabeto.zenrin.nw.android2.util.Marker;
import org.json.JSONException;
import org.json.JSONObject;
import poi.NaviBridgeActions;
import tenant.TenantSupport;

public class JsBridge implements Marker {


	private volatile BaseMenuPage mAbstractAction;
	public volatile AbstractActivity mActivity;

	@JavascriptInterface
	public void js_clearBasicPoint() {
		MapApplication.putCacheValue("basepoint_lat", "");
		MapApplication.putCacheValue("basepoint_lng", "");
		MapApplication.putCacheValue("basepoint_lvl", "");
		MapApplication.putCacheValue("basepoint_extension", "");
	}


	@JavascriptInterface
	public void js_clearBasicPointLocal() {
		ActivityHost activity = getActivity();
		if (activity == null) {return;}

		try{
			synchronized (activity) {
				HashMap _local = activity.getLocal();
				if(_local==null) _local = new HashMap<>();
				_local.put("basepointlocal_lat", null);
				_local.put("basepointlocal_lng", null);
				_local.put("basepointlocal_lvl", null);
				_local.put("basepointlocal_extension", null);
				activity.setLocal(_local);
			}
		} catch (Exception e) {
		}
	}


	@JavascriptInterface
	public void js_clearCampaignInfo() {
		CampaignSettings.clearCampaignInfo();
	}


	@JavascriptInterface
	public void js_clearDoorToDoorMap() {
		MapActivity activity = getMapActivity();
		if (activity == null) {return;}

		activity.clearDoorToDoor();
	}


	@JavascriptInterface
	public void js_clearFinishCheckRetryRegisterBillingFlag() {
		BillingWebBridge.resetCallbackState();
	}


	@JavascriptInterface
	public void js_clearMapLayerLineSurfaceImage() {
		post(new Runnable() {
			@Override
			public void run() {
				MapController mc = MapApplication.getNaviSession();
				if (mc == null) {return;}
				mc.releaseCanvas();
			}
		});
	}


	@JavascriptInterface
	public void js_clearNaviFirstStepPOI(){
		final AbstractActivity activity = getActivity();
		if(activity==null) return;
		if (isNaviActivity()) {
			((NaviActivity) activity).clearNaviFirstStepPOI();
		}
	}


	@JavascriptInterface
	public void js_clearNaviViewMapExtensionAnimation() {
		NaviActivity activity = getNaviActivity();
		if (activity == null) {return;}

		activity.clearNaviViewMapExtensionAnimation();
	}


	@JavascriptInterface
	public void js_clearPOI() {
		post(new Runnable() {
			@Override
			public void run() {
				MapController mc = MapApplication.getNaviSession();
				if (mc==null) return;
				String flg = js_getGlobal("clearPoiFlg");
				if("0".equals(flg)){
					js_setGlobal("clearPoiFlg", "1");
					return;
				}
				mc.refreshLayer16();
			}
		});

	}


	@JavascriptInterface
	public void js_clearPositioningCoord() {
		MapApplication.removeCacheValue("positioning_lat");
		MapApplication.removeCacheValue("positioning_lng");
	}


	@JavascriptInterface
	public void js_clearPresentPosFukidasi() {
	}


	@JavascriptInterface
	public void js_clearStreetPoi() {
	}


	@JavascriptInterface
	public void js_closeBottomSheetDetailHeader() {
		MapActivity activity = getMapActivity();
		if (activity == null) {return;}

		activity.closeBottomSheetDetailHeader();
	}


	@JavascriptInterface
	public void js_closeBottomSheetDetailHeaderErrorMessage() {
		MapActivity activity = getMapActivity();
		if (activity == null) {return;}
		activity.closeBottomSheetDetailHeaderErrorMessage();
	}


	@JavascriptInterface
	public void js_closeCustomToast() {
		MapActivity activity = getMapActivity();
		if (activity == null) {return;}
		activity.closeCustomToast();
	}


	@JavascriptInterface
	public void js_closeDialogRecursively(String key){
		DialogHelper.postDialogResult(getActivity(), key);
	}


	@JavascriptInterface
	public void js_closeNavigationDrawer() {
		final AbstractActivity activity = getActivity();
		if(activity==null) return;
		if(!isMapActivity() && !isNaviActivity()) return;
		post(new Runnable() {
			@Override
			public void run() {
				((MapActivity)activity).closeNavigationDrawer();
			}
		});
	}


	@JavascriptInterface
	public void js_closeOptionsMenu() {
		final AbstractActivity activity = getActivity();
		if(activity==null) return;
		post(new Runnable() {
			@Override
			public void run() {
				try{
					activity.closeOptionsMenu();
				}catch(Throwable th){
				}
			}
		});
	}


	@JavascriptInterface
	public void js_closePOIFocus(){
		NaviBridgeActions.resetNaviView(this);
	}


	@JavascriptInterface
	public void js_closeProgress() {
		ActivityViewUtils.closeBridgeProgress(this);
	}


	@JavascriptInterface
	public boolean js_containsSp(String key) {
		return SecureStorage.hasKey(key);
	}


	@JavascriptInterface
	public void js_controlChargeDetailView(boolean isDetailView,String nodeId,String atCoderName,String formerCode){
		BaseMenuPage action = this.mAbstractAction;
		if(action==null) return;
		if(!(action instanceof SelroRenView)) return;
		try{
			((SelroRenView)action).showResult(isDetailView, nodeId, atCoderName, formerCode);
		}catch(Exception e){
		}
	}


	@JavascriptInterface
	public void js_controlSelroRenTopLayout(String data){
		BaseMenuPage action = this.mAbstractAction;
		if(action==null) return;
		if(!(action instanceof SelroRenTopView)) return;
		if(data==null) return;
		try{
			((SelroRenTopView)action).applyTopInfo(this, data);
		}catch(Exception th){
		}
	}


	@JavascriptInterface
	public void js_controlSelroRenTopRegHistRouteView(String data){
		BaseMenuPage action = this.mAbstractAction;
		if(action==null) return;
		if(!(action instanceof SelroRenTopView)) return;
		if(data==null) return;
		try{
			((SelroRenTopView)action).applyRegHistEvent(this, data);
		}catch(Exception th){
		}
	}


	@JavascriptInterface
	public void js_controlNaviTopLayout(String data){
		if(mAbstractAction==null) return;
		if(!(mAbstractAction instanceof NaviRouteUi)) return;
		if(data==null) return;
		try{
			((RouteTopScreen)mAbstractAction).handleUseTopMessage(this, data);
		}catch(Exception th){
		}
	}


	@JavascriptInterface
	public void js_controlRegHistRouteView(String data){
		if(mAbstractAction==null) return;
		if(!(mAbstractAction instanceof NaviRouteUi)) return;
		if(data==null) return;
		try{
			((RouteTopScreen)mAbstractAction).handleRegHistMessage(this, data);
		}catch(Exception th){
		}
	}


	@JavascriptInterface
	public void js_deleteExternalInfo(){
		MapApplication.putCacheValue("external_type", "");
		MapApplication.putCacheValue("external_params", "");
		MapApplication.putCacheValue("external_url", "");
	}


	@JavascriptInterface
	public void js_deleteFile(String filename){
		AbstractActivity activity = getActivity();
		if (activity==null) return;

		try{
			InternalFileHelper helper = new InternalFileHelper();
			helper.deleteInternalFile(activity, filename);
		}catch(Exception e){
		}
	}


	@JavascriptInterface
	public void js_deleteSelroRenTopViaIC() {
		BaseMenuPage action = this.mAbstractAction;
		if(action==null) return;
		if(!(action instanceof SelroRenTopView)) return;
		try{
			((SelroRenTopView)action).hideIcSetting(this);
		}catch(Exception ex){
		}
	}


	@JavascriptInterface
	public void js_deleteHousingMapNaviGoal() {
		final AbstractActivity activity = getActivity();
		if (activity==null) return;
		if(!isMapActivity() && !isNaviActivity()) return;
		postSafely(new Runnable() {
			@Override
			public void run() {
				((MapActivity)activity).deleteHousingMapNaviGoal();
			}
		});
	}


	@JavascriptInterface
	public void js_deleteHousingMapShowMode() {
		final AbstractActivity activity = getActivity();
		postSafely(new Runnable() {
			@Override
			public void run() {
				if ((activity!=null) && (isMapActivity() || isNaviActivity())) {
					((MapActivity)activity).deleteVisibleMapOutHousingMapUnlimitedDispScaleView();
				}
				MapEngineUtil.resetMapState();
			}
		});
	}


	@JavascriptInterface
	public void js_deletePushUser(String to, int to_type) {
		if(to == null) {
			return;
		}
		if((to_type != 0) && (to_type != 1)) {
			return;
		}
		PushManager.deletePushUser(to, to_type);
	}


	@JavascriptInterface
	public void js_deleteVia(String key){
		if(mAbstractAction==null) return;
		if(!(mAbstractAction instanceof NaviRouteUi)) return;
		if(key==null) return;
		try{
			((NaviRouteUi)mAbstractAction).openPointSettingWithType(this, key);
		}catch(Exception ex){
		}
	}


	@JavascriptInterface
	public void js_dispLastHousingMapShowMode(final long arg, final long arg2) {
		final AbstractActivity activity = getActivity();
		if (activity==null) return;
		postSafely(() -> applyLastHousingMapShowMode(activity, arg, arg2));
	}


	@JavascriptInterface
	public void js_displayInformationDialog(final String title, final int key, final String message, final String callbackId){
		InformationManager.showInformationDialog(title, key, message, callbackId, getActivity());
	}


	@JavascriptInterface
	public void js_doAuth(int empty, final String callbackParam) {
		AuthCallback callback = new AuthCallback(callbackParam);
		LoginAuthenticator.startAuth(mActivity, callback);
	}


	@JavascriptInterface
	public boolean js_doHousingMapClear(){
		return MapApplication.isIgnoreSim();
	}


	@JavascriptInterface
	public void js_doNaviSimulationControllerForward() {
		final NaviActivity activity = getNaviActivity();
		if (activity==null) return;
		activity.runOnUiThread(() -> {
            activity.doNaviSimulationControllerForward();
        });
	}


	@JavascriptInterface
	public void js_doNaviSimulationControllerRewind() {
		final NaviActivity activity = getNaviActivity();
		if (activity==null) return;
		activity.runOnUiThread(() -> {
            activity.doNaviSimulationControllerRewind();
        });
	}


	@JavascriptInterface
	public void js_downMapFloor(){
		if(!isMapActivity() && !isNaviActivity()) return;

		final AbstractActivity activity = getActivity();
		if(activity==null) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MapView mapview = ((MapActivity)activity).getMapView();
				if(mapview!=null) mapview.downFloor();
			}
		});
	}


	@JavascriptInterface
	public void js_endARNavi() {
		final AbstractActivity activity = getActivity();
		if (activity==null)	return;
		if(!isNaviActivity()) return;

		postSafely(new Runnable() {
			@Override
			public void run() {
				((NaviActivity)activity).endARNavi();
			}
		});
	}


	@JavascriptInterface
	public void js_endVICS() {
		post(new Runnable() {
			@Override
			public void run() {
				MapController mc = MapApplication.getNaviSession();
				if (mc==null)	return;
				mc.refreshOverlays();
			}
		});
	}


	@JavascriptInterface
	public void js_evaluateJavaScriptFunction(String function) {
		AbstractActivity activity = getActivity();
		if (activity == null) {return;}

		activity.evaluateJavaScriptFunction(function);
	}


	@JavascriptInterface
	public void js_evaluateJavaScriptFunctionDelay(String function, int delay) {
		AbstractActivity activity = getActivity();
		if (activity == null) {return;}

		activity.evaluateJavaScriptFunction(function, delay);
	}


	@JavascriptInterface
	public boolean js_existNaviActivity() {
		String f = MapApplication.getCacheValue("exist_navi_activty");
		if ("true".equals(f)) {
			return true;
		} else {
			return false;
		}
	}


	@JavascriptInterface
	public void js_explicitIntent(String packageName, String className) {
		AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(packageName, className);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.closeProgress(true);
		} catch (ActivityNotFoundException e) {
			// Ignore
		}
	}


	@JavascriptInterface
	public void js_fetchBillingInfo(String callbackName) {
		AbstractActivity activity = this.mActivity;
		if(activity!=null){
			MemberStatusHandler handler = new MemberStatusHandler(activity, callbackName);
			BillingUtil.requestInfo(activity,LoginAuthenticator.getSessionId(), handler, true, false);
		}
	}


	@JavascriptInterface
	public boolean js_findPackage(String packageName){
		return PageNavigator.isAppInstalled(packageName);
	}


	@JavascriptInterface
	public void js_finishActivity() {
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		postSafely(new Runnable() {
			@Override
			public void run() {
				activity.setResult(Activity.RESULT_CANCELED, new Intent());
				activity.finish();
			}
		});
	}


	@JavascriptInterface
	public void js_finishAuth(String value) {
		LoginAuthenticator.handleLoginResult(getActivity(), value);
	}


	@JavascriptInterface
	public void js_finishLogout() {
		LoginAuthenticator.logout(getActivity());
	}


	@JavascriptInterface
	public void js_forwardIndoorNowSection() {
		NaviJsBridge.forwardIndoorSection(this);
	}


	@JavascriptInterface
	public String js_generateSidHash() {
		return LoginAuthenticator.computeSessionHash();
	}


	@JavascriptInterface
	public String js_getActivityLocal(String key) {
		AbstractActivity activity = getActivity();
		if (activity == null) {
			return "";
		}
		return activity.getActivityLocal(key);
	}


	@JavascriptInterface
	public String js_getActivityLocalAll() {
		AbstractActivity activity = getActivity();
		if (activity == null) {
			return "";
		}
		return activity.getActivityLocalAll();
	}
	

	@JavascriptInterface
	public boolean js_getAndClearFinishBillingInfoFlag() {
		return MemberStatusHandler.consumeCallbackFlag();
	}
	
	
	@JavascriptInterface
	public int js_getAppVer(){
		return VersionInfo.getVersionCodeMajor();
	}
	
	
	@JavascriptInterface
	public String js_getAppVerName(){
		return VersionInfo.getVersionName();
	}
	
	
	@JavascriptInterface
	public String js_getBaseUrl() {
		return MapApplication.getBaseUrl();
	}
	
	
	@JavascriptInterface
	public String js_getBasicPoint() {
		String lat = MapApplication.getCacheValue("basepoint_lat");
		String lng = MapApplication.getCacheValue("basepoint_lng");
		String lvl = MapApplication.getCacheValue("basepoint_lvl");
		String extension = MapApplication.getCacheValue("basepoint_extension");
		JSONObject result = new JSONObject();
		try {
			if ( (lat != null) && (lng != null) && (lat.length()!=0) && (lng.length()!=0) ) {
				result.put("lat", lat);
				result.put("lng", lng);
				result.put("lvl", lvl);
				result.put("extension", extension);
			}
			return result.toString();
		} catch (JSONException e) {
			return "";
		}
	}


	@JavascriptInterface
	public String js_getBasicPointLocal() {
		ActivityHost activity = getActivity();
		synchronized (activity) {
			JSONObject result = new JSONObject();
			try {
				String lat, lng, lvl, extension;

				HashMap _local = activity.getLocal();
				if(_local==null) return result.toString();
				lat = (String)_local.get("basepointlocal_lat");
				lng = (String)_local.get("basepointlocal_lng");
				lvl = (String)_local.get("basepointlocal_lvl");
				extension = (String)_local.get("basepointlocal_extension");
				if (lat == null || lng == null) {
					return result.toString();
				}
				result.put("lat", lat);
				result.put("lng", lng);
				result.put("lvl", lvl);
				result.put("extension", extension);
			} catch (Exception e) {
				return new JSONObject().toString();
			}
			return result.toString();
		}
	}
	
	
	@JavascriptInterface
	public String js_getBillStatusForToast(){
		return BillingUtil.getBracketedStatusText();
	}
	
	
	@JavascriptInterface
	public String js_getBoundingBoxAreaBoundList(int dispW,int dispH) {
		return AreaBoundCache.getAreaBoundJson(dispW, dispH);
	}
	
	
	@JavascriptInterface
	public int js_getBuildVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	
	@Deprecated
	@JavascriptInterface
	public void js_getCallBackResource(final String resourceName, final String callback) {
		ResourceLoader.runCallbackOnUi(this, resourceName, callback);
	}
	
	
	@JavascriptInterface
	public void js_getCallBackResourceAnotherThread(final String resourceName, final String callback){
		ResourceLoader.runCallbackWithProgress(this, resourceName, callback);
	}
	
	
	@JavascriptInterface
	public void js_getCallBackResourceAnotherThreadNoDialogs(final String resourceName, final String callback) {
		ResourceLoader.runCallbackInThread(this, resourceName, callback);
	}
	
	
	@JavascriptInterface
	public void js_getCallBackResourceAsync(final String resourceName, final String callback) {
		ResourceLoader.showTransition(mActivity,resourceName, callback);
	}


	@JavascriptInterface
	public String js_getCampaignWinningSerialCodeURL() {
		return CampaignSettings.getWinningSerialCodeUrl();
	}

	
	@JavascriptInterface
	public String js_getCarrierPCSharedAuthUrl() {
		String baseurl = js_getBaseUrl();
		String authURL = js_getResourceString("get_shared_user_info_secure_dev", true);
		if(DeviceInfo.isDevelopmentMode()==false){
			if (PreferenceCache.isProductionBaseUrl(baseurl)) {
				authURL = js_getResourceString("get_shared_user_info_secure", true);
			} else if (PreferenceCache.isInspectionBaseUrl(baseurl)) {
				authURL = js_getResourceString("get_shared_user_info_secure_ins", true);
			}
		}
		return authURL;
	}


	@JavascriptInterface
	public boolean js_getChangeHousingMapButtonVisible(){
		final AbstractActivity activity = getActivity();
		if (activity==null) return false;
		if(!isMapActivity() && !isNaviActivity()) return false;
		return ((MapActivity)activity).getVisibleChangeHousingMapButton();
	}


	@JavascriptInterface
	public boolean js_getChangeNormalMapButtonVisible(){
		final AbstractActivity activity = getActivity();
		if (activity==null) return false;
		if(!isMapActivity() && !isNaviActivity()) return false;
		return ((MapActivity)activity).getVisibleChangeNormalMapButton();
	}

	@JavascriptInterface
	public int js_getCountNaviSharpCornerCautionPOI(){
		final AbstractActivity activity = getActivity();
		if (activity==null) return 0;
		if(!activity.isNaviActivity()) return 0;
		return ((NaviActivity)activity).getCountNaviSharpCornerCautionPOI();
	}


	@JavascriptInterface
	public int js_getCurrentTab() {
		try {
			return mAbstractAction.getPageType(this);
		} catch (Exception e) {
			return 0;
		}
	}


	@JavascriptInterface
	public String js_getCurrentTabID(){
		if(mAbstractAction==null) return "";
		return mAbstractAction.getCurrentTabTag();
	}


	@JavascriptInterface
	public long js_getCurrentTickMills(){
		return Clock.elapsedRealtime();
	}


	@JavascriptInterface
	public String js_getDeleteTargetRegisterCarModelId() {
		BaseMenuPage action = this.mAbstractAction;
		if(action==null) return "";
		if(!(action instanceof CarModelListPage)) return "";
		try{
			return ((CarModelListPage)action).getCheckedValues();
		}catch(Exception e){

		}
		return "";
	}


	@JavascriptInterface
	public int js_getDisasterInstallStatus(){
		return DisasterAppLauncher.checkInstalled(this);
	}


	@JavascriptInterface
	public String js_getDisasterPackageName() {
		return DisasterAppLauncher.getDisasterPackage(this);
	}


	@JavascriptInterface
	public String js_getDispBillStatus(){
		JSONObject status = BillingUtil.getDisplayBillStatus(true);
		return status.toString();
	}


	@JavascriptInterface
	public int js_getDispLastHousingMapEnableMillSec(){
		int t = MapConfig.getHousingMapEnableIntervalMillis();
		return t;
	}


	@JavascriptInterface
	public int js_getDisplayedTermsOfServiceStatus() {
		return Main.getDisplayedTermsOfServiceStatus();
	}


	@JavascriptInterface
	public String js_getEditTextData(String id) {
		if(mAbstractAction==null) return "";
		return mAbstractAction.getExtraValue(id);
	}


	@JavascriptInterface
	public boolean js_getEnabledHousingMapShowMode(){
		return TenantSupport.isHousingMapShowModeEnabled();
	}


	@Deprecated
	public void js_function(String function) {
		js_function(function, true);
	}


	@JavascriptInterface
	@Deprecated
	public void js_function_delay(String function, int delay) {
		js_function_delay(function, true, delay);
	}

}
