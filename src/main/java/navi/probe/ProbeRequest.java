/*
 * HTTP task for one probe submission, plus static helpers that turn a location fix into query
 * values. LocationProbe uses the helpers to build the URL, then creates the request and queues it
 * on the probe stream, whose thread calls execute().
 */
package navi.probe;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.io.StreamTask;
import app.io.StringUtils;
import app.device.LoginAuthenticator;
import app.net.HttpCall;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;

/**
 * A probe submission request sent to the probe server over HTTP.
 */
class ProbeRequest extends StreamTask {

    /**
     * POST unless setHttpMethod changes it; LocationProbe switches it to GET.
     */
    private String httpMethod = "POST";
    private final String url;

    ProbeRequest(String probeUrl) {
        this.url = probeUrl;
    }

    /**
     * Maps position accuracy level 2 to 3 and level 1 to 2; any other level gives 1.
     */
    static int accuracyToLevel(float accuracy) {
        int accuracyLevel = PositionManager.accuracyLevel(accuracy);
        if (accuracyLevel == 2) {
            return 3;
        }
        return accuracyLevel == 1 ? 2 : 1;
    }

    static int gpsType(MapLocation location) {
        // Coarse is checked first, so a coarse fix gives 3 even when its provider is "gps".
        // Otherwise the "gps" provider gives 1 and any other provider gives 0.
        if (location.coarse) {
            return 3;
        }
        return "gps".equals(location.provider) ? 1 : 0;
    }

    static String formatTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance(Locale.JAPAN);
        calendar.setTime(date);
        // Builds fourteen digits as yyyyMMddHHmmss in the default time zone. MONTH is zero-based,
        // hence the +1: 5 March 2021 09:07:03 gives 20210305090703.
        return StringUtils.padLeft(calendar.get(Calendar.YEAR), 4, '0') +
               StringUtils.padLeft(calendar.get(Calendar.MONTH) + 1, 2, '0') +
               StringUtils.padLeft(calendar.get(Calendar.DAY_OF_MONTH), 2, '0') +
               StringUtils.padLeft(calendar.get(Calendar.HOUR_OF_DAY), 2, '0') +
               StringUtils.padLeft(calendar.get(Calendar.MINUTE), 2, '0') +
               StringUtils.padLeft(calendar.get(Calendar.SECOND), 2, '0');
    }

    static String sessionParams() {
        return "&msts=" + MemberStatus.getMemberStatus() + "&sid=" + LoginAuthenticator.getSessionId();
    }

    @Override
    public void execute() {
        HttpCall httpCall = new HttpCall(url, httpMethod, 7000, false);
        try {
            // The response bytes are read and discarded, and a cancelled request ends quietly.
            httpCall.getBytes();
        } catch (NetworkRequestCancelException ignored) {
            // probe cancelled
        }
    }

    void setHttpMethod(String method) {
        this.httpMethod = method;
    }
}
