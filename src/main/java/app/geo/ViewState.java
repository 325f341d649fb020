package app.geo;

/**
 * Snapshot of a view; the int constructor widens x and y to long.
 */
public class ViewState {
   public long x;
   public long y;
   public int zoom;
   public int rotation;
   public boolean visible;
   public int priority;
   public boolean locked;

   public ViewState(int x, int y, int zoom, int rotation, boolean visible, int priority, boolean locked) {
      this.x = (long)x;
      this.y = (long)y;
      this.zoom = zoom;
      this.rotation = rotation;
      this.visible = visible;
      this.priority = priority;
      this.locked = locked;
   }

   /**
    * Copies the scroller's position, zoom and rotation as they are at the call, without taking its
    * lock.
    */
   ViewState(MapScroller scroller, boolean visible, int priority, boolean locked) {
      this.x = scroller.posX;
      this.y = scroller.posY;
      this.zoom = scroller.zoom;
      this.rotation = scroller.rotation;
      this.visible = visible;
      this.priority = priority;
      this.locked = locked;
   }
}
