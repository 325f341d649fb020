package net.quabeto.zenrin.nw.android2.app;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.device.LoginAuthenticator;

import app.geo.MapController;

import screens.AbstractAction;
import screens.BalloonStyle;
import app.selroren.CarModelListPage;
import app.selroren.NaviJsBridge;
import app.selroren.NaviRouteUi;
import app.selroren.NotificationSettingsPage;
import app.selroren.PoiListBase;
import app.selroren.PoiResultView;
import app.selroren.ProfileSettingsPage;
import app.selroren.RegisteredPointListScreen;
import app.selroren.RegistrationHistoryTab;
import app.selroren.RegularPositioningPage;
import app.selroren.RouteTopScreen;
import app.selroren.SearchResultViewFactory;
import app.selroren.SecureStorage;

import session.SessionManager;

import positioning.service.PositioningSettings;

import java.util.ArrayList;
import java.util.Iterator;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;
import net.quabeto.zenrin.nw.android2.mapview.MapPoiUtil;
import net.quabeto.zenrin.nw.android2.util.DataNode;
import net.quabeto.zenrin.nw.android2.util.Marker;
import net.quabeto.zenrin.nw.android2.util.WakeLockManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements Marker {
	private volatile AbstractAction mAbstractAction;
	public volatile AbstractActivity mActivity;

	@JavascriptInterface
	public void js_setNaviWhenToggle(final String json) {
		final AbstractAction abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if(false == (abstractAction instanceof RouteTopScreen))
			return;
		try {
			((RouteTopScreen)abstractAction).handleWhenMessage(json);
		} catch(Exception e) {
		}
	}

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

	@JavascriptInterface
	public void js_setNotificationItemCheckBox(final int position, final boolean checked) {
		final AbstractAction abstractAction = mAbstractAction;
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

	@JavascriptInterface
	public void js_setOptionMenu(final String data) {
		final AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		post(new Runnable() {
			@Override
			public void run() {
				try {
					OptionMenuHolder holder = activity;
					ArrayList<DataNode> list = new ArrayList<DataNode>();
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
		postSafely(() -> applyPassingPointAdditionalPOI(lastPosition, position));
	}

	@JavascriptInterface
	public void js_setPassingPointEditModeOff() {
		final NaviActivity activity = getNaviActivity();
		if(null == activity)
			return;
		activity.setNaviRouteEditMode(NaviActivity.NAVI_ROUTE_EDIT_MODE_OFF);
	}

	@JavascriptInterface
	public void js_setPinMapScreenCenter() {
		js_setPinMapScreenCenter(null, false);
	}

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

	@JavascriptInterface
	public void js_setPositioningCoord(int x, int y) {
		MapApplication.setPreference("positioning_lat", Integer.toString(x));
		MapApplication.setPreference("positioning_lng", Integer.toString(y));
	}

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

	@JavascriptInterface
	public void js_setRegHistData(final String ql) {
		MapApplication.setRegHistData(ql);
	}

	@JavascriptInterface
	public void js_setRegisterCarModeDeleteListView(final String json) {
		if(null == json)
			return;
		final AbstractAction abstractAction = mAbstractAction;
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
		final AbstractAction abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if(false == (abstractAction instanceof CarModelListPage))
			return;
		try {
			((CarModelListPage)abstractAction).updateShowList(json);
		} catch(Exception e) {
		}
	}

	@JavascriptInterface
	public void js_setRegisterPOI() {
		MapPoiUtil.reloadRegisteredPoi(getActivity());
	}

	@JavascriptInterface
	public void js_setRegularPositioningSettingButtonStatus(final int status) {
		final AbstractAction abstractAction = mAbstractAction;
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

	@JavascriptInterface
	public void js_setRerouteChangeButtonVisible(boolean visible) {
		AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		if(false == activity.isNaviActivity())
			return;
		((NaviActivity)activity).setVisibleRerouteChangeButton(visible);
	}

	@JavascriptInterface
	public void js_setReturnButtonDrawable(boolean isReturnJam) {
		postSafely(() -> applyReturnButtonDrawable(isReturnJam));
	}

	@JavascriptInterface
	public void js_setRouteEditModeChange(int position, boolean isEnadledFlg) {
		NaviActivity activity = getNaviActivity();
		if(null == activity)
			return;
		activity.setRouteEditModeChange(position, isEnadledFlg);
	}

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
		postSafely(() -> applySearchBoxText(activity, text));
	}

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

	@JavascriptInterface
	public void js_setSortTextForFwSearch(final String text) {
		final AbstractAction abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if((false == (abstractAction instanceof SearchResultViewFactory)) && (false == (abstractAction instanceof BalloonStyle)))
			return;
		try {
			((PoiListBase)abstractAction).postSetTitle(text);
		} catch(Exception e) {
		}
	}

	@JavascriptInterface
	public void js_setSortTextForHousingMap(final String text) {
		final AbstractAction abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		if(false == (abstractAction instanceof PoiResultView))
			return;
		try {
			((PoiResultView)abstractAction).setSortTextAsync(text);
		} catch(Exception e) {
		}
	}

	@JavascriptInterface
	public void js_setSortTextForRegHist(final int sortOrderId) {
		final AbstractAction abstractAction = mAbstractAction;
		if(null == abstractAction)
			return;
		final Activity activity = getActivity();
		if(null == activity)
			return;
		if(abstractAction instanceof RegistrationHistoryTab) {
			activity.runOnUiThread(() -> applySortTextForRegistrationHistory(abstractAction, sortOrderId));
		} else if(abstractAction instanceof RegisteredPointListScreen) {
			activity.runOnUiThread(() -> applySortTextForRegisteredPointList(abstractAction, sortOrderId));
		}
	}

	@JavascriptInterface
	public void js_setSp(String key, String value) {
		AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		SecureStorage.put(key, value);
	}

	@JavascriptInterface
	public void js_setSpAll(String value) {
		AbstractActivity activity = getActivity();
		if(null == activity)
			return;
		SecureStorage.putJson(value);
	}

	@JavascriptInterface
	public void js_setSpTermsOfServiceCheckOff() {
		PositioningSettings.resetTermsOfServiceCheck();
	}

	@JavascriptInterface
	public void js_setSpTermsOfServiceCheckOn() {
		PositioningSettings.setTermsOfServiceChecked();
	}

	@JavascriptInterface
	public void js_setSpValueTermsVersion(String value) {
		SessionManager.setTermsVersion(value);
	}

	@JavascriptInterface
	public void js_setSpeed1(final String text) {
		if(null == mAbstractAction)
			return;
		if(false == (mAbstractAction instanceof NaviRouteUi))
			return;
		if(null == text)
			return;
		try {
			((NaviRouteUi)mAbstractAction).setOptionValue(this, text, "speed1", R.id.pull_speed1, NaviRouteUi.OptionKind.WALK_SPEED);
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
			((NaviRouteUi)mAbstractAction).setOptionValue(this, text, "speed4", R.id.pull_speed4, NaviRouteUi.OptionKind.SPEED);
		} catch(Exception e) {
		}
	}

	@JavascriptInterface
	public void js_setStartUpFlowDialogOn() {
		PositioningSettings.setStartupDialogShown();
	}

	@JavascriptInterface
	public void js_setStateBottomSheetBehavior(int behaviorState) {
		final MapActivity MapActivity = getMapActivity();
		if(null == MapActivity)
			return;
		MapActivity.setStateBottomSheetBehavior(behaviorState);
	}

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

	@JavascriptInterface
	public void js_setStationName(final String name) {
		try {
			mAbstractAction.onPageReload(name);
		} catch(Exception e) {
		}
	}

	@JavascriptInterface
	public void js_setStreetPoiWithJsonStr(String JsonStr) {}

	@JavascriptInterface
	public void js_setSyncGPS(boolean isSync) {
		NaviJsBridge.setSyncGps(this, isSync);
	}

	@JavascriptInterface
	public void js_setTabSelected(final String data) {
		try {
			mAbstractAction.onSubmit(this, data);
		} catch(Exception e) {
		}
	}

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


}
