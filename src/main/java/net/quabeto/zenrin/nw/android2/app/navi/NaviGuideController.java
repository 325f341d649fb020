/*
 * Connects the navigation session to the navigation activity. It estimates remaining travel times
 * and arrival clock texts for the loaded route, and it passes map, crossing-view, reroute and UI
 * requests on to the activity while one is attached. Car times take one of several paths, chosen
 * by the condition's arrival-time mode and by whether the session holds per-section jam link data;
 * walk times divide distances by a value read from the SpeedSampler. Per-section times are cached
 * inside each Section through getRestTimeCar/setRestTimeCar, with -1.0 meaning empty, and arrival
 * texts are cached here for 60 seconds and cleared by resetCache on each route load. Loading a
 * route registers this object as the route's Action listener, so route updates arrive at doIt;
 * release drops the activity and map, and the methods that null-check them then return a default
 * or do nothing.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Rect;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.display.NaviViewManager;
import app.display.ToastUtil;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.NaviSetting;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsLink;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsLinkTraffic;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsSectionLink;
import net.quabeto.zenrin.nw.android2.app.navi.xml.LinkAttr;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.ViaInfo;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.util.Action;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;
import net.quabeto.zenrin.nw.android2.util.ZdcLogger;

/**
 * Methods that reach the activity first copy the field into a local and null-check that copy, so
 * calls made after release() fall through to their default result instead of touching a detached
 * activity.
 */
public class NaviGuideController implements Action {

    /**
     * Supplies the route, the current RoutePosition, the NaviInfo sections and the jam link data
     * that the time estimates read; it stays fixed for the object's life, while activity and
     * mapView can be dropped by release().
     */
    private final NaviController session;
    private NaviActivity activity;
    /**
     * Created anew by each route load and stopped and dropped by clear(); notifyGuideMessage and
     * getGuideText both allow it to be null.
     */
    private CrossingImageLoader guideMessageView;
    /**
     * Set by setRerouteSuppressed, by a forced notifyReroute and by hideCrossingAndSetSuppressed,
     * and cleared only by resetRerouteSuppressed; while it is set, non-forced reroute messages are
     * dropped and updateCrossingView forces the crossing view visible.
     */
    private boolean rerouteSuppressed;

    private MapView mapView;

    /**
     * Speed tables indexed by the road class from getRoadClass (21 entries each, indices 0 to 20)
     * and scaled in computeSectionSpeedTime; callers divide distance × 3600 by the result, so each
     * entry acts as a per-hour speed. This set serves links with fewer than two lanes or an
     * unknown lane count of 255, and the next three serve two or three lanes.
     */
    private static final int[] speedsLaneDefault = { 80000, 60000, 75000, 70000, 65000, 65000, 55000, 55000, 60000, 50000, 50000, 24000, 21000, 21000, 18000,18000,12000,12000,12000,20000,21000 };
    private static final int[] speedsLaneOne = { 45000, 25000, 25000, 26000, 24000, 25000, 20000, 20000, 25000, 23000, 20000, 9000, 8000, 8000, 7000,6000,4000,4000,4000,20000,8000};
    private static final int[] speedsLaneTrafficB = { 20000, 13000, 13000, 10000, 10000, 8000, 7000, 7000, 8000, 7000, 7000, 4000, 4000, 4000, 3000,3000,2000,2000,2000,20000,2000 };
    private static final int[] speedsLaneDefaultHigh = { 90000, 70000, 85000, 80000, 75000, 75000, 60000, 60000, 70000, 60000, 60000, 30000, 27000, 27000, 21000,21000,15000,15000,15000,20000,26000 };
    private static final int[] speedsLaneTwoA = { 50000, 30000, 30000, 25000, 20000, 25000, 23000, 20000, 25000, 23000, 20000, 12000, 8000, 8000, 7000,6000,6000,6000,6000,20000,10000};
    private static final int[] speedsLaneThreeA = { 25000, 15000, 15000, 12000, 12000, 12000, 10000, 10000, 12000, 10000, 10000, 6000, 5000, 5000, 3000,3000,3000,3000,3000,20000,3000};

    /**
     * Tables for links with four or more lanes, picked by traffic value in the same way as the
     * other two sets.
     */
    private static final int[] speedsLaneDefaultWide = { 90000, 70000, 85000, 80000, 75000, 75000, 65000, 65000, 70000, 65000, 65000, 30000, 27000, 27000, 24000,24000,18000,15000,15000,20000,36000 };
    private static final int[] speedsLaneTwoB = { 50000, 40000, 40000, 35000, 30000, 35000, 30000, 25000, 35000, 30000, 25000, 15000, 10000, 10000, 9000,9000,6000,6000,6000,20000,14000 };
    private static final int[] speedsLaneThreeB = { 25000, 15000, 15000, 12000, 12000, 12000, 10000, 10000, 12000, 10000, 10000, 6000, 5000, 5000, 4000,4000,3000,3000,3000,20000,4000 };

    /**
     * Destination arrival text together with the Clock.elapsedRealtime moment it was computed; -1
     * marks it empty, and isCachedValid keeps it usable for 60 seconds. getArrivalText and
     * getArrivalTextAt share it.
     */
    private long cachedArrivalMillis = -1;
    private String cachedArrivalText;
    /**
     * Arrival texts per via point, indexed like naviInfo.via_info.via, with the times they were
     * computed; only three slots exist, and resetCache empties each of them.
     */
    private final String[] viaArrivalTexts = new String[3];
    private final long[] viaArrivalMillis = { -1L, -1L, -1L };
    /**
     * Fed with (section, time) pairs by updateRestTime; calcWalkTime reads it through getRatio to
     * get its speed divisor.
     */
    private final SpeedSampler restTimeCache = new SpeedSampler();

    NaviGuideController(NaviActivity activity, NaviController session) {
        this.activity = activity;
        this.session = session;
    }

    /**
     * Returns a speed-limit blend rather than a time: the previous section's limit counts twice
     * and the current one once, e.g. previous 60 and current 30 give (120 + 30) / 3 = 50. At
     * section 0, or below, the current limit is returned unchanged and sections[-1] is never read.
     */
    private int estimateCurrentSectionTime() {
        int section = session.getPositionState().getCurrentPoint().section;
        Section[] sections = session.getNaviInfo().section;
        int speedCurrent = NaviController.getSpeedLimit(sections[section]);
        if (section <= 0) {
            return speedCurrent;
        }
        int speedPrevious = NaviController.getSpeedLimit(sections[section - 1]);
        return (speedPrevious * 2 + speedCurrent) / 3;
    }

    /**
     * Chooses the car estimate: arrival-time mode 1 goes to the lane- and road-class-based tables,
     * jam link data goes to calcCarTimeWithJam, and otherwise the distance that getHeading reports
     * is timed at the current section's road speed and added to the cached whole-section times of
     * the later sections up to targetSection.
     */
    private int estimateCarTime(NaviRoute route, RoutePosition pos, int targetSection) {
        if (session.getNaviInfo().condition.getArrTimeMode() == 1) {
            return estimateArrivalModeTime(route, pos, targetSection);
        }
        Section[] sections = session.getNaviInfo().section;
        GuideTrafficJamVICSRestrictionsSectionLink[] links = session.getSectionLinks();
        if (links != null) {
            return (int) calcCarTimeWithJam(route, pos, targetSection, sections, links);
        }
        return (int) (route.getHeading(pos) * 3600.0 / getRoadSpeedMeters(pos.section) + sumRestTimeCar(pos, targetSection, sections));
    }

    /**
     * Arrival-mode estimate. With jam links, calcTimeWithJamAndLane handles the whole span;
     * otherwise the current section is timed from route.remaining(pos), used as the distance
     * already covered from the section start, and the cached full-section times of sections after
     * it up to targetSection are added.
     */
    private int estimateArrivalModeTime(NaviRoute route, RoutePosition pos, int targetSection) {
        Section[] sections = session.getNaviInfo().section;
        GuideTrafficJamVICSRestrictionsSectionLink[] links = session.getSectionLinks();
        if (links != null) {
            return (int) calcTimeWithJamAndLane(route, pos, targetSection, sections, links);
        }
        int section = pos.section;
        double total = calcSectionTimeLeft(route, section, sections[section], (int) route.remaining(pos));
        return (int) (total + sumSectionTimes(route, pos, targetSection, sections));
    }

