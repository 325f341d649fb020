/*
 * Turns page-navigation requests from the web layer into page loads, Activity switches and
 * callbacks back to earlier pages. openHref applies a one-second debounce and then posts
 * navigateHref to the UI thread. openNextUrl handles a "nextURL" JSON request, which nextUrlType
 * sorts into absolute, relative or CGI. navigateHref merges the activity's local values with the
 * URL and parameter JSON. Either way, the request ends in one of three places: a handler message
 * to the activity, an async load through LoaderCallback, or a document save that a background
 * thread waits on before loading. finishActivityWith, setResultAndFinish and handleCallbackResult
 * walk the PageHistory backwards to deliver callback values, and the billing helpers build URLs
 * that go through openHref. The shared state includes MapApplication's cache keys
 * "handler_arg_html" and "tran_data", MapApplication.forceFlag, bridge.hrefStartMsec and the
 * activity-local "web_view_flg".
 */
package app.selroren;

import androidx.loader.content.Loader;
import app.billing2.BillingManager;
import app.billing2.BillingWebBridge;
import app.billing2.PurchaseQueryCallback;
import app.billing.BillingUtil;
import app.billing.GooglePlayBillingHandler;
import app.device.LoginAuthenticator;
import app.net.HttpRequester;
import compat.PackageChecker;
import loader.async.AsyncDataLoader;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.CancellationPageActivity;
import net.quabeto.zenrin.nw.android2.app.ContractActivity;
import net.quabeto.zenrin.nw.android2.app.CustomWebView;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.MenuActivity;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.PageHistory;
import net.quabeto.zenrin.nw.android2.app.WizardActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.auth.LoginActivity;
import net.quabeto.zenrin.nw.android2.app.auth.LogoutActivity;
import net.quabeto.zenrin.nw.android2.app.PageRequest;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.DataNode;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;
import net.quabeto.zenrin.nw.android2.util.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page navigation logic.
 * Handles href and Activity transition logic.
 */
public abstract class PageNavigator {

	/**
	 * navigateHref strips these keys from the cloned activity-local values before it adds the URL
	 * and parameter JSON, so a key in this list is never inherited from an earlier page. The same
	 * key passed explicitly in the new request is kept.
	 */
	public static final String[] reservedParams = new String[] {
		"progressbar",
		"progress_message",
		"finish",
		"finish_all",
		"support_zoom",
		"transition_type",
		"is_rootactivity",
		"content_nocache",
		"cancelable",
		"is_topmenu",
		"aka_enable",
		"basepointlocal_lat",
		"basepointlocal_lng",
		"basepointlocal_lng",
		"basepointlocal_extension",
		"is_opened_dialog",
		"connection_error_callback",
		"connection_cancel_callback",
		"requestCode",
		"pin_info"
	};

	/**
	 * Load a page safely in the UI thread.
	 * If already in UI thread, calls startPageLoader directly;
	 * otherwise posts loadPageInUi via activity.postSafely.
	 */
	private static void loadPageSafely(String url, JsBridge bridge,
			HashMap params, int id) {
		// The activity is read straight from the bridge's mActivity field. With no activity, the
		// load is dropped without any notice to the caller.
		AbstractActivity activity = bridge.mActivity;
		if ( activity==null ) return;

		// The loader is restarted on the UI thread. Calls from worker threads, such as the
		// save-wait threads below, are posted through postSafely instead.
		if ( CommonUtils.isUiThread() ) {
			startPageLoader( url, activity, bridge, params, id );
		} else {
			activity.postSafely(() -> loadPageInUi( url, activity, bridge, params, id ));
		}
	}

	/**
	 * Start async page load using LoaderCallback.
	 */
	private static void startPageLoader(String url,
			AbstractActivity activity, JsBridge bridge,
			HashMap params, int id) {
		LoaderManager loaderManager = activity.getSupportLoaderManager();
		// Loader id 20 is used for every page load, so restartLoader replaces any load with that
		// id that is still running. Only the newest request delivers a result.
		loaderManager.restartLoader(20, null,
				new LoaderCallback(bridge, url, params, id));
	}

