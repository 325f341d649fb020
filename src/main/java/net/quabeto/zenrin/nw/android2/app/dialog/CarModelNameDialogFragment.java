/*
 * Wraps the car-model name registration dialog in a fragment: newInstance stores the JSON argument
 * string, and createDialog receives an activity and that JSON string and builds a
 * RegisterCarModelNameDialog with the alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * フラグメント - 車型設定アラートダイアログ.
 */
public class CarModelNameDialogFragment extends ArgDialogFragment {

	/**
	 * ダイアログインスタンス生成.
	 * @param jsonStr
	 * @return
	 */
	public static CarModelNameDialogFragment newInstance(String jsonStr) {

		CarModelNameDialogFragment f = new CarModelNameDialogFragment();
		f.setArgJsonStr(jsonStr);
		return f;
	}

	@Override
	public String getFragmentTag() {
		// The tag is a fixed string and differs from this class's simple name.
		return "CarModelSettingModelNameRegistrationDialogFragment";
	}

	@Override
	public Dialog createDialog(AbstractActivity activity, String jsonStr) {
		return new RegisterCarModelNameDialog(activity, R.style.MapAppAlertDialogTheme, jsonStr);
	}

}
