/*
 * Connects the JavaScript in the app's WebViews to native map, navigation, storage, billing,
 * dialog and device features. Script calls each js_ method on the WebView's bridge thread. A
 * method either answers at once from app-wide caches, secure storage or the current activity, or
 * hands view work to the UI thread through postSafely or runOnUiThread. Nearly every method
 * depends on two shared fields. The current activity decides whether a call acts on a map screen,
 * a navi screen or nothing. The current menu page, set by js_setAction, receives page-specific
 * calls after an instanceof check. Once destroy clears the activity, calls that need it return
 * early with empty or default results.
 */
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
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.Build;
import app.billing.BillingUtil;
import app.billing.MemberStatusHandler;
import app.device.AuthCallback;
import app.device.LoginAuthenticator;
import app.selroren.CarModelListPage;
import app.selroren.SelroRenView;
import app.selroren.RouteTopScreen;
import app.selroren.ActivityViewUtils;
import app.selroren.ResourceLoader;
import app.input.VersionInfo;
import app.net.DeviceInfo;
import campaign.CampaignSettings;
import information.InformationManager;
import java.util.HashMap;
import java.net.URLEncoder;
import jp.braromex.navi.Main;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.mapview.AreaBoundCache;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.InternalFileHelper;
import org.json.JSONException;
import poi.NaviBridgeActions;
import tenant.TenantSupport;
import app.map.overlay.ItemData;
import android.content.res.Configuration;
import android.content.res.Resources;
import androidx.appcompat.app.AppCompatActivity;
import app.selroren.CarModelScreen;
import app.selroren.RegEditScreen;
import app.selroren.RegHistHelper;
import poi.PoiTemplateStore;
import positioning.service.PositioningSettings;
import java.util.Iterator;
import net.quabeto.zenrin.nw.android2.app.navi.NaviSettings;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;
import net.quabeto.zenrin.nw.android2.util.SignatureTypes;
import app.achievement.AchievementStorage;
import camera.CameraSupport;
import device.DeviceCapabilities;
import app.selroren.PoiListBase;
import app.notification.NotificationScheduler;
import session.SessionManager;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.util.UserAgent;
import net.quabeto.zenrin.nw.android2.util.ZdcLogger;
import flywheel.FlywheelLogger;
import net.quabeto.zenrin.nw.android2.util.WakeLockManager;
import positioning.service.PositionHistoryStore;
import settings.AppSettingDefaults;
import app.input.TextSanitizer;
import app.selroren.SpotListView;
import poi.PoiJsonParser;
import org.json.JSONArray;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import app.selroren.BalloonStyle;
import app.selroren.PoiResultView;
import app.selroren.ProfileSettingsPage;
import app.selroren.SearchResultViewFactory;
import java.util.ArrayList;
import net.quabeto.zenrin.nw.android2.util.DataNode;
import android.widget.Toast;
import app.display.SnackbarUtil;
import app.display.ToastUtil;
import net.quabeto.zenrin.nw.android2.app.activity.InformationListActivity;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogRequests;
import net.quabeto.zenrin.nw.android2.app.dialog.WebViewDialog;
import android.view.ViewGroup;
import app.io.MillisecCoordinate;
import jp.braromex.navi02.AppResources;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

/**
 * Only methods annotated with JavascriptInterface are reachable from page script. Unannotated
 * public methods, such as js_function, js_setActivityLocalAll and the post helpers, serve Java
 * callers. Many js_ names are overloaded, and the WebView picks the overload by the number of
 * arguments the script passes.
 */
public class JsBridge implements Marker {
    
    public static final String NO_ZERO_FLOOR_BUTTON_NAME = "－";
    
    /**
     * Read only by setMapViewAnimation. An "animation" entry whose string value is exactly "1"
     * turns map animation on, and any other value or a missing key turns it off.
     */
    private static final String SHOW_MAP_PARAM_KEY_ANIMATION = "animation";
    private static final String SHOW_MAP_PARAM_VALUE_ANIMATION_ON = "1";
    
    /**
     * Public start time in milliseconds. It is 0 until some caller sets it, and it is volatile
     * because bridge calls and UI code run on different threads.
     */
    public volatile long hrefStartMsec = 0;
     
    /**
     * Both fields are volatile because JavascriptInterface methods run on a WebView background
     * thread, while the UI side reassigns them.
     */
    /**
     * Read by every bridge method. JavaScript calls these methods on a WebView background thread,
     * not the UI thread, so the field is volatile. Methods that check it and then use it copy it
     * to a local first, so both the check and the call see the same activity.
     */
    public volatile AbstractActivity mActivity = null;
    
    /**
     * コンテンツごとの共通処理 Action, Model をやり取りするのに使用
     */
    /**
     * Volatile because it is read on the JavaScript bridge thread. A reader sees the latest
     * assigned page, but several reads within one method may each see a different page.
     */
    private volatile BaseMenuPage mAbstractAction = null;
        
    // Task that passes the return button state to the navi activity
    private volatile ReturnStateRunnable mOnChangeReturnBtnStateRunnable = null;

    /**
     * The return-state runnable is built once here and bound to the activity passed in.
     * js_onChangeReturnBtnState reuses that one instance on every call, and destroy drops it
     * together with the activity.
     */
    public JsBridge(AbstractActivity activity) {
        mActivity = activity;
        mOnChangeReturnBtnStateRunnable = new ReturnStateRunnable(mActivity);
    };
    
