/*
 * Wraps the map font dialog in a dialog fragment: newInstance stores the JSON parameter string
 * through setArgJsonStr, getFragmentTag returns its tag, and createDialog builds a MapFontDialog
 * with the alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class MapFontDialogFragment extends ArgDialogFragment {
    public static MapFontDialogFragment newInstance(String jsonStr) {
        MapFontDialogFragment fragment = new MapFontDialogFragment();
        fragment.setArgJsonStr(jsonStr);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return "MapFontDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String jsonStr) {
        return new MapFontDialog(activity, AppResources.style.MapAppAlertDialogTheme, jsonStr);
    }
}
