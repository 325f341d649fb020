/*
 * Shows the navigation status bar: remaining distance, arrival time, floor or road name, a goal
 * button and a transit-detail button, for portrait car/bicycle, portrait walk or landscape
 * layouts. updateFromNavi is the main entry: it turns route progress into per-destination distance
 * and time arrays, then copies the selected entry into the text fields. rebuildLayout inflates one
 * layout per orientation or mode, caches its child views and points a shared set of fields at the
 * active set, so every other update writes through those shared fields. Tapping the bar opens a
 * list of the goal and upcoming waypoints, and choosing one changes which entry the bar shows.
 * Most view changes are deferred through activity.postSafely.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.braromex.navi02.AppResources;

import app.display.NaviActionListener;
import app.display.NaviViewManager;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRoute;
import net.quabeto.zenrin.nw.android2.app.navi.RoutePosition;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Via;
import net.quabeto.zenrin.nw.android2.app.navi.xml.ViaInfo;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/**
 * A FrameLayout that moves itself between host containers found in the activity, and listens for
 * clicks on its inflated layouts, the goal button and the transit-detail button.
 */
public class NaviStatusView extends FrameLayout implements View.OnClickListener {

    /**
     * View ids of the three host containers in the activity; rebuildLayout adds this view into
     * whichever one matches the current orientation and mode.
     */
    private static final int portCarViewId = AppResources.id.navi_status_view_port_car;
    private static final int portWalkViewId = AppResources.id.navi_status_view_port_walk;
    private static final int landViewId = AppResources.id.navi_status_view_land;
    private static final int statusLayoutId = AppResources.layout.navi_ui_status;
    private static final int walkStatusLayoutId = AppResources.layout.navi_ui_status_walk;

    /**
     * Child view ids looked up inside each inflated status layout; the car and walk layouts share
     * them, so one set of constants serves every layout.
     */
    private static final int arrivalUnitId = AppResources.id.navi_status_arrival_unit;
    private static final int arrivalValueId = AppResources.id.navi_status_arrival_value;
    private static final int totalRestUnitId = AppResources.id.navi_status_total_rest_unit;
    private static final int totalRestValueId = AppResources.id.navi_status_total_rest_value;
    private static final int floorInfoId = AppResources.id.navi_status_floor_info;
    private static final int floorTextId = AppResources.id.navi_status_floor_text;
    private static final int roadNameId = AppResources.id.navi_status_road_name;
    private static final int roadNameTextId = AppResources.id.navi_status_road_name_text;
    private static final int arrowImageId = AppResources.id.navi_status_arrow_image;
    private static final int distanceImageId = AppResources.id.navi_status_distance_image;
    private static final int transitDetailButtonId = AppResources.id.navi_status_transit_detail_button;

    /**
     * The goal button is looked up in the activity, not in the inflated layout, with a separate id
     * for car/bicycle and walk modes.
     */
    private static final int goalButtonId = AppResources.id.navi_goal_button;
    private static final int goalButtonWalkId = AppResources.id.navi_goal_button_walk;

    /**
     * Inflated portrait car/bicycle layout; it is also compared by identity in onClick to toggle
     * the waypoint list.
     */
    private View portCarView = null;
    private View walkStatusView = null;

    /**
     * Waypoint or goal icon of the active layout; it is only assigned in portrait car mode, and
     * setWaypointIcon does nothing while it is null.
     */
    private ImageView distanceImage = null;

    private final LayoutInflater inflater;

    private final NaviActivity activity;
    private final NaviController navi;
    private FrameLayout landContainer;
    private View landStatusView;
    private FrameLayout portCarContainer;
    private FrameLayout walkContainer;

    private final Drawable goalPortDrawable;
    private final Drawable goalLandDrawable;
    private final Drawable carGoalPortDrawable;
    private final Drawable carGoalLandDrawable;
    private final Drawable simGoalPortDrawable;
    private final Drawable simGoalLandDrawable;

    /**
     * Goal buttons cached per orientation so findGoalButton searches the activity only once per
     * orientation until resetGoalButtons clears them.
     */
    private View portGoalButton;
    private View landGoalButton;
    /**
     * The goal button for the current orientation; onClick matches against it and
     * setVisibleGoalButton acts on it.
     */
    private View currentGoalButton;

    /**
     * Wanted goal button visibility, kept so findGoalButton can restore it after a rebuild swaps
     * the button.
     */
    private boolean goalButtonVisible;

    /**
     * Child views cached from each inflated layout, one group for portrait car, walk and
     * landscape; sharedRoadNameView is overwritten by whichever of the car or walk layout was
     * inflated last.
     */
    private View portFloorInfo = null;
    private TextView portFloorText = null;
    private View sharedRoadNameView = null;
    private TextView portRoadNameText = null;
    private TextView portTotalRestValue = null;
    private TextView portTotalRestUnit = null;
    private TextView portArrivalValue = null;
    private TextView portArrivalUnit = null;
    private ImageView portArrowImage = null;
    private ImageView portDistanceImage = null;
    private View walkFloorInfo = null;
    private TextView walkFloorText = null;

    /**
     * Always null, so in walk mode roadNameView is null and updateFloorInfo skips every road name
     * change.
     */
    private final View walkBlankView = null;
    private TextView walkRoadNameText = null;
    private TextView walkTotalRestValue = null;
    private TextView walkTotalRestUnit = null;
    private TextView walkArrivalValue = null;
    private TextView walkArrivalUnit = null;
    private View landFloorInfo = null;
    private TextView landFloorText = null;
    private View landRoadNameView = null;
    private TextView landRoadNameText = null;
    private TextView landTotalRestValue = null;
    private TextView landTotalRestUnit = null;
    private TextView landArrivalValue = null;
    private TextView landArrivalUnit = null;

