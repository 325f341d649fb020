/*
 * Wraps the ATF query and launch helpers for callers outside the package. queryStatus passes the
 * comma-separated list of ATF version codes to reject and returns the JSON string built by
 * AtfInfoQuery, whose "status" field both isAtfAvailable and tryStartAtf read. tryStartAtf also
 * requires SIM state 5 before launching the ATF settings activity. The stop-request flag is
 * written and read through SecureStorage as "stop_atf" under "end_atf".
 */
package app.atf;

import android.app.Activity;

import app.selroren.SecureStorage;

import jp.braromex.navi.MapApplication;

import org.json.JSONObject;

/**
 * ATF連携処理の窓口
 */
public abstract class AtfFacade {

    public static String queryStatus(String code) {
        return AtfInfoQuery.queryAtfInfo(code);
    }

    /**
     * ATF versions 1 to 4 are treated as unsupported: checkCompatibility returns -1010 when the
     * installed version code is one of these.
     */
    public static String getStatusCodes() {
        return "1,2,3,4";

    }

    public static boolean isAtfAvailable() {
        try {
            String json = queryStatus(getStatusCodes());
            JSONObject jobj = new JSONObject(json);
            if (jobj.has("status")) {
                int stscode = jobj.getInt("status");
                // Status -1 means this app has no row in the provider, and 0 means its row has
                // stoptime "xx"; both count as available. Any other status, or a parse error,
                // gives false.
                if (stscode == -1 || stscode == 0)
                    return true;
            }
            return false;
        } catch (Exception ingore) {
        }
        return false;
    }

    public static boolean isStopRequested() {
        // ATF終了要求フラグがONか
        return "1".equals(
                SecureStorage.getDecryptedValueIn(
                        "stop_atf",
                        "end_atf")
        );
    }

    /**
     * Returns 0 when an ATF activity was launched, 1 when ATF is incompatible or the status is -1
     * or 0, and 2 otherwise, including when the SIM state is not 5 or an exception occurs.
     */
    public static int tryStartAtf(Activity activity) {
        try {
            final int requestCode = 81;
            String code = getStatusCodes();
            if (AtfInfoQuery.checkCompatibility(code) == 10) {
                String simInfo = MapApplication.getSimInfoJson();
                JSONObject sinfo = new JSONObject(simInfo);
                if (sinfo.getInt("SimState") != 5)
                    return 2;
                String json = AtfInfoQuery.queryAtfInfo(code);
                JSONObject jobj = new JSONObject(json);
                if (jobj.has("status")) {
                    int stscode = jobj.getInt("status");
                    if (stscode == -1)
                        return 1;
                    else if (stscode == 0)
                        return 1;
                    else if (stscode == 1) {
                        JSONObject info = jobj.getJSONObject("info");
                        // "xx" is the stoptime value that queryAtfInfo reports as status 0.
                        info.put("stoptime", "xx");
                        // First tries the background activity with kind 2, which sends only the
                        // name and id. Only if that returns false does it retry with the
                        // foreground activity and kind 1, which carries the full info.
                        boolean started = AtfInfoQuery.startAtfInfoSet(activity, info.toString(),
                                                          false, true, code, requestCode);
                        if (!started)
                            started = AtfInfoQuery.startAtfInfoSet(activity, info.toString(),
                                                      true, false, code, requestCode);
                        if (started)
                            return 0;
                    }
                }
            } else
                return 1;
        } catch (Exception ingore) {
        }
        return 2;
    }

    public static void markStopRequested() {
        // ATF終了要求のフラグを立てる
        SecureStorage.putIn("stop_atf", "1", "end_atf");
    }
}
