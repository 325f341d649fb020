/*
 * Shows a strip of route tabs (a list button plus up to ten numbered route buttons) inside one of
 * two activity containers chosen by screen orientation, and reports taps as JavaScript calls
 * through JsBridge. reattachLayout moves this layout into the container for the current
 * orientation and swaps in that orientation's inflated tab view. populateRouteTabs then fills the
 * buttons from the activity's route result JSON, and setTabSelected marks one button as selected.
 * refresh, onConfigurationChanged and setVisibleRouteTabView all run these three in that order,
 * because populateRouteTabs and setTabSelected work on currentTabView, which only reattachLayout
 * sets. Each of the three returns early while this view is not VISIBLE.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selroren.ActionScreenFactory;
import app.selroren.NaviRouteUi;

import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/**
 * Route tab view
 */
public class NaviRouteTabView extends RelativeLayout {

    /**
     * The two activity containers that can host this layout, and the tab layout that is inflated
     * separately for each orientation.
     */
    private static final int PORT_VIEW_ID =
        AppResources.id.navi_route_tab_view_port;
    private static final int LAND_VIEW_ID =
        AppResources.id.navi_route_tab_view_land;
    private static final int LAYOUT_ID =
        AppResources.layout.navi_ui_route_tab;

    /**
     * The activity supplies resources, the containers, the route result JSON and the JsBridge used
     * by the click handlers.
     */
    private NaviActivity naviActivity;
    /**
     * Last orientation read from resources or from a configuration change; reattachLayout compares
     * it with attachedOrientation to decide whether the view must move.
     */
    private int orientation;
    /** Container shown in landscape */
    private FrameLayout portContainer = null;
    /** Container shown in portrait */
    private FrameLayout landContainer = null;
    /** Tab view used in landscape */
    private View portTabView = null;
    /** Tab view used in portrait */
    private View landTabView = null;
    /** Orientation the layout is currently attached for (0: not attached) */
    private int attachedOrientation = 0;
    /** Currently active tab view */
    private View currentTabView = null;
    /** The navi common action */
    private NaviRouteUi naviCommonAction;
    /** Selected route tab index */
    private int routeIndex = 0;
    /** State: not yet set, visible, gone */
    private int visibilityState = -999;

    /**
     * Constructor
     */
    public NaviRouteTabView(Context context) {
        super(context);
        // The context must be a NaviActivity, or this cast throws ClassCastException.
        naviActivity = (NaviActivity)context;
        // Used only in populateRouteTabs, to pull the route array out of the result JSON.
        naviCommonAction = (NaviRouteUi) ActionScreenFactory.create("NaviCommonAction", naviActivity);
        orientation = naviActivity.getResources().getConfiguration().orientation;
        // The containers are looked up in the activity's content view, so that view must already
        // be set. portContainer comes from the landscape ID and is the one reattachLayout shows in
        // landscape; landContainer is the reverse. Nothing is attached here.
        portContainer = (FrameLayout)naviActivity.findViewById(LAND_VIEW_ID);
        landContainer = (FrameLayout)naviActivity.findViewById(PORT_VIEW_ID);
    }

    /**
     * Retrieve the resource ID of the route tab.
     *
     * @param routeIndex route number
     * @return the resource ID
     */
    private int getTabButtonId(int routeIndex) {
        // Maps 1-based tab numbers 1 to 10 to button IDs. Any other number, including 0 and 11,
        // leaves 0, which is not a valid resource ID.
        int resourceId = 0;
        switch (routeIndex) {
        case 1:
            resourceId = AppResources.id.inc_tab_btn_route1;
            break;
        case 2:
            resourceId = AppResources.id.inc_tab_btn_route2;
            break;
        case 3:
            resourceId = AppResources.id.inc_tab_btn_route3;
            break;
        case 4:
            resourceId = AppResources.id.inc_tab_btn_route4;
            break;
        case 5:
            resourceId = AppResources.id.inc_tab_btn_route5;
            break;
        case 6:
            resourceId = AppResources.id.inc_tab_btn_route6;
            break;
        case 7:
            resourceId = AppResources.id.inc_tab_btn_route7;
            break;
        case 8:
            resourceId = AppResources.id.inc_tab_btn_route8;
            break;
        case 9:
            resourceId = AppResources.id.inc_tab_btn_route9;
            break;
        case 10:
            resourceId = AppResources.id.inc_tab_btn_route10;
            break;
        default:
            break;
        }

        return resourceId;
    }

