package net.quabeto.zenrin.nw.android2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.selroren.PageTestSupport;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.dialog.WebViewDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web screen shows its page, opens the next one in place and goes back through its history; the root map's page
 * opens the page of its latest link, and the error page for an empty reply; a web dialog by URL shows that page, and
 * closing it destroys its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    /** The root map, once the app has started. */
    private static MapActivity startMap() throws Exception {
        return Robolectric.buildActivity(MapActivity.class, AppServerRule.startMain()).setup().get();
    }

    /** The screen the given screen (the map or a page's) opens for the page, once it opens or the wait ends (null). */
    private static Intent opened(AbstractActivity screen, String page) throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (next.getStringExtra("url").startsWith(MapApplication.getBaseUrl() + page)) {
                    return next;
                }
            }
        }
        return null;
    }

    /** The page the open web dialog shows, once it shows one or the wait ends (null). */
    private static String webDialogPage() throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof WebViewDialog && dialog.isShowing()) {
                    ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) dialog.findViewById(R.id.WebViewMain)).getLastLoadDataWithBaseURL();
                    if (page != null) {
                        return page.data;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void linkTappedWhileTheLastPageLoadsOpensItsPage() throws Exception {
        MapActivity map = startMap();
        String menu = "{\"transition_type\":\"menu\",\"progressbar\":\"false\"}";
        map.getAction().js_href("menu.html", menu);
        ShadowLooper.idleMainLooper();
        // a second later, menu.html still loading, the next link
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        map.getAction().js_href("menu_next.html", menu);
        assertNotNull(opened(map, "menu_next.html"));
    }

    @Test
    public void emptyPageReplyShowsTheErrorPage() throws Exception {
        MapActivity map = startMap();
        map.getAction().js_href("missing.html", "{\"transition_type\":\"menu\",\"progressbar\":\"false\"}");
        MenuActivity page = Robolectric.buildActivity(MenuActivity.class, opened(map, "missing.html")).setup().get();
        PageTestSupport.blankFinished(page);
        assertTrue(shadowOf(page.getWebView()).getLastLoadDataWithBaseURL().data.contains("ページを表示できませんでした"));
    }

    @Test
    public void emptyPageReplyInPlaceShowsTheErrorPageAndTheNextScreenItsUrl() throws Exception {
        MapActivity map = startMap();
        map.getAction().js_href("menu.html", "{\"transition_type\":\"menu\",\"progressbar\":\"false\"}");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, opened(map, "menu.html")).setup().get();
        ShadowWebView web = shadowOf(menu.getWebView());
        PageTestSupport.blankFinished(menu);
        menu.getWebView().getWebViewClient().onPageFinished(menu.getWebView(), menu.getActivityState().getCurrent().url);
        web.performSuccessfulPageLoadClientCallbacks();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // the page's link to a page the server lacks, then its save script; the menu screen changes its page in place
        menu.getAction().js_href("missing.html", "{\"progressbar\":\"false\"}");
        ShadowLooper.idleMainLooper();
        saved(menu, 2);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("ページを表示できませんでした"));

        // then a link to another site's page opens a screen for its URL
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        String url = "http://localhost:18080/menu_next.html";
        menu.getAction().js_href(url, "{\"progressbar\":\"false\"}");
        ShadowLooper.idleMainLooper();
        MenuActivity next = Robolectric.buildActivity(MenuActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf(next.getWebView()).getLastLoadedUrl());

        // A contract screen changes no page in place, so a page's reply opens a new screen: its nextURL link
        // to a page the server lacks shows the error page there; then a second nextURL link, to a page that exists,
        // shows that page
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        map.getAction().js_href("menu.html", "{\"transition_type\":\"contract\",\"progressbar\":\"false\"}");
        ContractActivity contract = Robolectric.buildActivity(ContractActivity.class, opened(map, "menu.html")).setup().get();
        next = nextUrlScreen(contract, "missing.html");
        assertTrue(shadowOf(next.getWebView()).getLastLoadDataWithBaseURL().data.contains("ページを表示できませんでした"));
        next = nextUrlScreen(contract, "menu_next.html");
        assertTrue(shadowOf(next.getWebView()).getLastLoadDataWithBaseURL().data.contains("menu_next"));

        // After the map page's navi link to a page the server lacks (the connection-error dialog), a link
        // to another site's page, by href or by nextURL (an absolute URL), shows that URL and not the error page
        map.getAction().js_setGlobal("allow_normal_outside_dialog", "1"); // the page's: errors come with an OK button
        String other = "http://localhost:18080/other.html";
        naviLinkToAMissingPage(map);
        map.getAction().js_href(other, "{\"transition_type\":\"menu\",\"progressbar\":\"false\"}");
        ShadowLooper.idleMainLooper();
        MenuActivity screen = Robolectric.buildActivity(MenuActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        assertEquals(other, shadowOf(screen.getWebView()).getLastLoadedUrl());
        naviLinkToAMissingPage(map);
        map.getAction().js_href("{\"nextURL\":{\"url\":\"" + other + "\"}}");
        ShadowLooper.idleMainLooper();
        screen = Robolectric.buildActivity(MenuActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        assertEquals(other, shadowOf(screen.getWebView()).getLastLoadedUrl());
        screen.getWebView().getWebViewClient().onPageFinished(screen.getWebView(), other);
        // in place too: after a page and back, the menu screen's web view loads the URL, not that page again
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        menu.getAction().js_href("menu_next.html", "{\"progressbar\":\"false\"}");
        saved(menu, 3);
        menu.onBackPressed();
        ShadowLooper.idleMainLooper();
        menu.getAction().js_href("{\"nextURL\":{\"url\":\"" + other + "\"}}");
        saved(menu, 3);
        assertEquals(other, web.getLastLoadedUrl());
    }

    /** The contract screen's nextURL link to the page, then its save script: the new screen it opens, its page loaded. */
    private static MenuActivity nextUrlScreen(ContractActivity contract, String page) throws Exception {
        contract.getAction().js_href("{\"nextURL\":{\"url\":\"" + page + "\"},\"progressbar\":\"false\"}");
        ShadowLooper.idleMainLooper();
        contract.getAction().js_saveDocument("{\"vars\":{},\"inner_html\":\"\"}");
        MenuActivity next = Robolectric.buildActivity(MenuActivity.class, opened(contract, page)).setup().get();
        PageTestSupport.blankFinished(next);
        return next;
    }

    /** The map page's navi link to a page the server lacks: the connection-error dialog shows, and its OK is pressed. */
    private static void naviLinkToAMissingPage(MapActivity map) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        map.getAction().js_href("missing.html", "{\"transition_type\":\"navi\",\"progressbar\":\"false\"}");
        for (int i = 0; i < 100 && map.getDialogInFragment() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        AlertDialog error = (AlertDialog) map.getDialogInFragment();
        assertEquals(map.getString(R.string.message_conn_error), ((TextView) error.findViewById(R.id.dialog_message)).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** The page's save script has run (Android.js_saveDocument), and the page it opens in place is in the history. */
    private static void saved(MenuActivity menu, int count) throws Exception {
        menu.getAction().js_saveDocument("{\"vars\":{},\"inner_html\":\"\"}");
        for (int i = 0; i < 100 && menu.getActivityState().getCount() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void webDialogByUrlShowsThatPage() throws Exception {
        MapActivity map = startMap();
        map.getAction().js_showWebViewDialog("info", 1, "menu.html", true, "{}");
        assertTrue(webDialogPage().contains("menu_top"));
        WebView first = ShadowDialog.getLatestDialog().findViewById(R.id.WebViewMain);
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WebViewDialog).forEach(Dialog::cancel);
        map.getAction().js_showWebViewDialog("info", 1, "menu_next.html", true, "{}");
        assertTrue(webDialogPage().contains("menu_next"));
        assertTrue("the closed dialog's WebView is destroyed", shadowOf(first).wasDestroyCalled());
    }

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
        menu.getAction().js_saveDocument("{\"vars\":{\"note\":\"it's\",\"item\":\"x\"},\"inner_html\":\"\"}");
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
        assertTrue(web.getLastEvaluatedJavascript().contains("$note = String('it\\'s');"));
        assertFalse(menu.isFinishing());
    }
}
