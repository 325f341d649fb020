/*
 * The activity runs the navigation screen: initializeActivity creates a NaviController and wires
 * its handler, map view and the position manager, and the rest of the class carries state between
 * that controller, the NaviViewManager UI controller, the map overlay layers of the navigation
 * session and JavaScript callbacks. Most view setters forward to mNaviUiController; many are first
 * moved onto the UI thread with runOnUiThread, postRunnable or postSafely. Map moves and the
 * whole-route fit are held back and applied in onBeforeUpdateMap. Teardown is shared by finish and
 * onDestroy, and mIsCalledFinish keeps finishNaviActivity from running twice. Route editing is a
 * three-state int (OFF, SHOW, ON) with a saved copy used to suspend and restore it.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.display.MapUiController;
import app.display.NaviActionListener;
import app.display.NaviViewManager;
import app.display.ToastUtil;

import app.drawer.DrawerListAdapter;

import app.geo.MapController;
import app.geo.MapRenderer;

import app.selroren.DeviceActions;
import app.selroren.SecureStorage;

import app.map.overlay.ItemData;
import app.map.overlay.NaviItemLayer;

import app.map.overlay2.LayerListener;
import app.map.overlay2.OverlayLayer;

import app.navi.ui.Command;
import app.navi.ui.NaviLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.SapaDetailDialogFragment;
import net.quabeto.zenrin.nw.android2.app.navi.CrossingView;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviGuideController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviLayerRoute;
import net.quabeto.zenrin.nw.android2.app.navi.NaviObjectLayer;
import net.quabeto.zenrin.nw.android2.app.navi.NaviOverlay;
import net.quabeto.zenrin.nw.android2.app.navi.NaviOverlay2;
import net.quabeto.zenrin.nw.android2.app.navi.ViaPointOverlay;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRoute;
import net.quabeto.zenrin.nw.android2.app.navi.RouteArrowLayer;
import net.quabeto.zenrin.nw.android2.app.navi.RouteArrowOverlay;
import net.quabeto.zenrin.nw.android2.app.navi.NaviSettings;
import net.quabeto.zenrin.nw.android2.app.navi.SharpCornerLayer;
import net.quabeto.zenrin.nw.android2.app.navi.TrafficRestrictionLayer;
import net.quabeto.zenrin.nw.android2.app.navi.view.MapBoundsLayoutListener;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviCompassView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviMapView;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSectionDisplay;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSectionInfoView;
import net.quabeto.zenrin.nw.android2.app.navi.view.SectionInfoAnimator;
import net.quabeto.zenrin.nw.android2.app.navi.xml.BoundingBox;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsDataRerouteData;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.mapview.AreaBoundCache;
import net.quabeto.zenrin.nw.android2.mapview.MapCompassView;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.util.Action;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MicrophoneChecker;
import net.quabeto.zenrin.nw.android2.util.WakeLockManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an Action, doIt re-posts postUpdateUI to the main looper. As a NaviActionListener, the
 * onClick handlers mostly forward button presses to JavaScript functions, each guarded by a window
 * lookup so a missing function does nothing.
 */
public class NaviActivity extends MapActivity implements Action, NaviActionListener {
	/** ナビゲーションクラス. */
	public NaviController mNavi = null;
	/** ナビゲーション関連のMessageを処理するHandler. */
	private NaviHandler mNaviHandlerOpt;
	/** OS関連のMessageを処理するHandler. */
	private Handler mNaviActivityOsHandlerOpt = new Handler(Looper.getMainLooper());
	/** finish()が既に呼び出されているか. */
	private boolean mIsCalledFinish = false;
	/**  ナビ UIコントローラ. */
	private NaviViewManager mNaviUiController = null;
	/**  地図の再描画直前に、「ルート全体を表示」を行う場合はtrue、行わない場合はfalse. */
	private boolean mDispAllRouteScale = false;
	/** ナビ結果のJSONデータ. */
	public JSONObject mNaviResultDataJson = null;
	/** 「ルート全体を表示」開始前の地図縮尺. */
	private int mOriginalMapScale = 0;
	/** ナビゲーション走行中ならtrue. */
	private boolean mNaviRunning;

	// 縦画面/横画面の状態.
	private boolean mLandscape;
	/** 横画面. */
	private static final String ACTIVITY_LAND = "land";
	/** 縦画面. */
	private static final String ACTIVITY_PORT = "port";
	/**
	 * Null until initializeActivity builds a MapBoundsLayoutListener bound to this activity. It is
	 * only exposed through getNaviMapBoundsTracker.
	 */
	private View.OnLayoutChangeListener mNaviMapBoundsTracker = null;
	/**
	 * setMapBounds replaces this reference with the caller's Rect rather than copying it.
	 * getMapBounds reads it and falls back to its arguments whenever any edge is negative.
	 */
	private Rect mMapBounds = new Rect();
	/**
	 * Plain holder behind getMapBoundsOrNull and setMapBoundsOrNull. It starts as a non-null empty
	 * Rect, but the setter may store null.
	 */
	private Rect mMapBoundsOrNull = new Rect();
	/** Multi Window Focus情報. */
	private boolean mVisibilityInMultiWindowMode = false;
	/** ナビ発着地情報の表示状態. */
	private volatile boolean mVisibleNaviRoutePreviewView = false;

	/** 経路編集状態. */
	private int mNaviRouteEditMode = NAVI_ROUTE_EDIT_MODE_OFF;
	/** 経路編集状態保持. */
	private int mSaveNaviRouteEditMode = NAVI_ROUTE_EDIT_MODE_OFF;
	/** 経路編集(OFF) */
	public static int NAVI_ROUTE_EDIT_MODE_OFF = 0;
	/** 経路編集(表示) */
	public static int NAVI_ROUTE_EDIT_MODE_SHOW = 1;
	/** 経路編集(有効) */
	public static int NAVI_ROUTE_EDIT_MODE_ON = 2;

	/**
	 * Values for aRouteChangePtn in setRouteEditModeChange. START suspends the passing-point mode,
	 * FINISH_BACK restores the saved edit mode, and any other value re-applies the current mode.
	 */
	private static final int ROUTE_EDIT_MODE_CHANGE_PTN_START = 0;
	private static final int ROUTE_EDIT_MODE_CHANGE_PTN_FINISH_BACK = 1;
	private static final int ROUTE_EDIT_MODE_CHANGE_PTN_OTHER = 2;

	/**
	 * Floors taken off the base floor count by getFloorNum in portrait: 1 while the location-info
	 * warning shows, 4 in highway mode.
	 */
	private static final int MINUS_FLOOR_COUNT_LOCATION_INFO_WARNING = 1;
	private static final int MINUS_FLOOR_COUNT_PORTRAIT_HIGHWAY_MODE = 4;

	private static final int ROAD_TYPE_ON_HIGH_WAY = 1000;
	private static final int ROAD_TYPE_ON_HIGH_WAY_TOWN = 1001;

	/** 「ルート全体を表示」で使用する地図表示領域. */
	private Rect mMapBoundsForBeforeUpdateMap;
	/**
	 * 通知のアクションがナビ終了だった場合、二重に終了しないようにする.
	 */
	private boolean mNotificationActionNaviFinishCalled = false;

	/**
	 * 交差点サービス.
	 */
	private final CrossingView mCrossingView = new CrossingView();

	/** GPSが受信出来ていないことを確認するFlag. */
	private boolean mIsShowNoGpsIconFlag = true;

	/**
	 * Together with mMoveMapOpt, defers map moves. It is true while no move is waiting, so the
	 * first moveTo posts straight to the map view instead of queuing.
	 */
	private volatile boolean mMapStop = true;
	final int ERROR = -99;
	/**
	 * Latest pending map move; moveTo overwrites it, and onBeforeUpdateMap runs it and clears it.
	 * volatile makes a write from one thread visible to the map update.
	 */
	private volatile Runnable mMoveMapOpt;
	/**
	 * DrawerのChangeWalk表示フラグ.
	 */
	private boolean mIsDispNavigationDrawerListChangeWalk = false;
	/**
	 * マイクの利用可否・有無を判定するクラス.
	 */
	private volatile MicrophoneChecker mMicrophoneAvailability = null;

	/**
	 * Created in onCreateAddView only when a map view exists. setRoute and setRouteNotSetMapPos
	 * dereference it without a check, so they need onCreateAddView to have run with a map view.
	 */
	private RouteOverlayController mPoiLayerUpdater;

	// 以降、経路音声認識で利用するメンバ.
	/** 経路音声認識用のSpeechRecognizer. */
	private SpeechRecognizer mRecognizer;
	/**
	 * 経路音声認識で使用するリスト（経路変更）.
	 */
	private List<String> mVoiceInputChangeRouteList;
	/**
	 * 経路音声認識で使用するリスト（経路未変更）.
	 */
	private List<String> mVoiceInputNotChangeRouteList;

	/**
	 * 経路音声認識用のRecognitionListener.
	 */
	private class NaviFindNewRouteRecognitionListener implements RecognitionListener {
		/**
		 * SpeechRecognizer.
		 */
		private final SpeechRecognizer mSpeechRecognizer;

		public NaviFindNewRouteRecognitionListener(SpeechRecognizer aSpeechRecognizer) {
			mSpeechRecognizer = aSpeechRecognizer;
		}

		@Override
		public void onReadyForSpeech(Bundle aParams) {
		}

		@Override
		public void onBeginningOfSpeech() {
		}

		@Override
		public void onRmsChanged(float aRmsdB) {
		}

		@Override
		public void onBufferReceived(byte[] aBuffer) {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onError(int aError) {
			// Errors are handled only while the find-new-route panel is showing. A no-match or
			// timeout rebuilds the recognizer and listens again, so listening goes on until a
			// result or a different error arrives. Any other error stops input and hides the
			// microphone icon.
			if (mNaviUiController.isFindNewRouteShowing()) {
				if (aError == SpeechRecognizer.ERROR_NO_MATCH
						|| aError == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
					// 音声認識が使用できなくなるため、SpeechRecognizerの破棄／生成を行う
					destroySpeechRecognizer();
					// The order matters: destroySpeechRecognizer releases the old instance,
					// setSpeechRecognizer stores a new one in mRecognizer, and startVoiceInput
					// then uses that new one.
					setSpeechRecognizer();
					startVoiceInput();
				} else {
					stopVoiceInput();
				}
			}
		}

		@Override
		public void onEvent(int aEventType, Bundle aParams) {
		}

		@Override
		public void onPartialResults(Bundle aPartialResults) {
		}

		@Override
		public void onResults(Bundle aParams) {
			// A null or empty result list does nothing at all, not even a restart of listening.
			ArrayList<String> resultList = aParams
			        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			if (resultList != null && resultList.size() > 0) {
				StringBuilder logSb = new StringBuilder();
				for (String result : resultList) {
					// Each candidate has its whitespace removed and is checked against the
					// change-route words before the not-change words. The first candidate that
					// hits either list fires the matching JavaScript callback, logs that word and
					// returns. Later candidates are never examined.
					final String recognizedWord = CommonUtils.removeWhitespace(result);
					if (matchVoiceChangeRouteWord(recognizedWord)) {
						evaluateJavaScriptFunction("(function(){ if(window.Android_onVoiceInputChangeRoute) Android_onVoiceInputChangeRoute(); })()");
						Map<String, String> params = new HashMap<>();
						params.put("word", recognizedWord);
						AccessLogSender.sendLogWithParams("1800_s105_03_04", params);
						return;
					} else if (matchVoiceNotChangeRouteWord(recognizedWord)) {
						evaluateJavaScriptFunction("(function(){ if(window.Android_onVoiceInputNotChangeRoute) Android_onVoiceInputNotChangeRoute(); })()");
						Map<String, String> params = new HashMap<>();
						params.put("word", recognizedWord);
						AccessLogSender.sendLogWithParams("1800_s105_03_05", params);
						return;
					} else {
						// Unmatched candidates pile up comma-terminated for the miss log.
						// Candidates "ab" and "cd" with no hit give "ab,cd,".
						logSb.append(recognizedWord).append(",");
					}
				}

				// This is reached only when no candidate matched. Listening restarts, and then a
				// single log entry carries all the candidates.
				startVoiceInput();
				// 認識結果の単語が一個も一致しないときのみログ送信
				Map<String, String> params = new HashMap<>();
				params.put("word", logSb.toString());
				AccessLogSender.sendLogWithParams("1800_s105_03_06", params);
			}
		}
	} // end of class

