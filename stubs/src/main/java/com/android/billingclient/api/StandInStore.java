/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * only the members this app calls. There is no store on this machine, so it answers unpaid:
 * no purchases and no products unless a test puts them in StandInStore, and a purchase flow
 * never completes.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** What the stand-in store holds. Empty unless a test adds to it. */
public final class StandInStore {
    static final List<Purchase> purchases = new ArrayList<>();
    static final List<ProductDetails> products = new ArrayList<>();

    private StandInStore() {
    }

    public static synchronized void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public static synchronized void addProduct(ProductDetails product) {
        products.add(product);
    }

    public static synchronized void clear() {
        purchases.clear();
        products.clear();
    }
}
