package app.signin;

import android.app.Activity;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import h1.DefaultExecutors;

import app.base.IdTokenCredential;
import app.base.IdTokenOption;

import java.util.UUID;

import v.ActivityState;
import v.AreaRecord;
import v.ClearRequest;
import v.CustomChannel;
import v.DefaultChannel;
import v.DeviceInfo;
import v.FloorSelectListener;
import v.MapController;

/**
 * Process-wide singleton. Every sign-in first clears stored credentials, then requests a Google ID
 * token.
 */
public class GoogleSignInManager {
    /**
     * Volatile so that signIn, which reads these without locking, sees what initialize wrote under
     * its lock.
     */
    private static volatile GoogleSignInManager instance;
    private static volatile boolean initialized = false;

    private final String serverClientId;

    private GoogleSignInManager(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    private void requestSignIn(Activity activity, SignInCallback callback) {
        AreaRecord safeRequestor = ActivityState.create(activity);

        IdTokenOption option = new IdTokenOption.Builder(serverClientId)
                .setNonce(UUID.randomUUID().toString())
                .build();

        MapController request = new MapController.Builder()
                .addOption(option)
                .build();

        safeRequestor.getCredential(
                activity,
                request,
                new CancellationSignal(),
                DefaultExecutors.executor,
                new DeviceInfo<FloorSelectListener, GetCredentialException>() {

                    @Override
                    public void onResult(FloorSelectListener response) {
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
     * Fails unless initialize() has run and set an instance.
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
     * The sign-in request is sent only after clearing succeeds, and a clear failure goes to
     * onError. If starting the clear throws, the exception is swallowed and the callback never
     * fires.
     */
    private void clearCredentialsAndSignIn(Activity activity, SignInCallback callback) {
        try {
            AreaRecord clearRequestor = ActivityState.create(activity);
            ClearRequest clearRequest = new ClearRequest();
            clearRequestor.clearCredentialState(clearRequest, new CancellationSignal(), DefaultExecutors.executor, new DeviceInfo<Void, ClearCredentialException>() {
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
     * Only a CustomChannel of the Google ID token type succeeds. A token that fails to parse is
     * wrapped with its cause, and any other credential reports IllegalStateException.
     */
    private void handleCredentialResponse(Activity activity, SignInCallback callback, FloorSelectListener response) {
        DefaultChannel credential = response.getCredential();

        if (credential instanceof CustomChannel) {
            if ("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(credential.getType())) {
                try {
                    IdTokenCredential googleId = IdTokenCredential.fromBundle(credential.getData());
                    // The credential's id is passed as the username.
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
     * Only the first call has effect, and later calls with another client id are ignored.
     * Synchronized so concurrent first calls create exactly one instance.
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
     * If initialize() has not run, this returns silently and the callback is never called.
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
     * Works without initialize(). Success and failure are both dropped, and the caller gets no
     * result.
     */
    public static void signOut(Activity activity) {
        try {
            AreaRecord clearRequestor = ActivityState.create(activity);
            ClearRequest clearRequest = new ClearRequest();
            clearRequestor.clearCredentialState(clearRequest, new CancellationSignal(), DefaultExecutors.executor, new DeviceInfo<Void, ClearCredentialException>() {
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
