/*
 * Reads four preference values lazily, once each, from PreferenceCache and keeps them in static
 * volatile fields for the rest of the process. Nothing resets the loaded flags, so later
 * preference changes are not seen. Two threads racing on a first call may both read the
 * preference, and each stores what it read.
 */
package navi.location;

import net.quabeto.zenrin.nw.android2.app.PreferenceCache;

public abstract class LocationConfigCache {
    private static volatile boolean gpsValidPeriodLoaded;
    private static volatile int gpsValidPeriod;
    private static volatile boolean networkValidPeriodLoaded;
    private static volatile int networkValidPeriod;
    private static volatile boolean gpsTouchLoaded;
    private static volatile boolean gpsTouch;
    private static volatile boolean singlePositioningCenterLoaded;
    private static volatile boolean singlePositioningCenter;

    public static int getGpsValidPeriod() {
        if (gpsValidPeriodLoaded) {
            return gpsValidPeriod;
        }
        int value = PreferenceCache.getInt("gps_location_valid_period_900");
        // The value is written before its flag, so a thread that sees the flag set also sees the
        // stored value.
        gpsValidPeriod = value;
        gpsValidPeriodLoaded = true;
        return value;
    }

    public static int getNetworkValidPeriod() {
        if (networkValidPeriodLoaded) {
            return networkValidPeriod;
        }
        int value = PreferenceCache.getInt("network_location_valid_period");
        networkValidPeriod = value;
        networkValidPeriodLoaded = true;
        return value;
    }

    public static boolean isGpsTouch() {
        if (gpsTouchLoaded) {
            return gpsTouch;
        }
        boolean value = PreferenceCache.getCachedBoolean("gps_touch");
        gpsTouch = value;
        gpsTouchLoaded = true;
        return value;
    }

    public static boolean isSinglePositioningOnMapCenter() {
        if (singlePositioningCenterLoaded) {
            return singlePositioningCenter;
        }
        boolean value = PreferenceCache.getCachedBoolean("v2100_single_positioning_map_center");
        singlePositioningCenter = value;
        singlePositioningCenterLoaded = true;
        return value;
    }
}
