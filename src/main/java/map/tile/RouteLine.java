/*
 * Reads route records from a DataReader into RouteLine objects, each holding scaled point arrays
 * and a text label, and on each frame searches for a place along the projected polyline where that
 * label fits. parseRoutes decodes every record and keeps those with a non-empty name and at least
 * one point; it marks a route end whose raw coordinate lies at or beyond 0 or 0x800. Every draw
 * variant goes through drawSegment or drawSegmentPlain. Each projects the points, checks the edge
 * ends against labelCheck, and then either calls placeAlongPath to search for an anchor or, once
 * drawn is set, calls tryFitPath to reuse the previous anchor. anchorSegment and anchorRatio carry
 * the chosen position from one call to the next, and reset clears them together with drawn
 * whenever placement fails.
 */
package map.tile;

import java.util.ArrayList;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapRenderer;
import app.geo.RectOverlap;
import app.io.DataReader;
import app.io.StringUtils;
import app.map.overlay2.ViewContext;

/**
 * Label for one route, bent along its polyline; the arrow-painter base supplies the drawn and
 * enabled flags used here.
 */
class RouteLine extends RouteArrowPainter {
    /**
     * Text item built from the record's name in parseRoutes; its width and height set every length
     * used in placement.
     */
    private LeftTextItem label;
    /**
     * Scaled map x of each point, parallel to pointsY and of the same length; drawing needs at
     * least two entries.
     */
    int pointsX[];
    int pointsY[];
    /**
     * Distance along the drawn path handed to the label's draw call; tryFitPath sets it on success
     * and sets it to -1 on every failure.
     */
    int labelOffset;
    /**
     * Little-endian 32-bit id read from the record; together with the label text it keys the edge
     * items kept by labelCheck.
     */
    int routeId;
    /**
     * True when the raw first point lies at or outside 0..0x800 on either axis; a label with the
     * same id and text already registered at that projected point then suppresses this one.
     */
    boolean startAtEdge = false;
    boolean endAtEdge = false;
    /**
     * Index of the segment holding the label centre; -1 means no anchor has been chosen.
     */
    int anchorSegment = -1;
    /**
     * Fraction along anchorSegment where the centre sits, for example 0.5 for its midpoint; -1
     * while unset.
     */
    float anchorRatio = -1F;
    /**
     * Rectangle that tryFitPath grows over the label's stretch of path and passes to addLabel; it
     * is reused on every attempt.
     */
    private RectOverlap bounds = new RectOverlap();

    /**
     * Starts with no anchor and drawn cleared, the same state a failed draw returns to.
     */
    RouteLine() {
        reset();
    }

    /**
     * Decodes n records and builds one RouteLine for each record that is kept, in input order. It
     * returns null when n is not positive or no record survives. baseX/baseY, granX/granY and
     * latBias/lonBias go unchanged to the scaling calls.
     */
    static RouteLine[] parseRoutes(DataReader in, int n, int baseX, int baseY, int granX, int granY, int latBias, int lonBias) {
        if (n <= 0) return null;

        // Parallel lists: index j in all four describes the same kept route.
        ArrayList names = new ArrayList();
        ArrayList ids = new ArrayList();
        ArrayList allX = new ArrayList();
        ArrayList allY = new ArrayList();
        int entry = 0;
        while (entry < n) {
            // Four bytes assembled low byte first, so bytes 01 02 00 00 give 0x0201.
            int routeId = in.readByte() & 0xff | (in.readByte() & 0xff) << 8
                    | (in.readByte() & 0xff) << 16 | (in.readByte() & 0xff) << 24;
            // The next five bytes are read and discarded to stay aligned with the record layout.
            in.readByte();
            in.readByte();
            in.readByte();
            in.readByte();
            in.readByte();
            // The stored count is doubled to get a byte length, so a stored 5 gives 10 bytes to
            // readString.
            int nameLen = (in.readByte() & 0xff) * 2;
            in.readByte();
            in.readByte();
            // 16-bit little-endian header read low byte first, like every multi-byte value in this
            // parser.
            int header = in.readByte() & 0xff;
            header |= (in.readByte() & 0xff) << 8;
            // top two bits select the point encoding, the rest is the point count
            int encoding = (header & 0xc000) >> 14;
            // Example: header 0x4005 gives encoding 1 and count 5; 0x0003 gives encoding 0 and
            // count 3.
            int count = header & 0x3fff;
            ArrayList xList = new ArrayList();
            ArrayList yList = new ArrayList();
            // With a zero count no point bytes are read and the empty lists later cause the record
            // to be skipped.
            if (count > 0) {
                if (encoding == 0) {
                    // first point absolute, the rest as signed byte deltas
                    int prevX = in.readByte() & 0xff;
                    // The first point's x and y are each unsigned 16-bit values.
                    prevX |= (in.readByte() & 0xff) << 8;
                    xList.add(Integer.valueOf(prevX));
                    int prevY = in.readByte() & 0xff;
                    prevY |= (in.readByte() & 0xff) << 8;
                    yList.add(Integer.valueOf(prevY));
                    int px = 1;
                    while (px < count) {
                        // Each delta byte is mapped to -128..127, so 200 becomes -56 and 100 stays
                        // 100.
                        int dx = in.readByte() & 0xff;
                        if (dx >= 128) dx -= 256;
                        int dy = in.readByte() & 0xff;
                        if (dy >= 128) dy -= 256;
                        // Points accumulate, so with prevX 1000 and deltas -56 then 10 the stored
                        // x values are 944 and 954.
                        prevX += dx;
                        xList.add(Integer.valueOf(prevX));
                        prevY += dy;
                        yList.add(Integer.valueOf(prevY));
                        px++;
                    }
                } else if (encoding == 1) {
                    // Encoding 1 stores every point as an absolute 16-bit x and y, 4 bytes per
                    // point. Encodings 2 and 3 read no point bytes, so such a record keeps empty
                    // lists and is skipped.
                    for (int px = 0; px < count; px++) {
                        xList.add(Integer.valueOf(in.readByte() & 0xff | (in.readByte() & 0xff) << 8));
                        yList.add(Integer.valueOf(in.readByte() & 0xff | (in.readByte() & 0xff) << 8));
                    }
                }
            }
            // A single-pass block, so that break can skip a record without leaving the outer loop.
            do {
                // A zero name length reads no name bytes and skips the record.
                if (nameLen <= 0) break;
                try {
                    String name;
                    // The name is read before the point check, so its bytes are consumed even when
                    // the record is dropped, leaving the reader at the start of the next record.
                    name = in.readString(nameLen, "UTF8");

                    // A record is kept only with a non-empty name and at least one decoded point;
                    // any exception while reading the name drops it silently.
                    if (StringUtils.isEmpty(name) || xList.size() <= 0) break;
                    addEntry(names, ids, allX, allY, name, routeId, xList, yList);
                } catch (Exception exception1) {
                }
            } while (false);
            entry++;
        }
        // Counts kept records, not n; dropped records leave no gap in the result array.
        int total = names.size();
        if (total <= 0) return null;
        RouteLine result[] = new RouteLine[total];
        for (int j = 0; j < total; j++) {
            RouteLine seg = new RouteLine();
            seg.routeId = ((Integer) ids.get(j)).intValue();
            ArrayList xs = (ArrayList) allX.get(j);
            ArrayList ys = (ArrayList) allY.get(j);
            // At least 1, because records without points were never added.
            int len = xs.size();
            seg.pointsX = new int[len];
            seg.pointsY = new int[len];
            int x0 = ((Integer) xs.get(0)).intValue();
            int y0 = ((Integer) ys.get(0)).intValue();
            // Edge test on the raw value before scaling: x0 of 0 or 0x800 sets the flag, 1 or
            // 0x7ff does not.
            if (x0 <= 0 || x0 >= 0x800 || y0 <= 0 || y0 >= 0x800) {
                seg.startAtEdge = true;
            }
            // scaleUpper12 converts x and scaleLower12 converts y, each given the raw value, base,
            // granularity, bias and the 0x800 range.
            seg.pointsX[0] = PixelStreamDecoder.scaleUpper12(x0, baseX, granX, latBias, 0x800);
            seg.pointsY[0] = PixelStreamDecoder.scaleLower12(y0, baseY, granY, lonBias, 0x800);
            // For a one-point route last is 0, the interior loop is skipped, index 0 is written
            // twice with the same point, and endAtEdge matches startAtEdge.
            int last = len - 1;
            // Only interior points are scaled here; the two ends are handled apart for their edge
            // tests.
            for (int p = 1; p < last; p++) {
                seg.pointsX[p] = PixelStreamDecoder.scaleUpper12(((Integer) xs.get(p)).intValue(), baseX, granX, latBias, 0x800);
                seg.pointsY[p] = PixelStreamDecoder.scaleLower12(((Integer) ys.get(p)).intValue(), baseY, granY, lonBias, 0x800);
            }
            // Reuses x0/y0 for the last raw point so the same edge test can set endAtEdge.
            x0 = ((Integer) xs.get(last)).intValue();
            y0 = ((Integer) ys.get(last)).intValue();
            if (x0 <= 0 || x0 >= 0x800 || y0 <= 0 || y0 >= 0x800) {
                seg.endAtEdge = true;
            }
            seg.pointsX[last] = PixelStreamDecoder.scaleUpper12(x0, baseX, granX, latBias, 0x800);
            seg.pointsY[last] = PixelStreamDecoder.scaleLower12(y0, baseY, granY, lonBias, 0x800);
            seg.label = new LeftTextItem((String) names.get(j));
            result[j] = seg;
        }
        return result;
    }

