/*
 * Shows the current and next turn-by-turn guidance sections as a panel that the constructor adds
 * to a parent frame in the navigation activity. It inflates one content layout per orientation and
 * caches it in a SkewerListHolder. It also caches per orientation the views found through
 * findCachedView, the lane image grid and the bitmaps decoded for icons. refreshLayout must run
 * before the update methods can find views, because currentViewSet stays null until inflateLayout
 * picks a holder; setVisibleNaviSectionInfoView(true) and onConfigChanged call it.
 * refreshSectionInfo reads the controller's status, fills the car or walking panel, the
 * next-section area and the background on the UI thread, and TrafficUpdater callbacks re-run it.
 * Taps and swipes open or close the skewer list, which builds a new NaviSkewerAdapter on each
 * open, and a crossing image with close buttons is shown above it.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.core.content.ContextCompat;
import app.display.NaviViewManager;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.NaviNotificationController;
import net.quabeto.zenrin.nw.android2.app.navi.CrossingView;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviDisplayUtil;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRoute;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Lane;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;
import net.quabeto.zenrin.nw.android2.util.GeoMath;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import device.DeviceCapabilities;

public class NaviSectionInfoView extends RelativeLayout implements View.OnClickListener, AbsListView.OnScrollListener, TrafficUpdater.UpdateListener, View.OnTouchListener {

    /**
     * Crossing sizes are static and are rewritten by loadCrossingImageSizes each time an instance
     * is constructed, so every instance reads the values of the most recent construction.
     */
    private static int portraitCrossingHeight;
    private static int landscapeCrossingHeight;

    /**
     * Edge width and padding are in map pixels, truncated to int; showImageView adds twice the
     * edge plus the padding around the crossing bitmap.
     */
    private static int crossingEdgeWidth;
    private static int crossingPadding;

    /**
     * Target size of one lane image in landscape; applyLaneSize divides seven of these among the
     * lanes once eight or more are shown.
     */
    private static float laneLandImageSize;

    private static final int parentViewId = AppResources.id.navi_section_info_view_parent;

    public static final int displayAreaId = AppResources.id.navi_section_info_display_area;
    public static final int mapAreaId = AppResources.id.navi_section_info_map_area;
    private static final int directionId = AppResources.id.navi_section_info_direction;
    private static final int bgId = AppResources.id.navi_section_info_bg;
    private static final int edgeId = AppResources.id.navi_section_info_edge;

    public static final int carId = AppResources.id.navi_section_info_car;
    private static final int carCaptionId = AppResources.id.navi_section_info_car_caption;
    private static final int carDistanceId = AppResources.id.navi_section_info_car_distance;
    private static final int carDistanceUnitId = AppResources.id.navi_section_info_car_distance_unit;
    private static final int carLaneId = AppResources.id.navi_section_info_car_lane;

    public static final int nextSectionAreaId = AppResources.id.navi_ui_next_section_info_area;
    private static final int nextDirectionId = AppResources.id.navi_ui_next_section_info_direction;
    private static final int nextCaptionId = AppResources.id.navi_ui_next_section_info_caption;
    private static final int nextDistanceId = AppResources.id.navi_ui_next_section_info_distance;
    private static final int nextDistanceUnitId = AppResources.id.navi_ui_next_section_info_distance_unit;
    private static final int arrowImageLandId = AppResources.id.navi_status_arrow_image_land;

    public static final int walkId = AppResources.id.navi_section_info_walk;
    private static final int walkCaptionAreaId = AppResources.id.navi_section_info_walk_caption_area;
    private static final int walkCaption1Id = AppResources.id.navi_section_info_walk_caption_1;
    private static final int walkCaption2Id = AppResources.id.navi_section_info_walk_caption_2;
    private static final int walkDistanceAreaId = AppResources.id.navi_section_info_walk_distance_area;
    private static final int walkDistanceId = AppResources.id.navi_section_info_walk_distance;
    private static final int walkDistanceUnitId = AppResources.id.navi_section_info_walk_distance_unit;
    private static final int walkEntranceAreaId = AppResources.id.navi_section_info_walk_entrance_ticket_gate_str_area;
    private static final int walkEntranceStrId = AppResources.id.navi_section_info_walk_entrance_ticket_gate_str;
    private static final int walkEntranceInstructionId = AppResources.id.navi_section_info_walk_entrance_ticket_gate_str_instruction;

    public static final int skewerId = AppResources.id.navi_section_info_skewer;
    public static final int skewerButtonId = AppResources.id.navi_section_info_skewer_button;
    public static final int skewerTapId = AppResources.id.navi_section_info_skewer_tap;
    public static final int skewerBackButtonId = AppResources.id.navi_section_info_skewer_back_button;

    public static final int crossingImageLandId = AppResources.id.navi_section_info_crossing_image_land;
    public static final int crossingImagePortOpenId = AppResources.id.navi_section_info_crossing_image_port_skewer_open;
    public static final int crossingImagePortCloseId = AppResources.id.navi_section_info_crossing_image_port_skewer_close;
    public static final int crossingCloseLandId = AppResources.id.navi_section_info_crossing_close_button_land;
    public static final int crossingClosePortOpenId = AppResources.id.navi_section_info_crossing_close_button_port_skewer_open;
    public static final int crossingClosePortCloseId = AppResources.id.navi_section_info_crossing_close_button_port_skewer_close;

    // The panel parts SectionInfoAnimator slides, fades and hides.
    public static final int VIEW_INFO = displayAreaId;
    public static final int VIEW_TITLE_INFO = skewerButtonId;
    public static final int VIEW_MAIN_INFO = bgId;
    public static final int VIEW_SUB_INFO = edgeId;
    public static final int VIEW_SIDE_INFO = skewerId;
    public static final int VIEW_SECONDARY_INFO = skewerBackButtonId;
    public static final int VIEW_EXTRA_INFO = nextSectionAreaId;

    /**
     * Three leading children per lane (selected background, left line, right line) plus 16 arrow
     * cells give laneCellCount 19.
     */
    private static final int[] initialLaneIndices = {0, 1, 2};
    private static final int laneCellCount = initialLaneIndices.length + 16;
    /**
     * 19 * 30 + 100 = 670, one past the largest lane view id: laneViewId(29, 18) = 29 * 19 + 100 +
     * 18 = 669. The six icon placeholders therefore take ids 670 to 675 without clashing with a
     * lane cell.
     */
    private static final int nextIconBaseId = laneCellCount * 30 + 100;

    /**
     * Read once when the class loads, from the application singleton; joinLines falls back to it
     * when there are fewer than two guide texts.
     */
    public static final String defaultTicketGateStr = MapApplication.getInstance().getString(AppResources.string.indoor_navi_entrance_ticket_gate_default_str);

    private static final int layoutId = AppResources.layout.navi_ui_section_info;

    /**
     * The map-area view and the listener attached to it by inflateLayout; the next inflateLayout
     * detaches the listener from this view before it attaches one to the new view.
     */
    private View lastLayoutView;
    private OnLayoutChangeListener layoutChangeListener;

    /**
     * Compared with the difference of two raw MotionEvent coordinates, so the unit is pixels.
     */
    static int swipeThreshold = 200;
    private SapaIconLookup iconLookup;
    private NaviSkewerAdapter skewerAdapter;
    private NaviSkewerAdapter previousSkewerAdapter;
    private TrafficUpdater crossingTracker;
    private boolean crossingShown;

    private int lastLayoutOrientation = 0;

    /**
     * -999 equals neither VISIBLE nor GONE, so the first setVisibleNaviSectionInfoView call always
     * reaches setVisibility; releaseViews restores it.
     */
    private int visibleState = -999;

    private FrameLayout parentFrame = null;

    /**
     * One holder per orientation keeps its inflated layout and cached views across rotations;
     * after inflateLayout, currentViewSet is the same object as one of these two.
     */
    private SkewerListHolder portraitViewSet = new SkewerListHolder();
    private SkewerListHolder landscapeViewSet = new SkewerListHolder();
    private SkewerListHolder currentViewSet = null;

    /**
     * Regulation views for the current and the next section in the current orientation, chosen by
     * updateLaneSelection.
     */
    private RegulationSectionInfoView activeViewSet = null;
    private RegulationSectionInfoView activeNextViewSet = null;

    /**
     * Bound to the main looper, so the retry, refresh and tap-area tasks posted here run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written inside UI-thread runnables and read by isSkewerOpen; volatile lets a read on another
     * thread see the latest write.
     */
    private volatile boolean skewerOpen = false;
    private Runnable uiRefreshTask = new UiRefreshTask();
    private Runnable retryRefreshTask = new RetryRefreshTask();

    /**
     * The size arguments are only initial capacities. openSkewerList hands this array to each new
     * adapter's loadDrawables, and release sets it to null, after which openSkewerList no longer
     * opens the list.
     */
    private SparseArray skewerSectionArray = new SparseArray(NaviDisplayUtil.laneArrowIcons.length + NaviSkewerAdapter.ARROW_ICONS.length + 3 + NaviSkewerAdapter.SIGNAL_ICONS.length);
    /**
     * Lane bitmaps keyed by drawable resource id, filled once by createDrawableCache and shared by
     * every lane cell.
     */
    private SparseArray drawableCache = new SparseArray(NaviSkewerAdapter.ARROW_ICONS.length + NaviDisplayUtil.laneArrowIcons.length + 3);
    /**
     * Applied to both the tap area and the skewer button by setTapVisibility.
     */
    private boolean skewerButtonVisible = true;

    /**
     * -1 means no swipe in progress: ACTION_DOWN records the start, ACTION_UP or a completed
     * toggle resets it, and MOVE events are ignored while it is negative.
     */
    private float touchStartCoord = -1;

    private NaviActivity naviActivity;
    private LayoutInflater layoutInflater;
    private NaviController navi;
    private int orientation;
    private NaviViewManager uiController;
    private NaviSection currentSection;
    private RegulationSectionInfoView portraitRegulationSet;
    private RegulationSectionInfoView portraitNextRegulationSet;
    private RegulationSectionInfoView landscapeRegulationSet;
    private RegulationSectionInfoView landscapeNextRegulationSet;

    /**
     * Needs the activity to contain the parentViewId frame, because the view adds itself to it at
     * once; the crossing sizes are loaded before anything else so later layout can use them.
     */
    public NaviSectionInfoView(NaviActivity naviActivity) {
        super(naviActivity);
        loadCrossingImageSizes(naviActivity);
        this.naviActivity = naviActivity;
        this.layoutInflater = naviActivity.getLayoutInflater();
        this.navi = (NaviController) naviActivity.getNavi();
        this.orientation = naviActivity.getResources().getConfiguration().orientation;
        this.parentFrame =(FrameLayout) naviActivity.findViewById(parentViewId);
        this.parentFrame.addView(this);
        this.uiController = (NaviViewManager) naviActivity.getUIController();
        this.currentSection = null;
        this.portraitRegulationSet = new RegulationSectionInfoView(naviActivity);
        this.portraitNextRegulationSet = new RegulationSectionInfoView(naviActivity);
        this.landscapeRegulationSet = new RegulationSectionInfoView(naviActivity);
        this.landscapeNextRegulationSet = new RegulationSectionInfoView(naviActivity);
        // Decodes the lane bitmaps once per instance; every later lane cell reuses them.
        createDrawableCache();
    }

    /**
     * Re-posts itself as long as the adapter's refreshSkewerHeight returns true, then posts
     * uiRefreshTask once; openSkewerList starts it with a 1 ms delay. It stops without refreshing
     * if closeSkewerList has already dropped the adapter.
     */
    private class RetryRefreshTask implements Runnable {

        @Override
        public void run() {
            if (skewerAdapter == null) {
                return;
            }
            if (skewerAdapter.refreshSkewerHeight()) {
                handler.post(this);
            } else {
                handler.removeCallbacks(this);
                handler.post(uiRefreshTask);
            }
        }
    }

    /**
     * Copies naviActivity into a local before use, so a release between the check and the call
     * cannot turn it into a null dereference.
     */
    private class UiRefreshTask implements Runnable {

        @Override
        public void run() {
            final NaviActivity activity = naviActivity;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.getNaviUiController() != null) {
                        activity.getNaviUiController().refreshFindNewRoute();
                    }
                }
            });
        }
    }

    /**
     * Only the last entry of a list of two or more, else "". For ["Gate A", "Turn left"] it gives
     * "Turn left", while joinLines gives "Gate A".
     */
    public static String lastLineOf(List list) {
        return hasMultipleItems(list) ? (String) list.get(list.size() - 1) : "";
    }

    /**
     * Sends the skewer adapter the section index and distance tag that the panel updates last
     * stored in the holder; with animate set, the adapter's key is reset first.
     */
    private void updateSkewerSelection(boolean animate) {
        if (skewerAdapter != null && currentViewSet != null) {
            if (animate) {
                skewerAdapter.resetKey();
            }
            skewerAdapter.updateKey(currentViewSet.selectedIndex, currentViewSet.tag);
        }
    }

    /**
     * touchCoord is Y in portrait and X in landscape. Opening needs a move of more than
     * swipeThreshold toward larger values, closing a move of more than swipeThreshold toward
     * smaller ones: a touch down at y = 100 that reaches y = 301 opens the list (201 > 200).
     * Resetting touchStartCoord stops the same gesture from toggling again.
     */
    private void handleSwipe(float touchCoord) {
        NaviController controller = this.navi;
        if (controller == null) {
            return;
        }
        if (!isCarOrBicycle(controller)) {
            return;
        }
        // A swipe longer than the threshold toggles the skewer list
        if (isSkewerOpen()) {
            if (touchStartCoord - touchCoord > swipeThreshold) {
                setSkewerOpen(false, true);
                touchStartCoord = -1;
            }
        } else if (touchCoord - touchStartCoord > swipeThreshold) {
            setSkewerOpen(true, true);
            touchStartCoord = -1;
        }
    }

    /**
     * Every lane view and icon placeholder sits below the car caption; callers add the horizontal
     * rule.
     */
    private RelativeLayout.LayoutParams createLaneLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, carCaptionId);
        return layoutParams;
    }

    /**
     * Maps a lane index and child column to a view id: lane 2, column 5 gives 2 * 19 + 100 + 5 =
     * 143.
     */
    private static int laneViewId(int i, int i2) {
        return (i * laneCellCount) + 100 + i2;
    }

    /**
     * An empty or unparsable preference string keeps the default. The value is scaled by the
     * crossingview_scale dimension and rounded by adding 0.5 before the int cast: 315 with a scale
     * of 1.5 gives 472.5 + 0.5, which is 473. A null activity yields 0.
     */
    private static int readScaledDimension(Activity activity, String key, int defaultValue) {
        if (activity == null) {
            return 0;
        }
        float dimension = activity.getResources().getDimension(AppResources.dimen.crossingview_scale);
        int result = defaultValue;
        String value = PreferenceCache.getCachedString(key, "");
        if (value.length() != 0) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {}
        }
        return (int) ((((float) result) * dimension) + 0.5f);
    }

    /**
     * Both crossing heights default to 315 before scaling; the edge width and padding go through
     * readCrossingFloat instead.
     */
    private static void loadCrossingImageSizes(Activity activity) {
        portraitCrossingHeight = readScaledDimension(activity, "cross_image_height_portrait", 315);
        landscapeCrossingHeight = readScaledDimension(activity, "cross_image_height_landscape", 315);
        crossingEdgeWidth = (int) readCrossingFloat("cross_image_edge_width", 1.5f);
        crossingPadding = (int) readCrossingFloat("cross_image_padding", 3.75f);
        laneLandImageSize = activity.getResources().getDimension(AppResources.dimen.navi_section_info_lane_land_image_size);
    }

    /**
     * 1 in landscape and 0 in portrait, passed to NaviSectionDisplay as the icon type of the
     * current-section arrows.
     */
    private static int landscapeFlag(Context context) {
        return NaviSectionDisplay.isLandscape(context) ? 1 : 0;
    }

    /**
     * Only asks the first-step view, when there is one, to refresh its layout; nothing is hidden
     * here.
     */
    private void dismissFirstStepView(NaviViewManager uiController) {
        NaviFirstStepView naviFirstStepView = uiController.getFirstStepView();
        if (naviFirstStepView != null) {
            naviFirstStepView.refreshLayout();
        }
    }

    /**
     * Returns null when the found view is missing or is not an ImageView, so callers need only a
     * null check.
     */
    private ImageView getImageViewById(int i) {
        if (naviActivity == null) {
            return null;
        }
        View findCachedView = findCachedView(i);
        return findCachedView instanceof ImageView ? (ImageView) findCachedView : null;
    }

    private void setLaneChildVisibility(SparseArray sparseArray, int laneIndex, int childIndex, int visibility) {
        View v = (View) sparseArray.get(laneViewId(laneIndex, childIndex));
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Copies the controller's guide texts into a mutable ArrayList. It returns null when the
     * controller or its texts are null, and hasMultipleItems treats null like a list of fewer than
     * two.
     */
    public static ArrayList getSectionNameList(NaviController naviController) {
        if (naviController != null) {
            String[] guideTexts = naviController.getGuideTexts();
            if (guideTexts != null) {
                return new ArrayList(Arrays.asList(guideTexts));
            }
        }
        return null;
    }

    /**
     * Rebuilds the panel for the current orientation. inflateLayout must come first, because it
     * picks currentViewSet, and every cached lookup after it depends on that choice.
     */
    private void refreshLayout() {
        final NaviActivity activity = naviActivity;
        if (activity == null) {
            return;
        }
        // The orientation is stored even while hidden, so the next show inflates the right layout.
        this.orientation = activity.getResources().getConfiguration().orientation;
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        inflateLayout();
        updateLaneSelection();
        dismissFirstStepView((NaviViewManager) activity.getUIController());
        setupSkewerButton();
        RelativeLayout laneLayout = getLaneLayout();
        if (laneLayout == null) {
            return;
        }
        // The lane layout is cached per orientation, so its 576 image views are created only the
        // first time that layout is shown.
        if (laneLayout.getChildCount() == 0) {
            addLaneViews(activity, laneLayout);
        }
        // The tap area is sized from the skewer button's measured size, which setTapArea waits for
        // by re-posting itself.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTapArea(activity);
            }
        });
        // Any failure to build the lookup is swallowed and leaves iconLookup null;
        // updateSectionIcons then shows no icons, and openSkewerList does nothing but hide the
        // next-section area.
        try {
            if (this.iconLookup == null) {
                this.iconLookup = new SapaIconLookup(activity);
            }
        } catch (Throwable th) {}
        AbsListView skewerView = getSkewerViewOrNull();
        if (skewerView != null) {
            skewerView.setOnScrollListener(this);
        }
        View findCachedView = findCachedView(skewerBackButtonId);
        if (findCachedView != null) {
            findCachedView.setOnClickListener(this);
        }
        View findCachedView2 = findCachedView(displayAreaId);
        if (findCachedView2 != null) {
            findCachedView2.setOnClickListener(this);
            findCachedView2.setOnTouchListener(this);
        }
        if (isLandscape()) {
            setCrossingTouchListener(activity, crossingImageLandId);
            setCrossingTouchListener(activity, crossingCloseLandId);
        } else {
            setCrossingTouchListener(activity, crossingImagePortOpenId);
            setCrossingTouchListener(activity, crossingImagePortCloseId);
            setCrossingTouchListener(activity, crossingClosePortOpenId);
            setCrossingTouchListener(activity, crossingClosePortCloseId);
        }
        resetCrossing();
        // Keeps the list open only while it was open and the route has not ended; the trailing "&&
        // true" leaves the value unchanged.
        boolean highwayMode = (isSkewerOpen() && this.navi != null ? !this.navi.isRouteEnded() : false) && true;
        setHighwayMode(highwayMode);
        // The focus edge is shown only when the list stays open and the adapter's selected
        // position is 1.
        setVisibilityFocus(highwayMode && (this.skewerAdapter != null && this.skewerAdapter.getSelectedPos() == 1) && true);
        updateBackground(activity.getNavi());
        refreshSectionInfo(true);
        this.lastLayoutOrientation = this.orientation;
    }

    /**
     * 6 in landscape and 5 in portrait; applyDirectionIcon passes it as the icon type of the
     * next-section arrow.
     */
    private static int laneColumnCount(Context context) {
        return NaviSectionDisplay.isLandscape(context) ? 6 : 5;
    }

    /**
     * With a fixed position it returns the straight-line distance from the current position to the
     * goal, the square root of GeoMath.squaredDistance over the millisecond coordinates (a squared
     * distance of 9 gives 3). It returns 0 if either point is missing. Otherwise the controller's
     * remaining distance for the section is used. The controller must be non-null.
     */
    public static float getRemainingDistance(NaviController controller, int index) {
        if (controller.isPositionFixed()) {
            GeoPoint p = controller.getGoal();
            GeoPoint q = controller.getCurrentPos();
            if (p != null && q != null) {
                return (float) Math.sqrt((double) GeoMath.squaredDistance(q.xMilliSec, q.yMilliSec, p.xMilliSec, p.yMilliSec));
            }
            return 0.0f;
        }
        return controller.getRestDistance(index);
    }

    /**
     * Writes one character per lane, "1" when attr_on is set and "0" otherwise: lanes on, off, on
     * give "101". Unlike updateLaneImages it also counts lanes whose mapped attribute is 0, and it
     * is empty for an ended route or a null section.
     */
    private String buildLaneBits(NaviController naviController, NaviSection naviSection) {
        StringBuilder sb = new StringBuilder();
        if (!naviController.isRouteEnded() && naviSection != null) {
            for (Lane lane : naviSection.lane) {
                sb.append(lane.attr_on ? "1" : "0");
            }
        }
        return sb.toString();
    }

    /**
     * i is the current guide section and i2 the next one. Only car routes show the area; bicycle
     * and walking hide it because isCar alone is tested here. An i2 outside the route's section
     * array leaves the area unchanged.
     */
    private void updateNextSection(final NaviActivity naviActivity, NaviController naviController, int i, int i2, NaviSection naviSection) {
        FrameLayout frameLayout = (FrameLayout) findCachedView(nextSectionAreaId);
        if (!naviController.isCar()) {
            if (frameLayout != null && frameLayout.getVisibility() != View.GONE) {
                frameLayout.setVisibility(View.GONE);
            }
        } else if (frameLayout != null) {
            final SkewerListHolder skewerListHolder = currentViewSet;
            if (skewerListHolder != null) {
                NaviRoute routeOrEmpty = naviController.getRouteOrEmpty();
                if (routeOrEmpty == null) {
                    return;
                }
                if (i2 >= routeOrEmpty.getNaviInfo().section.length) {
                    return;
                }
                // The distance is cleared when the direction view is missing or has no background
                // drawable, unless the route has ended.
                updateNextDistanceText(naviController, applyDirectionIcon(naviActivity, naviController, i2, nextDirectionId) && !naviController.isRouteEnded(), i, i2);
                updateCaption(naviController, naviSection, nextCaptionId);
            }
        }
    }

    /**
     * An empty or unparsable preference string keeps the default; the result is in map pixels as
     * ScreenInfo.toMapPixels converts it.
     */
    private static double readCrossingFloat(String key, float defaultValue) {
        String value = PreferenceCache.getCachedString(key, "");
        float result = defaultValue;
        if (value.length() != 0) {
            try {
                result = Float.parseFloat(value);
            } catch (NumberFormatException e) {}
        }
        return ScreenInfo.toMapPixels(result);
    }

    /**
     * section is the current guide section and section1 the next. The text shows the distance to
     * section1, and it is blanked when the caller asks or section is 0.
     */
    private void updateNextDistanceText(final NaviController naviController, boolean distText1, int section, int section1) {
        SkewerListHolder skewerListHolder = currentViewSet;
        if (skewerListHolder == null) {
            return;
        }
        int rem = (int) getRemainingDistance(naviController, section);
        int rem1 = (int) getRemainingDistance(naviController, section1);
        String dist = NaviSectionDisplay.formatDistanceValue(rem1);
        String distUnit = NaviSectionDisplay.getDistanceUnitLabel(rem1);
        boolean hidden = distText1 || section == 0;

        if (hidden) {
            dist = "";
            distUnit = "";
        }
        // refreshSectionInfo runs this after updateCurrentSection, so when the next area is
        // updated its distance replaces the current one in tag before updateSkewerSelection reads
        // it.
        skewerListHolder.tag = dist + distUnit;
        TextView dt = (TextView) findCachedView(nextDistanceId);
        TextView dtUnit = (TextView) findCachedView(nextDistanceUnitId);
        NaviSectionDisplay.setTextIfChanged(dt, dist);
        NaviSectionDisplay.setTextIfChanged(dtUnit, distUnit);
        NaviController currentNavi = this.navi;
        // A bridge at the next section uses the pay short-distance threshold from resources; any
        // other section uses the normal one.
        final int isBridgeAt = currentNavi != null && currentNavi.isBridgeAt(section1) ? naviActivity.getResources().getInteger(AppResources.integer.navi_next_section_short_distance_pay) : naviActivity.getResources().getInteger(AppResources.integer.navi_next_section_short_distance_normal);

        final int notViaSectColor;
        // The notice color marks a short gap between the two guide points: a threshold of 300 with
        // rem 500 and rem1 700 gives 700 - 500 = 200, which is within 300. The color is only set
        // when it differs, to avoid needless redraws.
        if (isBridgeAt >= rem1 - rem) {
            notViaSectColor = ContextCompat.getColor(naviActivity, AppResources.color.navi_next_section_notice_text_color);
        } else {
            notViaSectColor = ContextCompat.getColor(naviActivity, AppResources.color.navi_next_section_normal_text_color);
        }
        if (dt.getCurrentTextColor() != notViaSectColor) {
            dt.setTextColor(notViaSectColor);
        }
        if (dtUnit.getCurrentTextColor() != notViaSectColor) {
            dtUnit.setTextColor(notViaSectColor);
        }
    }

    /**
     * Picks the panel background from orientation, mode and whether the displayed guide section is
     * indoor. Portrait uses the underground or walk-underground image for indoor sections and the
     * plain or walk image otherwise. Landscape only distinguishes indoor from outdoor.
     */
    private void updateBackground(Navi navi) {
        int tmpDraw;
        ImageView v = (ImageView) findCachedView(bgId);
        SkewerListHolder skewerListHolder = currentViewSet;
        if (v != null && skewerListHolder != null) {
            if (navi == null) {
                return;
            }
            int currentSectionNo = navi.getStatus().section;
            // A negative section number means no usable position yet, so the background is left as
            // it is; 0 is raised to 1 below, as in refreshSectionInfo.
            if (currentSectionNo < 0) {
                return;
            }
            int drawId = AppResources.drawable.navi_ui_section_info_bg_tt;

            if (currentSectionNo < 1) {
                currentSectionNo = 1;
            }
            int nearbyDisplayGuideSectionNo = navi.getNearbyDisplayGuideSectionNo(currentSectionNo);
            Section[] sections = navi.getRouteOrEmpty().getNaviInfo().section;
            if (nearbyDisplayGuideSectionNo >= sections.length) {
                return;
            }

            Section current = sections[nearbyDisplayGuideSectionNo];
            if (!isLandscape()) {
                tmpDraw = drawId;
                if (current.indoor == 1) {
                    tmpDraw = AppResources.drawable.navi_ui_section_info_ug_bg_tt;
                    if (!isCarOrBicycle(navi)) {
                        tmpDraw = AppResources.drawable.navi_ui_section_info_walk_ug_bg_tt;
                    }
                }
                drawId = tmpDraw;
                if (drawId == AppResources.drawable.navi_ui_section_info_bg_tt) {
                    drawId = tmpDraw;
                    if (!isCarOrBicycle(navi)) {
                        drawId = AppResources.drawable.navi_ui_section_info_walk_bg_tt;
                    }
                }
            } else {
                int drawId2 = AppResources.drawable.navi_ui_section_info_bg_yk;
                if (current.indoor == 1) {
                    drawId2 = AppResources.drawable.navi_ui_section_info_ug_bg_yk;
                }
                drawId = drawId2;
            }
            // The holder's index remembers the last background resource; 0 means none yet, so the
            // image is set on the first call and afterwards only when the choice changes.
            int prevBgSrc = skewerListHolder.index;
            if (prevBgSrc == 0 || drawId != prevBgSrc) {
                skewerListHolder.index = drawId;
                v.setImageResource(drawId);
            }
        }
    }

    private void hideView(int i) {
        setViewVisibility(i, false);
    }

    /**
     * Fills the car or walking panel for the displayed guide section and records the index in the
     * holder. Walking has four layouts. An ended route shows only the direction arrow. An indoor
     * section shows only the ticket-gate text and disables the indoor switch. A railway section
     * shows the direction and two captions. Any other section shows direction and distance.
     */
    private void updateCurrentSection(final NaviActivity naviActivity, final NaviController naviController, int sectionIndex, NaviSection naviSection) {
        RelativeLayout carPanel = (RelativeLayout) findCachedView(carId);
        RelativeLayout walkPanel = (RelativeLayout) findCachedView(walkId);
        SkewerListHolder skewerListHolder = currentViewSet;
        if (carPanel != null && walkPanel != null && skewerListHolder != null) {
            NaviRoute routeOrEmpty = naviController.getRouteOrEmpty();
            if (routeOrEmpty == null) {
                return;
            }
            Section[] sections = routeOrEmpty.getNaviInfo().section;
            if (sectionIndex >= sections.length) {
                return;
            }
            if (!isCarOrBicycle(naviController)) {
                if (carPanel.getVisibility() != View.GONE) {
                    carPanel.setVisibility(View.GONE);
                }
                if (walkPanel.getVisibility() != View.VISIBLE) {
                    walkPanel.setVisibility(View.VISIBLE);
                }
                RelativeLayout walkDistanceArea = (RelativeLayout) findCachedView(walkDistanceAreaId);
                RelativeLayout walkCaptionArea = (RelativeLayout) findCachedView(walkCaptionAreaId);
                RelativeLayout walkEntranceArea = (RelativeLayout) findCachedView(walkEntranceAreaId);
                ImageView directionView = (ImageView) findCachedView(directionId);
                if (naviController.isRouteEnded()) {
                    if (directionView.getVisibility() != View.VISIBLE) {
                        directionView.setVisibility(View.VISIBLE);
                    }
                    if (walkEntranceArea.getVisibility() != View.GONE) {
                        walkEntranceArea.setVisibility(View.GONE);
                    }
                    if (walkDistanceArea.getVisibility() != View.GONE) {
                        walkDistanceArea.setVisibility(View.GONE);
                    }
                    if (walkCaptionArea.getVisibility() != View.GONE) {
                        walkCaptionArea.setVisibility(View.GONE);
                    }
                    // The distance text is still written although its area is gone, so it is
                    // current if the area is shown again.
                    updateWalkDistance(naviController, sectionIndex, applyArrowIcon(naviActivity, naviController, sectionIndex));
                } else if (!NaviSectionDisplay.isRailwaySection(sections[sectionIndex])) {
                    if (NaviSectionDisplay.isIndoorSection(sections[sectionIndex])) {
                        this.uiController.setIndoorStatus(true);
                        setSwitchIndoorEnabled(false);
                        if (directionView.getVisibility() != View.GONE) {
                            directionView.setVisibility(View.GONE);
                        }
                        if (walkEntranceArea.getVisibility() != View.VISIBLE) {
                            walkEntranceArea.setVisibility(View.VISIBLE);
                        }
                        if (walkDistanceArea.getVisibility() != View.GONE) {
                            walkDistanceArea.setVisibility(View.GONE);
                        }
                        if (walkCaptionArea.getVisibility() != View.GONE) {
                            walkCaptionArea.setVisibility(View.GONE);
                        }
                    } else {
                        this.uiController.setIndoorStatus(false);
                        setSwitchIndoorEnabled(true);
                        if (directionView.getVisibility() != View.VISIBLE) {
                            directionView.setVisibility(View.VISIBLE);
                        }
                        if (walkDistanceArea.getVisibility() != View.VISIBLE) {
                            walkDistanceArea.setVisibility(View.VISIBLE);
                        }
                        if (walkCaptionArea.getVisibility() != View.GONE) {
                            walkCaptionArea.setVisibility(View.GONE);
                        }
                        if (walkEntranceArea.getVisibility() != View.GONE) {
                            walkEntranceArea.setVisibility(View.GONE);
                        }
                    }
                    updateWalkDistance(naviController, sectionIndex, applyArrowIcon(naviActivity, naviController, sectionIndex));
                    updateTextViews();
                } else {
                    this.uiController.setIndoorStatus(false);
                    setSwitchIndoorEnabled(true);
                    if (directionView.getVisibility() != View.VISIBLE) {
                        directionView.setVisibility(View.VISIBLE);
                    }
                    if (walkDistanceArea.getVisibility() != View.GONE) {
                        walkDistanceArea.setVisibility(View.GONE);
                    }
                    if (walkCaptionArea.getVisibility() != View.VISIBLE) {
                        walkCaptionArea.setVisibility(View.VISIBLE);
                    }
                    if (walkEntranceArea.getVisibility() != View.GONE) {
                        walkEntranceArea.setVisibility(View.GONE);
                    }
                    updateWalkDistance(naviController, sectionIndex, applyArrowIcon(naviActivity, naviController, sectionIndex));
                    updateCaption1(naviController, sectionIndex, naviSection);
                    updateCaption2(naviController, sectionIndex, naviSection);
                }
            } else {
                if (carPanel.getVisibility() != View.VISIBLE) {
                    carPanel.setVisibility(View.VISIBLE);
                }
                if (walkPanel.getVisibility() != View.GONE) {
                    walkPanel.setVisibility(View.GONE);
                }
                // For car and bicycle, lane images are drawn only when updateSectionIcons reports
                // that the section has no icons.
                updateCurrentDistance(naviController, applyDirectionIcon(naviActivity, naviController, sectionIndex, directionId) && !naviController.isRouteEnded(), sectionIndex);
                updateCaption(naviController, naviSection, carCaptionId);
                updateLaneImages(naviController, naviSection, updateSectionIcons(naviSection));
            }
            skewerListHolder.selectedIndex = sectionIndex;
        }
    }

    /**
     * Sets the arrow background and icon for the current or the next direction view. The next view
     * uses laneColumnCount as the icon type and scales both images to the next-section dimensions,
     * while the current view uses landscapeFlag without scaling. It returns true when the view is
     * not an ImageView or getBackgroundDrawable gives 0, and callers use that to blank the
     * distance.
     */
    private boolean applyDirectionIcon(Activity activity, NaviController controller, int section, int directionId) {
        View view = findCachedView(directionId);
        boolean newVisible = true;
        if (!(view instanceof ImageView)) {
            return true;
        }
        ImageView imageView = (ImageView) view;
        int arrowId = NaviSectionDisplay.getBackgroundDrawable(controller, section, 0);
        int iconType = 0;
        int defWidth = 0;
        int defHeight = 0;
        if (directionId == nextDirectionId) {
            iconType = laneColumnCount(activity);
            if (NaviSectionDisplay.isLandscape(this.naviActivity)) {
                defWidth = (int) this.naviActivity.getResources().getDimension(AppResources.dimen.navi_next_section_info_direction_icon_land_width);
                defHeight = (int) this.naviActivity.getResources().getDimension(AppResources.dimen.navi_next_section_info_direction_icon_land_height);
            } else {
                defWidth = (int) this.naviActivity.getResources().getDimension(AppResources.dimen.navi_next_section_info_direction_icon_port_width);
                defHeight = (int) this.naviActivity.getResources().getDimension(AppResources.dimen.navi_next_section_info_direction_icon_port_height);
            }
            // The next-section background is decoded afresh on every call rather than taken from
            // the holder's cache, because it is scaled to a size that depends on orientation.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), arrowId));
            imageView.setBackground(NaviSectionDisplay.scaleDrawable(this.naviActivity, bitmapDrawable, defWidth, defHeight));
        } else {
            int iconType2 = landscapeFlag(activity);
            imageView.setBackgroundResource(arrowId);
            iconType = iconType2;
        }

        applyCachedIcon(activity, imageView, NaviSectionDisplay.getNavigationArrowDrawable(controller, section, iconType), defWidth, defHeight);
        if (arrowId != 0) {
            newVisible = false;
        }
        return newVisible;
    }

    /**
     * Clears the crossing image and close-button views of the current orientation and marks the
     * crossing as not shown, which makes setCrossingButtonVisibility hide the close buttons. When
     * b is set, the activity is also asked to hide its own crossing display.
     */
    private void hideSectionInfo(boolean b) {
        if (b && this.naviActivity != null) {
            naviActivity.hideCrossingFromUI();
        }

        if (isLandscape()) {
            clearImageView(crossingImageLandId);
            clearImageView(crossingCloseLandId);
        } else {
            clearImageView(crossingImagePortOpenId);
            clearImageView(crossingImagePortCloseId);
            clearImageView(crossingClosePortOpenId);
            clearImageView(crossingClosePortCloseId);
        }
        this.crossingShown = false;
    }

    /**
     * Walking counterpart of applyDirectionIcon: it always targets the current direction view,
     * uses the turn-arrow drawable and never scales, with the same return rule.
     */
    private boolean applyArrowIcon(Activity activity, NaviController controller, int section) {
        View view = findCachedView(directionId);
        boolean newVisible = true;
        if (!(view instanceof ImageView)) {
            return true;
        }
        ImageView imageView = (ImageView) view;
        int arrowId = NaviSectionDisplay.getBackgroundDrawable(controller, section, 0);
        imageView.setBackgroundResource(arrowId);
        applyCachedIcon(activity, imageView, NaviSectionDisplay.getTurnArrowDrawable(controller, section, landscapeFlag(activity)), 0, 0);
        if (arrowId != 0) {
            newVisible = false;
        }
        return newVisible;
    }

    /**
     * Detaches the adapter first so a pending RetryRefreshTask stops, then hides the back button
     * and the list and restores the pull-open icon. In portrait it swaps the crossing image to the
     * closed-list view. The old adapter is kept in previousSkewerAdapter so the next open can copy
     * its state.
     */
    private void closeSkewerList(Activity activity, ListView listView, ImageView image, View view) {
        NaviSectionInfoView naviSectionInfoView;
        NaviSkewerAdapter adapter = this.skewerAdapter;
        this.skewerAdapter = null;
        naviSectionInfoView = NaviSectionInfoView.this;
        naviSectionInfoView.hideView(skewerBackButtonId);
        this.skewerOpen = false;
        listView.setVisibility(View.GONE);
        this.naviActivity.updateMapSelectButtonViewMaxFloorNum();
        boolean landscape = isLandscape();
        int iconId = landscape ? AppResources.drawable.navi_ui_pull_open_yk : AppResources.drawable.navi_ui_pull_open_tt;
        applyCachedIcon(activity, image, iconId, 0, 0);
        if (!landscape) {
            naviSectionInfoView = NaviSectionInfoView.this;
            naviSectionInfoView.hideView(crossingImagePortOpenId);
            naviSectionInfoView = NaviSectionInfoView.this;
            naviSectionInfoView.showView(crossingImagePortCloseId);
        }

        NaviController controller = this.navi;
        if (controller != null) {
            Navi.Status status = controller.getStatus();
            if (status != null) {
                int routeSection = status.section;
                // Same section clamping as refreshSectionInfo; the next-section area returns for
                // car routes only when a next guide section exists.
                if (routeSection < 1) {
                    routeSection = 1;
                }
                int displayGuide = controller.getNearbyDisplayGuideSectionNo(routeSection);
                int nextSectionNo = controller.getNearbyDisplayGuideSectionNo(displayGuide + 1);
                NaviSection nextSection = null;
                if (nextSectionNo >= 0) {
                    nextSection = NaviSectionDisplay.getNaviSectionAt(controller, nextSectionNo);
                }
                boolean car = controller.isCar();
                if (car && nextSection != null) {
                    View nextSectionArea = findCachedView(nextSectionAreaId);
                    if (nextSectionArea != null) {
                        nextSectionArea.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        this.previousSkewerAdapter = adapter;
        this.handler.post(this.uiRefreshTask);
    }

    /**
     * Splits the guide texts between the two ticket-gate views: all but the last go to the
     * entrance text, the last to the instruction. With ["Gate A", "Turn left"] the entrance shows
     * "Gate A" and the instruction "Turn left". With fewer than two entries the entrance shows the
     * default string and the instruction is hidden.
     */
    private void updateTextViews() {
        if (currentViewSet == null) {
            return;
        }

        TextView waTextView = (TextView) findCachedView(walkEntranceStrId);
        // setFallbackLineSpacing exists only from API level 28, hence the version check.
        if (DeviceCapabilities.isPieOrLater()) {
            waTextView.setFallbackLineSpacing(false);
        }
        TextView instructionTextView = (TextView) findCachedView(walkEntranceInstructionId);
        ArrayList sectionNames = getSectionNameList(this.navi);
        String waString = joinLines(sectionNames);
        String instruction = lastLineOf(sectionNames);
        if (hasMultipleItems(sectionNames)) {
            instructionTextView.setVisibility(View.VISIBLE);
        } else {
            instructionTextView.setVisibility(View.GONE);
        }
        NaviSectionDisplay.setTextIfChanged(waTextView, waString);
        NaviSectionDisplay.setTextIfChanged(instructionTextView, instruction);
    }

    /**
     * Binds each regulation view once, when its rootView is still null, to a container found
     * through the activity; it must run after inflateLayout has attached the current layout, or
     * the lookups find nothing.
     */
    private void bindRegulationViews(RegulationSectionInfoView regulationSectionInfoView, RegulationSectionInfoView nextSectionInfoView) {
        View container;
        if (regulationSectionInfoView.rootView == null) {
            container = (this.naviActivity.findViewById(AppResources.id.navi_section_info_regulation));
            if (container != null) {
                regulationSectionInfoView.bind(container);
            }
        }
        if (nextSectionInfoView.rootView == null) {
            container = (this.naviActivity.findViewById(AppResources.id.navi_ui_next_section_info_regulation));
            if (container != null) {
                nextSectionInfoView.bind(container);
            }
        }
    }

    /**
     * Lanes whose mapped attribute is 0 are skipped and take no column, so i counts only drawn
     * lanes. Each drawn lane shows its background when attr_on is set, the left line, and each
     * arrow cell whose bit is set: an attribute of 0b101 shows columns 3 and 5.
     */
    private void updateLaneImages(NaviController controller, NaviSection section, boolean updateIcon) {
        int i = 0;
        SparseArray<ImageView> laneLayout = getLaneChildImageViews();
        if (laneLayout == null) {
            return;
        }

        if (!controller.isRouteEnded() && section != null && updateIcon) {
            for (Lane lane : section.lane) {
                int laneAttr = NaviDisplayUtil.mapRoadAttributes(lane.id);
                if (laneAttr != 0) {
                    setLaneChildVisibility(laneLayout, i, 0, toVisibility(lane.attr_on));
                    setLaneChildVisibility(laneLayout, i, 1, View.VISIBLE);
                    setLaneChildVisibility(laneLayout, i, 2, View.INVISIBLE);
                    for (int offset = 0; offset < 16; offset++) {
                        setLaneChildVisibility(laneLayout, i, offset + 3, toVisibility((laneAttr & (1 << offset)) != 0));
                    }
                    i++;
                }
            }
        }

        // Only the last drawn lane shows its right line, which closes the row on the right.
        if (section != null && updateIcon) {
            if (i > 0) {
                setLaneChildVisibility(laneLayout, i - 1, 2, View.VISIBLE);
            }
        }

        if (isLandscape()) {
            applyLaneSize(laneLayout, i);
        }

        // Every column from the first unused lane to 29 is hidden; when updateIcon is false no
        // lane is drawn, so all 30 are hidden.
        while (i < 30) {
            for (int col = 0; col < laneCellCount; col++) {
                setLaneChildVisibility(laneLayout, i, col, View.GONE);
            }
            i++;
        }
    }

    /**
     * True for car or bicycle routes, which share the lane panel, swipes and the skewer list; a
     * null navi counts as walking.
     */
    static boolean isCarOrBicycle(Navi navi) {
        return navi != null && (navi.isCar() || navi.isBicycle());
    }

    /**
     * Car distance uses getRemainingDistance, so it becomes the straight-line distance to the goal
     * once the position is fixed; the text is blanked on request or for section 0.
     */
    private void updateCurrentDistance(final NaviController controller, boolean clearText, int section) {
        SkewerListHolder skewerListHolder = currentViewSet;
        if (skewerListHolder == null) {
            return;
        }
        int restDist = (int) getRemainingDistance(controller, section);
        String distStr = NaviSectionDisplay.formatDistanceValue(restDist);
        String unitStr = NaviSectionDisplay.getDistanceUnitLabel(restDist);
        if (clearText || section == 0) {
            distStr = "";
            unitStr = "";
        }
        skewerListHolder.tag = distStr + unitStr;
        TextView dtView = (TextView) findCachedView(carDistanceId);
        TextView dtUnitView = (TextView) findCachedView(carDistanceUnitId);
        NaviSectionDisplay.setTextIfChanged(dtView, distStr);
        NaviSectionDisplay.setTextIfChanged(dtUnitView, unitStr);
    }

    /**
     * Walking distance always uses the controller's remaining distance and the plain format
     * helpers, never the straight-line distance.
     */
    private void updateWalkDistance(final Navi navi, int section, boolean clearText) {
        SkewerListHolder skewerListHolder = currentViewSet;
        if (skewerListHolder == null) {
            return;
        }
        int restDist = (int) navi.getRestDistance(section);
        String distStr = NaviSectionDisplay.formatDistance(restDist);
        String unitStr = NaviSectionDisplay.getDistanceUnit(restDist);
        if (clearText || section == 0) {
            distStr = "";
            unitStr = "";
        }

        skewerListHolder.tag = distStr + unitStr;
        TextView dtView = (TextView) findCachedView(walkDistanceId);
        TextView dtUnitView = (TextView) findCachedView(walkDistanceUnitId);
        NaviSectionDisplay.setTextIfChanged(dtView, distStr);
        NaviSectionDisplay.setTextIfChanged(dtUnitView, unitStr);
    }

    /**
     * Reads the cached orientation field, not the live configuration; refreshLayout and
     * onConfigChanged keep it current.
     */
    private boolean isLandscape() {
        return this.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Icons are looked up by section code on first use and stored on the section, so later
     * refreshes reuse them. Only six placeholders exist (ids 670 to 675), so any icon past the
     * sixth has no view. A null section or a missing iconLookup leaves noIcons true, and the lanes
     * are drawn instead.
     */
    private boolean updateSectionIcons(NaviSection naviSection) {
        int i;
        SparseArray<ImageView> laneViewSet = getLaneChildImageViews();
        if (laneViewSet == null) {
            return false;
        }

        // true when the section has no icons, so the lanes are shown instead
        boolean noIcons = true;
        int iconCount = 0;
        if (naviSection != null) {
            if (this.iconLookup != null) {
                SectionIcon[] sectionIcons = naviSection.getSectionIcons();
                if (sectionIcons == null) {
                    sectionIcons = this.iconLookup.findIcons(naviSection.code);
                    naviSection.setSectionIcons(sectionIcons);
                }

                int iconIndex = 0;
                for (SectionIcon icon : sectionIcons) {
                    View iconView = (View) laneViewSet.get(nextIconBaseId + iconIndex);
                    if (iconView != null) {
                        iconView.setVisibility(View.VISIBLE);
                        icon.setLargeIcon((ImageView) iconView, this.naviActivity);
                    }
                    iconIndex++;
                }

                noIcons = sectionIcons.length == 0;
                iconCount = iconIndex;
            }
        }

        // Placeholders past the last filled icon are hidden; with no icons all six are.
        for (i = iconCount; i < 6; i++) {
            View iconPlaceholderView = (View) laneViewSet.get(nextIconBaseId + i);
            if (iconPlaceholderView != null) {
                iconPlaceholderView.setVisibility(View.GONE);
            }
        }

        return noIcons;
    }

    /**
     * Column 0 of a lane; addLaneColumn also chains the next lane to the right of this view.
     */
    private ImageView createSelectedBackground(Activity a, int lane) {
        return createLaneImageView(a, lane, 0, AppResources.drawable.navi_ui_lane_selected_bg);
    }

    private void updateCaption(NaviController controller, NaviSection section, int captionId) {
        String caption = "";
        if (!controller.isRouteEnded() && section != null) {
            caption = NaviSectionDisplay.getCaptionOrDefault(section);
        }
        TextView capView = (TextView) findCachedView(captionId);
        if (capView != null) {
            NaviSectionDisplay.setTextIfChanged(capView, caption);
        }
    }

    /**
     * Arrow cell col (0 to 15) sits at child column col + 3, after the background and the two
     * lines.
     */
    private ImageView createLaneCell(Activity a, int lane, int col) {
        return createLaneImageView(a, lane, col + 3, NaviDisplayUtil.getLaneArrowIcon(col));
    }

    /**
     * With a null section the first caption is set to "".
     */
    private void updateCaption1(Navi navi, int section, NaviSection naviSection) {
        String caption1 = "";
        if (naviSection != null) {
            caption1 = NaviSectionDisplay.getCaptionLongPhrase(navi, section, naviSection);
        }
        TextView caption1View = (TextView) findCachedView(walkCaption1Id);
        NaviSectionDisplay.setTextIfChanged(caption1View, caption1);
    }

    /**
     * Cells start INVISIBLE until updateLaneImages decides. The bitmaps come from
     * drawableCache and are shared by every lane.
     */
    private ImageView createLaneImageView(Activity a, int lane, int col, int resId) {
        AppCompatImageView laneImage = new AppCompatImageView(a);
        laneImage.setId(laneViewId(lane, col));
        laneImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (drawableCache == null) {
            return null;
        }

        // A resource id that createDrawableCache did not store gives null here.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.drawableCache.get(resId);
        NaviSectionDisplay.setImageIfChanged(laneImage, bitmapDrawable);
        laneImage.setVisibility(View.INVISIBLE);
        return laneImage;
    }

    /**
     * Unlike updateCaption1, the phrase is requested even when naviSection is null.
     */
    private void updateCaption2(Navi navi, int section, NaviSection naviSection) {
        String caption2 = NaviSectionDisplay.getDirectionLongPhrase(navi, section, naviSection);
        TextView caption2View = (TextView) findCachedView(walkCaption2Id);
        NaviSectionDisplay.setTextIfChanged(caption2View, caption2);
    }

    /**
     * Column 1; updateLaneImages shows it for every drawn lane.
     */
    private ImageView createLeftLineView(Activity a, int lane) {
        return createLaneImageView(a, lane, 1, AppResources.drawable.navi_ui_lane_line_l);
    }

    private void updateTapVisibility() {
        if (naviActivity == null) {
            return;
        }
        setTapVisibility(findCachedView(skewerTapId));
        setTapVisibility(getSkewerButton());
    }

    /**
     * Column 2; updateLaneImages shows it only on the last drawn lane.
     */
    private ImageView createRightLineView(Activity a, int lane) {
        return createLaneImageView(a, lane, 2, AppResources.drawable.navi_ui_lane_line_r);
    }

    /**
     * Looks the controller up again through the activity, while setSwitchIndoorEnabled uses the
     * one saved in the constructor.
     */
    private void updateIndoorSwitch() {
        if (naviActivity == null) {
            return;
        }

        NaviViewManager uiController = naviActivity.getNaviUiController();
        if (uiController == null) {
            return;
        }

        NaviSwitchIndoorButtonView switchButton = uiController.getSwitchIndoorButtonView();
        if (switchButton != null) {
            switchButton.updatePlacement();
        }
    }

    /** The indoor switch button is disabled while the current section is indoors. */
    private void setSwitchIndoorEnabled(boolean enabled) {
        NaviSwitchIndoorButtonView switchButton = uiController.getSwitchIndoorButtonView();
        if (switchButton != null) {
            switchButton.setEnabled(enabled);
        }
    }

    /**
     * Starts empty and INVISIBLE; updateSectionIcons later shows it and sets the icon.
     */
    private ImageView createPlaceholderView(Activity a, int iconId) {
        AppCompatImageView icon = new AppCompatImageView(a);
        icon.setId(iconId);
        icon.setVisibility(View.INVISIBLE);
        return icon;
    }

    /**
     * -2 is WRAP_CONTENT. With eight or more lanes each cell becomes a square of seven lane-image
     * widths divided by the lane count: a size of 60 and 10 lanes gives 60 * 7 / 10 = 42. Layout
     * is requested only for cells whose size changes.
     */
    private void applyLaneSize(SparseArray sparseArray, int lanecount) {
        int width = -2;
        if (lanecount >= 8) {
            width = (int) ((laneLandImageSize * 7.0f) / ((float) lanecount));
        }
        for (int lane = 0; lane < lanecount; lane++) {
            for (int col = 0; col < laneCellCount; col++) {
                View cell = (View) sparseArray.get(laneViewId(lane, col));
                if (cell != null) {
                    ViewGroup.LayoutParams layoutParams = cell.getLayoutParams();
                    if (layoutParams.width != width || layoutParams.height != width) {
                        layoutParams.width = width;
                        layoutParams.height = width;
                        cell.requestLayout();
                    }
                }
            }
        }
    }

    private static int toVisibility(boolean b) {
        return NaviSectionDisplay.toVisibility(b);
    }

    /**
     * Handles the back button: it scrolls the list to its last item. It returns true for that
     * button even when no list or adapter exists, so onClick stops there.
     */
    private boolean onSkewerButtonClick(View view) {
        if (naviActivity == null) {
            return false;
        }

        if (view != findCachedView(skewerBackButtonId)) {
            return false;
        }

        ListView listView = getSkewerViewOrNull();
        Adapter adapter = this.skewerAdapter;
        if (listView != null && adapter != null) {
            listView.setSelection(adapter.getCount() - 1);
            addLog("M|10062");
        }
        return true;
    }

    /**
     * Toggles the list when the tap area is clicked and logs the new state. It returns false for
     * an ended route or a missing list, which lets onClick try the next handler.
     */
    private boolean onTapAreaClick(View view) {
        if (naviActivity == null) {
            return false;
        }

        if (this.navi == null) {
            return false;
        }

        if (this.navi.isRouteEnded()) {
            return false;
        }

        if (view != findCachedView(displayAreaId) && view == findCachedView(skewerTapId)) {
            if (getSkewerViewOrNull() == null) {
                return false;
            }
            boolean open = !this.skewerOpen;

            setSkewerOpen(open, true);
            addLog("M|" + (open ? "631" : "632"));
            addLog("M|10065");
            return true;
        }
        return false;
    }

    /**
     * Clicks on the list view itself are claimed here so that onClick does nothing more for them.
     */
    private boolean isSkewerTapView(View view) {
        if (this.naviActivity == null) {
            return false;
        }

        return view == findCachedView(skewerId);
    }

    private int getImageHeight() {
        return isLandscape() ? landscapeCrossingHeight : portraitCrossingHeight;
    }

    private ImageView getSkewerButton() {
        return this.currentViewSet == null ? null : this.currentViewSet.iconView;
    }

    /**
     * Sizes the params to the drawable's intrinsic size; views without a drawable, such as icon
     * placeholders, keep WRAP_CONTENT.
     */
    private static RelativeLayout.LayoutParams applyDrawableSize(RelativeLayout.LayoutParams layoutParams, ImageView imageView) {

        Drawable d = imageView.getDrawable();
        if (d == null) {
            return layoutParams;
        }

        layoutParams.width = d.getIntrinsicWidth();
        layoutParams.height = d.getIntrinsicHeight();
        return layoutParams;
    }

    /**
     * Scales the crossing bitmap to the preference height while keeping its aspect ratio, then
     * adds the white edge on each side. A 400 x 300 bitmap with height 315, edge 1 and padding 3
     * gives totalEdge 5, width 400 * 315 / 300 + 5 = 425 and height 320. The division is integer
     * division.
     */
    private void showImageView(BitmapDrawable drawable, int viewId, boolean bitmapVisible) {
        if (!bitmapVisible) {
            clearImageView(viewId);
            return;
        }

        ImageView imageView = getImageViewById(viewId);
        if (imageView == null) {
            return;
        }
        NaviSectionDisplay.setImageIfChanged(imageView, drawable);
        int height = getImageHeight();
        int totalEdge = (crossingEdgeWidth * 2) + crossingPadding;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        Bitmap bitmap = drawable.getBitmap();

        if (bitmap != null) {
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            layoutParams.width = ((bmpWidth * height) / bmpHeight) + totalEdge;
        } else {
            layoutParams.width = totalEdge;
        }

        layoutParams.height = height + totalEdge;
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the close icon in the given view or clears that view, which stays INVISIBLE.
     */
    private void showCloseButton(int imageViewId, boolean buttonVisible) {
        if (buttonVisible) {
            ImageView closeButton = getImageViewById(imageViewId);
            if (closeButton == null) {
                return;
            }

            applyCachedIcon(this.naviActivity, closeButton, AppResources.drawable.view_close, 0, 0);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            clearImageView(imageViewId);
        }
    }

    /**
     * The activity's crossing view receives the touches on the crossing images and their close
     * buttons.
     */
    private void setCrossingTouchListener(NaviActivity activity, int id) {
        View crossingView = findCachedView(id);
        if (crossingView != null) {
            crossingView.setOnTouchListener(activity.getCrossingView());
        }
    }

    /**
     * Runs everything on the UI thread. When the state changes, the crossing is hidden first (and
     * removed from the map popup when showMapPopup is set), and a close also notifies the
     * activity. A close request always blurs the panel, even when the list was already closed.
     */
    private void setSkewerOpen(final boolean open, final boolean showMapPopup) {
        final NaviActivity activity = this.naviActivity;
        final NaviController controller = this.navi;
        if (activity == null) {
            return;
        }

        if (controller == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSkewerOpen() != open) {
                    hideSectionInfo(showMapPopup);
                    if (open == false) {
                        activity.onCloseSkewer();
                    }
                }

                if (open == false) {
                    activity.blurSectionInfoView();
                }

                ListView skewerListView = getSkewerViewOrNull();
                ImageView tapImage = getSkewerButton();
                View tapArea = findCachedView(skewerTapId);
                // Nothing more happens unless the list, the button and the tap area of the current
                // layout all exist.
                if (skewerListView == null || tapImage == null || tapArea == null) {
                    return;
                }

                setCrossingButtonVisibility(open);
                if (open) {
                    openSkewerList(activity, controller, skewerListView, tapImage, tapArea, showMapPopup);
                } else {
                    closeSkewerList(activity, skewerListView, tapImage, tapArea);
                }
                updateTapVisibility();
            }
        });
    }

    /**
     * Runs only while the cache is empty, so a second call decodes nothing; the keys are the
     * drawable resource ids that createLaneImageView looks up.
     */
    private void createDrawableCache() {
        SparseArray drawableCache = this.drawableCache;
        if (drawableCache.size() != 0) {
            return;
        }

        for (int i : NaviDisplayUtil.laneArrowIcons) {
            drawableCache.put(i, new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), i)));
        }

        drawableCache.put(AppResources.drawable.navi_ui_lane_selected_bg, new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), AppResources.drawable.navi_ui_lane_selected_bg)));
        drawableCache.put(AppResources.drawable.navi_ui_lane_line_l, new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), AppResources.drawable.navi_ui_lane_line_l)));
        drawableCache.put(AppResources.drawable.navi_ui_lane_line_r, new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), AppResources.drawable.navi_ui_lane_line_r)));
    }

    /**
     * Lane 0 starts at the caption's left edge and each later lane starts right of the previous
     * lane's background. The lines and the 16 arrow cells are aligned to that background's left
     * edge, so they are drawn over it.
     */
    private void addLaneColumn(Activity activity, RelativeLayout relativeLayout, int lane) {
        RelativeLayout.LayoutParams params = createLaneLayoutParams();

        if (lane == 0) {
            params.addRule(RelativeLayout.ALIGN_LEFT, carCaptionId);
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, laneViewId(lane - 1, 0));
        }

        addLaneView(relativeLayout, params, createSelectedBackground(activity, lane));

        params = createLaneLayoutParams();
        params.addRule(RelativeLayout.ALIGN_LEFT, laneViewId(lane, 0));
        addLaneView(relativeLayout, params, createLeftLineView(activity, lane));

        for (int col = 0; col < 16; col++) {
            addLaneView(relativeLayout, params, createLaneCell(activity, lane, col));
        }

        addLaneView(relativeLayout, params, createRightLineView(activity, lane));
    }

    /**
     * 30 lanes of 19 views (570) plus six icon placeholders: 576 image views in all.
     */
    private void addLaneViews(Activity activity, RelativeLayout relativeLayout) {
        for (int lane = 0; lane < 30; lane++) {
            addLaneColumn(activity, relativeLayout, lane);
        }

        for (int i = 0; i < 6; i++) {
            addPlaceholderView(activity, relativeLayout, i);
        }
    }

    /**
     * Placeholder 0 aligns with the caption's left edge and each later one sits right of the one
     * before, forming one row from id 670 to 675.
     */
    private void addPlaceholderView(Activity activity, RelativeLayout relativeLayout, int index) {
        RelativeLayout.LayoutParams layoutParams = createLaneLayoutParams();
        int cellId = nextIconBaseId + index;
        int prevId = cellId - 1;

        if (index == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, carCaptionId);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, prevId);
        }

        addLaneView(relativeLayout, layoutParams, createPlaceholderView(activity, cellId));
    }

    /**
     * Landscape has one close button; portrait uses the button that matches the list state, open
     * or closed. All stay hidden until showCrossingImage has marked the crossing as shown.
     */
    private void setCrossingButtonVisibility(boolean open) {
        boolean showLandClose = this.isLandscape();
        boolean showCloseButton = !this.isLandscape() && open;
        boolean showClosePortBottom = !(this.isLandscape() || open);

        if (!crossingShown) {
            showLandClose = false;
            showCloseButton = false;
            showClosePortBottom = false;
        }

        if (this.isLandscape()) {
            this.showCloseButton(crossingCloseLandId, showLandClose);
        } else {
            this.showCloseButton(crossingClosePortOpenId, showCloseButton);
            this.showCloseButton(crossingClosePortCloseId, showClosePortBottom);
        }
    }

    /**
     * Makes the tap area match the skewer button, doubled along the swipe axis: a 48 x 48 button
     * gives 96 x 48 in landscape and 48 x 96 in portrait. It keeps re-posting itself every 100 ms
     * while the button is missing or not measured.
     */
    private void setTapArea(final Activity activity) {
        View tapArea = findCachedView(skewerTapId);
        if (tapArea == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = tapArea.getLayoutParams();
        View skewerButton = this.getSkewerButton();

        if (skewerButton == null || skewerButton.getWidth() == 0 || skewerButton.getHeight() == 0) {
            // Retry until the skewer button has been laid out
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTapArea(activity);
                }
            }, 100L);
            return;
        }

        layoutParams.width = skewerButton.getWidth();
        layoutParams.height = skewerButton.getHeight();
        if (NaviSectionDisplay.isLandscape(activity)) {
            layoutParams.width *= 2;
        } else {
            layoutParams.height *= 2;
        }

        tapArea.setOnClickListener(this);
        tapArea.setOnTouchListener(this);
        tapArea.requestLayout();
    }

    /**
     * Uses the flag kept by setVisibleSkewerButton; GONE lets the layout reclaim the space.
     */
    private void setTapVisibility(View skewerTap) {
        if (skewerTap == null) {
            return;
        }

        skewerTap.setVisibility(this.skewerButtonVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers each added lane view by id in the per-orientation array, which updateLaneImages
     * and updateSectionIcons read. Views with id 0 are never added.
     */
    private void addLaneView(RelativeLayout relativeLayout, RelativeLayout.LayoutParams layoutParams, ImageView imageView) {
        SparseArray laneViewSet = getLaneChildImageViews();
        if (laneViewSet == null) {
            return;
        }

        if (imageView.getId() == 0) {
            return;
        }

        layoutParams = applyDrawableSize(layoutParams, imageView);
        relativeLayout.addView(imageView, layoutParams);
        laneViewSet.put(imageView.getId(), imageView);
    }

    /**
     * Routed through findCachedView, so it only affects views of the current layout.
     */
    private void setViewVisibility(int viewId, boolean visible) {
        if (naviActivity == null) {
            return;
        }
        View targetView = findCachedView(viewId);
        if (targetView != null) {
            targetView.setVisibility(toVisibility(visible));
        }
    }

    private void addLog(String logId) {
        NaviActivity naviActivity = this.naviActivity;

        if (naviActivity != null) {
            naviActivity.addLog(logId);
        }
    }

    private void showView(int id) {
        setViewVisibility(id, true);
    }

    /**
     * INVISIBLE keeps the view's space, and both the image and the white background are removed.
     */
    private void clearImageView(int id) {
        ImageView imageView = getImageViewById(id);
        if (imageView == null) {
            return;
        }

        imageView.setImageDrawable(null);
        imageView.setBackgroundColor(0);
        imageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Strings longer than 15 characters keep only their last 14, prefixed by an ellipsis, so the
     * result is 15 characters long.
     */
    private static String abbreviateText(String text) {
        return text.length() > 15 ? "…" + text.substring(text.length() - 14) : text;
    }

    /**
     * The next-section area is always hidden, but the list opens only when iconLookup,
     * crossingTracker and skewerSectionArray all exist. Each open builds a new adapter that copies
     * the previous adapter's state; the previous adapter's drawables are cleared only after the
     * new one has loaded its own.
     */
    private void openSkewerList(NaviActivity activity, NaviController controller, ListView listView, ImageView image, View view, boolean showMapPopup) {
        View nextSectionArea = findCachedView(nextSectionAreaId);
        int displayMode = 8;
        if (nextSectionArea != null) {
            nextSectionArea.setVisibility(View.GONE);
        }
        SapaIconLookup lookup = this.iconLookup;
        TrafficUpdater tracker = this.crossingTracker;
        SparseArray sectionArray = this.skewerSectionArray;
        if (lookup != null && tracker != null && sectionArray != null) {
            this.skewerOpen = true;
            listView.setVisibility(View.VISIBLE);
            // Only a user-driven open changes the map display mode: 8 for bicycle and 1 otherwise.
            if (showMapPopup) {
                NaviController currentNavi = this.navi;
                if (currentNavi != null) {
                    int mode = !currentNavi.isBicycle() ? 1 : displayMode;
                    this.uiController.setSkewerDisplayMode(mode);
                }
            }
            this.naviActivity.updateMapSelectButtonViewMaxFloorNum();
            NaviSkewerAdapter previous = this.previousSkewerAdapter;
            NaviSkewerAdapter adapter = new NaviSkewerAdapter(activity, controller, lookup, tracker);
            this.skewerAdapter = adapter;
            if (previous != null) {
                adapter.copyStateFrom(previous);
            }
            adapter.loadDrawables(sectionArray);
            listView.setAdapter(adapter);
            if (previous != null) {
                previous.clearDrawableCache();
            }
            adapter.notifyDataSetChanged();
            controller.getUI().doIt();
            this.handler.postDelayed(this.retryRefreshTask, 1L);
            boolean landscape = isLandscape();
            applyCachedIcon(activity, image, landscape ? AppResources.drawable.navi_ui_pull_close_yk : AppResources.drawable.navi_ui_pull_close_tt, 0, 0);
            if (!landscape) {
                showView(crossingImagePortOpenId);
                hideView(crossingImagePortCloseId);
            }
            // Starts at the last row, and scrollToSelectionNow then moves to the adapter's
            // selection.
            listView.setSelectionFromTop(listView.getCount() - 1, 0);
            this.skewerAdapter.scrollToSelectionNow();
            this.previousSkewerAdapter = adapter;
        }
    }

    private static boolean hasMultipleItems(List list) {
        return list != null && list.size() >= 2;
    }

    /**
     * Joins every entry but the last with newlines, each shortened by abbreviateText; fewer than
     * two entries give the default ticket-gate string.
     */
    public static String joinLines(List list) {
        String text;
        if (hasMultipleItems(list)) {
            text = "";
            for (int i = 0; i < list.size() - 1; i++) {
                if (!"".equals(text)) {
                    text = text + "\n";
                }
                text = text + abbreviateText((String) list.get(i));
            }
        } else {
            text = defaultTicketGateStr;
        }
        return text;
    }

    /**
     * Caches one ViewHolder per id in the current holder, wrapping the lookup result even when
     * findViewById found nothing, so each id is searched once per holder. The next-section area
     * gets its touch blocker on that first lookup. Returns null before inflateLayout or after
     * release.
     */
    public View findCachedView(int id) {
        SkewerListHolder currentViewSet = this.currentViewSet;
        Activity activity = this.naviActivity;
        if (currentViewSet == null || activity == null) {
            return null;
        }

        ViewHolder holder = (ViewHolder) currentViewSet.pendingViews.get(id);
        if (holder == null) {
            View v = activity.findViewById(id);
            if (id == nextSectionAreaId && v != null) {
                NaviSectionDisplay.setTouchBlocker(v);
            }
            holder = new ViewHolder(v);
            currentViewSet.pendingViews.put(id, holder);
        }
        return holder.getView();
    }

    /**
     * Reads status.section (0 is raised to 1) and the nearest guide sections for it and the one
     * after. It then updates the panel on the UI thread in this order: current section,
     * regulation, notification, next section, crossing view, skewer selection and background.
     * Nothing happens while the view is hidden.
     */
    public void refreshSectionInfo(final boolean animate) {
        final NaviActivity activity = this.naviActivity;
        final NaviController controller = this.navi;
        if (activity == null) {
            return;
        }

        if (controller == null) {
            return;
        }

        if (getVisibility() != View.VISIBLE) {
            return;
        }

        CrossingView crossView = activity.getCrossingView();
        if (crossView != null) {
            crossView.setActivity(activity);
        }

        // Created once and given this view as listener, so every traffic update calls
        // refreshSectionInfo again.
        if (this.crossingTracker == null) {
            this.crossingTracker = new TrafficUpdater(controller);
        }
        this.crossingTracker.setListener(this);

        final Navi.Status status = controller.getStatus();
        if (status == null) {
            return;
        }

        int routeSection = status.section;
        if (routeSection < 1) {
            routeSection = 1;
        }

        final int displayGuide = controller.getNearbyDisplayGuideSectionNo(routeSection);
        final NaviSection displaySection = NaviSectionDisplay.getNaviSectionAt(controller, displayGuide);
        final int nextSectionNo = controller.getNearbyDisplayGuideSectionNo(displayGuide + 1);
        // currentSection holds the next guide section, or null when getNearbyDisplayGuideSectionNo
        // gives a negative number; hasSection reports it.
        final NaviSection nextSection = this.currentSection = nextSectionNo >= 0 ? NaviSectionDisplay.getNaviSectionAt(controller, nextSectionNo) : null;

        final View nextSectionAreaView = findCachedView(nextSectionAreaId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCurrentSection(activity, controller, displayGuide, displaySection);
                NaviSectionDisplay.updateRegulationView(activity, activeViewSet, displayGuide);
                NaviNotificationController.self().setDisplaySectionInfo(displayGuide, displaySection);
                NaviNotificationController.self().updateNotification(naviActivity, false);
                // The next-section area is shown only with the list closed, because openSkewerList
                // hides it while the list is open.
                if (nextSection != null && !isSkewerOpen()) {
                    if (nextSectionAreaView != null && nextSectionAreaView.getVisibility() == View.GONE) {
                        nextSectionAreaView.setVisibility(View.VISIBLE);
                    }
                    updateNextSection(activity, controller, displayGuide, nextSectionNo, nextSection);
                    NaviSectionDisplay.updateRegulationView(activity, activeNextViewSet, nextSectionNo);
                } else if (nextSectionAreaView != null && nextSectionAreaView.getVisibility() != View.GONE) {
                    nextSectionAreaView.setVisibility(View.GONE);
                }
                controller.getUI().updateCrossingView();
                updateSkewerSelection(animate);
                updateBackground(controller);
            }
        });
    }

    protected void resetCompass() {
        NaviCompassView compassView = this.naviActivity.getNaviCompassView();
        if (compassView != null) {
            compassView.setVisible(true);
            compassView.setShowingMode(2);
            compassView.attachToActivity();
        }
    }

    /**
     * Values 1 to 3 select the numbered waypoint icons; any other value selects the goal icon.
     */
    public void setArrivalIcon(int arrivalIndex) {
        ImageView arriveImg = getImageViewById(AppResources.id.navi_status_arrival_time_icon);
        switch (arrivalIndex) {
            case 1:
                applyCachedIcon(this.naviActivity, arriveImg, AppResources.drawable.navi_icon_waypoint_no01_list_white, 0, 0);
                break;
            case 2:
                applyCachedIcon(this.naviActivity, arriveImg, AppResources.drawable.navi_icon_waypoint_no02_list_white, 0, 0);
                break;
            case 3:
                applyCachedIcon(this.naviActivity, arriveImg, AppResources.drawable.navi_icon_waypoint_no03_list_white, 0, 0);
                break;
            default:
                applyCachedIcon(this.naviActivity, arriveImg, AppResources.drawable.navi_icon_goal_list_white, 0, 0);
                break;
        }
    }

    public void setArrowDirection(boolean isRight) {
        ImageView arrowImage = getImageViewById(AppResources.id.navi_status_arrow_image_land);
        if (isRight) {
            applyCachedIcon(this.naviActivity, arrowImage, AppResources.drawable.navi_icon_arrow_right, 0, 0);
        } else {
            applyCachedIcon(this.naviActivity, arrowImage, AppResources.drawable.navi_icon_arrow_left, 0, 0);
        }
    }

    /**
     * True when the last refreshSectionInfo found a next guide section.
     */
    public boolean hasSection() {
        return this.currentSection != null;
    }

    public void resetCrossing() {
        hideSectionInfo(false);
    }

    /**
     * Reports closed whenever the panel is not VISIBLE, even if the flag is still set.
     */
    public boolean isSkewerOpen() {
        if (getVisibility() != VISIBLE) {
            return false;
        }

        return this.skewerOpen;
    }

    @Override
    public void onTrafficUpdated() {
        refreshSectionInfo(true);
    }

    /**
     * Acts only on a change of orientation; the new orientation is stored even while hidden, so
     * the next show rebuilds for it.
     */
    public void onConfigChanged(Configuration configuration) {
        if (this.orientation == configuration.orientation) {
            return;
        }

        this.orientation = configuration.orientation;
        if (getVisibility() != VISIBLE) {
            return;
        }

        refreshLayout();
        resetCompass();
        updateIndoorSwitch();
    }

    /**
     * Replaces both holders and all four regulation views with fresh objects, so the next
     * inflateLayout inflates and caches everything again. activeViewSet and activeNextViewSet are
     * cleared but keep pointing at the old objects until updateLaneSelection runs.
     */
    public void releaseViews() {
        this.visibleState = -999;
        this.skewerOpen = false;

        if (this.currentViewSet != null) {
            this.currentViewSet.reset();
        }
        this.currentViewSet = null;

        if (this.landscapeViewSet != null) {
            this.landscapeViewSet.reset();
        }
        this.landscapeViewSet = new SkewerListHolder();

        if (this.portraitViewSet != null) {
            this.portraitViewSet.reset();
        }
        this.portraitViewSet = new SkewerListHolder();

        if (this.portraitRegulationSet != null) {
            this.portraitRegulationSet.clear();
        }
        if (this.portraitNextRegulationSet != null) {
            this.portraitNextRegulationSet.clear();
        }
        this.portraitRegulationSet = new RegulationSectionInfoView(this.naviActivity);
        this.portraitNextRegulationSet = new RegulationSectionInfoView(this.naviActivity);

        if (this.landscapeRegulationSet != null) {
            this.landscapeRegulationSet.clear();
        }
        if (this.landscapeNextRegulationSet != null) {
            this.landscapeNextRegulationSet.clear();
        }
        this.landscapeRegulationSet = new RegulationSectionInfoView(this.naviActivity);
        this.landscapeNextRegulationSet = new RegulationSectionInfoView(this.naviActivity);

        if (this.activeViewSet != null) {
            this.activeViewSet.clear();
        }
        if (this.activeNextViewSet != null) {
            this.activeNextViewSet.clear();
        }
    }

    /**
     * Binds and activates the regulation pair for the cached orientation; refreshLayout calls it
     * right after inflateLayout.
     */
    public void updateLaneSelection() {
        if (isLandscape()) {
            bindRegulationViews(this.landscapeRegulationSet, this.landscapeNextRegulationSet);
            this.activeViewSet = this.landscapeRegulationSet;
            this.activeNextViewSet = this.landscapeNextRegulationSet;
        } else {
            bindRegulationViews(this.portraitRegulationSet, this.portraitNextRegulationSet);
            this.activeViewSet = this.portraitRegulationSet;
            this.activeNextViewSet = this.portraitNextRegulationSet;
        }
    }

    /**
     * The lane view array is created on first use for each orientation and shared with
     * currentViewSet; it is null until a layout has been inflated.
     */
    SparseArray<ImageView> getLaneChildImageViews() {
        if (this.naviActivity == null) {
            return null;
        }
        SkewerListHolder currentViewSet = this.currentViewSet;
        if (currentViewSet != null && currentViewSet.contentView != null) {
            if (isLandscape()) {
                this.currentViewSet.selectedViews = this.landscapeViewSet.selectedViews;
            } else {
                this.currentViewSet.selectedViews = this.portraitViewSet.selectedViews;
            }
            if (this.currentViewSet.selectedViews == null) {
                SparseArray<ImageView> imageViews = new SparseArray<>();
                if (isLandscape()) {
                    this.landscapeViewSet.selectedViews = imageViews;
                } else {
                    this.portraitViewSet.selectedViews = imageViews;
                }
                this.currentViewSet.selectedViews = imageViews;
            }
            return this.currentViewSet.selectedViews;
        }
        return null;
    }

    /**
     * Found through the activity, so the current layout must already be attached; cached per
     * orientation after the first lookup.
     */
    RelativeLayout getLaneLayout() {
        AppCompatActivity activity = this.naviActivity;
        if (activity == null) {
            return null;
        }
        SkewerListHolder currentViewSet = this.currentViewSet;
        if (currentViewSet != null && currentViewSet.contentView != null) {
            if (isLandscape()) {
                this.currentViewSet.layout = this.landscapeViewSet.layout;
            } else {
                this.currentViewSet.layout = this.portraitViewSet.layout;
            }
            if (this.currentViewSet.layout == null) {
                RelativeLayout laneLayout = (RelativeLayout) activity.findViewById(carLaneId);
                if (isLandscape()) {
                    this.landscapeViewSet.layout = laneLayout;
                } else {
                    this.portraitViewSet.layout = laneLayout;
                }
                this.currentViewSet.layout = laneLayout;
            }
            return this.currentViewSet.layout;
        }
        return null;
    }

    /**
     * Joins six fields with "_": guide text, distance with unit, caption, lane bits, road name and
     * road kind. Walking fills only the first two, as in "guide_350m____". Any exception, or a
     * section number outside the route, gives null.
     */
    public String getSectionInfoForLog() {
        try {
            NaviActivity activity = this.naviActivity;
            NaviController controller = this.navi;
            if (activity != null && controller != null) {
                Navi.Status status = controller.getStatus();
                if (status == null) {
                    return null;
                }
                int routeSection = status.section;
                int displayGuide = controller.getNearbyDisplayGuideSectionNo(routeSection < 1 ? 1 : routeSection);
                NaviSection section = NaviSectionDisplay.getNaviSectionAt(controller, displayGuide);
                NaviRoute routeOrEmpty = controller.getRouteOrEmpty();
                if (routeOrEmpty == null) {
                    return null;
                }
                if (displayGuide >= routeOrEmpty.getNaviInfo().section.length) {
                    return null;
                }
                StringBuilder builder = new StringBuilder();
                String caption = "";
                String guideText;
                String distance;
                String routeName;
                String roadKind;
                String laneBits;
                if (!isCarOrBicycle(controller)) {
                    guideText = NaviSectionDisplay.getTurnArrowNameFor(controller, displayGuide, landscapeFlag(activity));
                    int restDist = (int) controller.getRestDistance(displayGuide);
                    distance = NaviSectionDisplay.formatDistance(restDist) + NaviSectionDisplay.getDistanceUnit(restDist);
                    routeName = "";
                    roadKind = "";
                    laneBits = "";
                } else {
                    guideText = NaviSectionDisplay.getTurnArrowName(controller, displayGuide, landscapeFlag(activity));
                    int restDist = (int) getRemainingDistance(controller, displayGuide);
                    distance = NaviSectionDisplay.formatDistanceValue(restDist) + NaviSectionDisplay.getDistanceUnitLabel(restDist);
                    caption = !controller.isRouteEnded() && section != null ? NaviSectionDisplay.getCaptionOrDefault(section) : "";
                    laneBits = buildLaneBits(controller, section);
                    String routeText = NaviSectionDisplay.getRoadName(controller, displayGuide);
                    routeName = routeText != null ? routeText : "";
                    int roadType = controller.getRoadType(displayGuide);
                    int nextRoadType = controller.getRoadType(displayGuide + 1);
                    // One fixed label when this section and the next both have road type 2, the
                    // other label otherwise.
                    roadKind = roadType == 2 && nextRoadType == 2 ? "\u9ad8\u901f" : "\u4e00\u822c";
                }
                return builder.append(guideText).append("_").append(distance).append("_").append(caption).append("_").append(laneBits)
                        .append("_").append(routeName).append("_").append(roadKind).toString();
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Position relative to the button's parent; 0 when there is no button.
     */
    public int getSkewerButtonLeft() {
        SkewerListHolder currentViewSet = this.currentViewSet;
        if (currentViewSet != null) {
            View button = currentViewSet.iconView;
            if (button != null) {
                return button.getLeft();
            }
        }
        return 0;
    }

    public int getSkewerButtonTop() {
        SkewerListHolder currentViewSet = this.currentViewSet;
        if (currentViewSet != null) {
            View button = currentViewSet.iconView;
            if (button != null) {
                return button.getTop();
            }
        }
        return 0;
    }

    /**
     * -1 while the list is closed, because closeSkewerList drops the adapter.
     */
    public int getSkewerFocusSection() {
        NaviSkewerAdapter adapter = this.skewerAdapter;
        if (adapter == null) {
            return -1;
        }
        return adapter.getSelectedPos();
    }

    /**
     * Cached per orientation; null when the view with skewerId is missing or is not a
     * SkewerListView.
     */
    SkewerListView getSkewerViewOrNull() {
        AppCompatActivity activity = this.naviActivity;
        if (activity == null) {
            return null;
        }
        SkewerListHolder currentViewSet = this.currentViewSet;
        if (currentViewSet != null && currentViewSet.contentView != null) {
            if (isLandscape()) {
                this.currentViewSet.skewerList = this.landscapeViewSet.skewerList;
            } else {
                this.currentViewSet.skewerList = this.portraitViewSet.skewerList;
            }
            if (this.currentViewSet.skewerList == null) {
                View view = activity.findViewById(skewerId);
                if (view instanceof SkewerListView) {
                    SkewerListView skewerListView = (SkewerListView) view;
                    if (isLandscape()) {
                        this.landscapeViewSet.skewerList = skewerListView;
                    } else {
                        this.portraitViewSet.skewerList = skewerListView;
                    }
                    this.currentViewSet.skewerList = skewerListView;
                }
            }
            return this.currentViewSet.skewerList;
        }
        return null;
    }

    /**
     * Each orientation's layout is inflated once and reused. The view's children are replaced by
     * it at the parent frame's layout size, and the map-bounds listener moves from the old map
     * area to the new one.
     */
    public void inflateLayout() {
        if (this.layoutInflater == null) {
            return;
        }
        int layoutId;
        if (isLandscape()) {
            layoutId = NaviSectionInfoView.layoutId;
            if (this.landscapeViewSet.contentView == null) {
                this.landscapeViewSet.contentView = this.layoutInflater.inflate(layoutId, null);
            }
            this.currentViewSet = this.landscapeViewSet;
        } else {
            layoutId = NaviSectionInfoView.layoutId;
            if (this.portraitViewSet.contentView == null) {
                this.portraitViewSet.contentView = this.layoutInflater.inflate(layoutId, null);
            }
            this.currentViewSet = this.portraitViewSet;
        }

        if (this.lastLayoutView != null && this.layoutChangeListener != null) {
            this.lastLayoutView.removeOnLayoutChangeListener(this.layoutChangeListener);
        }

        removeAllViews();
        addView(this.currentViewSet.contentView, this.parentFrame.getLayoutParams().width, this.parentFrame.getLayoutParams().height);

        this.lastLayoutView = findCachedView(mapAreaId);
        if (this.lastLayoutView != null) {
            this.layoutChangeListener = this.naviActivity.getNaviMapBoundsTracker();
            this.lastLayoutView.addOnLayoutChangeListener(this.layoutChangeListener);
        }
    }

    /**
     * The button is cached per orientation. The pull-open icon is set only when the layout gave
     * the button no drawable, so an icon already set by an open or close is kept.
     */
    public void setupSkewerButton() {
        NaviActivity activity = this.naviActivity;
        if (activity == null) {
            return;
        }

        if (this.currentViewSet == null || this.currentViewSet.contentView == null) {
            return;
        }

        if (isLandscape()) {
            this.currentViewSet.iconView = landscapeViewSet.iconView;
        } else {
            this.currentViewSet.iconView = portraitViewSet.iconView;
        }

        if (this.currentViewSet.iconView == null) {
            View skewerButton = this.currentViewSet.contentView.findViewById(skewerButtonId);
            if (skewerButton instanceof ImageView) {
                ImageView skewerIcon = (ImageView) skewerButton;
                int iconId = 0;
                if (skewerIcon.getDrawable() == null) {
                    iconId = isLandscape() ? AppResources.drawable.navi_ui_pull_open_yk : AppResources.drawable.navi_ui_pull_open_tt;
                }

                if (iconId != 0) {
                    applyCachedIcon(activity, skewerIcon, iconId, 0, 0);
                }

                if (isLandscape()) {
                    this.landscapeViewSet.iconView = skewerIcon;
                } else {
                    this.portraitViewSet.iconView = skewerIcon;
                }
                this.currentViewSet.iconView = skewerIcon;
            }
        }

        // Still hides the button for walking and closes the list, because setVisibleSkewerButton
        // applies that rule.
        setVisibleSkewerButton(true);
    }

    public void stopSectionUpdates() {
        if (this.crossingTracker != null) {
            this.crossingTracker.clearStates();
        }
    }

    /**
     * Handlers are tried in order: back button, tap area, list view. Any other click, such as one
     * on the display area, selects the current guide section in an open list and shows the focus
     * edge; that last path always logs.
     */
    @Override
    public void onClick(View view) {
        if (onSkewerButtonClick(view)) {
            return;
        }

        if (onTapAreaClick(view)) {
            return;
        }

        if (isSkewerTapView(view)) {
            return;
        }

        NaviSkewerAdapter adapter = this.skewerAdapter;
        NaviActivity activity = this.naviActivity;
        NaviController controller = this.navi;
        if (adapter != null && activity != null && controller != null) {
            int routeSection = controller.getRoutePos().section;
            if (routeSection < 1) {
                routeSection = 1;
            }

            int currentSectionNo = controller.getNearbyDisplayGuideSectionNo(routeSection);
            adapter.selectIndex(currentSectionNo);
            setVisibilityFocus(true);
        }
        addLog("M|10064");
    }

    /**
     * Shows the back button only when the list is open, the animator is shown and the user has
     * scrolled away from the bottom. A row counts as at the bottom when its bottom edge fits in
     * the list, for example 980 within a height of 1000.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int la, int i2) {
        NaviSkewerAdapter adapter = (NaviSkewerAdapter) absListView.getAdapter();
        NaviActivity activity = this.naviActivity;
        NaviController controller = this.navi;
        View lastVisibleView = absListView.getChildAt(absListView.getChildCount() - 1);
        if (adapter == null || activity == null || lastVisibleView == null || controller == null) {
            return;
        }

        SectionInfoAnimator animator = this.uiController.getRouteSession();
        if (!controller.isCar()) {
            boolean showBackButton = !(absListView.getLastVisiblePosition() == adapter.getCount() - 1 && lastVisibleView.getBottom() <= absListView.getHeight());
            showBackButton &= isSkewerOpen();
            if (showBackButton && animator != null && !animator.isShown()) {
                showBackButton = false;
            }
            View backButton = findCachedView(skewerBackButtonId);
            if (backButton != null) {
                backButton.setVisibility(toVisibility(showBackButton));
            }
        } else {
            // For car routes the bottom is reached at the last row or at the row of the next guide
            // section.
            boolean atBottom;
            int lastVisible = absListView.getLastVisiblePosition();
            int visibleSectionNo = adapter.sectionIndexAt(lastVisible);

            Navi.Status status = controller.getStatus();
            int routeSectionNo = status.section;
            if (routeSectionNo < 0) {
                return;
            }

            if (routeSectionNo < 1) {
                routeSectionNo = 1;
            }
            int currentSectionNo = controller.getNearbyDisplayGuideSectionNo(routeSectionNo);
            boolean isLastSection = lastVisible == adapter.getCount() - 1;
            boolean isNextSection = visibleSectionNo == controller.getNearbyDisplayGuideSectionNo(currentSectionNo + 1);
            atBottom = false;
            if ((isLastSection || isNextSection) && lastVisibleView.getBottom() <= absListView.getHeight()) {
                atBottom = true;
            }
            atBottom |= !isSkewerOpen();
            if (!atBottom && animator != null && !animator.isShown()) {
                atBottom = true;
            }

            View backButton = findCachedView(skewerBackButtonId);
            if (backButton != null) {
                backButton.setVisibility(toVisibility(!atBottom));
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * Records the start of a gesture on down (0), resets it on up (1) and checks for a swipe on
     * move (2). Returning false lets the click listeners of the same views still fire.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.navi == null) {
            return false;
        }

        if (!isCarOrBicycle(this.navi)) {
            return false;
        }

        if (this.navi.isRouteEnded()) {
            return false;
        }

        float touchCoord;
        if (isLandscape()) {
            touchCoord = motionEvent.getX();
        } else {
            touchCoord = motionEvent.getY();
        }
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    if (touchStartCoord >= 0) {
                        handleSwipe(touchCoord);
                    }
                }
            } else {
                touchStartCoord = -1;
            }
        } else {
            touchStartCoord = touchCoord;
        }
        return false;
    }

    /**
     * The holder caches the decoded bitmap through a WeakReference keyed by resource id, so it can
     * be collected and decoded again later. A scaled copy is made when both sizes are positive and
     * is not cached.
     */
    void applyCachedIcon(Activity activity, ImageView imageView, int iconId, int width, int height) {
        if (activity == null || imageView == null || iconId == 0) {
            return;
        }

        SkewerListHolder currentViewSet = this.currentViewSet;
        if (currentViewSet == null) {
            return;
        }

        BitmapDrawable icon = null;
        WeakReference<BitmapDrawable> drawableRef = (WeakReference<BitmapDrawable>) currentViewSet.cachedViews.get(iconId);
        if (drawableRef != null) {
            icon = (BitmapDrawable) drawableRef.get();
        }

        if (icon == null) {
            icon = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), iconId));
            currentViewSet.cachedViews.put(iconId, new WeakReference<BitmapDrawable>(icon));
        }

        if (width > 0 && height > 0) {
            icon = NaviSectionDisplay.scaleDrawable(this.naviActivity, icon, width, height);
        }
        NaviSectionDisplay.setImageIfChanged(imageView, icon);
    }

    public void setHighwayFocus(final int i) {
        final ListView skewerListView = getSkewerViewOrNull();
        final NaviController controller = this.navi;
        final NaviActivity activity = this.naviActivity;
        if (skewerListView == null || controller == null || activity == null) {
            return;
        }

        // The list runs in reverse section order, one row ahead: with 10 sections and i = 3, pos
        // is 9 - 3 = 6 and row 7 is selected.
        final int pos = (controller.getNaviInfo().section.length - 1) - i;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                skewerListView.setSelection(pos + 1);
            }
        });
    }

    /**
     * Walking routes always close the list. showMapPopup is false here, so the map display mode is
     * left unchanged.
     */
    public void setHighwayMode(boolean open) {
        NaviController controller = this.navi;
        if (controller == null) {
            return;
        }

        if (!isCarOrBicycle(controller)) {
            setSkewerOpen(false, false);
        } else {
            setSkewerOpen(open, false);
        }
    }

    /**
     * Shows or hides the edge view that marks focus on the panel.
     */
    public void setVisibilityFocus(boolean visible) {
        if (naviActivity == null) {
            return;
        }

        View targetView = findCachedView(edgeId);
        if (targetView != null) {
            targetView.setVisibility(toVisibility(visible));
        }
    }

    public void setVisibilityNaviStatusArrowImageLand(boolean visible) {
        if (this.naviActivity == null) {
            return;
        }

        View arrowImage = findCachedView(arrowImageLandId);
        if (arrowImage != null) {
            if (visible) {
                arrowImage.setVisibility(View.VISIBLE);
            } else {
                arrowImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Showing always rebuilds the layout, the compass and the indoor switch, even when already
     * visible; hiding only changes visibility.
     */
    public void setVisibleNaviSectionInfoView(boolean visible) {
        if (visible) {
            if (this.visibleState != VISIBLE) {
                this.visibleState = VISIBLE;
                setVisibility(VISIBLE);
            }
            refreshLayout();
            resetCompass();
            updateIndoorSwitch();
        } else {
            if (this.visibleState != GONE) {
                this.visibleState = GONE;
                setVisibility(GONE);
            }
        }
    }

    /**
     * Forced to false for walking or a null controller, and a false value also closes the list.
     * The flag is stored before the activity check, so setTapVisibility uses it later even if the
     * activity has been released.
     */
    public void setVisibleSkewerButton(boolean visible) {
        if (this.navi == null || !isCarOrBicycle(this.navi)) {
            visible = false;
        }

        if (!visible) {
            setHighwayMode(false);
        }

        this.skewerButtonVisible = visible;
        if (this.naviActivity == null) {
            return;
        }

        this.naviActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateTapVisibility();
            }
        });
    }

    /**
     * Clears the adapter selection while the list is open, and otherwise the activity's POI
     * selection.
     */
    public void clearSkewerFocus() {
        NaviSkewerAdapter adapter = this.skewerAdapter;
        if (adapter != null) {
            adapter.selectIndex(-1);
            return;
        }

        if (this.naviActivity != null) {
            this.naviActivity.selectNaviPOI(-1);
        }
    }

    /**
     * Sets crossingShown before updating the close buttons so that they appear. In portrait the
     * image goes into the view that matches the list state, and the other view is cleared.
     */
    public void showCrossingImage(BitmapDrawable crossingImage) {
        this.crossingShown = true;
        boolean landscape = isLandscape();

        boolean skewerOpen = isSkewerOpen();
        boolean showPortraitOpen = !landscape && skewerOpen;
        boolean showPortraitClose = !landscape && !skewerOpen;

        setCrossingButtonVisibility(skewerOpen);
        if (isLandscape()) {
            showImageView(crossingImage, crossingImageLandId, landscape);
        } else {
            showImageView(crossingImage, crossingImagePortOpenId, showPortraitOpen);
            showImageView(crossingImage, crossingImagePortCloseId, showPortraitClose);
        }
    }

    /**
     * False also when the layout has no next-section area or no layout has been inflated.
     */
    public boolean isNextSectionVisible() {
        View nextSectionView = findCachedView(nextSectionAreaId);
        if (nextSectionView == null) {
            return false;
        }
        return nextSectionView.getVisibility() == View.VISIBLE;
    }

    /**
     * Clears the bitmap caches of both adapters and drops the activity, inflater and controller,
     * so later calls that check them return early. The null skewerSectionArray also stops
     * openSkewerList from opening the list.
     */
    public void release() {
        if (this.crossingTracker != null) {
            this.crossingTracker.shutdown();
        }
        if (this.skewerAdapter != null) {
            this.skewerAdapter.clearDrawableCache();
        }
        if (this.previousSkewerAdapter != null) {
            this.previousSkewerAdapter.clearDrawableCache();
        }
        this.naviActivity = null;
        this.layoutInflater = null;
        this.navi = null;
        this.skewerSectionArray = null;
    }

    /**
     * Focuses the list on the route's current section, raising a status section below 1 to 1.
     */
    public void focusCurrentSection() {
        NaviController controller = this.navi;
        if (controller == null) {
            return;
        }

        Navi.Status status = controller.getStatus();
        if (status == null) {
            return;
        }
        int routeSection = status.section;
        if (routeSection < 1) {
            routeSection = 1;
        }
        setHighwayFocus(routeSection);
    }
}
