package appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The short app identification UserAgent sends to servers other than the app's own: the app's
 * label and version only, without the device fields of the full user agent.
 */
public final class AppInfoProvider {
    private AppInfoProvider() {
    }

    public static String getAppInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return context.getApplicationInfo().loadLabel(pm) + "/" + info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
