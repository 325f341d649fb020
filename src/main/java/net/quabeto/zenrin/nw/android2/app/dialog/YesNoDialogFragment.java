/*
 * Fragment wrapper that builds a YesNoDialog, styled with MapAppAlertDialogTheme, from the JSON
 * argument string that newInstance stores.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class YesNoDialogFragment extends ArgDialogFragment {
    public static YesNoDialogFragment newInstance(String argJsonStr){
        final YesNoDialogFragment fragment = new YesNoDialogFragment();
        fragment.setArgJsonStr(argJsonStr);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // This tag literal differs from the class name, so use this exact string to look the
        // fragment up.
        return "YesNoDialogForDcFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String argJsonStr) {
        return new YesNoDialog(activity, R.style.MapAppAlertDialogTheme, argJsonStr);
    }
}
