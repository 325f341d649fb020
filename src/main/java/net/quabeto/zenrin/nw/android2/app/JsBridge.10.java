package net.quabeto.zenrin.nw.android2.app;

import app.geo.MapController;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import app.selroren.ActivityViewUtils;
import app.selroren.BaseMenuPage;
import app.selroren.DeviceActions;
import app.selroren.NaviJsBridge;
import app.selroren.PageNavigator;
import app.selroren.RegEditScreen;
import app.selroren.RegisteredPointListScreen;
import app.selroren.RegistrationHistoryTab;
import app.selroren.ResourceLoader;
import app.selroren.SecureStorage;
import app.billing.BillingUtil;
import app.billing.MemberStatusHandler;
import app.billing2.BillingWebBridge;
import app.device.AuthCallback;
import app.device.LoginAuthenticator;
import app.display.ToastUtil;
import app.input.TextSanitizer;
import app.io.MillisecCoordinate;
import poi.NaviBridgeActions;
import java.util.HashMap;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogRequests;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;
import net.quabeto.zenrin.nw.android2.util.Marker;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

import org.json.JSONObject;

public class JsBridge implements Marker {
    private volatile BaseMenuPage mAbstractAction;
    public volatile AbstractActivity mActivity;

    static class ReturnStateRunnable implements Runnable {
        private final AbstractActivity activity;
        volatile boolean returnState;

        ReturnStateRunnable(AbstractActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            boolean z = returnState;
            ((NaviActivity) this.activity).onChangeReturnState(z);
        }
    }

