/*
 * Runs the subscription cancellation screen. onUnregisterClicked picks one path by billing type:
 * the Google Play subscription deeplink, an App Store notice dialog, an external web page built
 * from the session id, or, when no type matches, a direct billing info request. After an external
 * page has been opened, onResume asks for billing info again. The billing callback finishes the
 * activity on complete, cancel or error. The nested dialog fragment also finishes the activity
 * however it is closed.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.LoginAuthenticator;
import app.billing.BillingCallback;
import app.billing.BillingUtil;
import app.selroren.DeviceActions;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseDialogFragment;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseNaviDialog;

import org.json.JSONObject;

public class CancellationPageActivity extends MenuActivity {
	/**
	 * 外部の解約ページを開いた後にtrueにし、
	 * onResumeで課金情報を再取得する
	 * */
	private boolean externalPageOpened = false;

	@Override
	protected void showProgressOnWebView() {
		showProgressOnUiThread(null, true);
	}

	/**
	 * The menu key, option menu and page-back menu are all switched off for this screen, and
	 * in-activity transitions are disabled by the override below them.
	 */
	@Override
	public boolean isUnsupportedMenuKey() {
		return true;
	}

	@Override
	public boolean isUnsupportedOptionMenu() {
		return true;
	}

	@Override
	public boolean isSupportedPageBackMenu() {
		return false;
	}

	@Override
	public boolean shouldShowProgressOnWebView() {
		return true;
	}

  @Override
  public boolean isSupportedTransitionInActivity() {
    return false;
  }

  private void openPaymentSite() {
		 // The session id is read on the calling thread and captured by the lambda, so the browser
		 // opens later with the value read at click time.
		 final String sessionId =
			 LoginAuthenticator.getSessionId();

		postSafely(
			() -> this.openBrowser(sessionId));
	}

	private void openBrowser(String sessionId) {
		String url =
			BillingUtil.buildUnregisterUrl(sessionId);
		DeviceActions.openWebPage(this, url);
		// Makes the next onResume call startBillingFlow, so billing info is requested again when
		// the user comes back from the browser.
		externalPageOpened = true;
	}

	private void openGooglePlayBilling() {
		BillingUtil.openSubscriptionDeeplink(this);
		externalPageOpened = true;
	}

	private void showAppleUnregisterDialog() {
		// The dialog is posted only when isDialogSetting() returns false; otherwise nothing
		// happens on this tap.
		if (!isDialogSetting()) {
			postSafely(() ->
				showUnregisterDialog()
			);
		}
	}

	private void showUnregisterDialog() {
		// An exception while logging, building or showing the dialog is caught and dropped, and no
		// dialog appears in that case.
		try {
			AccessLogSender.sendLogId("2300_firebase_08_03");
			setDialog(CancellationDialogFragment.newInstance(
					MapApplication.getInstance().getString(AppResources.string.unregister_dialog_for_apple),
					MapApplication.getInstance().getString(AppResources.string.button_ok_label_unregister_billing)
			));
			showDialog();
		} catch (Exception e) {
		}
	}

	public void startBillingFlow() {
		// Every outcome except onStart finishes the activity on the UI thread; the serial number
		// and billing date passed to onComplete are not used here.
		BillingCallback callback = new BillingCallback() {
			private void closeOnCancel() {
				CancellationPageActivity.this.finish();
			}

			private void closeOnError() {
				CancellationPageActivity.this.finish();
			}

			private void closeOnComplete() {
				CancellationPageActivity.this.finish();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(JSONObject serialNumber, Date billingDate) {
					runOnUiThread(this::closeOnComplete);
			}

			@Override
			public void onCancelled() {
				runOnUiThread(this::closeOnCancel);
			}

			@Override
			public void onError(String error) {
				runOnUiThread(this::closeOnError);
			}
		};
    BillingUtil.requestInfo(this, LoginAuthenticator.getSessionId(), callback, true, true);
	}

  public void onUnregisterClicked() {
    // The checks run in order and each matching branch returns, so a type that matches two tests
    // takes the first branch. startBillingFlow runs only when types two, three, one and four all
    // fail. Each branch logs the same event id with its own "contents" value.
    Map params = new HashMap<>();

    if (BillingUtil.isBillTypeTwo()) {
      params.put("contents", "GooglePlay");
      AccessLogSender.sendLogWithParams("2300_firebase_11_01", params);
      openGooglePlayBilling();
      return;
    }
    if (BillingUtil.isBillTypeThree()) {
      params.put("contents", "AppStore");
      AccessLogSender.sendLogWithParams("2300_firebase_11_01", params);
      showAppleUnregisterDialog();
      return;
    }
    if (BillingUtil.isBillTypeOne() || BillingUtil.isBillTypeFour()) {
      params.put("contents", "\u30af\u30ec\u30ab\u30fbd\u6255\u3044");
      AccessLogSender.sendLogWithParams("2300_firebase_11_01", params);
      openPaymentSite();
      return;
    }
    startBillingFlow();
  }

	@Override
	public void onResume() {
		super.onResume();
		// Only openBrowser and openGooglePlayBilling set this flag, so a plain resume without an
		// external page requests nothing.
		if(externalPageOpened) {
			startBillingFlow();
		}
	}

	public static class CancellationDialogFragment
			extends BaseDialogFragment {
		/**
		 * The message and button label are stored in the arguments Bundle, which Android keeps
		 * when it re-creates the fragment; onCreateDialog reads them back from there.
		 */
		public static CancellationDialogFragment newInstance(
				String message, String okButtonLabel) {
			CancellationDialogFragment fragment =
					new CancellationDialogFragment();
			Bundle arguments = new Bundle();
			arguments.putString("message", message);
			arguments.putString(
					"okButtonLabel", okButtonLabel);
			fragment.setArguments(arguments);
			return fragment;
		}

		@Override
		public String getFragmentTag() {
			return "AppleDialogFragment";
		}

		@Override
		public Dialog onCreateDialog(Bundle bundle) {
			final AbstractActivity activity =
					(AbstractActivity) getActivity();
			final Bundle arguments = getArguments();
			BaseNaviDialog dialog =
					new BaseNaviDialog(activity, AppResources.style.MapAppAlertDialogTheme) {
						@Override
						public void buildContent() {
							LinearLayout container =
									(LinearLayout) getLayoutInflater().inflate(
										AppResources.layout.dialog_ok_layout, null);
							setView(container);
							CancellationDialogFragment.this.setCancelable(false);
							setTitle(CancellationDialogFragment.this.getString(
									AppResources.string.dialog_title_text_default));
							((TextView) container.findViewById(AppResources.id.dialog_message))
									.setText(arguments.getString("message"));
							// OK logs an event, then closes the dialog and finishes the activity.
							// The cancel and dismiss listeners below do the same, so any way of
							// leaving the dialog ends the screen.
							setButton(
									DialogInterface.BUTTON_POSITIVE,
									arguments.getString("okButtonLabel"), (d, i) -> {
										AccessLogSender.sendLogId("2300_firebase_08_04");
										activity.closeDialog();
										activity.finish();
									});
							setOnCancelListener((d) -> {
								activity.closeDialog();
								activity.finish();
							});
							setOnDismissListener((d) -> {
								activity.closeDialog();
								activity.finish();
							});
						}
					};
			return dialog;
		}
	}
}
