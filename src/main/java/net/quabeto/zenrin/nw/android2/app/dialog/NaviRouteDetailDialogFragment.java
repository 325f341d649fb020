/*
 * Fragment that keeps its JSON in the arguments bundle and builds a NaviRouteDetailDialog with the
 * MapAppAlertDialogTheme style when the dialog is created.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class NaviRouteDetailDialogFragment extends ArgDialogFragment {

	/**
	 * Stores the JSON as arguments, and createDialog receives it later through getArgJsonStr.
	 */
	public static NaviRouteDetailDialogFragment newInstance(String jsonStr){
		NaviRouteDetailDialogFragment frag = new NaviRouteDetailDialogFragment();
		frag.setArgJsonStr(jsonStr);
		return frag;
	}

	@Override
	public String getFragmentTag(){
		return "NaviRouteDetailDialogFragment";
	}

	@Override
	public Dialog createDialog(AbstractActivity activity, String jsonStr){

		return new NaviRouteDetailDialog(activity,AppResources.style.MapAppAlertDialogTheme,jsonStr);
	}
}
