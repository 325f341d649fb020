/*
 * Places a callout box and a pointer triangle next to the screen anchor (right, bottom) in a
 * chosen direction. computeOffset finds the box centre, setBounds writes the padded box into a
 * NoteRectTester, layoutPoints builds an outer and an inner triangle, and copyPoints adds the
 * outer one to the shape. If the shape is not off screen, the subclass's drawContent paints it and
 * the shape is committed to the NaviLayerRoute overlay. The static sizes are zero until initSizes
 * runs. offsetXY is per-instance scratch that every placement call overwrites.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.RenderCanvas;
import app.map.overlay2.TypedBoundsLayer;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/**
 * Base helper for navigation overlay layers.
 */
abstract class NaviOverlayBase extends TypedBoundsLayer {
    private int headingIndex;
    private int zoomLevel;
    NaviLayerRoute overlay;
    double rightAngle = Math.PI / 2d;
    NoteRectTester shape;
    private final int[] offsetXY = new int[2];

    protected abstract void drawContent(RenderCanvas canvas,
            int boxLeft, int boxTop, int boxWidth, int boxHeight, int[][] anchorPoints);

    static int baseRadius, smallOffset, labelWidth;
    static int labelPadTop, labelPadLeft, labelPadBottom;
    static int padding, strokeWidth;

    /**
     * Converts the callout dimensions to map pixels; this must run before any placement, since
     * every size used below starts at zero.
     */
    static void initSizes() {
        baseRadius = (int) ScreenInfo.toMapPixels(15f);
        smallOffset = (int) ScreenInfo.toMapPixels(7f);
        labelWidth = (int) ScreenInfo.toMapPixels(13f);
        labelPadTop = (int) ScreenInfo.toMapPixels(8f);
        labelPadLeft = (int) ScreenInfo.toMapPixels(8f);
        labelPadBottom = (int) ScreenInfo.toMapPixels(4f);
        padding = (int) ScreenInfo.toMapPixels(32f);
        strokeWidth = (int) ScreenInfo.toMapPixels(3f);
    }

    /**
     * The box centre is moved along dir by the diagonal of the padded half-size, then clamped to
     * that rectangle. With width 40, height 20 and padding 32, halfW is 72, halfH is 52 and radius
     * is about 88.8. A direction of (1,0) gives dx 88, which is clamped to 72, and dy 0.
     */
    private static void computeOffset(int[] offsetXY, int baseX, int baseY, double[] dir, int width, int height) {
        int halfW = width + padding;
        int halfH = height + padding;
        double radius = Math.sqrt(halfW * halfW + halfH * halfH);
        int dx = (int) (radius * dir[0]);
        int dy = (int) (radius * dir[1]);
        if (dx > halfW) {
            dx = halfW;
        } else if (dx < -halfW) {
            dx = -halfW;
        }
        if (dy > halfH) {
            dy = halfH;
        } else if (dy < -halfH) {
            dy = -halfH;
        }
        offsetXY[0] = baseX + dx;
        offsetXY[1] = baseY + dy;
    }

    private static void setDirection(double[] dir, double angle) {
        dir[0] = Math.cos(angle);
        dir[1] = Math.sin(angle);
    }

    /**
     * pts[3] is the pointer tip at the anchor. pts[4] and pts[5] are the base corners, spread
     * across target perpendicular to dir: px is scaled by halfWidth and py by boxBottom. pts[0..2]
     * form a smaller inner triangle inset by strokeWidth. With px 40, py 0 and stroke 3, dist is
     * 40 and step 34/40 = 0.85, so pts[0] lies 85% of the way from target toward the tip.
     */
    private static void layoutPoints(int[][] pts,
            int baseX, int baseY,
            int[] target,
            double[] dir, int halfWidth, int boxBottom) {
        double px = -dir[1] * halfWidth;
        double py = dir[0] * boxBottom;
        pts[3][0] = baseX;
        pts[3][1] = baseY;
        pts[4][0] = target[0] + (int) (0.5 * px);
        pts[4][1] = target[1] + (int) (0.5 * py);
        pts[5][0] = pts[4][0] - (int) px;
        pts[5][1] = pts[4][1] - (int) py;
        double dist = Math.sqrt(px * px + py * py);
        double step = (dist - strokeWidth * 2) / dist;
        pts[0][0] = target[0] - (int) (step * (target[0] - baseX));
        pts[0][1] = target[1] - (int) (step * (target[1] - baseY));
        double dx = -dir[1] * strokeWidth;
        double dy = dir[0] * strokeWidth;
        pts[1][0] = pts[4][0] - (int) dx;
        pts[1][1] = pts[4][1] - (int) dy;
        pts[2][0] = pts[5][0] + (int) dx;
        pts[2][1] = pts[5][1] + (int) dy;
    }

