/*
 * Receives login and Google sign-in results and turns them into screen actions: each interface
 * callback casts its Activity to AbstractActivity and hands it to a public handler. A login
 * success requests member info with the stored session ID. A sign-in success logs the event and
 * requests a login for the email. Errors show a one-button dialog and send an access log. On
 * logout the cached shared_callback value goes either back through PageNavigator or to the page's
 * JavaScript function named callbackName. The choice depends on useJsCallback, which only
 * onProgressChanged sets, so that call must come before the logout for the JavaScript path to be
 * taken.
 */
package app.device;

import app.billing.BillingUtil;
import app.billing.MemberStatusHandler;
import app.selroren.PageNavigator;
import app.signin.SignInCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.auth.LoginAuthenticationException;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseDialogFragment;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseNaviDialog;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogRequests;

public class AuthCallback implements LoginCallback, SignInCallback {
    /**
     * Name of the global JavaScript function called on logout, also passed to MemberStatusHandler;
     * fixed at construction.
     */
    private final String callbackName;
    /**
     * Copied from onProgressChanged's visibility argument and false until then; true sends the
     * logout result to JavaScript, false finishes the page with it.
     */
    private boolean useJsCallback;

    public AuthCallback(String callbackName) {
        this.callbackName = callbackName;
    }

