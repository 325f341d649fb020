/*
 * Shows an entrance name and an exit name in an inflated layout, and moves itself into one of two
 * frames owned by the activity: one for landscape and one for portrait. Callers set the names with
 * setICName and show or hide the view with setVisibility(boolean). Showing it runs
 * updatePlacement, which puts the view into the frame for the current orientation and hides the
 * other frame. onOrientationChanged stores the new orientation and runs the same placement, which
 * returns at once while the view is hidden.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

public class NaviICInfoView extends FrameLayout {

    private final NaviActivity activity;

    private final TextView entranceNameView;
    private final TextView exitNameView;

    private final FrameLayout portFrame;
    private final FrameLayout landFrame;

    /**
     * Cached state that setVisibility(boolean) compares against. It starts at GONE to match the
     * constructor, so a first hide call does nothing and a first show call does the placement.
     */
    private int visibilityState = View.GONE;

    /**
     * Copy of the activity configuration taken at construction, so later changes to the activity's
     * own object do not alter it. onOrientationChanged overwrites it only when the orientation
     * differs.
     */
    private final Configuration savedConfiguration;

    /**
     * Configuration.ORIENTATION_* value tested by isLandscape. It is refreshed both from the
     * resources in updatePlacement and from the new config in onOrientationChanged.
     */
    private int orientation;

    public NaviICInfoView(NaviActivity naviActivity) {
        super(naviActivity);
        activity = naviActivity;
        orientation = naviActivity.getResources().getConfiguration().orientation;
        savedConfiguration = new Configuration(naviActivity.getResources().getConfiguration());
        // Both frames are looked up in the activity's current layout. The activity must already
        // hold the ic_info and ic_info_land views, or showing this view fails on a null frame in
        // updatePlacement.
        portFrame = naviActivity.findViewById(AppResources.id.ic_info);
        landFrame = naviActivity.findViewById(AppResources.id.ic_info_land);
        // Inflated without a parent and then added as this FrameLayout's only child, so the two
        // TextViews below come from that inflated tree.
        View layout = naviActivity.getLayoutInflater().inflate(AppResources.layout.navi_ui_ic_info, null);
        entranceNameView = layout.findViewById(AppResources.id.entrance_ic_name);
        exitNameView = layout.findViewById(AppResources.id.exit_ic_name);
        addView(layout);
        setVisibility(View.GONE);
    }

    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Re-reads the orientation from the resources, then, if visible, picks the frame and reparents
     * this view into it. The view is removed from any current parent first because
     * ViewGroup.addView rejects a child that already has one.
     */
    private void updatePlacement() {
        orientation = activity.getResources().getConfiguration().orientation;
        if (getVisibility() != View.VISIBLE) {
            return;
        } else {
            FrameLayout parent;
            if (isLandscape()) {
                portFrame.setVisibility(View.GONE);
                landFrame.setVisibility(View.VISIBLE);
                parent = landFrame;
            } else {
                landFrame.setVisibility(View.GONE);
                portFrame.setVisibility(View.VISIBLE);
                parent = portFrame;
            }
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            parent.addView(this);
            requestLayout();
        }
    }

    public void onOrientationChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
        if (savedConfiguration.orientation != orientation) {
            savedConfiguration.setTo(newConfig);
        }
        updatePlacement();
    }

    public void setICName(String entranceIcName, String exitIcName) {
        entranceNameView.setText(entranceIcName);
        exitNameView.setText(exitIcName);
    }

    /**
     * Overload of the View method. On show it also places the view; on hide it only sets GONE and
     * leaves both frames' visibility as they were.
     */
    public void setVisibility(boolean show) {
        if (show) {
            if (visibilityState != View.VISIBLE) {
                visibilityState = View.VISIBLE;
                setVisibility(View.VISIBLE);
                updatePlacement();
            }
        } else {
            if (visibilityState != View.GONE) {
                visibilityState = View.GONE;
                setVisibility(View.GONE);
            }
        }
    }
}
