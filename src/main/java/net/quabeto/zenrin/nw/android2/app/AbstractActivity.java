package net.quabeto.zenrin.nw.android2.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.selroren.ActivityViewUtils;
import app.selroren.PageNavigator;
import app.selroren.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.activity.PowerSavingModeReleasePermissionActivity;
import net.quabeto.zenrin.nw.android2.app.activity.TransparentRequestPermissionUIActivity;
import net.quabeto.zenrin.nw.android2.app.dialog.BaseDialogFragment;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogRequests;
import net.quabeto.zenrin.nw.android2.util.DataNode;

import org.json.JSONObject;

/**
 * Base of every screen activity. It hosts the main CustomWebView (tag "webview_main", inside the
 * LinearLayout tagged "LinearLayoutMain"), owns the JsBridge registered with it under
 * R.string.js_interface, keeps the page history and the activity-local values, and shows the
 * progress and the dialog fragments. Page transitions arrive as Messages through sendMessageSync:
 * arg1 2 and 6 open a new activity, 5 loads the next page in place, 4 shows a fatal error.
 */
public abstract class AbstractActivity extends AppCompatActivity implements ActivityHost {

	/** Marks the activities whose initialisation waits for the app start (map and menu screens). */
	public interface ActivityInitMarker {
	}

	/** Request codes of other apps started from a dialog (speech input 64/65, location settings 200). */
	private static final int[] OTHER_APP_REQUEST_CODES = {64, 65, 200};
	private static final int REQUEST_PERMISSION_UI = 500;
	private static final int REQUEST_PERMISSION_SCRIPT = 501;

	/** The activity in front; setScreenKeepOn acts on it. */
	private static volatile AbstractActivity sForeground = null;

	protected JsBridge mJsBridge;

