/*
 * Initializes user agent info and ProbeUtil once per process and reports whether that has
 * succeeded. The method is synchronized, and after a success every later call returns true at
 * once. After a failure, each later call tries again, and the first failure is sent to Crashlytics
 * together with two build identifiers.
 */
package sdk.init;

import sdk.ProbeUtil;

import android.content.Context;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.util.UserAgent;

public abstract class NativeSdkInitializer {
    private static volatile boolean initialized = false;
    private static volatile boolean initFailed = false;

    public static synchronized boolean initNativeSdk(Context context) {
        if (initialized) {
            return true;
        }
        try {
            UserAgent.loadAppInfo();
            ProbeUtil.initialize(MapApplication.getInstance());
            // initialized never goes back to false, so the try block runs again only after
            // failures.
            initialized = true;
            initFailed = false;
            return true;
        } catch (Throwable th) {
            // report only the first failure
            if (!initFailed) {
                FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                try {
                    // Setting the build keys is best effort, and a failure here still lets the
                    // exception be recorded.
                    instance.setCustomKey("Build.ID", Build.ID);
                    instance.setCustomKey("Build.DISPLAY", Build.DISPLAY);
                } catch (Throwable th2) {
                }
                instance.recordException(th);
            }
            initFailed = true;
            return false;
        }
    }
}
