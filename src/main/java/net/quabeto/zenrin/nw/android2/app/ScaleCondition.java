/*
 * Returns `or` when the navi config's tabEnabled is off. Otherwise it returns
 * app.getMapViewValue(input) when the subclass's checkCondition() holds, and input unchanged when
 * it does not.
 */
package net.quabeto.zenrin.nw.android2.app;

import jp.braromex.navi.MapApplication;

public abstract class ScaleCondition {

  public int scaleIfEnabled(int input, int or) {
    MapApplication app = MapApplication.getInstance();
    boolean enabled = app.getNaviConfig().tabEnabled;
    // checkCondition is not called while disabled, so stateful subclasses such as ProximityCheck
    // do not advance.
    if (!enabled) return or;
    return checkCondition() ? app.getMapViewValue(input) : input;
  }

  protected abstract boolean checkCondition();
}
