/*
 * Renders the subscription member-status settings screen and routes its contract and cancellation
 * buttons. createPageView sets the title and calls buildMemberStatusView, which reads billing
 * state from BillingUtil, hides rows whose value is absent, and sends a display log.
 * resolveContractLabel both returns the contract button's label and sets the showAction and
 * actionType fields, so it has to run before isShowAction or getActionType is read.
 * buildMemberStatusView calls it before checking the button's visibility, and onContractAction
 * calls it again right before dispatching on actionType. Action 1 calls into page JavaScript, 2
 * and 3 open the subscription deep link, and 4 opens that link for bill type two or posts the
 * payment-change dialog for bill type three.
 */
package app.selroren;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseDialogFragment;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseNaviDialog;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import app.billing.BillingUtil;
import app.device.LoginAuthenticator;

/**
 * Only resolveContractLabel writes showAction and actionType. Per its branch comments, actionType
 * 0 is no action, 1 contract, 2 recontract, 3 resume contract and 4 payment change.
 */
public class BillingMemberStatusPage extends BaseMenuPage {

    /** 表示フラグ */
    private boolean showAction = false;

    /** 表示制御用区分 */
    private int actionType = 0;

    BillingMemberStatusPage(AbstractActivity activity) {
        super(activity);
    }

    private View buildMemberStatusView() {
        View view = inflater.inflate(R.layout.setting_member_status, null);

        // ログインアカウント
        TextView loginAccount = (TextView) view.findViewById(R.id.setting_billing_member_status_login_account);
        loginAccount.setText(LoginAuthenticator.getLoginProviderName());

        // 契約状況
        TextView billStatus = (TextView) view.findViewById(R.id.setting_billing_member_status_bill_status);
        billStatus.setText(BillingUtil.getDisplayBillStatus(true));

        // 契約種類
        TextView billTypeTitle = (TextView) view.findViewById(R.id.setting_billing_member_status_bill_type_label);
        TextView billType = (TextView) view.findViewById(R.id.setting_billing_member_status_bill_type);
        String billTypeStr = BillingUtil.getDisplayBillType();
        billType.setText(billTypeStr);
        LinearLayout billTypeLine = (LinearLayout) view.findViewById(R.id.setting_billing_member_status_bill_type_line);
        // setRowVisible shows or hides the label, value and divider line together, so an absent
        // value removes the whole row.
        setRowVisible(billTypeTitle, billType, billTypeLine, isPresent(billTypeStr));

        // オーダーID
        TextView orderIdTitle = (TextView) view.findViewById(R.id.setting_billing_member_status_order_id_label);
        TextView orderId = (TextView) view.findViewById(R.id.setting_billing_member_status_order_id);
        String orderIdStr = BillingUtil.getOrderId();
        orderId.setText(orderIdStr);
        LinearLayout orderIdLine = (LinearLayout) view.findViewById(R.id.setting_billing_member_status_order_id_line);
        setRowVisible(orderIdTitle, orderId, orderIdLine, isPresent(orderIdStr));
        
        // 有料期間満了日
        TextView expireDateTitle = (TextView) view.findViewById(R.id.setting_billing_member_status_expire_date_label);
        TextView expireDate = (TextView) view.findViewById(R.id.setting_billing_member_status_expire_date);
        // The row is hidden whenever the formatted text fails isPresent, so the outcome depends on
        // what the date helper returns for a missing date.
        String billExpireDateStr = CommonUtils.formatJapaneseDate(BillingUtil.getDisplayExpireDate());
        expireDate.setText(billExpireDateStr);
        LinearLayout expireDateLine = (LinearLayout) view.findViewById(R.id.setting_billing_member_status_expire_date_line);
        setRowVisible(expireDateTitle, expireDate, expireDateLine, isPresent(billExpireDateStr));
        
        // 次回課金日
        TextView nextBillDateTitle = (TextView) view.findViewById(R.id.setting_billing_member_status_next_bill_date_label);
        TextView nextBillDate = (TextView) view.findViewById(R.id.setting_billing_member_status_next_bill_date);
        String nextBillDateStr = CommonUtils.formatJapaneseDate(BillingUtil.getNextBillDate());
        nextBillDate.setText(nextBillDateStr);
        LinearLayout nextBillDateLine = (LinearLayout) view.findViewById(R.id.setting_billing_member_status_next_bill_date_line);
        setRowVisible(nextBillDateTitle, nextBillDate, nextBillDateLine, isPresent(nextBillDateStr));

        // 解約
        TextView cancellation = (TextView) view.findViewById(R.id.setting_billing_member_status_cancellation);
        cancellation.setTag("priority_child_event");
        cancellation.setOnClickListener(v -> showCancellationPage(v));
        // The cancellation link is hidden for bill type five, for no bill status, and during the
        // grace period; otherwise it is shown.
        cancellation.setVisibility(cancellationVisibility());

        // 無料期間
        TextView free = (TextView) view.findViewById(R.id.setting_billing_member_status_free);
        boolean isFreeVisible = BillingUtil.isBillTypeFive() || !BillingUtil.isGracePeriodExpired();
        // When isFreeVisible is true the notice is hidden. The notice is shown only when the bill
        // type is not five and the grace period has expired.
        free.setVisibility(isFreeVisible ? View.GONE : View.VISIBLE);

        // 再契約/契約
        TextView contract = (TextView) view.findViewById(R.id.setting_billing_member_status_contract);
        // resolveContractLabel must run before the visibility check below, because that check
        // reads the showAction flag it sets.
        contract.setText(resolveContractLabel());
        contract.setTag("priority_child_event");
        contract.setOnClickListener(v -> onContractClick(v));
        boolean isContractVisible = BillingUtil.isBillTypeFive() || !isShowAction();
        // The button is shown only when the bill type is not five and resolveContractLabel set
        // showAction to true.
        contract.setVisibility(isContractVisible ? View.GONE : View.VISIBLE);

        // 説明文
        TextView explanation = (TextView) view.findViewById(R.id.setting_billing_member_status_explanation);
        boolean isExplanationVisible = BillingUtil.isBillTypeFive() || !BillingUtil.isGracePeriodExpired();
        // Same condition as the free-period notice, so the explanation and that notice always
        // appear or disappear together.
        explanation.setVisibility(isExplanationVisible ? View.GONE : View.VISIBLE);
        
        // 会員状況確認
        Map<String, String> params = new HashMap<>();
        // The display status is stringified into the contents parameter of the status-view log.
        params.put("contents", BillingUtil.getDisplayBillStatus(true).toString());
        AccessLogSender.sendLogWithParams("2300_firebase_02_02", params);
        
        return view;
    }

