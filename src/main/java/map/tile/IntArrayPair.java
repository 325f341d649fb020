/*
 * Holds two parallel int arrays; the class has no behavior.
 */
package map.tile;

class IntArrayPair {
  int[] firstValues;
  int[] secondValues;
}
