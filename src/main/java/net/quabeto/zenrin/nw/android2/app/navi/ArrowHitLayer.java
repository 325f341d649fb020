/*
 * Places an arrow-shaped marker at a fixed distance from the anchor (right, bottom), in a
 * direction where it overlaps nothing the MapAlertLayer collector knows of. draw tries the last
 * working angle, then the route-derived base angle, then angles fanning out to both sides, then
 * the opposite side, each through tryAngle on the shared hitTriangle. The first clear angle goes
 * to the subclass's onHitFound and is registered with the collector. initDimensions must run
 * first, since every size comes from it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.RenderCanvas;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

abstract class ArrowHitLayer extends TypedBoundsLayer {
    /**
     * Sizes in map pixels shared by every instance; each stays 0 until initDimensions runs.
     */
    private static int baseRadius;
    private static int offsetDistance;
    private static int arrowLength;

    /**
     * Tests each attempt and receives the accepted shape; once release nulls it, every tryAngle
     * returns false.
     */
    MapAlertLayer collector;
    private int slot;
    /**
     * Both angles are map-relative; draw subtracts them from the view rotation to get the screen
     * angle it tries.
     */
    private double lastAngle;
    private double baseAngle;
    private final PoiCircleTester hitTriangle = new PoiCircleTester();
    /**
     * updateHitArea stores this same array as the circle's center, so each computeOffsetPoint also
     * moves the circle.
     */
    private final int[] centerPoint = new int[2];

    /**
     * Returns true only when the shape is on screen and collectHits leaves the result NONE; on
     * false nothing is registered, so draw can try another angle.
     */
    private boolean tryAngle(double[] dir, RenderCanvas canvas, double angle, int radius,
            int radiusSquared) {
        MapAlertLayer collector = this.collector;
        if (collector == null) return false;

        fillDirection(dir, angle);
        computeOffsetPoint(centerPoint, right, bottom, dir);
        updateHitArea(hitTriangle, centerPoint, radius, radiusSquared);
        buildTriangle(hitTriangle, right, bottom, centerPoint, dir);
        // An off-screen shape is neither collected nor registered.
        if (hitTriangle.isOffScreen()) return false;
        collector.collectHits(hitTriangle);

        if (hitTriangle.getResult() == MapAlertLayer.MapAlertHitKind.NONE) {
            onHitFound(canvas, centerPoint, right, bottom, angle);
            collector.addAlert(hitTriangle);
            return true;
        }
        return false;
    }

    private static void computeOffsetPoint(int[] point, int right, int bottom, double[] dir) {
        double distance = ArrowHitLayer.offsetDistance;
        point[0] = right + (int) (distance * dir[0]);
        point[1] = bottom + (int) (distance * dir[1]);
    }

    private static void fillDirection(double[] dir, double angle) {
        dir[0] = Math.cos(angle);
        dir[1] = Math.sin(angle);
    }

    private static void updateHitArea(PoiCircleTester circle, int[] center, int radius,
            int radiusSquared) {
        circle.center = center;
        circle.setRadius(radius, radiusSquared);
        int[] centerPos = circle.center;
        int cx = centerPos[0];
        int cy = centerPos[1];
        int r = circle.radius;
        circle.setBounds(cx - r, cy - r, cx + r, cy + r);
    }

    // Triangle from the tail point to both corners of the arrow head.
    private static void buildTriangle(PoiCircleTester circle, int tailX, int tailY,
            int[] headPoint, double[] dir) {
        int arrowLen = ArrowHitLayer.arrowLength;
        // (ex, ey) is dir turned a quarter turn and scaled to arrowLength, so the head corners lie
        // across the direction. With dir (1, 0) and length 15: left corner head + (0, 7), right
        // corner head + (0, -8), the skew coming from truncating 7.5.
        double ex = -arrowLen * dir[1];
        double ey = arrowLen * dir[0];
        int[][] pts = circle.footPoints;
        int[] tail = pts[0];
        tail[0] = tailX;
        tail[1] = tailY;
        int[] left = pts[1];
        int midX = left[0] = headPoint[0] + (int) (ex * 0.5);
        int midY = left[1] = headPoint[1] + (int) (0.5 * ey);
        int[] right = pts[2];
        right[0] = midX - (int) ex;
        right[1] = midY - (int) ey;
        // Widens the circle's square bounds to cover every triangle corner, including the tail at
        // the anchor.
        for (int i = 0; i < 3; i++) {
            int[] p = circle.footPoints[i];
            circle.expandTo(p[0], p[1]);
        }
    }

    static void initDimensions() {
        baseRadius = (int) ScreenInfo.toMapPixels(19.0f);
        offsetDistance = (int) ScreenInfo.toMapPixels(45.0f);
        arrowLength = (int) ScreenInfo.toMapPixels(15.0f);
    }

    @Override
    public void release() {
        super.release();
        collector = null;
    }

    // Tries the last angle, then the base angle, then angles fanning out to both sides.
    @Override
    public boolean draw(RenderCanvas canvas, ViewContext view, int pass) {
        drawn = false;
        if (!visible) return false;

        view.updateScreenPosition(this);

        // Nothing is tried when the square reaching baseRadius + offsetDistance around the anchor,
        // as far as the circle extends, is reported outside.
        int extent = baseRadius + offsetDistance;
        int right = this.right;
        int bottom = this.bottom;
        if (BoundingBox2.isOutside(right - extent, bottom - extent,
                right + extent, bottom + extent)) return false;

        double[] dir = new double[2];
        int radius = baseRadius;
        int radiusSquared = radius * radius;

        double viewAngle = Math.toRadians(view.rotation);
        double lastDiff = CommonUtils.normalizeRadians(viewAngle - lastAngle);

        if (tryAngle(dir, canvas, lastDiff, radius, radiusSquared)) {
            drawn = true;
            return true;
        }
        double baseDiff = viewAngle - baseAngle;
        double baseNorm = CommonUtils.normalizeRadians(baseDiff);

        if (baseNorm != lastDiff && (tryAngle(dir, canvas, baseNorm, radius, radiusSquared))) {
            lastAngle = baseAngle;
            drawn = true;
            return true;
        }
        double step = 0.14279966607226333;
        for (double offset = step; offset < Math.PI; offset += step) {
            double angle = CommonUtils.normalizeRadians(baseDiff + offset);
            if (angle != lastDiff && tryAngle(dir, canvas, angle, radius, radiusSquared)) {
                // Stores the map angle that reproduces this screen angle: viewAngle - (baseAngle -
                // offset) equals baseDiff + offset.
                lastAngle = CommonUtils.normalizeRadians(baseAngle - offset);
                drawn = true;
                return true;
            }
            angle = CommonUtils.normalizeRadians(baseDiff - offset);
            if (angle != lastDiff && tryAngle(dir, canvas, angle, radius, radiusSquared)) {
                lastAngle = CommonUtils.normalizeRadians(baseAngle + offset);
                drawn = true;
                return true;
            }
        }
        double backAngle = CommonUtils.normalizeRadians(baseDiff + Math.PI);
        if (backAngle != lastDiff && tryAngle(dir, canvas, backAngle, radius, radiusSquared)) {
            lastAngle = CommonUtils.normalizeRadians(baseAngle - Math.PI);
            drawn = true;
            return true;
        }
        return drawn;
    }

    int getSlot() {
        return slot;
    }

    /**
     * The recomputed base angle also becomes the first angle draw tries, and the base attempt is
     * then skipped as equal to it.
     */
    void resetAngles(SectionLayer[] sections) {
        int idx = slot;
        baseAngle = RouteMarkerLayer.computeAngle(left, top, sections, idx);
        lastAngle = baseAngle;
    }

    void setSlot(int slot) {
        this.slot = slot;
    }

    /**
     * Returns true only when visibility actually changed.
     */
    boolean setActive(boolean active) {
        if (visible != active) {
            visible = active;
            return true;
        }
        return false;
    }

    /**
     * Called at most once per draw, for the accepted angle, before the shape is added to the
     * collector; point is the circle center and (right, bottom) the tail.
     */
    abstract void onHitFound(RenderCanvas canvas, int[] point, int right, int bottom, double angle);
}
