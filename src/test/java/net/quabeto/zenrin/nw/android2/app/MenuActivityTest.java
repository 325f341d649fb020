package net.quabeto.zenrin.nw.android2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.selroren.PageTestSupport;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi.MapApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** A web screen shows its page, opens the next one in place and goes back through its history. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    @Test
    public void backShowsThePreviousPage() throws Exception {
        // as PageNavigator opens a page's screen (PageTestSupport.openMenu finishes its first load)
        String url = MapApplication.getBaseUrl() + "menu.html";
        MapApplication.putCacheValue("tran_data", "t1");
        MenuActivity menu = PageTestSupport.openMenu();
        PageHistory history = menu.getActivityState();
        ShadowWebView web = shadowOf(menu.getWebView());
        // Robolectric's WebView reports no page load by itself: later ones are finished as they load
        web.performSuccessfulPageLoadClientCallbacks();
        assertEquals(url, history.getCurrent().url);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("menu_top"));

        // the page's link (Android.js_href), then its save script (Android.js_saveDocument)
        menu.getAction().js_href("menu_next.html", "{\"progressbar\":\"false\"}");
        ShadowLooper.idleMainLooper();
        menu.getAction().js_saveDocument("{\"vars\":{\"item\":\"x\"},\"inner_html\":\"\"}");
        for (int i = 0; i < 100 && history.getCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, history.getCount());
        assertTrue(history.getCurrent().url.startsWith(MapApplication.getBaseUrl() + "menu_next.html"));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("menu_next"));

        menu.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, history.getCount());
        assertEquals(url, history.getCurrent().url);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("menu_top"));
        assertEquals("t1", menu.getTranData());
        // the page returned to gets its saved variables back and is told so
        assertTrue(web.getLastEvaluatedJavascript().contains("$item = String('x');\nif(window.onPageBack) onPageBack();"));
        assertFalse(menu.isFinishing());
    }
}
