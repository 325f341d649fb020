/*
 * Lets the web layer start a subscription purchase and learn when a purchase has been settled.
 * registerPurchaseWithCallback reads the request JSON and hands a BillingPurchaseCallback to
 * BillingManager. startPurchaseCheck either retries a pending registration or runs the page's
 * JavaScript callback at once. The static callbackInvoked flag records that the callback ran, and
 * RetryQueryCallback clears it when a retry query fails or is rejected. BillingErrorDialogFragment
 * displays the billing error messages.
 */
package app.billing2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.billing.BillingUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseDialogFragment;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseNaviDialog;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BillingWebBridge {

    /**
     * Volatile so reads from other threads see the latest set or reset.
     */
    private static volatile boolean callbackInvoked = false;

    static void invokeCallback(AbstractActivity activity, String callbackName) {
        evaluateCallback(activity, callbackName);
    }

    /**
     * When the retry flag is set, progress is shown and the owned subscription is queried.
     * RetryQueryCallback then registers that purchase before running the callback, or runs the
     * callback directly when nothing is owned. A null activity does nothing.
     */
    public static void startPurchaseCheck(AbstractActivity activity, String callbackName) {
        if (activity == null) {
            return;
        }
        if (BillingUtil.isRetryRegisterPending()) {
            activity.showProgressOnUiThread(null, false);
            BillingManager manager = BillingManager.getInstance();
            manager.queryPurchaseAsync(new RetryQueryCallback(activity, callbackName));
        } else {
            evaluateCallback(activity, callbackName);
        }
    }

    public static void resetCallbackState() {
        callbackInvoked = false;
    }

    /**
     * Calls window[callbackName] with the cached "shared_callback" value, but only if the page
     * defines that function. Example: the name onDone and the value abc give (function(){
     * if(window.onDone) onDone("abc"); })(). A null cache value becomes the text "null" through
     * String.valueOf before quoting.
     */
    private static void evaluateCallback(AbstractActivity activity, String callbackName) {
        activity.closeProgress(true);
        callbackInvoked = true;
        String callback = MapApplication.getCacheValue("shared_callback");
        String scriptFormat = "(function(){ if(window.%s) %s(%s); })()";
        String script = String.format(Locale.JAPAN, scriptFormat, callbackName, callbackName, JSONObject.quote(String.valueOf(callback)));
        activity.evaluateJavaScriptFunction(script);
    }

    public static boolean isCallbackInvoked() {
        return callbackInvoked;
    }

    /**
     * True for every code except 0 (OK), 1 (USER_CANCELED) and 7 (ITEM_ALREADY_OWNED), which
     * BillingPurchaseCallback handles without a dialog.
     */
    static boolean isBillingErrorCode(int responseCode) {
        return responseCode != 0 &&
                responseCode != 1 &&
                responseCode != 7;
    }

    /**
     * Passes a null callbackName, so the purchase registers through the plain
     * PurchaseRegistrationHandler.
     */
    public static void startSubscription(AbstractActivity activity, String params) {
        registerPurchaseWithCallback(activity, params, null);
    }

    /**
     * origin stays the text "null" if params is not JSON or has no "origin" key, and in that case
     * no begin_register event is logged. The event receives a copy of the parameters without
     * origin. When BillingUtil.isPaidUse is false, preferFree makes selectOffer choose a free
     * basic offer if one exists.
     */
    public static void registerPurchaseWithCallback(AbstractActivity activity, String params, String callbackName) {
        if (activity == null) {
            return;
        }
        String origin = "null";
        try {
            JSONObject paramsJson = new JSONObject(params);
            origin = paramsJson.getString("origin");
            JSONObject analyticsJson = new JSONObject(paramsJson.toString());
            analyticsJson.remove("origin");
            FirebaseEventLogger.logEventJson("begin_register", analyticsJson.toString());
        } catch (JSONException e) {
        }
        BillingManager manager = BillingManager.getInstance();
        boolean preferFree = !BillingUtil.isPaidUse();
        BillingPurchaseCallback purchaseCallback = new BillingPurchaseCallback(activity, manager, callbackName, origin);
        manager.purchase(activity, purchaseCallback, preferFree);
    }

    /**
     * Keeps the message in its arguments so a recreated fragment rebuilds the same text. The
     * dialog cannot be cancelled, and its OK button logs an access event before closing.
     */
    public static class BillingErrorDialogFragment extends BaseDialogFragment {
        public static BillingErrorDialogFragment newInstance(String message) {
            BillingErrorDialogFragment instance = new BillingErrorDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", message);
            instance.setArguments(args);
            return instance;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AbstractActivity activity = (AbstractActivity) requireActivity();
            final Bundle args = requireArguments();
            BaseNaviDialog d = new BaseNaviDialog(activity, R.style.MapAppAlertDialogTheme) {
                private static void handleOkClick(AbstractActivity activity, DialogInterface dialogInterface, int i) {
                    Map params = new HashMap();
                    AccessLogSender.sendLogWithParams("2300_firebase_15_02", params);
                    activity.closeDialog();
                }

                private static void handleCancel(AbstractActivity activity, DialogInterface dialog) {
                    activity.closeDialog();
                }

                private static void handleDismiss(AbstractActivity activity, DialogInterface dialog) {
                    activity.closeDialog();
                }

                @Override
                public void buildContent() {
                    LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_ok_layout, null);
                    setView(v);
                    BillingErrorDialogFragment.this.setCancelable(false);
                    setTitle(BillingErrorDialogFragment.this.getString(R.string.dialog_title_text_default));
                    TextView textView = v.findViewById(R.id.dialog_message);
                    textView.setText(args.getString("message"));
                    // -1 is DialogInterface.BUTTON_POSITIVE.
                    setButton(-1, activity.getString(R.string.button_ok_label_billing_error_dialog), (dialogInterface, i) -> {
                        handleOkClick(activity, dialogInterface, i);
                    });
                    // Cancel and dismiss also call closeDialog, so it runs however the dialog goes
                    // away.
                    setOnCancelListener(dialog -> handleCancel(activity, dialog));
                    setOnDismissListener(dialog -> handleDismiss(activity, dialog));
                }
            };
            return d;
        }

        @Override
        public String getFragmentTag() {
            return "GooglePlayBillingErrorDialogFragment";
        }
    }
}
