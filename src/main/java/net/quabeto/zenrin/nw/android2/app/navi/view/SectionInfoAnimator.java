/*
 * Slides, fades and hides the navigation section-info panel and the controls around it, picking
 * portrait or landscape view groups from the stored orientation and the layout mode. hidePanel and
 * showPanel each rebuild the groups through collectViews, then run the slide-Y, slide-X and fade
 * animators together in one AnimatorSet. When the set ends, a posted task reports the new panel
 * state to the map-bounds tracker and clears the busy flag. transitionIdle allows one transition
 * at a time: a call that arrives while it is false is dropped, not queued. An orientation change
 * re-applies the current shown state so the new layout matches it.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.display.NaviViewManager;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public class SectionInfoAnimator {

    /**
     * Source of the section-info view and of the housing-map button flags; the activity's UI
     * controller is cast to this type.
     */
    private final NaviViewManager uiController;

    private final NaviActivity naviActivity;

    /**
     * One reference set per orientation, refilled by collectViews before each transition; a field
     * that a branch does not assign keeps its earlier value.
     */
    private final LayoutViews portLayoutViews = new LayoutViews();

    private final LayoutViews landLayoutViews = new LayoutViews();

    /**
     * Whichever set collectViews filled last; it is null before the first transition, a case
     * getOffsets allows for.
     */
    private LayoutViews currentLayoutViews = null;

    /**
     * Each orientation has four groups: panel views move on Y, slide views move on X, fade views
     * animate alpha, and hide views are disabled and later made invisible. A view may be in
     * several groups.
     */
    private final Collection<View> portHideViews = new ArrayList<>();

    /**
     * Portrait's horizontal-slide group, holding only the reroute buttons; in landscape,
     * landSlideViews is used instead.
     */
    private final Collection<View> rerouteChangeViews = new ArrayList<>();

    private final Collection<View> portPanelViews = new ArrayList<>();

    private final Collection<View> portFadeViews = new ArrayList<>();

    private final Collection<View> landHideViews = new ArrayList<>();

    private final Collection<View> landSlideViews = new ArrayList<>();


    /**
     * In landscape these are the only views moved on Y: the housing-map controls, when
     * collectViews adds them.
     */
    private final Collection landPanelViews = new ArrayList<>();

    private final Collection landFadeViews = new ArrayList<>();

    /**
     * The requested state, set when a transition starts rather than when its animation ends.
     */
    private boolean shown = true;

    /**
     * False from the start of a panel transition until updateMapBounds runs, or until
     * showRerouteButton's own listener runs; hide, show and showRerouteButton return at once in
     * between.
     */
    private boolean transitionIdle = true;

    /**
     * Set in the constructor and changed only by onConfigChanged; isLandscape reads this and not
     * the live configuration.
     */
    private int orientation;
    /**
     * Decides which views are collected: 1 and 8 add the main and sub info views and the car
     * variants of the portrait housing-map controls. Only 1 adds the extra info and the
     * reroute-change button, and values other than 1 and 8 add the plain reroute button.
     */
    private final int layoutMode;

    /**
     * Posts work to the main looper so bounds updates and orientation toggles run after the
     * current callback returns.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final NaviSectionInfoView sectionInfoView;

    /**
     * Defers the bounds update, and with it the reset of transitionIdle, to a later turn of the
     * main loop after the animation's end callback.
     */
    private void postMapBoundsUpdate(final boolean onActionUp) {
        mainHandler.post(() -> SectionInfoAnimator.this.updateMapBounds(onActionUp));
    }

    /**
     * Captures the orientation at construction and fetches the section-info view once; the cast
     * throws ClassCastException if the UI controller is not a NaviViewManager.
     */
    public SectionInfoAnimator(NaviActivity naviActivity, int layoutMode) {
        this.naviActivity = naviActivity;
        orientation = naviActivity.getResources().getConfiguration().orientation;
        this.layoutMode = layoutMode;
        uiController = (NaviViewManager) naviActivity.getUIController();
        sectionInfoView = uiController.getSectionInfoView();
    }

    /**
     * Holds one orientation's view references; any may be null when the layout lacks the view or
     * collectViews did not look it up.
     */
    static class LayoutViews {
        View sideInfoView;
        View extraInfoView;
        View secondaryInfoView;
        View mainInfoView;
        View subInfoView;
        View infoView;
        View titleInfoView;
        View headerArea;
        View statusView;
        View firstStepView;
        View indoorSwitchView;
        View arOnButtonView;
        View arOffButtonView;
        View housingMapButtonView;
        View normalMapButtonView;
        View housingMapTutorialView;
        View loadingMapView;
    }

    /**
     * Builds one alpha animator per non-null view: 0 to 1 when showing (onActionUp true) and 1 to
     * 0 when hiding. The duration comes from the enclosing AnimatorSet.
     */
    private List createFadeAnimators(final boolean onActionUp,
                                     final Iterable<View> views) {
        final List animators = new ArrayList();

        final float start;
        final float end;

        if (onActionUp) {
            start = 0f;
            end = 1f;

        } else {
            start = 1f;
            end = 0f;
        }

        for (final View view : views) {
            if (view == null) {

                continue;
            }

            final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, end);
            animators.add(animator);
        }

        return animators;
    }

    /**
     * Gives each view a horizontal hide offset built from x, the info view's right edge, and the
     * widths of neighbouring views; when showing, every target is 0. Relies on currentLayoutViews,
     * so collectViews must run first.
     */
    private List createSlideXAnimators(final boolean onActionUp,
                                       final Iterable<View> views) {
        final List animators = new ArrayList();

        final int[] xy = getOffsets();
        final int x = xy[0];

        for (final View view : views) {
            if (view == null) {

                continue;
            }

            float dx;

            // Both reroute buttons move right by their own width.
            if (view == rerouteButtonView) {
                dx = rerouteButtonView.getWidth();

            } else if (view == rerouteChangeButtonView) {
                dx = rerouteChangeButtonView.getWidth();

            } else if (view == currentLayoutViews.firstStepView) {
                dx = x;

            } else if (view == currentLayoutViews.sideInfoView) {
                dx = -currentLayoutViews.sideInfoView.getWidth() + -x;

            } else if (view == currentLayoutViews.extraInfoView) {
                dx = -currentLayoutViews.extraInfoView.getWidth() + -x;

            } else if (view == currentLayoutViews.mainInfoView ||
                       view == currentLayoutViews.subInfoView) {
                int w = -view.getWidth();

                if (currentLayoutViews.sideInfoView != null &&
                    sectionInfoView.isSkewerOpen()) {
                    w += -currentLayoutViews.sideInfoView.getWidth();
                }
                if (currentLayoutViews.extraInfoView != null &&
                    !sectionInfoView.isSkewerOpen()) {
                    w += -currentLayoutViews.extraInfoView.getWidth();
                }

                dx = w + -x;

            } else if (view == currentLayoutViews.titleInfoView) {
                dx = -x;
                if (sectionInfoView.isSkewerOpen()) {
                    if (isLandscape()) {
                        if (currentLayoutViews.sideInfoView != null) {
                            int b = currentLayoutViews.sideInfoView.getRight();

                            dx -= (b - x);
                        }
                    }
                }

            } else {
                dx = -x;
            }

            final float target;

            // Showing sends every view back to translation 0, its laid-out place.
            if (onActionUp) {
                target = 0f;

            } else {
                target = dx;
            }

            // Only the end value is given, so each animation starts from the view's current
            // translation.
            final ObjectAnimator animator = ObjectAnimator
                    .ofFloat(view, "translationX", target);
            animators.add(animator);
        }

        return animators;
    }

    /**
     * Vertical counterpart of the X builder. y is the info view's bottom in portrait and 0 in
     * landscape; headerArea is assigned only in portrait, so infoBottom is 0 in landscape.
     */
    private List createSlideYAnimators(final boolean onActionUp,
                                       final Iterable<View> views) {
        final List animators = new ArrayList();

        final int y = getOffsets()[1];
        final int infoBottom;
        if (currentLayoutViews.headerArea != null) {
            infoBottom = currentLayoutViews.headerArea.getBottom();
        } else {
            infoBottom = 0;
        }

        // The landscape housing-map controls move by the difference of these two dimensions rather
        // than by the panel offsets.
        final int margin_top = (int) naviActivity.getResources().getDimension(AppResources.dimen.housing_map_button_land_margin_top);
        final int movement_margin_top = (int) naviActivity.getResources().getDimension(AppResources.dimen.housing_map_button_land_extension_animation_margin_top);

        for (final View view : views) {
            if (view == null) {

                continue;
            }

            final float dy;

            // The title, the AR buttons and the portrait housing-map controls rise to the header's
            // bottom: with y 600 and infoBottom 150 they move by -450.
            if (view == currentLayoutViews.titleInfoView ||
                view == currentLayoutViews.arOnButtonView ||
                view == currentLayoutViews.arOffButtonView ||
                view == currentLayoutViews.housingMapButtonView && !isLandscape() ||
                view == currentLayoutViews.housingMapTutorialView && !isLandscape() ||
                view == currentLayoutViews.normalMapButtonView && !isLandscape() ||
                view == currentLayoutViews.loadingMapView && !isLandscape()
            ) {
                dy = -y + infoBottom;

            } else if (view == currentLayoutViews.mainInfoView) {
                dy = -y + -currentLayoutViews.mainInfoView
                        .getHeight();

            } else if (view == currentLayoutViews.subInfoView) {
                dy = -y + -currentLayoutViews.subInfoView
                        .getHeight();

            } else if (view == currentLayoutViews.indoorSwitchView) {
                // the indoor switch is not moved
                continue;

            } else if (
                    view == currentLayoutViews.housingMapButtonView && isLandscape() ||
                    view == currentLayoutViews.housingMapTutorialView && isLandscape() ||
                    view == currentLayoutViews.normalMapButtonView && isLandscape() ||
                    view == currentLayoutViews.loadingMapView && isLandscape()
            ) {
                // For example, a margin of 40 and a movement margin of 10 give -30.
                dy = -margin_top + movement_margin_top;

            } else if (view == currentLayoutViews.firstStepView) {
                // The first-step view moves down by y minus infoBottom (450 in the example above),
                // the opposite way from the header-aligned views.
                dy = y - infoBottom;

            } else {
                dy = -y;
            }

            final float target;

            if (onActionUp) {
                target = 0f;

            } else {
                target = dy;
            }

            final ObjectAnimator animator = ObjectAnimator
                    .ofFloat(view, "translationY", target);
            animators.add(animator);
        }

        return animators;
    }

    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Passes the new panel state to the map-bounds tracker, which must be a
     * MapBoundsLayoutListener, then lets the next transition run.
     */
    private void updateMapBounds(final boolean onActionUp) {

        ((MapBoundsLayoutListener) naviActivity.getNaviMapBoundsTracker())
                .updateSectionInfoBounds(onActionUp);
        transitionIdle = true;
    }

    /**
     * Re-applies the current state with zero duration after an orientation change, so the new
     * orientation's views get matching positions. If a transition is still running, the re-apply
     * is dropped, but the direction offsets are still refreshed.
     */
    private void toggleInfoPanel() {
        if (isShown()) {
            showPanel(true);

        } else {
            hidePanel(true);
        }

        uiController.updatePointDirectionOffsets();
    }

    /**
     * Only VISIBLE views are made INVISIBLE, which keeps their layout space; GONE views stay GONE.
     */
    private static void hideViews(Iterable<View> views) {
        for (View view : views) {
            if (view == null) {

                continue;
            }
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears every group and refills them from the stored orientation, the layout mode and the
     * navigation state, then points currentLayoutViews at the set it filled. The animator builders
     * compare views against that set, so this must run first.
     */
    private void collectViews() {
        landSlideViews.clear();
        landPanelViews.clear();
        landHideViews.clear();
        landFadeViews.clear();
        rerouteChangeViews.clear();
        portPanelViews.clear();
        portHideViews.clear();
        portFadeViews.clear();

        if (isLandscape()) {
            landLayoutViews.titleInfoView = sectionInfoView
                    .findCachedView(NaviSectionInfoView.VIEW_TITLE_INFO);
            // In landscape the title only slides on X and is never hidden or faded.
            landSlideViews.add(landLayoutViews.titleInfoView);

            landLayoutViews.infoView = sectionInfoView.findCachedView(NaviSectionInfoView.VIEW_INFO);
            landSlideViews.add(landLayoutViews.infoView);
            landHideViews.add(landLayoutViews.infoView);
            landFadeViews.add(landLayoutViews.infoView);
            // Main and sub info exist only in modes 1 and 8, and side and secondary info only
            // while the skewer is open; the side info is faded but never hidden.
            if (layoutMode == 1 || layoutMode == 8) {

                landLayoutViews.mainInfoView = sectionInfoView
                        .findCachedView(NaviSectionInfoView.VIEW_MAIN_INFO);
                landSlideViews.add(landLayoutViews.mainInfoView);
                landHideViews.add(landLayoutViews.mainInfoView);
                landFadeViews.add(landLayoutViews.mainInfoView);

                landLayoutViews.subInfoView = sectionInfoView
                        .findCachedView(NaviSectionInfoView.VIEW_SUB_INFO);
                landSlideViews.add(landLayoutViews.subInfoView);
                landHideViews.add(landLayoutViews.subInfoView);
                landFadeViews.add(landLayoutViews.subInfoView);

                if (sectionInfoView.isSkewerOpen()) {
                    landLayoutViews.sideInfoView = sectionInfoView
                            .findCachedView(NaviSectionInfoView.VIEW_SIDE_INFO);
                    landSlideViews.add(landLayoutViews.sideInfoView);
                    landFadeViews.add(landLayoutViews.sideInfoView);

                    landLayoutViews.secondaryInfoView = sectionInfoView
                            .findCachedView(NaviSectionInfoView.VIEW_SECONDARY_INFO);
                    landSlideViews.add(landLayoutViews.secondaryInfoView);
                    landHideViews.add(landLayoutViews.secondaryInfoView);
                    landFadeViews.add(landLayoutViews.secondaryInfoView);
                }
            }

            // Extra info is added only in mode 1 with the skewer closed, before the goal is
            // reached, and while a section exists.
            if (layoutMode == 1 && !sectionInfoView.isSkewerOpen() && !naviActivity.isGoal() && sectionInfoView.hasSection()) {
                landLayoutViews.extraInfoView = sectionInfoView
                        .findCachedView(NaviSectionInfoView.VIEW_EXTRA_INFO);
                landSlideViews.add(landLayoutViews.extraInfoView);
                landHideViews.add(landLayoutViews.extraInfoView);
                landFadeViews.add(landLayoutViews.extraInfoView);
            }
            landLayoutViews.statusView = naviActivity.findViewById(AppResources.id.navi_status_view_land);
            landSlideViews.add(landLayoutViews.statusView);
            landHideViews.add(landLayoutViews.statusView);
            landFadeViews.add(landLayoutViews.statusView);

            landLayoutViews.firstStepView = naviActivity.findViewById(AppResources.id.navi_first_step_view);
            landSlideViews.add(landLayoutViews.firstStepView);
            landHideViews.add(landLayoutViews.firstStepView);
            landFadeViews.add(landLayoutViews.firstStepView);

            // The housing-map controls join the landscape Y group only outdoors, and only when one
            // of them is showing or the current position lies in the housing-map start area. A
            // missing PositionManager or location counts as outside that area.
            if (!naviActivity.isIndoorWhenNavi()) {
                boolean posInHousingMapStartAreaMeter = false;
                PositionManager positionManager = PositionManager.getInstance();
                if (positionManager != null) {
                    MapLocation mapLocation = positionManager.getCurrentLocation();
                    if (mapLocation != null) {
                        posInHousingMapStartAreaMeter = naviActivity.isPosInHousingMapStartAreaMeter(mapLocation.point.xMilliSec, mapLocation.point.yMilliSec);
                    }
                }

                if (uiController.isChangeHousingMapShown() || uiController.isHousingMapTutorialShown() || uiController.isNormalMapButtonShown() || posInHousingMapStartAreaMeter) {

                    landLayoutViews.housingMapButtonView = naviActivity.findViewById(AppResources.id.change_housing_map_button_view_land);
                    landPanelViews.add(landLayoutViews.housingMapButtonView);

                    landLayoutViews.housingMapTutorialView = naviActivity.findViewById(AppResources.id.change_housing_map_tutorial_land);
                    landPanelViews.add(landLayoutViews.housingMapTutorialView);

                    landLayoutViews.normalMapButtonView = naviActivity.findViewById(AppResources.id.change_normal_map_button_view_land);
                    landPanelViews.add(landLayoutViews.normalMapButtonView);

                    landLayoutViews.loadingMapView = naviActivity.findViewById(AppResources.id.now_loading_map_view_land);
                    landPanelViews.add(landLayoutViews.loadingMapView);
                }
            }
            currentLayoutViews = landLayoutViews;

        } else {
            // The header area's bottom limits how far the header-aligned views rise.
            portLayoutViews.headerArea = naviActivity.findViewById(AppResources.id.navi_section_info_header_area);

            portLayoutViews.infoView = sectionInfoView.findCachedView(NaviSectionInfoView.VIEW_INFO);
            portPanelViews.add(portLayoutViews.infoView);
            portHideViews.add(portLayoutViews.infoView);
            portFadeViews.add(portLayoutViews.infoView);

            portLayoutViews.titleInfoView = sectionInfoView
                    .findCachedView(NaviSectionInfoView.VIEW_TITLE_INFO);
            // In portrait the title only moves on Y and is never hidden or faded.
            portPanelViews.add(portLayoutViews.titleInfoView);

            if (layoutMode == 1 || layoutMode == 8) {
                portLayoutViews.mainInfoView = sectionInfoView.findCachedView(NaviSectionInfoView.VIEW_MAIN_INFO);
                portPanelViews.add(portLayoutViews.mainInfoView);
                portHideViews.add(portLayoutViews.mainInfoView);
                portFadeViews.add(portLayoutViews.mainInfoView);

                portLayoutViews.subInfoView = sectionInfoView.findCachedView(NaviSectionInfoView.VIEW_SUB_INFO);
                portPanelViews.add(portLayoutViews.subInfoView);
                portHideViews.add(portLayoutViews.subInfoView);
                portFadeViews.add(portLayoutViews.subInfoView);

                if (sectionInfoView.isSkewerOpen()) {
                    portLayoutViews.sideInfoView = sectionInfoView.findCachedView(NaviSectionInfoView.VIEW_SIDE_INFO);
                    portPanelViews.add(portLayoutViews.sideInfoView);
                    portFadeViews.add(portLayoutViews.sideInfoView);

                    portLayoutViews.secondaryInfoView = sectionInfoView.findCachedView(NaviSectionInfoView.VIEW_SECONDARY_INFO);
                    portPanelViews.add(portLayoutViews.secondaryInfoView);
                    portHideViews.add(portLayoutViews.secondaryInfoView);
                    portFadeViews.add(portLayoutViews.secondaryInfoView);
                }
            }

            if (layoutMode == 1 && !sectionInfoView.isSkewerOpen() && !naviActivity.isGoal() && sectionInfoView.hasSection()) {
                portLayoutViews.extraInfoView = sectionInfoView.findCachedView(NaviSectionInfoView.VIEW_EXTRA_INFO);
                portPanelViews.add(portLayoutViews.extraInfoView);
                portHideViews.add(portLayoutViews.extraInfoView);
                portFadeViews.add(portLayoutViews.extraInfoView);
            }

            // The AR buttons and the indoor switch join the Y group, but createSlideYAnimators
            // skips the indoor switch, so it keeps its place.
            portLayoutViews.arOnButtonView = naviActivity.findViewById(AppResources.id.ar_on_button_view);
            portPanelViews.add(portLayoutViews.arOnButtonView);

            portLayoutViews.arOffButtonView = naviActivity.findViewById(AppResources.id.ar_off_button_view);
            portPanelViews.add(portLayoutViews.arOffButtonView);

            portLayoutViews.indoorSwitchView = naviActivity.findViewById(AppResources.id.navi_switch_indoor_button_parent_port);
            portPanelViews.add(portLayoutViews.indoorSwitchView);

            portLayoutViews.firstStepView = naviActivity.findViewById(AppResources.id.navi_first_step_view);
            portPanelViews.add(portLayoutViews.firstStepView);
            portHideViews.add(portLayoutViews.firstStepView);
            portFadeViews.add(portLayoutViews.firstStepView);

            // The portrait housing-map controls are always collected, using the car variants in
            // modes 1 and 8.
            if (layoutMode == 1 || layoutMode == 8) {

                portLayoutViews.housingMapButtonView = naviActivity.findViewById(AppResources.id.change_housing_map_button_view_port_car);
                portPanelViews.add(portLayoutViews.housingMapButtonView);

                portLayoutViews.housingMapTutorialView = naviActivity.findViewById(AppResources.id.change_housing_map_tutorial_port_car);
                portPanelViews.add(portLayoutViews.housingMapTutorialView);

                portLayoutViews.normalMapButtonView = naviActivity.findViewById(AppResources.id.change_normal_map_button_view_port_car);
                portPanelViews.add(portLayoutViews.normalMapButtonView);

                portLayoutViews.loadingMapView = naviActivity.findViewById(AppResources.id.now_loading_map_view_port_car);
                portPanelViews.add(portLayoutViews.loadingMapView);
            } else {
                portLayoutViews.housingMapButtonView = naviActivity.findViewById(AppResources.id.change_housing_map_button_view_port);
                portPanelViews.add(portLayoutViews.housingMapButtonView);

                portLayoutViews.housingMapTutorialView = naviActivity.findViewById(AppResources.id.change_housing_map_tutorial_port);
                portPanelViews.add(portLayoutViews.housingMapTutorialView);

                portLayoutViews.normalMapButtonView = naviActivity.findViewById(AppResources.id.change_normal_map_button_view_port);
                portPanelViews.add(portLayoutViews.normalMapButtonView);

                portLayoutViews.loadingMapView = naviActivity.findViewById(AppResources.id.now_loading_map_view_port);
                portPanelViews.add(portLayoutViews.loadingMapView);
            }

            currentLayoutViews = portLayoutViews;
        }

        // The reroute-change button (mode 1) and the reroute button (modes other than 1 and 8) go
        // into both orientations' groups. At most one is present, and the other field is set to
        // null, so the identity checks in createSlideXAnimators match only the current button.
        if (layoutMode == 1) {

            rerouteChangeButtonView = naviActivity.findViewById(AppResources.id.reroute_change_button_view);

            rerouteChangeViews.add(rerouteChangeButtonView);
            portHideViews.add(rerouteChangeButtonView);
            portFadeViews.add(rerouteChangeButtonView);
            landFadeViews.add(rerouteChangeButtonView);
            landSlideViews.add(rerouteChangeButtonView);
            landHideViews.add(rerouteChangeButtonView);
        } else {
            rerouteChangeButtonView = null;
        }

        if (layoutMode != 1 && layoutMode != 8) {

            rerouteButtonView = naviActivity.findViewById(AppResources.id.reroute_btn_view);

            rerouteChangeViews.add(rerouteButtonView);
            portHideViews.add(rerouteButtonView);
            portFadeViews.add(rerouteButtonView);
            landFadeViews.add(rerouteButtonView);
            landSlideViews.add(rerouteButtonView);
            landHideViews.add(rerouteButtonView);
        } else {
            rerouteButtonView = null;
        }
    }

    /**
     * Reassigned by collectViews on each transition and compared by identity when slide offsets
     * are computed.
     */
    private View rerouteButtonView;

    private View rerouteChangeButtonView;

    /**
     * Enabling also makes every non-VISIBLE view VISIBLE, except the secondary info view.
     * Disabling leaves visibility alone until hideViews runs 400 ms later, which matches the
     * length of a non-immediate animation.
     */
    private void setViewsEnabled(final boolean enabled,
                                 final Iterable<View> views) {
        for (View view : views) {
            if (view == null) {

                continue;
            }
            view.setEnabled(enabled);

            if (enabled && view.getVisibility() != View.VISIBLE &&
                view != currentLayoutViews.secondaryInfoView) {
                view.setVisibility(View.VISIBLE);
            }
        }

        if (!enabled) {
            // hide the views once the slide-out has finished
            naviActivity.postDelayedSafely(() -> hideViews(views), 400);
        }
    }

    /**
     * Returns {x, y}: x is the info view's right edge in landscape and y is its bottom in
     * portrait. The other value stays 0, and both are 0 when there is no layout yet or no info
     * view; for example, a portrait info bottom of 600 gives {0, 600}.
     */
    public int[] getOffsets() {
        final int x;
        final int y;

        x = 0;
        y = 0;

        final int[] xy = new int[]{ x, y };

        if (currentLayoutViews != null) {
            View infoView = currentLayoutViews.infoView;
            if (infoView != null) {
                if (isLandscape()) {
                    xy[0] = infoView.getRight();
                } else {
                    xy[1] = infoView.getBottom();

                }
            }
        }

        return xy;
    }

    /**
     * Dropped while another transition runs. When immediate, the set has zero duration, skips the
     * fades and disables views before starting; otherwise the fades run for 400 ms and views are
     * disabled right after start. Landscape slides the whole landSlideViews group on X, while
     * portrait slides only the reroute buttons.
     */
    public void hidePanel(boolean immediate) {

        if (!transitionIdle) {

            return;
        }
        transitionIdle = false;

        collectViews();

        final Collection<Animator> animators = new ArrayList<>();
        final Collection<View> views;
        final Collection<View> rerouteCViews;
        final Collection fadeViews;

        if (isLandscape()) {
            views = landPanelViews;
            rerouteCViews = landSlideViews;
            fadeViews = landFadeViews;

        } else {
            views = portPanelViews;
            rerouteCViews = rerouteChangeViews;
            fadeViews = portFadeViews;
        }

        animators.addAll(createSlideYAnimators(false, views));

        animators.addAll(createSlideXAnimators(false, rerouteCViews));

        // Without a fade, alpha keeps its current value until the delayed hideViews makes the
        // views invisible.
        if (!immediate) {

            animators.addAll(createFadeAnimators(false, fadeViews));
        }

        final Collection hideViews;
        if (isLandscape()) {
            hideViews = landHideViews;

        } else {
            hideViews = portHideViews;
        }

        if (immediate) {
            setViewsEnabled(false, hideViews);
        }

        final AnimatorSet animator = new AnimatorSet();
        // A zero duration still ends through the listener, so transitionIdle is reset in both
        // modes.
        animator.setDuration(!immediate ? 400 : 0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                postMapBoundsUpdate(false);
            }
        });
        animator.playTogether(animators);
        animator.start();

        if (!immediate) {
            setViewsEnabled(false, hideViews);
        }

        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Only a change of orientation triggers the toggle, which is posted so it runs after this call
     * returns.
     */
    public void onConfigChanged(Configuration newConfig) {
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;

            mainHandler.post(this::toggleInfoPanel);
        }
    }

    /**
     * Mirrors hidePanel: hide views are enabled and made visible before animating, the fades run
     * even when immediate, and every target is translation 0 and alpha 1.
     */
    public void showPanel(boolean immediate) {

        if (!transitionIdle) {

            return;
        }

        transitionIdle = false;

        collectViews();

        final Collection<Animator> animators = new ArrayList<>();

        final Collection<View> hideViews;
        final Collection<View> views;
        final Collection<View> rerouteCViews;
        final Collection fadeViews;

        if (isLandscape()) {
            views = landPanelViews;
            hideViews = landHideViews;
            rerouteCViews = landSlideViews;
            fadeViews = landFadeViews;

        } else {
            views = portPanelViews;
            hideViews = portHideViews;
            rerouteCViews = rerouteChangeViews;
            fadeViews = portFadeViews;
        }

        setViewsEnabled(true, hideViews);
        animators.addAll(createSlideYAnimators(true, views));

        animators.addAll(createSlideXAnimators(true, rerouteCViews));

        animators.addAll(createFadeAnimators(true, fadeViews));

        final AnimatorSet animator = new AnimatorSet();
        animator.setDuration(!immediate ? 400 : 0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                postMapBoundsUpdate(true);
            }
        });
        animator.playTogether(animators);
        animator.start();

        shown = true;
    }

    /**
     * Puts the side info view back in place at once: it is enabled, made visible, given
     * translation 0 on the orientation's axis and alpha 1, in a zero-length set. Its end listener
     * lets the next transition run without a map-bounds update. It neither calls collectViews nor
     * changes shown.
     */
    public void showRerouteButton() {

        if (!transitionIdle) {

            return;
        }
        transitionIdle = false;

        View rerouteView;

        if (isLandscape()) {
            rerouteView = sectionInfoView.findCachedView(
                    NaviSectionInfoView.VIEW_SIDE_INFO);

        } else {
            rerouteView = sectionInfoView.findCachedView(
                    NaviSectionInfoView.VIEW_SIDE_INFO);
        }

        Collection<Animator> animators = new ArrayList<>();

        // The side info view must already be cached, since the result is used without a null
        // check.
        rerouteView.setEnabled(true);
        if (rerouteView.getVisibility() != View.VISIBLE) {
            rerouteView.setVisibility(View.VISIBLE);
        }

        if (isLandscape()) {
            animators.add(ObjectAnimator
                    .ofFloat(rerouteView, "translationX", 0));
        } else {
            animators.add(ObjectAnimator
                    .ofFloat(rerouteView, "translationY", 0));
        }
        animators.add(ObjectAnimator
                .ofFloat(rerouteView, "alpha", 1));

        AnimatorSet animator = new AnimatorSet();
        animator.setDuration(0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                transitionIdle = true;
            }
        });
        animator.playTogether(animators);
        animator.start();
    }

}
