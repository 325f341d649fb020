/*
 * Draws a pointer at the edge of the screen toward a target that lies outside the visible map
 * area. draw tries three sources in order through the navigation session's layers and takes the
 * target's screen point and extents from the first one that gives them. If the target, widened by
 * its extents, falls inside the area set by the anchor and offset setters, nothing is drawn.
 * Otherwise the direction from the area's centre is projected onto the area's border, inset by the
 * icon size. Goal and zone targets get a rotated background bitmap under the icon, the current
 * location gets a two-ring outline with a tip, and only one icon set is held at a time.
 */
package net.quabeto.zenrin.nw.android2.app;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.CoordUtil;
import app.geo.MapController;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;
import app.tiles.GoalMarkerLayer;
import app.tiles.ZoneLayer;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.navi.IconMarker;
import net.quabeto.zenrin.nw.android2.app.navi.NaviLayer2;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

class GoalDirectionOverlay extends OverlayItem {

    /**
     * Icon set for the current-location source; loading it recycles the goal icons, and loading
     * the goal icons recycles it.
     */
    private MapImage currentIcon = null;
    private MapImage goalIcon = null;
    private MapImage goalIconBg = null;

    /**
     * Half-width of the notch on each side of the tip in the drawn outline.
     */
    private static final double gapAngleRad;
    /**
     * Pixel sizes converted from dp and recomputed together by recomputeSizes.
     */
    private static int edgeMarginPx;
    private static int innerRadiusPx;
    private static int outerRadiusPx;
    private static int innerHubPx;
    private static int hubRadiusPx;

    static {
        gapAngleRad = Math.toRadians(15);
        recomputeSizes();
    }

    /**
     * The visible area runs from (anchorX, anchorY) to the view size plus (offsetX, offsetY);
     * bottomInset moves only the centre, down by half its value.
     */
    private int anchorX = 0;
    private int offsetX = 0;
    private int anchorY = 0;
    private int offsetY = 0;
    private int bottomInset = 0;

    private static int getInnerHubPx() {
        return (int) ScreenInfo.dpToPx(16);
    }

    private static int getInnerRadiusPx() {
        return (int) ScreenInfo.dpToPx(12);
    }

    private static int getHubRadiusPx() {
        return (int) ScreenInfo.dpToPx(18);
    }

    private static int getOuterRadiusPx() {
        return (int) ScreenInfo.dpToPx(14);
    }

    private static int getEdgeMarginPx() {
        return (int) ScreenInfo.dpToPx(8);
    }

    /**
     * Package-private so callers can refresh the sizes after a density change; the static block
     * runs it once.
     */
    static void recomputeSizes() {
        edgeMarginPx = getEdgeMarginPx();
        innerRadiusPx = getInnerRadiusPx();
        outerRadiusPx = getOuterRadiusPx();
        innerHubPx = getInnerHubPx();
        hubRadiusPx = getHubRadiusPx();
    }

    /**
     * Each field is cleared before its icon is recycled, so a recycled icon is never left in a
     * field.
     */
    @Override
    public void release() {
        MapImage icon = currentIcon;
        currentIcon = null;

        if (icon != null) {
            icon.recycle();
        }
        icon = goalIcon;
        goalIcon = null;

        if (icon != null) {
            icon.recycle();
        }
        icon = goalIconBg;
        goalIconBg = null;

        if (icon != null) {
            icon.recycle();
        }
    }

