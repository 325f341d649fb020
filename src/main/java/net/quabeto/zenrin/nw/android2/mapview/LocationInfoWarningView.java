/*
 * Controls a location-permission warning banner taken from the map or navigation activity layout.
 * updateVisibility decides visibility from a saved close flag, the screen orientation, the app's
 * location permission level and a showWarning flag, and updateText picks the message for that
 * level. Tapping the button sends an access log, notifies the MapWarningListener and saves the
 * close flag, so the banner stays hidden afterwards. setWarningVisible lets callers change the
 * flag through Runnables posted to the UI thread.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selroren.SecureStorage;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

public class LocationInfoWarningView implements View.OnClickListener {

    /**	リスナ	*/
    private MapWarningListener listener = null;
    private final AbstractActivity activity;

    /**	ViewのVisibilityステータス値	*/
    private volatile int visibility = -999;

    private RelativeLayout warningView;
    private final TextView warningText;


    /**	警告ボタン	*/
    private final ImageButton warningButton;

    /**	表示/非表示	*/
    private boolean showWarning;

    /**
     * Kept so updateVisibility can test orientation without a Configuration; refreshed in
     * onConfigurationChanged.
     */
    private int orientation;

    private final ShowWarningTask showTask;
    private final HideWarningTask hideTask;

    public LocationInfoWarningView(MapActivity mapActivity, boolean showWarning) {

        activity = mapActivity;

        // isMapActivity selects which layout id holds the banner.
        if (activity.isMapActivity()) {
            //フル地図で表示するときはwarningViewをフル地図Activityレイアウトから取得
            warningView = mapActivity.findViewById(AppResources.id.map_location_info_warning);
        } else {
            // navigationActivityから取得
            warningView = mapActivity.findViewById(AppResources.id.navi_location_info_warning);
        }

        orientation = mapActivity.getResources().getConfiguration().orientation;

        showTask = new ShowWarningTask(this);
        hideTask = new HideWarningTask(this);

        // Must be set before updateVisibility, which reads it.
        this.showWarning = showWarning;

        // 表示/非表示を更新
        updateVisibility();

        // ResId値からテキストの領域を取得
        warningText = warningView.findViewById(AppResources.id.location_info_warning_text);

        //ステータスに応じてテキストを設定
        updateText();

        // ボタンを取得.
        warningButton = warningView.findViewById(AppResources.id.location_info_warning_button);

        //ボタンにリスナーをセット
        warningButton.setOnClickListener(this);
    }

    private static String readGoneFlag() {

        // A missing value reads as empty, so isWarningGone is false until setGoneFlag runs.
        String s = SecureStorage.getDecryptedValue("LocationInfoWarningViewGone");
        return s == null ? "" : s;
    }

    private boolean isLandscape() {

        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * クローズ記録があるかを返す.
     */
    public static boolean isWarningGone() {

        return "true".equals(readGoneFlag());
    }

    /**
     * クローズ記録を保存する.
     */
    private static void setGoneFlag() {

        SecureStorage.put(
                "LocationInfoWarningViewGone",
                "true");
    }

    /**
     * 画面の向きと位置情報の許可状態に応じて表示/非表示を設定.
     */
    private void updateVisibility() {

        // Precedence is the close flag, then landscape, then showWarning. Level 1 forces
        // showWarning true, but other levels never clear it. For example, portrait with level 0
        // and showWarning false gives GONE.
        if (!isWarningGone()) {
            // クローズ記録がないなら

            if (isLandscape()) {
                // 横画面の場合は非表示

                setViewVisible(false);
            } else {
                // 縦画面の場合

                // 位置アクセス許可レベルを取得する
                int locationPermissionLevel = MapApplication.getLocationPermissionLevel();

                if(locationPermissionLevel == 1){
                    setShowWarning(true);
                }

                setViewVisible(showWarning);
            }
        } else {
            // クローズ記録があるなら非表示にする
            setViewVisible(false);
        }
    }

    /**
     * 画面表示に使用しているすべてのViewを解放する.
     */
    public void clearViews() {

        // Strips the banner's children and nulls warningView. After this, methods that touch
        // warningView, such as setViewVisible, must not be called.
        if (warningView != null) {
            warningView.removeAllViews();
            warningView = null;
        }
    }

    /**
     * コンフィグ変更イベント.
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {

        // Stored before updateVisibility so the new orientation decides visibility.
        orientation = newConfig.orientation;

        //画面方向が変更されたタイミングで表示/非表示をアップデート
        updateVisibility();
        //ステータスが変更されたタイミングでテキストをアップデートする
        updateText();
    }

    /**
     * 画面表示から取り外す.
     */
    public void detach() {

        if ((warningView != null) && (warningView.getParent() != null)) {

            ((ViewGroup)warningView.getParent()).removeView(warningView);
        }
    }

    /**
     * リスナを登録します.
     * @param listener リスナ
     */
    public void setListener(MapWarningListener listener) {

        this.listener = listener;
    }

    /**
     * テキストのアップデート
     */
    public void updateText(){

        //位置アクセス許可レベルを取得しテキストのステータスを設定する
        int locationPermissionLevel = MapApplication.getLocationPermissionLevel();

        // Level 1 gets the coarse-location text; every other level, including 0, gets the
        // rejection text.
        if(locationPermissionLevel == 1){
            // おおまかな位置情報のみでtext変更
            warningText.setText(AppResources.string.location_info_warning_view_text_coarse);

        }else{
            // 拒否の方のtext変更
            warningText.setText(AppResources.string.location_info_warning_view_text_rejection);

        }

    }

    /**
     * The visibility field starts at a value equal to neither VISIBLE nor GONE, so the first call
     * always posts a task, and repeated requests for the same state post nothing. The posted task
     * still goes through updateVisibility, so the close flag and landscape override it.
     */
    public void setWarningVisible(AbstractActivity activity, boolean visible) {
        if (visible) {
            if (this.visibility != View.VISIBLE) {
                this.visibility = View.VISIBLE;
                activity.runOnUiThread(showTask);
            }
        } else {
            if (this.visibility != View.GONE) {
                this.visibility = View.GONE;
                activity.runOnUiThread(hideTask);
            }
        }
    }

    /**
     * 警告Viewの表示/非表示を設定する.
     * @param enable true:表示 false:非表示
     *
     */
    public void setViewVisible(boolean enable) {
        // Uses GONE, not INVISIBLE, so a hidden banner frees its layout space.
        if (enable) {
            warningView.setVisibility(View.VISIBLE);
        } else {
            warningView.setVisibility(View.GONE);
        }

    }

    /**
     * 表示フラグを設定する.
     * @param showWarning
     */
    public void setShowWarning(boolean showWarning) {
        if (this.showWarning == showWarning) {
            return;
        }
        this.showWarning = showWarning;
    }

    @Override
    public void onClick(View view) {

        // Only the warning button reaches this path, and setListener must have been called first
        // because the listener is used without a check. The order is: log, onClickMapGpsWarning,
        // save the close flag, onClickAfterUpdateFloor, then updateVisibility, which now hides the
        // banner.
        if(warningButton == view){ // ボタンが押された場合

            // The log id depends on the activity kind and on permission level 1 or 0; other levels
            // send no log.
            if(activity.isMapActivity()){
                //位置アクセス許可レベルを取得する
                int n = MapApplication.getLocationPermissionLevel();
                switch (n) {
                    //おおまかな位置情報のみ
                    case 1:
                        // ログ送信
                        AccessLogSender.sendLogId("2230_s302_01_01");
                        break;
                    // 拒否状態
                    case 0: {

                        // ログ送信
                        AccessLogSender.sendLogId("2230_s302_01_02");
                    }
                    break;
                    default:
                        break;
                }
            }else{
                //位置アクセス許可レベルを取得する
                int n = MapApplication.getLocationPermissionLevel();
                switch (n) {
                    //おおまかな位置情報のみ
                    case 1:
                        // ログ送信
                        AccessLogSender.sendLogId("2230_s302_02_01");
                        break;
                    // 拒否状態
                    case 0:
                        // ログ送信
                        AccessLogSender.sendLogId("2230_s302_02_02");
                        break;
                    default:
                        break;
                }
            }
            // リスナを呼ぶ
            listener.onClickMapGpsWarning();
            // クローズ記録を残す
            setGoneFlag();
            // リスナに通知する
            listener.onClickAfterUpdateFloor();
            //visibilityを取得しアップデートする。
            updateVisibility();
        }
    }


    /**
     * Runs on the UI thread through setWarningVisible: sets the flag, then recomputes visibility.
     */
    static final class ShowWarningTask implements Runnable {
        private final LocationInfoWarningView owner;

        public ShowWarningTask(LocationInfoWarningView owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            LocationInfoWarningView localOwner = owner;
            if (localOwner == null) {
                return;
            }

            localOwner.setShowWarning(true);
            owner.updateVisibility();
        }
    }

    /**
     * The UI-thread counterpart that clears the flag before recomputing visibility.
     */
    static final class HideWarningTask implements Runnable {
        private final LocationInfoWarningView owner;

        public HideWarningTask(LocationInfoWarningView owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            LocationInfoWarningView localOwner = owner;
            if (localOwner == null) {
                return;
            }

            localOwner.setShowWarning(false);
            owner.updateVisibility();
        }
    }
}
