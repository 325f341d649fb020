/*
 * Abstract handle for a Result2 that can be awaited with a timeout or delivered as a Status to a
 * callback.
 */
package app.result;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult {
    public interface ResultCallback {
        void onResult(Status status);
    }

    public abstract Result2 await(long time, TimeUnit timeUnit);

    public abstract void setResultCallback(ResultCallback resultCallback);
}
