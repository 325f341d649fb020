/*
 * Registration handler for a retried purchase. When billing completes, it runs the web callback
 * named in its RetryQueryCallback on that callback's activity.
 */
package app.billing2;

import app.billing.PurchaseRegistrationHandler;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

class RetryPurchaseTask extends PurchaseRegistrationHandler {
    final RetryQueryCallback queryCallback;

    RetryPurchaseTask(RetryQueryCallback cb, AbstractActivity activity, String purchaseToken, String origin) {
        super(activity, purchaseToken, origin);
        this.queryCallback = cb;
    }

    @Override
    protected void notifyBillingComplete() {
        BillingWebBridge.invokeCallback(queryCallback.activity, queryCallback.callbackName);
    }
}
