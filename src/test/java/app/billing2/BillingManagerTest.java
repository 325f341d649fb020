package app.billing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Play purchase flow against the billing stand-in: unpaid unless the test owns a purchase. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private static class Recorder implements PurchaseCallback, PurchaseQueryCallback {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onPurchase(Purchase purchase) {
            events.add(purchase == null ? "none" : purchase);
        }

        @Override
        public void onError(int responseCode) {
            events.add(responseCode);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    }

    @After
    public void emptyStore() {
        StandInStore.clear();
    }

    @Test
    public void purchaseFlowStaysUnpaidAndOwnedPurchaseIsFound() {
        BillingManager manager = BillingManager.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        Recorder query = new Recorder();
        manager.queryPurchaseAsync(query);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("none"), query.events);

        // the store offers no product: the flow ends with "item unavailable" (4), nothing bought
        Recorder purchase = new Recorder();
        manager.purchase(activity, purchase, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(4), purchase.events);

        String productId = MapApplication.getInstance().getString(R.string.google_play_billing_subscription_product_id);
        Purchase owned = new Purchase(Collections.singletonList(productId), "token-1");
        StandInStore.addPurchase(owned);
        Recorder again = new Recorder();
        manager.purchase(activity, again, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(owned, again.events.get(0));
        assertEquals("token-1", ((Purchase) again.events.get(0)).getPurchaseToken());
    }
}
