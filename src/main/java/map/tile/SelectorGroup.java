package map.tile;

import app.display.RenderCanvas;
import app.geo.GuideRecord;
import app.geo.MapRenderer;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;

/**
 * Group of route lines that share the same route id, drawn with the sign
 * settings of one transform.
 */
class SelectorGroup extends GroupBase {

    public SelectorGroup(RouteArrowPainter[] children) {
        super(children);
    }

    // -----------------------------------------------------------------------
    // Grouping by route id
    // -----------------------------------------------------------------------

    /**
     * Groups an array of {@link RouteLine}s by their <code>getRouteId()</code>
     * and returns one <code>SelectorGroup</code> per distinct id, in order of
     * first appearance, with the id's low byte as its opcode. Returns
     * <code>null</code> if the input is null or empty.
     */
    public static SelectorGroup[] groupByKind(RouteLine[] arrows) {
        // A null array gives null. An empty array also ends as null, at the size check below.
        if (arrows == null) {
            return null;
        }

        ArrayList<Integer> kns = new ArrayList<>();
        ArrayList<ArrayList<RouteLine>> groups = new ArrayList<>();

        // Ids and groups share an index, so group i always holds the lines whose id is kns.get(i).
        for (RouteLine arrow : arrows) {
            int kn = arrow.getRouteId();
            boolean found = false;
            int size = kns.size();
            // A linear search over the ids seen so far keeps first-appearance order. The cost
            // grows with the number of lines times the number of distinct ids.
            for (int i = 0; i < size; i++) {
                // Unboxing to int makes the comparison by value; comparing two Integer objects
                // with == would test identity.
                int foundKn = kns.get(i);
                if (kn == foundKn) {
                    groups.get(i).add(arrow);
                    found = true;
                    break;
                }
            }

            if (!found) {
                kns.add(kn);
                ArrayList<RouteLine> group = new ArrayList<>();
                group.add(arrow);
                groups.add(group);
            }
        }

        int size = kns.size();
        if (size <= 0) {
            return null;
        }

        SelectorGroup[] result = new SelectorGroup[size];
        for (int i = 0; i < size; i++) {
            int kn = kns.get(i);
            ArrayList<RouteLine> group = groups.get(i);
            int c = group.size();

            if (c > 0) {
                RouteLine[] arrs = new RouteLine[c];
                for (int j = 0; j < c; j++) {
                    arrs[j] = group.get(j);
                }

                result[i] = new SelectorGroup(arrs);
                // Only the low byte of the id becomes the opcode. Ids 0x101 and 0x001 therefore
                // stay in separate groups but share opcode 1.
                result[i].opcode = (byte)(kn & 0xFF);
            } else {
                result[i] = null;
            }
        }

        return result;
    }

    // -----------------------------------------------------------------------
    // Shared helper for the apply variants
    // -----------------------------------------------------------------------

    /**
     * Draws each segment with the current sign settings and sorts it into the
     * passed or rejected list. Uses the shifted drawing call when
     * <code>shiftX</code> is non-zero.
     */
    @Override
    protected boolean applyToSegments(RenderCanvas c, ViewContext i,
            MapRenderer r, TileRenderer k,
            RouteArrowPainter[] segments) {
        boolean result = false;

        // shiftX picks which drawing call is used. Both branches append to passedSegments and
        // rejectedSegments without clearing them first.
        if (shiftX != 0) {
            for (RouteArrowPainter row : segments) {
                boolean gSeg = row.drawSegmentPlain(c, i, r, k, scaledSize, flags, tipStyle, shiftX);
                if (gSeg) {
                    passedSegments.add(row);
                    result = true;
                } else {
                    rejectedSegments.add(row);
                }
            }
        } else {
            for (RouteArrowPainter row : segments) {
                boolean gSeg = row.drawSegment(c, i, r, k, scaledSize, flags, tipStyle);
                if (gSeg) {
                    passedSegments.add(row);
                    result = true;
                } else {
                    rejectedSegments.add(row);
                }
            }
        }

        return result;
    }

    // -----------------------------------------------------------------------
    // apply* methods
    // -----------------------------------------------------------------------

