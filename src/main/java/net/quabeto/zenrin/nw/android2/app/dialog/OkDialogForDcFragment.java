/*
 * Fragment wrapper whose createDialog builds an OkDialog with MapAppAlertDialogTheme from the
 * stored JSON argument, registered under the tag "OkDialogForDcFragment".
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * OkDialog 用のDialogFragment。
 * ダイアログの生成はテンプレートメソッドへ委譲する。
 */
public class OkDialogForDcFragment extends ArgDialogFragment {

    /**
     * Only stores paramJson through setArgJsonStr; the JSON is parsed when the OkDialog builds its
     * content.
     */
    public static OkDialogForDcFragment newInstance(final String paramJson) {
        OkDialogForDcFragment fragment = new OkDialogForDcFragment();
        fragment.setArgJsonStr(paramJson);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return "OkDialogForDcFragment";
    }

    @Override
    public Dialog createDialog(final AbstractActivity ownerActivity, final String paramJson) {
        return new OkDialog(ownerActivity, AppResources.style.MapAppAlertDialogTheme, paramJson);
    }
}
