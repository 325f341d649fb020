/*
 * Hands a result to the given OutcomeReceiver through its onResult callback.
 */
package credential.compat;

import android.os.OutcomeReceiver;

public abstract class OutcomeResultHelper {
    public static void deliverResult(OutcomeReceiver receiver, Object result) {
        receiver.onResult(result);
    }
}
