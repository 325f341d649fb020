package webview;

import android.webkit.WebView;

/**
 * Script side of a WebView. releaseView stops what a view still loads or runs and leaves it on a
 * blank page, so that nothing calls back into a dialog that is being torn down before destroy().
 */
public final class JsEvaluator {

    private JsEvaluator() {
    }

    public static void releaseView(WebView view) {
        view.stopLoading();
        view.loadUrl("about:blank");
    }
}
