/*
 * Base for read-only random-access lists: subclasses supply get and size, and the index-based
 * mutators here throw UnsupportedOperationException. Lists built by copyOf hold no null: it
 * rejects nulls, and indexOf and lastIndexOf return -1 for null without scanning. Every length-0
 * result is the shared EMPTY instance. subList returns ImmutableSubList views, which copyOf
 * flattens into a fresh array.
 */
package location.support;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends LineFactory implements List, RandomAccess {
  /**
   * Reused for every empty list, because at size 0 the cursor cannot move and the iterator holds
   * nothing specific to any list.
   */
  private static final UnmodifiableListIterator emptyIterator = new ImmutableListIterator(RegularImmutableList.EMPTY, 0);

  ImmutableList() {}

  public static ImmutableList of() {
    return RegularImmutableList.EMPTY;
  }

  public static ImmutableList copyOf(Collection c) {
    // Collections of this family are reused through asList; a partial view is copied so the result
    // no longer references the larger backing list.
    if (c instanceof LineFactory) {
      ImmutableList list = ((LineFactory)c).asList();
      if (list.isPartialView()) {
        Object[] array = list.toArray();
        list = asImmutableList(array, array.length);
      }
      return list;
    }
    Object[] array = c.toArray();

    int length = array.length;
    // Nulls are rejected with their position, for example [a, null] fails with "at index 1".
    for (int i = 0; i < length; i++) {
      if (array[i] == null) {
        throw new NullPointerException("at index " + i);
      }
    }
    return asImmutableList(array, length);
  }

  static ImmutableList asImmutableList(Object[] elements, int length) {
    // The array is stored as is rather than copied, and only its first length slots count as
    // elements.
    return (length == 0) ? RegularImmutableList.EMPTY : new RegularImmutableList(elements, length);
  }

  public ImmutableList subList(int fromIndex, int toIndex) {
    Box.checkPositionIndexes(fromIndex, toIndex, size());
    int length = toIndex - fromIndex;
    // For a list of size 5, subList(0, 5) returns this, subList(2, 2) returns EMPTY, and
    // subList(1, 3) returns a view with offset 1 and length 2.
    return (length == size()) ? this : ((length == 0) ? RegularImmutableList.EMPTY : new ImmutableSubList(this, fromIndex, length));
  }

  public final UnmodifiableListIterator listIterator(int index) {
    // index may equal size(), which places the cursor after the last element.
    Box.checkPositionIndex(index, size(), "index");
    return isEmpty() ? emptyIterator : new ImmutableListIterator(this, index);
  }

  public final void add(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  public final boolean addAll(int index, Collection newElements) {
    throw new UnsupportedOperationException();
  }

  public final boolean contains(Object object) {
    return (indexOf(object) >= 0);
  }

  /**
   * Equal to any List with the same elements in order; RandomAccess lists are compared by index,
   * others by walking both iterators, and the other list must also run out at the end.
   */
  public final boolean equals(Object object) {
    if (object == this) return true;
    if (object instanceof List) {
      List that = (List)object;
      int size = size();
      if (size != that.size()) return false;
      if (that instanceof RandomAccess) {
        for (int i = 0; i < size; i++) {
          if (!HousingMapButtonListener.equal(get(i), that.get(i))) return false;
        }
        return true;
      }
      Iterator<?> uItr = iterator();
      Iterator<?> tItr = that.iterator();
      while (uItr.hasNext()) {
        if (!tItr.hasNext() || !HousingMapButtonListener.equal(uItr.next(), tItr.next())) return false;
      }
      return !tItr.hasNext();
    }
    return false;
  }

  public final int hashCode() {
    int result = 1;
    int n = size();
    for (int i = 0; i < n; i++) {
      // Same formula as List.hashCode; get(i).hashCode() assumes every element is non-null.
      result = result * 31 + get(i).hashCode();
    }
    return result;
  }

  public final int indexOf(Object object) {
    if (object == null) return -1;
    int n = size();
    for (int i = 0; i < n; i++) {
      if (object.equals(get(i))) return i;
    }
    return -1;
  }

  public final Iterator iterator() {
    return listIterator(0);
  }

  public final ImmutableList asList() {
    return this;
  }

  public final int lastIndexOf(Object object) {
    if (object == null) return -1;
    for (int i = size() - 1; i >= 0; i--) {
      if (object.equals(get(i))) return i;
    }
    return -1;
  }

  public final ListIterator listIterator() {
    return listIterator(0);
  }

  /**
   * Writes the elements into dst from offset and returns the next free index, so size 3 at offset
   * 2 fills slots 2 to 4 and returns 5.
   */
  int copyIntoArray(Object[] dst, int offset) {
    int n = size();
    for (int j = 0; j < n; j++) dst[offset + j] = get(j);
    return offset + n;
  }

  public final Object remove(int index) {
    throw new UnsupportedOperationException();
  }

  public final Object set(int index, Object element) {
    throw new UnsupportedOperationException();
  }
}
