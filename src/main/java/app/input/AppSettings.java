/*
 * Keeps one parsed JSON settings object in static volatile fields and answers two boolean queries
 * from it. loadSettings parses the string and rejects null, unparsable or empty input; on success
 * it stores the object, caches both flags and passes the object to UrlRouter.applySettings. Each
 * query returns its cached flag once loaded, and otherwise reads the stored object, which gives
 * false while settingsLoaded is false. clearSettingsCache resets the loaded markers but leaves
 * settingsJson in place.
 */
package app.input;

import W3.UrlRouter;

import org.json.JSONObject;

public abstract class AppSettings {

    private static volatile boolean settingsLoaded = false;
    private static volatile JSONObject settingsJson = null;

    private static volatile boolean lockVibrateLoaded = false;
    private static volatile boolean isLockVibrateCached = false;

    private static volatile boolean softwareWebViewLoaded = false;
    private static volatile boolean softwareWebViewCached = false;

    private static JSONObject getSettings() {
        return settingsLoaded ? settingsJson : null;
    }

    private static boolean readLockVibrate() {
        JSONObject settings = getSettings();
        // A missing key gives false, as does having no loaded settings.
        return settings == null ? false : settings.optBoolean("isLockVibrate");
    }

    public static boolean isLockVibrate() {
        if (!lockVibrateLoaded) {
            return readLockVibrate();
        } else {
            return isLockVibrateCached;
        }
    }

    /**
     * After this call, getSettings returns null, so both queries answer false until the next
     * successful load.
     */
    public static void clearSettingsCache() {
        settingsLoaded = false;
        lockVibrateLoaded = false;
        softwareWebViewLoaded = false;
    }

    public static boolean loadSettings(String json) {
        if (json == null) {
            return false;
        } else {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // An empty object such as "{}" returns false and keeps whatever settings were
                // loaded before.
                if (jsonObj.length() == 0) {
                    return false;
                } else {
                    applySettings(jsonObj);
                    return true;
                }
            } catch (Exception ex) {
                // A parse failure also returns false and leaves the earlier state unchanged.
                return false;
            }
        }
    }

    private static void applySettings(JSONObject jsonObj) {
        // settingsJson must be set before settingsLoaded, so the read calls below see the new
        // object through getSettings.
        settingsJson = jsonObj;
        settingsLoaded = true;
        isLockVibrateCached = readLockVibrate();
        lockVibrateLoaded = true;
        softwareWebViewCached = readSoftwareWebViewDialog();
        softwareWebViewLoaded = true;
        UrlRouter.applySettings(getSettings());
    }

    public static boolean useSoftwareWebViewDialog() {
        if (!softwareWebViewLoaded) {
            return readSoftwareWebViewDialog();
        } else {
            return softwareWebViewCached;
        }
    }

    private static boolean readSoftwareWebViewDialog() {
        JSONObject settings = getSettings();
        return settings == null ? false : settings.optBoolean("useSoftwareWebViewDialog");
    }
}
