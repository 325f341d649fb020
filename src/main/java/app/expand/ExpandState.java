/*
 * Holds an expanded flag and a component id for a view that implements ExpandableWidget, and
 * round-trips both through a Bundle. saveState and restoreState use the same two keys, so a Bundle
 * from saveState restores the same values. Restoring an expanded state also tells a
 * CoordinatorLayout parent that views depending on this one must be laid out again.
 */
package app.expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandState {
    private final View view;
    private boolean expanded = false;
    private int expandedComponentId = 0;

    /**
     * The widget must itself be a View; any other ExpandableWidget fails this cast with
     * ClassCastException.
     */
    public ExpandState(ExpandableWidget mapOverlay) {
        this.view = (View) mapOverlay;
    }

    private void notifyCoordinator() {
        ViewParent parent = this.view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(this.view);
        }
    }

    public int getExpandedComponentId() {
        return expandedComponentId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void restoreState(Bundle bundle) {
        boolean isExpand = bundle.getBoolean("expanded", false);
        int id = bundle.getInt("expandedComponentIdHint", 0);
        this.expanded = isExpand;
        this.expandedComponentId = id;
        if (isExpand) notifyCoordinator();
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", this.expanded);
        bundle.putInt("expandedComponentIdHint", this.expandedComponentId);
        return bundle;
    }

    public void setExpandedComponentId(int id) {
        this.expandedComponentId = id;
    }
}
