package jp.braromex.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.device.LoginAuthenticator;
import app.selroren.SecureStorage;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;
import standin.ServiceServer;

/** The launcher brings the app up against the app-server stand-in and opens the root map. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    @Test
    public void startOpensRootMap() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && (next == null || !"1".equals(MapApplication.getCacheValue("firstContactFinished"))); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        assertNotNull(next);
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("topMapActivity", false));
        assertTrue(AppServer.requests.contains("/map_handler.cgi"));
        assertEquals("1", MapApplication.getCacheValue("firstContactFinished"));
        for (int i = 0; i < 100 && !"0".equals(SecureStorage.getValue("optout_flg")); i++) {
            Thread.sleep(50);
        }
        assertEquals("0", SecureStorage.getValue("optout_flg"));

        // the map screen opens with the handler page the launcher fetched
        MapActivity map = Robolectric.buildActivity(MapActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(map.getWebView()).getLastLoadDataWithBaseURL().data.contains("map_top"));
    }

    @Test
    public void startChecksBillingInfoOfStoredSid() throws Exception {
        // a member who signed in on an earlier run
        LoginAuthenticator.updateSessionId("sid-boot");
        ServiceServer.setPaidUntil("sid-boot", "20991231");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        for (int i = 0; i < 100 && !main.getAction().js_isFinishedCheckBillingInfoOnBoot(); i++) {
            Thread.sleep(50);
        }
        assertTrue(main.getAction().js_isFinishedCheckBillingInfoOnBoot());
        assertEquals("1", MemberStatus.getMemberStatus());
    }
}
