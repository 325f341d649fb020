package map.tile;

import java.util.ArrayList;

/**
 * Contour lines built from shape edges. id holds the level the line was built for.
 */
class ContourPolyline extends PolylineBase {

    int id;

    ContourPolyline(int contourId) {
        reset();
        this.id = contourId;
    }

    /**
     * Builds contour polylines, one item per level.
     * For each level, collects the edges of all shapes of that level (the closing edge
     * too for rings of more than two points), skipping edges that lie on one of the
     * given border lines, and joins them into polylines.
     * Stops at the first level that yields no edges.
     * @return the items in level order, or null if none was built
     */
    static ContourPolyline[] parseLines(RegionLayer.Zone[] tiles,
                                          int[] levels, int left, int top, int right, int bottom) {
        ArrayList<ContourPolyline> result = new ArrayList<ContourPolyline>();
        for (int level : levels) {
            // Collect all segments across all tiles for this level
            ArrayList<Contour> segments = new ArrayList<Contour>();
            for (RegionLayer.Zone tile : tiles) {
                for (RegionLayer.Shape shape : tile.items) {
                    // Only shapes whose yOrigin equals the current level contribute edges.
                    if (shape.yOrigin != level) continue;
                    int nContours = shape.xs.length;
                    for (int c = 0; c < nContours; c++) {
                        int[] xArr = shape.xs[c];
                        int[] yArr = shape.ys[c];
                        int n = xArr.length;
                        for (int i = 1; i < n; i++) {
                            addSegment(segments, xArr[i-1], yArr[i-1], xArr[i], yArr[i],
                                       left, top, right, bottom);
                        }
                        // A two-point contour is not closed: its closing edge would be the reverse
                        // of its only edge, and mergeSegments would cancel both.
                        if (n > 2) {
                            addSegment(segments, xArr[n-1], yArr[n-1], xArr[0], yArr[0],
                                       left, top, right, bottom);
                        }
                    }
                }
            }
            Contour[] merged = mergeSegments(segments);
            // This is break, not continue, so every level after the first empty one is skipped.
            // The order of levels therefore matters.
            if (merged == null) break;  // null merged ends the loop
            ContourPolyline line = new ContourPolyline(level);
            line.segments = merged;
            result.add(line);
        }
        int n = result.size();
        if (n <= 0) return null;
        ContourPolyline[] arr = new ContourPolyline[n];
        for (int i = 0; i < n; i++) arr[i] = result.get(i);
        return arr;
    }

    /**
     * Drops edges that occur twice (in the same or the opposite direction), since they
     * are shared by neighbouring shapes, then joins the remaining edges into polylines.
     */
    private static Contour[] mergeSegments(ArrayList<Contour> segs) {
        int n = segs.size();
        if (n <= 0) return null;
        // Step 1: cancel out edges that are already in the list
        ArrayList<Contour> tmp = new ArrayList<Contour>();
        // An edge cancels against the first earlier copy still kept. Only parity counts: an edge
        // seen three times is kept once, one seen twice is dropped.
        tmp.add(segs.get(0));
        for (int i = 1; i < n; i++) {
            Contour cur = segs.get(i);
            boolean dup = false;
            int tmpSz = tmp.size();
            for (int j = 0; j < tmpSz; j++) {
                Contour prev = tmp.get(j);
                // same edge, same direction or reversed
                if ((cur.xs[0] == prev.xs[0] && cur.ys[0] == prev.ys[0]
                        && cur.xs[1] == prev.xs[1] && cur.ys[1] == prev.ys[1])
                    || (cur.xs[0] == prev.xs[1] && cur.ys[0] == prev.ys[1]
                        && cur.xs[1] == prev.xs[0] && cur.ys[1] == prev.ys[0])) {
                    // Only one match is removed per incoming edge.
                    tmp.remove(j);
                    dup = true;
                    break;
                }
            }
            if (!dup) tmp.add(cur);
        }
        // Step 2: join the remaining edges
        int cnt = tmp.size();
        // If every edge cancelled out, null is returned, which also ends the level loop in
        // parseLines.
        if (cnt <= 0) return null;
        ArrayList<Contour> linked = new ArrayList<Contour>();
        linked.add(tmp.get(0));
        for (int i = 1; i < cnt; i++) {
            Contour.joinContours(linked, tmp.get(i));
        }
        int lSz = linked.size();
        if (lSz <= 0) return null;
        Contour[] out = new Contour[lSz];
        for (int i = 0; i < lSz; i++) out[i] = linked.get(i);
        return out;
    }

    /**
     * Adds a 2-point segment unless it lies on one of the border lines,
     * i.e. both x-coords or both y-coords equal the same border value.
     */
    private static void addSegment(ArrayList<Contour> segs,
                                    int ax, int ay, int bx, int by,
                                    int left, int top, int right, int bottom) {
        // An edge is dropped only when both ends lie on the same border line. (left,5)-(left,9) is
        // dropped, while (left,5)-(3,9) is kept.
        if (ax == left  && bx == left)   return;  // left border
        if (ay == top   && by == top)    return;  // top border
        if (ax == right && bx == right)  return;  // right border
        if (ay == bottom && by == bottom) return; // bottom border
        Contour seg = new Contour();
        seg.xs = new int[] {ax, bx};
        seg.ys = new int[] {ay, by};
        segs.add(seg);
    }
}
