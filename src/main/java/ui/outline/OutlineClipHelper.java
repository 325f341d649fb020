/*
 * Gives a view an outline built from the inherited clip shape and bounds, so the platform can clip
 * the view to a rounded rectangle. applyToView first computes cornerRadius, then decides whether
 * the shape fits an outline: either a uniform rounded rectangle or a shape rounded on one edge
 * only, which is handled by widening the bounds. Clip-to-outline is enabled only when an outline
 * applies and alwaysClip is false. The provider reads bounds and cornerRadius each time the
 * outline is requested, so applyToView must update them before the outline is invalidated.
 */
package ui.outline;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

class OutlineClipHelper extends OutlineClipBase {
    private boolean outlineApplied = false;
    private float cornerRadius = 0;

    OutlineClipHelper(View view) {
        attachOutlineProvider(view);
    }

    private float computeCornerRadius() {
        // Missing shape or bounds gives a radius of 0.
        return clipShape == null || bounds == null ? 0 : clipShape.cornerSize.getCornerSize(bounds);
    }

    private void attachOutlineProvider(View v) {
        v.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Empty bounds leave the outline unset.
                if (clipShape != null && !bounds.isEmpty()) {
                    outline.setRoundRect(
                            (int) bounds.left,
                            (int) bounds.top,
                            (int) bounds.right,
                            (int) bounds.bottom,
                            cornerRadius);
                }
            }
        });
    }

    private boolean isRoundedShape() {
        return !bounds.isEmpty() && clipShape != null && clipShape.isRoundRect(bounds);
    }

    // When only one edge has rounded corners of equal size, the bounds are pushed out past
    // the opposite edge so that its rounded corners fall outside the view.
    private boolean trimRectToUniformEdge() {
        if (bounds.isEmpty() || clipShape == null || !clipEnabled || clipShape.isRoundRect(bounds) || !hasSimpleCorners(clipShape)) {
            return false;
        }
        // Example: tl = bl = 0 and tr = br = 8 rounds only the right edge, so left moves out by 8
        // and the radius becomes 8.
        final float tl = clipShape.getTopLeftCornerSize().getCornerSize(bounds);
        final float tr = clipShape.getTopRightCornerSize().getCornerSize(bounds);
        final float bl = clipShape.getBottomLeftCornerSize().getCornerSize(bounds);
        final float br = clipShape.getBottomRightCornerSize().getCornerSize(bounds);
        if (tl == 0 && bl == 0 && tr == br) {
            bounds.set(bounds.left - tr, bounds.top, bounds.right, bounds.bottom);
            cornerRadius = tr;
            return true;
        }
        if (tl == 0 && tr == 0 && bl == br) {
            bounds.set(bounds.left, bounds.top - bl, bounds.right, bounds.bottom);
            cornerRadius = bl;
            return true;
        }
        if (tr == 0 && br == 0 && tl == bl) {
            bounds.set(bounds.left, bounds.top, bounds.right + tl, bounds.bottom);
            cornerRadius = tl;
            return true;
        }
        if (bl == 0 && br == 0 && tl == tr) {
            bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + tl);
            cornerRadius = tl;
            return true;
        }
        return false;
    }

    /**
     * Every corner treatment must be a ByteReader; any other type rules out the edge trim.
     */
    private static boolean hasSimpleCorners(ClipShape clipShape) {
        return clipShape.getTopLeftCorner() instanceof ByteReader &&
               clipShape.getTopRightCorner() instanceof ByteReader &&
               clipShape.getBottomLeftCorner() instanceof ByteReader &&
               clipShape.getBottomRightCorner() instanceof ByteReader;
    }

    @Override
    void applyToView(View targetView) {
        // Computed first so that a successful trim can replace it.
        cornerRadius = computeCornerRadius();
        // Short-circuit order means the bounds are changed only when the shape is not already a
        // uniform round rect.
        outlineApplied = isRoundedShape() || trimRectToUniformEdge();
        targetView.setClipToOutline(!shouldClipOutline());
        if (shouldClipOutline()) {
            targetView.invalidate();
        } else {
            targetView.invalidateOutline();
        }
    }

    @Override
    boolean shouldClipOutline() {
        // True when no outline could express the shape, or when alwaysClip forces clipping.
        return !outlineApplied || alwaysClip;
    }
}
