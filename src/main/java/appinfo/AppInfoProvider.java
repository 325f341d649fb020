package appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The short app identification UserAgent sends to servers other than the app's own: the app's
 * name and version only, without the device fields of the full user agent.
 */
public final class AppInfoProvider {
    private AppInfoProvider() {
    }

    public static String getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "Its-mo_NAVI/" + info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
