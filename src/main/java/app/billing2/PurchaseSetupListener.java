/*
 * Continues a purchase once BillingManager's client finishes connecting, carrying the request's
 * activity, callback, product id and preferFree into queryPurchasesThenPurchase. A failed setup is
 * reported through notifyPurchaseError with its code. A lost connection cancels the waiting
 * request with -1 through notifyCancelled.
 */
package app.billing2;

import android.app.Activity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class PurchaseSetupListener implements BillingClientStateListener {
    final BillingManager manager;
    final Activity activity;
    final PurchaseCallback callback;
    final String productId;
    final boolean preferFree;

    PurchaseSetupListener(BillingManager manager, Activity activity, PurchaseCallback callback, String productId, boolean preferFree) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.productId = productId;
        this.preferFree = preferFree;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            manager.queryPurchasesThenPurchase(activity, callback, productId, preferFree);
        } else {
            manager.notifyPurchaseError(responseCode);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        manager.notifyCancelled();
    }
}