    @JavascriptInterface
    public void js_showtop() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MapApplication.setLaunchMode(0);
        activity.showMapTop();
    }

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

    @JavascriptInterface
    public void js_setBasicPoint(int i, int i2, int i3) {
        js_setBasicPoint(i, i2, i3, false);
    }

    @JavascriptInterface
    public void js_setBasicPointLocal(int i, int i2, int i3) {
        js_setBasicPointLocal(i, i2, i3, false);
    }

    @JavascriptInterface
    public void js_addHousingMapShowMode(final long j, final long j2, final boolean z) {
        final AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        postSafely(new Runnable() {
            @Override
            public void run() {
                MapEngineUtil.addHousingMapShowMode(activity, j, j2, z);
            }
        });
    }

    @JavascriptInterface
    public void js_setPOIFocus(String str, String str2) {
        NaviBridgeActions.showNaviKeyValue(this, str, str2);
    }

    @JavascriptInterface
    public String js_strEncode(String str, String str2) {
        try {
            return str.getBytes(str2).toString();
        } catch (Exception e) {
            return str;
        }
    }

    @JavascriptInterface
    public void js_callbackResultSet(String str, boolean z) {
        PageNavigator.finishWithResult(this, str, z);
    }

    @JavascriptInterface
    public void js_getCallBackResourceAsync(String str, String str2, boolean z, boolean z2) {
        ResourceLoader.showTransitionFlags(this.mActivity, str, str2, z, z2);
    }

    @JavascriptInterface
    public void js_getCallBackResourceAsync(String str, String str2, boolean z, boolean z2, boolean z3) {
        ResourceLoader.showTransitionFull(this.mActivity, str, str2, z, z2, z3);
    }

    @JavascriptInterface
    public void js_setSp(String str, String str2, String str3) {
        SecureStorage.putIn(str, str2, str3);
    }

    @JavascriptInterface
    public void js_setSpAll(String str, String str2) {
        SecureStorage.putJsonIn(str, str2);
    }

    @JavascriptInterface
    public String js_getSp(String str, String str2) {
        return SecureStorage.getValueIn(str, str2);
    }

    @JavascriptInterface
    public String js_getSpAll(String str) {
        return SecureStorage.getAllJsonIn(str);
    }

    @JavascriptInterface
    public void js_removeSp(String str, String str2) {
        SecureStorage.removeIn(str, str2);
    }

    @JavascriptInterface
    public void js_removeSpAll(String str) {
        SecureStorage.clearIn(str);
    }

    @JavascriptInterface
    public boolean js_containsSp(String str, String str2) {
        return SecureStorage.hasKeyIn(str, str2);
    }

    @JavascriptInterface
    public void js_vibrate(String str) {
        DeviceActions.vibratePattern(this, str);
    }

    @JavascriptInterface
    public void js_startPositioningSingly(String str) {
        startPositioningSingly(str, true);
    }

    @JavascriptInterface
    public void js_closeProgress(boolean z) {
        ActivityViewUtils.closeBridgeProgressWith(this, z);
    }

    @JavascriptInterface
    public void js_unlockOpeningDialog() {
        DialogHelper.clearDialogOpenFlag(this.mActivity);
    }

    @JavascriptInterface
    public boolean js_startActivity(String str, String str2, String str3, String str4, String str5, String str6, int i, String str7, int i2) {
        return DeviceActions.startIntentFromParams(this.mActivity, str, str2, str3, str4, str5, str6, i, str7, i2);
    }

    @JavascriptInterface
    public void js_startBillingSubscription(String str) {
        BillingWebBridge.startSubscription(this.mActivity, str);
    }

    @JavascriptInterface
    public void js_startCountMovementDistance(int i) {
        NaviJsBridge.startCountMovementDistance(this, i);
    }

    @JavascriptInterface
    public void js_startGoogleAuth() {
        LoginAuthenticator.startGoogleAuth(this.mActivity);
    }

    @JavascriptInterface
    public void js_startLogout(String str) {
        LoginAuthenticator.startLogout(this.mActivity, new AuthCallback(str));
    }

    @JavascriptInterface
    public void js_startNavi(String str, String str2, boolean z) {
        NaviJsBridge.startNaviFull(getActivity(), str, str2, z, false);
    }

    @JavascriptInterface
    public void js_startTrafficConsiderReroute() {
        NaviJsBridge.startTrafficConsiderReroute(this);
    }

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
                naviSession.startVics(MapApplication.getApp().getResString(AppResources.string.vics_cgi) + "?sid=" + LoginAuthenticator.getSessionId(), mode);
                if (JsBridge.this.isMapActivity() || JsBridge.this.isNaviActivity()) {
                    JsBridge.this.js_function("onChangeVicsMode()");
                }
            }
        });
    }

    @JavascriptInterface
    public void js_startVICS() {
        js_startVICS(0);
    }

    @JavascriptInterface
    public void js_stopCountMovementDistance() {
        NaviJsBridge.stopCountMovementDistance(this);
    }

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
        NaviJsBridge.syncHighway(this);
    }

    @JavascriptInterface
    public void js_terminateApp() {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.terminateApp();
    }

    @Deprecated
    public void js_function(String str, boolean z) {
        js_function(str, "webview_main", z);
    }

    @Deprecated
    public void js_function_delay(String str, boolean z, int i) {
        js_function_delay(str, "webview_main", z, i);
    }

    @JavascriptInterface
    public void js_moveMapCenter(int i, int i2, int i3) {
        js_moveMapCenter(i, i2, true, i3);
    }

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

    @JavascriptInterface
    public void js_showNavi(String str, String str2, boolean z) {
        NaviJsBridge.startNaviFull(getActivity(), str, str2, false, z);
    }

    @JavascriptInterface
    public void js_startPositioningSingly(String str, boolean z) {
        startPositioningSingly(str, z);
    }

    @JavascriptInterface
    public void js_trans(String str, String str2, boolean z) {
        ResourceLoader.runTransitionFlag(this.mActivity, str, str2, z);
    }

    @JavascriptInterface
    public void js_transitTrafficDialog(String str, String str2, String str3, boolean z) {
        DialogRequests.showTransitTrafficDialog(this, str, str2, str3, z);
    }

    @JavascriptInterface
    public boolean js_validate(String str) {
        if (str == null) {
            return true;
        }
        return TextSanitizer.hasNoControlChars(str);
    }

    @JavascriptInterface
    public void js_webto(String str) {
        DeviceActions.openWebPageFromBridge(this, str);
    }

    @JavascriptInterface
    public void js_href(String str, String str2) {
        PageNavigator.href(this, str, str2);
    }

    @JavascriptInterface
    public String js_tkyMilli2wgs(int i, int i2) {
        MillisecCoordinate fromMillis = MillisecCoordinate.fromMillis(i, i2);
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

    @JavascriptInterface
    public void js_traceln(String str) {
    }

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

    @JavascriptInterface
    public void js_updateLayoutForRegHist(String str) {
        BaseMenuPage baseMenuPage = this.mAbstractAction;
        if (baseMenuPage == null) {
            return;
        }
        if (baseMenuPage instanceof RegistrationHistoryTab) {
            ((RegistrationHistoryTab) baseMenuPage).updateLayoutForRegHist(str);
        } else if (baseMenuPage instanceof RegisteredPointListScreen) {
            ((RegisteredPointListScreen) baseMenuPage).updateLayoutForRegHist(str);
        }
    }

    @JavascriptInterface
    public void js_updateModeForRegHist(String str) {
        BaseMenuPage baseMenuPage = this.mAbstractAction;
        if (baseMenuPage == null) {
            return;
        }
        if (baseMenuPage instanceof RegistrationHistoryTab) {
            ((RegistrationHistoryTab) baseMenuPage).updateModeForRegHist(str);
        } else if (baseMenuPage instanceof RegisteredPointListScreen) {
            ((RegisteredPointListScreen) baseMenuPage).updateModeForRegHist(str);
        }
    }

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

    @JavascriptInterface
    public void js_updateRegisterPoiTemplateView() {
        BaseMenuPage baseMenuPage = this.mAbstractAction;
        if (baseMenuPage == null) {
            return;
        }
        if (!(baseMenuPage instanceof RegEditScreen)) {
            return;
        }
        ((RegEditScreen) baseMenuPage).updateRegisterPoiTemplateView();
    }

    @JavascriptInterface
    public void js_updateRerouteCarBicycleNaviChangeWalk(int i) {
        postSafely(() -> updateRerouteCarBicycleNaviChangeWalk(i));
    }

    @JavascriptInterface
    public void js_wizardActivityStartMapActivity() {
        AbstractActivity activity = getActivity();
        if (activity != null && activity.isWizardActivity()) {
            postSafely(() -> startMapActivityFromWizard(activity));
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        BaseMenuPage baseMenuPage = this.mAbstractAction;
        if (baseMenuPage == null) {
            return;
        }
        baseMenuPage.onConfigChanged(configuration);
    }

    public void postDelayedSafely(Runnable runnable, long j) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.postDelayedSafely(runnable, j);
    }

    public void postSafely(Runnable runnable) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.postSafely(runnable);
    }

    @Deprecated
    public void post(Runnable runnable) {
        postSafely(runnable);
    }

    @Deprecated
    public void postDelayed(Runnable runnable, long j) {
        postDelayedSafely(runnable, j);
    }

    @JavascriptInterface
    public void js_showmap(int i, int i2, String str) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        postSafely(() -> showMapOnUi(i, i2, str, activity));
    }

    @JavascriptInterface
    public void js_getFindPlace(String str, boolean z) {
        getFindPlace(str, z);
    }

    @JavascriptInterface
    public void js_transWithJsonstr(String str, String str2) {
        ResourceLoader.openTransition(this.mActivity, str, str2);
    }

    @Deprecated
    public void js_function(final String str, final String str2, boolean z) {
        final AbstractActivity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    CustomWebView view = ActivityViewUtils.findWebView((ViewGroup) mActivity.getWindow().getDecorView().getRootView(), str2);
                    if (view != null) {
                        view.runScript(str.concat(";"));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public void js_transWithJsonstr(String str, String str2, boolean z) {
        ResourceLoader.openTransitionFlag(this.mActivity, str, str2, z);
    }

    @JavascriptInterface
    public void js_transWithJsonstr(String str, String str2, boolean z, boolean z2) {
        ResourceLoader.openTransitionFlags(this.mActivity, str, str2, z, z2);
    }

    @Deprecated
    public void js_function_delay(final String str, final String str2, boolean z, int i) {
        final AbstractActivity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CustomWebView view = ActivityViewUtils.findWebView((ViewGroup) mActivity.getWindow().getDecorView().getRootView(), str2);
                    if (view != null) {
                        view.runScript(str.concat(";"));
                    }
                } catch (Exception e) {
                }
            }
        }, i);
    }

    @JavascriptInterface
    public void js_trans(String str, String str2) {
        ResourceLoader.runTransition(this.mActivity, str, str2);
    }

    @JavascriptInterface
    public String js_getResourceString(String str, boolean z) {
        return ResourceLoader.getStringResource(str, z);
    }

    @JavascriptInterface
    public void js_evaluateJavaScriptFunction(String str, String str2) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.evaluateJavaScriptFunction(str, str2, 0, true);
    }

    @JavascriptInterface
    public void js_requestPermission(String str, String str2, boolean z) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.requestPermissionOnScript(str, str2, z);
    }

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
            activity.runOnUiThread(() -> switchRegHistoryControlView(baseMenuPage));
        } else if (baseMenuPage instanceof RegisteredPointListScreen) {
            activity.runOnUiThread(() -> switchRegPointListControlView(baseMenuPage));
        }
    }

    @JavascriptInterface
    public void js_updateNaviStatusFloorInfoAndRoadName(int i, int i2, int i3, int i4, int i5) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (isNaviActivity()) {
            ((NaviActivity) activity).updateNaviStatusFloorInfoAndRoadName(i, i2, i3, i4, i5);
        }
    }

    @JavascriptInterface
    public void js_webtoFromInfo(String str, String str2) {
        AbstractActivity abstractActivity = this.mActivity;
        if (abstractActivity == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("contents", str);
        hashMap.put("info_id", str2);
        AccessLogSender.sendLogWithParams("2330_firebase_06_02", hashMap);
        DeviceActions.openWebPage(abstractActivity, str);
    }

    @JavascriptInterface
    public void js_finishActivity(final int i) {
        final AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        postSafely(new Runnable() {
            @Override
            public void run() {
                activity.setResult(i, new Intent());
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void js_showCheckedListDialog(String str, boolean z, String str2, boolean z2) {
        DialogRequests.showSimpleCheckedListDialog(this, str, z, str2, z2);
    }

    @JavascriptInterface
    public void js_showErrorDialog(String str) {
        DialogHelper.showErrorDialog(this, str);
    }

    @JavascriptInterface
    public void js_showSelectListDialog(String str, boolean z, String str2, boolean z2) {
        DialogRequests.showSelectListDialog(this, str, z, str2, z2);
    }

    @JavascriptInterface
    public void js_showToast(String str, int i) {
        ToastUtil.show(this.mActivity, str, i);
    }

    @JavascriptInterface
    public void js_showToastBottom(String str, int i, int i2, int i3) {
        ToastUtil.showBottom(this.mActivity, str, i, i2);
    }

    @JavascriptInterface
    public void js_showYesNoDialog(String str, String str2, String str3, String str4, boolean z) {
        DialogRequests.showYesNoDialog(this, str, str2, str3, str4, z);
    }

    @JavascriptInterface
    public void js_fetchBillingInfo(String str, int i) {
        AbstractActivity abstractActivity = this.mActivity;
        if (abstractActivity != null) {
            BillingUtil.requestInfo(abstractActivity, LoginAuthenticator.getSessionId(), new MemberStatusHandler(abstractActivity, str, i, false), true, false);
        }
    }

    @JavascriptInterface
    public void js_setBasicPoint(int i, int i2, int i3, boolean z) {
        MapApplication.putCacheValue("basepoint_lat", Integer.toString(i));
        MapApplication.putCacheValue("basepoint_lng", Integer.toString(i2));
        MapApplication.putCacheValue("basepoint_lvl", Integer.toString(i3));
        MapApplication.putCacheValue("basepoint_extension", Boolean.toString(z));
    }

    @JavascriptInterface
    public void js_setBasicPointLocal(int i, int i2, int i3, boolean z) {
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
                hashMap.put("basepointlocal_lat", Integer.toString(i));
                hashMap.put("basepointlocal_lng", Integer.toString(i2));
                hashMap.put("basepointlocal_lvl", Integer.toString(i3));
                hashMap.put("basepointlocal_extension", Boolean.toString(z));
                activityHost.setLocal(hashMap);
            }
        } catch (Exception unused) {
        }
    }

    @JavascriptInterface
    public void js_showCheckedListDialog(String str, boolean z, String str2, boolean z2, String str3) {
        DialogRequests.showCheckedListDialog(this, str, z, str2, z2, str3, null);
    }

    @JavascriptInterface
    public void js_showCheckedListDialog(String str, boolean z, String str2, boolean z2, String str3, String str4) {
        DialogRequests.showCheckedListDialog(this, str, z, str2, z2, str3, str4);
    }

    @JavascriptInterface
    public void js_showmap(int i, int i2, boolean z, int i3, String str) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        postSafely(() -> showMapOnUi(i, i2, str, z, i3, activity));
    }

    @JavascriptInterface
    public String js_getPosSectionLineToMeter(int i, int i2, int i3) {
        NaviActivity naviActivity;
        GeoPoint posSectionLineToMeter;
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return (!isNaviActivity() || (posSectionLineToMeter = (naviActivity = (NaviActivity) activity).getPosSectionLineToMeter(i, i2, i3)) == null) ? null : posSectionLineToMeter.toJson();
    }

    @JavascriptInterface
    public boolean js_moveMapCenter(int i, int i2, boolean z, int i3) {
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (isMapActivity() || isNaviActivity()) {
            MapView mapView = ((MapActivity) activity).getMapView();
            boolean moved = mapView.moveCenter(i2, i, -1, mapView.getMapRotation(), z, i3);
            NaviActivity naviActivity = getNaviActivity();
            if (naviActivity != null) {
                naviActivity.updateSimulateIsPause();
            }
            return moved;
        }
        return false;
    }

    @JavascriptInterface
    public void js_fetchBillingInfo(String str, int i, boolean z, boolean z2) {
        AbstractActivity abstractActivity = this.mActivity;
        if (abstractActivity != null) {
            BillingUtil.requestInfo(abstractActivity, LoginAuthenticator.getSessionId(), new MemberStatusHandler(abstractActivity, str, i, false), z, z2);
        }
    }
}
