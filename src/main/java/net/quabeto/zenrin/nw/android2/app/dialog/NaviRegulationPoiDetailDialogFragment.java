/*
 * Fragment wrapper for the regulation point detail dialog. newInstance stores the JSON parameter
 * string via setArgJsonStr, and createDialog builds a NaviRegulationPoiDetailDialog with the
 * MapAppAlertDialogTheme style.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 規制地点の詳細ダイアログ
 */
public class NaviRegulationPoiDetailDialogFragment extends ArgDialogFragment {

    public static NaviRegulationPoiDetailDialogFragment newInstance(String paramJson) {
        NaviRegulationPoiDetailDialogFragment fragment = new NaviRegulationPoiDetailDialogFragment();
        fragment.setArgJsonStr(paramJson);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // The tag spells POI in capitals, unlike the class name, so any lookup by tag must use
        // this exact string.
        return "NaviRegulationPOIDetailDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String paramJson) {
        return new NaviRegulationPoiDetailDialog(activity, AppResources.style.MapAppAlertDialogTheme,
                paramJson);
    }
}
