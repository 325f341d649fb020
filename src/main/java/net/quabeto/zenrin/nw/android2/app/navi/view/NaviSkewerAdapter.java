/*
 * Feeds a ListView of upcoming route guide sections, drawn bottom-up: the first
 * getSkewerHeightRows() positions are blank padding, and later positions map to section numbers
 * counting down from the last section, while sections already reached also show blank. getView
 * binds recycled rows through a SkewerRowHolder and picks a layout by road type: a car layout
 * (caption, arrow, distance, time, regulation info, and either section icons or lane images built
 * inside carLane) or a walk layout. Row heights are learned from rows that have been laid out, and
 * they feed back into the row count, the portrait list height and scroll offsets, so early passes
 * run with default values. Arrow and lane images come from a shared drawable cache that
 * loadDrawables must fill first. The selection, set by touches or selectIndex, drives the edge
 * marker on visible rows, and refreshes and scrolls are posted to a main-looper Handler.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviDisplayUtil;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRoute;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Lane;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import app.display.NaviViewManager;

import app.navi.ui.Command;

/**
 * 案内区間を一覧表示するリストのアダプタ。
 */
class NaviSkewerAdapter extends BaseAdapter implements View.OnTouchListener {
    /**
     * Ids of the row's child views, looked up once per inflated row in getRowView and kept in
     * SkewerRowHolder.
     */
    private static final int DIRECTION_ID =
            AppResources.id.navi_skewer_item_direction;
    private static final int BAR_UP_ID =
            AppResources.id.navi_skewer_item_bar_up;
    private static final int BAR_DOWN_ID =
            AppResources.id.navi_skewer_item_bar_down;
    private static final int EDGE_ID =
            AppResources.id.navi_skewer_item_edge;
    private static final int CAR_ID =
            AppResources.id.navi_skewer_item_car;
    private static final int CAR_CAPTION_ID =
            AppResources.id.navi_skewer_item_car_caption;
    private static final int CAR_REST_ID =
            AppResources.id.navi_skewer_item_car_rest;
    private static final int CAR_DISTANCE_ID =
            AppResources.id.navi_skewer_item_car_distance;
    private static final int CAR_DISTANCE_UNIT_ID =
            AppResources.id.navi_skewer_item_car_distance_unit;
    private static final int CAR_ARROW_ID =
            AppResources.id.navi_skewer_item_car_arrow;
    private static final int CAR_LANE_ID =
            AppResources.id.navi_skewer_item_car_lane;
    private static final int WALK_ID =
            AppResources.id.navi_skewer_item_walk;
    private static final int WALK_DISTANCE_ID =
            AppResources.id.navi_skewer_item_walk_distance;
    private static final int WALK_DISTANCE_UNIT_ID =
            AppResources.id.navi_skewer_item_walk_distance_unit;

    /**
     * Resources predecoded into the shared drawable cache by loadDrawables; an icon id outside
     * this and the other preloaded lists is not found by setDrawableFromCache.
     */
    static final int[] ARROW_ICONS = {
            AppResources.drawable.navi_ui_arrow_s_01,
            AppResources.drawable.navi_ui_arrow_s_02,
            AppResources.drawable.navi_ui_arrow_s_03,
            AppResources.drawable.navi_ui_arrow_s_04,
            AppResources.drawable.navi_ui_arrow_s_05,
            AppResources.drawable.navi_ui_arrow_s_06,
            AppResources.drawable.navi_ui_arrow_s_08,
            AppResources.drawable.navi_ui_arrow_s_09,
            AppResources.drawable.navi_ui_pa_s,
            AppResources.drawable.navi_ui_sa_s,
            AppResources.drawable.navi_ui_arrow_s_09,
            AppResources.drawable.navi_ui_public_transport_arrow_s_01,
            AppResources.drawable.navi_ui_highway_arrow_s_01,
            AppResources.drawable.navi_ui_highway_arrow_s_02,
    };

    /**
     * Signal variants of the arrows, predecoded alongside ARROW_ICONS.
     */
    static final int[] SIGNAL_ICONS = {
            AppResources.drawable.navi_ui_arrow_s_01_signal,
            AppResources.drawable.navi_ui_arrow_s_02_signal,
            AppResources.drawable.navi_ui_arrow_s_03_signal,
            AppResources.drawable.navi_ui_arrow_s_04_signal,
            AppResources.drawable.navi_ui_arrow_s_05_signal,
            AppResources.drawable.navi_ui_arrow_s_06_signal,
            AppResources.drawable.navi_ui_arrow_s_08_signal,
            AppResources.drawable.navi_ui_arrow_s_09_signal,
    };

    /**
     * Only the length is used: type 0 is a bound row and type 1 a collapsed placeholder from
     * getInvisibleView.
     */
    private static final int[] VIEW_TYPES = { 0, 1 };
    /**
     * Number of list positions, recomputed by refreshRowCount on construction and on every
     * notifyDataSetChanged.
     */
    private int count;

    private final NaviActivity activity;
    private final NaviController navi;
    private final SapaIconLookup sapaIcons;
    private final TrafficUpdater trafficUpdater;

    /**
     * Static, so all instances share the value read by the most recent constructor; layoutImages
     * scales lane images from it.
     */
    private static float laneImageSize;
    /**
     * Largest measured row height per orientation; 0 means not yet known, which forces default row
     * counts, view type 0 everywhere and refreshes in updateKey.
     */
    private int portraitRowHeight;
    private int landscapeRowHeight;

