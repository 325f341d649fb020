package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.quabeto.zenrin.nw.android2.billing.MemberStatusUndecidableException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Member status as BillingUtil decides it from the billing server's info JSON. */
@RunWith(RobolectricTestRunner.class)
public class BillingUtilTest {

    private static JSONObject info(String billStatus, String expireDate) throws Exception {
        return new JSONObject("{\"result\":{\"header\":{\"status\":\"0000\"},\"body\":{\"bill_status\":\""
                + billStatus + "\",\"expire_date\":\"" + expireDate + "\"}}}");
    }

    private static Date tokyoNoon(int year, int month, int day) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return c.getTime();
    }

    @Test
    public void unpaidStaysUnpaidAndPaidTimeCounts() throws Exception {
        Date today = tokyoNoon(2026, 12, 14);
        // no subscription, expired long ago: not a member (2)
        assertEquals(2, BillingUtil.getMemberStatus(info("0", "20200101"), today));
        // cancelled but paid up to today: still a member (1), whatever bill_status says
        assertEquals(1, BillingUtil.getMemberStatus(info("0", "20261214"), today));
        // expired yesterday with an active subscription: member by status (1)
        assertEquals(1, BillingUtil.getMemberStatus(info("1", "20261213"), today));
        // payment on hold: 3
        assertEquals(3, BillingUtil.getMemberStatus(info("2", "20261213"), today));
    }

    @Test
    public void unknownStatusIsUndecidable() throws Exception {
        try {
            BillingUtil.getMemberStatus(info("9", "20200101"), tokyoNoon(2026, 12, 14));
            fail();
        } catch (MemberStatusUndecidableException expected) {
        }
    }
}