    private int cancellationVisibility() {
        if (BillingUtil.isBillTypeFive() || BillingUtil.isBillStatusNone() || BillingUtil.isGracePeriod()) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * Traced by bill status: "2" gives resume (3) and "3" gives payment change (4). Any other
     * value except "0" gives no action and an empty label. Under "0", an empty expiry date gives
     * contract (1). Otherwise the expiry date is compared with today's date, and the bill type
     * then picks the action. Every no-action branch leaves result as "".
     */
    private String resolveContractLabel() {
        String strBillStatus = BillingUtil.getBillStatus();
        String strBillType;
        String result ="";
        if (strBillStatus.equals("2")) {
            // 契約を再開する
            showAction = true;
            actionType = 3;
            result = MapApplication.getInstance().getString(R.string.setting_member_status_resume_contract);
        } else if (strBillStatus.equals("3")) {
            // 支払方法変更
            showAction = true;
            actionType = 4;
            result =MapApplication.getInstance().getString(R.string.setting_member_status_pay_change);
        } else if (!strBillStatus.equals("0")) {
            if (BillingUtil.isBillTypeFive()) {
                // 対象外
                showAction = false;
                actionType = 0;
            } else {
                // 対象外
                showAction = false;
                actionType = 0;
            }
        } else {
            String strExpireDate = BillingUtil.getExpireDateText();
            
            if (strExpireDate.equals("")) {
                // 満了日が空の場合は契約
                showAction = true;
                actionType = 1;
                result = MapApplication.getInstance().getString(R.string.setting_member_status_contract);

            } else {
                Date expireDate = CommonUtils.parseDateJapan(strExpireDate, "yyyyMMdd");
                // Today is taken from the server timestamp, not the device clock. It is truncated
                // to the day so that the time of day plays no part in the comparison with the
                // yyyyMMdd expiry date.
                long currentTimeMillis = BillingUtil.getServerTimestamp();

                // If isNotBefore(today, expireDate) is false, bill type five gets no action and
                // every other type gets contract. If it is true, the bill type below decides.
                if (!BillingUtil.isNotBefore(CommonUtils.truncateToDay(new Date(currentTimeMillis)), expireDate)) {
                    if (BillingUtil.isBillTypeFive()) {
                        // 対象外
                        showAction = false;
                        actionType = 0;
                    } else {
                        // 契約
                        showAction = true;
                        actionType = 1;
                        result = MapApplication.getInstance().getString(R.string.setting_member_status_contract);

                    }
                } else {
                    strBillType = BillingUtil.getBillType();
                    // Example: with an expiry date set and isNotBefore true, bill type "2" yields
                    // recontract (2), "0" yields contract (1), and any other type yields no action
                    // with an empty label.
                    if (strBillType.equals("2")) {
                        // 再契約
                        showAction = true;
                        actionType = 2;
                        result =   MapApplication.getInstance().getString(R.string.setting_member_status_recontract);
                    } else if (strBillType.equals("0")) {
                        // 契約
                        showAction = true;
                        actionType = 1;
                        result = MapApplication.getInstance().getString(R.string.setting_member_status_contract);

                    } else {
                        // 対象外
                        showAction = false;
                        actionType = 0;
                    }                    
                }
            }
        }
        return result;
    }

    private int getActionType() {
        return actionType;
    }

    private boolean isShowAction() {
        return showAction;
    }

    private boolean isPresent(String value) {
        // Null, the empty string and the literal text "null" all count as absent. For example, an
        // order id returned as "null" hides its row.
        return value != null && !value.equals("") && !value.equals("null");
    }

    private void showCancellationPage(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("contents", BillingUtil.getDisplayBillStatus(true).toString());
        AccessLogSender.sendLogWithParams("2300_firebase_02_03", params);
        // The script calls the page function only when window defines it, so a page without that
        // function does nothing.
        activity.evaluateJavaScriptFunction("(function(){ if(window.Android_showCancellationPageFromSettingMemberStatus) Android_showCancellationPageFromSettingMemberStatus(); })()");
    }

    private void onContractClick(View v) {
        onContractAction();
    }

    /**
     * App Store支払方法変更ダイアログの表示
     */
    private void showAppStoreDialog() {
        // Any exception here is swallowed, so a failure only means the dialog is not shown.
        try {
            AccessLogSender.sendLogId("2300_firebase_10_01");
            final String message = MapApplication.getInstance().getString(R.string.app_store_pay_change_dialog);
            final String buttonLabel = MapApplication.getInstance().getString(R.string.button_ok_label_app_store_pay_change_dialog);

            // The fragment is handed to the activity before showDialog is called.
            activity.setDialog(AppStorePayChangeDialog.newInstance(message, buttonLabel));
            activity.showDialog();    
        } catch (Exception e) {
        } 
    }	
	
	/**
     * App Store支払方法変更ダイアログ
     */
    public static class AppStorePayChangeDialog extends BaseDialogFragment {

        /** ファクトリー */
        public static AppStorePayChangeDialog newInstance(String message, String buttonLabel) {
            AppStorePayChangeDialog fragment = new AppStorePayChangeDialog();
            // The message and button label travel in the arguments Bundle, which Android keeps
            // when it recreates the fragment.
            Bundle bl = new Bundle();
            bl.putString("message", message);
            bl.putString("okButtonLabel", buttonLabel);
            fragment.setArguments(bl);
            return fragment;
        }

        @Override
        public String getFragmentTag() {
            return "AppStorePayChangeDialogFragment";
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            final AbstractActivity activity = (AbstractActivity) requireActivity();
            // requireActivity and requireArguments throw IllegalStateException if the fragment is
            // detached or has no arguments.
            final Bundle args = requireArguments();

            return new BaseNaviDialog(activity, R.style.MapAppAlertDialogTheme) {
                @Override
                public void buildContent() {
                    LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_ok_layout, null);
                    setView(linearLayout);
                    // Being non-cancelable, the dialog is not closed by back or an outside touch,
                    // so the OK button is the normal way out.
                    AppStorePayChangeDialog.this.setCancelable(false);
                    setTitle(AppStorePayChangeDialog.this.getString(R.string.dialog_title_text_default));
                    TextView txtMsg = (TextView) linearLayout.findViewById(R.id.dialog_message);
                    txtMsg.setText(args.getString("message"));
                    setButton(DialogInterface.BUTTON_POSITIVE,
                            args.getString("okButtonLabel"),
                            (d, w) -> onOkClicked(activity, d, w));
                    setOnCancelListener(d -> onCancelled(activity, d));
                    setOnDismissListener(d -> onDismissed(activity, d));
                }

                private void onOkClicked(AbstractActivity activity, DialogInterface dialog, int which) {
                    // OK, cancel and dismiss each call closeDialog, and only the OK path also
                    // sends a log.
                    AccessLogSender.sendLogId("2300_firebase_10_02");
                    activity.closeDialog();
                }

                private void onCancelled(AbstractActivity activity, DialogInterface dialog) {
                    activity.closeDialog();

                }

                private void onDismissed(AbstractActivity activity, DialogInterface dialog) {
                    activity.closeDialog();
                }
            };
        }
    }
	
