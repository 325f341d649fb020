/*
 * Hands an error to the given OutcomeReceiver through its onError callback.
 */
package credential.compat;

import android.os.OutcomeReceiver;

public abstract class OutcomeErrorHelper {
    public static void deliverError(OutcomeReceiver receiver, Throwable error) {
        receiver.onError(error);
    }
}
