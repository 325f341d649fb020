/*
 * Dialog fragment that holds the JSON parameter string for the brand filter dialog and builds that
 * dialog from it with the app's alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * ジャンル詳細検索：ブランド選択ダイアログ用DialogFragment。
 * 
 * ブランドを選択するダイアログ
 */
public class GenreSearchFilterBrandDialogFragment extends ArgDialogFragment {

    /**
     * ファクトリメソッド。
     * 
     * @param paramJson JSON文字列（パラメータ）
     * @return フラグメント
     */
    public static GenreSearchFilterBrandDialogFragment newInstance( String paramJson ) {
        final GenreSearchFilterBrandDialogFragment frg = new GenreSearchFilterBrandDialogFragment();
        frg.setArgJsonStr( paramJson );
        return frg;
    }
    
    @Override
    public String getFragmentTag() {
        // Fixed tag string for this fragment, equal to the class's simple name.
        return "GenreSearchFilterBrandDialogFragment";
    }
    
    @Override
    public Dialog createDialog( AbstractActivity act , String paramJson ) {
        return new GenreSearchFilterBrandDialog( act , R.style.MapAppAlertDialogTheme , paramJson );
    }
}