    /**
     * Arrival-mode time from pos to the point offset metres into targetSection. With no jam data
     * it is the rest of the current section, plus the full sections strictly between, plus the
     * first offset metres of the target. When pos is already in targetSection, only the stretch
     * from remaining(pos) to offset inside that section is timed.
     */
    private int calcTimeBetween(NaviRoute route, RoutePosition pos, int targetSection, int offset) {
        Section[] sections = session.getNaviInfo().section;
        GuideTrafficJamVICSRestrictionsSectionLink[] links = session.getSectionLinks();
        if (links != null) {
            return calcTimeUntilPosition(route, pos, targetSection, sections, links, offset);
        }
        int section = pos.section;
        Section sec = sections[section];
        double time = 0.0;
        if (section < targetSection) {
            time += calcSectionTimeLeft(route, section, sec, (int) route.remaining(pos));
            // Passing targetSection - 1 makes sumSectionTimes sum sections section+1 ..
            // targetSection-1, because the target section is timed only partly on the next line.
            time += sumSectionTimes(route, pos, targetSection - 1, sections);
            time += calcSectionTimeRange(route, targetSection, sections[targetSection], 0, offset);
        } else {
            time += calcSectionTimeRange(route, targetSection, sec, (int) route.remaining(pos), offset);
        }
        return (int) time;
    }

