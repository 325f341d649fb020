/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * only the members this app calls. There is no store on this machine, so it answers unpaid:
 * no purchases and no products unless a test puts them in StandInStore, and a purchase flow
 * never completes.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** Response codes the app compares against. */
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(OK));
    }

    /** Answers the store's owned purchases of the asked type; empty unless a test added some. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned;
        synchronized (StandInStore.class) {
            owned = new ArrayList<>(StandInStore.purchases);
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(OK), owned);
    }

    /** Answers the store's products that match an asked id and type; none unless a test added some. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (StandInStore.class) {
            for (QueryProductDetailsParams.Product asked : params.productList) {
                for (ProductDetails product : StandInStore.products) {
                    if (product.getProductId().equals(asked.productId) && product.getProductType().equals(asked.productType)) {
                        found.add(product);
                    }
                }
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(OK), found);
    }

    /** No store screen can be shown here: the flow ends unpaid, reported to the purchases listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BILLING_UNAVAILABLE);
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
