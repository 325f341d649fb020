/*
 * A button with no text, sized to its background drawable's intrinsic size, that adds itself to a
 * fixed FrameLayout of the activity when constructed and forwards its own clicks to a
 * NaviActionListener. setVisibility(boolean) shows or hides it and skips calls that repeat the
 * last requested state.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.braromex.navi02.AppResources;

import app.display.NaviActionListener;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

import androidx.core.content.ContextCompat;

/**
 * This class is a View class for a button that starts a search along the route.
 */
public class NaviSearchAlongRouteButtonView extends Button implements View.OnClickListener {

    /** Event Handler */
    private NaviActionListener listener = null;
    /** State: "VISIBLE" or "GONE" */
    private int visibilityState = View.INVISIBLE;

    /**
     * Constructor.
     *
     * @param context display context
     */
    @SuppressWarnings("deprecation")
    public NaviSearchAlongRouteButtonView(Context context) {
        super(context);
        int drawId = 0;
        int layoutId = 0;
        drawId = AppResources.drawable.navi_ui_selector_btn_search_along_route;
        layoutId = AppResources.id.navi_ui_search_along_route_button_view;

        // The context must be a NaviActivity whose content view is already set, since the cast and
        // the container lookup depend on it. The button is added to that container at the end of
        // construction.
        NaviActivity naviActivity = (NaviActivity) context;
        Drawable buttonDrawable = ContextCompat.getDrawable(naviActivity, drawId);
        FrameLayout buttonArea = (FrameLayout)naviActivity.findViewById(layoutId);

        setOnClickListener(this);
        setFocusable(false);
        setClickable(true);
        setLayoutParams(new FrameLayout.LayoutParams(
            buttonDrawable.getIntrinsicWidth(), buttonDrawable.getIntrinsicHeight()));
        this.setBackground(buttonDrawable);
        setVisibility(VISIBLE);
        buttonArea.addView(this);
    }
    

    @Override
    public void onClick(View view) {
        // Clicks before setListener, or while the button is not VISIBLE, are ignored.
        if (listener == null) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (view == this) {
            listener.onClickSearchAlongRouteButton();
        }
    }
    
    public void setListener(NaviActionListener listener) {
        this.listener = listener;
    }
        
    public void setVisibility(boolean visible) {
        if (visible) {
            // visibilityState starts as INVISIBLE, which is neither VISIBLE nor GONE, so the first
            // call always applies. The constructor's setVisibility(VISIBLE) uses the int overload
            // and does not update it.
            if (visibilityState != View.VISIBLE) {
                visibilityState = View.VISIBLE;
                setVisibility(View.VISIBLE);
            }
        } else {
            if (visibilityState != View.GONE) {
                visibilityState = View.GONE;
                setVisibility(View.GONE);
            }
        }
    }
}
