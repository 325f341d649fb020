/*
 * Dialog base that runs subclass hooks around the first show: it installs the key listener, calls
 * onBeforeShow, shows, then calls onAfterShow and sets shown.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import android.content.Context;

public abstract class BaseDialog extends androidx.appcompat.app.AppCompatDialog implements Disposable {

  protected boolean shown;

  public BaseDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    shown = false;
  }

  public abstract void onBeforeShow();

  public abstract void onAfterShow();

  public void installKeyListener() {
    setOnKeyListener(new SearchKeyListener());
  }

  @Override
  public void show(){
    // While shown is set, show skips all hooks. dismiss clears the flag, so the next show after a
    // dismiss runs them again.
    if( shown ) {
      super.show();
      return;
    }

    installKeyListener();
    onBeforeShow();
    super.show();
    onAfterShow();
    shown = true;
  }
}
