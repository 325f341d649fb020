/*
 * Tracks the location source state, which starts EMPTY and becomes GPS through markGps or
 * markGpsFixed. applyLocation forwards a location to the route tracker only when the controller is
 * not loading, the state is not EMPTY and a tracker exists. getFloorMode gives GPS for the GPS
 * state, otherwise OUTSIDE_ROUTE without a tracker and OUTSIDE with one.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

class LocationStateHolder {
    private volatile Navi.LocationState locationState;

    Navi.FloorMode getFloorMode(RouteTracker routePath) {
        if (locationState == Navi.LocationState.GPS) {
            return Navi.FloorMode.GPS;
        }
        if (routePath == null) {
            return Navi.FloorMode.OUTSIDE_ROUTE;
        }
        return Navi.FloorMode.OUTSIDE;
    }

    void markGps() {
        setLocationState(Navi.LocationState.GPS);
    }

    void applyLocation(MapLocation location, NaviController controller, RouteTracker controller2) {
        if (controller.isLoading()) {
            return;
        }
        switch (locationState) {
            case EMPTY:
                return;
            default:
                if (controller2 != null) {
                    controller2.onLocationUpdate(location);
                    return;
                }
                return;
        }
    }

    void markGpsFixed() {
        setLocationState(Navi.LocationState.GPS);
    }

    void setLocationState(Navi.LocationState state) {
        this.locationState = state;
    }


    LocationStateHolder() {
        this.locationState = Navi.LocationState.EMPTY;
    }
}
