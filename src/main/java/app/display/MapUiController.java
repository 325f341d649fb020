/*
 * Builds and holds the overlay widgets shown over a MapActivity's map, and routes show, hide and
 * content calls to them. Most setters create their widget on the first call, give it the shared
 * listener, attach it to a FrameLayout found by resource id, and then apply the requested state;
 * later calls only update that state. Setters that edit a widget's contents do nothing until that
 * widget exists. Floor changes come in through onMapViewChanged, which caches the last floor state
 * and posts only real changes to the UI thread. releaseViews, destroyViews and
 * onConfigurationChanged pass teardown and orientation changes on to whichever widgets were
 * created, and setListener has to run first because widgets receive the listener only when they
 * are built.
 */
package app.display;

import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.geo.TileCache;
import androidx.core.content.ContextCompat;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.mapview.AddressDisplay;
import net.quabeto.zenrin.nw.android2.mapview.DrawerMenuTutorialButton;
import net.quabeto.zenrin.nw.android2.mapview.GpsTutorialView;
import net.quabeto.zenrin.nw.android2.mapview.HousingMapScaleView;
import net.quabeto.zenrin.nw.android2.mapview.HousingMapTutorialView;
import net.quabeto.zenrin.nw.android2.mapview.LocationInfoWarningView;
import net.quabeto.zenrin.nw.android2.mapview.MapBackToListButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapChangeHousingMapButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapChangeNormalMapButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapCustomToastView;
import net.quabeto.zenrin.nw.android2.mapview.MapDecideButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapDetailInfoView;
import net.quabeto.zenrin.nw.android2.mapview.MapGenreSearchFilterView;
import net.quabeto.zenrin.nw.android2.mapview.MapGpsButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapHousingMapButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapIcResearchButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapMenuButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapMyHomeRouteSelectButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapNormalMapButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapNowLoadingMapView;
import net.quabeto.zenrin.nw.android2.mapview.MapOutdoorButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapRegistPoiDisplaySwitchButtonMapTopView;
import net.quabeto.zenrin.nw.android2.mapview.MapRegistPoiDisplaySwitchButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapScaleButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapSearchBarView;
import net.quabeto.zenrin.nw.android2.mapview.MapSelectFloorButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapShowSearchListHousingButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapTopHousingMapButtonView;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.mapview.NewVisitTownBannerView;
import net.quabeto.zenrin.nw.android2.mapview.PoiDetailSheet;
import net.quabeto.zenrin.nw.android2.mapview.SearchBarTutorialView;
import net.quabeto.zenrin.nw.android2.mapview.SearchTutorialButton;
import net.quabeto.zenrin.nw.android2.mapview.VicsIconView;
import net.quabeto.zenrin.nw.android2.mapview.MapUiAnimator;

public class MapUiController {

    /**
     * Floor bounds from the last onMapViewChanged call. They are compared by reference, so a new
     * array with the same contents still counts as a change.
     */
    private volatile TileCache.MapItem floorBounds[];
    /**
     * Created lazily by refreshMapMode, updateMapModeLayout or isMapModeLayoutVisible, whichever
     * runs first. Every use goes through one of those null checks.
     */
    private MapUiAnimator animator;

    /**
     * Shared event listener handed to widgets as they are created. Replacing it through
     * setListener reaches only widgets built afterwards and the menu-visibility callback, which
     * reads this field on every call.
     */
    private MapEventListener listener;

    /**
     * Last floor flags seen by onMapViewChanged. Together with cachedFloor and floorBounds they
     * let that method post to the UI thread only when something differs.
     */
    private volatile boolean cachedFlagX = false;
    private volatile boolean cachedFlagY = false;
    /**
     * Starts at -999 and floorBounds starts null, so the first onMapViewChanged counts as a floor
     * change unless the map reports both a floor of -999 and null bounds.
     */
    private volatile int cachedFloor = -999;

    // View
    private VicsIconView vicsIconView = null;
    private MapSearchBarView searchBarView = null;
    private MapNormalMapButtonView normalMapButton = null;
    private MapRegistPoiDisplaySwitchButtonView registPoiSwitchButton = null;
    private MapRegistPoiDisplaySwitchButtonMapTopView registPoiSwitchMapTopButton = null;
    private MapShowSearchListHousingButtonView showSearchListHousingButton = null;
    private MapHousingMapButtonView housingMapButton = null;
    private MapDecideButtonView decideButton = null;
    private MapIcResearchButtonView icResearchButton = null;
    private MapDetailInfoView detailInfoView = null;
    private MapMenuButtonView menuButton = null;
    private MapGpsButtonView gpsButton = null;
    private NewVisitTownBannerView newVisitTownBanner = null;
    private MapScaleButtonView scaleButtons = null;
    private MapSelectFloorButtonView selectFloorButton = null;
    private MapOutdoorButtonView outdoorButton = null;
    private MapBackToListButtonView backToListButton = null;
    private ImageView newArrivalsIcon = null;
    private DrawerMenuTutorialButton tutorialDrawerMenu = null;
    private SearchTutorialButton tutorialSearchView = null;
    private GpsTutorialView tutorialGpsButton = null;
    private SearchBarTutorialView tutorialSearchList = null;
    private HousingMapTutorialView overlayLayer = null;
    private MapChangeHousingMapButtonView changeHousingMapButton = null;
    private MapChangeNormalMapButtonView changeNormalMapButton = null;
    private MapNowLoadingMapView nowLoadingMapView = null;
    private PoiDetailSheet navigationView = null;
    private volatile MapTopHousingMapButtonView topHousingMapButton = null;
    private MapGenreSearchFilterView genreSearchFilterView = null;
    private HousingMapScaleView outHousingMapView = null;
    private LocationInfoWarningView routeInfoView = null;
    private AddressDisplay mapOverlayView = null;
    private MapCustomToastView customToastView = null;
    private MapMyHomeRouteSelectButtonView myHomeRouteSelectButton = null;
    /**
     * Owning activity. Most widgets here use it as their Context, and every container lookup goes
     * through its findViewById, so those lookups find views only after the activity's layout is
     * set.
     */
    private volatile MapActivity activity;

    /**
     * Stores the activity only; no view is created until the setters run.
     */
    public MapUiController(MapActivity activity) {
        this.activity = activity;
    }

    /** フロア状態が変化した際にViewを更新・表示させるためメインスレッドで実行 */
    private void dispatchMapState(boolean x, boolean y, final int floor, TileCache.MapItem bounds[], final boolean floorChanged) { // onMapViewChangedよりrunOnUiThread()により呼び出される
        if (selectFloorButton != null) selectFloorButton.setFloors(x, y, floor, bounds);
        if (floorChanged) {
            if (outdoorButton != null) {
                outdoorButton.setOutdoorState(x, y);
            }
        }
    }

