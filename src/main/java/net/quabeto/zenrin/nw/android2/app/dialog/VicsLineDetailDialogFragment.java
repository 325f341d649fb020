/*
 * Wraps VicsLineDetailDialog in an ArgDialogFragment. newInstance stores the JSON parameter
 * string, and createDialog builds the dialog from it with the map alert theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class VicsLineDetailDialogFragment extends ArgDialogFragment {
    public static VicsLineDetailDialogFragment newInstance(String paramJson) {
        VicsLineDetailDialogFragment frag = new VicsLineDetailDialogFragment();
        frag.setArgJsonStr(paramJson);
        return frag;
    }

    @Override
    public String getFragmentTag() { return "VicsLineDetailDialogFragment"; }

    @Override
    public Dialog createDialog(AbstractActivity activity, String paramJson) {
        return new VicsLineDetailDialog(activity, AppResources.style.MapAppAlertDialogTheme, paramJson);
    }
}
