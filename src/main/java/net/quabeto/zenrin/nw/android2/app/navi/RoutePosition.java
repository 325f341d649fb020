/*
 * A mutable position along a route, given by section, offset and distance, and ordered by those
 * fields in that order. ZERO is a shared starting value, copy and copyFrom duplicate the fields,
 * and update moves the position by asking a NaviRoute to offset it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

public class RoutePosition {

  /**
   * Shared instance; copyFrom and update change fields in place, so a position that may be ZERO is
   * copied first.
   */
  static final RoutePosition ZERO = new RoutePosition(0, 0, 0);
  public int section;
  int offset;
  float distance;

  RoutePosition(int section, int offset, float distance) {
    this.section = section;
    this.offset = offset;
    this.distance = distance;
  }

  void copyFrom(RoutePosition position) {
    section = position.section;
    offset = position.offset;
    distance = position.distance;
  }

  RoutePosition copy() {
    return new RoutePosition(section, offset, distance);
  }

  boolean isZero() {
    return section == 0 && offset == 0 && distance == 0;
  }

  /**
   * Compares section, then offset, then distance; (2, 5, 0) is before (3, 0, 0), and equal
   * positions give false.
   */
  boolean isBefore(RoutePosition position) {
    if (section < position.section)
      return true;
    else if (section > position.section)
      return false;
    else if (offset < position.offset)
      return true;
    else if (offset > position.offset)
      return false;
    else if (distance < position.distance)
      return true;
    else
      return false;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof RoutePosition))
      return false;
    RoutePosition p = (RoutePosition) obj;
    if (this == p)
      return true;
    // Floats are compared exactly, so positions that differ by rounding are not equal.
    return section == p.section && offset == p.offset && distance == p.distance;
  }

  @Override
  public String toString() {
    return "RoutePos " + section + "/" + offset + "/" + distance;
  }

  // Returns whether the section changed.
  boolean update(NaviRoute route, float distance) {
    // The route returns a new position, and its fields are copied into this one.
    RoutePosition newPosition = route.offset(this, distance);
    boolean changed = section != newPosition.section;
    section = newPosition.section;
    offset = newPosition.offset;
    this.distance = newPosition.distance;
    return changed;
  }
}
