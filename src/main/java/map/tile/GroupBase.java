/*
 * Draws a group of RouteArrowPainter segments over several passes and keeps track of which
 * segments succeeded. applyPrimary reads a SignGuide from the transform that TileRenderer builds.
 * From it, it derives the size, flags, tip style and three shifts, then draws the active segments.
 * applyPending, applyOnce or skipPending then handle the pending segments and call commitSegments.
 * Each draw result goes into passedSegments or rejectedSegments, and commitSegments turns those
 * lists into the next active and pending arrays. restoreSegments resets every segment and moves
 * all of them back to pending; applyPrimary does this whenever it cannot draw.
 */
package map.tile;

import app.display.RenderCanvas;
import app.geo.GuideRecord;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

public abstract class GroupBase extends Shape {
    protected int scaledSize;
    protected int flags;
    protected int tipStyle;
    protected int shiftX;
    protected int shiftY;
    protected int shiftZ;
    protected boolean active;
    /**
     * Set by applyPending and applyOnce. Once it is true, applyOnce rejects all pending segments
     * instead of drawing them, and nothing in this class clears it.
     */
    protected boolean processing = false;
    /**
     * Segments that drew in the last committed pass. Both arrays are set to null rather than to an
     * empty array when commitSegments finds nothing for them.
     */
    protected RouteArrowPainter[] activeSegments = null;
    protected RouteArrowPainter[] pendingSegments;
    /**
     * Raw lists that collect draw results between commitSegments calls; commitSegments casts their
     * elements back to RouteArrowPainter.
     */
    protected ArrayList passedSegments;
    protected ArrayList rejectedSegments;

    GroupBase(RouteArrowPainter[] segments) {
        super();
        this.pendingSegments = segments;
        this.passedSegments = new ArrayList();
        this.rejectedSegments = new ArrayList();
    }


    @Override
    public boolean matchForward(RenderCanvas canvas, ViewContext view, MapRenderer renderer, TileRenderer tileRenderer) {
        return false;
    }

    @Override
    public boolean matchBackward(RenderCanvas canvas, ViewContext view, MapRenderer renderer, TileRenderer tileRenderer) {
        return false;
    }

    /**
     * Builds a three-bit mode from which shifts are non-zero and calls the matching draw variant
     * on each segment, passing only the non-zero shifts. Each segment lands in exactly one of the
     * passed or rejected lists, and the method returns true if at least one segment drew.
     */
    protected boolean applyToSegments(RenderCanvas canvas, ViewContext view, MapRenderer renderer, TileRenderer tileRenderer, RouteArrowPainter[] segments) {
        boolean drawn = false;
        int mode = 0;
        // Example: shiftX=3, shiftY=0, shiftZ=-2 gives mode 4|1 = 5, so drawSegmentMarked receives
        // shiftX and shiftZ.
        if (shiftX != 0) mode |= 4;
        if (shiftY != 0) mode |= 2;
        if (shiftZ != 0) mode |= 1;

        switch (mode) {
            case 7:
                for (RouteArrowPainter segment : segments) {
                    if (segment.drawSegmentDetailed(canvas, view, renderer, tileRenderer,
                            scaledSize, flags, tipStyle, shiftX, shiftY, shiftZ)) {
                        passedSegments.add(segment);
                        drawn = true;
                    } else rejectedSegments.add(segment);
                }
                break;
            case 6:
                for (RouteArrowPainter segment : segments) {
                    if (segment.drawSegmentLabeled(canvas, view, renderer, tileRenderer,
                            scaledSize, flags, tipStyle, shiftX, shiftY)) {
                        passedSegments.add(segment);
                        drawn = true;
                    } else rejectedSegments.add(segment);
                }
                break;
            case 5:
                for (RouteArrowPainter segment : segments) {
                    if (segment.drawSegmentMarked(canvas, view, renderer, tileRenderer,
                            scaledSize, flags, tipStyle, shiftX, shiftZ)) {
                        passedSegments.add(segment);
                        drawn = true;
                    } else rejectedSegments.add(segment);
                }
                break;
            case 4:
                for (RouteArrowPainter segment : segments) {
                    if (segment.drawSegmentPlain(canvas, view, renderer, tileRenderer,
                            scaledSize, flags, tipStyle, shiftX)) {
                        passedSegments.add(segment);
                        drawn = true;
                    } else rejectedSegments.add(segment);
                }
                break;
            case 3:
                for (RouteArrowPainter segment : segments) {
                    if (segment.drawSegmentBordered(canvas, view, renderer, tileRenderer,
                            scaledSize, flags, tipStyle, shiftY, shiftZ)) {
                        passedSegments.add(segment);
                        drawn = true;
                    } else rejectedSegments.add(segment);
                }
                break;
            case 2:
                for (RouteArrowPainter segment : segments) {
                    if (segment.drawSegmentOutlined(canvas, view, renderer, tileRenderer,
                            scaledSize, flags, tipStyle, shiftY)) {
                        passedSegments.add(segment);
                        drawn = true;
                    } else rejectedSegments.add(segment);
                }
                break;
            case 1:
                for (RouteArrowPainter segment : segments) {
                    if (segment.drawSegmentStyled(canvas, view, renderer, tileRenderer,
                            scaledSize, flags, tipStyle, shiftZ)) {
                        passedSegments.add(segment);
                        drawn = true;
                    } else rejectedSegments.add(segment);
                }
                break;
            // Mode 0, where all three shifts are zero, uses the shift-free drawSegment.
            default:
                for (RouteArrowPainter segment : segments) {
                    if (segment.drawSegment(canvas, view, renderer, tileRenderer,
                            scaledSize, flags, tipStyle)) {
                        passedSegments.add(segment);
                        drawn = true;
                    } else rejectedSegments.add(segment);
                }
        }
        return drawn;
    }

