/*
 * Builds a segment group from one reader record, choosing the parser from the upper five bits of
 * headerFlagB, and tags the group with the record's opcode, group and layer. matchesShape absorbs
 * the segments of an equally tagged HighTagGroup into this one. removeMatching drops this group's
 * ready segments that sit at the same offsets as ready segments of another group. It reports
 * whether the group is then empty.
 */
package map.tile;

class HighTagGroup extends GroupBase {
    public HighTagGroup(RouteArrowPainter[] segments) {
        super(segments);
    }

    /**
     * Example: headerFlagB 0x73 gives (0x73 & 0xF8) >> 3 = 0x70 >> 3 = 14, which selects
     * SymbolItem2. Any code without a case makes the method return null.
     */
    public static HighTagGroup create(DataReader reader, int x, int y, int z, int w, int h, int d) {
        RouteArrowPainter[] shapes;
        switch ((reader.headerFlagB & 0xF8) >> 3) {
            case 14 -> shapes = SymbolItem2.parseItems(reader, x, y, z, w, h, d);
            case 15 -> shapes = ScaledMarker.parseMarkers(reader, x, y, z, w, h, d);
            case 16 -> shapes = PoiNumberMarker.parseNumbered(reader, x, y, z, w, h, d);
            case 17 -> shapes = PointIcon.parseIcons(reader, x, y, z, w, h, d);
            case 22 -> shapes = LabelItem.readItems(reader, x, y, z, w, h, d);
            case 23 -> shapes = SymbolFeature.decodeSymbols(reader, x, y, z, w, h, d);
            case 24 -> shapes = IconMarker.parseMarkers(reader, x, y, z, w, h, d);
            case 25 -> shapes = PoiMarker.parseAll(reader, x, y, z, w, h, d);
            case 26 -> shapes = SymbolItem4.parseSymbols(reader, x, y, z, w, h, d);
            case 27 -> shapes = IconSymbol.parseIcons(reader, x, y, z, w, h, d);
            default -> shapes = null;
        }
        if (shapes == null) return null;
        int len = shapes.length;
        for (int i = 0; i < len; i++) {
            RouteArrowPainter shape = shapes[i];
            // Each parsed shape gets onFinish followed by onStart before it is grouped.
            shape.onFinish();
            shape.onStart();
        }
        HighTagGroup group = new HighTagGroup(shapes);
        // Only the header fields are copied here; unlike LowTagGroup.create, this method does not
        // call setKindFromOpcode.
        group.opcode = reader.headerFlagA;
        group.group = reader.headerFlagB;
        group.layer = reader.headerShort;
        return group;
    }

    @Override
    public boolean matchesShape(Shape other) {
        int opcode = getOpcode(), otherOp = other.getOpcode();
        if (opcode != otherOp || getGroup() != other.getGroup() || getLayer() != other.getLayer() || !(other instanceof HighTagGroup))
            return false;
        GroupBase h = (HighTagGroup) other;
        RouteArrowPainter[] mineActive = activeSegments;
        int na = mineActive != null ? mineActive.length : 0;
        RouteArrowPainter[] otherActive = h.activeSegments;
        int nb = otherActive != null ? otherActive.length : 0;
        // A combined count of zero sets the array to null rather than to an empty array.
        int total = na + nb;
        if (total > 0) {
            activeSegments = new RouteArrowPainter[total];
            for (int idx = 0; idx < na; idx++) activeSegments[idx] = mineActive[idx];
            for (int idx = 0; idx < nb; idx++) activeSegments[idx + na] = otherActive[idx];
        } else activeSegments = null;
        RouteArrowPainter[] minePending = pendingSegments;
        int pendCount = minePending != null ? minePending.length : 0;
        RouteArrowPainter[] otherPending = h.pendingSegments;
        int otherPend = otherPending != null ? otherPending.length : 0;
        int pendTotal = pendCount + otherPend;
        if (pendTotal > 0) {
            pendingSegments = new RouteArrowPainter[pendTotal];
            for (int idx = 0; idx < pendCount; idx++) pendingSegments[idx] = minePending[idx];
            for (int idx = 0; idx < otherPend; idx++) pendingSegments[idx + pendCount] = otherPending[idx];
        } else pendingSegments = null;
        return true;
    }

