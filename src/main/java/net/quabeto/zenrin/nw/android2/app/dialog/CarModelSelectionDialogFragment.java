/*
 * Fragment wrapper whose createDialog builds a ListSelectionDialog, styled with
 * MapAppAlertDialogTheme, from the JSON argument string that newInstance attaches.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * リスト選択ダイアログを表示するFragmentです。
 */
public class CarModelSelectionDialogFragment extends ArgDialogFragment {
    public static CarModelSelectionDialogFragment newInstance(String argJsonStr){
        final CarModelSelectionDialogFragment fragment = new CarModelSelectionDialogFragment();
        fragment.setArgJsonStr(argJsonStr);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // The tag equals the class name, unlike the tag of the countdown fragment.
        return "CarModelSelectionDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String argJsonStr) {
        return new ListSelectionDialog(activity, R.style.MapAppAlertDialogTheme, argJsonStr);
    }
}
