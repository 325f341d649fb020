package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.device.LoginAuthenticator;
import app.selroren.SecureStorage;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.MenuActivity;
import net.quabeto.zenrin.nw.android2.util.DefaultKeyValueStore;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ServiceServer;

/**
 * Registering a Play purchase with the billing server: the member status follows the server's
 * reply, so an unverified purchase leaves the user unpaid; so does the page's billing info fetch.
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

    private void serve() throws Exception {
        // the billing server's URL strings point at this machine: serve them there
        Uri url = Uri.parse(MapApplication.getInstance().getString(R.string.billing_register_url));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        ServiceServer.register(server);
        server.start();
        BillingUtil.init(DefaultKeyValueStore.getInstance());
    }

    private static void waitForMemberStatus() throws Exception {
        for (int i = 0; i < 100 && "nokey".equals(SecureStorage.getValue("member_status")); i++) {
            Thread.sleep(50);
        }
    }

    private static void register(AbstractActivity activity, String sid) throws Exception {
        BillingUtil.requestRegister(activity, sid, "token-" + sid,
                new PurchaseRegistrationHandler(activity, "token-" + sid, "null"), false);
        waitForMemberStatus();
    }

    @Test
    public void memberStatusFollowsServer() throws Exception {
        serve();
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

    @Test
    public void pageInfoFetchKeepsUnpaid() throws Exception {
        serve();
        LoginAuthenticator.updateSessionId("sid-page");
        HashMap<String, String> params = new HashMap<>();
        params.put("transition_type", "menu");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("url", MapApplication.getBaseUrl() + "menu.html").putExtra("zdc_params", params);
        AbstractActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();

        // as the member status page asks through its bridge
        activity.getAction().js_fetchBillingInfo("onBillingInfo");
        waitForMemberStatus();
        ShadowLooper.idleMainLooper();
        assertEquals("0", SecureStorage.getValue("member_status"));
        assertEquals("0", BillingUtil.getBillStatus());
        assertTrue(shadowOf(activity.getWebView()).getLastEvaluatedJavascript().contains("onBillingInfo("));
    }
}
