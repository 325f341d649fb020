/*
 * Holds the four integer edges of a rectangle and has no methods.
 */
package map.tile;

class Bounds {
    int left;
    int top;
    int right;
    int bottom;
}
