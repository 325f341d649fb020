/*
 * Fragment for the reroute dialog. newInstance stores the JSON string through setArgJsonStr, and
 * createDialog builds a NaviRerouteDialog in MapAppAlertDialogTheme from the activity and JSON
 * string it is given.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 再ルーティング条件選択ダイアログのFragment
 */
public class NaviRerouteDialogFragment extends ArgDialogFragment {
    public static NaviRerouteDialogFragment newInstance( String jsonStr ) {
        NaviRerouteDialogFragment fragment = new NaviRerouteDialogFragment();
        fragment.setArgJsonStr( jsonStr );
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // Constant tag equal to the class's simple name.
        return "NaviRerouteDialogFragment";
    }

    /**
     * ダイアログ処理
     * @param abstractActivity 親アクティビティ
     * @param jsonStr      引数
     * @return ダイアログ
     */
    @Override
    public Dialog createDialog( AbstractActivity abstractActivity, String jsonStr ) {
        // ダイアログ処理
        NaviRerouteDialog dialog = new NaviRerouteDialog(abstractActivity, R.style.MapAppAlertDialogTheme, jsonStr );
        // The dialog builds its content on its first show(), not here.
        return dialog;
    }


}
