/*
 * Loads a walking route from a URL, or takes one already parsed, and keeps each section's polyline
 * in a slot buffer. It then answers position queries along that route. A position is a section, a
 * vertex offset and a fraction along the following segment. Route-wide distances come from the
 * section distances in the route info, and polyline lengths are scaled so each section's geometry
 * sums to its stated distance. GPS points are matched by a forward and an optional backward
 * segment search. A loader thread polls a queue that reset fills, then fetches map objects for the
 * host's object layer, asking for icons first through notifyCompanyIcon when any object carries an
 * icon id.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.util.Xml;

import app.io.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSectionDisplay;
import net.quabeto.zenrin.nw.android2.app.navi.xml.BoundingBox;
import net.quabeto.zenrin.nw.android2.app.navi.xml.ErrorResult;
import net.quabeto.zenrin.nw.android2.app.navi.xml.IndoorObject;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviIndoorObject;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObject;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Result;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.Action;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the route queries of NaviRoute and is also the Runnable for its own background object
 * loader.
 */
final class RouteLoader implements Runnable, NaviRoute {
    /**
     * Group 1 captures the id after "naviid=": N or P, an underscore, 32 lowercase hex digits, and
     * optionally a dot plus one more character.
     */
    private static final Pattern NAVIID_PATTERN = Pattern.compile("naviid=([NP]_[0-9a-f]{32}(\\..)?)");
    private Action callback;
    /**
     * Objects collected by loadObjects. They wait here until loadIcon or load hands all of them to
     * the object layer and clears the list.
     */
    private ArrayList<NaviObject> naviObjects = new ArrayList<NaviObject>();
    private final NaviInfo naviInfo;
    private String naviId;
    private boolean loaded;
    /**
     * Holds one geometry slot per route section. getLoadedCount reports its capacity, so that
     * count equals the number of sections.
     */
    private final SlotArray sectionBuffer;
    private final NaviController host;
    /**
     * Overwritten in the constructor with the real section count, and used as the upper bound of
     * the object request range.
     */
    private int sectionCount;

    private final HeadingCalculator headingSmoother = new DirectionSmoother();
    /**
     * Read by the loader thread on each cycle. Once shutdown clears it, the thread stops after
     * finishing its current iteration.
     */
    private volatile boolean running = true;
    /**
     * Queue of start section indexes whose objects still need fetching. Failed or deferred
     * requests are appended again, so they are retried on later cycles.
     */
    private final List<Integer> pendingIndexes = new ArrayList<Integer>();
    /**
     * Stays false until reset runs, and while it is false the loader thread skips every queued
     * index.
     */
    private boolean requested = false;

    /**
     * Fetches and parses the route on the calling thread before the loader thread starts. Failures
     * propagate through sneakyThrow. The count argument is replaced by the actual number
     * of sections.
     */
    RouteLoader(String url, int count, NaviController host) throws NetworkRequestCancelException, LoadRouteFailException {
        // host and sectionCount are assigned before the fetch, so both are already set even if the
        // fetch throws.
        this.host = host;
        this.sectionCount = count;
        Result result = fetchRoute(url);
        // The count passed in is only provisional. Every structure below is sized from the fetched
        // section array.
        count = result.navi_info.section.length;
        this.sectionCount = count;
        this.sectionBuffer = new SlotArray(count);
        this.setSections(0, count, result);
        this.naviInfo = result.navi_info;
        // The thread starts only after every final field has been assigned.
        new Thread(this, "RouteLoader").start();
    }

    private static void addPoint(ArrayList<GeoPoint> list, int x, int y) {
        GeoPoint point = new GeoPoint(x, y);
        list.add(point);
    }

    /**
     * Returns 0 when b is null, so a missing coordinate always passes a squared-radius test.
     * Example: (100,200) and (103,204) give 9+16=25. The longs keep the squares from overflowing
     * int.
     */
    private long squaredDistance(GeoPoint a, GeoPoint b) {
        long sum = 0;
        if (b != null) {
            long dx = (long) (a.xMilliSec - b.xMilliSec);
            long dy = (long) (a.yMilliSec - b.yMilliSec);
            sum = (dx * dx) + (dy * dy);
        }
        return sum;
    }

    /**
     * advanceTo moves a position sitting at the end of a segment (fraction 1) onto the start of
     * the next segment or section.
     */
    private RouteMatch finishMatch(RouteMatch match) {
        return match.advanceTo(this);
    }

    /**
     * Converts the atan2 result from radians to degrees and truncates toward zero. Example:
     * from=6, to=5 gives atan2(30,30)=π/4, which is 45.
     */
    static int bearingDegrees(int from, int to) {
        double angle = Math.atan2(from * 5, to * 6);
        int bearing = (int) (angle * 360.0 / 6.283185307179586);
        return bearing;
    }

    private static String extractNaviId(String url) {
        // Only the first occurrence in the URL is used. When there is no match the result is the
        // empty string, not null.
        Matcher match = NAVIID_PATTERN.matcher(url);
        if (match.find() && match.groupCount() >= 1) {
            return match.group(1);
        }
        return "";
    }

    /**
     * Sums the integer distances of all sections. The result is the denominator for getOffset and
     * the scale for posAtDistance.
     */
    private float totalDistance() {
        int total = 0;
        Section[] sections = this.naviInfo.section;
        for (Section s : sections) {
            total += s.distance;
        }
        return total;
    }

    /**
     * x is compared with longitudes and y with latitudes, and the box grows by margin on every
     * side. Example: with lon 1000–2000 and margin 50, x=960 is inside and x=940 is outside.
     */
    private static boolean isOutsideBox(GeoPoint point, Section section, int margin) {
        BoundingBox box = section.bounding_box;
        return point.xMilliSec < box.min_lon - margin ||
            point.yMilliSec < box.min_lat - margin ||
            point.xMilliSec > box.max_lon + margin ||
            point.yMilliSec > box.max_lat + margin;
    }

