package app.billing;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import app.selroren.SecureStorage;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.util.DefaultKeyValueStore;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceServer;

/**
 * Registering a Play purchase with the billing server: the member status follows the server's
 * reply, so an unverified purchase leaves the user unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRegistrationTest {
    public static class Host extends AbstractActivity {
    }

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static void register(AbstractActivity activity, String sid) throws Exception {
        BillingUtil.requestRegister(activity, sid, "token-" + sid,
                new PurchaseRegistrationHandler(activity, "token-" + sid, "null"), false);
        for (int i = 0; i < 100 && "nokey".equals(SecureStorage.getValue("member_status")); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void memberStatusFollowsServer() throws Exception {
        // the billing server's URL string points at this machine: serve it there
        Uri url = Uri.parse(MapApplication.getInstance().getString(R.string.billing_register_url));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        ServiceServer.register(server);
        server.start();
        BillingUtil.init(DefaultKeyValueStore.getInstance());
        // not created: the request only needs a live (not finishing) activity
        AbstractActivity activity = Robolectric.buildActivity(Host.class).get();

        register(activity, "sid-unpaid");
        assertEquals("0", MemberStatus.getMemberStatus());
        assertEquals("0", BillingUtil.getBillStatus());

        ServiceServer.setPaidUntil("sid-paid", "20991231");
        SecureStorage.remove("member_status");
        register(activity, "sid-paid");
        assertEquals("1", MemberStatus.getMemberStatus());
        assertEquals("20991231", BillingUtil.getExpireDateText());
    }
}