	private CustomWebView mWebView;
	private PageHistory mActivityState;
	private volatile Handler mHandler;
	private final HashMap<String, String> mActivityLocal = new HashMap<String, String>();
	private String mTranData = "";
	private View mSubView;
	private final HashMap mSubViewOnClickListeners = new HashMap();
	private ArrayList mOptionMenu = new ArrayList();
	private volatile BaseDialogFragment mDialog;
	private volatile boolean mPendingDialog;
	private volatile Dialog mProgress;
	private volatile Thread mTransThread;
	private String mPermissionCallbackJson;
	private String mScriptPermissionCallback;
	private volatile boolean mForeground;
	private volatile boolean mResumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapApplication.getInstance().updateDensityForActivity(this);
		ActivityStack.getInstance().register(this);
		mHandler = new Handler(Looper.getMainLooper(), msg -> {
			handleTransitionMessage(msg);
			return true;
		});
		initializeActivity(savedInstanceState);
		// A subclass that set its own layout (the map screens) keeps the page's web view in the
		// window, hidden behind its views, so scripts still find "webview_main".
		if (mWebView != null && mWebView.getParent() instanceof ViewGroup
				&& ((View) mWebView.getParent()).getParent() == null) {
			View main = (View) mWebView.getParent();
			main.setVisibility(View.GONE);
			((ViewGroup) findViewById(android.R.id.content)).addView(main, 0);
		}
	}

	/**
	 * Builds the web screen: the main web view with its bridge, the first page from the intent
	 * ("url", "zdc_params") and the cached handler HTML ("handler_arg_html"), and the transfer data
	 * cached as "tran_data". Subclasses call this first and then add their own views.
	 */
	protected void initializeActivity(Bundle savedInstanceState) {
		mActivityState = new PageHistory(this);
		mJsBridge = new JsBridge(this);
		mWebView = new CustomWebView(this);
		mWebView.addJavascriptInterface(mJsBridge, getString(AppResources.string.js_interface));

		LinearLayout main = new LinearLayout(this);
		main.setTag(new DataNode("LinearLayoutMain"));
		main.setOrientation(LinearLayout.VERTICAL);
		main.addView(mWebView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(main);

		String tran = MapApplication.getCacheValue("tran_data");
		MapApplication.removeCacheValue("tran_data");
		setClearTranData(tran);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		HashMap params = (HashMap) intent.getSerializableExtra("zdc_params");
		String html = MapApplication.getCacheValue("handler_arg_html");
		MapApplication.removeCacheValue("handler_arg_html");
		if (url == null && html == null) {
			return;
		}
		mActivityState.pushPage(mJsBridge, url, params, tran);
		if (html != null && html.length() > 0 && html.indexOf('<') < 0) {
			// A page name or URL (such as the error page) instead of its HTML.
			html = ResourceLoader.loadResourceText(this, html);
		}
		if (html != null && html.length() > 0) {
			releaseResourceAndloadHtmlContent(html, mWebView, false);
		} else if (url != null) {
			mWebView.urlOverridden = true;
			mWebView.loadUrl(url);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mForeground = true;
		sForeground = this;
		if (mPendingDialog) {
			showDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		sForeground = this;
		NaviNotificationController.self().onActivityResumed();
		MapApplication.checkPermissionChange();
	}

	@Override
	protected void onPause() {
		mResumed = false;
		NaviNotificationController.self().onActivityPaused(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		mForeground = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		stopThreadTrans();
		closeProgress(false);
		mHandler = null;
		ActivityStack.getInstance().unregister(this);
		if (sForeground == this) {
			sForeground = null;
		}
		if (mWebView != null) {
			cleanWebView(mWebView, true);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PERMISSION_UI) {
			onPermissionUIResult(resultCode);
		} else if (data != null) {
			PageNavigator.handleCallbackResult(this, data);
		}
	}

	// ----- back key -----

	@Override
	public void onBackPressed() {
		executeOnBackPressed();
	}

	/** Back key: unsupported keys are dropped; the pre-handler may consume it, else the main one runs. */
	protected void executeOnBackPressed() {
		if (isUnsupportedBackKey()) {
			return;
		}
		if (handleBackKeyEventPre()) {
			return;
		}
		handleBackKeyEventMain();
	}

	/** @return true when the key was consumed. An open progress takes the key. */
	protected boolean handleBackKeyEventPre() {
		return mProgress != null && mProgress.isShowing();
	}

	protected void handleBackKeyEventMain() {
		pageBack();
	}

	public boolean isUnsupportedBackKey() {
		return false;
	}

	public boolean isUnsupportedMenuKey() {
		return true;
	}

	public boolean isUnsupportedOptionMenu() {
		return true;
	}

	public boolean isSupportedPageBackMenu() {
		return false;
	}

	public boolean isSupportedTransitionInActivity() {
		return false;
	}

	protected boolean canSetRotationLock() {
		return true;
	}

	public void showToastUnsupportedMenuKey() {
		Toast.makeText(this, getString(AppResources.string.app_name), Toast.LENGTH_SHORT).show();
	}

	// ----- page history -----

	/**
	 * Steps back one page: the previous page's HTML is loaded again with its transfer data, or the
	 * activity finishes when this is its first page.
	 */
	public void pageBack() {
		PageHistory history = mActivityState;
		if (history == null || !history.isEnabled() || history.getCount() <= 1) {
			setResult(RESULT_CANCELED, new Intent());
			finish();
			return;
		}
		history.pop(mJsBridge);
		PageRequest request = history.getCurrent();
		if (request == null || request.pageParam == null) {
			finish();
			return;
		}
		releaseResourceAndloadHtmlContent(request.pageParam, mWebView, true);
		setClearTranData(request.tranData);
	}

	public static void backHistory(AbstractActivity activity) {
		if (activity == null) {
			return;
		}
		activity.postSafely(activity::pageBack);
	}

	/** Goes back to the first page of this activity. */
	public static void backMenuHistory(final AbstractActivity activity) {
		if (activity == null) {
			return;
		}
		activity.postSafely(() -> {
			PageHistory history = activity.getActivityState();
			if (history == null) {
				return;
			}
			while (history.getCount() > 2) {
				history.pop(activity.getAction());
			}
			activity.pageBack();
		});
	}

	public static String getErrorHTMLFileName(AbstractActivity activity) {
		return MapApplication.getInstance().getString(AppResources.string.error_page);
	}

	public PageHistory getActivityState() {
		return mActivityState;
	}

	/** Sets the callback of the current page: kind 1 a JS function, 2 an href JSON. */
	public void setCallback(String target, int kind) {
		if (mActivityState != null && mActivityState.getCurrent() != null) {
			mActivityState.setAnchor(target, kind);
		}
	}

	public String getTranData() {
		return mTranData;
	}

	public void setClearTranData(String tranData) {
		mTranData = tranData == null ? "" : tranData;
		if (mActivityState != null && mActivityState.getCurrent() != null) {
			mActivityState.getCurrent().tranData = mTranData;
		}
	}

	public HashMap getLocal() {
		return mActivityState == null ? null : mActivityState.getJavaVariables();
	}

	public void setLocal(HashMap local) {
		if (mActivityState != null) {
			mActivityState.setJavaVariables(local);
		}
	}

	// ----- activity-local values -----

	/** @return the value, or "" when unset. */
	public String getActivityLocal(String key) {
		synchronized (mActivityLocal) {
			String value = mActivityLocal.get(key);
			return value == null ? "" : value;
		}
	}

	public String getActivityLocalAll() {
		synchronized (mActivityLocal) {
			return new JSONObject(mActivityLocal).toString();
		}
	}

	public void setActivityLocal(final String key, final String value) {
		postSafely(() -> setActivityLocalImmediately(key, value));
	}

	public void setActivityLocalImmediately(String key, String value) {
		synchronized (mActivityLocal) {
			mActivityLocal.put(key, value);
		}
	}

	/** Replaces every value with those of a JSON object. */
	public void setActivityLocalAll(String json) {
		try {
			JSONObject object = new JSONObject(json);
			synchronized (mActivityLocal) {
				mActivityLocal.clear();
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					mActivityLocal.put(key, object.getString(key));
				}
			}
		} catch (Exception e) {
		}
	}

	public void removeActivityLocal(final String key) {
		postSafely(() -> removeActivityLocalImmediately(key));
	}

	public void removeActivityLocalImmediately(String key) {
		synchronized (mActivityLocal) {
			mActivityLocal.remove(key);
		}
	}

	// ----- threads -----

	public Handler getHandlerOrNull() {
		return isFinishing() ? null : mHandler;
	}

	/** Runs the task on the UI thread unless the activity is gone; its exceptions are dropped. */
	public void postSafely(Runnable task) {
		postDelayedSafely(task, 0L);
	}

	public void postDelayedSafely(final Runnable task, long delayMillis) {
		Handler handler = mHandler;
		if (handler == null) {
			return;
		}
		handler.postDelayed(() -> {
			if (mHandler == null) {
				return;
			}
			try {
				task.run();
			} catch (Exception e) {
			}
		}, delayMillis);
	}

	/** Handles the message on the UI thread and returns once it is done. */
	public void sendMessageSync(final Message msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			handleTransitionMessage(msg);
			return;
		}
		Handler handler = mHandler;
		if (handler == null) {
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		handler.post(() -> {
			try {
				handleTransitionMessage(msg);
			} finally {
				done.countDown();
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
		}
	}

	private void handleTransitionMessage(Message msg) {
		Bundle data = msg.getData();
		String url = data.getString("url");
		HashMap params = (HashMap) data.getSerializable("params");
		if (params == null) {
			params = new HashMap();
		}
		if ("0".equals(data.getString("innerres"))) {
			// An absolute URL: its screen loads the URL, whatever an earlier load left cached.
			MapApplication.removeCacheValue("tran_data");
			MapApplication.removeCacheValue("handler_arg_html");
			mJsBridge.js_setLocalImmediately("handler_arg_html_data", "");
		}
		switch (msg.arg1) {
		case 4:
			showFatalError(data.getString("title"), data.getString("message"), data.getString("label"));
			break;
		case 5:
			if (isSupportedTransitionInActivity()) {
				String html = mJsBridge.js_getLocal("handler_arg_html_data");
				String page = MapApplication.getCacheValue("handler_arg_html");
				MapApplication.removeCacheValue("handler_arg_html");
				if (html.length() == 0 && page != null) {
					// An empty reply: the page named instead (the error page).
					html = ResourceLoader.loadResourceText(this, page);
				}
				String tran = MapApplication.getCacheValue("tran_data");
				MapApplication.removeCacheValue("tran_data");
				mActivityState.pushPage(mJsBridge, url, params, tran);
				setClearTranData(tran);
				if (html.length() > 0) {
					releaseResourceAndloadHtmlContent(html, mWebView, false);
				} else {
					mWebView.urlOverridden = true;
					mWebView.loadUrl(url);
				}
				break;
			}
			String reply = mJsBridge.js_getLocal("handler_arg_html_data");
			if (reply.length() > 0) {
				// An empty reply keeps the page named instead (the error page).
				MapApplication.putCacheValue("handler_arg_html", reply);
			}
			openActivity(url, params);
			break;
		case 6:
			MapApplication.removeCacheValue("handler_arg_html");
			openActivity(url, params);
			break;
		default:
			openActivity(url, params);
			break;
		}
	}

	private void openActivity(String url, HashMap params) {
		Intent intent = MapApplication.createIntent(this, PageNavigator.activityClassFor((String) params.get("transition_type")));
		intent.putExtra("url", url);
		intent.putExtra("zdc_params", params);
		if ("true".equals(params.get("finish_all"))) {
			ActivityStack.getInstance().finishAllExcept(null);
			startActivity(intent);
		} else {
			startActivityForResult(intent, 0);
		}
		closeProgress(true);
	}

	/** Type 8 dialog: its button ends the app. */
	private void showFatalError(String title, String message, String label) {
		try {
			JSONObject json = new JSONObject();
			json.put("type", 8);
			json.put("title", title);
			json.put("message", message);
			json.put("cancelable", false);
			json.put("jsonstr", new JSONObject().put("label", label).toString());
			DialogRequests.postDialogJson(this, json.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches the URL on a worker thread and hands the body to the page function named by
	 * "trans_callback"; with "returnRequestStatus" "true" a second argument tells success.
	 */
	public void startThreadTrans(final String trans, final HashMap args) {
		stopThreadTrans();
		Thread thread = new Thread(() -> {
			String body = ResourceLoader.loadResourceText(this, trans);
			if (Thread.currentThread().isInterrupted() || mTransThread != Thread.currentThread()) {
				return;
			}
			String callback = (String) args.get("trans_callback");
			if (callback == null || callback.length() == 0) {
				return;
			}
			String arg = JSONObject.quote(body == null ? "" : body);
			if ("true".equals(args.get("returnRequestStatus"))) {
				arg += body == null ? ", false" : ", true";
			}
			evaluateJavaScriptFunction("(function(){ if(window." + callback + ") " + callback + "(" + arg + "); })()");
		}, "ThreadTrans");
		mTransThread = thread;
		thread.start();
	}

	public void stopThreadTrans() {
		Thread thread = mTransThread;
		mTransThread = null;
		if (thread != null) {
			thread.interrupt();
		}
	}

	// ----- web view and script -----

	public CustomWebView getWebView() {
		return mWebView;
	}

	public JsBridge getAction() {
		return mJsBridge;
	}

	public void evaluateJavaScriptFunction(String function) {
		evaluateJavaScriptFunction(function, "webview_main", 0, true);
	}

	public void evaluateJavaScriptFunction(String function, boolean onBackground) {
		evaluateJavaScriptFunction(function, "webview_main", 0, onBackground);
	}

	public void evaluateJavaScriptFunction(String function, int delayMillis) {
		evaluateJavaScriptFunction(function, "webview_main", delayMillis, true);
	}

	/**
	 * Runs the script in the web view with the given tag, after the delay. Without onBackground the
	 * script is dropped while the activity is in the background.
	 */
	public void evaluateJavaScriptFunction(final String function, final String webViewTag, int delayMillis, boolean onBackground) {
		if (function == null || (!onBackground && !mForeground)) {
			return;
		}
		postDelayedSafely(() -> {
			CustomWebView view = ActivityViewUtils.findWebView((ViewGroup) getWindow().getDecorView().getRootView(), webViewTag);
			if (view == null) {
				view = mWebView;
			}
			if (view != null) {
				view.runJs(function);
			}
		}, delayMillis);
	}

	/** Stops the current load and shows the HTML behind about:blank, which clears the map flag when it finishes; with clearHistory the web view's own history goes too. */
	public void releaseResourceAndloadHtmlContent(String html, CustomWebView webView, boolean clearHistory) {
		if (webView == null || html == null) {
			return;
		}
		webView.stopLoading();
		if (clearHistory) {
			webView.clearHistory();
		}
		webView.urlOverridden = false;
		webView.loadBlank();
		webView.loadDataWithBaseURL(MapApplication.getBaseUrl(), html, "text/html", "utf-8", null);
	}

	public void cleanWebView(CustomWebView webView, boolean destroy) {
		if (webView == null) {
			return;
		}
		webView.stopLoading();
		webView.removeJsInterface();
		if (destroy) {
			webView.destroy();
		}
	}

	public void setOptionMenu(ArrayList optionMenuInfo) {
		mOptionMenu = optionMenuInfo == null ? new ArrayList() : optionMenuInfo;
		invalidateOptionsMenu();
	}

	public ArrayList getDefaultOptionMenu() {
		return new ArrayList();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if (isUnsupportedOptionMenu()) {
			return false;
		}
		for (int i = 0; i < mOptionMenu.size(); i++) {
			DataNode item = (DataNode) mOptionMenu.get(i);
			menu.add(Menu.NONE, i, i, item.getVersion());
		}
		return mOptionMenu.size() > 0;
	}

	/** Hands the chosen item's id to the page's onOptionMenu. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() < 0 || item.getItemId() >= mOptionMenu.size()) {
			return super.onOptionsItemSelected(item);
		}
		String id = ((DataNode) mOptionMenu.get(item.getItemId())).getName();
		evaluateJavaScriptFunction("(function(){ if(window.onOptionMenu) onOptionMenu(" + JSONObject.quote(id) + "); })()");
		return true;
	}

	public View getSubView() {
		return mSubView;
	}

	public void setSubView(View subView) {
		mSubView = subView;
	}

	public HashMap getSubViewOnClickListeners() {
		return mSubViewOnClickListeners;
	}

	// ----- dialogs and progress -----

	public void setDialog(BaseDialogFragment dialog) {
		closeDialog();
		mDialog = dialog;
	}

	/** Shows the dialog set last; in the background it waits for onStart. */
	public void showDialog() {
		BaseDialogFragment dialog = mDialog;
		if (dialog == null) {
			return;
		}
		if (!mForeground || getSupportFragmentManager().isStateSaved()) {
			mPendingDialog = true;
			return;
		}
		mPendingDialog = false;
		dialog.show(getSupportFragmentManager(), dialog.getFragmentTag());
	}

	public void closeDialog() {
		BaseDialogFragment dialog = mDialog;
		mDialog = null;
		mPendingDialog = false;
		if (dialog != null && dialog.isAdded()) {
			dialog.dismissAllowingStateLoss();
		}
	}

	public void dismissDialog(boolean allowStateLoss) {
		closeDialog();
	}

	public Dialog getDialogInFragment() {
		BaseDialogFragment dialog = mDialog;
		return dialog == null ? null : dialog.getDialog();
	}

	/** @return true while a dialog is set and not yet closed. */
	public boolean isDialogSetting() {
		return mDialog != null;
	}

	public boolean isDialogOrProgressShowing() {
		Dialog dialog = getDialogInFragment();
		return (dialog != null && dialog.isShowing()) || (mProgress != null && mProgress.isShowing());
	}

	public boolean isPendingShowDialogOnBackground() {
		return mPendingDialog && !mForeground;
	}

	public boolean isShowingDialogOtherAppRequestCode(int requestCode) {
		for (int code : OTHER_APP_REQUEST_CODES) {
			if (code == requestCode) {
				return true;
			}
		}
		return false;
	}

	public void showProgress(String message, boolean cancelable) {
		closeProgress(false);
		mProgress = CustomProgressDialog.showProgress(this, message, cancelable);
	}

	public void showProgressOnUiThread(final String message, final boolean cancelable) {
		runOnUiThread(() -> showProgress(message, cancelable));
	}

	public void closeProgress(boolean success) {
		final Dialog progress = mProgress;
		mProgress = null;
		if (progress != null) {
			runOnUiThread(() -> {
				if (progress.isShowing()) {
					progress.dismiss();
				}
			});
		}
	}

	public Dialog getProgressBar() {
		return mProgress;
	}

	/** Whether a page load shows the progress over the web view; subclasses that want it say so. */
	public boolean shouldShowProgressOnWebView() {
		return false;
	}

	protected void showProgressOnWebView() {
		showProgress(null, true);
	}

	public void unlockMapUI() {
		MapApplication.forceFlag = false;
	}

	// ----- queries -----

	public boolean isMapActivity() {
		return this instanceof MapActivity;
	}

	public boolean isNaviActivity() {
		return this instanceof NaviActivity;
	}

	/** The map started from the launcher with the intent flag "topMapActivity". */
	public boolean isRootMapActivity() {
		return isMapActivity() && getIntent().getBooleanExtra("topMapActivity", false);
	}

	public boolean isWizardActivity() {
		return this instanceof WizardActivity;
	}

	public boolean isMenuActivityOrSubClass() {
		return this instanceof MenuActivity;
	}

	public boolean isHavingMapView() {
		return false;
	}

	public boolean isForeGround() {
		return mForeground;
	}

	public boolean isActivityResumed() {
		return mResumed;
	}

	public boolean isRestart() {
		return MapApplication.isRestartRequested();
	}

	public boolean isMyAppIntent(Intent intent) {
		return intent != null && intent.getComponent() != null
				&& getPackageName().equals(intent.getComponent().getPackageName());
	}

	public boolean isRequestPermissionUIIntent(Intent intent) {
		return intent != null && intent.getComponent() != null
				&& TransparentRequestPermissionUIActivity.class.getName().equals(intent.getComponent().getClassName());
	}

	public int getBaseColor() {
		return ContextCompat.getColor(this, AppResources.color.application_background);
	}

	// ----- app control -----

	/** Ends every screen and clears the app state. */
	public void terminateApp() {
		MapApplication.isTerminating = true;
		MapApplication.clearAllState();
		ActivityStack.getInstance().finishAllExcept(null);
	}

	/** Returns to the root map screen, ending the screens above it. */
	public void showMapTop() {
		MapActivity root = MapActivity.mMapActivityStack.isEmpty() ? null : MapActivity.mMapActivityStack.firstElement();
		if (root == this) {
			return;
		}
		ActivityStack.getInstance().finishAllExcept(root);
	}

	public static void setScreenKeepOn(boolean keepOn) {
		final AbstractActivity activity = sForeground;
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(() -> {
			if (keepOn) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	public void setScreenRotationLock(boolean lock) {
		if (!canSetRotationLock()) {
			return;
		}
		setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/** Opens the transparent permission screen; its answer goes to the caller named in callbackJson. */
	public void startRequestPermissionUIActivity(String permissionGroup, boolean showRationale, boolean openSettings, String callbackJson) {
		mPermissionCallbackJson = callbackJson;
		Intent intent = MapApplication.createIntent(this, TransparentRequestPermissionUIActivity.class);
		intent.putExtra("permission_group", permissionGroup);
		intent.putExtra("show_rationale", showRationale);
		intent.putExtra("open_settings", openSettings);
		startActivityForResult(intent, REQUEST_PERMISSION_UI);
	}

	/** Callback type 1 is the location request waiting in PositionManager; 520 tells a refusal. */
	private void onPermissionUIResult(int resultCode) {
		MapApplication.updatePermissions(true);
		try {
			JSONObject callback = new JSONObject(mPermissionCallbackJson);
			if (callback.optInt("type") == 1) {
				PositionManager.getInstance().onPermissionResult(resultCode == RESULT_OK ? callback.optInt("callback_id") : 520);
			}
		} catch (Exception e) {
		}
	}

	/** showMode 1 shows the OK notes first, 2 the yes/no notes, others go straight to the settings. */
	public void startPowerSavingModeReleasePermissionActivity(int requestCode, int showMode) {
		Intent intent = MapApplication.createIntent(this, PowerSavingModeReleasePermissionActivity.class);
		intent.putExtra("show_mode", showMode);
		startActivityForResult(intent, requestCode);
	}

	public void requestPermissionOnScript(String permission, String callback) {
		requestPermissionOnScript(permission, callback, false);
	}

	/**
	 * Asks for the permission (or permission group) and tells the page through the callback:
	 * "1" granted, "0" refused.
	 */
	public void requestPermissionOnScript(String permission, String callback, boolean repeat) {
		String[] permissions = TransparentRequestPermissionUIActivity.toPermissions(permission);
		boolean granted = true;
		for (String p : permissions) {
			granted &= ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED;
		}
		mScriptPermissionCallback = callback;
		if (granted) {
			onScriptPermissionResult(true);
			return;
		}
		ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_SCRIPT);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_PERMISSION_SCRIPT) {
			return;
		}
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		MapApplication.updatePermissions(true);
		onScriptPermissionResult(granted);
	}

	private void onScriptPermissionResult(boolean granted) {
		String callback = mScriptPermissionCallback;
		if (callback == null || callback.length() == 0) {
			return;
		}
		evaluateJavaScriptFunction("(function(){ if(window." + callback + ") " + callback + "('" + (granted ? 1 : 0) + "'); })()");
	}
}
