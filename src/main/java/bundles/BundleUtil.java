package bundles;

import android.os.Build;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Reads a Serializable from a Bundle with the typed call where the platform has it (API 33).
 */
public final class BundleUtil {
    private BundleUtil() {
    }

    public static <T extends Serializable> T getSerializable(Bundle bundle, String key, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bundle.getSerializable(key, clazz);
        }
        return clazz.cast(bundle.getSerializable(key));
    }
}
