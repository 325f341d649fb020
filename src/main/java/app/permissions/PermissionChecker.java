/*
 * Checks one permission against the application instance, returning ContextCompat's granted or
 * denied code.
 */
package app.permissions;

import jp.braromex.navi.MapApplication;

public abstract class PermissionChecker {
    public static int checkPermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(MapApplication.getInstance(), permission);
    }
}