	/**
	 * Callback for AsyncDataLoader: fetches page content and starts transition.
	 */
	private static class LoaderCallback
			implements LoaderManager.LoaderCallbacks, AsyncDataLoader.OnLoadFinishedListener {

		/**
		 * These fields hold the request for the loader's lifetime. mId is the transition id that
		 * is echoed back as arg1 of the handler message.
		 */
		private JsBridge mBridge;
		private String   mUrl;
		private HashMap  mParams;
		private int      mId;

		LoaderCallback(JsBridge bridge, String url, HashMap params, int id) {
			mBridge  = bridge;
			mUrl     = url;
			mParams  = params;
			mId      = id;
		}

		/**
		 * Treats null and "" alike as a failed fetch, so both lead to the error page.
		 */
		private boolean isBlank(String str) {
			if(null == str) return true;
			if(str.equals("")) return true;
			return false;
		}

		/**
		 * Reached through onLoadFinished on the UI side, and only releases the loader. The page
		 * itself is dispatched from onLoadError.
		 */
		public void onLoadSuccess(Loader loader, String data) {
			AbstractActivity activity = mBridge.getActivity();
			if ( activity==null ) return;
			LoaderManager loaderManager = activity.getSupportLoaderManager();
			if ( loaderManager==null ) return;
			loaderManager.destroyLoader( loader.getId() );
		}

		/**
		 * Reached from onLoadFinishedInBackGround for every finished fetch, whether or not an
		 * exception is given. It stores the fetched text where the activity's handler expects it
		 * and then sends the transition message.
		 */
		public void onLoadError(Loader loader, String data, Exception e){
			Message msg = Message.obtain();
			msg.arg1 = mId;
			Bundle b = new Bundle();
			AbstractActivity activity = mBridge.getActivity();
			if ( activity==null ) return;
			// The cancel flag is read and removed at once, so a user cancel silences exactly one
			// finishing load.
			String cancel_flag = activity.getActivityLocal("progress_bar_cancel_flag");
			activity.removeActivityLocalImmediately("progress_bar_cancel_flag");
			if("1".equals(cancel_flag)){ //フラグが立っていたらキャンセル処理扱いとする
				return;
			}
			// For id 2, the text goes to "handler_arg_html" when the caller set web_view_flg to
			// "true", and to "tran_data" otherwise. The flag is then cleared for the next load.
			if(mId == 2) {
				if (activity.getActivityLocal("web_view_flg").equals("true")) {
					MapApplication.putCacheValue("handler_arg_html", (data!=null)?data:"");
				} else {
					MapApplication.putCacheValue("tran_data", (data!=null)?data:"");
				}
				activity.removeActivityLocal("web_view_flg");
			} else if(mId == 5) {
				// For id 5, the text goes to a JS-side local value, matching waitForSaveAndLoad,
				// which loads with id 5.
				mBridge.js_setLocalImmediately( "handler_arg_html_data", (data!=null)?data:"" );
			}
			// A blank result replaces the content with the activity's error HTML file name. Navi
			// and map transitions instead close the progress, show the connection-error dialog and
			// send no message.
			if(isBlank(data)) {
				MapApplication.putCacheValue("handler_arg_html", AbstractActivity.getErrorHTMLFileName(mBridge.getActivity()));
				mBridge.js_setLocal("handler_arg_html_page", AbstractActivity.getErrorHTMLFileName(mBridge.getActivity()));
				String transition = (String)mParams.get("transition_type");
				if("navi".equals(transition)||"map".equals(transition)){
					ActivityViewUtils.closeBridgeProgress(mBridge);
					net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper.showConnectionErrorWithCallback(activity, null);
					return;
				}
			}
			// innerres "1" marks content fetched through the loader, whereas loadTarget's
			// absolute-URL case sends "0".
			b.putString("url", mUrl);
			b.putSerializable("params", mParams);
			b.putString("innerres", String.valueOf(1));

			msg.setData(b);
			activity.sendMessageSync( msg );
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			// Creates a string loader for mUrl with mParams and starts it immediately, with this
			// object as its finish listener.
			AsyncDataLoader loader =
					new AsyncDataLoader.StringDataLoader(mUrl, mParams);
			loader.setListener(this);
			loader.start();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			// The loader delivers a String, so the result is cast before it is passed on.
			onLoadSuccess( loader, (String)data );
		}
		@Override
		public void onLoadFinishedInBackGround(Loader loader, Object data, Exception e){
			// Background completion, with or without an exception, always goes to onLoadError,
			// which does the dispatch.
			onLoadError( loader, (String)data , e);
		}
		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * Put serializable parameters into message bundle.
	 */
	private static void putParams(Bundle bundle, HashMap params) {
		// HashMap is Serializable, so the whole parameter map travels in the bundle under
		// "params".
		bundle.putSerializable("params", params);
	}

	/**
	 * Open the cancellation page.
	 * If the current Activity has no valid JsBridge, does nothing.
	 *
	 * @param activity Current Activity
	 */
	public static void openCancellationPage(AbstractActivity activity) {
		// Builds a nextURL-style object, {"url": cancellation URL}, plus parameters that show a
		// cancelable progress bar and set transition_type "cancellation", and then routes both
		// through openHref. Any JSONException abandons the request silently.
		if (activity == null) return;
		try {
			JSONObject nextUrlObj = new JSONObject();
			nextUrlObj.put("url", buildCancellationUrl());

			JSONObject paramObj = new JSONObject();
			paramObj.put("onPageFinishCloseProgress", "0");
			paramObj.put("progressbar", true);
			paramObj.put("cancelable", true);
			paramObj.put("transition_type", "cancellation");

			// An activity without a bridge opens nothing.
			JsBridge bridge = activity.getAction();
			if (bridge != null) {
				openHref(bridge, nextUrlObj.toString(), paramObj.toString());
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Query purchase registration state asynchronously, then navigate to the appropriate page.
	 * If no purchase is found: navigate to the payment appeal screen, or register directly when billingTest is set.
	 * If a purchase is found: register it.
	 * If the query fails: show an error dialog to the user.
	 *
	 * @param activity    Current Activity
	 * @param redirect    Path of the payment appeal page
	 * @param origin      Access origin
	 * @param callbackFn  JS callback function name
	 * @param billingTest true takes the direct-registration branch when no purchase is found
	 * @see BillingManager#queryPurchaseAsync
	 */
	public static void queryPurchaseAndOpen(AbstractActivity activity, String redirect,
			String origin, String callbackFn, boolean billingTest) {
		if (activity == null) return;

		// Closes any open dialog and clears its open flag before the query, so the later error
		// dialog or page transition is not blocked by DialogHelper's open-dialog check.
		activity.closeDialog();
		DialogHelper.clearDialogOpenFlag(activity);
		activity.showProgressOnUiThread(null, false);

		BillingManager.getInstance().queryPurchaseAsync(new PurchaseQueryCallback() {
			@Override
			public void onPurchase(com.android.billingclient.api.Purchase purchase) {
				// A null purchase means the query found nothing registered.
				if (purchase == null) {
					// No purchase: billingTest takes the direct-registration path
					if (billingTest) {
						JSONObject params = new JSONObject();
						try {
							params.put("method", origin);
							params.put("origin", origin);
						} catch (JSONException e) {
						}
						// In test mode, registration starts directly, with origin used for both
						// "method" and "origin".
						BillingWebBridge.registerPurchaseWithCallback(activity, params.toString(), callbackFn);
					} else {
						JSONObject logParams = new JSONObject();
						try {
							logParams.put("origin", origin);
							// The "paid_offer" event is logged with the origin before the appeal
							// page opens. A JSON error skips the log, but the page still opens.
							FirebaseEventLogger.logEventJson("paid_offer", logParams.toString());
						} catch (JSONException e) {
						}
						// No purchase: navigate to payment appeal screen
						openPaidAppealPage(activity, redirect, origin, callbackFn);
					}
				} else {
					// Purchase found: register it and handle the result via callback
					String purchaseToken = purchase.getPurchaseToken();
					// The purchase token goes to both the result handler and the registration
					// request. The registration uses the current login session id.
					GooglePlayBillingHandler handler = new GooglePlayBillingHandler(
							activity, purchaseToken, origin, callbackFn);
					BillingUtil.requestRegister(
							activity,
							LoginAuthenticator.getSessionId(),
							purchaseToken,
							handler,
							true);
				}
			}

			@Override
			public void onError(int responseCode) {
				// The progress is closed here, but the dialog is posted, because this callback may
				// run off the UI thread.
				activity.closeProgress(true);
				activity.postSafely(() -> showErrorDialog(activity, responseCode));
			}

			@Override
			public void onCancel() {
				// no-op
			}

			// Does nothing when a dialog is already being set, so repeated errors do not stack
			// dialogs.
			private static void showErrorDialog(AbstractActivity activity, int responseCode) {
				if (activity.isDialogSetting()) {
					return;
				}
				String message;
				// Codes -1, -2 and 3 pick dedicated messages, and any other code uses the generic
				// one. For example, code 3 selects the play-error string.
				switch (responseCode) {
					case -1:
						message = activity.getString(
								AppResources.string.message_google_play_billing_query_purchase_error_dialog_service_error);
						break;
					case -2:
					case 3:
						message = activity.getString(
								AppResources.string.message_google_play_billing_query_purchase_error_dialog_play_error);
						break;
					default:
						message = activity.getString(
								AppResources.string.message_google_play_billing_query_purchase_error_dialog_other_error);
						break;
				}
				// The response code is passed as text to the message's format placeholder. For
				// example, -2 is formatted as "-2".
				String errorMessage = String.format(Locale.JAPAN, message, responseCode + "");
				activity.setDialog(BillingErrorDialog.newInstance(errorMessage));
				activity.showDialog();

				Map<String, String> dialogLogs = new HashMap<>();
				dialogLogs.put("contents", responseCode + "");
				// The response code is also logged under "contents" after the dialog is shown.
				AccessLogSender.sendLogWithParams("2300_firebase_14_01", dialogLogs);
			}
		});
	}

	/**
	 * Open the payment appeal page.
	 *
	 * @param activity    Current Activity
	 * @param redirect    Path of the payment appeal page
	 * @param origin      Access origin
	 * @param callbackFn  JS callback function name
	 */
	private static void openPaidAppealPage(AbstractActivity activity, String redirect,
			String origin, String callbackFn) {
		try {
			// The appeal URL is wrapped as {"url": ...}, so navigateHref splits off its query
			// string into the page parameters.
			JSONObject nextUrlObj = new JSONObject();
			nextUrlObj.put("url", buildPaidAppealUrl(redirect, origin));

			JSONObject paramObj = new JSONObject();
			// The same JS function handles both connection errors and user cancels for this page.
			paramObj.put("connection_error_callback", "onErrorShowPaidAppealPage");
			paramObj.put("connection_cancel_callback", "onErrorShowPaidAppealPage");
			paramObj.put("onPageFinishCloseProgress", "0");
			paramObj.put("cancelable", true);
			paramObj.put("transition_type", "contract");
			// navigateHref turns "callback_function" into a kind-1 callback on the current history
			// entry, so callbackFn runs when the appeal page finishes.
			paramObj.put("callback_function", callbackFn);

			JsBridge bridge = activity.getAction();
			if (bridge != null) {
				openHref(bridge, nextUrlObj.toString(), paramObj.toString());
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Parse parameters for the utility function
	 * @param str Parameter string
	 * @return <key,value> map
	 */
	private static HashMap parseParams(String str) {
		// Each value is read with getString, which gives nested objects as their JSON text.
		// isBraceJson then detects that text and recurses, so {"nextURL":{"url":"a.html"}} becomes
		// a map whose "nextURL" entry is itself a map holding "url" = "a.html".
		HashMap map = new HashMap();
		try {
			JSONObject json = new JSONObject(str);
			Iterator<String> keys = json.keys();
			while ( keys.hasNext() ) {
				String key = keys.next();
				if ( ResourceLoader.isBraceJson( json.getString(key) ) ){
					map.put(key, parseParams(json.getString(key)));
				} else {
					map.put(key, json.getString(key));
				}
			}
		} catch (Exception e) {
		}
		// On any parse error, the entries read so far are returned, and an unparsable string gives
		// an empty map.
		return map;
	}

	public static class BillingErrorDialog extends net.quabeto.zenrin.nw.android2.app.dialog.BaseDialogFragment {
		/**
		 * The message is kept in the fragment arguments, which is how onCreateDialog later reads
		 * it back.
		 */
		public static BillingErrorDialog newInstance(String message) {
			BillingErrorDialog fragment = new BillingErrorDialog();
			Bundle args = new Bundle();
			args.putString("message", message);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public String getFragmentTag() {
			// A fixed tag identifies this dialog fragment to the base dialog class.
			return "GooglePlayBillingQueryPurchaseErrorDialogFragment";
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AbstractActivity activity = (AbstractActivity) this.requireActivity();
			Bundle args = this.requireArguments();
			// The dialog body is built in buildContent from the OK layout, with the stored message
			// placed in its dialog_message view.
			return new net.quabeto.zenrin.nw.android2.app.dialog.BaseNaviDialog(activity, AppResources.style.MapAppAlertDialogTheme) {
				@Override
				public void buildContent() {
					LayoutInflater inflater = this.getLayoutInflater();
					LinearLayout layout = (LinearLayout)inflater.inflate(AppResources.layout.dialog_ok_layout, null);
					this.setView(layout);
					// Back-press cancelling is turned off, so the OK button is the user's way out.
					BillingErrorDialog.this.setCancelable(false);
					this.setTitle(BillingErrorDialog.this.getString(AppResources.string.dialog_title_text_default));
					TextView messageText = layout.findViewById(AppResources.id.dialog_message);
					messageText.setText(args.getString("message"));
					// Button id -1 is DialogInterface.BUTTON_POSITIVE.
					this.setButton(-1, activity.getString(AppResources.string.button_ok_label_billing_error_dialog), (dialog, which) -> onOkClick(activity, dialog, which));
					this.setOnCancelListener((dialog) -> onCancelDialog(activity, dialog));
					this.setOnDismissListener((dialog) -> onDismissDialog(activity, dialog));
				}
				// OK logs a second event with an empty parameter map and then asks the activity to
				// close its dialog.
				private static void onOkClick(AbstractActivity activity, DialogInterface dialog, int which) {
					Map<String, String> dialogLogs = new HashMap<>();
					AccessLogSender.sendLogWithParams("2300_firebase_14_02", dialogLogs);
					activity.closeDialog();
				}
				// Cancel and dismiss both close the activity's dialog as well, so the activity's
				// dialog state is cleared however the dialog goes away.
				private static void onCancelDialog(AbstractActivity activity, DialogInterface dialog) {
					activity.closeDialog();
				}
				private static void onDismissDialog(AbstractActivity activity, DialogInterface dialog) {
					activity.closeDialog();
				}
			};
		}
	}

	/**
	 * These are read from string resources during class initialization, so MapApplication's
	 * instance must exist before this class is first used.
	 */
	private static final String paidAppealHost = MapApplication.getInstance().getString(AppResources.string.paid_appeal_host);
	private static final String paidAppealHostTest = MapApplication.getInstance().getString(AppResources.string.paid_appeal_host_test);

	private static final String cancellationHost = MapApplication.getInstance().getString(AppResources.string.cancellation_host);
	private static final String cancellationHostTest = MapApplication.getInstance().getString(AppResources.string.cancellation_host_test);
	private static final String cancellationPath = MapApplication.getInstance().getString(AppResources.string.cancellation_path);

	private static String buildPaidAppealUrl(String redirect, String logOrigin) {
		// The parts are joined as given. For example, redirect "/appeal" and origin "menu" give
		// host + "/appeal?logMethod=web&origin=menu".
		return paidAppealHost  + redirect + "?logMethod=web&origin=" + logOrigin;
	}

	private static String buildCancellationUrl() {
		String url = cancellationHost + cancellationPath;
		String insertDate = BillingUtil.getInsertDate();
		// Keeps the first eight characters of the insert date. A shorter string makes substring
		// throw.
		insertDate = insertDate.substring(0, 8);
		String bill_type = BillingUtil.getDisplayBillType();
		String expireDate = BillingUtil.getDisplayExpireDate();
		// The literal text "null" for the expiry date is sent as an empty value.
		if(expireDate.equals("null"))
		expireDate = "";
		// The three values are appended in the order insert_date, bill_type, expire_date.
		url = HttpRequester.appendParam(url, "insert_date", insertDate);
		url = HttpRequester.appendParam(url, "bill_type", bill_type);
		url = HttpRequester.appendParam(url, "expire_date", expireDate);
		return url;
	}

	/**
	 * Get the target URL type based on nextURL.
	 * @param jn JSON object
	 * @return -1:invalid / 0:absolute URL / 1:relative URL / 2:CGI
	 */
	private static int nextUrlType(JSONObject jn) {
		try {
			// Needs a "nextURL" object with a "url" key, or the result is -1. When "url" is its
			// only key, a relative URL gives 1, an absolute URL with a top-level "cgi" key gives
			// 2, and any other absolute URL gives 0.
			if ( jn.has("nextURL") ) {
				if ( jn.getJSONObject("nextURL").has("url") ) {
					String url = jn.getJSONObject("nextURL").getString("url");
					// With extra keys in "nextURL", only a relative URL is accepted, as 1, and an
					// absolute one falls through to -1.
					if ( jn.getJSONObject("nextURL").length()==1 ) {
						if ( Uri.parse(url).isRelative() ) {
							return 1;
						} else if ( jn.has("cgi") ) {
							return 2;
						} else {
							return 0;
						}
					} else if ( Uri.parse(url).isRelative() ) {
						return 1;
					}
				}
			}
		} catch (Exception e) {}
		// Any JSON or parsing exception also gives -1, which makes openNextUrl ignore the request.
		return -1;
	}


	/**
	 * Handle JS callback result on the activity side.
	 *
	 * @param activity Current Activity
	 * @param intent Result Intent
	 */
	public static void handleCallbackResult(AbstractActivity activity, Intent intent) {

		// A finished child Activity without result data changes nothing.
		if (intent == null) return;

		// Menu activities show a non-cancelable progress while the callback reloads or evaluates.
		if ( activity.isMenuActivityOrSubClass() ) {
			activity.showProgress(null, false);
		}

		PageHistory ch = null;
		PageRequest cr = null;
		boolean isWeb2Callback = false;
		int depth = 0;

		// Walks the history from the newest entry, popping entries until one with a callback is
		// found. depth counts the pops.
		ch = activity.getActivityState();
		while ( ch != null ) {

			cr = ch.getCurrent();
			if (cr == null)
				break;

			// The child's "callback" extra becomes the value of the first callback found, at any
			// depth.
			if (cr.callback != null) {
				cr.callback.value = intent.getStringExtra("callback");

				// A callback on the current entry runs in place: kind 1 calls a JS function and
				// kind 2 opens another page.
				if ( depth == 0 ) {
					isWeb2Callback = true;

					switch ( cr.callback.kind ) {
					// The call is guarded by window.%s, so a missing function is skipped. For
					// example, target "onDone" with value ok gives (function(){ if(window.onDone)
					// onDone("ok"); })().
					case 1:
						// JS function
						activity.evaluateJavaScriptFunction(
							String.format(
								Locale.JAPAN,
								"(function(){ if(window.%s) %s(%s); })()",
								cr.callback.target,
								cr.callback.target,
								toJsStringLiteral(cr.callback.value)
							)
						);
						break;
					case 2:
						// JS Href
						try {
							// The target is the stored parameter JSON, and the callback value's
							// keys are merged over it, so a key in the value replaces the stored
							// one before openNextUrl runs.
							JSONObject paramObj = new JSONObject(cr.callback.target);
							JSONObject callbackObj = new JSONObject(cr.callback.value);
							Iterator<String> keys = callbackObj.keys();
							while(keys.hasNext()){
								String key = keys.next();
								paramObj.put(key, callbackObj.get(key));
							}

							openNextUrl(activity.getAction(), paramObj.toString());
						} catch (Exception e) {}
						break;
					// An unknown kind counts as no callback, so the result can still be propagated
					// to the parent below.
					default:
						isWeb2Callback = false;
						break;
					}

					// Only this isMember kind-1 callback with that exact value passes kind 999 to
					// setCallback. Every other case passes 0.
					if ("isMember".equals(cr.callback.target) && cr.callback.kind == 1 && "sync_touroku_rireki_top_pre".equals(cr.callback.value)) {
						activity.setCallback(null, 999);
					} else {
						activity.setCallback(null, 0);
					}
					break;
				}

				// Reload the page of an earlier history entry
				if ( cr.callback.target != null || cr.callback.kind != 999 ) {
					if ( cr.pageParam != null ) {
						activity.releaseResourceAndloadHtmlContent( cr.pageParam, activity.getWebView(), false );
						activity.setClearTranData( cr.tranData );
					}
					isWeb2Callback = true;
					break;
				}
			}
			// Entries without a callback are popped and the walk moves one level back. At depth
			// above 0, so are entries whose callback has a null target and kind 999.
			ch.pop( activity.getAction() );
			depth++;
		}

		// The result is forwarded to the parent only when no callback was handled, the child asked
		// for recursive propagation, and this is not the root map activity. The forwarded call
		// asks for recursion again, so the result can climb several Activities.
		boolean setResult = intent.getBooleanExtra( "callbackResultSetRecursive", false );
		if ( isWeb2Callback == false && setResult && activity.isRootMapActivity() ==false ) {
			// no callback
			setResultAndFinish( activity, intent.getStringExtra("callback"), true );
		}
	}

	/**
	 * Quote a value as a JavaScript string literal.
	 *
	 * @param value Value to quote
	 * @return JavaScript string literal
	 */
	private static String toJsStringLiteral(String value) {
		// JSONObject.quote escapes quotes, backslashes and control characters. U+2028 and U+2029
		// are escaped as well because JavaScript can treat them as line terminators inside a
		// literal. A null value becomes the string "null".
		return JSONObject.quote(String.valueOf(value))
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}

	/**
	 * Open the page given by the "nextURL" object of a JSON string.
	 * @param bridge JsBridge to proceed the request
	 * @param url JSON string holding "nextURL" and the page parameters
	 */
	public static void openNextUrl(JsBridge bridge, String url) {

		// A missing bridge or activity, or a string that is empty or not JSON-like, makes the call
		// return without effect.
		if ( bridge == null ) return;

		try {
			AbstractActivity activity = bridge.getActivity();
			if ( activity==null )   return;

			// The isJsonLike check runs before the JSONObject constructor.
			if( url == null || url.equals("") || !ResourceLoader.isJsonLike(url) ) {
				return;
			}

			JSONObject jn = new JSONObject( url );
			// Requests that nextUrlType rejects stop here before any state changes.
			int url_type = nextUrlType(jn);

			if ( url_type == -1 ) return;
			String nextURL =
					jn.getJSONObject( "nextURL" ).getString( "url" );
			// Relative URLs are resolved by prefixing the application's base URL.
			if ( Uri.parse(nextURL).isRelative() ) {
				nextURL =  MapApplication.getBaseUrl().concat(nextURL);
			}
			final String fNextURL = nextURL;

			// Every top-level key is copied as text, with nested objects kept as JSON strings.
			// This flat map is what the handler message carries.
			HashMap nextUrlParams = new HashMap();
			Iterator<String> keys = jn.keys();
			while ( keys.hasNext() ) {
				String key = keys.next();
				nextUrlParams.put(key, jn.getString(key));
			}

			// Defaults the cancel callback so a cancelled fetch still reaches the page's JS.
			if(!nextUrlParams.containsKey("connection_cancel_callback")){
				nextUrlParams.put("connection_cancel_callback","onCancelGettingPage");
			}
			// The parsed copy keeps nested objects as maps, so loadTarget can read "nextURL" and
			// "cgi" as HashMaps.
			final HashMap params = parseParams(url);

			// The transition id is 2 by default and 5 from menu activities. A true finish_all
			// forces 2. A finish_all value that getBoolean cannot read throws, and the outer catch
			// drops the request.
			int next_transation_type = 2;
			if(activity.isMenuActivityOrSubClass()) next_transation_type = 5;

			// A menu activity with id 5 saves its document before loading, while id 2 loads
			// directly.
			if ( jn.has("finish_all") && jn.getBoolean("finish_all") ) {
				next_transation_type = 2;
			}
			final int fNext_transation_type = next_transation_type;

			// Do nothing while a dialog is shown
			boolean isOpenedDialog = net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper.isDialogOpened(activity);
			// While a dialog is open, the request is refused and the page's
			// onCancelHrefForOpeningDialog is called so it can recover.
			if ( isOpenedDialog ) {
				activity.unlockMapUI();
				bridge.js_function("if(window.onCancelHrefForOpeningDialog) onCancelHrefForOpeningDialog();");
				return;
			}

			// When forceFlag is already true the request is dropped. It is raised here before the
			// post, so a second request arriving meanwhile is also dropped.
			if ( MapApplication.forceFlag )
				return;
			MapApplication.forceFlag = true;

			// The remaining steps, setting callbacks, showing progress and loading, run on the UI
			// thread.
			bridge.postSafely(new Runnable() {
					@Override
					public void run() {
						try {

							// Set callback function for the transition
							if ( jn.has("callback_function") ) {
								// callback_function takes precedence over callback_href when both
								// are present.
								activity.setCallback( jn.getString("callback_function"), 1 );
							} else if ( jn.has("callback_href") ) {
								activity.setCallback( jn.getString("callback_href"),     2 );
							}

							// Progress is shown when "progressbar" is absent or parses as true,
							// and is skipped only for an explicit non-true value. cancelable
							// defaults to true.
							if ( params.containsKey("progressbar") ) {
								if ( Boolean.parseBoolean((String)params.get("progressbar")) ) {
									String msg = "";
									if ( params.containsKey("progress_message") ) {
										msg = (String)params.get("progress_message");
									}
									boolean cancelable = true;
									if ( params.containsKey("cancelable") ) {
										cancelable = Boolean.parseBoolean( (String)params.get("cancelable") );
									}
									activity.showProgress( msg, cancelable );
								}
							} else {
									String msg = "";
									if ( params.containsKey("progress_message") ) {
										msg = (String)params.get("progress_message");
									}
								boolean cancelable = true;
									if ( params.containsKey("cancelable") ) {
										cancelable = Boolean.parseBoolean( (String)params.get("cancelable") );
									}
									activity.showProgress( msg, cancelable );
							}

							// A menu transition, id 5, saves the current document first, and every
							// other transition loads at once.
							if ( fNext_transation_type == 5 ) {
								saveDocumentAndWait();
							} else {
								loadTarget();
							}
						} catch (Exception e) {
							activity.closeProgress(true);
						}
					}

					private void loadTarget() {
						// Without a handler on the activity, nothing is sent.
						if(activity.getHandlerOrNull()==null) return;
						switch( url_type ) {
						case 0:
							{
								// An absolute URL is sent to the activity as is, with innerres
								// "0". The shared cache keys are cleared first so the next page
								// does not pick up stale content.
								Message msg = Message.obtain();
								msg.arg1 = fNext_transation_type;
								Bundle b = new Bundle();
								// These resets happen before sendMessageSync, so the handler sees
								// the cleared values.
								MapApplication.putCacheValue("tran_data", null);
								MapApplication.putCacheValue("handler_arg_html", null);
								bridge.js_setLocal("handler_arg_html_page", null);
								b.putString("url", fNextURL);
								b.putString("innerres",	String.valueOf(0) );
								putParams(b, nextUrlParams);
								msg.setData(b);
								activity.sendMessageSync( msg );
							}
							break;
						case 1:
							{
								// For a relative URL, session parameters and the nextURL map's
								// entries are appended to its "url" before the base URL is
								// prefixed.
								String targetUrl = null;
								HashMap nextURL;
								nextURL = (HashMap)params.get( "nextURL" );
								if ( nextURL != null ) {
									targetUrl =  HttpRequester.appendSessionParams( (String)nextURL.get("url") , nextURL);
								}
								targetUrl = MapApplication.getBaseUrl().concat(targetUrl);
								// Non-local URLs go to another Activity, and local ones are
								// fetched through the loader with the same transition id.
								if ( tryOpenInActivity(bridge, targetUrl, params, nextUrlParams) ) {
									return;
								} else {
									loadPageSafely(targetUrl, bridge, nextUrlParams, fNext_transation_type);
								}
							}
							break;
						case 2:
							{
								String targetUrl = null;
								// For a CGI request, the "cgi" map's url and data are fetched. The
								// nextURL page is recorded as "handler_arg_html", and as the JS
								// local "handler_arg_html_page", before the fetch.
								HashMap cgi  = (HashMap)params.get( "cgi" );
								if ( cgi != null ) {
									targetUrl = HttpRequester.appendSessionAndData( (String)cgi.get("url"), cgi );
								}
								// The nextURL is stored before the CGI request goes out.
								MapApplication.putCacheValue("handler_arg_html", fNextURL);
								bridge.js_setLocal("handler_arg_html_page",      fNextURL);
								targetUrl = MapApplication.getBaseUrl().concat(targetUrl);
								if ( tryOpenInActivity(bridge, targetUrl, params, nextUrlParams) ){
									return;
								} else {
									loadPageSafely(targetUrl, bridge, nextUrlParams, fNext_transation_type);
								}
							}
							break;
						}
					}

					private void saveDocumentAndWait() {
						try {
							// Only the string "true" for content_nocache counts as 1.
							final int content_nocache =
									(params.containsKey("content_nocache") && params.get("content_nocache").equals("true")) ? 1 : 0;

							PageHistory ch = activity.getActivityState();
							if ( ch == null )
								return;

							// The script copies every window global whose name is "$" followed by
							// letters, digits or underscores, saving it without the "$". For
							// example, window.$user is stored as vars.user.
							StringBuilder js = new StringBuilder();
							js
								.append("(function(){")
								.append("var savedata\t= {vars: {}, inner_html: ''};")
								.append("var regex\t\t= /^(\\$[A-Za-z0-9_]+)/m;")
								.append("var vname\t\t= \"\";")
								.append("for(var v in window){")
								.append("\tif( !(vname = regex.exec(String(v))) ) continue;")
								.append("\tsavedata.vars[ vname[1].substring(1) ] = window[ vname[1] ];")
								.append("}")
								;

							// Unless caching is off, the innerHTML of the "contents" element is
							// saved as well. A missing element is only traced.
							if (content_nocache == 0) {
								js.append("var obj = document.getElementById('contents');");
								js.append("if(obj){savedata.inner_html = obj.innerHTML;");
								js.append("}else{ Android.js_traceln('not found !! [div->contents]'); }");
							}
							js
								.append("Android.js_saveDocument( savedata ? JSON.stringify(savedata) : null);")
								.append("})()")
								;
							// The request parameters are attached to the web view's tag as
							// "href.args".
							DataNode tag = (DataNode) activity.getWebView().getTag();
							tag.put("href.args", params);

							bridge.js_function(js.toString());

							// The wait runs on its own thread so the UI thread stays free to run
							// the save script.
							new Thread(
								() -> {
									try {
										PageRequest cr = ch.getCurrent();
										if ( cr == null )
											return;

										// Polls every 50 ms until the current history entry's
										// saved flag becomes true. The entry is the one current
										// when the thread starts.
										while( cr.saved==false ) {
											Thread.sleep( 50 );
										}

										// Runs off the UI thread, so loadPageSafely posts the
										// loader start back to the UI thread.
										loadTarget();

									} catch (Exception e) {}
								},
								"waitSaveDocument2"
							).start();
						} catch (Exception e) {
						}
					}
				}
			);
		} catch (Exception e) {
		}
	}

	/**
	 * Try to open the URL in a new Activity.
	 * A local URL is not opened in another Activity.
	 * @param bridge JsBridge to proceed the request
	 * @param url URL to open
	 * @param params full HashMap related to URI
	 * @param nextUrlParams HashMap only related to nextUrl
	 * @return	true if the navigation will be proceeded in another Activity.
	 */
	private static boolean tryOpenInActivity(JsBridge bridge, String url, HashMap params, HashMap nextUrlParams) {
		// Without an activity, the caller falls back to loading in place.
		AbstractActivity activity = bridge.getActivity();
		if ( activity== null ) return false;

		// Any URL that UrlUtil.isLocalUrl accepts gives false, whatever the other terms are.
		if (
				(
					UrlUtil.isLocalUrl( url )
					&& !params.containsKey("transition_type")
					&& activity.isSupportedTransitionInActivity()
					&& (
						!params.containsKey("finish_all")
						|| !params.get("finish_all").equals("true")
					)
				)
			|| UrlUtil.isLocalUrl( url )
		) {
			return false;
		}
		// Non-local URLs are handed to the activity as message arg1 6 with the nextURL parameters,
		// and true tells the caller the load continues elsewhere.
		Message msg = new Message();
		msg.arg1 = 6;
		Bundle b = new Bundle();
		b.putString("url", url);
		putParams(b, nextUrlParams);
		msg.setData(b);
		activity.sendMessageSync( msg );
		return true;
	}

	/**
	 * Check if the specified package is installed.
	 *
	 * @param packageName Package name to check
	 * @return true if the package is installed
	 */
	public static boolean isAppInstalled(String packageName) {
		// Any Throwable during the lookup, including an unknown package, gives false.
		boolean installed = false;
		try {
			PackageManager pm = MapApplication.getInstance().getPackageManager();
			// The package counts as installed when a PackageInfo comes back for it.
			if (PackageChecker.getPackageInfo(pm, packageName,
					20511L) != null) {
				installed = true;
			}
		} catch (Throwable e) {
		}
		return installed;
	}

	/**
	 * Set screen-specific parameters as extras of the destination Intent.
	 *
	 * @param fragmentTag Destination screen type (e.g. "map", "navi")
	 * @param params      Parsed parameter map from URL JSON
	 * @param intent      Intent to which extras are added
	 */
	public static void putScreenExtras(String fragmentTag, HashMap params, Intent intent) {
		// Only "navi" and "map" add extras. A null or other tag leaves the Intent unchanged.
		if (fragmentTag == null) return;
		if (fragmentTag.equals("navi")) {
			intent.putExtra("naviid",
					(String)params.get("naviid"));
			intent.putExtra("start",
					(String)params.get("navimode"));
			// sx becomes "lon" and sy becomes "lat". For example, sx "100" and sy "200" give lon
			// 100 and lat 200. If either fails to parse, neither is put.
			String sx = (String)params.get("sx");
			String sy = (String)params.get("sy");
			if ( sx != null && sy != null ) {
				try {
					int x = Integer.parseInt(sx);
					int y = Integer.parseInt(sy);
					intent.putExtra("lon", x);
					intent.putExtra("lat", y);
				} catch (NumberFormatException e) {}
				// From the parameters, the level is taken only when both coordinates were given.
				String sz = (String)params.get("sz");
				if ( sz != null ) {
					try {
						int z = Integer.parseInt(sz);
						intent.putExtra("level", z);
					} catch (NumberFormatException e) {}
				}
			} else {
				// Without parameter coordinates, the stored decrypted values are used. The stored
				// level applies here even if the coordinates are missing.
				sx = SecureStorage.getDecryptedValue("sx");
				sy = SecureStorage.getDecryptedValue("sy");
				String sz = SecureStorage.getDecryptedValue("sz");
				if ( sx != null && sy != null ) {
					try {
						int x = Integer.parseInt(sx);
						int y = Integer.parseInt(sy);
						intent.putExtra("lon", x);
						intent.putExtra("lat", y);
					} catch (NumberFormatException e) {}
				}
				if ( sz != null ) {
					try {
						int z = Integer.parseInt(sz);
						intent.putExtra("level", z);
					} catch (NumberFormatException e) {}
				}
			}
		} else if (fragmentTag.equals("map")) {
			// lat and lng are put only as a parsed pair. Non-numeric text skips both.
			String lat = (String)params.get("lat");
			String lng = (String)params.get("lng");
			if ( lat != null && lng != null ) {
				try {
					int lt = Integer.parseInt(lat);
					int lg = Integer.parseInt(lng);
					intent.putExtra("lat", lt);
					intent.putExtra("lon", lg);
				} catch (NumberFormatException e) {}
			}
			String scale = (String)params.get("scale");
			if ( scale != null ) {
				try {
					int mscale = Integer.parseInt(scale);
					intent.putExtra("scale", mscale);
				} catch (NumberFormatException e) {}
			}
			// Boolean.parseBoolean turns any text other than "true", in any case, into false.
			if ( params.containsKey("extension") ) {
				String ext = (String)params.get("extension");
				boolean extension = Boolean.parseBoolean(ext);
				intent.putExtra("extension", extension);
			}
			String level = (String)params.get("level");
			if ( level != null ) {
				try {
					int mlevel = Integer.parseInt(level);
					intent.putExtra("level", mlevel);
				} catch (NumberFormatException e) {}
			}

			if ( params.containsKey("pin_info") ) {
				String pin_info = (String)params.get("pin_info");
				intent.putExtra("pin_info", pin_info);
			}

			if ( params.containsKey("pin_enable") ) {
				String pin_enable = (String)params.get("pin_enable");
				boolean pin_flg = Boolean.parseBoolean(pin_enable);
				intent.putExtra("pin_enable", pin_flg);
			}

			if ( params.containsKey("set_address_enable") ) {
				String addr_enable = (String)params.get("set_address_enable");
				boolean addr_flg = Boolean.parseBoolean(addr_enable);
				intent.putExtra("set_address_enable", addr_flg);
			}

			// aka_enable is passed on as text, unlike the boolean pin and address flags.
			if ( params.containsKey("aka_enable") ) {
				String aka_enable = (String)params.get("aka_enable");
				intent.putExtra("aka_enable", aka_enable);
			}

			String angle = (String)params.get("angle");
			if ( angle != null ) {
				try {
					int mangle = Integer.parseInt(angle);
					intent.putExtra("angle", mangle);
				} catch (NumberFormatException e) {}
			}
		}
	}

	/**
	 * Set callback result and finish current Activity.
	 *
	 * @param activity Current Activity
	 * @param callback Callback parameter string
	 * @param recursive true to propagate to parent Activity
	 */
	public static void setResultAndFinish(Activity activity, String callback, boolean recursive) {
		// Result code 10001 carries the "callback" and "callbackResultSetRecursive" extras, the
		// keys that handleCallbackResult reads.
		Intent result = new Intent();
		result.putExtra("callback", callback);
		result.putExtra("callbackResultSetRecursive", recursive);
		// The result is set before finish so that it reaches the parent.
		activity.setResult(10001, result);
		activity.finish();
	}

	/**
	 * Finish current Activity with result.
	 *
	 * @param bridge JsBridge instance
	 * @param callback Callback parameter string
	 * @param result true to propagate to parent Activity
	 */
	public static void finishWithResult(final JsBridge bridge,
			final String callback, final boolean result) {
		// A bridge without an activity ends nothing.
		AbstractActivity activity = bridge.getActivity();
		if(activity==null) return;
		// Finishing is posted so it runs on the UI thread.
		bridge.postSafely(() -> finishActivityWith(activity, callback, result, bridge));
	}

	/**
	 * Resolve Activity class from target name.
	 *
	 * @param target Activity target name (e.g. "map", "navi", "cancellation")
	 * @return Corresponding Activity class
	 */
	public static Class activityClassFor(String target) {
		// A null or unknown name falls back to MenuActivity. For example, "wizard" gives
		// WizardActivity and "foo" gives MenuActivity.
		Class cls = MenuActivity.class;
		if (target != null) {
			switch (target) {
			case "navi":
				cls = NaviActivity.class;
				break;
			case "map":
				cls = MapActivity.class;
				break;
			case "login":
				cls = LoginActivity.class;
				break;
			case "logout":
				cls = LogoutActivity.class;
				break;
			case "contract":
				cls = ContractActivity.class;
				break;
			case "wizard":
				cls = WizardActivity.class;
				break;
			case "cancellation":
				cls = CancellationPageActivity.class;
				break;
			}
		}
		return cls;
	}

	/**
	 * Finish the current Activity and process callback if possible.
	 * If no earlier page with a callback can be restored, finish with result.
	 *
	 * @param activity Current Activity
	 * @param callback Callback parameter string
	 * @param result true to propagate to parent Activity
	 * @param bridge JsBridge instance
	 */
	private static void finishActivityWith(AbstractActivity activity, String callback,
			boolean result, JsBridge bridge) {
		try {
			// A null web view throws here, and the exception is swallowed without finishing.
			CustomWebView wv = activity.getWebView();
			// Finish at once unless this is a menu activity with a not overridden WebView URL
			if ( wv.urlOverridden || !activity.isMenuActivityOrSubClass() ) {
				// Non-menu activities, and menu activities whose WebView URL was overridden,
				// finish with the result at once.
				setResultAndFinish( activity, callback, result );
				return;
			}
			// With no history, the activity stays open.
			PageHistory ch = activity.getActivityState();
			if ( ch == null ) return;
			PageRequest cr = null;
			// The current page is popped first, so the search starts from the previous entry.
			ch.pop(bridge);
			while (true) {
				cr = ch.getCurrent();
				if ( cr == null )
					break;
				// The first earlier entry with a kind 1 or 2 callback receives the value, and its
				// page is reloaded in this activity instead of finishing.
				if ( cr.callback != null && ( cr.callback.kind==1 || cr.callback.kind==2 ) ) {
					cr.callback.value = callback;
					activity.showProgress(null, false);
					activity.releaseResourceAndloadHtmlContent( cr.pageParam, wv, true );
					activity.setClearTranData( cr.tranData );
					break;
				}
				ch.pop(bridge);
			}
			// If the whole history was popped without a match, the activity finishes and the
			// result goes to the parent.
			if ( cr == null ) {
				setResultAndFinish( activity, callback, result );
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Start the page loader; posted to the UI thread by loadPageSafely.
	 *
	 * @param url Target URL
	 * @param activity Current Activity
	 * @param bridge JsBridge instance
	 * @param params HashMap of page params
	 * @param id Page transition type id
	 */
	private static void loadPageInUi(String url, AbstractActivity activity,
			JsBridge bridge, HashMap params, int id) {
		// Runs on the UI thread, where restartLoader must be called.
		startPageLoader(url, activity, bridge, params, id);
	}

	/**
	 * Extract URL parameters from a URL string and put them into both maps.
	 *
	 * @param nextUrlParams HashMap receiving the query parameters
	 * @param params HashMap also receiving the query parameters
	 * @param str URL potentially containing query parameters
	 * @return str with query params stripped
	 */
	private static String splitUrlParams(HashMap nextUrlParams, HashMap params, String str) {
		// Only a URL with exactly one "?" is split, and any other URL comes back unchanged.
		String[] firstSplit = str.split( "\\?" );
		if ( firstSplit.length == 2 ) {
			str = firstSplit[0];
			String[] paramSplit = firstSplit[1].split( "&" );
			for (String param : paramSplit ) {
				String[] keyAndValue = param.split( "=" );
				// Only pairs with exactly one "=" are kept, and values are not decoded. For
				// example, "page.html?id=3&x&a=b=c" returns "page.html" with only id=3 added. Both
				// maps get the same entries, so the order of the two map arguments makes no
				// difference.
				if( keyAndValue.length == 2 ) {
					nextUrlParams.put( keyAndValue[0], keyAndValue[1] );
					params.put( keyAndValue[0], keyAndValue[1] );
				}
			}
		}
		return str;
	}

	/**
	 * Execute an href requested from JS.
	 * @param bridge JsBridge to proceed the request
	 * @param url  JSON string holding the target URL, or the URL itself
	 * @param param JSON string of the page parameters
	 */
	public static void openHref(JsBridge bridge, String url, String param) {

		// A missing activity ignores the request.
		AbstractActivity activity = bridge.getActivity();
		if ( activity==null )   return;

		// A request within 1000 ms of the previous accepted one is dropped. For example, a start
		// at 5000 ms drops a call at 5600 ms but accepts one at 6200 ms. A value of 0 means
		// nothing has started yet.
		if( bridge.hrefStartMsec > 0 &&
				( Clock.elapsedRealtime() - bridge.hrefStartMsec < 1000  ) ) {
			return;
		}

		// Ignore if dialog is shown
		boolean isOpenedDialog = net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper.isDialogOpened(activity);
		// The dialog check comes before the timestamp is taken, so a refused request does not
		// start a debounce window.
		if ( isOpenedDialog ) {
			activity.unlockMapUI();
			bridge.js_function("if(window.onCancelHrefForOpeningDialog) onCancelHrefForOpeningDialog();");
			return;
		}

		final String final_param = param;
		final String final_url = url;

		// Marks this request as the latest accepted one for the debounce check.
		bridge.hrefStartMsec = Clock.elapsedRealtime();

		// The rest of the work runs on the UI thread.
		bridge.postSafely(() -> navigateHref(activity, final_param, final_url, bridge));
	}

	/**
	 * Execute href on UI thread.
	 * The page is opened from a local resource, in a new Activity, or in place
	 * after the current document has been saved.
	 *
	 * @param activity Current Activity
	 * @param param JSON string of the page parameters
	 * @param url JSON string holding the target URL, or the URL itself
	 * @param bridge JsBridge instance
	 */
	private static void navigateHref(AbstractActivity activity, String param, String url, JsBridge bridge) {

		final String final_param = param;

		HashMap params = null;
		HashMap nextUrlParams = new HashMap();
		try {
			// A shallow copy of the activity's local values is used, so the removals below leave
			// the activity's own map untouched. A failure here abandons the request.
			HashMap temp = activity.getLocal();
			if ( temp ==null ) temp = new HashMap();
			params = (HashMap)temp.clone();
		} catch (Exception e) {
			return;
		}

		// is_history starts at 2, an in-place load after saving, and becomes 6 below when a new
		// Activity is needed.
		int is_history = 2;
		boolean research = false;
		try {

			if (ResourceLoader.isBraceJson(final_param))
			{
				JSONObject input = null;
				if ( final_param != null ) {
					input = new JSONObject( final_param );
				}
				if ( input != null ) {
					// Only the string "true" clears the inherited values. A JSON boolean true is a
					// Boolean and does not equal the string.
					if ( input.has("finish_all") ) {
						boolean flag =
								( input.get("finish_all").equals("true") )
									? true
									: false;
						if ( flag ) {
							params = new HashMap(); // clean up params
						}
					}
					// research accepts both a boolean and the text "true", since its value goes
					// through toString.
					if ( input.has("research") ) {
						research = Boolean.parseBoolean(input.get("research").toString());
					}
				}
			}
		}
		catch (Exception e) {}

		// content_nocache is read before the reserved keys are removed, because it is one of them.
		final boolean content_nocache = (params.containsKey("content_nocache") && ( ((String)params.get("content_nocache")).equals("true") ) ) ? true : false;

		// Drop reserved parameters inherited from the local values
		Iterator<String> keys;
		// Only inherited values are stripped here. Reserved keys supplied by this request are
		// added afterwards and are kept.
		for (String key : reservedParams) {
			if ( params.containsKey(key) ) {
				params.remove(key);
			}
		}

		// Split the target URL from its parameters
		String nextUrl = null;
		String targetUrl = "";
		// In JSON form, "url" is the target and every other key is copied into both maps as a page
		// parameter.
		if ( ResourceLoader.isBraceJson(url) ) {
			try {
				JSONObject p = new JSONObject( url );
				keys = p.keys();
				while( keys.hasNext() ) {
					String key = keys.next();
					if ( key.equals("url") ) {
						targetUrl = p.getString(key);
						// Query parameters of the target URL join both maps, and the bare path is
						// kept as nextUrl.
						nextUrl = splitUrlParams(params, nextUrlParams, targetUrl);
						targetUrl = nextUrl;
					} else {
						params.put( key, p.getString(key) );
						nextUrlParams.put( key, p.getString(key) );
					}
				}
				// Session parameters and the collected nextURL parameters are appended to the
				// path.
				targetUrl = HttpRequester.appendSessionAndParams(targetUrl, nextUrlParams);
			}
			catch (Exception e) {}

		} else {
			// A plain URL string is split and rebuilt the same way.
			nextUrl = splitUrlParams(params, nextUrlParams, url);
			targetUrl = HttpRequester.appendSessionAndParams(nextUrl, nextUrlParams);
		}

		// Set call back function
		try {
			// From the parameter JSON, callback_function registers a kind-1 callback and
			// callback_href a kind-2 callback on the current history entry. Every other key goes
			// into params only.
			JSONObject param_a = (final_param != null && ResourceLoader.isBraceJson(final_param )) ? new JSONObject(final_param) : null;
			if ( param_a != null ) {
				keys = param_a.keys();
				while( keys.hasNext() ) {
					String key = keys.next();
					switch ( key ) {
						case "callback_function":
							String jsFunctionOfHrefCallbackInHysteresis = param_a.getString( key );
							activity.setCallback( (jsFunctionOfHrefCallbackInHysteresis), 1 );
							break;
						case "callback_href":
							String jhrefOfHrefCallbackInHysteresis = param_a.getString( key );
							activity.setCallback( (jhrefOfHrefCallbackInHysteresis),     2 );
							break;
						default:
							params.put( key, param_a.getString( key ) );
							break;
					}
				}
			}
		} catch (Exception e) {}
		// Defaults the cancel callback so a cancelled fetch still reaches the page's JS.
		if ( ! params.containsKey("connection_cancel_callback") ) {
			params.put( "connection_cancel_callback", "onCancelGettingPage" );
		}
		// finish=true is moved to the JS-side local value and kept out of the page parameters.
		if (params.containsKey("finish") && ((String) params.get("finish")).equals("true")) {
			bridge.js_setLocal("finish", "true");
			params.remove("finish");
		}

		// Show progress
		boolean ignoreProgress = false;

		// Progress is skipped only for an explicit progressbar value other than "true".
		if ( params.containsKey("progressbar") ) {
			ignoreProgress =
					( Boolean.parseBoolean((String)params.get("progressbar")) )
							? false
							: true;
		}

		// Relative targets are resolved against the base URL before the local check.
		String next_url_abs = (Uri.parse(targetUrl).isRelative())?MapApplication.getBaseUrl().concat(targetUrl):targetUrl;
		// Unless research is set, a non-local URL, an explicit transition_type, or an activity
		// without in-activity transitions switches to id 6.
		if ( research == false
				&& (
					UrlUtil.isLocalUrl( next_url_abs ) == false
					|| params.containsKey("transition_type")
					|| activity.isSupportedTransitionInActivity() == false
					) ) {
			is_history = 6;
		}


		// Local resource URI
		if(ResourceLoader.isLocalUri(nextUrl)) {
			// Local Android loader
			if ( is_history == 6 && ResourceLoader.isAndroidResUri( nextUrl ) ) {
				// Android resource URIs that need a new Activity are sent with id 6. Any other
				// local URI is read from resources into "handler_arg_html" and sent with id 2.
				// Both paths return before any progress is shown.
				Message msg = Message.obtain();
				msg.arg1 = 6;
				Bundle b = new Bundle();
				b.putString("url", nextUrl);
				b.putSerializable("params", params);
				msg.setData(b);
				activity.sendMessageSync( msg );
				return;
			} else {
				// The resource text is cached under "handler_arg_html" before the message is sent.
				Message msg = Message.obtain();
					msg.arg1 = 2;
					Bundle b = new Bundle();
					MapApplication.putCacheValue("handler_arg_html", ResourceLoader.loadResourceText( activity, nextUrl ));
					b.putString("url", nextUrl);
					b.putSerializable("params", params);
					msg.setData(b);
					activity.sendMessageSync( msg );
				return;
			}
		}

		// From here on, progress is shown with a null message unless progress_message is given,
		// and cancelable defaults to true.
		if ( ! ignoreProgress ) {
			String msg = null;
			if ( params.containsKey("progress_message") ) {
				msg = (String)params.get("progress_message");
			}
			boolean cancelable = true;
			if ( params.containsKey("cancelable") ) {
				cancelable = Boolean.parseBoolean( (String)params.get("cancelable") );
			}
			activity.showProgress(msg, cancelable);
		}

		// A new-Activity request, or finish_all "true", skips the document save.
		if ( is_history == 6 || (params.containsKey("finish_all") && ((String) params.get("finish_all")).equals("true") )) {
			// A local URL is loaded in place, any other opens a new Activity
			if( UrlUtil.isLocalUrl( next_url_abs ) ) {
				// A local URL is fetched with id 2. web_view_flg makes LoaderCallback store the
				// text in "handler_arg_html" instead of "tran_data".
				activity.setActivityLocalImmediately("web_view_flg","true");
				loadPageSafely(next_url_abs, bridge, params, 2);
				return;
			}
			// A non-local URL goes to the activity as message arg1 6 with the absolute URL and
			// params.
			Message msg = Message.obtain();
			msg.arg1 = 6;
			Bundle b = new Bundle();
			b.putString("url", next_url_abs);
			b.putSerializable("params", params);
			msg.setData(b);
			activity.sendMessageSync( msg );
			return;
		}

		final String fNextUrl = next_url_abs;
		final HashMap fParams = params;

		// Save document
		try {
			// Without history there is nowhere to save the document, so navigation stops.
			PageHistory ch = activity.getActivityState();
			if ( ch == null )
				return;

			StringBuilder js = new StringBuilder();
			// The script is the same save script that openNextUrl runs, and its result is reported
			// through Android.js_saveDocument.
			js
				.append("(function(){")
				.append("var savedata\t= {vars: {}, inner_html: ''};")
				.append("var regex\t\t= /^(\\$[A-Za-z0-9_]+)/m;")
				.append("var vname\t\t= \"\";")
				.append("for(var v in window){")
				.append("\tif( !(vname = regex.exec(String(v))) ) continue;")
				.append("\tsavedata.vars[ vname[1].substring(1) ] = window[ vname[1] ];")
				.append("}")
				;

			if (content_nocache == false) {
				js.append("var obj = document.getElementById('contents');");
				js.append("if(obj){savedata.inner_html = obj.innerHTML;");
				js.append("}else{ Android.js_traceln('not found !! [div->contents]'); }");
			}
			js
				.append("Android.js_saveDocument( savedata ? JSON.stringify(savedata) : null);")
				.append("})()")
				;
			// The request parameters are kept on the web view's tag as "href.args".
			DataNode e = (DataNode) activity.getWebView().getTag();
			e.put("href.args", params);

			bridge.js_function(js.toString());

			// The wait runs on a named background thread so the UI thread can execute the save
			// script.
			new Thread(
				() -> waitForSaveAndLoad(ch, activity, bridge, fNextUrl, fParams),
				"waitSaveDocument1"
			).start();

		} catch (Exception e) {}
	}

	/**
	 * Wait for document save to complete, then dispatch the next page via the UI thread.
	 *
	 * @param ch PageHistory for navigation
	 * @param activity Current Activity
	 * @param bridge JsBridge instance
	 * @param fNextUrl Final target URL
	 * @param fParams Final params HashMap
	 */
	private static void waitForSaveAndLoad(PageHistory ch, AbstractActivity activity,
			JsBridge bridge, String fNextUrl, HashMap fParams) {
		// The entry is taken once, so the entry current at start is the one watched.
		PageRequest cr = ch.getCurrent();
		if ( cr == null )
			return;

		// Wait on background
		try {
			// Polls every 50 ms until the current history entry reports it was saved.
			while( cr.saved==false ) {
				Thread.sleep( 50 );
			}

			// Any running transition thread is stopped before the next page loads.
			activity.stopThreadTrans();

			// On map activities, the address and present-position bubbles are cleared unless an
			// address was set into them.
			if(bridge.isMapActivity()){
				if(bridge.js_isSetAddressToAddressFukidasi() == false){
					bridge.js_clearAddressFukidasi();
				}
				if(bridge.js_isSetAddressToPresentFukidasi() == false){
					bridge.js_clearPresentPosFukidasi();
				}
			}
			// web_view_flg is set to "true" before the load with id 5. Loads with id 5 store their
			// text in the JS local "handler_arg_html_data".
			activity.setActivityLocalImmediately("web_view_flg","true");
			// This runs off the UI thread, so loadPageSafely posts the loader start.
			loadPageSafely(fNextUrl, bridge, fParams, 5);

		} catch (Exception e) {}
	}

}
