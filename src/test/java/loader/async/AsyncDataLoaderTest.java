package loader.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.loader.content.Loader;

import app.net.DeviceInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncDataLoaderTest {

    private HttpServer server;
    private String root;
    private final AtomicInteger flakyHits = new AtomicInteger();
    private final java.util.concurrent.CountDownLatch slowArrived = new java.util.concurrent.CountDownLatch(1);
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = ("q=" + query).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/slow", ex -> {
            slowArrived.countDown();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        // the first two requests get no reply at all (the connection is closed), later ones "ok"
        server.createContext("/flaky", ex -> {
            if (flakyHits.incrementAndGet() <= 2) {
                ex.close();
                return;
            }
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        root = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        DeviceInfo.baseUrlOverride = null;
        server.stop(0);
    }

    private AsyncDataLoader loader(String url) {
        AsyncDataLoader loader = new AsyncDataLoader.StringDataLoader(url, null);
        loader.setListener((Loader l, Object result, Exception error) -> calls.add(new Object[] {result, error}));
        return loader;
    }

    @Test
    public void jsonLikeUrlLoadsItsUrlWithTheOtherFieldsAsParameters() {
        String url = "{\"url\":\"" + root + "/echo\",\"progress_message\":\"wait\",\"k\":\"v w\"}";
        AsyncDataLoader loader = loader(url);

        assertEquals("q=k=v+w", loader.loadInBackground());
        assertEquals(1, calls.size());
        assertEquals("q=k=v+w", calls.get(0)[0]);
        assertNull(calls.get(0)[1]);
    }

    @Test
    public void relativeUrlIsLoadedFromTheBaseUrl() {
        DeviceInfo.baseUrlOverride = root + "/";
        assertEquals("q=a=1", loader("echo?a=1").loadInBackground());
    }

    @Test
    public void retriesCarryALoadPastRequestsThatGetNoReply() {
        AsyncDataLoader loader = loader(root + "/flaky");
        loader.setRetryCount(2);

        assertEquals("ok", loader.loadInBackground());
        assertEquals(1, calls.size());
        assertEquals("ok", calls.get(0)[0]);
    }

    @Test
    public void timeoutEndsASlowRequestWithoutData() {
        AsyncDataLoader loader = loader(root + "/slow");
        loader.setRetryCount(0);
        loader.setTimeout(300);

        long start = System.currentTimeMillis();
        assertNull(loader.loadInBackground());
        assertTrue(System.currentTimeMillis() - start < 2500);
        // a failed request still completes the load: the listener hears of it with no data
        assertEquals(1, calls.size());
        assertNull(calls.get(0)[0]);
    }

    @Test
    public void cancelStopsTheLoadAndSkipsTheListener() throws Exception {
        AsyncDataLoader loader = loader(root + "/slow");
        loader.setTimeout(10000);
        AtomicReference<Object> result = new AtomicReference<>("unset");
        Thread worker = new Thread(() -> result.set(loader.loadInBackground()));

        worker.start();
        assertTrue(slowArrived.await(5, java.util.concurrent.TimeUnit.SECONDS));
        long start = System.currentTimeMillis();
        assertTrue(loader.isRunning());
        loader.cancel();
        worker.join(2500);

        assertTrue(System.currentTimeMillis() - start < 2500);
        assertNull(result.get());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void aSecondListenerIsRefused() {
        AsyncDataLoader loader = loader(root + "/echo");
        try {
            loader.setListener((Loader l, Object result, Exception error) -> { });
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
