package jp.braromex.navi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.cyrofen.positioninglib.PositioningLibInitializer;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;

/**
 * The app-server stand-in on 127.0.0.1:18080 (R.string.baseurl) for each test, and the manifest's
 * providers that a device creates at process start (Robolectric creates one only when it is resolved).
 */
public class AppServerRule extends ExternalResource {
    private HttpServer server;

    /** The positioning library's initializer provider, which nothing resolves. */
    public static void createStartProviders() {
        Robolectric.setupContentProvider(PositioningLibInitializer.class, "jp.braromex.navi02.positioninglibinitializer");
    }

    /** Main as the launcher starts it, until the app is up; returns the intent of the first screen it opens. */
    public static Intent startMain() throws InterruptedException {
        Robolectric.buildActivity(Main.class).setup();
        Intent next = null;
        for (int i = 0; i < 200 && (next == null || MapApplication.initLatch.getCount() > 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return next;
    }

    @Override
    protected void before() throws Exception {
        createStartProviders();
        server = AppServer.start(18080);
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Takes the servers out of reach until {@link #restart}. */
    public void stop() {
        server.stop(0);
    }

    public void restart() throws IOException {
        server = AppServer.start(18080);
    }
}
