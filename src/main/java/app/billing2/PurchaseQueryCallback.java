/*
 * Outcome callback for BillingManager.queryPurchaseAsync; onPurchase receives null when no
 * matching subscription is owned.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;

public interface PurchaseQueryCallback {
    void onCancel();

    void onError(int responseCode);

    void onPurchase(Purchase purchase);
}
