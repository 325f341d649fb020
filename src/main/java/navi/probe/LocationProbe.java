/*
 * Builds a GET query from one location fix and hands it to the shared probe stream. A fix is sent
 * only after enable() is called and when ProbeConditions accepts the fix. The caller gets a status
 * code back.
 */
package navi.probe;

import net.quabeto.zenrin.nw.android2.util.MapLocation;

/**
 * Builds location probe requests and queues them for sending.
 */
public class LocationProbe {

    private final String baseUrl;
    /**
     * Starts false, so enable() must run before any probe is built.
     */
    private boolean enabled;

    public LocationProbe(String probeUrl) {
        this.baseUrl = probeUrl;
    }

    /**
     * Returns -1 when disabled, 1 when the fix fails the conditions, and 2 once queued. A result
     * of 2 does not mean the probe is sent, because enqueue2 silently drops tasks for non-members.
     */
    public int requestProbe(MapLocation location) {
        if (!enabled) {
            return -1; // probes disabled
        }
        if (!ProbeConditions.canRecordProbe(location)) {
            return 1; // conditions not met
        }

        StringBuilder url = new StringBuilder(baseUrl)
            .append("?ptn=1")
            .append("&dodct=1")
            .append("&sch=1")
            .append("&lng=").append(location.point.xMilliSec)
            .append("&lat=").append(location.point.yMilliSec)
            .append("&lvl=").append(ProbeRequest.accuracyToLevel(location.accuracy))
            .append("&dattype=").append(1)
            .append("&gps=").append(ProbeRequest.gpsType(location))
            .append("&time=").append(ProbeRequest.formatTimestamp(location.time))
            .append(ProbeRequest.sessionParams());

        ProbeRequest probe = new ProbeRequest(url.toString());
        probe.setHttpMethod("GET");
        ProbeStream.enqueue2(probe, 0);
        return 2; // queued
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }
}