    private LayoutInflater inflater;
    /**
     * Section and key of the last refresh done by updateKey; resetKey restores these initial
     * values so the next updateKey call always refreshes.
     */
    private int lastSectionNo = -1;
    private String lastKey = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 100 ms delay by refreshRowCount, which removes it before each post so at most
     * one is pending.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };
    /**
     * Maps a resource id to a BitmapDrawable; set by loadDrawables and shared by reference. It is
     * null before that call or after clearDrawableCache, and while it is null image updates are
     * skipped.
     */
    private SparseArray drawableCache;

    /**
     * Selected section number; values below 1 mean no selection and hide every edge marker.
     */
    private int selectedPos = -1;


    /**
     * The row count is computed here, so navi must already hold route info and a route position.
     */
    NaviSkewerAdapter(NaviActivity activity,
            NaviController navi,
            SapaIconLookup sapaIcons,
            TrafficUpdater trafficUpdater) {
        this.activity = activity;
        this.navi = navi;
        this.sapaIcons = sapaIcons;
        this.trafficUpdater = trafficUpdater;
        inflater = activity.getLayoutInflater();
        laneImageSize = activity.getResources().getDimension(
                AppResources.dimen.navi_skewer_lane_land_image_size);
        refreshRowCount();
    }

    /**
     * Decides whether refreshRowCount may stop rescheduling itself. It returns true at once in
     * portrait. In landscape it returns false while the row height, the list view or the list
     * height is unknown, and otherwise true only when the list is shorter than the display height.
     */
    private boolean isHeightBelowScreen() {
        if ( !isLandscape()) {
            return true;
        }

        if (landscapeRowHeight == 0) {
            return false;
        }

        View view = getSkewerView();
        if (view == null) {
            return false;
        }

        int viewHeight = view.getHeight();
        if (viewHeight == 0) {
            return false;
        }

        Point size = CommonUtils.getDisplaySize(activity);
        return viewHeight < size.y;
    }

    @Override
	public int getCount() {
        return count;
    }

    /**
     * The item is just the boxed position; rows are bound from section data in getView, not from
     * items.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 1 is used only for a section ahead of the current position that is not a display guide
     * section, so that section collapses to a GONE placeholder. Padding rows, passed sections and
     * display guide sections are type 0, and so is every row while the current orientation has no
     * measured row height.
     */
    @Override
    public int getItemViewType(int position) {
        if ((!isLandscape() && portraitRowHeight == 0)
                || (isLandscape() && landscapeRowHeight == 0)) {
            return 0;
        }

        // 画面上は後ろから
        int sectionNo = sectionIndexAt(position);

        // Sections at or before the current one, with the current one counted as at least 1, show
        // as blank rows; a route at section 0 or 1 blanks sections 0 and 1.
        boolean on = sectionNo <= Math.max(navi.getRoutePos().section, 1);

        if (on) {
            sectionNo = -1;
        }

        if (sectionNo != -1) {
            boolean isRealSection = (sectionNo >= 0) ?
                    !navi.isDisplayGuideSection(sectionNo) : false;

            return !isRealSection ? 0 : 1;
        }

        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        noopMainThread();

        View result;
        // The two view types are recycled separately because getViewTypeCount reports both.
        if (getItemViewType(position) == 0) {
            result = getRowView(position, view, parent);

        } else {
            result = getInvisibleView(position, view, parent);
        }

        return result;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES.length;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only bound rows of type 0 are enabled, so collapsed placeholders cannot be clicked or
        // selected.
        if (isItemRow(position)) {
            return true;
        } else {
            return false;
        }
    }

    public void resetKey() {
        lastSectionNo = -1;
        lastKey = null;
    }

    private boolean isItemRow(int position) {
        return getItemViewType(position) == 0;
    }

    /**
     * Posts to the UI thread and then waits another second before scrolling, giving the list time
     * to lay out. In landscape the offset (list height - row height) / 2 centers the selected row,
     * so 580 and 229 give 175. In portrait the row sits one row height below the top.
     */
    private void scrollToSelection() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SkewerListView s = getSkewerView();
                        if (s == null) {
                            return;
                        }

                        int remainder = isLandscape() ?
                                (s.getHeight() - landscapeRowHeight) / 2
                                : portraitRowHeight;

                        s.setSelectionFromTop(getSelectionIndex(), remainder);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Carries the selection and measured heights into a replacement adapter so it does not start
     * from unknown heights.
     */
    void copyStateFrom(NaviSkewerAdapter other) {
        selectedPos = other.selectedPos;
        landscapeRowHeight = other.landscapeRowHeight;
        portraitRowHeight = other.portraitRowHeight;
    }

    /**
     * Per-row view references and bind state, stored as the row's tag. sectionIndex is -1 for
     * blank rows, and landscapeFlag rejects reuse across orientations. imageCache maps generated
     * carLane image ids to their views, maxIndex is the highest id created, lastIndex is the last
     * id used in the current bind, and iconKey is the arrow resource already applied.
     */
    private static class SkewerRowHolder {
        ImageView directionIcon;
        int iconKey;
        View edge;
        View barUp;
        View barDown;
        RelativeLayout carView;
        TextView carCaption;
        TextView carRest;
        TextView carDistance;
        TextView carDistanceUnit;
        View carArrow;
        RelativeLayout carLane;
        RelativeLayout walkView;
        TextView walkDistance;
        TextView walkDistanceUnit;
        RegulationSectionInfoView regulationInfo;
        SparseArray imageCache;
        int maxIndex;
        int lastIndex;
        int sectionIndex;
        boolean landscapeFlag;  // true: 横画面
    }

    /**
     * Returns null instead of failing when the id is missing or is not an ImageView.
     */
    private ImageView findImageView(
            View row,
            int id) {
        View view = row.findViewById(id);
        return view instanceof ImageView ? ((ImageView)view) : null;
    }

    private RelativeLayout findRelativeLayout(
            View row,
            int id) {
        View view = row.findViewById(id);
        return view instanceof RelativeLayout ?
                ((RelativeLayout)view) : null;
    }

    /**
     * Binds or rebuilds one row: reuse needs a holder tag made in the same orientation, otherwise
     * the layout is inflated and every child is looked up again.
     */
    private View getRowView(final int position,
                            final View view,
                            final ViewGroup parent) {
        View result = view;

        boolean reuse = view != null && result.getTag() != null
            && result.getTag() instanceof SkewerRowHolder
            && ((SkewerRowHolder)result.getTag()).landscapeFlag
            == isLandscape();

        SkewerRowHolder row;
        if (reuse) {
            row = (SkewerRowHolder)result.getTag();

        } else {  // viewを作り直す
            result = inflater.inflate(
                    AppResources.layout.navi_ui_skewer_item,
                    parent, false);

            // Every row gets the adapter as its touch listener; onTouch reaches the row state
            // through the tag.
            result.setOnTouchListener(this);

            row = new SkewerRowHolder();

            row.directionIcon = findImageView(result, DIRECTION_ID);
            row.iconKey = 0;

            row.barUp = result.findViewById(BAR_UP_ID);
            row.barDown = result.findViewById(BAR_DOWN_ID);
            row.edge = result.findViewById(EDGE_ID);

            row.carView = (RelativeLayout)(result.findViewById(CAR_ID));
            row.carCaption = NaviSectionDisplay.findTextView(result, CAR_CAPTION_ID);
            row.carRest = NaviSectionDisplay.findTextView(result, CAR_REST_ID);
            row.carDistance =
                    NaviSectionDisplay.findTextView(result, CAR_DISTANCE_ID);
            row.carDistanceUnit =
                    NaviSectionDisplay.findTextView(result, CAR_DISTANCE_UNIT_ID);
            row.carArrow = result.findViewById(CAR_ARROW_ID);
            row.carLane = findRelativeLayout(result, CAR_LANE_ID);
            row.imageCache = new SparseArray();

            // The regulation block is wired from ids nested under navi_section_info_regulation and
            // is filled later by updateRegulationView.
            row.regulationInfo = new RegulationSectionInfoView(activity);
            row.regulationInfo.rootView =
                    result.findViewById(
                            AppResources.id.navi_section_info_regulation);
            row.regulationInfo.levelOneView =
                    row.regulationInfo.rootView.findViewById(
                            AppResources.id.road_closed_level_1);
            row.regulationInfo.levelOneIconLeft =
                    (ImageView)(row.regulationInfo.levelOneView.findViewById(
                            AppResources.id.road_closed_level_1_icon_left));
            row.regulationInfo.levelOneText =
                    (TextView)(row.regulationInfo.levelOneView.findViewById(
                            AppResources.id.road_closed_level_1_regulation_text));
            row.regulationInfo.levelOneIconRight =
                    (ImageView)(row.regulationInfo.levelOneView.findViewById(
                                    AppResources.id.road_closed_level_1_icon_right));
            row.regulationInfo.levelTwoView =
                    row.regulationInfo.rootView.findViewById(
                            AppResources.id.road_closed_level_2);
            row.regulationInfo.levelTwoIconLeft =
                    (ImageView)(row.regulationInfo.levelTwoView.findViewById(
                            AppResources.id.road_closed_level_2_icon_left));
            row.regulationInfo.levelTwoText =
                    (TextView)(row.regulationInfo.levelTwoView.findViewById(
                            AppResources.id.road_closed_level_2_regulation_text));

            row.walkView = (RelativeLayout)(result.findViewById(WALK_ID));
            row.walkDistance = NaviSectionDisplay.findTextView(result, WALK_DISTANCE_ID);
            row.walkDistanceUnit =
                    NaviSectionDisplay.findTextView(result, WALK_DISTANCE_UNIT_ID);

            row.landscapeFlag = isLandscape();

            result.setTag(row);
        }

        // A row inflated just now has not been laid out and reports 0, so heights are learned from
        // recycled rows. The stored value only grows, and a larger portrait height resizes the
        // list through refreshSkewerHeight.
        int hh = result.getHeight();

        if (isLandscape()) {
            if (landscapeRowHeight < hh) {
                landscapeRowHeight = hh;
            }
        } else {
            if (portraitRowHeight < hh) {
                portraitRowHeight = hh;
                refreshSkewerHeight();
            }
        }

        int guideCount = navi.getNaviInfo().section.length;
        int sectionNo = sectionIndexAt(position);
        boolean on = sectionNo <= Math.max(navi.getRoutePos().section, 1);

        if (on) {
            sectionNo = -1;
        }

        // Recorded for touch handling and selection updates; -1 marks a blank row.
        row.sectionIndex = sectionNo;

        // Reset so hideImagesUpTo works only from what this bind uses; addSelectedBackground may
        // set it to 300 right after.
        row.lastIndex = 0;

        NaviController controller =
                navi;
        // The hidden selected-background image is placed only in car or bicycle mode, and
        // addSelectedBackground further limits it to landscape.
        if (controller.isCar() || controller.isBicycle()) {
            addSelectedBackground(row);
        }

        // Padding rows and passed sections clear the row and return early.
        if (sectionNo < 0) {
            return bindBlankRow(row, result);
        }

        showView(row.directionIcon);
        bindRow(row,
                sectionNo,
                NaviSectionDisplay.getNaviSectionAt(navi, sectionNo));

        // The lower bar takes this section's own color.
        colorRoadBar(row.barDown, sectionNo);

        boolean hasUpBar = false;

        // 一つ先の表示区間の色で上側のバーを塗る
        int displayGuideSectionNo =
                navi.getNearbyDisplayGuideSectionNo(
                    sectionNo + 1);
        // The upper bar is drawn only when the next display section exists; a result of -1 or one
        // beyond the last section hides it.
        if (displayGuideSectionNo < guideCount
                && displayGuideSectionNo != -1) {
            colorRoadBar(row.barUp, displayGuideSectionNo);
            hasUpBar = true;
        }

        if (!hasUpBar) {
            hide(row.barUp);
        }

        return result;
    }

    /**
     * Maps a list position to a section number, counting down from the end after the padding rows.
     * For example, 10 sections and 3 rows give -1 for positions 0 to 2, 9 for position 3 and 0 for
     * position 12; getSelectionIndex is the inverse.
     */
    int sectionIndexAt(int pos) {
        int guideCount = navi.getNaviInfo().section.length;

        int numberRows = getSkewerHeightRows();
        return pos >= numberRows ?
                (guideCount + numberRows) - 1 - pos : -1;
    }

    /**
     * Walks from the activity to NaviViewManager and then NaviSectionInfoView; any missing link
     * gives null, so every caller checks the result.
     */
    private SkewerListView getSkewerView() {
        NaviViewManager u = activity.getNaviUiController();

        if (u == null) {
            return null;
        }

        NaviSectionInfoView sectionInfoView = u.getSectionInfoView();
        if (sectionInfoView == null) {
            return null;
        }

        return sectionInfoView.getSkewerViewOrNull();
    }

    /**
     * A plain Object tag marks a placeholder. Views without a tag, or with a holder tag, are
     * replaced by a freshly inflated GONE view, and any other view is reused as is.
     */
    private View getInvisibleView(final int position,
                                  final View view,
                                  final ViewGroup parent) {
        View result = view;
        if (result == null || result.getTag() == null
                || result.getTag() instanceof SkewerRowHolder) {
            result = inflater.inflate(
                    AppResources.layout.navi_ui_skewer_invisible_item,
                    parent, false);
            result.setVisibility(View.GONE);
            result.setTag(new Object());
        }

        return result;
    }

    /**
     * Number of padding rows, which is also the number of visible rows. It is 3 in portrait or
     * until landscape heights are known; otherwise it is the list height divided by the row
     * height, rounded up, so 600 and 200 give 3 while 601 gives 4.
     */
    private int getSkewerHeightRows() {
        if (!isLandscape() || landscapeRowHeight == 0) {
            return 3;
        }

        View view = getSkewerView();
        if (view == null) {
            return 3;
        }

        int skewerViewHeight = view.getHeight();

        if (skewerViewHeight == 0) {
            return 3;
        }

        // 例：itemHeight 229, viewHeight 580の場合、
        // (580 + 229 - 1) / 229 で 3

        return (skewerViewHeight + landscapeRowHeight - 1) /
                landscapeRowHeight;

    }

    /**
     * The edge marker shows only on the selected section, and never for section 0 or blank rows.
     */
    private void updateSelectedVisibility(SkewerRowHolder row,
            int sectionNo) {
        row.edge.setVisibility(NaviSectionDisplay.toVisibility(
                sectionNo == selectedPos && sectionNo >= 1));
    }

    private void showView(View v3) {
        v3.setVisibility(View.VISIBLE);
    }

    /**
     * List position of the selected section, or of the last position when nothing is selected. For
     * example, 10 sections, 3 rows and selection 5 give 7, and sectionIndexAt(7) returns 5 again.
     */
    private int getSelectionIndex() {
        int count = navi.getNaviInfo().section.length;

        int rows = getSkewerHeightRows();

        return (selectedPos < 1 ? count + rows :
                count + rows - selectedPos) - 1;
    }

    /**
     * Notifies the activity, then restyles the edge of each visible row in place instead of
     * rebinding the list.
     */
    private void updateSelection() {
        activity.selectNaviPOI(selectedPos);

        ViewGroup skewer = getSkewerView();
        if (skewer == null) {
            return;
        }

        final int count = skewer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = skewer.getChildAt(i);
            Object tag = child.getTag();
            if ( !(tag instanceof SkewerRowHolder)) {
                continue;
            }

            SkewerRowHolder cp = (SkewerRowHolder)tag;

            cp.edge.setVisibility(NaviSectionDisplay.toVisibility(
                    cp.sectionIndex == selectedPos && cp.sectionIndex >= 1));
        }
    }

    private void noopMainThread() {
        CommonUtils.checkThread();
    }

    /**
     * The row count is the number of sections from the nearby display section of the current
     * position to the end, plus the padding rows, minus one; 10 sections, nearby section 4 and 3
     * rows give 8 positions, the last showing section 5. Each call may queue another
     * notifyDataSetChanged, which calls back here. In landscape the list therefore keeps
     * refreshing every 100 ms until isHeightBelowScreen holds or the count drops to 0.
     */
    private void refreshRowCount() {
        int routePos = navi.getRoutePos().section;
        routePos = (routePos < 1) ? 1 : routePos;
        int ss = navi.getNearbyDisplayGuideSectionNo(routePos);

        int guideCount = navi.getNaviInfo().section.length;

        this.count = (guideCount - ss)
                + getSkewerHeightRows() - 1;

        if (count <= 0) {
            return;
        }

        if (isHeightBelowScreen()) {
            return;
        }

        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 100);
    }

    /**
     * The count is refreshed before the base class notifies observers, so the list reads the new
     * getCount.
     */
    @Override
    public void notifyDataSetChanged() {
        noopMainThread();
        refreshRowCount();
        super.notifyDataSetChanged();
    }

    /**
     * Does nothing without a cache; an id missing from the cache passes null on to
     * setImageIfChanged.
     */
    private void setDrawableFromCache(ImageView imageView, int resId) {
        if (drawableCache == null) {
            return;
        }

        Drawable drawable = (Drawable)drawableCache.get(resId);
        NaviSectionDisplay.setImageIfChanged(
                imageView, (BitmapDrawable)drawable);
    }

    private boolean isLandscape() {
        return NaviSectionDisplay.isLandscape(activity);
    }

    /**
     * In car mode the bar takes the congested color if this section is congested, or any section
     * walked back from it is congested. The walk covers sections after the nearby display section
     * of the current position and stops at the first display guide section. For example, section 8
     * with nearby section 4 and display section 5 checks 8, 7 and 6. Other modes always use the
     * normal color.
     */
    private void colorRoadBar(View bar, int sectionNo) {
        bar.setVisibility(View.VISIBLE);

        if (navi.isCar()) {
            int routePos = Math.max(navi.getRoutePos().section, 1);
            int nearbySectionNo = navi.getNearbyDisplayGuideSectionNo(routePos);

            // 次の表示区間までの間に渋滞区間があるか
            boolean congested = trafficUpdater.isCongested(sectionNo);
            for (int i = sectionNo - 1;
                    i > nearbySectionNo && !navi.isDisplayGuideSection(i); i--) {
                congested |= trafficUpdater.isCongested(i);
                if (congested) {
                    break;
                }
            }

            bar.setBackgroundColor(congested ? -2669243 : -9013642);
            return;
        }

        bar.setBackgroundColor(-9013642);
    }

    /**
     * 現在の向きで項目の高さを反映する。
     *
     * 向きが横の場合は選ばれた項目の位置までスクロールする。
     * 縦の場合はリストの高さを行の高さ×行数にする。
     *
     * @return やり直しが必要な場合はtrue。
     */
    boolean refreshSkewerHeight() {
        noopMainThread();

        boolean landscape = isLandscape();
        if (landscape) {
            scrollToSelection();
            return false;

        } else {
            if (portraitRowHeight == 0) {
                return true;
            }

            final ListView skewer = getSkewerView();

            if (skewer == null) {
                return true;
            }

            // Sets the list height to row height times rows, which in portrait is always 3 rows,
            // then scrolls to the selection.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    skewer.getLayoutParams().height =
                            portraitRowHeight * getSkewerHeightRows();
                    skewer.requestLayout();
                    scrollToSelection();
                }
            });

            return false;
        }
    }

    /**
     * Anchors an image inside the lane layout. With init the anchor becomes 0 so the first image
     * starts at the left; otherwise it goes right of previousId, and the rule is rewritten only
     * when it differs. The size follows the drawable's intrinsic size, and the view is added on
     * first use and only relaid on later calls.
     */
    private void layoutImage(RelativeLayout layout,
                             ImageView imageView,
                             boolean init,
                             int previousId) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                imageView.getLayoutParams();

        if (lp == null) {
            lp = newLayoutParams();
        }

        int[] rules = lp.getRules();
        if (init) {
            previousId = 0;
        }

        if (previousId != rules[RelativeLayout.RIGHT_OF]) {
            lp.addRule(RelativeLayout.RIGHT_OF, previousId);
        }

        Drawable d = imageView.getDrawable();

        if (d != null) {
            lp.width = d.getIntrinsicWidth();
            lp.height = d.getIntrinsicHeight();
        }

        if (layout.indexOfChild(imageView) == -1) {
            layout.addView(imageView, lp);

        } else {
            imageView.requestLayout();
        }
    }

    /**
     * With 8 or more lanes, every carLane child is shrunk to fit within seven image widths, so a
     * size of 70 with 10 lanes gives 49 each. Fewer lanes restore WRAP_CONTENT, and only children
     * whose size differs are relaid.
     */
    private void layoutImages(SkewerRowHolder container, int count) {
        int size = count >= 8 ?
                (int)((laneImageSize * 7) / count) : ViewGroup.LayoutParams.WRAP_CONTENT;

        final int imageCount = container.carLane.getChildCount();
        for (int i = 0; i < imageCount; i++) {
            View child = container.carLane.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();

            if (lp.width != size || lp.height != size) {
                lp.width = size;
                lp.height = size;
                child.requestLayout();
            }
        }
    }

    private static RelativeLayout.LayoutParams newLayoutParams() {
        return new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Image views are cached per row by id and created on demand. maxIndex only grows, so views
     * left from a busier earlier bind stay in the layout until hideImagesUpTo hides them.
     */
    private ImageView getOrCreateImage(SkewerRowHolder group, int imageId) {
        ImageView result = (ImageView)group.imageCache.get(imageId);

        if (result == null) {
            result = createImageView(imageId);
            group.imageCache.put(imageId, result);

            if (group.maxIndex < imageId) {
                group.maxIndex = imageId;
            }
        }

        group.lastIndex = imageId;

        return result;
    }

    private ImageView createImageView(int imageId) {
        ImageView result = new AppCompatImageView(activity);
        result.setId(imageId);
        result.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return result;
    }

    private void hideImagesUpTo(SkewerRowHolder container) {
        // Hides with GONE every cached image after the last one used in this bind; when none was
        // used it starts from 300, which covers all generated ids.
        int start = container.lastIndex == 0 ? 300
                : container.lastIndex + 1;
        for (int i = start;
                i <= container.maxIndex; i++) {
            ImageView imageView = (ImageView)container.imageCache.get(i);

            if (imageView != null) {
                setHidden(imageView, true);
            }
        }
    }

    /**
     * The background is set on every bind, but the arrow drawable only when its resource changes,
     * keyed by iconKey; clearDrawableCache zeroes iconKey so the arrow is applied again
     * afterwards.
     */
    private void bindArrow(SkewerRowHolder container,
                           int guideIndex) {
        // 進行方向の矢印
        int backgroundRes = NaviSectionDisplay.getBackgroundDrawable(
                navi, guideIndex, 1);
        container.directionIcon.setBackgroundResource(backgroundRes);

        int resId = NaviSectionDisplay.getTurnArrowDrawable(
                navi, guideIndex, 2);
        if (resId == container.iconKey) {
            return;
        }

        container.iconKey = resId;

        applyDrawable(container.directionIcon, resId);
    }

    /**
     * Skips a null view and resource 0.
     */
    private void applyDrawable(ImageView imageView, int resId) {
        if (imageView != null && resId != 0) {
            setDrawableFromCache(imageView, resId);
        }
    }

    /**
     * Walk rows use the value and unit formatters on the walk text views; car rows use
     * bindDistance instead.
     */
    private void bindRestDistance(SkewerRowHolder container, int sectionNo) {
        int length = (int)navi.getRestDistance(sectionNo);
        String distance = NaviSectionDisplay.formatDistanceValue(length);
        NaviSectionDisplay.setTextIfChanged(container.walkDistance, distance);

        String unit = NaviSectionDisplay.getDistanceUnitLabel(length);
        NaviSectionDisplay.setTextIfChanged(container.walkDistanceUnit, unit);
    }

    /**
     * Fills a section row in one of two layouts chosen by road type. It returns without changes
     * when the row lacks either layout, there is no route, or the index is past the route's
     * sections.
     */
    private void bindRow(SkewerRowHolder container,
            int guideIndex,
            NaviSection section) {
        View junction = container.carView;
        View walking = container.walkView;

        if (junction == null || walking == null) {
            return;
        }

        NaviRoute route = navi.getRouteOrEmpty();
        if (route == null) {
            return;
        }

        if (guideIndex >= route.getNaviInfo().section.length) {
            return;
        }

        int roadType = navi.getRoadType(guideIndex);

        // Road types 0, 4 and 5 use the walk layout, which shows only the arrow, distance, edge
        // and terminal arrow; every other type uses the car layout.
        if (roadType == 0
                || roadType == 4
                || roadType == 5) {
            // INVISIBLE rather than GONE keeps the unused layout's space in the row.
            junction.setVisibility(View.INVISIBLE);
            walking.setVisibility(View.VISIBLE);

            bindArrow(container, guideIndex);
            bindRestDistance(container, guideIndex);

            updateSelectedVisibility(container, guideIndex);
            container.carArrow.setVisibility(
                    NaviSectionDisplay.toVisibility(
                            NaviSectionDisplay.getTerminalInfoText(navi, guideIndex) != null));
            return;
        }

        junction.setVisibility(View.VISIBLE);
        walking.setVisibility(View.INVISIBLE);

        bindCaption(container, section);
        bindArrow(container, guideIndex);
        NaviSectionDisplay.updateRegulationView(activity, container.regulationInfo, guideIndex);
        bindDistance(container, guideIndex);

        updateSelectedVisibility(container, guideIndex);

        container.carArrow.setVisibility(
                NaviSectionDisplay.toVisibility(
                        NaviSectionDisplay.getTerminalInfoText(navi, guideIndex) != null));

        // 区間アイコンがない場合だけレーンを表示する
        int laneCount = bindSectionIcons(container, section)
                ? buildLaneIcons(container, section) : 0;

        // laneCount is 0 when section icons were drawn, so landscape sizing then restores
        // WRAP_CONTENT.
        if (isLandscape()) {
            layoutImages(container, laneCount);
        }

        // Runs last so every image id beyond those used in this bind is hidden.
        hideImagesUpTo(container);
    }

    private void addSectionIcon(SkewerRowHolder container,
            SectionIcon icon,
            int imageId,
            boolean init,
            int previousId) {
        ImageView imageView = getOrCreateImage(container, imageId);
        icon.setIcon(imageView, activity);
        showView(imageView);
        layoutImage(container.carLane, imageView, init, previousId);
    }

    /**
     * Icons are looked up from the section code once and stored on the section. Returns true only
     * for an empty icon list, which tells bindRow to draw lanes instead; a null section returns
     * false and draws nothing. Icons take ids from 302 upward, each placed right of the id before
     * it.
     */
    private boolean bindSectionIcons(SkewerRowHolder container,
            NaviSection section) {
        if (section == null) {
            return false;
        }

        SectionIcon[] icons = section.getSectionIcons();

        if (icons == null) {
            icons = sapaIcons.findIcons(section.code);
            section.setSectionIcons(icons);
        }

        if (icons.length == 0) {
            return true;
        }

        boolean init = true;
        int imageId = 300 + 1;
        int prevId = 0;
        for (SectionIcon icon : icons) {
            prevId = imageId;
            imageId++;
            addSectionIcon(container, icon, imageId, init, prevId);
            init = false;
        }

        return false;
    }

    private void bindCaption(SkewerRowHolder container, NaviSection section) {
        // A null section shows an empty caption.
        String caption = section != null ? NaviSectionDisplay.getCaptionOrDefault(section) : "";
        NaviSectionDisplay.setTextIfChanged(container.carCaption, caption);
    }

    /**
     * Car rows show the remaining distance and the remaining time from the navi UI, and each text
     * is written only when it changes.
     */
    private void bindDistance(SkewerRowHolder container, int sectionNo) {
        {
            int length = (int)navi.getRestDistance(sectionNo);
            String distance = NaviSectionDisplay.formatDistance(length);
            NaviSectionDisplay.setTextIfChanged(
                    container.carDistance, distance);

            String unit = NaviSectionDisplay.getDistanceUnit(length);
            NaviSectionDisplay.setTextIfChanged(
                    container.carDistanceUnit, unit);
        }

        {
            int rest = navi.getUI().getRestTimeSeconds(sectionNo);
            String interval = NaviSectionDisplay.formatDuration(rest);
            NaviSectionDisplay.setTextIfChanged(
                    container.carRest, interval);
        }
    }

    /**
     * Builds lane images from id 302 upward and returns how many lanes were drawn, skipping lanes
     * whose mapped attributes are 0. For each lane, the selected background (when attr_on), one
     * arrow per set bit among the low 16 bits and a left divider are all anchored right of
     * startId, the last id used before that lane. They stack in one slot, and the next lane goes
     * right of this lane's divider.
     */
    private int buildLaneIcons(SkewerRowHolder container,
            NaviSection section) {
        if (section == null) {
            return 0;
        }

        int count = 0;

        boolean init = true;
        int imageId = 300 + 1;
        int prevId = 301;
        for (Lane lane : section.lane) {
            int id = NaviDisplayUtil.mapRoadAttributes(lane.id);
            if (id == 0) {
                continue;
            }

            // このレーンの画像はすべてレーン開始前の画像の右に置く
            int startId = imageId;

            if (lane.attr_on) {
                addLaneIcon(container,
                        AppResources.drawable.navi_ui_lane_selected_list_bg,
                        ++imageId, init, startId);
                init = false;
            }

            // For example, with bits 0 and 2 set, this adds the arrows for indexes 0 and 2 from
            // getLaneListArrowIcon.
            for (int i = 0; i < 16; i++) {
                if ((id & (1 << i)) != 0) {
                    int bg = NaviDisplayUtil.getLaneListArrowIcon(i);
                    addLaneIcon(container, bg, ++imageId, init, startId);
                    init = false;
                }
            }

            count++;
            prevId = startId;
            addLaneIcon(container,
                    AppResources.drawable.navi_ui_lane_line_list_l,
                    ++imageId, init, prevId);

            init = false;
        }

        // With no drawable lane there is no closing divider and the count is 0; otherwise a right
        // divider goes right of the last lane's anchor.
        if (count == 0) {
            return 0;
        }

        addLaneIcon(container,
                AppResources.drawable.navi_ui_lane_line_list_r,
                ++imageId, init, prevId);

        return count;
    }

    /**
     * In landscape, places the selected background at id 300 as the left-most carLane image, left
     * INVISIBLE here.
     */
    private void addSelectedBackground(SkewerRowHolder container) {
        if ( !isLandscape()) {
            return;
        }

        ImageView imageView = getOrCreateImage(container, 300);
        setDrawableFromCache(imageView,
                AppResources.drawable.navi_ui_lane_selected_list_bg);
        hide(imageView);

        layoutImage(container.carLane, imageView, true, 0);
    }

    private void addLaneIcon(
            SkewerRowHolder container,
            int resId,
            int imageId,
            boolean init,
            int previousId) {
        ImageView imageView = getOrCreateImage(container, imageId);

        setDrawableFromCache(imageView, resId);

        showView(imageView);

        layoutImage(container.carLane, imageView, init, previousId);
    }

    /**
     * hide keeps the view's layout space (INVISIBLE), while setHidden with true drops it (GONE).
     */
    private static void hide(View view) {
        setHidden(view, false);
    }

    private static void setHidden(View view, boolean approxVisible) {
        if ( !approxVisible) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Clears a blank row: texts become a single space, and the images, bars, arrow, edge and
     * regulation block are hidden; the recycled layout itself is kept.
     */
    private View bindBlankRow(SkewerRowHolder row, View result) {
        hide(row.carArrow);
        hide(row.directionIcon);
        hideImagesUpTo(row);
        NaviSectionDisplay.setTextIfChanged(row.carCaption, " ");
        NaviSectionDisplay.setTextIfChanged(row.carDistance, " ");
        NaviSectionDisplay.setTextIfChanged(row.carDistanceUnit, " ");
        NaviSectionDisplay.setTextIfChanged(row.carRest, " ");
        NaviSectionDisplay.setTextIfChanged(row.walkDistance, " ");
        NaviSectionDisplay.setTextIfChanged(row.walkDistanceUnit, " ");
        updateSelectedVisibility(row, -1);
        hide(row.barUp);
        hide(row.barDown);
        hide(row.regulationInfo.rootView);

        return result;
    }

    /**
     * Acts only when one of the two regulation levels is visible and the activity returns a
     * command for the row's section.
     */
    private void onRegulationClick(SkewerRowHolder row) {
        if (row.regulationInfo == null) {
            return;
        }

        if (row.regulationInfo.levelOneView == null
                || row.regulationInfo.levelTwoView == null
                || (row.regulationInfo.levelOneView.getVisibility() != View.VISIBLE
                    && row.regulationInfo.levelTwoView.getVisibility() != View.VISIBLE)) {
            return;
        }

        Command command = activity.getNaviRegulationSectionInfo(row.sectionIndex);
        if (command == null) {
            return;
        }

        activity.onClickNaviRegulationSectionInfoPOIData(command);
    }

    /**
     * A tap is a DOWN and UP pair within 200 ms. It first tries the regulation click, then selects
     * the row's section, and for a selection of 1 or more returns the result of showSAPADialog.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        noopMainThread();

        boolean isHorizontal = isLandscape();

        float x = event.getX();
        switch (event.getAction()) {
        // Returning true claims the gesture so that the UP and MOVE events reach this listener.
        case MotionEvent.ACTION_DOWN: {
            lastTouchTime = event.getEventTime();
            if (isHorizontal) {
                touchStartX = x;
            }
            return true;
        }
        case MotionEvent.ACTION_UP: {
            touchStartX = -1;
            // Presses longer than 200 ms are not treated as taps.
            if (event.getEventTime() - lastTouchTime > 200) {
                return false;
            }
            Object tag = v.getTag();
            if (tag instanceof SkewerRowHolder) {
                SkewerRowHolder cp = (SkewerRowHolder)tag;
                onRegulationClick(cp);
                if (selectIndex(cp.sectionIndex)) {
                    return false;
                }
                return activity.showSAPADialog(
                        cp.sectionIndex, false);
            }
            return false;
        }
        // In landscape, a leftward drag from the DOWN point longer than swipeThreshold turns
        // highway mode off once. It clears touchStartX so later moves do nothing, then falls
        // through to default and returns false.
        case MotionEvent.ACTION_MOVE: {
            if (!isHorizontal || touchStartX < 0
                    || (touchStartX - x) <= NaviSectionInfoView.swipeThreshold) {
                return false;
            }
            activity.setHighwayMode(false);
            touchStartX = -1;
        }

        default: {
            return false;
        }
        }
    }

    /**
     * Time of the last DOWN and, in landscape only, its x; -1 means no swipe is being tracked.
     */
    private long lastTouchTime;
    private float touchStartX = -1;

    /**
     * Sets the selection and refreshes the visible edges, and any selection other than 1 blurs the
     * section info view. Returns true for selections below 1, which skips the highway focus and
     * tells onTouch not to open the dialog.
     */
    boolean selectIndex(int sectionIndex) {
        this.selectedPos = sectionIndex;
        updateSelection();

        if (this.selectedPos != 1) {
            activity.blurSectionInfoView();
        }

        if (this.selectedPos < 1) {
            return true;
        }

        activity.onHighwayFocus(this.selectedPos);
        return false;
    }

    /**
     * Keeps the given cache by reference and decodes into it only when it is empty, so a cache
     * shared by several adapters is filled once. It loads the arrows, the lane arrows from
     * NaviDisplayUtil, the lane background and dividers, and the signal arrows.
     */
    void loadDrawables(SparseArray drawableCache) {
        this.drawableCache = drawableCache;

        if (drawableCache.size() == 0) {
            for (int r : ARROW_ICONS) {
                drawableCache.put(r, new BitmapDrawable(
                        activity.getResources(),
                        BitmapFactory.decodeResource(
                                activity.getResources(), r)));
            }

            for (int r : NaviDisplayUtil.laneListArrowIcons) {
                drawableCache.put(r, new BitmapDrawable(
                        activity.getResources(),
                        BitmapFactory.decodeResource(
                                activity.getResources(), r)));
            }

            drawableCache.put(
                    AppResources.drawable.navi_ui_lane_selected_list_bg,
                    new BitmapDrawable(activity.getResources(),
                            BitmapFactory.decodeResource(
                                    activity.getResources(),
                                    AppResources.drawable.navi_ui_lane_selected_list_bg)));

            drawableCache.put(
                    AppResources.drawable.navi_ui_lane_line_list_l,
                    new BitmapDrawable(activity.getResources(),
                            BitmapFactory.decodeResource(
                                    activity.getResources(),
                                    AppResources.drawable.navi_ui_lane_line_list_l)));

            drawableCache.put(
                    AppResources.drawable.navi_ui_lane_line_list_r,
                    new BitmapDrawable(activity.getResources(),
                            BitmapFactory.decodeResource(
                                    activity.getResources(),
                                    AppResources.drawable.navi_ui_lane_line_list_r)));

            for (int r : SIGNAL_ICONS) {
                drawableCache.put(r, new BitmapDrawable(
                        activity.getResources(),
                        BitmapFactory.decodeResource(
                                activity.getResources(), r)));
            }
        }
    }

    void scrollToSelectionNow() {
        scrollToSelection();
    }

    /**
     * 状態が前回と異なる場合や行の高さが未確定の場合にリストを更新する。
     *
     * @param sectionNo 選ばれている案内項目。
     * @param key 現在状態を表すキー。
     */
    void updateKey(int sectionNo, String key) {
        // Refreshes when the section or key differs, when the key is null, when the current
        // orientation has no row height, or when the list has not been drawn. Section and key are
        // recorded only after a refresh, so a null key refreshes on every call.
        SkewerListView view = getSkewerView();

        boolean dataChanged = lastSectionNo != sectionNo
                || key == null
                || !key.equals(lastKey)
                || (isLandscape() && landscapeRowHeight == 0)
                || (!isLandscape() && portraitRowHeight == 0);

        if (dataChanged || (view != null && !view.isDrawn())) {
            notifyDataSetChanged();
            lastSectionNo = sectionNo;
            lastKey = key;
            return;
        }
    }

    /**
     * Cancels any pending refresh and zeroes iconKey on visible rows so arrows are reapplied
     * later. When the list view is not found, it returns before the cache reference is dropped.
     */
    void clearDrawableCache() {
        handler.removeCallbacks(refreshRunnable);
        ViewGroup list = getSkewerView();
        if (list == null) {
            return;
        }

        final int junctionCount = list.getChildCount();
        for (int i = 0; i < junctionCount; i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag != null && tag instanceof SkewerRowHolder) {
                SkewerRowHolder a = (SkewerRowHolder)tag;
                a.iconKey = 0;
            }
        }
        drawableCache = null;
    }

    int getSelectedPos() {
        return selectedPos;
    }
}
