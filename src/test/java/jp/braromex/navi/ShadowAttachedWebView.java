package jp.braromex.navi;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Host stand-in (robolectric.properties): Robolectric's WebView has no handler, where a device's answers with its UI
 * thread's, on which CustomWebView replays the loads it held back while about:blank loaded.
 */
@Implements(WebView.class)
public class ShadowAttachedWebView extends ShadowWebView {
    @Implementation
    protected Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
