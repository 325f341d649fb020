package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Pair;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/**
 * Icon marker drawn beside a route point together with a balloon arrow,
 * turned to a direction where its hit area collides with nothing else.
 */
class DirectionBalloon extends IconMarker {
    /**
     * These sizes are shared by every balloon and stay zero until initCache runs, so initCache
     * must be called before any balloon is drawn.
     */
    private static int iconSize;
    private static int iconHalf;          // icon pixels to the edge of its bounding box
    private static int iconOffsetY;
    private static int marginRadius;      // radius in pixels of the area around the POI
    private static int arrowDistance;     // pixels from the POI to the center of the icon
    private static int arrowTipLength;    // width of the arrow's hit triangle

    /**
     * Layer that runs the hit tests and records the area of each balloon once it is drawn.
     */
    private RouteMarkerLayer owner;
    /**
     * Angle in radians taken from the route sections by setInitialAngle.
     */
    private double baseAngle;            // direction of base vector
    /**
     * Angle the fan search starts from on the next draw. A successful placement shifts it by the
     * slice that worked.
     */
    private double lastAngle;            // last chosen angle
    private BalloonHitTester hitRect;  // hit area tested before drawing
    private MapImage balloonImage;
    /**
     * Reused on every draw and aliased by hitRect.coords, so moving the balloon also moves its hit
     * square.
     */
    public int[] screenPos;

    /**
     * Create a direction balloon marker for a POI.
     * @param poi_index index passed to the icon marker
     * @param owner layer that tests and records the hit areas
     */
    DirectionBalloon(int poi_index, RouteMarkerLayer owner) {
        super(poi_index);
        this.screenPos = new int[2];   // allocate buffer for center position
        this.hitRect = new BalloonHitTester();
        this.owner = owner;
    }

    /**
     * Calculate and cache image sizes.
     */
    static void initCache() {
        final int iconExtent = 24;  // icon width or height
        // Each size is given in display units and converted to map pixels here, so the cache must
        // be rebuilt when the screen scale changes.
        iconSize = (int)ScreenInfo.toMapPixels(iconExtent);
        iconHalf = iconSize / 2;
        iconOffsetY = (int)ScreenInfo.toMapPixels(58);
        marginRadius = (int)ScreenInfo.toMapPixels(20);
        arrowDistance = (int)ScreenInfo.toMapPixels(38);
        arrowTipLength = (int)ScreenInfo.toMapPixels(18);
    }