    /**
     * True when the current section is indoor, or when any section up to the position meters ahead
     * is indoor. Example: pos in section 2 and ahead in section 4 checks sections 3 and 4. It is
     * false when advance cannot resolve the position.
     */
    private boolean isIndoorInRange(RoutePosition pos, int meters) {
        if (this.naviInfo.section[pos.section].indoor != 0) {
            return true;
        }
        RoutePosition aheadPos = advance(pos, (float) meters);
        if (aheadPos == null) {
            return false;
        }
        int section = pos.section;
        while (section + 1 <= aheadPos.section) {
            if (this.naviInfo.section[++section].indoor != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the host has no section URL. Pin mode asks for goal-around results with
     * the landmark goal radius and ignores the section range. Otherwise, from=0 and to=4 append
     * "&sect=0-4&routeline_flg=1".
     */
    private String buildRouteUrl(int fromSection, int toSection, boolean pinMode) {
        String baseUrl = this.host.getSectionUrl();
        if (baseUrl == null) {
            return null;
        }
        if (pinMode) {
            return baseUrl + "&goal_around_flg=1&goal_around_rad=" + NaviSettings.getLandmarkGoalDistance();
        }
        return baseUrl + "&sect=" + fromSection + "-" + toSection + "&routeline_flg=1";
    }

    /**
     * Walks backward from startPos through sections whose padded box holds the point. For each
     * vertex it tests the segment ending there and keeps the closest one as match's nextPosition.
     * The walk ends once it is more than meters behind startPos.
     */
    private void searchBackward(RouteMatch match, GeoPoint point, RoutePosition startPos, int radius, int meters) {
        float dist1 = 0.0f;
        float dist2;
        float[] t = new float[1];
        int section = startPos.section;
        if (this.getPolyline(section) == null) {
            return;
        }

        // If the start distance cannot be computed, the search is abandoned and match is left
        // untouched.
        try {
            dist1 = this.getDistance(startPos);
        } catch (Throwable ee) {
            return;
        }

        // Seeds the acceptance threshold for matchPoint with radius squared, so only segments
        // within radius can win. This replaces the squared distance that the forward search left,
        // and getDistance on the match then reports it.
        match.setRadius((float) radius);
        
        synchronized (this) {
            while (section >= 0) {
                if (!isOutsideBox(point, this.naviInfo.section[section], radius)) {

                    RoutePolyline line = this.getPolyline(section);
                    if (line == null) {
                        return;
                    }

                    // Earlier sections are scanned from their last vertex. The start section is
                    // scanned from startPos's own vertex.
                    int offset = line.xs.length - 1;
                    if (section == startPos.section) {
                        offset = startPos.offset;
                    }

                    while (offset >= 0) {
                        match.matchPoint(point, line, section, offset, t);
                        try {
                            RoutePosition pos = match.getPosition();
                            // When the best backward candidate lies more than meters behind the
                            // start, it is replaced by the position exactly meters behind
                            // startPos.
                            if (pos != null &&
                                    dist1 - this.getDistance(pos) > meters) {
                                match.setNextPosition(this.moveBy(startPos, -meters));
                                return;
                            }
                            dist2 = this.getDistance(new RoutePosition(section, offset, 0.0f));
                        } catch (Throwable ee) {
                            return;
                        }
                        
                        // Stops once the vertex being scanned is itself more than meters behind
                        // the start, because every remaining vertex lies farther back.
                        if (dist1 - dist2 > meters) {
                            return;
                        }
                        --offset;
                    }

                }

                --section;
            }

            return;
        }
    }

    /**
     * Scans forward from startPos and lets matchSegment keep the nearest projection in match's
     * position. A radius of 0 turns off box pruning and the radius test. A meters value of 0 or
     * less turns off the distance limit.
     */
    private RouteMatch searchForward(GeoPoint point, RoutePosition startPos, int radius, int meters) {
        RouteMatch match = new RouteMatch(startPos);
        float dist1 = 0.0f;
        float dist2;
        float[] t = new float[1];
        int section = startPos.section;

        if (this.getPolyline(section) == null) {
            return this.finishMatch(match);
        }

        try {
            dist1 = this.getDistance(startPos);
        } catch (Throwable ee) {
            // With no known start distance, the search falls back to running with no distance
            // limit.
            meters = 0;
        }

        // Computed in long because the square can exceed int. For example, 50000 squared is 2.5e9.
        long squaredRadius = (long) radius * radius;
        
        synchronized (this) {
            boolean edge = false;
            int sectionCount = this.naviInfo.section.length;

            while (section < sectionCount) {

                // Sections whose padded box excludes the point are skipped, but only until edge is
                // set. After that every section is scanned.
                if ((radius != 0 &&
                     isOutsideBox(point, this.naviInfo.section[section], radius) &&
                     !edge)) {
                    ++section;
                    continue;
                }

                RoutePolyline line = this.getPolyline(section);
                if (line == null) {
                    return this.finishMatch(match);
                }

                // Only the start section begins at startPos's vertex; every later section starts
                // from vertex 0.
                int offset = section == startPos.section ? startPos.offset : 0;
                while (offset < line.xs.length) {
                    match.matchSegment(point, line, section, offset, t);

                    // There are three modes here. With no limit, every segment is matched. After
                    // edge, the scan ends at the first segment end past meters. Otherwise the scan
                    // continues while the best match lies within radius.
                    if (meters <= 0) {
                        // no distance limit
                    } else if (edge) {
                        RoutePosition pos = new RoutePosition(section, offset, 1.0f);
                        if (this.getDistance(pos) - dist1 > meters) {
                            return this.finishMatch(match);
                        }
                    } else {
                        // While the current best lies within radius, or no radius is set, the scan
                        // continues until either the best match or the segment end passes meters
                        // beyond the start.
                        if (radius <= 0 || squaredDistance(point, getCoordinateAt(match.get())) < squaredRadius) {
                            try {
                                dist2 = this.getDistance(match.get());
                                if (dist2 - dist1 > meters) {
                                    // When the best match itself is farther than meters ahead, a
                                    // new matched result is returned at startPos moved forward by
                                    // meters, and the scanned match is dropped.
                                    return new RouteMatch(startPos, this, meters);
                                }
                                RoutePosition pos = new RoutePosition(section, offset, 1.0f);
                                if (this.getDistance(pos) - dist1 > meters) {
                                    return this.finishMatch(match);
                                }
                            } catch (Throwable ee) {
                                return this.finishMatch(match);
                            }
                            ++offset;
                            continue;
                        }

                        // The best match lies outside radius here. If this segment's end is
                        // already past the limit the scan stops. Otherwise edge is set, and from
                        // then on only the distance limit ends the scan.
                        RoutePosition pos = new RoutePosition(section, offset, 1.0f);
                        if (this.getDistance(pos) - dist1 > meters) {
                            return this.finishMatch(match);
                        }
                        edge = true;
                    }
                    ++offset;
                }
                ++section;
            }

            // A radius-0 scan that reaches the route end clears unmatched even when no segment was
            // accepted.
            if (radius == 0) {
                match.unmatched = false;
            }
        }
        
        return this.finishMatch(match);
    }

    /**
     * The last vertex of the last section with fraction 1. If that section has no geometry, it
     * falls back to vertex 0 with fraction 1.
     */
    private RoutePosition endPosition() {
        int last = this.getLoadedCount() - 1;
        RoutePolyline line = this.getPolyline(last);
        if (line == null) {
            return new RoutePosition(last, 0, 1.0f);
        }
        return new RoutePosition(last, line.xs.length - 1, 1.0f);
    }

    private Result fetchRoute(String url) {
        try {
            String xml;
            // The id is taken from the URL before downloading, so it is set even when the fetch
            // fails.
            this.naviId = extractNaviId(url);
            try {
                // Cancellation is rethrown unchanged. Other download failures, and a null body,
                // become IOException.
                xml = CommonUtils.getStringOffMainThread(url);
            } catch (NetworkRequestCancelException ee) {
                throw ee;
            } catch (Throwable ee) {
                throw new IOException(ee);
            }

            if (xml == null) {
                throw new IOException();
            }

            try {
                return parseAndNormalize(xml);
            } catch (Exception ee) {
                // The same body is parsed again as an error document. The message carries its
                // error code, which is null if that parse also fails.
                String errorCode = parseErrorCode(xml);
                throw new LoadRouteFailException("GetNaviData errorCode = " + errorCode, ee);
            }
        } catch (Throwable thrown) {
            // Rethrows whatever was thrown above unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Binds the body as an ErrorResult rooted at "result" and reads status.err_cd. Any exception
     * during binding or reading, including a missing status, gives null.
     */
    private static String parseErrorCode(String xml) {
        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setInput(new StringReader(xml));
        } catch (XmlPullParserException nn) {
        }

        try {
            return ((ErrorResult) XmlBinder.bindRoot(parser, new ErrorResult(), "result")).status.err_cd;
        } catch (Exception ee) {
            return null;
        }
    }

    private synchronized void setSections(int start, int end, Result result) {
        // Entry i of navi_section goes into slot start+i, and result is always read from index 0.
        // It is synchronized like getNaviSection, and after filling, the host is told to stop its
        // simulation UI.
        int count = end - start;
        for (int i = 0; i < count; ++i) {
            this.sectionBuffer.setSlot(start + i, new SectionGeometry(result.navi_section[i]));
        }

        this.loaded = true;
        this.host.stopSimulationUI();
    }

    /**
     * Uses the same download and error handling as fetchRoute, but does not upper-case codes and
     * records no navi id.
     */
    static Result parseResult(String url) throws NetworkRequestCancelException, LoadRouteFailException {
        try {
            String body;
            try {
                body = CommonUtils.getStringOffMainThread(url);
            } catch (NetworkRequestCancelException ee) {
                throw ee;
            } catch (Throwable ee) {
                throw new IOException(ee);
            }

            if (body == null) {
                throw new IOException();
            }

            try {
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(new StringReader(body));
                } catch (XmlPullParserException ee) {
                }
                return (Result) XmlBinder.bindRoot(parser, new Result(), "result");
            } catch (Exception ee) {
                String errorCode = parseErrorCode(body);
                throw new LoadRouteFailException("GetNaviData errorCode = " + errorCode, ee);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Binds the body, then upper-cases each code string of each navi section in place under
     * Japanese locale rules. A null binding result is returned as is.
     */
    private static Result parseAndNormalize(String xml) throws IOException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
        } catch (XmlPullParserException nn) {
        }

        Result result = (Result) XmlBinder.bindRoot(parser, new Result(), "result");
        if (result != null) {
            NaviSection[] naviSection = result.navi_section;
            for (NaviSection ns : naviSection) {
                String[] uppered = ns.code;
                if (uppered != null) {
                    for (int i = 0, codeCount = uppered.length; i < codeCount; ++i) {
                        uppered[i] = uppered[i].toUpperCase(Locale.JAPAN);
                    }
                }
            }
        }
        return result;
    }

    // Hands the collected objects to the object layer, or first requests their icons.
    private void loadIcon() {
        int iconCount = 0;
        int objCount = this.naviObjects.size();
        if (objCount <= 0) {
            return;
        }

        // Objects without an icon id are left out of the list but stay in the buffer.
        ArrayList<String> iconIds = new ArrayList<String>();
        for (int index = 0; index < objCount; ++index) {
            NaviObject obj = this.naviObjects.get(index);
            String iconId = obj.iconid_opt;
            if (StringUtils.isEmpty(iconId)) {
                continue;
            }
            iconIds.add(iconId);
        }

        iconCount = iconIds.size();
        // No object carries an icon id, so all of them go straight to the object layer. The buffer
        // is cleared even when there is no object layer.
        if (iconCount <= 0) {
            NaviObject[] objects = new NaviObject[objCount];
            for (int index = 0; index < objCount; ++index) {
                objects[index] = this.naviObjects.get(index);
            }
            this.naviObjects.clear();
            NaviObjectLayer objectLayer = this.host.getObjectLayer();
            if (objectLayer != null) {
                objectLayer.addFeatures(objects, null, null, null);
                this.host.stopSimulationUI();
            }
            return;
        }

        // When at least one icon id exists, the objects stay buffered. The host is sent the ids,
        // and load later delivers the buffered objects with their resources.
        this.host.notifyCompanyIcon(iconIds.toArray(new String[iconCount]));
    }

    /**
     * Adds up section distances until the running total reaches distance, then places the
     * remainder inside that section. Example: sections of 100 and 200 with distance 150 give
     * section 1 at 50 m, while exactly 100 stays at the end of section 0. Past the total it
     * returns endPosition; a missing polyline gives null.
     */
    private RoutePosition positionAt(float distance) {
        int sectionDistance;
        int total = 0;
        for (int section = 0, sectionCount = this.naviInfo.section.length; section < sectionCount; ++section) {
            sectionDistance = this.naviInfo.section[section].distance;
            int next = total + sectionDistance;
            if (next >= distance) {
                RoutePolyline line = this.getPolyline(section);
                if (line == null) {
                    return null;
                }
                return line.positionWithin(sectionDistance, section, distance - total);
            }
            total = next;
        }
        return this.endPosition();
    }

    /**
     * Requests objects for sections start through the last section and buffers them for loadIcon.
     * Does nothing when there is no object layer.
     */
    private void loadObjects(int start) throws IOException {

        // With no object layer the request is dropped, not queued.
        NaviObjectLayer objectLayer = this.host.getObjectLayer();
        if (objectLayer == null) {
            return;
        }
        boolean pinMode = objectLayer instanceof LandmarkLayer;
        // The range always runs from start to the last section.
        String url = this.buildRouteUrl(start, this.sectionCount - 1, pinMode);
        if (url == null) {
            // With no URL yet, the index is re-queued and the loader thread tries it again on a
            // later cycle.
            this.pendingIndexes.add(Integer.valueOf(start));
            return;
        }
        String xml = null;
        try {
            // A cancelled request leaves xml null, so the index is re-queued and an IOException
            // reaches run, which ignores it.
            xml = CommonUtils.getStringOffMainThread(url);
        } catch (NetworkRequestCancelException ee) {
        }

        if (xml == null) {
            this.pendingIndexes.add(start);
            throw new IOException();
        }

        Result result = parseAndNormalize(xml);
        if (result != null && result.navi_object != null && result.navi_object.length > 0) {
            for (int c = 0; c < result.navi_object.length; ++c) {
                NaviObject obj = result.navi_object[c];
                // Objects the layer reports as residence names are left out.
                if (obj != null && !objectLayer.isResidenceName(obj)) {
                    this.naviObjects.add(obj);
                }
            }
        }
        if (result != null && result.indoor_object != null && result.indoor_object.length > 0) {
            for (int i = 0; i < result.indoor_object.length; ++i) {
                IndoorObject obj = result.indoor_object[i];
                if (obj != null) {
                    // Indoor objects are wrapped as NaviIndoorObject so they pass through the same
                    // filter and buffer.
                    NaviIndoorObject indoorObj = new NaviIndoorObject(obj);
                    if (!objectLayer.isResidenceName(indoorObj)) {
                        this.naviObjects.add(indoorObj);
                    }
                }
            }
        }
        // Hand-over happens only for a parsed result. A null parse re-queues the start index.
        if (result != null) {
            this.loadIcon();
        } else {
            this.pendingIndexes.add(start);
        }
    }

    @Override
    public RoutePosition getNextPos(RoutePosition pos) {
        RoutePosition copy = pos.copy();
        Section[] sections = this.naviInfo.section;
        if (sections[copy.section].indoor != 0) {
            return copy;
        }

        int section =  copy.section;
        while (section < this.naviInfo.section.length) {
            if (this.naviInfo.section[section].indoor != 0) {
                copy.offset = 0;
                copy.distance = 0;
                copy.section = section;
                return copy;
            }
            ++section;
        }
        return null;
    }

    @Override
    public float getDistance(RoutePosition pos) {
        Section[] sections = this.naviInfo.section;
        int curSection = pos.section;
        int sum = 0;

        for (int section = 0; section < curSection; ++section) {
            sum += sections[section].distance;
        }

        RoutePolyline line = this.getPolyline(curSection);
        if (line == null) {
            return sum;
        }

        int sectionLength = sections[curSection].distance;
        return sum + line.lengthAt((float) sectionLength, pos.offset, pos.distance);
    }

    @Override
    public boolean isBeyond(RoutePosition pos) {
        Section[] sections = this.naviInfo.section;
        if (pos.section >= sections.length) {
            return false;
        }
        return sections[pos.section].indoor != 0;
    }

    @Override
    public boolean isBehind(RoutePosition pos) {
        Section[] sections = this.naviInfo.section;
        if (pos.section >= sections.length) {
            return false;
        }
        Section section = sections[pos.section];
        return NaviSectionDisplay.isPublicTransportSection(section, true);
    }

    @Override
    public int getSectionIndex(int section) {
        Section[] sections = this.naviInfo.section;
        int sum = 0;
        for (int index = 0; index < section; ++index) {
            sum += sections[index].distance;
        }
        return sum;
    }

    @Override
    public RoutePosition advance(RoutePosition pos, float meters) {
        return this.positionAt(getDistance(pos) + meters);
    }

    @Override
    public RoutePosition moveBy(RoutePosition pos, float meters) {
        // When the target cannot be resolved, the same pos object is returned, not a copy.
        RoutePosition p = this.positionAt(getDistance(pos) + meters);
        if (p == null) {
            p = pos;
        }
        return p;
    }

    /**
     * Null when the slot for section i holds no geometry.
     */
    RoutePolyline getPolyline(int i) {
        SectionGeometry section = this.sectionBuffer.getSlot(i);
        return section == null ? null : section.geometry;
    }

    int getLoadedCount() {
        return this.sectionBuffer.getCapacity();
    }

    @Override
    public boolean isReady() {
        Section[] sections = this.naviInfo.section;
        int i = 0;
        int sectionCount = sections.length;
        while (i < sectionCount) {
            if (sections[i].indoor != 0) {
                return true;
            }
            ++i;
        }
        return false;
    }

    @Override
    public boolean contains(RoutePosition pos) {
        return this.isIndoorInRange(pos, 20);
    }

    @Override
    public String getRouteName() {
        return this.naviId;
    }

    @Override
    public GeoPoint getCoordinate(int meters, int section) {
        if (section >= getLoadedCount()) {
            return null;
        }

        RoutePolyline line = this.getPolyline(section);
        if (line == null) {
            return null;
        }

        int firstX = line.xs[0];
        int firstY = line.ys[0];
        int i = 1;

        // first vertex that differs from the start point gives the direction
        while (i < line.xs.length) {
            int x = line.xs[i];
            int y = line.ys[i];
            long sqrMeters =
                (long)(x - firstX) * (long)(x - firstX) +
                (long)(y - firstY) * (long)(y - firstY);

            if (sqrMeters < 1) {
                // same point as the start
            } else {
                double segLength = Math.sqrt(sqrMeters);
                int newX = firstX + (int)((long) meters * (x - firstX) / segLength);
                int newY = firstY + (int)((long) meters * (y - firstY) / segLength);
                return new GeoPoint(newX, newY);
            }
            
            ++i;
        }

        return null;
    }

    @Override
    public GeoPoint getCoordinateAt(RoutePosition pos) {
        RoutePolyline line = this.getPolyline(pos.section);
        if (line == null) {
            return null;
        }

        int offset = pos.offset;
        CommonUtils.assertTrue(offset < line.xs.length);

        int x = line.xs[offset];
        int y = line.ys[offset];

        if (offset + 1 >= line.xs.length) {
            return new GeoPoint(x, y);
        }

        int xx = line.xs[offset + 1];
        int yy = line.ys[offset + 1];

        int newX = (int)Math.round(x + (xx - x) * (double)pos.distance);
        int newY = (int)Math.round(y + (yy - y) * (double)pos.distance);
        return new GeoPoint(newX, newY);
    }

    @Override
    public float getOffset(RoutePosition pos) {
        float distance = getDistance(pos);
        float offset = distance * 100.0f / this.totalDistance();
        if (offset < 0.0f) {
            offset = 0.0f;
        } else if (offset > 100.0f) {
            offset = 100.0f;
        }
        return offset;
    }

    @Override
    public NaviRoute.PositionResult findPosition(GeoPoint point, RoutePosition startPos, int radius, int forwardMeters, int backwardMeters) {
        RouteMatch match = searchForward(point, startPos, radius, forwardMeters);
        if (backwardMeters > 0) {
            searchBackward(match, point, startPos, radius, backwardMeters);
        }
        return match;
    }

    @Override
    public synchronized NaviSection getNaviSection(int i) {
        SectionGeometry section = sectionBuffer.getSlot(i);
        return section == null ? null : section.section;
    }

    @Override
    public RoutePosition posAtDistance(float percent) {
        float total = this.totalDistance();
        float meters = total * percent * 0.01f;
        if (meters < 0.0f) {
            meters = 0.0f;
        } else if (meters > total) {
            meters = total;
        }

        RoutePosition pos = this.positionAt(meters);
        return pos == null ? RoutePosition.ZERO : pos;
    }

    @Override
    public RoutePosition offset(RoutePosition pos, float meters) {
        RoutePosition zero;

        if (meters >= 0.0f) {
            return this.moveBy(pos, meters);
        }
        if (pos.section == 0) {
            return this.moveBy(pos, meters);
        }

        zero = new RoutePosition(pos.section, 0, 0.0f);
        float dist1 = this.getDistance(pos);
        float dist2 = this.getDistance(zero);
        float lengthTo = dist1 - dist2;

        if (lengthTo >= -meters) {
            return this.moveBy(pos, meters);
        }

        Section[] sections = this.naviInfo.section;
        Section lhsSection = sections[pos.section];
        Section rhsSection = sections[pos.section - 1];
        if (!RouteTracker.isSameLevel(lhsSection, rhsSection)) {
            return zero;
        }

        RoutePolyline line = this.getPolyline(pos.section - 1);
        if (line == null) {
            CommonUtils.logDebug("ルートが無い");
            return zero;
        }

        // Recurses from the end of the previous section with the distance still left. Example: 30
        // m into section 3 with meters=-50 continues from the end of section 2 with -20.
        float adjustedMeters = meters + lengthTo;
        RoutePosition adjustedPos = new RoutePosition(pos.section - 1, line.xs.length - 1, 1.0f);
        return this.offset(adjustedPos, adjustedMeters);
    }

    @Override
    public void reset() {
        // Queues section 0 only once, and only when an object layer exists. This is also what lets
        // the loader thread start fetching.
        if (this.host.getObjectLayer() != null && !this.requested) {
            this.requested = true;
            this.pendingIndexes.add(Integer.valueOf(0));
        }
    }

    @Override
    public float remaining(RoutePosition pos) {
        int section = pos.section;
        Section[] sections = this.naviInfo.section;
        RoutePolyline line = this.getPolyline(section);
        if (line == null) {
            return 0.0f;
        }
        int length = sections[section].distance;
        return line.lengthAt((float) length, pos.offset, pos.distance);
    }

    @Override
    public GeoPoint getCoordinateOf(int distance, int section, int minLength) {
        if (section >= this.getLoadedCount()) {
            return null;
        }

        RoutePolyline line = this.getPolyline(section);
        if (line == null) {
            return null;
        }

        long minSquared = (long) minLength * minLength;
        int prevX = line.xs[0];
        int prevY = line.ys[0];

        int i = 1;
        while (i < line.xs.length) {
            int x = line.xs[i];
            int y = line.ys[i];
            long sqrMeters =
                (long)(x - prevX) * (long)(x - prevX) +
                (long)(y - prevY) * (long)(y - prevY);

            if (sqrMeters > minSquared) {
                double segLength = Math.sqrt(sqrMeters);
                int newX = prevX + (int)((long) distance * (x - prevX) / segLength);
                int newY = prevY + (int)((long) distance * (y - prevY) / segLength);
                return new GeoPoint(newX, newY);
            }

            prevX = x;
            prevY = y;
            ++i;
        }

        // no segment long enough: use the direction from the first to the last vertex
        int firstX = line.xs[0];
        int firstY = line.ys[0];
        long sqrMeters = (long)(prevX - firstX) * (long)(prevX - firstX) + (long)(prevY - firstY) * (long)(prevY - firstY);
        double segLength = Math.sqrt(sqrMeters);
        int newX = firstX + (int)((long) distance * (prevX - firstX) / segLength);
        int newY = firstY + (int)((long) distance * (prevY - firstY) / segLength);
        return new GeoPoint(newX, newY);
    }

    @Override
    public ArrayList<GeoPoint> getNodesWithin(RoutePosition pos, float maxMeters) {
        ArrayList<GeoPoint> nodes = new ArrayList<GeoPoint>();
        int section = pos.section;
        RoutePolyline line = this.getPolyline(section);
        if (line == null) {
            return null;
        }

        int offset = pos.offset;
        float frac = pos.distance;
        int last = line.xs.length - 1;
        if (offset > last) {
            return null;
        }

        Section[] sections = this.naviInfo.section;
        int sectionCount = sections.length;
        float sectionLength = (float) sections[section].distance;
        int startX = line.xs[offset];
        int startY = line.ys[offset];

        // rest: length left in the current section, segRest: length left in the current segment
        float rest;
        float segRest;
        int prevX;
        int prevY;

        // Sitting on the last vertex, only that point is added and no length is left in this
        // section.
        if (offset == last) {
            addPoint(nodes, startX, startY);
            ++offset;
            rest = 0.0f;
            prevX = startX;
            prevY = startY;
            segRest = 0.0f;
        } else {
            // start is the scaled length from the section start to pos. segRest is what remains of
            // the current segment beyond pos.
            float start = line.lengthAt(sectionLength, offset, frac);
            segRest = line.lengthAt(sectionLength, offset, 1.0f) - start;
            ++offset;

            prevX = line.xs[offset];
            prevY = line.ys[offset];

            addPoint(nodes, (int)Math.round(startX + (prevX - startX) * (double) frac),
                     (int)Math.round(startY + (prevY - startY) * (double) frac));

            rest = sectionLength - start;
        }

        if (rest >= maxMeters) {
            if (segRest >= maxMeters) {
                // This is the fraction along the segment where the limit falls. Example: frac 0.5,
                // segRest 10 and maxMeters 4 give 0.5+0.5·0.4=0.7.
                double ratio = frac + (1.0f - frac) * maxMeters / segRest;
                addPoint(nodes, (int)Math.round(startX + (prevX - startX) * ratio),
                         (int)Math.round(startY + (prevY - startY) * ratio));
                return nodes;
            }

            addPoint(nodes, prevX, prevY);
            float remaining = maxMeters - segRest;
            while (offset < last) {
                int next = offset + 1;
                float segLength = line.scaledSegmentLength(sectionLength, offset, next);
                int nextX = line.xs[next];
                int nextY = line.ys[next];
                if (segLength >= remaining) {
                    double frac2 = remaining / segLength;
                    addPoint(nodes, (int)Math.round(prevX + (nextX - prevX) * frac2),
                             (int)Math.round(prevY + (nextY - prevY) * frac2));
                    return nodes;
                }
                addPoint(nodes, nextX, nextY);
                remaining -= segLength;
                offset = next;
                prevX = nextX;
                prevY = nextY;
            }
            return nodes;
        }

        // The limit lies beyond this section, so every remaining vertex is added before moving on.
        addPoint(nodes, prevX, prevY);
        while (offset < last) {
            ++offset;
            prevX = line.xs[offset];
            prevY = line.ys[offset];
            addPoint(nodes, prevX, prevY);
        }

        for (int s = section + 1; s < sectionCount; ++s) {
            // The first pass subtracts what was left of the starting section, and later passes
            // subtract each full section distance.
            maxMeters -= rest;
            RoutePolyline nextLine = this.getPolyline(s);
            if (nextLine == null) {
                return nodes;
            }
            int nextLast = nextLine.xs.length - 1;
            rest = sections[s].distance;
            int k = 0;
            if (rest >= maxMeters) {
                while (k < nextLast) {
                    int nextIndex = k + 1;
                    float pointLength = nextLine.scaledSegmentLength(rest, k, nextIndex);
                    int nextX = nextLine.xs[nextIndex];
                    int nextY = nextLine.ys[nextIndex];
                    if (pointLength >= maxMeters) {
                        double ratio = maxMeters / pointLength;
                        addPoint(nodes, (int)Math.round(prevX + (nextX - prevX) * ratio),
                                 (int)Math.round(prevY + (nextY - prevY) * ratio));
                        return nodes;
                    }
                    addPoint(nodes, nextX, nextY);
                    maxMeters -= pointLength;
                    prevX = nextX;
                    prevY = nextY;
                    k = nextIndex;
                }
                return nodes;
            }
            // The whole section fits inside the limit, so every vertex after its first is added.
            while (k < nextLast) {
                ++k;
                prevX = nextLine.xs[k];
                prevY = nextLine.ys[k];
                addPoint(nodes, prevX, prevY);
            }
        }

        return nodes;
    }

    @Override
    public RoutePosition getPosOfSection(int start) {
        RoutePolyline line = this.getPolyline(start);
        if (line == null) {
            return new RoutePosition(start, 0, 1.0f);
        }
        return new RoutePosition(start, line.xs.length - 1, 1.0f);
    }

    @Override
    public int getSectionOffset(int start) {
        return this.naviInfo.section[start].level;
    }

    @Override
    public int getHeadingAt(RoutePosition pos, int meters) {
        return this.headingSmoother.computeHeading(this, pos, meters);
    }

    @Override
    public boolean isValid(RoutePosition pos) {
        int i = this.getLoadedCount() - 1;
        RoutePolyline line = this.getPolyline(i);
        return line != null && pos.section == i &&
            pos.offset == line.xs.length - 1 &&
            pos.distance >= 1.0f;
    }

    @Override
    public float measure(RoutePosition pos) {
        float offset = this.getHeading(pos);
        Section[] sections = this.naviInfo.section;
        int section = pos.section;
        while (section + 1 < sections.length) {
            offset += (float) sections[section + 1].distance;
            ++section;
        }
        return offset;
    }

    @Override
    public void run() {
        while (this.running) {
            synchronized (this) {
                this.notifyAll();
            }
            CommonUtils.sleepQuietly(100);
            if (!this.requested || this.pendingIndexes.isEmpty()) {
                continue;
            }
            Integer section = this.pendingIndexes.get(0);
            this.pendingIndexes.remove(0);
            try {
                this.loadObjects(section.intValue());
                Action callback = this.callback;
                if (callback != null) {
                    callback.doIt();
                }
            } catch (Throwable ee2) {
            }
        }
    }

    /**
     * Null ids mean the icons are not ready, so the hand-over is tried again. Otherwise all
     * buffered objects go to the object layer with their icon resources.
     */
    @Override
    public void load(String[] resIds, String[] resTypes, int[] baseY) {
        if (resIds == null) {
            this.loadIcon();
            return;
        }
        // resTypes and baseY are passed to the layer unchanged, next to resIds.
        int objCount = this.naviObjects.size();
        NaviObject[] objects = new NaviObject[objCount];
        for (int index = 0; index < objCount; ++index) {
            objects[index] = this.naviObjects.get(index);
        }
        this.naviObjects.clear();
        NaviObjectLayer objectLayer = this.host.getObjectLayer();
        if (objectLayer != null) {
            objectLayer.addFeatures(objects, resIds, resTypes, baseY);
            this.host.stopSimulationUI();
        }
    }


    @Override
    public void shutdown() {
        this.running = false;
    }

    @Override
    public boolean isFinal(RoutePosition pos) {
        Section[] sections = this.naviInfo.section;
        if (sections == null || pos.section >= sections.length) {
            return false;
        }
        Section section = sections[pos.section];
        return GuideVoiceBuilder.isStreetSection(section);
    }

    @Override
    public void setListener(Action action) {
        this.callback = action;
    }

    @Override
    public void setPosition(RoutePosition pos) {
        if (pos.distance < 1.0f) {
            return;
        }

        RoutePolyline line = this.getPolyline(pos.section);
        if (line == null) {
            return;
        }

        int offset = pos.offset;
        if (offset + 2 < line.xs.length) {
            pos.offset = offset + 1;
            pos.distance = 0.0f;
        }
        else if (pos.section + 1 < this.getLoadedCount()) {
            ++pos.section;
            pos.offset = 0;
            pos.distance = 0.0f;
        }
    }

    @Override
    public RoutePosition snapTo(GeoPoint point) {
        RoutePosition pos = new RoutePosition(0, 0, 0.0f);

        PositionResult match = this.findPosition(point, pos, 0, 0, 0);
        return match.get();
    }

    @Override
    public float getHeading(RoutePosition pos) {
        int section = pos.section;
        int sectionLength = this.naviInfo.section[section].distance;

        RoutePolyline line = this.getPolyline(section);
        if (line == null) {
            return sectionLength;
        }

        return (float) sectionLength - line.lengthAt((float) sectionLength, pos.offset, pos.distance);
    }

    @Override
    public NaviInfo getNaviInfo() {
        return this.naviInfo;
    }

    @Override
    public boolean isLoaded() {
        return this.host.getPositionState().isNavigating();
    }

    /**
     * Builds from a route result that is already parsed, with no network access. The navi id comes
     * from the route info, and codes are upper-cased the same way parseAndNormalize does it.
     */
    RouteLoader(Result result, int count, NaviController host) {
        new Thread(this, "RouteLoader").start();
        this.host = host;
        this.sectionCount = count;
        this.naviId = result.navi_info.naviid;
        NaviSection[] naviSection = result.navi_section;
        for (NaviSection ns : naviSection) {
            String[] uppered = ns.code;
            if (uppered != null) {
                for (int i = 0, codeCount = uppered.length; i < codeCount; ++i) {
                    uppered[i] = uppered[i].toUpperCase(Locale.JAPAN);
                }
            }
        }
        count = result.navi_info.section.length;
        this.sectionCount = count;
        this.sectionBuffer = new SlotArray(count);
        this.setSections(0, count, result);
        this.naviInfo = result.navi_info;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the original throwable is thrown unchanged. The
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Holds a match result. position is the forward nearest point (from get), nextPosition is the
     * backward candidate (from getPosition), and isFound returns the unmatched flag as it stands.
     */
    static class RouteMatch implements PositionResult {
        boolean unmatched;
        private final RoutePosition position;
        float bestDistance;
        float bestDistanceSquared;
        private RoutePosition nextPosition;

        /**
         * The position is copied because matchSegment mutates it. A bestDistance of MAX_VALUE lets
         * the first tested segment be accepted.
         */
        RouteMatch(RoutePosition startPos) {
            this.unmatched = true;
            this.position = startPos.copy();
            this.bestDistance = Float.MAX_VALUE;
            this.nextPosition = null;
        }

        /**
         * The result is already matched, placed distance meters past startPos. If moving fails it
         * falls back to a copy of startPos, and moveBy itself may return startPos.
         */
        RouteMatch(RoutePosition startPos, NaviRoute route, int distance) {
            this.unmatched = false;
            RoutePosition start;
            try {
                start = route.moveBy(startPos, (float) distance);
            } catch (Throwable ee) {
                start = startPos.copy();
            }
            this.position = start;
            this.bestDistance = 0.0f;
            this.nextPosition = null;
        }

        // squared distance from the point to the segment; t[0] receives the projection ratio
        private static float pointSegmentDistanceSquared(GeoPoint point, int x1, int y1, int x2, int y2, float[] t) {
            int dx = x2 - x1;
            int dy = y2 - y1;
            float qx;
            float qy;
            float qd;
            float px;
            float py;
            float pd;
            float pt;

            // A zero-length segment reports t=1 and the squared distance to its single point.
            if (dx == 0 && dy == 0) {
                t[0] = 1.0f;
                qx = x1 - point.xMilliSec;
                qy = y1 - point.yMilliSec;
                qd = qx * qx + qy * qy;
                return qd;
            }

            qx = dx;
            qy = dy;
            // This is the projection parameter, clamped to 0–1. Example: segment (0,0)–(10,0) with
            // point (4,3) gives t=0.4 and 9; point (-5,0) clamps to t=0 and gives 25.
            pt = ((point.xMilliSec - x1) * qx + (point.yMilliSec - y1) * qy) / (qx * qx + qy * qy);
            pt = Math.max(0.0f, pt);
            pt = Math.min(1.0f, pt);
            t[0] = pt;

            px = qx * pt + x1 - point.xMilliSec;
            py = qy * pt + y1 - point.yMilliSec;
            pd = px * px + py * py;
            return pd;
        }

        @Override
        public String toString() {
            return "Match " + this.unmatched + " " + this.position + " " + this.bestDistance;
        }

        @Override
        public float getDistance() {
            return this.bestDistanceSquared;
        }

        @Override
        public RoutePosition getPosition() {
            return this.nextPosition;
        }

        @Override
        public boolean isFound() {
            return this.unmatched;
        }

        @Override
        public float getBestDistance() {
            return this.bestDistance;
        }

        /**
         * Only a position at fraction 1 or more moves. It goes to the next vertex unless on the
         * last segment, and on the last segment to the next section's start if one exists.
         */
        RouteMatch advanceTo(RouteLoader route) {
            if (this.position.distance < 1.0f) {
                return this;
            }

            RoutePolyline line = route.getPolyline(this.position.section);
            if (line == null) {
                return this;
            }

            if (this.position.offset + 2 < line.xs.length) {
                ++this.position.offset;
                this.position.distance = 0.0f;
            } else if (this.position.section + 1 < route.getLoadedCount()) {
                ++this.position.section;
                this.position.offset = 0;
                this.position.distance = 0.0f;
            }

            return this;
        }

        void setNextPosition(RoutePosition pos) {
            this.nextPosition = pos;
        }

        @Override
        public RoutePosition get() {
            return this.position;
        }

        /**
         * Only the squared value is stored, and that becomes the threshold for matchPoint.
         */
        void setRadius(float x) {
            this.bestDistanceSquared = x * x;
        }

        /**
         * Tests the segment from vertex offset to the next vertex, which shrinks to a single point
         * at the last vertex. A segment farther than bestDistance is ignored.
         */
        void matchSegment(GeoPoint point, RoutePolyline line, int section, int offset, float[] t) {
            int px = line.xs[offset];
            int py = line.ys[offset];

            int index = offset < line.xs.length - 1 ? offset + 1 : offset;
            int qx = line.xs[index];
            int qy = line.ys[index];

            float distance = pointSegmentDistanceSquared(point, px, py, qx, qy, t);
            if (distance > this.bestDistance) {
                return;
            }

            RoutePosition pos = this.position;
            float best = pos.distance;
            // On the first accepted segment, a projection that falls before the start fraction
            // keeps the position. It records the squared distance from the point to the start's
            // own spot instead. Example: start 0.6 and projection 0.3 stay at 0.6.
            if (this.unmatched && t[0] < best) {
                this.unmatched = false;

                float rx = px + (qx - px) * best - point.xMilliSec;
                float ry = py + (qy - py) * best - point.yMilliSec;
                this.bestDistanceSquared = rx * rx + ry * ry;
                this.bestDistance = this.bestDistanceSquared;
                return;
            }

            pos.section = section;
            pos.offset = offset;
            pos.distance = t[0];
            this.bestDistanceSquared = distance;
            this.bestDistance = distance;
            this.unmatched = false;
        }

        /**
         * Tests the segment from the previous vertex to vertex offset, or the vertex alone at
         * offset 0. The stored offset is the segment start, and an existing nextPosition object is
         * reused.
         */
        void matchPoint(GeoPoint point, RoutePolyline line, int section, int offset, float[] t) {
            int qx = line.xs[offset];
            int qy = line.ys[offset];

            if (offset > 0) {
                --offset;
            }
            int px = line.xs[offset];
            int py = line.ys[offset];

            float distance = pointSegmentDistanceSquared(point, px, py, qx, qy, t);
            if (distance > this.bestDistanceSquared) {
                return;
            }

            RoutePosition pos = this.nextPosition;
            if (pos == null) {
                this.nextPosition = new RoutePosition(section, offset, t[0]);
            } else {
                pos.section = section;
                pos.offset = offset;
                pos.distance = t[0];
            }

            this.bestDistanceSquared = distance;
        }
    }

    /**
     * Vertex coordinates of one section. totalLength is actually a scale factor, section distance
     * divided by geometric length. It is computed on first use from the first total passed, and -1
     * means it has not been computed yet.
     */
    static class RoutePolyline {
        final int[] xs;
        final int[] ys;
        private float totalLength = -1.0f;

        RoutePolyline(int[] xs, int[] ys) {
            this.xs = xs;
            this.ys = ys;
        }

        /**
         * Sums the Euclidean lengths between vertices from and to, clipped at the last vertex.
         * Example: (0,0),(3,4),(3,10) gives segmentLength(0,2)=5+6=11. It is 0 when from is past
         * the end.
         */
        private float segmentLength(int from, int to) {
            if (xs.length <= from) {
                return 0.0f;
            }
            float total = 0.0f;
            int previousX = xs[from];
            int previousY = ys[from];
            for (int index = from; index <= to; ++index) {
                if (index >= xs.length) {
                    break;
                }
                int x = xs[index];
                int y = ys[index];
                long dx = x - previousX;
                long dy = y - previousY;
                long sqrMeters = dx * dx + dy * dy;
                float meters = (float) Math.sqrt(sqrMeters);
                total += meters;
                previousX = x;
                previousY = y;
            }
            return total;
        }

        /**
         * Adds the geometric length up to vertex index and frac of the next segment, then applies
         * the scale. Example: distance 22 over geometry 11 gives scale 2, so index 0 with frac 0.5
         * gives 5. The last vertex at fraction 1 returns total exactly, and empty geometry scales
         * everything to 0.
         */
        float lengthAt(float total, int index, float frac) {
            float d0 = this.segmentLength(0, index);
            float segLength = this.segmentLength(index, index + 1);

            if (this.totalLength < 0.0f) {
                float total2 = d0 + segLength + this.segmentLength(index + 1, this.xs.length - 1);
                this.totalLength = total2 != 0.0f ? total / total2 : 0.0f;
            }

            if (index >= this.xs.length - 1 && frac >= 1.0f) {
                return total;
            }

            return (d0 + segLength * frac) * this.totalLength;
        }

        /**
         * Makes sure the scale exists before scaling the geometric length from vertex from to
         * vertex to.
         */
        float scaledSegmentLength(float total, int from, int to) {
            if (this.totalLength < 0.0f) {
                this.lengthAt(total, 0, 0.0f);
            }
            return this.segmentLength(from, to) * this.totalLength;
        }

        /**
         * Walks the segments adding up scaled lengths until meters is reached, then returns the
         * fraction inside that segment. Example: scale 2 with lengths 5 and 6, and meters=14,
         * reaches offset 1 at (14-10)/12≈0.33. Past the end it gives the last vertex with fraction
         * 1.
         */
        RoutePosition positionWithin(float total, int section, float meters) {
            float distance = 0.0f;
            if (this.totalLength < 0.0f) {
                this.lengthAt(total, 0, 0.0f);
            }
            int offset = 0;
            int end = this.xs.length - 1;

            for (; offset < end; ++offset) {
                float next = this.segmentLength(offset, offset + 1) * this.totalLength + distance;

                if (next >= meters) {
                    float segLength = next - distance;
                    // A segment of near-zero scaled length gives fraction 0 so the division is
                    // skipped.
                    if (segLength * segLength < 1e-10) {
                        return new RoutePosition(section, offset, 0.0f);
                    }
                    return new RoutePosition(section, offset, (meters - distance) / segLength);
                }
                distance = next;
            }

            return new RoutePosition(section, this.xs.length - 1, 1.0f);
        }
    }
}