    /**
     * Orientation test: the segments meet when each one's endpoints lie on opposite sides of, or
     * on, the other's line. Because the tests use <= 0, touching and collinear cases count as
     * meeting. Example: (0,0)-(2,2) against (0,2)-(2,0) gives opposite signs both ways and returns
     * true.
     */
    private static boolean segmentsIntersect(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        return crossProduct(x1, y1, x3, y3, x4, y4) * crossProduct(x2, y2, x3, y3, x4, y4) <= 0L
                && crossProduct(x3, y3, x1, y1, x2, y2) * crossProduct(x4, y4, x1, y1, x2, y2) <= 0L;
    }

    /**
     * Searches the projected path for an anchor and returns true at the first candidate tryFitPath
     * accepts. Each visible stretch is tried at its midpoint, then at up to six shifted points. If
     * the first point is on screen, the leading visible run is tried first. The scan below then
     * handles runs that re-enter the screen and single segments that cross it with both ends off
     * screen.
     */
    private boolean placeAlongPath(RenderCanvas canvas, MapRenderer labelCheck,
            TileRenderer proj, int numPts, int ptExtra[][]) {
        // Shortest visible length worth trying; a label 60 wide and 12 high needs at least 72.
        int minLen = label.getWidth() + label.getHeight();
        int segCount = numPts - 1;
        // On-screen tests in this method include the borders, 0..canvasW and 0..canvasH.
        int canvasW = ViewportBounds.getWidth();
        int canvasH = ViewportBounds.getHeight();
        int prevX = ptExtra[0][0];
        int prevY = ptExtra[1][0];
        int pathLen;
        if (prevX >= 0 && prevX <= canvasW && prevY >= 0 && prevY <= canvasH) {
            // the path starts on screen: measure the visible run from the first point
            double cumLen = 0;
            pathLen = 0;
            // pathLen counts the consecutive on-screen segments from point 0, and cumLen sums
            // their lengths.
            while (pathLen < segCount) {
                int nextX = ptExtra[0][pathLen + 1];
                int nextY = ptExtra[1][pathLen + 1];
                int sdx = nextX - prevX;
                int sdy = nextY - prevY;
                if (nextX >= 0 && nextX <= canvasW && nextY >= 0 && nextY <= canvasH) {
                    cumLen += Math.sqrt(sdx * sdx + sdy * sdy);
                    prevX = nextX;
                    prevY = nextY;
                    pathLen++;
                    continue;
                }
                // The next point is off screen, so cumLen holds only the fully visible segments;
                // the segment leaving the screen adds nothing.
                if (cumLen >= minLen) {
                    // Walks from segment 0, subtracting lengths until one holds half of cumLen.
                    // With cumLen 100 and segments 30, 40, 30, dist falls to 20 in segment 1,
                    // giving anchorSegment 1 and anchorRatio 0.5.
                    double dist = cumLen * 0.5;
                    int s = 0;
                    // s <= pathLen lets the walk reach the segment that leaves the screen.
                    while (s <= pathLen) {
                        int ddx = ptExtra[0][s + 1] - ptExtra[0][s];
                        int ddy = ptExtra[1][s + 1] - ptExtra[1][s];
                        double segDist = Math.sqrt(ddx * ddx + ddy * ddy);
                        if (segDist >= dist) {
                            anchorSegment = s;
                            anchorRatio = (float) (dist / segDist);
                            if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                            break;
                        }
                        dist -= segDist;
                        s++;
                    }
                }
                // Attempts 1..6 use offsets minLen, minLen, 2*minLen, 2*minLen, 3*minLen,
                // 3*minLen: odd attempts go before the midpoint and even ones after it. An offset
                // is tried only when cumLen >= 2*offset + minLen; with minLen 72 and cumLen 300,
                // attempts 1 and 2 (need 216) run and 3 to 6 (need 360 and 504) are skipped.
                for (int attempt = 1; attempt <= 6; attempt++) {
                    int offset = (attempt + 1) / 2 * minLen;
                    if (cumLen >= offset * 2 + minLen) {
                        double dist = cumLen * 0.5;
                        if (attempt % 2 > 0) dist -= offset;
                        else dist += offset;
                        int s = 0;
                        while (s <= pathLen) {
                            int ddx = ptExtra[0][s + 1] - ptExtra[0][s];
                            int ddy = ptExtra[1][s + 1] - ptExtra[1][s];
                            double segDist = Math.sqrt(ddx * ddx + ddy * ddy);
                            if (segDist >= dist) {
                                anchorSegment = s;
                                anchorRatio = (float) (dist / segDist);
                                if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                break;
                            }
                            dist -= segDist;
                            s++;
                        }
                    }
                }
                // Moves the scan start to the off-screen point, so the loop below begins with the
                // segment leaving it.
                pathLen++;
                prevX = nextX;
                prevY = nextY;
                break;
            }
            // Runs when every point stayed on screen and also after the break above; here the walk
            // is bounded by segCount rather than pathLen.
            if (cumLen >= minLen) {
                double dist = cumLen * 0.5;
                int s = 0;
                while (s < segCount) {
                    int ddx = ptExtra[0][s + 1] - ptExtra[0][s];
                    int ddy = ptExtra[1][s + 1] - ptExtra[1][s];
                    double segDist = Math.sqrt(ddx * ddx + ddy * ddy);
                    if (segDist >= dist) {
                        anchorSegment = s;
                        anchorRatio = (float) (dist / segDist);
                        if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                        break;
                    }
                    dist -= segDist;
                    s++;
                }
            }
            for (int attempt = 1; attempt <= 6; attempt++) {
                int offset = (attempt + 1) / 2 * minLen;
                if (cumLen >= offset * 2 + minLen) {
                    double dist = cumLen * 0.5;
                    if (attempt % 2 > 0) dist -= offset;
                    else dist += offset;
                    int s = 0;
                    while (s < segCount) {
                        int ddx = ptExtra[0][s + 1] - ptExtra[0][s];
                        int ddy = ptExtra[1][s + 1] - ptExtra[1][s];
                        double segDist = Math.sqrt(ddx * ddx + ddy * ddy);
                        if (segDist >= dist) {
                            anchorSegment = s;
                            anchorRatio = (float) (dist / segDist);
                            if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                            break;
                        }
                        dist -= segDist;
                        s++;
                    }
                }
            }
        } else {
            // The first point is off screen, so the scan starts at segment 0 with prevX/prevY at
            // point 0.
            pathLen = 0;
        }
        int last;
        // si is the first segment of the stretch being examined; each branch sets last so the next
        // pass starts right after it.
        for (int si = pathLen; si < segCount; si = last + 1) {
            last = si + 1;
            int nextX = ptExtra[0][last];
            int nextY = ptExtra[1][last];
            if (nextX >= 0 && nextX <= canvasW && nextY >= 0 && nextY <= canvasH) {
                // the path re-enters the screen: find where it crosses the border
                int sdx = nextX - prevX;
                int sdy = nextY - prevY;
                // Parameter along the segment where it enters the screen, from 0 at prev to 1 at
                // next.
                float entry = 0.0F;
                float tx;
                // Each axis gives the parameter where that coordinate reaches the border; an axis
                // already in range contributes 0.
                if (prevX < 0) tx = (0 - prevX) / (float) sdx;
                else if (prevX <= canvasW) tx = 0.0F;
                else tx = (canvasW - prevX) / (float) sdx;
                float ty;
                if (prevY < 0) ty = (0 - prevY) / (float) sdy;
                else if (prevY <= canvasH) ty = 0.0F;
                else ty = (canvasH - prevY) / (float) sdy;
                // Both axes must be inside, so the later crossing is used; a negative result
                // leaves entry at 0. Example: prev (-50,100), next (50,100) with the y value on
                // screen gives tx 0.5 and ty 0, so entry is 0.5, segLen 100, before 50 and visLen
                // 50.
                if (tx < ty) tx = ty;
                if (!(tx < 0.0F)) entry = tx;
                double segLen = Math.sqrt(sdx * sdx + sdy * sdy);
                // before is the off-screen length at the start of segment si; it is later added to
                // dist so the walk, which starts at si's first vertex, lands in the visible part.
                double before = entry * segLen;
                double visLen = segLen - before;
                // Extends the run through following points while they stay on screen.
                while (last < segCount) {
                    int after = last + 1;
                    int farX = ptExtra[0][after];
                    int farY = ptExtra[1][after];
                    int fdx = farX - nextX;
                    int fdy = farY - nextY;
                    if (farX >= 0 && farX <= canvasW && farY >= 0 && farY <= canvasH) {
                        visLen += Math.sqrt(fdx * fdx + fdy * fdy);
                        nextX = farX;
                        nextY = farY;
                        last = after;
                        continue;
                    }
                    float exitX;
                    // The far point is off screen: each axis gives the parameter where the segment
                    // leaves, with 1 for an axis that stays in range.
                    if (farX < 0) exitX = (0 - nextX) / (float) fdx;
                    else if (farX > canvasW) exitX = (canvasW - nextX) / (float) fdx;
                    else exitX = 1.0F;
                    float exitY;
                    if (farY < 0) exitY = (0 - nextY) / (float) fdy;
                    else if (farY <= canvasH) exitY = 1.0F;
                    else exitY = (canvasH - nextY) / (float) fdy;
                    // The earlier exit wins and is capped at 1, so only the visible part of the
                    // leaving segment is counted.
                    if (exitX > exitY) exitX = exitY;
                    if (exitX > 1.0F) exitX = 1.0F;
                    visLen += Math.sqrt(fdx * fdx + fdy * fdy) * exitX;
                    if (visLen >= minLen) {
                        // The midpoint of the visible run is measured from si's start vertex,
                        // which is why before is added.
                        double dist = visLen * 0.5 + before;
                        int s = si;
                        // s <= last includes the segment that leaves the screen.
                        while (s <= last) {
                            int ddx = ptExtra[0][s + 1] - ptExtra[0][s];
                            int ddy = ptExtra[1][s + 1] - ptExtra[1][s];
                            double segDist = Math.sqrt(ddx * ddx + ddy * ddy);
                            if (segDist >= dist) {
                                anchorSegment = s;
                                anchorRatio = (float) (dist / segDist);
                                if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                break;
                            }
                            dist -= segDist;
                            s++;
                        }
                    }
                    for (int attempt = 1; attempt <= 6; attempt++) {
                        int offset = (attempt + 1) / 2 * minLen;
                        if (visLen >= offset * 2 + minLen) {
                            double dist = visLen * 0.5 + before;
                            if (attempt % 2 > 0) dist -= offset;
                            else dist += offset;
                            int s = si;
                            while (s <= last) {
                                int ddx = ptExtra[0][s + 1] - ptExtra[0][s];
                                int ddy = ptExtra[1][s + 1] - ptExtra[1][s];
                                double segDist = Math.sqrt(ddx * ddx + ddy * ddy);
                                if (segDist >= dist) {
                                    anchorSegment = s;
                                    anchorRatio = (float) (dist / segDist);
                                    if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                    break;
                                }
                                dist -= segDist;
                                s++;
                            }
                        }
                    }
                    // last is unchanged here, so the scan resumes at the segment that starts at
                    // the off-screen far point.
                    nextX = farX;
                    nextY = farY;
                    last = after - 1;
                    break;
                }
                // Runs when the visible run reaches the final point and also after the break
                // above, with the walk bounded by segCount.
                if (visLen >= minLen) {
                    double dist = visLen * 0.5 + before;
                    int s = si;
                    while (s < segCount) {
                        int ddx = ptExtra[0][s + 1] - ptExtra[0][s];
                        int ddy = ptExtra[1][s + 1] - ptExtra[1][s];
                        double segDist = Math.sqrt(ddx * ddx + ddy * ddy);
                        if (segDist >= dist) {
                            anchorSegment = s;
                            anchorRatio = (float) (dist / segDist);
                            if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                            break;
                        }
                        dist -= segDist;
                        s++;
                    }
                }
                for (int attempt = 1; attempt <= 6; attempt++) {
                    int offset = (attempt + 1) / 2 * minLen;
                    if (visLen >= offset * 2 + minLen) {
                        double dist = visLen * 0.5 + before;
                        if (attempt % 2 > 0) dist -= offset;
                        else dist += offset;
                        int s = si;
                        while (s < segCount) {
                            int ddx = ptExtra[0][s + 1] - ptExtra[0][s];
                            int ddy = ptExtra[1][s + 1] - ptExtra[1][s];
                            double segDist = Math.sqrt(ddx * ddx + ddy * ddy);
                            if (segDist >= dist) {
                                anchorSegment = s;
                                anchorRatio = (float) (dist / segDist);
                                if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                break;
                            }
                            dist -= segDist;
                            s++;
                        }
                    }
                }
            } else {
                // both ends off screen: try the part of the segment that crosses the screen
                last = si;
                // The branches split on which border prev lies beyond, then require next to lie
                // across the matching border and the segment to meet a border edge. t1 is the
                // entry parameter, t3 the exit parameter, and span the visible fraction of the
                // segment.
                if (prevX < 0) {
                    if (nextX >= 0) {
                        if (prevY >= 0) {
                            if (prevY > canvasH) {
                                if (nextY <= canvasH && (segmentsIntersect(prevX, prevY, nextX, nextY, 0, 0, 0, canvasH)
                                        || segmentsIntersect(prevX, prevY, nextX, nextY, 0, canvasH, canvasW, canvasH))) {
                                    int sdx = nextX - prevX;
                                    int sdy = nextY - prevY;
                                    // Entry is the later of crossing x = 0 and y = canvasH, and
                                    // exit the earlier of x = canvasW and y = 0. Example with
                                    // canvas 100x200: prev (-100,300), next (100,-100) gives t1 =
                                    // max(0.5, 0.25) = 0.5, t3 = min(1.0, 0.75) = 0.75, span 0.25,
                                    // totalLen about 447.2 and effLen about 111.8.
                                    float t1 = (0 - prevX) / (float) sdx;
                                    float t2 = (canvasH - prevY) / (float) sdy;
                                    if (t1 < t2) t1 = t2;
                                    float t3 = (canvasW - prevX) / (float) sdx;
                                    float t4 = (0 - prevY) / (float) sdy;
                                    if (t3 > t4) t3 = t4;
                                    float span = (t3 > 1.0F ? 1.0F : t3) - t1;
                                    double totalLen = Math.sqrt(sdx * sdx + sdy * sdy);
                                    double effLen = span * totalLen;
                                    if (effLen >= minLen) {
                                        // The anchor is the middle of the visible span, expressed
                                        // as a fraction of the whole segment.
                                        anchorSegment = si; anchorRatio = span * 0.5F + t1;
                                        if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                    }
                                    for (int attempt = 1; attempt <= 6; attempt++) {
                                        int off = (attempt + 1) / 2 * minLen;
                                        if (effLen >= off * 2 + minLen) {
                                            anchorSegment = si;
                                            float mid = span * 0.5F + t1;
                                            // off / totalLen turns the pixel offset into a
                                            // fraction of the segment before it shifts the anchor.
                                            anchorRatio = attempt % 2 > 0 ? (float) (mid - off / totalLen) : (float) (mid + off / totalLen);
                                            if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                        }
                                    }
                                }
                            } else if (segmentsIntersect(prevX, prevY, nextX, nextY, 0, 0, 0, canvasH)) {
                                int sdx = nextX - prevX;
                                int sdy = nextY - prevY;
                                float t1 = (0 - prevX) / (float) sdx;
                                float t3 = (canvasW - prevX) / (float) sdx;
                                float t4;
                                // t4 is the parameter where y leaves through the top or bottom, or
                                // 1 when next stays in range.
                                if (nextY < 0) t4 = (0 - prevY) / (float) sdy;
                                else if (nextY > canvasH) t4 = (canvasH - prevY) / (float) sdy;
                                else t4 = 1.0F;
                                if (t3 > t4) t3 = t4;
                                float span = (t3 > 1.0F ? 1.0F : t3) - t1;
                                double totalLen = Math.sqrt(sdx * sdx + sdy * sdy);
                                double effLen = span * totalLen;
                                if (effLen >= minLen) {
                                    anchorSegment = si; anchorRatio = span * 0.5F + t1;
                                    if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                }
                                for (int attempt = 1; attempt <= 6; attempt++) {
                                    int off = (attempt + 1) / 2 * minLen;
                                    if (effLen >= off * 2 + minLen) {
                                        anchorSegment = si;
                                        float mid = span * 0.5F + t1;
                                        anchorRatio = attempt % 2 > 0 ? (float) (mid - off / totalLen) : (float) (mid + off / totalLen);
                                        if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                    }
                                }
                            }
                        } else if (nextY >= 0 && (segmentsIntersect(prevX, prevY, nextX, nextY, 0, 0, 0, canvasH)
                                || segmentsIntersect(prevX, prevY, nextX, nextY, 0, 0, canvasW, 0))) {
                            int sdx = nextX - prevX;
                            int sdy = nextY - prevY;
                            float t1 = (0 - prevX) / (float) sdx;
                            float t2 = (0 - prevY) / (float) sdy;
                            if (t1 < t2) t1 = t2;
                            float t3 = (canvasW - prevX) / (float) sdx;
                            float t4 = (canvasH - prevY) / (float) sdy;
                            if (t3 > t4) t3 = t4;
                            float span = (t3 > 1.0F ? 1.0F : t3) - t1;
                            double totalLen = Math.sqrt(sdx * sdx + sdy * sdy);
                            double effLen = span * totalLen;
                            if (effLen >= minLen) {
                                anchorSegment = si; anchorRatio = span * 0.5F + t1;
                                if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                            }
                            for (int attempt = 1; attempt <= 6; attempt++) {
                                int off = (attempt + 1) / 2 * minLen;
                                if (effLen >= off * 2 + minLen) {
                                    anchorSegment = si;
                                    float mid = span * 0.5F + t1;
                                    anchorRatio = attempt % 2 > 0 ? (float) (mid - off / totalLen) : (float) (mid + off / totalLen);
                                    if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                }
                            }
                        }
                    }
                } else if (prevX > canvasW) {
                    if (nextX <= canvasW) {
                        if (prevY < 0) {
                            if (nextY >= 0 && (segmentsIntersect(prevX, prevY, nextX, nextY, canvasW, 0, canvasW, canvasH)
                                    || segmentsIntersect(prevX, prevY, nextX, nextY, 0, 0, canvasW, 0))) {
                                int sdx = nextX - prevX;
                                int sdy = nextY - prevY;
                                float t1 = (canvasW - prevX) / (float) sdx;
                                float t2 = (0 - prevY) / (float) sdy;
                                if (t1 < t2) t1 = t2;
                                float t3 = (0 - prevX) / (float) sdx;
                                float t4 = (canvasH - prevY) / (float) sdy;
                                if (t3 > t4) t3 = t4;
                                float span = (t3 > 1.0F ? 1.0F : t3) - t1;
                                double totalLen = Math.sqrt(sdx * sdx + sdy * sdy);
                                double effLen = span * totalLen;
                                if (effLen >= minLen) {
                                    anchorSegment = si; anchorRatio = span * 0.5F + t1;
                                    if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                }
                                for (int attempt = 1; attempt <= 6; attempt++) {
                                    int off = (attempt + 1) / 2 * minLen;
                                    if (effLen >= off * 2 + minLen) {
                                        anchorSegment = si;
                                        float mid = span * 0.5F + t1;
                                        anchorRatio = attempt % 2 > 0 ? (float) (mid - off / totalLen) : (float) (mid + off / totalLen);
                                        if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                    }
                                }
                            }
                        } else if (prevY > canvasH) {
                            if (nextY <= canvasH && (segmentsIntersect(prevX, prevY, nextX, nextY, canvasW, 0, canvasW, canvasH)
                                    || segmentsIntersect(prevX, prevY, nextX, nextY, 0, canvasH, canvasW, canvasH))) {
                                int sdx = nextX - prevX;
                                int sdy = nextY - prevY;
                                float t1 = (canvasW - prevX) / (float) sdx;
                                float t2 = (canvasH - prevY) / (float) sdy;
                                if (t1 < t2) t1 = t2;
                                float t3 = (0 - prevX) / (float) sdx;
                                float t4 = (0 - prevY) / (float) sdy;
                                if (t3 > t4) t3 = t4;
                                float span = (t3 > 1.0F ? 1.0F : t3) - t1;
                                double totalLen = Math.sqrt(sdx * sdx + sdy * sdy);
                                double effLen = span * totalLen;
                                if (effLen >= minLen) {
                                    anchorSegment = si; anchorRatio = span * 0.5F + t1;
                                    if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                }
                                for (int attempt = 1; attempt <= 6; attempt++) {
                                    int off = (attempt + 1) / 2 * minLen;
                                    if (effLen >= off * 2 + minLen) {
                                        anchorSegment = si;
                                        float mid = span * 0.5F + t1;
                                        anchorRatio = attempt % 2 > 0 ? (float) (mid - off / totalLen) : (float) (mid + off / totalLen);
                                        if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                    }
                                }
                            }
                        } else if (segmentsIntersect(prevX, prevY, nextX, nextY, canvasW, 0, canvasW, canvasH)) {
                            int sdx = nextX - prevX;
                            int sdy = nextY - prevY;
                            float t1 = (canvasW - prevX) / (float) sdx;
                            float t3 = (0 - prevX) / (float) sdx;
                            float t4;
                            if (nextY < 0) t4 = (0 - prevY) / (float) sdy;
                            else if (nextY > canvasH) t4 = (canvasH - prevY) / (float) sdy;
                            else t4 = 1.0F;
                            if (t3 > t4) t3 = t4;
                            float span = (t3 > 1.0F ? 1.0F : t3) - t1;
                            double totalLen = Math.sqrt(sdx * sdx + sdy * sdy);
                            double effLen = span * totalLen;
                            if (effLen >= minLen) {
                                anchorSegment = si; anchorRatio = span * 0.5F + t1;
                                if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                            }
                            for (int attempt = 1; attempt <= 6; attempt++) {
                                int off = (attempt + 1) / 2 * minLen;
                                if (effLen >= off * 2 + minLen) {
                                    anchorSegment = si;
                                    float mid = span * 0.5F + t1;
                                    anchorRatio = attempt % 2 > 0 ? (float) (mid - off / totalLen) : (float) (mid + off / totalLen);
                                    if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                                }
                            }
                        }
                    }
                } else if (prevY < 0) {
                    if (nextY >= 0 && segmentsIntersect(prevX, prevY, nextX, nextY, 0, 0, canvasW, 0)) {
                        int sdx = nextX - prevX;
                        int sdy = nextY - prevY;
                        float t1 = (0 - prevY) / (float) sdy;
                        float t3 = (canvasH - prevY) / (float) sdy;
                        float t4;
                        if (nextX < 0) t4 = (0 - prevX) / (float) sdx;
                        else if (nextX > canvasW) t4 = (canvasW - prevX) / (float) sdx;
                        else t4 = 1.0F;
                        if (t3 > t4) t3 = t4;
                        float span = (t3 > 1.0F ? 1.0F : t3) - t1;
                        double totalLen = Math.sqrt(sdx * sdx + sdy * sdy);
                        double effLen = span * totalLen;
                        if (effLen >= minLen) {
                            anchorSegment = si; anchorRatio = span * 0.5F + t1;
                            if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                        }
                        for (int attempt = 1; attempt <= 6; attempt++) {
                            int off = (attempt + 1) / 2 * minLen;
                            if (effLen >= off * 2 + minLen) {
                                anchorSegment = si;
                                float mid = span * 0.5F + t1;
                                anchorRatio = attempt % 2 > 0 ? (float) (mid - off / totalLen) : (float) (mid + off / totalLen);
                                if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                            }
                        }
                    }
                } else if (prevY > canvasH && nextY <= canvasH
                        && segmentsIntersect(prevX, prevY, nextX, nextY, 0, canvasH, canvasW, canvasH)) {
                    int sdx = nextX - prevX;
                    int sdy = nextY - prevY;
                    float t1 = (canvasH - prevY) / (float) sdy;
                    float t3 = (0 - prevY) / (float) sdy;
                    float t4;
                    if (nextX < 0) t4 = (0 - prevX) / (float) sdx;
                    else if (nextX <= canvasW) t4 = 1.0F;
                    else t4 = (canvasW - prevX) / (float) sdx;
                    if (t3 > t4) t3 = t4;
                    float span = (t3 > 1.0F ? 1.0F : t3) - t1;
                    double totalLen = Math.sqrt(sdx * sdx + sdy * sdy);
                    double effLen = span * totalLen;
                    if (effLen >= minLen) {
                        anchorSegment = si; anchorRatio = span * 0.5F + t1;
                        if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                    }
                    for (int attempt = 1; attempt <= 6; attempt++) {
                        int off = (attempt + 1) / 2 * minLen;
                        if (effLen >= off * 2 + minLen) {
                            anchorSegment = si;
                            float mid = span * 0.5F + t1;
                            anchorRatio = attempt % 2 > 0 ? (float) (mid - off / totalLen) : (float) (mid + off / totalLen);
                            if (tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) return true;
                        }
                    }
                }
            }
            // The end of this segment becomes the start of the next one examined.
            prevX = nextX;
            prevY = nextY;
        }
        // No candidate in any visible stretch was accepted.
        return false;
    }

