/*
 * Keeps startup state for regular positioning and turns the provider status into simple answers.
 * The terms-of-service check and the startup-dialog flag are stored as "1" or "0" strings under
 * "regular_positioning" in SecureStorage. Status checks read the code that
 * PositionHistoryStore.queryStatus returns on each call, so every check queries the provider
 * again.
 */
package positioning.service;

import android.content.Context;
import android.os.PowerManager;

import device.DeviceCapabilities;

import app.selroren.SecureStorage;

import jp.braromex.navi.MapApplication;

import org.cyrofen.positioninglib.PositioningManager;
import org.json.JSONObject;

public abstract class PositioningSettings {
    public static JSONObject getStatusInfo() {
        return PositionHistoryStore.queryStatus();
    }

    public static boolean isTermsOfServiceChecked() {
        // Only the exact string "1" counts; a missing value or "0" reads as unchecked.
        return "1".equals(SecureStorage.getValueIn("terms_of_service_check", "regular_positioning"));
    }

    public static void resetTermsOfServiceCheck() {
        SecureStorage.putIn("terms_of_service_check", "0", "regular_positioning");
    }

    public static void setTermsOfServiceChecked() {
        SecureStorage.putIn("terms_of_service_check", "1", "regular_positioning");
    }

    // -1: no PowerManager, -2: capability check failed, 1: ignoring battery optimizations, 0: not ignoring.
    public static int getBatteryOptimizationState(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return -1;
        }
        // isIgnoringBatteryOptimizations is called only when the capability check passes;
        // otherwise the result is -2.
        if (DeviceCapabilities.supportsBatteryOptimizationCheck()) {
            return pm.isIgnoringBatteryOptimizations(context.getPackageName()) ? 1 : 0;
        }
        return -2;
    }

    public static boolean isLocationReady() {
        return PositioningManager.isEnabled() && MapApplication.guideShown;
    }

    /**
     * True only when the terms were accepted and the status is not 1. So 0 (no record), 2 (sending
     * off) and -1000 (query failure) all count as complete.
     */
    public static boolean isStartupComplete() {
        try {
            if (!isTermsOfServiceChecked()) {
                return false;
            }
            JSONObject status = getStatusInfo();
            int code = status.getInt("status");
            return code != 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True for 1 or 2, meaning a control record exists; 0 and -1000 both give false.
     */
    public static boolean isRegistered() {
        try {
            int code = getStatusInfo().getInt("status");
            return code == 1 || code == 2;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isStartupDialogShown() {
        return "1".equals(SecureStorage.getValueIn("start_up_flow_dialog", "regular_positioning"));
    }

    public static void setStartupDialogShown() {
        SecureStorage.putIn("start_up_flow_dialog", "1", "regular_positioning");
    }
}
