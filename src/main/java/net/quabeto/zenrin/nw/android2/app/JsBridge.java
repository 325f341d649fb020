package net.quabeto.zenrin.nw.android2.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import app.display.NaviViewManager;
import app.geo.MapController;
import app.billing2.BillingWebBridge;
import app.selroren.ActionScreenFactory;
import app.selroren.BaseMenuPage;
import app.selroren.DeviceActions;
import app.selroren.DisasterAppLauncher;
import app.selroren.GuideLauncher;
import app.selroren.SelroRenTopView;
import app.selroren.NaviJsBridge;
import app.selroren.NaviRouteUi;
import app.selroren.NaviSettingScreen;
import app.selroren.NotificationSettingsPage;
import app.selroren.PageNavigator;
import app.selroren.RegisteredPointListScreen;
import app.selroren.RegistrationHistoryTab;
import app.selroren.RegularPositioningPage;
import app.selroren.SecureStorage;
import app.selroren.TransitSearchPage;
import app.push.PushManager;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.accses.GeneralPurposeLog;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;
import net.quabeto.zenrin.nw.android2.util.GeoMath;
import net.quabeto.zenrin.nw.android2.util.Marker;
import org.json.JSONObject;

public class JsBridge implements Marker {
    
    public static final String NO_ZERO_FLOOR_BUTTON_NAME = "－";
    
    private static final String SHOW_MAP_PARAM_KEY_ANIMATION = "animation";
    private static final String SHOW_MAP_PARAM_VALUE_ANIMATION_ON = "1";
    
    public volatile long hrefStartMsec = 0;
     
    public volatile AbstractActivity mActivity = null;
    
    private volatile BaseMenuPage mAbstractAction = null;
        
    // Task that passes the return button state to the navi activity
    private volatile ReturnStateRunnable mOnChangeReturnBtnStateRunnable = null;

    public JsBridge(AbstractActivity activity) {
        mActivity = activity;
        mOnChangeReturnBtnStateRunnable = new ReturnStateRunnable(mActivity);
    };
    
