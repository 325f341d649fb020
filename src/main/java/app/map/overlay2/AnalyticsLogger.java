package app.map.overlay2;

import java.util.Comparator;

/**
 * Orders overlay layers by ascending draw order (the group given to OverlayLayer.init), which is
 * the order OverlayManager keeps its list in.
 */
class AnalyticsLogger implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(((OverlayLayer) a).getOrder(), ((OverlayLayer) b).getOrder());
    }
}
