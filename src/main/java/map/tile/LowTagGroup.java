/*
 * Parses one reader record into a segment group, choosing the parser from bits 3 to 7 of
 * headerFlagB, and records the header's opcode, group and layer. matchesShape merges another
 * LowTagGroup with the same tags into this one, and removeMatching deletes this group's ready
 * segments whose offsets equal those of the other group's ready segments. It returns whether
 * anything is left.
 */
package map.tile;

class LowTagGroup extends GroupBase {
    public LowTagGroup(RouteArrowPainter[] segments) {
        super(segments);
    }

    /**
     * Example: headerFlagB 0xE1 gives (0xE1 & 0xF8) >> 3 = 0xE0 >> 3 = 28, which selects
     * SymbolItem. Codes with no case return null, and no group is created.
     */
    public static LowTagGroup create(DataReader reader, int x, int y, int z, int w, int h, int d) {
        RouteArrowPainter[] shapes;
        switch ((reader.headerFlagB & 0xF8) >> 3) {
            case 7 -> shapes = MapLabel.parseLabels(reader, x, y, z, w, h, d);
            case 8 -> shapes = MapSymbol.parseSymbols(reader, x, y, z, w, h, d);
            case 9 -> shapes = SymbolItem3.readAll(reader, x, y, z, w, h, d);
            case 10 -> shapes = StyledLabel.readLabels(reader, x, y, z, w, h, d);
            case 11 -> shapes = CodeMarker.parseMarkers(reader, x, y, z, w, h, d);
            case 12 -> shapes = TextSymbol.parseLabels(reader, x, y, z, w, h, d);
            case 13 -> shapes = MarkerSymbol.readMarkers(reader, x, y, z, w, h, d);
            case 28 -> shapes = SymbolItem.parseAll(reader, x, y, z, w, h, d);
            default -> shapes = null;
        }
        if (shapes == null) return null;
        int len = shapes.length;
        for (int i = 0; i < len; i++) {
            RouteArrowPainter shape = shapes[i];
            // onFinish then onStart runs on every parsed shape before the group is built.
            shape.onFinish();
            shape.onStart();
        }
        LowTagGroup group = new LowTagGroup(shapes);
        group.opcode = reader.headerFlagA;
        group.group = reader.headerFlagB;
        group.layer = reader.headerShort;
        // Runs after opcode is assigned, so it sees this record's opcode.
        group.setKindFromOpcode();
        return group;
    }

    @Override
    public boolean matchesShape(Shape other) {
        int opcode = getOpcode(), otherOpcode = other.getOpcode();
        if (opcode != otherOpcode || getGroup() != other.getGroup() || getLayer() != other.getLayer() || !(other instanceof LowTagGroup))
            return false;
        GroupBase h = (LowTagGroup) other;
        RouteArrowPainter[] mineActive = activeSegments;
        int na = mineActive != null ? mineActive.length : 0;
        RouteArrowPainter[] otherActive = h.activeSegments;
        int nb = otherActive != null ? otherActive.length : 0;
        int total = na + nb;
        if (total > 0) {
            activeSegments = new RouteArrowPainter[total];
            for (int idx = 0; idx < na; idx++) activeSegments[idx] = mineActive[idx];
            for (int idx = 0; idx < nb; idx++) activeSegments[idx + na] = otherActive[idx];
        } else activeSegments = null;
        RouteArrowPainter[] minePending = pendingSegments;
        int pn = minePending != null ? minePending.length : 0;
        RouteArrowPainter[] otherPending = h.pendingSegments;
        int pnb = otherPending != null ? otherPending.length : 0;
        // Both merged arrays stay null rather than empty when there is nothing to hold.
        int ptotal = pn + pnb;
        if (ptotal > 0) {
            pendingSegments = new RouteArrowPainter[ptotal];
            for (int idx = 0; idx < pn; idx++) pendingSegments[idx] = minePending[idx];
            for (int idx = 0; idx < pnb; idx++) pendingSegments[idx + pn] = otherPending[idx];
        } else pendingSegments = null;
        return true;
    }

    /**
     * Goes through the other group's ready segments, active array before pending array. For each
     * one it deletes from this group's active array and from its pending array the first ready
     * segment with the same offsetX and offsetY. Returns false for a non-LowTagGroup argument.
     */
    public boolean removeMatching(GroupBase other) {
        if (other instanceof LowTagGroup) {
            GroupBase h = (LowTagGroup) other;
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
                                // In the multi-element branch, the while loop advances j to len,
                                // so the for loop stops after this one removal.
                                if (cur.isReady() && cur.offsetY == shape.offsetY && cur.offsetX == shape.offsetX) {
                                    // A one-element array becomes null, not a zero-length array.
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
            // The same matching is applied to every ready segment of the other group's pending
            // array.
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
            // True only when neither array has any segment left.
            return activeSegments == null && pendingSegments == null;
        }
        return false;
    }
}
