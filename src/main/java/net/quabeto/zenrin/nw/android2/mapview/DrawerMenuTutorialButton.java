/*
 * Owns one image button that reports clicks to a DrawerMenuTutorialListener and is hosted in a
 * FrameLayout supplied by the caller. The enabled flag controls both visibility and clickability.
 * It is applied at construction, again whenever attachLayout adds the button to a layout, and by
 * setEnabled, which also shows or hides the host layout. clearLayout empties and forgets the
 * layout, while removeFromParent detaches the layout from its own parent but keeps the reference.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;

import jp.braromex.navi02.AppResources;

public class DrawerMenuTutorialButton implements View.OnClickListener {
    private DrawerMenuTutorialListener listener;
    private boolean enabled;
    private ImageButton button;
    private FrameLayout layout;

    public DrawerMenuTutorialButton(Activity activity, boolean flag) {
        this.button = new AppCompatImageButton(activity);
        this.button.setOnClickListener(this);
        this.button.setFocusable(false);
        this.button.setImageResource(AppResources.drawable.map_ui_tutorial_drawer);
        // With no background and no padding, only the drawable shows.
        this.button.setBackground(null);
        this.button.setPadding(0, 0, 0, 0);
        this.enabled = flag;
        if (flag) {
            this.button.setVisibility(View.VISIBLE);
            this.button.setEnabled(true);
        } else {
            this.button.setVisibility(View.INVISIBLE);
            this.button.setEnabled(false);
        }
    }

    public void clearLayout() {
        if (this.layout != null) {
            this.layout.removeAllViews();
            this.layout = null;
        }
    }

    public void removeFromParent() {
        if (this.layout != null && this.layout.getParent() != null)
            ((ViewGroup) this.layout.getParent()).removeView(this.layout);
    }

    public void setListener(DrawerMenuTutorialListener drawerMenuTutorialListener) {
        this.listener = drawerMenuTutorialListener;
    }

    /**
     * A null layout is ignored. The previous layout is emptied before the switch so the button
     * leaves it, and the stored flag is reapplied before the button is added.
     */
    public void attachLayout(FrameLayout layout) {
        if (layout == null)
            return;
        if (this.layout != null)
            this.layout.removeAllViews();
        this.layout = layout;
        this.button.setVisibility(this.enabled ? View.VISIBLE : View.INVISIBLE);
        this.button.setEnabled(this.enabled);
        this.layout.addView(this.button);
    }

    /**
     * The flag is recorded even with no layout attached, and attachLayout then applies it.
     */
    public void setEnabled(boolean flag) {
        if (this.enabled == flag)
            return;
        this.enabled = flag;
        if (this.enabled) {
            if (this.layout == null || this.button == null)
                return;
            // Visibility of the layout and the button changes only when the button's current state
            // differs; clickability is set either way.
            if (this.button.getVisibility() != View.VISIBLE) {
                this.layout.setVisibility(View.VISIBLE);
                this.button.setVisibility(View.VISIBLE);
            }
            this.button.setEnabled(true);
        } else {
            if (this.layout == null || this.button == null)
                return;
            if (this.button.getVisibility() == View.VISIBLE) {
                this.layout.setVisibility(View.INVISIBLE);
                this.button.setVisibility(View.INVISIBLE);
            }
            this.button.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set.
        if (this.listener == null)
            return;
        this.listener.onClickDrawerMenuTutorial();
    }
}
