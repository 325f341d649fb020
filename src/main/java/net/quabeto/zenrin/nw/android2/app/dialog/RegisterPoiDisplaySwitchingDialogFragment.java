/*
 * Fragment wrapper: create keeps the JSON string through setArgJsonStr, and createDialog returns a
 * RegisterPoiDisplaySwitchingDialog with the alert dialog theme. It can do so because the dialog's
 * constructor is package-private and both classes share this package.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 登録地点の表示切替ダイアログフラグメント
 *
 */
public class RegisterPoiDisplaySwitchingDialogFragment extends ArgDialogFragment {

    public static RegisterPoiDisplaySwitchingDialogFragment create(String json) {
        RegisterPoiDisplaySwitchingDialogFragment dialogFragment = new RegisterPoiDisplaySwitchingDialogFragment();
        dialogFragment.setArgJsonStr(json);

        return dialogFragment;
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag naming this fragment type.
        return "RegisterPoiDisplaySwitchingDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity abstractActivity, String strParam) {
        return new RegisterPoiDisplaySwitchingDialog(abstractActivity, AppResources.style.MapAppAlertDialogTheme, strParam);
    }
}
