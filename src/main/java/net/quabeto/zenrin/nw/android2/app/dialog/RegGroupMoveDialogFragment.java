/*
 * A fragment wrapper for the registration-group dialog: newInstance stores the JSON argument, and
 * createDialog passes it with the alert theme to RegGroupMoveDialog.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 地点登録グループ選択ダイアログ用DialogFragment
 */
public class RegGroupMoveDialogFragment extends ArgDialogFragment {

    public static RegGroupMoveDialogFragment newInstance(String argJsonStr) {
        RegGroupMoveDialogFragment fragment = new RegGroupMoveDialogFragment();
        fragment.setArgJsonStr(argJsonStr);
        return fragment;
    }

    /**
     * フラグメント用のTAG名を返す.
     */
    @Override
    public String getFragmentTag() {
        // This tag differs from the class name, so any lookup by tag must use this exact string.
        return "RegMoveDialogFragment";
    }

    /**
     * ダイアログオブジェクトを作成する.
     */
    @Override
    public Dialog createDialog(AbstractActivity activity, String argJsonStr) {
        return new RegGroupMoveDialog(activity, AppResources.style.MapAppAlertDialogTheme, argJsonStr);
    }

}
