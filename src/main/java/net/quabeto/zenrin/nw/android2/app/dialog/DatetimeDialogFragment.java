/*
 * Fragment wrapper for the date and time picker: newInstance keeps the JSON argument string, and
 * createDialog builds a DatetimeDialog from the given activity and that string with the alert
 * dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 日付・時刻選択ダイアログ.
 *
 */
public class DatetimeDialogFragment extends ArgDialogFragment {

    /**
     * ダイアログインスタンス生成.
     * @param jsonStr
     * @return
     */
    public static DatetimeDialogFragment newInstance(String jsonStr) {
        DatetimeDialogFragment f = new DatetimeDialogFragment();
        f.setArgJsonStr(jsonStr);
        return f;
    }

    @Override
    public String getFragmentTag() {
        return "DatetimeDialogFragment";
    }

    @Override
    public Dialog createDialog(AbstractActivity activity, String jsonStr) {

        return new DatetimeDialog(activity, R.style.MapAppAlertDialogTheme, jsonStr);
    }
}