    /**
     * Checks the label around the current anchorSegment/anchorRatio, measuring halfTextH of path
     * on each side and growing bounds over every vertex crossed. It fails when the path runs out,
     * when the padded box misses the screen, when any projected corner passes
     * labelCheck.isWithinBounds, when a later segment bends 15 degrees or more from the first, or
     * when addLabel refuses. On success the path vertices have been fed to the canvas and
     * labelOffset is set. Every failure sets labelOffset to -1.
     */
    private boolean tryFitPath(RenderCanvas canvas, MapRenderer labelCheck, TileRenderer proj, int numPts, int ptExtra[][]) {
        int textW = label.getWidth();
        int textH = label.getHeight();
        // halfW is half the text height and pads the box on every side; halfTextH is half of width
        // plus height, the length needed each side of the anchor. Width 60 and height 12 give 6
        // and 36.
        int halfW = textH / 2;
        int halfTextH = (textW + textH) / 2;
        int canvasW = ViewportBounds.getWidth();
        int canvasH = ViewportBounds.getHeight();
        // bounds is set afresh before each attempt, so nothing from an earlier candidate carries
        // over.
        bounds.setBounds(canvasW + halfW, canvasH + halfW, 0 - halfW, 0 - halfW);
        int startSeg = anchorSegment;
        int px = ptExtra[0][startSeg];
        int py = ptExtra[1][startSeg];
        int nx = ptExtra[0][startSeg + 1];
        int ny = ptExtra[1][startSeg + 1];
        // The direction depends on whether the anchor segment runs left to right on screen, so the
        // vertices are always fed to the canvas in order of rising x on the first segment.
        if (nx >= px) {
            // text runs forward: walk back from the anchor, then forward
            int sdx = nx - px;
            int sdy = ny - py;
            float off = anchorRatio;
            double segLen = Math.sqrt(sdx * sdx + sdy * sdy);
            double need = halfTextH;
            double remaining = need;
            // Length from the segment start to the anchor; with segLen 50 and anchorRatio 0.4 it
            // is 20, short of 36, so the walk steps back.
            double cumulative = segLen * off;
            while (cumulative < need) {
                // Stepping back past point 0 means the path holds too little length behind the
                // anchor.
                if (--startSeg < 0) {
                    labelOffset = -1;
                    return false;
                }
                // need shrinks by the length already used, and the vertex just passed is added to
                // bounds.
                need -= cumulative;
                int bx = ptExtra[0][startSeg];
                int by = ptExtra[1][startSeg];
                sdx = px - bx;
                sdy = py - by;
                cumulative = Math.sqrt(sdx * sdx + sdy * sdy);
                bounds.expandTo(px, py);
                py = by;
                px = bx;
                // Earlier segments are available in full, so their fraction becomes 1.
                off = 1.0F;
            }
            // rest is the distance from vertex startSeg, where the drawn path begins, to the text
            // start. Continuing the example, a back segment of 30 leaves need 16, so rest is 14
            // and labelOffset is 50.
            double rest = cumulative - need;
            labelOffset = (int) rest + halfTextH;
            // sdx/sdy point forward from the start vertex, so frac places the text start on the
            // back segment; before any step back it is scaled by anchorRatio.
            float frac = (float) (off * rest / cumulative);
            bounds.expandTo((int) (px + sdx * frac), (int) (py + sdy * frac));
            // Forward walk from the anchor, starting again at the anchor segment and needing the
            // other halfTextH.
            int endIdx = anchorSegment + 1;
            int ax = ptExtra[0][anchorSegment];
            int ay = ptExtra[1][anchorSegment];
            int ex = ptExtra[0][endIdx];
            int ey = ptExtra[1][endIdx];
            int fdx = ex - ax;
            int fdy = ey - ay;
            float fwdOff = anchorRatio;
            // Length of the anchor segment after the anchor.
            double avail = Math.sqrt(fdx * fdx + fdy * fdy) * (1.0F - fwdOff);
            while (avail < remaining) {
                // Running past the last point fails in the same way as running past point 0.
                if (++endIdx >= numPts) {
                    labelOffset = -1;
                    return false;
                }
                remaining -= avail;
                int cx = ptExtra[0][endIdx];
                int cy = ptExtra[1][endIdx];
                fdx = cx - ex;
                fdy = cy - ey;
                avail = Math.sqrt(fdx * fdx + fdy * fdy);
                bounds.expandTo(ex, ey);
                fwdOff = 0.0F;
                ay = ey;
                ey = cy;
                ax = ex;
                ex = cx;
            }
            // Fraction of the current segment where the text ends; on the anchor segment it starts
            // from anchorRatio.
            float endFrac = (float) (fwdOff + (1.0F - fwdOff) * remaining / avail);
            bounds.expandTo((int) (ax + fdx * endFrac), (int) (ay + fdy * endFrac));
            RectOverlap frame = bounds;
            // Pads the box by halfW on each side; frame and bounds are the same object, so the
            // later corner tests see the padding.
            frame.min[0] -= halfW;
            int maxX = frame.max[0] += halfW;
            frame.min[1] -= halfW;
            int maxY = frame.max[1] += halfW;
            // Continues only when the padded box overlaps the screen, borders included.
            if (maxX >= 0 && frame.min[0] <= canvasW && maxY >= 0 && frame.min[1] <= canvasH) {
                // Each corner is converted through proj.newArray and tested; a hit on any of the
                // four rejects the spot before anything is drawn.
                int coord[] = proj.newArray(frame.min[0], frame.min[1]);
                if (labelCheck.isWithinBounds(coord[0], coord[1])) {
                    labelOffset = -1;
                    return false;
                }
                coord = proj.newArray(bounds.max[0], bounds.min[1]);
                if (labelCheck.isWithinBounds(coord[0], coord[1])) {
                    labelOffset = -1;
                    return false;
                }
                coord = proj.newArray(bounds.max[0], bounds.max[1]);
                if (labelCheck.isWithinBounds(coord[0], coord[1])) {
                    labelOffset = -1;
                    return false;
                }
                coord = proj.newArray(bounds.min[0], bounds.max[1]);
                if (labelCheck.isWithinBounds(coord[0], coord[1])) {
                    labelOffset = -1;
                    return false;
                }
                int startX = ptExtra[0][startSeg];
                int startY = ptExtra[1][startSeg];
                // Feeds the path to the canvas from vertex startSeg through endIdx, with slot 0
                // for the start and slots counting up from 1.
                canvas.rotate(0, startX, startY);
                int prevTx = ptExtra[0][startSeg + 1];
                int prevTy = ptExtra[1][startSeg + 1];
                canvas.drawLines(1, prevTx, prevTy);
                // Every later segment is compared with this first segment's angle, not with its
                // neighbour's, so small bends can add up only to the same 15-degree limit.
                double baseAngle = Math.atan2(prevTy - startY, prevTx - startX);
                int txIdx = 2;
                int segI = startSeg + 2;
                while (segI <= endIdx) {
                    int testX = ptExtra[0][segI];
                    int testY = ptExtra[1][segI];
                    double angleDelta = Math.atan2(testY - prevTy, testX - prevTx) - baseAngle;
                    // Wraps the difference into (-pi, pi]; a raw difference of 350 degrees becomes
                    // -10.
                    if (angleDelta > 3.141592653589793) angleDelta -= 6.283185307179586;
                    else if (angleDelta <= -3.141592653589793) angleDelta += 6.283185307179586;
                    // bends of 15 degrees or more against the first segment are not allowed
                    if (angleDelta >= 0.2617993877991494 || angleDelta <= -0.2617993877991494) {
                        // Clears the partly fed path before failing.
                        canvas.reset();
                        labelOffset = -1;
                        return false;
                    }
                    canvas.drawLines(txIdx, testX, testY);
                    segI++;
                    txIdx++;
                    prevTx = testX;
                    prevTy = testY;
                }
                // Registers the padded box with labelCheck; a refusal undoes the canvas path.
                if (!labelCheck.addLabel(bounds, drawn, enabled)) {
                    canvas.reset();
                    labelOffset = -1;
                    return false;
                }
                return true;
            }
            // The padded box lies wholly off screen.
            labelOffset = -1;
            return false;
        } else {
            // text runs backward: walk forward from the anchor, then back
            int endIdx = startSeg + 1;
            int sdx = nx - px;
            int sdy = ny - py;
            float off = anchorRatio;
            // Length from the anchor to the segment end; the text start is looked for in this
            // direction first.
            double cumulative = Math.sqrt(sdx * sdx + sdy * sdy) * (1.0F - off);
            double remaining = halfTextH;
            double need = remaining;
            while (cumulative < remaining) {
                // Each step forward uses up that segment; the vertex just passed goes into bounds.
                endIdx++;
                if (endIdx >= numPts) {
                    labelOffset = -1;
                    return false;
                }
                remaining -= cumulative;
                int cx = ptExtra[0][endIdx];
                int cy = ptExtra[1][endIdx];
                sdx = cx - nx;
                sdy = cy - ny;
                cumulative = Math.sqrt(sdx * sdx + sdy * sdy);
                bounds.expandTo(nx, ny);
                px = nx;
                nx = cx;
                py = ny;
                ny = cy;
                off = 0.0F;
            }
            // Here the drawn path begins at endIdx, so labelOffset counts from that end; the
            // leftover cumulative - remaining plays the part rest plays in the other branch.
            labelOffset = (int) (cumulative - remaining) + halfTextH;
            // Fraction of the current forward segment where the text boundary lies, starting from
            // anchorRatio on the anchor segment.
            float frac = (float) (off + (1.0F - off) * remaining / cumulative);
            bounds.expandTo((int) (px + sdx * frac), (int) (py + sdy * frac));
            int backIdx = anchorSegment;
            int ax = ptExtra[0][backIdx];
            int ay = ptExtra[1][backIdx];
            int bx = ptExtra[0][backIdx + 1];
            int by = ptExtra[1][backIdx + 1];
            int bdx = bx - ax;
            int bdy = by - ay;
            float backOff = anchorRatio;
            // Length available behind the anchor on the anchor segment.
            double avail = Math.sqrt(bdx * bdx + bdy * bdy) * backOff;
            while (avail < need) {
                if (--backIdx < 0) {
                    labelOffset = -1;
                    return false;
                }
                need -= avail;
                int cx = ptExtra[0][backIdx];
                int cy = ptExtra[1][backIdx];
                // bdx/bdy point from the earlier vertex toward the one just passed, so startFrac
                // measures from that earlier vertex.
                bdx = ax - cx;
                bdy = ay - cy;
                avail = Math.sqrt(bdx * bdx + bdy * bdy);
                bounds.expandTo(ax, ay);
                ax = cx;
                ay = cy;
                backOff = 1.0F;
            }
            // Worked number: avail 30 and need 16 with backOff 1 give startFrac 14/30 along the
            // back segment.
            float startFrac = (float) (backOff * (avail - need) / avail);
            bounds.expandTo((int) (ax + bdx * startFrac), (int) (ay + bdy * startFrac));
            RectOverlap frame = bounds;
            frame.min[0] -= halfW;
            int maxX = frame.max[0] += halfW;
            frame.min[1] -= halfW;
            int maxY = frame.max[1] += halfW;
            // Rejects a padded box that lies wholly off screen.
            if (maxX < 0 || frame.min[0] > canvasW || maxY < 0 || frame.min[1] > canvasH) {
                labelOffset = -1;
                return false;
            }
            int coord[] = proj.newArray(frame.min[0], frame.min[1]);
            if (labelCheck.isWithinBounds(coord[0], coord[1])) {
                labelOffset = -1;
                return false;
            }
            coord = proj.newArray(bounds.max[0], bounds.min[1]);
            if (labelCheck.isWithinBounds(coord[0], coord[1])) {
                labelOffset = -1;
                return false;
            }
            coord = proj.newArray(bounds.max[0], bounds.max[1]);
            if (labelCheck.isWithinBounds(coord[0], coord[1])) {
                labelOffset = -1;
                return false;
            }
            coord = proj.newArray(bounds.min[0], bounds.max[1]);
            if (labelCheck.isWithinBounds(coord[0], coord[1])) {
                labelOffset = -1;
                return false;
            }
            // Vertices are fed from endIdx down to backIdx, so slot 0 is the point with the larger
            // index.
            int startX = ptExtra[0][endIdx];
            int startY = ptExtra[1][endIdx];
            canvas.rotate(0, startX, startY);
            int prevTx = ptExtra[0][endIdx - 1];
            int prevTy = ptExtra[1][endIdx - 1];
            canvas.drawLines(1, prevTx, prevTy);
            double baseAngle = Math.atan2(prevTy - startY, prevTx - startX);
            int txIdx = 2;
            int segI = endIdx - 2;
            // Covers every vertex back to backIdx, the start of the back segment.
            while (segI >= backIdx) {
                int testX = ptExtra[0][segI];
                int testY = ptExtra[1][segI];
                double angleDelta = Math.atan2(testY - prevTy, testX - prevTx) - baseAngle;
                if (angleDelta > 3.141592653589793) angleDelta -= 6.283185307179586;
                else if (angleDelta <= -3.141592653589793) angleDelta += 6.283185307179586;
                // bends of 15 degrees or more against the first segment are not allowed
                if (angleDelta >= 0.2617993877991494 || angleDelta <= -0.2617993877991494) {
                    canvas.reset();
                    labelOffset = -1;
                    return false;
                }
                canvas.drawLines(txIdx, ptExtra[0][segI], ptExtra[1][segI]);
                segI--;
                txIdx++;
                prevTx = testX;
                prevTy = testY;
            }
            if (!labelCheck.addLabel(bounds, drawn, enabled)) {
                canvas.reset();
                labelOffset = -1;
                return false;
            }
            return true;
        }
    }

