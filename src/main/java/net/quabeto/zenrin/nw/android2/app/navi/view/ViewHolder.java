/*
 * Holds one View given at construction and returns it through getView.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.view.View;

class ViewHolder
{
  private View view;

  ViewHolder(View view)
  {
    this.view = view;
  }

  public View getView()
  {
    return this.view;
  }
}
