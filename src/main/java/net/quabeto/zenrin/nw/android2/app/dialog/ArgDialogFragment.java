/*
 * Fragment base that keeps a JSON string in its arguments bundle under "argJsonStr". When the
 * framework asks for the dialog, it passes the host activity and that string to the subclass's
 * createDialog.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public abstract class ArgDialogFragment extends BaseDialogFragment {

  public abstract Dialog createDialog(AbstractActivity activity, String jsonStr);

  /**
   * Passes the stored JSON to createDialog. The cast throws ClassCastException if requireActivity() returns
   * anything other than an AbstractActivity.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AbstractActivity activity = (AbstractActivity) requireActivity();
    String jsonStr = getArgJsonStr();
    return createDialog(activity, jsonStr);
  }

  public String getArgJsonStr() {
    // A missing bundle, a missing key or a null value all give the empty string, so callers never
    // get null here.
    String jsonStr = "";
    Bundle arg = getArguments();
    if (arg != null) {
      jsonStr = arg.getString("argJsonStr", "");
    }
    return jsonStr;
  }

  public void setArgJsonStr(String jsonStr) {
    // setArguments replaces the whole bundle with one holding only this key. The newInstance
    // factories call it right after construction.
    Bundle arg = new Bundle();
    arg.putString("argJsonStr", jsonStr);
    setArguments(arg);
  }
}
