/*
 * Shows one text message in a fixed-width layout and, while visible, attaches itself to the
 * activity's navi_message_view container. setVisible changes visibility through a cached state,
 * and showing calls updatePlacement to find the container and move this view into it. The
 * container is cached separately for each orientation. attachedOrientation records which
 * orientation the current attachment was made in, so a repeat call in that orientation returns
 * early. onConfigurationChanged runs the placement again only when the orientation has changed and
 * the view is visible.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

public class NaviMessageView extends FrameLayout {

    private NaviActivity activity = null;
    private TextView messageText;
    private static final int messageViewId = AppResources.id.navi_message_view;
    private static final int messageLayoutId = AppResources.layout.navi_message_layout;
    private View messageLayout = null;
    private FrameLayout landContainer = null;
    private FrameLayout portContainer = null;
    private int orientation;
    /**
     * 0 means "not yet attached". The portrait and landscape constants are nonzero, so the first
     * visible placement always goes ahead.
     */
    private int attachedOrientation = 0;
    /**
     * -999 matches neither VISIBLE nor GONE, so the first setVisible call, true or false, always
     * takes effect.
     */
    private int visibilityState = -999;

    public NaviMessageView(Context context) {
        super(context);
        activity = (NaviActivity) context;

        orientation = activity.getResources().getConfiguration().orientation;

        messageLayout = activity.getLayoutInflater().inflate(messageLayoutId, null);
        int w = activity.getResources().getDimensionPixelSize(AppResources.dimen.navi_message_layout_width);
        // The same params object is applied to the inflated layout and to this view: width from a
        // dimension resource, height wrapping content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
        messageLayout.setLayoutParams(params);

        messageText = messageLayout.findViewById(AppResources.id.navi_message);
        messageText.setText("");
        this.setLayoutParams(params);
        addView(messageLayout);
        setVisibility(View.GONE);
    }

    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void updatePlacement() {
        orientation = activity.getResources().getConfiguration().orientation;
        if (getVisibility() != View.VISIBLE) {
            return;
        } else {
            // Hiding does not detach the view. If it is shown again in the same orientation, it
            // stays in the parent it already has.
            if (attachedOrientation == orientation) {
                return;
            }
            FrameLayout p;
            if (isLandscape()) {
                if (landContainer == null) {
                    // Both branches look up the same ID and cache the result under the current
                    // orientation. If the lookup finds nothing, the method returns before
                    // attachedOrientation is set, so a later call tries again.
                    p = activity.findViewById(messageViewId);
                    if (p == null) {
                        return;
                    }
                    landContainer = p;
                }
                p = landContainer;
            } else {
                if (portContainer == null) {
                    p = activity.findViewById(messageViewId);
                    if (p == null) {
                        return;
                    }
                    portContainer = p;
                }
                p = portContainer;
            }
            attachedOrientation = orientation;
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            p.addView(this);
            requestLayout();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only an orientation change does anything here. The field is updated even while hidden,
        // and updatePlacement reads the orientation from the resources again anyway.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;

            if (getVisibility() != View.VISIBLE) {
                return;
            } else {
                updatePlacement();
            }
        }
    }

    public void setMessage(String msg) {
        // A null message is ignored, and setText is skipped when the shown text already equals
        // msg.
        if (msg != null && !msg.equals(messageText.getText())) {
            messageText.setText(msg);
        }
    }

    public void setVisible(boolean show) {
        if (show) {
            if (visibilityState != View.VISIBLE) {
                visibilityState = View.VISIBLE;
                this.setVisibility(View.VISIBLE);
                updatePlacement();
            }
        } else {
            if (visibilityState != View.GONE) {
                visibilityState = View.GONE;
                this.setVisibility(View.GONE);
                requestLayout();
            }
        }
    }
}
