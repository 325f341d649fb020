package app.progress;

import android.os.Handler;
import android.os.Looper;

/**
 * Busy step around the login flow: show hands the next step to the callback on the main thread.
 * No activity is passed in, so nothing is drawn and dismiss has nothing to remove.
 */
public final class ProgressHelper {
    public interface Callback {
        void onShown(boolean shown);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProgressHelper() {
    }

    public static void show(Callback callback) {
        mainHandler.post(() -> callback.onShown(true));
    }

    public static void dismiss() {
    }
}
