/*
 * Fragment wrapper for the housing map flat-rate explanation dialog: newInstance keeps the JSON
 * argument string, and createDialog turns the activity and that string into a
 * HousingMapUnlimitedExplanationDialog with the alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 住宅地図定額説明ダイアログ.
 *
 */
public class HousingMapUnlimitedExplanationDialogFragment extends ArgDialogFragment {

	/**
	 * ダイアログインスタンス生成.
	 * @param jsonStr
	 * @return
	 */
	public static HousingMapUnlimitedExplanationDialogFragment newInstance(String jsonStr) {
		HousingMapUnlimitedExplanationDialogFragment f = new HousingMapUnlimitedExplanationDialogFragment();
		f.setArgJsonStr(jsonStr);
		return f;
	}

	@Override
	public String getFragmentTag() {
		// The tag matches the class's simple name.
		return "HousingMapUnlimitedExplanationDialogFragment";
	}

	@Override
	public Dialog createDialog(AbstractActivity activity, String jsonStr) {

		return new HousingMapUnlimitedExplanationDialog(activity, R.style.MapAppAlertDialogTheme, jsonStr);
	}
}
