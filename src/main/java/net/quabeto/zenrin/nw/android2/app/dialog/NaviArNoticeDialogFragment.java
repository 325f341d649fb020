/*
 * Dialog fragment that keeps a JSON argument string and builds a NaviArNoticeDialog from it with
 * the alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class NaviArNoticeDialogFragment extends ArgDialogFragment {

    /**
     * The JSON string is stored as the fragment argument and passed to createDialog.
     */
    public static NaviArNoticeDialogFragment newInstance(String newValue) {
        NaviArNoticeDialogFragment fragment = new NaviArNoticeDialogFragment();
        fragment.setArgJsonStr(newValue);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return "NaviArNoticeDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String jsonStr) {
        return new NaviArNoticeDialog(activity, AppResources.style.MapAppAlertDialogTheme, jsonStr);
    }
}
