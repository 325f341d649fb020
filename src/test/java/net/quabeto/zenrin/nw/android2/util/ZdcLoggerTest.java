package net.quabeto.zenrin.nw.android2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.selroren.SecureStorage;

import com.sun.net.httpserver.HttpServer;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;
import standin.ServiceServer;

/**
 * Once enough log lines pile up, the logger's thread uploads them and clears them on the server's "0";
 * a page's access and search logs reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ZdcLoggerTest {
    public static class Host extends AbstractActivity {
    }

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

        ZdcLogger.start("http://127.0.0.1:" + server.getAddress().getPort() + "/logup_cgi.cgi", "2350");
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

    @Test
    public void pageAccessAndSearchLogsAreSent() throws Exception {
        server = AppServer.start(18080);
        AbstractActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        activity.getAction().js_AccessLog("{\"log_id\":\"2100_top_01\"}");
        // a user who opted out of search logs sends none
        SecureStorage.put("optout_flg", "1");
        activity.getAction().js_sendFlywheelLog("{\"keyword\":\"渋谷\"}", false);
        SecureStorage.put("optout_flg", "0");
        activity.getAction().js_sendFlywheelLog("{\"keyword\":\"新宿\"}", false);
        for (int i = 0; i < 100 && (AppServer.accessLogs.isEmpty() || ServiceServer.flywheelLogs.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("[2100_top_01]", AppServer.accessLogs.toString());
        assertEquals("[{\"keyword\":\"新宿\"}]", ServiceServer.flywheelLogs.toString());
    }
}
