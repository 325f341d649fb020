/*
 * Fragment wrapper for the guidance-finished dialog. newInstance stores the JSON parameter string
 * via setArgJsonStr, and createDialog builds a HousingMapFinishDialog with the
 * MapAppAlertDialogTheme style.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 案内終了なダイアログ
 */
public class HousingMapFinishDialogFragment extends ArgDialogFragment {

    public static HousingMapFinishDialogFragment newInstance(String paramJson) {
        HousingMapFinishDialogFragment fragment = new HousingMapFinishDialogFragment();
        fragment.setArgJsonStr(paramJson);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag for this fragment type.
        return "HousingMapFinishDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String paramJson) {
        return new HousingMapFinishDialog(activity, AppResources.style.MapAppAlertDialogTheme,
                paramJson);
    }
}
