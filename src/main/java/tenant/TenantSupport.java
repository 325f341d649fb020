package tenant;

import android.app.Activity;
import android.widget.Toast;

import app.selroren.DeviceActions;
import app.selroren.SecureStorage;

import jp.braromex.navi02.AppResources;

/**
 * Network gate for retried downloads: true when the device is online; otherwise false, with the
 * connection-error message shown when asked.
 * The housing-map grants (LimitManagementResult's housing_map_show_mode/_extension/_unlimited, "1" when
 * granted) come in the limit-management reply fetched at each start; they are kept with the other server
 * settings until the next reply.
 */
public abstract class TenantSupport {

    public static boolean checkNetwork(Activity activity, boolean showError) {
        if (DeviceActions.isOnline()) {
            return true;
        }
        if (showError && activity != null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, AppResources.string.message_boot_conn_error, Toast.LENGTH_LONG).show());
        }
        return false;
    }

    public static boolean isTenantEnabled() {
        return false;
    }

    public static void saveHousingMapGrants(String showMode, String extension, String unlimited) {
        SecureStorage.putIn("housing_map_show_mode", showMode, "server_resource");
        SecureStorage.putIn("housing_map_extension", extension, "server_resource");
        SecureStorage.putIn("housing_map_unlimited", unlimited, "server_resource");
    }

    public static boolean isHousingMapShowModeEnabled() {
        return "1".equals(SecureStorage.getValueIn("housing_map_show_mode", "server_resource"));
    }

    public static boolean isHousingMapExtension() {
        return "1".equals(SecureStorage.getValueIn("housing_map_extension", "server_resource"));
    }

    public static boolean isHousingMapUnlimited() {
        return "1".equals(SecureStorage.getValueIn("housing_map_unlimited", "server_resource"));
    }
}
