/*
 * Draws a direction marker. On each draw call the view context refreshes the marker's screen point
 * (right, bottom), and the marker is skipped when the box around it is outside. Otherwise the
 * arrow image is rotated about that point, and a heading icon is placed arrowLength pixels away in
 * the same direction. The pixel sizes are static, shared by every instance, and stay zero until
 * refreshSizes has run. The heading icon comes from the tile list given to setBadge when one is
 * set, otherwise from the image given to setIcon, while the arrow image is the one passed to the
 * constructor.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.ImageTiles;
import app.display.MapImage;
import app.display.RenderCanvas;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;
import app.map.overlay.LabelledMarker;

/**
 * Marker that draws an arrow and a heading icon around its screen point, rotated by the view's
 * rotation minus its own angle.
 */
class DirectionArrow extends LabelledMarker {
    private static int arrowLength;
    private static int iconSize;
    private static int iconHalf;
    private static int arrowOffset;
    private static int clearance;
    private double angle;
    private float threshold;
    private boolean reached;
    private MapImage fallbackIcon;

    static void refreshSizes() {
        // iconHalf is half of iconSize using integer division, so a converted size of 25 gives 12.
        iconHalf = (iconSize = (int) ScreenInfo.toMapPixels(24.0f)) / 2;
        arrowOffset = (int) ScreenInfo.toMapPixels(67.0f);
        clearance = (int) ScreenInfo.toMapPixels(22.0f);
        arrowLength = (int) ScreenInfo.toMapPixels(45.0f);
    }

    private MapImage arrowIcon;
    private ImageTiles headingIcon;
    private int iconIndex;

    /**
     * Adds the scaled unit vector to (x, y) and truncates each part toward zero; from (100, 200)
     * with unit (0.6, 0.8) and dist 45 this gives (127, 236).
     */
    private static void offsetPoint(int[] dest, int x, int y, double[] unit, double dist) {
        dest[0] = x + ((int) (unit[0] * dist));
        dest[1] = y + ((int) (dist * unit[1]));
    }

    private static void unitVector(double[] out, double radians) {
        out[0] = Math.cos(radians);
        out[1] = Math.sin(radians);
    }

    @Override
    public void setIcon(MapImage icon) {
        this.fallbackIcon = icon;
    }

    @Override
    public void setBadge(ImageTiles iconList, int index) {
        this.headingIcon = iconList;
        this.iconIndex = index;
    }

    /**
     * Acts as a one-shot latch: it returns true only on the first call whose value is at least
     * threshold, then false from then on, since nothing shown clears reached; with threshold 100,
     * calls with 90, 100 and 120 give false, true, false.
     */
    boolean checkReached(float f) {
        if (this.reached) {
            return false;
        }
        if (this.threshold <= f) {
            this.reached = true;
            return true;
        }
        return false;
    }

    DirectionArrow(MapImage icon) {
        super(null, null);
        this.reached = false;
        this.arrowIcon = icon;
    }

    void setAngle(double d) {
        this.angle = d;
    }

    void setThreshold(float f) {
        this.threshold = f;
    }

    @Override
    public boolean draw(RenderCanvas canvas, ViewContext viewContext, int i) {
        this.drawn = false;
        if (!this.visible) {
            return false;
        }
        viewContext.updateScreenPosition(this);
        int totalSize = clearance + arrowLength;
        // The box spans clearance + arrowLength on each side of the screen point. When
        // isOutside accepts it, nothing is drawn and drawn stays false.
        if (BoundingBox2.isOutside(this.right - totalSize, this.bottom - totalSize, this.right + totalSize, this.bottom + totalSize)) {
            return false;
        }
        double[] unitVector = new double[2];
        int[] newLocation = new int[2];
        // rotation is in degrees and angle in radians, so only rotation is converted before
        // subtracting.
        double trueAngle = CommonUtils.normalizeRadians(Math.toRadians(viewContext.rotation) - this.angle);
        unitVector(unitVector, trueAngle);
        offsetPoint(newLocation, this.right, this.bottom, unitVector, arrowLength);
        canvas.setColor(-1);
        if (this.arrowIcon != null) {
            // The angle is truncated to whole degrees and 90 is added, so a trueAngle of pi hands
            // 270 to the arrow.
            int angleDegrees = (int) Math.toDegrees(trueAngle);
            int arrowWidth = this.arrowIcon.getWidth();
            this.arrowIcon.drawCropped(canvas, this.right, this.bottom, angleDegrees + 90, this.right - (arrowWidth / 2), this.bottom - arrowOffset);
        }
        if (this.headingIcon != null) {
            // Subtracting iconHalf centres the iconSize square on the offset point.
            this.headingIcon.drawTileAt(canvas, newLocation[0] - iconHalf, newLocation[1] - iconHalf, iconSize, iconSize, this.iconIndex);
        } else if (this.fallbackIcon != null) {
            this.fallbackIcon.drawScaledAt(canvas, newLocation[0] - iconHalf, newLocation[1] - iconHalf, iconSize, iconSize);
        }
        return true;
    }
}
