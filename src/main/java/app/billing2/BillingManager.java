/*
 * Runs Google Play subscription purchases and ownership queries through one shared BillingClient,
 * and allows only one request of either kind at a time. Public calls post to the main looper. From
 * there, startPurchase or startPurchaseQuery stores the caller's callback in a pending field,
 * connects the client if needed and starts the query. A purchase first looks for an existing
 * subscription, then loads product details, picks an offer with selectOffer and launches the
 * billing flow; the flow's outcome arrives in onPurchasesUpdated. Each outcome is passed to the
 * pending callback, and its field is then cleared so the next request can start.
 */
package app.billing2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

public class BillingManager implements PurchasesUpdatedListener, PurchasesResponseListener {

    /**
     * Read from app resources when the class first loads, so the application instance must exist
     * by then. It is the only product this class buys or checks.
     */
    private static final String subscriptionProductId = MapApplication.getInstance().getString(R.string.google_play_billing_subscription_product_id);

    private final BillingClient billingClient;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BillingManager instance = null;
    private String subscriptionId;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * At most one of these two fields is set at a time. A request that arrives while either is set
     * gets onCancel and is dropped.
     */
    private PurchaseQueryCallback pendingPurchaseListener;
    private PurchaseCallback pendingPurchaseCallback;

    /**
     * The listener is this object, so results of launchBillingFlow come back to
     * onPurchasesUpdated.
     */
    private BillingManager() {
        loadSubscriptionId();
        this.billingClient = BillingClient.newBuilder(MapApplication.getInstance())
                .enablePendingPurchases()
                .setListener(this)
                .build();
    }