	/**
	 * 音声入力結果が経路変更ワードを含むか
	 * @param aRecognizedWord 認識結果
	 * @return true  含む
	 *         false 含まない
	 */
	private boolean matchVoiceChangeRouteWord(String aRecognizedWord) {
		// Matching is by substring, so a list word anywhere inside the recognized text counts. The
		// list is filled by setSpeechRecognizer, which must have run before any result arrives.
		for (String word : mVoiceInputChangeRouteList) {
			if (aRecognizedWord.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 音声入力結果が経路未変更ワードを含むか
	 * @param aRecognizedWord 認識結果
	 * @return  true  含む
	 *          false 含まない
	 */
	private boolean matchVoiceNotChangeRouteWord(String aRecognizedWord) {
		for (String word : mVoiceInputNotChangeRouteList) {
			if (aRecognizedWord.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/** 地図移動時にJavaScriptへ通知する最小間隔（単位はミリ秒） */
	private static final long ON_TOUCH_MAP_MOVED_MINIMUM_INTERVAL = 500;
	/**
	 * Starting one interval below zero lets the first onTouchMapPosMovedMain call pass the
	 * throttle for any positive clock reading.
	 */
	private volatile long mLastOnTouchMapMovedTime = -ON_TOUCH_MAP_MOVED_MINIMUM_INTERVAL;

	//------------------------------[車・自転車ナビから徒歩への切替]----------------------------------//
	/** 切替可能な残り距離の最大値（目的地までの距離） */
	private static final int CAR_BICYCLE_NAVI_CHANGE_WALK_DISTANCE_METER_MAX = 500;
	/** 切替可能な残り距離の最小値（目的地までの距離） */
	private static final int CAR_BICYCLE_NAVI_CHANGE_WALK_DISTANCE_METER_MIN = 50;
	/** 切替可能範囲内 */
	private static final int CAR_BICYCLE_NAVI_CHANGE_WALK_IN_AREA = 0;
	/** 最大値を超えて範囲外 */
	private static final int CAR_BICYCLE_NAVI_CHANGE_WALK_OUT_AREA_MAX = 1;
	/** 最小値未満で範囲外 */
	private static final int CAR_BICYCLE_NAVI_CHANGE_WALK_OUT_AREA_MIN = 2;

	/**
	 * The work is posted to the UI thread, and the controller is read inside the runnable so it is
	 * seen as it is when the runnable runs.
	 */
	private void changeDispFirstStepText(final boolean aDisp) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NaviViewManager uiController = mNaviUiController;
				if (uiController != null) {
					int visibility = uiController.getFirstStepView().getVisibility();
					// setVisible is called only on a real change. Hiding needs VISIBLE and showing
					// needs GONE, so a view in INVISIBLE state is left alone when aDisp is true.
					if (!aDisp && visibility == View.VISIBLE || aDisp && visibility == View.GONE) {
						uiController.getFirstStepView().setVisible(aDisp);
					}
				}
			}
		});
	}

	private void changeNaviFirstStepPOIDispScale(boolean aDisp) {
		changeDispFirstStepText(aDisp);
	}

	private static void debugStopDeadReckoningReplay() {
	}

	/**
	 * Views are released and destroyed, but mNaviUiController keeps its reference, so later
	 * getters still return the same controller.
	 */
	private void destroyUiController() {
		NaviViewManager uiController = mNaviUiController;
		if (uiController != null) {
			uiController.releaseViews();
			uiController.destroyViews();
		}
	}

	/**
	 * Two separate try blocks let a failure in the screen, lock or map cleanup still reach
	 * controller disposal. The first block catches every Throwable; the second catches only
	 * Exception.
	 */
	private void finishNaviActivity() {
		try {
			WakeLockManager.getInstance().release();
			AbstractActivity.setScreenKeepOn(false);
			MapApplication.removeCacheValue("isNaviStarting");
			MapView map = getMapView();
			if (map != null) {
				map.setMapAngle(0);
			}
			// Resumes what onResume suspended with ShowHereController.suspend.
			ShowHereController.resume();
		} catch (Throwable e) {
			// Fail Safe.
		}
		try {
			NaviViewManager uiController = mNaviUiController;
			if (uiController != null) {
				uiController.getSectionInfoView().release();
			}
			// The handler is detached before dispose and releaseResources, so the controller is
			// disposed with no handler attached.
			NaviController navi = mNavi;
			if (navi != null) {
				navi.setHandler(null);
				navi.dispose();
				navi.releaseResources();
			}
		} catch (Exception e) {
			// Fail Safe.
		}
		// Runs outside both try blocks, so the service is always unbound unless this call itself
		// throws.
		NaviNotificationController.self().unBindNavigationService();
	}

	/**
	 * Returns 0 when the controller has no navi info yet. onHighwayFocus uses it to clamp the
	 * focus index.
	 */
	private int getSectionSize() {
		NaviInfo naviInfo = mNavi.getNaviInfo();
		if (naviInfo == null) {
			return 0;
		}
		return naviInfo.section.length;
	}

	/**
	 * Compares against the cached mLandscape. That field is set in initializeActivity and updated
	 * only in the orientation-change branch of onConfigurationChanged.
	 */
	private boolean isChangeOrientation(Configuration aConfig) {
		return isLandscape(aConfig) != mLandscape;
	}

	private static boolean isLandscape(Configuration aConfig) {
		return aConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Gives false when there is no navigation session, when slot 48 is empty, or when slot 48
	 * holds something other than a ViaPointOverlay.
	 */
	private boolean isLayerNaviPassPointPOIVisible() {
		MapController mapController = MapApplication.getNaviSession();
		if (mapController != null) {
			OverlayLayer layer = mapController.getLayer(48);
			if (layer != null && layer instanceof ViaPointOverlay) {
				return ((ViaPointOverlay) layer).isPassPointVisible();
			}
		}
		return false;
	}

	/**
	 * Slot 49 is where setPassingPointAdditionalPOI installs its NaviLayer. The check reports
	 * whether that pin is currently visible.
	 */
	private boolean isLayerNaviPassingPointAdditionalPOIVisible() {
		MapController mapController = MapApplication.getNaviSession();
		if (mapController != null) {
			OverlayLayer layer = mapController.getLayer(49);
			if (layer != null && layer instanceof NaviLayer) {
				return ((NaviLayer) layer).isPinVisible();
			}
		}
		return false;
	}

	private void passingNaviFirstStepPOI() {
		changeDispFirstStepText(false);
		clearNaviFirstStepPOI();
	}

	/**
	 * After onDestroy sets the handler to null, posted runnables are dropped silently. The post
	 * itself is synchronized on the activity.
	 */
	private void postRunnable(Runnable aRunnable) {
		Handler handler = mNaviActivityOsHandlerOpt;
		if (handler != null) {
			synchronized (this) {
				handler.post(aRunnable);
			}
		}
	}

	private void postUpdateUI() {
		NaviViewManager uiController = mNaviUiController;
		NaviController navi = mNavi;
		if (uiController != null && navi != null) {
			uiController.updateNaviInfo(navi);
		}
		// After the navigation info refresh, the crossing view is hidden unless it reports itself
		// ready.
		CrossingView crossing = getCrossingView();
		if (crossing != null) {
			crossing.hideUnlessReady();
		}
	}

	/**
	 * The additional passing-point pin is removed by refreshing slot 49 of the session, the same
	 * slot setPassingPointAdditionalPOI fills.
	 */
	private void removeLayerNaviPassingPointAdditionalPOI() {
		MapController mapController = MapApplication.getNaviSession();
		if (mapController == null) {
			return;
		}
		mapController.refreshLayer(49);
	}

	/**
	 * Applies only to car and bicycle guidance. The in-range flag is recomputed each time, but the
	 * drawer item is refreshed only when the flag flips. Going from 600 m to 400 m refreshes it;
	 * going from 400 m to 300 m does not.
	 */
	private void updateNavigationDrawerListChangeWalk() {
		Navi naviInstance = getNavi();
		if (!naviInstance.isCar() && !naviInstance.isBicycle()) {
			return;
		}
		boolean before = mIsDispNavigationDrawerListChangeWalk;
		boolean inArea = getInAreaCarBicycleNaviChangeWalk() == CAR_BICYCLE_NAVI_CHANGE_WALK_IN_AREA;
		mIsDispNavigationDrawerListChangeWalk = inArea;
		if (before != inArea) {
			refreshNavigationDrawerListItemForBillingCallbackChangeWalk();
		}
	}

	/**
	 * 目的地までの距離を取得する(単位はｍ)．
	 * @return 目的地までの距離、ナビが無い場合は0
	 */
	public int getRestDistance() {
		if (mNavi != null) {
			return mNavi.getRouteDistance();
		}
		return 0;
	}

	/**
	 * 残り距離から徒歩への切替可能範囲か判定する．
	 * @return CAR_BICYCLE_NAVI_CHANGE_WALK_IN_AREA     ：範囲内<br>
	 *	       CAR_BICYCLE_NAVI_CHANGE_WALK_OUT_AREA_MAX ：最大値を超えて範囲外<br>
	 *	       CAR_BICYCLE_NAVI_CHANGE_WALK_OUT_AREA_MIN ：最小値未満で範囲外
	 */
	public int getInAreaCarBicycleNaviChangeWalk() {
		// Uses the UI controller's total-rest value, not getRestDistance. The bounds are
		// inclusive: 50 and 500 are in range, 501 is OUT_AREA_MAX and 49 is OUT_AREA_MIN.
		int distance = getTotalRest();

		if (distance > CAR_BICYCLE_NAVI_CHANGE_WALK_DISTANCE_METER_MAX) {
			return CAR_BICYCLE_NAVI_CHANGE_WALK_OUT_AREA_MAX;
		} else if (distance < CAR_BICYCLE_NAVI_CHANGE_WALK_DISTANCE_METER_MIN) {
			return CAR_BICYCLE_NAVI_CHANGE_WALK_OUT_AREA_MIN;

		} else {
			return CAR_BICYCLE_NAVI_CHANGE_WALK_IN_AREA;
		}
	}

	@Override
	protected void addHereLayer() {
		// The empty override means the base class adds no here-layer on this screen. onResume also
		// removes one with removeHereLayer.
		return;
	}

	/**
	 * ログの追加.
	 * @param aLog String
	 */
	public void addLog(String aLog) {
		if (mNavi == null) {
			return;
		}
		mNavi.getUI().logMessage(aLog);
	}

	public void blurSectionInfoView() {
		if (mNaviUiController != null) {
			mNaviUiController.getSectionInfoView().setVisibilityFocus(false);
		}
	}

	/**
	 * ARをキャンセルする.
	 */
	public void cancelArView() {
		mJsBridge.js_function("(function(){ if(window.onCancelArView) onCancelArView(); })()");
	}

	public void cancelTrafficConsiderReroute() {
		if (mNavi == null) {
			return;
		}
		mNavi.clearRouteCache();
	}

	/**
	 * シミュレーション用ボタン位置変更.
	 * @param aIsLongTime シミュレーション中
	 */
	public void changeButtonPotisionForSimulation(boolean aIsLongTime) {
		// While simulation is active, the return button and map buttons use state and position 2;
		// otherwise they use 1.
		if (aIsLongTime) {
			mNaviUiController.setReturnButtonState(2);
			mNaviUiController.setMapButtonPosition(2);
		} else {
			mNaviUiController.setReturnButtonState(1);
			mNaviUiController.setMapButtonPosition(1);
		}
	}

	public void changeNaviRerouteBtn(boolean aIsVisibility) {
		mNaviUiController.setRerouteButtonState(aIsVisibility);
	}

	public void changeNaviSimulationControllerProgressSeekBar() {
		mNaviUiController.startSimulation();
	}

	/**
	 * 経路編集 表示モード
	 */
	public void changeToRouteEditMode()
	{
		// Only the SHOW state is reset here, since a mode that is neither ON nor OFF must be SHOW.
		// An ON mode is left as it is.
		if((isNaviRouteEditModeOn() == false)
				&& isNaviRouteEditModeOff() == false)
		{
			setNaviRouteEditMode(NAVI_ROUTE_EDIT_MODE_OFF);
		}

		// The progress dialog is dismissed in every case, including when the mode was already ON
		// or OFF.
		if(getNaviUiController() != null) {
			getNaviUiController().dismissProgress();
		}
	}

	/**
	 * onStop時にナビ走行中フラグを落とすか判断.
	 * @return 落とす場合true
	 */
	public boolean checkNaviStoppingOnStop() {
		// True when the map feature is disabled in the navi config, or when the controller uses
		// speed guidance and simulated notifications are off. onStop then clears mNaviRunning.
		NaviController navi = mNavi;
		return !MapApplication.getInstance().getNaviConfig().mapEnabled
				|| (navi != null && navi.isUseSpeedGuide() && !NaviSettings.isSimulateNotification());
	}

	/**
	 * クリアレイヤー.
	 */
	public void clearLayer() {
		// The navigation session is not null-checked here, so this must only be called while a
		// session exists.
		MapController mapController = MapApplication.getNaviSession();

		// 起点、経由地、終点アイコンを削除
		OverlayLayer pinLayer = mapController.getLayer(18);
		// The pin layer in slot 18 is detached from the route rather than refreshed, and every
		// slot listed below is then refreshed.
		if (pinLayer != null && pinLayer instanceof NaviItemLayer) {
			((NaviItemLayer) pinLayer).setNavigation(null);
		}

		mapController.refreshLayer(38);
		mapController.refreshLayer(41);
		mapController.refreshLayer(39);
		mapController.refreshLayer(40);
		mapController.refreshLayer(47);
		mapController.refreshLayer(46);
		mapController.refreshLayer(45);
		mapController.refreshLayer(43);
		mapController.refreshLayer(32);
		mapController.refreshLayer(33);
		mapController.refreshLayer(34);
		mapController.refreshLayer(37);
		mapController.refreshLayer(48);
		mapController.refreshLayer(49);
		mapController.refreshLayer(44);
		mapController.refreshLayer(42);

		// With no current selection the POI layers are reloaded; otherwise only the overlay hits
		// are cleared, so the selection stays in place.
		if (!mapController.hasSelection()) {
			mapController.reloadPoiLayers();
		} else {
			mapController.clearOverlayHits();
		}
	}

	/** 画面上部に出力されたメッセージをクリアする。
	 * This function clears message that where shown at top of the screen.
	 *
	 */
	@Override
	public void clearMapVisible() {
		// A single tap first clears an open guidance panel. Only when no guidance is showing does
		// it fall through to the base class's clearing.
		if(mNaviUiController.isGuidanceShowing()) {
			mNaviUiController.setGuidanceText(null, false);
		}else{
			super.clearMapVisible();
		}
	}

	/**
	 * アロー矢印POIを削除
	 */
	public void clearNaviFirstStepPOI() {
		MapController mapController = MapApplication.getNaviSession();
		if (mapController != null) {
			mapController.refreshLayer(37);
		}
	}

	public void clearNaviViewMapExtensionAnimation(){
		if(mNaviUiController != null){
			mNaviUiController.clearRouteSession();
		}
	}

	/**
	 * 鉄道乗換情報を閉じます
	 */
	public void closeNaviRailwayTransferInfoView() {
		if (mNaviUiController != null) {
		    mNaviUiController.hideNaviInfo();
		}
	}

	@Override
	protected MapView createMapView() {
		return new NaviMapView(this);
	}

	/**
	 * ナビ結果データのJSONデータを作成する.
	 */
	public void createNaviResultDataJson(){
		try {
			// Every '@' in the stored value is stripped before parsing, so "{@\"a\":1}" parses as
			// {"a":1}.
			String jsonstr = SecureStorage.getValue("navi_result_data_sp").replaceAll("@", "");
			// If parsing throws JSONException, the previous mNaviResultDataJson is kept unchanged.
			mNaviResultDataJson = new JSONObject(jsonstr);
		} catch(JSONException e){
		}
	}

	/**
	 * SpeechRecognizerインスタンスの破棄.
	 */
	public void destroySpeechRecognizer() {
		// mRecognizer is not cleared afterwards, so it still points at the destroyed instance
		// until setSpeechRecognizer replaces it.
		try {
			SpeechRecognizer recognizer = mRecognizer;
			if (recognizer != null) {
				recognizer.destroy();
			}
		} catch (Exception e) {
			// Fail Safe.
		}
	}

	@Override
	public void doIt() {
		// The update is posted through the OS handler, so it runs on the main looper and is
		// dropped once onDestroy has cleared that handler.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				postUpdateUI();
			}
		});
	}

	public void doNaviSimulationControllerForward() {
		mNaviUiController.resumeSimulation();
	}

	public void doNaviSimulationControllerRewind() {
		mNaviUiController.stopSimulation();
	}

