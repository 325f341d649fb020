package app.signin;

import android.app.Activity;

/**
 * Callback interface to handle the result of the sign-in request.
 */
public interface SignInCallback {
    /**
     * Called when sign-in is successful.
     *
     * @param activity The Activity that initiated the sign-in.
     * @param idToken The ID token obtained after successful authentication.
     */
    void onSuccess(Activity activity, String username, String idToken);

    /**
     * Called when an error occurs during sign-in.
     *
     * @param activity The Activity that initiated the sign-in.
     * @param e The exception and error message related to the failure.
     */
    void onError(Activity activity, Exception e);
}
