/*
 * Owns one image button that shows the new-visit-town banner and places it in whatever FrameLayout
 * the caller supplies. The button's visibility is derived from two inputs, the current orientation
 * and the enabled flag, and is recomputed by updateVisibility. Clicks on the button are forwarded
 * to an optional NewVisitTownBannerListener.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

public class NewVisitTownBannerView implements View.OnClickListener
{
    /**
     * Holds 0 (ORIENTATION_UNDEFINED) until updateConfiguration is called, so the visibility check
     * in the constructor treats the screen as not landscape.
     */
    protected int orientation;
    protected MapActivity mapActivity;
    /**
     * A copy of the resources' configuration, which is updated only when the orientation changes.
     */
    protected Configuration configuration;
    private final ImageButton bannerButton;
    private NewVisitTownBannerListener listener = null;
    private FrameLayout parentLayout = null;
    private boolean bannerEnabled;

    /**
     * The activity must be a MapActivity, because it is cast directly.
     */
    public NewVisitTownBannerView(Activity activity, boolean enabled) {
        this.mapActivity = ((MapActivity)activity);
        this.configuration = new Configuration(this.mapActivity.getResources().getConfiguration());
        StateListDrawable drawable = (StateListDrawable)androidx.core.content.ContextCompat.getDrawable(activity, AppResources.drawable.selector_new_visit_town_banner);
        this.bannerButton = new AppCompatImageButton(activity);
        this.bannerButton.setOnClickListener(this);
        this.bannerButton.setFocusable(false);
        this.bannerButton.setAdjustViewBounds(true);
        this.bannerButton.setPadding(0, 0, 0, 0);
        this.bannerButton.setImageDrawable(drawable);
        this.bannerEnabled = enabled;
        updateVisibility();
    }

    /**
     * Removes every child of the current container, not just the banner, and then forgets the
     * container.
     */
    public void clearContainer()
    {
        if (this.parentLayout != null)
        {
            this.parentLayout.removeAllViews();
            this.parentLayout = null;
        }
    }

    protected boolean isLandscape() {
        return this.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void updateConfiguration(Configuration newConfiguration)
    {
        this.orientation = newConfiguration.orientation;
        // The configuration is copied only when the orientation changes; the orientation field
        // itself is updated on every call.
        if (this.configuration.orientation != this.orientation) {
            this.configuration.setTo(newConfiguration);
        }
        updateVisibility();
    }

    /**
     * Removes the container itself from its parent but keeps the reference, so clearContainer can
     * still empty it later.
     */
    public void detachFromParent()
    {
        if ((this.parentLayout != null) && (this.parentLayout.getParent() != null))
            ((ViewGroup)this.parentLayout.getParent()).removeView(this.parentLayout);
    }

    public void setListener(NewVisitTownBannerListener newListener)
    {
        this.listener = newListener;
    }

    /**
     * A null layout is ignored. Any previous container is emptied first, so the button never has
     * two parents, and setPressed(false) clears a stale pressed state. Visibility is not
     * recomputed here.
     */
    public void attachToLayout(FrameLayout layout)
    {
        if (layout != null)
        {
            if (this.parentLayout != null)
            {
                this.parentLayout.removeAllViews();
                this.parentLayout = null;
            }

            this.parentLayout = layout;
            this.parentLayout.addView(this.bannerButton);
            this.bannerButton.setPressed(false);
        }
    }

    /**
     * Does nothing when the value is unchanged; while the banner is not attached, the new value
     * takes effect on the next updateVisibility call.
     */
    public void setBannerEnabled(boolean enabled)
    {
        if (this.bannerEnabled == enabled)
            return;

        this.bannerEnabled = enabled;
        if (this.parentLayout != null)
            updateVisibility();
    }

    /**
     * In landscape the button is always GONE and disabled; otherwise it follows bannerEnabled.
     * GONE, rather than INVISIBLE, frees the banner's space in the layout.
     */
    public void updateVisibility()
    {
        if (isLandscape())
        {
            if (this.bannerButton.getVisibility() != View.GONE)
                this.bannerButton.setVisibility(View.GONE);
            this.bannerButton.setEnabled(false);
        }
        else if (this.bannerEnabled) {
            if (this.bannerButton.getVisibility() != View.VISIBLE)
                this.bannerButton.setVisibility(View.VISIBLE);
            this.bannerButton.setEnabled(true);
        }
        else {
            if (this.bannerButton.getVisibility() != View.GONE)
                this.bannerButton.setVisibility(View.GONE);
            this.bannerButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Clicks made while no listener is set are ignored.
        if (this.listener == null)
            return;

        this.listener.onClickNewVisitTownBanner();
    }
}
