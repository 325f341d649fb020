/*
 * View of a range of another ImmutableList: indices are shifted by offset into the original, and
 * no elements are copied.
 */
package location.support;

final class ImmutableSubList extends ImmutableList {
  final ImmutableList original;

  final transient int offset;

  final transient int length;

  ImmutableSubList(ImmutableList original, int offset, int length) {
    this.original = original;
    this.offset = offset;
    this.length = length;
  }

  public final ImmutableList subList(int fromIndex, int toIndex) {
    Box.checkPositionIndexes(fromIndex, toIndex, this.length);
    // Sublists of a view are taken from the original, so views never nest: with offset 2,
    // subList(1, 3) becomes original.subList(3, 5).
    return this.original.subList(fromIndex + this.offset, toIndex + this.offset);
  }

  final Object[] internalArray() {
    return this.original.internalArray();
  }

  final int internalArrayStart() {
    return this.original.internalArrayStart() + this.offset;
  }

  public final Object get(int index) {
    // The index is checked against the view's length before shifting, so an index past the view is
    // rejected even if it lies inside the original.
    Box.checkElementIndex(index, this.length, "index");
    return this.original.get(index + this.offset);
  }

  final int internalArrayEnd() {
    // The end is one past the last element in the backing array: start plus offset plus length.
    return this.original.internalArrayStart() + this.offset + this.length;
  }

  final boolean isPartialView() {
    return true;
  }

  public final int size() {
    return this.length;
  }
}