    private void evaluateScript(final String script) {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return;
        
        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    CustomWebView web = activity.getWebView();
                    if (web != null) {
                        web.runJs(script);
                    }
                }
            }
        });
    }
    
    static class ReturnStateRunnable implements Runnable{
        volatile boolean returnState;
        private final AbstractActivity activity;
        
        ReturnStateRunnable(final AbstractActivity activity)
        {
            this.activity = activity;
        }
        public void run() {
            ((NaviActivity)activity).onChangeReturnState(returnState);
        }
    }

    private static String getExternal(final String key) {
        return MapApplication.getCacheValue(key);
    }
    
    private MapActivity getMapActivity()
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return null;
        
        if( ! activity.isMapActivity() )
            return null;
        
        return (MapActivity)activity;
    }
    
    private NaviActivity getNaviActivity()
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return null;
        
        if( ! activity.isNaviActivity() )
            return null;
        
        return (NaviActivity)activity;
    }
    
    private static PositionManager getPlace()
    {
        return PositionManager.getInstance();
    }
    
    private static void findPlaceOnUi(final AbstractActivity activity, final String target, final boolean option)
    {
        final PositionManager place = PositionManager.getInstance();
        if(place == null)
            return;
        
        place.requestLocation(activity, target, true, true,
                MapApplication.getInstance().getResources().getString(R.string.message_get_location), option);
    }
    
    private int setAction(final String className)
    {
        final AbstractActivity activity = this.mActivity;
        if(activity != null && className != null)
        {
            try
            {
                final BaseMenuPage actionScreen = ActionScreenFactory.create(className, activity);
                if(actionScreen != null)
                {
                    clearAction();
                    mAbstractAction = actionScreen;
                    MapApplication.putCacheValue("setActionClassName", className);
                    return 0;
                }
            } catch (Exception ex)
            {
                
            }
        }
        return -1;
    }
    
    private void setHeadUp(final boolean headUp)
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return;
        
        if(! (activity instanceof MapActivity) )
            return;
        
        ((MapActivity)activity).setHeadUp(headUp);
    }
    
    private static void setMapViewAnimation(final JSONObject param)
    {
        try
        {
            if(param.has(SHOW_MAP_PARAM_KEY_ANIMATION)
                    && SHOW_MAP_PARAM_VALUE_ANIMATION_ON.equals(param.getString(SHOW_MAP_PARAM_KEY_ANIMATION)))
            {
                MapApplication.setMapAnimation(1);
            }
            else
            {
                MapApplication.setMapAnimation(0);
            }
        } catch (Exception ex)
        {
            
        }
    }
    
    private void showPowerSavingModeReleaseDialog(final int requestType, final int requestCode)
    {
        final AbstractActivity activity = this.mActivity;
        if(activity == null)
            return;
        
        activity.startPowerSavingModeReleasePermissionActivity(requestType, requestCode);
    }
    
    private void startPositioningSingly(final String target, final boolean option)
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return;
        
        post(new Runnable() {
            @Override
            public void run() {
                final PositionManager place = PositionManager.getInstance();
                if(place == null)
                    return;
                
                place.requestLocation(activity, target, false, false, null, option);
            }
        });
    }
    
    public void clearAction()
    {
        MapApplication.putCacheValue("setActionClassName", "");
        final BaseMenuPage actionScreen = this.mAbstractAction;
        if(actionScreen == null)
            return;
        
        actionScreen.release();
        this.mAbstractAction = null;
    }
    
    public synchronized void destroy()
    {
        mActivity = null;
        mOnChangeReturnBtnStateRunnable = null;
    }
    
    public BaseMenuPage getActionClass()
    {
        return mAbstractAction;
    }
    
    public void getFindPlace(final String target, final boolean option)
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return;
        
        activity.postSafely(() -> findPlaceOnUi(activity, target, option));
    }
    
    public String getPackageName()
    {
        return MapApplication.getInstance().getPackageName();
    }
    
    public boolean isMapActivity() {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return false;
        
        return activity.isMapActivity();
    }
    
    public boolean isNaviActivity() {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return false;
        
        return activity.isNaviActivity();
    }
    
    public AbstractActivity getActivity() {
        return mActivity;
    }

    public Navi getNavi() {
        
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return null;
        
        return ((NaviActivity)activity).getNavi();
    }
    
    @JavascriptInterface
    public void js_AccessLog(final String log)
    {
        GeneralPurposeLog.sendAccessLog(mActivity, log);
    }
    
    @JavascriptInterface
    public void js_NaviMethod(final String param)
    {
        NaviJsBridge.executeNaviMethod(this, param);
    }
    
    @JavascriptInterface
    public void js_RegisterPush()
    {
        PushManager.registerToken(SecureStorage.getDecryptedValueIn("registration_token", "push_info"), false);
    }
    
    @JavascriptInterface
    public void js_RegisterPushAfterAuth(final String param)
    {
        PushManager.registerAfterAuth(param);
    }
    
    @JavascriptInterface
    public void js_UpdatePush()
    {
        PushManager.updatePushSettings(
                SecureStorage.getDecryptedValueIn("registration_token", "push_info"),
                SecureStorage.getDecryptedValueIn("notification_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_update_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_campaign_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_event_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_road_opening_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_use_guide_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("location_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dinosaur_flg", "push_info")
        );
    }
    
    @JavascriptInterface
    public boolean js_addContactList(final String json)
    {
        return DeviceActions.addContactList(this, json);
    }
    
    @JavascriptInterface
    public void js_addSelroRenTopViaIC()
    {
        final BaseMenuPage actionScreen = this.mAbstractAction;
        if(actionScreen == null)
            return;
        
        if(! (actionScreen instanceof SelroRenTopView) )
            return;
        
        try
        {
            ((SelroRenTopView)actionScreen).addViaIc(this);
        } catch (Exception ex)
        {
            
        }
    }
    
    @JavascriptInterface
    public void js_addHousingMapShowMode(final long targetLatitude, final long targetLongitude) {
        js_addHousingMapShowMode(targetLatitude, targetLongitude, false);
    }
    
    private static void showLastHousingMapArea(final AbstractActivity activity, final long targetLatitude, final long targetLongitude)
    {
        MapEngineUtil.checkHousingMapArea(activity, targetLatitude, targetLongitude);
    }
    
    private static void hideModeControlForRegHist(final BaseMenuPage actionScreen)
    {
        ((RegistrationHistoryTab) actionScreen).hideModeControl();
    }

    private static void hideModeControlForRegPoint(final BaseMenuPage actionScreen)
    {
        ((RegisteredPointListScreen) actionScreen).hideControlList();
    }
    
    private static void hideMoveViewForRegHist(final BaseMenuPage actionScreen)
    {
        ((RegistrationHistoryTab) actionScreen).hideMoveView();
    }

    private static void hideMoveBarForRegPoint(final BaseMenuPage actionScreen)
    {
        ((RegisteredPointListScreen) actionScreen).hideMoveBar();
    }
    
    private static void setSimulationSpeedButtonTextOnUi(final NaviActivity activity, final int speed)
    {
        activity.setNaviSimulationControllerSpeedButtonText(speed);
    }
    
    private static void setNaviWhenOnUi(final BaseMenuPage actionScreen, final String when)
    {
        final TransitSearchPage page = (TransitSearchPage) actionScreen;
        page.setWhenText(when);
        page.setWhenCondition(when);
    }
    
    private void setPassingPointAdditionalPoiOnUi(final int index, final int poiType)
    {
        final NaviActivity naviActivity = getNaviActivity();
        if(naviActivity == null)
            return;
        
        naviActivity.setPassingPointAdditionalPOI(index, poiType);
    }
    
    private void setReturnButtonDrawableOnUi(final boolean enabled)
    {
        final NaviActivity naviActivity = getNaviActivity();
        if(naviActivity != null)
        {
            final NaviViewManager naviUiController = naviActivity.getNaviUiController();
            if(naviUiController != null)
            {
                naviUiController.setReturnButtonDrawable(enabled);
            }
        }
    }
    
    private static void setSearchBoxTextOnUi(final AbstractActivity activity, final String text)
    {
        ((MapActivity) activity).setSearchBoxText(text);
    }
    
    private static void setSortTextForRegHist(final BaseMenuPage actionScreen, final int sortType)
    {
        ((RegistrationHistoryTab) actionScreen).setSortText(sortType);
    }
    
    private static void setSortTextForRegPoint(final BaseMenuPage actionScreen, final int sortType)
    {
        ((RegisteredPointListScreen) actionScreen).setSortText(sortType);
    }
    
    private static void setVisibleIcInfoViewOnUi(final NaviActivity activity, final boolean visible, final String icName,
            final String icInfo)
    {
        activity.setVisibleNaviICInfoView(visible, icName, icInfo);
    }
    
    private void setVisibleRegulationAvoidanceViewOnUi(final boolean visible)
    {
        final NaviActivity naviActivity = getNaviActivity();
        if(naviActivity != null)
        {
            try
            {
                naviActivity.setVisibleNaviRegulationAvoidanceView(visible);
            } catch (Exception ex)
            {
                
            }
        }
    }
    
    private static void setVisibleSimulationControllerOnUi(final NaviActivity activity, final boolean visible)
    {
        activity.setVisibleNaviSimulationController(visible);
    }
    
    private static void setVisibleRegistPoiSwitchButtonOnUi(final MapActivity activity, final boolean visible)
    {
        activity.setVisibleRegistPoiDisplaySwitchButtonMapTop(visible);
    }
    
    private static void setVisibleSearchResultButtonOnUi(final MapActivity activity, final String param)
    {
        try
        {
            activity.setVisibleSearchResultButton(param);
        } catch (Exception ex)
        {
            
        }
    }
    
    private void showNaviSnackBarOnUi(final String message, final int duration)
    {
        final NaviActivity naviActivity = getNaviActivity();
        if(naviActivity == null)
            return;
        
        final NaviViewManager naviUiController = naviActivity.getNaviUiController();
        if(naviUiController != null)
        {
            naviUiController.showSnackBar(message, duration);
        }
    }
    
    private static void showScaleButtonOnUi(final MapActivity activity)
    {
        activity.showScaleButton();
    }
    
    private void showMapOnUi(final int lat, final int lng, final String json, final AbstractActivity activity)
    {
        try
        {
            final JSONObject param = new JSONObject(json);
            setMapViewAnimation(param);
            param.put("transition_type", "map");
            param.put("lat", lat);
            param.put("lng", lng);
            if(param.has("mapmode") && param.getString("mapmode").equals("showonly"))
            {
                param.put("pin_enable", false);
            }
            PageNavigator.startHandler(this, activity.getString(R.string.map_handler), param.toString());
        } catch (Exception ex)
        {
            
        }
    }
    
    private void showMapWithLevelOnUi(final int lat, final int lng, final String json, final boolean extension,
            final int level, final AbstractActivity activity)
    {
        try
        {
            final JSONObject param = new JSONObject(json);
            setMapViewAnimation(param);
            param.put("transition_type", "map");
            param.put("lat", lat);
            param.put("lng", lng);
            param.put("extension", extension);
            param.put("level", level);
            if(param.has("mapmode") && param.getString("mapmode").equals("showonly"))
            {
                param.put("pin_enable", false);
            }
            PageNavigator.startHandler(this, activity.getString(R.string.map_handler), param.toString());
        } catch (Exception ex)
        {
            
        }
    }
    
    private static void switchModeControlForRegHist(final BaseMenuPage actionScreen)
    {
        ((RegistrationHistoryTab) actionScreen).switchModeControl();
    }
    
    private static void switchControlListForRegPoint(final BaseMenuPage actionScreen)
    {
        ((RegisteredPointListScreen) actionScreen).switchControlList();
    }
    
    private void updateRerouteChangeWalkOnUi(final int type)
    {
        final NaviActivity naviActivity = getNaviActivity();
        if(naviActivity == null)
            return;
        
        naviActivity.updateRerouteCarBicycleNaviChangeWalk(type);
    }
    
    private static void startMapActivityFromWizard(final AbstractActivity activity)
    {
        ((WizardActivity) activity).startMapActivity();
    }

    @JavascriptInterface
    public void js_addStreetPoiWithJsonStr(final String inJsonStr)
    {

    }
    
    @JavascriptInterface
    public void js_addVia(final String json)
    {
        
        if(mAbstractAction == null)
            return;
        
        if(! (mAbstractAction instanceof NaviRouteUi) )
            return;

        if(json == null)
            return;
        
        
        try
        {
            ((NaviRouteUi)mAbstractAction).openPointSetting(this, json);
        } catch (Exception ex)
        {
            
        }
        
        
    }
    
    @JavascriptInterface
    public void js_back()
    {
        
        AbstractActivity.backHistory(this.getActivity());
    }

    private static void removeHistoryEntry(final AbstractActivity activity)
    {
        try {
            final CustomWebView web = activity.getWebView();
            if (web.urlOverridden) {
                return;
            }

            final ActivityState state = activity.getActivityState();
            if(state == null) return;
            
            if(!state.isHistoryEnabled())
            {
                return;
            }
            
            if(state.getHistoryCount() > 1)
            {
                state.removeHistory(activity.getAction());
            }
            
            activity.evaluateJavaScriptFunction("(function(){ if(window.onRemoveHistory) onRemoveHistory('0'); })();");
        } catch (final Exception ex) {
            activity.evaluateJavaScriptFunction("(function(){ if(window.onRemoveHistory) onRemoveHistory('1'); })();");
        }
    }

    @JavascriptInterface
    public void js_backMenu()
    {
        AbstractActivity.backMenuHistory(this.getActivity());
    }

    private void resetNaviUiControllerOnUi()
    {
        final NaviActivity naviActivity = getNaviActivity();
        if(naviActivity == null)
            return;
        
        naviActivity.resetNaviUIController();
    }

    @JavascriptInterface
    public String js_buildClearNotficationFlg()
    {
        return PushManager.buildPushStatus(
                "99",
                "1",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0"
        );
    }
    
    @JavascriptInterface
    public String js_buildNotificationFlg(final int userSettings, final String dispPermFlg)
    {
        return NotificationSettingsPage.buildPushParams(userSettings, dispPermFlg);
    }
    
    @JavascriptInterface
    public String js_buildNotificationFlgForSp()
    {
        return PushManager.buildPushStatus(
                SecureStorage.getDecryptedValueIn("notification_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_important_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_update_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_campaign_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_event_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_road_opening_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dmap_use_guide_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("location_flg", "push_info"),
                SecureStorage.getDecryptedValueIn("dinosaur_flg", "push_info")
        );
    }
    
    @JavascriptInterface
    public int js_calculateDistance(final int sStartMapPosX, final int sStartMapPosY, final int sEndMapPosX, final int sEndMapPosY)
    {
        return GeoMath.calculateDistance(sStartMapPosX, sStartMapPosY, sEndMapPosX, sEndMapPosY);
    }
    
    @JavascriptInterface
    public boolean js_callAppForUri(final String s)
    {
        return DeviceActions.openWebUrl(mActivity, s);
    }
    
    @JavascriptInterface
    public boolean js_callDisasterByExplicitIntent(final String sUrlSchemeData)
    {
        return DisasterAppLauncher.launchWithExtras(this, sUrlSchemeData);
    }
    
    @JavascriptInterface
    public boolean js_callDisasterStart()
    {
        return DisasterAppLauncher.launchMain(this);
    }
    
    @JavascriptInterface
    public void js_callGNavi(final String appPackageName, final String appActivityName, final String parameter)
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return;
        
        final Uri uri = Uri.parse(parameter);
        boolean isStartup = false;
        try 
        {
            final Intent i2 = new Intent(android.content.Intent.ACTION_GET_CONTENT, null);
            i2.setComponent(new ComponentName(appPackageName, appActivityName));
            i2.setData(uri);
            activity.startActivity(i2);
            activity.closeProgress(true);
            
            isStartup = true;
        } catch (final Exception e) {
            isStartup = false;
        }
        
        if (!isStartup) {
            try {
                final Intent intent = MapApplication.createActionIntent(android.content.Intent.ACTION_VIEW, uri);
                if (intent != null) {
                    activity.startActivity(intent);
                }
                activity.closeProgress(true);
            } catch (final Exception e) {
                // Nothing to do here.
            }
        }
    }
    
    @JavascriptInterface
    public boolean js_callLocalGuidePhotoViewer(final String photoFocus, final String category, final String areaCode, final String dateCode)
    {
        return GuideLauncher.launchSplashWithPhoto(mActivity, photoFocus, category, areaCode, dateCode);
    }
    
    @JavascriptInterface
    public boolean js_callLocalGuideSearchAround(final String latitude, final String longitude, final String name)
    {
        return GuideLauncher.launchMapLocation(mActivity, latitude, longitude, name);
    }
    
    @JavascriptInterface
    public boolean js_callLocalGuideStart(final String startUrl)
    {
        return GuideLauncher.launchMainSplash(mActivity, startUrl);
    }
    
    @JavascriptInterface
    public boolean js_callSocialPhonebook(final String sName, final String sAddress, final String sPhone, final String sNote)
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return false;
        
        try
        {
            final Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setData(ContactsContract.RawContacts.CONTENT_URI);
            intent.putExtra("name", sName);
            intent.putExtra("postal", sAddress);
            intent.putExtra("phone", sPhone);
            intent.putExtra("notes", sNote);
            
            activity.startActivity(intent);
            activity.closeProgress(true);
            
            return true;
        } catch (final Exception e)
        {
            return false;
        }
    }
    
    @JavascriptInterface
    public void js_callbackResultSet(final String result) {
        PageNavigator.finishWithResult(this, result, false);
    }
    
    @JavascriptInterface
    public void js_cancelBillingSubscription()
    {
        if (!(mActivity instanceof CancellationPageActivity))
        {
            return;
        }
        CancellationPageActivity cancellationPageActivity = (CancellationPageActivity) mActivity;
        cancellationPageActivity.onUnregisterClicked();
    }
    
    @JavascriptInterface
    public void js_cancelHeadUp()
    {
        setHeadUp(false);
    }
    
    @JavascriptInterface
    public void js_cancelTrafficConsiderReroute()
    {
        NaviJsBridge.cancelTrafficReroute(this);
    }
    
    @JavascriptInterface
    public void js_changeNaviSettingLayout(final int layout)
    {
        if(mAbstractAction == null)
            return;
        
        if(! (mAbstractAction instanceof NaviSettingScreen) )
            return;
        
        
        try
        {
            ((NaviSettingScreen)mAbstractAction).updateLayoutStatus(layout);
        } catch (Exception ex)
        {
            
        }
    }
    
    @JavascriptInterface
    public void js_changeNaviSimulationControllerProgressSeekBar()
    {
        final NaviActivity naviActivity = getNaviActivity();
        if(naviActivity == null)
            return;
        
        naviActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                naviActivity.changeNaviSimulationControllerProgressSeekBar();
            }
        });
    }
    
    
    @JavascriptInterface
    public void js_changeOffRouteOnRouteRerouteBtn(final boolean routed)
    {
        if(MapApplication.locationUpdating)
        {
            return;
        }
        
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return;
        
        if( ! this.isNaviActivity() )
            return;
        
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NaviActivity)activity).changeNaviRerouteBtn(routed);
            }
        });
    }
    
    @JavascriptInterface
    public void js_changeRegPoiButton(final int select)
    {
        final MapActivity mapActivity = getMapActivity();
        if(mapActivity == null)
            return;
        
        mapActivity.changeRegPoiButton(select);
    }
    
    @JavascriptInterface
    public void js_changeRegularPositioningHistory()
    {
        final BaseMenuPage actionScreen = mAbstractAction;
        if(actionScreen == null)
            return;
        
        if(! (actionScreen instanceof RegularPositioningPage) )
            return;
        
        postSafely(new Runnable()
        {
            @Override
            public void run()
            {
                ((RegularPositioningPage)actionScreen).showHistory();
            }
        });
    }
    
    @JavascriptInterface
    public void js_checkAliveWebView()
    {
        MapApplication.putCacheValue("webview_alive", "1");
    }
    
    @JavascriptInterface
    public String js_checkEnvironment()
    {
        final Context activity = getActivity();
        if(activity == null)
            return "";
        
        final TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm.getSimState() != TelephonyManager.SIM_STATE_READY)
            return "sim";
        
        if(tm.isNetworkRoaming())
            return "roaming";
        
        return "";
    }
    
    @JavascriptInterface
    public void js_checkLocationSettingForFLP(final int locationSettingFlow)
    {
        DeviceActions.checkLocationSettings(mActivity, locationSettingFlow);
    }
    
    @JavascriptInterface
    public void js_checkRetryRegisterBilling(final String clientId)
    {
        BillingWebBridge.startPurchaseCheck(mActivity, clientId);
    }
    
    @JavascriptInterface
    public String js_chkStr(final String arg)
    {
        return arg;
    }
    
    @JavascriptInterface
    public void js_clearAddressFukidasi()
    {
        final MapController map = MapApplication.getNaviSession();
        if(map == null)
            return;
        
        map.refreshLayer17();
    }
    
}
