/*
 * Offers the switch to the housing map through three image buttons and shows at most one of them,
 * chosen by orientation and by whether navigation is in car or bicycle mode. attachViews finds the
 * three host FrameLayouts in the activity, adds one button to each and sets them GONE.
 * updateVisibility, called from setVisible and onConfigurationChanged, then shows the one layout
 * that matches the current mode and orientation when visible is true and sets the other two to
 * GONE. In landscape the top margin depends on whether a current address exists. All three buttons
 * send their clicks to the same listener method.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;

public class HousingMapTutorialView implements View.OnClickListener {
    private HousingMapTutorialListener listener;
    /**
     * The requested state; the layouts follow it only through updateVisibility.
     */
    private boolean visible;
    /**
     * Kept so the landscape margin can be reapplied once that layout becomes visible.
     */
    private boolean hasCurrentAddress;
    private ImageButton portButton;
    private ImageButton portCarButton;
    private FrameLayout portTutorialLayout;
    private FrameLayout portCarTutorialLayout;
    private ImageButton landButton;
    private FrameLayout landTutorialLayout;
    private static float landMarginTop;
    private static float landNoAddressMarginTop;
    /**
     * A copy of the activity's configuration, replaced when the orientation changes.
     */
    protected Configuration configuration = null;
    protected MapActivity mapActivity = null;
    protected NaviController naviController = null;
    protected int orientation;

    /**
     * The activity must be a MapActivity, or the cast fails. The navi controller is taken only
     * from a NaviActivity; without it, portrait always uses the walking layout.
     */
    public HousingMapTutorialView(Activity activity) {
        if (activity instanceof NaviActivity)
            this.naviController = (NaviController) ((NaviActivity) activity).getNavi();
        this.mapActivity = (MapActivity) activity;
        this.orientation = this.mapActivity.getResources().getConfiguration().orientation;
        this.configuration = new Configuration(this.mapActivity.getResources().getConfiguration());
        this.portButton = new AppCompatImageButton(activity);
        this.portButton.setOnClickListener(this);
        this.portButton.setFocusable(false);
        this.portButton.setImageResource(AppResources.drawable.map_ui_change_housing_map_tutorial);
        this.portButton.setBackground(null);
        this.portButton.setPadding(0, 0, 0, 0);
        this.portCarButton = new AppCompatImageButton(activity);
        this.portCarButton.setOnClickListener(this);
        this.portCarButton.setFocusable(false);
        this.portCarButton.setImageResource(AppResources.drawable.map_ui_change_housing_map_tutorial);
        this.portCarButton.setBackground(null);
        this.portCarButton.setPadding(0, 0, 0, 0);
        this.landButton = new AppCompatImageButton(activity);
        this.landButton.setOnClickListener(this);
        this.landButton.setFocusable(false);
        this.landButton.setImageResource(AppResources.drawable.map_ui_change_housing_map_tutorial);
        this.landButton.setBackground(null);
        this.landButton.setPadding(0, 0, 0, 0);
        // Both landscape margins are stored in static fields, so the most recently constructed
        // instance sets them for every instance.
        landMarginTop = mapActivity.getResources().getDimension(AppResources.dimen.housing_map_tutorial_margin_top_land);
        landNoAddressMarginTop = mapActivity.getResources().getDimension(AppResources.dimen.housing_map_tutorial_land_no_current_address_margin_top);
    }

    /**
     * The flag is stored before any early return so updateVisibility can apply it once the
     * landscape layout is shown. Only a VISIBLE landscape layout has its top margin changed,
     * and the flag picks between the two landscape margins.
     */
    public void setHasCurrentAddress(boolean hasCurrentAddress) {
        this.hasCurrentAddress = hasCurrentAddress;
        int topMargin = hasCurrentAddress ? (int) landMarginTop : (int) landNoAddressMarginTop;
        FrameLayout layout = this.landTutorialLayout;
        if (layout == null)
            return;
        if (layout.getVisibility() != View.VISIBLE)
            return;
        ViewGroup.MarginLayoutParams layoutparams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        if (layoutparams.topMargin == topMargin)
            return;
        layoutparams.setMargins(layoutparams.leftMargin, topMargin, layoutparams.rightMargin, layoutparams.bottomMargin);
    }

    /**
     * Empties and forgets each layout; a later attachViews looks them up again and re-adds the
     * buttons.
     */
    public void clearViews() {
        if (this.portTutorialLayout != null) {
            this.portTutorialLayout.removeAllViews();
            this.portTutorialLayout = null;
        }
        if (this.portCarTutorialLayout != null) {
            this.portCarTutorialLayout.removeAllViews();
            this.portCarTutorialLayout = null;
        }
        if(this.landTutorialLayout != null) {
            this.landTutorialLayout.removeAllViews();
            this.landTutorialLayout = null;
        }
    }

    protected boolean isLandscape() {
        return this.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * updateVisibility's early checks use the orientation taken from newConfig. The stored
     * configuration copy is replaced only when its orientation differs.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        this.orientation = newConfig.orientation;
        if (this.configuration.orientation != this.orientation)
            this.configuration.setTo(newConfig);
        updateVisibility();
    }

    /**
     * The layouts stay referenced after removal, so attachViews will not look them up again.
     */
    public void removeViewsFromParents() {
        if (this.portTutorialLayout != null && this.portTutorialLayout.getParent() != null)
            ((ViewGroup) this.portTutorialLayout.getParent()).removeView(this.portTutorialLayout);
        if (this.portCarTutorialLayout != null && this.portCarTutorialLayout.getParent() != null)
            ((ViewGroup) this.portCarTutorialLayout.getParent()).removeView(this.portCarTutorialLayout);
        if(this.landTutorialLayout != null && this.landTutorialLayout.getParent() != null)
            ((ViewGroup) this.landTutorialLayout.getParent()).removeView(this.landTutorialLayout);
    }

    public void setListener(HousingMapTutorialListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up only the layouts not found yet, so repeated calls from updateVisibility add each
     * button once per layout. An id that is not found leaves its field null, and the lookup is
     * retried on the next call.
     */
    public void attachViews() {
        if (this.portTutorialLayout == null) {
            this.portTutorialLayout = this.mapActivity.findViewById(AppResources.id.change_housing_map_tutorial_port);
            if (this.portTutorialLayout != null) {
                this.portTutorialLayout.addView(this.portButton);
                this.portTutorialLayout.setVisibility(View.GONE);
            }
        }
        if(this.portCarTutorialLayout == null) {
            this.portCarTutorialLayout = this.mapActivity.findViewById(AppResources.id.change_housing_map_tutorial_port_car);
            if (this.portCarTutorialLayout != null) {
                this.portCarTutorialLayout.addView(this.portCarButton);
                this.portCarTutorialLayout.setVisibility(View.GONE);
            }
        }
        if(this.landTutorialLayout == null) {
            this.landTutorialLayout = this.mapActivity.findViewById(AppResources.id.change_housing_map_tutorial_land);
            if(this.landTutorialLayout != null) {
                this.landTutorialLayout.addView(this.landButton);
                this.landTutorialLayout.setVisibility(View.GONE);
            }
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean flag) {
        if (this.visible == flag)
            return;
        this.visible = flag;
        updateVisibility();
    }

    /**
     * Returns without changing anything when the layout needed for the current mode and
     * orientation is missing. Those checks use the stored orientation; the choice below uses the
     * orientation reread from the activity's resources.
     */
    public void updateVisibility() {
        attachViews();
        if (this.naviController != null) {
            // In car or bicycle mode, portrait needs the car layout, while landscape uses the
            // shared land layout.
            if ((this.naviController.isCar() || this.naviController.isBicycle())) {
                if (!isLandscape() && this.portCarTutorialLayout == null)
                    return;
            }
        }
        if (isLandscape() && this.landTutorialLayout == null)
            return;
        if (!isLandscape() && this.portTutorialLayout == null)
            return;
        this.orientation = this.mapActivity.getResources().getConfiguration().orientation;
        if (isLandscape()) {
            if (this.landTutorialLayout != null) {
                if (this.visible)
                    this.landTutorialLayout.setVisibility(View.VISIBLE);
                else
                    this.landTutorialLayout.setVisibility(View.GONE);
            }
            if (this.portTutorialLayout != null)
                this.portTutorialLayout.setVisibility(View.GONE);
            if(this.portCarTutorialLayout != null)
                this.portCarTutorialLayout.setVisibility(View.GONE);
            // Reapplied here because setHasCurrentAddress ignores a hidden layout.
            this.setHasCurrentAddress(this.hasCurrentAddress);
        } else {
            // Portrait uses the car layout for car and bicycle modes and the plain layout for
            // every other mode, including when there is no navi controller.
            if (this.naviController != null && (this.naviController.isCar() || this.naviController.isBicycle())) {
                if (this.portCarTutorialLayout != null) {
                    if (this.visible)
                        this.portCarTutorialLayout.setVisibility(View.VISIBLE);
                    else
                        this.portCarTutorialLayout.setVisibility(View.GONE);
                }
                if (this.portTutorialLayout != null)
                    this.portTutorialLayout.setVisibility(View.GONE);
            } else {
                if (this.portTutorialLayout != null) {
                    if (this.visible)
                        this.portTutorialLayout.setVisibility(View.VISIBLE);
                    else
                        this.portTutorialLayout.setVisibility(View.GONE);
                }
                if (this.portCarTutorialLayout != null)
                    this.portCarTutorialLayout.setVisibility(View.GONE);
            }

            if(this.landTutorialLayout != null)
                this.landTutorialLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // All three buttons share this handler, so the listener is not told which one was pressed.
        if (this.listener == null)
            return;
        this.listener.onClickChangeHousingMapTutorial();
    }
}
