/*
 * Classifies overlap between one note rectangle with a two-legged foot and another item. It
 * records which part was hit in shapeType and what kind of item in targetType. Each update, and
 * isOffScreen, resets both to NONE, then checks in a fixed order and returns on the first hit, so
 * the getters reflect only the latest call. A shape hit yields RECT with NAVI_ICON, another note
 * yields RECT or FOOT with OTHER_POI, and the route icon yields RECT with ROUTE.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.navi.NaviLayerRoute.NaviObjectType;
import net.quabeto.zenrin.nw.android2.app.navi.NaviLayerRoute.NoteShape;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

class NoteRectTester extends BoundingBox2
{
    private NaviObjectType  targetType = NaviObjectType.NONE;
    private NoteShape       shapeType = NoteShape.NONE;
    /**
     * Two int pairs bounding the box; footBounds below holds the foot's shared point at 0 and its
     * leg ends at 1 and 2.
     */
    final int[][]  rectBounds = new int[2][2];
    final int[][]  footBounds = new int[3][2];
    
    /**
     * Sets both fields to BOUNDING_BOX_OUT_SCREEN when the box is off screen, and clears any
     * earlier hit otherwise.
     */
    @Override
    public boolean isOffScreen() {
        this.shapeType = NoteShape.NONE;
        this.targetType = NaviObjectType.NONE;
        if (super.isOffScreen()) {
            shapeType = NoteShape.BOUNDING_BOX_OUT_SCREEN;
            targetType = NaviObjectType.BOUNDING_BOX_OUT_SCREEN;
            return true;
        }
        return false;
    }

    
    void updateFromShape(ScreenPoint point){
        shapeType = NoteShape.NONE;
        targetType = NaviObjectType.NONE;
        if (rectContains(rectBounds[0], rectBounds[1], point.min, point.max)) {
            shapeType = NoteShape.RECT;
            targetType = NaviObjectType.NAVI_ICON;
            return;
        }
    }
    
    /**
     * The first three checks use this box and mark RECT. The last two test the other box against
     * this note's legs and mark FOOT. When both kinds overlap, RECT wins because it is checked
     * first.
     */
    void updateFromRectPair(NoteRectTester testRect){
        shapeType = NoteShape.NONE;
        targetType = NaviObjectType.NONE;
        if (rectContains(rectBounds[0], rectBounds[1], testRect.rectBounds[0], testRect.rectBounds[1])) {
            shapeType = NoteShape.RECT;
            targetType = NaviObjectType.OTHER_POI;
            return;
        }
        if (intersectsSegmentRect(rectBounds[0], rectBounds[1], testRect.footBounds[0], testRect.footBounds[1])) {
            shapeType = NoteShape.RECT;
            targetType = NaviObjectType.OTHER_POI;
            return;
        }
        if (intersectsSegmentRect(rectBounds[0], rectBounds[1], testRect.footBounds[0], testRect.footBounds[2])) {
            shapeType = NoteShape.RECT;
            targetType = NaviObjectType.OTHER_POI;
            return;
        }
        if (intersectsSegmentRect(testRect.rectBounds[0], testRect.rectBounds[1], footBounds[0], footBounds[1])) {
            shapeType = NoteShape.FOOT;
            targetType = NaviObjectType.OTHER_POI;
            return;
        }
        if (intersectsSegmentRect(testRect.rectBounds[0], testRect.rectBounds[1], footBounds[0], footBounds[2])) {
            shapeType = NoteShape.FOOT;
            targetType = NaviObjectType.OTHER_POI;
            return;
        }
    }
    
    /**
     * Same sequence as NoteHitTester.updateTextNoteFromRoute: the origin only when there is no
     * previous icon or it has moved, then the cursor, then edges 3 to 0 and 1 to 2, all marking
     * RECT with ROUTE.
     */
    void updateFromRoute(NaviIconMetrics iconTest, NaviIconMetrics prevIconTest) {
        shapeType = NoteShape.NONE;
        targetType = NaviObjectType.NONE;
        if (prevIconTest == null) {
            if (isInsideExpanded(iconTest.origin, iconTest.getHitRadius(), iconTest.getHitRadiusSquared(), rectBounds[0], rectBounds[1])) {
                shapeType = NoteShape.RECT;
                targetType = NaviObjectType.ROUTE;
                return;
            }
        }
        else if (!prevIconTest.equalsPosition(iconTest)){
            if (isInsideExpanded(iconTest.origin, iconTest.getHitRadius(), iconTest.getHitRadiusSquared(), rectBounds[0], rectBounds[1])) {
                shapeType = NoteShape.RECT;
                targetType = NaviObjectType.ROUTE;
                return;
            }
        }
        if (isInsideExpanded(iconTest.cursor, iconTest.getHitRadius(), iconTest.getHitRadiusSquared(), rectBounds[0], rectBounds[1])) {
            shapeType = NoteShape.RECT;
            targetType = NaviObjectType.ROUTE;
            return;
        }
        if (intersectsSegmentRect(rectBounds[0], rectBounds[1], iconTest.corners[3], iconTest.corners[0])) {
            shapeType = NoteShape.RECT;
            targetType = NaviObjectType.ROUTE;
            return;
        }
        if (intersectsSegmentRect(rectBounds[0], rectBounds[1], iconTest.corners[1], iconTest.corners[2])) {
            shapeType = NoteShape.RECT;
            targetType = NaviObjectType.ROUTE;
            return;
        }
    }

    NoteShape getShapeType() {
        return shapeType;
    }
    NaviObjectType getTargetType() {
        return targetType;
    }
}