    /** ズームモードからモードへ変換 */
    public static int toViewPixels(int mode) {
        return MapTopHousingMapButtonView.getModeForScale(mode);
    }

    /**
     * Reports false until setMapSwitchButtonsVisible or setChangeNormalMapButtonVisible creates
     * the normal-map switch button.
     */
    public boolean isNormalMapButtonShown() {
        return changeNormalMapButton == null ? false : changeNormalMapButton.getButtonVisibility();
    }

    /**
     * Like the other null-checked detail-info setters below, this does nothing until
     * setDetailInfoVisible has created detailInfoView. Values set earlier are dropped, not queued.
     */
    public void setDetailInfoEnabled(boolean enabled) {
        if (detailInfoView != null) {
            detailInfoView.setDelRegVisible(enabled);
        }
    }

    /**
     * Moves the point-direction centre up, and its display range down, by the space the search bar
     * and genre filter take. Example: a 120 px search bar and an 80 px filter give a centre Y
     * offset of -200 and a range Y offset of 200, and X stays 0. Both heights read 0 while the
     * map-mode layout is hidden, which sets both offsets to zero.
     */
    public void updatePointDirectionOffsets() {
        int height = getSearchBarHeight() + getGenreFilterHeight();
        activity.setPointDirectionCenterOffsetY0(-height);
        activity.setPointDirectionDispRangeOffsetX0(0);
        activity.setPointDirectionDispRangeOffsetY0(height);
    }

    /**
     * False until setMyHomeRouteVisible creates the button.
     */
    public boolean isMyHomeRouteSelectButtonVisible() {
        return myHomeRouteSelectButton == null ? false : myHomeRouteSelectButton.getVisible();
    }

    public void setAffiliateParkingInfoVisible(boolean visible) {
        if (detailInfoView != null) {
            detailInfoView.setAffiliatedParkingInfoVisible(visible);
        }
    }

    /**
     * False until the loading view exists; setMapSwitchButtonsVisible or setNowLoadingMapVisible
     * creates it.
     */
    public boolean isNowLoadingMapShown() {
        return nowLoadingMapView == null ? false : nowLoadingMapView.getButtonVisibility();
    }

    public void setDetailInfoFlagC(boolean visible) {
        if (detailInfoView != null) {
            detailInfoView.setArrowVisible(visible);
        }
    }

    /**
     * Hides the map-mode controls: the main controls in a map activity, otherwise only the scale
     * buttons. Offsets are recomputed after the animator call because the heights they use are
     * gated on isMapModeLayoutVisible, which asks this same animator. updateMapModeLayout is the
     * showing counterpart.
     */
    public void refreshMapMode() {
        if (animator == null) {
            animator = new MapUiAnimator(activity);
        }
        if (activity.isMapActivity()) {
            animator.hideMainControls();
            updatePointDirectionOffsets();
        }
        else {
            animator.hideScaleButtons();
        }
    }

