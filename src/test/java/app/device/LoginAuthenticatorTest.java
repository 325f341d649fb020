package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.billing.BillingUtil;

import java.util.ArrayList;
import java.util.List;

import net.quabeto.zenrin.nw.android2.util.DefaultKeyValueStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login page's result stores the session and provider; logout drops the provider and tells listeners. */
@RunWith(RobolectricTestRunner.class)
public class LoginAuthenticatorTest {

    // DefaultLoginService holds an AuthCallback (the JS page's callback); this one only records
    private static class Recorder extends AuthCallback implements LoginListener {
        final List<String> events = new ArrayList<>();

        Recorder() {
            super("onLogin");
        }

        @Override public void onLogoutComplete(Activity activity) { events.add("logout"); }
        @Override public void onLoginError(Activity activity, String errorCode) { events.add("error " + errorCode); }
        @Override public void onLoginSuccess(Activity activity) { events.add("success"); }
        @Override public void onLoginCancel(Activity activity, String cancelCode) { events.add("cancel " + cancelCode); }
        @Override public void onProgressChanged(boolean show) { }
        @Override public void onAuthError(Activity activity, String authCode) { events.add("auth " + authCode); }
        @Override public void onAlreadyLoggingIn(Activity activity) { }
        @Override public void onNetworkCancel(Activity activity) { }
        @Override public void onLoginStateChanged(boolean isLoggedIn) { events.add("state " + isLoggedIn); }
    }

    @Test
    public void loginResultThenLogout() {
        // as the launcher does at start; logout clears the billing data through it
        BillingUtil.init(DefaultKeyValueStore.getInstance());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Recorder recorder = new Recorder();
        LoginAuthenticator.addListener(recorder);

        DefaultLoginService.getInstance().setCallback(recorder);
        LoginAuthenticator.handleLoginResult(activity, "{\"errNo\":\"0\",\"sid\":\"sid-123\",\"idp\":\"2\",\"timeStamp\":\"0\"}");
        assertEquals("sid-123", LoginAuthenticator.getSessionId());
        assertTrue(LoginAuthenticator.hasSession());
        assertEquals("2", LoginAuthenticator.getLoginProvider());

        DefaultLoginService.getInstance().setCallback(recorder);
        LoginAuthenticator.handleLoginResult(activity, "{\"errNo\":\"13\"}");

        DefaultLoginService.getInstance().setCallback(recorder);
        LoginAuthenticator.logout(activity);
        assertEquals("", LoginAuthenticator.getLoginProvider());
        assertEquals(List.of("state true", "success", "auth 13", "state false", "logout"), recorder.events);
    }
}
