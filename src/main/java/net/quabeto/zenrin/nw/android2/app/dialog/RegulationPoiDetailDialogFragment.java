/*
 * Fragment wrapper that stores the regulation-detail JSON argument and, in createDialog, creates a
 * RegulationPoiDetailDialog with MapAppAlertDialogTheme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * NaviVICSRegulationPOIDetailDialog 用のDialogFragment。
 * ダイアログの生成はテンプレートメソッドへ委譲する。
 */
public class RegulationPoiDetailDialogFragment extends ArgDialogFragment {

    public static RegulationPoiDetailDialogFragment newInstance(final String paramJson) {
        RegulationPoiDetailDialogFragment fragment = new RegulationPoiDetailDialogFragment();
        fragment.setArgJsonStr(paramJson);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // The tag differs from the class name, so any lookup of this fragment by tag must use this
        // exact string.
        return "NaviVICSRegulationPOIDetailDialogFragment";
    }

    @Override
    public Dialog createDialog(final AbstractActivity ownerActivity, final String paramJson) {
        return new RegulationPoiDetailDialog(ownerActivity, AppResources.style.MapAppAlertDialogTheme, paramJson);
    }
}
