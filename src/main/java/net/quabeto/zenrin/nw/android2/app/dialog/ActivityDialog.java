/*
 * Base for dialogs that hold the owning activity and a JSON parameter string. dispose drops both
 * references, and the subclasses' build steps return early once activity is null.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public abstract class ActivityDialog extends BaseDialog implements Disposable {
  protected AbstractActivity activity;
  protected String jsonStr;

  public ActivityDialog(AbstractActivity activity, int theme, String jsonStr) {
    super(activity, theme);

    this.activity = activity;
    this.jsonStr = jsonStr;
  }

  @Override
  public void dispose() {
    this.activity = null;
    this.jsonStr = null;
  }
}
