/*
 * Reads the installed app's version through the package manager and compares it with the version
 * stored under "ver_code". checkVersionCode returns 2 when nothing is stored, 3 when the stored
 * and current values differ above the last digit, 4 when they differ only in the last digit, and 1
 * when they match. Lookup failures give 0 or null rather than throwing.
 */
package app.input;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import compat.PackageChecker;

import app.selroren.SecureStorage;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.util.SignatureTypes;

public abstract class VersionInfo {
    public static int checkVersionCode() {
        String storedVersionCode = SecureStorage.getValue("ver_code");
        // The current value is versionCode / 100, for example 123456 gives 1234.
        int currentVersionCode = getVersionCodeMajor();

        if (storedVersionCode.equals("") || storedVersionCode.equals("nokey")) {
            return 2;
        } else if (Integer.parseInt(storedVersionCode) / 10 != currentVersionCode / 10) {
            return 3;
        } else {
            return Integer.parseInt(storedVersionCode) != currentVersionCode ? 4 : 1;
        }
    }

    public static int getVersionCode() {
        try {
            return PackageChecker.getVersionCode(getPackageInfo());
        } catch (PackageManager.NameNotFoundException ex) {
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            return getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    public static int getVersionCodeMajor() {
        try {
            return PackageChecker.getVersionCode(getPackageInfo()) / 100;
        } catch (PackageManager.NameNotFoundException ex) {
            return 0;
        }
    }

    public static String getVersionCodeString() {
        return String.valueOf(getVersionCodeMajor());
    }

    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        MapApplication app = MapApplication.getInstance();
        return PackageChecker.getPackageInfo(app.getPackageManager(), app.getPackageName(), 0L);
    }

    public static boolean isJpBraromexInstalled() {
        try {
            MapApplication app = MapApplication.getInstance();
            // Only the presence of the package matters; the returned info is discarded.
            PackageChecker.getPackageInfo(app.getPackageManager(), "jp.braromex.navi", 0L);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    public static boolean isTypeTwoDevice() {
        return SignatureTypes.getSignatureType() == 2;
    }
}
