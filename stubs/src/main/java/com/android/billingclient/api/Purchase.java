/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * only the members this app calls. There is no store on this machine, so it answers unpaid:
 * no purchases and no products unless a test puts them in StandInStore, and a purchase flow
 * never completes.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final List<String> products;
    private final String purchaseToken;

    public Purchase(List<String> products, String purchaseToken) {
        this.products = new ArrayList<>(products);
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