    private void logError(String error) {
        FirebaseCrashlytics.getInstance().log(error);
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException());
    }

    private void loadSubscriptionId() {
        subscriptionId = getDefaultSubscriptionId();
    }

    /**
     * Called when the service disconnects. It reports -1 (SERVICE_DISCONNECTED) to whichever
     * request is waiting, checking the query listener first, and frees that slot.
     */
    final void notifyCancelled() {
        if (pendingPurchaseListener != null) {
            pendingPurchaseListener.onError(-1);
            pendingPurchaseListener = null;
        } else if (pendingPurchaseCallback != null) {
            pendingPurchaseCallback.onError(-1);
            pendingPurchaseCallback = null;
        }
    }

    final void notifyPurchaseError(int responseCode) {
        if (pendingPurchaseCallback != null) {
            pendingPurchaseCallback.onError(responseCode);
        }
        pendingPurchaseCallback = null;
    }

    final void notifyQueryError(int responseCode) {
        if (pendingPurchaseListener != null) {
            pendingPurchaseListener.onError(responseCode);
        }
        pendingPurchaseListener = null;
    }

    /**
     * The unlocked read keeps later calls cheap, and the second check under the lock stops two
     * threads from both building a client.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    private String getDefaultSubscriptionId() {
        return subscriptionProductId;
    }

    /**
     * Runs on the main thread, posted by purchase. When a slot is busy, the new callback gets
     * onCancel and the request in progress is left untouched.
     */
    private void startPurchase(PurchaseCallback callback, Activity activity, boolean preferFree) {
        PurchaseQueryCallback listener = pendingPurchaseListener;
        PurchaseCallback cb = pendingPurchaseCallback;
        if (listener != null || cb != null) {
            callback.onCancel();
            return;
        }
        // Stored before the id check so that notifyPurchaseError can deliver code 5
        // (DEVELOPER_ERROR) to this callback and free the slot again.
        pendingPurchaseCallback = callback;
        String subId = subscriptionId;
        if (subId == null) {
            notifyPurchaseError(5);
            logError("subscriptionId取得不可");
            return;
        }
        // Without a ready connection, PurchaseSetupListener resumes the same query once setup
        // finishes, or reports the setup failure.
        if (billingClient.isReady()) {
            queryPurchasesThenPurchase(activity, callback, subId, preferFree);
        } else {
            billingClient.startConnection(new PurchaseSetupListener(this, activity, callback, subId, preferFree));
        }
    }

    /**
     * Counterpart of startPurchase for queries. The manager itself is the purchases listener, so
     * the answer lands in onQueryPurchasesResponse, either directly or after SetupListener
     * completes the connection.
     */
    private void startPurchaseQuery(PurchaseQueryCallback listener) {
        PurchaseQueryCallback currentListener = pendingPurchaseListener;
        PurchaseCallback currentCb = pendingPurchaseCallback;
        if (currentListener != null || currentCb != null) {
            listener.onCancel();
            return;
        }
        pendingPurchaseListener = listener;
        if (billingClient.isReady()) {
            queryPurchases(this);
        } else {
            billingClient.startConnection(new SetupListener(this));
        }
    }

    /**
     * If the account already holds the product, that purchase is reported as if just bought and no
     * billing flow opens. Otherwise product details are fetched. A non-zero code ends the request
     * through notifyPurchaseError.
     */
    private void onSubscriptionPurchasesResult(String subscriptionProductId, PurchaseCallback callback, Activity activity, boolean preferFree, BillingResult result, List purchases) {
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                if (purchase != null) {
                    for (String productId : (List<String>) purchase.getProducts()) {
                        if (productId.equals(subscriptionProductId)) {
                            callback.onPurchase(purchase);
                            pendingPurchaseCallback = null;
                            return;
                        }
                    }
                }
            }
            queryProductDetails(activity, subscriptionProductId, preferFree);
        } else {
            notifyPurchaseError(responseCode);
        }
    }

    /**
     * Requests details for the single subscription product. The lambda carries activity and
     * preferFree through to onProductDetailsResult.
     */
    private void queryProductDetails(Activity activity, String subscriptionProductId, boolean preferFree) {
        QueryProductDetailsParams.Product.Builder productCheckQuery = QueryProductDetailsParams.Product.newBuilder();
        productCheckQuery.setProductId(subscriptionProductId);
        productCheckQuery.setProductType("subs");
        List productList = new ArrayList();
        productList.add(productCheckQuery.build());
        QueryProductDetailsParams.Builder queryParams = QueryProductDetailsParams.newBuilder();
        queryParams.setProductList(productList);
        QueryProductDetailsParams queryProductDetailsParams = queryParams.build();
        ProductDetailsResponseListener callback = (billingResult, products) -> {
            onProductDetailsResult(subscriptionProductId, preferFree, activity, billingResult, products);
        };
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, callback);
    }

    /**
     * Takes the first details entry whose id matches, adds the offer token from selectOffer and
     * opens Play's purchase screen for the activity; the outcome arrives later in
     * onPurchasesUpdated. When no entry matches, code 4 (ITEM_UNAVAILABLE) is reported and logged.
     */
    private void onProductDetailsResult(String subscriptionProductId, boolean preferFree, Activity activity, BillingResult result, List products) {
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            for (ProductDetails product : (List<ProductDetails>) products) {
                if (subscriptionProductId.equals(product.getProductId())) {
                    BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                    productDetailsParamsBuilder.setProductDetails(product);
                    List offerDetails = product.getSubscriptionOfferDetails();
                    if (offerDetails != null) {
                        ProductDetails.SubscriptionOfferDetails offer = selectOffer(offerDetails, preferFree);
                        if (offer != null) {
                            productDetailsParamsBuilder.setOfferToken(offer.getOfferToken());
                        } else {
                            notifyPurchaseError(5);
                            logError("プラン未選択");
                        }
                    } else {
                        notifyPurchaseError(5);
                        logError("プラン設定不備");
                    }
                    BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
                    List paramsList = new ArrayList();
                    paramsList.add(productDetailsParamsBuilder.build());
                    paramsBuilder.setProductDetailsParamsList(paramsList);
                    BillingFlowParams flowParams = paramsBuilder.build();
                    billingClient.launchBillingFlow(activity, flowParams);
                    return;
                }
            }
            notifyPurchaseError(4);
            logError("商品情報取得不可");
        } else {
            notifyPurchaseError(responseCode);
        }
    }

    // Picks the offer tagged "basic"; with preferFree an offer also tagged "free" wins, otherwise "free" offers are skipped.
    private static ProductDetails.SubscriptionOfferDetails selectOffer(List offers, boolean preferFree) {
        // An empty list gives null, as does a list with no "basic" offer. If no offer wins
        // outright, the last acceptable basic offer is returned. Example: for A[basic], B[basic,
        // free], C[premium], preferFree true returns B as soon as it is reached. With preferFree
        // false, A is kept, B and C are skipped, and A is returned.
        if (offers.size() == 0) {
            return null;
        }
        ProductDetails.SubscriptionOfferDetails offer = null;
        Iterator iterator = offers.iterator();
        while(true) {
            ProductDetails.SubscriptionOfferDetails offerDetails;
            List tags;
            do {
                if (!iterator.hasNext()) {
                    return offer;
                }
                offerDetails = (ProductDetails.SubscriptionOfferDetails)iterator.next();
                tags = offerDetails.getOfferTags();
            } while(!tags.contains("basic"));

            if (preferFree) {
                if (tags.contains("free")) {
                    return offerDetails;
                }
            } else if (tags.contains("free")) {
                continue;
            }

            offer = offerDetails;
        }
    }

    /**
     * Asks only for subscriptions. The answer goes to the given listener, which is the manager
     * itself for plain queries or a lambda for purchases.
     */
    final void queryPurchases(PurchasesResponseListener listener) {
        QueryPurchasesParams.Builder queryPurchasesParamsBuilder = QueryPurchasesParams.newBuilder();
        queryPurchasesParamsBuilder.setProductType("subs");
        QueryPurchasesParams queryPurchasesParams = queryPurchasesParamsBuilder.build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, listener);
    }

    final void queryPurchasesThenPurchase(Activity activity, PurchaseCallback callback, String subscriptionProductId, boolean preferFree) {
        PurchasesResponseListener listener = (billingResult, purchases) -> {
            onSubscriptionPurchasesResult(subscriptionProductId, callback, activity, preferFree, billingResult, purchases);
        };
        queryPurchases(listener);
    }

    /**
     * Only the first purchase in the list is passed on. An OK result with a null or empty list, or
     * with a null first entry, is reported as code 6 (ERROR). Any other code, such as 1 when the
     * user cancels, goes to notifyPurchaseError.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            if (purchases != null && purchases.size() > 0) {
                Purchase purchase = purchases.get(0);
                if (purchase != null) {
                    if (pendingPurchaseCallback != null) {
                        pendingPurchaseCallback.onPurchase(purchase);
                    }
                    pendingPurchaseCallback = null;
                } else {
                    notifyPurchaseError(6);
                }
            } else {
                notifyPurchaseError(6);
            }

        } else {
            notifyPurchaseError(responseCode);
        }
    }

    /**
     * A matching purchase goes to the waiting listener. onPurchase(null) means the query succeeded
     * but no purchase of subscriptionId exists. The listener is read once and null-checked because
     * notifyCancelled may already have cleared it.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        int responseCode = result.getResponseCode();
        PurchaseQueryCallback listener = pendingPurchaseListener;
        if (responseCode == 0) {
            for(Purchase p : purchases) {
                for(String productId : (List<String>)p.getProducts()) {
                    if (productId.equals(subscriptionId)) {
                        if (listener != null) {
                            listener.onPurchase(p);
                            pendingPurchaseListener = null;
                        }
                        return;
                    }
                }
            }
            if (listener != null) {
                listener.onPurchase(null);
                pendingPurchaseListener = null;
            }
        } else {
            notifyQueryError(responseCode);
        }
    }

    /**
     * Posting to the main looper keeps startPurchase and the pending-field bookkeeping on one
     * thread, whichever thread calls in.
     */
    public void purchase(Activity activity, PurchaseCallback callback, boolean preferFree) {
        mainHandler.post(() -> {
            startPurchase(callback, activity, preferFree);
        });
    }

    public synchronized void queryPurchaseAsync(PurchaseQueryCallback listener) {
        mainHandler.post(() -> {
            startPurchaseQuery(listener);
        });
    }

}
