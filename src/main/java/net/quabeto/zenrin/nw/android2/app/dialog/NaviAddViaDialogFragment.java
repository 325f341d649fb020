/*
 * Dialog fragment that keeps a JSON argument string and, when asked, builds an AddViaDialog from
 * that string with the alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class NaviAddViaDialogFragment extends ArgDialogFragment {

    /**
     * The JSON string is stored as the fragment argument, and createDialog later receives it.
     */
    public static NaviAddViaDialogFragment newInstance(String newValue) {
        NaviAddViaDialogFragment fragment = new NaviAddViaDialogFragment();
        fragment.setArgJsonStr(newValue);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return "NaviAddViaDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String jsonStr) {
        return new AddViaDialog(activity, AppResources.style.MapAppAlertDialogTheme, jsonStr);
    }
}
