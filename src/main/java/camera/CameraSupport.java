package camera;

import android.content.pm.PackageManager;

import jp.braromex.navi.MapApplication;

/**
 * Camera hardware queries for the AR guidance.
 */
public final class CameraSupport {

    private CameraSupport() {
    }

    /** @return true when the device has a back-facing camera. */
    public static boolean isBackCameraSupported() {
        return MapApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
