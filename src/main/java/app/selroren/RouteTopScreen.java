/*
 * Builds and updates the route-search top screen: a settings form with travel-mode tabs,
 * start/via/goal points, time options and condition rows, plus a registered/history route list
 * that can replace the form. createPageView parses the page config, reads the cached navigation
 * condition, can overlay config values onto it (mergeRetx), and hands both to buildTopView, which
 * inflates the layout and binds the views in a fixed order. Later, messages from the web page are
 * parsed and posted through postSafely to rerun the same apply methods. For car and bicycle, a
 * RecyclerView lists start, via and goal names as plain strings, and add, delete, reverse and drag
 * edits change that list and report each change to the page as a JavaScript call. The inflated
 * views, the drag list, deleteChecks and histArray are instance fields shared by these paths, so
 * findViews and setupPointSetting must run before anything that reads them.
 */
package app.selroren;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.core.content.ContextCompat;

import app.navi.settings.CheckBoxRow;
import app.navi.settings.PointSettingViews;
import app.navi.settings.QuadRadioGroup;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.navi.NaviDisplayUtil;
import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen logic for the route top page, built on NaviRouteUi. Every view reference is an instance
 * field filled during buildTopView, so the message handlers and drag callbacks act on the views
 * from the most recent build.
 */
public class RouteTopScreen extends NaviRouteUi {

    /**
     * Hint strings are read once, when the class is initialised, from the application instance.
     * isHintPoint and applyText compare row text against them to tell placeholder rows from real
     * point names, and applyText shows them as placeholder text.
     */
    private static final String START_HINT = MapApplication.getInstance().getString(AppResources.string.part_point_setting_start_hint);
    private static final String VIA_HINT = MapApplication.getInstance().getString(AppResources.string.part_point_setting_via_hint);
    private static final String GOAL_HINT = MapApplication.getInstance().getString(AppResources.string.part_point_setting_goal_hint);

    /**
     * Maps Integer codes 0 to 3 to fixed label strings. Keys are boxed Integers, so a lookup must
     * pass an int or Integer: get(2) finds an entry, but a Long 2 would not. The wrapper set below
     * makes put throw UnsupportedOperationException.
     */
    static final Map roadPriorityLabels;

    static {
        Map label = new HashMap();
        label.put(0, "おまかせ");
        label.put(1, "屋根多い");
        label.put(2, "階段少ない");
        label.put(3, "大通り優先");
        // The wrapper is read-only, but it still reads through to the local HashMap, and no other
        // code can reach that map.
        roadPriorityLabels = Collections.unmodifiableMap(label);
    }

    /**
     * Same shape as roadPriorityLabels but keyed 3 to 5, so a lookup of 0, 1 or 2 returns null.
     */
    static final Map speedLabels;

    static {
        Map label = new HashMap();
        label.put(3, "ゆっくり");
        label.put(4, "普通");
        label.put(5, "はやい");
        speedLabels = Collections.unmodifiableMap(label);
    }

    /**
     * Field names used under retx.body.list of the cached navigation condition. mergeRetx pairs
     * them by number with transitParamKeys. For example, key 7 reads config "walk" and writes list
     * "footroute", key 6 reads "transit" and writes "trancond", and key 10 reads "vics" and writes
     * "trafjam". The other keys use the same name on both sides.
     */
    private static final Map searchParamKeys;

    static {
        Map key = new HashMap();
        key.put(1, "speed1");
        key.put(2, "speed5");
        key.put(3, "speed6");
        key.put(4, "speed4");
        key.put(5, "when");
        key.put(6, "trancond");
        key.put(7, "footroute");
        key.put(8, "cartype");
        key.put(9, "express");
        key.put(10, "trafjam");
        key.put(11, "smartic");
        key.put(12, "str");
        key.put(13, "strby");
        key.put(14, "orbis");
        key.put(15, "vtype");
        key.put(16, "vinf");
        key.put(17, "no_useferry");
        key.put(18, "srch_cartype");
        key.put(19, "arr_time_mode");
        searchParamKeys = Collections.unmodifiableMap(key);
    }

    /**
     * Field names read from the page config in mergeRetx. They share the numbers 1 to 19 with
     * searchParamKeys, and that shared number is the only link between a config name and the
     * condition name it overwrites.
     */
    private static final Map transitParamKeys;

    static {
        Map key = new HashMap();
        key.put(1, "speed1");
        key.put(2, "speed5");
        key.put(3, "speed6");
        key.put(4, "speed4");
        key.put(5, "when");
        key.put(6, "transit");
        key.put(7, "walk");
        key.put(8, "cartype");
        key.put(9, "express");
        key.put(10, "vics");
        key.put(11, "smartic");
        key.put(12, "str");
        key.put(13, "strby");
        key.put(14, "orbis");
        key.put(15, "vtype");
        key.put(16, "vinf");
        key.put(17, "no_useferry");
        key.put(18, "srch_cartype");
        key.put(19, "arr_time_mode");
        transitParamKeys = Collections.unmodifiableMap(key);
    }


    /**
     * View references looked up by findViews from the inflated navi_top layout. They stay null
     * until buildTopView has run, so every method that touches them depends on that build.
     */
    private View rootView, useTopInclude, carInfoView;
    private View scrollView, carBottomSpace, dateTimeInclude, whenToggleInclude, searchButtonInclude;
    private View trainInfoView, trainInfoInclude, walkInfoInclude, trainBottomSpace;
    private View bicycleInfoView, bicycleInfoInclude;
    private View trafficView;
    private View topLineView;
    private View titleInclude;

    /**
     * Wrapper over the fixed start/via/goal rows, created in setupPointSetting. applyTopSettings
     * changes its mode and visibility for each travel mode.
     */
    private PointSettingViews pointSettingView;

    /**
     * Assigned in setupDragList. updateAddButton and updateReverseButton show them only when the
     * drag list holds exactly two rows.
     */
    private ImageButton btnAddVia, btnReverse;

    /**
     * Parts of the registered/history list include. The list replaces the scroll view and search
     * button while it is open.
     */
    private View regHistInclude;
    private View regHistButtonLayout;
    private View regHistBottomBar;
    private ListView regHistListView;
    /**
     * Looked up by the delete-button id and made visible only in delete mode, in showRegHistList.
     */
    private View errorInclude;
    private View btnRegRoute, btnHistRoute;

    /**
     * Set in createPageView before the view is built, because list mode binds click listeners with
     * it and the delete bar sends its call through it.
     */
    private JsBridge bridge;

    /**
     * One delete flag per list position. bindDeleteList clears it, item clicks toggle it,
     * decorateItemView copies it into the row checkbox, and the delete bar reads it to pick
     * entries from histArray by the same index.
     */
    private final boolean[] deleteChecks = new boolean[20];

    /**
     * Entries shown by the last showRegHistList call. It is null when that call found no hits, and
     * its order matches the list positions used by deleteChecks.
     */
    private JSONArray histArray;


    /**
     * Only hands the activity to NaviRouteUi; no view exists until createPageView runs.
     */
    RouteTopScreen(AbstractActivity activity) {
        super(activity);
    }


    /**
     * Needs rootView to be inflated already. Several lookups search inside views found just before
     * (carBottomSpace inside carInfoView, the train and walk includes inside trainInfoView, the
     * list parts inside regHistInclude), so those parents must be assigned first or the nested
     * findViewById calls fail with a NullPointerException.
     */
    private void findViews() {
        scrollView = rootView.findViewById(AppResources.id.navi_top_scroll);
        searchButtonInclude = rootView.findViewById(AppResources.id.layout_btn_search_route);
        useTopInclude = rootView.findViewById(AppResources.id.inc_navi_use_top);
        carInfoView = rootView.findViewById(AppResources.id.navi_top_car_info);
        trafficView = rootView.findViewById(AppResources.id.inc_navi_traffic);
        topLineView = rootView.findViewById(AppResources.id.inc_navi_top_line);
        carBottomSpace = carInfoView.findViewById(AppResources.id.navi_top_car_bottom_space);
        trainInfoView = rootView.findViewById(AppResources.id.navi_top_train_info);
        trainInfoInclude = trainInfoView.findViewById(AppResources.id.inc_info_train);
        walkInfoInclude = trainInfoView.findViewById(AppResources.id.inc_info_walk);
        trainBottomSpace = trainInfoView.findViewById(AppResources.id.navi_top_train_bottom_space);
        bicycleInfoView = rootView.findViewById(AppResources.id.navi_top_bicycle_info);
        bicycleInfoInclude = bicycleInfoView.findViewById(AppResources.id.inc_info_bicycle);

        regHistInclude = rootView.findViewById(AppResources.id.inc_part_reg_hist_route_list);
        errorInclude = regHistInclude.findViewById(AppResources.id.navi_top_reg_hist_delete_btn);
        regHistBottomBar = regHistInclude.findViewById(AppResources.id.bottombar_full);
        regHistButtonLayout = regHistInclude.findViewById(AppResources.id.navi_reg_hist_route_memo);
        regHistListView = (ListView) regHistInclude.findViewById(AppResources.id.navi_top_reg_hist_list_view);
        btnRegRoute = regHistInclude.findViewById(AppResources.id.button_half_enable_left);
        btnHistRoute = regHistInclude.findViewById(AppResources.id.button_half_enable_right);

        titleInclude = rootView.findViewById(AppResources.id.inc_navi_title);
        whenToggleInclude = rootView.findViewById(AppResources.id.inc_navi_when_toggle);
        dateTimeInclude = rootView.findViewById(AppResources.id.inc_navi_datetime);
    }