    /**
     * Check if the screen is in landscape mode.
     *
     * @return TRUE if it is landscape; FALSE if it is not
     */
    private boolean isLandscape() {
        return (orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Show Tab list method.
     */
    private void populateRouteTabs() {
        // Buttons only exist once reattachLayout has run while visible, so a hidden tab view is
        // left untouched.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        int i = 0;
        JSONArray routeArray = null;
        int routeLength = 0;
        try {
            // Any failure in this block returns before a button is changed, so the previous tab
            // contents stay on screen. Failures include null result data, a missing "result" key,
            // or a null route array.
            JSONObject resultObj = naviActivity.mNaviResultDataJson.getJSONObject("result");
            // ルート情報の取得
            routeArray = naviCommonAction.getRouteList(resultObj);
            // 取得件数の取得
            routeLength = routeArray.length();
        } catch (Exception e) {
            return;
        }

        // ルート候補ボタン数に応じてボタンを表示形態を決定する
        if (routeLength > 0) {
            // 一覧 Button
            LinearLayout btnRoute = (LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_list);
            // The list button reports index 0 and the route tabs report 1 upward, so index 0 is
            // reserved for this button.
            btnRoute.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    JsBridge action = naviActivity.getAction();
                    // Taps are dropped while the activity has no JsBridge.
                    if (action == null) {
                        return;
                    }
                    action.js_function("Android_onClickRouteTab('" + 0 + "')");
                }
            });
            // This is shown only when at least one route exists. With zero routes it keeps its
            // earlier visibility, while the loops below still hide all ten route tabs.
            btnRoute.setVisibility(View.VISIBLE);
                        TextView textView = (TextView)btnRoute.findViewById(AppResources.id.tab_btn_textview);
                        textView.setText("一覧");
            }