    /**
     * Creates the detail panel on the first call, with the requested initial visibility, in the
     * detail_info_view container. Every call, the first included, then applies visibility through
     * setVisibleWithDelay. This must run before resetDetailInfo, clearDetailInfo,
     * expandDetailInfo, collapseDetailInfo and setDetailInfoHighlight, which use detailInfoView
     * without a null check.
     */
    public void setDetailInfoVisible(boolean visible) {
        if (detailInfoView == null) {
            detailInfoView = new MapDetailInfoView(activity, visible);
            detailInfoView.setListener(listener);
            // レイアウトをつける
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.detail_info_view);
            detailInfoView.attachTo(fl);
        }
        detailInfoView.setVisibleWithDelay(visible);
    }

    /**
     * Creates whichever of the floor selector and outdoor button is missing, through the
     * overridable factory methods, and wires each to the listener. The activity is asked to
     * refresh the floor button content only when at least one button was just built, so a repeat
     * call after both exist does nothing. This must precede setSelectFloorLevel, which has no null
     * check.
     */
    public void ensureFloorButtons(int currentFloor) {
        boolean mustInit = false;
        if (selectFloorButton == null) {
            mustInit = true;

            // フロア変更ボタン
            selectFloorButton = createSelectFloorButton();
            // The selector serves as its own click listener.
            selectFloorButton.setOnClickListener(selectFloorButton);
            selectFloorButton.setEventListener(listener);
        }
        if (outdoorButton == null) {
            mustInit = true;

            outdoorButton = createOutdoorButton();
            outdoorButton.setEventListener(listener);
        }

        if (mustInit) {
            activity.updateMapFloorButtonContent();
        }
    }

    public void setDetailInfoCollapsed(boolean visible) {
        // ジャンル
        if (detailInfoView != null) {
            detailInfoView.setGenreVisible(visible);
        }
    }

    /**
     * Synchronized, so two threads cannot each build a button. The field is read into a local and
     * assigned only after the view has its listener and container. A caller that reads the
     * volatile field without the lock therefore sees either null, and comes here, or a fully
     * configured view.
     */
    public synchronized MapTopHousingMapButtonView getOrCreateTopHousingMapButton() {
        MapTopHousingMapButtonView view = topHousingMapButton;
        if (view == null) {
            view = new MapTopHousingMapButtonView(activity);
            view.setListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.top_housing_map_button_view);
            view.setContainer(fl);
            topHousingMapButton = view;
        }
        return view;
    }

    /**
     * Built once with the first call's visibility and attached to gps_button_view. Each call then
     * passes both the visibility and the on flag.
     */
    public void setGpsButtonVisible(boolean visible, boolean on) {
        if (gpsButton == null) {
            gpsButton = new MapGpsButtonView(activity, visible);
            gpsButton.setEventListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.gps_button_view);
            gpsButton.setLayout(fl);
        }
        gpsButton.setVisible(visible, on);
    }

    /**
     * False until the GPS button exists.
     */
    public boolean isGpsButtonActive() {
        return gpsButton != null ? gpsButton.isEnabledFlag() : false;
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void onEmptyHook() {
    }

    /**
     * Same create-once pattern as the GPS button: attached to housing_map_button_view on the first
     * call, then only visibility changes.
     */
    public void setHousingMapButtonVisible(boolean visible) {
        if (housingMapButton == null) {
            housingMapButton = new MapHousingMapButtonView(activity, visible);
            housingMapButton.setEventListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.housing_map_button_view);
            housingMapButton.setLayout(fl);
        }
        housingMapButton.setVisible(visible);
    }

    /**
     * Also creates the animator if needed, so it can be called before refreshMapMode or
     * updateMapModeLayout. getSearchBarHeight and getGenreFilterHeight rely on it.
     */
    public boolean isMapModeLayoutVisible() {
        if (animator == null) {
            animator = new MapUiAnimator(activity);
        }
        return animator.isVisible();
    }

    public void setIcResearchButtonVisible(boolean visible) {
        if (icResearchButton == null) {
            icResearchButton = new MapIcResearchButtonView(activity, visible);
            icResearchButton.setEventListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.ic_research_button_view);
            icResearchButton.setLayout(fl);
        }
        icResearchButton.setVisible(visible);
    }

    public boolean isDetailInfoShown() {
        return detailInfoView == null ? false : detailInfoView.isVisible();
    }

    /**
     * The icon is looked up in the layout, not constructed. If the id is not found, the field
     * stays null, the call does nothing, and the lookup runs again on the next call.
     */
    public void setNewArrivalsIconVisible(boolean newArrivalsIconVisible) {
        if (newArrivalsIcon == null) {
            newArrivalsIcon = (ImageView) activity.findViewById(AppResources.id.map_ui_icon_information_new_arrivals);
        }
        if (newArrivalsIcon != null) {
            newArrivalsIcon.setVisibility( newArrivalsIconVisible ? View.VISIBLE : View.GONE );
        }
    }

    public boolean isMapAddressShown() {
        return mapOverlayView == null ? false : mapOverlayView.isVisible();
    }

    public void setSearchBarEnabled(boolean enabled) {
        if (searchBarView != null) {
            searchBarView.setListButtonVisible(enabled);
        }
    }

    public boolean isGenreFilterActive() {
        return genreSearchFilterView == null ? false : genreSearchFilterView.isShowing();
    }

    public void setGpsButtonEnabledFlag(boolean enabled) {
        // ﾘｽﾄﾊﾞｰ
        if (searchBarView != null) {
            searchBarView.setListButtonMode(enabled);
        }
    }

    public boolean isMenuButtonShown() {
        // Unlike the other visibility getters, this reports true while the menu button has not
        // been created.
        return menuButton == null ? true : menuButton.getVisibility() == View.VISIBLE;
    }

    /**
     * No container is looked up here. The warning view is built with the activity and receives the
     * activity again on each visibility change.
     */
    public void setRouteInfoVisible(boolean visible) {
        if (routeInfoView == null) {
            routeInfoView = new LocationInfoWarningView(activity, visible);
            routeInfoView.setListener(listener);
        }
        routeInfoView.setWarningVisible(activity, visible);
    }

    /**
     * Built without a container or listener. setMapOverlayItems fills in text only after this has
     * run.
     */
    public void setMapOverlayVisible(boolean visible) {
        if (mapOverlayView == null) {
            mapOverlayView = new AddressDisplay(activity, visible);
        }
        mapOverlayView.setVisible(visible);
    }

    /**
     * Passes the new configuration to each widget that has been created and skips the rest. The
     * VICS icon gets only the orientation value, through setVicsLevel, which itself skips a
     * missing icon.
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        // Vicsアイコン
        this.setVicsLevel(newConfig.orientation);
        if (this.detailInfoView != null) {
            this.detailInfoView.updateForConfiguration(newConfig);
        }
        if (this.changeHousingMapButton != null) {
            this.changeHousingMapButton.onConfigurationChanged(newConfig);
        }
        if (this.changeNormalMapButton != null) {
            this.changeNormalMapButton.onConfigurationChanged(newConfig);
        }
        if (this.nowLoadingMapView != null) {
            this.nowLoadingMapView.onConfigurationChanged(newConfig);
        }
        if (this.overlayLayer != null) {
            this.overlayLayer.onConfigurationChanged(newConfig);
        }
        if (this.newVisitTownBanner != null) {
            this.newVisitTownBanner.updateConfiguration(newConfig);
        }
        if (this.navigationView != null) {
            this.navigationView.onConfigurationChanged(newConfig);
        }
        if (this.scaleButtons != null) {
            this.scaleButtons.onConfigurationChanged(newConfig);
        }
        if (this.outHousingMapView != null) {
            this.outHousingMapView.onConfigurationChanged(newConfig);
        }
        if (this.registPoiSwitchMapTopButton != null) {
            this.registPoiSwitchMapTopButton.onConfigurationChanged(newConfig);
        }
        if (this.routeInfoView != null) {
            this.routeInfoView.onConfigurationChanged(newConfig);
        }
        
        if(this.customToastView != null) {
        	this.customToastView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Does nothing for each button that ensureFloorButtons has not created yet.
     */
    public void setFloorButtonsVisible(boolean visible) {
        if (selectFloorButton != null) {
            selectFloorButton.setVisibleMapSelectFloorButtonView(visible);
        }
        if (outdoorButton != null) {
            outdoorButton.setVisibleMapOutdoorButtonView(visible);
        }
    }

    /**
     * On the first call, builds the filter view and adds it to genre_search_filter_view at full
     * width and content height, then wires the listener and its layout listener. Every call then
     * passes the visibility and the JSON selection string to the view.
     */
    public void setGenreSearchFilterVisible(boolean visible, String jsonStr) {
        final boolean created = genreSearchFilterView == null;
        if (created) {
            genreSearchFilterView = new MapGenreSearchFilterView(activity);
            FrameLayout parent = (FrameLayout) activity.findViewById(AppResources.id.genre_search_filter_view);
            // Setting the parent's own layout params back on it asks for a new layout pass. The
            // cast throws ClassCastException if those params are not MarginLayoutParams.
            parent.setLayoutParams((ViewGroup.MarginLayoutParams) parent.getLayoutParams());
            parent.addView(genreSearchFilterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            genreSearchFilterView.setEventListener(listener);
            genreSearchFilterView.attachLayoutListener();
        }
        genreSearchFilterView.setVisible(visible, jsonStr);
    }

    /**
     * Detaches the created widgets from their parents but keeps the references, except
     * navigationView, which is dropped. This class attaches a widget only when it constructs it,
     * so a setter called after this finds the field non-null and does not attach it again here.
     * Widgets held directly as Views are removed through their parent, and the parent check skips
     * any that are already detached.
     */
    public void releaseViews() {
        if (this.searchBarView != null) {
            this.searchBarView.removeFromParent();
        }
        if (this.normalMapButton != null) {
            if (this.normalMapButton.getParent() != null) {
                ((ViewGroup) this.normalMapButton.getParent()).removeView(this.normalMapButton);
            }
        }
        if (this.housingMapButton != null) {
            if (this.housingMapButton.getParent() != null) {
                ((ViewGroup) this.housingMapButton.getParent()).removeView(this.housingMapButton);
            }
        }
        if (this.vicsIconView != null) {
            this.vicsIconView.removeIconView();
        }
        if (this.detailInfoView != null) {
            this.detailInfoView.removeFromParent();
        }
        if (this.menuButton != null) {
            if(this.menuButton.getParent() != null) {
                ((ViewGroup) this.menuButton.getParent()).removeView(this.menuButton);
            }
        }
        if (this.gpsButton != null) {
            if (this.gpsButton.getParent() != null) {
                ((ViewGroup) this.gpsButton.getParent()).removeView(this.gpsButton);
            }
        }
        if (this.scaleButtons != null) {
            this.scaleButtons.detachButtons();
        }
        if (this.selectFloorButton != null) {
            if(this.selectFloorButton.getParent() != null) {
                ((ViewGroup) this.selectFloorButton.getParent()).removeView(this.selectFloorButton);
            }
        }
        if (this.backToListButton != null) {
            if(this.backToListButton.getParent() != null) {
                ((ViewGroup) this.backToListButton.getParent()).removeView(this.backToListButton);
            }
        }
        if (this.newVisitTownBanner != null) {
            this.newVisitTownBanner.detachFromParent();
        }
        if (this.tutorialDrawerMenu != null) {
            this.tutorialDrawerMenu.removeFromParent();
        }
        if (this.tutorialSearchView != null) {
            this.tutorialSearchView.removeFromParent();
        }
        if (this.tutorialGpsButton != null) {
            this.tutorialGpsButton.detach();
        }
        if (this.tutorialSearchList != null) {
            this.tutorialSearchList.detach();
        }
        if (this.overlayLayer != null) {
            this.overlayLayer.removeViewsFromParents();
        }
        // Dropping the sheet makes the next showNavigationView build a new one. Until then every
        // navigation setter does nothing and the getters return their defaults.
        if (this.navigationView != null) {
            this.navigationView = null;
        }
        if (this.topHousingMapButton != null) {
            this.topHousingMapButton.removeFromParent();
        }
        if (this.outHousingMapView != null) {
            this.outHousingMapView.detachViews();
        }
        if (this.outdoorButton != null) {
            this.outdoorButton.detachFromContainer();
        }
        if (this.routeInfoView != null) {
            this.routeInfoView.detach();
        }
        if (this.mapOverlayView != null) {
            this.mapOverlayView.removeFromParent();
        }
    }

    /**
     * The view gets one container for portrait and one for landscape. It is created once; after
     * that only setShown changes it.
     */
    public void setOutHousingMapVisible(boolean visible) {
        if (outHousingMapView == null) {
            outHousingMapView = new HousingMapScaleView(activity);
            outHousingMapView.setCloseListener(listener);
            FrameLayout fl1 = (FrameLayout) activity.findViewById(AppResources.id.out_housing_map_unlimited_disp_scale_view_port);
            FrameLayout fl2 = (FrameLayout) activity.findViewById(AppResources.id.out_housing_map_unlimited_disp_scale_view_land);
            outHousingMapView.setLayouts(fl1, fl2);
        }
        outHousingMapView.setShown(visible);
    }

    /**
     * Unlike most setters, this calls initBottomSheet on every call, not only when the sheet is
     * first created.
     */
    public void showNavigationView() {
        if (this.navigationView == null) {
            this.navigationView = new PoiDetailSheet(activity);
        }
        this.navigationView.initBottomSheet();
    }

    public void setTopHousingMapButtonVisible(boolean visible) {
        // Reads the volatile field without the lock first, and falls back to the synchronized
        // creator only when the field is null.
        MapTopHousingMapButtonView view = topHousingMapButton != null ? topHousingMapButton : getOrCreateTopHousingMapButton();
        view.setButtonVisible(visible);
    }

    public void selectBottomSheetTab(String str) {
        if (this.navigationView != null) {
            this.navigationView.selectTab(str);
        }
    }

    /**
     * Creating the layer here also attaches its views. Every hide call clears them after the
     * visibility change.
     */
    public void setOverlayLayerVisible(boolean visible) {
        if (overlayLayer == null) {
            overlayLayer = new HousingMapTutorialView(activity);
            overlayLayer.setListener(listener);
            overlayLayer.attachViews();
        }
        overlayLayer.setVisible(visible);
        if (!visible) {
            overlayLayer.clearViews();
        }
    }

    public void setDetailInfoTitle(String address) {
        if (detailInfoView != null) {
            detailInfoView.setCapacity(address);
        }
    }

    public void setNavigationEnabled(boolean enabled) {
        if (navigationView != null) {
            navigationView.updateTutorialViews(enabled);
        }
    }

    public void setDetailInfoSubtitle(String genre) {
        // ジャンル
        if (detailInfoView != null) {
            detailInfoView.setGenre(genre);
        }
    }

    /**
     * Built and attached to tutorial_drawer_menu_view once; later calls only toggle the enabled
     * state with the same flag.
     */
    public void setTutorialDrawerMenuVisible(boolean visible) {
        if (this.tutorialDrawerMenu == null) {
            tutorialDrawerMenu = new DrawerMenuTutorialButton(activity, visible);
            tutorialDrawerMenu.setListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.tutorial_drawer_menu_view);
            tutorialDrawerMenu.attachLayout(fl);
        }
        tutorialDrawerMenu.setEnabled(visible);
    }

    public void setDetailInfoLabels(String label0, String label1) {
        if (detailInfoView != null) {
            detailInfoView.setIcon(label0, label1);
        }
    }

    /**
     * Same create-once pattern, attached to tutorial_gps_button_view; the flag then drives
     * setEnabled on each call.
     */
    public void setTutorialGpsVisible(boolean tutorialGpsVisible) {
        if (tutorialGpsButton == null) {
            tutorialGpsButton = new GpsTutorialView(activity, tutorialGpsVisible);
            tutorialGpsButton.setListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.tutorial_gps_button_view);
            tutorialGpsButton.attach(fl);
        }
        tutorialGpsButton.setEnabled(tutorialGpsVisible);
    }

    public void setDetailInfoIndex(int index) {
        if (detailInfoView != null) {
            detailInfoView.setIconType(index);
        }
    }

    /**
     * Attached to tutorial_search_view on the first call; each call then drives setButtonEnabled
     * with the flag.
     */
    public void setTutorialSearchVisible(boolean visible) {
        if (tutorialSearchView == null) {
            tutorialSearchView = new SearchTutorialButton(activity, visible);
            tutorialSearchView.setListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.tutorial_search_view);
            tutorialSearchView.attachTo(fl);
        }
        tutorialSearchView.setButtonEnabled(visible);
    }

    /**
     * Requires setDetailInfoVisible to have run first, because detailInfoView is used here without
     * the null check the other detail setters have.
     */
    public void resetDetailInfo() {
        detailInfoView.setParentLayoutMargins();
    }

    /**
     * Each show call constructs a new tutorial view, replacing any earlier reference, and attaches
     * it to the tutorial_search_list_view container. It then puts that container back into
     * main_layout with new RelativeLayout rules: left of the list button and aligned to the
     * parent's right edge. Hiding acts only on a view that already exists.
     */
    public void setSearchListVisible(boolean visible) {
        if (visible) {
            tutorialSearchList = new SearchBarTutorialView(activity, true);
            tutorialSearchList.setListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.tutorial_search_list_view);
            tutorialSearchList.attach(fl);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, AppResources.id.search_bar_list);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The cast throws ClassCastException if the selector resource is not a state-list
            // drawable. Only its intrinsic width is used.
            StateListDrawable listDrawable = (StateListDrawable) ContextCompat.getDrawable(activity, AppResources.drawable.map_ui_selector_btn_list);
            final int listBtnWidth = listDrawable.getIntrinsicWidth();
            final int paddingTopBottom = (int) activity.getResources().getDimension(AppResources.dimen.search_bar_text_padding_top_bottom);
            final int paddingLeftRight = (int) activity.getResources().getDimension(AppResources.dimen.search_bar_text_padding_left_right);
            // The top margin is one and a half vertical paddings; the right margin is the list
            // button's width plus half a horizontal padding. Example: paddings of 16 px and 20 px
            // with a 96 px button give a top margin of 16 + 8 = 24 and a right margin of 96 + 10 =
            // 106. Integer division drops the remainder of odd paddings.
            layoutParams.setMargins(0, paddingTopBottom + paddingTopBottom / 2, listBtnWidth + paddingLeftRight / 2, 0);
            RelativeLayout mainLayout = (RelativeLayout) activity.findViewById(AppResources.id.main_layout);
            // The container is removed before it is added back because addView throws when the
            // child already has a parent. removeView does nothing if the container is not a child
            // of main_layout.
            mainLayout.removeView(fl);
            mainLayout.addView(fl, layoutParams);

            tutorialSearchList.setVisible(true);
        }
        else if (tutorialSearchList != null) {
            tutorialSearchList.setVisible(false);
        }
    }

    /**
     * Requires detailInfoView to exist; there is no null check here.
     */
    public void clearDetailInfo() {
        detailInfoView.setTopLayoutBackground();
    }

    /**
     * Tells the listener the new visibility on every call, even when it has not changed. A null
     * listener is skipped.
     */
    public void setMenuButtonVisible(boolean visible) {
        if (menuButton == null) {
            menuButton = new MapMenuButtonView(activity, visible);
            menuButton.setEventListener(listener);
            menuButton.setLayout((FrameLayout) activity.findViewById(AppResources.id.menu_button_view));
        }
        menuButton.setVisible(visible);
        if (listener != null) {
            listener.onChangeMenuBtnVisible(visible);
        }
    }

    public void setDetailInfoAddress(String address) {
        // POI
        if (detailInfoView != null) {
            detailInfoView.setPoiName(address);
        }
    }

    /**
     * Uses the activity argument, not the field, and only to build the button the first time.
     * Later calls ignore the argument.
     */
    public void setMyHomeRouteVisible(MapActivity activity, boolean visible) {
        if (myHomeRouteSelectButton == null) {
            // ボタン生成
            myHomeRouteSelectButton = new MapMyHomeRouteSelectButtonView(activity, visible);
        }
        myHomeRouteSelectButton.setVisible(visible);
    }

    /**
     * Requires detailInfoView to exist; there is no null check here.
     */
    public void setDetailInfoHighlight(boolean enabled) {
        detailInfoView.setPoiLayoutEnabled(enabled);
    }

    public void setMyhomeButtonVisible(boolean visible) {
        if (searchBarView != null) {
            searchBarView.setMyHomeButtonVisible(visible);
        }
    }

    /**
     * Switches the panel to its multi-line layout and has no null check, so setDetailInfoVisible
     * must have run first.
     */
    public void expandDetailInfo() {
        detailInfoView.setMultiLineLayout();
    }

    public void setDetailInfoActive(boolean visible) {
        if (detailInfoView != null) {
            detailInfoView.setNaviLayoutVisible(visible);
        }
    }

    /**
     * Makes sure the normal-map and housing-map switch buttons, the loading view and the
     * housing-map tutorial layer exist, and gives all four the same flag. The first three pass it
     * to updateMargin; the layer passes it to setHasCurrentAddress. None of them is attached to a
     * container here.
     */
    public void setMapSwitchButtonsVisible(boolean visible) {
        if (this.changeNormalMapButton == null) {
            this.changeNormalMapButton = new MapChangeNormalMapButtonView(activity);
            this.changeNormalMapButton.setEventListener(listener);
        }
        this.changeNormalMapButton.updateMargin(visible);
        if (this.changeHousingMapButton == null) {
            this.changeHousingMapButton = new MapChangeHousingMapButtonView(activity);
            this.changeHousingMapButton.setEventListener(listener);
        }
        this.changeHousingMapButton.updateMargin(visible);
        if (this.nowLoadingMapView == null) {
            this.nowLoadingMapView = new MapNowLoadingMapView(activity);
        }
        this.nowLoadingMapView.updateMargin(visible);
        if (this.overlayLayer == null) {
            this.overlayLayer = new HousingMapTutorialView(activity);
            this.overlayLayer.setListener(listener);
        }
        this.overlayLayer.setHasCurrentAddress(visible);
    }

    /**
     * Counterpart of expandDetailInfo, with the same precondition that detailInfoView exists.
     */
    public void collapseDetailInfo() {
        detailInfoView.setSingleLineLayout();
    }

    /**
     * Attached to the new_visit_town_banner container when first built; each call then sets the
     * banner's enabled state.
     */
    public void setNewVisitTownBannerVisible(boolean visible) {
        if (newVisitTownBanner == null) {
            newVisitTownBanner = new NewVisitTownBannerView(activity, visible);
            newVisitTownBanner.setListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.new_visit_town_banner);
            newVisitTownBanner.attachToLayout(fl);
        }
        newVisitTownBanner.setBannerEnabled(visible);
    }

    public void setNavigationLevel(int level) {
        if (this.navigationView != null) {
            navigationView.updateRegistrationButtons(level);
        }
    }

    public void setGpsButtonEnabled(boolean enabled) {
        if (this.gpsButton != null) {
            this.gpsButton.setEnable(enabled);
        }
    }

    public void setNormalMapButtonVisible(boolean visible) {
        if (normalMapButton == null) {
            normalMapButton = new MapNormalMapButtonView(activity, visible);
            normalMapButton.setEventListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.normal_map_button_view);
            normalMapButton.setLayout(fl);
        }
        normalMapButton.setVisible(visible);
    }

    /**
     * Does nothing until setScaleButtonsVisible has created the scale buttons.
     */
    public void setMapButtonPosition(int level) {
        if (scaleButtons != null) {
            scaleButtons.setDisplayMode(level);
        }
    }

    /**
     * Affects only widgets created after this call, plus the menu-visibility callback.
     */
    public void setListener(MapEventListener listener) {
        this.listener = listener;
    }

    /**
     * Built lazily without a listener or container lookup. Both flags are passed straight to the
     * view.
     */
    public void setNowLoadingMapVisible(boolean visible, boolean withAnim) {
        if (nowLoadingMapView == null) {
            nowLoadingMapView = new MapNowLoadingMapView(activity);
        }
        nowLoadingMapView.setVisibility(visible, withAnim);
    }

    /**
     * A deeper teardown than releaseViews: each created widget clears its layout through its own
     * method, and the listener is told the menu button is hidden. navigationView and
     * genreSearchFilterView are dropped, so their setters build new ones. The other references
     * stay, so their setters will neither recreate nor reattach them.
     */
    public void destroyViews() {
        if (this.searchBarView != null) {
            this.searchBarView.removeLayout();
        }
        if (this.normalMapButton != null) {
            this.normalMapButton.removeFromLayout();
        }
        if (this.housingMapButton != null) {
            this.housingMapButton.removeFromLayout();
        }
        if (this.vicsIconView != null) {
            this.vicsIconView.detachContainer();
        }
        if (this.detailInfoView != null) {
            this.detailInfoView.detach();
        }
        if (this.menuButton != null) {
            this.menuButton.removeFromLayout();
            // The hidden-menu notice is sent only when a menu button existed.
            if (this.listener != null) {
                this.listener.onChangeMenuBtnVisible(false);
            }
        }
        if (this.gpsButton != null) {
            this.gpsButton.removeFromLayout();
        }
        if (this.scaleButtons != null) {
            this.scaleButtons.clearLayouts();
        }
        if (this.selectFloorButton != null) {
            this.selectFloorButton.detach();
        }
        if (this.backToListButton != null) {
            this.backToListButton.detachLayout();
        }
        if (this.newVisitTownBanner != null) {
            this.newVisitTownBanner.clearContainer();
        }
        if (this.tutorialDrawerMenu != null) {
            this.tutorialDrawerMenu.clearLayout();
        }
        if (this.tutorialSearchView != null) {
            this.tutorialSearchView.clearContainer();
        }
        if (this.tutorialGpsButton != null) {
            this.tutorialGpsButton.clearViews();
        }
        if (this.tutorialSearchList != null) {
            this.tutorialSearchList.clearViews();
        }
        if (this.overlayLayer != null) {
            this.overlayLayer.clearViews();
        }
        if (this.navigationView != null) {
            this.navigationView = null;
        }
        if (this.topHousingMapButton != null) {
            this.topHousingMapButton.clearContainer();
        }
        if (this.outHousingMapView != null) {
            this.outHousingMapView.release();
        }
        if (this.genreSearchFilterView != null) {
            this.genreSearchFilterView.detach();
        }
        // Cleared even when already null. Afterwards getGenreFilterSelection returns "{}" and
        // getGenreFilterHeight returns 0 until setGenreSearchFilterVisible rebuilds the filter.
        this.genreSearchFilterView = null;
        if (this.registPoiSwitchMapTopButton != null) {
            this.registPoiSwitchMapTopButton.clearLayouts();
        }
        if (this.outdoorButton != null) {
            this.outdoorButton.removeFromContainer();
        }
        if (this.routeInfoView != null) {
            this.routeInfoView.clearViews();
        }
        if (this.mapOverlayView != null) {
            this.mapOverlayView.clearView();
        }
    }

    public void setGenreFilterSelection(String jsonStr) {
        if (genreSearchFilterView != null) {
            genreSearchFilterView.setFilterSelected(jsonStr);
        }
    }

    public void setDetailInfoLocked(boolean visible) {
        if (detailInfoView != null) {
            detailInfoView.setRegVisible(visible);
        }
    }

    public void pauseNavigation() {
        if (this.navigationView != null) {
            this.navigationView.showLoadingPlaceholder();
        }
    }

    public void pauseSearchBar() {
        if (this.searchBarView != null) {
            this.searchBarView.hideMyHomeButton();
        }
    }

    /**
     * Create-once pattern with the regist_poi_display_switch_button_view container; later calls
     * only change visibility.
     */
    public void setRegistPoiSwitchVisible(boolean visible) {
        if (registPoiSwitchButton == null) {
            registPoiSwitchButton = new MapRegistPoiDisplaySwitchButtonView(activity, visible);
            registPoiSwitchButton.setEventListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.regist_poi_display_switch_button_view);
            registPoiSwitchButton.setLayout(fl);
        }
        registPoiSwitchButton.setVisible(visible);
    }

    public void resumeNavigation() {
        if(this.navigationView != null) {
            this.navigationView.showDetailContent();
        }
    }

    public void resumeSearchBar() {
        if(this.searchBarView != null) {
            this.searchBarView.hideNaviButton();
        }
    }

    /**
     * Follows the same shape as getOrCreateTopHousingMapButton without the lock: a local read,
     * then portrait and landscape containers set before the field is assigned.
     */
    public void setRegistPoiSwitchMapTopVisible(boolean visible) {
        MapRegistPoiDisplaySwitchButtonMapTopView view = registPoiSwitchMapTopButton;
        if (view == null) {
            view = new MapRegistPoiDisplaySwitchButtonMapTopView(activity, visible);
            view.setEventListener(listener);
            FrameLayout fl1 = (FrameLayout) activity.findViewById(AppResources.id.regist_poi_display_switch_button_view_map_top_port);
            FrameLayout fl2 = (FrameLayout) activity.findViewById(AppResources.id.regist_poi_display_switch_button_view_map_top_land);
            view.setLayout(fl1, fl2);
            registPoiSwitchMapTopButton = view;
        }
        view.setVisible(visible);
    }

    /**
     * Does nothing before any toast method has created the toast view.
     */
    public void dismissCustomToast() {
    	if (customToastView != null) {
    		customToastView.dismiss();
    	}
    }

    public void setNavigationRoute(String departureName, String destinationName) {
        if (this.navigationView != null) {
            this.navigationView.showPoiDetail(departureName, destinationName);
        }
    }

    public void setResearchButtonVisible(boolean visible, boolean withAnim) {
        if (this.searchBarView != null) {
            this.searchBarView.setReSearchButtonVisible(visible, withAnim);
        }
    }

    /**
     * Factory used by ensureFloorButtons; a subclass can override it to supply its own outdoor
     * button.
     */
    protected MapOutdoorButtonView createOutdoorButton() {
        return new MapOutdoorButtonView(activity);
    }

    public void setNavigationGuide(String distance, String timeMinutes) {
        if (this.navigationView != null) {
            this.navigationView.postDetailUpdate(distance, timeMinutes);
        }
    }

    /**
     * Attaches one part of the control to scale_large_button_view and one to
     * scale_small_button_view on the first call. Every call then sets the enabled state from the
     * flag.
     */
    public void setScaleButtonsVisible(boolean visible) {
        if (scaleButtons == null) {
            scaleButtons = new MapScaleButtonView(activity, visible);
            scaleButtons.setListener(listener);
            FrameLayout fl1 = (FrameLayout) activity.findViewById(AppResources.id.scale_large_button_view);
            FrameLayout fl2 = (FrameLayout) activity.findViewById(AppResources.id.scale_small_button_view);
            scaleButtons.attachToLayouts(fl1, fl2);
        }
        scaleButtons.setEnabledState(visible);
    }

    /**
     * Factory used by ensureFloorButtons; a subclass can override it to supply its own floor
     * selector.
     */
    protected MapSelectFloorButtonView createSelectFloorButton() {
        return new MapSelectFloorButtonView(activity);
    }

    public void setNavigationAlt(String arrivalTime, String totalDist) {
        if (this.navigationView != null) {
            this.navigationView.postSummaryUpdate(arrivalTime, totalDist);
        }
    }

    /**
     * Creates the search bar in search_bar_view. The other search-bar setters and getters do
     * nothing, or return defaults, until this has run.
     */
    public void setSearchBarShown(boolean visible) {
        if (searchBarView == null) {
            searchBarView = new MapSearchBarView(activity, visible);
            searchBarView.setListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.search_bar_view);
            searchBarView.setParentLayout(fl);
        }
        searchBarView.setSearchBarVisible(visible);
    }

    /**
     * The field is cleared before release, so even if release throws, the next
     * setOutHousingMapVisible builds a new view. destroyViews, by contrast, releases the view but
     * keeps the reference.
     */
    public void releaseOutHousingMap() {
        final HousingMapScaleView view = outHousingMapView;
        outHousingMapView = null;
        if (view != null) {
            view.release();
        }
    }

    public void setNavigationName(String locationName) {
        if (this.navigationView != null) {
            this.navigationView.postNameUpdate(locationName);
        }
    }

    public void setSearchBarEnabledFlag(boolean enabled) {
        if (this.searchBarView != null) {
            this.searchBarView.setNaviButtonVisible(enabled);
        }
    }

    /**
     * Returns the JSON text "{}" when no filter view exists, so callers always get an
     * object-shaped string from this branch.
     */
    public String getGenreFilterSelection() {
        return genreSearchFilterView == null ? "{}" : genreSearchFilterView.getFilterSelected();
    }

    public void setRouteSelectFloatVisible(boolean b0, boolean b1) {
        if (this.navigationView != null) {
        	this.navigationView.refreshDetailPanel(b0, b1);
        }
    }

    public void setNavigationNote(String note) {
        if (this.navigationView != null) {
            this.navigationView.updateParkingButtons(note);
        }
    }

    /**
     * Counts the height only while the filter exists and the map-mode layout is visible; otherwise
     * it returns 0, and updatePointDirectionOffsets adds nothing for the filter.
     */
    public int getGenreFilterHeight() {
        if (genreSearchFilterView != null && isMapModeLayoutVisible()) {
            return genreSearchFilterView.getHeight();
        }
        return 0;
    }

    public void setRouteSelectTabsVisible(boolean b0, boolean b1) {
        if (this.navigationView != null) {
            this.navigationView.updateDetailPanel(b0, b1);
        }
    }

    public void setDetailInfoFlagH(boolean visible) {
        if (detailInfoView != null) {
            detailInfoView.setShareVisible(visible);
        }
    }

    public MapGenreSearchFilterView getGenreSearchFilterView() {
        return genreSearchFilterView;
    }

    public void setSearchBarMode(int mode) {
        if (this.searchBarView != null) {
            this.searchBarView.setSearchBarMode(mode);
        }
    }

    public void setShowSearchListHousingVisible(boolean visible) {
        // 一覧
        if (showSearchListHousingButton == null) {
            showSearchListHousingButton = new MapShowSearchListHousingButtonView(activity, visible);
            showSearchListHousingButton.setEventListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.show_search_list_housing_button_view);
            showSearchListHousingButton.setLayout(fl);
        }
        showSearchListHousingButton.setVisible(visible);
    }

    public MapOutdoorButtonView getOutdoorButton() {
        return outdoorButton;
    }

    public void setSearchBarText(String label) {
        if (this.searchBarView != null) {
            this.searchBarView.setSearchText(label);
        }
    }

    /**
     * Built once in vics_icon_view. Later layout changes for orientation come through
     * setVicsLevel.
     */
    public void setVicsIconVisible(boolean visible) {
        if (vicsIconView == null) {
            vicsIconView = new VicsIconView(activity, visible);
            vicsIconView.setListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.vics_icon_view);
            vicsIconView.attachTo(fl);
        }
        vicsIconView.setVicsVisible(visible);
    }

    public MapSelectFloorButtonView getSelectFloorButton() {
        return selectFloorButton;
    }

    public void setNavigationPosition(int state) {
        if (this.navigationView != null) {
            this.navigationView.setBottomSheetState(state);
        }
    }

    public void stopNavigation() {
        if (this.navigationView != null) {
            this.navigationView.showContentLayout();
        }
    }

    public void setTopHousingMapLevel(int mode) {
        MapTopHousingMapButtonView view = topHousingMapButton != null ? topHousingMapButton : getOrCreateTopHousingMapButton();
        view.setMode(activity, mode);
    }

    public void restartNavigation() {
        if (this.navigationView != null) {
            this.navigationView.showConnectionError();
        }
    }

    /**
     * False when no bottom sheet exists.
     */
    public boolean isNavigationActive() {
        return navigationView != null ? navigationView.isHeaderShown() : false;
    }

    /**
     * Does nothing without an address view from setMapOverlayVisible or when the array is null.
     */
    public void setMapOverlayItems(String[] addrStrs) {
        if (mapOverlayView != null && addrStrs != null) {
            mapOverlayView.setAddressText(addrStrs);
        }
    }

    /**
     * The three toast methods share one toast view, built with whichever activity asks first. Each
     * call then passes its own activity to the view's show method.
     */
    public void showToast(MapActivity activity, String text) {
    	if (customToastView == null) {
    		customToastView = new MapCustomToastView(activity);
    	}
    	customToastView.showCustomToast(activity, text);
    }

    /**
     * False when no bottom sheet exists.
     */
    public boolean isNavigationPaused() {
        return navigationView != null ? navigationView.isSideShown() : false;
    }

    /**
     * onConfigurationChanged calls this with Configuration.orientation, so on that path the mode
     * carries an orientation constant.
     */
    public void setVicsLevel(int mode) {
        if (this.vicsIconView != null) {
            this.vicsIconView.updateLayout(mode);
        }
    }

    public void showNaviToast(NaviActivity activity, String text) {
        if (customToastView == null) {
        	customToastView = new MapCustomToastView(activity);
        }
    	customToastView.showPointToast(activity, text);
    }

    /**
     * Returns 0 when there is no search bar or the map-mode layout is hidden.
     * updatePointDirectionOffsets uses this value.
     */
    public int getSearchBarHeight() {
        if (this.searchBarView != null && isMapModeLayoutVisible()) {
            return this.searchBarView.getSearchBarHeight();
        }
        return 0;
    }

    public void resetVics() {
        if (vicsIconView != null) {
        	vicsIconView.refreshVicsStatus();
        }
    }

    /**
     * Counterpart of refreshMapMode: shows the main controls in a map activity, otherwise only the
     * scale buttons, and recomputes the offsets in the map case.
     */
    public void updateMapModeLayout() {
        if (animator == null) {
            animator = new MapUiAnimator(activity);
        }
        if (activity.isMapActivity()) {
            animator.showMainControls();
            updatePointDirectionOffsets();
        }
        else {
            animator.showScaleButtons();
        }
    }

    /**
     * Returns an empty string when no search bar exists.
     */
    public String getSearchBarText() {
        return searchBarView != null ? searchBarView.getSearchText() : "";
    }

    /**
     * On the first call, both flags also go to the constructor, and the button is attached to
     * backtolist_button_view.
     */
    public void setBackToListVisible(boolean visible, boolean withAnim) {
        if (backToListButton == null) {
        	backToListButton = new MapBackToListButtonView(activity, visible, withAnim);
        	backToListButton.setEventListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.backtolist_button_view);
            backToListButton.setLayout(fl);
        }
        backToListButton.setVisible(visible, withAnim);
    }

    public void showMapToast(MapActivity mapActivity, String string) {
    	if (customToastView == null) {
    		customToastView = new MapCustomToastView(mapActivity);
    	}
    	customToastView.showVicsLineToast(mapActivity, string);
    }

    /**
     * Returns a fixed 5 when no bottom sheet exists; otherwise it returns the sheet's own state.
     */
    public int getNavigationLevel() {
        return navigationView == null ? 5 : navigationView.getSheetState();
    }

    /**
     * Shares its field with setMapSwitchButtonsVisible, so whichever runs first creates the
     * button. Neither attaches it to a container here.
     */
    public void setChangeHousingMapButtonVisible(boolean visible, boolean withAnim) {
        if (changeHousingMapButton == null) {
            changeHousingMapButton = new MapChangeHousingMapButtonView(activity);
            changeHousingMapButton.setEventListener(listener);
        }
        changeHousingMapButton.setVisibility(visible, withAnim);
    }

    public void showNotPassingPointToast(NaviActivity activity, String text) {
        if (customToastView == null) {
        	customToastView = new MapCustomToastView(activity);
        }
    	customToastView.showVicsDetailToast(activity, text);
    }

    /**
     * Has a side effect: it creates and attaches the top housing-map button if it does not exist
     * yet, so reading the index is enough to build it. setTopHousingMapLevel behaves the same way.
     */
    public int getTopHousingMapIndex() {
        MapTopHousingMapButtonView view = topHousingMapButton != null ? topHousingMapButton : getOrCreateTopHousingMapButton();
        return view.getMode();
    }

    /**
     * Shares its field with setMapSwitchButtonsVisible; both flags go to the view on every call.
     */
    public void setChangeNormalMapButtonVisible(boolean visible, boolean withAnim) {
        if (changeNormalMapButton == null) {
            changeNormalMapButton = new MapChangeNormalMapButtonView(activity);
            changeNormalMapButton.setEventListener(listener);
        }
        changeNormalMapButton.setVisibility(visible, withAnim);
    }

    public void clearNavigation() {
        if (this.navigationView != null) {
            this.navigationView.refreshSearchResults();
        }
    }

    /**
     * Returns an empty string when no bottom sheet exists; otherwise it returns the sheet's state
     * JSON.
     */
    public String getNavigationTitle() {
        return navigationView != null ? this.navigationView.toStateJson() : "";
    }

    public void setDetailInfoPinned(boolean visible) {
        if (detailInfoView != null) {
            detailInfoView.setCloseVisible(visible);
        }
    }

    public void refreshRouteInfo() {
        if (this.routeInfoView != null) {
            this.routeInfoView.updateText();
        }
    }

    /**
     * Returns an empty string when no bottom sheet exists.
     */
    public String getNavigationSubtitle() {
        return navigationView != null ? this.navigationView.getParkingButtonStates() : "";
    }

    public void setDetailDecideVisible(boolean visible) {
        // [決定]
        if (detailInfoView != null) {
            detailInfoView.setDecideVisible(visible);
        }
    }

    /**
     * Synchronized, so concurrent calls update the cache as a unit. flagChanged is true when
     * either floor flag differs. floorChanged starts from flagChanged and also becomes true when
     * the floor number or the bounds reference differs, and only then is a snapshot posted to the
     * UI thread. Example: with the flags unchanged and the floor going from 1 to 2, flagChanged is
     * false and floorChanged is true, so the selector refreshes but the outdoor button does not. A
     * repeat call with the same values posts nothing.
     */
    public synchronized void onMapViewChanged(final MapView view) {
        final boolean ox = view.isFloorActive();
        final boolean oy = view.isFloorFlag();
        final int floor = view.getMapFloor();
        final TileCache.MapItem bounds[] = view.getFloorBounds();
        boolean flagChanged = false;
        if (cachedFlagX != ox || cachedFlagY != oy) {
            cachedFlagX = ox;
            cachedFlagY = oy;
            flagChanged = true;
        }
        boolean floorChanged = flagChanged;
        // A reference comparison: a new bounds array counts as a change even when its contents are
        // equal.
        if (cachedFloor != floor || floorBounds != bounds) {
            cachedFloor = floor;
            floorBounds = bounds;
            floorChanged = true;
        }
        if (flagChanged || floorChanged) {
            // The lambda captures this call's values, not the cache, because a later call may
            // overwrite the cache before the UI thread runs. The last argument carries
            // flagChanged.
            final boolean finalFloorChanged = flagChanged;
            activity.runOnUiThread(() -> MapUiController.this.dispatchMapState(ox, oy, floor, bounds, finalFloorChanged));
        }
    }

    public boolean isChangeHousingMapShown() {
        return changeHousingMapButton == null ? false : changeHousingMapButton.getButtonVisibility();
    }

    public boolean isHousingMapTutorialShown() {
        // Short-circuits to false before the layer exists.
        return overlayLayer != null && overlayLayer.isVisible();
    }

    /**
     * Create-once pattern with the decide_button_view container; later calls only change
     * visibility.
     */
    public void setDecideButtonVisible(boolean visible) {
        if (decideButton == null) {
            decideButton = new MapDecideButtonView(activity, visible);
            decideButton.setEventListener(listener);
            FrameLayout fl = (FrameLayout) activity.findViewById(AppResources.id.decide_button_view);
            decideButton.setLayout(fl);
        }
        decideButton.setVisible(visible);
    }

    /**
     * Requires ensureFloorButtons to have created the selector; there is no null check here.
     */
    public void setSelectFloorLevel(int level) {
        selectFloorButton.setCurrentFloor(level);
    }
}
