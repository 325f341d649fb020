/*
 * Batches location fixes into latlng requests while recording is on. start creates the three
 * index-aligned lists and must run first. record drops a fix when recording is off, when it has
 * flag 2 while GPS is disabled, when it is too close to the last recorded point, or when
 * ProbeConditions rejects it. Otherwise record stores the fix and calls flush once 300 points are
 * pending or 300000 has passed since the last flush. stop turns recording off and sends any points
 * that remain.
 */
package navi.probe;

import app.selroren.DeviceActions;
import app.geo.CoordUtil;

import java.util.ArrayList;
import java.util.List;

import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public class TrackRecorder {
    /**
     * Compared directly against differences of the xMilliSec and yMilliSec fields; the value comes
     * from converting 2 with CoordUtil.convertUnits.
     */
    private static final int minDistance = (int) CoordUtil.convertUnits(2L);
    private final String baseUrl;
    private List points;
    private List gpsTypes;
    private List timeStrings;
    private boolean recording;
    private GeoPoint lastPoint;
    private long lastFlushTime;

    public TrackRecorder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int record(MapLocation mapLocation) {
        if (!this.recording) {
            return -1;
        }
        // While GPS is disabled, fixes with flag 2 are dropped, but they still drive the periodic
        // flush.
        if (!DeviceActions.isGpsEnabled() && mapLocation.hasFlag(2L)) {
            if (mapLocation.elapsedRealtime - this.lastFlushTime >= 300000) {
                if (this.points.size() > 0) {
                    flush();
                }
                this.lastFlushTime = mapLocation.elapsedRealtime;
            }
            return -1;
        }
        GeoPoint geoPoint = mapLocation.point;
        GeoPoint lastPoint = this.lastPoint;
        if (lastPoint != null) {
            long minDistance = TrackRecorder.minDistance;
            // Unlike TrackProbeRecorder, nothing limits consecutive skips, so a point stays
            // unrecorded for as long as fixes remain within minDistance of the last one.
            long dx = geoPoint.xMilliSec - lastPoint.xMilliSec;
            long dy = geoPoint.yMilliSec - lastPoint.yMilliSec;
            // skip points that are still within the minimum distance of the last recorded one
            if (dx < minDistance && dx > -minDistance && dy < minDistance && dy > -minDistance && (dx * dx) + (dy * dy) < minDistance * minDistance) {
                if (mapLocation.elapsedRealtime - this.lastFlushTime >= 300000) {
                    if (this.points.size() > 0) {
                        flush();
                    }
                    this.lastFlushTime = mapLocation.elapsedRealtime;
                }
                return -1;
            }
        } else {
            // The first fix after start replaces the 0 that start put in lastFlushTime, which
            // starts the flush timer.
            this.lastFlushTime = mapLocation.elapsedRealtime;
        }
        // A rejection returns 1 without updating lastPoint, so the next fix is still measured from
        // the older point.
        if (!ProbeConditions.canRecordProbe(mapLocation)) {
            return 1;
        }
        this.lastPoint = geoPoint;
        this.points.add(geoPoint);
        this.gpsTypes.add(ProbeRequest.gpsType(mapLocation));
        // Timestamps are formatted when recorded, so flush only appends the stored strings.
        this.timeStrings.add(ProbeRequest.formatTimestamp(mapLocation.time));
        // A full batch of 300 is sent immediately; otherwise a batch is sent once 300000 has
        // passed since the last flush.
        if (this.points.size() >= 300) {
            flush();
            this.lastFlushTime = mapLocation.elapsedRealtime;
        } else if (mapLocation.elapsedRealtime - this.lastFlushTime >= 300000) {
            if (this.points.size() > 0) {
                flush();
            }
            this.lastFlushTime = mapLocation.elapsedRealtime;
        }
        return 2;
    }

    /**
     * record returns -1 until start() is called again.
     */
    public void stop() {
        this.recording = false;
        // The lists stay allocated after stop, and a later start replaces them with new ones.
        if (this.points.size() > 0) {
            flush();
        }
    }

    public void flush() {
        StringBuilder request = new StringBuilder(this.baseUrl);
        int size = this.points.size();
        // With no points, nothing is queued and only the lists are cleared.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    // Each record is y:x:gpsType:time, with y before x, listed after ?latlng= and
                    // joined by commas.
                    request.append("?latlng=");
                } else {
                    request.append(',');
                }
                GeoPoint geoPoint = (GeoPoint) this.points.get(i);
                int gpsType = ((Integer) this.gpsTypes.get(i)).intValue();
                CharSequence time = (CharSequence) this.timeStrings.get(i);
                request.append(geoPoint.yMilliSec);
                request.append(':');
                request.append(geoPoint.xMilliSec);
                request.append(':');
                request.append(gpsType);
                request.append(':');
                request.append(time);
            }
            request.append("&dattype=").append(0);
            request.append(ProbeRequest.sessionParams());
            // Queued on ProbeStream with 2, while TrackProbeRecorder queues its requests with 1.
            ProbeStream.enqueue2(new ProbeRequest(request.toString()), 2);
        }
        this.points.clear();
        this.gpsTypes.clear();
        this.timeStrings.clear();
    }

    /**
     * Must run before record, flush or stop, because the lists are created here.
     */
    public void start() {
        this.lastPoint = null;
        this.lastFlushTime = 0;
        this.recording = true;
        this.points = new ArrayList(300);
        this.gpsTypes = new ArrayList(300);
        this.timeStrings = new ArrayList(300);
    }
}
