package navi.probe;

import app.net.DeviceInfo;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public abstract class ProbeConditions {
    public static boolean canRecordProbe(MapLocation mapLocation) {
        // Requires hasFlag(155). Mock locations pass only in debug mode.
        if (!mapLocation.hasFlag(155L)) {
            return false;
        }
        return (mapLocation.mock && !DeviceInfo.isDebugMode()) ? false : true;
    }
}
