/*
 * Extends WebView so that app pages load with a per-URL user agent, files from app storage are
 * served through a WebViewAssetLoader, and each finished page is wired back into the hosting
 * activity's page history. Loading about:blank sets a deferring flag. Until the WebViewClient
 * reports that page finished, loadData and loadDataWithBaseURL store their call in pendingCalls;
 * resolvePageFinished then clears the flag and replays the queue by posting each load to the
 * view's handler. After a normal page finishes, onPageFinished injects JavaScript callbacks,
 * restores option menus and marks the current PageRequest finished. dialogMode, set through
 * setTypeDialog, switches to dialog progress handling and a delayed reload of pendingHtml; the
 * constructor installs settings and both clients, so the view is usable once built.
 */
package net.quabeto.zenrin.nw.android2.app;

import androidx.webkit.WebSettingsCompat;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.webkit.WebViewAssetLoader;

import app.selroren.ActivityViewUtils;
import app.selroren.PageNavigator;

import app.device.LoginAuthenticator;

import app.net.UrlRouter;

import device.DeviceCapabilities;

import androidx.core.content.ContextCompat;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.app.dialog.WebViewDialog;
import net.quabeto.zenrin.nw.android2.util.ZdcLogger;
import net.quabeto.zenrin.nw.android2.util.UrlUtil;
import net.quabeto.zenrin.nw.android2.util.UserAgent;
import net.quabeto.zenrin.nw.android2.util.DataNode;

import org.json.JSONObject;

/**
 * The client code casts getContext() to AbstractActivity throughout, so this view is expected to
 * be created with such an activity as its context.
 */
public class CustomWebView extends WebView {
    /**
     * Holds the last HTML passed to loadDataWithBaseURL while in dialog mode; retryLoad reloads it
     * when a tablet dialog finished with zero height.
     */
    public String pendingHtml;
    /**
     * When true, loadDataWithBaseURL skips copying the loaded HTML into the current PageRequest's
     * pageParam.
     */
    public boolean suppressState;
    /**
     * Set by shouldOverrideUrlLoading when a non-local URL is routed; while true, onPageFinished
     * takes the short branch that only closes progress and finalizes the request.
     */
    public boolean urlOverridden;
    /**
     * True from the start of an about:blank load until resolvePageFinished sees a finish; while
     * true, data loads are queued instead of run.
     */
    private boolean deferring;
    /**
     * Switches onPageFinished, onPageStarted and onReceivedError to dialog behaviour and stops
     * resetMapFlag from touching the shared flag.
     */
    private boolean dialogMode;
    /**
     * Name of the most recently registered JavaScript interface, used by removeJsInterface;
     * earlier names are not remembered.
     */
    private String jsInterfaceName;
    /**
     * Counts consecutive retryLoad reloads; it stays within 0 to 2 and drops back to 0 when the
     * limit is hit or there is nothing to reload.
     */
    private int reloadAttempts;
    /**
     * Loads queued while deferring; only touched inside methods synchronized on this view, and
     * emptied after it is replayed in resolvePageFinished.
     */
    private final List pendingCalls = new ArrayList<>();
    /**
     * A queued load; each implementation posts the real load to the view's handler rather than
     * running it inline.
     */
    interface DeferredCall {
        void run();
    }

    /**
     * Uses the same DataNode tag name as the layout constructor, so takeHrefArgs finds a tag on
     * every instance.
     */
    public CustomWebView(Context ctx) {
        this(ctx, "webview_main");
    }

