/*
 * Draws the navigation position marker and decides when it must be drawn again. drawInitial seeds
 * the cached position from PositionManager's location, falling back to the navi location, and
 * takes the heading from PositionManager. draw then refreshes the cache from the navi, except
 * while rerouting, when it repaints from the unchanged cache. needsRedraw compares the cache with
 * the navi's values, and needsRebuild compares it with the sources drawInitial uses. mapRotating
 * records which icon form the last draw chose, so a rerouting repaint reuses it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.geo.CoordUtil;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import app.display.RenderCanvas;

/**
 * Position layer drawn at the navigation location, or at the view center while the UI is closed.
 * It caches posX, posY, baseAngle, lastDirectionMode and mapRotating so that needsRedraw and
 * needsRebuild can detect changes.
 */
class RouteSectionNavi extends PointDirectionLayer
{
    private boolean mapRotating = false;
    private int     lastDirectionMode = -1;
    
    RouteSectionNavi(NaviBase nav){
        // The 1 and the hasPendingRoute() flag go to PointDirectionLayer unchanged; with
        // NaviBase's default the flag is false.
        super(1, nav,nav.hasPendingRoute());
    }

    /**
     * 0 when isUpdateAllowed() is true and isPaused() is false, else 1; with NaviBase's defaults,
     * true and false, it is 0.
     */
    private int getDirectionMode() {
        return (this.navi.isUpdateAllowed() && !this.navi.isPaused()) ? 0 : 1;
    }

    private int getOffsetDistance() {
        return this.navi.getDefaultCount();
    }

    /**
     * NaviBase returns false here, so unless it is overridden the plain icon is drawn and
     * mapRotating stays false.
     */
    private boolean isDisplayable() {
        return this.navi.isReadyForDisplay();
    }

    /**
     * True only after a draw that took the displayable branch, and only while isSkipped() holds;
     * under NaviBase's default isSkipped it stays false.
     */
    private boolean isZoomChanged() {
        return this.navi.isSkipped() && this.mapRotating;
    }

     boolean drawInitial(RenderCanvas canvas, ViewContext vc)
    {
        GeoPoint currentLocation = this.navi.getCurrentLocation();
        GeoPoint actualLocation = null;
        // The short-circuit means getLocation() is asked only when PositionManager has no
        // location; when both exist, the PositionManager point wins.
        if ((currentLocation == null)
                && ((actualLocation = this.navi.getLocation()) == null))
        {
            return false;
        }
        this.posX = CoordUtil.unwrapLon((actualLocation != null ? actualLocation : currentLocation).xMilliSec);
        this.posY = CoordUtil.unwrapLat((actualLocation != null ? actualLocation : currentLocation).yMilliSec);
        // Here baseAngle comes from PositionManager's heading, while draw() sets it to the navi's
        // heading. needsRebuild compares against the former and needsRedraw against the latter.
        this.baseAngle = PositionManager.getInstance().getHeading();
        // Alpha 128 is set on this first pass; draw does not set it again.
        this.alpha = 128;
        lastDirectionMode = getDirectionMode();
        // When the layer is not touchable, the cache is still filled, but mapRotating keeps its
        // old value and false is returned.
        if (this.isTouchable(vc))
        {
            if (isDisplayable())
            {
                mapRotating = true;
                final int[] coords = vc.toPixel(posX, posY);
                final int offset = getOffsetDistance();
                // The icon angle is heading plus view rotation, so heading 90 and rotation 30 give
                // 120. The extra angle is offset plus rotation, 30 with the base offset of 0.
                return drawRouteIcon(canvas, coords[0], coords[1],
                        this.baseAngle + vc.rotation, lastDirectionMode, offset
                                + vc.rotation);
            }
            mapRotating = false;
            final int[] coords = vc.toPixel(posX, posY);
            return drawIconAt(canvas, coords[0], coords[1],
                    this.baseAngle + vc.rotation, lastDirectionMode);
        }
        return false;
    }
    
    public boolean needsRedraw(){
        // No repaint is requested while rerouting, since draw then only repeats the cached marker.
        if (this.navi.isRerouting()) return false;
        final int heading = this.navi.getHeading();
        // On this path only heading, direction mode and the zoom flag are compared; a moving
        // location alone triggers nothing.
        if (this.navi.isUiClosed())
        {
            if (baseAngle != heading) return true;
            if (lastDirectionMode != getDirectionMode()) return true;
            if (isZoomChanged()) return true;
            return false;
        }
        final GeoPoint loc = this.navi.getLocation();
        // A missing navi location means no redraw, even if the heading changed.
        if (loc == null) return false;
        if (posX != CoordUtil.unwrapLon(loc.xMilliSec)) return true;
        if (posY != CoordUtil.unwrapLat(loc.yMilliSec)) return true;
        if (baseAngle != heading) return true;
        if (lastDirectionMode != getDirectionMode()) return true;
        if (isZoomChanged()) return true;
        return false;
    }
    
