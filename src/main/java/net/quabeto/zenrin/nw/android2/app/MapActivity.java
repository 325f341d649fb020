/*
 * Hosts the map screen: it inflates a drawer layout, places a MapView in it and wires the map, the
 * UI controller, the drawer, billing and first-contact events back into itself. Creation runs in
 * two phases. initializeActivity builds the views, then onMapCoreInitialized applies the launch
 * intent, creates the compass and no-GPS views, locks the drawer and finally releases
 * mMapViewInitializeLatch. The root map activity runs that second phase after a background thread
 * has waited for the application latch; any other instance waits for it on the calling thread.
 * Most button and map callbacks turn into JavaScript calls guarded by a window-function check, so
 * they do nothing when the page lacks the handler. A static stack of resumed map activities
 * decides which instance gets location tracking, and process-wide cache keys carry GPS-sync and
 * tutorial state between instances.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import app.billing.BillingInfoListener;
import app.billing.BillingUtil;
import app.display.MapEventListener;
import app.display.MapUiController;
import app.display.ToastUtil;
import app.display.ViewportBounds;
import app.drawer.DrawerListAdapter;
import app.geo.MapController;
import app.selroren.ActivityViewUtils;
import app.selroren.DeviceActions;
import app.selroren.SecureStorage;
import app.input.ResourceFlags;
import app.map.overlay.ItemData;
import app.map.overlay2.OverlayLayer;
import app.suggest.IcSuggest;
import app.suggest.SuggestSearch;
import firstcontact.FirstContactListener;
import firstcontact.FirstContactManager;
import navi.location.LocationConfigCache;
import poi.NaviBridgeActions;
import poi.PoiJsonBuilder;
import tenant.TenantSupport;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogRequests;
import net.quabeto.zenrin.nw.android2.app.dialog.FwInputDialog;
import net.quabeto.zenrin.nw.android2.mapview.AddressDisplay;
import net.quabeto.zenrin.nw.android2.mapview.LocationInfoWarningView;
import net.quabeto.zenrin.nw.android2.mapview.MapCompassView;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;
import net.quabeto.zenrin.nw.android2.mapview.MapNoGpsIconView;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.GeoMath;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.ZdcLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the single listener for map-core events, map UI events, drawer changes, billing changes
 * and first-contact completion. The same instance is registered with the MapView, the
 * MapUiController, the compass and the no-GPS icon view. Subclasses can swap the map view,
 * compass, layout and drawer contents through the protected factory methods further down.
 */
public class MapActivity extends AbstractActivity implements app.geo.MapEventListener, MapEventListener, AbstractActivity.ActivityInitMarker, DrawerLayout.DrawerListener, BillingInfoListener, FirstContactListener {
    /**
     * Intent extras read once in onMapCoreInitialized. Latitude, longitude, scale, angle and level
     * are read as ints, extension as a boolean and pin info as a string.
     */
    public static final String INTENT_KEY_LATITUDE = "lat";

    public static final String INTENT_KEY_LONGITUDE = "lon";

    public static final String INTENT_KEY_SCALE = "scale";

    public static final String INTENT_KEY_PIN_INFO = "pin_info";

    public static final String INTENT_KEY_ANGLE = "angle";

    public static final String INTENT_KEY_EXTENSION = "extension";

    public static final String INTENT_KEY_LEVEL = "level";

    /**
     * Sentinel meaning that the intent gave no coordinate. onWindowFocusChanged compares the
     * stored values against it before moving the camera.
     */
    static final int INTENT_VALUE_COORDINATE_NOT_SET = -1;

    /**
     * Sentinel for a missing scale. It is also what resetInitializedIntentValues restores.
     */
    static final int INTENT_VALUE_SCALE_NOT_SET = -1;

    /**
     * Per-orientation upper limits for the floor buttons, read from integer resources. They are
     * reloaded in onConfigurationChanged so that getFloorNum picks up values for the new
     * orientation.
     */
    private int mFloorButtonMaxNumLandFromResources;

    private int mFloorButtonMaxNumPortFromResources;

    /**
     * onDestroy sets this to null, so most callers either check it for null or copy it to a local
     * before use.
     */
    private volatile MapView mMapView = null;

    /**
     * Map activities that have been resumed and not yet finished or destroyed. Every access in
     * this class is wrapped in synchronized(MapActivity.class). finish restarts tracking for the
     * new top entry, and onDestroy clears search state when the stack becomes empty.
     */
    static Stack<MapActivity> mMapActivityStack = new Stack<>();

    /**
     * Read from an integer resource when the class loads, through the application instance.
     * showResearchToastIfNeeded shows its toast only when the map has moved at least this far from
     * the stored search base point.
     */
    private static final int RESEARCH_TOAST_DISTANCE = MapApplication.getInstance().getResources().getInteger(R.integer.research_distance);

    private DrawerLayout _mainDrawerLayout = null;

    private ExpandableListView mExpandableListView = null;

    private DrawerListAdapter mExpandableListAdapter = null;

    /**
     * Mirrors the last value passed to setNavigationDrawerLockMode. openNavigationDrawer refuses
     * to open while it is 1. onMapCoreInitialized locks the layout directly, so that call does not
     * change this field.
     */
    private int mLockMode = 3;

    protected MapCompassView mCompassView = null;

    protected MapNoGpsIconView _map_no_gps_icon_view = null;

    /**
     * Set through setMapHandlerIntFinish. While false, onAfterUpdateMap skips the research toast
     * and onHousingMapLoadEndMapData keeps re-posting itself instead of calling JavaScript.
     */
    private boolean _is_maphandler_init_finish = false;

    /**
     * Cleared when this activity starts another one for a result, and set again when a non-voice
     * result comes back.
     */
    boolean mTopActivity = true;

    /**
     * Head-up state recorded by the last moveMapToBounds call that setViewSize accepted.
     * shouldKeepHeadUpMode reads it.
     */
    private boolean _prev_headup = false;

    /**
     * One shared Rect handed out by getMapBounds. Each call overwrites the values a previous
     * caller received.
     */
    protected Rect _mapBounds = new Rect();

    /**
     * Released at the very end of onMapCoreInitialized, so threads blocked in
     * awaitMapViewInitialize resume only after the listeners, the UI controller and the compass
     * have all been set up.
     */
    private volatile CountDownLatch mMapViewInitializeLatch = new CountDownLatch(1);

    /**
     * Snapshot of whether point-direction layer 25 matched when another activity was started.
     * onActivityResult applies it again through setPointDirectionVisible.
     */
    private boolean mPointDirectionLayerVisible = false;

    private volatile MapUiController mMapUiController;

    /**
     * POI-click and address-pin permissions. onMapCoreInitialized takes them from the "pin_enable"
     * and "set_address_enable" extras, defaulting to true, and onResume pushes them to the
     * MapView.
     */
    private boolean _enable_click_poi;

    private boolean _enable_set_address_poi;

    /**
     * True until the first drawer state change in a map activity. onDrawerStateChanged then hides
     * the drawer tutorial and records it as used.
     */
    boolean mIsTutorialDrawer = true;

    private volatile View mMapMainLayout = null;

    /**
     * The launch values below are kept only for the case where pin info was supplied.
     * onWindowFocusChanged uses them once for the first camera move and then resets them.
     */
    private volatile int mLatitudeOnInitialized = INTENT_VALUE_COORDINATE_NOT_SET;

    private volatile int mLongitudeOnInitialized = INTENT_VALUE_COORDINATE_NOT_SET;

    private volatile int mScaleOnInitialized = INTENT_VALUE_SCALE_NOT_SET;

    private volatile String mPinInfoOnInitialized;

    private volatile int mAngleOnInitialized;

    private volatile boolean mExtensionOnInitialized;

    private volatile int mLevelOnInitialized;

    /**
     * Makes the first-focus camera move happen once. It stays true until the window gains focus
     * after the map is ready.
     */
    private volatile boolean mFirstOnWindowFocused = true;

    /**
     * Whether the camera follows the GPS position in moveMapSync. It starts equal to
     * isNaviActivity(), is cleared by a user drag and by leaving the area, and is carried across
     * activity switches through the "sync_gps" cache key.
     */
    private boolean _sync_gps = isNaviActivity();

    /**
     * Cached tutorial value for the search bar. setVisibleMapTutorialSearch reloads it from secure
     * storage unless it already equals "used".
     */
    String mIsTutorialSearch = "";

    final static String ID_SHOW_NORMAL_MAP = "map_btn_show_normal_map";

    final static String ID_SHOW_HOUSING_MAP = "map_btn_show_housing_map";

    final static String METHOD_TUTORIAL_CHANGE_HOUSING_MAP = "onClickTutorialChangeHousingMap()";

    private static final String ACTIVITY_LOCAL_KEY_MAPMODE = "mapmode";

    /**
     * Three minutes in milliseconds. It throttles the map-data load error log in
     * onMapDataLoadError.
     */
    private static final long ACCESS_LOG_MAP_DATA_LOAD_ERROR_INTERVAL = 3 * 60 * 1000;

    private long mAccessLogMapDataLoadErrorTick = -ACCESS_LOG_MAP_DATA_LOAD_ERROR_INTERVAL;

    private static final String MAP_MODE_LIMITED_HOUSING_MAP = "limited_housing_map";

    /**
     * How many floor buttons are removed while the address display is enabled. See
     * limitFloorNumForAddress.
     */
    private static final int MINUS_FLOOR_COUNT_DISP_ADDRESS = 1;

    /**
     * Set only by showCustomToastInternal. hideCustomToast therefore dismisses only toasts opened
     * through that path.
     */
    private boolean mIsShowCustomToast = false;

    /**
     * Returns true only when a stored tutorial value exists and is not "nokey". The first call
     * loads the value from secure storage into the app cache. If nothing was stored ("nokey"), it
     * writes "used" to storage, but the cache keeps "nokey", so the whole session answers false.
     * On the next launch storage returns "used" and the answer is true.
     */
    private boolean isTutorialFirstBoot() {
        if (MapApplication.getCacheValue("TutorialMapFirstBootFlg") == null) {
            MapApplication.putCacheValue("TutorialMapFirstBootFlg", SecureStorage.getValueIn("map_first_boot", "tutorial"));
            String is_first_boot = MapApplication.getCacheValue("TutorialMapFirstBootFlg");
            if (is_first_boot != null && is_first_boot.equals("nokey")) {
                SecureStorage.putIn("map_first_boot", "used", "tutorial");
            }
        }
        String is_first_boot = MapApplication.getCacheValue("TutorialMapFirstBootFlg");
        return is_first_boot != null && !is_first_boot.equals("nokey");
    }

    /**
     * Does nothing when no controller exists or no tracked toast is showing. The flag is cleared
     * after dismissing so that repeated calls stay harmless.
     */
    private void hideCustomToast() {
        MapUiController controller = mMapUiController;
        if (controller == null || mIsShowCustomToast == false) return;
        controller.dismissCustomToast();
        mIsShowCustomToast = false;
    }

    /**
     * Builds the view tree and starts map-core setup. The order matters: setMainLayout must
     * inflate the layout before the map_view container and main_layout background can be looked
     * up, and the MapView must be attached before either initialization path calls
     * onMapCoreInitialized.
     */
    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        super.initializeActivity(savedInstanceState);

        ResourceFlags.initialize();

        loadFloorButtonMaxNums();

        // Registered here and removed in both finish and onDestroy. A second removal is expected
        // to be harmless.
        BillingUtil.addListener(this);
        FirstContactManager.addListener(this);

        setMainLayout();
        initMapMainLayoutDefaultBackground();

        // 地図部品を作成してView階層に登録する
        ViewGroup layout = (FrameLayout) findViewById(R.id.map_view);
        mMapView = createMapView();
        layout.addView(mMapView);

        // The root instance cannot block here, so it waits on a background thread. Other instances
        // block the calling thread until the application latch opens and then finish map setup
        // directly.
        if (isRootMapActivity()) {
            startMapViewInitializeThread();
        } else {
            // 非メイン画面では、アプリの初期化処理が終わるまで待つ。
            awaitAppAndInitializeMapCore();
        }

