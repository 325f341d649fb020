package net.quabeto.zenrin.nw.android2.app;

import android.webkit.JavascriptInterface;
import android.widget.Toast;
import app.device.DeviceCapabilities;
import app.display.SnackbarUtil;
import app.display.ToastUtil;
import app.selroren.ActivityViewUtils;
import app.selroren.BaseMenuPage;
import app.selroren.DeviceActions;
import app.selroren.NaviJsBridge;
import app.selroren.PageNavigator;
import app.selroren.RegHistHelper;
import app.selroren.RegisteredPointListScreen;
import app.selroren.RegistrationHistoryTab;
import app.selroren.RegularPositioningPage;
import jp.braromex.navi.MapApplication;
import net.quabeto.zenrin.nw.android2.app.activity.InformationListActivity;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogRequests;
import net.quabeto.zenrin.nw.android2.app.dialog.WebViewDialog;
import net.quabeto.zenrin.nw.android2.mapview.MapEngineUtil;
import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * JavaScript-native boundary for Activity/JS integration.
 */
public class JsBridge implements Marker {

    /**
     * Read by every bridge method. JavaScript calls these methods on a WebView background thread,
     * not the UI thread, so the field is volatile. Methods that check it and then use it copy it
     * to a local first, so both the check and the call see the same activity.
     */
    public volatile AbstractActivity mActivity;

    /**
     * コンテンツごとの共通処理 Action, Model をやり取りするのに使用
     */
    private volatile BaseMenuPage mAbstractAction;

    /**
     * Bridge methods run off the UI thread. Map engine and view work is therefore handed to
     * postSafely instead of being done inline.
     */
    @JavascriptInterface
    public void js_show3DIcon() {
        // Loading the 3D group icons is posted rather than run on the JavaScript thread.
        postSafely(new Runnable() {

            @Override
            public void run() {
                MapEngineUtil.loadGroupIcons3D();
            }
        });
    }

    @JavascriptInterface
    public void js_showAddViaDialog(String dlg_title, int index) {
        DialogRequests.showAddViaDialog(this, dlg_title, index);
    }

    @JavascriptInterface
    public void js_showAppDetailsSettings() {
        DeviceActions.openAppSettings(mActivity);
    }

    @JavascriptInterface
    public void js_showAssumedSpeedSelectDialog(String dlgTitle, String options, boolean isCancelable) {
        // Dialog helpers that take the activity directly get a null check first. Those that take
        // the bridge itself receive this instead.
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showAssumedSpeedSelectDialog(a, dlgTitle, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showBottomSheetDetailHeader() {
        MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }
        a.showBottomSheetDetailHeader();
    }

    @JavascriptInterface
    public void js_showBottomSheetDetailHeaderErrorMessage() {
        MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }
        a.showBottomSheetDetailHeaderErrorMessage();
    }

    @JavascriptInterface
    public void js_showCancellationPage() {
        PageNavigator.openCancellationPage(mActivity);
    }

