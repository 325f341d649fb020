/*
 * Fragment wrapper that keeps the JSON parameter string through setArgJsonStr. When asked to
 * create its dialog, it returns an AvoidTrafficJamsNoticeDialog that uses the alert dialog theme
 * and the given string.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 渋滞考慮確認ダイアログフラグメント
 *
 */
public class AvoidTrafficJamsNoticeDialogFragment extends ArgDialogFragment {

    public static AvoidTrafficJamsNoticeDialogFragment create(String json) {
        AvoidTrafficJamsNoticeDialogFragment dialogFragment = new AvoidTrafficJamsNoticeDialogFragment();
        dialogFragment.setArgJsonStr(json);

        return dialogFragment;
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag naming this fragment type.
        return "AvoidTrafficJamsNoticeDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity abstractActivity, String strParam) {
        return new AvoidTrafficJamsNoticeDialog(abstractActivity, AppResources.style.MapAppAlertDialogTheme, strParam);
    }
}
