/*
 * Snapshot of a map view: position, zoom, rotation and floor settings. One constructor takes the
 * values directly; the other copies the current values of a MapScroller, reading its fields
 * without taking its lock.
 */
package app.geo;

public class ViewState {
   public long x;
   public long y;
   public int zoom;
   public int rotation;
   public boolean indoor;
   public int floor;
   public boolean floorActive;

   public ViewState(int x, int y, int zoom, int rotation, boolean indoor, int floor, boolean floorActive) {
      this.x = (long)x;
      this.y = (long)y;
      this.zoom = zoom;
      this.rotation = rotation;
      this.indoor = indoor;
      this.floor = floor;
      this.floorActive = floorActive;
   }

   ViewState(MapScroller scroller, boolean indoor, int floor, boolean floorActive) {
      this.x = scroller.posX;
      this.y = scroller.posY;
      this.zoom = scroller.zoom;
      this.rotation = scroller.rotation;
      this.indoor = indoor;
      this.floor = floor;
      this.floorActive = floorActive;
   }
}
