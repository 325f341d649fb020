package net.quabeto.zenrin.nw.android2.app;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import app.billing.BillingUtil;
import app.selroren.ActivityViewUtils;
import app.selroren.BaseMenuPage;
import app.selroren.DeviceActions;
import app.selroren.NaviRouteUi;
import app.selroren.RegEditScreen;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;
import net.quabeto.zenrin.nw.android2.util.Marker;

public class JsBridge implements Marker {

    /**
     * Volatile because it is read on the JavaScript bridge thread. A reader sees the latest
     * assigned page, but several reads within one method may each see a different page.
     */
    private volatile BaseMenuPage mAbstractAction;

    /**
     * The boolean is returned to JavaScript synchronously as the result of the call.
     */
    @JavascriptInterface
    public boolean js_shouldShowCautionDPaymentBillingGraceDialogOnBoot() {
        final boolean shouldShow = BillingUtil.isCautionDialogDue();
        return shouldShow;
    }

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
                    .setOptionValue(this, request, "footroute", R.id.pull_transit, NaviRouteUi.OptionKind.PREFERRED_ROUTE);
        } catch (Exception __) {
        }
    }

    @JavascriptInterface
    public void js_setVoiceGuidanceInCall(final boolean inCall) {
        VoiceGuidanceSettings.setInCall(inCall);
    }

    @JavascriptInterface
    public void js_setVoiceGuidanceVolume(final String volume) {
        VoiceGuidanceSettings.setVolume(volume);
    }

    @JavascriptInterface
    public void js_setVoiceWord(final String word) {
        // mAbstractAction may be null here; the exception is swallowed
        try {
            mAbstractAction.setVoiceWord(this, word);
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

    @JavascriptInterface
    public void js_setVisibleSearchResultButton(final String request) {
        final MapActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        activity.postSafely(() -> applyVisibleSearchResultButton(activity, request));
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

    @JavascriptInterface
    public void js_setVisibleRegistPoiDisplaySwitchButtonMapTop(final boolean isVisible) {
        final MapActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        activity.postSafely(() -> applyVisibleRegistPoiDisplaySwitchButtonMapTop(activity, isVisible));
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

    @JavascriptInterface
    public void js_setVisibleNaviSimulationController(final boolean isVisible) {
        final NaviActivity activity = getNaviActivity();
        if(activity == null){
            return;
        }

        activity.runOnUiThread(() -> applyVisibleNaviSimulationController(activity, isVisible));
    }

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

    @JavascriptInterface
    public void js_setVisibleNaviRegulationAvoidanceView(final boolean b) {
        final Runnable uithread = () -> applyVisibleNaviRegulationAvoidanceView(b);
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

    @JavascriptInterface
    public void js_setVisibleNaviICInfoViewLayout(final boolean b, final String str1, final String str2) {
        final NaviActivity activity = getNaviActivity();
        if(activity == null){
            return;
        }
        activity.runOnUiThread(() -> applyVisibleNaviICInfoViewLayout(activity, b, str1, str2));
    }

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

    @JavascriptInterface
    public void js_setVisibleMapGenreSearchFilterView(final boolean b, final String name) {
        final AbstractActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        final MapActivity mapActivity = (MapActivity)activity;
        mapActivity.setVisibleMapGenreSearchFilterView(b, name);
    }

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

    @JavascriptInterface
    public void js_setVisibleListBtnBatch(final boolean b) {
        final MapActivity activity = getMapActivity();
        if(activity == null){
            return;
        }

        activity.setVisibleListBtnBatch(b);
    }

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
}
