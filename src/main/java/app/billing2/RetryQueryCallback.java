/*
 * Finishes the retry started by BillingWebBridge.startPurchaseCheck. If no subscription is owned,
 * the retry flag is cleared and the web callback runs at once. Otherwise the found purchase is
 * registered with a RetryPurchaseTask, which runs the callback once billing completes. Cancel and
 * error reset callbackInvoked and close the progress without running the callback.
 */
package app.billing2;

import app.billing.BillingUtil;
import app.billing.PurchaseRegistrationHandler;
import app.device.LoginAuthenticator;

import com.android.billingclient.api.Purchase;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.util.SharedPreferencesOperationException;

class RetryQueryCallback implements PurchaseQueryCallback {
    final AbstractActivity activity;
    final String callbackName;

    RetryQueryCallback(AbstractActivity activity, String callbackName) {
        this.activity = activity;
        this.callbackName = callbackName;
    }

    @Override
    public void onCancel() {
        BillingWebBridge.resetCallbackState();
        activity.closeProgress(true);
    }

    @Override
    public void onError(int responseCode) {
        BillingWebBridge.resetCallbackState();
        activity.closeProgress(true);
    }

    @Override
    public void onPurchase(Purchase purchase) {
        // The callback runs even if clearing the flag throws.
        if (purchase == null) {
            try {
                BillingUtil.clearRetryFlag();
            } catch (SharedPreferencesOperationException e) {
            }
            BillingWebBridge.invokeCallback(activity, callbackName);
        } else {
            try {
                String purchaseToken = purchase.getPurchaseToken();
                PurchaseRegistrationHandler registrationHandler = new RetryPurchaseTask(this, activity, purchaseToken, "null");
                BillingUtil.requestRegister(activity, LoginAuthenticator.getSessionId(), purchaseToken, registrationHandler, false);
            } catch (Exception e) {
            }
        }
    }
}