    /**
     * Reads the sign settings from the transform's <code>SignGuide</code>
     * (<code>scaledSize</code>, <code>flags</code>, <code>tipStyle</code>,
     * <code>shiftX</code>) and draws the active segments. Without a transform
     * or with a scaled size of 0, the segments are restored and the group
     * becomes inactive.
     */
    @Override
    public boolean applyPrimary(RenderCanvas c, ViewContext i,
            MapRenderer r, TileRenderer k) {
        char hint = k.getHintChar();
        int code = this.getOpcode();
        int passCount = this.getPassCount();
        GuideRecord trans = k.createTransform(hint, code, passCount);
        
        if (trans == null) {
            this.restoreSegments();
            this.active = false;
            return false;
        }

        GuideRecord.SignGuide extra = (GuideRecord.SignGuide)trans.body;
        // The size truncates toward zero. signCode 12 at textScale 1.5 gives 18, but at 0.05 it
        // gives 0, which disables the group.
        int size = (int)(extra.signCode * MapRenderer.textScale);
        // The size is stored before the zero check, so an inactive group keeps scaledSize 0.
        this.scaledSize = size;

        if (size == 0) {
            this.restoreSegments();
            this.active = false;
            return false;
        }

        // Bit 0 of the guide value maps to flag 0x01, bit 1 to flag 0x10.
        int flagBits = 0;
        // Example: a value of 3 yields flags 0x11; all higher bits are dropped.
        int options = extra.signDistance;

        if ((options & 1) != 0) {
            flagBits |= 1;
        }

        if ((options & 2) != 0) {
            flagBits |= 0x10;
        }

        this.flags = flagBits;
        this.tipStyle = extra.signWidth;

        int signType = extra.signType;
        // Bit 0 of the sign type enables a horizontal shift by signHeight. Otherwise the shift is
        // cleared, so an earlier value does not carry over.
        if ((signType & 1) != 0) {
            this.shiftX = extra.signHeight;
        } else {
            this.shiftX = 0;
        }

        // The group becomes active even when activeSegments is null, so later pending passes still
        // draw.
        this.active = true;

        RouteArrowPainter[] segments = this.activeSegments;
        boolean result;
        if (segments == null) {
            result = false;
        } else {
            result = this.applyToSegments(c, i, r, k, segments);
        }

        return result;
    }

    /**
     * Draws the pending segments with the current sign settings, then commits.
     * Without pending segments it only marks processing and commits; when
     * inactive it does nothing.
     */
    @Override
    public boolean applyPending(RenderCanvas c, ViewContext i,
            MapRenderer r, TileRenderer k) {
        RouteArrowPainter[] pending = this.pendingSegments;
        boolean result;

        // The null check comes before the active check, so an inactive group with nothing pending
        // still marks processing and commits.
        if (pending == null) {
            this.processing = true;
            this.commitSegments();
            result = false;
        } else if (!this.active) {
            result = false;
        } else {
            // Processing is set before drawing, and commitSegments runs only after applyToSegments
            // has filled the passed and rejected lists.
            this.processing = true;
            result = this.applyToSegments(c, i, r, k, pending);
            this.commitSegments();
        }

        return result;
    }

    /**
     * Moves all pending segments to the rejected list, then commits.
     * Always returns false.
     */
    @Override
    public boolean skipPending(RenderCanvas c, ViewContext i,
            MapRenderer r, TileRenderer k) {
        RouteArrowPainter[] pending = this.pendingSegments;

        if (pending == null) {
            this.processing = true;
            this.commitSegments();
            return false;
        } else if (!this.active) {
            return false;
        } else {
            // Skipping draws nothing: every pending segment is counted as rejected.
            for (RouteArrowPainter seg : pending) {
                this.rejectedSegments.add(seg);
            }

            this.processing = true;
            this.commitSegments();
            return false;
        }
    }

    /**
     * Applies pending segments once:
     * <ul>
     *   <li>pending is null -> set processing, commitSegments(), return false</li>
     *   <li>not active -> return false</li>
     *   <li>processing already -> move pending to rejected,
     *       commitSegments(), return false</li>
     *   <li>otherwise -> set processing, applyToSegments(c, i, r, k, pending),
     *       commitSegments(), return result</li>
     * </ul>
     */
    @Override
    public boolean applyOnce(RenderCanvas c, ViewContext i,
            MapRenderer r, TileRenderer k) {
        RouteArrowPainter[] pending = this.pendingSegments;

        if (pending == null) {
            this.processing = true;
            this.commitSegments();
            return false;
        } else if (!this.active) {
            return false;
        } else if (this.processing) {
            for (RouteArrowPainter seg : pending) {
                this.rejectedSegments.add(seg);
            }

            this.commitSegments();
            return false;
        } else {
            this.processing = true;
            boolean result = this.applyToSegments(c, i, r, k, pending);
            this.commitSegments();
            return result;
        }
    }

}