    /**
     * Shared fields that point at the child views of the active layout; rebuildLayout reassigns
     * them, and all update methods write only through them.
     */
    private View floorInfoView = null;
    private TextView floorText = null;
    private View roadNameView = null;
    private TextView roadNameText = null;
    private TextView totalRestValue = null;
    private TextView totalRestUnit = null;
    private TextView arrivalValue = null;
    private TextView arrivalUnit = null;
    private ImageView arrowImage = null;

    /**
	 * 画面の向き.  Configuration.ORIENTATION_PORTRAIT / LANDSCAPE
     */

    private int orientation;
    /**
     * statusMode is 0 until the first rebuildLayout, then 1 for car/bicycle and 2 for walk, from
     * getNaviStatusMode.
     */
    private final int initialMode = 0;
    /**
     * -999 matches neither VISIBLE nor GONE, so the first setVisibleStatusView call always changes
     * state whichever way it asks.
     */
    private int visibilityState = -999;
    private int statusMode = initialMode;

    private final int initialStatus = 0;
    /**
     * Index of the first waypoint not yet passed, as 1 plus its position in the via array; 0 means
     * there is none and only the goal is left.
     */
    private int transitIndex = 0;
 // タップで選択した施設のindex
    private int selectedIndex = 1;
    /** 現在の表示値 */
    private String currentValue = "";
    /**
     * Parallel arrays indexed like this: 0 is the goal and i + 1 is waypoint i; updateRouteInfo
     * builds them with via count + 1 entries, and selectedIndex reads from them.
     */
    private String[] distanceValues = new String[0];
    private String currentUnit = "";
    private String[] distanceUnits = new String[0];
    /**
     * Remaining distance to the goal from route.measure, cut to int; getTotalRest returns it.
     */
    private int totalRest = 0;
    private String currentTime = "";
    private String[] viaTimes = new String[0];
    /**
     * 1 makes updateFloorInfo show the floor of facilityName; any other value shows roadName
     * instead.
     */
    private int floorType = 0;
    private String facilityName = "";
    /**
     * Null means there is no road name, and updateFloorInfo then hides both the road name and the
     * floor views.
     */
    private String roadName = null;
    private String[] viaNames = new String[0];

    /**
     * floorInfoVisible records whether floor info should be showing, so
     * setVisibleNaviStatusFloorInfoCurrent can hide it for a while and bring it back.
     */
    private boolean floorInfoVisible;
    private boolean transitDetailVisible;

    /**
     * Transit-detail buttons cached per orientation the same way as the goal buttons;
     * transitDetailButton is the one in use.
     */
    private View landTransitButton = null;
    private View portTransitButton = null;
    private View transitDetailButton = null;
    /**
     * Receives goal button taps; while it is null a goal tap does nothing.
     */
    protected NaviActionListener eventListener;

