/*
 * Fragment wrapper for the housing map switch dialog. newInstance keeps the JSON parameter string
 * through setArgJsonStr, and createDialog builds a HousingMapSwitchDialog with the
 * MapAppAlertDialogTheme style.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 住宅地図切替問い合わせ
 */
public class HousingMapSwitchDialogFragment extends ArgDialogFragment {

    public static HousingMapSwitchDialogFragment newInstance(String paramJson) {
        HousingMapSwitchDialogFragment fragment = new HousingMapSwitchDialogFragment();
        fragment.setArgJsonStr(paramJson);
        return fragment;

    }

    @Override
    public String getFragmentTag() {
        // Fixed tag for this fragment type.
        return "HousingMapSwitchDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String paramJson) {
        return new HousingMapSwitchDialog(activity, AppResources.style.MapAppAlertDialogTheme,
                paramJson);
    }

}