    /**
     * Test the position and angle and draw the balloon arrow if it is free.
     * @param nd buffer for the direction vector
     * @param graphics draw context
     * @param angle angle at which to draw arrow
     * @param marginPixels nonvalid distance from center
     * @param testRadiusSq square of distance from POI that must be free of objects
     * @return true if arrow is drawn
     */
    private boolean tryPlace(double[] nd, RenderCanvas graphics, double angle,
                             int marginPixels, int testRadiusSq) {
        // The steps must run in this order. The direction sets the center, the center sets the
        // square, and the triangle is added to the same tester before any hit test.
        computeDirection(nd, angle);
        computeScreenPos(screenPos, right, bottom, nd);
        setupHitRect(hitRect, screenPos, marginPixels, testRadiusSq);
        fillVertices(hitRect, right, bottom, screenPos, nd);
        // Stops before any hit test when isOffScreen reports true. Nothing is dispatched or recorded
        // in that case.
        if (hitRect.isOffScreen()) {
            return false;
        }
        owner.dispatchHits(hitRect);
        if (hitRect.getBalloonHit() == RouteMarkerLayer.BalloonHitType.NONE) {
            drawArrow(graphics, screenPos, right, bottom, angle, iconName, balloonImage);
            // The area is recorded only after drawing, so balloons placed later avoid this one.
            owner.notifyNode(hitRect);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draw an arrow at a POI in a specified direction.
     * @param graphics draw context
     * @param screenPos icon center position
     * @param x POI x in screen pixels
     * @param y POI y in screen pixels
     * @param angle angle
     * @param iconName name of the icon to draw
     * @param image balloon image, may be null
     */
    private static void drawArrow(RenderCanvas graphics, int[] screenPos, int x, int y,
                                  double angle, final String iconName, final MapImage image) {
        graphics.setColor(0xffffffff);
        if (image != null) {
            final int width = image.getWidth();
            // Rotates the balloon image so that angle 0, pointing right, gives 90 degrees.
            final int degrees = (int)Math.toDegrees(angle) + 90;
            final int centerX = x - width / 2;
            final int centerY = y - iconOffsetY;
            image.drawCropped(graphics, x, y, degrees, centerX, centerY);
        }
        final Pair<Bitmap, Rect> icon = lookupIcon(iconName);
        final Rect r_src = icon.second;
        // The icon is centered on the balloon center, not on the POI, and is always iconSize
        // square.
        final Rect r_dst = new Rect();
        final int px = screenPos[0];
        final int py = screenPos[1];

        r_dst.left = px - iconHalf;
        r_dst.top = py - iconHalf;
        r_dst.right = r_dst.left + iconSize;
        r_dst.bottom = r_dst.top + iconSize;

        final Canvas cvt = graphics.getCanvas();
        cvt.drawBitmap(icon.first, r_src, r_dst, null);
    }

    /**
     * Compute coordinates of the center of the balloon.
     * @param result buffer to hold center
     * @param ptX POI x in screen pixels
     * @param ptY POI y in screen pixels
     * @param nd direction vector
     */
    private static void computeScreenPos(int[] result, int ptX, int ptY, double[] nd) {
        // Screen y grows downward, so a positive angle moves the center below the POI. For
        // example, angle 0 with arrowDistance 38 puts the center 38 pixels to the right.
        result[0] = ptX + (int)(arrowDistance * nd[0]);
        result[1] = ptY + (int)(arrowDistance * nd[1]);
    }

    /**
     * Compute vector at the given angle and place it in an array of double.
     * @param nd place to receive vector
     * @param angle angle
     */
    private static void computeDirection(double[] nd, double angle) {
        nd[0] = Math.cos(angle);
        nd[1] = Math.sin(angle);
    }

    /**
     * Set up a balloon bounding rectangle.
     * @param rect rectangle to set up
     * @param result balloon center position
     * @param marginRadius radius of circle about POI that must not have overlaps
     * @param radiusSq square of radius of circle about POI that cannot have overlays
     */
    private static void setupHitRect(BalloonHitTester rect, int[] result,
                                     int marginRadius, int radiusSq) {
        // Holds a reference to the caller's array, not a copy.
        rect.coords = result;
        rect.setRadius(marginRadius, radiusSq);
        int[] coords = rect.coords;
        final int xValue = coords[0];
        // Builds a square of side 2 * radius centered on the balloon, using radius as setRadius
        // left it.
        final int x1 = xValue - rect.radius;
        final int y1 = coords[1] - rect.radius;
        final int x2 = coords[0] + rect.radius;
        final int y2 = coords[1] + rect.radius;
        rect.setBounds(x1, y1, x2, y2);
    }

    /**
     * Fill in the vertices of the arrow for hit testing.
     * @param rect rectangle
     * @param x POI x in pixels
     * @param y POI y in pixels
     * @param result arrow center point
     * @param nd direction vector
     */
    private static void fillVertices(BalloonHitTester rect, int x, int y,
                                     int[] result, double[] nd) {
        // Perpendicular of length arrowTipLength. The two base corners lie half of it on either
        // side of the balloon center.
        double b_x = (double)arrowTipLength * -nd[1];       // perpendicular vector, X
        double b_y = (double)arrowTipLength * nd[0];        // perpendicular vector, Y
        // The triangle's tip is the POI. For example, at angle 0 with arrowTipLength 18, the base
        // corners are (cx, cy+9) and (cx, cy-9).
        rect.corners[0][0] = x;
        rect.corners[0][1] = y;
        rect.corners[1][0] = result[0] + (int)(0.5 * b_x);
        rect.corners[1][1] = result[1] + (int)(0.5 * b_y);
        rect.corners[2][0] = rect.corners[1][0] - (int)b_x;
        rect.corners[2][1] = rect.corners[1][1] - (int)b_y;
        for (int i = 0; i < 3; i++) {
            rect.expandTo(rect.corners[i][0], rect.corners[i][1]);
        }
    }

    /**
     * If the POI is in view, place the balloon.
     * Tries the last angle, the base angle, then angles in a fan on both sides of it.
     * @param canvas draw context
     * @param viewContext view context
     * @param showInfoId point id (unused)
     * @return true if the balloon was drawn
     */
    @Override
    public boolean draw(RenderCanvas canvas, final ViewContext viewContext, final int showInfoId) {
        boolean anyDrawn = false;
        final int enabledExtraBorder = NaviRouteLayer.padding;
        final int disabledExtraBorder = NaviRouteLayer.margin;
        // Reads the previous frame's result before it is reset. A balloon shown last frame is
        // tested with padding, one not shown with margin.
        final int extraBorder = drawn ?
                enabledExtraBorder : disabledExtraBorder;
        drawn = false;
        if (!visible || viewContext.inZone) {
            return false;
        }
        viewContext.updateScreenPosition(this);
        // Box big enough to hold the balloon in any direction: the arrow length plus the margin
        // around the POI.
        final int halfLength = marginRadius + arrowDistance;
        final int left = this.right - halfLength;
        final int right = this.right + halfLength;
        final int top = this.bottom - halfLength;
        final int bottom = this.bottom + halfLength;
        if (BoundingBox2.isOutside(left, top, right, bottom)) {
            return false;
        }

        double[] nd = new double[2];
        final int noArrowRadius = marginRadius + extraBorder;
        int testRadiusSq = noArrowRadius * noArrowRadius;
        final double preferredNearAngle = Math.toRadians(viewContext.rotation);
        // The first try is the last angle used. Later tries skip any angle equal to it so the same
        // position is not tested twice.
        final double deltaAngle = CommonUtils.normalizeRadians(preferredNearAngle - lastAngle);
        if (tryPlace(nd, canvas, deltaAngle, noArrowRadius, testRadiusSq)) {
            anyDrawn = true;
        } else {        // still not drawn
            final double gridAngle = preferredNearAngle - baseAngle;
            double gridA = CommonUtils.normalizeRadians(gridAngle);
            if (gridA != deltaAngle &&
                    tryPlace(nd, canvas, gridA, noArrowRadius, testRadiusSq)) {
                anyDrawn = true;
                // Records the base angle once the grid direction succeeds.
                lastAngle = baseAngle;
            } else {
                final double sliceUnit = 0.14279966607226333;   // about pi / 22
                // Steps on alternating sides of the grid angle, moving out by about pi/22 each
                // time. The exact opposite direction, pi, is left for the last try below.
                for (double slice = sliceUnit; slice < Math.PI; slice += sliceUnit) {
                    double curAngle = CommonUtils.normalizeRadians(gridAngle + slice);
                    if (curAngle != deltaAngle &&
                            tryPlace(nd, canvas, curAngle, noArrowRadius, testRadiusSq)) {
                        anyDrawn = true;
                        lastAngle = CommonUtils.normalizeRadians(baseAngle - slice);
                        break;
                    }
                    curAngle = CommonUtils.normalizeRadians(gridAngle - slice);
                    if (curAngle != deltaAngle &&
                            tryPlace(nd, canvas, curAngle, noArrowRadius, testRadiusSq)) {
                        anyDrawn = true;
                        lastAngle = CommonUtils.normalizeRadians(baseAngle + slice);
                        break;
                    }
                }
                if (!anyDrawn) {
                    final double curAngle = CommonUtils.normalizeRadians(gridAngle + Math.PI);
                    if (curAngle != deltaAngle &&
                            tryPlace(nd, canvas, curAngle, noArrowRadius, testRadiusSq)) {
                        anyDrawn = true;
                        lastAngle = CommonUtils.normalizeRadians(baseAngle - Math.PI);
                    }
                }
            }
        }
        // The result carries into the next frame's choice of border.
        drawn = anyDrawn;
        return anyDrawn;
    }

    /**
     * Set the base direction from the route sections near this marker.
     * @param sections route sections
     * @param ndx index passed to the angle computation
     */
    public void setInitialAngle(SectionLayer[] sections, int ndx) {
        // Both angles start equal, so the first draw tries the base direction.
        baseAngle = RouteMarkerLayer.computeAngle(left, top, sections, ndx);
        lastAngle = baseAngle;
    }

    /**
     * Set the image used to draw the balloon.
     * @param image balloon bitmap image
     */
    public void setImage(MapImage image) {
        balloonImage = image;
    }
}
