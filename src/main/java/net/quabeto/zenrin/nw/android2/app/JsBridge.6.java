package net.quabeto.zenrin.nw.android2.app;

import app.selroren.BaseMenuPage;
import app.selroren.SelroRenTopView;
import app.selroren.NaviJsBridge;
import app.selroren.NaviRouteUi;
import app.selroren.RegEditScreen;
import app.selroren.SpotListView;
import app.geo.MapController;
import app.map.overlay.ItemData;
import app.push.PushManager;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import java.util.HashMap;
import java.util.Iterator;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;
import net.quabeto.zenrin.nw.android2.util.Marker;
import poi.NaviBridgeActions;
import poi.PoiJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

// Bridge exposed to the web layer. Forwards page, map, navigation and settings calls
// to the active screen.
public class JsBridge implements Marker {
    /**
     * Both fields are volatile because JavascriptInterface methods run on a WebView background
     * thread, while the UI side reassigns them.
     */
    public volatile AbstractActivity mActivity;
    private volatile BaseMenuPage mAbstractAction;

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
            mAbstractAction.setCurrentFocusTimetable(this, data);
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
            mAbstractAction.setNaviUse(this, data);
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
            mActivity.postSafely(() -> JsBridge.applyNaviWhen(mAbstractAction, time));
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

    @JavascriptInterface
    public void js_setNaviConfig(String naviConfig) {
        NaviSetting.setNaviConfig(mActivity, naviConfig);
    }

    @JavascriptInterface
    public void js_setFloorBtnStatus(final boolean  status) {
        js_setVisibleMapFloorButtonImmediately(status);
    }

    @JavascriptInterface
    public void js_setGenreSearchFilterType(String s) {
        MapApplication.getInstance().setGenreFilterType(s);
    }

    @JavascriptInterface
    public void js_setGenreSearchOriginalPinInfo(final String originalPinInfoJsonStr) {
        MapApplication.getInstance().setSearchHistoryJson(originalPinInfoJsonStr);
    }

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
        activity.runOnUiThread(() -> JsBridge.applyNaviSimulationControllerSpeedButtonText(activity, nowSpeedInt));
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

    @JavascriptInterface
    public void js_setDispMapLatLng(final String macLat, final String macLng) {
        MapActivity activity = getMapActivity();
        if (activity == null) return;
        activity.setPoiLatLng(macLat, macLng);
    }

    @JavascriptInterface
    public void js_setEnableMapAddress() {
        MapActivity activity = getMapActivity();
        if (activity == null) return;
        activity.switchEnableMapAddress();
    }

    @JavascriptInterface
    public void js_setDispAllRoute() {
        NaviActivity activity = getNaviActivity();
        if (activity == null) return;
        activity.setDispAllRoute();
    }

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
}
