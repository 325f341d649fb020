package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.DialogInterface;

/**
 * ダイアログイベントリスナー
 *
 */
public interface DialogEventListener {

    /**
     * ダイアログ表示を開始
     */
    void onStart();

    /**
     * ダイアログキャンセル時の処理
     *
     * @param dialog ダイアログ
     */
    void onCancel(DialogInterface dialog);

    /**
     * ダイアログ消去時の処理
     *
     * @param dialog ダイアログ
     */
    void onDismiss(DialogInterface dialog);

    /**
     * キャンセル可を返す
     *
     * @return boolean キャンセル可のとき true
     */
    boolean isCancelable();

    /**
     * NEXTチェックが有効か返す
     *
     * @return NEXTチェックが有効のとき true
     */
    boolean isNextCheckEnabled();
}
