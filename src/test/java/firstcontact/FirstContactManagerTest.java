package firstcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.selroren.SecureStorage;

import campaign.CampaignSettings;

import com.sun.net.httpserver.HttpServer;

import information.InformationManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * FirstContact fetches its result from the app server, binds the XML and stores what it carries
 * (information, campaign, dates, flags), then tells its listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class FirstContactManagerTest {
    public static class Host extends AbstractActivity {
    }

    private static final String RESULT = "<result><status><err_cd>0</err_cd></status>"
            + "<lastupdate>20261214</lastupdate>"
            + "<info_publish_data><info_status>OK</info_status><info_definition>{\"publishInformations\":"
            + "[{\"id\":\"n1\",\"html\":\"Hello\",\"newArrivalsProperties\":{\"enabled\":true}}]}</info_definition></info_publish_data>"
            + "<campaign_info_data><campaign_info_definition>{\"campaign_id\":\"c1\"}</campaign_info_definition></campaign_info_data>"
            + "<achievement_list_update_flag>false</achievement_list_update_flag>"
            + "<tica_bbox><version>1</version><count>0</count></tica_bbox>"
            + "<suggest_db_timestamp>2026/12/01 00:00:00</suggest_db_timestamp>"
            + "<conversion_db_timestamp>2026/12/01 00:00:00</conversion_db_timestamp>"
            + "<use_ar_function_flag>1</use_ar_function_flag>"
            + "<first_contact_datetime>2026/12/14 09:00:00</first_contact_datetime></result>";

    private HttpServer server;
    private volatile String query;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void fetchesBindsAndStoresResult() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Uri.parse(MapApplication.getBaseUrl()).getPort()), 0);
        server.createContext("/first_contact.cgi", ex -> {
            query = ex.getRequestURI().getRawQuery();
            byte[] body = RESULT.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();

        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        CountDownLatch finished = new CountDownLatch(1);
        FirstContactManager manager = FirstContactManager.init(activity);
        FirstContactManager.addListener(finished::countDown);
        manager.startFirstContact();
        for (int i = 0; i < 100 && finished.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            finished.await(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(0, finished.getCount());
        assertTrue(query, query.contains("&ntype=4&"));
        assertEquals("20261214", MapApplication.getCacheValue("lastupdate"));
        assertEquals("1", MapApplication.getCacheValue("use_ar_function_flag"));
        assertEquals("2026/12/14 09:00:00", SecureStorage.getValue("first_contact_datetime"));
        assertEquals("Hello", SecureStorage.getValueIn("information_html_n1", "new_information").trim());
        assertTrue(InformationManager.hasNewArrivals());
        assertEquals("c1", CampaignSettings.getCampaignId());
        assertEquals("1", MapApplication.getCacheValue("firstContactFinished"));
    }
}
