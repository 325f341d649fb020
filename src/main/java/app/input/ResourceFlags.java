/*
 * Reads one preference flag on its first request and keeps it for every later call; initialize
 * does nothing.
 */
package app.input;

import net.quabeto.zenrin.nw.android2.app.PreferenceCache;

public abstract class ResourceFlags {

    private static volatile boolean phoneTimeLoaded = false;
    private static volatile boolean phoneTimeFlag   = false;

    public static void initialize() {
    }

    public static boolean isPhoneTimeResourceEnabled() {
        if (!phoneTimeLoaded) {
            // The value is read only once, so later changes to the preference are not seen.
            phoneTimeFlag   = PreferenceCache.getCachedBoolean("v2110_use_phone_time_as_resource_timestamp");
            phoneTimeLoaded = true;
        }
        return phoneTimeFlag;
    }
}
