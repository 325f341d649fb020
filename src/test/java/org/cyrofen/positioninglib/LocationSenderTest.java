package org.cyrofen.positioninglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationSenderTest {
    private HttpServer server;
    private final List<String> bodies = new ArrayList<>();
    private final AtomicInteger failuresLeft = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/atf", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                synchronized (bodies) {
                    bodies.add(out.toString("UTF-8"));
                }
            }
            int status = failuresLeft.getAndDecrement() > 0 ? 500 : 200;
            byte[] reply = "ok".getBytes("UTF-8");
            ex.sendResponseHeaders(status, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JSONObject controlInfo() throws Exception {
        JSONObject info = new JSONObject();
        info.put("sendurl", "http://localhost:" + server.getAddress().getPort() + "/atf");
        info.put("freefield", "member-1");
        return info;
    }

    private static JSONArray history() throws Exception {
        JSONObject row = new JSONObject();
        row.put("time", 1529479224000L); // 2018-06-20 16:20:24 JST
        row.put("latitude", 35.681236);
        row.put("longitude", 139.767125);
        row.put("altitude", "12.0");
        row.put("accuracy", 42);
        row.put("positioning_flag", "1");
        row.put("location_permission_level", 2);
        return new JSONArray().put(row);
    }

    @Test
    public void postsHistoryAsAtfJson() throws Exception {
        boolean sent = new LocationSender().sendLocations(RuntimeEnvironment.getApplication(), controlInfo(), history());

        assertTrue(sent);
        assertEquals(1, bodies.size());
        JSONObject body = new JSONObject(bodies.get(0));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), body.getJSONObject("info").getString("atfappid"));
        JSONObject data = body.getJSONArray("data").getJSONObject(0);
        assertEquals("member-1", data.getString("atffreearea"));
        JSONObject location = data.getJSONObject("location");
        assertEquals("20180620T162024+0900", location.getString("atfdate"));
        assertEquals("+35.40.52.449", location.getString("lat"));
        assertEquals("+139.46.1.650", location.getString("lon"));
        assertEquals("3", location.getString("x-acc"));
        assertEquals("00042", location.getString("horizontalError"));
    }

    @Test
    public void retriesUpToThreeTimes() throws Exception {
        failuresLeft.set(2);
        assertTrue(new LocationSender().sendLocations(RuntimeEnvironment.getApplication(), controlInfo(), history()));
        assertEquals(3, bodies.size());

        bodies.clear();
        failuresLeft.set(3);
        assertFalse(new LocationSender().sendLocations(RuntimeEnvironment.getApplication(), controlInfo(), history()));
        assertEquals(3, bodies.size());
    }

    @Test
    public void missingFreefieldSendsNothing() throws Exception {
        JSONObject info = controlInfo();
        info.remove("freefield");
        assertFalse(new LocationSender().sendLocations(RuntimeEnvironment.getApplication(), info, history()));
        assertEquals(0, bodies.size());
    }
}
