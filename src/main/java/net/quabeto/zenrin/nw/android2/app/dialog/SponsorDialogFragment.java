/*
 * Dialog fragment for the sponsor dialog: newInstance stores the JSON argument string, and
 * createDialog receives that string to build a SponsorDialog with MapAppAlertDialogTheme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class SponsorDialogFragment extends ArgDialogFragment {
    public static SponsorDialogFragment newInstance(String argJsonStr) {
        SponsorDialogFragment fragment = new SponsorDialogFragment();
        fragment.setArgJsonStr(argJsonStr);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // The tag is a constant, so every instance shares it.
        return "SponsorDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String argJsonStr) {
        return (new SponsorDialog(
                activity,
                AppResources.style.MapAppAlertDialogTheme,
                argJsonStr
        ));
    }
}
