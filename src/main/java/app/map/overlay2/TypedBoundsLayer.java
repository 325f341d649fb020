package app.map.overlay2;

import app.display.RenderCanvas;

/**
 * A touch target with a rectangle in map coordinates. typeFilter optionally limits which view
 * categories can touch it.
 */
public abstract class TypedBoundsLayer extends OverlayItem {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int[] typeFilter;
    public boolean filtered;

    public TypedBoundsLayer() {
        this.typeFilter = null;
    }

    @Override
    public boolean isTouchable(ViewContext vc) {
        if (!this.visible) {
            return false;
        }
        // The floor filter applies only when the view is indoor with a nonzero floor and
        // this item is filtered. A null typeFilter then means no restriction.
        if (vc.indoor && vc.floor != 0) {
            if (!this.filtered) {
                if (vc.containsPoint(this.left, this.top)) {
                    // The screen position is taken from this item before the opposite corner is
                    // tested.
                    vc.updateScreenPosition(this);
                    if (vc.isInsideView(this.right, this.bottom)) {
                        return true;
                    }
                }
                return false;
            }
            if (this.typeFilter == null) {
                if (vc.containsPoint(this.left, this.top)) {
                    vc.updateScreenPosition(this);
                    if (vc.isInsideView(this.right, this.bottom)) {
                        return true;
                    }
                }
                return false;
            }
            // The item is touchable if any filter entry equals the view's floor and the corner
            // tests pass.
            for (int value : this.typeFilter) {
                if (value == vc.floor && vc.containsPoint(this.left, this.top)) {
                    vc.updateScreenPosition(this);
                    if (vc.isInsideView(this.right, this.bottom)) {
                        return true;
                    }
                }
            }
            return false;
        }
        if (vc.containsPoint(this.left, this.top)) {
            vc.updateScreenPosition(this);
            if (vc.isInsideView(this.right, this.bottom)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean hitTest(int px, int py, ViewContext vc) {
        return false;
    }

    @Override
    public abstract boolean draw(RenderCanvas canvas, ViewContext viewContext, int i);
}
