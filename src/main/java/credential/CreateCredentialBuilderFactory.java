/*
 * Static factory that returns a fresh builder for a create-credential response.
 */
package credential;

import android.service.credentials.BeginCreateCredentialResponse;

public abstract class CreateCredentialBuilderFactory {
    public static BeginCreateCredentialResponse.Builder newBuilder() {
        return new BeginCreateCredentialResponse.Builder();
    }
}
