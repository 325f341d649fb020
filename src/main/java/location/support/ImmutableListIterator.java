/*
 * Iterator over an ImmutableList that reads each element through the list's own get and inherits
 * its cursor handling.
 */
package location.support;

final class ImmutableListIterator extends AbstractIndexedIterator {
  private final ImmutableList list;

  ImmutableListIterator(ImmutableList list, int position) {
    super(list.size(), position);
    this.list = list;
  }

  @Override
  protected final Object get(int index) {
    return this.list.get(index);
  }
}
