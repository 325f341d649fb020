package app.map.overlay;

import net.quabeto.zenrin.nw.android2.app.navi.NaviIconMetrics;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

/** Collision checker used to place the callout bubble */
class GuideCollisionChecker extends BoundingBox2
{
    private GuideCalloutOverlay.HitType hitType = GuideCalloutOverlay.HitType.NONE;

    /** [0]=bounding box left-top, [1]=bounding box right-bottom */
    int[][] boxCorners = new int[2][2];

    /** [0]=tip, [1]=mid-left, [2]=mid-right */
    int[][] routeCorners = new int[3][2];

    /** Marks the box as out of screen when the base check succeeds */
    @Override public boolean isOffScreen()
    {
        // Reset first, so a false result also clears an earlier ROUTE.
        hitType = GuideCalloutOverlay.HitType.NONE;
        if( super.isOffScreen() )
        {
            hitType = GuideCalloutOverlay.HitType.BOUNDING_BOX_OUT_SCREEN;
            return true;
        }
        return false;
    }

    /** Sets the hit type to ROUTE when the route item touches the bounding box */
    void updateHit( NaviIconMetrics currentRoute, NaviIconMetrics prevRoute )
    {
        // The origin is tested for the first item and whenever its position differs from the
        // previous item's. The cursor is always tested, and each point test is widened by the
        // item's max width and height.
        hitType = GuideCalloutOverlay.HitType.NONE;

        // Level 1: Point-in-rect
        if( prevRoute == null )
        {
            if( BoundingBox2.isInsideExpanded( currentRoute.origin, currentRoute.getHitRadius(), currentRoute.getHitRadiusSquared(), boxCorners[0], boxCorners[1] ) )
            {
                hitType = GuideCalloutOverlay.HitType.ROUTE;
                return;
            }
        }
        else if( !prevRoute.equalsPosition( currentRoute ) )
        {
            if( BoundingBox2.isInsideExpanded( currentRoute.origin, currentRoute.getHitRadius(), currentRoute.getHitRadiusSquared(), boxCorners[0], boxCorners[1] ) )
            {
                hitType = GuideCalloutOverlay.HitType.ROUTE;
                return;
            }
        }

        if( BoundingBox2.isInsideExpanded( currentRoute.cursor, currentRoute.getHitRadius(), currentRoute.getHitRadiusSquared(), boxCorners[0], boxCorners[1] ) )
        {
            hitType = GuideCalloutOverlay.HitType.ROUTE;
            return;
        }

        // Level 2: Edge vs bounding box
        if( BoundingBox2.intersectsSegmentRect( boxCorners[0], boxCorners[1], currentRoute.corners[3], currentRoute.corners[0] ) )
        {
            hitType = GuideCalloutOverlay.HitType.ROUTE;
            return;
        }

        if( BoundingBox2.intersectsSegmentRect( boxCorners[0], boxCorners[1], currentRoute.corners[1], currentRoute.corners[2] ) )
        {
            hitType = GuideCalloutOverlay.HitType.ROUTE;
        }
    }

    GuideCalloutOverlay.HitType getHitType()
    {
        return hitType;
    }
}
