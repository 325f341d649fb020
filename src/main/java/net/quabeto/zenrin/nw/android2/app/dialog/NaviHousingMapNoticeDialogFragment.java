/*
 * Fragment wrapper whose create keeps the JSON string through setArgJsonStr. Its createDialog
 * returns a NaviHousingMapNoticeDialog with the alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 住宅地図案内ダイアログフラグメント
 *
 */
public class NaviHousingMapNoticeDialogFragment extends ArgDialogFragment {
    /**
     * Takes the raw JSON string; the dialog parses it only when it builds its content.
     */
    public static NaviHousingMapNoticeDialogFragment create(String json) {
        NaviHousingMapNoticeDialogFragment dialogFragment = new NaviHousingMapNoticeDialogFragment();
        dialogFragment.setArgJsonStr(json);
        return dialogFragment;
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag naming this fragment type.
        return "NaviHousingMapNoticeDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity abstractActivity, String strParam) {
        return new NaviHousingMapNoticeDialog(abstractActivity, AppResources.style.MapAppAlertDialogTheme, strParam);
    }
}
