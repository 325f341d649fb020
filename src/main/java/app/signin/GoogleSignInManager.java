/*
 * Runs Sign in with Google through the AndroidX Credential Manager and hands the result to a
 * SignInCallback: the Google account ID and ID token, or an exception. initialize must be called
 * first; it stores the server client ID in one process-wide instance, and later calls change
 * nothing. signIn first clears the stored credential state, and only after that clear succeeds
 * does it build a request with a fresh nonce and ask for a credential. Both steps deliver their
 * callbacks on the activity's main executor. signOut clears the credential state and reports no
 * outcome.
 */
package app.signin;

import android.app.Activity;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.UUID;

public class GoogleSignInManager {
    /**
     * Written only inside the synchronized initialize. It is volatile so that a thread calling
     * signIn without the lock still sees the finished object.
     */
    private static volatile GoogleSignInManager instance;
    /**
     * Once set to true it is never reset, so a second initialize with a different client ID keeps
     * the first one.
     */
    private static volatile boolean initialized = false;

    /**
     * Given to GetSignInWithGoogleOption.Builder on every sign-in request made by this instance.
     */
    private final String serverClientId;

    private GoogleSignInManager(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    /**
     * Asks for one Sign in with Google credential. The new CancellationSignal is not stored, so
     * nothing here can cancel the request once it starts.
     */
    private void requestSignIn(Activity activity, SignInCallback callback) {
        CredentialManager safeRequestor = CredentialManager.create(activity);

        // A new random UUID is used as the nonce on each call, so two sign-ins never send the same
        // nonce.
        GetSignInWithGoogleOption option = new GetSignInWithGoogleOption.Builder(serverClientId)
                .setNonce(UUID.randomUUID().toString())
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(option)
                .build();

        // A success goes through handleCredentialResponse for type checks. A
        // GetCredentialException, including the user dismissing the sheet, goes straight to
        // callback.onError.
        safeRequestor.getCredentialAsync(
                activity,
                request,
                new CancellationSignal(),
                ContextCompat.getMainExecutor(activity),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {

                    @Override
                    public void onResult(GetCredentialResponse response) {
                        handleCredentialResponse(activity, callback, response);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        callback.onError(activity, e);
                    }
                }
        );
    }

    /**
     * Takes the value of the static field as an argument, so both checks and the returned
     * reference come from one read of the volatile field.
     */
    private static GoogleSignInManager requireInstance(GoogleSignInManager instance) throws SignInException {
        if (isUnavailable(instance)) {
            throw new SignInException("GoogleSignInManager 未初期化or破棄済み");
        }
        // nullチェック
        if (instance == null) {
            throw new SignInException("GoogleSignInManagerがnull");
        }
        return instance;
    }

    /**
     * Order matters: the credential request starts only from the clear's onResult. If the clear
     * fails, the error reaches the callback and no sign-in is attempted.
     */
    private void clearCredentialsAndSignIn(Activity activity, SignInCallback callback) {
        try {
            CredentialManager clearRequestor = CredentialManager.create(activity);
            ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
            clearRequestor.clearCredentialStateAsync(clearRequest, new CancellationSignal(), ContextCompat.getMainExecutor(activity), new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void result) {
                    requestSignIn(activity, callback);
                }

                @Override
                public void onError(ClearCredentialException e) {
                    callback.onError(activity, e);
                }
            });
        } catch (Exception e) {
            // 例外時は何もしない
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type succeeds. A token that fails to parse is
     * wrapped with its cause, and any other credential reports IllegalStateException.
     */
    private void handleCredentialResponse(Activity activity, SignInCallback callback, GetCredentialResponse response) {
        Credential credential = response.getCredential();

        if (credential instanceof CustomCredential) {
            // Only this credential type string can be parsed by
            // GoogleIdTokenCredential.createFrom; any other custom type is rejected below.
            if ("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(credential.getType())) {
                try {
                    GoogleIdTokenCredential googleId = GoogleIdTokenCredential.createFrom(credential.getData());
                    // googleId.getId() fills the callback's username argument, and the raw ID
                    // token string fills idToken.
                    callback.onSuccess(activity, googleId.getId(), googleId.getIdToken());
                } catch (Exception e) {
                    callback.onError(activity, new IllegalStateException("Received an invalid Google ID token response", e));
                }
            } else {
                callback.onError(activity, new IllegalStateException("Unexpected type of credential"));
            }
        } else {
            callback.onError(activity, new IllegalStateException("Unexpected type of credential"));
        }
    }

    /**
     * The synchronized check-then-set makes the first caller win even when several threads
     * initialize at once.
     */
    public static synchronized void initialize(String serverClientId) {
        if (initialized) return;
        initialized = true;
        instance = new GoogleSignInManager(serverClientId);
    }

    private static boolean isUnavailable(GoogleSignInManager instance){
        return  !initialized || instance == null;
    }


    /**
     * Reads the static field once and passes it to requireInstance. If initialize has not run, the
     * exception is caught here and the callback is never invoked.
     */
    public static void signIn(Activity activity, SignInCallback callback) {
        try {
            GoogleSignInManager inst = requireInstance(instance);
            inst.startSignIn(activity, callback);
        } catch (Exception e) {
            // 例外時は何もしない
        }
    }

    private void startSignIn(Activity activity, SignInCallback callback) {
        clearCredentialsAndSignIn(activity, callback);
    }

    /**
     * Static and independent of initialize, so it works with or without an instance. Both the
     * success and the error result are ignored.
     */
    public static void signOut(Activity activity) {
        try {
            CredentialManager clearRequestor = CredentialManager.create(activity);
            ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
            clearRequestor.clearCredentialStateAsync(clearRequest, new CancellationSignal(), ContextCompat.getMainExecutor(activity), new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void result) {}
                @Override
                public void onError(ClearCredentialException e) {}
            });
        } catch (Exception e) {
            // 例外時は何もしない
        }
    }
}
