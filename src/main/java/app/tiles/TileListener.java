/*
 * Callbacks that TileLayer fires after existence checks and from notifyShown.
 */
package app.tiles;

public interface TileListener {
   void onStart();

   void onFinish();

   void onRelease();
}
