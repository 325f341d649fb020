/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * only the members this app calls. There is no store on this machine, so it answers unpaid:
 * no purchases and no products unless a test puts them in StandInStore, and a purchase flow
 * never completes.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
