package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import app.billing.BillingUtil;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.util.DefaultKeyValueStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceServer;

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

    @Test
    public void googleIdTokenIsExchangedForSid() throws Exception {
        // the sid server's URL string points at this machine: serve the stand-in there
        Uri url = Uri.parse(MapApplication.getInstance().getString(R.string.google_auth_get_sid_url));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        ServiceServer.register(server);
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            Recorder recorder = new Recorder();
            DefaultLoginService.getInstance().setCallback(recorder);
            String before = LoginAuthenticator.getSessionId();
            LoginAuthenticator.requestLogin(activity, "google-id-token", null);
            for (int i = 0; i < 100 && !recorder.events.contains("success"); i++) {
                Thread.sleep(50);
            }
            assertEquals(List.of("success"), recorder.events);
            assertTrue(LoginAuthenticator.getSessionId().startsWith("sid"));
            assertTrue(!LoginAuthenticator.getSessionId().equals(before));
            assertEquals("1", LoginAuthenticator.getLoginProvider());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aSlowSidAnswerLeavesTheSessionReadable() throws Exception {
        // this sid server answers only when told to
        Uri url = Uri.parse(MapApplication.getInstance().getString(R.string.google_auth_get_sid_url));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        server.createContext(url.getPath(), ex -> {
            asked.countDown();
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            byte[] body = "{\"result\":{\"header\":{\"status\":\"0900\"}}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            Recorder recorder = new Recorder();
            DefaultLoginService.getInstance().setCallback(recorder);
            LoginAuthenticator.requestLogin(activity, "google-id-token", null);
            assertTrue(asked.await(5, TimeUnit.SECONDS));
            // the screen reads the session while the answer is still on its way
            long start = System.nanoTime();
            LoginAuthenticator.getSessionId();
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
            answer.countDown();
            for (int i = 0; i < 100 && recorder.events.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals(List.of("error 0900"), recorder.events);
        } finally {
            answer.countDown();
            server.stop(0);
        }
    }
}
