package app.billing;

/**
 * Told by BillingUtil.notifyBillingInfoChanged when the stored billing info has changed.
 */
public interface BillingInfoListener {
    void onBillingInfoChanged();
}
