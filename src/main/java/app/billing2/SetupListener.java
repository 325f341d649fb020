/*
 * Connection listener for plain ownership queries. After a successful setup, the manager queries
 * subscriptions and answers itself in onQueryPurchasesResponse. A failed setup goes to
 * notifyQueryError, and a lost connection goes to notifyCancelled.
 */
package app.billing2;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class SetupListener implements BillingClientStateListener {
    final BillingManager manager;

    SetupListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            manager.queryPurchases(manager);
        } else {
            manager.notifyQueryError(responseCode);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        manager.notifyCancelled();
    }
}