        // Keeps the screen on while a plain map activity is shown. finish and
        // startActivityForResult switch it off again.
        if (isMapActivity()) {
            setScreenKeepOn(true);
        }
    }

    /**
     * The thread only waits. The map-core work itself is posted back through the activity handler.
     */
    private void startMapViewInitializeThread() {
        new Thread(new AppInitWaitRunnable(this), "MapViewInitialize").start();
    }

    /**
     * Waits for application initialization off the calling thread, then posts MapCoreInitRunnable
     * to the activity's handler. If the activity has already been collected when the thread
     * starts, or the handler is null after the wait, onMapCoreInitialized is never run from this
     * path.
     */
    private static class AppInitWaitRunnable implements Runnable {
        private WeakReference activityRef;

        AppInitWaitRunnable(MapActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // The weak reference is checked before waiting. Once obtained, the activity is held
            // for the rest of run().
            MapActivity activity = (MapActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            activity.awaitAppInitialize();
            Handler handler = activity.getHandlerOrNull();
            if (handler != null) {
                handler.post(new MapCoreInitRunnable(activity));
            }
        }
    }

    /**
     * Runs onMapCoreInitialized on the handler's thread if the activity is still reachable through
     * its weak reference.
     */
    private static class MapCoreInitRunnable implements Runnable {
        private WeakReference activityRef;

        MapCoreInitRunnable(MapActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            MapActivity activity = (MapActivity) activityRef.get();
            if (activity != null) {
                activity.onMapCoreInitialized();
            }
        }
    }

    /**
     * 非メイン画面におけるアプリ初期化完了の待ち処理とMapCoreの初期化を行う。
     */
    private void awaitAppAndInitializeMapCore() {
        // Both calls run on the calling thread, so a caller on the UI thread is blocked until the
        // application latch opens.
        awaitAppInitialize();
        onMapCoreInitialized();
    }

    /**
     * アプリの初期化完了を待つ。
     */
    public void awaitAppInitialize() {
        // Any exception, including an interruption, is swallowed, so this can return before the
        // application latch has been released.
        try {
            MapApplication.initLatch.await();
        } catch (Exception e) {
        }
    }

    /**
     * MapViewの初期化完了を待つ。<br>
     */
    void awaitMapViewInitialize() {
        // An interruption ends the wait early without any sign to the caller, so callers cannot
        // assume initialization finished.
        try {
            mMapViewInitializeLatch.await();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Ready means the view still exists and reports isReady. Many setters below silently do
     * nothing while this is false.
     */
    public boolean isMapViewInitialized() {
        return mMapView != null && mMapView.isReady();
    }

    /**
     * 地図動作時のイベントリスナを登録し、初期状態の地図とUIを設定する。
     */
    public void onMapCoreInitialized() {
        // Second initialization phase. It must run once per instance, after the MapView has been
        // attached. It returns without releasing the latch if the activity was destroyed first
        // (mMapView null), so awaitMapViewInitialize callers would keep waiting in that case.
        Intent intent = getIntent();
        if (mMapView == null) {
            return;
        }

        if (isRootMapActivity()) {
            MapEngineUtil.applyGroupIcon3DSetting();
        }

        // The listener is registered before setMap and initMapState, so events raised during those
        // calls already reach this activity.
        mMapView.setMapListener(this);
        mMapView.setMap();
        mMapView.initMapState();

        // Missing angle, extension and floor default to the map's current values. Missing
        // latitude, longitude and scale default to -1. So an intent with only lat and lon keeps
        // the current rotation and floor.
        int latitude = intent.getIntExtra(INTENT_KEY_LATITUDE, INTENT_VALUE_COORDINATE_NOT_SET);
        int longitude = intent.getIntExtra(INTENT_KEY_LONGITUDE, INTENT_VALUE_COORDINATE_NOT_SET);
        int scale = intent.getIntExtra(INTENT_KEY_SCALE, INTENT_VALUE_SCALE_NOT_SET);
        int angle = intent.getIntExtra(INTENT_KEY_ANGLE, mMapView.getMapRotation());
        boolean extension = intent.getBooleanExtra(INTENT_KEY_EXTENSION, mMapView.isExtensionMode());
        int floor = intent.getIntExtra(INTENT_KEY_LEVEL, mMapView.getMapFloor());
        String pin_info = intent.getStringExtra(INTENT_KEY_PIN_INFO);

        // All values are stored, but they are only used later when pin info is present; the branch
        // below resets them in the coordinates-only case.
        mLatitudeOnInitialized = latitude;
        mLongitudeOnInitialized = longitude;
        mScaleOnInitialized = scale;
        mAngleOnInitialized = angle;
        mExtensionOnInitialized = extension;
        mLevelOnInitialized = floor;
        mPinInfoOnInitialized = pin_info;

        // Coordinates without pin info move the camera at once. With pin info the move waits for
        // the first window focus, where the pins are shown as well. Example: lat and lon plus
        // pin_info skips this branch and the scale-only branch, leaving everything to
        // onWindowFocusChanged.
        if (intent.hasExtra(INTENT_KEY_LATITUDE) && intent.hasExtra(INTENT_KEY_LONGITUDE) && !hasPinInfoOnInitialized()) {
            mMapView.moveCamera(longitude, latitude, scale, angle, extension, floor);
            // onWindowFocusChangedで再度moveCameraしないように、初期値を破棄する
            resetInitializedIntentValues();
        } else if (intent.hasExtra(INTENT_KEY_SCALE)) {
            mMapView.changeMapScale(scale);
        }

        // Absent extras mean enabled. getBooleanExtra's default of true is only reached when the
        // extra exists but has a different type.
        if (intent.hasExtra("pin_enable")) {
            _enable_click_poi = intent.getBooleanExtra("pin_enable", true);
        } else {
            _enable_click_poi = true;
        }

        if (intent.hasExtra("set_address_enable")) {
            _enable_set_address_poi = intent.getBooleanExtra("set_address_enable", true);
        } else {
            _enable_set_address_poi = true;
        }

        // Plain map activities hide the navigation-route layers that the shared session may still
        // have enabled.
        if (isMapActivity()) {
            setVisibleNaviRouteLayer(false);
        }

        mMapView.startRendering();

        // Layer 25 lives on the shared navigation session, so it is created only by the first
        // activity that finds it missing and is reused by later ones.
        if (MapApplication.getNaviSession().getLayer(25) == null) {
            SensorHandlerGroup pointDirectionLayer = new SensorHandlerGroup();
            MapApplication.getNaviSession().addLayer(pointDirectionLayer, 25, 94);
        }

        // getUIController creates the controller lazily. This is normally the first call, so the
        // controller is built here, after the MapView exists.
        mMapUiController = getUIController();
        mMapUiController.setListener(this);

        // コンパスの設定
        mCompassView = initCompassView();
        mCompassView.setMapListener(this);

        _map_no_gps_icon_view = new MapNoGpsIconView(this);
        _map_no_gps_icon_view.setEventListener(this);

        _mainDrawerLayout.addDrawerListener(this);
        setupExpandableListListeners();

        // リスナ準備ができるまではロックにしておく
        _mainDrawerLayout.setDrawerLockMode(1);
        // initLayout needs mCompassView, so it must come after initCompassView.
        initLayout();
        mMapView.completeInit();
        // Subclass hook for extra views. It receives the current resource configuration.
        onCreateAddView(getResources().getConfiguration());

        if (isMapActivity()) {
            startTracking(MapActivity.this);
        }
        MapApplication.refreshMapActivities();

        // Removes the placeholder color set by initMapMainLayoutDefaultBackground once the map can
        // draw.
        clearMapMainLayoutDefaultBackground();

        // Must stay the last statement so that waiters observe a fully set up activity.
        mMapViewInitializeLatch.countDown();
    }

    /**
     * Resets the map UI to its default state: most panels, tutorials and buttons hidden, with the
     * scale buttons, the floor buttons (sized by getFloorNum) and the compass shown. It
     * dereferences mMapUiController and mCompassView, so it is only valid after
     * onMapCoreInitialized has created both.
     */
    public void initLayout() {
        mMapUiController.setSearchBarShown(false);
        mMapUiController.setNormalMapButtonVisible(false);
        mMapUiController.setHousingMapButtonVisible(false);

        mMapUiController.setRegistPoiSwitchVisible(false);
        mMapUiController.setRegistPoiSwitchMapTopVisible(false);

        mMapUiController.setShowSearchListHousingVisible(false);

        mMapUiController.setDecideButtonVisible(false);
        mMapUiController.setIcResearchButtonVisible(false);

        mMapUiController.setVicsIconVisible(false);
        mMapUiController.setDetailInfoVisible(false);
        mMapUiController.setNewVisitTownBannerVisible(false);

        mMapUiController.setMenuButtonVisible(false);

        mMapUiController.setGpsButtonVisible(false, false);

        mMapUiController.setScaleButtonsVisible(true);

        mMapUiController.ensureFloorButtons(getFloorNum());
        setVisibleMapFloorButton(true);

        mMapUiController.setBackToListVisible(false, false);

        mCompassView.setVisible(true);
        mMapUiController.setNewArrivalsIconVisible(false);
        mMapUiController.setTutorialGpsVisible(false);
        mMapUiController.setTutorialDrawerMenuVisible(false);
        mMapUiController.setTutorialSearchVisible(false);

        mMapUiController.setNavigationEnabled(false);
        mMapUiController.setSearchListVisible(false);
        mMapUiController.setOverlayLayerVisible(false);

        mMapUiController.setChangeHousingMapButtonVisible(false, true);
        mMapUiController.setChangeNormalMapButtonVisible(false, true);
        mMapUiController.setNowLoadingMapVisible(false, true);
        mMapUiController.showNavigationView();
        mMapUiController.setTopHousingMapButtonVisible(false);
        // The top housing-map button state is derived from the current scale, which is 0 if the
        // MapView is gone.
        setStateMapTopHousingMap(getMapTopHousingMapStateType(getMapScale()));

        mMapUiController.setGenreSearchFilterVisible(false, "genre_search_filter_type_not_setting");
        mMapUiController.setRouteInfoVisible(false);

        mMapUiController.setMapOverlayVisible(false);
    }

    private void loadFloorButtonMaxNums() {
        mFloorButtonMaxNumLandFromResources = getResources().getInteger(R.integer.floor_button_max_num_land);
        mFloorButtonMaxNumPortFromResources = getResources().getInteger(R.integer.floor_button_max_num_port);
    }

    /**
     * MapCoreにアクセスするためのシングルトンを返す。
     *
     * @return MapCoreへの参照。
     */
    static MapController getMapCore() {
        // Every getMapCore caller shares the navigation session from the application, which is
        // also what MapApplication.getNaviSession returns elsewhere in this class.
        return MapApplication.getNaviSession();
    }

    /**
     * 地図部品のインスタンスを生成して返す。継承クラスでオーバーライドする。
     *
     * @return 地図部品のインスタンス
     */
    protected MapView createMapView() {
        // Factory hook. initializeActivity adds the returned view to the map_view container.
        return new MapView(this);
    }

    protected static void startTracking(MapActivity activity) {
        // Starts position reporting for the given activity with two fixed numeric arguments and a
        // URL taken from a string resource. finish calls it for the new top of the stack.
        ShowHereController.start(activity, 1000, 60 * 1000, MapApplication.getInstance().getBaseString(R.string.probe_tracking_cgi));
    }

    public static void refreshMapActivitiesInformationListNewArrivalsIcons() {
        // Copies the stack while holding the class lock, then dispatches outside it, so the
        // UI-thread tasks never run with the lock held. Exceptions are swallowed.
        try {
            List<MapActivity> activities;
            synchronized (MapActivity.class) {
                activities = new ArrayList<>(mMapActivityStack);
            }
            for (final MapActivity activity : activities) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.refreshVisibleInformationNewArrivalsIcon();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private static OverlayLayer getMapLayerByIndex(int index) {
        return getMapCore().getLayer(index);
    }

    /**
     * The controller is released and destroyed but the field keeps its reference. Callers that
     * check the field for null will still find it set.
     */
    protected void removeMapUIParts() {
        if (mMapUiController != null) {
            mMapUiController.releaseViews();
            mMapUiController.destroyViews();
        }
    }

    /**
     * Also removes this instance from the stack. If other map activities remain and the app is not
     * terminating, tracking moves to the new top. Saving the sync state into the cache lets the
     * activity underneath restore it in onActivityResult.
     */
    @Override
    public void finish() {
        synchronized (MapActivity.class) {
            if (isMapActivity()) {
                mMapActivityStack.remove(this);
                if (mMapActivityStack.size() != 0 && !MapApplication.isTerminating) {
                    startTracking(mMapActivityStack.peek());
                }
            }
        }
        BillingUtil.removeListener(this);
        FirstContactManager.removeListener(this);
        if (isMapActivity()) {
            setGlobalMapSyncGpsInfo();
            setScreenKeepOn(false);
        }
        DrawerLayout drawerLayout = _mainDrawerLayout;
        if (drawerLayout != null) {
            drawerLayout.removeDrawerListener(this);
        }
        if (mMapView != null) {
            mMapView.onActivityFinish();
        }
        super.finish();
    }

    /**
     * Stack removal is repeated here because an activity can be destroyed without finish. When the
     * last map activity goes away, both suggestion singletons are reset.
     */
    @Override
    protected void onDestroy() {
        synchronized (MapActivity.class) {
            if (isMapActivity()) {
                mMapActivityStack.remove(this);
                mMapActivityStack.size();
                if (mMapActivityStack.size() == 0) {
                    // 最後のMapActivityが破棄される時は検索状態をクリア。
                    SuggestSearch.getInstance().reset();
                    IcSuggest.getInstance().reset();
                }
            }
        }

        BillingUtil.removeListener(this);
        FirstContactManager.removeListener(this);

        PositionManager inst = PositionManager.getInstance();
        if (inst != null) {
            inst.cancelSingleTask();
        }

        // When a restart is pending, map teardown is skipped and only the base class runs.
        if (isRestart()) {
            super.onDestroy();
            return;
        }

        if (mMapView != null) {
            // The listener is cleared only if it still points at this instance, because another
            // map activity sharing the view may have registered itself (see onActivityResult).
            if (this == mMapView.getMapListener()) {
                mMapView.setMapListener(null);
            }
            mMapView.destroyMap();
        }

        // UIパーツをすべて解放する。
        removeMapUIParts();

        // Drawer references are dropped so that late drawer callbacks find null and skip their
        // work.
        mExpandableListView = null;
        mExpandableListAdapter = null;

        MapCompassView compassView = mCompassView;
        if (compassView != null) {
            compassView.release();
            mCompassView = null;
        }
        MapNoGpsIconView noGpsIconView = _map_no_gps_icon_view;
        if (noGpsIconView != null) {
            noGpsIconView.release();
            _map_no_gps_icon_view = null;
        }

        // Cleared last. Methods that null-check it become no-ops after destruction.
        mMapView = null;
        super.onDestroy();
    }

    public DrawerListAdapter getCustomExpandableListAdapter(String contentId) {
        return new DrawerListAdapter(this, contentId);
    }

    /**
     * The root map shows the exit confirmation only when the JavaScript global
     * "allow_terminal_dialog" is "1", and otherwise ignores back. Other instances let the page's
     * onPreviousKey handle it, if the page defines one.
     */
    @Override
    protected void handleBackKeyEventMain() {
        if (isRootMapActivity()) {
            // アプリ終了確認ダイアログを表示する
            if ("1".equals(mJsBridge.js_getGlobal("allow_terminal_dialog"))) {
                DialogRequests.showExitConfirmDialog(mJsBridge);
            }
        } else {
            mJsBridge.js_function("(function(){ if(window.onPreviousKey) onPreviousKey(); })()");
        }
    }

    public void changeRegPoiButton(int mode) {
        mMapUiController.setNavigationLevel(mode);
    }

    /**
     * Floor maxima are reloaded before the controller reacts, so any floor-button relayout it
     * triggers can use the new orientation's limits.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isRestart()) {
            return;
        }
        if (mMapUiController == null) {
            return;
        }

        loadFloorButtonMaxNums();

        Configuration config = getResources().getConfiguration();
        mMapUiController.onConfigurationChanged(config);
    }

    /**
     * 追加したいViewがあれば、上位クラスでこのメソッドをオーバーライドすること。
     */
    protected void onCreateAddView(Configuration newConfig) {
    }

    @Override
    protected void onRestart() {
        // The hook runs only for an initialized map outside a pending restart.
        if (isMapViewInitialized() && !isRestart() && mMapUiController != null) {
            mMapUiController.onEmptyHook();
        }
        super.onRestart();
    }

    /**
     * Returns 5 when there is no controller. That is the same level that clearMapVisible and
     * executeOnBackPressed treat as fully collapsed.
     */
    public int getStateBottomSheetBehavior() {
        int position = 5;
        if (mMapUiController != null) {
            position = mMapUiController.getNavigationLevel();
        }
        return position;
    }

    public void setStateBottomSheetBehavior(int mode) {
        if (mMapUiController != null) {
            mMapUiController.setNavigationPosition(mode);
        }
    }

    /**
     * Dispatches activity results. Voice recognition (request 65) never reaches
     * super.onActivityResult. Every other result re-registers this activity as map listener, marks
     * it top and, for map activities, restores GPS sync from the cache written before leaving.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Certain request codes clear the restart request before the isRestart check below.
        if (isShowingDialogOtherAppRequestCode(requestCode)) {
            MapApplication.setRestartRequested(false);
        }

        if (isRestart()) {
            return;
        }
        // Applies the visibility captured in startActivityForResult.
        setPointDirectionVisible(mPointDirectionLayerVisible);
        if (requestCode == 65) {
            // 音声認識による入力の場合
            mJsBridge.js_logAdd("M|6901");

            // -1 is Activity.RESULT_OK. The result is handled 100 ms later through the activity's
            // posting helper. A cancelled recognition only closes the progress indicator.
            if (resultCode == -1) {
                postDelayedSafely(() -> handleVoiceRecognitionResult(data), 100L);
            } else {
                ActivityViewUtils.closeBridgeProgress(mJsBridge);
            }
        } else {

            // このActivityは重複して存在することがあるため再設定する。
            if (mMapView != null) {
                mMapView.setMapListener(this);
            }

            // このActivityが復帰したことを記録する。
            mTopActivity = true;

            // 自車同期モードの判定を行う
            if (isMapActivity()) {
                // The cache value is consumed once and then removed. Example: the previous screen
                // stored "1", so sync turns on and the GPS button is disabled because the map
                // already follows the position.
                boolean sync = isGobalMapSyncGpsInfo();
                setSyncGPS(sync);
                setEnableGpsBtn(!sync);
                removeGlobalMapSyncGpsInfo();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the first recognition candidate. It does nothing when the list is missing or empty, or
     * when the current dialog is not an FwInputDialog.
     */
    private void handleVoiceRecognitionResult(Intent data) {
        // 音声認識結果の先頭を採用する
        ArrayList<String> list = data.getStringArrayListExtra("android.speech.extra.RESULTS");
        if (list == null || list.size() == 0) {
            return;
        }

        Dialog dialog = getDialogInFragment();
        if (dialog instanceof FwInputDialog) {
            ((FwInputDialog) dialog).searchWithText(list.get(0));
        }
    }

    @Override
    public void onRequestUpdate() {
        if (isMapViewInitialized()) {
            mMapView.refreshMap();
        }
    }

    /**
     * Each scale button press is logged to the bridge before the map reacts. The release handlers
     * then notify JavaScript through a posted task.
     */
    @Override
    public void onPressedMapScaleLarge() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|658");
            mMapView.pressScaleLarge();
        }
    }

    @Override
    public void onPressedMapScaleSmall() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|659");
            mMapView.pressScaleSmall();
        }
    }

    @Override
    public void onReleasedMapScaleLarge() {
        if (mMapView != null) {
            mMapView.releaseScaleLarge();
            postSafely(this::callReleasedMapScaleLargeScript);
        }
    }

    @Override
    public void onReleasedMapScaleSmall() {
        if (mMapView != null) {
            mMapView.releaseScaleSmall();
            postSafely(this::callReleasedMapScaleSmallScript);
        }
    }

    @Override
    public void onClickMapTopHousingMapButton() {
        // Functions are called as window.name checks, so a page that lacks the handler is skipped
        // without a script error. The same pattern recurs in the callbacks below.
        evaluateJavaScriptFunction("(function(){ if(window." + "Android_onClickMapTopHousingMapButton) Android_onClickMapTopHousingMapButton(); })()");
    }

    @Override
    public void onClickMapTopHousingMapButtonInactive() {
        evaluateJavaScriptFunction("(function(){ if(window." + "Android_onClickMapTopHousingMapButtonInactive) Android_onClickMapTopHousingMapButtonInactive(); })()");
    }

    /**
     * A user drag stops camera following, optionally feeds the new center to the simulator,
     * enables the GPS button and dismisses any tracked custom toast.
     */
    @Override
    public void onTouchMapPosMoved() {
        setSyncGPS(false);
        sendCurrentPositionToCore();
        onTouchMapPosMovedMain();
        closeCustomToast();
    }

    /**
     * Subclass hook. It re-enables the GPS button and offers the GPS tutorial.
     */
    protected void onTouchMapPosMovedMain() {
        setEnableGpsBtn(true);
        setVisibleMapTutorialGpsButton(true);
    }

    /**
     * Only active when the location config reports GPS touch. The map center, longitude first, is
     * then sent to the position manager's debug simulator.
     */
    private void sendCurrentPositionToCore() {
        if (!LocationConfigCache.isGpsTouch()) {
            return;
        }
        MapView mapView = mMapView;
        if (mapView != null) {
            PositionManager.getInstance().startDebugSimulator(mapView.getLongitude(), mapView.getLatitude());
        }
    }

    /**
     * Billing changes rebuild the drawer through a posted task rather than directly in the
     * callback.
     */
    @Override
    public void onBillingInfoChanged() {
        postSafely(this::refreshNavigationDrawerListItemForBillingCallbackChangeWalk);
    }

    /**
     * The floor-button refresh goes through runOnUiThread. The compass, VICS reset and
     * research-toast check run on the calling thread while holding this instance's monitor.
     */
    @Override
    public void onAfterUpdateMap() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateMapFloorButtonContent();
            }
        });

        synchronized (this) {
            MapCompassView compassView = mCompassView;
            if (compassView != null) {
                compassView.updateRotation();
            }
            if (mMapUiController != null) {
                mMapUiController.resetVics();
            }
            if (_is_maphandler_init_finish) {
                showResearchToastIfNeeded();
            }
        }
        // Memory is only sampled when the map config enables memory logging.
        if (MapConfig.isMemoryLogging()) {
            DeviceActions.checkMemoryUsage();
        }
    }

    /**
     * Runs before each map update and returns whether the screen center was moved. The no-GPS icon
     * state is refreshed first, and a toast appears when updateGpsState reports the icon was newly
     * enabled.
     */
    @Override
    public boolean onBeforeUpdateMap() {
        MapNoGpsIconView noGpsIconView = _map_no_gps_icon_view;
        if (noGpsIconView != null) {
            boolean enable_no_gps_icon = noGpsIconView.updateGpsState(isShowNoGpsIcon());
            boolean animation = switchNoGpsIcon();
            _map_no_gps_icon_view.setImage(animation);
            if (enable_no_gps_icon) {
                // The message depends on the activity: navi with train shows the train/walk text,
                // other navi the navi text, and a plain map the map text.
                ToastUtil.showActivityToastAtWithDuration(this,
                        isNaviActivity() ? ((NaviActivity) this).isUseTrainOnNavi() ? getString(R.string.message_no_gps_train_walk_navi) : getString(R.string.message_no_gps_navi) : getString(R.string.message_no_gps_map),
                        0, 73, 0);
            }
        }

        // Outside navigation the route-info view doubles as the location-permission warning.
        if (!isNaviActivity()) {
            if (mMapUiController != null) {
                mMapUiController.setRouteInfoVisible(isShowLocationInfoWarningView());
            }
        }

        // The top housing-map state is not recomputed while the controller reports index 1.
        if (mMapUiController != null && mMapUiController.getTopHousingMapIndex() != 1) {
            setStateMapTopHousingMap(getMapTopHousingMapStateType(getMapScale()));
        }

        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        // A zero width or height means the viewport has not been measured yet, so the center is
        // left unchanged.
        if (width != 0 && height != 0) {
            int left = ViewportBounds.getLeft();
            int top = ViewportBounds.getTop();
            return moveMapToBounds(left, top, width, height);
        }
        return false;
    }

    /**
     * 表示領域に応じてスクリーン中心を調整する。
     *
     * @return スクリーン中心を移動したかどうかを返す。
     */
    private boolean moveMapToBounds(int x, int y, int width, int height) {
        MapView mapView = mMapView;
        if (mapView == null) {
            return false;
        }

        Rect mapBounds = getMapBounds(x, y, x + width, y + height);
        // Example: left 0, top 100, width 1080, height 1800 gives a horizontal centre of 540 and a
        // map height of 1900 - 100 = 1800. North-up places the centre at 100 + 900 = 1000; head-up
        // places it at 100 + 1350 = 1450.
        int centerHorizontal = (mapBounds.left + mapBounds.right) / 2;
        int verticalCenter = mapBounds.top;
        int mapHeight = mapBounds.bottom - verticalCenter;
        // A bounds rectangle with no height gives no center, so the view is left unchanged.
        if (mapHeight <= 0) {
            return false;
        }

        boolean headUp = isConfigHeadUp();
        // ヘディングアップ時は中心を下寄り(3/4)にする
        int centerVertical = (headUp ? mapHeight * 3 / 4 : mapHeight / 2);
        // _prev_headup is only updated when the MapView accepts the new center, so a rejected call
        // keeps the old head-up memory.
        if (!mapView.setViewSize(centerHorizontal, verticalCenter + centerVertical)) {
            return false;
        }
        _prev_headup = headUp;
        return true;
    }

    /**
     * Returns the shared _mapBounds instance after overwriting it. Callers must read it before the
     * next call.
     */
    public Rect getMapBounds(int left, int top, int right, int bottom) {
        _mapBounds.set(left, top, right, bottom);
        return _mapBounds;
    }

    /**
     * Several accessors below dereference the controller without a null check and are meant for
     * use after onMapCoreInitialized.
     */
    public boolean getVisibleChangeHousingMapButton() {
        return mMapUiController.isChangeHousingMapShown();
    }

    public boolean getVisibleChangeNormalMapButton() {
        return mMapUiController.isNormalMapButtonShown();
    }

    public boolean getVisibleNowLoadingMap() {
        return mMapUiController.isNowLoadingMapShown();
    }

    public void setVisibleDecideButton(boolean visible) {
        mMapUiController.setDecideButtonVisible(visible);
    }

    public void setVisibleIcResearchButton(boolean visible) {
        mMapUiController.setIcResearchButtonVisible(visible);
    }

    @Override
    public void onClickIcResearch() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_ic_research'); })()");
        }
    }

    public boolean getRouteSelectButtonFloatVisible() {
        return mMapUiController.isNavigationActive();
    }

    public boolean getRouteSelectButtonVisible() {
        return mMapUiController.isNavigationPaused();
    }

    public boolean getVisibleMyHomeRouteSelectButton() {
        MapUiController controller = mMapUiController;
        return controller != null ? controller.isMyHomeRouteSelectButtonVisible() : false;
    }

    /**
     * The change is moved to the UI thread. The private helper skips it if the controller is gone.
     */
    public void setVisibleMyHomeRouteSelectButton(MapActivity activity, boolean left) {
        runOnUiThread(() -> setMyHomeRouteSelectButtonVisible(activity, left));
    }

    private void setMyHomeRouteSelectButtonVisible(MapActivity activity, boolean left) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setMyHomeRouteVisible(activity, left);
        }
    }

    /**
     * All custom-toast entry points hop to the UI thread. Only this variant records the toast in
     * mIsShowCustomToast, so closeCustomToast dismisses only toasts shown through it.
     */
    public void showCustomToast(MapActivity activity, String message) {
        runOnUiThread(() -> showCustomToastInternal(activity, message));
    }

    public void closeCustomToast() {
        runOnUiThread(() -> hideCustomToast());
    }

    public void showCustomToastNotPassingPoint(NaviActivity activity, String message) {
        runOnUiThread(() -> showCustomToastNotPassingPointInternal(activity, message));
    }

    public void showCustomToastVicsLine(MapActivity activity, String message) {
        runOnUiThread(() -> showCustomToastVicsLineInternal(activity, message));
    }

    public void showCustomToastVicsLineDetail(NaviActivity activity, String message) {
        runOnUiThread(() -> showCustomToastVicsLineDetailInternal(activity, message));
    }

    public String getSearchBoxText() {
        return mMapUiController.getSearchBarText();
    }

    public void setSearchBoxText(String text) {
        mMapUiController.setSearchBarText(text);
    }

    /**
     * Returns an empty string, not null, when the controller is missing.
     */
    public String getStatusIsStartNavi() {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            return controller.getNavigationTitle();
        }
        return "";
    }

    public String getStatusParkingEntranceButton() {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            return controller.getNavigationSubtitle();
        }
        return "";
    }

    public void setVisibleBackToListBtn(boolean visible, boolean leftMargin) {
        mMapUiController.setBackToListVisible(visible, leftMargin);
    }

    /**
     * The setting is ignored until the map is ready and is not replayed afterwards.
     */
    public void setEnableAutoExtensionMap(boolean enabled) {
        if (isMapViewInitialized()) {
            mMapView.setEnableAutoExtensionMap(enabled);
        }
    }

    public boolean isExtensionMapMode() {
        if (mMapView == null) return false;
        return mMapView.isExtensionMode();
    }

    private void callReleasedMapScaleLargeScript() {
        String script = "(function(){ if(window." + "Android_onReleasedMapScaleLarge) Android_onReleasedMapScaleLarge(); })()";
        evaluateJavaScriptFunction(script);
    }

    private void callReleasedMapScaleSmallScript() {
        String script = "(function(){ if(window." + "Android_onReleasedMapScaleSmall) Android_onReleasedMapScaleSmall(); })()";
        evaluateJavaScriptFunction(script);
    }

    @Override
    public void onScaleVICSInvisible() {
        mJsBridge.js_onScaleVICSInvisible();
    }

    @Override
    public void onScaleVICSPublicInvisible() {
        mJsBridge.js_onScaleVICSPublicInvisible();
    }

    /**
     * Door-to-door hits take precedence. When PoiJsonBuilder produces a result array, only
     * onClickDoorToDoorID is called; otherwise the items are grouped and sent to onClickPOIs. Any
     * exception, including encoding failure, is swallowed, and JavaScript is then not called.
     */
    @Override
    public void onClickPOIs(ItemData[] itemDatas) {
        try {
            closeCustomToast();
            JSONArray hited_door_array = PoiJsonBuilder.buildResultArray(itemDatas);
            if (hited_door_array != null) {
                // The JSON is URL-encoded so that quotes cannot break the single-quoted JavaScript
                // literal. URLEncoder turns spaces into '+', which the script turns back into
                // spaces before decodeURIComponent. Example: a b becomes a+b, then a b again.
                String script = "(function(){ var retval = new String('" + URLEncoder.encode(hited_door_array.toString(), "UTF-8") + "'); if(window." + "onClickDoorToDoorID) onClickDoorToDoorID(decodeURIComponent(retval.replace(/\\+/g, ' '))); })()";
                evaluateJavaScriptFunction(script);
            } else {
                // The array goes through a list and back, which passes the same items in the same
                // order.
                List<ItemData> list = new ArrayList<ItemData>(Arrays.asList(itemDatas));
                JSONObject jsonArray = PoiJsonBuilder.buildPoiGroups(list.toArray(new ItemData[0]));
                String script = "(function(){ var retVal = new String('" + URLEncoder.encode(jsonArray.toString(), "UTF-8") + "'); if(window." + "onClickPOIs) onClickPOIs(decodeURIComponent(retVal.replace(/\\+/g, ' '))); })()";
                evaluateJavaScriptFunction(script);
            }
        } catch (Exception e) {
        }
    }

    public boolean isExistFocusPOI() {
        if (mMapView == null) return false;
        return mMapView.hasFocusPoi();
    }

    @Override
    public void onClickList() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_list'); })()");
        }
    }

    @Override
    public void onClickReSearch() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_research'); })()");
        }
    }

    @Override
    public void onClickSearchTutorial() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_tutorial_fw_search'); })()");
        }
    }

    @Override
    public void onClickDrawerMenuTutorial() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_tutorial_drawr_menu'); })()");
        }
    }

    @Override
    public void onClickSearchListTutorial() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_tutorial_search_list'); })()");
        }
    }

    @Override
    public void onClickGpsButtonTutorial() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_tutorial_gps_button'); })()");
        }
    }

    @Override
    public void onClickGpsBtn() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_gps'); })()");
        }
    }

    @Override
    public void onClickAffiliatedParkingInfo() {
        if (mMapView != null) {
            evaluateJavaScriptFunction("(function(){ if(window.onClickButton) onClickButton('map_btn_affiliated_parking_info'); })()");
        }
    }

    @Override
    public void onClickClose() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|1411");
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_close'); })()");
        }
    }

    @Override
    public void onClickDelReg() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_del_reg'); })()");
        }
    }

    @Override
    public void onClickMenuBtn() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|650");
            openNavigationDrawer();
        }
    }

    @Override
    public void onClickMyHome() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|669");
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_myhome'); })()");
        }
    }

    @Override
    public void onClickSearchBarNavi() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_search_bar_navi'); })()");
        }
    }

    @Override
    public void onClickSearchBox() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_search_box'); })()");
        }
    }

    @Override
    public void onClickVICSIconView() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_vics'); })()");
        }
    }

    @Override
    public void onClickRegisterPoiDisplaySwitchMapTop() {
        evaluateJavaScriptFunction("Android_onClickRegisterPoiDisplaySwitchMapTop()");
    }

    @Override
    public void onClickMapGpsWarning() {
        clickButtonWithOptionalLog("map_gps_warning", null);
    }

    /**
     * The new-arrivals badge follows the menu button, but only while the application-wide map
     * activity flag is set.
     */
    @Override
    public void onChangeMenuBtnVisible(boolean visible) {
        if (visible) {
            if (MapApplication.isMapActivityFlag()) {
                mMapUiController.setNewArrivalsIconVisible(true);
            } else {
                mMapUiController.setNewArrivalsIconVisible(false);
            }
        } else {
            mMapUiController.setNewArrivalsIconVisible(false);
        }
    }

    /**
     * Any layout change of the search bar moves the point-direction offsets. The width and height
     * themselves are not used.
     */
    @Override
    public void onChangeSearchBarLayout(int width, int height) {
        if (mMapUiController != null) {
            mMapUiController.updatePointDirectionOffsets();
        }
    }

    @Override
    public void onClickGenreSearchFilterConvenienceStore24hButton() {
        clickButtonWithOptionalLog("map_btn_genre_search_filter_convenience_store_24h", null);
    }

    @Override
    public void onClickGenreSearchFilterConvenienceStoreBrandButton() {
        clickButtonWithOptionalLog("map_btn_genre_search_filter_convenience_store_brand", null);
    }

    @Override
    public void onClickGenreSearchFilterConvenienceStoreLargeCarButton() {
        clickButtonWithOptionalLog("map_btn_genre_search_filter_convenience_store_large_car", null);
    }

    @Override
    public void onClickGenreSearchFilterGasStation24hButton() {
        clickButtonWithOptionalLog("map_btn_genre_search_filter_gas_station_24h", null);
    }

    @Override
    public void onClickGenreSearchFilterGasStationBrandButton() {
        clickButtonWithOptionalLog("map_btn_genre_search_filter_gas_station_brand", null);
    }

    @Override
    public void onClickGenreSearchFilterParkingCapacityButton() {
        clickButtonWithOptionalLog("map_btn_genre_search_filter_parking_capacity", null);
    }

    @Override
    public void onClickGenreSearchFilterParkingEmptyButton() {
        clickButtonWithOptionalLog("map_btn_genre_search_filter_parking_empty", null);
    }

    /**
     * Null labels are ignored. Visibility is checked before posting and again inside the posted
     * task, because the address display can be switched off in between.
     */
    @Override
    public void onSetDispAddressStr(final String[] labels) {
        if (labels == null) {
            return;
        }
        if (MapApplication.isMapAddressEnabled() && isVisibleMapAddress()) {
            postSafely(() -> applyDispAddressStr(labels));
        }
    }

    private void applyDispAddressStr(String[] labels) {
        if (!MapApplication.isMapAddressEnabled() || !isVisibleMapAddress()) {
            return;
        }
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setMapOverlayItems(labels);
        }
    }

    @Override
    public void onSelectOutdoor() {
        // Leaving the indoor floors also turns off automatic extension mode. onSelectFloor turns
        // it back on.
        onSelectOutdoorAccessLog();
        setEnableAutoExtensionMap(false);
    }

    protected void onSelectOutdoorAccessLog() {
        AccessLogSender.sendLogId("2230_s304_01_01");
    }

    /**
     * Picking a floor logs the press, enables automatic extension and returns the MapView's
     * answer. It returns false when the view is gone.
     */
    @Override
    public boolean onSelectFloor(int floor) {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|663");
            setEnableAutoExtensionMap(true);
            return mMapView.selectFloor(true, floor);
        } else {
            return false;
        }
    }

    @Override
    public void onInHousingMapStartArea() {
        evaluateJavaScriptFunction("onInEventHousingMapStartArea()");
    }

    @Override
    public void onInHousingMapDispArea() {
        evaluateJavaScriptFunction("onInHousingMapDispArea()");
    }

    @Override
    public void onOutHousingMapDispArea() {
        evaluateJavaScriptFunction("onOutHousingMapDispArea()");
    }

    @Override
    public void onInHousingMapUnlimitedDispScale() {
        evaluateJavaScriptFunction("(function(){ if(window." + "Android_onInHousingMapUnlimitedDispScale) Android_onInHousingMapUnlimitedDispScale(); })()");
    }

    @Override
    public void onOutHousingMapUnlimitedDispScale() {
        evaluateJavaScriptFunction("(function(){ if(window." + "Android_onOutHousingMapUnlimitedDispScale) Android_onOutHousingMapUnlimitedDispScale(); })()");
    }

    /**
     * Leaving the area without a sync also drops GPS following before notifying the page.
     */
    @Override
    public void onOutHousingMapDispAreaNotSync() {
        setSyncGPS(false);
        evaluateJavaScriptFunction("onOutHousingMapDispArea()");
    }

    @Override
    public void onSetAddressPinPOI() {
        mJsBridge.js_onSetPin();
        closeCustomToast();
    }

    @Override
    public void onOutHousingMapDispScale() {
        evaluateJavaScriptFunction("onOutHousingMapDispScale()");
    }

    @Override
    public void onHousingMapLoadEndMapData() {
        // Before the map handler reports ready, the notification is not lost but retried through
        // retryHousingMapLoadEndMapData.
        if (_is_maphandler_init_finish) {
            evaluateJavaScriptFunction("onHousingMapLoadEndMapData()");
            return;
        }
        postSafely(this::retryHousingMapLoadEndMapData);
    }

    // MapHandlerの初期化完了前は少し待ってから再通知する
    private void retryHousingMapLoadEndMapData() {
        // Sleeps 100 ms on whichever thread runs posted tasks, then re-enters the callback. The
        // cycle repeats until setMapHandlerIntFinish(true) has been called.
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        onHousingMapLoadEndMapData();
    }

    @Override
    public void onMoveAddressPinPOI() {
        mJsBridge.js_onMoveAddressPinPOI();
    }

    @Override
    public void onMoveMapOutsideJapan() {
        mJsBridge.js_onMoveMapOutsideJapan();
    }

    @Override
    public void onMoveMapChanged(boolean isPositive) {
    }

    @Override
    public void onChangeGenreSearchFilterViewHeight(int h) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.updatePointDirectionOffsets();
        }
    }

    @Override
    public void onMapDataLoadError(int longitude, int latitude) {
        // Errors are only logged while the camera follows GPS.
        if (!isMapSyncGPS()) {
            return;
        }
        // Error logs are throttled to at most one per 180,000 ms (3 × 60 × 1000). The tick starts
        // at minus one interval, so the first error is logged even when Clock.elapsedRealtime() is 0: 0 -
        // (-180000) = 180000, which is not below the interval. An error at 100000 would then be
        // skipped, and one at 180000 would be logged.
        long now = Clock.elapsedRealtime();
        if (now - mAccessLogMapDataLoadErrorTick < ACCESS_LOG_MAP_DATA_LOAD_ERROR_INTERVAL) {
            return;
        }
        mAccessLogMapDataLoadErrorTick = now;
        // Coordinates are sent as decimal strings in the same integer units the map reports.
        Map params = new HashMap<>();
        params.put("latitude", Integer.toString(latitude));
        params.put("longitude", Integer.toString(longitude));
        AccessLogSender.sendLogWithParams("2210_firebase_01_01", params);
    }

    @Override
    public void onMapFloorChanged(boolean extension, int floor) {
        // Values are concatenated as JavaScript literals. Example: extension true on floor 3 calls
        // onExtensionMapChanged(true,3).
        evaluateJavaScriptFunction("(function(){ if(window.onExtensionMapChanged) onExtensionMapChanged(" + extension + ","
                + floor + "); })()");
    }

    @Override
    public void onClickShowSearchList() {
        evaluateJavaScriptFunction("onClickShowSearchList()");
    }

    @Override
    public void onClickBackToListBtn() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_backtolist'); })()");
        }
    }

    /**
     * With head-up configured, a tap always returns to north-up. Otherwise a map at rotation 0
     * switches to head-up, and any other rotation snaps back to north-up. Nothing happens without
     * a MapView unless head-up is configured.
     */
    @Override
    public void onClickCompass() {
        if (isConfigHeadUp()) {
            onCompassClickedSetNorthUp();
        } else {
            if (mMapView != null) {
                if (mMapView.getMapRotation() == 0) {
                    onCompassClickedSetHeadUp();
                } else {
                    onCompassClickedSetNorthUp();
                }
            }
        }
    }

    protected void onCompassClickedSetHeadUp() {
        onCompassClickedSetHeadUp(Boolean.FALSE);
    }

    protected void onCompassClickedSetNorthUp() {
        onCompassClickedSetNorthUp(Boolean.FALSE);
    }

    /**
     * The Boolean is concatenated into the script, so the argument reaches JavaScript as true or
     * false.
     */
    protected void onCompassClickedSetHeadUp(Boolean flag) {
        evaluateJavaScriptFunction("Android_onCompassClickedSetHeadUp(" + flag + ")");
    }

    protected void onCompassClickedSetNorthUp(Boolean flag) {
        evaluateJavaScriptFunction("Android_onCompassClickedSetNorthUp(" + flag + ")");
    }

    @Override
    public void onClickShare() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|1410");
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_share'); })()");
        }
    }

    @Override
    public void onClickReg() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_reg'); })()");
        }
    }

    @Override
    public void onClickDecide() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|1412");
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_decide'); })()");
        }
    }

    @Override
    public void onClickNewVisitTownBanner() {
        if (mMapView != null) {
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_new_visit_town_banner'); })()");
        }
    }

    @Override
    public void onClickNaviCar() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|1413");
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_navi_car'); })()");
        }
    }

    /**
     * Paints the base color behind the map while it is still initializing. onMapCoreInitialized
     * removes it.
     */
    public void initMapMainLayoutDefaultBackground() {
        mMapMainLayout = findViewById(R.id.main_layout);
        mMapMainLayout.setBackgroundColor(getBaseColor());
    }

    public void clearMapMainLayoutDefaultBackground() {
        View mainLayout = mMapMainLayout;
        if (mainLayout != null) {
            mainLayout.setBackground(null);
        }
    }

    /**
     * Works in steps. If the detail panel is open, it and its related controls are hidden. If the
     * bottom sheet is not at level 5, it is collapsed to 5. Only when neither was the case does
     * the tap toggle the map-mode layout.
     */
    public void clearMapVisible() {
        boolean beforeVisibleDetail = mMapUiController.isDetailInfoShown();
        if (beforeVisibleDetail) {
            mMapUiController.setDetailInfoVisible(false);
            mMapUiController.setDecideButtonVisible(false);
            mMapUiController.setNavigationEnabled(false);
            mMapUiController.setNewVisitTownBannerVisible(false);
        }
        int beforeMapAddressSearch = mMapUiController.getNavigationLevel();
        if (beforeMapAddressSearch != 5) {
            mMapUiController.setNavigationPosition(5);
        }
        if (!beforeVisibleDetail && beforeMapAddressSearch == 5) {
            toggleMapViewVisible();
        }
    }

    public int getVicsMode() {
        return mJsBridge.js_getVICSMode();
    }

    public void setVicsTime() {
        mMapUiController.resetVics();
    }

    public void setVisibleVicsIconLayout(boolean visible) {
        mMapUiController.setVicsIconVisible(visible);
    }

    public void setVisibleGpsBtn(boolean visible, boolean button_float) {
        if (mMapUiController != null) {
            mMapUiController.setGpsButtonVisible(visible, button_float);
        }
    }

    public boolean isEnableGpsBtn() {
        return mMapUiController.isGpsButtonActive();
    }

    /**
     * The comparison uses the current state on the calling thread. The actual change is posted, so
     * two quick calls can both pass the check before either applies.
     */
    public void setEnableGpsBtn(final boolean enable) {
        if (enable == isEnableGpsBtn()) return;

        postSafely(new Runnable() {
            @Override
            public void run() {
                mMapUiController.setGpsButtonEnabled(enable);
            }
        });
    }

    public void setInvisibleMyhomeBtn() {
        mMapUiController.pauseSearchBar();
    }

    public void setVisibleRegistPoiDisplaySwitchButton(boolean visible) {
        mMapUiController.setRegistPoiSwitchVisible(visible);
    }

    public void setVisibleRegistPoiDisplaySwitchButtonMapTop(boolean visible) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setRegistPoiSwitchMapTopVisible(visible);
        }
    }

    public void setVisibleDelRegBtn(boolean visible) {
        mMapUiController.setDetailInfoEnabled(visible);
    }

    public void setVisibleRegBtn(boolean visible) {
        mMapUiController.setDetailInfoLocked(visible);
    }

    public void setVisibleShareBtn(boolean visible) {
        mMapUiController.setDetailInfoFlagH(visible);
    }

    public void setVisibleNavi(boolean visible) {
        mMapUiController.setDetailInfoActive(visible);
    }

    public void setDetailPoiShowAll() {
        mMapUiController.expandDetailInfo();
    }

    public void setDetailPoiShowDefault() {
        mMapUiController.collapseDetailInfo();
    }

    public void setDetailIconByType(int ppt) {
        mMapUiController.setDetailInfoIndex(ppt);
    }

    public void setDetailPoi(String text) {
        mMapUiController.setDetailInfoAddress(text);
    }

    public void setDetailGenre(String text) {
        mMapUiController.setDetailInfoSubtitle(text);
    }

    public void setDetailCapacity(String text) {
        mMapUiController.setDetailInfoTitle(text);
    }

    public void setPoiDetailInfoHeader(final String text_left, final String text_right) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setNavigationRoute(text_left, text_right);
        }
    }

    public void setPoiDetailInfoMain(String text_left, String text_right) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setNavigationGuide(text_left, text_right);
        }
    }

    public void setPoiDetailInfoMainForEntrance(String text_right) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setNavigationName(text_right);
        }
    }

    public void setPoiDetailInfoMainExceptForEtcAndAccessLink(String text_left, String text_right) {
        if (mMapUiController != null) {
            mMapUiController.setNavigationAlt(text_left, text_right);
        }
    }

    public void setDetailIcon(String icon1, String icon2) {
        mMapUiController.setDetailInfoLabels(icon1, icon2);
    }

    public void setVisibleShowSearchListHousingButton(boolean visible) {
        mMapUiController.setShowSearchListHousingVisible(visible);
    }

    public void setVisibleHousingMapButton(boolean visible) {
        mMapUiController.setHousingMapButtonVisible(visible);
    }

    public void setVisibleNormalMapButton(boolean visible) {
        mMapUiController.setNormalMapButtonVisible(visible);
    }

    /**
     * The top housing-map button only appears when tenant support is enabled. Otherwise calls are
     * ignored.
     */
    public void setVisibleMapTopHousingMap(boolean visible) {
        if (TenantSupport.isTenantEnabled()) {
            if (mMapUiController != null) {
                mMapUiController.setTopHousingMapButtonVisible(visible);
            }
        }
    }

    /**
     * The scale is converted through MapUiController.toViewPixels, and that result is used as the
     * state for setStateMapTopHousingMap.
     */
    public int getMapTopHousingMapStateType(int scale) {
        return MapUiController.toViewPixels(scale);
    }

    public void setStateMapTopHousingMap(int state) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setTopHousingMapLevel(state);
        }
    }

    public String getFilterSelectedMapGenreSearchFilterView() {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            return controller.getGenreFilterSelection();
        }
        return "{}";
    }

    public void setVisibleMapGenreSearchFilterView(boolean visible, String filter) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setGenreSearchFilterVisible(visible, filter);
        }
    }

    public boolean isVisibleMapGenreSearchFilterView() {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            return controller.isGenreFilterActive();
        }
        return false;
    }

    public void setFilterSelectedMapGenreSearchFilterView(String info) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setGenreFilterSelection(info);
        }
    }

    public boolean isVisibleDetailInfo() {
        return mMapUiController.isDetailInfoShown();
    }

    public boolean isVisibleMapAddress() {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            return controller.isMapAddressShown();
        }
        return false;
    }

    /**
     * The warning applies while it has not been dismissed and the location permission level is 0
     * or 1.
     */
    public boolean isShowLocationInfoWarningView() {
        if (!LocationInfoWarningView.isWarningGone()) {
            int level = MapApplication.getLocationPermissionLevel();
            return level == 0 || level == 1;
        }
        return false;
    }

    /**
     * Levels 0 and 1 always show the icon. At other levels it is hidden when the config always
     * reads GPS status, and otherwise shown only when neither a fresh network fix nor a recent
     * location is available.
     */
    public boolean isShowNoGpsIcon() {
        int level = MapApplication.getLocationPermissionLevel();
        if (level != 0 && level != 1) {
            if (MapConfig.isAlwaysGpsStatusGet()) {
                return false;
            }
            return !PositionManager.getInstance().hasFreshNetworkLocation() && !PositionManager.getInstance().hasRecentLocation();
        }
        return true;
    }

    public void switchEnableMapAddress() {
        postSafely(this::toggleMapAddressEnabled);
    }

    /**
     * Flips the address display. It logs the direction, switches core address mode and overlay,
     * fills the overlay when turning on, stores the new setting, then recomputes floor buttons.
     * The setting must be stored before the recompute because limitFloorNumForAddress reads it.
     * Example: with 4 allowed, enabling gives 3 buttons.
     */
    private void toggleMapAddressEnabled() {
        MapUiController controller = mMapUiController;
        if (controller == null) {
            return;
        }
        boolean enabled = MapApplication.isMapAddressEnabled();
        if (!enabled) {
            AccessLogSender.sendLogId("2240_s005_02_001");
        } else {
            AccessLogSender.sendLogId("2240_s005_02_002");
        }
        setEnableMapAddress(!enabled);
        controller.setMapOverlayVisible(!enabled);
        if (!enabled) {
            controller.setMapOverlayItems(getDispAddressStr());
        }
        MapApplication.setMapAddressEnabled(!enabled);
        updateMapSelectButtonViewMaxFloorNum();
    }

    /**
     * True unless the activity-local map mode equals limited_housing_map.
     */
    private boolean isMapModeNotLimitedHousing() {
        String mapmode = getActivityLocal(ACTIVITY_LOCAL_KEY_MAPMODE);
        return !mapmode.equals(MAP_MODE_LIMITED_HOUSING_MAP);
    }

    /**
     * Navi activities keep their angle. Map activities reset to north unless in limited housing
     * mode, and head-up is always switched off.
     */
    public void initializeMapAngleAndHeadUp() {
        if (isNaviActivity()) return;
        if (isMapModeNotLimitedHousing()) {
            setAngleNorth();
        }
        setHeadUp(false);
    }

    /**
     * The config flag is written even when the map is not ready. The rotation is only applied to a
     * ready map.
     */
    public void setAngleNorth() {
        setConfigHeadUp(false);
        if (isMapViewInitialized()) {
            mMapView.setMapRotation(0);
        }
    }

    protected boolean isConfigHeadUp() {
        return MapApplication.getInstance().getNaviConfig().headup;
    }

    /**
     * Head-up is considered active when the position manager is in GPS tracking mode.
     */
    protected boolean isHeadUp() {
        return PositionManager.getInstance().getGpsMode() == PositionManager.GpsMode.GPS_TRACKING;
    }

    /**
     * Stores the setting and, when enabling, centers on the last route target with GPS following
     * turned on. Each missing piece (route overlay, target, MapView) ends the call after the
     * config write. The GPS button is disabled and its tutorial hidden because the map already
     * follows the position.
     */
    public void setHeadUp(boolean headup) {
        setConfigHeadUp(headup);

        if (!headup) {
            return;
        }

        // 自車位置に移動。
        CurrentLocationOverlay myRoutePos = PositionManager.getRouteOverlay();
        if (myRoutePos == null) {
            return;
        }

        MapLocation location = myRoutePos.getLastTarget();
        if (location == null) {
            return;
        }

        MapView map = mMapView;
        if (map == null) {
            return;
        }

        setSyncGPS(true);
        map.moveCamera(
                location.point.xMilliSec,
                location.point.yMilliSec,
                -1,
                map.getMapRotation(),
                map.isExtensionMode(), map.getMapFloor());
        setEnableGpsBtn(false);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibleMapTutorialGpsButton(false);
            }
        });
    }

    public void setConfigHeadUp(boolean headup) {
        MapApplication.getInstance().getNaviConfig().headup = headup;
    }

    /**
     * Example: config head-up with tracking gives true. Config off, but the last bounds move was
     * head-up and GPS sync is off, also gives true through shouldKeepHeadUpMode. Every other
     * combination gives false.
     */
    public boolean isMapCenterHeadUpMode() {
        boolean configHeadUp = isConfigHeadUp();
        boolean initHeadUp = configHeadUp && isHeadUp();
        return initHeadUp || shouldKeepHeadUpMode(initHeadUp);
    }

    protected boolean shouldKeepHeadUpMode(final boolean initHeadUp) {
        return !initHeadUp && _prev_headup && !_sync_gps;
    }

    @Override
    public boolean isMapSyncGPS() {
        return isSyncGPS();
    }

    /**
     * While following GPS, outdoor positions force floor 0 without extension, and indoor positions
     * keep the current extension and floor. If not following, or if moveCamera returns false, the
     * map is only redrawn.
     */
    void moveMapSync(int longitude, int latitude, int angle, boolean outdoor) {
        MapView mapView = mMapView;
        if (mapView == null) {
            return;
        }
        if (_sync_gps) {
            if (outdoor) {
                if (mapView.moveCamera(longitude, latitude, -1, angle, false, 0)) {
                    return;
                }
            } else if (mapView.moveCamera(longitude, latitude, -1, angle, mapView.isExtensionMode(), mapView.getMapFloor())) {
                return;
            }
        }
        mapView.refreshMap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Activityの切り替えが発生した時に現在地の同期情報を留めておく。
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        mTopActivity = false;
        if (isMyAppIntent(intent) && isMapActivity()) {
            PositionManager.getInstance().cancelSingleTask();
            // 権限要求画面を呼ぶ時はSyncGPSはfalseにしない
            if (!isRequestPermissionUIIntent(intent)) {
                setSyncGPS(false);
            }
            setScreenKeepOn(false);
            setGlobalMapSyncGpsInfo();
        }
        mPointDirectionLayerVisible = getMapCore().isLayerMatch(25);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * This overload only records the top flag and the layer snapshot. GPS sync state is not saved
     * here.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mTopActivity = false;
        mPointDirectionLayerVisible = getMapCore().isLayerMatch(25);
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * このActivityが停止する時に呼び出されるメソッド。
     */
    @Override
    public void onStop() {
        // Pause and stop reach the map only once it is ready and no restart is pending.
        if (isMapViewInitialized() && !isRestart() && mMapView != null) {
            mMapView.stopMap();
        }
        super.onStop();
    }

    /**
     * このActivityが中断する時に呼び出されるメソッド。
     */
    @Override
    protected void onPause() {
        if (isMapViewInitialized() && !isRestart() && mMapView != null) {
            mMapView.pauseMap();
        }
        super.onPause();
        // A visible my-home route button is hidden when the activity pauses.
        if (getVisibleMyHomeRouteSelectButton()) {
            setVisibleMyHomeRouteSelectButton(MapActivity.this, false);
        }
    }

    /**
     * このActivityが中断から復帰した時に呼び出されるメソッド。地図の描画処理再開とUIの再設定を行う。
     */
    @Override
    protected void onResume() {
        if (isRestart()) {
            // リスタートが見込まれる時は、初期化していないものに触れないよう処理しない。
            super.onResume();
            return;
        }
        if (mMapView != null) {
            mMapView.resumeMap();
        }

        synchronized (MapActivity.class) {
            // Adds this instance to the stack at most once, so repeated resumes do not create
            // duplicates.
            if (isMapActivity() && (mMapActivityStack.isEmpty() || !mMapActivityStack.contains(this))) {
                mMapActivityStack.add(this);
            }
        }

        if (isMapViewInitialized()) {
            // Cache flags act as one-shot requests from other screens. "1" clears the search box
            // and is reset to "0". A detail-visibility value of "0" hides the panel and is set
            // back to "1".
            String old_header = MapApplication.getCacheValue("FW_INPUTBOX_CLEAR_FLG");
            if ("1".equals(old_header)) {
                setSearchBoxText("");
                MapApplication.putCacheValue("FW_INPUTBOX_CLEAR_FLG", "0");
                evaluateJavaScriptFunction("(function(){ if(window." + "Android_onResumeSearchBoxTextClear) Android_onResumeSearchBoxTextClear(); })()");
            }
            if (MapApplication.isDefaultMode()) {
                mMapUiController.updateMapModeLayout();
            } else {
                mMapUiController.refreshMapMode();
            }
            String old_visible = MapApplication.getCacheValue("VISIBLE_DETAIL_INFO_FLG");
            if ("0".equals(old_visible)) {
                setVisibleDetailInfoLayout(false);
                MapApplication.putCacheValue("VISIBLE_DETAIL_INFO_FLG", "1");
            }
            // Launch-time POI permissions are applied on every resume, because they can only reach
            // a ready map.
            setClickPOIEnabled(_enable_click_poi);
            setSetAddressPOIEnabled(_enable_set_address_poi);
            if (isMapActivity()) {
                startTracking(MapActivity.this);
            }
            updatePointDirectionMargin();
            updateMapScaleMarginLeft();
            refreshVisibleInformationNewArrivalsIcon();
            updateMapLocationInfoWarningView();
        }

        if (isMapActivity()) {
            // The here layer is only added once per session (addHereLayer checks first), so
            // calling it on every resume is harmless.
            addHereLayer();
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isRestart()) {
            return;
        }
        // The first focus after the map is ready performs deferred work once. If focus arrives
        // before the map is ready, the flag stays set and a later focus event retries.
        if (hasFocus && isMapViewInitialized() && mFirstOnWindowFocused) {
            mFirstOnWindowFocused = false;
            MapView mapView = this.mMapView;
            if (mapView == null) {
                return;
            }

            // mapviewの画面サイズ設定
            mapView.setViewSize(mapView.getWidth(), mapView.getHeight());

            // Only the pin-info case reaches here with stored coordinates, because
            // onMapCoreInitialized resets them in the coordinates-only case. Pins are skipped when
            // the previous screen was the genre search filter, but the camera still moves.
            if (hasPinInfoOnInitialized() && mLatitudeOnInitialized != INTENT_VALUE_COORDINATE_NOT_SET && mLongitudeOnInitialized != INTENT_VALUE_COORDINATE_NOT_SET) {
                if (!"GENRE_SEARCH_FILTER".equals(getActivityLocal("beforeInf"))) {
                    // ピン情報をJsonから取得してセットする。
                    NaviBridgeActions.showPoisFromJson(this, mPinInfoOnInitialized);
                }
                mapView.moveCamera(
                        mLongitudeOnInitialized,
                        mLatitudeOnInitialized,
                        mScaleOnInitialized,
                        mAngleOnInitialized,
                        mExtensionOnInitialized,
                        mLevelOnInitialized);
            }

            // Reset in every case so that later focus changes cannot repeat the move.
            resetInitializedIntentValues();
        }
    }

    /**
     * Switches a fixed set of map-core layer ids on or off together.
     */
    protected void setVisibleNaviRouteLayer(boolean _set_visible) {
        mMapView.setVisibleLayer(41, _set_visible);
        mMapView.setVisibleLayer(38, _set_visible);
        mMapView.setVisibleLayer(39, _set_visible);
        mMapView.setVisibleLayer(40, _set_visible);
        mMapView.setVisibleLayer(47, _set_visible);
        mMapView.setVisibleLayer(46, _set_visible);
        mMapView.setVisibleLayer(45, _set_visible);
        mMapView.setVisibleLayer(43, _set_visible);
        mMapView.setVisibleLayer(32, _set_visible);
        mMapView.setVisibleLayer(33, _set_visible);
        mMapView.setVisibleLayer(34, _set_visible);
    }

    /**
     * onWindowFocusChanged()が最初に呼ばれた時に利用される変数を初期化する
     */
    private void resetInitializedIntentValues() {
        mLatitudeOnInitialized = INTENT_VALUE_COORDINATE_NOT_SET;
        mLongitudeOnInitialized = INTENT_VALUE_COORDINATE_NOT_SET;
        mScaleOnInitialized = INTENT_VALUE_SCALE_NOT_SET;
        mAngleOnInitialized = 0;
        mExtensionOnInitialized = false;
        mLevelOnInitialized = 0;
        mPinInfoOnInitialized = null;
    }

    /**
     * An empty pin string counts as no pin info.
     */
    private boolean hasPinInfoOnInitialized() {
        String pinInfo = mPinInfoOnInitialized;
        return pinInfo != null && pinInfo.length() > 0;
    }

    /**
     * Creates the orientation sensor layer at index 24 on the shared session only when that slot
     * is empty.
     */
    protected void addHereLayer() {
        if (getMapLayerByIndex(24) != null) {
            return;
        }

        getMapCore().addLayer(new OrientationSensorGroup(getMapCore()), 24, 85);
    }

    protected void removeHereLayer() {
        getMapCore().refreshLayer(24);
    }

    public void setDetailPoiLayoutEnable(boolean visible) {
        mMapUiController.setDetailInfoHighlight(visible);
    }

    /**
     * Reads only the cache and returns false while the key is unset. It only answers true after
     * something has stored "changeUser" under that key.
     */
    private boolean isTutorialChangeUser() {
        String is_first_boot = MapApplication.getCacheValue("TutorialMapFirstBootFlg");
        if (is_first_boot == null) {
            return false;
        }
        is_first_boot = MapApplication.getCacheValue("TutorialMapFirstBootFlg");
        return is_first_boot != null && is_first_boot.equals("changeUser");
    }

    /**
     * Ignored when no navigation session exists yet.
     */
    public void setEnableMapAddress(boolean visible) {
        if (!MapApplication.hasNaviSession()) {
            return;
        }

        MapController mc = getMapCore();
        mc.setAddressMode(visible);
    }

    /**
     * The scale-button layout is applied 400 ms later, and only if a controller already exists.
     */
    public void showScaleButton() {
        if (mMapUiController != null) {
            postDelayedSafely(
                    this::showScaleButtonNow, 400);
        }
    }

    public void showMapAddressView() {
        postDelayedSafely(
                this::updateMapAddressView, 300L);
    }

    /**
     * Brings the address overlay in line with the stored setting. The overlay is only turned on
     * when AddressDisplay reports it available. The core address mode follows the combined result,
     * and the items are filled only when both the setting and the visibility are true.
     */
    private void updateMapAddressView() {
        MapUiController controller = mMapUiController;
        if (controller == null) {
            return;
        }
        boolean addressEnabled = MapApplication.isMapAddressEnabled();
        boolean visible = isVisibleMapAddress();
        if (addressEnabled && !visible) {
            if (AddressDisplay.isAvailable(this)) {
                controller.setMapOverlayVisible(true);
                visible = true;
            }
        } else if (!addressEnabled && visible) {
            controller.setMapOverlayVisible(false);
        }
        boolean showAddress = addressEnabled && visible;
        setEnableMapAddress(showAddress);
        if (showAddress) {
            controller.setMapOverlayItems(getDispAddressStr());
        }
    }

    public MapCompassView getMapCompassView() {
        return mCompassView;
    }

    public String[] getDispAddressStr() {
        return getMapCore().getAddressStrings();
    }

    @Override
    public boolean isHavingMapView() {
        return true;
    }

    protected MapCompassView initCompassView() {
        return new MapCompassView(this);
    }

    public MapView getMapView() {
        return mMapView;
    }

    /**
     * Lazily creates the controller on first use. onMapCoreInitialized relies on this.
     */
    public MapUiController getUIController() {
        if (mMapUiController == null) {
            mMapUiController = new MapUiController(this);
        }
        return mMapUiController;
    }

    /**
     * タブメニューの内容を設定する。
     */
    public void setNavigationDrawerContents(String drawerName) {

        DrawerListAdapter drawerAdapter = getCustomExpandableListAdapter(drawerName);
        ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.exp_list);

        mExpandableListAdapter = drawerAdapter;
        mExpandableListView = expandableListView;

        expandableListView.setAdapter(drawerAdapter);

        // 展開させるグループを設定
        ArrayList<Integer> expandFlags = drawerAdapter.getExpandFlags();
        for (int i = 0; i < expandFlags.size(); i++) {
            if (expandFlags.get(i) == 1) {
                expandableListView.expandGroup(i);
            }
        }
    }

    protected DrawerLayout getMainDrawerLayout() {
        return _mainDrawerLayout;
    }

    public void setMainLayout() {
        // Inflates with a null parent and then makes the result the content view, assigning
        // _mainDrawerLayout inside the same expression.
        setContentView((_mainDrawerLayout = (DrawerLayout) getLayoutInflater().inflate(getMainLayoutId(), null)));

        // A foreground on the parent FrameLayout would be drawn over the whole screen, so it is
        // removed.
        ViewParent parent = _mainDrawerLayout.getParent();
        if (parent instanceof FrameLayout) {
            FrameLayout view = (FrameLayout) parent;
            if (view.getForeground() != null) {
                view.setForeground(null);
            }
        }

        setNavigationDrawerContents(getInitDrawerName());
    }

    public String getInitDrawerName() {
        return "map_top";
    }

    public int getMainLayoutId() {
        return R.layout.map_ui_top;
    }

    /**
     * Listeners are attached only if setNavigationDrawerContents has already stored a list view.
     */
    private void setupExpandableListListeners() {
        ExpandableListView listView = mExpandableListView;
        if (listView != null) {
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                    DrawerListAdapter myExpandableAdapter = (DrawerListAdapter) expandableListView.getExpandableListAdapter();
                    String id_ = myExpandableAdapter.getGroupKey(groupPosition).toString();
                    int close = myExpandableAdapter.getGroupCloseType(groupPosition);

                    // Close type 1 closes the drawer before the click is handled.
                    if (close == 1) {
                        closeNavigationDrawer();
                    }

                    // 以下の項目はJavaScriptへ通知しない
                    switch (id_) {
                        case "map_top_advertisement_non_member":
                        case "map_top_5_button":
                        case "map_top_my_data":
                        case "navi_change_walk":
                        case "map_top_advertisement_not_authentication":
                        case "map_top_advertisement_member":
                            break;
                        default:
                            evaluateJavaScriptFunction("(function(){ if(window.onSelectExpandableList) onSelectExpandableList('" + id_ + "'); })()");
                            break;
                    }

                    // Returning false lets the list apply its default expand or collapse behavior
                    // for the group.
                    return false;
                }
            });
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                    DrawerListAdapter myExpandableAdapter = (DrawerListAdapter) expandableListView.getExpandableListAdapter();
                    String id_ = myExpandableAdapter.getChildKey(groupPosition, childPosition).toString();
                    int close = myExpandableAdapter.getChildCloseType(groupPosition, childPosition);

                    if (close == 1) {
                        closeNavigationDrawer();
                    }
                    // Child items are always forwarded to JavaScript. Only the group handler has
                    // an exclusion list.
                    evaluateJavaScriptFunction("(function(){ if(window.onSelectExpandableList) onSelectExpandableList('" + id_ + "'); })()");
                    return false;
                }
            });
        }
    }

    public void repaintMap() {
        if (mMapView != null) {
            mMapView.refresh();
        }
    }

    /**
     * Plain field access. The GPS-button and camera side effects are handled by the callers.
     */
    public void setSyncGPS(boolean sync) {
        _sync_gps = sync;
    }

    public boolean isSyncGPS() {
        return _sync_gps;
    }

    @Override
    public boolean isUnsupportedMenuKey() {
        return true;
    }

    @Override
    public boolean isUnsupportedOptionMenu() {
        return true;
    }

    @Override
    public boolean isUnsupportedBackKey() {
        return false;
    }

    /**
     * Back first closes the left drawer (gravity 3 is Gravity.LEFT). It then consumes the one-shot
     * "from_list" marker. When that marker is empty, the bottom sheet steps back one level: 3 to
     * 4, or 4 to 5 with the trail layer removed. Any other state goes to the base class.
     */
    @Override
    protected void executeOnBackPressed() {
        DrawerLayout drawerLayout = _mainDrawerLayout;
        if (drawerLayout != null && drawerLayout.isDrawerOpen(3)) {
            closeNavigationDrawer();
            return;
        }
        JsBridge jsBridge = getAction();
        String fromList;
        if (jsBridge != null) {
            fromList = jsBridge.js_getLocal("from_list");
            removeActivityLocalImmediately("from_list");
        } else {
            fromList = "";
        }
        if ("".equals(fromList)) {
            MapUiController controller = mMapUiController;
            if (controller != null) {
                int current_level = controller.getNavigationLevel();

                // ボトムシートの状態を一段階戻す
                if (current_level == 3) {
                    controller.setNavigationPosition(4);
                    return;
                } else if (current_level == 4) {
                    getMapCore().removeTrailLayer();
                    controller.setNavigationPosition(5);
                    return;
                }
            }
        }
        super.executeOnBackPressed();
    }

    /**
     * タブメニューを開く。
     */
    public void openNavigationDrawer() {
        if (mLockMode == 1) {
            return;
        }
        _mainDrawerLayout.openDrawer(3);
    }

    /**
     * タブメニューを閉じる。
     */
    public void closeNavigationDrawer() {
        _mainDrawerLayout.closeDrawers();
    }

    /** DrawerLayout lock mode: 1 keeps the tab menu closed, 2 open, 0 or 3 leaves it free. */
    public void setNavigationDrawerLockMode(int lockMode) {
        mLockMode = lockMode;
        if (_mainDrawerLayout != null) {
            _mainDrawerLayout.setDrawerLockMode(lockMode);
        }
    }

    public void setVisibleNewVisitTownBannerView(boolean visible) {
        if (mMapUiController != null) {
            mMapUiController.setNewVisitTownBannerVisible(visible);
        }
    }

    /**
     * DrawerLayout.DrawerListenerのメソッド。タブメニューを開いたときに呼び出される。
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        String jScript = "(function(){ if(window.onDrawerOpened) onDrawerOpened(); })()";
        evaluateJavaScriptFunction(jScript);
        postSafely(this::refreshNavigationDrawerListItem);
    }

    /**
     * DrawerLayout.DrawerListenerのメソッド。タブメニューを閉じたときに呼び出される。<br>
     * グループの展開状態とスクロール位置を初期状態に戻す。
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        DrawerListAdapter drawerAdapter = mExpandableListAdapter;
        ExpandableListView expandableListView = mExpandableListView;
        if (drawerAdapter != null && expandableListView != null) {
            ArrayList<Integer> expandFlags = drawerAdapter.getExpandFlags();
            for (int i = 0; i < expandFlags.size(); i++) {
                if (expandFlags.get(i) == 1) {
                    expandableListView.expandGroup(i);
                } else {
                    expandableListView.collapseGroup(i);
                }
            }
            // Scrolls the list back to its first row.
            expandableListView.setSelection(0);
            postSafely(this::refreshNavigationDrawerListItem);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // タブメニューを手前に表示させる
        _mainDrawerLayout.bringChildToFront(drawerView);
        _mainDrawerLayout.requestLayout();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Only the first state change counts. Storing "used" in both secure storage and the cache
        // stops setVisibleMapTutorialDrawerMenu from showing the tutorial again.
        if (mIsTutorialDrawer && isMapActivity()) {
            mIsTutorialDrawer = false;
            mMapUiController.setTutorialDrawerMenuVisible(false);
            SecureStorage.putIn("map_drawer_menu", "used", "tutorial");
            MapApplication.putCacheValue("MapTutorialDrawerMenu", "used");
        }
    }

    public void refreshNavigationDrawerListItem() {
        notifyNavigationDrawerDataChanged();
    }

    /**
     * Does nothing when the drawer has been released or was never built.
     */
    private void notifyNavigationDrawerDataChanged() {
        BaseExpandableListAdapter drawerAdapter = mExpandableListAdapter;
        if (drawerAdapter != null) {
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds door-to-door items from parallel arrays, with names setting the count. The other
     * arrays need at least as many entries. minScales go to scaleLevel and maxScales to zoomMin.
     * All items are kind 6 and not selectable, and they are dropped if the map is not ready.
     */
    public void setDoorToDoor(String[] names, int[] minScales, int[] maxScales, boolean[] flags, int[][] disps) {
        final int length = names.length;
        ItemData[] hitItems = new ItemData[length];
        for (int i = 0; i < length; i++) {
            ItemData hitd2d = new ItemData();
            hitItems[i] = hitd2d;
            hitd2d.kind = 6;
            hitd2d.label = names[i];
            hitd2d.scaleLevel = minScales[i];
            hitd2d.zoomMin = maxScales[i];
            hitd2d.visible = flags[i];
            hitd2d.offsets = disps[i];
            hitd2d.selectable = false;
        }
        if (isMapViewInitialized()) {
            mMapView.setDoorToDoor(hitItems);
        }
    }

    /**
     * Same as the overload above, but every item is hidden and has no offsets.
     */
    public void setDoorToDoor(String[] names, int[] minScales, int[] maxScales) {
        final int length = names.length;
        ItemData[] itemDatas = new ItemData[length];
        for (int i = 0; i < length; i++) {
            ItemData itemData = new ItemData();
            itemDatas[i] = itemData;
            itemData.kind = 6;
            itemData.label = names[i];
            itemData.scaleLevel = minScales[i];
            itemData.zoomMin = maxScales[i];
            itemData.visible = false;
            itemData.offsets = null;
            itemData.selectable = false;
        }
        if (isMapViewInitialized()) {
            mMapView.setDoorToDoor(itemDatas);
        }
    }

    /**
     * The name selects the kind. The basic POI id and the four parking-state ids become selectable
     * kinds 18 and 26 to 29, and any other name is kind 6 and not selectable. Each item gets one
     * segment whose labels come from splitting the matching string in labels.
     */
    public void setDoorToDoor(String[] names, int[] minScales, int[] maxScales, String[] labels) {
        final int length = names.length;
        ItemData[] itemDatas = new ItemData[length];
        for (int i = 0; i < length; i++) {
            ItemData itemData = new ItemData();
            itemDatas[i] = itemData;
            if ("poi_basic_id".equals(names[i])) {
                itemData.kind = 18;
                itemData.selectable = true;
            } else if ("poi_d2d_parking_full_id".equals(names[i])) {
                itemData.kind = 26;
                itemData.selectable = true;
            } else if ("poi_d2d_parking_crowded_id".equals(names[i])) {
                itemData.kind = 27;
                itemData.selectable = true;
            } else if ("poi_d2d_parking_empty_id".equals(names[i])) {
                itemData.kind = 28;
                itemData.selectable = true;
            } else if ("poi_d2d_parking_no_info_id".equals(names[i])) {
                itemData.kind = 29;
                itemData.selectable = true;
            } else {
                itemData.kind = 6;
                itemData.selectable = false;
            }

            itemData.label = names[i];
            itemData.scaleLevel = minScales[i];
            itemData.zoomMin = maxScales[i];
            itemData.visible = false;
            itemData.offsets = null;
            itemData.allocateSegments(1);
            itemData.segments[0].labels = ItemData.splitLines(labels[i]);
        }
        if (isMapViewInitialized()) {
            mMapView.setDoorToDoor(itemDatas);
        }
    }

    public void setDoorToDoor(ItemData[] itemDatas) {
        if (isMapViewInitialized()) {
            mMapView.setDoorToDoor(itemDatas);
        }
    }

    public void setDoorToDoorFocus(String option) {
        if (isMapViewInitialized()) {
            mMapView.setDoorToDoorFocus(option);
        }
    }

    public void setHitMapCenter(boolean bHit) {
        if (isMapViewInitialized()) {
            mMapView.setHitMapCenter(bHit);
        }
    }

    protected void setSetAddressPOIEnabled(boolean enabled) {
        if (isMapViewInitialized()) {
            mMapView.setSetAddressPOIEnabled(enabled);
        }
    }

    public void setPoiLatLng(String latStr, String lngStr) {
        if (isMapViewInitialized()) {
            mMapView.setPoiLatLng(latStr, lngStr);
        }
    }

    public void clearDoorToDoor() {
        if (isMapViewInitialized()) {
            mMapView.resetDoorToDoor();
        }
    }

    public void setHitScreenPos(int x, int y) {
        if (isMapViewInitialized()) {
            mMapView.setHitScreenPos(x, y);
        }
    }

    public void clearHitScreenPos() {
        if (isMapViewInitialized()) {
            mMapView.resetHitScreenPos();
        }
    }

    public void clearDoorToDoorFocus() {
        if (isMapViewInitialized()) {
            mMapView.resetDoorToDoorFocus();
        }
    }

    /**
     * Housing-map goal calls only need the view to exist, not to be ready.
     */
    public void deleteHousingMapNaviGoal() {
        MapView mapView = mMapView;
        if (mapView != null) {
            mapView.deleteHousingMapNaviGoal();
        }
    }

    public void setContinueHousingMapNaviGoal() {
        MapView mapView = mMapView;
        if (mapView != null) {
            mapView.setContinueHousingMapNaviGoal();
        }
    }

    public void setVisibleHousingMapNaviGoal(boolean visible) {
        MapView mapView = mMapView;
        if (mapView != null) {
            mapView.setVisibleHousingMapNaviGoal(visible);
        }
    }

    public void setVisibleMapFloorButton(boolean visible) {
        if (mMapUiController != null) {
            mMapUiController.setFloorButtonsVisible(visible);
        }
    }

    /**
     * Uses the landscape maximum in landscape and the portrait maximum otherwise, then applies the
     * address reduction.
     */
    protected int getFloorNum() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return limitFloorNumForAddress(mFloorButtonMaxNumLandFromResources);
        }
        return limitFloorNumForAddress(mFloorButtonMaxNumPortFromResources);
    }

    // 住所表示中は床ボタンを1つ減らす(最小1)
    private int limitFloorNumForAddress(int floorLimit) {
        // Example: a limit of 4 becomes 3 while the address display is on, and a limit of 1 stays
        // 1.
        if (MapApplication.isMapAddressEnabled()) {
            floorLimit -= MINUS_FLOOR_COUNT_DISP_ADDRESS;
            floorLimit = Math.max(floorLimit, 1);
        }
        return floorLimit;
    }

    /**
     * Passes only mapmode, lat and lng from the given JSON. If parsing fails partway, the fields
     * read so far, possibly none, are still sent. Both values are embedded in single-quoted
     * JavaScript strings.
     */
    public void showMapForRouteSearchReSearch(String coord_json, String cur_panel_tab) {
        JSONObject jo = new JSONObject();
        try {
            JSONObject coord = new JSONObject(coord_json);
            jo.put("mapmode", coord.getString("mapmode"));
            jo.put("lat", coord.getInt("lat"));
            jo.put("lng", coord.getInt("lng"));
        } catch (Exception e) {
        }
        evaluateJavaScriptFunction("(function(){ if(window." + "Android_onShowMapForRouteSearchReSearch) Android_onShowMapForRouteSearchReSearch(" + "'" + jo + "', " + "'" + cur_panel_tab + "')" + "; " + "})()");
    }

    public void setVisibleSearchResultButton(String navi_sequenceVal) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setNavigationNote(navi_sequenceVal);
        }
    }

    public void showSearchResultButton() {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.clearNavigation();
        }
    }

    public void setVisibleMapOutHousingMapUnlimitedDispScaleView(boolean visible) {
        mMapUiController.setOutHousingMapVisible(visible);
    }

    public void closeBottomSheetDetailHeaderErrorMessage() {
        if (mMapUiController != null) {
            mMapUiController.resumeNavigation();
        }
    }

    public void closeBottomSheetDetailHeader() {
        if (mMapUiController != null) {
            mMapUiController.pauseNavigation();
        }
    }

    public void showBottomSheetDetailHeaderErrorMessage() {
        if (mMapUiController != null) {
            mMapUiController.restartNavigation();
        }
    }

    public void showBottomSheetDetailHeader() {
        if (mMapUiController != null) {
            mMapUiController.stopNavigation();
        }
    }

    public void setBottomSheetTabSelected(String tab) {
        if (mMapUiController != null) {
            mMapUiController.selectBottomSheetTab(tab);
        }
    }

    public void setRouteSelectButtonFloatVisible(boolean visible, boolean animation) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setRouteSelectFloatVisible(visible, animation);
        }
    }

    public void setRouteSelectButtonTabsVisible(boolean visible, boolean animation) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.setRouteSelectTabsVisible(visible, animation);
        }
    }

    public void deleteVisibleMapOutHousingMapUnlimitedDispScaleView() {
        mMapUiController.releaseOutHousingMap();
    }

    /**
     * The no-GPS icon view exists only after onMapCoreInitialized and is cleared in onDestroy.
     */
    public void setVisibleNoGpsIconFrame(boolean visible) {
        _map_no_gps_icon_view.setParentVisible(visible);
    }

    public ItemData[] getAddressPOIData() {
        if (mMapView == null) {
            return null;
        }
        return mMapView.getAddressPOIData();
    }

    @Override
    public void onFirstContactFinished() {
        postSafely(this::refreshNavigationDrawerListItem);
    }

    public void setMapScale(int scale) {
        if (mMapView != null) {
            mMapView.changeMapScale(scale);
        }
    }

    /**
     * The remembered visibility changes only when layer 25 exists and is a SensorHandlerGroup. The
     * session is invalidated only if setVisible reports a change.
     */
    public void setPointDirectionVisible(boolean visible) {
        OverlayLayer layer = MapApplication.getNaviSession().getLayer(25);
        if (layer != null && layer instanceof SensorHandlerGroup) {
            SensorHandlerGroup pointDirectionLayer = (SensorHandlerGroup) layer;
            mPointDirectionLayerVisible = visible;
            if (pointDirectionLayer.setVisible(visible)) {
                MapApplication.getNaviSession().invalidate();
            }
        }
    }

    /**
     * The offset setters follow the same rule: the session redraws only when the layer accepts a
     * changed value.
     */
    public void setPointDirectionCenterOffsetY0(int offset) {
        OverlayLayer layer = MapApplication.getNaviSession().getLayer(25);
        if (layer != null && layer instanceof SensorHandlerGroup && ((SensorHandlerGroup) layer).setCenterOffsetY(offset)) {
            MapApplication.getNaviSession().invalidate();
        }
    }

    public void setPointDirectionDispRangeOffsetX0(int offset) {
        OverlayLayer layer = MapApplication.getNaviSession().getLayer(25);
        if (layer != null && layer instanceof SensorHandlerGroup && ((SensorHandlerGroup) layer).setDispRangeOffsetX0(offset)) {
            MapApplication.getNaviSession().invalidate();
        }
    }

    public void setPointDirectionDispRangeOffsetX1(int offset) {
        OverlayLayer layer = MapApplication.getNaviSession().getLayer(25);
        if (layer != null && layer instanceof SensorHandlerGroup && ((SensorHandlerGroup) layer).setDispRangeOffsetX1(offset)) {
            MapApplication.getNaviSession().invalidate();
        }
    }

    public void setPointDirectionDispRangeOffsetY0(int offset) {
        OverlayLayer layer = MapApplication.getNaviSession().getLayer(25);
        if (layer != null && layer instanceof SensorHandlerGroup && ((SensorHandlerGroup) layer).setDispRangeOffsetY0(offset)) {
            MapApplication.getNaviSession().invalidate();
        }
    }

    public void setPointDirectionDispRangeOffsetY1(int offset) {
        OverlayLayer layer = MapApplication.getNaviSession().getLayer(25);
        if (layer != null && layer instanceof SensorHandlerGroup && ((SensorHandlerGroup) layer).setDispRangeOffsetY1(offset)) {
            MapApplication.getNaviSession().invalidate();
        }
    }

    /**
     * These position getters return 0 once the MapView is gone.
     */
    public int getLatitude() {
        MapView mapView = mMapView;
        if (mapView == null) {
            return 0;
        }
        return mapView.getLatitude();
    }

    public int getLongitude() {
        MapView mapView = mMapView;
        if (mapView == null) {
            return 0;
        }
        return mapView.getLongitude();
    }

    public int getMapFloor() {
        MapView mapView = mMapView;
        if (mapView == null) {
            return 0;
        }
        return mapView.getMapFloor();
    }

    public int getMapScale() {
        MapView mapView = mMapView;
        if (mapView != null) {
            return mapView.getMapScale();
        }
        return 0;
    }

    /**
     * Hiding the detail panel also hides its registration tutorial.
     */
    public void setVisibleDetailInfoLayout(boolean visible) {
        mMapUiController.setDetailInfoVisible(visible);
        if (visible == false) {
            setVisibleMapTutorialDetailInfoReg(false);
        }
    }

    public void setDetailInfoTopImageRounded() {
        mMapUiController.clearDetailInfo();
    }

    public void setVisibleDetailArrowIcon(boolean visible) {
        mMapUiController.setDetailInfoFlagC(visible);
    }

    public void setVisibleCloseBtn(boolean visible) {
        mMapUiController.setDetailInfoPinned(visible);
    }

    public void setVisibleDecideBtn(boolean visible) {
        mMapUiController.setDetailDecideVisible(visible);
    }

    public void setVisibleDetailAffiliateParkingInfo(boolean visible) {
        mMapUiController.setAffiliateParkingInfoVisible(visible);
    }

    /**
     * Same as setVisibleDetailAffiliateParkingInfo, but moved to the UI thread.
     */
    public void setVisibleDetailAffiliateParkingInfoOnUiThread(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibleDetailAffiliateParkingInfo(visible);
            }
        });
    }

    public void setVisibleGenre(boolean visible) {
        mMapUiController.setDetailInfoCollapsed(visible);
    }

    public void setVisibleDetailInfoFrameMarginUpper() {
        mMapUiController.resetDetailInfo();
    }

    protected void setClickPOIEnabled(boolean enabled) {
        if (isMapViewInitialized()) {
            mMapView.setClickPOIEnabled(enabled);
        }
    }

    public boolean isInHousingMapSearchAreaMeter(long scroll_gp0, long scroll_gp1) {
        MapView mapView = mMapView;
        if (mapView == null) return false;
        return mapView.isInSearchArea(scroll_gp0, scroll_gp1);
    }

    /**
     * Opens the gate that the research toast and the housing-map load notification wait on.
     */
    public void setMapHandlerIntFinish(boolean flag) {
        _is_maphandler_init_finish = flag;
    }

    public void setInvisibleSearchBarNaviBtn() {
        mMapUiController.resumeSearchBar();
    }

    public void setVisibleSearchBarNaviBtn(boolean visible) {
        mMapUiController.setSearchBarEnabledFlag(visible);
    }

    public void setVisibleMyhomeBtn(boolean visible) {
        mMapUiController.setMyhomeButtonVisible(visible);
    }

    public void setVisibleResearchBtn(boolean visible, boolean showToast) {
        mMapUiController.setResearchButtonVisible(visible, showToast);
    }

    /**
     * A disabled app outside default mode never shows the search bar. The search tutorial follows
     * the final visibility.
     */
    public void setVisibleSearchBarLayout(boolean visible) {
        if (MapApplication.isDisabled() && visible && !MapApplication.isDefaultMode()) {
            visible = false;
        }
        mMapUiController.setSearchBarShown(visible);
        setVisibleMapTutorialSearch(visible);
    }

    /**
     * Posted so that it can be called from any thread. Without a controller nothing happens. With
     * the bar visible, type 1 shows my-home and navi buttons, type 4 pauses and resumes the bar
     * controls, and any other type shows research and list buttons with their tutorial. A hidden
     * bar hides all of them.
     */
    public void setVisibleMainLayout(final boolean isVisibleMenu, final boolean isVisibleBar, final int searchBarType, final boolean isVisibleSearchToast) {
        postSafely(new Runnable() {
            @Override
            public void run() {
                if (mMapUiController != null) {
                    setVisibleMenuBtn(isVisibleMenu);
                    setVisibleSearchBarLayout(isVisibleBar);
                    setSearchBarType(searchBarType);

                    if (isVisibleBar) {
                        if (searchBarType == 1) {
                            setVisibleMyhomeBtn(true);
                            setVisibleSearchBarNaviBtn(true);
                            setVisibleResearchBtn(false, false);
                            setVisibleListBtn(false);
                            setVisibleListBtnBatch(false);
                            setVisibleMapTutorialSearchList(false);
                        } else if (searchBarType == 4) {
                            setInvisibleMyhomeBtn();
                            setInvisibleSearchBarNaviBtn();
                            setVisibleResearchBtn(false, false);
                            setVisibleListBtn(false);
                            setVisibleListBtnBatch(false);
                            setVisibleMapTutorialSearchList(false);
                        } else {
                            setVisibleMyhomeBtn(false);
                            setVisibleSearchBarNaviBtn(false);
                            setVisibleResearchBtn(true, isVisibleSearchToast);
                            setVisibleListBtn(true);
                            setVisibleListBtnBatch(true);
                            setVisibleMapTutorialSearchList(true);
                        }
                    } else {
                        setVisibleMyhomeBtn(false);
                        setVisibleSearchBarNaviBtn(false);
                        setVisibleResearchBtn(false, false);
                        setVisibleListBtn(false);
                        setVisibleListBtnBatch(false);
                        setVisibleMapTutorialSearchList(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClickChangeNormalMapButton() {
        mJsBridge.js_function("onClickShowNormalMap()");
    }

    @Override
    public void onClickChangeHousingMapButton() {
        mJsBridge.js_function("onClickShowHousingMap()");
    }

    @Override
    public void onClickDisplaySwitch() {
        evaluateJavaScriptFunction("onClickDisplaySwitch()");
    }

    @Override
    public void onClickShowNormalMap() {
        clickButtonWithLog(ID_SHOW_NORMAL_MAP, null);
    }

    /**
     * Logs through the bridge when a log id is given and calls the page's onClickButton with the
     * id, but only while the MapView exists.
     */
    private void clickButtonWithLog(String buttonId, String logId) {
        if (mMapView != null) {
            if (logId != null) {
                mJsBridge.js_logAdd(logId);
            }
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('" + buttonId + "'); })()");
        }
    }

    @Override
    public void onClickShowHousingMap() {
        clickButtonWithLog(ID_SHOW_HOUSING_MAP, null);
    }

    @Override
    public void onClickChangeHousingMapTutorial() {
        mJsBridge.js_function(METHOD_TUTORIAL_CHANGE_HOUSING_MAP);
    }

    /**
     * Same guard as clickButtonWithLog, but logs through ZdcLogger and sends the script through
     * evaluateJavaScriptFunction.
     */
    private void clickButtonWithOptionalLog(String id_btn, String logId) {
        if (mMapView == null) return;

        if (logId != null) {
            ZdcLogger.append(logId);
        }

        String script = "(function(){ if(window.onClickButton) onClickButton('" + id_btn + "'); })()";
        evaluateJavaScriptFunction(script);
    }

    @Override
    public void onClickNaviTrain() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|1414");
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_navi_train'); })()");
        }
    }

    @Override
    public void onClickNaviBycycle() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|1415");
            mJsBridge.js_function("(function(){ if(window.onClickButton) onClickButton('map_btn_navi_bycycle'); })()");
        }
    }

    public void setVisibleListBtn(boolean visible) {
        mMapUiController.setSearchBarEnabled(visible);
    }

    public void setVisibleListBtnBatch(final boolean isListMode) {
        postSafely(() -> setMapUiHousingMapFlag(isListMode));
    }

    private void setMapUiHousingMapFlag(boolean isListMode) {
        if (mMapUiController != null) {
            mMapUiController.setGpsButtonEnabledFlag(isListMode);
        }
    }

    public void setSearchBarType(int type) {
        mMapUiController.setSearchBarMode(type);
    }

    /**
     * The result is the animation flag for the no-GPS icon. It is true at any permission level
     * other than 1, and at level 1 only when neither a recent nor a fresh network location is
     * cached.
     */
    public boolean switchNoGpsIcon() {
        int level = MapApplication.getLocationPermissionLevel();
        if (level != 1) {
            return true;
        }
        PositionManager positionManager = PositionManager.getInstance();
        boolean hasCachedLocation = positionManager.hasRecentLocation() || positionManager.hasFreshNetworkLocation();
        return !hasCachedLocation;
    }

    /**
     * Flips the map-mode layout and records the new mode in the application: 0 after
     * refreshMapMode, 1 after updateMapModeLayout. Each direction is logged separately.
     */
    public void toggleMapViewVisible() {
        if (mMapUiController.isMapModeLayoutVisible()) {
            mJsBridge.js_logAdd("M|666");
            mMapUiController.refreshMapMode();
            MapApplication.setModeType(0);
        } else {
            mJsBridge.js_logAdd("M|665");
            mMapUiController.updateMapModeLayout();
            MapApplication.setModeType(1);
        }
    }

    /**
     * Applies the layout only when the app is not in default mode.
     */
    private void showScaleButtonNow() {
        if (!MapApplication.isDefaultMode()) {
            mMapUiController.updateMapModeLayout();
            MapApplication.setModeType(1);
        }
    }

    private void showCustomToastInternal(MapActivity activity, String message) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.showToast(activity, message);
            mIsShowCustomToast = true;
        }
    }

    private void showCustomToastNotPassingPointInternal(NaviActivity activity, String message) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.showNotPassingPointToast(activity, message);
        }
    }

    private void showCustomToastVicsLineInternal(MapActivity activity, String message) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.showMapToast(activity, message);
        }
    }

    private void showCustomToastVicsLineDetailInternal(NaviActivity activity, String message) {
        MapUiController controller = mMapUiController;
        if (controller != null) {
            controller.showNaviToast(activity, message);
        }
    }

    /**
     * Showing is suppressed for a change-user state or when isTutorialFirstBoot answers false.
     * Otherwise the stored value is loaded unless it already equals "used", and the tutorial shows
     * only for "nokey". Hiding always applies.
     */
    public void setVisibleMapTutorialSearch(boolean isVisible) {
        if (isVisible) {
            if (isTutorialChangeUser()) {
                return;
            }
            if (!isTutorialFirstBoot()) {
                return;
            }
            if (!mIsTutorialSearch.equals("used")) {
                mIsTutorialSearch = SecureStorage.getValueIn("map_fw_search", "tutorial");
            }
            if (mIsTutorialSearch.equals("nokey")) {
                mMapUiController.setTutorialSearchVisible(true);
            }
        } else {
            mMapUiController.setTutorialSearchVisible(false);
        }
    }

    /**
     * The tutorial setters below share one pattern: the stored value is copied into the app cache
     * on first use, the tutorial is shown only when that value is "nokey", and hiding always
     * applies.
     */
    public void setVisibleMapTutorialDetailInfoReg(boolean isVisible) {
        if (isVisible) {
            if (MapApplication.getCacheValue("MapTutorialDetailInfoReg") == null) {
                MapApplication.putCacheValue("MapTutorialDetailInfoReg", SecureStorage.getValueIn("map_detail_info_reg", "tutorial"));
            }
            String is_map_detail_info_reg = MapApplication.getCacheValue("MapTutorialDetailInfoReg");
            if (is_map_detail_info_reg == null) {
                return;
            }
            if (is_map_detail_info_reg.equals("nokey")) {
                mMapUiController.setNavigationEnabled(true);
            }
        } else {
            mMapUiController.setNavigationEnabled(false);
        }
    }

    public void setVisibleMapTutorialDrawerMenu(boolean isVisible) {
        if (isVisible) {
            if (isTutorialChangeUser()) {
                return;
            }
            if (MapApplication.getCacheValue("MapTutorialDrawerMenu") == null) {
                MapApplication.putCacheValue("MapTutorialDrawerMenu", SecureStorage.getValueIn("map_drawer_menu", "tutorial"));
            }
            String is_map_tutorial_drawr_menu = MapApplication.getCacheValue("MapTutorialDrawerMenu");
            if (is_map_tutorial_drawr_menu == null) {
                return;
            }
            if (is_map_tutorial_drawr_menu.equals("nokey")) {
                mMapUiController.setTutorialDrawerMenuVisible(true);
            }
        } else {
            mMapUiController.setTutorialDrawerMenuVisible(false);
        }
    }

    public void setVisibleMapTutorialSearchList(boolean isVisible) {
        if (isVisible) {
            if (MapApplication.getCacheValue("MapTutorialSearchList") == null) {
                MapApplication.putCacheValue("MapTutorialSearchList", SecureStorage.getValueIn("map_search_list", "tutorial"));
            }
            String is_map_tutorial_search_list = MapApplication.getCacheValue("MapTutorialSearchList");
            if (is_map_tutorial_search_list == null) {
                return;
            }
            if (is_map_tutorial_search_list.equals("nokey")) {
                mMapUiController.setSearchListVisible(true);
            }
        } else {
            mMapUiController.setSearchListVisible(false);
        }
    }

    public void setVisibleMapTutorialGpsButton(boolean isVisible) {
        if (isVisible) {
            if (MapApplication.getCacheValue("MapTutorialGpsButton") == null) {
                MapApplication.putCacheValue("MapTutorialGpsButton", SecureStorage.getValueIn("map_gps_button", "tutorial"));
            }
            String is_map_tutorial_gps_button = MapApplication.getCacheValue("MapTutorialGpsButton");
            if (is_map_tutorial_gps_button == null) {
                return;
            }
            if (is_map_tutorial_gps_button.equals("nokey")) {
                mMapUiController.setTutorialGpsVisible(true);
            }
        } else {
            mMapUiController.setTutorialGpsVisible(false);
        }
    }

    /**
     * Stores "1" or "0" in the process-wide cache. onActivityResult reads it and
     * removeGlobalMapSyncGpsInfo clears it.
     */
    public void setGlobalMapSyncGpsInfo() {
        // 自身の同期モードを一時キャッシュに保存する
        MapApplication.putCacheValue("sync_gps", _sync_gps ? "1" : "0");
    }

    public boolean isGobalMapSyncGpsInfo() {
        return "1".equals(MapApplication.getCacheValue("sync_gps"));
    }

    public void removeGlobalMapSyncGpsInfo() {
        MapApplication.removeCacheValue("sync_gps");
    }

    public void setVisibleMenuBtn(boolean isVisible) {
        mMapUiController.setMenuButtonVisible(isVisible);
        setVisibleMapTutorialDrawerMenu(isVisible);
    }

    /**
     * Shows the research toast once. It needs the display flag not to be "0", a stored base point
     * and a stored start point. Both coordinates must differ from that start point, and the
     * distance from the base point must reach RESEARCH_TOAST_DISTANCE. The flag is then set to
     * "0", so the toast does not repeat.
     */
    private void showResearchToastIfNeeded() {
        String is_display_research_toast = MapApplication.getCacheValue("RESEARCH_TOAST_DISP_FLG");
        if ("0".equals(is_display_research_toast)) {
            return;
        }
        String base_lat = MapApplication.getCacheValue("RESEARCH_BASE_LAT");
        String base_lng = MapApplication.getCacheValue("RESEARCH_BASE_LNG");
        if (base_lat == null || "".equals(base_lat) || base_lng == null || "".equals(base_lng)) {
            return;
        }
        int current_lat = this.getLatitude();
        int current_lng = this.getLongitude();

        String cur_lat = MapApplication.getCacheValue("RESEARCH_KITEN_LAT");
        String cur_lng = MapApplication.getCacheValue("RESEARCH_KITEN_LNG");
        if (cur_lat != null && !"".equals(cur_lat) && cur_lng != null && !"".equals(cur_lng)
                && Integer.parseInt(cur_lat) != current_lat && Integer.parseInt(cur_lng) != current_lng
                && GeoMath.distance(Integer.parseInt(base_lng), Integer.parseInt(base_lat), current_lng, current_lat) >= RESEARCH_TOAST_DISTANCE) {
            MapApplication.putCacheValue("RESEARCH_TOAST_DISP_FLG", "0");
            ToastUtil.showActivityToastAtOnUiThread(this, mJsBridge.js_getResourceString("message_research"), 0, 180, 1);
        }
    }

    @Override
    public void onApprochAlarm() {
        // Fills all five sound slots with the same current pattern.
        String middlePattern = VoiceGuidancePlayer.getSoundPattern();
        String[] patterns = {middlePattern, middlePattern, middlePattern, middlePattern, middlePattern};
        VoiceGuidancePlayer.replaceSounds(false, patterns);
    }

    /**
     * The controller re-reads floor information from the view. Nothing happens if either is
     * missing.
     */
    public void updateMapFloorButtonContent() {
        MapUiController ui = mMapUiController;
        MapView map = mMapView;
        if (ui != null && map != null) {
            ui.onMapViewChanged(map);
        }
    }

    @Override
    public void onClickOutHousingMapUnlimitedDispScaleViewCloseButton() {
        setVisibleMapOutHousingMapUnlimitedDispScaleView(false);
    }

    /**
     * Pushes the current floor-button limit to the controller, for example after a floor update or
     * an address toggle.
     */
    public void updateMapSelectButtonViewMaxFloorNum() {
        int floorNum = getFloorNum();
        mMapUiController.setSelectFloorLevel(floorNum);
    }

    public void setHUDLeftOffsetX(int leftX) {
        if (isMapViewInitialized()) {
            mMapView.setHUDLeftOffsetX(leftX);
        }
    }

    public void setHUDBottomOffsetY(int bottomY) {
        if (isMapViewInitialized()) {
            mMapView.setHUDBottomOffsetY(bottomY);
        }
    }

    /**
     * Subclass hook. The base class always uses an offset of 1.
     */
    protected void updateMapScaleMarginLeft() {
        setHUDLeftOffsetX(1);
    }

    public void updateMap() {
        if (mMapView != null) {
            mMapView.refreshMap();
        }
    }

    protected void updatePointDirectionMargin() {
        MapUiController ui = mMapUiController;
        if (ui != null) {
            ui.updatePointDirectionOffsets();
        }
    }

    /**
     * Shows the new-arrivals badge only while the application flag is set and the menu button is
     * visible. It then refreshes the drawer items in every case.
     */
    protected void refreshVisibleInformationNewArrivalsIcon() {
        MapUiController ui = mMapUiController;
        if (ui != null) {
            if (MapApplication.isMapActivityFlag()) {
                if (ui.isMenuButtonShown()) {
                    ui.setNewArrivalsIconVisible(true);
                } else {
                    ui.setNewArrivalsIconVisible(false);
                }
            } else {
                ui.setNewArrivalsIconVisible(false);
            }
        }
        refreshNavigationDrawerListItem();
    }

    protected void updateMapLocationInfoWarningView() {
        MapUiController ui = mMapUiController;
        if (ui != null) {
            ui.refreshRouteInfo();
        }
    }

    public boolean isDispNavigationDrawerListChangeWalk() {
        return false;
    }

    public boolean isDrawCompass() {
        return true;
    }

    /**
     * 課金情報の変化に合わせてタブメニューの内容を再設定する。
     */
    public void refreshNavigationDrawerListItemForBillingCallbackChangeWalk() {
        DrawerListAdapter drawerAdapter = mExpandableListAdapter;
        if (drawerAdapter != null) {
            String contentId = drawerAdapter.getDrawerId();
            if (contentId != null) {
                setNavigationDrawerContents(contentId);
            }
        }
    }

    @Override
    public void onClickAddr() {
        if (mMapView != null) {
            mJsBridge.js_logAdd("M|1416");
            String script = "(function(){ if(window.onClickButton) onClickButton('" + "map_btn_addr" + "'); })()";
            mJsBridge.js_function(script);
        }
    }

    @Override
    public void onClickAfterUpdateFloor() {
        updateMapSelectButtonViewMaxFloorNum();
    }

    /**
     * A tap in indoor show-only mode, or in point mode with the departure flag "1", toggles the
     * map-mode layout and asks the core to search and refresh. Any other mode clears visible
     * panels step by step. Nothing happens without a bridge. The tracked custom toast is closed in
     * both cases.
     */
    @Override
    public void onSingleTapMap() {
        JsBridge js = getAction();
        if (js != null) {
            String mapMode = js.js_getLocal(ACTIVITY_LOCAL_KEY_MAPMODE);
            String flag = js.js_getLocal("departure_point_flg");
            if (mapMode.equals("indoor_showonly") ||
                    (flag.equals("1") && mapMode.equals("point"))) {
                toggleMapViewVisible();
                MapController controller = getMapCore();
                if (controller != null) {
                    controller.searchAndRefresh("koko");
                }
            } else {
                clearMapVisible();
            }
            closeCustomToast();
        }
    }

}