    /**
     * Jam-aware car time from pos to the end of targetSection. Jammed stretches are timed at each
     * traffic record's traffic_speed, and all other distance at getRoadSpeedMeters for that
     * section. Only the first links entry whose section_no matches is used for each section.
     * Integer.parseInt failures and zero speeds throw here; getRestTimeSeconds turns them into -1.
     */
    private double calcCarTimeWithJam(NaviRoute route, RoutePosition pos, int targetSection,
                                      Section[] sections, GuideTrafficJamVICSRestrictionsSectionLink[] links) {
        int section = pos.section;
        // remaining(pos) is treated as the distance already covered from the start of the current
        // section, so everything before it is excluded.
        int offset = (int)route.remaining(pos);
        double time = 0.0;
        int jamDistance = 0;
        int roadSpeed = getRoadSpeedMeters(section);
        Section currentSection = sections[section];

        for (GuideTrafficJamVICSRestrictionsSectionLink l : links) {
            if (l.section_no != section) continue;
            GuideTrafficJamVICSRestrictionsLink[] linkInfos = l.link;
            String zlink_opt = currentSection.zlink_opt;
            // With the link lists missing, the section gets no jam time at all, and the code below
            // times its whole remainder at road speed.
            if (zlink_opt == null || currentSection.zlink_dir_opt == null || currentSection.zlink_dist_opt == null) break;

            String[] zlinks = zlink_opt.split(",", 0),
                dirs = currentSection.zlink_dir_opt.split(",", 0),
                dists = currentSection.zlink_dist_opt.split(",", 0);
            // The three comma lists are walked in parallel, so only as many links as the shortest
            // list holds are considered.
            int linkCount = Math.min(zlinks.length, Math.min(dirs.length, dists.length));

            int i = 0, dist = 0, linkOffset = 0;
            // Finds the link that holds offset. E.g. lengths "100,200,300" and offset 250: the
            // running sum reaches 300 > 250 at i = 1, giving linkOffset = 250 - 100 = 150 metres
            // into that link. If offset lies past every link, i ends at linkCount and no per-link
            // jam is counted.
            for (i = 0; i < linkCount; i++) {
                int d = Integer.parseInt(dists[i]);
                dist = dist + d;
                if (dist > offset) {
                    linkOffset = offset - (dist - d); // リンク先頭からの距離
                    break;
                }
            }
            if (i < linkCount) {
                // iのVICSを先に計算
                int zlink_no = Integer.parseInt(zlinks[i]); // リンク情報の順路番号
                int zlink_dir = Integer.parseInt(dirs[i]); // リンク情報の順路方向
                for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                    // A link's traffic records are matched by both link number and direction, and
                    // only the first matching record set is used, hence the break below.
                    if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                        for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                            // Jam records that end before linkOffset are already behind the
                            // vehicle and are skipped; a record that straddles linkOffset counts
                            // only from linkOffset to its end.
                            if (linkOffset < traffic.end_distance) {
                                if (traffic.start_distance <= linkOffset) {
                                    // 渋滞区間に残距離が含まれている
                                    time += (traffic.end_distance - linkOffset) * 3600.0 / traffic.traffic_speed;
                                    jamDistance += (traffic.end_distance - linkOffset);
                                } else {
                                    time += (traffic.end_distance - traffic.start_distance) * 3600.0 / traffic.traffic_speed;
                                    jamDistance += (traffic.end_distance - traffic.start_distance);
                                }
                            }
                        }
                        break;
                    }
                }
                // Moves past the partly travelled link so the next loop counts only the links
                // still ahead in full.
                i++;
            }
            // Links after the current one add every matching jam record whole, and unlike the
            // first link they do not stop at the first match.
            for (; i < linkCount; i++) {
                int zlink_no = Integer.parseInt(zlinks[i]); // リンク情報の順路番号
                int zlink_dir = Integer.parseInt(dirs[i]); // リンク情報の順路方向
                for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                    if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                        for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                            time += (traffic.end_distance - traffic.start_distance) * 3600.0 / traffic.traffic_speed;
                            jamDistance += (traffic.end_distance - traffic.start_distance);
                        }
                    }
                }
            }
            break;
        }
        // Whatever part of the section is neither behind the vehicle nor jammed is timed at the
        // road speed. The long arithmetic truncates to whole seconds, e.g. 130 m at 50000 gives
        // 130 × 3600 / 50000 = 9.
        int rest = currentSection.distance - offset - jamDistance;
        if(rest > 0) time += (int) (rest * 3600L / roadSpeed);

        // Later sections up to and including targetSection add all jam records of their first
        // matching entry, whatever link they sit on, and time their remaining distance at their
        // own road speed.
        for(int i = section + 1; i <= targetSection; i++) {
            int distance = sections[i].distance;
            int trafficJamDistance = 0;
            roadSpeed = getRoadSpeedMeters(i);
            for (GuideTrafficJamVICSRestrictionsSectionLink l : links) {
                if (l.section_no != i) continue;
                GuideTrafficJamVICSRestrictionsLink[] linkInfos = l.link;
                for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                    for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                        // Here the jam term is computed in long arithmetic and truncated to whole
                        // seconds for each record before it is added.
                        time += (int) ((traffic.end_distance - traffic.start_distance) * 3600L / traffic.traffic_speed);
                        trafficJamDistance += (traffic.end_distance - traffic.start_distance);
                    }
                }
                break;
            }
            rest = distance - trafficJamDistance;
            if( rest > 0 ) time += rest * 3600.0 / roadSpeed;
        }
        return time;
    }

    /**
     * Arrival-mode counterpart of calcCarTimeWithJam. Each link is timed with
     * computeSectionSpeedTime, using the section's road class, the link's lane count and the
     * traffic value of each jam record; a traffic value of 1 is used for the link's unjammed
     * remainder. A section with no links entry falls back to the table-based section time without
     * jams.
     */
    private static double calcTimeWithJamAndLane(NaviRoute route, RoutePosition pos, int targetSection,
                                                 Section[] sections, GuideTrafficJamVICSRestrictionsSectionLink[] links) {
        int section = pos.section;
        int offset = (int) route.remaining(pos);
        int section_pay_opt = 0;
        int section_limited_highway_opt = 0;
        // pay_opt and limited_highway_opt default to 0 when the route has no NaviSection for this
        // index, which getRoadClass then treats as neither toll nor limited highway.
        NaviSection ns = route.getNaviSection(section);
        if(ns != null) {
            section_pay_opt = ns.pay_opt;
            section_limited_highway_opt = ns.limited_highway_opt;
        }
        Section section1 = sections[section];
        int roadClass = getRoadClass(section1.road_type, section_pay_opt, section_limited_highway_opt);
        GuideTrafficJamVICSRestrictionsLink[] linkInfos = null;
        for (GuideTrafficJamVICSRestrictionsSectionLink link : links) {
            if (link.section_no == section) {
                linkInfos = link.link;
                break;
            }
        }
        double time = 0.0;
        // With a links entry but no link lists, the current section adds nothing; only a missing
        // links entry uses calcSectionTimeLeft.
        if (linkInfos != null) {
            if (section1.zlink_opt != null && section1.zlink_dir_opt != null && section1.zlink_dist_opt != null) {
                String[] zlinks = section1.zlink_opt.split(",", 0);
                String[] dirs = section1.zlink_dir_opt.split(",", 0);
                String[] dists = section1.zlink_dist_opt.split(",", 0);
                int linkCount = Math.min(zlinks.length, Math.min(dirs.length, dists.length));

                int i = 0, dist = 0;
                for (i = 0; i < linkCount; i++) {
                    int d = Integer.parseInt(dists[i]);
                    dist = dist + d;
                    if (dist > offset) {
                        // From here on offset holds the distance into link i, not into the
                        // section, and the per-link remainder below depends on that.
                        offset = offset - (dist - d); // リンク先頭からの距離
                        break;
                    }
                }
                if (i < linkCount) {
                    int zlink_no = Integer.parseInt(zlinks[i]); // リンク情報の順路番号
                    int zlink_dir = Integer.parseInt(dirs[i]); // リンク情報の順路方向
                    int dist_i = Integer.parseInt(dists[i]); // リンク長さ
                    int laneNum = getLaneNum(section1, i);
                    int jamDistance = 0;
                    for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                        if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                            for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                                if (offset < traffic.end_distance) {
                                    if (traffic.start_distance <= offset) {
                                        // 渋滞区間に残距離が含まれている
                                        int d = traffic.end_distance - offset;
                                        // The time for each jam stretch uses that jam record's
                                        // traffic_value when picking the speed table, so distance
                                        // on one link can be timed at several speeds.
                                        time += d * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, traffic.traffic_value);
                                        jamDistance += d;
                                    } else {
                                        int d = traffic.end_distance - traffic.start_distance;
                                        time += d * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, traffic.traffic_value);
                                        jamDistance += d;
                                    }
                                }
                            }
                            break;
                        }
                    }
                    int rest;
                    // Unjammed remainder of the current link after subtracting the part already
                    // covered and the jammed metres, e.g. a 200 m link with 150 m covered and 30 m
                    // jammed leaves 20 m at free-flow speed.
                    if ((rest = dist_i - offset - jamDistance) > 0) {
                        time += rest * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, 1);
                    }
                    i++;
                }
                // Remaining links of the current section are timed in full: jam records at their
                // own traffic values, and the rest at traffic value 1.
                for (; i < linkCount; i++) {
                    int zlink_no = Integer.parseInt(zlinks[i]); // リンク情報の順路番号
                    int zlink_dir = Integer.parseInt(dirs[i]); // リンク情報の順路方向
                    int dist_i = Integer.parseInt(dists[i]); // リンク長さ
                    int laneNum = getLaneNum(section1, i);
                    int jamDistance = 0;
                    for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                        if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                            for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                                int d = traffic.end_distance - traffic.start_distance;
                                time += d * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, traffic.traffic_value);
                                jamDistance += d;
                            }
                            break;
                        }
                    }
                    int rest;
                    if ((rest = dist_i - jamDistance) > 0) {
                        time += rest * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, 1);
                    }
                }
            }
        } else {
            time += calcSectionTimeLeft(route, section, section1, offset);
        }

        for (int i = section + 1; i <= targetSection; i++) {
            section1 = sections[i];
            NaviSection nsi = route.getNaviSection(i);
            // Each later section recomputes its road class from its own NaviSection, so a toll
            // section and a free section in one span get different tables.
            roadClass = getRoadClass(section1.road_type, nsi != null ? nsi.pay_opt : 0, nsi != null ? nsi.limited_highway_opt : 0);
            linkInfos = null;
            for (GuideTrafficJamVICSRestrictionsSectionLink link : links) {
                if (link.section_no == i) {
                    linkInfos = link.link;
                    break;
                }
            }
            if (linkInfos != null) {
                // A later section that has a links entry but lacks its link lists contributes
                // nothing to the total.
                if (section1.zlink_opt == null || section1.zlink_dir_opt == null || section1.zlink_dist_opt == null) continue;
                String[] zlinks = section1.zlink_opt.split(",", 0);
                String[] dirs = section1.zlink_dir_opt.split(",", 0);
                String[] dists = section1.zlink_dist_opt.split(",", 0);
                int linkCount = Math.min(zlinks.length, Math.min(dirs.length, dists.length));
                for (int j = 0; j < linkCount; j++) {
                    int zlink_no = Integer.parseInt(zlinks[j]); // リンク情報の順路番号
                    int zlink_dir = Integer.parseInt(dirs[j]); // リンク情報の順路方向
                    int dist_j = Integer.parseInt(dists[j]); // リンク長さ
                    int laneNum = getLaneNum(section1, j);
                    int jamDistance = 0;
                    for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                        if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                            for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                                int d = traffic.end_distance - traffic.start_distance;
                                time += d * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, traffic.traffic_value);
                                jamDistance += d;
                            }
                            break;
                        }
                    }
                    int rest;
                    if ((rest = dist_j - jamDistance) > 0) {
                        time += rest * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, 1);
                    }
                }
            } else {
                // A later section with no jam entry uses the cached whole-section time, which is
                // computed once and stored on the Section.
                time += getSectionRestTimeCar(route, i, section1);
            }
        }
        return time;
    }
    /**
     * Lane count of the link at zlinkIndex from link_attr, or 255 when the attributes are missing
     * or too short; computeSectionSpeedTime treats 255 like a single-lane link.
     */
    private static int getLaneNum(Section section, int zlinkIndex) {
        LinkAttr[] list = section.link_attr;
        if( list != null && list.length > zlinkIndex ) {
            return list[zlinkIndex].lane_num;
        }
        return 255;
    }
    /**
     * Arrival-mode, jam-aware time from pos to the point targetOffset metres into targetSection.
     * Earlier sections go through calcTimeWithJamAndLane, and then only the target section is
     * walked link by link, clipping jam stretches and the free-flow remainder at targetOffset.
     */
    private static int calcTimeUntilPosition(NaviRoute route, RoutePosition pos, int targetSection,
                                             Section[] sections, GuideTrafficJamVICSRestrictionsSectionLink[] links, int targetOffset) {
        int section = pos.section;
        int offset = (int)route.remaining(pos);
        double time = 0.0;
        // When the target lies in a later section, everything up to the end of the previous
        // section is timed first, and the target section is then walked from its start.
        if (section < targetSection) {
            time += calcTimeWithJamAndLane(route, pos, targetSection - 1, sections, links);
            offset = 0;
        }

        int section_pay_opt = 0;
        int section_limited_highway_opt = 0;
        NaviSection ns = route.getNaviSection(targetSection);
        if(ns != null) {
            section_pay_opt = ns.pay_opt;
            section_limited_highway_opt = ns.limited_highway_opt;
        }
        Section section1 = sections[targetSection];
        int roadClass = getRoadClass(section1.road_type, section_pay_opt, section_limited_highway_opt);

        GuideTrafficJamVICSRestrictionsLink[] linkInfos = null;
        for (GuideTrafficJamVICSRestrictionsSectionLink link : links) {
            if (link.section_no == targetSection) {
                linkInfos = link.link;
                break;
            }
        }
        if (linkInfos != null) {
            // A target section with a links entry but no link lists adds nothing, and the time up
            // to the previous section is returned.
            if (section1.zlink_opt == null || section1.zlink_dir_opt == null || section1.zlink_dist_opt == null)
                return (int) time;
            String[] zlinks = section1.zlink_opt.split(",", 0);
            String[] dirs = section1.zlink_dir_opt.split(",", 0);
            String[] dists = section1.zlink_dist_opt.split(",", 0);
            int linkCount = Math.min(zlinks.length, Math.min(dirs.length, dists.length));

            // preDist accumulates the lengths of the links that end at or before offset, so after
            // the loop it is the section distance where link i starts.
            int i = 0, dist = 0, preDist = 0, linkOffset = 0;
            for (i = 0; i < linkCount; i++) {
                int d = Integer.parseInt(dists[i]);
                dist = dist + d;
                if (dist > offset) {
                    linkOffset = offset - (dist - d); // リンク先頭からの距離
                    break;
                }
                preDist = preDist + d;
            }
            if (i < linkCount) {
                int zlink_no = Integer.parseInt(zlinks[i]); // リンク情報の順路番号
                int zlink_dir = Integer.parseInt(dirs[i]); // リンク情報の順路方向
                int dist_i = Integer.parseInt(dists[i]); // リンク長さ
                int laneNum = getLaneNum(section1, i);
                int jamDistance = 0;
                for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                    if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                        for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                            if (linkOffset < traffic.end_distance) {
                                // A jam record counts only if it starts before targetOffset; its
                                // counted span is then clipped to end at targetOffset or at the
                                // record's end, whichever is smaller.
                                if (targetOffset > traffic.start_distance) {
                                    // 渋滞区間に目的位置が含まれている
                                    if (traffic.start_distance <= linkOffset) {
                                        // 渋滞区間に残距離が含まれている
                                        int d = targetOffset - linkOffset;
                                        if (targetOffset > traffic.end_distance) {
                                            d = traffic.end_distance - linkOffset;
                                        }
                                        time += d * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, traffic.traffic_value);
                                        jamDistance += d;
                                    } else {
                                        int d = targetOffset - traffic.start_distance;
                                        if (targetOffset > traffic.end_distance) {
                                            d = traffic.end_distance - traffic.start_distance;
                                        }
                                        time += d * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, traffic.traffic_value);
                                        jamDistance += d;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                // Free-flow remainder of the first link. It is the rest of the link, or, when the
                // target falls within the link's length from offset, only the metres up to the
                // target. E.g. lengths 100,200, offset 0, targetOffset 50 and no jam: 100 > 50 -
                // 0, so rest = 50.
                int rest = dist_i - linkOffset - jamDistance;
                if (dist_i > targetOffset - offset) {
                    rest = targetOffset - offset - jamDistance;
                }
                if (rest > 0) {
                    time += rest * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, 1);
                }
                i++;
                // preDist now marks the end of the first link; when it already reaches
                // targetOffset, the loop below is skipped.
                preDist = preDist + dist_i;
            }
            // 目的位置まで到達してない
            if (preDist < targetOffset) {
                for (; i < linkCount; i++) {
                    int zlink_no = Integer.parseInt(zlinks[i]); // リンク情報の順路番号
                    int zlink_dir = Integer.parseInt(dirs[i]); // リンク情報の順路方向
                    int dist_i = Integer.parseInt(dists[i]); // リンク長さ
                    int laneNum = getLaneNum(section1, i);
                    // This link holds the target: jam records are clipped at targetOffset, the
                    // free-flow part is whatever remains between the link start and the target,
                    // and the walk stops.
                    if (preDist + dist_i >= targetOffset) {
                        //渋滞を計算して戻る
                        int jamDistance = 0;
                        for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                            if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                                for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                                    if (targetOffset > traffic.start_distance) {
                                        int d = traffic.end_distance - traffic.start_distance;
                                        if (targetOffset <= traffic.end_distance) {
                                            d = targetOffset - traffic.start_distance;
                                        }
                                        time += d * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, traffic.traffic_value);
                                        jamDistance += d;
                                    }
                                }
                            }
                        }
                        int rest;
                        if ((rest = targetOffset - preDist - jamDistance) > 0) {
                            time += rest * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, 1);
                        }
                        break;
                    }
                    // Links lying entirely before the target are counted whole, both their jam
                    // records that start before targetOffset and their free-flow remainder.
                    int jamDistance = 0;
                    for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                        if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                            for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                                if (targetOffset > traffic.start_distance) {
                                    int d = traffic.end_distance - traffic.start_distance;
                                    time += d * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, traffic.traffic_value);
                                    jamDistance += d;
                                }
                            }
                        }
                    }
                    int rest;
                    if ((rest = dist_i - jamDistance) > 0) {
                        time += rest * 3600.0d / computeSectionSpeedTime(roadClass, laneNum, 1);
                    }
                    preDist = preDist + dist_i;
                }
            }
        } else {
            // Without jam data for the target section, the stretch from offset to targetOffset is
            // timed with the lane and road-class tables.
            time += calcSectionTimeRange(route, targetSection, section1, offset, targetOffset);
        }
        return (int) time;
    }

    /**
     * Non-arrival-mode counterpart of calcTimeUntilPosition. Jam stretches are timed at
     * traffic_speed, and the unjammed distance is summed once at the end and timed at the target
     * section's road speed. With no links entry for targetSection, that whole stretch is timed at
     * road speed.
     */
    private int calcTimeWithJamAtLimit(NaviRoute route, RoutePosition pos, int targetSection,
                                       Section[] sections, GuideTrafficJamVICSRestrictionsSectionLink[] links, int targetOffset) {
        int section = pos.section;
        int offset = (int)route.remaining(pos);
        double time = 0.0;
        int jamDistance = 0;
        // Sections before the target are covered by calcCarTimeWithJam; the target section then
        // starts at offset 0.
        if(section < targetSection) {
            time += calcCarTimeWithJam(route, pos, targetSection - 1, sections,links);
            offset = 0;
        }

        Section currentSection = sections[targetSection];
        int roadSpeed = getRoadSpeedMeters(targetSection);
        for (GuideTrafficJamVICSRestrictionsSectionLink l : links) {
            if (l.section_no != targetSection) continue;
            GuideTrafficJamVICSRestrictionsLink[] linkInfos = l.link;
            String zlink_opt = currentSection.zlink_opt;
            if (zlink_opt == null || currentSection.zlink_dir_opt == null || currentSection.zlink_dist_opt == null) break;

            String[] zlinks = zlink_opt.split(",", 0),
                    dirs = currentSection.zlink_dir_opt.split(",", 0),
                    dists = currentSection.zlink_dist_opt.split(",", 0);
            int linkCount = Math.min(zlinks.length, Math.min(dirs.length, dists.length));

            int i = 0, dist = 0, preDist=0, linkOffset = 0;
            for (i = 0; i < linkCount; i++) {
                int d = Integer.parseInt(dists[i]);
                dist = dist + d;
                if (dist > offset) {
                    linkOffset = offset - (dist - d); // リンク先頭からの距離
                    // Unlike calcTimeUntilPosition, preDist here already includes the link that
                    // holds offset when the loop breaks, so it marks that link's end.
                    preDist = preDist + d;
                    break;
                }
                preDist = preDist + d;
            }
            if (i < linkCount) {
                // iのVICSを先に計算
                int zlink_no = Integer.parseInt(zlinks[i]); // リンク情報の順路番号
                int zlink_dir = Integer.parseInt(dirs[i]); // リンク情報の順路方向
                for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                    if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                        for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                            if (linkOffset < traffic.end_distance) {
                                if (targetOffset > traffic.start_distance) {
                                    // 渋滞区間に目的位置が含まれている
                                    if (traffic.start_distance <= linkOffset) {
                                        // 渋滞区間に残距離が含まれている
                                        int d = targetOffset - linkOffset;
                                        if (targetOffset > traffic.end_distance) {
                                            d = traffic.end_distance - linkOffset;
                                        }
                                        time += d * 3600.0 / traffic.traffic_speed;
                                        jamDistance += d;
                                    } else {
                                        int d = targetOffset - traffic.start_distance;
                                        if (targetOffset > traffic.end_distance) {
                                            d = traffic.end_distance - traffic.start_distance;
                                        }
                                        time += d * 3600.0 / traffic.traffic_speed;
                                        jamDistance += d;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                i++;
            }
            // 目的位置まで到達してない
            if (preDist < targetOffset) {
                // For each later link, preDist advances first; the link that reaches targetOffset
                // counts jam records clipped at the target and ends the walk, and earlier links
                // count all their jam records in full.
                for (; i < linkCount; i++) {
                    dist = Integer.parseInt(dists[i]);
                    int zlink_no = Integer.parseInt(zlinks[i]); // リンク情報の順路番号
                    int zlink_dir = Integer.parseInt(dirs[i]); // リンク情報の順路方向
                    preDist = preDist + dist;
                    if (preDist >= targetOffset) {
                        for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                            if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                                for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                                    if (targetOffset > traffic.start_distance) {
                                        int d = traffic.end_distance - traffic.start_distance;
                                        if (targetOffset <= traffic.end_distance) {
                                            d = targetOffset - traffic.start_distance;
                                        }
                                        time += d * 3600.0 / traffic.traffic_speed;
                                        jamDistance += d;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    for (GuideTrafficJamVICSRestrictionsLink linkInfo : linkInfos) {
                        if (linkInfo.zlink_no == zlink_no && linkInfo.zlink_dir == zlink_dir) {
                            for (GuideTrafficJamVICSRestrictionsLinkTraffic traffic : linkInfo.link_traffic) {
                                time += (traffic.end_distance - traffic.start_distance) * 3600.0 / traffic.traffic_speed;
                                jamDistance += (traffic.end_distance - traffic.start_distance);
                            }
                        }
                    }
                }
            }
            break;
        }
        // Unjammed distance from offset to the target, e.g. offset 100, targetOffset 400, no jam
        // and road speed 50000 give 300 × 3600 / 50000 = 21.6, added to the earlier total and
        // truncated to 21 on return.
        int rest = targetOffset - offset - jamDistance;
        if(rest > 0) time += rest * 3600.0 / roadSpeed;
        return (int) time;
    }

    /**
     * Walking and bicycle estimate: each distance is multiplied by 360000, divided by
     * getSectionLength for its section, and then divided by the divisor that the SpeedSampler
     * derives from the blended speed limit. The current section uses the getHeading distance in
     * float arithmetic, and later sections use section distances in long arithmetic, truncated
     * section by section.
     */
    private int calcWalkTime(NaviRoute route, RoutePosition pos, int targetSection) {
        float heading = route.getHeading(pos);
        Section[] sections = session.getNaviInfo().section;

        int speed = restTimeCache.getRatio(estimateCurrentSectionTime());
        long totalTime = (long) ((heading * 360000.0F) / getSectionLength(pos.section) / speed);

        int section = pos.section;
        for (int i = section + 1; i <= targetSection; i++) {
            // Each later section is divided separately and truncated before it is added, so
            // rounding losses add up over many short sections.
            long sectionTime = (sections[i].distance * 360000L) / getSectionLength(i);
            sectionTime = sectionTime / speed;
            totalTime += sectionTime;
        }
        return (int) totalTime;
    }
    /**
     * Free-flow time from offset to the end of a section, using the lane and road-class tables for
     * each link. It returns 0 when any of the three link lists is missing, or when offset lies
     * beyond the sum of the link lengths.
     */
    private static double calcSectionTimeLeft(NaviRoute route, int section, Section section1, int offset) {
        int section_pay_opt = 0;
        int section_limited_highway_opt = 0;
        NaviSection ns = route.getNaviSection(section);
        if(ns != null) {
            section_pay_opt = ns.pay_opt;
            section_limited_highway_opt = ns.limited_highway_opt;
        }
        int roadClass = getRoadClass(section1.road_type, section_pay_opt, section_limited_highway_opt);
        double time = 0.0;
        if (section1.zlink_opt == null || section1.zlink_dir_opt == null) return time;
        if (section1.zlink_dist_opt == null) return time;
        String[] dists = section1.zlink_dist_opt.split(",", 0);
        int dist = 0;
        int i = 0;
        // E.g. lengths "100,200,300" and offset 250: the sum first passes 250 at i = 1 (300), so
        // 50 m of that link are timed, and link 2's 300 m are added in full by the next loop.
        for(int distLength = dists.length; i < distLength; ++i) {
            dist = dist + Integer.parseInt(dists[i]);
            if (dist > offset) {
                int rest = dist - offset;
                time = time + ((double)rest * 3600) / computeSectionSpeedTime(roadClass, getLaneNum(section1, i), 1);
                break;
            }
        }
        for(i = i + 1; i < dists.length; ++i) {
            int d = Integer.parseInt(dists[i]);
            time = time + (d * 3600.0) / (long)computeSectionSpeedTime(roadClass, getLaneNum(section1, i), 1);
        }
        return time;
    }

    /**
     * Free-flow time between the section distances start and end, link by link with each link's
     * lane count. It returns 0 when a link list is missing. E.g. lengths 100,200,300, start 50,
     * end 250: link 0 gives 50 m and link 1 gives 250 - 100 = 150 m.
     */
    private static double calcSectionTimeRange(NaviRoute route, int section, Section section1, int start, int end) {
        int section_pay_opt = 0;
        int section_limited_highway_opt = 0;
        NaviSection ns = route.getNaviSection(section);
        if(ns != null) {
            section_pay_opt = ns.pay_opt;
            section_limited_highway_opt = ns.limited_highway_opt;
        }
        int roadClass = getRoadClass(section1.road_type, section_pay_opt, section_limited_highway_opt);
        double time = 0.0;
        if (section1.zlink_opt == null || section1.zlink_dir_opt == null) return time;
        if (section1.zlink_dist_opt == null) return time;
        String[] dists = section1.zlink_dist_opt.split(",", 0);
        int dist = 0;
        int i = 0;
        for(int distLength = dists.length; i < distLength; ++i) {
            int d = Integer.parseInt(dists[i]);
            // Links that end at or before start are skipped, with their lengths added to dist.
            if(dist + d <= start) {
                dist+=d;
                continue;
            }
            // The first overlapping link stops the scan here; when the range also ends inside this
            // link, the next branch times end - start and returns at once.
            if (dist + d < end) {
                int rest = dist + d - start;
                time = time + ((double)rest * 3600) / computeSectionSpeedTime(roadClass, getLaneNum(section1, i), 1);
                dist+=d;
                break;
            }
            int rest = end - start;
            time = time + ((double)rest * 3600) / computeSectionSpeedTime(roadClass, getLaneNum(section1, i), 1);
            return time;
        }
        // dist now marks the end of the first overlapping link, and following links are timed in
        // full until the one that reaches end, which is timed only up to end.
        if(dist < end) {
            for (i = i + 1; i < dists.length && i < dists.length; ++i) {
                int d = Integer.parseInt(dists[i]);
                int laneNum = getLaneNum(section1, i);
                if (dist + d < end) {
                    dist = dist + d;
                    time = time + (d * 3600.0) / (long)computeSectionSpeedTime(roadClass, laneNum, 1);
                    continue;
                }
                int rest = end - dist;
                time = time + rest * 3600.0 / (long)computeSectionSpeedTime(roadClass, laneNum, 1);
                return time;
            }
        }
        return time;
    }

    /**
     * Not shown while MapApplication.locationUpdating is set or after release().
     */
    private void showOffRouteToast() {
        if(MapApplication.locationUpdating) return;
        NaviActivity activity = this.activity;
        if(activity == null) return;
        ToastUtil.showActivityToastWithDuration(activity, activity.getString(AppResources.string.toast_message_off_route), 1);
    }

    /**
     * Returns the cached full-section time, computing and storing it on first use with
     * calcSectionTimeLeft from offset 0. sumRestTimeCar writes the same Section slot with a
     * road-speed time, so whichever path runs first on a section decides the value the other one
     * reads.
     */
    private static double getSectionRestTimeCar(NaviRoute route, int section, Section section1) {
        double rest = section1.getRestTimeCar();
        if (rest == -1.0) {
            rest = calcSectionTimeLeft(route, section, section1, 0);
            section1.setRestTimeCar(rest);
        }
        return rest;
    }

    private int getSectionLength(int section) {
        return session.getSpeedLimitFrom(section);
    }


    /**
     * Road speed per hour for a section, checked in this order: unknown road types (1001 or below)
     * use the condition's speed3 × 1000, type 1010 uses 38000, toll sections use 50000, and all
     * others use speed2 × 1000. E.g. speed2 of 40 gives 40000, so 1000 m take 1000 × 3600 / 40000
     * = 90.
     */
    private int getRoadSpeedMeters(int section) {
        Section[] sections = session.getNaviInfo().section;
        NaviInfo naviInfo = session.getNaviInfo();
        if (isLowRoadType(sections[section])) {
            return naviInfo.condition.getSpeed3() * 1000;
        }
        if (isSpecialRoad(sections[section])) {
            return 38000;
        }
        if (isTollSection(section)) {
            return 50000;
        }
        return naviInfo.condition.getSpeed2() * 1000;
    }

    private void notifyGuideMessage(String message) {
        CrossingImageLoader view = this.guideMessageView;
        if (view != null) {
            view.setKey(message);
        }
    }

    /**
     * Returns the speed that divides distance × 3600: the table entry for roadClass, chosen by
     * lane band and by roadInfo (2 and 3 pick the jam tables, anything else the default), times
     * the float from NaviSettings.getRoadSpeedCoefficients() for that class, truncated to int.
     * E.g. class 12, lane 255, roadInfo 1 and a coefficient of 1.0 give speedsLaneDefault[12] =
     * 21000.
     */
    private static int computeSectionSpeedTime(int roadClass, int laneNum, int roadInfo) {
        float speedSet = NaviSettings.getRoadSpeedCoefficients()[roadClass];
        int time;

        // 255 is getLaneNum's missing-data value and falls into the same band as single-lane
        // links.
        if(laneNum == 255 || laneNum < 2) {
            if(roadInfo == 2) time = (int)(speedsLaneOne[roadClass] * speedSet);
            else if(roadInfo == 3) time = (int)(speedsLaneTrafficB[roadClass] * speedSet);
            else time = (int)(speedsLaneDefault[roadClass] * speedSet);
        } else if(laneNum < 4) {
            if(roadInfo == 3) time = (int)(speedSet * speedsLaneThreeA[roadClass]);
            else if(roadInfo == 2) time = (int)(speedSet * speedsLaneTwoA[roadClass]);
            else time = (int)(speedSet * speedsLaneDefaultHigh[roadClass]);
        } else {
            if(roadInfo == 3) time = (int)(speedSet * speedsLaneThreeB[roadClass]);
            else if(roadInfo == 2) time = (int)(speedSet * speedsLaneTwoB[roadClass]);
            else time = (int)(speedSet * speedsLaneDefaultWide[roadClass]);
        }

        return time;
    }

    /**
     * Maps a road type to a table index. Types of 1001 or below return roadType - 1000 unchanged.
     * Types 1002–1004 become 2–4 when toll and limited highway, 5–7 when toll only, 8–10 when
     * limited highway only, and 11–13 otherwise. Types 1005–1009 become 14–18, 1010 becomes 20,
     * and anything above becomes 19. E.g. 1003 with both options 0 gives 3 + 9 = 12.
     */
    private static int getRoadClass(int roadType, int section_pay_opt, int section_limited_highway_opt) {
        int roadClass = (roadType - 1000);
        if(isUnknownRoadType(roadType)) {
            return roadClass;
        }
        if( roadType >= 1002 && roadType <= 1004) {
            if(section_pay_opt == 1) {
                if (section_limited_highway_opt != 1) {
                    roadClass = roadClass + 3;
                }
            } else {
                if (section_limited_highway_opt == 1) {
                    roadClass = roadClass + 6;
                } else {
                    roadClass = roadClass + 9;
                }
            }
        } else if ( roadType >= 1005 && roadType <= 1009) {
            roadClass = roadClass + 9;
        } else if(isSpecialRoadType(roadType)) {
            roadClass = 20;
        } else {
            roadClass = 19;
        }
        return roadClass;
    }

    /**
     * Uses elapsed realtime, so the 60-second arrival caches do not react to changes of the wall
     * clock.
     */
    private static long currentTimeMillis() {
        return Clock.elapsedRealtime();
    }

    private static boolean isSpecialRoadType(int roadType) {
        return roadType == 1010;
    }

    private boolean isSpecialRoad(Section section) {
        return isSpecialRoadType(section.road_type);
    }

    /**
     * Matches only the final section of naviInfo.section, which is where the destination arrival
     * text applies.
     */
    private boolean isLastSection(int section, NaviInfo naviInfo) {
        return section == naviInfo.section.length - 1;
    }

    static boolean isUnknownRoadType(int roadType) {
        return roadType <= 1001;
    }

    public static boolean isLowRoadType(Section section) {
        return isUnknownRoadType(section.road_type);
    }

    private void setGuideMessageView(CrossingImageLoader loader) {
        this.guideMessageView = loader;
    }


    /**
     * Sums the full times of sections after pos up to targetSection, stopping at the end of the
     * array. Each empty cached value (-1.0) is replaced by distance × 3600 / road speed and stored
     * on the Section for later calls.
     */
    private double sumRestTimeCar(RoutePosition pos, int targetSection, Section[] sections) {
        double totalTime = 0.0;
        int section = pos.section;

        for (int i = section + 1; i <= targetSection && i < sections.length; i++) {
            Section sec = sections[i];
            double time = sec.getRestTimeCar();
            if (time == -1.0) {
                time = sec.distance * 3600.0 / getRoadSpeedMeters(i);
                sec.setRestTimeCar(time);
            }

            totalTime += time;
        }

        return totalTime;
    }
    /**
     * Table-based counterpart of sumRestTimeCar, with the same bounds, filling the same
     * per-section cache through getSectionRestTimeCar.
     */
    private static double sumSectionTimes(NaviRoute route, RoutePosition pos, int targetSection, Section[] sections) {
        double totalTime = 0.0;
        int section = pos.section;
        for (int i = section + 1; i <= targetSection && i < sections.length; i++) {
            totalTime += getSectionRestTimeCar(route, i, sections[i]);
        }
        return totalTime;
    }
    /**
     * Valid only when the entry was stored, has text, and is under 60 seconds old: stored at 10000
     * ms, it is still valid at now = 69999 and expires at 70000. The -1 stored by resetCache
     * always fails the first check.
     */
    private static boolean isCachedValid(long cacheTimeMillis, String cachedText, long now) {
        return cacheTimeMillis >= 0 && cachedText != null && cacheTimeMillis + 60 * 1000 > now;
    }

    /**
     * changeNaviRerouteBtn runs on the UI thread because sendReroute may be called from elsewhere;
     * the call is skipped while MapApplication.locationUpdating is set.
     */
    private void postRerouteButton(final boolean show) {
        if(MapApplication.locationUpdating) return;
        final NaviActivity activity = this.activity;
        if(activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.changeNaviRerouteBtn(show);
            }
        });
    }

    private boolean isTollSection(int section) {
        NaviRoute route = session.getRouteOrNull();
        return route != null && isPayOptSection(route.getNaviSection(section));
    }

    public static boolean isPayOptSection(NaviSection naviSection) {
        return naviSection != null && naviSection.pay_opt == 1;
    }

    /**
     * Turns a four-character "HHMM" value into "HH:MM", e.g. "0930" becomes "09:30"; the length is
     * checked through CommonUtils.assertTrue before substring runs.
     */
    private static String formatArrivalClock(String hhmm) {
        CommonUtils.assertTrue(hhmm.length() == 4);
        return hhmm.substring(0, 2) + ":" + hhmm.substring(2);
    }
    /**
     * When not suppressed, one access-log event is sent with set_number "2"; the status select is
     * then shown only while suppressed, and the status view is enabled only while not.
     */
    private static void updateNaviUi(NaviActivity activity, boolean suppressed) {
        NaviViewManager uiController = activity.getNaviUiController();
        if (uiController != null) {
            if (!suppressed) {
                Map<String, String> params = new HashMap<>();
                params.put("set_number", "2");
                AccessLogSender.sendLogWithParams("2330_firebase_02_03", params);
            }
            uiController.setStatusSelectVisible(suppressed);
            uiController.setStatusViewEnable(!suppressed);
        }
    }

    private JsBridge getJsBridge() {
        AbstractActivity activity = this.activity;
        return activity != null ? activity.getAction() : null;
    }

    private void runOnActivity(Runnable action) {
        NaviActivity activity = this.activity;
        if (activity != null) {
            activity.moveTo(action);
        }
    }

    /**
     * Adds the estimated seconds to the current Calendar time and formats it as "HH:mm", e.g.
     * 14:58:30 plus 150 s gives "15:01". A -1 from getRestTimeSeconds is added as well, which
     * moves the clock back one second.
     */
    private String formatArrivalTimeAt(int section) {
        NaviInfo naviInfo = session.getNaviInfo();
        if (naviInfo == null) return null;
        int seconds = getRestTimeSeconds(section);
        Locale locale = Locale.JAPAN;
        Calendar calendar = Calendar.getInstance(locale);
        calendar.add(Calendar.SECOND, seconds);
        return String.format(locale, "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Same as formatArrivalTimeAt but for the last section and with the calendar set to
     * CommonUtils.TOKYO_ZONE, whereas formatArrivalTimeAt keeps the calendar's default zone.
     */
    private String formatDestinationTime() {
        NaviInfo naviInfo = session.getNaviInfo();
        if (naviInfo == null) return null;
        int seconds = getRestTimeSeconds(naviInfo.section.length - 1);
        Locale locale = Locale.JAPAN;
        Calendar calendar = Calendar.getInstance(locale);
        calendar.setTimeZone(CommonUtils.TOKYO_ZONE);
        calendar.add(Calendar.SECOND, seconds);
        return String.format(locale, "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    private CrossingView getCrossingView() {
        NaviActivity activity = this.activity;
        return activity != null ? activity.getCrossingView() : null;
    }

    /**
     * resetCache runs before the activity check, so arrival texts from a previous route are
     * dropped even when loading fails. The listener is registered and a fresh CrossingImageLoader
     * is installed before the activity receives the session.
     */
    Navi.LoadResult loadRoute(NaviRoute route) {
        resetCache();
        NaviActivity activity = this.activity;
        if(activity == null) return Navi.LoadResult.ERROR;
        route.setListener(this);
        this.setGuideMessageView(new CrossingImageLoader(activity, this));
        this.refreshNavi();
        activity.setRoute(this.session);
        return Navi.LoadResult.OK;
    }

    Navi.Config getNaviConfig() {
        NaviActivity activity = this.activity;
        return activity != null ? activity.getNavi().config() : null;
    }

    void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Returns -1 when there is no route, when the requested section is already behind the vehicle,
     * or when any estimate throws, for example on a malformed link length or a zero divisor;
     * otherwise it returns the car or walk estimate truncated to int.
     */
    public int getRestTimeSeconds(int section) {
        NaviRoute route = session.getRouteOrNull();
        if (route == null) return -1;
        RoutePosition pos = session.getRoutePos();
        if (pos.section > section) return -1;

        try {
            return session.isCar() ? estimateCarTime(route, pos, section) : calcWalkTime(route, pos, section);
        } catch (Throwable e) {
            return -1;
        }
    }

    void setAngle(int angle) {
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.setAngle(angle);
        }
    }

    void setHighwayFocus(int number) {
        NaviActivity activity = this.activity;
        if(activity == null) return;
        activity.setHighwayFocus(number);
        activity.syncHighway();
    }

    void setMapFloor(int floor, boolean bool) {
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.setMapFloor(floor, bool);
        }
    }

    /**
     * Same sequence as loadRoute, except that the activity receives the session through
     * setRouteNotSetMapPos.
     */
    Navi.LoadResult loadRouteNotSetMapPos(NaviRoute route) {
        resetCache();
        NaviActivity activity = this.activity;
        if(activity == null) return Navi.LoadResult.ERROR;
        route.setListener(this);
        this.setGuideMessageView(new CrossingImageLoader(activity, this));
        this.refreshNavi();
        activity.setRouteNotSetMapPos(this.session);
        return Navi.LoadResult.OK;
    }

    /**
     * Time from the current position to toOffset metres into toSection, or -1 when there is no
     * route or the section is already passed. Arrival-time mode and jam data each have their own
     * path, and the remaining path uses road speeds alone.
     */
    public int getRemainingTime(int toSection, int toOffset) {
        NaviRoute route = session.getRouteOrNull();
        if (route == null) return -1;
        RoutePosition pos = session.getRoutePos();
        if (pos.section > toSection) return -1;

        if (session.getNaviInfo().condition.getArrTimeMode() == 1) {
            return calcTimeBetween(route, pos, toSection, toOffset);
        }

        Section[] sections = session.getNaviInfo().section;
        double time = 0.0;
        GuideTrafficJamVICSRestrictionsSectionLink[] links = session.getSectionLinks();
        if (links != null) {
            return calcTimeWithJamAtLimit(route, pos, toSection, sections, links, toOffset);
        } else {
            int section = pos.section;
            if (section < toSection) {
                // An exception leaves time holding the terms that were already added, so a partial
                // estimate is returned instead of -1.
                try {
                    time = time + route.getHeading(pos) * 3600.0 / getRoadSpeedMeters(pos.section);
                    time = time + sumRestTimeCar(pos, toSection - 1, sections);
                    time = time + toOffset * 3600.0 / getRoadSpeedMeters(toSection);
                } catch (Exception e) {
                    // 例外時はそれまでに計算できた値を返す
                }
            } else {
                // Same-section case: only the distance between remaining(pos) and toOffset is
                // timed, and the result is negative when the target lies behind that point.
                time = time + (toOffset - route.remaining(pos)) * 3600.0 / getRoadSpeedMeters(toSection);
            }

            return (int) time;
        }
    }

    void setOriginalMapScale() {
        NaviActivity activity = this.activity;
        if (activity != null) {
            activity.setOriginalMapScale(activity.getMapScale());
        }
    }

    public void setRerouteSuppressed() {
        this.rerouteSuppressed = true;
    }

    void setVisibleLayers(boolean bool) {
        MapView map = getMapView();
        if(map == null) return;
        map.setVisibleLayer(36, bool);
        map.setVisibleLayer(35, bool);
    }

    void setCrossingHidden(boolean bool) {
        CrossingView view = getCrossingView();
        if(view == null) return;
        view.setHasImage(bool);
        this.refreshNavi();
    }

    public void postUpdateUi(boolean suppressed) {
        NaviActivity activity = this.activity;
        if(activity == null) return;
        activity.postSafely(() -> updateNaviUi(activity, suppressed));
    }

    /**
     * A forced message sets the suppressed flag and is still delivered; later non-forced messages
     * are dropped until resetRerouteSuppressed.
     */
    void notifyReroute(String message, boolean force) {
        if (force) {
            this.setRerouteSuppressed();
        }
        if(this.rerouteSuppressed && !force) return;
        this.notifyGuideMessage(message);
    }

    /**
     * The toast needs both the activity and its JsBridge, so it is skipped when either is missing.
     */
    void showToastResource(int id) {
        AppCompatActivity activity = this.activity;
        JsBridge bridge = this.getJsBridge();
        if(activity == null || bridge == null) return;
        ToastUtil.showActivityToastWithDuration(activity, activity.getResources().getString(id), 1);
    }

    void resetHighwayFocus() {
        NaviActivity activity = this.activity;
        if(activity == null) return;
        activity.setHighwayFocus(0);
    }

    int getSkewerFocusSection() {
        NaviActivity activity = this.activity;
        return activity == null ? -1 : activity.getSkewerFocusSection();
    }

    void syncHighway() {
        NaviActivity activity = this.activity;
        if (activity != null) {
            activity.syncHighway();
        }
    }

    /**
     * While reroute is suppressed the view is forced visible. Otherwise, for car and bicycle, it
     * is visible when the rest distance to the nearby guide section is known and within that road
     * type's show distance; sections below 1 and a stopped navigation leave it unchanged. Walking
     * compares the getHeading distance instead, and exceptions leave visibility as it was.
     */
    public void updateCrossingView() {
        CrossingView view = getCrossingView();
        if(view == null) return;
        if(rerouteSuppressed) {
            view.setVisible(true);
            return;
        }
        if (isNaviStopped()) return;
        NaviRoute route = session.getRouteOrNull();
        if(route == null) return;
        RoutePosition pos = session.getRoutePos();
        int section = pos.section;
        if (session.isCar() || session.isBicycle()) {
            // Nothing is changed at section 0 or below; the section is then replaced by the one
            // that getNearbyDisplayGuideSectionNo picks for display.
            if (section < 1) return;
            section = session.getNearbyDisplayGuideSectionNo(section);
        }
        int showDistance = session.getWidgetForRoadType(section).getShowDistance();
        try {
            if (session.isCar() || session.isBicycle()) {
                int rest = (int) session.getRestDistance(section);
                view.setVisible(rest != -1 && rest <= showDistance);
            } else {
                view.setVisible((int) route.getHeading(pos) <= showDistance);
            }
        } catch (Throwable ignored) {
        }
    }

    void updateMap() {
        MapActivity activity = this.activity;
        if (activity != null) {
            activity.updateMap();
        }
    }

    public void updateRailwayTransferInfo(String from, String to, String time, int passedStop) {
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.updateNaviRailwayTransferInfoView(from, to, time, passedStop);
        }
    }

    public void refreshNavi() {
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.doIt();
        }
    }

    int getVicsMode() {
        AbstractActivity activity = this.activity;
        if(activity == null) return -1;
        JsBridge action = activity.getAction();
        return action == null ? -1 : action.js_getVICSMode();
    }

    void vibrate(String param) {
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.vibrate(param);
        }
    }

    public void hideCrossingAndSetSuppressed() {
        this.setRerouteSuppressed();
        CrossingView view = getCrossingView();
        if(view == null) return;
        view.setVisible(false);
    }

    void disableHighwayMode() {
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.setHighwayMode(false);
        }
    }

    boolean isForeground() {
        AbstractActivity activity = this.activity;
        return activity != null && activity.isForeGround();
    }

    /**
     * The layer scale is the integer part of toMapPixels(50) times 0.01, e.g. 75.6 pixels give
     * 0.75. It is added under id 35, the same id that refreshMapLayer removes and setVisibleLayers
     * toggles, and mapView must be set through setMapView first.
     */
    void setupCrossingView() {
        NaviLayer layer = new NaviLayer(this.session);
        layer.setIndicatorScale((int) ScreenInfo.toMapPixels(50.0F) * 0.01f);
        CommonUtils.assertTrue(mapView != null);
        mapView.addLayer(layer, 35, 87);
    }

    public void logMessage(String msg) {
        if (activity != null) {
            ZdcLogger.append(msg);
        }
    }

    /**
     * Each recorded pair later influences the divisor calcWalkTime takes from getRatio.
     */
    void updateRestTime(int section) {
        restTimeCache.add(section, currentTimeMillis());
    }

    /**
     * Called as the route's Action listener after loadRoute. It refreshes the navigation display,
     * re-evaluates crossing-view visibility, and then updates the activity's POI layer.
     */
    @Override
    public void doIt() {
        this.refreshNavi();
        this.updateCrossingView();
        NaviActivity activity = this.activity;
        if (activity != null) {
            activity.updatePoiLayer();
        }
    }

    boolean isHighwayMode() {
        NaviActivity activity = this.activity;
        return activity != null && activity.isHighwayMode();
    }

    boolean isLandscape() {
        NaviActivity activity = this.activity;
        return activity != null && activity.isLandscape();
    }

    boolean isNotCenterHeadUp() {
        MapActivity activity = this.activity;
        return activity != null && !activity.isMapCenterHeadUpMode();
    }

    /**
     * Only walking routes, neither bicycle nor car, with the auto-reroute walk setting at "0" get
     * the manual reroute button, which is shown or hidden to match offRoute; the off-route toast
     * is shown only when offRoute is true.
     */
    void sendReroute(boolean offRoute) {
        NaviActivity activity = this.activity;
        if(activity == null) return;
        Navi navi = activity.getNavi();
        if(navi == null) return;
        if(!navi.isBicycle() && !navi.isCar() && "0".equals(NaviSetting.getSpAutoRerouteWalk())) {
            this.postRerouteButton(offRoute);
            if(offRoute) {
                this.showOffRouteToast();
            }
        }
    }

    /**
     * Counts as stopped when detached, while the settings dialog is up, or when navigation is not
     * running.
     */
    boolean isNaviStopped() {
        NaviActivity activity = this.activity;
        return activity == null || activity.isDialogSetting() || !activity.isNaviRunning();
    }

    void clearCrossing() {
        CrossingView view = getCrossingView();
        if(view == null) return;
        view.clear();
    }

    public boolean isNoGpsIconShown() {
        NaviActivity activity = this.activity;
        return activity != null && activity.isShowNoGpsIconFlag();
    }

    void resetRerouteSuppressed() {
        this.rerouteSuppressed = false;
    }

    boolean isSyncGps() {
        MapActivity activity = this.activity;
        return activity != null && activity.isSyncGPS();
    }

    void closeRailwayInfo() {
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.closeNaviRailwayTransferInfoView();
        }
    }

    /**
     * After this, activity and mapView are null, so methods that need them return defaults or do
     * nothing; guideMessageView is not touched here, and clear() handles it.
     */
    void release() {
        CrossingView view = this.getCrossingView();
        if(view != null) {
            view.release();
        }
        this.activity = null;
        this.mapView = null;
    }

    /**
     * Stops the guide loader and drops it, so getGuideText returns null until the next route load
     * creates a new one.
     */
    void clear() {
        CrossingImageLoader view = this.guideMessageView;
        if(view != null) {
            view.stop();
        }
        this.guideMessageView = null;
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.clearLayer();
        }
    }

    public boolean isFindNewRouteViewVisible() {
        NaviActivity activity = this.activity;
        return activity != null ? activity.isVisibilityNaviFindNewRouteView() : false;
    }

    /**
     * Recomputes the destination time at most once per 60 seconds; between recomputations the same
     * text is returned even if the estimate changes.
     */
    public String getArrivalText() {
        long now = currentTimeMillis();
        if (isCachedValid(cachedArrivalMillis, cachedArrivalText, now)) {
            return cachedArrivalText;
        }
        cachedArrivalMillis = now;
        cachedArrivalText = formatDestinationTime();
        return cachedArrivalText;
    }

    void moveMapToPoint(GeoPoint point, int scale) {
        MapView map = getMapView();
        if(point == null || map == null) return;
        this.runOnActivity(() -> {
            MapView mapView = map;
            if (!mapView.setMapCenterAndScale(point.xMilliSec, point.yMilliSec, -1, scale)) {
                mapView.refresh();
            }
        });
    }

    /**
     * Arrival text for the destination or for a via section, or null for any other section. Cached
     * texts are tried first, except the destination text in speed-guide mode. Speed-guide mode
     * uses arrival times from the NaviInfo, and otherwise the time comes from getRestTimeSeconds.
     */
    public String getArrivalTextAt(int section) {
        NaviInfo naviInfo = session.getNaviInfo();
        if (naviInfo == null) return null;

        long now = currentTimeMillis();
        if (!session.isUseSpeedGuide() && isLastSection(section, naviInfo) && isCachedValid(cachedArrivalMillis, cachedArrivalText, now)) {
            return cachedArrivalText;
        }

        ViaInfo viaInfo = naviInfo.via_info;
        int viaCount = viaInfo.via.length;
        if (viaCount > 0) {
            for (int i = 0; i < viaCount; i++) {
                // The via cache is checked in both modes, so a text that was computed in one mode
                // can be returned within 60 seconds in the other.
                if (viaInfo.via[i].attr_sect == section && isCachedValid(viaArrivalMillis[i], viaArrivalTexts[i], now)) {
                    return viaArrivalTexts[i];
                }
            }
        }

        if (session.isUseSpeedGuide()) {
            if (isLastSection(section, naviInfo)) {
                cachedArrivalMillis = now;
                cachedArrivalText = formatArrivalClock(naviInfo.arrival_time);
                return cachedArrivalText;
            }

            if (viaCount > 0) {
                for (int i = 0; i < viaCount; i++) {
                    if (viaInfo.via[i].attr_sect == section) {
                        // The time is stored even when arrival_time_opt is null; with no text in
                        // the slot isCachedValid fails, and the code falls through to the estimate
                        // below.
                        viaArrivalMillis[i] = now;
                        String arrivalTime = naviInfo.section[section].arrival_time_opt;
                        if (arrivalTime != null) {
                            viaArrivalTexts[i] = formatArrivalClock(arrivalTime);
                            return viaArrivalTexts[i];
                        }
                    }
                }
            }
        }

        if (isLastSection(section, naviInfo)) {
            cachedArrivalMillis = now;
            cachedArrivalText = formatArrivalTimeAt(section);
            return cachedArrivalText;
        }

        // Via points are matched through attr_sect, and the first via on this section receives the
        // estimated text.
        if (viaCount > 0) {
            for (int i = 0; i < viaCount; i++) {
                if (viaInfo.via[i].attr_sect == section) {
                    viaArrivalMillis[i] = now;
                    viaArrivalTexts[i] = formatArrivalTimeAt(section);
                    return viaArrivalTexts[i];
                }
            }
        }

        return null;
    }

    void moveMapToPointWithAngle(GeoPoint point, int scale, boolean flag, int angle) {
        MapView map = getMapView();
        if (point == null || map == null) return;
        this.runOnActivity(() -> {
            MapView mapView = map;
            if (!mapView.moveCamera(point.xMilliSec, point.yMilliSec, -1, scale, flag, angle)) {
                mapView.refresh();
            }
        });
    }

    void onUpdateRoute() {
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.onUpdateRoute();
        }
    }

    void refreshMapLayer() {
        MapView map = this.mapView;
        if(map != null) {
            map.removeLayer(35);
        }
    }

    String getGuideText() {
        CrossingImageLoader view = this.guideMessageView;
        return view == null ? null : view.getCurrentKey();
    }

    void repaintMap() {
        MapActivity activity = this.activity;
        if(activity != null) {
            activity.repaintMap();
        }
    }

    void replaceOriginalMapScale() {
        NaviActivity activity = this.activity;
        if(activity != null && !activity.isUseTrainOnNavi()) {
            activity.replaceOriginalMapScale();
        }
    }

    /**
     * Empties the destination entry and each of the three via slots, so the next arrival request
     * recomputes them.
     */
    void resetCache() {
        cachedArrivalMillis = -1L;
        cachedArrivalText = null;
        viaArrivalMillis[0] = -1L; viaArrivalTexts[0] = null;
        viaArrivalMillis[1] = -1L; viaArrivalTexts[1] = null;
        viaArrivalMillis[2] = -1L; viaArrivalTexts[2] = null;
    }

    MapView getMapView() {
        MapView map = this.mapView;
        if(map != null) {
            return map;
        }
        CommonUtils.logDebug("地図がありません");
        return null;
    }

    void resetJam() {
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.resetJam();
        }
    }

    int getMapRotation() {
        MapView map = this.mapView;
        return map == null ? 0 : map.getMapRotation();
    }

    void resetUiController() {
        NaviActivity activity = this.activity;
        if(activity != null) {
            NaviViewManager uiController = activity.getNaviUiController();
            if(uiController != null) {
                uiController.setArrayIndexSelect(1);
            }
        }
    }

    /**
     * Converts the centre of the activity's map bounds to map coordinates, e.g. left 0, right
     * 1080, top 200, bottom 1800 gives the pixel (540, 1000). It returns {-1, -1} when the
     * activity, the bounds or the map are missing.
     */
    int[] getMapCenterPixels() {
        NaviActivity activity = this.activity;
        if(activity != null) {
            Rect rect = activity.getMapBoundsOrNull();
            if(rect != null) {
                MapView map = this.mapView;
                if (map != null) {
                    return map.toMapPosition(
                            (rect.left + rect.right) / 2,
                            (rect.top + rect.bottom) / 2);
                }
            }
        }
        return new int[]{-1, -1};
    }

    void resetSkewer() {
        NaviActivity activity = this.activity;
        if(activity != null) {
            activity.resetSkewer();
        }
    }
}
