/*
 * Bidirectional list iterator that keeps only a cursor index and a fixed size, and asks the
 * subclass for the element at an index through get.
 */
package location.support;

import java.util.NoSuchElementException;

abstract class AbstractIndexedIterator extends UnmodifiableListIterator {
  private final int size;
  /**
   * The cursor sits between elements: at position 2, next returns element 2 and moves to 3, while
   * previous moves to 1 and returns element 1.
   */
  private int position;

  protected AbstractIndexedIterator(int size, int position) {
    // The start position is checked against size before it is stored; size never changes
    // afterward.
    Box.checkPositionIndex(position, size, "index");
    this.size = size;
    this.position = position;
  }

  @Override
  public final boolean hasNext() {
    return this.position < this.size;
  }

  @Override
  public final boolean hasPrevious() {
    return this.position > 0;
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    } else {
      return get(this.position++);
    }
  }

  @Override
  public final int nextIndex() {
    return this.position;
  }

  @Override
  public final Object previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    } else {
      return get(--this.position);
    }
  }

  @Override
  public final int previousIndex() {
    return this.position - 1;
  }

  protected abstract Object get(int index);
}