    /**
     * Starts a fresh pendingData array and records one entry per tappable control: a control type
     * name, the include that holds it and the inner view id. Inner ids such as ll_chkbox and
     * layout_pulldown repeat across includes, so the include id is what tells those entries apart.
     * Checkbox rows go through addSettingEntryWithCheckbox, which also gets the checkbox id.
     */
    private void registerHints() {
        pendingData = new JSONArray();

        addSettingEntry("Button", AppResources.id.inc_navi_title, AppResources.id.btn_change_route_title);
        addSettingEntry("Button", AppResources.id.inc_navi_use_top, AppResources.id.navi_use_top_car);
        addSettingEntry("Button", AppResources.id.inc_navi_use_top, AppResources.id.navi_use_top_train);
        addSettingEntry("Button", AppResources.id.inc_navi_use_top, AppResources.id.navi_use_top_bicycle);
        addSettingEntry("Button", AppResources.id.inc_navi_use_top, AppResources.id.navi_use_top_all);

        addSettingEntry("LinearLayout", AppResources.id.inc_navi_start, AppResources.id.layout_start);
        addSettingEntry("LinearLayout", AppResources.id.inc_navi_goal, AppResources.id.layout_goal);
        addSettingEntry("LinearLayout", AppResources.id.inc_navi_via1, AppResources.id.layout_via1);
        addSettingEntry("ImageButton", AppResources.id.inc_navi_via1, AppResources.id.btn_delete_via1);
        addSettingEntry("LinearLayout", AppResources.id.inc_navi_via2, AppResources.id.layout_via2);
        addSettingEntry("ImageButton", AppResources.id.inc_navi_via2, AppResources.id.btn_delete_via2);
        addSettingEntry("LinearLayout", AppResources.id.inc_navi_via3, AppResources.id.layout_via3);
        addSettingEntry("ImageButton", AppResources.id.inc_navi_via3, AppResources.id.btn_delete_via3);
        addSettingEntry("ImageButton", AppResources.id.point_setting, AppResources.id.btn_reverse);
        addSettingEntry("ImageButton", AppResources.id.point_setting, AppResources.id.btn_add_via);

        addSettingEntry("Button", AppResources.id.inc_reg_hist_route_button, AppResources.id.hist_route_btn);
        addSettingEntry("Button", AppResources.id.inc_reg_hist_route_button, AppResources.id.reg_route_btn);

        addSettingEntry("Button", AppResources.id.inc_navi_when_toggle, AppResources.id.now_toggle);
        addSettingEntry("Button", AppResources.id.inc_navi_when_toggle, AppResources.id.start_toggle);
        addSettingEntry("Button", AppResources.id.inc_navi_when_toggle, AppResources.id.end_toggle);
        addSettingEntry("Button", AppResources.id.inc_navi_when_toggle, AppResources.id.last_train_toggle);
        addSettingEntry("Button", AppResources.id.inc_navi_when_toggle, AppResources.id.first_train_toggle);

        addSettingEntry("TextView", AppResources.id.inc_navi_datetime, AppResources.id.navi_date);
        addSettingEntry("TextView", AppResources.id.inc_navi_datetime, AppResources.id.navi_hour);
        addSettingEntry("TextView", AppResources.id.inc_navi_datetime, AppResources.id.navi_minute);

        addSettingEntry("ImageButton", AppResources.id.inc_navi_datetime, AppResources.id.btn_reload);

        addSettingEntry("LinearLayout", AppResources.id.inc_btn_search_route, AppResources.id.button_full_with_icon);


        addSettingEntryWithCheckbox("CheckBox", AppResources.id.inc_navi_traffic, AppResources.id.ll_chkbox, AppResources.id.chkbox);
        addSettingEntryWithCheckbox("CheckBox", AppResources.id.inc_navi_highway, AppResources.id.ll_chkbox, AppResources.id.chkbox);
        addSettingEntryWithCheckbox("CheckBox", AppResources.id.inc_navi_smartic, AppResources.id.ll_chkbox, AppResources.id.chkbox);
        addSettingEntryWithCheckbox("CheckBox", AppResources.id.inc_navi_orbis, AppResources.id.ll_chkbox, AppResources.id.chkbox);

        addSettingEntryWithCheckbox("CheckBox", AppResources.id.inc_navi_no_useferry, AppResources.id.ll_chkbox, AppResources.id.chkbox);

        addSettingEntry("LinearLayout", AppResources.id.inc_cartype, AppResources.id.layout_list2line);

        addSettingEntry("LinearLayout", AppResources.id.pull_assumed_speed, AppResources.id.layout_pulldown);

        addSettingEntryWithCheckbox("CheckBox", AppResources.id.inc_navi_express, AppResources.id.ll_chkbox, AppResources.id.chkbox);

        addSettingEntry("Button", AppResources.id.inc_navi_tickettype, AppResources.id.radio_tickettype_ic);
        addSettingEntry("Button", AppResources.id.inc_navi_tickettype, AppResources.id.radio_tickettype_ticket);

        addSettingEntry("Button", AppResources.id.inc_navi_transit, AppResources.id.radio_tri_left);
        addSettingEntry("Button", AppResources.id.inc_navi_transit, AppResources.id.radio_tri_center);
        addSettingEntry("Button", AppResources.id.inc_navi_transit, AppResources.id.radio_tri_right);

        addSettingEntry("LinearLayout", AppResources.id.pull_transit, AppResources.id.layout_pulldown);

        addSettingEntry("LinearLayout", AppResources.id.pull_speed1, AppResources.id.layout_pulldown);

        addSettingEntryWithCheckbox("CheckBox", AppResources.id.inc_navi_strby, AppResources.id.ll_chkbox, AppResources.id.chkbox);

        addSettingEntry("LinearLayout", AppResources.id.pull_speed4, AppResources.id.layout_pulldown);
    }


    /**
     * Builds a QuadRadioGroup over the four tab buttons on each call and selects the 1-based index
     * from useTopToIndex. An unrecognised use_top therefore throws IllegalArgumentException here.
     */
    private void updateUseTopSelection(String useTop) {
        QuadRadioGroup group = new QuadRadioGroup(useTopInclude,
                AppResources.id.navi_use_top_car,
                AppResources.id.navi_use_top_train,
                AppResources.id.navi_use_top_bicycle,
                AppResources.id.navi_use_top_all);
        group.select(useTopToIndex(useTop));
    }

