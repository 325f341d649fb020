/*
 * Wraps NaviSearchAlongRouteDialog in an ArgDialogFragment. newInstance stores the JSON parameter
 * string, and createDialog later receives it with the activity and builds the dialog with the map
 * alert theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class NaviSearchAlongRouteDialogFragment extends ArgDialogFragment {
    public static NaviSearchAlongRouteDialogFragment newInstance(String paramJson) {
        NaviSearchAlongRouteDialogFragment frag = new NaviSearchAlongRouteDialogFragment();
        frag.setArgJsonStr(paramJson);
        return frag;
    }

    @Override
    public String getFragmentTag() { return "NaviSearchAlongRouteDialogFragment"; }

    @Override
    public Dialog createDialog(AbstractActivity activity, String paramJson) {
        return new NaviSearchAlongRouteDialog(activity, AppResources.style.MapAppAlertDialogTheme, paramJson);
    }
}
