/*
 * Fragment that keeps its JSON in the arguments bundle and builds a NaviRestartDialog with the
 * MapAppAlertDialogTheme style when the framework requests the dialog.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 再検索対話ダイアログ.
 */
public class NaviRestartDialogFragment extends ArgDialogFragment {

  /**
   * Stores the JSON as the fragment's arguments, so getArgJsonStr can read it back when
   * createDialog runs.
   */
  public static NaviRestartDialogFragment newInstance(String jsonStr) {
    NaviRestartDialogFragment frag = new NaviRestartDialogFragment();
    frag.setArgJsonStr(jsonStr);
    return frag;
  }

  @Override
  public String getFragmentTag() {
    return "NaviRestartDialogFragment";
  }

  @Override
  public Dialog createDialog(AbstractActivity activity, String jsonStr) {
    return new NaviRestartDialog(activity, AppResources.style.MapAppAlertDialogTheme, jsonStr);
  }
}
