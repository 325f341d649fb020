/*
 * A compass-switch image button that moves itself between three containers found by resource id: a
 * landscape one and, in portrait, either a regular or an alternative one. The constructor loads
 * the image, records the orientation and starts hidden. setVisibility(boolean, boolean) and
 * onConfigurationChanged both go through refreshLayout, which detaches the view and re-adds it to
 * the container for the current orientation. refreshLayout then syncs the view's visibility and,
 * when the alternative layout is active, adjusts the top margin through updateMargin. The four top
 * margins are static and reloaded from dimension resources on each construction, so all instances
 * share the values loaded last.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.display.MapEventListener;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

import androidx.core.content.ContextCompat;


public abstract class MapCommonChangeMapButtonView extends ImageView {
    /**
     * Pixel values filled by setMarginValue; the NoAddress variants are used when updateMargin is
     * told there is no current address.
     */
    private static float portMarginTop;
    private static float landMarginTop;
    private static float portNoAddressMarginTop;
    private static float landNoAddressMarginTop;
    protected Configuration configuration;
    protected MapActivity activity;
    private boolean hasCurrentAddress;
    private boolean useAltLayout;
    /**
     * Cache of the last state pushed by applyVisibility, so repeated calls with the same state
     * skip View.setVisibility; it starts as GONE, matching the view's initial state.
     */
    protected int visibility = android.view.View.GONE;
    protected MapEventListener listener;
    protected Drawable drawable;
    /**
     * Requested visibility stored by setVisibility(boolean, boolean); refreshLayout applies it and
     * updateMargin does nothing while it is false.
     */
    protected boolean buttonVisible;
    protected int orientation;
    /**
     * The portrait container the button was last added to, either the regular or the alternative
     * one; only refreshLayout assigns it, and only in portrait.
     */
    protected FrameLayout currentContainer;
    protected FrameLayout portraitContainer;
    protected FrameLayout landscapeContainer;
    protected FrameLayout altContainer;

    /**
     * Maps the flag to VISIBLE or GONE and calls View.setVisibility only on a change, e.g. two
     * calls with true set VISIBLE once.
     */
    private void applyVisibility(final boolean visible) {
        if (visible) {
            if (visibility != android.view.View.VISIBLE) {
                visibility = android.view.View.VISIBLE;
                setVisibility(android.view.View.VISIBLE);
            }
        } else {
            if (visibility != android.view.View.GONE) {
                visibility = android.view.View.GONE;
                setVisibility(android.view.View.GONE);
            }
        }
    }

    private static void setMarginValue(final MapActivity activity) {
        portMarginTop = activity.getResources().getDimension(AppResources.dimen.housing_map_button_port_margin_top);
        landMarginTop = activity.getResources().getDimension(AppResources.dimen.housing_map_button_land_margin_top);
        portNoAddressMarginTop = activity.getResources().getDimension(AppResources.dimen.housing_map_button_port_no_current_address_margin_top);
        landNoAddressMarginTop = activity.getResources().getDimension(AppResources.dimen.housing_map_button_land_no_current_address_margin_top);
    }

    /**
     * Chooses the top margin for the current orientation and address state and writes it into the
     * container's existing layout params. It returns early when the button is hidden, the
     * container is missing or the margin already matches. The flag is stored before these checks
     * so a later refreshLayout reuses it.
     */
    public void updateMargin(final boolean hasCurrentAddress) {
        this.hasCurrentAddress = hasCurrentAddress;
        final int portTopMargin = hasCurrentAddress ? (int) portMarginTop : (int) portNoAddressMarginTop;
        final int landTopMargin = hasCurrentAddress ? (int) landMarginTop : (int) landNoAddressMarginTop;
        if (!buttonVisible) return;
        if (isLandscape()) {
            if (landscapeContainer == null) return;
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) landscapeContainer.getLayoutParams();
            if (lp.topMargin == landTopMargin) return;
            lp.setMargins(lp.leftMargin, landTopMargin, lp.rightMargin, lp.bottomMargin);
        } else {
            // In portrait the margin goes to currentContainer, so it reaches whichever container
            // refreshLayout chose last.
            if (currentContainer == null) return;
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) currentContainer.getLayoutParams();
            if (lp.topMargin == portTopMargin) return;
            lp.setMargins(lp.leftMargin, portTopMargin, lp.rightMargin, lp.bottomMargin);
        }
    }

    /**
     * Removes the button from any parent and hides both portrait containers; the landscape
     * container's visibility is left to refreshLayout.
     */
    protected void detachFromParent() {
        final ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(MapCommonChangeMapButtonView.this);
        }
        if (portraitContainer != null) {
            portraitContainer.setVisibility(GONE);
        }
        if (altContainer != null) {
            altContainer.setVisibility(GONE);
        }
    }

    protected boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The guard uses the orientation field as last stored and returns without changes if a
     * container needed for that orientation is missing; only then is the orientation re-read from
     * the activity's resources.
     */
    public void refreshLayout() {
        if ((isLandscape()) && (landscapeContainer == null)) return;
        if (!isLandscape() && (portraitContainer == null || altContainer == null)) return;
        orientation = activity.getResources().getConfiguration().orientation;
        // Detaching comes first because a view that already has a parent cannot be added to
        // another container.
        detachFromParent();
        if (isLandscape()) {
            if (landscapeContainer != null) {
                landscapeContainer.setVisibility(VISIBLE);
                landscapeContainer.addView(MapCommonChangeMapButtonView.this);
            }
            if (currentContainer != null) {
                currentContainer.setVisibility(GONE);
            }
        } else {
            // in portrait the button goes into the alternative container or the regular one
            final FrameLayout target = useAltLayout ? altContainer : portraitContainer;
            currentContainer = target;
            target.setVisibility(VISIBLE);
            target.addView(MapCommonChangeMapButtonView.this);
            if (landscapeContainer != null) {
                landscapeContainer.setVisibility(GONE);
            }
        }
        applyVisibility(buttonVisible);
        // Margins are only adjusted while the alternative layout is in use, in either orientation;
        // otherwise the containers keep the margins from their layout.
        if (useAltLayout) {
            updateMargin(hasCurrentAddress);
        }
    }

    public boolean getButtonVisibility() {
        return buttonVisible;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is stored before refreshLayout so its guard checks the containers for
        // the new orientation.
        orientation = newConfig.orientation;
        if (this.configuration.orientation != orientation) {
            configuration.setTo(newConfig);
        }
        refreshLayout();
        super.onConfigurationChanged(newConfig);
    }

    public void setEventListener(final MapEventListener listener) {
        this.listener = listener;
    }

    /**
     * Overloads View.setVisibility with two flags, the requested visibility and whether portrait
     * uses the alternative container, and applies both at once through refreshLayout.
     */
    public void setVisibility(final boolean visible, final boolean useAltLayout) {
        buttonVisible = visible;
        this.useAltLayout = useAltLayout;
        refreshLayout();
    }


    /**
     * flaneContainerResId fills altContainer; any of the three lookups may yield null, which
     * refreshLayout and updateMargin check before use.
     */
    public MapCommonChangeMapButtonView(final MapActivity activity, final int drawableResId,
            final int flaneContainerResId,final int portContainerResId, final int landContainerResId) {
        super(activity);
        this.activity = activity;
        setMarginValue(activity);
        orientation = this.activity.getResources().getConfiguration().orientation;
        configuration = new Configuration(this.activity.getResources().getConfiguration());

        drawable = ContextCompat.getDrawable(activity, drawableResId);
        setFocusable(false);

        portraitContainer = (FrameLayout) activity.findViewById(portContainerResId);
        altContainer = (FrameLayout) activity.findViewById(flaneContainerResId);
        landscapeContainer = (FrameLayout) activity.findViewById(landContainerResId);

        // WRAP_CONTENT params with zero padding and CENTER scaling keep the image at its drawable
        // size, drawn centered and unscaled.
        final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setPadding(0, 0, 0, 0);
        MapCommonChangeMapButtonView.this.setLayoutParams(p);
        setImageDrawable(drawable);

        setAdjustViewBounds(true);
        setScaleType(ScaleType.CENTER);

        MapCommonChangeMapButtonView.this.setBackground(null);
        setEnabled(true);
        // This calls View.setVisibility(int), not the two-flag overload, so the button starts
        // hidden without touching any container.
        setVisibility(GONE);
    }
}