    /**
     * Only the outer triangle (pts 3 to 5) goes into footBounds and is passed to expandTo. This
     * runs after setBounds, so the expansion works against the padded box just written.
     */
    private static void copyPoints(NoteRectTester shape, int[][] pts) {
        shape.footBounds[0][0] = pts[3][0];
        shape.footBounds[0][1] = pts[3][1];
        shape.footBounds[1][0] = pts[4][0];
        shape.footBounds[1][1] = pts[4][1];
        shape.footBounds[2][0] = pts[5][0];
        shape.footBounds[2][1] = pts[5][1];
        for (int i = 0; i < 3; i++) {
            shape.expandTo(shape.footBounds[i][0], shape.footBounds[i][1]);
        }
    }

    /**
     * The padding used here is NaviRouteLayer.padding, not this class's own padding. A 40x20 box
     * at (100,50) with pad p gives corners (100-p,50-p) and (140+p,70+p).
     */
    private static void setBounds(NoteRectTester shape, int boxLeft, int boxTop, int width,
            int height) {
        int pad = NaviRouteLayer.padding;
        shape.rectBounds[0][0] = boxLeft - pad;
        shape.rectBounds[0][1] = boxTop - pad;
        shape.rectBounds[1][0] = boxLeft + width + pad;
        shape.rectBounds[1][1] = boxTop + height + pad;
        shape.setBounds(shape.rectBounds[0][0], shape.rectBounds[0][1],
                shape.rectBounds[1][0], shape.rectBounds[1][1]);
    }

    public boolean hasShape() {
        return shape != null;
    }

    /**
     * After the shape is placed on screen, the overlay's prepare decides its shape type. The
     * callout is drawn and committed only when that type is still NONE; on any other type, or off
     * screen, the caller may try another angle.
     */
    boolean tryPlaceWithOwner(double[] dir, int[][] pts, RenderCanvas canvas, double angle, int width, int height, int halfWidth, int halfHeight, int halfW, int halfH) {
        setDirection(dir, angle);
        computeOffset(offsetXY, right, bottom, dir, halfWidth, halfHeight);
        int boxLeft = offsetXY[0] - halfWidth;
        int boxTop = offsetXY[1] - halfHeight;
        setBounds(shape, boxLeft, boxTop, width, height);
        layoutPoints(pts, right, bottom, offsetXY, dir, halfW, halfH);
        copyPoints(shape, pts);
        if (!shape.isOffScreen()) {
            overlay.prepare(shape);
            if (shape.getShapeType() == NaviLayerRoute.NoteShape.NONE) {
                drawContent(canvas, boxLeft, boxTop, width, height, pts);
                overlay.commit(shape);
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike tryPlaceWithOwner, no prepare step or type check runs: any on-screen placement is
     * drawn and committed at once.
     */
    boolean tryPlaceSimple(double[] dir, int[][] pts, RenderCanvas canvas, double angle, int boxWidth, int boxHeight, int pivotX, int pivotY, int labelNameIndex, int contentInset) {
        setDirection(dir, angle);
        computeOffset(offsetXY, right, bottom, dir, pivotX, pivotY);
        int boxLeft = offsetXY[0] - pivotX;
        int boxTop = offsetXY[1] - pivotY;
        setBounds(shape, boxLeft, boxTop, boxWidth, boxHeight);
        layoutPoints(pts, right, bottom, offsetXY, dir, labelNameIndex, contentInset);
        copyPoints(shape, pts);
        if (!shape.isOffScreen()) {
            drawContent(canvas, boxLeft, boxTop, boxWidth, boxHeight, pts);
            overlay.commit(shape);
            return true;
        }
        return false;
    }

    public abstract boolean handleTouch(NaviRoute route, NaviSection section, SectionLayer layer);

    public abstract void clearState();

    public abstract void release2();

    void setHeadingIndex(int i) {
        headingIndex = i;
    }

    void setZoomLevel(int z) {
        zoomLevel = z;
    }

    public abstract boolean onScroll(int i, float f);

    public abstract boolean hitTest(int screenX, int screenY);

    String[] getKeys() {
        return null;
    }

    float getMaxDistance() {
        return Float.MAX_VALUE;
    }

    int getHeadingIndex() {
        return headingIndex;
    }

    int getZoomLevel() {
        return zoomLevel;
    }

    public boolean onHit(int index, float distance) {
        return false;
    }

    /**
     * After release, overlay is null, so neither placement method may be called again.
     */
    @Override
    public void release() {
        super.release();
        overlay = null;
    }
}
