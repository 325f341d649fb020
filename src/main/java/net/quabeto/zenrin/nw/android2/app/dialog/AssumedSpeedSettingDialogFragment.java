/*
 * Builds the dialog for the assumed speed setting: newInstance keeps the initial JSON string as
 * the fragment argument, and createDialog later turns that data into the dialog using the app's
 * alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 想定速度設定ダイアログ用フラグメント
 */
public class AssumedSpeedSettingDialogFragment extends ArgDialogFragment {

    /**
     * 初期設定データを引数にして、initializeします。
     */
    public static AssumedSpeedSettingDialogFragment newInstance(String jsonStr) {
        AssumedSpeedSettingDialogFragment fragment = new AssumedSpeedSettingDialogFragment();
        fragment.setArgJsonStr(jsonStr);

        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag string that identifies this fragment.
        return "AssumedSpeedSettingDialogFragment";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dialog createDialog(AbstractActivity activity, String initData) {
        return new AssumedSpeedSettingDialog(activity, R.style.MapAppAlertDialogTheme, initData);
    }
}
