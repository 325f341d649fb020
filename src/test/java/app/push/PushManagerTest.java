package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.net.DeviceInfo;
import app.selroren.SecureStorage;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceServer;

/** Push registration reaches the app's server (its stand-in here) and a successful reply is stored. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private HttpServer server;

    @After
    public void stop() {
        DeviceInfo.baseUrlOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void registrationReachesServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ServiceServer.register(server);
        server.start();
        // the debug base-URL setting points the app's server calls at this machine
        DeviceInfo.baseUrlOverride = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        PushManager.registerPushToken("token-abc", false);
        for (int i = 0; i < 100 && !(ServiceServer.pushTokens.contains("token-abc")
                && "1".equals(SecureStorage.getDecryptedValueIn("db_regist", "push_info"))); i++) {
            Thread.sleep(50);
        }
        assertTrue(ServiceServer.pushTokens.contains("token-abc"));
        assertEquals("1", SecureStorage.getDecryptedValueIn("db_regist", "push_info"));
        // the flags the app sent are stored as the server accepted them
        assertEquals("99", SecureStorage.getDecryptedValueIn("notification_flg", "push_info"));
        assertEquals("1", SecureStorage.getDecryptedValueIn("dmap_important_flg", "push_info"));
    }
}
