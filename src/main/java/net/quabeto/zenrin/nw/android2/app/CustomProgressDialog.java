/*
 * Builds and shows a themed progress dialog, a spinner plus an optional message, for an
 * AbstractActivity. When the dialog is cancellable, it tears down the activity's pending work on
 * cancel. showProgress clears the "progress_bar_cancel_flag" activity-local value and wires the
 * listeners. onProgressCancelled sets that flag to "1", clears map balloons through the JsBridge
 * and marks the current page request cancelled. It then closes the progress, cancels running
 * loaders 30 and 20, and finally notifies the page by JavaScript or goes back a page.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.loader.content.Loader;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import loader.async.AsyncDataLoader;

import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;

/**
 * プログレスダイアログ
 *
 */
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 検索キーか否か
     *
     * @param dialog ダイアログ
     * @param keyCode キーコード
     * @param event イベント
     * @return true:検索キーを押した false:検索キー以外を押した
     */
    private static boolean isSearchKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        // 84 is the search key code. Returning true consumes it, so search does nothing while the
        // dialog shows. Other keys, including back, get default handling.
        return (keyCode == 84) ? true : false;
    }

    /**
     * プログレスダイアログキャンセル時処理
     *
     * @param dialog ダイアログインスタンス
     */
    private static void onProgressCancelled(AbstractActivity abstractActivity, DialogInterface dialog) {
        // Every step sits in one try, so an exception silently skips the rest. The early returns
        // for a null JsBridge, a null page state or an unloaded request also skip closing the
        // progress and cancelling the loaders.
        try {
            MapApplication.forceFlag = false;

            // スレッド生成しない
            abstractActivity.stopThreadTrans();
            // キャンセルの判定
            abstractActivity.setActivityLocalImmediately(
                    "progress_bar_cancel_flag", "1");

            JsBridge fukidasiInstance = abstractActivity.getAction();
            if (fukidasiInstance == null) {
                return;
            }

            abstractActivity.removeActivityLocal("web_view_flg");

            // On a map activity, each balloon is cleared only when the bridge reports that no
            // address was set for it.
            if (fukidasiInstance.isMapActivity()) {
                boolean fukidashiCheck = fukidasiInstance
                        .js_isSetAddressToAddressFukidasi();

                if (!fukidashiCheck) {
                    // 地図クリックで表示する吹き出しをクリア。
                    fukidasiInstance.js_clearAddressFukidasi();
                }

                fukidashiCheck = fukidasiInstance
                        .js_isSetAddressToPresentFukidasi();

                if (!fukidashiCheck) {
                    // 現在地の吹き出しをクリア。
                    fukidasiInstance.js_clearPresentPosFukidasi();
                }
            }

            final PageHistory state = abstractActivity.getActivityState();
            if (state == null) {
                return;
            }
            final PageRequest m = state.getCurrent();
            // メニュー画面でのキャンセルの場合の処理を行う
            if (abstractActivity.isMenuActivityOrSubClass()
                    && m != null
                    && !m.finished) {
                if (m.unloaded) {
                    return;
                }
                abstractActivity.getWebView().stopLoading();
                m.canceled = true;
                m.finished = false;
                m.callback = null;
            }

            // Kept so its urlOverridden field can pick the final cancel behaviour after the
            // progress is closed.
            final CustomWebView webView = abstractActivity.getWebView();

            abstractActivity.closeProgress(true);

            // ダイアログ表示中の接続のキャンセル処理
            Loader loader = abstractActivity.getSupportLoaderManager().getLoader(30);
            if (loader instanceof AsyncDataLoader.StringDataLoader){
                AsyncDataLoader.StringDataLoader asyncDataLoader
                        = (AsyncDataLoader.StringDataLoader) loader;
                if (asyncDataLoader.isRunning()) {
                    asyncDataLoader.cancel();
                    DialogHelper.clearDialogOpenFlag(abstractActivity);
                    abstractActivity.closeDialog();

                    final String connectionCancelCallback = (String) asyncDataLoader.getParams().get(
                            "connection_cancel_callback");
                    if (connectionCancelCallback != null && connectionCancelCallback.length() > 0) {
                        // For a callback named "onConnCancel" this evaluates
                        // "if(window.onConnCancel)onConnCancel();", so nothing runs if the page
                        // lacks it.
                        abstractActivity.evaluateJavaScriptFunction(
                                "if(window." + connectionCancelCallback + ")"
                                + connectionCancelCallback + "();");
                    }
                }
            }

            // ダイアログなしの接続のキャンセル処理
            loader = abstractActivity.getSupportLoaderManager().getLoader(20);
            if (loader instanceof AsyncDataLoader.StringDataLoader){
                AsyncDataLoader.StringDataLoader asyncDataLoader
                        = (AsyncDataLoader.StringDataLoader) loader;
                if (asyncDataLoader.isRunning()) {
                    asyncDataLoader.cancel();
                    final String connectionCancelCallback = (String) asyncDataLoader.getParams().get(
                            "connection_cancel_callback");
                    abstractActivity.evaluateJavaScriptFunction(
                            "if(window." + connectionCancelCallback + ")"
                            + connectionCancelCallback + "();");
                }
            }

            // キャンセル時の振る舞い
            if (!webView.urlOverridden) {
                // If the WebView's URL was not overridden, the page's onCancelProgress runs when
                // defined; otherwise the activity goes back a page.
                abstractActivity.evaluateJavaScriptFunction(
                        "(function(){ if(window.onCancelProgress) onCancelProgress(); })()");
            } else {
                abstractActivity.pageBack();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * プログレスダイアログ表示
     *
     * @param atabsm - アクティビティ
     * @param msg - メッセージ
     *
     * @return プログレスダイアログ
     */
    public static CustomProgressDialog showProgress(
            final AbstractActivity atabsm, final CharSequence msg, boolean definite) {

        // A null or empty msg selects the plain style. An empty non-null msg still adds an empty
        // TextView below.
        int myStyle = 0;
        if (msg == null || msg.length() <= 0) {
            myStyle = AppResources.style.CustomProgressBar;
        } else {
            myStyle = AppResources.style.CustomProgressBarWithMessage;
        }

        final CustomProgressDialog dialog = new CustomProgressDialog(atabsm, myStyle);

        try {
            // フラグを初期化しておく
            atabsm.removeActivityLocalImmediately(
                    "progress_bar_cancel_flag"); // キャンセルの判定

            final Window window = dialog.getWindow();
            // Returns null on a missing window or on any exception, so callers must handle null.
            if (window == null) {
                return null;
            }

            // definite sets both cancellability and the cancel listener. A non-definite dialog
            // cannot be cancelled by back, and onProgressCancelled never runs for it.
            dialog.setCancelable(definite);

            // ダイアログのウィンドウを指定
            window.requestFeature(Window.FEATURE_NO_TITLE);

            dialog.setOnKeyListener((mDialog, keyCode, event) -> isSearchKey(mDialog, keyCode, event));

            if (definite) {
                dialog.setOnCancelListener(mDialog -> onProgressCancelled(atabsm, mDialog));
            }

            final Context context = dialog.getContext();
            final LinearLayout linearLayout = new LinearLayout(context);

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setPadding(10, 10, 10, 10);

            final ProgressBar progress = (ProgressBar) atabsm.getLayoutInflater()
                    .inflate(AppResources.layout.custom_progressbar, null);

            linearLayout.addView(progress);

            if (msg != null) {
                final TextView tv = new AppCompatTextView(context, null, AppResources.attr.mapAppTextViewStyle);
                tv.setText(msg);
                linearLayout.addView(tv);
            }

            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.addContentView(linearLayout, params);
            dialog.show();

            return dialog;

        } catch (final Exception e) {
            return null;
        }

    }

}
