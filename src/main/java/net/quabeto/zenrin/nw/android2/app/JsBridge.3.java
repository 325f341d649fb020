package net.quabeto.zenrin.nw.android2.app;

import app.billing2.BillingWebBridge;
import app.map.overlay.ItemData;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;
import app.selroren.ActivityViewUtils;
import app.selroren.BaseMenuPage;
import app.selroren.CarModelScreen;
import app.selroren.DeviceActions;
import app.selroren.NaviJsBridge;
import app.selroren.RegEditScreen;
import app.selroren.RegHistHelper;
import app.selroren.ResourceLoader;
import app.selroren.SecureStorage;
import app.push.PushManager;
import app.device.LoginAuthenticator;
import poi.NaviBridgeActions;
import poi.PoiTemplateStore;
import positioning.service.PositioningSettings;
import java.util.HashMap;
import java.util.Iterator;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;
import net.quabeto.zenrin.nw.android2.app.navi.NaviSettings;
import net.quabeto.zenrin.nw.android2.mapview.HousingMapMode;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;
import net.quabeto.zenrin.nw.android2.util.Marker;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;
import net.quabeto.zenrin.nw.android2.util.SignatureTypes;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements Marker {

    private volatile BaseMenuPage mAbstractAction;
    public volatile AbstractActivity mActivity;

    @JavascriptInterface
    public String js_getGlobalModeReg() {
        return RegHistHelper.getListMode();
    }

    @JavascriptInterface
    public String js_getRegHistData() {
        return MapApplication.getSessionValue();
    }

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
            int value = Integer.valueOf(hShow).intValue() + 1;
            AbstractActivity activity = getActivity();
            if (activity == null) { return ""; }
            PageHistory activityState = activity.getActivityState();
            if (activityState == null) { return ""; }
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
        }catch (Exception e) {

        }
        return "";
    }

    @JavascriptInterface
    public int js_getScrollX() {
        try {
            return mAbstractAction.getFooterCount(this);
        } catch (Exception e) {
            return 0;
        }
    }

    @JavascriptInterface
    public String js_getMailBody(int index) {
        try {
            return mAbstractAction.getTitleFor(index);
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public String js_getMailBodyPrevNext() {
        try {
            return mAbstractAction.getDefaultTitle();
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public String js_getRetrunPos() {

        MapLocation pos = null;
        try {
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


    @JavascriptInterface
    public String js_getPresentPos() {

        JSONObject json = new JSONObject();

        AbstractActivity activity = getActivity();

        if (activity == null) {
            return json.toString();
        }

        try {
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

    @JavascriptInterface
    public String js_getHousingMapCenterLongitudeLatitude() {
        return HousingMapMode.getHousingMapCenterJson();
    }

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

    @JavascriptInterface
    public String js_getPackageName() {
        Context activity = getActivity();
        if (activity == null) {
            return "";
        }
        return activity.getPackageName();
    }

    @JavascriptInterface
    public String js_getPackageInfo(String pkgName) {
        return DeviceActions.getPackageInfoJson(pkgName);
    }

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

    @JavascriptInterface
    public String js_getResource(String name) {
        return ResourceLoader.loadResourceText(mActivity, name);
    }

    @JavascriptInterface
    public int js_getResourceId(String type, String name) {
        return ActivityViewUtils.getResourceId(name, type);
    }

    @JavascriptInterface
    public String js_getResourceString(String key) {
        return js_getResourceString(key, false);
    }

    @JavascriptInterface
    public boolean js_getPref(String key) {
        try {
            return PreferenceCache.getCachedBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    public String js_getPrefString(String key) {
        try {
            return PreferenceCache.getCachedString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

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

    @JavascriptInterface
    public String js_getMapCenter() { return HousingMapMode.getCurrentLocationJson(mActivity); }

    @JavascriptInterface
    public boolean js_getFinishCheckRetryRegisterBillingFlag() {
        return BillingWebBridge.isCallbackInvoked();
    }

    @JavascriptInterface
    public int js_getInAreaCarBicycleNaviChangeWalk() {
        NaviActivity act = getNaviActivity();
        if (act == null) {
            return -1;
        }
        return act.getInAreaCarBicycleNaviChangeWalk();
    }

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

    @JavascriptInterface
    public String js_getPcBaseUrl() {
        Resources res = MapApplication.getInstance().getResources();
        return res.getString(R.string.pcbaseurl);
    }

    @JavascriptInterface
    public int js_getSignatureType() {
        return SignatureTypes.getSignatureType();
    }

    @JavascriptInterface
    public String js_getSp(String key) {
        return SecureStorage.getValue(key);
    }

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

    @JavascriptInterface
    public String js_getFocusPOI() {
        return NaviBridgeActions.getPoiJson();
    }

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

    @JavascriptInterface
    @Deprecated
    public String js_getGlobal(String key) {
        return MapApplication.getCacheValue(key);
    }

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

    @JavascriptInterface
    public String js_getRegularPositioningControlInfo() {
        return PositioningSettings.getStatusInfo().toString();
    }

    @JavascriptInterface
    public boolean js_getLocationProviderEnabled(String provider) {
        return DeviceActions.isBridgeProviderEnabled(this, provider);
    }

    @JavascriptInterface
    @Deprecated
    public String js_getSid() {
        return LoginAuthenticator.getSessionId();
    }

    @JavascriptInterface
    public String js_getNaviInfo(String key) {
        return NaviJsBridge.getNaviInfoJson(mActivity, key);
    }

    @JavascriptInterface
    public String js_getPushCarrierCode() {
        return PushManager.getPushCategory();
    }

    @JavascriptInterface
    public int js_getOrientation() {
        AppCompatActivity activity = getActivity();
        if (activity == null) { return 1; }
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    @JavascriptInterface
    public String js_getNaviSectionInfo(int turnNumber) {
        return NaviJsBridge.getSectionSummaryJson(this, turnNumber);
    }

    @JavascriptInterface
    public int js_getLocationPermissionLevel() {
        return MapApplication.getLocationPermissionLevel();
    }

    @JavascriptInterface
    public String js_getSearchBoxText() {
        AbstractActivity activity = getActivity();
        if (activity == null) { return ""; }
        if (!isMapActivity()) { return ""; }
        return ((MapActivity) activity).getSearchBoxText();
    }

    @JavascriptInterface
    public String js_getResourceRequestStatusAware(String name) {
        return ResourceLoader.loadResourceJson(mActivity, name);
    }

    @JavascriptInterface
    public String js_getSearchAlongRouteCarPoint() {
        return NaviJsBridge.getSearchAlongRouteCarPointJson(this);
    }

    @JavascriptInterface
    public int js_getMapLayerType() {
        return HousingMapMode.getMapMode();
    }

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

    @JavascriptInterface
    public int js_getNearbyDisplayGuideSectionNo(int currentTurnNumber) {
        return NaviJsBridge.getNearbyGuideSectionNo(mActivity, currentTurnNumber);
    }

    @JavascriptInterface
    public int js_getFirstStepMaxLeadInDistance() {
        return PreferenceCache.getInt("navi_first_step_max_lead_in_distance");
    }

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

    @JavascriptInterface
    public int js_getSectionCount() {
        return NaviJsBridge.getSectionCount(this);
    }

    @JavascriptInterface
    public String js_getNaviSection(int turnNumber) {
        return NaviJsBridge.getSectionJson(mActivity, turnNumber);
    }
}