    // Switches the visible sections and the point-setting layout for the selected means of travel
    private void applyTopSettings(JSONObject data) throws JSONException {
        // getString and getJSONArray throw JSONException when a key is missing.
        // handleUseTopMessage checks all three keys first, while buildTopView lets the exception
        // end the build with a null view.
        String useTop = data.getString("use_top");
        JSONArray via = data.getJSONArray("via");
        String when = data.getString("when");
        // Runs before the switch, so an unknown use_top throws from useTopToIndex before any
        // section visibility changes.
        updateUseTopSelection(useTop);
        switch (useTop) {
            // Bicycle shows only the bicycle section header. The fixed point rows are hidden
            // (setRootVisible false), and the drag list is shown and rebuilt from data. The
            // train-only time toggles are hidden, and the traffic row stays hidden whatever the
            // when value.
            case "bicycle":
                carInfoView.setVisibility(View.GONE);
                carBottomSpace.setVisibility(View.GONE);
                trainInfoView.setVisibility(View.GONE);
                trainInfoInclude.setVisibility(View.GONE);
                walkInfoInclude.setVisibility(View.GONE);
                trainBottomSpace.setVisibility(View.GONE);
                bicycleInfoView.setVisibility(View.VISIBLE);
                bicycleInfoInclude.setVisibility(View.GONE);
                pointSettingView.setMode(PointSettingViews.RouteMode.NAVI);
                pointSettingView.applyPointNames(via);
                pointSettingView.setVisiblePoints(via);
                pointSettingView.updateAddViaAll();
                pointSettingView.updatePoiLine();
                pointSettingView.setRootVisible(false);
                dragAndDropView.setVisibility(View.VISIBLE);
                // reloadDragPoints must run before updateAddButton and updateReverseButton, since
                // both read the adapter's row count. For example, data with one named via gives
                // three rows and hides both buttons.
                reloadDragPoints(data, via);
                updateAddButton();
                updateReverseButton();
                selectWhenToggle(when);
                setTrainToggleVisibility(false);
                updateDateVisibility(when);
                updateTrafficVisibility(false, when);
                break;
            // All modes together. Every info section is visible, and the fixed rows show only
            // start and goal because the three via slots and the add-via control are hidden. The
            // drag list is hidden, so via editing is not offered in this mode.
            case "all":
                carInfoView.setVisibility(View.VISIBLE);
                carBottomSpace.setVisibility(View.VISIBLE);
                trainInfoView.setVisibility(View.VISIBLE);
                trainInfoInclude.setVisibility(View.VISIBLE);
                walkInfoInclude.setVisibility(View.VISIBLE);
                trainBottomSpace.setVisibility(View.VISIBLE);
                bicycleInfoView.setVisibility(View.VISIBLE);
                bicycleInfoInclude.setVisibility(View.VISIBLE);
                pointSettingView.setMode(PointSettingViews.RouteMode.NAVI);
                pointSettingView.setPointVisible(PointSettingViews.PointSlot.VIA1, false);
                pointSettingView.setPointVisible(PointSettingViews.PointSlot.VIA2, false);
                pointSettingView.setPointVisible(PointSettingViews.PointSlot.VIA3, false);
                pointSettingView.setAddViaVisible(false);
                pointSettingView.updatePoiLine();
                pointSettingView.updateRouteLines();
                pointSettingView.setRootVisible(true);
                dragAndDropView.setVisibility(View.GONE);
                selectWhenToggle(when);
                setTrainToggleVisibility(true);
                updateDateVisibility(when);
                updateTrafficVisibility(true, when);
                break;
            // Car matches bicycle for the point rows and drag list. It shows the car section
            // without its bottom space, and passes true to updateTrafficVisibility so the traffic
            // row appears when when is "0".
            case "car":
                carInfoView.setVisibility(View.VISIBLE);
                carBottomSpace.setVisibility(View.GONE);
                trainInfoView.setVisibility(View.GONE);
                trainInfoInclude.setVisibility(View.GONE);
                walkInfoInclude.setVisibility(View.GONE);
                trainBottomSpace.setVisibility(View.GONE);
                bicycleInfoView.setVisibility(View.GONE);
                bicycleInfoInclude.setVisibility(View.GONE);
                pointSettingView.setMode(PointSettingViews.RouteMode.NAVI);
                pointSettingView.applyPointNames(via);
                pointSettingView.setVisiblePoints(via);
                pointSettingView.updateAddViaAll();
                pointSettingView.updatePoiLine();
                pointSettingView.setRootVisible(false);
                dragAndDropView.setVisibility(View.VISIBLE);
                reloadDragPoints(data, via);
                updateAddButton();
                updateReverseButton();
                selectWhenToggle(when);
                setTrainToggleVisibility(false);
                updateDateVisibility(when);
                updateTrafficVisibility(true, when);
                break;
            // Train uses the NAVI_TRAIN_WALK layout of the fixed rows with updateAddViaFirst
            // instead of the drag list, and shows the train section without its train and walk
            // includes.
            case "train":
                carInfoView.setVisibility(View.GONE);
                carBottomSpace.setVisibility(View.GONE);
                trainInfoView.setVisibility(View.VISIBLE);
                trainInfoInclude.setVisibility(View.GONE);
                walkInfoInclude.setVisibility(View.GONE);
                trainBottomSpace.setVisibility(View.GONE);
                bicycleInfoView.setVisibility(View.GONE);
                bicycleInfoInclude.setVisibility(View.GONE);
                pointSettingView.setMode(PointSettingViews.RouteMode.NAVI_TRAIN_WALK);
                pointSettingView.applyPointNames(via);
                pointSettingView.setVisiblePoints(via);
                pointSettingView.updateAddViaFirst();
                pointSettingView.updatePoiLine();
                pointSettingView.updateRouteLines();
                pointSettingView.setRootVisible(true);
                dragAndDropView.setVisibility(View.GONE);
                selectWhenToggle(when);
                setTrainToggleVisibility(true);
                updateDateVisibility(when);
                updateTrafficVisibility(false, when);
                break;
            default:
                break;
        }
    }