                // Only JSONException is caught. A bad route object midway stops the loop: tabs
                // before it are filled, and the rest stay hidden from the first loop.
                try {
                    // 全てのタブを一度GONEで初期化する
                    for (i = 0; i < 10; i++) {
                        // All ten buttons are hidden first, found by resource name, so tabs from a
                        // longer earlier result do not linger. For example, going from 5 routes to
                        // 3 hides tabs 4 and 5.
                        String viewName = "inc_tab_btn_route" + (i + 1);
                        int resourceId = naviActivity.getResources().getIdentifier(viewName, "id", naviActivity.getPackageName());
                        LinearLayout btnRoute = (LinearLayout)currentTabView.findViewById(resourceId);
                        btnRoute.setVisibility(View.GONE);
                    }
                    // ルート候補の数分タブを表示する
                    for (i = 0; i < routeLength; i++) {
                        // 1-based tab number. This local shadows the routeIndex field and is
                        // captured by the listener below, so the third tab sends
                        // Android_onClickRouteTab('3').
                        int routeIndex = i + 1;
                        JSONObject routeObj = routeArray.getJSONObject(i);
                        int resourceId = getTabButtonId(routeIndex);
                        LinearLayout btnRoute = (LinearLayout)currentTabView.findViewById(resourceId);
                        btnRoute.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                JsBridge action = naviActivity.getAction();
                                if (action == null) {
                                    return;
                                }
                                action.js_function("Android_onClickRouteTab('" + routeIndex + "')");
                            }
                        });
                        // A missing "useid" or "routeflgtype" is treated as 0 here, so the route
                        // is still shown.
                        updateTabIcons(btnRoute, routeObj);
                        btnRoute.setVisibility(View.VISIBLE);

                        // 各タブのテキストに数字を表示させる
                        TextView textView = (TextView)btnRoute.findViewById(AppResources.id.tab_btn_textview);
                        // The tab label is its 1-based number.
                        textView.setText(String.valueOf(routeIndex));

                        // The walk icon is the default. useid 1 gives car, which becomes truck
                        // when routeflgtype is 20 to 23 (e.g. 22); useid 4 gives train and useid 8
                        // bicycle. Any other useid, or none, keeps walk.
                        int imageId = AppResources.drawable.navi_ui_icon_tab_transit_walk;
                        if (routeObj.has("useid")) {
                        if (routeObj.getInt("useid") == 1) {
                            // 車
                            imageId = AppResources.drawable.navi_ui_icon_tab_transit_car;
                            if (routeObj.has("routeflgtype")) {
                                int routeflgtype = routeObj.getInt("routeflgtype");
                                if (routeflgtype == 20 ||
                                        routeflgtype == 21 ||
                                        routeflgtype == 22 ||
                                        routeflgtype == 23) {
                                    // トラック
                                    imageId = AppResources.drawable.navi_ui_icon_tab_transit_truck;
                                }
                            }
                        } else if (routeObj.getInt("useid") == 4) {
                            // 公共交通機関
                            imageId = AppResources.drawable.navi_ui_icon_tab_transit_train;
                        } else if (routeObj.getInt("useid") == 8) {
                            // 自転車
                            imageId = AppResources.drawable.navi_ui_icon_tab_transit_bicycle;
                        }
                        }
                        // The chosen icon sits left of the label text, with padding taken from a
                        // dimension resource.
                        Drawable d = ContextCompat.getDrawable(naviActivity, imageId);
                                                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                                textView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                                textView.setCompoundDrawablePadding(naviActivity.getResources().getDimensionPixelSize(AppResources.dimen.navi_result_route_tab_btn_icon_padding_icon));
                    }
                } catch (JSONException e1) {
                }
    }

    /**
     * Update the Tab view.
     *
     * @param btnRoute Tab
     * @param routeObj ROUTE Tab
     */
    @SuppressWarnings("deprecation")
    private void updateTabIcons(View btnRoute, JSONObject routeObj) {
        // optInt yields 0 for a missing or non-numeric key, so such a route gets the non-car
        // layout and neither icon block below runs.
        int useId = routeObj.optInt("useid");
        int routeflgtype = routeObj.optInt("routeflgtype");

        // タブのレイアウトを切り替え
        if (useId == 1) { // 車
            ((LinearLayout)btnRoute.findViewById(AppResources.id.layout_tab_sce)).setVisibility(View.GONE);
            ((LinearLayout)btnRoute.findViewById(AppResources.id.layout_tab_car_route)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout)btnRoute.findViewById(AppResources.id.layout_tab_sce)).setVisibility(View.VISIBLE);
            ((LinearLayout)btnRoute.findViewById(AppResources.id.layout_tab_car_route)).setVisibility(View.GONE);
        }

        // 公共交通機関でアイコン表示制御
        if (useId == 4) { // 公共交通機関
            ImageView imgShort = null;
            ImageView imgCheap = null;
            ImageView imgEasy = null;

            boolean isShort = false;
            boolean isCheap = false;
            boolean isEasy = false;
            // For transit, routeflgtype acts as a bit set: 1 short, 2 cheap, 4 easy. For example,
            // 5 shows short and easy. Values outside 0 to 7 match no case and leave all three
            // hidden.
            switch (routeflgtype) {
                case 0:
                    break;
                case 1:
                    isShort = true;
                    break;
                case 2:
                    isCheap = true;
                    break;
                case 3:
                    isShort = true;
                    isCheap = true;
                    break;
                case 4:
                    isEasy = true;
                    break;
                case 5:
                    isShort = true;
                    isEasy = true;
                    break;
                case 6:
                    isCheap = true;
                    isEasy = true;
                    break;
                case 7:
                    isShort = true;
                    isCheap = true;
                    isEasy = true;
                    break;
            }
            imgShort = (ImageView)btnRoute.findViewById(AppResources.id.icon_tab_short);
            if (isShort) {
                imgShort.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps each icon's slot, so the visible icons hold
                // fixed positions.
                imgShort.setVisibility(View.INVISIBLE);
            }

            imgCheap = (ImageView)btnRoute.findViewById(AppResources.id.icon_tab_cheap);
            if (isCheap) {
                imgCheap.setVisibility(View.VISIBLE);
            } else {
                imgCheap.setVisibility(View.INVISIBLE);
            }

            imgEasy = (ImageView)btnRoute.findViewById(AppResources.id.icon_tab_easy);
            if (isEasy) {
                imgEasy.setVisibility(View.VISIBLE);
            } else {
                imgEasy.setVisibility(View.INVISIBLE);
            }
        }

        // 車でアイコン表示制御
        if (useId == 1) {
            ImageView imgRecommendationRoad = null;
            ImageView imgGeneralRoad = null;
            ImageView imgDistanceRoad = null;
            ImageView imgHighwayRoad = null;
            ImageView imgAvoidTrafficJamsRoad = null;
            ImageView imgRoadWidth = null;

            imgRecommendationRoad = (ImageView)btnRoute.findViewById(AppResources.id.icon_tab_recommendation_road);
            imgGeneralRoad = (ImageView)btnRoute.findViewById(AppResources.id.icon_tab_general_road);
            imgDistanceRoad = (ImageView)btnRoute.findViewById(AppResources.id.icon_tab_distance_road);
            imgHighwayRoad = (ImageView)btnRoute.findViewById(AppResources.id.icon_tab_highway_road);
            imgAvoidTrafficJamsRoad = (ImageView)btnRoute.findViewById(AppResources.id.icon_tab_avoid_traffic_jams_road);

            imgRoadWidth = (ImageView)btnRoute.findViewById(AppResources.id.icon_tab_road_width);

            // All six car icons are cleared first, so after the switch at most one is visible. An
            // unmatched routeflgtype such as 0 leaves none.
            imgRecommendationRoad.setVisibility(View.GONE);
            imgGeneralRoad.setVisibility(View.GONE);
            imgDistanceRoad.setVisibility(View.GONE);
            imgHighwayRoad.setVisibility(View.GONE);
            imgAvoidTrafficJamsRoad.setVisibility(View.GONE);
            imgRoadWidth.setVisibility(View.GONE);

            // Values 20 to 22 share icons with 8, 9 and 10: recommended, general road and highway.
            // Only 23 shows the road-width icon.
            switch (routeflgtype) {
            case 10: // 高速道路優先
            case 22: // 高速道路優先
                imgHighwayRoad.setVisibility(View.VISIBLE);
                break;
            case 9:  // 一般道路優先
            case 21: // 一般道路優先
                imgGeneralRoad.setVisibility(View.VISIBLE);
                break;
            case 11: // 距離優先
                imgDistanceRoad.setVisibility(View.VISIBLE);
                break;
            case 12: // 渋滞回避優先
                imgAvoidTrafficJamsRoad.setVisibility(View.VISIBLE);
                break;
            case 8:  // 推奨ルート
            case 20: // 推奨ルート
                imgRecommendationRoad.setVisibility(View.VISIBLE);
                break;
            case 23: // 道幅優先
                imgRoadWidth.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 引数で渡されたパラメータJSONのrouteidxを引き継ぐ.
     *
     * @param str Restore parameters
     */
    public void restoreState(String str) {
        int index = 0;
        try {
            // A null or empty string, or JSON without routeidx, keeps the current routeIndex but
            // still reapplies selection. Malformed JSON or a non-integer routeidx throws before
            // setTabSelected and changes nothing.
            if (str != null && !"".equals(str)) {
                JSONObject info = new JSONObject(str);
                if (info.has("routeidx")) {
                    index = info.getInt("routeidx");
                    routeIndex = index;
                }
            }
            setTabSelected(routeIndex);
        } catch (JSONException e) {
        }
    }

    /**
     * リフレッシュ.
     */
    public void refresh() {
        // Reattaching comes first so that a rotation which happened while hidden is applied before
        // the buttons are filled.
        reattachLayout();
        populateRouteTabs();
        setTabSelected(routeIndex);
    }

    /**
     * An interface to obtain Tab ID.
     *
     * @return Tab ID
     */
    public int getTabIndex() {
        // Only restoreState changes this value. setTabSelected does not store its argument, and
        // tab clicks only notify JavaScript.
        return routeIndex;
    }

    /**
     * An interface for reattaching the layout to the current orientation.
     */
    public void reattachLayout() {
        // Orientation is refreshed even while hidden, so the next visible call sees a rotation
        // that happened meanwhile. attachedOrientation starts at 0, which matches neither portrait
        // nor landscape, so the first visible call always attaches.
        orientation = naviActivity.getResources().getConfiguration().orientation;

        // Invisible -> Do not do anything
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // Attached already -> Do not do anything
        if (attachedOrientation == orientation) {
            return;
        }
        ViewGroup previousParent;
        
        // Remove the View from the layout
        if (getParent() != null) {
            previousParent = (ViewGroup)getParent();
            // The view must leave its old parent first, because addView throws
            // IllegalStateException for a view that still has one.
            previousParent.removeView(this);
        }
        // Drops the previously attached tab view from this layout, so it can be re-added later and
        // only one tab view is a child at a time.
        removeAllViews();
        
        ViewGroup tabContainer;
        
        // Attach the View
        if (isLandscape()) {
            portContainer.setVisibility(View.VISIBLE);
            landContainer.setVisibility(View.GONE);
            tabContainer = portContainer;
            // The hidden container is emptied of all its children.
            landContainer.removeAllViews();
            
            int layoutId = LAYOUT_ID;
            // Each orientation inflates its own copy of the layout once and reuses it. The copies
            // have separate buttons, so populateRouteTabs must run again after a switch to fill
            // the newly current one.
            if (null == portTabView) {
                portTabView = naviActivity.getLayoutInflater().inflate(layoutId, null);
            }
            currentTabView = portTabView;
        } else {
            portContainer.setVisibility(View.GONE);
            landContainer.setVisibility(View.VISIBLE);
            portContainer.removeAllViews();
            tabContainer = landContainer;
            
            int layoutId = LAYOUT_ID;
            if (null == landTabView) {
                landTabView = naviActivity.getLayoutInflater().inflate(layoutId, null);
            }
            currentTabView = landTabView;
        }
                // Recorded so that a repeat call for the same orientation returns early. The tab
                // view, inflated without a parent, gets MATCH_PARENT width and WRAP_CONTENT height
                // from the addView below.
                attachedOrientation = orientation;

        // Adjustment of size
        addView(currentTabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Reset the tab
        tabContainer.addView(this);
        requestLayout();        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A rotation while hidden updates orientation but not attachedOrientation, so the mismatch
        // makes the next visible reattachLayout move the view.
        if (orientation == newConfig.orientation) {
            return;
        }
        orientation = newConfig.orientation;

        // Invisible -> Do not do anything
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // Reset the tab
        reattachLayout();
        populateRouteTabs();
        setTabSelected(routeIndex);
        return;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Returning true consumes every touch that reaches this layout, so touches not taken by a tab
     * button are not passed to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pressed site becomes the controlling target
        return true;
    }

    /**
     * Set the Tab state.
     * @param routeIndex index of the selected route tab
     */
    public void setTabSelected(int routeIndex) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // Any exception, for example from a null currentTabView or a missing button, silently
        // stops the update.
        try {
            final List<LinearLayout> btnRoutes = new ArrayList<LinearLayout>();
            btnRoutes.add((LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_route1));
            btnRoutes.add((LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_route2));
            btnRoutes.add((LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_route3));
            btnRoutes.add((LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_route4));
            btnRoutes.add((LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_route5));
            btnRoutes.add((LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_route6));
            btnRoutes.add((LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_route7));
            btnRoutes.add((LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_route8));
            btnRoutes.add((LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_route9));
            btnRoutes.add((LinearLayout)currentTabView.findViewById(AppResources.id.inc_tab_btn_route10));
            // The button at list position i, starting with inc_tab_btn_route1 at 0, is selected
            // only when routeIndex equals i, and all others are deselected. Any index outside 0 to
            // 9 leaves none selected.
            for (int i = 0; i < btnRoutes.size(); i++) {
                final LinearLayout btnRoute = btnRoutes.get(i);
                if (routeIndex == i) {
                    btnRoute.setSelected(true);
                } else {
                    btnRoute.setSelected(false);
                }
            }
        } catch (Exception e) {
            // 例外が発生する場合には何もしない
        }
    }

    /**
     * タブの表示状態を設定.
     *
     * @param visible TRUE:表示 FALSE:非表示
     */
    public void setVisibleRouteTabView(boolean visible) {
        // visibilityState starts at -999, which is neither VISIBLE nor GONE, so the first call
        // applies in either direction. Repeated calls with the same value do nothing.
        if (visible) {
            // Invisible -> Visible
            if (visibilityState != View.VISIBLE) {
                visibilityState = View.VISIBLE;
                // Visibility is set before the rebuild because reattachLayout, populateRouteTabs
                // and setTabSelected each return early when not VISIBLE.
                setVisibility(View.VISIBLE);

                // Tab display
                reattachLayout();
                populateRouteTabs();
                setTabSelected(routeIndex);
            }
        } else {
            // Visible -> Invisible
            if (visibilityState != View.GONE) {
                visibilityState = View.GONE;
                // Hiding leaves the view attached with its tabs as they are; the next show refills
                // them.
                setVisibility(View.GONE);
            }
        }
    }
}