    /**
     * Reads the starting orientation and loads all six goal drawables once, so updateGoalIcon only
     * swaps images. The controller cast requires activity.getNavi() to return a NaviController.
     */
    public NaviStatusView(NaviActivity activity) {
        super(activity);
        this.transitDetailVisible = false;
        this.floorInfoVisible = false;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.navi = (NaviController) activity.getNavi();
        this.orientation = activity.getResources().getConfiguration().orientation;

        this.goalPortDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.navi_ui_selector_btn_goal_port);
        this.goalLandDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.navi_ui_selector_btn_goal_land);
        this.carGoalPortDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.navi_ui_selector_btn_goal_car_or_bicycle_port);
        this.carGoalLandDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.navi_ui_selector_btn_goal_car_or_bicycle_land);
        this.simGoalPortDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.navi_ui_selector_btn_simulation_goal_port);
        this.simGoalLandDrawable = ContextCompat.getDrawable(activity, AppResources.drawable.navi_ui_selector_btn_simulation_goal_land);

        // Starts hidden; rebuildLayout and the update methods return early until
        // setVisibleStatusView(true) makes it visible.
        setVisibility(View.GONE);
    }

    /**
     * Defers the list toggle through the activity instead of running it inside the click handler.
     */
    private void postRouteList(final boolean show) {
        activity.postSafely(() -> showRouteList(show));
    }

    /**
     * Copies the cached distance, unit and time into the active text views, writing only when the
     * text differs, and does nothing while hidden. It needs rebuildLayout to have set the shared
     * TextView fields first.
     */
    private void updateStatusText() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        final String cachedValue = currentValue;
        final String cachedUnit = currentUnit;
        final String cachedTime = currentTime;
        if (!cachedValue.contentEquals(totalRestValue.getText())) {
            totalRestValue.setText(currentValue);
        }
        if (!cachedUnit.contentEquals(totalRestUnit.getText())) {
            totalRestUnit.setText(currentUnit);
        }
        if (!cachedTime.contentEquals(arrivalValue.getText())) {
            arrivalValue.setText(currentTime);
        }
        // The arrival suffix is left alone once it reads exactly "着". Otherwise it becomes "着" in
        // landscape or walk mode and "着 /" in portrait car mode, where more text follows on the
        // same line.
        if (!"着".contentEquals(arrivalUnit.getText())) {
            if (isLandscape() || statusMode == 2) {
                if (!"着".contentEquals(arrivalUnit.getText())) {
                    arrivalUnit.setText("着");
                }
            } else {
                if (!"着 /".contentEquals(arrivalUnit.getText())) {
                    arrivalUnit.setText("着 /");
                }
            }
        }

        // Each text refresh also re-posts the arrow direction, so the arrow matches whether the
        // waypoint list panel is open.
        refreshArrowDirection();
    }

    /**
     * Chooses between the floor line and the road name line from floorType, roadName and
     * statusMode, on the active layout's views; it does nothing while hidden.
     */
    private void updateFloorInfo() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        final View localRoadNameView = roadNameView;
        final TextView localFloorText = floorText;
        final View localFloorInfoView = floorInfoView;
        final TextView localRoadNameText = roadNameText;
        // Floor mode: with facilityName "3" the text becomes "3F", and an empty name stays empty
        // with no "F".
        if (floorType == 1) {
            final String name = facilityName + (!facilityName.equals("") ? "F" : "");
            if (localRoadNameView != null) {
                localRoadNameView.setVisibility(View.GONE);
            }
            if (localFloorText != null && !name.equals(localFloorText.getText())) {
                localFloorText.setText(name);
            }
            if (localFloorInfoView != null) {
                floorInfoVisible = true;
                localFloorInfoView.setVisibility(View.VISIBLE);
            }
            // While the new-route or guidance panel is showing, floor info is hidden again at
            // once, but floorInfoVisible stays true so it can be shown later.
            final boolean isShowRoute = activity.getNaviUiController().isFindNewRouteShowing();
            final boolean isShowGuide = activity.getNaviUiController().isGuidanceShowing();
            if (isShowRoute || isShowGuide) {
                setVisibleNaviStatusFloorInfoCurrent(false);
            }
        } else {
            final String local = roadName;
            if (local == null) {
                if (localRoadNameView != null) {
                    localRoadNameView.setVisibility(View.GONE);
                }
                if (localFloorInfoView != null) {
                    floorInfoVisible = false;
                    localFloorInfoView.setVisibility(View.GONE);
                }
            } else {
                // Road names are shown only in car/bicycle mode; in walk mode the name text is not
                // updated and the view stays hidden.
                if (statusMode == 1) {
                    if (localRoadNameText != null && !local.equals(localRoadNameText.getText())) {
                        localRoadNameText.setText(local);
                    }
                    if (localRoadNameView != null) {
                        localRoadNameView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (localRoadNameView != null) {
                        localRoadNameView.setVisibility(View.GONE);
                    }
                }
                if (localFloorInfoView != null) {
                    floorInfoVisible = false;
                    localFloorInfoView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The goal button is shown only after the route has ended; findGoalButton then finds it and
     * applies the visibility set here.
     */
    private void updateGoalVisibility() {
        if (navi == null) {
            return;
        }
        if (navi.isRouteEnded()) {
            goalButtonVisible = true;
            findGoalButton();
        } else {
            setVisibleGoalButton(false);
        }
    }

    /**
     * Builds the distance, time and name arrays for the goal and each waypoint, moves
     * selectedIndex up past waypoints already passed, and picks the selected entry into
     * currentValue, currentUnit and currentTime. Any exception, such as a missing piece of route
     * data, is swallowed and leaves the earlier values in place.
     */
    private void updateRouteInfo(NaviController naviController, final NaviRoute route) {
        try {
            if (activity.getNaviUiController() == null) {
                return;
            }
            final ViaInfo viaInfo = naviController.getNaviInfo().via_info;
            final RoutePosition current = naviController.getPositionState().getCurrentPoint();
            final int currentSection = current.section;
            final int length = viaInfo.via.length;
            // Distance from the current point to the goal, used for the goal entry and for
            // totalRest.
            int remainDistance = (int) route.measure(current);

            // Distance to the end of the current section; each waypoint's distance starts from it.
            final int sectHeadingDistance = (int) route.getHeading(current);
            totalRest = remainDistance;
            if (length > 0) {
                // 経由地あり(ARRAY_SIZE = 経由地数+到着点数)
                final int arraySize = length + 1;
                viaNames = new String[arraySize];
                viaTimes = new String[arraySize];
                int[] diff = new int[arraySize];
                this.distanceValues = new String[arraySize];
                this.distanceUnits = new String[arraySize];
                // Entry 0 is the goal, named by the route condition and timed by the arrival text
                // of the last section.
                final String goalMode = route.getNaviInfo().condition.getGoal();
                final int lastApproachSection = naviController.getNaviInfo().section.length - 1;
                final String lastApproachTime = naviController.getUI().getArrivalTextAt(lastApproachSection);
                viaNames[0] = goalMode;
                viaTimes[0] = lastApproachTime;
                diff[0] = remainDistance;
                transitIndex = 0;
                // For each waypoint, attr_sect is the section where it is reached; its arrival
                // text and distance come from that section.
                for (int i = 0; i < viaInfo.via.length; i++) {
                    final Via via = viaInfo.via[i];
                    final int lastSection = via.attr_sect;
                    viaNames[i + 1] = via.via_opt;
                    viaTimes[i + 1] = naviController.getUI().getArrivalTextAt(lastSection);
                    // The first waypoint whose section is at or after the current one is the next
                    // stop. For example, with current section 3 and waypoints at sections 2 and 5,
                    // transitIndex becomes 2.
                    if (lastSection >= currentSection && transitIndex == 0) {
                        transitIndex = i + 1;
                        // A selection that points at a waypoint already passed moves forward to
                        // the next stop; a selection of the goal (0) is kept.
                        if (selectedIndex != 0 && selectedIndex < transitIndex) {
                            selectedIndex = transitIndex;
                        }
                    }

                    final Section[] sections = naviController.getSectionSummaryAll();
                    if (sections == null) {
                        break;
                    }
                    // Distance equals the rest of the current section plus every whole section
                    // after it, up to and including the waypoint's section. For example: current
                    // section 2, waypoint at section 4, 300 left in section 2, section 3 = 500 and
                    // section 4 = 200 gives 1000. A waypoint already passed gets only the 300.
                    diff[i + 1] = sectHeadingDistance;
                    for (int p = currentSection + 1; p < lastSection + 1; p++) {
                        diff[i + 1] += sections[p].distance;
                    }

                }

                // No waypoint lies ahead, so the goal is forced as the selection.
                if (transitIndex == 0) { // transitIndexが見つからない == 目的地
                    selectedIndex = 0;
                }
                // A null arrival text keeps the previous currentTime instead of blanking it.
                final String selectedTime = viaTimes[selectedIndex];
                if (selectedTime != null) {
                    currentTime = selectedTime;
                }
                final String cachedTime = currentTime;
                // getArrivalTextAt may yield null, so currentTime is forced to a non-null
                // string for the contentEquals checks in updateStatusText.
                currentTime = cachedTime != null ? cachedTime : "";
                // The list arrow appears only while a waypoint lies ahead, because showRouteList
                // has nothing to offer otherwise.
                setVisibilityArrow(transitIndex != 0);
                postWaypointIcon(selectedIndex);

                // Every entry is formatted and split into a number and a unit, so a later
                // selection change can display it without recomputing.
                for (int i = 0; i < arraySize; i++) {
                    final String distance = CommonUtils.formatDistance(diff[i]);
                    String[] splitDistance = this.splitDistance(distance);
                    this.distanceValues[i] = splitDistance[0];
                    this.distanceUnits[i] = splitDistance[1];
                }
                currentValue = this.distanceValues[selectedIndex];
                currentUnit = this.distanceUnits[selectedIndex];
            } else {
                // No waypoints: the goal is the only entry, so the status shows the total
                // remaining distance and overall arrival time directly.
                selectedIndex = 0;
                final String approachTime = naviController.getUI().getArrivalText();
                // 地点なし
                currentTime = approachTime;
                final String cachedTime = currentTime;
                currentTime = cachedTime != null ? cachedTime : "";
                final String distance = CommonUtils.formatDistance(remainDistance);
                String[] splitDistance = this.splitDistance(distance);
                this.currentValue = splitDistance[0];
                this.currentUnit = splitDistance[1];
                setVisibilityArrow(false);
            }
        } catch (Throwable tr) {
        }
    }

    /**
     * Shows the transit-detail button only in walk mode, while the route has not ended and the
     * current section is a public transport section. It returns early when the route, status or
     * route info is missing.
     */
    private void updateTransitButton(final NaviRoute route) {
        if (route == null) {
            return;
        }
        if (navi == null) {
            return;
        }
        final Navi.Status position = navi.getStatus();
        if (position == null) {
            return;
        }
        final NaviInfo naviInfo = route.getNaviInfo();
        if (naviInfo == null) {
            return;
        }
        final Section[] sections = naviInfo.section;
        int cachedSection = position.section;
        // Section 0 is treated as section 1, so a status at the start reads the first section
        // after it; an index past the end leaves the button as it was.
        int section = cachedSection < 1 ? 1 : cachedSection;
        if (section >= sections.length) {
            return;
        }
        if (navi.isRouteEnded()) {
            setVisibleTransitDetailButton(false);
        } else if (statusMode == 2 && NaviSectionDisplay.isPublicTransportSection(sections[section], true)) {
            setVisibleTransitDetailButton(true);
        } else {
            setVisibleTransitDetailButton(false);
        }
    }

    /**
     * Deferred so the icon changes only after any layout rebuild that is pending.
     */
    private void postWaypointIcon(final int index) {
        activity.postSafely(() -> setWaypointIcon(index));
    }

    /**
     * Sends one log event: set_number is "1" when the list was already open before the tap, and
     * set_number2 is "1" when the goal is selected.
     */
    private void logRouteSetting(final boolean listShown) {
        final Map<String, String> params = new HashMap<String, String>();
        final String firstLabel = listShown ? "1" : "0";
        final String secondLabel = selectedIndex == 0 ? "1" : "0";

        final String firstKey = "set_number";
        final String secondKey = "set_number2";
        params.put(firstKey, firstLabel);
        params.put(secondKey, secondLabel);

        final String tagName = "2330_firebase_02_02";
        AccessLogSender.sendLogWithParams(tagName, params);
    }

    // 1: 車/自転車, 2: 徒歩
    private int getNaviStatusMode() {
        return NaviSectionInfoView.isCarOrBicycle(navi) ? 1 : 2;
    }

    /**
     * Logs one list action code; toggleRouteList sends "3" when closing and pushRouteList sends
     * "2" when an empty list forces the panel shut.
     */
    private void logRouteAction(final String modeValue) {
        final Map<String, String> info = new HashMap<String, String>();

        final String firstKey = "set_number";
        final String firstLabel = modeValue;
        info.put(firstKey, firstLabel);

        final String tagName = "2330_firebase_02_03";
        AccessLogSender.sendLogWithParams(tagName, info);
    }

    /**
     * Handles a tap on the status bar: logs the current list state and opens or closes the list.
     * Routes without waypoints are logged but never open the list.
     */
    private void toggleRouteList() {
        if (activity.getNaviUiController() != null) {
            boolean shown = activity.getNaviUiController().isStatusSelectVisible();
            logRouteSetting(shown);
            if (shown) {
                logRouteAction("3");
            }
            final ViaInfo viaInfo = activity.getNavi().getNaviInfo().via_info;
            if (viaInfo.via.length > 0) {
                postRouteList(!shown);
            }
        }
    }

    /**
     * The arrow is set to its collapsed state exactly when the list panel is not showing.
     */
    private void refreshArrowDirection() {
        final NaviViewManager naviUiController = activity.getNaviUiController();
        if (naviUiController == null) {
            return;
        }
        postArrowDirection(!naviUiController.isStatusSelectVisible());
    }

    /**
     * Builds the JSON rows for the waypoint list from the arrays. It is empty when transitIndex is
     * 0; otherwise it holds the goal plus each waypoint from transitIndex on. A JSON error ends
     * the build early and returns what was collected so far.
     */
    private List buildRouteList() {
        final List values = new ArrayList();
        try {
            for (int i = 0; i < viaTimes.length; i++) {
                // For example, with transitIndex 2 and three waypoints, rows 0, 2 and 3 are kept
                // and waypoint 1, already passed, is skipped.
                if (transitIndex != 0 && (i == 0 || transitIndex <= i)) {
                    final JSONObject element = new JSONObject();
                    element.put("no", i);
                    element.put("name", this.viaNames[i]);
                    final String time = viaTimes[i] + "着";
                    element.put("time", time);
                    final String distance = distanceValues[i] + distanceUnits[i];
                    element.put("distance", distance);
                    values.add(element);
                }
            }
            // The goal row stays first while the rows after it are sorted in descending "no"
            // order, so rows 0, 2, 3 come out as 0, 3, 2.
            final int size = values.size();
            if (size > 1) {
                int sublistStart = 1;
                Collections.sort(values.subList(sublistStart, size), (a, b) -> {
                    return compareByNo((JSONObject) a, (JSONObject) b);
                });
            }
        } catch (Exception e) {
        }

        return values;
    }

    /**
     * Splits a formatted distance at its unit: "1.2km" gives "1.2" and "km", and "350m" gives
     * "350" and "m". km is checked first because it also contains 'm'. A string with neither unit
     * after its first character leaves both entries null.
     */
    private String[] splitDistance(String distance) {
        String[] result = new String[2];
        if (distance.indexOf("km") > 0) {
            result[0] = distance.substring(0, distance.indexOf("km"));
            result[1] = distance.substring(distance.indexOf("km"));
        } else if (distance.indexOf('m') > 0) {
            result[0] = distance.substring(0, distance.indexOf('m'));
            result[1] = distance.substring(distance.indexOf('m'));
        }
        return result;
    }

    /**
     * Closes the list panel and returns the arrow to its collapsed direction.
     */
    private void hideRoutePanel() {
        NaviViewManager naviViewManager = activity.getNaviUiController();
        if (naviViewManager == null) {
            return;
        }
        naviViewManager.setStatusSelectVisible(false);
        postArrowDirection(true);
    }

    /**
     * Empties and forgets the host containers and the cached inflated layouts and buttons, so the
     * next rebuildLayout looks the containers up again and inflates new layouts.
     */
    private void clearViews() {
        if (landContainer != null) {
            landContainer.removeAllViews();
            landContainer = null;
        }
        if (portCarContainer != null) {
            portCarContainer.removeAllViews();
            portCarContainer = null;
        }
        if (walkContainer != null) {
            walkContainer.removeAllViews();
            walkContainer = null;
        }
        landStatusView = null;
        portCarView = null;
        walkStatusView = null;
        landTransitButton = null;
        portTransitButton = null;
        transitDetailButton = null;
        removeAllViews();
    }

    /**
     * Reads the cached orientation, which onOrientationChange keeps current, not the live
     * configuration.
     */
    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Compares the "no" values as text, in reverse order. A missing key leaves both values empty,
     * so the rows compare as equal.
     */
    private static int compareByNo(final JSONObject a, final JSONObject b) {
        String p = "";
        String q = "";
        final String key = "no";
        try {
            p = a.getString(key);
            q = b.getString(key);
        } catch (Exception e) {
        }
        return q.compareTo(p);
    }

    /**
     * Runs after a list choice: updates the icon and text for the new selection and closes the
     * panel.
     */
    private void refreshSelection() {
        postWaypointIcon(selectedIndex);
        updateStatusText();
        hideRoutePanel();
    }

    /**
     * Opens the list only when asked and a waypoint lies ahead; any other case closes it. A
     * failure from the panel call is swallowed.
     */
    private void showRouteList(final boolean setting) {
        final NaviViewManager naviViewManager = activity.getNaviUiController();
        if (naviViewManager == null) {
            return;
        }
        if (setting && transitIndex > 0) { // 地点が設定されている
            postArrowDirection(false);
            try {
                naviViewManager.showStatusSelect(buildRouteList());
            } catch (Exception e) {
            }
        } else {
            hideRoutePanel();
        }
    }

    /**
     * Landscape car/bicycle mode hands the arrow state to the view manager's section info;
     * landscape walk mode does nothing. Portrait shows the "below" arrow when visible is true and
     * the "above" arrow when it is false.
     */
    private void updateArrowDirection(final boolean visible) {
        if (isLandscape()) {
            if (getNaviStatusMode() == 1) {
                final NaviViewManager naviViewManager = activity.getNaviUiController();
                if (naviViewManager == null)
                    return;
                naviViewManager.setSectionInfoEnable(visible);
            }
        } else {
            if (arrowImage == null) {
                return;
            }
            if (visible) {
                arrowImage.setBackground(ContextCompat.getDrawable(activity, AppResources.drawable.navi_icon_arrow_below));
            } else {
                arrowImage.setBackground(ContextCompat.getDrawable(activity, AppResources.drawable.navi_icon_arrow_above));
            }
        }
    }

    /**
     * Landscape hands arrow visibility to the view manager; portrait shows or hides the inflated
     * arrow image, which exists only in the car layout.
     */
    private void setVisibilityArrow(final boolean flag) {
        final NaviViewManager naviUiController = activity.getNaviUiController();
        if (naviUiController == null) {
            return;
        }
        if (isLandscape()) {
            naviUiController.setArrowImageLand(flag);
        } else {
            if (arrowImage != null) {
                if (flag) {
                    arrowImage.setVisibility(View.VISIBLE);
                } else {
                    arrowImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Changes visibility only when it differs, and records the wanted state even though the button
     * may be swapped by a later rebuild.
     */
    private void setVisibleGoalButton(final boolean flag) {
        final View goalButton = currentGoalButton;
        if (goalButton == null) {
            return;
        }
        if (flag) {
            if (goalButton.getVisibility() != View.VISIBLE) {
                goalButton.setVisibility(View.VISIBLE);
            }
            goalButtonVisible = true;
        } else {
            if (goalButton.getVisibility() != View.GONE) {
                goalButton.setVisibility(View.GONE);
            }
            goalButtonVisible = false;
        }
    }

    /**
     * Same pattern as setVisibleGoalButton; transitDetailVisible keeps the state so
     * findTransitButton can re-apply it to a newly found button.
     */
    private void setVisibleTransitDetailButton(final boolean flag) {
        View tranitButton = transitDetailButton;
        if (tranitButton == null) {
            return;
        }
        if (flag) {
            if (tranitButton.getVisibility() != View.VISIBLE) {
                tranitButton.setVisibility(View.VISIBLE);
            }
            transitDetailVisible = true;
        } else {
            if (tranitButton.getVisibility() != View.GONE) {
                tranitButton.setVisibility(View.GONE);
            }
            transitDetailVisible = false;
        }
    }

    /**
     * While the list panel is open, rebuilds its rows from the current arrays. If no rows are
     * left, for example after the last waypoint is passed, it logs this and closes the panel.
     */
    private void pushRouteList() {
        final NaviViewManager naviViewManager = activity.getNaviUiController();
        if (naviViewManager == null) {
            return;
        }
        if (naviViewManager.isStatusSelectVisible()) {
            try {
                final List items = buildRouteList();
                if (items.size() > 0) {
                    naviViewManager.setStatusSelectList(items);
                } else {
                    logRouteAction("2");
                    hideRoutePanel();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Landscape car mode passes the index to the view manager. Portrait maps 1, 2 and 3 to
     * numbered waypoint icons, and every other index, including the goal at 0, to the goal icon.
     */
    private void setWaypointIcon(final int index) {
        if (isLandscape()) {
            if (getNaviStatusMode() == 1) {
                final NaviViewManager naviUiController = activity.getNaviUiController();
                if (naviUiController == null)
                    return;
                naviUiController.setSectionInfoIndex(index);
            }
        } else {
            if (distanceImage == null) {
                return;
            }
            switch (index) {
                case 1:
                    distanceImage.setBackground(ContextCompat.getDrawable(activity, AppResources.drawable.navi_icon_waypoint_no01_list_gray));
                    break;
                case 2:
                    distanceImage.setBackground(ContextCompat.getDrawable(activity, AppResources.drawable.navi_icon_waypoint_no02_list_gray));
                    break;
                case 3:
                    distanceImage.setBackground(ContextCompat.getDrawable(activity, AppResources.drawable.navi_icon_waypoint_no03_list_gray));
                    break;
                default:
                    distanceImage.setBackground(ContextCompat.getDrawable(activity, AppResources.drawable.navi_icon_goal_list_gray));
                    break;
            }
        }
    }

    /**
     * Uses the cached button for this orientation, or finds it in the activity by the id for the
     * current mode and caches it. It then wires clicks, sets the icon and re-applies
     * goalButtonVisible.
     */
    private void findGoalButton() {
        if (isLandscape()) {
            currentGoalButton = landGoalButton;
        } else {
            currentGoalButton = portGoalButton;
        }
        if (currentGoalButton == null) {
            View goalButton;
            if (getNaviStatusMode() == 1) {
                goalButton = activity.findViewById(goalButtonId);
            } else {
                goalButton = activity.findViewById(goalButtonWalkId);
            }
            if (goalButton != null) {
                if (isLandscape()) {
                    landGoalButton = goalButton;
                } else {
                    portGoalButton = goalButton;
                }
                this.currentGoalButton = goalButton;
            }
        }

        if (currentGoalButton != null) {
            currentGoalButton.setOnClickListener(this);
        }
        updateGoalIcon();

        // Re-applies the stored state, so a button found again after rotation keeps its earlier
        // visibility.
        setVisibleGoalButton(goalButtonVisible);
    }

    /**
     * The goal button is cast to ImageView, so the id lookup must resolve to an ImageView.
     * Simulated (speed guide) runs take priority over the car/bicycle or walk icon, and each has a
     * portrait and a landscape variant.
     */
    private void updateGoalIcon() {
        final View goalButton = currentGoalButton;
        if (goalButton == null) {
            return;
        }
        if (navi != null && navi.isUseSpeedGuide()) {
            if (isLandscape()) {
                ((ImageView) goalButton).setImageDrawable(simGoalLandDrawable);
            } else {
                ((ImageView) goalButton).setImageDrawable(simGoalPortDrawable);
            }
        } else {
            if (getNaviStatusMode() == 1) {
                if (isLandscape()) {
                    ((ImageView) goalButton).setImageDrawable(carGoalLandDrawable);
                } else {
                    ((ImageView) goalButton).setImageDrawable(carGoalPortDrawable);
                }
            } else {
                if (isLandscape()) {
                    ((ImageView) goalButton).setImageDrawable(goalLandDrawable);
                } else {
                    ((ImageView) goalButton).setImageDrawable(goalPortDrawable);
                }
            }
        }
    }

    /**
     * Per-update entry point, needing a NaviController that has a route. The steps run in this
     * order: goal and transit buttons, then the arrays in updateRouteInfo, then the list refresh
     * is posted so it reads the new arrays, then the text is written from the values just
     * computed.
     */
    public void updateFromNavi(Navi navi) {
        final NaviController naviController = (NaviController) navi;
        final NaviRoute route = naviController.getRoute();
        if (route == null) {
            return;
        }
        updateGoalVisibility();
        updateTransitButton(route);
        updateRouteInfo(naviController, route);
        pushRouteListHook();
        updateStatusText();
    }

    /**
     * Posted so the list panel refreshes after the current update finishes.
     */
    private void pushRouteListHook() {
        activity.postSafely(() -> pushRouteList());
    }

    /**
     * Callers may use this from any code path; the arrow change itself is always posted through
     * the activity.
     */
    public void postArrowDirection(final boolean visible) {
        activity.postSafely(() -> updateArrowDirection(visible));
    }

    /**
     * Stores the road name for the given page together with the floor data, then redraws the floor
     * or road line right away when visible.
     */
    public void setFloorInfo(int page, int type, String storeName) {
        roadName = NaviSectionDisplay.getRoadName(activity.getNavi(), page);
        facilityName = storeName;
        floorType = type;
        updateFloorInfo();
    }

    /**
     * Needs this view to be visible and the needed host containers to exist in the activity;
     * otherwise it returns before changing anything. It moves this view into the container for the
     * current orientation and mode, inflates that layout on first use, and repoints the shared
     * fields.
     */
    public void rebuildLayout() {
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (this.landContainer == null) { // レイアウト初期化
            this.landContainer = (FrameLayout) activity.findViewById(landViewId);
        }
        if (this.portCarContainer == null) { // レイアウト初期化
            this.portCarContainer = (FrameLayout) activity.findViewById(portCarViewId);
        }
        if (this.walkContainer == null) { // レイアウト初期化
            this.walkContainer = (FrameLayout) activity.findViewById(portWalkViewId);
        }
        // Landscape needs only the landscape container, while portrait needs both the car and walk
        // containers, because it shows one and hides the other.
        if (isLandscape() && this.landContainer == null || !isLandscape() && (this.walkContainer == null || this.portCarContainer == null)) {
            return;
        }

        // Mode is taken again on every rebuild, so a switch between car and walk picks the other
        // portrait layout.
        statusMode = getNaviStatusMode();

        // A view can have only one parent, so it must be detached before being added to the new
        // container below.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        removeAllViews(); //レイアウト解除し、再構築
        ViewGroup param;

        if (isLandscape()) {
            this.landContainer.setVisibility(VISIBLE);
            if (this.portCarContainer != null)
                this.portCarContainer.setVisibility(GONE);
            if (this.walkContainer != null)
                this.walkContainer.setVisibility(GONE);

            param = this.landContainer;
            // The landscape layout uses the same layout resource as portrait car, but its own
            // instance; tapping it toggles the waypoint list.
            if (landStatusView == null) {

                landStatusView = inflater.inflate(statusLayoutId, null); //レイアウト構築

                if (landStatusView != null) {
                    landStatusView.setOnClickListener(this);
                }
                landFloorInfo = landStatusView.findViewById(floorInfoId);
                landFloorText = (TextView) landStatusView.findViewById(floorTextId);
                landRoadNameView = landStatusView.findViewById(roadNameId);
                landRoadNameText = (TextView) landStatusView.findViewById(roadNameTextId);
                landTotalRestValue = (TextView) landStatusView.findViewById(totalRestValueId);
                landTotalRestUnit = (TextView) landStatusView.findViewById(totalRestUnitId);
                landArrivalValue = (TextView) landStatusView.findViewById(arrivalValueId);
                landArrivalUnit = (TextView) landStatusView.findViewById(arrivalUnitId);

            }
            // The landscape layout has no arrow or waypoint icon views; in landscape those are
            // handled through the view manager.
            floorInfoView = landFloorInfo;
            floorText = landFloorText;
            roadNameView = landRoadNameView;
            roadNameText = landRoadNameText;
            totalRestValue = landTotalRestValue;
            totalRestUnit = landTotalRestUnit;
            arrivalValue = landArrivalValue;
            arrivalUnit = landArrivalUnit;
            this.addView(landStatusView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            if (this.landContainer != null) {
                this.landContainer.setVisibility(GONE);
            }

            // Portrait car/bicycle: shows the car container, hides the walk container and uses the
            // layout with the arrow and waypoint icon.
            if (statusMode == 1) {
                this.portCarContainer.setVisibility(VISIBLE);
                this.walkContainer.setVisibility(GONE);

                param = this.portCarContainer;
                // Inflated once and reused until clearViews drops it; the child lookups run only
                // on that first inflation.
                if (portCarView == null) {

                    portCarView = inflater.inflate(statusLayoutId, null); //レイアウト構築

                    if (portCarView != null) {
                        portCarView.setOnClickListener(this);
                    }

                    portFloorInfo = portCarView.findViewById(floorInfoId);
                    portFloorText = (TextView) portCarView.findViewById(floorTextId);
                    sharedRoadNameView = portCarView.findViewById(roadNameId);
                    portRoadNameText = (TextView) portCarView.findViewById(roadNameTextId);
                    portTotalRestValue = (TextView) portCarView.findViewById(totalRestValueId);
                    portTotalRestUnit = (TextView) portCarView.findViewById(totalRestUnitId);
                    portArrivalValue = (TextView) portCarView.findViewById(arrivalValueId);
                    portArrivalUnit = (TextView) portCarView.findViewById(arrivalUnitId);
                    portArrowImage = (ImageView) portCarView.findViewById(arrowImageId);
                    portDistanceImage = (ImageView) portCarView.findViewById(distanceImageId);
                }
                floorInfoView = portFloorInfo;
                floorText = portFloorText;
                roadNameView = sharedRoadNameView;
                roadNameText = portRoadNameText;
                totalRestValue = portTotalRestValue;
                totalRestUnit = portTotalRestUnit;
                arrivalValue = portArrivalValue;
                arrivalUnit = portArrivalUnit;
                arrowImage = portArrowImage;
                distanceImage = portDistanceImage;
                this.addView(portCarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            } else { // walk

                this.walkContainer.setVisibility(VISIBLE);
                this.portCarContainer.setVisibility(GONE);

                param = this.walkContainer;
                // The walk layout gets a touch blocker instead of a click listener, so tapping it
                // does not open the waypoint list.
                if (walkStatusView == null) {

                    walkStatusView = inflater.inflate(walkStatusLayoutId, null); // レイアウト構築

                    // 地図操作クリック禁止処理追加
                    NaviSectionDisplay.setTouchBlocker(walkStatusView);

                    walkFloorInfo = walkStatusView.findViewById(floorInfoId);
                    walkFloorText = (TextView) walkStatusView.findViewById(floorTextId);
                    sharedRoadNameView = walkStatusView.findViewById(roadNameId);
                    walkRoadNameText = (TextView) walkStatusView.findViewById(roadNameTextId);
                    walkTotalRestValue = (TextView) walkStatusView.findViewById(totalRestValueId);
                    walkTotalRestUnit = (TextView) walkStatusView.findViewById(totalRestUnitId);
                    walkArrivalValue = (TextView) walkStatusView.findViewById(arrivalValueId);
                    walkArrivalUnit = (TextView) walkStatusView.findViewById(arrivalUnitId);
                }
                // The walk layout does not reassign arrowImage or distanceImage, so those fields
                // keep whatever they held before.
                floorInfoView = walkFloorInfo;
                floorText = walkFloorText;
                roadNameView = walkBlankView;
                roadNameText = walkRoadNameText;
                totalRestValue = walkTotalRestValue;
                totalRestUnit = walkTotalRestUnit;
                arrivalValue = walkArrivalValue;
                arrivalUnit = walkArrivalUnit;
                this.addView(walkStatusView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // param is the container chosen above for the current orientation and mode.
        param.addView(this);

        // Buttons live in the activity's layout, so they are looked up again after each rebuild;
        // the icon, arrow and goal state are then re-applied to the new views.
        findTransitButton();
        postWaypointIcon(selectedIndex);
        setVisibilityArrow(transitIndex == 0 ? false : true);
        findGoalButton();
    }

    /**
     * Remaining distance to the goal as of the last updateRouteInfo; 0 before the first update.
     */
    public int getTotalRest() {
        return totalRest;
    }

    /**
     * Dispatches by view identity; the tapped view is compared with the current transit and goal
     * buttons and both inflated layouts.
     */
    @Override
    public void onClick(View v) {
        // Runs a page script that opens the route detail dialog only if the page defines that
        // function.
        if (v == transitDetailButton) {
            activity.evaluateJavaScriptFunction("(function(){if(window.showRouteDetailDialog) showRouteDetailDialog(); })()");
        }
        if (v == currentGoalButton) {
            if (eventListener != null) {
                eventListener.onClickGoalButton();
            }
        }
        // Portrait car and landscape layouts toggle the waypoint list; the walk layout has no
        // click listener, so it never reaches here.
        if (v == portCarView) {
            toggleRouteList();
        }
        if (v == landStatusView) {
            toggleRouteList();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Called with a list row's "no" value; it must be within the arrays from the last
     * updateRouteInfo, from 0 to the waypoint count. Routes with no waypoints force the goal. The
     * display refresh is posted.
     */
    public void setArrayIndexSelect(final int index) {
        final NaviInfo info = activity.getNavi().getNaviInfo();
        final ViaInfo viaInfo = info.via_info;
        if (viaInfo != null) {
            final Via[] via = viaInfo.via;
            if (via != null) {
                if (via.length == 0) {
                    selectedIndex = 0;
                } else {
                    selectedIndex = index;
                    currentTime = viaTimes[index] != null ? viaTimes[index] : "";
                    currentValue = distanceValues[index];
                    currentUnit = distanceUnits[index];
                }
                // Posted so the icon, text and panel change together after the selection fields
                // are set.
                activity.postSafely(() -> refreshSelection());
            }
        }
    }

    public void setEventListener(final NaviActionListener listener) {
        this.eventListener = listener;
    }

    /**
     * Shows floor info only when updateFloorInfo last marked it visible, rewriting the text in
     * case it changed; any other request hides it without touching floorInfoVisible.
     */
    public void setVisibleNaviStatusFloorInfoCurrent(final boolean visible) {
        View v = floorInfoView;
        if (v != null) {
            if (visible && floorInfoVisible) {
                String name = facilityName + (!facilityName.equals("") ? "F" : "");
                TextView floorText = this.floorText;
                if (floorText != null && !name.equals(floorText.getText())) {
                    floorText.setText(name);
                }
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Showing makes the view visible first, because rebuildLayout and the update methods return
     * early while hidden. Hiding clears the goal buttons and cached layouts on every call, even
     * when already hidden, so the next show starts fresh.
     */
    public void setVisibleStatusView(final boolean visible) {
        if (visible) {
            if (this.visibilityState != View.VISIBLE) {
                this.visibilityState = View.VISIBLE;
                setVisibility(View.VISIBLE);
                rebuildLayout();
                updateStatusText();
                updateFloorInfo();
            }
        } else {
            if (this.visibilityState != View.GONE) {
                this.visibilityState = View.GONE;
                setVisibility(View.GONE);
            }
            // Forgetting the buttons and views here means the next show finds them again in the
            // activity's current layout.
            resetGoalButtons();
            clearViews();
        }
    }

    /**
     * Acts only on a real orientation change. The new orientation is always stored, but the
     * rebuild is skipped while hidden; the next setVisibleStatusView(true) uses the stored value.
     */
    public void onOrientationChange(Configuration config) {
        if (this.orientation != config.orientation) {
            this.orientation = config.orientation;
            if (getVisibility() != VISIBLE) {
                return;
            }
            rebuildLayout();
            updateStatusText();
            updateFloorInfo();
        }
    }

    /**
     * Drops the cached goal buttons and marks the button hidden, so findGoalButton looks it up
     * again and shows it only after updateGoalVisibility asks.
     */
    public void resetGoalButtons() {
        landGoalButton = null;
        portGoalButton = null;
        currentGoalButton = null;
        goalButtonVisible = false;
    }

    /**
     * Uses the cached transit button for this orientation or finds it in the activity, wires its
     * clicks, and re-applies the stored visibility.
     */
    public void findTransitButton() {
        if (isLandscape()) {
            transitDetailButton = landTransitButton;
        } else {
            transitDetailButton = portTransitButton;
        }
        if (transitDetailButton == null) {
            View transitButton = activity.findViewById(transitDetailButtonId);
            if (transitButton != null) {
                if (isLandscape()) {
                    landTransitButton = transitButton;
                } else {
                    portTransitButton = transitButton;
                }
                transitDetailButton = transitButton;
            }
        }
        if (transitDetailButton != null) {
            transitDetailButton.setOnClickListener(this);
        }
        setVisibleTransitDetailButton(transitDetailVisible);
    }
}
