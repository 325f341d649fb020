/*
 * Fragment wrapper that stores the dialog's JSON argument and, in createDialog, creates a
 * NaviDialog with MapAppAlertDialogTheme. Being in the same package lets it reach NaviDialog's
 * package-private constructor.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * NaviDialog 用のDialogFragment。
 * ダイアログの生成はテンプレートメソッドへ委譲する。
 */
public class NaviDialogFragment extends ArgDialogFragment {

    public static NaviDialogFragment newInstance(final String paramJson) {
        NaviDialogFragment fragment = new NaviDialogFragment();
        fragment.setArgJsonStr(paramJson);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return "NaviDialogFragment";
    }

    @Override
    public Dialog createDialog(final AbstractActivity ownerActivity, final String paramJson) {
        return new NaviDialog(ownerActivity, AppResources.style.MapAppAlertDialogTheme, paramJson);
    }
}
