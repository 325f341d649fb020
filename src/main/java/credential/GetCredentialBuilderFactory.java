/*
 * Static factory that returns a fresh builder for a get-credential response.
 */
package credential;

import android.service.credentials.BeginGetCredentialResponse;

public abstract class GetCredentialBuilderFactory {

    public static BeginGetCredentialResponse.Builder newBuilder() {
        return new BeginGetCredentialResponse.Builder();
    }
}
