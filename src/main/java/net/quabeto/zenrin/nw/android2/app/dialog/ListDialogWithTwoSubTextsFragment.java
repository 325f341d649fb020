/*
 * Packs the JSON parameter string into a dialog fragment for the two-guidance list dialog:
 * newInstance hands the string to setArgJsonStr, getFragmentTag gives the fragment's tag, and
 * createDialog builds a ListDialogWithTwoSubTexts with the alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class ListDialogWithTwoSubTextsFragment extends ArgDialogFragment {
    public static ListDialogWithTwoSubTextsFragment newInstance(String jsonStr) {
        ListDialogWithTwoSubTextsFragment fragment = new ListDialogWithTwoSubTextsFragment();
        fragment.setArgJsonStr(jsonStr);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return "ListDialogWithTwoSubTextsForDcFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String jsonStr) {
        return new ListDialogWithTwoSubTexts(activity, AppResources.style.MapAppAlertDialogTheme, jsonStr);
    }
}
