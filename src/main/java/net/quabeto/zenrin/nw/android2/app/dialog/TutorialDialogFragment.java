/*
 * Wraps the tutorial dialog in an ArgDialogFragment. newInstance stores the JSON parameter string,
 * and createDialog hands it to the TutorialDialog.createTutorialDialog factory with the tutorial
 * theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class TutorialDialogFragment extends ArgDialogFragment {
    public static TutorialDialogFragment newInstance(String paramJson) {
        TutorialDialogFragment frag = new TutorialDialogFragment();
        frag.setArgJsonStr(paramJson);
        return frag;
    }

    @Override
    public String getFragmentTag() { return "TutorialDialogFragment"; }

    @Override
    public Dialog createDialog(AbstractActivity activity, String paramJson) {
        return TutorialDialog.createTutorialDialog(activity, AppResources.style.TutorialDialogTheme, paramJson);
    }
}
