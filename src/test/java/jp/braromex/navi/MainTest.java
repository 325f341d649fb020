package jp.braromex.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.notification.NotificationHelper;
import app.device.LoginAuthenticator;
import app.selroren.PageTestSupport;
import app.selroren.SecureStorage;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.NaviShortcutActivity;
import net.quabeto.zenrin.nw.android2.app.activity.InformationListActivity;
import net.quabeto.zenrin.nw.android2.app.activity.NotificationLauncherActivity;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;
import net.quabeto.zenrin.nw.android2.util.UserAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;
import standin.ServiceServer;

/**
 * The launcher brings the app up against the app-server stand-in and opens the root map; what started it (a
 * notification, a URL, a shortcut), the app version and the information FirstContact publishes reach the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    /** Starts the launcher (or a shortcut to it) with the intent, to FirstContact's end, and opens the root map it starts. */
    private static MapActivity start(Class<? extends Main> launcher, Intent intent) throws Exception {
        MapApplication.removeCacheValue("firstContactFinished"); // left by an earlier start in this JVM
        Robolectric.buildActivity(launcher, intent).setup();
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
        assertEquals("1", MapApplication.getCacheValue("firstContactFinished"));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return map;
    }

    /** The page's call that opens the information list with the published items FirstContact stored. */
    private static InformationListActivity openInformationList(MapActivity map) {
        JsBridge page = map.getAction();
        page.js_showInformationListDialog("お知らせ", page.js_getSp("information_definition", "new_information"), "{}", false);
        InformationListActivity list = Robolectric.buildActivity(InformationListActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static String lastFirstContact() {
        return AppServer.firstContacts.get(AppServer.firstContacts.size() - 1);
    }

    @Test
    public void startOpensRootMap() throws Exception {
        MapActivity map = start(Main.class, null);
        assertTrue(map.getIntent().getBooleanExtra("topMapActivity", false));
        assertTrue(AppServer.requests.contains("/map_handler.cgi"));
        // the page fetch goes out as the app
        assertEquals(UserAgent.getUserAgent(), AppServer.userAgents.get("/map_handler.cgi"));
        for (int i = 0; i < 100 && !"0".equals(SecureStorage.getValue("optout_flg")); i++) {
            Thread.sleep(50);
        }
        assertEquals("0", SecureStorage.getValue("optout_flg"));

        // the map screen opens with the handler page the launcher fetched
        PageTestSupport.blankFinished(map);
        assertTrue(shadowOf(map.getWebView()).getLastLoadDataWithBaseURL().data.contains("map_top"));
    }

    @Test
    public void pageReadsAppVersion() throws Exception {
        JsBridge page = start(Main.class, null).getAction();
        assertEquals(100, page.js_getAppVer());
        assertEquals("1.0.0", page.js_getAppVerName());
        assertTrue(page.js_getUserAgent(), page.js_getUserAgent().startsWith("Its-mo_NAVI/1.0.0.100/"));
    }

    @Test
    public void notificationStartSendsItsCallType() throws Exception {
        PendingIntent tap = NotificationHelper.createLaunchIntent(Collections.singletonMap("call_type", "geofence"));
        // the tap opens the notification trampoline, which starts Main with the launch intent
        Robolectric.buildActivity(NotificationLauncherActivity.class, shadowOf(tap).getSavedIntent()).setup();
        start(Main.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(lastFirstContact(), lastFirstContact().contains("&callType=geofence&"));
    }

    @Test
    public void urlAndShortcutStartsHandTheirUrlToThePage() throws Exception {
        String url = "http://app.navi.example/app/autogps?cpid=9999&stype=push";
        JsBridge page = start(Main.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).getAction();
        assertTrue(lastFirstContact(), lastFirstContact().startsWith("&stype=push&cpid=9999&"));
        assertTrue(page.js_isExternalStart());
        assertEquals(url, page.js_getExternalURL());
        assertEquals("cpid=9999&stype=push", page.js_getExternalParams());
        assertEquals("Main", page.js_getExternalType());

        // the page pins a navigation shortcut; tapped, it starts the app again with its URL
        page.js_deleteExternalInfo();
        String navi = "http://app.navi.example/app/navi?gx=139.767&gy=35.681";
        assertTrue(page.js_requestPinShortcut("Navi", "notify", "navi", "jp.braromex.navi02",
                NaviShortcutActivity.class.getName(), Intent.ACTION_VIEW, navi, "", "", 0, ""));
        Intent shortcut = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class)
                .getPinnedShortcuts().get(0).getIntent();
        page = start(NaviShortcutActivity.class, shortcut).getAction();
        assertEquals(navi, page.js_getExternalURL());
        assertEquals("gx=139.767&gy=35.681", page.js_getExternalParams());
        assertEquals("NaviShortcutActivity", page.js_getExternalType());
    }

    @Test
    public void publishedInformationIsNewUntilDisplayed() throws Exception {
        MapActivity map = start(Main.class, null);
        JsBridge page = map.getAction();
        assertTrue(MapApplication.isMapActivityFlag()); // the map's new-information mark
        assertEquals("k0001", page.js_getSp("boot_information_id", "new_information"));

        // the page opens the information list with the published items; the new one is tapped
        InformationListActivity list = openInformationList(map);
        ViewPager pager = (ViewPager) list.findViewById(AppResources.id.information_list_view_pager);
        ListView all = (ListView) pager.getChildAt(0).findViewById(AppResources.id.layout_listview);
        View row = all.getAdapter().getView(0, null, all);
        all.performItemClick(row, 0, 0);
        assertFalse(MapApplication.isMapActivityFlag());
    }

    @Test
    public void publishedEmergencyInformationHeadsTheList() throws Exception {
        InformationListActivity list = openInformationList(start(Main.class, null));
        // the emergency item stands above the tabs, which list the other two
        View emergency = list.findViewById(AppResources.id.emargency_information);
        assertEquals(View.VISIBLE, list.findViewById(AppResources.id.emergency_information_layout).getVisibility());
        assertEquals("大雪のため一部の道路が通行止めです",
                ((TextView) emergency.findViewById(AppResources.id.dialog_listitem_text)).getText().toString());
        assertEquals("2026年12月15日", ((TextView) emergency.findViewById(AppResources.id.dialog_listitem_subtext)).getText().toString());
        ViewPager pager = (ViewPager) list.findViewById(AppResources.id.information_list_view_pager);
        assertEquals(2, ((ListView) pager.getChildAt(0).findViewById(AppResources.id.layout_listview)).getAdapter().getCount());

        // a tap opens its text
        emergency.performClick();
        // the dialog's own thread hands its text to the main looper
        WebView text = null;
        for (int i = 0; i < 100 && (text == null || shadowOf(text).getLastLoadDataWithBaseURL() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (list.getDialogInFragment() != null) {
                text = (WebView) list.getDialogInFragment().findViewById(AppResources.id.WebViewMain);
            }
        }
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("通行止めの区間を避けて"));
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
