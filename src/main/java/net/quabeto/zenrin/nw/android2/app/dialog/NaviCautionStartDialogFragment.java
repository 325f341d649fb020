/*
 * Fragment that keeps its JSON in the arguments bundle via newInstance and builds a
 * NaviCautionStartDialog with the MapAppAlertDialogTheme style when created.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 安全運転注意喚起ダイアログ.
 */
public class NaviCautionStartDialogFragment extends ArgDialogFragment {

  /**
   * Use this factory so the JSON is held in the arguments bundle, which the framework keeps when
   * it re-creates the fragment.
   */
  public static NaviCautionStartDialogFragment newInstance(String jsonStr) {
    NaviCautionStartDialogFragment frag = new NaviCautionStartDialogFragment();
    frag.setArgJsonStr(jsonStr);
    return frag;
  }

  @Override
  public String getFragmentTag() {
    return "NaviCautionStartDialogFragment";
  }

  @Override
  public Dialog createDialog(AbstractActivity activity, String jsonStr) {
    return new NaviCautionStartDialog(activity, AppResources.style.MapAppAlertDialogTheme, jsonStr);
  }
}
