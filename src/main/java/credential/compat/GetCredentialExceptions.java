/*
 * Static factory that builds a platform GetCredentialException from an error type and a message.
 */
package credential.compat;

import android.credentials.GetCredentialException;

public abstract class GetCredentialExceptions {
    public static GetCredentialException newGetCredentialException(String type, String message) {
        return new GetCredentialException(type, message);
    }
}
