package app.selroren;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;

/**
 * Starts the disaster-information app for the page. Its package comes from the setting
 * "disaster_app_package"; without one the app counts as not installed and nothing starts.
 */
public final class DisasterAppLauncher {

    private DisasterAppLauncher() {
    }

    public static String getDisasterPackage(JsBridge bridge) {
        return PreferenceCache.getCachedString("disaster_app_package", "");
    }

    /** @return 1 when the app is installed, else 0. */
    public static int checkInstalled(JsBridge bridge) {
        String pkg = getDisasterPackage(bridge);
        return pkg.length() > 0 && PageNavigator.isAppInstalled(pkg) ? 1 : 0;
    }

    /** Opens the app's launcher screen. */
    public static boolean launchMain(JsBridge bridge) {
        PackageManager pm = MapApplication.getInstance().getPackageManager();
        String pkg = getDisasterPackage(bridge);
        return pkg.length() > 0 && start(bridge, pm.getLaunchIntentForPackage(pkg));
    }

    /** Hands the URL-scheme data to the app, addressed to its package. */
    public static boolean launchWithExtras(JsBridge bridge, String urlSchemeData) {
        String pkg = getDisasterPackage(bridge);
        if (pkg.length() == 0 || urlSchemeData == null) {
            return false;
        }
        return start(bridge, new Intent(Intent.ACTION_VIEW, Uri.parse(urlSchemeData)).setPackage(pkg));
    }

    private static boolean start(JsBridge bridge, Intent intent) {
        AbstractActivity activity = bridge.getActivity();
        if (activity == null || intent == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
