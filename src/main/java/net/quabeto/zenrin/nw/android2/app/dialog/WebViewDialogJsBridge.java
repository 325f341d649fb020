/*
 * Serves as the JavaScript bridge for pages shown inside a WebViewDialog, extending JsBridge. It
 * keeps a reference to its host dialog. The dialog-specific calls (cancel, attribute lookup,
 * button parameters, billing start) copy that reference into a local and skip their work when it
 * is null. Each overridden dialog-opening js_ method except the indoor navigation tutorial calls
 * an empty method, so those requests are dropped. destroy clears the dialog reference before the
 * base teardown.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.activity.InformationListActivity;

/** WebViewDialog 向け JsBridge。ダイアログ表示系の js_ は何もしない */
public class WebViewDialogJsBridge extends JsBridge {
    /**
     * Host dialog. It is set at construction and cleared by destroy, so every use must handle
     * null.
     */
    private WebViewDialog mDialog;

    WebViewDialogJsBridge(AbstractActivity activity, WebViewDialog dialog) {
        super(activity);
        this.mDialog = dialog;
    }

    /**
     * Has an empty body, so each method that calls it returns without doing anything.
     */
    private void notifyUnsupportedOperation() {
    }

    @Override
    public synchronized void destroy() {
        // The reference is cleared before the base teardown so that JavaScript calls arriving
        // afterwards find null and do nothing.
        this.mDialog = null;
        super.destroy();
    }

    @JavascriptInterface
    public void js_cancelDialogSelf() {
        // Reading the field once into a local means a destroy between the check and the call
        // cannot turn it into a null dereference.
        WebViewDialog dialog = this.mDialog;
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @JavascriptInterface
    @Deprecated
    public void js_dialogClose(String jsonStr) {
        // Kept for older pages and forwards to the inherited js_closeDialogRecursively with the
        // same JSON.
        this.js_closeDialogRecursively(jsonStr);
    }

    @JavascriptInterface
    public String js_getDialogAttribute(String jsonStr) {
        WebViewDialog dialog = this.mDialog;
        if (dialog == null) return null;
        // Returns null when the dialog is gone; otherwise the dialog's getParam answers the
        // lookup.
        return dialog.getParam(jsonStr);
    }

    @Override
    @JavascriptInterface
    public void js_showAddViaDialog(String jsonStr, int rw_ItemPositon) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showCheckedListDialog(String jsonstr, boolean isVia, String levelMapJsonStr) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showConfirmFinishingDialog() {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showCountdownDialog(String jsonStr, String imgFileName, boolean cancelable) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showDatetimeDialog(String datetimeDialogJson, String levelMapJsonStr, boolean isNaviRuning) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showDeleteViaDialog(String jsonStr, int rw_ItemPositon) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showDialogFull(String jsonstr) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showErrorDialog(String error) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showFwInputDialog(String param) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showICFwInputDialog(String param) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showIndoorNaviTutorialDialog(String url) {
        // The only overridden show method here that still runs, passing through to JsBridge.
        super.js_showIndoorNaviTutorialDialog(url);
    }

    @Override
    @JavascriptInterface
    public void js_showInformationListDialog(String jsonstr, String parentIdStr, String levelMapJsonStr, boolean isNaviRuning) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showMapFontDialog(String jsonstr, String levelMapJsonStr, boolean isNaviRuning) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showNaviCautionStartDialog(String levelMapJsonStr) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showNaviDialog(String jsonstr, boolean isNaviRuning) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showNaviFinishDialog(String jsonstr, boolean isNaviRuning) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showNaviReStartDialog(String jsonstr) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showNaviRerouteDialog(String jsonstr) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showNaviRouteDetailDialog(String levelMapJsonStr) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showOkDialog(String mes, boolean isNaviRuning) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showOkDialogwithTitle(String jsonstr, String levelMapJsonStr, boolean isNaviRuning) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showOutSideDialog() {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showReviewDialog(boolean isNaviRuning) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showSelectListDialog(String jsonstr, boolean isNaviRuning, String levelMapJsonStr) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showSponsorDialog(String jsonstr, String infoId, String imgFileName, boolean isAd) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showSuggestInputDialog(String paramJson) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showTerminalDialog() {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showTrafficIconDialog(String mesage) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showWebViewDialog(String jsonstr, int width, String className, boolean isFullScreen, String seamLessNaviDialogParam) {
        // Opening a nested WebView dialog from inside one is dropped as well.
        notifyUnsupportedOperation();
    }

    @JavascriptInterface
    public void js_showWebViewDialogButton(String brideParamJson) {
        WebViewDialog dialog = this.mDialog;
        if (dialog != null) {
            // Forwards the page's button parameters to the host dialog, which applies them to
            // itself.
            dialog.applyParamsJson(brideParamJson);
        }
    }

    @Override
    @JavascriptInterface
    public void js_showYesNoDialog(String jsonstr, boolean isNaviRuning) {
        notifyUnsupportedOperation();
    }

    @JavascriptInterface
    public void js_startBillingSubscriptionFromInformation(String infoId) {
        WebViewDialog dialog = this.mDialog;
        if (dialog != null) {
            AbstractActivity activity = dialog.getActivity();
            if (activity == null) return;
            // The dialog is closed and the open flag cleared before anything else, so neither path
            // leaves a dialog marked as open.
            activity.closeDialog();
            DialogHelper.clearDialogOpenFlag(activity);
            // From the information list, the extra info_id is returned with result code 10011 and
            // the activity finishes. From any other activity, billing starts directly through
            // WebViewDialog.startBillingSubscription.
            if (activity instanceof InformationListActivity) {
                InformationListActivity informationListActivity = (InformationListActivity) activity;
                Intent intent = new Intent();
                intent.putExtra("info_id", infoId);
                informationListActivity.setResult(10011, intent);
                activity.finish();
            } else {
                WebViewDialog.startBillingSubscription(activity, infoId);
            }
        }
    }

    @Override
    public void js_transitTrafficDialog(String jsonstr, String imgFileName, String label_close, boolean cancelable) {
        // Does nothing, like the dialog-opening overrides.
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showCheckedListDialog(String jsonstr, boolean isVia, String levelMapJsonStr, boolean closer) {
        // The longer overloads of the list and error dialogs are dropped in the same way as their
        // shorter forms.
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showErrorDialog(String error, String errorType) {
        notifyUnsupportedOperation();
    }

    @Override
    @JavascriptInterface
    public void js_showSelectListDialog(String jsonstr, boolean isNaviRuning, String levelMapJsonStr, boolean closer) {
        notifyUnsupportedOperation();
    }
}
