/*
 * Fragment wrapper that creates an FwInputDialog from the JSON argument string stored by
 * newInstance. It uses the NoActionBar style rather than the MapAppAlertDialogTheme the sibling
 * wrappers use.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * フリーワード入力ダイアログを表示するFragment
 */
public class FwInputDialogFragment extends ArgDialogFragment {


    public static FwInputDialogFragment newInstance(String argJsonStr){
        final FwInputDialogFragment fragment = new FwInputDialogFragment();
        fragment.setArgJsonStr(argJsonStr);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return "FwInputDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String argJsonStr) {
        return new FwInputDialog(activity, R.style.NoActionBar, argJsonStr);
    }
}