	private void onContractAction() {
        Map<String, String> params = new HashMap<>();
        // The label is resolved again here, which refreshes actionType from the current billing
        // state before the dispatch below. The same label is also logged.
        params.put("contents", resolveContractLabel());
        AccessLogSender.sendLogWithParams("2300_firebase_02_04", params);

        // An actionType of 0 matches no branch, so the click only sends the log.
        if (getActionType() == 1) {
            // 「契約」の場合
            activity.evaluateJavaScriptFunction("(function(){ if(window.Android_showAppealPageFromSettingMemberStatus) Android_showAppealPageFromSettingMemberStatus(); })()");
        } else if (getActionType() == 2 || getActionType() == 3) {
            // 「再契約/契約を再開する」の場合
            BillingUtil.openSubscriptionDeeplink(activity);
        }else if (getActionType() == 4) {
            // 「支払方法変更」の場合
            if (BillingUtil.isBillTypeTwo()){
                // A payment change with a bill type that is neither two nor three does nothing
                // beyond the log.
                BillingUtil.openSubscriptionDeeplink(activity);
            } else if (BillingUtil.isBillTypeThree()) {
                // App Store支払方法変更ダイアログの表示
                postAppStoreDialog();
            }
        }
        
    }
	
	private void setRowVisible(TextView title, TextView value, LinearLayout line, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        title.setVisibility(visibility);
        value.setVisibility(visibility);
        line.setVisibility(visibility);
    }
	
	/**
     * (クラスオーバーライド用)メニュー画面生成
     *
     * @param data 前画面で保持したデータ
     * @param bridge ブリッジ
     * @return ビュー
     */
    @Override
    public View createPageView(String data, JsBridge bridge) {
        try {
            // The title comes from string resources. An exception while building yields a null
            // view.
            setTitle2(MapApplication.getInstance().getString(R.string.setting_billing_member_status_title));
            return buildMemberStatusView();
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
	 * App Store支払方法変更ダイアログの表示をポストする
	 */
    private void postAppStoreDialog() {
        // The payment-change dialog is queued through postSafely rather than shown directly from
        // the click handler.
        activity.postSafely(this::showAppStoreDialog);
    }
}
