/*
 * Maps the four BillingCallback events onto four abstract handler methods: start to
 * handleResumeCheck, completion to handleMemberStatus, cancellation to handlePaymentCheck and
 * error to handlePurchaseError, dropping the boolean each one returns. Subclasses share helpers to
 * check that the activity is alive, format error codes, store the decided member status, push user
 * properties and leave VICS mode for non-members.
 */
package app.billing;

import java.util.Date;
import java.util.Locale;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.billing.MemberStatusUndecidableException;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BillingCallbackHandler implements BillingCallback {

    protected final AbstractActivity activity;

    public BillingCallbackHandler(AbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        handleResumeCheck();
    }

    @Override
    public final void onComplete(JSONObject info, Date issueDateTime) {
        handleMemberStatus(info, issueDateTime);
    }

    @Override
    public final void onCancelled() {
        handlePaymentCheck();
    }

    @Override
    public final void onError(String errorMessage) {
        handlePurchaseError(errorMessage);
    }

    /**
     * Throws when the activity is finishing or destroyed, so a subclass can call it first inside a
     * try block and leave through the catch instead of touching a dead UI.
     */
    protected AbstractActivity requireActivity() throws Exception {
        AbstractActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) {
            throw new Exception("Activity終了済み");
        }
        return act;
    }

    /**
     * With no detail the code is returned alone, e.g. ("BA010", null) gives "BA010"; otherwise
     * both are placed into the localized error template.
     */
    protected String formatErrorMessage(String errorCode, String errorDetailOrNull) {
        if (errorDetailOrNull == null) {
            return errorCode;
        }
        String fmt = activity.getString(AppResources.string.error_code_billing_error_dialog);
        return String.format(Locale.JAPAN, fmt, errorCode, errorDetailOrNull);
    }

    /**
     * Acts only when the stored member status is "0", which checkMemberStatus writes, so it must
     * run after that call; it also needs a bridge whose current mode is not -1.
     */
    protected final void resetVicsMode() {
        if ("0".equals(MemberStatus.getMemberStatus())) {
            JsBridge action = activity.getAction();
            if (action != null && action.js_getVICSMode() != -1) {
                action.js_setVICSMode(3);
                action.js_endVICS();
                action.js_refreshNavigationDrawerListItem();
            }
        }
    }

    /**
     * Sends four user properties as one JSON string; a JSONException is swallowed, and then none
     * are set.
     */
    protected void saveMemberStatus() {
        try {
            JSONObject userProperties = new JSONObject();
            userProperties.put("user_status", FirebaseEventLogger.getLocationName());
            userProperties.put("payment_type", FirebaseEventLogger.getPlaceName());
            userProperties.put("paid_date_start", FirebaseEventLogger.getRegisterDate());
            userProperties.put("paid_date_end", FirebaseEventLogger.getLastUpdateDate());
            FirebaseEventLogger.setUserProperties(userProperties.toString());
        } catch (JSONException ignore) {
            // ignore exception
        }
    }

    /**
     * Stores the decided status as a string flag and returns true only for status 3, e.g. 1 stores
     * "1" but returns false. If deciding the status throws, the stored flag is left as it was.
     */
    protected final boolean checkMemberStatus(JSONObject info, Date issueDateTime)
            throws MemberStatusUndecidableException, JSONException {
        int memberStatus = BillingUtil.getMemberStatus(info, issueDateTime);

        // Statuses 1 and 3 are stored as "1", all others as "0"
        String saveStatus = "0";
        if (memberStatus == 1
                || memberStatus == 3) {
            saveStatus = "1";
        }
        MemberStatus.setMemberStatus(saveStatus);

        return memberStatus == 3;
    }

    abstract protected boolean handlePaymentCheck();
    abstract protected boolean handlePurchaseError(String errorMessage);
    abstract protected boolean handleResumeCheck();
    abstract protected boolean handleMemberStatus(JSONObject info, Date issueDateTime);
}
