/*
 * Moves a simulated position along a NaviRoute. advance pushes the cursor forward by an amount
 * derived from elapsed time and the current road type's speed, and publishGuide moves the map to
 * the cursor's coordinate. step and jump move the cursor by raw sections or by guide sections that
 * the controller finds. isGuiding latches arrival, and both arrival flags stay set until onUpdate
 * clears them. getCurrentPoint returns the cursor object itself, so a caller holding it sees every
 * later move.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

class GuideCursor extends NaviBase {
    private final RoutePosition cursor = new RoutePosition(0, 0, 0.0f);
    private volatile boolean arrived;
    private volatile boolean justArrived;
    private final NaviRoute guide;
    private final NaviController controller;
    /**
     * Starts at -1 so that the first isSectionChanged call reports a change.
     */
    private int checkedSection = -1;

    /**
     * offsets arrive negative from step and are added directly, clamped at section 0, and the
     * cursor goes to that section's start. If this moved back 10 or less, it goes one more section
     * back: moving from distance 1005 to a start at 1000 gives a delta of 5. If the first
     * getDistance throws, the delta stays huge and no extra step is taken.
     */
    private void stepBackward(int offsets) {
        float previousDistance = Float.MAX_VALUE;
        try {
            previousDistance = guide.getDistance(cursor);
        } catch (Throwable ignored) {
        }

        cursor.section = Math.max(0, cursor.section + offsets);
        cursor.offset = 0;
        cursor.distance = 0.0f;
        try {
            float delta = previousDistance - guide.getDistance(cursor);
            if (delta <= 10.0f) {
                cursor.section = Math.max(0, cursor.section - 1);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Past the last section the cursor clamps to that section with distance 1.0f; with 5 sections,
     * a cursor at section 3 and offsets 4 lands on section 4.
     */
    private void stepForward(int offsets) {
        int sectionCount = guide.getNaviInfo().section.length;
        int newSection = cursor.section + offsets;

        cursor.offset = 0;
        if (newSection >= sectionCount) {
            cursor.section = sectionCount - 1;
            cursor.distance = 1.0f;
            return;
        }

        cursor.section = newSection;
        cursor.distance = 0.0f;
    }

    GuideCursor(NaviController naviController, NaviRoute naviRoute) {
        super(naviController);
        guide = naviRoute;
        controller = naviController;
    }

    @Override
    boolean isNavigating() {
        return true;
    }

    @Override
    boolean isGuiding() {
        if (arrived) {
            return true;
        }

        // arrived is false at this point, so justArrived is set whenever isValid reports true.
        boolean wasArrived = arrived;
        boolean isArrived = guide.isValid(cursor);
        if (!wasArrived && isArrived) {
            justArrived = true;
        }

        arrived = isArrived;
        return isArrived;
    }

    @Override
    boolean isJustArrived() {
        return justArrived;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    boolean isAtStart() {
        return cursor.isZero();
    }


    void publishGuide() {
        NaviRoute routePath = guide;

        int headUp = 0;
        if (controller.config().headup) {
            // With head-up on, the map is rotated by minus getHeading.
            headUp = -getHeading();
        }

        GeoPoint newPoint = routePath.getCoordinateAt(cursor);
        controller.moveToPositionAnimated(
                newPoint,
                headUp,
                isPaused(),
                routePath.getSectionOffset(cursor.section));
    }

    /**
     * Example: 1000 ms at a travel speed of 40 gives 40000 / 1440000, about 0.028. The 0.01 floor
     * keeps the cursor moving.
     */
    void advance(long elapsedTime) {
        float offset = elapsedTime * getTravelSpeed();
        offset /= 1000 * 60 * 24.0f;
        if (offset < 0.01f) {
            offset = 0.01f;
        }
        cursor.update(guide, offset);
    }

    @Override
    int getHeading() {
        return guide.getHeadingAt(cursor, controller.getSmoothingDistance(cursor.section));
    }

    void setPosition(float seek) {
        cursor.copyFrom(guide.posAtDistance(seek));
    }

    @Override
    GeoPoint getLocation() {
        return guide.getCoordinateAt(cursor);
    }

    @Override
    GeoPoint getCurrentLocation() {
        return getLocation();
    }

    /**
     * Returns the start of the section after index, or the last section's position once index
     * reaches the second-to-last section; with 10 sections, index 3 gives (4, 0, 0) and index 8
     * gives section 9's position.
     */
    private RoutePosition sectionAt(int index) {
        int sectionCount = guide.getNaviInfo().section.length;
        if (index >= sectionCount - 1) {
            return guide.getPosOfSection(sectionCount - 1);
        }
        return new RoutePosition(index + 1, 0, 0.0f);
    }

    /**
     * Walks offsets guide sections back and lands at the start of the section after the one found;
     * the cursor moves only when that section is before the current one. If the move covers 10 or
     * less, it walks one more guide section back, or resets to ZERO when section 0 was reached.
     */
    private void jumpBackward(int offsets) {
        int currentSection = cursor.section;
        if (currentSection == 0) {
            cursor.copyFrom(RoutePosition.ZERO);
            return;
        }

        int remaining = offsets;
        while (remaining-- > 0) {
            currentSection = controller.findPrevGuideSection(currentSection);
        }

        if (currentSection < cursor.section) {
            float prevTotal = guide.getDistance(cursor);
            cursor.copyFrom(sectionAt(currentSection));
            float delta = prevTotal - guide.getDistance(cursor);
            if (delta <= 10.0f) {
                if (currentSection == 0) {
                    cursor.copyFrom(RoutePosition.ZERO);
                    return;
                }
                currentSection = controller.findPrevGuideSection(currentSection);
                cursor.copyFrom(sectionAt(currentSection));
                return;
            }
        }
    }

    /**
     * On the last section it snaps to that section's position; otherwise it walks offsets guide
     * sections forward and applies the result only if it is not before the current section.
     */
    private void jumpForward(int offsets) {
        int sectionCount = guide.getNaviInfo().section.length;
        int currentSection = cursor.section;
        if (currentSection == sectionCount - 1) {
            cursor.copyFrom(guide.getPosOfSection(currentSection));
            return;
        }

        int remaining = offsets;
        while (remaining-- > 0) {
            currentSection = controller.findNextGuideSection(currentSection);
        }

        if (currentSection >= cursor.section) {
            cursor.copyFrom(sectionAt(currentSection));
        }
    }

    void jump(int offsets) {
        if (offsets < 0) {
            jumpBackward(-offsets);
        } else if (offsets > 0) {
            jumpForward(offsets);
        }
    }

    /**
     * Unlike jump, step passes negative offsets unchanged, because stepBackward adds them.
     */
    void step(int offsets) {
        if (offsets < 0) {
            stepBackward(offsets);
        }

        if (offsets > 0) {
            stepForward(offsets);
        }
    }

    void syncSection() {
        controller.setCurrentSectionNo(cursor.section);
    }

    /**
     * True on the first call after the cursor entered another section, so the floor is set once
     * per section.
     */
    boolean isSectionChanged() {
        boolean changed = cursor.section != checkedSection;
        checkedSection = cursor.section;
        return changed;
    }

    /**
     * checkedSection is left as it is, so the next isSectionChanged reports a change if index
     * differs from it.
     */
    void setSection(int index) {
        cursor.section = index;
        cursor.offset = 0;
        cursor.distance = 0.0f;
    }

    @Override
    float getDistancePercentage() {
        return guide.getOffset(cursor);
    }

    @Override
    int getCurrentSpeed() {
        // Scales the travel speed by the simulation speed percent with integer division: 40 at 150
        // gives 60.
        return (getTravelSpeed() * controller.getSimSpeed()) / 100;
    }

    @Override
    MapLocation getRoutePoint() {
        return null;
    }

    @Override
    protected NaviRoute getNaviController() {
        return guide;
    }

    @Override
    MapLocation getStartPoint() {
        return null;
    }

    @Override
    public RoutePosition getCurrentPoint() {
        return cursor;
    }

    @Override
    int getSectionIndex() {
        return cursor.section;
    }

    @Override
    int getTravelSpeed() {
        return NaviDisplayUtil.getSpeedForType(controller.getRoadType(cursor.section));
    }

    @Override
    Navi.Status getStatus() {
        Navi.Status statusObj;
        statusObj = new Navi.Status();
        statusObj.section = cursor.section;
        statusObj.dir = getHeading();
        statusObj.speed = getCurrentSpeed();
        return statusObj;
    }

    /**
     * Clearing arrived makes the next isGuiding call check the route again.
     */
    @Override
    void onUpdate() {
        this.arrived = false;
        this.justArrived = false;
    }
}