    /**
     * Each early exit below restores the segments to pending and clears active, so a later
     * applyPending, applyOnce or skipPending call returns at once without drawing.
     */
    public boolean applyPrimary(RenderCanvas canvas, ViewContext view, MapRenderer renderer, TileRenderer tileRenderer) {
        char hint = tileRenderer.getHintChar();
        int opcode = getOpcode();
        int passCount = getPassCount();

        if (tileRenderer.isEnabled() && isKind(hint)) {
            restoreSegments();
            active = false;
            return false;
        }
        // When the current tile is ready, opcodes 130 and 135 do not draw.
        if (renderer.isCurrentTileReady() && (opcode == 130 || opcode == 135)) {
            restoreSegments();
            active = false;
            return false;
        }

        GuideRecord transform = tileRenderer.createTransform(hint, opcode, passCount);
        if (transform == null) {
            restoreSegments();
            active = false;
            return false;
        }

        GuideRecord.SignGuide sign = (GuideRecord.SignGuide) transform.body;
        // The product is truncated toward zero. Example: signCode 12 with textScale 0.5 gives 6,
        // but with textScale 0.05 it gives 0.6, which becomes 0 and triggers the exit below.
        scaledSize = (int) (sign.signCode * MapRenderer.textScale);
        if (scaledSize == 0) {
            restoreSegments();
            active = false;
            return false;
        }

        flags = 0;
        // Bit 1 maps to flag 1 and bit 2 maps to flag 16. Example: signDistance 3 gives flags 17.
        int distFlags = sign.signDistance;
        if ((distFlags & 1) != 0) flags = 1;
        if ((distFlags & 2) != 0) flags |= 16;

        tipStyle = sign.signWidth;
        // Bit 1 takes shiftX from signHeight, bit 8 takes shiftY from signX, and bit 4 takes
        // shiftZ from signY. Example: signType 9 sets shiftX and shiftY and leaves shiftZ 0, so
        // applyToSegments uses mode 6.
        int shiftFlags = sign.signType;
        shiftX = (shiftFlags & 1) != 0 ? sign.signHeight : 0;
        shiftY = (shiftFlags & 8) != 0 ? sign.signX : 0;
        shiftZ = (shiftFlags & 4) != 0 ? sign.signY : 0;

        // Set before the null check so that the pending pass still runs when no segment is active
        // yet.
        active = true;
        if (activeSegments == null) return false;
        return applyToSegments(canvas, view, renderer, tileRenderer, activeSegments);
    }

