package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.device.LoginAuthenticator;
import app.selroren.SecureStorage;

import com.sun.net.httpserver.HttpServer;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.CancellationPageActivity;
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

import standin.AppServer;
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
        server = AppServer.start(url.getPort());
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

    /** The member status page of a user signed in as sid, after it has fetched the billing info through its bridge. */
    private static AbstractActivity memberStatusPage(String sid) throws Exception {
        LoginAuthenticator.updateSessionId(sid);
        HashMap<String, String> params = new HashMap<>();
        params.put("transition_type", "menu");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("url", MapApplication.getBaseUrl() + "menu.html").putExtra("zdc_params", params);
        AbstractActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        activity.getAction().js_fetchBillingInfo("onBillingInfo");
        waitForMemberStatus();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String tokyoDay(int daysFromToday) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return day.format(new Date(System.currentTimeMillis() + daysFromToday * 86400000L));
    }

    @Test
    public void pageInfoFetchKeepsUnpaid() throws Exception {
        serve();
        AbstractActivity activity = memberStatusPage("sid-page");
        assertEquals("0", SecureStorage.getValue("member_status"));
        assertEquals("0", BillingUtil.getBillStatus());
        assertTrue(shadowOf(activity.getWebView()).getLastEvaluatedJavascript().contains("onBillingInfo("));
    }

    @Test
    public void expiredMemberIsNotAMember() throws Exception {
        serve();
        ServiceServer.setPaidUntil("sid-expired", tokyoDay(-3));
        memberStatusPage("sid-expired");
        assertEquals("0", MemberStatus.getMemberStatus());
        assertEquals("0", BillingUtil.getBillStatus());
        assertEquals(tokyoDay(-3), BillingUtil.getExpireDateText());
        assertTrue(BillingUtil.isGracePeriodExpired());
    }

    @Test
    public void paidMemberOpensCancellationPage() throws Exception {
        serve();
        ServiceServer.setPaidUntil("sid-cancel", tokyoDay(30));
        AbstractActivity activity = memberStatusPage("sid-cancel");
        assertEquals("1", MemberStatus.getMemberStatus());

        activity.getAction().js_showCancellationPage();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CancellationPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("insert_date=" + tokyoDay(0) + "&"));

        // the page's cancel button opens the store's page of the subscription
        AbstractActivity page = Robolectric.buildActivity(CancellationPageActivity.class, next).setup().get();
        page.getAction().js_cancelBillingSubscription();
        ShadowLooper.idleMainLooper();
        String product = page.getString(R.string.google_play_billing_subscription_product_id);
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().endsWith("=" + URLEncoder.encode(product, "UTF-8")));
    }
}
