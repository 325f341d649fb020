/*
 * ImmutableList backed directly by an array whose first length slots are the elements. The array
 * may be longer and is stored without copying.
 */
package location.support;

import java.util.Objects;

final class RegularImmutableList extends ImmutableList {
  /**
   * Shared by every empty result in this family, so an empty list can be compared by identity.
   */
  static final ImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);

  final transient Object[] array;

  private final transient int length;

  RegularImmutableList(Object[] array, int length) {
    this.array = array;
    this.length = length;
  }

  final Object[] internalArray() {
    return this.array;
  }

  final int internalArrayStart() {
    return 0;
  }

  public final Object get(int index) {
    Box.checkElementIndex(index, this.length, "index");
    // The index is checked against length, not array.length, so slots past length are never
    // returned.
    return Objects.requireNonNull(this.array[index]);
  }

  final int internalArrayEnd() {
    return this.length;
  }

  final boolean isPartialView() {
    return false;
  }

  final int copyIntoArray(Object[] dst, int offset) {
    // Copies only the first length slots, to dst starting at offset.
    System.arraycopy(this.array, 0, dst, offset, this.length);
    return offset + this.length;
  }

  public final int size() {
    return this.length;
  }
}
