/*
 * A clear button for the along-route search that sits in either a portrait or a landscape
 * container of the activity and forwards its clicks to a NaviActionListener. It is not added
 * anywhere when constructed. setVisibility(true) makes it VISIBLE and then calls reattachLayout,
 * which moves it into the container for the current orientation. onConfigurationChanged repeats
 * that move after a rotation while visible, and attachedOrientation stops the move from running
 * twice for the same orientation.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;


import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.braromex.navi02.AppResources;

import app.display.NaviActionListener;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

import androidx.core.content.ContextCompat;

/**
 * This class is a View class for a button that clears the search along the route.
 */
public class NaviSearchAlongRouteClearButtonView
    extends Button implements View.OnClickListener {

    private NaviActivity naviActivity;
    private int orientation;
    private FrameLayout portContainer;
    private FrameLayout landContainer;
    /**
     * 0 matches neither portrait nor landscape, so the first visible reattachLayout always places
     * the button.
     */
    private int attachedOrientation = 0;
    private NaviActionListener listener = null;
    /**
     * INVISIBLE matches neither branch of setVisibility(boolean), so its first call always
     * applies.
     */
    private int visibilityState = View.INVISIBLE;

    /**
     * Constructor.
     *
     * @param context display context
     */
    @SuppressWarnings("deprecation")
    public NaviSearchAlongRouteClearButtonView(Context context) {
        super(context);
        int drawId = 0;
        // Requires a NaviActivity with its content view set; both containers are looked up here
        // and kept for later moves.
        naviActivity = (NaviActivity) context;
        drawId = AppResources.drawable.navi_ui_selector_btn_search_along_route_clear;
        Drawable buttonDrawable = ContextCompat.getDrawable(naviActivity, drawId);

        orientation = naviActivity.getResources().getConfiguration().orientation; 
        
        portContainer = (FrameLayout)naviActivity.findViewById(AppResources.id.navi_ui_search_along_route_clear_button_view_port);
        landContainer = (FrameLayout)naviActivity.findViewById(AppResources.id.navi_ui_search_along_route_clear_button_view_land);

        setOnClickListener(this);
        setFocusable(false);
        setClickable(true);
        setLayoutParams(new FrameLayout.LayoutParams(
            buttonDrawable.getIntrinsicWidth(), buttonDrawable.getIntrinsicHeight()));
        this.setBackground(buttonDrawable);
        setVisibility(VISIBLE);
    }

    private boolean isLandscape() {
        return (orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    
    private void reattachLayout() {
        // Orientation is refreshed even while hidden, so the next visible call sees a rotation
        // that happened meanwhile.
        orientation = naviActivity.getResources().getConfiguration().orientation;

        // Return (nothing to do) if the View is not displayed.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // Return (nothing to do) if the View is already attached to the current layout.
        if (attachedOrientation == orientation) {
            return;
        }
        ViewGroup previousParent;

        // Detach the View from previous layout container.
        if (getParent() != null) {
            previousParent = (ViewGroup)getParent();
            previousParent.removeView(this);
        }

        ViewGroup tabContainer;

        // Attach the View to the new layout container.
        if (isLandscape()) {
            // Only the container for the current orientation is shown. The other is emptied of all
            // its children, not just this button.
            landContainer.setVisibility(View.VISIBLE);
            portContainer.setVisibility(View.GONE);
            tabContainer = landContainer;
            portContainer.removeAllViews();
        } else {
            landContainer.setVisibility(View.GONE);
            portContainer.setVisibility(View.VISIBLE);
            landContainer.removeAllViews();
            tabContainer = portContainer;
            landContainer.removeAllViews();
        }
        attachedOrientation = orientation;

        tabContainer.addView(this);
    }
    
    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (view == this) {
            listener.onClickSearchAlongRouteClearButton();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (orientation == newConfig.orientation) {
            return;
        }
        orientation = newConfig.orientation;

        // Return (nothing to do) if the View is not displayed.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // Reseat the View into the layout container.
        reattachLayout();
    }
    
    public void setListener(NaviActionListener listener) {
        this.listener = listener;
    }
        
    public void setVisibility(boolean visible) {
        if (visible) {
            if (visibilityState != View.VISIBLE) {
                visibilityState = View.VISIBLE;
                setVisibility(View.VISIBLE);
                // Called after VISIBLE is set, because reattachLayout returns early otherwise.
                reattachLayout();
            }
        } else {
            if (visibilityState != View.GONE) {
                // Hiding keeps the button in its container. Showing it again moves it only if the
                // orientation changed in between.
                visibilityState = View.GONE;
                setVisibility(View.GONE);
            }
        }
    }
}
