/*
 * Fragment for the station suggestion input dialog. newInstance stores the JSON string through
 * setArgJsonStr, and createDialog builds a SuggestDialog from the activity and string it receives,
 * using MapAppTheme rather than the alert-dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 駅サジェスト入力ダイアログのFragment
 */
public class StationSuggestInputDialogFragment extends ArgDialogFragment {
    public static StationSuggestInputDialogFragment newInstance( String jsonStr ) {
        StationSuggestInputDialogFragment fragment = new StationSuggestInputDialogFragment();
        fragment.setArgJsonStr( jsonStr );
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // Constant tag equal to the class's simple name.
        return "StationSuggestInputDialogFragment";
    }

    /**
     * ダイアログ処理
     * @param activity 親アクティビティ
     * @param jsonStr      引数
     * @return ダイアログ
     */
    @Override
    public Dialog createDialog( AbstractActivity activity, String jsonStr ) {
        // ダイアログ処理
        SuggestDialog dialog = new SuggestDialog( activity, R.style.MapAppTheme, jsonStr );
        // Returns the new dialog without showing it.
        return dialog;
    }
}
