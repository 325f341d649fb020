/*
 * Raw comparator that orders NaviIconOverlay items by ascending priority using relational tests
 * rather than subtraction; any other element type fails the cast.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.Comparator;

class ItemOrderComparator implements Comparator { // package private
  public int compareByPriority(NaviIconOverlay a, NaviIconOverlay b) {
    if (a.getPriority() > b.getPriority()) return 1;
    if (a.getPriority() < b.getPriority()) return -1;
    return 0;
  }

  @Override
  public int compare(Object a, Object b) {
    return compareByPriority((NaviIconOverlay)a, (NaviIconOverlay)b);
  }
}
