/*
 * ListIterator base whose add and set always throw UnsupportedOperationException, adding to the
 * remove inherited from its parent.
 */
package location.support;

import java.util.ListIterator;

public abstract class UnmodifiableListIterator extends UnmodifiableIterator implements ListIterator {
  protected UnmodifiableListIterator() {}

  public final void add(Object e) {
    throw new UnsupportedOperationException();
  }

  public final void set(Object e) {
    throw new UnsupportedOperationException();
  }
}
