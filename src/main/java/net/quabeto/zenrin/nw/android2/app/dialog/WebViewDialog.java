/*
 * Shows a dialog whose body is a WebView filled either from an HTML string or from a URL, and
 * routes its buttons, cancel and dismiss back to Web-side callbacks named in the parameters.
 * setParams keeps the JSON parameters and copies callback names and "attribute" entries into a
 * string map that getParam reads. show() then posts message 3 (HTML) or 1 (URL) to a handler
 * running on the dialog's own HandlerThread. The URL path starts loader 30 on the activity, and
 * message 2 carries the fetched HTML: a non-null result goes down the HTML path, while null shows
 * a connection error. The HTML path retries on the activity handler until the dialog is showing,
 * and dispose() tears down the WebView before it releases references and quits the thread.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import app.net.HttpRequester;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.R;
import androidx.loader.app.LoaderManager;

import device.DeviceCapabilities;

import androidx.core.content.ContextCompat;

import webview.JsEvaluator;

import app.billing.BillingUtil;

import app.input.AppSettings;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.CustomWebView;
import net.quabeto.zenrin.nw.android2.app.ConfigurationListener;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.DataNode;
import net.quabeto.zenrin.nw.android2.util.SharedPreferencesOperationException;
import net.quabeto.zenrin.nw.android2.util.UserAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebViewを使ったダイアログです。
 */
