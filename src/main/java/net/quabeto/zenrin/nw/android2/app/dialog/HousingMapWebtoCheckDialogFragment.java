/*
 * Fragment wrapper for HousingMapWebtoCheckDialog: newInstance stores the JSON argument string,
 * and createDialog builds the dialog from the activity and that string with the alert dialog
 * theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * HousingMapWebtoCheckDialog.
 *
 */
public class HousingMapWebtoCheckDialogFragment extends ArgDialogFragment {

    /**
     * ダイアログインスタンス生成.
     * @param jsonStr
     * @return
     */
    public static HousingMapWebtoCheckDialogFragment newInstance(String jsonStr) {
        HousingMapWebtoCheckDialogFragment f = new HousingMapWebtoCheckDialogFragment();
        f.setArgJsonStr(jsonStr);
        return f;
    }

    @Override
    public String getFragmentTag() {
        // The tag is the class's simple name as a fixed string.
        return "HousingMapWebtoCheckDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String jsonStr) {

        return new HousingMapWebtoCheckDialog(activity, R.style.MapAppAlertDialogTheme, jsonStr);
    }
}
