/*
 * Draws a balloon showing a time next to an IconMarker. The constructor turns a four-digit HHMM
 * string into a text block and anchors it at the marker's map position, pushed out by half the
 * icon height. Each draw first checks that the region around the anchor is visible, then searches
 * directions for a placement. It tries lastAngle, then baseAngle (straight down, pi/2), then fans
 * out on both sides of baseAngle. A placement counts if it is on screen and the NaviOverlay
 * listener finds no collision; it is then drawn, registered as a candidate, and its angle
 * remembered for the next frame. initSizes must run before construction, because the text size is
 * read when the label is built.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Color;
import app.display.RenderCanvas;
import app.display.TextBlock;
import app.io.StringUtils;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

class TimeBalloon extends TypedBoundsLayer {
    private final PoiHitTester bubbleShape = new PoiHitTester();
    private NaviOverlay listener;
    private TextBlock label;
    private final double baseAngle;
    private double lastAngle;
    private final int anchorOffset;
    private final int[] tmpPoint = new int[2];

    private static int textSize, padLeft, padRight, padTop, padBottom, borderWidth, margin;

    TimeBalloon(NaviOverlay listener, IconMarker marker, String text) {
        this.listener = listener;
        left = marker.left;
        top = marker.top;
        // top2 is minus half the icon height, so a 21-pixel-tall icon gives anchorOffset 10,
        // keeping the balloon clear of the icon.
        anchorOffset = -marker.getTop();
        baseAngle = lastAngle = Math.PI / 2d;
        try {
            // The hours lose any leading zero, and the minutes go to padLeft with width 2 and '0';
            // "1230" yields hours 12. A string that is too short or not numeric throws. The throw
            // leaves label null, and draw then returns false forever.
            String timeText = Integer.parseInt(text.substring(0, 2)) + ":" + StringUtils.padLeft(Integer.parseInt(text.substring(2, 4)), 2, '0');
            label = TextBlock.createSizedLine(timeText, textSize, 1);
        } catch (Exception ignore) {
        }
        visible = true;
    }

    /**
     * There are two fill passes. A white pass uses the outer triangle (points 3 to 5) and the full
     * box. A blue pass uses the inner triangle (points 0 to 2) and the box inset by borderWidth on
     * each side. The difference leaves a white border around a blue balloon, and the label is
     * drawn in white on top.
     */
    private void drawBubble(RenderCanvas canvas,
            int boxLeft, int boxTop,
            int boxWidth, int boxHeight,
            int[][] anchorPoints) {
        if (label == null) {
            return;
        }
        canvas.setColor(Color.WHITE);
        canvas.rotate(0, anchorPoints[3][0], anchorPoints[3][1]);
        canvas.drawLines(1, anchorPoints[4][0], anchorPoints[4][1]);
        canvas.drawLines(2, anchorPoints[5][0], anchorPoints[5][1]);
        canvas.beginFrame();
        canvas.swapBuffers();
        canvas.reset();
        canvas.fillRect(boxLeft, boxTop, boxWidth, boxHeight);
        int innerLeft = boxLeft + borderWidth;
        int innerTop = boxTop + borderWidth;
        canvas.setColor(0xFF007EFF); // bubble fill
        canvas.rotate(0, anchorPoints[0][0], anchorPoints[0][1]);
        canvas.drawLines(1, anchorPoints[1][0], anchorPoints[1][1]);
        canvas.drawLines(2, anchorPoints[2][0], anchorPoints[2][1]);
        canvas.beginFrame();
        canvas.swapBuffers();
        canvas.reset();
        canvas.fillRect(innerLeft, innerTop,
                boxWidth - (borderWidth + borderWidth),
                boxHeight - (borderWidth + borderWidth));
        canvas.setColor(Color.WHITE);
        label.drawAt(canvas, innerLeft + padLeft, innerTop + padTop);
    }

    /**
     * Succeeds only when isOffScreen() is false and listener.collectHits leaves the hit type NONE. The
     * shape is then drawn and added as a candidate. With no listener nothing is placed.
     */
    private boolean tryAngle(double[] dir, int[][] pts, RenderCanvas canvas, double angle, int boxWidth, int boxHeight, int pivotX, int pivotY, int labelNameIndex, int contentInset) {
        setDirection(dir, angle);
        computeAnchor(tmpPoint, right, bottom, dir, pivotX, pivotY, anchorOffset);
        int boxLeft = tmpPoint[0] - pivotX;
        int boxTop = tmpPoint[1] - pivotY;
        setBounds(bubbleShape, boxLeft, boxTop, boxWidth, boxHeight);
        layoutPoints(pts, right, bottom, tmpPoint, dir, labelNameIndex, contentInset, anchorOffset);
        copyPoints(bubbleShape, pts);
        if (!bubbleShape.isOffScreen()) {
            NaviOverlay l = listener;
            if (l != null) {
                l.collectHits(bubbleShape);
                if (bubbleShape.getHitType() == NaviOverlay.HitResult.NONE) {
                    drawBubble(canvas, boxLeft, boxTop, boxWidth, boxHeight, pts);
                    l.addCandidate(bubbleShape);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works like the base placement offset, but anchorOffset is added to both half-extents so the
     * box stays outside the icon. With pivotX 30, margin 6 and anchorOffset 10, halfW is 46 before
     * clamping.
     */
    private static void computeAnchor(int[] p, int baseX, int baseY, double[] dir, int width, int height, int anchorOffset) {
        int halfW = width + margin + anchorOffset;
        int halfH = height + margin + anchorOffset;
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
        p[0] = baseX + dx;
        p[1] = baseY + dy;
    }

    private static void setDirection(double[] dir, double angle) {
        dir[0] = Math.cos(angle);
        dir[1] = Math.sin(angle);
    }

    /**
     * Unlike the base version, the tip pts[3] starts sizeHalf along dir from the anchor, at the
     * icon's edge. The inner tip pts[0] is interpolated toward that shifted tip.
     */
    private static void layoutPoints(
            int[][] pts, int baseX, int baseY,
            int[] target,
            double[] dir, int halfWidth, int boxBottom, int sizeHalf) {
        double px = -dir[1] * halfWidth;
        double py = dir[0] * boxBottom;
        pts[3][0] = baseX + (int) (dir[0] * sizeHalf);
        pts[3][1] = baseY + (int) (dir[1] * sizeHalf);
        pts[4][0] = target[0] + (int) (0.5 * px);
        pts[4][1] = target[1] + (int) (0.5 * py);
        pts[5][0] = pts[4][0] - (int) px;
        pts[5][1] = pts[4][1] - (int) py;
        double dist = Math.sqrt(px * px + py * py);
        double step = (dist - borderWidth * 2) / dist;
        pts[0][0] = target[0] - (int) (step * (target[0] - pts[3][0]));
        pts[0][1] = target[1] - (int) (step * (target[1] - pts[3][1]));
        double dx = -dir[1] * borderWidth;
        double dy = dir[0] * borderWidth;
        pts[1][0] = pts[4][0] - (int) dx;
        pts[1][1] = pts[4][1] - (int) dy;
        pts[2][0] = pts[5][0] + (int) dx;
        pts[2][1] = pts[5][1] + (int) dy;
    }

    /**
     * Only the outer triangle's three corners are stored and passed to expandTo, on top of the
     * padded box from setBounds.
     */
    private static void copyPoints(PoiHitTester shape, int[][] pts) {
        shape.corners[0][0] = pts[3][0];
        shape.corners[0][1] = pts[3][1];
        shape.corners[1][0] = pts[4][0];
        shape.corners[1][1] = pts[4][1];
        shape.corners[2][0] = pts[5][0];
        shape.corners[2][1] = pts[5][1];
        for (int i = 0; i < 3; i++) {
            shape.expandTo(shape.corners[i][0], shape.corners[i][1]);
        }
    }

    /**
     * Pads with NaviRouteLayer.padding, the same value NaviOverlayBase uses, not margin.
     */
    private static void setBounds(PoiHitTester shape, int boxLeft, int boxTop, int width,
            int height) {
        int pad = NaviRouteLayer.padding;
        shape.box[0][0] = boxLeft - pad;
        shape.box[0][1] = boxTop - pad;
        shape.box[1][0] = boxLeft + width + pad;
        shape.box[1][1] = boxTop + height + pad;
        shape.setBounds(shape.box[0][0], shape.box[0][1], shape.box[1][0], shape.box[1][1]);
    }

    /**
     * Every size is zero until this runs, including the textSize the constructor reads.
     */
    static void initSizes() {
        padLeft = (int) ScreenInfo.toMapPixels(3f);
        padRight = (int) ScreenInfo.toMapPixels(3f);
        padTop = (int) ScreenInfo.toMapPixels(1f);
        padBottom = (int) ScreenInfo.toMapPixels(1f);
        textSize = (int) ScreenInfo.toMapPixels(14f);
        borderWidth = (int) ScreenInfo.toMapPixels(1f);
        margin = (int) ScreenInfo.toMapPixels(6f);
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext viewContext, int level) {
        // drawn is cleared every frame, so it reports only this frame's outcome.
        drawn = false;
        NaviOverlay l = listener;
        TextBlock lbl = label;
        if (!visible || l == null || lbl == null) {
            return false;
        }
        // Called before right and bottom are read as the anchor in screen pixels below.
        viewContext.updateScreenPosition(this);
        // The box holds the text plus padding on both sides plus a border on both sides; a
        // 40-pixel text with pads 3 and border 1 gives a width of 48.
        int boxWidth = padLeft + lbl.getTextWidth() + padRight + borderWidth * 2;
        int boxHeight = padTop + lbl.getLineHeight() + padBottom + borderWidth * 2;
        int outer = margin + boxWidth + anchorOffset;
        int outerH = margin + boxHeight + anchorOffset;
        // Placement is attempted only when isOutside returns false for this square around the
        // anchor.
        if (!BoundingBox2.isOutside(right - outer, bottom - outerH,
                right + outer, bottom + outerH)) {
            // The pivot is the box centre. The pointer base is half the box width, and
            // contentInset is 80% of the height: a 48x24 box gives pivot (24,12), base 24 and
            // inset 19.
            int pivotX = boxWidth / 2;
            int pivotY = boxHeight / 2;
            int labelNameIndex = boxWidth * 5 / 10;
            int contentInset = boxHeight * 8 / 10;
            double[] dir = new double[2];
            int[][] anchorPoints = new int[6][2];
            // rotation is in degrees and lastAngle in radians. The last successful direction is
            // tried first.
            double angle = CommonUtils.normalizeRadians(Math.toRadians(viewContext.rotation) - lastAngle);
            // Success here keeps lastAngle unchanged, so a balloon that fits stays put from frame
            // to frame.
            if (tryAngle(dir, anchorPoints, canvas, angle, boxWidth, boxHeight, pivotX, pivotY, labelNameIndex, contentInset)) {
                drawn = true;
                return true;
            }
            // The check against angle skips a repeat attempt when lastAngle already equals
            // baseAngle.
            double altAngle = CommonUtils.normalizeRadians(Math.toRadians(viewContext.rotation) - baseAngle);
            if (altAngle != angle && tryAngle(dir, anchorPoints, canvas, altAngle, boxWidth, boxHeight, pivotX, pivotY, labelNameIndex, contentInset)) {
                lastAngle = baseAngle;
                drawn = true;
                return true;
            }
            // try angles on both sides of the base angle in steps of roughly pi/22
            for (double delta = 0.14279966607226333; delta < Math.PI; delta += 0.14279966607226333) {
                double candidate = CommonUtils.normalizeRadians((Math.toRadians(viewContext.rotation)) - baseAngle - delta);
                if (candidate != angle && tryAngle(dir, anchorPoints, canvas, candidate, boxWidth, boxHeight, pivotX, pivotY, labelNameIndex, contentInset)) {
                    // candidate equals rotation minus (baseAngle + delta), so storing baseAngle +
                    // delta makes the next frame's first try hit the same direction.
                    lastAngle = CommonUtils.normalizeRadians(baseAngle + delta);
                    drawn = true;
                    return true;
                }
                candidate = CommonUtils.normalizeRadians(Math.toRadians(viewContext.rotation) - baseAngle + delta);
                if (candidate != angle && tryAngle(dir, anchorPoints, canvas, candidate, boxWidth, boxHeight, pivotX, pivotY, labelNameIndex, contentInset)) {
                    // This mirrors the branch above: candidate is rotation minus (baseAngle minus
                    // delta), so that value is stored.
                    lastAngle = CommonUtils.normalizeRadians(baseAngle - delta);
                    drawn = true;
                    return true;
                }
            }
        }
        return drawn;
    }

    @Override
    public void release() {
        super.release();
        listener = null;
        // label is cleared before its text block is released, so a later draw or size query sees
        // null.
        TextBlock lbl = label;
        label = null;
        if (lbl != null) {
            lbl.release();
        }
    }

    int getWidth() {
        if (label == null) {
            return 0;
        }
        // This equals the outer extent that draw checks for visibility: box, margin and icon
        // offset together. It is 0 when there is no label.
        return padLeft + label.getTextWidth() + padRight + borderWidth * 2 + margin + anchorOffset;
    }

    int getHeight() {
        if (label == null) {
            return 0;
        }
        // The vertical counterpart of getWidth, matching outerH in draw; it is 0 when there is no
        // label.
        return padTop + label.getLineHeight() + padBottom + borderWidth * 2 + margin + anchorOffset;
    }
}
