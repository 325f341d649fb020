/*
 * Dialog fragment that holds the JSON parameter string for the POI template registration dialog
 * and builds that dialog from it with the app's alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 定型文登録ダイアログ用フラグメント。
 *
 */
public class RegisterPoiTemplateDialogFragment extends ArgDialogFragment {

    /**
     * ファクトリメソッド。
     * 
     * @param paramJson JSON文字列（パラメータ）
     * @return フラグメント
     */
    public static RegisterPoiTemplateDialogFragment newInstance( String paramJson ) {
        final RegisterPoiTemplateDialogFragment frg = new RegisterPoiTemplateDialogFragment();
        frg.setArgJsonStr( paramJson );
        return frg;
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag string for this fragment, equal to the class's simple name.
        return "RegisterPoiTemplateDialogFragment";
    }
    
    @Override
    public Dialog createDialog( AbstractActivity act , String paramJson ) {
        return new RegisterPoiTemplateDialog( act , R.style.MapAppAlertDialogTheme , paramJson );
    }
}