    /**
     * Appends one kept route to all four parallel lists at once so their indexes stay aligned.
     */
    private static void addEntry(ArrayList names, ArrayList ids,
            ArrayList allX, ArrayList allY,
            String name, int id, ArrayList xs, ArrayList ys) {
        names.add(name);
        ids.add(Integer.valueOf(id));
        allX.add(xs);
        allY.add(ys);
    }

    /**
     * Cross product of (c - b) with (a - b), negated, worked in long so large int coordinates
     * cannot overflow; its sign tells which side of line b-c point a lies on. a (0,1), b (0,0), c
     * (1,0) gives 1.
     */
    private static long crossProduct(int ax, int ay, int bx, int by, int cx, int cy) {
        return (cx - (long) bx) * (ay - (long) by) - (ax - (long) bx) * (cy - (long) by);
    }

    /**
     * Draw calls bail out once labelCheck reports it is finished; subclasses can replace this
     * test.
     */
    protected boolean isLocationValid(MapRenderer labelCheck) {
        return !labelCheck.isFinished();
    }

    public int getRouteId() {
        return routeId;
    }

    /**
     * Places and draws the label in one colour. It bails out before doing any geometry work when
     * labelCheck is finished or the route has fewer than two points.
     */
    @Override
    public boolean drawSegment(RenderCanvas canvas, ViewContext interactive, MapRenderer labelCheck,
            TileRenderer proj, int zoom, int color, int opacity) {
        if (!isLocationValid(labelCheck)) {
            reset();
            return false;
        }
        label.setOffset(zoom, color);
        label.getHeight();
        int numPts = pointsX.length;
        // A single point forms no segment to place text along.
        if (numPts < 2) {
            reset();
            return false;
        }
        // Row 0 holds the screen x values and row 1 the y values, indexed like pointsX.
        int ptExtra[][] = proj.projectAll(pointsX, pointsY);
        int segCount = numPts - 1;
        // An edge end already registered with the same id and text at this screen point means the
        // neighbouring piece of the route carries the label.
        if (startAtEdge && labelCheck.hasItem(routeId, label.getText(), ptExtra[0][0], ptExtra[1][0])) {
            reset();
            return false;
        }
        if (endAtEdge && labelCheck.hasItem(routeId, label.getText(), ptExtra[0][segCount], ptExtra[1][segCount])) {
            reset();
            return false;
        }
        // The first call searches for an anchor; later calls reuse the stored anchor through
        // tryFitPath. Any failure resets, so the next call searches again.
        if (!drawn) {
            if (!placeAlongPath(canvas, labelCheck, proj, numPts, ptExtra)) {
                reset();
                return false;
            }
        } else {
            if (!tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) {
                reset();
                return false;
            }
        }
        // Edge ends are registered only after placement succeeds, so a failed attempt blocks no
        // neighbour.
        if (startAtEdge) labelCheck.addItem(routeId, label.getText(), ptExtra[0][0], ptExtra[1][0]);
        if (endAtEdge) labelCheck.addItem(routeId, label.getText(), ptExtra[0][segCount], ptExtra[1][segCount]);
        // The alpha comes from opacity through scaleAlpha, and the label is drawn at labelOffset
        // along the path fed to the canvas.
        int dimmed = PixelStreamDecoder.scaleAlpha(opacity, 0xff);
        label.draw(canvas, labelOffset, 0, 100, dimmed);
        // Clears the path from the canvas once the text is drawn.
        canvas.reset();
        drawn = true;
        return true;
    }