    /**
     * "reg_route_btn" and "hist_route_btn" swap the scroll area and search button out for the list
     * include, enable only the matching tab and fill the list with that tab's row layouts.
     * "main_view" swaps them back without touching the list. Any other value changes nothing.
     */
    private void applyRegHistMode(String btn, String mode, boolean fromDrawer) {
        switch (btn) {
            case "reg_route_btn":
                btnRegRoute.setEnabled(true);
                btnHistRoute.setEnabled(false);
                regHistInclude.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                searchButtonInclude.setVisibility(View.GONE);
                showRegHistList(mode, fromDrawer, "reg_route_btn", AppResources.layout.navi_regist_row, AppResources.layout.navi_regist_delete_row);
                break;
            case "main_view":
                regHistInclude.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                searchButtonInclude.setVisibility(View.VISIBLE);
                break;
            case "hist_route_btn":
                btnRegRoute.setEnabled(false);
                btnHistRoute.setEnabled(true);
                regHistInclude.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                searchButtonInclude.setVisibility(View.GONE);
                showRegHistList(mode, fromDrawer, "hist_route_btn", AppResources.layout.navi_history_row, AppResources.layout.navi_history_delete_row);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the registered or history list from the transaction data kept by the activity. The
     * value under tranKey is itself a JSON string, so it is parsed a second time. Any exception,
     * such as a missing level in the response, is caught, leaving the views as they were.
     */
    private void showRegHistList(String mode, boolean fromDrawer, String tranKey, int listRowLayout, int deleteRowLayout) {
        try {
            // Returns with no change when the transaction data has no entry for this tab.
            if (!new JSONObject(getActivity2().getTranData()).has(tranKey)) {
                return;
            }
            String tranJson = new JSONObject(activity.getTranData()).optString(tranKey);
            JSONObject tran = new JSONObject(tranJson);
            // The hit count comes from retx.body.page_info. A missing object on that path throws
            // and ends the method through the catch.
            int hit = tran.getJSONObject("retx").getJSONObject("body").getJSONObject("page_info").getInt("hit");
            // The "no info" memo replaces the list when there are no hits, except when the list
            // was opened from the drawer in list mode. For example, hit 0 with fromDrawer true and
            // mode "list" takes the else branch and shows a list holding only the new-setting row.
            if (hit <= 0 && (!fromDrawer || !mode.equals("list"))) {
                regHistButtonLayout.setVisibility(View.VISIBLE);
                regHistListView.setVisibility(View.GONE);
                errorInclude.setVisibility(View.GONE);
                setTextById(AppResources.id.txt_navi_reg_hist_route_memo,
                        getActivity2().getResources().getString(AppResources.string.navi_reg_hist_list_no_info), (ViewGroup) regHistButtonLayout);
            } else {
                regHistButtonLayout.setVisibility(View.GONE);
                regHistListView.setVisibility(View.VISIBLE);
                // Kept in the field so the delete bar can map checked positions back to entries;
                // null when there are no hits.
                histArray = hit > 0 ? getListData(tran, null) : null;
                // Any mode other than "list" uses the delete-row layout.
                if (!mode.equals("list")) {
                    listRowLayout = deleteRowLayout;
                }
                List items;
                if (hit > 0) {
                    items = toObjectList(histArray);
                } else {
                    items = new ArrayList();
                }
                if (fromDrawer && mode.equals("list")) {
                    // A row flagged new_setting, which decorateItemView draws with the new icon
                    // and its title. It is added last, so the real entries keep positions equal to
                    // their histArray indexes.
                    items.add(new JSONObject("{new_setting:true ,title:'新しく設定する'}"));
                }
                BaseMenuPage.ItemAdapter adapter = new BaseMenuPage.ItemAdapter(getActivity2(), items, listRowLayout);
                if (mode.equals("list")) {
                    errorInclude.setVisibility(View.GONE);
                    // List mode binds the menu click handling through the bridge; delete mode
                    // resets the checks and installs the toggle and delete handlers instead.
                    BaseMenuPage.bindClickListeners((ViewGroup) regHistInclude, bridge);
                } else {
                    errorInclude.setVisibility(View.VISIBLE);
                    bindDeleteList(regHistListView);
                }
                // The adapter is attached only after the listeners and flags are set up, so the
                // first row binding already reads cleared deleteChecks in delete mode.
                regHistListView.setAdapter(adapter);
            }
        } catch (Exception e) {
        }
    }


    /**
     * The traffic row and the top line take turns: the traffic row shows only when the caller
     * allows it and when is "0", and the top line shows otherwise. For example, car with when "1"
     * shows the top line.
     */
    private void updateTrafficVisibility(boolean showOnCar, String when) {
        if (showOnCar && when.equals("0")) {
            trafficView.setVisibility(View.VISIBLE);
            topLineView.setVisibility(View.GONE);
        } else {
            trafficView.setVisibility(View.GONE);
            topLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the three visibility steps that end each applyTopSettings branch, without selecting a
     * when toggle; handleWhenMessage uses it after the page changes the time option.
     */
    private void applySettings(boolean showOnTrain, String when, boolean showOnCar) {
        setTrainToggleVisibility(showOnTrain);
        updateDateVisibility(when);
        updateTrafficVisibility(showOnCar, when);
    }

    /**
     * The date/time input is shown for when "1" or "2" only; "0", "3", "4" or any other value
     * hides it.
     */
    private void updateDateVisibility(String when) {
        if (when.equals("1") || when.equals("2")) {
            dateTimeInclude.setVisibility(View.VISIBLE);
        } else {
            dateTimeInclude.setVisibility(View.GONE);
        }
    }

    /**
     * Maps when to a toggle in two steps: the string becomes an index, and the index picks a view
     * id. "1" gives start_toggle, "2" end_toggle, "3" last_train_toggle and "4"
     * first_train_toggle. "0" becomes 4, which falls to the default case, and an unmatched string
     * leaves t null; both end on now_toggle.
     */
    private void selectWhenToggle(String when) {
        Integer t = null;
        switch (when) {
            case "1":
                t = (Integer) 0;
                break;
            case "2":
                t = (Integer) 1;
                break;
            case "3":
                t = (Integer) 2;
                break;
            case "4":
                t = (Integer) 3;
                break;
            case "0":
                t = (Integer) 4;
                break;
        }
        RadioButton targetToggle;
        if (t == null) {
            targetToggle = (RadioButton) whenToggleInclude.findViewById(AppResources.id.now_toggle);
        } else {
            switch (t) {
                case 0 /*1*/:
                    targetToggle = (RadioButton) whenToggleInclude.findViewById(AppResources.id.start_toggle);
                    break;
                case 1 /*2*/:
                    targetToggle = (RadioButton) whenToggleInclude.findViewById(AppResources.id.end_toggle);
                    break;
                case 2 /*3*/:
                    targetToggle = (RadioButton) whenToggleInclude.findViewById(AppResources.id.last_train_toggle);
                    break;
                case 3 /*4*/:
                    targetToggle = (RadioButton) whenToggleInclude.findViewById(AppResources.id.first_train_toggle);
                    break;
                default:
                    targetToggle = (RadioButton) whenToggleInclude.findViewById(AppResources.id.now_toggle);
                    break;
            }
        }
        // Checks the chosen RadioButton; the toggles are fetched from whenToggleInclude, so
        // findViews must have run.
        targetToggle.setChecked(true);
    }

    /**
     * Shows the last-train and first-train toggles for train and all modes, and hides them for car
     * and bicycle, matching the flags applyTopSettings and handleWhenMessage pass.
     */
    private void setTrainToggleVisibility(boolean visible) {
        if (visible) {
            whenToggleInclude.findViewById(AppResources.id.last_train_toggle).setVisibility(View.VISIBLE);
            whenToggleInclude.findViewById(AppResources.id.first_train_toggle).setVisibility(View.VISIBLE);
            return;
        }
        whenToggleInclude.findViewById(AppResources.id.last_train_toggle).setVisibility(View.GONE);
        whenToggleInclude.findViewById(AppResources.id.first_train_toggle).setVisibility(View.GONE);
    }


    /**
     * The title include is shown only when data has a title and optStringOr gives a non-empty
     * value for it; otherwise it is hidden.
     */
    private void bindTitle(View rootView, JSONObject data) {
        if (data.has("title") && !"".equals(optStringOr(data, "title", ""))) {
            setTextById(AppResources.id.txt_route_title, optStringOr(data, "title", ""), (ViewGroup) rootView);
            titleInclude.setVisibility(View.VISIBLE);
        } else {
            titleInclude.setVisibility(View.GONE);
        }
    }


    /**
     * Condition rows take their checked state from data, the page config, while pulldowns take
     * their options from retx.body.list of opsData, the possibly merged navigation condition. A
     * missing list path or a missing cartype throws JSONException, and buildTopView then returns
     * null.
     */
    private void bindTopViews(View rootView, JSONObject data, JSONObject opsData) throws JSONException {
        JSONObject listData = opsData.getJSONObject("retx").getJSONObject("body").getJSONObject("list");
        Resources res = activity.getResources();

        // --- 탭 버튼 텍스트 ---
        setTextById(AppResources.id.navi_use_top_car, res.getString(AppResources.string.navi_use_top_car), (ViewGroup) useTopInclude);
        setTextById(AppResources.id.navi_use_top_train, res.getString(AppResources.string.navi_use_top_train), (ViewGroup) useTopInclude);
        setTextById(AppResources.id.navi_use_top_bicycle, res.getString(AppResources.string.navi_use_top_bicycle), (ViewGroup) useTopInclude);
        setTextById(AppResources.id.navi_use_top_all, res.getString(AppResources.string.navi_use_top_all), (ViewGroup) useTopInclude);

        // --- 차 탭 ---
        boolean isT = NaviDisplayUtil.isMultiLane(data.getInt("cartype"));
        int label;
        if (isT) {
            label = AppResources.string.navi_traffic_medium_car_label;
        } else {
            label = AppResources.string.navi_traffic_label;
        }
        bindCheckboxFromJson(rootView, AppResources.id.inc_navi_traffic, label, data, "vics");

        // 날짜/시간
        View datetimeView = dateTimeInclude;
        bindDateTime(datetimeView, data);
        // Defaults to "0" when when is missing, so the now toggle is selected.
        String when = "0";
        try {
            when = data.getString("when");
        } catch (Exception e) {
        }
        selectWhenToggle(when);

        // 고속 도로
        bindHighwayCheck(rootView, AppResources.id.inc_navi_highway, AppResources.string.navi_on_highway_label, data);

        // smartIC
        bindCheckboxFromJson(rootView, AppResources.id.inc_navi_smartic, AppResources.string.navi_smartic_label, data, "smartic");

        // ORBIS
        bindCheckboxFromJson(rootView, AppResources.id.inc_navi_orbis, AppResources.string.navi_orbis_label, data, "orbis");

        // フェリー回避
        bindCheckboxFromJson(rootView, AppResources.id.inc_navi_no_useferry, AppResources.string.navi_no_useferry_label, data, "no_useferry");

        // 車種選択
        View cc = rootView.findViewById(AppResources.id.inc_cartype);
        // Fixed fallback text for the car-type row when the config has no vTypeName.
        String defaultValue = "指定しない";
        if (data.has("vTypeName")) {
            defaultValue = data.getString("vTypeName");
        }
        setTextById(AppResources.id.txt_listlink_title, res.getString(AppResources.string.navi_car_type_select), (ViewGroup) cc);
        setTextById(AppResources.id.txt_listlink, defaultValue, (ViewGroup) cc);

        bindSettingOption(rootView, AppResources.id.pull_assumed_speed, listData, "arr_time_mode", AppResources.string.navi_assumed_speed_label, OptionKind.ASSUMED_SPEED);

        // 電車 탭
        setTextById(AppResources.id.txt_subtitle2, res.getString(AppResources.string.navi_train_sub_title), (ViewGroup) trainInfoInclude);

        // 特急
        bindCheckboxFromJson(rootView, AppResources.id.inc_navi_express, AppResources.string.navi_express_label, data, "express");

        // 料金設定
        bindTicketType(rootView, data);

        // 電車ソート
        bindTransitSort(rootView, data);

        // 徒歩 탭
        setTextById(AppResources.id.txt_subtitle2, res.getString(AppResources.string.navi_walk_sub_title), (ViewGroup) walkInfoInclude);

        // 経路推奨
        bindSettingOption(rootView, AppResources.id.pull_transit, listData, "footroute", AppResources.string.navi_preferred_route_label, OptionKind.PREFERRED_ROUTE);

        // 徒歩速度
        bindSettingOption(rootView, AppResources.id.pull_speed1, listData, "speed1", AppResources.string.navi_walk_speed_label, OptionKind.WALK_SPEED);

        // 自転車 탭
        setTextById(AppResources.id.txt_subtitle2, res.getString(AppResources.string.navi_bicycle_sub_title), (ViewGroup) bicycleInfoInclude);

        bindCheckboxFromJson(rootView, AppResources.id.inc_navi_strby, AppResources.string.navi_strby_label, data, "strby");

        // 自転車速度
        bindSettingOption(rootView, AppResources.id.pull_speed4, listData, "speed4", AppResources.string.navi_bicycle_speed_label, OptionKind.SPEED);

        // 登録/履歴
        setTextById(AppResources.id.button_half_enable_left, res.getString(AppResources.string.navi_hist_route), (ViewGroup) regHistInclude);
        setTextById(AppResources.id.button_half_enable_right, res.getString(AppResources.string.navi_reg_route), (ViewGroup) regHistInclude);
        setTextById(AppResources.id.bottombar_full, res.getString(AppResources.string.navi_reg_hist_delete_btn), (ViewGroup) regHistInclude);
    }

    /**
     * Swaps a row between the new-setting look (centre image only) and an entry look (left and
     * right images). It returns with no change if the row lacks any of the three views.
     */
    private void updateRegHistIcons(View view, boolean isNew) {
        ImageView leftImg = (ImageView) view.findViewById(AppResources.id.reg_hist_left_image);
        ImageView centerImg = (ImageView) view.findViewById(AppResources.id.reg_hist_new_image);
        LinearLayout rightImg = (LinearLayout) view.findViewById(AppResources.id.reg_hist_right_image);
        if (leftImg == null || centerImg == null || rightImg == null) {
            return;
        }
        if (isNew) {
            leftImg.setVisibility(View.GONE);
            centerImg.setVisibility(View.VISIBLE);
            rightImg.setVisibility(View.GONE);
            return;
        }
        leftImg.setVisibility(View.VISIBLE);
        centerImg.setVisibility(View.GONE);
        rightImg.setVisibility(View.VISIBLE);
    }

    /**
     * Clears all flags, then makes each item click flip the row checkbox and store the new state
     * at that position. The delete bar joins the did of every checked position in ascending order
     * with commas. For example, positions 0 and 2 with dids "a" and "c" give "a,c". It then calls
     * Android_onClickDelete with the payload quoted as a JavaScript string literal.
     */
    private void bindDeleteList(ListView listView) {
        for (int i = 0; i < deleteChecks.length; i++) {
            deleteChecks[i] = false;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox chk = (CheckBox) view.findViewById(AppResources.id.chk_delete);
                if (chk != null) {
                    // position index場所のdeleteChecks の on/offを入れ替える
                    boolean checked = !chk.isChecked();
                    deleteChecks[position] = checked;
                    chk.setChecked(checked);
                }
            }
        });

        regHistBottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StringBuilder selectedDidList = new StringBuilder();
                    for (int i = 0; i < deleteChecks.length; i++) {
                        if (deleteChecks[i]) {
                            if (selectedDidList.length() > 0) {
                                selectedDidList.append(",");
                            }
                            // Indexes histArray by list position. Any exception here drops the
                            // whole call through the catch, so nothing is sent.
                            selectedDidList.append(histArray.getJSONObject(i).getString("did"));
                        }
                    }

                    JSONObject data = new JSONObject();
                    data.put("dids", selectedDidList.toString());
                    bridge.js_function("Android_onClickDelete(" + JSONObject.quote(data.toString()) + ")");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * on_highway holds comma-separated values, and only the first decides the check. For example,
     * "1,0" checks the row, while "0,1" or a missing key leaves it unchecked. Any exception leaves
     * the row unbound.
     */
    private void bindHighwayCheck(View rootView, int targetId, int label, JSONObject data) {
        try {
            LinearLayout row = (LinearLayout) rootView.findViewById(targetId);
            boolean checked = false;
            if (data.has("on_highway")) {
                checked = "1".equals(data.getString("on_highway").split(",")[0]);
            }
            String labelText = activity.getResources().getString(label);
            CheckBoxRow checkBoxRow = new CheckBoxRow(row);
            checkBoxRow.setLabel(labelText);
            checkBoxRow.setChecked(checked);
        } catch (Exception e) {
        }

    }

    /**
     * Gives the 1-based tab index QuadRadioGroup.select expects: car 1, train 2, bicycle 3, all 4.
     * Anything else throws.
     */
    private int useTopToIndex(String useTop) {
        switch (useTop) {
            case "car":
                return 1;
            case "train":
                return 2;
            case "bicycle":
                return 3;
            case "all":
                return 4;
            default:
                throw new IllegalArgumentException("unknown useTop. useTop=" + useTop);
        }
    }


    /**
     * The order matters. findViews needs the inflated root. setupPointSetting creates
     * pointSettingView, the drag adapter and its buttons before applyTopSettings uses them.
     * registerHints follows the bindings. The list mode is applied last. A JSONException returns
     * null; other exceptions pass up to createPageView, which also returns null.
     */
    private View buildTopView(JSONObject data, JSONObject opsData, JsBridge bridge) {
        try {
            rootView = this.inflater.inflate(AppResources.layout.navi_top, null);

            findViews();

            bindTitle(rootView, data);

            setupPointSetting(rootView, data);

            bindSearchButton(rootView);

            bindTopViews(rootView, data, opsData);

            registerHints();

            applyTopSettings(data);

            // 登録地/履歴 初期表示が履歴かどうか
            String reg_hist_btn = "main_view";
            // show_mode 1 opens the history list as if from the drawer in list mode; any other
            // value, or no show_mode, keeps the main form. For example, show_mode 0 gives
            // "main_view", and no list is built.
            if (data.has("show_mode")) {
                if (data.getInt("show_mode") == 1) {
                    reg_hist_btn = "hist_route_btn";
                }
            }
            applyRegHistMode(reg_hist_btn, "list", reg_hist_btn.equals("hist_route_btn"));

            return rootView;
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Ignores the message unless all three keys are present. The values are read into finals
     * first, and the view change is posted through bridge.postSafely, where any exception is
     * caught.
     */
    public void handleRegHistMessage(JsBridge bridge, String message) {
        try {
            if (bridge.getActivity() == null) {
                return;
            }
            JSONObject obj = new JSONObject(message);
            if (!obj.has("reg_hist_btn")) {
                return;
            }
            if (!obj.has("reg_hist_mode")) {
                return;
            }
            if (!obj.has("from_drawer")) {
                return;
            }
            final String btn = obj.getString("reg_hist_btn");
            final String mode = obj.getString("reg_hist_mode");
            final boolean fromDrawer = obj.getBoolean("from_drawer");
            bridge.postSafely(new Runnable() {
                @Override
                public void run() {
                    try {
                        applyRegHistMode(btn, mode, fromDrawer);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Posts a runnable that hides the title include; any exception in posting or running it is
     * caught.
     */
    public void hideTitle(final JsBridge bridge) {
        try {
            bridge.postSafely(new Runnable() {
                @Override
                public void run() {
                    try {
                        titleInclude.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only the presence of use_top, via and when is checked. The whole object then goes to
     * applyTopSettings, so a wrong type, such as via not being an array, fails inside the posted
     * runnable and is caught there.
     */
    public void handleUseTopMessage(final JsBridge bridge, String message) {
        if (bridge.getActivity() == null) return;
        try {
            final JSONObject obj = new JSONObject(message);
            if (!obj.has("use_top")) return;
            if (!obj.has("via")) return;
            if (!obj.has("when")) return;

            bridge.postSafely(new Runnable() {
                @Override
                public void run() {
                    try {
                        applyTopSettings(obj);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Derives the flags from use_top: "car" allows the traffic row, "train" allows the train
     * toggles, "all" allows both and "bicycle" neither. Only JSONException is caught around the
     * parsing.
     */
    public void handleWhenMessage(String message) {
        try {
            JSONObject obj = new JSONObject(message);
            if (!obj.has("when")) return;
            if (!obj.has("use_top")) return;
            final String when = obj.getString("when");
            String useTop = obj.getString("use_top");
            final boolean showOnCar = useTop.equals("car") || useTop.equals("all");
            final boolean showOnTrain = useTop.equals("train") || useTop.equals("all");
            activity.postSafely(new Runnable() {
                @Override
                public void run() {
                    applySettings(showOnTrain, when, showOnCar);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * For START and GOAL the name is passed through buildPointLabel with the matching one-point
     * info text, so extraCount picks the format; every other slot returns the name unchanged.
     */
    @Override
    public String decoratePointName(String pointName, PointSettingViews.PointSlot slot, int extraCount) {
        Resources res = activity.getResources();
        switch (slot) {
            case START:
                return buildPointLabel(pointName, pointName.concat(res.getString(AppResources.string.navi_start_one_info)), extraCount);
            case GOAL:
                return buildPointLabel(pointName, pointName.concat(res.getString(AppResources.string.navi_goal_one_info)), extraCount);
            default:
                return pointName;
        }
    }

    /**
     * A row counts as a hint when it is empty, or when it ends with the hint-check suffix and
     * equals one of the three hint strings. applyText uses the same test to decide what to draw.
     */
    private boolean isHintPoint(int index) {
        String point = (String) this.dragAdapter.points.get(index);
        if (point.equals("") || (point.endsWith(this.activity.getResources().getString(AppResources.string.part_hint_check)) && (point.equals(START_HINT) || point.equals(GOAL_HINT) || point.equals(VIA_HINT)))) {
            return true;
        }
        return false;
    }

    /**
     * More than one extra builds base, the "more" text, the formatted count and the count suffix.
     * Exactly one returns base followed by oneLabel. Zero or less returns base alone. For example,
     * base "A" with 3 gives "A" + more + "3" + suffix.
     */
    private String buildPointLabel(String baseName, String oneLabel, int extraCount) {
        if (extraCount > 1) {
            Resources res = this.activity.getResources();
            return (baseName + res.getString(AppResources.string.navi_start_goal_one_more_info) + TextFormatter.formatNumber(extraCount)) + res.getString(AppResources.string.navi_start_goal_one_more_info_count);
        } else if (extraCount == 1) {
            return baseName.concat(oneLabel);
        } else {
            return baseName;
        }
    }

    /**
     * An error flag of 1 returns the no-info text. Otherwise the name (or "") and a positive count
     * go through buildPointLabel, and an empty result falls back to startText. For example, no
     * name and no count give "", so the hint is returned.
     */
    private String buildPointText(JSONObject data, String nameKey, String errKey, String cntKey, String startText, String info) throws JSONException {
        String startCountText;
        int i = 0;
        Resources res = this.activity.getResources();
        if (!data.has(errKey) || data.getInt(errKey) != 1) {
            String base;
            if (data.has(nameKey)) {
                base = data.getString(nameKey);
            } else {
                base = "";
            }
            if (data.has(cntKey) && data.getInt(cntKey) > 0) {
                i = data.getInt(cntKey);
            }
            String startName = buildPointLabel(base, info, i);
            if (startName.equals("")) {
                startCountText = startText;
            } else {
                startCountText = startName;
            }
            return startCountText;
        }
        return res.getString(AppResources.string.navi_start_goal_no_info);
    }

    /**
     * Adds start, then v1 to v3 only for via entries that exist and have a name key, then goal,
     * giving two to five rows. For example, via [{"name":"A"},{}] adds start, v1 and goal.
     */
    private void fillPointList(List target, JSONArray via, String start, String v1, String v2, String v3, String goal) throws JSONException {
        target.add(start);
        if (via.length() > 0 && ((JSONObject) via.get(0)).has("name")) {
            target.add(v1);
        }
        if (via.length() > 1 && ((JSONObject) via.get(1)).has("name")) {
            target.add(v2);
        }
        if (via.length() > 2 && ((JSONObject) via.get(2)).has("name")) {
            target.add(v3);
        }
        target.add(goal);
    }

    /**
     * The start and goal texts use the same rules as setupPointSetting. A JSONException is caught,
     * so the list may be left cleared or partly refilled if a via entry is not an object.
     */
    private void reloadDragPoints(JSONObject data, JSONArray via) {
        try {
            String start = buildPointText(data, "start", "err_start", "count_start",
                    activity.getResources().getString(AppResources.string.part_point_setting_start_hint),
                    activity.getResources().getString(AppResources.string.navi_start_one_info));
            String goal = buildPointText(data, "goal", "err_goal", "count_goal",
                    activity.getResources().getString(AppResources.string.part_point_setting_goal_hint),
                    activity.getResources().getString(AppResources.string.navi_goal_one_info));
            // Start and goal texts are built before the list is cleared. Every via entry becomes a
            // row, and an entry without name gives a blank row. Unlike setupDragList, no hint
            // replaces an empty name here, though applyText still shows blank rows as hints.
            dragAdapter.points.clear();
            dragAdapter.points.add(start);
            if (via.length() > 0) {
                for (int i = 0; i < via.length(); i++) {
                    String name = via.getJSONObject(i).optString("name", "");
                    dragAdapter.points.add(name);
                }
            }
            dragAdapter.points.add(goal);
            dragAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
        }
    }

    /**
     * Without a first via name the result is "start → end". Otherwise it is "start → via1 → end",
     * with via1 cut to 10 characters by truncateWithEllipsis, and a "other N point" part added
     * when waynm2 or waynm3 is non-empty. For example, waynm1 "C" and waynm2 "D" give "A → C " +
     * other + "1" + point + " → B".
     */
    private String buildRouteName(JSONObject obj) throws JSONException {
        String start = optStringOr(obj, "stnm", "");
        String end = optStringOr(obj, "ednm", "");
        StringBuilder sb = new StringBuilder();
        sb.append(start);
        sb.append(" → ");
        if (!obj.has("waynm1") || "".equals(obj.getString("waynm1"))) {
            sb.append(end);
        } else {
            String wp = optStringOr(obj, "waynm1", "");
            sb.append(TextFormatter.truncateWithEllipsis(wp, 10));
            sb.append(" ");
            int cnt = 0;
            if (obj.has("waynm2") && !"".equals(obj.getString("waynm2"))) {
                cnt = 1;
            }
            if (obj.has("waynm3") && !"".equals(obj.getString("waynm3"))) {
                cnt++;
            }
            if (cnt > 0) {
                Resources res = getActivity2().getResources();
                sb.append(res.getString(AppResources.string.navi_reg_hist_route_name_other));
                sb.append(cnt);
                sb.append(res.getString(AppResources.string.navi_reg_hist_route_name_point));
                sb.append(" ");
            }
            sb.append("→ ");
            sb.append(end);
        }
        return sb.toString();
    }

    /**
     * Reads the first eight characters as four, two and two digits. For example, "12345678" gives
     * "1234/56/78". Fewer than eight characters throws StringIndexOutOfBoundsException, which
     * decorateItemView catches.
     */
    private String formatDate(String dateStr) {
        return (dateStr.substring(0, 4) + "/" + dateStr.substring(4, 6)) + "/" + dateStr.substring(6, 8);
    }


    /**
     * Stores the bridge before building, since the list bindings read the field. The cached
     * navi_cond_retx condition must parse as JSON; any failure on this path returns null instead
     * of a view.
     */
    @Override
    public View createPageView(String configJson, JsBridge bridge) {
        try {
            JSONObject config = new JSONObject(configJson);
            this.bridge = bridge;
            setTitle2(getActivity2().getResources().getString(AppResources.string.navi_title_all));
            String naviCondition = MapApplication.getCacheValue("navi_cond_retx");
            JSONObject navi = new JSONObject(naviCondition);
            JSONObject opsData = mergeRetx(navi, config);
            return buildTopView(config, opsData, bridge);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports the built view as reusable by the caller.
     */
    @Override
    public boolean isCacheable() {
        return true;
    }

    /**
     * New-setting rows hide the date and, when the flag is true, show the new icon and their
     * title. Rows with access_date get a built route name and the access date. Others get their
     * title and update_date. The checkbox is reset from deleteChecks so a recycled row shows its
     * own position's state, and an exception returns the row as filled so far.
     */
    @Override
    public View decorateItemView(View itemView, JSONObject item, int position) {
        try {
            View accessDate = itemView.findViewById(AppResources.id.route_access_date);
            if (item.has("new_setting")) {
                accessDate.setVisibility(View.GONE);
                if (item.getBoolean("new_setting")) {
                    updateRegHistIcons(itemView, true);
                    setTextById(AppResources.id.route_name, item.getString("title"), (ViewGroup) itemView);
                }
            } else {
                accessDate.setVisibility(View.VISIBLE);
                updateRegHistIcons(itemView, false);
                String title;
                String date;
                if (item.has("access_date")) {
                    title = buildRouteName(item);
                    setTextById(AppResources.id.route_name, title, (ViewGroup) itemView);
                    date = formatDate(optStringOr(item, "access_date", ""));
                    setTextById(AppResources.id.route_access_date, date, (ViewGroup) itemView);
                } else {
                    title = optStringOr(item, "title", "");
                    setTextById(AppResources.id.route_name, title, (ViewGroup) itemView);
                    date = formatDate(optStringOr(item, "update_date", ""));
                    setTextById(AppResources.id.route_access_date, date, (ViewGroup) itemView);
                }
            }
            CheckBox chk = (CheckBox) itemView.findViewById(AppResources.id.chk_delete);
            if (chk != null) {
                chk.setChecked(deleteChecks[position]);
            }
        } catch (Exception e) {
        }
        return itemView;
    }


    /**
     * A marge_flg of 0 returns navi as it is. Otherwise, for each numbered key whose transit name
     * is in config, the matching search name under retx.body.list is replaced with config's string
     * value. navi is changed in place. For example, config {"marge_flg":1,"walk":"2"} sets
     * list.footroute to "2". A missing marge_flg throws JSONException.
     */
    private JSONObject mergeRetx(JSONObject navi, JSONObject config) throws JSONException {
        if (config.getInt("marge_flg") == 0) {
            return navi;
        }
        for (Integer key : (Set<Integer>) transitParamKeys.keySet()) {
            String pageKey = (String) transitParamKeys.get(key);
            if (config.has(pageKey)) {
                navi.getJSONObject("retx").getJSONObject("body").getJSONObject("list").remove((String) searchParamKeys.get(key));
                navi.getJSONObject("retx").getJSONObject("body").getJSONObject("list").put((String) searchParamKeys.get(key), config.getString(pageKey));
            }
        }
        return navi;
    }


    // --- 경유지 드래그 앤 드롭 ---
    private View dragAndDropView = null;
    /**
     * Created in setupDragList and used by startDrag to begin a drag from the handle.
     */
    private ItemTouchHelper dragTouchHelper = null;
    /**
     * Package-private. Its points list is the same object the drag callback in setupDragList edits
     * directly.
     */
    DragPointAdapter dragAdapter = null;
    /**
     * False from the start of a drag until finishDrop runs after the drop; addViaPoint and
     * deleteViaPoint do nothing while it is false.
     */
    private boolean dragEnabled = true;

    /**
     * Row 0 is the start, the last row is the goal and the rows between are vias. The four apply
     * steps read position and size, so a change in row count needs a full notifyDataSetChanged to
     * redraw the other rows.
     */
    private class DragPointAdapter extends RecyclerView.Adapter {
        /**
         * Raw list of strings that the enclosing screen edits directly before calling notify
         * methods.
         */
        private final List points;

        DragPointAdapter(List points) {
            this.points = points;
        }

        @Override
        public int getItemCount() {
            return points.size();
        }

        @Override
        public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.layout.part_navi_point_setting_drag_and_drop_list, parent, false);
            return new PointViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((PointViewHolder) holder, position);
        }

        /**
         * Text, remove button, background and divider are set separately for each bind.
         */
        public void bindViewHolder(PointViewHolder holder, int position) {
            applyText(holder, position);
            applyRemoveVisibility(holder, position);
            applyBackground(holder, position);
            applyDividerVisibility(holder, position);
        }

        /**
         * Hint rows are drawn with the hint for their place rather than their stored text: the
         * first row gets START_HINT, the last GOAL_HINT and the rest VIA_HINT, in the hint colour.
         * For example, "" at position 1 of 4 shows VIA_HINT.
         */
        private void applyText(PointViewHolder holder, int position) {
            String point = (String) this.points.get(position);
            if (point.equals("") || (point.endsWith(RouteTopScreen.this.activity.getResources().getString(AppResources.string.part_hint_check)) && (point.equals(RouteTopScreen.START_HINT) || point.equals(RouteTopScreen.GOAL_HINT) || point.equals(RouteTopScreen.VIA_HINT)))) {
                if (position == 0) {
                    holder.label.setText(RouteTopScreen.START_HINT);
                } else if (position == getItemCount() - 1) {
                    holder.label.setText(RouteTopScreen.GOAL_HINT);
                } else {
                    holder.label.setText(RouteTopScreen.VIA_HINT);
                }
                holder.label.setTextColor(ContextCompat.getColor(RouteTopScreen.this.activity, AppResources.color.menu_point_setting_hint_color));
            } else {
                holder.label.setText(point);
                holder.label.setTextColor(ContextCompat.getColor(RouteTopScreen.this.activity, AppResources.color.menu_point_setting_text_color));
            }
        }

        /**
         * With two rows, neither remove nor drag controls show. A filled row shows remove. A hint
         * via hides its remove with INVISIBLE, keeping its space, when it is the only hint among
         * the vias of a four- or five-row list. For example, [S, "", "X", G] at position 1 finds
         * position 2 filled and hides it. Hints elsewhere, such as in a three-row list, show
         * remove.
         */
        private void applyRemoveVisibility(PointViewHolder holder, int position) {
            int size = getItemCount();
            if (size <= 2) {
                holder.removeButton.setVisibility(View.GONE);
                holder.dragHandle.setVisibility(View.GONE);
                return;
            }
            if (isHintPoint(position)) {
                if ((position != 1 && position != 2) || size != 4) {
                    if ((position != 1 && position != 2 && position != 3) || size != 5) {
                        holder.removeButton.setVisibility(View.VISIBLE);
                    } else if (position == 1 && (isHintPoint(2) || isHintPoint(3))) {
                        holder.removeButton.setVisibility(View.VISIBLE);
                    } else if (position == 2 && (isHintPoint(1) || isHintPoint(3))) {
                        holder.removeButton.setVisibility(View.VISIBLE);
                    } else if (position == 3 && (isHintPoint(1) || isHintPoint(2))) {
                        holder.removeButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.removeButton.setVisibility(View.INVISIBLE);
                    }
                } else if (position == 1 && isHintPoint(2)) {
                    holder.removeButton.setVisibility(View.VISIBLE);
                } else if (position == 2 && isHintPoint(1)) {
                    holder.removeButton.setVisibility(View.VISIBLE);
                } else {
                    holder.removeButton.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }
            // Once there are more than two rows, every row, including start and goal, shows the
            // drag handle.
            holder.dragHandle.setVisibility(View.VISIBLE);
        }

        /**
         * Start and goal use plain backgrounds in a two-row list and drag-style ones otherwise;
         * vias at positions 1 to 3 get their own numbered background.
         */
        private void applyBackground(PointViewHolder holder, int position) {
            int size = getItemCount();
            if (position == 0) {
                if (size == 2) {
                    holder.label.setBackgroundResource(AppResources.drawable.depart_area_bg);
                } else {
                    holder.label.setBackgroundResource(AppResources.drawable.depart_area_bg_drag_and_drop);
                }
            } else if (position == size - 1) {
                if (size == 2) {
                    holder.label.setBackgroundResource(AppResources.drawable.arrival_area_bg);
                } else {
                    holder.label.setBackgroundResource(AppResources.drawable.arrival_area_bg_drag_and_drop);
                }
            } else if (position == 1) {
                holder.label.setBackgroundResource(AppResources.drawable.form_transit_bg_01);
            } else if (position == 2) {
                holder.label.setBackgroundResource(AppResources.drawable.form_transit_bg_02);
            } else if (position == 3) {
                holder.label.setBackgroundResource(AppResources.drawable.form_transit_bg_03);
            }
        }

        /**
         * In a two-row list only the start row shows the route line. In longer lists every row but
         * the last shows it; the middle clause gives the same VISIBLE result as the one after it.
         */
        private void applyDividerVisibility(PointViewHolder holder, int position) {
            int size = getItemCount();
            if (size == 2) {
                if (position == 0) {
                    holder.lineRouteLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.lineRouteLayout.setVisibility(View.GONE);
                }
            } else if ((position == 1 && size == 3) || (position == 2 && size == 4)) {
                holder.lineRouteLayout.setVisibility(View.VISIBLE);
            } else if (position != size - 1) {
                holder.lineRouteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.lineRouteLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Listeners are attached once per holder and read getAdapterPosition when they fire, so
         * they follow the row after moves and rebinds.
         */
        class PointViewHolder extends RecyclerView.ViewHolder {
            private final TextView label;
            private final ImageButton dragHandle;
            private final ImageButton removeButton;
            private final LinearLayout lineRouteLayout;

            public PointViewHolder(View view) {
                super(view);
                this.label = (TextView) view.findViewById(AppResources.id.text_and_back_image);
                this.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTextClick(v);
                    }
                });
                this.dragHandle = (ImageButton) view.findViewById(AppResources.id.image_drag);
                this.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        return onDragTouch(v, e);
                    }
                });
                this.removeButton = (ImageButton) view.findViewById(AppResources.id.rem_button);
                // The same tag is set on the add and reverse buttons.
                this.removeButton.setTag("priority_child_event");
                this.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRemoveClick(v);
                    }
                });
                this.lineRouteLayout = (LinearLayout) view.findViewById(AppResources.id.poi_setting_line_route_default);
            }

            /**
             * Maps the row to a page control id. Position 0 gives inc_navi_start and the last row
             * gives inc_navi_goal; a middle row appends its position, so position 2 gives
             * inc_navi_via2. The script calls Android_onClick only if the page defines it.
             */
            private void onTextClick(View view) {
                int pos = getAdapterPosition();
                if (pos == 0) {
                    RouteTopScreen.this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('inc_navi_start'); })()");
                } else if (pos == RouteTopScreen.this.dragAdapter.getItemCount() - 1) {
                    RouteTopScreen.this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('inc_navi_goal'); })()");
                } else {
                    RouteTopScreen.this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('inc_navi_via" + pos + "'); })()");
                }
            }

            /**
             * Action 0 is ACTION_DOWN, so a drag starts as soon as the handle is touched.
             * Returning false leaves the event to other handlers.
             */
            private boolean onDragTouch(View view, MotionEvent e) {
                if (e.getActionMasked() == 0) {
                    RouteTopScreen.this.startDrag(this);
                }
                return false;
            }

            /**
             * Passes the row's current position, so a moved row deletes the right entry.
             */
            private void onRemoveClick(View view) {
                RouteTopScreen.this.deleteViaPoint(getAdapterPosition());
            }
        }
    }

    /**
     * Swaps the two strings and reports from, to and row count to Android_dragAndDropMoved as
     * quoted strings. For example, moving row 1 to 2 in four rows sends ('1', '2', '4'). It does
     * not notify the adapter; callers do.
     */
    private void swapVia(int fromPos, int toPos) {
        String fromVia = (String) this.dragAdapter.points.get(fromPos);
        String toVia = (String) this.dragAdapter.points.get(toPos);
        this.dragAdapter.points.set(fromPos, toVia);
        this.dragAdapter.points.set(toPos, fromVia);
        int count = this.dragAdapter.getItemCount();
        this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_dragAndDropMoved) Android_dragAndDropMoved('" + fromPos + "', '" + toPos + "', '" + count + "'); })()");
    }

    /**
     * Reverse is offered only with exactly two rows, start and goal.
     */
    private void updateReverseButton() {
        if (this.dragAdapter.getItemCount() == 2) {
            this.btnReverse.setVisibility(View.VISIBLE);
        } else {
            this.btnReverse.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing during a drag. Below five rows it puts VIA_HINT just before the goal, so there
     * are at most three vias. For example, [S, G] becomes [S, VIA_HINT, G]. The page gets
     * btn_add_via even when the list was already full.
     */
    private void addViaPoint() {
        int pointCount = this.dragAdapter.getItemCount();
        if (this.dragEnabled) {
            if (pointCount < 5) {
                this.dragAdapter.points.add(pointCount - 1, VIA_HINT);
                this.dragAdapter.notifyDataSetChanged();
            }
            updateAddButton();
            updateReverseButton();
            this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('btn_add_via'); })()");
        }
    }

    /**
     * The add button shows only with exactly two rows, so after one via is added it disappears
     * until rows are removed again.
     */
    private void updateAddButton() {
        if (this.dragAdapter.getItemCount() == 2) {
            this.btnAddVia.setVisibility(View.VISIBLE);
        } else {
            this.btnAddVia.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the first and last rows and leaves the middle as it is. For example, [S, V, G] becomes
     * [G, V, S]. The page is told with btn_reverse.
     */
    private void reverseRoute() {
        int arrivalIndex = this.dragAdapter.getItemCount() - 1;
        String start = (String) this.dragAdapter.points.get(0);
        String goal = (String) this.dragAdapter.points.get(arrivalIndex);
        this.dragAdapter.points.remove(arrivalIndex);
        this.dragAdapter.points.add(arrivalIndex, start);
        this.dragAdapter.points.remove(0);
        this.dragAdapter.points.add(0, goal);
        this.dragAdapter.notifyDataSetChanged();
        this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('btn_reverse'); })()");
    }

    /**
     * Does nothing during a drag. The page is told first: index 0 calls Android_deleteStart, the
     * last index calls Android_deleteGoal with it, and others send btn_delete_via plus the index.
     * Then the row is removed. If every via left is filled and there is room, a blank row is added
     * and reported as btn_add_via. For example, deleting index 1 of [S, X, Y, G] gives [S, Y, "",
     * G].
     */
    private void deleteViaPoint(int index) {
        if (this.dragEnabled) {
            int count = this.dragAdapter.getItemCount();
            int middleCount;
            if (index == 0) {
                middleCount = 1;
            } else {
                middleCount = 0;
            }
            int topCount;
            if (index == count - 1) {
                topCount = 1;
            } else {
                topCount = 0;
            }
            if (middleCount != 0) {
                this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_deleteStart) Android_deleteStart(); })()");
            } else if (topCount != 0) {
                this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_deleteGoal) Android_deleteGoal('" + index + "'); })()");
            } else {
                this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('btn_delete_via" + index + "'); })()");
            }
            // With two rows or fewer the page has already been told, but the list is left
            // unchanged.
            if (count <= 2) {
                updateAddButton();
                updateReverseButton();
                return;
            }
            this.dragAdapter.points.remove(index);
            int size = this.dragAdapter.getItemCount();
            // After removing the goal, the last via becomes the goal. With a filled via before a
            // hint goal, swapVia moves the hint back to the middle. For example, [S, a, ""]
            // becomes [S, "", a], so the named point ends up as the goal.
            if (topCount != 0) {
                if (size == 3) {
                    if (!isHintPoint(1)) {
                        if (isHintPoint(2)) {
                            swapVia(1, 2);
                        } else {
                            this.dragAdapter.points.add(2, "");
                            this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('btn_add_via'); })()");
                        }
                    }
                } else if (size == 4 && !isHintPoint(1) && !isHintPoint(2)) {
                    if (isHintPoint(3)) {
                        swapVia(2, 3);
                    } else {
                        this.dragAdapter.points.add(3, "");
                        this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('btn_add_via'); })()");
                    }
                }
            } else if (size == 3) {
                if (!isHintPoint(1)) {
                    this.dragAdapter.points.add(2, "");
                    this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('btn_add_via'); })()");
                }
            } else if (size == 4 && !isHintPoint(1) && !isHintPoint(2)) {
                this.dragAdapter.points.add(3, "");
                this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('btn_add_via'); })()");
            }
            this.dragAdapter.notifyDataSetChanged();
            updateAddButton();
            updateReverseButton();
        }
    }

    /**
     * Click adapter for the add button.
     */
    private void onAddClick(View v) {
        addViaPoint();
    }

    /**
     * Click adapter for the reverse button.
     */
    private void onReverseClick(View v) {
        reverseRoute();
    }

    /**
     * Hands the holder to ItemTouchHelper and blocks add and delete until finishDrop runs after
     * the drop.
     */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        this.dragTouchHelper.startDrag(viewHolder);
        this.dragEnabled = false;
    }

    /**
     * Fills a new list of two to five rows through fillPointList and attaches it with a touch
     * helper. SimpleCallback(3, 2) allows dragging up and down (UP 1, DOWN 2) and swiping down,
     * but onSwiped does nothing. With long-press drag off, a drag starts only through the handle.
     */
    public void setupDragList(View rootView, JSONArray via, String startPoint, String v1, String v2, String v3, String goalPoint) throws JSONException {
        List points = new ArrayList();
        this.dragAndDropView = rootView.findViewById(AppResources.id.point_setting_drag_and_drop);
        RecyclerView recyclerView = (RecyclerView) this.dragAndDropView.findViewById(AppResources.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        fillPointList(points, via, startPoint, v1, v2, v3, goalPoint);
        this.dragAdapter = new DragPointAdapter(points);
        recyclerView.setAdapter(this.dragAdapter);
        ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(3, 2) {
            // The full refresh lets every row recompute its background, divider and remove button
            // for its new position, then allows edits again.
            private void finishDrop() {
                RouteTopScreen.this.dragAdapter.notifyDataSetChanged();
                RouteTopScreen.this.dragEnabled = true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Swaps the two rows in points and tells the page before calling notifyItemMoved on the adapter;
                // this always returns true.
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                RouteTopScreen.this.swapVia(fromPos, toPos);
                RouteTopScreen.this.dragAdapter.notifyItemMoved(fromPos, toPos);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // State 2 is ItemTouchHelper.ACTION_STATE_DRAG, so the row being dragged is shown
                // at half opacity until clearView restores it.
                if (actionState == 2) {
                    viewHolder.itemView.setAlpha(0.5f);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                // After a drop, the same blank-row padding as deleteViaPoint is applied: three
                // rows with a filled middle get "" at 2, and four rows with both middles filled
                // get "" at 3, each reported as btn_add_via. points is the list the adapter holds,
                // so the insert shows after the refresh.
                if (points.size() == 3 && !RouteTopScreen.this.isHintPoint(1)) {
                    points.add(2, "");
                    RouteTopScreen.this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('btn_add_via'); })()");
                } else if (points.size() == 4 && !RouteTopScreen.this.isHintPoint(1) && !RouteTopScreen.this.isHintPoint(2)) {
                    points.add(3, "");
                    RouteTopScreen.this.activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onClick) Android_onClick('btn_add_via'); })()");
                }
                // The refresh is posted so it runs after the RecyclerView has finished clearing
                // the dragged view.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        finishDrop();
                    }
                });
            }
        };
        this.dragTouchHelper = new ItemTouchHelper(swipeCallback);
        this.dragTouchHelper.attachToRecyclerView(recyclerView);
        // The buttons are looked up in rootView, and their visibility is set from the initial row
        // count at the end.
        this.btnAddVia = (ImageButton) rootView.findViewById(AppResources.id.add_button);
        this.btnAddVia.setTag("priority_child_event");
        this.btnAddVia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClick(v);
            }
        });
        this.btnReverse = (ImageButton) rootView.findViewById(AppResources.id.reverse_button);
        this.btnReverse.setTag("priority_child_event");
        this.btnReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReverseClick(v);
            }
        });
        updateAddButton();
        updateReverseButton();
    }

    /**
     * The fixed start and goal rows get the same texts the drag list uses. When via is missing or
     * not an array, optJSONArray gives null and the method returns before the via rows and the
     * drag list are set up, so dragAdapter and dragAndDropView stay unassigned.
     */
    private void setupPointSetting(View rootView, JSONObject data) throws JSONException {
        View pointSettingView = rootView.findViewById(AppResources.id.point_setting);
        this.pointSettingView = new PointSettingViews(this.activity, pointSettingView, PointSettingViews.RouteMode.NAVI);
        Resources res = this.activity.getResources();
        String start = buildPointText(data, "start", "err_start", "count_start", res.getString(AppResources.string.part_point_setting_start_hint), res.getString(AppResources.string.navi_start_one_info));
        this.pointSettingView.setPointText(PointSettingViews.PointSlot.START, start);
        String goal = buildPointText(data, "goal", "err_goal", "count_goal", res.getString(AppResources.string.part_point_setting_goal_hint), res.getString(AppResources.string.navi_goal_one_info));
        this.pointSettingView.setPointText(PointSettingViews.PointSlot.GOAL, goal);
        JSONArray via = data.optJSONArray("via");
        if (via == null) {
            return;
        }
        String v1 = viaName(via, 0);
        this.pointSettingView.setPointText(PointSettingViews.PointSlot.VIA1, v1);
        String v2 = viaName(via, 1);
        this.pointSettingView.setPointText(PointSettingViews.PointSlot.VIA2, v2);
        String v3 = viaName(via, 2);
        this.pointSettingView.setPointText(PointSettingViews.PointSlot.VIA3, v3);
        setupDragList(rootView, via, start, v1, v2, v3, goal);
    }

    /**
     * Returns the via hint when the index is past the end of the array, or the entry has no name
     * or an empty one. For example, a one-entry array with index 2 gives the hint.
     */
    private String viaName(JSONArray via, int index) throws JSONException {
        String name = "";
        if (via.length() >= index + 1) {
            JSONObject one = (JSONObject) via.get(index);
            if (one.has("name")) {
                name = one.getString("name");
            }
        }
        if ("".equals(name)) {
            return this.activity.getResources().getString(AppResources.string.part_point_setting_via_hint);
        }
        return name;
    }

    /**
     * Sets only the search button's text.
     */
    private void bindSearchButton(View rootView) {
        LinearLayout searchButton = (LinearLayout) rootView.findViewById(AppResources.id.inc_btn_search_route);
        setTextById(AppResources.id.button_full_with_icon_text, getActivity2().getResources().getString(AppResources.string.navi_serach_btn), searchButton);
    }

}
