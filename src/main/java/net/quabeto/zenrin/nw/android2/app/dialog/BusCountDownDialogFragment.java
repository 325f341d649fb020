/*
 * Fragment wrapper for the departure countdown. newInstance stores the JSON argument string, and
 * createDialog turns that string into a CountDownDialog styled with MapAppAlertDialogTheme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * バスの発車時刻モーダルダイアログ、フラグメントへとつなぐクラス
 */
public class BusCountDownDialogFragment extends ArgDialogFragment {
    public static BusCountDownDialogFragment newInstance(String argJsonStr){
        final BusCountDownDialogFragment fragment = new BusCountDownDialogFragment();
        fragment.setArgJsonStr(argJsonStr);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // This tag literal differs from the class name, so any lookup by tag must use this exact
        // string.
        return "BusCountDownDialogForDcFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String argJsonStr) {
        return new CountDownDialog(activity, R.style.MapAppAlertDialogTheme, argJsonStr);
    }
}
