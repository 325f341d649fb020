/*
 * Lets BillingPurchaseCallback reuse an ownership query after ITEM_ALREADY_OWNED. A found purchase
 * is registered through its onPurchase, while cancel and error only close the progress. A null
 * purchase does nothing, since onError has already closed the progress.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;

class QueryCallbackAdapter implements PurchaseQueryCallback {
    final BillingPurchaseCallback purchaseCallback;

    QueryCallbackAdapter(BillingPurchaseCallback pc) {
        this.purchaseCallback = pc;
    }

    @Override
    public void onCancel() {
        purchaseCallback.activity.closeProgress(true);
    }

    @Override
    public void onError(int responseCode) {
        purchaseCallback.activity.closeProgress(true);
    }

    @Override
    public void onPurchase(Purchase purchase) {
        if (purchase != null) {
            purchaseCallback.onPurchase(purchase);
        }
    }
}
