/*
 * Fragment wrapper for the navigation finish dialog. create stores the JSON string through
 * setArgJsonStr, and createDialog builds a NaviFinishDialog with the alert dialog theme from the
 * string it is given.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * ナビ終了ダイアログフラグメント
 *
 */
public class NaviFinishDialogFragment extends ArgDialogFragment {

    /**
     * 初期化
     *
     * @param json JSON文字列
     * @return NaviFinishDialogFragment 生成したフラグメント
     */
    public static NaviFinishDialogFragment create(String json) {
        NaviFinishDialogFragment naviFinishDialogFragment = new NaviFinishDialogFragment();
        naviFinishDialogFragment.setArgJsonStr(json);
        return naviFinishDialogFragment;
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag naming this fragment type.
        return "NaviFinishDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity abstractActivity, String jsonStr) {
        return new NaviFinishDialog(abstractActivity, AppResources.style.MapAppAlertDialogTheme, jsonStr);
    }
}
