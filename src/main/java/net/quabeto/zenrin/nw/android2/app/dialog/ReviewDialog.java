/*
 * Offers three actions in a custom-laid-out dialog: rate the app through the Google Play in-app
 * review flow, open a survey page, or close. Each action first sends its own access log id. The
 * review path chains two asynchronous tasks, requestReviewFlow and then launchReviewFlow, and the
 * dialog stays open until the last one completes, while the survey and close paths close the
 * dialog right away.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.display.ToastUtil;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;

import org.json.JSONObject;

/** レビューダイアログクラス. */
public class ReviewDialog extends JsonParamDialog {

    /**
     * コンストラクタ.
     *
     * @param activity
     * @param theme
     * @param jsonStr
     */

    ReviewDialog(AbstractActivity activity, int theme, String jsonStr) {
        super(activity, theme, jsonStr);
    }

    /**
     * アプリのレビュー実施.
     *
     * @param activity
     * @param btn      アクション実行子
     */
    private static void requestReview(final AbstractActivity activity, View btn) {
        // アクセスログ送信
        AccessLogSender.sendLogId("1600_s001_01_003");
        // アプリのレビューに誘導する
        final ReviewManager reviewManager = ReviewManagerFactory.create(activity); // レビューライブラリ

        // requestReviewFlow runs asynchronously and nothing is closed here, so the dialog remains
        // until launchReviewFlow or closeAfterReviewFlow closes it.
        Task reviewView = reviewManager.requestReviewFlow();
        // The lambda passes the same ReviewManager on, since launchReviewFlow needs it together
        // with the ReviewInfo carried by this task.
        reviewView.addOnCompleteListener(task -> launchReviewFlow(reviewManager, activity, task)); // タスク終了時のやつ
    }

    /**
     * アプリのアンケート実施.
     *
     * @param activity
     * @param btn      アクション実行子
     */
    private static void openEnquete(final AbstractActivity activity, View btn) {
        // アクセスログ送信
        AccessLogSender.sendLogId("1600_s001_01_004");
        // The survey address comes from a string resource read through the application instance
        // and is opened with an ACTION_VIEW intent.
        String url = MapApplication.getInstance().getString(R.string.review_dialog_enquete);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // startActivity throws when no app can handle the intent; that case shows a short
            // error toast.
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showActivityToastWithDuration(activity, activity.getString(R.string.message_error_webto), Toast.LENGTH_SHORT);
        } finally {
            // The finally block closes the dialog whether the page opened or not.
            activity.closeDialog();
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

    /**
     * レビューダイアログを閉じる.
     *
     * @param activity
     * @param btn      アクション実行子
     */
    private static void closeReview(final AbstractActivity activity, View btn) {
        // アクセスログ送信
        AccessLogSender.sendLogId("1600_s001_01_002");
        activity.closeDialog();
        DialogHelper.clearDialogOpenFlag(activity);
    }

    // region

    /**
     * ネイティヴレビューポップアップ（ライブラリ起動) 実行後処理.
     *
     * @param activity
     * @param task     結果
     */
    private static void closeAfterReviewFlow(final AbstractActivity activity, Task task) {
        // The task's outcome is not read, so the dialog closes the same way whether the review
        // sheet was shown or not.
        activity.closeDialog();
        DialogHelper.clearDialogOpenFlag(activity);
    }

    /**
     * ネイティヴレビューポップアップ（ライブラリ起動) 開始処理.
     *
     * @param reviewManager
     * @param activity
     * @param reviewInfoTask ライブラリの結果
     */
    private static void launchReviewFlow(final ReviewManager reviewManager, final AbstractActivity activity, Task reviewInfoTask) {
        // When isSuccessful() returns false no flow starts and the dialog closes at once, so it never stays
        // open waiting.
        if (reviewInfoTask.isSuccessful()) { // 総合ステータス判定ここで戻り値をチェックする
            // ゲット
            ReviewInfo reviewInfo = (ReviewInfo) reviewInfoTask.getResult();
            // レビュー開始フロー
            Task flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            // Closing waits until the launched flow's task completes.
            flow.addOnCompleteListener(task -> closeAfterReviewFlow(activity, task)); // ライブラリを起動しタスク終了後にクローズ処理を実行
        } else {
            activity.closeDialog();
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }

    // endregion

    @Override
    public void buildContent() {
        // ActivityクラスAbstractActivityのインスタンス
        final AbstractActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(this.paramJson);
            boolean cancelable = true;
            // Cancelable is off only with an explicit false.
            if (json.has("cancelable") && !json.getBoolean("cancelable")) {
                cancelable = false;
            }
            // 各種ダイアログ属性値を完了させる.
            setCancelable(cancelable);
            // レイアウト
            LayoutInflater inflater = getLayoutInflater();
            View contentLayout = inflater.inflate(R.layout.dialog_review_layout, null);
            setView(contentLayout);
            // Body and title both come from their own layouts rather than JSON text, so the JSON
            // is read only for "cancelable".
            setCustomTitle(inflater.inflate(R.layout.dialog_review_title_layout, null));
            // UI
            LinearLayout btnReview = (LinearLayout) contentLayout.findViewById(R.id.dialog_review_btn_review);
            RelativeLayout btnEnquete = (RelativeLayout) contentLayout.findViewById(R.id.dialog_review_btn_enquete);
            Button btnCancel = (Button) contentLayout.findViewById(R.id.dialog_review_btn_cancel);
            setOnDismissListener(DialogRequests.createDismissListener(activity));
            // キャンセル
            if (cancelable) {
                // Cancel reports through onSelectDialog, and only cancelable dialogs get this
                // listener.
                setOnCancelListener(DialogRequests.createCancelListener(activity, "onSelectDialog"));
            }
            // イベントリスナ設定
            // 評価
            btnReview.setOnClickListener(view -> requestReview(activity, view));
            // アンケート
            btnEnquete.setOnClickListener(view -> openEnquete(activity, view));
            // 閉じる
            btnCancel.setOnClickListener(view -> closeReview(activity, view));
        } catch (Exception e) {
            // A failure while building skips the listener setup and only clears the dialog-open
            // flag, so the buttons are left without handlers.
            DialogHelper.clearDialogOpenFlag(activity);
        }
    }
}
