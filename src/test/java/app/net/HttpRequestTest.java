package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequestTest {
    private HttpServer server;
    private String base;
    private final CountDownLatch requestArrived = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/missing", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.createContext("/dated", ex -> {
            send(ex, "ok".getBytes("UTF-8"));
        });
        server.createContext("/zipped", ex -> {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(zip)) {
                z.putNextEntry(new ZipEntry("a"));
                z.write("inner".getBytes("UTF-8"));
            }
            send(ex, zip.toByteArray());
        });
        server.createContext("/slow", ex -> {
            requestArrived.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            send(ex, "late".getBytes("UTF-8"));
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void send(com.sun.net.httpserver.HttpExchange ex, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stopServer() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void badStatusGivesNullWithTheCodeAndAnError() throws Exception {
        HttpRequest request = new HttpRequest(base + "/missing", 5000, (String) null);
        assertNull(request.fetch());
        assertEquals(404, request.getResponseCode());
        assertNotNull(request.getError());
    }

    @Test
    public void noServerGivesStatusZero() throws Exception {
        int port = server.getAddress().getPort();
        server.stop(0);
        HttpRequest request = new HttpRequest("http://127.0.0.1:" + port + "/", 2000, 1, null);
        assertNull(request.fetch());
        assertEquals(0, request.getResponseCode());
        assertNotNull(request.getError());
    }

    @Test
    public void serverDateComesFromTheDateHeader() throws Exception {
        // The JDK server always sends its own Date header, in whole seconds.
        long before = System.currentTimeMillis() / 1000 * 1000;
        HttpCall call = new HttpCall(base + "/dated", 5000, false);
        assertArrayEquals("ok".getBytes("UTF-8"), call.getBytes());
        Date date = call.getDate();
        assertNotNull(date);
        assertTrue(date.getTime() >= before && date.getTime() <= System.currentTimeMillis());
        assertEquals(200, call.getStatus());
    }

    @Test
    public void zipReplyIsUnpackedToEntryA() throws Exception {
        assertArrayEquals("inner".getBytes("UTF-8"), new HttpCall(base + "/zipped", "POST", 5000, false).getBytes());
    }

    @Test
    public void cancelFromAnotherThreadThrowsCancelException() throws Exception {
        HttpCall call = new HttpCall(base + "/slow", 10000, false);
        Thread canceller = new Thread(() -> {
            try {
                requestArrived.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            call.cancel();
        });
        canceller.start();
        try {
            call.getBytes();
            fail("expected a cancel");
        } catch (NetworkRequestCancelException expected) {
        }
        canceller.join();
    }
}
