/*
 * Receives the integer outcome of a LoadTask existence check; TileLayer implements it.
 */
package app.tiles;

interface Callback {
   void onResult(int result);
}
