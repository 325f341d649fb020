/*
 * Fragment wrapper for the via-point addition dialog. newInstance stores the JSON argument string,
 * and createDialog passes that string to a PassingPointAdditionalDialog styled with
 * MapAppAlertDialogTheme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 経由地追加モーダルダイアログ フラグメント作成クラス
 */
public class PassingPointAdditionalDialogFragment extends ArgDialogFragment {

    /**
     * フラグメントを生成します。
     *
     * @param argJsonStr 経由地追加ダイアログのJSON文字列
     * @return モーダルダイアログを表示するFragment
     */
    public static PassingPointAdditionalDialogFragment newInstance(String argJsonStr){

        final PassingPointAdditionalDialogFragment fragment = new PassingPointAdditionalDialogFragment();
        fragment.setArgJsonStr(argJsonStr);
        return fragment;
    }

    @Override
    public String getFragmentTag() {

        // This tag literal differs from the class name, so finding the fragment by tag needs this
        // exact string.
        return "NaviPassingPointAdditionalDialogFragment";
    }


    /**
     * ダイアログを作成します。
     *
     * @param activity 所属するactivity
     * @param argJsonStr    ダイアログ動作パラメータのJSON文字列
     * @return ダイアログ
     */
    @Override
    public Dialog createDialog(AbstractActivity activity, String argJsonStr) {

        return new PassingPointAdditionalDialog(activity, R.style.MapAppAlertDialogTheme, argJsonStr);
    }
}
