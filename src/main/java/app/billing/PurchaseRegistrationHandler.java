/*
 * Registers a purchase and reacts to the result. On success it saves the member status, reports
 * completion under resultTag and ends through notifyBillingComplete, which finishes the page
 * through the bridge unless a subclass overrides it. On a registration error it sets the retry
 * flag and shows a dialog that can resend the registration with the same purchase token. For an
 * active status, that dialog can instead re-request billing info and route the outcome back into
 * this handler. Each handler first checks that the activity is still alive.
 */
package app.billing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.LoginAuthenticator;
import app.selroren.PageNavigator;
import app.notification.NotificationScheduler;

import java.lang.ref.WeakReference;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRegistrationHandler extends BillingCallbackHandler {

    /**
     * Kept so the error dialog can resend the registration.
     */
    private final String purchaseToken;
    /**
     * Passed to reportCompleteRegister once the member status has been checked.
     */
    private final String resultTag;

    public PurchaseRegistrationHandler(AbstractActivity activity, String purchaseToken, String resultTag) {
        super(activity);
        this.purchaseToken = purchaseToken;
        this.resultTag = resultTag;
    }

    private void finishBillingSession() {
        saveMemberStatus();
        NotificationScheduler.rescheduleByMembership();
        BillingUtil.notifyBillingInfoChanged();
    }

    /**
     * Checks isDialogSetting on the handler's activity but shows the dialog on act, the same
     * instance from requireActivity. A null detail shows the connection-error text with tag 08_07.
     * Otherwise code BA010 is used, with tag 08_05 for a terminal status and 07_01 for any other.
     */
    private void showBillingErrorDialog(String errorDetail, AbstractActivity act) {
        if (!activity.isDialogSetting()) {
            Map<String, String> params = new HashMap<>();
            String message;
            String openTag;

            if (errorDetail == null) {
                message = act.getString(AppResources.string.message_conn_error);
                openTag = "2300_firebase_08_07";
            } else {
                String fmt = MapApplication.getInstance()
                        .getString(AppResources.string.message_billing_error_dialog);
                message = String.format(Locale.JAPAN, fmt, "BA010", errorDetail);
                if (BillingUtil.isTerminalStatus(errorDetail)) {
                    openTag = "2300_firebase_08_05";
                } else {
                    openTag = "2300_firebase_07_01";
                }
            }

            // The detail also serves as the status the dialog uses to choose between resending and
            // retryOrFinish.
            RegisterBillingErrorDialogFragment dialog =
                    RegisterBillingErrorDialogFragment.create(message, errorDetail, purchaseToken, this);
            act.setDialog(dialog);
            act.showDialog();

            params.put("contents", formatErrorMessage("BA010", errorDetail));
            AccessLogSender.sendLogWithParams(openTag, params);
        }
    }

    /**
     * Error dialog whose button resends the registration or goes through retryOrFinish; the text,
     * status and token travel in its arguments.
     */
    public static class RegisterBillingErrorDialogFragment extends BaseDialogFragment {

        /**
         * Weak, so the dialog does not keep the handler alive. Only create sets it, so an instance
         * built any other way, or one whose handler was collected, just closes without retrying.
         */
        private WeakReference<PurchaseRegistrationHandler> handlerRef;

        public static RegisterBillingErrorDialogFragment create(String message, String errorDetailOrNull,
                                                                 String purchaseToken,
                                                                 PurchaseRegistrationHandler handler) {
            RegisterBillingErrorDialogFragment frag = new RegisterBillingErrorDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", message);
            args.putString("status", errorDetailOrNull);
            args.putString("purchase_token", purchaseToken);
            frag.setArguments(args);
            frag.attachHandler(handler);
            return frag;
        }

        private void attachHandler(PurchaseRegistrationHandler handler) {
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AbstractActivity activity = (AbstractActivity) requireActivity();
            Bundle args = requireArguments();

            // Resolved once per dialog creation; a null handler turns off both follow-up paths
            // below.
            PurchaseRegistrationHandler handler = (handlerRef != null) ? handlerRef.get() : null;
            String status = args.getString("status");
            // A terminal status switches the button to the retry label and makes it resend the
            // registration.
            boolean isTerminalError = BillingUtil.isTerminalStatus(status);

            return new BaseNaviDialog(activity, AppResources.style.MapAppAlertDialogTheme) {
                @Override
                public void buildContent() {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                            AppResources.layout.dialog_ok_layout, null);
                    setView(layout);

                    RegisterBillingErrorDialogFragment.this.setCancelable(false);
                    setTitle(RegisterBillingErrorDialogFragment.this.getString(AppResources.string.dialog_title_text_default));

                    TextView messageInput = layout.findViewById(AppResources.id.dialog_message);
                    String message = args.getString("message");
                    messageInput.setText(message);

                    String okButtonLabel = isTerminalError
                            ? RegisterBillingErrorDialogFragment.this.getString(AppResources.string.button_retry_label_register_billing_error_dialog)
                            : RegisterBillingErrorDialogFragment.this.getString(AppResources.string.button_ok_label_register_billing_error_dialog);

                    setButton(DialogInterface.BUTTON_POSITIVE, okButtonLabel, (dlg, which) -> {
                        Map<String, String> okParams = new HashMap<>();
                        String okAccessKey;
                        String okButtonText = activity.getString(AppResources.string.button_ok_label_billing_error_dialog);
                        String connectionError = activity.getString(AppResources.string.message_conn_error);

                        // Compares resource strings: a label equal to the billing-error OK label
                        // gives 07_02; otherwise the connection-error message gives 08_08, and
                        // anything else gives 08_06.
                        if (okButtonText.equals(okButtonLabel)) {
                            okAccessKey = "2300_firebase_07_02";
                        } else if (connectionError.equals(message)) {
                            okAccessKey = "2300_firebase_08_08";
                        } else {
                            okAccessKey = "2300_firebase_08_06";
                        }
                        AccessLogSender.sendLogWithParams(okAccessKey, okParams);

                        activity.closeDialog();

                        // Resends with the current session id and the saved token, passing the
                        // same handler as the callback so that its handlers receive the new
                        // result.
                        if (isTerminalError) {
                            String token = args.getString("purchase_token");
                            if (token != null && handler != null) {
                                String sessionId = LoginAuthenticator.getSessionId();
                                BillingUtil.requestRegister(activity, sessionId, token, handler, true);
                            }
                        } else if (handler != null) {
                            retryOrFinish(activity, status, handler);
                        }
                    });

                    // Cancelling never resends; it goes straight to retryOrFinish, even for a
                    // terminal status.
                    setOnCancelListener(dialog -> {
                        activity.closeDialog();
                        if (handler != null) {
                            retryOrFinish(activity, status, handler);
                        }
                    });

                    setOnDismissListener(dialog -> activity.closeDialog());
                }
            };
        }

        @Override
        public String getFragmentTag() {
            return "RegisterBillingErrorDialogFragment";
        }

        /**
         * An active status re-requests billing info. A member-status result then goes to
         * handler.handleMemberStatus, which reports and finishes the session, while the other
         * three events only save the status and call notifyBillingComplete. Any other status
         * completes at once.
         */
        void retryOrFinish(AbstractActivity activity, String status, PurchaseRegistrationHandler handler) {
            if (BillingUtil.isActiveStatus(status)) {
                // Built on the dialog's activity, so its requireActivity checks that one; each
                // callback returns false when that activity is gone.
                BillingCallbackHandler infoHandler = new BillingCallbackHandler(activity) {
                    private boolean completeWithHandler() {
                        try {
                            requireActivity();
                            saveMemberStatus();
                            handler.notifyBillingComplete();
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }

                    @Override
                    protected boolean handlePaymentCheck() {
                        return completeWithHandler();
                    }

                    @Override
                    protected boolean handlePurchaseError(String errorMessage) {
                        return completeWithHandler();
                    }

                    @Override
                    protected boolean handleResumeCheck() {
                        return completeWithHandler();
                    }

                    @Override
                    protected boolean handleMemberStatus(JSONObject info, Date issueDateTime) {
                        try {
                            requireActivity();
                            return handler.handleMemberStatus(info, issueDateTime);
                        } catch (Exception e) {
                            return false;
                        }
                    }
                };
                String sessionId = LoginAuthenticator.getSessionId();
                BillingUtil.requestInfo(activity, sessionId, infoHandler, true, false);
            } else {
                handler.notifyBillingComplete();
            }
        }
    }

    /**
     * Posts the dialog to the activity; if the activity is already closing, nothing is shown.
     */
    private void showErrorDialogAsync(String errorDetail) {
        try {
            AbstractActivity act = requireActivity();
            act.postSafely(() -> showBillingErrorDialog(errorDetail, act));
        } catch (Exception ignore) {
            // ignore exception
        }
    }

    /**
     * Only saves the status; returns false without saving when the activity is gone.
     */
    @Override
    protected boolean handlePaymentCheck() {
        try {
            requireActivity();
            saveMemberStatus();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true even when the activity is gone, unlike the other handlers. The retry flag set
     * here is cleared again in handleMemberStatus.
     */
    @Override
    protected boolean handlePurchaseError(String errorMessage) {
        try {
            requireActivity();
            saveMemberStatus();
            BillingUtil.setRetryRegisterFlag();
            showErrorDialogAsync(errorMessage);
            // Closes the progress at once, while the dialog is only posted.
            dismissProgress();
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Like handlePaymentCheck, a start event only saves the status.
     */
    @Override
    protected boolean handleResumeCheck() {
        try {
            requireActivity();
            saveMemberStatus();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected boolean handleMemberStatus(JSONObject info, Date issueDateTime) {
        try {
            requireActivity();
            // Clears the flag that handlePurchaseError sets.
            BillingUtil.clearRetryFlag();

            // On an undecidable status the catch closes the progress and notifies completion, and
            // the finally block still reports under resultTag and finishes the session before
            // returning.
            try {
                checkMemberStatus(info, issueDateTime);
            } catch (JSONException | MemberStatusUndecidableException ignore) {
                dismissProgress();
                notifyBillingComplete();
                return true;
            } finally {
                BillingUtil.reportCompleteRegister(resultTag);
                finishBillingSession();
            }

            // Runs after the status flag is stored, so non-members leave VICS mode before
            // completion is notified.
            resetVicsMode();

            notifyBillingComplete();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Finishes the bridge page with the purchase marker and true. It does nothing when there is no
     * bridge, and any exception is swallowed. GooglePlayBillingHandler overrides it to call a page
     * script.
     */
    protected void notifyBillingComplete() {
        try {
            JsBridge action = activity.getAction();
            if (action == null) return;
            PageNavigator.finishWithResult(action, "from_google_play_billing", true);
        } catch (Exception ignore) {
            // ignore exception
        }
    }

    protected void dismissProgress() {
        activity.closeProgress(true);
    }
}