    /**
     * Runs a script in the current activity's WebView. The activity is read once before posting,
     * so a bridge that has no activity posts nothing.
     */
    private void evaluateScript(final String script) {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return;
        
        // The task keeps the activity captured above. The script runs in that activity's WebView
        // even if mActivity is replaced or cleared before the task runs.
        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    CustomWebView web = activity.getWebView();
                    // A null WebView drops the script silently instead of failing on the UI
                    // thread.
                    if (web != null) {
                        web.runJs(script);
                    }
                }
            }
        });
    }
    
    /**
     * One reusable runnable that carries the latest return-button state to the navi activity. If
     * two calls arrive before it runs, both queued runs apply the newer state. For example, true
     * followed by false gives two runs that both pass false.
     */
    static class ReturnStateRunnable implements Runnable{
        /**
         * Written on the bridge thread and read on the UI thread, so it is volatile. Each run sees
         * the most recent value written.
         */
        volatile boolean returnState;
        private final AbstractActivity activity;
        
        ReturnStateRunnable(final AbstractActivity activity)
        {
            this.activity = activity;
        }
        /**
         * The cast assumes the activity is a NaviActivity. js_onChangeReturnBtnState posts this
         * runnable only after isNaviActivity passes.
         */
        public void run() {
            ((NaviActivity)activity).onChangeReturnState(returnState);
        }
    }

    /**
     * Reads one of the external launch values ("external_url", "external_params", "external_type")
     * from the app-wide cache. js_deleteExternalInfo blanks them to empty strings.
     */
    private static String getExternal(final String key) {
        return MapApplication.getCacheValue(key);
    }
    
    /**
     * Returns the current activity as a MapActivity, or null when there is no activity or it does
     * not report itself as a map screen.
     */
    private MapActivity getMapActivity()
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return null;
        
        // The check uses the activity's own isMapActivity flag, not instanceof. The cast below
        // trusts that flag.
        if( ! activity.isMapActivity() )
            return null;
        
        return (MapActivity)activity;
    }
    
    /**
     * Same as getMapActivity but for navi screens. It returns null unless the activity reports
     * isNaviActivity.
     */
    private NaviActivity getNaviActivity()
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return null;
        
        if( ! activity.isNaviActivity() )
            return null;
        
        return (NaviActivity)activity;
    }
    
    /**
     * Returns the shared position manager singleton. Callers still null-check the result before
     * use.
     */
    private static PositionManager getPlace()
    {
        return PositionManager.getInstance();
    }
    
    /**
     * Requests a location update with both boolean options on and a progress message taken from
     * the app resources. This differs from startPositioningSingly, which passes both options off
     * and no message.
     */
    private static void findPlaceOnUi(final AbstractActivity activity, final String target, final boolean option)
    {
        final PositionManager place = PositionManager.getInstance();
        // If the position manager is unavailable, the request is dropped without any callback to
        // script.
        if(place == null)
            return;
        
        place.requestLocationUpdate(activity, target, true, true,
                MapApplication.getInstance().getResources().getString(R.string.message_get_location), option);
    }
    
    /**
     * Creates and attaches the page object for the given class name. It returns 0 on success and
     * -1 when the activity or name is null, when the factory gives null, or when creation throws.
     */
    private int setAction(final String className)
    {
        final AbstractActivity activity = this.mActivity;
        if(activity != null && className != null)
        {
            try
            {
                // The factory builds the page for the named class against the current activity.
                // Any exception it throws is swallowed below and turned into -1.
                final BaseMenuPage actionScreen = ActionScreenFactory.create(className, activity);
                if(actionScreen != null)
                {
                    // The old page is released before the new one is stored. clearAction also
                    // blanks the cached class name, so the name must be written after it, as
                    // below.
                    clearAction();
                    mAbstractAction = actionScreen;
                    // The cached "setActionClassName" always names the attached page. It is empty
                    // after clearAction.
                    MapApplication.putCacheValue("setActionClassName", className);
                    return 0;
                }
            } catch (Exception ex)
            {
                
            }
        }
        // Reached for a null activity or name, a null factory result or a thrown exception. In all
        // these cases the previously attached page stays in place.
        return -1;
    }
    
    /**
     * Turns head-up map orientation on or off on a map screen. Other activities ignore it.
     */
    private void setHeadUp(final boolean headUp)
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return;
        
        // Uses instanceof, so any MapActivity subtype qualifies regardless of what isMapActivity
        // reports.
        if(! (activity instanceof MapActivity) )
            return;
        
        ((MapActivity)activity).setHeadUp(headUp);
    }
    
    /**
     * Sets the app-wide map animation flag from a show-map parameter object. For example,
     * {"animation":"1"} sets 1, while {"animation":"0"} or {} sets 0.
     */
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
                // Any value other than "1", including a missing key, turns animation off. If
                // reading the value throws, the flag keeps its previous setting.
                MapApplication.setMapAnimation(0);
            }
        } catch (Exception ex)
        {
            
        }
    }
    
    /**
     * Opens the power-saving release permission screen with the request type and code chosen by
     * the three js_showPowerSavingModeRelease variants.
     */
    private void showPowerSavingModeReleaseDialog(final int requestType, final int requestCode)
    {
        final AbstractActivity activity = this.mActivity;
        if(activity == null)
            return;
        
        // The activity reads from the volatile field once, and the same activity is used for the
        // call, so a concurrent destroy cannot turn this into a null dereference.
        activity.startPowerSavingModeReleasePermissionActivity(requestType, requestCode);
    }
    
    /**
     * Starts one location request on the UI thread with both boolean options off and no progress
     * message. The option flag is passed through unchanged.
     */
    private void startPositioningSingly(final String target, final boolean option)
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return;
        
        // The position manager is looked up when the posted task runs, not at call time.
        post(new Runnable() {
            @Override
            public void run() {
                final PositionManager place = PositionManager.getInstance();
                if(place == null)
                    return;
                
                place.requestLocationUpdate(activity, target, false, false, null, option);
            }
        });
    }
    
    /**
     * Releases and detaches the current page. The cached class name is cleared first, even when no
     * page is attached.
     */
    public void clearAction()
    {
        MapApplication.putCacheValue("setActionClassName", "");
        final BaseMenuPage actionScreen = this.mAbstractAction;
        if(actionScreen == null)
            return;
        
        // release runs before the field is nulled. A bridge call racing with this may still read
        // the old page and call into it after release.
        actionScreen.release();
        this.mAbstractAction = null;
    }
    
    /**
     * Detaches the bridge from its activity. Afterwards, methods that need an activity return
     * early, and js_onChangeReturnBtnState finds no runnable. The attached page is not released
     * here; clearAction does that.
     */
    public synchronized void destroy()
    {
        // Nulling the field does not cancel tasks already posted. Those tasks keep the activity
        // they captured.
        mActivity = null;
        mOnChangeReturnBtnStateRunnable = null;
    }
    
    /**
     * Returns the attached page or null. The value may change at any moment because the field is
     * volatile.
     */
    public BaseMenuPage getActionClass()
    {
        return mAbstractAction;
    }
    
    /**
     * Requests the current location on the UI thread. Nothing happens when no activity is
     * attached.
     */
    public void getFindPlace(final String target, final boolean option)
    {
        final AbstractActivity activity = getActivity();
        if(activity == null)
            return;
        
        // The lambda captures the checked activity, so the request is made against it even if
        // mActivity changes before the task runs.
        activity.postSafely(() -> findPlaceOnUi(activity, target, option));
    }
    
    /**
     * Always answers from the application object, so it works even after destroy.
     */
    public String getPackageName()
    {
        return MapApplication.getInstance().getPackageName();
    }
    
    /**
     * False when no activity is attached. Otherwise it asks the activity itself.
     */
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
    
    /**
     * Plain read of the volatile field. Callers that check the result and then use it keep it in a
     * local.
     */
    public AbstractActivity getActivity() {
        return mActivity;
    }

    /**
     * Returns the navi engine object of the current navi screen, or null when the current activity
     * is not a navi screen.
     */
    public Navi getNavi() {
        
        final NaviActivity activity = getNaviActivity();
        if(activity == null)
            return null;
        
        return activity.getNavi();
    }
    
    /**
     * Forwards a free-form log string from script. The activity is passed as read from the field
     * and may be null.
     */
    @JavascriptInterface
    public void js_AccessLog(final String log)
    {
        GeneralPurposeLog.sendAccessLog(mActivity, log);
    }
    
    /**
     * Hands the raw parameter string to the navi bridge, which parses and dispatches it.
     */
    @JavascriptInterface
    public void js_NaviMethod(final String param)
    {
        NaviJsBridge.callNavi(this, param);
    }
    
    /**
     * Registers the push token kept encrypted under "registration_token" in the "push_info" store.
     * The false flag is passed through to PushManager.
     */
    @JavascriptInterface
    public void js_RegisterPush()
    {
        PushManager.registerPushToken(SecureStorage.getDecryptedValueIn("registration_token", "push_info"), false);
    }
    
    /**
     * Registration that follows authentication. The parameter string from script is forwarded as
     * is.
     */
    @JavascriptInterface
    public void js_RegisterPushAfterAuth(final String param)
    {
        PushManager.registerAfterAuth(param);
    }
    
    /**
     * Sends the stored token followed by eight stored notification flags, all read from the
     * "push_info" store in this fixed order. PushManager matches them by position, so the order
     * must not change.
     */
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
    
    /**
     * Opens the contact insert screen from a JSON description. The boolean result from
     * DeviceActions is returned to script synchronously.
     */
    @JavascriptInterface
    public boolean js_addContactList(final String json)
    {
        return DeviceActions.openContactInsert(this, json);
    }
    
    /**
     * Shows the interchange setting on the top page. It acts only while the attached page is a
     * SelroRenTopView.
     */
    @JavascriptInterface
    public void js_addSelroRenTopViaIC()
    {
        // The page is copied to a local so the null test, the type test and the cast all use the
        // same object.
        final BaseMenuPage actionScreen = this.mAbstractAction;
        if(actionScreen == null)
            return;
        
        if(! (actionScreen instanceof SelroRenTopView) )
            return;
        
        try
        {
            ((SelroRenTopView)actionScreen).showIcSetting(this);
        } catch (Exception ex)
        {
            
        }
    }
    
    /**
     * The two-argument form from script forwards useCurrentLocation as false to the three-argument
     * overload.
     */
    @JavascriptInterface
    public void js_addHousingMapShowMode(final long targetLatitude, final long targetLongitude) {
        js_addHousingMapShowMode(targetLatitude, targetLongitude, false);
    }
    
    /**
     * The static helpers that follow take the page or activity as an argument. Lambdas posted by
     * bridge methods can then capture the exact object that was checked. Each helper casts without
     * checking and relies on its caller's test.
     */
    private static void showLastHousingMapArea(final AbstractActivity activity, final long targetLatitude, final long targetLongitude)
    {
        // Checks whether the given point lies in the housing map area and acts on that activity.
        MapEngineUtil.checkHousingMapArea(activity, targetLatitude, targetLongitude);
    }
    
    /**
     * The cast assumes the caller has already tested for RegistrationHistoryTab, as
     * js_hideRegModeControlView does.
     */
    private static void hideModeControlForRegHist(final BaseMenuPage actionScreen)
    {
        ((RegistrationHistoryTab) actionScreen).hideModeControl();
    }

    /**
     * Counterpart for the registered point list. Its caller tests for RegisteredPointListScreen
     * first.
     */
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
    
    /**
     * Called through runOnUiThread from js_setNaviSimulationControllerSpeedButtonText with the
     * null-checked navi activity.
     */
    private static void setSimulationSpeedButtonTextOnUi(final NaviActivity activity, final int speed)
    {
        activity.setNaviSimulationControllerSpeedButtonText(speed);
    }
    
    /**
     * Sets both the displayed "when" text and the search condition from the same string, so the
     * visible text and the condition always match.
     */
    private static void setNaviWhenOnUi(final BaseMenuPage actionScreen, final String when)
    {
        final TransitSearchPage page = (TransitSearchPage) actionScreen;
        page.setWhenText(when);
        page.setWhenCondition(when);
    }
    
    /**
     * Looks up the navi activity on the UI thread when the posted task runs. A screen change
     * before then makes the call a no-op.
     */
    private void setPassingPointAdditionalPoiOnUi(final int index, final int poiType)
    {
        final NaviActivity naviActivity = getNaviActivity();
        if(naviActivity == null)
            return;
        
        naviActivity.setPassingPointAdditionalPOI(index, poiType);
    }
    
    /**
     * Updates the return button image through the navi UI controller. Nothing happens when there
     * is no navi activity or no controller.
     */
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
    
    /**
     * Cast without a check. js_setSearchBoxText posts this only after isMapActivity passes.
     */
    private static void setSearchBoxTextOnUi(final AbstractActivity activity, final String text)
    {
        ((MapActivity) activity).setSearchBoxText(text);
    }
    
    private static void setSortTextForRegHist(final BaseMenuPage actionScreen, final int sortType)
    {
        ((RegistrationHistoryTab) actionScreen).sortRegList(sortType);
    }
    
    private static void setSortTextForRegPoint(final BaseMenuPage actionScreen, final int sortType)
    {
        ((RegisteredPointListScreen) actionScreen).applySort(sortType);
    }
    
    private static void setVisibleIcInfoViewOnUi(final NaviActivity activity, final boolean visible, final String icName,
            final String icInfo)
    {
        activity.setVisibleNaviICInfoView(visible, icName, icInfo);
    }
    
    /**
     * Shows or hides the regulation avoidance view on the current navi screen. Any exception from
     * the view update is swallowed so that it cannot escape on the UI thread.
     */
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
    
    /**
     * The parameter string goes to the activity unparsed. Any exception it raises is swallowed
     * here.
     */
    private static void setVisibleSearchResultButtonOnUi(final MapActivity activity, final String param)
    {
        try
        {
            activity.setVisibleSearchResultButton(param);
        } catch (Exception ex)
        {
            
        }
    }
    
    /**
     * Builds the snackbar on the UI thread through the navi UI controller. A missing navi activity
     * or controller drops the message.
     */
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
    
    /**
     * Turns a JSON parameter object into a map transition. For example, lat 1, lng 2 and json
     * {"mapmode":"showonly"} open the map handler with
     * {"mapmode":"showonly","transition_type":"map","lat":1,"lng":2,"pin_enable":false}.
     */
    private void showMapOnUi(final int lat, final int lng, final String json, final AbstractActivity activity)
    {
        try
        {
            final JSONObject param = new JSONObject(json);
            // The animation flag is set from the incoming object before any keys are added, so
            // script can request animation only through its own "animation" entry.
            setMapViewAnimation(param);
            param.put("transition_type", "map");
            param.put("lat", lat);
            param.put("lng", lng);
            // Only the exact mode "showonly" disables the pin. Any other mode leaves pin_enable as
            // script sent it.
            if(param.has("mapmode") && param.getString("mapmode").equals("showonly"))
            {
                param.put("pin_enable", false);
            }
            // Malformed JSON, or an object without a usable mapmode value, ends in the catch
            // below, and no transition happens.
            PageNavigator.openHref(this, activity.getString(R.string.map_handler), param.toString());
        } catch (Exception ex)
        {
            
        }
    }
    
    /**
     * Same transition as showMapOnUi, with two more keys: "extension" and "level". These overwrite
     * any keys of the same name that script placed in the JSON.
     */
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
            PageNavigator.openHref(this, activity.getString(R.string.map_handler), param.toString());
        } catch (Exception ex)
        {
            
        }
    }
    
    /**
     * Toggles the mode control on the history tab. The caller has already tested for
     * RegistrationHistoryTab.
     */
    private static void switchModeControlForRegHist(final BaseMenuPage actionScreen)
    {
        ((RegistrationHistoryTab) actionScreen).toggleModeControl();
    }
    
    private static void switchControlListForRegPoint(final BaseMenuPage actionScreen)
    {
        ((RegisteredPointListScreen) actionScreen).toggleControlList();
    }
    
    private void updateRerouteChangeWalkOnUi(final int type)
    {
        final NaviActivity naviActivity = getNaviActivity();
        if(naviActivity == null)
            return;
        
        naviActivity.updateRerouteCarBicycleNaviChangeWalk(type);
    }
    
    /**
     * The cast relies on js_wizardActivityStartMapActivity having checked isWizardActivity before
     * posting.
     */
    private static void startMapActivityFromWizard(final AbstractActivity activity)
    {
        ((WizardActivity) activity).openMapActivity();
    }

    /**
     * Kept so that scripts calling it find the method. Its body does nothing.
     */
    @JavascriptInterface
    public void js_addStreetPoiWithJsonStr(final String inJsonStr)
    {

    }
    
    /**
     * Opens the point setting screen for a via point. It acts only while the attached page is a
     * NaviRouteUi and the JSON is non-null.
     */
    @JavascriptInterface
    public void js_addVia(final String json)
    {
        
        // The field is read again at every step here. Unlike the methods that copy it to a local,
        // a page change in between can make the cast below fail, and that failure is swallowed.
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
    
    /**
     * Moves the current activity back one history step. A null activity is handed to backHistory
     * as is.
     */
    @JavascriptInterface
    public void js_back()
    {
        
        AbstractActivity.backHistory(this.getActivity());
    }

    /**
     * Pops the current page entry and reports the outcome to script through
     * window.onRemoveHistory: '0' after a normal run and '1' when any step throws. A null WebView,
     * for instance, throws and yields '1'.
     */
    private static void removeHistoryEntry(final AbstractActivity activity)
    {
        try {
            final CustomWebView web = activity.getWebView();
            // When the WebView has overridden the URL itself, nothing is popped and no callback is
            // made.
            if (web.urlOverridden) {
                return;
            }

            final PageHistory state = activity.getActivityState();
            // With no history object or with page-back disabled (see js_setAllowPageBack), the
            // method returns without calling onRemoveHistory.
            if(state == null) return;
            
            if(!state.isEnabled())
            {
                return;
            }
            
            // The first entry is never popped, so a history of one page stays intact.
            // onRemoveHistory('0') is still sent in that case.
            if(state.getCount() > 1)
            {
                state.pop(activity.getAction());
            }
            
            activity.evaluateJavaScriptFunction("(function(){ if(window.onRemoveHistory) onRemoveHistory('0'); })();");
        } catch (final Exception ex) {
            activity.evaluateJavaScriptFunction("(function(){ if(window.onRemoveHistory) onRemoveHistory('1'); })();");
        }
    }

    /**
     * Like js_back, but goes back through the activity's menu history.
     */
    @JavascriptInterface
    public void js_backMenu()
    {
        AbstractActivity.backMenuHistory(this.getActivity());
    }

    /**
     * Resets the navi UI controller of the current navi screen. It runs through
     * js_resetNaviUIController's posted task.
     */
    private void resetNaviUiControllerOnUi()
    {
        final NaviActivity naviActivity = getNaviActivity();
        if(naviActivity == null)
            return;
        
        naviActivity.resetNaviUIController();
    }

    /**
     * Builds a push status with every notification turned off: the first value is "99", the second
     * is "1" and the remaining seven are "0". The result string goes straight back to script.
     */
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
    
    /**
     * Builds push parameters from the user's setting bits and the display permission flag. The
     * notification settings page does the encoding.
     */
    @JavascriptInterface
    public String js_buildNotificationFlg(final int userSettings, final String dispPermFlg)
    {
        return NotificationSettingsPage.buildPushParams(userSettings, dispPermFlg);
    }
    
    /**
     * Builds the status from nine stored flags. The order differs from js_UpdatePush: the
     * important flag takes the place of the registration token.
     */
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
    
    /**
     * Returns the integer distance GeoMath computes between the two map positions. The units are
     * whatever GeoMath uses.
     */
    @JavascriptInterface
    public int js_calculateDistance(final int sStartMapPosX, final int sStartMapPosY, final int sEndMapPosX, final int sEndMapPosY)
    {
        return GeoMath.distance(sStartMapPosX, sStartMapPosY, sEndMapPosX, sEndMapPosY);
    }
    
    /**
     * Opens a web URL on the current activity. The boolean result tells script whether it was
     * handled.
     */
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
    
    /**
     * Tries the named app first, then a generic viewer. The progress indicator is closed only
     * after an activity has actually started.
     */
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
            // The first attempt targets the exact package and activity with ACTION_GET_CONTENT and
            // the parsed URI as data. Any exception, such as the app not being installed, moves on
            // to the fallback.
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
                // The fallback is an ACTION_VIEW intent on the same URI. createActionIntent may
                // return null, in which case no activity starts but the progress is still closed.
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
    
    /**
     * Opens the contact insert screen with four values under the extras "name", "postal", "phone"
     * and "notes". It returns true only when startActivity did not throw.
     */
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
    
    /**
     * Ends the current page with the given result string. The false flag selects the one-argument
     * behaviour of finishWithResult.
     */
    @JavascriptInterface
    public void js_callbackResultSet(final String result) {
        PageNavigator.finishWithResult(this, result, false);
    }
    
    /**
     * Acts only on the cancellation page activity, which performs the unregister step itself.
     */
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
    
    /**
     * Turns head-up orientation off. js_setHeadUp with no arguments turns it on.
     */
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
    
    /**
     * Passes the layout number to the navi setting screen. It acts only while that screen is the
     * attached page.
     */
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
    
    /**
     * The seek bar is a view, so the update is marshalled to the UI thread of the navi activity
     * that was null-checked.
     */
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
    
    
    /**
     * While the app is updating the location, the request is dropped, not deferred. A state
     * requested in that window is never applied.
     */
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
        
        // isNaviActivity reads the field again. The cast in the runnable uses the activity
        // captured above, which was current when the check ran.
        if( ! this.isNaviActivity() )
            return;
        
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NaviActivity)activity).changeNaviRerouteBtn(routed);
            }
        });
    }
    
    /**
     * Switches the registered-POI button to the given selection. It runs on the calling thread and
     * only on map screens.
     */
    @JavascriptInterface
    public void js_changeRegPoiButton(final int select)
    {
        final MapActivity mapActivity = getMapActivity();
        if(mapActivity == null)
            return;
        
        mapActivity.changeRegPoiButton(select);
    }
    
    /**
     * Shows the history of the regular positioning page on the UI thread. The page is captured as
     * checked, so the posted task acts on it even if another page is attached first.
     */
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
    
    /**
     * Sets "webview_alive" to "1" in the app-wide cache as a sign that the WebView's script is
     * running. Nothing here resets it.
     */
    @JavascriptInterface
    public void js_checkAliveWebView()
    {
        MapApplication.putCacheValue("webview_alive", "1");
    }
    
    /**
     * Reports "sim" when the SIM is not ready, otherwise "roaming" when the network is roaming,
     * and "" in all other cases. The SIM test comes first, so a device without a ready SIM that is
     * also roaming reports "sim".
     */
    @JavascriptInterface
    public String js_checkEnvironment()
    {
        // With no activity there is no context for the telephony service, so "" is returned. That
        // is the same value as a normal environment.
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
    
    /**
     * Starts the location settings check for the given flow number on the current activity.
     */
    @JavascriptInterface
    public void js_checkLocationSettingForFLP(final int locationSettingFlow)
    {
        DeviceActions.checkLocationSettings(mActivity, locationSettingFlow);
    }
    
    /**
     * Starts the purchase check for the client id. js_getFinishCheckRetryRegisterBillingFlag and
     * js_clearFinishCheckRetryRegisterBillingFlag read and reset its completion flag.
     */
    @JavascriptInterface
    public void js_checkRetryRegisterBilling(final String clientId)
    {
        BillingWebBridge.startPurchaseCheck(mActivity, clientId);
    }
    
    /**
     * Returns its argument unchanged, including null.
     */
    @JavascriptInterface
    public String js_chkStr(final String arg)
    {
        return arg;
    }
    
    /**
     * Removes the pin layer from the active map session. Without a session nothing happens.
     */
    @JavascriptInterface
    public void js_clearAddressFukidasi()
    {
        final MapController map = MapApplication.getNaviSession();
        if(map == null)
            return;
        
        map.removePinLayer();
    }
    



	/**
	 * Blanks the four app-wide base point entries to empty strings. js_getBasicPoint treats an
	 * empty lat or lng as absent and returns "{}".
	 */
	@JavascriptInterface
	public void js_clearBasicPoint() {
		MapApplication.putCacheValue("basepoint_lat", "");
		MapApplication.putCacheValue("basepoint_lng", "");
		MapApplication.putCacheValue("basepoint_lvl", "");
		MapApplication.putCacheValue("basepoint_extension", "");
	}


	/**
	 * Clears the base point kept in the activity's local map. The keys stay present with null
	 * values, and js_getBasicPointLocal then returns "{}".
	 */
	@JavascriptInterface
	public void js_clearBasicPointLocal() {
		ActivityHost activity = getActivity();
		if (activity == null) {return;}

		try{
			// Locks on the activity, the same lock used by js_setBasicPointLocal and
			// js_getBasicPointLocal, so the four keys are changed as one group.
			synchronized (activity) {
				HashMap _local = activity.getLocal();
				// With no local map yet, a new one is created, filled with the null entries and
				// installed.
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


	/**
	 * Clears the stored campaign information. The campaign settings handle the storage.
	 */
	@JavascriptInterface
	public void js_clearCampaignInfo() {
		CampaignSettings.clearCampaignInfo();
	}


	/**
	 * Clears the door-to-door display set by js_setDoorToDoorMap. It acts only on map screens.
	 */
	@JavascriptInterface
	public void js_clearDoorToDoorMap() {
		MapActivity activity = getMapActivity();
		if (activity == null) {return;}

		activity.clearDoorToDoor();
	}


	/**
	 * Resets the completion flag that js_getFinishCheckRetryRegisterBillingFlag reports.
	 */
	@JavascriptInterface
	public void js_clearFinishCheckRetryRegisterBillingFlag() {
		BillingWebBridge.resetCallbackState();
	}


	/**
	 * Clears the map session cache on the UI thread. The session is looked up when the task runs.
	 */
	@JavascriptInterface
	public void js_clearMapLayerLineSurfaceImage() {
		post(new Runnable() {
			@Override
			public void run() {
				MapController mc = MapApplication.getNaviSession();
				if (mc == null) {return;}
				mc.clearCache();
			}
		});
	}


	/**
	 * The cast relies on isNaviActivity. That method rereads the field, so the activity checked
	 * may differ from the local if the field changes between the two reads.
	 */
	@JavascriptInterface
	public void js_clearNaviFirstStepPOI(){
		final AbstractActivity activity = getActivity();
		if(activity==null) return;
		if (isNaviActivity()) {
			((NaviActivity) activity).clearNaviFirstStepPOI();
		}
	}


	/**
	 * Stops the map extension animation on the navi screen and runs on the calling thread.
	 */
	@JavascriptInterface
	public void js_clearNaviViewMapExtensionAnimation() {
		NaviActivity activity = getNaviActivity();
		if (activity == null) {return;}

		activity.clearNaviViewMapExtensionAnimation();
	}


	/**
	 * Removes the POI layer on the UI thread, unless "clearPoiFlg" in the app-wide cache is "0".
	 * In that case one removal is skipped and the flag is rearmed to "1". For example, with the
	 * flag at "0", the first call skips and the next call removes.
	 */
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
				mc.removePoiLayer();
			}
		});

	}


	/**
	 * Removes both cached positioning values, so js_getPositioningCoord then returns "{}".
	 */
	@JavascriptInterface
	public void js_clearPositioningCoord() {
		MapApplication.removeCacheValue("positioning_lat");
		MapApplication.removeCacheValue("positioning_lng");
	}


	/**
	 * Kept for scripts that call it. The body does nothing.
	 */
	@JavascriptInterface
	public void js_clearPresentPosFukidasi() {
	}


	@JavascriptInterface
	public void js_clearStreetPoi() {
	}


	/**
	 * Closes the detail header of the bottom sheet. It acts only on map screens and runs on the
	 * calling thread.
	 */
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


	/**
	 * Closes the custom toast opened by js_showCustomToast on the same map activity.
	 */
	@JavascriptInterface
	public void js_closeCustomToast() {
		MapActivity activity = getMapActivity();
		if (activity == null) {return;}
		activity.closeCustomToast();
	}


	/**
	 * Delivers the key to the dialog helper on the current activity, which may be null.
	 */
	@JavascriptInterface
	public void js_closeDialogRecursively(String key){
		DialogHelper.postDialogResult(getActivity(), key);
	}


	/**
	 * Both map and navi screens pass the guard, and the task casts to MapActivity. So a navi
	 * activity reaching it is treated as a MapActivity.
	 */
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


	/**
	 * Any Throwable from closing the options menu is swallowed so it cannot escape on the UI
	 * thread.
	 */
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


	/**
	 * Resets the navi view's POI focus through the shared navi bridge actions.
	 */
	@JavascriptInterface
	public void js_closePOIFocus(){
		NaviBridgeActions.resetNaviView(this);
	}


	@JavascriptInterface
	public void js_closeProgress() {
		// Closes the progress indicator shown by js_showProgress. The overload with a boolean also
		// controls media.
		ActivityViewUtils.closeBridgeProgress(this);
	}


	/**
	 * Checks the default secure store. The two-argument overload checks a named store.
	 */
	@JavascriptInterface
	public boolean js_containsSp(String key) {
		return SecureStorage.hasKey(key);
	}


	/**
	 * Switches the result view of the charge page between detail and list. It acts only while a
	 * SelroRenView is attached.
	 */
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


	/**
	 * Applies top-layout data to the top page. A null data string is dropped before the call.
	 */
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


	/**
	 * Same guards as js_controlSelroRenTopLayout, but the data is handled as a registration
	 * history event.
	 */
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


	/**
	 * The guard tests NaviRouteUi, but the call casts to RouteTopScreen. The message reaches the
	 * handler only when the page is both; otherwise the cast throws and the catch absorbs it.
	 */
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


	/**
	 * Same guard and cast as js_controlNaviTopLayout, with the data handled as a registration
	 * history message.
	 */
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


	/**
	 * Blanks all three external launch values. The getters then return empty strings instead of
	 * the earlier launch data.
	 */
	@JavascriptInterface
	public void js_deleteExternalInfo(){
		MapApplication.putCacheValue("external_type", "");
		MapApplication.putCacheValue("external_params", "");
		MapApplication.putCacheValue("external_url", "");
	}


	/**
	 * Deletes a file from the app's internal storage. Any failure, such as a missing file, is
	 * swallowed.
	 */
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


	/**
	 * Hides the interchange setting on the top page that js_addSelroRenTopViaIC showed.
	 */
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


	/**
	 * Removes the housing map navigation goal on the UI thread of the activity checked here.
	 */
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


	/**
	 * postSafely needs an attached activity. With none, nothing is posted, and resetMapState does
	 * not run either.
	 */
	@JavascriptInterface
	public void js_deleteHousingMapShowMode() {
		final AbstractActivity activity = getActivity();
		postSafely(new Runnable() {
			@Override
			public void run() {
				// The screen checks run again inside the task, so the view call happens only if
				// the screen is still a map or navi screen when the task runs.
				if ((activity!=null) && (isMapActivity() || isNaviActivity())) {
					((MapActivity)activity).deleteVisibleMapOutHousingMapUnlimitedDispScaleView();
				}
				MapEngineUtil.resetMapState();
			}
		});
	}


	/**
	 * Deletes a push user. The recipient must be non-null, and only type 0 or 1 is accepted; any
	 * other type returns without a request.
	 */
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


	/**
	 * Despite the name, this opens the point setting screen with the given key as its type. It
	 * acts only while a NaviRouteUi is attached.
	 */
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


	/**
	 * Shows the last housing map area for the given coordinates on the UI thread, for the activity
	 * captured here.
	 */
	@JavascriptInterface
	public void js_dispLastHousingMapShowMode(final long arg, final long arg2) {
		final AbstractActivity activity = getActivity();
		if (activity==null) return;
		postSafely(() -> showLastHousingMapArea(activity, arg, arg2));
	}


	/**
	 * Shows an information dialog. The callback id lets the page's script be notified through
	 * InformationManager.
	 */
	@JavascriptInterface
	public void js_displayInformationDialog(final String title, final int key, final String message, final String callbackId){
		InformationManager.showInformationDialog(title, key, message, callbackId, getActivity());
	}


	/**
	 * The first argument from script is ignored. Only the callback parameter is wrapped and passed
	 * to the authenticator.
	 */
	@JavascriptInterface
	public void js_doAuth(int empty, final String callbackParam) {
		AuthCallback callback = new AuthCallback(callbackParam);
		LoginAuthenticator.startAuth(mActivity, callback);
	}


	/**
	 * Returns the app-wide flag set by js_setHousingMapClear.
	 */
	@JavascriptInterface
	public boolean js_doHousingMapClear(){
		return MapApplication.isIgnoreSim();
	}


	/**
	 * The simulation forward step changes views, so it runs on the navi activity's UI thread.
	 */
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


	/**
	 * Both screen checks run before the activity is read. A destroy in between is caught by the
	 * null test that follows.
	 */
	@JavascriptInterface
	public void js_downMapFloor(){
		if(!isMapActivity() && !isNaviActivity()) return;

		final AbstractActivity activity = getActivity();
		if(activity==null) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MapView mapview = ((MapActivity)activity).getMapView();
				// A map view that is not yet created leaves the floor unchanged.
				if(mapview!=null) mapview.downFloor();
			}
		});
	}


	/**
	 * Ends AR navigation on the UI thread. It acts only when the current activity is a navi screen
	 * at call time.
	 */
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


	/**
	 * Refreshes the map overlays once traffic display ends. The session is looked up on the UI
	 * thread.
	 */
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


	/**
	 * Runs a script function in the current activity. The two-argument overload targets another
	 * view and passes a zero delay.
	 */
	@JavascriptInterface
	public void js_evaluateJavaScriptFunction(String function) {
		AbstractActivity activity = getActivity();
		if (activity == null) {return;}

		activity.evaluateJavaScriptFunction(function);
	}


	/**
	 * Same as js_evaluateJavaScriptFunction, with the delay passed through to the activity.
	 */
	@JavascriptInterface
	public void js_evaluateJavaScriptFunctionDelay(String function, int delay) {
		AbstractActivity activity = getActivity();
		if (activity == null) {return;}

		activity.evaluateJavaScriptFunction(function, delay);
	}


	/**
	 * True only when the cached "exist_navi_activty" value is exactly "true". A missing value or
	 * any other string gives false.
	 */
	@JavascriptInterface
	public boolean js_existNaviActivity() {
		String f = MapApplication.getCacheValue("exist_navi_activty");
		if ("true".equals(f)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Starts an exact component in a new task. Only ActivityNotFoundException is caught, and the
	 * progress is closed only after a successful start.
	 */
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


	/**
	 * Requests billing info with the current session id. The handler reports back to the named
	 * script callback. Both trailing flags are fixed, true then false.
	 */
	@JavascriptInterface
	public void js_fetchBillingInfo(String callbackName) {
		AbstractActivity activity = this.mActivity;
		if(activity!=null){
			MemberStatusHandler handler = new MemberStatusHandler(activity, callbackName);
			BillingUtil.requestInfo(activity,LoginAuthenticator.getSessionId(), handler, true, false);
		}
	}


	/**
	 * Asks the page navigator whether the named package is installed.
	 */
	@JavascriptInterface
	public boolean js_findPackage(String packageName){
		return PageNavigator.isAppInstalled(packageName);
	}


	/**
	 * Finishes the activity with RESULT_CANCELED and an empty intent. The overload taking an int
	 * uses that result code instead.
	 */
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


	/**
	 * Passes the login result string to the authenticator together with the current activity.
	 */
	@JavascriptInterface
	public void js_finishAuth(String value) {
		LoginAuthenticator.handleLoginResult(getActivity(), value);
	}


	@JavascriptInterface
	public void js_finishLogout() {
		LoginAuthenticator.logout(getActivity());
	}


	/**
	 * Advances the indoor section of the running navigation through the navi bridge.
	 */
	@JavascriptInterface
	public void js_forwardIndoorNowSection() {
		NaviJsBridge.forwardIndoorSection(this);
	}


	/**
	 * Returns the hash of the current session computed by the authenticator.
	 */
	@JavascriptInterface
	public String js_generateSidHash() {
		return LoginAuthenticator.computeSessionHash();
	}


	/**
	 * Reads one activity-local value. "" means no activity is attached.
	 */
	@JavascriptInterface
	public String js_getActivityLocal(String key) {
		AbstractActivity activity = getActivity();
		if (activity == null) {
			return "";
		}
		return activity.getActivityLocal(key);
	}


	/**
	 * Returns every activity-local value in the activity's own serialised form, or "" with no
	 * activity.
	 */
	@JavascriptInterface
	public String js_getActivityLocalAll() {
		AbstractActivity activity = getActivity();
		if (activity == null) {
			return "";
		}
		return activity.getActivityLocalAll();
	}
	

	/**
	 * Reads the billing callback flag and clears it, so a second call without a new callback
	 * returns false.
	 */
	@JavascriptInterface
	public boolean js_getAndClearFinishBillingInfoFlag() {
		return MemberStatusHandler.consumeCallbackFlag();
	}
	
	
	/**
	 * Returns the major part of the app version code.
	 */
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
	
	
	/**
	 * Builds {"lat","lng","lvl","extension"} from the app-wide base point. For example, with only
	 * lat and lng cached as "1" and "2", the result is {"lat":"1","lng":"2"}, because
	 * JSONObject.put drops the null lvl and extension.
	 */
	@JavascriptInterface
	public String js_getBasicPoint() {
		String lat = MapApplication.getCacheValue("basepoint_lat");
		String lng = MapApplication.getCacheValue("basepoint_lng");
		String lvl = MapApplication.getCacheValue("basepoint_lvl");
		String extension = MapApplication.getCacheValue("basepoint_extension");
		JSONObject result = new JSONObject();
		try {
			// lat and lng must both be non-empty. If either is missing or blank, "{}" is returned
			// and lvl and extension are not read.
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


	/**
	 * Reads the base point kept in the activity's local map under the same lock used for writing.
	 * A missing map, or a null lat or lng, gives "{}".
	 */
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
				// Any failure while reading, such as a value that is not a string, returns an
				// empty object instead of a partial one.
				return new JSONObject().toString();
			}
			return result.toString();
		}
	}
	
	
	/**
	 * Returns the bill status text in the bracketed form used for toasts.
	 */
	@JavascriptInterface
	public String js_getBillStatusForToast(){
		return BillingUtil.getBracketedStatusText();
	}
	
	
	/**
	 * Returns the cached area bounds for a display of the given width and height as JSON.
	 */
	@JavascriptInterface
	public String js_getBoundingBoxAreaBoundList(int dispW,int dispH) {
		return AreaBoundCache.getAreaBoundJson(dispW, dispH);
	}
	
	
	/**
	 * Reports the device's API level so script can branch on platform features.
	 */
	@JavascriptInterface
	public int js_getBuildVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	
	/**
	 * Older form that runs the callback through the UI path. The AnotherThread variants run it off
	 * the UI thread, with or without progress dialogs.
	 */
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
	
	
	/**
	 * The two-argument form passes only the activity, name and callback. The overloads near the
	 * end of the class add progress, stop-before and request-status flags.
	 */
	@JavascriptInterface
	public void js_getCallBackResourceAsync(final String resourceName, final String callback) {
		ResourceLoader.showTransition(mActivity,resourceName, callback);
	}


	/**
	 * Returns the campaign's winning serial code URL from the stored campaign settings.
	 */
	@JavascriptInterface
	public String js_getCampaignWinningSerialCodeURL() {
		return CampaignSettings.getWinningSerialCodeUrl();
	}

	
	/**
	 * Picks the shared-auth URL resource. A development build always gets the "_dev" URL.
	 * Otherwise the map server gets the secure URL, the verification server gets the "_ins" URL,
	 * and any other base URL keeps the "_dev" one.
	 */
	@JavascriptInterface
	public String js_getCarrierPCSharedAuthUrl() {
		String baseurl = js_getBaseUrl();
		String authURL = js_getResourceString("get_shared_user_info_secure_dev", true);
		if(DeviceInfo.isDevelopmentMode()==false){
			if (PreferenceCache.isMapnaviServer(baseurl)) {
				authURL = js_getResourceString("get_shared_user_info_secure", true);
			} else if (PreferenceCache.isVerificationServer(baseurl)) {
				authURL = js_getResourceString("get_shared_user_info_secure_ins", true);
			}
		}
		return authURL;
	}


	/**
	 * Cast to MapActivity after the map-or-navi check, so navi screens answer through their
	 * MapActivity methods.
	 */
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

	/**
	 * Returns 0 when no navi screen is current. That value cannot be told apart from a count of
	 * zero.
	 */
	@JavascriptInterface
	public int js_getCountNaviSharpCornerCautionPOI(){
		final AbstractActivity activity = getActivity();
		if (activity==null) return 0;
		if(!activity.isNaviActivity()) return 0;
		return ((NaviActivity)activity).getCountNaviSharpCornerCautionPOI();
	}


	/**
	 * Returns the page type of the attached page. With no page, the call throws inside the try and
	 * 0 is returned.
	 */
	@JavascriptInterface
	public int js_getCurrentTab() {
		try {
			return mAbstractAction.getPageType(this);
		} catch (Exception e) {
			return 0;
		}
	}


	/**
	 * Returns the tag of the attached page's current tab, or "" with no page.
	 */
	@JavascriptInterface
	public String js_getCurrentTabID(){
		if(mAbstractAction==null) return "";
		return mAbstractAction.getCurrentTabTag();
	}


	/**
	 * Uses elapsed realtime, which keeps counting in deep sleep and is not affected by wall-clock
	 * changes. Script can compare two readings safely.
	 */
	@JavascriptInterface
	public long js_getCurrentTickMills(){
		return Clock.elapsedRealtime();
	}


	/**
	 * Returns the checked values of the car model list page, or "" for any other page, no page, or
	 * a failure.
	 */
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


	/**
	 * Returns the install state of the disaster app as an integer code from the launcher.
	 */
	@JavascriptInterface
	public int js_getDisasterInstallStatus(){
		return DisasterAppLauncher.checkInstalled(this);
	}


	@JavascriptInterface
	public String js_getDisasterPackageName() {
		return DisasterAppLauncher.getDisasterPackage(this);
	}


	/**
	 * The display status comes back as a CharSequence and is turned into a String for script.
	 */
	@JavascriptInterface
	public String js_getDispBillStatus(){
		CharSequence status = BillingUtil.getDisplayBillStatus(true);
		return status.toString();
	}


	/**
	 * Returns the housing map enable interval in milliseconds from the map configuration.
	 */
	@JavascriptInterface
	public int js_getDispLastHousingMapEnableMillSec(){
		int t = MapConfig.getHousingMapEnableIntervalMillis();
		return t;
	}


	@JavascriptInterface
	public int js_getDisplayedTermsOfServiceStatus() {
		return Main.getDisplayedTermsOfServiceStatus();
	}


	/**
	 * Returns an extra value of the attached page by id, or "" when no page is attached.
	 */
	@JavascriptInterface
	public String js_getEditTextData(String id) {
		if(mAbstractAction==null) return "";
		return mAbstractAction.getExtraValue(id);
	}


	@JavascriptInterface
	public boolean js_getEnabledHousingMapShowMode(){
		return TenantSupport.isHousingMapShowModeEnabled();
	}


	/**
	 * No JavascriptInterface annotation, so only Java callers use it. It runs the script in the
	 * "webview_main" view through the three-argument form.
	 */
	@Deprecated
	public void js_function(String function) {
		js_function(function, true);
	}


	/**
	 * Delayed form of js_function, aimed at the same "webview_main" view.
	 */
	@JavascriptInterface
	@Deprecated
	public void js_function_delay(String function, int delay) {
		js_function_delay(function, true, delay);
	}



    /**
     * Returns the list mode kept by the registration history helper.
     */
    @JavascriptInterface
    public String js_getGlobalModeReg() {
        return RegHistHelper.getListMode();
    }

    /**
     * Returns the session value that js_setRegHistData stores and js_removeRegHistData resets.
     */
    @JavascriptInterface
    public String js_getRegHistData() {
        return MapApplication.getSessionValue();
    }

    /**
     * Returns the template type of the edit screen. It returns 1 when no edit screen is attached,
     * the same value as a real type of 1.
     */
    @JavascriptInterface
    public int js_getRegisterPoiTemplateDialogMode() {
        BaseMenuPage page = mAbstractAction;
        if (page == null) { return 1; }
        if (!(page instanceof RegEditScreen)) { return 1; }

        return ((RegEditScreen) page).getTemplateType();
    }

    @JavascriptInterface
    public String js_getRegisterPoiTemplateDialogText() {
        BaseMenuPage page = mAbstractAction;
        if (page == null) { return ""; }
        if (!(page instanceof RegEditScreen)) { return ""; }
        return ((RegEditScreen) page).getTemplateText();
    }

    /**
     * Returns the transition data of the history entry that lies
     * the given number of steps back.
     */
    @JavascriptInterface
    public String js_getHistryData(String hShow) {
        try {
            // hShow counts steps back from the current page. With 5 entries, "0" reads entry 4
            // (the current page) and "1" reads entry 3. A non-numeric hShow throws and gives "".
            int value = Integer.valueOf(hShow).intValue() + 1;
            AbstractActivity activity = getActivity();
            if (activity == null) { return ""; }
            PageHistory activityState = activity.getActivityState();
            if (activityState == null) { return ""; }
            // An index that runs past the start, such as hShow "5" with 5 entries, gives -1. The
            // result then depends on getEntry; a null or a throw both lead to "".
            PageRequest pageRequest = activityState.getEntry(activityState.getCount() - value);
            if (pageRequest != null) {
                return pageRequest.tranData;
            }
        }catch (Exception e) {
        }
        return "";
    }

    @JavascriptInterface
    public String js_getHistryLocalParam(String hShow) {
        try {
            // Uses the same step-back counting as js_getHistryData, but returns the entry's
            // Java-side variables as a JSON object.
            int value = Integer.valueOf(hShow).intValue() + 1;
            StringBuilder builder = new StringBuilder();
            AbstractActivity activity = getActivity();
            if (activity == null) { return builder.toString(); }
            PageHistory activityState = activity.getActivityState();
            if (activityState == null) { return builder.toString(); }
            PageRequest pageRequest = activityState.getEntry(activityState.getCount() - value);
            if (pageRequest != null) {
                HashMap localParmMap = pageRequest.javaVariables;
                JSONObject json = new JSONObject();
                // An entry with no variable map still returns "{}". Only a missing activity,
                // history or entry gives "".
                if (localParmMap != null) {
                    java.util.Set<String> keys = localParmMap.keySet();
                    final Iterator<String> it = keys.iterator();
                    try {
                        // A failure part-way through copying keeps the keys already copied, and
                        // that partial object is returned.
                        while (it.hasNext()) {
                            String key = it.next();
                            json.put(key, localParmMap.get(key));
                        }
                    } catch (Exception e) {
                    }
                }
                return json.toString();
            }
        }catch (Exception e) {

        }
        return "";
    }

    /**
     * Returns the footer count of the attached page under this name. With no page the call throws
     * and 0 is returned.
     */
    @JavascriptInterface
    public int js_getScrollX() {
        try {
            return mAbstractAction.getFooterCount(this);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the title for the given index from the attached page, or "" on any failure.
     */
    @JavascriptInterface
    public String js_getMailBody(int index) {
        try {
            return mAbstractAction.getTitleFor(index);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the attached page's default title, or "" on any failure.
     */
    @JavascriptInterface
    public String js_getMailBodyPrevNext() {
        try {
            return mAbstractAction.getDefaultTitle();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the navi position as {"lat","lng"} taken from the y and x millisecond fields, or ""
     * when there is no navi screen or position.
     */
    @JavascriptInterface
    public String js_getRetrunPos() {

        MapLocation pos = null;
        try {
            // getNavi may return null. The resulting exception is caught below and treated as no
            // position.
            if (isNaviActivity()) {
                pos = getNavi().getNaviPos();
            }
        } catch (Exception e) {
            pos = null;
        }
        String retStr = "";
        if (pos != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("lat", pos.point.yMilliSec);
                json.put("lng", pos.point.xMilliSec);
                retStr = json.toString();
            } catch (JSONException e) {
            }
        }
        return retStr;
    }


    /**
     * Returns the map's current position, extension mode and floor. The result is "{}" when no map
     * or navi screen is current.
     */
    @JavascriptInterface
    public String js_getPresentPos() {

        JSONObject json = new JSONObject();

        AbstractActivity activity = getActivity();

        if (activity == null) {
            return json.toString();
        }

        try {
            // A failure part-way leaves the keys already added, so script can receive a partial
            // object.
            if (isMapActivity() || isNaviActivity()) {
                final MapActivity mapAct = ((MapActivity) activity);
                json.put("lat", mapAct.getLatitude());
                json.put("lng", mapAct.getLongitude());
                json.put("extension", mapAct.isExtensionMapMode());
                json.put("level", mapAct.getMapFloor());
            }
        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * Uses the first address POI item when one is selected, and the map centre otherwise. The item
     * fields are mapped by position: zoomMin to lat, scaleLevel to lng, visible to extension and
     * the first offset to level.
     */
    @JavascriptInterface
    public String js_getMapSelectPos() {

        JSONObject json = new JSONObject();

        final AbstractActivity activity = getActivity();

        if (activity == null) {
            return json.toString();
        }
        try {
            if (isMapActivity() || isNaviActivity()) {
                MapActivity mapAct = ((MapActivity) activity);

                ItemData[] result = mapAct.getAddressPOIData();
                // A null item array falls back to the map centre. An empty array throws on index
                // 0, and "{}" is returned.
                if (result == null) {
                    json.put("lat", mapAct.getLatitude());
                    json.put("lng", mapAct.getLongitude());
                    json.put("extension", mapAct.isExtensionMapMode());
                    json.put("level", mapAct.getMapFloor());
                } else {
                    json.put("lat", result[0].zoomMin);
                    json.put("lng", result[0].scaleLevel);
                    json.put("extension", result[0].visible);
                    json.put("level", result[0].offsets[0]);
                }
            }
        } catch (Exception e) {

        }
        return json.toString();
    }

    /**
     * Returns the housing map centre JSON built by the map engine utility.
     */
    @JavascriptInterface
    public String js_getHousingMapCenterLongitudeLatitude() {
        return MapEngineUtil.getHousingMapCenterJson();
    }

    /**
     * Returns the current floor of the map, or 0 when there is no map or navi screen.
     * js_setBasicPoint with two arguments uses this value as the level.
     */
    @JavascriptInterface
    public int js_getMapLevel() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        try {
            if (isMapActivity() || isNaviActivity()) {
                return ((MapActivity)activity).getMapFloor();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Unlike its neighbours, this has no try, so an exception from getMapScale reaches the bridge.
     */
    @JavascriptInterface
    public int js_getMapScale() {

        AbstractActivity activity = getActivity();

        if (activity == null) {
            return 0;
        }
        if (!(isMapActivity() || isNaviActivity())) {
            return 0;
        }

        MapActivity mapAct = ((MapActivity) activity);

        return mapAct.getMapScale();
    }

    /**
     * Returns the remaining distance from the navi screen, or 0 when there is none or the call
     * fails.
     */
    @JavascriptInterface
    public int js_getRestDistance() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        if (!activity.isNaviActivity()) {
            return 0;
        }
        try {
            return ((NaviActivity) activity).getRestDistance();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Uses the activity as the context, so it returns "" when none is attached. Compare
     * getPackageName, which uses the application.
     */
    @JavascriptInterface
    public String js_getPackageName() {
        Context activity = getActivity();
        if (activity == null) {
            return "";
        }
        return activity.getPackageName();
    }

    /**
     * Returns package information for the named package as JSON from DeviceActions.
     */
    @JavascriptInterface
    public String js_getPackageInfo(String pkgName) {
        return DeviceActions.getPackageInfoJson(pkgName);
    }

    /**
     * Converts the whole local map to a JSON object. A copy failure keeps the keys already added.
     */
    @JavascriptInterface
    @Deprecated
    public String js_getLocal_all() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return "";
        }
        HashMap localParmMap = activity.getLocal();
        JSONObject json = new JSONObject();
        if (localParmMap != null) {
            java.util.Set<String> keys = localParmMap.keySet();
            final Iterator<String> it = keys.iterator();
            try {
                while (it.hasNext()) {
                    String key = it.next();
                    json.put(key, localParmMap.get(key));
                }
            } catch (Exception e) {
            }
        }
        return json.toString();
    }

    /**
     * Returns the local value for the key. A key present with a null value throws on toString, and
     * "" is returned.
     */
    @JavascriptInterface
    @Deprecated
    public String js_getLocal(String key) {
        try {
            ActivityHost host = getActivity();
            if (host == null) {
                return "";
            }
            HashMap localParmMap = host.getLocal();
            if (localParmMap != null && localParmMap.containsKey(key)) {
                String value = (String) localParmMap.get(key);
                return value.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Loads a text resource through the resource loader for the current activity.
     */
    @JavascriptInterface
    public String js_getResource(String name) {
        return ResourceLoader.loadResourceText(mActivity, name);
    }

    /**
     * Note the argument order: script passes the type first, and the utility receives the name
     * first.
     */
    @JavascriptInterface
    public int js_getResourceId(String type, String name) {
        return ActivityViewUtils.getResourceId(name, type);
    }

    /**
     * Single-argument form that asks the resource loader with the boolean option set to false.
     */
    @JavascriptInterface
    public String js_getResourceString(String key) {
        return js_getResourceString(key, false);
    }

    /**
     * Returns a cached boolean preference, or false when reading throws.
     */
    @JavascriptInterface
    public boolean js_getPref(String key) {
        try {
            return PreferenceCache.getCachedBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns a cached string preference with "" as the default, and also "" when reading throws.
     */
    @JavascriptInterface
    public String js_getPrefString(String key) {
        try {
            return PreferenceCache.getCachedString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the selected genre filter of the map screen, or "" elsewhere.
     */
    @JavascriptInterface
    public String js_getFilterSelectedMapGenreSearchFilterView() {
        MapActivity actog = getMapActivity();
        if (actog != null) {
            return actog.getFilterSelectedMapGenreSearchFilterView();
        }
        return "";
    }

    @JavascriptInterface
    public String js_getGuidanceSoundPattern() {
        return VoiceGuidancePlayer.getSoundPattern();
    }

    /**
     * Returns the manager's current point as JSON. It returns null, which script sees as null
     * rather than "", when no manager or point exists.
     */
    @JavascriptInterface
    public String js_getLatestNaviLocation() {

        PositionManager pm = getPlace();
        if (pm == null) {
            return null;
        }
        GeoPoint point = pm.getCurrentPoint();
        if (point == null) {
            return null;
        }
        return point.toJson();
    }

    @JavascriptInterface
    public String js_getModel() {
        return ScreenInfo.getDeviceModel();
    }

    @JavascriptInterface
    public String js_getPushPermission() {
        return MapApplication.getPushPermissionCode();
    }

    /**
     * Formats the last target of the route overlay as "[x,y]" in millisecond units, x first. For
     * example, x 10 and y 20 give "[10,20]". Any missing link in the chain gives "".
     */
    @JavascriptInterface
    public String js_getLocationPointPos() {
        CurrentLocationOverlay rlinfo = PositionManager.getRouteOverlay();
        if (rlinfo == null) {
            return "";
        }
        MapLocation location = rlinfo.getLastTarget();
        if (location == null) {
            return "";
        }
        GeoPoint point = location.point;
        if (point == null) { return ""; }
        return "[" + point.xMilliSec + "," + point.yMilliSec + "]";
    }

    @JavascriptInterface
    public String js_getOSVersion() {
        return ScreenInfo.getOsVersion();
    }

    @JavascriptInterface
    public String js_getOSVersionNum() {
        return ScreenInfo.getOsMajorMinor();
    }

    /**
     * Returns the manager's best location as JSON, or null when there is no manager or location.
     */
    @JavascriptInterface
    public String js_getLatestGPSValidPeriodOrNull() {

        PositionManager pm = getPlace();
        if (pm == null) {
            return null;
        }
        MapLocation loc = pm.getBestLocation();
        if (loc == null) {
            return null;
        }
        return loc.toJson();
    }

    /**
     * The three external getters return whatever the cache holds, which can be null before any
     * value is stored.
     */
    @JavascriptInterface
    public String js_getExternalURL() { return getExternal("external_url"); }

    @JavascriptInterface
    public String js_getExternalParams() {
        return getExternal("external_params");
    }

    @JavascriptInterface
    public String js_getExternalType() { return getExternal("external_type");}

    @JavascriptInterface
    public String js_getGenreSearchFilterType() {
        return MapApplication.getInstance().getGenreFilterType();
    }

    /**
     * The one-argument form from script always passes true as the option.
     */
    @JavascriptInterface
    public void js_getFindPlace(String keyword) {
        JsBridge.this.getFindPlace(keyword, true);
    }

    @JavascriptInterface
    public String js_getGenreSearchOriginalPinInfo() {
        return MapApplication.getInstance().getSearchHistoryJson();
    }

    @JavascriptInterface
    public boolean js_getRouteSelectButtonVisible() {
        MapActivity actog = getMapActivity();
        if (actog != null) {
            return actog.getRouteSelectButtonVisible();
        }
        return false;
    }

    @JavascriptInterface
    public boolean js_getRouteSelectButtonFloatVisible() {
        MapActivity actog = getMapActivity();
        if (actog != null) {
            return actog.getRouteSelectButtonFloatVisible();
        }
        return false;
    }

    /**
     * Returns the current location JSON for the activity as read from the field.
     */
    @JavascriptInterface
    public String js_getMapCenter() { return MapEngineUtil.getCurrentLocationJson(mActivity); }

    @JavascriptInterface
    public boolean js_getFinishCheckRetryRegisterBillingFlag() {
        return BillingWebBridge.isCallbackInvoked();
    }

    /**
     * Returns -1 when no navi screen is current, which script must tell apart from the activity's
     * own codes.
     */
    @JavascriptInterface
    public int js_getInAreaCarBicycleNaviChangeWalk() {
        NaviActivity act = getNaviActivity();
        if (act == null) {
            return -1;
        }
        return act.getInAreaCarBicycleNaviChangeWalk();
    }

    /**
     * The activity's array is ordered lng, lat, level, indoor. The JSON reorders it, so [1,2,3,4]
     * becomes {"lat":2,"lng":1,"level":3,"indoor":4}.
     */
    @JavascriptInterface
    public String js_getSimulationNowPlace() {
        NaviActivity act = getNaviActivity();
        if (act == null) {
            return null;
        }
        int[] place = act.getSimulationNowPlace();
        if (place == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("lat", place[1]);
            json.put("lng", place[0]);
            json.put("level", place[2]);
            json.put("indoor", place[3]);
            return json.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Returns "0" when no navi screen is current.
     */
    @JavascriptInterface
    public String js_getPassPointForAccessLogLine() {
        NaviActivity act = getNaviActivity();
        if (act == null) {return "0";}
        return act.getPassPointForAccessLogLine();
    }

    @JavascriptInterface
    public String js_getSectionInfoForLog() {
        NaviActivity act = getNaviActivity();
        if (act == null) {return null;}
        return act.getSectionInfoForLog();
    }

    /**
     * Reads the PC base URL from the application resources and needs no activity.
     */
    @JavascriptInterface
    public String js_getPcBaseUrl() {
        Resources res = MapApplication.getInstance().getResources();
        return res.getString(R.string.pcbaseurl);
    }

    @JavascriptInterface
    public int js_getSignatureType() {
        return SignatureTypes.getSignatureType();
    }

    /**
     * Returns the value for the key from the default secure store.
     */
    @JavascriptInterface
    public String js_getSp(String key) {
        return SecureStorage.getValue(key);
    }

    /**
     * Requires an activity even though the store does not use it. With none, "" is returned
     * instead of the store's JSON.
     */
    @JavascriptInterface
    public String js_getSpAll() {
        if (getActivity() == null) {
            return "";
        }
        return SecureStorage.getAllJson();
    }

    @JavascriptInterface
    public int js_getSpRegisterPoiTemplateMode() {
        return PoiTemplateStore.getPoiMode();
    }

    /**
     * Reports whether the map's now-loading indicator is visible, and false when there is no map
     * or navi screen.
     */
    @JavascriptInterface
    public boolean js_getNowLoadingMapVisible() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (!(isMapActivity() || isNaviActivity())) {
            return false;
        }
        MapActivity mapAct = ((MapActivity) activity);
        return mapAct.getVisibleNowLoadingMap();
    }

    /**
     * Joins the road speed coefficients with commas, swapping the last two. For [a,b,c,d] the
     * result is "a,b,d,c", and for a two-element array [a,b] it is "b,a".
     */
    @JavascriptInterface
    public String js_getNaviRoadSpeedCoefficientsForNaviAPI() {
        float[] speeds = NaviSettings.getRoadSpeedCoefficients();
        int length = speeds.length;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length - 2; i++) {
            result.append(speeds[i]);
            result.append(",");
        }
        result.append(speeds[length - 1]);
        result.append(",");
        result.append(speeds[length - 2]);
        return result.toString();
    }

    /**
     * Returns the focused POI as JSON from the navi bridge actions.
     */
    @JavascriptInterface
    public String js_getFocusPOI() {
        return NaviBridgeActions.getPoiJson();
    }

    /**
     * These getters return user property values kept by the event logger. Their names on this side
     * follow the logger's own methods.
     */
    @JavascriptInterface
    public String js_getFirebaseUserPropertyUserStatus() {
        return FirebaseEventLogger.getLocationName();
    }

    @JavascriptInterface
    public String js_getFirebaseUserPropertyPaidDateStart() {
        return FirebaseEventLogger.getRegisterDate();
    }

    @JavascriptInterface
    public String js_getFirebaseUserPropertyPaidDateEnd() {
        return FirebaseEventLogger.getLastUpdateDate();
    }

    @JavascriptInterface
    public String js_getFirebaseUserPropertyAutoGpsPermission() {
        return FirebaseEventLogger.getApprovalStatus();
    }

    @JavascriptInterface
    public String js_getFirebaseUserPropertyPaymentType() {
        return FirebaseEventLogger.getPlaceName();
    }

    @JavascriptInterface
    public String js_getFirebaseUserPropertyLoginType() {
        return FirebaseEventLogger.getUserCode();
    }

    @JavascriptInterface
    public String js_getMemberStatusForMulti() {
        return MemberStatus.getMemberStatus();
    }

    @JavascriptInterface
    public String js_getFirebaseUserPropertyPushId() {
        return FirebaseEventLogger.getUserAgent();
    }

    /**
     * Returns {"lat","lng"} from the cached positioning values, or "{}" unless both are present.
     * The locals named time and dist hold the lat and lng strings.
     */
    @JavascriptInterface
    public String js_getPositioningCoord() {
        String time = MapApplication.getCacheValue("positioning_lat");
        String dist = MapApplication.getCacheValue("positioning_lng");
        JSONObject json = new JSONObject();
        try {
            if (time != null && dist != null) {
                json.put("lat", time);
                json.put("lng", dist);
            }
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    /**
     * Reads any key from the app-wide cache. js_setGlobal writes the same cache.
     */
    @JavascriptInterface
    @Deprecated
    public String js_getGlobal(String key) {
        return MapApplication.getCacheValue(key);
    }

    /**
     * The three edit-field getters return the edit screen's telephone, comment and name texts.
     * Each returns "" for another page, no page, or a failure.
     */
    @JavascriptInterface
    public String js_getRegTelEditTextData() {
        BaseMenuPage page = mAbstractAction;
        if (page == null) {
            return "";
        }
        if (!(page instanceof RegEditScreen)) {
            return "";
        }
        try {
            return ((RegEditScreen) page).getTelText();
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public String js_getRegCommentEditTextData() {
        BaseMenuPage page = mAbstractAction;
        if (page == null) {
            return "";
        }
        if (!(page instanceof RegEditScreen)) {
            return "";
        }
        try {
            return ((RegEditScreen) page).getCommentText();
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public String js_getRegNameEditTextData() {
        BaseMenuPage page = mAbstractAction;
        if (page == null) {
            return "";
        }
        if (!(page instanceof RegEditScreen)) {
            return "";
        }
        try {
            return ((RegEditScreen) page).getNameText();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the car model value of the car model screen, or "" otherwise.
     */
    @JavascriptInterface
    public String js_getRegisterCarModelInfo() {
        BaseMenuPage page = mAbstractAction;
        if (page == null) {
            return "";
        }
        if (!(page instanceof CarModelScreen)) {
            return "";
        }
        try {
            return ((CarModelScreen) page).getCarModelValue();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the regular positioning status as a string built by toString.
     */
    @JavascriptInterface
    public String js_getRegularPositioningControlInfo() {
        return PositioningSettings.getStatusInfo().toString();
    }

    /**
     * Asks DeviceActions whether the named location provider is enabled.
     */
    @JavascriptInterface
    public boolean js_getLocationProviderEnabled(String provider) {
        return DeviceActions.isBridgeProviderEnabled(this, provider);
    }

    @JavascriptInterface
    @Deprecated
    public String js_getSid() {
        return LoginAuthenticator.getSessionId();
    }

    /**
     * Returns navi information for the key as JSON, using the activity read from the field.
     */
    @JavascriptInterface
    public String js_getNaviInfo(String key) {
        return NaviJsBridge.getNaviInfoJson(mActivity, key);
    }

    @JavascriptInterface
    public String js_getPushCarrierCode() {
        return PushManager.getPushCategory();
    }

    /**
     * Returns 1 when no activity is attached. Any orientation other than portrait is reported as
     * landscape, so an undefined orientation also comes back as landscape.
     */
    @JavascriptInterface
    public int js_getOrientation() {
        AppCompatActivity activity = getActivity();
        if (activity == null) { return 1; }
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns a summary of the navi section for the turn number as JSON.
     */
    @JavascriptInterface
    public String js_getNaviSectionInfo(int turnNumber) {
        return NaviJsBridge.getSectionSummaryJson(this, turnNumber);
    }

    @JavascriptInterface
    public int js_getLocationPermissionLevel() {
        return MapApplication.getLocationPermissionLevel();
    }

    /**
     * Returns the map search box text. It returns "" on other screens, which is the same value as
     * an empty box.
     */
    @JavascriptInterface
    public String js_getSearchBoxText() {
        AbstractActivity activity = getActivity();
        if (activity == null) { return ""; }
        if (!isMapActivity()) { return ""; }
        return ((MapActivity) activity).getSearchBoxText();
    }

    /**
     * Loads a resource as JSON that includes the request status.
     */
    @JavascriptInterface
    public String js_getResourceRequestStatusAware(String name) {
        return ResourceLoader.loadResourceJson(mActivity, name);
    }

    @JavascriptInterface
    public String js_getSearchAlongRouteCarPoint() {
        return NaviJsBridge.getSearchAlongRouteCarPointJson(this);
    }

    /**
     * Returns the map mode number from the map engine utility.
     */
    @JavascriptInterface
    public int js_getMapLayerType() {
        return MapEngineUtil.getMapMode();
    }

    /**
     * Returns {"extension","level"} from the map, or "{}" when there is no map or navi screen.
     */
    @JavascriptInterface
    public String js_getExtensionMapLevel() {
        JSONObject json = new JSONObject();
        AbstractActivity activity = getActivity();
        if (activity == null) { return json.toString(); }
        try {
            if (isMapActivity() || isNaviActivity()) {
                MapActivity mapAct = ((MapActivity) activity);
                json.put("extension", mapAct.isExtensionMapMode());
                json.put("level", mapAct.getMapFloor());
            }
        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * Returns the nearby guide section number for the current turn from the navi bridge.
     */
    @JavascriptInterface
    public int js_getNearbyDisplayGuideSectionNo(int currentTurnNumber) {
        return NaviJsBridge.getNearbyGuideSectionNo(mActivity, currentTurnNumber);
    }

    /**
     * Reads the cached "navi_first_step_max_lead_in_distance" integer preference.
     */
    @JavascriptInterface
    public int js_getFirstStepMaxLeadInDistance() {
        return PreferenceCache.getInt("navi_first_step_max_lead_in_distance");
    }

    /**
     * Two-argument form. It returns the point as JSON, or null off a navi screen or when no point
     * is found.
     */
    @JavascriptInterface
    public String js_getPosSectionLineToMeter(int sectionNo, int getMmLat) {
        final AbstractActivity activity = getActivity();
        if (activity == null) {return null;}
        GeoPoint point = null;
        if (isNaviActivity()) {
            point = ((NaviActivity) activity).getPosSectionLineToMeter(sectionNo, getMmLat);
        }
        if (point != null) {
            return point.toJson();
        }
        return null;
    }

    /**
     * Returns the number of sections in the current route from the navi bridge.
     */
    @JavascriptInterface
    public int js_getSectionCount() {
        return NaviJsBridge.getSectionCount(this);
    }

    @JavascriptInterface
    public String js_getNaviSection(int turnNumber) {
        return NaviJsBridge.getSectionJson(mActivity, turnNumber);
    }


    

    @JavascriptInterface
    public String js_getSpRegisterPoiTemplateText() {
        return PoiTemplateStore.getPoiText();
    }

    /**
     * Returns 5 when no map activity is current. Otherwise it returns the activity's own bottom
     * sheet state.
     */
    @JavascriptInterface
    public int js_getStateBottomSheetBehavior() {
        Activity activity = getMapActivity();
        if (activity == null){
            return 5;
        }

        return ((MapActivity)activity).getStateBottomSheetBehavior();
    }

    /**
     * The next two getters return "" when no map activity is current.
     */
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

    /**
     * Returns the street position for the altitude value as JSON from the navi bridge.
     */
    @JavascriptInterface
    public String js_getStreetPosWithMeter(int altitude) {
       return NaviJsBridge.getStreetPosJson(this, altitude);
    }

	/**
	 * Returns -1 when no navi screen is current.
	 */
	@JavascriptInterface
	public int js_getTotalRest() {

		Activity activity = getNaviActivity();
		if (activity == null)
			return -1;

		return ((NaviActivity) activity).getTotalRest();
	}

    /**
     * Returns the tracking controller's last location as "[x,y]", or "" when there is no
     * controller or location.
     */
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
        // A key missing from the data gives "" through optString. A null activity or data that is
        // not valid JSON throws, and "" is returned as well.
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
        // Returns the raw data string of the activity. Unlike js_getTranData, it has no null
        // guard.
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

    /**
     * Returns the traffic layer flag of the map session, or -1 with no session.
     */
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

    /**
     * Hides the extension animation with the given id on the navi screen, on the calling thread.
     */
    @JavascriptInterface
    public void js_hideNaviViewMapExtensionAnimation(final int id) {

        Activity activity = getNaviActivity();
        if(activity == null){
            return;
        }

        ((NaviActivity)activity).hideNaviViewMapExtensionAnimation(id);
    }

    /**
     * Hides the mode control on the UI thread for either list page. The page is captured as
     * checked, so the static helper's cast matches the instanceof test.
     */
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
                hideModeControlForRegHist(action);
            });
        }

        else if(action instanceof RegisteredPointListScreen) {
            activity.runOnUiThread(()->{
                hideModeControlForRegPoint(action);
            });
        }
    }

    /**
     * Same pattern as js_hideRegModeControlView, for the move view of the history tab or the move
     * bar of the point list.
     */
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
                hideMoveViewForRegHist(action);
            });
        }

        else if(action instanceof RegisteredPointListScreen) {
            activity.runOnUiThread(()->{
                hideMoveBarForRegPoint(action);
            });
        }
    }

    /**
     * Opens the next URL through the page navigator. The two-argument overload uses openHref with
     * a parameter string.
     */
    @JavascriptInterface
    public void js_href(final String url) {

    	PageNavigator.openNextUrl(this, url);
    }

    /**
     * Opens the URI with ACTION_VIEW in a new task. A null intent from createActionIntent returns
     * before anything starts.
     */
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

    /**
     * Queues the floor button update. js_setFloorBtnStatus runs the same update at once instead.
     */
    @JavascriptInterface
    public void js_initMapFloorButton(final boolean flag) {
        js_setVisibleMapFloorButton(flag);
    }
    
    /**
     * Returns the contents of a file in internal storage, or "" when there is no activity or
     * reading fails.
     */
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

    /**
     * Hides the route name on the top page. It acts only while a SelroRenTopView is attached.
     */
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

    /**
     * Same as above for RouteTopScreen. This guard tests RouteTopScreen itself, so the cast always
     * matches.
     */
    @JavascriptInterface
    public void js_invisibleRegRouteName() {
        if(mAbstractAction==null) return;
        if(!(mAbstractAction instanceof RouteTopScreen)) return;

        try {
            ((RouteTopScreen)mAbstractAction).hideTitle(this);
        } catch (Exception e) {
        }
    }
    
    /**
     * Reports whether the POI id falls in its first-contact month, as recorded in achievement
     * storage.
     */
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

    /**
     * Sets the wizard's error fallback on the UI thread. On any other activity the flag is
     * ignored.
     */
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

    /**
     * Always false in this build.
     */
    @JavascriptInterface
    public boolean js_isDebugMode() {
        return false;
    }

    /**
     * Asks the dialog helper whether a dialog is showing on the current activity.
     */
    @JavascriptInterface
    public boolean js_isDialogShowing() {
        return DialogHelper.isDialogShowing(getActivity());
    }

    /**
     * False when there is no navi screen, no navi engine, or the engine reports no circle.
     */
    @JavascriptInterface
    public boolean js_isDrawAkakunCircle() {

        Activity activity = getNaviActivity();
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

    /**
     * Reads extension mode from the map view itself, not from the activity. A view that is not yet
     * created gives false.
     */
    @JavascriptInterface
    public boolean js_isExtensionMapMode() {
        if (isMapActivity() || isNaviActivity()) {
            AbstractActivity activity = getActivity();
            if (activity == null) {
                return false;
            }

            MapView mapView = ((MapActivity)activity).getMapView();
            if(mapView != null) {
                return mapView.isExtensionMode();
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

    /**
     * Reports whether the startup billing check has finished.
     */
    @JavascriptInterface
    public boolean js_isFinishedCheckBillingInfoOnBoot() {
        return MapApplication.isFinishedCheckBillingInfoOnBoot();
    }

    @JavascriptInterface
    public boolean js_isFlightMode() {

    	return DeviceActions.isAirplaneModeOn();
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

    /**
     * Returns the camera permission flag the app keeps in the application class.
     */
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
        return MapApplication.hasLocationPermission();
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

    /**
     * True only when the history tab is attached and has a history selection. The point list page
     * gives false here.
     */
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

    /**
     * The cast to MapActivity is made on any activity without a screen check, and the result is
     * returned to script as is.
     */
    @JavascriptInterface
    public boolean js_isInHousingMapSearchAreaMeter(long resultX, long resultY) {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        return ((MapActivity) activity).isInHousingMapSearchAreaMeter(resultX, resultY);
    }

    /**
     * True only when the current history entry has finished loading. A missing history or entry,
     * or any failure, gives false.
     */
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

            PageRequest req = history.getCurrent();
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

        return DeviceActions.isSilentMode();
    }

    @JavascriptInterface
    public boolean js_isMemberStatusMember() {
        return MemberStatus.isMember();
    }

    /**
     * モバイルネットワーク接続中か*/
    @JavascriptInterface
    public boolean js_isMobileConnected() {

        return DeviceActions.isMobileDataActive();

    }

    /**
     * Reports whether navigation is paused through the navi bridge.
     */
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

    /**
     * True only on map or navi screens that show the no-GPS icon.
     */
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

    /**
     * Casts the navi engine to NaviController to ask whether navigation is running.
     */
    @JavascriptInterface
    public boolean js_isOnRoute() {

        final Navi navi = getNavi();
        if (navi == null) {
            return false;
        }

        return ((NaviController)navi).isRunningNavi();
    }

    /**
     * Encodes two checks as "p_l", where each part is 1 or 0. For example, a parking POI that is
     * not for large cars gives "1_0". If parsing fails, the string built so far is returned, which
     * is "" when the JSON is malformed.
     */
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

    /**
     * Off a navi screen, or when no housing map data exists, this returns false without testing
     * the position.
     */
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
        // Returns -1 with no activity. Otherwise it returns the activity's battery optimisation
        // state code.
        AbstractActivity activity = this.mActivity;
        if(activity == null){
            return -1;
        }else{
            return PositioningSettings.getBatteryOptimizationState(activity);
        }
    }

    /**
     * Checks the selection of either list page: registrations on the history tab and checked items
     * on the point list. Other pages give false.
     */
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

    /**
     * Asks the activity whether it is the root map activity, and returns false when none is
     * attached.
     */
    @JavascriptInterface
    public boolean js_isRootMap() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        return activity.isRootMapActivity();
    }

    /**
     * Checks through the navi bridge whether the outdoor stretch before the goal section enters
     * indoors.
     */
    @JavascriptInterface
    public boolean js_isSectionOutdoorBeforeIndoor(int startSection, int goalSection) {
        return NaviJsBridge.isIndoorEntrance(this, startSection, goalSection);
    }

    /**
     * Both fukidasi address checks always return false.
     */
    @JavascriptInterface
    public boolean js_isSetAddressToAddressFukidasi() {

        return false;
    }

    @JavascriptInterface
    public boolean js_isSetAddressToPresentFukidasi() {

        return false;

    }

    /**
     * Reports whether the map engine has loaded a map.
     */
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


    /**
     * Asks the navi screen whether the start position is in the housing map start area, and
     * returns false elsewhere.
     */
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

    /**
     * Reports the stored flag that js_setStartUpFlowDialogOn sets.
     */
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

    /**
     * The three environment checks answer from cached preferences: main server, development build
     * and production server.
     */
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

    /**
     * Answers with the map setup readiness flag of the application.
     */
    @JavascriptInterface
    public boolean js_isValidDigitalCompass() {

        return MapApplication.isMapSetupReady();
    }


    /**
     * False when no navi screen is current. Otherwise it asks the activity about the
     * find-new-route view.
     */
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


    /**
     * Reports detail panel visibility on map screens only.
     */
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


    /**
     * Returns the app-wide forceFlag as it stands.
     */
    @JavascriptInterface
    public boolean js_is_href_now() {

        return MapApplication.forceFlag;
    }

    /**
     * Resets the boot-time notification schedule.
     */
    @JavascriptInterface
    public void js_judgeSetTimerWizard() {

    	NotificationScheduler.resetBootSchedule();
    }


    /**
     * Starts the fixed action in a new task with a fixed "from" extra. The progress indicator
     * closes after the start call returns.
     */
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

		// Note the argument order: x is passed as the second argument of setMapCenter and y as the
		// first.
		final Activity activity = getActivity();
		if(activity == null || (!isMapActivity() && !isNaviActivity()))
			return;

		// Captured at call time. The posted task updates the simulation pause only if a navi
		// activity was current then.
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


    /**
     * Forwards the array only when name is "Main", casting the activity to Main.
     */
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

    /**
     * Reuses the single ReturnStateRunnable: writes the new state, then posts it. After destroy
     * the runnable is null and the call does nothing.
     */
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

    /**
     * Forwards the tab type to the navi screen on the calling thread.
     */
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

    /**
     * Calls onMoveAddressPinPOI in the main WebView through the deferred js_function path.
     */
    @JavascriptInterface
    public void js_onMoveAddressPinPOI() {

        js_function("onMoveAddressPinPOI()");

    }

    @JavascriptInterface
    public  void js_onMoveMapOutsideJapan() {
        // The wrapper calls the handler only if window defines it, so pages without it see no
        // script error.
        js_function("(function(){ if(window.Android_onMoveMapOutsideJapan) Android_onMoveMapOutsideJapan(); })()");
    }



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

	/**
	 * Resets the sub view through the shared view utilities.
	 */
	@JavascriptInterface
	public void js_onUnload() {
		app.selroren.ActivityViewUtils.resetSubView(this);
	}

	/**
	 * Starts speech recognition on the current activity with the fixed request code passed here.
	 */
	@JavascriptInterface
	public void js_onsei() {
		DeviceActions.startSpeechRecognitionOnUi(getActivity(), 69);
	}

	/**
	 * Opens the drawer on the UI thread. A navi screen also passes the guard and is cast to
	 * MapActivity.
	 */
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
		// Writes the data to a file in internal storage. Failures are swallowed, so script cannot
		// tell if the write succeeded.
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

	/**
	 * Passes the arguments to the attached page's update hook. Any failure is swallowed.
	 */
	@JavascriptInterface
	public void js_partEdit(final String args)
	{
		try {
			if (this.mAbstractAction == null) {
				return;
			}
			this.mAbstractAction.onPageUpdate(args);
		} catch (Exception ex) {
		}
	}

	/**
	 * Dials the number through DeviceActions.
	 */
	@JavascriptInterface
	public void js_phoneto(String phoneNumber) {
		DeviceActions.dial(this, phoneNumber);
	}

	/**
	 * Forwards the sound file path to DeviceActions.invokeJs.
	 */
	@JavascriptInterface
	public void js_playSound(final String soundFilePath) {
		DeviceActions.invokeJs(this, soundFilePath);
	}

	/** 画面間の受け渡しデータにキーと値を追加し、現在の履歴にも反映する */
	@JavascriptInterface
	public void js_putTranData(String key, String docName)
	{
		// For example, with existing data {"a":"1"}, key "b" and value "2", the data becomes
		// {"a":"1","b":"2"}. putOpt adds nothing when the key or value is null.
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
			// The new data is stored on the activity first. It is then copied into the last
			// history entry and written to that entry's page file, so going back restores it.
			activity.setClearTranData(jo.toString());
			PageHistory ah = activity.getActivityState();
			if (ah == null) {
				return;
			}
			PageRequest ai;
			int index = ah.getCount()-1;
			// Without a history or a last entry, the activity data is updated but no page file is
			// written.
			if ((ai = ah.getEntry(index)) == null) {
				return;
			}
			ai.tranData = activity.getTranData();
			ah.writePage(ai, ah.pageFileName(index));
		}
		catch (Exception e){
		}
	}

	/**
	 * Refreshes the template on the edit screen. It acts only while a RegEditScreen is attached.
	 */
	@JavascriptInterface
	public void js_reflectRegisterPoiTemplate() {
		final BaseMenuPage ia = this.mAbstractAction;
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
		// Refreshes the route preview on the navi screen, on the calling thread.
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

	/**
	 * Records the current terms version through the session manager.
	 */
	@JavascriptInterface
	public void js_registerTermsVersion() {
		SessionManager.registerTermsVersion();
	}

	/** 画面点灯維持を解除 */
	@JavascriptInterface
	public void js_releaseScreenKeepOn() {
		// Clears the keep-screen-on flag and releases the wake lock, in that order, on the UI
		// thread. Nothing happens when no activity is attached.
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
		// Removes a value through the activity's own deferred path. The Immediately variant
		// removes it at once.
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
		// Removes the key from the app-wide cache that js_setGlobal writes.
		MapApplication.removeCacheValue(formName);
	}

	/** メニュー系アクティビティの場合、履歴を削除する */
	@JavascriptInterface
	public void js_removeHistory() {
		// Only menu-type activities let script pop history. On other activities the call is
		// dropped without calling onRemoveHistory.
		final AbstractActivity act = mActivity;
		if (act == null) {
			return;
		}
		if (!act.isMenuActivityOrSubClass()) {
			return;
		}
		this.postSafely(() -> removeHistoryEntry(act));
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
		// Deferred form: the removal runs on the posted task, in order with other posted bridge
		// calls.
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
		// Removes the key from the local map and writes the map back. A missing activity, map or
		// key leaves everything unchanged.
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

	/**
	 * Resets the session value stored by js_setRegHistData.
	 */
	@JavascriptInterface
	public void js_removeRegHistData() {
		MapApplication.resetSessionValue();
	}

	/** 指定キーの保存値を削除する */
	@JavascriptInterface
	public void js_removeSp(String code) {
		// Removes the key from the default secure store. The two-argument overload targets a named
		// store.
		SecureStorage.remove(code);
	}

	/** 保存値を全て削除する */
	@JavascriptInterface
	public void js_removeSpAll() {
		// Clears the whole default store only when an activity is attached.
		if(getActivity()==null)
			return;
		SecureStorage.clearAll();
	}

	/**
	 * Clears the POI template saved by js_saveSpTemplateInfo.
	 */
	@JavascriptInterface
	public void js_removeSpTemplateInfo() {
		PoiTemplateStore.clearPoiTemplate();
	}

	/**
	 * Resets the record of which user information has been displayed.
	 */
	@JavascriptInterface
	public void js_removeUserInformationSpData() {
		InformationManager.resetDisplayed();
	}

	/** 再描画 */
	@JavascriptInterface
	public void js_repaint() {
		// Asks the activity's WebView for a new layout on the UI thread.
		final AbstractActivity act = getActivity();
		if (act == null) {
			return;
		}
		try {
			post(new Runnable() {
				@Override
				public void run() {
					act.getWebView().requestRelayout();
				}
			});
		} catch (Exception ex) {
		}
	}

	@JavascriptInterface
	public String js_replaceCommonEditText(String text)
	{
		try {
			// Escapes quotes through the sanitizer. If that throws, the text is returned
			// unchanged.
			return TextSanitizer.escapeQuotes(text);
		} catch (Exception ex) {
		}
		return text;
	}

	/**
	 * Adds a visit-town shortcut from the string rectangle values and text. It returns whether
	 * DeviceActions succeeded.
	 */
	@JavascriptInterface
	public boolean js_requestNewVisitTownShortcut(String iconRectX, String iconRectY, String iconText, String rectNumber) {
		return DeviceActions.addVisitTownShortcut(iconRectX, iconRectY, iconText, rectNumber);
	}

	/** スクリプトからの権限要求 */
	@JavascriptInterface
	public void js_requestPermission(String js_app_requestStateId, String js_app_permissionName) {
		// The two-argument form passes the state id and permission name in that order. The
		// three-argument overload takes a permission, a callback and a repeat flag.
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

	/**
	 * Each positioning request helper needs an activity and returns false without one. The fixed
	 * numbers passed to the store are forwarded as they are.
	 */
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
		// Clears the positioning history and returns whether the store succeeded.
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
		// The tracking controller is told it is idle even when no navi engine exists, so that part
		// always happens.
		final Navi navi = getNavi();
		if (navi != null) {
			navi.resetGPSTimeout();
		}
		ShowHereController.notifyIdle();
	}

	/**
	 * Clears the genre filter type that js_setGenreSearchFilterType stores.
	 */
	@JavascriptInterface
	public void js_resetGenreSearchFilterType() {
		MapApplication.getInstance().resetGenreFilter();
	}

	@JavascriptInterface
	public void js_resetNaviUIController() {
		// Deferred through postSafely, so the controller reset runs on the UI thread.
		final JsBridge bridge = this;
		this.postSafely(() -> bridge.resetNaviUiControllerOnUi());
	}

	@JavascriptInterface
	public void js_resetRestDistance() {
		// The reset is posted on the activity checked here, and any exception is swallowed there.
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

	/**
	 * Restores the default app settings. The false flag is passed through to AppSettingDefaults.
	 */
	@JavascriptInterface
	public void js_resetSpAndReflectDefaultAppBasicSetting() {
		AppSettingDefaults.reset(false);
	}

	@JavascriptInterface
	public void js_resetSpAndReflectDefaultNaviSetting() {
		// Restores the default navi settings for the activity. The false flag is passed through.
		NaviSetting.resetSpAndReflectDefaultSetting(mActivity, false);
	}

	/**
	 * Restarts navigation with the restart flag set and finishAll off. Compare js_startNavi, which
	 * takes restart from script.
	 */
	@JavascriptInterface
	public void js_restartNavi(String naviId, String naviModeOpt){
		app.selroren.NaviJsBridge.startNaviFull(getActivity(), naviId, naviModeOpt, true, false);
	}

	/**
	 * Hands the JSON to PageHistory to update the saved page variables.
	 */
	@JavascriptInterface
	public void js_saveDocument(String json) {
		PageHistory.updateVars(this, json);
	}

	/**
	 * Saves the POI template position with its flag. js_removeSpTemplateInfo clears it.
	 */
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
		// The activity is read on the UI thread when the task runs, not when script calls.
		post(new Runnable() {
			@Override
			public void run() {
				getActivity().setScreenRotationLock(bool);
			}
		});
	}

	/**
	 * Sends the access list with the success flag through FlywheelLogger.
	 */
	@JavascriptInterface
	public void js_sendFlywheelLog(String accesslist, boolean issuccess) {
		FlywheelLogger.send(accesslist, issuccess);
	}

	/** ARナビの開始位置を設定 */
	@JavascriptInterface
	public void js_setARNaviStartPos(final long x, final long y)
	{
		// Sets the AR start position on the UI thread for the navi activity checked here.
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

	/**
	 * Returns 0 when a new page was attached and -1 otherwise. See setAction for the failure
	 * cases.
	 */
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
		// Adds a value through the activity's deferred path. The Immediately variant stores it at
		// once.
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
		// Enables or disables page-back on the history object. removeHistoryEntry checks this same
		// flag before popping.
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
					ah.setEnabled(bool);
				}
			});
		}
		catch (Exception ex) {
		}
	}

	/** 地図の向きを北向きにする */
	@JavascriptInterface
	public void js_setAngleNorth(){
		// Turns the map north on the UI thread. The screen check runs when the task runs, and
		// failures are swallowed.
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
		// The AR setters that follow share one pattern: the activity is captured, the navi check
		// is made on it, and runOnUiThread applies the value to that same activity.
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

	/**
	 * Binds the assumed speed option to its pull-down under the "arr_time_mode" key. It acts only
	 * while a NaviRouteUi is attached.
	 */
	@JavascriptInterface
	public void js_setAssumedSpeed(String sAssumedSpeed) {
		final BaseMenuPage ia = this.mAbstractAction;
		if (ia == null) {
			return;
		}
		if (!(ia instanceof NaviRouteUi)) {
			return;
		}
		try {
			((NaviRouteUi) ia).bindOption(this,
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
		// Applies the permission state to the regular positioning page on the UI thread. The page
		// is captured after its type check.
		final BaseMenuPage ia = this.mAbstractAction;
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

	/**
	 * Uses the map's current floor as the level and false for extension. With no map screen the
	 * level is 0.
	 */
	@JavascriptInterface
	public void js_setBasicPoint(int x, int y)
	{
		js_setBasicPoint(x, y, js_getMapLevel(),false);
	}

	/**
	 * Local counterpart of js_setBasicPoint(x, y), storing into the activity's local map.
	 */
	@JavascriptInterface
	public void js_setBasicPointLocal(int x, int y)
	{
		js_setBasicPointLocal(x, y, js_getMapLevel(),false);
	}

	/**
	 * Records the route count before rerouting, on the UI thread. Failures are swallowed.
	 */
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
		// Selects the bottom sheet tab on the map screen, on the calling thread.
		MapActivity ma = this.getMapActivity();
		if (ma == null) {
			return;
		}
		ma.setBottomSheetTabSelected(type);
	}

	/**
	 * Passes the bus stop name to the page's start hook. With no page the call throws inside the
	 * try and is ignored.
	 */
	@JavascriptInterface
	public void js_setBusstopName(String sBusStopName) {
		try {
			this.mAbstractAction.onPageStart(sBusStopName);
		} catch (Exception ex) {
		}
	}

	/**
	 * The car model setters post their values through the car model screen. They act only while
	 * that screen is attached.
	 */
	@JavascriptInterface
	public void js_setCarModelEditMode(int sIdMode, String sIdNumber) {
		final BaseMenuPage ia = this.mAbstractAction;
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
		final BaseMenuPage ia = this.mAbstractAction;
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

	/**
	 * Posts the charge category to the car model screen.
	 */
	@JavascriptInterface
	public void js_setChargeCategory(String sChargeCategory) {
		final BaseMenuPage ia = this.mAbstractAction;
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

	/**
	 * Passes the flag name and value to the page's result hook. With no page nothing happens.
	 */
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
	public void js_setClickPOIEnabled(boolean enabled) {
		// Enables or disables POI clicks on the calling thread, for map or navi screens.
		final AbstractActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		if (!isMapActivity() && !isNaviActivity()) {
			return; // マップ上でのみ対応
		}
		((MapActivity) activity).setClickPOIEnabled(enabled);
	}

    @JavascriptInterface
    public void js_setGroupNameText(final String groupName) {
        // The volatile field is read once into a local, so the null check, the type check and the
        // cast all see the same page even if another page is attached in between.
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof RegEditScreen)) return;
        if (groupName == null) return;

        // Page exceptions are swallowed so that nothing propagates back onto the WebView's JS
        // thread.
        try {
            RegEditScreen action = (RegEditScreen) mAbstractAction;
            action.setGroupText(groupName);
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviTraffic(final String data) {
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;
        if (data == null) return;

        try {
            // Each navi checkbox setter binds the same way: the raw JS data, a key name and the
            // view id of the included row.
            NaviRouteUi action = (NaviRouteUi) mAbstractAction;
            action.bindCheckbox(this, data, "vics", R.id.inc_navi_traffic);
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviStrby(final String data) {
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;
        if (data == null) return;

        try {
            NaviRouteUi action = (NaviRouteUi) mAbstractAction;
            action.bindCheckbox(this, data, "strby", R.id.inc_navi_strby);
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviExpress(final String data) {
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;
        if (data == null) return;

        try {
            NaviRouteUi action = (NaviRouteUi) mAbstractAction;
            action.bindCheckbox(this, data, "express", R.id.inc_navi_express);
            // Express is the only navi checkbox that also re-enters the page, and it does so after
            // the checkbox is bound with the same data.
            mAbstractAction.onPageEnter(this, data);
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviSmartic(final String data) {
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;
        if (data == null) return;

        try {
            NaviRouteUi action = (NaviRouteUi) mAbstractAction;
            action.bindCheckbox(this, data, "smartic", R.id.inc_navi_smartic);
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviTransit(final String data) {
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;
        if (data == null) return;

        try {
            NaviRouteUi action = (NaviRouteUi) mAbstractAction;
            action.setTransitSort(this, data);
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviTickettype(final String data) {
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;
        if (data == null) return;

        try {
            NaviRouteUi action = (NaviRouteUi) mAbstractAction;
            action.setTicketType(this, data);
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviOrbis(final String data) {
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;
        if (data == null) return;

        try {
            NaviRouteUi action = (NaviRouteUi) mAbstractAction;
            action.bindCheckbox(this, data, "orbis", R.id.inc_navi_orbis);
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviOnHighway(final String data) {
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;
        if (data == null) return;

        try {
            NaviRouteUi action = (NaviRouteUi) mAbstractAction;
            action.bindCheckbox(this, data, "on_highway", R.id.inc_navi_highway);
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviNoUseFerry(final String data) {
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;

        // Unlike the other navi setters, null data is passed through to setNoUseFerry.
        NaviRouteUi action = (NaviRouteUi) mAbstractAction;
        try {
            action.setNoUseFerry(this, data);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setLayout(final String layout) {
        // There is no page or type check here. With no page attached, the call throws inside the
        // try and is ignored.
        try {
            mAbstractAction.reloadPage(layout);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setCurrentFocusTimetable(final String data) {
        // Any page type is accepted. The call is forwarded to the base page, and a missing page is
        // absorbed by the catch.
        try {
            mAbstractAction.onButtonTap(this, data);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setSelroRenTopCartype(final String data) {
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof SelroRenTopView)) return;
        if (data == null) return;
        try {
            SelroRenTopView action = (SelroRenTopView) mAbstractAction;
            action.setCarTypeText(this, data);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setSelroRenTopPriority(final String data) {
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof SelroRenTopView)) return;
        if (data == null) return;
        try {
            SelroRenTopView action = (SelroRenTopView) mAbstractAction;
            action.updateDisplayOrder(this, data);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setSelroRenTopDateTime(final String data) {
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof SelroRenTopView)) return;
        if (data == null) return;
        try {
            SelroRenTopView action = (SelroRenTopView) mAbstractAction;
            action.updateDateTime(this, data);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setSelroRenTopViaICVisibility(final String data) {
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof SelroRenTopView)) return;
        if (data == null) return;
        try {
            SelroRenTopView action = (SelroRenTopView) mAbstractAction;
            action.updateViaCount(this, data);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setSelroRenTopWhen(final String data) {
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof SelroRenTopView)) return;
        if (data == null) return;
        try {
            SelroRenTopView action = (SelroRenTopView) mAbstractAction;
            action.setWhenToggle(data);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setSelroRenTopICNameOrHint(final String data) {
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof SelroRenTopView)) return;
        if (data == null) return;
        try {
            SelroRenTopView action = (SelroRenTopView) mAbstractAction;
            action.updateIcPanel(this, data);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setICFwSrchListOffset(final int data) {
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if (mAbstractAction == null) return;
        // Offsets only apply to the spot list page. The int arrives unchecked, so negative values
        // are forwarded as they are.
        if (!(mAbstractAction instanceof SpotListView)) return;
        try {
            SpotListView action = (SpotListView) mAbstractAction;
            action.onPageScrolled(this, data);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setNaviHeadUp(final boolean status) {
        NaviJsBridge.setHeadUp(this, status);
    }

    @JavascriptInterface
    public void js_setHeadUp() {
        setHeadUp(true);
    }

    @JavascriptInterface
    public void js_setNaviFirstStepPOIWithJsonStr(final String jsonStr){
        post(new Runnable() {
            @Override
            public void run() {
                // The navi session is checked when the posted task runs, not when JS calls. A
                // session that ends in between turns the call into a no-op.
                if (MapApplication.getNaviSession() == null) return;
                ItemData[] pois = PoiJsonParser.parsePoiList(jsonStr, false);
                // A null or empty parse result keeps the current first-step POIs, so an empty list
                // from JS never clears them.
                if(pois == null || pois.length <= 0) return;
                // This runs on the posted task, so the activity checks inside
                // js_setNaviFirstStepPOI are evaluated at that time.
                js_setNaviFirstStepPOI(pois);
            }
        });
    }

    @JavascriptInterface
    public void js_setFindNewRouteInfoAll(final String jsonStr) {
        final AbstractActivity activity = this.getActivity();
        if (activity == null) return;
        // The navi-activity check happens before posting. The cast inside run depends on the
        // activity captured here, not on whichever activity is current later.
        if (!activity.isNaviActivity()) return;
        activity.postSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jObj = new JSONObject(jsonStr);
                    ((NaviActivity) activity).setFindNewRouteInfoAll(jObj);
                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public void js_setDoorToDoorMap(final String jsonStr) {
        // A missing map activity ends the call before any JSON is parsed.
        MapActivity mapActivity = getMapActivity();
        if (mapActivity == null) return;
        try {
            // A null string or an object without "arrive_list" leaves the door-to-door state
            // untouched. If any entry lacks one of its four fields, getString or getInt throws and
            // the whole list is dropped, because setDoorToDoor is only reached after every entry
            // has parsed.
            JSONObject jsonObject = jsonStr != null ? new JSONObject(jsonStr) : null;
            if (jsonObject != null && jsonObject.has("arrive_list")) {
                JSONArray arriveList = jsonObject.getJSONArray("arrive_list");
                // These are four parallel arrays indexed by entry. Two entries give four arrays of
                // length 2, and index 1 of each array describes the same arrival. The call passes
                // longitudes before latitudes, which is the reverse of the order they are filled
                // in.
                String[] arriveIds = new String[arriveList.length()];
                int[] eaeLngs = new int[arriveList.length()];
                int[] eaeLats = new int[arriveList.length()];
                String[] arriveNms = new String[arriveList.length()];
                for (int i = 0; i < arriveList.length(); i++) {
                    JSONObject arrive = arriveList.getJSONObject(i);
                    arriveIds[i] = arrive.getString("arrive_id");
                    eaeLats[i] = arrive.getInt("eae_lat");
                    eaeLngs[i] = arrive.getInt("eae_lng");
                    arriveNms[i] = arrive.getString("arrive_nm");
                }
                mapActivity.setDoorToDoor(arriveIds, eaeLngs, eaeLats, arriveNms);
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void js_setDoorToDoorFocus(final String jsonStr) {
        // The raw string is forwarded unparsed, and null is passed through.
        MapActivity mapActivity = getMapActivity();
        if (mapActivity == null) return;
        mapActivity.setDoorToDoorFocus(jsonStr);
    }

    @JavascriptInterface
    public void js_setHighwayMode(final boolean highwayModeStatus) {
        final Activity activity = this.getActivity();
        if (activity == null) return;
        // The highway mode switch is marshalled onto the UI thread, while the JS call itself
        // returns at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NaviJsBridge.setHighwayMode2(JsBridge.this, highwayModeStatus);
            }
        });
    }

    @JavascriptInterface
    public void js_setNaviFirstStepPOI(final ItemData[] items) {
        AbstractActivity activity = this.getActivity();
        if (activity == null) return;
        // This guard is what makes the cast below valid. Items may be null and are forwarded
        // unchecked.
        if (!this.isNaviActivity()) return;
        ((NaviActivity) activity).setNaviFirstStepPOI(items);
    }

    @JavascriptInterface
    public void js_setCompanyIcon4GuideSymbolOnRoot(final String jsonStr) {
        final AbstractActivity activity = this.getActivity();
        if (activity == null) return;
        if (!this.isNaviActivity()) return;
        // The activity and its navi check are captured at call time. Parsing happens later, on the
        // posted task.
        this.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null string clears the company icons by passing null for all three arrays.
                    if (jsonStr == null) {
                        ((NaviActivity) activity).setCompanyIcon(null, null, null);
                    }

                    JSONArray jsonArray = new JSONArray(jsonStr);
                    String[] iconIds = new String[jsonArray.length()];
                    String[] iconUrls = new String[jsonArray.length()];
                    int[] iconIndexes = new int[jsonArray.length()];
                    // Missing keys get defaults per entry instead of failing the list. For
                    // example, [{"id":"a"},{"url":"u","index":3}] gives ids ["a", null], urls
                    // [null, "u"] and indexes [-1, 3].
                    for (int i = 0 ; i < jsonArray.length() ; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.has("id"))
                            iconIds[i] = jsonObject.getString("id");
                        else
                            iconIds[i] = null;

                        if (jsonObject.has("url"))
                            iconUrls[i] = jsonObject.getString("url");
                        else
                            iconUrls[i] = null;

                        if (jsonObject.has("index"))
                            iconIndexes[i] = jsonObject.getInt("index");
                        else
                            iconIndexes[i] = -1;
                    }

                    ((NaviActivity) activity).setCompanyIcon(iconIds, iconUrls, iconIndexes);

                } catch (Exception e) {}
            }
        });
    }

    @JavascriptInterface
    public void js_setEnableUseIndoorNaviBtn(final boolean  status) {
        final AbstractActivity activity = this.getActivity();
        if(activity == null) return;
        if (!isNaviActivity()) return;
        // View state changes must run on the UI thread, so the call is marshalled there. The navi
        // check above makes the cast inside valid.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NaviActivity action = (NaviActivity) activity;
                action.setEnableUseIndoorNaviButton(status);
            }
        });
    }

    @JavascriptInterface
    public void js_setEnableNaviStartBtn(final boolean status) {
        final AbstractActivity activity = this.getActivity();
        if(activity == null) return;
        if (!isNaviActivity()) return;
        // This follows the same pattern as the indoor button: the check is done at call time and
        // the cast and update run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NaviActivity action = (NaviActivity) activity;
                action.setEnableNaviStartButton(status);
            }
        });
    }

    @JavascriptInterface
    public void js_setNaviUse(final String data) {
        try {
            // Like js_setLayout, this has no guard. Every failure, including a missing page, is
            // swallowed.
            mAbstractAction.setCurrentTab(this, data);
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviWhen(final String time) {
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;
        if (time == null) return;

        try {
            // The lambda captures the local page checked above, not the field. The deferred call
            // therefore acts on that page even if the field changes before it runs.
            mActivity.postSafely(() -> JsBridge.setNaviWhenOnUi(mAbstractAction, time));
        } catch (Exception e) {}
    }

    @JavascriptInterface
    public void js_setNaviDateTime(final String time) {
        if (mAbstractAction == null) return;
        if (!(mAbstractAction instanceof NaviRouteUi)) return;
        if (time == null) return;

        try {
            final NaviRouteUi action = (NaviRouteUi) mAbstractAction;
            action.setDateTime(this, time);
        } catch (Exception e) {}
    }

    @Deprecated
    @JavascriptInterface
    public void js_setLocal_all(final String keyValueJsonStr) {
        final AbstractActivity activity = this.getActivity();
        if(activity == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                // A null string is dropped only once the posted task runs, so it still costs one
                // post.
                if(keyValueJsonStr == null) return;

                try {
                    // The existing local map is extended if there is one, otherwise a new map is
                    // started. Keys from this JSON overwrite entries with the same name, and
                    // non-string JSON values are stored in their string form.
                    HashMap<String, String> locals = activity.getLocal() != null ? activity.getLocal() : new HashMap<String, String>();
                    JSONObject jObj = new JSONObject(keyValueJsonStr);
                    Iterator iterator = jObj.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = jObj.getString(key);
                        locals.put(key, value);
                    }
                    activity.setLocal(locals);
                } catch (Exception e) {}
            }
        });
    }

    @Deprecated
    @JavascriptInterface
    public void js_setLocal(final String key, final String value) {
        // This is the deferred form: the write happens on the posted task, in post order relative
        // to other posted bridge calls.
        this.post(new Runnable() {
            @Override
            public void run() {
                js_setLocalImmediately(key, value);
            }
        });
    }

    @Deprecated
    @JavascriptInterface
    public void js_setLocalImmediately(final String key, final String value) {
        // This writes on the calling thread. It is the same read, put and set sequence that
        // js_setLocal defers.
        try {
            ActivityHost local = getActivity();
            if (local == null) return;
            // A missing local map is replaced by a new one holding only this key.
            HashMap<String, String> locals = local.getLocal() != null ? local.getLocal() : new HashMap<String, String>();
            locals.put(key, value);
            local.setLocal(locals);
        } catch (Exception e) {
        }
    }

    @Deprecated
    @JavascriptInterface
    public void js_setGlobal(final String key, final String value) {
        // This stores the value in the application-wide cache, not in the per-activity local map.
        MapApplication.putCacheValue(key, value);
    }

    @JavascriptInterface
    public void js_setContinueHousingMapNaviGoal() {
        final AbstractActivity activity = this.getActivity();
        if (activity == null) return;
        if (!isMapActivity() && !isNaviActivity()) return;
        this.postSafely(new Runnable() {
            @Override
            public void run() {
                ((MapActivity) activity).setContinueHousingMapNaviGoal();
            }
        });
    }

    @JavascriptInterface
    public void js_setHousingMapClear(final boolean isClear) {
        // The flag is set application-wide, and no activity needs to be present.
        MapApplication.setIgnoreSimFlag(isClear);
    }

    @JavascriptInterface
    public void js_setMapHandlerIntFinish(boolean isFinish) {
        MapActivity activity = getMapActivity();
        // Without a map activity, the finish flag is dropped.
        if (activity == null) return;
        activity.setMapHandlerIntFinish(isFinish);
    }

    @JavascriptInterface
    public void js_setFirebaseUserId(String s) {
        FirebaseEventLogger.setUserId(s);
    }

    @JavascriptInterface
    public void js_setFirebaseUserProperty(String s) {
        FirebaseEventLogger.setUserProperties(s);
    }

    @JavascriptInterface
    public void js_setIsSettingNotificationOn() {
        PushManager.syncNotificationSetting();
    }

    @JavascriptInterface
    public void js_setGuidanceSoundPattern(String soundPatternStr) {
        VoiceGuidancePlayer.setSoundPattern(soundPatternStr);
    }

    @JavascriptInterface
    public void js_setDetailIconByType(final int type) {
        AbstractActivity activity = this.getActivity();
        if (activity == null) return;
        if(!isMapActivity()) return;
        post(new Runnable() {
            @Override
            public void run() {
                ((MapActivity) activity).setDetailIconByType(type);
            }
        });
    }

    /**
     * Examples of the normalisation: 1 stays 1 and -3 becomes 0.
     */
    @JavascriptInterface
    public void js_setMapLayerMapType(final int mapType) {
        // Unknown map types fall back to 0
        final int type = (mapType == 0 || mapType == 1 || mapType == 2) ? mapType : 0;
        // The map type is normalized before posting, so the task only ever sees 0, 1 or 2. For
        // example, 5 becomes 0.
        post(new Runnable() {
            @Override
            public void run() {
                MapController controller = MapApplication.getNaviSession();
                // Without an active navi session the layer change is silently dropped.
                if (controller == null) return;
                controller.zoomToLevel(type);
            }
        });
    }

    /**
     * Applies the navi configuration string for the activity as read from the field.
     */
    @JavascriptInterface
    public void js_setNaviConfig(String naviConfig) {
        NaviSetting.setNaviConfig(mActivity, naviConfig);
    }

    /**
     * Applies the floor button state at once, not queued. Compare js_initMapFloorButton.
     */
    @JavascriptInterface
    public void js_setFloorBtnStatus(final boolean  status) {
        js_setVisibleMapFloorButtonImmediately(status);
    }

    /**
     * Stores the genre filter type on the application. js_getGenreSearchFilterType reads it back.
     */
    @JavascriptInterface
    public void js_setGenreSearchFilterType(String s) {
        MapApplication.getInstance().setGenreFilterType(s);
    }

    /**
     * Stores the original pin info JSON on the application, read back by
     * js_getGenreSearchOriginalPinInfo.
     */
    @JavascriptInterface
    public void js_setGenreSearchOriginalPinInfo(final String originalPinInfoJsonStr) {
        MapApplication.getInstance().setSearchHistoryJson(originalPinInfoJsonStr);
    }

    /**
     * Selects the genre in the map's filter view, on the calling thread.
     */
    @JavascriptInterface
    public void js_setFilterSelectedMapGenreSearchFilterView(final String selectGenreId) {
        final MapActivity activity = this.getMapActivity();
        if (activity == null) return;
        activity.setFilterSelectedMapGenreSearchFilterView(selectGenreId);
    }

    @JavascriptInterface
    public void js_setMapShowMode(final String mapModeStr) {
        // The map mode string is applied on the posted task, unparsed.
        postSafely(new Runnable() {
            @Override
            public void run() {
                MapEngineUtil.applyMapShowMode(mapModeStr);
            }
        });
    }

    @JavascriptInterface
    public void js_setMapTextSizeType(final int mapTextSizeType) {
        // The text size type is forwarded on the posted task, with no range check.
        postSafely(new Runnable() {
            @Override
            public void run() {
                MapEngineUtil.setMapFont(mapTextSizeType);
            }
        });
    }

    @JavascriptInterface
    public void js_setNaviSimulationControllerSpeedButtonText(int nowSpeedInt) {
        final NaviActivity activity = this.getNaviActivity();
        if (activity == null) return;
        // The speed value is applied on the UI thread. The null check on the navi activity is the
        // only guard.
        activity.runOnUiThread(() -> JsBridge.setSimulationSpeedButtonTextOnUi(activity, nowSpeedInt));
    }

    @JavascriptInterface
    public void js_setMapScale(final int scale) {
        AbstractActivity activity = getActivity();
        if (activity == null) return;
        // Only a map activity takes a scale. Other activities ignore the call without any error.
        if (activity instanceof MapActivity) {
            final MapActivity mapActivity = (MapActivity) activity;
            mapActivity.postSafely(new Runnable() {
                @Override
                public void run() {
                    mapActivity.setMapScale(scale);
                }
            });
        }
    }

    /**
     * Enables or disables the GPS button on the calling thread. It does not go through the UI
     * thread.
     */
    @JavascriptInterface
    public void js_setEnableGpsBtn(final boolean status) {
        final AbstractActivity activity = this.getActivity();
        if(activity == null) return;
        if (!isMapActivity()) return;
        ((MapActivity) activity).setEnableGpsBtn(status);
    }

    @JavascriptInterface
    public void js_setDetailPoi(final String pin) {
        final AbstractActivity activity = this.getActivity();
        if(activity == null) return;
        if(!isMapActivity()) return;
        // The map-activity check is done at call time. The detail POI is applied on the posted
        // task.
        post(new Runnable() {
            @Override
            public void run() {
                ((MapActivity) activity).setDetailPoi(pin);
            }
        });
    }

    /**
     * Passes the latitude and longitude strings to the map screen unparsed.
     */
    @JavascriptInterface
    public void js_setDispMapLatLng(final String macLat, final String macLng) {
        MapActivity activity = getMapActivity();
        if (activity == null) return;
        activity.setPoiLatLng(macLat, macLng);
    }

    /**
     * Toggles map address display on the map screen.
     */
    @JavascriptInterface
    public void js_setEnableMapAddress() {
        MapActivity activity = getMapActivity();
        if (activity == null) return;
        activity.switchEnableMapAddress();
    }

    /**
     * Shows the whole route on the navi screen, on the calling thread.
     */
    @JavascriptInterface
    public void js_setDispAllRoute() {
        NaviActivity activity = getNaviActivity();
        if (activity == null) return;
        activity.setDispAllRoute();
    }

    /**
     * Posts a refresh through the navi bridge actions for the current activity.
     */
    @JavascriptInterface
    public void js_setHomePOIFocus() {
        AbstractActivity activity = this.getActivity();
        if (activity == null) return;
        NaviBridgeActions.postRefresh(activity);
    }

    @JavascriptInterface
    public void js_setDetailIcon(final String id, final String num) {
        final AbstractActivity activity = this.getActivity();
        if(activity == null) return;
        if(!isMapActivity()) return;
        // This is the same pattern as js_setDetailPoi, with the id and num passed through
        // unchecked.
        post(new Runnable() {
            @Override
            public void run() {
                ((MapActivity) activity).setDetailIcon(id, num);
            }
        });
    }

	/**
	 * Passes the JSON to the route top screen's "when" handler. It acts only while a
	 * RouteTopScreen is attached.
	 */
	@JavascriptInterface
	public void js_setNaviWhenToggle(final String json) {
		final BaseMenuPage abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if(false == (abstractAction instanceof RouteTopScreen))
			return;
		try {
			((RouteTopScreen)abstractAction).handleWhenMessage(json);
		} catch(Exception e) {
		}
	}

	/**
	 * Sets the drawer contents on the UI thread. A navi screen is cast to MapActivity as well.
	 */
	@JavascriptInterface
	public void js_setNavigationDrawerContents(final String size) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if((false == isMapActivity()) && (false == isNaviActivity()))
			return;
		post(new Runnable() {
			@Override
			public void run() {
				((MapActivity)activity).setNavigationDrawerContents(size);
			}
		});
	}

	@JavascriptInterface
	public void js_setNavigationDrawerLockMode(final int lockMode) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if((false == isMapActivity()) && (false == isNaviActivity()))
			return;
		post(new Runnable() {
			@Override
			public void run() {
				((MapActivity)activity).setNavigationDrawerLockMode(lockMode);
			}
		});
	}

	/**
	 * Checks an item of the notification settings page on the UI thread. The page is captured
	 * after its type check, and failures are swallowed.
	 */
	@JavascriptInterface
	public void js_setNotificationItemCheckBox(final int position, final boolean checked) {
		final BaseMenuPage abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if(false == (abstractAction instanceof NotificationSettingsPage))
			return;
		final NotificationSettingsPage page = (NotificationSettingsPage)abstractAction;
		postSafely(new Runnable() {
			@Override
			public void run() {
				try {
					page.setItemChecked(position, checked);
				} catch(Exception e) {
				}
			}
		});
	}

	/**
	 * Both screen kinds pass the guard, and the task casts to NaviActivity. A map screen that is
	 * not a NaviActivity makes the task's cast fail on the UI thread.
	 */
	@JavascriptInterface
	public void js_setNowLoadingMapVisible(final boolean nowLoadingMapVisible, final boolean compassVisible) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if((false == isMapActivity()) && (false == isNaviActivity()))
			return;
		postSafely(new Runnable() {
			@Override
			public void run() {
				((NaviActivity)activity).setVisibleNowLoadingMap(nowLoadingMapVisible, compassVisible);
			}
		});
	}

	/**
	 * Builds option menu items from a JSON array. "id" becomes the name, "text" becomes the
	 * version, and other keys are stored as values. For example,
	 * [{"id":"m1","text":"Open","icon":"x"}] gives one item named m1.
	 */
	@JavascriptInterface
	public void js_setOptionMenu(final String data) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		post(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityHost holder = activity;
					ArrayList<DataNode> list = new ArrayList<DataNode>();
					// A parse failure drops the whole list, and the menu is left as it was.
					JSONArray jsonArray = new JSONArray(data);
					for(int i=0; i<jsonArray.length(); i++) {
						DataNode dn = new DataNode();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Iterator<String> arr = jsonObject.keys();
						while(arr.hasNext()) {
							String key = arr.next();
							if(key.equals("id"))
								dn.setName(jsonObject.getString(key));
							else if(key.equals("text"))
								dn.setVersion(jsonObject.getString(key));
							else
								dn.put(key, jsonObject.getString(key));
						}
						list.add(dn);
					}
					holder.setOptionMenu(list);
				} catch(Exception e) {
				}
			}
		});
	}

	/**
	 * Shows POIs from the JSON string on the current activity.
	 */
	@JavascriptInterface
	public void js_setPOI(final String jsonStr) {
		AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		poi.NaviBridgeActions.showPoisFromJson(activity, jsonStr);
	}

	@JavascriptInterface
	public void js_setPOIFocus(final String jsonStr) {
		poi.NaviBridgeActions.showNaviText(this, jsonStr);
	}

	@JavascriptInterface
	public void js_setPassingPointAdditionalPOI(final int position, final int lastPosition) {
		// The arguments are swapped on the way: lastPosition becomes the index and position
		// becomes the POI type.
		postSafely(() -> setPassingPointAdditionalPoiOnUi(lastPosition, position));
	}

	/**
	 * Turns route edit mode off on the navi screen, on the calling thread.
	 */
	@JavascriptInterface
	public void js_setPassingPointEditModeOff() {
		final NaviActivity activity = getNaviActivity();
		if(null == activity)
			return;
		activity.setNaviRouteEditMode(NaviActivity.NAVI_ROUTE_EDIT_MODE_OFF);
	}

	/**
	 * The no-argument form passes null and false. The overload ignores them and adds a pin at the
	 * current position.
	 */
	@JavascriptInterface
	public void js_setPinMapScreenCenter() {
		js_setPinMapScreenCenter(null, false);
	}

	/**
	 * The POI detail setters that follow pass their strings to the map screen unparsed, on the
	 * calling thread. Without a map activity they do nothing.
	 */
	@JavascriptInterface
	public void js_setPoiDetailInfoHeader(final String writerDt, final String dynamicTagJsonStr) {
		final MapActivity activity = getMapActivity();
		if(null == activity)
			return;
		activity.setPoiDetailInfoHeader(writerDt, dynamicTagJsonStr);
	}

	@JavascriptInterface
	public void js_setPoiDetailInfoMain(final String poiDetailDataJsonstr, final String buttonDataJsonStr) {
		final MapActivity MapActivity = getMapActivity();
		if(null == MapActivity)
			return;
		MapActivity.setPoiDetailInfoMain(poiDetailDataJsonstr, buttonDataJsonStr);
	}

	@JavascriptInterface
	public void js_setPoiDetailInfoMainExceptForEtcAndAccessLink(final String poiDetailDataJsonstr, final String buttonDataJsonStr) {
		final MapActivity MapActivity = getMapActivity();
		if(null == MapActivity)
			return;
		MapActivity.setPoiDetailInfoMainExceptForEtcAndAccessLink(poiDetailDataJsonstr, buttonDataJsonStr);
	}

	@JavascriptInterface
	public void js_setPoiDetailInfoMainForEntrance(final String jsonstr) {
		final MapActivity MapActivity = getMapActivity();
		if(null == MapActivity)
			return;
		MapActivity.setPoiDetailInfoMainForEntrance(jsonstr);
	}

	/**
	 * Sets the point name or hint. It acts only while a NaviRouteUi is attached and the kind is
	 * non-null.
	 */
	@JavascriptInterface
	public void js_setPoiNameOrHint(final String kind) {
		if(null == mAbstractAction)
			return;
		if(false == (mAbstractAction instanceof NaviRouteUi))
			return;
		if(null == kind)
			return;
		try {
			((NaviRouteUi)mAbstractAction).setPointName(this, kind);
		} catch(Exception e) {
		}
	}

	/**
	 * Shows or hides the point direction on the UI thread. The screen check runs when the task
	 * runs.
	 */
	@JavascriptInterface
	public void js_setPointDirectionVisible(final boolean visible) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		post(new Runnable() {
			@Override
			public void run() {
				try {
					if(isMapActivity() || isNaviActivity()) {
						((MapActivity)activity).setPointDirectionVisible(visible);
					}
				} catch(Exception e) {
				}
			}
		});
	}

	/**
	 * x is stored as "positioning_lat" and y as "positioning_lng", both as decimal strings. For
	 * example, (5, 7) stores "5" and "7".
	 */
	@JavascriptInterface
	public void js_setPositioningCoord(int x, int y) {
		MapApplication.putCacheValue("positioning_lat", Integer.toString(x));
		MapApplication.putCacheValue("positioning_lng", Integer.toString(y));
	}

	/**
	 * Shows the gender and age errors on the profile settings page of the current activity.
	 */
	@JavascriptInterface
	public void js_setProfileLabelError(final String error) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		ProfileSettingsPage.showGenderAgeErrors(activity, error);
	}

	@JavascriptInterface
	public void js_setProfileSelectorText(final String map) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		ProfileSettingsPage.updateSelectorText(activity, map);
	}

	/**
	 * Looks up the checkbox inside the inc_line2 row when the task runs. If either view is
	 * missing, the failure is swallowed.
	 */
	@JavascriptInterface
	public void js_setPushCheckBox(final boolean flag) {
		postSafely(new Runnable() {
			@Override
			public void run() {
				try {
					AppCompatActivity activity = getActivity();
					if(null == activity)
						return;
					LinearLayout line2 = (LinearLayout)activity.findViewById(R.id.inc_line2);
					CheckBox chkbox = (CheckBox)line2.findViewById(R.id.chkbox);
					chkbox.setChecked(flag);
				} catch(Exception e) {
				}
			}
		});
	}

	/**
	 * Stores the string in the session value that js_getRegHistData reads.
	 */
	@JavascriptInterface
	public void js_setRegHistData(final String ql) {
		MapApplication.setSessionValue(ql);
	}

	/**
	 * Updates the delete list on the car model list page. A null JSON is dropped first.
	 */
	@JavascriptInterface
	public void js_setRegisterCarModeDeleteListView(final String json) {
		if(null == json)
			return;
		final BaseMenuPage abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if(false == (abstractAction instanceof CarModelListPage))
			return;
		try {
			((CarModelListPage)abstractAction).updateDeleteList(json);
		} catch(Exception e) {
		}
	}

	@JavascriptInterface
	public void js_setRegisterCarModeListView(final String json) {
		if(null == json)
			return;
		final BaseMenuPage abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if(false == (abstractAction instanceof CarModelListPage))
			return;
		try {
			((CarModelListPage)abstractAction).updateShowList(json);
		} catch(Exception e) {
		}
	}

	/**
	 * Reloads the registered POIs for the current activity through the map engine utility.
	 */
	@JavascriptInterface
	public void js_setRegisterPOI() {
		MapEngineUtil.reloadRegisteredPoi(getActivity());
	}

	/**
	 * Sets the setting button state of the regular positioning page on the UI thread.
	 */
	@JavascriptInterface
	public void js_setRegularPositioningSettingButtonStatus(final int status) {
		final BaseMenuPage abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if(false == (abstractAction instanceof RegularPositioningPage))
			return;
		postSafely(new Runnable() {
			@Override
			public void run() {
				((RegularPositioningPage)abstractAction).setSettingChecked(status);
			}
		});
	}

	/**
	 * Shows or hides the reroute change button on the navi screen, on the calling thread.
	 */
	@JavascriptInterface
	public void js_setRerouteChangeButtonVisible(boolean visible) {
		AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if(false == activity.isNaviActivity())
			return;
		((NaviActivity)activity).setVisibleRerouteChangeButton(visible);
	}

	/**
	 * Applies the return button image through the navi UI controller on the UI thread.
	 */
	@JavascriptInterface
	public void js_setReturnButtonDrawable(boolean isReturnJam) {
		postSafely(() -> setReturnButtonDrawableOnUi(isReturnJam));
	}

	/**
	 * Changes route edit mode at the position on the navi screen, on the calling thread.
	 */
	@JavascriptInterface
	public void js_setRouteEditModeChange(int position, boolean isEnadledFlg) {
		NaviActivity activity = getNaviActivity();
		if(null == activity)
			return;
		activity.setRouteEditModeChange(position, isEnadledFlg);
	}

	/**
	 * Sets both visibilities on the map screen in one call.
	 */
	@JavascriptInterface
	public void js_setRouteSelectButtonFloatVisible(final boolean reSearchHousingMapVisible, final boolean routeSelectButtonContainerVisible) {
		final MapActivity mapActivity = getMapActivity();
		if(null == mapActivity)
			return;
		mapActivity.setRouteSelectButtonFloatVisible(reSearchHousingMapVisible, routeSelectButtonContainerVisible);
	}

	@JavascriptInterface
    public void js_setRouteSelectButtonTabsVisible(final boolean reSearchHousingMapVisible, final boolean routeSelectButtonContainerVisible) {
        final MapActivity mapActivity = getMapActivity();
        if(null == mapActivity)
            return;
        mapActivity.setRouteSelectButtonTabsVisible(reSearchHousingMapVisible, routeSelectButtonContainerVisible);
    }

	/**
	 * Mirror of js_releaseScreenKeepOn: it sets the keep-screen-on flag, then acquires the wake
	 * lock.
	 */
	@JavascriptInterface
	public void js_setScreenKeepOn() {
		if(null == mActivity)
			return;
		post(new Runnable() {
			@Override
			public void run() {
				AbstractActivity.setScreenKeepOn(true);
				WakeLockManager.getInstance().acquire();
			}
		});
	}

	/**
	 * Passes the data to the page's bridge event hook. With no page nothing happens.
	 */
	@JavascriptInterface
	public void js_setScrollTo(final String data) {
		try {
			mAbstractAction.onBridgeEvent(this, data);
		} catch(Exception e) {
		}
	}

	@JavascriptInterface
	public void js_setSearchBoxText(final String text) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		// On non-map screens, only menu activities receive the text, through
		// window.onFwTextChange. Other activities drop it.
		if(false == isMapActivity()) {
			if(activity.isMenuActivityOrSubClass()) {
				try {
					// the text is passed as an escaped JS string literal
					activity.evaluateJavaScriptFunction("(function(){ if(window.onFwTextChange) onFwTextChange(" + JSONObject.quote(String.valueOf(text)) + "); })()");
				} catch(Exception e) {
				}
			}
			return;
		}
		postSafely(() -> setSearchBoxTextOnUi(activity, text));
	}

	/**
	 * The index comes from "select". For example, {"select":3} selects row 3 of the
	 * sellection_list view.
	 */
	@JavascriptInterface
	public void js_setSelection(final String json) {
		post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject obj = new JSONObject(json);
					int index = obj.getInt("select");
					AppCompatActivity activity = getActivity();
					ListView list = (ListView)activity.findViewById(R.id.sellection_list);
					list.setSelection(index);
				} catch(JSONException e) {
				}
			}
		});
	}

	@JavascriptInterface
	public void js_setShowMapWithPinFromMenu(final boolean flag) {
		MapApplication.setShowMapWithPinFromMenu(flag);
	}

	@JavascriptInterface
	@Deprecated
	public void js_setSid(String sessionId) {
		LoginAuthenticator.updateSessionId(sessionId);
	}

	/**
	 * Accepts either page kind and casts both to PoiListBase. A page of either kind that is not a
	 * PoiListBase fails the cast inside the try.
	 */
	@JavascriptInterface
	public void js_setSortTextForFwSearch(final String text) {
		final BaseMenuPage abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if((false == (abstractAction instanceof SearchResultViewFactory)) && (false == (abstractAction instanceof BalloonStyle)))
			return;
		try {
			((PoiListBase)abstractAction).postSetTitle(text);
		} catch(Exception e) {
		}
	}

	/**
	 * Sets the sort text on the housing map result page asynchronously.
	 */
	@JavascriptInterface
	public void js_setSortTextForHousingMap(final String text) {
		final BaseMenuPage abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if(false == (abstractAction instanceof PoiResultView))
			return;
		try {
			((PoiResultView)abstractAction).setSortTextAsync(text);
		} catch(Exception e) {
		}
	}

	/**
	 * Dispatches the sort id to the history tab or the point list on the UI thread, using the page
	 * captured here.
	 */
	@JavascriptInterface
	public void js_setSortTextForRegHist(final int sortOrderId) {
		final BaseMenuPage abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		final Activity activity = getActivity();
		if(null == activity)
			return;
		if(abstractAction instanceof RegistrationHistoryTab) {
			activity.runOnUiThread(() -> setSortTextForRegHist(abstractAction, sortOrderId));
		} else if(abstractAction instanceof RegisteredPointListScreen) {
			activity.runOnUiThread(() -> setSortTextForRegPoint(abstractAction, sortOrderId));
		}
	}

	/**
	 * Writes to the default secure store only when an activity is attached. The three-argument
	 * overload has no such check.
	 */
	@JavascriptInterface
	public void js_setSp(String key, String value) {
		AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		SecureStorage.put(key, value);
	}

	/**
	 * Replaces the default store's values from JSON, again only when an activity is attached.
	 */
	@JavascriptInterface
	public void js_setSpAll(String value) {
		AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		SecureStorage.putJson(value);
	}

	/**
	 * Clears and sets the terms-of-service check that js_isTermsOfServiceCheck reads.
	 */
	@JavascriptInterface
	public void js_setSpTermsOfServiceCheckOff() {
		PositioningSettings.resetTermsOfServiceCheck();
	}

	@JavascriptInterface
	public void js_setSpTermsOfServiceCheckOn() {
		PositioningSettings.setTermsOfServiceChecked();
	}

	/**
	 * Stores the terms version string through the session manager.
	 */
	@JavascriptInterface
	public void js_setSpValueTermsVersion(String value) {
		SessionManager.setTermsVersion(value);
	}

	/**
	 * Binds walking speed under "speed1". js_setSpeed4 binds the other speed under "speed4".
	 */
	@JavascriptInterface
	public void js_setSpeed1(final String text) {
		if(null == mAbstractAction)
			return;
		if(false == (mAbstractAction instanceof NaviRouteUi))
			return;
		if(null == text)
			return;
		try {
			((NaviRouteUi)mAbstractAction).bindOption(this, text, "speed1", R.id.pull_speed1, NaviRouteUi.OptionKind.WALK_SPEED);
		} catch(Exception e) {
		}
	}

	@JavascriptInterface
	public void js_setSpeed4(final String text) {
		if(null == mAbstractAction)
			return;
		if(false == (mAbstractAction instanceof NaviRouteUi))
			return;
		if(null == text)
			return;
		try {
			((NaviRouteUi)mAbstractAction).bindOption(this, text, "speed4", R.id.pull_speed4, NaviRouteUi.OptionKind.SPEED);
		} catch(Exception e) {
		}
	}

	@JavascriptInterface
	public void js_setStartUpFlowDialogOn() {
		PositioningSettings.setStartupDialogShown();
	}

	/**
	 * Sets the bottom sheet state on the map screen, on the calling thread.
	 */
	@JavascriptInterface
	public void js_setStateBottomSheetBehavior(int behaviorState) {
		final MapActivity MapActivity = getMapActivity();
		if(null == MapActivity)
			return;
		MapActivity.setStateBottomSheetBehavior(behaviorState);
	}

	/**
	 * Applies the housing map state on the UI thread of the map activity checked here.
	 */
	@JavascriptInterface
	public void js_setStateMapTopHousingMap(final int state) {
		final MapActivity mapActivity = getMapActivity();
		if(null == mapActivity)
			return;
		postSafely(new Runnable() {
			@Override
			public void run() {
				mapActivity.setStateMapTopHousingMap(state);
			}
		});
	}

	/**
	 * Passes the station name to the page's reload hook.
	 */
	@JavascriptInterface
	public void js_setStationName(final String name) {
		try {
			mAbstractAction.onPageReload(name);
		} catch(Exception e) {
		}
	}

	/**
	 * Kept for scripts that call it. The body does nothing.
	 */
	@JavascriptInterface
	public void js_setStreetPoiWithJsonStr(String JsonStr) {}

	/**
	 * Sets GPS synchronisation through the navi bridge. js_isSyncGPS reads it back.
	 */
	@JavascriptInterface
	public void js_setSyncGPS(boolean isSync) {
		NaviJsBridge.setSyncGps(this, isSync);
	}

	/**
	 * Passes the tab data to the page's submit hook.
	 */
	@JavascriptInterface
	public void js_setTabSelected(final String data) {
		try {
			mAbstractAction.onSubmit(this, data);
		} catch(Exception e) {
		}
	}

	/**
	 * Sets the traffic level, resets jam data on a navi screen, then notifies onChangeVicsMode on
	 * map or navi screens. All of this runs on the UI thread.
	 */
	@JavascriptInterface
	public void js_setVICSMode(final int mode) {
		post(new Runnable() {
			@Override
			public void run() {
				MapController navi = MapApplication.getNaviSession();
				if(null == navi)
					return;
				navi.setVicsLevel(mode);
				AbstractActivity activity = getActivity();
				if(activity instanceof NaviActivity)
					((NaviActivity)activity).resetJam();
				if(isMapActivity() || isNaviActivity()) {
					js_function("onChangeVicsMode()");
				}
			}
		});
	}

	/**
	 * Sets the via point count. It acts only while a NaviRouteUi is attached and the kind is
	 * non-null.
	 */
	@JavascriptInterface
	public void js_setViaVisibility(final String kind) {
		if(null == mAbstractAction)
			return;
		if(false == (mAbstractAction instanceof NaviRouteUi))
			return;
		if(null == kind)
			return;
		try {
			((NaviRouteUi)mAbstractAction).setPointCount(this, kind);
		} catch(Exception e) {
		}
	}

	/**
	 * Sets both button visibilities on the UI thread. A navi screen is cast to MapActivity as
	 * well.
	 */
	@JavascriptInterface
	public void js_setVisibleBackToListBtn(final boolean visibleBackToListBtn, final boolean visibleChangeAppScreenBtn) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if((false == isMapActivity()) && (false == isNaviActivity()))
			return;
		post(new Runnable() {
			@Override
			public void run() {
				((MapActivity)activity).setVisibleBackToListBtn(visibleBackToListBtn, visibleChangeAppScreenBtn);
			}
		});
	}

	/**
	 * The detail-panel setters that follow use the map-only guard and post the view change.
	 */
	@JavascriptInterface
	public void js_setVisibleCloseBtn(boolean visible) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if(false == isMapActivity())
			return;
		post(new Runnable() {
			@Override
			public void run() {
				((MapActivity)activity).setVisibleCloseBtn(visible);
			}
		});
	}

	/**
	 * Passes data, type and id to the page's custom event hook.
	 */
	@JavascriptInterface
	public void js_setVisibleCtlTab(final String data, final String type, final String id) {
		try {
			mAbstractAction.onCustomEvent(this, data, type, id);
		} catch(Exception e) {
		}
	}

	@JavascriptInterface
	public void js_setVisibleDecideBtn(boolean visible) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if(false == isMapActivity())
			return;
		post(new Runnable() {
			@Override
			public void run() {
				((MapActivity)activity).setVisibleDecideBtn(visible);
			}
		});
	}

	@JavascriptInterface
	public void js_setVisibleDecideButton(boolean visible) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if(false == isMapActivity())
			return;
		postSafely(new Runnable() {
			@Override
			public void run() {
				((MapActivity)activity).setVisibleDecideButton(visible);
			}
		});
	}

	/**
	 * On the UI thread, shows exactly one of the delete and register buttons, then makes the
	 * detail layout visible.
	 */
	@JavascriptInterface
	public void js_setVisibleDeleteRegist(final boolean isRegist) {
		if(false == isMapActivity())
			return;
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		post(new Runnable() {
			@Override
			public void run() {
				final MapActivity mapActivity = ((MapActivity)activity);
				mapActivity.setVisibleDelRegBtn(isRegist);
				mapActivity.setVisibleRegBtn(!isRegist);
				mapActivity.setVisibleDetailInfoLayout(true);
			}
		});
	}

	/**
	 * The map activity applies this itself on its UI thread.
	 */
	@JavascriptInterface
	public void js_setVisibleDetailAffiliatedParkingInfo(boolean visibleFocusInfoFrame) {
		final MapActivity mapActivity = getMapActivity();
		if(null == mapActivity)
			return;
		mapActivity.setVisibleDetailAffiliateParkingInfoOnUiThread(visibleFocusInfoFrame);
	}

	@JavascriptInterface
	public void js_setVisibleDetailInfoFrameMarginUpper() {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if(false == isMapActivity())
			return;
		post(new Runnable() {
			@Override
			public void run() {
				((MapActivity)activity).setVisibleDetailInfoFrameMarginUpper();
			}
		});
	}

	/**
	 * Hiding the detail layout also hides the new visit town banner. Showing the layout leaves the
	 * banner as it is.
	 */
	@JavascriptInterface
	public void js_setVisibleDetailInfoLayout(boolean visible) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if(false == isMapActivity())
			return;
		post(new Runnable() {
			@Override
			public void run() {
				((MapActivity)activity).setVisibleDetailInfoLayout(visible);
				if(false == visible)
					((MapActivity)activity).setVisibleNewVisitTownBannerView(false);
			}
		});
	}



    /**
     * The boolean is returned to JavaScript synchronously as the result of the call.
     */
    @JavascriptInterface
    public boolean js_shouldShowCautionDPaymentBillingGraceDialogOnBoot() {
        final boolean shouldShow = BillingUtil.isCautionDialogDue();
        return shouldShow;
    }

    /**
     * Shares the text through DeviceActions.
     */
    @JavascriptInterface
    public void js_share(final String msg) {
        DeviceActions.shareText(this, msg);
    }

    /**
     * Acts only while the current page is a NaviRouteUi and the request is non-null; in every
     * other case the call is ignored.
     */
    @JavascriptInterface
    public void js_setWalk(final String request) {
        if(mAbstractAction == null) {
            return;
        }
        if(!(mAbstractAction instanceof NaviRouteUi)) {
            return;
        }
        if(request == null) {
            return;
        }
        // Any failure while applying the option is dropped, so it never reaches the JavaScript
        // caller as an exception.
        try {
            ((NaviRouteUi) mAbstractAction)
                    .bindOption(this, request, "footroute", R.id.pull_transit, NaviRouteUi.OptionKind.PREFERRED_ROUTE);
        } catch (Exception __) {
        }
    }

    /**
     * Both voice guidance setters store their values in VoiceGuidancePlayer.
     */
    @JavascriptInterface
    public void js_setVoiceGuidanceInCall(final boolean inCall) {
        VoiceGuidancePlayer.setVoiceGuidanceInCall(inCall);
    }

    @JavascriptInterface
    public void js_setVoiceGuidanceVolume(final String volume) {
        VoiceGuidancePlayer.setVolumeSetting(volume);
    }

    @JavascriptInterface
    public void js_setVoiceWord(final String word) {
        // mAbstractAction may be null here; the exception is swallowed
        try {
            mAbstractAction.onEvent(this, word);
        } catch (Exception __) {
        }
    }

    /**
     * Both map and navi screens pass this guard, but the runnable casts to MapActivity. Any
     * activity that passes the navi check must therefore also be a MapActivity, or the cast throws
     * on the UI thread.
     */
    @JavascriptInterface
    public void js_setVisibleVicsIconLayout(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        // Captures the activity found at call time. The runnable acts on that instance even if
        // another activity is current by the time it runs.
        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleVicsIconLayout(isVisible);
            }
        };
        post(msg);
    }

    /**
     * The cast is made on the captured activity inside the UI-thread task. Its navi check ran at
     * call time through isNaviActivity.
     */
    @JavascriptInterface
    public void js_setVisibleUseIndoorNaviBtn(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isNaviActivity()){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NaviActivity mapActivity = (NaviActivity)activity;
                mapActivity.setVisibleUseIndoorNaviButton(isVisible);
            }
        });
    }

    /**
     * Same pattern for the indoor switch button.
     */
    @JavascriptInterface
    public void js_setVisibleSwichIndoorButton(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isNaviActivity()){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NaviActivity mapActivity = (NaviActivity)activity;
                mapActivity.setVisibleNaviSwitchIndoorButton(isVisible);
            }
        });
    }

    /**
     * Tests the activity's type directly rather than through isNaviActivity, so this guard and the
     * cast below always agree.
     */
    @JavascriptInterface
    public void js_setVisibleSpeedLimit30KmPerHourIcon(final boolean isVisible) {
        final Activity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!(activity instanceof NaviActivity)){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                // An exception thrown inside a UI-thread runnable would go uncaught there and end
                // the process, so a failing update is dropped instead.
                try {
                    final NaviActivity mapActivity = (NaviActivity)activity;
                    mapActivity.setVisibleSpeedLimit30KmPerHourIcon(isVisible);
                }
                catch (Exception e) {
                }
            }
        };
        postSafely(msg);
    }

    /**
     * getMapActivity already ensures a map screen, and the post goes through that activity's own
     * postSafely.
     */
    @JavascriptInterface
    public void js_setVisibleShowSearchListHousingButton(final boolean isVisible) {
        final AbstractActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                ((MapActivity)activity).setVisibleShowSearchListHousingButton(isVisible);
            }
        };
        ((MapActivity)activity).postSafely(uithread);
    }

    /**
     * The share button visibility is posted for the map activity captured here.
     */
    @JavascriptInterface
    public void js_setVisibleShareBtn(final boolean b) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity()){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleShareBtn(b);
            }
        };
        post(msg);
    }

    /**
     * The request string is forwarded unparsed to the map screen on its UI thread.
     */
    @JavascriptInterface
    public void js_setVisibleSearchResultButton(final String request) {
        final MapActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        activity.postSafely(() -> setVisibleSearchResultButtonOnUi(activity, request));
    }

    @JavascriptInterface
    public void js_setVisibleSearchAlongRouteClearButton(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        // Asks the captured activity itself, so the check and the cast inside the runnable are
        // made on the same object.
        if(!activity.isNaviActivity()){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                try {
                    ((NaviActivity)activity).setVisibleSearchAlongRouteClearButton(isVisible);
                }
                catch (Exception __) {
                }
            }
        };
        activity.postSafely(msg);
    }

    /**
     * Same structure as the clear-button setter, for the search-along-route button.
     */
    @JavascriptInterface
    public void js_setVisibleSearchAlongRouteButton(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!activity.isNaviActivity()){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                try {
                    ((NaviActivity)activity).setVisibleSearchAlongRouteButton(isVisible);
                }
                catch (Exception __) {
                }
            }
        };
        activity.postSafely(msg);
    }

    /**
     * The top-of-map variant goes through the static helper. The variant below calls the activity
     * directly.
     */
    @JavascriptInterface
    public void js_setVisibleRegistPoiDisplaySwitchButtonMapTop(final boolean isVisible) {
        final MapActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        activity.postSafely(() -> setVisibleRegistPoiSwitchButtonOnUi(activity, isVisible));
    }

    @JavascriptInterface
    public void js_setVisibleRegistPoiDisplaySwitchButton(final boolean isVisible) {
        final MapActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                activity.setVisibleRegistPoiDisplaySwitchButton(isVisible);
            }
        };
        activity.postSafely(msg);
    }

    @JavascriptInterface
    public void js_setVisibleNoGpsIconFrame(final boolean flag) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        // As in js_setVisibleVicsIconLayout, a navi activity that reaches the MapActivity cast
        // below must be a MapActivity.
        if(!isNaviActivity() && !isMapActivity()){
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleNoGpsIconFrame(flag);
            }
        };
        post(runnable);
    }

    /**
     * Unlike its neighbours, this runs on the calling thread, not on the UI thread.
     */
    @JavascriptInterface
    public void js_setVisibleNaviStatusFloorInfoCurrent(final boolean flag) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isNaviActivity()){
            return;
        }
        final NaviActivity naviActivity = (NaviActivity)activity;
        naviActivity.setVisibleNaviStatusFloorInfoCurrent(flag);
    }

    /**
     * Shows or hides the navi start button on the UI thread for the captured activity.
     */
    @JavascriptInterface
    public void js_setVisibleNaviStartBtn(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isNaviActivity()){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NaviActivity)activity).setVisibleNaviStartButton(isVisible);
            }
        });
    }

    /**
     * Runs on the calling thread. The activity method is called as it is named.
     */
    @JavascriptInterface
    public void js_setVisibleNaviSpotDetail(final String type, final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isNaviActivity()){
            return;
        }

        ((NaviActivity)activity).setVisiblekNaviSpotDetail(type, isVisible);
    }

    /**
     * Uses the static helper on the UI thread with the navi activity that was null-checked.
     */
    @JavascriptInterface
    public void js_setVisibleNaviSimulationController(final boolean isVisible) {
        final NaviActivity activity = getNaviActivity();
        if(activity == null){
            return;
        }

        activity.runOnUiThread(() -> setVisibleSimulationControllerOnUi(activity, isVisible));
    }

    /**
     * Both route view setters run on the calling thread after the navi check.
     */
    @JavascriptInterface
    public void js_setVisibleNaviRoutePreviewView(final boolean b) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isNaviActivity()){
            return;
        }

        final NaviActivity mapActivity = (NaviActivity)activity;
        mapActivity.setVisibleNaviRoutePreviewView(b);
    }

    @JavascriptInterface
    public void js_setVisibleNaviRouteInfoViews(final boolean b) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isNaviActivity()){
            return;
        }

        final NaviActivity mapActivity = (NaviActivity)activity;
        mapActivity.setVisibleNaviRouteInfoViews(b);
    }

    /**
     * The navi activity lookup happens inside the posted helper, so the check and the use both run
     * on the UI thread.
     */
    @JavascriptInterface
    public void js_setVisibleNaviRegulationAvoidanceView(final boolean b) {
        final Runnable uithread = () -> setVisibleRegulationAvoidanceViewOnUi(b);
        postSafely(uithread);
    }

    /**
     * While MapApplication.locationUpdating is set, the request is ignored before any activity
     * lookup. A button state requested during that time is lost, not applied later.
     */
    @JavascriptInterface
    public void js_setVisibleNaviRerouteBtn(final boolean b) {
        if(MapApplication.locationUpdating) {
            return;
        }

        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isNaviActivity()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NaviActivity mapActivity = (NaviActivity)activity;
                mapActivity.setVisibleNaviRerouteBtn(b);
            }
        });
    }

    /**
     * Passes the visibility, IC name and IC info to the navi screen on its UI thread.
     */
    @JavascriptInterface
    public void js_setVisibleNaviICInfoViewLayout(final boolean visible, final String icName, final String icInfo) {
        final NaviActivity activity = getNaviActivity();
        if(activity == null){
            return;
        }
        activity.runOnUiThread(() -> setVisibleIcInfoViewOnUi(activity, visible, icName, icInfo));
    }

    /**
     * Shows or hides the first step view with its distance text, on the UI thread.
     */
    @JavascriptInterface
    public void js_setVisibleNaviFirstStep(final boolean b, final String dist) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isNaviActivity()){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NaviActivity mapActivity = (NaviActivity)activity;
                mapActivity.setVisibleNaviFirstStep(b, dist);
            }
        });
    }

    /**
     * The find-new-route setter swallows failures inside the posted task.
     */
    @JavascriptInterface
    public void js_setVisibleNaviFindNewRouteView(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!activity.isNaviActivity()){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                try {
                    final NaviActivity naviAct = (NaviActivity)activity;
                    naviAct.setVisibleNaviFindNewRouteView(isVisible);
                }
                catch (Exception __) {
                }
            }
        };
        activity.postSafely(msg);
    }

    /**
     * Map-only guard. The task casts the activity captured here.
     */
    @JavascriptInterface
    public void js_setVisibleNavi(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleNavi(isVisible);
            }
        };
        post(uithread);
    }

    /**
     * The two map-only setters that follow post through postSafely.
     */
    @JavascriptInterface
    public void js_setVisibleNewVisitTownBannerView(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleNewVisitTownBannerView(isVisible);
            }
        };
        postSafely(uithread);
    }

    @JavascriptInterface
    public void js_setVisibleNormalMapButton(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleNormalMapButton(isVisible);
            }
        };
        postSafely(uithread);
    }

    /**
     * Passes the message visibility and request to the navi screen on its UI thread.
     */
    @JavascriptInterface
    public void js_setVisibleMessage(final boolean b, final String request) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isNaviActivity()){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NaviActivity mapActivity = (NaviActivity)activity;
                mapActivity.setVisibleMessage(b, request);
            }
        });
    }

    @JavascriptInterface
    public void js_setVisibleMenuBtn(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        // The runnable casts to MapActivity for both screen kinds, so a navi activity accepted
        // here must also be a MapActivity.
        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleMenuBtn(isVisible);
            }
        };
        post(uithread);
    }

    /**
     * The tutorial setters that follow accept map or navi screens and cast to MapActivity in the
     * task.
     */
    @JavascriptInterface
    public void js_setVisibleMapTutorialSearch(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleMapTutorialSearch(isVisible);
            }
        };
        post(uithread);
    }

    @JavascriptInterface
    public void js_setVisibleMapTutorialSearchList(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleMapTutorialSearchList(isVisible);
            }
        };
        post(uithread);
    }

    /**
     * This tutorial setter casts to NaviActivity instead, so a map screen that is not a
     * NaviActivity fails that cast on the UI thread.
     */
    @JavascriptInterface
    public void js_setVisibleMapTutorialChangeHousingMap(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final NaviActivity mapActivity = (NaviActivity)activity;
                mapActivity.setVisibleMapTutorialChangeHousingMap(isVisible);
            }
        };
        postSafely(uithread);
    }

    @JavascriptInterface
    public void js_setVisibleMapTutorialDetailInfoReg(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleMapTutorialDetailInfoReg(isVisible);
            }
        };
        post(uithread);
    }

    @JavascriptInterface
    public void js_setVisibleMapTutorialDrawerMenu(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleMapTutorialDrawerMenu(isVisible);
            }
        };
        post(uithread);
    }

    @JavascriptInterface
    public void js_setVisibleMapTutorialGpsButton(final boolean isVisible) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleMapTutorialGpsButton(isVisible);
            }
        };
        post(uithread);
    }

    /**
     * getMapActivity ensures a map screen before the post.
     */
    @JavascriptInterface
    public void js_setVisibleMapTopHousingMap(final boolean b) {
        final AbstractActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                ((MapActivity) activity).setVisibleMapTopHousingMap(b);
            }
        };
        postSafely(msg);
    }

    /**
     * Shows or hides the scale view shown outside the housing map, for map or navi screens.
     */
    @JavascriptInterface
    public void js_setVisibleMapOutHousingMapUnlimitedDispScaleView(final boolean b) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleMapOutHousingMapUnlimitedDispScaleView(b);
            }
        };
        postSafely(msg);
    }

    @JavascriptInterface
    public void js_setVisibleMapFloorButton(final boolean b) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        // The cast and the call sit inside the try, so a mismatched activity type is swallowed as
        // well as a failing update.
        final Runnable msg = () -> {
            try {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleMapFloorButton(b);
            }
            catch (Exception __) {
            }
        };
        // runOnUiThread runs the update at once when already on the UI thread and otherwise queues
        // it.
        activity.runOnUiThread(msg);
    }

    /**
     * Performs the same update as js_setVisibleMapFloorButton, but on the calling thread. It
     * returns only after the update finishes instead of queuing it.
     */
    @JavascriptInterface
    public void js_setVisibleMapFloorButtonImmediately(final boolean b) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final MapActivity mapActivity = (MapActivity)activity;
        try {
            mapActivity.setVisibleMapFloorButton(b);
        }
        catch (Exception __) {
        }
    }

    /**
     * Runs on the calling thread and passes the filter name with the visibility.
     */
    @JavascriptInterface
    public void js_setVisibleMapGenreSearchFilterView(final boolean b, final String name) {
        final AbstractActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        final MapActivity mapActivity = (MapActivity)activity;
        mapActivity.setVisibleMapGenreSearchFilterView(b, name);
    }

    /**
     * The activity is passed both as receiver and as argument.
     */
    @JavascriptInterface
    public void js_setVisibleMyHomeRouteSelectButton(final boolean isVisible) {
        final MapActivity activity = getMapActivity();
        if(activity == null){
            return;
        }
        activity.setVisibleMyHomeRouteSelectButton(activity, isVisible);
    }

    /**
     * The map-screen check comes before the activity lookup; if either fails, the layout is left
     * untouched.
     */
    @JavascriptInterface
    public void js_setVisibleMainLayout(final boolean b, final boolean b2, final int appMode, final boolean b3) {
        if(!isMapActivity()){
            return;
        }

        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        ((MapActivity)activity).setVisibleMainLayout(b, b2, appMode, b3);
    }

    /**
     * Runs on the calling thread after getMapActivity.
     */
    @JavascriptInterface
    public void js_setVisibleListBtnBatch(final boolean b) {
        final MapActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        activity.setVisibleListBtnBatch(b);
    }

    /**
     * Map-only guard with a posted update.
     */
    @JavascriptInterface
    public void js_setVisibleIcResearchButton(final boolean b) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity()){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleIcResearchButton(b);
            }
        };
        postSafely(msg);
    }

    /**
     * Needs no activity: the map option is set through MapEngineUtil whatever screen is current,
     * from the posted runnable.
     */
    @JavascriptInterface
    public void js_setVisibleHousingMapShowMode(final boolean b) {
        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                MapEngineUtil.setMapOption(b);
            }
        };
        postSafely(msg);
    }

    /**
     * Both housing map setters post the update for the captured activity.
     */
    @JavascriptInterface
    public void js_setVisibleHousingMapNaviGoal(final boolean b) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleHousingMapNaviGoal(b);
            }
        };
        postSafely(msg);
    }

    @JavascriptInterface
    public void js_setVisibleHousingMapButton(final boolean b) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity()){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleHousingMapButton(b);
            }
        };
        postSafely(msg);
    }

    /**
     * Passes both button flags to the map in one posted call.
     */
    @JavascriptInterface
    public void js_setVisibleGpsBtn(final boolean b, final boolean b2) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity() && !isNaviActivity()){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleGpsBtn(b, b2);
            }
        };
        postSafely(msg);
    }

    /**
     * Map-only guard. The update goes through the deprecated post, which forwards to postSafely.
     */
    @JavascriptInterface
    public void js_setVisibleGenre(final boolean b) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity()){
            return;
        }

        final Runnable msg = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                mapActivity.setVisibleGenre(b);
            }
        };
        post(msg);
    }

    /**
     * Sets the window title through the shared view utilities.
     */
    @JavascriptInterface
    public void js_setWindowTitle(final String title) {
        ActivityViewUtils.setBridgeTitle(this, title);
    }

    /**
     * Copies the volatile field once. The null test, the type test and the call then all use the
     * same page, even if the field is reassigned in the meantime.
     */
    @JavascriptInterface
    public void js_setYomiName(final String request) {
        final BaseMenuPage mAbstractAction = this.mAbstractAction;
        if(mAbstractAction == null) {
            return;
        }
        if(!(mAbstractAction instanceof RegEditScreen)) {
            return;
        }
        if(request == null) {
            return;
        }
        try {
            ((RegEditScreen) mAbstractAction).setYomiText(request);
        } catch (Exception __) {
        }
    }

    /**
     * Applies every detail-panel setting in one UI pass. The panel's own visibility is set last,
     * after its icon, texts and buttons are filled in.
     */
    @JavascriptInterface
    public void js_setVisibleDetailInfoLayoutAll(final boolean b, final String s, final String s2, final int n, final String s3, final boolean b2, final String s4, final String s5, final boolean b3, final boolean b4, final boolean b5, final boolean b6, final boolean b7, final boolean b8, final boolean b9, final boolean b10) {
        final AbstractActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(!isMapActivity()){
            return;
        }

        final Runnable uithread = new Runnable() {
            @Override
            public void run() {
                final MapActivity mapActivity = (MapActivity)activity;
                // The icon named by s and s2 is used only when both are non-null and non-empty.
                // Otherwise the icon is chosen by the type number n; for example, s set with s2
                // empty falls back to n.
                if(s != null && s2 != null && !"".equals(s) && !"".equals(s2)) {
                    mapActivity.setDetailIcon(s, s2);
                }
                else {
                    mapActivity.setDetailIconByType(n);
                }
                mapActivity.setDetailPoi(s3);
                mapActivity.setVisibleGenre(b2);
                mapActivity.setDetailGenre(s4);
                mapActivity.setDetailCapacity(s5);
                mapActivity.setVisibleShareBtn(b3);
                mapActivity.setVisibleCloseBtn(b4);
                mapActivity.setVisibleDecideBtn(b5);
                mapActivity.setVisibleRegBtn(b7);
                mapActivity.setVisibleDelRegBtn(b8);
                // The registration tutorial is shown only while the register or the
                // delete-register button is visible, and is hidden otherwise.
                if(b7 || b8) {
                    mapActivity.setVisibleMapTutorialDetailInfoReg(true);
                }
                else {
                    mapActivity.setVisibleMapTutorialDetailInfoReg(false);
                }
                if(b9) {
                    mapActivity.setDetailPoiShowAll();
                }
                else {
                    mapActivity.setDetailPoiShowDefault();
                }
                mapActivity.setVisibleNavi(b6);
                // When navigation is hidden, the top image is given rounded corners. This method
                // never reverts that when navigation is shown again.
                if(!b6) {
                    mapActivity.setDetailInfoTopImageRounded();
                }
                mapActivity.setVisibleDetailArrowIcon(b10);
                // Set last so the panel appears or disappears only after the content above has
                // been applied.
                mapActivity.setVisibleDetailInfoLayout(b);
            }
        };
        postSafely(uithread);
    }

    /**
     * Bridge methods run off the UI thread. Map engine and view work is therefore handed to
     * postSafely instead of being done inline.
     */
    @JavascriptInterface
    public void js_show3DIcon() {
        // Loading the 3D group icons is posted rather than run on the JavaScript thread.
        postSafely(new Runnable() {

            @Override
            public void run() {
                MapEngineUtil.loadGroupIcons3D();
            }
        });
    }

    /**
     * The dialog requests that follow pass this bridge. The helper then finds the current activity
     * and any page it needs.
     */
    @JavascriptInterface
    public void js_showAddViaDialog(String dlg_title, int index) {
        DialogRequests.showAddViaDialog(this, dlg_title, index);
    }

    /**
     * Opens the app's system settings page for the activity as read from the field.
     */
    @JavascriptInterface
    public void js_showAppDetailsSettings() {
        DeviceActions.openAppSettings(mActivity);
    }

    @JavascriptInterface
    public void js_showAssumedSpeedSelectDialog(String dlgTitle, String options, boolean isCancelable) {
        // Dialog helpers that take the activity directly get a null check first. Those that take
        // the bridge itself receive this instead.
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showAssumedSpeedSelectDialog(a, dlgTitle, options, isCancelable);
    }

    /**
     * Shows the detail header on the map screen, on the calling thread.
     */
    @JavascriptInterface
    public void js_showBottomSheetDetailHeader() {
        MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }
        a.showBottomSheetDetailHeader();
    }

    @JavascriptInterface
    public void js_showBottomSheetDetailHeaderErrorMessage() {
        MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }
        a.showBottomSheetDetailHeaderErrorMessage();
    }

    /**
     * Opens the cancellation page, which js_cancelBillingSubscription acts on.
     */
    @JavascriptInterface
    public void js_showCancellationPage() {
        PageNavigator.openCancellationPage(mActivity);
    }

    @JavascriptInterface
    public void js_showCarModelSelectionDialog(String hashKey, String dlgTitle, String options,
                                               boolean isCancelable) {
        DialogRequests.showTitleCallbackDialog(this, hashKey, dlgTitle, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showCarModelSettingAppealDialog(String title, String message, String jsonBody,
                                                   boolean isCancelable) {
        DialogRequests.showJsonCallbackDialog(this, title, message, jsonBody, isCancelable);
    }

    @JavascriptInterface
    public void js_showCarModelSettingConfirmationDialog(String hashKey, String dlgTitle, String options,
                                                         boolean isCancelable) {
        DialogRequests.showTitleJsonDialog(this, hashKey, dlgTitle, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showCarModelSettingHintDialog(String title, String message, String jsonBody,
                                                 boolean isCancelable) {
        DialogRequests.showCarModelSettingHintDialog(this, title, message, jsonBody, isCancelable);
    }

    /**
     * Three-argument form. The overloads near the end of the class take a JSON list, a title, an
     * arrow flag and optional sub text.
     */
    @JavascriptInterface
    public void js_showCheckedListDialog(String dlgTitle, boolean isCancelable, String radioMode) {
        DialogRequests.showArrowDialog(this, dlgTitle, isCancelable, radioMode, false);
    }

    @JavascriptInterface
    public void js_showConfirmFinishingDialog() {
        // Opens the same exit confirmation as js_showTerminalDialog, so a change to one path
        // affects both.
        DialogRequests.showExitConfirmDialog(this);
    }

    @JavascriptInterface
    public void js_showCountdownDialog(String dialogTitle, String jsonBody, boolean isCancelable) {
        DialogRequests.showTimeInfoDialog(this, dialogTitle, jsonBody, isCancelable);
    }

    @JavascriptInterface
    public void js_showCustomToast(String message) {
        MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }
        // The null-checked map activity is passed both as receiver and as argument, so the toast
        // uses the same activity it is called on.
        a.showCustomToast(a, message);
    }

    @JavascriptInterface
    public void js_showCustomToastNotPassingPoint(String message) {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        // Same pattern as js_showCustomToast, but only a NaviActivity can show the
        // not-passing-point toast.
        a.showCustomToastNotPassingPoint(a, message);
    }

    /**
     * Shows a date-time dialog with buttons described by JSON.
     */
    @JavascriptInterface
    public void js_showDatetimeDialog(String title, String buttonJson, boolean cancelable) {
        DialogRequests.showDatetimeDialog(this, title, buttonJson, cancelable);
    }

    /**
     * Shows a long toast on the current activity.
     */
    @JavascriptInterface
    public void js_showDebugToast(String txt) {
        ToastUtil.showToastWithDuration(getActivity(), txt, Toast.LENGTH_LONG);
    }

    @JavascriptInterface
    public void js_showDeleteViaDialog(String dlg_title, int index) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showDeleteViaDialog(a, dlg_title, index);
    }

    /**
     * The full dialog is described by one JSON parameter and posted from the bridge.
     */
    @JavascriptInterface
    public void js_showDialogFull(final String param) {
        DialogRequests.postDialogJsonFromBridge(this, param);
    }

    /**
     * Two-argument form with a callback. The one-argument overload shows a delayed error.
     */
    @JavascriptInterface
    public void js_showErrorDialog(final String callBack, String messsage) {
        DialogHelper.showMessageDialogWithTitle(this, callBack, messsage);
    }

    @JavascriptInterface
    public void js_showFinishHousingMapDialog(String buttonJson, boolean isCancelable) {
        DialogRequests.showFinishHousingMapDialog(this, buttonJson, isCancelable);
    }

    @JavascriptInterface
    public void js_showFwInputDialog(String btnJson) {
        DialogRequests.showFwInputDialog(this, btnJson);
    }

    @JavascriptInterface
    public void js_showGenreSearchFilterBrandDialog(String title, String hash, String options,
                                                    boolean isCancelable) {
        DialogRequests.showGenreSearchFilterBrandDialog(this, title, hash, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showGuidanceSoundPatternListDialog(String title, String dlgData, String message) {
        DialogRequests.showGuidanceSoundPatternListDialog(this, title, dlgData, message);
    }

    @JavascriptInterface
    public void js_showHighwayRerouteButton() {
        final AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        // The cast to NaviActivity below relies on this check. Removing it would let a map screen
        // reach the cast.
        if (!a.isNaviActivity()) {
            return;
        }
        ((NaviActivity) a).showHighwayRerouteButton();
    }

    @JavascriptInterface
    public void js_showHousingMapUnlimitedExplanationDialog(String title, String hash, String options,
                                                            boolean isCancelable) {
        DialogRequests.showHousingMapUnlimitedExplanationDialog(this, title, hash, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showHousingMapWebtoCheckDialog(String json, boolean isCancelable) {
        final AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showHousingWebtoCheckDialog(a, json, isCancelable);
    }

    @JavascriptInterface
    public void js_showICFwInputDialog(final String json) {
        // A null json from script is dropped here, so the dialog helper never receives null.
        if (json == null) {
            return;
        }
        DialogRequests.showICFwInputDialog(this, json);
    }

    @JavascriptInterface
    public void js_showIndoorNaviTutorialDialog(String btnJson) {
        DialogRequests.showIndoorNaviTutorialDialog(this, btnJson);
    }

    @JavascriptInterface
    public void js_showInformationListDialog(String dialogTitle, String url, String prmDlgId, boolean showWeb) {
        // Only the title, url and dialog id are forwarded to InformationListActivity.
        if (mActivity != null) {
            InformationListActivity.launch(mActivity, dialogTitle, url, prmDlgId);
        }
    }

    /**
     * Shows the map address view on the map screen.
     */
    @JavascriptInterface
    public void js_showMapAddress() {
        MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }
        a.showMapAddressView();
    }

    @JavascriptInterface
    public void js_showMapFontDialog(String title, String hash, boolean isCancelable) {
        DialogRequests.showMapFontDialog(this, title, hash, isCancelable);
    }

    /**
     * Passes the start and via strings to the map screen for a route re-search.
     */
    @JavascriptInterface
    public void js_showMapForRouteSearchReSearch(String start, String via) {
        MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }
        a.showMapForRouteSearchReSearch(start, via);
    }

    /**
     * 機能　ＧＰＳ設定画面表示
     * 契機　jsから直接呼び出される
     */
    @JavascriptInterface
    public void js_showNativeSetting(final String message) {
        // Opens the location settings with the message for the current activity.
        DeviceActions.openLocationSettings(mActivity, message);
    }

    /**
     * JavaScriptInterface メソッド。
     * JavaScript からナビ画面 {@link NaviActivity} を表示する
     *
     * @param centerJson : 中心座標のJSラベル
     * @param optionJson : オプションのJSラベル
     */
    @JavascriptInterface
    public void js_showNavi(String centerJson, String optionJson) {
        // Unlike js_showNaviNaviActivity, this goes through startNaviFull with both trailing flags
        // false.
        NaviJsBridge.startNaviFull(getActivity(), centerJson, optionJson, false, false);
    }

    /**
     * The navi dialogs that follow each receive the raw parameter string and the cancel flag where
     * one is given.
     */
    @JavascriptInterface
    public void js_showNaviCautionStartDialog(String param) {
        DialogRequests.showNaviCautionStartDialog(this, param);
    }

    @JavascriptInterface
    public void js_showNaviDialog(String param, boolean canceal) {
        DialogRequests.showNaviDialog(this, param, canceal);
    }

    @JavascriptInterface
    public void js_showNaviFinishDialog(String param, boolean canceal) {
        DialogRequests.showNaviFinishDialog(this, param, canceal);
    }

    /**
     * ナビ
     *
     * @param centerJson 中心座標のJSラベル
     * @param optionJson オプションのJSラベル
     */
    @JavascriptInterface
    public void js_showNaviNaviActivity(String centerJson, String optionJson) {
        // Uses the plain startNavi entry point. Compare js_showNavi, which calls startNaviFull.
        NaviJsBridge.startNavi(getActivity(), centerJson, optionJson);
    }

    @JavascriptInterface
    public void js_showNaviOrbisInformation(final int index) {
        final AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        // The cast inside the Runnable relies on this check having passed. The Runnable captures
        // the final local a, not the field, so it uses the activity that was checked.
        if (!isNaviActivity()) {
            return;
        }
        // View work for the orbis information is moved onto the UI thread because this method is
        // entered from the JavaScript thread.
        a.runOnUiThread(new Runnable() {
            public void run() {
                ((NaviActivity) a).showNaviOrbisInformation(index);
            }
        });

    }

    @JavascriptInterface
    public void js_showNaviReStartDialog(String param) {
        DialogRequests.showNaviReStartDialog(this, param);
    }

    @JavascriptInterface
    public void js_showNaviRegulationPOIDetailDialog(String jsonData, boolean is_cancelable) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showNaviRegulationPOIDetailDialog(a, jsonData, is_cancelable);
    }

    @JavascriptInterface
    public void js_showNaviRerouteDialog(String param) {
        DialogRequests.showNaviRerouteDialog(this, param);
    }

    /**
     * ＪＡＶＡＳＣＲＩＰＴ連携インターフェース関数<br>
     * 経路詳細ダイアログを表示する<br>
     *
     * @param: param: web側より渡されるパラメータ
     */
    @JavascriptInterface
    public void js_showNaviRouteDetailDialog(String param) {
        DialogRequests.showNaviRouteDetailDialog(this, param);
    }

    @JavascriptInterface
    public void js_showNaviSimulationControllerPauseButton() {
        final NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        // The simulation controller buttons are views, so the change is run on the UI thread of
        // the activity that was null-checked.
        a.runOnUiThread(() -> a.showNaviSimulationControllerPauseButton());
    }

    @JavascriptInterface
    public void js_showNaviSimulationControllerPlayButton() {
        final NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        a.runOnUiThread(() -> a.showNaviSimulationControllerPlayButton());
    }

    @JavascriptInterface
    public void js_showNaviSnackBar(final String msg, final int mapId) {
        // The snackbar is built inside the posted Runnable. msg and mapId are final so the lambda
        // can capture them.
        postSafely(() -> showNaviSnackBarOnUi(msg, mapId));
    }

    @JavascriptInterface
    public void js_showNaviSpotDetail(final String uuid, final int iconCode) {
        final AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        // Only a navigation screen can show the spot detail. On any other activity the request is
        // ignored before anything is posted.
        if (!a.isNaviActivity()) {
            return;
        }

        postSafely(new Runnable() {
            public void run() {
                ((NaviActivity) a).showNaviSpotDetail(uuid, iconCode);
            }
        });
    }

    @JavascriptInterface
    public void js_showNaviVICSRegulationPOIDetailDialog(String jsonData, boolean is_cancelable) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showNaviVICSRegulationPOIDetailDialog(a, jsonData, is_cancelable);
    }

    /**
     * Both extension animation calls run on the calling thread and require a navi screen.
     */
    @JavascriptInterface
    public void js_showNaviViewMapExtensionAnimation(int option) {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        a.showNaviViewMapExtensionAnimation(option);
    }

    @JavascriptInterface
    public void js_showNaviViewMapExtensionAnimationForPause() {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        a.showNaviViewMapExtensionAnimationForPause();
    }

    @JavascriptInterface
    public void js_showNormalRerouteButton() {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        // The cast below relies on this check. On a non-navigation screen the request is dropped.
        if (!a.isNaviActivity()) {
            return;
        }

        ((NaviActivity) a).showNormalRerouteButton();
    }

    /**
     * The notice dialogs take only the cancel flag or the title.
     */
    @JavascriptInterface
    public void js_showNoticeArDialog(boolean isCancelable) {
        DialogRequests.showNoticeArDialog(this, isCancelable);
    }

    @JavascriptInterface
    public void js_showNoticeAvoidTrafficJamsDialog(boolean isCancelable) {
        DialogRequests.showNoticeAvoidTrafficJamsDialog(this, isCancelable);
    }

    @JavascriptInterface
    public void js_showNoticeHousingMapDialog(String title) {
        DialogRequests.showNoticeHousingMapDialog(this, title);
    }

    @JavascriptInterface
    public void js_showOffRouteToast(final String text, final int offMode) {
        // A process-wide flag on MapApplication can silence off-route toasts. When it is set, the
        // text and mode from JavaScript are discarded.
        if (MapApplication.sSuppressOffRouteToast) {
            return;
        }
        ToastUtil.showActivityToastWithDuration(mActivity, text, offMode);
    }


    @Deprecated
    @JavascriptInterface
    public void js_showOkDialog(final String bodyLabel, final boolean isCancelable) {
        DialogRequests.showSimpleDialogFromBridge(this, bodyLabel, isCancelable);
    }

    /**
     * Full OK dialog with a title, body, cancel flag and buttons described by JSON.
     */
    @JavascriptInterface
    public void js_showOkDialogFull(String title, String bodyLabel,
                                    final boolean isCancelable, String buttonJson) {
        DialogRequests.showMessageDialogFromBridge(this, title, bodyLabel, isCancelable,
                buttonJson);
    }

    @Deprecated
    @JavascriptInterface
    public void js_showOkDialogwithTitle(String title, final String bodyLabel,
                                         final boolean isCancelable) {
        DialogRequests.showMessageDialogTitledFromBridge(this, title, bodyLabel, isCancelable);
    }

    /**
     * Shows the connection error dialog on the activity as read from the field.
     */
    @JavascriptInterface
    public void js_showOutSideDialog() {
        DialogHelper.showConnectionError(mActivity);
    }

    /**
     * Queries the purchase state, then opens the appeal page with the given title, URL and
     * parameters.
     */
    @JavascriptInterface
    public void js_showPaidAppealPage(String title, String url, String getParam, boolean show3D) {
        PageNavigator.queryPurchaseAndOpen(mActivity, title, url, getParam, show3D);
    }

    /**
     * The dialog needs a navi screen and returns silently elsewhere.
     */
    @JavascriptInterface
    public void js_showPassingPointAdditionalDialog(String dlg_title, int index) {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showPassingPointAdditionalDialog(a, dlg_title, index);
    }

    @JavascriptInterface
    public void js_showPowerSavingModeReleaseOkDialog() {
        // No dialog is shown before Android 6.0, which has no doze power saving, so script may
        // call this unconditionally.
        if (!DeviceCapabilities.supportsDoze()) {
            return;
        }

        // OK ボタンのみ
        showPowerSavingModeReleaseDialog(161, 1);
    }

    @JavascriptInterface
    public void js_showPowerSavingModeReleasePermissionDialog() {
        // Same guard as the OK-only variant. Only the pair of values passed to
        // showPowerSavingModeReleaseDialog differs.
        if (!DeviceCapabilities.supportsDoze()) {
            return;
        }

        // 許可・拒否ボタン
        showPowerSavingModeReleaseDialog(160, 0);
    }

    @JavascriptInterface
    public void js_showPowerSavingModeReleaseYesNoDialog() {
        // Same guard as the other two power saving variants.
        if (!DeviceCapabilities.supportsDoze()) {
            return;
        }

        // はい・いいえボタン
        showPowerSavingModeReleaseDialog(162, 2);
    }

    /**
     * Shows progress with the text. js_closeProgress closes it.
     */
    @JavascriptInterface
    public void js_showProgress(final String text, final boolean is_set) {
        ActivityViewUtils.showProgress(getActivity(), text, is_set);
    }

    @JavascriptInterface
    public void js_showRegGroupMoveDialog(String dlgTitle, String listStr, String grpName,
                                          boolean isCancelable) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        // Shares showRegMoveDialog with js_showRegYomiMoveDialog. Here the fourth argument is a
        // group name, and there it is a yomi.
        DialogRequests.showRegMoveDialog(a, dlgTitle, listStr, grpName, isCancelable);
    }

    @JavascriptInterface
    public void js_showRegHistDelSnackBar(String nicon) {
        // The field is read once into a local. The instanceof checks and the helper call then all
        // act on the same page object, even if mAbstractAction is replaced while this method runs.
        BaseMenuPage action = mAbstractAction;
        if (action == null) {
            return;
        }

        // The delete snackbar is shown only when the current page is the registration history tab
        // or the registered point list. On any other page, or with no page set, the call does
        // nothing.
        if (!(action instanceof RegistrationHistoryTab
                || action instanceof RegisteredPointListScreen)) {
            return;
        }
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        RegHistHelper.showSnackbar(a, nicon);
    }

    @JavascriptInterface
    public void js_showRegYomiMoveDialog(String dlgTitle, String listStr, String yomi,
                                         boolean isCancelable) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        // Same helper as js_showRegGroupMoveDialog, with yomi in the group name position.
        DialogRequests.showRegMoveDialog(a, dlgTitle, listStr, yomi, isCancelable);
    }

    /**
     * The register dialogs pass the hash key as the callback handle.
     */
    @JavascriptInterface
    public void js_showRegisterCarModelNameDialog(String hashKey, String dlgTitle, String options,
                                                  boolean isCancelable) {
        DialogRequests.showRegisterCarModelNameDialog(this, hashKey, dlgTitle, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showRegisterPoiDiaplaySwitchingDialog(String title, String hash, String options,
                                                         boolean isCancelable) {
        DialogRequests.showRegisterPoiDisplaySwitchingDialog(this, title, hash, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showRegisterPoiTemplateDialog(String title, String hash, String options,
                                                 boolean isCancelable) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showRegisterPoiTemplateDialog(a, title, hash, options, isCancelable);
    }

    /**
     * The three regular positioning navigators share one pattern: capture the page, test its type,
     * then post the page change.
     */
    @JavascriptInterface
    public void js_showRegularPositioningHistory() {
        // アクションチェック
        BaseMenuPage action = mAbstractAction;
        if (action == null) {
            return;
        }

        if (!(action instanceof RegularPositioningPage)) {
            return;
        }

        postSafely(new Runnable() {
            public void run() {
                ((RegularPositioningPage)action).reloadHistoryPage();	// 定期測位履歴画面へ遷移
            }
        });
    }

    @JavascriptInterface
    public void js_showRegularPositioningHistoryDetail(String directorPath) {
        // アクションチェック
        BaseMenuPage action = mAbstractAction;
        if (action == null) {
            return;
        }

        if (!(action instanceof RegularPositioningPage)) {
            return;
        }

        postSafely(new Runnable() {
            public void run() {
                ((RegularPositioningPage)action).showHistoryDetail(directorPath);	// 定期測位履歴詳細画面へ遷移
            }
        });
    }

    @JavascriptInterface
    public void js_showRegularPositioningSetting() {
        // アクションチェック
        BaseMenuPage action = mAbstractAction;
        if (action == null) {
            return;
        }

        if (!(action instanceof RegularPositioningPage)) {
            return;
        }

        postSafely(new Runnable() {
            public void run() {
                ((RegularPositioningPage)action).showPage(RegularPositioningPage.PageType.SETTING);	// 定期測位設定画面へ遷移
            }
        });
    }

    /**
     * Shows the review dialog with the cancel flag.
     */
    @JavascriptInterface
    public void js_showReviewDialog(boolean isCancelable) {
        DialogRequests.showReviewDialog(this, isCancelable);
    }

    /**
     * Opens the route edit view with the mode, with the leading flag set to true.
     */
    @JavascriptInterface
    public void js_showRouteEditView(String mode) {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        a.showNaviRouteEditViewPre(true, mode);
    }

    /**
     * SAPA簡易ダイアログを表示する。
     */
    @JavascriptInterface
    public boolean js_showSAPADialog(int wMid) {
        // Returns a value to the calling script synchronously, so this runs to completion on the
        // JavaScript thread before the script continues.
        return NaviJsBridge.showSapaDialog(mActivity, wMid);
    }

    @JavascriptInterface
    public void js_showScaleButton() {
        final AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        // Uses instanceof instead of isNaviActivity because the target here is MapActivity. The
        // post goes through that activity's own postSafely.
        if (!(a instanceof MapActivity)) {
            return;
        }

        final MapActivity mapActivity = (MapActivity) a;
        // mapActivity is captured as a final local, so the posted work targets the instance that
        // passed the instanceof check.
        mapActivity.postSafely(() -> showScaleButtonOnUi(mapActivity));
    }

    /**
     * The search-along-route dialog takes the cancel flag and buttons described by JSON.
     */
    @JavascriptInterface
    public void js_showSearchAlongRouteDialog(boolean isCancelable, String buttonJson) {
        DialogRequests.showSearchAlongRouteDialog(this, isCancelable, buttonJson);
    }

    @JavascriptInterface
    public void js_showSearchResultButton() {
        final MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }

        // The search result button is shown through the map activity's own post, keeping the view
        // change off the JavaScript thread.
        a.postSafely(() -> a.showSearchResultButton());
    }

    /**
     * Posts an arrow dialog with an icon for the current activity.
     */
    @JavascriptInterface
    public void js_showSelectIconAndListDialog(String dlg_title, final boolean isOK,
                                               String type, boolean isOKBtnIsCancelable,
                                               boolean isDisappear) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.postArrowDialogWithIcon(a, dlg_title, isOK, type, isOKBtnIsCancelable, isDisappear);
    }

    /**
     * Forwards all eight values unchanged.
     */
    @JavascriptInterface
    public void js_showSelectItemWithMessageDialog(String dialogTitle,
                                                   String message, String radioButtonName,
                                                   final String checkBoxStatus, final String
                                                           updateContentsName, final String url,
                                                   final String scheme, final boolean dismiss) {
        DialogRequests.showSelectItemWithMessageDialog(this, dialogTitle, message, radioButtonName, checkBoxStatus,
                updateContentsName, url, scheme, dismiss);
    }

    /**
     * Three-argument form. It passes false as the trailing arrow flag.
     */
    @JavascriptInterface
    public void js_showSelectListDialog(final String dlgTitle, final boolean isOKBtnIsCancelable,
                                        final String type) {
        DialogRequests.showArrowDialogFromBridge(this, dlgTitle, isOKBtnIsCancelable, type, false);
    }

    @JavascriptInterface
    public void js_showSnackBar(final String text, final int id) {
        // Local copy of the volatile field, so the null check and the call use the same activity.
        AbstractActivity activity = mActivity;
        if (activity != null) {
            SnackbarUtil.showSnackbar(activity, text, id);
        }
    }

    @JavascriptInterface
    public void js_showSnackBarOKOnly(String text) {
        // Same local copy as js_showSnackBar.
        AbstractActivity activity = mActivity;
        if (activity != null) {
            SnackbarUtil.showDismissSnackbar(activity, text);
        }
    }

    /**
     * The sponsor dialog takes its checkbox info and buttons as strings.
     */
    @JavascriptInterface
    public void js_showSponsorDialog(String dialogTitle, String checkBoxInfo, String buttonJson,
                                     boolean isCancelable) {
        DialogRequests.showSponsorDialog(this, dialogTitle, checkBoxInfo, buttonJson, isCancelable);
    }

    /**
     * The suggest input dialog takes one raw parameter.
     */
    @JavascriptInterface
    public void js_showSuggestInputDialog(String param) {
        DialogRequests.showSuggestInputDialog(this, param);
    }

    /**
     * Shows the switch housing map dialog with buttons described by JSON.
     */
    @JavascriptInterface
    public void js_showSwitchHousingMapDialog(String buttonJson, boolean isCancelable) {
        DialogRequests.showSwitchHousingMapDialog(this, buttonJson, isCancelable);
    }

    @JavascriptInterface
    public void js_showTerminalDialog() {
        // Same dialog as js_showConfirmFinishingDialog.
        DialogRequests.showExitConfirmDialog(this);
    }

    /**
     * The toast helpers that follow take the activity as read from the field and leave the thread
     * handling to ToastUtil.
     */
    @JavascriptInterface
    public void js_showToast(String mes) {
        ToastUtil.showActivityToast(mActivity, mes);
    }

    @JavascriptInterface
    public void js_showToastBottom(String mes, int durationType, int centerBottom) {

        ToastUtil.showActivityToastAt(mActivity, mes, durationType, centerBottom);
    }

    @JavascriptInterface
    public void js_showToastCenter(String mes, final int durationType) {
        ToastUtil.showActivityToastOnUiThread(mActivity, mes, durationType);

    }

    @JavascriptInterface
    public void js_showToastTop(String mes, int durationType, int centerMode, int topMode) {
        ToastUtil.showActivityToastAtOnUiThread(mActivity, mes, durationType, centerMode, topMode);
    }

    /**
     * Shows the traffic icon dialog with buttons described by JSON.
     */
    @JavascriptInterface
    public void js_showTrafficIconDialog(String buttonJson) {
        DialogRequests.showTrafficIconDialog(this, buttonJson);
    }

    /**
     * Shows a short toast with the traffic-hidden message.
     */
    @JavascriptInterface
    public void js_showVicsInvisibleMsg(String msg) {
        ToastUtil.showActivityToastWithDuration(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * The HTML body and colour are passed to the dialog for the current activity.
     */
    @JavascriptInterface
    public void js_showVicsLineDetailDialog(String htmlBody, String col, boolean isArrowShow) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showActivityCallbackDialog(a, htmlBody, col, isArrowShow);
    }

    @JavascriptInterface
    public void js_showVicsLineDetailToast(String message) {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        // Returns early unless a navigation activity is present, since only NaviActivity has this
        // toast.
        a.showCustomToastVicsLineDetail(a, message);
    }

    /**
     * 機能　カスタムトースト表示
     * 共通項目名 ＪＳラベル
     */
    @JavascriptInterface
    public void js_showVicsLineToast(String item) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        // The cast below relies on this instanceof check. Other activity types get no toast.
        if (!(a instanceof MapActivity)) {
            return;
        }

        ((MapActivity)a).showCustomToastVicsLine((MapActivity)a, item);
    }

    /**
     * Opens a web view dialog on the current activity with the given type, title, cancel flag and
     * id.
     */
    @JavascriptInterface
    public void js_showWebViewDialog(String port, int type, String title, boolean cancelFlag,
                                     String id) {
        WebViewDialog.showDialog(getActivity(), port, type, title, cancelFlag, id);
    }

    @JavascriptInterface
    public void js_showYesNoDialog(String bodyLabel, boolean isCancelable) {
        // Only the body label and cancel flag come from script. The title and the other two
        // arguments are always null here.
        DialogRequests.showYesNoDialog(this, null, bodyLabel, null, null, isCancelable);
    }


    /**
     * JavaScriptInterface メソッド。
     * JavaScript から地図画面 {@link MapActivity} を表示する
     * <br>
     * <font color="#FF0000"><b>注意:オーバーロード可能な関数であるため、
     * JS側でのコーディングが変化した場合は合わせて改修すること</b></font><br>
     *
     * @param gpsJson ＧＰＳ測位結果のJSラベル
     */
    @JavascriptInterface
    public void js_showmap(String gpsJson) {
        // A script call with one argument lands here. It forwards -1 for both leading arguments of
        // the three-argument overload.
        js_showmap(-1, -1, gpsJson);
    }


    /**
     * Resets the launch mode to 0 before showing the map top, so the top screen is shown without
     * an earlier launch mode.
     */
    @JavascriptInterface
    public void js_showtop() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MapApplication.setLaunchMode(0);
        activity.showMapTop();
    }

    /**
     * Starts AR navigation on the UI thread for the navi activity checked here.
     */
    @JavascriptInterface
    public void js_startARNavi() {
        final AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!isNaviActivity()) {
            return;
        }
        postSafely(new Runnable() {
            @Override
            public void run() {
                ((NaviActivity) activity).startARNavi();
            }
        });
    }

    /**
     * Three-argument form that stores extension as false.
     */
    @JavascriptInterface
    public void js_setBasicPoint(int lat, int lng, int level) {
        js_setBasicPoint(lat, lng, level, false);
    }

    @JavascriptInterface
    public void js_setBasicPointLocal(int lat, int lng, int level) {
        js_setBasicPointLocal(lat, lng, level, false);
    }

    /**
     * Checks the housing map at the camera position on the UI thread. useCurrentLocation chooses
     * whether the current location is used.
     */
    @JavascriptInterface
    public void js_addHousingMapShowMode(final long cameraX, final long cameraY, final boolean useCurrentLocation) {
        final AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        postSafely(new Runnable() {
            @Override
            public void run() {
                MapEngineUtil.checkHousingMap(activity, cameraX, cameraY, useCurrentLocation);
            }
        });
    }

    /**
     * Two-string form. It shows a key and value instead of a JSON focus.
     */
    @JavascriptInterface
    public void js_setPOIFocus(String str, String str2) {
        NaviBridgeActions.showNaviKeyValue(this, str, str2);
    }

    /**
     * URL-encodes the text with the named charset. An unknown charset or a null text returns the
     * input unchanged. For example, "a b" with "UTF-8" gives "a+b".
     */
    @JavascriptInterface
    public String js_strEncode(String text, String charsetName) {
        try {
            return URLEncoder.encode(text, charsetName);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Two-argument form that passes the boolean result instead of a fixed false.
     */
    @JavascriptInterface
    public void js_callbackResultSet(String callback, boolean result) {
        PageNavigator.finishWithResult(this, callback, result);
    }

    @JavascriptInterface
    public void js_getCallBackResourceAsync(String url, String callback, boolean showProgress, boolean stopBefore) {
        ResourceLoader.showTransitionFlags(this.mActivity, url, callback, showProgress, stopBefore);
    }

    @JavascriptInterface
    public void js_getCallBackResourceAsync(String url, String callback, boolean showProgress, boolean stopBefore, boolean returnRequestStatus) {
        ResourceLoader.showTransitionFull(this.mActivity, url, callback, showProgress, stopBefore, returnRequestStatus);
    }

    /**
     * The storage-name overloads below target a named secure store. They do not require an
     * activity.
     */
    @JavascriptInterface
    public void js_setSp(String key, String val, String storageName) {
        SecureStorage.putIn(key, val, storageName);
    }

    @JavascriptInterface
    public void js_setSpAll(String json, String storageName) {
        SecureStorage.putJsonIn(json, storageName);
    }

    @JavascriptInterface
    public String js_getSp(String key, String storageName) {
        return SecureStorage.getValueIn(key, storageName);
    }

    @JavascriptInterface
    public String js_getSpAll(String storageName) {
        return SecureStorage.getAllJsonIn(storageName);
    }

    @JavascriptInterface
    public void js_removeSp(String key, String storageName) {
        SecureStorage.removeIn(key, storageName);
    }

    @JavascriptInterface
    public void js_removeSpAll(String storageName) {
        SecureStorage.clearIn(storageName);
    }

    @JavascriptInterface
    public boolean js_containsSp(String key, String storageName) {
        return SecureStorage.hasKeyIn(key, storageName);
    }

    /**
     * Vibrates with the pattern described by the JSON through DeviceActions.
     */
    @JavascriptInterface
    public void js_vibrate(String json) {
        DeviceActions.vibratePattern(this, json);
    }

    /**
     * One-argument form with the option set to true.
     */
    @JavascriptInterface
    public void js_startPositioningSingly(String target) {
        startPositioningSingly(target, true);
    }

    /**
     * Closes progress, with the flag deciding whether media is closed too.
     */
    @JavascriptInterface
    public void js_closeProgress(boolean closeMedia) {
        ActivityViewUtils.closeBridgeProgressWith(this, closeMedia);
    }

    /**
     * Clears the dialog-open flag on the activity so another dialog can open.
     */
    @JavascriptInterface
    public void js_unlockOpeningDialog() {
        DialogHelper.clearDialogOpenFlag(this.mActivity);
    }

    /**
     * Builds and starts an intent from the nine parameters and returns whether it started.
     */
    @JavascriptInterface
    public boolean js_startActivity(String pkg, String fqcn, String menu, String data, String extra, String category, int flags, String mimetype, int option) {
        return DeviceActions.startIntentFromParams(this.mActivity, pkg, fqcn, menu, data, extra, category, flags, mimetype, option);
    }

    @JavascriptInterface
    public void js_startBillingSubscription(String str) {
        BillingWebBridge.startSubscription(this.mActivity, str);
    }

    /**
     * Starts counting movement distance with the start code through the navi bridge.
     */
    @JavascriptInterface
    public void js_startCountMovementDistance(int startCode) {
        NaviJsBridge.startMovementDistanceCount(this, startCode);
    }

    @JavascriptInterface
    public void js_startGoogleAuth() {
        LoginAuthenticator.startGoogleAuth(this.mActivity);
    }

    /**
     * The callback name is wrapped in an AuthCallback so the logout result reaches script.
     */
    @JavascriptInterface
    public void js_startLogout(String callbackName) {
        LoginAuthenticator.startLogout(this.mActivity, new AuthCallback(callbackName));
    }

    /**
     * Starts navigation with the script's restart flag and finishAll off.
     */
    @JavascriptInterface
    public void js_startNavi(String naviId, String naviModeOpt, boolean restart) {
        NaviJsBridge.startNaviFull(getActivity(), naviId, naviModeOpt, restart, false);
    }

    @JavascriptInterface
    public void js_startTrafficConsiderReroute() {
        NaviJsBridge.startTrafficReroute(this);
    }

    /**
     * Starts traffic display from a URL built as the resource base, then "?sid=", then the current
     * session id. onChangeVicsMode is notified afterwards on map or navi screens.
     */
    @JavascriptInterface
    public void js_startVICS(final int mode) {
        if (getActivity() == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                MapController naviSession = MapApplication.getNaviSession();
                if (naviSession == null) {
                    return;
                }
                // The session id is read when the task runs, so a login change in between is
                // reflected.
                naviSession.startVics(MapApplication.getInstance().getBaseString(AppResources.string.vics_cgi) + "?sid=" + LoginAuthenticator.getSessionId(), mode);
                if (JsBridge.this.isMapActivity() || JsBridge.this.isNaviActivity()) {
                    JsBridge.this.js_function("onChangeVicsMode()");
                }
            }
        });
    }

    /**
     * No-argument form that starts with mode 0.
     */
    @JavascriptInterface
    public void js_startVICS() {
        js_startVICS(0);
    }

    @JavascriptInterface
    public void js_stopCountMovementDistance() {
        NaviJsBridge.stopMovementDistanceCount(this);
    }

    /**
     * Toggles the extension map on the UI thread. A view that is not yet created leaves it
     * unchanged.
     */
    @JavascriptInterface
    public void js_switchExtensionMap() {
        if (!isMapActivity() && !isNaviActivity()) {
            return;
        }
        final AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                MapView mapView = ((MapActivity) activity).getMapView();
                if (mapView != null) {
                    mapView.toggleExtensionMap();
                }
            }
        });
    }

    @JavascriptInterface
    public void js_syncHighway() {
        NaviJsBridge.syncHighway2(this);
    }

    /**
     * Terminates the app through the activity, if one is attached.
     */
    @JavascriptInterface
    public void js_terminateApp() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.terminateApp();
    }

    /**
     * Targets the "webview_main" view. The flag is passed through.
     */
    @Deprecated
    public void js_function(String script, boolean z) {
        js_function(script, "webview_main", z);
    }

    @Deprecated
    public void js_function_delay(String script, boolean z, int delayMillis) {
        js_function_delay(script, "webview_main", z, delayMillis);
    }

    /**
     * Three-argument form with far set to true.
     */
    @JavascriptInterface
    public void js_moveMapCenter(int lat, int lng, int elapsed) {
        js_moveMapCenter(lat, lng, true, elapsed);
    }

    /**
     * Adds a pin at the map's current position on the UI thread, whatever arguments are passed.
     */
    @JavascriptInterface
    public void js_setPinMapScreenCenter(String str, boolean z) {
        post(new Runnable() {
            @Override
            public void run() {
                MapController naviSession = MapApplication.getNaviSession();
                if (naviSession == null) {
                    return;
                }
                naviSession.addCurrentPin();
            }
        });
    }

    /**
     * Passes finishAll from script, with restart off.
     */
    @JavascriptInterface
    public void js_showNavi(String naviId, String naviModeOpt, boolean finishAll) {
        NaviJsBridge.startNaviFull(getActivity(), naviId, naviModeOpt, false, finishAll);
    }

    @JavascriptInterface
    public void js_startPositioningSingly(String target, boolean option) {
        startPositioningSingly(target, option);
    }

    /**
     * Starts a transition to the URL with the stop-before flag through the resource loader.
     */
    @JavascriptInterface
    public void js_trans(String url, String callback, boolean stopBefore) {
        ResourceLoader.runTransitionFlag(this.mActivity, url, callback, stopBefore);
    }

    @JavascriptInterface
    public void js_transitTrafficDialog(String title, String trafficNums, String traffic, boolean cancelable) {
        DialogRequests.showTransitTrafficDialog(this, title, trafficNums, traffic, cancelable);
    }

    /**
     * A null text is treated as valid. Otherwise the text is valid only when it has no control
     * characters.
     */
    @JavascriptInterface
    public boolean js_validate(String text) {
        if (text == null) {
            return true;
        }
        return TextSanitizer.hasNoControlChars(text);
    }

    /**
     * Opens the web page through DeviceActions, passing this bridge.
     */
    @JavascriptInterface
    public void js_webto(String url) {
        DeviceActions.openWebPageFromBridge(this, url);
    }

    @JavascriptInterface
    public void js_href(String url, String param) {
        PageNavigator.openHref(this, url, param);
    }

    /**
     * Takes longitude first. The result holds both values as strings, for example
     * {"wgsLat":"35.0","wgsLng":"139.0"}. It returns null if building the JSON fails.
     */
    @JavascriptInterface
    public String js_tkyMilli2wgs(int lonMillis, int latMillis) {
        MillisecCoordinate fromMillis = MillisecCoordinate.fromMillis(lonMillis, latMillis);
        String valueOf = String.valueOf(fromMillis.getLatitude());
        String valueOf2 = String.valueOf(fromMillis.getLongitude());
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("wgsLat", valueOf);
            jSONObject.put("wgsLng", valueOf2);
            return jSONObject.toString();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Kept for scripts that call it. The body does nothing.
     */
    @JavascriptInterface
    public void js_traceln(String str) {
    }

    /**
     * Same structure as js_downMapFloor, moving one floor up.
     */
    @JavascriptInterface
    public void js_upMapFloor() {
        if (!isMapActivity() && !isNaviActivity()) {
            return;
        }
        final AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MapView mapView = ((MapActivity) activity).getMapView();
                if (mapView != null) {
                    mapView.upFloor();
                }
            }
        });
    }

    /**
     * Sends the layout data to whichever list page is attached. This runs on the calling thread,
     * not through the UI thread.
     */
    @JavascriptInterface
    public void js_updateLayoutForRegHist(String str) {
        BaseMenuPage baseMenuPage = this.mAbstractAction;
        if (baseMenuPage == null) {
            return;
        }
        if (baseMenuPage instanceof RegistrationHistoryTab) {
            ((RegistrationHistoryTab) baseMenuPage).onDataReceived(str);
        } else if (baseMenuPage instanceof RegisteredPointListScreen) {
            ((RegisteredPointListScreen) baseMenuPage).reloadWithMode(str);
        }
    }

    /**
     * Sends the mode data the same way as js_updateLayoutForRegHist.
     */
    @JavascriptInterface
    public void js_updateModeForRegHist(String str) {
        BaseMenuPage baseMenuPage = this.mAbstractAction;
        if (baseMenuPage == null) {
            return;
        }
        if (baseMenuPage instanceof RegistrationHistoryTab) {
            ((RegistrationHistoryTab) baseMenuPage).parseParams(str);
        } else if (baseMenuPage instanceof RegisteredPointListScreen) {
            ((RegisteredPointListScreen) baseMenuPage).parseModeParam(str);
        }
    }

    /**
     * Builds the navi result data JSON on the navi screen.
     */
    @JavascriptInterface
    public void js_updateNaviResultForNaviScreen() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (isNaviActivity()) {
            ((NaviActivity) activity).createNaviResultDataJson();
        }
    }

    /**
     * Refreshes the template view on the edit screen, on the calling thread.
     */
    @JavascriptInterface
    public void js_updateRegisterPoiTemplateView() {
        BaseMenuPage baseMenuPage = this.mAbstractAction;
        if (baseMenuPage == null) {
            return;
        }
        if (!(baseMenuPage instanceof RegEditScreen)) {
            return;
        }
        ((RegEditScreen) baseMenuPage).refreshTemplateView();
    }

    /**
     * The navi activity is looked up inside the posted helper.
     */
    @JavascriptInterface
    public void js_updateRerouteCarBicycleNaviChangeWalk(int type) {
        postSafely(() -> updateRerouteChangeWalkOnUi(type));
    }

    /**
     * The wizard check runs at call time, and the captured activity is the one later cast in the
     * helper.
     */
    @JavascriptInterface
    public void js_wizardActivityStartMapActivity() {
        AbstractActivity activity = getActivity();
        if (activity != null && activity.isWizardActivity()) {
            postSafely(() -> startMapActivityFromWizard(activity));
        }
    }

    /**
     * Passes a configuration change to the attached page, if there is one.
     */
    public void onConfigurationChanged(Configuration configuration) {
        BaseMenuPage baseMenuPage = this.mAbstractAction;
        if (baseMenuPage == null) {
            return;
        }
        baseMenuPage.onConfigChanged(configuration);
    }

    /**
     * Without an activity the runnable is dropped silently, not queued for later.
     */
    public void postDelayedSafely(Runnable runnable, long delayMillis) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.postDelayedSafely(runnable, delayMillis);
    }

    /**
     * Every post from the bridge goes through here. A missing activity means the work is dropped
     * without any signal to script.
     */
    public void postSafely(Runnable runnable) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.postSafely(runnable);
    }

    /**
     * Deprecated alias of postSafely, kept for existing callers.
     */
    @Deprecated
    public void post(Runnable runnable) {
        postSafely(runnable);
    }

    @Deprecated
    public void postDelayed(Runnable runnable, long delayMillis) {
        postDelayedSafely(runnable, delayMillis);
    }

    /**
     * Three-argument form. The map transition is built on the UI thread for the captured activity.
     */
    @JavascriptInterface
    public void js_showmap(int lat, int lng, String json) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        postSafely(() -> showMapOnUi(lat, lng, json, activity));
    }

    /**
     * Two-argument form that passes the script's option.
     */
    @JavascriptInterface
    public void js_getFindPlace(String target, boolean option) {
        getFindPlace(target, option);
    }

    /**
     * Opens a transition from a JSON message. The overloads add stop-before and request-status
     * flags.
     */
    @JavascriptInterface
    public void js_transWithJsonstr(String message, String callback) {
        ResourceLoader.openTransition(this.mActivity, message, callback);
    }

    /**
     * Finds the WebView tagged viewTag under the window's root view and runs the script with a ";"
     * appended. A missing view or any failure drops the script.
     */
    @Deprecated
    public void js_function(final String script, final String viewTag, boolean z) {
        final AbstractActivity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    CustomWebView view = ActivityViewUtils.findWebView((ViewGroup) mActivity.getWindow().getDecorView().getRootView(), viewTag);
                    if (view != null) {
                        view.runJs(script.concat(";"));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public void js_transWithJsonstr(String message, String callback, boolean stopBefore) {
        ResourceLoader.openTransitionFlag(this.mActivity, message, callback, stopBefore);
    }

    @JavascriptInterface
    public void js_transWithJsonstr(String message, String callback, boolean stopBefore, boolean returnRequestStatus) {
        ResourceLoader.openTransitionFull(this.mActivity, message, callback, stopBefore, returnRequestStatus);
    }

    /**
     * Delayed form of the same lookup. The view is searched when the delay ends, not at call time.
     */
    @Deprecated
    public void js_function_delay(final String script, final String viewTag, boolean z, int delayMillis) {
        final AbstractActivity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CustomWebView view = ActivityViewUtils.findWebView((ViewGroup) mActivity.getWindow().getDecorView().getRootView(), viewTag);
                    if (view != null) {
                        view.runJs(script.concat(";"));
                    }
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    /**
     * Two-argument transition without the stop-before flag.
     */
    @JavascriptInterface
    public void js_trans(String url, String callback) {
        ResourceLoader.runTransition(this.mActivity, url, callback);
    }

    /**
     * Returns a string resource by prefix. useDcmCode is passed through to the loader.
     */
    @JavascriptInterface
    public String js_getResourceString(String prefix, boolean useDcmCode) {
        return ResourceLoader.getStringResource(prefix, useDcmCode);
    }

    /**
     * Runs the function in the view named by the second argument with no delay and the trailing
     * flag set.
     */
    @JavascriptInterface
    public void js_evaluateJavaScriptFunction(String str, String str2) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.evaluateJavaScriptFunction(str, str2, 0, true);
    }

    /**
     * Requests a permission with a callback and a repeat flag for the current activity.
     */
    @JavascriptInterface
    public void js_requestPermission(String permission, String callback, boolean repeat) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.requestPermissionOnScript(permission, callback, repeat);
    }

    /**
     * Toggles the mode control on either list page, on the UI thread.
     */
    @JavascriptInterface
    public void js_switchRegModeControlView() {
        BaseMenuPage baseMenuPage = this.mAbstractAction;
        if (baseMenuPage == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (baseMenuPage instanceof RegistrationHistoryTab) {
            activity.runOnUiThread(() -> switchModeControlForRegHist(baseMenuPage));
        } else if (baseMenuPage instanceof RegisteredPointListScreen) {
            activity.runOnUiThread(() -> switchControlListForRegPoint(baseMenuPage));
        }
    }

    /**
     * Updates floor info and road name on the navi screen, on the calling thread.
     */
    @JavascriptInterface
    public void js_updateNaviStatusFloorInfoAndRoadName(int section, int packet, int mesh, int x, int y) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (isNaviActivity()) {
            ((NaviActivity) activity).updateNaviStatusFloorInfoAndRoadName(section, packet, mesh, x, y);
        }
    }

    /**
     * Sends an access log with the URL and info id before opening the page, so the log is sent
     * even if opening fails.
     */
    @JavascriptInterface
    public void js_webtoFromInfo(String url, String infoId) {
        AbstractActivity abstractActivity = this.mActivity;
        if (abstractActivity == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("contents", url);
        hashMap.put("info_id", infoId);
        AccessLogSender.sendLogWithParams("2330_firebase_06_02", hashMap);
        DeviceActions.openWebPage(abstractActivity, url);
    }

    /**
     * Result-code form of js_finishActivity. It sends an empty intent with the given code.
     */
    @JavascriptInterface
    public void js_finishActivity(final int resultCode) {
        final AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        postSafely(new Runnable() {
            @Override
            public void run() {
                activity.setResult(resultCode, new Intent());
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void js_showCheckedListDialog(String jsonstr, boolean cancelable, String title, boolean showArrow) {
        DialogRequests.showArrowDialog(this, jsonstr, cancelable, title, showArrow);
    }

    /**
     * Shows a delayed error dialog on the current activity.
     */
    @JavascriptInterface
    public void js_showErrorDialog(String message) {
        DialogHelper.showErrorDelayed(getActivity(), message);
    }

    @JavascriptInterface
    public void js_showSelectListDialog(String jsonstr, boolean cancelable, String title, boolean showArrow) {
        DialogRequests.showArrowDialogFromBridge(this, jsonstr, cancelable, title, showArrow);
    }

    /**
     * Two-argument toast shown on the UI thread with the duration code.
     */
    @JavascriptInterface
    public void js_showToast(String msg, int duration) {
        ToastUtil.showActivityToastOnUiThread(this.mActivity, msg, duration);
    }

    @JavascriptInterface
    public void js_showToastBottom(String msg, int x, int y, int i3) {
        ToastUtil.showActivityToastAt(this.mActivity, msg, x, y);
    }

    /**
     * Full yes/no dialog with a title, message, callback and JSON.
     */
    @JavascriptInterface
    public void js_showYesNoDialog(String title, String message, String callback, String jsonstr, boolean cancelable) {
        DialogRequests.showYesNoDialog(this, title, message, callback, jsonstr, cancelable);
    }

    /**
     * Passes the callback name and number to the handler with the trailing flag false. Both
     * request flags are fixed, true then false.
     */
    @JavascriptInterface
    public void js_fetchBillingInfo(String str, int i) {
        AbstractActivity abstractActivity = this.mActivity;
        if (abstractActivity != null) {
            BillingUtil.requestInfo(abstractActivity, LoginAuthenticator.getSessionId(), new MemberStatusHandler(abstractActivity, str, i, false), true, false);
        }
    }

    /**
     * Stores all four values as strings. For example, (1, 2, 3, true) stores "1", "2", "3" and
     * "true", and js_getBasicPoint returns them as strings.
     */
    @JavascriptInterface
    public void js_setBasicPoint(int lat, int lng, int level, boolean extension) {
        MapApplication.putCacheValue("basepoint_lat", Integer.toString(lat));
        MapApplication.putCacheValue("basepoint_lng", Integer.toString(lng));
        MapApplication.putCacheValue("basepoint_lvl", Integer.toString(level));
        MapApplication.putCacheValue("basepoint_extension", Boolean.toString(extension));
    }

    /**
     * Writes all four keys under the activity lock, so js_getBasicPointLocal never sees a
     * half-written base point.
     */
    @JavascriptInterface
    public void js_setBasicPointLocal(int lat, int lng, int level, boolean extension) {
        ActivityHost activityHost = getActivity();
        if (activityHost == null) {
            return;
        }
        try {
            synchronized (activityHost) {
                HashMap hashMap = activityHost.getLocal();
                if (hashMap == null) {
                    hashMap = new HashMap();
                }
                hashMap.put("basepointlocal_lat", Integer.toString(lat));
                hashMap.put("basepointlocal_lng", Integer.toString(lng));
                hashMap.put("basepointlocal_lvl", Integer.toString(level));
                hashMap.put("basepointlocal_extension", Boolean.toString(extension));
                activityHost.setLocal(hashMap);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Without a colour, the sub text colour is passed as null.
     */
    @JavascriptInterface
    public void js_showCheckedListDialog(String jsonstr, boolean cancelable, String title, boolean showArrow, String subText) {
        DialogRequests.showCheckedListDialog(this, jsonstr, cancelable, title, showArrow, subText, null);
    }

    @JavascriptInterface
    public void js_showCheckedListDialog(String jsonstr, boolean cancelable, String title, boolean showArrow, String subText, String subTextColor) {
        DialogRequests.showCheckedListDialog(this, jsonstr, cancelable, title, showArrow, subText, subTextColor);
    }

    /**
     * Five-argument form that adds extension and level to the map transition.
     */
    @JavascriptInterface
    public void js_showmap(int lat, int lng, boolean extension, int level, String json) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        postSafely(() -> showMapWithLevelOnUi(lat, lng, json, extension, level, activity));
    }

    /**
     * Three-argument form. It returns the point as JSON, or null when there is no navi screen or
     * no point.
     */
    @JavascriptInterface
    public String js_getPosSectionLineToMeter(int section, int line, int meter) {
        NaviActivity naviActivity;
        GeoPoint posSectionLineToMeter;
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return (!isNaviActivity() || (posSectionLineToMeter = (naviActivity = (NaviActivity) activity).getPosSectionLineToMeter(section, line, meter)) == null) ? null : posSectionLineToMeter.toJson();
    }

    /**
     * Moves the camera on the calling thread. Note the order: lng is passed before lat, -1 is
     * passed as the third argument, and the current rotation is kept. It returns whether the move
     * happened.
     */
    @JavascriptInterface
    public boolean js_moveMapCenter(int lat, int lng, boolean far, int elapsed) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (isMapActivity() || isNaviActivity()) {
            MapView mapView = ((MapActivity) activity).getMapView();
            boolean moved = mapView.moveCamera(lng, lat, -1, mapView.getMapRotation(), far, elapsed);
            NaviActivity naviActivity = getNaviActivity();
            if (naviActivity != null) {
                naviActivity.updateSimulateIsPause();
            }
            return moved;
        }
        return false;
    }

    /**
     * The four-argument form passes both request flags from script.
     */
    @JavascriptInterface
    public void js_fetchBillingInfo(String str, int i, boolean z, boolean z2) {
        AbstractActivity abstractActivity = this.mActivity;
        if (abstractActivity != null) {
            BillingUtil.requestInfo(abstractActivity, LoginAuthenticator.getSessionId(), new MemberStatusHandler(abstractActivity, str, i, false), z, z2);
        }
    }
}
