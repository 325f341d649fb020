package jp.braromex.navi;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import standin.AppServer;

/** The app-server stand-in on 127.0.0.1:18080 (R.string.baseurl) for each test. */
public class AppServerRule extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        server = AppServer.start(18080);
    }

    @Override
    protected void after() {
        server.stop(0);
    }
}
