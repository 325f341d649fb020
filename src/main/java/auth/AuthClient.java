/*
 * Client for the auth service interface named by its descriptor string. The constructor passes
 * settings, callbacks, the screen and the fixed value 16 to its superclass. The overrides supply a
 * per-instance extras bundle, the interface descriptor, a start action string, a fixed int, a true
 * flag, and the conversion from a binder to an AuthServiceStub. The one override with logic
 * reports true only when the settings carry both an account name and scopes for AuthApis.API.
 */
package auth;

import authapi.AuthApis;
import authapi.ConnectionListener;
import client.BaseScreen;
import client.ConnectionCallbacks;
import settings.ClientSettings;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

public final class AuthClient extends com.google.android.gms.common.internal.c_2 {
    /**
     * Created once per client, so every call to A() returns this same mutable Bundle.
     */
    private final Bundle extras = new Bundle();

    public AuthClient(Context context, Looper looper, ClientSettings settings, ConnectionListener connectionListener, ConnectionCallbacks connectionCallbacks, BaseScreen baseScreen) {
        super(context, looper, 16, settings, connectionCallbacks, baseScreen);
    }

    @Override
    protected final Bundle A() {
        return this.extras;
    }

    @Override
    protected final IInterface s(IBinder iBinder) {
        AuthServiceStub stub;
        if (iBinder == null) {
            stub = null;
        } else {
            // queryLocalInterface yields an object only when the binder lives in this process. An
            // object that is already an AuthServiceStub is reused. Any other result, including
            // null, causes the remote binder to be wrapped in a new stub.
            IInterface local = iBinder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
            stub = local instanceof AuthServiceStub ? (AuthServiceStub) local : new AuthServiceStub(iBinder);
        }
        return stub;
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final boolean o() {
        ClientSettings settings = j0();
        // An empty or null account name gives false, and so does an empty scope set for
        // AuthApis.API. Only when both are present is the result true.
        return (TextUtils.isEmpty(settings.getAccountName()) || settings.getScopes(AuthApis.API).isEmpty()) ? false : true;
    }

    @Override
    public final int i() {
        return 12451000;
    }

    @Override
    public final boolean S() {
        return true;
    }
}
