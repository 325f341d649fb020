/*
 * Hit-tests one note, made of a text box and a two-legged foot, against other map items and
 * records the outcome in noteType. textRects holds the two points passed as the box bounds.
 * footRects holds a shared start point and two end points, giving legs 0 to 1 and 0 to 2. Every
 * update, and isOffScreen, first resets noteType to NONE, then checks in a fixed order and stops
 * at the first hit, so getNoteType reflects only the most recent call. Text updates report
 * NOTE_TEXT, and foot updates report NOTE_FOOT.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.navi.NaviObjectLayer.BalloonPart;
import net.quabeto.zenrin.nw.android2.util.BoundingBox2;

class NoteHitTester extends BoundingBox2
{
    private BalloonPart  noteType = BalloonPart.NONE;
    /**
     * Two int pairs used as the two bounds of the text box in every rect and segment test.
     */
    final int[][]  textRects = new int[2][2];
    /**
     * Index 0 is the foot's shared point; indexes 1 and 2 end its two legs.
     */
    final int[][]  footRects = new int[3][2];
    
    /**
     * Checks this note's text box against the other note's box, then against each of its foot
     * legs. The other note's text against this note's legs is tested separately, by
     * updateFootNoteFromPoint.
     */
    void updateTextNoteFromPoi(NoteHitTester poiText){
        noteType = BalloonPart.NONE;
        if (rectContains(textRects[0], textRects[1], poiText.textRects[0], poiText.textRects[1])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
        if (intersectsSegmentRect(textRects[0], textRects[1], poiText.footRects[0], poiText.footRects[1])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
        if (intersectsSegmentRect(textRects[0], textRects[1], poiText.footRects[0], poiText.footRects[2])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
    }
    
    void updateTextNoteFromShape(ScreenPoint point){
        noteType = BalloonPart.NONE;
        if (rectContains(textRects[0], textRects[1], point.min, point.max)) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
    }

    
    /**
     * Tests the label's circle at coords, using both radius and radiusSquared, against the text
     * box, then the label's corner segments 0 to 1 and 0 to 2.
     */
    void updateTextNoteFromLabel(BalloonHitTester balloonTest) {
        noteType = BalloonPart.NONE;
        if (isInsideExpanded(balloonTest.coords, balloonTest.radius, balloonTest.radiusSquared, textRects[0], textRects[1])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
        if (intersectsSegmentRect(textRects[0], textRects[1], balloonTest.corners[0], balloonTest.corners[1])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
        if (intersectsSegmentRect(textRects[0], textRects[1], balloonTest.corners[0], balloonTest.corners[2])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
    }
    
    /**
     * The icon origin is tested only when there is no previous icon or the previous one sits at a
     * different position. When prevIconTest equalsPosition, that test is skipped and the cursor
     * circle, then edges 3 to 0 and 1 to 2, decide. For example, an unmoved icon whose origin
     * alone overlaps the box leaves NONE.
     */
    void updateTextNoteFromRoute(NaviIconMetrics iconTest, NaviIconMetrics prevIconTest) {
        noteType = BalloonPart.NONE;
        if (prevIconTest == null) {
            if (isInsideExpanded(iconTest.origin, iconTest.getHitRadius(), iconTest.getHitRadiusSquared(), textRects[0], textRects[1])) {
                noteType = BalloonPart.NOTE_TEXT;
                return;
            }
        }
        else if (!prevIconTest.equalsPosition(iconTest)){
            if (isInsideExpanded(iconTest.origin, iconTest.getHitRadius(), iconTest.getHitRadiusSquared(), textRects[0], textRects[1])) {
                noteType = BalloonPart.NOTE_TEXT;
                return;
            }
        }
        if (isInsideExpanded(iconTest.cursor, iconTest.getHitRadius(), iconTest.getHitRadiusSquared(), textRects[0], textRects[1])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
        if (intersectsSegmentRect(textRects[0], textRects[1], iconTest.corners[3], iconTest.corners[0])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
        if (intersectsSegmentRect(textRects[0], textRects[1], iconTest.corners[1], iconTest.corners[2])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
    }

    BalloonPart getNoteType() {
        return noteType;
    }
    
    /**
     * Point test on the text box alone; it neither reads nor changes noteType.
     */
    boolean isPointInText(int x, int y){
        return containsPoint(textRects[0], textRects[1], x, y);
    }
    /**
     * Resets noteType even when the box is on screen, so an earlier hit is cleared;
     * BOUNDING_BOX_OUT_SCREEN lasts only until the next update call.
     */
    @Override
    public boolean isOffScreen() {
        this.noteType = BalloonPart.NONE;
        if (super.isOffScreen()) {
            noteType = BalloonPart.BOUNDING_BOX_OUT_SCREEN;
            return true;
        }
        return false;
    }
    /**
     * Marks NOTE_FOOT when either foot leg passes near the balloon center, with radiusSquared as the
     * distance argument.
     */
    void updateFootNoteFromPoi(BalloonHitArea balloonTest){
        noteType = BalloonPart.NONE;
        
        if (isNearSegment(balloonTest.center, balloonTest.radiusSquared, footRects[0], footRects[1])) {
            this.noteType = BalloonPart.NOTE_FOOT;
            return;
        }
        if (isNearSegment(balloonTest.center, balloonTest.radiusSquared, footRects[0], footRects[2])) {
            this.noteType = BalloonPart.NOTE_FOOT;
            return;
        }
    }
    /**
     * Mirror of updateTextNoteFromPoi: the other note's text box against this note's two foot
     * legs.
     */
    void updateFootNoteFromPoint(NoteHitTester poiText){
        noteType = BalloonPart.NONE;
        
        if (intersectsSegmentRect(poiText.textRects[0], poiText.textRects[1], footRects[0], footRects[1])) {
            this.noteType = BalloonPart.NOTE_FOOT;
            return;
        }
        if (intersectsSegmentRect(poiText.textRects[0], poiText.textRects[1], footRects[0], footRects[2])) {
            this.noteType = BalloonPart.NOTE_FOOT;
            return;
        }
    }
    /**
     * Uses the shape's min and max as the box and this note's two foot legs as the segments.
     */
    void updateFootNoteFromShape(ScreenPoint shape){
        noteType = BalloonPart.NONE;
        
        if (intersectsSegmentRect(shape.min, shape.max, footRects[0], footRects[1])) {
            this.noteType = BalloonPart.NOTE_FOOT;
            return;
        }
        if (intersectsSegmentRect(shape.min, shape.max, footRects[0], footRects[2])) {
            this.noteType = BalloonPart.NOTE_FOOT;
            return;
        }
    }
    /**
     * Same two foot legs as updateFootNoteFromPoi, but anchored on coords with radiusSquared as the
     * distance.
     */
    void updateFootNoteFromLabel(BalloonHitTester balloonTest){
        noteType = BalloonPart.NONE;
        
        if (isNearSegment(balloonTest.coords, balloonTest.radiusSquared, footRects[0], footRects[1])) {
            this.noteType = BalloonPart.NOTE_FOOT;
            return;
        }
        if (isNearSegment(balloonTest.coords, balloonTest.radiusSquared, footRects[0], footRects[2])) {
            this.noteType = BalloonPart.NOTE_FOOT;
            return;
        }
    }
 
    /**
     * Same order of tests as updateTextNoteFromLabel, but the circle is centered on the sign's
     * center.
     */
    void updateTextNoteFromSign(BalloonHitArea balloonTest) {
        noteType = BalloonPart.NONE;
        if (isInsideExpanded(balloonTest.center, balloonTest.radius, balloonTest.radiusSquared, textRects[0], textRects[1])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
        if (intersectsSegmentRect(textRects[0], textRects[1], balloonTest.corners[0], balloonTest.corners[1])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
        if (intersectsSegmentRect(textRects[0], textRects[1], balloonTest.corners[0], balloonTest.corners[2])) {
            noteType = BalloonPart.NOTE_TEXT;
            return;
        }
    }

}
