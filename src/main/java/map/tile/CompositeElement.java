/*
 * Holds an array of sub-paths and draws them as one shape through matchBackward. That method
 * filters the shape by hint kind and by a layer bitmask, asks the tile renderer for a transform,
 * and uses its lane guide to choose each path's outline or body drawing; whenever drawing is
 * refused, the paths are reset instead.
 */
package map.tile;

import app.display.RenderCanvas;
import app.geo.GuideRecord;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;

/**
 * Shape that contains multiple sub-paths ({@link PathBase}[]).
 *
 * <p>The {@link #matchBackward} method draws every path, either with the
 * outline variant or the body variant depending on the transform's guide.</p>
 */
public abstract class CompositeElement extends Shape {

    protected PathBase[] elements;

    CompositeElement(PathBase[] elements) {
        this.elements = elements;
    }

    // -----------------------------------------------------------------------
    // Shape identity
    // -----------------------------------------------------------------------

    /** Always returns <code>false</code>. */
    @Override
    public boolean matchForward(RenderCanvas c, ViewContext i, MapRenderer r, TileRenderer k) {
        return false;
    }

    /** Draws every sub-path; resets them instead when the shape is filtered out
     *  or no transform is available. */
    @Override
    public boolean matchBackward(RenderCanvas c, ViewContext i, MapRenderer r, TileRenderer k) {
        if (this.elements == null) {
            return false;
        }

        char chr = k.getHintChar();
        int op = this.getOpcode();

        // The kind filter applies only while the renderer is enabled; when disabled, control goes
        // straight to the layer check.
        if (!k.isEnabled()) {
            // noop
        } else if (this.isKind(chr)) {
            this.resetElements();
            return false;
        }

        int f = this.getDepth();

        int layer = this.getLayer();
        // The layer is a bitmask, so the shape is drawn only if it shares a bit with the level
        // index: layer 0b0110 passes level 0b0100 but not 0b0001.
        if ((layer & k.getLevelIndex()) == 0) {
            this.resetElements();
            return false;
        }

        GuideRecord trans = k.createTransform(chr, op, f);
        if (trans == null) {
            this.resetElements();
            return false;
        }

        GuideRecord.LaneGuide extra = (GuideRecord.LaneGuide)trans.body;
        int outlineWidth = extra.distance;
        boolean isOutlined = extra.isDivided();
        // Masking limits the lane count to 0 to 255.
        int lanes = extra.laneCount & 0xFF;
        int extraValue = extra.extra;
        boolean result = false;

        if (isOutlined) {
            for (PathBase e : this.elements) {
                boolean drawn = e.drawOutline(c, i, r, k, outlineWidth, lanes, extraValue);
                // Each path is drawn before the OR, so every path is drawn even after one
                // succeeds; the result is true if any path drew.
                result|= drawn;
            }
        } else {
            for (PathBase e : this.elements) {
                boolean drawn = e.drawBody(c, i, r, k, outlineWidth);
                result|= drawn;
            }
        }

        return result;
    }

    /**
     * Passed as the third argument of createTransform.
     */
    public int getDepth() {
        return 1;
    }

    public void resetElements() {
        for (PathBase path : this.elements) {
            path.reset();
        }
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public boolean isBreakable() {
        return true;
    }

}