public class WebViewDialog extends BaseNaviDialog
    implements ConfigurationListener, Disposable {

    /** イベントリスナー。*/
    protected DialogEventListener callbacks = null;

    /** 親アクティビティ。 */
    private AbstractActivity activity;

    /**
     * Set by releaseResources so that its clean-up runs at most once.
     */
    private boolean disposed = false;
    /**
     * String map that getParam reads; setParams and applyParamsJson fill it, and detachWebView
     * sets it to null, after which every getParam returns null.
     */
    private DataNode settings;

    /**
     * Dedicated thread whose looper runs WebViewDialogHandler; releaseResources quits it, and
     * messages sent to its handler after that are not processed.
     */
    private final HandlerThread handlerThread;
    /**
     * Carries messages 1, 2 and 3 to the handler thread; releaseResources sets it to null.
     */
    private Handler handler;

    /** WebView */
    private CustomWebView webView;
    /**
     * HTML to load, taken from params or from a message 2 result; show() prefers it over url.
     */
    private String html;
    private String url;

    /**
     * Counts runs of loadHtmlWhenReady; it starts at 1 and nothing resets it, so later calls share
     * the same retry budget.
     */
    private int retryCount = 1;

    /**
     * Raw parameters from setParams; loadUrl, handleConnectionError and the cancel callback read
     * them directly instead of going through settings.
     */
    private JSONObject params;
    /**
     * Mirrors setCancelable so that loadUrl can pass the same flag to the progress display.
     */
    private boolean cancelable;
    /** Set once showInternal has shown the dialog; show() then just shows it again. */
    private boolean created;

    /** 読み込み中表示。*/
    private View progressView;
    /**
     * Billing grace checkbox; its state is saved on button clicks, cancel and dismiss only when
     * the caution_d_payment_billing_grace_check_box parameter is true.
     */
    private CheckBox billingGraceCheckBox;
    private View billingGraceArea;
    /**
     * Creates the settings map and a dedicated HandlerThread named after this instance's hash in
     * hex, whose handler holds only a weak reference to the dialog. The callbacks are built last
     * because they are created from the activity field, which must already be set.
     */
    public WebViewDialog(AbstractActivity parent, int selectedStyle) {
        super(parent, selectedStyle);
        this.activity = parent;
        settings = new DataNode("WebViewDialog");
        handlerThread = new HandlerThread("WebViewDialog@" + Integer.toHexString(this.hashCode()));
        handlerThread.start();
        handler = new WebViewDialogHandler(this, handlerThread.getLooper());

        setCallbacks(createCallbacks(activity) );
    }

    /**
     * Makes the button panel visible, then reads the private mAlert field found three superclass
     * levels above the runtime class and invokes its private setupButtons(ViewGroup) on that
     * panel. Any lookup or reflection failure is swallowed and leaves the panel as it was.
     */
    private void showAlertButtons() {
        try{
            final Window window = getWindow();
            final View alertDialogRootView =
                window.findViewById(R.id.parentPanel);
            final View buttonPanel = alertDialogRootView.findViewById(R.id.buttonPanel);
            buttonPanel.setVisibility(View.VISIBLE);

            // AlertDialog内部のボタン設定をリフレクションで呼び直す
            final String privateFieldName = "mAlert";
            // getClass() returns the runtime class, so this three-level walk reaches the declaring
            // class only for this exact class hierarchy.
            Field target = this.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField(privateFieldName);
            target.setAccessible(true);
            final Object alert = target.get(this);

            final String privateMethodName = "setupButtons";
            final Method m = alert.getClass().getDeclaredMethod(privateMethodName, ViewGroup.class);
            m.setAccessible(true);
            m.invoke(alert, buttonPanel);
        }catch(Exception e){
            // NOP
        }
    }

    /**
     * Clears settings first, so getParam returns null from here on. It then removes the WebView
     * from its parent and from the decor root, empties the root and destroys the WebView. Any
     * Throwable, including one caused by a null window, is swallowed.
     */
    private void detachWebView(final Window window){
        try {
            settings = null;

            final ViewGroup root = (ViewGroup) window.getDecorView().getRootView();

            CustomWebView web = webView;
            if (web != null){
                ViewParent par = web.getParent();
                if (par instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup)par;
                    viewGroup.removeView(web);
                }
                root.removeView(web);

                root.removeAllViews();

                destroyWebView(web);
            }
        }
        catch (Throwable e){
            //NOP
        }
    }

    /**
     * Shuts the WebView down in order: stop loading, drop the cache and pending HTML, remove hooks
     * and listeners, release it from JsEvaluator, and call destroy() last, since the view cannot
     * be used after that. A null argument throws inside the try and is caught, so the call then
     * does nothing.
     */
    private void destroyWebView(CustomWebView web){
        try {
            if (web == null){
                throw new Exception("web == null");
            }
            web.stopLoading();

            web.clearCache(false);
            web.pendingHtml = null;

            // Same condition under which buildContent enables the drawing cache.
            if (!DeviceCapabilities.isDrawingCacheUsable()) {
                web.destroyDrawingCache();
            }

            if (DeviceCapabilities.needsJsInterfaceRemoval()) {
                web.removeJsInterface();
            }

            web.getSettings().setJavaScriptEnabled(false);
            web.clearHistory();
            web.setWebViewClient(null);
            web.setWebChromeClient(null);
            web.setOnTouchListener(null);
            web.setOnLongClickListener(null);
            web.setOnClickListener(null);

            web.setPictureListener(null);
            unregisterForContextMenu(web);
            web.removeAllViews();

            JsEvaluator.releaseView(web);

            web.destroy();
        }
        catch(Throwable e){
            // NOP
        }
    }

    /**
     * Drops the references to the activity, handler and WebView, destroys loader 30 (the id that
     * loadUrl restarts) and quits the handler thread. Being synchronized and checking the disposed
     * flag, it does this work once even under repeated or concurrent calls.
     */
    private synchronized void releaseResources() {
        if (disposed){
            return;
        }

        // Kept locally because the field is cleared next, but the loader still has to be destroyed
        // through this activity.
        final AbstractActivity a = activity;

        activity = null;
        handler = null;
        webView = null;
        if (a != null) {
            // UIスレッド以外から呼ばれた場合はUIスレッドでローダーを破棄する。
            LoaderManager lm = a.getSupportLoaderManager();
            if (CommonUtils.isUiThread()) {
                lm.destroyLoader(30);
            } else {
                a.postSafely(new Runnable() {
                    @Override public void run() {
                        lm.destroyLoader(30);
                    }
                });
            }
        }
        handlerThread.quit();

        disposed = true;
    }

    /**
     * Web側に定期購読の開始を通知します。
     */
    public static void startBillingSubscription(AbstractActivity activity, String callback) {
        // JavaScriptの文字列リテラルとして安全に埋め込む
        String escaped = callback == null ? null : callback.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; for example it's becomes it\'s inside the quoted argument. A null
        // callback is concatenated as the text null.
        activity.evaluateJavaScriptFunction(
                "(function()" +
                "{ " +
                    "if(window.Android_onStartBillingSubscriptionFromInformation) " +
                        "Android_onStartBillingSubscriptionFromInformation('" + escaped + "'); " +
                "})()"
        );
    }

    /**
     * WebViewを作成します。
     * @param parent
     * @param width
     * @return
     */
    private CustomWebView createWebView(AbstractActivity parent, int width) {
        // Inflates the shared layout only to get the configured CustomWebView, then detaches it so
        // it can be added to this dialog's body. It registers the JS bridge under the name from
        // the js_interface string and sizes the view to the given width with wrapping height.
        LayoutInflater li = parent.getLayoutInflater();
        LinearLayout layout = (LinearLayout) li.inflate(jp.braromex.navi02.R.layout.custom_webview, null);

        CustomWebView webView = layout.findViewById(jp.braromex.navi02.R.id.WebViewMain);
        // レイアウトから取り外して使う。
        layout.removeView(webView);

        // JavascriptWebViewJSBridgeの初期化。
        webView.addJavascriptInterface(new
            WebViewDialogJsBridge(parent, this), parent.getString(jp.braromex.navi02.R.string.js_interface));
        webView.setVerticalScrollBarEnabled(true);

        // ダイアログ用
        webView.setTypeDialog(true);

        webView.setBackgroundColor(ContextCompat.getColor(getContext(), jp.braromex.navi02.R.color.application_background));

        webView.getSettings().setUserAgentString(UserAgent.getUserAgent());

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setLayoutParams(
            new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return webView;
    }

    /** Handler を取得します。
     * @return
     */
    private Handler getHandler(){
        // Returns null once releaseResources has cleared activity, or when the activity has no
        // handler; callers skip their posting in that case.
        final AbstractActivity a = activity;
        if (a == null){
            return null;
        }
        return a.getHandlerOrNull();
    }

    /**
     * Runs the buttonNo_function script in the WebView when it is given. Otherwise, if
     * buttonNo_callback is set, passes its value to the Web callback named by callback
     * (onSelectDialog when absent or empty) and closes through DialogHelper. With neither set, the
     * click only saves the checkbox state.
     */
    private void onNegativeClick(AbstractActivity activity, DialogInterface dialog, int which) {
        String script = getParam("buttonNo_function");
        String n2 = getParam("buttonNo_callback");

        if (isBillingGraceChecked()) {
            saveCheckState(billingGraceCheckBox);
        }

        if (script != null) {
            CustomWebView web = webView;
            if (web != null) {
                web.runJs(buildFunctionCall(script));
            }
        }
        else {
            if (n2 == null) {
                return;
            }
            String callbackName = getParam("callback");
            if (callbackName == null || callbackName.length() == 0) {
                callbackName = "onSelectDialog";
            }
            DialogHelper.handleDialogResultAndClose(activity, callbackName, n2);
        }
    }

    /**
     * Same steps as onNegativeClick, using buttonYes_function and buttonYes_callback.
     */
    private void onPositiveClick(AbstractActivity activity, DialogInterface dialog, int which) {
        String script = getParam("buttonYes_function");
        String y2 = getParam("buttonYes_callback");

        if (isBillingGraceChecked()) {
            saveCheckState(billingGraceCheckBox);
        }

        if (script != null) {
            CustomWebView web = webView;
            if (web != null) {
                web.runJs(buildFunctionCall(script));
            }
        }
        else {
            if (y2 == null) {
                return;
            }

            String callbackName = getParam("callback");
            if (callbackName == null || callbackName.length() == 0) {
                callbackName = "onSelectDialog";
            }
            DialogHelper.handleDialogResultAndClose(activity, callbackName, y2);
        }
    }

    /**
     * window 上の関数名（ドット区切り可）から、存在する場合に呼び出すスクリプトを作成します。
     * @param name 関数名
     * @return スクリプト
     */
    private static String buildFunctionCall(String name) {
        // Each dot-separated part becomes a quoted bracket index with backslash, quote, line break
        // and line separator characters escaped. For example, a.b gives
        // (function(){if(window['a']['b']) window['a']['b']();})(). The -1 limit keeps empty
        // parts, so a. yields window['a'][''].
        StringBuilder ref = new StringBuilder("window");
        for (String part : name.split("\\.", -1)) {
            ref.append("['")
                .append(part.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")
                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029"))
                .append("']");
        }
        return "(function(){if(" + ref + ") " + ref + "();})()";
    }

    /**
     * チェックボックスのクリック時にチェック状態を保存します。
     * @param view
     */
    private void onCheckBoxClick(View view) {
        // buildContent registers this listener only on the billing grace checkbox, so the cast
        // holds.
        saveCheckState((Checkable)view);
    }

    /**
     * Saves the checkbox state before passing the cancel on to the listener.
     */
    private void onCancelDialog(DialogEventListener listener, DialogInterface dialog) {
        if (isBillingGraceChecked()) {
            saveCheckState(billingGraceCheckBox);
        }
        listener.onCancel(dialog);
    }

    private void  onDismissDialog(DialogEventListener listener, DialogInterface dialog) {
        if (isBillingGraceChecked()) {
            saveCheckState(billingGraceCheckBox);
        }
        listener.onDismiss(dialog);
    }

    /**
     * Closes the dialog through the callbacks' onStart, which closes it on the activity and clears
     * the dialog-open flag.
     */
    private void dismissCallbacks() {
        callbacks.onStart();
    }

    /**
     * viewを表示します。
     * @param view 非 null view が来る想定。呼び出し元で確認済み。
     */
    private static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * type stays 2, which sets no buttons, unless button_position parses to a value other than 1;
     * in that case button_type is used, itself 2 if it cannot be parsed. Example: button_position
     * 0 with button_type 1 gives yes and no buttons, while button_position 1 gives none. A missing
     * key makes parseInt throw, which is caught.
     */
    private void setupButtons() {
        int type = 2;
        int buttonType = 2;
        try {
            buttonType = Integer.parseInt(getParam("button_type"));
        } catch (Exception e) {}

        try{
            // button_position が 1 以外のときだけ button_type を使う
            if (Integer.parseInt(getParam("button_position")) != 1) {
                type = buttonType;
            }
        } catch (Exception e) {}

        final String buttonYes = getParam("labelyes");
        final String buttonNo = getParam("labelno");

        if (isBillingGraceChecked()) {
            try{
                final View checkBoxView = billingGraceArea;
                final CompoundButton checkBox = billingGraceCheckBox;
                if (checkBoxView != null && checkBox != null) {
                    if (BillingUtil.isCautionDialogNeverShown()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                    // チェックボックス領域を表示する
                    activity.postSafely(()-> showView(checkBoxView));
                }
            }catch(SharedPreferencesOperationException e){
                // ignore
            }
        }

        setupButtonsByType(type, buttonYes, buttonNo);
    }

    /**
     * Runs on the handler thread after show() posts message 1. It shows the activity progress,
     * resolves the URL and restarts loader 30 on the activity with the URL, an optional
     * connection_cancel_callback and this dialog's handler. Any exception, such as a missing url
     * key in getString, reports fail_callback (default onShowingDialogFailed) to the Web side and
     * closes the dialog through onStart.
     */
    private void loadUrl() {
        AbstractActivity a = activity;
        if (a == null){
            return;
        }
        String callback = params.optString("fail_callback", "onShowingDialogFailed");
        try {
            a.showProgressOnUiThread(null, cancelable);
            String urlStr = params.getString("url");

            Uri url = Uri.parse(urlStr);
            // isRelative is true when the URL has no scheme: for example /info/page gets the base
            // URL and session parameters, while a URL with a scheme is used as it is.
            if (url.isRelative()){
                // 相対 url の場合はベース url を付ける
                urlStr = MapApplication.getBaseUrl().concat(HttpRequester.appendSessionAndParams(urlStr, null));
            }

            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", urlStr);
            if (params.has("connection_cancel_callback")) {
                map.put("connection_cancel_callback", params.getString("connection_cancel_callback"));
            }
            // Without an activity handler the loader is not started.
            final Handler h = getHandler();
            if (h != null){
                a.postSafely(new Runnable() {
                    @Override public void run() {
                        a.getSupportLoaderManager().restartLoader(
                            30, null,
                            new DataLoaderCallbacks(a, map, handler)
                        );
                    }
                });
            }
        } catch (Exception e) {
            // 表示失敗をWeb側に通知してダイアログを閉じる
            DialogHelper.invokeCallback(a, callback);

            callbacks.onStart();
        }
    }

    /**
     * Captures the activity now for the click handler; returns null once released, so the button
     * gets no listener.
     */
    private DialogInterface.OnClickListener createNegativeListener() {
        final AbstractActivity a = activity;
        if (a == null){
            return null;
        }
        return (dialog, which) -> onNegativeClick(a, dialog, which);
    }

    private DialogInterface.OnClickListener createPositiveListener() {
        final AbstractActivity a = activity;
        if (a == null){
            return null;
        }
        return (dialog, which) -> onPositiveClick(a, dialog, which);
    }

    private void setCallbacks(DialogEventListener listener){
        callbacks = listener;
    }

    /**
     * Type 0 sets only the positive button, type 1 sets both, and any other value leaves the
     * buttons untouched; showAlertButtons then makes the set buttons appear.
     */
    private void setupButtonsByType(int type, String buttonYes, String buttonNo) {
        if (activity == null) {
            return;
        }

        switch (type) {
            // 肯定ボタンのみ
            case 0: {
                setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    buttonYes, createPositiveListener()
                );
                showAlertButtons();
                break;
            }
            // 肯定・否定ボタン
            case 1: {
                setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    buttonYes, createPositiveListener()
                );
                setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    buttonNo, createNegativeListener()
                );
                showAlertButtons();
                break;
            }
            default:
        }
    }

    /**
     * True only when the parameter is the string true, ignoring case; an absent key or any other
     * value gives false.
     */
    private boolean isBillingGraceChecked() {
        boolean result = false;
        try {
            result = Boolean.parseBoolean(getParam("caution_d_payment_billing_grace_check_box"));
        } catch (Exception e) {
            // NOP
        }
        return result;
    }

    /**
     * Reached from message 2 with null HTML. It posts the close to the activity handler and shows
     * the connection error view with connection_error_callback, which is null when absent. It does
     * nothing once released or when there is no handler.
     */
    private void handleConnectionError() {
        final AbstractActivity a = activity;
        if (a == null){
            return;
        }
        Handler h = getHandler();
        if (h == null){
            return;
        }
        h.post(() -> dismissCallbacks());
        DialogHelper.showConnectionErrorWebView(
            a, params.optString("connection_error_callback", null));
    }

    /** ダイアログを表示します。
     * @param activity 親アクティビティ
     * @param webViewTag ダイアログのタグ
     * @param type 表示タイプ（1: URL、2: HTML）
     * @param content  表示コンテンツ
     * @param cancelable キャンセル可能か。
     * @param json 表示パラメータ
     */
    public static void showDialog(
            AbstractActivity activity,
            String webViewTag, int type, String content,
            boolean cancelable, String json) {

        // Copies only known keys from the caller's JSON into a new object: the content as url
        // (type 1) or html (type 2), callback and fail_callback with defaults, the optional
        // connection callbacks and the attribute object. Other types store no content. Malformed
        // JSON is swallowed and nothing is shown.
        if (activity == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject attr = new JSONObject();
            switch(type){
            case 1:
                attr.put("url", content);
                break;
            case 2:
                attr.put("html", content);
                break;
            default:
            }

            String callback = jsonObject.optString("callback", "onSelectDialog");
            attr.put("callback", callback);

            String failCallback = jsonObject.optString("fail_callback", "onShowingDialogFailed");
            attr.put("fail_callback", failCallback);

            if (jsonObject.has("connection_cancel_callback")) {
                attr.put("connection_cancel_callback",
                        jsonObject.getString("connection_cancel_callback"));
            }

            if (jsonObject.has("connection_error_callback")) {
                attr.put("connection_error_callback",
                        jsonObject.getString("connection_error_callback"));
            }
            // attributeの解析
            if (jsonObject.has("attribute")){
                JSONObject attrJson = jsonObject.optJSONObject("attribute");
                if (attrJson != null) {
                    attr.putOpt("attribute", attrJson);
                }
            }

            DialogHelper.showDialogLater(activity,
                3, webViewTag, cancelable, attr);
        } catch (JSONException e) {
            // NOP
        }
    }

    /**
     * Every 200 ms on the activity handler it shows the dialog and loads html once the dialog is
     * showing, or at once when direct load is enabled. retryCount starts at 1, and each failed run
     * with a count of 100 or less schedules another, so there are at most 101 runs, about 20
     * seconds, before it gives up.
     */
    private void loadHtmlWhenReady() {
        Handler h = getHandler();
        if (h != null) {
            h.postDelayed(new Runnable() {
                @Override public void run() {
                    // ダイアログを表示する
                    showInternal();
                    WebView web = webView;
                    h.removeCallbacks(this);
                    if (web == null) {
                        return;
                    }
                    // Loaded with a null base URL, MIME type and encoding, leaving those to the
                    // WebView's defaults.
                    final String dataToLoad = html;
                    if (DeviceCapabilities.isDirectLoadEnabled()) {
                        if (dataToLoad != null) {
                            web.loadDataWithBaseURL(null, dataToLoad, null, null, null);
                        }
                        return;
                    }

                    if (isShowing()) {
                        if (dataToLoad != null) {
                            web.loadDataWithBaseURL(null, dataToLoad, null, null, null);
                        }
                        return;
                    }

                    // 表示されるまで再試行する
                    if (retryCount <= 100) {
                        retryCount++;
                        loadHtmlWhenReady();
                    }
                }
            }, 200);
        }
    }

    /**
     * A checked box clears the caution flag and an unchecked one marks it shown; a null box or a
     * preferences failure leaves storage unchanged.
     */
    private void saveCheckState(Checkable checkBox) {
        try {
            if (checkBox != null) {
                if (checkBox.isChecked()) {
                    BillingUtil.clearCautionDialogFlag();
                } else {
                    BillingUtil.setCautionDialogShown();
                }
            }
        } catch (SharedPreferencesOperationException e) {
            // NOP
        }
    }

    /** 親アクティビティを取得します。*/
    public AbstractActivity getActivity() {
        return activity;
    }

    public DataNode getParams() {
        return settings;
    }

    /**
     * パラメータを取得します。
     * @param key
     * @return
     */
    String getParam(String key) {
        // Any exception from the lookup or from the String cast yields null, as does a released
        // settings map.
        String value = null;
        try{
            DataNode s = getParams();
            if (s != null){
                value = (String) s.get(key);
            }
        }catch(Exception e){
            value = null;
        }
        return value;
    }

    /**
     * リソースを解放し、WebViewを破棄します。
     */
    @Override public void dispose() {
        // Detaching must come first: releaseResources clears webView, after which detachWebView
        // would find nothing to destroy.
        final Window window = getWindow();
        detachWebView(window);
        releaseResources();
    }

    /**
     * Listener bound to the activity: onStart closes the dialog and clears the open flag,
     * onDismiss only clears the flag, and onCancel reports cancel to the Web callback. Both
     * capability methods return true, so setListeners installs both the cancel and the dismiss
     * handlers.
     */
    public DialogEventListener createCallbacks(AbstractActivity activity){
        DialogEventListener listener = new ActivityDialogBase(activity){
            @Override
            public void onStart() {
                AbstractActivity a = this.activity;
                if (a != null){
                    a.closeDialog();
                    DialogHelper.clearDialogOpenFlag(a);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                AbstractActivity a = this.activity;
                if (a == null){
                    return;
                }
                DialogHelper.clearDialogOpenFlag(a);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                StringBuilder s = new StringBuilder();
                AbstractActivity activity = this.activity;
                if (activity == null){
                    return;
                }
                // Without a callback key the name stays empty, and the cancel result is sent with
                // that empty name.
                if (WebViewDialog.this.params.has("callback")){
                    s.append(WebViewDialog.this.params.optString("callback", "onSelectDialog"));
                }
                activity.closeProgress(false);
                DialogHelper.handleDialogResultAndClose(activity, s.toString(), "cancel");
            }

            @Override
            public boolean isCancelable() {
                return true;
            }

            @Override
            public boolean isNextCheckEnabled() {
                return true;
            }
        };
        return listener;
    }

    /**
     * Must run before show(), which picks html or url from what this stores. Entries of attribute
     * are copied as strings into settings after callback and fail_callback, so an attribute key of
     * the same name overrides them. An absent url or html stays null; any exception closes the
     * dialog through onStart.
     */
    public void setParams(JSONObject params) {
        try{
            this.params = params;
            String callback = this.params.optString("callback", "onSelectDialog");
            String failCallback = this.params.optString("callback", "onSelectDialog");
            DataNode attributes = getParams();

            attributes.put("callback", callback);
            attributes.put("fail_callback", failCallback);

            // attributeの解析
            JSONObject attrJson = this.params.optJSONObject("attribute");
            if (attrJson != null) {
                for (Iterator i = attrJson.keys(); i.hasNext();) {
                    final String key = (String)i.next();
                    attributes.put(key, attrJson.getString((String)key));
                }
            }

            url = this.params.optString("url", null);
            html = this.params.optString("html", null);
        } catch(Exception e) {
            callbacks.onStart();
        }
    }
    /**
     * progressView is assigned in buildContent, so this needs buildContent to have run.
     */
    public void setProgressVisibility(int visibility) {
        progressView.setVisibility(visibility);
    }
    /**
     * The installed cancel and dismiss handlers first save the checkbox state, then forward to the
     * listener; a null listener leaves the existing handlers in place.
     */
    public void setListeners(DialogEventListener listeners) {
        if (listeners == null) {
            return;
        }
        DialogEventListener l = listeners;
        if (l.isCancelable()) {
            setOnCancelListener((dialog -> onCancelDialog(l, dialog)));
        }
        if (l.isNextCheckEnabled()) {
            setOnDismissListener(dialog -> onDismissDialog(l, dialog));
        }
    }

    /** リスナーを設定してダイアログを表示します。 */
    public void showInternal() {
        // Registers the listeners each time before showing; setting created makes later show()
        // calls skip the load path.
        setListeners(callbacks);
        super.show();
        created = true;
    }

    /** デバイスのコンフィグレーション（向き・画面サイズ等）が変更された際に呼ばれます。*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Without a window nothing happens; otherwise the decor root is laid out and redrawn again
        // even when there is no WebView.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        ViewGroup root = (ViewGroup) window.getDecorView().getRootView();

        CustomWebView web = webView;
        if (web != null) {
            // 先頭に戻してレイアウトし直し、Web側に通知する
            web.scrollTo(0, 0);
            web.requestLayout();
            web.runJs("if(window.onConfigurationChanged) onConfigurationChanged();");

        }
        root.requestLayout();
        root.invalidate();
    }

    @Override
    public int getDialogWidth() {
        // createWebView uses this value as its width, so the dialog body spans the screen width
        // that DialogHelper reports.
        return DialogHelper.getScreenWidth();
    }

    @Override
    public void buildContent() {
        // Inflates the dialog layout, creates the WebView at getDialogWidth and adds it hidden to
        // body_layout, then looks up the progress view and the billing grace checkbox. It needs
        // activity to be set, since createWebView reads its inflater and strings.
        LayoutInflater inflater = getLayoutInflater();
        View content = inflater.inflate(jp.braromex.navi02.R.layout.dialog_webview_layout, null);
        setView(content);
        webView = createWebView(activity, getDialogWidth());
        if (AppSettings.useSoftwareWebViewDialog()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // INVISIBLE keeps the view's layout space while hidden and GONE removes it; usesTextZoom
        // decides which one is used.
        if (webView.usesTextZoom()){
            webView.setVisibility(View.INVISIBLE);
        }
        else{
            webView.setVisibility(View.GONE);
        }
        ((ViewGroup)content.findViewById(jp.braromex.navi02.R.id.body_layout)).addView(webView);

        if (!DeviceCapabilities.isDrawingCacheUsable()) {
            webView.setDrawingCacheEnabled(true);
        }

        progressView = content.findViewById(jp.braromex.navi02.R.id.dialog_progress);
        billingGraceArea = content.findViewById(jp.braromex.navi02.R.id.caution_d_payment_billing_grace_dialog_check_box_area);
        billingGraceCheckBox = ((CheckBox)content.findViewById(
            jp.braromex.navi02.R.id.caution_d_payment_billing_grace_dialog_check_box));
        billingGraceCheckBox.setOnClickListener(v -> onCheckBoxClick(v) );

        progressView.setVisibility(View.GONE);
    }

    /**
     * WebViewから要求されたDialogパラメータを設定します。
     */
    void applyParamsJson(String json) {
        // Takes JSON from the Web side and stores every key into settings as a string, then posts
        // setupButtons to the activity handler so the buttons reflect the new values. Without an
        // activity or handler nothing changes, and malformed JSON stops it before the buttons are
        // rebuilt.
        final AbstractActivity a = activity;
        if (a == null) {
            return;
        }
        final Handler h = a.getHandlerOrNull();
        if (h == null){
            return;
        }
        try {
            DataNode attributes = getParams();
            JSONObject params = new JSONObject(json);
            for (Iterator i = params.keys(); i.hasNext();) {
                String key = (String)i.next();
                if (attributes != null){
                    attributes.put(key, params.getString(key));
                }
            }

            h.post(()-> setupButtons());
        } catch (Exception e) {
            // NOP
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Stored for loadUrl, which passes it to the progress display.
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    @Override
    public void show() {
        // The first show goes through the handler thread, with HTML taking precedence over url;
        // with neither set nothing is shown. Once showInternal has run, the dialog is shown
        // directly.
        if (created) {
            super.show();
        } else if (html != null) {
            handler.obtainMessage(3).sendToTarget();
        } else if (url != null) {
            handler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * Runs on the handler thread's looper: 3 loads the HTML, 1 loads the URL, and 2 receives
     * fetched HTML in obj. The weak reference lets the dialog be collected while messages are
     * pending, and those messages then do nothing.
     */
    private static final class WebViewDialogHandler extends Handler {
        private final WeakReference hostRef;

        WebViewDialogHandler(WebViewDialog host, Looper looper) {
            super(looper);
            hostRef = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message message) {
            WebViewDialog host = (WebViewDialog) hostRef.get();
            switch(message.what) {

                case 3:
                    // HTMLを読み込む
                    if (host != null){
                        host.loadHtmlWhenReady();
                    }
                    break;
                case 1:
                    if(host != null){
                        host.loadUrl();
                    }
                    break;
                case 2:
                    // 通信などの非同期処理が終わったら。
                    if (host != null){
                        // Stored on the dialog so that loadHtmlWhenReady, reached through message
                        // 3, picks it up.
                        host.html = (String)message.obj;
                        if (host.html == null) {
                            // 取得に失敗した
                            host.handleConnectionError();
                        } else {
                            // Goes back through this handler with message 3 instead of loading
                            // directly, so both HTML sources share one entry point.
                            sendEmptyMessage(3);
                        }

                    }
                    break;
            }
        }
    }
}