    /**
     * Posting defers the load to a later pass of the UI loop, so replaying the queue inside
     * resolvePageFinished never re-enters a load while the page-finished callback is still
     * running.
     */
    private void postLoadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        getHandler().post(() -> loadDataWithBaseUrlNow(baseUrl, data, mimeType, encoding, historyUrl));
    }

    private void loadUrlNow(String url) {
        loadUrl(url);
    }

    private void postLoadUrl(String url) {
        getHandler().post(() -> loadUrlNow(url));
    }

    /**
     * Returns false on every path, so the touch is never consumed and the WebView still receives
     * it for scrolling and clicks.
     */
    private static boolean handleTouch(View view, MotionEvent motionEvent) {
        try {
            motionEvent.getAction();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reloads pendingHtml at most twice in a row: with the counter at 0 it becomes 1 and reloads,
     * at 1 it becomes 2 and reloads, and at 2 it resets to 0 without loading. A null pendingHtml
     * also resets the counter, so the next tablet retry starts from zero.
     */
    private void retryLoad() {
        if (this.reloadAttempts < 2) {
            this.reloadAttempts++;
            if (this.pendingHtml != null) {
                loadDataWithBaseURL(MapApplication.getBaseUrl(), this.pendingHtml, "text/html", "UTF-8", null);
            } else {
                this.reloadAttempts = 0;
            }
        } else {
            this.reloadAttempts = 0;
        }
    }

    /**
     * The one-second delay gives the dialog layout time to give this view a non-zero height before
     * the HTML is reloaded.
     */
    private void scheduleRetry(Handler handler) {
        handler.postDelayed(() -> retryLoad(), 1000);
    }

    /**
     * Any failure in the loader becomes an empty response with null mime type, encoding and data.
     * Because the result is non-null, WebView uses it instead of fetching the URL; a null result
     * from the loader, meaning no handler matched, lets the request load normally.
     */
    private static WebResourceResponse interceptInternal(WebViewAssetLoader internalAssetLoader, Uri uri) {
        try {
            return internalAssetLoader.shouldInterceptRequest(uri);
        } catch (Throwable th) {
            return new WebResourceResponse(null, null, null);
        }
    }

    /**
     * Returns true only when the finished page should go through the full completion logic. A
     * finish while deferring, or any about:blank finish, ends the deferral and runs every queued
     * load, then returns false. An empty URL, a missing or finishing activity, or a missing
     * JsBridge also return false. Running the queue inside the lock keeps new loads from being
     * appended while it is iterated.
     */
    private boolean resolvePageFinished(String url, AbstractActivity abstractActivity) {
        if (this.deferring || (url != null && url.equals("about:blank"))) {
            synchronized (this) {
                this.deferring = false;
                if (this.pendingCalls.size() > 0) {
                    Iterator it = this.pendingCalls.iterator();
                    while (it.hasNext()) {
                        ((DeferredCall) it.next()).run();
                    }
                    this.pendingCalls.clear();
                }
            }
            return false;
        }
        if (url != null && url.equals("")) {
            return false;
        }
        if (abstractActivity == null || abstractActivity.isFinishing()) {
            return false;
        }
        if (abstractActivity.getAction() == null) {
            return false;
        }
        this.deferring = false;
        return true;
    }

    /**
     * Allows about:blank and javascript: URLs at any time; any other URL is queued as a posted
     * loadUrl while deferring and reported as not to be loaded now.
     */
    private synchronized boolean shouldLoadUrl(String url) {
        if (url.equals("about:blank")) {
            return true;
        }
        if (!this.deferring || url.startsWith("javascript:")) {
            return true;
        }
        this.pendingCalls.add((DeferredCall) () -> postLoadUrl(url));
        return false;
    }

    /**
     * Requests for the configured domain whose path starts with /internal/ are served from files
     * under the application's files directory; other paths get no match from the loader.
     */
    private static WebViewAssetLoader buildAssetLoader(WebView webView) {
        return new WebViewAssetLoader.Builder().setDomain("chizuappli.braromex.net").addPathHandler("/internal/", new WebViewAssetLoader.InternalStoragePathHandler(webView.getContext(), MapApplication.getInstance().getFilesDir())).build();
    }

    /**
     * Reads and removes the href.args map from the view's DataNode tag, so each map is used by
     * exactly one URL override; returns null when the tag has none.
     */
    private static HashMap takeHrefArgs(View view) {
        HashMap hashMap = null;
        DataNode dataNode = (DataNode) view.getTag();
        if (dataNode != null && dataNode.has("href.args")) {
            hashMap = (HashMap) dataNode.get("href.args");
            dataNode.remove("href.args");
        }
        return hashMap;
    }

    private void loadDataNow(String data, String mimeType, String encoding) {
        loadData(data, mimeType, encoding);
    }

    private void postLoadData(String data, String mimeType, String encoding) {
        getHandler().post(() -> loadDataNow(data, mimeType, encoding));
    }

    private void loadDataWithBaseUrlNow(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * Only a non-empty name is remembered, so registering under an empty name leaves the
     * previously stored name for removeJsInterface.
     */
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (name.length() > 0) {
            jsInterfaceName = name;
        }
        super.addJavascriptInterface(object, name);
    }

    /**
     * The loader passed in is the one built in the constructor; both shouldInterceptRequest
     * overloads route through interceptInternal with it.
     */
    public WebViewClient createWebViewClient(WebViewAssetLoader loader) {
        return new WebViewClient() {
            // Runs the page's optional onDialogLoaded hook; the window check makes it harmless on
            // pages that do not define it.
            private void runOnLoaded() {
                CustomWebView.this.runJs("(function(){if(window.onDialogLoaded) onDialogLoaded();})()");
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Each early return below clears the shared map flag, so a page that finishes
                // without a usable activity, bridge or state still releases it.
                AbstractActivity abstractActivity = (AbstractActivity) CustomWebView.this.getContext();
                if (abstractActivity == null) {
                    CustomWebView.this.resetMapFlag();
                    return;
                }
                JsBridge action = abstractActivity.getAction();
                if (action == null) {
                    CustomWebView.this.resetMapFlag();
                    return;
                }
                // resolvePageFinished also handles the about:blank finish that ends deferral; that
                // case returns here and never reaches page history.
                if (!CustomWebView.this.resolvePageFinished(url, abstractActivity)) {
                    CustomWebView.this.resetMapFlag();
                    return;
                }
                // No flag reset on this path: a missing page history returns right away.
                PageHistory pageHistory = abstractActivity.getActivityState();
                if (pageHistory == null) {
                    return;
                }
                PageRequest request = pageHistory.getCurrent();
                try {
                    // Dialog pages and pages reached through a routed URL only close progress and
                    // finalize; they skip the JavaScript callbacks used for menu pages.
                    if (CustomWebView.this.dialogMode || CustomWebView.this.urlOverridden) {
                        ActivityViewUtils.closeProgress(abstractActivity);
                        if (CustomWebView.this.dialogMode) {
                            // Hides the dialog's progress indicator (8 is the value of View.GONE)
                            // and shows this view once the page content is ready.
                            Dialog dialog = abstractActivity.getDialogInFragment();
                            if (dialog instanceof WebViewDialog) {
                                ((WebViewDialog) dialog).setProgressVisibility(8);
                                CustomWebView.this.setVisibility(View.VISIBLE);
                            }
                            // The 10 ms delay lets the page settle before onDialogLoaded is
                            // called; with no handler, neither the hook nor the retry is
                            // scheduled.
                            Handler cachedHandler = abstractActivity.getHandlerOrNull();
                            if (cachedHandler != null) {
                                cachedHandler.postDelayed(() -> runOnLoaded(), 10);
                                // A tablet dialog that finished with zero height is reloaded from
                                // pendingHtml after a delay, bounded by reloadAttempts.
                                if (DeviceCapabilities.isTablet() && CustomWebView.this.getHeight() == 0) {
                                    scheduleRetry(cachedHandler);
                                }
                            }
                        }
                        // Outside dialog mode the request is marked finished with no callback and
                        // not saved, and the default option menu is applied when the request
                        // recorded none and the activity supports menus.
                        CustomWebView.this.resetMapFlag();
                        if (!CustomWebView.this.dialogMode) {
                            if (request != null) {
                                request.callback = null;
                                request.finished = true;
                                request.saved = false;
                            }
                            if (!abstractActivity.isUnsupportedOptionMenu() && request != null && request.optionMenuInfo == null) {
                                abstractActivity.setOptionMenu(abstractActivity.getDefaultOptionMenu());
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Re-enables page-back navigation through the JavaScript bridge before any
                    // page-specific hook runs.
                    action.js_setAllowPageBack(true);
                    if (CustomWebView.this.dialogMode) {
                        if (!CustomWebView.this.dialogMode) {
                            if (request != null) {
                                request.callback = null;
                                request.finished = true;
                                request.saved = false;
                            }
                            if (!abstractActivity.isUnsupportedOptionMenu() && request != null && request.optionMenuInfo == null) {
                                abstractActivity.setOptionMenu(abstractActivity.getDefaultOptionMenu());
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (abstractActivity.isMapActivity() || abstractActivity.isNaviActivity()) {
                        CustomWebView.this.resetMapFlag();
                        CustomWebView.this.runJs("(function(){if(window.onHandlerLoaded) onHandlerLoaded();})()");
                        if (!CustomWebView.this.dialogMode) {
                            if (request != null) {
                                request.callback = null;
                                request.finished = true;
                                request.saved = false;
                            }
                            if (!abstractActivity.isUnsupportedOptionMenu() && request != null && request.optionMenuInfo == null) {
                                abstractActivity.setOptionMenu(abstractActivity.getDefaultOptionMenu());
                                return;
                            }
                            return;
                        }
                        return;
                    } else {
                        if (abstractActivity.isWizardActivity()) {
                            CustomWebView.this.resetMapFlag();
                        }
                        // Menu pages get the full script; a request marked canceled is undone by
                        // stepping back a page instead.
                        if (abstractActivity.isMenuActivityOrSubClass()) {
                            if (request != null && request.canceled) {
                                CustomWebView.this.resetMapFlag();
                                abstractActivity.pageBack();
                                if (!CustomWebView.this.dialogMode) {
                                    if (request != null) {
                                        request.callback = null;
                                        request.finished = true;
                                        request.saved = false;
                                    }
                                    if (!abstractActivity.isUnsupportedOptionMenu() && request != null && request.optionMenuInfo == null) {
                                        abstractActivity.setOptionMenu(abstractActivity.getDefaultOptionMenu());
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            // Restores scrolling and removes the constructor's touch listener, so
                            // menu pages receive touches directly.
                            CustomWebView.this.setVerticalScrollBarEnabled(true);
                            CustomWebView.this.setOnTouchListener(null);
                            if (request != null) {
                                // The script is wrapped in one immediately invoked function and
                                // run in a single evaluateJavaScriptFunction call, so every hook
                                // sees the same page state.
                                StringBuilder sb = new StringBuilder();
                                sb.append("(function(){");
                                JSONObject jSonObject = null;
                                // A finished request means the user has returned to a page shown
                                // before, so its saved variables and any pending callback are
                                // replayed instead of onPageFinished.
                                if (request.finished) {
                                    sb.append(PageHistory.buildVariableScript(request));
                                    // With a callback value the page gets a callback; without one
                                    // it gets onPageBack and the dialog-open flag is cleared.
                                    PageAnchor anchor = request.callback;
                                    if (anchor != null && anchor.value != null) {
                                        if (anchor.kind == 1) {
                                            // The value is URL-encoded so quotes cannot break the
                                            // string literal, and decoded in the page; because
                                            // URLEncoder turns spaces into plus signs, the plus
                                            // signs are replaced first. For example, a b&c is sent
                                            // as a+b%26c, becomes a b%26c, then decodes back to a
                                            // b&c.
                                            sb.append(String.format(Locale.JAPAN, "if(window.%s){ var retval = new String('%s'); %s(decodeURIComponent(retval.replace(/\\+/g, ' '))); }", anchor.target, URLEncoder.encode(anchor.value, "UTF-8"), anchor.target));
                                        } else if (anchor.kind == 2) {
                                            try {
                                                jSonObject = new JSONObject(anchor.target);
                                                try {
                                                    JSONObject jSonObject2 = new JSONObject(anchor.value);
                                                    Iterator<String> keys = jSonObject2.keys();
                                                    while (keys.hasNext()) {
                                                        String next = keys.next();
                                                        jSonObject.put(next, jSonObject2.get(next));
                                                    }
                                                    // The callback is cleared only after a successful
                                                    // merge; if either JSON fails to parse, jSonObject
                                                    // may stay set with partial data or remain null.
                                                    request.callback = null;
                                                } catch (Exception e) {
                                                }
                                            } catch (Exception e2) {
                                            }
                                        }
                                    } else {
                                        DialogHelper.clearDialogOpenFlag(abstractActivity);
                                        sb.append("if(window.onPageBack) onPageBack();\n");
                                    }
                                    // Restores the option menu recorded for this page when
                                    // returning to it.
                                    if (request.optionMenuInfo != null) {
                                        abstractActivity.setOptionMenu(request.optionMenuInfo);
                                    }
                                } else {
                                    // First finish of this request: the page's onPageFinished hook
                                    // runs, and a log line pairs this page's action with the
                                    // previously recorded action.
                                    sb.append("if(window.onPageFinished) onPageFinished();\n");
                                    try {
                                        HashMap<String, String> params = pageHistory.getJavaVariables();
                                        String pageName = "";
                                        if (params != null && params.containsKey("action")) {
                                            pageName = params.get("action");
                                        }
                                        // lastaction is read before being overwritten, so each log
                                        // entry records the transition from the previous page to
                                        // this one.
                                        String lastAction = MapApplication.getCacheValue("lastaction");
                                        ZdcLogger.append(String.format(Locale.JAPAN, "M|%s|%s", pageName, lastAction != null ? lastAction : ""));
                                        MapApplication.putCacheValue("lastaction", pageName);
                                    } catch (Exception e3) {
                                    }
                                }
                                try {
                                    // The appended poller checks document.readyState every 200 ms
                                    // until it is complete, then closes the progress only when the
                                    // local value onPageFinishCloseProgress is non-empty.
                                    sb.append("window._isReady = function(){ console.log('state = ' + document.readyState); if(document.readyState!='complete') {setTimeout('_isReady()', 200);}else{if(Android.js_getLocal('onPageFinishCloseProgress')!=''){Android.js_closeProgress(false);}}};").append("window._isReady();").append("})()");
                                    // A login in progress is canceled only when returning to an
                                    // already finished page.
                                    if (request.finished) {
                                        LoginAuthenticator.cancelLogin(abstractActivity);
                                    }
                                    // Evaluating the script before openHref lets the page run its
                                    // callbacks before the merged navigation starts.
                                    abstractActivity.evaluateJavaScriptFunction(sb.toString());
                                    if (jSonObject != null) {
                                        PageNavigator.openHref(action, jSonObject.toString(), null);
                                    }
                                    // Marking the request finished here makes the next finish of
                                    // the same page take the return branch above.
                                    if (!CustomWebView.this.dialogMode) {
                                        request.callback = null;
                                        request.finished = true;
                                        request.saved = false;
                                        if (!abstractActivity.isUnsupportedOptionMenu() && request != null && request.optionMenuInfo == null) {
                                            abstractActivity.setOptionMenu(abstractActivity.getDefaultOptionMenu());
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                } catch (Exception e4) {
                                    // A script failure still releases the map flag and finalizes
                                    // the request, so the page is not left half processed.
                                    CustomWebView.this.resetMapFlag();
                                    if (!CustomWebView.this.dialogMode) {
                                        request.callback = null;
                                        request.finished = true;
                                        request.saved = false;
                                        if (!abstractActivity.isUnsupportedOptionMenu() && request != null && request.optionMenuInfo == null) {
                                            abstractActivity.setOptionMenu(abstractActivity.getDefaultOptionMenu());
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                            } else if (!CustomWebView.this.dialogMode) {
                                if (request != null) {
                                    request.callback = null;
                                    request.finished = true;
                                    request.saved = false;
                                }
                                if (!abstractActivity.isUnsupportedOptionMenu() && request != null && request.optionMenuInfo == null) {
                                    abstractActivity.setOptionMenu(abstractActivity.getDefaultOptionMenu());
                                    return;
                                }
                                return;
                            } else {
                                return;
                            }
                        } else if (!CustomWebView.this.dialogMode) {
                            if (request != null) {
                                request.callback = null;
                                request.finished = true;
                                request.saved = false;
                            }
                            if (!abstractActivity.isUnsupportedOptionMenu() && request != null && request.optionMenuInfo == null) {
                                abstractActivity.setOptionMenu(abstractActivity.getDefaultOptionMenu());
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                } catch (Exception e5) {
                    // Any other failure during completion releases the flag and finalizes the
                    // request the same way the normal paths do.
                    CustomWebView.this.resetMapFlag();
                    if (!CustomWebView.this.dialogMode) {
                        if (request != null) {
                            request.callback = null;
                            request.finished = true;
                            request.saved = false;
                        }
                        if (!abstractActivity.isUnsupportedOptionMenu() && request != null && request.optionMenuInfo == null) {
                            abstractActivity.setOptionMenu(abstractActivity.getDefaultOptionMenu());
                        }
                    }
                } catch (Throwable th) {
                    // Errors that are not Exceptions still finalize the request, then propagate to
                    // the caller.
                    if (!CustomWebView.this.dialogMode) {
                        if (request != null) {
                            request.callback = null;
                            request.finished = true;
                            request.saved = false;
                        }
                        if (!abstractActivity.isUnsupportedOptionMenu() && request != null && request.optionMenuInfo == null) {
                            abstractActivity.setOptionMenu(abstractActivity.getDefaultOptionMenu());
                        }
                    }
                    throw th;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Progress is shown only when the activity asks for it; tablet dialogs also show
                // the dialog's own progress indicator.
                AbstractActivity abstractActivity = (AbstractActivity) CustomWebView.this.getContext();
                if (abstractActivity == null) {
                    return;
                }
                if (abstractActivity.shouldShowProgressOnWebView()) {
                    abstractActivity.showProgressOnWebView();
                }
                if (DeviceCapabilities.isTablet() && CustomWebView.this.dialogMode) {
                    Dialog dialog = abstractActivity.getDialogInFragment();
                    if (dialog instanceof WebViewDialog) {
                        ((WebViewDialog) dialog).setProgressVisibility(View.VISIBLE);
                    }
                }
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Handles a failed load by undoing it: close dialog progress, go back in the
                // WebView, and drop the page-history entry if its request never finished.
                try {
                    AbstractActivity abstractActivity = (AbstractActivity) CustomWebView.this.getContext();
                    if (abstractActivity == null) {
                        return;
                    }
                    // closeProgress is called only when a progress bar exists, which keeps the
                    // dialog case from acting on a missing view.
                    if (CustomWebView.this.dialogMode && abstractActivity.getProgressBar() != null) {
                        abstractActivity.closeProgress(true);
                    }
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    PageHistory pageHistory = abstractActivity.getActivityState();
                    if (pageHistory != null) {
                        PageRequest request = pageHistory.getCurrent();
                        JsBridge action = abstractActivity.getAction();
                        // Only an unfinished request is popped, so a failure on a page already
                        // shown leaves history intact.
                        if (request != null && !request.finished) {
                            pageHistory.pop(action);
                        }
                        // Logged-in users get a plain message dialog through the bridge; others
                        // get the connection-error dialog.
                        if (LoginAuthenticator.isLoggedIn()) {
                            if (action != null) {
                                DialogHelper.showMessageDialog(action, MapApplication.getInstance().getString(AppResources.string.message_conn_error));
                            }
                        } else {
                            DialogHelper.showConnectionError(abstractActivity);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Loading is stopped even when handling above threw, and those exceptions are
                    // swallowed.
                    CustomWebView.this.stopLoading();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onTooManyRedirects(WebView webView, Message message, Message message2) {
                super.onTooManyRedirects(webView, message, message2);
            }

            // Both intercept overloads share interceptInternal, so all request paths use the same
            // asset-loader mapping.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return CustomWebView.interceptInternal(loader, webResourceRequest.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                AbstractActivity abstractActivity = (AbstractActivity) CustomWebView.this.getContext();
                // The args are taken before the local-URL check, so a local URL still consumes any
                // pending href.args.
                HashMap args = CustomWebView.takeHrefArgs(webView);
                // Returning false lets the WebView load local URLs itself; only other URLs are
                // routed.
                if (UrlUtil.isLocalUrl(url)) {
                    return false;
                }
                // An empty activity title is filled from the window_title arg when present,
                // otherwise from the app name.
                if (abstractActivity != null && abstractActivity.getTitle().equals("")) {
                    abstractActivity.setTitle(args != null && args.containsKey("window_title") ? (String) args.get("window_title") : MapApplication.getAppName());
                }
                // Set before routing, so the next onPageFinished takes the short dialog-style
                // branch.
                CustomWebView.this.urlOverridden = true;
                // The router's result is returned directly, so it decides whether the WebView also
                // loads the URL.
                return UrlRouter.route(webView, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return CustomWebView.interceptInternal(loader, Uri.parse(url));
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        };
    }

    /**
     * Asks the host's own WebView, which may be a different view, to relayout; a context that is
     * not an ActivityHost throws, and that exception is swallowed.
     */
    public void requestRelayout() {
        try {
            ((ActivityHost) getContext()).getWebView().requestLayout();
        } catch (Exception e) {
        }
    }

    /**
     * Throwables from the platform destroy are swallowed so teardown continues.
     */
    @Override
    public void destroy() {
        try {
            super.destroy();
        } catch (Throwable th) {
        }
    }

    /**
     * On devices that do not allow focus, the view reports focus at all times.
     */
    @Override
    public boolean hasFocus() {
        if (!DeviceCapabilities.allowsFocus()) {
            return true;
        }
        return super.hasFocus();
    }

    /**
     * Goes through loadUrl, so it starts deferral and later loads queue until this blank page
     * finishes.
     */
    public void loadBlank() {
        loadUrl("about:blank");
    }

    /**
     * The check runs under the lock, but the load itself runs outside it so WebView work does not
     * hold the monitor.
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        synchronized (this) {
            // While deferring, the call is queued and replayed later by resolvePageFinished.
            if (!deferLoadData(data, mimeType, encoding)) {
                return;
            }
        }
        try {
            // Data loads use the generic user agent rather than the URL-specific one.
            getSettings().setUserAgentString(UserAgent.getUserAgent());
            super.loadData(data, mimeType, encoding);
        } catch (Exception e) {
        }
    }

    /**
     * Null baseUrl becomes the application's base URL, null encoding becomes utf-8, the mime type
     * is forced to text/html and the history URL is dropped, whatever was passed.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        synchronized (this) {
            if (!deferLoadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl)) {
                return;
            }
        }
        AbstractActivity abstractActivity = (AbstractActivity) getContext();
        try {
            getSettings().setUserAgentString(UserAgent.getUserAgent());
            super.loadDataWithBaseURL(baseUrl == null ? MapApplication.getBaseUrl() : baseUrl, data, "text/html", encoding == null ? "utf-8" : encoding, null);
        } catch (Exception e) {
        }
        // For menu activities outside dialog mode, the loaded HTML is stored on the current
        // request as pageParam unless suppressState is set.
        if (abstractActivity.isMenuActivityOrSubClass() && !this.dialogMode && !this.suppressState) {
            PageHistory pageHistory = abstractActivity.getActivityState();
            if (pageHistory != null) {
                PageRequest request = pageHistory.getCurrent();
                if (request != null) {
                    request.pageParam = data;
                }
            }
        }
        // Keeps the HTML for retryLoad; only dialog loads are kept, since only dialog finishes
        // schedule retries.
        if (this.dialogMode) {
            this.pendingHtml = data;
        }
    }

    @Override
    public void loadUrl(String url) {
        synchronized (this) {
            // beginBlankLoad runs first, so a non-blank URL clears deferral before shouldLoadUrl
            // checks it.
            if (!beginBlankLoad(url)) {
                return;
            }
            if (!shouldLoadUrl(url)) {
                return;
            }
        }
        try {
            // javascript: and about:blank loads keep the current user agent; other URLs get the
            // one chosen for that URL.
            if (!url.startsWith("javascript:") && !url.equals("about:blank")) {
                getSettings().setUserAgentString(UserAgent.getUserAgentFor(url));
            }
            super.loadUrl(url);
        } catch (Exception e) {
        }
    }

    /**
     * Configuration changes reach the WebView only on devices whose capabilities allow them.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (DeviceCapabilities.allowsConfigChange()) {
            super.onConfigurationChanged(configuration);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        try {
            super.onWindowFocusChanged(hasWindowFocus);
        } catch (Throwable th) {
        }
    }

    public void removeJsInterface() {
        if (jsInterfaceName != null) {
            removeJavascriptInterface(jsInterfaceName);
        }
    }

    /**
     * A dialog view never clears MapApplication.forceFlag, so only the main page's finishes
     * release it.
     */
    public void resetMapFlag() {
        if (!dialogMode) {
            MapApplication.forceFlag = false;
        }
    }

    // While about:blank is loading, other loads are queued and replayed once it has finished.
    public synchronized boolean beginBlankLoad(String url) {
        if (url.equals("about:blank")) {
            if (deferring) {
                return false;
            }
            deferring = true;
            return true;
        }
        deferring = false;
        return true;
    }

    /**
     * Returns true when the caller may load now; otherwise the arguments are captured and later
     * posted through postLoadData.
     */
    public synchronized boolean deferLoadData(String data, String mimeType, String encoding) {
        if (deferring) {
            pendingCalls.add((DeferredCall) () -> postLoadData(data, mimeType, encoding));
            return false;
        }
        return true;
    }

    /**
     * Same rule as deferLoadData; the queued call keeps the original arguments, so the defaults in
     * loadDataWithBaseURL apply when it replays.
     */
    public synchronized boolean deferLoadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (deferring) {
            pendingCalls.add((DeferredCall) () -> postLoadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl));
            return false;
        }
        return true;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        super.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Should be set before loading, since onPageStarted, onPageFinished and loadDataWithBaseURL
     * read it on each call.
     */
    public void setTypeDialog(boolean isDialog) {
        dialogMode = isDialog;
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    /**
     * Returning true consumes every long press, so the view's own long-press handling does not
     * run.
     */
    private static boolean handleLongClick(View view) {
        return true;
    }

    /**
     * Runs the script with no result callback, so the script's return value is discarded.
     */
    public void runJs(String script) {
        evaluateJavascript(script, null);
    }

    /**
     * Forwards page console errors to Crashlytics; other console output is ignored.
     */
    public WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            // Logs the message, source and user agent as breadcrumbs, records a non-fatal
            // exception and requests an upload of pending reports; any Crashlytics failure is
            // swallowed.
            private void logError(String message, String sourceID, String userAgent) {
                try {
                    FirebaseCrashlytics.getInstance().log(message);
                    FirebaseCrashlytics.getInstance().log(sourceID);
                    FirebaseCrashlytics.getInstance().log(userAgent);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException(message));
                    FirebaseCrashlytics.getInstance().sendUnsentReports();
                } catch (Exception e) {
                }
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                String sMsg = message + (lineNumber != 0 ? " lineNumber: " + lineNumber : "");
                // Only messages containing Error: are reported, which includes messages such as
                // TypeError: and ReferenceError:.
                if (message != null && message.contains("Error:")) {
                    AbstractActivity ctx = (AbstractActivity) getContext();
                    logError(sMsg, sourceID, getSettings().getUserAgentString());
                }
            }
        };
    }

    /**
     * Decides in the constructor between fixing text zoom at 100 and setting the initial scale to
     * 100.
     */
    public boolean usesTextZoom() {
        return DeviceCapabilities.supportsTextZoom();
    }

    /**
     * Layout inflation path: the attributes are not used, and the view gets the main WebView id.
     */
    public CustomWebView(Context ctx, AttributeSet attrs) {
        this(ctx, "webview_main");
        setId(AppResources.id.WebViewMain);
    }

    /**
     * Every instance gets a DataNode tag, which takeHrefArgs reads to pass per-link arguments to
     * shouldOverrideUrlLoading.
     */
    public CustomWebView(Context ctx, String tagName) {
        super(ctx);
        setTag(new DataNode(tagName));
        // The touch listener returns false, so touches are not consumed; menu pages remove it in
        // onPageFinished.
        setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return CustomWebView.handleTouch(view, motionEvent);
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return CustomWebView.handleLongClick(view);
            }
        });
        setBackgroundColor(ContextCompat.getColor(getContext(), AppResources.color.application_background));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        setHorizontalFadingEdgeEnabled(true);
        clearCache(false);
        // DOM storage, file access, content access and databases are turned off, so pages reach
        // app files only through the asset loader.
        getSettings().setDomStorageEnabled(false);
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowContentAccess(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setDatabaseEnabled(false);
        // With LOAD_NO_CACHE and the cache cleared above, each page request goes to the network or
        // the asset loader.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Built before the clients so the same loader instance backs request interception for this
        // view's lifetime.
        WebViewAssetLoader assetLoader = buildAssetLoader(this);
        // Only one of the two scaling methods is used, chosen by device capability.
        if (usesTextZoom()) {
            getSettings().setTextZoom(100);
        } else {
            setInitialScale(100);
        }
        WebSettingsCompat.setSafeBrowsingEnabled(getSettings(), false);
        getSettings().setSavePassword(true);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setScrollbarFadingEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        setFocusable(true);
        // Clients are installed last, after every setting, so the first callbacks see a fully
        // configured view.
        setWebChromeClient(createChromeClient());
        setWebViewClient(createWebViewClient(assetLoader));
    }
}
