/*
 * Static factory that builds a platform CreateCredentialException from an error type string and a
 * message.
 */
package credential.compat;

import android.credentials.CreateCredentialException;

public abstract class CreateCredentialExceptions {
    public static CreateCredentialException newCreateCredentialException(String type, String message) {
        return new CreateCredentialException(type, message);
    }
}
