/*
 * Static helpers that coordinate dialogs between an AbstractActivity and the JavaScript running in
 * its web view. A per-activity flag under OPENING_FLAG_KEY marks that a dialog is open.
 * tryOpenDialog takes the flag and clearDialogOpenFlag gives it back; these synchronized static
 * methods share the class lock, so the check and the set happen as one step. showDialogLater takes
 * the flag before it creates a JavaDialogFragment. Results come back through postDialogResult or
 * handleDialogResult, which call a named JavaScript function and, when the dialog ends, close it
 * and clear the flag. Connection errors appear either as a native error message or as dialog JSON
 * posted through DialogRequests.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DialogHelper {
    /**
     * Activity-local key for the open-dialog flag. Holding the flag means the value is the string
     * "true". The code treats an empty string as no flag.
     */
    private static final String OPENING_FLAG_KEY = "is_opened_dialog";

    /**
     * The width is the screen width minus a 13 dp margin, converted to pixels by
     * ScreenInfo.dpToPx. On the device model with the fixed width, the result is 540 minus that
     * margin.
     */
    public static int getDialogWidth() {
        return getScreenWidth() - getMarginPx();
    }

    static int getScreenWidth() {
        // One device model gets a fixed 540 px. Every other device uses ScreenInfo's smaller
        // screen dimension.
        if (net.quabeto.zenrin.nw.android2.util.ScreenInfo.getDeviceModel().equals("N-05E")) {
            return 540;
        }
        return net.quabeto.zenrin.nw.android2.util.ScreenInfo.getMinScreenPixels();
    }

    private static boolean isNormalOutsideDialogAllowed() {
        // The switch is on only when the cached value is exactly "1". A missing value or any other
        // value counts as off.
        String val = MapApplication.getCacheValue("allow_normal_outside_dialog");
        return val != null && val.equals("1");
    }

    // True when the dialog must not be shown because another one is already open
    static boolean isBlockedByOpenDialog(int type, AbstractActivity activity) {
        // This call has a side effect. For any type other than 44 it takes the open flag when the
        // flag is free, so a false result means the caller now holds the flag and must clear it
        // later. Type 44 neither checks nor takes the flag.
        if (isNotSpecialCode(type)) {
            boolean is_opened_dialog = tryOpenDialog(activity);
            if (!is_opened_dialog) return true;
        }
        return false;
    }

    private static int getMarginPx() {
        return (int) net.quabeto.zenrin.nw.android2.util.ScreenInfo.dpToPx((float)13);
    }

    /**
     * The generated script checks window.<callback> first, so a function that is not defined is
     * skipped instead of throwing in the page.
     */
    static void invokeCallback(AbstractActivity activity, String callback) {
        if (activity == null || callback == null) return;
        activity.evaluateJavaScriptFunction("if(window." + callback + ")" + callback + "();");
    }

    public static void handleDialogResult(AbstractActivity activity, CharSequence callback, CharSequence value, boolean isEndDialog) {
        if (activity == null) return;

        // The value must be non-null. Unlike the activity, it is dereferenced with no check.
        String stringVal = value.toString();
        switch (stringVal) {
            // The three special values do not reach the callback. "close_only" runs the page's
            // onCloseOnly if it exists, and the other two move the activity back in its history.
            case "close_only":
                activity.evaluateJavaScriptFunction("(function(){ if(window.onCloseOnly) onCloseOnly(); })();");
                break;
            case "error_back":
            case "close_only_cert_ng":
                AbstractActivity.backHistory(activity);
                break;
            default:
                // Numbers are passed bare and everything else as a JSON-quoted string. "12" and
                // "-0.5" become callback( 12 ). "1." and "" fail the pattern, because it needs at
                // least one digit at the end, so they become callback("1.") and callback("").
                Pattern p = Pattern.compile("^\\-?[0-9]*\\.?[0-9]+$");
                Matcher m = p.matcher(value);

                if(m.matches()) {
                    activity.evaluateJavaScriptFunction("if(window." + callback + ")" + callback + "( " + value + " );");
                } else {
                    activity.evaluateJavaScriptFunction("if(window." + callback + ")" + callback + "(" + JSONObject.quote(stringVal) + ")");
                }
                break;
        }

        // The dialog is closed before the flag is cleared, so the flag stays held until the dialog
        // is gone.
        if (isEndDialog == true) {
            activity.closeDialog();
            clearDialogOpenFlag(activity);
        }
    }

    static void handleDialogResultAndClose(AbstractActivity activity, CharSequence callback, CharSequence value) {
        handleDialogResult(activity, callback, value, true);
        return;
    }

    public static void postDialogResult(AbstractActivity activity, CharSequence val) {
        if (activity == null) return;

        // The result is delivered 200 ms later through postDelayedSafely. The callback name is
        // read when the runnable runs: it is the current WebViewDialog's "callback" param, or
        // "onSelectDialog" when there is no such dialog or param.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                String callback = "onSelectDialog";

                try {
                    Dialog dialog = activity.getDialogInFragment();
                    if (dialog instanceof WebViewDialog) {
                        net.quabeto.zenrin.nw.android2.util.DataNode param = ((WebViewDialog) dialog).getParams();
                        if ((param != null) && (param.has("callback"))) {
                            callback = (String) param.get("callback");
                        }
                    }
                } catch (Exception ex) {
                    // A failure while reading the params clears the flag but does not stop
                    // delivery. The result still goes out below with the callback name as it
                    // stood.
                    DialogHelper.clearDialogOpenFlag(activity);
                }

                // This always ends the dialog, which closes it and clears the flag again.
                handleDialogResultAndClose(activity, callback, val);
            }
        };
        activity.postDelayedSafely(r, 200L);
    }

    private static boolean isNotSpecialCode(int code) {
        // 44 is the only code that skips the open-flag check in isBlockedByOpenDialog.
        if(code != 44) {
            return true;
        }
        return false;
    }

    public static boolean isDialogShowing(AbstractActivity a) {
        if (a == null) return false;

        return a.isDialogOrProgressShowing();
    }

    public static synchronized boolean isDialogOpened(AbstractActivity activity) {
        if (activity == null) return false;

        String val = activity.getActivityLocal(OPENING_FLAG_KEY);
        // Reports only whether the flag is held. It does not look at what is on screen, unlike
        // isDialogShowing.
        return val.equals(Boolean.TRUE.toString());
    }

    private static void showErrorMessage(String val, AbstractActivity activity) {
        Message msg = new Message();

        Bundle msgData = new Bundle();
        // The message goes to the activity synchronously with arg1 set to 4, and the bundle
        // carries the message text together with fixed label and title strings.
        msg.arg1 = 4;
        msgData.putString("message", val);
        msgData.putString("label", "アプリ終了");
        msgData.putString("title", "エラー");
        msg.setData(msgData);

        activity.sendMessageSync(msg);
    }

    /**
     * This is a check-and-set under the class lock. It returns true only when the flag was empty
     * and this call set it to "true". While the flag is held, every later call returns false until
     * clearDialogOpenFlag runs.
     */
    private static synchronized boolean tryOpenDialog(AbstractActivity activity) {
        if (activity == null) return false;

        String val = activity.getActivityLocal(OPENING_FLAG_KEY);
        if (val.length() == 0) {
            activity.setActivityLocalImmediately(
                    OPENING_FLAG_KEY, Boolean.TRUE.toString());
            return true;
        }
        return false;
    }

    /**
     * The outer object describes a dialog of type 2 that cannot be cancelled, using the default
     * title. Its "jsonstr" field holds a second JSON object as a string, with close_value "yes"
     * and the callback, which defaults to onSelectOutSideDialog when callback is null.
     */
    public static JSONObject buildOutsideDialogJson(String message, String callback) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        json.put("type", 2);
        json.put("message", message);
        json.put("title", MapApplication.getInstance().getString(AppResources.string.dialog_title_text_default));
        json.put("cancelable", false);

        param.put("close_value", "yes");
        if (callback != null) {
            param.put("callback", callback);
        } else {
            param.put("callback", "onSelectOutSideDialog");
        }
        json.put("jsonstr", param.toString());
        return json;
    }

    private static String getConnectionErrorMessage() {
        // While normal outside dialogs are off, the boot-time connection error text is used. When
        // they are on, the regular connection error text is used.
        return (!isNormalOutsideDialogAllowed()) ?
                MapApplication.getInstance().getString(AppResources.string.message_boot_conn_error) :
                MapApplication.getInstance().getString(AppResources.string.message_conn_error);
    }

    public static void showErrorDelayed(AbstractActivity activity, String message) {
        activity.postSafely(() -> showErrorMessage(message, activity));
    }

    public static void showConnectionError(AbstractActivity activity) {
        showConnectionErrorInternal(activity, null, false);
    }

    public static void showConnectionErrorWithCallback(AbstractActivity activity, String callback) {
        showConnectionErrorInternal(activity, callback, false);
    }

    private static void showConnectionErrorInternal(AbstractActivity activity, String callback, boolean isWebViewDialog) {
        if (activity == null) return;

        String message = getConnectionErrorMessage();

        // While normal outside dialogs are off, the error goes to the native message path. No
        // dialog JSON is built and the map UI is not unlocked.
        if (!isNormalOutsideDialogAllowed()) {
            showErrorDelayed(activity, message);
            return;
        }

        try {
            JSONObject json = buildOutsideDialogJson(message, callback);
            // In the web-view variant the callback moves out of the inner jsonstr to the top-level
            // JSON. It defaults to onConnectionErrorWebViewDialog instead of
            // onSelectOutSideDialog.
            if (isWebViewDialog) {
                String jsonstr = json.getString("jsonstr");
                JSONObject param = new JSONObject(jsonstr);
                param.remove("callback");
                json.put("jsonstr", param.toString());
                if (callback != null) {
                    json.put("callback", callback);
                } else {
                    json.put("callback", "onConnectionErrorWebViewDialog");
                }
            }
            DialogRequests.postDialogJsonFromBridge(activity.getAction(), json.toString());
            // The map UI is unlocked only after the dialog JSON has been posted. An exception in
            // the steps above skips both steps.
            activity.unlockMapUI();
        } catch (Exception e) { }
    }

    static void showConnectionErrorWebView(AbstractActivity activity, String callback) {
        showConnectionErrorInternal(activity, callback, true);
    }

    static void showDialogLater(AbstractActivity activity, int type, String jsonStr, boolean cancelable, JSONObject params) {
        if (activity == null) return;

        Handler handler = activity.getHandlerOrNull();
        // Without a handler nothing is posted, and the fail_callback is not called either.
        if (handler == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;

                try {
                    // This check comes before isBlockedByOpenDialog. The busy-setting case
                    // therefore returns without taking the open flag, which would otherwise be
                    // left held.
                    if (activity.isDialogSetting()) {
                        // params must be non-null, since has() is called on it with no check.
                        if (params.has("fail_callback")) {
                            DialogHelper.invokeCallback(activity, params.getString("fail_callback"));
                        }
                        return;
                    }

                    // When this returns false the flag is now held by this request. Every failure
                    // path below clears it.
                    if (DialogHelper.isBlockedByOpenDialog(type, activity)) {
                        if (params.has("fail_callback")) {
                            DialogHelper.invokeCallback(activity, params.getString("fail_callback"));
                        }
                        return;
                    }
                } catch (JSONException ex) {
                    DialogHelper.clearDialogOpenFlag(activity);
                    return;
                }

                try {
                    activity.setDialog(JavaDialogFragment.newInstance(jsonStr, cancelable, params));
                    activity.showDialog();
                } catch (Exception ex) {
                    // The flag taken in isBlockedByOpenDialog is given back if the fragment cannot
                    // be created or shown.
                    DialogHelper.clearDialogOpenFlag(activity);
                }
            }
        });
    }

    public static void showMessageDialog(final JsBridge action, final String text) {
        String defaultTitle = MapApplication.getInstance().getString(AppResources.string.dialog_title_text_default);
        showMessageDialogWithTitle(action, text, defaultTitle);
    }

    public static void showMessageDialogWithTitle(final JsBridge action, final String text, final String title) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 99);
            json.put("message", text);
            json.put("title", title);
            json.put("cancelable", false);
        } catch (Exception ex) { }
        DialogRequests.postDialogJsonFromBridge(action, json.toString());
    }

    /**
     * The flag is removed only when its value is exactly "true". A non-empty value that is
     * anything else is left in place.
     */
    public synchronized static void clearDialogOpenFlag(AbstractActivity activity) {
        if (activity == null) return;

        String val = activity.getActivityLocal(OPENING_FLAG_KEY);
        if (val.length() != 0) {
            if (activity.getActivityLocal(OPENING_FLAG_KEY).equals(Boolean.TRUE.toString())) {
                activity.removeActivityLocalImmediately(OPENING_FLAG_KEY);
            }
        }
    }

    /**
     * Builds a WebViewDialog from a title, JSON params and a cancelable setting, through chained
     * setters.
     */
    public static class WebViewDialogBuilder {
        private CharSequence title;
        private JSONObject params;
        /**
         * Dialogs built without setCancelable can be cancelled.
         */
        private boolean cancelable = true;
        private final AbstractActivity activity;

        WebViewDialogBuilder(AbstractActivity activity) {
            this.activity = activity;
        }

        public WebViewDialogBuilder setCancelable(boolean newValue) {
            this.cancelable = newValue;
            return this;
        }

        public WebViewDialogBuilder setJsonParams(final JSONObject newParams) {
            this.params = newParams;
            return this;
        }

        public WebViewDialogBuilder setTitle(CharSequence newTitle) {
            this.title = newTitle;
            return this;
        }

        public WebViewDialog createDialogInstance() {
            return new WebViewDialog(activity, AppResources.style.MapAppWebViewDialogTheme);
        }

        /**
         * build gets its dialog from createDialogInstance, so an override of that method changes
         * the dialog built here. The title is run through TextFormatter only when set, and params
         * are passed on even when null.
         */
        public WebViewDialog build() {
            WebViewDialog dialog = createDialogInstance();
            if (title != null) {
                dialog.setTitle(TextFormatter.format(title.toString()));
            }
            dialog.setCancelable(cancelable);
            dialog.setParams(params);
            return dialog;
        }
    }
}