    @Override
    public boolean draw(RenderCanvas rc, ViewContext vc, int priority) {
        // Cleared first so it stays false on every early return.
        this.drawn = false;
        MapController controller = MapApplication.getNaviSession();

        if (controller == null) {
            return false;
        }

        // Sources are tried in order: the goal on layer 33, then the zone on layer 10, then a
        // CurrentLocationOverlay on layer 24. A null screen means no source has been found yet.
        OverlayLayer layer = controller.getLayer(33);
        IconMarker marker;
        int[] screen;
        int centerX;
        int centerY;
        int left;
        int top;
        int right;
        int bottom;
        int rotation;
        MapImage icon;
        MapImage bg;

        // The marker's left and top are converted as map coordinates, and its four getters give
        // the icon extents relative to that point.
        if (layer != null && layer instanceof NaviLayer2 && (marker = ((NaviLayer2) layer).getGoal()) != null) {
            screen = vc.toPixel(marker.left, marker.top);
            centerX = screen[0];
            centerY = screen[1];
            left = marker.getLeft();
            top = marker.getTop();
            right = marker.getRight();
            bottom = marker.getBottom();

            if (goalIcon == null) {
                icon = currentIcon;
                currentIcon = null;

                if (icon != null) {
                    icon.recycle();
                }
                goalIcon = MapImage.loadResource("map_icon_goal");
            }
            icon = goalIcon;

            if (goalIconBg == null) {
                goalIconBg = MapImage.loadResource("map_icon_goal_bg");
            }
            bg = goalIconBg;

            // Here rotation holds half the background height; with no background, screen is
            // cleared so the next source is tried.
            if (bg != null) {
                rotation = bg.getHeight() / 2;
            } else {
                rotation = 0;
                screen = null;
            }
        } else {
            bottom = 0;
            centerX = 0;
            centerY = 0;
            left = 0;
            top = 0;
            right = 0;
            rotation = 0;
            bg = null;
            icon = null;
            screen = null;
        }

        if (screen == null) {
            layer = controller.getLayer(10);

            if (layer != null && layer instanceof ZoneLayer) {
                GoalMarkerLayer zone = ((ZoneLayer) layer).getZone();

                if (zone != null) {
                    screen = vc.toPixel(zone.left, zone.top);
                    centerX = screen[0];
                    centerY = screen[1];
                    // The zone getters fill the four extents in the same order as the marker's.
                    left = zone.getOffsetX();
                    top = zone.getOffsetY();
                    right = zone.getHalfWidth();
                    bottom = zone.getAngle();

                    if (goalIcon == null) {
                        icon = currentIcon;
                        currentIcon = null;

                        if (icon != null) {
                            icon.recycle();
                        }
                        goalIcon = MapImage.loadResource("map_icon_goal");
                    }
                    icon = goalIcon;

                    if (goalIconBg == null) {
                        goalIconBg = MapImage.loadResource("map_icon_goal_bg");
                    }
                    bg = goalIconBg;

                    if (bg != null) {
                        rotation = bg.getHeight() / 2;
                    } else {
                        screen = null;
                    }
                }
            }
        }

        double gapAngle = 0.0;
        int innerHub;
        int innerRadius;
        int innerColor;
        int outerRadius;
        int outerColor;

        if (screen == null) {
            layer = controller.getLayer(24);

            if (layer == null) {
                return false;
            }

            OverlayItem[] items = layer.getItems();

            if (items == null) {
                return false;
            }

            outerColor = 0;
            outerRadius = 0;
            innerColor = 0;
            innerRadius = 0;
            innerHub = 0;

            // If there are several CurrentLocationOverlay items, the last one decides. A null last target ends
            // the draw with nothing shown.
            for (OverlayItem item : items) {
                if ((item == null) || !(item instanceof CurrentLocationOverlay)) {
                    continue;
                }

                CurrentLocationOverlay state = (CurrentLocationOverlay) item;
                MapLocation location = state.getLastTarget();

                if (location == null) {
                    return false;
                }

                screen = vc.toPixel(CoordUtil.unwrapLon(location.point.xMilliSec),
                        CoordUtil.unwrapLat(location.point.yMilliSec));
                centerX = screen[0];
                centerY = screen[1];
                // The extents are half the marker bitmap size each way, so left and top are
                // negative.
                right = state.getBitmapWidth() / 2;
                bottom = state.getBitmapHeight() / 2;
                left = -right;
                top = -bottom;

                if (currentIcon == null) {
                    icon = goalIcon;
                    goalIcon = null;

                    if (icon != null) {
                        icon.recycle();
                    }
                    icon = goalIconBg;
                    goalIconBg = null;

                    if (icon != null) {
                        icon.recycle();
                    }
                    currentIcon = MapImage.loadResource("icon_current");
                }
                icon = currentIcon;
                // Outline radii are 14dp for the outer ring with its tip at 18dp, and 12dp for the
                // inner ring with its tip at 16dp; the colors are ARGB ints.
                innerRadius = innerRadiusPx;
                outerRadius = outerRadiusPx;
                innerHub = innerHubPx;
                rotation = hubRadiusPx;
                gapAngle = gapAngleRad;
                innerColor = -9079435;
                outerColor = -1291845633;
            }
        } else {
            gapAngle = 0.0;
            innerColor = 0;
            innerRadius = 0;
            outerRadius = 0;
            outerColor = 0;
            innerHub = 0;
        }

        // A source with no icon loaded or no screen point draws nothing.
        if (icon != null && screen != null) {
            int screenWidth = ViewportBounds.getWidth();
            int screenHeight = ViewportBounds.getHeight();
            int mapRight = screenWidth + offsetX;
            int mapBottom = screenHeight + offsetY;
            // The box grows by the icon extents, so a target whose icon still overlaps the area
            // counts as visible. With extents of ±20 and an area 0 to 1080 wide, x strictly
            // between -20 and 1100 is visible.
            int homeLeftSide = anchorX - right;
            int homeTopSide = anchorY - bottom;
            int homeDstSide = mapRight - left;
            int homeDueSide = mapBottom - top;

            if (centerX > homeLeftSide
                    && centerX < homeDstSide
                    && centerY > homeTopSide
                    && centerY < homeDueSide) {
                return false;
            }

            // Centre of the area; the pointer direction is measured from here.
            int anchorScreenX = (anchorX + mapRight) / 2;
            int anchorScreenY = (anchorY + mapBottom + bottomInset) / 2;
            // Keeps the pointer's centre half the icon size plus an 8dp margin inside each border.
            int iconRadius = rotation / 2;
            int anchorOffsetX = iconRadius + edgeMarginPx;
            int anchorOffsetY = iconRadius + edgeMarginPx;
            int edgeX;
            int edgeY;

            // Project the target direction from the view centre onto the inset view border
            if (centerX <= homeLeftSide) {
                // Left of the area: start on the left inset edge and follow the line from the
                // centre. If that line meets the edge above the top inset or below the bottom
                // inset, y is clamped there and x solved. With centre (540, 960), inset 40 and
                // target (-460, -1040), projectedY is -40, which is above 40, so the point becomes
                // (80, 40).
                edgeX = anchorX + anchorOffsetX;
                long dy = centerY - anchorScreenY;
                long dx = centerX - anchorScreenX;
                int projectedY = (int) ((edgeX - anchorScreenX) * dy / dx + anchorScreenY);
                edgeY = anchorY + anchorOffsetY;

                if (projectedY < edgeY) {
                    edgeX = (int) (dx * (edgeY - anchorScreenY) / dy + anchorScreenX);
                } else {
                    edgeY = mapBottom - anchorOffsetY;

                    if (projectedY <= edgeY) {
                        edgeY = projectedY;
                    } else {
                        edgeX = (int) (dx * (edgeY - anchorScreenY) / dy + anchorScreenX);
                    }
                }
            } else if (centerX < homeDstSide) {
                // The target is within the horizontal range, so it lies above or below; y is fixed
                // to that inset edge and x is found on the line from the centre.
                if (centerY <= homeTopSide) {
                    edgeY = anchorY + anchorOffsetY;
                } else {
                    if (centerY < homeDueSide) {
                        return false;
                    }
                    edgeY = mapBottom - anchorOffsetY;
                }
                edgeX = (int) ((long) (centerX - anchorScreenX) * (edgeY - anchorScreenY) / (centerY - anchorScreenY)
                        + anchorScreenX);
            } else {
                // Right of the area: handled like the left case, using the right inset edge.
                edgeX = mapRight - anchorOffsetX;
                long dy = centerY - anchorScreenY;
                long dx = centerX - anchorScreenX;
                int projectedY = (int) ((edgeX - anchorScreenX) * dy / dx + anchorScreenY);
                edgeY = anchorY + anchorOffsetY;

                if (projectedY < edgeY) {
                    edgeX = (int) (dx * (edgeY - anchorScreenY) / dy + anchorScreenX);
                } else {
                    edgeY = mapBottom - anchorOffsetY;

                    if (projectedY <= edgeY) {
                        edgeY = projectedY;
                    } else {
                        edgeX = (int) (dx * (edgeY - anchorScreenY) / dy + anchorScreenX);
                    }
                }
            }

            // Angle from the centre to the edge point, which points the same way as the target.
            double angle = Math.atan2(edgeY - anchorScreenY, edgeX - anchorScreenX);

            // The background is null whenever the CurrentLocationOverlay source was used, so only the goal and
            // zone sources take this bitmap path. The -90 offset rotates the background by -90
            // degrees when the target is directly to the right.
            if (bg != null) {
                rc.setColor(-1);
                bg.drawCropped(rc, edgeX, edgeY, (int) Math.toDegrees(angle) - 90,
                        edgeX - bg.getWidth() / 2, edgeY - bg.getHeight() / 2);
                icon.drawAt(rc, edgeX - icon.getWidth() / 2, edgeY - icon.getHeight() / 2);
                this.drawn = true;
                return true;
            }

            // Pointer outline: an arc around the icon with a tip towards the target
            rc.setColor(outerColor);
            // Outer outline: 64 steps of (pi - gap)/64 run from the side opposite the target to
            // angle - gap. The tip then lies at distance rotation along angle, and the arc resumes
            // at angle + gap. The 130 points are passed by index, 0 to rc.rotate and 1 to 129 to
            // rc.drawLines.
            double start = angle - 3.141592653589793;
            double step = (3.141592653589793 - gapAngle) / 64.0;
            double cx = edgeX;
            double outer = outerRadius;
            double cy = edgeY;
            rc.rotate(0, (int) (cx + Math.cos(start) * outer), (int) (cy + Math.sin(start) * outer));
            double theta = start;

            for (int i = 1; i < 65; i++) {
                theta += step;
                rc.drawLines(i, (int) (cx + Math.cos(theta) * outer), (int) (cy + Math.sin(theta) * outer));
            }
            double tip = rotation;
            rc.drawLines(65, (int) (cx + Math.cos(angle) * tip), (int) (cy + Math.sin(angle) * tip));
            double resume = angle + gapAngle;
            rc.drawLines(66, (int) (cx + Math.cos(resume) * outer), (int) (cy + Math.sin(resume) * outer));
            theta = resume;

            for (int i = 67; i < 130; i++) {
                theta += step;
                rc.drawLines(i, (int) (cx + Math.cos(theta) * outer), (int) (cy + Math.sin(theta) * outer));
            }
            rc.beginFrame();
            rc.swapBuffers();
            rc.reset();

            // The inner outline uses the same angles with smaller radii and is drawn after the
            // outer one, so it sits on top.
            rc.setColor(innerColor);
            double inner = innerRadius;
            rc.rotate(0, (int) (cx + Math.cos(start) * inner), (int) (cy + Math.sin(start) * inner));
            theta = start;

            for (int i = 1; i < 65; i++) {
                theta += step;
                rc.drawLines(i, (int) (cx + Math.cos(theta) * inner), (int) (cy + Math.sin(theta) * inner));
            }
            double innerTip = innerHub;
            rc.drawLines(65, (int) (cx + Math.cos(angle) * innerTip), (int) (cy + Math.sin(angle) * innerTip));
            rc.drawLines(66, (int) (cx + Math.cos(resume) * inner), (int) (cy + Math.sin(resume) * inner));
            theta = resume;

            for (int i = 67; i < 130; i++) {
                theta += step;
                rc.drawLines(i, (int) (cx + Math.cos(theta) * inner), (int) (cy + Math.sin(theta) * inner));
            }
            rc.beginFrame();
            rc.swapBuffers();
            rc.reset();

            // The icon is drawn last, centred on the edge point.
            rc.setColor(-1);
            icon.drawAt(rc, edgeX - icon.getWidth() / 2, edgeY - icon.getHeight() / 2);
            this.drawn = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isTouchable(ViewContext vc) {
        return true;
    }

    @Override
    public boolean hitTest(int x, int y, ViewContext vc) {
        return false;
    }

    /**
     * Each setter returns true only when the value changed, so a caller can skip a redraw
     * otherwise.
     */
    public boolean setBottomInset(int n) {
        if (bottomInset == n) {
            return false;
        }
        bottomInset = n;
        return true;
    }

    public boolean setAnchorX(int n) {
        if (anchorX == n) {
            return false;
        }
        anchorX = n;
        return true;
    }

    public boolean setOffsetX(int n) {
        if (offsetX == n) {
            return false;
        }
        offsetX = n;
        return true;
    }

    public boolean setAnchorY(int n) {
        if (anchorY == n) {
            return false;
        }
        anchorY = n;
        return true;
    }

    public boolean setOffsetY(int n) {
        if (offsetY == n) {
            return false;
        }
        offsetY = n;
        return true;
    }
}
