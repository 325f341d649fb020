/*
 * Iterator base whose remove always throws UnsupportedOperationException.
 */
package location.support;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  protected UnmodifiableIterator() {}
}
