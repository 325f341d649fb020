/*
 * Slides and fades the map screen's on-screen controls in and out as a group, and can also fade
 * the two scale buttons on their own. The constructor sorts the views it finds into collections
 * that decide which views slide vertically, which slide horizontally, which fade and which get
 * disabled. The show and hide methods build one animator per view from those collections and play
 * them all together in one AnimatorSet. The shared animationIdle flag drops any show or hide call
 * made while a set is still running. Hiding disables views at once and makes them INVISIBLE after
 * a delay, while showing makes them VISIBLE before the animation starts.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

public class MapUiAnimator
{
    /**
     * Main-control views that are disabled on hide, then re-enabled and made VISIBLE on show; only
     * views in this collection get the delayed INVISIBLE step during a main hide.
     */
    private final Collection allViews = new ArrayList();
    /**
     * Views that slide along X by the menu button's width, leftward for the menu button and
     * rightward for every other view.
     */
    private final Collection horizontalViews = new ArrayList();
    /**
     * Views that slide along Y; some, such as compass_view and vics_icon_view, are only slid and
     * are never faded or disabled.
     */
    private final Collection verticalViews = new ArrayList();
    /**
     * Targets of the alpha animations in the main show and hide methods.
     */
    private final Collection fadeViews = new ArrayList();
    /**
     * The two scale buttons, which are disabled and re-enabled by the scale-only methods.
     */
    private final Collection scaleButtonViews = new ArrayList();
    /**
     * The same two scale buttons, used as fade targets of the 200 ms scale animations.
     */
    private final Collection scaleFadeViews = new ArrayList();
    private final MapActivity mapActivity;
    private final ViewGroup searchBarView;
    private final View noGpsIconView;
    private final View selectFloorButtonView;
    private final View outdoorButtonView;
    private final View menuButtonView;
    private final View newArrivalsIconView;
    private final View tutorialSearchView;
    private final View normalMapButtonView;
    private final View housingMapButtonView;
    private final View registPoiDisplaySwitchButtonView;
    private final View genreSearchFilterView;
    private final MapGenreSearchFilterView genreSearchFilter;
    /**
     * Returned by isVisible; it is set by both the main-control methods and the scale-button
     * methods, so it reflects whichever of them ran last.
     */
    private boolean visible;
    /**
     * True when no AnimatorSet from this class is running; each public show or hide method returns
     * at once while it is false, so calls made during an animation are dropped rather than queued.
     */
    private boolean animationIdle;

    /**
     * Looks up every control once, so the activity's layout must already be set; a view missing
     * from the layout is stored as null, and the collection helpers skip null entries.
     */
    public MapUiAnimator (MapActivity activity)
    {
        this.animationIdle = true;
        this.visible = true;
        this.mapActivity = activity;

        this.searchBarView = (ViewGroup)activity.findViewById(AppResources.id.search_bar_view);
        this.verticalViews.add(this.searchBarView);
        this.allViews.add(this.searchBarView);
        this.fadeViews.add(this.searchBarView);

        this.verticalViews.add(activity.findViewById(AppResources.id.compass_view));
        this.noGpsIconView = activity.findViewById(AppResources.id.no_gps_icon_view);
        this.verticalViews.add(this.noGpsIconView);
        this.allViews.add(this.noGpsIconView);
        this.fadeViews.add(this.noGpsIconView);

        this.verticalViews.add(activity.findViewById(AppResources.id.vics_icon_view));
        this.verticalViews.add(activity.findViewById(AppResources.id.top_housing_map_button_view));

        this.selectFloorButtonView = activity.findViewById(AppResources.id.select_floor_button_view);
        this.verticalViews.add(this.selectFloorButtonView);
        this.outdoorButtonView = activity.findViewById(AppResources.id.outdoor_button_view);
        this.verticalViews.add(this.outdoorButtonView);

        this.menuButtonView = activity.findViewById(AppResources.id.menu_button_view);
        this.horizontalViews.add(this.menuButtonView);
        this.allViews.add(this.menuButtonView);
        this.fadeViews.add(this.menuButtonView);

        // This view is in no collection, so the main show and hide methods animate it separately
        // with both a slide and a fade.
        this.newArrivalsIconView = activity.findViewById(AppResources.id.map_ui_icon_information_new_arrivals);

        // Each scale button goes into five collections, so it moves with the main controls and can
        // also be faded alone by the scale methods.
        View view = activity.findViewById(AppResources.id.scale_large_button_view);
        this.horizontalViews.add(view);
        this.allViews.add(view);
        this.fadeViews.add(view);
        this.scaleButtonViews.add(view);
        this.scaleFadeViews.add(view);
        view = activity.findViewById(AppResources.id.scale_small_button_view);
        this.horizontalViews.add(view);
        this.allViews.add(view);
        this.fadeViews.add(view);
        this.scaleButtonViews.add(view);
        this.scaleFadeViews.add(view);

        view = activity.findViewById(AppResources.id.gps_button_view);
        this.horizontalViews.add(view);
        this.allViews.add(view);
        this.fadeViews.add(view);

        // The tutorial views fade and are disabled, but they do not slide.
        view = activity.findViewById(AppResources.id.tutorial_drawer_menu_view);
        this.allViews.add(view);
        this.fadeViews.add(view);
        view = activity.findViewById(AppResources.id.tutorial_gps_button_view);
        this.allViews.add(view);
        this.fadeViews.add(view);

        this.tutorialSearchView = activity.findViewById(AppResources.id.tutorial_search_view);
        this.allViews.add(this.tutorialSearchView);
        this.fadeViews.add(this.tutorialSearchView);

        view = activity.findViewById(AppResources.id.tutorial_search_list_view);
        this.allViews.add(view);
        this.fadeViews.add(view);

        this.normalMapButtonView = activity.findViewById(AppResources.id.normal_map_button_view);
        this.verticalViews.add(this.normalMapButtonView);
        this.allViews.add(this.normalMapButtonView);
        this.fadeViews.add(this.normalMapButtonView);

        this.housingMapButtonView = activity.findViewById(AppResources.id.housing_map_button_view);
        this.verticalViews.add(this.housingMapButtonView);
        this.allViews.add(this.housingMapButtonView);
        this.fadeViews.add(this.housingMapButtonView);

        this.registPoiDisplaySwitchButtonView = activity.findViewById(AppResources.id.regist_poi_display_switch_button_view);
        this.verticalViews.add(this.registPoiDisplaySwitchButtonView);
        this.allViews.add(this.registPoiDisplaySwitchButtonView);
        this.fadeViews.add(this.registPoiDisplaySwitchButtonView);

        // This view only slides.
        this.verticalViews.add(activity.findViewById(AppResources.id.show_search_list_housing_button_view));

        // The portrait variant slides horizontally, while the landscape variant below slides
        // vertically.
        view = activity.findViewById(AppResources.id.regist_poi_display_switch_button_view_map_top_port);
        this.horizontalViews.add(view);
        this.allViews.add(view);
        this.fadeViews.add(view);

        // 横画面用
        view = activity.findViewById(AppResources.id.regist_poi_display_switch_button_view_map_top_land);
        this.verticalViews.add(view);
        this.allViews.add(view);
        this.fadeViews.add(view);

        this.genreSearchFilterView = activity.findViewById(AppResources.id.genre_search_filter_view);
        this.verticalViews.add(this.genreSearchFilterView);
        this.allViews.add(this.genreSearchFilterView);
        this.fadeViews.add(this.genreSearchFilterView);

        // Taken from the UI controller instead of being found by id; only showMainControls uses
        // it, to make the filter visible again.
        this.genreSearchFilter = activity.getUIController().getGenreSearchFilterView();
    }

    /**
     * Returns one alpha animator per non-null view, going from 0 to 1 when showing and from 1 to 0
     * when hiding; the duration comes from the AnimatorSet that the caller adds them to.
     */
    private List createFadeAnimators(boolean show, Iterable<View> views)
    {
        ArrayList animators = new ArrayList();
        float fromAlpha = 0.0F;
        float toAlpha = 1.0F;
        if (!show)
        {
            fromAlpha = 1.0F;
            toAlpha = 0.0F;
        }

        for (View view : views)
        {
            if (view == null)
                continue;

            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[] { fromAlpha, toAlpha });
            animators.add(animator);
        }

        return animators;
    }

    /**
     * Returns one translationX animator per non-null view, and every view uses the menu button's
     * width as its off-screen offset; with a width of 120, showing moves the menu button from -120
     * to 0 and every other view from 120 to 0.
     */
    private List createSlideXAnimators(boolean show, Iterable<View> views)
    {
        ArrayList animators = new ArrayList();
        // Read at call time; before the first layout pass getWidth returns 0, so the views would
        // not move.
        float menuWidth = this.menuButtonView.getWidth();

        for (View view : views)
        {
            if (view == null)
                continue;

            float fromX;
            float toX;
            if (view == this.menuButtonView)
            {
                fromX = -menuWidth;
                toX = 0.0F;
            }
            else
            {
                fromX = menuWidth;
                toX = 0.0F;
            }

            // Hiding runs the path in reverse, from the resting position 0 to the off-screen
            // offset; for example, the menu button goes from 0 to -120.
            if (!show)
            {
                toX = fromX;
                fromX = 0.0F;
            }

            String propertyName = View.TRANSLATION_X.getName();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, new float[] { fromX, toX });
            animators.add(animator);
        }

        return animators;
    }

    /**
     * Returns one translationY animator per non-null view; each view's hidden offset is picked by
     * checking which view it is, with heights read at call time, and the view rests at 0 when
     * shown.
     */
    private List createSlideYAnimators(boolean show, Iterable<View> views) {
        ArrayList animators = new ArrayList();
        float searchBarHeight = this.searchBarView != null ? this.searchBarView.getHeight() : 0.0F;
        float genreFilterHeight = this.genreSearchFilterView != null ? this.genreSearchFilterView.getHeight() : 0.0F;
        float noGpsIconHeight = this.noGpsIconView.getHeight();
        float normalMapButtonHeight = this.normalMapButtonView != null ? this.normalMapButtonView.getHeight() : 0.0F;
        float housingMapButtonHeight = this.housingMapButtonView != null ? this.housingMapButtonView.getHeight() : 0.0F;
        float registPoiButtonHeight = this.registPoiDisplaySwitchButtonView != null ? this.registPoiDisplaySwitchButtonView.getHeight() : 0.0F;
        // The floor and outdoor buttons move by fixed dimension resources rather than by a
        // measured height.
        float selectFloorMargin = this.mapActivity.getResources().getDimension(AppResources.dimen.select_floor_button_extended_margin_bottom);
        float outdoorMargin = this.mapActivity.getResources().getDimension(AppResources.dimen.outdoor_button_extended_margin_bottom);
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // offset of the view while it is hidden
            float fromY;
            // This icon sits below the search bar and the genre filter, so it must travel their
            // combined height plus its own; for example, heights of 100, 40 and 30 give -170.
            if (view == this.noGpsIconView) {
                fromY = -(searchBarHeight + genreFilterHeight + noGpsIconHeight);
            } else if (view == this.normalMapButtonView) {
                fromY = -normalMapButtonHeight;
            } else if (view == this.housingMapButtonView) {
                // A positive offset, so this button hides downward, unlike the normal-map button.
                fromY = housingMapButtonHeight;
            } else if (view == this.registPoiDisplaySwitchButtonView) {
                fromY = -registPoiButtonHeight;
            } else if (view == this.selectFloorButtonView) {
                fromY = selectFloorMargin;
            } else if (view == this.outdoorButtonView) {
                fromY = outdoorMargin;
            } else {
                // Default for every other vertical view: it moves up by the search bar height plus
                // the genre filter height, which gives -140 for heights of 100 and 40.
                fromY = -(searchBarHeight + genreFilterHeight);
            }
            float toY = 0.0F;
            if (!show) {
                toY = fromY;
                fromY = 0.0F;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y.getName(), new float[] { fromY, toY });
            animators.add(animator);
        }
        return animators;
    }

    /**
     * Runs after the delay set in setViewsEnabled; only views that are still disabled are made
     * INVISIBLE, so a view re-enabled by a show call in the meantime stays visible.
     */
    private static void hideViews(Iterable<View> views)
    {
        Iterator iterator = views.iterator();

        while (iterator.hasNext())
        {
            View view = (View)iterator.next();
            if (view == null || view.isEnabled())
                continue;
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Enables or disables each non-null view; enabling also makes the view VISIBLE right away,
     * while disabling schedules hideViews over the same collection.
     */
    private void setViewsEnabled(boolean enabled, Iterable<View> views) {
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            View view = (View)iterator.next();
            if (view == null) {
                continue;
            }
            view.setEnabled(enabled);
            // The view is made VISIBLE at once so that the fade-in that follows can be seen.
            if (enabled)
                view.setVisibility(View.VISIBLE);
        }
        if (!enabled)
            this.mapActivity.postDelayedSafely(() -> hideViews(views), 400L);
    }

    /**
     * Slides, fades and disables the main controls over 400 ms and marks them as hidden.
     */
    public void hideMainControls() {
        if (!this.animationIdle) {
            return;
        }
        this.animationIdle = false;

        ArrayList animators = new ArrayList();
        animators.addAll(createSlideYAnimators(false, this.verticalViews));
        animators.addAll(createSlideXAnimators(false, this.horizontalViews));

        float menuWidth = this.menuButtonView.getWidth();
        String translationXName = View.TRANSLATION_X.getName();
        // Moves left by the menu width and fades out, like the menu button, but it is neither
        // disabled nor made INVISIBLE afterwards.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this.newArrivalsIconView, translationXName, new float[] { 0.0F, -menuWidth });
        animators.add(slideAnimator);
        String alphaName = View.ALPHA.getName();
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this.newArrivalsIconView, alphaName, new float[] { 1.0F, 0.0F });
        animators.add(fadeAnimator);

        animators.addAll(createFadeAnimators(false, this.fadeViews));

        MapActivity activity = this.mapActivity;
        // Asks the activity to hide its home-route select button as part of the same hide.
        activity.setVisibleMyHomeRouteSelectButton(activity, false);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400L);
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Opens the gate again for the next show or hide call.
                MapUiAnimator.this.animationIdle = true;
            }
        });

        animatorSet.playTogether(animators);
        animatorSet.start();

        // Disabling right after start stops touches at once while the views are still fading; the
        // views turn INVISIBLE 400 ms later.
        setViewsEnabled(false, this.allViews);

        // Set as soon as the hide starts, not when the animation ends.
        this.visible = false;
    }

    /**
     * Fades out and disables only the two scale buttons over 200 ms; it shares the animationIdle
     * gate, so it is ignored while a main-control animation runs, and the reverse also holds.
     */
    public void hideScaleButtons()
    {
        if (!this.animationIdle)
        {
            return;
        }

        this.animationIdle = false;

        ArrayList animators = new ArrayList();
        Iterable fadeTargets = this.scaleFadeViews;
        animators.addAll(createFadeAnimators(false, fadeTargets));

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.setDuration(200L);
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animator)
            {
                MapUiAnimator.this.animationIdle = true;
            }
        });
        animatorSet.playTogether(animators);
        animatorSet.start();

        Iterable buttons = this.scaleButtonViews;
        setViewsEnabled(false, buttons);
        // This also clears the shared visible flag, even though the main controls may still be on
        // screen.
        this.visible = false;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    /**
     * Re-enables the main controls and animates them back to their resting positions and full
     * alpha over 400 ms.
     */
    public void showMainControls() {
        if (!this.animationIdle) {
            return;
        }
        this.animationIdle = false;

        ArrayList animators = new ArrayList();
        // Enabling first makes every view VISIBLE before its alpha animation starts from 0.
        setViewsEnabled(true, this.allViews);

        if (this.genreSearchFilter != null) {
            this.genreSearchFilter.setVisible(true);
        }

        if (MapApplication.isCampaignMode()) {
            // In campaign mode the search bar's first child may have been hidden separately.
            if ((this.searchBarView != null) && (this.searchBarView.getChildCount() > 0) && (this.searchBarView.getChildAt(0).getVisibility() != View.VISIBLE))
            {
                this.searchBarView.getChildAt(0).setVisibility(View.VISIBLE);
            }
            if (this.tutorialSearchView != null) {
                this.mapActivity.setVisibleMapTutorialSearch(true);
            }
        }
        animators.addAll(createSlideYAnimators(true, this.verticalViews));
        animators.addAll(createSlideXAnimators(true, this.horizontalViews));

        float menuWidth = this.menuButtonView.getWidth();
        String translationXName = View.TRANSLATION_X.getName();
        // The reverse of the hide path: the icon moves from -menuWidth back to 0 while fading in.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this.newArrivalsIconView, translationXName, new float[] { -menuWidth, 0.0F });
        animators.add(slideAnimator);
        String alphaName = View.ALPHA.getName();
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this.newArrivalsIconView, alphaName, new float[] { 0.0F, 1.0F });
        animators.add(fadeAnimator);

        animators.addAll(createFadeAnimators(true, this.fadeViews));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400L);
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animator)
            {
                MapUiAnimator.this.animationIdle = true;
            }
        });

        animatorSet.playTogether(animators);
        animatorSet.start();

        // Set as soon as the show starts, not when the animation ends.
        this.visible = true;
    }

    /**
     * Re-enables the scale buttons, making them VISIBLE, and then fades them in over 200 ms.
     */
    public void showScaleButtons()
    {
        if (!this.animationIdle)
        {
            return;
        }

        this.animationIdle = false;

        Iterable buttons = this.scaleButtonViews;
        setViewsEnabled(true, buttons);
        ArrayList animators = new ArrayList();
        Iterable fadeTargets = this.scaleFadeViews;
        animators.addAll(createFadeAnimators(true, fadeTargets));

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.setDuration(200L);
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animator)
            {
                MapUiAnimator.this.animationIdle = true;
            }
        });
        animatorSet.playTogether(animators);
        animatorSet.start();

        this.visible = true;
    }
}
