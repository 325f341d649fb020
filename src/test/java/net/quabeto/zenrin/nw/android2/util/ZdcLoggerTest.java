package net.quabeto.zenrin.nw.android2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceServer;

/** Once enough log lines pile up, the logger's thread uploads them and clears them on the server's "0". */
@RunWith(RobolectricTestRunner.class)
public class ZdcLoggerTest {
    private HttpServer server;

    @After
    public void stop() {
        ZdcLogger.reset();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void pendingLinesAreUploaded() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ServiceServer.register(server);
        server.start();

        ZdcLogger.start4("http://127.0.0.1:" + server.getAddress().getPort() + "/logup_cgi.cgi", "2350");
        for (int i = 0; i < 50; i++) {
            ZdcLogger.append("M|" + i);
        }
        for (int i = 0; i < 160 && ServiceServer.logs.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, ServiceServer.logs.size());
        String sent = ServiceServer.logs.get(0);
        assertTrue(sent.startsWith("ver|2350\n"));
        assertTrue(sent.contains("|\tM|49\n"));
        for (int i = 0; i < 40 && !ZdcLogger.getLogs().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("", ZdcLogger.getLogs());
    }
}