    /**
     * Ignores selected and draws exactly as drawSegment.
     */
    @Override
    public boolean drawSegmentStyled(RenderCanvas canvas, ViewContext interactive, MapRenderer labelCheck,
            TileRenderer proj, int zoom, int color, int opacity, int selected) {
        return drawSegment(canvas, interactive, labelCheck, proj, zoom, color, opacity);
    }

    @Override
    public boolean drawSegmentOutlined(RenderCanvas canvas, ViewContext interactive, MapRenderer labelCheck,
            TileRenderer proj, int zoom, int color, int opacity, int selected) {
        return drawSegment(canvas, interactive, labelCheck, proj, zoom, color, opacity);
    }

    @Override
    public boolean drawSegmentBordered(RenderCanvas canvas, ViewContext interactive, MapRenderer labelCheck,
            TileRenderer proj, int zoom, int color, int opacity, int selected, int extra) {
        return drawSegment(canvas, interactive, labelCheck, proj, zoom, color, opacity);
    }

    /**
     * Same checks and placement as drawSegment, but draws the text outlined: opacity gives the
     * fill alpha and selected gives the outline alpha.
     */
    @Override
    public boolean drawSegmentPlain(RenderCanvas canvas, ViewContext interactive, MapRenderer labelCheck,
            TileRenderer proj, int zoom, int color, int opacity, int selected) {
        if (!isLocationValid(labelCheck)) {
            reset();
            return false;
        }
        label.setOffset(zoom, color);
        label.getHeight();
        int numPts = pointsX.length;
        if (numPts < 2) {
            reset();
            return false;
        }
        int ptExtra[][] = proj.projectAll(pointsX, pointsY);
        int segCount = numPts - 1;
        if (startAtEdge && labelCheck.hasItem(routeId, label.getText(), ptExtra[0][0], ptExtra[1][0])) {
            reset();
            return false;
        }
        if (endAtEdge && labelCheck.hasItem(routeId, label.getText(), ptExtra[0][segCount], ptExtra[1][segCount])) {
            reset();
            return false;
        }
        if (!drawn) {
            if (!placeAlongPath(canvas, labelCheck, proj, numPts, ptExtra)) {
                reset();
                return false;
            }
        } else {
            if (!tryFitPath(canvas, labelCheck, proj, numPts, ptExtra)) {
                reset();
                return false;
            }
        }
        if (startAtEdge) labelCheck.addItem(routeId, label.getText(), ptExtra[0][0], ptExtra[1][0]);
        if (endAtEdge) labelCheck.addItem(routeId, label.getText(), ptExtra[0][segCount], ptExtra[1][segCount]);
        // Both alphas come from scaleAlpha with 0xff, the first from opacity and the second from
        // selected.
        int fg = PixelStreamDecoder.scaleAlpha(opacity, 0xff);
        int bg = PixelStreamDecoder.scaleAlpha(selected, 0xff);
        label.drawOutlined(canvas, labelOffset, 0, 100, fg, bg);
        canvas.reset();
        drawn = true;
        return true;
    }

    @Override
    public boolean drawSegmentMarked(RenderCanvas canvas, ViewContext interactive, MapRenderer labelCheck,
            TileRenderer proj, int zoom, int color, int opacity, int selected, int extra) {
        return drawSegmentPlain(canvas, interactive, labelCheck, proj, zoom, color, opacity, selected);
    }

    @Override
    public boolean drawSegmentLabeled(RenderCanvas canvas, ViewContext interactive, MapRenderer labelCheck,
            TileRenderer proj, int zoom, int color, int opacity, int selected, int extra) {
        return drawSegmentPlain(canvas, interactive, labelCheck, proj, zoom, color, opacity, selected);
    }

    @Override
    public boolean drawSegmentDetailed(RenderCanvas canvas, ViewContext interactive, MapRenderer labelCheck,
            TileRenderer proj, int zoom, int color, int opacity, int selected, int extraA, int extraB) {
        return drawSegmentPlain(canvas, interactive, labelCheck, proj, zoom, color, opacity, selected);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void reset() {
        drawn = false;
        anchorSegment = -1;
        anchorRatio = -1F;
    }
}
