/*
 * Maps raw points onto a NaviRoute. updatePosition finds the nearby route position, stores it with
 * its cost and timestamps, and reports whether the point lies beyond the radius. Reads go through
 * resolveLocation, which returns bestLocation, the furthest position seen, so results never move
 * backward; when the route is not loaded it first extrapolates forward using estimateSpeed.
 * Because heading, cost, position and index each call resolveLocation, every read can advance
 * bestLocation and, after a move, write a position back to the route.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

class PositionTracker {

    private RoutePosition bestLocation;
    private long currentTime;
    private float currentCost;
    private RoutePosition nearestLocation;
    private RoutePosition currentLocation;
    private boolean moved;
    private long previousTime;
    private float previousCost;
    private final NaviRoute routeModel;
    private boolean reset;

    // Extrapolates the cost travelled since the last update, capped at one second.
    private float estimateSpeed() {
        // Example: a cost rising from 100 to 130 over 1000 ms, read 400 ms after the last update,
        // gives 0.03 * 400 = 12.
        long elapsed = this.currentTime - this.previousTime;
        if (elapsed == 0) {
            return 0.0f;
        }
        float costDelta = this.currentCost - this.previousCost;
        if (costDelta <= 0.0f) {
            return 0.0f;
        }
        return costDelta / elapsed * Math.min(CommonUtils.nowMillis() - this.currentTime, 1000L);
    }

    PositionTracker(NaviRoute routeModel) {
        this.reset = false;
        this.currentLocation = new RoutePosition(0, 0, 0.0f);
        this.bestLocation = new RoutePosition(0, 0, 0.0f);
        this.nearestLocation = null;
        this.routeModel = routeModel;
        this.moved = false;
    }

    int getHeadingAt(int smoothingDistance) {
        return this.routeModel.getHeadingAt(resolveLocation(), smoothingDistance);
    }

    /**
     * Returns 0 if getDistance throws.
     */
    float getCost() {
        try {
            return this.routeModel.getDistance(resolveLocation());
        } catch (Throwable th) {
            return 0.0f;
        }
    }

    GeoPoint getPosition() {
        return this.routeModel.getCoordinateAt(resolveLocation());
    }

    GeoPoint getNearestPosition() {
        RoutePosition routePosition = this.nearestLocation;
        if (routePosition == null) {
            return null;
        }
        return this.routeModel.getCoordinateAt(routePosition);
    }

    int getCurrentSection() {
        return this.currentLocation.section;
    }

    NaviRoute getRouteModel() {
        return this.routeModel;
    }

    RoutePosition resolveLocation() {
        // Works on a copy so that extrapolation never changes currentLocation.
        RoutePosition copy = this.currentLocation.copy();
        if (this.routeModel.isLoaded()) {
            if (this.bestLocation.isBefore(copy)) {
                this.bestLocation = copy;
            }
            return this.bestLocation;
        }
        try {
            copy.update(this.routeModel, estimateSpeed());
        } catch (Throwable th) {
        }
        // moved is only ever set and never cleared in this class, so after the first accepted
        // update every unloaded resolve writes the extrapolated copy to the route.
        if (this.moved) {
            this.routeModel.setPosition(copy);
        }
        if (this.bestLocation.isBefore(copy)) {
            this.bestLocation = copy;
        }
        return this.bestLocation;
    }

    int getCurrentIndex() {
        return resolveLocation().section;
    }

    /**
     * currentTime is stamped at the start of updatePosition, even when that call returns early, so
     * this means more than one second has passed since the last call.
     */
    boolean isStale() {
        return CommonUtils.nowMillis() - this.currentTime > 1000;
    }

    boolean updatePosition(GeoPoint point, int radius, int forwardMeters, int backwardMeters, boolean reset) {
        // The timestamps shift before the search, so an early return still counts as an update for
        // estimateSpeed and isStale.
        this.previousTime = this.currentTime;
        this.currentTime = CommonUtils.nowMillis();
        CommonUtils.assertTrue(point != null);
        NaviRoute.PositionResult posOfClosestPointOnRouteNearby = this.routeModel.findPosition(point, this.currentLocation, radius, forwardMeters, backwardMeters);
        this.nearestLocation = posOfClosestPointOnRouteNearby.getPosition();
        // When findPosition reports found, the method returns true at once and leaves
        // currentLocation, cost and reset untouched.
        if (posOfClosestPointOnRouteNearby.isFound()) {
            return true;
        }
        Section[] sectionArr = this.routeModel.getNaviInfo().section;
        RoutePosition position = posOfClosestPointOnRouteNearby.get();
        this.routeModel.setPosition(position);
        // startSection is the section from before this update, so the indoor check covers every
        // section newly entered.
        int startSection = this.currentLocation.section;
        // Moving from an outdoor section into an indoor one stops at the start of the reached section.
        if (sectionArr[startSection].indoor == 0) {
            for (int i4 = startSection + 1; i4 <= position.section; i4++) {
                if (sectionArr[i4].indoor != 0) {
                    position.offset = 0;
                    position.distance = 0.0f;
                    break;
                }
            }
        }
        this.currentLocation = position;
        this.moved = true;
        // If getDistance throws, currentCost keeps its old value, the cost delta is zero and
        // estimateSpeed returns 0.
        this.previousCost = this.currentCost;
        try {
            this.currentCost = this.routeModel.getDistance(position);
        } catch (Throwable th) {
        }
        // A reset from this call's reset or from the previous call collapses the speed window to zero
        // and lets bestLocation jump to the new position.
        if (reset || this.reset) {
            this.previousTime = this.currentTime;
            this.previousCost = this.currentCost;
            if (this.bestLocation.isBefore(this.currentLocation)) {
                this.bestLocation = this.currentLocation.copy();
            }
        }
        // reset is carried into the next call, so one reset affects two consecutive updates.
        this.reset = reset;
        // A radius of 0 turns the off-route test off.
        if (radius == 0) {
            return false;
        }
        // The threshold is compared squared. For example, radius = 30 needs a best distance above 900,
        // and with backwardMeters > 0 and a nearest position the distance must also exceed 900.
        float f = (float) radius;
        if (backwardMeters > 0 && this.nearestLocation != null) {
            return f * f < posOfClosestPointOnRouteNearby.getBestDistance() && f * f < posOfClosestPointOnRouteNearby.getDistance();
        }
        return f * f < posOfClosestPointOnRouteNearby.getBestDistance();
    }
}
