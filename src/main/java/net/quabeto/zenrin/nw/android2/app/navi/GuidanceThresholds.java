/*
 * Holds one route section's guidance distances and counts, read by attribute name through toInt
 * from an XML node once at construction and kept in final fields. Reroute meters, reroute count
 * and off-route meters are first looked up in NaviSettings by the section id, and the XML
 * attribute is read only when that lookup returns -1. Several getters return fields under other
 * names, for example getRadius returns the goal_m value and getOrientation the reroute meters, so
 * check which field a getter returns before relying on it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.util.XmlBinder;

class GuidanceThresholds extends XmlBinder.XmlNode {

    private final String label;
    private final int sectionId;

    private final int aheadNear;
    private final int speedZero;
    private final int fromSoon;
    private final int toSoon;
    private final int fromGoalSoon;
    private final int toGoalSoon;
    private final int directionBefore;
    private final int cross;
    private final int goalMeters;
    private final int goalCount;
    private final int rerouteMeters;
    private final int rerouteCount;
    private final int offRouteMeters;
    private final int crossImage;
    private final int over2k;
    private final int from2k;
    private final int to2k;
    private final int from1k;
    private final int to1k;
    private final int from700;
    private final int to700;
    private final int from500;
    private final int to500;
    private final int from300;
    private final int to300;
    private final int from100;
    private final int to100;

    /**
     * i serves both as the stored section id and as the NaviSettings key; str is stored as label,
     * which no getter returns.
     */
    GuidanceThresholds(XmlBinder.XmlNode node, int i, String str) {
        super(node);
        this.sectionId = i;
        this.label = str;
        this.crossImage = toInt("cross_image_v1400");
        this.goalMeters = toInt("goal_m_v1400");
        this.goalCount = toInt("goal_count");
        this.speedZero = toInt("speed_zero");
        this.aheadNear = toInt("ahead_near");
        this.fromSoon = toInt("from_soon");
        this.toSoon = toInt("to_soon");
        this.fromGoalSoon = toInt("from_goal_soon");
        this.toGoalSoon = toInt("to_goal_soon");
        this.directionBefore = toInt("direction_before");
        this.cross = toInt("cross");
        this.over2k = toInt("over2k_v1400");
        this.from2k = toInt("from2k_v1400");
        this.to2k = toInt("to2k_v1400");
        this.from1k = toInt("from1k_v1400");
        this.to1k = toInt("to1k_v1400");
        this.from700 = toInt("from700_v1400");
        this.to700 = toInt("to700_v1400");
        this.from500 = toInt("from500_v1400");
        this.to500 = toInt("to500_v1400");
        this.from300 = toInt("from300_v1400");
        this.to300 = toInt("to300_v1400");
        this.from100 = toInt("from100_v1400");
        this.to100 = toInt("to100_v1400");
        // Only -1 means no override; any other value, zero included, replaces the XML attribute,
        // so a setting of 0 gives rerouteMeters 0.
        int rv = NaviSettings.getRerouteMeters(i);
        if (rv == -1) {
            rv = toInt("reroute_m_v2220");
        }
        this.rerouteMeters = rv;
        int rv2 = NaviSettings.getRerouteCount(i);
        if (rv2 == -1) {
            rv2 = toInt("reroute_count_v2220");
        }
        this.rerouteCount = rv2;
        int rv3 = NaviSettings.getOffRouteMeters(i);
        if (rv3 == -1) {
            rv3 = toInt("off_route_m_v1500");
        }
        this.offRouteMeters = rv3;
    }

    /**
     * Returns the to_goal_soon value.
     */
    int getToDestination() {
        return toGoalSoon;
    }

    int getToSoon() {
        return toSoon;
    }

    int getAheadNear() {
        return aheadNear;
    }

    /**
     * getNearStart returns the cross attribute value, and getShowDistance below returns
     * cross_image_v1400.
     */
    int getNearStart() {
        return cross;
    }

    int getShowDistance() {
        return crossImage;
    }

    /**
     * Returns the direction_before value.
     */
    int getFirstDistance() {
        return directionBefore;
    }

    int getFrom100() {
        return from100;
    }

    int getFrom1k() {
        return from1k;
    }

    int getFrom2k() {
        return from2k;
    }

    int getFrom300() {
        return from300;
    }

    int getFrom500() {
        return from500;
    }

    int getFrom700() {
        return from700;
    }

    int getFromDestination() {
        return fromGoalSoon;
    }

    int getFromSoon() {
        return fromSoon;
    }

    /**
     * getRequiredCount returns goal_count, and getRadius below returns goal_m_v1400.
     */
    int getRequiredCount() {
        return goalCount;
    }

    int getRadius() {
        return goalMeters;
    }

    /**
     * getRValue returns the resolved off-route meters, and getMaxFollow below returns
     * over2k_v1400.
     */
    int getRValue() {
        return offRouteMeters;
    }

    int getMaxFollow() {
        return over2k;
    }

    /**
     * getLevelValue returns the resolved reroute count, and getOrientation below returns the
     * resolved reroute meters.
     */
    int getLevelValue() {
        return rerouteCount;
    }

    int getOrientation() {
        return rerouteMeters;
    }

    int getSectionId() {
        return sectionId;
    }

    int getSpeedZero() {
        return speedZero;
    }

    int getTo100() {
        return to100;
    }

    int getTo1k() {
        return to1k;
    }

    int getTo2k() {
        return to2k;
    }

    int getTo300() {
        return to300;
    }

    int getTo500() {
        return to500;
    }

    int getTo700() {
        return to700;
    }

}