    /**
     * Builds and shows the sign-in error dialog and logs which case occurred; while
     * isDialogSetting reports true, nothing is shown or logged.
     */
    private static void showErrorDialog(final AbstractActivity activity, final String message) {
        // Googleサインインのエラーダイアログを表示する
        if (activity.isDialogSetting()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        String errorMessage;
        final String okLabel;
        String accessLogCode;
        // A null message gives the connection error text, the default OK label and code 07_03. A
        // non-null message gives text built from it, the billing error OK label and code 07_01.
        // The label chosen here later decides which code SignInErrorDialog logs on OK.
        if (message == null) {
            errorMessage = activity.getString(AppResources.string.message_conn_error);
            okLabel = activity.getString(AppResources.string.dialog_ok_button_label_default);
            accessLogCode = "2300_firebase_07_03";
        } else {
            errorMessage = LoginAuthenticator.buildAuthErrorDialog(message);
            okLabel = activity.getString(AppResources.string.button_ok_label_billing_error_dialog);
            accessLogCode = "2300_firebase_07_01";
        }
        activity.setDialog(SignInErrorDialog.newInstance(errorMessage, okLabel));
        activity.showDialog();
        // The log goes out after the dialog is requested, with text built from the same message
        // under contents in both cases.
        params.put("contents", LoginAuthenticator.buildAuthErrorMessage(message));
        AccessLogSender.sendLogWithParams(accessLogCode, params);
    }

    private void postErrorDialog(final AbstractActivity activity, final String message) {
        // エラーダイアログの表示をポストする
        activity.postSafely(() -> showErrorDialog(activity, message));
    }

    @Override
    public void onLogoutComplete(Activity activity) {
        dispatchShareCallback((AbstractActivity) activity);
    }

    @Override
    public void onLoginError(Activity activity, String message) {
        handleError((AbstractActivity) activity, message);
    }

    @Override
    public void onLoginSuccess(Activity activity) {
        startSidRequest((AbstractActivity) activity);
    }

    @Override
    public void onLoginCancel(Activity activity, String message) {
        handleCancel((AbstractActivity) activity, message);
    }

    /**
     * Only stores the flag; it has no effect until the next logout reaches dispatchShareCallback.
     */
    @Override
    public void onProgressChanged(boolean visibility) {
        useJsCallback = visibility;
    }

    @Override
    public void onAuthError(Activity activity, String message) {
        showBillingError((AbstractActivity) activity, message);
    }

    @Override
    public void onAlreadyLoggingIn(Activity activity) {
        stopProgress((AbstractActivity) activity);
    }

    @Override
    public void onSuccess(Activity activity, String actionDisplayName, String email) {
        handleSignInSuccess((AbstractActivity) activity, actionDisplayName, email);
    }

    @Override
    public void onError(Activity activity, Exception e) {
        handleSignInException((AbstractActivity) activity, e);
    }

    @Override
    public void onNetworkCancel(Activity activity) {
        dismissProgress((AbstractActivity) activity);
    }

    public void dismissProgress(AbstractActivity activity) {
        activity.closeProgress(true);
    }

    /**
     * The parameter receives onLoginCancel's message. The toast is always shown, but the history
     * goes back only when that value is non-null.
     */
    public void handleCancel(AbstractActivity activity, String jsessionId) {
        LoginAuthenticator.showForceCancelToast(activity);
        if (jsessionId != null) {
            AbstractActivity.backHistory(activity);
        }
    }

    public void handleSignInException(AbstractActivity activity, Exception e) {

    }

    /**
     * The dialog goes through postSafely, while the progress closes within this call.
     */
    public void handleError(AbstractActivity activity, String message) {
        postErrorDialog(activity, message);
        activity.closeProgress(true);
    }

    /**
     * Non-null text gets a certificate error dialog built from the AA002 variants of the message
     * and logs code 07_01; null text gets only the generic connection error, with no log.
     */
    public void showBillingError(AbstractActivity activity, String authMessage) {
        if (authMessage != null) {
            DialogRequests.postCertNgDialog(activity,
                    LoginAuthenticator.buildAuthErrorDialogAA002(authMessage),
                    MapApplication.getInstance().getString(AppResources.string.button_ok_label_billing_error_dialog));

            Map<String, String> params = new HashMap<>();
            params.put("contents", LoginAuthenticator.buildAuthErrorMessageAA002(authMessage));
            AccessLogSender.sendLogWithParams("2300_firebase_07_01", params);
        } else {
            // authMessageがnullの場合も想定し、エラーダイアログ表示を行う
            DialogHelper.showConnectionError(activity);
        }
    }

    public void stopProgress(AbstractActivity activity) {
        activity.closeProgress(true);
    }

    /**
     * Logs the sign-in success with an empty parameter map, then asks for a session ID for the
     * email.
     */
    public void handleSignInSuccess(AbstractActivity activity, String actionDisplayName, String email) {
        // ====================================================
        // Google認証成功ログ
        // ====================================================
        Map<String, String> params = new HashMap<>();
        AccessLogSender.sendLogWithParams("2300_firebase_09_02", params);
        // ======================================
        // セッションIDを取得する
        // ======================================
        try {
            // If requestLogin throws LoginAuthenticationException, the progress line is skipped
            // and the exception is dropped with no dialog or log.
            LoginAuthenticator.requestLogin(activity, email, activity.getString(AppResources.string.google_sign_in_get_sid_response_default));
            activity.showProgressOnUiThread(null, false);
        } catch (LoginAuthenticationException ignored) {
        }
    }

    /**
     * Does nothing when the activity has no JsBridge action; otherwise the stored session ID and a
     * handler carrying callbackName go to BillingUtil.requestInfo.
     */
    public void startSidRequest(AbstractActivity activity) {
        if (activity.getAction() == null) {
            return;
        }
        /* セッションID */
        String sessionId = LoginAuthenticator.getSessionId();
        MemberStatusHandler handler = new MemberStatusHandler(activity, getCallbackName(), 0, true);
        BillingUtil.requestInfo(activity, sessionId, handler, true, false);
    }

    public void dispatchShareCallback(AbstractActivity activity) {
        JsBridge action = activity.getAction();
        if (action == null) {
            return;
        }
        if (!useJsCallback) {
            // The cached value is read and then set to an empty string, so a later logout on this
            // path does not pass the same value again.
            String sharedCallback = MapApplication.getCacheValue("shared_callback");
            MapApplication.putCacheValue("shared_callback", "");
            PageNavigator.finishWithResult(action, sharedCallback, false);
        } else {
            // This path reads the value without clearing it. A null value becomes the text null
            // through String.valueOf and is then quoted, so the function always receives a string,
            // never a JavaScript null.
            String sharedCallback = MapApplication.getCacheValue("shared_callback");
            // The function is called only if window defines it. For example, callbackName "cb" and
            // value "x" give (function(){ if(window.cb) cb("x"); })(). Every argument is %s, so
            // the locale does not change the output.
            activity.evaluateJavaScriptFunction(String.format(Locale.JAPAN, "(function(){ if(window.%s) %s(%s); })()", callbackName, callbackName, JSONObject.quote(String.valueOf(sharedCallback))));
        }
    }

    @Override
    public String toString() {
        return getClass().getName() + "[AuthenticationCallback = " + callbackName + "]";
    }

    public String getCallbackName() {
        return callbackName;
    }

    // Dialog関連
    public static class SignInErrorDialog extends BaseDialogFragment {
        /**
         * Message and label travel in the arguments Bundle under message and okButtonLabel, which
         * onCreateDialog reads back, so they are kept when the platform recreates the fragment.
         */
        public static SignInErrorDialog newInstance(String message, String okButtonLabel) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            bundle.putString("okButtonLabel", okButtonLabel);
            SignInErrorDialog signInErrorDialog = new SignInErrorDialog();
            signInErrorDialog.setArguments(bundle);
            return signInErrorDialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The host must be an AbstractActivity or the cast throws ClassCastException;
            // requireArguments throws IllegalStateException when no arguments were set.
            final AbstractActivity activity = (AbstractActivity) requireActivity();
            final Bundle arguments = requireArguments();

            // ================================================
            // OKボタンのみのダイアログを作成する
            // ================================================
            return new BaseNaviDialog(activity, AppResources.style.MapAppAlertDialogTheme) {
                // Logs 07_02 when the label equals the billing error OK label, which
                // showErrorDialog uses for a non-null message, and 07_04 otherwise; then closes
                // the dialog through the activity.
                private static void onOkClick(final AbstractActivity activity, final String okLabel, final DialogInterface di, final int which) {
                    Map<String, String> params = new HashMap<>();
                    String accessLogCode;
                    if (activity.getString(AppResources.string.button_ok_label_billing_error_dialog).equals(okLabel)) {
                        accessLogCode = "2300_firebase_07_02";
                    } else {
                        accessLogCode = "2300_firebase_07_04";
                    }
                    AccessLogSender.sendLogWithParams(accessLogCode, params);
                    activity.closeDialog();
                }

                // Cancel and dismiss also route to closeDialog, so the activity is told however
                // the dialog goes away.
                private static void onCancelClose(final AbstractActivity activity, final DialogInterface dialog) {
                    activity.closeDialog();
                }

                private static void onDismissClose(final AbstractActivity activity, final DialogInterface dialog) {
                    activity.closeDialog();
                }

                @Override
                public void buildContent() {
                    /*-----------------------------------------------------------
                        Contentの作成
                    -----------------------------------------------------------*/
                    // レイアウトの取り出し
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(AppResources.layout.dialog_ok_layout, null);
                    // レイアウトの設定
                    setContentView(layout);
                    // バックキーでの終了を禁止
                    setCancelable(false);
                    // タイトルの設定
                    setTitle(SignInErrorDialog.this.getString(AppResources.string.dialog_title_text_default));
                    // メッセージの設定
                    TextView message = layout.findViewById(AppResources.id.dialog_message);
                    // A missing message argument gives null, which TextView shows as empty text.
                    message.setText(arguments.getString("message"));
                    // 各種ハンドラの設定
                    final String okLabel = arguments.getString("okButtonLabel");
                    // The handler captures the same label the button shows, so the log code
                    // follows the text the user pressed.
                    setButton(DialogInterface.BUTTON_POSITIVE, okLabel, (dialog, which) -> onOkClick(activity, okLabel, dialog, which));
                    setOnCancelListener(dialog -> onCancelClose(activity, dialog));
                    setOnDismissListener(dialog -> onDismissClose(activity, dialog));
                }
            };
        }

        @Override
        public String getFragmentTag() {
            return "GoogleSignInGetSidErrorDialogFragment";
        }
    }
}