    @JavascriptInterface
    public void js_showCarModelSelectionDialog(String hashKey, String dlgTitle, String options,
                                               boolean isCancelable) {
        DialogRequests.showTitleCallbackDialog(this, hashKey, dlgTitle, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showCarModelSettingAppealDialog(String title, String message, String jsonBody,
                                                   boolean isCancelable) {
        DialogRequests.showJsonCallbackDialog(this, title, message, jsonBody, isCancelable);
    }

    @JavascriptInterface
    public void js_showCarModelSettingConfirmationDialog(String hashKey, String dlgTitle, String options,
                                                         boolean isCancelable) {
        DialogRequests.showTitleJsonDialog(this, hashKey, dlgTitle, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showCarModelSettingHintDialog(String title, String message, String jsonBody,
                                                 boolean isCancelable) {
        DialogRequests.showCarModelSettingHintDialog(this, title, message, jsonBody, isCancelable);
    }

    @JavascriptInterface
    public void js_showCheckedListDialog(String dlgTitle, boolean isCancelable, String radioMode) {
        DialogRequests.showArrowDialog(this, dlgTitle, isCancelable, radioMode, false);
    }

    @JavascriptInterface
    public void js_showConfirmFinishingDialog() {
        // Opens the same exit confirmation as js_showTerminalDialog, so a change to one path
        // affects both.
        DialogRequests.showExitConfirmDialog(this);
    }

    @JavascriptInterface
    public void js_showCountdownDialog(String dialogTitle, String jsonBody, boolean isCancelable) {
        DialogRequests.showTimeInfoDialog(this, dialogTitle, jsonBody, isCancelable);
    }

    @JavascriptInterface
    public void js_showCustomToast(String message) {
        MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }
        // The null-checked map activity is passed both as receiver and as argument, so the toast
        // uses the same activity it is called on.
        a.showCustomToast(a, message);
    }

    @JavascriptInterface
    public void js_showCustomToastNotPassingPoint(String message) {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        // Same pattern as js_showCustomToast, but only a NaviActivity can show the
        // not-passing-point toast.
        a.showCustomToastNotPassingPoint(a, message);
    }

    @JavascriptInterface
    public void js_showDatetimeDialog(String title, String buttonJson, boolean cancelable) {
        DialogRequests.showDatetimeDialog(this, title, buttonJson, cancelable);
    }

    @JavascriptInterface
    public void js_showDebugToast(String txt) {
        ToastUtil.showToastWithDuration(getActivity(), txt, Toast.LENGTH_LONG);
    }

    @JavascriptInterface
    public void js_showDeleteViaDialog(String dlg_title, int index) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showDeleteViaDialog(a, dlg_title, index);
    }

    @JavascriptInterface
    public void js_showDialogFull(final String param) {
        DialogRequests.postDialogJsonFromBridge(this, param);
    }

    @JavascriptInterface
    public void js_showErrorDialog(final String callBack, String messsage) {
        DialogHelper.showMessageDialogWithTitle(this, callBack, messsage);
    }

    @JavascriptInterface
    public void js_showFinishHousingMapDialog(String buttonJson, boolean isCancelable) {
        DialogRequests.showFinishHousingMapDialog(this, buttonJson, isCancelable);
    }

    @JavascriptInterface
    public void js_showFwInputDialog(String btnJson) {
        DialogRequests.showFwInputDialog(this, btnJson);
    }

    @JavascriptInterface
    public void js_showGenreSearchFilterBrandDialog(String title, String hash, String options,
                                                    boolean isCancelable) {
        DialogRequests.showGenreSearchFilterBrandDialog(this, title, hash, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showGuidanceSoundPatternListDialog(String title, String dlgData, String message) {
        DialogRequests.showGuidanceSoundPatternListDialog(this, title, dlgData, message);
    }

    @JavascriptInterface
    public void js_showHighwayRerouteButton() {
        final AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        // The cast to NaviActivity below relies on this check. Removing it would let a map screen
        // reach the cast.
        if (!a.isNaviActivity()) {
            return;
        }
        ((NaviActivity) a).showHighwayRerouteButton();
    }

    @JavascriptInterface
    public void js_showHousingMapUnlimitedExplanationDialog(String title, String hash, String options,
                                                            boolean isCancelable) {
        DialogRequests.showHousingMapUnlimitedExplanationDialog(this, title, hash, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showHousingMapWebtoCheckDialog(String json, boolean isCancelable) {
        final AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showHousingWebtoCheckDialog(a, json, isCancelable);
    }

    @JavascriptInterface
    public void js_showICFwInputDialog(final String json) {
        // A null json from script is dropped here, so the dialog helper never receives null.
        if (json == null) {
            return;
        }
        DialogRequests.showICFwInputDialog(this, json);
    }

    @JavascriptInterface
    public void js_showIndoorNaviTutorialDialog(String btnJson) {
        DialogRequests.showIndoorNaviTutorialDialog(this, btnJson);
    }

    @JavascriptInterface
    public void js_showInformationListDialog(String dialogTitle, String url, String prmDlgId, boolean showWeb) {
        // Only the title, url and dialog id are forwarded to InformationListActivity.
        if (mActivity != null) {
            InformationListActivity.start(mActivity, dialogTitle, url, prmDlgId);
        }
    }

    @JavascriptInterface
    public void js_showMapAddress() {
        MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }
        a.showMapAddressView();
    }

    @JavascriptInterface
    public void js_showMapFontDialog(String title, String hash, boolean isCancelable) {
        DialogRequests.showMapFontDialog(this, title, hash, isCancelable);
    }

    @JavascriptInterface
    public void js_showMapForRouteSearchReSearch(String start, String via) {
        MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }
        a.showMapForRouteSearchReSearch(start, via);
    }

    /**
     * 機能　ＧＰＳ設定画面表示
     * 契機　jsから直接呼び出される
     */
    @JavascriptInterface
    public void js_showNativeSetting(final String message) {
        DeviceActions.openLocationSettings(mActivity, message);
    }

    /**
     * JavaScriptInterface メソッド。
     * JavaScript からナビ画面 {@link NaviActivity} を表示する
     *
     * @param centerJson : 中心座標のJSラベル
     * @param optionJson : オプションのJSラベル
     */
    @JavascriptInterface
    public void js_showNavi(String centerJson, String optionJson) {
        // Unlike js_showNaviNaviActivity, this goes through startNaviFull with both trailing flags
        // false.
        NaviJsBridge.startNaviFull(getActivity(), centerJson, optionJson, false, false);
    }

    @JavascriptInterface
    public void js_showNaviCautionStartDialog(String param) {
        DialogRequests.showNaviCautionStartDialog(this, param);
    }

    @JavascriptInterface
    public void js_showNaviDialog(String param, boolean canceal) {
        DialogRequests.showNaviDialog(this, param, canceal);
    }

    @JavascriptInterface
    public void js_showNaviFinishDialog(String param, boolean canceal) {
        DialogRequests.showNaviFinishDialog(this, param, canceal);
    }

    /**
     * ナビ
     *
     * @param centerJson 中心座標のJSラベル
     * @param optionJson オプションのJSラベル
     */
    @JavascriptInterface
    public void js_showNaviNaviActivity(String centerJson, String optionJson) {
        // Uses the plain startNavi entry point. Compare js_showNavi, which calls startNaviFull.
        NaviJsBridge.startNavi(getActivity(), centerJson, optionJson);
    }

    @JavascriptInterface
    public void js_showNaviOrbisInformation(final int index) {
        final AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        // The cast inside the Runnable relies on this check having passed. The Runnable captures
        // the final local a, not the field, so it uses the activity that was checked.
        if (!isNaviActivity()) {
            return;
        }
        // View work for the orbis information is moved onto the UI thread because this method is
        // entered from the JavaScript thread.
        a.runOnUiThread(new Runnable() {
            public void run() {
                ((NaviActivity) a).showNaviOrbisInformation(index);
            }
        });

    }

    @JavascriptInterface
    public void js_showNaviReStartDialog(String param) {
        DialogRequests.showNaviReStartDialog(this, param);
    }

    @JavascriptInterface
    public void js_showNaviRegulationPOIDetailDialog(String jsonData, boolean is_cancelable) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showNaviRegulationPOIDetailDialog(a, jsonData, is_cancelable);
    }

    @JavascriptInterface
    public void js_showNaviRerouteDialog(String param) {
        DialogRequests.showNaviRerouteDialog(this, param);
    }

    /**
     * ＪＡＶＡＳＣＲＩＰＴ連携インターフェース関数<br>
     * 経路詳細ダイアログを表示する<br>
     *
     * @param: param: web側より渡されるパラメータ
     */
    @JavascriptInterface
    public void js_showNaviRouteDetailDialog(String param) {
        DialogRequests.showNaviRouteDetailDialog(this, param);
    }

    @JavascriptInterface
    public void js_showNaviSimulationControllerPauseButton() {
        final NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        // The simulation controller buttons are views, so the change is run on the UI thread of
        // the activity that was null-checked.
        a.runOnUiThread(() -> a.showNaviSimulationControllerPauseButton());
    }

    @JavascriptInterface
    public void js_showNaviSimulationControllerPlayButton() {
        final NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        a.runOnUiThread(() -> a.showNaviSimulationControllerPlayButton());
    }

    @JavascriptInterface
    public void js_showNaviSnackBar(final String msg, final int mapId) {
        // The snackbar is built inside the posted Runnable. msg and mapId are final so the lambda
        // can capture them.
        postSafely(() -> showNaviSnackBarOnUiThread(msg, mapId));
    }

    @JavascriptInterface
    public void js_showNaviSpotDetail(final String uuid, final int iconCode) {
        final AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        // Only a navigation screen can show the spot detail. On any other activity the request is
        // ignored before anything is posted.
        if (!a.isNaviActivity()) {
            return;
        }

        postSafely(new Runnable() {
            public void run() {
                ((NaviActivity) a).showNaviSpotDetail(uuid, iconCode);
            }
        });
    }

    @JavascriptInterface
    public void js_showNaviVICSRegulationPOIDetailDialog(String jsonData, boolean is_cancelable) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showNaviVICSRegulationPOIDetailDialog(a, jsonData, is_cancelable);
    }

    @JavascriptInterface
    public void js_showNaviViewMapExtensionAnimation(int option) {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        a.showNaviViewMapExtensionAnimation(option);
    }

    @JavascriptInterface
    public void js_showNaviViewMapExtensionAnimationForPause() {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        a.showNaviViewMapExtensionAnimationForPause();
    }

    @JavascriptInterface
    public void js_showNormalRerouteButton() {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        // The cast below relies on this check. On a non-navigation screen the request is dropped.
        if (!a.isNaviActivity()) {
            return;
        }

        ((NaviActivity) a).showNormalRerouteButton();
    }

    @JavascriptInterface
    public void js_showNoticeArDialog(boolean isCancelable) {
        DialogRequests.showNoticeArDialog(this, isCancelable);
    }

    @JavascriptInterface
    public void js_showNoticeAvoidTrafficJamsDialog(boolean isCancelable) {
        DialogRequests.showNoticeAvoidTrafficJamsDialog(this, isCancelable);
    }

    @JavascriptInterface
    public void js_showNoticeHousingMapDialog(String title) {
        DialogRequests.showNoticeHousingMapDialog(this, title);
    }

    @JavascriptInterface
    public void js_showOffRouteToast(final String text, final int offMode) {
        // A process-wide flag on MapApplication can silence off-route toasts. When it is set, the
        // text and mode from JavaScript are discarded.
        if (MapApplication.sSuppressOffRouteToast) {
            return;
        }
        ToastUtil.showActivityToastWithDuration(mActivity, text, offMode);
    }


    @Deprecated
    @JavascriptInterface
    public void js_showOkDialog(final String bodyLabel, final boolean isCancelable) {
        DialogRequests.showSimpleDialogFromBridge(this, bodyLabel, isCancelable);
    }

    @JavascriptInterface
    public void js_showOkDialogFull(String title, String bodyLabel,
                                    final boolean isCancelable, String buttonJson) {
        DialogRequests.showMessageDialogFromBridge(this, title, bodyLabel, isCancelable,
                buttonJson);
    }

    @Deprecated
    @JavascriptInterface
    public void js_showOkDialogwithTitle(String title, final String bodyLabel,
                                         final boolean isCancelable) {
        DialogRequests.showMessageDialogTitledFromBridge(this, title, bodyLabel, isCancelable);
    }

    @JavascriptInterface
    public void js_showOutSideDialog() {
        DialogHelper.showConnectionError(mActivity);
    }

    @JavascriptInterface
    public void js_showPaidAppealPage(String title, String url, String getParam, boolean show3D) {
        PageNavigator.queryPurchaseAndOpen(mActivity, title, url, getParam, show3D);
    }

    @JavascriptInterface
    public void js_showPassingPointAdditionalDialog(String dlg_title, int index) {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showPassingPointAdditionalDialog(a, dlg_title, index);
    }

    @JavascriptInterface
    public void js_showPowerSavingModeReleaseOkDialog() {
        // No dialog is shown unless power saving is currently active, so script may call this
        // unconditionally.
        if (!DeviceCapabilities.isPowerSavingActive()) {
            return;
        }

        // OK ボタンのみ
        showPowerSavingModeReleaseDialog(161, 1);
    }

    @JavascriptInterface
    public void js_showPowerSavingModeReleasePermissionDialog() {
        // Same guard as the OK-only variant. Only the pair of values passed to
        // showPowerSavingModeReleaseDialog differs.
        if (!DeviceCapabilities.isPowerSavingActive()) {
            return;
        }

        // 許可・拒否ボタン
        showPowerSavingModeReleaseDialog(160, 0);
    }

    @JavascriptInterface
    public void js_showPowerSavingModeReleaseYesNoDialog() {
        // Same guard as the other two power saving variants.
        if (!DeviceCapabilities.isPowerSavingActive()) {
            return;
        }

        // はい・いいえボタン
        showPowerSavingModeReleaseDialog(162, 2);
    }

    @JavascriptInterface
    public void js_showProgress(final String text, final boolean is_set) {
        ActivityViewUtils.showProgress(this, text, is_set);
    }

    @JavascriptInterface
    public void js_showRegGroupMoveDialog(String dlgTitle, String listStr, String grpName,
                                          boolean isCancelable) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        // Shares showRegMoveDialog with js_showRegYomiMoveDialog. Here the fourth argument is a
        // group name, and there it is a yomi.
        DialogRequests.showRegMoveDialog(a, dlgTitle, listStr, grpName, isCancelable);
    }

    @JavascriptInterface
    public void js_showRegHistDelSnackBar(String nicon) {
        // The field is read once into a local. The instanceof checks and the helper call then all
        // act on the same page object, even if mAbstractAction is replaced while this method runs.
        BaseMenuPage action = mAbstractAction;
        if (action == null) {
            return;
        }

        // The delete snackbar is shown only when the current page is the registration history tab
        // or the registered point list. On any other page, or with no page set, the call does
        // nothing.
        if (!(action instanceof RegistrationHistoryTab
                || action instanceof RegisteredPointListScreen)) {
            return;
        }
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        RegHistHelper.showSnackbar(a, nicon);
    }

    @JavascriptInterface
    public void js_showRegYomiMoveDialog(String dlgTitle, String listStr, String yomi,
                                         boolean isCancelable) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        // Same helper as js_showRegGroupMoveDialog, with yomi in the group name position.
        DialogRequests.showRegMoveDialog(a, dlgTitle, listStr, yomi, isCancelable);
    }

