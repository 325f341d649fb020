/*
 * Fetches one tile image through an OAuthRequest when run, then passes the result code, the
 * record, the zoom and the origin to one registered TileCallback. Result 0 means the fetch
 * returned and 1 means it threw an Exception; any other Throwable leaves 0 with a null record.
 */
package app.tiles;

import app.io.StreamTask;
import app.net.ByteRecord;
import app.net.OAuthRequest;

class FetchTask extends StreamTask {
   private TileCallback callback;
   private int zoom;
   private long originX;
   private long originY;
   private OAuthRequest request;

   FetchTask(String url, long x, long y, int zoom, int width, int height) {
      this.zoom = zoom;
      this.originX = x;
      this.originY = y;
      this.request = new OAuthRequest(url, x, y, zoom, width, height);
   }

   @Override
   public void execute() {
      int result = 0;

      ByteRecord record;
      try {
         record = this.request.fetchTile();
         result = 0;
      } catch (Exception e) {
         record = null;
         result = 1;
      } catch (Throwable e) {
         record = null;
      }

      // finished is set and the callback is cleared before it is called, so each run reports at
      // most once.
      super.finished = true;
      TileCallback callback = this.callback;
      this.callback = null;
      if (callback != null) {
         callback.onTile(result, record, this.zoom, this.originX, this.originY);
      }
   }

   void setCallback(TileCallback callback) {
      this.callback = callback;
   }
}
