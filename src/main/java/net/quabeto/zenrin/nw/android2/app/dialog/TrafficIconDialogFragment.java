/*
 * Fragment that keeps its JSON in the arguments bundle and builds a TrafficIconDialog with the
 * MapAppAlertDialogTheme style when the framework needs the dialog.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 渋滞アイコン表示ダイアログ.
 */
public class TrafficIconDialogFragment extends ArgDialogFragment {

  /**
   * Stores the JSON as arguments, so the dialog can be rebuilt from them when the fragment is
   * re-created.
   */
  public static TrafficIconDialogFragment newInstance(String jsonStr) {
    TrafficIconDialogFragment frag = new TrafficIconDialogFragment();
    frag.setArgJsonStr(jsonStr);
    return frag;
  }

  @Override
  public String getFragmentTag() {
    return "TrafficIconDialogFragment";
  }

  @Override
  public Dialog createDialog(AbstractActivity activity, String jsonStr) {
    return new TrafficIconDialog(activity, AppResources.style.MapAppAlertDialogTheme, jsonStr);
  }
}
