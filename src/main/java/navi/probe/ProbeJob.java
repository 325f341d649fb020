/*
 * Holds the shared state of a batched probe upload: pending entries, their GPS types, the last
 * point and its times. reset() must run first, because it creates the lists that finish() reads.
 */
package navi.probe;

import app.geo.CoordUtil;

import java.util.ArrayList;
import java.util.List;

import net.quabeto.zenrin.nw.android2.util.GeoPoint;

public abstract class ProbeJob {

    static final int minDistance = (int)CoordUtil.convertUnits(1L);
    final String url;
    List pending;
    List gpsTypes;
    int closeFixCount;
    GeoPoint lastPoint;
    long lastRecordTime;
    long lastFlushTime;
    boolean active;

    ProbeJob(String url) {
        this.url = url;
    }

    public abstract void execute();

    /**
     * Marks the job inactive and sends any entries that are still pending through execute().
     */
    public void finish() {
        active = false;
        if (pending.size() > 0) {
            execute();
        }
    }

    public void reset() {
        lastPoint = null;
        lastRecordTime = 0L;
        lastFlushTime = 0L;
        active = true;
        // Both lists start with room for 300 entries.
        pending = new ArrayList(300);
        gpsTypes = new ArrayList(300);
        closeFixCount = 0;
    }

}