	/**
	 * 地図スケールを元に戻す必要があるかチェックするメソッド.
	 * @return boolean
	 */
	public boolean doReplaceOriginalMapScale() {
		// getUIController creates the controller if it is missing. The result is true only when
		// the route summary is visible while the section-info view is not. If the section info is
		// visible the answer is false, whatever the summary shows.
		NaviViewManager aUiController = (NaviViewManager) getUIController();
		if (aUiController == null) {
			return false;
		}
		View aNaviRouteSummaryView = aUiController.getRouteSummaryView();
		View aNaviSectionInfoView = aUiController.getSectionInfoView();
		if (aNaviRouteSummaryView == null || aNaviSectionInfoView == null) {
			return false;
		}

		if (aNaviSectionInfoView.getVisibility() == View.VISIBLE) {
			return false;
		}

		if (aNaviRouteSummaryView.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	/**
	 * ARのナビを終了する.
	 */
	public void endARNavi() {
		if (mNavi != null) {
			mNavi.refreshMap();
		}
	}

	@Override
	public void finish() {
		// The cache flag and the UI and recognizer teardown run on every finish, restart or not.
		MapApplication.putCacheValue("exist_navi_activty", "false");

		destroyUiController();
		destroySpeechRecognizer();

		// On restart, full teardown is skipped and mIsCalledFinish stays false. onDestroy checks
		// isRestart as well, so neither path disposes the navigation.
		if (this.isRestart()) {
			super.finish();
			return;
		}
		// The flag is set before cleanup, so onDestroy sees it and does not call
		// finishNaviActivity a second time.
		mIsCalledFinish = true;
		// The original map scale is restored before finishNaviActivity resets the map angle and
		// disposes the controller.
		if (doReplaceOriginalMapScale()) {
			replaceOriginalMapScale();
		}

		finishNaviActivity();

		NaviNotificationController.self().dispose();

		debugStopDeadReckoningReplay();

		super.finish();
	}

	/**
	 * 急カーブ注意レイヤー内ピン個数取得.
	 * @return ピン個数
	 */
	public int getCountNaviSharpCornerCautionPOI() {
		MapController mapController = MapApplication.getNaviSession();
		if (mapController != null) {
			OverlayLayer layer = mapController.getLayer(43);
			if (layer != null && layer instanceof SharpCornerLayer) {
				return ((SharpCornerLayer) layer).getItemCount();
			}
		}
		return 0;
	}

	/**
	 * 交差点サービスを取得する.
	 * @return CrossingView
	 */
	public CrossingView getCrossingView() {
		return mCrossingView;
	}

	@Override
	public DrawerListAdapter getCustomExpandableListAdapter(String aFilename) {
		return new DrawerListAdapter(this, aFilename);
	}

	public float getDistancePercentage() {
		if (mNavi == null) {
			return 0.0f;
		}
		return mNavi.getDistancePercentage();
	}

	@Override
	protected int getFloorNum() {
		// The landscape value is returned unchanged. In portrait, 2 is taken off for the route
		// preview, 4 for highway mode, and 1 for the location warning.
		int currentFloorNo = super.getFloorNum();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return currentFloorNo;
		}
		if (isVisibleNaviRoutePreviewView()) {
			currentFloorNo = currentFloorNo - 2;
		}
		// Base 8 with preview and highway gives 8-2-4=2. Base 5 with highway only gives 1, which
		// stays, since only values of 0 or less are reset to 2.
		if (isHighwayMode()) {
			currentFloorNo = currentFloorNo - MINUS_FLOOR_COUNT_PORTRAIT_HIGHWAY_MODE;
			if (currentFloorNo <= 0) {
				currentFloorNo = 2;
			}
		}
		// Here the floor is a clamp to at least 2, so 3-1 gives 2, and a value of 1 left over from
		// highway mode becomes 2.
		if (isShowLocationInfoWarningView()) {
			currentFloorNo = currentFloorNo - MINUS_FLOOR_COUNT_LOCATION_INFO_WARNING;
			currentFloorNo = Math.max(currentFloorNo, 2);
		}
		return currentFloorNo;
	}

	@Override
	public String getInitDrawerName() {
		return "navi_preview";
	}

	/**
	 * メインレイアウトを取得する.
	 * @return メインレイアウトID
	 */
	@Override
	public int getMainLayoutId() {
		return R.layout.navi_ui_top;
	}


	/**
	 * 地図表示領域を取得します。
	 * @param left int
	 * @param top int
	 * @param right int
	 * @param bottom int
	 * @return Rect
	 */
	@Override
	public Rect getMapBounds(int left, int top, int right, int bottom) {
		// If any edge of the stored bounds is negative, the caller's rectangle is used. Otherwise
		// a fresh copy is returned, so callers cannot change mMapBounds through the result.
		if (mMapBounds.left < 0 || mMapBounds.right < 0 || mMapBounds.top < 0 || mMapBounds.bottom < 0) {
			return new Rect(left, top, right, bottom);
		}
		return new Rect(mMapBounds.left, mMapBounds.top, mMapBounds.right, mMapBounds.bottom);
	}

	/**
	 * 更新前のマップの境界を取得する.
	 * @return 領域
	 */
	public synchronized Rect getMapBoundsForBeforeUpdateMap() {
		// Synchronized together with setMapBoundsForBeforeUdateMap, so onBeforeUpdateMap reads a
		// reference that was fully published.
		return mMapBoundsForBeforeUpdateMap;
	}

	public Rect getMapBoundsOrNull() {
		return mMapBoundsOrNull;
	}

	/**
	 * Return Navi object.
	 * @return Navi
	 */
	public Navi getNavi() {
		return mNavi;
	}

	/**
	 * コンパスのビューを取得する.
	 * @return NaviCompassView
	 */
	public NaviCompassView getNaviCompassView() {
		return (mCompassView != null) ? (NaviCompassView) mCompassView : null;
	}

	/**
	 * @return the naviMapBoundsTracker
	 */
	public View.OnLayoutChangeListener getNaviMapBoundsTracker() {
		return mNaviMapBoundsTracker;
	}

	public Command getNaviRegulationSectionInfo(int aIndex) {
		if (mNavi == null) {
			return null;
		}
		return mNavi.getLayerItem(aIndex);
	}

	/**
	 * ナビ UIコントローラ.
	 * @return NaviViewManager
	 */
	public NaviViewManager getNaviUiController() {
		return mNaviUiController;
	}

	public SectionInfoAnimator getNaviViewMapExtensionAnimation() {
		return (mNaviUiController != null) ? mNaviUiController.getRouteSession() : null;
	}

	/**
	 * ルート全体表示前地図スケールを取得.
	 * @return ルート全体表示前地図スケール
	 */
	public int getOriginalMapScale() {
		return mOriginalMapScale;
	}

	/**
	 * 経由地のアクセスログ用文字列を返す.<br>
	 * 経由地なし："0"<br>
	 * 経由地あり：有料道路優先なら"2_"、それ以外は"1_"に、経由地区間の道路種別で"2"または"1"を付加<br>
	 * @return String
	 */
	public String getPassPointForAccessLogLine(){
		// The result is "0" when no pass point is shown. Otherwise it starts "2_" when
		// passOnHighWay equals "1", or "1_" when it does not.
		String line = "0";
		if(isLayerNaviPassPointPOIVisible() == true){
			line = ( getNavi().getNaviInfo().condition.getPassOnHighWay().equals("1") )? "2_" : "1_";
			int attr_sect = getNavi().getNaviInfo().pass_info_opt.attr_sect;
			Section section = getNavi().getSectionSummary(attr_sect);
			// The road-type digit is added only when a section summary exists. A low road type on
			// the highway prefix gives "2_2", and a missing summary leaves just "1_".
			if(section != null){
				boolean is_low_road_type = NaviGuideController.isLowRoadType(section);
				line = line + ( ( is_low_road_type == true )? "2":"1" );
			}
		}
		return line;
	}

	public GeoPoint getPosSectionLineToMeter(int aSection, int aLine) {
		if (mNavi == null) {
			return null;
		}
		return mNavi.getPositionAt(aSection, aLine);
	}

	public GeoPoint getPosSectionLineToMeter(int aSection, int aLine, int aMeter) {
		if (mNavi == null) {
			return null;
		}
		return mNavi.getPositionNear(aSection, aLine, aMeter);
	}

	public String getSectionInfoForLog() {
		return mNaviUiController.getSectionInfoLog();
	}

	/**
	 * シミュレーション現在地を取得する.
	 * @return int[]
	 */
	public int[] getSimulationNowPlace() {
		if (mNavi != null) {
			return mNavi.getSimulationNowPlace();
		}
		return null;
	}

	/**
	 * SkewerFocus位置を取得する.
	 */
	public int getSkewerFocusSection() {
		NaviViewManager uiController = mNaviUiController;
		// Returns -1 when there is no UI controller.
		int y = -1;
		if(uiController != null){
			NaviSectionInfoView sectionInfoView = uiController.getSectionInfoView();
			y = sectionInfoView.getSkewerFocusSection();
		}
		return y;
	}

	public int getTotalRest() {
		return mNaviUiController.getTotalRestValue();
	}

	/**
	 * UIController を返す。無ければ生成.
	 * @return UIController
	 */
	@Override
	public MapUiController getUIController() {
		// The controller is created lazily on first use. initLayout and most setters use
		// mNaviUiController directly and rely on this having already run.
		if (mNaviUiController == null) {
			mNaviUiController = new NaviViewManager(this);
		}
		return mNaviUiController;
	}

	/**
	 * バックキー押下時の処理.
	 */
	@Override
	protected void handleBackKeyEventMain() {
		// The back key is checked in priority order: the find-new-route panel, then edit mode ON,
		// then edit mode SHOW, then the status selector. Only when none of these applies does it
		// go to the JavaScript onPreviousKey.
		if (isVisibilityNaviFindNewRouteView()) {
			setVisibleNaviFindNewRouteView(false);
			cancelTrafficConsiderReroute();
			AccessLogSender.sendLogId("8419_1712");
		} else if (isNaviRouteEditModeOn()) {
			// Inside edit mode, a pending additional pin is removed first. If there is no pending
			// pin but pass points exist, a clear-confirmation dialog is requested. Otherwise edit
			// mode is left and the route tabs return.
			if (isLayerNaviPassingPointAdditionalPOIVisible() == true) {
				removeLayerNaviPassingPointAdditionalPOI();
			} else if (isLayerNaviPassPointPOIVisible() == true) {
				evaluateJavaScriptFunction("(function(){ if(window.showPassingPointClearDialog) showPassingPointClearDialog(); })()");
			} else {
				setNaviRouteEditMode(NAVI_ROUTE_EDIT_MODE_OFF);
				setVisibleNaviRouteTabView(true);
			}
		} else if (isNaviRouteEditModeShow()) {
			setNaviRouteEditMode(NAVI_ROUTE_EDIT_MODE_OFF);
		} else if (isVisibilityNaviStatusSelectView()) {
			Map<String, String> params = new HashMap<>();
			params.put("set_number", "4");
			AccessLogSender.sendLogWithParams("2330_firebase_02_03", params);
			mNaviUiController.setStatusSelectVisible(false);
		} else {
			evaluateJavaScriptFunction("(function(){ if(window.onPreviousKey) onPreviousKey(); })()");
		}
	}

	/**
	 * Hide crossing view.
	 */
	public void hideCrossing() {
		// The controller is captured before posting, so the runnable still works if the field
		// changes before it runs.
		final NaviViewManager naviUi = mNaviUiController;

		if (naviUi != null) {
			runOnUiThread(
			        new Runnable() {
				        @Override
				        public void run() {
					        final NaviSectionInfoView sectionInfo = naviUi.getSectionInfoView();
					        sectionInfo.resetCrossing();
				        }

			        });
		}
	}

	public void hideCrossingFromUI() {
		if (mNavi != null) {
			mNavi.hideCrossing();
		}
	}


	public void hideNaviViewMapExtensionAnimation(final int aPosition){
		runOnUiThread(()->{
				if(mNaviUiController != null) {
					mNaviUiController.startRouteSession(aPosition);
				}
		});
	}

	/**
	 * コンパスのビューを初期化する.
	 * @return NaviCompassView
	 */
	@Override
	protected MapCompassView initCompassView() {
		return new NaviCompassView(NaviActivity.this);
	}

	/**
	 * 走行画面の初期状態を設定する.
	 */
	@Override
	public void initLayout() {
		// Reloads the stored result JSON, then puts every navigation panel into its hidden
		// starting state. It needs mNaviUiController and mCompassView to exist already.
		createNaviResultDataJson();

		mNaviUiController.setDetailInfoVisible(false);
		mCompassView.setVisible(false);
		// 現在の階数セット
		mNaviUiController.ensureFloorButtons(getFloorNum());
		mNaviUiController.setSelectFloorLevel(getFloorNum());

		// 地図の階数選択ボタン
		setVisibleMapFloorButton(false);

		mNaviUiController.setStartButtonVisible(false);
		mNaviUiController.setUseIndoorNaviVisible(false);
		mNaviUiController.setFirstStepVisible(false, "");
		mNaviUiController.setSectionInfoVisible(false);
		mNaviUiController.setStatusVisible(false);
		mNaviUiController.setCurrentAddressVisible(false);
		mNaviUiController.setFunctionButtonVisible(false);
		mNaviUiController.setRouteTabVisible(false);
		mNaviUiController.setResultSummaryVisible(false);
		mNaviUiController.createGuidanceView();
		mNaviUiController.createOrbisInformationView();
		mNaviUiController.createReturnButton();
		mJsBridge.js_clearPOI();
		clearDoorToDoor();
		mNaviUiController.setRegulationAvoidanceVisible(false);
		mNaviUiController.setSwitchIndoorVisible(false);
		mNaviUiController.setRerouteBtnVisible(false);
		mNaviUiController.setMessageVisible(false, "");
		mNaviUiController.setArOnButtonVisible(false);
		mNaviUiController.setArOffButtonVisible(false);
		mNaviUiController.setArViewVisible(false);
		mNaviUiController.setArMessageVisible(false);
		mNaviUiController.setArIconVisible(false);
		mNaviUiController.setRerouteChangeVisible(false);
		mNaviUiController.setSpeedLimitIconVisible(false);
		mNaviUiController.setSearchAlongRouteVisible(false);
		mNaviUiController.setSearchAlongRouteClearVisible(false);
		mNaviUiController.setFindNewRouteVisible(false);
		mNaviUiController.setRegulationAvoidanceVisible(false);
		mNaviUiController.setIcInfoVisible(false, "", "");
		mNaviUiController.hideNaviInfo();
		mNaviUiController.setLocationInfoWarningVisible(false);


	}

	/**
	 * Activityの初期化処理
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected void initializeActivity(Bundle savedInstanceState) {
		// mNavi is set before super.initializeActivity, so any override the base calls during that
		// call already sees a controller.
		mNavi = new NaviController(NaviActivity.this);
		mCrossingView.setActivity(this);
		super.initializeActivity(savedInstanceState);
		NaviNotificationController.self().bindNavigationService();
		mNaviMapBoundsTracker = new MapBoundsLayoutListener(this);

		// The map scale at start is recorded. replaceOriginalMapScale later restores it after a
		// whole-route fit.
		setOriginalMapScale(getAction().js_getMapScale());
		MapApplication.putCacheValue("exist_navi_activty", "true");

		// The handler is also kept in mNaviHandlerOpt, so onDestroy can detach it. onDestroy
		// dereferences it without a check.
		mNavi.setHandler(mNaviHandlerOpt = new NaviHandler(this));
		mNavi.attachMapView(getMapView());
		setAngleNorth();
		PositionManager.getInstance().setNavi(mNavi);

		// This is the orientation baseline that isChangeOrientation compares against.
		mLandscape = isLandscape(getResources().getConfiguration());
		mMicrophoneAvailability = new MicrophoneChecker();
	}

	@Override
	protected boolean isConfigHeadUp() {
		return (mNavi == null) ? false : mNavi.config().headup;
	}

	/**
	 * ナビメニューで徒歩切替の表示可否状態取得
	 * @return ナビメニューで徒歩切替の表示可否状態
	 */
	@Override
	public boolean isDispNavigationDrawerListChangeWalk() {
		// getNavi is not null-checked here. Modes other than car and bicycle always return false,
		// whatever the cached flag says.
		Navi naviInstance = getNavi();
		if (!naviInstance.isCar() && !naviInstance.isBicycle()) {
			return false;
		}

		return mIsDispNavigationDrawerListChangeWalk;
	}

	public boolean isExistHousingMapData() {
		return mNavi != null && mNavi.isMapLoaded();
	}

	/**
	 * 目的地へ達したかを返す。
	 * @return boolean goaled
	 */
	public boolean isGoal() {
		return mNavi != null && mNavi.isRouteEnded();
	}

	@Override
	protected boolean isHeadUp() {
		// The map is head-up while a reroute is in progress or whenever any navigation type other
		// than NONE is active.
		return mNavi.isReroute() || (mNavi.getType() != Navi.Type.NONE);
	}

	public boolean isHighwayMode() {
		if (mNaviUiController == null) {
			return false;
		}
		NaviSectionInfoView view = mNaviUiController.getSectionInfoView();
		if (view == null) {
			return false;
		}

		// Highway mode means the section-info view's skewer is open. It is false when there is no
		// controller or no view.
		return view.isSkewerOpen();
	}

	public boolean isIndoorWhenNavi() {
		if (mNavi != null) {
			return mNavi.isIndoorRoute();
		} else {
			return false;
		}
	}

	@Override
	public boolean isMapSyncGPS() {
		return isSyncGPS();
	}

	/**
	 * マイクが有効かどうかを返す
	 * @return true: マイクが有効, false: マイクが無効
	 */
	public boolean isMicrophoneAvailable() {
		MicrophoneChecker checker = mMicrophoneAvailability;
		// The checker is copied to a local first; a null checker counts as no microphone.
		return checker == null ? false : checker.hasMicrophone();
	}

	/**
	 * 経路編集モードOFF
	 * @return
	 */
	public boolean isNaviRouteEditModeOff(){
		boolean ret = false;
		if( mNaviRouteEditMode == NAVI_ROUTE_EDIT_MODE_OFF){
			ret = true;
		}
		return ret;
	}

	/**
	 * 経路編集モードOn
	 * @return
	 */
	public boolean isNaviRouteEditModeOn(){
		boolean ret = false;
		if( mNaviRouteEditMode == NAVI_ROUTE_EDIT_MODE_ON){
			ret = true;
		}
		return ret;
	}

	/**
	 * 経路編集モード表示
	 * @return
	 */
	public boolean isNaviRouteEditModeShow(){
		boolean ret = false;
		if( mNaviRouteEditMode == NAVI_ROUTE_EDIT_MODE_SHOW){
			ret = true;
		}
		return ret;
	}

	/**
	 * [getter]ナビ走行中かを返す
	 * @return mNaviRunning ナビ走行中か
	 */
	public boolean isNaviRunning() {
		// Running is reported only when the flag is set and no dialog is waiting to be shown from
		// the background.
		return mNaviRunning && !isPendingShowDialogOnBackground();
	}

	/**
	 * スポット詳細情報表示中かチェックする.
	 * @return boolean
	 */
	public boolean isNaviSpotDetailVisible() {
		return mNaviUiController.isGuidanceShowing();
	}

	public boolean isPosInHousingMapStartAreaMeter(long aX, long aY) {
		return mNavi != null && mNavi.isInViewArea(aX, aY);
	}

	public boolean isShowNaviViewMapExtension(int s){
		// Without a UI controller, the extension counts as shown.
		return (mNaviUiController != null) ? mNaviUiController.isRouteSessionActive(s): true;
	}

	@Override
	public boolean isShowNoGpsIcon() {
		// While speed guidance is in use the no-GPS icon is suppressed; otherwise the base class
		// decides.
		if ((mNavi != null) && (mNavi.isUseSpeedGuide())) {
			return false;
		} else {
			return super.isShowNoGpsIcon();
		}
	}

	public boolean isShowNoGpsIconFlag() {
		return mIsShowNoGpsIconFlag;
	}

	/**
	 *  ナビ画面用のGPS未受信アイコンの表示可否
	 * @return true=表示する、false=表示しない
	 */
	public boolean isShowNoGpsIconForNavi() {
		// When the config reports an always-on GPS status the icon is never shown. Otherwise it is
		// shown while there is no fresh network location.
		if (MapConfig.isAlwaysGpsStatusGet()) {
			return false;
		}
		return !PositionManager.getInstance().hasFreshNetworkLocation();
	}

	public boolean isStartPosInHousingMapStartAreaMeter() {
		return mNavi != null && mNavi.isStartVisible();
	}

	public boolean isUseTrainOnNavi() {
		NaviViewManager pUIController = mNaviUiController;
		Navi mNavi = this.mNavi;
		boolean isTrainBoard = false;

		// This is true only when the section-info view is visible and the route is neither car nor
		// bicycle. The local mNavi shadows the field with a snapshot of it.
		if ((pUIController != null) && (mNavi != null)) {
			View aNaviSectionInfoView = pUIController.getSectionInfoView();
			if (aNaviSectionInfoView == null) {
				return false;
			}
			if (aNaviSectionInfoView.getVisibility() != View.VISIBLE) {
				return false;
			}
			// 車・自転車以外のルートの場合
			if (!mNavi.isCar() && !mNavi.isBicycle()) {
				isTrainBoard = true;
			}
		}

		return isTrainBoard;
	}

	public boolean isVisibilityNaviFindNewRouteView() {
		return mNaviUiController.isFindNewRouteShowing();
	}

	public boolean isVisibilityNaviStatusSelectView() {
		return mNaviUiController.isStatusSelectVisible();
	}

	public boolean isVisibleNaviRoutePreviewView() {
		return mVisibleNaviRoutePreviewView;
	}

	/**
	 * 地図移動処理を登録または実行する.
	 * @param aRunnable Runnable
	 */
	public void moveTo(Runnable aRunnable) {
		// While the map is running and in the foreground, the runnable waits for the next
		// onBeforeUpdateMap. A later call replaces an earlier one, so of three calls between
		// updates only the third runs.
		if (!this.mMapStop && this.isForeGround()) {
			this.mMoveMapOpt = aRunnable;
		} else {
			// Otherwise the move is posted to the map view now, and the map is marked running so
			// later calls queue instead.
			View map = this.getMapView();
			if (map != null) {
				map.post(aRunnable);
			}
			this.mMapStop = false;
			this.mMoveMapOpt = null;
		}
	}

	/**
	 * 他画面からの戻り後処理.
	 * @param requestCode int
	 * @param resultCode int
	 * @param data Intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result JSON is refreshed before the base class handles the returned activity, since
		// the other screen may have updated the stored value.
		createNaviResultDataJson();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onBeforeUpdateMap() {
		// The pending move runs synchronously inside the update. mMapStop becomes true when
		// nothing was pending, so the next moveTo posts directly.
		Runnable moveMap = mMoveMapOpt;
		mMapStop = moveMap == null;
		if (moveMap != null) {
			moveMap.run();
		}
		mMoveMapOpt = null;

		// The base update runs after the move, so it sees the new map position.
		boolean onInit = super.onBeforeUpdateMap();
		if (isShowNoGpsIconForNavi()) {
			mIsShowNoGpsIconFlag = true;
		} else {
			mIsShowNoGpsIconFlag = false;
		}

		// ここで「ルート全体を表示」を行う.
		if (mDispAllRouteScale == true) {
			// The whole-route fit runs only while mDispAllRouteScale is set. The flag is cleared
			// only after a successful fit, so a missing navi info, bounding box or map view leaves
			// it set, and the fit is tried again on the next update.
			NaviController navi = mNavi;
			if (navi != null) {
				NaviInfo naviInfo = navi.getNaviInfo();
				if (naviInfo != null) {
					Rect mapBoundsForBeforeUdateMap = getMapBoundsForBeforeUpdateMap();
					// With no bounds rectangle the method returns at once. That skips the
					// onFinishDispAllRoute callback and the warning refresh below, and keeps the
					// flag set.
					if (mapBoundsForBeforeUdateMap == null) {
						return onInit;
					}
					BoundingBox bounding_box = naviInfo.bounding_box;
					if (bounding_box != null) {
						MapView mapView = getMapView();
						if (mapView != null) {
							// The stored bounds are copied, so expandRect changes only this local
							// rectangle.
							Rect mapBound = new Rect(mapBoundsForBeforeUdateMap);

							NaviController currentNavi = mNavi;
							TrafficRestrictionLayer rerouteLayer = null;
							NaviOverlay naviArrowLayer = null;
							if (currentNavi != null) {
								rerouteLayer = currentNavi.getRerouteLayer();
								naviArrowLayer = currentNavi.getAnnotationLayer();
							}

							// The annotation layer can widen the target rectangle for the bounding
							// box before the scale is chosen.
							if (naviArrowLayer != null) {
								naviArrowLayer.expandRect(mapBound, bounding_box);
							}

							// The map scale and centre are chosen so that the route's lon and lat
							// box fits inside the rectangle.
							mapView.setMapScaleAreaInBox(
							        bounding_box.min_lon,
							        bounding_box.min_lat,
							        bounding_box.max_lon,
							        bounding_box.max_lat,
							        mapBound.left,
							        mapBound.top,
							        mapBound.right,
							        mapBound.bottom);

							// ルート全体を表示後にフラグをオフに戻す.
							mDispAllRouteScale = false;

							// The new scale is pushed to the reroute and annotation layers after
							// the fit, since those layers are set from the scale just chosen.
							if (rerouteLayer != null) {
								rerouteLayer.setSpeedLimit(mapView.getMapScale());
							}

							if (naviArrowLayer != null) {
								naviArrowLayer.setMaxScale(mapView.getMapScale());
							}

							// Slots 40 and 39 are cast without a type check, so they must hold a
							// RouteArrowLayer and a NaviLayerRoute when present.
							OverlayLayer arrowLayer = mapView.getLayer(40);
							if (arrowLayer != null) {
								((RouteArrowLayer) arrowLayer).setPosition(
								        mapView.getMapLongitude(),
								        mapView.getMapLatitude(),
								        mapView.getMapFloor());
							}
							OverlayLayer routeLayer = mapView.getLayer(39);
							if (routeLayer != null) {
								((NaviLayerRoute) routeLayer).updateRoute();
							}

							NaviRoute route = this.mNavi.getRouteOrEmpty();
							if (route != null) {
								route.reset();
							}
						}
					}
				}
			}
			// JavaScript is told the fit finished whenever the flag was set on entry, even if a
			// missing value kept the fit from running.
			mJsBridge.js_function("(function(){ if(window.onFinishDispAllRoute) onFinishDispAllRoute(); })()");
		}
		NaviViewManager uiController = mNaviUiController;
		if (uiController != null) {
			// The warning visibility is refreshed on every map update, and getFloorNum depends on
			// it.
			uiController.setLocationInfoWarningVisible(isShowLocationInfoWarningView());
		}

		return onInit;
	}

	@Override
	public void onChangeGenreSearchFilterViewHeight(int height) {
	}

	@Override
	public void onChangeSearchBarLayout(int height, int mode) {
	}

	/**
	 * 元の表示状態への復帰状態が変わった時の処理
	 * @param isHeadUp boolean
	 */
	public void onChangeReturnState(boolean isHeadUp) {
		// Leaving head-up also clears the skewer focus. In head-up mode the route arrow layer is
		// hidden and the object layer shows all items.
		mNaviUiController.setReturnState(isHeadUp);
		if (!isHeadUp) {
			mNaviUiController.getSectionInfoView().clearSkewerFocus();
		}
		MapView map = getMapView();
		if (map != null) {
			OverlayLayer layer = map.getLayer(40);
			if (layer != null) {
				((RouteArrowLayer) layer).setHidden(isHeadUp);
			}
			layer = map.getLayer(38);
			if (layer != null) {
				((NaviObjectLayer) layer).setShowAll(isHeadUp);
			}
		}
	}

	@Override
	public void onClickAddVia(String aItems) {
		// aItems is placed raw into the JavaScript call, so it must already be a valid JavaScript
		// expression such as an object literal.
		mJsBridge.js_function("onClickAddVia(" + aItems + ")");
	}

	/**
	 * AROFFボタン押下.
	 */
	@Override
	public void onClickArOffButton() {
		mJsBridge.js_function("(function(){ if(window.onClickArOffButton) onClickArOffButton(); })()");
	}

	/**
	 * ARボタン押下.
	 */
	@Override
	public void onClickArOnButton() {
		mJsBridge.js_function("(function(){ if(window.onClickArOnButton) onClickArOnButton(); })()");
	}

	@Override
	public void onClickChangeConditionButton() {
		evaluateJavaScriptFunction("onclickChangeCondition()");
	}

	/**
	 * 目的地を変更.
	 * @param aItems ピンの内容
	 */
	@Override
	public void onClickChangeDestination(String aItems) {
		mJsBridge.js_function("onClickChangeDestination(" + aItems + ")");
	}

	/**
	 * コンパスが押された時の処理.
	 */
	@Override
	public void onClickCompass() {
		super.onClickCompass();
	}

	/**
	 * ゴールボタン押下.
	 */
	@Override
	public void onClickGoalButton() {
		evaluateJavaScriptFunction("(function(){ if(window.Android_onClickGoalButton) Android_onClickGoalButton(); })()");
	}

	@Override
	public void onClickMapGpsWarning() {
		evaluateJavaScriptFunction("(function(){ if(window.Android_onClickMapGpsWarning) Android_onClickMapGpsWarning(); })()");
	}

	/**
	 * メニューボタン押下.
	 */
	@Override
	public void onClickMenuBtn() {
		// The change-walk drawer item is brought up to date before the drawer opens below.
		updateNavigationDrawerListChangeWalk();

		if (isVisibilityNaviStatusSelectView()) {
			Map<String, String> params = new HashMap<>();
			params.put("set_number", "5");
			AccessLogSender.sendLogWithParams("2330_firebase_02_03", params);
			mNaviUiController.setStatusSelectVisible(false);
		}

		super.onClickMenuBtn();
		mJsBridge.js_function("(function(){ if(window.onClickMenuBtn) onClickMenuBtn(); })()");
	}

	/**
	 * 規制情報のPOI選択時の処理.
	 * @param aPoiInfo 選択した規制情報
	 */
	public void onClickNaviRegulationSectionInfoPOIData(Command aPoiInfo) {
		if (mNavi == null) {
			return;
		}
		// Only kinds 42 and 43 lead to a callback; any other kind is ignored. meta is inserted
		// between single quotes in the script.
		ItemData itemData = mNavi.getLayerTarget(aPoiInfo);
		if (itemData == null) {
			return;
		}
		int type = itemData.kind;
		if (type == 42) {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onClickNaviRegulationPOI) Android_onClickNaviRegulationPOI('" + itemData.meta + "'); })()");
			return;
		}
		if (type == 43) {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onClickNaviVICSRegulationPOI) Android_onClickNaviVICSRegulationPOI('" + itemData.meta + "'); })()");
		}
	}

	@Override
	public void onClickOrbisInformationCloseImg() {
		// パネルを非表示にする
		mJsBridge.js_showNaviOrbisInformation(-1);
	}

	/**
	 * 地図上のピンがClickされた時の処理.
	 * @param aItems ピンの内容
	 */
	@Override
	public void onClickPOIs(ItemData[] aItems) {
		// With no controller or no items, everything goes to the base handler unchanged.
		if (mNavi == null || aItems == null || aItems.length <= 0) {
			super.onClickPOIs(aItems);
			return ;
		}

		// Items are scanned in order. The first item of kind 42, 43, 41, 17 or 31 ends the click
		// there, and none of the collected items reach the base class. Items labelled "akakun" are
		// skipped; all others are collected.
		List<ItemData> poiList = new ArrayList<>();
		for (final ItemData itemData : aItems) {
			int type			= itemData.kind;
			if (type == 42) {
				evaluateJavaScriptFunction("(function(){ if(window.Android_onClickNaviRegulationPOI) Android_onClickNaviRegulationPOI('" + itemData.meta + "'); })()");
				return;
			} else if (type == 43) {
				evaluateJavaScriptFunction("(function(){ if(window.Android_onClickNaviVICSRegulationPOI) Android_onClickNaviVICSRegulationPOI('" + itemData.meta + "'); })()");
				return;
			} else if (type == 41) {
				Map<String, String> params = new HashMap<>();
				if ("1".equals(itemData.json)) {
					params.put("line", "2");
					AccessLogSender.sendLogWithParams("2310_firebase_01_07", params);
					evaluateJavaScriptFunction("(function(){ if(window.Android_onClickPassingPointAdditional) Android_onClickPassingPointAdditional(1, " + itemData.zoomMin + ", " + itemData.scaleLevel + "); })()");
				} else if ("2".equals(itemData.json)) {
					params.put("line", "1");
					AccessLogSender.sendLogWithParams("2310_firebase_01_07", params);
					evaluateJavaScriptFunction("(function(){ if(window.Android_onClickPassingPointAdditional) Android_onClickPassingPointAdditional(0, " + itemData.zoomMin + ", " + itemData.scaleLevel + "); })()");
				}

				// The pin layer refresh is posted to the UI thread, and getNaviSession is not
				// null-checked inside it.
				runOnUiThread(()->{
					// 経由地追加ピンの情報を非表示にする
					OverlayLayer overlay = MapApplication.getNaviSession().getLayer(49);
					if (overlay != null && overlay instanceof NaviLayer) {
						((NaviLayer)overlay).refresh();
					}
				});
				return;
			} else if (type == 17) {
				// An item of kind 17 ends the click with no action.
				return;
			} else if ("akakun".equals(itemData.label)) {
				// Items with this label are dropped from the list passed to the base handler.
				continue;
			} else if(itemData.kind == 31) {
				MapView mapView =getMapView();
				if(mapView != null ){
					AccessLogSender.sendLogId("1900_s102_09_01");
					// The map is recentred from the item's scaleLevel and zoomMin fields with a
					// fixed value, keeping the current rotation.
					mapView.setMapCenterAndScale(itemData.scaleLevel, itemData.zoomMin, 46200, mapView.getMapRotation());
				}
				return;
			}
			poiList.add(itemData);
		}
		// This line is reached only when no item ended the click early; the surviving items go to
		// the base handler.
		super.onClickPOIs(poiList.toArray(new ItemData[0]));
	}

	/**
	 * 鉄道乗換情報の閉じるボタンが押された時の処理
	 */
	@Override
	public void onClickRailwayTransferInfoViewCloseButton() {
		runOnUiThread(
		        new Runnable() {
			        @Override
			        public void run() {
				        closeNaviRailwayTransferInfoView();
			        }
		        });
	}

	/**
	 * 経路再計算ボタン押下.
	 */
	@Override
	public void onClickRerouteBtn() {
		evaluateJavaScriptFunction("(function(){ if(window.Android_onClickRerouteButton) Android_onClickRerouteButton(); })()");
	}

	@Override
	public void onClickRerouteHighwayButton() {
		mJsBridge.js_function("(function(){ if(window.onClickRerouteHighwayButton) onClickRerouteHighwayButton(); })()");
	}

	@Override
	public void onClickRerouteNormalButton() {
		mJsBridge.js_function("(function(){ if(window.onClickRerouteNormalButton) onClickRerouteNormalButton(); })()");
	}

	/**
	 * 戻るボタン押下.
	 */
	@Override
	public void onClickReturnBtn() {
		mJsBridge.js_function("(function(){ if(window.menu_execute) exec_backtotheplace(); })()");
	}

	/**
	 * 経路編集 地点追加ボタン.
	 */
	@Override
	public void onClickRouteEditAddButton()
	{
		// The JavaScript log call runs before the mode switch. getNavi().getNaviInfo() is then
		// dereferenced without a check for the log entry.
		evaluateJavaScriptFunction("(function(){ if(window.Android_onClickRouteEditAddButtonForLog()) Android_onClickRouteEditAddButtonForLog(); })()");
		// Switching to ON hides the route edit and route tab views on the UI thread.
		setNaviRouteEditMode(NAVI_ROUTE_EDIT_MODE_ON);
		Map<String, String> params = new HashMap<>();
		params.put("contents", MapRenderer.getLabelText(getMapScale()));
		params.put("contents2", getNavi().getNaviInfo().naviid);
		AccessLogSender.sendLogWithParams("2310_firebase_01_04", params);
		runOnUiThread(() -> {
			if(mNaviUiController != null) {
				mNaviUiController.createProgressDialog();
			}
		});
	}

	/**
	 * ルートタブ選択処理
	 * @param jsonstr 選択したタブの情報
	 */
	public void onClickRouteTab(String jsonstr) {
		runOnUiThread(
		        new Runnable() {
			        @Override
			        public void run() {
				        mNaviUiController.selectRouteTab(jsonstr);
					}
				});
	}

	@Override
	public void onClickSearchAlongRouteButton() {
		mJsBridge.js_function("(function(){ if(window.Android_onSearchAlongRoute) Android_onSearchAlongRoute(); })()");
	}

	@Override
	public void onClickSearchAlongRouteClearButton() {
		mJsBridge.js_function("(function(){ if(window.Android_onSearchAlongRouteClear) Android_onSearchAlongRouteClear(); })()");
	}

	@Override
	public void onClickSpotDetailCloseImg() {
		setVisiblekNaviSpotDetail(null, false);
	}

	/**
	 * スタートボタン押下.
	 */
	@Override
	public void onClickStartBtn() {
		mJsBridge.js_function("(function(){ if(window.menu_execute) menu_execute('" + "mn_start_navi" + "'); })()");
	}

	/**
	 * 屋内/屋外ボタン押下.
	 */
	@Override
	public void onClickSwitchIndoor() {
		mJsBridge.js_function("(function(){ if(window.Android_onClickSwitchIndoor) Android_onClickSwitchIndoor(); })()");
	}

	@Override
	public void onClickUseIndoorNaviButton() {
		mJsBridge.js_function("(function(){ if(window.Android_onUseIndoorNavi) Android_onUseIndoorNavi(); })()");
	}

	/**
	 * VICS情報アイコンが選択された際呼び出される.
	 */
	@Override
	public void onClickVICSIconView() {
		mJsBridge.js_function("(function(){ if(window.menu_execute) menu_execute('"+ "map_btn_vics" + "'); })()");
	}

	public void onCloseSkewer() {
		// Closing the skewer dismisses any crossing image, then restores head-up or north-up from
		// the controller's config, false when there is no controller.
		CrossingView aCrossingView = getCrossingView();
		if (aCrossingView != null) {
			aCrossingView.dismiss();
		}

		boolean isHeadup = isConfigHeadUp();
		if (isHeadup) {
			onCompassClickedSetHeadUp(true);
		} else {
			onCompassClickedSetNorthUp(true);
		}
	}

	// 画面の状態を変更した場合の処理
	@Override
	public void onConfigurationChanged(Configuration aConfig) {
		// The crossing state is read before the base call and written back after it, but only when
		// the orientation really changed.
		CrossingView crossing = getCrossingView();
		CrossingView.CrossingState state = null;

		if (crossing != null) {
			state = crossing.getState();
		}
		super.onConfigurationChanged(aConfig);
		Configuration config = getResources().getConfiguration();
		// mLandscape is updated only inside this branch, which runs only when a crossing state
		// exists.
		if (state != null && isChangeOrientation(config)) {
			String orientaiton = ACTIVITY_PORT;
			mLandscape = isLandscape(config);
			if (mLandscape) {
				orientaiton = ACTIVITY_LAND;
			}
			mJsBridge.js_function("(function(){ if(window.onConfigurationChanged) onConfigurationChanged('" + orientaiton + "'); })()");
			crossing = getCrossingView();
			if (crossing == null) {
				return;
			}

			// The saved state is reapplied before JavaScript is told to clear its last section.
			crossing.setState(state);

			mJsBridge.js_function("clear_last_sect()");
		}
	}

	@Override
	protected void onCreateAddView(Configuration config) {
		// Without a map view, the base class is never called here and mPoiLayerUpdater stays null.
		if (getMapView() == null) {
			return;
		}
		mPoiLayerUpdater = new RouteOverlayController();
		super.onCreateAddView(config);
	}

	@Override
	protected void onDestroy() {
		// UI and recognizer teardown run even during a restart, matching finish.
		destroyUiController();
		destroySpeechRecognizer();

		if (this.isRestart()) {
			super.onDestroy();
			return;
		}

		// Notification disposal runs again here even when finish already did it.
		NaviNotificationController.self().dispose();
		// finishNaviActivity runs here only if finish did not already run it in non-restart mode.
		if (!mIsCalledFinish) {
			finishNaviActivity();
		}

		RouteOverlayController poiLayerUpdater = mPoiLayerUpdater;
		if (poiLayerUpdater != null) {
			poiLayerUpdater.release();
		}
		// mNaviHandlerOpt is dereferenced without a check, so this relies on initializeActivity
		// having run.
		mNaviHandlerOpt.detach();
		mNaviHandlerOpt = null;

		// With mNavi and the OS handler cleared, the null-guarded methods and postRunnable turn
		// into no-ops for any late callers.
		mNavi = null;
		mNaviActivityOsHandlerOpt = null;

		mPoiLayerUpdater = null;
		// The position manager is detached from the disposed controller, undoing the setNavi in
		// initializeActivity.
		PositionManager.getInstance().setNavi(null);
		super.onDestroy();
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// An open find-new-route panel takes the drawer-open event: the panel closes and the
		// reroute is cancelled, and the base handler is skipped.
		if (isVisibilityNaviFindNewRouteView()) {
			setVisibleNaviFindNewRouteView(false);
			cancelTrafficConsiderReroute();
		} else {
			super.onDrawerOpened(drawerView);
		}
	}

	/**
	 * ハイウェイモードのフォーカス区間を変更する。
	 * @param aSection int
	 */
	public void onHighwayFocus(int aSection) {
		// The map-moved notice is throttled, while the focus call to JavaScript is not.
		onTouchMapPosMoved();

		mJsBridge.js_function("onHighwayFocus(" + aSection + ")");
		// The controller offset goes to the next section, clamped to the last one. aSection 3 with
		// 5 sections gives 4, aSection 4 also gives 4, and with no sections the result is -1.
		int focus = Math.min(aSection + 1, getSectionSize() - 1);
		mNavi.updateSectionOffset(focus);
	}

	@Override
	public void onHousingMapLoadEndMapData() {
		// The argument is true when the activity is not in the foreground and false when it is.
		// The same pattern is used by the other housing-map callbacks below.
		if (!isForeGround()) {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onHousingMapLoadEndMapData) Android_onHousingMapLoadEndMapData(true); })()");
		} else {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onHousingMapLoadEndMapData) Android_onHousingMapLoadEndMapData(false); })()");
		}
	}

	@Override
	public void onInHousingMapDispArea() {
		if (!isForeGround()) {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onInHousingMapDispArea) Android_onInHousingMapDispArea(true); })()");
		} else {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onInHousingMapDispArea) Android_onInHousingMapDispArea(false); })()");
		}
	}

	@Override
	public void onInHousingMapStartArea() {
		if (!isForeGround()) {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onInHousingMapStartArea) Android_onInHousingMapStartArea(true); })()");
		} else {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onInHousingMapStartArea) Android_onInHousingMapStartArea(false); })()");
		}
	}

	/**
	 * 経路編集 時長押し処理.
	 * @param event MotionEvent
	 */
	public void onLongPressNaviActivity(MotionEvent event)
	{
		// Long presses act only in edit mode ON, and only when both a session and a controller
		// exist.
		if(isNaviRouteEditModeOn())
		{
			MapController mapController = MapApplication.getNaviSession();
			if (mapController == null) {
				return ;
			}
			NaviController navi = mNavi;
			if (navi == null)
			{
				return ;
			}

			int PointPixelX = (int) event.getX();
			int PointPixelY = (int) event.getY();
			// The pixel position is stored on the controller before the slot-49 hit test reads it.
			mapController.setPinCoords(PointPixelX, PointPixelY);

			// 経由地追加ピンに重なっていなければ
			if (!mapController.isLayerMatch(49))
			{
				// When the press misses the additional pin, the pixel is converted to map
				// coordinates. coord[1] is passed before coord[0], followed by the controller's
				// link version.
				int[] coord = mapController.toMapCoords(PointPixelX, PointPixelY);
				evaluateJavaScriptFunction("(function(){ if(window.Android_isExistNearLink) Android_isExistNearLink(" + coord[1]  + ", " + coord[0] + ", " + navi.getZlinkVer()  + "); })()");

				if(getNaviUiController() != null) {
					getNaviUiController().dismissProgress();
				}
			}
		}
	}

	@Override
	public void onMapDataLoadError(int aResult, int aMapSearchType) {
		if (mNavi == null) {
			return ;
		}

		// Load errors are reported to the base class only when neither speed guidance nor route
		// calculation is in progress.
		if ((mNavi.isUseSpeedGuide() == false) &&
				(mNavi.isRouteCalculating() == false) ) {
			super.onMapDataLoadError(aResult, aMapSearchType);
		}
	}

	/**
	 * 通知のアクションボタンによるナビ終了アクションの処理
	 */
	public synchronized void onNotificationActionNaviFinish(boolean aIsShowToast) {
		// Synchronized, and the flag is never reset, so only the first call in this activity's
		// lifetime shows the toast and notifies JavaScript.
		if (mNotificationActionNaviFinishCalled) {
			return;
		}

		mNotificationActionNaviFinishCalled = true;

		if (aIsShowToast) {
			ToastUtil.showActivityToastWithDuration(
					this,
					NaviNotificationController.BACKGROUND_NAVI_TOAST_MESSAGE_FINISH_NAVI,
					Toast.LENGTH_SHORT);
		}

		evaluateJavaScriptFunction("(function(){ if(window.Android_onNotificationActionNaviFinish) Android_onNotificationActionNaviFinish(); })()");
	}

	/**
	 * 通知のアクションボタンによる経路再探索アクションの処理
	 */
	public synchronized void onNotificationActionReroute() {
		evaluateJavaScriptFunction("(function(){ if(window.Android_onNotificationActionReroute) Android_onNotificationActionReroute(); })()");
	}

	@Override
	public void onOutHousingMapDispArea() {
		if (!isForeGround()) {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onOutHousingMapDispArea) Android_onOutHousingMapDispArea(true); })()");
		} else {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onOutHousingMapDispArea) Android_onOutHousingMapDispArea(false); })()");
		}
	}

	@Override
	public void onOutHousingMapDispAreaNotSync() {
		setSyncGPS(false);

		if (!isForeGround()) {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onOutHousingMapDispArea) Android_onOutHousingMapDispArea(true); })()");
		} else {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onOutHousingMapDispArea) Android_onOutHousingMapDispArea(false); })()");
		}
	}

	@Override
	public void onOutHousingMapDispScale() {
		if (!isForeGround()) {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onOutHousingMapDispScale) Android_onOutHousingMapDispScale(true); })()");
		} else {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onOutHousingMapDispScale) Android_onOutHousingMapDispScale(false); })()");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// onPause sets the flag and onStop clears it. onResume reads it to tell a resume after a
		// pause only from a resume after a stop.
		mVisibilityInMultiWindowMode = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The previous value is read before being overwritten. A pause then resume with no stop
		// keeps it true, which skips the whole-route fit below.
		boolean isMultiWindowMode = mVisibilityInMultiWindowMode;
		mVisibilityInMultiWindowMode = true;
		// The route layer is made visible even during a restart, before the early return.
		setVisibleNaviRouteLayer(true);

		if(this.isRestart()) {
			return ;
		}

		// Being resumed marks the navigation as running. startActivity, permission requests and
		// onStop can clear this flag again.
		mNaviRunning = true;

		// Each resume removes the base here-layer and suspends the show-here controller;
		// finishNaviActivity resumes that controller.
		removeHereLayer();
		ShowHereController.suspend();

		// The whole-route fit is requested only when the summary is showing without section info,
		// and only after a stop. The fit itself happens on the next onBeforeUpdateMap.
		if (doReplaceOriginalMapScale()) {
			if (!isMultiWindowMode) {
				setDispAllRoute();
			}
		}

		if (isForeGround()) {
			evaluateJavaScriptFunction("(function(){ if(window.Android_onResume) Android_onResume(); })()");
		}
	}

	/**
	 * フロアボタン選択時の処理
	 * @param aFloor フロア
	 * @return 選択された場合true、そうでない場合false
	 */
	@Override
	public boolean onSelectFloor(int aFloor) {
		// Syncing with GPS is turned off only when the base class accepted the floor change.
		if (super.onSelectFloor(aFloor)) {
			// 位置同期off.
			setSyncGPS(false);
			return true;
		}
		return false;
	}

	/**
	 * 屋外ボタン押下時の処理
	 */
	@Override
	public void onSelectOutdoor() {
		super.onSelectOutdoor();
		setSyncGPS(false);
	}

	/**
	 * 屋外ボタン選択時のアクセスログ送信
	 */
	@Override
	protected void onSelectOutdoorAccessLog() {
		if (mNavi == null) {
			return;
		}
		// Bicycle guidance logs one method label and other non-car guidance logs the other. Car
		// guidance sends nothing.
		if (mNavi.isBicycle()) {
			Map<String, String> params = new HashMap<>();
			params.put("method", "\u81ea\u8ee2\u8eca");
			AccessLogSender.sendLogWithParams("2230_s304_02_01", params);
		} else if (!mNavi.isCar()) {
			Map<String, String> params = new HashMap<>();
			params.put("method", "\u96fb\u8eca\u5f92\u6b69");
			AccessLogSender.sendLogWithParams("2230_s304_02_01", params);
		}
	}

	@Override
	public void onSingleTapMap() {
		clearMapVisible();
	}

	@Override
	public void onStop() {
		// An open find-new-route panel is closed and its reroute cancelled when the screen stops.
		if (isVisibilityNaviFindNewRouteView()) {
			setVisibleNaviFindNewRouteView(false);
			cancelTrafficConsiderReroute();
		}

		if (checkNaviStoppingOnStop()) {
			mNaviRunning = false;
		}

		// Clearing this flag means the next onResume can request a whole-route fit.
		mVisibilityInMultiWindowMode = false;
		// The original scale is restored under the same summary-visible test that onResume uses to
		// request the fit.
		if (doReplaceOriginalMapScale()) {
			replaceOriginalMapScale();
		}

		super.onStop();

		final NaviController navi = mNavi;
		// Goal is notified only when the map is enabled, the route has ended, the controller is
		// neither paused nor using speed guidance, and the mode is car or bicycle.
		if (MapApplication.getInstance().getNaviConfig().mapEnabled
				&& navi != null && navi.isRouteEnded() && !navi.isPause() && !navi.isUseSpeedGuide()
				&& (navi.isCar() || navi.isBicycle())) {
			navi.notifyGoal(false);
		}
	}

	@Override
	synchronized protected void onTouchMapPosMovedMain() {
		// Calls at 1000, 1300 and 1600 ms notify at 1000 and 1600 only. The test is strict, so a
		// call at exactly 1500 is skipped.
		long currentTime = Clock.elapsedRealtime();
		if (currentTime - mLastOnTouchMapMovedTime > ON_TOUCH_MAP_MOVED_MINIMUM_INTERVAL) {
			mLastOnTouchMapMovedTime = currentTime;
			evaluateJavaScriptFunction("onTouchMapMoved()", false);
		}
	}

	/**
	 * 経路編集 時タッチ処理.
	 * @param event MotionEvent
	 */
	public void onTouchNaviActivity(MotionEvent event)
	{
		// Touches are handled only in edit mode ON. The masked action lets pointer events and
		// plain events be compared the same way.
		if(isNaviRouteEditModeOn())
		{
			MapController mapController = MapApplication.getNaviSession();
			if (mapController == null) {
				return ;
			}

			int PointPixelX = (int) event.getX();
			int PointPixelY = (int) event.getY();

			int action = (event.getAction() & MotionEvent.ACTION_MASK);
			if(action == MotionEvent.ACTION_DOWN)
			{
				// On a down event the touch position is stored and the slot-49 hit test runs
				// against it.
				mapController.setPinCoords(PointPixelX, PointPixelY);
				mapController.isLayerMatch(49);
			}
			else if(action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL
						|| action == MotionEvent.ACTION_POINTER_UP)
			{
				// 経由地追加ピンの情報を非表示にする
				OverlayLayer overlay = mapController.getLayer(49);
				// When the touch ends, or a pointer lifts or the gesture is cancelled, the
				// additional-pin layer is refreshed so its information view closes.
				if (overlay != null && overlay instanceof NaviLayer) {
					((NaviLayer)overlay).refresh();
				}
			}
		}
	}

	public void onUpdateRoute() {
		if (mNaviUiController != null) {
			mNaviUiController.getSectionInfoView().refreshSectionInfo(true);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean aHasFocus) {
		// During a restart, neither the section view nor JavaScript hears about the focus change.
		if (this.isRestart()) {
			return ;
		}
		if (mNaviUiController != null) {
			View sectionInfoView = mNaviUiController.getSectionInfoView();
			if (sectionInfoView != null) {
				sectionInfoView.onWindowFocusChanged(aHasFocus);
			}
		}

		evaluateJavaScriptFunction("(function(){ if(window.onWindowFocusChanged) onWindowFocusChanged(" + aHasFocus + "); })()");
	}

	public void playRegularRerouteDistance(int aResendCount) {
		if (mNavi == null) {
			return ;
		}
		mNavi.updateRouteTime(aResendCount);
	}

	public void playRegularRerouteDistanceSameRoute(int aResendCount) {
		if (mNavi == null) {
			return ;
		}
		mNavi.updateSpeedState(aResendCount);
	}

	/**
	 * 出発と到着表示情報を更新する.
	 */
	void refreshNaviRoutePreviewView() {
		runOnUiThread(()->{ mNaviUiController.refreshRouteViews(); });
	}

	@Override
	protected void refreshVisibleInformationNewArrivalsIcon() {
		// ナビ画面では新着確認は不要
	}

	/**
	 * 地図のスケールを元に戻す.
	 */
	public void replaceOriginalMapScale() {
		// Restores the scale recorded in initializeActivity, or the last value given to
		// setOriginalMapScale.
		setMapScale(getOriginalMapScale());
	}

	@Override
	public void requestPermissionOnScript(String aPermission, String aCallback, boolean repeat) {
		// A permission request counts as leaving the running state before the base class asks for
		// it.
		mNaviRunning = false;
		super.requestPermissionOnScript(aPermission, aCallback, repeat);
	}

	public void resetJam() {
		if (mNaviUiController != null) {
			mNaviUiController.getSectionInfoView().stopSectionUpdates();
		}
	}

	/**
	 * UIコントローラの表示を初期化する.
	 */
	public void resetNaviUIController() {
		// The compass is reset first, then initLayout returns every panel to its hidden starting
		// state.
		NaviCompassView compView = getNaviCompassView();
		if (compView != null) {
			compView.reset();
		}

		initLayout();
	}

	public void resetRestDistance() {
		if (mNavi != null) {
			mNavi.resetRerouteCounters();
		}
	}

	/**
	 * SkewerFocus位置をクリアする.
	 */
	public void resetSkewer() {
		NaviSectionInfoView sectionView = mNaviUiController.getSectionInfoView();
		sectionView.clearSkewerFocus();
	}

	/**
	 * 案内経路上のPOI選択時の処理.
	 * @param aIndex 選択したピンのIndex
	 */
	public void selectNaviPOI(int aIndex) {
		// The map is refreshed even when there is no layer updater to select on.
		if (mPoiLayerUpdater != null) {
			mPoiLayerUpdater.select(aIndex);
		}
		MapView map = getMapView();
		if (map != null) {
			map.refresh();
		}
	}

	/**
	 * ARナビのスタート位置設定
	 * @param aLongitudeMicroDegrees long
	 * @param aLatitudeMicroDegrees long
	 */
	public void setARNaviStartPos(long aLongitudeMicroDegrees, long aLatitudeMicroDegrees)
	{
		if(mNavi != null)
		{
			mNavi.updateLocation(aLongitudeMicroDegrees, aLatitudeMicroDegrees);
		}
	}

	/**
	 * 地図の角度を設定する。
	 * @param aPas int
	 */
	public void setAngle(int aPas) {
		MapView map = getMapView();
		if (map != null) {
			map.setMapAngle(aPas);
		}
	}

	/**
	 * ARアイコンを設定
	 * @param aType
	 */
	public void setArIconForJs(int aType) {
		mNaviUiController.showDefaultArIcon(aType);
	}

	/**
	 * ARメッセージを設定
	 * @param aMessage
	 */
	public void setArMessage(String aMessage) {
		mNaviUiController.setArMessage(aMessage);
	}

	/**
	 * ARメッセージ背景色を設定
	 * @param aColor
	 */
	public void setArMessageBackgroundColor(int aColor) {
		mNaviUiController.setArMessageColor(aColor);
	}

	public void setBeforeRouteCount() {
		NaviViewManager uiController = mNaviUiController;
		NaviController navi = mNavi;

		if ((uiController == null) || (navi == null)) {
			return;
		}

		uiController.setBeforeRouteCount(navi);
	}

	/**
	 * 交差点画像を設定
	 * @param aBytes byte[]
	 */
	public void setBitmap(byte[] aBytes) {
		CrossingView crossng = getCrossingView();
		if (crossng != null) {
			crossng.setImage(aBytes);
		}
	}

	public void setCompanyIcon(String[] aNames, String[] aAnnotations, int[] aIcons) {
		// mNavi is not null-checked here; only the route it returns is checked.
		NaviRoute route = mNavi.getRouteOrEmpty();
		if (route != null) {
			route.load(aNames, aAnnotations, aIcons);
		}
	}

	/**
	 * 進行方向アップの設定
	 * @param aHeadup boolean
	 */
	@Override
	public void setConfigHeadUp(boolean aHeadup) {
		mNavi.config().headup = aHeadup;
	}

	/**
	 * ルート全体を表示するフラグを設定.
	 */
	public void setDispAllRoute() {
		// Nothing moves yet. The flag is consumed by the next onBeforeUpdateMap, which fits the
		// route and then clears the flag.
		this.mDispAllRouteScale = true;
	}

	/**
	 * 出発ボタン有効無効設定
	 * @param aEnabled boolean
	 */
	public void setEnableNaviStartButton(boolean aEnabled) {
		mNaviUiController.setStartButtonEnable(aEnabled);
	}

	/**
	 * UseIndoorNaviButtonの有効/無効設定
	 * @param aIsEnabled
	 */
	public void setEnableUseIndoorNaviButton(boolean aIsEnabled) {
		mNaviUiController.setUseIndoorEnable(aIsEnabled);
	}

	public void setFindNewRouteInfoAll(JSONObject aJson) {
		NaviViewManager uiController = mNaviUiController;
		NaviController navi = mNavi;

		if ((uiController == null) || (navi == null)) {
			return;
		}

		uiController.setFindNewRouteInfo(navi, aJson);
	}

	public void setHighwayFocus(int aSectionIndex) {
		if (mNaviUiController != null) {
			mNaviUiController.getSectionInfoView().setHighwayFocus(aSectionIndex);
		}
	}

	public void setHighwayMode(boolean aLow) {
		if (mNaviUiController != null) {
			mNaviUiController.getSectionInfoView().setHighwayMode(aLow);
		}
	}

	/**
	 * マップ表示領域を設定します。
	 * @param aMapBounds Rect
	 */
	public void setMapBounds(Rect aMapBounds) {
		// The caller's Rect is stored by reference, so changing it later also changes what
		// getMapBounds returns.
		mMapBounds = aMapBounds;
	}

	/**
	 * 更新前のマップ表示領域を設定
	 * @param aMapBoundsForBeforeUpdateMap
	 */
	public synchronized void setMapBoundsForBeforeUdateMap(Rect aMapBoundsForBeforeUpdateMap){
		mMapBoundsForBeforeUpdateMap = aMapBoundsForBeforeUpdateMap;
	}

	public void setMapBoundsOrNull(Rect aMapBoundsOrNull) {
		mMapBoundsOrNull = aMapBoundsOrNull;
	}

	/**
	 * 強制的にフロアを変更するメソッド.
	 * @param aFloor マップフロアナンバー
	 * @param aIsIndoor 屋内表示にする場合はtrue、そうでない場合false
	 */
	public void setMapFloor(final int aFloor, final boolean aIsIndoor) {
		postRunnable(
		        new Runnable() {
			        @Override
			        public void run() {
				        // This runs on the main handler and is dropped after onDestroy.
				        MapView map = getMapView();
				        if (map == null) {
					        return;
				        }
				        // Indoor or outdoor mode is switched before the floor is selected, so the
				        // selection applies in the target mode. Each step is skipped when the map
				        // already matches.
				        if (map.isExtensionMode() != aIsIndoor) {
					        map.toggleExtensionMap();
				        }
				        if (map.getMapFloor() != aFloor) {
					        map.selectFloor(aIsIndoor, aFloor);
				        }
			        }
		        });
	}

	/**
	 * アロー矢印POIの設定.
	 */
	public void setNaviFirstStepPOI(ItemData[] pois) {
		MapController mapController = MapApplication.getNaviSession();
		if (mapController != null) {
			// The arrow overlay is linked to slot 32's NaviOverlay2 when one is present, and to
			// null otherwise.
			OverlayLayer overlay = mapController.getLayer(32);
			NaviOverlay2 objectLayer = null;
			if (overlay != null && overlay instanceof NaviOverlay2) {
				objectLayer = (NaviOverlay2)overlay;
			}

			overlay = new RouteArrowOverlay(pois, objectLayer);
			overlay.setListener(new LayerListener() {
				@Override
				public void onEvent(OverlayLayer layer, int type) {
					// Event 0 shows the first-step text and event 1 hides it. Event 2 hides the
					// text and refreshes slot 37, clearing this same overlay.
					if (type == 0) {
						changeNaviFirstStepPOIDispScale(true);
					} else if (type == 1) {
						changeNaviFirstStepPOIDispScale(false);
					} else if (type == 2) {
						passingNaviFirstStepPOI();
					}
				}
			});
			// The overlay is installed in slot 37, the slot that clearNaviFirstStepPOI refreshes.
			mapController.addLayer(overlay, 37, 62);
		}
	}

	/**
	 * 経路編集状態を設定する.
	 * @param aNaviRouteEditMode 経路編集状態
	 */
	public void setNaviRouteEditMode(int aNaviRouteEditMode) {
		// View changes are posted to the UI thread, but the mode field below changes at once. The
		// is* checks therefore show the new mode before the views update. SHOW has no view branch
		// here.
		if (aNaviRouteEditMode == NAVI_ROUTE_EDIT_MODE_ON) {
			runOnUiThread(()->{
				if(mNaviUiController != null) {
					mNaviUiController.setRouteEditVisible(false);
					mNaviUiController.setRouteTabVisible(false);
				}
			});
		} else if (aNaviRouteEditMode == NAVI_ROUTE_EDIT_MODE_OFF) {
			runOnUiThread(()->{
				MapController mapController = MapApplication.getNaviSession();
				if (mapController != null) {
					mapController.refreshLayer(49);
				}
				if(mNaviUiController != null) {
					mNaviUiController.setRouteEditVisible(false);
					mNaviUiController.setRouteTabVisible(true);
					mNaviUiController.dismissProgress();
				}
			});
		}
		// Every call clears the saved mode, so restoring after this call gives OFF.
		mSaveNaviRouteEditMode = NAVI_ROUTE_EDIT_MODE_OFF;
		mNaviRouteEditMode = aNaviRouteEditMode;
		NaviViewManager uiController = mNaviUiController;
		if (uiController != null) {
			// The function buttons refresh synchronously, after the mode field changes.
			uiController.refreshFunctionButtons();
		}
	}

	/**
	 * [setter]ナビ走行中を設定する
	 * @param aNaviRunning ナビ走行中
	 */
	public void setNaviRunning(boolean aNaviRunning) {
		mNaviRunning = aNaviRunning;
	}

	/**
	 * シミュレータの速度ボタンをアップデートする
	 * @param aSpeed 現在のスピード
	 */
	public void setNaviSimulationControllerSpeedButtonText(int aSpeed) {
		mNaviUiController.setSpeedButtonText(aSpeed);
	}

	/**
	 * 経由地追加モードを一時的に解除する.
	 */
	public void setNoNaviPassingPointAdditionalModeChange()
	{
		// The function buttons are not refreshed here, unlike in setNaviRouteEditMode.
		runOnUiThread(()->{
			if(mNaviUiController != null) {
				mNaviUiController.setRouteEditVisible(false);
				mNaviUiController.dismissProgress();
			}
		});
		// The current mode is saved before forcing OFF. From ON, the saved mode is ON; a later
		// FINISH_BACK restores ON through setNaviRouteEditMode, which clears the saved copy again.
		mSaveNaviRouteEditMode = mNaviRouteEditMode;
		mNaviRouteEditMode = NAVI_ROUTE_EDIT_MODE_OFF;

	}

	/**
	 * ルート全体表示前地図スケールを設定.
	 * @param aMapScale ルート全体表示前地図スケール
	 */
	public void setOriginalMapScale(int aMapScale) {
		mOriginalMapScale = aMapScale;
	}

	/**
	 * 経由地追加ピン設定
	 */
	public void setPassingPointAdditionalPOI(int aPosXMicro, int aPosYMicro) {
		final MapController mapController = MapApplication.getNaviSession();
		if (mapController == null) {
			return ;
		}
		// The pin goes into slot 49, which the back key, long-press and edit-mode handlers test
		// and refresh.
		OverlayLayer overlay = new NaviLayer(aPosXMicro, aPosYMicro);
		// A type 0 event from the pin redraws the session; other event types are ignored.
		overlay.setListener(new LayerListener() {
			@Override
			public void onEvent(OverlayLayer aLayer, int aType) {
				if (aType == 0) {
					mapController.invalidate();
				}
			}
		});
		mapController.addLayer(overlay, 49, 70);

		AccessLogSender.sendLogId("2310_firebase_01_05");
		Map<String, String> params = new HashMap<>();
		params.put("contents", MapRenderer.getLabelText(getMapScale()));
		// Latitude and longitude are logged in the same micro units as the arguments, y as
		// latitude and x as longitude.
		params.put("latitude", Integer.toString(aPosYMicro));
		params.put("longitude", Integer.toString(aPosXMicro));
		AccessLogSender.sendLogWithParams("2310_firebase_01_08", params);


		mapController.invalidate();

	}

	/**
	 * ルートの設定を行う.
	 * @param navi ナビゲーションクラス
	 */
	public void setRoute(final NaviController navi) {
		// The updater is given the controller at once, while centring on the route start is posted
		// and any exception there is swallowed.
		mPoiLayerUpdater.setNavi(navi);
		postRunnable(
		        new Runnable() {
			        @Override
			        public void run() {
				        try {
					        MapView map = getMapView();
					        if (map != null) {
						        GeoPoint start = navi.getStart();
						        map.setMapCenter(start.xMilliSec, start.yMilliSec);
							}
						} catch (Exception e) {
							// Fail Safe.
						}
					}
				});
	}

	public void setRouteEditModeChange(int aRouteChangePtn, boolean aStartEditMode)
	{
		// When aStartEditMode is true the pattern is ignored and changeToRouteEditMode runs
		// instead.
		if(aStartEditMode)
		{
			changeToRouteEditMode();
		}
		else
		{
			// START suspends edit mode and removes a pending additional pin. FINISH_BACK restores
			// the saved mode. Any other value re-applies the current mode, which refreshes the
			// views and clears the saved mode.
			if(aRouteChangePtn == ROUTE_EDIT_MODE_CHANGE_PTN_START)
			{
				// 経由地追加モード無効化
				setNoNaviPassingPointAdditionalModeChange();
				if(isLayerNaviPassingPointAdditionalPOIVisible()){
					removeLayerNaviPassingPointAdditionalPOI();
				}
			}
			else if(aRouteChangePtn == ROUTE_EDIT_MODE_CHANGE_PTN_FINISH_BACK)
			{
				// 保持していたモードに戻す
				setNaviRouteEditMode(mSaveNaviRouteEditMode);
			}
			else
			{
				// 現在のモード維持
				setNaviRouteEditMode(mNaviRouteEditMode);
			}
		}
	}

	/**
	 * 地図位置を設定せずにルートを設定する
	 * @param navi
	 */
	public void setRouteNotSetMapPos(final NaviController navi) {
		mPoiLayerUpdater.setNavi(navi);
	}

	/**
	 * 経路音声認識機能のセット
	 */
	public void setSpeechRecognizer() {
		try {
			// Any failure here is swallowed. The word lists may be replaced while mRecognizer
			// keeps its previous instance.
			Resources resources = getResources();
			final String delimiter = resources
			        .getString(R.string.navi_ui_find_new_route_voice_input_delimiter);
			final String changeRoute = resources
			        .getString(R.string.navi_ui_find_new_route_change_route);
			final String notChangeRoute = resources
			        .getString(R.string.navi_ui_find_new_route_not_change_route);

			// String.split treats the delimiter as a regular expression, so regex metacharacters
			// in the resource act as patterns, and trailing empty pieces are dropped.
			final String[] strChangeRoute = changeRoute.split(delimiter);
			final String[] strNotChangeRoute = notChangeRoute.split(delimiter);
			// Arrays.asList returns fixed-size lists backed by the split arrays; the matchers only
			// read them.
			mVoiceInputChangeRouteList = Arrays.asList(strChangeRoute);
			mVoiceInputNotChangeRouteList = Arrays.asList(strNotChangeRoute);
			SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(this);
			// The listener keeps the recognizer it was built for, and onError replaces the whole
			// recognizer rather than reusing it.
			recognizer.setRecognitionListener(new NaviFindNewRouteRecognitionListener(recognizer));
			this.mRecognizer = recognizer;
		} catch (Exception e) {
			// Fail Safe.
		}
	}

	public void setStickyCrossing() {
		if (mNavi != null) {
			mNavi.getUI().setRerouteSuppressed();
		}
	}

	/**
	 * マイクアイコンの表示可否を設定する
	 * @param aVisible boolean
	 */
	public void setVisibilityAbleToVoiceInput(boolean aVisible) {
		if (mNaviUiController != null) {
			mNaviUiController.setVoiceInputVisible(aVisible);
		}
	}

	/**
	 * ＡＲアイコン表示/非表示を設定
	 * @param aVisible boolean
	 */
	public void setVisibleArIcon(boolean aVisible) {
		mNaviUiController.setArIconVisible(aVisible);
	}

	/**
	 * ＡＲメッセージ表示/非表示を設定
	 * @param aVisible boolean
	 */
	public void setVisibleArMessage(boolean aVisible) {
		mNaviUiController.setArMessageVisible(aVisible);
	}

	/**
	 * ＡＲ OFFボタンの表示/非表示を設定
	 * @param aVisible
	 */
	public void setVisibleArOffButton(boolean aVisible) {
		mNaviUiController.setArOffButtonVisible(aVisible);
	}

	/**
	 * ＡＲボタンの表示/非表示を設定
	 * @param aVisible
	 */
	public void setVisibleArOnButton(boolean aVisible) {
		mNaviUiController.setArOnButtonVisible(aVisible);
	}

	/**
	 * ARビューの表示/非表示を設定
	 * @param aVisible
	 */
	public void setVisibleArView(boolean aVisible) {
		mNaviUiController.setArViewVisible(aVisible);
	}

	/**
	 * 住宅地図に切り替えるボタン表示設定
	 * @param aIsVisible ボタン表示有無
	 * @param aIsEnabled true-ボタン有効/false-ボタン無効
	 */
	public void setVisibleChangeHousingMapButton(boolean aIsVisible, boolean aIsEnabled) {
		mNaviUiController.setChangeHousingMapButtonVisible(aIsVisible, aIsEnabled);
	}

	/**
	 * 通常地図に切り替えるボタン表示設定
	 * @param aIsVisible ボタン表示有無
	 * @param aIsEnabled true-ボタン有効/false-ボタン無効
	 */
	public void setVisibleChangeNormalMapButton(boolean aIsVisible, boolean aIsEnabled) {
		mNaviUiController.setChangeNormalMapButtonVisible(aIsVisible, aIsEnabled);
	}

	/**
	 * 住宅地図切替ボタンチュートリアル表示設定
	 * @param aVisible 表示/非表示
	 */
	public void setVisibleMapTutorialChangeHousingMap(boolean aVisible) {
		mNaviUiController.setOverlayLayerVisible(aVisible);
	}

	public void setVisibleMessage(boolean aVisible, String aMessage) {
		mNaviUiController.setMessageVisible(aVisible, aMessage);
	}

	public void setVisibleNaviCurrentAddressView(boolean aVisible) {
		mNaviUiController.setCurrentAddressVisible(aVisible);
	}

	public void setVisibleNaviFindNewRouteView(boolean aVisible) {
		mNaviUiController.setFindNewRouteVisible(aVisible);
	}

	public void setVisibleNaviFirstStep(boolean aVisible, String aText) {
		mNaviUiController.setFirstStepVisible(aVisible, aText);
	}

	void setVisibleNaviFunctionButtonView(boolean aVisible) {
		mNaviUiController.setFunctionButtonVisible(aVisible);
	}

	public void setVisibleNaviICInfoView(boolean aVisible, String aName, String aInfo) {
		mNaviUiController.setIcInfoVisible(false, "", "");
	}

	public void setVisibleNaviRegulationAvoidanceView(boolean aVisible) {
		mNaviUiController.setRegulationAvoidanceVisible(aVisible);
	}

	public void setVisibleNaviRerouteBtn(boolean aVisible) {
		mNaviUiController.setRerouteBtnVisible(aVisible);
	}

	void setVisibleNaviResultSummaryView(boolean aVisible) {
		mNaviUiController.setResultSummaryVisible(aVisible);
	}

	public void setVisibleNaviRouteInfoViews(final boolean aVisible) {
		// The three panels change together inside one UI-thread runnable.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setVisibleNaviSectionInfoView(aVisible);
				setVisibleNaviStatusView(aVisible);
				setVisibleNaviCurrentAddressView(aVisible);
			}
		});
	}

	public void setVisibleNaviRoutePreviewView(final boolean aVisible) {
		// The tab view stays hidden in edit mode ON, whatever aVisible is.
		runOnUiThread(()->{
			setVisibleNaviFunctionButtonView(aVisible);
			if (isNaviRouteEditModeOn()) {
				setVisibleNaviRouteTabView(false);
			} else {
				setVisibleNaviRouteTabView(aVisible);
			}
			setVisibleNaviResultSummaryView(aVisible);
			// The flag is set before the floor count is recomputed, since getFloorNum takes off 2
			// floors while the preview is visible.
			mVisibleNaviRoutePreviewView = aVisible;
			updateMapSelectButtonViewMaxFloorNum();
			// The compass is made visible in both cases.
			mCompassView.setVisible(true);
		});
	}

	void setVisibleNaviRouteTabView(boolean aVisible) {
		mNaviUiController.setRouteTabVisible(aVisible);
	}

	public void setVisibleNaviSectionInfoView(boolean aVisible) {
		mNaviUiController.setSectionInfoVisible(aVisible);
	}

	public void setVisibleNaviSimulationController(boolean aVisible) {
		mNaviUiController.setSimulationControllerVisible(aVisible);
		changeButtonPotisionForSimulation(aVisible);
	}

	public void setVisibleNaviStartButton(boolean aVisible) {
		// The start button's enabled state follows its visibility.
		mNaviUiController.setStartButtonEnable(aVisible);
		mNaviUiController.setStartButtonVisible(aVisible);
	}

	public void setVisibleNaviStatusFloorInfoCurrent(final boolean aVisible) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mNaviUiController.setStatusFloorInfoCurrentVisible(aVisible);
			}
		});
	}

	public void setVisibleNaviStatusView(boolean aVisible) {
		mNaviUiController.setStatusVisible(aVisible);
	}

	public void setVisibleNaviSwitchIndoorButton(boolean aVisible) {
		mNaviUiController.setSwitchIndoorVisible(aVisible);
	}

	@Override
	public void setVisibleNoGpsIconFrame(boolean aVisible) {
		_map_no_gps_icon_view.setParentVisible(aVisible);
	}

	/**
	 * 地図ロード中表示設定
	 * @param aIsVisible 表示有無
	 * @param aIsMsg メッセージ表示
	 */
	public void setVisibleNowLoadingMap(boolean aIsVisible, boolean aIsMsg) {
		mNaviUiController.setNowLoadingMapVisible(aIsVisible, aIsMsg);
	}

	/**
	 * 再探索ボタンの表示設定を行う.
	 * @param aIsVisible boolean
	 */
	public void setVisibleRerouteChangeButton(final boolean aIsVisible) {
		postSafely(
		        new Runnable() {
			        @Override
			        public void run() {
						mNaviUiController.setRerouteChangeVisible(aIsVisible);
					}
				});
	}

	public void setVisibleSearchAlongRouteButton(boolean aIsVisible) {
		mNaviUiController.setSearchAlongRouteVisible(aIsVisible);
	}

	public void setVisibleSearchAlongRouteClearButton(boolean aIsVisible) {
		mNaviUiController.setSearchAlongRouteClearVisible(aIsVisible);
	}

	/**
	 * SkewerButtonの表示/非表示を設定する.
	 * @param aIsVisible 表示/非表示
	 */
	public void setVisibleSkewerButton(boolean aIsVisible) {
		NaviViewManager uiController = mNaviUiController;

		if (uiController != null) {
			uiController.getSectionInfoView().setVisibleSkewerButton(aIsVisible);
		}
	}

	/**
	 * 速度規制30km/時アイコン表示設定
	 * @param aIsVisible 表示有無
	 */
	public void setVisibleSpeedLimit30KmPerHourIcon(boolean aIsVisible) {
		mNaviUiController.setSpeedLimitIconVisible(aIsVisible);
	}

	public void setVisibleUseIndoorNaviButton(boolean aIsVisible) {
		mNaviUiController.setUseIndoorEnable(aIsVisible);
		mNaviUiController.setUseIndoorNaviVisible(aIsVisible);
	}

	/**
	 * スポット詳細情報を表示する.
	 * @param aFrompoiinfo String
	 * @param aIsAuto boolean
	 */
	public void setVisiblekNaviSpotDetail(final String aFrompoiinfo, final boolean aIsAuto) {
		postSafely(
		        new Runnable() {
			        @Override
			        public void run() {
				        mNaviUiController.setGuidanceText(aFrompoiinfo, aIsAuto);
					}
				});
	}

	@Override
	protected boolean shouldKeepHeadUpMode(boolean aEnable) {
		// Head-up mode is never kept on this screen, whatever the argument.
		return false;
	}

	/**
	 * 交差点画像を表示する.
	 * @param D BitmapDrawable
	 */
	public void showCrossing(final BitmapDrawable D) {
		final NaviViewManager uiController = mNaviUiController;
		if (uiController != null) {
			runOnUiThread(
			        new Runnable() {
				        @Override
				        public void run() {
					        final NaviSectionInfoView sectionInfoView = uiController
		                                .getSectionInfoView();
					        sectionInfoView.showCrossingImage(D);
						}

					});
		}
	}

	public void showHighwayRerouteButton() {
		postSafely(
		        new Runnable() {
			        @Override
			        public void run() {
				        mNaviUiController.refreshRerouteChangeButton();
					}
				});
	}

	/**
	 * オービス情報パネルの表示状態を変更する.<br>
	 * @param aLayer 表示する情報の番号(-1の場合は非表示にする)<br>
	 */
	public void showNaviOrbisInformation(int aLayer) {
		mNaviUiController.setOrbisInformationState(aLayer);
	}

	/**
	 * 経路編集表示
	 * @param flag フラグ
	 * @param jsonStr Json
	 */
	public void showNaviRouteEditView(boolean flag,String jsonStr)
	{
		runOnUiThread(()->{
			final NaviViewManager naviUi = mNaviUiController;
			if (naviUi != null) {
				naviUi.showRouteEdit(flag, jsonStr);
				// Entering SHOW runs the mode setter's button refresh, and the buttons are then
				// refreshed once more.
				setNaviRouteEditMode(NAVI_ROUTE_EDIT_MODE_SHOW);
				naviUi.refreshFunctionButtons();
			}
		});
	}

	/**
	 * 経路編集モード 表示/非表示を切り替える
	 * @param flag
	 */
	public void showNaviRouteEditViewPre(boolean flag, String jsonStr)
	{
		Map<String, String> params = new HashMap<>();
		// The log tab is "1" only when the edit view is being opened from OFF; every other path
		// logs "0".
		if(isNaviRouteEditModeOn())
		{
			params.put("tab", "0");
			if(isLayerNaviPassPointPOIVisible() == true)
			{
				// 経由地があれば、クリアの確認ダイアログを表示
				evaluateJavaScriptFunction("(function(){ if(window.showPassingPointClearDialog) showPassingPointClearDialog(); })()");
			}
			else
			{
				setNaviRouteEditMode(NAVI_ROUTE_EDIT_MODE_OFF);
			}
		}
		else if(isNaviRouteEditModeOff())
		{
			params.put("tab", "1");
			showNaviRouteEditView(flag, jsonStr);
		}
		else
		{
			params.put("tab", "0");
			setNaviRouteEditMode(NAVI_ROUTE_EDIT_MODE_OFF);
		}
		// One log entry is sent per call, whichever branch ran.
		AccessLogSender.sendLogWithParams("2310_firebase_01_01", params);
	}

	public void showNaviSimulationControllerPauseButton() {
		mNaviUiController.startSimulationPlayback();
	}

	public void showNaviSimulationControllerPlayButton() {
		mNaviUiController.stopSimulationPlayback();
	}

	/**
	 * スポット詳細情報を表示する.
	 * @param aFrompoiinfo String
	 * @param aIsAuto int
	 */
	public void showNaviSpotDetail(String aFrompoiinfo, int aIsAuto) {
		mNaviUiController.showGuidance(aFrompoiinfo, aIsAuto);
	}

	public void showNaviViewMapExtensionAnimation(final int s){
		runOnUiThread(()->{
			if(mNaviUiController != null) {
				mNaviUiController.startRouteSessionAt(s);
			}
		});
	}

	public void showNaviViewMapExtensionAnimationForPause(){
		runOnUiThread(()->{
			if(mNaviUiController != null) {
				mNaviUiController.stopRouteSession();
			}
		});
	}

	public void showNormalRerouteButton() {
		postSafely(
		        new Runnable() {
			        @Override
			        public void run() {
				        mNaviUiController.finishRerouteChange();
					}

				});
	}

	/**
	 * 規制回避ビュー表示設定
	 * @param aIsVisible 表示/非表示
	 * @param reroutePreference int
	 */
	public void showRegulationAvoidanceView(boolean aIsVisible, int reroutePreference) {
		mNaviUiController.showRegulationAvoidance(aIsVisible, reroutePreference);
	}

	/**
	 * 案内地点がSAPAなら、dialogを表示しtrueを返す
	 * @param aLine int
	 * @param callTrap boolean
	 * @return bool
	 */
	public boolean showSAPADialog(int aLine, boolean callTrap) {
		if (mNavi == null) {
			return false;
		}

		NaviSection sect = NaviSectionDisplay.getNaviSectionAt(mNavi, aLine);
		String term_info = NaviSectionDisplay.getTerminalInfoText(mNavi, aLine);
		// True only when both the section and the terminal text exist. The dialog itself is shown
		// later on the UI thread.
		if (term_info != null && sect != null) {
			showSAPADialog(sect.caption, term_info, callTrap);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ARのナビを開始する.
	 */
	public void startARNavi() {
		if (mNavi == null) {
			return;
		}
		mNavi.attachOverlay();
	}

	@Override
	public void startActivity(Intent aIntent) {
		// Every startActivity and startActivityForResult overload here clears the running flag
		// before the base call.
		mNaviRunning = false;
		super.startActivity(aIntent);
	}

	@Override
	public void startActivityForResult(Intent aIntent, int aRequestCode) {
		mNaviRunning = false;
		super.startActivityForResult(aIntent, aRequestCode);
	}

	public void startRegularReroute(boolean aResult) {
		if (mNavi == null) {
			return;
		}
		mNavi.reloadRoute(aResult);
	}

	/**
	 * 渋滞や規制考慮探索を開始する
	 */
	public void startTrafficConsiderReroute() {
		if (mNavi == null) {
			return;
		}
		// The reroute starts only when the controller can supply traffic-jam data.
		GuideTrafficJamVICSRestrictionsDataRerouteData avoidData = mNavi.getTrafficJamRouteData();
		if (avoidData != null) {
			mNavi.loadRerouteData(avoidData);
		}
	}

	/**
	 * 音声入力開始.
	 */
	public void startVoiceInput() {
		try {
			// Builds a free-form recognition intent. Any exception, including the
			// NullPointerException from a recognizer that was never set, is swallowed.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
			        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
			mRecognizer.startListening(intent);
		} catch (Exception e) {
			// Fail Safe.
		}
	}

	/**
	 * 音声入力終了.
	 */
	public void stopVoiceInput() {
		try {
			// The recognizer is destroyed and the microphone icon is hidden, but mRecognizer keeps
			// the old reference.
			destroySpeechRecognizer();
			setVisibilityAbleToVoiceInput(false);
		} catch (Exception e) {
			// Fail Safe.
		}
	}

	public void syncHighway() {
		if (mNaviUiController != null) {
			mNaviUiController.getSectionInfoView().focusCurrentSection();
		}
	}

	public void updateFloorButtonMargin() {
		mNaviUiController.clearMapOverlays();
	}

	@Override
	protected void updateMapScaleMarginLeft() {
		if (mNaviUiController == null) {
			return;
		}
		mNaviUiController.updateHudOffset();
	}

	/**
	 * ナビ用の鉄道乗換情報を表示する
	 */
	public void updateNaviRailwayTransferInfoView(final String aBoardStationNameKanji, final String aTrainNameKanji, final String aPlatformNumberKanji, final int aDispSectionNumber) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NaviViewManager uiController = mNaviUiController;
				if (uiController != null) {
					uiController.showNaviInfo(aBoardStationNameKanji, aTrainNameKanji, aPlatformNumberKanji, aDispSectionNumber);
				}
			}
		});
	}

	/**
	 * 案内中フロア名と道路名を表示する
	 */
	public void updateNaviStatusFloorInfoAndRoadName(int aSection, int aPacket, int aMesh, int aX, int aY) {
		String info = "";
		// The floor lookup is skipped only when both aMesh and aX equal the sentinel -99. aMesh
		// -99 with aX 10 still looks the floor up.
		if ((aMesh != -99) || (aX != -99)) {
			info = AreaBoundCache.getFloorNum(aMesh, aX, aY);
		}
		// A final copy is needed because the runnable captures the value.
		final String info2 = info;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mNaviUiController.updateStatus(aSection, aPacket, info2);
			}
		});
	}

	/**
	 * POIレイヤの更新.
	 */
	public void updatePoiLayer() {
		// The updater is copied to a local, so the posted runnable still has it after onDestroy
		// clears the field.
		final RouteOverlayController layerUpdater = this.mPoiLayerUpdater;
		if( layerUpdater != null ) {
			this.runOnUiThread(
			        new Runnable() {
				        @Override
				        public void run() {
					        layerUpdater.update();
						}
					});
		}
	}

	@Override
	protected void updatePointDirectionMargin() {
		NaviViewManager uiController = mNaviUiController;
		if (uiController == null) {
			return;
		}

		uiController.updatePointDirectionOffsets();
	}

	/**
	 * 徒歩ナビへの切替後の表示更新
	 * @param aRestDistance
	 */
	public void updateRerouteCarBicycleNaviChangeWalk(int aRestDistance) {
		createNaviResultDataJson();

		NaviViewManager uiController = mNaviUiController;
		if (uiController != null) {
			// The route session is started at the rest distance, the map-switch and loading views
			// are hidden, and the session is then cleared.
			uiController.startRouteSessionAt(aRestDistance);
			uiController.setChangeHousingMapButtonVisible(false, false);
			uiController.setChangeNormalMapButtonVisible(false, false);
			uiController.setNowLoadingMapVisible(false, false);
			uiController.setOverlayLayerVisible(false);
			uiController.clearRouteSession();
		}

		// The full layout reset runs before JavaScript hears that the switch to walking is done.
		resetNaviUIController();
		evaluateJavaScriptFunction("(function(){ if(window.Android_cbUpdateRerouteCarBicycleNaviChangeWalk) Android_cbUpdateRerouteCarBicycleNaviChangeWalk(); })()");
	}

	/**
	 * updateSimulateIsPause.
	 */
	void updateSimulateIsPause() {
		if (mNavi != null) {
			mNavi.resumeIfPaused();
		}
	}

	/**
	 * バイブレーション.
	 * @param aArgs String
	 */
	public void vibrate(String aArgs) {
		DeviceActions.vibratePattern(mJsBridge, aArgs);
	}

	public boolean isLandscape() {
		return isLandscape(getResources().getConfiguration());
	}

	public boolean isShowNaviViewMapExtension() {
		NaviViewManager uiController = mNaviUiController;
		SectionInfoAnimator animator = (uiController != null) ? uiController.getRouteSession() : null;
		// With no controller or animator, the extension counts as shown.
		return (animator != null) ? animator.isShown() : true;
	}

	@Override
	public void startActivity(Intent aIntent, Bundle aOptions) {
		mNaviRunning = false;
		super.startActivity(aIntent, aOptions);
	}

	@Override
	public void startActivityForResult(Intent aIntent, int aRequestCode, Bundle aOptions) {
		mNaviRunning = false;
		super.startActivityForResult(aIntent, aRequestCode, aOptions);
	}

	private void showSAPADialog(final String aName, final String aDetail, final boolean aDoCallback) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any existing dialog is dismissed before the SA/PA detail dialog is set and
				// shown.
				dismissDialog(true);
				setDialog(SapaDetailDialogFragment.newInstance(aName, aDetail, aDoCallback));
				showDialog();
				// An open find-new-route panel is closed and its reroute cancelled while the
				// dialog is up.
				if (isVisibilityNaviFindNewRouteView()) {
					setVisibleNaviFindNewRouteView(false);
					cancelTrafficConsiderReroute();
				}
				// The display is logged through the controller's UI log, which does nothing when
				// mNavi is null.
				addLog("M|10063");
			}
		});
	}


}
