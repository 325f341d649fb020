package net.quabeto.zenrin.nw.android2.app.navi;

/**
 * A route spot (section number plus distance into it) whose jam or regulation prompt has been
 * spoken; code is the regulation code, 0 for a jam.
 */
class TrafficGuidePoint {
    final int sectionNo;
    final int distance;
    final int code;

    TrafficGuidePoint(int sectionNo, int distance) {
        this(sectionNo, distance, 0);
    }

    TrafficGuidePoint(int sectionNo, int distance, int code) {
        this.sectionNo = sectionNo;
        this.distance = distance;
        this.code = code;
    }
}
