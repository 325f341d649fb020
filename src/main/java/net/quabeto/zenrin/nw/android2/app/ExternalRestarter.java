/*
 * Guards a one-time external restart per process. The first tryExternalRestart call sets
 * restartDone, caches "external_restart" as "1" and returns true; later calls return false. Every
 * call starts the log uploader and appends an "open" entry. That entry is tagged with a version
 * string built from a resource prefix and the zero-padded major version code.
 */
package net.quabeto.zenrin.nw.android2.app;

import java.util.Locale;

import app.input.VersionInfo;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.util.ZdcLogger;

public abstract class ExternalRestarter {

    /**
     * Static, so it resets only with a new process; it is written only while holding the class
     * lock.
     */
    private static boolean restartDone = false;

    public static boolean tryExternalRestart() {
        synchronized (ExternalRestarter.class) {
            MapApplication mapApplication = MapApplication.getInstance();
            if (restartDone) {
                sendLogupRequest(mapApplication);
                return false;
            }
            restartDone = true;
            MapApplication.putCacheValue("external_restart", "1");
            sendLogupRequest(mapApplication);
        }
        return true;
    }

    private static String buildLogupVersion() {
        MapApplication mapApplication = MapApplication.getInstance();
        String dcmAppVerNamePrefix = mapApplication.getString(
                AppResources.string.logup_vername_prefix_dcm);
        // %010d pads to ten digits, so major version 123 becomes the prefix plus "0000000123".
        String dcmAppVerName = dcmAppVerNamePrefix + String.format(Locale.JAPAN,
                                                                   "%010d",
                                                                   VersionInfo.getVersionCodeMajor());

        return dcmAppVerName;
    }

    private static void sendLogupRequest(MapApplication mapApplication) {

        String dcmAppVerName = buildLogupVersion();

        // The logger target is the base URL joined with the logup_cgi path; loadLogs runs before
        // the entry is appended.
        ZdcLogger.start(MapApplication.getBaseUrl()
                                  + mapApplication.getString(AppResources.string.logup_cgi),
                          dcmAppVerName
        );
        ZdcLogger.loadLogs();
        ZdcLogger.append("open| @starter_");
    }

    public static boolean isRestartDone() {
        return restartDone;
    }

}