    /**
     * Draws the pending segments with the parameters applyPrimary stored, then commits, so the new
     * active array holds every segment that passed in either call.
     */
    public boolean applyPending(RenderCanvas canvas, ViewContext view, MapRenderer renderer, TileRenderer tileRenderer) {
        if (pendingSegments == null) {
            commitSegments();
            return false;
        }
        // Returning here skips commitSegments, so any results already in the lists stay there.
        if (!active) return false;
        processing = true;
        boolean drawn = applyToSegments(canvas, view, renderer, tileRenderer, pendingSegments);
        commitSegments();
        return drawn;
    }

    /**
     * applyPrimary hands this value to createTransform as its pass count.
     */
    public int getPassCount() {
        return 3;
    }

    /**
     * Maps opcodes 130, 135 and 137 to 0; 132, 136, 138 and 140 to 1; 142 to 3; and every other
     * opcode to 2.
     */
    public int getCategory() {
        int op = getOpcode();
        if (op == 130 || op == 135 || op == 137) return 0;
        if (op == 132 || op == 136 || op == 138 || op == 140) return 1;
        if (op == 142) return 3;
        return 2;
    }


    /**
     * Moves all pending segments to rejected without drawing them, then commits, so they stay
     * pending while the results of applyPrimary become the new active array.
     */
    public boolean skipPending(RenderCanvas canvas, ViewContext view, MapRenderer renderer, TileRenderer tileRenderer) {
        if (pendingSegments == null) {
            commitSegments();
            return false;
        }
        if (!active) return false;
        for (RouteArrowPainter segment : pendingSegments) {
            rejectedSegments.add(segment);
        }
        commitSegments();
        return false;
    }

    /**
     * Like applyPending, but it draws only while processing is still false; otherwise it rejects
     * every pending segment just as skipPending does.
     */
    public boolean applyOnce(RenderCanvas canvas, ViewContext view, MapRenderer renderer, TileRenderer tileRenderer) {
        if (pendingSegments == null) {
            commitSegments();
            return false;
        }
        if (!active) return false;
        if (processing) {
            for (RouteArrowPainter segment : pendingSegments) {
                rejectedSegments.add(segment);
            }
            commitSegments();
            return false;
        }
        processing = true;
        boolean drawn = applyToSegments(canvas, view, renderer, tileRenderer, pendingSegments);
        commitSegments();
        return drawn;
    }

    /**
     * Requires pendingSegments to be non-null: it moves them to active, enables each one and
     * leaves pending null.
     */
    public void prepare() {
        activeSegments = pendingSegments;
        pendingSegments = null;
        int n = activeSegments.length;
        for (int i = 0; i < n; i++) {
            RouteArrowPainter segment = activeSegments[i];
            segment.enabled = true;
        }
    }

    /**
     * Rebuilds both arrays from the lists and empties the lists, so they are clean for the next
     * pass.
     */
    protected void commitSegments() {
        int count = passedSegments.size();
        if (count > 0) {
            activeSegments = new RouteArrowPainter[count];
            for (int i = 0; i < count; i++) activeSegments[i] = (RouteArrowPainter) passedSegments.get(i);
            passedSegments.clear();
        } else {
            activeSegments = null;
        }

        count = rejectedSegments.size();
        if (count > 0) {
            pendingSegments = new RouteArrowPainter[count];
            for (int i = 0; i < count; i++) pendingSegments[i] = (RouteArrowPainter) rejectedSegments.get(i);
            rejectedSegments.clear();
        } else {
            pendingSegments = null;
        }
    }

    /**
     * Resets every segment, placing active ones ahead of pending ones, and clears both lists. With
     * no segments at all, pendingSegments becomes a zero-length array rather than null.
     */
    public void restoreSegments() {
        int activeCount = activeSegments != null ? activeSegments.length : 0;
        int pendingCount = pendingSegments != null ? pendingSegments.length : 0;
        int total = activeCount + pendingCount;

        RouteArrowPainter[] merged = new RouteArrowPainter[total];
        for (int i = 0; i < activeCount; i++) {
            activeSegments[i].reset();
            merged[i] = activeSegments[i];
        }
        for (int i = 0; i < pendingCount; i++) {
            pendingSegments[i].reset();
            merged[activeCount + i] = pendingSegments[i];
        }

        activeSegments = null;
        pendingSegments = merged;
        passedSegments.clear();
        rejectedSegments.clear();
    }
}
