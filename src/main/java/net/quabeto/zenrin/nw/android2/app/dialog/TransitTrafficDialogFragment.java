/*
 * Fragment that keeps its JSON in the arguments bundle and builds a TransitTrafficDialog with the
 * MapAppAlertDialogTheme style when the dialog is created.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 交通情報表示リストダイアログ.
 */
public class TransitTrafficDialogFragment extends ArgDialogFragment {

  /**
   * Stores the JSON as arguments, and createDialog later reads it back through getArgJsonStr.
   */
  public static TransitTrafficDialogFragment newInstance(String jsonStr) {
    TransitTrafficDialogFragment frag = new TransitTrafficDialogFragment();
    frag.setArgJsonStr(jsonStr);
    return frag;
  }

  @Override
  public String getFragmentTag() {
    return "TransitTrafficDialogFragment";
  }

  @Override
  public Dialog createDialog(AbstractActivity activity, String jsonStr) {
    return new TransitTrafficDialog(activity, AppResources.style.MapAppAlertDialogTheme, jsonStr);
  }
}