    boolean needsRebuild()
    {
        GeoPoint loc = null;
        final GeoPoint currentLoc = this.navi.getCurrentLocation();
        if ((currentLoc == null) && ((loc = this.navi.getLocation()) == null))
        {
            return false;
        }
        if (posX != CoordUtil.unwrapLon((loc != null ? loc : currentLoc).xMilliSec))
        {
            return true;
        }
        if (posY != CoordUtil.unwrapLat((loc != null ? loc : currentLoc).yMilliSec))
        {
            return true;
        }
        // After a draw, baseAngle holds the navi heading, so any difference between the two
        // headings makes this return true.
        if (baseAngle != PositionManager.getInstance().getHeading())
        {
            return true;
        }

        if (lastDirectionMode != getDirectionMode())
        {
            return true;
        }
        if (isZoomChanged()){
            return true;
        }
        
        return false;
    }
    @Override
    public boolean draw(RenderCanvas canvas, ViewContext vc, int index)
    {
        // While rerouting, no location or heading is read; the cached posX, posY, baseAngle,
        // lastDirectionMode and mapRotating are repainted as the last draw left them.
        if (this.navi.isRerouting()) {
            if (this.navi.isUiClosed())
            {
                if (this.mapRotating)
                {
                    final int offset = getOffsetDistance();
                    return this.drawPositionWithDirection(canvas, vc, this.baseAngle + vc.rotation,
                            this.lastDirectionMode, vc.rotation + offset);
                }
                return this.drawCurrentPosition(canvas, vc, this.baseAngle + vc.rotation,
                        this.lastDirectionMode);
            }
            if (this.isTouchable(vc)){
                if (this.mapRotating)
                {
                    final int[] coords = vc.toPixel(posX, posY);
                    final int offset = getOffsetDistance();
                    return drawRouteIcon(canvas, coords[0], coords[1],
                            this.baseAngle + vc.rotation, this.lastDirectionMode,
                            vc.rotation + offset);
                }
                final int[] coords = vc.toPixel(posX, posY);
                return drawIconAt(canvas, coords[0], coords[1], this.baseAngle + vc.rotation,
                        this.lastDirectionMode);
            }
            return false;
        }
        int i;
        final int heading = this.navi.getHeading();
        // With the UI closed, the marker is drawn at the view center and posX and posY are left
        // unchanged.
        if (this.navi.isUiClosed())
        {
            this.baseAngle = heading;
            lastDirectionMode = getDirectionMode();
            if (this.isDisplayable())
            {
                this.mapRotating = true;
                i = getOffsetDistance();
                return this
                        .drawPositionWithDirection(canvas, vc, this.baseAngle + vc.rotation,lastDirectionMode, vc.rotation + i);
            }
            this.mapRotating = false;
            return this
                    .drawCurrentPosition(canvas, vc, this.baseAngle + vc.rotation, this.lastDirectionMode);
        }
        GeoPoint loc;
        // A null location returns false before any cached field changes.
        if ((loc = this.navi.getLocation()) == null)
        {
            return false;
        }
        // The cache is updated before the touchability check, so needsRedraw sees the new values
        // even when nothing is drawn.
        posX = CoordUtil.unwrapLon(loc.xMilliSec);
        posY = CoordUtil.unwrapLat(loc.yMilliSec);
        this.baseAngle = heading;
        lastDirectionMode = getDirectionMode();
        if (this.isTouchable(vc))
        {
            if (this.isDisplayable())
            {
                this.mapRotating = true;
                final int[] coords = vc.toPixel(posX, posY);
                i = getOffsetDistance();
                return this.drawRouteIcon(canvas, coords[0], coords[1],
                        this.baseAngle + vc.rotation, lastDirectionMode, vc.rotation
                                + i);
            }
            this.mapRotating = false;
            final int[] coords = vc.toPixel(posX, posY);
            return this.drawIconAt(canvas, coords[0], coords[1], this.baseAngle + vc.rotation,
                    lastDirectionMode);
        }
        return false;
    }
}
