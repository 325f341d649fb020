/*
 * PurchaseCallback for purchases started from the web layer. It closes the progress indicator on
 * every outcome, shows an error dialog for billing failures and sends a completed purchase to
 * server registration. When the product is already owned, it asks BillingManager for the existing
 * purchase and registers that through QueryCallbackAdapter.
 */
package app.billing2;

import app.billing.BillingUtil;
import app.billing.GooglePlayBillingHandler;
import app.billing.PurchaseRegistrationHandler;
import app.device.LoginAuthenticator;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.util.SharedPreferencesOperationException;

class BillingPurchaseCallback implements PurchaseCallback {
    final AbstractActivity activity;
    final BillingManager manager;
    /**
     * When null, the plain PurchaseRegistrationHandler is used; otherwise GooglePlayBillingHandler
     * receives this name.
     */
    final String callbackName;
    final String origin;

    BillingPurchaseCallback(AbstractActivity activity, BillingManager manager, String callbackName, String origin) {
        this.activity = activity;
        this.manager = manager;
        this.callbackName = callbackName;
        this.origin = origin;
    }

    @Override
    public void onCancel() {
        activity.closeProgress(true);
    }

    /**
     * Skipped when the activity already has a dialog set. Codes -2 (FEATURE_NOT_SUPPORTED) and 3
     * (BILLING_UNAVAILABLE) share the Play error text, -1 gets the service error text, and every
     * other code gets the generic text. The code is inserted as a string, so 6 becomes "6", and it
     * is also sent as the "contents" log value.
     */
    private static void showErrorDialog(AbstractActivity activity, int responseCode) {
        if (activity.isDialogSetting()) {
            return;
        }

        String messageFormat;
        if (responseCode == -2) {
            messageFormat = activity.getString(R.string.message_google_play_billing_error_dialog_play_error);
        } else if (responseCode == -1) {
            messageFormat = activity.getString(R.string.message_google_play_billing_error_dialog_service_error);
        } else if (responseCode != 3) {
            messageFormat = activity.getString(R.string.message_google_play_billing_error_dialog_other_error);
        } else {
            messageFormat = activity.getString(R.string.message_google_play_billing_error_dialog_play_error);
        }
        String message = String.format(Locale.JAPAN, messageFormat, responseCode + "");
        BillingWebBridge.BillingErrorDialogFragment dialog = BillingWebBridge.BillingErrorDialogFragment.newInstance(message);
        activity.setDialog(dialog);
        activity.showDialog();

        Map params = new HashMap();
        params.put("contents", responseCode + "");
        AccessLogSender.sendLogWithParams("2300_firebase_15_01", params);
    }

    /**
     * Code 1 (USER_CANCELED) only closes the progress. Code 7 (ITEM_ALREADY_OWNED) starts an
     * ownership query so the owned subscription still gets registered. Every other non-zero code
     * shows the dialog through postSafely.
     */
    @Override
    public void onError(int responseCode) {
        activity.closeProgress(true);
        if (BillingWebBridge.isBillingErrorCode(responseCode)) {
            activity.postSafely(() -> {
                showErrorDialog(activity, responseCode);
            });
        } else if (responseCode == 7) {
            manager.queryPurchaseAsync(new QueryCallbackAdapter(this));
        }
    }

    /**
     * The retry flag is set before the server call, so startPurchaseCheck can find it later and
     * retry an unfinished registration. If setting the flag throws, no registration request is
     * sent.
     */
    @Override
    public void onPurchase(Purchase purchase) {
        activity.closeProgress(true);
        try {
            BillingUtil.setRetryRegisterFlag();
            String purchaseToken = purchase.getPurchaseToken();
            PurchaseRegistrationHandler registrationHandler = (callbackName == null)
                    ? new PurchaseRegistrationHandler(activity, purchaseToken, origin)
                    : new GooglePlayBillingHandler(activity, purchaseToken, origin, callbackName);
            BillingUtil.requestRegister(activity, LoginAuthenticator.getSessionId(), purchaseToken, registrationHandler, true);
        } catch (SharedPreferencesOperationException e) {
        }
    }
}