    @JavascriptInterface
    public void js_showRegisterCarModelNameDialog(String hashKey, String dlgTitle, String options,
                                                  boolean isCancelable) {
        DialogRequests.showRegisterCarModelNameDialog(this, hashKey, dlgTitle, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showRegisterPoiDiaplaySwitchingDialog(String title, String hash, String options,
                                                         boolean isCancelable) {
        DialogRequests.showRegisterPoiDisplaySwitchingDialog(this, title, hash, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showRegisterPoiTemplateDialog(String title, String hash, String options,
                                                 boolean isCancelable) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showRegisterPoiTemplateDialog(a, title, hash, options, isCancelable);
    }

    @JavascriptInterface
    public void js_showRegularPositioningHistory() {
        // アクションチェック
        BaseMenuPage action = mAbstractAction;
        if (action == null) {
            return;
        }

        if (!(action instanceof RegularPositioningPage)) {
            return;
        }

        postSafely(new Runnable() {
            public void run() {
                ((RegularPositioningPage)action).showHistory();	// 定期測位履歴画面へ遷移
            }
        });
    }

    @JavascriptInterface
    public void js_showRegularPositioningHistoryDetail(String directorPath) {
        // アクションチェック
        BaseMenuPage action = mAbstractAction;
        if (action == null) {
            return;
        }

        if (!(action instanceof RegularPositioningPage)) {
            return;
        }

        postSafely(new Runnable() {
            public void run() {
                ((RegularPositioningPage)action).showHistoryDetail(directorPath);	// 定期測位履歴詳細画面へ遷移
            }
        });
    }

    @JavascriptInterface
    public void js_showRegularPositioningSetting() {
        // アクションチェック
        BaseMenuPage action = mAbstractAction;
        if (action == null) {
            return;
        }

        if (!(action instanceof RegularPositioningPage)) {
            return;
        }

        postSafely(new Runnable() {
            public void run() {
                ((RegularPositioningPage)action).showPage(RegularPositioningPage.PageType.SETTING);	// 定期測位設定画面へ遷移
            }
        });
    }

    @JavascriptInterface
    public void js_showReviewDialog(boolean isCancelable) {
        DialogRequests.showReviewDialog(this, isCancelable);
    }

    @JavascriptInterface
    public void js_showRouteEditView(String mode) {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        a.showNaviRouteEditViewPre(true, mode);
    }

    /**
     * SAPA簡易ダイアログを表示する。
     */
    @JavascriptInterface
    public boolean js_showSAPADialog(int wMid) {
        // Returns a value to the calling script synchronously, so this runs to completion on the
        // JavaScript thread before the script continues.
        return NaviJsBridge.showSapaDialog(mActivity, wMid);
    }

    @JavascriptInterface
    public void js_showScaleButton() {
        final AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }

        // Uses instanceof instead of isNaviActivity because the target here is MapActivity. The
        // post goes through that activity's own postSafely.
        if (!(a instanceof MapActivity)) {
            return;
        }

        final MapActivity mapActivity = (MapActivity) a;
        // mapActivity is captured as a final local, so the posted work targets the instance that
        // passed the instanceof check.
        mapActivity.postSafely(() -> showScaleButtonOnUiThread(mapActivity));
    }

    @JavascriptInterface
    public void js_showSearchAlongRouteDialog(boolean isCancelable, String buttonJson) {
        DialogRequests.showSearchAlongRouteDialog(this, isCancelable, buttonJson);
    }

    @JavascriptInterface
    public void js_showSearchResultButton() {
        final MapActivity a = getMapActivity();
        if (a == null) {
            return;
        }

        // The search result button is shown through the map activity's own post, keeping the view
        // change off the JavaScript thread.
        a.postSafely(() -> a.showSearchResultButton());
    }

    @JavascriptInterface
    public void js_showSelectIconAndListDialog(String dlg_title, final boolean isOK,
                                               String type, boolean isOKBtnIsCancelable,
                                               boolean isDisappear) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.postArrowDialogWithIcon(a, dlg_title, isOK, type, isOKBtnIsCancelable, isDisappear);
    }

    @JavascriptInterface
    public void js_showSelectItemWithMessageDialog(String dialogTitle,
                                                   String message, String radioButtonName,
                                                   final String checkBoxStatus, final String
                                                           updateContentsName, final String url,
                                                   final String scheme, final boolean dismiss) {
        DialogRequests.showSelectItemWithMessageDialog(this, dialogTitle, message, radioButtonName, checkBoxStatus,
                updateContentsName, url, scheme, dismiss);
    }

    @JavascriptInterface
    public void js_showSelectListDialog(final String dlgTitle, final boolean isOKBtnIsCancelable,
                                        final String type) {
        DialogRequests.showArrowDialogFromBridge(this, dlgTitle, isOKBtnIsCancelable, type, false);
    }

    @JavascriptInterface
    public void js_showSnackBar(final String text, final int id) {
        // Local copy of the volatile field, so the null check and the call use the same activity.
        AbstractActivity activity = mActivity;
        if (activity != null) {
            SnackbarUtil.showSnackbar(activity, text, id);
        }
    }

    @JavascriptInterface
    public void js_showSnackBarOKOnly(String text) {
        // Same local copy as js_showSnackBar.
        AbstractActivity activity = mActivity;
        if (activity != null) {
            SnackbarUtil.showDismissSnackbar(activity, text);
        }
    }

    @JavascriptInterface
    public void js_showSponsorDialog(String dialogTitle, String checkBoxInfo, String buttonJson,
                                     boolean isCancelable) {
        DialogRequests.showSponsorDialog(this, dialogTitle, checkBoxInfo, buttonJson, isCancelable);
    }

    @JavascriptInterface
    public void js_showSuggestInputDialog(String param) {
        DialogRequests.showSuggestInputDialog(this, param);
    }

    @JavascriptInterface
    public void js_showSwitchHousingMapDialog(String buttonJson, boolean isCancelable) {
        DialogRequests.showSwitchHousingMapDialog(this, buttonJson, isCancelable);
    }

    @JavascriptInterface
    public void js_showTerminalDialog() {
        // Same dialog as js_showConfirmFinishingDialog.
        DialogRequests.showExitConfirmDialog(this);
    }

    @JavascriptInterface
    public void js_showToast(String mes) {
        ToastUtil.showActivityToast(mActivity, mes);
    }

    @JavascriptInterface
    public void js_showToastBottom(String mes, int durationType, int centerBottom) {

        ToastUtil.showActivityToastAt(mActivity, mes, durationType, centerBottom);
    }

    @JavascriptInterface
    public void js_showToastCenter(String mes, final int durationType) {
        ToastUtil.showActivityToastOnUiThread(mActivity, mes, durationType);

    }

    @JavascriptInterface
    public void js_showToastTop(String mes, int durationType, int centerMode, int topMode) {
        ToastUtil.showActivityToastAtOnUiThread(mActivity, mes, durationType, centerMode, topMode);
    }

    @JavascriptInterface
    public void js_showTrafficIconDialog(String buttonJson) {
        DialogRequests.showTrafficIconDialog(this, buttonJson);
    }

    @JavascriptInterface
    public void js_showVicsInvisibleMsg(String msg) {
        ToastUtil.showActivityToastWithDuration(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    @JavascriptInterface
    public void js_showVicsLineDetailDialog(String htmlBody, String col, boolean isArrowShow) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        DialogRequests.showActivityCallbackDialog(a, htmlBody, col, isArrowShow);
    }

    @JavascriptInterface
    public void js_showVicsLineDetailToast(String message) {
        NaviActivity a = getNaviActivity();
        if (a == null) {
            return;
        }
        // Returns early unless a navigation activity is present, since only NaviActivity has this
        // toast.
        a.showCustomToastVicsLineDetail(a, message);
    }

    /**
     * 機能　カスタムトースト表示
     * 共通項目名 ＪＳラベル
     */
    @JavascriptInterface
    public void js_showVicsLineToast(String item) {
        AbstractActivity a = getActivity();
        if (a == null) {
            return;
        }
        // The cast below relies on this instanceof check. Other activity types get no toast.
        if (!(a instanceof MapActivity)) {
            return;
        }

        ((MapActivity)a).showCustomToastVicsLine((MapActivity)a, item);
    }

    @JavascriptInterface
    public void js_showWebViewDialog(String port, int type, String title, boolean cancelFlag,
                                     String id) {
        WebViewDialog.showDialog(getActivity(), port, type, title, cancelFlag, id);
    }

    @JavascriptInterface
    public void js_showYesNoDialog(String bodyLabel, boolean isCancelable) {
        // Only the body label and cancel flag come from script. The title and the other two
        // arguments are always null here.
        DialogRequests.showYesNoDialog(this, null, bodyLabel, null, null, isCancelable);
    }


    /**
     * JavaScriptInterface メソッド。
     * JavaScript から地図画面 {@link MapActivity} を表示する
     * <br>
     * <font color="#FF0000"><b>注意:オーバーロード可能な関数であるため、
     * JS側でのコーディングが変化した場合は合わせて改修すること</b></font><br>
     *
     * @param gpsJson ＧＰＳ測位結果のJSラベル
     */
    @JavascriptInterface
    public void js_showmap(String gpsJson) {
        // A script call with one argument lands here. It forwards -1 for both leading arguments of
        // the three-argument overload.
        js_showmap(-1, -1, gpsJson);
    }
}
