package navi.probe;

import net.quabeto.zenrin.nw.android2.util.LocationState;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

public abstract class ProbeConditions {
    public static boolean canRecordProbe(MapLocation mapLocation) {
        // Requires hasFlag(155). Mock locations pass only while LocationState is available.
        if (!mapLocation.hasFlag(155L)) {
            return false;
        }
        return (mapLocation.mock && !LocationState.isAvailable()) ? false : true;
    }
}
