/*
 * Declares the calls a label renderer accepts: enabled state, pixel coordinates, index, distance
 * and an availability check.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

interface LabelRenderer {

  public void setEnabled(boolean b);
  public void setCoordinates(int pixel[]);

  public void setIndex(int index);

  public void setDistance(double distance);

  public boolean isAvailable(int value);
}
