/*
 * Static factory that builds a platform ClearCredentialStateException from an error type string
 * and a message.
 */
package credential.compat;

import android.credentials.ClearCredentialStateException;

public abstract class ClearCredentialStateExceptions {
    public static ClearCredentialStateException newClearCredentialStateException(String type, String message) {
        return new ClearCredentialStateException(type, message);
    }
}
