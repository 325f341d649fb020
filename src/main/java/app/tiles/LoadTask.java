/*
 * Runs an existence check for one area and reports a single code to its Callback. It sends 0 when
 * the returned code requests suspension, 1 when it does not, and 2 when no code came back or the
 * request threw.
 */
package app.tiles;

import app.io.StreamTask;
import app.net.OAuthRequest;
import app.net.ResultCode;

class LoadTask extends StreamTask {
   private Callback callback;
   private final OAuthRequest request;

   LoadTask(String url, long x, long y, int zoom, int width, int height) {
      this.request = new OAuthRequest(url, x, y, zoom, width, height);
   }

   @Override
   public void execute() {
      int result = 2;

      try {
         ResultCode code = this.request.fetchExistence();
         if (code != null) {
            result = !code.isSuspensionRequested() ? 1 : 0;
         }
      } catch (Exception e) {
      }

      // The callback is cleared before the call, so a run reports at most once.
      super.finished = true;
      Callback callback = this.callback;
      this.callback = null;
      if (callback != null) {
         callback.onResult(result);
      }
   }

   void setCallback(Callback callback) {
      this.callback = callback;
   }
}
