/*
 * Bundles parallel x and y coordinate arrays with a closed flag.
 */
package map.tile;

class PointSet {
   int[] xs;
   int[] ys;
   boolean closed;
}