    /**
     * For each ready segment of the other group, its active segments first and then its pending
     * ones, this removes at most one ready segment per array of this group with equal offsetX and
     * offsetY. Returns true only when this group ends with no segments; any other class gives
     * false.
     */
    public boolean removeMatching(GroupBase other) {
        if (other instanceof HighTagGroup) {
            GroupBase h = (HighTagGroup) other;
            RouteArrowPainter[] active = h.activeSegments;
            if (active != null) {
                int count = active.length;
                for (int i = 0; i < count; i++) {
                    RouteArrowPainter shape = h.activeSegments[i];
                    if (shape.isReady()) {
                        RouteArrowPainter[] mine = activeSegments;
                        if (mine != null) {
                            int len = mine.length;
                            for (int j = 0; j < len; j++) {
                                RouteArrowPainter cur = activeSegments[j];
                                // After the shorter array is rebuilt, the inner while moves j to
                                // len, which ends the for loop. Only the first match found in the
                                // active array is removed.
                                if (cur.isReady() && cur.offsetY == shape.offsetY && cur.offsetX == shape.offsetX) {
                                    // Removing the only element leaves null rather than an empty
                                    // array.
                                    if (len == 1) {
                                        activeSegments = null;
                                        break;
                                    } else {
                                        RouteArrowPainter[] old = activeSegments;
                                        activeSegments = new RouteArrowPainter[len - 1];
                                        for (int k = 0; k < j; k++) activeSegments[k] = old[k];
                                        while (++j < len) activeSegments[j - 1] = old[j];
                                    }
                                }
                            }
                        }
                        RouteArrowPainter[] pend = pendingSegments;
                        if (pend != null) {
                            int plen = pend.length;
                            for (int j = 0; j < plen; j++) {
                                RouteArrowPainter cur = pendingSegments[j];
                                if (cur.isReady() && cur.offsetY == shape.offsetY && cur.offsetX == shape.offsetX) {
                                    if (plen == 1) {
                                        pendingSegments = null;
                                    } else {
                                        RouteArrowPainter[] old = pendingSegments;
                                        pendingSegments = new RouteArrowPainter[plen - 1];
                                        for (int k = 0; k < j; k++) pendingSegments[k] = old[k];
                                        while (++j < plen) pendingSegments[j - 1] = old[j];
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Repeats the same removal for each ready segment in the other group's pending array.
            RouteArrowPainter[] pending = h.pendingSegments;
            if (pending != null) {
                int count = pending.length;
                for (int i = 0; i < count; i++) {
                    RouteArrowPainter shape = h.pendingSegments[i];
                    if (shape.isReady()) {
                        RouteArrowPainter[] mine = activeSegments;
                        if (mine != null) {
                            int len = mine.length;
                            for (int j = 0; j < len; j++) {
                                RouteArrowPainter cur = activeSegments[j];
                                if (cur.isReady() && cur.offsetY == shape.offsetY && cur.offsetX == shape.offsetX) {
                                    if (len == 1) {
                                        activeSegments = null;
                                        break;
                                    } else {
                                        RouteArrowPainter[] old = activeSegments;
                                        activeSegments = new RouteArrowPainter[len - 1];
                                        for (int k = 0; k < j; k++) activeSegments[k] = old[k];
                                        while (++j < len) activeSegments[j - 1] = old[j];
                                    }
                                }
                            }
                        }
                        RouteArrowPainter[] pend = pendingSegments;
                        if (pend != null) {
                            int plen = pend.length;
                            for (int j = 0; j < plen; j++) {
                                RouteArrowPainter cur = pendingSegments[j];
                                if (cur.isReady() && cur.offsetY == shape.offsetY && cur.offsetX == shape.offsetX) {
                                    if (plen == 1) {
                                        pendingSegments = null;
                                    } else {
                                        RouteArrowPainter[] old = pendingSegments;
                                        pendingSegments = new RouteArrowPainter[plen - 1];
                                        for (int k = 0; k < j; k++) pendingSegments[k] = old[k];
                                        while (++j < plen) pendingSegments[j - 1] = old[j];
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The group counts as fully removed only when both arrays are null.
            return activeSegments == null && pendingSegments == null;
        }
        return false;
    }
}
