/*
 * Dialog fragment that holds the JSON parameter string for the car model setting appeal dialog and
 * builds that dialog from it with the app's alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 車種設定訴求ダイアログ用Fragment。
 *
 */
public class CarModelSettingAppealDialogFragment extends ArgDialogFragment {

    /**
     * ファクトリメソッド。
     * 
     * @param paramJson JSON文字列（パラメータ）
     * @return フラグメント
     */
    public static CarModelSettingAppealDialogFragment newInstance( String paramJson ) {
        final CarModelSettingAppealDialogFragment frg = new CarModelSettingAppealDialogFragment();
        frg.setArgJsonStr( paramJson );
        return frg;
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag string for this fragment, equal to the class's simple name.
        return "CarModelSettingAppealDialogFragment";
    }
    
    @Override
    public Dialog createDialog( AbstractActivity act , String paramJson ) {
        return new CarModelSettingAppealDialog( act , R.style.MapAppAlertDialogTheme , paramJson );
    }
}
