package app.selroren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.CustomWebView;

/** Shared by the page tests: a bare host activity, and readers of what a page shows and sends to its script. */
public final class PageTestSupport {
    public static class Host extends AbstractActivity {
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
