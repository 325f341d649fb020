package jp.braromex.navi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.cyrofen.positioninglib.PositioningLibInitializer;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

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
