/*
 * A fragment that keeps the caller's JSON string as its argument. In createDialog it turns that
 * JSON into a SuggestInputDialog styled without an action bar.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class InputDialogFragment extends ArgDialogFragment
{
	/**
	 * Input Dialog Fragment生成
	 * 
	 * @param jsonStr ダイアログに渡す JSON 文字列
	 *   jsonパラメータ:
	 *   callback 受信コールバック名
	 * 
	 * @return InputDialogFragment
	 */
	public static InputDialogFragment newInstance(String jsonStr)
	{
		InputDialogFragment instance = new InputDialogFragment();
		instance.setArgJsonStr(jsonStr);
		return instance;
	}

	/**
	 * A constant tag for this fragment type; ListDialogFragment returns a different one.
	 */
	@Override
	public String getFragmentTag()
	{
		return "IcFwInputDialogFragment";
	}

	@Override
	public Dialog createDialog(AbstractActivity activity, String json)
	{
		return new SuggestInputDialog(activity, AppResources.style.NoActionBar, json);
	}
}
