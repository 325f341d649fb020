/*
 * Handles billing results for a page that waits on a cached "shared_callback" value. Every event
 * saves the member status, reschedules notifications and signals that billing info changed. Each
 * path then either hands that value back to the page or closes the progress indicator and discards
 * it. The choice depends on the status and useJsBridge given at construction and, for status-3
 * members, on the current bill status, which can show a paused-payment dialog instead. Dialogs and
 * progress changes are posted to the activity.
 */
package app.billing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.selroren.PageNavigator;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseDialogFragment;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseNaviDialog;
import net.quabeto.zenrin.nw.android2.billing.MemberStatusUndecidableException;

import app.notification.NotificationScheduler;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberStatusHandler extends BillingCallbackHandler {

    private final String jsCallbackName;
    /**
     * Mode chosen by the caller; only 0, 1 and 2 are tested, by isDirectMode, isActiveState and
     * matchesStatus.
     */
    private final int status;
    private final boolean useJsBridge;
    /**
     * Static, so it is shared by every instance: notifyJsCallback sets it, and consumeCallbackFlag
     * clears it, including through clearSharedCallback.
     */
    private static volatile boolean callbackPending = false;

    public MemberStatusHandler(AbstractActivity activity, String jsCallbackName, int status, boolean useJsBridge) {
        super(activity);
        this.jsCallbackName = jsCallbackName;
        this.status = status;
        this.useJsBridge = useJsBridge;
    }

    /**
     * Defaults to status 2 without the bridge, so isActiveState is true, isDirectMode is false and
     * matchesStatus can return true.
     */
    public MemberStatusHandler(AbstractActivity activity, String jsCallbackName) {
        super(activity);
        this.jsCallbackName = jsCallbackName;
        this.status = 2;
        this.useJsBridge = false;
    }

    private void showBillingErrorAsync(String errorDetail) {
        activity.postSafely(() -> showBillingErrorDialog(errorDetail));
    }

    private void showPausedPaymentDialogAsync() {
        activity.postSafely(() -> showPausedPaymentDialog());
    }

    /**
     * Discards the cached value and resets the pending flag, for paths that end without answering
     * the page.
     */
    private void clearSharedCallback() {
        clearSharedCallbackKey();
        consumeCallbackFlag();
    }

    private static void clearSharedCallbackKey() {
        MapApplication.putCacheValue("shared_callback", "");
    }

    private void closeProgressAsync() {
        activity.postSafely(() -> closeProgressDialog());
    }

    /**
     * The three non-result handlers run this first. handleMemberStatus runs it in its finally
     * block, so after an undecidable status it comes after handleFallback.
     */
    private void finishBillingSession() {
        saveMemberStatus();
        NotificationScheduler.rescheduleByMembership();
        BillingUtil.notifyBillingInfoChanged();
    }

    // Hands the stored shared callback value back to the page, either via JS or via the bridge
    private void notifyJsCallback() {
        // Set before either branch, so the flag reads true even when the bridge is missing and
        // nothing is delivered.
        callbackPending = true;
        if (!useJsBridge) {
            // Reading and then clearing makes the value one-shot. A null value reaches the script
            // as the quoted text "null", because String.valueOf gives that word for null.
            String status = MapApplication.getCacheValue("shared_callback");
            clearSharedCallbackKey();
            activity.evaluateJavaScriptFunction(String.format(Locale.JAPAN,
                    "(function(){ if(window.%s) %s(%s); })()", jsCallbackName, jsCallbackName,
                    JSONObject.quote(String.valueOf(status))));
        } else {
            JsBridge action = activity.getAction();
            if (action != null) {
                String status = MapApplication.getCacheValue("shared_callback");
                clearSharedCallbackKey();
                PageNavigator.finishWithResult(action, status, false);
            }
        }
    }

    /**
     * Returns whether notifyJsCallback has run since the last consume or clear, and resets the
     * flag to false.
     */
    public static boolean consumeCallbackFlag() {
        boolean was = callbackPending;
        callbackPending = false;
        return was;
    }

    private void closeProgressDialog() {
        activity.closeProgress(true);
    }

    /**
     * Does nothing when the activity already has a dialog set. A null detail shows the
     * connection-error text with the default OK label. Any other detail is formatted with code
     * BA000 and gets the billing-error OK label, which the fragment later compares to choose its
     * log tag.
     */
    private void showBillingErrorDialog(String errorDetail) {
        if (!activity.isDialogSetting()) {
            Map<String, String> params = new HashMap<>();
            String message;
            String okButtonLabel;
            String openTag;

            if (errorDetail == null) {
                message = activity.getString(AppResources.string.message_conn_error);
                okButtonLabel = activity.getString(AppResources.string.dialog_ok_button_label_default);
                openTag = "2300_firebase_07_03";
            } else {
                String fmt = activity.getString(AppResources.string.message_billing_error_dialog);
                message = String.format(Locale.JAPAN, fmt, "BA000", errorDetail);
                okButtonLabel = activity.getString(AppResources.string.button_ok_label_billing_error_dialog);
                openTag = "2300_firebase_07_01";
            }

            BillingErrorDialogFragment dialog = BillingErrorDialogFragment.create(message, okButtonLabel);
            activity.setDialog(dialog);
            activity.showDialog();

            params.put("contents", formatErrorMessage("BA000", errorDetail));
            AccessLogSender.sendLogWithParams(openTag, params);
        }
    }

    /**
     * Modal one-button dialog whose message and label travel in its arguments bundle, so they
     * survive recreation.
     */
    public static class BillingErrorDialogFragment extends BaseDialogFragment {

        public static BillingErrorDialogFragment create(String message, String okButtonLabel) {
            BillingErrorDialogFragment frag = new BillingErrorDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", message);
            args.putString("okButtonLabel", okButtonLabel);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AbstractActivity activity = (AbstractActivity) requireActivity();
            Bundle args = requireArguments();

            return new BaseNaviDialog(activity, AppResources.style.MapAppAlertDialogTheme) {
                @Override
                public void buildContent() {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                            AppResources.layout.dialog_ok_layout, null);
                    setView(layout);
                    BillingErrorDialogFragment.this.setCancelable(false);
                    setTitle(BillingErrorDialogFragment.this.getString(AppResources.string.dialog_title_text_default));

                    TextView messageInput = (TextView) layout.findViewById(AppResources.id.dialog_message);
                    String message = args.getString("message");
                    messageInput.setText(message);

                    String okButtonLabel = args.getString("okButtonLabel");

                    setButton(DialogInterface.BUTTON_POSITIVE, okButtonLabel, (dlg, which) -> {
                        Map<String, String> params = new HashMap<>();
                        String openTag;
                        String okButton = activity.getString(AppResources.string.button_ok_label_billing_error_dialog);
                        String pausedHold = activity.getString(AppResources.string.message_billing_info_paused_payment_hold_error_dialog);

                        // The tag comes from comparing the shown label and message with resource
                        // strings. The billing-error label with the paused-payment message gives
                        // 08_02, the billing-error label otherwise gives 07_02, and any other
                        // label, such as the default OK used for connection errors, gives 07_04.
                        if (okButton.equals(okButtonLabel)) {
                            if (pausedHold.equals(message)) {
                                openTag = "2300_firebase_08_02";
                            } else {
                                openTag = "2300_firebase_07_02";
                            }
                        } else {
                            openTag = "2300_firebase_07_04";
                        }
                        AccessLogSender.sendLogWithParams(openTag, params);

                        activity.closeDialog();
                        activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onCloseBillingErrorDialog) Android_onCloseBillingErrorDialog(); })()");
                    });

                    setOnCancelListener(dialog -> {
                        activity.closeDialog();
                        activity.evaluateJavaScriptFunction("(function(){ if(window.Android_onCloseBillingErrorDialog) Android_onCloseBillingErrorDialog(); })()");
                    });

                    setOnDismissListener(dialog -> activity.closeDialog());
                }
            };
        }

        @Override
        public String getFragmentTag() {
            return "BillingErrorDialogFragment";
        }
    }

    /**
     * Reuses the error dialog with the paused-payment message and the billing-error label, so its
     * button logs 08_02; the opening log carries the display bill status.
     */
    private void showPausedPaymentDialog() {
        if (!activity.isDialogSetting()) {
            String message = activity.getString(AppResources.string.message_billing_info_paused_payment_hold_error_dialog);
            String okButtonLabel = activity.getString(AppResources.string.button_ok_label_billing_error_dialog);

            BillingErrorDialogFragment dialog = BillingErrorDialogFragment.create(message, okButtonLabel);
            activity.setDialog(dialog);
            activity.showDialog();

            Map<String, String> params = new HashMap<>();
            params.put("contents", BillingUtil.getDisplayBillStatus(true).toString());
            AccessLogSender.sendLogWithParams("2300_firebase_08_01", params);
        }
    }

    /**
     * True for status 0 or for any bridge-backed handler; handleFallback then answers the page
     * instead of discarding the value.
     */
    boolean isDirectMode() {
        return status == 0 || useJsBridge;
    }

    /**
     * Bridge-backed handlers are never active; otherwise statuses 1 and 2 are, and only these show
     * the billing error dialog in handlePurchaseError.
     */
    boolean isActiveState() {
        return !useJsBridge
                && (status == 1 || status == 2);
    }

    /**
     * Only "2" (to 0) and "3" (to 1) can match, and only when status is 2; e.g. "3" with status 1
     * gives false. A null billStatus throws, as any switch on a null String does.
     */
    boolean matchesStatus(String billStatus) {
        if (useJsBridge) return false;

        int result;
        switch (billStatus) {
            case "0":
                result = 3;
                break;
            case "1":
                result = 2;
                break;
            case "2":
                result = 0;
                break;
            case "3":
                result = 1;
                break;
            default:
                result = -1;
                break;
        }
        if (result == 0 || result == 1) {
            return status == 2;
        }
        return false;
    }

    @Override
    protected boolean handlePaymentCheck() {
        finishBillingSession();
        handleFallback();
        return true;
    }

    @Override
    protected boolean handlePurchaseError(String errorMessage) {
        finishBillingSession();
        // Active handlers show the error and end without answering the page; the others go through
        // handleFallback.
        if (isActiveState()) {
            showBillingErrorAsync(errorMessage);
            closeProgressAsync();
            clearSharedCallback();
        } else {
            handleFallback();
        }
        return true;
    }

    @Override
    protected boolean handleResumeCheck() {
        finishBillingSession();
        handleFallback();
        return true;
    }

    @Override
    protected boolean handleMemberStatus(JSONObject info, Date issueDate) {
        boolean isMember = false;
        // The finally block runs on both paths, so the report and the session finish still happen
        // after an undecidable status, once handleFallback has answered the page or discarded the
        // value.
        try {
            isMember = checkMemberStatus(info, issueDate);
        } catch (JSONException | MemberStatusUndecidableException ignore) {
            handleFallback();
            return true;
        } finally {
            BillingUtil.reportCompleteRegister("null");
            finishBillingSession();
        }

        // Must follow checkMemberStatus, whose stored flag decides whether VICS mode is turned
        // off.
        resetVicsMode();

        // isMember is true only for status 3; any other decided status answers the page at once.
        if (!isMember) {
            notifyJsCallback();
            return true;
        }

        // A status-3 member whose bill status matches gets the paused-payment dialog instead of an
        // answer, and the cached value is discarded.
        if (matchesStatus(BillingUtil.getBillStatus())) {
            closeProgressAsync();
            clearSharedCallback();
            showPausedPaymentDialogAsync();
        } else {
            notifyJsCallback();
        }
        return true;
    }

    /**
     * Answers the page in direct mode; otherwise closes the progress and discards the value. For
     * example, the two-argument constructor takes the second path.
     */
    protected void handleFallback() {
        if (isDirectMode()) {
            notifyJsCallback();
        } else {
            closeProgressAsync();
            clearSharedCallback();
        }
    }

}
