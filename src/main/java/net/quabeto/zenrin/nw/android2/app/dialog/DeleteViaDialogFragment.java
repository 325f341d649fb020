/*
 * Fragment wrapper that carries the delete-waypoint JSON as its argument string and, in
 * createDialog, builds a DeleteViaDialog with MapAppAlertDialogTheme from it.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * NaviDeleteViaDialog 用のDialogFragment。
 * ダイアログの生成はテンプレートメソッドへ委譲する。
 */
public class DeleteViaDialogFragment extends ArgDialogFragment {

    /**
     * The JSON is only stored through setArgJsonStr and is not parsed here.
     */
    public static DeleteViaDialogFragment newInstance(final String paramJson) {
        DeleteViaDialogFragment fragment = new DeleteViaDialogFragment();
        fragment.setArgJsonStr(paramJson);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return "NaviDeleteViaDialogFragment";
    }

    @Override
    public Dialog createDialog(final AbstractActivity ownerActivity, final String paramJson) {
        return new DeleteViaDialog(ownerActivity, AppResources.style.MapAppAlertDialogTheme, paramJson);
    }
}
