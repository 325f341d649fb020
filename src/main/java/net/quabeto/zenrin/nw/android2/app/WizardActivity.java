/*
 * Serves as the activity for the app's first launch flow. It opens the top map screen, asks the
 * page's JavaScript about back-key handling, and disables the page-back menu, the menu key and the
 * option menu. openMapActivity builds the map intent, caches the handler HTML, then posts the
 * launch. That launch goes through this class's startActivityForResult override, which can show an
 * error dialog instead of throwing when errorFallback is on.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import app.selroren.ResourceLoader;

import java.util.HashMap;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.dialog.DialogRequests;

/**
 * アプリの初期起動フローを担当するアクティビティ。<br>
 * 地図画面への遷移を行う。
 */
public class WizardActivity extends MenuActivity {
	/**
	 * 起動先のアクティビティが見つからない場合に、例外を投げずにエラーダイアログを表示するかを設定する。
	 * 
	 * @param errorFallback true=エラーダイアログを表示する。
	 */
	public void setErrorFallback(boolean errorFallback) {
		this.errorFallback = errorFallback;
	}

	/**
	 * Defaults to false, so ActivityNotFoundException is rethrown until setErrorFallback(true) is
	 * called.
	 */
	private boolean errorFallback;

	@Override
	protected boolean handleBackKeyEventPre() {
		// The parent's handling takes priority. The JavaScript hook is consulted only when the
		// parent did not consume the key.
		if (super.handleBackKeyEventPre()) {
			return true;
		}

		// Only the exact local value "true" routes the back key to the page's onBackKeyReturn and
		// consumes the event.
		if (mJsBridge.js_getLocal("is_return_backkey_event").equals("true")) {
			evaluateJavaScriptFunction("(function(){ if(window.onBackKeyReturn) onBackKeyReturn(); })()");
			return true;
		}
		return false;
	}

	/**
	 * 以下の項目を実施する。
	 * <ol>
	 * <li>地図画面表示用のIntentを作成し、パラメータ設定</li>
	 * <li>地図画面のハンドラHTMLを読み込み、キャッシュに設定</li>
	 * <li>地図画面を起動</li>
	 * </ol>
	 */
	public void openMapActivity() {
		try {
			final Intent intent = MapApplication.createIntent(this, MapActivity.class);
			String url = getString(AppResources.string.map_handler);
			intent.putExtra("url", url);
			intent.putExtra("topMapActivity", true);
			HashMap zdc_params = new HashMap();
			zdc_params.put("mapmode", "top");
			intent.putExtra("zdc_params", zdc_params);
			// The handler HTML is loaded and cached before the launch is posted, so the cache is
			// already filled when the map activity starts.
			MapApplication.putCacheValue("handler_arg_html", ResourceLoader.loadResourceText(this, url));
			final AbstractActivity activity = this;
			// The launch runs later through postSafely. Because activity is this, the call reaches
			// this class's startActivityForResult override, so errorFallback applies to it.
			postSafely(new Runnable() {
				public void run() {
					synchronized (activity) {
						activity.startActivityForResult(intent, 0);
					}
				}
			});
		} catch (Exception e) {
			// A failure while building the intent or loading the resource abandons the launch with
			// no message.
			;
		}
	}

	/**
	 * initializeActivity後、mapReadyをfalseに設定する。
	 */
	@Override
	protected void initializeActivity(Bundle bundle) {
		super.initializeActivity(bundle);
		// Runs after the parent's initialization, so mapReady is false no matter what that
		// initialization set.
		MapApplication.mapReady = false;
	}

	/**
	 * @return false固定
	 */
	@Override
	public boolean isSupportedPageBackMenu() {
		return false;
	}

	/**
	 * @return ローカル変数is_backkey_enableが"true"でなければtrue
	 */
	@Override
	public boolean isUnsupportedBackKey() {
		// Any value other than the exact string "true" marks the back key as unsupported.
		return !mJsBridge.js_getLocal("is_backkey_enable").equals("true");
	}

	/**
	 * @return true固定
	 */
	@Override
	public boolean isUnsupportedMenuKey() {
		return true;
	}

	/**
	 * @return true固定
	 */
	@Override
	public boolean isUnsupportedOptionMenu() {
		return true;
	}

	/**
	 * 指定されたintentの起動操作を行う。起動先が見つからない場合、errorFallbackが有効ならDialogRequestsによりエラーを表示する。
	 * 
	 * @param intent      起動対象のintentを指定。
	 * @param requestCode リクエストコード。
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			// Only ActivityNotFoundException is handled here. Any other exception from the parent
			// passes through unchanged.
			if (errorFallback) {
				DialogRequests.showSimpleDialogFromBridge(getAction(), getString(AppResources.string.message_error_webto), true);
			} else {
				throw e;
			}
		}
	}
}
