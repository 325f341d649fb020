/*
 * Fragment wrapper for ReviewDialog: newInstance stores the JSON argument string, and createDialog
 * builds the review dialog from the activity and that string with the alert dialog theme.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public class ReviewDialogFragment extends ArgDialogFragment {

  /**
   * ダイアログインスタンス生成.
   *
   * @param jsonStr
   * @return
   */
  public static ReviewDialogFragment newInstance(String jsonStr) {
    ReviewDialogFragment f = new ReviewDialogFragment();
    f.setArgJsonStr(jsonStr);
    return f;
  }

  @Override
  public String getFragmentTag() {
    return "ReviewDialogFragment";
  }

  @Override
  public Dialog createDialog(AbstractActivity activity, String jsonStr) {
    return new ReviewDialog(activity, R.style.MapAppAlertDialogTheme, jsonStr);
  }

}
