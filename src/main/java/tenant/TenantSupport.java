package tenant;

import android.app.Activity;
import android.widget.Toast;

import app.selroren.DeviceActions;

import jp.braromex.navi02.AppResources;

/**
 * Network gate for retried downloads: true when the device is online; otherwise false, with the
 * connection-error message shown when asked.
 * The housing-map grants (LimitManagementResult's housing_map_show_mode/_extension/_unlimited) come
 * in the limit-management reply (LimitManagementResult.fetch), which nothing here reads: stand-in, none is granted.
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

    public static boolean isHousingMapShowModeEnabled() {
        return false;
    }

    public static boolean isHousingMapExtension() {
        return false;
    }

    public static boolean isHousingMapUnlimited() {
        return false;
    }
}
