package app.selroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.CustomWebView;
import net.quabeto.zenrin.nw.android2.app.MenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the page tests: a bare host activity, the running menu screen, and readers of what a page shows and sends to its script. */
public final class PageTestSupport {
    public static class Host extends AbstractActivity {
    }

    /**
     * The menu screen as PageNavigator opens it for a fetched page (cached as handler_arg_html), its first load
     * finished, which Robolectric's WebView does not report by itself; needs the app-server stand-in.
     */
    public static MenuActivity openMenu() throws Exception {
        String url = MapApplication.getBaseUrl() + "menu.html";
        HashMap<String, String> params = new HashMap<>();
        params.put("transition_type", "menu");
        MapApplication.putCacheValue("handler_arg_html", new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("url", url).putExtra("zdc_params", params);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        blankFinished(menu);
        menu.getWebView().getWebViewClient().onPageFinished(menu.getWebView(), url);
        return menu;
    }

    /** A device reports the finish of the about:blank that a page's HTML loads behind (CustomWebView.loadBlank); Robolectric doesn't. */
    public static void blankFinished(AbstractActivity screen) {
        if ("about:blank".equals(shadowOf(screen.getWebView()).getLastLoadedUrl())) {
            screen.getWebView().getWebViewClient().onPageFinished(screen.getWebView(), "about:blank");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a page's script does to show its native page: Android.js_setAction(action), then Android.js_setLayout(data). */
    public static View showPage(MenuActivity menu, String action, String data) {
        View before = menu.getSubView();
        assertEquals(0, menu.getAction().js_setAction(action));
        menu.getAction().js_setLayout(data);
        shadowOf(Looper.getMainLooper()).idle();
        View page = menu.getSubView();
        assertNotNull(action + " shows no page", page);
        assertNotSame(action + " shows no new page", before, page);
        return page;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String lastScript(AbstractActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebView web = ActivityViewUtils.findWebView(
                (ViewGroup) activity.getWindow().getDecorView().getRootView(), "webview_main");
        return shadowOf(web).getLastEvaluatedJavascript();
    }
}
