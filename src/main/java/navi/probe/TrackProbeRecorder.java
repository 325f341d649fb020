/*
 * Collects location fixes during navigation into batches of probe records and sends each batch as
 * one request. recordLocation drops a fix when the recorder is inactive, when the clock has gone
 * backwards, when the fix is close to the last recorded point, or when ProbeConditions rejects it.
 * Accepted fixes are added to five index-aligned lists, and execute runs once 300 are pending or
 * 300000 of elapsedRealtime has passed since the last flush. Each record carries the road category
 * and road type code current when it was taken. updateRoadCategory sets these from the navi's
 * current section at construction and again on onNaviChanged. reset creates the lists this class
 * adds, so reset must run before any fixes are recorded.
 */
package navi.probe;

import app.io.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public class TrackProbeRecorder extends ProbeJob {
    private String naviId = "";
    /**
     * Timestamps for each record, index-aligned with pending; reset creates this list.
     */
    private List times;
    private ArrayList roadCategories;
    /**
     * currentRoadCategory and roadTypeCode are the values stamped onto each new record, and the
     * two lists keep them per record.
     */
    private int currentRoadCategory;
    private ArrayList roadTypeCodes;
    private int roadTypeCode;

    public TrackProbeRecorder(final String baseUrl, final Navi navi) {
        super(baseUrl);
        final NaviInfo naviInfo = navi.getNaviInfo();
        if (naviInfo != null) {
            this.naviId = naviInfo.naviid;
        }
        // Only the part before the first ':' is kept: "abc:1" becomes "abc", while an id that
        // starts with ':' stays whole because idx must be above 0.
        if (!StringUtils.isEmpty(this.naviId)) {
            int idx = this.naviId.indexOf(':');
            if (idx > 0) {
                this.naviId = this.naviId.substring(0, idx);
            }
        }
        this.updateRoadCategory(navi);
    }

    private void updateRoadCategory(final Navi navi) {
        // These defaults, 14 and 0, remain whenever the navi info, the status or the section at
        // the current index is missing.
        this.currentRoadCategory = 14;
        this.roadTypeCode = 0;
        final NaviInfo naviInfo = navi.getNaviInfo();
        if (naviInfo == null) {
            return;
        }
        final Navi.Status status = navi.getStatus();
        if (status == null) {
            return;
        }
        final Section[] sections = naviInfo.section;
        if (sections == null) {
            return;
        }
        // status.section indexes the sections array, and an index beyond its end keeps the
        // defaults.
        if (sections.length <= status.section) {
            return;
        }
        final Section section = sections[status.section];
        if (section == null) {
            return;
        }
        final int roadType = section.road_type;
        // Floor mode OUTSIDE takes precedence over bicycle mode, and bicycle mode takes precedence
        // over the road type.
        if (navi.getFloorMode() == Navi.FloorMode.OUTSIDE) {
            this.currentRoadCategory = 16;
        } else if (navi.isBicycle()) {
            this.currentRoadCategory = 17;
        } else {
            // Uses the thousands digit of road_type: 2050 gives 2 and category 12, while 4100
            // gives 4 and keeps category 14.
            final int n = roadType / 1000;
            if (n == 1) {
                this.currentRoadCategory = 11;
            } else if (n == 2) {
                this.currentRoadCategory = 12;
            } else if (n == 3) {
                this.currentRoadCategory = 13;
            }
        }
        // roadTypeCode takes the section's value in every branch, including categories 16 and 17.
        this.roadTypeCode = roadType;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void execute() {
        // Callers must make sure pending is not empty, because element 0 of every list is read
        // unconditionally.
        StringBuilder request = new StringBuilder(this.url);
        final int size = this.pending.size();
        // Builds url?cnt=N&prb= followed by N records joined by commas, each as
        // category:naviId:x:y:time:roadTypeCode:gpsType, with x before y, then the session
        // parameters.
        request.append("?cnt=");
        request.append(size);
        final GeoPoint firstPoint = (GeoPoint) this.pending.get(0);
        final int firstGpsType = (int) this.gpsTypes.get(0);
        final long firstTime = (long) this.times.get(0);
        final int firstRoadCategory = (int) this.roadCategories.get(0);
        final int firstRoadTypeCode = (int) this.roadTypeCodes.get(0);
        request.append("&prb=");
        request.append(firstRoadCategory);
        request.append(":");
        request.append(this.naviId);
        request.append(":");
        request.append(firstPoint.xMilliSec);
        request.append(":");
        request.append(firstPoint.yMilliSec);
        request.append(":");
        request.append(ProbeRequest.formatTimestamp(firstTime));
        request.append(":");
        request.append(firstRoadTypeCode);
        request.append(":");
        request.append(firstGpsType);
        for (int i = 1; i < size; ++i) {
            final GeoPoint point = (GeoPoint) this.pending.get(i);
            final int gpsType = (int) this.gpsTypes.get(i);
            final long time = (long) this.times.get(i);
            final int roadCategory = (int) this.roadCategories.get(i);
            final int roadTypeCode = (int) this.roadTypeCodes.get(i);
            request.append(',');
            request.append(roadCategory);
            request.append(":");
            request.append(this.naviId);
            request.append(":");
            request.append(point.xMilliSec);
            request.append(":");
            request.append(point.yMilliSec);
            request.append(":");
            request.append(ProbeRequest.formatTimestamp(time));
            request.append(":");
            request.append(roadTypeCode);
            request.append(":");
            request.append(gpsType);
        }
        request.append(ProbeRequest.sessionParams());
        ProbeStream.enqueue2(new ProbeRequest(request.toString()), 1);
        // All five lists are cleared together so they stay index-aligned for the next batch.
        this.pending.clear();
        this.gpsTypes.clear();
        this.times.clear();
        this.roadCategories.clear();
        this.roadTypeCodes.clear();
    }

    @Override
    public void reset() {
        // With an empty naviId, neither the base reset nor the list creation happens, so the lists
        // keep their previous state.
        if (StringUtils.isEmpty(this.naviId)) {
            return;
        }
        super.reset();
        // A capacity of 300 matches the batch size at which recordLocation flushes.
        this.times = new ArrayList(300);
        this.roadCategories = new ArrayList(300);
        this.roadTypeCodes = new ArrayList(300);
    }

    public int recordLocation(final MapLocation mapLocation) {
        if (!this.active) {
            return -1;
        }
        final GeoPoint point = mapLocation.point;
        final GeoPoint lastPoint = this.lastPoint;
        if (lastPoint != null) {
            final long elapsed = mapLocation.elapsedRealtime;
            // clock went backwards since the last recorded point
            if (elapsed - this.lastRecordTime < 0L) {
                // A fix rejected for running the clock backwards can still trigger the periodic
                // flush of earlier points.
                if (elapsed - this.lastFlushTime >= 300000L) {
                    if (this.pending.size() > 0) {
                        this.execute();
                    }
                    this.lastFlushTime = mapLocation.elapsedRealtime;
                }
                return -1;
            }
            final long minDistance = ProbeJob.minDistance;
            final long dx = point.xMilliSec - lastPoint.xMilliSec;
            // The box test runs before the squared comparison: with minDistance 100, dx 60 and dy
            // 70 give 3600 + 4900 = 8500, below 10000, so the fix counts as close, while dx 80 and
            // dy 70 give 11300 and pass.
            final long dy = point.yMilliSec - lastPoint.yMilliSec;
            // Close fixes are skipped at most 4 times in a row. The fifth close fix makes
            // ++closeFixCount reach 5, so it is recorded anyway. closeFixCount rises only when the
            // distance checks pass.
            if (dx < minDistance && dx > -minDistance && dy < minDistance && dy > -minDistance && dx * dx + dy * dy < minDistance * minDistance && ++this.closeFixCount < 5) {
                if (elapsed - this.lastFlushTime >= 300000L) {
                    if (this.pending.size() > 0) {
                        this.execute();
                    }
                    this.lastFlushTime = mapLocation.elapsedRealtime;
                }
                return -1;
            }
        } else {
            // The first fix after start or a navi change restarts the flush timer.
            this.lastFlushTime = mapLocation.elapsedRealtime;
        }
        // A rejection returns 1 and resets neither lastPoint nor closeFixCount, so once
        // closeFixCount has reached 5 every further close fix reaches this check again.
        if (!ProbeConditions.canRecordProbe(mapLocation)) {
            return 1;
        }
        this.closeFixCount = 0;
        this.lastRecordTime = mapLocation.elapsedRealtime;
        this.lastPoint = point;
        // The five lists grow in step, and execute reads them by the same index, so every add here
        // must stay paired.
        this.pending.add(point);
        this.gpsTypes.add(ProbeRequest.gpsType(mapLocation));
        this.times.add(mapLocation.time);
        this.roadCategories.add(this.currentRoadCategory);
        this.roadTypeCodes.add(this.roadTypeCode);
        // A full batch of 300 is sent at once and restarts the timer; otherwise a batch is sent
        // once 300000 has passed since the last flush.
        if (this.pending.size() >= 300) {
            this.execute();
            this.lastFlushTime = mapLocation.elapsedRealtime;
        } else if (mapLocation.elapsedRealtime - this.lastFlushTime >= 300000L) {
            if (this.pending.size() > 0) {
                this.execute();
            }
            this.lastFlushTime = mapLocation.elapsedRealtime;
        }
        return 2;
    }

    public void onNaviChanged(final Navi navi) {
        // Records already pending keep the category they were taken with; only later fixes get the
        // new values.
        this.updateRoadCategory(navi);
        // With lastPoint cleared, the next fix skips the distance check and restarts lastFlushTime.
        this.lastPoint = null;
    }
}
