/*
 * Fragment wrapper for the car model setting confirmation dialog. newInstance stores the JSON
 * parameter string through setArgJsonStr, and createDialog later builds a
 * CarModelSettingConfirmationDialog from that string with the MapAppAlertDialogTheme style.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 車種設定完了ダイアログ
 */
public class CarModelSettingConfirmationDialogFragment extends ArgDialogFragment {

    public static CarModelSettingConfirmationDialogFragment newInstance(String paramJson) {
        CarModelSettingConfirmationDialogFragment fragment = new CarModelSettingConfirmationDialogFragment();
        fragment.setArgJsonStr(paramJson);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag string identifying this fragment type.
        return "CarModelSettingConfirmationDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String paramJson) {
        return new CarModelSettingConfirmationDialog(activity, AppResources.style.MapAppAlertDialogTheme, paramJson);
    }
}
