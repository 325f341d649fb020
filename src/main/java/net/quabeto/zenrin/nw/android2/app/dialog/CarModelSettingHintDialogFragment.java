/*
 * Fragment wrapper for the car model setting hint dialog. newInstance keeps the JSON parameter
 * string via setArgJsonStr, and createDialog turns it into a CarModelSettingHintDialog using the
 * MapAppAlertDialogTheme style.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 車種設定に関するヒントダイアログ
 */
public class CarModelSettingHintDialogFragment extends ArgDialogFragment {

    public static CarModelSettingHintDialogFragment newInstance(String paramJson) {
        CarModelSettingHintDialogFragment fragment = new CarModelSettingHintDialogFragment();
        fragment.setArgJsonStr(paramJson);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // Tag string this fragment type is identified by.
        return "CarModelSettingHintDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String paramJson) {
        return new CarModelSettingHintDialog(activity, AppResources.style.MapAppAlertDialogTheme, paramJson);
    }

}
