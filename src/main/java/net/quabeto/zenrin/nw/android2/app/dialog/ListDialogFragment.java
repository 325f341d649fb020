/*
 * A fragment that keeps its JSON parameter string as the argument and creates a ListDialog in the
 * alert dialog theme from it.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class ListDialogFragment extends ArgDialogFragment
{
	/**
	 * ListDialogFragment生成
	 * 
	 * @param paramJson JSON 文字列
	 * 
	 * @return ListDialogFragment
	 */
	public static ListDialogFragment newInstance(String paramJson)
	{
		ListDialogFragment instance = new ListDialogFragment();
		instance.setArgJsonStr(paramJson);
		return instance;
	}             
	
	/**
	 * A constant tag for this fragment type, different from the one the input dialog fragment
	 * returns.
	 */
	@Override
	public String getFragmentTag()
	{
		return "ListDialogForDcFragment";
	}

	@Override
	public Dialog createDialog(AbstractActivity activity, String json)
	{
		return new ListDialog(activity, AppResources.style.MapAppAlertDialogTheme, json);
	}
	
}
