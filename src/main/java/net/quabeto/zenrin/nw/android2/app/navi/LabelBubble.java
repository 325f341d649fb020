/*
 * Draws a speech-bubble label (text plus icon, with a tail aimed at a map point) and searches for
 * a tail direction where it does not collide with other map content. draw projects the anchor to
 * the screen, sizes the bubble, then calls tryPlace for a series of angles; each attempt loads the
 * shared outline checker with the padded rectangle and tail triangle, asks
 * SapaInfoLayer.dispatchHit to classify it, and on success draws the bubble and hands the outline
 * to addPending. angle and lastAngle carry the chosen direction across frames so the bubble stays
 * put as the map rotates.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.display.TextBlock;
import app.geo.CoordUtil;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

class LabelBubble extends TypedBoundsLayer {

    /**
     * Layer that classifies each attempt and collects placed outlines; release nulls it, after
     * which draw returns false at once.
     */
    private SapaInfoLayer owner;
    private TextBlock label;
    private MapImage icon;
    /**
     * Reused by every attempt: setRect and copyPoints overwrite its segment, edges and bounds, and
     * dispatchHit leaves the verdict read through getPoiState.
     */
    private final PoiStateChecker outline = new PoiStateChecker();
    /**
     * angle is the preferred direction set by setAngle; lastAngle is the direction of the last
     * successful placement. Both are subtracted from the view rotation, so they are map-relative,
     * and both start at PI/2.
     */
    private double angle, lastAngle;

    /**
     * Scratch output of computeOffset, overwritten by each placement attempt.
     */
    private final int[] tempPoint = new int[2];

    LabelBubble(SapaInfoLayer owner, String name, MapImage icon, int x, int y) {
        this.left = CoordUtil.unwrapLon(x);
        this.top = CoordUtil.unwrapLat(y);
        this.owner = owner;
        // Sized with the static textSize, which stays 0 until loadDimensions has run.
        this.label = TextBlock.createSizedLine(name, textSize, 0);
        this.icon = icon;
        this.angle = Math.PI / 2;
        this.lastAngle = Math.PI / 2;
        this.visible = true;
    }

    /**
     * Paints the dark outer body and tail first, then a white body inset by borderWidth on every
     * side with the inner tail pl[0..2], so a dark rim of borderWidth remains; text and icon go on
     * top, laid out left to right.
     */
    private void drawBubble(RenderCanvas g, int x1, int y1, int width, int height, int[][] pl) {
        // 本体
        g.setColor(0xff222222);
        g.rotate(0, pl[3][0], pl[3][1]);
        g.drawLines(1, pl[4][0], pl[4][1]);
        g.drawLines(2, pl[5][0], pl[5][1]);
        g.beginFrame();
        g.swapBuffers();
        g.reset();
        g.drawRoundRect(x1, y1, width, height, strokeWidth + borderWidth, strokeWidth + borderWidth);

        int x0 = x1 + borderWidth;
        int y0 = y1 + borderWidth;
        // From here width and height describe the inner white area, which the text and icon
        // centering below relies on.
        width -= (borderWidth + borderWidth);
        height -= (borderWidth + borderWidth);
        g.setColor(0xffffffff);
        g.rotate(0, pl[0][0], pl[0][1]);
        g.drawLines(1, pl[1][0], pl[1][1]);
        g.drawLines(2, pl[2][0], pl[2][1]);
        g.beginFrame();
        g.swapBuffers();
        g.reset();
        g.drawRoundRect(x0, y0, width, height, strokeWidth, strokeWidth);

        if (this.label != null) {
            int tx = x0 + iconLeftMargin;
            // Centers the text line vertically inside the margins, e.g. inner height 40, margins 5
            // and 5, line height 14 gives ty = y0 + 5 + (40 - 5 - 5 - 14) / 2 = y0 + 13.
            int ty = y0 + textTopMargin + (height - textTopMargin - textBottomMargin - this.label.getLineHeight()) / 2;
            g.setColor(0xff222222);
            this.label.drawAt(g, tx, ty);
            // The icon starts after the text plus textRightMargin; if there is no label it starts
            // at the inner left edge.
            x0 = tx + this.label.getTextWidth() + textRightMargin;
        }
        g.setColor(0xffffffff);
        if (this.icon != null) {
            this.icon.drawScaledAt(g, x0, y0 + iconTopMargin + (height - iconTopMargin
                    - iconBottomMargin - iconSize) / 2, iconSize, iconSize);
        }
    }

    /**
     * On false, the caller reads outline.getPoiState(). When isOffScreen() is true, dispatchHit is
     * skipped, so the state is the one left by the previous test.
     */
    private boolean tryPlace(double[] nd, int[][] pl, RenderCanvas g, SapaInfoLayer sl,
            double theta, int width, int height, int ox, int oy, int dx, int dy) {
        computeDirection(nd, theta);
        computeOffset(tempPoint, super.right, super.bottom, nd, ox, oy);
        int a = tempPoint[0] - ox;
        int b = tempPoint[1] - oy;
        setRect(outline, a, b, width, height);
        fillPoints(pl, super.right, super.bottom, tempPoint, nd, dx, dy);
        copyPoints(outline, pl);
        if (outline.isOffScreen()) {
            return false;
        }
        // Only on-screen outlines are hit-tested; a NONE verdict means no collision, so the bubble
        // is drawn and committed.
        sl.dispatchHit(outline);
        if (outline.getPoiState() == SapaInfoLayer.PoiHitType.NONE) {
            drawBubble(g, a, b, width, height, pl);
            sl.addPending(outline);
            return true;
        }
        return false; 
    }

    /**
     * Same geometry as tryPlace but without dispatchHit, so it draws even where the outline
     * collides; it fails only when the outline is off screen. draw uses it only for the
     * last-resort angles.
     */
    private boolean tryPlaceFinal(double[] nd, int[][] pl, RenderCanvas g, SapaInfoLayer sl,
            double theta, int width, int height, int ox, int oy, int dx, int dy) {
        computeDirection(nd, theta);
        computeOffset(tempPoint, super.right, super.bottom, nd, ox, oy);
        int a = tempPoint[0] - ox;
        int b = tempPoint[1] - oy;
        setRect(outline, a, b, width, height);
        fillPoints(pl, super.right, super.bottom, tempPoint, nd, dx, dy);
        copyPoints(outline, pl);
        if (outline.isOffScreen()) {
            return false;
        }
        drawBubble(g, a, b, width, height, pl);
        sl.addPending(outline);
        return true; 
    }

    /**
     * Unit vector for theta; nd is shared with computeOffset and fillPoints in the same attempt.
     */
    private static void computeDirection(double[] nd, double theta) {
        nd[0] = Math.cos(theta);
        nd[1] = Math.sin(theta);
    }

    private static void computeOffset(int[] result, int cx, int cy, double[] nd,
            int ox, int oy) {
        // ox and oy arrive as half the bubble size; adding bubbleOffset gives the distance from
        // anchor to bubble center. Example: a 100x40 bubble with bubbleOffset 24 gives ox 74, oy
        // 44, radius about 86; at theta 0 dx becomes 86, is clamped to 74 and dy is 0, so the
        // caller's left edge is cx + 74 - 50 = cx + 24.
        ox += bubbleOffset;
        oy += bubbleOffset;
        double sqrt = Math.sqrt(ox * ox + oy * oy);

        int dx = (int) (nd[0] * sqrt);
        int dy = (int) (nd[1] * sqrt);

        if (dx > ox) { // around the corner
            dx = ox;
        } else if (dx < -ox) {
            dx = -ox;
        }
        if (dy > oy) {
            dy = oy;
        } else if (dy < -oy) {
            dy = -oy;
        }
        result[0] = cx + dx;
        result[1] = cy + dy;
    }

    // pl[3..5]: outer tail triangle, pl[0..2]: inner tail triangle
    private static void fillPoints(int[][] pl, int dcx, int dcy, int[] ctrlBasePoint,
            double[] nd, int dx, int dy) {
        // (ex, ey) is perpendicular to nd, scaled by dx and dy (30 percent of the bubble size),
        // and sets the width of the tail base.
        double ex = -(double) dx * nd[1];
        double ey = dy * nd[0];
        pl[3][0] = dcx;
        pl[3][1] = dcy;
        // The base is centered on the bubble center, half the perpendicular to each side; pl[3] is
        // the anchor itself.
        pl[4][0] = ctrlBasePoint[0] + (int) (ex * 0.5);
        pl[4][1] = ctrlBasePoint[1] + (int) (ey * 0.5);
        pl[5][0] = pl[4][0] - (int) ex;
        pl[5][1] = pl[4][1] - (int) ey;

        double d = Math.sqrt(ex * ex + ey * ey);
        // Pulls the inner apex toward the base by the fraction 2 * borderWidth / d of the
        // apex-to-base distance, and the inner base ends move inward by borderWidth, so the white
        // tail sits inside the dark one.
        double corner = (d - borderWidth * 2) / d;

        pl[0][0] = ctrlBasePoint[0] - (int) ((ctrlBasePoint[0] - dcx) * corner);
        pl[0][1] = ctrlBasePoint[1] - (int) ((ctrlBasePoint[1] - dcy) * corner);
        ex = -(double) borderWidth * nd[1];
        ey = borderWidth * nd[0];
        pl[1][0] = pl[4][0] - (int) ex;
        pl[1][1] = pl[4][1] - (int) ey;
        pl[2][0] = pl[5][0] + (int) ex;
        pl[2][1] = pl[5][1] + (int) ey;
    }

    /**
     * Stores the outer tail triangle in the checker and grows its bounds to cover the tail as well
     * as the rectangle.
     */
    private static void copyPoints(PoiStateChecker d, int[][] pl) {
        int[][] points = d.edges;
        points[0][0] = pl[3][0];
        points[0][1] = pl[3][1];
        points[1][0] = pl[4][0];
        points[1][1] = pl[4][1];
        points[2][0] = pl[5][0];
        points[2][1] = pl[5][1];
        for (int i = 0; i < 3; i++) {
            d.expandTo(points[i][0], points[i][1]);
        }
    }

    /**
     * Pads the bubble rectangle by NaviRouteLayer.padding on all sides before it is used for hit
     * testing and bounds.
     */
    private static void setRect(PoiStateChecker d, int x, int y, int width, int height) {
        int pad = NaviRouteLayer.padding;
        d.segment[0][0] = x - pad;
        d.segment[0][1] = y - pad;
        d.segment[1][0] = x + width + pad;
        d.segment[1][1] = y + height + pad;
        d.setBounds(d.segment[0][0], d.segment[0][1], d.segment[1][0], d.segment[1][1]);
    }

    /**
     * Setting both values makes the next draw try this direction first.
     */
    void setAngle(double theta) {
        this.lastAngle = this.angle = theta;
    }

    @Override
    public void release() {
        super.release();
        owner = null;
        icon = null;
        TextBlock lbl = label;
        label = null;
        if (lbl != null) {
            lbl.release();
        }
    }

    @Override
    public boolean draw(RenderCanvas g, ViewContext vwc, int loadFlags) {
        drawn = false;

        SapaInfoLayer sl = owner;
        if (!visible || sl == null) {
            return false;
        }

        // Fills right and bottom, which the rest of draw uses as the anchor's screen point.
        vwc.updateScreenPosition(this);

        TextBlock lbl = label;
        MapImage ico = icon;
        if (lbl == null || ico == null) {
            return false;
        }

        int tw = lbl.getTextWidth();
        int lh = lbl.getLineHeight();
        // iconPadding only adds space after the icon; drawBubble does not place anything in it.
        int baseWidth = tw + iconLeftMargin + textRightMargin + iconSize + iconPadding;
        int baseHeight = Math.max(lh + textTopMargin + textBottomMargin,
                iconTopMargin + iconBottomMargin + iconSize);

        int width = baseWidth + borderWidth + borderWidth;
        int height = baseHeight + borderWidth + borderWidth;
        // The bubble center lies at most half its size plus bubbleOffset from the anchor, so the
        // box anchor ± (size + bubbleOffset) holds every placement; if it is outside, no angle can
        // be on screen.
        int extentX = width + bubbleOffset;
        int extentY = height + bubbleOffset;

        int x0 = right - extentX;
        int y0 = bottom - extentY;
        int x1 = right + extentX;
        int y1 = bottom + extentY;

        if (BoundingBox2.isOutside(x0, y0, x1, y1)) {
            return false;
        }

        final int ru2 = width / 2;
        final int rv2 = height / 2;
        final int rx2 = width * 3 / 10;
        final int ry2 = height * 3 / 10;

        double[] normal = new double[2];
        final int[][] pl = new int[6][2];

        final double theta0 = Math.toRadians(vwc.rotation);
        // The first try repeats the last successful map-relative direction at the current view
        // rotation.
        double theta1 = CommonUtils.normalizeRadians(theta0 - this.lastAngle);
        if (tryPlace(normal, pl, g, sl, theta1, width, height, ru2, rv2, rx2, ry2)) {
            this.drawn = true;
            return true;
        }

        // valid1 marks a rejected angle whose verdict is not OTHER_POI, BOUNDING_BOX_OUT_SCREEN or
        // ROUTE; those are preferred fallbacks over angles that hit another POI.
        boolean valid1 = false;
        SapaInfoLayer.PoiHitType r0 = outline.getPoiState();
        boolean hitOtherPoi = r0 == SapaInfoLayer.PoiHitType.OTHER_POI ? true : false;
        if (!hitOtherPoi && r0 != SapaInfoLayer.PoiHitType.BOUNDING_BOX_OUT_SCREEN
                && r0 != SapaInfoLayer.PoiHitType.ROUTE) {
            valid1 = true;
        }
        // fallback angles for the final placement attempts
        double otherPoiTheta = theta1;
        double validTheta = theta1;

        double alpha = theta0 - this.angle;
        double delta = 0.14279966607226333; // PI / 22
        double alpha1 = CommonUtils.normalizeRadians(alpha);
        // Skips an angle equal to the one already tried, which happens when lastAngle equals
        // angle.
        if (alpha1 != theta1) {
            if (tryPlace(normal, pl, g, sl, alpha1, width, height, ru2, rv2, rx2, ry2)) {
                this.lastAngle = this.angle;
                this.drawn = true;
                return true;
            }
            r0 = outline.getPoiState();

            if (r0 == SapaInfoLayer.PoiHitType.OTHER_POI) {
                if (!hitOtherPoi) {
                    hitOtherPoi = true;
                    otherPoiTheta = alpha1;
                }
            }
            else if (r0 == SapaInfoLayer.PoiHitType.BOUNDING_BOX_OUT_SCREEN
                    || r0 == SapaInfoLayer.PoiHitType.ROUTE) {
            }
            else if (!valid1) {
                valid1 = true;
                validTheta = alpha1;
            }
        }

        // Sweeps outward from the preferred angle alternately on both sides in steps of delta up
        // to PI, keeping the first success.
        for (double omega = delta; omega < Math.PI; omega += delta) {
            double alpha2 = CommonUtils.normalizeRadians(alpha - omega);
            if (alpha2 != theta1) {
                if (tryPlace(normal, pl, g, sl, alpha2, width, height, ru2, rv2, rx2, ry2)) {
                    // Since alpha2 = theta0 - (angle + omega), storing angle + omega lets the next
                    // frame reproduce this same direction through theta1.
                    this.lastAngle = CommonUtils.normalizeRadians(this.angle + omega);
                    this.drawn = true;
                    return true;
                }
                r0 = outline.getPoiState();

                if (r0 == SapaInfoLayer.PoiHitType.OTHER_POI) {
                    if (!hitOtherPoi) {
                        hitOtherPoi = true;
                        otherPoiTheta = alpha2;
                    }
                }
                else if (r0 == SapaInfoLayer.PoiHitType.BOUNDING_BOX_OUT_SCREEN
                        || r0 == SapaInfoLayer.PoiHitType.ROUTE) {
                }
                else if (!valid1) {
                    valid1 = true;
                    validTheta = alpha2;
                }
            }

            double alpha3 = CommonUtils.normalizeRadians(alpha + omega);
            if (alpha3 != theta1) {
                if (tryPlace(normal, pl, g, sl, alpha3, width, height, ru2, rv2, rx2, ry2)) {
                    this.lastAngle = CommonUtils.normalizeRadians(this.angle - omega);
                    this.drawn = true;
                    return true;
                }
                r0 = outline.getPoiState();

                if (r0 == SapaInfoLayer.PoiHitType.OTHER_POI) {
                    if (!hitOtherPoi) {
                        hitOtherPoi = true;
                        otherPoiTheta = alpha3;
                    }
                }
                else if (r0 == SapaInfoLayer.PoiHitType.BOUNDING_BOX_OUT_SCREEN
                        || r0 == SapaInfoLayer.PoiHitType.ROUTE) {
                }
                else if (!valid1) {
                    valid1 = true;
                    validTheta = alpha3;
                }
            }
        }

        // Fallback order: first angle with an acceptable verdict, then the first angle that hit
        // another POI, then the original theta1; each is drawn regardless of collisions.
        if (valid1) {
            if (tryPlaceFinal(normal, pl, g, sl, validTheta, width, height, ru2, rv2, rx2, ry2)) {
                this.drawn = true;
                return true;
            }
        }
        if (hitOtherPoi) {
            if (tryPlaceFinal(normal, pl, g, sl, otherPoiTheta, width, height, ru2, rv2, rx2, ry2)) {
                this.drawn = true;
                return true;
            }
        }
        if (tryPlaceFinal(normal, pl, g, sl, theta1, width, height, ru2, rv2, rx2, ry2)) {
            this.drawn = true;
            return true;
        }
        // drawn is still false from the top of draw here, so this reports that no placement was
        // drawn.
        return this.drawn;
    }

    private static int textSize;
    private static int iconLeftMargin; // left of text
    private static int textRightMargin; // right of text
    private static int textTopMargin; // top of text
    private static int textBottomMargin; // bottom of text
    private static int iconSize; // size of image
    private static int iconPadding;
    private static int iconTopMargin; // top of image
    private static int iconBottomMargin; // bottom of image
    private static int strokeWidth;
    private static int borderWidth;
    private static int bubbleOffset;

    /**
     * Converts the layout sizes to map pixels; it must run before any bubble is constructed or
     * drawn, since every size is 0 until then.
     */
    static void loadDimensions() {
        LabelBubble.textSize = (int) ScreenInfo.toMapPixels(12.0f);
        LabelBubble.iconLeftMargin = (int) ScreenInfo.toMapPixels(5.0f);
        LabelBubble.textRightMargin = (int) ScreenInfo.toMapPixels(5.0f);
        LabelBubble.textTopMargin = (int) ScreenInfo.toMapPixels(5.0f);
        LabelBubble.textBottomMargin = (int) ScreenInfo.toMapPixels(5.0f);
        LabelBubble.iconSize = (int) ScreenInfo.toMapPixels(18.0f);
        LabelBubble.iconPadding = (int) ScreenInfo.toMapPixels(3.0f);
        LabelBubble.iconTopMargin = (int) ScreenInfo.toMapPixels(3.0f);
        LabelBubble.iconBottomMargin = (int) ScreenInfo.toMapPixels(3.0f);
        LabelBubble.strokeWidth = (int) ScreenInfo.toMapPixels(2.0f);
        LabelBubble.bubbleOffset = (int) ScreenInfo.toMapPixels(24.0f);
        LabelBubble.borderWidth = (int) ScreenInfo.toMapPixels(1.0f);
    }

    /**
     * Takes over the placement directions from another bubble so a replacement continues in the
     * same direction.
     */
    void copyFrom(LabelBubble source) {
        this.angle = source.angle;
        this.lastAngle = source.lastAngle;
    }

    /**
     * Equal only with identical map position and text; a bubble without a label matches nothing,
     * and a null label on b fails the equals test.
     */
    boolean isSameLabel(LabelBubble b) {
        String s1 = this.label != null ? this.label.getText() : null;
        String s2 = b.label != null ? b.label.getText() : null;
        if (s1 == null) {
            return false;
        }
        return this.left == b.left && this.top == b.top && s1.equals(s2);
    }
}
